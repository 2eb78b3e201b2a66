/*
 * Shows one attendance-change request so a reviewer can approve or reject it. onCreate reads the
 * transaction, attendance and member ids from the launching Intent and, when online, fetches the
 * request's JSON details. Those details fill the old and new check-in and check-out times, the
 * user name, the date, the reason and optional selfie thumbnails. Accept and Reject send the
 * decision through approveAttendance using the same ids, then broadcast and close on success.
 * Tapping a thumbnail opens ViewAttendanceSelfie, first downloading the photo through DownloadFile
 * when no local copy exists; the ids and photo URLs are fields shared by all these steps.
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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * cd, session, db, toast, showProgressbar, dismiss and the three-argument startActivity are not
 * declared here, so they come from BaseActivity.
 */
public class UpdateAttendanceDetailForApprovalActivity extends BaseActivity {

    /**
     * Old and new time labels with their titles; the whole time-out group of four views is shown
     * or hidden together, depending on whether the record has an old check-out.
     */
    @BindView(R.id.tvOldTimeIn)
    TextView tvOldTimeIn;
    @BindView(R.id.tvNewTimeIn)
    TextView tvNewTimeIn;
    @BindView(R.id.tvOldTimeOut)
    TextView tvOldTimeOut;
    @BindView(R.id.tvNewTimeOut)
    TextView tvNewTimeOut;
    @BindView(R.id.tvOldTimeOutTitle)
    TextView tvOldTimeOutTitle;
    @BindView(R.id.tvNewTimeOutTitle)
    TextView tvNewTimeOutTitle;

    @BindView(R.id.tvUserName)
    TextView tvUserName;

    @BindView(R.id.tvDate)
    TextView tvDate;

    /**
     * Bound to the tvDescription view but filled with the server's "Reason" value.
     */
    @BindView(R.id.tvDescription)
    TextView tvReason;

    /**
     * Photo container and its two panels; a panel without a photo becomes INVISIBLE rather than
     * GONE, so it keeps its space beside the other panel.
     */
    @BindView(R.id.llViewImage)
    LinearLayout llViewImage;
    @BindView(R.id.rlViewCheckInImg)
    RelativeLayout rlViewCheckInImg;
    @BindView(R.id.rlViewCheckOutImg)
    RelativeLayout rlViewCheckOutImg;
    @BindView(R.id.imgCheckIn)
    ImageView imgCheckIn;
    @BindView(R.id.imgCheckOut)
    ImageView imgCheckOut;

    /**
     * Comes from the "AttendanceID" extra, defaulting to 0; it is sent as a string to the detail
     * request and as an int to the approval request.
     */
    int attendanceID;
    String transactionID;

    /**
     * Used both to look up the display name in the local db and as the first argument of the
     * approval call.
     */
    int memberId;
    /**
     * Empty defaults keep the length checks in the click handlers valid before the detail response
     * arrives; optString also yields an empty string for a missing key.
     */
    String checkInImageURL = "", checkOutImageURL = "";

    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_attendance_detail_for_approval);
        setActionBarDetail("Update Attendance Details");

        // The loader must be initialised before displayImage is called in the detail callback.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // Rounded corners with radius 150, the profile icon as placeholder while loading and for
        // empty or failed URLs, caching in memory and on disk, and RGB_565, which uses 2 bytes per
        // pixel instead of ARGB_8888's 4.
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

        // Extra keys are case-sensitive and mixed in style; a missing int extra becomes 0 and a
        // missing string becomes null.
        Intent i = getIntent();
        transactionID = i.getStringExtra("transactionID");
        attendanceID = i.getIntExtra("AttendanceID", 0);
        memberId = i.getIntExtra("memberID", 0);

        // Offline, no request is made and the labels stay empty, but the Accept and Reject buttons
        // remain active.
        if (cd.isConnectingToInternet()) {
            viewUpdateAttendanceDetails();
        } else {
            toast("Please check your network connectivity.");
        }
    }


    /**
     * Sends the approval with flag true; Reject below sends the same request with false.
     */
    @OnClick(R.id.tvAccept)
    public void Accept(View v) {
        approveAttendance(true);
    }


    @OnClick(R.id.tvReject)
    public void Reject(View v) {
        approveAttendance(false);
    }


    /**
     * Shows the progress bar, requests the details for the current transaction and attendance ids
     * with the session credentials, then fills the views from the response's "data" object.
     */
    private void viewUpdateAttendanceDetails() {
        showProgressbar("");
        Call<String> callback = RetrofitClient.getSalesPro(getApplicationContext()).getUpdateDetails(transactionID, attendanceID + "", session.getUserID(), session.getCompanyID(), session.getTokenID());
        RetrofitAPICommons.enqueue(callback, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                dismiss();
                try {
                    // An empty or non-JSON body throws here and falls into the catch at the end,
                    // which prints the stack trace and shows a message, leaving the screen unfilled.
                    JSONObject jObj = new JSONObject(response.body());
                    String status = jObj.optString("status");
                    // "Success" is matched case-sensitively, while "Invalid Token" below is
                    // matched ignoring case; any other status shows the server's message.
                    if (status.equals("Success")) {
                        JSONObject jObjData = jObj.optJSONObject("data");
                        if (jObjData != null) {

                            // Each time string is converted by UIUtils.gmtToLocalTime; a missing
                            // key reaches it as an empty string.
                            tvOldTimeIn.setText(UIUtils.gmtToLocalTime("" + jObjData.optString("Old CheckIn"), getApplicationContext()));
                            tvOldTimeOut.setText(UIUtils.gmtToLocalTime("" + jObjData.optString("Old CheckOut"), getApplicationContext()));
                            tvNewTimeIn.setText(UIUtils.gmtToLocalTime("" + jObjData.optString("New CheckIn"), getApplicationContext()));
                            tvNewTimeOut.setText(UIUtils.gmtToLocalTime("" + jObjData.optString("New CheckOut"), getApplicationContext()));

                            // optBoolean returns false for a missing key, so an unreported
                            // approval is treated as pending: approved times show in black,
                            // pending ones in app_colour.
                            boolean checkInApproved = jObjData.optBoolean("checkInApproved");
                            boolean checkOutApproved = jObjData.optBoolean("checkOutApproved");
                            if (checkInApproved) {
                                tvNewTimeIn.setTextColor(getResources().getColor(R.color.black));
                            } else {
                                tvNewTimeIn.setTextColor(getResources().getColor(R.color.app_colour));
                            }
                            if (checkOutApproved) {
                                tvNewTimeOut.setTextColor(getResources().getColor(R.color.black));
                            } else {
                                tvNewTimeOut.setTextColor(getResources().getColor(R.color.app_colour));
                            }
                            // The name comes from the local database by memberId, not from the
                            // response.
                            tvUserName.setText("" + db.getUserName(memberId));
                            // Expects "yyyy/MM/dd HH:mm:ss"; any other shape leaves the date label
                            // empty (see dateFormatWithGMT).
                            tvDate.setText(dateFormatWithGMT("" + jObjData.optString("Date")));

                            tvReason.setText("" + jObjData.optString("Reason"));

                            // An empty "Old CheckOut" means the record has only a check-in, so
                            // both time-out pairs and their titles are hidden.
                            if (jObjData.optString("Old CheckOut").length() == 0) {
                                tvNewTimeOut.setVisibility(View.GONE);
                                tvNewTimeOutTitle.setVisibility(View.GONE);
                                tvOldTimeOut.setVisibility(View.GONE);
                                tvOldTimeOutTitle.setVisibility(View.GONE);
                            } else {
                                tvOldTimeOut.setVisibility(View.VISIBLE);
                                tvOldTimeOutTitle.setVisibility(View.VISIBLE);
                                tvNewTimeOut.setVisibility(View.VISIBLE);
                                tvNewTimeOutTitle.setVisibility(View.VISIBLE);
                            }


                            // Only values longer than 4 characters count as a photo; an empty
                            // string or any 4-character value shows nothing.
                            checkInImageURL = jObjData.optString("checkInPhotoURL");
                            checkOutImageURL = jObjData.optString("checkOutPhotoURL");
                            // The container is shown if at least one photo exists; with none, it
                            // is GONE and takes no space.
                            if (checkInImageURL.length() > 4 || checkOutImageURL.length() > 4) {
                                llViewImage.setVisibility(View.VISIBLE);
                                if (checkInImageURL.length() > 4) {
                                    rlViewCheckInImg.setVisibility(View.VISIBLE);
                                    imageLoader.displayImage("" + checkInImageURL, imgCheckIn, options);
                                } else {
                                    rlViewCheckInImg.setVisibility(View.INVISIBLE);
                                }

                                if (checkOutImageURL.length() > 4) {
                                    rlViewCheckOutImg.setVisibility(View.VISIBLE);
                                    imageLoader.displayImage("" + checkOutImageURL, imgCheckOut, options);
                                } else {
                                    rlViewCheckOutImg.setVisibility(View.INVISIBLE);
                                }

                            } else {
                                llViewImage.setVisibility(View.GONE);
                            }
                        }
                    } else if (status.equalsIgnoreCase("Invalid Token")) {
                        // An invalid token ends the session through the session helper instead of
                        // showing a message.
                        session.logoutUser();
                    } else {
                        toast("" + jObj.optString("message"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    toast("Unable to load attendance details, Please try again");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                dismiss();
                longToast("Connection Timeout, Please try again");
            }
        });


        // Sends the same detail request a second time; its success handler is empty, and its
        // failure handler only logs and dismisses the progress bar.
        RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).getUpdateDetails(transactionID, attendanceID + "", session.getUserID(), session.getCompanyID(), session.getTokenID()), new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("Update Attendance Detai", ">>" + t);
                dismiss();
            }
        });

    }

    /**
     * Posts the reviewer's decision through the long-task client and closes the screen on success.
     */
    private void approveAttendance(Boolean flag) {

        showProgressbar("");
        // The flag is sent as the string "true" or "false" via concatenation, with the fixed
        // arguments "false" and 0; the session user ID is passed twice, in two positions.
        Call<SuccessResult> callback = RetrofitClient.getSalesProLongTask(getApplicationContext()).approveAttendance(memberId, attendanceID, "" + flag, "false", 0,
                session.getUserID(), transactionID, session.getCompanyID(), session.getTokenID(), session.getUserID());
        RetrofitAPICommonsLongTask.enqueue(callback, new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {

                // On "Success" the activity shows the message, broadcasts, and finishes itself;
                // "Invalid Token" logs the user out; any other status just shows the message and
                // stays open.
                SuccessResult result = response.body();
                if (result == null) {
                    dismiss();
                    toast("Unable to update attendance, Please try again");
                    return;
                }
                if (result.getStatus().equalsIgnoreCase("Success")) {
                    toast("" + result.getMessage());
                    // Any receiver registered for this action gets the broadcast, with the
                    // "some_msg" extra attached.
                    Intent intent = new Intent("android.intent.action.MAIN").putExtra("some_msg", "I will be sent!");
                    sendBroadcast(intent);
                    finish();
                } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                    session.logoutUser();
                } else {
                    toast("" + result.getMessage());
                }

                // Runs in every status branch, including after finish() has been called.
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
     * Opens the check-in selfie, downloading it first when no copy exists in the app's SuperSales
     * folder.
     */
    @OnClick(R.id.rlViewCheckInImg)
    void viewCheckInImage() {

        if (checkInImageURL.length() > 4) {

            // new File(url).getName() takes the text after the last '/', e.g. ".../p/abc.jpg"
            // gives "abc.jpg".
            File f = new File(checkInImageURL);
            String extension = f.getName().substring(f.getName().lastIndexOf(".") + 1);
            String folder = getExternalFilesDir(null).getAbsolutePath();
            // This name comes from UIUtils.getFilename, while DownloadFile saves under
            // UIUtils.getFileNameFromUrl; the two must give the same name for a downloaded file to
            // be found on the next tap.
            File file = new File(folder + "/SuperSales/" + UIUtils.getFilename(f.getName()));

            // Both branches end in ViewAttendanceSelfie with the remote URL as "URLURI"; the
            // download branch opens it later, from onPostExecute.
            if (file.exists() == false) {
                showProgressbar("");
                DownloadFile fileDown = new DownloadFile(checkInImageURL);
                fileDown.execute();
            } else {
                Intent i = new Intent(this, ViewAttendanceSelfie.class);
                i.putExtra("URLURI", checkInImageURL);
                startActivity(i);
            }
        }
    }

    /**
     * Same flow as viewCheckInImage, but for the check-out photo URL.
     */
    @OnClick(R.id.rlViewCheckOutImg)
    void viewCheckOutImage() {
        if (checkOutImageURL.length() > 4) {
            File f = new File(checkOutImageURL);
            String extension = f.getName().substring(f.getName().lastIndexOf(".") + 1);
            String folder = getExternalFilesDir(null).getAbsolutePath();
            File file = new File(folder + "/SuperSales/" + UIUtils.getFilename(f.getName()));
            if (file.exists() == false) {
                showProgressbar("");
                DownloadFile fileDown = new DownloadFile(checkOutImageURL);
                fileDown.execute();
            } else {
                Intent i = new Intent(this, ViewAttendanceSelfie.class);
                i.putExtra("URLURI", checkOutImageURL);
                startActivity(i);
            }

        }
    }


    /**
     * Reformats a server timestamp for display. The day is not zero-padded and the month is
     * abbreviated, both formatted in the default locale, and the output keeps the leading space
     * from the pattern. Both formats use the default time zone, so no zone shift happens despite
     * the name.
     */
    static String dateFormatWithGMT(String dateString) {
        String dt = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

        SimpleDateFormat priceDate = new SimpleDateFormat(" d MMM, yyyy");
        try {
            // Null, the literal "null" and unparseable text all return an empty string; a parse
            // error is caught below.
            if (dateString != null && !dateString.equals("null")) {
                Date itemDue = sdf.parse(dateString);
                dt = priceDate.format(itemDue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dt;


    }

    /**
     * Downloads one photo on a background thread into the app's SuperSales folder, then dismisses
     * the progress bar and opens the viewer on the UI thread.
     */
    public class DownloadFile extends AsyncTask<String, Void, String> {
        //A simple AsyncTask for downloading a file in background
        String urlDownload;

        public DownloadFile(String urlDownload) {
            this.urlDownload = urlDownload;
        }

        @Override
        protected void onPreExecute() {
            Log.v("DOWNLOAD", "Wait for downloading url : " + urlDownload);
        }

        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection c = null;
            FileOutputStream fos = null;
            InputStream is = null;
            File file = null;
            try {

                List<NameValuePair> jsonPairs = new ArrayList<NameValuePair>(2);

                jsonPairs.add(new BasicNameValuePair("UserID", "" + session.getUserID()));
                jsonPairs.add(new BasicNameValuePair("TokenID", "" + session.getTokenID()));


                URL url = new URL(urlDownload);
                Log.w("DOWNLOAD", "URL TO CALL : " + url.toString());
                // A plain GET to the photo URL.
                c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.setDoOutput(false);
                c.connect();

                // getExternalFilesDir creates the app directory if needed, so mkdir only has to
                // add the single SuperSales level.
                File folder = new File(getExternalFilesDir(null).getAbsolutePath() + "/SuperSales/");

                if (!folder.exists()) {
                    folder.mkdir();
                }

                // The file is saved under the name UIUtils derives from the URL, overwriting any
                // file with the same name.
                file = new File(folder, UIUtils.getFileNameFromUrl(url));

                fos = new FileOutputStream(file);//Get OutputStream for NewFile Location
                is = c.getInputStream();//Get InputStream for connection
                // getContentLength returns -1 when the server sends no length; the value is only
                // logged.
                int totalSize = c.getContentLength();
                byte[] buffer = new byte[1024];
                int len1 = 0;
                int downloaded = 0;
                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                while ((len1 = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, len1);//Write new file
                    downloaded += len1;
                    Log.w("DOWNLOAD", "progress " + downloaded + " / " + totalSize);
                }
                fos.close();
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
                UIUtils.closeQuietly(fos);
                UIUtils.closeQuietly(is);
                if (c != null) {
                    c.disconnect();
                }
            }
            // A failed download removes any partial file and returns "failed", so onPostExecute
            // does not open the viewer.
            if (file != null) {
                file.delete();
            }
            return "failed";
        }

        //Log the progress
        private void publishProgress(int i) {
            Log.v("DOWNLOAD", "PROGRESS ... " + i);
        }

        @Override
        protected void onPostExecute(String s) {
            dismiss();

            // "done" only when the photo was fully saved.
            if (s.equals("done")) {

                try {
                    // A malformed URL throws here, before the Intent is built, so the viewer is
                    // not opened in that case.
                    Log.e("", "======== File name: " + UIUtils.getFileNameFromUrl(new URL(urlDownload)));
                    Intent i = new Intent(UpdateAttendanceDetailForApprovalActivity.this, ViewAttendanceSelfie.class);
                    i.putExtra("URLURI", urlDownload);
                    startActivity(i);

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }

            } else {
                toast("Unable to download photo, Please try again");
            }
        }
    }

    /**
     * Role 0 has no home destination, so its home item is removed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);

        if (session.getRoleID() == 0)
            menu.removeItem(R.id.action_home);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {

            // Roles map to HomeActivity sections through the "goto" extra: 9 to report, 5, 6 and 7
            // to dashboard, 8 to salesplan; any other role takes the tap without navigating.
            case R.id.action_home:
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);
                } else if (session.getRoleID() == 6 || session.getRoleID() == 7 || session.getRoleID() == 5) {
                    startActivity("goto", "dashboard", HomeActivity.class);
                } else if (session.getRoleID() == 8) {
                    startActivity("goto", "salesplan", HomeActivity.class);
                }
                return true;
            // The action-bar up arrow just closes this screen.
            case android.R.id.home:
                finish();
                return true;

        }

        return super.onOptionsItemSelected(item);
    }
}
