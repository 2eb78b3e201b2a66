/*
 * Turns one incoming visit notification into local visit data and scheduled reminder alarms.
 * callVisitAPI first filters the notification by visit type, then by transaction ID, then by
 * assignee status. Most paths post the notification's ID to the planned-visits endpoint. The
 * callback then writes the returned visits, and the customer details if they are not mapped yet,
 * into the local database. It takes the first returned visit's next action time and the session's
 * advance settings, saves EventReminder rows and registers matching RTC_WAKEUP alarms that
 * broadcast to AlarmReceiver. An assignee status of 3 deletes the visit locally instead, and an
 * "Invalid Token" reply logs the session out.
 */
package bigbang.mobapp.supersales.fragments;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import bigbang.mobapp.supersales.results.AdvanceSetting;
import bigbang.mobapp.supersales.results.EventReminder;
import bigbang.mobapp.supersales.results.NotificationDetail;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.PlannedVisitListDIO;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.AlarmReceiver;
import bigbang.mobapp.supersales.utils.UIUtils;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The shown behaviour is the notification handling in callVisitAPI and its callbacks. db and
 * session are not declared here, so they come from BaseFragment or an ancestor, and every step
 * that uses them expects them to be ready when it runs. Nearly every step also calls getActivity()
 * for a context, so handling relies on the fragment still being attached when the method and,
 * later, its callbacks run.
 */
public class SalesPlanFragment extends BaseFragment implements View.OnClickListener  {

    /**
     * Taken from the runtime class name, so a subclass writes its trace entries under its own
     * name. It is the first argument of every appendLogCsv call in the method and its callbacks.
     */
    private String TAG = getClass().getSimpleName();
    private DateTime date;

    /**
     * Handles one NotificationDetail and returns before any network reply arrives; all storing and
     * scheduling happen in the callbacks. Visit type 2 is dropped. A transaction ID containing
     * VTO, VTU or VUS fetches the visit and sets first and second reminders. One containing VTA or
     * VTR depends on assignee status: 3 deletes the visit, any other positive value fetches with
     * first and second reminders, and 0 or below also adds a missed reminder. Any other
     * transaction ID is only traced.
     */
    private void callVisitAPI(final NotificationDetail item) {
        // Covers choosing the path and building and enqueueing a request. For example, a null
        // getData() or getTransactionID() on the item throws a NullPointerException that lands
        // here, and the only result is a printed stack trace.
        try {
            // Type 2 skips everything, including the trace entry below, so such notifications
            // leave no record in the CSV log at all.
            if (item.getData().getVisitTypeID() != 2) {
                // Written before any branching, so every notification that is not type 2 appears
                // in the trace with its full toString, even when no transaction branch matches it.
                UIUtils.appendLogCsv(TAG, "get: 124", "Notification : " + item.toString(), UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                // These are substring tests, not prefix tests, and they are checked in order. An
                // ID that contains both VTO and VTA always takes this branch and never reaches the
                // VTA/VTR branch further down.
                if (item.getTransactionID().contains("VTO") || item.getTransactionID().contains("VTU") || item.getTransactionID().contains("VUS")) {
                    UIUtils.appendLogCsv(TAG, "get: 124", "Transaction ID  : VTO or VTU or VUS", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                    // The request body is the same on all three fetch paths: ID is the
                    // notification's getOnlyID, and CreatedBy and CompanyID come from the session.
                    // It is sent as a JSON string, with the session user and token IDs as separate
                    // arguments.
                    JSONObject paramJsonObject = new JSONObject();
                    // JSONObject.put throws JSONException only for a null key or a non-finite
                    // number. In that case the catch at the end of this block prints it, and no
                    // request is built or enqueued.
                    try {
                        paramJsonObject.put("ID", item.getOnlyID());
                        paramJsonObject.put("CreatedBy", session.getUserID());
                        paramJsonObject.put("CompanyID", session.getCompanyID());
                        UIUtils.appendLogCsv(TAG, "get: 124","API Parameter: " + paramJsonObject.toString(), UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                        // getSalesPro builds the API interface from the activity context, and
                        // getPlannedVisits only creates the Call here. Nothing is sent until it is
                        // enqueued on the next line.
                        Call<PlannedVisitListDIO> call = RetrofitClient.getSalesPro(getActivity()).getPlannedVisits(paramJsonObject.toString(), session.getUserID(), session.getTokenID());
                        // The results are handled only inside this Callback. Nothing that follows
                        // in callVisitAPI reads them, so callers cannot observe whether the visit
                        // was stored or any alarm was set.
                        RetrofitAPICommons.enqueue(call, new Callback<PlannedVisitListDIO>() {
                            // Handles the reply for the VTO/VTU/VUS path. Its steps run in a fixed
                            // order: store the visits, store the customer, then build the
                            // reminders. Within each reminder, the database row is written before
                            // the alarm is registered.
                            @Override
                            public void onResponse(Call<PlannedVisitListDIO> call, Response<PlannedVisitListDIO> apiResponse) {
                                // Unlike the other two callbacks, this whole handler is wrapped in
                                // a try whose catch does nothing. Any exception here, such as a
                                // null status or a failing database call, ends handling with no
                                // log entry and no stack trace.
                                try {
                                    UIUtils.appendLogCsv(TAG, "get: 124", "API Response  1   : " + apiResponse, UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                    // Retrofit returns a null body for a non-2xx HTTP response or
                                    // a body that cannot be read. In that case nothing is stored
                                    // and no alarm is set.
                                    PlannedVisitListDIO plannedVisitListDIO = apiResponse.body();
                                    if (plannedVisitListDIO != null) {
                                        UIUtils.appendLogCsv(TAG, "get: 124", "API Response    2 : " + apiResponse, UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                        // The status is compared without regard to case. Only
                                        // "Success" leads to storing data, and the other statuses
                                        // are handled in the else-if at the end of the callback.
                                        if (plannedVisitListDIO.getStatus().equalsIgnoreCase("Success")) {
                                            ArrayList<PlannedVisitData> plannedVisitDataList = plannedVisitListDIO.getData();
                                            UIUtils.appendLogCsv(TAG, "get: 124", "API Response    3 : " + plannedVisitDataList, UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                            // A null or empty data list ends handling after the
                                            // trace entry. The visit rows, customer row and
                                            // reminders all need at least one element.
                                            if (plannedVisitDataList != null && plannedVisitDataList.size() > 0) {
                                                UIUtils.appendLogCsv(TAG, "get: 124", "API Response    4 :  before DB insert", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                                // The whole returned list is written, but the
                                                // customer check and every reminder below use only
                                                // element 0.
                                                db.insertVisits(plannedVisitDataList, false);
                                                UIUtils.appendLogCsv(TAG, "get: 124", "API Response    5 :  after DB insert", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                                // The first visit's customer details are inserted
                                                // only when that customer is not yet mapped locally,
                                                // so repeated notifications for the same customer do
                                                // not insert them again. This runs before the
                                                // reminder text is built, and that step checks the
                                                // mapping a second time.
                                                if (!db.isCustomerMapped(plannedVisitDataList.get(0).getCustomerID())) {
                                                    db.insertCustomersDetail(plannedVisitDataList.get(0).getCustomerDetails());
                                                }
                                                PlannedVisitData plannedVisitData = plannedVisitDataList.get(0);

                                                // With a null or empty next action time no reminder
                                                // is scheduled, although the visit and customer rows
                                                // above have already been stored.
                                                if (plannedVisitData.getNextActionTime() != null && plannedVisitData.getNextActionTime().length() > 0) {
                                                    AdvanceSetting advanceSetting = new AdvanceSetting();
                                                    // All reminder offsets come from the session's
                                                    // AdvanceSetting and are counted in minutes. The
                                                    // fresh AdvanceSetting on the line above is replaced
                                                    // by this value, so only the session's settings are
                                                    // used.
                                                    advanceSetting = session.getAdvanceSettings();

                                                    // The next action time arrives as UTC text. It is
                                                    // converted to local time text, parsed, and shifted
                                                    // back by the first-reminder offset. Example: a next
                                                    // action at 10:30 local with an offset of 15 gives a
                                                    // reminder time of 10:15.
                                                    Date remTime = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(plannedVisitData.getNextActionTime())).minusMinutes(advanceSetting.getVisitReminderFirst()).toDate();
                                                    // The reminder is set only while now is at or before
                                                    // its time. A reminder whose time has passed is
                                                    // skipped, not fired late. In the 10:15 example, a
                                                    // notification handled at 10:20 sets no first
                                                    // reminder, but a later second reminder may still be
                                                    // set.
                                                    Date currentDate = new Date();


                                                    //Start-------Alarm for First Reminder-----------
                                                    if (currentDate.before(remTime) || currentDate.equals(remTime)) {
                                                        int PendingRequestCode;
                                                        EventReminder eventReminder = new EventReminder();
                                                        // The event ID is the visit ID with the prefix PVF.
                                                        // The second reminder uses PVS, so the two rows for
                                                        // one visit have different event IDs.
                                                        String evtID = "PVF" + plannedVisitData.getID();
                                                        eventReminder.setEventID(evtID);
                                                        eventReminder.setEventType("Visit");
                                                        // The reminder is tagged with the visit's
                                                        // getReAssigned value, not the session's user ID.
                                                        eventReminder.setUserID(plannedVisitData.getReAssigned());
                                                        // Use the locally stored customer name when the customer is mapped
                                                        if (db.isCustomerMapped(plannedVisitData.getCustomerID())) {
                                                            // The visit number is the series prefix and postfix
                                                            // joined with no separator. The time shown is the
                                                            // next action time formatted from UTC, not the
                                                            // earlier reminder time, so a 10:15 reminder reads
                                                            // "is at" the 10:30 action.
                                                            String evtMsg = "Your next action for Customer " + db.getCustomerName(plannedVisitData.getCustomerID()) + " for Planned Visit No. " + plannedVisitData.getSeriesPrefix() + plannedVisitData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(plannedVisitData.getNextActionTime(), getActivity());
                                                            eventReminder.setEventMsg(evtMsg);
                                                        } else {
                                                            String evtMsg = "Your next action for Customer " + plannedVisitData.getCustomerName() + " for Planned Visit No. " + plannedVisitData.getSeriesPrefix() + plannedVisitData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(plannedVisitData.getNextActionTime(), getActivity());
                                                            eventReminder.setEventMsg(evtMsg);
                                                        }
                                                        // Stored as Date.toString() text in the device's
                                                        // default time zone. This is a different format from
                                                        // the UTC source field.
                                                        eventReminder.setEventDateTime(remTime.toString());
                                                        Random random = new Random();
                                                        // A random request code from 0 to Integer.MAX_VALUE
                                                        // - 1. Android treats PendingIntents with the same
                                                        // action, component and request code as one, and
                                                        // extras are not part of that match. Distinct codes
                                                        // therefore keep each reminder's broadcast separate.
                                                        // The same number is saved as the reminder's alarm
                                                        // ID.
                                                        PendingRequestCode = random.nextInt(Integer.MAX_VALUE);
                                                        eventReminder.setAlarmID(PendingRequestCode);

                                                        // The row is written before the alarm is registered.
                                                        // If registration below throws, its catch only
                                                        // prints the error and the row stays in the database
                                                        // without an alarm.
                                                        db.insertReminder(eventReminder);
                                                        Calendar cal = Calendar.getInstance();
                                                        // The Calendar only turns the reminder Date into
                                                        // epoch milliseconds for AlarmManager.
                                                        cal.setTime(remTime);
                                                        try {
                                                            Intent intent = new Intent(getActivity(), AlarmReceiver.class);
                                                            // The whole EventReminder is placed in the broadcast
                                                            // under the key "Reminder", so putExtra needs it to
                                                            // be Serializable or Parcelable. The explicit
                                                            // component plus the "salespro.reminder" action
                                                            // decide which receiver gets it.
                                                            intent.putExtra("Reminder", eventReminder);
                                                            intent.setAction("salespro.reminder");
                                                            // With flags 0, a matching PendingIntent that
                                                            // already exists is reused with its original extras.
                                                            // The random request code makes such a match
                                                            // unlikely.
                                                            PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), PendingRequestCode, intent, 0);

                                                            AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                                                            // RTC_WAKEUP counts in wall-clock time and wakes the
                                                            // device. The trigger is 10 seconds after the
                                                            // reminder time, so a 10:15 reminder is requested
                                                            // for 10:15:10.
                                                            alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis() + (10 * 1000), pendingIntent);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    //End-------Alarm for First Reminder-----------


                                                    //Start-------Alarm for Second Reminder-----------
                                                    // Check advance settings for second reminder and add accordingly
                                                    if (advanceSetting.getVisitReminder() == 2) {
                                                        // Derived like the first reminder but with the
                                                        // second offset: a next action at 10:30 with an
                                                        // offset of 5 gives 10:25. This does not depend on
                                                        // whether the first reminder was set, so a late
                                                        // notification can get only this one.
                                                        Date remTimeSecond = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(plannedVisitData.getNextActionTime())).minusMinutes(advanceSetting.getVisitReminderSecond()).toDate();
                                                        Date currentDateSecond = new Date();


                                                        // Same rule as the first reminder: it is skipped if
                                                        // its time has already passed.
                                                        if (currentDateSecond.before(remTimeSecond) || currentDateSecond.equals(remTimeSecond)) {
                                                            EventReminder eventReminderSecond = new EventReminder();
                                                            // The PVS prefix keeps this row's event ID apart
                                                            // from the PVF row of the same visit.
                                                            String evtIDSecond = "PVS" + plannedVisitData.getID();
                                                            eventReminderSecond.setEventID(evtIDSecond);
                                                            eventReminderSecond.setEventType("Visit");
                                                            eventReminderSecond.setUserID(plannedVisitData.getReAssigned());
                                                            // Use the locally stored customer name when the customer is mapped

                                                            if (db.isCustomerMapped(plannedVisitData.getCustomerID())) {
                                                                // The text is identical to the first reminder's, so
                                                                // the two reminders differ only in ID, stored time
                                                                // and alarm code.
                                                                String evtMsgSecond = "Your next action for Customer " + db.getCustomerName(plannedVisitData.getCustomerID()) + " for Planned Visit No. " + plannedVisitData.getSeriesPrefix() + plannedVisitData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(plannedVisitData.getNextActionTime(), getActivity());
                                                                eventReminderSecond.setEventMsg(evtMsgSecond);
                                                            } else {
                                                                String evtMsgSecond = "Your next action for Customer " + plannedVisitData.getCustomerName() + " for Planned Visit No. " + plannedVisitData.getSeriesPrefix() + plannedVisitData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(plannedVisitData.getNextActionTime(), getActivity());
                                                                eventReminderSecond.setEventMsg(evtMsgSecond);
                                                            }
                                                            eventReminderSecond.setEventDateTime(remTimeSecond.toString());

                                                            Random randomSecond = new Random();
                                                            // Uses its own random code, so this alarm does not
                                                            // replace the first one even though both intents
                                                            // share the action, component and extra key.
                                                            int PendingRequestCodeSecond = randomSecond.nextInt(Integer.MAX_VALUE);
                                                            eventReminderSecond.setAlarmID(PendingRequestCodeSecond);

                                                            // As with the first reminder, the row is saved
                                                            // before the alarm is registered and stays even if
                                                            // registration fails.
                                                            db.insertReminder(eventReminderSecond);

                                                            Calendar calSecond = Calendar.getInstance();
                                                            calSecond.setTime(remTimeSecond);
                                                            try {
                                                                Intent intentSecond = new Intent(getActivity(), AlarmReceiver.class);
                                                                intentSecond.putExtra("Reminder", eventReminderSecond);
                                                                intentSecond.setAction("salespro.reminder");
                                                                PendingIntent pendingIntentSecond = PendingIntent.getBroadcast(getActivity(), PendingRequestCodeSecond, intentSecond, 0);

                                                                AlarmManager alarmManagerSecond = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                                                                // The same 10-second delay applies here: for 10:25
                                                                // the broadcast is requested for 10:25:10.
                                                                alarmManagerSecond.set(AlarmManager.RTC_WAKEUP, calSecond.getTimeInMillis() + (10 * 1000), pendingIntentSecond);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }
                                                    //End-------Alarm for Second Reminder-----------
                                                }
                                            }
                                        } else if (!plannedVisitListDIO.getStatus().equalsIgnoreCase("Error")) {
                                            // Reached for any status other than "Success" or
                                            // "Error". Only "Invalid Token" does anything, by
                                            // logging the session out, and every other status is
                                            // ignored.
                                            if (plannedVisitListDIO.getStatus().equalsIgnoreCase("Invalid Token")) {
                                                session.logoutUser();
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }

                            // A network or conversion failure is neither retried nor traced, so
                            // the notification then leaves no visit row, reminder row or alarm.
                            @Override
                            public void onFailure(Call<PlannedVisitListDIO> call, Throwable t) {
                            }
                        });
                    } catch (JSONException je) {
                        // Only failures in building the JSON body land here. Errors from the
                        // request itself are delivered to onFailure.
                        je.printStackTrace();
                    }
                } else if (item.getTransactionID().contains("VTA") || item.getTransactionID().contains("VTR")) {
                    // From here the path depends on assignee status: 3 deletes, any other positive
                    // value fetches with first and second reminders, and 0 or below fetches and
                    // also adds a missed reminder.
                    UIUtils.appendLogCsv(TAG, "get: 124", "Transaction ID  : VTA or VTR", UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                    if (item.getData().getAssigneeStatus() > 0) {
                        if (item.getData().getAssigneeStatus() == 3) {
                            // Traced with Log.e as well as the CSV log. The message labels status
                            // 3 as ReAssign and prints getOnlyID, the same key the delete uses.
                            Log.e("Visit", "ReAssign, TransactionID==" + item.getOnlyID());
                            // Only the local visit data is removed. No server call is made, and
                            // this method does not touch reminder rows or alarms already
                            // registered for the visit.
                            db.deleteVisitData(item.getOnlyID());
                            UIUtils.appendLogCsv(TAG, "get: 124", "Delete Visit Data", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                        } else {
                            // Any positive assignee status other than 3 builds the same request
                            // body as the first path and gets first and second reminders, but no
                            // missed reminder.
                            try {
                                JSONObject paramJsonObject = new JSONObject();
                                paramJsonObject.put("ID", item.getOnlyID());
                                paramJsonObject.put("CreatedBy", session.getUserID());
                                paramJsonObject.put("CompanyID", session.getCompanyID());
                                UIUtils.appendLogCsv(TAG, "get: 124", "Assign Visit> API Parameter: " + paramJsonObject.toString(), UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                                Call<PlannedVisitListDIO> call = RetrofitClient.getSalesPro(getActivity()).getPlannedVisits(paramJsonObject.toString(), session.getUserID(), session.getTokenID());
                                RetrofitAPICommons.enqueue(call, new Callback<PlannedVisitListDIO>() {
                                    // Unlike the first callback, this handler has no surrounding
                                    // try, so an exception here propagates out of onResponse
                                    // instead of being dropped.
                                    @Override
                                    public void onResponse(Call<PlannedVisitListDIO> call, Response<PlannedVisitListDIO> apiResponse) {
                                        UIUtils.appendLogCsv(TAG, "get: 124", "API Response   1 : " + apiResponse, UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                                        PlannedVisitListDIO plannedVisitListDIO = apiResponse.body();
                                        // A null body, for example from a non-2xx reply, ends
                                        // handling without storing anything.
                                        if (plannedVisitListDIO != null) {
                                            UIUtils.appendLogCsv(TAG, "get: 124", "API Response   2 : " + apiResponse, UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                            if (plannedVisitListDIO.getStatus().equalsIgnoreCase("Success")) {
                                                ArrayList<PlannedVisitData> plannedVisitDataList = plannedVisitListDIO.getData();
                                                UIUtils.appendLogCsv(TAG, "get: 124", "API Response   3 : " + plannedVisitDataList, UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                                if (plannedVisitDataList != null && plannedVisitDataList.size() > 0) {
                                                    UIUtils.appendLogCsv(TAG, "get: 124", "API Response   4 :  Before insert", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                                    // The storing steps match the first path: the whole
                                                    // list goes in, and only element 0 is used
                                                    // afterwards.
                                                    db.insertVisits(plannedVisitDataList, false);
                                                    UIUtils.appendLogCsv(TAG, "get: 124", "API Response   5 :  After insert", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                                    if (!db.isCustomerMapped(plannedVisitDataList.get(0).getCustomerID())) {
                                                        db.insertCustomersDetail(plannedVisitDataList.get(0).getCustomerDetails());
                                                    }
                                                    PlannedVisitData plannedVisitData = plannedVisitDataList.get(0);

                                                    if (plannedVisitData.getNextActionTime() != null && plannedVisitData.getNextActionTime().length() > 0) {
                                                        // Read straight from the session. All offsets below
                                                        // come from this one object.
                                                        AdvanceSetting advanceSetting = session.getAdvanceSettings();

                                                        Date remTime = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(plannedVisitData.getNextActionTime())).minusMinutes(advanceSetting.getVisitReminderFirst()).toDate();
                                                        // Example with a first offset of 30: a next action
                                                        // at 14:00 local gives 13:30. If now is 13:00 the
                                                        // reminder is set and the broadcast is requested for
                                                        // 13:30:10. If now is 13:45, it is skipped.
                                                        Date currentDate = new Date();


                                                        //Start-------Alarm for First Reminder-----------
                                                        if (currentDate.before(remTime) || currentDate.equals(remTime)) {
                                                            int PendingRequestCode;
                                                            EventReminder eventReminder = new EventReminder();

                                                            // Same PVF prefix as the first path, so the same
                                                            // visit handled on two paths produces the same event
                                                            // ID in two separate insert calls, each with its own
                                                            // random alarm code.
                                                            String evtID = "PVF" + plannedVisitData.getID();
                                                            eventReminder.setEventID(evtID);
                                                            eventReminder.setEventType("Visit");
                                                            eventReminder.setUserID(plannedVisitData.getReAssigned());
                                                            // Use the locally stored customer name when the customer is mapped
                                                            if (db.isCustomerMapped(plannedVisitData.getCustomerID())) {
                                                                String evtMsg = "Your next action for Customer " + db.getCustomerName(plannedVisitData.getCustomerID()) + " for Planned Visit No. " + plannedVisitData.getSeriesPrefix() + plannedVisitData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(plannedVisitData.getNextActionTime(), getActivity());
                                                                eventReminder.setEventMsg(evtMsg);
                                                            } else {
                                                                String evtMsg = "Your next action for Customer " + plannedVisitData.getCustomerName() + " for Planned Visit No. " + plannedVisitData.getSeriesPrefix() + plannedVisitData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(plannedVisitData.getNextActionTime(), getActivity());
                                                                eventReminder.setEventMsg(evtMsg);
                                                            }
                                                            eventReminder.setEventDateTime(remTime.toString());
                                                            Random random = new Random();
                                                            // The request code and the stored alarm ID are the
                                                            // same number, so the database row records which
                                                            // broadcast was registered.
                                                            PendingRequestCode = random.nextInt(Integer.MAX_VALUE);
                                                            eventReminder.setAlarmID(PendingRequestCode);

                                                            // Saved before scheduling, with the same ordering
                                                            // rule as in the first path.
                                                            db.insertReminder(eventReminder);
                                                            Calendar cal = Calendar.getInstance();
                                                            cal.setTime(remTime);
                                                            try {
                                                                Intent intent = new Intent(getActivity(), AlarmReceiver.class);
                                                                intent.putExtra("Reminder", eventReminder);
                                                                intent.setAction("salespro.reminder");
                                                                PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), PendingRequestCode, intent, 0);

                                                                AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                                                                // Requested 10 seconds after the computed reminder
                                                                // time, as on the other paths.
                                                                alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis() + (10 * 1000), pendingIntent);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                        //End-------Alarm for First Reminder-----------


                                                        //Start-------Alarm for Second Reminder-----------
                                                        // Check advance settings for second reminder and add accordingly
                                                        if (advanceSetting.getVisitReminder() == 2) {
                                                            // The second reminder is enabled only when
                                                            // getVisitReminder() is exactly 2. Any other value
                                                            // skips it, however the second offset is set.
                                                            Date remTimeSecond = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(plannedVisitData.getNextActionTime())).minusMinutes(advanceSetting.getVisitReminderSecond()).toDate();
                                                            Date currentDateSecond = new Date();


                                                            // A past second-reminder time is skipped
                                                            // independently of the first reminder's outcome.
                                                            if (currentDateSecond.before(remTimeSecond) || currentDateSecond.equals(remTimeSecond)) {

                                                                EventReminder eventReminderSecond = new EventReminder();
                                                                // The PVS prefix keeps this row distinct from the
                                                                // PVF row for the same visit.
                                                                String evtIDSecond = "PVS" + plannedVisitData.getID();
                                                                eventReminderSecond.setEventID(evtIDSecond);
                                                                eventReminderSecond.setEventType("Visit");
                                                                eventReminderSecond.setUserID(plannedVisitData.getReAssigned());
                                                                // Use the locally stored customer name when the customer is mapped

                                                                if (db.isCustomerMapped(plannedVisitData.getCustomerID())) {
                                                                    String evtMsgSecond = "Your next action for Customer " + db.getCustomerName(plannedVisitData.getCustomerID()) + " for Planned Visit No. " + plannedVisitData.getSeriesPrefix() + plannedVisitData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(plannedVisitData.getNextActionTime(), getActivity());
                                                                    eventReminderSecond.setEventMsg(evtMsgSecond);
                                                                } else {
                                                                    String evtMsgSecond = "Your next action for Customer " + plannedVisitData.getCustomerName() + " for Planned Visit No. " + plannedVisitData.getSeriesPrefix() + plannedVisitData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(plannedVisitData.getNextActionTime(), getActivity());
                                                                    eventReminderSecond.setEventMsg(evtMsgSecond);
                                                                }
                                                                eventReminderSecond.setEventDateTime(remTimeSecond.toString());

                                                                Random randomSecond = new Random();
                                                                // An independent random code, so the two alarms for
                                                                // one visit do not collapse into a single
                                                                // PendingIntent.
                                                                int PendingRequestCodeSecond = randomSecond.nextInt(Integer.MAX_VALUE);
                                                                eventReminderSecond.setAlarmID(PendingRequestCodeSecond);

                                                                db.insertReminder(eventReminderSecond);

                                                                Calendar calSecond = Calendar.getInstance();
                                                                calSecond.setTime(remTimeSecond);
                                                                try {
                                                                    Intent intentSecond = new Intent(getActivity(), AlarmReceiver.class);
                                                                    intentSecond.putExtra("Reminder", eventReminderSecond);
                                                                    intentSecond.setAction("salespro.reminder");
                                                                    PendingIntent pendingIntentSecond = PendingIntent.getBroadcast(getActivity(), PendingRequestCodeSecond, intentSecond, 0);

                                                                    AlarmManager alarmManagerSecond = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                                                                    // The trigger time is the second reminder time plus
                                                                    // 10 seconds.
                                                                    alarmManagerSecond.set(AlarmManager.RTC_WAKEUP, calSecond.getTimeInMillis() + (10 * 1000), pendingIntentSecond);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }

                                                            }
                                                        }
                                                        //End-------Alarm for Second Reminder-----------
                                                    }

                                                }
                                            } else if (!plannedVisitListDIO.getStatus().equalsIgnoreCase("Error")) {
                                                // The status rule is the same as in the first
                                                // callback: only "Invalid Token" logs the session
                                                // out, and "Error" and any other status are ignored.
                                                if (plannedVisitListDIO.getStatus().equalsIgnoreCase("Invalid Token")) {
                                                    session.logoutUser();
                                                }
                                            }
                                        }
                                    }

                                    // A failed request here is likewise silent, and nothing is
                                    // stored or scheduled.
                                    @Override
                                    public void onFailure(Call<PlannedVisitListDIO> call, Throwable t) {
                                    }
                                });
                            } catch (JSONException je) {
                                je.printStackTrace();
                            }
                        }
                    } else {
                        // Assignee status 0 or below is the only path that also schedules a
                        // missed-visit reminder after the action time, in addition to the first
                        // and second reminders.
                        try {
                            JSONObject paramJsonObject = new JSONObject();
                            paramJsonObject.put("ID", item.getOnlyID());
                            paramJsonObject.put("CreatedBy", session.getUserID());
                            paramJsonObject.put("CompanyID", session.getCompanyID());
                            // The trace label differs from the other paths so that this path's
                            // parameter line can be told apart in the log.
                            UIUtils.appendLogCsv(TAG, "get: 124 else==> ", "API Parameter: " + paramJsonObject.toString(), UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                            Call<PlannedVisitListDIO> call = RetrofitClient.getSalesPro(getActivity()).getPlannedVisits(paramJsonObject.toString(), session.getUserID(), session.getTokenID());
                            RetrofitAPICommons.enqueue(call, new Callback<PlannedVisitListDIO>() {
                                // This handler has no surrounding try, like the second callback,
                                // so exceptions propagate out of onResponse.
                                @Override
                                public void onResponse(Call<PlannedVisitListDIO> call, Response<PlannedVisitListDIO> apiResponse) {
                                    UIUtils.appendLogCsv(TAG, "get: 124", "API Response   1 : " + apiResponse, UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                                    PlannedVisitListDIO plannedVisitListDIO = apiResponse.body();
                                    // A null body ends handling here without any database write.
                                    if (plannedVisitListDIO != null) {
                                        UIUtils.appendLogCsv(TAG, "get: 124", "API Response   2 : " + apiResponse, UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                        if (plannedVisitListDIO.getStatus().equalsIgnoreCase("Success")) {
                                            ArrayList<PlannedVisitData> plannedVisitDataList = plannedVisitListDIO.getData();
                                            UIUtils.appendLogCsv(TAG, "get: 124", "API Response   3 : " + plannedVisitDataList, UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                            if (plannedVisitDataList != null && plannedVisitDataList.size() > 0) {
                                                UIUtils.appendLogCsv(TAG, "get: 124", "API Response   4 : before insert db", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                                // The whole list is stored, and element 0 drives the
                                                // customer check and all three reminders.
                                                db.insertVisits(plannedVisitDataList, false);
                                                UIUtils.appendLogCsv(TAG, "get: 124", "API Response: after db insert", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                                if (!db.isCustomerMapped(plannedVisitDataList.get(0).getCustomerID())) {
                                                    db.insertCustomersDetail(plannedVisitDataList.get(0).getCustomerDetails());
                                                }

                                                // Only this first visit is used from here on; any
                                                // further visits in the list get rows but no
                                                // reminders.
                                                PlannedVisitData plannedVisitData = plannedVisitDataList.get(0);

                                                if (plannedVisitData.getNextActionTime() != null && plannedVisitData.getNextActionTime().length() > 0) {
                                                    // Besides the first and second offsets, this path
                                                    // also reads getVisitReminderMissed from the same
                                                    // settings.
                                                    AdvanceSetting advanceSetting = session.getAdvanceSettings();

                                                    Date remTime = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(plannedVisitData.getNextActionTime())).minusMinutes(advanceSetting.getVisitReminderFirst()).toDate();
                                                    // The first reminder follows the same rule as on the
                                                    // other paths: the next action time minus the first
                                                    // offset, set only if that time is not yet past.
                                                    Date currentDate = new Date();


                                                    //Start-------Alarm for First Reminder-----------
                                                    if (currentDate.before(remTime) || currentDate.equals(remTime)) {
                                                        int PendingRequestCode;
                                                        EventReminder eventReminder = new EventReminder();
                                                        // PVF prefix, shared with the other paths for the
                                                        // first reminder.
                                                        String evtID = "PVF" + plannedVisitData.getID();
                                                        eventReminder.setEventID(evtID);
                                                        eventReminder.setEventType("Visit");
                                                        eventReminder.setUserID(plannedVisitData.getReAssigned());
                                                        // Use the locally stored customer name when the customer is mapped
                                                        if (db.isCustomerMapped(plannedVisitData.getCustomerID())) {
                                                            String evtMsg = "Your next action for Customer " + db.getCustomerName(plannedVisitData.getCustomerID()) + " for Planned Visit No. " + plannedVisitData.getSeriesPrefix() + plannedVisitData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(plannedVisitData.getNextActionTime(), getActivity());
                                                            eventReminder.setEventMsg(evtMsg);
                                                        } else {
                                                            String evtMsg = "Your next action for Customer " + plannedVisitData.getCustomerName() + " for Planned Visit No. " + plannedVisitData.getSeriesPrefix() + plannedVisitData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(plannedVisitData.getNextActionTime(), getActivity());
                                                            eventReminder.setEventMsg(evtMsg);
                                                        }
                                                        eventReminder.setEventDateTime(remTime.toString());
                                                        Random random = new Random();
                                                        // A random request code that doubles as the stored
                                                        // alarm ID.
                                                        PendingRequestCode = random.nextInt(Integer.MAX_VALUE);
                                                        eventReminder.setAlarmID(PendingRequestCode);

                                                        // Saved before the alarm is registered, so a failed
                                                        // registration leaves the row in place.
                                                        db.insertReminder(eventReminder);
                                                        Calendar cal = Calendar.getInstance();
                                                        cal.setTime(remTime);
                                                        try {
                                                            Intent intent = new Intent(getActivity(), AlarmReceiver.class);
                                                            intent.putExtra("Reminder", eventReminder);
                                                            intent.setAction("salespro.reminder");
                                                            PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), PendingRequestCode, intent, 0);

                                                            AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                                                            // The broadcast is requested 10 seconds after the
                                                            // first reminder time.
                                                            alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis() + (10 * 1000), pendingIntent);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                    }
                                                    //End-------Alarm for First Reminder-----------


                                                    //Start-------Alarm for Second Reminder-----------
                                                    // Check advance settings for second reminder and add accordingly
                                                    if (advanceSetting.getVisitReminder() == 2) {
                                                        // Reached only when getVisitReminder() is 2, using
                                                        // the second offset subtracted from the local next
                                                        // action time.
                                                        Date remTimeSecond = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(plannedVisitData.getNextActionTime())).minusMinutes(advanceSetting.getVisitReminderSecond()).toDate();
                                                        Date currentDateSecond = new Date();


                                                        // Skipped if the computed time is already past.
                                                        if (currentDateSecond.before(remTimeSecond) || currentDateSecond.equals(remTimeSecond)) {

                                                            EventReminder eventReminderSecond = new EventReminder();
                                                            // The PVS prefix separates this row from the PVF and
                                                            // PVM rows of the same visit.
                                                            String evtIDSecond = "PVS" + plannedVisitData.getID();
                                                            eventReminderSecond.setEventID(evtIDSecond);
                                                            eventReminderSecond.setEventType("Visit");
                                                            eventReminderSecond.setUserID(plannedVisitData.getReAssigned());
                                                            // Use the locally stored customer name when the customer is mapped

                                                            if (db.isCustomerMapped(plannedVisitData.getCustomerID())) {
                                                                String evtMsgSecond = "Your next action for Customer " + db.getCustomerName(plannedVisitData.getCustomerID()) + " for Planned Visit No. " + plannedVisitData.getSeriesPrefix() + plannedVisitData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(plannedVisitData.getNextActionTime(), getActivity());
                                                                eventReminderSecond.setEventMsg(evtMsgSecond);
                                                            } else {
                                                                String evtMsgSecond = "Your next action for Customer " + plannedVisitData.getCustomerName() + " for Planned Visit No. " + plannedVisitData.getSeriesPrefix() + plannedVisitData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(plannedVisitData.getNextActionTime(), getActivity());
                                                                eventReminderSecond.setEventMsg(evtMsgSecond);
                                                            }
                                                            eventReminderSecond.setEventDateTime(remTimeSecond.toString());

                                                            Random randomSecond = new Random();
                                                            // Its own random code, so this alarm stays separate
                                                            // from the first and missed alarms.
                                                            int PendingRequestCodeSecond = randomSecond.nextInt(Integer.MAX_VALUE);
                                                            eventReminderSecond.setAlarmID(PendingRequestCodeSecond);

                                                            db.insertReminder(eventReminderSecond);

                                                            Calendar calSecond = Calendar.getInstance();
                                                            calSecond.setTime(remTimeSecond);
                                                            try {
                                                                Intent intentSecond = new Intent(getActivity(), AlarmReceiver.class);
                                                                intentSecond.putExtra("Reminder", eventReminderSecond);
                                                                intentSecond.setAction("salespro.reminder");
                                                                PendingIntent pendingIntentSecond = PendingIntent.getBroadcast(getActivity(), PendingRequestCodeSecond, intentSecond, 0);

                                                                AlarmManager alarmManagerSecond = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                                                                // Requested 10 seconds after the second reminder
                                                                // time.
                                                                alarmManagerSecond.set(AlarmManager.RTC_WAKEUP, calSecond.getTimeInMillis() + (10 * 1000), pendingIntentSecond);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }

                                                        }
                                                    }
                                                    //End-------Alarm for Second Reminder-----------


                                                    //Start-------Alarm for Missed Reminder----------
                                                    Date missedReminderTime = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(plannedVisitData.getNextActionTime())).plusMinutes(advanceSetting.getVisitReminderMissed()).toDate();
                                                    // The missed time adds the offset instead of
                                                    // subtracting it: a next action at 10:30 with a
                                                    // missed offset of 20 gives 10:50, and the broadcast
                                                    // is requested for 10:50:10. It is scheduled
                                                    // whatever the second-reminder setting is.
                                                    Date currentDate1 = new Date();

                                                    // Set while now is at or before the missed time, so
                                                    // a notification handled after the action time can
                                                    // still get it. Handled at 10:40 in the 10:50
                                                    // example, the first and second reminders are
                                                    // skipped and only this one is set.
                                                    if (currentDate1.before(missedReminderTime) || currentDate1.equals(missedReminderTime)) {
                                                        EventReminder eventMissedReminder = new EventReminder();
                                                        // The PVM prefix keeps this row distinct from the
                                                        // PVF and PVS rows of the same visit.
                                                        String evtID = "PVM" + plannedVisitData.getID();
                                                        eventMissedReminder.setEventID(evtID);
                                                        eventMissedReminder.setEventType("Visit");
                                                        eventMissedReminder.setUserID(plannedVisitData.getReAssigned());
                                                        if (db.isCustomerMapped(plannedVisitData.getCustomerID())) {
                                                            // Unlike the other reminders, this message says the
                                                            // action is missed and includes no time.
                                                            String evtMsg = "Your next action for Customer " + db.getCustomerName(plannedVisitData.getCustomerID()) + " for Planned Visit No. " + plannedVisitData.getSeriesPrefix() + plannedVisitData.getSeriesPostfix() + " is missed";
                                                            eventMissedReminder.setEventMsg(evtMsg);
                                                        } else {
                                                            String evtMsg = "Your next action for Customer " + plannedVisitData.getCustomerName() + " for Planned Visit No. " + plannedVisitData.getSeriesPrefix() + plannedVisitData.getSeriesPostfix() + " is missed";
                                                            eventMissedReminder.setEventMsg(evtMsg);
                                                        }
                                                        // Stored as Date.toString() text, like the other
                                                        // reminders.
                                                        eventMissedReminder.setEventDateTime(missedReminderTime.toString());
                                                        Random missedRandom = new Random();
                                                        // A separate random code, so the missed alarm does
                                                        // not replace an earlier alarm for the same visit.
                                                        int PendingMissedRequestCode = missedRandom.nextInt(Integer.MAX_VALUE);
                                                        eventMissedReminder.setAlarmID(PendingMissedRequestCode);

                                                        // The row is written before the alarm, as for the
                                                        // other reminders.
                                                        db.insertReminder(eventMissedReminder);
                                                        Calendar calEndTime = Calendar.getInstance();
                                                        calEndTime.setTime(missedReminderTime);
                                                        try {
                                                            Intent intent1 = new Intent(getActivity(), AlarmReceiver.class);
                                                            intent1.putExtra("Reminder", eventMissedReminder);
                                                            intent1.setAction("salespro.reminder");
                                                            PendingIntent pendingIntent1 = PendingIntent.getBroadcast(getActivity(), PendingMissedRequestCode, intent1, 0);
                                                            AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                                                            // The trigger is the missed time plus 10 seconds.
                                                            alarmManager.set(AlarmManager.RTC_WAKEUP, calEndTime.getTimeInMillis() + (10 * 1000), pendingIntent1);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    //End-------Alarm for Missed Reminder-----------
                                                }

                                            }
                                        } else if (!plannedVisitListDIO.getStatus().equalsIgnoreCase("Error")) {
                                            // Same status rule: only "Invalid Token" logs the
                                            // session out.
                                            if (plannedVisitListDIO.getStatus().equalsIgnoreCase("Invalid Token")) {
                                                session.logoutUser();
                                            }
                                        }
                                    }
                                }

                                // A failure here also ends handling silently, with no missed or
                                // other reminder set.
                                @Override
                                public void onFailure(Call<PlannedVisitListDIO> call, Throwable t) {
                                }
                            });
                        } catch (JSONException je) {
                            // Only JSON building failures reach this catch, which prints them and
                            // enqueues nothing.
                            je.printStackTrace();
                        }
                    }

                }
            }
        } catch (Exception e) {
            // Catches only what is thrown before each request is enqueued, such as a null item
            // field. Anything the callbacks throw when the reply is handled is not caught here.
            e.printStackTrace();
        }
    }
}
