/*
 * Shows one leave request for its approver, opened from a leave notification with the request's
 * "transactionID" and the applicant's "memberID". The request's leaves - dates, type, days, reason
 * and when they were applied for - are fetched when online, and Approve or Reject sends the
 * decision for all of its dates; on success the screen broadcasts, as the other approval screens
 * do, and closes.
 */
package bigbang.mobapp.supersales;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.UserLeaveHistoryData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaveDetailForApprovalActivity extends BaseActivity {

    private TextView tvUserName;
    private TextView tvLeaveDates;
    private TextView tvReason;
    private TextView tvAppliedOn;

    private String transactionID;
    private int memberId;
    /**
     * The request's leaves as the server returned them; their dates are what the decision names.
     */
    private ArrayList<UserLeaveHistoryData> leaves = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_detail_for_approval);
        setActionBarDetail(getString(R.string.home_leave_details));

        tvUserName = findViewById(R.id.tvUserName);
        tvLeaveDates = findViewById(R.id.tv_leave_dates);
        tvReason = findViewById(R.id.tvDescription);
        tvAppliedOn = findViewById(R.id.tv_applied_on);

        Intent i = getIntent();
        transactionID = i.getStringExtra("transactionID");
        memberId = i.getIntExtra("memberID", 0);

        tvUserName.setText(db.getUserName(memberId));

        findViewById(R.id.btn_approve_leave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                approveLeave(true);
            }
        });
        findViewById(R.id.btn_reject_leave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                approveLeave(false);
            }
        });

        if (cd.isConnectingToInternet()) {
            getLeaveDetails();
        } else {
            toast(getString(R.string.check_connection));
        }
    }

    /**
     * The body is JSON text whose "data" is the array of the request's leaves.
     */
    private void getLeaveDetails() {
        showProgressbar("");
        Call<String> call = RetrofitClient.getSalesPro(getApplicationContext())
                .leaveRequestDetails(transactionID, "" + memberId, session.getUserID(), session.getCompanyID(), session.getTokenID());
        RetrofitAPICommons.enqueue(call, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                dismiss();
                try {
                    JSONObject jObj = new JSONObject(response.body());
                    String status = jObj.optString("status");
                    if (status.equalsIgnoreCase("Success")) {
                        JSONArray data = jObj.optJSONArray("data");
                        if (data != null) {
                            leaves = new Gson().fromJson(data.toString(), new TypeToken<ArrayList<UserLeaveHistoryData>>() {
                            }.getType());
                        }
                        setLeaveDetails();
                    } else if (status.equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    } else {
                        toast(jObj.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    longToast(getString(R.string.connection_timeout));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                dismiss();
                longToast(getString(R.string.connection_timeout));
            }
        });
    }

    private void setLeaveDetails() {
        StringBuilder dates = new StringBuilder();
        for (UserLeaveHistoryData leave : leaves) {
            if (dates.length() > 0) {
                dates.append("<br/>");
            }
            dates.append("<b>").append(dateFormatWithGMT(leave.getDate()));
            if (leave.getEndDate() != null && leave.getEndDate().length() > 0) {
                dates.append(" - ").append(dateFormatWithGMT(leave.getEndDate()));
            }
            dates.append("</b> ").append(leave.getType());
            if (leave.getLeaveDay() != null && leave.getLeaveDay().length() > 0) {
                dates.append(" (").append(leave.getLeaveDay()).append(" day)");
            }
            dates.append(" - ").append(leave.getStatus());
        }
        tvLeaveDates.setText(Html.fromHtml(dates.toString()));

        if (leaves.size() > 0) {
            tvReason.setText(leaves.get(0).getReason());
            tvAppliedOn.setText(Html.fromHtml("<b>" + getString(R.string.home_applied_on) + "</b> " + dateFormatWithGMT(leaves.get(0).getAppliedOn())));
        }
    }

    /**
     * Sends the decision for every date of the request.
     */
    private void approveLeave(final boolean isApproved) {
        if (leaves.size() == 0) {
            toast(getString(R.string.home_leave_not_loaded));
            return;
        }
        if (!cd.isConnectingToInternet()) {
            toast(getString(R.string.check_connection));
            return;
        }
        ArrayList<String> dates = new ArrayList<>();
        for (UserLeaveHistoryData leave : leaves) {
            dates.add(leave.getDate());
        }
        // As in LeaveHistoryUserAdapter: the backslashes JSONArray puts before slashes are removed,
        // so the dates reach the server as written.
        String leaveDates = new JSONArray(dates).toString().replace("\\", "");

        showProgressbar("");
        Call<SuccessResult> call = RetrofitClient.getSalesPro(getApplicationContext()).approveLeaves(leaveDates, "" + isApproved,
                memberId, transactionID, session.getCompanyID(), session.getTokenID(), session.getUserID());
        RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                dismiss();
                SuccessResult result = response.body();
                if (result != null) {
                    if (result.getStatus().equalsIgnoreCase("Success")) {
                        toast("" + result.getMessage());
                        Intent intent = new Intent("android.intent.action.MAIN").putExtra("some_msg", "I will be sent!");
                        sendBroadcast(intent);
                        finish();
                    } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    } else {
                        toast("" + result.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<SuccessResult> call, Throwable t) {
                dismiss();
                longToast(getString(R.string.connection_timeout));
            }
        });
    }

    /**
     * A server time "yyyy/MM/dd HH:mm" in GMT as the local day, e.g. "5 Mar, 2024"; "" when it
     * cannot be read.
     */
    static String dateFormatWithGMT(String date) {
        if (date == null || date.length() == 0 || date.equals("null")) {
            return "";
        }
        SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        sourceFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        SimpleDateFormat destFormat = new SimpleDateFormat("d MMM, yyyy");
        try {
            Date parsed = sourceFormat.parse(date);
            return destFormat.format(parsed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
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
