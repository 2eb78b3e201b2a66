/*
 * Shows one attendance record passed in the launching Intent and lets the user approve or reject
 * it. onCreate reads the serialized AttendanceHistoryData into the data field, then Init fills the
 * bound views with type labels, GMT times shown in local time, the date, the user's name and
 * avatar, selfie thumbnails and addresses. Accept and reject clicks both go through
 * approveAttendance, which posts the decision with the session credentials and closes the screen
 * on success. Tapping a selfie opens ViewAttendanceSelfie, first downloading the photo into the
 * app's external files folder through DownloadFile when no local copy exists.
 */
package bigbang.mobapp.supersales;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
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

public class AttendanceCombineDetailActivity extends BaseActivity {

    /**
     * Record shown on this screen, set once in onCreate and read by Init, the approve handlers and
     * the image handlers. Init calls length() on its string getters directly, so those must return
     * non-null strings.
     */
    private AttendanceHistoryData data;

    /**
     * These views are filled by ButterKnife from ids in activity_attendance_combine_detail, and
     * Init reads them, so they must be bound before Init runs.
     */
    @BindView(R.id.rlViewCheckInImg)
    RelativeLayout rlViewCheckInImg;

    @BindView(R.id.rlViewCheckOutImg)
    RelativeLayout rlViewCheckOutImg;

    @BindView(R.id.llViewImage)
    LinearLayout llViewImage;

    @BindView(R.id.imgCheckIn)
    ImageView imgCheckIn;

    @BindView(R.id.imgCheckOut)
    ImageView imgCheckOut;

    @BindView(R.id.tvUserName)
    TextView tvUserName;

    @BindView(R.id.tvInTime)
    TextView tvInTime;

    @BindView(R.id.tvOutTime)
    TextView tvOutTime;

    @BindView(R.id.tvInTimeTitle)
    TextView tvInTimeTitle;

    @BindView(R.id.tvOutTimeTitle)
    TextView tvOutTimeTitle;

    @BindView(R.id.imgLogo)
    ImageView imgLogo;

    @BindView(R.id.imgWhite)
    ImageView imgWhite;

    @BindView(R.id.tvDate)
    TextView tvDate;

    @BindView(R.id.tvInAddress)
    TextView tvInAddress;

    @BindView(R.id.tvOutAddress)
    TextView tvOutAddress;

    @BindView(R.id.tvContactImg)
    TextView tvContactImg;

    @BindView(R.id.tvCheckInType)
    TextView tvCheckInType;

    @BindView(R.id.tvCheckOutType)
    TextView tvCheckOutType;

    /**
     * Bound to the tvTitle id and used by Init to show which kind of request the record is.
     */
    @BindView(R.id.tvTitle)
    TextView tvType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_combine_detail);

        setActionBarDetail("Attendance Details");

        Intent intent=getIntent();

        // The caller must put the record under the "data" key; without it data is null and Init
        // fails on its first getter.
        data = (AttendanceHistoryData) intent.getSerializableExtra("data");

        Init();
    }

    private void Init() {

        // The ImageLoader singleton must be initialized before displayImage, here with a default
        // configuration built from this activity.
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        // One options object serves the avatar and both selfies: rounded corners with radius 150,
        // the profile icon while loading, for an empty URI and on failure, memory and disk
        // caching, EXIF orientation applied, and RGB_565 bitmaps that use two bytes per pixel.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(150))
                .showImageOnLoading(R.drawable.icon_user_profile_list).resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.icon_user_profile_list).cacheInMemory(true)
                .showImageOnFail(R.drawable.icon_user_profile_list)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // A check-in type above zero shows the label, and the values 1, 2, 3, 4, 7 and 8 each pick
        // a string resource after a bold "IN: " prefix; any other positive value, such as 5,
        // leaves the label visible with the layout's own text.
        if (data.getCheckInAttendanceType() > 0) {
            tvCheckInType.setVisibility(View.VISIBLE);

            if (data.getCheckInAttendanceType() == 1) {
                tvCheckInType.setText(Html.fromHtml("<b>IN: </b> "+getString(R.string.office)));
            } else if (data.getCheckInAttendanceType() == 3) {
                tvCheckInType.setText(Html.fromHtml("<b>IN: </b> "+getString(R.string.vendor)));
            } else if (data.getCheckInAttendanceType() == 2) {
                tvCheckInType.setText(Html.fromHtml("<b>IN: </b> "+getString(R.string.customer)));
            } else if (data.getCheckInAttendanceType() == 4) {
                tvCheckInType.setText(Html.fromHtml("<b>IN: </b> "+getString(R.string.travel_local)));
            } else if (data.getCheckInAttendanceType() == 7) {
                tvCheckInType.setText(Html.fromHtml("<b>IN: </b> "+getString(R.string.travel_upcountry)));
            } else if (data.getCheckInAttendanceType() == 8) {
                tvCheckInType.setText(Html.fromHtml("<b>IN: </b> "+getString(R.string.home)));
            }
        } else {
            tvCheckInType.setVisibility(View.GONE);
        }


        // Same mapping as the check-in label, with a bold "OUT: " prefix and the check-out type.
        if (data.getCheckOutAttendanceType() > 0) {
            tvCheckOutType.setVisibility(View.VISIBLE);

            if (data.getCheckOutAttendanceType() == 1) {
                tvCheckOutType.setText(Html.fromHtml("<b>OUT: </b> "+getString(R.string.office)));
            } else if (data.getCheckOutAttendanceType() == 3) {
                tvCheckOutType.setText(Html.fromHtml("<b>OUT: </b> "+getString(R.string.vendor)));
            } else if (data.getCheckOutAttendanceType() == 2) {
                tvCheckOutType.setText(Html.fromHtml("<b>OUT: </b> "+getString(R.string.customer)));
            } else if (data.getCheckOutAttendanceType() == 4) {
                tvCheckOutType.setText(Html.fromHtml("<b>OUT: </b> "+getString(R.string.travel_local)));
            } else if (data.getCheckOutAttendanceType() == 7) {
                tvCheckOutType.setText(Html.fromHtml("<b>OUT: </b> "+getString(R.string.travel_upcountry)));
            } else if (data.getCheckOutAttendanceType() == 8) {
                tvCheckOutType.setText(Html.fromHtml("<b>OUT: </b> "+getString(R.string.home)));
            }
        } else {
            tvCheckOutType.setVisibility(View.GONE);
        }

        // The title depends on which updated times are present: both non-empty gives
        // checkinout_request, only the in time gives checkin_request, and every other case,
        // including neither, gives the checkout_address string.
        if (data.getUpdatedTimeIn().length() > 0 &&
                    data.getUpdatedTimeOut().length() > 0) {
            tvType.setText(bigbang.mobapp.supersales.R.string.checkinout_request);
        } else if (data.getUpdatedTimeIn().length() > 0) {
            tvType.setText(getString(R.string.checkin_request));
        } else {
            tvType.setText(getString(R.string.checkout_address));
        }

        // An updated time takes priority over the recorded one and is drawn in app_colour to set
        // it apart; otherwise the recorded time is drawn in black.
        if(data.getUpdatedTimeIn().length() > 0) {
            // The empty-string concatenation turns a null time into "null", which fails to parse,
            // so gmtToLocalTime yields an empty string rather than throwing.
            tvInTime.setText(""+gmtToLocalTime(""+data.getUpdatedTimeIn()));
            tvInTime.setTextColor(getResources().getColor(R.color.app_colour));
        } else {
            tvInTime.setText(""+gmtToLocalTime(""+data.getCheckInTime()));
            tvInTime.setTextColor(getResources().getColor(R.color.black));
        }

        if(data.getUpdatedTimeOut().length() > 0) {
            tvOutTime.setText(""+gmtToLocalTime(""+data.getUpdatedTimeOut()));
            tvOutTime.setTextColor(getResources().getColor(R.color.app_colour));
        } else {
            tvOutTime.setText(""+gmtToLocalTime(""+data.getTimeOut()));
            tvOutTime.setTextColor(getResources().getColor(R.color.black));
        }

        // Only a non-empty date is formatted; otherwise tvDate keeps its layout text.
        if(data.getAttendanceDate().length() > 0) {
            String dt=dateFormatWithGMT(""+data.getAttendanceDate());
            tvDate.setText(dt);
        }

        tvUserName.setText(data.getUser().getFirstname() + " " + data.getUser().getLastname());

        // The avatar is requested even for an empty path, in which case the options show the
        // profile icon.
        imageLoader.displayImage(""+data.getUser().getUserImagePath(), imgLogo, options);

        // tvContactImg is shown only when the image path has four characters or fewer.
        if(data.getUser().getUserImagePath().length()>4) {
            tvContactImg.setVisibility(View.GONE);
        } else {
            tvContactImg.setVisibility(View.VISIBLE);
        }

        // The photo row is removed when neither URL is longer than four characters; otherwise a
        // missing photo's tile is made INVISIBLE, which keeps its space so the other tile stays in
        // place.
        if(data.getCheckInPhotoURL().length()>4 || data.getCheckOutPhotoURL().length()>4) {
            llViewImage.setVisibility(View.VISIBLE);
            if(data.getCheckInPhotoURL().length()>4) {
                rlViewCheckInImg.setVisibility(View.VISIBLE);
                imageLoader.displayImage(""+data.getCheckInPhotoURL(), imgCheckIn, options);
            } else {
                rlViewCheckInImg.setVisibility(View.INVISIBLE);
            }

            if(data.getCheckOutPhotoURL().length()>4) {
                rlViewCheckOutImg.setVisibility(View.VISIBLE);
                imageLoader.displayImage(""+data.getCheckOutPhotoURL(), imgCheckOut, options);
            } else {
                rlViewCheckOutImg.setVisibility(View.INVISIBLE);
            }
        } else {
            llViewImage.setVisibility(View.GONE);
        }

        // For check-in type 4 the address replaces the text and no client name is shown; for other
        // types the client name, a blank line and the address are appended, and only when the in
        // time produced text.
        if(data.getCheckInAttendanceType() == 4) {
            if(data.getCheckInAddress().length()>0) {
                tvInAddress.setText(getString(R.string.checkin_address) + ": \n" + data.getCheckInAddress());
            }
        } else {
            if(tvInTime.getText().length() > 0) {
                if(data.getClientName().length()>0) {
                    tvInAddress.append("" + data.getClientName() + "\n \n");
                }
                if(data.getCheckInAddress().length()>0) {
                    tvInAddress.append(getString(R.string.checkin_address) + ": \n" + data.getCheckInAddress());
                }
            }
        }

        // Same rule for check-out, using the check-out client name and address and depending on
        // the out time text.
        if(data.getCheckOutAttendanceType() == 4) {
            if(data.getCheckOutAddress().length()>0) {
                tvOutAddress.setText(getString(R.string.checkout_address) + ": \n" + data.getCheckOutAddress());
            }
        } else {
            if(tvOutTime.getText().length() > 0) {
                if(data.getCheckOutClientName().length()>0) {
                    tvOutAddress.append(data.getCheckOutClientName() + "\n \n");
                }
                if(data.getCheckOutAddress().length()>0) {
                    tvOutAddress.append(getString(R.string.checkout_address) + ": \n" + data.getCheckOutAddress());
                }
            }
        }

        // The time titles use INVISIBLE rather than GONE, so an empty time still keeps its title's
        // space, for example when parsing returned an empty string.
        if(tvInTime.getText().length() > 0) {
            tvInTimeTitle.setVisibility(View.VISIBLE);
        } else {
            tvInTimeTitle.setVisibility(View.INVISIBLE);
        }

        if(tvOutTime.getText().length() > 0) {
            tvOutTimeTitle.setVisibility(View.VISIBLE);
        } else {
            tvOutTimeTitle.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Sends "true" as the approval flag; when offline only a toast is shown and no request is
     * made.
     */
    @OnClick(R.id.tvAccept)
    void AcceptApprovals() {
        if(UIUtils.isOnline(AttendanceCombineDetailActivity.this)) {
            approveAttendance(data.getUser().getId(),
                    data.getId(),
                    "true");
        } else {
            toast("Please check your network connectivity.");
        }
    }

    /**
     * Same as accept but sends "false" as the approval flag.
     */
    @OnClick(R.id.tvReject)
    void RejectApprovals() {
        if(UIUtils.isOnline(AttendanceCombineDetailActivity.this)) {
            approveAttendance(data.getUser().getId(),
                    data.getId(),
                    "false");
        } else {
            toast("Please check your network connectivity.");
        }
    }

    /**
     * Shows the progress bar and builds the Retrofit call, whose arguments are positional and must
     * keep the order of the approveAttendance API method; the session user ID is passed twice.
     */
    private void approveAttendance(int UserID,
                                   int AttendanceId,
                                   String IsApprove) {

        showProgressbar("");

        Call<SuccessResult> call = RetrofitClient.getSalesProLongTask(getApplicationContext()).approveAttendance(
                UserID,
                AttendanceId,
                IsApprove,
                "false",
                0,
                session.getUserID(),
                "",
                session.getCompanyID(),
                session.getTokenID(),
                session.getUserID()
        );

        // Every path through onResponse and onFailure dismisses the progress bar shown above.
        RetrofitAPICommonsLongTask.enqueue(call, new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                SuccessResult result = response.body();
                if (result == null) {
                    dismiss();
                    longToast(getString(R.string.connection_timeout));
                    return;
                }
                // Status matching ignores case: "Success" shows the server message and closes this
                // screen, "Invalid Token" logs the user out, and any other status only shows the
                // message.
                if (result.getStatus().equalsIgnoreCase("Success")) {
                    toast(""+result.getMessage());
                    finish();
                } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                    session.logoutUser();
                } else {
                    toast(""+result.getMessage());
                }

                dismiss();
            }

            @Override
            public void onFailure(Call<SuccessResult> call, Throwable t) {
                // Reached when the request could not complete or its response could not be read;
                // the progress bar is dismissed before the long toast.
                dismiss();
                longToast(getString(R.string.connection_timeout));
            }
        });
    }

    /**
     * Looks for a local copy at the external files folder plus "/SuperSales/" plus
     * UIUtils.getFilename of the URL's last path segment, found with File.getName. That name must
     * match the one DownloadFile writes with getFileNameFromUrl, or the photo is downloaded again
     * on every tap.
     */
    @OnClick(R.id.rlViewCheckInImg)
    void viewCheckInImage() {
        String fileName = "";
        String fileExt = "";
        String root;

        File fileDownloaded = new File(data.getCheckInPhotoURL());
        fileName = fileDownloaded.getName();
        fileExt = fileName.substring(fileName.lastIndexOf(".") + 1);

        root = getExternalFilesDir(null).getAbsolutePath();
        String filepath = root + "/SuperSales/" + UIUtils.getFilename(fileName);
        File fileIsLater = new File(filepath);
        if (fileIsLater.exists()) {

            // The viewer is always given the remote URL, whether or not a local copy was found.
            Intent intent = new Intent(AttendanceCombineDetailActivity.this, ViewAttendanceSelfie.class);
            intent.putExtra("URLURI", data.getCheckInPhotoURL());
            startActivity(intent);

        } else {

           // The progress bar shown here is dismissed in DownloadFile's onPostExecute.
           showProgressbar("");
            new DownloadFile(data.getCheckInPhotoURL()).execute();
        }
    }

    /**
     * Same flow as the check-in image handler, using the check-out photo URL.
     */
    @OnClick(R.id.rlViewCheckOutImg)
    void viewCheckOutImage() {
        String fileName = "";
        String fileExt = "";
        String root;

        File fileDownloaded = new File(data.getCheckOutPhotoURL());
        fileName = fileDownloaded.getName();
        fileExt = fileName.substring(fileName.lastIndexOf(".") + 1);

        root = getExternalFilesDir(null).getAbsolutePath();
        String filepath = root + "/SuperSales/" + UIUtils.getFilename(fileName);
        File fileIsLater = new File(filepath);
        if (fileIsLater.exists()) {

            Intent intent = new Intent(AttendanceCombineDetailActivity.this, ViewAttendanceSelfie.class);
            intent.putExtra("URLURI", data.getCheckOutPhotoURL());
            startActivity(intent);

        } else {

            showProgressbar("");
            new DownloadFile(data.getCheckOutPhotoURL()).execute();
        }
    }

    /**
     * Parses "yyyy/MM/dd HH:mm:ss" as GMT and prints it as a 12-hour time in the device's default
     * zone; for example 18:05:00 GMT on a device at GMT+5:30 prints "11:35 PM". Any parse failure,
     * including empty input, returns an empty string.
     */
    public static String gmtToLocalTime(String timeIn)
    {
        // New formatter instances are made on each call, since SimpleDateFormat is not safe to
        // share between threads.
        SimpleDateFormat timeZoneChange = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        SimpleDateFormat date_format = new SimpleDateFormat("hh:mm a");
        timeZoneChange.setTimeZone(TimeZone.getTimeZone("GMT"));
        try
        {
            Date d2 = timeZoneChange.parse(timeIn);
            return date_format.format(d2);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Parses the same GMT pattern and prints " d MMM, yyyy" with a leading space in the device's
     * zone, so the day can shift: 22:00 GMT on a GMT+3 device shows the next day.
     */
    public static String dateFormatWithGMT(String dateIn)
    {
        SimpleDateFormat timeZoneChange = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        timeZoneChange.setTimeZone(TimeZone.getTimeZone("GMT"));

        SimpleDateFormat date_format = new SimpleDateFormat(" d MMM, yyyy");

        // Null and the literal text "null" return an empty string without attempting a parse.
        if(dateIn!=null && !dateIn.equals("null"))
        {
            try
            {
                Date d2 = timeZoneChange.parse(dateIn);
                return date_format.format(d2);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        return "";
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action bar up button just closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == bigbang.mobapp.supersales.R.id.action_home) {

            // Role 9 opens HomeActivity with "goto" set to "report", roles 5, 6 and 7 with
            // "dashboard", and role 8 with "salesplan"; any other role opens nothing, but the tap
            // is still reported as handled.
            if(session.getRoleID() == 9) {
                startActivity("goto", "report", HomeActivity.class);
            } else if (session.getRoleID() == 5 ||
                    session.getRoleID() == 6 ||
                    session.getRoleID() == 7) {
                startActivity("goto", "dashboard", HomeActivity.class);
            } else if (session.getRoleID() == 8) {
                startActivity("goto", "salesplan", HomeActivity.class);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Downloads one photo on a background thread into the SuperSales folder and, back on the UI
     * thread, dismisses the progress bar and opens the viewer. It is an inner class so it can
     * reach session, getExternalFilesDir, dismiss and startActivity on the activity.
     */
    public class DownloadFile extends AsyncTask<String, Void, String> {
        String urlDownload = "";

        /**
         * The URL comes through the constructor because the click handlers call execute() with no
         * arguments.
         */
        private DownloadFile(String url) {
            this.urlDownload = url;
        }

        @Override
        protected void onPreExecute() {
            Log.v("DOWNLOAD", "Wait for downloading url : " + urlDownload);
        }

        @Override
        protected String doInBackground(String... sUrl) {
            // Uses the stored field, since sUrl is empty when execute() is called without
            // arguments.
            String convert_url = urlDownload;
            try {
                /** Building Parameters */
                List<NameValuePair> params = new ArrayList<NameValuePair>(2);
                params.add(new BasicNameValuePair("UserID", "" + session.getUserID()));
                params.add(new BasicNameValuePair("TokenID", "" + session.getTokenID()));

                URL url = new URL(convert_url);
                Log.w("DOWNLOAD", "URL TO CALL : " + url.toString());

                // Opens a plain GET connection to the photo URL.
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setDoOutput(false);
                connection.connect();
                FileOutputStream fileOutput = null;
                InputStream inputStream = null;
                try {

                String root;

                root = getExternalFilesDir(null).getAbsolutePath();
                // getExternalFilesDir already exists, so mkdir only has to create the single
                // SuperSales level.
                File rootpath = new File(root + "/SuperSales/");

                if (!rootpath.exists()) {
                    rootpath.mkdir();
                }

                // The target file name comes from getFileNameFromUrl, which must agree with the
                // getFilename lookup in the click handlers.
                File f = new File(rootpath, UIUtils.getFileNameFromUrl(new URL(urlDownload)));
                fileOutput = new FileOutputStream(f);

                inputStream = connection.getInputStream();

                // getContentLength returns -1 when the server gives no length, and here the value
                // only appears in the progress log.
                int totalSize = connection.getContentLength();
                int downloadedSize = 0;
                // Copies the stream in 1024-byte chunks until read returns -1 at end of stream; a
                // 3000-byte photo takes writes of 1024, 1024 and 952 bytes.
                byte[] buffer = new byte[1024];
                int bufferLength = 0;

                /**
                 * Read bytes in the loop from inputStream and write them at
                 * fileOutput
                 */
                while ((bufferLength = inputStream.read(buffer)) > 0) {
                    fileOutput.write(buffer, 0, bufferLength);
                    downloadedSize += bufferLength;
                    Log.w("DOWNLOAD", "progress " + downloadedSize
                            + " / " + totalSize);
                }
                /** Closing fileOutput stream. */
                fileOutput.close();
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } finally {
                        try {
                            if (fileOutput != null) {
                                fileOutput.close();
                            }
                        } finally {
                            connection.disconnect();
                        }
                    }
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
            return "done";
        }

        private void publishProgress(int i) {
            Log.v("DOWNLOAD", "PROGRESS ... " + i);
        }

        @Override
        protected void onPostExecute(String w) {
            // Runs on the UI thread, so the progress bar shown by the click handler can be
            // dismissed here.
            dismiss();

            if (w.equals("done")) {
                try {

                    Log.e("", "======== File name: " + UIUtils.getFileNameFromUrl(new URL(urlDownload)));
                    // As in the click handlers, the viewer receives the remote URL rather than the
                    // local file path.
                    Intent intent = new Intent(AttendanceCombineDetailActivity.this, ViewAttendanceSelfie.class);
                    intent.putExtra("URLURI", urlDownload);
                    startActivity(intent);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
