/*
 * Shows follow-up plan entries as list rows and, on a tap, opens the matching lead, fetching it
 * from the server when it is not stored locally. getView fills a new or recycled row through its
 * ViewHolder and attaches a click handler that checks the local database for the lead. getLeadAPI
 * sends the lead ID with the session's user and company, stores the returned lead and its
 * customer, schedules up to four reminder alarms, and then opens either the lead thread or the
 * follow-up detail screen. The progress dialog field is shared between getLeadAPI and its
 * callbacks, which dismiss it.
 */
package bigbang.mobapp.supersales.adapter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bigbang.mobapp.supersales.LeadFollowupDetailActivity;
import bigbang.mobapp.supersales.LeadThreadActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.AdvanceSetting;
import bigbang.mobapp.supersales.results.EventReminder;
import bigbang.mobapp.supersales.results.LeadDetail;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.LeadSalesPlanData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.AlarmReceiver;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeadFollowupAdapter extends ArrayAdapter<LeadSalesPlanData> {

    /**
     * Used to inflate rows, read resources and assets, start activities and reach the alarm
     * service. Activities are started from it without FLAG_ACTIVITY_NEW_TASK, which Android
     * requires for non-Activity contexts, so callers pass an Activity.
     */
    private Context context;
    private LayoutInflater inflater;
    private SessionManager session;
    /**
     * Labels for next actions, indexed by next action ID minus one.
     */
    private String[] nextActionArray;
    /**
     * Recreated on every fetch; the callbacks dismiss whatever dialog this field holds when they
     * run.
     */
    private ProgressDialog pDialog;
    /**
     * Local store that is checked on each tap and written with the fetched lead, its customer and
     * its reminders.
     */
    private DatabaseHandler db;

    /**
     * The list passed in becomes the adapter's data and is read through getItem. The label array
     * is loaded once here rather than on each bind.
     */
    public LeadFollowupAdapter(Context context, ArrayList<LeadSalesPlanData> arrayList) {
        super(context, R.layout.row_lead_followup, arrayList);
        this.context = context;
        db = new DatabaseHandler(context);
        session = new SessionManager(context);
        this.inflater = LayoutInflater.from(context);
        nextActionArray = context.getResources().getStringArray(R.array.next_action_array);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LeadFollowupAdapter.ViewHolder viewHolder;

        // A recycled row already carries its holder in the tag set when it was first inflated, so
        // no view lookup is repeated.
        if (view != null) {
            viewHolder = (LeadFollowupAdapter.ViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.row_lead_followup, parent,
                    false);
            viewHolder = new LeadFollowupAdapter.ViewHolder(view);
            view.setTag(viewHolder);
        }

        // Icons map IDs 1 to 4 to call, meeting, email and SMS. For any other ID the image is left
        // as it is, so a recycled row keeps its previous icon.
        if (getItem(position).getNextActionID() == 1)
            viewHolder.ivNextAction.setImageResource(R.drawable.lead_call);
        else if (getItem(position).getNextActionID() == 2)
            viewHolder.ivNextAction.setImageResource(R.drawable.lead_meeting);
        else if (getItem(position).getNextActionID() == 3)
            viewHolder.ivNextAction.setImageResource(R.drawable.lead_email);
        else if (getItem(position).getNextActionID() == 4)
            viewHolder.ivNextAction.setImageResource(R.drawable.lead_sms);

        // Html.fromHtml renders the bold label. The lead number is prefix and postfix joined with
        // no separator, e.g. "LD" and "105" give "Lead No: LD105".
        viewHolder.txtLeadID.setText(Html.fromHtml("<b>Lead No:</b> " + getItem(position).getSeriesPrefix() + getItem(position).getSeriesPostfix()));
        viewHolder.txtCustomerName.setText(Html.fromHtml("<b>Customer:</b> " + getItem(position).getCustomerName()));
        // The contact name must be non-null because length is called on it; an empty name shows
        // the no_contact text instead.
        if (getItem(position).getContactName().length() > 0)
            viewHolder.txtContactName.setText(Html.fromHtml("<b>" + context.getString(R.string.contact_with_semi) + "</b> " + getItem(position).getContactName()));
        else
            viewHolder.txtContactName.setText(Html.fromHtml("<b>" + context.getString(R.string.contact_with_semi) + "</b> " + context.getString(R.string.no_contact)));

        // Precondition: the next action ID is between 1 and the array length. ID 2 reads index 1,
        // while 0 or a value past the end throws ArrayIndexOutOfBoundsException.
        viewHolder.txtNextAction.setText(Html.fromHtml("<b>Next Action:</b> " + nextActionArray[getItem(position).getNextActionID() - 1]));
        // The next action time arrives as a UTC string; both helpers convert it to local time, and
        // the formatted date and time are joined by one space.
        viewHolder.txtDate.setText(UIUtils.getFormattedDateFromUTC(getItem(position).getNextActionTime(), context) + " " + UIUtils.getFormattedTimeFromUTC(getItem(position).getNextActionTime(), context));

        // Visibility is set on every bind because a recycled row may still be hidden or shown from
        // its last item. Remarks must be non-null since length is called.
        if (getItem(position).getRemarks().length() > 0) {
            viewHolder.tvRemarks.setVisibility(View.VISIBLE);
            viewHolder.tvRemarks.setText(Html.fromHtml("<b>Remarks:</b> " + getItem(position).getRemarks()));
        } else
            viewHolder.tvRemarks.setVisibility(View.GONE);

        // A fresh listener is attached on each bind. It captures this position and reads the item
        // through getItem only when the row is tapped.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks must pass to open the thread directly: a positive ID and at least
                // one local record for it. An ID of 0 or less always goes to the server fetch with
                // that same ID.
                if (getItem(position).getID() > 0 && db.getNoOfLeadRecord(getItem(position).getID()) > 0) {
                    Intent intent = new Intent(context, LeadThreadActivity.class);
                    intent.putExtra("lead_edit", "yes");
                    intent.putExtra("ID", getItem(position).getID());
                    context.startActivity(intent);
                } else {
                    // Lead not stored locally yet: fetch it from the server first
                    getLeadAPI(getItem(position).getID(), position);
                }
            }
        });

        return view;
    }

    /**
     * Declared as an inner class so its constructor can use the adapter's context to load the
     * font.
     */
    class ViewHolder {

        @BindView(R.id.txt_lead_id)
        TextView txtLeadID;

        @BindView(R.id.txt_customer_name)
        TextView txtCustomerName;

        @BindView(R.id.txt_contact_name)
        TextView txtContactName;

        @BindView(R.id.txt_next_action)
        TextView txtNextAction;

        @BindView(R.id.txt_next_action_time)
        TextView txtDate;

        @BindView(R.id.iv_next_action)
        ImageView ivNextAction;

        @BindView(R.id.tv_remark)
        TextView tvRemarks;

        /**
         * Binding must run first because the font step and getView both use the bound fields. The
         * font is loaded from assets once per newly inflated row, not when a row is reused.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);

            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.otf");
            // A row inflated with attachToRoot false has no parent yet, so getRootView returns the
            // row itself and the font is applied to that row's views.
            ViewGroup root = (ViewGroup) view.getRootView();
            UIUtils.setAppFont(root, tf);

        }

    }

    /**
     * ID is the lead ID sent to the server; pos is the adapter position used afterwards to read
     * the tapped row's item when choosing which screen to open.
     */
    private void getLeadAPI(final int ID, final int pos) {

        // The dialog cannot be cancelled by the user and stays up until a callback or the catch
        // block dismisses it.
        pDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        pDialog.setTitle("SuperSales");
        pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();

        try {

            // The request body is a JSON string with CreatedBy, CompanyID and ID; the user ID and
            // token are passed to getALead as separate arguments.
            JSONObject mJsonObject = new JSONObject();
            mJsonObject.put("CreatedBy", session.getUserID());
            mJsonObject.put("CompanyID", session.getCompanyID());
            mJsonObject.put("ID", ID);

            String dataObject = mJsonObject.toString();

            Call<LeadDetail> call = RetrofitClient.getSalesPro(context).getALead(dataObject, session.getUserID(), session.getTokenID());
            // The call is queued and the method returns at once with the dialog showing. All
            // further work happens in onResponse or onFailure.
            RetrofitAPICommons.enqueue(call, new Callback<LeadDetail>() {
                @Override
                public void onResponse(Call<LeadDetail> call, Response<LeadDetail> response) {

                    // A null body skips every branch below and only reaches the final dismiss.
                    // Retrofit returns null here for non-2xx responses.
                    LeadDetail result = response.body();

                    if (result != null) {
                        // Status strings are compared ignoring case. A status other than Success,
                        // Invalid Token or Error only closes the progress dialog and opens
                        // nothing.
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            // When the data is null nothing is stored, but the success branch
                            // still dismisses the dialog and opens a screen through the record
                            // check further down.
                            LeadListResult item = result.getData();
                            if (item != null) {
                                Log.e("insertLeadDetail", "leadID==" + item.getID());
                                // The lead is stored before any screen is chosen, so the later
                                // record count check can find it and open the thread.
                                db.insertLeadDetail(item);

                                // The customer is inserted only when its ID is not yet mapped
                                // locally.
                                if (!db.isCustomerMapped(item.getCustomerID()))
                                    db.insertCustomersDetail(item.getCustomerDetails());

                                // These settings supply the minute offsets for the first and
                                // second reminders and, through getLeadReminder, whether a second
                                // reminder is wanted (value 2).
                                AdvanceSetting advanceSettings = session.getAdvanceSettings();

                                // Next-action alarms are skipped when the next action time is null
                                // or empty.
                                if (result.getData().getNextActionTime() != null && result.getData().getNextActionTime().length() > 0) {
                                    // The UTC time is converted to local time and the first offset
                                    // is subtracted. For example, a next action at 10:00 with a
                                    // 15-minute setting gives an alarm at 09:45.
                                    Date alarmDate = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(result.getData().getNextActionTime()))
                                            .minusMinutes(advanceSettings.getLeadReminderFirst()).toDate();

                                    Date currentDate = new Date();

                                    // The alarm is scheduled only if it is not already in the
                                    // past. A current time exactly equal to the alarm time still
                                    // schedules it.
                                    if (currentDate.before(alarmDate) || currentDate.equals(alarmDate)) {
                                        EventReminder reminder = new EventReminder();
                                        // The four alarm kinds use different prefixes (LAF, LAS,
                                        // LRF, LRS) followed by the lead ID, e.g. "LAF57", so each
                                        // stored reminder of one lead has its own event ID.
                                        reminder.setEventID("LAF" + result.getData().getID());
                                        reminder.setEventType("Lead");
                                        reminder.setUserID(result.getData().getReAssigned());

                                        String strMsg;
                                        // The message uses the locally stored customer name when
                                        // the customer is mapped, and otherwise the name sent in
                                        // the response.
                                        if (db.isCustomerMapped(result.getData().getCustomerID()))
                                            strMsg = "Your next action for Customer " + db.getCustomerName(result.getData().getCustomerID())
                                                    + " for Lead No. " + result.getData().getSeriesPrefix() + result.getData().getSeriesPostfix()
                                                    + " is at " + UIUtils.getFormattedTimeFromUTC(result.getData().getNextActionTime(), context);
                                        else
                                            strMsg = "Your next action for Customer " + result.getData().getCustomerName() + " for Lead No. "
                                                    + result.getData().getSeriesPrefix() + result.getData().getSeriesPostfix()
                                                    + " is at " + UIUtils.getFormattedTimeFromUTC(result.getData().getNextActionTime(), context);

                                        reminder.setEventMsg(strMsg);

                                        // The stored date is Date.toString of the local alarm
                                        // time, not the UTC string from the server.
                                        reminder.setEventDateTime(alarmDate.toString());

                                        // nextInt(Integer.MAX_VALUE) gives a value from 0 to
                                        // MAX_VALUE minus 1. The same number is saved with the
                                        // reminder and used as the PendingIntent request code.
                                        Random rand = new Random();
                                        int alarmID = rand.nextInt(Integer.MAX_VALUE);
                                        reminder.setAlarmID(alarmID);
                                        db.insertReminder(reminder);

                                        Calendar cal = Calendar.getInstance();
                                        cal.setTime(alarmDate);
                                        try {
                                            Intent intent = new Intent(context, AlarmReceiver.class);
                                            intent.putExtra("Reminder", reminder);
                                            intent.setAction("salespro.reminder");
                                            // These broadcasts share one action and receiver, and
                                            // extras do not count when Android matches
                                            // PendingIntents, so the request code is what tells
                                            // them apart.
                                            PendingIntent pi = PendingIntent.getBroadcast(context, alarmID, intent, PendingIntent.FLAG_IMMUTABLE);
                                            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                                            // RTC_WAKEUP uses wall-clock time and wakes the
                                            // device. The extra 10000 ms makes the alarm fire 10
                                            // seconds after the computed time, e.g. 09:45:10.
                                            // Android may defer a set() alarm.
                                            am.set(AlarmManager.RTC_WAKEUP,
                                                    cal.getTimeInMillis() + 10000, pi);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    // A second next-action alarm is made only when the setting
                                    // equals 2, using the second offset. With a 5-minute offset
                                    // and a 10:00 action it falls at 09:55.
                                    if (advanceSettings.getLeadReminder() == 2) {
                                        Date alarmDate1 = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(result.getData().getNextActionTime()))
                                                .minusMinutes(advanceSettings.getLeadReminderSecond()).toDate();

                                        Date currentDate1 = new Date();

                                        if (currentDate1.before(alarmDate1) || currentDate1.equals(alarmDate1)) {
                                            EventReminder reminder1 = new EventReminder();
                                            reminder1.setEventID("LAS" + result.getData().getID());
                                            reminder1.setEventType("Lead");
                                            reminder1.setUserID(result.getData().getReAssigned());

                                            String strMsg1;
                                            if (db.isCustomerMapped(result.getData().getCustomerID()))
                                                strMsg1 = "Your next action for Customer " + db.getCustomerName(result.getData().getCustomerID()) +
                                                        " for Lead No. " + result.getData().getSeriesPrefix() + result.getData().getSeriesPostfix() +
                                                        " is at " + UIUtils.getFormattedTimeFromUTC(result.getData().getNextActionTime(), context);
                                            else
                                                strMsg1 = "Your next action for Customer " + result.getData().getCustomerName() + " for Lead No. "
                                                        + result.getData().getSeriesPrefix() + result.getData().getSeriesPostfix()
                                                        + " is at " + UIUtils.getFormattedTimeFromUTC(result.getData().getNextActionTime(), context);

                                            reminder1.setEventMsg(strMsg1);

                                            reminder1.setEventDateTime(alarmDate1.toString());

                                            Random rand1 = new Random();
                                            int alarmID1 = rand1.nextInt(Integer.MAX_VALUE);
                                            reminder1.setAlarmID(alarmID1);
                                            db.insertReminder(reminder1);

                                            Calendar cal1 = Calendar.getInstance();
                                            cal1.setTime(alarmDate1);
                                            try {
                                                Intent intent1 = new Intent(context, AlarmReceiver.class);
                                                intent1.putExtra("Reminder", reminder1);
                                                intent1.setAction("salespro.reminder");
                                                PendingIntent pi1 = PendingIntent.getBroadcast(context, alarmID1, intent1, PendingIntent.FLAG_IMMUTABLE);
                                                AlarmManager am1 = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                                                am1.set(AlarmManager.RTC_WAKEUP,
                                                        cal1.getTimeInMillis() + 10000, pi1);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }

                                    }
                                }

                                // A reminder flag of 1 schedules alarms from the lead's reminder
                                // time. This does not depend on the next action time, but it does
                                // require the fetched data to be present.
                                if (result.getData().getReminder() == 1) {
                                    // The reminder time is converted from UTC, and the same first
                                    // offset used for next actions is subtracted from it.
                                    Date rmDate = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(result.getData().getReminderTime()))
                                            .minusMinutes(advanceSettings.getLeadReminderFirst()).toDate();

                                    Date currentDate = new Date();

                                    if (currentDate.before(rmDate) || currentDate.equals(rmDate)) {
                                        EventReminder reminder = new EventReminder();
                                        reminder.setEventID("LRF" + result.getData().getID());
                                        reminder.setEventType("Lead");
                                        reminder.setUserID(result.getData().getReAssigned());

                                        String strMsg;
                                        if (db.isCustomerMapped(result.getData().getCustomerID()))
                                            strMsg = "Your reminder for Customer " + db.getCustomerName(result.getData().getCustomerID()) +
                                                    " for Lead No. " + result.getData().getSeriesPrefix() + result.getData().getSeriesPostfix()
                                                    + " is at " + UIUtils.getFormattedTimeFromUTC(result.getData().getReminderTime(), context);
                                        else
                                            strMsg = "Your reminder for Customer " + result.getData().getCustomerName() + " for Lead No. "
                                                    + result.getData().getSeriesPrefix() + result.getData().getSeriesPostfix()
                                                    + " is at " + UIUtils.getFormattedTimeFromUTC(result.getData().getReminderTime(), context);

                                        reminder.setEventMsg(strMsg);

                                        reminder.setEventDateTime(rmDate.toString());

                                        Random rand2 = new Random();
                                        int alarmID2 = rand2.nextInt(Integer.MAX_VALUE);
                                        reminder.setAlarmID(alarmID2);
                                        db.insertReminder(reminder);

                                        Calendar cal2 = Calendar.getInstance();
                                        cal2.setTime(rmDate);
                                        try {
                                            Intent intent2 = new Intent(context, AlarmReceiver.class);
                                            intent2.putExtra("Reminder", reminder);
                                            intent2.setAction("salespro.reminder");
                                            PendingIntent pi2 = PendingIntent.getBroadcast(context, alarmID2, intent2, PendingIntent.FLAG_IMMUTABLE);
                                            AlarmManager am2 = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                                            am2.set(AlarmManager.RTC_WAKEUP,
                                                    cal2.getTimeInMillis() + 10000, pi2);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    // The second reminder alarm follows the same rule as the
                                    // second next-action alarm: it needs the setting to equal 2
                                    // and uses the second offset.
                                    if (advanceSettings.getLeadReminder() == 2) {
                                        Date rmDate1 = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(result.getData().getReminderTime()))
                                                .minusMinutes(advanceSettings.getLeadReminderSecond()).toDate();

                                        Date currentDate1 = new Date();

                                        if (currentDate1.before(rmDate1) || currentDate1.equals(rmDate1)) {
                                            EventReminder reminder3 = new EventReminder();
                                            reminder3.setEventID("LRS" + result.getData().getID());
                                            reminder3.setEventType("Lead");
                                            reminder3.setUserID(result.getData().getReAssigned());

                                            String strMsg1;
                                            if (db.isCustomerMapped(result.getData().getCustomerID()))
                                                strMsg1 = "Your reminder for Customer " + db.getCustomerName(result.getData().getCustomerID()) + " for Lead No. "
                                                        + result.getData().getSeriesPrefix() + result.getData().getSeriesPostfix() + " is at " +
                                                        UIUtils.getFormattedTimeFromUTC(result.getData().getReminderTime(), context);
                                            else
                                                strMsg1 = "Your reminder for Customer " + result.getData().getCustomerName() + " for Lead No. "
                                                        + result.getData().getSeriesPrefix() + result.getData().getSeriesPostfix()
                                                        + " is at " + UIUtils.getFormattedTimeFromUTC(result.getData().getReminderTime(), context);

                                            reminder3.setEventMsg(strMsg1);

                                            reminder3.setEventDateTime(rmDate1.toString());

                                            Random rand3 = new Random();
                                            int alarmID3 = rand3.nextInt(Integer.MAX_VALUE);
                                            reminder3.setAlarmID(alarmID3);
                                            db.insertReminder(reminder3);

                                            Calendar cal3 = Calendar.getInstance();
                                            cal3.setTime(rmDate1);
                                            try {
                                                Intent intent3 = new Intent(context, AlarmReceiver.class);
                                                intent3.putExtra("Reminder", reminder3);
                                                intent3.setAction("salespro.reminder");
                                                PendingIntent pi3 = PendingIntent.getBroadcast(context, alarmID3, intent3, PendingIntent.FLAG_IMMUTABLE);
                                                AlarmManager am3 = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                                                am3.set(AlarmManager.RTC_WAKEUP,
                                                        cal3.getTimeInMillis() + 10000, pi3);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }

                                    }

                                }

                            }

                            // The dialog is closed before another activity is started on top of
                            // the list.
                            if (pDialog != null && pDialog.isShowing())
                                pDialog.dismiss();

                            // The record check runs again after the insert. If the lead is now
                            // stored, its thread opens; otherwise the detail screen gets the row's
                            // own object as an extra.
                            if (getItem(pos).getID() > 0 && db.getNoOfLeadRecord(getItem(pos).getID()) > 0) {
                                Intent intent = new Intent(context, LeadThreadActivity.class);
                                intent.putExtra("lead_edit", "yes");
                                intent.putExtra("ID", getItem(pos).getID());
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, LeadFollowupDetailActivity.class);
                                intent.putExtra("FollowupDetail", getItem(pos));
                                context.startActivity(intent);
                            }

                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            if (pDialog != null && pDialog.isShowing())
                                pDialog.dismiss();
                            // An invalid token dismisses the dialog and logs the user out without
                            // opening any screen.
                            session.logoutUser();
                        } else if (result.getStatus().equalsIgnoreCase("Error")) {
                            if (pDialog != null && pDialog.isShowing())
                                pDialog.dismiss();

                            // An Error status still opens the detail screen using only the list
                            // row's data.
                            Intent intent = new Intent(context, LeadFollowupDetailActivity.class);
                            intent.putExtra("FollowupDetail", getItem(pos));
                            context.startActivity(intent);
                        }

                    }
                    // Also covers a null body and any unmatched status. The isShowing guard makes
                    // this a no-op when a branch above has already dismissed the dialog.
                    if (pDialog != null && pDialog.isShowing())
                        pDialog.dismiss();
                }

                @Override
                public void onFailure(Call<LeadDetail> call, Throwable t) {
                    if (pDialog != null && pDialog.isShowing())
                        pDialog.dismiss();
                }
            });

        } catch (Exception e) {
            // Reached when building the JSON or the call throws; no request is queued and the
            // dialog is closed here instead.
            e.printStackTrace();
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
        }

    }
}
