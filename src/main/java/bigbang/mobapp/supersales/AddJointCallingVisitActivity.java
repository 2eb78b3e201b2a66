/*
 * Lets the user plan a joint visit with an executive, pick its date and start and end times, send
 * it to the server, then store the visits that come back and schedule their reminder alarms. On
 * open, init fills the date and both times with the current moment and loads the executives from
 * the session and local database. Choosing an executive, through the dialog or the spinner, sets
 * the shared executiveID and the isExecutiveSelected flag. The done button runs validation, checks
 * connectivity and then addVisit. addVisit builds a JSON body, enqueues the Retrofit call and, on
 * success, writes visits, customers and reminders to db and sets alarms.
 */
package bigbang.mobapp.supersales;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import bigbang.mobapp.supersales.results.EventReminder;
import bigbang.mobapp.supersales.results.LowerUserData;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.PlannedVisitListDIO;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.AlarmReceiver;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.joda.time.DateTime;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so the three picker image buttons share one onClick, which tells
 * them apart by comparing view references.
 */
public class AddJointCallingVisitActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so it holds the dialog built on the latest tap of the executive label across every
     * instance of this activity.
     */
    public static Dialog userDialog;
    /**
     * Static and starting at 0, so a choice made earlier survives into later openings of this
     * screen within the same process. Either selection path sets it, it preselects the dialog row,
     * and addVisit sends it as MemberID.
     */
    public static Integer executiveID = 0;
    @BindView(R.id.spin_select_executive)
    Spinner spinExecutive;
    /**
     * Acts as the executive picker: tapping it opens the single-choice dialog, and after OK it
     * shows the chosen full name.
     */
    @BindView(R.id.txt_executive_select)
    TextView txtExecutiveSelect;
    @BindView(R.id.etxt_visit_date)
    EditText etxt_visit_date;

    @BindView(R.id.imgbtn_visit_date)
    ImageButton imgbtn_visit_date;
    @BindView(R.id.etxt_start_time)
    EditText etxt_start_time;

    @BindView(R.id.imgbtn_start_time)
    ImageButton imgbtn_start_time;
    @BindView(R.id.etxt_end_time)
    EditText etxt_end_time;

    @BindView(R.id.imgbtn_end_time)
    ImageButton imgbtn_end_time;
    /**
     * True only when the session's lower users, or failing that the visit users, map to at least
     * one executive in init; the label's
     * click handler checks it before opening the dialog.
     */
    private boolean isUserLoaded = false;
    /**
     * validation rejects every submit until one of the two selection paths sets this.
     */
    private boolean isExecutiveSelected = false;
    private SimpleDateFormat dateFormatter;

    /**
     * Holds the start picker's initial hour and minute. After a pick it keeps the 12-hour hour, so
     * picking 15:07 leaves hourIn at 3.
     */
    private int hourIn;
    private int minuteIn;
    /**
     * Same role as hourIn and minuteIn, but for the end time picker and its listener.
     */
    private int hourOut;
    private int minuteOut;

    /**
     * Parsed only once, in init, from today's date and the current time. onCreateDialog reads it
     * to seed both time pickers.
     */
    private DateTime visitDate;

    /*for time*/
    static final int ACTION_START_TIME_DIALOG_ID = 990;
    /**
     * These IDs go to showDialog and are matched in onCreateDialog to pick which time picker and
     * listener to build.
     */
    static final int ACTION_END_TIME_DIALOG_ID = 991;
    private ArrayList<UpdateUserData> listExecutive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_joint_calling_visit);

        setActionBarDetail(getString(R.string.add_joint_visit));
        // Runs before the listeners are attached. It fills the default texts, parses visitDate and
        // loads listExecutive.
        init();


        // The dialog opens only when isUserLoaded is true and a list exists; in every other case a
        // toast appears. A non-empty list found through the fallback in init also sets
        // isUserLoaded.
        txtExecutiveSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isUserLoaded) {
                    if (listExecutive != null) {
                        // A new dialog is built on every tap, so the preselected row always
                        // matches the current executiveID.
                        userDialog = onCreateDialogSingleChoice(listExecutive);
                        userDialog.show();
                    } else {
                        toast(getString(R.string.no_executive_reporting_to_you));
                    }
                } else
                    toast(getString(R.string.no_executive_reporting_to_you));


            }
        });

        // The selected item is cast to UpdateUserData, so any adapter set on this spinner must
        // hold UpdateUserData items.
        spinExecutive.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A Spinner also reports its initial selection once an adapter is set, so this can
                // mark an executive as selected without the user touching it.
                isExecutiveSelected = true;
                executiveID = ((UpdateUserData) spinExecutive.getSelectedItem()).getUserID();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    @Override
    public void onDestroy() {
        if (userDialog != null) {
            userDialog.dismiss();
            userDialog = null;
        }
        super.onDestroy();
    }

    private void init() {
        // The three fields are filled by pickers, so the soft keyboard is kept hidden.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        // TYPE_NULL stops keyboard input into the field; its text changes only through code, here
        // the default value and the picker listeners.
        etxt_visit_date.setInputType(InputType.TYPE_NULL);
        etxt_visit_date.requestFocus();
        // Sends taps on this button to this activity's onClick(View).
        imgbtn_visit_date.setOnClickListener(this);

        etxt_start_time.setInputType(InputType.TYPE_NULL);
        etxt_start_time.requestFocus();
        imgbtn_start_time.setOnClickListener(this);

        etxt_end_time.setInputType(InputType.TYPE_NULL);
        etxt_end_time.requestFocus();
        imgbtn_end_time.setOnClickListener(this);


        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        // The defaults use "hh:mm a", which gives, for example, "03:07 PM". The picker listeners
        // later write "3:07 PM" with no leading zero.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);
        Calendar newCalendar = Calendar.getInstance();
        String currentDate = dateFormatter.format(newCalendar.getTime());
        String currentTime = sdf.format(newCalendar.getTime());
        // Both the start and end fields start at the same current time, so the user must change at
        // least one before validation runs its start-before-end check.
        etxt_visit_date.setText(currentDate);
        etxt_start_time.setText(currentTime);
        etxt_end_time.setText(currentTime);


        // The "dd-MM-yyyy hh:mm a" text is turned into a DateTime here so the pickers can open at
        // this hour and minute.
        visitDate = UIUtils.parseLocalDate(etxt_visit_date.getText().toString() + " " + etxt_start_time.getText().toString());


        // The session's lower users are mapped through db to executive records. session and db are
        // inherited, since this class does not declare them.
        ArrayList<LowerUserData> listLowerUsers = session.getLowerUser();
        listExecutive = db.getLowerExecutiveUsers(listLowerUsers);

        if (listExecutive != null && listExecutive.size() > 0) {
            isUserLoaded = true;
        } else {
            // Fallback: when the primary mapping gives nothing, the visit users from db are mapped
            // instead.
            listLowerUsers = db.getVisitUsers();
            if (listLowerUsers != null && listLowerUsers.size() > 0) {
                listExecutive = db.getLowerExecutiveUsers(listLowerUsers);
                isUserLoaded = listExecutive != null && listExecutive.size() > 0;
            }
        }
    }

    /**
     * Builds, but does not show, a single-choice dialog of "first last" names. The row whose user
     * ID matches executiveID is preselected. On OK the checked row is copied into executiveID,
     * isExecutiveSelected and the label.
     */
    public Dialog onCreateDialogSingleChoice(final ArrayList<UpdateUserData> arrayList) {
        // arrayList.size() is called here, so a null list throws before any dialog is built.
        final CharSequence[] items = new CharSequence[arrayList.size()];
        for (int i = 0; i < arrayList.size(); i++) {
            items[i] = arrayList.get(i).getFirstName() + " " + arrayList.get(i).getLastName();
        }
        AlertDialog.Builder userDialog = new AlertDialog.Builder(this);
        // Row 0 is checked when no ID matches, including the starting executiveID of 0. Example:
        // user IDs [12, 40, 7] with executiveID 40 give selectedID 1.
        int selectedID = 0;
        if (arrayList != null) {
            for (int i = 0; i < arrayList.size(); i++) {
                // Comparing intValue() avoids Integer reference equality, which can fail for equal
                // IDs outside the cached range.
                if (executiveID.intValue() == arrayList.get(i).getUserID().intValue()) {
                    selectedID = i;
                    break;
                }
            }
        }

        userDialog.setTitle(getString(R.string.select_user))
                .setSingleChoiceItems(items, selectedID, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {

                    }
                })

                // Set the action buttons
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        AlertDialog alert = (AlertDialog) dialog;
                        // Because a row is always preselected, a non-empty list always has a
                        // checked position here.
                        int position = alert.getListView().getCheckedItemPosition();
                        isExecutiveSelected = true;
                        executiveID = arrayList.get(position).getUserID();
                        // trim() drops the space left over when either name part is empty.
                        txtExecutiveSelect.setText((arrayList.get(position).getFirstName() + " " + arrayList.get(position).getLastName()).trim());

                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    // Cancel leaves executiveID and the label as they were.
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        return userDialog.create();
    }

    /**
     * Called when the user taps the done button
     */

    @OnClick(R.id.btn_done)
    public void insertVisit() {
        // Checks run in order: local validation first, then connectivity (cd is inherited), and
        // only then the network request.
        if (setValidation()) {
            if (cd.isConnectingToInternet()) {
                addVisit();
            } else {
                toast("Please check your network connectivity.");
            }
        }
    }

    private void addVisit() {
        try {
            // The progress view stays up until a response branch or onFailure calls dismiss().
            showProgressbar(getString(R.string.add_joint_visit));
            JSONObject obj = new JSONObject();
            // The body carries the company, the selected executive as MemberID, and the current
            // user as UserID.
            obj.put("CompanyID", session.getCompanyID());
            obj.put("MemberID", executiveID);
            obj.put("UserID", session.getUserID());
            // addVisit is only reached after setValidation, so these non-empty checks always pass
            // here. Each time is joined to the date before UIUtils.localToUTC converts it.
            if (etxt_visit_date.getText().toString().trim().length() > 0) {
                // Only logged; the converted visit date is not put into the body.
                Log.i("VisitDate", UIUtils.localToUTCReport(etxt_visit_date.getText().toString().trim()));
                if (etxt_start_time.getText().toString().trim().length() > 0) {
                    obj.put("StartTime", UIUtils.localToUTC(etxt_visit_date.getText().toString().trim() + " " + etxt_start_time.getText().toString().trim()));
                }
                if (etxt_end_time.getText().toString().trim().length() > 0) {
                    obj.put("EndTime", UIUtils.localToUTC(etxt_visit_date.getText().toString().trim() + " " + etxt_end_time.getText().toString().trim()));
                }
            }

            // The JSON travels as a string argument, with the user ID, token and company ID passed
            // alongside.
            Call<PlannedVisitListDIO> call = RetrofitClient.getSalesPro(getApplicationContext()).addJointVisit(obj.toString(), session.getUserID(), session.getTokenID(), session.getCompanyID());

            RetrofitAPICommons.enqueue(call, new Callback<PlannedVisitListDIO>() {
                @Override
                public void onResponse(Call<PlannedVisitListDIO> call, Response<PlannedVisitListDIO> response) {

                    // The outcome is chosen by the status text, compared case-insensitively, with
                    // three recognised values.
                    PlannedVisitListDIO respObj = response.body();

                    if (respObj.getStatus().equalsIgnoreCase("Success")) {
                        ArrayList<PlannedVisitData> arrPlannedVisitData = respObj.getData();
                        if (arrPlannedVisitData != null && arrPlannedVisitData.size() > 0) {

                            // All returned visits are stored before the per-visit loop adds
                            // customers and reminders.
                            db.insertVisits(arrPlannedVisitData, true);
                            // Reloads the inherited setting so the reminder offsets used below
                            // match the current advance settings.
                            setting = session.getAdvanceSettings();
                            for (int i = 0; i < arrPlannedVisitData.size(); i++) {
                                // Each visit gets its own try, so a failure on one is logged and
                                // the loop moves on to the next.
                                try {
                                    PlannedVisitData visitData = arrPlannedVisitData.get(i);
                                    // Customer details are stored when not yet mapped, before the
                                    // reminder messages look up the customer name.
                                    if (!db.isCustomerMapped(visitData.getCustomerID())) {
                                        db.insertCustomersDetail(visitData.getCustomerDetails());
                                    }

                                    // Only visits with a non-empty next action time get reminders.
                                    // There can be up to three: first, second (only when
                                    // VisitReminder is 2) and missed.
                                    if (visitData.getNextActionTime() != null && visitData.getNextActionTime().length() > 0) {
                                        // Key for Reminder :- PVF = Planned Visit First, PVS = Planned Visit second, PVM = Planned Visit missed

                                        EventReminder reminder;
                                        int reminderID;
                                        Date date;
                                        // The next action time goes through mapToDataChangeTime,
                                        // then utcToLocalTime, then parseLocalDate, and the first
                                        // offset is subtracted. Example: a local 10:30 with an
                                        // offset of 30 gives 10:00.
                                        date = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(UIUtils.mapToDataChangeTime(visitData.getNextActionTime()))).minusMinutes(setting.getVisitReminderFirst()).toDate();
                                        Date curDate = new Date();
                                        // Only reminder times now or in the future are scheduled.
                                        // Example: at 10:05 the 10:00 reminder is skipped.
                                        if (curDate.before(date) || curDate.equals(date)) {
                                            reminder = new EventReminder();
                                            // Prefixing the visit ID keeps the first, second and
                                            // missed reminders of one visit apart.
                                            reminder.setEventID("PVF" + visitData.getID());
                                            reminder.setEventType("Visit");
                                            reminder.setUserID(visitData.getReAssigned());
                                            reminder.setEventMsg("Your next action for Customer " + db.getCustomerName(visitData.getCustomerID()) + " for Planned Visit No. " + visitData.getSeriesPrefix() + visitData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(UIUtils.mapToDataChangeTime(visitData.getNextActionTime()), getApplicationContext()));
                                            reminder.setEventDateTime(date.toString());
                                            Random rand = new Random();
                                            // A random value in [0, Integer.MAX_VALUE) becomes
                                            // both the stored alarm ID and the PendingIntent
                                            // request code, so separate alarms get separate
                                            // PendingIntents.
                                            reminderID = rand.nextInt(Integer.MAX_VALUE);
                                            // set Reminder ID
                                            reminder.setAlarmID(reminderID);
                                            // The reminder row is written before the alarm is set,
                                            // so if scheduling throws, the row is still kept.
                                            db.insertReminder(reminder);
                                            try {
                                                Calendar newCalendar = Calendar.getInstance();
                                                newCalendar.setTime(date);
                                                Intent alarmIndent = new Intent(AddJointCallingVisitActivity.this, AlarmReceiver.class);
                                                // putExtra with an object like this requires
                                                // EventReminder to be Serializable or Parcelable.
                                                alarmIndent.putExtra("Reminder", reminder);
                                                alarmIndent.setAction("salespro.reminder");
                                                PendingIntent pendingIntent = PendingIntent.getBroadcast(AddJointCallingVisitActivity.this, reminderID, alarmIndent, PendingIntent.FLAG_IMMUTABLE);
                                                AlarmManager alarmManager2 = (AlarmManager) AddJointCallingVisitActivity.this.getSystemService(Context.ALARM_SERVICE);
                                                // RTC_WAKEUP uses wall-clock time and wakes the
                                                // device. The alarm fires 10 seconds after the
                                                // reminder time, so 10:00:00 fires at 10:00:10.
                                                alarmManager2.set(AlarmManager.RTC_WAKEUP, newCalendar.getTimeInMillis() + (10 * 1000), pendingIntent);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        // The second reminder is built only when the setting's
                                        // VisitReminder value equals 2.
                                        if (setting.getVisitReminder() == 2) {
                                            // Same path as the first reminder, but the second
                                            // offset is subtracted instead.
                                            date = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(UIUtils.mapToDataChangeTime(visitData.getNextActionTime()))).minusMinutes(setting.getVisitReminderSecond()).toDate();
                                            curDate = new Date();
                                            if (curDate.before(date) || curDate.equals(date)) {
                                                reminder = new EventReminder();
                                                reminder.setEventID("PVS" + visitData.getID());
                                                reminder.setEventType("Visit");
                                                reminder.setUserID(visitData.getReAssigned());
                                                reminder.setEventMsg("Your next action for Customer " + db.getCustomerName(visitData.getCustomerID()) + " for Planned Visit No. " + visitData.getSeriesPrefix() + visitData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(UIUtils.mapToDataChangeTime(visitData.getNextActionTime()), getApplicationContext()));
                                                reminder.setEventDateTime(date.toString());
                                                Random rand = new Random();
                                                reminderID = rand.nextInt(Integer.MAX_VALUE);
                                                // set Reminder ID
                                                reminder.setAlarmID(reminderID);
                                                db.insertReminder(reminder);
                                                try {
                                                    Calendar newCalendar = Calendar.getInstance();
                                                    newCalendar.setTime(date);
                                                    Intent alarmIndent = new Intent(AddJointCallingVisitActivity.this, AlarmReceiver.class);
                                                    alarmIndent.putExtra("Reminder", reminder);
                                                    alarmIndent.setAction("salespro.reminder");
                                                    PendingIntent pendingIntent = PendingIntent.getBroadcast(AddJointCallingVisitActivity.this, reminderID, alarmIndent, PendingIntent.FLAG_IMMUTABLE);
                                                    AlarmManager alarmManager2 = (AlarmManager) AddJointCallingVisitActivity.this.getSystemService(Context.ALARM_SERVICE);
                                                    alarmManager2.set(AlarmManager.RTC_WAKEUP, newCalendar.getTimeInMillis() + (10 * 1000), pendingIntent);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                        }

                                        // The missed reminder adds its offset instead of
                                        // subtracting it. Example: 10:30 plus 15 gives 10:45.
                                        date = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(UIUtils.mapToDataChangeTime(visitData.getNextActionTime()))).plusMinutes(setting.getVisitReminderMissed()).toDate();
                                        curDate = new Date();
                                        if (curDate.before(date) || curDate.equals(date)) {
                                            reminder = new EventReminder();
                                            reminder.setEventID("PVM" + visitData.getID());
                                            reminder.setEventType("Visit");
                                            reminder.setUserID(visitData.getReAssigned());
                                            // Unlike the other two, this message says the action
                                            // was missed instead of giving its time.
                                            reminder.setEventMsg("Your next action for Customer " + db.getCustomerName(visitData.getCustomerID()) + " for Planned Visit No. " + visitData.getSeriesPrefix() + visitData.getSeriesPostfix() + " is missed");
                                            reminder.setEventDateTime(date.toString());
                                            Random rand = new Random();
                                            reminderID = rand.nextInt(Integer.MAX_VALUE);
                                            // set Reminder ID
                                            reminder.setAlarmID(reminderID);
                                            db.insertReminder(reminder);
                                            try {
                                                Calendar newCalendar = Calendar.getInstance();
                                                newCalendar.setTime(date);
                                                Intent alarmIndent = new Intent(AddJointCallingVisitActivity.this, AlarmReceiver.class);
                                                alarmIndent.putExtra("Reminder", reminder);
                                                alarmIndent.setAction("salespro.reminder");
                                                PendingIntent pendingIntent = PendingIntent.getBroadcast(AddJointCallingVisitActivity.this, reminderID, alarmIndent, PendingIntent.FLAG_IMMUTABLE);
                                                AlarmManager alarmManager2 = (AlarmManager) AddJointCallingVisitActivity.this.getSystemService(Context.ALARM_SERVICE);
                                                alarmManager2.set(AlarmManager.RTC_WAKEUP, newCalendar.getTimeInMillis() + (10 * 1000), pendingIntent);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    }

                                } catch (Exception e) {
                                    Log.e("LoginActivity", "Exception ==> " + e);
                                }
                            }
                        }
                        // On success the activity shows the message and closes, even when no visit
                        // data came back.
                        toast(respObj.getMessage());
                        dismiss();
                        finish();
                    } else if (respObj.getStatus().equalsIgnoreCase("Error")) {
                        toast(respObj.getMessage());
                        dismiss();
                    } else if (respObj.getStatus().equalsIgnoreCase("Invalid Token")) {
                        dismiss();
                        session.logoutUser();
                    }
                }

                @Override
                public void onFailure(Call<PlannedVisitListDIO> call, Throwable t) {
                    toast(getString(R.string.connection_timeout));
                    dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stops at the first failing rule and reports it. The order is: executive chosen, date, start,
     * end, then the combined date and start passing UIUtils.compareDateTime, then start before end
     * by UIUtils.compareTime.
     */
    private boolean setValidation() {
        if (!isExecutiveSelected) {
            toast(getString(R.string.plz_select_the_executive));
            return false;
        }

        if (etxt_visit_date.getText().toString().trim().length() == 0) {
            etxt_visit_date.setError(getString(R.string.enter_visit_date));
            etxt_visit_date.requestFocus();
            return false;
        } else if (etxt_start_time.getText().toString().trim().length() == 0) {
            etxt_start_time.setError(getString(R.string.enter_start_time));
            etxt_start_time.requestFocus();
            return false;
        } else if (etxt_end_time.getText().toString().trim().length() == 0) {
            etxt_end_time.setError(getString(R.string.enter_end_time));
            etxt_end_time.requestFocus();
            return false;
        } else if (!UIUtils.compareDateTime(etxt_visit_date.getText().toString().trim() + " " + etxt_start_time.getText().toString().trim())) {
            toast(getString(R.string.select_valid_visit_time));
            return false;
        } else if (!UIUtils.compareTime(etxt_start_time.getText().toString().trim(), etxt_end_time.getText().toString().trim())) {
            toast(getString(R.string.make_sure_start_is_before_end_time));
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == imgbtn_visit_date) {

            final Calendar c = Calendar.getInstance();
            // theme 3 is the holo light dialog theme
            DatePickerDialog dalog = new DatePickerDialog(this, 3, myfromDateListener, c.get(Calendar.YEAR),
                    c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            // The minimum is set to now minus 10 seconds, so today stays selectable and earlier
            // days are blocked.
            dalog.getDatePicker().setMinDate(System.currentTimeMillis() - 10000);
            dalog.show();
        }

        if (v == imgbtn_start_time) {
            // With Activity-managed dialogs, onCreateDialog runs only on the first showDialog for
            // an ID, and later calls reuse that dialog.
            showDialog(ACTION_START_TIME_DIALOG_ID);
        }

          if (v == imgbtn_end_time) {
            showDialog(ACTION_END_TIME_DIALOG_ID);
        }

    }


    /**
     * Converts the picked 24-hour time to "h:mm AM/PM". Traces: 0:05 gives 12:05 AM, 12:30 gives
     * 12:30 PM, and 15:07 gives 3:07 PM.
     */
    private TimePickerDialog.OnTimeSetListener actionCheckINTimePickerListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {

            hourIn = selectedHour;
            minuteIn = selectedMinute;
            String timeSet = "AM";

            // convert to 12-hour clock
            if (hourIn > 12) {
                hourIn -= 12;
                timeSet = "PM";

            } else if (hourIn == 0) {
                hourIn += 12;

            } else if (hourIn == 12)
                timeSet = "PM";


            // Pads the minute to two digits, so 5 becomes "05".
            String minute = "";
            if (minuteIn < 10)
                minute = "0" + minuteIn;
            else
                minute = String.valueOf(minuteIn);


            // set current time into textview
            String actionCheckInTime = new StringBuilder().append(hourIn).append(':').append(minute).append(" ").append(timeSet).toString();
            // Only the text changes; visitDate is not updated from the pick.
            etxt_start_time.setText(actionCheckInTime);
        }
    };


    /**
     * Mirror of the start listener; it writes the 12-hour result into the end field.
     */
    private TimePickerDialog.OnTimeSetListener actionCheckOutTimePickerListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {

            hourOut = selectedHour;
            minuteOut = selectedMinute;
            String timeSet = "AM";

            // convert to 12-hour clock
            if (hourOut > 12) {
                hourOut -= 12;
                timeSet = "PM";

            } else if (hourOut == 0) {
                hourOut += 12;

            } else if (hourOut == 12)
                timeSet = "PM";


            String minute = "";
            if (minuteOut < 10)
                minute = "0" + minuteOut;
            else
                minute = String.valueOf(minuteOut);


            // set current time into textview
            String actionCheckOutTime = new StringBuilder().append(hourOut).append(':').append(minute).append(" ").append(timeSet).toString();
            etxt_end_time.setText(actionCheckOutTime);
        }
    };

    /**
     * monthOfYear is 0-based, as Calendar.set expects. Only the formatted date is used, so the
     * time-of-day fields Calendar keeps do not matter.
     */
    private DatePickerDialog.OnDateSetListener myfromDateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            Calendar newDate = Calendar.getInstance();
            newDate.set(year, monthOfYear, dayOfMonth);
            // Logs visitDate, which is still the value parsed in init.
            Log.i("NextAction", "inside" + visitDate.toString());
            etxt_visit_date.setText(dateFormatter
                    .format(newDate.getTime()));

        }

    };

    /**
     * When the matching field has text, the picker is seeded from visitDate; otherwise it falls
     * back to the stored hour and minute. The false argument picks the 12-hour picker layout.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case ACTION_START_TIME_DIALOG_ID:
                // set time picker to the initial visit time
                if (etxt_start_time.getText().toString().length() > 0) {
                    hourIn = visitDate.getHourOfDay();
                    minuteIn = visitDate.getMinuteOfHour();
                }
                return new TimePickerDialog(this, actionCheckINTimePickerListener, hourIn, minuteIn, false);

            case ACTION_END_TIME_DIALOG_ID:
                // set time picker to the initial visit time
                if (etxt_end_time.getText().toString().length() > 0) {
                    hourOut = visitDate.getHourOfDay();
                    minuteOut = visitDate.getMinuteOfHour();
                }
                return new TimePickerDialog(this, actionCheckOutTimePickerListener, hourOut, minuteOut, false);

        }
        // IDs other than the two time pickers get no dialog.
        return null;
    }


    /**
     * Inflates the home menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        // Inflates the menu_home menu before handing the menu on to the superclass.
        return super.onCreateOptionsMenu(menu);

    }

    /**
     * Listening onOptionsItemSelected click event
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        int id = item.getItemId();

        // The action bar's up arrow closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        switch (item.getItemId()) {
            case R.id.action_home:

                // The HomeActivity target is chosen by the session's role ID value. Other role IDs
                // do nothing, but the item still counts as handled.
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);
                } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
                    startActivity("goto", "dashboard", HomeActivity.class);
                } else if (session.getRoleID() == 8) {
                    startActivity("goto", "salesplan", HomeActivity.class);
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
