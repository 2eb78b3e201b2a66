/*
 * Shows one manual attendance request, passed in as an AttendanceHistoryData extra, and lets the
 * viewer approve or reject it. onCreate stores the extra in data and then calls Init, which fills
 * in the name, avatar, day type, date and reason. The Accept and Reject clicks are wired up by the
 * generated binding class, and both call approveAttendance with "true" or "false". The server's
 * status then decides whether the screen closes, the session is logged out, or the message is
 * simply shown.
 */
package bigbang.mobapp.supersales;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bigbang.mobapp.supersales.results.AttendanceHistoryData;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommonsLongTask;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManualAttendanceDetailActivity extends BaseActivity {
    @BindView(R.id.imgLogo)
    ImageView imgLogo;
    @BindView(R.id.imgWhite)
    ImageView imgWhite;
    @BindView(R.id.tvType)
    TextView tvAttendanceType;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvDescription)
    TextView tvApprovalReason;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvContactImg)
    TextView tvContactImg;

    AttendanceHistoryData data;
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    DisplayImageOptions options1;

    /**
     * Reads a "yyyy/MM/dd HH:mm:ss" string as GMT and rewrites it as " d MMM, yyyy", with a
     * leading space, an unpadded day and a month name in the default locale. The output uses the
     * device zone, so a GMT time late in the day can show as the next day in zones east of GMT.
     * Null, the text "null" and unparseable input all give an empty string.
     */
    public static String dateFormatWithGMT(String date) {
        SimpleDateFormat sourceTimeformat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        sourceTimeformat.setTimeZone(TimeZone.getTimeZone("GMT"));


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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_approval_detail);

        setActionBarDetail("Attendance Details");
        // When the extra is absent, data is null and the catch in Init leaves every view with its
        // layout text.
        data = (AttendanceHistoryData) getIntent().getSerializableExtra("data");
        Init();
    }

    private void Init() {
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // The placeholder icon shows while loading, for an empty URI and on failure. RGB_565
        // decoding halves bitmap memory compared with ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(150)).showImageOnLoading(R.drawable.icon_user_profile_list).resetViewBeforeLoading(true).showImageForEmptyUri(R.drawable.icon_user_profile_list)
                .showImageOnFail(R.drawable.icon_user_profile_list).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();


        // An exception at any step, such as a null user, skips every setter after it.
        try {
            tvUserName.setText(data.getUser().getFirstname() + " " + data.getUser().getLastname());
            imageLoader.displayImage(data.getUser().getUserImagePath() + "", imgLogo, options);
            // A path of four characters or fewer, such as "" or "null", keeps the text placeholder
            // visible. A null path does the same.
            if (data.getUser().getUserImagePath() != null && data.getUser().getUserImagePath().length() > 4) {
                tvContactImg.setVisibility(View.GONE);
            } else {
                tvContactImg.setVisibility(View.VISIBLE);

            }

            // Any value other than "Full", in any letter case, is shown as "Half Day".
            if (data.getManualAttendance().equalsIgnoreCase("Full")) {
                tvAttendanceType.setText("Full Day");
            } else {
                tvAttendanceType.setText("Half Day");
            }

            tvDate.setText(dateFormatWithGMT(data.getAttendanceDate()) + "");

            tvApprovalReason.setText(data.getReason() + "");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.txtAccept)
    void AcceptApprovals() {
        // When offline, both handlers only show a toast and send no request.
        if (UIUtils.isOnline(this)) {
            approveAttendance(data.getUser().getId(), data.getId(), "true");
        } else
            toast("Please check your network connectivity.");

    }

    @OnClick(R.id.txtReject)
    void RejectApprovals() {
        if (UIUtils.isOnline(this))
            approveAttendance(data.getUser().getId(), data.getId(), "false");
        else
            toast("Please check your network connectivity.");

    }

    /**
     * The request's user and attendance IDs go with the decision, and the session's user, company
     * and token identify the caller. An empty transaction ID is passed. The progress bar shown
     * here is dismissed by both callbacks.
     */
    private void approveAttendance(int userId, int attendanceId, String isApproved) {
        showProgressbar("");
        Call<SuccessResult> call = RetrofitClient.getSalesProLongTask(getApplicationContext()).approveAttendance(userId, attendanceId, isApproved, "false", 0, session.getUserID(),
                "", session.getCompanyID(), session.getTokenID(), session.getUserID());
        RetrofitAPICommonsLongTask.enqueue(call, new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                SuccessResult result = response.body();
                if (result == null) {
                    dismiss();
                    longToast("Something went wrong, Please try again");
                    return;
                }
                // Status is compared ignoring case. Any status other than the two handled ones
                // keeps the screen open and shows the server message.
                if (result.getStatus().equalsIgnoreCase("Success")) {
                    toast(result.getMessage() + "");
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


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_home:
                // Role 9 opens HomeActivity with "report", roles 5, 6 and 7 with "dashboard", and
                // role 8 with "salesplan". Any other role does nothing, but the item still counts
                // as handled.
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
