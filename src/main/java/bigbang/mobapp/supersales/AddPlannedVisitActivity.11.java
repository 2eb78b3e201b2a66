package bigbang.mobapp.supersales;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import bigbang.mobapp.supersales.adapter.HintAdapter;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.EventReminder;
import bigbang.mobapp.supersales.results.GetBeatIDData;
import bigbang.mobapp.supersales.results.GetBeatIDResult;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.PlannedVisitListDIO;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.AlarmReceiver;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import org.joda.time.DateTime;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddPlannedVisitActivity extends BaseActivity implements View.OnClickListener {

    public static Integer custID;
    public static Dialog multiDialog;
    private ArrayList<AddressData> addressDataList;
    private HintAdapter addressAdapter;
    private DateTime actionDate;
    private SimpleDateFormat dateFormatter, timeFormatter;
    public Dialog beatPlanDialog;
    String beatPlanID;

    @BindView(R.id.spin_cust_address)
    Spinner spinAddress;

    @BindView(R.id.tbtn_visit)
    Switch tbtnVisit;
    @BindView(R.id.txt_cust_select_multiple)
    CustomTextView txt_cust_select_multiple;

    @BindView(R.id.tv_assignee)
    AutoCompleteTextView txtAssignee;

    @BindView(R.id.etxt_description)
    EditText eTxtDescription;

    @BindView(R.id.etxt_next_action_date)
    EditText eTxtActionDate;
    @BindView(R.id.etxt_next_action_time)
    EditText eTxtActionTime;



    @BindView(R.id.txt_cust_select)
    AutoCompleteTextView txtCustomerSelect;
    private boolean isCustSelected;
    private Integer addressID;


    /**
     * Asks for a pincode and, when one is given, reopens customer multi-selection filtered by it.
     */
    private void enterPincodeDialog() {

        final Dialog cityDialog = new Dialog(this);
        cityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cityDialog.setContentView(R.layout.dialog_add_item);
        cityDialog.setCancelable(false);
        final EditText eTxtMsg = cityDialog.findViewById(R.id.et_item);
        ((TextView) cityDialog.findViewById(R.id.tv_title)).setText("Pincode");
        eTxtMsg.setHint("Enter Pincode");
        eTxtMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears the error as soon as any non-blank text is typed.
                if (eTxtMsg.getText().toString().trim().length() > 0) {
                    eTxtMsg.setError(null);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cityDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityDialog.dismiss();
            }
        });
        cityDialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eTxtMsg.getText().toString().trim().length() > 0) {
                    hideKeyboard();
                    // The multi-select dialog is dismissed before the pincode-filtered list is
                    // shown, so the new selection dialog replaces it.
                    multiDialog.dismiss();

                    showMultipleSelectionCustomer(db.getCustomersByPincode(false, eTxtMsg.getText().toString().trim(), 0));

                } else {
                    eTxtMsg.setError("Please enter pincode");
                    eTxtMsg.requestFocus();
                }
                // The pincode dialog closes on OK even when the field is empty, so the error set
                // above is seen only briefly.
                cityDialog.dismiss();
            }
        });
        cityDialog.show();
    }

    /**
     * Sends one request that plans visits for many customers at once, then stores the returned
     * visits and schedules their local reminders.
     */
    private void addMultipleVisits(String customerVisitData, String customerIDs) {
        try {
            RetrofitAPICommons.enqueue(RetrofitClient
                            .getSalesPro(getApplicationContext())
                            .addMultipleVisitsForCustomerList(customerVisitData, customerIDs, session.getUserID(), session.getTokenID()),
                    new Callback<PlannedVisitListDIO>() {
                        @Override
                        public void onResponse(Call<PlannedVisitListDIO> call, Response<PlannedVisitListDIO> response) {
                            PlannedVisitListDIO plannedVisitListDIO = response.body();
                            // A null body or empty status is treated as a timeout; an unknown
                            // non-empty status leaves the progress dialog open.
                            if (plannedVisitListDIO != null && plannedVisitListDIO.getStatus().length() > 0) {
                                if (plannedVisitListDIO.getStatus().equalsIgnoreCase("Success")) {
                                    ArrayList<PlannedVisitData> visitList = plannedVisitListDIO.getData();

                                    if (visitList != null && visitList.size() > 0) {
                                        // The whole returned list is stored before per-visit work
                                        // begins, so visits persist even if later reminder
                                        // scheduling throws.
                                        db.insertVisits(visitList, false);
                                        // Settings are read once per response, after the visits
                                        // are inserted and before any reminder offsets are used.
                                        setting = session.getAdvanceSettings();
                                        for (int i = 0; i < visitList.size(); i++) {
                                            // A failure on one visit is logged and the loop goes
                                            // on, so a single bad record does not stop reminders
                                            // for the rest.
                                            try {
                                                PlannedVisitData visitData = visitList.get(i);
                                                // Customer details arrive with each visit and are
                                                // inserted only when the customer is not already
                                                // mapped, so repeats across visits add no
                                                // duplicates.
                                                if (!db.isCustomerMapped(visitData.getCustomerID())) {
                                                    db.insertCustomersDetail(visitData.getCustomerDetails());
                                                }
                                                // Reminders are built only for visits that carry a
                                                // non-empty next action time; visits without one are
                                                // stored but get no alerts.
                                                if (visitData.getNextActionTime() != null && visitData.getNextActionTime().length() > 0) {
                                                    // setting first reminder
                                                    Date actionTime1 = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(visitData.getNextActionTime())).minusMinutes(setting.getVisitReminderFirst()).toDate();
                                                    Date system1 = new Date();
                                                    // A reminder is scheduled only when its time is now
                                                    // or still ahead; past times are skipped and nothing
                                                    // is stored for them.
                                                    if (system1.before(actionTime1) || system1.equals(actionTime1)) {
                                                        EventReminder eventReminder1 = new EventReminder();
                                                        eventReminder1.setEventID("PVF" + visitData.getID());
                                                        eventReminder1.setEventType("Visit");
                                                        eventReminder1.setUserID(visitData.getReAssigned());
                                                        eventReminder1.setEventMsg("Your next action for Customer " + db.getCustomerName(visitData.getCustomerID()) + " for Planned Visit No. " + visitData.getSeriesPrefix() + visitData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(visitData.getNextActionTime(), getApplicationContext()));
                                                        eventReminder1.setEventDateTime(actionTime1.toString());
                                                        // Each reminder gets a fresh random ID in [0,
                                                        // Integer.MAX_VALUE), so the stored reminder and its
                                                        // alarm can be matched later by that ID.
                                                        int random1 = new Random().nextInt(Integer.MAX_VALUE);
                                                        eventReminder1.setAlarmID(random1);

                                                        db.insertReminder(eventReminder1);
                                                        // Set the alarm here.
                                                        Calendar calendar1 = Calendar.getInstance();
                                                        calendar1.setTime(actionTime1);
                                                        try {
                                                            Intent intent = new Intent(AddPlannedVisitActivity.this, AlarmReceiver.class);
                                                            intent.putExtra("Reminder", eventReminder1);
                                                            intent.setAction("salespro.reminder");
                                                            // The random alarm ID doubles as the PendingIntent
                                                            // request code; with flags 0, two reminders that
                                                            // draw the same number share one PendingIntent and
                                                            // the later extras can be dropped.
                                                            PendingIntent pendingIntent = PendingIntent.getBroadcast(AddPlannedVisitActivity.this, random1, intent, 0);
                                                            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                                                            // The alarm fires 10000 ms (10 s) after the computed
                                                            // reminder time, so a reminder due at 10:00:00 rings
                                                            // at 10:00:10.
                                                            alarmManager.set(AlarmManager.RTC_WAKEUP, (calendar1.getTimeInMillis() + 10000), pendingIntent);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    // setting 2nd reminder
                                                    if (setting.getVisitReminder() == 2) {
                                                        // Second reminder uses its own offset before the
                                                        // action time; e.g. action at 15:00 with a 10-minute
                                                        // offset gives 14:50.
                                                        Date actionTime2 = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(visitData.getNextActionTime())).minusMinutes(setting.getVisitReminderSecond()).toDate();
                                                        Date system2 = new Date();
                                                        if (system2.before(actionTime2) || system2.equals(actionTime2)) {
                                                            EventReminder eventReminder2 = new EventReminder();
                                                            eventReminder2.setEventID("PVS" + visitData.getID());
                                                            eventReminder2.setEventType("Visit");
                                                            eventReminder2.setUserID(visitData.getReAssigned());
                                                            eventReminder2.setEventMsg("Your next action for Customer " + db.getCustomerName(visitData.getCustomerID()) + " for Planned Visit No. " + visitData.getSeriesPrefix() + visitData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(visitData.getNextActionTime(), getApplicationContext()));
                                                            eventReminder2.setEventDateTime(actionTime2.toString());
                                                            int random2 = new Random().nextInt(Integer.MAX_VALUE);
                                                            eventReminder2.setAlarmID(random2);

                                                            db.insertReminder(eventReminder2);
                                                            // Set the alarm here.
                                                            Calendar calendar2 = Calendar.getInstance();
                                                            calendar2.setTime(actionTime2);
                                                            try {
                                                                Intent intent = new Intent(AddPlannedVisitActivity.this, AlarmReceiver.class);
                                                                intent.putExtra("Reminder", eventReminder2);
                                                                intent.setAction("salespro.reminder");
                                                                PendingIntent pendingIntent = PendingIntent.getBroadcast(AddPlannedVisitActivity.this, random2, intent, 0);
                                                                AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                                                                alarmManager.set(AlarmManager.RTC_WAKEUP, (calendar2.getTimeInMillis() + 10000), pendingIntent);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }

                                                    //miss
                                                    Date actionTime3 = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(visitData.getNextActionTime())).plusMinutes(setting.getVisitReminderMissed()).toDate();
                                                    Date system3 = new Date();

                                                    if (system3.before(actionTime3) || system3.equals(actionTime3)) {
                                                        EventReminder eventReminder3 = new EventReminder();
                                                        eventReminder3.setEventID("PVM" + visitData.getID());
                                                        eventReminder3.setEventType("Visit");
                                                        eventReminder3.setUserID(visitData.getReAssigned());
                                                        eventReminder3.setEventMsg("Your next action for Customer " + db.getCustomerName(visitData.getCustomerID()) + " for Planned Visit No. " + visitData.getSeriesPrefix() + visitData.getSeriesPostfix() + " is missed");
                                                        eventReminder3.setEventDateTime(actionTime3.toString());
                                                        int randomm = new Random().nextInt(Integer.MAX_VALUE);
                                                        eventReminder3.setAlarmID(randomm);

                                                        db.insertReminder(eventReminder3);
                                                        // Set the alarm here.
                                                        Calendar calendarm = Calendar.getInstance();
                                                        calendarm.setTime(actionTime3);
                                                        try {
                                                            Intent intent = new Intent(AddPlannedVisitActivity.this, AlarmReceiver.class);
                                                            intent.putExtra("Reminder", eventReminder3);
                                                            intent.setAction("salespro.reminder");
                                                            PendingIntent pendingIntent = PendingIntent.getBroadcast(AddPlannedVisitActivity.this, randomm, intent, 0);
                                                            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                                                            alarmManager.set(AlarmManager.RTC_WAKEUP, (calendarm.getTimeInMillis() + 10000), pendingIntent);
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
                                    // Only on success is the activity closed; the Error status
                                    // keeps the screen open so the user can retry.
                                    toast(plannedVisitListDIO.getMessage());
                                    dismiss();
                                    finish();
                                } else if (plannedVisitListDIO.getStatus().equalsIgnoreCase("Error")) {
                                    toast(plannedVisitListDIO.getMessage());
                                    dismiss();
                                } else if (plannedVisitListDIO.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    dismiss();
                                    // An invalid token ends the session instead of showing the
                                    // server message.
                                    session.logoutUser();
                                }
                            } else {
                                toast(getString(R.string.connection_timeout));
                                dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Call<PlannedVisitListDIO> call, Throwable t) {
                            toast(getString(R.string.connection_timeout));
                            dismiss();
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void resetAllData() {
        // The chained assignment sets both the shared customer ID and the address ID to 0, marking
        // that nothing is selected.
        custID = addressID = 0;
        isCustSelected = false;
        tbtnVisit.setChecked(false);

        // The address list is rebuilt only when it already holds items; it is left as is when null
        // or empty.
        if (addressDataList != null && addressDataList.size() > 0) {
            addressDataList.clear();
            AddressData addressSelect = new AddressData();
            addressSelect.setAddressLine1(getString(R.string.select_address));
            // The first entry is a hint item with only the "select address" text, used as the
            // spinner placeholder.
            addressDataList.add(addressSelect);
            addressAdapter = new HintAdapter<>(this, addressDataList, R.layout.custom_dropdown_text);
            addressAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinAddress.setAdapter(addressAdapter);
        }
        txt_cust_select_multiple.setText(getResources().getString(R.string.select_customers));
        txtCustomerSelect.setText("");
        eTxtDescription.setText("");
        nextActionMeeting();
        Calendar calendar = Calendar.getInstance();
        // The default next action is three minutes from now; e.g. at 14:58 the fields show 15:01.
        calendar.add(Calendar.MINUTE, 3);
        String dateString = dateFormatter.format(calendar.getTime());
        String timeString = timeFormatter.format(calendar.getTime());
        eTxtActionDate.setText(dateString);
        eTxtActionTime.setText(timeString);
        txtAssignee.setText("");
        // The action date is parsed back from the two text fields, so it always matches what the
        // user sees.
        actionDate = UIUtils.parseLocalDate(eTxtActionDate.getText().toString() + " " + eTxtActionTime.getText().toString());
        Log.d("ActionDate", "" + actionDate);
        setNextActionDate();
    }

    /**
     * Beat Plan Filter
     */

    private void beatPlanFilter() {
        if (cd.isConnectingToInternet()) {
            getBeatPlanMasterAndStoreInLocal();
        } else {
            toast("Please check your network connectivity.");
        }
    }

    /**
     * Fetches beat plans for the user, including those of lower users, replaces the local master
     * table, then offers a single-choice picker.
     */
    private void getBeatPlanMasterAndStoreInLocal() {
        if (cd.isConnectingToInternet()) {
            try {
                showProgressbar(getString(R.string.get_beat_id));
                JSONObject object = new JSONObject();
                object.put("CompanyID", session.getCompanyID());
                object.put("UserID", session.getUserID());
                object.put("territoryID", 0);
                object.put("LowerUsersBeat", 1);
                RetrofitAPICommons.enqueue(RetrofitClient
                                .getSalesPro(getApplicationContext())
                                .getUploadBeatPlanDetails(object.toString(), session.getUserID(), session.getTokenID(), session.getCompanyID()),
                        new Callback<GetBeatIDResult>() {
                            @Override
                            public void onResponse(Call<GetBeatIDResult> call, Response<GetBeatIDResult> response) {
                                GetBeatIDResult beatPlanDIO = response.body();
                                if (beatPlanDIO == null) {
                                    dismiss();
                                    longToast(getString(R.string.connection_timeout));
                                    return;
                                }
                                if (beatPlanDIO.getStatus().equalsIgnoreCase("Success")) {
                                    ArrayList<GetBeatIDData> beatPlanList = new ArrayList<>();

                                    // The local table is cleared only when the server returns at
                                    // least one plan, so an empty reply keeps the old data.
                                    if (beatPlanDIO.getData() != null && beatPlanDIO.getData().size() > 0) {
                                        db.deleteBeatPlanMaster();
                                        beatPlanList = beatPlanDIO.getData();
                                        db.insertBeatPlanMasterList(beatPlanList);

                                        dismiss();
                                        ArrayList<GetBeatIDData> beatPlanMasterListWithSatusId2All = db.getBeatPlanMasterListWithSatusId2All(session.getUserID());
                                        // The picker opens only when the filtered local list is
                                        // non-empty; otherwise the progress dialog just closes.
                                        if (beatPlanMasterListWithSatusId2All != null && beatPlanMasterListWithSatusId2All.size() > 0) {
                                            beatPlanDialog = onCreateDialogSingleChoiceBeatPlan(beatPlanMasterListWithSatusId2All);
                                            beatPlanDialog.show();
                                        }
                                    } else {
                                        dismiss();
                                    }
                                } else if (beatPlanDIO.getStatus().equalsIgnoreCase("Error")) {
                                    toast(beatPlanDIO.getMessage());
                                    dismiss();
                                } else if (beatPlanDIO.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    dismiss();
                                    session.logoutUser();
                                }
                            }

                            @Override
                            public void onFailure(Call<GetBeatIDResult> call, Throwable t) {
                                dismiss();
                                longToast(getString(R.string.connection_timeout));
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                dismiss();
            }
        } else {
            toast(getString(R.string.no_internet));
        }
    }


    /**
     * Builds the beat plan picker with the current plan pre-checked; beatPlanID must be non-null
     * here, as it is compared directly.
     */
    public Dialog onCreateDialogSingleChoiceBeatPlan(final ArrayList<GetBeatIDData> objects) {
        CharSequence[] beatPlan = new CharSequence[objects.size()];

        for (int i = 0; i < objects.size(); i++) {
            beatPlan[i] = objects.get(i).getBeatPlanName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Defaults to the first plan when the current ID matches none in the list.
        int index = 0;
        if (objects != null) {
            for (int i = 0; i < objects.size(); i++) {
                if (beatPlanID.equalsIgnoreCase(objects.get(i).getBeatPlanID())) {
                    index = i;
                    break;
                }
            }
        }

        builder.setTitle("Select Beat Plan")
                .setSingleChoiceItems(beatPlan, index, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                        // Choosing the plan already in use only shows a message; the customer list
                        // is reloaded only for a different plan.
                        if (beatPlanID.equalsIgnoreCase(objects.get(selectedPosition).getBeatPlanID())) {
                            toast("This filtering is already by " + objects.get(selectedPosition).getBeatPlanName());
                        } else {
                            // The open multi-select dialog is closed before customers are loaded
                            // for the newly chosen plan.
                            multiDialog.dismiss();
                            beatPlanID = objects.get(selectedPosition).getBeatPlanID();
                            getCustomersFromBeatPlanID();
                        }
                    }
                })

                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        return builder.create();
    }

}
