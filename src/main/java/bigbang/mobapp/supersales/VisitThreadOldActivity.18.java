package bigbang.mobapp.supersales;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import bigbang.mobapp.supersales.adapter.VisitStepsAdapter;
import bigbang.mobapp.supersales.results.CheckInDIO;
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

/**
 * Visit screen that records manual check-in and check-out, and posts visit steps. Requests that
 * fail are stored locally and queued for a later retry.
 */
public class VisitThreadOldActivity extends LocationFetchActivity implements View.OnClickListener {

    private PlannedVisitData visitData;


    ArrayList<VisitStepsData> visitStepsList;

    /**
     * This one object is shared by both offline paths. Keys put during an offline check-in are
     * still present when an offline check-out adds its own keys.
     */
    private JSONObject object = new JSONObject();
    private static String CHECKIN_CUSTOMER_PENDINNG_MESSAGE = "";
    private int id = 0;

    private int intentId = 0;
    private PlannedVisitData intentVisitData = null;


    /**
     * Manual visit check-in; when the request fails, the check-in is stored offline and queued for retry.
     */
    private void doManualCheckIN(String address) {
        showProgressbar("");
        try {
            RetrofitAPICommons.enqueue(RetrofitClient.
                    getSalesPro(getApplicationContext()).manualVisitCheckIn(address, session.getUserID(), session.getTokenID()), new Callback<CheckInDIO>() {
                @Override
                public void onResponse(Call<CheckInDIO> call, Response<CheckInDIO> response) {
                    CheckInDIO data = response.body();
                    // The status is compared without regard to case. A status other than the three
                    // handled ones only dismisses the progress bar.
                    if (data.getStatus().equalsIgnoreCase("Success")) {
                        toast(data.getMessage());
                        // The server record does not know the local visit, so the local ID is
                        // attached before it is stored with flag 1.
                        data.getData().setLocalVisitID(visitData.getLocalID());
                        Log.e("VisitThread", "localID=" + data.getData().getLocalVisitID());
                        db.insertCheckIN(data.getData(), 1);
                        // Customer status 1 moves to 4 on check-in. The offline path relies on
                        // status 4 to refuse a second check-in for the same customer.
                        if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) ==1){
                            db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                        }
                        session.setCheckInTimeVisitLeadActivity(data.getData().getCheckInTime() + "");// visit check in time
                        afterCheckIN(true);
                    } else if (data.getStatus().equalsIgnoreCase("Error")) {
                        toast(data.getMessage());
                        dismiss();
                    } else if (data.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    }
                    dismiss();
                }

                @Override
                public void onFailure(Call<CheckInDIO> call, Throwable t) {
                    try {
                        UIUtils.appendLogCsv("Visit Thread", "doCheckIN-Offline", "Clicked on Manual Check-IN", UIUtils.getCurrentTime(), getApplicationContext());
                        object.put("CheckInCheckOutStatusID", 1);
                        object.put("StatusID", 2);

                        // If the customer is already at status 4, nothing is stored offline. The
                        // user only gets the pending message.
                        if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) ==4){
                            toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
                            dismiss();
                            return;
                        }
                        // The visit date is the day in yyyy/MM/dd form with the time fixed at
                        // 00:00:00. The check-out path rebuilds the same string to find today's
                        // check-in.
                        String strDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime()) + " 00:00:00";

                        JSONObject master = new JSONObject();
                        try {
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                            // Check-in time is kept to the minute. Check-out uses hh:mm:ss a and
                            // localToUTCwithSecond, so each format must match its conversion call.
                            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                            Calendar c = Calendar.getInstance();
                            String strTodayDate = simpleDateFormat.format(c.getTime());
                            String strCurrentTime = timeFormat.format(c.getTime());

                            object.put("VisitDate", strDate);
                            object.put("CheckInTime", UIUtils.localToUTC(strTodayDate + " " + strCurrentTime));
                            object.put("CreatedTime", UIUtils.localToUTC(strTodayDate + " " + strCurrentTime));
                            object.put("CustomerID", visitData.getCustomerID());
                            object.put("AddressMasterID", visitData.getAddressMasterID());

                            object.put("VisitManualCheckIn", 1);
                            object.put("VisitManualCheckOut", 0);
                            // Roles below 7 always get ManualCheckInStatusID 2. Other roles get 1
                            // only when manual check-in approval is switched on, and 2 otherwise.
                            if (session.getRoleID() < 7) {
                                object.put("ManualCheckInStatusID", 2);
                            } else {
                                if (setting.getVisitManualCheckInApproval() == 1) {
                                    object.put("ManualCheckInStatusID", 1);
                                } else {
                                    object.put("ManualCheckInStatusID", 2);
                                }
                            }
                            object.put("ManualCheckOutStatusID", 0);

                            // The payload is stored as a JSON string nested inside the master
                            // object, not as a nested object.
                            master.put("visitCheckIn", object.toString());
                            Gson gson = new Gson();
                            // Gson reads the same JSON into CheckInData, so the keys put above
                            // must match that class's field names.
                            CheckInData newData = gson.fromJson(object.toString(), CheckInData.class);
                            newData.setLocalVisitID(visitData.getLocalID());
                            // The ID of the new local row keys the queued request. For example,
                            // row 15 is queued as "VCI15".
                            int checkinTableId = db.insertCheckIN(newData, 0);
                            db.insertInMasterForTimeout("", master.toString(), "VCI" + checkinTableId, "POST", 142, checkinTableId,
                                    intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");

                            // This repeats the 1 to 4 status move from the online path, so later
                            // offline attempts see the customer as checked in.
                            if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) ==1){
                                db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                            }

                            UIUtils.appendLogCsv("Visit Thread", "on Manual CheckIn button", "No Internet: visit Check-IN has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());
                            toast(getString(R.string.you_are_checkin_manually_offline_once_internet));
                            dismiss();
                            // The check-in time saved in the session is the same UTC value that
                            // was written into the stored record.
                            session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(strTodayDate + " " + strCurrentTime) + "");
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
     * Manual visit check-out; when the request fails, the check-out is stored offline and queued for retry.
     */
    private void doManualCheckOUT(String address) {
        showProgressbar("");
        try {
            RetrofitAPICommons.enqueue(RetrofitClient.
                    getSalesPro(getApplicationContext()).manualVisitCheckOut(address, session.getUserID(), session.getTokenID()), new Callback<CheckInDIO>() {
                @Override
                public void onResponse(Call<CheckInDIO> call, Response<CheckInDIO> response) {
                    CheckInDIO data = response.body();
                    if (data.getStatus().equalsIgnoreCase("Success")) {
                        toast(data.getMessage());
                        data.getData().setLocalVisitID(visitData.getLocalID());
                        Log.e("VisitThread", "localID=" + data.getData().getLocalVisitID());
                        db.insertCheckIN(data.getData(), 1);
                        afterCheckIN(false);
                    } else if (data.getStatus().equalsIgnoreCase("Error")) {
                        toast(data.getMessage());
                    } else if (data.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    }
                    dismiss();
                }

                @Override
                public void onFailure(Call<CheckInDIO> call, Throwable t) {
                    try {
                        UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline", "Clicked on Manual Check-OUT", UIUtils.getCurrentTime(), getApplicationContext());
                        object.put("CheckInCheckOutStatusID", 1);
                        object.put("StatusID", 2);
                        String strDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime()) + " 00:00:00";
                        // The check-in row is read from one of two lookups, depending on whether
                        // an offline check-out record already exists for today.
                        boolean isCheckedInOffline = db.isCheckedOUTOffline(intentId, strDate, session.getUserID());
                        CheckInData newData = new CheckInData();
                        if (isCheckedInOffline) {
                            newData = db.isCheckedOUTOfflineData(visitData.getLocalID(), strDate, session.getUserID());
                        } else {
                            newData = db.isCheckedOUT(visitData.getLocalID(), strDate, session.getUserID());
                        }
                        JSONObject master = new JSONObject();
                        try {
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                            Calendar c = Calendar.getInstance();
                            String strTodayDate = simpleDateFormat.format(c.getTime());
                            String strCurrentTime = timeFormat.format(c.getTime());

                            object.put("VisitDate", strDate);
                            object.put("CheckOutTime", UIUtils.localToUTCwithSecond(strTodayDate + " " + strCurrentTime));
                            // ID and the manual check-in fields are copied from the stored
                            // check-in, so the check-out carries the check-in's state.
                            object.put("ID", newData.getID());

                            object.put("VisitManualCheckIn", newData.getVisitManualCheckIn());
                            object.put("ManualCheckInStatusID", newData.getManualCheckInStatusID());

                            object.put("VisitManualCheckOut", 1);
                            // Approval for ManualCheckOutStatusID follows the same rule as
                            // check-in, using the same check-in approval setting.
                            if (session.getRoleID() < 7) {
                                object.put("ManualCheckOutStatusID", 2);
                            } else {
                                if (setting.getVisitManualCheckInApproval() == 1) {
                                    object.put("ManualCheckOutStatusID", 1);
                                } else {
                                    object.put("ManualCheckOutStatusID", 2);
                                }
                            }

                            String checkInTime= newData.getCheckInTime();
                            String checkOutTime = UIUtils.localToUTCwithSecond(strTodayDate + " " + strCurrentTime);

                            // The gap between check-in and check-out is compared with the
                            // configured minimum. If the gap is 3 and the minimum is 5, the method
                            // returns before anything is stored or queued.
                            int diff =(int)UIUtils.getCheckInCheckOutDifference(checkInTime,checkOutTime);
                            int minimumMinute = setting.getVisitCheckInCheckoutDiff();
                            if (diff < minimumMinute) {
                                toast(getString(R.string.you_cannt_checkout_before_minimum_configured_time));
                                dismiss();
                                return;
                            }
                            master.put("visitCheckOut", object.toString());
                            Gson gson = new Gson();
                            CheckInData checkOutData = gson.fromJson(object.toString(), CheckInData.class);
                            // Setting the local ID makes updateCheckIN change the existing
                            // check-in row instead of adding a new one.
                            checkOutData.setLocalID(newData.getLocalID());
                            checkOutData.setLocalVisitID(visitData.getLocalID());

                            db.updateCheckIN(checkOutData,0);
                            // The queue key uses the check-in row's local ID with the prefix
                            // "VCO", so check-in and check-out entries for the same row stay
                            // separate.
                            db.insertInMasterForTimeout("", master.toString(), "VCO" + newData.getLocalID(), "POST", 142, newData.getLocalID(),
                                    intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");
                            UIUtils.appendLogCsv("Visit Thread", "on Manual CheckOut button", "No Internet: visit Check-OUT has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());
                            toast(getString(R.string.you_are_checkout_manually_offline_once_internet));
                            afterCheckIN(false);
                            // An alarm is set so the queued failed entry gets retried later.
                            UIUtils.setAlarmForFailEntry(VisitThreadOldActivity.this);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // dismiss runs again on every path. The earlier calls are repeats, and the
                    // early returns skip this line.
                    dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * The dialog can't be cancelled by the user; it closes only through its cancel or OK buttons.
     * The adapter gets the dialog and the visit data along with the steps.
     */
    private void showVisitStepsDialog(ArrayList<VisitStepsData> visitStepsList) {
        final Dialog dialog = new Dialog(VisitThreadOldActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_visit_steps_selection);
        dialog.setCancelable(false);
        ListView listView = dialog.findViewById(R.id.lvVisitSteps);
        VisitStepsAdapter adapter = new VisitStepsAdapter(VisitThreadOldActivity.this, visitStepsList, intentVisitData, dialog);
        listView.setAdapter(adapter);
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The OK listener is removed first, so a second tap can't send the steps twice.
                view.setOnClickListener(null);
                dialog.dismiss();
                // Steps are sent only when every mandatory step is done. Otherwise the dialog just
                // closes.
                if (mandatoryVisitStepsDone(visitStepsList)) {
                    callVisitStepAPI();
                }
            }
        });
        dialog.show();
    }

    /**
     * This reads the visitStepsList field, not the list passed to the dialog. When the field is
     * null or empty, no request is made.
     */
    private void callVisitStepAPI() {
        try {
            if (visitStepsList != null && visitStepsList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                // One entry goes in per step with its done flag. Unchecked steps are sent too,
                // with Done set to false.
                for (int i = 0; i < visitStepsList.size(); i++) {
                    JSONObject obj = new JSONObject();
                    obj.put("companyID", session.getCompanyID());
                    obj.put("userID", session.getUserID());
                    obj.put("visitID", intentId);
                    obj.put("stepID", visitStepsList.get(i).getID());
                    obj.put("Done", visitStepsList.get(i).isChecked());
                    jsonArray.put(obj);
                }
                showProgressbar("");
                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext())
                        .addStepVisitData(jsonArray.toString(), session.getCompanyID(), session.getUserID(),
                                session.getTokenID()), new Callback<SuccessResult>() {
                    @Override
                    public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                        try {
                            SuccessResult data = response.body();
                            if (data.getStatus().equalsIgnoreCase("Success")) {
                                dismiss();
                                // Check-out starts only after the steps are accepted. A failed
                                // request shows a timeout message and leaves the visit checked in.
                                checkOut();
                            } else if (data.getStatus().equalsIgnoreCase("Error")) {
                                toast(data.getMessage());
                            } else if (data.getStatus().equalsIgnoreCase("Invalid Token")) {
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
                        t.printStackTrace();
                        dismiss();
                        longToast("Connection Timeout, Please try again");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
