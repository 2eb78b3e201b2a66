/*
 * Lists all users' pending attendance records for one chosen month for approval. Init hides the
 * single-user totals, starts on the current month and loads. Pull-to-refresh, the month picker and
 * any "activity" broadcast received while resumed all call reload. reload allows one request at a
 * time through isLoading. The Retrofit callback either fills the list through an
 * AttendanceTeamHistoryAdapter or shows the server message in place of the list. startCalendar
 * holds the selected month and is the only source of the request parameters.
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
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import bigbang.mobapp.supersales.adapter.AttendanceTeamHistoryAdapter;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.AttendanceHistoryData;
import bigbang.mobapp.supersales.results.AttendanceHistoryResponse;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttendanceApprovalActivity extends BaseActivity {

    @BindView(R.id.header_own)
    RelativeLayout header_own;
    @BindView(R.id.tv_month)
    CustomTextView tvMonth;
    @BindView(R.id.tvNoHistory)
    CustomTextView tvNoHistory;
    @BindView(R.id.listviewAttendance)
    PullToRefreshView mPullRefreshListView;
    /**
     * Inner list of the pull-to-refresh view; set in Init and used to show, hide and fill the
     * rows.
     */
    private ListView listviewAttendance;
    @BindView(R.id.flTotalCheckIn)
    FrameLayout flTotalCheckIn;
    @BindView(R.id.imgApproval)
    ImageView imgApproval;
    @BindView(R.id.rlTotalHours)
    RelativeLayout rlTotalHours;

    private ArrayList<AttendanceHistoryData> listAttendanceHistory;
    /**
     * Short month name shown before the year in tvMonth.
     */
    private SimpleDateFormat sdf1 = new SimpleDateFormat("MMM");
    private Calendar calendar;
    private Calendar startCalendar;
    /**
     * curMonth is 1-based and curYear is the selected year; both follow startCalendar, but
     * requests read only startCalendar.
     */
    private int curMonth, curYear;
    /**
     * True from when a request starts until its callback finishes, so loads never overlap.
     */
    private boolean isLoading = false;
    private MyReceiver myReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_history);
        setActionBarDetail(this.getString(R.string.attendance_approval));
        Init();
    }

    private void Init() {
        // The shared history layout's check-in total, approval icon and hours total are not shown
        // on this screen.
        flTotalCheckIn.setVisibility(View.GONE);
        imgApproval.setVisibility(View.GONE);
        rlTotalHours.setVisibility(View.GONE);
        listviewAttendance = mPullRefreshListView.getRefreshableView();
        listAttendanceHistory = new ArrayList<>();
        startCalendar = Calendar.getInstance();
        calendar = Calendar.getInstance();
        // Calendar months are 0-based, so 1 is added here and taken off two lines below; for
        // example, March gives MONTH 2, curMonth 3, and startCalendar's MONTH is set back to 2.
        curMonth = calendar.get(Calendar.MONTH) + 1;
        curYear = calendar.get(Calendar.YEAR);
        startCalendar.set(Calendar.YEAR, curYear);
        startCalendar.set(Calendar.MONTH, curMonth - 1);
        String month_year = sdf1.format(startCalendar.getTime());
        tvMonth.setText(month_year + ", " + curYear);
        reload();
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
    }

    private void reload() {
        if (!isLoading) {
            if (cd.isConnectingToInternet()) {
                getUserAttendanceHistory();
                isLoading = true;
            } else {
                toast(getString(R.string.no_internet));
            }
        }
        // Called every time, even when no request started, so the pull indicator stops at once;
        // the data arrives later in the callback.
        mPullRefreshListView.onRefreshComplete();
    }

    private void getUserAttendanceHistory() {
        showProgressbar(getString(R.string.get_attendance_approval_data));

        // sMonth is 0-based and the API is sent sMonth + 1, so March goes out as 3. The local
        // curYear shadows the field.
        final int sMonth = startCalendar.get(Calendar.MONTH);
        final int curYear = startCalendar.get(Calendar.YEAR);

        Call<AttendanceHistoryResponse> apiCall = RetrofitClient.getSalesPro(getApplicationContext()).getAllUsersPenddingAttendanceHistory(sMonth + 1, curYear, session.getCompanyID(), session.getTokenID(), session.getUserID());
        RetrofitAPICommons.enqueue(apiCall, new Callback<AttendanceHistoryResponse>() {
            @Override
            public void onResponse(Call<AttendanceHistoryResponse> call, Response<AttendanceHistoryResponse> response) {
                try {
                    AttendanceHistoryResponse attendanceHistoryResponse = response.body();
                    // Statuses are compared ignoring case. Any other status only dismisses the
                    // progress and clears isLoading. A null body or status throws, and the catch
                    // below does the same cleanup.
                    if (attendanceHistoryResponse.getStatus().equalsIgnoreCase("Success")) {
                        if (attendanceHistoryResponse.getData() != null && attendanceHistoryResponse.getData().size() > 0) {
                            tvNoHistory.setVisibility(View.GONE);
                            listviewAttendance.setVisibility(View.VISIBLE);
                            // Each load replaces the list with the server's list and builds a new
                            // adapter; the 4 is passed to the adapter as is.
                            listAttendanceHistory = attendanceHistoryResponse.getData();
                            AttendanceTeamHistoryAdapter attendanceHistoryAdapter = new AttendanceTeamHistoryAdapter(AttendanceApprovalActivity.this, listAttendanceHistory, 4);
                            listviewAttendance.setAdapter(attendanceHistoryAdapter);
                        } else {
                            // With no rows, the server message takes the list's place.
                            tvNoHistory.setText("" + attendanceHistoryResponse.getMessage());
                            tvNoHistory.setVisibility(View.VISIBLE);
                            listviewAttendance.setVisibility(View.GONE);
                        }
                        dismiss();
                    } else if (attendanceHistoryResponse.getStatus().equalsIgnoreCase("Error")) {
                        toast(attendanceHistoryResponse.getMessage());
                        tvNoHistory.setText("" + attendanceHistoryResponse.getMessage());
                        tvNoHistory.setVisibility(View.VISIBLE);
                    } else if (attendanceHistoryResponse.getStatus().equalsIgnoreCase("Invalid Token")) {
                        // An invalid token ends the session.
                        session.logoutUser();
                    }
                    dismiss();
                    // isLoading is cleared in every branch, in the catch and in onFailure, so the
                    // next reload can send a request.
                    isLoading = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    dismiss();
                    isLoading = false;
                }
                reloadIfMonthChanged(sMonth, curYear);
            }

            @Override
            public void onFailure(Call<AttendanceHistoryResponse> call, Throwable t) {
                dismiss();
                longToast(getString(R.string.connection_timeout));
                isLoading = false;
                reloadIfMonthChanged(sMonth, curYear);
            }
        });
    }

    private void reloadIfMonthChanged(int month, int year) {
        if (month != startCalendar.get(Calendar.MONTH) || year != startCalendar.get(Calendar.YEAR)) {
            reload();
        }
    }

    @OnClick(R.id.ib_month)
    void openDatePicker() {
        // Opens at the selected date; Calendar's 0-based month matches the dialog's month argument
        // directly.
        DatePickerDialog fromDatePickerDialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT,
                myfromDateListener, startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH),
                startCalendar.get(Calendar.DAY_OF_MONTH));
        try {
            // Hide the day spinner so only month and year can be picked
            fromDatePickerDialog.getDatePicker().findViewById(Resources.getSystem().getIdentifier("day", "id", "android")).setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Future dates cannot be picked, so the latest selectable month is the current one.
        fromDatePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        fromDatePickerDialog.setTitle("");
        fromDatePickerDialog.show();
    }

    /**
     * Stores the pick in startCalendar and the fields, updates the label and reloads; if a load is
     * still running, the new month is requested when that load finishes.
     */
    private DatePickerDialog.OnDateSetListener myfromDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            startCalendar.set(Calendar.YEAR, year);
            startCalendar.set(Calendar.MONTH, monthOfYear);
            startCalendar.set(Calendar.DATE, dayOfMonth);
            curMonth = monthOfYear + 1;
            curYear = year;
            String month_year = sdf1.format(startCalendar.getTime());
            tvMonth.setText(month_year + ", " + year);
            reload();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        try {
            // A new receiver is registered on each resume for the "activity" action, so broadcasts
            // that arrive while the screen is visible trigger reload.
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
            // Paired with onResume so a paused screen gets no broadcasts; the catch covers an
            // unregister without a matching registration.
            unregisterReceiver(myReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Routes by role as the attendance tabs screen does: role 9 goes to report, roles 5 to 7
        // to dashboard and role 8 to salesplan.
        switch (item.getItemId()) {
            case R.id.action_home:
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);
                } else if ((session.getRoleID() == 5) || (session.getRoleID() == 6)
                        || (session.getRoleID() == 7)) {
                    startActivity("goto", "dashboard", HomeActivity.class);
                } else if (session.getRoleID() == 8) {
                    startActivity("goto", "salesplan", HomeActivity.class);
                }
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Reloads the selected month on any broadcast it receives.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            reload();
        }
    }
}
