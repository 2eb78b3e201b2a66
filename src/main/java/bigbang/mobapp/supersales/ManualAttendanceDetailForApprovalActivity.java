/*
 * Shows a manual attendance request that arrives as a transaction ID, an attendance ID, a member
 * ID and an optional NotificationData "value" extra, and lets the viewer approve or reject it.
 * onCreate stores these extras in fields, setData fills the views, and Accept or Reject send the
 * decision with the stored IDs. On success the screen broadcasts an intent before it closes, so
 * receivers registered for that action can react.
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
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommonsLongTask;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManualAttendanceDetailForApprovalActivity extends BaseActivity {

    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvType)
    TextView tvType;
    @BindView(R.id.tvDescription)
    TextView tvReason;
    /**
     * attendanceID and memberId stay 0 when their extras are absent, and transactionID stays null.
     */
    int attendanceID;
    int memberId;
    String transactionID;
    NotificationData notificationData;

    {
        // Gives setData an object even without a "value" extra. A "value" key that holds null
        // replaces it with null, and setData then leaves the views unchanged.
        notificationData = new NotificationData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_attendance_detail_for_approval);
        setActionBarDetail("Manual Attendance Details");

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            transactionID = extras.getString("transactionID");
            attendanceID = extras.getInt("AttendanceID", 0);
            memberId = extras.getInt("memberID", 0);
            if (extras.containsKey("value")) {

                notificationData = (NotificationData) extras.getSerializable("value");

            }

        }

        setData();
    }

    private void setData() {

        if (notificationData != null) {
            // The name is looked up in the local database by member ID rather than taken from the
            // notification. Appending "" shows "null" when the lookup returns null.
            tvUserName.setText(db.getUserName(memberId) + "");
            // Any type other than "full", in any letter case, becomes "Half Day". A null type
            // throws out of onCreate.
            if (notificationData.getManualAttendanceType().equalsIgnoreCase("full")) {
                tvType.setText("Full Day");
            } else
                tvType.setText("Half Day");
            tvReason.setText(notificationData.getReason() + "");
            tvDate.setText("DATE: " + dateFormatWithGMT(notificationData.getDate()));
        }

    }

    @OnClick(R.id.txtAccept)
    public void Accept(View view) {
        // Neither handler checks connectivity first, so an offline request ends in the failure
        // toast.
        approveAttendance(true);
    }

    @OnClick(R.id.txtReject)
    public void Reject(View view) {
        approveAttendance(false);
    }

    private void approveAttendance(Boolean isApproved) {
        showProgressbar("");
        // The Boolean is turned into "true" or "false" by concatenation. memberId doubles as the
        // approved user's ID.
        Call<SuccessResult> call = RetrofitClient.getSalesProLongTask(getApplicationContext()).
                approveAttendance(memberId, attendanceID, isApproved + "", "false", 0,
                        session.getUserID(), transactionID, session.getCompanyID(), session.getTokenID(), session.getUserID());
        RetrofitAPICommonsLongTask.enqueue(call, new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                SuccessResult result = response.body();
                if (result == null) {
                    dismiss();
                    longToast("Something went wrong, Please try again");
                    return;
                }
                if (result.getStatus().equalsIgnoreCase("Success")) {
                    toast(result.getMessage() + "");
                    // The broadcast goes to receivers registered for this action, and it is sent
                    // only on success, before finish.
                    Intent i = new Intent("android.intent.action.MAIN").putExtra("some_msg", "I will be sent!");
                    sendBroadcast(i);
                    finish();
                } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                    session.logoutUser();
                } else {
                    toast(result.getMessage() + "");
                }
                dismiss();
            }

            @Override
            public void onFailure(Call<SuccessResult> call, Throwable t) {
                dismiss();
                longToast("Connection Timeout, Please try again");
            }
        });
    }

    /**
     * Parses and formats in the device's default time zone, so the day shown is the day in the
     * input. The output has a leading space, an unpadded day and a locale month name. Null, "null"
     * or unparseable input return "".
     */
    static String dateFormatWithGMT(String date) {
        SimpleDateFormat sourceTimeformat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");


        SimpleDateFormat destTimeFormat = new SimpleDateFormat(" d MMM, yyyy");

        String date1 = "";
        try {

            if (date == null || date.equals("null"))
                return date1;
            Date ds1 = sourceTimeformat.parse(date);
            date1 = destTimeFormat.format(ds1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date1;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        // Role 0 loses the home item. Other roles follow the routing in onOptionsItemSelected.
        if (session.getRoleID() == 0)
            menu.removeItem(R.id.action_home);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_home:
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);
                } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
                    startActivity("goto", "dashboard", HomeActivity.class);
                } else if (session.getRoleID() == 8) {
                    startActivity("goto", "salesplan", HomeActivity.class);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
