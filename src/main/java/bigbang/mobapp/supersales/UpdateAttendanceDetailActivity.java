/*
 * Shows one attendance record, passed in the intent extra "data", and lets the viewer accept or
 * reject it. onCreate reads the record and then Init fills in the date, the old and new time
 * in/out, the reason, the user's name and avatar, and any check-in or check-out photos, converting
 * server GMT timestamps with gmtToLocalTime and dateFormatWithGMT. Accept and reject both go
 * through approveAttendance, which sends one request and closes the screen on success. Tapping a
 * photo opens ViewAttendanceSelfie at once when a file of that name already exists in the app's
 * external "SuperSales" folder; otherwise DownloadFile fetches it first and then opens the viewer.
 */
package bigbang.mobapp.supersales;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateAttendanceDetailActivity extends BaseActivity {

    /**
     * The record on screen. It is set once in onCreate and then read by Init, by the approve
     * handlers for the user and record ids, and by the photo handlers for the URLs.
     */
    AttendanceHistoryData data;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvOldTimeIn)
    TextView tvOldTimeIn;
    @BindView(R.id.tvOldTimeOut)
    TextView tvOldTimeOut;
    @BindView(R.id.tvNewTimeIn)
    TextView tvNewTimeIn;
    @BindView(R.id.tvNewTimeOut)
    TextView tvNewTimeOut;
    @BindView(R.id.tvDescription)
    TextView tvReason;

    @BindView(R.id.tvOldTimeOutTitle)
    TextView tvOldTimeOutTitle;
    @BindView(R.id.tvNewTimeOutTitle)
    TextView tvNewTimeOutTitle;
    @BindView(R.id.imgWhite)
    ImageView imgWhite;
    @BindView(R.id.imgLogo)
    ImageView imgLogo;
    @BindView(R.id.tvContactImg)
    TextView tvContactImg;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.rlViewCheckInImg)
    RelativeLayout rlViewCheckInImg;
    @BindView(R.id.imgCheckIn)
    ImageView imgCheckIn;
    @BindView(R.id.rlViewCheckOutImg)
    RelativeLayout rlViewCheckOutImg;
    @BindView(R.id.imgCheckOut)
    ImageView imgCheckOut;
    @BindView(R.id.llViewImage)
    LinearLayout llViewImage;

    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * options is the rounded style with a placeholder that is used for the avatar and both photos.
     */
    DisplayImageOptions options, optionsAlt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_attendance_detail);
        setActionBarDetail("Attendance Details");

        // If the extra is missing, data is null. Init's first getter call then throws inside its
        // try, and every view keeps its layout default.
        data = (AttendanceHistoryData) getIntent().getSerializableExtra("data");

        // Must come after data is read, because Init reads every value from it.
        Init();

    }

    private void Init() {
        imageLoader = ImageLoader.getInstance();
        // The loader must be initialised before the displayImage calls further down in this
        // method.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // Radius 150 rounds the bitmaps. The profile icon stands in while loading, for an empty
        // URI and on failure. RGB_565 uses 2 bytes per pixel instead of 4.
        options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(150))
                .showImageOnLoading(R.drawable.icon_user_profile_list)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.icon_user_profile_list)
                .showImageOnFail(R.drawable.icon_user_profile_list)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // A single try covers all the view filling. An exception, such as a null getter, stops
        // everything after it, while views set earlier keep their values.
        try {
            // Old and new first get the same recorded times. The blocks below may overwrite only
            // the "new" views.
            if (data.getCheckInTime().length() > 0) {
                tvOldTimeIn.setText(gmtToLocalTime("" + data.getCheckInTime()));
                tvNewTimeIn.setText(gmtToLocalTime("" + data.getCheckInTime()));
            }
            if (data.getCheckOutTime().length() > 0) {
                tvOldTimeOut.setText(gmtToLocalTime("" + data.getCheckOutTime()));
                tvNewTimeOut.setText(gmtToLocalTime("" + data.getCheckOutTime()));
            }
            // timeOut takes the place of checkOutTime when both are non-empty, because it is
            // written second.
            if (data.getTimeOut().length() > 0) {
                tvOldTimeOut.setText(gmtToLocalTime("" + data.getTimeOut()));
                tvNewTimeOut.setText(gmtToLocalTime("" + data.getTimeOut()));
            }

            // Precedence for the new time in: updatedTimeIn if set. Otherwise, if check-in is
            // approved, timeIn and then checkInTime. Otherwise it keeps the check-in time set
            // above, or stays empty.
            if (data.getUpdatedTimeIn().length() > 0) {
                tvNewTimeIn.setText(gmtToLocalTime("" + data.getUpdatedTimeIn()));
            } else if (data.getCheckInApproved()) {
                if (data.getTimeIn().length() > 0) {
                    tvNewTimeIn.setText(gmtToLocalTime("" + data.getTimeIn()));
                } else if (data.getCheckInTime().length() > 0) {
                    tvNewTimeIn.setText(gmtToLocalTime("" + data.getCheckInTime()));
                }
            }

            // Same precedence for the new time out, falling back to whatever the timeOut or
            // checkOutTime lines above set.
            if (data.getUpdatedTimeOut().length() > 0) {
                tvNewTimeOut.setText(gmtToLocalTime("" + data.getUpdatedTimeOut()));
            } else if (data.getCheckOutApproved()) {
                if (data.getTimeOut().length() > 0) {
                    tvNewTimeOut.setText(gmtToLocalTime("" + data.getTimeOut()));
                } else if (data.getCheckOutTime().length() > 0) {
                    tvNewTimeOut.setText(gmtToLocalTime("" + data.getCheckOutTime()));
                }
            }

            // Colour marks status: black once approved, app_colour while not approved.
            if (data.getCheckInApproved()) {
                tvNewTimeIn.setTextColor(getResources().getColor(R.color.black));
            } else {
                tvNewTimeIn.setTextColor(getResources().getColor(R.color.app_colour));

            }

            if (data.getCheckOutApproved()) {
                tvNewTimeOut.setTextColor(getResources().getColor(R.color.black));
            } else {
                tvNewTimeOut.setTextColor(getResources().getColor(R.color.app_colour));

            }

            // dateFormatWithGMT adds a leading space, for example " 5 Mar, 2021".
            if (data.getAttendanceDate().length() > 0)
                tvDate.setText(dateFormatWithGMT("" + data.getAttendanceDate()));
            // String concatenation turns a null reason into the text "null".
            tvReason.setText("" + data.getReason());
            tvUserName.setText(data.getUser().getFirstname() + " " + data.getUser().getLastname());
            imageLoader.displayImage("" + data.getUser().getUserImagePath(), imgLogo, options);
            // Paths of four characters or fewer count as no image, so "null" (length 4) shows the
            // tvContactImg placeholder and hides nothing else.
            if (data.getUser().getUserImagePath().length() > 4)
                tvContactImg.setVisibility(View.GONE);
            else
                tvContactImg.setVisibility(View.VISIBLE);
            // The photo row appears if either URL is longer than 4 characters. A missing side is
            // made INVISIBLE rather than GONE, so the other photo keeps its place.
            if (data.getCheckInPhotoURL().length() > 4 || data.getCheckOutPhotoURL().length() > 4) {
                llViewImage.setVisibility(View.VISIBLE);
                if (data.getCheckInPhotoURL().length() > 4) {
                    rlViewCheckInImg.setVisibility(View.VISIBLE);
                    imageLoader.displayImage("" + data.getCheckInPhotoURL(), imgCheckIn, options);
                } else rlViewCheckInImg.setVisibility(View.INVISIBLE);

                if (data.getCheckOutPhotoURL().length() > 4) {
                    rlViewCheckOutImg.setVisibility(View.VISIBLE);
                    imageLoader.displayImage("" + data.getCheckOutPhotoURL(), imgCheckOut, options);
                } else
                    rlViewCheckOutImg.setVisibility(View.INVISIBLE);
            } else llViewImage.setVisibility(View.GONE);

            // This reads the final displayed text, so it must stay after every time assignment. An
            // empty or unparsable time (gmtToLocalTime returns "") hides the title.
            if (tvNewTimeOut.getText().length() > 0)
                tvNewTimeOutTitle.setVisibility(View.VISIBLE);
            else tvNewTimeOutTitle.setVisibility(View.GONE);

            if (tvOldTimeOut.getText().length() > 0)
                tvOldTimeOutTitle.setVisibility(View.VISIBLE);
            else tvOldTimeOutTitle.setVisibility(View.GONE);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Approves the record in data for that record's user. Offline, it only shows a toast.
     */
    @OnClick(R.id.txtAccept)
    void AcceptApprovals() {
        if (UIUtils.isOnline(this))
            approveAttendance(data.getUser().getId(), data.getId(), "true");
        else
            toast("Please check your network connectivity.");
    }

    /**
     * Same as AcceptApprovals, but sends "false".
     */
    @OnClick(R.id.txtReject)
    void RejectApprovals() {
        if (UIUtils.isOnline(this))
            approveAttendance(data.getUser().getId(), data.getId(), "false");
        else
            toast("Please check your network connectivity.");
    }

    /**
     * approve is sent as the text "true" or "false". The other constants ("false", 0, "") go
     * through unchanged, and the session user ID is passed twice along with company and token. The
     * progress shown here is dismissed in both callbacks.
     */
    private void approveAttendance(final int user_id, final int id, String approve) {
        showProgressbar("");
        Call<SuccessResult> call1 = RetrofitClient.getSalesProLongTask(getApplicationContext()).
                approveAttendance(user_id, id, approve, "false", 0,
                        session.getUserID(), "", session.getCompanyID(), session.getTokenID(), session.getUserID());

        RetrofitAPICommonsLongTask.enqueue(call1, new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                SuccessResult result = response.body();
                if (result == null) {
                    dismiss();
                    toast("Something went wrong, Please try again");
                    return;
                }
                // Status is compared ignoring case. On "Success" the message is shown and the
                // screen closes. On "Invalid Token" the session is logged out. Any other status
                // shows the server message and stays open.
                if (result.getStatus().equalsIgnoreCase("Success")) {
                    toast("" + result.getMessage());
                    finish();
                } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                    session.logoutUser();
                } else {
                    toast("" + result.getMessage());
                }
                // Still runs after finish(), since finish() does not end this callback.
                dismiss();
            }

            @Override
            public void onFailure(Call<SuccessResult> call, Throwable e) {
                dismiss();
                // Every transport failure is reported with the same timeout message.
                longToast("Connection Timeout, Please try again");
            }
        });
    }

    @OnClick(R.id.rlViewCheckInImg)
    void viewCheckInImage() {
        // The File is used only to take the last path segment of the URL, for example
        // ".../x/a.jpg" gives "a.jpg".
        final File file = new File(data.getCheckInPhotoURL());
        String imageExtension = file.getName().substring(file.getName().lastIndexOf(".") + 1);

        String path = this.getExternalFilesDir(null).getAbsolutePath();
        File checkFile = new File(path + "/SuperSales/" + UIUtils.getFilename(file.getName()));

        // Even when a local copy exists, the viewer receives the remote URL, not the local path.
        if (checkFile.exists()) {
            Intent in = new Intent(this, ViewAttendanceSelfie.class);
            in.putExtra("URLURI", data.getCheckInPhotoURL());
            startActivity(in);
        } else {
            showProgressbar("");
            // The progress shown here is dismissed in DownloadFile.onPostExecute.
            new DownloadFile(data.getCheckInPhotoURL()).execute();
        }
    }

    /**
     * Mirrors viewCheckInImage, using the check-out photo URL.
     */
    @OnClick(R.id.rlViewCheckOutImg)
    void viewCheckOutImage() {
        final File file = new File(data.getCheckOutPhotoURL());
        String imageExtension = file.getName().substring(file.getName().lastIndexOf(".") + 1);

        String path = this.getExternalFilesDir(null).getAbsolutePath();
        File checkFile = new File(path + "/SuperSales/" + UIUtils.getFilename(file.getName()));

        if (checkFile.exists()) {
            Intent in = new Intent(this, ViewAttendanceSelfie.class);
            in.putExtra("URLURI", data.getCheckOutPhotoURL());
            startActivity(in);
        } else {
            showProgressbar("");
            new DownloadFile(data.getCheckOutPhotoURL()).execute();
        }
    }

    /**
     * Parses "yyyy/MM/dd HH:mm:ss" as GMT and formats only the 12-hour time in the device zone.
     * For example, a time part of 09:30:00 on a device at GMT+05:30 gives "03:00 PM". Any parse
     * failure, including "null", returns "".
     */
    public static String gmtToLocalTime(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        SimpleDateFormat sdftime = new SimpleDateFormat("hh:mm a");
        try {
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date startDate = sdf.parse(dateString);
            String formattedTime = sdftime.format(startDate);
            return formattedTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Parses the same GMT pattern and keeps only the day, month and year in the device zone, so
     * the date can shift. For example, a time of 20:00:00 at GMT+05:30 shows the next day. null,
     * "null" and parse failures all give "".
     */
    public static String dateFormatWithGMT(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

        SimpleDateFormat sdftime = new SimpleDateFormat(" d MMM, yyyy");
        try {
            if (dateString != null && !dateString.equals("null")) {
                Date startDate = sdf.parse(dateString);
                String formattedTime = sdftime.format(startDate);
                return formattedTime;
            } else return "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_home:
                // The role ID picks the HomeActivity "goto" target: 9 gives report, 5, 6 or 7 give
                // dashboard, and 8 gives salesplan. Any other role does nothing, but the click is
                // still consumed.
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
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Downloads one URL into the external "SuperSales" folder. As an inner class it uses the
     * activity's session, storage and dismiss. The URL comes from the constructor, and execute
     * arguments are ignored.
     */
    public class DownloadFile extends AsyncTask<String, Void, String> {
        /**
         * Both the download source and the URL later handed to the viewer.
         */
        String urlDownload;

        public DownloadFile(String urlDownload) {
            this.urlDownload = urlDownload;
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                List<NameValuePair> params1 = new ArrayList<NameValuePair>(2);
                params1.add(new BasicNameValuePair("UserID", "" + session.getUserID()));
                params1.add(new BasicNameValuePair("TokenID", "" + session.getTokenID()));

                URL url = new URL(urlDownload);
                Log.w("DOWNLOAD", "URL TO CALL : " + url.toString());
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoOutput(false);
                //connect to data
                urlConnection.connect();

                // mkdir creates only the last level; its parent is the app's external files
                // directory.
                File SDCardRoot = new File(getExternalFilesDir(null).getAbsolutePath() + "/SuperSales/");
                if (!SDCardRoot.exists())
                    SDCardRoot.mkdir();
                // create file
                File file = new File(SDCardRoot, UIUtils.getFileNameFromUrl(new URL(urlDownload)));
                FileOutputStream fileOutput = null;
                InputStream inputStream = null;
                try {
                    fileOutput = new FileOutputStream(file);
                    inputStream = urlConnection.getInputStream();
                    // getContentLength returns -1 when the server sends no length. The value is only
                    // logged.
                    int totalSize = urlConnection.getContentLength();
                    int downloadedSize = 0;

                    byte[] buffer = new byte[1024];
                    int bufferLength = 0;
                    // Copies in 1024-byte chunks until read returns -1 at end of stream. A partial
                    // chunk writes only bufferLength bytes.
                    while ((bufferLength = inputStream.read(buffer)) > 0) {
                        fileOutput.write(buffer, 0, bufferLength);
                        downloadedSize += bufferLength;
                        Log.w("DOWNLOAD", "progress " + downloadedSize + " / " + totalSize);
                    }
                    fileOutput.close();
                    return "done";
                } catch (IOException e) {
                    file.delete();
                    throw e;
                } finally {
                    urlConnection.disconnect();
                    if (inputStream != null)
                        inputStream.close();
                    if (fileOutput != null)
                        fileOutput.close();
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "failed";
        }

        private void publishProgress(int i) {
            Log.v("DOWNLOAD", "PROGRESS ... " + i);
        }

        @Override
        protected void onPreExecute() {
            Log.v("DOWNLOAD", "Wait for downloading url : " + urlDownload);
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread and closes the progress opened by the click handler.
            dismiss();
            if (result.equals("done")) {
                try {
                    Log.e("", "======== File name: " + UIUtils.getFileNameFromUrl(new URL(urlDownload)));
                    Intent in = new Intent(UpdateAttendanceDetailActivity.this, ViewAttendanceSelfie.class);
                    // The viewer gets the remote URL, as in the already-downloaded path.
                    in.putExtra("URLURI", urlDownload);
                    startActivity(in);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            } else {
                toast("Unable to download the photo, Please try again");
            }
        }
    }
}
