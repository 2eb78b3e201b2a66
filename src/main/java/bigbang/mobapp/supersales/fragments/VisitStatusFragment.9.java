package bigbang.mobapp.supersales.fragments;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import bigbang.mobapp.supersales.AddCustomerProfileActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.VisitThreadActivity;
import bigbang.mobapp.supersales.results.EventReminder;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.TempCustomerDIO;
import bigbang.mobapp.supersales.results.VisitData;
import bigbang.mobapp.supersales.results.VisitStatusList;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.AlarmReceiver;
import bigbang.mobapp.supersales.utils.UIUtils;

import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VisitStatusFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The next action ID defaults to 2 and is sent as NextActionID in the unplanned visit request.
     */
    private int nextActionID = 2;
    int visitID = 0;
    /**
     * Only from == 0 leads finishProcess to open the visit thread screen.
     */
    int from = 0;
    String strNextActionTime = "";
    private PlannedVisitData visitData;

    /**
     * Sends a planned visit to the server. On success it saves the returned visit locally and
     * schedules its reminder alarms. If no body comes back or the call fails, it keeps the visit
     * on the device and queues it for a later retry.
     */
    private void addPlannedVisit(final String addJSON, String productJSON, final boolean isCloseVisit) {
        try {
            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getActivity()).addEditVisit(addJSON, productJSON, null,
                    session.getUserID(), session.getTokenID()), new Callback<VisitData>() {
                @Override
                public void onResponse(Call<VisitData> call, Response<VisitData> response) {
                    VisitData resource = response.body();
                    if (resource != null) {
                        // The status is matched ignoring case: "Success", "Error" or "Invalid
                        // Token". Any other status falls through with no action.
                        if (resource.getStatus().equalsIgnoreCase("Success")) {

                            // The visit's product rows are deleted before the visit is written
                            // again from the server copy.
                            db.deleteVisitProduct(resource.getData().getID());
                            int insertVisitID = db.insertVisit(resource.getData());

                            toast(resource.getMessage());
                            dismiss();
                            closeVisit(1);
                            PlannedVisitData visitData = resource.getData();
                            visitData.setLocalID(insertVisitID);
                            // Alarms are set only when the server returned a non-empty next action
                            // time.
                            if (resource.getData().getNextActionTime() != null && resource.getData()
                                    .getNextActionTime().length() > 0) {
                                setting = session.getAdvanceSettings();
                                // The server sends the next action time in UTC, so it is converted
                                // to local time before the lead time is taken off. For example, a
                                // next action at 15:00 local with a first lead of 30 minutes gives
                                // an alarm at 14:30.
                                Date alarm = UIUtils.parseLocalDate(UIUtils
                                        .utcToLocalTime(resource.getData().getNextActionTime()))
                                        .minusMinutes(setting.getInvoiceReminderFirst())
                                        .toDate();
                                Date currentDate = new Date();
                                // Only a reminder time that is now or still ahead is stored and
                                // scheduled; a time already past is skipped with no record.
                                if (currentDate.before(alarm) || currentDate.equals(alarm)) {
                                    EventReminder eventReminder = new EventReminder();
                                    // The event ID prefix tells apart the three alarms of one
                                    // visit: PVF for the first reminder, PVS for the second and
                                    // PVM for the missed action.
                                    eventReminder.setEventID("PVF" + visitData.getID());
                                    eventReminder.setEventType("Visit");
                                    eventReminder.setUserID(visitData.getReAssigned());
                                    eventReminder.setEventMsg("Your next action for Customer " + db.getCustomerName(visitData.getCustomerID()) + " for Planned Visit No. " + visitData.getSeriesPrefix() + visitData.getSeriesPostfix()
                                            + " is at " + UIUtils.getFormattedTimeFromUTC(resource.getData().getNextActionTime(), getActivity()));
                                    eventReminder.setEventDateTime(alarm.toString());
                                    Random random = new Random();
                                    // Each reminder gets its own random request code because the
                                    // intents share target and action, and extras do not count
                                    // when Android matches PendingIntents; with a fixed code a
                                    // later reminder would replace the earlier alarm instead of
                                    // adding one.
                                    int alarmID = random.nextInt(Integer.MAX_VALUE);
                                    eventReminder.setAlarmID(alarmID);
                                    db.insertReminder(eventReminder);
                                    Calendar cal = Calendar.getInstance();
                                    cal.setTime(alarm);
                                    try {
                                        Intent intent = new Intent(getActivity(), AlarmReceiver.class);
                                        intent.putExtra("Reminder", eventReminder);
                                        intent.setAction("salespro.reminder");
                                        PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(),
                                                alarmID, intent, 0);
                                        AlarmManager manager = (AlarmManager) getActivity()
                                                .getSystemService(Context.ALARM_SERVICE);
                                        // The alarm fires ten seconds after the computed reminder
                                        // time; RTC_WAKEUP wakes the device, and the stored
                                        // reminder time does not include this offset.
                                        manager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis() + 10000, pendingIntent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The second reminder is added only when the visit reminder
                                // setting is 2; the first reminder and the missed alarm do not
                                // depend on it.
                                if (setting.getVisitReminder() == 2) {
                                    Date alarm1 = UIUtils.parseLocalDate(UIUtils
                                            .utcToLocalTime(resource.getData().getNextActionTime()))
                                            .minusMinutes(setting.getInvoiceReminderSecond())
                                            .toDate();
                                    Date currentDate1 = new Date();
                                    if (currentDate1.before(alarm1) || currentDate1.equals(alarm1)) {
                                        EventReminder eventReminder = new EventReminder();
                                        eventReminder.setEventID("PVS" + visitData.getID());
                                        eventReminder.setEventType("Visit");
                                        eventReminder.setUserID(visitData.getReAssigned());
                                        eventReminder.setEventMsg("Your next action for Customer " + db.getCustomerName(visitData.getCustomerID()) + " for Planned Visit No. " + visitData.getSeriesPrefix() + visitData.getSeriesPostfix()
                                                + " is at " + UIUtils.getFormattedTimeFromUTC(resource.getData().getNextActionTime(), getActivity()));
                                        eventReminder.setEventDateTime(alarm1.toString());
                                        Random random = new Random();
                                        // A new random request code keeps this second reminder's
                                        // alarm apart from the first one set above for the same
                                        // visit.
                                        int alarmID = random.nextInt(Integer.MAX_VALUE);
                                        eventReminder.setAlarmID(alarmID);
                                        db.insertReminder(eventReminder);
                                        Calendar cal = Calendar.getInstance();
                                        cal.setTime(alarm1);
                                        try {
                                            Intent intent = new Intent(getActivity(), AlarmReceiver.class);
                                            intent.putExtra("Reminder", eventReminder);
                                            intent.setAction("salespro.reminder");
                                            PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(),
                                                    alarmID, intent, 0);
                                            AlarmManager manager = (AlarmManager) getActivity()
                                                    .getSystemService(Context.ALARM_SERVICE);
                                            manager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis() + 10000, pendingIntent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // The missed alarm is set after the action time, not before it.
                                // For example, a next action at 15:00 with a missed delay of 15
                                // minutes fires at 15:15.
                                Date missedDate = UIUtils.parseLocalDate(UIUtils
                                        .utcToLocalTime(resource.getData().getNextActionTime()))
                                        .plusMinutes(setting.getVisitReminderMissed())
                                        .toDate();
                                Date currentDate2 = new Date();
                                if (currentDate2.before(missedDate) || currentDate2.equals(missedDate)) {
                                    EventReminder eventReminder = new EventReminder();
                                    eventReminder.setEventID("PVM" + visitData.getID());
                                    eventReminder.setEventType("Visit");
                                    eventReminder.setUserID(visitData.getReAssigned());
                                    eventReminder.setEventMsg("Your next action for Customer " + db.getCustomerName(visitData.getCustomerID()) + " for Planned Visit No. " + visitData.getSeriesPrefix() + visitData.getSeriesPostfix()
                                            + " is missed");
                                    eventReminder.setEventDateTime(missedDate.toString());
                                    Random random = new Random();
                                    // A new random request code keeps the missed-action alarm
                                    // apart from the two reminders set before it.
                                    int alarmID = random.nextInt(Integer.MAX_VALUE);
                                    eventReminder.setAlarmID(alarmID);
                                    db.insertReminder(eventReminder);
                                    Calendar cal = Calendar.getInstance();
                                    cal.setTime(missedDate);
                                    try {
                                        Intent intent = new Intent(getActivity(), AlarmReceiver.class);
                                        intent.putExtra("Reminder", eventReminder);
                                        intent.setAction("salespro.reminder");
                                        PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(),
                                                alarmID, intent, 0);
                                        AlarmManager manager = (AlarmManager) getActivity()
                                                .getSystemService(Context.ALARM_SERVICE);
                                        manager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis() + 10000, pendingIntent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            finishProcess(isCloseVisit);
                        } else if (resource.getStatus().equalsIgnoreCase("Error")) {
                            toast(resource.getMessage());
                            dismiss();
                        } else if (resource.getStatus().equalsIgnoreCase("Invalid Token")) {
                            dismiss();
                            // An invalid token ends the session.
                            session.logoutUser();
                        }
                    } else {
                        // No response body: keep the visit locally and queue it for a later retry
                        UIUtils.appendLogCsv("VisitStatusFragment", "on Save button", "API Failed or Time Out / Server down",
                                UIUtils.getCurrentTime(), getActivity());
                        JSONObject object = new JSONObject();
                        try {
                            JSONObject jsonObject = new JSONObject(addJSON);
                            // Here the assignee is taken from the visit held by the fragment;
                            // onFailure uses the logged-in user instead.
                            jsonObject.put("ReAssigned", visitData.getReAssigned());
                            object.put("addUpdateVisitJson", jsonObject.toString());
                            object.put("addUpdateVisitProductJson", productJSON.toString());
                            Gson gson = new Gson();
                            // This local variable hides the field of the same name. From here on,
                            // the field is reached only through VisitStatusFragment.this.
                            PlannedVisitData visitData = gson.fromJson(jsonObject.toString(), PlannedVisitData.class);
                            try {
                                // The creation time is built in local "dd-MM-yyyy hh:mm a" form
                                // with Locale.US so the AM/PM marker stays in English for
                                // localToUTC. If that conversion throws, the visit is stored
                                // without a creation time.
                                SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                SimpleDateFormat timeFormatter = new SimpleDateFormat("hh:mm a", Locale.US);
                                Calendar cal = Calendar.getInstance();
                                String strCurrent = dateFormatter.format(cal.getTime()) + " " +
                                        timeFormatter.format(cal.getTime());
                                visitData.setCreatedTime(UIUtils.localToUTC(strCurrent));

                            } catch (Exception e) {
                                Log.e("AddPlannedVisit", "Exception ==> " + e);
                            }
                            // The local row ID returned here forms the queue key ("PVA" plus the
                            // ID), so the insert has to come before the queue entry.
                            int localID = db.insertVisit(visitData);
                            visitData.setLocalID(localID);
                            Log.e("Add Visit", "Insert in Master, localID ==" + localID);
                            // A customer ID of 0 means the customer exists only on the device. In
                            // that case the queue entry also records the customer's local ID, so
                            // it can be matched once that customer is synced.
                            if (VisitStatusFragment.this.visitData.getCustomerID() == 0) {
                                Log.e("AddPlanVisit", "localID=" + VisitStatusFragment.this.visitData.getCustomerLocalID());
                                db.insertInMasterForTimeout("", object.toString(), "PVA" + localID, "POST",
                                        124, localID, VisitStatusFragment.this.visitData.getCustomerLocalID(), "VISIT");
                            } else {
                                db.insertInMasterForTimeout("", object.toString(), "PVA" + localID, "POST",
                                        124, localID, 0, "VISIT");
                            }
                            UIUtils.appendLogCsv("Add Visit", "on Save button", "API Failed or Time Out and Visit saved offline",
                                    UIUtils.getCurrentTime(), getActivity());
                            longToast(getString(R.string.connection_time_out_so_data));
                            toast(getString(R.string.visit_has_been_added));
                            // The alarm scheduled here is for later handling of the entries queued
                            // for offline retry.
                            UIUtils.setAlarmForFailEntry(getActivity());
                            dismiss();
                            finishProcess(isCloseVisit);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        dismiss();
                    }
                }

                @Override
                public void onFailure(Call<VisitData> call, Throwable t) {
                    UIUtils.appendLogCsv("AddDirectVisit", "on Save button", "API Failed or Time Out",
                            UIUtils.getCurrentTime(), getActivity());
                    JSONObject object = new JSONObject();
                    try {
                        JSONObject jsonObject = new JSONObject(addJSON);
                        // When the call fails, the logged-in user is recorded as the assignee.
                        jsonObject.put("ReAssigned", session.getUserID());
                        object.put("addUpdateVisitJson", jsonObject.toString());
                        object.put("addUpdateVisitProductJson", productJSON.toString());
                        Gson gson = new Gson();
                        PlannedVisitData visitData = gson.fromJson(jsonObject.toString(), PlannedVisitData.class);
                        try {
                            SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                            SimpleDateFormat timeFormatter = new SimpleDateFormat("hh:mm a", Locale.US);
                            Calendar cal = Calendar.getInstance();
                            String strCurrent = dateFormatter.format(cal.getTime()) + " " +
                                    timeFormatter.format(cal.getTime());
                            visitData.setCreatedTime(UIUtils.localToUTC(strCurrent));

                        } catch (Exception e) {
                            Log.e("AddPlannedVisit", "Exception ==> " + e);
                        }
                        int localID = db.insertVisit(visitData);
                        visitData.setLocalID(localID);
                        Log.e("Add Visit", "Insert in Master, localID ==" + localID);
                        if (VisitStatusFragment.this.visitData.getCustomerID() == 0) {
                            Log.e("AddPlanVisit", "localID=" + VisitStatusFragment.this.visitData.getCustomerLocalID());
                            // The request body is queued as a JSON string with two keys, the visit
                            // JSON and the product JSON, so both can be sent again together.
                            db.insertInMasterForTimeout("", object.toString(), "PVA" + localID, "POST",
                                    124, localID, VisitStatusFragment.this.visitData.getCustomerLocalID(), "VISIT");
                        } else {
                            db.insertInMasterForTimeout("", object.toString(), "PVA" + localID, "POST",
                                    124, localID, 0, "VISIT");
                        }
                        UIUtils.appendLogCsv("VisitstatusFragment", "on Save button", "API Failed or Time Out and Visit saved offline",
                                UIUtils.getCurrentTime(), getActivity());
                        longToast(getString(R.string.connection_time_out_so_data));
                        toast(getString(R.string.visit_has_been_added));
                        UIUtils.setAlarmForFailEntry(getActivity());
                        dismiss();
                        finishProcess(isCloseVisit);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadPictureFragment() {

    }

    /**
     * Sends an unplanned visit together with a new customer built from the visit's temporary
     * customer object. Unlike addPlannedVisit, nothing is saved offline if the call fails; the
     * user only sees a timeout message.
     */
    private void callAddUnPlannedVisitAPI(VisitStatusList visitStatus, final boolean isCloseVisit) {
        try {
            JSONArray product = new JSONArray();
            JSONObject planVisit = new JSONObject();
            try {
                // Visit type 2 marks the visit as unplanned.
                planVisit.put("VisitTypeID", 2); //Unplanned
                planVisit.put("CompanyID", session.getCompanyID());
                planVisit.put("NextActionID", nextActionID);
                planVisit.put("CreatedBy", session.getUserID());
                // Conclusion is sent only when it is non-empty; otherwise the key is left out.
                if (visitData.getConclusion() != null && visitData.getConclusion().length() > 0) {
                    planVisit.put("Conclusion", visitData.getConclusion());
                }
                // The original next action time and assignee are sent alongside the current
                // values, and both start equal here.
                planVisit.put("NextActionTime", strNextActionTime);
                planVisit.put("OriginalNextActionTime", strNextActionTime);
                planVisit.put("OriginalAssignee", visitData.getReAssigned());
                planVisit.put("CompanyID", session.getCompanyID());
                // The series prefix is always sent empty, while the postfix comes from the visit.
                planVisit.put("SeriesPrefix", "");
                planVisit.put("SeriesPostfix", visitData.getSeriesPostfix());
                planVisit.put("TempCustomerID", visitData.getTempCustomerID());
                Log.d("JSON Object", "" + planVisit);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JSONObject customer = new JSONObject();
            try {
                // Every customer field is read from the visit's temporary customer object, so that
                // object must be set before this method is called.
                customer.put("CustomerName", visitData.getTempCustomerObj().getCustomerName());
                customer.put("MobileNo", visitData.getTempCustomerObj().getMobileNo());
                customer.put("CompanyTypeID", visitData.getTempCustomerObj().getCompanyTypeID());
                customer.put("ContactFirstName", visitData.getTempCustomerObj().getContactFirstName());
                customer.put("ContactLastName", visitData.getTempCustomerObj().getContactLastName());
                customer.put("ContactNo", visitData.getTempCustomerObj().getContactNo());
                customer.put("EmailID", visitData.getTempCustomerObj().getEmailID());
                customer.put("AddressLine1", visitData.getTempCustomerObj().getAddressLine1());
                customer.put("AddressLine2", visitData.getTempCustomerObj().getAddressLine2());
                customer.put("City", visitData.getTempCustomerObj().getCity());
                customer.put("Country", visitData.getTempCustomerObj().getCountry());
                customer.put("State", visitData.getTempCustomerObj().getState());
                customer.put("Pincode", visitData.getTempCustomerObj().getPincode());
                customer.put("Lattitude", visitData.getTempCustomerObj().getLattitude());
                customer.put("Longitude", visitData.getTempCustomerObj().getLongitude());
                Log.d("JSON Object", "Customer JSON==> " + customer);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            showProgressbar("Add Cold Call Visit");
            // The long-task client is used for this call, while addPlannedVisit uses the standard
            // one.
            RetrofitAPICommons.enqueue(RetrofitClient.getSalesProLongTask(getActivity()).addEditVisit(planVisit.toString(),
                    product.toString(), customer.toString(), session.getUserID(), session.getTokenID()),
                    new Callback<VisitData>() {
                        @Override
                        public void onResponse(Call<VisitData> call, Response<VisitData> response) {
                            VisitData resource = response.body();
                            // A missing body only shows a timeout message; nothing is saved
                            // locally.
                            if (resource == null) {
                                dismiss();
                                longToast(getString(R.string.connection_timeout));
                                return;
                            }
                            if (resource.getStatus().equalsIgnoreCase("Success")) {
                                toast(resource.getMessage());
                                dismiss();

                                closeVisit(2);

                                // When the setting is 1, the customer profile screen opens with
                                // the server's temporary customer ID. The details the user typed
                                // are copied onto that object so the form is already filled in.
                                if (session.getAdvanceSettings().getCustomerProfileInUnplannedVisit() == 1) {
                                    Intent intent = new Intent(getActivity(), AddCustomerProfileActivity.class);
                                    intent.putExtra("VisitID", resource.getData().getID());
                                    TempCustomerDIO tempCustomerDIO = resource.getData().getTempCustomerObj();
                                    tempCustomerDIO.setTempCustomerID(resource.getData().getTempCustomerID());
                                    tempCustomerDIO.setCustomerName(visitData.getTempCustomerObj().getCustomerName());
                                    tempCustomerDIO.setMobileNo(visitData.getTempCustomerObj().getMobileNo());
                                    tempCustomerDIO.setAddressLine1(visitData.getTempCustomerObj().getAddressLine1());
                                    tempCustomerDIO.setAddressLine2(visitData.getTempCustomerObj().getAddressLine2());
                                    tempCustomerDIO.setCity(visitData.getTempCustomerObj().getCity());
                                    tempCustomerDIO.setState(visitData.getTempCustomerObj().getState());
                                    tempCustomerDIO.setPincode(visitData.getTempCustomerObj().getPincode());
                                    tempCustomerDIO.setCountry(visitData.getTempCustomerObj().getCountry());
                                    tempCustomerDIO.setLattitude(visitData.getTempCustomerObj().getLattitude());
                                    tempCustomerDIO.setLongitude(visitData.getTempCustomerObj().getLongitude());
                                    tempCustomerDIO.setCompanyTypeID(visitData.getTempCustomerObj().getCompanyTypeID());
                                    tempCustomerDIO.setContactFirstName(visitData.getTempCustomerObj().getContactFirstName());
                                    tempCustomerDIO.setContactLastName(visitData.getTempCustomerObj().getContactLastName());
                                    tempCustomerDIO.setContactNo(visitData.getTempCustomerObj().getContactNo());
                                    intent.putExtra("tempCustomer", tempCustomerDIO);
                                    startActivity(intent);
                                    finishProcess(isCloseVisit);
                                } else {
                                    dismiss();
                                    finishProcess(isCloseVisit);
                                }
                                finishProcess(isCloseVisit);
                            } else if (resource.getStatus().equalsIgnoreCase("Error")) {
                                toast(resource.getMessage());
                            } else if (resource.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                            dismiss();
                        }

                        @Override
                        public void onFailure(Call<VisitData> call, Throwable t) {
                            dismiss();
                            longToast(getString(R.string.connection_timeout));
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * Pops this fragment and finishes the host activity. The visit thread screen is opened only
     * when from is 0 and the visit was closed.
     */
    private void finishProcess(boolean isClosed) {
        // getActivity() must not be null here; this can be called from network callbacks after the
        // fragment has been detached.
        getActivity().getSupportFragmentManager().popBackStack();
        getActivity().finish();
        if (from == 0 && isClosed) {
            Intent intent = new Intent(getActivity(), VisitThreadActivity.class);
            intent.putExtra("Edit", "yes");
            intent.putExtra("History", false);
            // The visit data and visit ID passed here are the fragment's fields, not the server
            // response.
            intent.putExtra("visit_detail", visitData);
            intent.putExtra("ID", visitID);
            getActivity().startActivity(intent);
        }
    }

    private void closeVisit(int visitType) {

    }
}
