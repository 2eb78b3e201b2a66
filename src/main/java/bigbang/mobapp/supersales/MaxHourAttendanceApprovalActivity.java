/*
 * Shows one max-working-hour attendance request from a notification and lets the approver accept
 * or reject it. onCreate reads the ids, the message and an optional serialized NotificationData
 * from the extras, then fills the text views, converting yyyy/MM/dd HH:mm:ss strings for display.
 * Accept and Reject both call approveAttendance, which sends the decision through Retrofit with
 * the session's company, token and user ids. On success it toasts, broadcasts and closes the
 * screen; an invalid token logs the user out.
 */
package bigbang.mobapp.supersales;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import bigbang.mobapp.supersales.results.NotificationData;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MaxHourAttendanceApprovalActivity extends BaseActivity {
    int memberId, attendanceID;
    String message, transactionID;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvCheckIn)
    TextView tvCheckIn;
    @BindView(R.id.tvCheckOut)
    TextView tvCheckOut;
    @BindView(R.id.tvTotalWorkingHour)
    TextView tvTotalWorkingHour;
    /**
     * Starts as an empty instance so the screen works without a data extra; a data extra holding
     * null replaces it, and then the views are not filled.
     */
    NotificationData notificationData = new NotificationData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_max_hour_approval);
        setActionBarDetail("Max Hour Approval Details");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            transactionID = extras.getString("transactionID");
            message = extras.getString("message");
            // Missing int extras default to 0.
            attendanceID = extras.getInt("AttendanceID", 0);
            memberId = extras.getInt("memberID", 0);
            if (extras.containsKey("data")) {
                notificationData = (NotificationData) extras.getSerializable("data");
            }
        }
        if (notificationData != null) {

            // Null or empty fields are skipped, so the layout's default text stays in place.
            if (notificationData.getDate() != null && notificationData.getDate().length() > 0)
                tvDate.setText(dateFormatWithGMT("" + notificationData.getDate()));
            if (notificationData.getCheckInTime() != null && notificationData.getCheckInTime().length() > 0)
                tvCheckIn.setText("" + gmtToLocalTime("" + notificationData.getCheckInTime()));
            if (notificationData.getCheckOutTime() != null && notificationData.getCheckOutTime().length() > 0)
                tvCheckOut.setText("" + gmtToLocalTime("" + notificationData.getCheckOutTime()));
            // Always shown, even when absent, by formatting the minute count as hours:minutes.
            tvTotalWorkingHour.setText("Total Working Hours: \n" + getFormattedWorkingHour(notificationData.getWorkingHour()));
            tvAddress.setText("" + message);

            // The name comes from the local database by memberId, not from the notification.
            tvUserName.setText("" + db.getUserName(memberId));
        }
    }

    @OnClick(R.id.tvAccept)
    public void Accept(View view) {
        approveAttendance(true);
    }

    @OnClick(R.id.tvReject)
    public void Reject(View view) {
        approveAttendance(false);
    }

    /**
     * The flag is sent as the text "true" or "false", and the date is cut to yyyy/MM/dd by
     * dateFormat; a date that cannot be parsed is sent as an empty string.
     */
    private void approveAttendance(Boolean isApproved) {
        showProgressbar("");
        RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).approveRejectMaxWorkingHour(
                        memberId,
                        "" + isApproved,
                        MaxHourAttendanceApprovalActivity.dateFormat(notificationData != null ? notificationData.getDate() : null),
                        transactionID,
                        session.getCompanyID(),
                        session.getTokenID(),
                        session.getUserID()),
                new Callback<SuccessResult>() {
                    @Override
                    public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                        SuccessResult successResult = response.body();
                        if (successResult == null) {
                            dismiss();
                            longToast("Please try again");
                            return;
                        }
                        // Status strings are compared ignoring case.
                        if (successResult.getStatus().equalsIgnoreCase("Success")) {
                            toast("" + successResult.getMessage());
                            // After a successful decision, an ACTION_MAIN broadcast carrying a
                            // some_msg extra goes out before the screen closes.
                            Intent intentNotification = new Intent(Intent.ACTION_MAIN).putExtra("some_msg", "I will be sent!");
                            sendBroadcast(intentNotification);
                            finish();
                        } else if (successResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        } else {
                            toast("" + successResult.getMessage());
                        }
                        // The progress bar is dismissed on every branch, including after logout.
                        dismiss();
                    }

                    @Override
                    public void onFailure(Call<SuccessResult> call, Throwable t) {
                        dismiss();
                        longToast("Connection Timeout, Please try again");
                    }
                }
        );
    }

    /**
     * Keeps only the date part, so a yyyy/MM/dd HH:mm:ss string becomes yyyy/MM/dd. Null, the text
     * "null" and a parse error all give an empty string.
     */
    static String dateFormat(String dateTime) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd");
        String returnTime = "";
        try {
            if (dateTime != null && !dateTime.equals("null")) {
                returnTime = sdf2.format(sdf1.parse(dateTime));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnTime;
    }

    /**
     * For example, an input whose time part is 14:30:00 shows as 02:30 PM in GMT and as 04:30 PM
     * on a device two hours ahead of GMT. Null or unparsable input gives an empty string.
     */
    public static String gmtToLocalTime(String dateTime) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a");
        /** parse the input as GMT, format it in the device's time zone **/
        sdf1.setTimeZone(TimeZone.getTimeZone("GMT"));
        String convertedTime = "";
        try {
            convertedTime = sdf2.format(sdf1.parse(dateTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertedTime;
    }

    /**
     * Unlike gmtToLocalTime, no time zone is set, so both parsing and formatting use the device
     * zone and the date shows as written. The pattern adds a leading space, and invalid input
     * gives an empty string.
     */
    static String dateFormatWithGMT(String dateTime) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat(" d MMM, yyyy");
        String returnTime = "";
        try {
            if (dateTime != null && !dateTime.equals("null")) {
                returnTime = sdf2.format(sdf1.parse(dateTime));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnTime;
    }


    /**
     * The input is in minutes: 125 gives 2:5, since minutes are not zero-padded, and zero or
     * negative input gives 0:0.
     */
    private String getFormattedWorkingHour(int workingHour) {
        int hours = 0;
        int minutes = 0;
        if (workingHour > 0) {
            hours = workingHour / 60;
            minutes = workingHour - hours * 60;
        }
        return "" + hours + ":" + minutes;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        // Role 0 gets no home item in the action bar.
        if (session.getRoleID() == 0)
            menu.removeItem(R.id.action_home);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home routes by role: 9 to reports, 5 to 7 to the dashboard, and 8 to the sales plan;
        // other roles consume the tap without navigating. The up arrow closes the screen.
        switch (id) {
            case R.id.action_home:
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);
                } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
                    startActivity("goto", "dashboard", HomeActivity.class);
                } else if (session.getRoleID() == 8) {
                    startActivity("goto", "salesplan", HomeActivity.class);
                }
                return true;
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
