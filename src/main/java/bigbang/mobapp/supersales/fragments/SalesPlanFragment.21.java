/*
 * Records manual check-ins and check-outs for a planned visit, first through the server and, when
 * the call fails, by saving the record locally and queuing its JSON for a later send.
 * doManualCheckIN and doManualCheckOUT enqueue a Retrofit call. On a "Success" reply they store
 * the returned data through db and call afterCheckIN. On failure they build the payload in the
 * shared vObject field, turn it into CheckInData with Gson, write it to db and queue it under a
 * "VCI" or "VCO" key. doManualCheckInOffline offers the same offline check-in from a dialog. Each
 * path opens with showProgressbar and ends in dismiss.
 */
package bigbang.mobapp.supersales.fragments;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import bigbang.mobapp.supersales.R;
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

public class SalesPlanFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Toasted when a manual check-in finds the customer's status already at 4; both offline
     * check-in paths return right after showing it, before anything is saved.
     */
    private static String CHECKIN_CUSTOMER_PENDINNG_MESSAGE = "";

    /**
     * Checks in to the visit through the server by address. visitData supplies the local visit ID
     * and customer that tie the stored row back to this planned visit.
     */
    private void doManualCheckIN(final String address, final PlannedVisitData visitData) {
        // The progress indicator stays up until one of the dismiss calls in the callbacks or the
        // catch below.
        showProgressbar("");
        try {
            // The request carries the session's user ID and token. A rejected token comes back as
            // the "Invalid Token" status rather than as a failure.
            Call<CheckInDIO> call = RetrofitClient.getSalesPro(getActivity().getApplicationContext()).manualVisitCheckIn(address, session.getUserID(), session.getTokenID());
            // The callbacks run after this method returns, so visitData and address are captured
            // as final values.
            RetrofitAPICommons.enqueue(call, new Callback<CheckInDIO>() {
                @Override
                public void onResponse(Call<CheckInDIO> call, Response<CheckInDIO> response) {
                    CheckInDIO checkIn = response.body();
                    // Statuses are compared ignoring case. Any status other than the three handled
                    // here only dismisses the progress indicator.
                    if (checkIn.getStatus().equalsIgnoreCase("Success")) {
                        toast(checkIn.getMessage());
                        // The server's check-in data is linked to the local visit row before it is
                        // stored, so db can find the check-in from the visit later.
                        checkIn.getData().setLocalVisitID(visitData.getLocalID());
                        Log.e("VisitThread", "localID=" + checkIn.getData().getLocalVisitID());

                        // The second argument is 1 here and 0 on the offline paths, which
                        // separates server-confirmed rows from locally created ones.
                        db.insertCheckIN(checkIn.getData(), 1);

                        // A customer at status 1 moves to 4 on check-in. Status 4 is the value
                        // that blocks a later offline manual check-in.
                        if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID())) == 1) {
                            db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                        }

                        // The check-in time is kept in the session as a string, the same way the
                        // offline path stores its UTC-converted time.
                        session.setCheckInTimeVisitLeadActivity("" + checkIn.getData().getCheckInTime());

                        afterCheckIN(true);

                    } else if (checkIn.getStatus().equalsIgnoreCase("Error")) {
                        toast(checkIn.getMessage());
                        // On "Error" dismiss runs here and again at the end of the method.
                        dismiss();
                    } else if (checkIn.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    }
                    dismiss();
                }

                @Override
                public void onFailure(Call<CheckInDIO> call, Throwable t) {

                    try {
                        UIUtils.appendLogCsv("Visit Thread", "doCheckIN-Offline", "Clicked on Manual Check-IN", UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                        // vObject is a field shared with check-out. Keys are overwritten rather
                        // than cleared, so values from an earlier call stay in it until replaced.
                        vObject.put("CheckInCheckOutStatusID", 1);
                        vObject.put("StatusID", 2);

                        // Checked before any date or row is created, so a pending customer leaves
                        // no local check-in behind.
                        if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID())) == 4) {
                            toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
                            dismiss();
                            return;
                        }

                        // The visit date is today's date in yyyy/MM/dd form with the time fixed at
                        // 00:00:00. Check-out builds the same string, which lets it look up the
                        // matching check-in.
                        String today = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime()) + " 00:00:00";

                        JSONObject visitCheckInObject = new JSONObject();

                        try {
                            SimpleDateFormat todaySDF = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                            // The minutes are formatted in 12-hour form with an AM/PM marker and
                            // no seconds, which is the form UIUtils.localToUTC is given here.
                            SimpleDateFormat todayTimeSDF = new SimpleDateFormat("hh:mm a", Locale.US);

                            Calendar calendar = Calendar.getInstance();
                            String currentDate = todaySDF.format(calendar.getTime());
                            String currentTime = todayTimeSDF.format(calendar.getTime());

                            vObject.put("VisitDate", today);
                            vObject.put("CheckInTime", UIUtils.localToUTC(currentDate + " " + currentTime));
                            vObject.put("CustomerID", visitData.getCustomerID());
                            vObject.put("AddressMasterID", visitData.getAddressMasterID());
                            vObject.put("VisitManualCheckIn", 1);
                            vObject.put("VisitManualCheckOut", 0);
                            // Roles below 7 are always marked 2. Otherwise the approval setting
                            // decides: role 7 with approval 1 gives 1, and role 8 with approval 0
                            // gives 2.
                            if (session.getRoleID() < 7) {
                                vObject.put("ManualCheckInStatusID", 2);
                            } else if (setting.getVisitManualCheckInApproval() == 1) {
                                vObject.put("ManualCheckInStatusID", 1);
                            } else {
                                vObject.put("ManualCheckInStatusID", 2);
                            }
                            vObject.put("ManualCheckOutStatusID", 0);

                            // The queued body wraps the whole vObject as a JSON string under the
                            // key "visitCheckIn", not as a nested object.
                            visitCheckInObject.put("visitCheckIn", vObject.toString());

                            Gson gson = new Gson();
                            // Gson reads the same JSON into CheckInData, so the vObject key names
                            // must match what CheckInData maps, or those values are lost from the
                            // local row.
                            CheckInData checkedInOfflineData = gson.fromJson(vObject.toString(), CheckInData.class);
                            checkedInOfflineData.setLocalVisitID(visitData.getLocalID());

                            // The row is inserted first because its returned ID forms the queue
                            // key. An ID of 12 gives "VCI12", and the same ID is passed again with
                            // the local visit ID.
                            int lastInsertedIdCheckIn = db.insertCheckIN(checkedInOfflineData, 0);
                            db.insertInMasterForTimeout("", visitCheckInObject.toString(), "VCI" + lastInsertedIdCheckIn, "POST", 142, lastInsertedIdCheckIn, visitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");

                            // The customer status moves from 1 to 4 here too, so online and
                            // offline check-ins leave the customer in the same state.
                            if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID())) == 1) {
                                db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                            }

                            UIUtils.appendLogCsv("Visit Thread", "on Manual CheckIn button", "No Internet: visit Check-IN has been saved in Offline", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                            toast(getString(R.string.you_are_checkin_manually_offline_once_internet));
                            dismiss();

                            // The session time is converted from the same date and time strings
                            // used for CheckInTime, so the two always match.
                            session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(currentDate + " " + currentTime));
                            afterCheckIN(true);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismiss();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * Checks out of a visit through the server using the ID of the existing check-in. On failure
     * it updates that stored check-in in place instead of inserting a new row.
     */
    private void doManualCheckOUT(final String checkedInId, final PlannedVisitData visitData) {
        showProgressbar("");
        try {
            Call<CheckInDIO> call = RetrofitClient.getSalesPro(getActivity().getApplicationContext()).manualVisitCheckOut(checkedInId, session.getUserID(), session.getTokenID());
            RetrofitAPICommons.enqueue(call, new Callback<CheckInDIO>() {
                @Override
                public void onResponse(Call<CheckInDIO> call, Response<CheckInDIO> response) {
                    CheckInDIO checkIn = response.body();
                    if (checkIn.getStatus().equalsIgnoreCase("Success")) {
                        toast(checkIn.getMessage());
                        checkIn.getData().setLocalVisitID(visitData.getLocalID());
                        Log.e("VisitThread", "localID=" + checkIn.getData().getLocalVisitID());

                        // The server's check-out data goes through insertCheckIN with flag 1.
                        // Unlike check-in, the customer status is not changed.
                        db.insertCheckIN(checkIn.getData(), 1);

                        afterCheckIN(false);

                    } else if (checkIn.getStatus().equalsIgnoreCase("Error")) {
                        toast(checkIn.getMessage());
                    } else if (checkIn.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    }
                    dismiss();
                }

                @Override
                public void onFailure(Call<CheckInDIO> call, Throwable t) {

                    try {
                        UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline", "Clicked on Manual Check-OUT", UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                        vObject.put("CheckInCheckOutStatusID", 1);
                        vObject.put("StatusID", 2);

                        String today = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime()) + " 00:00:00";

                        // The existence test is keyed on visitData.getID(), while both lookups
                        // below use the local visit ID. Either way the result is the check-in
                        // record whose fields the payload reuses.
                        boolean isCheckedInOfflineExist = db.isCheckedOUTOffline(visitData.getID(), today, session.getUserID());
                        CheckInData checkedInOfflineData = new CheckInData();
                        if (isCheckedInOfflineExist) {
                            checkedInOfflineData = db.isCheckedOUTOfflineData(visitData.getLocalID(), today, session.getUserID());
                        } else {
                            checkedInOfflineData = db.isCheckedOUT(visitData.getLocalID(), today, session.getUserID());
                        }

                        JSONObject visitCheckOutObject = new JSONObject();

                        try {
                            SimpleDateFormat todaySDF = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                            // Seconds are included here, unlike check-in, and are converted with
                            // localToUTCwithSecond to match.
                            SimpleDateFormat todayTimeSDF = new SimpleDateFormat("hh:mm:ss a", Locale.US);

                            Calendar calendar = Calendar.getInstance();
                            String currentDate = todaySDF.format(calendar.getTime());
                            String currentTime = todayTimeSDF.format(calendar.getTime());

                            vObject.put("VisitDate", today);
                            vObject.put("CheckOutTime", UIUtils.localToUTCwithSecond(currentDate + " " + currentTime));
                            // ID, the manual check-in flag and its status come from the stored
                            // check-in, so the queued check-out refers to the same record.
                            vObject.put("ID", checkedInOfflineData.getID());
                            vObject.put("VisitManualCheckIn", checkedInOfflineData.getVisitManualCheckIn());
                            vObject.put("ManualCheckInStatusID", checkedInOfflineData.getManualCheckInStatusID());
                            vObject.put("VisitManualCheckOut", 1);
                            if (session.getRoleID() < 7) {
                                vObject.put("ManualCheckOutStatusID", 2);
                            } else if (setting.getVisitManualCheckInApproval() == 1) {
                                vObject.put("ManualCheckOutStatusID", 1);
                            } else {
                                vObject.put("ManualCheckOutStatusID", 2);
                            }

                            // The result is compared in minutes. With a configured minimum of 15,
                            // a check-out 10 minutes after check-in is refused, while one at
                            // exactly 15 minutes is allowed because the test is strictly
                            // less-than.
                            int minuteDifference = UIUtils.getCheckInCheckOutDifference(checkedInOfflineData.getCheckInTime(), UIUtils.localToUTCwithSecond(currentDate + " " + currentTime));
                            if (minuteDifference < setting.getVisitCheckInCheckoutDiff()) {
                                toast(getString(R.string.you_cannt_checkout_before_minimum_configured_time));
                                dismiss();
                                // Returning here leaves the local row and the queue untouched, so
                                // the user can try again later.
                                return;
                            }

                            visitCheckOutObject.put("visitCheckOut", vObject.toString());

                            Gson gson = new Gson();
                            CheckInData _checkedInOfflineData = gson.fromJson(vObject.toString(), CheckInData.class);
                            // The local ID from the stored check-in makes updateCheckIN change
                            // that row instead of adding one.
                            _checkedInOfflineData.setLocalID(checkedInOfflineData.getLocalID());
                            _checkedInOfflineData.setLocalVisitID(visitData.getLocalID());

                            db.updateCheckIN(_checkedInOfflineData, 0);
                            // Queued under "VCO" plus the check-in's local ID, not a new row ID.
                            // For local ID 12 the key is "VCO12", alongside "VCI12" from check-in.
                            db.insertInMasterForTimeout("", visitCheckOutObject.toString(), "VCO" + checkedInOfflineData.getLocalID(), "POST", 142, checkedInOfflineData.getLocalID(), visitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");

                            UIUtils.appendLogCsv("Visit Thread", "on Manual CheckOut button", "No Internet: visit Check-OUT has been saved in Offline", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                            toast(getString(R.string.you_are_checkout_manually_offline_once_internet));

                            afterCheckIN(false);

                            // Set only after the local update and the queue entry exist.
                            UIUtils.setAlarmForFailEntry(getActivity());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }


    private JSONObject vObject = new JSONObject();

    /**
     * Asks the user what to do when they are not at the work location. The "Manual Check-IN"
     * choice saves a check-in locally the same way the failed-call path does. The vObject
     * parameter hides the field, so every put goes to the caller's object.
     */
    private void doManualCheckInOffline(final JSONObject vObject, final boolean isException, final PlannedVisitData visitData) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        alertDialogBuilder.setTitle(null);
        alertDialogBuilder
                .setMessage("You are not at work location, please refresh location")
                .setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        UIUtils.appendLogCsv("Visit Thread", "doCheckIN-Offline", "Clicked on Cancel", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                        // Cancel only logs the choice and closes the dialog. Refresh closes it
                        // without logging.
                        dialog.cancel();
                    }
                })
                .setNeutralButton(getString(R.string.refresh), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                })

                .setNegativeButton("Manual Check-IN", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                        try {
                            UIUtils.appendLogCsv("Visit Thread", "doCheckIN-Offline", "Clicked on Manual Check-IN", UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                            vObject.put("CheckInCheckOutStatusID", 1);
                            vObject.put("StatusID", 2);

                            // Same pending-customer guard as the failed-call path: status 4 stops
                            // the check-in before any row is written.
                            if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID())) == 4) {
                                toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
                                dismiss();
                                return;
                            }

                            String today = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime()) + " 00:00:00";

                            JSONObject visitCheckInObject = new JSONObject();

                            try {
                                SimpleDateFormat todaySDF = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                SimpleDateFormat todayTimeSDF = new SimpleDateFormat("hh:mm a", Locale.US);

                                Calendar calendar = Calendar.getInstance();
                                String currentDate = todaySDF.format(calendar.getTime());
                                String currentTime = todayTimeSDF.format(calendar.getTime());

                                vObject.put("VisitDate", today);
                                vObject.put("CheckInTime", UIUtils.localToUTC(currentDate + " " + currentTime));
                                vObject.put("CustomerID", visitData.getCustomerID());
                                vObject.put("AddressMasterID", visitData.getAddressMasterID());
                                vObject.put("VisitManualCheckIn", 1);
                                vObject.put("VisitManualCheckOut", 0);
                                if (session.getRoleID() < 7) {
                                    vObject.put("ManualCheckInStatusID", 2);
                                } else if (setting.getVisitManualCheckInApproval() == 1) {
                                    vObject.put("ManualCheckInStatusID", 1);
                                } else {
                                    vObject.put("ManualCheckInStatusID", 2);
                                }
                                vObject.put("ManualCheckOutStatusID", 0);

                                visitCheckInObject.put("visitCheckIn", vObject.toString());

                                Gson gson = new Gson();
                                CheckInData checkedInOfflineData = gson.fromJson(vObject.toString(), CheckInData.class);
                                checkedInOfflineData.setLocalVisitID(visitData.getLocalID());

                                int lastInsertedIdCheckIn = db.insertCheckIN(checkedInOfflineData, 0);
                                // isException picks the queue. When true, the entry goes through
                                // insertInMasterForTimeout with the local visit ID and group, and
                                // a fail-entry alarm is set below. When false, only insertInMaster
                                // is called, with the key, method and 142.
                                if (isException) {
                                    db.insertInMasterForTimeout("", visitCheckInObject.toString(), "VCI" + lastInsertedIdCheckIn, "POST", 142, lastInsertedIdCheckIn, visitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");
                                } else {
                                    db.insertInMaster("", visitCheckInObject.toString(), "VCI" + lastInsertedIdCheckIn, "POST", 142);
                                }

                                if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID())) == 1) {
                                    db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                }

                                UIUtils.appendLogCsv("Visit Thread", "on Manual CheckIn button", "No Internet: visit Check-IN has been saved in Offline", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                // The toast text differs from the failed-call path's message,
                                // while the saved data is the same.
                                toast(getString(R.string.you_are_checkedin_manually_once));
                                dismiss();

                                session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(currentDate + " " + currentTime));
                                afterCheckIN(true);

                                // Paired with the earlier isException choice, so the alarm is set
                                // only for entries queued through insertInMasterForTimeout.
                                if (isException) {
                                    UIUtils.setAlarmForFailEntry(getActivity());
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                dismiss();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

        // The dialog is displayed by show. The dialog returned by create is not kept.
        alertDialogBuilder.create();
        alertDialogBuilder.show();
    }
}
