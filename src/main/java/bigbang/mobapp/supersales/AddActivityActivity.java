/*
 * Lets a user record a sales activity (a type, a future date and time, a description, an address
 * and, when settings require it, a customer) and then sends it to the server or queues it locally.
 * init fills defaults from the session location and the local database and wires the listeners.
 * onResume reverse-geocodes the coordinates held in the static MapResult into the address fields,
 * so init must raise MapResult's check-in flag before onResume for that lookup to run. insertVisit
 * runs setValidation, which builds the address JSON, and only then addActivity, which reads it.
 * When no location is available, init defers to the location dialog and reruns through
 * onLocationDialogResponse.
 */
package bigbang.mobapp.supersales;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import bigbang.mobapp.supersales.adapter.CustomAutoTextViewAdapter;
import bigbang.mobapp.supersales.adapter.CustomerAdapter;
import bigbang.mobapp.supersales.adapter.SpinAdapter;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.ActivityData;
import bigbang.mobapp.supersales.results.ActivityTypeData;
import bigbang.mobapp.supersales.results.AddActivityResult;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CustomerVendorMain;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.MapCustomerResponse;
import bigbang.mobapp.supersales.results.MapResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommonsLongTask;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import bigbang.mobapp.supersales.utils.LocationService;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddActivityActivity extends LocationFetchActivity {

    /**
     * ID of the chosen customer, sent as customerID. init resets it to 0, which stays the value
     * when nothing is picked. Being static, it is shared by every instance of this screen, and
     * setCustomerFromAdapter also writes it.
     */
    public static Integer custID = 0;
    /**
     * Search dialog built by showCustomerDialog; being static, it is not tied to one instance.
     */
    public static Dialog dialog;
    /**
     * Last trimmed text typed in the search dialog, rewritten on every keystroke.
     */
    public static String tmpTextCustomer;
    /**
     * Milliseconds the handler waits after the third typed character before querying the server. A
     * newer keystroke that again leaves three characters removes the pending message, which
     * restarts the wait.
     */
    private static final long AUTO_COMPLETE_DELAY = 300;
    private static final int TRIGGER_AUTO_COMPLETE = 100;
    /**
     * Managed-dialog ID passed to showDialog and matched in onCreateDialog.
     */
    static final int ACTION_TIME_DIALOG_ID = 990;
    /**
     * Makes the first geocoding pass in onResume take its coordinates from the session instead of
     * from what MapResult holds.
     */
    boolean isFirstTime = true;
    /**
     * The future-date and future-time checks in setValidation and in the date picker apply only
     * while this is true.
     */
    boolean isNew = true;
    @BindView(R.id.spin_activity_type)
    Spinner spinActivityType;
    @BindView(R.id.etxt_activity_date)
    EditText eTxtActivityDate;
    @BindView(R.id.etxt_activity_time)
    EditText eTxtActivityTime;
    @BindView(R.id.etxt_description)
    EditText eTxtDescription;
    @BindView(R.id.etxt_company_add_line1)
    EditText eTxtAddLine1;

    @BindView(R.id.etxt_company_add_line2)
    EditText eTxtAddLine2;

    @BindView(R.id.etxt_company_add_city)
    EditText eTxtCity;

    @BindView(R.id.etxt_company_add_state)
    EditText eTxtState;

    @BindView(R.id.etxt_company_add_pincode)
    EditText eTxtPincode;


    @BindView(R.id.etxt_company_add_country)
    EditText eTxtCountry;

    @BindView(R.id.txt_address_id)
    CustomTextView txtAddressID;

    @BindView(R.id.etxt_company_add_lat)
    EditText eTxtLat;

    @BindView(R.id.etxt_company_add_long)
    EditText eTxtLong;

    @BindView(R.id.imgbtn_per_map)
    ImageButton imgCheckIn;

    @BindView(R.id.imgSearchCustomer)
    ImageView imgSearchCustomer;

    @BindView(R.id.txt_cust_select)
    AutoCompleteTextView txtCustomerSelect;

    @BindView(R.id.llCustomer)
    LinearLayout llCustomer;

    /**
     * Search box of the customer dialog, reassigned each time showCustomerDialog runs.
     */
    public EditText eTxtSearch;

    /**
     * dd-MM-yyyy formatter shared by init and both date picker listeners, so picked dates match
     * the default text format.
     */
    private SimpleDateFormat dateFormatter;

    /**
     * Hour and minute used by the time picker; after onTimeSet, hour holds the 12-hour value (1 to
     * 12), not the 24-hour one.
     */
    private int hour;
    private int minute;
    /**
     * Date and time parsed once in init from the default fields. Both pickers open on it, and
     * later picks do not update it.
     */
    private DateTime actionDate;
    private DatePickerDialog nextActionDatePickerDialog;
    /**
     * Address payload built by setValidation. It is null until validation has passed once, and
     * every branch of addActivity reads it.
     */
    private JSONObject addressJson = null;
    /**
     * True when the platform Geocoder returned the address, false when the UIUtils.getAddress
     * fallback supplied it. onPostExecute splits the address lines differently in each case.
     */
    private boolean isGeoCoder = false;
    /**
     * Set when a customer has been chosen; the next edit of the customer field then clears the
     * field.
     */
    private boolean isCustSelected = false;
    private CustomerAdapter customerAdapterDialog;
    private ArrayList<CustomerVendorResult> listCust;
    private ArrayList<CustomerVendorResult> customerList;
    private Handler handler;
    private CustomAutoTextViewAdapter customerAdapter;
    /**
     * Raised only around the programmatic setText in setCustomerFromAdapter, so that change does
     * not trigger the clearing in the customer field watcher.
     */
    boolean isCustomerSearched = false;

    /**
     * True when session.getCustomerOnline() is 1; suggestions then come from the server instead of
     * the local database.
     */
    boolean isCustomerOnline = false;

    /**
     * Turns the picker's 24-hour value into the 12-hour text written to the time field. For
     * example, 13:05 gives 1:05 PM, 0:07 gives 12:07 AM and 12:30 gives 12:30 PM. Minutes below 10
     * get a leading zero, so 9:03 reads 9:03 AM rather than 9:3 AM.
     */
    private TimePickerDialog.OnTimeSetListener actionTimePickerListener =
            new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                    hour = hourOfDay;
                    minute = minuteOfHour;
                    String time;
                    String format;
                    String m;
                    if (hour > 12) {
                        hour = hour - 12;
                        format = "PM";
                    } else if (hour == 0) {
                        hour = hour + 12;
                        format = "AM";
                    } else if (hour == 12) {
                        format = "PM";
                    } else {
                        format = "AM";
                    }
                    if (minute < 10) {
                        m = "0" + minute;
                    } else {
                        m = String.valueOf(minute);
                    }
                    time = hour + ":" + m + " " + format;
                    eTxtActivityTime.setText(time);
                }
            };

    /**
     * Handles the outcome of the dialog opened by callLocationDialog. SUCCESS and RESULT_OK rerun
     * init, so it rechecks location and sets up the form. RESULT_CANCELED counts another try
     * through addTotlaTry and reopens the dialog. RESOLUTION_REQUIRED and
     * SETTINGS_CHANGE_UNAVAILABLE do nothing.
     */
    @Override
    public void onLocationDialogResponse(String response) {
        switch (response) {
            case "SUCCESS": {
                init();
            }

            break;
            case "RESULT_OK": {
                init();
            }
            break;
            case "RESOLUTION_REQUIRED":
                break;
            case "SETTINGS_CHANGE_UNAVAILABLE":
                break;
            case "RESULT_CANCELED": {
                addTotlaTry();
                callLocationDialog();
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_activity);
        hideKeyboard();
        setActionBarDetail(getString(R.string.add_activity));
        init();
    }

    private void init() {

        // Starts with no customer chosen; reruns from onLocationDialogResponse also clear any
        // earlier choice.
        custID = 0;

        // Tells onResume that geocoded results belong in this screen's address fields.
        MapResult.setIsPerAddress(true);

        // Everything below, including all the listeners, is set up only when a location can be
        // obtained; otherwise the final else branch asks for location first.
        if (new LocationService(this).canGetLocation()) {
            try {
                // Seeds MapResult with the session's last known coordinates and raises the
                // check-in flag, so the following onResume reverse-geocodes them. A failure here
                // is only logged, and setup continues.
                double latitude = session.getLatitude(), longitude = session.getLongitude();
                MapResult.setIsCheckIn(true);
                MapResult.setLatitude(latitude);
                MapResult.setLongitude(longitude);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A value of 1 means the activity takes a customer, so the customer row is shown. Any
            // other value hides the row, and custID stays 0.
            if (setting.getCustomerRequiredInActivity() == 1) {

                if (session != null && session.getCustomerOnline() ==1 ) {
                    isCustomerOnline = true;
                } else {
                    isCustomerOnline = false;
                }

                llCustomer.setVisibility(View.VISIBLE);

                // In offline mode, the autocomplete lists customers from the local database and
                // suggests after one character. In online mode, the search-dialog button is
                // disabled and suggestions come from callCustomerAPIForFilter instead.
                if (!isCustomerOnline) {
                    customerList = new ArrayList<>();
                    customerList = db.getCustomersWithPendingCustomer(this, false);
                    customerAdapter = new CustomAutoTextViewAdapter(this, R.layout.view_custom_autotextview,
                            customerList);
                    txtCustomerSelect.setThreshold(1);
                    txtCustomerSelect.setAdapter(customerAdapter);
                } else {
                    imgSearchCustomer.setEnabled(false);
                }

            } else {
                llCustomer.setVisibility(View.GONE);
            }

            dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

            // TYPE_NULL keeps the soft keyboard away, so the date and time fields change only
            // through the pickers.
            eTxtActivityDate.setInputType(InputType.TYPE_NULL);
            eTxtActivityDate.requestFocus();

            eTxtActivityTime.setInputType(InputType.TYPE_NULL);
            eTxtActivityTime.requestFocus();

            dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);

            // The default schedule is three minutes ahead of the current clock. For example, at
            // 14:58 the time field reads 03:01 PM, and the date field uses dd-MM-yyyy.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MINUTE, 3);
            String date = dateFormatter.format(calendar.getTime());
            String time = sdf.format(calendar.getTime());

            eTxtActivityDate.setText(date);
            eTxtActivityTime.setText(time);

            // actionDate is parsed from the two default strings joined by a space.
            // setNextActionDate needs it to open the picker on that day, so it must be set first.
            actionDate = UIUtils.parseLocalDate(eTxtActivityDate.getText().toString() + " " +
                    eTxtActivityTime.getText().toString());
            Log.d("ActionDate", "" + actionDate);
            setNextActionDate();

            // The spinner gets an adapter only when activity types exist locally; with none,
            // setValidation stops at its empty-spinner check.
            ArrayList<ActivityTypeData> activityTypeList = db.getActivityType();
            if (activityTypeList != null && activityTypeList.size() > 0) {
                SpinAdapter adapterActivityType = new SpinAdapter(this, activityTypeList, R.layout.custom_dropdown_text);
                adapterActivityType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinActivityType.setAdapter(adapterActivityType);
            }

            // Opens the map screen with the current coordinates, or the string none for an empty
            // field, under the extras lat and lang. MapResult is marked per-address again, so
            // onResume fills these fields when this screen comes back.
            imgCheckIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    MapResult.setIsPerAddress(true);

                    Intent intent = new Intent(AddActivityActivity.this, MapAddressActivity.class);
                    intent.putExtra("lat", eTxtLat.getText().toString().length() > 0 ? eTxtLat.getText().toString() : "none");
                    intent.putExtra("lang", eTxtLong.getText().toString().length() > 0 ? eTxtLong.getText().toString() : "none");
                    hideKeyboard();
                    startActivity(intent);
                }
            });

            // Each address watcher clears its field's validation error as soon as the field holds
            // text; setValidation is what sets those errors.
            eTxtAddLine1.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (eTxtAddLine1.getText().toString().length() > 0) {
                        eTxtAddLine1.setError(null);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            eTxtAddLine2.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (eTxtAddLine2.getText().toString().length() > 0) {
                        eTxtAddLine2.setError(null);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            eTxtCity.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (eTxtCity.getText().toString().length() > 0) {
                        eTxtCity.setError(null);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });


            eTxtState.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (eTxtState.getText().toString().length() > 0) {
                        eTxtState.setError(null);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            eTxtPincode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (eTxtPincode.getText().toString().length() > 0) {
                        eTxtPincode.setError(null);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            eTxtCountry.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (eTxtCountry.getText().toString().length() > 0) {
                        eTxtCountry.setError(null);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            // After a pick (isCustSelected), any further edit wipes the field and forces a fresh
            // choice; the wipe re-enters this method with the flag already cleared. In online
            // mode, the server is queried only when the text is exactly three characters long, so
            // a fourth character does not refetch.
            txtCustomerSelect.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (isCustSelected && !isCustomerSearched) {
                        isCustSelected = false;
                        txtCustomerSelect.setText(null);
                    } else {

                        if (isCustomerOnline) {

                            if (s != null && s.length() == 3) {
                                // Query the server once the third character has been typed
                                handler.removeMessages(TRIGGER_AUTO_COMPLETE);
                                handler.sendEmptyMessageDelayed(TRIGGER_AUTO_COMPLETE, AUTO_COMPLETE_DELAY);
                            }

                        }


                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Debounce target. When the delayed message fires, it sends the field's current text
            // to callCustomerAPIForFilter; that text may be longer than three characters by then.
            // An empty field sends nothing.
            handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (msg.what == TRIGGER_AUTO_COMPLETE) {
                        if (!TextUtils.isEmpty(txtCustomerSelect.getText())) {
                            callCustomerAPIForFilter(txtCustomerSelect.getText().toString());
                        }
                    }
                    return false;
                }
            });

            // Picking a suggestion records its ID and raises isCustSelected, which makes the next
            // edit of the field clear it.
            txtCustomerSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    isCustSelected = true;
                    CustomerVendorResult customerDetails = (CustomerVendorResult) adapterView.getItemAtPosition(i);
                    custID = customerDetails.getID();
                }
            });

        } else {
            // No location yet: the attempt is counted and the location dialog is shown;
            // onLocationDialogResponse reruns init once it succeeds.
            addTotlaTry();
            callLocationDialog();
        }
    }

    /**
     * Save button handler. addActivity reads the addressJson that setValidation builds, so
     * validation must run first.
     */
    @OnClick(R.id.btn_new_activity)
    public void insertVisit() {
        if (setValidation()) {
            addActivity();
        }
    }

    /**
     * Builds the activity JSON and either sends it or keeps it for later. When offline, when the
     * server answers with no body, or when the call fails, the activity is stored with
     * db.insertActivityData and a POST is queued with db.insertInMasterForTimeout. The queued
     * request is keyed by AAA plus the returned local ID. Every path that closes the screen sends
     * an activity broadcast before finish.
     */
    private void addActivity() {
        try {
            showProgressbar(getString(R.string.add_activity));
            JSONObject jsonParamForAddEditActivity = new JSONObject();
            jsonParamForAddEditActivity.put("CompanyID", session.getCompanyID());
            // getSelectedItem is cast to ActivityTypeData; setValidation has already rejected an
            // empty spinner.
            jsonParamForAddEditActivity.put("ActivityTypeID", ((ActivityTypeData) spinActivityType.getSelectedItem()).getActivityTypeIndex());
            jsonParamForAddEditActivity.put("CreatedBy", session.getUserID());
            // Date and time are sent only when both are filled. The same converted value from
            // UIUtils.localToUTC goes into both NextActionTime and OriginalNextActionTime.
            if ((eTxtActivityDate.getText().toString().trim().length() > 0) && (eTxtActivityTime.getText().toString().trim().length() > 0)) {
                String nextActionDateTime = UIUtils.localToUTC(eTxtActivityDate.getText().toString().trim() + " " + eTxtActivityTime.getText().toString().trim());
                jsonParamForAddEditActivity.put("NextActionTime", nextActionDateTime);
                jsonParamForAddEditActivity.put("OriginalNextActionTime", nextActionDateTime);
            }
            // Description is added only when it is non-blank; setValidation already requires it.
            if (eTxtDescription.getText().toString().trim().length() > 0) {
                jsonParamForAddEditActivity.put("Description", eTxtDescription.getText().toString().trim());
            }

            jsonParamForAddEditActivity.put("customerID", custID);

            // Offline path. The Gson-mapped ActivityData also gets its type name looked up
            // locally, and the address is attached as AddressData, before it is stored and queued.
            if (!cd.isConnectingToInternet()) {
                JSONObject jsonParameter = new JSONObject();
                jsonParameter.put("addEditActivityjson", jsonParamForAddEditActivity.toString());
                jsonParameter.put("AddressDetailsjson", addressJson.toString());

                Gson gson = new Gson();
                ActivityData activityData = gson.fromJson(jsonParamForAddEditActivity.toString(), ActivityData.class);
                activityData.setActivityTypeName(db.getActivityTypeName(((ActivityTypeData) spinActivityType.getSelectedItem()).getActivityTypeIndex()));
                activityData.setAddressDetail(gson.fromJson(addressJson.toString(), AddressData.class));

                // The refID returned by the insert links the stored row to its queued request.
                int refID = db.insertActivityData(activityData);

                // The queued body wraps both payloads as strings under addEditActivityjson and
                // AddressDetailsjson, the two values the online call passes separately.
                db.insertInMasterForTimeout("", jsonParameter.toString(), "AAA" + refID, "POST", 221, refID, 0
                        ,"TABLE_ACTIVITY");

                toast(getString(R.string.activity_has_been_added));
                dismiss();


                Intent broadCastIntent = new Intent("activity");
                sendBroadcast(broadCastIntent);
                finish();
                return;
            }
            // Online path: both JSON strings are sent together with the session's user, token and
            // company IDs.
            RetrofitAPICommons.enqueue
                    (RetrofitClient.getSalesPro(getApplicationContext()).addEditActivity(jsonParamForAddEditActivity.toString(), addressJson.toString(),
                            session.getUserID(), session.getTokenID(), session.getCompanyID()),

                            new Callback<AddActivityResult>() {
                                @Override
                                public void onResponse(Call<AddActivityResult> call, Response<AddActivityResult> response) {
                                    // Status strings are compared ignoring case; any status other
                                    // than Success, Error or Invalid Token matches none of the
                                    // branches.
                                    AddActivityResult result = response.body();

                                    if (result != null) {
                                        if (result.getStatus().equalsIgnoreCase("Success")) {
                                            // On Success, the activity data returned by the server
                                            // is stored, not the locally built object.
                                            db.insertActivityData(result.getData());
                                            toast(result.getMessage());
                                            dismiss();

                                            Intent broadCastIntent = new Intent("activity");
                                            sendBroadcast(broadCastIntent);
                                            finish();
                                        } else if (result.getStatus().equalsIgnoreCase("Error")) {
                                            toast(result.getMessage());
                                            dismiss();
                                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                            // On Invalid Token, the user is logged out instead of
                                            // the request being retried.
                                            dismiss();
                                            session.logoutUser();
                                        }
                                    } else {
                                        // With no body, as Retrofit gives for a non-2xx response,
                                        // the activity is handled as if offline. It is kept
                                        // locally and queued, and the user still sees the added
                                        // message.
                                        try {
                                            JSONObject jsonParameter = new JSONObject();
                                            jsonParameter.put("addEditActivityjson", jsonParamForAddEditActivity.toString());
                                            jsonParameter.put("AddressDetailsjson", addressJson.toString());

                                            Gson gson = new Gson();
                                            ActivityData activityData = gson.fromJson(jsonParamForAddEditActivity.toString(), ActivityData.class);
                                            activityData.setAddressDetail(gson.fromJson(addressJson.toString(), AddressData.class));

                                            int refID = db.insertActivityData(activityData);

                                            db.insertInMasterForTimeout("", jsonParameter.toString(), "AAA" + refID, "POST",
                                                    221, refID, 0,"TABLE_ACTIVITY");

                                            toast(getString(R.string.activity_has_been_added));
                                            dismiss();

                                            Intent broadCastIntent = new Intent("activity");
                                            sendBroadcast(broadCastIntent);
                                            finish();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<AddActivityResult> call, Throwable t) {
                                    // A network failure takes the same store-and-queue path, so
                                    // the user is told the activity was added either way.
                                    try {

                                        JSONObject jsonParameter = new JSONObject();
                                        jsonParameter.put("addEditActivityjson", jsonParamForAddEditActivity.toString());
                                        jsonParameter.put("AddressDetailsjson", addressJson.toString());

                                        Gson gson = new Gson();
                                        ActivityData activityData = gson.fromJson(jsonParamForAddEditActivity.toString(), ActivityData.class);
                                        activityData.setAddressDetail(gson.fromJson(addressJson.toString(), AddressData.class));

                                        int refID = db.insertActivityData(activityData);

                                        db.insertInMasterForTimeout("", jsonParameter.toString(), "AAA" + refID, "POST"
                                                , 221, refID, 0,"TABLE_ACTIVITY");

                                        toast(getString(R.string.activity_has_been_added));
                                        dismiss();


                                        Intent broadCastIntent = new Intent("activity");
                                        sendBroadcast(broadCastIntent);
                                        finish();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean setValidation() {
        if (spinActivityType.getCount() == 0) {
            toast(getString(R.string.plz_select_activity_type));
            spinActivityType.requestFocus();
            return false;
        }
        if (eTxtActivityDate.getText().toString().trim().length() == 0) {
            eTxtActivityDate.setError(getString(R.string.enter_activity_date));
            eTxtActivityDate.requestFocus();
            return false;
        }
        if (eTxtActivityTime.getText().toString().trim().length() == 0) {
            eTxtActivityTime.setError(getString(R.string.enter_activity_time));
            eTxtActivityTime.requestFocus();
            return false;
        }
        // A past day is flagged on the date field; a valid day with a past time raises only a
        // toast.
        if (!UIUtils.compareDate(eTxtActivityDate.getText().toString().trim()) && isNew) {
            eTxtActivityDate.setError(getString(R.string.enter_valid_activity_date));
            eTxtActivityDate.requestFocus();
            return false;
        }
        if (!UIUtils.compareDateTime(eTxtActivityDate.getText().toString().trim() + " " + eTxtActivityTime.getText().toString().trim())
                && isNew) {
            toast(getString(R.string.enter_valid_activity_time));
            return false;
        }
        if (eTxtDescription.getText().toString().trim().length() == 0) {
            eTxtDescription.setError(getString(R.string.enter_description));
            eTxtDescription.requestFocus();
            return false;
        }
        if (eTxtAddLine1.getText().toString().trim().length() == 0) {
            eTxtAddLine1.setError(getString(R.string.enter_address_line_1));
            eTxtAddLine1.requestFocus();
            return false;
        }

        if (eTxtCity.getText().toString().trim().length() == 0) {
            eTxtCity.setError(getString(R.string.enter_city_name));
            eTxtCity.requestFocus();
            return false;
        }

        if (eTxtState.getText().toString().trim().length() == 0) {
            eTxtState.setError(getString(R.string.enter_state_name));
            eTxtState.requestFocus();
            return false;
        }

        if (eTxtCountry.getText().toString().trim().length() == 0) {
            eTxtCountry.setError(getString(R.string.enter_country_name));
            eTxtCountry.requestFocus();
            return false;
        }

        // Every value is stored as a string, including the coordinates and the fixed Type of 1. A
        // JSONException is only logged, and validation still returns true.
        try {
            addressJson = new JSONObject();
            addressJson.put("AddressLine1", eTxtAddLine1.getText().toString().trim());
            addressJson.put("AddressLine2", eTxtAddLine2.getText().toString().trim());
            addressJson.put("City", eTxtCity.getText().toString().trim());
            addressJson.put("Country", eTxtCountry.getText().toString().trim());
            addressJson.put("State", eTxtState.getText().toString().trim());
            addressJson.put("Pincode", eTxtPincode.getText().toString().trim());
            addressJson.put("Lattitude", eTxtLat.getText().toString().trim());
            addressJson.put("Longitude", eTxtLong.getText().toString().trim());
            addressJson.put("Type", "1");

            // An empty address ID is written back to the view as 0 before being sent.
            if (txtAddressID.getText().toString().length() == 0) {
                txtAddressID.setText("0");
            }

            addressJson.put("AddressID", txtAddressID.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Runs after init on first start and again whenever the user returns, for example from the map
     * screen. With the check-in flag set and internet available, MapResult's coordinates are
     * reverse-geocoded off the main thread and written into the address fields. Otherwise, the
     * session coordinates overwrite MapResult and only the latitude and longitude fields are
     * filled. Both branches clear the check-in flag, so one lookup runs each time the flag is
     * raised.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (MapResult.isCheckIn() && cd.isConnectingToInternet()) {

            // Reset before each lookup; doInBackground sets it only when Geocoder returns a
            // result.
            isGeoCoder = false;

            new AsyncTask<Void, Void, Address>() {
                @Override
                protected Address doInBackground(Void... params) {

                    try {
                        // The first lookup uses the session coordinates; later ones use whatever
                        // MapResult holds at that moment.
                        if (isFirstTime) {
                            MapResult.setLatitude(session.getLatitude());
                            MapResult.setLongitude(session.getLongitude());
                            isFirstTime = false;
                        }
                        Geocoder geoCoder = new Geocoder(AddActivityActivity.this, Locale.getDefault());
                        // Asks for at most one result. An empty list or any exception falls back
                        // to UIUtils.getAddress, with the coordinates passed as strings.
                        List<Address> lstAddress = geoCoder.getFromLocation(MapResult.getLatitude(), MapResult.getLongitude(), 1);

                        if (lstAddress != null && lstAddress.size() > 0) {
                            isGeoCoder = true;
                            return lstAddress.get(0);
                        } else {
                            return UIUtils.getAddress(MapResult.getLatitude() + "", MapResult.getLongitude() + "");
                        }
                    } catch (Exception exp) {
                        Log.e("Company Setup", "exp==" + exp);
                        UIUtils.appendLog("CompanySetupActivity ===================== Error in Geocoder" + exp);
                        return UIUtils.getAddress(MapResult.getLatitude() + "", MapResult.getLongitude() + "");
                    }
                }

                // Runs on the main thread, so it may update the views. A null address skips the
                // fields but still clears the check-in flag.
                protected void onPostExecute(Address address) {

                    super.onPostExecute(address);
                    if (address != null) {
                        try {

                            String addressLine1 = "", addressLine2 = "";
                            Log.e("AddCustomer", "Geo Coder == " + isGeoCoder);
                            Log.e("AddCustomer", "Address == " + address);
                            if (isGeoCoder) {
                                if (address.getAddressLine(1) != null && address.getAddressLine(1).toString().length() > 0) {
                                    addressLine1 = address.getAddressLine(0);
                                    addressLine2 = address.getAddressLine(1);
                                } else {
                                    String[] add = address.getAddressLine(0).split("\\,");
                                    if (add != null) {
                                        if (add.length > 3) {
                                            int subAddLine = add.length - 2;
                                            for (int i = 0; i < subAddLine; i++) {
                                                if (subAddLine == 2) {
                                                    addressLine1 = add[0];
                                                    addressLine2 = add[1];
                                                } else {
                                                    addressLine1 = add[0] + ", " + add[1];
                                                    if (i > 1) {
                                                        if (i == 2) {
                                                            addressLine2 = add[i];
                                                        } else {
                                                            addressLine2 = addressLine2 + ", " + add[i];
                                                        }
                                                    }
                                                }
                                            }
                                        } else if (add.length == 2 || add.length == 3) {
                                            addressLine1 = add[0];
                                            addressLine2 = add[1];
                                        }
                                    }
                                }
                            } else {
                                // Fallback addresses are taken line by line without any splitting.
                                addressLine1 = address.getAddressLine(0);
                                addressLine2 = address.getAddressLine(1);
                            }

                            // Spaces are stripped from state and country, so a two-word name
                            // becomes one word, and null values become empty strings. City falls
                            // back to the locality when the sub-admin area is missing.
                            String state = address.getAdminArea();
                            String city = address.getSubAdminArea();
                            String country = address.getCountryName();
                            String postalCode = address.getPostalCode();

                            if (country != null) {
                                country = country.replace(" ", "");
                            } else {
                                country = "";
                            }
                            if (state != null) {
                                state = state.replace(" ", "");
                            } else {
                                state = "";
                            }

                            if (city == null) {
                                city = address.getLocality();
                            }

                            // Fields are filled only in the per-address case, which init and the
                            // map button set.
                            if (MapResult.isPerAddress()) {

                                eTxtAddLine1.setText(addressLine1);
                                eTxtAddLine2.setText(addressLine2);
                                eTxtCity.setText(city);
                                eTxtState.setText(state);
                                eTxtCountry.setText(country);
                                eTxtPincode.setText(postalCode);
                                eTxtLat.setText("" + MapResult.getLatitude());
                                eTxtLong.setText("" + MapResult.getLongitude());
                            }
                        } catch (Exception exp) {
                            Log.e("Company Setup", "exp==" + exp);
                        }
                    }
                    MapResult.setIsCheckIn(false);
                }
            }.execute();


        } else {
            MapResult.setLatitude(session.getLatitude());
            MapResult.setLongitude(session.getLongitude());

            if (MapResult.isPerAddress()) {
                eTxtLat.setText(String.valueOf(MapResult.getLatitude()));
                eTxtLong.setText(String.valueOf(MapResult.getLongitude()));
            }
            MapResult.setIsCheckIn(false);
        }
    }

    /**
     * Does nothing until setNextActionDate has built the dialog, and that happens only when init
     * got past the location check.
     */
    @OnClick(R.id.imgbtn_dt_picker)
    void selectDate() {
        if (nextActionDatePickerDialog != null) {
            nextActionDatePickerDialog.show();
        }
    }

    /**
     * This is a legacy managed dialog: the framework calls onCreateDialog only the first time for
     * this ID and reuses that dialog afterwards.
     */
    @OnClick(R.id.imgbtn_time_picker)
    void selectTime() {
        showDialog(ACTION_TIME_DIALOG_ID);
    }

    /**
     * Builds the date picker that selectDate opens. With a date in the field, it starts on
     * actionDate; Joda months are 1-based, hence the minus one for the picker. Otherwise it starts
     * on today. Both versions forbid earlier days through the minimum date. While isNew, the
     * listener also rejects a past day with a toast instead of updating the field.
     */
    private void setNextActionDate() {

        Calendar newCalendar = Calendar.getInstance();
        if (eTxtActivityDate.getText().toString().length() > 0) {

            nextActionDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, monthOfYear, dayOfMonth);
                    Log.i("NextAction", "inside" + actionDate.toString());
                    if (!UIUtils.compareDate(dateFormatter.format(newDate.getTime()).trim()) && isNew) {
                        toast(getString(R.string.enter_valid_activity_date));
                    } else {
                        eTxtActivityDate.setText(dateFormatter.format(newDate.getTime()));
                    }
                }
            }, actionDate.getYear(), actionDate.getMonthOfYear() - 1, actionDate.getDayOfMonth());

            // The minimum date is ten seconds before the current instant, so earlier days cannot
            // be selected.
            nextActionDatePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 10000);

        } else {

            nextActionDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, monthOfYear, dayOfMonth);
                    if (!UIUtils.compareDate(dateFormatter.format(newDate.getTime()).trim()) && isNew) {
                        toast(getString(R.string.enter_valid_activity_date));
                    } else {
                        eTxtActivityDate.setText(dateFormatter.format(newDate.getTime()));
                    }
                }
            }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
            nextActionDatePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 10000);

        }

    }

    /**
     * When the time field has text, the dialog starts on actionDate's hour and minute, which init
     * set. The final false argument shows a 12-hour clock. Other IDs get null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        switch (id) {
            case ACTION_TIME_DIALOG_ID:
                if (eTxtActivityTime.getText().toString().length() > 0) {
                    hour = actionDate.getHourOfDay();
                    minute = actionDate.getMinuteOfHour();
                }
                return new TimePickerDialog(this, actionTimePickerListener, hour, minute, false);

        }
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The home arrow closes the screen. The home action opens HomeActivity with a goto extra
     * chosen by session.getRoleID(): report for 9, dashboard for 5, 6 or 7, and salesplan for 8.
     * Other roles only consume the click.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_home:
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);
                } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
                    startActivity("goto", "dashboard", HomeActivity.class);
                } else if (session.getRoleID() == 8) {
                    startActivity("goto", "salesplan", HomeActivity.class);
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.imgSearchCustomer)
    public void searchCustClick() {
        isCustSelected = false;
        showCustomerDialog();
    }

    /**
     * Shows a non-cancelable dialog of local customers that closes only through the close row.
     * Typing keeps customers whose name contains the text ignoring case, or whose mobile number
     * contains it as typed; empty text shows the full list again. Refresh clears the box and
     * reloads the list from the database.
     */
    public void showCustomerDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);

        LinearLayout llCloseSearch = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        ListView list_contacts = (ListView) dialog.findViewById(R.id.list_contacts);
        TextView tvRefresh = (TextView) dialog.findViewById(R.id.tv_refresh);
        tvRefresh.setVisibility(View.VISIBLE);
        tvRefresh.setText(Html.fromHtml("<b>" + "<u>" + getString(R.string.refresh) + "</u>" + "</b>"));

        listCust = db.getCustomersWithPendingCustomer(this, false);
        if (listCust != null) {
            customerAdapterDialog = new CustomerAdapter(this, listCust, 25,
                    this);
            list_contacts.setAdapter(customerAdapterDialog);
        }

        eTxtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Each keystroke rebuilds the adapter from a freshly filtered list. Nothing
                // changes when listCust is null or empty.
                tmpTextCustomer = "" + eTxtSearch.getText().toString().trim();
                ArrayList<CustomerVendorResult> tmpContactList = new ArrayList<>();
                if (listCust != null
                        && listCust.size() > 0) {
                    if (tmpTextCustomer.length() > 0) {
                        for (int i = 0; i < listCust.size(); i++) {
                            if (listCust.get(i).getName().toLowerCase().contains(tmpTextCustomer.toLowerCase())
                                    || listCust.get(i).getMobileNo().contains(tmpTextCustomer)) {
                                tmpContactList.add(listCust.get(i));
                            }
                        }
                        Log.d("tmp Contact List", "" + tmpContactList);
                        if (tmpContactList.size() > 0) {
                            customerAdapterDialog = new CustomerAdapter(
                                    AddActivityActivity.this,
                                    tmpContactList, 25, AddActivityActivity.this);
                            list_contacts.setAdapter(customerAdapterDialog);
                        } else {
                            customerAdapterDialog = new CustomerAdapter(
                                    AddActivityActivity.this,
                                    tmpContactList, 25, AddActivityActivity.this);
                            list_contacts.setAdapter(customerAdapterDialog);
                        }
                    } else {
                        customerAdapterDialog = new CustomerAdapter(
                                AddActivityActivity.this,
                                listCust, 25, AddActivityActivity.this);
                        list_contacts.setAdapter(customerAdapterDialog);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        llCloseSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text first triggers the watcher, which briefly shows the old list
                // until the reload replaces it.
                eTxtSearch.setText("");
                listCust = db.getCustomersWithPendingCustomer(AddActivityActivity.this, false);
                if (listCust != null) {
                    customerAdapterDialog = new CustomerAdapter(AddActivityActivity.this, listCust, 25,
                            AddActivityActivity.this);
                    list_contacts.setAdapter(customerAdapterDialog);
                }
            }
        });

        dialog.show();

    }

    /**
     * Writes the customer's name from the database into the field without showing suggestions (the
     * false argument), and stores the ID in the static custID. isCustomerSearched is raised only
     * around setText, so the field watcher keeps the text. isCustSelected then makes the next user
     * edit clear it.
     */
    public void setCustomerFromAdapter(int custID) {
        if (custID > 0) {
            isCustomerSearched = true;

            txtCustomerSelect.setText(db.getCustomerName(custID), false);
            isCustomerSearched = false;
            isCustSelected = true;
            AddActivityActivity.custID = custID;
        }

    }

    /**
     * Online customer lookup using the typed filter. On Success with data, the returned list
     * replaces customerList and a new adapter is attached; on Success with no data, the earlier
     * suggestions stay. Invalid Token logs the user out, and any other status shows the server's
     * message. The progress bar is also dismissed on a null body and on failure.
     */
    private void callCustomerAPIForFilter(String strFilter) {
        showProgressbar("");
        RetrofitAPICommonsLongTask.enqueue(RetrofitClient.getCommonServiceLongTask(getApplicationContext())
                        .getTaggedCustomersDetailsForApp("" + session.getCompanyID(), "1",
                                "SalesPro", strFilter, session.getUserID(),
                                session.getTokenID())
                , new Callback<MapCustomerResponse>() {
                    @Override
                    public void onResponse(Call<MapCustomerResponse> call, Response<MapCustomerResponse> response) {
                        MapCustomerResponse mapCustomerResponse = response.body();
                        if (mapCustomerResponse != null) {
                            CustomerVendorMain customerVendor = mapCustomerResponse.getMap();
                            if (customerVendor.getStatus()
                                    .equalsIgnoreCase("Success")) {
                                if (customerVendor.getData() != null && customerVendor.getData().size() > 0) {
                                    customerList = new ArrayList<>();
                                    customerList = customerVendor.getData();
                                    customerAdapter = new CustomAutoTextViewAdapter(AddActivityActivity.this, R.layout.view_custom_autotextview,
                                            customerList);
                                    txtCustomerSelect.setThreshold(1);
                                    txtCustomerSelect.setAdapter(customerAdapter);
                                }
                                dismiss();

                            } else if (customerVendor.getStatus()
                                    .equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            } else {
                                Log.d("Message", customerVendor.getMessage());
                                toast(customerVendor.getMessage());
                                dismiss();
                            }
                        } else {
                            dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<MapCustomerResponse> call, Throwable t) {
                        t.printStackTrace();
                        dismiss();
                    }

                });

    }

}
