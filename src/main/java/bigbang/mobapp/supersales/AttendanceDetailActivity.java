/*
 * Shows one attendance record passed in the launching Intent: user name and photo, the day,
 * check-in and check-out times converted from GMT to local clock time, a label for each check
 * kind, addresses, and thumbnails of the check-in and check-out photos. onCreate reads the record
 * into the data field and calls Init, which fills every view. The two click handlers then reuse
 * data to open a photo in ViewAttendanceSelfie, first downloading it through the DownloadFile task
 * into the app's external files folder when no local copy exists. The static helpers
 * gmtToLocalTime and dateFormatWithGMT do all time parsing and return an empty string on failure,
 * which Init uses to blank an address and label whose time could not be shown.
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

/**
 * Uses the activity_attendance_combine_detail layout and hides its linarBtn row and title, so the
 * screen only displays a record.
 */
public class AttendanceDetailActivity extends BaseActivity {

    @BindView(R.id.tvInAddress)
    TextView tvInAddress;

    @BindView(R.id.tvOutAddress)
    TextView tvOutAddress;

    @BindView(R.id.tvDate)
    TextView tvDate;

    @BindView(R.id.tvInTime)
    TextView tvInTime;

    @BindView(R.id.tvOutTime)
    TextView tvOutTime;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvUserName)
    TextView tvUserName;

    @BindView(R.id.imgWhite)
    ImageView imgWhite;

    @BindView(R.id.imgLogo)
    ImageView imgLogo;

    @BindView(R.id.tvContactImg)
    TextView tvContactImg;

    @BindView(R.id.tvInTimeTitle)
    TextView tvInTimeTitle;

    @BindView(R.id.tvOutTimeTitle)
    TextView tvOutTimeTitle;

    @BindView(R.id.llViewImage)
    LinearLayout llViewImage;

    @BindView(R.id.rlViewCheckInImg)
    RelativeLayout rlViewCheckInImg;

    @BindView(R.id.imgCheckIn)
    ImageView imgCheckIn;

    @BindView(R.id.rlViewCheckOutImg)
    RelativeLayout rlViewCheckOutImg;

    @BindView(R.id.imgCheckOut)
    ImageView imgCheckOut;

    @BindView(R.id.linarBtn)
    LinearLayout linarBtn;

    /**
     * Set once in onCreate from the "data" extra and read by Init and both photo handlers; it is
     * never null-checked, so the Intent must carry it.
     */
    private AttendanceHistoryData data;

    @BindView(R.id.tvCheckInType)
    TextView tvCheckInType;

    @BindView(R.id.tvCheckOutType)
    TextView tvCheckOutType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_combine_detail);

        setActionBarDetail("Attendance Details");

        data = (AttendanceHistoryData) getIntent().getSerializableExtra("data");

        // Both type views stay hidden on this screen; the check kind is shown instead through
        // tvInTimeTitle and tvOutTimeTitle.
        tvCheckOutType.setVisibility(View.GONE);
        tvCheckInType.setVisibility(View.GONE);

        Init();
    }

    /**
     * Fills views in a set order: header, date, type labels, times, photos, addresses, then a
     * final pass that blanks the address and label of a side whose time text came out empty; that
     * last pass relies on the times being set before it.
     */
    private void Init()
    {
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        // One options object serves the profile picture and both photo thumbnails: the profile
        // icon stands in while loading, for an empty URI and on failure, the previous image is
        // cleared before each load, and results are cached in memory and on disk as RGB_565
        // bitmaps with corners rounded at a radius of 150.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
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

        linarBtn.setVisibility(View.GONE);
        tvTitle.setVisibility(View.GONE);

        tvUserName.setText(data.getUser().getFirstname()+" "+data.getUser().getLastname());
        imageLoader.displayImage("" + data.getUser().getUserImagePath(), imgLogo, options);

        // A path of four characters or fewer counts as no photo, so tvContactImg is shown in its
        // place; the same length test decides below whether a check-in or check-out photo exists.
        if(data.getUser().getUserImagePath().length() > 4)
        {
            tvContactImg.setVisibility(View.GONE);
        }
        else {
            tvContactImg.setVisibility(View.VISIBLE);
        }

        // The date line keeps its layout default when the attendance date is empty.
        if(data.getAttendanceDate().length() > 0)
        {
            String dateFrom = dateFormatWithGMT("" + data.getAttendanceDate());
            tvDate.setText(dateFrom);
        }

        Integer attendanceCheckInType = data.getCheckInAttendanceType();
        Integer attendanceCheckOutType = data.getCheckOutAttendanceType();

        //region Check In Type
        String strCheckInType = "";

        // The check-in label is picked from the type code, with names as in the inline comments;
        // any code not listed, such as 5 or 6, hides the label but keeps its space. Type 0 gets
        // "Auto CheckIn" only when a check-in time or time-in is present, so type 0 with an empty
        // check-in time and null time-in leaves the label invisible.
        if(attendanceCheckInType == 0)
        {
            if((data.getCheckInTime() != null && data.getCheckInTime().length() > 0) || (data.getTimeIn() != null && data.getTimeIn().length() > 0))
            {
                strCheckInType = "Auto CheckIn";
                tvInTimeTitle.setText(strCheckInType);
            }
            else {
                tvInTimeTitle.setVisibility(View.INVISIBLE);
            }
        }
        else if (attendanceCheckInType == 1)  //Office
        {
            strCheckInType = "Office CheckIn";
            tvInTimeTitle.setText(strCheckInType);
        }
        else if (attendanceCheckInType == 2) //Customer
        {
            strCheckInType = "Customer CheckIn";
            tvInTimeTitle.setText(strCheckInType);
        }
        else if (attendanceCheckInType == 3) //Vendor
        {
            strCheckInType = "Vendor CheckIn";
            tvInTimeTitle.setText(strCheckInType);
        }
        else if (attendanceCheckInType == 4) //Travel Local
        {
            strCheckInType = "Travel Local CheckIn";
            tvInTimeTitle.setText(strCheckInType);
        }
        else if (attendanceCheckInType == 7) //Travel Upcountry
        {
            strCheckInType = "Travel Upcountry CheckIn";
            tvInTimeTitle.setText(strCheckInType);
        }
        else if(attendanceCheckInType == 8) //Home
        {
            strCheckInType = "Home CheckIn";
            tvInTimeTitle.setText(strCheckInType);
        }
        else
        {
            tvInTimeTitle.setVisibility(View.INVISIBLE);
        }

        //endregion

        //region Check Out Type
        String strCheckOutType = "";

        // Same mapping for check-out, keyed on the check-out type and on the check-out time or
        // time-out.
        if(attendanceCheckOutType == 0)
        {
            if((data.getCheckOutTime() != null && data.getCheckOutTime().length() > 0) || (data.getTimeOut() != null && data.getTimeOut().length() > 0))
            {
                strCheckOutType = "Auto CheckOut";
                tvOutTimeTitle.setText(strCheckOutType);
            }
            else {
                tvOutTimeTitle.setVisibility(View.INVISIBLE);
            }
        }
        else if (attendanceCheckOutType == 1)  //Office
        {
            strCheckOutType = "Office CheckOut";
            tvOutTimeTitle.setText(strCheckOutType);
        }
        else if (attendanceCheckOutType == 2) //Customer
        {
            strCheckOutType = "Customer CheckOut";
            tvOutTimeTitle.setText(strCheckOutType);
        }
        else if (attendanceCheckOutType == 3) //Vendor
        {
            strCheckOutType = "Vendor CheckOut";
            tvOutTimeTitle.setText(strCheckOutType);
        }
        else if (attendanceCheckOutType == 4) //Travel Local
        {
            strCheckOutType = "Travel Local CheckOut";
            tvOutTimeTitle.setText(strCheckOutType);
        }
        else if (attendanceCheckOutType == 7) //Travel Upcountry
        {
            strCheckOutType = "Travel Upcountry CheckOut";
            tvOutTimeTitle.setText(strCheckOutType);
        }
        else if(attendanceCheckOutType == 8) //Home
        {
            strCheckOutType = "Home CheckOut";
            tvOutTimeTitle.setText(strCheckOutType);
        }
        else
        {
            tvOutTimeTitle.setVisibility(View.INVISIBLE);
        }
        //endregion

        if(data.getTimeIn() != null && data.getTimeIn().length() > 0)
        {
            // Time-in wins over updated time-in, which wins over check-in time. The last branch
            // runs even when check-in time is null; then ""+null gives "null", the parse fails and
            // the field shows empty text.
            tvInTime.setText(""+gmtToLocalTime(""+data.getTimeIn()));
            tvInTime.setTextColor(getResources().getColor(R.color.black));
        }
        else if (data.getUpdatedTimeIn() != null && data.getUpdatedTimeIn().length() > 0)
        {
            tvInTime.setText(""+gmtToLocalTime(""+data.getUpdatedTimeIn()));
            tvInTime.setTextColor(getResources().getColor(R.color.black));
        }
        else {
            tvInTime.setText(""+gmtToLocalTime(""+data.getCheckInTime()));
            tvInTime.setTextColor(getResources().getColor(R.color.black));
        }

        // Same priority for the out time: time-out, then updated time-out, then check-out time.
        if(data.getTimeOut() != null && data.getTimeOut().length() > 0)
        {
            tvOutTime.setText(""+gmtToLocalTime(""+data.getTimeOut()));
            tvOutTime.setTextColor(getResources().getColor(R.color.black));
        }
        else if (data.getUpdatedTimeOut() != null && data.getUpdatedTimeOut().length() > 0) {
            tvOutTime.setText(""+gmtToLocalTime(""+data.getUpdatedTimeOut()));
            tvOutTime.setTextColor(getResources().getColor(R.color.black));
        }
        else
        {
            tvOutTime.setText(""+gmtToLocalTime(""+data.getCheckOutTime()));
            tvOutTime.setTextColor(getResources().getColor(R.color.black));
        }

        // The photo row is removed only when neither URL is longer than four characters; when just
        // one exists, the other tile is made INVISIBLE rather than GONE so the present tile keeps
        // its position.
        if (data.getCheckInPhotoURL().length() <= 4 && data.getCheckOutPhotoURL().length() <= 4)
        {  //Not exists
            llViewImage.setVisibility(View.GONE);
        } else {

            llViewImage.setVisibility(View.VISIBLE);

            if(data.getCheckInPhotoURL().length() > 4) {
                rlViewCheckInImg.setVisibility(View.VISIBLE);
                imageLoader.displayImage("" + data.getCheckInPhotoURL(), imgCheckIn, options);
            }
            else {
                rlViewCheckInImg.setVisibility(View.INVISIBLE);
            }


            if(data.getCheckOutPhotoURL().length() > 4) {
                rlViewCheckOutImg.setVisibility(View.VISIBLE);
                imageLoader.displayImage("" + data.getCheckOutPhotoURL(), imgCheckOut, options);
            }
            else {
                rlViewCheckOutImg.setVisibility(View.INVISIBLE);
            }

        }

        // For check-in types 1 and 4 the address is set as labelled text. For every other type the
        // client name and address are appended, and only when a check-in time was shown.
        if((data.getCheckInAttendanceType()) == 1 || (data.getCheckInAttendanceType()) == 4)
        {
            if(data.getCheckInAddress().length() > 0)
            {
                tvInAddress.setText("CheckIn Add: " + "\n" + data.getCheckInAddress());
            }
        }
        else
        {
            if (tvInTime.getText().length() > 0) {
                if (data.getClientName().length() > 0) {
                    // The newline-space-newline gap separates the client name from the address
                    // line that follows.
                    tvInAddress.append(data.getClientName() + "\n" + " " + "\n");
                }

                if (data.getCheckInAddress().length() > 0) {
                    tvInAddress.append("CheckIn Add: " + "\n" + data.getCheckInAddress());
                }
            }
        }

        // Check-out follows the check-in rule, using the check-out client name and address.
        if((data.getCheckOutAttendanceType()) == 1 || (data.getCheckOutAttendanceType()) == 4)
        {
            if(data.getCheckOutAddress().length() > 0)
            {
                tvOutAddress.setText("CheckOut Add: " + "\n" + data.getCheckOutAddress());
            }
        }
        else
        {
            if (tvOutTime.getText().length() > 0) {
                if (data.getCheckOutClientName().length() > 0) {
                    tvOutAddress.append(data.getCheckOutClientName() + "\n" + " " + "\n");
                }

                if (data.getCheckOutAddress().length() > 0) {
                    tvOutAddress.append("CheckOut Add: " + "\n" + data.getCheckOutAddress());
                }
            }
        }

        // An empty out time means no check-out could be shown, so its address and label are
        // blanked even if set above. For example, a null check-out time with no time-out or
        // updated time-out gives "", which clears both.
        if (tvOutTime.getText().toString().length() == 0) {
            tvOutAddress.setText("");
            tvOutTimeTitle.setText("");
        }


        if(tvInTime.getText().toString().length() == 0) {
            tvInAddress.setText("");
            tvInTimeTitle.setText("");
        }

    }

    /**
     * Opens the check-in photo. The local-copy check and the download both start from the same
     * URL, and the viewer always receives that URL under "URLURI", never a local path.
     */
    @OnClick(R.id.rlViewCheckInImg)
    void viewCheckInImage() {
        // The URL is wrapped in a File only to take the part after the last slash as the name.
        File file = new File(data.getCheckInPhotoURL());
        String fileName = file.getName();
        String fileExtension = file.getName().substring(fileName.lastIndexOf(".") + 1);  //without dot

        String filePath = getExternalFilesDir(null).getAbsolutePath();

        // Looks in the SuperSales folder of the app's external files directory under the name from
        // UIUtils.getFilename, while DownloadFile saves under UIUtils.getFileNameFromUrl; both
        // must yield the same name for a downloaded photo to be found on the next tap.
        boolean exists = (new File(filePath + "/SuperSales/" + UIUtils.getFilename(file.getName()))).exists();

        if (exists) {
            Intent intent = new Intent(AttendanceDetailActivity.this, ViewAttendanceSelfie.class);
            intent.putExtra("URLURI", data.getCheckInPhotoURL());
            startActivity(intent);
        } else {
            // The progress indicator started here is closed in DownloadFile.onPostExecute.
            showProgressbar("");
            new DownloadFile(data.getCheckInPhotoURL()).execute();
        }
    }

    /**
     * Same flow as viewCheckInImage, for the check-out photo URL.
     */
    @OnClick(R.id.rlViewCheckOutImg)
    void viewCheckOutImage() {
        File file = new File(data.getCheckOutPhotoURL());
        String fileName = file.getName();
        String fileExtension = file.getName().substring(fileName.lastIndexOf(".") + 1);  //without dot

        String filePath = getExternalFilesDir(null).getAbsolutePath();

        boolean exists = (new File(filePath + "/SuperSales/" + UIUtils.getFilename(file.getName()))).exists();

        if (exists) {
            Intent intent = new Intent(AttendanceDetailActivity.this, ViewAttendanceSelfie.class);
            intent.putExtra("URLURI", data.getCheckOutPhotoURL());
            startActivity(intent);
        } else {
            showProgressbar("");
            new DownloadFile(data.getCheckOutPhotoURL()).execute();
        }
    }

    /**
     * Downloads one URL into the SuperSales folder on a background thread, then opens
     * ViewAttendanceSelfie on the main thread. The URL comes through the constructor, so execute()
     * is called without arguments.
     */
    public class DownloadFile extends AsyncTask<String, Void, String> {

        String urlDownload;

        public DownloadFile(String urlDownload) {
            this.urlDownload = urlDownload;
        }

        @Override
        protected void onPreExecute() {
            Log.v("DOWNLOAD", "Wait for downloading url : " + urlDownload);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("UserID", "" + session.getUserID()));
                nameValuePairs.add(new BasicNameValuePair("TokenID", "" + session.getTokenID()));

                URL url = new URL(urlDownload);
                Log.w("DOWNLOAD", "URL TO CALL : " + url.toString());

                // A plain GET on the given URL; the response body is read only after the output
                // file has been opened.
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                connection.setRequestMethod("GET");

                connection.setDoOutput(false);
                connection.connect();

                // mkdir creates only the SuperSales level, inside the directory that
                // getExternalFilesDir returns.
                File outputRoot = getExternalFilesDir(null);
                File outputRootUri = new File(outputRoot.getAbsolutePath() + "/SuperSales/");
                if (!outputRootUri.exists()) {
                    outputRootUri.mkdir();
                }

                File outputFile = new File(outputRootUri, UIUtils.getFileNameFromUrl(new URL(urlDownload)));

                FileOutputStream fos = null;
                InputStream is = null;
                boolean complete = false;

                try {
                    fos = new FileOutputStream(outputFile);
                    is = connection.getInputStream();

                    // Used only in the progress log; HttpURLConnection reports -1 when the server
                    // sends no length, so the log can read "progress 2048 / -1".
                    int totalSize = connection.getContentLength();

                    byte[] buffer = new byte[1024];
                    int len1 = 0;
                    int total = 0;


                    // read returns -1 at end of stream, which ends the loop. Each pass writes exactly
                    // the len1 bytes just read, at most 1024, so a 2500-byte body takes at least three
                    // passes.
                    while ((len1 = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, len1);
                        total += len1; //total = total + len1
                        Log.w("DOWNLOAD", "progress " + total + " / " + totalSize);
                    }

                    fos.close();
                    complete = true;
                } finally {
                    if (fos != null) {
                        fos.close();
                    }
                    if (!complete) {
                        outputFile.delete();
                    }
                    if (is != null) {
                        is.close();
                    }
                    connection.disconnect();
                }

                return "done";

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The viewer loads the photo from its URL, not from this file, so it still opens.
            return "done";
        }

        private void publishProgress(int progress) {

            Log.v("DOWNLOAD", "PROGRESS ... " + progress);
        }

        /**
         * dismiss() runs first, so the progress indicator closes whatever the status.
         */
        @Override
        protected void onPostExecute(String status) {
            dismiss();
            if (status.equals("done")) {

                try {
                    Log.e("", "======== File name: " + UIUtils.getFileNameFromUrl(new URL(urlDownload)));
                    Intent intent = new Intent(AttendanceDetailActivity.this, ViewAttendanceSelfie.class);
                    intent.putExtra("URLURI", urlDownload);
                    startActivity(intent);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Parses a yyyy/MM/dd HH:mm:ss string as GMT and prints it as a 12-hour clock time in the
     * device's default zone. For example, 08:30:00 GMT becomes 02:00 PM on a device at GMT+5:30.
     * Any parse failure, including the text "null", returns an empty string, which Init relies on.
     */
    public static String gmtToLocalTime(String time) {
        final SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        final SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a");
        inputFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            final Date date = inputFormat.parse(time);
            final String timestampnew = outputFormat.format(date);
            return timestampnew;
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Parses the same GMT format and prints day, short month and year in the device's zone, with a
     * leading space from the pattern. Because the zone shifts the instant, a late-evening GMT time
     * can print as the next day east of GMT. Null and the text "null" skip parsing and return "".
     */
    public static String dateFormatWithGMT(String time) {
        final SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        inputFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        final SimpleDateFormat outputFormat = new SimpleDateFormat(" d MMM, yyyy");
        try {
            if (time != null && !time.equals("null")) {
                final Date date = inputFormat.parse(time);
                final String timestampnew = outputFormat.format(date);
                return timestampnew;
            }
        } catch (final Exception e) {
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
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        switch (id)
        {
            // The action-bar up arrow closes this screen.
            case android.R.id.home:
                finish();
                return true;

            case R.id.action_home:
                // The home action calls startActivity with "goto" and a value chosen by role:
                // "report" for role 9, "dashboard" for 5, 6 and 7, "salesplan" for 8. Any other
                // role starts nothing, yet the event is still reported as handled.
                if(session.getRoleID() == 9)
                {
                    startActivity("goto","report", HomeActivity.class);
                }
                else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7)
                {
                    startActivity("goto","dashboard", HomeActivity.class);
                }
                else if(session.getRoleID() == 8)
                {
                    startActivity("goto","salesplan", HomeActivity.class);
                }

                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
