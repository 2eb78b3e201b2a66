/*
 * Collects one cold-call record (customer, mobile number, product category, interaction type,
 * remarks, next action, active-lead flag and an optional reminder) and saves it. The same screen
 * serves adding and editing, depending on the "cold_calling_edit" intent extra. Init fills the
 * form, and in edit mode it loads a serialized ColdCall. Save runs setValidation, then
 * addEditColdCall, which builds one JSON object. With no network, that object is stored locally
 * and queued for a later POST; otherwise it is sent through Retrofit. On a successful response, up
 * to two AlarmManager reminders are scheduled before the activity finishes.
 */
package bigbang.mobapp.supersales;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import bigbang.mobapp.supersales.adapter.CustomerAdapter;
import bigbang.mobapp.supersales.adapter.HintAdapter;
import bigbang.mobapp.supersales.results.Category;
import bigbang.mobapp.supersales.results.ColdCall;
import bigbang.mobapp.supersales.results.ColdCallResult;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.EventReminder;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.AlarmReceiver;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so the reminder date and time fields share one onClick, which
 * opens the picker that matches the tapped view.
 */
public class ColdCallingActivity extends BaseActivity implements View.OnClickListener {

    private Spinner spinProCat;
    private EditText eTxtDate, eTxtTime;
    private LinearLayout rlDate, rlTime;
    private ImageButton imgSearch;
    private EditText eTxtAction, eTxtRemark;
    private Button btnSave;
    private DatePickerDialog reminderDatePickerDialog;
    private SimpleDateFormat dateFormatter;
    /**
     * reminder and activeLead mirror the two switches as 0 or 1 and go into the JSON as numbers.
     * interactionID starts at 1, which matches spinner position 0. seriesPostfix is only filled
     * and sent for edits.
     */
    private int reminder = 0, activeLead = 0, productCatId = 1, interactionID = 1, seriesPostfix = 0;
    private Switch tBtnActiveLead, tBtnReminder;
    /**
     * Public and static, so this field can be reached without an instance of the activity; it is
     * reassigned each time Init runs.
     */
    public static EditText eTxtCustomer;
    /**
     * Request code passed to showDialog and matched in onCreateDialog to build the time picker.
     */
    static final int TIME_DIALOG_ID = 999;
    /**
     * Static handle to the customer search popup; the close button dismisses it through this
     * field.
     */
    public static Dialog dialog;
    private EditText eTxtSearch;
    private ListView listContact;
    /**
     * listCust holds every customer loaded for the search popup, and tmpListCust holds the subset
     * matching the current search text.
     */
    private ArrayList<CustomerVendorResult> listCust, tmpListCust;
    /**
     * isProductCatSelected becomes true only when a real category (not the prompt) is picked.
     * isNew chooses between the add and edit paths.
     */
    private boolean isProductCatSelected = false, isNew = true;
    /**
     * hour and minute hold the last picked time, with hour converted to 12-hour form by the time
     * listener. serverID is the record's server ID, used only when editing.
     */
    private int hour, minute, serverID = 0;
    /**
     * Guards against opening a second search popup; it is set on every search tap and cleared only
     * by the popup's close button.
     */
    public static boolean screenlock;
    private ProgressDialog pDialog;
    private HintAdapter productAdapter;
    private CustomerAdapter customerAdapter;
    private ArrayList<Category> list;
    /**
     * Local reminder time of an edited record. It is set only when that record already has a
     * reminder, and it seeds the date and time pickers in edit mode.
     */
    private DateTime reminderDate;

    @BindView(R.id.spin_cold_call_interaction_type)
    Spinner spinInteType;

    /**
     * Public and static like eTxtCustomer. It is disabled in edit mode and re-enabled whenever the
     * customer text changes.
     */
    public static EditText etxt_cold_customer_mobile_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cold_calling);

        // Init runs before any listener below is attached. Its edit-mode setChecked and setText
        // calls therefore do not fire these listeners, which is why Init sets reminder, activeLead
        // and visibility itself.
        Init();

        spinProCat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The last position holds the prompt hint, not a real category
                if (position != productAdapter.getCount()) {
                    // Nothing here resets this flag. Once a real category has been chosen, later
                    // selections still count as selected for validation.
                    isProductCatSelected = true;
                    Category i = (Category) spinProCat.getSelectedItem();
                    productCatId = i.getProductCategoryId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent or stored unless every check in setValidation passes.
                if (setValidation()) {
                    addEditColdCall();
                }
            }
        });

        tBtnReminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Showing the date and time rows and setting reminder to 1 makes setValidation
                // require both fields, and makes addEditColdCall add ReminderTime to the JSON.
                if (isChecked) {
                    rlDate.setVisibility(View.VISIBLE);
                    rlTime.setVisibility(View.VISIBLE);
                    reminder = 1;
                } else {
                    rlDate.setVisibility(View.GONE);
                    rlTime.setVisibility(View.GONE);
                    reminder = 0;
                }
            }
        });

        tBtnActiveLead.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    activeLead = 1;
                } else {
                    activeLead = 0;
                }
            }
        });

        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup opens only when no popup is marked open; the flag is then set either
                // way, blocking repeat taps until the popup is closed.
                if (!screenlock) {
                    showSearchDialog();
                }
                screenlock = true;
            }
        });

        spinInteType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner positions are zero-based while interaction IDs start at 1. For example,
                // position 2 becomes ID 3, and Init reverses this with interactionID - 1.
                interactionID = position + 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        eTxtCustomer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the customer name re-enables the mobile field. In edit mode Init
                // fills the name before this watcher exists, so the field stays disabled until the
                // user changes the name.
                etxt_cold_customer_mobile_no.setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void Init() {
        rlDate = (LinearLayout) findViewById(R.id.rl_cold_date);
        rlTime = (LinearLayout) findViewById(R.id.rl_cold_time);
        imgSearch = (ImageButton) findViewById(R.id.imgbtn_search_customer);
        eTxtCustomer = (EditText) findViewById(R.id.etxt_cold_customer);
        etxt_cold_customer_mobile_no = (EditText) findViewById(R.id.etxt_cold_customer_mobile_no);
        eTxtAction = (EditText) findViewById(R.id.etxt_action_needed);
        eTxtDate = (EditText) findViewById(R.id.etxt_cold_date);
        eTxtTime = (EditText) findViewById(R.id.etxt_cold_time);
        eTxtRemark = (EditText) findViewById(R.id.etxt_remarks);
        tBtnActiveLead = (Switch) findViewById(R.id.tbtn_cold_active_lead);
        tBtnReminder = (Switch) findViewById(R.id.tbtn_cold_reminder);
        spinProCat = (Spinner) findViewById(R.id.spin_product_category);
        btnSave = (Button) findViewById(R.id.btn_cold_save);

        setActionBarDetail("Add Cold Calling");
        // Categories come from the local database, and a prompt-only Category with just a name is
        // appended last, so the prompt is always the final adapter item.
        list = db.getCategoryAndSubcategory(false);

        Category category = new Category();
        category.setProductcategoryname(getResources().getString(R.string.pro_cat_prompt));
        list.add(category);

        productAdapter = new HintAdapter<>(this, list, R.layout.custom_dropdown_text);
        productAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinProCat.setAdapter(productAdapter);
        // Starts the spinner on the prompt position, so no category counts as chosen until the
        // user picks one.
        spinProCat.setSelection(productAdapter.getCount());

        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Intent intent = getIntent();
        // The caller must supply the "cold_calling_edit" extra; any value other than "yes"
        // (case-insensitive) means a new record. A missing extra makes this line throw, because
        // getStringExtra returns null.
        if (intent.getStringExtra("cold_calling_edit").toString().equalsIgnoreCase("yes")) {
            try {
                setActionBarDetail("Edit Cold Calling");
                // In edit mode the customer name, mobile number and search button are locked, so
                // the customer stays the same while other fields change.
                eTxtCustomer.setEnabled(false);
                etxt_cold_customer_mobile_no.setEnabled(false);
                imgSearch.setEnabled(false);
                isNew = false;
                ColdCall coldCall = (ColdCall) intent.getSerializableExtra("Detail");
                Log.e("ColdCall","== "+coldCall);

                // ID and SeriesPostfix are kept so addEditColdCall can send them back and the
                // update targets the existing record.
                serverID = coldCall.getID();
                seriesPostfix = coldCall.getSeriesPostfix();
                eTxtCustomer.setText(coldCall.getCustomerName());
                etxt_cold_customer_mobile_no.setText(coldCall.getCustomerMobileNo());
                eTxtRemark.setText(coldCall.getRemarks());
                eTxtAction.setText(coldCall.getActionNeeded());
                interactionID = coldCall.getInteractionID();
                // Any exception in this edit-mode block is caught, the user is told, and the
                // screen closes without saving.
                spinInteType.setSelection(interactionID - 1);

                if (coldCall.getActiveLead() == 0) {
                    activeLead = 0;
                    tBtnActiveLead.setChecked(false);
                } else {
                    activeLead = 1;
                    tBtnActiveLead.setChecked(true);
                }

                if (coldCall.getReminder() == 0) {
                    reminder = 0;
                    rlDate.setVisibility(View.GONE);
                    rlTime.setVisibility(View.GONE);
                    tBtnReminder.setChecked(false);
                } else {
                    reminder = 1;
                    rlDate.setVisibility(View.VISIBLE);
                    rlTime.setVisibility(View.VISIBLE);
                    tBtnReminder.setChecked(true);
                    // The stored reminder time is in UTC. It is converted to local time for
                    // reminderDate, which the pickers use, and formatted separately for the date
                    // and time text fields.
                    String locTime = UIUtils.utcToLocalTime(coldCall.getReminderTime());
                    Log.i("ColdCalling",locTime);
                    reminderDate = UIUtils.parseLocalDate(locTime);
                    eTxtDate.setText(UIUtils.getFormattedDateFromUTC(coldCall.getReminderTime(), getApplicationContext()));
                    eTxtTime.setText(UIUtils.getFormattedTimeFromUTC(coldCall.getReminderTime(), getApplicationContext()));
                }

                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        // Selects the first category whose ID equals the record's ProductCatID. If
                        // none matches, the spinner stays on the prompt.
                        if (list.get(i).getProductCategoryId().intValue() == coldCall.getProductCatID().intValue()) {
                            spinProCat.setSelection(i);
                            break;
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                toast("Unable to load cold call details");
                finish();
            }
        } else {
            isNew = true;
        }

        // This pattern must match the one setValidation passes to UIUtils.isThisValidDate, because
        // the date field is only ever filled through this formatter.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        // TYPE_NULL keeps the keyboard from opening, so these fields only change through the
        // pickers opened by onClick.
        eTxtDate.setInputType(InputType.TYPE_NULL);
        eTxtDate.requestFocus();
        setDateTimeField();

        eTxtTime.setInputType(InputType.TYPE_NULL);
        eTxtTime.requestFocus();
        eTxtTime.setOnClickListener(this);
    }

    /**
     * Button Save Cold Call Click Event & setValidation
     */
    private boolean setValidation() {
        // Checks run in a fixed order and stop at the first failure: customer, mobile, category,
        // then the reminder fields only when the reminder switch is on.
        if (eTxtCustomer.getText().toString().trim().length() == 0) {
            eTxtCustomer.setError("Enter Customer");
            return false;
        } else if (etxt_cold_customer_mobile_no.getText().toString().trim().length() == 0) {
            etxt_cold_customer_mobile_no.setError("Enter Customer mobile number");
            return false;
        } else if (etxt_cold_customer_mobile_no.getText().toString().length() < 6 ||
                !Patterns.PHONE.matcher(etxt_cold_customer_mobile_no.getText().toString().trim()).matches()) {
            // The length check uses the untrimmed text, while the PHONE pattern runs on the
            // trimmed text. Both must pass, so "12345" fails on length before the pattern is
            // consulted.
            etxt_cold_customer_mobile_no.setError("Enter valid mobile number");
            etxt_cold_customer_mobile_no.requestFocus();
            return false;
        } else if (spinProCat.getCount() == 0) {
            // Shown when the category spinner adapter reports no items.
            toast("Please add product category first");
            return false;
        } else if (!isProductCatSelected) {
            toast("Please select product category");
            return false;
        } else {
            if (reminder == 1) {
                if (eTxtDate.getText().toString().length() == 0) {
                    toast("Please set Date");
                    return false;
                } else if (eTxtTime.getText().toString().length() == 0) {
                    toast("Please set Time");
                    return false;
                } else if (!UIUtils.isThisValidDate(eTxtDate.getText().toString().trim(), "dd-MM-yyyy")) {
                    // The date text must parse with the same dd-MM-yyyy pattern the date picker
                    // writes.
                    toast("Please set valid reminder date");
                    return false;
                } else if (!UIUtils.compareDateTime(eTxtDate.getText().toString().trim() + " " + eTxtTime.getText().toString().trim())) {
                    // Date and time are joined as "dd-MM-yyyy h:mm AM/PM" and given to
                    // UIUtils.compareDateTime; a false result blocks the save.
                    toast("Enter valid reminder date");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * on Time Result
     */
    private TimePickerDialog.OnTimeSetListener timePickerListener =
            new TimePickerDialog.OnTimeSetListener() {
                // Turns the picker's 24-hour result into a "h:mm AM/PM" string in eTxtTime. The
                // hour field keeps the converted 12-hour value afterwards.
                public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
                    hour = selectedHour;
                    minute = selectedMinute;

                    // Examples: 0 becomes 12 AM, 9 stays 9 AM, 12 stays 12 PM, and 13 becomes 1
                    // PM. Only hours above 12 are reduced by 12.
                    String timeSet = "";
                    if (hour > 12) {
                        hour -= 12;
                        timeSet = "PM";
                    } else if (hour == 0) {
                        hour += 12;
                        timeSet = "AM";
                    } else if (hour == 12) {
                        timeSet = "PM";
                    } else {
                        timeSet = "AM";
                    }

                    String minutes = "";
                    // Pads single-digit minutes, so 14:05 is shown as "2:05 PM" and not "2:5 PM".
                    if (minute < 10) {
                        minutes = "0" + minute;
                    } else {
                        minutes = String.valueOf(minute);
                    }

                    // Append in a StringBuilder
                    String aTime = new StringBuilder().append(hour).append(':')
                            .append(minutes).append(" ").append(timeSet).toString();

                    eTxtTime.setText(aTime);
                }
            };


    /**
     * Button Reminder Date Click Event
     */
    private void setDateTimeField() {
        // The date field opens the dialog created here through onClick, so this must run before
        // the first tap on that field.
        eTxtDate.setOnClickListener(this);

        Calendar newCalendar = Calendar.getInstance();

        // New records, and edits whose date field is empty, start the picker at today. The empty
        // check also keeps edits without a stored reminder away from reminderDate, which stays
        // null for them.
        if (isNew || eTxtDate.getText().toString().length() <= 0) {
            reminderDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, monthOfYear, dayOfMonth);
                    eTxtDate.setText(dateFormatter.format(newDate.getTime()));
                }

            }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        } else {
            // Starts at the stored reminder date. Joda months run 1 to 12 while DatePickerDialog
            // months run 0 to 11, so March (3) is passed as 2.
            reminderDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, monthOfYear, dayOfMonth);
                    eTxtDate.setText(dateFormatter.format(newDate.getTime()));

                }

            }, reminderDate.getYear(), reminderDate.getMonthOfYear() - 1, reminderDate.getDayOfMonth());
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case TIME_DIALOG_ID:
                // Android calls this once per dialog ID and then reuses the dialog, so these
                // initial values apply only on the first showDialog call. The false argument
                // selects the 12-hour picker.
                if (isNew || eTxtTime.getText().toString().length() <= 0) {
                    return new TimePickerDialog(this, timePickerListener, hour, minute, false);
                } else {
                    // In edit mode with a time already shown, the picker starts at the stored
                    // reminder's hour and minute in 24-hour form.
                    hour = reminderDate.getHourOfDay();
                    minute = reminderDate.getMinuteOfHour();
                    return new TimePickerDialog(this, timePickerListener, hour, minute, false);
                }
        }
        return null;
    }

    /**
     * Customer Search Pop Up
     */
    public void showSearchDialog() {

        // Builds a fresh popup on each call. Its views, customer list and adapters are stored in
        // fields that the watcher and click listeners below read.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        // Back cannot dismiss it, so the close button is the only path that also clears
        // screenlock.
        dialog.setCancelable(false);

        LinearLayout ll_close_search = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        listContact = (ListView) dialog.findViewById(R.id.list_contacts);
        TextView tv_refresh = (TextView) dialog.findViewById(R.id.tv_refresh);
        tv_refresh.setVisibility(View.VISIBLE);
        String htmlString = "<b><u>Refresh</u></b>";
        tv_refresh.setText(Html.fromHtml(htmlString));

        listCust = new ArrayList<>();
        // Customers are read from the local database each time the popup opens; the empty list
        // created above is replaced immediately.
        listCust = db.getCustomers(this, false);

        if (list != null) {
            customerAdapter = new CustomerAdapter(this, listCust, 0);
            listContact.setAdapter(customerAdapter);
        }

        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Matching is a case-insensitive substring test on the name, or a plain substring
                // test on the mobile number. For example, "ra" matches "Ravi" and "98" matches any
                // number containing 98.
                String contactSearchStr = "" + eTxtSearch.getText().toString().trim();

                if (listCust != null && listCust.size() > 0) {

                    // Every keystroke builds a new filtered list and a new adapter, so the shown
                    // list always reflects the full text typed so far.
                    if (contactSearchStr.length() > 0) {
                        tmpListCust = new ArrayList<>();
                        Log.d("Search Text", "" + contactSearchStr);
                        for (int i = 0; i < listCust.size(); i++) {
                            if (listCust.get(i).getName().toLowerCase().contains(
                                    contactSearchStr.toLowerCase())
                                    || listCust.get(i).getMobileNo().contains(
                                    contactSearchStr)) {
                                tmpListCust.add(listCust.get(i));
                            }
                        }
                        Log.d("tmp Contact List", "" + String.valueOf(tmpListCust));
                        if (tmpListCust != null) {
                            if (tmpListCust.size() > 0) {
                                customerAdapter = new CustomerAdapter(ColdCallingActivity.this, tmpListCust, 0);
                                listContact.setAdapter(customerAdapter);
                            } else {
                                customerAdapter = new CustomerAdapter(ColdCallingActivity.this, tmpListCust, 0);
                                listContact.setAdapter(customerAdapter);
                            }
                        } else {
                            customerAdapter = new CustomerAdapter(ColdCallingActivity.this, tmpListCust, 0);
                            listContact.setAdapter(customerAdapter);
                        }
                    } else {
                        // An empty search restores the complete customer list.
                        customerAdapter = new CustomerAdapter(ColdCallingActivity.this, listCust, 0);
                        listContact.setAdapter(customerAdapter);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //Close Search Pop Up Click Event
        ll_close_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing screenlock here lets the search button open the popup again.
                dialog.dismiss();
                screenlock = false;
            }
        });
        //Customer List Refresh
        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the search box first makes its watcher show the old full list; the
                // database is then read again and a new adapter is bound.
                eTxtSearch.setText("");
                listCust = db.getCustomers(ColdCallingActivity.this, false);
                if (list != null) {
                    customerAdapter = new CustomerAdapter(ColdCallingActivity.this, listCust, 0);
                    listContact.setAdapter(customerAdapter);
                }
            }
        });
        dialog.show();
    }

    /**
     * Add & Edit Cold Calling Rest API Call
     */
    private void addEditColdCall() {
        // The progress dialog cannot be cancelled and is dismissed on every path that finishes the
        // call, whether offline store, response or failure.
        pDialog = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        pDialog.setTitle("SuperSales");
        pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();

        JSONObject joAddColdCall = new JSONObject();
        try {
            // ID and SeriesPostfix are added only for edits. A new record is sent without them and
            // gets its identity from the server.
            if (!isNew) {
                joAddColdCall.put("ID", serverID);
                joAddColdCall.put("SeriesPostfix", seriesPostfix);
            }
            joAddColdCall.put("InteractionID", interactionID);
            joAddColdCall.put("CustomerName", eTxtCustomer.getText().toString().trim());
            joAddColdCall.put("customerMobileNo", etxt_cold_customer_mobile_no.getText().toString().trim());
            joAddColdCall.put("ProductCatID", productCatId);
            joAddColdCall.put("Remarks", eTxtRemark.getText().toString().trim());
            joAddColdCall.put("Reminder", reminder);
            // ReminderTime is sent only when the reminder is on, converted from the local
            // "dd-MM-yyyy h:mm AM/PM" text to UTC.
            if (reminder == 1) {
                joAddColdCall.put("ReminderTime", UIUtils.localToUTC(
                        eTxtDate.getText().toString().trim() + " " + eTxtTime.getText().toString().trim()));
            }
            joAddColdCall.put("ActionNeeded", eTxtAction.getText().toString().trim());
            joAddColdCall.put("ActiveLead", activeLead);
            joAddColdCall.put("CompanyID", session.getCompanyID());
            joAddColdCall.put("CreatedBy", session.getUserID());
            joAddColdCall.put("SeriesPrefix", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Check For Network Connection
        if (!cd.isConnectingToInternet()) {
            // Offline, the payload is wrapped under "addcoldcalljson", saved as a local ColdCall,
            // and queued in the master table as a POST with type 106 to be sent later.
            JSONObject joColdCall = new JSONObject();
            try {
                joColdCall.put("addcoldcalljson", joAddColdCall.toString());
                ColdCall coldCallnw = new Gson().fromJson(joAddColdCall.toString(), ColdCall.class);
                // The local row ID from this insert forms the queue key, prefixed CCU for edits
                // and CCA for new records; for example, row 42 becomes "CCA42".
                int coldCallID = db.insertColdCallDetail(coldCallnw);
                if (getIntent().getStringExtra("cold_calling_edit").toString().equalsIgnoreCase("yes")) {
                    db.insertInMaster("", joColdCall.toString(), "CCU" + coldCallID, "POST", 106);
                    toast("ColdCalling has been updated successfully in offline mode");
                } else {
                    db.insertInMaster("", joColdCall.toString(), "CCA" + coldCallID, "POST", 106);
                    toast("ColdCalling has been added successfully in offline mode");
                }

                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                finish();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // The JSON is sent as a string together with the user ID and token from the session.
            // Response and failure are both handled in the callback below.
            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).addColdCall(
                    joAddColdCall.toString(),
                    session.getUserID(),
                    session.getTokenID()),

                    new Callback<ColdCallResult>() {
                        @Override
                        public void onResponse(Call<ColdCallResult> call, Response<ColdCallResult> response) {

                            if (pDialog != null && pDialog.isShowing()) {
                                pDialog.dismiss();
                            }

                            ColdCallResult result = response.body();
                            if (result != null) {
                                // Only "Success" saves the returned record, schedules reminders
                                // and closes the screen. Other statuses leave the form open so the
                                // user can retry.
                                if (result.getStatus().equalsIgnoreCase("Success")) {
                                    toast(result.getMessage());

                                    // The server's copy of the record, including the ID it
                                    // assigned, is written to the local cold-call table.
                                    if (result.getData() != null && result.getData().size() > 0) {
                                        db.insertColdCallDetail(result.getData().get(0));
                                    }

                                    // The advance settings supply the lead times for the first and
                                    // second reminders, and whether a second one is wanted.
                                    setting = session.getAdvanceSettings();
                                    if (setting != null && result.getData() != null
                                            && result.getData().size() > 0
                                            && result.getData().get(0).getReminder() == 1) {

                                        String locTime = UIUtils.utcToLocalTime(
                                                result.getData().get(0).getReminderTime());

                                        Log.e("ColdCall", "reminder Time==> " + locTime);

                                        DateTime reminderDate = UIUtils.parseLocalDate(locTime);
                                        // The first alarm is set ColdCallReminderFirst minutes
                                        // before the reminder; for example, a 15:00 reminder with
                                        // a value of 30 gives 14:30.
                                        Date xDate1 = reminderDate.minusMinutes(setting.getColdCallReminderFirst()).toDate();
                                        Log.e("ColdCall", "xDate = " + xDate1);

                                        Date localDate = new Date();
                                        // An alarm is scheduled only if its time has not already
                                        // passed; otherwise this reminder is skipped without a
                                        // message.
                                        if (localDate.before(xDate1) || localDate.equals(xDate1)) {
                                            EventReminder eventReminder = new EventReminder();
                                            // Event IDs are CRF (first) or CRS (second) plus the
                                            // server record ID, so the two reminders of one record
                                            // stay distinct.
                                            eventReminder.setEventID("CRF" + result.getData().get(0).getID());
                                            eventReminder.setEventType("ColdCalling");
                                            eventReminder.setUserID(result.getData().get(0).getCreatedBy());
                                            eventReminder.setEventMsg("Your reminder for Customer "
                                                    + result.getData().get(0).getCustomerName()
                                                    + " for ColdCall No. " + result.getData().get(0).getSeriesPrefix()
                                                    + result.getData().get(0).getSeriesPostfix()
                                                    + " is at " +
                                                    UIUtils.getFormattedTimeFromUTC(result.getData().get(0).getReminderTime(), getApplicationContext()));
                                            eventReminder.setEventDateTime(xDate1.toString());

                                            Log.e("ColdCall", "reminder Time==> " + xDate1);

                                            // The random number is stored on the reminder and used
                                            // as the PendingIntent request code, so each alarm
                                            // gets its own PendingIntent and does not replace
                                            // another reminder's.
                                            Random r = new Random();
                                            int ranDomNo = r.nextInt(Integer.MAX_VALUE);
                                            eventReminder.setAlarmID(ranDomNo);
                                            db.insertReminder(eventReminder);
                                            Calendar calendar = Calendar.getInstance();
                                            calendar.setTime(xDate1);

                                            try {
                                                Intent intent = new Intent(ColdCallingActivity.this, AlarmReceiver.class);
                                                intent.putExtra("Reminder", eventReminder);
                                                intent.setAction("salespro.reminder");

                                                // The broadcast goes to AlarmReceiver with action
                                                // "salespro.reminder", carrying the EventReminder as
                                                // the "Reminder" extra.
                                                PendingIntent pendingIntent = PendingIntent.getBroadcast(ColdCallingActivity.this,
                                                        ranDomNo, intent, PendingIntent.FLAG_IMMUTABLE);

                                                AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                                                // RTC_WAKEUP can wake the device. The alarm fires
                                                // 10000 ms (10 seconds) after the computed time, so
                                                // 14:30:00 rings at 14:30:10.
                                                alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + 10000, pendingIntent);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        // A second alarm is scheduled only when the
                                        // ColdCallReminder setting equals 2, using the
                                        // ColdCallReminderSecond lead time.
                                        if (setting.getColdCallReminder() == 2) {

                                            locTime = UIUtils.utcToLocalTime(
                                                    result.getData().get(0).getReminderTime());

                                            Log.e("ColdCall", "reminder Time==> " + locTime);

                                            reminderDate = UIUtils.parseLocalDate(locTime);
                                            // Same computation as the first alarm, with the second
                                            // lead time; a value of 10 for a 15:00 reminder gives
                                            // 14:50.
                                            Date xDate2 = reminderDate.minusMinutes(setting.getColdCallReminderSecond()).toDate();

                                            Date currentDate = new Date();
                                            if (currentDate.before(xDate2) || currentDate.equals(xDate2)) {
                                                EventReminder eventReminder = new EventReminder();
                                                eventReminder.setEventID("CRS" + result.getData().get(0).getID());
                                                eventReminder.setEventType("ColdCalling");
                                                eventReminder.setUserID(result.getData().get(0).getCreatedBy());
                                                eventReminder.setEventMsg("Your reminder for Customer "
                                                        + result.getData().get(0).getCustomerName()
                                                        + " for ColdCall No. " + result.getData().get(0).getSeriesPrefix()
                                                        + result.getData().get(0).getSeriesPostfix()
                                                        + " is at " +
                                                        UIUtils.getFormattedTimeFromUTC(result.getData().get(0).getReminderTime(), getApplicationContext()));
                                                eventReminder.setEventDateTime(xDate2.toString());

                                                Log.e("ColdCall", "reminder Time==> " + xDate2);

                                                Random r = new Random();
                                                int ranDomNo = r.nextInt(Integer.MAX_VALUE);
                                                eventReminder.setAlarmID(ranDomNo);
                                                db.insertReminder(eventReminder);
                                                Calendar calendar = Calendar.getInstance();
                                                calendar.setTime(xDate2);
                                                try {
                                                    Intent intent = new Intent(ColdCallingActivity.this, AlarmReceiver.class);
                                                    intent.putExtra("Reminder", eventReminder);
                                                    intent.setAction("salespro.reminder");

                                                    PendingIntent pendingIntent = PendingIntent.getBroadcast(ColdCallingActivity.this,
                                                            ranDomNo, intent, PendingIntent.FLAG_IMMUTABLE);
                                                    AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                                                    alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + 10000, pendingIntent);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                    finish();
                                } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    toast(result.getMessage());
                                    // An "Invalid Token" status shows the server message and then
                                    // logs the user out through the session.
                                    session.logoutUser();
                                } else {
                                    toast(result.getMessage());
                                }
                            } else {
                                // A response without a parsed body is treated the same as a
                                // network failure.
                                if (pDialog != null && pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                                longToast("Connection Timeout, Please try again");
                            }
                        }

                        @Override
                        public void onFailure(Call<ColdCallResult> call, Throwable t) {
                            if (pDialog != null && pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                            // On transport failure the form stays filled, so pressing Save again
                            // resends the same data.
                            longToast("Connection Timeout, Please try again");
                        }
                    }
            );
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks from the date and time fields both arrive here; the date dialog exists once
        // setDateTimeField has run in Init.
        if (view == eTxtDate) {
            reminderDatePickerDialog.show();
        }

        if (view == eTxtTime) {
            showDialog(TIME_DIALOG_ID);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar up button closes the screen without saving.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
