package bigbang.mobapp.supersales.fragments;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.VisitThreadActivity;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CheckInData;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.VisitStatusList;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;

import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen logic for closing a visit. It decides whether the user may check out, based on today's
 * check-in records and the distance from the visit location.
 */
public class VisitStatusFragment extends BaseFragment implements View.OnClickListener {
    private boolean isPlanned;
    private PlannedVisitData visitData;
    int visitID = 0;
    private DatePickerDialog orderDatePickerDialog;
    @BindView(R.id.etxt_order_exp_date)
    EditText eTxtOrderExpDate;
    @BindView(R.id.imgbtn_order_date)
    ImageButton imgOrderDate;
    private DateTime orderExpDate;
    private SimpleDateFormat dateFormatter;
    private double latitude, longitude;

    private static String CHECKOUT_VALIDATION_MESSAGE = "";

    /**
     * Does nothing unless the visit is planned. It looks at today's check-in records, online or
     * offline, and asks the user through a yes/no dialog how to update the visit status. No dialog
     * is shown if the session coordinates fail the greater-than-zero check.
     */
    public void isCheckedOut() {
        double distance = 0.0;
        if (isPlanned) {
            UIUtils.appendLogCsv("Visit Status Activity", "isCheckedOut()", "Visit Data ID:" + visitData.getID() + " call this method", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
            int rad = session.getRadius();
            String message;
            int visitIDs = visitData.getID();
            final boolean[] isCheckedIn = {false};
            // Locale.US keeps the digits ASCII, so the date string matches the stored records on
            // any device locale.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
            String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
            // Today's date at midnight is the key used in every lookup below. Example:
            // "2024/03/05" becomes "2024/03/05 00:00:00".
            String Date = currentDateandTime + " 00:00:00";
            // Either an online record or an offline record for today sends the flow into this
            // branch.
            if (db.isCheckedOUT(visitData.getLocalID(), Date, session.getUserID()) != null || db.isCheckedOUTOffline(visitIDs, Date, session.getUserID())) {
                boolean isOfflineCheckOut;
                UIUtils.appendLogCsv("Visit Status Activity", "isCheckedOut()", "Visit Data ID:" + visitData.getID() + " db.isCheckedOUT() false", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                isCheckedIn[0] = true;
                latitude = session.getLatitude();
                longitude = session.getLongitude();
                // If there is an offline record, its data is used, because it may have no online
                // copy yet.
                isOfflineCheckOut = db.isCheckedOUTOffline(visitIDs, Date, session.getUserID());
                if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                    CheckInData checkONOffline;
                    if (isOfflineCheckOut) {
                        checkONOffline = db.isCheckedOUTOfflineData(visitData.getLocalID(), Date, session.getUserID());
                    } else {
                        checkONOffline = db.isCheckedOUT(visitData.getLocalID(), Date, session.getUserID());
                    }
                    // The reference point is the stored check-in location, not the customer
                    // address. Session coordinates are passed as strings because
                    // CalculationByDistance parses strings.
                    distance = CalculationByDistance(checkONOffline.getLattitude(), session.getLatitude() + "", checkONOffline.getLongitude(), session.getLongitude() + "");
                    // Converts kilometres to metres so the result can be compared with the session
                    // radius, which is in metres.
                    distance = distance * 1000;
                    // Inside the radius counts as still at the visit location, so the user is
                    // asked to check out. Outside it, the user is told they have left the
                    // location.
                    if (distance <= rad) {
                        message = getString(R.string.you_have_not_yet_checked_out);
                        isCheckedIn[0] = true;
                    } else {
                        message = getString(R.string.you_are_not_at_visit_location);
                        isCheckedIn[0] = false;
                    }
                    UIUtils.appendLogCsv("Visit Status Activity", "isCheckedOut()", "Visit Data ID:" + visitData.getID() + " db.isCheckedOUT() false " + message, UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                    AlertDialog.Builder alertDialogBuilder = null;
                    alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setTitle(getString(R.string.app_name));
                    alertDialogBuilder.setMessage(message);
                    // An effectively final copy of the flag, so the listeners below can capture
                    // it.
                    boolean finalIsCheckedIn = isCheckedIn[0];
                    alertDialogBuilder.setPositiveButton(getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    UIUtils.appendLogCsv("Visit Status Activity", "isCheckedOut()", "Visit Data ID:" + visitData.getID() + " db.isCheckedOUT() false  YES ", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                    // "Yes" passes the distance result as the first argument. The
                                    // second argument stays false.
                                    if (finalIsCheckedIn) {
                                        updateVisitStatus(true, false);
                                    } else {
                                        updateVisitStatus(false, false);
                                    }
                                }
                            });

                    alertDialogBuilder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            UIUtils.appendLogCsv("Visit Status Activity", "isCheckedOut()", "Visit Data ID:" + visitData.getID() + " db.isCheckedOUT() false  NO ", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                            // "No" always calls updateVisitStatus(false, true), whatever the
                            // distance result.
                            if (finalIsCheckedIn) {
                                updateVisitStatus(false, true);
                            } else {
                                updateVisitStatus(false, true);
                            }
                        }
                    });

                    alertDialogBuilder.create();
                    alertDialogBuilder.show();
                }
            } else {
                UIUtils.appendLogCsv("Visit Status Activity", "isCheckedOut()", "Visit Data ID:" + visitData.getID() + " db.isCheckedOUT() true", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                // Used when there is no online or offline check-out record for today. Checks
                // whether a check-in was saved while offline.
                boolean isOfflineCheckIn = db.isCheckedOutOfflineMode(visitIDs, Date, session.getUserID());
                if (isOfflineCheckIn) {
                    UIUtils.appendLogCsv("Visit Status Activity", "isCheckedOut()", "Visit Data ID:" + visitData.getID() + " db.isCheckedOutOfflineMode() true", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                    latitude = session.getLatitude();
                    longitude = session.getLongitude();
                    boolean isOfflineCheckOut = db.isCheckedOUTOffline(visitIDs, Date, session.getUserID());
                    if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                        CheckInData checkONOffline;
                        if (isOfflineCheckOut) {
                            checkONOffline = db.isCheckedOUTOfflineData(visitData.getLocalID(), Date, session.getUserID());
                        } else {
                            checkONOffline = db.isCheckedOUT(visitData.getLocalID(), Date, session.getUserID());
                        }
                        // Same distance rule as the online branch: the stored check-in point is
                        // compared with the current session position, in metres against the
                        // radius.
                        distance = CalculationByDistance(checkONOffline.getLattitude(), session.getLatitude() + "", checkONOffline.getLongitude(), session.getLongitude() + "");
                        distance = distance * 1000;
                        if (distance <= rad) {
                            message = getString(R.string.you_have_not_yet_checked_out);
                            isCheckedIn[0] = true;
                        } else {
                            message = getString(R.string.you_are_not_at_visit_location);
                            isCheckedIn[0] = false;
                        }
                        UIUtils.appendLogCsv("Visit Status Activity", "isCheckedOut()", "Visit Data ID:" + visitData.getID() + " db.isCheckedOutOfflineMode() true" + message, UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                        AlertDialog.Builder alertDialogBuilder = null;
                        alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setTitle(getString(R.string.app_name));
                        alertDialogBuilder.setMessage(message);
                        boolean finalIsCheckedIn1 = isCheckedIn[0];
                        alertDialogBuilder.setPositiveButton(getString(R.string.yes),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        UIUtils.appendLogCsv("Visit Status Activity", "isCheckedOut()", "Visit Data ID:" + visitData.getID() + " db.isCheckedOutOfflineMode() true YES", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                        if (finalIsCheckedIn1) {
                                            updateVisitStatus(true, false);
                                        } else {
                                            updateVisitStatus(false, false);
                                        }
                                    }
                                });

                        alertDialogBuilder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                UIUtils.appendLogCsv("Visit Status Activity", "isCheckedOut()", "Visit Data ID:" + visitData.getID() + " db.isCheckedOutOfflineMode() true NO", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                if (finalIsCheckedIn1) {
                                    updateVisitStatus(false, true);
                                } else {
                                    updateVisitStatus(false, true);
                                }
                            }
                        });

                        alertDialogBuilder.create();
                        alertDialogBuilder.show();
                    }
                } else {
                    UIUtils.appendLogCsv("Visit Status Activity", "isCheckedOut()", "Visit Data ID:" + visitData.getID() + " db.isCheckedOutOfflineMode() false", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                    // With no check-in record for today, no distance check is made. The user only
                    // confirms through the dialog.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setTitle(getString(R.string.app_name));
                    alertDialogBuilder.setMessage(getString(R.string.you_didnt_select_any_next_action));
                    alertDialogBuilder.setPositiveButton(getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    UIUtils.appendLogCsv("Visit Status Activity", "isCheckedOut()", "Visit Data ID:" + visitData.getID() + " db.isCheckedOutOfflineMode() false with YES", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                    updateVisitStatus(true, false);
                                }
                            });

                    alertDialogBuilder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            UIUtils.appendLogCsv("Visit Status Activity", "isCheckedOut()", "Visit Data ID:" + visitData.getID() + " db.isCheckedOutOfflineMode() false with NO", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                            updateVisitStatus(false, true);
                        }
                    });

                    alertDialogBuilder.create();
                    alertDialogBuilder.show();
                }
            }
        }
    }
    /**
     * Great-circle (haversine) distance between two points, in kilometres, on a sphere of radius
     * 6371 km. Example: a latitude difference of 0.001 degrees at the same longitude gives about
     * 0.111 km, so callers compare about 111 m with the radius. A null or non-numeric argument
     * makes Double.parseDouble throw.
     */
    public double CalculationByDistance(String LatStart, String LatEnd, String LongStart, String LongEnd) {


        double lat1 = Double.parseDouble(LatStart);
        double lat2 = Double.parseDouble(LatEnd);
        double lon1 = Double.parseDouble(LongStart);
        double lon2 = Double.parseDouble(LongEnd);

        int Radius = 6371;// radius of earth in Km
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        // "a" is the haversine term and stays within 0 and 1, so asin(sqrt(a)) below is defined.
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double c = 2 * Math.asin(Math.sqrt(a));
        double valueResult = Radius * c;
        double km = valueResult / 1;


        // Logging only. The returned value does not depend on this line.
        Log.i("Radius Value", "" + valueResult + "   KM  " + Integer.valueOf(UIUtils.customDecimalConverter("####", km)).intValue() + " Meter   " + Integer.valueOf(UIUtils.customDecimalConverter("####", valueResult % 1000)).intValue());

        return Radius * c;
    }
    /**
     * Sets up the order date picker. It opens on the date already chosen if the text field has
     * one, otherwise on today.
     */
    private void setOrderExpectedDate() {
        imgOrderDate.setOnClickListener(this);
        Calendar newCalendar = Calendar.getInstance();
        // This branch reads orderExpDate, so orderExpDate must be set whenever the text field
        // holds a date.
        if (eTxtOrderExpDate.getText().toString().length() > 0) {
            orderDatePickerDialog = (new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    // DatePicker months are zero-based, so they match Calendar.set directly.
                    newDate.set(year, monthOfYear, dayOfMonth);
                    String check = dateFormatter.format(newDate.getTime());
                    // A date rejected by UIUtils.compareDate leaves the field unchanged and shows
                    // a toast.
                    if (UIUtils.compareDate(check)) {
                        eTxtOrderExpDate.setText(dateFormatter.format(newDate.getTime()));
                    } else
                        Toast.makeText(getActivity(), getString(R.string.enter_valid_date), Toast.LENGTH_SHORT).show();
                }
            }, orderExpDate.getYear(), orderExpDate.getMonthOfYear() - 1, orderExpDate.getDayOfMonth()));

        } else {
            orderDatePickerDialog = (new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, monthOfYear, dayOfMonth);
                    String check = dateFormatter.format(newDate.getTime());
                    if (UIUtils.compareDate(check)) {
                        eTxtOrderExpDate.setText(dateFormatter.format(newDate.getTime()));
                    } else
                        Toast.makeText(getActivity(), getString(R.string.enter_visit_date), Toast.LENGTH_SHORT).show();

                }
            }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar
                    .get(Calendar.DAY_OF_MONTH)));
        }
    }
    /**
     * Saves a visit status update locally when it could not be sent, so it can be sent later. It
     * then reopens the visit thread screen in edit mode.
     */
    private void visitReportFailureEntry(JSONObject json) {
        JSONObject localJsonObj = new JSONObject();
        try {
            localJsonObj.put("updateVisitStatusJson", json.toString());
            Gson gson = new Gson();
            // The JSON is converted to VisitStatusList so the row stores the same fields that
            // would have been posted. The local visit ID links the row to the local visit.
            VisitStatusList visitStatusList = gson.fromJson(json.toString(), VisitStatusList.class);
            visitStatusList.setLocalVisitID(visitData.getLocalID());
            int updateTempCall = db.insertVisitUpdate(visitStatusList);
            // The queue key "PVS" plus the new row id ties the queued request to the stored
            // update. Example: row 7 gives "PVS7".
            db.insertInMasterForTimeout("", localJsonObj.toString(), "PVS" + updateTempCall, "POST", 124, updateTempCall, visitData.getLocalID(), "VISIT_STATUS");
            toast(getString(R.string.visit_status_has_been_updated));
            dismiss();
            // This activity is finished before the next screen starts, so pressing back does not
            // return to the old status screen. Any exception is only printed, so a failure partway
            // leaves the earlier steps done.
            getActivity().finish();
            Intent intent = new Intent(getActivity(), VisitThreadActivity.class);
            intent.putExtra("Edit", "yes");
            intent.putExtra("History", false);
            intent.putExtra("visit_detail", visitData);
            intent.putExtra("ID", visitID);
            getActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //offline checkout
    private void doOfflineCheckOut() {
        try {
            final int radius;
            String Date;
            final JSONObject visitCheckOut = new JSONObject();
            visitCheckOut.put("VisitID", visitData.getID());
            visitCheckOut.put("CreatedBy", session.getUserID());
            visitCheckOut.put("CompanyID", session.getCompanyID());
            visitCheckOut.put("Lattitude", session.getLatitude());
            visitCheckOut.put("Longitude", session.getLongitude());
            // Status 0 is stored with the check-out data before the record is written with
            // updateCheckIN(..., 0).
            visitCheckOut.put("CheckInCheckOutStatusID", 0);
            if (isPlanned) {
                radius = session.getRadius();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
                Date = currentDateandTime + " 00:00:00";
                // No online or offline check-out for today means an offline check-in must exist
                // before a check-out can be saved.
                if (db.isCheckedOUT(visitData.getLocalID(), Date, session.getUserID()) == null && !db.isCheckedOUTOffline(visitData.getID(), Date, session.getUserID())) {
                    boolean isOfflineCheckOut;
                    boolean isOfflineCheckIn = db.isCheckedOutOfflineMode(visitData.getID(), Date, session.getUserID());
                    if (isOfflineCheckIn) {
                        isOfflineCheckOut = db.isCheckedOUTOffline(visitData.getID(), Date, session.getUserID());
                        // Uses the latitude and longitude fields set earlier in isCheckedOut, not
                        // fresh session values.
                        if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                            AddressData addressData = db.getAddress(visitData.getAddressMasterID());
                            // With no stored customer address, nothing is saved and no message is
                            // shown.
                            if (addressData != null) {
                                CheckInData checkONOffline;
                                if (isOfflineCheckOut) {
                                    checkONOffline = db.isCheckedOUTOfflineData(visitData.getLocalID(), Date, session.getUserID());
                                } else {
                                    checkONOffline = db.isCheckedOUT(visitData.getLocalID(), Date, session.getUserID());
                                }
                                if (isAllowCheckOut(checkONOffline.getCheckInTime())) {
                                    // Here the distance is measured from the customer address,
                                    // unlike isCheckedOut, which measures from the check-in point.
                                    double distance = CalculationByDistance(addressData.getLattitude(), latitude + "", addressData.getLongitude(), longitude + "");
                                    distance = distance * 1000;
                                    if (distance <= radius) {
                                        final JSONObject localJsonObj1 = new JSONObject();
                                        try {
                                            SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                            SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a", Locale.US);
                                            Calendar cal = Calendar.getInstance();
                                            String date1 = sdf1.format(cal.getTime());
                                            String date2 = sdf2.format(cal.getTime());
                                            visitCheckOut.put("VisitDate", Date);
                                            // The local date and time are built in "dd-MM-yyyy
                                            // hh:mm a" form, which UIUtils.localToUTC receives as
                                            // one string.
                                            visitCheckOut.put("CheckOutTime", UIUtils.localToUTC(date1 + " " + date2));
                                            visitCheckOut.put("ID", checkONOffline.getID());
                                            localJsonObj1.put("visitCheckOut", visitCheckOut.toString());
                                            Gson gson = new Gson();
                                            // Converting the JSON with Gson keeps the stored
                                            // record's fields the same as the outgoing payload.
                                            // The local IDs are added afterwards because they are
                                            // not in the JSON.
                                            CheckInData checkOut = gson.fromJson(visitCheckOut.toString(), CheckInData.class);
                                            checkOut.setLocalID(checkONOffline.getLocalID());
                                            checkOut.setLocalVisitID(visitData.getLocalID());
                                            db.updateCheckIN(checkOut, 0);
                                            UIUtils.appendLogCsv("Visit Thread", "on CheckOut button", "No Internet: visit Check-OUT has been saved in Offline", UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline", "You are not at customer location, you can't Check-OUT", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                    }
                                } else {
                                    // Shown when isAllowCheckOut returns false.
                                    // CHECKOUT_VALIDATION_MESSAGE is an empty string here.
                                    toast(CHECKOUT_VALIDATION_MESSAGE);
                                    dismiss();
                                }
                            }
                        }
                    } else {  //offlineCheckIn = False
                        toast(getString(R.string.plz_do_checkin_first));
                    }
                } else {
                    // Used when a check-out record for today already exists. It repeats the same
                    // address, time and radius checks before overwriting the record.
                    boolean isOfflineCheckOut = db.isCheckedOUTOffline(visitData.getID(), Date, session.getUserID());
                    if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                        AddressData addressData = db.getAddress(visitData.getAddressMasterID());
                        if (addressData != null) {
                            CheckInData checkONOffline;
                            if (isOfflineCheckOut) {
                                checkONOffline = db.isCheckedOUTOfflineData(visitData.getLocalID(), Date, session.getUserID());
                            } else {
                                checkONOffline = db.isCheckedOUT(visitData.getLocalID(), Date, session.getUserID());
                            }
                            if (isAllowCheckOut(checkONOffline.getCheckInTime())) {
                                double distance = CalculationByDistance(addressData.getLattitude(), latitude + "", addressData.getLongitude(), longitude + "");
                                distance = distance * 1000;
                                if (distance <= radius) {
                                    final JSONObject localJsonObj1 = new JSONObject();
                                    try {
                                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                        SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a", Locale.US);
                                        Calendar cal = Calendar.getInstance();
                                        String date1 = sdf1.format(cal.getTime());
                                        String date2 = sdf2.format(cal.getTime());
                                        visitCheckOut.put("VisitDate", Date);
                                        visitCheckOut.put("CheckOutTime", UIUtils.localToUTC(date1 + " " + date2));
                                        visitCheckOut.put("ID", checkONOffline.getID());
                                        localJsonObj1.put("visitCheckOut", visitCheckOut.toString());
                                        Gson gson = new Gson();
                                        CheckInData checkOut = gson.fromJson(visitCheckOut.toString(), CheckInData.class);
                                        checkOut.setLocalID(checkONOffline.getLocalID());
                                        checkOut.setLocalVisitID(visitData.getLocalID());
                                        db.updateCheckIN(checkOut, 0);
                                        UIUtils.appendLogCsv("Visit Thread", "on CheckOut button", "No Internet: visit Check-OUT has been saved in Offline", UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        dismiss();
                                    }
                                } else {
                                    UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline", "You are not at customer location, you can't Check-OUT", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                }
                            } else {
                                toast(CHECKOUT_VALIDATION_MESSAGE);
                                dismiss();
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * Returns true when the session check-in time equals the given time, both parsed as
     * "yyyy/MM/dd HH:mm:ss". A null or empty value falls back to a new Date() created in this
     * call. A parse error also returns true.
     */
    private boolean isAllowCheckOut(String checkOutTime) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        String checkInTime = session.getCheckInTimeVisitLeadActivity();
        Date date1 = new Date();
        Date date2 = new Date();
        boolean isSameTime;
        try {
            date1 = checkInTime != null && checkInTime.length() > 0 ? simpleDateFormat.parse(checkInTime) : date1;
            date2 = checkOutTime != null && checkOutTime.length() > 0 ? simpleDateFormat.parse(checkOutTime) : date2;
            isSameTime = date1.equals(date2);
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure is treated as a match, so malformed times do not block check-out.
            isSameTime = true;
        }
        return isSameTime;
    }

}
