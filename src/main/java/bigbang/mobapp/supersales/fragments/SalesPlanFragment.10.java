/*
 * Marks a field worker's attendance check-in or check-out by sending the fragment's stored
 * coordinates, address note, type, ids, connection kind and an optional selfie to the server as
 * one multipart request. On a success status the button, its label and the status line switch to
 * the opposite action, the session flag is updated and a local Attendance row is created or
 * updated from the returned data. An "Error" status opens a dialog, "Invalid Token" logs the user
 * out, and a missing body or a network failure falls back to the offline check-in or check-out
 * helpers. The helpers below convert server GMT times to device time, trim dates to midnight,
 * report the connection kind, open the map screen and compute great-circle distance.
 */
package bigbang.mobapp.supersales.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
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

public class SalesPlanFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Injected by ButterKnife, so these views are only usable after binding; both callbacks
     * rewrite them when the server reports success.
     */
    @BindView(R.id.tv_checkin) TextView tv_checkin;
    @BindView(R.id.btn_checkin) Button btn_checkin;
    @BindView(R.id.error) ImageView imgError;

    /**
     * Sent as "0.0" when never assigned, because the request builds each part with "" + value.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;

    /**
     * Attached to the request only when longer than 5 characters and isSelfie is true, so the
     * empty default always sends no file.
     */
    String imagePath = "";
    boolean isSelfie = false;
    /**
     * Type changes three things: when it is 4 or 7 the address id is sent as 0 and the map screen
     * uses the current latitude and longitude instead of the selected ones.
     */
    int Type = 1, clientVendorId = 0, addressMasterId = 0;
    String addressString = "";
    /**
     * Kept as strings because they are passed straight into the map intent; the "0.0" default is
     * what the map receives when nothing else is set.
     */
    private String selectedLatitude = "0.0";
    private String selectedLongitude = "0.0";
    /**
     * Overwritten with the daily summary link of each successful check-out, just before
     * sendSMSToManager runs.
     */
    String invoicePDFUrl = "";


    /**
     * Shows the progress bar, then sends the check-in request on a background call; every response
     * path, including failure and the catch below, ends in dismiss().
     */
    private void checkInAsync() {
        showProgressbar("");
        try {
            RequestBody requestFile = null;
            MultipartBody.Part body = null;
            Log.i("filePath", "" + imagePath);
            RequestBody isSelfiee = RequestBody.create(MediaType.parse("text/plain"), "false");
            // The selfie flag part starts as "false" and becomes "true" only in this branch, so
            // the server sees true only when a file part is actually included.
            if (imagePath != null && imagePath.length() > 5 && isSelfie) {
                File file1 = new File(imagePath);
                requestFile = RequestBody.create(MediaType.parse("image/*"), file1);
                body = MultipartBody.Part.createFormData("File", file1.getName(), requestFile);
                isSelfiee = RequestBody.create(MediaType.parse("text/plain"), "true");
            }
            RequestBody latt = RequestBody.create(MediaType.parse("text/plain"), "" + latitude);
            RequestBody longt = RequestBody.create(MediaType.parse("text/plain"), "" + longitude);
            RequestBody addressNote = RequestBody.create(MediaType.parse("text/plain"), "" + addressString);
            RequestBody type = RequestBody.create(MediaType.parse("text/plain"), "" + Type);
            RequestBody isOffline = RequestBody.create(MediaType.parse("text/plain"), "0");
            // With Type 4 or 7 the address id is forced to "0", whatever addressMasterId holds.
            RequestBody addressID = Type == 4 || Type == 7 ? RequestBody.create(MediaType.parse("text/plain"), "0") : RequestBody.create(MediaType.parse("text/plain"), "" + addressMasterId);
            RequestBody clientId = RequestBody.create(MediaType.parse("text/plain"), "" + clientVendorId);
            RequestBody connection = RequestBody.create(MediaType.parse("text/plain"), "" + getConnectionType());
            // These session getters run before the call is enqueued; if one of them throws, the
            // catch below dismisses the progress bar and no offline fallback happens.
            RequestBody companyID = RequestBody.create(MediaType.parse("text/plain"), session.getCompanyID().toString());
            RequestBody userID = RequestBody.create(MediaType.parse("text/plain"), session.getUserID().toString());
            RequestBody tokenID = RequestBody.create(MediaType.parse("text/plain"), session.getTokenID());

            // Arguments are positional, so their order and the two null entries must match the
            // checkIn declaration of the service interface; body is null when no selfie is
            // attached.
            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getActivity()).checkIn(latt, longt, addressNote, type, addressID, clientId, connection, isSelfiee, null, null, userID, companyID, tokenID, body), new Callback<AttendanceCheckInOutResponse>() {
                @Override
                public void onResponse(Call<AttendanceCheckInOutResponse> arg0, Response<AttendanceCheckInOutResponse> response) {

                    // Retrofit gives a null body for non-success HTTP codes or an empty reply,
                    // which sends control to the offline branch below.
                    AttendanceCheckInOutResponse response1 = response.body();

                    if (response1 != null) {
                        // Status checks ignore case, and a status other than the three handled
                        // here changes nothing except stopping the services and dismissing.
                        if (response1.getStatus().equalsIgnoreCase("Success")) {

                            btn_checkin.setBackgroundResource(R.drawable.btn_blue);
                            btn_checkin.setText(getResources().getString(R.string.checkoutwithdash));
                            // The listener is set again so the same button now triggers the
                            // opposite action through onClick.
                            btn_checkin.setOnClickListener(SalesPlanFragment.this);
                            imgError.setImageResource(R.drawable.ic_done);

                            // The shown time is the device clock when the reply arrives, not the
                            // server time; 14:05 is shown as "02:05 PM".
                            Date a= Calendar.getInstance().getTime();
                            String t = new SimpleDateFormat("hh:mm a", Locale.US).format(a);

                            // Html.fromHtml turns the break, underline and colour markup into
                            // styled text, so the "Change location" hint appears on its own line.
                            tv_checkin.setText(Html.fromHtml("Attendance checked-in at " + t + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));

                            session.setAttendanceCheckInOut(1); // 1 for Check in

                            AttendanceCheckInOutData data = response1.getData();
                            if (data != null) {
                                // A new row is built for each successful check-in, marked online
                                // and keyed by the server id so check-out can find it later.
                                Attendance attendanceData = new Attendance();
                                attendanceData.setOffline(1);       //0 offline, 1 online
                                attendanceData.setServer_id(data.getId());
                                // The date is cut to its day part plus " 00:00:00" by
                                // getPerfectDate before it is stored.
                                if (data.getAttendanceDate() != null)
                                    attendanceData.setDate(getPerfectDate(data.getAttendanceDate()));
                                // Check-in types 0, 1 and 8 always use the plain check-in time;
                                // other types use the updated time-in only when approval is
                                // required, and otherwise the plain time again.
                                if (data.getCheckInAttendanceType() == 1 ||
                                        data.getCheckInAttendanceType() == 0 ||
                                        data.getCheckInAttendanceType() == 8) {
                                    if (data.getCheckInTime() != null) {
                                        // The row stores the time converted from GMT to device
                                        // time, while the session keeps the raw server string.
                                        attendanceData.setCheckIn_Time(gmtToLocalTimeForAttendanceOfflineTime(data.getCheckInTime()));
                                        session.setAttendanceDateTime(data.getCheckInTime());
                                    }
                                } else if (data.getApprovalRequired()) {
                                    if (data.getUpdatedTimeIn() != null) {
                                        attendanceData.setCheckIn_Time(gmtToLocalTimeForAttendanceOfflineTime(data.getUpdatedTimeIn()));
                                        session.setAttendanceDateTime(data.getUpdatedTimeIn());
                                    }
                                } else if (data.getCheckInTime() != null) {
                                    attendanceData.setCheckIn_Time(gmtToLocalTimeForAttendanceOfflineTime(data.getCheckInTime()));
                                    session.setAttendanceDateTime(data.getCheckInTime());
                                }
                                // An empty check-out time marks the row as still open until
                                // checkOutAsync updates it.
                                attendanceData.setCheckOut_Time("");
                                // Unlike setDate above, this call runs without a null check, so it
                                // relies on the server always returning an attendance date.
                                session.setAttendanceDate(getPerfectDate(data.getAttendanceDate()));

                                db.saveAttendanceCheckin(attendanceData);
                            }

                            toast(response1.getMessage());
                            UIUtils.appendLogCsv("AttendanceOwnFragment", "CheckInAsync", "You are checked-in Successfully", UIUtils.getCurrentTime(), latitude + ", " + longitude, getActivity().getApplicationContext());
                        } else if (response1.getStatus().equalsIgnoreCase("Error")) {
                            // Only this exact message, compared without case, gets the
                            // three-button location dialog; any other error text gets a plain
                            // message dialog.
                            if (response1.getMessage().equalsIgnoreCase("You are not at work location")) {
                                showNotAtWorkLocationDialog(response1.getMessage());
                                UIUtils.appendLogCsv("AttendanceOwnFragment", "CheckInAsync", "You are not at work location", UIUtils.getCurrentTime(), latitude + ", " + longitude, getActivity().getApplicationContext());
                            } else {
                                makeAlertDialogForMessage("" + response1.getMessage());
                                UIUtils.appendLogCsv("AttendanceOwnFragment", "CheckInAsync", "" + response1.getMessage(), UIUtils.getCurrentTime(), latitude + ", " + longitude, getActivity().getApplicationContext());
                            }
                        } else if (response1.getStatus().equalsIgnoreCase("Invalid Token")) {
                            // Dismisses before logout, and the code after this block still stops
                            // the services and dismisses once more.
                            dismiss();
                            session.logoutUser();
                        }
                    } else {
                        doOfflineCheckIn(latitude, longitude, false);
                    }
                    // Both tracker services are stopped after every handled response, including
                    // the offline fallback, but not in onFailure.
                    getActivity().stopService(new Intent(getActivity(), GPSTrackerForAttendanceAnother.class));
                    getActivity().stopService(new Intent(getActivity(), NetworkTrackerForAttendanceAnother.class));
                    dismiss();
                }

                @Override
                public void onFailure(Call<AttendanceCheckInOutResponse> call, Throwable t) {
                    // A transport failure is treated as offline: the current coordinates go to the
                    // offline check-in helper.
                    doOfflineCheckIn(latitude, longitude, false);
                    dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * Mirrors checkInAsync field for field but calls checkOut, and on success it updates an
     * existing local row instead of creating one.
     */
    private void checkOutAsync() {
        showProgressbar("");
        try {
            RequestBody requestFile = null;
            MultipartBody.Part body = null;
            Log.i("filePath", "" + imagePath);
            RequestBody isSelfiee = RequestBody.create(MediaType.parse("text/plain"), "false");
            if (imagePath != null && imagePath.length() > 5 && isSelfie) {
                File file1 = new File(imagePath);
                requestFile = RequestBody.create(MediaType.parse("image/*"), file1);
                body = MultipartBody.Part.createFormData("File", file1.getName(), requestFile);
                isSelfiee = RequestBody.create(MediaType.parse("text/plain"), "true");
            }
            RequestBody latt = RequestBody.create(MediaType.parse("text/plain"), "" + latitude);
            RequestBody longt = RequestBody.create(MediaType.parse("text/plain"), "" + longitude);
            RequestBody addressNote = RequestBody.create(MediaType.parse("text/plain"), "" + addressString);
            RequestBody type = RequestBody.create(MediaType.parse("text/plain"), "" + Type);
            RequestBody isOffline = RequestBody.create(MediaType.parse("text/plain"), "0");
            RequestBody addressID = Type == 4 || Type == 7 ? RequestBody.create(MediaType.parse("text/plain"), "0") : RequestBody.create(MediaType.parse("text/plain"), "" + addressMasterId);
            RequestBody clientId = RequestBody.create(MediaType.parse("text/plain"), "" + clientVendorId);
            RequestBody connection = RequestBody.create(MediaType.parse("text/plain"), "" + getConnectionType());
            RequestBody companyID = RequestBody.create(MediaType.parse("text/plain"), session.getCompanyID().toString());
            RequestBody userID = RequestBody.create(MediaType.parse("text/plain"), session.getUserID().toString());
            RequestBody tokenID = RequestBody.create(MediaType.parse("text/plain"), session.getTokenID());

            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getActivity()).checkOut(latt, longt, addressNote, type, addressID, clientId, connection, isSelfiee, null, null, userID, companyID, tokenID, body), new Callback<AttendanceCheckInOutResponse>() {
                @Override
                public void onResponse(Call<AttendanceCheckInOutResponse> arg0, Response<AttendanceCheckInOutResponse> response) {
                    AttendanceCheckInOutResponse response1 = response.body();

                    if (response1 != null) {
                        if (response1.getStatus().equalsIgnoreCase("Success")) {

                            // Restores the check-in look of the button and label so the next tap
                            // starts a new check-in.
                            btn_checkin.setBackgroundResource(R.drawable.checkin_btn_effect);
                            btn_checkin.setText(getResources().getString(R.string.checkinwithdash));
                            btn_checkin.setOnClickListener(SalesPlanFragment.this);
                            imgError.setImageResource(R.drawable.ic_baseline_error);

                            Date a= Calendar.getInstance().getTime();
                            String t = new SimpleDateFormat("hh:mm a", Locale.US).format(a);

                            tv_checkin.setText(Html.fromHtml("Attendance checked-out at " + t + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));

                            // Session flag 0 matches the button now offering check-in.
                            session.setAttendanceCheckInOut(0); // 0 for Check out

                            AttendanceCheckInOutData data = response1.getData();
                            if (data != null) {
                                // Looks up the row saved at check-in by the server id the reply
                                // returns, so the check-in and check-out ids must refer to the
                                // same record.
                                Attendance attendanceData = db.getAttendanceData(data.getId());
                                attendanceData.setOffline(1);       //0 offline, 1 online
                                attendanceData.setServer_id(data.getId());
                                if (data.getAttendanceDate() != null)
                                    attendanceData.setDate(data.getAttendanceDate());
                                // Types 0, 1 and 8 take the plain check-out time; any other type
                                // takes the updated time-out, with no approval check as in
                                // check-in.
                                if (data.getCheckOutAttendanceType() == 0 ||
                                        data.getCheckOutAttendanceType() == 1 ||
                                        data.getCheckOutAttendanceType() == 8) {
                                    if (data.getCheckOutTime() != null)
                                        attendanceData.setCheckOut_Time(gmtToLocalTimeForAttendanceOfflineTime(data.getCheckOutTime()));
                                } else {
                                    if (data.getUpdatedTimeOut() != null) {
                                        attendanceData.setCheckOut_Time(gmtToLocalTimeForAttendanceOfflineTime(data.getUpdatedTimeOut()));
                                    }
                                }
                                // Only the check-out time, date, server id and online flag change,
                                // so the row's check-in time is kept.
                                if (attendanceData != null)
                                    db.updateAttendanceCheckoutOnline(attendanceData);

                                UIUtils.appendLogCsv("AttendanceOwnFragment", "CheckOutAsync", "You are checked-out Successfully", UIUtils.getCurrentTime(), latitude + ", " + longitude, getActivity().getApplicationContext());
                                // Saved on the field because sendSMSToManager takes no argument,
                                // so this must come before that call.
                                invoicePDFUrl = data.getDailySummaryPDFLink();
                                sendSMSToManager();
                            }

                            toast(response1.getMessage());
                        } else if (response1.getStatus().equalsIgnoreCase("Error")) {
                            if (response1.getMessage().equalsIgnoreCase("You are not at work location")) {
                                showNotAtWorkLocationDialog(response1.getMessage());
                                UIUtils.appendLogCsv("AttendanceOwnFragment", "CheckInAsync", "You are not at work location", UIUtils.getCurrentTime(), latitude + ", " + longitude, getActivity().getApplicationContext());
                            } else {
                                makeAlertDialogForMessage("" + response1.getMessage());
                                UIUtils.appendLogCsv("AttendanceOwnFragment", "CheckInAsync", "" + response1.getMessage(), UIUtils.getCurrentTime(), latitude + ", " + longitude, getActivity().getApplicationContext());
                            }
                        } else if (response1.getStatus().equalsIgnoreCase("Invalid Token")) {
                            dismiss();
                            session.logoutUser();
                        }
                    } else {
                        // A null body on check-out leads to the offline check-out helper, with the
                        // same coordinates the request carried.
                        doOfflineCheckout(latitude, longitude, false);
                    }

                    getActivity().stopService(new Intent(getActivity(), GPSTrackerForAttendanceAnother.class));
                    getActivity().stopService(new Intent(getActivity(), NetworkTrackerForAttendanceAnother.class));
                    dismiss();
                }

                @Override
                public void onFailure(Call<AttendanceCheckInOutResponse> call, Throwable t) {
                    doOfflineCheckout(latitude, longitude, false);
                    dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * Built fresh on each error; every button closes the dialog before it acts, so the dialog is
     * gone when the next screen opens.
     */
    private void showNotAtWorkLocationDialog(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(null);
        alertDialogBuilder.setMessage(message);

        alertDialogBuilder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        alertDialogBuilder.setNeutralButton("Change Location", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                // Opens the attendance screen so the user can choose another location.
                startActivity(AttendanceActivity.class);

            }
        });

        alertDialogBuilder.setNegativeButton("View On Map", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                // Shows the map with coordinates chosen by Type, as viewLocationOnMap explains.
                viewLocationOnMap();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        // show alert
        alertDialog.show();
    }

    /**
     * Inputs longer than 11 characters keep the text before the first space and add " 00:00:00",
     * so a date with a time becomes that date at midnight; inputs of 11 characters or fewer come
     * back unchanged.
     */
    private String getPerfectDate(String dateTime) {
        if (dateTime.length() > 11) {
            String date = dateTime.substring(0, dateTime.indexOf(" "));
            return date + " 00:00:00";
        } else
            return dateTime;
    }

    /**
     * "approval" is always false here, and Type is passed through so the map screen gets the same
     * value used to pick the coordinates.
     */
    private void viewLocationOnMap() {
        Intent intent = new Intent(getActivity(), ViewOnMapActivity.class);
        intent.putExtra("approval", false);
        intent.putExtra("Type", Type);
        // The current fix is used for Type 4 or 7; other types show the selected location, which
        // stays "0.0" unless it was set.
        if (Type == 4 || Type == 7) {
            intent.putExtra("latitude", "" + latitude);
            intent.putExtra("longitude", "" + longitude);
        } else {
            intent.putExtra("latitude", selectedLatitude);
            intent.putExtra("longitude", selectedLongitude);
        }

        startActivity(intent);
    }

    /**
     * Reads the text as GMT and writes it in the device's default zone with the same pattern;
     * "yyyy/MM/dd 12:00:00" in GMT becomes 17:30:00 on a device at UTC+05:30, and text that fails
     * to parse returns "".
     */
    String gmtToLocalTimeForAttendanceOfflineTime(String dateServer) {
        SimpleDateFormat simpleDateFormatServerTimezone = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        SimpleDateFormat simpleDateFormatLocallyTimezone = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        // Only the parser gets a zone; the formatter keeps the default zone, and that difference
        // is what performs the conversion.
        simpleDateFormatServerTimezone.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            Date date = simpleDateFormatServerTimezone.parse(dateServer);
            return simpleDateFormatLocallyTimezone.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Mobile is checked before Wi-Fi, so a device with both connected or connecting reports "2";
     * Wi-Fi alone gives "1" and neither gives "0".
     */
    private String getConnectionType() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Activity.CONNECTIVITY_SERVICE);
        boolean is3g = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
        boolean isWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();

        System.out.println(is3g + " net " + isWifi);
        if (is3g) {
            return "2";
        } else if (isWifi) {

            return "1";
        }

        return "0";
    }

    /**
     * Haversine distance in kilometres between two points given as decimal-degree strings; a
     * string that is not a number makes Double.parseDouble throw.
     */
    public double CalculationByDistance(String userLat, String salesLat, String userLng, String salesLng) {
        // Using 6371 km as the Earth's mean radius makes the result kilometres, not metres.
        int Radius = 6371;// radius of earth in Km
        double lat1 = Double.parseDouble(userLat);
        double lat2 = Double.parseDouble(salesLat);
        double lon1 = Double.parseDouble(userLng);
        double lon2 = Double.parseDouble(salesLng);
        // From (0, 0) to (0, 1), dLat is 0 and dLon is about 0.017453 radians, giving a about
        // 7.615e-5.
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // Continuing the example, sqrt(a) is about 0.0087265, asin returns almost the same value,
        // and c is about 0.017453, so the result is about 111.19 km.
        double c = 2 * Math.asin(Math.sqrt(a));
        double valueResult = Radius * c;
        // The two rounded values are only written to the log; the method returns the unrounded
        // distance.
        int kmInInt = Integer.valueOf(UIUtils.customDecimalConverter("####", valueResult / 1.0));
        int meterInInt = Integer.valueOf(UIUtils.customDecimalConverter("####", valueResult % 1000));
        Log.i("Radius Value", "" + valueResult + "   KM  " + kmInInt
                + " Meter   " + meterInInt);
        double dd = valueResult;
        return dd;
    }

}
