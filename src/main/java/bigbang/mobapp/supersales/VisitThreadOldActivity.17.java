package bigbang.mobapp.supersales;
import android.app.AlertDialog;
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

public class VisitThreadOldActivity extends LocationFetchActivity implements View.OnClickListener {

    private boolean isPlanned;
    private PlannedVisitData visitData;
    private double latitude = 0.0;
    private double longitude = 0.0;
    private JSONObject object = new JSONObject();
    private int id = 0;
    private boolean isRefreshed = false;
    private int intentId = 0;
    private PlannedVisitData intentVisitData = null;
    AlertDialog alert;
    private static String CHECKOUT_VALIDATION_MESSAGE = "";

    /**
     * Sends the check-out JSON to the server and handles the outcome. On success it records the
     * check-out locally. On a location error it shows a refresh/map/manual dialog. On a network
     * failure it tries to store the check-out offline, queued for later upload.
     */
    private void doCheckOutAPI(String jsonString) {
        try {
            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(this.getApplicationContext()).visitCheckOut(jsonString, session.getUserID(), session.getTokenID()),
                    new Callback<CheckInDIO>() {
                        @Override
                        public void onResponse(Call<CheckInDIO> call, Response<CheckInDIO> response) {
                            CheckInDIO dio = response.body();
                            // Only a planned visit is stored locally on success. For other visits
                            // the server message is just shown.
                            if (dio.getStatus().equalsIgnoreCase("Success")) {
                                if (isPlanned) {
                                    dismiss();
                                    // Links the server check-in record to this visit's local ID
                                    // before insert, so later local lookups by visit find it.
                                    dio.getData().setLocalVisitID(visitData.getLocalID());
                                    Log.e("VisitThread", "localID=" + dio.getData().getLocalVisitID());
                                    db.insertCheckIN(dio.getData(), 1);
                                    session.setCheckInTimeVisitLeadActivity(dio.getData().getCheckInTime() + "");
                                    afterCheckIN(false);
                                    UIUtils.appendLogCsv("Visit Thread", "doCheckOUT", "You are Checked-OUT successfully", UIUtils.getCurrentTime(), getApplicationContext());
                                }
                                toast(dio.getMessage());
                            } else if (dio.getStatus().equalsIgnoreCase("Error")) {
                                // The dialog is shown only when the server message matches this
                                // exact text, ignoring case. Any other error message is just
                                // toasted.
                                if (dio.getMessage().equalsIgnoreCase("You are not at work location, please refresh location")) {
                                    if (isPlanned) {
                                        UIUtils.appendLogCsv("Visit Thread", "doCheckOUT", "You are not at work location, please refresh location", UIUtils.getCurrentTime(), getApplicationContext());
                                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(VisitThreadOldActivity.this);
                                        View view = getLayoutInflater().inflate(R.layout.button_layout, null);
                                        dialogBuilder.setView(view);
                                        dialogBuilder.setTitle(null);
                                        dialogBuilder.setMessage(dio.getMessage());

                                        Button btn_refresh = (Button) view.findViewById(R.id.btn_refresh);
                                        Button btn_map = (Button) view.findViewById(R.id.btn_map);
                                        Button btn_manual = (Button) view.findViewById(R.id.btn_manual);
                                        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);


                                        btn_manual.setText("Manual Check-OUT");
                                        {
                                            // Refreshes location once when the dialog opens,
                                            // before any button is pressed, unless a refresh
                                            // already happened. The Refresh button itself only
                                            // closes the dialog.
                                            if (!isRefreshed) {
                                                calculateDistance(false);
                                                UIUtils.appendLogCsv("Visit Thread", "doCheckOUT", "Clicked on Refresh", UIUtils.getCurrentTime(), getApplicationContext());
                                            }

                                            btn_refresh.setOnClickListener(new View.OnClickListener() {
                                                public void onClick(View view) {
                                                    alert.dismiss();
                                                }
                                            });

                                            btn_cancel.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    alert.dismiss();
                                                    UIUtils.appendLogCsv("Visit Thread", "doCheckOUT", "Clicked on Cancel", UIUtils.getCurrentTime(), getApplicationContext());
                                                }
                                            });

                                            btn_map.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    alert.dismiss();
                                                    // Visit type 1 opens the mapped customer address;
                                                    // type 2 opens the temporary customer's coordinates.
                                                    // For any other type, the click is logged but no map
                                                    // opens.
                                                    if (intentVisitData.getVisitTypeID() == 1) {
                                                        // With custom tagging mode 3, the map opens only for
                                                        // a customer already mapped in the local database.
                                                        if (setting.getCustomTagging() == 3) {
                                                            boolean isCustomerMapped = db.isCustomerMapped(intentVisitData.getCustomerID());
                                                            if (isCustomerMapped) {
                                                                AddressData addressObj = db.getAddress(intentVisitData.getAddressMasterID());
                                                                Intent intent = new Intent(VisitThreadOldActivity.this, GoogleMapActivity.class);
                                                                intent.putExtra("lat", addressObj.getLattitude());
                                                                intent.putExtra("lang", addressObj.getLongitude());
                                                                intent.putExtra("CustomerID", visitData.getCustomerID());
                                                                intent.putExtra("AddressMasterID", visitData.getAddressMasterID());
                                                                startActivity(intent);
                                                            } else {
                                                                toast(getString(R.string.customer_not_mapped_cannt_get_location));
                                                            }
                                                        } else {
                                                            AddressData addressObj = db.getAddress(intentVisitData.getAddressMasterID());
                                                            Intent intent = new Intent(VisitThreadOldActivity.this, GoogleMapActivity.class);
                                                            intent.putExtra("lat", addressObj.getLattitude());
                                                            intent.putExtra("lang", addressObj.getLongitude());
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
                                                    UIUtils.appendLogCsv("Visit Thread", "doCheckOUT", "Clicked on Map", UIUtils.getCurrentTime(), getApplicationContext());

                                                }
                                            });

                                            btn_manual.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    alert.dismiss();
                                                    try {
                                                        UIUtils.appendLogCsv("Visit Thread", "doCheckOUT", "Clicked on Manual Check-OUT", UIUtils.getCurrentTime(), getApplicationContext());

                                                        // These status IDs are written into the shared
                                                        // object, so they are also part of any later
                                                        // submission built from it.
                                                        object.put("CheckInCheckOutStatusID", 1);
                                                        object.put("StatusID", 2);

                                                        if (UIUtils.isOnline(VisitThreadOldActivity.this)) {
                                                            doManualCheckOUT(object.toString());
                                                        } else {
                                                            // When offline, a manual check-out is stored locally
                                                            // and queued instead of being sent.
                                                            String VisitDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime()) + " 00:00:00";
                                                            CheckInData checkInData = null;
                                                            if (db.isCheckedOUTOffline(intentId, VisitDate, session.getUserID())){
                                                                checkInData = db.isCheckedOUTOfflineData(visitData.getLocalID(), VisitDate, session.getUserID());
                                                            }else {
                                                                checkInData = db.isCheckedOUT(visitData.getLocalID(), VisitDate, session.getUserID());
                                                            }

                                                            try {
                                                                JSONObject object1 = new JSONObject();
                                                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                                SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                                                Calendar calendar = Calendar.getInstance();
                                                                String currentDate = simpleDateFormat.format(calendar.getTime());
                                                                String currentTime = simpleTimeFormat.format(calendar.getTime());
                                                                object.put("VisitDate", VisitDate);
                                                                object.put("CheckOutTime", UIUtils.localToUTCwithSecond(currentDate + " " + currentTime));
                                                                object.put("ID", checkInData.getID());
                                                                object.put("VisitManualCheckIn", checkInData.getVisitManualCheckIn());
                                                                object.put("ManualCheckInStatusID", checkInData.getManualCheckInStatusID());
                                                                object.put("VisitManualCheckOut", 1);
                                                                int roleID = session.getRoleID();
                                                                // Roles below 7 get status 2 directly. Higher roles
                                                                // get status 1 only when visit manual check-in
                                                                // approval is set to 1.
                                                                if (roleID < 7) {
                                                                    object.put("ManualCheckOutStatusID", 2);
                                                                } else {
                                                                    if (setting.getVisitManualCheckInApproval() == 1) {
                                                                        object.put("ManualCheckOutStatusID", 1);
                                                                    } else {
                                                                        object.put("ManualCheckOutStatusID", 2);
                                                                    }
                                                                }

                                                                // A check-out earlier than the configured minimum
                                                                // after check-in is refused. The method returns
                                                                // without storing anything.
                                                                if (UIUtils.getCheckInCheckOutDifference(checkInData.getCheckInTime(), UIUtils.localToUTCwithSecond(currentDate + " " + currentTime)) < setting.getVisitCheckInCheckoutDiff()) {
                                                                    toast(getString(R.string.you_cannt_checkout_before_minimum_configured_time));
                                                                    dismiss();
                                                                    return;
                                                                }

                                                                object1.put("visitCheckOut", object.toString());
                                                                CheckInData checkInData1 = new Gson().fromJson(object.toString(), CheckInData.class);
                                                                checkInData1.setLocalID(checkInData.getLocalID());
                                                                checkInData1.setLocalVisitID(visitData.getLocalID());
                                                                db.updateCheckIN(checkInData1, 0);
                                                                // The manual offline entry goes into the plain queue
                                                                // with code 142, not the timeout queue with code 126
                                                                // used on request failure.
                                                                db.insertInMaster("", object1.toString(), "VCO" + checkInData.getLocalID(), "POST", 142);
                                                                UIUtils.appendLogCsv("Visit Thread", "on Manual CheckOut button", "No Internet: visit Check-OUT has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());
                                                                toast(getString(R.string.you_are_checkout_manually_offline_once_internet));
                                                                afterCheckIN(false);
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        }
                                        dialogBuilder.create();
                                        alert = dialogBuilder.show();
                                    } else {
                                        toast(dio.getMessage());
                                    }
                                } else {
                                    toast(dio.getMessage());
                                }
                            } else if (dio.getStatus().equalsIgnoreCase("Invalid Token")) {
                                // An invalid token ends the session; no message is shown.
                                session.logoutUser();
                            }
                            // Always dismisses after any response, after the branch-specific
                            // handling.
                            dismiss();
                        }

                        @Override
                        public void onFailure(Call<CheckInDIO> call, Throwable t) {
                            // Request failed: store the check-out offline when the user is within the customer radius
                            try {
                                // The offline path runs only when the visit exists locally;
                                // otherwise the user only gets a timeout toast and nothing is
                                // stored.
                                boolean availableInLeadOrOtherDB = db.checkVisitThere(intentId);
                                if (availableInLeadOrOtherDB) {
                                    if (isPlanned) {
                                        UIUtils.appendLogCsv("Visit Thread", "doCheckOUT", "API Failed or Connection Time OUT", UIUtils.getCurrentTime(), getApplicationContext());
                                        int radius = session.getRadius();
                                        // The visit date is today's local date with a midnight
                                        // time, e.g. "2024/03/05 00:00:00" style. Lookups only
                                        // match records stored with this same format.
                                        String visitDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime()) + " 00:00:00";

                                        // This branch is taken when no online check-out record and
                                        // no offline check-out exist for today. Even then, it
                                        // needs an offline-mode check-in before it stores
                                        // anything; otherwise it asks the user to check in first.
                                        if (db.isCheckedOUT(visitData.getLocalID(), visitDate, session.getUserID()) == null && !db.isCheckedOUTOffline(id, visitDate, session.getUserID())) {
                                            boolean isCheckedOutOfflineMode = db.isCheckedOutOfflineMode(id, visitDate, session.getUserID());
                                            if (isCheckedOutOfflineMode) {
                                                boolean isCheckedOUTOffline = db.isCheckedOUTOffline(id, visitDate, session.getUserID());
                                                // The distance test runs only once a location with
                                                // both coordinates above zero is known. Otherwise
                                                // nothing is stored and only the final dismiss runs.
                                                if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                                                    AddressData addressObj = db.getAddress(intentVisitData.getAddressMasterID());
                                                    if (addressObj != null) {
                                                        CheckInData checkInData = null;
                                                        // Reads the offline check-in row when an offline
                                                        // check-out exists for today, and the online one
                                                        // otherwise.
                                                        if (isCheckedOUTOffline){
                                                            checkInData = db.isCheckedOUTOfflineData(visitData.getLocalID(), visitDate, session.getUserID());
                                                        }else {
                                                            checkInData = db.isCheckedOUT(visitData.getLocalID(), visitDate, session.getUserID());
                                                        }

                                                        // Time-based gate on the check-in time. When it
                                                        // fails, the user sees CHECKOUT_VALIDATION_MESSAGE
                                                        // instead of a check-out.
                                                        boolean isAllowForCheckOut = isAllowCheckOut(checkInData.getCheckInTime());

                                                        if (isAllowForCheckOut) {
                                                            // CalculationByDistance result is multiplied by 1000
                                                            // to compare with the session radius. For example,
                                                            // 0.15 becomes 150, which passes a radius of 200.
                                                            // The radius check is inclusive.
                                                            double distance = (CalculationByDistance(addressObj.getLattitude(), "" + latitude, addressObj.getLongitude(), "" + longitude) * 1000);
                                                            if (distance <= radius) {
                                                                JSONObject object1 = new JSONObject();
                                                                try {
                                                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                                    SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                                                    Calendar calendar = Calendar.getInstance();
                                                                    String currentDate = simpleDateFormat.format(calendar.getTime());
                                                                    String currentTime = simpleTimeFormat.format(calendar.getTime());
                                                                    object.put("VisitDate", visitDate);
                                                                    object.put("CheckOutTime", UIUtils.localToUTCwithSecond(currentDate + " " + currentTime));
                                                                    object.put("ID", checkInData.getID());

                                                                    // This check converts with localToUTC, while the
                                                                    // other minimum-duration checks use
                                                                    // localToUTCwithSecond. Keep this in mind when
                                                                    // comparing them.
                                                                    if (UIUtils.getCheckInCheckOutDifference(checkInData.getCheckInTime(), UIUtils.localToUTC(currentDate + " " + currentTime)) < setting.getVisitCheckInCheckoutDiff()) {
                                                                        toast(getString(R.string.you_cannt_checkout_before_minimum_configured_time));
                                                                        dismiss();
                                                                        return;
                                                                    }

                                                                    // The queued payload wraps the whole shared object
                                                                    // as a string under "visitCheckOut". Everything put
                                                                    // into object earlier, such as status IDs from a
                                                                    // manual attempt, travels with it.
                                                                    object1.put("visitCheckOut", object.toString());
                                                                    // Mirrors the same JSON into a local CheckInData
                                                                    // row, tied to the existing local check-in and local
                                                                    // visit IDs. The local database then shows the visit
                                                                    // as checked out before upload.
                                                                    CheckInData checkInData1 = new Gson().fromJson(object.toString(), CheckInData.class);
                                                                    checkInData1.setLocalID(checkInData.getLocalID());
                                                                    checkInData1.setLocalVisitID(visitData.getLocalID());
                                                                    db.updateCheckIN(checkInData1, 0);
                                                                    // The queue key "VCO" plus the local check-in ID
                                                                    // gives one entry per check-in. The timeout variant
                                                                    // also records the check-in and visit local IDs with
                                                                    // the VISIT_CHECKIN_CHECKOUT type.
                                                                    db.insertInMasterForTimeout("", object1.toString(), "VCO" + checkInData.getLocalID(), "POST", 126, checkInData.getLocalID(),intentVisitData.getLocalID(),"VISIT_CHECKIN_CHECKOUT");
                                                                    toast(getString(R.string.you_are_checkout_offline_once_internet));
                                                                    UIUtils.appendLogCsv("Visit Thread", "doCheckOUT", getString(R.string.you_are_checkout_offline_once_internet), UIUtils.getCurrentTime(), getApplicationContext());
                                                                    afterCheckIN(false);
                                                                    // Schedules an alarm so the queued entry is retried
                                                                    // later.
                                                                    UIUtils.setAlarmForFailEntry(VisitThreadOldActivity.this);
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            } else {
                                                                // When outside the radius, the flow falls back to a
                                                                // manual offline check-out instead of refusing.
                                                                UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline", "You are not at customer location, you can't Check-OUT", UIUtils.getCurrentTime(), getApplicationContext());
                                                                doManualCheckOutOffline(object, true);
                                                            }
                                                        } else {
                                                            toast(CHECKOUT_VALIDATION_MESSAGE);
                                                            dismiss();
                                                        }
                                                    }
                                                }
                                            } else {
                                                toast(getString(R.string.plz_do_checkin_first));
                                            }
                                        } else {
                                            // Here some check-out record exists already, online or
                                            // offline, so the check-in data is read without
                                            // requiring an offline-mode check-in.
                                            boolean isCheckedOUTOffline = db.isCheckedOUTOffline(id, visitDate, session.getUserID());
                                            if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                                                AddressData addressObj = db.getAddress(intentVisitData.getAddressMasterID());
                                                if (addressObj != null) {
                                                    CheckInData checkInData = null;
                                                    if (isCheckedOUTOffline){
                                                        checkInData = db.isCheckedOUTOfflineData(visitData.getLocalID(), visitDate, session.getUserID());
                                                    }else {
                                                        checkInData = db.isCheckedOUT(visitData.getLocalID(), visitDate, session.getUserID());
                                                    }

                                                    boolean isAllowForCheckOut = isAllowCheckOut(checkInData.getCheckInTime());

                                                    if (isAllowForCheckOut) {
                                                        double distance = (CalculationByDistance(addressObj.getLattitude(), "" + latitude, addressObj.getLongitude(), "" + longitude) * 1000);
                                                        if (distance <= radius) {
                                                            JSONObject object1 = new JSONObject();
                                                            try {
                                                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                                SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                                                Calendar calendar = Calendar.getInstance();
                                                                String currentDate = simpleDateFormat.format(calendar.getTime());
                                                                String currentTime = simpleTimeFormat.format(calendar.getTime());
                                                                object.put("VisitDate", visitDate);
                                                                object.put("CheckOutTime", UIUtils.localToUTCwithSecond(currentDate + " " + currentTime));
                                                                object.put("ID", checkInData.getID());

                                                                if (UIUtils.getCheckInCheckOutDifference(checkInData.getCheckInTime(), UIUtils.localToUTCwithSecond(currentDate + " " + currentTime)) < setting.getVisitCheckInCheckoutDiff()) {
                                                                    toast(getString(R.string.you_cannt_checkout_before_minimum_configured_time));
                                                                    dismiss();
                                                                    return;
                                                                }

                                                                object1.put("visitCheckOut", object.toString());
                                                                CheckInData checkInData1 = new Gson().fromJson(object.toString(), CheckInData.class);
                                                                checkInData1.setLocalID(checkInData.getLocalID());
                                                                checkInData1.setLocalVisitID(visitData.getLocalID());
                                                                db.updateCheckIN(checkInData1, 0);
                                                                db.insertInMasterForTimeout("", object1.toString(), "VCO" + checkInData.getLocalID(), "POST", 126, checkInData.getLocalID(),intentVisitData.getLocalID(),"VISIT_CHECKIN_CHECKOUT");
                                                                toast(getString(R.string.you_are_checkout_offline_once_internet));
                                                                UIUtils.appendLogCsv("Visit Thread", "doCheckOUT", getString(R.string.you_are_checkout_offline_once_internet), UIUtils.getCurrentTime(), getApplicationContext());
                                                                afterCheckIN(false);
                                                                UIUtils.setAlarmForFailEntry(VisitThreadOldActivity.this);
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                                dismiss();
                                                            }
                                                        } else {
                                                            UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline", "You are not at customer location, you can't Check-OUT", UIUtils.getCurrentTime(), getApplicationContext());
                                                            doManualCheckOutOffline(object, true);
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
                                    toast("Connection timeout. Please try again.");
                                }
                                // Runs after every failure path, including the ones that stored
                                // data, so no progress indicator stays open.
                                dismiss();
                            } catch (Exception e) {
                                // Any unexpected exception during offline storage is swallowed
                                // here. The user then only sees the dismiss, with no message.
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
