/*
 * Builds a daily sales plan screen by turning stored lead rows and planned-visit rows into one
 * list type, DailySalesPlanData. It lets the user pick a plan date, which reloads the plan from
 * the local database. It starts a check-in that first resolves the coordinates of the user's
 * default location and then asks for the current position. It also fetches KPI figures from the
 * server for a KPI dialog. The fields Type, clientVendorId, addressMasterId, selectedLatitude and
 * selectedLongitude carry state from the check-in click into the address lookup, and they keep
 * their last values between clicks.
 */
package bigbang.mobapp.supersales.fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.DailySalesPlanData;
import bigbang.mobapp.supersales.results.DefaultLocationData;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.SplashScreenKPIResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SalesPlanFragment extends BaseFragment implements View.OnClickListener{

    @BindView(R.id.multiple_actions_down)
    FloatingActionsMenu fabMenu;

    @BindView(R.id.btn_checkin)
    Button btn_checkin;

    @BindView(R.id.et_date)
    EditText etDate;

    @BindView(R.id.ib_date)
    ImageButton ibDate;

    /*Date Picker*/
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog datePickerDialog;
    private DateTime date;

    /**
     * Set from the check-in button's label on each click: true when the label matches the
     * check-in-with-dash string, false for any other label.
     */
    boolean isCheckIn = true;
    /**
     * Static, so it is shared by every instance of this fragment and lives on after the fragment
     * is gone; it only ever turns true here, when the user picks a date, and it is never reset in
     * this class.
     */
    public static boolean isSalesPlanCalendarDateSet = false;

    /**
     * Defaults used when the saved location detail cannot be parsed: the address lookup then runs
     * for type 1 with id 0.
     */
    int Type = 1;
    int clientVendorId = 0;
    int addressMasterId = 0;

    /**
     * Both stay 0 unless set elsewhere, and they are sent as-is as the month and year of the KPI
     * request.
     */
    private int selectedMonth=0, selectedYear=0;

    /**
     * Null or empty input gives a new empty list rather than null, so callers can always iterate
     * over the result; every lead becomes a row of detail type 3.
     */
    private ArrayList<DailySalesPlanData> convertLeadDataInSalesPlanData(ArrayList<LeadListResult> leadListResults){
        if (leadListResults!=null && leadListResults.size()>0){
            ArrayList<DailySalesPlanData> dailySalesPlanDatas = new ArrayList<>();
            for (int i=0;i<leadListResults.size();i++){
                DailySalesPlanData data = new DailySalesPlanData();
                LeadListResult leadListResult = leadListResults.get(i);
                data.setDetailType(3);
                data.setCheckInCustomerName(leadListResult.getCustomerName());
                data.setCustomerID(leadListResult.getCustomerID());
                data.setNextActionTime(leadListResult.getNextActionTime());
                // Looks up the mobile number in the local database by customer id, one query per
                // lead.
                data.setCustomerMobileNumber(db.getCustomerNumber(leadListResult.getCustomerID()));
                data.setAddressID(leadListResult.getAddressMasterID());
                // An ID of 0 marks a record that exists only on the device, so its local id
                // becomes the module key and the row is flagged offline; any other ID is used
                // directly and the row is online.
                if (leadListResult.getID()==0){
                    data.setOffline(true);
                    data.setModulePrimaryID(leadListResult.getLocalID());
                }else {
                    data.setOffline(false);
                    data.setModulePrimaryID(leadListResult.getID());
                }
                AddressData addressData = db.getAddress(leadListResult.getAddressMasterID());
                if(addressData!= null) {
                    // Joins the stored address as "line1, line2, city-pincode, state, country",
                    // e.g. "12 Main St, Block B, Pune-411001, MH, India"; a missing address gives
                    // an empty string.
                    data.setChekInAddress(addressData.getAddressLine1() + ", " + addressData.getAddressLine2() + ", " + addressData.getCity() + "-" + addressData.getPincode() + ", " + addressData.getState() + ", " + addressData.getCountry());
                }else {
                    data.setChekInAddress("");
                }
                // A row counts as checked in only when its check-in time is non-null and
                // non-empty; otherwise the time is stored as "" so the row never holds null.
                if (leadListResult.getCheckInTime()!=null && leadListResult.getCheckInTime().length()>0){
                    data.setCheckedIn(true);
                    data.setCheckInTime(leadListResult.getCheckInTime());
                }else {
                    data.setCheckedIn(false);
                    data.setCheckInTime("");
                }
                dailySalesPlanDatas.add(data);
            }
            return dailySalesPlanDatas;
        }else {
            return new ArrayList<>();
        }
    }

    /**
     * Maps planned visits by visit type: type 10 gives detail type 4, type 11 gives detail type 6,
     * and any other type gives detail type 2. Null or empty input returns an empty list.
     */
    private ArrayList<DailySalesPlanData> convertVisitDataInSalesPlanData(ArrayList<PlannedVisitData> plannedVisitDatas){
        if (plannedVisitDatas!=null && plannedVisitDatas.size()>0){
            ArrayList<DailySalesPlanData> dailySalesPlanDatas = new ArrayList<>();
            for (int i=0;i<plannedVisitDatas.size();i++){
                DailySalesPlanData data = new DailySalesPlanData();
                PlannedVisitData plannedVisitData = plannedVisitDatas.get(i);
                // Same online/offline rule as for leads: ID 0 means the local id is the key.
                if (plannedVisitData.getID()==0){
                    data.setOffline(true);
                    data.setModulePrimaryID(plannedVisitData.getLocalID());
                }else {
                    data.setOffline(false);
                    data.setModulePrimaryID(plannedVisitData.getID());
                }
                data.setCustomerID(plannedVisitData.getCustomerID());
                data.setNextActionTime(plannedVisitData.getNextActionTime());
                data.setAddressID(plannedVisitData.getAddressMasterID());
                // For type 10 rows, fields of the visit are reused for other meanings: the
                // conclusion becomes the mobile number, the products become the address, and
                // latitude and longitude are copied as check-in coordinates.
                if (plannedVisitData.getVisitTypeID()==10){
                    data.setCheckInCustomerName(plannedVisitData.getCustomerName());
                    data.setCustomerMobileNumber(plannedVisitData.getConclusion());
                    data.setDetailType(4);
                    data.setChekInAddress(plannedVisitData.getProducts());
                    data.setCheckInLatitude(plannedVisitData.getLatitude());
                    data.setCheckInLongitude(plannedVisitData.getLongitude());
                    if (plannedVisitData.getCheckInTime()!=null && plannedVisitData.getCheckInTime().length()>0){
                        data.setCheckedIn(true);
                        data.setCheckInTime(plannedVisitData.getCheckInTime());
                    }else {
                        data.setCheckedIn(false);
                        data.setCheckInTime("");
                    }
                }else if (plannedVisitData.getVisitTypeID()==11){
                    data.setBeatPlanID(plannedVisitData.getConclusion());
                    data.setBeatPlanName(plannedVisitData.getCustomerName());
                    data.setCustomerMobileNumber("");
                    data.setDetailType(6);
                    data.setStatusID(plannedVisitData.getCheckInType());
                    data.setIsActive(plannedVisitData.getCheckInAttendanceType());
                }else {

                    data.setCheckInCustomerName(plannedVisitData.getCustomerName());
                    data.setCustomerMobileNumber(db.getCustomerNumber(plannedVisitData.getCustomerID()));
                    data.setDetailType(2);
                    // The numeric beat plan id is turned into a string by concatenating it with
                    // "".
                    data.setBeatPlanID(""+plannedVisitData.getBeatPlanID());
                    AddressData addressData = db.getAddress(plannedVisitData.getAddressMasterID());
                    if(addressData!= null) {
                        data.setChekInAddress(addressData.getAddressLine1() + ", " + addressData.getAddressLine2() + ", " + addressData.getCity() + "-" + addressData.getPincode() + ", " + addressData.getState() + ", " + addressData.getCountry());
                    }else {
                        data.setChekInAddress("");
                    }
                    if (plannedVisitData.getCheckInTime()!=null && plannedVisitData.getCheckInTime().length()>0){
                        data.setCheckedIn(true);
                        data.setCheckInTime(plannedVisitData.getCheckInTime());
                    }else {
                        data.setCheckedIn(false);
                        data.setCheckInTime("");
                    }
                }
                dailySalesPlanDatas.add(data);
            }
            return dailySalesPlanDatas;
        }else {
            return new ArrayList<>();
        }
    }

    /**
     * Collapses the floating action menu without animation, so it is not left open when the
     * fragment comes back.
     */
    @Override
    public void onStop() {
        super.onStop();
        fabMenu.collapseImmediately();
    }

    /**
     * Creates the date picker that ibDate opens. It must run before ibDate can be clicked, because
     * onClick calls show() on datePickerDialog without a null check, and it also registers that
     * click listener itself.
     */
    private void setDailyDate(){
        ibDate.setOnClickListener(this);
        /* Set current Sytem date*/
        final Calendar newCalendar = Calendar.getInstance();

        // When the date field already holds a value that converts, the picker opens on the date
        // field and a pick reloads the plan. In that case date must already be non-null, since it
        // is read here without a check.
        if (UIUtils.changeDateFormat(etDate.getText().toString()).length()>0){

            datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // The guard skips callbacks delivered while the picker view is not on screen,
                    // so the text and the reload happen only for a visible selection.
                    if (view.isShown()) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        // dateFormatter has to be set before any pick, or formatting here fails.
                        etDate.setText(dateFormatter.format(newDate.getTime()));
                        getSalesPlanFromDB(etDate.getText().toString());
                        isSalesPlanCalendarDateSet = true;
                    }
                }

            }, date.getYear(), date.getMonthOfYear()-1, date.getDayOfMonth());
            // Sets the minimum date ten seconds before now, so today stays selectable and earlier
            // days are blocked.
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 10000);

        }else {

            // With no usable date in the field, the picker opens on today's system date, and a
            // pick only updates the text without reloading the plan.
            datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    if (view.isShown()) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        etDate.setText(dateFormatter.format(newDate.getTime()));
                        isSalesPlanCalendarDateSet = true;
                    }
                }

            }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 10000);
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the bound fields, so only ibDate and btn_checkin
        // are handled and any other view is ignored.
        if (v == ibDate){
            datePickerDialog.show();
        }else if (v == btn_checkin){
            checkInButtonClick();
        }
    }

    private void checkInButtonClick(){

        // A mock-location flag in the session stops the check-in at once with an alert, before any
        // location detail is read.
        if (session.getIsMockLocation()){
            makeAlertDialogForMessage(getString(R.string.you_cannt_checkin_with_mock_location));
        }else {
            if (btn_checkin.getText().toString().equalsIgnoreCase(getResources().getString(R.string.checkinwithdash))){
                isCheckIn = true;
            }else {
                isCheckIn = false;
            }

            // The session keeps the default location as JSON. If parsing or the address lookup
            // throws, the exception is only printed, and Type, clientVendorId and addressMasterId
            // keep their previous values.
            String detailsStr = session.getLocationDetail();
            try {
                DefaultLocationData data = new DefaultLocationData();
                data = new Gson().fromJson(detailsStr, DefaultLocationData.class);
                Type = data.getLocationType();
                clientVendorId = data.getClientVendorID();
                addressMasterId = data.getAddressID();
                getAddress(Type, clientVendorId, addressMasterId);
            }catch (Exception e){
                e.printStackTrace();
            }
            // For type 8, the login credential must allow check-in from home; otherwise the user
            // sees a toast and no position is requested. Every other type goes straight to the
            // position request.
            if(Type == 8){
                if(session.getLoginCredential().getIsCheckInAllowedFromHome()){
                    getCurrentLatLong(latitude, longitude);
                }else {
                    toast(getString(R.string.you_are_not_authorized_for_home_chekin));
                }
            }else {
                getCurrentLatLong(latitude, longitude);
            }
        }
    }

    /**
     * Both start at 0.0 and are passed unchanged to getCurrentLatLong; nothing in this class
     * assigns them.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;

    /**
     * Coordinates of the matched default address, kept as strings. They change only when a match
     * is found, so a failed lookup leaves the values from the last match, or "0.0" if there never
     * was one.
     */
    private String selectedLatitude = "0.0";
    private String selectedLongitude = "0.0";

    // Location types: 1 company, 2 customer, 3 vendor, 8 home
    private void getAddress(int Type, int clientVendorId, int addressID){

        // For type 1, the attendance address setting picks the source: 1 searches the company
        // addresses by id, 2 checks only the user's branch address, and 3 checks the branch
        // address.
        if (Type==1){
            try {
                if(setting.getAddressSettingsForAttendance() == 1){
                    ArrayList<AddressData> companyAddresses = session.getCompanyAddresses();
                    if (companyAddresses!=null && companyAddresses.size()>0) {
                        for (int j = 0; j < companyAddresses.size(); j++) {
                            AddressData addressData = (AddressData) companyAddresses.get(j);
                            if (addressData.getAddressID() == addressID){
                                selectedLatitude = addressData.getLattitude();
                                selectedLongitude = addressData.getLongitude();
                                break;
                            }
                        }
                    }
                }else if(setting.getAddressSettingsForAttendance() == 2){
                    AddressData branchAddress = session.getUserBranchAddress();
                    // getUserBranchAddress is used here without a null check, so a missing branch
                    // address throws, which the catch below absorbs.
                    if (branchAddress.getAddressID() == addressID){
                        selectedLatitude = branchAddress.getLattitude();
                        selectedLongitude = branchAddress.getLongitude();
                    }
                }else if(setting.getAddressSettingsForAttendance() == 3){
                    AddressData branchAddress = session.getUserBranchAddress();
                    ArrayList<AddressData> companyAddresses = session.getCompanyAddresses();
                    if (companyAddresses!=null && companyAddresses.size()>0) {
                        for (int j = 0; j < companyAddresses.size(); j++) {
                            AddressData addressData = (AddressData) companyAddresses.get(j);
                            if (branchAddress.getAddressID() == addressID){
                                selectedLatitude = branchAddress.getLattitude();
                                selectedLongitude = branchAddress.getLongitude();
                                break;
                            }
                        }
                    }
                    if (branchAddress.getAddressID() == addressID){
                        selectedLatitude = branchAddress.getLattitude();
                        selectedLongitude = branchAddress.getLongitude();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if (Type==2){
            try {
                ArrayList<AddressData> custVenAddress = db.getCustVenAddress(clientVendorId);
                if (custVenAddress!=null && custVenAddress.size()>0){
                    for (int j=0;j<custVenAddress.size();j++){
                        AddressData addressData = (AddressData) custVenAddress.get(j);
                        if (addressData.getAddressID()==addressID){
                            selectedLatitude = addressData.getLattitude();
                            selectedLongitude = addressData.getLongitude();
                            break;
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if (Type==3){
            try {
                ArrayList<AddressData> vendorAddresses = db.getCustVenAddress(clientVendorId);
                if (vendorAddresses!=null && vendorAddresses.size()>0){
                    for (int j=0;j<vendorAddresses.size();j++){
                        AddressData addressData = (AddressData) vendorAddresses.get(j);
                        if (addressData.getAddressID()==addressID){
                            selectedLatitude = addressData.getLattitude();
                            selectedLongitude = addressData.getLongitude();
                            break;
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if (Type == 8){
            try {
                ArrayList<AddressData> addressDatas = new ArrayList<>();
                if (session.getLoginCredential()!=null){
                    AddressData addressData = new Gson().fromJson(session.getLoginCredential().getPerAddress(), AddressData.class);
                    if(addressData!=null)
                        addressDatas.add(addressData);
                }
                if (addressDatas.size()>0){
                    for (int j=0;j<addressDatas.size();j++){
                        AddressData addressData = (AddressData) addressDatas.get(j);
                        if (addressData.getAddressID()==addressID){
                            selectedLatitude = addressData.getLattitude();
                            selectedLongitude = addressData.getLongitude();
                            break;
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows an update prompt for Google Play services; its positive button opens the services
     * listing in the store.
     */
    void askForGoolePlayServiceUpdate(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("");
        builder.setMessage(getString(R.string.update_google_play_service));
        builder.setPositiveButton(getString(R.string.update), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // The market scheme needs a store app to handle it; when no activity can,
                    // ActivityNotFoundException leads to the web listing instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms")));
                }catch(ActivityNotFoundException e){
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms")));
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * The KPI dialog currently on screen, if any; calls made by the user close it before a new one
     * is shown, while automatic calls leave it open.
     */
    Dialog dialogKPI;
    /**
     * Nothing happens when there is no connection. Otherwise a progress indicator is shown and the
     * KPI request is queued with the selected month and year and the session's company, user and
     * token. The result is either a KPI dialog or a toast.
     */
    public void checkKPI(final boolean isAutoCall) {
        try {
            if (cd.isConnectingToInternet()) {
                showProgressbar("");
                Call<SplashScreenKPIResult> call = RetrofitClient.getSalesProLongTask(getActivity()).getSplashScreenData(selectedMonth, selectedYear, session.getCompanyID(),
                        session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<SplashScreenKPIResult>() {
                    @Override
                    public void onResponse(Call<SplashScreenKPIResult> call, Response<SplashScreenKPIResult> response) {
                        SplashScreenKPIResult splashScreenKPIResult = response.body();
                        if (splashScreenKPIResult != null) {
                            // Status is compared ignoring case; a status other than Success or
                            // Error only reaches the final dismiss() call.
                            if (splashScreenKPIResult.getStatus().equalsIgnoreCase("Success")) {
                                dismiss();
                                if (!isAutoCall && dialogKPI != null && dialogKPI.isShowing())
                                    dialogKPI.dismiss();

                                // The dialog is shown only when the sell-out-by-business-group
                                // list has entries; an empty or null list shows the server message
                                // as a toast instead.
                                if (splashScreenKPIResult.getData().getTotalSelloutByBusinessGroupValue() != null && splashScreenKPIResult.getData().getTotalSelloutByBusinessGroupValue().size() > 0)
                                    showKPIDialog(splashScreenKPIResult.getData());
                                else {
                                    toast("" + splashScreenKPIResult.getMessage());
                                }
                            } else if (splashScreenKPIResult.getStatus().equalsIgnoreCase("Error")) {
                                // Errors from automatic calls stay silent; only calls made by the
                                // user show the message and close an open KPI dialog.
                                if (!isAutoCall) {
                                    toast("" + splashScreenKPIResult.getMessage());
                                    if (dialogKPI != null && dialogKPI.isShowing())
                                        dialogKPI.dismiss();
                                }
                            }
                            dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<SplashScreenKPIResult> call, Throwable t) {
                        // On a network failure the progress indicator is always removed, and only
                        // a call made by the user also closes an open KPI dialog.
                        dismiss();
                        if (!isAutoCall && dialogKPI != null && dialogKPI.isShowing())
                            dialogKPI.dismiss();
                    }
                });
            }
        } catch (Exception exp) {
            // Exceptions thrown while building or queueing the call are logged under the DashBoard
            // tag and cleaned up the same way as a network failure.
            Log.e("DashBoard", "checkKPI==> " + exp);
            dismiss();
            if (!isAutoCall && dialogKPI != null && dialogKPI.isShowing())
                dialogKPI.dismiss();
        }
    }

}
