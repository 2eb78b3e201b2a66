package bigbang.mobapp.supersales.fragments;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.VisitThreadActivity;
import bigbang.mobapp.supersales.results.EventReminder;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.VisitOutcomeData;
import bigbang.mobapp.supersales.results.VisitStatusData;
import bigbang.mobapp.supersales.results.VisitStatusList;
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
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VisitStatusFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.etxt_visit_update_date)
    EditText eTxtInteractionDate;
    @BindView(R.id.etxt_visit_update_time)
    EditText eTxtInteractionTime;
    @BindView(R.id.tbtn_visit_action)
    Switch tBtnAction;
    @BindView(R.id.etxt_next_action_date)
    EditText eTxtActionDate;
    @BindView(R.id.etxt_next_action_time)
    EditText eTxtActionTime;
    @BindView(R.id.etxt_contact)
    EditText etContactName;
    @BindView(R.id.etxt_visit_update_description)
    EditText etDescription;
    @BindView(R.id.et_order_value)
    EditText etOrderValue;
    @BindView(R.id.rl_order_expected_date)
    RelativeLayout rlOrderExpectedDate;
    @BindView(R.id.etxt_order_exp_date)
    EditText eTxtOrderExpDate;

    private int interactionID = 2;
    private int nextActionID = 2;

    ArrayList<VisitOutcomeData> selectedVOList = new ArrayList<>();
    ArrayList<VisitOutcomeData> voList = new ArrayList<>();

    int visitID = 0;
    String strNextActionTime = "";
    private VisitStatusList vsData;
    public static Integer contactID;
    private PlannedVisitData visitData;

    public void updateVisitStatus(boolean isForcecheckout, boolean isCloseVisitflag) {
        try {
            showProgressbar(getString(R.string.update_visit_report));
            if (visitData != null)
                UIUtils.appendLogCsv("Visit Status Activity", "updateVisitStatus",
                        "Visit Data ID:" + visitData.getID() + "   Loacal Id : " + visitData.getLocalID() + " isForcecheckout " + isForcecheckout + " isCloseVisitflag " + isCloseVisitflag
                        , UIUtils.getCurrentTime(), getActivity().getApplicationContext());

            final JSONObject jsonParameters = new JSONObject();
            // Callers must set visitData before this runs. The null check above only guards the
            // log line, and a null here throws NullPointerException, which the JSONException catch
            // at the end does not handle.
            jsonParameters.put("VisitID", visitData.getID());
            jsonParameters.put("VisitTypeID", visitData.getVisitTypeID());
            jsonParameters.put("InteractionTypeID", interactionID);
            jsonParameters.put("InteractionTime", UIUtils.localToUTC(eTxtInteractionDate.getText().toString().trim() + " " + eTxtInteractionTime.getText().toString().trim()));

            // Type 1 sends the selected contact's id and type 2 sends the typed name. Any other
            // visit type sends neither.
            if (visitData.getVisitTypeID () == 1)
                jsonParameters.put("InteractionWith", contactID);
            else if (visitData.getVisitTypeID () == 2)
                jsonParameters.put("InteractionWithName", etContactName.getText().toString().trim());

            if (tBtnAction.isChecked()) {

                jsonParameters.put("NextActionID", nextActionID);
                if (eTxtActionDate.getText().toString().trim().length() > 0 && eTxtActionTime.getText().toString().trim().length() > 0) {
                    // When the next-action-new-visit setting is 1, the server gets the current
                    // moment as NextActionTime and the entered time is only used afterwards to
                    // decide whether to create a follow-up visit.
                    if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getNextActionNewVisitCreation() == 1) {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy",Locale.US);
                        SimpleDateFormat hourFormat = new SimpleDateFormat("hh:mm a",Locale.US);
                        java.util.Calendar calendar = java.util.Calendar.getInstance();
                        jsonParameters.put("NextActionTime", UIUtils.localToUTC(dateFormat.format(calendar.getTime()) + " " + hourFormat.format(calendar.getTime())));
                    } else {
                        jsonParameters.put("NextActionTime", UIUtils.localToUTC(eTxtActionDate.getText().toString().trim() + " " + eTxtActionTime.getText().toString().trim()));
                        strNextActionTime = UIUtils.localToUTC(eTxtActionDate.getText().toString().trim() + " " + eTxtActionTime.getText().toString().trim());
                    }

                    // This overwrites strNextActionTime with the user's entered date and time in
                    // both branches, so the later new-visit check always uses the typed time even
                    // when NextActionTime sent to the server is "now".
                    strNextActionTime = UIUtils.localToUTC(eTxtActionDate.getText().toString().trim() + " " + eTxtActionTime.getText().toString().trim());
                }
            }

            jsonParameters.put("CreatedBy", session.getUserID());
            jsonParameters.put("Conclusion", etDescription.getText().toString().trim());

            // Only one to five selected outcomes are sent, as VisitOutcomeID then VisitOutcome2ID
            // to VisitOutcome5ID in list order. A sixth or later selection sends no outcome keys
            // at all.
            if (selectedVOList != null && selectedVOList.size() > 0) {
                if (selectedVOList.size() == 1) {
                    jsonParameters.put("VisitOutcomeID", selectedVOList.get(0).getVisitOutcomeIndexID());
                } else if (selectedVOList.size() == 2) {
                    jsonParameters.put("VisitOutcomeID", selectedVOList.get(0).getVisitOutcomeIndexID());
                    jsonParameters.put("VisitOutcome2ID", selectedVOList.get(1).getVisitOutcomeIndexID());
                } else if (selectedVOList.size() == 3) {
                    jsonParameters.put("VisitOutcomeID", selectedVOList.get(0).getVisitOutcomeIndexID());
                    jsonParameters.put("VisitOutcome2ID", selectedVOList.get(1).getVisitOutcomeIndexID());
                    jsonParameters.put("VisitOutcome3ID", selectedVOList.get(2).getVisitOutcomeIndexID());
                } else if (selectedVOList.size() == 4) {
                    jsonParameters.put("VisitOutcomeID", selectedVOList.get(0).getVisitOutcomeIndexID());
                    jsonParameters.put("VisitOutcome2ID", selectedVOList.get(1).getVisitOutcomeIndexID());
                    jsonParameters.put("VisitOutcome3ID", selectedVOList.get(2).getVisitOutcomeIndexID());
                    jsonParameters.put("VisitOutcome4ID", selectedVOList.get(3).getVisitOutcomeIndexID());
                } else if (selectedVOList.size() == 5) {
                    jsonParameters.put("VisitOutcomeID", selectedVOList.get(0).getVisitOutcomeIndexID());
                    jsonParameters.put("VisitOutcome2ID", selectedVOList.get(1).getVisitOutcomeIndexID());
                    jsonParameters.put("VisitOutcome3ID", selectedVOList.get(2).getVisitOutcomeIndexID());
                    jsonParameters.put("VisitOutcome4ID", selectedVOList.get(3).getVisitOutcomeIndexID());
                    jsonParameters.put("VisitOutcome5ID", selectedVOList.get(4).getVisitOutcomeIndexID());
                }
            }

            if (rlOrderExpectedDate.getVisibility() == View.VISIBLE) {
                // The expected order date has no time field, so a fixed 10:00 AM local time is
                // added before conversion to UTC.
                jsonParameters.put("ExpectedDate", UIUtils.localToUTC(eTxtOrderExpDate.getText().toString() + " " + "10:00 AM"));
            }

            if (etOrderValue.getVisibility() == View.VISIBLE) {
                // Empty text and the lone-dot forms "0." and ".0" go out as the number 0. Any
                // other text is sent as the raw trimmed string, not parsed.
                if (etOrderValue.getText().toString().trim().equalsIgnoreCase("")
                        || etOrderValue.getText().toString().trim().equalsIgnoreCase("0.")
                        || etOrderValue.getText().toString().trim().equalsIgnoreCase(".0"))
                    jsonParameters.put("OrderValue", 0d);
                else
                    jsonParameters.put("OrderValue", etOrderValue.getText().toString().trim());
            }

            if (isForcecheckout) {
                jsonParameters.put("VisitForceCheckOut", 1);
            }

            // CloseVisitUpon picks how CloseVisitFlag is set: 1 and 3 always send 1, 2 sends 0
            // only on a forced checkout, 4 sends 0 when any checked outcome has VisitClose 1, and
            // 5 needs that plus a forced checkout. With no advance settings, or another value, the
            // key is left out.
            if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getCloseVisitUpon() == 1) {
                jsonParameters.put("CloseVisitFlag", 1);
            } else if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getCloseVisitUpon() == 2) {
                if (isForcecheckout) {
                    jsonParameters.put("CloseVisitFlag", 0);
                } else
                    jsonParameters.put("CloseVisitFlag", 1);
            } else if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getCloseVisitUpon() == 3) {
                jsonParameters.put("CloseVisitFlag", 1);
            } else if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getCloseVisitUpon() == 4) {
                boolean isCloseVisitFlag = false;
                // The scan goes over the full outcome list, not selectedVOList, and relies on each
                // item's checked state. The first match is enough, so it stops there.
                if (voList != null && voList.size() > 0) {
                    for (int i = 0; i < voList.size(); i++) {
                        if (voList.get(i).isChecked() && voList.get(i).getVisitClose() == 1) {
                            jsonParameters.put("CloseVisitFlag", 0);
                            isCloseVisitFlag = true;
                            break;
                        }
                    }
                }

                if (!isCloseVisitFlag) {
                    jsonParameters.put("CloseVisitFlag", 1);
                }
            } else if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getCloseVisitUpon() == 5) {
                boolean isCloseVisitFlag = false;
                if (voList != null && voList.size() > 0) {
                    for (int i = 0; i < voList.size(); i++) {
                        if (voList.get(i).isChecked() && voList.get(i).getVisitClose() == 1 && isForcecheckout) {
                            jsonParameters.put("CloseVisitFlag", 0);
                            isCloseVisitFlag = true;
                            break;
                        }
                    }
                }

                if (!isCloseVisitFlag) {
                    jsonParameters.put("CloseVisitFlag", 1);
                }
            }

            // An existing status record, one with a positive ID, turns this into an update by
            // sending its ID and UpdatedBy. Otherwise the server gets a new record.
            if (vsData != null && vsData.getID() > 0) {
                jsonParameters.put("ID", vsData.getID());
                jsonParameters.put("UpdatedBy", session.getUserID());
            }


            Log.d("JSON Object", "" + jsonParameters);

            // Offline or visit not yet synced: store locally and queue the request for later upload
            if (!cd.isConnectingToInternet() || visitData.getSeriesPostfix() == 0) {
                JSONObject jsonobject = new JSONObject();
                // The local record is built by round-tripping the request JSON through Gson into
                // VisitStatusList, so the JSON keys above must match that class's field names or
                // the offline copy silently loses them.
                try {
                    jsonobject.put("updateVisitStatusJson",jsonParameters.toString());
                    Gson gson = new Gson();
                    VisitStatusList visitStatusList = gson.fromJson(jsonParameters.toString(),VisitStatusList.class);
                    visitStatusList.setLocalVisitID(visitData.getLocalID());
                    int visitUpdateId = db.insertVisitUpdate(visitStatusList);
                    UIUtils.appendLogCsv("Visit Status Activity", "updateVisitStatus",
                            "before DB insert parameter " + jsonParameters.toString(), UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                    // The queued request stores the whole payload as a string under
                    // updateVisitStatusJson and is keyed "PVS" plus the local row id, so each
                    // queued update stays tied to the exact row just inserted.
                    db.insertInMasterForTimeout ("",jsonobject.toString(),"PVS" + visitUpdateId,"POST",124,visitUpdateId, visitData.getLocalID(), "VISIT_STATUS");
                    toast(getString(R.string.visit_status_has_been_updated));
                    // With no next action and no close-visit flag, the local visit is marked
                    // closed at once, because no server response will arrive to drive that step.
                    if (!tBtnAction.isChecked() && !isCloseVisitflag) {
                        db.updateVisitStatusClose(visitData.getLocalID());
                    }
                    // On a forced checkout offline, the checkout is also done locally before the
                    // screen closes.
                    if (isForcecheckout) {
                        doOfflineCheckOut();
                    }
                    dismiss();
                    // The current activity is finished and the visit thread is opened again in
                    // edit mode, so the queued update shows up there.
                    getActivity().finish();
                    Intent i = new Intent(getActivity(), VisitThreadActivity.class);
                    i.putExtra("Edit", "yes");
                    i.putExtra("History", false);
                    i.putExtra("visit_detail", visitData);
                    i.putExtra("ID", visitID);
                    getActivity().startActivity(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                UIUtils.appendLogCsv("Visit Status Activity", "updateVisitStatus",
                        "JSON parameter " + jsonParameters.toString(), UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                Call<VisitStatusData> call = RetrofitClient.getSalesPro(getActivity().getApplicationContext()).updateVisitStatus(jsonParameters.toString(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<VisitStatusData>() {
                    @Override
                    public void onResponse(Call<VisitStatusData> call, Response<VisitStatusData> response) {
                        try {
                            VisitStatusData object = response.body();
                            // A null body or null status throws here and ends in the catch below.
                            // That catch stores the request as a failure entry, the same as a
                            // network failure.
                            if (object.getStatus().equalsIgnoreCase("Success")) {
                                object.getData().setLocalVisitID(visitData.getLocalID());
                                db.insertVisitUpdate(object.getData());
                                toast(object.getMessage());
                                VisitStatusList vsl = object.getData();

                                if (vsl.getNextActionTime() != null && vsl.getNextActionTime().length() > 0) {
                                    setting = session.getAdvanceSettings();
                                    // The first reminder fires getVisitReminderFirst minutes
                                    // before the next action, converted back to local time. It is
                                    // only scheduled if that moment is now or still ahead, so past
                                    // reminders are skipped.
                                    Date vistReminder = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(vsl.getNextActionTime()))
                                            .minusMinutes(setting.getVisitReminderFirst()).toDate();
                                    Date dtInto = new Date();
                                    if (dtInto.before(vistReminder) || dtInto.equals(vistReminder)) {
                                        final EventReminder reminder = new EventReminder();
                                        // Event ids use "PVF" for the first reminder and "PVS" for
                                        // the second, so both reminders for the same visit can sit
                                        // side by side.
                                        reminder.setEventID ("PVF" + visitData.getID());

                                        reminder.setEventType("Visit");
                                        reminder.setUserID(visitData.getReAssigned());
                                        reminder.setEventMsg("Your next action for Customer " + db.getCustomerName(visitData.getCustomerID()) + " for Planned Visit No. " + visitData.getSeriesPrefix() + visitData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(vsl.getNextActionTime(), getActivity().getApplicationContext()));
                                        reminder.setEventDateTime(vistReminder.toString());


                                        // A random alarm id becomes the PendingIntent request
                                        // code, so two alarms for different reminders don't
                                        // replace each other. Reusing an id would overwrite the
                                        // earlier alarm.
                                        Random rn = new Random();
                                        int ID = rn.nextInt(Integer.MAX_VALUE);
                                        reminder.setAlarmID(ID);
                                        db.insertReminder(reminder);

                                        Calendar calendar = Calendar.getInstance();
                                        calendar.setTime(vistReminder);

                                        try {
                                            Intent intent = new Intent(getActivity(), AlarmReceiver.class);
                                            intent.putExtra("Reminder", reminder);
                                            intent.setAction("salespro.reminder");
                                            PendingIntent alarmIntent = PendingIntent.getBroadcast(getActivity(), ID, intent, 0);
                                            AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService (Context.ALARM_SERVICE);
                                            // The alarm is set 10 seconds after the computed
                                            // reminder time. For example, a reminder at 09:50:00
                                            // fires at 09:50:10.
                                            alarmManager.set(AlarmManager.RTC_WAKEUP, (calendar.getTimeInMillis () +
                                                    (10 * 1000)), alarmIntent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // A second reminder is only added when VisitReminder is 2. It
                                    // uses getVisitReminderSecond minutes before the same
                                    // next-action time and the same past-time check.
                                    if (setting.getVisitReminder() == 2) {
                                        Date vistReminder1 = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(vsl.getNextActionTime()))
                                                .minusMinutes(setting.getVisitReminderSecond()).toDate();
                                        Date dtInto1 = new Date();
                                        if (dtInto1.before(vistReminder1) || dtInto1.equals(vistReminder1)) {
                                            final EventReminder reminder = new EventReminder();
                                            reminder.setEventID ("PVS" + visitData.getID());

                                            reminder.setEventType("Visit");
                                            reminder.setUserID(visitData.getReAssigned());
                                            reminder.setEventMsg("Your next action for Customer " + db.getCustomerName(visitData.getCustomerID()) + " for Planned Visit No. " + visitData.getSeriesPrefix() + visitData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(vsl.getNextActionTime(), getActivity().getApplicationContext()));
                                            reminder.setEventDateTime(vistReminder1.toString());


                                            Random rn = new Random();
                                            int ID = rn.nextInt(Integer.MAX_VALUE);
                                            reminder.setAlarmID(ID);
                                            db.insertReminder(reminder);

                                            Calendar calendar = Calendar.getInstance();
                                            calendar.setTime(vistReminder1);

                                            try {
                                                Intent intent = new Intent(getActivity(), AlarmReceiver.class);
                                                intent.putExtra("Reminder", reminder);
                                                intent.setAction("salespro.reminder");
                                                PendingIntent alarmIntent = PendingIntent.getBroadcast(getActivity(), ID, intent, 0);
                                                AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService (Context.ALARM_SERVICE);
                                                alarmManager.set(AlarmManager.RTC_WAKEUP, (calendar.getTimeInMillis () +
                                                        (10 * 1000)), alarmIntent);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    }
                                }

                                // tBtnAction is read again when the response arrives, so changing
                                // the toggle while the request is in flight changes what happens
                                // next.
                                if (tBtnAction.isChecked()) {
                                    if (strNextActionTime != null && strNextActionTime.length() > 0) {
                                        // A follow-up visit is created only when the entered
                                        // next-action date passes compareDate and the setting is
                                        // 1. The planned or unplanned call follows the current
                                        // visit's type, and every other path just finishes.
                                        if (UIUtils.compareDate(UIUtils.getFormattedDateFromUTC(strNextActionTime, getActivity()))) {
                                            if (session.getAdvanceSettings().getNextActionNewVisitCreation() == 1) {
                                                if (visitData.getVisitTypeID() == 1) {
                                                    callAddPlannedVisitAPI(object.getData(), isCloseVisitflag);
                                                } else if (visitData.getVisitTypeID() == 2) {
                                                    callAddUnPlannedVisitAPI(object.getData(), isCloseVisitflag);
                                                }
                                            } else {
                                                finishProcess(isCloseVisitflag);
                                            }
                                        } else {
                                            finishProcess(isCloseVisitflag);
                                        }
                                    } else {
                                        finishProcess(isCloseVisitflag);
                                    }
                                } else {
                                    finishProcess(isCloseVisitflag);
                                }


                            } else if (object.getStatus().equalsIgnoreCase("Error")) {
                                toast(object.getMessage());
                            } else if (object.getStatus().equalsIgnoreCase("Invalid Token")) {
                                // An invalid token logs the user out without queuing the update,
                                // so that report is not kept for retry.
                                session.logoutUser();
                            }
                            dismiss();

                        } catch (Exception e) {
                            e.printStackTrace();
                            visitReportFailureEntry(jsonParameters);
                            dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<VisitStatusData> call, Throwable t) {
                        longToast(getString(R.string.connection_timeout));
                        visitReportFailureEntry(jsonParameters);
                        dismiss();
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dismiss();
        }
    }

}
