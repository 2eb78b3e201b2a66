/*
 * Runs the check-out side of a planned sales visit from a list screen. The steps dialog lets the
 * user tick visit steps. On OK, mandatoryVisitStepsDone checks each mandatory step against local
 * database records or server queries, and only when all pass does callVisitStepAPI post the step
 * flags and call checkOut. afterCheckIN updates the row at positionn in dailySalesPlanResult,
 * refreshes the adapter and stops two tracking services, so positionn must point at the visit's
 * row first. doManualCheckOutOffline offers a manual check-out that is saved locally, queued for
 * later upload and ends in afterCheckIN(false).
 */
package bigbang.mobapp.supersales.fragments;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.SalesPlanELVAdapter;
import bigbang.mobapp.supersales.adapter.VisitStepsAdapter;
import bigbang.mobapp.supersales.results.CheckInData;
import bigbang.mobapp.supersales.results.DailySalesPlanData;
import bigbang.mobapp.supersales.results.DailySalesPlanResult;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.QuestionListResponse;
import bigbang.mobapp.supersales.results.ShelfSpaceResult;
import bigbang.mobapp.supersales.results.StockResponse;
import bigbang.mobapp.supersales.results.StoreCheckResult;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.TertiaryResponse;
import bigbang.mobapp.supersales.results.VisitCollection;
import bigbang.mobapp.supersales.results.VisitCounterShare;
import bigbang.mobapp.supersales.results.VisitStatusList;
import bigbang.mobapp.supersales.results.VisitStepsData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.GPSTrackerForAttendanceAnother;
import bigbang.mobapp.supersales.utils.NetworkTrackerForAttendanceAnother;
import bigbang.mobapp.supersales.utils.UIUtils;
import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SalesPlanFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Log tag is taken from the runtime class name, so a subclass logs under its own name.
     */
    private String TAG = this.getClass().getSimpleName();
    /**
     * Steps whose IDs and checked flags callVisitStepAPI posts; that method reads this field, not
     * the list handed to the steps dialog.
     */
    ArrayList<VisitStepsData> visitStepsList;
    DailySalesPlanResult dailySalesPlanResult;
    private SalesPlanELVAdapter mSalesAdapter;
    /**
     * Index into dailySalesPlanResult's data list of the row that afterCheckIN changes; it
     * defaults to the first row.
     */
    int positionn = 0;

    /**
     * Returns true only when every mandatory step passes its check. The first failing step shows a
     * toast naming what is missing and returns false, so later steps are never checked. Optional
     * steps and steps whose menu index matches no case are skipped, and an empty list gives true.
     */
    private boolean mandatoryVisitStepsDone(ArrayList<VisitStepsData> visitStepsList, PlannedVisitData visitData) {

        // Sorts the caller's list in place by menu order, so checks run and toasts appear in menu
        // order, and the same list object held by the dialog adapter is reordered too; a null menu
        // order would throw here.
        Collections.sort(visitStepsList, new Comparator<VisitStepsData>() {
            @Override
            public int compare(VisitStepsData emp1, VisitStepsData emp2) {
                return emp1.getMenuOrder().compareTo(emp2.getMenuOrder());
            }
        });
        Log.d(TAG, "mandatoryVisitStepsDone: " + visitStepsList.toString());
        for (VisitStepsData visitSteps : visitStepsList) {
            if (visitSteps.getMandatoryOrOptional()) {
                // Each mandatory step is checked by its menu index; the first missing one stops the check-out
                int menuIndex = visitSteps.getMenuIndex();
                switch (menuIndex) {
                    case 35:
                        // The visit report is looked up by the visit's local ID, while the sales
                        // order, collection, counter share and last-case checks use the server ID.
                        ArrayList<VisitStatusList> visitStatusList = db.getVisitStatus(visitData.getLocalID());
                        if (visitStatusList == null || visitStatusList.size() == 0) {
                            toast("Please add visit report");
                            return false;

                        }
                        break;
                    case 36:
                        if (!db.isSOExistForVisit(visitData.getID())) {
                            toast("Please add sales order");
                            return false;
                        }

                        break;
                    case 38:
                        // Check the images uploaded for the visit; a failed check does not block check-out
                        Response<String> response = RetrofitAPICommons.execute(RetrofitClient.getSalesPro(getActivity()).getVisitUploadImages(visitData.getID(), session.getUserID(), session.getTokenID()));
                        try {
                            JSONObject jsonObject = new JSONObject((String) response.body());
                            // A non-Success status, or a missing, null or empty data array, counts
                            // as no picture; any parse or body error reaches the catch below.
                            if (jsonObject.getString("status").equalsIgnoreCase("Success")) {

                                if (!jsonObject.has("data") || jsonObject.getJSONArray("data") == null || jsonObject.getJSONArray("data").length() == 0) {
                                    toast("Please add picture");
                                    return false;

                                }
                            } else {
                                toast("Please add picture");
                                return false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 39:
                        Response<QuestionListResponse> response1 = RetrofitAPICommons.execute(RetrofitClient.getCommonService(getActivity()).getUserFeedback(session.getUserID(), visitData.getID(), visitData.getVisitTypeID(), visitData.getCustomerName(), visitData.getCustomerID(), session.getCompanyID(), "SalesPro", session.getTokenID()));
                        // A null response counts as missing feedback. With a Success response,
                        // feedback counts as given when at least one returned question has an
                        // answer ID above zero, e.g. answer IDs 0, 0, 12 pass while 0, 0 fail.
                        if (response1 == null) {
                            toast("Please give feedback");
                            return false;
                        } else {
                            if (response1.body().getStatus().equalsIgnoreCase("Success")) {
                                if (response1.body().getData() == null || response1.body().getData().size() <= 0) {
                                    toast("Please give feedback");
                                    return false;
                                } else {
                                    boolean pendingFeedback = true;
                                    for (int i = 0; i < response1.body().getData().size(); i++) {
                                        if (response1.body().getData().get(i).getAnswerID() > 0) {
                                            pendingFeedback = false;
                                            break;
                                        }
                                    }
                                    if (pendingFeedback) {
                                        toast("Please give feedback");
                                        return false;
                                    }
                                }
                            } else {
                                toast("Please give feedback");
                                return false;
                            }
                        }

                        break;
                    case 40:

                        // Stock and tertiary queries take the visit ID wrapped in a one-key JSON
                        // object serialised to a string.
                        JSONObject mParam = new JSONObject();
                        try {
                            mParam.put("VisitID", visitData.getID());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Response<StockResponse> stockResponse = RetrofitAPICommons.execute(RetrofitClient.getSalesPro(getActivity().getApplicationContext()).getVisitStock(mParam.toString(), session.getUserID(), session.getTokenID()));
                        // A null response or non-Success status is reported as a checking error
                        // rather than as missing stock; a Success with null data means no stock
                        // was entered, and any non-null data passes, even an empty list.
                        if (stockResponse == null) {
                            toast("Error while checking stock");
                            return false;
                        } else {
                            if (stockResponse.body().getStatus().equalsIgnoreCase("Success")) {
                                if (stockResponse.body().getData() == null) {
                                    toast("Please update stock");
                                    return false;

                                }
                            } else {
                                toast("Error while checking stock");
                                return false;
                            }
                        }

                        break;

                    case 41:
                        JSONObject mParam1 = new JSONObject();
                        try {
                            mParam1.put("VisitID", visitData.getID());
                        } catch (JSONException e) {
                            Log.e(TAG, "mandatoryVisitStepsDone: ", e.getCause());
                        }
                        Response<TertiaryResponse> tertiaryResponse = RetrofitAPICommons.execute(RetrofitClient.getSalesPro(getActivity()).getVisitTertiary(mParam1.toString(), session.getUserID(), session.getTokenID()));
                        // Unlike stock, tertiary needs non-empty data: null data or a size of zero
                        // both fail.
                        if (tertiaryResponse == null) {
                            toast("Error while checking tertiary");
                            return false;
                        } else {
                            if (tertiaryResponse.body().getStatus().equalsIgnoreCase("Success")) {
                                if (tertiaryResponse.body().getData() == null || tertiaryResponse.body().getData().size() == 0) {
                                    toast("Please add Tertiary");
                                    return false;

                                }
                            } else {
                                toast("Error while checking tertiary");
                                return false;
                            }
                        }
                        break;
                    case 65:
                        // Collection and counter share pass only when the local record exists with
                        // a non-zero ID; an ID of 0 is treated the same as no record.
                        VisitCollection visitCollection = db.getVisitCollectionData(visitData.getID());
                        if (visitCollection == null || visitCollection.getID() == 0) {
                            toast("Please add collection");
                            return false;

                        }
                        break;

                    case 66:
                        VisitCounterShare shareData = db.getVisitCounterShareData(visitData.getID());
                        if (shareData == null || shareData.getID() == 0) {
                            toast("Please add counter share");
                            return false;

                        }
                        break;

                    case 72:
                        // Store check needs both brand activity and competition entries
                        Response<StoreCheckResult> storeCheckResult = RetrofitAPICommons.execute(RetrofitClient.getSalesPro(getActivity().getApplicationContext()).getStoreCheckData(visitData.getCustomerID(), visitData.getID(), session.getCompanyID(), session.getUserID(), session.getTokenID()));
                        // Passing needs all three: data present, the brand activity flag true and
                        // the competition flag true.
                        if (storeCheckResult.body().getData() == null || !storeCheckResult.body().getData().isVisitBrandActivityExists() || !storeCheckResult.body().getData().isVisitCompetitionExists()) {
                            toast("Please add store check");
                            return false;

                        }
                        break;

                    case 74:
                        Response<ShelfSpaceResult> response2 = RetrofitAPICommons.execute(RetrofitClient.getSalesPro(getActivity().getApplicationContext()).getShelfSpace(visitData.getID(), session.getUserID(), session.getTokenID(), session.getCompanyID()));
                        // Passes only when the shelf-space list holds at least one entry.
                        if ((response2.body().getShelfSpaceDataList() == null || response2.body().getShelfSpaceDataList().size() == 0)) {
                            toast("Please add shelf space");
                            return false;
                        }
                        break;
                    case 76:

                        if (!db.isCustomFormExistForVisit(visitData.getID())) {
                            // The message names the step from its own menu text instead of a fixed
                            // label.
                            toast(String.format("Please add %s", visitSteps.getMenuLocalText()));
                            return false;
                        }
                        break;
                    default:
                        // Menu indices without a case are ignored and the loop moves on to the
                        // next step.
                        continue;
                }
            }

        }
        return true;

    }

    /**
     * Posts one record per step in visitStepsList with company, user, visit, step ID and the
     * checked flag as Done, sent as a JSON array string. Only a Success status goes on to
     * checkOut(false, visitData); Error shows the server message, Invalid Token logs the user out,
     * and other statuses just close the progress bar. Nothing is sent and no progress bar appears
     * when the list is null or empty.
     */
    private void callVisitStepAPI(PlannedVisitData visitData) {
        try {
            if (visitStepsList != null && visitStepsList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < visitStepsList.size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("companyID", session.getCompanyID());
                    jsonObject.put("userID", session.getUserID());
                    jsonObject.put("visitID", visitData.getID());
                    jsonObject.put("stepID", visitStepsList.get(i).getID());
                    jsonObject.put("Done", visitStepsList.get(i).isChecked());

                    jsonArray.put(jsonObject);
                }
                showProgressbar("");
                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getActivity().getApplicationContext()).addStepVisitData(jsonArray.toString(), session.getCompanyID(), session.getUserID(), session.getTokenID()), new Callback<SuccessResult>() {
                    @Override
                    public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                        try {

                            SuccessResult visitStepsResult = response.body();
                            if (visitStepsResult.getStatus().equalsIgnoreCase("Success")) {
                                // The progress bar is closed before checkOut runs and again
                                // afterwards; the later call also covers the Error and Invalid
                                // Token paths.
                                dismiss();
                                checkOut(false, visitData);
                            } else if (visitStepsResult.getStatus().equalsIgnoreCase("Error")) {
                                toast(visitStepsResult.getMessage());
                            } else if (visitStepsResult.getStatus().equalsIgnoreCase("Invalid Token")) {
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
                        // Nothing is retried on a transport failure; the user has to start the
                        // check-out again.
                        longToast("Connection Timeout, Please try again");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Shows a non-cancelable list of visit steps, so only the Cancel and OK buttons close it; the
     * adapter also receives the dialog.
     */
    private void showVisitStepsDialog(ArrayList<VisitStepsData> mData, PlannedVisitData visitData) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_visit_steps_selection);
        dialog.setCancelable(false);
        ListView lvVisitSteps = dialog.findViewById(R.id.lvVisitSteps);
        VisitStepsAdapter adapter = new VisitStepsAdapter(getActivity(), mData, visitData, dialog);
        lvVisitSteps.setAdapter(adapter);


        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the OK listener first makes a second tap do nothing, so the checks and
                // the upload run at most once per dialog.
                view.setOnClickListener(null);
                dialog.dismiss();
                // The dialog is already closed when the checks run, so a failed check leaves only
                // its toast and the steps dialog has to be opened again.
                if (mandatoryVisitStepsDone(mData, visitData)) {
                    callVisitStepAPI(visitData);
                }


            }
        });

        dialog.show();

    }


    /**
     * Marks the session as needing sync and reflects a check-in (true) or check-out (false) on the
     * row at positionn. On check-out the time is cleared to an empty string and the list is
     * reloaded through callToRefreshListAfterCheckout.
     */
    public void afterCheckIN(boolean icCheckedIN) {
        session.setSyncRequire(true);
        if (icCheckedIN) {
            ArrayList<DailySalesPlanData> dailySalesPlanDataList = dailySalesPlanResult.getData();
            dailySalesPlanDataList.get(positionn).setCheckedIn(true);
            dailySalesPlanDataList.get(positionn).setCheckInTime(getServerTimeOfCurrentTime());
            dailySalesPlanResult.setData(dailySalesPlanDataList);
            mSalesAdapter.notifyDataSetChanged();
        } else {

            ArrayList<DailySalesPlanData> dailySalesPlanDataList = dailySalesPlanResult.getData();
            dailySalesPlanDataList.get(positionn).setCheckedIn(false);
            dailySalesPlanDataList.get(positionn).setCheckInTime("");
            dailySalesPlanResult.setData(dailySalesPlanDataList);
            mSalesAdapter.notifyDataSetChanged();

            callToRefreshListAfterCheckout();
        }

        // Both services are stopped after either branch, so this runs on check-in as well as on
        // check-out.
        getActivity().stopService(new Intent(getActivity(), GPSTrackerForAttendanceAnother.class));
        getActivity().stopService(new Intent(getActivity(), NetworkTrackerForAttendanceAnother.class));
    }

    /**
     * Asks the user what to do when the location check fails. Cancel writes a log line and closes,
     * Refresh only closes, and Manual Check-OUT builds the check-out record into the caller's
     * jsonObject, saves it locally and queues it for upload. isCheckOutFromException picks the
     * timeout queue and also sets the fail-entry alarm.
     */
    private void doManualCheckOutOffline(final JSONObject jsonObject, boolean isCheckOutFromException, final PlannedVisitData visitData) {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(null);
        dialogBuilder.setMessage("You are not at work location, please refresh location");
        // Cancel sits in the positive button slot and Manual Check-OUT in the negative slot.
        dialogBuilder.setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline", "Clicked on Cancel", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                dialog.cancel();
            }
        });
        dialogBuilder.setNeutralButton("Refresh", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });
        dialogBuilder.setNegativeButton("Manual Check-OUT", new DialogInterface.OnClickListener() {
            @Override


            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                try {
                    UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline", "Clicked on Manual Check-OUT", UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                    // The caller's jsonObject is changed in place from here on, even when the
                    // minimum-time check later stops the check-out.
                    jsonObject.put("CheckInCheckOutStatusID", 1);
                    jsonObject.put("StatusID", 2);
                    // Visit date is today's local date in yyyy/MM/dd form followed by a fixed
                    // midnight time, used to find today's stored record.
                    String selectedDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime()) + " 00:00:00";
                    boolean isCheckOutOfflineRecorded = db.isCheckedOUTOffline(visitData.getID(), selectedDate, session.getUserID());
                    CheckInData checkInData = new CheckInData();
                    // An earlier offline check-out record takes precedence, else the stored
                    // check-in record is used; the existence test uses the visit's server ID while
                    // both lookups use its local ID. The chosen record supplies the ID, manual
                    // check-in fields, check-in time and local ID below.
                    if (isCheckOutOfflineRecorded) {
                        checkInData = db.isCheckedOUTOfflineData(visitData.getLocalID(), selectedDate, session.getUserID());
                    } else {
                        checkInData = db.isCheckedOUT(visitData.getLocalID(), selectedDate, session.getUserID());
                    }


                    JSONObject jsonObject1 = new JSONObject();
                    SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                    SimpleDateFormat timeFormat12 = new SimpleDateFormat("hh:mm:ss a", Locale.US);

                    Calendar mCalendar = Calendar.getInstance();
                    // Date and 12-hour time come from the same Calendar instant, then are joined
                    // and converted by UIUtils.localToUTCwithSecond for the check-out time.
                    String mDate = mSimpleDateFormat.format(mCalendar.getTime());
                    String mTime12 = timeFormat12.format(mCalendar.getTime());


                    // Check-out Date time
                    jsonObject.put("VisitDate", selectedDate);
                    jsonObject.put("CheckOutTime", UIUtils.localToUTCwithSecond(mDate + " " + mTime12));
                    jsonObject.put("ID", checkInData.getID());
                    jsonObject.put("VisitManualCheckIn", checkInData.getVisitManualCheckIn());
                    jsonObject.put("ManualCheckInStatusID", checkInData.getManualCheckInStatusID());
                    jsonObject.put("VisitManualCheckOut", 1);
                    // Roles below 7 always get status 2; other roles get 1 only when the manual
                    // check-in approval setting equals 1, else 2. For example role 8 with the
                    // setting at 1 gives 1, and with 0 gives 2.
                    int role = session.getRoleID();
                    if (role < 7)
                        jsonObject.put("ManualCheckOutStatusID", 2);
                    else {
                        if (setting.getVisitManualCheckInApproval() == 1)
                            jsonObject.put("ManualCheckOutStatusID", 1);
                        else
                            jsonObject.put("ManualCheckOutStatusID", 2);

                    }



                    //If difference is less than configured time then cannot check-out
                    int checkCheckInCheckOutDifference = UIUtils.getCheckInCheckOutDifference(checkInData.getCheckInTime(), UIUtils.localToUTCwithSecond(mDate + " " + mTime12));
                    // Below the configured minimum, nothing is saved or queued and the method
                    // returns after a toast; e.g. a difference of 3 against a setting of 5 stops
                    // here, while 5 against 5 continues.
                    if (checkCheckInCheckOutDifference < setting.getVisitCheckInCheckoutDiff()) {
                        toast(getString(R.string.you_cannt_checkout_before_minimum_configured_time));
                        dismiss();
                        return;
                    }


                    // The check-out payload is nested as a string value, not as a JSON object.
                    jsonObject1.put("visitCheckOut", jsonObject.toString());


                    // Gson maps the same payload back onto CheckInData, then the local IDs are set
                    // from the stored record and the visit before the local row is updated.
                    CheckInData checkInData1 = new Gson().fromJson(jsonObject.toString(), CheckInData.class);
                    checkInData1.setLocalID(checkInData.getLocalID());
                    checkInData1.setLocalVisitID(visitData.getLocalID());

                    db.updateCheckIN(checkInData1, 0);
                    // The queue key is "VCO" plus the record's local ID; the timeout queue also
                    // stores the record and visit local IDs and a type label.
                    if (isCheckOutFromException) {
                        db.insertInMasterForTimeout("", jsonObject1.toString(), "VCO" + checkInData.getLocalID(), "POST", 142, checkInData.getLocalID(), visitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");
                    } else {
                        db.insertInMaster("", jsonObject1.toString(), "VCO" + checkInData.getLocalID(), "POST", 142);
                    }

                    UIUtils.appendLogCsv("Visit Thread", "on Manual CheckOut button", "No Internet: visit Check-OUT has been saved in Offline", UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                    toast(getString(R.string.you_are_checkout_manually_offline_once_internet));


                    // Resets the list row and triggers the list refresh, as an online check-out
                    // does.
                    afterCheckIN(false);

                    if (isCheckOutFromException) {
                        UIUtils.setAlarmForFailEntry(getActivity());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        dialogBuilder.create();
        dialogBuilder.show();

    }
}
