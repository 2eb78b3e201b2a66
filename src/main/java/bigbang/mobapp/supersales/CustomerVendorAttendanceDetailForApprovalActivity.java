/*
 * Shows one customer or vendor check-in/check-out request so a manager can accept or reject it. On
 * creation it reads the transaction, attendance and member ids from the launching intent and, when
 * online, fetches the request details and fills the labels, converting the server date and time
 * and loading the photo. The Accept and Reject taps send the decision, together with the switch
 * state, and close the screen on success. Tapping the photo row opens the full image, downloading
 * it to app storage first when no local copy exists.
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
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import bigbang.mobapp.supersales.results.NotificationData;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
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
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomerVendorAttendanceDetailForApprovalActivity extends BaseActivity {

    @BindView(R.id.tvClientName)
    TextView tvClientName;
    @BindView(R.id.tvDescription)
    TextView tvAddress;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvType)
    TextView tvType;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvTime)
    TextView tvTime;

    @BindView(R.id.toggleBtn)
    Switch toggleBtn;

    @BindView(R.id.rlViewCheckInOutImg)
    RelativeLayout rlViewCheckInOutImg;
    @BindView(R.id.imgCheckInOut)
    ImageView imgCheckInOut;

    /**
     * Starts as an empty instance so its client/vendor id can still be read when the intent
     * carries no "value" extra.
     */
    private NotificationData notificationData = new NotificationData();

    /**
     * Built once in onCreate and reused for every image load on this screen.
     */
    private DisplayImageOptions options;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Start empty so the length and equals checks in the click handler never see null before the
     * details call has filled them.
     */
    private String attendanceType="", checkInImageURL="", checkOutImageURL="";
    private String transactionID;
    private int attendanceID, memberId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_customer_vendor_attendance_detail_for_approval);

        setActionBarDetail(getString(R.string.checkin_out_details));

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(CustomerVendorAttendanceDetailForApprovalActivity.this));

        // Rounded corners with a 150-pixel radius; the profile placeholder covers loading, an
        // empty URL and a failed load, and RGB_565 halves memory per pixel compared with
        // ARGB_8888.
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

        // Missing ids fall back to 0, and transactionID stays null, so the details and approval
        // calls still go out with those values.
        Bundle cc = getIntent().getExtras();
        if (cc != null) {
            transactionID = cc.getString("transactionID");
            attendanceID = cc.getInt("AttendanceID",0);
            memberId = cc.getInt("memberID",0);
            if (cc.containsKey("value")) {
                notificationData = ((NotificationData) cc.getSerializable("value"));
            }
        }

        if (cd.isConnectingToInternet()) {
            viewCustomerVendorLocationAttendanceDetails();
        } else {
            toast("Please check your network connectivity.");
        }
    }

    /**
     * Fills every label from a single details call; the photo URLs and attendance type stored here
     * are what the photo tap handler reads later.
     */
    private void viewCustomerVendorLocationAttendanceDetails() {
        showProgressbar("");
        Call<String> listCall = RetrofitClient.getSalesPro(getApplicationContext()).getCheckInOutDetails(transactionID, attendanceID+"", notificationData.getClientVendorID(), session.getUserID(), session.getCompanyID(), session.getTokenID());
        RetrofitAPICommons.enqueue(listCall, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                dismiss();
                try {
                    // Any parse failure here, including a missing body, lands in the catch below
                    // and leaves the labels as they were.
                    JSONObject jobj = new JSONObject(response.body());
                    String status = jobj.optString("status");
                    if (status.equals("Success")) {
                        JSONObject dataobj = jobj.optJSONObject("data");
                        if (dataobj != null) {
                            attendanceType = "" + dataobj.optString("Type");
                            // Any type other than exactly "CheckOut" is shown as a check-in
                            // request.
                            if (attendanceType.equals("CheckOut")) {
                                tvType.setText(R.string.checkout_request);
                            } else {
                                tvType.setText(R.string.checkin_request);
                            }

                            if (dataobj.optString("Date").length() > 0) {
                                String serverDate = "" + dataobj.optString("Date");
                                serverDate = dateFormatWithGMT(serverDate);
                                tvDate.setText(serverDate);
                            }

                            //convert server time to android app timezone.
                            if (dataobj.optString("Time").length() > 0) {
                                String serverTime = "" + dataobj.optString("Time");
                                tvTime.setText(gmtToLocalTime(serverTime));
                            }

                            tvClientName.setText("" + dataobj.optString("ClientName"));

                            String Address = "" + dataobj.optString("Address");
                            // Address arrives as a JSON string nested inside the data object; if
                            // it does not parse, the address label is left as it was and the user
                            // name and photo steps that follow still run.
                            try {
                                JSONObject jsonAddress = new JSONObject(Address);
                                tvAddress.setText(jsonAddress.optString("AddressLine1") + ",\n" + jsonAddress.optString("AddressLine2") + ",\n" + jsonAddress.optString("City") + ",\n" + jsonAddress.optString("State") + ",\n" + jsonAddress.optString("Country"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            tvUserName.setText("" + db.getUserName(memberId));

                            checkInImageURL = dataobj.optString("checkInPhotoURL");
                            checkOutImageURL = dataobj.optString("checkOutPhotoURL");

                            // A URL of four characters or fewer, such as "" from a missing key or
                            // the literal "null", counts as no photo; the row is hidden only when
                            // both are absent.
                            if(checkInImageURL.length()<=4 && checkOutImageURL.length()<=4){
                                rlViewCheckInOutImg.setVisibility(View.GONE);
                            }else{
                                rlViewCheckInOutImg.setVisibility(View.VISIBLE);
                                // Only the photo matching the request type is shown, so a
                                // check-out request with only a check-in photo keeps the row
                                // visible but shows no image.
                                if(attendanceType.equals("CheckOut")){
                                    if (checkOutImageURL.length() > 4) {
                                        imageLoader.displayImage("" + checkOutImageURL, imgCheckInOut, options);
                                    }
                                }else{
                                    if (checkInImageURL.length() > 4) {
                                        imageLoader.displayImage("" + checkInImageURL, imgCheckInOut, options);
                                    }
                                }
                            }

                        }
                    } else if (status.equalsIgnoreCase("Invalid Token")) {
                        // The server signals an expired session with this status, so the user is
                        // logged out rather than shown an error.
                        session.logoutUser();
                    } else {
                        toast("" + jobj.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("Update Attendance Detai", ">>" + t);
                dismiss();
                longToast(getString(R.string.connection_timeout));
            }
        });
    }

    @OnClick(R.id.txtAccept)
    public void Accept(View v){
        approveAttendance(true);
    }

    @OnClick(R.id.txtReject)
    public void Reject(View v){
        approveAttendance(false);
    }

    /**
     * Sends the decision as the text "true" or "false" along with the switch state, also as text,
     * meaning the change applies immediately.
     */
    private void approveAttendance(Boolean approve) {
        showProgressbar("");
        String Immediatly = toggleBtn.isChecked() ? "true" : "false";
        Call<SuccessResult> listCall = RetrofitClient.getSalesProLongTask(getApplicationContext()).approveAttendance(memberId, attendanceID, "" + approve, Immediatly, notificationData.getClientVendorID(), session.getUserID(), transactionID, session.getCompanyID(), session.getTokenID(), session.getUserID());
        RetrofitAPICommonsLongTask.enqueue(listCall, new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                SuccessResult value = response.body();
                // An empty body closes the dialog and shows the connection error.
                if (value == null) {
                    dismiss();
                    longToast(getString(R.string.connection_timeout));
                    return;
                }
                if (value.getStatus().equalsIgnoreCase("Success")) {
                    toast("" + value.getMessage());
                    // Broadcast so that other listening screens can react before this one closes.
                    Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("some_msg", "I will be sent!");
                    sendBroadcast(intent);
                    finish();
                } else if (value.getStatus().equalsIgnoreCase("Invalid Token")) {
                    session.logoutUser();
                } else {
                    toast("" + value.getMessage());
                }
                // Runs after finish() on success, so the dialog is closed on every branch.
                dismiss();
            }

            @Override
            public void onFailure(Call<SuccessResult> call, Throwable t) {
                dismiss();
                longToast(getString(R.string.connection_timeout));
            }
        });
    }

    /**
     * Only the types "CheckIn" and "CheckOut" are handled; any other type, or a URL of four
     * characters or fewer, makes the tap do nothing.
     */
    @OnClick(R.id.rlViewCheckInOutImg)
    void viewCheckInOutImage() {
        if(attendanceType.equals("CheckIn")){
            if (checkInImageURL.length() > 4) {
                File ff = new File(checkInImageURL);
                String extension = ff.getName().substring(ff.getName().lastIndexOf(".") + 1);

                String path = getExternalFilesDir(null).getAbsolutePath();
                // The local copy lives under SuperSales in the app's external files directory;
                // when it is present the viewer opens at once, otherwise the download task opens
                // it when done.
                File imgFile = new File(path + "/SuperSales/" + UIUtils.getFilename(ff.getName()));
                if (imgFile.exists()) {
                    Intent i = new Intent(CustomerVendorAttendanceDetailForApprovalActivity.this, ViewAttendanceSelfie.class);
                    i.putExtra("URLURI", checkInImageURL);
                    startActivity(i);
                } else {
                    showProgressbar("");
                    DownloadFile mWebTask = new DownloadFile(checkInImageURL);
                    mWebTask.execute();
                }
            }
        }else if(attendanceType.equals("CheckOut")){
            if (checkOutImageURL.length() > 4) {
                File ff = new File(checkOutImageURL);
                String extension = ff.getName().substring(ff.getName().lastIndexOf(".") + 1);

                String path = getExternalFilesDir(null).getAbsolutePath();
                File imgFile = new File(path + "/SuperSales/" + UIUtils.getFilename(ff.getName()));
                if (imgFile.exists()) {
                    Intent i = new Intent(CustomerVendorAttendanceDetailForApprovalActivity.this, ViewAttendanceSelfie.class);
                    i.putExtra("URLURI", checkOutImageURL);
                    startActivity(i);
                } else {
                    showProgressbar("");
                    DownloadFile mWebTask = new DownloadFile(checkOutImageURL);
                    mWebTask.execute();
                }
            }
        }

    }

    /**
     * Streams one photo URL into the SuperSales folder on a background thread, then opens the
     * viewer on the UI thread.
     */
    public class DownloadFile extends AsyncTask<String, Void, String> {
        String urldisplay;

        public DownloadFile(String url) {
            this.urldisplay = url;
        }

        @Override
        protected void onPreExecute() {
            Log.v("DOWNLOAD", "Wait for downloading url : " + urldisplay);
        }

        @Override
        protected String doInBackground(String... f_url) {
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("UserID", session.getUserID() + ""));
                nameValuePairs.add(new BasicNameValuePair("TokenID", session.getTokenID() + ""));

                // Get the file
                URL url = new URL(urldisplay);
                Log.w("DOWNLOAD", "URL TO CALL : " + url.toString());
                // A plain GET with no credentials attached; the user and token pairs built above
                // are never added to the request.
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setDoOutput(false);
                connection.connect();

                File storageDir = new File(getExternalFilesDir(null).getAbsolutePath() + "/SuperSales/");
                if (!storageDir.exists()) {
                    // mkdir creates only the last level, which works because getExternalFilesDir
                    // already exists.
                    storageDir.mkdir();
                }
                URL downurl = new URL(urldisplay);
                File outputFile = new File(storageDir, UIUtils.getFileNameFromUrl(downurl));
                FileOutputStream fileOutput = null;
                InputStream inputStream = null;
                try {
                    fileOutput = new FileOutputStream(outputFile);
                    inputStream = connection.getInputStream();

                    // Returns -1 when the server gives no length, which only affects the log line
                    // below.
                    int totalSize = connection.getContentLength();
                    byte[] buffer = new byte[1024];
                    int bufferLength = 0;
                    int downloadedSize = 0;

                    // Copies in 1 KB chunks until read returns -1 at end of stream; the streams
                    // and connection are closed on every path.
                    while ((bufferLength = inputStream.read(buffer)) > 0) {
                        fileOutput.write(buffer, 0, bufferLength);
                        downloadedSize += bufferLength;
                        Log.w("DOWNLOAD", "progress " + downloadedSize + " / " + totalSize);
                    }
                } finally {
                    if (fileOutput != null) {
                        fileOutput.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    connection.disconnect();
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
            // Every outcome, including a caught failure, returns "done", so onPostExecute always
            // opens the viewer.
            return "done";
        }

        /**
         * Only logs its argument; nothing in this task calls it.
         */
        private void publishProgress(int i) {
            int progress;
            progress = i;
            Log.v("DOWNLOAD", "PROGRESS ... " + progress);
        }

        @Override
        protected void onPostExecute(String path) {
            // Closes the dialog shown before execute() was called.
            dismiss();
            if (path.equals("done")) {
                try {
                    Log.e("", "======== File name: " + UIUtils.getFileNameFromUrl(new URL(urldisplay)));
                    Intent i = new Intent(CustomerVendorAttendanceDetailForApprovalActivity.this, ViewAttendanceSelfie.class);
                    i.putExtra("URLURI", urldisplay);
                    startActivity(i);

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Parses server text such as "yyyy/MM/dd HH:mm:ss" in the device's zone and reformats it as
     * day, short month and year with a leading space; null, the text "null" or unparseable input
     * gives "".
     */
    static String dateFormatWithGMT(String start) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        SimpleDateFormat fmtOut = new SimpleDateFormat(" d MMM, yyyy");
        try {
            if (start != null && !start.equals("null")) {
                Date date = fmt.parse(start);
                return fmtOut.format(date);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads the timestamp as GMT and prints only the time in the device zone, so "... 14:30:00"
     * becomes "08:00 PM" on a GMT+5:30 device; a parse failure returns "".
     */
    public static String gmtToLocalTime(String serverDateString) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a");
        inputFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = "";
        try {
            date = outputFormat.format(inputFormat.parse(serverDateString));
            return date;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        // Role 0 gets no home shortcut.
        if (session.getRoleID() == 0) {
            menu.removeItem(R.id.action_home);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home sends role 9 to reports, roles 5 to 7 to the dashboard and role 8 to the sales
        // plan; other roles consume the tap without navigating.
        switch (item.getItemId()) {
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
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
