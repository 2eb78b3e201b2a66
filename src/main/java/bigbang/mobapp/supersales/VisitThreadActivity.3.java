/*
 * Shows one sales visit as a tabbed screen with its check-in state, and offers check-out, map and
 * edit actions. The visit lives in two fields: intentVisitData drives the type and customer
 * checks, while visitData is the copy that server or database reloads replace. After a reload, the
 * tabs are rebuilt and the visit's check-in list is scanned to set the check-in button, the status
 * text and the status icon. Editing starts a child screen with request code 1, and the matching
 * onActivityResult branch reloads the visit through the flags isPlanned, isHistory and intentId.
 */
package bigbang.mobapp.supersales;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;

import bigbang.mobapp.supersales.adapter.CustomTabVisitThreadAdapter;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CheckInData;
import bigbang.mobapp.supersales.results.CustomerProfile;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.PlannedVisitListDIO;
import bigbang.mobapp.supersales.results.TabList;
import bigbang.mobapp.supersales.results.VisitProductDIO;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.AlertDialogManager;
import bigbang.mobapp.supersales.utils.ConnectionDetector;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import bigbang.mobapp.supersales.utils.LocationService;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Relies on helpers declared outside this class, such as db, session, setting, cd, toast, dismiss,
 * showProgressbar, setTabs and doCheckOUT, and only calls them here.
 */
public class VisitThreadActivity extends LocationFetchActivity {

    // Offine Mode
    private boolean isOffline = false;
    /**
     * Filled only by the unplanned-visit reload, from the first returned visit's temporary
     * customer object.
     */
    private CustomerProfile customerProfile = null;
    /**
     * When true, the edit action only shows a toast and never opens an editor.
     */
    private boolean isPrevVisit = false;

    /**
     * Its text switches between the checked-in, check-out and check-in labels, depending on the
     * check-in entry found for the current user today.
     */
    @BindView(R.id.btn_check_in)
    Button btn_check_in;
    @BindView(R.id.txtCheckinStatus)
    CustomTextView txtCheckinStatus;
    /**
     * Shows the done icon while checked in and the error icon otherwise.
     */
    @BindView(R.id.iv_loc_refresh)
    ImageView ivRefresh;

    /**
     * Must be greater than zero for onActivityResult to reload anything; it is also the id passed
     * to doCheckOUT.
     */
    private int intentId = 0;
    /**
     * Replaced from the database only in the planned, non-history reload branch; the server
     * reloads replace visitData instead.
     */
    private PlannedVisitData intentVisitData = null;
    private boolean intentIsHistory = false;

    private LocationService locationService;
    /**
     * Both start at 0 and are not updated by the methods here, so checkOut sends whatever values
     * other code has stored.
     */
    private double latitude = 0, longitude = 0;
    @BindView(R.id.tabs_container)
    TabLayout tabLayout;
    private CustomTabVisitThreadAdapter adapter;

    /**
     * Replaced by the first entry of a server response or by the database copy; its series postfix
     * decides whether checkOut takes the online path.
     */
    private PlannedVisitData visitData;
    private boolean isHistory;
    private boolean isPlanned;

    private Timer timer = new Timer();
    private JSONObject object = new JSONObject();
    /**
     * Cleared in onActivityResult just before setTabs, so setTabs starts from an empty list on
     * every reload.
     */
    private ArrayList<TabList> visibleTabs = new ArrayList<>();

    /**
     * Runs its checks in a fixed order, and each failure stops with a toast or dialog: customer
     * mapping, then connectivity or device settings, then location availability, then coordinates.
     * Only when all of them pass does doCheckOUT receive the id, the coordinates and the online
     * flag.
     */
    private void checkOut() {

        // For visit type 1 outside history, with the custom-tagging setting at 3, the customer
        // must be mapped in the local database before check-out.
        if (intentVisitData.getVisitTypeID() == 1) {
            if (!isHistory)
                if (setting.getCustomTagging() == 3) {
                    if (!(db.isCustomerMapped(intentVisitData.getCustomerID()))) {
                        toast(getString(R.string.customer_is_not_mapped_cant_checkout));
                        return;
                    }
                }
        }
        locationService = new LocationService(this);
        cd = new ConnectionDetector(this);
        boolean isOnlineCheckIn = false;
        // The online path needs both a connection and a non-zero series postfix; with postfix 0,
        // even an online device goes through the device checks below.
        if (UIUtils.isOnline(VisitThreadActivity.this) && visitData.getSeriesPostfix() != 0) {
            isOnlineCheckIn = true;
        } else {
            // On the offline path, the device must have a SIM, airplane mode off, automatic time
            // and automatic time zone, checked in that order; the first failure shows its alert
            // and returns.
            if (UIUtils.isNoSimDetect(this)) {
                AlertDialogManager alertDialogManager = new AlertDialogManager();
                alertDialogManager.showAlertDialog(this, getString(R.string.no_sim_card), getString(R.string.no_sim_card_msg), true);
                return;
            } else if (UIUtils.isAirplaneModeOn(this)) {
                AlertDialogManager alertDialogManager = new AlertDialogManager();
                alertDialogManager.showAlertDialog(this, getString(R.string.alert), getString(R.string.airplane_mode_is_on_msg), true);
                return;
            } else if (!UIUtils.isAutoTimeEnabled(this)) {
                AlertDialogManager alertDialogManager = new AlertDialogManager();
                alertDialogManager.showAlertDialog(this, getString(R.string.alert), getString(R.string.automatic_date_time_is_disable), true);
                return;
            } else {
                if (!UIUtils.isAutoTimeZoneEnabled(this)) {
                    AlertDialogManager alertDialogManager = new AlertDialogManager();
                    alertDialogManager.showAlertDialog(this, getString(R.string.alert), getString(R.string.automatic_time_zone_is_disable), true);
                    return;
                }
            }
        }

        // Get Location
        if (locationService.canGetLocation()) {
            try {
                Log.d("Visit Thread", "DoCheck-OUT ==> latitude:" + latitude + ", longitude: " + longitude);
                // Appends a CSV log line with the visit id, series postfix and coordinates before
                // the coordinate check, so attempts that are rejected later are logged as well.
                if (intentVisitData != null) {
                    String location = "Visit ID & Number = " + intentVisitData.getID() + " & " + intentVisitData.getSeriesPostfix() + " Location : " + latitude + " & " + longitude;
                    UIUtils.appendLogCsv("VisitThreadOldActivity","Check out button click",location,UIUtils.getCurrentTime(),getApplicationContext());
                }

                // When UIUtils rejects the pair, for example the starting 0 and 0, only the
                // lat_lng_is_zero toast appears and doCheckOUT is not called.
                if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                    doCheckOUT(intentId, latitude, longitude, isOnlineCheckIn);
                } else {
                    toast(getString(R.string.lat_lng_is_zero));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 2000);
        } else {
            callLocationDialog();
        }
    }


    /**
     * Gives every tab the adapter's normal view first, then puts the selected view on the tab at
     * position. For example, with three tabs and position 1, tabs 0 and 2 keep normal views and
     * tab 1 gets the selected one. Position must be a valid tab index, because getTabAt returns
     * null otherwise.
     */
    private void highLightCurrentTab(int position) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabOld = tabLayout.getTabAt(i);
            tabOld.setCustomView(null);
            tabOld.setCustomView(adapter.getTabView(i));
        }
        TabLayout.Tab tabNew = tabLayout.getTabAt(position);
        tabNew.setCustomView(null);
        tabNew.setCustomView(adapter.getSelectedTabView(position));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_with_edit, menu);
        // History and offline screens lose both the edit and the map actions, so neither handler
        // below can be reached from them.
        if (isOffline || intentIsHistory) {
            menu.removeItem(R.id.action_edit_Lead);
            menu.removeItem(R.id.action_map);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        switch (id) {
            case android.R.id.home:
                this.finish();
                return true;
            // Type 1 visits take coordinates from the stored address record, but with the
            // custom-tagging setting at 3 only when the customer is mapped. Type 2 visits use the
            // temporary customer's coordinates and pass no CustomerID or AddressMasterID extras.
            // Any other type does nothing, yet still reports the click as handled.
            case R.id.action_map: {
                if (intentVisitData.getVisitTypeID() == 1) {
                    if (setting.getCustomTagging() == 3) {
                        if (db.isCustomerMapped(intentVisitData.getCustomerID())) {
                            AddressData addressDataObj = db.getAddress(intentVisitData.getAddressMasterID());
                            Intent intent = new Intent(VisitThreadActivity.this, GoogleMapActivity.class);
                            // The longitude goes under the key "lang"; GoogleMapActivity has to
                            // read it under that same key.
                            intent.putExtra("lat", addressDataObj.getLattitude());
                            intent.putExtra("lang", addressDataObj.getLongitude());
                            intent.putExtra("CustomerID", visitData.getCustomerID());
                            intent.putExtra("AddressMasterID", visitData.getAddressMasterID());
                            VisitThreadActivity.this.startActivity(intent);
                        } else {
                            toast(getString(R.string.customer_not_mapped_cannt_get_location));
                        }

                    } else {
                        AddressData addressDataObj = db.getAddress(intentVisitData.getAddressMasterID());
                        Intent intent = new Intent(VisitThreadActivity.this, GoogleMapActivity.class);
                        intent.putExtra("lat", addressDataObj.getLattitude());
                        intent.putExtra("lang", addressDataObj.getLongitude());
                        intent.putExtra("CustomerID", visitData.getCustomerID());
                        intent.putExtra("AddressMasterID", visitData.getAddressMasterID());
                        VisitThreadActivity.this.startActivity(intent);
                    }
                } else if (intentVisitData.getVisitTypeID() == 2) {
                    Intent intent = new Intent(VisitThreadActivity.this, GoogleMapActivity.class);
                    intent.putExtra("lat", intentVisitData.getTempCustomerObj().getLattitude());
                    intent.putExtra("lang", intentVisitData.getTempCustomerObj().getLongitude());
                    VisitThreadActivity.this.startActivity(intent);
                }
                return true;
            }
            // Type 1 visits open AddPlannedVisitActivity and type 2 visits open
            // AddUnplannedVisitActivity, each with the current visitData and request code 1 so
            // that onActivityResult reloads on return.
            case R.id.action_edit_Lead: {
                if (!isPrevVisit) {
                    if (visitData.getVisitTypeID() == 1) {
                        Intent intentSecond = new Intent(this, AddPlannedVisitActivity.class);
                        intentSecond.putExtra("Edit", "yes");
                        intentSecond.putExtra("visit_detail", visitData);
                        startActivityForResult(intentSecond, 1);
                    } else if (visitData.getVisitTypeID() == 2) {
                        Intent intentSecond = new Intent(this, AddUnplannedVisitActivity.class);
                        intentSecond.putExtra("Edit", "yes");
                        intentSecond.putExtra("visit_detail", visitData);
                        startActivityForResult(intentSecond, 1);
                    }
                } else {
                    toast("You can't edit previous date Visit");
                }
                return true;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    /**
     * Reloads the visit after an editor started with request code 1 returns. resultCode is not
     * checked, so a cancelled edit also triggers the reload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (intentId > 0) {

                // Planned history visits always come from the server. Planned pending visits come
                // from the local database when stored, and from the server otherwise. Unplanned
                // visits are fetched only when intentVisitData is type 2.
                if (isPlanned) {
                    if (isHistory) {
                        getPlannedVisitStatus(intentId); //planned visit
                    } else {
                        //pending Visit Status should checkin by db
                        if (db.checkVisitThere(intentId)) {
                            // The local path also loads the visit's products from the database and
                            // attaches them before the copy becomes visitData.
                            intentVisitData = db.getVisitDetail(intentId);
                            ArrayList<VisitProductDIO> dios = db.getVisitProduct(intentVisitData.getID());
                            intentVisitData.setProductsList(dios);
                            if (intentVisitData != null)
                                visitData = intentVisitData;
                        } else {
                            getPlannedVisitStatus(intentId); //planned visit
                        }
                    }
                } else {
                    //unplanned visit check in check out
                    if (intentVisitData.getVisitTypeID() == 2) {
                        getUnPlannedVisitStatus(intentId);//unplanned visit
                    }
                }
                // The server calls above finish asynchronously, so this setTabs runs on the old
                // visitData first, and their response handlers call setTabs again with the new
                // data.
                visibleTabs.clear();

                setTabs();
            }

        }
    }


    /**
     * Posts ID, CreatedBy and CompanyID as a JSON string, together with the user id and token, and
     * shows a progress bar until the callback runs. Without a connection, only the no-internet
     * toast appears. A JSON or call-building exception is printed and the progress bar dismissed.
     */
    private void getPlannedVisitStatus(int id) {
        try {
            if (cd.isConnectingToInternet()) {
                JSONObject jObject = new JSONObject();
                jObject.put("ID", id);
                jObject.put("CreatedBy", session.getUserID());
                jObject.put("CompanyID", session.getCompanyID());

                showProgressbar(getString(R.string.loading_visit_details));
                Call<PlannedVisitListDIO> restCall = RetrofitClient.getSalesPro(getApplicationContext()).getPlannedVisits(jObject.toString(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(restCall, new Callback<PlannedVisitListDIO>() {
                    @Override
                    public void onResponse(Call<PlannedVisitListDIO> call, Response<PlannedVisitListDIO> response) {
                        dismiss();
                        // Retrofit gives a null body for unsuccessful HTTP responses, and in that
                        // case only the progress bar is dismissed.
                        PlannedVisitListDIO data = response.body();

                        if (data != null) {
                            if (data.getStatus().equalsIgnoreCase("Success")) {
                                ArrayList<PlannedVisitData> newVisitData = data.getData();
                                // Only the first returned visit is used; an empty or null list
                                // shows the server message instead.
                                if (newVisitData != null && newVisitData.size() > 0) {
                                    if (newVisitData.get(0) != null) {
                                        visitData = newVisitData.get(0);
                                    }

                                    setTabs();

                                    // Compares each entry's visit date with today's date written
                                    // as yyyy/MM/dd plus " 00:00:00", ignoring case, and only
                                    // looks at entries created by the current user. Every matching
                                    // entry rewrites the button, text and icon, so the last match
                                    // wins; when nothing matches, the views keep their previous
                                    // state.
                                    if (visitData.getCheckInList() != null && visitData.getCheckInList().size() > 0) {
                                        ArrayList<CheckInData> checkInData = visitData.getCheckInList();
                                        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                                        Date currentTimeZone = Calendar.getInstance().getTime();
                                        String currentDate = df.format(currentTimeZone);
                                        String currentDateWithTime = currentDate + " 00:00:00";
                                        for (int i = 0; i < checkInData.size(); i++) {
                                            CheckInData temp = checkInData.get(i);
                                            if (temp.getCreatedBy().intValue() == session.getUserID().intValue() && temp.getVisitDate().equalsIgnoreCase(currentDateWithTime)) {
                                                // check for check in and out
                                                if (temp.getCheckInTime() != null && temp.getCheckInTime().length() > 0 && temp.getCheckOutTime() == null) {
                                                    // With the disable-checkout setting at 1, the button
                                                    // only reads checked-in instead of offering
                                                    // check-out.
                                                    if (setting.getDisableCheckoutInVisit() == 1) {
                                                        btn_check_in.setText(getString(R.string.checked_in_caps));
                                                    } else {
                                                        btn_check_in.setText(getString(R.string.checkoutwithdash));
                                                    }
                                                    // set check in status
                                                    txtCheckinStatus.setText("You have checked-in at " + UIUtils.getFormattedTimeFromUTC(temp.getCheckInTime(), getApplicationContext()));
                                                    ivRefresh.setImageResource(R.drawable.ic_done);
                                                } else {
                                                    // set check in status for checkin
                                                    btn_check_in.setText(getString(R.string.checkinwithdash));
                                                    txtCheckinStatus.setText("You have not checked-in yet");
                                                    ivRefresh.setImageResource(R.drawable.ic_baseline_error);
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    toast(data.getMessage());
                                }
                            } else if (data.getStatus().equalsIgnoreCase("Error")) {
                                toast(data.getMessage());
                            } else if (data.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        }
                        dismiss();
                    }

                    // Every failure, not only a timeout, shows the connection-timeout message.
                    @Override
                    public void onFailure(Call<PlannedVisitListDIO> call, Throwable t) {
                        dismiss();
                        longToast(getString(R.string.connection_timeout));
                    }
                });
            } else {
                toast(getResources().getString(R.string.no_internet));
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }


    /**
     * Follows the same request and response flow as getPlannedVisitStatus, but uses the
     * unplanned-visits endpoint and also stores the customer profile. The progress bar is
     * dismissed only after the response has been handled, not before.
     */
    private void getUnPlannedVisitStatus(int id) {
        try {
            if (cd.isConnectingToInternet()) {
                JSONObject jObject = new JSONObject();
                jObject.put("ID", id);
                jObject.put("CreatedBy", session.getUserID());
                jObject.put("CompanyID", session.getCompanyID());

                showProgressbar(getString(R.string.loading_visit_details));
                Call<PlannedVisitListDIO> restCall = RetrofitClient.getSalesPro(getApplicationContext()).getUnPlannedVisits(jObject.toString(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(restCall, new Callback<PlannedVisitListDIO>() {
                    @Override
                    public void onResponse(Call<PlannedVisitListDIO> call, Response<PlannedVisitListDIO> response) {
                        PlannedVisitListDIO data = response.body();

                        if (data != null) {
                            if (data.getStatus().equalsIgnoreCase("Success")) {
                                ArrayList<PlannedVisitData> newVisitData = data.getData();
                                if (newVisitData != null && newVisitData.size() > 0) {
                                    if (newVisitData.get(0) != null) {
                                        visitData = newVisitData.get(0);
                                    }

                                    // Reads the profile from the response's first entry directly,
                                    // not from visitData.
                                    customerProfile = data.getData().get(0).getTempCustomerObj().getCustomerProfile();

                                    setTabs();

                                    // Applies the same date, user and check-in rules as the
                                    // planned path: the last matching entry for today decides the
                                    // button, text and icon.
                                    if (visitData.getCheckInList() != null && visitData.getCheckInList().size() > 0) {
                                        ArrayList<CheckInData> checkInData = visitData.getCheckInList();
                                        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                                        Date currentTimeZone = Calendar.getInstance().getTime();
                                        String currentDate = df.format(currentTimeZone);
                                        String currentDateWithTime = currentDate + " 00:00:00";
                                        for (int i = 0; i < checkInData.size(); i++) {
                                            CheckInData temp = checkInData.get(i);
                                            if (temp.getCreatedBy().intValue() == session.getUserID().intValue() && temp.getVisitDate().equalsIgnoreCase(currentDateWithTime)) {
                                                // check for check in and out
                                                if (temp.getCheckInTime() != null && temp.getCheckInTime().length() > 0 && temp.getCheckOutTime() == null) {
                                                    if (setting.getDisableCheckoutInVisit() == 1) {
                                                        btn_check_in.setText(getString(R.string.checked_in_caps));
                                                    } else {
                                                        btn_check_in.setText(getString(R.string.checkoutwithdash));
                                                    }
                                                    // set check in status
                                                    txtCheckinStatus.setText("You have checked-in at " + UIUtils.getFormattedTimeFromUTC(temp.getCheckInTime(), getApplicationContext()));
                                                    ivRefresh.setImageResource(R.drawable.ic_done);
                                                } else {
                                                    // set check in status for checkin
                                                    btn_check_in.setText(getString(R.string.checkinwithdash));
                                                    txtCheckinStatus.setText("You have not checked-in yet");
                                                    ivRefresh.setImageResource(R.drawable.ic_baseline_error);
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    toast(data.getMessage());
                                }
                            } else if (data.getStatus().equalsIgnoreCase("Error")) {
                                toast(data.getMessage());
                            } else if (data.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        }
                        dismiss();
                    }

                    @Override
                    public void onFailure(Call<PlannedVisitListDIO> call, Throwable t) {
                        dismiss();
                        longToast(getString(R.string.connection_timeout));
                    }
                });
            } else {
                toast(getResources().getString(R.string.no_internet));
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }


    /**
     * Shows the message in a dialog with an empty title that cannot be cancelled, so the user must
     * press OK to close it.
     */
    private void makeAlertDialogForMessage(String message) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("");
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);

        alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Asks for attendance check-in before a visit; the dialog cannot be cancelled, so it closes
     * only through OK, which opens AttendanceActivity, or Cancel, which just dismisses it.
     */
    private void showAlertDialogForAttendanceCheckIn() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                this);
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.first_attendance_checkin_for_visit));

        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(AttendanceActivity.class);
            }
        });

        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
