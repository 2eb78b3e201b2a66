/*
 * Shows one user's valid attendance records for a chosen month, fetched from the server and listed
 * under a month label and the user's name. Init sets the month to the current one and starts the
 * first load; the pull-to-refresh gesture, the month picker and a broadcast with action "activity"
 * all start later loads through reload. reload and the response callbacks share the isLoading
 * flag, so only one request is pending at a time. The user comes from the "userId" extra; when it
 * differs from the session user, the activity uses a different adapter mode and menu.
 */
package bigbang.mobapp.supersales;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ListView;

import bigbang.mobapp.supersales.adapter.ValidAttendanceHistoryAdapter;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.ValidAttendanceData;
import bigbang.mobapp.supersales.results.ValidAttendanceResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserValidAttendanceHistoryActivity extends BaseActivity {
    @BindView(R.id.tv_month)
    CustomTextView tvMonth;
    @BindView(R.id.tvNoHistory)
    CustomTextView tvNoHistory;

    /**
     * Not bound by id; Init takes it from the pull-to-refresh wrapper, so it is null until Init
     * has run.
     */
    ListView listviewAttendance;
    @BindView(R.id.listviewAttendance)
    PullToRefreshView mPullRefreshListView;

    @BindView(R.id.txtUserName)
    CustomTextView txtUserName;

    /**
     * Holds the selected month and year; the request reads its MONTH and YEAR fields, not curMonth
     * or curYear.
     */
    private Calendar startCalendar;

    /**
     * One-based month kept in step with startCalendar for display. No request reads it.
     */
    private int curMonth;
    private int curYear;
    /**
     * Formats only the short month name, in the default locale, for the label.
     */
    private SimpleDateFormat sdf1 = new SimpleDateFormat("MMM");
    /**
     * Used only once, to read the current month and year in Init.
     */
    private Calendar calendar;
    private ArrayList<ValidAttendanceData> listAttendanceHistory;

    MyReceiver myReceiver;

    /**
     * True from the moment a request is enqueued until its callback runs, whether it succeeds or
     * fails.
     */
    private boolean isLoading = false;

    /**
     * Falls back to the session user's id when the launching intent has no "userId" extra.
     */
    private int userID = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_valid_attendance);

        Init();
    }

    private void Init() {
        setActionBarDetail("Valid Attendance");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Must run before the menu is built and before the first request, because both compare
        // this id with the session user.
        userID = getIntent().getIntExtra("userId", session.getUserID());
        listviewAttendance = mPullRefreshListView.getRefreshableView();

            txtUserName.setVisibility(View.VISIBLE);
            txtUserName.setText("" + db.getUserName(userID));

        startCalendar = Calendar.getInstance();
        calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so one is added here and subtracted again when
        // startCalendar is set. For example, MONTH 0 stores curMonth 1 and sets startCalendar back
        // to 0.
        curMonth = calendar.get(Calendar.MONTH) + 1;
        curYear = calendar.get(Calendar.YEAR);
        startCalendar.set(Calendar.YEAR, curYear);
        startCalendar.set(Calendar.MONTH, curMonth - 1);

        String monthName = sdf1.format(startCalendar.getTime());
        tvMonth.setText(monthName + ", " + curYear);

        listAttendanceHistory = new ArrayList<>();

        reload();

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
    }

    /**
     * Does nothing while a request is pending, so a month picked during a load changes the label
     * but is not fetched until the next reload. Without a connection it only shows a toast.
     */
    private void reload() {
        if (!isLoading) {
            if (cd.isConnectingToInternet()) {
                getAttendanceHistory();
                isLoading = true;
            } else {
                toast(getString(R.string.no_internet));
            }
        }

        // Runs on every path, including when no request is started, so the pull-to-refresh
        // indicator never stays spinning.
        mPullRefreshListView.onRefreshComplete();
    }

    /**
     * Sends the month as one-based with the year, the viewed user, and the session's company,
     * token and user id. The callback fills the list or shows the server's message.
     */
    private void getAttendanceHistory() {
        showProgressbar("Get valid attendance data");
        // Zero-based month from startCalendar; the call below adds one. For example, MONTH 11 is
        // sent as 12.
        int month = startCalendar.get(Calendar.MONTH);
        int year = startCalendar.get(Calendar.YEAR);
        RetrofitAPICommons.enqueue(
                RetrofitClient.getSalesProLongTask(getApplicationContext()).getValidAttendanceForUser(month + 1, year, userID, session.getCompanyID(), session.getTokenID(), session.getUserID()),
                new Callback<ValidAttendanceResult>() {
                    @Override
                    public void onResponse(Call<ValidAttendanceResult> call, Response<ValidAttendanceResult> response) {
                        ValidAttendanceResult body = response.body();

                        // With no parsed body (for example, a non-2xx response), the dialog is
                        // dismissed and the flag reset so a later reload can run.
                        if (body == null) {
                            dismiss();
                            isLoading = false;
                            return;
                        }

                        if (body.getStatus().equalsIgnoreCase("Success")) {
                            try {
                                if (body.getData() != null && body.getData().size() > 0) {
                                    tvNoHistory.setVisibility(View.GONE);
                                    listviewAttendance.setVisibility(View.VISIBLE);

                                    // Empties the previous list before the field is pointed at the
                                    // new data. The old adapter holds that previous list.
                                    if (listAttendanceHistory != null && listAttendanceHistory.size() > 0) {
                                        listAttendanceHistory.clear();
                                    }
                                    listAttendanceHistory = body.getData();


                                    // Another user's records get adapter mode 3 and the session
                                    // user's own records get mode 1; the adapter decides what the
                                    // modes mean.
                                    if (userID != session.getUserID()){
                                        ValidAttendanceHistoryAdapter adapter = new ValidAttendanceHistoryAdapter(UserValidAttendanceHistoryActivity.this, listAttendanceHistory, 3);
                                        listviewAttendance.setAdapter(adapter);
                                    }else{
                                        ValidAttendanceHistoryAdapter adapter = new ValidAttendanceHistoryAdapter(UserValidAttendanceHistoryActivity.this, listAttendanceHistory, 1);
                                        listviewAttendance.setAdapter(adapter);
                                    }

                                } else {
                                    // An empty or missing data list counts as "no history": the
                                    // server's message replaces the list.
                                    tvNoHistory.setText("" + body.getMessage());
                                    tvNoHistory.setVisibility(View.VISIBLE);
                                    listviewAttendance.setVisibility(View.GONE);
                                }
                                dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                                dismiss();
                            }
                        } else if (body.getStatus().equalsIgnoreCase("Error")) {
                            toast(body.getMessage());
                            tvNoHistory.setText("" + body.getMessage());
                            tvNoHistory.setVisibility(View.VISIBLE);
                        } else if (body.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        }
                        // Reached by every status, including ones not matched above, so the dialog
                        // always closes and the next reload is allowed.
                        dismiss();
                        isLoading = false;
                    }

                    // Network failure or a conversion error: the user is told to retry and the
                    // flag is cleared.
                    @Override
                    public void onFailure(Call<ValidAttendanceResult> call, Throwable t) {
                        dismiss();
                        longToast("Connection Timeout, Please try again");
                        isLoading = false;
                    }
                });
    }

    /**
     * Stores the picked year, month and day in startCalendar, updates the label with the picked
     * year, then reloads. The day does not affect the request.
     */
    private DatePickerDialog.OnDateSetListener myfromDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            startCalendar.set(Calendar.YEAR, year);
            startCalendar.set(Calendar.MONTH, monthOfYear);
            startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            curMonth = monthOfYear + 1;
            curYear = year;
            String monthName = sdf1.format(startCalendar.getTime());
            tvMonth.setText(monthName + ", " + year);

            reload();
        }

    };

    @OnClick(R.id.ib_month)
    void openDatePicker() {
        try {
            // The picker opens on the currently selected date. The max date stops months after
            // today from being picked.
            DatePickerDialog dpd = new DatePickerDialog(UserValidAttendanceHistoryActivity.this, AlertDialog.THEME_HOLO_LIGHT, myfromDateListener, startCalendar.get(Calendar.YEAR),
                    startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH));
            // Hide the day column so only month and year can be picked
            dpd.getDatePicker().findViewById(Resources.getSystem().getIdentifier("day", "id", "android")).setVisibility(View.GONE);
            dpd.getDatePicker().setMaxDate(new Date().getTime());
            dpd.setTitle("");
            dpd.show();

        } catch (Exception e) {
            e.printStackTrace();

            DatePickerDialog dpd = new DatePickerDialog(UserValidAttendanceHistoryActivity.this, AlertDialog.THEME_HOLO_LIGHT, myfromDateListener, startCalendar.get(Calendar.YEAR),
                    startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH));
            dpd.getDatePicker().setMaxDate(new Date().getTime());
            dpd.setTitle("");
            dpd.show();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // A new receiver is created and registered on each resume and unregistered in onPause,
            // so reloads by broadcast happen only while the screen is in the foreground.
            myReceiver = new MyReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("activity");
            registerReceiver(myReceiver, intentFilter);
        } catch (Exception e) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Failures here are ignored, for example when registration in onResume did not
            // succeed.
            unregisterReceiver(myReceiver);
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (userID != session.getUserID()){
            getMenuInflater().inflate(R.menu.menu_attendance_history, menu);
        }else {
            getMenuInflater().inflate(R.menu.menu_home, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (userID != session.getUserID()){
            switch (id) {
                case R.id.action_home:
                    // Role 9 goes to the report page, roles 5 to 7 to the dashboard, and role 8 to
                    // the sales plan. Any other role consumes the click without navigating.
                    if (session.getRoleID() == 9)
                        startActivity("goto", "report", HomeActivity.class);
                    else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7)
                        startActivity("goto", "dashboard", HomeActivity.class);
                    else if (session.getRoleID() == 8)
                        startActivity("goto", "salesplan", HomeActivity.class);
                    return true;
                case R.id.saved_location:
                    // Passes the viewed user's id on, so the saved locations shown belong to that
                    // user, not the session user.
                    Intent intent = new Intent(UserValidAttendanceHistoryActivity.this, SavedLocationActivity.class);
                    intent.putExtra("userId", userID);
                    startActivity(intent);
                    return true;
                case android.R.id.home:
                    finish();
                    return true;
            }
        }else{
            switch (id) {
                case R.id.action_home:
                    if (session.getRoleID() == 9)
                        startActivity("goto", "report", HomeActivity.class);
                    else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7)
                        startActivity("goto", "dashboard", HomeActivity.class);
                    else if (session.getRoleID() == 8)
                        startActivity("goto", "salesplan", HomeActivity.class);
                    return true;
                case android.R.id.home:
                    finish();
                    return true;
            }
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Parses "yyyy/MM/dd HH:mm" as GMT and formats it in the device's default zone as " d MMM",
     * with a leading space. Near midnight the shown day can therefore differ from the input day.
     * Returns an empty string for null, for the literal text "null", or when parsing fails.
     */
    public static String dateFormatWithGMTWithoutYear(String date) {
        String dateStr = "";

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        SimpleDateFormat formatter = new SimpleDateFormat(" d MMM");
        try {

            if (date != null && !date.equals("null"))
                dateStr = formatter.format(sdf.parse(date));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dateStr;
    }

    /**
     * Any broadcast with action "activity" received while registered starts a reload, subject to
     * the same isLoading guard.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            reload();
        }
    }
}
