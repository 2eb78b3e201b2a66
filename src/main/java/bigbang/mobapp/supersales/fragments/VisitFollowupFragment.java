/*
 * Shows one user's follow-up list for a given end date: planned visits first, then activities,
 * then beat plans, all appended to one shared list that backs the pull-to-refresh list view and is
 * handed to the map screen. When the shown user is the signed-in user and no refresh is asked for,
 * rows come from the local database through getVisitSalesData, getActivityFollowupOffline and
 * getAssignBeatPlanFollowupOffline, each calling the next. Otherwise getVisitFollowup asks the
 * server for visits and, given a non-null response body, chains to getActivityFollowup and then
 * getAssignBeatPlanFollowup, each appending rows and rebuilding the adapter. A download run for
 * the signed-in user also stores the visits and customers locally and schedules reminder alarms
 * for each visit's next action. Activity and beat-plan rows are built as PlannedVisitData marked
 * with the IDs 10 and 11.
 */
package bigbang.mobapp.supersales.fragments;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.ViewVisitOnMapActivity;
import bigbang.mobapp.supersales.adapter.VisitFollowupAdapter;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.ActivityData;
import bigbang.mobapp.supersales.results.ActivityResult;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.AssignBeatPlanData;
import bigbang.mobapp.supersales.results.AssignBeatPlanResult;
import bigbang.mobapp.supersales.results.DailySalesPlanData;
import bigbang.mobapp.supersales.results.EventReminder;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.PlannedVisitListDIO;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.AlarmReceiver;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Every loader writes into the same three pieces of state: visitListData for the rows,
 * plannedVisitListDIO for the map screen, and progressBar, which each network step shows and hides
 * again.
 */
public class VisitFollowupFragment extends BaseFragment {

    @BindView(R.id.list_visit_followup)
    PullToRefreshView mPullRefreshListView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.open_map)
    FrameLayout open_map;
    /**
     * Taken from mPullRefreshListView in onCreateView, so it is only usable after the view has
     * been created; every loader replaces its adapter rather than notifying an existing one.
     */
    ListView list;
    @BindView(R.id.iv_refresh)
    ImageView ivRefreshForJointVisit;
    /**
     * User whose plan is shown. Comparing it with session.getUserID() decides between reading the
     * local database and calling the server, and whether downloaded visits are stored and get
     * reminders.
     */
    private int userID;
    /**
     * End date string, sent to the server as EndDate and used offline as the end of the query
     * window; getVisitSalesData also parses it with UIUtils.parseDate to derive the start of the
     * window.
     */
    private String date;
    /**
     * Rows in display order: visits, then activities, then beat plans, since each step of the load
     * chain appends after the one before.
     */
    ArrayList<PlannedVisitData> visitListData;
    /**
     * Starts as an empty object made in onCreateView. The online visit step replaces it with the
     * server's result, and later steps set its data to the merged list so the map screen sees
     * every row.
     */
    PlannedVisitListDIO plannedVisitListDIO;
    /**
     * When true, onCreateView always downloads from the server, even for the signed-in user.
     */
    private boolean isRefresh = false;

    /**
     * The no-arg constructor leaves userID at 0, date null and isRefresh false, unless the
     * arguments of a recreated fragment hold them.
     */
    public VisitFollowupFragment() {

    }

    /**
     * Copies the values into the argument bundle as well as into the fields. When the system
     * recreates the fragment through the no-arg constructor, onCreateView reads them back from the
     * arguments.
     */
    @SuppressLint("ValidFragment")
    public VisitFollowupFragment(int userID, String date, boolean isRefresh) {
        this.userID = userID;
        this.date = date;
        this.isRefresh = isRefresh;
        Bundle bundle = new Bundle();
        bundle.putInt("userID", userID);
        bundle.putString("date", date);
        bundle.putBoolean("isRefresh", isRefresh);
        setArguments(bundle);
        Log.e("date", date);
        Log.e("userID", String.valueOf(userID));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments take precedence over the fields, so a restored fragment gets back the values
        // it was built with.
        if (getArguments() != null) {
            userID = getArguments().getInt("userID");
            date = getArguments().getString("date");
            isRefresh = getArguments().getBoolean("isRefresh");
        }
        View v = inflater.inflate(R.layout.fragment_visit_followup, container, false);
        ButterKnife.bind(this, v);
        // The font is loaded from the app's assets on every view creation and handed to setAppFont
        // together with the inflated tree.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.otf");
        setAppFont((ViewGroup) v.getRootView(), tf);
        list = mPullRefreshListView.getRefreshableView();
        plannedVisitListDIO = new PlannedVisitListDIO();
        // Pull-to-refresh follows the same choice as the first load, but never passes the download
        // flag. The signed-in user's own list is rebuilt from the local database, and another
        // user's list is fetched from the server.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (userID == session.getUserID()) {
                    if (visitListData != null && visitListData.size() > 0) {
                        visitListData.clear();
                    }
                    getVisitSalesData();
                } else {
                    if (UIUtils.isOnline(getActivity())) {
                        if (visitListData != null && visitListData.size() > 0) {
                            visitListData.clear();
                        }
                        getVisitFollowup(false);
                    } else
                        toast("Please check your network connectivity.");
                }
                // Called as soon as the reload has started. A network reload finishes later in its
                // callbacks, and the progress bar shows it until then.
                mPullRefreshListView.onRefreshComplete();
            }
        });
        // A fresh list for each created view; every loader appends to whatever list this field
        // holds when it runs.
        visitListData = new ArrayList<>();
        // A refresh request always downloads with the flag set, whatever the shown user.
        if (isRefresh) {
            if (UIUtils.isOnline(getActivity())) {
                if (visitListData != null && visitListData.size() > 0) {
                    visitListData.clear();
                }
                getVisitFollowup(true);
            } else
                toast("Please check your network connectivity.");
        } else {
            // The signed-in user's own plan is read from the local database and needs no
            // connection.
            if (userID == session.getUserID()) {
                getVisitSalesData();
            } else {
                if (UIUtils.isOnline(getActivity()))
                    getVisitFollowup(false);
                else
                    toast("Please check your network connectivity.");
            }
        }
        return v;
    }

    /**
     * The isDownload flag is sent to the server as the text "true" or "false". It also decides
     * whether the returned visits are stored locally and get reminder alarms, which happens only
     * when the shown user is the signed-in user.
     */
    private void getVisitFollowup(boolean isDownload) {
        try {
            progressBar.setVisibility(View.VISIBLE);
            String dataFlag = "false";
            if (isDownload)
                dataFlag = "true";
            JSONObject data = new JSONObject();
            data.put("CreatedBy", userID);
            data.put("CompanyID", session.getCompanyID());
            // Only follow-up visits are asked for here; activities and beat plans come from the
            // separate calls further down the chain.
            data.put("VisitTypeID", 1); // For Follow Up Visit

            JSONObject timeObj = new JSONObject();
            timeObj.put("EndDate", date);
            Log.e("data", data.toString());
            Log.e("timeObj", timeObj.toString());
            // The shown user goes in the JSON as CreatedBy, while the session's own user ID and
            // token authenticate the call, so a manager can load another user's visits.
            Call<PlannedVisitListDIO> call = RetrofitClient.getSalesPro(getActivity().getApplicationContext()).getVisitFollowups(data.toString(),
                    timeObj.toString(), dataFlag, session.getUserID(), session.getTokenID());
            RetrofitAPICommons.enqueue(call, new retrofit2.Callback<PlannedVisitListDIO>() {
                @Override
                public void onResponse(Call<PlannedVisitListDIO> call, Response<PlannedVisitListDIO> response) {
                    try {
                        PlannedVisitListDIO dio = response.body();
                        // With no body the method returns before the activity and beat-plan steps,
                        // so the chain stops here.
                        if (dio == null)
                            return;
                        // getStatus must not be null; a null status throws inside this try and
                        // ends up in the catch below, which hides the progress bar.
                        if (dio.getStatus().equalsIgnoreCase("Success")) {
                            plannedVisitListDIO = dio;
                            // From here visitListData refers to what the server result holds, so
                            // the activity and beat-plan steps append to that list and not to the
                            // one made in onCreateView.
                            visitListData = dio.getData();
                            if (visitListData != null) {
                                if (getActivity() != null) {

                                    // Visits of another user are never written to this device's
                                    // database and never get alarms; they are only shown.
                                    if (isDownload && userID == session.getUserID()) {
                                        if (visitListData.size() > 0)
                                            db.insertVisits(visitListData,false);
                                        for (int i = 0; i < visitListData.size(); i++) {
                                            try {
                                                PlannedVisitData data = visitListData.get(i);
                                                // The customer is stored before any reminder is
                                                // built, because the reminder messages below look up
                                                // the customer name in the database.
                                                if (!db.isCustomerMapped(data.getCustomerID()))
                                                    db.insertCustomersDetail(data.getCustomerDetails());
                                                // Visit Follow up Reminder
                                                if (data.getNextActionTime() != null && data.getNextActionTime().length() > 0) {
                                                    // The first reminder time is the next action time
                                                    // converted from UTC to local time, minus the
                                                    // first-reminder setting in minutes. For example, an
                                                    // action at 10:00 with a setting of 15 gives 09:45,
                                                    // and the alarm is set ten seconds later at
                                                    // 09:45:10. Inside this loop the local variable date
                                                    // hides the field of the same name.
                                                    Date date = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(data.getNextActionTime()))
                                                            .minusMinutes(setting.getVisitReminderFirst()).toDate();
                                                    Date nowDate = new Date();
                                                    try {
                                                        // A reminder whose time has already passed is
                                                        // skipped; a time exactly equal to now still counts.
                                                        // The second and missed reminders below are checked
                                                        // on their own, so skipping this one does not skip
                                                        // them.
                                                        if (nowDate.before(date) || nowDate.equals(date)) {
                                                            EventReminder er = new EventReminder();
                                                            // Each event ID is a prefix plus the visit's server
                                                            // ID: PVF for the first reminder, PVS for the
                                                            // second, PVM for the missed one.
                                                            er.setEventID("PVF" + data.getID());
                                                            er.setEventType("Visit");
                                                            er.setUserID(data.getReAssigned());
                                                            er.setEventMsg("Your next action for Customer " + db.getCustomerName(data.getCustomerID()) + " for Planned Visit No. " + data.getSeriesPrefix() + data.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(data.getNextActionTime(), getActivity()));
                                                            er.setEventDateTime(date.toString());
                                                            Random r = new Random();
                                                            // The random non-negative number is stored with the
                                                            // reminder and also used as the PendingIntent
                                                            // request code. Since all reminders share the same
                                                            // receiver and action, distinct request codes keep
                                                            // one alarm's PendingIntent from being matched to
                                                            // another's.
                                                            int alarmID = r.nextInt(Integer.MAX_VALUE);
                                                            er.setAlarmID(alarmID);
                                                            db.insertReminder(er);  // Inserting remider in DB

                                                            Calendar calendar = Calendar.getInstance();
                                                            calendar.setTime(date);    // assigns calendar to given date
                                                            try {
                                                                Intent notificationIntent = new Intent(getActivity(), AlarmReceiver.class);
                                                                notificationIntent.putExtra("Reminder", er);
                                                                notificationIntent.setAction("salespro.reminder");
                                                                // FLAG_IMMUTABLE stops the receiver from changing
                                                                // the intent. Recent Android versions require a
                                                                // mutability flag on every PendingIntent.
                                                                PendingIntent intent = PendingIntent.getBroadcast(getActivity(), alarmID, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
                                                                AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                                                                // RTC_WAKEUP uses wall-clock time and wakes the
                                                                // device. The alarm is set 10000 ms after the
                                                                // computed reminder time. On newer Android versions
                                                                // set() may deliver later than asked.
                                                                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + 10000, intent);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                        // A second reminder is scheduled only when the
                                                        // reminder setting equals 2, using the
                                                        // second-reminder offset in minutes before the
                                                        // action time.
                                                        if (setting.getVisitReminder() == 2) {
                                                            Date date0 = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(data.getNextActionTime()))
                                                                    .minusMinutes(setting.getVisitReminderSecond()).toDate();
                                                            Date nowDate0 = new Date();
                                                            if (nowDate0.before(date0) || nowDate0.equals(date0)) {
                                                                // send next reminder notification too
                                                                EventReminder er = new EventReminder();
                                                                er.setEventID("PVS" + data.getID());
                                                                er.setEventType("Visit");
                                                                er.setUserID(data.getReAssigned());
                                                                er.setEventMsg("Your next action for Customer " + db.getCustomerName(data.getCustomerID()) + " for Planned Visit No. " + data.getSeriesPrefix() + data.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(data.getNextActionTime(), getActivity()));
                                                                er.setEventDateTime(date0.toString());
                                                                Random r = new Random();
                                                                int alarmID = r.nextInt(Integer.MAX_VALUE);
                                                                er.setAlarmID(alarmID);
                                                                db.insertReminder(er);  // Inserting remider in DB
                                                                Calendar calendar1 = Calendar.getInstance();
                                                                calendar1.setTime(date0);    // assigns calendar to given date0

                                                                try {
                                                                    Intent notificationIntent = new Intent(getActivity(), AlarmReceiver.class);
                                                                    notificationIntent.putExtra("Reminder", er);
                                                                    notificationIntent.setAction("salespro.reminder");
                                                                    PendingIntent intent = PendingIntent.getBroadcast(getActivity(), alarmID, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
                                                                    AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                                                                    alarmManager.set(AlarmManager.RTC_WAKEUP, calendar1.getTimeInMillis() + 10000, intent);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        }
                                                        // The missed reminder fires after the action time,
                                                        // not before it. For example, an action at 10:00
                                                        // with a missed setting of 30 gives 10:30, so a
                                                        // visit whose action time passed less than 30
                                                        // minutes ago still gets this alarm.
                                                        Date date1 = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(data.getNextActionTime()))
                                                                .plusMinutes(setting.getVisitReminderMissed()).toDate();
                                                        Date nowDate1 = new Date();
                                                        if (nowDate1.before(date1) || nowDate1.equals(date1)) {
                                                            // send missed reminder notification
                                                            EventReminder er = new EventReminder();
                                                            er.setEventID("PVM" + data.getID());
                                                            er.setEventType("Visit");
                                                            er.setUserID(data.getReAssigned());
                                                            er.setEventMsg("Your next action for Customer " + db.getCustomerName(data.getCustomerID()) + " for Planned Visit No. " + data.getSeriesPrefix() + data.getSeriesPostfix() + " is missed");
                                                            er.setEventDateTime(date1.toString());
                                                            Random r = new Random();
                                                            int alarmID = r.nextInt(Integer.MAX_VALUE);
                                                            er.setAlarmID(alarmID);
                                                            db.insertReminder(er);  // Inserting remider in DB
                                                            Calendar calendar1 = Calendar.getInstance();
                                                            calendar1.setTime(date1);    // assigns calendar to given date1

                                                            try {
                                                                Intent notificationIntent = new Intent(getActivity(), AlarmReceiver.class);
                                                                notificationIntent.putExtra("Reminder", er);
                                                                notificationIntent.setAction("salespro.reminder");
                                                                PendingIntent intent = PendingIntent.getBroadcast(getActivity(), alarmID, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
                                                                AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                                                                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar1.getTimeInMillis() + 10000, intent);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        // Catches failures in reminder scheduling, such as
                                                        // date parsing, for this visit only.
                                                        Log.e("LoginActivity", "Exception ==> " + e);
                                                    }

                                                }
                                            } catch (Exception e) {
                                                // The outer catch also covers storing the customer,
                                                // so one bad visit is logged and the loop moves on
                                                // to the next.
                                                Log.e("LoginActivity", "Exception ==> " + e);
                                            }
                                        }
                                    }
                                    // The adapter is built from the visits alone at this point;
                                    // the activity and beat-plan steps rebuild it once they have
                                    // appended their rows.
                                    VisitFollowupAdapter adapter = new VisitFollowupAdapter(getActivity(), visitListData);
                                    list.setAdapter(adapter);
                                }
                            }
                            progressBar.setVisibility(View.GONE);
                        } else if (dio.getStatus().equalsIgnoreCase("Invalid Token")) {
                            progressBar.setVisibility(View.GONE);
                            session.logoutUser();
                        }
                        // The chain goes on for any non-null body, whatever its status, so
                        // activities are still requested after an invalid token has logged the
                        // user out.
                        getActivityFollowup();
                    } catch (Exception e) {
                        Log.e("VisitFollowUp", "exp ==> " + e);
                        progressBar.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onFailure(Call<PlannedVisitListDIO> call, Throwable e) {
                    progressBar.setVisibility(View.GONE);
                    // getString needs the fragment attached, so a failure after the user left
                    // the screen shows no message.
                    if (isAdded()) longToast(getString(R.string.connection_timeout));
                }
            });
        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * Offline load for the signed-in user. The window runs from 18:30:00 on the day before the
     * parsed date up to the date string itself. For a date D, the start is D minus one day,
     * formatted as a server date, with " 18:30:00" appended. Any exception, such as an unparsable
     * date, silently ends the load before the activity and beat-plan steps run.
     */
    private void getVisitSalesData() {
        try {
            String endTime = date;
            String startTime = UIUtils.getServerDateFromDT(UIUtils.parseDate(date).minusDays(1)) + " 18:30:00";
            Log.e("Visit Plan", "Start Date = " + startTime);
            ArrayList<PlannedVisitData> visList = db.getVisitPlan(startTime, endTime, userID);
            if (visList != null) {
                for (int i=0; i < visList.size(); i++) {
                    // Only visits that checkCheckedOUT reports as not checked out within the same
                    // window and user are kept.
                    if (!db.checkCheckedOUT(visList.get(i).getLocalID(), startTime, endTime, userID))
                        visitListData.add(visList.get(i));
                }
                if (visitListData != null && visitListData.size() > 0)
                    convertVisitDataInSalesPlanData(visitListData);
                // Records how many visits the database returned, before the check-out filter, not
                // how many were shown.
                UIUtils.appendLogCsv("SalesPlan", "Visits", "Number Of Data: " + visList.size(),
                        UIUtils.getCurrentTime(), getActivity().getApplicationContext());
            }
            if (visitListData != null && visitListData.size() > 0 && getActivity() != null) {
                VisitFollowupAdapter adapter = new VisitFollowupAdapter(getActivity(), visitListData);
                list.setAdapter(adapter);
                plannedVisitListDIO.setData(visitListData);
            }
            // Runs even when no visits were found, so activities and beat plans still appear on
            // their own.
            getActivityFollowupOffline(startTime, endTime, userID);
        } catch (Exception ignored) {

        }
    }

    /**
     * For each visit, builds one DailySalesPlanData with detail type 2. It copies the server ID,
     * customer ID and name, an address assembled from the stored address record, and a checked-in
     * flag.
     */
    private void convertVisitDataInSalesPlanData(ArrayList<PlannedVisitData> visits) {
        if (visits != null && visits.size() > 0) {
            ArrayList<DailySalesPlanData> sPlanData = new ArrayList<>();
            for (int i=0; i < visits.size(); i++) {
                DailySalesPlanData spData = new DailySalesPlanData();
                PlannedVisitData data = visits.get(i);
                spData.setModulePrimaryID(data.getID());
                spData.setDetailType(2); // For Visit
                spData.setCheckInCustomerName(db.getCustomerName(data.getCustomerID()));
                spData.setCustomerID(data.getCustomerID());
                AddressData aData = db.getAddress(data.getAddressMasterID());
                if (aData != null) {
                    // Address text has the form "line1, line2, city-pincode, state, country". A
                    // missing address record gives an empty string, not null.
                    spData.setChekInAddress(aData.getAddressLine1() + ", " + aData.getAddressLine2() +
                            ", " + aData.getCity() + "-" + aData.getPincode() + ", " +
                            aData.getState() + ", " + aData.getCountry());
                } else
                    spData.setChekInAddress("");
                // A visit counts as checked in when its check-in list has at least one entry; a
                // null or empty list counts as not checked in.
                if (data.getCheckInList() != null && data.getCheckInList().size() > 0)
                    spData.setCheckedIn(true);
                else
                    spData.setCheckedIn(false);
                sPlanData.add(spData);
            }
        }
    }

    @OnClick(R.id.open_map)
    public void OpenMap() {
        Intent intent = new Intent(getActivity(), ViewVisitOnMapActivity.class);
        // Passes the shared result object, whose data holds the merged rows only if a load has
        // produced some by the time of the tap. The extras from=1 and userid go with it.
        intent.putExtra("visit_data", plannedVisitListDIO);
        intent.putExtra("from", 1);
        intent.putExtra("userid", userID);
        startActivity(intent);

    }

    /**
     * Always downloads from the server with the flag set. Visits are stored and reminders are
     * scheduled only when the shown user is the signed-in user.
     */
    @OnClick(R.id.iv_refresh)
    public void RefreshToGetJointVisits() {
        if (UIUtils.isOnline(getActivity())) {
            if (visitListData != null && visitListData.size() > 0) {
                visitListData.clear();
            }
            getVisitFollowup(true);
        } else
            toast("Please check your network connectivity.");
    }

    private void getActivityFollowup() {
        // When offline, only a toast is shown and the beat-plan step is never reached, so an
        // online load then shows visits alone.
        if (cd.isConnectingToInternet()) {
            try {
                progressBar.setVisibility(View.VISIBLE);
                JSONObject data = new JSONObject();
                data.put("CreatedBy", userID);
                data.put("CompanyID", session.getCompanyID());
                JSONObject timeObj = new JSONObject();
                timeObj.put("EndDate", date);

                // Sends the same CreatedBy, CompanyID and EndDate values as the visit call,
                // without a visit type or download flag.
                Call<ActivityResult> call = RetrofitClient.getSalesPro(getActivity().getApplicationContext()).getActivityfollowups(data.toString(), timeObj.toString(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new retrofit2.Callback<ActivityResult>() {
                    @Override
                    public void onResponse(Call<ActivityResult> call, Response<ActivityResult> response) {

                        try {
                            ActivityResult activityResult = response.body();
                            if (activityResult != null) {
                                if (activityResult.getStatus().equalsIgnoreCase("Success")) {
                                    if (activityResult.getData() != null && activityResult.getData().size() > 0) {

                                        // Each activity becomes a row appended after the visits.
                                        // The customer name slot holds the activity type name, and
                                        // the conclusion slot holds the description.
                                        for (int i = 0; i < activityResult.getData().size(); i++) {
                                            ActivityData activityData = activityResult.getData().get(i);
                                            PlannedVisitData data = new PlannedVisitData();
                                            data.setID(activityData.getID());
                                            // The value 10 in next action, visit type and status
                                            // marks the row as an activity rather than a visit.
                                            data.setNextActionID(10);
                                            data.setVisitTypeID(10);
                                            data.setVisitStatusID(10);
                                            data.setCustomerName(activityData.getActivityTypeName());
                                            data.setNextActionTime(activityData.getNextActionTime());
                                            data.setOriginalNextActionTime(activityData.getOriginalNextActionTime());
                                            data.setConclusion(activityData.getDescription());
                                            data.setCheckInTime(activityData.getCheckInTime());
                                            data.setCheckOutTime(activityData.getCheckOutTime());
                                            visitListData.add(data);
                                        }
                                        if (visitListData != null && visitListData.size() > 0) {
                                            VisitFollowupAdapter adapter = new VisitFollowupAdapter(getActivity(), visitListData);
                                            list.setAdapter(adapter);
                                            plannedVisitListDIO.setData(visitListData);
                                        }
                                    }
                                    progressBar.setVisibility(View.GONE);
                                } else {
                                    if (activityResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                                        progressBar.setVisibility(View.GONE);
                                        session.logoutUser();
                                    }
                                }
                            }
                            // Called whether the body was null or held a status other than
                            // Success, so beat plans are still requested.
                            getAssignBeatPlanFollowup();
                        } catch (NullPointerException ignored) {
                            Log.e("VisitFollowUp", "exp ==> " + ignored);
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<ActivityResult> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        if (getActivity() != null) {
                            longToast(getActivity().getString(R.string.connection_timeout));
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                progressBar.setVisibility(View.GONE);
            }

        } else {
            toast("Please check your network connectivity.");
        }
    }

    /**
     * Final step of the online chain; nothing is called after it.
     */
    private void getAssignBeatPlanFollowup() {
        if (cd.isConnectingToInternet()) {
            try {
                progressBar.setVisibility(View.VISIBLE);
                JSONObject data = new JSONObject();
                data.put("CreatedBy", userID);
                data.put("CompanyID", session.getCompanyID());
                JSONObject timeObj = new JSONObject();
                timeObj.put("EndDate", date);
                Call<AssignBeatPlanResult> call = RetrofitClient.getSalesPro(getActivity().getApplicationContext()).getBeatPlanfollowups(data.toString(), timeObj.toString(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new retrofit2.Callback<AssignBeatPlanResult>() {
                    @Override
                    public void onResponse(Call<AssignBeatPlanResult> call, Response<AssignBeatPlanResult> response) {

                        try {
                            AssignBeatPlanResult assignBeatPlanResult = response.body();
                            if (assignBeatPlanResult != null) {
                                if (assignBeatPlanResult.getStatus().equalsIgnoreCase("Success")) {
                                    if (assignBeatPlanResult.getData() != null && assignBeatPlanResult.getData().size() > 0) {

                                        // The loop variable is named activityData but holds a beat
                                        // plan. Beat plans are appended after visits and
                                        // activities.
                                        for (int i = 0; i < assignBeatPlanResult.getData().size(); i++) {
                                            AssignBeatPlanData activityData = assignBeatPlanResult.getData().get(i);
                                            PlannedVisitData data = new PlannedVisitData();
                                            data.setID(activityData.getID());
                                            // The value 11 marks the row as a beat plan. The
                                            // check-in type slot holds the beat plan's status ID,
                                            // and the attendance-type slot holds its active flag.
                                            data.setNextActionID(11);
                                            data.setVisitTypeID(11);
                                            data.setVisitStatusID(11);
                                            data.setCheckInType(activityData.getStatusID());
                                            data.setCheckInAttendanceType(activityData.getIsActive());
                                            // The name shown is the beat plan ID and name joined
                                            // by " | ", so ID 7 with name North reads "7 | North".
                                            data.setCustomerName(activityData.getBeatPlanID()+" | "+activityData.getBeatPlanName());
                                            // The beat plan date fills both the next action time
                                            // and the original next action time.
                                            data.setNextActionTime(activityData.getBeatPlanDate());
                                            data.setOriginalNextActionTime(activityData.getBeatPlanDate());
                                            visitListData.add(data);
                                        }
                                        if (visitListData != null && visitListData.size() > 0) {
                                            VisitFollowupAdapter adapter = new VisitFollowupAdapter(getActivity(), visitListData);
                                            list.setAdapter(adapter);
                                            plannedVisitListDIO.setData(visitListData);
                                        }
                                    }
                                    progressBar.setVisibility(View.GONE);
                                } else {
                                    if (assignBeatPlanResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                                        progressBar.setVisibility(View.GONE);
                                        session.logoutUser();
                                    }
                                }
                            }
                        } catch (NullPointerException ignored) {
                            Log.e("VisitFollowUp", "exp ==> " + ignored);
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<AssignBeatPlanResult> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        if (getActivity() != null) {
                            longToast(getActivity().getString(R.string.connection_timeout));
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                progressBar.setVisibility(View.GONE);
            }

        } else {
            toast("Please check your network connectivity.");
        }
    }

    /**
     * Offline counterpart of getActivityFollowup, using the window computed in getVisitSalesData.
     * Unlike the online version, it keeps each activity's local ID on the row.
     */
    private void getActivityFollowupOffline(String startDate, String endDate, int userID) {
        progressBar.setVisibility(View.VISIBLE);
        ArrayList<ActivityData> activityList = db.getActivityPlan(startDate, endDate, userID);

        // getActivityPlan must return a list, not null; a null result throws, and the exception
        // reaches the catch in getVisitSalesData.
        for(int i=0;i<activityList.size();i++) {
            ActivityData activityData = activityList.get(i);
            PlannedVisitData data = new PlannedVisitData();
            data.setLocalID(activityData.getLocalID());
            data.setID(activityData.getID());
            data.setNextActionID(10);
            data.setVisitTypeID(10);
            data.setVisitStatusID(10);
            data.setCustomerName(activityData.getActivityTypeName());
            data.setNextActionTime(activityData.getNextActionTime());
            data.setOriginalNextActionTime(activityData.getOriginalNextActionTime());
            data.setConclusion(activityData.getDescription());
            data.setCheckInTime(activityData.getCheckInTime());
            data.setCheckOutTime(activityData.getCheckOutTime());
            // Activities already checked out within the window are dropped, as with visits.
            if (!db.checkCheckedOUTActivity(activityList.get(i).getLocalID(), startDate, endDate, userID))
                visitListData.add(data);
        }
        if (visitListData != null && visitListData.size() > 0) {
            // The logged count is the whole list, visits plus activities, not activities alone.
            UIUtils.appendLogCsv("SalesPlan", "Activity", "Number Of Data: " + visitListData.size(),
                    UIUtils.getCurrentTime(), getActivity().getApplicationContext());
            VisitFollowupAdapter adapter = new VisitFollowupAdapter(getActivity(), visitListData);
            list.setAdapter(adapter);
            plannedVisitListDIO.setData(visitListData);
        }
        progressBar.setVisibility(View.GONE);
        // Beat plans are always loaded next, even when no activity was added.
        getAssignBeatPlanFollowupOffline(startDate, endDate, userID);
    }

    /**
     * Offline counterpart of getAssignBeatPlanFollowup and the last step of the offline chain.
     */
    private void getAssignBeatPlanFollowupOffline(String startDate, String endDate, int userID) {
        progressBar.setVisibility(View.VISIBLE);

        // Unlike visits and activities, beat plans are not filtered by check-out status; every one
        // the database returns is appended.
        ArrayList<AssignBeatPlanData> assignBeatPlanList = db.getAssignBeatPlan(startDate, endDate, userID);

        for(int i=0;i<assignBeatPlanList.size();i++) {
            AssignBeatPlanData activityData = assignBeatPlanList.get(i);
            PlannedVisitData data = new PlannedVisitData();
            data.setID(activityData.getID());
            data.setNextActionID(11);
            data.setVisitTypeID(11);
            data.setVisitStatusID(11);
            data.setCheckInType(activityData.getStatusID());
            data.setCheckInAttendanceType(activityData.getIsActive());
            data.setCustomerName(activityData.getBeatPlanID()+" | "+activityData.getBeatPlanName());
            data.setNextActionTime(activityData.getBeatPlanDate());
            data.setOriginalNextActionTime(activityData.getBeatPlanDate());
            // The conclusion is set to an empty string here, while the online beat-plan step
            // leaves it unset.
            data.setConclusion("");
            visitListData.add(data);
        }
        // The adapter is rebuilt over the full merged list, so it ends up showing visits,
        // activities and beat plans in that order.
        if (visitListData != null && visitListData.size() > 0) {
            VisitFollowupAdapter adapter = new VisitFollowupAdapter(getActivity(), visitListData);
            list.setAdapter(adapter);
            plannedVisitListDIO.setData(visitListData);
        }
        progressBar.setVisibility(View.GONE);
    }
}
