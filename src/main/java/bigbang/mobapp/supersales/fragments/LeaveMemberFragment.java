/*
 * Shows the leave history of all users for one chosen month, loaded from the server through
 * Retrofit. onCreateView binds the views, points startCalendar at the current month and year,
 * shows it as a short month name followed by the year, and calls reload. reload is the single
 * entry point for loading: the pull-to-refresh gesture, the month picker, onResume and the
 * broadcast receiver all go through it. isLoading is shared between reload and the Retrofit
 * callbacks so that only one request is pending at a time. The response either fills the list
 * through a new adapter or puts the server's message in tvNoHistory.
 */
package bigbang.mobapp.supersales.fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.LeaveHistoryUserAdapter;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.UserLeaveHistoryData;
import bigbang.mobapp.supersales.results.UserLeaveHistoryResponse;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaveMemberFragment extends BaseFragment {

    @BindView(R.id.listviewLeave)
    PullToRefreshView mPullRefreshListView;
    @BindView(R.id.tvNoHistory)
    CustomTextView tvNoHistory;
    @BindView(R.id.tv_month)
    CustomTextView tvMonth;
    /**
     * The inner ListView of the pull-to-refresh wrapper, taken in onCreateView; visibility and the
     * adapter are set on it, not on the wrapper.
     */
    ListView listviewLeave;
    ArrayList<UserLeaveHistoryData> listLeaveHistory;
    /**
     * startCalendar holds the selected month, and only its YEAR and MONTH reach the request;
     * calendar is read once, for today's month and year.
     */
    Calendar startCalendar, calendar;
    /**
     * curMonth is 1-based: March gives Calendar.MONTH 2, so curMonth is 3.
     */
    int curMonth, curYear;

    SimpleDateFormat sdf1 = new SimpleDateFormat("MMM");
    /**
     * Set once a request is queued and cleared in every callback path; while it is true, reload
     * starts nothing.
     */
    boolean isLoading = false;
    MyReceiver myReceiver;

    private String TAG = this.getClass().getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_leave_member, container, false);
        ButterKnife.bind(this, view);
        listLeaveHistory = new ArrayList<>();

        listviewLeave = mPullRefreshListView.getRefreshableView();

        startCalendar = Calendar.getInstance();
        calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so one is added here and subtracted again when
        // startCalendar is set.
        curMonth = calendar.get(Calendar.MONTH) + 1;
        curYear = calendar.get(Calendar.YEAR);

        startCalendar.set(Calendar.YEAR, curYear);
        startCalendar.set(Calendar.MONTH, curMonth - 1);

        String madate = sdf1.format(startCalendar.getTime());
        tvMonth.setText(madate + ", " + curYear);

        // onResume also calls reload right after this; if this request is still pending, isLoading
        // stops a second one.
        reload();

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });

        return view;
    }

    /**
     * Starts a request only when none is pending and isConnectingToInternet returns true;
     * otherwise it shows the no-internet toast.
     */
    private void reload() {
        if (!isLoading) {
            if (cd.isConnectingToInternet()) {
                getLeaveStatus();
                // enqueue returns at once and the callback runs later, so setting the flag after
                // the call still happens before any callback can clear it.
                isLoading = true;
            } else {
                toast(getActivity().getString(R.string.no_internet));
            }
        }
        // Runs on every path, so the pull indicator stops straight away; the progress bar from
        // getLeaveStatus shows the wait instead.
        mPullRefreshListView.onRefreshComplete();
    }

    private void getLeaveStatus() {
        showProgressbar("Get leave data");
        // Read from startCalendar so a month picked in the dialog is what gets sent; the month is
        // sent 1-based, so December (11) goes out as 12.
        int month = startCalendar.get(Calendar.MONTH);
        int year = startCalendar.get(Calendar.YEAR);

        RetrofitAPICommons
                .enqueue(
                        RetrofitClient
                                .getSalesPro(getActivity().getApplicationContext())
                                .getAllUserLeaves(
                                        month + 1,
                                        year,
                                        session.getCompanyID(),
                                        session.getTokenID(),
                                        session.getUserID()),
                        new Callback<UserLeaveHistoryResponse>() {
                            @Override
                            public void onResponse(Call<UserLeaveHistoryResponse> call, Response<UserLeaveHistoryResponse> response) {
                                UserLeaveHistoryResponse leaveResponse = response.body();
                                // A missing body, as Retrofit gives for a non-success HTTP code,
                                // only closes the progress bar and frees the flag.
                                if (leaveResponse == null) {
                                    dismiss();
                                    isLoading = false;
                                    return;
                                }
                                // Status strings are compared ignoring case; a status matching
                                // none of the three branches only closes the progress bar.
                                if (leaveResponse.getStatus().equalsIgnoreCase("Success")) {
                                    if (leaveResponse.getData() != null && leaveResponse.getData().size() > 0) {
                                        tvNoHistory.setVisibility(View.GONE);
                                        listviewLeave.setVisibility(View.VISIBLE);
                                        // Replaces the list with the response's list and builds a
                                        // fresh adapter each time, so an earlier month's rows are
                                        // not kept.
                                        listLeaveHistory = leaveResponse.getData();

                                        LeaveHistoryUserAdapter adapter = new LeaveHistoryUserAdapter(getActivity(), listLeaveHistory, 2);
                                        listviewLeave.setAdapter(adapter);

                                    } else {
                                        // Null or empty data is shown as the server's message in
                                        // place of the list.
                                        tvNoHistory.setText(leaveResponse.getMessage());
                                        tvNoHistory.setVisibility(View.VISIBLE);
                                        listviewLeave.setVisibility(View.GONE);
                                    }

                                    dismiss();
                                } else if (leaveResponse.getStatus().equalsIgnoreCase("Error")) {
                                    tvNoHistory.setText(leaveResponse.getMessage());
                                    tvNoHistory.setVisibility(View.VISIBLE);
                                } else if (leaveResponse.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    // Ends the session when the server rejects the token.
                                    session.logoutUser();
                                }
                                // Reached for every non-null body, so the progress bar closes and
                                // loading can start again whatever the status.
                                dismiss();
                                isLoading = false;
                            }

                            @Override
                            public void onFailure(Call<UserLeaveHistoryResponse> call, Throwable e) {
                                // Network errors and timeouts arrive here; the flag is cleared so
                                // the next reload or pull can retry.
                                dismiss();
                                longToast("Connection Timeout, Please try again");
                                isLoading = false;
                            }
                        });
    }

    @OnClick(R.id.ib_month)
    void openDatePicker() {
        // Opens on startCalendar's current date, so the dialog starts at the month already shown.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                AlertDialog.THEME_HOLO_LIGHT, myfromDateListener, startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH));

        // Hide the day spinner so only month and year can be picked
        try {
            // Looks up the platform's own id for the day spinner; where it does not exist,
            // findViewById returns null, the call throws, and the catch leaves the full picker
            // visible.
            datePickerDialog.getDatePicker()
                    .findViewById(Resources.getSystem().getIdentifier("day", "id", "android"))
                    .setVisibility(View.GONE);
        } catch (Exception e) {

            e.printStackTrace();
        }

        datePickerDialog.setTitle("");
        datePickerDialog.show();
    }

    /**
     * Receives the picked date; only year and month are used.
     */
    private DatePickerDialog.OnDateSetListener myfromDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Only year and month are kept; the day goes to 1 first, so a shorter month does not
            // roll into the next, and is not sent with the request.
            startCalendar.set(Calendar.DAY_OF_MONTH, 1);
            startCalendar.set(Calendar.YEAR, year);
            startCalendar.set(Calendar.MONTH, monthOfYear);
            // Kept 1-based like in onCreateView.
            curMonth = monthOfYear + 1;
            curYear = year;

            String madate = sdf1.format(startCalendar.getTime());
            tvMonth.setText(madate + ", " + year);

            // Loads the new month; if a request is still pending, reload does nothing.
            reload();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        reload();
        try {
            // A new receiver is made and registered on each resume and removed in onPause, so
            // registrations do not pile up.
            myReceiver = new MyReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(getActivity().ACTIVITY_SERVICE);
            getActivity().registerReceiver(myReceiver, intentFilter);
        } catch (Exception e) {

        }

    }

    /**
     * Any broadcast matching the filter reloads the list for the month already selected.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            reload();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Exceptions are swallowed, so a receiver that was never registered does not crash the
            // pause.
            getActivity().unregisterReceiver(myReceiver);
        } catch (Exception e) {

        }

    }
}
