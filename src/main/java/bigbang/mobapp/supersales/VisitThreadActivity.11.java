/*
 * Handles the parts of a visit screen where the user checks in or out manually after the location
 * check fails, and where visit steps are ticked and sent before checkout. Each manual dialog fills
 * the JSONObject it is given and maps it to CheckInData with Gson. It then saves the record
 * locally and queues the JSON for a later POST, through either the normal queue or the timeout
 * queue chosen by isException, before calling afterCheckIN. The steps dialog hands off to
 * callVisitStepAPI, which posts every step's done flag and calls checkOut on success. visitData,
 * intentVisitData, intentId and the visitStepsList field must all be set before these dialogs are
 * used.
 */
package bigbang.mobapp.supersales;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import bigbang.mobapp.supersales.adapter.VisitStepsAdapter;
import bigbang.mobapp.supersales.results.CheckInData;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.VisitStepsData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import bigbang.mobapp.supersales.utils.UIUtils;
import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VisitThreadActivity extends LocationFetchActivity {

    /**
     * Shown as the toast when manual check-in is refused because the customer's local status is 4.
     */
    private static String CHECKIN_CUSTOMER_PENDINNG_MESSAGE = "";
    /**
     * Visit being checked in or out; supplies the customer ID, address master ID and local visit
     * ID for the payloads and database lookups.
     */
    private PlannedVisitData visitData;
    /**
     * Visit ID used for the offline checkout lookup and as "visitID" in each step payload.
     */
    private int intentId = 0;
    /**
     * Its local ID is read whenever isException is true and is passed to the steps adapter, so it
     * must be non-null on those paths.
     */
    private PlannedVisitData intentVisitData = null;
    /**
     * While true, the Refresh buttons only close their dialogs and do not call calculateDistance.
     */
    private boolean isRefreshed = false;
    private JSONObject object = new JSONObject();

    //VisitSteps defined
    private int id = 0;
    /**
     * Read by callVisitStepAPI to build the request, not the list passed to showVisitStepsDialog,
     * so both must hold the same ticked items.
     */
    ArrayList<VisitStepsData> visitStepsList;

    /**
     * Offers Cancel, Refresh or Manual Check-IN. The caller's object is modified in place, and
     * isException sends the entry to the timeout queue and sets a retry alarm instead of using the
     * normal queue.
     */
    private void doManualCheckInOffline(final JSONObject object, final boolean isException) {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(null);
        alert.setMessage("You are not at work location, please refresh location");
        alert.setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) { // Canceled.
                UIUtils.appendLogCsv("Visit Thread", "doCheckIN-Offline", "Clicked on Cancel", UIUtils.getCurrentTime(), getApplicationContext());
                dialog.cancel();
            }
        });

        alert.setNeutralButton(getString(R.string.refresh), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Distance is recalculated only until isRefreshed becomes true; the dialog closes
                // either way.
                if (!isRefreshed) {
                    calculateDistance(false);
                    UIUtils.appendLogCsv("Visit Thread", "doCheckIN-Offline", "Clicked on Refresh", UIUtils.getCurrentTime(), getApplicationContext());
                }
                dialog.cancel();

            }
        });

        alert.setNegativeButton("Manual Check-IN", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
                try {
                    UIUtils.appendLogCsv("Visit Thread", "doCheckIN-Offline", "Clicked on Manual Check-IN", UIUtils.getCurrentTime(), getApplicationContext());
                    // These statuses are written before the customer check below, so they stay on
                    // the caller's object even when check-in is refused.
                    object.put("CheckInCheckOutStatusID", 1);
                    object.put("StatusID", 2);
                    //-----------------------------------------
                    if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 4) {
                        toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
                        dismiss();
                        return;
                    }
                    //-----------------------------------------
                    String visit_date = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime()).concat(" 00:00:00");
                    JSONObject outerObject = new JSONObject();
                    try {
                        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        // Time has only minute precision here (hh:mm a). The combined "dd-MM-yyyy
                        // hh:mm a" string is converted to UTC for the payload and converted again
                        // below for the session.
                        SimpleDateFormat formatterTime = new SimpleDateFormat("hh:mm a", Locale.US);
                        Calendar calendar = Calendar.getInstance();
                        String date = formatter.format(calendar.getTime());
                        String time = formatterTime.format(calendar.getTime());

                        object.put("VisitDate", visit_date);
                        object.put("CheckInTime", UIUtils.localToUTC(date + " " + time));
                        object.put("CustomerID", visitData.getCustomerID());
                        object.put("AddressMasterID", visitData.getAddressMasterID());


                        //if Sales executive(Less then role ID 7) than No need of approval and if configuration is ON than need approval
                        object.put("VisitManualCheckIn", 1);
                        object.put("VisitManualCheckOut", 0);
                        if (session.getRoleID() < 7)
                            object.put("ManualCheckInStatusID", 2);
                        else
                            object.put("ManualCheckInStatusID", (setting.getVisitManualCheckInApproval() == 1) ? 1 : 2);
                        object.put("ManualCheckOutStatusID", 0);

                        // The inner payload is stored as a JSON string under "visitCheckIn", not
                        // as a nested object.
                        outerObject.put("visitCheckIn", object.toString());
                        Gson gson = new Gson();
                        // Gson maps the payload keys onto CheckInData, so the keys must match
                        // CheckInData's serialized field names or those values are lost.
                        CheckInData checkedIN = gson.fromJson(object.toString(), CheckInData.class);
                        checkedIN.setLocalVisitID(visitData.getLocalID());
                        // This local id shadows the field and keys the queue entry; a returned id
                        // of 15 gives "VCI15".
                        int id = db.insertCheckIN(checkedIN, 0);

                        if (isException) {
                            // The timeout queue also records the check-in id, the visit's local ID
                            // and the "VISIT_CHECKIN_CHECKOUT" category.
                            db.insertInMasterForTimeout("", outerObject.toString(), "VCI" + id, "POST", 142, id, intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");
                        } else {
                            db.insertInMaster("", outerObject.toString(), "VCI" + id, "POST", 142);
                        }

                        // Status 1 is moved to 4 only after the check-in is saved and queued, so a
                        // refused attempt never changes the customer status.
                        if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 1) {
                            db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                        }
                        UIUtils.appendLogCsv("Visit Thread", "on Manual CheckIn button", "No Internet: visit Check-IN has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());
                        toast(getString(R.string.you_are_checkedin_manually_once));
                        dismiss();
                        // Stores the same UTC check-in time that was put in the payload.
                        session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(date + " " + time));
                        afterCheckIN(true);

                        if (isException)
                            UIUtils.setAlarmForFailEntry(VisitThreadActivity.this);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Only this inner catch dismisses; a JSONException from the first puts
                        // reaches the outer catch and is just printed.
                        dismiss();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        alert.create();
        alert.show();

    }

    /**
     * Mirrors manual check-in but updates the existing local check-in record. It refuses checkout
     * if the configured minimum time since check-in has not passed.
     */
    private void doManualCheckOutOffline(final JSONObject object, final boolean isException) {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(null);
        alert.setMessage("You are not at work location, please refresh location");
        alert.setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) { // Canceled.
                UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline", "Clicked on Cancel", UIUtils.getCurrentTime(), getApplicationContext());
                dialog.cancel();

            }
        });

        alert.setNeutralButton("Refresh", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                if (!isRefreshed) {
                    calculateDistance(false);
                    UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline", "Clicked on Refresh", UIUtils.getCurrentTime(), getApplicationContext());
                }
                dialog.cancel();

            }
        });

        alert.setNegativeButton("Manual Check-OUT", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
                try {
                    UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline", "Clicked on Manual Check-OUT", UIUtils.getCurrentTime(), getApplicationContext());
                    object.put("CheckInCheckOutStatusID", 1);
                    object.put("StatusID", 2);
                    String visit_date = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime()).concat(" 00:00:00");
                    CheckInData checkedIN;

                    // This lookup uses intentId, while the record lookups below use the visit's
                    // local ID. The result only picks which query supplies the stored check-in.
                    boolean isCheckedOUT = db.isCheckedOUTOffline(intentId, visit_date, session.getUserID());

                    // This empty instance is always replaced by one of the two lookups below.
                    checkedIN = new CheckInData();
                    if (isCheckedOUT) {
                        checkedIN = db.isCheckedOUTOfflineData(visitData.getLocalID(), visit_date, session.getUserID());
                    } else {
                        checkedIN = db.isCheckedOUT(visitData.getLocalID(), visit_date, session.getUserID());
                    }
                    JSONObject outerObject = new JSONObject();
                    try {
                        SimpleDateFormat formatterDate = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        // Checkout time keeps seconds and is converted with localToUTCwithSecond,
                        // unlike the minute-precision check-in.
                        SimpleDateFormat formatterTime = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                        Calendar calendar = Calendar.getInstance();
                        String date = formatterDate.format(calendar.getTime());
                        String time = formatterTime.format(calendar.getTime());

                        object.put("VisitDate", visit_date);
                        object.put("CheckOutTime", UIUtils.localToUTCwithSecond(date + " " + time));
                        object.put("ID", checkedIN.getID());

                        //----------------------------------------------------------------------------------------------
                        object.put("VisitManualCheckIn", checkedIN.getVisitManualCheckIn());
                        object.put("ManualCheckInStatusID", checkedIN.getManualCheckInStatusID());
                        //----------------------------------------------------------------------------------------------

                        object.put("VisitManualCheckOut", 1);
                        //if Sales executive(Less then role ID 7) than No need of approval and if configuration is ON than need approval
                        if (session.getRoleID() < 7)
                            object.put("ManualCheckOutStatusID", 2);
                        else
                            object.put("ManualCheckOutStatusID", (setting.getVisitManualCheckInApproval() == 1) ? 1 : 2);


                        // Compares stored check-in time with now against the configured minimum.
                        // With the setting at 10 and a difference of 4, it toasts and returns
                        // before anything is saved or queued, though the keys already put stay on
                        // the caller's object.
                        if (UIUtils.getCheckInCheckOutDifference(checkedIN.getCheckInTime(), UIUtils.localToUTCwithSecond(date + " " + time)) < setting.getVisitCheckInCheckoutDiff()) {
                            toast(getString(R.string.you_cannt_checkout_before_minimum_configured_time));
                            dismiss();
                            return;
                        }

                        outerObject.put("visitCheckOut", object.toString());
                        Gson gson = new Gson();
                        CheckInData checkedOUT = gson.fromJson(object.toString(), CheckInData.class);
                        // Reusing the stored local ID makes updateCheckIN change the existing row
                        // rather than add one.
                        checkedOUT.setLocalID(checkedIN.getLocalID());
                        checkedOUT.setLocalVisitID(visitData.getLocalID());
                        db.updateCheckIN(checkedOUT, 0);

                        if (isException) {
                            // Keyed by the check-in's local ID, so local ID 7 gives "VCO7",
                            // pairing with its "VCI" entry only when insertCheckIN returned that
                            // same number.
                            db.insertInMasterForTimeout("", outerObject.toString(), "VCO" + checkedIN.getLocalID(), "POST", 142, checkedIN.getLocalID(), intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");
                        } else {
                            db.insertInMaster("", outerObject.toString(), "VCO" + checkedIN.getLocalID(), "POST", 142);
                        }
                        UIUtils.appendLogCsv("Visit Thread", "on Manual CheckOut button", "No Internet: visit Check-OUT has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());
                        toast(getString(R.string.you_are_checkout_manually_offline_once_internet));
                        afterCheckIN(false);

                        if (isException)
                            UIUtils.setAlarmForFailEntry(VisitThreadActivity.this);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        alert.create();
        alert.show();
    }

    /**
     * Non-cancelable dialog listing the steps. The adapter receives the dialog and
     * intentVisitData.
     */
    private void showVisitStepsDialog(final ArrayList<VisitStepsData> visitStepsList) {
        final Dialog dialog = new Dialog(VisitThreadActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_visit_steps_selection);
        dialog.setCancelable(false);
        ListView visitListView = (ListView) dialog.findViewById(R.id.lvVisitSteps);
        visitListView.setAdapter(new VisitStepsAdapter(VisitThreadActivity.this, visitStepsList, intentVisitData, dialog));
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing the listener makes OK act once, so repeated taps cannot send the steps
                // twice.
                view.setOnClickListener(null);
                dialog.dismiss();
                // When mandatoryVisitStepsDone fails, the dialog simply closes and nothing is
                // sent.
                if (mandatoryVisitStepsDone(visitStepsList))
                    callVisitStepAPI();
            }
        });

        dialog.show();
    }

    /**
     * Sends one object per step with company, user, visit, step ID and done flag as a single JSON
     * array string. A null or empty list sends nothing and shows no progress.
     */
    private void callVisitStepAPI() {
        try {
            if (visitStepsList != null && visitStepsList.size() > 0) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < visitStepsList.size(); i++) {
                    JSONObject object = new JSONObject();
                    object.put("companyID", session.getCompanyID());
                    object.put("userID", session.getUserID());
                    object.put("visitID", intentId);
                    object.put("stepID", visitStepsList.get(i).getID());
                    // The done value is whatever the adapter left in isChecked.
                    object.put("Done", visitStepsList.get(i).isChecked());

                    array.put(object);
                }

                // Every callback path below calls dismiss, so the progress indicator is closed on
                // success, error and failure.
                showProgressbar("");

                retrofit2.Call<SuccessResult> callback = RetrofitClient.getSalesPro(getApplicationContext()).addStepVisitData(array.toString(), session.getCompanyID(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(callback, new Callback<SuccessResult>() {
                    @Override
                    public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                        try {
                            SuccessResult successResult = response.body();
                            // Only "Success" leads to checkOut, "Error" shows the server message
                            // and "Invalid Token" logs out. A missing body throws inside the try
                            // and only dismisses.
                            if (successResult.getStatus().equalsIgnoreCase("Success")) {
                                dismiss();
                                checkOut();
                            } else if (successResult.getStatus().equalsIgnoreCase("Error")) {
                                toast(successResult.getMessage());
                            } else if (successResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                            dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            dismiss();
                        }

                    }

                    @Override
                    public void onFailure(Call<SuccessResult> call, Throwable t) {
                        // Network failures or timeouts leave the steps unsent and ask the user to
                        // try again.
                        t.printStackTrace();
                        dismiss();
                        longToast("Connection Timeout, Please try again");
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
