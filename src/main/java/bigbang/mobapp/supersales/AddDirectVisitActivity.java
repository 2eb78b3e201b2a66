package bigbang.mobapp.supersales;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import bigbang.mobapp.supersales.adapter.CustomAutoTextViewAdapter;
import bigbang.mobapp.supersales.adapter.CustomerAdapter;
import bigbang.mobapp.supersales.adapter.HintAdapter;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CheckInDIO;
import bigbang.mobapp.supersales.results.CheckInData;
import bigbang.mobapp.supersales.results.CustomerTaggedToData;
import bigbang.mobapp.supersales.results.CustomerVendorDetail;
import bigbang.mobapp.supersales.results.CustomerVendorMain;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.EventReminder;
import bigbang.mobapp.supersales.results.MapCustomerResponse;
import bigbang.mobapp.supersales.results.MenuList;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.VisitData;
import bigbang.mobapp.supersales.results.VisitProductDIO;
import bigbang.mobapp.supersales.results.rest.AsyncAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommonsLongTask;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.AlarmReceiver;
import bigbang.mobapp.supersales.utils.AlertDialogManager;
import bigbang.mobapp.supersales.utils.ConnectionDetector;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import bigbang.mobapp.supersales.utils.LocationService;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for picking a customer and address, saving a direct visit (type 1) and checking in
 * against it at once. It works online through the REST services and offline through local rows
 * plus a queued master entry that a later sync replays.
 */
public class AddDirectVisitActivity extends LocationFetchActivity implements View.OnClickListener {

    @BindView(R.id.txt_cust_select)
    AutoCompleteTextView txtCustomerSelect;
    @BindView(R.id.spin_cust_address)
    Spinner spinAddress;
    @BindView(R.id.btn_save)
    Button btn_save;
    //Variable
    public static Dialog dialog;
    /**
     * Static so the search dialog and its adapter share the last filter text. It is overwritten on
     * every keystroke in the dialog's search box.
     */
    public static String tmpTextCustomer;
    public EditText eTxtSearch;
    /**
     * Set to true from outside before this screen resumes, so onResume reloads the list and
     * preselects the customer held in custID or custLocalID. getCustomers resets it to false, so
     * the preselection runs only once per add.
     */
    public static Boolean isCustomerAdded = false;
    /**
     * When true while custID is 0, the customer exists only locally. It is then looked up by
     * custLocalID, both for the list and for its addresses.
     */
    public static Boolean isCustomerOffline = false;
    private boolean isUploaded = false;
    private boolean isCustSelected = false;
    /**
     * Server id of the chosen customer. A value of 0 means none is chosen or the customer is not
     * yet uploaded, and save, back and offline queuing all branch on it.
     */
    public static Integer custID = 0;
    public static Integer custLocalID = 0;
    private Integer addressID = 0;
    private Integer addressLocalId = 0;
    /**
     * Debounce delay for the online customer search: a request fires 300 ms after the triggering
     * keystroke, provided no newer trigger replaced it.
     */
    private static final long AUTO_COMPLETE_DELAY = 300;
    /**
     * Message code posted to handler to ask for the online customer search. Only this code is
     * handled.
     */
    private static final int TRIGGER_AUTO_COMPLETE = 100;
    private Handler handler;
    @BindView(R.id.imgSearchCustomer) ImageView imgSearchCustomer;
    @BindView(R.id.scrollView) ScrollView scrollView;
    @BindView(R.id.txt_cust_select_near_me) TextView txtNearMe;
    private CustomerAdapter customerAdapterDialog;
    private CustomAutoTextViewAdapter customerAdapter;
    private ArrayList<CustomerVendorResult> listCust;
    private HintAdapter addressAdapter;
    /**
     * User the visit is reassigned to when it is queued offline. A value of 0 falls back to the
     * session user.
     */
    private int orgAssignee = 0;
    /**
     * Holds the last visit JSON sent online, so the failure paths of addPlannedVisit can queue the
     * same payload offline.
     */
    private JSONObject jsonParam = new JSONObject();
    /**
     * Never filled here. Both the online and offline payloads send it as an empty product array.
     */
    private JSONArray jsonProduct = new JSONArray();
    private ArrayList<CustomerVendorResult> customerList;
    private ArrayList<AddressData> addressDataList;
    private String strCurDate;
    private String strCurTime;
    private AlertDialog alert;
    /**
     * Re-enables the save button from a background thread 2 s after a save.
     */
    private Timer timer = new Timer();
    private CustomerVendorResult selectedCustomer = null;
    /**
     * Filled from resources in onCreate because a static initialiser cannot reach getString.
     */
    private static String CHECKIN_CUSTOMER_PENDINNG_MESSAGE ="";
    private double latitude;
    private double longitude;
    private LocationService locationService;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_direct_visit);
        setActionBarDetail(getString(R.string.direct_visit));
        // Loaded before any check-in path runs, since both doOfflineCheckIn and the manual offline
        // check-in show it.
        CHECKIN_CUSTOMER_PENDINNG_MESSAGE = getString(R.string.customer_is_pending_cant_checkin);
        //Call Service
        if (UIUtils.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, this)) {
            startService(new Intent(this, LocationService.class));
        }
        init();
        btn_save.setOnClickListener(this);
        txtNearMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Call Service
                startService(new Intent(AddDirectVisitActivity.this, LocationService.class));
                locationService = new LocationService(AddDirectVisitActivity.this);
                cd = new ConnectionDetector(AddDirectVisitActivity.this);

                // The offline diagnostics run only when there is no connection, and they stop at
                // the first match in order: no SIM, airplane mode, automatic time off, automatic
                // time zone off. With auto time or time zone off, the stored check-in times could
                // be wrong.
                if (!UIUtils.isOnline(AddDirectVisitActivity.this)) {
                    if (UIUtils.isNoSimDetect(AddDirectVisitActivity.this)) {
                        AlertDialogManager alert = new AlertDialogManager();
                        alert.showAlertDialog(AddDirectVisitActivity.this, getString(R.string.no_sim_card), getString(R.string.no_sim_card_msg), true);
                        return;
                    } else if (UIUtils.isAirplaneModeOn(AddDirectVisitActivity.this)) {
                        AlertDialogManager alert = new AlertDialogManager();
                        alert.showAlertDialog(AddDirectVisitActivity.this, getString(R.string.airplane_mode_is_on), getString(R.string.airplane_mode_is_on_msg), true);
                        return;
                    } else if (!UIUtils.isAutoTimeEnabled(AddDirectVisitActivity.this)) {
                        AlertDialogManager alert = new AlertDialogManager();
                        alert.showAlertDialog(AddDirectVisitActivity.this, getString(R.string.alert), getString(R.string.automatic_date_time_is_disable), true);
                        return;
                    } else if (!UIUtils.isAutoTimeZoneEnabled(AddDirectVisitActivity.this)) {
                        AlertDialogManager alert = new AlertDialogManager();
                        alert.showAlertDialog(AddDirectVisitActivity.this, getString(R.string.alert), getString(R.string.automatic_time_zone_is_disable), true);
                        return;
                    }
                }
                // The near-me search needs a location. Without one, the location dialog is shown
                // and the save listener is re-attached in case a save had detached it.
                if (locationService.canGetLocation()) {
                    new AsyncFetchingCustomers().execute();
                } else {
                    addTotlaTry();
                    callLocationDialog();
                    btn_save.setOnClickListener(AddDirectVisitActivity.this);
                }
            }
        });

        txtCustomerSelect.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A chosen customer is cleared as soon as the user edits the text by hand.
                // isCustomerAddedTemp and isCustomerSearched are raised around setText calls made
                // by code, so those calls do not clear the choice they are setting.
                if (isCustSelected && !isCustomerAddedTemp && !isCustomerSearched) {
                    isCustSelected = false;
                    selectedCustomer = null;
                    spinAddress.setAdapter(null);
                    txtCustomerSelect.setText(null);

                } else if (isCustomerOnline) {
                    // The online search fires only when the text reaches exactly 3 characters.
                    // Longer input filters the adapter already loaded by that search instead of
                    // calling again.
                    if (s != null && s.length() == 3) {
                        // Drops any pending trigger first, so typing quickly through the third
                        // character sends only one request.
                        handler.removeMessages(TRIGGER_AUTO_COMPLETE);
                        handler.sendEmptyMessageDelayed(TRIGGER_AUTO_COMPLETE, AUTO_COMPLETE_DELAY);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // Runs on the thread that builds the activity, which is the main thread. The text read and
        // the API call therefore happen on the UI thread.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Text that has been cleared since the trigger was posted sends no request.
                if (msg.what == TRIGGER_AUTO_COMPLETE) {
                    if (!TextUtils.isEmpty(txtCustomerSelect.getText())) {
                        callCustomerAPIForFilter(txtCustomerSelect.getText().toString());
                    }
                }
                // Returning false leaves the message free for the Handler's own handleMessage,
                // which does nothing here.
                return false;
            }
        });

        // Picking a suggestion stores its server id and copies the customer into the local table
        // when it is not yet mapped. Its addresses come from that table afterwards.
        txtCustomerSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isCustSelected = true;
                CustomerVendorResult result = (CustomerVendorResult) parent.getItemAtPosition(position);
                custID = result.getID();
                selectedCustomer = new CustomerVendorResult();
                selectedCustomer = result;
                if(!db.isCustomerMapped(custID))
                {
                    db.insertCustomersDetail(result);
                }
                addressDataList = new ArrayList<>();
                addressDataList = db.getCustVenAddress(custID);
                Log.e("All Address", "" + addressDataList);
                // A hint row with the "select address" text is appended last. Its position is the
                // one onItemSelected skips.
                AddressData obj = new AddressData();
                obj.setAddressLine1(getString(R.string.select_address));
                addressDataList.add(obj);

                addressAdapter = new HintAdapter<>(AddDirectVisitActivity.this, addressDataList, R.layout.custom_dropdown_text);
                addressAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinAddress.setAdapter(addressAdapter);
                // Reselects the address chosen earlier, if the new customer also has it. Ids are
                // compared as ints after going through strings, so Integer instances with equal
                // values match.
                if (addressID > 0 && addressDataList != null) {
                    for (int i = 0; i < addressDataList.size(); i++) {
                        if (Integer.parseInt("" + addressID) == Integer.parseInt("" + addressDataList.get(i).getAddressID())) {
                            spinAddress.setSelection(i);
                            break;
                        }
                    }
                }
            }
        });

        spinAddress.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions equal to the adapter count are treated as the hint row. Choosing it
                // leaves addressID and addressLocalId as they were.
                if (position != addressAdapter.getCount()) {
                    AddressData addressData = (AddressData) spinAddress.getSelectedItem();
                    addressID = addressData.getAddressID();
                    addressLocalId = addressData.getLocalID();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @OnClick(R.id.imgSearchCustomer)
    public void searchCustClick() {
        // The offline list is read from the database on every open, so customers added since the
        // screen opened appear.
        listCust = db.getCustomersWithPendingCustomer(AddDirectVisitActivity.this, false);
        showCustomerDialog(listCust, false);
    }

    /**
     * Taken from the session in init. When true, the customer list comes from the server search,
     * not from the database, and the offline search icon is disabled.
     */
    boolean isCustomerOnline = false;

    /**
     * Resets the selection state and loads settings. It runs only when a location is available;
     * otherwise it starts the location dialog, and onLocationDialogResponse calls init again after
     * success.
     */
    private void init() {
        locationService = new LocationService(AddDirectVisitActivity.this);
        if (locationService.canGetLocation()) {
            // These are statics, so state left by an earlier instance of this screen must be
            // cleared here.
            custID = 0;
            isCustomerAdded = false;
            isCustomerOffline = false;
            custLocalID = 0;
            addressLocalId = 0;
            txtNearMe.setText(Html.fromHtml("<b><u>" + getString(R.string.customers_near_me) + "</u></b>"));
            setActionBarDetail(getString(R.string.add_direct_visit_checkin));
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            ArrayList<MenuList> list = session.getCustomMenuSettings().getMenuList();
            // The title override needs more than 31 menu entries and uses entry 30. A list of
            // exactly 31 entries keeps the default title.
            if (list != null && list.size() > 31) {
                setActionBarDetail("" + list.get(30).getMenuLocalText());
            }

            if (session != null && session.getCustomerOnline() == 1) {
                isCustomerOnline = true;
            } else {
                isCustomerOnline = false;
            }

            if (!isCustomerOnline) {
                getCustomers();
            } else {
                imgSearchCustomer.setEnabled(false);
            }
            // The date pattern uses Locale.US so digits and AM/PM stay ASCII for localToUTC.
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            SimpleDateFormat df1 = new SimpleDateFormat("hh:mm a", Locale.US);
            Calendar c = Calendar.getInstance();
            // The visit's next-action time is stamped 5 minutes ahead of now. For example, a save
            // at 10:00 AM records 10:05 AM as NextActionTime.
            c.add(Calendar.MINUTE, 5);
            strCurDate = df.format(c.getTime());
            strCurTime = df1.format(c.getTime());
            // The location is seeded from the session only inside the configured location window.
            // Otherwise it stays 0 until the broadcast receiver supplies a fix.
            if(UIUtils.isLocationTime(getApplicationContext())){
                latitude = session.getLatitude();
                longitude = session.getLongitude();
            }
            if (setting.getRequireAddNewCustomerInVisitLeadOrder() == 1) {
                findViewById(R.id.txt_add_customer).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.txt_add_customer).setVisibility(View.GONE);
            }
        } else {
            addTotlaTry();
            callLocationDialog();
        }
    }

    @OnClick(R.id.txt_add_customer)
    public void addCustomer() {
        // Roles above 6 cannot add customers when customer approval is on. Roles 6 and below
        // always can.
        if (session.getRoleID() > 6 && session.getCustomerApproval() == 1) {
            toast(getString(R.string.you_are_not_permitted_add_customer));
        } else {
            Intent intent = new Intent(AddDirectVisitActivity.this, CompanySetupActivity.class);
            // Type "U" and className tell the setup screen that a customer is being added from
            // this screen. On return, onResume relies on isCustomerAdded being set.
            intent.putExtra("Type", "U");
            intent.putExtra("className", "AddDirectVisit");
            startActivity(intent);
            UIUtils.appendLogCsv("AddDirectVisit", "addCustomer", "Clicked on Add New Customer Button", UIUtils.getCurrentTime(), getApplicationContext());
        }
    }

    boolean isCustomerAddedTemp = false;
    boolean isCustomerSearched = false;

    /**
     * Save flow: validate, check attendance for roles above 6, then upload a local-only customer
     * first or go straight to addVisit. Offline saves go straight to addVisit.
     */
    @Override
    public void onClick(View view) {
        if (view == btn_save) {
            if (setValidation()) {
                // With first-check-in-attendance enabled, roles above 6 must have an attendance
                // record for today before a visit can be saved.
                if (session.getRoleID() > 6 && session.getAdvanceSettings() != null && session.getAdvanceSettings().getFirstCheckInAttendance() == 1) {
                    SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    SimpleDateFormat df2 = new SimpleDateFormat("yyyy/MM/dd");
                    Calendar c1 = Calendar.getInstance();
                    c1.set(Calendar.SECOND, 0);
                    // Attendance rows are keyed by the day at midnight. For example, any time on a
                    // given day becomes "yyyy/MM/dd 00:00:00" for that day.
                    String formattedDate = df2.format(c1.getTime()) + " 00:00:00";
                    Boolean isCheckedINPresent = db.checkAttendancePresent(formattedDate);
                    if (!isCheckedINPresent) {
                        showAlertDialogForAttendanceCheckIn();
                        return;
                    }
                }

                // The listener is removed so a double tap cannot create two visits. The timer
                // below restores it after 2000 ms, whatever the outcome of the call.
                btn_save.setOnClickListener(null);
                if (cd.isConnectingToInternet()) {
                    CustomerVendorResult custObj = selectedCustomer;
                    // A selected customer with server ID 0 exists only locally. The visit needs
                    // its server id, so the customer is uploaded first and addVisit runs from that
                    // upload's callback.
                    if (custObj != null && custObj.getID() == 0) {
                        Integer localID = custObj.getLocalID();
                        AddDirectVisitActivity.this.saveOfflineCustomerFirst(localID);
                    } else {
                        AddDirectVisitActivity.this.addVisit();
                    }
                } else {
                    AddDirectVisitActivity.this.addVisit();
                }
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer thread, not the UI thread.
                        btn_save.setOnClickListener(AddDirectVisitActivity.this);
                    }
                }, 2000);
            }
        }
    }

    /**
     * Called by CustomerAdapter when a row of the search dialog is tapped.
     */
    public void setCustomerFromAdapter(int id) {
        // Raised only for the length of setText so the text watcher does not take this change
        // as a manual edit and clear the choice.
        isCustomerSearched = true;
        txtCustomerSelect.setText(db.getCustomerName(id), false);
        isCustomerSearched = false;
        isCustSelected = true;
        custID = id;
        UIUtils.appendLogCsv("AddDirectVisit", "Customer Selection", "Customer ID & Name = " + custID + " & " + db.getCustomerName(id), UIUtils.getCurrentTime(), getApplicationContext());
        // With tagging mode 3, the visit goes to the user the customer is mapped to. If that
        // user's role is 9, it goes to the session user. In every other mode it always goes to
        // the session user.
        if(setting.getCustomTagging() == 3){
            int assignee = db.getCustomerMappedUser(custID);
            if(db.getCustomerMappedUserRole(custID) == 9){
                orgAssignee = session.getUserID();
            }else{
                Log.e("AddEditVisit", "setAssignee ==> " + db.getUserName(assignee));
                orgAssignee = assignee;
            }
        }else{
            orgAssignee = session.getUserID();
        }
        addressDataList = new ArrayList<>();
        addressDataList = db.getCustVenAddress(custID);
        Log.e("All Address", "" + addressDataList);
        AddressData obj = new AddressData();
        obj.setAddressLine1(getString(R.string.select_address));
        addressDataList.add(obj);
        addressAdapter = new HintAdapter<>(AddDirectVisitActivity.this, addressDataList, R.layout.custom_dropdown_text);
        addressAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinAddress.setAdapter(addressAdapter);
        if (addressID > 0 && addressDataList != null) {
            for (int i = 0; i < addressDataList.size(); i++) {
                if (Integer.parseInt("" + addressID) == Integer.parseInt("" + addressDataList.get(i).getAddressID())) {
                    spinAddress.setSelection(i);
                    break;
                }
            }
        }
    }

    /**
     * Builds the offline suggestion list and address spinner. When isCustomerAdded is set, it also
     * preselects the customer that was just added.
     */
    private void getCustomers() {
        customerList = new ArrayList<>();
        customerList = db.getCustomersWithPendingCustomer(AddDirectVisitActivity.this, false);
        // A customer added offline is not in the server-backed list. It is appended by local id so
        // it can be matched and selected.
        if (custID == 0 && isCustomerOffline) {
            CustomerVendorResult obj = db.getOfflineCustomer(custLocalID);
            customerList.add(obj);
        }
        try {
            if (customerList != null) {
                Log.e("AddDirectVisit", "No Edit CustomerID==" + custID);
                customerAdapter = new CustomAutoTextViewAdapter(AddDirectVisitActivity.this, R.layout.view_custom_autotextview, customerList);
                // Suggestions appear from the first character, because this list is already held
                // in memory.
                txtCustomerSelect.setThreshold(1);
                txtCustomerSelect.setAdapter(customerAdapter);
                if (isCustomerAdded) {
                    isCustomerAddedTemp = true;
                    isCustomerAdded = false;
                    for (int i = 0; i < customerList.size(); i++) {
                        Log.e("AddDirectVisit", "Customer List ID==" + customerList.get(i).getID());
                        // The match compares server ids. For an offline customer both sides are 0,
                        // so the local ids must match as well, and the name is then read by
                        // local id.
                        if (custID.intValue() == customerList.get(i).getID().intValue()
                                && (custID != 0 || custLocalID.equals(customerList.get(i).getLocalID()))) {

                            if (custID != 0) {
                                txtCustomerSelect.setText(db.getCustomerName(custID), false);
                            } else {
                                txtCustomerSelect.setText(db.getCustomerNameFromLocalID(custLocalID), false);
                            }

                            isCustSelected = true;
                            // Cleared once the text is set, so later manual edits again clear the
                            // choice.
                            isCustomerAddedTemp = false;
                            selectedCustomer = new CustomerVendorResult();
                            selectedCustomer = customerList.get(i);
                            if(setting.getCustomTagging() == 3){
                                int assignee = db.getCustomerMappedUser(custID);
                                if(db.getCustomerMappedUserRole(custID) == 9){
                                    orgAssignee = session.getUserID();
                                }else{
                                    Log.e("AddEditVisit", "setAssignee ==> " + db.getUserName(assignee));
                                    orgAssignee = assignee;
                                }
                            }
                            break;
                        }
                    }
                }
                addressDataList = new ArrayList<>();
                // Server addresses are read only for an uploaded customer. A local-only customer
                // uses the offline address table instead.
                if (custID != 0) {
                    addressDataList = db.getCustVenAddress(custID);
                }
                Log.e("All Address", "" + addressDataList);
                if (custID == 0 && isCustomerOffline) {
                    addressDataList = db.getCustomerOfflineAddress(custLocalID);
                }
                AddressData obj = new AddressData();
                obj.setAddressLine1(getString(R.string.select_address));
                addressDataList.add(obj);
                addressAdapter = new HintAdapter<>(AddDirectVisitActivity.this, addressDataList, R.layout.custom_dropdown_text);
                addressAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinAddress.setAdapter(addressAdapter);
                if (addressID > 0 && addressDataList != null) {
                    for (int i = 0; i < addressDataList.size(); i++) {
                        if (Integer.parseInt("" + addressID) == Integer.parseInt("" + addressDataList.get(i).getAddressID())) {
                            spinAddress.setSelection(i);
                            break;
                        }
                    }
                }
            }
            // Wrapped together with the list work. Any exception is only logged, and the spinner
            // may be left without an adapter.
            scrollView.smoothScrollTo(0, 0);
        } catch (Exception e) {
            Log.e("AddVisitAct", "exp==" + e);
        }
    }

    /**
     * Shows a search dialog over the given list. fromNearMeButton hides Refresh, because reloading
     * would replace the nearby list with every customer.
     */
    public void showCustomerDialog(final ArrayList<CustomerVendorResult> listCustomer, boolean fromNearMeButton) {
        dialog = new Dialog(AddDirectVisitActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        // Not cancelable, so the dialog closes only through the close control or a row tap, which
        // goes through setCustomerFromAdapter.
        dialog.setCancelable(false);
        Log.e("CustomerDialog", "count = " + listCustomer.size());

        LinearLayout closeCustomerSearch = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        ListView lvContact = (ListView) dialog.findViewById(R.id.list_contacts);
        TextView tvRefresh = (TextView) dialog.findViewById(R.id.tv_refresh);
        tvRefresh.setVisibility(View.VISIBLE);
        tvRefresh.setText(Html.fromHtml("<b><u>" + getString(R.string.refresh) + "</u></b>"));
        if (fromNearMeButton) {
            tvRefresh.setVisibility(View.GONE);
        }
        if (listCustomer != null) {
            // 20 is passed through to CustomerAdapter unchanged.
            customerAdapterDialog = new CustomerAdapter(AddDirectVisitActivity.this, listCustomer, 20, AddDirectVisitActivity.this);
            lvContact.setAdapter(customerAdapterDialog);
        }

        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Names match case-insensitively as substrings. Mobile numbers match as raw
                // substrings, so "987" finds any number containing those digits.
                tmpTextCustomer = eTxtSearch.getText().toString().trim() + "";
                final ArrayList<CustomerVendorResult> tmpCustomerList = new ArrayList<>();
                // With a null or empty source list, typing changes nothing.
                if (listCustomer != null && listCustomer.size() > 0) {
                    // Empty search text restores the full list.
                    if (tmpTextCustomer.length() > 0) {
                        for (int i = 0; i < listCustomer.size(); i++) {
                            if (listCustomer.get(i).getName().toLowerCase().contains(tmpTextCustomer.toLowerCase()) || listCustomer.get(i).getMobileNo().contains(tmpTextCustomer)) {
                                tmpCustomerList.add(listCustomer.get(i));
                            }
                        }
                        Log.d("tmp Contact List", "" + tmpCustomerList);
                        if (tmpCustomerList.size() > 0) {
                            customerAdapterDialog = new CustomerAdapter(AddDirectVisitActivity.this, tmpCustomerList, 20, AddDirectVisitActivity.this);
                            lvContact.setAdapter(customerAdapterDialog);
                        } else {
                            customerAdapterDialog = new CustomerAdapter(AddDirectVisitActivity.this, tmpCustomerList, 20, AddDirectVisitActivity.this);
                            lvContact.setAdapter(customerAdapterDialog);
                        }
                    } else {
                        customerAdapterDialog = new CustomerAdapter(AddDirectVisitActivity.this, listCustomer, 20, AddDirectVisitActivity.this);
                        lvContact.setAdapter(customerAdapterDialog);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        closeCustomerSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the search text first makes the watcher show the unfiltered list before
                // it is replaced with fresh rows from the database.
                eTxtSearch.setText("");
                listCust = db.getCustomersWithPendingCustomer(AddDirectVisitActivity.this, false);
                if (listCust != null) {
                    customerAdapterDialog = new CustomerAdapter(AddDirectVisitActivity.this, listCust, 20, AddDirectVisitActivity.this);
                    lvContact.setAdapter(customerAdapterDialog);
                }
            }
        });

        dialog.show();

    }

    /**
     * A visit needs a chosen customer. With tagging mode 3, that customer must also be mapped.
     */
    private boolean setValidation() {
        if (!isCustSelected) {
            Toast.makeText(this, getString(R.string.plz_select_the_customer), Toast.LENGTH_SHORT).show();
            return false;
        }

        if(setting.getCustomTagging() == 3 && !db.isCustomerMapped(custID)){
            toast(getString(R.string.customer_not_mapped_so_cannt_add_visit));
            return false;
        }
        return true;
    }

    /**
     * Builds the visit JSON. With a connection and a server customer id, it goes to
     * addPlannedVisit. Otherwise it is stored locally, queued as "PVA"+localID with code 124, and
     * checked in offline at once.
     */
    public void addVisit() {

        try {
            showProgressbar(getString(R.string.add_planned_visit));
            final JSONObject innerJSON = new JSONObject();
            JSONArray productJSON = new JSONArray();
            try {
                // Visit type 1 is the direct visit type that checkIN checks. NextActionID 2 is
                // sent both as the current and the original value.
                innerJSON.put("VisitTypeID", 1);
                innerJSON.put("CompanyID", session.getCompanyID());
                innerJSON.put("CustomerID", custID);
                innerJSON.put("CustomerName", txtCustomerSelect.getText().toString());
                innerJSON.put("customerLocalID", custLocalID);
                innerJSON.put("NextActionID", 2);
                innerJSON.put("OriginalNextActionID", 2);
                innerJSON.put("AddressMasterID", addressID);
                innerJSON.put("addressLocalID", addressLocalId);
                innerJSON.put("CreatedBy", session.getUserID());
                // NextActionTime is sent only when both parts formatted in init are non-blank.
                if (strCurDate.trim().length() > 0 && strCurTime.trim().length() > 0) {
                    String utcassign = UIUtils.localToUTC(strCurDate.trim() + " " + strCurTime.trim());
                    innerJSON.put("NextActionTime", utcassign);
                    innerJSON.put("OriginalNextActionTime", utcassign);
                }
                innerJSON.put("OriginalAssignee", session.getUserID());
                innerJSON.put("SeriesPrefix", "");
                Log.d("JSON Object", innerJSON + "");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A custID of 0 forces the offline path even with a connection, because the server
            // call needs a real customer id. This happens when the customer upload failed or was
            // skipped.
            if (UIUtils.isOnline(AddDirectVisitActivity.this) && custID != 0) {
                {
                    // Kept so the failure paths in addPlannedVisit can queue this same JSON.
                    jsonParam = innerJSON;
                    addPlannedVisit(innerJSON.toString(), productJSON.toString());
                }
            } else {
                JSONObject json = new JSONObject();
                try {
                    // ReAssigned is set only on the offline path. Online, the server fills it.
                    if (orgAssignee == 0) {
                        innerJSON.put("ReAssigned", session.getUserID());
                    } else {
                        innerJSON.put("ReAssigned", orgAssignee);
                    }
                    json.put("addUpdateVisitJson", innerJSON.toString());
                    json.put("addUpdateVisitProductJson", productJSON.toString());

                    // The local visit row is built by parsing the same JSON that is queued, so the
                    // row and the replayed request carry the same fields.
                    PlannedVisitData visit = new Gson().fromJson(innerJSON.toString(), PlannedVisitData.class);
                    try {
                        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        SimpleDateFormat df1 = new SimpleDateFormat("hh:mm a", Locale.US);
                        Calendar c = Calendar.getInstance();
                        String date = df.format(c.getTime());
                        String time = df1.format(c.getTime());
                        String getCurrentTime = date + " " + time;

                        Log.e("AddPlannedVisit", "Created Time: " + UIUtils.localToUTC(getCurrentTime));
                        visit.setCreatedTime(UIUtils.localToUTC(getCurrentTime));
                    } catch (Exception e) {
                        Log.e("AddPlannedVisit", "Exception ==> " + e);
                    }

                    // The local row id is needed before queuing. It becomes part of the queue key
                    // "PVA"+localID and also the related id.
                    final int localID = db.insertVisit(visit);
                    visit.setLocalID(localID);
                    Log.e("AddDirectVisit", "Insert in Master, localID ==" + localID);
                    // A visit for a local-only customer is queued with that customer's local id.
                    // This lets sync link it to the customer once the customer is uploaded.
                    if (selectedCustomer != null && selectedCustomer.getID() == 0) {
                        Log.e("AddPlanVisit", "localID=" + custLocalID);
                        db.insertInMasterForTimeout("", json.toString(), "PVA" + localID, "POST", 124, localID, custLocalID, "VISIT");
                    } else {
                        db.insertInMasterForTimeout("", json.toString(), "PVA" + localID, "POST", 124, localID, 0, "VISIT");
                    }
                    // Schedules the retry alarm that replays queued entries.
                    UIUtils.setAlarmForFailEntry(AddDirectVisitActivity.this);
                    longToast(getString(R.string.connection_not_found_so_data));
                    toast(getString(R.string.visit_has_been_added));
                    UIUtils.appendLogCsv("AddDirectVisit", "on Save button", "Visit saved offline", UIUtils.getCurrentTime(), getApplicationContext());
                    // Disabled for good here. The screen finishes or is reset through
                    // onLocationDialogResponse.
                    btn_save.setClickable(false);
                    btn_save.setEnabled(false);
                    dismiss();
                    doOfflineCheckIn(visit);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Leaving with a local-only customer selected offers to delete that customer, its
                // queued master row and its addresses. Answering "no" keeps the user on the
                // screen.
                if (isCustSelected && custID == 0) {
                    new AlertDialog.Builder(AddDirectVisitActivity.this)
                            .setMessage(getString(R.string.if_you_go_back_customer_remove))
                            .setPositiveButton(getString(R.string.yes),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            try {
                                                db.deleteMasterByLocal(custLocalID, "CUSTOMER");
                                                db.deleteCustomer(custLocalID);
                                                db.deleteAddressLocal(custLocalID);
                                                finish();
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                            )
                            .setNegativeButton(getString(R.string.no),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                        }
                                    }).show();
                } else {
                    finish();
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Result of the location-settings dialog. Success re-runs init and re-enables save. A cancel
     * asks again and also re-enables save. The two remaining states do nothing.
     */
    @Override
    public void onLocationDialogResponse(String status) {
        switch (status) {
            case "SUCCESS":
            case "RESULT_OK":
                btn_save.setClickable(true);
                btn_save.setEnabled(true);
                btn_save.setOnClickListener(AddDirectVisitActivity.this);
                init();
                break;
            case "RESOLUTION_REQUIRED":
                break;
            case "SETTINGS_CHANGE_UNAVAILABLE":
                break;
            case "RESULT_CANCELED":
                addTotlaTry();
                callLocationDialog();
                btn_save.setClickable(true);
                btn_save.setEnabled(true);
                btn_save.setOnClickListener(AddDirectVisitActivity.this);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Registered on every resume and unregistered only in onDestroy. The try/catch absorbs
            // failures from these calls.
            registerReceiver(broadcastReceiverLocation, new IntentFilter("bigbang.mobapp.supersales.utils.LocationService.broadcast"));
        }catch (Exception e){
            e.printStackTrace();
        }
        // Coming back from adding a customer reloads the list and selects the new one.
        if (isCustomerAdded) {
            getCustomers();
        } else if (custID > 0 && !isCustSelected && customerList != null) {
            if (setting.getCustomTagging() != 3) {
                for (int i = 0; i < customerList.size(); i++) {
                    if (custID.intValue() == customerList.get(i).getID().intValue()) {
                        txtCustomerSelect.setText(db.getCustomerName(custID), false);
                        selectedCustomer = new CustomerVendorResult();
                        selectedCustomer = customerList.get(i);
                        break;
                    }
                }
            }else {
                if(db.isCustomerMapped(custID)){
                    for (int i = 0; i < customerList.size(); i++) {
                        if (custID.intValue() == customerList.get(i).getID().intValue()) {
                            txtCustomerSelect.setText(db.getCustomerName(custID), false);
                            selectedCustomer = new CustomerVendorResult();
                            selectedCustomer = customerList.get(i);
                            break;
                        }
                    }
                }else{
                    txtCustomerSelect.setText("Customer Not Mapped");
                }
            }
        }
    }

    /**
     * Takes each location fix the service broadcasts, but only inside the location window. Outside
     * it, latitude and longitude keep their previous values.
     */
    private BroadcastReceiver broadcastReceiverLocation = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if(UIUtils.isLocationTime(getApplicationContext())){
                    Bundle bundle = intent.getExtras();
                    // A broadcast without extras or without this key throws here. The catch
                    // swallows it, and the previous coordinates stay.
                    Location location = (Location) bundle.get("bigbang.mobapp.supersales.utils.LocationService.location");
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    Log.i("Broadcast", "New location For Direct visit Latitude:" + latitude + " Longitude:" + longitude + " Accuracy:" + location.getAccuracy());
                    UIUtils.appendLogCsv("AddDirectVisitActivity", "BroadcastReceiverLocation", "New location For Direct visit Latitude:" + latitude + " Longitude:" + longitude + " Accuracy:" + location.getAccuracy(), UIUtils.getCurrentTime(), latitude + "," + longitude, getApplicationContext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
        try {
            unregisterReceiver(broadcastReceiverLocation);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same rule as the home button: a local-only customer must be kept or deleted before the
     * screen closes.
     */
    @Override
    public void onBackPressed() {
        CustomerVendorResult custObj = selectedCustomer;
        if (isCustSelected && custID == 0) {
            new AlertDialog.Builder(AddDirectVisitActivity.this)
                    .setMessage(getString(R.string.if_you_go_back_customer_remove))
                    .setPositiveButton(getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    try {
                                        db.deleteMasterByLocal(custLocalID, "CUSTOMER");
                                        db.deleteCustomer(custLocalID);
                                        db.deleteAddressLocal(custLocalID);
                                        finish();
                                    } catch (Exception e) {
                                    }
                                }
                            }
                    )
                    .setNegativeButton(getString(R.string.no),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            }).show();
        } else {
            finish();
        }
    }

    /**
     * Uploads the queued local customer (master type "CUSTOMER") as multipart. On success it swaps
     * in the server ids and calls addVisit again, which now takes the online path. Without a
     * queued row, it saves the visit right away.
     */
    public void saveOfflineCustomerFirst(final int localID) {
        // Reset so the catch below can tell whether the upload callback has already started
        // addVisit.
        isUploaded = false;
        HashMap<String, String> lastData = db.getMasterData(localID, "CUSTOMER");
        if (lastData != null) {
            String parameter = lastData.get("parameter");
            try {
                JSONObject obj = new JSONObject(parameter);
                int localId = 0;
                String localid = lastData.get("releted_id");
                Log.e("MASTER_RELATED_ID",localid);
                // The related id has a four-character prefix that is dropped before the number is
                // parsed. For example, a value whose last characters after position 4 are "57"
                // gives local id 57. Values of four characters or fewer leave it at 0.
                if (localid.length() > 4)
                    localId = Integer.parseInt(localid.substring(4));

                String file;
                if (obj.has("File"))
                    file = obj.getString("File");
                else
                    file = "";
                String VisitingCard;
                if (obj.has("VisitingCard"))
                    VisitingCard = obj.getString("VisitingCard");
                else
                    VisitingCard = "";
                String CustomerImage;
                if (obj.has("CustomerImage"))
                    CustomerImage = obj.getString("CustomerImage");
                else
                    CustomerImage = "";
                String CustomerImage1;
                if (obj.has("CustomerImage1"))
                    CustomerImage1 = obj.getString("CustomerImage1");
                else
                    CustomerImage1 = "";
                String CustomerImage2;
                if (obj.has("CustomerImage2"))
                    CustomerImage2 = obj.getString("CustomerImage2");
                else
                    CustomerImage2 = "";
                String kyc1 = "";

                if (obj.has("kyc1")) {
                    kyc1 = obj.getString("kyc1");
                }
                String kyc2 = "";

                if (obj.has("kyc2")) {
                    kyc2 = obj.getString("kyc2");
                }
                String kyc3 = "";

                if (obj.has("kyc3")) {
                    kyc3 = obj.getString("kyc3");
                }

                // When any image or KYC path is present, the overload with file parts is used.
                // Otherwise the text-only overload is called.
                if ((file != null && file.length() > 0) || (VisitingCard != null && VisitingCard.length() > 0) || (CustomerImage != null && CustomerImage.length() > 0)
                        || (CustomerImage1 != null && CustomerImage1.length() > 0) || (CustomerImage2 != null && CustomerImage2.length() > 0)
                        || (kyc1 != null && kyc1.length() > 0) || (kyc2 != null && kyc2.length() > 0) || (kyc3 != null && kyc3.length() > 0)) {
                    MultipartBody.Part fileToUpload = null, visitingCardNToUpload = null, customerImageToUpload = null, customerImage1ToUpload = null,
                            customerImage2ToUpload = null, kyc1ToUpload = null, kyc2ToUpload = null, kyc3ToUpload = null;

                    // Each non-empty path becomes one form part, named like its JSON key so the
                    // server can match it. Empty paths stay null, and Retrofit leaves null parts
                    // out.
                    if (!file.equalsIgnoreCase("")) {
                        File ProfilePicture = new File(file);
                        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), ProfilePicture);
                        fileToUpload = MultipartBody.Part.createFormData("File", ProfilePicture.getName(), requestFile);
                    }
                    if (!VisitingCard.equalsIgnoreCase("")) {
                        File ProfilePicture = new File(VisitingCard);
                        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), ProfilePicture);
                        visitingCardNToUpload = MultipartBody.Part.createFormData("VisitingCard", ProfilePicture.getName(), requestFile);
                    }
                    if (!CustomerImage.equalsIgnoreCase("")) {
                        File ProfilePicture = new File(CustomerImage);
                        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), ProfilePicture);
                        customerImageToUpload = MultipartBody.Part.createFormData("CustomerImage", ProfilePicture.getName(), requestFile);
                    }

                    if (!CustomerImage1.equalsIgnoreCase("")) {
                        File ProfilePicture = new File(CustomerImage1);
                        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), ProfilePicture);
                        customerImage1ToUpload = MultipartBody.Part.createFormData("CustomerImage1", ProfilePicture.getName(), requestFile);
                    }
                    if (!CustomerImage2.equalsIgnoreCase("")) {
                        File ProfilePicture = new File(CustomerImage2);
                        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), ProfilePicture);
                        customerImage2ToUpload = MultipartBody.Part.createFormData("CustomerImage2", ProfilePicture.getName(), requestFile);
                    }

                    if (!kyc1.equalsIgnoreCase("")) {
                        File ProfilePicture = new File(kyc1);
                        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), ProfilePicture);
                        kyc1ToUpload = MultipartBody.Part.createFormData("kyc1", ProfilePicture.getName(), requestFile);
                    }
                    if (!kyc2.equalsIgnoreCase("")) {
                        File ProfilePicture = new File(kyc2);
                        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), ProfilePicture);
                        kyc2ToUpload = MultipartBody.Part.createFormData("kyc2", ProfilePicture.getName(), requestFile);
                    }
                    if (!kyc3.equalsIgnoreCase("")) {
                        File ProfilePicture = new File(kyc3);
                        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), ProfilePicture);
                        kyc3ToUpload = MultipartBody.Part.createFormData("kyc3", ProfilePicture.getName(), requestFile);
                    }
                    // The detail strings are sent as stored, after UIUtils.removeSlash.
                    // TaggedUsersList is sent without that step.
                    RequestBody CustVendorDetails =
                            RequestBody.create(
                                    MediaType.parse("text/plain"), UIUtils.removeSlash(obj.optString("CustVendorDetails")));
                    RequestBody AddressDetails =
                            RequestBody.create(
                                    MediaType.parse("text/plain"), UIUtils.removeSlash(obj.optString("AddressDetails")));
                    RequestBody TaggedUsersList =
                            RequestBody.create(
                                    MediaType.parse("text/plain"), obj.optString("TaggedUsersList"));
                    RequestBody AppName =
                            RequestBody.create(
                                    MediaType.parse("text/plain"), "SalesPro");
                    RequestBody UserID =
                            RequestBody.create(
                                    MediaType.parse("text/plain"), session.getUserID() + "");
                    RequestBody TokenID =
                            RequestBody.create(
                                    MediaType.parse("text/plain"), session.getTokenID());
                    RequestBody kycDetails =
                            RequestBody.create(
                                    MediaType.parse("text/plain"), UIUtils.removeSlash(obj.optString("kycDetails")));

                    final HashMap<String, String> finalLastData = lastData;
                    final int finalLocalId = localId;
                    // The upload result drives addVisit. A failure or a non-success status other
                    // than an invalid token falls back to addVisit, which queues the visit offline.
                    RetrofitAPICommons.enqueue(RetrofitClient.getCommonService(getApplicationContext()).addCustomerVendor(CustVendorDetails, AddressDetails, TaggedUsersList, TokenID, AppName, UserID, fileToUpload,
                            visitingCardNToUpload, customerImageToUpload, customerImage1ToUpload, customerImage2ToUpload, kycDetails, kyc1ToUpload, kyc2ToUpload, kyc3ToUpload), new Callback<CustomerVendorDetail>() {
                        @Override
                        public void onResponse(Call<CustomerVendorDetail> call, Response<CustomerVendorDetail> response) {
                            CustomerVendorDetail result = response.body();
                            if (result != null) {
                                if (result.getStatus().equalsIgnoreCase("Success")) {
                                    CustomerVendorResult res = result.getData();
                                    if (res != null) {
                                        ArrayList<AddressData> addressArrayList = res.getAddressList();
                                        if (addressArrayList != null && addressArrayList.size() > 0) {
                                            for (int i = 0; i < addressArrayList.size(); i++) {
                                                addressArrayList.get(i).setCustVenID(res.getID());
                                            }
                                            // Queued visits of this local customer are re-pointed
                                            // at the new server customer id and its first address
                                            // id, so they replay against server ids.
                                            db.updateCustomerAddressIDInMasterForVisit(finalLastData.get("Local_ID"), res.getID(), addressArrayList.get(0).getAddressID());
                                        }
                                        ArrayList<CustomerTaggedToData> custTaggedTo = res.getTaggedToIDList();
                                        if (custTaggedTo != null && custTaggedTo.size() > 0) {
                                            for (int p = 0; p < custTaggedTo.size(); p++) {
                                                custTaggedTo.get(p).setCustomerID(res.getID());
                                            }
                                        }
                                        Log.e("Add Customer", "with Image" + res);
                                        ArrayList<CustomerVendorResult> list = new ArrayList<>();
                                        list.add(res);
                                        if (res.getType().equalsIgnoreCase("U")) {
                                            // Customers with images are updated in place under
                                            // their local id. Vendors are inserted and their local
                                            // rows removed below.
                                            db.updateCustomersDetail(res, finalLocalId);
                                        } else if (res.getType().equalsIgnoreCase("V")) {
                                            db.insertVendors(list);
                                        }

                                        Log.d("Outside", "local" + finalLocalId);
                                        // The queued customer row is removed only after the local
                                        // tables hold the server copy, so a crash in between
                                        // leaves it queued for retry.
                                        db.deleteMaster(Integer.parseInt(finalLastData.get("_id")));
                                        if (finalLocalId > 0) {
                                            Log.d("Inside", "local" + finalLocalId);
                                            // A customer row was updated in place, only a vendor's local row is removed
                                            if (res.getType().equalsIgnoreCase("V")) {
                                                db.deleteVendor(finalLocalId);
                                                db.deleteAddress(finalLocalId);
                                            }
                                        }
                                    }
                                    // Read from result.getData() again, outside the null check
                                    // above. The first address is taken as the visit address.
                                    custID = result.getData().getID();
                                    addressID = result.getData().getAddressList().get(0).getAddressID();
                                    // Set before addVisit so the JSON catch does not save the
                                    // visit a second time.
                                    isUploaded = true;
                                    AddDirectVisitActivity.this.addVisit();
                                } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    session.logoutUser();
                                } else {
                                    AddDirectVisitActivity.this.addVisit();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<CustomerVendorDetail> call, Throwable t) {
                            t.printStackTrace();
                            AddDirectVisitActivity.this.addVisit();
                        }
                    });
                } else {
                    RequestBody CustVendorDetails =
                            RequestBody.create(
                                    MediaType.parse("text/plain"), UIUtils.removeSlash(obj.optString("CustVendorDetails")));
                    RequestBody AddressDetails =
                            RequestBody.create(
                                    MediaType.parse("text/plain"), UIUtils.removeSlash(obj.optString("AddressDetails")));
                    RequestBody TaggedUsersList =
                            RequestBody.create(
                                    MediaType.parse("text/plain"), obj.optString("TaggedUsersList"));
                    RequestBody AppName =
                            RequestBody.create(
                                    MediaType.parse("text/plain"), "SalesPro");
                    RequestBody UserID =
                            RequestBody.create(
                                    MediaType.parse("text/plain"), session.getUserID() + "");
                    RequestBody TokenID =
                            RequestBody.create(
                                    MediaType.parse("text/plain"), session.getTokenID());
                    RequestBody kycDetails =
                            RequestBody.create(
                                    MediaType.parse("text/plain"), UIUtils.removeSlash(obj.optString("kycDetails")));
                    final HashMap<String, String> finalLastData1 = lastData;
                    final int finalLocalId1 = localId;
                    RetrofitAPICommons.enqueue(RetrofitClient.getCommonService(getApplicationContext()).addCustomerVendor(CustVendorDetails, AddressDetails, TaggedUsersList, TokenID,
                            AppName, UserID, kycDetails), new Callback<CustomerVendorDetail>() {
                        @Override
                        public void onResponse(Call<CustomerVendorDetail> call, Response<CustomerVendorDetail> response) {
                            CustomerVendorDetail result = response.body();
                            if (result != null) {
                                if (result.getStatus().equalsIgnoreCase("Success")) {
                                    CustomerVendorResult res = result.getData();
                                    if (res != null) {
                                        ArrayList<AddressData> addressArrayList = res.getAddressList();
                                        if (addressArrayList != null && addressArrayList.size() > 0) {
                                            for (int i = 0; i < addressArrayList.size(); i++) {
                                                addressArrayList.get(i).setCustVenID(res.getID());
                                            }
                                            db.updateCustomerAddressIDInMasterForVisit(finalLastData1.get("Local_ID"), res.getID(), addressArrayList.get(0).getAddressID());
                                        }
                                        ArrayList<CustomerTaggedToData> custTaggedTo = res.getTaggedToIDList();
                                        if (custTaggedTo != null && !custTaggedTo.isEmpty()) {
                                            for (int p = 0; p < custTaggedTo.size(); p++) {
                                                custTaggedTo.get(p).setCustomerID(res.getID());
                                            }
                                        }

                                        ArrayList<CustomerVendorResult> list = new ArrayList<>();
                                        list.add(res);
                                        Log.e("Add Customer", "No Image" + res);
                                        if (res.getType().equalsIgnoreCase("U")) {
                                            // Without images, the server copy is inserted as a new
                                            // row and the local customer or vendor row is deleted
                                            // below. The image branch updates it in place instead.
                                            db.insertCustomers(list);
                                        } else if (res.getType().equalsIgnoreCase("V")) {
                                            db.insertVendors(list);
                                        }
                                        Log.d("Outside", "loca" + finalLocalId1);
                                        db.deleteMaster(Integer.parseInt(finalLastData1.get("_id")));
                                        if (finalLocalId1 > 0) {
                                            Log.d("Inside", "loca" + finalLocalId1);
                                            if (res.getType().equalsIgnoreCase("U")) {
                                                db.deleteCustomer(finalLocalId1);
                                            } else if (res.getType().equalsIgnoreCase("V")) {
                                                db.deleteVendor(finalLocalId1);
                                            }
                                            db.deleteAddress(finalLocalId1);
                                        }
                                        custID = result.getData().getID();
                                        addressID = result.getData().getAddressList().get(0).getAddressID();
                                        isUploaded = true;
                                        AddDirectVisitActivity.this.addVisit();
                                    }
                                } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    session.logoutUser();
                                } else {
                                    AddDirectVisitActivity.this.addVisit();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<CustomerVendorDetail> call, Throwable t) {
                            t.printStackTrace();
                            AddDirectVisitActivity.this.addVisit();
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed queued customer still lets the visit save. addVisit then queues it
                // offline, because custID is still 0.
                if (!isUploaded) {
                    AddDirectVisitActivity.this.addVisit();
                }
            }
        } else {
            // With no queued customer row, the visit is saved directly. custID 0 then routes it
            // offline.
            AddDirectVisitActivity.this.addVisit();
        }
    }

    /**
     * Great-circle (haversine) distance between two points given as decimal-degree strings. The
     * argument order is lat1, lat2, lon1, lon2, and the result is in metres.
     */
    public double CalculationByDistance(String lat1, String lat2, String lon1,
                                        String lon2) {
        // Mean Earth radius, so the unscaled result is in kilometres.
        int Radius = 6371;// radius of earth in Km
        double lat1d = Double.parseDouble(lat1);
        double lat2d = Double.parseDouble(lat2);
        double lon1d = Double.parseDouble(lon1);
        double lon2d = Double.parseDouble(lon2);
        double dLat = Math.toRadians(lat2d - lat1d);
        double dLon = Math.toRadians(lon2d - lon1d);
        // a is the haversine term and c the central angle in radians. For example, 0.01 degrees of
        // latitude apart gives c ≈ 0.0001745, which is about 1.112 km, returned as about 1112 m.
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1d)) * Math.cos(Math.toRadians(lat2d))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double c = 2 * Math.asin(Math.sqrt(a));
        double valueResult = Radius * c;
        // km, kmInDec, meter and meterInDec do not affect the return value.
        double km = valueResult / 1;
        // A coordinate string that does not parse throws NumberFormatException to the caller. Both
        // callers catch it.
        int kmInDec = Integer.valueOf(UIUtils.customDecimalConverter("####", km));
        double meter = valueResult % 1000;
        int meterInDec = Integer.valueOf(UIUtils.customDecimalConverter("####", meter));
        // distance in meters
        return valueResult * 1000;
    }

    /**
     * Online check-in after the visit is saved. It stops on a mock location, and on an unmapped
     * customer under tagging mode 3, before it reads the location.
     */
    public void checkIN(PlannedVisitData visit) {
        if (session.getIsMockLocation()) {
            makeAlertDialogForMessage(getString(R.string.you_cannt_checkin_with_mock_location));
            return;
        }
        if (visit.getVisitTypeID() == 1) {
            if (setting.getCustomTagging() == 3 && !db.isCustomerMapped(visit.getCustomerID())) {
                toast(getString(R.string.customer_is_not_mapped_cant_checkin));
                return;
            }
        }
        locationService = new LocationService(AddDirectVisitActivity.this);
        cd = new ConnectionDetector(AddDirectVisitActivity.this);

        if (locationService.canGetLocation()) {
            try {
                Log.d("Direct Visit", "DoCheck-IN ==> latitude:" + latitude + ", longitude: " + longitude);
                UIUtils.appendLogCsv("AddDirectVisitActivity", "Checkin button click", "Visit ID & Number = " + visit.getID() + " & " + visit.getSeriesPostfix() + " Location : " + latitude + " & " + longitude, UIUtils.getCurrentTime(), getApplicationContext());
                // Check-in needs coordinates the location helper accepts. A zero fix shows an
                // error, and the visit stays saved without a check-in.
                if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                    if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getSplashScreenUponVisitCheckin() == 1) {
                        // The splash screen opens on top, but check-in starts at once without
                        // waiting for it.
                        Intent i = new Intent(this, SymparkSplashActivity.class);
                        i.putExtra("CustomerID", visit.getCustomerID());
                        startActivity(i);
                        doCheckIN(visit, visit.getID(), latitude, longitude);
                    } else {
                        doCheckIN(visit, visit.getID(), latitude, longitude);
                    }
                } else {
                    toast(getString(R.string.lat_lng_is_zero)
                    );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            addTotlaTry();
            callLocationDialog();
            btn_save.setOnClickListener(AddDirectVisitActivity.this);
        }
    }

    private void makeAlertDialogForMessage(String msg) {
        final AlertDialog alertDialog = new AlertDialog.Builder(AddDirectVisitActivity.this).create();
        alertDialog.setTitle("");
        alertDialog.setMessage(msg);
        alertDialog.setCancelable(false);
        alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Records a check-in locally and queues it as "VCI"+localCheckInID with code 126. It chooses
     * automatic, approval, update or manual flow from the distance to the visit address, the
     * allowed radius and whether the address is verified.
     */
    private void doOfflineCheckIn(final PlannedVisitData visit) {
        try {
            showProgressbar("");
            final JSONObject checkInJson = new JSONObject();
            checkInJson.put("VisitID", visit.getID());
            checkInJson.put("CreatedBy", session.getUserID());
            checkInJson.put("CompanyID", session.getCompanyID());
            checkInJson.put("Lattitude", latitude);
            checkInJson.put("Longitude", longitude);
            checkInJson.put("CheckInCheckOutStatusID", 0);
            checkInJson.put("StatusID", 1);
            // Customer status 4 is the state this screen sets after a first check-in, and a
            // customer in it cannot be checked in offline again until sync. A successful check-in
            // moves status 1 to 4.
            int customerStatus = db.getCustomerStatus(db.getCustomerLocalID(visit.getCustomerID()));
            if (customerStatus == 4) {
                {
                    toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
                    dismiss();
                    return;
                }
            }
            // Allowed distance in metres from the session. It is compared with the metre result of
            // CalculationByDistance.
            int radius = session.getRadius();
            SimpleDateFormat df2 = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
            Calendar c = Calendar.getInstance();
            final String formattedDate = df2.format(c.getTime()) + " 00:00:00";
            // The duplicate checks, in order: an offline check-in today, a synced check-in today,
            // then an unsynced offline check-out. Any of them stops the check-in.
            boolean isCheckedINPresent = db.isCheckedINOfflineFromLocalID(visit.getLocalID(), formattedDate, session.getUserID());
            if (isCheckedINPresent) {
                toast(getString(R.string.you_are_already_checkin_offline));
                dismiss();
            } else if (db.isCheckedINFromLocalID(visit.getLocalID(), formattedDate, session.getUserID())) {
                toast(getString(R.string.you_are_already_checkin));
                dismiss();
            } else if (db.isCheckedOutOfflineModeFromLocalID(visit.getLocalID(), formattedDate, session.getUserID())) {
                toast(getString(R.string.your_offline_checkout_isnot_synced));
                dismiss();
            } else {
                if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {

                    // Only a visit whose address has a local row is checked in offline. A missing
                    // address reaches the dismiss below with nothing saved.
                    AddressData addressData = db.getAddressFromLocalID(visit.getAddressLocalID());
                    if (addressData != null) {
                        double locationdistance = CalculationByDistance(addressData.getLattitude(), "" + latitude, addressData.getLongitude(), "" + longitude);
                        // Within the radius of a verified address, the check-in is recorded as an
                        // ordinary one (status 0/1) with no prompt. For example, 180 m against a
                        // 200 m radius passes.
                        if (locationdistance <= radius && addressData.getVerified()) {
                            JSONObject checkInOffline = new JSONObject();
                            try {
                                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                SimpleDateFormat df1 = new SimpleDateFormat("hh:mm a", Locale.US);
                                Calendar c1 = Calendar.getInstance();
                                String date = df.format(c1.getTime());
                                String time = df1.format(c1.getTime());
                                checkInJson.put("VisitDate", formattedDate);
                                checkInJson.put("CheckInTime", UIUtils.localToUTC(date + " " + time));
                                checkInJson.put("CreatedTime", UIUtils.localToUTC(date + " " + time));
                                checkInJson.put("CustomerID", visit.getCustomerID());
                                checkInJson.put("AddressMasterID", visit.getAddressMasterID());
                                // The queued request wraps the check-in JSON as a string under
                                // "visitCheckIn", matching the online body.
                                checkInOffline.put("visitCheckIn", checkInJson.toString());
                                CheckInData checkInData = new Gson().fromJson(checkInJson.toString(), CheckInData.class);
                                checkInData.setLocalVisitID(visit.getLocalID());
                                int localCheckInID = db.insertCheckIN(checkInData, 0);
                                db.insertInMasterForTimeout("", checkInOffline.toString(), "VCI" + localCheckInID, "POST", 126, localCheckInID, visit.getLocalID(), "VISIT_CHECKIN_CHECKOUT");
                                if (db.getCustomerStatus(db.getCustomerLocalID(visit.getCustomerID())) == 1) {
                                    // The status moves from 1 to 4 only, so a customer in any
                                    // other state keeps it.
                                    db.updateCustomerStatus(db.getCustomerLocalID(visit.getCustomerID()), 4);
                                }
                                toast(getString(R.string.you_are_checked_in_offline_once));
                                UIUtils.appendLogCsv("Visit Thread", "doCheckIN", getString(R.string.you_are_checked_in_offline_once), UIUtils.getCurrentTime(), getApplicationContext());
                                dismiss();
                                session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(date + " " + time));
                                session.setSyncRequire(true);
                                UIUtils.setAlarmForFailEntry(AddDirectVisitActivity.this);
                                finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                dismiss();
                            }
                        } else if (locationdistance > radius && addressData.getVerified()) {
                            dismiss();
                            checkInJson.put("adrFrFrontEnd", UIUtils.getAddressString(AddDirectVisitActivity.this, latitude, longitude));
                            UIUtils.appendLogCsv("Visit Thread", "doCheckIN-Offline", "You are not at work location, please refresh location", UIUtils.getCurrentTime(), getApplicationContext());
                            doManualCheckInOffline(visit, checkInJson);
                        } else if (locationdistance <= radius && !addressData.getVerified()) {
                            JSONObject checkInOffline = new JSONObject();
                            try {
                                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                SimpleDateFormat df1 = new SimpleDateFormat("hh:mm a", Locale.US);
                                Calendar c1 = Calendar.getInstance();
                                String date = df.format(c1.getTime());
                                String time = df1.format(c1.getTime());
                                checkInJson.put("VisitDate", formattedDate);
                                checkInJson.put("CheckInTime", UIUtils.localToUTC(date + " " + time));
                                checkInJson.put("CreatedTime", UIUtils.localToUTC(date + " " + time));
                                checkInJson.put("CustomerID", visit.getCustomerID());
                                checkInJson.put("AddressMasterID", visit.getAddressMasterID());
                                checkInOffline.put("visitCheckIn", checkInJson.toString());
                                CheckInData checkInData = new Gson().fromJson(checkInJson.toString(), CheckInData.class);
                                checkInData.setLocalVisitID(visit.getLocalID());
                                int localCheckInID = db.insertCheckIN(checkInData, 0);
                                db.insertInMasterForTimeout("", checkInOffline.toString(), "VCI" + localCheckInID, "POST", 126, localCheckInID, visit.getLocalID(), "VISIT_CHECKIN_CHECKOUT");
                                if (db.getCustomerStatus(db.getCustomerLocalID(visit.getCustomerID())) == 1) {
                                    db.updateCustomerStatus(db.getCustomerLocalID(visit.getCustomerID()), 4);
                                }
                                toast(getString(R.string.you_are_checked_in_offline_once));
                                UIUtils.appendLogCsv("Visit Thread", "doCheckIN", getString(R.string.you_are_checked_in_offline_once), UIUtils.getCurrentTime(), getApplicationContext());
                                dismiss();
                                session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(date + " " + time));
                                session.setSyncRequire(true);
                                UIUtils.setAlarmForFailEntry(AddDirectVisitActivity.this);
                                finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                dismiss();
                            }
                        } else if (locationdistance > radius && !addressData.getVerified()) {

                            if (session.getRoleID() > 6) {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AddDirectVisitActivity.this);
                                alertDialogBuilder.setTitle("SuperSales");
                                alertDialogBuilder.setCancelable(false);
                                alertDialogBuilder.setMessage(getString(R.string.send_approval_for_checkin));
                                alertDialogBuilder.setPositiveButton("Yes",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                final JSONObject checkInOffline = new JSONObject();
                                                try {
                                                    SimpleDateFormat df2 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                    SimpleDateFormat df3 = new SimpleDateFormat("hh:mm a", Locale.US);
                                                    Calendar c = Calendar.getInstance();
                                                    String formattedDate2 = df2.format(c.getTime());
                                                    String formattedTime2 = df3.format(c.getTime());
                                                    checkInJson.put("VisitDate", formattedDate);
                                                    checkInJson.put("CheckInTime", UIUtils.localToUTC(formattedDate2 + " " + formattedTime2));
                                                    checkInJson.put("CreatedTime", UIUtils.localToUTC(formattedDate2 + " " + formattedTime2));
                                                    // "Approval" marks this queued check-in for the
                                                    // approval flow when it is replayed.
                                                    checkInJson.put("Approval", true);
                                                    checkInJson.put("CustomerID", visit.getCustomerID());
                                                    checkInJson.put("AddressMasterID", visit.getAddressMasterID());
                                                    checkInOffline.put("visitCheckIn", checkInJson.toString());
                                                    CheckInData checkInData = new Gson().fromJson(checkInJson.toString(), CheckInData.class);
                                                    checkInData.setLocalVisitID(visit.getLocalID());
                                                    int localCheckInID = db.insertCheckIN(checkInData, 0);
                                                    db.insertInMasterForTimeout("", checkInOffline.toString(), "VCI" + localCheckInID, "POST", 126, localCheckInID, visit.getLocalID(), "VISIT_CHECKIN_CHECKOUT");

                                                    int customerStatus = db.getCustomerStatus(db.getCustomerLocalID(visit.getCustomerID()));
                                                    if (customerStatus == 1) {
                                                        db.updateCustomerStatus(db.getCustomerLocalID(visit.getCustomerID()), 4);
                                                    }
                                                    toast(getString(R.string.you_are_checked_in_offline_once));
                                                    UIUtils.appendLogCsv("Visit Thread", "doCheckIN", getString(R.string.you_are_checked_in_offline_once), UIUtils.getCurrentTime(), getApplicationContext());
                                                    dismiss();
                                                    session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(formattedDate2 + " " + formattedTime2));
                                                    session.setSyncRequire(true);
                                                    UIUtils.setAlarmForFailEntry(AddDirectVisitActivity.this);
                                                    AddDirectVisitActivity.this.finish();
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    dismiss();
                                                }
                                            }
                                        });
                                alertDialogBuilder.setNegativeButton(getString(R.string.no),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dismiss();
                                                dialog.cancel();
                                            }
                                        });

                                alertDialogBuilder.create();
                                alertDialogBuilder.show();
                            } else {

                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AddDirectVisitActivity.this);
                                alertDialogBuilder.setTitle("SuperSales");
                                alertDialogBuilder.setCancelable(false);
                                alertDialogBuilder.setMessage(getString(R.string.update_customer_location));
                                alertDialogBuilder.setPositiveButton(getString(R.string.yes),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {

                                                final JSONObject checkInOffline = new JSONObject();
                                                try {
                                                    SimpleDateFormat df2 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                    SimpleDateFormat df3 = new SimpleDateFormat("hh:mm a", Locale.US);
                                                    Calendar c = Calendar.getInstance();
                                                    String formattedDate2 = df2.format(c.getTime());
                                                    String formattedTime2 = df3.format(c.getTime());
                                                    checkInJson.put("VisitDate", formattedDate);
                                                    checkInJson.put("CheckInTime", UIUtils.localToUTC(formattedDate2 + " " + formattedTime2));
                                                    checkInJson.put("CreatedTime", UIUtils.localToUTC(formattedDate2 + " " + formattedTime2));
                                                    // "Update" marks the check-in so the address
                                                    // location is updated from it.
                                                    checkInJson.put("Update", true);
                                                    checkInJson.put("CustomerID", visit.getCustomerID());
                                                    checkInJson.put("AddressMasterID", visit.getAddressMasterID());
                                                    checkInOffline.put("visitCheckIn", checkInJson.toString());
                                                    CheckInData checkInData = new Gson().fromJson(checkInJson.toString(), CheckInData.class);
                                                    checkInData.setLocalVisitID(visit.getLocalID());
                                                    int localCheckInID = db.insertCheckIN(checkInData, 0);
                                                    db.insertInMasterForTimeout("", checkInOffline.toString(), "VCI" + localCheckInID, "POST", 126, localCheckInID, visit.getLocalID(), "VISIT_CHECKIN_CHECKOUT");

                                                    int customerStatus = db.getCustomerStatus(db.getCustomerLocalID(visit.getCustomerID()));
                                                    if (customerStatus == 1) {
                                                        db.updateCustomerStatus(db.getCustomerLocalID(visit.getCustomerID()), 4);
                                                    }
                                                    toast(getString(R.string.you_are_checked_in_offline_once));
                                                    dismiss();
                                                    session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(formattedDate2 + " " + formattedTime2));
                                                    session.setSyncRequire(true);
                                                    UIUtils.setAlarmForFailEntry(AddDirectVisitActivity.this);
                                                    AddDirectVisitActivity.this.finish();
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    dismiss();
                                                }
                                            }
                                        });
                                alertDialogBuilder.setNegativeButton("No",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dismiss();
                                                dialog.cancel();
                                            }
                                        });

                                alertDialogBuilder.create();
                                alertDialogBuilder.show();
                            }
                        }
                        dismiss();
                    }
                }
            }
            // Runs on every path, including right after a prompt is shown. The prompt handlers
            // call dismiss again themselves.
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers cancel, refresh or manual check-in when the user is away from a verified address.
     * Cancel closes the screen, while refresh only closes the prompt.
     */
    private void doManualCheckInOffline(final PlannedVisitData visit, final JSONObject checkInJson) {
        AlertDialog.Builder alert = new AlertDialog.Builder(AddDirectVisitActivity.this);
        alert.setTitle(null);
        alert.setMessage(getString(R.string.you_are_not_at_work_location));
        alert.setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                UIUtils.appendLogCsv("Visit Thread", "doCheckIN-Offline", "Clicked on Cancel", UIUtils.getCurrentTime(), getApplicationContext());
                arg0.cancel();
                finish();
            }
        });

        alert.setNeutralButton(getString(R.string.refresh), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.cancel();
            }
        });

        alert.setNegativeButton(getString(R.string.manual_checkin), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.cancel();
                try {
                    UIUtils.appendLogCsv("Visit Thread", "doCheckIN-Offline", "Clicked on Manual Check-IN", UIUtils.getCurrentTime(), getApplicationContext());
                    // Status 1/2 marks a manual check-in, where an automatic one uses 0/1.
                    checkInJson.put("CheckInCheckOutStatusID", 1);
                    checkInJson.put("StatusID", 2);
                    int customerStatus = db.getCustomerStatus(db.getCustomerLocalID(visit.getCustomerID()));
                    if (customerStatus == 4) {
                        {
                            toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
                            dismiss();
                            return;
                        }
                    }

                    SimpleDateFormat df2 = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                    Calendar c1 = Calendar.getInstance();
                    String formattedDate = df2.format(c1.getTime()) + " 00:00:00";
                    final JSONObject checkInOffline = new JSONObject();
                    SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                    SimpleDateFormat df1 = new SimpleDateFormat("hh:mm a", Locale.US);
                    Calendar c = Calendar.getInstance();
                    String date = df.format(c.getTime());
                    String time = df1.format(c.getTime());
                    checkInJson.put("VisitDate", formattedDate);
                    checkInJson.put("CheckInTime", UIUtils.localToUTC(date + " " + time));
                    checkInJson.put("CreatedTime", UIUtils.localToUTC(date + " " + time));
                    checkInJson.put("CustomerID", visit.getCustomerID());
                    checkInJson.put("AddressMasterID", visit.getAddressMasterID());
                    checkInJson.put("VisitManualCheckIn", 1);
                    checkInJson.put("VisitManualCheckOut", 0);
                    // Roles below 7 are approved at once (2). Higher roles wait for approval (1)
                    // only when the setting requires it.
                    if (session.getRoleID() < 7) {
                        checkInJson.put("ManualCheckInStatusID", 2);
                    } else {
                        if (setting.getVisitManualCheckInApproval() == 1) {
                            checkInJson.put("ManualCheckInStatusID", 1);
                        } else {
                            checkInJson.put("ManualCheckInStatusID", 2);
                        }
                    }
                    checkInJson.put("ManualCheckOutStatusID", 0);
                    checkInOffline.put("visitCheckIn", checkInJson.toString());
                    CheckInData checkInData = new Gson().fromJson(checkInJson.toString(), CheckInData.class);
                    checkInData.setLocalVisitID(visit.getLocalID());
                    int localCheckInID = db.insertCheckIN(checkInData, 0);
                    // Manual check-ins are queued with code 142, where ordinary ones use 126.
                    db.insertInMasterForTimeout("", checkInOffline.toString(), "VCI" + localCheckInID, "POST", 142, localCheckInID, visit.getLocalID(), "VISIT_CHECKIN_CHECKOUT");
                    UIUtils.appendLogCsv("Visit Thread", "on Manual CheckIn button", "No Internet: visit Check-IN has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());

                    toast(getString(R.string.you_are_checkedin_manually_once));
                    dismiss();
                    session.setSyncRequire(true);
                    UIUtils.setAlarmForFailEntry(AddDirectVisitActivity.this);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismiss();
                }
            }
        });
        alert.create();
        alert.show();
    }

    /**
     * Asks the server to approve a check-in made away from the address, then closes the screen
     * whatever the result.
     */
    private void visitCheckInApproval(int checkInID, int visitID, double latitude, double longitude) {
        try {
            if (cd.isConnectingToInternet()) {
                //Call API
                JSONObject obj = new JSONObject();
                obj.put("VisitID", visitID);
                obj.put("ID", checkInID);
                obj.put("CreatedBy", session.getUserID());
                obj.put("CompanyID", session.getCompanyID());
                obj.put("Lattitude", latitude);
                obj.put("Longitude", longitude);

                showProgressbar("Send Check-IN Approval.....");
                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).visitCheckInSendApproval(obj.toString(), session.getUserID(), session.getTokenID()), new Callback<SuccessResult>() {
                    @Override
                    public void onResponse(Call<SuccessResult> call, retrofit2.Response<SuccessResult> response) {
                        SuccessResult result = response.body();
                        // A missing body throws here; the surrounding catch does not cover the
                        // callback.
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            toast(result.getMessage());
                        } else if (result.getStatus().equalsIgnoreCase("Error")) {
                            toast(result.getMessage());
                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        }
                        dismiss();
                        finish();
                    }

                    @Override
                    public void onFailure(Call<SuccessResult> call, Throwable t) {
                        dismiss();
                        finish();
                        longToast("Connection Timeout, Please try again");
                    }
                });
            } else {
                toast(getResources().getString(R.string.no_internet));
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
            finish();
        }
    }

    /**
     * Removes a server check-in the user declined to send for approval, then closes the screen.
     */
    private void deleteCheck(int checkInID) {
        try {
            if (cd.isConnectingToInternet()) {
                //Call API
                JSONObject obj = new JSONObject();
                obj.put("ID", checkInID);
                showProgressbar("Delete Check-IN.....");
                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).deleteCheckIn(obj.toString(), session.getUserID(), session.getTokenID()), new Callback<SuccessResult>() {
                    @Override
                    public void onResponse(Call<SuccessResult> call, retrofit2.Response<SuccessResult> response) {
                        SuccessResult result = response.body();
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            UIUtils.appendLogCsv("Direct Visit", "Delete Check", "Successfully Delete Check-IN", UIUtils.getCurrentTime(), getApplicationContext());
                        } else if (result.getStatus().equalsIgnoreCase("Error")) {
                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        }
                        dismiss();
                        finish();
                    }

                    @Override
                    public void onFailure(Call<SuccessResult> call, Throwable t) {
                        dismiss();
                        finish();
                        longToast("Connection Timeout, Please try again");
                    }
                });
            } else {
                toast(getResources().getString(R.string.no_internet));
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
            finish();
        }
    }

    /**
     * Sets a server check-in to manual status 1/2. On success it then verifies the address with
     * the check-in's coordinates, and verifyAddressLatLong closes the screen.
     */
    private void updateCheckIn(int visitID, int checkInID, final String lat, final String lng, final PlannedVisitData visit) {
        try {
            if (cd.isConnectingToInternet()) {
                //Call API
                JSONObject obj = new JSONObject();
                obj.put("VisitID", visitID);
                obj.put("ID", checkInID);
                obj.put("CheckInCheckOutStatusID", 1);
                obj.put("StatusID", 2);
                obj.put("CompanyID", session.getCompanyID());
                obj.put("CreatedBy", session.getUserID());

                showProgressbar("Send Check-IN Update.....");
                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).updateCheckIn(obj.toString(), session.getUserID(), session.getTokenID()), new Callback<CheckInDIO>() {
                    @Override
                    public void onResponse(Call<CheckInDIO> call, retrofit2.Response<CheckInDIO> response) {
                        CheckInDIO result = response.body();
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            toast(result.getMessage());
                            // The progress dialog is dismissed before the next call opens its own.
                            // The second dismiss below also runs on success.
                            AddDirectVisitActivity.this.dismiss();
                            AddDirectVisitActivity.this.verifyAddressLatLong(lat, lng, visit);

                        } else if (result.getStatus().equalsIgnoreCase("Error")) {
                            toast(result.getMessage());
                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        }
                        AddDirectVisitActivity.this.dismiss();
                    }

                    @Override
                    public void onFailure(Call<CheckInDIO> call, Throwable t) {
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
     * Saves the check-in coordinates as the verified address location on the server. On success
     * the same is written to the local address.
     */
    private void verifyAddressLatLong(String lat, String lng, final PlannedVisitData visit) {
        try {
            if (cd.isConnectingToInternet()) {
                showProgressbar(getString(R.string.update_latlng) + "...");
                RetrofitAPICommons.enqueue(RetrofitClient.getCommonService(getApplicationContext()).verifyAddressLatLong(visit.getCustomerID(), visit.getAddressMasterID(), lat, lng, session.getUserID(), session.getTokenID()), new Callback<SuccessResult>() {
                    @Override
                    public void onResponse(Call<SuccessResult> call, retrofit2.Response<SuccessResult> response) {
                        SuccessResult success = response.body();
                        if (success.getStatus().equalsIgnoreCase("Success")) {
                            db.verifyAddressDetail(visit.getCustomerID(), visit.getAddressMasterID(), lat, lng);
                            toast(success.getMessage());
                            UIUtils.appendLogCsv("Direct Visit", "Verify Address", "Successfully Address Verified.", UIUtils.getCurrentTime(), getApplicationContext());
                        } else if (success.getStatus().equalsIgnoreCase("Error")) {
                            toast(success.getMessage());
                        } else if (success.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        }
                        dismiss();
                        finish();
                    }

                    @Override
                    public void onFailure(Call<SuccessResult> call, Throwable t) {
                        dismiss();
                        finish();
                        longToast("Connection Timeout, Please try again");
                    }
                });
            } else {
                toast(getResources().getString(R.string.no_internet));
            }
            // The finally block runs right after the enqueue, so the screen closes without waiting
            // for the response. On finishing, the response handlers still run and call finish
            // again.
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        } finally {
            dismiss();
            finish();
        }
    }

    /**
     * Sends the visit online. Success stores it and its reminders, then checks in online. A null
     * body or a failure stores it offline from jsonParam and checks in offline.
     */
    private void addPlannedVisit(String jsonString, String productJSON) {

        try {

            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).addEditVisit(jsonString, productJSON, null, session.getUserID(), session.getTokenID()), new Callback<VisitData>() {
                @Override
                public void onResponse(Call<VisitData> call, retrofit2.Response<VisitData> response) {
                    VisitData results = response.body();
                    if (results != null) {
                        if (results.getStatus().equalsIgnoreCase("Success")) {
                            // Products are cleared by server visit id before the visit is inserted
                            // again, so a repeated response does not duplicate them.
                            db.deleteVisitProduct(results.getData().getID());
                            int visitID = db.insertVisit(results.getData());
                            toast(results.getMessage());
                            PlannedVisitData visit = results.getData();
                            visit.setLocalID(visitID);
                            if (visit.getNextActionTime() != null && visit.getNextActionTime().length() > 0) {
                                // Reloaded from the session here because the reminder offsets must
                                // be current when the alarms are scheduled.
                                setting = session.getAdvanceSettings();

                                // The first reminder fires InvoiceReminderFirst minutes before the
                                // next action. For example, with 15 and a next action at 10:05, it
                                // fires at 09:50. A time already in the past is skipped.
                                Date date = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(visit.getNextActionTime()))
                                        .minusMinutes(setting.getInvoiceReminderFirst()).toDate();

                                Date curDate = new Date();
                                if (curDate.before(date) || curDate.equals(date)) {
                                    EventReminder reminder = new EventReminder();
                                    // The event id prefix marks the reminder kind: PVF first, PVS
                                    // second, PVM missed. The visit's server id follows it.
                                    reminder.setEventID("PVF" + visit.getID());
                                    reminder.setEventType("Visit");
                                    reminder.setUserID(visit.getReAssigned());
                                    reminder.setEventMsg("Your next action for Customer " + db.getCustomerName(visit.getCustomerID()) + " for Planned Visit No. " + visit.getSeriesPrefix() + visit.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(visit.getNextActionTime(), getApplicationContext()));
                                    reminder.setEventDateTime(date.toString());
                                    Random rand = new Random();
                                    // A random request code keeps each PendingIntent distinct, so
                                    // a later reminder does not replace an earlier one that shares
                                    // the same action.
                                    int alarmID = rand.nextInt(Integer.MAX_VALUE);
                                    reminder.setAlarmID(alarmID);
                                    db.insertReminder(reminder);
                                    Calendar alarmStartTime = Calendar.getInstance();
                                    alarmStartTime.setTime(date);

                                    try {
                                        Intent intent = new Intent(AddDirectVisitActivity.this, AlarmReceiver.class);
                                        intent.putExtra("Reminder", reminder);
                                        intent.setAction("salespro.reminder");
                                        // Flag 0 gives a mutable PendingIntent. Newer Android
                                        // versions require an explicit mutability flag.
                                        PendingIntent pendingIntent = PendingIntent.getBroadcast(AddDirectVisitActivity.this, alarmID, intent, PendingIntent.FLAG_IMMUTABLE);
                                        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                                        // Each alarm is set 10 s after its computed time.
                                        alarmManager.set(AlarmManager.RTC_WAKEUP, alarmStartTime.getTimeInMillis() + 10000, pendingIntent);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // A second reminder exists only when the visit reminder setting is
                                // 2. It uses InvoiceReminderSecond minutes before the next action.
                                if (setting.getVisitReminder() == 2) {
                                    Date upSecondDate = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(visit.getNextActionTime()))
                                            .minusMinutes(setting.getInvoiceReminderSecond()).toDate();

                                    Date upSecondCurDate = new Date();
                                    if (upSecondCurDate.before(upSecondDate) || upSecondCurDate.equals(upSecondDate)) {
                                        EventReminder upSecondReminder = new EventReminder();
                                        upSecondReminder.setEventID("PVS" + visit.getID());
                                        upSecondReminder.setEventType("Visit");
                                        upSecondReminder.setUserID(visit.getReAssigned());
                                        upSecondReminder.setEventMsg("Your next action for Customer " + db.getCustomerName(visit.getCustomerID()) + " for Planned Visit No. " + visit.getSeriesPrefix() + visit.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(visit.getNextActionTime(), getApplicationContext()));
                                        upSecondReminder.setEventDateTime(upSecondDate.toString());
                                        Random upSecondRand = new Random();
                                        int upSecondAlarmId = upSecondRand.nextInt(Integer.MAX_VALUE);
                                        upSecondReminder.setAlarmID(upSecondAlarmId);
                                        db.insertReminder(upSecondReminder);
                                        Calendar upSecondAlarmStartTime = Calendar.getInstance();
                                        upSecondAlarmStartTime.setTime(upSecondDate);

                                        try {
                                            Intent upSecondIntent = new Intent(AddDirectVisitActivity.this, AlarmReceiver.class);
                                            upSecondIntent.putExtra("Reminder", upSecondReminder);
                                            upSecondIntent.setAction("salespro.reminder");
                                            PendingIntent upSecondPendingIntent = PendingIntent.getBroadcast(AddDirectVisitActivity.this, upSecondAlarmId, upSecondIntent, PendingIntent.FLAG_IMMUTABLE);
                                            AlarmManager upSecondAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                                            upSecondAlarmManager.set(AlarmManager.RTC_WAKEUP, upSecondAlarmStartTime.getTimeInMillis() + 10000, upSecondPendingIntent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }

                                // The missed reminder fires VisitReminderMissed minutes after the
                                // next action. For example, with 30 and 10:05, it fires at 10:35.
                                Date missedDate = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(visit.getNextActionTime()))
                                        .plusMinutes(setting.getVisitReminderMissed()).toDate();

                                Date missedCurrentDate = new Date();
                                if (missedCurrentDate.before(missedDate) || missedCurrentDate.equals(missedDate)) {
                                    EventReminder missedReminder = new EventReminder();
                                    missedReminder.setEventID("PVM" + visit.getID());
                                    missedReminder.setEventType("Visit");
                                    missedReminder.setUserID(visit.getReAssigned());
                                    missedReminder.setEventMsg("Your next action for Customer " + db.getCustomerName(visit.getCustomerID()) + " for Planned Visit No. " + visit.getSeriesPrefix() + visit.getSeriesPostfix() + " is missed");
                                    missedReminder.setEventDateTime(missedDate.toString());
                                    Random missedReminderRand = new Random();
                                    int missedReminderAlarmIdd = missedReminderRand.nextInt(Integer.MAX_VALUE);
                                    missedReminder.setAlarmID(missedReminderAlarmIdd);
                                    db.insertReminder(missedReminder);
                                    Calendar upSecondAlarmStartTime = Calendar.getInstance();
                                    upSecondAlarmStartTime.setTime(missedDate);

                                    try {
                                        Intent upSecondIntent = new Intent(AddDirectVisitActivity.this, AlarmReceiver.class);
                                        upSecondIntent.putExtra("Reminder", missedReminder);
                                        upSecondIntent.setAction("salespro.reminder");
                                        PendingIntent upSecondPendingIntent = PendingIntent.getBroadcast(AddDirectVisitActivity.this, missedReminderAlarmIdd, upSecondIntent, PendingIntent.FLAG_IMMUTABLE);
                                        AlarmManager upSecondAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                                        upSecondAlarmManager.set(AlarmManager.RTC_WAKEUP, upSecondAlarmStartTime.getTimeInMillis() + 10000, upSecondPendingIntent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // Check-in runs even when no reminders were scheduled.
                            checkIN(visit);

                        } else if (results.getStatus().equalsIgnoreCase("Error")) {
                            toast(results.getMessage());
                            dismiss();
                        } else if (results.getStatus().equalsIgnoreCase("Invalid Token")) {
                            dismiss();
                            session.logoutUser();
                        }
                    } else {

                        // A null body, for example from an HTTP error, is handled like a failure:
                        // the visit is stored offline from jsonParam.
                        UIUtils.appendLogCsv("AddDirectVisit", "on Save button", "API Failed or Time Out / Server down", UIUtils.getCurrentTime(), getApplicationContext());

                        JSONObject json = new JSONObject();
                        try {
                            if (orgAssignee == 0) {
                                jsonParam.put("ReAssigned", session.getUserID());
                            } else {
                                jsonParam.put("ReAssigned", orgAssignee);
                            }
                            json.put("addUpdateVisitJson", jsonParam.toString());
                            json.put("addUpdateVisitProductJson", jsonProduct.toString());
                            PlannedVisitData visit = new Gson().fromJson(jsonParam.toString(), PlannedVisitData.class);
                            // jsonProduct is never null and is always empty here, so the product
                            // list is set to an empty list.
                            if (jsonProduct != null) {
                                ArrayList<VisitProductDIO> list = new ArrayList<>();
                                for (int i = 0; i < jsonProduct.length(); i++) {
                                    JSONObject productData = jsonProduct.getJSONObject(i);
                                    VisitProductDIO visitProduct = new VisitProductDIO();
                                    visitProduct = new Gson().fromJson(productData.toString(), VisitProductDIO.class);
                                    list.add(visitProduct);
                                }
                                visit.setProductsList(list);
                            }
                            try {
                                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                SimpleDateFormat df1 = new SimpleDateFormat("hh:mm a", Locale.US);
                                Calendar c = Calendar.getInstance();
                                String date = df.format(c.getTime());
                                String time = df1.format(c.getTime());
                                String getCurrentTime = date + " " + time;
                                visit.setCreatedTime(UIUtils.localToUTC(getCurrentTime));

                            } catch (Exception e) {
                                Log.e("AddPlannedVisit", "Exception ==> " + e);
                            }

                            final int localID = db.insertVisit(visit);
                            visit.setLocalID(localID);
                            Log.e("Add Visit", "Insert in Master, localID ==" + localID);
                            // Same customer link rule as in addVisit. A local-only customer's
                            // local id is stored with the queued visit.
                            if (selectedCustomer != null && selectedCustomer.getID() == 0) {
                                Log.e("AddPlanVisit", "localID=" + custLocalID);
                                db.insertInMasterForTimeout("", json.toString(), "PVA" + localID, "POST", 124, localID, custLocalID, "VISIT");
                            } else {
                                db.insertInMasterForTimeout("", json.toString(), "PVA" + localID, "POST", 124, localID, 0, "VISIT");
                            }
                            UIUtils.appendLogCsv("Add Visit", "on Save button", "API Failed or Time Out and Visit saved offline", UIUtils.getCurrentTime(), getApplicationContext());

                            longToast(getString(R.string.connection_time_out_so_data));
                            toast(getString(R.string.visit_has_been_added));
                            UIUtils.setAlarmForFailEntry(AddDirectVisitActivity.this);
                            dismiss();
                            doOfflineCheckIn(visit);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        dismiss();
                    }
                }

                @Override
                public void onFailure(Call<VisitData> call, Throwable t) {
                    UIUtils.appendLogCsv("AddDirectVisit", "on Save button", "API Failed or Time Out", UIUtils.getCurrentTime(), getApplicationContext());

                    JSONObject json = new JSONObject();
                    try {
                        if (orgAssignee == 0) {
                            jsonParam.put("ReAssigned", session.getUserID());
                        } else {
                            jsonParam.put("ReAssigned", orgAssignee);
                        }
                        json.put("addUpdateVisitJson", jsonParam.toString());
                        json.put("addUpdateVisitProductJson", jsonProduct.toString());
                        PlannedVisitData visit = new Gson().fromJson(jsonParam.toString(), PlannedVisitData.class);
                        if (jsonProduct != null) {
                            ArrayList<VisitProductDIO> list = new ArrayList<>();
                            for (int i = 0; i < jsonProduct.length(); i++) {
                                JSONObject productData = jsonProduct.getJSONObject(i);
                                VisitProductDIO visitProduct = new VisitProductDIO();
                                visitProduct = new Gson().fromJson(productData.toString(), VisitProductDIO.class);
                                list.add(visitProduct);
                            }
                            visit.setProductsList(list);
                        }

                        try {
                            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                            SimpleDateFormat df1 = new SimpleDateFormat("hh:mm a", Locale.US);
                            Calendar c = Calendar.getInstance();
                            String date = df.format(c.getTime());
                            String time = df1.format(c.getTime());
                            String getCurrentTime = date + " " + time;
                            visit.setCreatedTime(UIUtils.localToUTC(getCurrentTime));

                        } catch (Exception e) {
                            Log.e("AddPlannedVisit", "Exception ==> " + e);
                        }

                        final int localID = db.insertVisit(visit);
                        visit.setLocalID(localID);
                        Log.e("Add Visit", "Insert in Master, localID ==" + localID);
                        if (selectedCustomer != null && selectedCustomer.getID() == 0) {
                            Log.e("AddPlanVisit", "localID=" + custLocalID);
                            db.insertInMasterForTimeout("", json.toString(), "PVA" + localID, "POST", 124, localID, custLocalID, "VISIT");
                        } else {
                            db.insertInMasterForTimeout("", json.toString(), "PVA" + localID, "POST", 124, localID, 0, "VISIT");
                        }
                        UIUtils.appendLogCsv("Add Visit", "on Save button", "API Failed or Time Out and Visit saved offline", UIUtils.getCurrentTime(), getApplicationContext());

                        longToast(getString(R.string.connection_time_out_so_data));
                        toast(getString(R.string.visit_has_been_added));
                        UIUtils.setAlarmForFailEntry(AddDirectVisitActivity.this);
                        dismiss();
                        doOfflineCheckIn(visit);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Online check-in. The server answers with a check-in whose status 0 means it is away from the
     * address, which leads to an approval or update prompt. Any other status is final.
     */
    private void doCheckIN(final PlannedVisitData visit, int visitID, double latitude, double longitude) {
        showProgressbar("");
        try {
            JSONObject checkInJson = new JSONObject();
            checkInJson.put("VisitID", visitID);
            checkInJson.put("CreatedBy", session.getUserID());
            checkInJson.put("CompanyID", session.getCompanyID());
            checkInJson.put("Lattitude", latitude);
            checkInJson.put("Longitude", longitude);
            checkInJson.put("CheckInCheckOutStatusID", 0);
            checkInJson.put("StatusID", 1);
            int finalVisitID = visitID;
            final double finalLatitude = latitude;
            final double finalLongitude = longitude;
            final PlannedVisitData finalVisit = visit;
            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).visitCheckIn(checkInJson.toString(), session.getUserID(), session.getTokenID()), new Callback<CheckInDIO>() {
                @Override
                public void onResponse(Call<CheckInDIO> call, retrofit2.Response<CheckInDIO> response) {
                    final CheckInDIO result = response.body();
                    if (result == null) {
                        toast(getString(R.string.connection_timeout));
                        dismiss();
                        finish();
                        return;
                    }
                    if (result.getStatus().equalsIgnoreCase("Success")) {
                        toast(result.getMessage());
                        // Roles above 6 are asked to send for approval. Lower roles are asked to
                        // take their current position as the customer's location. "No" deletes the
                        // server check-in.
                        if (result.getData() != null && (result.getData().getCheckInCheckOutStatusID() == 0)) {
                            if (session.getRoleID() > 6) {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AddDirectVisitActivity.this);
                                alertDialogBuilder.setTitle("SuperSales");
                                alertDialogBuilder.setCancelable(false);
                                alertDialogBuilder.setMessage(getString(R.string.send_approval_for_checkin));
                                alertDialogBuilder.setPositiveButton("Yes",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dismiss();
                                                result.getData().setLocalVisitID(finalVisit.getLocalID());
                                                Log.e("VisitThread", "localID=" + result.getData().getLocalVisitID());
                                                // The server check-in is stored locally with flag 1
                                                // before approval is asked, so it stays in place
                                                // while approval is pending.
                                                int localCheckInID = db.insertCheckIN(result.getData(), 1);
                                                int customerStatus = db.getCustomerStatus(db.getCustomerLocalID(finalVisit.getCustomerID()));
                                                if (customerStatus == 1) {
                                                    db.updateCustomerStatus(db.getCustomerLocalID(finalVisit.getCustomerID()), 4);
                                                }
                                                session.setCheckInTimeVisitLeadActivity("" + result.getData().getCheckInTime());
                                                visitCheckInApproval(result.getData().getID(), finalVisitID, finalLatitude, finalLongitude);
                                            }
                                        });
                                alertDialogBuilder.setNegativeButton("No",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dismiss();
                                                deleteCheck(result.getData().getID());
                                                dialog.cancel();
                                            }
                                        });

                                alertDialogBuilder.create();
                                alertDialogBuilder.show();
                            } else {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AddDirectVisitActivity.this);
                                alertDialogBuilder.setTitle("SuperSales");
                                alertDialogBuilder.setCancelable(false);
                                alertDialogBuilder.setMessage(getString(R.string.update_customer_location));
                                alertDialogBuilder.setPositiveButton("Yes",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dismiss();
                                                result.getData().setLocalVisitID(finalVisit.getLocalID());
                                                Log.e("VisitThread", "localID=" + result.getData().getLocalVisitID());
                                                int localCheckInID = db.insertCheckIN(result.getData(), 1);
                                                int customerStatus = db.getCustomerStatus(db.getCustomerLocalID(finalVisit.getCustomerID()));
                                                if (customerStatus == 1) {
                                                    db.updateCustomerStatus(db.getCustomerLocalID(finalVisit.getCustomerID()), 4);
                                                }
                                                session.setCheckInTimeVisitLeadActivity("" + result.getData().getCheckInTime());
                                                updateCheckIn(finalVisitID, result.getData().getID(), result.getData().getLattitude(), result.getData().getLongitude(), finalVisit);
                                            }
                                        });
                                alertDialogBuilder.setNegativeButton("No",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dismiss();
                                                deleteCheck(result.getData().getID());
                                                dialog.cancel();
                                            }
                                        });

                                alertDialogBuilder.create();
                                alertDialogBuilder.show();
                            }
                        } else {
                            // An in-range check-in is stored, the customer moves from status 1 to
                            // 4, and the screen closes.
                            result.getData().setLocalVisitID(finalVisit.getLocalID());
                            Log.e("VisitThread", "localID=" + result.getData().getLocalVisitID());
                            int checkInLocalID = db.insertCheckIN(result.getData(), 1);
                            int customerStatus = db.getCustomerStatus(db.getCustomerLocalID(finalVisit.getCustomerID()));
                            if (customerStatus == 1) {
                                db.updateCustomerStatus(db.getCustomerLocalID(finalVisit.getCustomerID()), 4);
                            }
                            session.setCheckInTimeVisitLeadActivity("" + result.getData().getCheckInTime());
                            dismiss();
                            AddDirectVisitActivity.this.finish();
                        }
                    } else if (result.getStatus().equalsIgnoreCase("Error")) {
                        // The server's not-at-work-location error is matched by its exact text,
                        // ignoring case. It opens the map/manual/cancel dialog, and any other
                        // error closes the screen.
                        if (result.getMessage().equalsIgnoreCase("You are not at work location, please refresh location")) {
                            UIUtils.appendLogCsv("Direct Visit", "doCheckIN", "You are not at work location, please refresh location", UIUtils.getCurrentTime(), getApplicationContext());

                            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(AddDirectVisitActivity.this);
                            LayoutInflater inflater = getLayoutInflater();
                            View dialogLayout = inflater.inflate(R.layout.button_layout, null);
                            alertBuilder.setView(dialogLayout);
                            alertBuilder.setTitle(null);
                            alertBuilder.setMessage(getString(R.string.you_are_not_at_work_location_manual_checkin));

                            Button btnRefresh = (Button) dialogLayout.findViewById(R.id.btn_refresh);
                            // Refresh is hidden here. Only map, manual and cancel are offered.
                            btnRefresh.setVisibility(View.GONE);
                            Button btnMap = (Button) dialogLayout.findViewById(R.id.btn_map);
                            Button btnManual = (Button) dialogLayout.findViewById(R.id.btn_manual);
                            Button btnCancel = (Button) dialogLayout.findViewById(R.id.btn_cancel);
                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    // alert is set only by the show() call below, before any of
                                    // these buttons can be tapped.
                                    alert.dismiss();
                                    AddDirectVisitActivity.this.finish();
                                    UIUtils.appendLogCsv("Direct Visit", "doCheckIN", "Clicked on Cancel", UIUtils.getCurrentTime(), getApplicationContext());
                                }
                            });

                            btnManual.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alert.dismiss();
                                    try {
                                        String add = UIUtils.getAddressString(AddDirectVisitActivity.this, latitude, longitude);
                                        UIUtils.appendLogCsv("Direct Visit", "doCheckIN", "Clicked on Manual Check-IN", UIUtils.getCurrentTime(), getApplicationContext());
                                        JSONObject checkInJson = new JSONObject();
                                        checkInJson.put("VisitID", visitID);
                                        checkInJson.put("CreatedBy", session.getUserID());
                                        checkInJson.put("CompanyID", session.getCompanyID());
                                        checkInJson.put("Lattitude", latitude);
                                        checkInJson.put("Longitude", longitude);
                                        checkInJson.put("CheckInCheckOutStatusID", 1);
                                        checkInJson.put("StatusID", 2);
                                        checkInJson.put("adrFrFrontEnd", add);
                                        // Manual check-in is sent only when online. Otherwise the
                                        // tap just closes the dialog.
                                        if (UIUtils.isOnline(AddDirectVisitActivity.this)) {
                                            doManualCheckIN(visit, checkInJson.toString());
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            btnMap.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alert.dismiss();
                                    AddressData addModel = db.getAddress(visit.getAddressMasterID());
                                    if (addModel != null) {
                                        Intent intent = new Intent(AddDirectVisitActivity.this, GoogleMapActivity.class);
                                        intent.putExtra("lat", addModel.getLattitude());
                                        intent.putExtra("lang", addModel.getLongitude());
                                        intent.putExtra("CustomerID", visit.getCustomerID());
                                        intent.putExtra("AddressMasterID", visit.getAddressMasterID());
                                        startActivity(intent);
                                    }
                                }
                            });
                            alertBuilder.create();
                            // Kept so the button handlers can close this custom dialog.
                            alert = alertBuilder.show();

                        } else {
                            toast(result.getMessage());
                            dismiss();
                            finish();
                        }
                    } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                        dismiss();
                        session.logoutUser();
                    }
                    // Runs after every branch, including after a dialog was shown. The dialog
                    // keeps working after the progress dialog closes.
                    dismiss();
                }

                @Override
                public void onFailure(Call<CheckInDIO> call, Throwable t) {
                    try {
                        doOfflineCheckIn(visit);
                        dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismiss();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * Sends a manual check-in. On success it stores the check-in and moves the customer from
     * status 1 to 4. The screen closes on every outcome.
     */
    private void doManualCheckIN(final PlannedVisitData visit, String jsonString) {
        showProgressbar("");
        try {
            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).manualVisitCheckIn(jsonString, session.getUserID(), session.getTokenID()), new Callback<CheckInDIO>() {
                @Override
                public void onResponse(Call<CheckInDIO> call, retrofit2.Response<CheckInDIO> response) {
                    CheckInDIO result = response.body();
                    if (result.getStatus().equalsIgnoreCase("Success")) {
                        toast(result.getMessage());
                        result.getData().setLocalVisitID(visit.getLocalID());
                        Log.e("VisitThread", "localID=" + result.getData().getLocalVisitID());
                        int localCheckInID = db.insertCheckIN(result.getData(), 1);
                        int customerStatus = db.getCustomerStatus(db.getCustomerLocalID(visit.getCustomerID()));
                        if (customerStatus == 1) {
                            db.updateCustomerStatus(db.getCustomerLocalID(visit.getCustomerID()), 4);
                        }
                        session.setCheckInTimeVisitLeadActivity("" + result.getData().getCheckInTime());
                    } else if (result.getStatus().equalsIgnoreCase("Error")) {
                        toast(result.getMessage());
                        dismiss();
                    } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                        dismiss();
                        session.logoutUser();
                    }
                    dismiss();
                    finish();
                }

                @Override
                public void onFailure(Call<CheckInDIO> call, Throwable t) {
                    toast(getString(R.string.connection_timeout));
                    dismiss();
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown when a role above 6 has no attendance for today and the setting needs one. OK opens
     * attendance, and the visit is not saved.
     */
    private void showAlertDialogForAttendanceCheckIn() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(AddDirectVisitActivity.this);
        alertDialog.setCancelable(false);
        alertDialog.setMessage(getString(R.string.first_attendance_checkin_for_visit));
        alertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startActivity(AttendanceActivity.class);
            }
        });
        alertDialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.create().show();
    }

    /**
     * Server-side search for the online customer mode, which replaces the suggestion list. An
     * empty result keeps the previous suggestions.
     */
    private void callCustomerAPIForFilter(String search) {
        showProgressbar("");
        RetrofitAPICommonsLongTask.enqueue(RetrofitClient.getCommonServiceLongTask(getApplicationContext()).getTaggedCustomersDetailsForApp(session.getCompanyID() + "", "1", "SalesPro", search, session.getUserID(), session.getTokenID()), new Callback<MapCustomerResponse>() {
            @Override
            public void onResponse(Call<MapCustomerResponse> call, retrofit2.Response<MapCustomerResponse> response) {
                MapCustomerResponse jsonObj = response.body();
                if (jsonObj != null) {
                    CustomerVendorMain regMain = jsonObj.getMap();
                    if (regMain.getStatus().equalsIgnoreCase("Success")) {
                        if (regMain.getData() != null && regMain.getData().size() > 0) {
                            customerList = new ArrayList<>();
                            customerList = regMain.getData();
                            customerAdapter = new CustomAutoTextViewAdapter(AddDirectVisitActivity.this, R.layout.view_custom_autotextview, customerList);
                            txtCustomerSelect.setThreshold(1);
                            txtCustomerSelect.setAdapter(customerAdapter);
                        }
                        dismiss();
                    } else if (regMain.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    } else {
                        Log.d("Message", regMain.getMessage());
                        toast(regMain.getMessage());
                        dismiss();
                    }
                }
                dismiss();
            }

            @Override
            public void onFailure(Call<MapCustomerResponse> call, Throwable t) {
                t.printStackTrace();
                dismiss();
            }
        });
    }

    /**
     * Builds the near-me list off the UI thread: customers with any stored address within about
     * 500 m of the current fix.
     */
    private class AsyncFetchingCustomers extends AsyncAPICommons {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 5 is passed as the theme argument of ProgressDialog.
            pDialog = new ProgressDialog(AddDirectVisitActivity.this, 5);
            pDialog.setTitle(getString(R.string.app_name));
            pDialog.setMessage(Html.fromHtml("<b>" + getString(R.string.fetching_customer) + "</b>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // With no usable fix, "false" is returned and no dialog is shown.
                if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                    String lat1 = "" + latitude;
                    String lng1 = "" + longitude;
                    listCust = db.getCustomersWithPendingCustomer(AddDirectVisitActivity.this, false);
                    ArrayList<CustomerVendorResult> tmpCust = new ArrayList<>();
                    if (listCust != null && listCust.size() > 0) {
                        for (int i = 0; i < listCust.size(); i++) {
                            int selectedCustomerID = listCust.get(i).getID();
                            addressDataList = new ArrayList<>();
                            addressDataList = db.getCustVenAddress(selectedCustomerID);
                            if (addressDataList != null && addressDataList.size() > 0) {
                                for (int j = 0; j < addressDataList.size(); j++) {
                                    String lat2 = addressDataList.get(j).getLattitude();
                                    String lng2 = addressDataList.get(j).getLongitude();
                                    Double distance = CalculationByDistance(lat1, lat2, lng1, lng2);
                                    // The cut-off is 501 m, so an address 500.9 m away counts and
                                    // one 501 m away does not.
                                    Double value = 500 + 1.0;
                                    if (distance < value) {
                                        // One matching address is enough. The break stops checking
                                        // this customer's other addresses, so no customer is added
                                        // twice.
                                        tmpCust.add(listCust.get(i));
                                        break;
                                    }
                                }
                            }
                        }
                        listCust = new ArrayList<>();
                        listCust = tmpCust;
                        return "true";
                    }
                } else {
                    // Called from the background thread.
                    toast(getString(R.string.lat_lng_is_zero));
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }
            return "false";
        }

        @Override
        protected void onPostExecute(String result) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // An empty nearby list gets its own message. A "false" result, from a missing fix or
            // an exception, shows nothing here.
            if (result != null && result.equalsIgnoreCase("true")) {
                if (listCust != null && listCust.size() > 0) {
                    showCustomerDialog(listCust, true);
                } else {
                    toast("No customer exists near you");
                }
            }
        }
    }
}
