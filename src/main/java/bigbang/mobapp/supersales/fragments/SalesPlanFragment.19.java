/*
 * Runs a sales visit check-in: it posts a payload through Retrofit and branches on the returned
 * status. Depending on that status it stores the check-in in the local database, asks the user to
 * request approval or update the customer location, offers map and manual check-in options, or
 * logs the user out. When the request itself fails, it rebuilds the check-in on the device, checks
 * it against local records and against the distance to the stored address, and queues it for later
 * upload. The fields latitude, longitude, vId, vObject and alert are shared by all of these nested
 * callbacks, and vObject is changed in place rather than rebuilt. Every stored check-in is
 * followed by the same customer-status bump, a session check-in time and afterCheckIN(true).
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
import bigbang.mobapp.supersales.results.CheckInDIO;
import bigbang.mobapp.supersales.results.CheckInData;
import bigbang.mobapp.supersales.results.PlannedVisitData;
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
 * Fragment that owns the check-in flow and acts as a click listener; the fields below are read
 * from inside asynchronous callbacks and dialog listeners, so their values at the moment the
 * response or click arrives are the ones used.
 */
public class SalesPlanFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Toasted when the customer already has status 4; the manual-offline and timeout paths use it
     * to stop before anything is written for that customer.
     */
    private static String CHECKIN_CUSTOMER_PENDINNG_MESSAGE = "";
    /**
     * Current position used by the offline fallback for the distance check, and sent with the
     * approval request. A pair that fails isLatitudeAndLongitudeGreaterThanZero, such as the
     * initial 0.0/0.0, skips every offline distance branch.
     */
    private double latitude = 0.0d, longitude = 0.0d;
    /**
     * Holds the location-error dialog returned by builder.show(). Its four button listeners call
     * alert.dismiss(), which works because a button can only be pressed after show() has returned
     * and this field has been set.
     */
    AlertDialog alert;
    /**
     * Visit ID passed to visitCheckInApproval and updateCheckIn, and used in the three offline
     * duplicate checks together with the visit date and the user ID.
     */
    private int vId = 0;
    /**
     * Check-in payload shared by the manual and timeout paths. Each path puts keys into this same
     * object instead of a new one, so a later build still carries earlier keys such as StatusID,
     * Approval or Update. Gson then turns its JSON text into a CheckInData for local storage.
     */
    private JSONObject vObject = new JSONObject();

    /**
     * Sends the check-in payload data with the user ID and token from the session, then handles
     * the reply asynchronously. Success stores or confirms the check-in, Error either toasts or
     * opens the location dialog, Invalid Token logs out, and a request failure falls back to an
     * offline check-in. IS_PLANNED decides whether a local row is written when a dialog is
     * accepted, and whether the location dialog and the offline fallback run at all. visitData
     * supplies the customer, address, visit type and local visit IDs.
     */
    private void doCheckINAPI(final String data, final PlannedVisitData visitData, final boolean IS_PLANNED) {
        try {
            // The Retrofit service is obtained from the application context, and the session user
            // and token go with the payload on every check-in.
            Call<CheckInDIO> call = RetrofitClient.getSalesPro(getActivity().getApplicationContext()).visitCheckIn(data, session.getUserID(), session.getTokenID());
            RetrofitAPICommons.enqueue(call, new Callback<CheckInDIO>() {
                public void onResponse(Call<CheckInDIO> call, Response<CheckInDIO> response) {
                    final CheckInDIO finalResult = response.body();
                    // Status is compared case-insensitively against three literals; any other
                    // status gets no message and falls through to the final dismiss().
                    if (finalResult.getStatus().equalsIgnoreCase("Success")) {
                        toast(finalResult.getMessage());
                        // Success first writes a CSV log line, then decides between direct storage
                        // and a confirmation dialog.
                        UIUtils.appendLogCsv("Visit Thread", "doCheckIN", "You are Checked-IN successfully", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                        // A nonzero CheckInCheckOutStatusID is treated as done and stored at once;
                        // exactly 0 leads to a confirmation dialog chosen by role. For example, ID
                        // 1 is stored immediately, while ID 0 asks the user first.
                        if (finalResult.getData() == null || finalResult.getData().getCheckInCheckOutStatusID().intValue() != 0) {
                            final CheckInData data = finalResult.getData();
                            // The server check-in is tied to the local visit row before the
                            // insert, so it can later be found by local visit ID.
                            data.setLocalVisitID(visitData.getLocalID());
                            dismiss();
                            Log.e("VisitThread", "localID=" + data.getLocalVisitID());
                            // Rows returned by the server are inserted with 1. The offline paths
                            // insert their own rows with 0 and use the returned local ID to key
                            // the upload queue.
                            db.insertCheckIN(data, 1);
                            // Customer status bump: only a customer at status 1 moves to 4, and
                            // any other status is left unchanged. The same step follows every
                            // stored check-in in this method, and status 4 is what the offline
                            // paths check to refuse a repeat.
                            int custStatus = db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue()));
                            if (custStatus == 1) {
                                db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                            }
                            // The check-in time is stored in the session as a string before
                            // afterCheckIN(true) runs.
                            session.setCheckInTimeVisitLeadActivity("" + data.getCheckInTime());
                            afterCheckIN(true);
                        } else if (session.getRoleID().intValue() > 6) {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                            alertDialogBuilder.setTitle(getString(R.string.app_name));
                            alertDialogBuilder.setCancelable(false);
                            alertDialogBuilder.setMessage(getString(R.string.send_approval_for_checkin));

                            alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    dismiss();
                                    // For planned visits the pending server check-in is first
                                    // stored locally, exactly as in the direct path. Unplanned
                                    // visits skip local storage but still send the approval
                                    // request.
                                    if (IS_PLANNED) {
                                        finalResult.getData().setLocalVisitID(visitData.getLocalID());
                                        Log.e("VisitThread", "localID=" + finalResult.getData().getLocalVisitID());
                                        db.insertCheckIN(finalResult.getData(), 1);
                                        int custStatus = db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue()));
                                        if (custStatus == 1) {
                                            db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                        }
                                        session.setCheckInTimeVisitLeadActivity("" + finalResult.getData().getCheckInTime());
                                        afterCheckIN(true);
                                    }
                                    // The approval request carries the server check-in ID, vId and
                                    // the current coordinates held in the fields.
                                    visitCheckInApproval(finalResult.getData().getID(), vId, latitude, longitude);
                                }
                            });

                            alertDialogBuilder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dismiss();
                                    // Declining deletes the check-in by the ID the server
                                    // returned, then cancels the dialog.
                                    deleteCheck(finalResult.getData().getID());
                                    dialog.cancel();
                                }
                            });
                            alertDialogBuilder.create();
                            alertDialogBuilder.show();
                        } else {
                            AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(getActivity());
                            alertDialogBuilder2.setTitle(getString(R.string.app_name));
                            alertDialogBuilder2.setCancelable(false);
                            // Roles 6 and below are asked to update the customer location instead
                            // of seeking approval.
                            alertDialogBuilder2.setMessage(getString(R.string.update_customer_location));
                            alertDialogBuilder2.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    dismiss();
                                    if (IS_PLANNED) {
                                        finalResult.getData().setLocalVisitID(visitData.getLocalID());
                                        Log.e("VisitThread", "localID=" + finalResult.getData().getLocalVisitID());
                                        db.insertCheckIN(finalResult.getData(), 1);
                                        int custStatus = db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue()));
                                        if (custStatus == 1) {
                                            db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                        }
                                        session.setCheckInTimeVisitLeadActivity("" + finalResult.getData().getCheckInTime());
                                        afterCheckIN(true);
                                    }
                                    // Unlike the approval path, this call uses the coordinates the
                                    // server returned in the check-in data rather than the
                                    // latitude and longitude fields, and it also passes visitData.
                                    updateCheckIn(vId, finalResult.getData().getID(), finalResult.getData().getLattitude(), finalResult.getData().getLongitude(), visitData);
                                }
                            });

                            alertDialogBuilder2.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dismiss();
                                    deleteCheck(finalResult.getData().getID());
                                    dialog.cancel();
                                }
                            });
                            alertDialogBuilder2.create();
                            alertDialogBuilder2.show();
                        }
                    } else if (finalResult.getStatus().equalsIgnoreCase("Error")) {
                        if (finalResult.getMessage().equalsIgnoreCase("You are not at work location, please refresh location")) {
                            // Only planned visits get the refresh, map, manual and cancel options,
                            // while unplanned visits just see a short toast.
                            if (IS_PLANNED) {
                                UIUtils.appendLogCsv("Visit Thread", "doCheckIN", "You are not at work location, please refresh location", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                LayoutInflater inflater = getLayoutInflater();
                                // The button layout is inflated with no parent because the dialog
                                // attaches it through setView.
                                View getView = inflater.inflate(R.layout.button_layout, null);
                                builder.setView(getView);
                                builder.setTitle(null);
                                builder.setMessage(finalResult.getMessage());

                                Button btn_refresh = (Button) getView.findViewById(R.id.btn_refresh);
                                Button btn_map = (Button) getView.findViewById(R.id.btn_map);
                                Button btn_manual = (Button) getView.findViewById(R.id.btn_manual);
                                Button btn_cancel = (Button) getView.findViewById(R.id.btn_cancel);

                                // Refresh only closes the dialog and starts no new request from
                                // here.
                                btn_refresh.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alert.dismiss();
                                    }
                                });

                                // Cancel closes the dialog and logs the choice to the CSV log; no
                                // check-in is stored.
                                btn_cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alert.dismiss();
                                        UIUtils.appendLogCsv("Visit Thread", "doCheckIN", "Clicked on Cancel", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                    }
                                });

                                btn_map.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alert.dismiss();
                                        // The map target depends on the visit type. Type 1 uses
                                        // the customer's stored address, and type 2 uses the
                                        // temporary customer's coordinates without the customer or
                                        // address extras. Any other type opens nothing, but the
                                        // click is still logged.
                                        if (visitData.getVisitTypeID().intValue() == 1) {
                                            // When the custom tagging setting equals 3, the map
                                            // opens only for a customer that is mapped in the
                                            // local database; with any other setting the stored
                                            // address is used without that check.
                                            if (setting.getCustomTagging() == 3) {
                                                if (db.isCustomerMapped(visitData.getCustomerID())) {
                                                    AddressData addressData = db.getAddress(visitData.getAddressMasterID());
                                                    Intent intent = new Intent(getActivity(), GoogleMapActivity.class);
                                                    // The extras lat and lang carry the address
                                                    // coordinates to GoogleMapActivity, along with the
                                                    // customer and address master IDs.
                                                    intent.putExtra("lat", addressData.getLattitude());
                                                    intent.putExtra("lang", addressData.getLongitude());
                                                    intent.putExtra("CustomerID", visitData.getCustomerID());
                                                    intent.putExtra("AddressMasterID", visitData.getAddressMasterID());
                                                    startActivity(intent);
                                                } else {
                                                    toast(getString(R.string.customer_not_mapped_cannt_get_location));
                                                }
                                            } else {
                                                AddressData addressData = db.getAddress(visitData.getAddressMasterID());
                                                Intent intent = new Intent(getActivity(), GoogleMapActivity.class);
                                                intent.putExtra("lat", addressData.getLattitude());
                                                intent.putExtra("lang", addressData.getLongitude());
                                                intent.putExtra("CustomerID", visitData.getCustomerID());
                                                intent.putExtra("AddressMasterID", visitData.getAddressMasterID());
                                                startActivity(intent);
                                            }
                                        } else if (visitData.getVisitTypeID().intValue() == 2) {
                                            Intent intent = new Intent(getActivity(), GoogleMapActivity.class);
                                            intent.putExtra("lat", visitData.getTempCustomerObj().getLattitude());
                                            intent.putExtra("lang", visitData.getTempCustomerObj().getLongitude());
                                            startActivity(intent);
                                        }

                                        // The Map click is logged even when no map was opened.
                                        UIUtils.appendLogCsv("Visit Thread", "doCheckIN", "Clicked on Map", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                    }
                                });

                                btn_manual.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alert.dismiss();
                                        try {
                                            UIUtils.appendLogCsv("Visit Thread", "doCheckIN", "Clicked on Manual Check-IN", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                            // Marks the shared payload as a manual check-in, with
                                            // CheckInCheckOutStatusID 1 and StatusID 2, before
                                            // either the online or the offline route uses it.
                                            vObject.put("CheckInCheckOutStatusID", 1);
                                            vObject.put("StatusID", 2);
                                            // With a connection, the payload goes to
                                            // doManualCheckIN as JSON text; without one, it is
                                            // completed and queued on the device.
                                            if (UIUtils.isOnline(getActivity())) {
                                                doManualCheckIN(vObject.toString(), visitData);
                                            } else {

                                                SimpleDateFormat host_time_format = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                                                Calendar host_calender = Calendar.getInstance();
                                                // The visit date is today in yyyy/MM/dd form with a
                                                // fixed midnight suffix, so every check-in on the
                                                // same day shares one visit date.
                                                String visitDate = host_time_format.format(host_calender.getTime()) + " 00:00:00";

                                                JSONObject jsonObj1 = new JSONObject();
                                                try {
                                                    // A customer already at status 4 stops the offline
                                                    // manual check-in before anything is written.
                                                    if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 4) {
                                                        toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
                                                        dismiss();
                                                        return;
                                                    }

                                                    SimpleDateFormat host_date_format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                    SimpleDateFormat host_time_format3 = new SimpleDateFormat("hh:mm a", Locale.US);
                                                    Calendar host_calender1 = Calendar.getInstance();
                                                    String cdate = host_date_format.format(host_calender1.getTime());
                                                    String ctime = host_time_format3.format(host_calender1.getTime());
                                                    vObject.put("VisitDate", visitDate);
                                                    // The check-in time is the local date (dd-MM-yyyy)
                                                    // and 12-hour time (hh:mm a), joined by a space and
                                                    // converted by localToUTC, so minutes are the finest
                                                    // precision kept.
                                                    vObject.put("CheckInTime", (UIUtils.localToUTC(cdate + " " + ctime)));
                                                    vObject.put("CustomerID", visitData.getCustomerID());
                                                    vObject.put("AddressMasterID", visitData.getAddressMasterID());
                                                    // These flags mark check-in as manual and leave
                                                    // manual check-out and both manual status IDs at 0.
                                                    vObject.put("VisitManualCheckIn", 1);
                                                    vObject.put("VisitManualCheckOut", 0);
                                                    vObject.put("ManualCheckInStatusID", 0);
                                                    vObject.put("ManualCheckOutStatusID", 0);

                                                    // The queue entry wraps the payload as a string
                                                    // under the key visitCheckIn, so the queued body
                                                    // holds JSON text nested inside JSON.
                                                    jsonObj1.put("visitCheckIn", vObject
                                                            .toString());
                                                    // Gson maps the payload keys onto CheckInData, so
                                                    // the stored row matches the queued JSON. Keys with
                                                    // no matching field are ignored.
                                                    CheckInData data = new Gson().fromJson(vObject.toString(), CheckInData.class);
                                                    data.setLocalVisitID(visitData.getLocalID());
                                                    // The local row ID returned by insertCheckIN keys
                                                    // the queued request; for example, local ID 17 gives
                                                    // the key VCI17, which links the upload to the
                                                    // stored check-in.
                                                    int localID = db.insertCheckIN(data, 0);
                                                    // Queued with insertInMaster and code 142. The
                                                    // timeout fallback instead uses
                                                    // insertInMasterForTimeout with 126 and also records
                                                    // the local check-in and visit IDs.
                                                    db.insertInMaster("", jsonObj1.toString(), "VCI" + localID, "POST", 142);
                                                    int custStatus = db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue()));
                                                    if (custStatus == 1) {
                                                        db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                                    }
                                                    UIUtils.appendLogCsv("Visit Thread", "on Manual CheckIn button", "No Internet: visit Check-IN has been saved in Offline", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                                    toast(getString(R.string.you_are_checkedin_manually_once));
                                                    dismiss();
                                                    // The session receives the same converted time that
                                                    // was put into the payload, so the two match.
                                                    session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(cdate + " " + ctime));
                                                    afterCheckIN(true);
                                                } catch (JSONException e) {
                                                    // A JSON error while completing the offline payload
                                                    // ends the flow with dismiss() and shows no message.
                                                    e.printStackTrace();
                                                    dismiss();
                                                }
                                            }
                                        } catch (JSONException e) {
                                            // Catches JSON errors from the two status puts at the
                                            // top of the manual handler; it only prints the trace,
                                            // and the dialog has already been closed.
                                            e.printStackTrace();
                                        }
                                    }
                                });

                                builder.create();
                                // show() returns the displayed dialog, which the button listeners
                                // close through alert.
                                alert = builder.show();
                            } else {
                                toast("You are not at work location");
                            }
                        } else {//other errors
                            toast(finalResult.getMessage());
                        }
                    } else if (finalResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                        dismiss();
                        session.logoutUser();
                    }
                    // Runs after every status branch, including right after a dialog has been
                    // shown, so it does not wait for the user's choice.
                    dismiss();
                }

                // Reached when the request could not complete. The check-in is rebuilt on the
                // device only when the visit exists locally and is planned.
                @Override
                public void onFailure(Call<CheckInDIO> call, Throwable throwable) {   //failure case- Set entry alarm
                    try {
                        UIUtils.appendLogCsv("Visit Thread", "doheckIN", "API Failed or Time OUT", UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                        // If this visit ID has no local record, only a timeout toast is shown. A
                        // visit that exists but is unplanned gets no offline handling and no
                        // message.
                        if (db.checkVisitThere(visitData.getID())) {
                            if (IS_PLANNED) {  //savein offline visit checkin
                                if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 4) {
                                    toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
                                    dismiss();
                                    return;
                                }

                                // The allowed radius comes from the session and is compared with
                                // the computed distance below, with equality counting as in range.
                                int radius = session.getRadius();

                                // Today's visit date is fixed here and captured by the dialog
                                // listeners below, so they write the date from when the failure
                                // arrived, while their check-in time is taken at the click.
                                SimpleDateFormat host_time_format = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                                Calendar host_calender = Calendar.getInstance();
                                String visitDate = host_time_format.format(host_calender.getTime()) + " 00:00:00";

                                // Three duplicate checks run in order, each for vId, today's visit
                                // date and the user. They look for an offline check-in already
                                // stored, an online check-in already stored, and an offline
                                // check-out not yet synced. Whichever matches first stops the flow
                                // with its own toast.
                                if (!db.isCheckedINOffline(vId, visitDate, session.getUserID())) {
                                    if (!db.isCheckedIN(vId, visitDate, session.getUserID())) {
                                        if (!db.isCheckedOutOfflineMode(vId, visitDate, session.getUserID())) {
                                            // An offline check-in needs a position above zero on
                                            // both axes; otherwise none of the branches below runs
                                            // and only the dismiss calls follow.
                                            if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                                                AddressData data = db.getAddress(visitData.getAddressMasterID());
                                                double distance = -1;
                                                // If no address is stored for the visit, distance
                                                // stays -1 and none of the four cases is tried.
                                                if (data != null) {
                                                    // The CalculationByDistance result is multiplied by
                                                    // 1000 before the radius comparison. For example, a
                                                    // result of 0.15 becomes 150, which is in range for
                                                    // a radius of 200 and out of range for 100.
                                                    // Arguments go as stored latitude, current latitude,
                                                    // stored longitude, current longitude.
                                                    distance = CalculationByDistance(data.getLattitude(), "" + latitude, data.getLongitude(), "" + longitude) * 1000;
                                                    // Range and verification give four cases. Both
                                                    // in-range cases queue the check-in at once, whether
                                                    // or not the address is verified. Out of range on a
                                                    // verified address goes to the offline manual path,
                                                    // and out of range on an unverified address asks for
                                                    // approval or a location update.
                                                    if (distance <= radius && data.getVerified()) {   //in range, Address- verified
                                                        {
                                                            JSONObject jsonObj1 = new JSONObject();
                                                            try {
                                                                SimpleDateFormat host_date_format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                                SimpleDateFormat host_time_format1 = new SimpleDateFormat("hh:mm a", Locale.US);
                                                                Calendar host_calender1 = Calendar.getInstance();
                                                                String cdate = host_date_format.format(host_calender1.getTime());
                                                                String ctime = host_time_format1.format(host_calender1.getTime());

                                                                // Adds the date, converted time, customer and
                                                                // address to whatever the shared payload already
                                                                // holds.
                                                                vObject.put("VisitDate", visitDate);
                                                                vObject.put("CheckInTime", (UIUtils.localToUTC(cdate + " " + ctime)));
                                                                vObject.put("CustomerID", visitData.getCustomerID());
                                                                vObject.put("AddressMasterID", visitData.getAddressMasterID());
                                                                jsonObj1.put("visitCheckIn", vObject
                                                                        .toString());
                                                                CheckInData data1 = new Gson().fromJson(vObject.toString(), CheckInData.class);
                                                                data1.setLocalVisitID(visitData.getLocalID());
                                                                int localID = db.insertCheckIN(data1, 0);
                                                                // Queued through insertInMasterForTimeout with code
                                                                // 126, the local check-in ID and the local visit ID,
                                                                // so the upload can be linked back to both rows.
                                                                db.insertInMasterForTimeout("", jsonObj1.toString(), "VCI" + localID, "POST", 126, localID, visitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");
                                                                int custStatus = db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue()));
                                                                if (custStatus == 1) {
                                                                    db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                                                }
                                                                toast(getString(R.string.you_are_checkin_offline_once_internet));
                                                                UIUtils.appendLogCsv("Visit Thread", "doCheckIN", getString(R.string.you_are_checkin_offline_once_internet), UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                                                dismiss();
                                                                session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(cdate + " " + ctime));
                                                                afterCheckIN(true);
                                                                // The fail-entry alarm is set last, after the local
                                                                // rows, the session time and afterCheckIN are in
                                                                // place.
                                                                UIUtils.setAlarmForFailEntry(getActivity());
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                                dismiss();
                                                            }
                                                        }
                                                    } else if (distance > radius && data.getVerified()) {   //out of range, Address- verified
                                                        dismiss();
                                                        UIUtils.appendLogCsv("Visit Thread", "doCheckIN-Offline", "You are not at work location, please refresh location", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                                        // The shared payload is handed over as it stands,
                                                        // together with true and the visit, to
                                                        // doManualCheckInOffline.
                                                        doManualCheckInOffline(vObject, true, visitData);
                                                    } else if (distance <= radius && !data.getVerified()) {   //in range, Address- unverified
                                                        {

                                                            // Handled exactly like the verified in-range case,
                                                            // so verification only matters once the user is out
                                                            // of range.
                                                            JSONObject jsonObj1 = new JSONObject();
                                                            try {
                                                                SimpleDateFormat host_date_format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                                SimpleDateFormat host_time_format1 = new SimpleDateFormat("hh:mm a", Locale.US);
                                                                Calendar host_calender1 = Calendar.getInstance();
                                                                String cdate = host_date_format.format(host_calender1.getTime());
                                                                String ctime = host_time_format1.format(host_calender1.getTime());

                                                                vObject.put("VisitDate", visitDate);
                                                                vObject.put("CheckInTime", (UIUtils.localToUTC(cdate + " " + ctime)));
                                                                vObject.put("CustomerID", visitData.getCustomerID());
                                                                vObject.put("AddressMasterID", visitData.getAddressMasterID());

                                                                jsonObj1.put("visitCheckIn", vObject
                                                                        .toString());
                                                                CheckInData data1 = new Gson().fromJson(vObject.toString(), CheckInData.class);
                                                                data1.setLocalVisitID(visitData.getLocalID());
                                                                int localID = db.insertCheckIN(data1, 0);
                                                                db.insertInMasterForTimeout("", jsonObj1.toString(), "VCI" + localID, "POST", 126, localID, visitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");
                                                                int custStatus = db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue()));
                                                                if (custStatus == 1) {
                                                                    db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                                                }
                                                                toast(getString(R.string.you_are_checkin_offline_once_internet));
                                                                UIUtils.appendLogCsv("Visit Thread", "doCheckIN", getString(R.string.you_are_checkin_offline_once_internet), UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                                                dismiss();
                                                                session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(cdate + " " + ctime));
                                                                afterCheckIN(true);
                                                                UIUtils.setAlarmForFailEntry(getActivity());
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                                dismiss();
                                                            }
                                                        }
                                                    } else if (distance > radius && !data.getVerified()) {   //out of range, Address- unverified
                                                        //getApproval

                                                        if (session.getRoleID().intValue() > 6) {
                                                            // A role above 6 is offered an approval request and
                                                            // other roles a location update, mirroring the
                                                            // online status-0 dialogs. Both store and queue the
                                                            // check-in on Yes and differ only in the Approval or
                                                            // Update flag put into the payload.
                                                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                                                            alertDialogBuilder.setTitle(getString(R.string.app_name));
                                                            alertDialogBuilder.setCancelable(false);
                                                            alertDialogBuilder.setMessage(getString(R.string.send_approval_for_checkin));

                                                            // Nothing has been written before this dialog. Yes
                                                            // writes the local row and the queue entry, with the
                                                            // check-in time taken at the click.
                                                            alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface arg0, int arg1) {

                                                                    JSONObject jsonObj1 = new JSONObject();
                                                                    try {
                                                                        SimpleDateFormat host_date_format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                                        SimpleDateFormat host_time_format1 = new SimpleDateFormat("hh:mm a", Locale.US);
                                                                        Calendar host_calender1 = Calendar.getInstance();
                                                                        String cdate = host_date_format.format(host_calender1.getTime());
                                                                        String ctime = host_time_format1.format(host_calender1.getTime());

                                                                        vObject.put("VisitDate", visitDate);
                                                                        vObject.put("CheckInTime", (UIUtils.localToUTC(cdate + " " + ctime)));
                                                                        // Approval set to true travels both in the queued
                                                                        // JSON and in the CheckInData that Gson builds from
                                                                        // it.
                                                                        vObject.put("Approval", true);
                                                                        vObject.put("CustomerID", visitData.getCustomerID());
                                                                        vObject.put("AddressMasterID", visitData.getAddressMasterID());

                                                                        jsonObj1.put("visitCheckIn", vObject
                                                                                .toString());
                                                                        CheckInData data1 = new Gson().fromJson(vObject.toString(), CheckInData.class);
                                                                        data1.setLocalVisitID(visitData.getLocalID());
                                                                        int localID = db.insertCheckIN(data1, 0);
                                                                        db.insertInMasterForTimeout("", jsonObj1.toString(), "VCI" + localID, "POST", 126, localID, visitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");
                                                                        int custStatus = db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue()));
                                                                        if (custStatus == 1) {
                                                                            db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                                                        }
                                                                        toast(getString(R.string.you_are_checkin_offline_once_internet));
                                                                        UIUtils.appendLogCsv("Visit Thread", "doCheckIN", getString(R.string.you_are_checkin_offline_once_internet), UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                                                        dismiss();
                                                                        session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(cdate + " " + ctime));
                                                                        afterCheckIN(true);
                                                                        UIUtils.setAlarmForFailEntry(getActivity());

                                                                    } catch (JSONException e) {
                                                                        e.printStackTrace();
                                                                        dismiss();
                                                                    }
                                                                }
                                                            });

                                                            // No here only dismisses. Unlike the online dialogs,
                                                            // no check-in exists yet, so there is nothing to
                                                            // delete.
                                                            alertDialogBuilder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int id) {
                                                                    dismiss();
                                                                    dialog.cancel();
                                                                }
                                                            });
                                                            alertDialogBuilder.create();
                                                            alertDialogBuilder.show();
                                                        } else {
                                                            AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(getActivity());
                                                            alertDialogBuilder2.setTitle(getString(R.string.app_name));
                                                            alertDialogBuilder2.setCancelable(false);
                                                            alertDialogBuilder2.setMessage(getString(R.string.update_customer_location));

                                                            // Yes follows the same store, queue, status bump and
                                                            // alarm steps as the approval path, but puts Update
                                                            // instead of Approval.
                                                            alertDialogBuilder2.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface arg0, int arg1) {
                                                                    JSONObject jsonObj1 = new JSONObject();
                                                                    try {
                                                                        SimpleDateFormat host_date_format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                                        SimpleDateFormat host_time_format1 = new SimpleDateFormat("hh:mm a", Locale.US);
                                                                        Calendar host_calender1 = Calendar.getInstance();
                                                                        String cdate = host_date_format.format(host_calender1.getTime());
                                                                        String ctime = host_time_format1.format(host_calender1.getTime());

                                                                        vObject.put("VisitDate", visitDate);
                                                                        vObject.put("CheckInTime", (UIUtils.localToUTC(cdate + " " + ctime)));
                                                                        vObject.put("Update", true);
                                                                        vObject.put("CustomerID", visitData.getCustomerID());
                                                                        vObject.put("AddressMasterID", visitData.getAddressMasterID());

                                                                        jsonObj1.put("visitCheckIn", vObject
                                                                                .toString());
                                                                        CheckInData data1 = new Gson().fromJson(vObject.toString(), CheckInData.class);
                                                                        data1.setLocalVisitID(visitData.getLocalID());
                                                                        int localID = db.insertCheckIN(data1, 0);
                                                                        db.insertInMasterForTimeout("", jsonObj1.toString(), "VCI" + localID, "POST", 126, localID, visitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");
                                                                        int custStatus = db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue()));
                                                                        if (custStatus == 1) {
                                                                            db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                                                        }
                                                                        toast(getString(R.string.you_are_checkin_offline_once_internet));
                                                                        dismiss();
                                                                        session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(cdate + " " + ctime));
                                                                        afterCheckIN(true);

                                                                        UIUtils.setAlarmForFailEntry(getActivity());

                                                                    } catch (JSONException e) {
                                                                        e.printStackTrace();
                                                                        dismiss();
                                                                    }
                                                                }
                                                            });

                                                            alertDialogBuilder2.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int id) {
                                                                    dismiss();
                                                                    dialog.cancel();
                                                                }
                                                            });
                                                            alertDialogBuilder2.create();
                                                            alertDialogBuilder2.show();
                                                        }
                                                    }
                                                    // Runs right after any of the four cases, including
                                                    // while a dialog is still waiting for the user's
                                                    // choice.
                                                    dismiss();
                                                }
                                            }
                                        } else {
                                            // An offline check-out that has not been synced blocks
                                            // a new check-in for this visit and day.
                                            toast(getString(R.string.your_offline_checkout_isnot_synced));
                                            dismiss();
                                        }
                                    } else {
                                        toast(getString(R.string.you_are_already_checkin));
                                        dismiss();
                                    }
                                } else {
                                    toast(getString(R.string.you_are_already_checkin_offline));
                                    dismiss();
                                }
                                dismiss();
                            }
                        } else {
                            // Only reached when the visit is not in the local database.
                            toast("Connection timeout. Please try again");
                        }// isVisitThere
                    } catch (Exception e) {
                        // Any exception during the offline fallback is printed and followed by
                        // dismiss().
                        e.printStackTrace();
                        dismiss();
                    }
                }
            });

        } catch (Exception e) {
            // Exceptions while building or enqueueing the call are printed and followed by
            // dismiss(); in that case neither callback runs.
            e.printStackTrace();
            dismiss();
        }
    } // doCheckINAPI

}// fragment
