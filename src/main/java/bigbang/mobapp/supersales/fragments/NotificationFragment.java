/*
 * Shows a paged list of server notifications and, for some of them, fetches the related planned
 * visit, stores it through db and schedules reminder alarms. onCreateView binds the views, init
 * wires pull-to-refresh, and reload(true) asks for page one. A scroll listener calls
 * getNotifications for the next page once the last row is on screen. getNotifications, reload and
 * the scroll listener share pageNO, totalPage, loadingMore, requestInFlight and
 * notificationDetails, and pageNO moves forward only after a page with rows arrives. Each kept
 * notification of type 124 that passes UIUtils.compareCurrentDateSalesReport goes to callVisitAPI,
 * which registers AlarmManager broadcasts to AlarmReceiver timed from the visit's next action
 * time.
 */
package bigbang.mobapp.supersales.fragments;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.NotificationAdapter;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.AdvanceSetting;
import bigbang.mobapp.supersales.results.EventReminder;
import bigbang.mobapp.supersales.results.NotificationDetail;
import bigbang.mobapp.supersales.results.NotificationResult;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.PlannedVisitListDIO;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.AlarmReceiver;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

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
 * cd, session, db, longToast and setAppFont are not declared here and come from BaseFragment or
 * its ancestors. The network callbacks call getActivity() and touch the bound views, so the
 * fragment is expected to still be attached when responses arrive.
 */
public class NotificationFragment extends BaseFragment {


    /**
     * Shown only when reload is called with true, which happens on first creation. It is hidden on
     * every response, failure or exception in the response handler.
     */
    @BindView(R.id.progressBar_notification)
    ProgressBar progressBar;
    /**
     * Wraps the ListView that init stores in listNotification. onRefreshComplete is called after
     * each notification response or failure so that the pull indicator stops.
     */
    @BindView(R.id.pull_refresh_list)
    PullToRefreshView mPullRefreshListView;


    /**
     * Footer row that reload inflates again on each call, after removing the previous one. It is
     * removed once totalPage is 1 or a page comes back with no rows.
     */
    View loadMoreView;

    /**
     * Built on each page-1 response and bound to listNotification. Later pages only call
     * notifyDataSetChanged after rows are appended to notificationDetails, the list the adapter
     * was built with.
     */
    private NotificationAdapter notificationAdapter = null;
    /**
     * The 1-based page that the next request asks for. reload sets it back to 1, and each
     * successful page with rows adds one: after pages 1 and 2 load it is 3.
     */
    private int pageNO = 1;
    /**
     * Rows per page, sent unchanged with every request.
     */
    private int pageSize = 20;
    /**
     * Copied from the last successful response. Its starting value of 1 makes the scroll listener
     * return early, so scrolling cannot fetch pages until the first response reports more than one
     * page.
     */
    private int totalPage = 1;
    /**
     * Holds every kept notification across pages. reload replaces it with a new empty list, and
     * the adapter built on the next page-1 response takes that new list.
     */
    private ArrayList<NotificationDetail> notificationDetails;
    private ListView listNotification;

    /**
     * When true, scrolling stops asking for more pages. It is set when totalPage is 1 or when a
     * page has no rows, and cleared by reload. With totalPage above 1, reaching the last page does
     * not set it; only a later empty page does.
     */
    private boolean loadingMore = false;
    /**
     * True from just before a notification request is queued until its response, its failure, or
     * an exception while queuing it.
     */
    private boolean requestInFlight = false;


    /**
     * Order matters here. ButterKnife must bind before init reads mPullRefreshListView, and init
     * must run before reload, because reload uses listNotification. The scroll listener is
     * attached after the first request is queued, which only affects later paging.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_notifications, container, false);
        ButterKnife.bind(this, root);

        // The font is loaded from assets on each view creation and applied to the whole inflated
        // tree through setAppFont.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.otf");
        setAppFont((ViewGroup) root.getRootView(), font);
        init();
        reload(true);


        // Drives paging: reaching the bottom of the list requests pageNO, as long as no request is
        // running and paging has not been stopped.
        listNotification.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // This is one past the index of the last visible row. Example: 10 rows are visible
                // starting at 10 and there are 20 in total, so 10 + 10 = 20 equals totalItemCount,
                // which means the bottom is on screen.
                int lastInScreen = firstVisibleItem + visibleItemCount;
                // A single page, or no response yet, leaves nothing more to fetch.
                if (totalPage == 1) {
                    return;
                }
                // visibleItemCount > 0 keeps an empty, not yet laid out list from matching, where
                // 0 + 0 equals a total of 0.
                if ((lastInScreen == totalItemCount) && !loadingMore && !requestInFlight && visibleItemCount > 0) {
                    Log.e("NotificationAct", "lastScreen==" + lastInScreen);
                    Log.e("NotificationAct", "firstVisibleItem==" + firstVisibleItem);
                    Log.e("NotificationAct", "visibleItemCount==" + visibleItemCount);
                    Log.e("NotificationAct", "totalItemCount==" + totalItemCount);
                    // pageNO is only advanced in the response handler, so requestInFlight keeps
                    // scroll callbacks at the bottom from asking for the same page again meanwhile.
                    getNotifications();
                }
            }
        });

        return root;
    }

    /**
     * Caches the inner ListView so that the other methods never go through the wrapper, and makes
     * a pull gesture start a full reload from page one.
     */
    private void init() {
        listNotification = mPullRefreshListView.getRefreshableView();
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passes false because the pull indicator already shows progress, so the progress
                // bar stays hidden.
                reload(false);
            }
        });

    }

    /**
     * Starts the list over from page one when cd.isConnectingToInternet() is true; otherwise it
     * only shows a dialog and leaves the current list and state unchanged. isProgress decides
     * whether the full-screen progress bar is shown.
     */
    private void reload(boolean isProgress) {
        if (cd.isConnectingToInternet()) {
            // Resetting the list, the page and loadingMore before the request means the page-1
            // response rebuilds the adapter instead of appending to old rows.
            notificationDetails = new ArrayList<>();
            pageNO = 1;
            loadingMore = false;
            if (isProgress) {
                progressBar.setVisibility(View.VISIBLE);
            }
            Log.e("Notification", "reload called.");
            // The request is only queued here. The footer swap below runs in this same call, and
            // the response is handled later in the callback.
            getNotifications();
            // The old footer is removed before the new one is inflated and added, so reloads do
            // not stack footers.
            listNotification.removeFooterView(loadMoreView);
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            loadMoreView = inflater.inflate(R.layout.loadmore, null, false);
            listNotification.addFooterView(loadMoreView);
        } else {

            // The dialog's OK button only dismisses it; nothing is retried.
            new AlertDialog.Builder(getActivity())
                    .setTitle("No Internet Connection")
                    .setMessage("You don't have internet connection.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
        }
    }

    /**
     * Requests page pageNO and merges the result into the list. It is called by reload after a
     * reset and by the scroll listener for later pages. Skip rules, paging state, the adapter and
     * the visit follow-up all live in its callback.
     */
    private void getNotifications() {
        try {

            // Set before queuing so that scroll callbacks arriving during the request see it and
            // do not send the same page again.
            requestInFlight = true;
            Log.e("Notification", "Call API, page No.==> " + pageNO);
            // The arguments, in order, are: a fixed comma-separated list of numbers, passed as-is;
            // the string "SalesPro"; the user ID; an empty string; the company ID; pageSize;
            // pageNO; and the token. All session values are read when the request is built.
            RetrofitAPICommons.enqueue(RetrofitClient.getCommonServiceLongTask(getActivity().getApplicationContext()).getSuperSalesNotifications("19,24,25,27," +
                            "28,29,30,31,32,42,43,44,47,50,51,52,86,56," +
                            "57,58,61,62,68,69,78,79,80,83,101,102,103,104,105,106,107," +
                            "108,109,110,111,112,113,114,115,116,117,118,119,120,121,122,123," +
                            "124,125,126,127,128,131,132,133,134,135,136,137,138," +
                            "139,142,143,144,145,146,147,151,152,153,81,82,75,154,155,163," +
                            "164,167,168,165,166,169,170,171,172,173,174,180,150,183,184,185," +
                            "186",
                    "SalesPro", session.getUserID(), "",
                    session.getCompanyID(), pageSize, pageNO,
                    session.getTokenID()),
                    new Callback<NotificationResult>() {
                        // Handles any HTTP response. A body that is null or has an unexpected
                        // status reaches the catch below, which only hides the progress bar.
                        @Override
                        public void onResponse(Call<NotificationResult> call, Response<NotificationResult> response) {
                            // Cleared first, so an exception later in this handler still allows
                            // the next scroll request.
                            requestInFlight = false;
                            try {
                                // success
                                NotificationResult notificationResult = response.body();


                                // Hiding the progress bar and ending the refresh come before the
                                // status is read, so both still happen when the body is null and
                                // getStatus throws.
                                progressBar.setVisibility(View.GONE);
                                mPullRefreshListView.onRefreshComplete();
                                // The status is compared without regard to case. Any status other
                                // than Success or Invalid Token leaves the list and paging state
                                // untouched.
                                if (notificationResult.getStatus().equalsIgnoreCase("Success")) {

                                    totalPage = notificationResult.getTotalPages();
                                    // A single-page result stops paging and drops the footer, even
                                    // if this page also has rows to show.
                                    if (totalPage == 1) {
                                        loadingMore = true;
                                        listNotification.removeFooterView(loadMoreView);
                                    }
                                    if (notificationResult.getData() != null
                                            && notificationResult.getData().size() > 0) {
                                        for (int i = 0; i < notificationResult.getData().size(); i++) {
                                            // Rows whose transaction ID contains "ACK" with status
                                            // 6 and type 126 are dropped. Skipped rows still count
                                            // toward the page, so pageNO advances as usual: a page
                                            // of 20 with 3 skipped adds 17 rows and moves pageNO
                                            // by one.
                                            if ((notificationResult.getData().get(i).getTransactionID().contains("ACK")
                                                    && notificationResult.getData().get(i).getStatus() == 6
                                                    && notificationResult.getData().get(i).getType() == 126)) {
                                                continue;
                                            }
                                            // The same kind of skip for transaction IDs containing
                                            // "ALK" with status 6 and type 128.
                                            if ((notificationResult.getData().get(i).getTransactionID().contains("ALK")
                                                    && notificationResult.getData().get(i).getStatus() == 6
                                                    && notificationResult.getData().get(i).getType() == 128)) {
                                                continue;
                                            }


                                            // Rows are appended in server order after the rows of
                                            // earlier pages.
                                            notificationDetails.add(notificationResult.getData().get(i));

                                            // Each kept row of type 124 that passes the date check
                                            // starts its own visit request. This happens again for
                                            // the same rows whenever they are loaded again by a
                                            // reload.
                                            if (notificationResult.getData().get(i).getType() == 124
                                                    && UIUtils.compareCurrentDateSalesReport(notificationResult.getData().get(i).getLastModified())) {

                                                callVisitAPI(notificationResult.getData().get(i));
                                            }


                                        }
                                        // Page 1 builds a new adapter over the current list. This
                                        // is also how a reload replaces the rows left over from
                                        // the previous list.
                                        if (pageNO == 1) {
                                            notificationAdapter = new NotificationAdapter(getActivity(), notificationDetails);
                                            listNotification.setAdapter(notificationAdapter);
                                        } else {
                                            notificationAdapter.notifyDataSetChanged();
                                        }

                                        // The page counter moves forward only here, after rows
                                        // were received, so a failed or empty response leaves the
                                        // same page to be asked for again.
                                        pageNO = pageNO + 1;
                                    } else {
                                        // A page with no rows, or a null data list, is taken as
                                        // the end, so paging stops and the footer is removed.
                                        loadingMore = true;
                                        listNotification.removeFooterView(loadMoreView);
                                    }


                                } else if (notificationResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    // Invalid Token logs the user out through session; the list is
                                    // left as it is.
                                    session.logoutUser();
                                }

                            } catch (Exception exp) {

                                // Catches null bodies and any error while reading or applying the
                                // page, so the spinner is not left showing.
                                progressBar.setVisibility(View.GONE);
                            }

                        }

                        // Network or conversion failure: the same page stays pending, and a toast
                        // tells the user to try again.
                        @Override
                        public void onFailure(Call<NotificationResult> call, Throwable t) {
                            requestInFlight = false;
                            // error
                            progressBar.setVisibility(View.GONE);
                            Log.e("onFailure", "Notification API Exp: " + t.getMessage());
                            t.printStackTrace();

                            longToast("Connection Timeout, Please try again");
                            mPullRefreshListView.onRefreshComplete();
                        }
                    });
        } catch (Exception exp) {
            // Covers errors while building or queuing the request, for example if getActivity()
            // returns null, and clears the flag so that scrolling can try again.
            requestInFlight = false;
            Log.e("Notifications", "getNotification Exception ==> " + exp);
        }

    }

    /**
     * Sorts a type-124 notification by its visit type and by which code its transaction ID
     * contains, then either deletes the local visit or fetches it with getPlannedVisits, stores it
     * through db and schedules reminders. Runs once per qualifying notification from the
     * notification response handler. The outer catch only covers the synchronous part; each
     * callback has its own handling.
     */
    private void callVisitAPI(NotificationDetail notificationResult) {
try {
    // Visit type 2 ends here with no request and no database change.
    if (notificationResult.getData().getVisitTypeID() == 2) {
        // activity visits are not handled here
    } else {
        // Every step of this path is logged with UIUtils.appendLogCsv, which writes through the
        // application context.
        UIUtils.appendLogCsv("Notification Fragment", "get: 124", "Notification : " + notificationResult.toString(),
                UIUtils.getCurrentTime(), getActivity().getApplicationContext());
        //call planned visit
        // VTO, VTA, VTR, VUS, VTU

        if (notificationResult.getTransactionID().contains("VTO")
                || notificationResult.getTransactionID().contains("VTU")
                || notificationResult.getTransactionID().contains("VUS")) {

            UIUtils.appendLogCsv("Notification Fragment", "get: 124", "Transaction ID  : VTO or VTU or VUS",
                    UIUtils.getCurrentTime(), getActivity().getApplicationContext());

            try {
                // The request body is a JSON string with the notification's getOnlyID value and
                // the session's user and company IDs. A JSONException from put is caught after the
                // call is built.
                JSONObject jsonParams = new JSONObject();
                jsonParams.put("ID", notificationResult.getOnlyID());
                jsonParams.put("CreatedBy", session.getUserID());
                jsonParams.put("CompanyID", session.getCompanyID());
                UIUtils.appendLogCsv("Notification Fragment", "get: 124", "API Parameter: " + jsonParams.toString(),
                        UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                // The user ID and token are also passed as separate arguments next to the JSON
                // body.
                Call<PlannedVisitListDIO> mService = RetrofitClient.getSalesPro(getActivity().getApplicationContext()).getPlannedVisits(jsonParams.toString(),
                        session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(mService,
                        new Callback<PlannedVisitListDIO>() {
                            @Override
                            public void onResponse(Call<PlannedVisitListDIO> call,
                                                   Response<PlannedVisitListDIO> response) {
                                try {
                                    UIUtils.appendLogCsv("Notification Fragment", "get: 124", "API Response  1   : " + response,
                                            UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                    // A null body, for example from an error status, means nothing
                                    // is stored and no reminder is set.
                                    PlannedVisitListDIO dio = response.body();

                                    if (dio != null) {
                                        UIUtils.appendLogCsv("Notification Fragment", "get: 124", "API Response    2 : " + response,
                                                UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                        if (dio.getStatus().equalsIgnoreCase("Success")) {

                                            ArrayList<PlannedVisitData> visitListAPIs = dio.getData();
                                            UIUtils.appendLogCsv("Notification Fragment", "get: 124", "API Response    3 : " + String.valueOf(visitListAPIs),
                                                    UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                            // All returned visits are stored, but only the first
                                            // one is used for the customer check and the reminders
                                            // below.
                                            if (visitListAPIs != null && visitListAPIs.size() > 0) {

                                                UIUtils.appendLogCsv("Notification Fragment", "get: 124", "API Response    4 :  before DB insert",
                                                        UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                                db.insertVisits(visitListAPIs, false);
                                                UIUtils.appendLogCsv("Notification Fragment", "get: 124", "API Response    5 :  after DB insert",
                                                        UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                                                // Customer details come from the first visit and are
                                                // inserted only when db does not already have that
                                                // customer ID mapped.
                                                if (!db.isCustomerMapped(visitListAPIs.get(0).getCustomerID())) {
                                                    db.insertCustomersDetail(visitListAPIs.get(0).getCustomerDetails());
                                                }
                                                PlannedVisitData visitDefaultData = visitListAPIs.get(0);
                                                // Without a next action time, no reminder of any
                                                // kind is scheduled.
                                                if (visitDefaultData.getNextActionTime() != null && visitDefaultData.getNextActionTime().length() > 0) {
                                                    AdvanceSetting advanceSetting = session.getAdvanceSettings();
                                                    // The first alarm is the next action time, converted
                                                    // from UTC to local time, minus
                                                    // getVisitReminderFirst minutes. Example: an action
                                                    // at 15:00 local with a setting of 30 gives an alarm
                                                    // at 14:30.
                                                    DateTime dateTime = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(visitDefaultData.getNextActionTime())).minusMinutes(advanceSetting.getVisitReminderFirst());
                                                    Date alarmDate = dateTime.toDate();
                                                    Date currentDate = new Date();
                                                    // Alarm times already in the past are skipped; a
                                                    // time equal to now is still scheduled.
                                                    if (currentDate.before(alarmDate) || currentDate.equals(alarmDate)) {
                                                        EventReminder reminder = new EventReminder();
                                                        // The event ID is "PVF" followed by the visit ID;
                                                        // the second reminder uses "PVS" and the missed
                                                        // reminder "PVM". The user ID is taken from
                                                        // getReAssigned.
                                                        reminder.setEventID("PVF" + visitDefaultData.getID());
                                                        reminder.setEventType("Visit");
                                                        reminder.setUserID(visitDefaultData.getReAssigned());
                                                        // The customer name in the message comes from db
                                                        // when the customer is mapped, and from the visit
                                                        // record otherwise. The time shown is the next
                                                        // action time itself, not the earlier alarm time.
                                                        if (db.isCustomerMapped(visitDefaultData.getCustomerID())) {
                                                            reminder.setEventMsg("Your next action for Customer " + db.getCustomerName(visitDefaultData.getCustomerID()) + " for Planned Visit No. " + visitDefaultData.getSeriesPrefix() + visitDefaultData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(visitDefaultData.getNextActionTime(), getActivity().getApplicationContext()));
                                                        } else {
                                                            reminder.setEventMsg("Your next action for Customer " + visitDefaultData.getCustomerName() + " for Planned Visit No. " + visitDefaultData.getSeriesPrefix() + visitDefaultData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(visitDefaultData.getNextActionTime(), getActivity().getApplicationContext()));
                                                        }


                                                        // The stored date is the local alarm time in
                                                        // Date.toString form, without the 10-second shift
                                                        // added when scheduling.
                                                        reminder.setEventDateTime(alarmDate.toString());
                                                        // A random ID in [0, Integer.MAX_VALUE) is both
                                                        // saved on the reminder and used as the
                                                        // PendingIntent request code, so reminders for
                                                        // different visits get separate broadcasts.
                                                        Random r = new Random();
                                                        int alarmID = r.nextInt(Integer.MAX_VALUE);
                                                        reminder.setAlarmID(alarmID);
                                                        // The reminder is stored before the alarm is
                                                        // scheduled, so it exists in db even when scheduling
                                                        // throws below.
                                                        db.insertReminder(reminder);

                                                        Calendar calendar = Calendar.getInstance();
                                                        calendar.setTime(alarmDate);
                                                        try {
                                                            // An explicit broadcast to AlarmReceiver with the
                                                            // action "salespro.reminder" and the whole reminder
                                                            // attached under the key "Reminder".
                                                            Intent intent = new Intent(getActivity(), AlarmReceiver.class);
                                                            intent.putExtra("Reminder", reminder);
                                                            intent.setAction("salespro.reminder");
                                                            // FLAG_IMMUTABLE means the receiver cannot change
                                                            // the extras that go with the alarm.
                                                            PendingIntent sender = PendingIntent.getBroadcast(getActivity(), alarmID, intent, PendingIntent.FLAG_IMMUTABLE);
                                                            AlarmManager am = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                                                            // The alarm is set 10,000 ms after the alarm time,
                                                            // so a 14:30:00 alarm is asked for at 14:30:10.
                                                            // RTC_WAKEUP uses wall-clock time and wakes the
                                                            // device; AlarmManager.set may still deliver it
                                                            // somewhat later.
                                                            am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + 10000, sender);
                                                        } catch (Exception exp) {
                                                            exp.printStackTrace();
                                                        }
                                                    }

                                                    // A second reminder is added only when
                                                    // getVisitReminder() is 2. This check does not
                                                    // depend on whether the first reminder was in the
                                                    // past.
                                                    if (advanceSetting.getVisitReminder() == 2) {
                                                        // Same calculation with getVisitReminderSecond.
                                                        // Example: 15:00 minus 10 gives 14:50, which is
                                                        // scheduled for 14:50:10.
                                                        DateTime dateTime2 = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(visitDefaultData.getNextActionTime())).minusMinutes(advanceSetting.getVisitReminderSecond());
                                                        Date alarmDate2 = dateTime2.toDate();
                                                        Date currentDate2 = new Date();
                                                        if (currentDate2.before(alarmDate2) || currentDate2.equals(alarmDate2)) {
                                                            EventReminder reminder2 = new EventReminder();
                                                            reminder2.setEventID("PVS" + visitDefaultData.getID());
                                                            reminder2.setEventType("Visit");
                                                            reminder2.setUserID(visitDefaultData.getReAssigned());
                                                            if (db.isCustomerMapped(visitDefaultData.getCustomerID())) {
                                                                reminder2.setEventMsg("Your next action for Customer " + db.getCustomerName(visitDefaultData.getCustomerID()) + " for Planned Visit No. " + visitDefaultData.getSeriesPrefix() + visitDefaultData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(visitDefaultData.getNextActionTime(), getActivity().getApplicationContext()));
                                                            } else {
                                                                reminder2.setEventMsg("Your next action for Customer " + visitDefaultData.getCustomerName() + " for Planned Visit No. " + visitDefaultData.getSeriesPrefix() + visitDefaultData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(visitDefaultData.getNextActionTime(), getActivity().getApplicationContext()));
                                                            }


                                                            reminder2.setEventDateTime(alarmDate2.toString());
                                                            // Its own random ID, so its PendingIntent does not
                                                            // replace the first reminder's.
                                                            Random r = new Random();
                                                            int alarmID2 = r.nextInt(Integer.MAX_VALUE);
                                                            reminder2.setAlarmID(alarmID2);
                                                            db.insertReminder(reminder2);

                                                            Calendar calendar2 = Calendar.getInstance();
                                                            calendar2.setTime(alarmDate2);
                                                            try {
                                                                Intent intent2 = new Intent(getActivity(), AlarmReceiver.class);
                                                                intent2.putExtra("Reminder", reminder2);
                                                                intent2.setAction("salespro.reminder");
                                                                PendingIntent sender2 = PendingIntent.getBroadcast(getActivity(), alarmID2, intent2, PendingIntent.FLAG_IMMUTABLE);
                                                                AlarmManager am2 = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                                                                am2.set(AlarmManager.RTC_WAKEUP, calendar2.getTimeInMillis() + 10000, sender2);
                                                            } catch (Exception exp) {
                                                                exp.printStackTrace();
                                                            }
                                                        }
                                                    }
                                                }

                                            }
                                        } else if (!dio.getStatus().equalsIgnoreCase("Error")) {
                                            // Error needs no action; among the other non-Success
                                            // statuses, only Invalid Token has an effect: it logs
                                            // the user out.
                                            if (dio.getStatus().equalsIgnoreCase("Invalid Token")) {
                                                session.logoutUser();
                                            }
                                        }
                                    }
                                } catch (Exception exp) {


                                }
                            }

                            // A failed visit request is dropped: nothing is retried, logged or
                            // shown.
                            @Override
                            public void onFailure(Call<PlannedVisitListDIO> call,
                                                  Throwable t) {


                            }
                        });
            } catch (JSONException e) {
                // Only JSON building is caught here. If it fails, no request is sent.
                e.printStackTrace();

            }


        } else if (notificationResult.getTransactionID().contains("VTA")
                || notificationResult.getTransactionID().contains("VTR")) {

            // Same substring rule as above: an ID containing "VTA" or "VTR" lands here, unless it
            // already contains one of the codes in the first branch.
            UIUtils.appendLogCsv("Notification Fragment", "get: 124", "Transaction ID  : VTA or VTR",
                    UIUtils.getCurrentTime(), getActivity().getApplicationContext());
            // An assignee status of 0 or below goes to the last branch, which also schedules the
            // missed reminder. Positive values either delete or fetch.
            if (notificationResult.getData().getAssigneeStatus() > 0) {
                // Status 3 removes the visit locally with no request, and schedules or cancels no
                // reminders.
                if (notificationResult.getData().getAssigneeStatus() == 3) {


                    Log.e("Visit", "ReAssign, TransactionID==" + notificationResult.getOnlyID());
                    // The key is getOnlyID, the same value the other branches send as "ID".
                    db.deleteVisitData(notificationResult.getOnlyID());
                    UIUtils.appendLogCsv("Notification Fragment", "get: 124", "Delete Visit Data",
                            UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                } else {

                    // Any other positive status fetches the visit again and schedules reminders
                    // the same way as the first branch: the first one, plus the second when it is
                    // enabled.
                    try {
                        JSONObject jsonParams = new JSONObject();
                        jsonParams.put("ID", notificationResult.getOnlyID());
                        jsonParams.put("CreatedBy", session.getUserID());
                        jsonParams.put("CompanyID", session.getCompanyID());
                        UIUtils.appendLogCsv("Notification Fragment", "get: 124", "Assign Visit> API Parameter: " + jsonParams.toString(),
                                UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                        Call<PlannedVisitListDIO> mService = RetrofitClient.getSalesPro(getActivity().getApplicationContext()).getPlannedVisits(jsonParams.toString(),
                                session.getUserID(), session.getTokenID());
                        RetrofitAPICommons.enqueue(mService,
                                new Callback<PlannedVisitListDIO>() {
                                    @Override
                                    public void onResponse(Call<PlannedVisitListDIO> call, Response<PlannedVisitListDIO> response) {
                                        try {


                                        // The response is logged before any null check, so even
                                        // responses without a body are recorded.
                                        UIUtils.appendLogCsv("Notification Fragment", "get: 124", "API Response   1 : " + response,
                                                UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                        // This callback has its own try block, because the outer
                                        // catch only covers queuing the call.
                                        PlannedVisitListDIO dio = response.body();

                                        if (dio != null) {
                                            UIUtils.appendLogCsv("Notification Fragment", "get: 124", "API Response   2 : " + response,
                                                    UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                            if (dio.getStatus().equalsIgnoreCase("Success")) {

                                                ArrayList<PlannedVisitData> visitListAPIs = dio.getData();
                                                UIUtils.appendLogCsv("Notification Fragment", "get: 124", "API Response   3 : " + String.valueOf(visitListAPIs),
                                                        UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                                if (visitListAPIs != null && visitListAPIs.size() > 0) {
                                                    UIUtils.appendLogCsv("Notification Fragment", "get: 124", "API Response   4 :  Before insert",
                                                            UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                                    // All returned visits are stored; customer and
                                                    // reminder handling below look only at the first.
                                                    db.insertVisits(visitListAPIs, false);
                                                    UIUtils.appendLogCsv("Notification Fragment", "get: 124", "API Response   5 :  After insert",
                                                            UIUtils.getCurrentTime(), getActivity().getApplicationContext());


                                                    if (!db.isCustomerMapped(visitListAPIs.get(0).getCustomerID())) {
                                                        db.insertCustomersDetail(visitListAPIs.get(0).getCustomerDetails());
                                                    }

                                                    PlannedVisitData visitDefaultData = visitListAPIs.get(0);
                                                    if (visitDefaultData.getNextActionTime() != null && visitDefaultData.getNextActionTime().length() > 0) {
                                                        AdvanceSetting advanceSetting = session.getAdvanceSettings();
                                                        // First alarm: local next action time minus
                                                        // getVisitReminderFirst minutes, kept only if it is
                                                        // not in the past.
                                                        DateTime dateTime = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(visitDefaultData.getNextActionTime())).minusMinutes(advanceSetting.getVisitReminderFirst());
                                                        Date alarmDate = dateTime.toDate();
                                                        Date currentDate = new Date();
                                                        if (currentDate.before(alarmDate) || currentDate.equals(alarmDate)) {
                                                            EventReminder reminder = new EventReminder();
                                                            reminder.setEventID("PVF" + visitDefaultData.getID());
                                                            reminder.setEventType("Visit");
                                                            reminder.setUserID(visitDefaultData.getReAssigned());
                                                            if (db.isCustomerMapped(visitDefaultData.getCustomerID())) {
                                                                reminder.setEventMsg("Your next action for Customer " + db.getCustomerName(visitDefaultData.getCustomerID()) + " for Planned Visit No. " + visitDefaultData.getSeriesPrefix() + visitDefaultData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(visitDefaultData.getNextActionTime(), getActivity().getApplicationContext()));
                                                            } else {
                                                                reminder.setEventMsg("Your next action for Customer " + visitDefaultData.getCustomerName() + " for Planned Visit No. " + visitDefaultData.getSeriesPrefix() + visitDefaultData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(visitDefaultData.getNextActionTime(), getActivity().getApplicationContext()));
                                                            }


                                                            reminder.setEventDateTime(alarmDate.toString());
                                                            Random r = new Random();
                                                            // A fresh random request code for each reminder
                                                            // keeps it from replacing another pending one.
                                                            int alarmID = r.nextInt(Integer.MAX_VALUE);
                                                            reminder.setAlarmID(alarmID);
                                                            db.insertReminder(reminder);

                                                            Calendar calendar = Calendar.getInstance();
                                                            calendar.setTime(alarmDate);
                                                            try {
                                                                Intent intent = new Intent(getActivity(), AlarmReceiver.class);
                                                                intent.putExtra("Reminder", reminder);
                                                                intent.setAction("salespro.reminder");
                                                                PendingIntent sender = PendingIntent.getBroadcast(getActivity(), alarmID, intent, PendingIntent.FLAG_IMMUTABLE);
                                                                AlarmManager am = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                                                                // The broadcast fires 10 seconds after the computed
                                                                // alarm time.
                                                                am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + 10000, sender);
                                                            } catch (Exception exp) {
                                                                exp.printStackTrace();
                                                            }
                                                        }

                                                        // The second reminder depends only on
                                                        // getVisitReminder() being 2, not on whether the
                                                        // first one was scheduled.
                                                        if (advanceSetting.getVisitReminder() == 2) {
                                                            DateTime dateTime2 = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(visitDefaultData.getNextActionTime())).minusMinutes(advanceSetting.getVisitReminderSecond());
                                                            Date alarmDate2 = dateTime2.toDate();
                                                            Date currentDate2 = new Date();
                                                            if (currentDate2.before(alarmDate2) || currentDate2.equals(alarmDate2)) {
                                                                EventReminder reminder2 = new EventReminder();
                                                                reminder2.setEventID("PVS" + visitDefaultData.getID());
                                                                reminder2.setEventType("Visit");
                                                                reminder2.setUserID(visitDefaultData.getReAssigned());
                                                                if (db.isCustomerMapped(visitDefaultData.getCustomerID())) {
                                                                    reminder2.setEventMsg("Your next action for Customer " + db.getCustomerName(visitDefaultData.getCustomerID()) + " for Planned Visit No. " + visitDefaultData.getSeriesPrefix() + visitDefaultData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(visitDefaultData.getNextActionTime(), getActivity().getApplicationContext()));
                                                                } else {
                                                                    reminder2.setEventMsg("Your next action for Customer " + visitDefaultData.getCustomerName() + " for Planned Visit No. " + visitDefaultData.getSeriesPrefix() + visitDefaultData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(visitDefaultData.getNextActionTime(), getActivity().getApplicationContext()));
                                                                }


                                                                reminder2.setEventDateTime(alarmDate2.toString());
                                                                Random r = new Random();
                                                                int alarmID2 = r.nextInt(Integer.MAX_VALUE);
                                                                reminder2.setAlarmID(alarmID2);
                                                                db.insertReminder(reminder2);

                                                                Calendar calendar2 = Calendar.getInstance();
                                                                calendar2.setTime(alarmDate2);
                                                                try {
                                                                    Intent intent2 = new Intent(getActivity(), AlarmReceiver.class);
                                                                    intent2.putExtra("Reminder", reminder2);
                                                                    intent2.setAction("salespro.reminder");
                                                                    PendingIntent sender2 = PendingIntent.getBroadcast(getActivity(), alarmID2, intent2, PendingIntent.FLAG_IMMUTABLE);
                                                                    AlarmManager am2 = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                                                                    am2.set(AlarmManager.RTC_WAKEUP, calendar2.getTimeInMillis() + 10000, sender2);
                                                                } catch (Exception exp) {
                                                                    exp.printStackTrace();
                                                                }
                                                            }
                                                        }
                                                    }


                                                }
                                            } else if (!dio.getStatus().equalsIgnoreCase("Error")) {
                                                // Logs out on Invalid Token; an Error status, or any
                                                // other status, changes nothing.
                                                if (dio.getStatus().equalsIgnoreCase("Invalid Token")) {
                                                    session.logoutUser();
                                                }
                                            }
                                        }
                                        } catch (Exception exp) {
                                            // Unlike the first branch, an exception in this
                                            // callback prints its stack trace.
                                            exp.printStackTrace();
                                        }
                                    }

                                    // A failure here is ignored, and no reminder is set for this
                                    // notification.
                                    @Override
                                    public void onFailure(Call<PlannedVisitListDIO> call, Throwable t) {


                                    }
                                });
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }


                }

            } else {


                // 1. get visit details
                // 2. insert into db
                // 3. set reminder
                try {


                    // Same request body as the other fetches: the notification's only-ID with the
                    // session user and company.
                    JSONObject jsonParams = new JSONObject();
                    jsonParams.put("ID", notificationResult.getOnlyID());
                    jsonParams.put("CreatedBy", session.getUserID());
                    jsonParams.put("CompanyID", session.getCompanyID());
                    UIUtils.appendLogCsv("Notification Fragment", "get: 124 else==> ", "API Parameter: " + jsonParams.toString(),
                            UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                    Call<PlannedVisitListDIO> mService = RetrofitClient.getSalesPro(getActivity().getApplicationContext()).getPlannedVisits(jsonParams.toString(),
                            session.getUserID(), session.getTokenID());
                    RetrofitAPICommons.enqueue(mService,
                            new Callback<PlannedVisitListDIO>() {
                                @Override
                                public void onResponse(Call<PlannedVisitListDIO> call, Response<PlannedVisitListDIO> response) {
                                    try {


                                    UIUtils.appendLogCsv("Notification Fragment", "get: 124", "API Response   1 : " + response,
                                            UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                    PlannedVisitListDIO dio = response.body();

                                    if (dio != null) {
                                        UIUtils.appendLogCsv("Notification Fragment", "get: 124", "API Response   2 : " + response,
                                                UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                        if (dio.getStatus().equalsIgnoreCase("Success")) {

                                            ArrayList<PlannedVisitData> visitListAPIs = dio.getData();
                                            UIUtils.appendLogCsv("Notification Fragment", "get: 124", "API Response   3 : " + String.valueOf(visitListAPIs),
                                                    UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                            if (visitListAPIs != null && visitListAPIs.size() > 0) {
                                                UIUtils.appendLogCsv("Notification Fragment", "get: 124", "API Response   4 : before db insert",
                                                        UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                                // All returned visits are stored before reminders
                                                // are worked out from the first one.
                                                db.insertVisits(visitListAPIs, false);
                                                UIUtils.appendLogCsv("Notification Fragment", "get: 124", "API Response: after db insert",
                                                        UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                                                if (!db.isCustomerMapped(visitListAPIs.get(0).getCustomerID())) {
                                                    db.insertCustomersDetail(visitListAPIs.get(0).getCustomerDetails());
                                                }

                                                PlannedVisitData visitDefaultData = visitListAPIs.get(0);
                                                if (visitDefaultData.getNextActionTime() != null && visitDefaultData.getNextActionTime().length() > 0) {
                                                    AdvanceSetting advanceSetting = session.getAdvanceSettings();
                                                    // First alarm: next action time in local time minus
                                                    // getVisitReminderFirst minutes, as in the other
                                                    // branches.
                                                    DateTime dateTime = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(visitDefaultData.getNextActionTime())).minusMinutes(advanceSetting.getVisitReminderFirst());
                                                    Date alarmDate = dateTime.toDate();
                                                    Date currentDate = new Date();
                                                    if (currentDate.before(alarmDate) || currentDate.equals(alarmDate)) {
                                                        EventReminder reminder = new EventReminder();
                                                        reminder.setEventID("PVF" + visitDefaultData.getID());
                                                        reminder.setEventType("Visit");
                                                        reminder.setUserID(visitDefaultData.getReAssigned());
                                                        if (db.isCustomerMapped(visitDefaultData.getCustomerID())) {
                                                            reminder.setEventMsg("Your next action for Customer " + db.getCustomerName(visitDefaultData.getCustomerID()) + " for Planned Visit No. " + visitDefaultData.getSeriesPrefix() + visitDefaultData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(visitDefaultData.getNextActionTime(), getActivity().getApplicationContext()));
                                                        } else {
                                                            reminder.setEventMsg("Your next action for Customer " + visitDefaultData.getCustomerName() + " for Planned Visit No. " + visitDefaultData.getSeriesPrefix() + visitDefaultData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(visitDefaultData.getNextActionTime(), getActivity().getApplicationContext()));
                                                        }


                                                        reminder.setEventDateTime(alarmDate.toString());
                                                        Random r = new Random();
                                                        // Each reminder gets its own random request code.
                                                        int alarmID = r.nextInt(Integer.MAX_VALUE);
                                                        reminder.setAlarmID(alarmID);
                                                        db.insertReminder(reminder);

                                                        Calendar calendar = Calendar.getInstance();
                                                        calendar.setTime(alarmDate);
                                                        try {
                                                            Intent intent = new Intent(getActivity(), AlarmReceiver.class);
                                                            intent.putExtra("Reminder", reminder);
                                                            intent.setAction("salespro.reminder");
                                                            PendingIntent sender = PendingIntent.getBroadcast(getActivity(), alarmID, intent, PendingIntent.FLAG_IMMUTABLE);
                                                            AlarmManager am = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                                                            am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + 10000, sender);
                                                        } catch (Exception exp) {
                                                            exp.printStackTrace();
                                                        }
                                                    }

                                                    // Optional second reminder, on when
                                                    // getVisitReminder() is 2, with an offset of
                                                    // getVisitReminderSecond minutes before the action.
                                                    if (advanceSetting.getVisitReminder() == 2) {
                                                        DateTime dateTime2 = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(visitDefaultData.getNextActionTime())).minusMinutes(advanceSetting.getVisitReminderSecond());
                                                        Date alarmDate2 = dateTime2.toDate();
                                                        Date currentDate2 = new Date();
                                                        if (currentDate2.before(alarmDate2) || currentDate2.equals(alarmDate2)) {
                                                            EventReminder reminder2 = new EventReminder();
                                                            reminder2.setEventID("PVS" + visitDefaultData.getID());
                                                            reminder2.setEventType("Visit");
                                                            reminder2.setUserID(visitDefaultData.getReAssigned());
                                                            if (db.isCustomerMapped(visitDefaultData.getCustomerID())) {
                                                                reminder2.setEventMsg("Your next action for Customer " + db.getCustomerName(visitDefaultData.getCustomerID()) + " for Planned Visit No. " + visitDefaultData.getSeriesPrefix() + visitDefaultData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(visitDefaultData.getNextActionTime(), getActivity().getApplicationContext()));
                                                            } else {
                                                                reminder2.setEventMsg("Your next action for Customer " + visitDefaultData.getCustomerName() + " for Planned Visit No. " + visitDefaultData.getSeriesPrefix() + visitDefaultData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(visitDefaultData.getNextActionTime(), getActivity().getApplicationContext()));
                                                            }


                                                            reminder2.setEventDateTime(alarmDate2.toString());
                                                            Random r = new Random();
                                                            int alarmID2 = r.nextInt(Integer.MAX_VALUE);
                                                            reminder2.setAlarmID(alarmID2);
                                                            db.insertReminder(reminder2);

                                                            Calendar calendar2 = Calendar.getInstance();
                                                            calendar2.setTime(alarmDate2);
                                                            try {
                                                                Intent intent2 = new Intent(getActivity(), AlarmReceiver.class);
                                                                intent2.putExtra("Reminder", reminder2);
                                                                intent2.setAction("salespro.reminder");
                                                                PendingIntent sender2 = PendingIntent.getBroadcast(getActivity(), alarmID2, intent2, PendingIntent.FLAG_IMMUTABLE);
                                                                AlarmManager am2 = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                                                                am2.set(AlarmManager.RTC_WAKEUP, calendar2.getTimeInMillis() + 10000, sender2);
                                                            } catch (Exception exp) {
                                                                exp.printStackTrace();
                                                            }
                                                        }
                                                    }


                                                    // Only this branch adds a missed-action alarm, and
                                                    // it comes after the action: next action time plus
                                                    // getVisitReminderMissed minutes. Example: 15:00
                                                    // plus 15 gives 15:15, which is scheduled for
                                                    // 15:15:10. It does not depend on getVisitReminder.
                                                    DateTime dateTime3 = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(visitDefaultData.getNextActionTime())).plusMinutes(advanceSetting.getVisitReminderMissed());
                                                    Date alarmDate3 = dateTime3.toDate();
                                                    Date currentDate3 = new Date();
                                                    if (currentDate3.before(alarmDate3) || currentDate3.equals(alarmDate3)) {
                                                        EventReminder reminder3 = new EventReminder();
                                                        // The "PVM" prefix and a message ending in "is
                                                        // missed" set this reminder apart from the two
                                                        // before the action.
                                                        reminder3.setEventID("PVM" + visitDefaultData.getID());
                                                        reminder3.setEventType("Visit");
                                                        reminder3.setUserID(visitDefaultData.getReAssigned());
                                                        if (db.isCustomerMapped(visitDefaultData.getCustomerID())) {
                                                            reminder3.setEventMsg("Your next action for Customer " + db.getCustomerName(visitDefaultData.getCustomerID()) + " for Planned Visit No. " + visitDefaultData.getSeriesPrefix() + visitDefaultData.getSeriesPostfix() + " is missed");
                                                        } else {
                                                            reminder3.setEventMsg("Your next action for Customer " + visitDefaultData.getCustomerName() + " for Planned Visit No. " + visitDefaultData.getSeriesPrefix() + visitDefaultData.getSeriesPostfix() + " is missed");
                                                        }


                                                        // Stored with the unshifted alarm time, as the other
                                                        // reminders are.
                                                        reminder3.setEventDateTime(alarmDate3.toString());
                                                        Random r = new Random();
                                                        int alarmID3 = r.nextInt(Integer.MAX_VALUE);
                                                        reminder3.setAlarmID(alarmID3);
                                                        db.insertReminder(reminder3);

                                                        Calendar calendar3 = Calendar.getInstance();
                                                        calendar3.setTime(alarmDate3);
                                                        try {
                                                            Intent intent3 = new Intent(getActivity(), AlarmReceiver.class);
                                                            intent3.putExtra("Reminder", reminder3);
                                                            intent3.setAction("salespro.reminder");
                                                            PendingIntent sender3 = PendingIntent.getBroadcast(getActivity(), alarmID3, intent3, PendingIntent.FLAG_IMMUTABLE);
                                                            AlarmManager am3 = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                                                            // Same explicit AlarmReceiver broadcast as the
                                                            // earlier reminders, 10 seconds after the missed
                                                            // time.
                                                            am3.set(AlarmManager.RTC_WAKEUP, calendar3.getTimeInMillis() + 10000, sender3);
                                                        } catch (Exception exp) {
                                                            exp.printStackTrace();
                                                        }
                                                    }
                                                }
                                            }
                                        } else if (!dio.getStatus().equalsIgnoreCase("Error")) {
                                            // Logs out on Invalid Token; other statuses that are
                                            // not Success end here without effect.
                                            if (dio.getStatus().equalsIgnoreCase("Invalid Token")) {
                                                session.logoutUser();
                                            }
                                        }
                                    }
                                    } catch (Exception exp) {
                                        // Any exception while storing or scheduling is printed and
                                        // ends this callback. Reminders already stored or
                                        // scheduled before it stay in place.
                                        exp.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(Call<PlannedVisitListDIO> call, Throwable t) {


                                }
                            });
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

        }
    }
}catch (Exception exp){
    // Catches only what happens before a request is queued, such as a null getData() or
    // transaction ID on the notification, or a missing activity. Exceptions inside callbacks are
    // handled in those callbacks.
    exp.printStackTrace();
}

    }


}
