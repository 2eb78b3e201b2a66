/*
 * Sends a visit check-out to the server and handles every outcome. On success it stores the
 * returned check-in record locally for planned visits, or refreshes the list otherwise. A "not at
 * work location" error opens a dialog offering refresh, map, manual check-out or cancel. A network
 * failure falls back to an offline check-out that is saved locally and queued for later upload.
 * The fields latitude, longitude, vObject and alert are shared between the request callbacks and
 * the dialog's button listeners, which run later on user taps.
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
import bigbang.mobapp.supersales.results.CheckInDIO;
import bigbang.mobapp.supersales.results.CheckInData;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;
import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment whose check-out flow mixes server calls, local database writes and queued offline
 * requests, and keeps its progress bar in step with all of them.
 */
public class SalesPlanFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Current position read by the offline fallback, which only proceeds when
     * UIUtils.isLatitudeAndLongitudeGreaterThanZero accepts both values; while they stay at 0.0
     * that branch is skipped.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    /**
     * Shown as a toast when isAllowCheckOut rejects an offline check-out; being static, it is
     * shared by every instance of the fragment.
     */
    private static String CHECKOUT_VALIDATION_MESSAGE = "";
    /**
     * Visit ID passed to the offline lookups isCheckedOUTOffline and isCheckedOutOfflineMode in
     * the failure path.
     */
    private int vId = 0;
    /**
     * Check-out payload that the manual and offline paths fill in key by key; the same object
     * lives for the fragment's lifetime, so keys written by an earlier attempt stay in it.
     */
    private JSONObject vObject = new JSONObject();
    /**
     * Holds the location-error dialog so its button listeners can close it; it is assigned on
     * show(), before any button can be tapped.
     */
    AlertDialog alert;

    /**
     * Sends data as the check-out body; isPlanned selects planned-visit handling, and visitData
     * supplies the local IDs, visit type, customer and address used by the fallbacks.
     */
    private void doCheckOutAPI(final String data, final boolean isPlanned, final PlannedVisitData visitData) {
        try{

            // Clears any progress already showing before this request's own progress bar; each
            // exit from the callbacks below calls dismiss again to hide it.
            dismiss();
            showProgressbar("");


            // The request carries the user ID and token from the session; enqueue runs it
            // asynchronously, so everything after this happens later in onResponse or onFailure.
            Call<CheckInDIO> errorObjectCall = RetrofitClient.getSalesPro(getActivity().getApplicationContext()).visitCheckOut(data, session.getUserID(), session.getTokenID());
            RetrofitAPICommons.enqueue(errorObjectCall, new Callback<CheckInDIO>() {
                @Override
                public void onResponse(Call<CheckInDIO> call, Response<CheckInDIO> response) {
                    CheckInDIO errorObject = response.body();
                    // Status is compared ignoring case against "Success", "Error" and "Invalid
                    // Token"; any other status only reaches the final dismiss.
                    if(errorObject.getStatus().equalsIgnoreCase("Success")) {
                        if(isPlanned) {
                            dismiss();
                            // Links the returned record to the visit's local ID before it is
                            // stored, so the local check-in row can be found through the visit.
                            errorObject.getData().setLocalVisitID(visitData.getLocalID());
                            Log.e("VisitThread", "localID=" + errorObject.getData().getLocalVisitID());
                            // Stores the record with flag 1, whereas the offline paths write with
                            // flag 0 through updateCheckIN.
                            db.insertCheckIN(errorObject.getData(), 1);
                            session.setCheckInTimeVisitLeadActivity("" + errorObject.getData().getCheckInTime());


                            // Same follow-up that the manual and timeout offline paths run after
                            // saving a check-out.
                            afterCheckIN(false);
                            UIUtils.appendLogCsv("Visit Thread", "doCheckOUT", "You are Checked-OUT successfully", UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                        } else {
                            // Refresh the list after check-out
                            callToRefreshListAfterCheckout();
                        }
                        dismiss();
                        toast(errorObject.getMessage());
                    } else if(errorObject.getStatus().equalsIgnoreCase("Error")){
                        // Only this exact server message, ignoring case, opens the dialog; any
                        // other error message is just shown as a toast.
                        if(errorObject.getMessage().equalsIgnoreCase("You are not at work location, please refresh location")){
                            if(isPlanned) {
                                UIUtils.appendLogCsv("Visit Thread", "doCheckOUT", "You are not at work location, please refresh location", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                // Offer refresh, map, manual check-out or cancel

                                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                                // The custom layout supplies the four buttons, and the server's
                                // message is shown above them.
                                View dialogView = getLayoutInflater().inflate(R.layout.button_layout, null);
                                alertDialog.setView(dialogView);
                                alertDialog.setTitle(null);
                                alertDialog.setMessage(errorObject.getMessage());
                                Button btnRefresh = dialogView.findViewById(R.id.btn_refresh);
                                Button btnMap = dialogView.findViewById(R.id.btn_map);
                                Button btnManual = dialogView.findViewById(R.id.btn_manual);
                                Button btnCancel = dialogView.findViewById(R.id.btn_cancel);

                                // The shared layout's manual button is relabelled for check-out.
                                btnManual.setText("Manual Check-OUT");

                                /*********************** Refresh Button **********************/
                                btnRefresh.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Refresh only closes the dialog; nothing here updates the
                                        // stored position or retries the request.
                                        alert.dismiss();
                                    }
                                });


                                btnCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alert.dismiss();
                                        UIUtils.appendLogCsv("Visit Thread", "doCheckOUT", "Clicked on Cancel", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                    }
                                });


                                btnMap.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        alert.dismiss();

                                        // Type 1 opens the map at the saved address, type 2 at the
                                        // temporary customer's coordinates; any other type opens
                                        // nothing, but the click is still logged.
                                        if (visitData.getVisitTypeID() == 1) {
                                            // Existing Customer
                                            if(setting.getCustomTagging() == 3) {
                                                boolean isCustomerExists = db.isCustomerMapped(visitData.getCustomerID());
                                                if(isCustomerExists) {
                                                    AddressData addressData = db.getAddress(visitData.getAddressMasterID());
                                                    Intent intent = new Intent(getActivity(), GoogleMapActivity.class);
                                                    // The extras pass the stored address coordinates
                                                    // together with the customer and address IDs to the
                                                    // map screen.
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

                                        } else if (visitData.getVisitTypeID() == 2) {
                                            // New Customer
                                            Intent intent = new Intent(getActivity(), GoogleMapActivity.class);
                                            intent.putExtra("lat", visitData.getTempCustomerObj().getLattitude());
                                            intent.putExtra("lang", visitData.getTempCustomerObj().getLongitude());
                                            startActivity(intent);
                                        }
                                        UIUtils.appendLogCsv("Visit Thread", "doCheckOUT", "Clicked on Map", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                    }
                                });


                                btnManual.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alert.dismiss();
                                        try {

                                            UIUtils.appendLogCsv("Visit Thread", "doCheckOUT", "Clicked on Manual Check-OUT", UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                                            // These two keys are set before the online and offline
                                            // branch, so both the server call and the queued
                                            // request carry them.
                                            vObject.put("CheckInCheckOutStatusID", 1);
                                            vObject.put("StatusID", 2);

                                            // Online, the payload goes straight to
                                            // doManualCheckOUT; offline, it is completed here,
                                            // saved locally and queued for upload.
                                            if (UIUtils.isOnline(getActivity())) {

                                                doManualCheckOUT(vObject.toString(), visitData);

                                            } else {
                                                CheckInData checkInData;
                                                JSONObject json = null;

                                                SimpleDateFormat requiredDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                                                // The visit date is today's date in yyyy/MM/dd form
                                                // with a fixed midnight time appended, matching the
                                                // key the check-in rows are looked up by.
                                                String visitDate = requiredDateFormat.format(Calendar.getInstance().getTime()) + " 00:00:00";


                                                // Reads the check-in record from the offline store
                                                // when this visit was already checked out offline,
                                                // and from the regular store otherwise; note that
                                                // the test uses the visit ID while both reads use
                                                // the local ID.
                                                if(db.isCheckedOUTOffline(visitData.getID(), visitDate, session.getUserID())) {
                                                    checkInData = db.isCheckedOUTOfflineData(visitData.getLocalID(), visitDate, session.getUserID());
                                                } else {
                                                    checkInData = db.isCheckedOUT(visitData.getLocalID(), visitDate, session.getUserID());
                                                }


                                                try {
                                                    SimpleDateFormat serverDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                    // Uses a 12-hour clock with an AM/PM marker; the
                                                    // joined date and time are converted to UTC with
                                                    // seconds before being stored.
                                                    SimpleDateFormat serverTimeFormat = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                                    Date myDate = Calendar.getInstance().getTime();
                                                    String dateS = serverDateFormat.format(myDate);
                                                    String timeS = serverTimeFormat.format(myDate);


                                                    vObject.put("VisitDate", visitDate);
                                                    vObject.put("CheckOutTime", UIUtils.localToUTCwithSecond(dateS + " " + timeS));
                                                    vObject.put("ID", checkInData.getID());

                                                    vObject.put("VisitManualCheckIn", checkInData.getVisitManualCheckIn());
                                                    vObject.put("ManualCheckInStatusID", checkInData.getManualCheckInStatusID());
                                                    // Marks the check-out as manual, while the
                                                    // check-in's own manual flag and status are copied
                                                    // from the stored record.
                                                    vObject.put("VisitManualCheckOut", 1);

                                                    int roleId = session.getRoleID();
                                                    // Roles below 7 always get status 2; higher roles
                                                    // get 1 only when the approval setting is 1. For
                                                    // example, role 3 gives 2, and role 8 gives 1 with
                                                    // approval on and 2 with it off.
                                                    if (roleId < 7) {
                                                        vObject.put("ManualCheckOutStatusID", 2);
                                                    } else {
                                                        if (setting.getVisitManualCheckInApproval() == 1) {
                                                            vObject.put("ManualCheckOutStatusID", 1);
                                                        } else {
                                                            vObject.put("ManualCheckOutStatusID", 2);
                                                        }
                                                    }

                                                    // Rejects the check-out when the gap between
                                                    // check-in and now is under the configured minimum,
                                                    // returning before anything is written locally or
                                                    // queued.
                                                    if(UIUtils.getCheckInCheckOutDifference(checkInData.getCheckInTime(), UIUtils.localToUTCwithSecond(dateS + " " + timeS)) < setting.getVisitCheckInCheckoutDiff()) {
                                                        toast(getString(R.string.you_cannt_checkout_before_minimum_configured_time));
                                                        dismiss();
                                                        return;
                                                    }

                                                    // The queued body wraps the whole payload as a
                                                    // string under the key visitCheckOut.
                                                    json = new JSONObject();
                                                    json.put("visitCheckOut", vObject.toString());

                                                    Gson gson = new Gson();
                                                    // Gson maps the payload onto CheckInData so the
                                                    // local row gets the same fields; the local IDs are
                                                    // not in the payload, so they are set by hand before
                                                    // the update.
                                                    CheckInData model1 = gson.fromJson(vObject.toString(), CheckInData.class);
                                                    model1.setLocalID(checkInData.getLocalID());
                                                    model1.setLocalVisitID(visitData.getLocalID());
                                                    db.updateCheckIN(model1, 0);
                                                    // Queued under the key "VCO" plus the check-in's
                                                    // local ID as a POST; the timeout path below queues
                                                    // the same body through insertInMasterForTimeout
                                                    // instead.
                                                    db.insertInMaster("", json.toString(), "VCO" + checkInData.getLocalID(), "POST", 142);


                                                    UIUtils.appendLogCsv("Visit Thread", "on Manual CheckOut button", "No Internet: visit Check-OUT has been saved in Offline", UIUtils.getCurrentTime(), getActivity().getApplicationContext());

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
                                alertDialog.create();
                                // show() returns the dialog, which is kept in alert for the
                                // listeners above.
                                alert = alertDialog.show();

                            } else {
                                toast("You are not at work location");
                            }
                        } else {
                            toast(errorObject.getMessage());
                        }
                    } else if (errorObject.getStatus().equalsIgnoreCase("Invalid Token")) {
                        // A rejected token ends the session instead of showing a message.
                        session.logoutUser();
                    }
                    // Runs for every status, so the progress bar is hidden even when no branch
                    // above matched.
                    dismiss();
                }

                @Override
                public void onFailure(Call<CheckInDIO> call, Throwable t) {
                    try {
                        // The offline fallback is only tried for a visit stored locally; otherwise
                        // the user is asked to retry.
                        if(db.checkVisitThere(visitData.getID())) {

                            // Failed non-planned check-outs get no fallback, only the final
                            // dismiss.
                            if(isPlanned) {
                                UIUtils.appendLogCsv("Visit Thread", "doCheckOUT", "API Failed or Connection Time OUT", UIUtils.getCurrentTime(), getActivity().getApplicationContext());


                                int radius = session.getRadius();
                                CheckInData checkInData;
                                JSONObject json = null;

                                SimpleDateFormat requiredDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                                String visitDate = requiredDateFormat.format(Calendar.getInstance().getTime())+ " 00:00:00";

                                // With no check-out record yet, an offline-mode check-in is required first
                                boolean notCheckedOut = db.isCheckedOUT(visitData.getLocalID(), visitDate, session.getUserID()) == null && !db.isCheckedOUTOffline(vId, visitDate, session.getUserID());
                                boolean canCheckOut;
                                // If neither store has a check-out for today, an offline-mode
                                // check-in must exist first; if a record is found, the check-out
                                // may go ahead.
                                if (notCheckedOut) {
                                    canCheckOut = db.isCheckedOutOfflineMode(vId, visitDate, session.getUserID());
                                    if (!canCheckOut) {
                                        toast(getString(R.string.plz_do_checkin_first));
                                    }
                                } else {
                                    canCheckOut = true;
                                }

                                if (canCheckOut) {
                                    // Decides which store the check-in record is read from, the
                                    // same way the manual offline path does.
                                    boolean checkInOffline = db.isCheckedOUTOffline(vId, visitDate, session.getUserID());

                                    // Without a usable position, or without a saved address for
                                    // the visit, nothing is saved and only the final dismiss runs.
                                    if(UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                                        AddressData addressData = db.getAddress(visitData.getAddressMasterID());
                                        if(addressData != null) {
                                            if(checkInOffline) {
                                                checkInData = db.isCheckedOUTOfflineData(visitData.getLocalID(), visitDate, session.getUserID());
                                            } else {
                                                checkInData = db.isCheckedOUT(visitData.getLocalID(), visitDate, session.getUserID());
                                            }

                                            // isAllowCheckOut judges the stored check-in time; if
                                            // it fails, the static validation message is shown.
                                            if (isAllowCheckOut(checkInData.getCheckInTime())) {

                                                // The distance result is multiplied by 1000 before
                                                // being compared with the session radius, so a
                                                // result of 0.15 becomes 150 and passes a radius of
                                                // 200. The arguments are the two latitudes followed
                                                // by the two longitudes.
                                                double gpsDistance = CalculationByDistance(addressData.getLattitude(), "" + latitude, addressData.getLongitude(), "" + longitude) * 1000;
                                                if (gpsDistance <= radius) {
                                                    try {

                                                        SimpleDateFormat serverDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                        SimpleDateFormat serverTimeFormat = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                                        Date myDate = Calendar.getInstance().getTime();
                                                        String dateS = serverDateFormat.format(myDate);
                                                        String timeS = serverTimeFormat.format(myDate);


                                                        vObject.put("VisitDate", visitDate);
                                                        vObject.put("CheckOutTime", UIUtils.localToUTCwithSecond(dateS + " " + timeS));
                                                        vObject.put("ID", checkInData.getID());

                                                        // For the comparison only, the current time is
                                                        // converted without seconds when no check-out
                                                        // existed, and with seconds otherwise; the stored
                                                        // CheckOutTime always uses the form with seconds.
                                                        if (UIUtils.getCheckInCheckOutDifference(checkInData.getCheckInTime(), notCheckedOut ? UIUtils.localToUTC(dateS + " " + timeS) : UIUtils.localToUTCwithSecond(dateS + " " + timeS)) < setting.getVisitCheckInCheckoutDiff()) {
                                                            toast(getString(R.string.you_cannt_checkout_before_minimum_configured_time));
                                                            dismiss();
                                                            return;
                                                        }

                                                        json = new JSONObject();
                                                        json.put("visitCheckOut", vObject.toString());

                                                        Gson gson = new Gson();
                                                        CheckInData model1 = gson.fromJson(vObject.toString(), CheckInData.class);
                                                        model1.setLocalID(checkInData.getLocalID());
                                                        model1.setLocalVisitID(visitData.getLocalID());
                                                        db.updateCheckIN(model1, 0);
                                                        // Queued with extra local check-in and visit IDs and
                                                        // a VISIT_CHECKIN_CHECKOUT tag, unlike the manual
                                                        // queue entry.
                                                        db.insertInMasterForTimeout("", json.toString(), "VCO" + checkInData.getLocalID(), "POST", 126, checkInData.getLocalID(), visitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");


                                                        toast(getString(R.string.you_are_checkout_offline_once_internet));
                                                        UIUtils.appendLogCsv("Visit Thread", "doCheckOUT", getString(R.string.you_are_checkout_offline_once_internet), UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                                        afterCheckIN(false);

                                                        // Sets an alarm after queuing, so failed entries are
                                                        // handled again later.
                                                        UIUtils.setAlarmForFailEntry(getActivity());
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                        // On a JSON error, progress is cleared here only
                                                        // when a check-out record existed; the outer dismiss
                                                        // still runs in every case.
                                                        if (!notCheckedOut) {
                                                            dismiss();
                                                        }
                                                    }
                                                } else {
                                                    UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline", "You are not at customer location, you can't Check-OUT", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                                    // Outside the radius, the partly filled payload is
                                                    // passed on to the offline manual check-out with
                                                    // true as its flag.
                                                    doManualCheckOutOffline(vObject, true, visitData);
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
                        // Runs on every failure path, and the catch below also clears progress if
                        // any lookup or UI call throws.
                        dismiss();
                    } catch (Exception e) {
                        dismiss();
                    }
                }
            });
        } catch (Exception e) {
            // Errors while building or enqueuing the request are printed, and the progress bar is
            // cleared.
            e.printStackTrace();
            dismiss();
        }
    }
}
