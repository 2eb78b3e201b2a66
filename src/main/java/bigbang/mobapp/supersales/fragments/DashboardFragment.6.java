package bigbang.mobapp.supersales.fragments;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.Attendance;
import bigbang.mobapp.supersales.results.DefaultLocationData;
import bigbang.mobapp.supersales.synchro.SyncService;
import bigbang.mobapp.supersales.utils.AlertDialogManager;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONObject;

public class DashboardFragment extends BaseFragment implements View.OnClickListener { 
    @BindView(R.id.btn_checkin)
    Button btn_checkin;

    @BindView(R.id.error)
    ImageView imgError;
    
    @BindView(R.id.tv_checkin)
    TextView tv_checkin;

    boolean isCheckIn = true;
    String addressString = "";
    int clientVendorId = 0;
    int addressMasterId = 0;

    int Type = 1;

    Timer timer = new Timer();

    private double latitude = 0.0;
    private double longitude = 0.0;
    
    private String selectedLatitude = "0.0";
    private String selectedLongitude = "0.0";
    
    String imagePath = "";

    boolean isSelfie = false;


    /**
     * Entry point for the check-in button. A mock location blocks both check-in and check-out.
     * Otherwise the button's current label decides which one runs, so the label must stay in step
     * with the attendance state.
     */
    void checkInButtonClick() {
        if(session.getIsMockLocation()){
            makeAlertDialogForMessage(getString(R.string.you_cannt_checkin_with_mock_location));
        }
        else {
            // The comparison ignores case and must match the string resource exactly. Any other
            // label, including the check-out one, is treated as a check-out.
            if (btn_checkin.getText().toString().equalsIgnoreCase(getResources().getString(R.string.checkinwithdash))) {
                isCheckIn = true;
            } else {
                isCheckIn = false;
            }

            String strLocationDetail = session.getLocationDetail();
            try {
                DefaultLocationData defaultLocationJSonData = new DefaultLocationData();
                Gson gson = new Gson();
                // If the stored location detail is null or malformed, the parse or the getter
                // calls throw. The catch below swallows that, so Type, clientVendorId and
                // addressMasterId keep their previous values (Type starts at 1).
                defaultLocationJSonData = gson.fromJson(strLocationDetail, DefaultLocationData.class);
                Type = defaultLocationJSonData.getLocationType();
                clientVendorId = defaultLocationJSonData.getClientVendorID();
                addressMasterId = defaultLocationJSonData.getAddressID();

                // This must run before the location step. It fills selectedLatitude and
                // selectedLongitude, which the offline geofence check reads later.
                getAddress(Type, clientVendorId, addressMasterId);

            } catch (Exception e) {
                e.printStackTrace();
            }


            // Type 8 is the home location. It goes ahead only if the login credential allows
            // check-in from home; otherwise nothing further happens on this tap.
            if (Type == 8) {
                if (session.getLoginCredential().getIsCheckInAllowedFromHome()) {
                    // The current field values are passed in, so the coordinates used are whatever
                    // this fragment last stored. Before anything is stored they are 0.0 and 0.0,
                    // which the next step rejects.
                    getCurrentLatLong(latitude, longitude);
                } else {
                    toast(getString(R.string.you_are_not_authorized_for_home_chekin));
                }
            } else {
                getCurrentLatLong(latitude, longitude);
            }
        }
    }
    
    /**
     * Resolves the reference coordinates for the chosen address. They are written only when an
     * address ID equals addressMasterId. With no match, an empty list or an exception, the
     * previous values stay, which are "0.0" and "0.0" at first.
     */
    private void getAddress(int Type, int clientVendorId, int addressMasterId) {

        // Type 1 takes its addresses from the attendance address setting. 1 means company
        // addresses, 2 means the user's branch address, and 3 checks both. Any other setting value
        // leaves the coordinates untouched.
        if(Type==1){
            try {
                if(setting.getAddressSettingsForAttendance()==1) {
                    ArrayList<AddressData> arrCustAddress = session.getCompanyAddresses();
                    if(arrCustAddress!=null && arrCustAddress.size() > 0){
                        for (int i = 0; i < arrCustAddress.size(); i++) {
                            AddressData obj = arrCustAddress.get(i);
                            if(obj.getAddressID()==addressMasterId){
                                selectedLatitude = obj.getLattitude();
                                selectedLongitude = obj.getLongitude();
                                break;
                            }
                        }
                    }
                }
                else if(setting.getAddressSettingsForAttendance()==2) {
                    AddressData obj = session.getUserBranchAddress();
                    // This throws if no branch address is stored; the catch below absorbs it.
                    if(obj.getAddressID()==addressMasterId) {
                        selectedLatitude = obj.getLattitude();
                        selectedLongitude = obj.getLongitude();
                    }
                }
                else if(setting.getAddressSettingsForAttendance()==3) {
                    // In mode 3 the coordinates set here always come from the branch address, and
                    // only when its ID matches. The company list only needs to be non-empty for
                    // the loop to run.
                    AddressData branchAddress = session.getUserBranchAddress();

                    ArrayList<AddressData> arrCustAddress = session.getCompanyAddresses();
                    if(arrCustAddress!=null && arrCustAddress.size() > 0) {
                        for (int i = 0; i < arrCustAddress.size(); i++) {
                            AddressData obj = arrCustAddress.get(i);
                            if(branchAddress.getAddressID()==addressMasterId) {
                                selectedLatitude = branchAddress.getLattitude();
                                selectedLongitude = branchAddress.getLongitude();
                                break;
                            }
                        }
                    }

                    if(branchAddress.getAddressID()==addressMasterId) {
                        selectedLatitude = branchAddress.getLattitude();
                        selectedLongitude = branchAddress.getLongitude();
                    }
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }

        }
        else if(Type==2 || Type==3){
            try {
                ArrayList<AddressData> arrCustAddress = db.getCustVenAddress(clientVendorId);
                if (arrCustAddress != null && arrCustAddress.size() > 0) {
                    for (int i = 0; i < arrCustAddress.size(); i++) {
                        AddressData obj = arrCustAddress.get(i);
                        if (obj.getAddressID()==addressMasterId) {
                            selectedLatitude = obj.getLattitude();
                            selectedLongitude = obj.getLongitude();
                            break;
                        }
                    }
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        else if(Type==8){
            // Type 8 builds a list of at most one entry from the permanent address JSON in the
            // login credential. If the JSON is empty or missing, the list stays empty and nothing
            // is set.
            try {
                ArrayList<AddressData> arrHomeAddress = new ArrayList<>();
                if (session.getLoginCredential() != null) {
                    Gson gson = new Gson();
                    AddressData obj = gson.fromJson(session.getLoginCredential().getPerAddress(), AddressData.class);
                    if (obj != null) {
                        arrHomeAddress.add(obj);
                    }
                }

                if (arrHomeAddress.size() > 0) {
                    for (int i = 0; i < arrHomeAddress.size(); i++) {
                        AddressData obj = arrHomeAddress.get(i);
                        if (obj.getAddressID()==addressMasterId) {
                            selectedLatitude = obj.getLattitude();
                            selectedLongitude = obj.getLongitude();
                            break;
                        }
                    }
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * Stores the coordinates and resolves a readable address before checking validity. Exactly 0.0
     * and 0.0 is treated as "no fix" and stops the flow with a toast.
     */
    public void getCurrentLatLong(double latitude, double longitude) {
        UIUtils.appendLog("Latitude : "+latitude+" Longitude: "+longitude);
        this.latitude = latitude;
        this.longitude = longitude;

        addressString = UIUtils.getAddressString(getActivity(), latitude, longitude);

        if (latitude == 0.0 && longitude == 0.0) {
            toast(R.string.location_is_not_available_plz_try_again);
        } else {
            // The click listener is removed so a second tap cannot start another attendance call
            // while this one is dispatched.
            btn_checkin.setOnClickListener(null);
            callOnlineAttendanceAPICall();

            // Re-enable the button after a short delay to avoid double taps
            timer.schedule(new TimerTask() {

                @Override
                public void run() {

                    btn_checkin.setOnClickListener(DashboardFragment.this);
                }
            }, 2000);
        }


    }


    /**
     * Chooses the selfie flow from the advance setting. 1 means no selfie, 2 asks the user, 3
     * requires one, and any other value, including null settings, means no selfie. The check-in
     * and check-out routing is repeated in each branch.
     */
    private void callOnlineAttendanceAPICall(){

        // Builds the day key used by the local attendance queries. The seconds are zeroed, and the
        // result is the date as yyyy/MM/dd followed by " 00:00:00", whatever the time of day.
        SimpleDateFormat formatOFF = new SimpleDateFormat("yyyy/MM/dd");

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.SECOND, 0);
        final String offlineCheckOutAttendanceDate = formatOFF.format(cal.getTime()) + " 00:00:00";

        if(session.getAdvanceSettings()!=null && session.getAdvanceSettings().getAllowSelfieInAttendance() ==1){
            isSelfie = false;
            if(isCheckIn){
                if (cd.isConnectingToInternet()) {
                    checkInAsync();
                } else {
                    doOfflineCheckIn(latitude, longitude, true);
                }
            }
            else{
                if (cd.isConnectingToInternet()) {
                    // Even when online, an offline check-in still open for today means the
                    // check-out is also stored offline, with false, so it goes to the
                    // failed-upload path rather than straight to the server.
                    if (db.isCheckedINAttendanceOfflineWithoutCheckOut(offlineCheckOutAttendanceDate)) {
                        //Do Offline check out
                        doOfflineCheckout(latitude, longitude, false);
                    } else {
                        checkOutAsync();
                    }
                } else {
                    doOfflineCheckout(latitude, longitude, true);
                }
            }
        }
        else if(session.getAdvanceSettings()!=null && session.getAdvanceSettings().getAllowSelfieInAttendance() ==2){
            // The dialog cannot be dismissed by back or outside taps, so the user must choose Yes
            // or No.
            final android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(getActivity());
            alertDialog.setCancelable(false);
            alertDialog.setMessage(R.string.do_you_want_to_take_selfie);
            alertDialog.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface hdialog, int which) {

                                isSelfie = true;
                                // With a selfie, nothing is dispatched here. The camera flow
                                // continues the attendance action.
                                startCameras();
                            }
                        });

            alertDialog.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    isSelfie = false;
                    if(isCheckIn){
                        if (cd.isConnectingToInternet()) {
                            checkInAsync();
                        } else {
                            doOfflineCheckIn(latitude, longitude, true);
                        }
                    }
                    else{
                        if (cd.isConnectingToInternet()) {
                            if (db.isCheckedINAttendanceOfflineWithoutCheckOut(offlineCheckOutAttendanceDate)) {
                                //Do Offline check out
                                doOfflineCheckout(latitude, longitude, false);
                            } else {
                                checkOutAsync();
                            }
                        } else {
                            doOfflineCheckout(latitude, longitude, true);
                        }
                    }

                    dialog.cancel();
                }
            });

            alertDialog.create();
            alertDialog.show();

        }

        else if(session.getAdvanceSettings()!=null && session.getAdvanceSettings().getAllowSelfieInAttendance() ==3){

            // The selfie is mandatory. OK is the only way out of the non-cancelable dialog, and it
            // always opens the camera.
            android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity()).create();
            alertDialog.setMessage(getString(R.string.plz_take_selfie));
            alertDialog.setCancelable(false);
            alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    isSelfie = true;
                                    startCameras();
                                }
                            });

            alertDialog.show();
        }

        else{
            isSelfie = false;
            if(isCheckIn){
                if (cd.isConnectingToInternet()) {
                    checkInAsync();
                } else {
                    doOfflineCheckIn(latitude, longitude, true);
                }
            }
            else{
                if (cd.isConnectingToInternet()) {
                    if (db.isCheckedINAttendanceOfflineWithoutCheckOut(offlineCheckOutAttendanceDate)) {
                        //Do Offline check out
                        doOfflineCheckout(latitude, longitude, false);
                    } else {
                        checkOutAsync();
                    }
                } else {
                    doOfflineCheckout(latitude, longitude, true);
                }
            }
        }
    }



    /**
     * Stores a check-in locally while offline, or in the failed-upload queue when
     * isCheckOutRequired is false. The device checks run in a fixed order: SIM, airplane mode,
     * automatic time, then automatic time zone. Each failure shows an alert and returns early,
     * which also skips the sync start at the end.
     */
    private void doOfflineCheckIn(double latitude, double longitude, boolean isCheckOutRequired) {
        boolean isNoSim = UIUtils.isNoSimDetect(getActivity());

        if (isNoSim) {
            AlertDialogManager alert = new AlertDialogManager();

            alert.showAlertDialog(getActivity(), getString(R.string.no_sim_card),
                    getString(R.string.no_sim_card_msg),
                    true);
            return;
        } else {
            boolean isAirplane = UIUtils.isAirplaneModeOn(getActivity());

            if (isAirplane) {
                AlertDialogManager alert = new AlertDialogManager();

                alert.showAlertDialog(getActivity(), getString(R.string.airplane_mode_is_on),
                        getString(R.string.airplane_mode_is_on_msg), true);
                return;
            } else {
                boolean isAutoTimeEnable = UIUtils.isAutoTimeEnabled(getActivity());
                if (!isAutoTimeEnable) {

                    AlertDialogManager alert = new AlertDialogManager();

                    alert.showAlertDialog(getActivity(), getString(R.string.alert),
                            getString(R.string.date_and_time),
                            true);
                    return;
                } else {
                    boolean isAutoTimeZoneEnable = UIUtils.isAutoTimeZoneEnabled(getActivity());
                    if (!isAutoTimeZoneEnable) {
                        AlertDialogManager alert = new AlertDialogManager();

                        alert.showAlertDialog(getActivity(), getString(R.string.alert),
                                getString(R.string.date_and_time_disable_msg),
                                true);
                        return;
                    } else {

                        // Unlike the device checks, this alert does not return, so the sync start
                        // below still runs.
                        if (latitude == 0.0 && longitude == 0.0) {
                            makeAlertDialogForMessage(getString(R.string.location_is_not_available_plz_try_again));
                        } else {

                            // The local date-time is kept both as written and converted to UTC.
                            // The UTC form goes into checkInTime and the session, while
                            // attendanceDate keeps the local value.
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

                            SimpleDateFormat formatOFF = new SimpleDateFormat("yyyy/MM/dd");

                            Calendar cal = Calendar.getInstance();
                            cal.set(Calendar.SECOND, 0);
                            Date myDate = cal.getTime();
                            String mydatetime = formatter.format(myDate);
                            final String offlineCheckInAttendanceDate = formatOFF.format(myDate) + " 00:00:00";


                            // Types 4 and 7 skip the distance check against the selected address.
                            // Every other type must be within the session radius.
                            if (Type == 4 || Type == 7) {

                                // The duplicate checks run in this order: an offline check-in
                                // today, an online check-in today, then an offline check-out not
                                // yet synced. Any one of them blocks a new check-in.
                                if (db.isCheckedINOfflineAttendance(offlineCheckInAttendanceDate)) {
                                    makeAlertDialogForMessage(getString(R.string.you_are_already_checkin_offline));
                                } else if (db.isCheckedINAttendance(offlineCheckInAttendanceDate)) {
                                    makeAlertDialogForMessage(getString(R.string.you_are_already_checked_in));
                                } else if(db.isCheckedOutOfflineModeAttendance(offlineCheckInAttendanceDate)) {
                                    makeAlertDialogForMessage(getString(R.string.offline_checked_out_not_synced_msg));
                                }
                                else {

                                    try {
                                        JSONObject jsonParamOffline = new JSONObject();
                                        // A path of five characters or fewer counts as no selfie.
                                        // For example, an empty path sends Is_File "false" and no
                                        // File key.
                                        if (imagePath != null && imagePath.length() > 5) {
                                            jsonParamOffline.put("Is_File", "true");
                                            jsonParamOffline.put("File", imagePath);
                                        } else {
                                            jsonParamOffline.put("Is_File", "false");

                                        }

                                        jsonParamOffline.put("Latitude", latitude);
                                        jsonParamOffline.put("Longitude", longitude);
                                        jsonParamOffline.put("Type", "" + Type);
                                        jsonParamOffline.put("checkInTime", locatToUTC(mydatetime));
                                        jsonParamOffline.put("attendanceDate", mydatetime);
                                        // Within this branch Type is always 4 or 7, so
                                        // AddressMasterID is always sent as "0".
                                        if (Type == 4 || Type == 7) {
                                            jsonParamOffline.put("AddressMasterID", "0");
                                        } else {
                                            jsonParamOffline.put("AddressMasterID", "" + addressMasterId);
                                        }
                                        jsonParamOffline.put("ClientVendorID", "" + clientVendorId);
                                        jsonParamOffline.put("travelAddress", "" + addressString);

                                        Attendance obj = new Attendance();
                                        obj.setOffline(0);
                                        obj.setServer_id(0);
                                        obj.setDate(offlineCheckInAttendanceDate);
                                        obj.setCheckIn_Time(mydatetime);
                                        int _id;
                                        // The local row is saved first because its id becomes
                                        // local_id and the "ACI" queue key. For example, id 12
                                        // gives "ACI12".
                                        _id = db.saveAttendanceCheckin(obj);
                                        session.setAttendanceDateTime(locatToUTC(mydatetime));
                                        jsonParamOffline.put("local_id", "" + _id);

                                        // True goes to the pending master table for normal sync.
                                        // False goes to the timeout table, and an alarm is set to
                                        // retry failed entries.
                                        if (isCheckOutRequired) {
                                            //Pending master table
                                            db.insertInMaster("checkIn", jsonParamOffline.toString(), "ACI"+_id, "POST", 136);
                                            UIUtils.appendLogCsv("AttendanceOwnFragment",
                                                    "doOfflineCheckIn - TRAVEL",
                                                    "IF PART SAVE offline check-in in MASTER table",
                                                    UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                            session.setSyncRequire(true);
                                        } else {
                                            //Entry in upload failed table
                                            db.insertInMasterForTimeout("", jsonParamOffline.toString(), "ACI"+_id, "POST", 136, _id, 0, "Attendance");
                                            UIUtils.setAlarmForFailEntry(getActivity());
                                            UIUtils.appendLogCsv("AttendanceOwnFragment",
                                                    "doOfflineCheckIn - TRAVEL",
                                                    "ELSE PART SAVE in attendance fail entry table",
                                                    UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                            session.setSyncRequire(true);
                                        }
                                        // The UI switches to check-out only after the record is
                                        // queued. The button label set here is what the next tap
                                        // compares against.
                                        btn_checkin.setBackgroundResource(R.drawable.btn_blue);
                                        btn_checkin.setText(R.string.checkoutwithdash);
                                        btn_checkin.setOnClickListener(this);
                                        imgError.setImageResource(R.drawable.ic_done);
                                        String checkInTime = new SimpleDateFormat("hh:mm a", Locale.US).format(Calendar.getInstance().getTime());
                                        tv_checkin.setText(Html.fromHtml("Attendance checked-in at " + checkInTime + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                                        // A check-in/out state of 1 marks the session as checked
                                        // in.
                                        session.setAttendanceCheckInOut(1);

                                        toast(R.string.you_are_checked_in_offline_msg);


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            else {

                                // The result is multiplied by 1000 before it is compared with
                                // session.getRadius(). For example, 0.15 becomes 150. If no
                                // address matched, the reference point is still "0.0" and "0.0".
                                double distance = CalculationByDistance(selectedLatitude, "" + latitude, selectedLongitude, "" + longitude)*1000;

                                if(distance<=session.getRadius()) {

                                    if (db.isCheckedINOfflineAttendance(offlineCheckInAttendanceDate)) {
                                        makeAlertDialogForMessage(getString(R.string.you_are_already_checked_in_offline_mode));
                                    } else if (db.isCheckedINAttendance(offlineCheckInAttendanceDate)) {
                                        makeAlertDialogForMessage(getString(R.string.you_are_already_checked_in));
                                    }
                                    else{
                                        if(db.isCheckedOutOfflineModeAttendance(offlineCheckInAttendanceDate)){
                                            makeAlertDialogForMessage(getString(R.string.offline_checked_out_not_synced_msg));
                                        }
                                        else {

                                            try {
                                                JSONObject jsonParamOffline = new JSONObject();
                                                if (imagePath != null && imagePath.length() > 5) {
                                                    jsonParamOffline.put("Is_File", "true");
                                                    jsonParamOffline.put("File", imagePath);
                                                } else {
                                                    jsonParamOffline.put("Is_File", "false");

                                                }

                                                jsonParamOffline.put("Latitude", latitude);
                                                jsonParamOffline.put("Longitude", longitude);
                                                jsonParamOffline.put("Type", "" + Type);
                                                jsonParamOffline.put("checkInTime", locatToUTC(mydatetime));
                                                jsonParamOffline.put("attendanceDate", mydatetime);
                                                // Here Type is never 4 or 7, so the resolved
                                                // addressMasterId is sent.
                                                if (Type == 4 || Type == 7) {
                                                    jsonParamOffline.put("AddressMasterID", "0");
                                                } else {
                                                    jsonParamOffline.put("AddressMasterID", "" + addressMasterId);
                                                }
                                                jsonParamOffline.put("ClientVendorID", "" + clientVendorId);
                                                jsonParamOffline.put("travelAddress", "" + addressString);

                                                Attendance obj = new Attendance();
                                                obj.setOffline(0);
                                                obj.setServer_id(0);
                                                obj.setDate(offlineCheckInAttendanceDate);
                                                obj.setCheckIn_Time(mydatetime);
                                                int _id;
                                                _id = db.saveAttendanceCheckin(obj);
                                                session.setAttendanceDateTime(locatToUTC(mydatetime));
                                                jsonParamOffline.put("local_id", "" + _id);

                                                if (isCheckOutRequired) {
                                                    //Pending master table
                                                    db.insertInMaster("checkIn", jsonParamOffline.toString(), "ACI"+_id, "POST", 136);
                                                    UIUtils.appendLogCsv("AttendanceOwnFragment",
                                                            "doOfflineCheckIn - CUST/OFFICE/VENDOR",
                                                            "IF PART SAVE offline check-in in MASTER table",
                                                            UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                                    session.setSyncRequire(true);
                                                } else {
                                                    //Entry in upload failed table
                                                    db.insertInMasterForTimeout("", jsonParamOffline.toString(), "ACI"+_id, "POST", 136, _id, 0, "Attendance");
                                                    UIUtils.setAlarmForFailEntry(getActivity());
                                                    UIUtils.appendLogCsv("AttendanceOwnFragment",
                                                            "doOfflineCheckIn - CUST/OFFICE/VENDOR",
                                                            "ELSE PART SAVE in attendance fail entry table",
                                                            UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                                    session.setSyncRequire(true);
                                                }

                                                btn_checkin.setBackgroundResource(R.drawable.btn_blue);
                                                btn_checkin.setText(getString(R.string.checkoutwithdash));
                                                btn_checkin.setOnClickListener(this);
                                                imgError.setImageResource(R.drawable.ic_done);
                                                String checkInTime = new SimpleDateFormat("hh:mm a", Locale.US).format(Calendar.getInstance().getTime());
                                                tv_checkin.setText(Html.fromHtml("Attendance checked-in at " + checkInTime + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                                                session.setAttendanceCheckInOut(1);
                                                toast(getString(R.string.you_are_checked_in_offline_msg));


                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }

                                else{

                                    // Outside the radius, nothing is saved.
                                    showNotAtWorkLocationDialog(getString(R.string.you_are_not_at_work_location));
                                }
                            }
                        }

                    }
                }

            }
        }

        // Try to sync pending offline attendance data
            if (cd.isConnectingToInternet()) {
                // The sync service starts whenever there is a connection, even if nothing new was
                // queued in this call.
                getActivity().startService(new Intent(getActivity(), SyncService.class));
            }
    }
}
