/*
 * Fetches one planned visit or one lead from the sales server, stores it in the local database,
 * and then opens the screen or runs the action that the caller's position code selects. Both
 * requests send a JSON body with the record ID, the user ID and the company ID, pass the user and
 * token IDs with the call, and handle the reply in a Retrofit callback. A "Success" status drives
 * storage and navigation, "Error" reports or falls back, and "Invalid Token" logs the user out. A
 * progress indicator is raised before each request and closed on every path through the callbacks.
 * Before navigating, the lead path also schedules local alarm reminders from the lead's
 * next-action and reminder times, offset by the user's advance settings.
 */
package bigbang.mobapp.supersales.fragments;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.View;
import bigbang.mobapp.supersales.LeadFollowupDetailActivity;
import bigbang.mobapp.supersales.LeadStatusActivity;
import bigbang.mobapp.supersales.LeadThreadActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.VisitStatusFragActivity;
import bigbang.mobapp.supersales.VisitThreadActivity;
import bigbang.mobapp.supersales.results.AdvanceSetting;
import bigbang.mobapp.supersales.results.DailySalesPlanData;
import bigbang.mobapp.supersales.results.EventReminder;
import bigbang.mobapp.supersales.results.LeadDetail;
import bigbang.mobapp.supersales.results.LeadListResult;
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
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Plan-screen fragment whose two download methods take a position code from the caller and branch
 * on it only after the server reply arrives, so all navigation happens inside the callbacks.
 */
public class SalesPlanFragment extends BaseFragment implements View.OnClickListener {
  private Dialog dialog;
  private DateTime date;
  /**
   * Set by the lead path to the same value passed as the first argument of buttonClickLead, which
   * is the inverse of the follow-up's checked-in flag. It starts as true.
   */
  boolean isCheckedIn = true;


  /**
   * Position 1 opens VisitThreadActivity in edit mode, position 3 calls buttonClickVisit with
   * flags taken from plannedOtherData, and any other value opens VisitStatusFragActivity.
   * plannedOtherData is read only when pos is 3.
   */
  private void downloadAndOpenPlannedVisit(final int ID, final int pos,
                                           final DailySalesPlanData plannedOtherData) {
    try {
      // When offline, no request is sent and no progress indicator is shown, so the user sees only
      // the toast.
      if (cd.isConnectingToInternet()) {
        JSONObject jObj = new JSONObject();
        jObj.put("ID", ID);
        jObj.put("CreatedBy", session.getUserID());
        jObj.put("CompanyID", session.getCompanyID());
        // The indicator is raised before enqueueing, and every branch of onResponse and onFailure
        // ends in dismiss().
        showProgressbar(getString(R.string.loading_visit_details));
        RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getActivity().getApplicationContext())
            .getPlannedVisits(jObj.toString(), session.getUserID(), session.getTokenID()),
          new Callback<PlannedVisitListDIO>() {
            @Override
            public void onResponse(Call<PlannedVisitListDIO> call, Response<PlannedVisitListDIO> response) {
              PlannedVisitListDIO listDIO = response.body();
              if (listDIO != null) {
                // The status is compared without regard to case. A status other than the three
                // checked, or a null body, falls through straight to dismiss().
                if (listDIO.getStatus().equalsIgnoreCase("Success")) {
                  ArrayList<PlannedVisitData> visitDatas = listDIO.getData();
                  // On Success, a null or empty list is reported with the server's message. A null
                  // first element leads to nothing but the dismiss.
                  if (visitDatas != null && visitDatas.size() > 0) {
                    if (visitDatas.get(0) != null) {
                      // Every returned visit is written to the database with false as the second
                      // argument before any screen opens. Only the first element then drives
                      // navigation.
                      db.insertVisits(visitDatas, false);
                      if (pos == 1) {
                        Intent intent = new Intent(getActivity(),
                          VisitThreadActivity.class);
                        intent.putExtra("Edit", "yes");
                        intent.putExtra("visit_detail", visitDatas.get(0));
                        intent.putExtra("ID", ID);
                        // History is true for visit status 2 and false for status 1. Any other
                        // status leaves the extra unset.
                        if (visitDatas.get(0).getVisitStatusID() == 2) {
                          intent.putExtra("History", true);
                        } else if (visitDatas.get(0).getVisitStatusID() == 1) {
                          intent.putExtra("History", false);
                        }
                        startActivity(intent);
                      } else if (pos == 3) {
                        PlannedVisitData data = visitDatas.get(0);
                        // The third argument is true only for plan status 2, and the first is the
                        // inverse of the checked-in flag. For example, status 2 and not checked in
                        // calls buttonClickVisit(true, false, true, data). Statuses other than 1
                        // or 2 call nothing.
                        if (plannedOtherData.getStatusID() == 2) {
                          if (plannedOtherData.isCheckedIn()) {
                            buttonClickVisit(false, false, true, data);
                          } else {
                            buttonClickVisit(true, false, true, data);
                          }
                        } else if (plannedOtherData.getStatusID() == 1) {
                          if (plannedOtherData.isCheckedIn()) {
                            buttonClickVisit(false, false, false, data);
                          } else {
                            buttonClickVisit(true, false, false, data);
                          }
                        }
                      } else {
                        // Only the class of the constructed VisitStatusFragActivity is used to
                        // build the Intent, and no extras are put on it here.
                        if (visitDatas.get(0).getVisitStatusID() == 2) {
                          VisitStatusFragActivity fragment = new VisitStatusFragActivity(ID, visitDatas.get(0), true);
                          Intent intent = new Intent(getActivity(), fragment.getClass());
                          startActivity(intent);
                        } else if (visitDatas.get(0).getVisitStatusID() == 1) {
                          VisitStatusFragActivity fragment = new VisitStatusFragActivity(ID, visitDatas.get(0), false);
                          Intent intent = new Intent(getActivity(), fragment.getClass());
                          startActivity(intent);
                        }
                      }
                    }
                  } else {
                    toast(listDIO.getMessage());
                  }
                } else if (listDIO.getStatus().equalsIgnoreCase("Error")) {
                  toast(listDIO.getMessage());
                } else if (listDIO.getStatus().equalsIgnoreCase("Invalid Token")) {
                  session.logoutUser();
                }
              }
              // Runs after every response, including a null body and unrecognised statuses, so the
              // indicator never stays open.
              dismiss();
            }

            @Override
            public void onFailure(Call<PlannedVisitListDIO> call, Throwable t) {
              // Reached when the call fails without an HTTP response, such as a timeout or a
              // network error.
              dismiss();
              longToast(getString(R.string.connection_timeout));
            }
          });
      } else {
        toast(getResources().getString(R.string.no_internet));
      }
    } catch (Exception e) {
      e.printStackTrace();
      dismiss();
    }
  }

  /**
   * Position 1 opens the lead thread, or the follow-up detail when the lead is not stored locally.
   * Position 2 opens the lead status screen, and position 3 toggles check-in through
   * buttonClickLead. fd is the plan entry: it is the fallback payload and supplies the checked-in
   * flag and the module primary ID.
   */
  private void getLeadAPI(final int leadId, final DailySalesPlanData fd, final int position) {
    // A local, non-cancelable ProgressDialog, unlike the visit path's showProgressbar. The user
    // cannot close it, so each callback path closes it explicitly.
    final ProgressDialog pDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
    pDialog.setTitle("SuperSales");
    pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
    pDialog.setIndeterminate(false);
    pDialog.setCancelable(false);
    // Shown before the try block, so it is already up if building the JSON throws, and the catch
    // block closes it.
    pDialog.show();
    try {
      JSONObject jObj = new JSONObject();
      jObj.put("CreatedBy", session.getUserID());
      jObj.put("CompanyID", session.getCompanyID());
      jObj.put("ID", leadId);
      RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getActivity())
          .getALead(jObj.toString(), session.getUserID(), session.getTokenID()),
        new Callback<LeadDetail>() {
          @Override
          public void onResponse(Call<LeadDetail> call, Response<LeadDetail> response) {
            LeadDetail leadDetail = response.body();
            if (leadDetail != null) {
              if (leadDetail.getStatus().equalsIgnoreCase("Success")) {
                LeadListResult leadListResult = leadDetail.getData();
                if (leadListResult != null) {
                  Log.e("insertLeadDetail", "leadID==" + leadListResult.getID());
                  // The lead is stored first. Customer details are inserted only when the lead's
                  // customer ID is not already mapped in the database.
                  db.insertLeadDetail(leadListResult);
                  if (!db.isCustomerMapped(leadListResult.getCustomerID())) {
                    db.insertCustomersDetail(leadListResult.getCustomerDetails());
                  }
                  // The settings supply two minute offsets, LeadReminderFirst and
                  // LeadReminderSecond. A LeadReminder value of 2 adds the second reminder for
                  // each time.
                  AdvanceSetting advanceSettings = session.getAdvanceSettings();
                  // Next-action reminders are built only when the next-action time is present and
                  // non-empty.
                  if (leadDetail.getData().getNextActionTime() != null &&
                    leadDetail.getData().getNextActionTime().length() > 0) {
                    // The UTC time is converted to local time, then moved back by the first
                    // offset. For example, a local next action at 15:00 with a 30-minute offset
                    // gives a reminder at 14:30.
                    Date date = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(leadDetail.getData().getNextActionTime()))
                      .minusMinutes(advanceSettings.getLeadReminderFirst()).toDate();
                    Date cal = new Date();
                    // A reminder time already in the past is skipped. One equal to the current
                    // instant is still scheduled.
                    if (cal.before(date) || cal.equals(date)) {
                      EventReminder eventReminder = new EventReminder();
                      // The four prefixes LAF, LAS, LRF and LRS tell apart the four kinds of
                      // reminder for the same lead. For example, lead 42 gets "LAF42" here.
                      eventReminder.setEventID("LAF" + leadDetail.getData().getID());
                      eventReminder.setEventType("Lead");
                      eventReminder.setUserID(leadDetail.getData().getReAssigned());
                      if (db.isCustomerMapped(leadDetail.getData().getCustomerID())) {
                        // Uses the locally stored customer name when the customer is mapped, and
                        // otherwise the name sent by the server.
                        eventReminder.setEventMsg("Your next action for Customer " + db.getCustomerName(leadDetail.getData().getCustomerID()) +
                          " for Lead No. " + leadDetail.getData().getSeriesPrefix() + leadDetail.getData().getSeriesPostfix() + " is at " +
                          UIUtils.getFormattedTimeFromUTC(leadDetail.getData().getNextActionTime(), getActivity()));
                      } else {
                        eventReminder.setEventMsg("Your next action for Customer " + leadDetail.getData().getCustomerName() +
                          " for Lead No. " + leadDetail.getData().getSeriesPrefix() + leadDetail.getData().getSeriesPostfix() + " is at " +
                          UIUtils.getFormattedTimeFromUTC(leadDetail.getData().getNextActionTime(), getActivity()));
                      }
                      // Stored in Date.toString's default format, not in the server's time format.
                      eventReminder.setEventDateTime(date.toString());
                      Random random = new Random();
                      // A random non-negative int below Integer.MAX_VALUE. It becomes both the
                      // stored alarm ID and the PendingIntent request code, which ties the
                      // database row to its alarm.
                      int reminderID = random.nextInt(Integer.MAX_VALUE);
                      eventReminder.setAlarmID(reminderID);
                      // The reminder row is saved before scheduling, and the catch block below
                      // covers only the alarm part, so the row stays even if scheduling throws.
                      db.insertReminder(eventReminder);
                      Calendar c = Calendar.getInstance();
                      c.setTime(date);
                      try {
                        Intent intent2 = new Intent(getActivity(), AlarmReceiver.class);
                        intent2.putExtra("Reminder", eventReminder);
                        intent2.setAction("salespro.reminder");
                        // A broadcast to AlarmReceiver with the action "salespro.reminder" and the
                        // reminder as an extra. The request code is the reminder ID, so each
                        // reminder gets its own PendingIntent.
                        PendingIntent sender = PendingIntent.getBroadcast(getActivity(), reminderID, intent2, 0);
                        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                        // RTC_WAKEUP uses wall-clock time and wakes the device. The alarm fires
                        // 10,000 ms after the computed time, so 14:30:00 goes off at 14:30:10.
                        alarmManager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis() + (10000), sender);
                      } catch (Exception e) {
                        e.printStackTrace();
                      }
                    }
                    // The second reminder is checked whether or not the first was skipped as past.
                    // With a 10-minute second offset, a 15:00 action gives 14:50.
                    if (advanceSettings.getLeadReminder() == 2) {
                      Date dt = UIUtils.parseLocalDate(UIUtils.utcToLocalTime
                        (leadDetail.getData().getNextActionTime())).minusMinutes(advanceSettings.getLeadReminderSecond()).toDate();
                      // The current time is read again, so the comparison uses a fresh instant.
                      cal = new Date();
                      if (cal.before(dt) || cal.equals(dt)) {
                        EventReminder eventReminder = new EventReminder();
                        eventReminder.setEventID("LAS" + leadDetail.getData().getID());
                        eventReminder.setEventType("Lead");
                        eventReminder.setUserID(leadDetail.getData().getReAssigned());
                        if (db.isCustomerMapped(leadDetail.getData().getCustomerID())) {
                          eventReminder.setEventMsg("Your next action for Customer " + db.getCustomerName(leadDetail.getData().getCustomerID()) +
                            " for Lead No. " + leadDetail.getData().getSeriesPrefix() + leadDetail.getData().getSeriesPostfix() + " is at " +
                            UIUtils.getFormattedTimeFromUTC(leadDetail.getData().getNextActionTime(), getActivity()));
                        } else {
                          eventReminder.setEventMsg("Your next action for Customer " + leadDetail.getData().getCustomerName() +
                            " for Lead No. " + leadDetail.getData().getSeriesPrefix() + leadDetail.getData().getSeriesPostfix() + " is at " +
                            UIUtils.getFormattedTimeFromUTC(leadDetail.getData().getNextActionTime(), getActivity()));
                        }
                        eventReminder.setEventDateTime(dt.toString());
                        Random random = new Random();
                        int reminderID = random.nextInt(Integer.MAX_VALUE);
                        eventReminder.setAlarmID(reminderID);
                        db.insertReminder(eventReminder);
                        Calendar c = Calendar.getInstance();
                        c.setTime(dt);
                        try {
                          Intent intent3 = new Intent(getActivity(), AlarmReceiver.class);
                          intent3.putExtra("Reminder", eventReminder);
                          intent3.setAction("salespro.reminder");
                          PendingIntent sender = PendingIntent.getBroadcast(getActivity(), reminderID, intent3, 0);
                          AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                          alarmManager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis() + (10000), sender);
                        } catch (Exception e) {
                          e.printStackTrace();
                        }
                      }
                    }
                  }
                  // A flag value of 1 adds reminders for the lead's reminder time. This is
                  // separate from the next-action reminders above and uses the same two offsets.
                  if (leadDetail.getData().getReminder() == 1) {
                    // Same conversion as the next-action case, applied to getReminderTime and
                    // moved back by LeadReminderFirst minutes.
                    Date date = UIUtils.parseLocalDate(UIUtils.utcToLocalTime
                      (leadDetail.getData().getReminderTime())).minusMinutes(advanceSettings.getLeadReminderFirst()).toDate();

                    Date cal = new Date();
                    if (cal.before(date) || cal.equals(date)) {
                      EventReminder eventReminder = new EventReminder();
                      eventReminder.setEventID("LRF" + leadDetail.getData().getID());
                      eventReminder.setEventType("Lead");
                      eventReminder.setUserID(leadDetail.getData().getReAssigned());
                      if (db.isCustomerMapped(leadDetail.getData().getCustomerID())) {
                        eventReminder.setEventMsg("Your reminder for Customer " + db.getCustomerName(leadDetail.getData().getCustomerID()) +
                          " for Lead No. " + leadDetail.getData().getSeriesPrefix() + leadDetail.getData().getSeriesPostfix() + " is at " +
                          UIUtils.getFormattedTimeFromUTC(leadDetail.getData().getReminderTime(), getActivity()));
                      } else {
                        eventReminder.setEventMsg("Your reminder for Customer " + leadDetail.getData().getCustomerName() +
                          " for Lead No. " + leadDetail.getData().getSeriesPrefix() + leadDetail.getData().getSeriesPostfix() + " is at " +
                          UIUtils.getFormattedTimeFromUTC(leadDetail.getData().getReminderTime(), getActivity()));
                      }
                      eventReminder.setEventDateTime(date.toString());
                      Random random = new Random();
                      int reminderID = random.nextInt(Integer.MAX_VALUE);
                      eventReminder.setAlarmID(reminderID);
                      db.insertReminder(eventReminder);
                      Calendar c = Calendar.getInstance();
                      c.setTime(date);
                      try {
                        Intent intent3 = new Intent(getActivity(), AlarmReceiver.class);
                        intent3.putExtra("Reminder", eventReminder);
                        intent3.setAction("salespro.reminder");
                        PendingIntent sender = PendingIntent.getBroadcast(getActivity(), reminderID, intent3, 0);
                        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                        alarmManager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis() + (10000), sender);
                      } catch (Exception e) {
                        e.printStackTrace();
                      }
                    }
                    // Second reminder for the reminder time, with the LRS prefix, checked whether
                    // or not the first was scheduled.
                    if (advanceSettings.getLeadReminder() == 2) {
                      Date dt = UIUtils.parseLocalDate(UIUtils.utcToLocalTime
                        (leadDetail.getData().getReminderTime())).minusMinutes(advanceSettings.getLeadReminderSecond()).toDate();
                      cal = new Date();
                      if (cal.before(dt) || cal.equals(dt)) {
                        EventReminder eventReminder = new EventReminder();
                        eventReminder.setEventID("LRS" + leadDetail.getData().getID());
                        eventReminder.setEventType("Lead");
                        eventReminder.setUserID(leadDetail.getData().getReAssigned());
                        if (db.isCustomerMapped(leadDetail.getData().getCustomerID())) {
                          eventReminder.setEventMsg("Your reminder for Customer " + db.getCustomerName(leadDetail.getData().getCustomerID()) +
                            " for Lead No. " + leadDetail.getData().getSeriesPrefix() + leadDetail.getData().getSeriesPostfix() + " is at " +
                            UIUtils.getFormattedTimeFromUTC(leadDetail.getData().getReminderTime(), getActivity()));
                        } else {
                          eventReminder.setEventMsg("Your reminder for Customer " + leadDetail.getData().getCustomerName() +
                            " for Lead No. " + leadDetail.getData().getSeriesPrefix() + leadDetail.getData().getSeriesPostfix() + " is at " +
                            UIUtils.getFormattedTimeFromUTC(leadDetail.getData().getReminderTime(), getActivity()));
                        }
                        eventReminder.setEventDateTime(dt.toString());
                        Random random = new Random();
                        int reminderID = random.nextInt(Integer.MAX_VALUE);
                        eventReminder.setAlarmID(reminderID);
                        db.insertReminder(eventReminder);
                        Calendar c = Calendar.getInstance();
                        c.setTime(dt);
                        try {
                          Intent intent4 = new Intent(getActivity(), AlarmReceiver.class);
                          intent4.putExtra("Reminder", eventReminder);
                          intent4.setAction("salespro.reminder");
                          PendingIntent sender = PendingIntent.getBroadcast(getActivity(), reminderID, intent4, 0);
                          AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                          alarmManager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis() + (10000), sender);
                        } catch (Exception e) {
                          e.printStackTrace();
                        }
                      }
                    }
                  }
                }
                // On Success the dialog is closed after all storage and alarm work and before
                // navigating, even if the lead data was null.
                if (pDialog != null && pDialog.isShowing()) {
                  pDialog.dismiss();
                }
                // The position code picks the action only after the Success handling.
                if (position == 1) {
                  // getNoOfLeadRecord confirms the lead is now stored locally. A leadId of 0 or
                  // less, or no stored row, opens the follow-up detail with the plan entry.
                  if (leadId > 0 && db.getNoOfLeadRecord(leadId) > 0) {
                    Intent intent = new Intent(getActivity(), LeadThreadActivity.class);
                    intent.putExtra("lead_edit", "yes");
                    intent.putExtra("ID", leadId);
                    startActivity(intent);
                  } else {
                    Intent intent = new Intent(getActivity(), LeadFollowupDetailActivity.class);
                    intent.putExtra("FollowupDetail", fd);
                    startActivity(intent);
                  }
                } else if (position == 2) {
                  if (leadId > 0 && db.getNoOfLeadRecord(leadId) > 0) {
                    Intent intent = new Intent(getActivity(), LeadStatusActivity.class);
                    // The ID extra is the plan entry's module primary ID, not leadId. The fetched
                    // lead object is passed alongside it.
                    intent.putExtra("ID", fd.getModulePrimaryID());
                    intent.putExtra("lead_detail", leadListResult);
                    startActivity(intent);
                  } else {
                    toast("First synchronize lead");
                  }
                } else if (position == 3) {
                  if (leadId > 0 && db.getNoOfLeadRecord(leadId) > 0) {
                    // The check-in state is inverted. For example, a follow-up already checked in
                    // sets isCheckedIn to false and calls buttonClickLead(false, ...).
                    if (fd.isCheckedIn()) {
                      isCheckedIn = false;
                      buttonClickLead(false, leadListResult);
                    } else {
                      isCheckedIn = true;
                      buttonClickLead(true, leadListResult);
                    }
                  } else {
                    toast("First synchronize lead");
                  }
                }
              } else if (leadDetail.getStatus().equalsIgnoreCase("Invalid Token")) {
                // The dialog must close before logout, because nothing else will close it.
                if (pDialog != null && pDialog.isShowing()) {
                  pDialog.dismiss();
                }
                session.logoutUser();
              } else if (leadDetail.getStatus().equalsIgnoreCase("Error")) {
                if (pDialog != null && pDialog.isShowing()) {
                  pDialog.dismiss();
                }
                // On Error no message is shown. The user is sent to the follow-up detail built
                // from the plan entry instead.
                Intent intent = new Intent(getActivity(), LeadFollowupDetailActivity.class);
                intent.putExtra("FollowupDetail", fd);
                startActivity(intent);
              }
            } else if (pDialog != null && pDialog.isShowing()) {
              // no body (e.g. HTTP error): the non-cancelable dialog must not stay open
              pDialog.dismiss();
            }
          }

          @Override
          public void onFailure(Call<LeadDetail> call, Throwable t) {
            // A failed call only closes the dialog, with no message, unlike the visit path's
            // timeout toast.
            if (pDialog != null && pDialog.isShowing()) {
              pDialog.dismiss();
            }
          }
        });

    } catch (Exception e) {
      e.printStackTrace();
      // Catches failures from building the JSON or the call. The dialog was shown before the try
      // block, so it is closed here.
      if (pDialog.isShowing()) {
        pDialog.dismiss();
      }
    }
  }
}
