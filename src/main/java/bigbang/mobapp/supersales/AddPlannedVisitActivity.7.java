package bigbang.mobapp.supersales;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.EventReminder;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.VisitData;
import bigbang.mobapp.supersales.results.VisitProductDIO;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.AlarmReceiver;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;

import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddPlannedVisitActivity extends BaseActivity implements View.OnClickListener {
    public static Integer custID, custLocalID;

    @BindView(R.id.radioSingleCustomer)
    RadioButton radioSingleCustomer;
    @BindView(R.id.radioMultipleCustomer)
    RadioButton radioMultipleCustomer;
    @BindView(R.id.etxt_next_action_date)
    EditText eTxtActionDate;
    @BindView(R.id.etxt_next_action_time)
    EditText eTxtActionTime;
    @BindView(R.id.btn_save)
    Button btn_save;

    private int orgAssignee;
    private boolean isCustSelected;

    private DatePickerDialog nextActionDatePickerDialog;
    Timer timer;
    private CustomerVendorResult selectedCustomer;
    private JSONObject jsonParam;
    private JSONArray jsonProduct;

    /**
     * Sends the visit and its products to the server. On success it stores the server copy locally
     * and schedules up to three reminders. If the body is null or the call fails, a new visit (not
     * an edit) is saved locally and queued for later sync.
     */
    private void addPlannedVisit(String addUpdateVisitProductJson, String addUpdateVisitJson) {
        try {
            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).addEditVisit(addUpdateVisitProductJson, addUpdateVisitJson, null, session.getUserID(), session.getTokenID()), new Callback<VisitData>() {
                @Override
                public void onResponse(Call<VisitData> call, Response<VisitData> response) {
                    VisitData visitData = response.body();
                    if (visitData != null) {
                        if (visitData.getStatus().equalsIgnoreCase("Success")) {
                            // Product rows for this visit ID are deleted before the insert so the
                            // server copy replaces any earlier local rows.
                            db.deleteVisitProduct(visitData.getData().getID());

                            db.insertVisit(visitData.getData());

                            toast(visitData.getMessage());

                            PlannedVisitData visit = visitData.getData();
                            // Reminders are only set when the server returned a non-empty next
                            // action time.
                            if (visit.getNextActionTime() != null
                                    && visit.getNextActionTime().length() > 0) {
                                setting = session.getAdvanceSettings();
                                // The first reminder falls InvoiceReminderFirst minutes before the
                                // next action. For example, a next action at 15:00 local with a
                                // setting of 30 gives 14:30.
                                Date invoiceReminderFirst = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(visit.getNextActionTime())).minusMinutes(setting.getInvoiceReminderFirst()).toDate();
                                Date currentDate = new Date();
                                // A reminder is only stored and scheduled if its time has not
                                // passed yet. A time equal to now still counts.
                                if (currentDate.before(invoiceReminderFirst) || (currentDate.equals(invoiceReminderFirst))) {
                                    EventReminder reminder = new EventReminder();
                                    // The prefixes PVF, PVS and PVM plus the visit ID tell the
                                    // first, second and missed reminders of one visit apart.
                                    reminder.setEventID("PVF" + visit.getID());
                                    reminder.setEventType("Visit");
                                    reminder.setUserID(visit.getReAssigned());
                                    reminder.setEventMsg("Your next action for Customer " + db.getCustomerName(visit.getCustomerID()) + " for Planned Visit No. " + visit.getSeriesPrefix() + visit.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(visit.getNextActionTime(), getApplicationContext()));
                                    reminder.setEventDateTime(invoiceReminderFirst.toString());

                                    // Each alarm gets its own random request code so its
                                    // PendingIntent stays distinct. A shared request code with the
                                    // same intent would replace the earlier alarm instead of
                                    // adding one.
                                    int alarmId = new Random().nextInt(Integer.MAX_VALUE);
                                    reminder.setAlarmID(alarmId);

                                    //Inserting Visit Reminder for the assigned user to Reminder Table
                                    db.insertReminder(reminder);

                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTime(invoiceReminderFirst);
                                    try {
                                        Intent intent = new Intent(AddPlannedVisitActivity.this, AlarmReceiver.class);
                                        intent.putExtra("Reminder", reminder);
                                        intent.setAction("salespro.reminder");
                                        PendingIntent pendingIntent = PendingIntent.getBroadcast(AddPlannedVisitActivity.this, alarmId, intent, 0);
                                        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                                        // The alarm fires 10 seconds after the computed reminder
                                        // time. RTC_WAKEUP wakes the device, and the time is
                                        // wall-clock milliseconds.
                                        alarmManager.set(AlarmManager.RTC_WAKEUP, (calendar.getTimeInMillis() + 10000), pendingIntent);
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }

                                // The second reminder is only scheduled when the visit reminder
                                // setting is 2. It uses InvoiceReminderSecond minutes before the
                                // next action.
                                if (setting.getVisitReminder() == 2) {
                                /*Reminder for Next Action*/
                                    invoiceReminderFirst = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(visit.getNextActionTime())).minusMinutes(setting.getInvoiceReminderSecond()).toDate();
                                    currentDate = new Date();
                                    if (currentDate.before(invoiceReminderFirst) || (currentDate.equals(invoiceReminderFirst))) {
                                        EventReminder reminder = new EventReminder();
                                        reminder.setEventID("PVS" + visit.getID());
                                        reminder.setEventType("Visit");
                                        reminder.setUserID(visit.getReAssigned());
                                        reminder.setEventMsg("Your next action for Customer " + db.getCustomerName(visit.getCustomerID()) + " for Planned Visit No. " + visit.getSeriesPrefix() + visit.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(visit.getNextActionTime(), getApplicationContext()));
                                        reminder.setEventDateTime(invoiceReminderFirst.toString());

                                        int alarmId = new Random().nextInt(Integer.MAX_VALUE);
                                        reminder.setAlarmID(alarmId);

                                        //Inserting Visit Reminder for the assigned user to Reminder Table
                                        db.insertReminder(reminder);

                                        Calendar calendar = Calendar.getInstance();
                                        calendar.setTime(invoiceReminderFirst);
                                        try {
                                            Intent intent = new Intent(AddPlannedVisitActivity.this
                                                    , AlarmReceiver.class);
                                            intent.putExtra("Reminder", reminder);
                                            intent.setAction("salespro.reminder");
                                            PendingIntent pendingIntent = PendingIntent.getBroadcast(AddPlannedVisitActivity.this, alarmId, intent, 0);
                                            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                                            alarmManager.set(AlarmManager.RTC_WAKEUP, (calendar.getTimeInMillis() + 10000), pendingIntent);
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                }

                                // The missed reminder falls VisitReminderMissed minutes after the
                                // next action. For example, 15:00 plus 15 gives 15:15.
                                Date nextActionMissed = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(visit.getNextActionTime())).plusMinutes(setting.getVisitReminderMissed()).toDate();
                                currentDate = new Date();
                                if (currentDate.before(nextActionMissed) || (currentDate.equals(nextActionMissed))) {
                                    EventReminder reminder = new EventReminder();
                                    reminder.setEventID("PVM" + visit.getID());
                                    reminder.setEventType("Visit");
                                    reminder.setUserID(visit.getReAssigned());
                                    reminder.setEventMsg("Your next action for Customer " + db.getCustomerName(visit.getCustomerID()) + " for Planned Visit No. " + visit.getSeriesPrefix() + visit.getSeriesPostfix() + " is missed");
                                    reminder.setEventDateTime(nextActionMissed.toString());

                                    int alarmId = new Random().nextInt(Integer.MAX_VALUE);
                                    reminder.setAlarmID(alarmId);

                                    //Inserting Visit Reminder for the assigned user to Reminder Table
                                    db.insertReminder(reminder);

                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTime(nextActionMissed);
                                    try {
                                        Intent intent = new Intent(AddPlannedVisitActivity.this, AlarmReceiver.class);
                                        intent.putExtra("Reminder", reminder);
                                        intent.setAction("salespro.reminder");
                                        PendingIntent pendingIntent = PendingIntent.getBroadcast(AddPlannedVisitActivity.this, alarmId, intent, 0);
                                        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                                        alarmManager.set(AlarmManager.RTC_WAKEUP, (calendar.getTimeInMillis() + 10000), pendingIntent);
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }

                            // The screen closes after a successful save whether or not any
                            // reminder was scheduled.
                            finish();
                        } else if (visitData.getStatus().equalsIgnoreCase("Error")) {
                            toast(visitData.getMessage());
                            dismiss();
                        } else if (visitData.getStatus().equalsIgnoreCase("Invalid Token")) {
                            // An invalid token ends the session instead of keeping the user on the
                            // form.
                            dismiss();
                            session.logoutUser();
                        }
                    } else {
                        // A null body is handled the same way as a network failure in onFailure.
                        UIUtils.appendLogCsv("Add Visit", "on Save button", "API Failed or Time Out / Server issue", UIUtils.getCurrentTime(), getApplicationContext());
                        // Only new visits are saved offline. With Edit set to "yes", nothing is
                        // stored and the screen stays open.
                        if (!getIntent().getStringExtra("Edit").equalsIgnoreCase("yes")) {
                            JSONObject jsonEntire = new JSONObject();
                            try {
                                // With no original assignee, which is 0, the visit is assigned to
                                // the current user before it is queued.
                                if (orgAssignee == 0) {
                                    jsonParam.put("ReAssigned", session.getUserID());
                                } else {
                                    jsonParam.put("ReAssigned", orgAssignee);
                                }
                                // The queued payload keeps both JSON strings under the same names
                                // the API call takes, so it can be resent as is.
                                jsonEntire.put("addUpdateVisitJson", jsonParam.toString());
                                jsonEntire.put("addUpdateVisitProductJson", jsonProduct.toString());
                                // The local row is built from the same JSON that is queued, so the
                                // list and the pending request agree.
                                PlannedVisitData data = new Gson().fromJson((jsonParam.toString()), PlannedVisitData.class);
                                if (jsonProduct != null) {
                                    ArrayList<VisitProductDIO> visitProductDIOS = new ArrayList<>();
                                    for (int i = 0; i < jsonProduct.length(); i++) {
                                        JSONObject productObj = jsonProduct.getJSONObject(i);
                                        VisitProductDIO visitProductDIO = new VisitProductDIO();
                                        visitProductDIO = new Gson().fromJson((productObj.toString()), VisitProductDIO.class);
                                        visitProductDIOS.add(visitProductDIO);
                                    }
                                    data.setProductsList(visitProductDIOS);
                                }

                                try {
                                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                    SimpleDateFormat stf = new SimpleDateFormat("hh:mm a", Locale.US);
                                    Calendar c = Calendar.getInstance();
                                    // The created time is the current local time at minute
                                    // precision, formatted "dd-MM-yyyy hh:mm a" and then converted
                                    // to UTC. A failure here only leaves the created time unset.
                                    String ctime = UIUtils.localToUTC(sdf.format(c.getTime()) + " " + stf.format(c.getTime()));
                                    data.setCreatedTime(ctime);
                                } catch (Exception e) {
                                    Log.e("AddPlannedVisit", "Exception ==> " + e);
                                }

                                // The local row ID returned here keys the queue entry as "PVA"
                                // plus localID.
                                int localID = db.insertVisit(data);

                                Log.e("Add Visit", "Insert in Master, localID ==" + localID);
//                                saving in Customer base in Master Table
                                if (selectedCustomer != null && selectedCustomer.getID() == 0) {
                                    Log.e("AddPlanVisit", "localID=" + custLocalID);
                                    db.insertInMasterForTimeout("", jsonEntire.toString(), "PVA" + localID, "POST", 124, localID, custLocalID, "VISIT");
                                } else {
                                    db.insertInMasterForTimeout("", jsonEntire.toString(), "PVA" + localID, "POST", 124, localID, 0, "VISIT");
                                }

                                UIUtils.appendLogCsv("Add Visit", "on Save button", "API Failed or Time Out and Visit saved offline", UIUtils.getCurrentTime(), getApplicationContext());
                                longToast(getString(R.string.connection_time_out_so_data));
                                toast(getString(R.string.visit_has_been_added));
                                // Sets the alarm that retries queued failed entries later.
                                UIUtils.setAlarmForFailEntry(AddPlannedVisitActivity.this);
                                dismiss();
                                finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<VisitData> call, Throwable t) {
                    UIUtils.appendLogCsv("Add Visit", "on Save button", "API Failed or Time Out", UIUtils.getCurrentTime(), getApplicationContext());
                    // Same offline path as a null response body. Keep both branches in step when
                    // changing either one.
                    if (!getIntent().getStringExtra("Edit").equalsIgnoreCase("yes")) {
                        JSONObject jsonEntire = new JSONObject();
                        try {
                            // A visit with no original assignee, which is 0, falls back to the
                            // current user.
                            if (orgAssignee == 0) {
                                jsonParam.put("ReAssigned", session.getUserID());
                            } else {
                                jsonParam.put("ReAssigned", orgAssignee);
                            }
                            jsonEntire.put("addUpdateVisitJson", jsonParam.toString());
                            jsonEntire.put("addUpdateVisitProductJson", jsonProduct.toString());
                            PlannedVisitData data = new Gson().fromJson((jsonParam.toString()), PlannedVisitData.class);
                            if (jsonProduct != null) {
                                ArrayList<VisitProductDIO> visitProductDIOS = new ArrayList<>();
                                for (int i = 0; i < jsonProduct.length(); i++) {
                                    JSONObject productObj = jsonProduct.getJSONObject(i);
                                    VisitProductDIO visitProductDIO = new VisitProductDIO();
                                    visitProductDIO = new Gson().fromJson((productObj.toString()), VisitProductDIO.class);
                                    visitProductDIOS.add(visitProductDIO);
                                }
                                data.setProductsList(visitProductDIOS);
                            }

                            try {
                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                SimpleDateFormat stf = new SimpleDateFormat("hh:mm a", Locale.US);
                                Calendar c = Calendar.getInstance();
                                String ctime = UIUtils.localToUTC(sdf.format(c.getTime()) + " " + stf.format(c.getTime()));
                                data.setCreatedTime(ctime);
                            } catch (Exception e) {
                                Log.e("AddPlannedVisit", "Exception ==> " + e);
                            }

                            int localID = db.insertVisit(data);

                            Log.e("Add Visit", "Insert in Master, localID ==" + localID);
//                                saving in Customer base in Master Table
                            if (selectedCustomer != null && selectedCustomer.getID() == 0) {
                                Log.e("AddPlanVisit", "localID=" + custLocalID);
                                db.insertInMasterForTimeout("", jsonEntire.toString(), "PVA" + localID, "POST", 124, localID, custLocalID, "VISIT");
                            } else {
                                db.insertInMasterForTimeout("", jsonEntire.toString(), "PVA" + localID, "POST", 124, localID, 0, "VISIT");
                            }

                            UIUtils.appendLogCsv("Add Visit", "on Save button", "API Failed or Time Out and Visit saved offline", UIUtils.getCurrentTime(), getApplicationContext());
                            longToast(getString(R.string.connection_time_out_so_data));
                            toast(getString(R.string.visit_has_been_added));
                            UIUtils.setAlarmForFailEntry(AddPlannedVisitActivity.this);
                            dismiss();
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // Going back after picking a customer that is not yet synced, with ID 0, offers to
                // delete its queue entry, customer row and addresses. This avoids leaving an
                // unused offline customer behind.
                if (isCustSelected && custID == 0) {
                    new android.app.AlertDialog.Builder(AddPlannedVisitActivity.this)
                            .setMessage(getString(R.string.if_you_go_back_customer_remove))
                            .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        db.deleteMasterByLocal(custLocalID, "CUSTOMER");
                                        db.deleteCustomer(custLocalID);
                                        db.deleteAddressLocal(custLocalID);

                                        // The screen only closes if all three deletes succeed. On
                                        // an exception the user stays on the screen.
                                        finish();
                                    } catch (Exception e) {
                                    }
                                }
                            })
                            .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // do nothing
                                }
                            }).show();
                } else {
                    // No unsynced customer is involved, so the screen closes straight away.
                    finish();
                }

                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == eTxtActionDate) {
            nextActionDatePickerDialog.show();
        }
        if (v == eTxtActionTime) {
            showDialog(990);
        }
        if (v == btn_save) {
            if (setValidation()) {
                // The save listener is removed to ignore repeated taps while the request is
                // starting. The timer puts it back after 2 seconds, whatever the outcome.
                btn_save.setOnClickListener(null);
                if (cd.isConnectingToInternet()) {
                    // Both isSelected and isChecked are tested, so either state counts as the
                    // chosen mode.
                    if (radioSingleCustomer.isSelected() || radioSingleCustomer.isChecked()) {
                        if (selectedCustomer != null && selectedCustomer.getID() == 0) {
                            // When online, a customer that exists only locally is saved first,
                            // before the visit is added.
                            saveOfflineCustomerFirst(selectedCustomer.getLocalID());
                        } else {
                            addVisit();
                        }

                    } else if (radioMultipleCustomer.isSelected() || radioMultipleCustomer.isChecked()) {
                        addVisit();
                    }
                } else {
                    // When offline, a single-customer visit still goes through addVisit. A
                    // multiple-customer visit is refused with a message.
                    if (radioSingleCustomer.isSelected() || radioSingleCustomer.isChecked()) {
                        addVisit();

                    } else if (radioMultipleCustomer.isSelected() || radioMultipleCustomer.isChecked()) {
                        toast("Please check your network connectivity.");
                    }
                }
                // The listener is put back even when validation passed but nothing was sent, as in
                // the offline multiple-customer case.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        btn_save.setOnClickListener(AddPlannedVisitActivity.this);
                    }
                }, 2000);
            }
        }
    }

}
