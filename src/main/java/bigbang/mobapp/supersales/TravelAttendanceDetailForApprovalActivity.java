/*
 * Shows one travel check-in or check-out request to an approver and lets them accept or reject it.
 * onCreate reads the transaction, attendance and member IDs from the launching intent.
 * viewTravelAttendanceDetails then fetches the record and fills the type, travel type, date, time,
 * address, user name and photo views. It also stores the type and photo URLs in fields that
 * viewCheckInOutImage reads later: that method opens the photo viewer directly when a copy already
 * sits in the app's SuperSales folder, and otherwise downloads the photo first with DownloadFile.
 * The Accept and Reject buttons send the decision with the same IDs and, on success, broadcast and
 * close the screen.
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
import java.util.List;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TravelAttendanceDetailForApprovalActivity extends BaseActivity {

    @BindView(R.id.tvUserName)
    TextView tvUserName;

    @BindView(R.id.tvDate)
    TextView tvDate;


    @BindView(R.id.tvTime)
    TextView tvTime;

    @BindView(R.id.tvTitle)
    TextView tvType;


    @BindView(R.id.tvAddress)
    TextView tvAddress;


    @BindView(R.id.imgCheckInOut)
    ImageView imgCheckInOut;

    @BindView(R.id.rlViewCheckInOutImg)
    RelativeLayout rlViewCheckInOutImg;

    /**
     * Both IDs fall back to 0 when the launching intent leaves them out, and they are sent as they
     * are in both the detail request and the approval request.
     */
    int attendanceID, memberId;

    String transactionID;
    @BindView(R.id.tvTravelType)
    TextView tvTravelType;


    /**
     * Replaced by the serialized "value" extra when that key is present; otherwise it stays a
     * freshly built instance.
     */
    NotificationData notificationData = new NotificationData();

    /**
     * These start as empty strings so viewCheckInOutImage matches no branch and does nothing if it
     * is tapped before the detail response has filled them.
     */
    String attendanceType = "", checkInImageURL = "", checkOutImageURL = "", travelType = "";

    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_detail_for_approval);
        setActionBarDetail("CheckIn-Out Details");
        imageLoader = ImageLoader.getInstance();
        // The loader must be initialized before displayImage is called in the detail response
        // handler.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // Photos are drawn with a corner radius of 150 px, and the profile icon stands in while
        // loading, for an empty URI and on failure. RGB_565 stores 16 bits per pixel instead of
        // the 32 of ARGB_8888, halving bitmap memory.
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
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            transactionID = extras.getString("transactionID");
            attendanceID = extras.getInt("AttendanceID", 0);
            memberId = extras.getInt("memberID", 0);
            if (extras.containsKey("value")) {

                notificationData = (NotificationData) extras.getSerializable("value");
            }
        }


        if (cd.isConnectingToInternet()) {
            viewTravelAttendanceDetails();
        } else {
            toast("Please check your network connectivity.");
        }


    }


    private void viewTravelAttendanceDetails() {
        showProgressbar("");
        // The attendance ID is sent as text by appending it to an empty string, so 42 becomes
        // "42".
        Call<String> getRequest = RetrofitClient.getSalesPro(getApplicationContext())
                .getTravelCheckInOutDetails(transactionID, attendanceID + "", session.getUserID(), session.getCompanyID(), session.getTokenID());

        RetrofitAPICommons.enqueue(getRequest, new Callback<String>() {


            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The progress indicator is dismissed before parsing so it closes on every branch,
                // including when parsing throws.
                dismiss();
                JSONObject jsonObject;
                try {
                    JSONObject jsonObjectMain = new JSONObject(response.body());
                    String status = jsonObjectMain.optString("status");
                    // "Success" is compared case-sensitively here, while "Invalid Token" below is
                    // compared ignoring case.
                    if (status.equals("Success")) {


                        jsonObject = jsonObjectMain.optJSONObject("data");
                        if (jsonObject != null) {

                            attendanceType = "" + jsonObject.optString("Type");
                            // Any Type other than exactly "CheckOut", including a missing one, is
                            // shown as a check-in request.
                            if (attendanceType.equals("CheckOut")) {
                                tvType.setText("CheckOut Request");
                            } else {
                                tvType.setText("CheckIn Request");
                            }
                            travelType = "" + jsonObject.optString("TravelType");
                            // The travel type replaces the layout's text only when it is
                            // non-empty.
                            if (travelType.length() > 0)
                                tvTravelType.setText(travelType);


                            if (jsonObject.optString("Date").length() > 0) {
                                String date = dateFormatWithGMT("" + jsonObject.optString("Date"));
                                tvDate.setText(date);

                            }


                            if (jsonObject.optString("Time").length() > 0) {
                                tvTime.setText("" + gmtToLocalTime("" + jsonObject.optString("Time")));
                            }
                            // The address field holds a nested JSON object
                            String address = "" + jsonObject.optString("Address");
                            // If Address is not valid JSON, this throws into the catch below, so
                            // the address, user name and photo views are left as they were.
                            JSONObject jsonAddress = new JSONObject(address);
                            tvAddress.setText("" + jsonAddress.optString("TravelAddress"));
                            tvUserName.setText("" + db.getUserName(memberId));


                            checkInImageURL = jsonObject.optString("checkInPhotoURL");
                            checkOutImageURL = jsonObject.optString("checkOutPhotoURL");

                            // A URL counts only when it is longer than 4 characters, so an empty
                            // value or the text "null" is ignored. The panel is shown if either
                            // URL counts, but the image follows the request type: for a CheckOut
                            // request that has only a check-in URL, the panel appears and no image
                            // is loaded into it.
                            if (checkInImageURL.length() > 4 || checkOutImageURL.length() > 4) {
                                rlViewCheckInOutImg.setVisibility(View.VISIBLE);


                                if (attendanceType.equals("CheckOut")) {

                                    if (checkOutImageURL.length() > 4)
                                        imageLoader.displayImage("" + checkOutImageURL, imgCheckInOut, options);

                                } else {
                                    if (checkInImageURL.length() > 4)
                                        imageLoader.displayImage("" + checkInImageURL, imgCheckInOut, options);

                                }


                            } else {
                                rlViewCheckInOutImg.setVisibility(View.GONE);

                            }
                        }

                    } else if (status.equalsIgnoreCase("Invalid Token")) {
                        // An expired or rejected token ends the session instead of showing the
                        // server message.
                        session.logoutUser();
                    } else {
                        toast("" + jsonObjectMain.optString("message"));
                    }
                } catch (Exception e) {
                    // Any other failure is only logged, leaving whatever fields were already set.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("Update Attendance Detai", ">>" + t);
                dismiss();
                longToast("Connection Timeout, Please try again");
            }
        });

    }

    /**
     * Parses "yyyy/MM/dd HH:mm:ss" in the device's default time zone, since none is set here, and
     * reformats the value as day, short month and year with a leading space. Null, the text "null"
     * and unparseable input all yield an empty string.
     */
    static String dateFormatWithGMT(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

        SimpleDateFormat sdfTo = new SimpleDateFormat(" d MMM, yyyy");

        try {
            if (time != null && !time.equals("null"))
                return sdfTo.format(sdf.parse(time));
            else return "";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    @OnClick(R.id.btnAccept)
    public void Accept(View v) {
        approveAttendance(true);
    }

    @OnClick(R.id.btnReject)
    public void Reject(View v) {

        approveAttendance(false);
    }

    private void approveAttendance(Boolean isApproved) {

        showProgressbar("");
        // The decision and the fixed false flag are sent as the strings "true" or "false" through
        // concatenation, and the session user ID is passed in two positions.
        Call<SuccessResult> callRetrofit = RetrofitClient.getSalesProLongTask(getApplicationContext())
                .approveAttendance(memberId, attendanceID, isApproved + "", false + "", 0, session.getUserID(), transactionID, session.getCompanyID(), session.getTokenID(), session.getUserID());

        RetrofitAPICommonsLongTask.enqueue(callRetrofit, new Callback<SuccessResult>() {

            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                SuccessResult successResult = response.body();
                if (successResult == null) {
                    dismiss();
                    longToast("Connection Timeout, Please try again");
                    return;
                }
                // On success the broadcast is sent before finish, and the screen closes only on
                // this branch; on token or other failures it stays open.
                if (successResult.getStatus().equalsIgnoreCase("Success")) {
                    toast("" + successResult.getMessage());

                    Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("some_msg", "I will be sent!");
                    sendBroadcast(intent);

                    finish();
                } else if (successResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                    session.logoutUser();
                } else {
                    toast("" + successResult.getMessage());
                }
                // Dismissed last, after the screen may already be finishing.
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
     * The parser reads the time in GMT, while the formatter uses the device's zone, so the clock
     * time shifts. For example, a time part of 14:30:00 shown at GMT+05:30 becomes "08:00 PM".
     * Unparseable input yields an empty string.
     */
    public static String gmtToLocalTime(String time) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

        SimpleDateFormat sdfTo = new SimpleDateFormat("hh:mm a");

        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {

            return sdfTo.format(sdf.parse(time));


        } catch (Exception e) {
            e.printStackTrace();
        }


        return "";


    }

    @OnClick(R.id.rlViewCheckInOutImg)
    void viewCheckInOutImage() {

        // Only the exact types "CheckIn" and "CheckOut" open a photo; any other type makes the tap
        // do nothing.
        if (attendanceType.equals("CheckIn")) {

            if (checkInImageURL.length() > 4) {

                File file = new File(checkInImageURL);
                String extentsion = file.getName().substring(file.getName().lastIndexOf(".") + 1);

                String rootPath = getExternalFilesDir(null).getAbsolutePath();

                // Open the cached copy if present, otherwise download it first
                if (new File(rootPath + "/SuperSales/" + UIUtils.getFilename(file.getName())).exists()) {


                    Intent intent = new Intent(this, ViewAttendanceSelfie.class);
                    intent.putExtra("URLURI", checkInImageURL);
                    startActivity(intent);
                } else {

                    // Shown here and dismissed in DownloadFile.onPostExecute once the download
                    // task finishes.
                    showProgressbar("");
                    new DownloadFile(checkInImageURL).execute();

                }

            }
        } else if (attendanceType.equals("CheckOut")) {

            if (checkOutImageURL.length() > 4) {

                File file = new File(checkOutImageURL);
                String extentsion = file.getName().substring(file.getName().lastIndexOf(".") + 1);

                String rootPath = getExternalFilesDir(null).getAbsolutePath();

                if (new File(rootPath + "/SuperSales/" + UIUtils.getFilename(file.getName())).exists()) {


                    Intent intent = new Intent(this, ViewAttendanceSelfie.class);
                    intent.putExtra("URLURI", checkOutImageURL);
                    startActivity(intent);
                } else {

                    showProgressbar("");
                    new DownloadFile(checkOutImageURL).execute();

                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);

        // For role 0 the home action is removed from the menu.
        if (session.getRoleID() == 0) {
            menu.removeItem(R.id.action_home);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {

            case android.R.id.home:
                finish();
                return true;
            // Role 9 opens the report section, roles 5 to 7 open the dashboard and role 8 opens
            // the sales plan. Any other role does nothing, but the item still counts as handled.
            case R.id.action_home:

                // Home screen section depends on the user's role
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);
                } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
                    startActivity("goto", "dashboard", HomeActivity.class);
                } else if (session.getRoleID() == 8) {
                    startActivity("goto", "salesplan", HomeActivity.class);
                }

                return true;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Inner, non-static task that uses the activity's session, storage folder and dismiss. It
     * fetches the URL with GET in the background, writes the bytes into the SuperSales folder
     * under the name from UIUtils.getFileNameFromUrl, then opens ViewAttendanceSelfie on the UI
     * thread.
     */
    public class DownloadFile extends AsyncTask<String, Void, String> {

        String urlDownload;

        public DownloadFile(String url) {
            urlDownload = url;
        }

        @Override
        protected void onPreExecute() {
            Log.v("DOWNLOAD", "Wait for downloading url : " + urlDownload);
        }


        @Override
        protected String doInBackground(String... params) {

            HttpURLConnection urlConnection = null;
            FileOutputStream fileOutput = null;
            InputStream inputStream = null;
            File file = null;
            boolean downloaded = false;
            try {

                List<NameValuePair> pairs = new ArrayList<NameValuePair>(2);

                pairs.add(new BasicNameValuePair("UserID", "" + session.getUserID()));
                pairs.add(new BasicNameValuePair("TokenID", "" + session.getTokenID()));


                URL url = new URL(urlDownload);

                Log.w("DOWNLOAD", "URL TO CALL : " + url.toString());

                urlConnection = (HttpURLConnection) url.openConnection();

                urlConnection.setRequestMethod("GET");
                urlConnection.setDoOutput(false);

                urlConnection.connect();

                // Created on first use. mkdir creates only the last level, which is enough because
                // getExternalFilesDir returns a directory that already exists.
                File SDCardRoot = new File(getExternalFilesDir(null).getAbsolutePath() + "/SuperSales/");


                if (!SDCardRoot.exists()) {
                    SDCardRoot.mkdir();
                }

                file = new File(SDCardRoot, UIUtils.getFileNameFromUrl(new URL(urlDownload)));

                fileOutput = new FileOutputStream(file);

                inputStream = urlConnection.getInputStream();

                // getContentLength returns -1 when the server sends no length; the value is only
                // logged.
                int totalSize = urlConnection.getContentLength();
                int downloadedSize = 0;

                byte[] buffer = new byte[1024];
                int bufferLength = 0;


                // read returns -1 at end of stream, which ends the loop; each pass copies at most
                // 1024 bytes. For example, a 2500-byte body takes three passes of 1024, 1024 and
                // 452 bytes.
                while ((bufferLength = inputStream.read(buffer)) > 0) {
                    fileOutput.write(buffer, 0, bufferLength);
                    downloadedSize += bufferLength;

                    Log.w("DOWNLOAD", "progress " + downloadedSize + " / " + totalSize);
                }

                fileOutput.close();

                downloaded = true;
                return "done";

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                UIUtils.closeQuietly(fileOutput);
                UIUtils.closeQuietly(inputStream);
                if (urlConnection != null) urlConnection.disconnect();
                if (!downloaded && file != null) file.delete();
            }
            return "failed";
        }


        private void publishProgress(int progressPercent) {
            Log.v("DOWNLOAD", "PROGRESS ... " + progressPercent);
        }


        @Override
        protected void onPostExecute(String result) {
            dismiss();
            // The viewer is opened only for the "done" result, and it receives the remote URL, as
            // in the cached case.
            if (result.equals("done")) {
                try {

                    Log.e("", "======== File name: " + UIUtils.getFileNameFromUrl(new URL(urlDownload)));

                    Intent intent = new Intent(TravelAttendanceDetailForApprovalActivity.this, ViewAttendanceSelfie.class);
                    intent.putExtra("URLURI", urlDownload);
                    startActivity(intent);

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            } else {
                toast("Unable to download the photo, Please try again");
            }
        }
    }


}
