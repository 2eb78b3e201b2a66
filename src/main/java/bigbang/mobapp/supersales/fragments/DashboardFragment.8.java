package bigbang.mobapp.supersales.fragments;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import bigbang.mobapp.supersales.AttendanceActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.ViewOnMapActivity;
import bigbang.mobapp.supersales.results.Attendance;
import bigbang.mobapp.supersales.results.AttendanceCheckInOutData;
import bigbang.mobapp.supersales.results.AttendanceCheckInOutResponse;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.GPSTrackerForAttendanceAnother;
import bigbang.mobapp.supersales.utils.NetworkTrackerForAttendanceAnother;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashboardFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Declaring View variables
     */
    @BindView(R.id.btn_checkin)
    Button btn_checkin;

    @BindView(R.id.tv_checkin)
    TextView tv_checkin;

    @BindView(R.id.error)
    ImageView imgError;

    /**
     * Attendance type sent with each request. Types 4 and 7 skip the client location id.
     */
    int Type = 1;
    String addressString = "";
    int clientVendorId = 0;
    int addressMasterId = 0;

    private double latitude = 0.0;
    private double longitude = 0.0;

    /**
     * These are kept as strings because they go straight into the map intent extras.
     */
    private String selectedLatitude = "0.0";
    private String selectedLongitude = "0.0";

    String imagePath = "";
    boolean isSelfie = false;
    String invoicePDFUrl = "";

    private void checkInAsync() {

        showProgressbar("");

        try {

            Log.i("filePath",""+imagePath);

            MultipartBody.Part filePart = null;

            RequestBody attachedFlag = RequestBody.create(MediaType.parse("text/plain"), "false");

            // A photo is attached only when the capture was a selfie and the path is longer than 5
            // characters. In that case the attached flag is switched to "true" so the server
            // expects the "File" part. Otherwise filePart stays null and the flag stays "false".
            if(imagePath!=null && imagePath.length()>5 && isSelfie)
            {
                File file = new File(imagePath);

                RequestBody requestBodyfile = RequestBody.create(MediaType.parse("image/*"), file);

                filePart = MultipartBody.Part.createFormData("File", file.getName(), requestBodyfile);

                attachedFlag = RequestBody.create(MediaType.parse("text/plain"), "true");
            }

            RequestBody latReqBody = RequestBody.create(MediaType.parse("text/plain"), latitude+"");
            RequestBody lngReqBody = RequestBody.create(MediaType.parse("text/plain"), longitude+"");

            RequestBody addressReqBody = RequestBody.create(MediaType.parse("text/plain"), addressString+"");

            RequestBody typeReqBody = RequestBody.create(MediaType.parse("text/plain"), Type+"");
            RequestBody baseURLReqBody = RequestBody.create(MediaType.parse("text/plain"), "0");

            RequestBody clientLocationIdReqBody = null;

            // Types 4 and 7 send a client location id of 0, so addressMasterId is ignored for
            // them. The same two types use the device position rather than the selected one in
            // viewLocationOnMap.
            if (Type == 4 || Type == 7) {
                clientLocationIdReqBody = RequestBody.create(MediaType.parse("text/plain"), "0");
            } else {
                clientLocationIdReqBody = RequestBody.create(MediaType.parse("text/plain"), addressMasterId+"");
            }


            RequestBody clientVendorIdReqBody = RequestBody.create(MediaType.parse("text/plain"), clientVendorId+"");

            RequestBody connectionTypeReqBody = RequestBody.create(MediaType.parse("text/plain"), getConnectionType()+"");

            RequestBody companyIDRequestBody = RequestBody.create(MediaType.parse("text/plain"), session
                    .getCompanyID().toString());
            RequestBody userIDRequestBody = RequestBody.create(MediaType.parse("text/plain"), session
                    .getUserID().toString());
            RequestBody tokenIDRequestBody = RequestBody.create(MediaType.parse("text/plain"), session
                    .getTokenID());

            // The argument order must match the checkIn declaration in the API interface. The two
            // nulls sit between the attached flag and the user id, and filePart is last.
            Call<AttendanceCheckInOutResponse> call = RetrofitClient.getSalesPro(getActivity()).checkIn(latReqBody, lngReqBody, addressReqBody, typeReqBody, clientLocationIdReqBody, clientVendorIdReqBody, connectionTypeReqBody, attachedFlag, null, null, userIDRequestBody, companyIDRequestBody, tokenIDRequestBody, filePart);

            RetrofitAPICommons.enqueue(call, new Callback<AttendanceCheckInOutResponse>()
            {
                @Override
                public void onResponse(Call<AttendanceCheckInOutResponse> call, Response<AttendanceCheckInOutResponse> response)
                {
                    AttendanceCheckInOutResponse result = response.body();

                    // A null body falls back to an offline check-in using the last known
                    // coordinates. A network failure in onFailure does the same.
                    if (result != null)
                    {
                        // The status is compared ignoring case. A status that is not Success,
                        // Error or Invalid Token changes nothing on screen, but the trackers are
                        // still stopped below.
                        if (result.getStatus().equalsIgnoreCase("Success"))
                        {
                            btn_checkin.setBackgroundResource(R.drawable.btn_blue);
                            btn_checkin.setText(getResources().getString(R.string.checkoutwithdash));
                            btn_checkin.setOnClickListener(DashboardFragment.this);

                            imgError.setImageResource(R.drawable.ic_done);

                            // The time shown comes from the device clock at the moment the
                            // response arrives, not from the server's check-in time.
                            SimpleDateFormat timeFormatForRespose = new SimpleDateFormat("hh:mm a", Locale.US);
                            String timeInNativeFormatFromResponse = timeFormatForRespose.format(Calendar.getInstance().getTime());

                            tv_checkin.setText(Html.fromHtml("Attendance checked-in at " + timeInNativeFormatFromResponse + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));

                            // 1 marks the session as checked in, and checkOutAsync resets it to 0
                            // on success.
                            session.setAttendanceCheckInOut(1);

                            AttendanceCheckInOutData data = result.getData();

                            if (data != null)
                            {
                                Attendance attendance = new Attendance();
                                // The row is marked with offline flag 1 together with the server
                                // id, which links it to the server record.
                                attendance.setOffline(1);
                                attendance.setServer_id(data.getId());

                                if (data.getAttendanceDate() != null)
                                    attendance.setDate(getPerfectDate(data.getAttendanceDate()));

                                // Check-in types 0, 1 and 8 always record the raw check-in time.
                                // Every other type records the updated time-in when the server
                                // says approval is required, and the plain check-in time
                                // otherwise.
                                if (data.getCheckInAttendanceType() != 1 && data.getCheckInAttendanceType() != 0 && data.getCheckInAttendanceType() != 8) {

                                    if (data.getApprovalRequired()) {
                                        if (data.getUpdatedTimeIn() != null) {
                                            String updatedTimeInStr = data.getUpdatedTimeIn();
                                            attendance.setCheckIn_Time(gmtToLocalTimeForAttendanceOfflineTime(updatedTimeInStr));
                                            session.setAttendanceDateTime(data.getUpdatedTimeIn());
                                        }
                                    } else {
                                        if (data.getCheckInTime() != null) {
                                            String checkInTimeStr = data.getCheckInTime();
                                            attendance.setCheckIn_Time(gmtToLocalTimeForAttendanceOfflineTime(checkInTimeStr));
                                            session.setAttendanceDateTime(data.getCheckInTime());
                                        }
                                    }

                                } else {
                                    if (data.getCheckInTime() != null) {
                                        String checkInTimeStr = data.getCheckInTime();
                                        attendance.setCheckIn_Time(gmtToLocalTimeForAttendanceOfflineTime(checkInTimeStr));
                                        session.setAttendanceDateTime(data.getCheckInTime());
                                    }

                                }
                                // An empty check-out time keeps the row open until checkOutAsync
                                // fills it in.
                                attendance.setCheckOut_Time("");

                                session.setAttendanceDate(getPerfectDate(data.getAttendanceDate()));

                                db.saveAttendanceCheckin(attendance);
                            }

                            toast(result.getMessage());
                            UIUtils.appendLogCsv("AttendanceOwnFragment", "CheckInAsync", "You are checked-in Successfully", UIUtils.getCurrentTime(), latitude+", "+longitude, getActivity().getApplicationContext());
                        }
                        else if (result.getStatus().equalsIgnoreCase("Error"))
                        {
                            // Only this exact message, ignoring case, offers the location options.
                            // Any other error text is shown in a plain dialog.
                            if(result.getMessage().equalsIgnoreCase("You are not at work location"))
                            {
                                showNotAtWorkLocationDialog(result.getMessage());
                                UIUtils.appendLogCsv("AttendanceOwnFragment", "CheckInAsync", "You are not at work location", UIUtils.getCurrentTime(), latitude+", "+longitude, getActivity().getApplicationContext());
                            }
                            else
                            {
                                makeAlertDialogForMessage(result.getMessage()+"");
                                UIUtils.appendLogCsv("AttendanceOwnFragment", "CheckInAsync", ""+result.getMessage(), UIUtils.getCurrentTime(), latitude+", "+longitude, getActivity().getApplicationContext());
                            }

                        }
                        else if (result.getStatus().equalsIgnoreCase("Invalid Token"))
                        {
                            // The progress dialog is dismissed before logout so it is not left
                            // over the next screen.
                            dismiss();
                            session.logoutUser();
                        }
                    }
                    else
                    {
                        doOfflineCheckIn(latitude, longitude, false);
                    }
                    // The trackers are stopped after every parsed or null-body response, but not
                    // in onFailure.
                    getActivity().stopService(new Intent(getActivity(), GPSTrackerForAttendanceAnother.class));
                    getActivity().stopService(new Intent(getActivity(), NetworkTrackerForAttendanceAnother.class));
                    dismiss();
                }

                @Override
                public void onFailure(Call<AttendanceCheckInOutResponse> call, Throwable t) {

                    // On failure the trackers keep running, and only the offline check-in is
                    // recorded.
                    doOfflineCheckIn(latitude, longitude, false);
                    dismiss();
                }

            });
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            dismiss();
        }

    }

    private void checkOutAsync() {

        showProgressbar("");

        try {

            Log.i("filePath",""+imagePath);

            MultipartBody.Part filePart = null;

            RequestBody attachedFlag = RequestBody.create(MediaType.parse("text/plain"), "false");

            if(imagePath!=null && imagePath.length()>5 && isSelfie)
            {
                File file = new File(imagePath);

                RequestBody requestBodyfile = RequestBody.create(MediaType.parse("image/*"), file);

                filePart = MultipartBody.Part.createFormData("File", file.getName(), requestBodyfile);

                attachedFlag = RequestBody.create(MediaType.parse("text/plain"), "true");
            }

            RequestBody latReqBody = RequestBody.create(MediaType.parse("text/plain"), latitude+"");
            RequestBody lngReqBody = RequestBody.create(MediaType.parse("text/plain"), longitude+"");

            RequestBody addressReqBody = RequestBody.create(MediaType.parse("text/plain"), addressString+"");

            RequestBody typeReqBody = RequestBody.create(MediaType.parse("text/plain"), Type+"");
            RequestBody baseURLReqBody = RequestBody.create(MediaType.parse("text/plain"), "0");

            RequestBody clientLocationIdReqBody = null;

            if (Type == 4 || Type == 7) {
                clientLocationIdReqBody = RequestBody.create(MediaType.parse("text/plain"), "0");
            } else {
                clientLocationIdReqBody = RequestBody.create(MediaType.parse("text/plain"), addressMasterId+"");
            }


            RequestBody clientVendorIdReqBody = RequestBody.create(MediaType.parse("text/plain"), clientVendorId+"");

            RequestBody connectionTypeReqBody = RequestBody.create(MediaType.parse("text/plain"), getConnectionType()+"");

            RequestBody companyIDRequestBody = RequestBody.create(MediaType.parse("text/plain"), session
                    .getCompanyID().toString());
            RequestBody userIDRequestBody = RequestBody.create(MediaType.parse("text/plain"), session
                    .getUserID().toString());
            RequestBody tokenIDRequestBody = RequestBody.create(MediaType.parse("text/plain"), session
                    .getTokenID());

            // The argument order must match the checkOut declaration. It is the same layout as the
            // check-in request.
            Call<AttendanceCheckInOutResponse> call = RetrofitClient.getSalesPro(getActivity()).checkOut(latReqBody, lngReqBody, addressReqBody, typeReqBody, clientLocationIdReqBody, clientVendorIdReqBody, connectionTypeReqBody, attachedFlag, null, null, userIDRequestBody, companyIDRequestBody, tokenIDRequestBody, filePart);

            RetrofitAPICommons.enqueue(call, new Callback<AttendanceCheckInOutResponse>()
            {
                @Override
                public void onResponse(Call<AttendanceCheckInOutResponse> call, Response<AttendanceCheckInOutResponse> response)
                {
                    AttendanceCheckInOutResponse result = response.body();

                    if (result != null)
                    {
                        // A successful check-out restores the check-in look of the button and
                        // clears the done icon.
                        if (result.getStatus().equalsIgnoreCase("Success"))
                        {
                            btn_checkin.setBackgroundResource(R.drawable.checkin_btn_effect);
                            btn_checkin.setText(getResources().getString(R.string.checkinwithdash));
                            btn_checkin.setOnClickListener(DashboardFragment.this);

                            imgError.setImageResource(R.drawable.ic_baseline_error);

                            SimpleDateFormat timeFormatForRespose = new SimpleDateFormat("hh:mm a", Locale.US);
                            String timeInNativeFormatFromResponse = timeFormatForRespose.format(Calendar.getInstance().getTime());

                            tv_checkin.setText(Html.fromHtml("Attendance checked-out at " + timeInNativeFormatFromResponse + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));

                            session.setAttendanceCheckInOut(0);

                            AttendanceCheckInOutData data = result.getData();

                            if (data != null)
                            {

                                // The local row is looked up by the server id that was stored as
                                // server_id at check-in.
                                Attendance attendanceData = db.getAttendanceData(data.getId());

                                attendanceData.setOffline(1);
                                attendanceData.setServer_id(data.getId());
                                if (data.getAttendanceDate() != null)
                                    attendanceData.setDate(data.getAttendanceDate());

                                // Check-out types 0, 1 and 8 use the raw check-out time. Other
                                // types use the updated time-out. Unlike check-in, the approval
                                // flag is not consulted here.
                                if (data.getCheckOutAttendanceType() != 0 && data.getCheckOutAttendanceType() != 1 && data.getCheckOutAttendanceType() != 8) {
                                    if (data.getUpdatedTimeOut() != null) {
                                        String updatedTimeOutStr = data.getUpdatedTimeOut();
                                        attendanceData.setCheckOut_Time(gmtToLocalTimeForAttendanceOfflineTime(updatedTimeOutStr));
                                    }
                                } else {
                                    if (data.getCheckOutTime() != null) {
                                        String checkOutTimeStr = data.getCheckOutTime();
                                        attendanceData.setCheckOut_Time(gmtToLocalTimeForAttendanceOfflineTime(checkOutTimeStr));
                                    }
                                }

                                if (attendanceData != null)
                                    db.updateAttendanceCheckoutOnline(attendanceData);

                                UIUtils.appendLogCsv("AttendanceOwnFragment", "CheckOutAsync", "You are checked-out Successfully", UIUtils.getCurrentTime(), latitude+", "+longitude, getActivity().getApplicationContext());
                                // The summary PDF link is saved before sendSMSToManager runs,
                                // which can read invoicePDFUrl.
                                invoicePDFUrl = data.getDailySummaryPDFLink();
                                sendSMSToManager();
                            }

                            toast(result.getMessage());
                        }
                        else if (result.getStatus().equalsIgnoreCase("Error"))
                        {
                            if(result.getMessage().equalsIgnoreCase("You are not at work location"))
                            {
                                showNotAtWorkLocationDialog(result.getMessage());
                                // Check-out errors are logged under the "CheckInAsync" label as
                                // well.
                                UIUtils.appendLogCsv("AttendanceOwnFragment", "CheckInAsync", "You are not at work location", UIUtils.getCurrentTime(), latitude+", "+longitude, getActivity().getApplicationContext());
                            }
                            else
                            {
                                makeAlertDialogForMessage(result.getMessage()+"");
                                UIUtils.appendLogCsv("AttendanceOwnFragment", "CheckInAsync", ""+result.getMessage(), UIUtils.getCurrentTime(), latitude+", "+longitude, getActivity().getApplicationContext());
                            }
                        }
                        else if (result.getStatus().equalsIgnoreCase("Invalid Token"))
                        {
                            dismiss();
                            session.logoutUser();
                        }
                    }
                    else
                    {
                        doOfflineCheckout(latitude, longitude, false);
                    }
                    getActivity().stopService(new Intent(getActivity(), GPSTrackerForAttendanceAnother.class));
                    getActivity().stopService(new Intent(getActivity(), NetworkTrackerForAttendanceAnother.class));
                    dismiss();

                }

                @Override
                public void onFailure(Call<AttendanceCheckInOutResponse> call, Throwable t) {

                    // A failed call records an offline check-out with the same coordinates that
                    // were sent.
                    doOfflineCheckout(latitude, longitude, false);
                    dismiss();
                }

            });
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            dismiss();
        }

    }

    /**
     * Method for showing a dialog
     *
     * @param message message to be shown in the dialog
     */
    private void makeAlertDialogForMessage(String message) {

        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity()).create();

        alertDialog.setTitle("");
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        // The dialog cannot be cancelled, so OK is the only way to close it.
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Method for showing a dialog
     *
     * @param message message to be shown in the dialog
     */
    private void showNotAtWorkLocationDialog(String message) {


        // setup the alert builder
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setTitle(null);
        builder.setMessage(message);

        // add the buttons
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });

        // The neutral button opens AttendanceActivity so a different location can be picked.
        builder.setNeutralButton("Change Location", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();

                startActivity(AttendanceActivity.class);
            }
        });
        // The negative button shows on a map the position that the check was made against.
        builder.setNegativeButton("View On Map", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();

                viewLocationOnMap();
            }
        });


        // create and show the alert dialog
        builder.create();
        builder.show();
    }

    /**
     * Keeps only the day part of a server date and pins the time to midnight, so attendance rows
     * compare by day. Any value longer than 11 characters must contain a space, because the cut is
     * made at the first space. An input such as "yyyy/MM/dd 14:22:10" becomes "yyyy/MM/dd
     * 00:00:00". A value of 11 characters or fewer is returned unchanged. A null input throws.
     */
    private String getPerfectDate(String currentDate)
    {
        String date;

        if (currentDate.length() > 11)
            date = currentDate.substring(0, currentDate.indexOf(" ")) + " 00:00:00";
        else
            date = currentDate;

        return date;
    }

    private void viewLocationOnMap() {

        Intent intent = new Intent(getActivity(), ViewOnMapActivity.class);
        intent.putExtra("approval", false);
        intent.putExtra("Type", Type);

        // Types 4 and 7 show the device coordinates. Other types show the selected coordinates,
        // which start as "0.0" until they are set.
        if (Type == 4 || Type == 7) {
            intent.putExtra("latitude", latitude + "");
            intent.putExtra("longitude", longitude + "");
        } else {
            intent.putExtra("latitude", selectedLatitude);
            intent.putExtra("longitude", selectedLongitude);
        }

        startActivity(intent);

    }

    /**
     * Converts Attendance Date GMT Time to Device Local Time
     * @param offlineDate GMT time in yyyy/MM/dd HH:mm:ss
     * @return local time in the same format, or an empty string if parsing fails
     */
    String gmtToLocalTimeForAttendanceOfflineTime(String offlineDate) {

        SimpleDateFormat serverUTCFormat = new SimpleDateFormat(
                "yyyy/MM/dd HH:mm:ss");

        // This formatter keeps the device's default time zone, while the parser below is set to
        // GMT. Parsing with one and formatting with the other is what performs the conversion. The
        // same Date printed in the device zone gives local wall-clock time in the unchanged
        // pattern.
        SimpleDateFormat nativeUTCFormat = new SimpleDateFormat(
                "yyyy/MM/dd HH:mm:ss");

        // Without this line both formatters would use the device zone, and the returned string
        // would equal the input.
        serverUTCFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        try {
            Date date = serverUTCFormat.parse(offlineDate);
            return nativeUTCFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            // An empty string is stored as the check-in or check-out time whenever the server text
            // does not match yyyy/MM/dd HH:mm:ss.
            return "";
        }

    }

    /**
     * @return "2" for mobile data, "1" for wifi, "0" for no connection
     */
    private String getConnectionType() {

        // Both network types are read separately so that the preference between them stays fixed.
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);

        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean mobileConnected = mobileInfo != null && mobileInfo.isConnectedOrConnecting();

        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean wifiConnected = wifiInfo != null && wifiInfo.isConnectedOrConnecting();

        System.out.println(mobileConnected + " net " + wifiConnected);

        // Mobile data is reported even when Wi-Fi is also up, because it is tested first.
        // "Connecting" counts as connected for both.
        return mobileConnected ? "2" : wifiConnected ? "1" : "0";
    }

}
