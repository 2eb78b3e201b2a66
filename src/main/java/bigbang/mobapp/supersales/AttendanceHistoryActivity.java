/*
 * Shows one month of attendance for a user: either the id passed as the "userId" extra or the
 * session user. It also shows today's offline check-in and check-out from the local database. Init
 * sets the current month and starts the first load. Pull-to-refresh, the month picker and an
 * "activity" broadcast all go through reload, whose isLoading flag allows one request at a time
 * and is cleared in both Retrofit callbacks. The response rows are walked from last to first and
 * grouped into weeks that end on a Sunday, with a weekly-total row added after each group; that
 * list is then reversed into listAttendanceHistory for the adapter. startCalendar is the shared
 * state holding the selected month for the request, the header and the picker.
 */
package bigbang.mobapp.supersales;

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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import bigbang.mobapp.supersales.adapter.AttendanceHistoryAdapter;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.Attendance;
import bigbang.mobapp.supersales.results.AttendanceHistoryData;
import bigbang.mobapp.supersales.results.AttendanceHistoryResponse;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttendanceHistoryActivity extends BaseActivity {

    @BindView(R.id.flTotalCheckIn)
    FrameLayout flTotalCheckIn;
    @BindView(R.id.imgApproval)
    ImageView imgApproval;
    @BindView(R.id.rlTotalHours)
    RelativeLayout rlTotalHours;
    /**
     * Not bound by ButterKnife; it is the inner list taken from mPullRefreshListView in Init, so
     * it is null until Init runs.
     */
    ListView listviewAttendance;

    @BindView(R.id.listviewAttendance)
    PullToRefreshView mPullRefreshListView;
    @BindView(R.id.tv_month)
    CustomTextView tvMonth;
    @BindView(R.id.tvNoHistory)
    CustomTextView tvNoHistory;
    @BindView(R.id.tvTimeOut)
    CustomTextView tvTimeOut;
    @BindView(R.id.tvTimeIn)
    CustomTextView tvTimeIn;
    @BindView(R.id.tvDate)
    CustomTextView tvDate;
    @BindView(R.id.txtUserName)
    CustomTextView txtUserName;
    @BindView(R.id.tvTotalHours)
    CustomTextView tvTotalHours;
    @BindView(R.id.llOfflineData)
    LinearLayout llOfflineData;
    /**
     * curMonth is one-based (Calendar month plus one). Both fields follow the picker, but the
     * request reads month and year from startCalendar instead.
     */
    private int curYear, curMonth;
    private Calendar calendar;
    /**
     * Holds the selected month and year; Init and the picker write it, getAttendanceHistory reads
     * it, and the date picker opens at it.
     */
    private Calendar startCalendar;
    /**
     * Short month name for the header, in the default locale.
     */
    private SimpleDateFormat sdf1 = new SimpleDateFormat("MMM");
    /**
     * Backing list handed to the adapter; cleared and refilled on each successful response that
     * has rows.
     */
    private ArrayList<AttendanceHistoryData> listAttendanceHistory;
    /**
     * True from the moment a request is enqueued until either callback runs; reload starts no new
     * request meanwhile.
     */
    private boolean isLoading = false;
    /**
     * Whose history is shown; when it differs from the session user, the adapter mode and the menu
     * change.
     */
    private int userID = 0;
    /**
     * Registered in onResume and unregistered in onPause, so broadcasts only reload while the
     * screen is in front.
     */
    private MyReceiver myReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_history);
        // Init must run after setContentView because it reads the bound views and starts the first
        // request.
        Init();


        // This screen shows the total-hours panel and hides the check-in frame and approval image
        // of the layout.
        rlTotalHours.setVisibility(View.VISIBLE);
        flTotalCheckIn.setVisibility(View.GONE);
        imgApproval.setVisibility(View.GONE);
    }

    private void Init() {
        setActionBarDetail("Attendance History");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Falls back to the logged-in user when no "userId" extra was passed.
        userID = getIntent().getIntExtra("userId", session.getUserID());

        listviewAttendance = mPullRefreshListView.getRefreshableView();
        txtUserName.setVisibility(View.VISIBLE);
        txtUserName.setText(db.getUserName(userID) + "");
        startCalendar = Calendar.getInstance();
        calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so the month is stored one-based and converted back when
        // written to startCalendar; e.g. March reads as 2, is stored as 3 and written back as 2.
        curMonth = calendar.get(Calendar.MONTH);
        curMonth = curMonth + 1;
        curYear = calendar.get(Calendar.YEAR);
        // startCalendar keeps today's day of month; only year and month are set here.
        startCalendar.set(Calendar.YEAR, curYear);
        startCalendar.set(Calendar.MONTH, curMonth - 1);

        String mFrom = sdf1.format(startCalendar.getTime());
        tvMonth.setText(mFrom + ", " + curYear);

        listAttendanceHistory = new ArrayList<>();
        // The first load runs before the refresh listener is set; pulling later calls the same
        // reload.
        reload();

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                reload();
            }
        });

        // Builds the key for today's offline record as the local date plus a fixed " 00:00:00"
        // time part.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        String date = simpleDateFormat.format(calendar.getTime()) + " 00:00:00";
        Attendance attendanceOfflineData =  db.getAttendanceOfflineData(date);

        // The offline panel appears only when a record exists for today.
        if (attendanceOfflineData != null) {
            llOfflineData.setVisibility(View.VISIBLE);

            // Appending "" turns a null date into "null", which dateFormatWithGMTWithoutYear
            // returns as an empty string.
            String dateInGMT = dateFormatWithGMTWithoutYear(attendanceOfflineData.getDate()+"");
            tvDate.setText(dateInGMT+ "");

            // Each time is set only when present and non-empty, so a check-in without a check-out
            // leaves the time-out view unchanged.
            if(attendanceOfflineData.getCheckIn_Time()!= null && attendanceOfflineData.getCheckIn_Time().length() > 0) {
                tvTimeIn.setText(UIUtils.gmtToLocalTimeForOffline(attendanceOfflineData.getCheckIn_Time()+"",getApplicationContext()));
            }

            if(attendanceOfflineData.getCheckOut_Time()!= null && attendanceOfflineData.getCheckOut_Time().length() > 0) {
                tvTimeOut.setText(UIUtils.gmtToLocalTimeForOffline(attendanceOfflineData.getCheckOut_Time()+"",getApplicationContext()));
            }
            
        }else {
            llOfflineData.setVisibility(View.GONE);
        }

    }

    /**
     * Starts a request only if none is running and the device reports a connection; otherwise it
     * may just show the no-internet toast. onRefreshComplete runs in every case, so the pull
     * indicator stops even when the request was skipped.
     */
    private void reload() {
        if (!isLoading) {
            if (cd.isConnectingToInternet()) {
                getAttendanceHistory();
                // The callbacks in getAttendanceHistory clear this flag again.
                isLoading = true;
            } else {
                toast(getString(R.string.no_internet));

            }
        }
        mPullRefreshListView.onRefreshComplete();
    }

    /**
     * Requests the selected month's history using the one-based month, the shown userID, and the
     * session company, token and user id. onResponse then builds the display list.
     */
    private void getAttendanceHistory() {
        this.showProgressbar("Get attendance history data");
        int month = startCalendar.get(Calendar.MONTH);
        int year = startCalendar.get(Calendar.YEAR);
        // Converts the zero-based Calendar month to the one-based month sent to the server.
        month = month + 1;
        Call<AttendanceHistoryResponse> call = RetrofitClient.getSalesProLongTask(getApplicationContext()).getAttendanceHistory(month, year, userID, session.getCompanyID(), session.getTokenID(), session.getUserID());
        RetrofitAPICommons.enqueue(call, new Callback<AttendanceHistoryResponse>() {
            @Override
            public void onResponse(Call<AttendanceHistoryResponse> call, Response<AttendanceHistoryResponse> response) {
                // Branches on the status text: Success builds the list, Error shows the message,
                // and Invalid Token logs the user out. Any other status only stops loading.
                AttendanceHistoryResponse mResult = response.body();
                if (mResult.getStatus().equalsIgnoreCase("Success")) {
                    try {
                        if (mResult.getData() != null && mResult.getData().size() > 0) {
                            tvNoHistory.setVisibility(View.GONE);
                            listviewAttendance.setVisibility(View.VISIBLE);

                            // Old rows are cleared only when new data arrived. On an empty result
                            // the old rows stay in the list, but the list view is hidden.
                            if (listAttendanceHistory != null && listAttendanceHistory.size() > 0) {
                                listAttendanceHistory.clear();
                            }
                            // listAttendanceHistoryTemp collects the days of the week being
                            // summed; listAttendanceHistorysTemp is the display list in reverse
                            // order, with the total rows mixed in.
                            ArrayList<AttendanceHistoryData> listAttendanceHistoryTemp = new ArrayList<>();
                            ArrayList<AttendanceHistoryData> listAttendanceHistorysTemp = new ArrayList<>();
                            ArrayList<AttendanceHistoryData> listDataTemp = mResult.getData();
                            if (listDataTemp != null && listDataTemp.size() > 0) {
                                // Walks from the last row to the first, so the days gathered
                                // before each Sunday are the rows at higher indices than that
                                // Sunday.
                                for (int i = listDataTemp.size() - 1; i >= 0; i--) {
                                    boolean weeklyCalculation = false;
                                    // Dates are parsed as GMT, but the weekday formatter uses the
                                    // device's time zone; its names are English, so a Sunday
                                    // yields "Sun".
                                    SimpleDateFormat formatTime = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                                    formatTime.setTimeZone(TimeZone.getTimeZone("GMT"));
                                    SimpleDateFormat day = new SimpleDateFormat("E", Locale.ENGLISH);
                                    int hrs = 0, min = 0;
                                    // Rows with no date, either null or the text "null", are not
                                    // grouped or summed but are still shown.
                                    if (listDataTemp.get(i).getAttendanceDate() != null && !listDataTemp.get(i).getAttendanceDate().equals("null")) {
                                        String mDay = day.format(formatTime.parse(listDataTemp.get(i).getAttendanceDate()));

                                        // A Sunday closes the week: sum the collected days into a weekly total
                                        if (mDay.equalsIgnoreCase("Sun")) {
                                            listAttendanceHistoryTemp.add(listDataTemp.get(i));
                                            weeklyCalculation = true;
                                            if (listAttendanceHistoryTemp.size() > 0) {
                                                hrs = 0;
                                                min = 0;
                                                for (int j = 0; j < listAttendanceHistoryTemp.size(); j++) {
                                                    String[] time = null;
                                                    // Manual attendance counts only if approved: a full
                                                    // day counts as the company day length and a half
                                                    // day as half of it. Rows without manual attendance
                                                    // add their own TotalTime instead.
                                                    if (listAttendanceHistoryTemp.get(j).getManualAttendance() != null && listAttendanceHistoryTemp.get(j).getManualAttendance().length() > 0) {
                                                        if (!listAttendanceHistoryTemp.get(j).getManualApproved()) {
                                                        } else {
                                                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                                                            Date date1 = sdf.parse(session.getCompanyStartTime());
                                                            Date date2 = sdf.parse(session.getCompanyEndTime());
                                                            // Company day length from two HH:mm:ss times; e.g.
                                                            // 09:00:00 to 18:30:00 gives 34,200,000 ms, so hour
                                                            // 9 and minute 30.
                                                            long diff = date2.getTime() - date1.getTime();
                                                            long minute = diff / (60 * 1000) % 60;
                                                            long hour = diff / (60 * 60 * 1000);
                                                            if (listAttendanceHistoryTemp.get(j).getManualAttendance().equalsIgnoreCase("half")) {
                                                                // The day length is halved in minutes, so 9:30
                                                                // becomes 4:45.
                                                                minute = (hour * 60 + minute) / 2;
                                                                hour = minute / 60;
                                                                minute = minute % 60;
                                                            }
                                                            // Joins hour and minute as "h:m" and splits them
                                                            // again, so the sum below reads them the same way as
                                                            // a TotalTime string.
                                                            time = (hour + "").concat((":")).concat(minute + "").split(":");
                                                            hrs = hrs + (Integer.parseInt(time[0]));
                                                            min = min + (Integer.parseInt(time[1]));
                                                        }
                                                    } else {
                                                        if (listAttendanceHistoryTemp.get(j).getTotalTime() != null && listAttendanceHistoryTemp.get(j).getTotalTime().length() > 0) {
                                                            // TotalTime is read as hours and minutes split on
                                                            // ':'. A non-numeric part throws
                                                            // NumberFormatException; the catch below then
                                                            // dismisses the progress bar without setting a new
                                                            // adapter.
                                                            time = listAttendanceHistoryTemp.get(j).getTotalTime().split(":");
                                                            hrs = hrs + (Integer.parseInt(time[0]));
                                                            min = min + (Integer.parseInt(time[1]));
                                                        }
                                                    }
                                                }
                                                // Emptied so the next week starts from nothing.
                                                listAttendanceHistoryTemp.clear();
                                            }
                                        } else {
                                            listAttendanceHistoryTemp.add(listDataTemp.get(i));
                                        }
                                    }
                                    // Every row, Sunday included, goes to the display list before
                                    // its total row, so after the final reversal each total sits
                                    // just above its Sunday.
                                    listAttendanceHistorysTemp.add(listDataTemp.get(i));
                                    if (weeklyCalculation) {
                                        AttendanceHistoryData mData = new AttendanceHistoryData();
                                        mData.setWeeklyTotal(true);
                                        // Carries whole hours out of the minutes; e.g. 16:75
                                        // becomes 17:15. Minutes are not zero-padded, so seventeen
                                        // hours five minutes shows as 17:5.
                                        if (min >= 60) {
                                            int hour = min / 60;
                                            hrs = hrs + hour;
                                            min = min - (hour * 60);
                                            mData.setTotalTime(hrs + ":" + min);
                                        } else {
                                            mData.setTotalTime(hrs + ":" + min);
                                        }
                                        listAttendanceHistorysTemp.add(mData);
                                    }
                                }
                                // Remaining days after the last Sunday form a final partial week
                                if (listAttendanceHistoryTemp.size() > 0) {
                                    // This last total is appended at the end of the reverse list,
                                    // so after reversal it is the first row shown, above the rows
                                    // at the lowest indices.
                                    int hrs = 0;
                                    int min = 0;
                                    for (int j = 0; j < listAttendanceHistoryTemp.size(); j++) {
                                        String[] time = null;
                                        if (listAttendanceHistoryTemp.get(j).getManualAttendance() != null && listAttendanceHistoryTemp.get(j).getManualAttendance().length() > 0) {
                                            if (!listAttendanceHistoryTemp.get(j).getManualApproved()) {
                                            } else {
                                                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                                                Date date1 = sdf.parse(session.getCompanyStartTime());
                                                Date date2 = sdf.parse(session.getCompanyEndTime());
                                                long diff = date2.getTime() - date1.getTime();
                                                long minute = diff / (60 * 1000) % 60;
                                                long hour = diff / (60 * 60 * 1000);
                                                if (listAttendanceHistoryTemp.get(j).getManualAttendance().equalsIgnoreCase("half")) {
                                                    minute = (hour * 60 + minute) / 2;
                                                    hour = minute / 60;
                                                    minute = minute % 60;
                                                }
                                                time = (hour + "").concat((":")).concat(minute + "").split(":");
                                                hrs = hrs + (Integer.parseInt(time[0]));
                                                min = min + (Integer.parseInt(time[1]));
                                            }
                                        } else {
                                            if (listAttendanceHistoryTemp.get(j).getTotalTime() != null && listAttendanceHistoryTemp.get(j).getTotalTime().length() > 0) {
                                                time = listAttendanceHistoryTemp.get(j).getTotalTime().split(":");
                                                hrs = hrs + (Integer.parseInt(time[0]));
                                                min = min + (Integer.parseInt(time[1]));
                                            }
                                        }
                                    }
                                    listAttendanceHistoryTemp.clear();
                                    AttendanceHistoryData mData = new AttendanceHistoryData();
                                    mData.setWeeklyTotal(true);
                                    if (min >= 60) {
                                        int hour = min / 60;
                                        hrs = hrs + hour;
                                        min = min - (hour * 60);
                                        mData.setTotalTime(hrs + ":" + min);
                                    } else {
                                        mData.setTotalTime(hrs + ":" + min);
                                    }
                                    listAttendanceHistorysTemp.add(mData);

                                }
                            }
                            // Reverses back, so rows follow the server order again with each total
                            // row ahead of its week.
                            if (listAttendanceHistorysTemp.size() > 0) {
                                for (int i = listAttendanceHistorysTemp.size() - 1; i >= 0; i--) {
                                    listAttendanceHistory.add(listAttendanceHistorysTemp.get(i));
                                }
                            }
                            // Mode 3 is used when viewing another user's history, and mode 1 for
                            // the session user's own.
                            if (userID != session.getUserID()) {
                                AttendanceHistoryAdapter mAdapter = new AttendanceHistoryAdapter(AttendanceHistoryActivity.this, listAttendanceHistory, 3);
                                listviewAttendance.setAdapter(mAdapter);
                            } else {
                                AttendanceHistoryAdapter mAdapter = new AttendanceHistoryAdapter(AttendanceHistoryActivity.this, listAttendanceHistory, 1);
                                listviewAttendance.setAdapter(mAdapter);
                            }
                        } else {
                            tvNoHistory.setText(mResult.getMessage() + "");
                            tvNoHistory.setVisibility(View.VISIBLE);
                            listviewAttendance.setVisibility(View.GONE);
                        }
                        // The header total comes from the server, not from the weekly sums
                        // computed above, and it is set even when there are no rows.
                        tvTotalHours.setText(mResult.getTotalHours() + " hrs");
                        dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismiss();
                    }
                } else if (mResult.getStatus().equalsIgnoreCase("Error")) {
                    // The server message is shown both as a toast and in the empty-history view;
                    // the list view is left as it was.
                    toast(mResult.getMessage());
                    tvNoHistory.setText(mResult.getMessage() + "");
                    tvNoHistory.setVisibility(View.VISIBLE);
                } else if (mResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                    session.logoutUser();
                }
                // Runs for every status, so the progress bar closes and a new load is allowed
                // whatever the outcome.
                dismiss();
                isLoading = false;
            }

            @Override
            public void onFailure(Call<AttendanceHistoryResponse> call, Throwable t) {
                // On a network failure or timeout, the previous list stays on screen.
                dismiss();
                longToast("Connection Timeout, Please try again");
                isLoading = false;
            }
        });
    }

    /**
     * Called when a date is picked: it moves startCalendar to that date, updates the header and
     * loads that month.
     */
    private DatePickerDialog.OnDateSetListener myfromDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            startCalendar.set(Calendar.YEAR, year);
            startCalendar.set(Calendar.MONTH, monthOfYear);
            // The day is stored too, so the next picker opens on it; the request uses only month
            // and year.
            startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            curMonth = monthOfYear + 1;
            curYear = year;
            String mFrom = sdf1.format(startCalendar.getTime());
            tvMonth.setText(mFrom + ", " + year);
            reload();
        }
    };

    /**
     * Opens a month-and-year picker at startCalendar. It is capped at today, so future months
     * cannot be picked.
     */
    @OnClick(R.id.imgNext)
    void openDatePicker() {

        try {
            DatePickerDialog fromDialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, myfromDateListener, startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH));
            // Hide the day column so only month and year can be picked
            int day_id = Resources.getSystem().getIdentifier("day", "id", "android");
            View picker_element = fromDialog.getDatePicker().findViewById(day_id);
            picker_element.setVisibility(View.GONE);
            fromDialog.getDatePicker().setMaxDate(new Date().getTime());
            fromDialog.setTitle("");
            fromDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            DatePickerDialog fromDialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, myfromDateListener, startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH));
            fromDialog.getDatePicker().setMaxDate(new Date().getTime());
            fromDialog.setTitle("");
            fromDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A failed registration is ignored, which leaves the screen without broadcast reloads.
        try {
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
            // Unregistering throws if the receiver is not registered; that exception is ignored.
            unregisterReceiver(myReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Any broadcast with action "activity" triggers reload, which starts no new request while a
     * load is in progress.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            reload();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Another user's history gets its own menu, including the saved-location item; the session
        // user gets the home menu.
        if (userID != session.getUserID()) {
            getMenuInflater().inflate(R.menu.menu_attendance_history, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_home, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (userID != session.getUserID()) {
            switch (id) {
                case R.id.action_home:
                    // The home target depends on the session role id: 9 goes to report, 5 to 7 to
                    // dashboard, and 8 to salesplan. Any other role stays here, but the item still
                    // counts as handled.
                    if (session.getRoleID() == 9) {
                        startActivity("goto", "report", HomeActivity.class);
                    } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
                        startActivity("goto", "dashboard", HomeActivity.class);
                    } else if (session.getRoleID() == 8) {
                        startActivity("goto", "salesplan", HomeActivity.class);
                    }
                    break;
                case android.R.id.home:
                    finish();
                    break;

                case R.id.saved_location:
                    // Passes the viewed user's id on, so the saved locations shown belong to the
                    // same user.
                    Intent intent= new Intent(AttendanceHistoryActivity.this,SavedLocationActivity.class);
                    intent.putExtra("userId",userID);
                    AttendanceHistoryActivity.this.startActivity(intent);
                    break;

                default:
                    return super.onOptionsItemSelected(item);
            }
        } else {
            // Same handling as above, without the saved-location item.
            switch (id) {
                case R.id.action_home:
                    if (session.getRoleID() == 9) {
                        startActivity("goto", "report", HomeActivity.class);
                    } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
                        startActivity("goto", "dashboard", HomeActivity.class);
                    } else if (session.getRoleID() == 8) {
                        startActivity("goto", "salesplan", HomeActivity.class);
                    }
                    break;
                case android.R.id.home:
                    finish();
                    break;
                default:
                    return super.onOptionsItemSelected(item);
            }
        }
        // Reached only for handled items; other ids return from the default branches.
        return true;
    }

    /**
     * Turns a "yyyy/MM/dd HH:mm" GMT time into a day and short-month label with a leading space.
     * The label is formatted in the device's time zone, so a time near midnight GMT can show a
     * neighbouring day. Returns an empty string for null, for "null" or for text that fails to
     * parse.
     */
    public static String dateFormatWithGMTWithoutYear(String dateTime) {
        SimpleDateFormat formatStart = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        formatStart.setTimeZone(TimeZone.getTimeZone("GMT"));
        SimpleDateFormat onlyDate = new SimpleDateFormat(" d MMM");
        String dateInGMT = "";
        try {
            if (dateTime != null && !dateTime.equals("null")) {
                dateInGMT = onlyDate.format(formatStart.parse(dateTime));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateInGMT;
    }
}
