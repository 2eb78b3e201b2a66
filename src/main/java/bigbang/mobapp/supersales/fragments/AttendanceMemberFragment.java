/*
 * Shows one day's attendance history for team members. On creation it sets the selected day to
 * today, shows it as a "d MMM, year" label with a weekday abbreviation, and loads the history.
 * Pull-to-refresh, the date picker and any broadcast with action "activity" all load through
 * reload(). reload() uses isLoading so only one request runs at a time, and
 * getUserAttendanceHistory() sends startCalendar's date and clears the flag in either callback.
 * startCalendar is the shared state holding the chosen day; curMonth, curYear and curDate mirror
 * it with a one-based month.
 */
package bigbang.mobapp.supersales.fragments;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import bigbang.mobapp.supersales.AttendanceApprovalActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.AttendanceTeamHistoryAdapter;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.AttendanceHistoryData;
import bigbang.mobapp.supersales.results.AttendanceHistoryResponse;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttendanceMemberFragment extends BaseFragment {

    @BindView(R.id.flTotalCheckIn)
    FrameLayout flTotalCheckIn;
    @BindView(R.id.rlTotalHours)
    RelativeLayout rlTotalHours;

    /**
     * startCalendar holds the day whose history is shown and seeds the date picker; calendar only
     * supplies today's weekday at creation.
     */
    Calendar startCalendar, calendar;

    //  Variales to hold selected date by user
    int curMonth, curYear, curDate;

    @BindView(R.id.tv_month)
    CustomTextView tvMonth;
    @BindView(R.id.listviewAttendance)
    PullToRefreshView mPullRefreshListView;
    ListView listviewAttendance;
    @BindView(R.id.txtDay)
    CustomTextView txtDay;
    @BindView(R.id.tvNoHistory)
    CustomTextView tvNoHistory;

    @BindView(R.id.txtCheckinCount)
    CustomTextView txtCheckinCount;

    /**
     * Day of month then short month name, so day 7 with MONTH index 2 renders as "7 Mar" in an
     * English locale; callers append the year separately because the pattern has none.
     */
    SimpleDateFormat sdf1 = new SimpleDateFormat("d MMM");

    // To hold Attendance history data
    ArrayList<AttendanceHistoryData> listAttendanceHistory;

    // to check if data is loading
    boolean isLoading = false;

    // set when a day is picked while a request is in flight, so that day loads once it finishes
    boolean reloadPending = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_attendance_member, container, false);
        ButterKnife.bind(this, v);

        // The pull-to-refresh wrapper owns the real ListView, and later visibility and adapter
        // changes are applied to this inner list.
        listviewAttendance = mPullRefreshListView.getRefreshableView();

        // This screen shows the check-in count frame and hides the total-hours block of the
        // layout.
        rlTotalHours.setVisibility(View.GONE);
        flTotalCheckIn.setVisibility(View.VISIBLE);

        listAttendanceHistory = new ArrayList<>();

        /** holds current month and year briefly */
        startCalendar = Calendar.getInstance();
        calendar = Calendar.getInstance(); // for get day as fri/sat.
        curMonth = calendar.get(Calendar.MONTH) + 1;

        /* Correct month goes from 0 to 11(not 1 to 12) . To show correct month in textview, it has been increased by 1 */
        curYear = calendar.get(Calendar.YEAR);
        curDate = calendar.get(Calendar.DAY_OF_MONTH);

        /* set calender class so that date picker can open with current date */
        startCalendar.set(Calendar.YEAR, curYear);
        // Converts the one-based curMonth back to Calendar's zero-based MONTH, so startCalendar
        // and the cur fields describe the same day.
        startCalendar.set(Calendar.MONTH, curMonth - 1);
        startCalendar.set(Calendar.DAY_OF_MONTH, curDate);


        // The label reads like "7 Mar, " followed by the year.
        String text1 = sdf1.format(startCalendar.getTime());
        tvMonth.setText(text1 + ", " + curYear);
        txtDay.setText(getDayFromDate(calendar.get(Calendar.DAY_OF_WEEK)));

        // The first load runs immediately, and the listener below reuses the same guarded path for
        // pull-to-refresh.
        reload();
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });

        return v;
    }

    private void reload() {

        // isLoading is raised when a request is enqueued and cleared in both callbacks; while it
        // is true, every trigger of reload() is ignored.
        if (!isLoading) {
            // When cd.isConnectingToInternet() is false, nothing is enqueued, isLoading stays
            // false and the no_internet string is toasted.
            if (cd.isConnectingToInternet()) {

                getUserAttendanceHistory();
                // The flag is raised only after enqueueing, and both callbacks lower it, so a
                // finished or failed request lets the next reload run.
                isLoading = true;

            } else {
                toast(getActivity().getString(R.string.no_internet));
            }
        }
        // Runs on every path, so the pull-to-refresh indicator stops at once; showProgressbar
        // covers the request while it runs.
        mPullRefreshListView.onRefreshComplete();
    }

    private void getUserAttendanceHistory() {
        showProgressbar(getString(R.string.get_attendance_history_data));

        /* calender variable to get month, day, year from currently opend calender date */
        Calendar cal1 = this.startCalendar;
        String date = null;

        // Built from startCalendar with a one-based month and no zero padding, so MONTH index 2
        // and day 7 give a string ending in "/3/7".
        date = cal1.get(Calendar.YEAR) + "/" + (cal1.get(Calendar.MONTH) + 1) + "/" + cal1.get(Calendar.DAY_OF_MONTH);

        /* Calling api to get attendance information using date & user id in callback */
        RetrofitAPICommons.enqueue(RetrofitClient.getSalesProLongTask(getActivity().getApplicationContext()).getAllUserAttendanceHistory(date, session.getUserID(), session.getCompanyID(), session.getTokenID(), session.getUserID()), new Callback<AttendanceHistoryResponse>() {
            @Override
            public void onResponse(Call<AttendanceHistoryResponse> call, Response<AttendanceHistoryResponse> response) {

                // body() is null for unsuccessful HTTP responses, in which case only the dismiss
                // and flag reset at the end run.
                AttendanceHistoryResponse attendanceHistoryResponse = response.body();
                if (attendanceHistoryResponse != null) {

                    if (attendanceHistoryResponse.getStatus().equalsIgnoreCase("Success")) {

                        // On success with a missing or empty list, the server's message replaces
                        // the list.
                        if (attendanceHistoryResponse.getData() == null || attendanceHistoryResponse.getData().size() <= 0) {
                            tvNoHistory.setText("" + attendanceHistoryResponse.getMessage());
                            tvNoHistory.setVisibility(View.VISIBLE);
                            listviewAttendance.setVisibility(View.GONE);
                        } else {
                            tvNoHistory.setVisibility(View.GONE);
                            listviewAttendance.setVisibility(View.VISIBLE);
                            // The list is replaced rather than appended to, and a fresh adapter is
                            // set each time; the argument 2 is passed as is to
                            // AttendanceTeamHistoryAdapter.
                            listAttendanceHistory = attendanceHistoryResponse.getData();
                            if (listAttendanceHistory != null && listAttendanceHistory.size() > 0) {
                                AttendanceTeamHistoryAdapter attendanceHistoryAdapter = new AttendanceTeamHistoryAdapter(getActivity(), listAttendanceHistory, 2);
                                listviewAttendance.setAdapter(attendanceHistoryAdapter);
                            }
                        }
                        // The count is updated on every successful response, empty ones included;
                        // concatenating with "" makes setText receive a String whatever the
                        // count's type.
                        txtCheckinCount.setText("" + attendanceHistoryResponse.getCheckInCount());
                        dismiss();

                    } else if (attendanceHistoryResponse.getStatus().equalsIgnoreCase("Error")) {
                        // On an "Error" status the message is shown, but the list's visibility and
                        // contents stay as they were.
                        tvNoHistory.setText("" + attendanceHistoryResponse.getMessage());
                        tvNoHistory.setVisibility(View.VISIBLE);
                    } else if (attendanceHistoryResponse.getStatus().equalsIgnoreCase("Invalid Token")) {
                        // An "Invalid Token" status calls session.logoutUser(); any other status
                        // is ignored apart from the cleanup below.
                        session.logoutUser();
                    }
                }
                // Reached for every response, including a null body or an unknown status, so the
                // progress UI always closes and reload() is unblocked.
                dismiss();
                isLoading = false;
                if (reloadPending && getActivity() != null) {
                    reloadPending = false;
                    reload();
                }
            }

            @Override
            public void onFailure(Call<AttendanceHistoryResponse> call, Throwable e) {
                dismiss();
                Log.i("Timeout", "In attendance failure" + UIUtils.getCurrentTimeForRefreshLog());
                // The fragment may already be detached when the request fails, so the toast is
                // shown only while an activity is attached.
                if (getActivity() != null)
                    longToast(getActivity().getApplicationContext().getString(R.string.connection_timeout));
                isLoading = false;
                if (reloadPending && getActivity() != null) {
                    reloadPending = false;
                    reload();
                }
            }
        });

    }

    /**
     * Method to show date picker dialog
     */
    @OnClick(R.id.ib_month)
    void openDatePicker() {
        // The picker opens on startCalendar's day; Calendar.MONTH is zero-based like
        // DatePickerDialog's month argument, so no conversion is needed.
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), DatePickerDialog.THEME_HOLO_LIGHT, myfromDateListener,
                startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH),
                startCalendar.get(Calendar.DAY_OF_MONTH));
        // Limits selection to the current moment, so future days cannot be picked.
        dialog.getDatePicker().setMaxDate(new Date().getTime());
        //getting RID of the title bar from Datepicker Dialog
        dialog.setTitle("");
        dialog.show();
    }

    /**
     * Method to return result to activity when user selects date from date picker dialog
     */
    private DatePickerDialog.OnDateSetListener myfromDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            // startCalendar is updated first because both the label and the next request read the
            // date from it.
            startCalendar.set(Calendar.YEAR, year);
            startCalendar.set(Calendar.MONTH, monthOfYear);
            startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            // curMonth stays one-based, matching how onCreateView sets it.
            curMonth = monthOfYear + 1;
            curYear = year;
            curDate = dayOfMonth;

            String text1 = sdf1.format(startCalendar.getTime());
            tvMonth.setText(text1 + ", " + year);
            // The weekday comes from startCalendar, not calendar, so it follows the picked day.
            txtDay.setText(getDayFromDate(startCalendar.get(Calendar.DAY_OF_WEEK)));
            // If a request is still in flight, this reload is skipped and the picked day is
            // loaded once that request finishes.
            if (isLoading) {
                reloadPending = true;
            }
            reload();

        }
    };

    MyReceiver myReceiver;

    @Override
    public void onResume() {
        super.onResume();
        try {
            // A new receiver is created and registered on every resume and removed in onPause, so
            // it listens only while the fragment is resumed; exceptions during registration are
            // caught and ignored.
            myReceiver = new MyReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("activity");
            getActivity().registerReceiver(myReceiver, intentFilter);
        } catch (Exception e) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Unregisters the receiver created in onResume; any exception, such as one from a
            // receiver that was never registered, is caught and ignored.
            getActivity().unregisterReceiver(myReceiver);
        } catch (Exception e) {

        }
    }

    @OnClick(R.id.imgApproval)
    void openApprovalScreen() {
        // Starts AttendanceApprovalActivity from the hosting activity with no extras.
        Intent intent = new Intent(getActivity(), AttendanceApprovalActivity.class);
        getActivity().startActivity(intent);
    }

    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Uses the same guarded reload as pull-to-refresh, so a broadcast that arrives during
            // an active request has no effect.
            reload();
        }
    }

    /**
     * Maps Calendar.DAY_OF_WEEK values, SUNDAY as 1 through SATURDAY as 7, to three-letter English
     * names, so 6 gives "Fri"; any other value returns an empty string.
     */
    private String getDayFromDate(int day) {
        String dayReturn = "";
        switch (day) {
            case Calendar.SUNDAY:
                dayReturn = "Sun";
                break;

            case Calendar.MONDAY:
                dayReturn = "Mon";
                break;

            case Calendar.TUESDAY:
                dayReturn = "Tue";
                break;

            case Calendar.WEDNESDAY:
                dayReturn = "Wed";
                break;

            case Calendar.THURSDAY:
                dayReturn = "Thu";
                break;

            case Calendar.FRIDAY:
                dayReturn = "Fri";
                break;

            case Calendar.SATURDAY:
                dayReturn = "Sat";
                break;
        }

        return dayReturn;
    }


}
