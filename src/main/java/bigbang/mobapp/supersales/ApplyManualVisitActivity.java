/*
 * Lets the user record a past customer visit by hand: pick a customer, one of its stored
 * addresses, a date and check-in and check-out times, then send it to the server and store the
 * returned visit locally. Customers come either from a local-database search dialog or from a
 * server-backed autocomplete, chosen once in init from the session flag. Every customer path ends
 * in the same address-spinner rebuild, and custID, addressID and isCustSelected carry the choice
 * to setValidation and addVisit. The time pickers write 12-hour text that validation and
 * submission later parse back together with the date text.
 */
package bigbang.mobapp.supersales;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import bigbang.mobapp.supersales.adapter.CustomAutoTextViewAdapter;
import bigbang.mobapp.supersales.adapter.CustomerAdapter;
import bigbang.mobapp.supersales.adapter.HintAdapter;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CustomerVendorMain;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.MapCustomerResponse;
import bigbang.mobapp.supersales.results.VisitData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommonsLongTask;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApplyManualVisitActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Customer picker used when online lookup is off; tapping it opens the local search dialog and
     * it then shows the chosen name.
     */
    @BindView(R.id.txt_cust_select)
    TextView txtCustomerSelect;

    /**
     * Its listener fills custID and the address list for an item chosen here, skipping the
     * position equal to the adapter's count.
     */
    @BindView(R.id.spin_select_cust)
    Spinner spinCustomer;

    @BindView(R.id.etxt_visit_date)
    EditText etxt_visit_date;
    @BindView(R.id.imgbtn_visit_date)
    ImageButton imgbtn_visit_date;

    @BindView(R.id.etxt_checkin_time)
    EditText etxt_checkin_time;
    @BindView(R.id.imgbtn_checkin_time)
    ImageButton imgbtn_checkin_time;

    @BindView(R.id.etxt_checkout_time)
    EditText etxt_checkout_time;
    @BindView(R.id.imgbtn_checkout_time)
    ImageButton imgbtn_checkout_time;

    /**
     * Address choices for the selected customer, always rebuilt with a "select address" hint row
     * appended last.
     */
    @BindView(R.id.spin_cust_address)
    Spinner spinAddress;

    /**
     * Static, so the chosen customer id is shared across instances and outlives the activity;
     * addVisit sends it as CustomerID.
     */
    public static Integer custID = 0;

    private ArrayList<CustomerVendorResult> customerList;
    private HintAdapter customerAdapter;

    private ArrayList<AddressData> addressDataList;
    private HintAdapter addressAdapter;

    /**
     * Gates submission: setValidation refuses to go on while this is false, and the online
     * autocomplete watcher also uses it to clear the field after a pick.
     */
    private boolean isCustSelected = false;
    /**
     * Last chosen address id; a value above 0 is re-selected whenever the address list is rebuilt
     * for another customer, if that id is in the new list.
     */
    private Integer addressID = 0;
    /**
     * Decides which picker is shown, which handler the autocomplete watcher triggers, and which
     * text field addVisit sends as CustomerName.
     */
    boolean isCustomerOnline = false;

    /**
     * Parsed once in init from the prefilled date and current time; onCreateDialog seeds both time
     * pickers from it.
     */
    private DateTime visitDate;

    /**
     * Hold the picker results, but after onTimeSet they hold the 12-hour display hour, not the
     * 24-hour value.
     */
    private int hourIn, minuteIn;
    private int hourOut, minuteOut;

    /**
     * Ids passed to showDialog so onCreateDialog can tell which time picker to build.
     */
    private static final int ACTION_CHECKIN_TIME_DIALOG_ID = 990;
    private static final int ACTION_CHECKOUT_TIME_DIALOG_ID = 991;

    private SimpleDateFormat dateFormatter;

    @BindView(R.id.txtCustSelectOnline)
    AutoCompleteTextView txtCustSelectOnline;

    private ArrayList<CustomerVendorResult> listCust;

    public EditText eTxtSearch;
    /**
     * Static reference to the customer search dialog built in showCustomerDialog.
     */
    public static Dialog dialog;
    public static String tmpTextCustomer;
    private CustomerAdapter customerAdapterDialog;

    @BindView(R.id.ll_customer_online)
    LinearLayout ll_customer_online;

    /**
     * Debounce in milliseconds between the third typed character and the server search.
     */
    private static final long AUTO_COMPLETE_DELAY = 300;
    private Handler handler;
    private static final int TRIGGER_AUTO_COMPLETE = 100;
    /**
     * Wires all listeners after init has chosen online or offline customer mode and prefilled the
     * date and time fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_apply_manual_visit);

        setActionBarDetail(getString(R.string.add_manual_visit));
        init();

        txtCustomerSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCustomerDialog();
            }
        });

        spinCustomer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Only real entries go on; the position equal to the adapter's count is treated as
                // the hint row.
                if (position != customerAdapter.getCount()) {
                    isCustSelected = true;
                    CustomerVendorResult result = (CustomerVendorResult) spinCustomer.getSelectedItem();
                    custID = result.getID();

                    // The address rows come from the local database for this customer, and the
                    // hint row is appended after them so it sits at the end.
                    addressDataList = new ArrayList<>();
                    addressDataList = db.getCustVenAddress(custID);
                    if (addressDataList.isEmpty()) {
                        addressID = 0;
                    }

                    Log.e("All Address", "" + addressDataList);
                    AddressData addressData = new AddressData();
                    addressData.setAddressLine1(getString(R.string.select_address));
                    addressDataList.add(addressData);

                    addressAdapter = new HintAdapter(ApplyManualVisitActivity.this, addressDataList, R.layout.custom_dropdown_text);
                    addressAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinAddress.setAdapter(addressAdapter);
                    // Re-selects an address chosen earlier for the customer if its id is in the
                    // new list; otherwise the spinner keeps the adapter's default.
                    if (addressID > 0 && addressDataList != null) {
                        for (int i = 0; i < addressDataList.size(); i++) {
                            if (Integer.parseInt("" + String.valueOf(addressID)) == Integer.parseInt("" + addressDataList.get(i).getAddressID())) {
                                spinAddress.setSelection(i);
                                break;
                            }
                        }
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        txtCustSelectOnline.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Once a customer is picked, any later edit empties the field and clears the flag,
                // so validation fails until a customer is picked again; the setText(null) call
                // re-enters here with the flag false and length 0, so it starts no search.
                if (isCustSelected) {
                    isCustSelected = false;
                    txtCustSelectOnline.setText(null);
                } else {
                    // Searches only when the text is exactly three characters long, so typing
                    // "abcd" triggers one search at "abc" and none at "abcd"; removing pending
                    // messages first keeps quick retyping to a single call.
                    if (isCustomerOnline && charSequence != null && charSequence.length() == 3) {
                        handler.removeMessages(TRIGGER_AUTO_COMPLETE);
                        handler.sendEmptyMessageDelayed(TRIGGER_AUTO_COMPLETE, AUTO_COMPLETE_DELAY);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Created after the watcher is attached, which is fine because the watcher only uses it
        // once text is typed; the delayed message lands here on the main thread and searches with
        // whatever text is present by then.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == TRIGGER_AUTO_COMPLETE) {
                    if (!TextUtils.isEmpty(txtCustSelectOnline.getText())) {
                        callCustomerAPIForFilter(txtCustSelectOnline.getText().toString());
                    }
                }
                return false;
            }
        });

        txtCustSelectOnline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Set before the address rebuild so validation accepts this customer; the customer
                // is also copied into the local database when not yet mapped, so the address
                // lookup below can find it.
                isCustSelected = true;

                CustomerVendorResult result = (CustomerVendorResult) adapterView.getItemAtPosition(i);
                custID = result.getID();
                if (!db.isCustomerMapped(custID)) {
                    db.insertCustomersDetail(result);
                }

                addressDataList = new ArrayList<>();
                addressDataList = db.getCustVenAddress(custID);
                if (addressDataList.isEmpty()) {
                    addressID = 0;
                }

                Log.e("All Address", "" + addressDataList);
                AddressData addressData = new AddressData();
                addressData.setAddressLine1(getString(R.string.select_address));
                addressDataList.add(addressData);

                addressAdapter = new HintAdapter(ApplyManualVisitActivity.this, addressDataList, R.layout.custom_dropdown_text);
                addressAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinAddress.setAdapter(addressAdapter);
                if (addressID > 0 && addressDataList != null) {
                    for (int j = 0; j < addressDataList.size(); j++) {
                        if (Integer.parseInt("" + String.valueOf(addressID)) == Integer.parseInt("" + addressDataList.get(j).getAddressID())) {
                            spinAddress.setSelection(j);
                            break;
                        }
                    }
                }
            }
        });

        spinAddress.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The hint row at the count position is ignored; a real address stores its id in
                // addressID and writes an audit line to the CSV log.
                if (position != addressAdapter.getCount()) {
                    AddressData data = (AddressData) spinAddress.getSelectedItem();
                    addressID = data.getAddressID();
                    UIUtils.appendLogCsv("Add Visit", "Address Selection", "Address ID: " + String.valueOf(addressID) + " - Address: " + data.getAddressLine1() + " - " + data.getAddressLine2(), UIUtils.getCurrentTime(), getApplicationContext());
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    /**
     * Chooses the customer picker from the session flag, where a missing session counts as
     * offline, makes the date and time fields picker-only, and prefills them with the current date
     * and time so the empty-field checks pass by default.
     */
    private void init() {

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        if (session != null) {
            if (session.getCustomerOnline() == 1) {
                isCustomerOnline = true;
                ll_customer_online.setVisibility(View.VISIBLE);
                txtCustomerSelect.setVisibility(View.GONE);
            } else {
                isCustomerOnline = false;
                txtCustomerSelect.setVisibility(View.VISIBLE);
                ll_customer_online.setVisibility(View.GONE);
            }
        }else {
            isCustomerOnline = false;
            txtCustomerSelect.setVisibility(View.VISIBLE);
            ll_customer_online.setVisibility(View.GONE);
        }

        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        // TYPE_NULL stops the soft keyboard so these fields change only through the image-button
        // pickers.
        etxt_visit_date.setInputType(InputType.TYPE_NULL);
        etxt_visit_date.requestFocus();
        imgbtn_visit_date.setOnClickListener(this);

        etxt_checkin_time.setInputType(InputType.TYPE_NULL);
        etxt_checkin_time.requestFocus();
        imgbtn_checkin_time.setOnClickListener(this);

        etxt_checkout_time.setInputType(InputType.TYPE_NULL);
        etxt_checkout_time.requestFocus();
        imgbtn_checkout_time.setOnClickListener(this);

        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        // The "hh:mm a" pattern gives 12-hour text such as "03:07 PM", the same shape the
        // time-picker listeners write.
        SimpleDateFormat dateFormatter24Hours = new SimpleDateFormat("hh:mm a", Locale.US);

        Calendar cal = Calendar.getInstance();

        String date = dateFormatter.format(cal.getTime());
        String time = dateFormatter24Hours.format(cal.getTime());

        etxt_visit_date.setText(date);
        etxt_checkin_time.setText(time);
        etxt_checkout_time.setText(time);

        // Date and time text are joined with a space, for example "05-03-2024 03:07 PM", before
        // parsing.
        visitDate = UIUtils.parseLocalDate(etxt_visit_date.getText().toString() + " " + etxt_checkin_time.getText().toString());
    }

    /**
     * Submit button: validation runs first, then the network check, and only then the request.
     */
    @OnClick(R.id.btn_submit)
    public void insertVisit() {

        if (setValidation()) {
            if (cd.isConnectingToInternet()) {
                addVisit();
            } else {
                toast("Please check your network connectivity.");
            }
        }
    }

    /**
     * Builds the JSON body from the session, custID, addressID and the displayed customer name,
     * and attaches check-in and check-out only when a visit date is present, each converted from
     * "date time" local text to UTC. On success the returned visit and its first check-in are
     * saved locally and the screen closes; an error status keeps the screen open, and an invalid
     * token logs the user out without a message.
     */
    private void addVisit() {

        try {
            showProgressbar(getString(R.string.add_planned_visit));

            // This local string hides the DateTime field; it holds the UTC-converted date that
            // goes to the call as its own argument.
            String visitDate = "";

            JSONObject jObj = new JSONObject();
            jObj.put("CompanyID", session.getCompanyID());
            jObj.put("CustomerID", custID);
            if (isCustomerOnline){
                jObj.put("CustomerName", txtCustSelectOnline.getText().toString());
            }else {
                jObj.put("CustomerName", txtCustomerSelect.getText().toString());
            }
            jObj.put("AddressMasterID", addressID);
            jObj.put("CreatedBy", session.getUserID());

            if (etxt_visit_date.getText().toString().trim().length() > 0) {
                visitDate = UIUtils.localToUTCReport(etxt_visit_date.getText().toString().trim());

                Log.i("VisitDate", visitDate);

                if (etxt_checkin_time.getText().toString().trim().length() > 0)
                    jObj.put("CheckInTime", UIUtils.localToUTC(etxt_visit_date.getText().toString().trim() + " " + etxt_checkin_time.getText().toString().trim()));
                if (etxt_checkout_time.getText().toString().trim().length() > 0)
                    jObj.put("CheckOutTime", UIUtils.localToUTC(etxt_visit_date.getText().toString().trim() + " " + etxt_checkout_time.getText().toString().trim()));
            }

            Call<VisitData> call = RetrofitClient.getSalesPro(getApplicationContext()).addManualVisit(jObj.toString(), visitDate,session.getUserID(),session.getTokenID());
            RetrofitAPICommons.enqueue(call, new Callback<VisitData>() {
                @Override
                public void onResponse(Call<VisitData> call, Response<VisitData> response) {
                    VisitData result = response.body();
                    // A null body, such as from a non-success HTTP reply, gets the same timeout
                    // message as a network failure.
                    if (result != null) {

                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            // The local visit id returned by the insert links the first check-in
                            // row to this visit before that row is stored.
                            int visitID = db.insertVisit(result.getData());
                            if (result.getData().getCheckInList() != null && result.getData().getCheckInList().size() > 0) {
                                result.getData().getCheckInList().get(0).setLocalVisitID(visitID);
                                db.insertCheckIN(result.getData().getCheckInList().get(0), 1);
                            }

                            toast(result.getMessage());
                            dismiss();
                            finish();

                        } else if (result.getStatus().equalsIgnoreCase("Error")) {
                            toast(result.getMessage());
                            dismiss();

                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            dismiss();
                            session.logoutUser();
                        }
                    } else {
                            toast(getString(R.string.connection_timeout));
                            dismiss();
                        }
                }

                @Override
                public void onFailure(Call<VisitData> call, Throwable t) {
                    toast(getString(R.string.connection_timeout));
                    dismiss();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Checks run in order and stop at the first failure: customer chosen, three non-empty fields,
     * neither time rejected by compareDateTime, check-in before check-out by compareTime, and the
     * UTC gap between them not below the configured minimum from setting.
     */
    private boolean setValidation() {

        if (!isCustSelected) {
            toast(getString(R.string.plz_select_the_customer));
            return false;
        } else if (etxt_visit_date.getText().toString().trim().length() == 0) {
            etxt_visit_date.setError(getString(R.string.enter_visit_date));
            return false;
        } else if (etxt_checkin_time.getText().toString().trim().length() == 0) {
            etxt_checkin_time.setError(getString(R.string.enter_checkin_time));
            return false;
        } else if (etxt_checkout_time.getText().toString().trim().length() == 0) {
            etxt_checkout_time.setError(getString(R.string.enter_checkout_time));
            return false;
        } else if (UIUtils.compareDateTime(etxt_visit_date.getText().toString().trim() + " " + etxt_checkin_time.getText().toString().trim())) {
            toast(getString(R.string.you_cannt_add_future_checkin));
            return false;
        } else if (UIUtils.compareDateTime(etxt_visit_date.getText().toString().trim() + " " + etxt_checkout_time.getText().toString().trim())) {
            toast(getString(R.string.you_cannt_add_future_checkout));
            return false;
        } else if (!UIUtils.compareTime(etxt_checkin_time.getText().toString().trim(), etxt_checkout_time.getText().toString().trim())) {
            toast(getString(R.string.make_sure_checkin_time_is_before_checkout));
            return false;
        } else if (UIUtils.getCheckInCheckOutDifference(UIUtils.localToUTC(etxt_visit_date.getText().toString().trim() + " " + etxt_checkin_time.getText().toString().trim()), UIUtils.localToUTC(etxt_visit_date.getText().toString().trim() + " " + etxt_checkout_time.getText().toString().trim())) < setting.getVisitCheckInCheckoutDiff()) {
            toast(getString(R.string.you_cannt_checkout_before_minimum_configured_time));
            return false;
        }

        return true;
    }

    /**
     * Builds a non-cancelable dialog listing customers from the local database, filtered live by
     * the search box, with a refresh link that clears the search and reloads the list; it is
     * closed only through the close button.
     */
    public void showCustomerDialog() {

        dialog = new Dialog(ApplyManualVisitActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);

        LinearLayout ll_close_search = dialog.findViewById(R.id.ll_close_search);
        eTxtSearch = dialog.findViewById(R.id.etxt_searchbar);
        ListView list_contacts = dialog.findViewById(R.id.list_contacts);
        TextView tvRefresh = dialog.findViewById(R.id.tv_refresh);
        tvRefresh.setVisibility(View.VISIBLE);
        tvRefresh.setText(Html.fromHtml("<b><u>" + getString(R.string.refresh) + "</u></b>"));

        listCust = db.getCustomers(ApplyManualVisitActivity.this, false);
        if (listCust != null) {
            customerAdapterDialog = new CustomerAdapter(ApplyManualVisitActivity.this, listCust, 22, this);
            list_contacts.setAdapter(customerAdapterDialog);
        }

        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Matching is a case-insensitive substring test on the name or a plain substring
                // test on the mobile number, so "ram" matches "Ramesh" and "98" matches any number
                // containing 98.
                tmpTextCustomer = "" + eTxtSearch.getText().toString().trim();

                ArrayList<CustomerVendorResult> tmpList = new ArrayList<>();

                // With no stored customers nothing is refiltered; an empty search restores the
                // full list, and no match shows an empty list.
                if (listCust != null && listCust.size() > 0) {
                    if (tmpTextCustomer.length() > 0) {
                        for (int i = 0; i < listCust.size(); i++) {
                            if (listCust.get(i).getName()
                                    .toLowerCase()
                                    .contains(
                                            tmpTextCustomer.toLowerCase()) || listCust.get(i).getMobileNo().contains(tmpTextCustomer)) {
                                tmpList.add(listCust.get(i));
                            }
                        }

                        Log.d("tmp Contact List", "" + tmpList);

                        if (tmpList.size() > 0) {
                            customerAdapterDialog = new CustomerAdapter(ApplyManualVisitActivity.this, tmpList, 22, ApplyManualVisitActivity.this);
                            list_contacts.setAdapter(customerAdapterDialog);

                        } else {
                            customerAdapterDialog = new CustomerAdapter(ApplyManualVisitActivity.this, tmpList, 22, ApplyManualVisitActivity.this);
                            list_contacts.setAdapter(customerAdapterDialog);
                        }
                    } else {
                        customerAdapterDialog = new CustomerAdapter(ApplyManualVisitActivity.this, listCust, 22, ApplyManualVisitActivity.this);
                        list_contacts.setAdapter(customerAdapterDialog);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        ll_close_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eTxtSearch.setText("");
                listCust = db.getCustomers(ApplyManualVisitActivity.this, false);
                if (listCust != null) {
                    customerAdapterDialog = new CustomerAdapter(ApplyManualVisitActivity.this, listCust, 22, ApplyManualVisitActivity.this);
                    list_contacts.setAdapter(customerAdapterDialog);
                }
            }
        });

        dialog.show();
    }

    /**
     * Applies a customer id passed back from the dialog list: shows its name, marks the selection,
     * logs it and rebuilds the address spinner as the other pickers do.
     */
    public void setCustomerFromAdapter(int custId) {
        txtCustomerSelect.setText(db.getCustomerName(custId));
        isCustSelected = true;
        custID = custId;

        UIUtils.appendLogCsv("Add Visit", "Customer Selection", "Customer ID & Name = " + custID + " & " + db.getCustomerName(custId), UIUtils.getCurrentTime(), getApplicationContext());

        addressDataList = new ArrayList<>();
        addressDataList = db.getCustVenAddress(custID);
        if (addressDataList.isEmpty()) {
            addressID = 0;
        }

        Log.e("All Address", "" + addressDataList);
        AddressData addressData = new AddressData();
        addressData.setAddressLine1(getString(R.string.select_address));
        addressDataList.add(addressData);

        addressAdapter = new HintAdapter(ApplyManualVisitActivity.this, addressDataList, R.layout.custom_dropdown_text);
        addressAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinAddress.setAdapter(addressAdapter);
        if (addressID > 0 && addressDataList != null) {
            for (int i = 0; i < addressDataList.size(); i++) {
                if (Integer.parseInt("" + String.valueOf(addressID)) == Integer.parseInt("" + addressDataList.get(i).getAddressID())) {
                    spinAddress.setSelection(i);
                    break;
                }
            }
        }
    }

    /**
     * Only writes the new date text; visitDate keeps its init value, and the log line relies on it
     * being non-null.
     */
    private DatePickerDialog.OnDateSetListener myfromDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month,
                              int dayOfMonth) {
            Calendar newDate = Calendar.getInstance();
            newDate.set(year, month, dayOfMonth);
            Log.i("NextAction", "inside" + visitDate.toString());

            etxt_visit_date.setText(dateFormatter.format(newDate.getTime()));
        }
    };

    @Override
    public void onClick(View view) {
        if (view == imgbtn_visit_date) {
            Calendar newCalendar = Calendar.getInstance();
            DatePickerDialog fromDatePickerDialog = new DatePickerDialog(ApplyManualVisitActivity.this,
                    AlertDialog.THEME_HOLO_LIGHT, myfromDateListener, newCalendar.get(Calendar.YEAR),
                    newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

            // Capping the picker at now stops future dates from being picked.
            fromDatePickerDialog.getDatePicker().setMaxDate(new Date().getTime());

            fromDatePickerDialog.show();
        }

        // showDialog creates each time dialog through onCreateDialog on first use and reuses it
        // afterwards.
        if (view == imgbtn_checkin_time) {
            showDialog(ACTION_CHECKIN_TIME_DIALOG_ID);
        }

        if (view == imgbtn_checkout_time) {
            showDialog(ACTION_CHECKOUT_TIME_DIALOG_ID);
        }
    }

    private TimePickerDialog.OnTimeSetListener actionCheckINTimePickerListener = new TimePickerDialog.OnTimeSetListener() {
        // Converts the picker's 24-hour value to the 12-hour text the formatter and validation
        // expect: 13:05 gives "1:05 PM", 0:30 gives "12:30 AM", 12:00 gives "12:00 PM" and 9:07
        // gives "9:07 AM"; minutes below 10 get a leading zero.
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            hourIn = hourOfDay;
            minuteIn = minute;

            String timeSet = "";
            if (hourIn > 12) {
                hourIn -= 12;
                timeSet = "PM";
            } else if (hourIn == 0) {
                hourIn += 12;
                timeSet = "AM";
            } else if (hourIn == 12) {
                timeSet = "PM";
            } else {
                timeSet = "AM";
            }

            String minutes = "";
            if (minuteIn < 10) {
                minutes = "0" + minuteIn;
            } else {
                minutes = String.valueOf(minuteIn);
            }

            String aTime = new StringBuilder().append(hourIn).append(':')
                    .append(minutes).append(" ").append(timeSet).toString();

            etxt_checkin_time.setText(aTime);
        }
    };

    private TimePickerDialog.OnTimeSetListener actionCheckOutTimePickerListener = new TimePickerDialog.OnTimeSetListener() {
        // Same 24-hour to 12-hour conversion as the check-in listener, writing to the check-out
        // field.
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            hourOut = hourOfDay;
            minuteOut = minute;

            String timeSet = "";
            if (hourOut > 12) {
                hourOut -= 12;
                timeSet = "PM";
            } else if (hourOut == 0) {
                hourOut += 12;
                timeSet = "AM";
            } else if (hourOut == 12) {
                timeSet = "PM";
            } else {
                timeSet = "AM";
            }

            String minutes = "";
            if (minuteOut < 10) {
                minutes = "0" + minuteOut;
            } else {
                minutes = String.valueOf(minuteOut);
            }

            String aTime = new StringBuilder().append(hourOut).append(':')
                    .append(minutes).append(" ").append(timeSet).toString();

            etxt_checkout_time.setText(aTime);
        }
    };

    /**
     * Seeds each picker from visitDate, the time taken in init, whenever the check-in field has
     * text; the check-out case tests the check-in field too, so both pickers open at that same
     * time. Any other id returns no dialog.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case ACTION_CHECKIN_TIME_DIALOG_ID:

                if (etxt_checkin_time.getText().toString().length() > 0) {
                    hourIn = visitDate.getHourOfDay();
                    minuteIn = visitDate.getMinuteOfHour();
                }

                return new TimePickerDialog(this, actionCheckINTimePickerListener, hourIn, minuteIn, false);
            case ACTION_CHECKOUT_TIME_DIALOG_ID:

                if (etxt_checkin_time.getText().toString().length() > 0) {
                    hourOut = visitDate.getHourOfDay();
                    minuteOut = visitDate.getMinuteOfHour();
                }

                return new TimePickerDialog(this, actionCheckOutTimePickerListener, hourOut, minuteOut, false);
        }
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    /**
     * Up navigation closes the screen; the home item opens HomeActivity with a "goto" extra chosen
     * by role id, and other role ids only consume the click.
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

    /**
     * Asks the server for customers matching the typed text and, when any are returned, installs
     * them as the autocomplete adapter with threshold 1 so the list shows at once. An invalid
     * token logs the user out without dismissing the progress bar; other statuses show the server
     * message, and a failure only closes the progress bar.
     */
    private void callCustomerAPIForFilter(String searchText) {
        showProgressbar("");
        String compID = session.getCompanyID() + "";
        Call<MapCustomerResponse> call = RetrofitClient.getCommonServiceLongTask(getApplicationContext()).getTaggedCustomersDetailsForApp(compID, "1", "SalesPro", searchText, session.getUserID(), session.getTokenID());
        RetrofitAPICommonsLongTask.enqueue(call, new Callback<MapCustomerResponse>() {
            @Override
            public void onResponse(Call<MapCustomerResponse> call, Response<MapCustomerResponse> response) {

                MapCustomerResponse result = response.body();

                if (result != null) {
                    CustomerVendorMain mainResponse = result.getMap();
                    if (mainResponse.getStatus().equalsIgnoreCase("Success")) {
                        if (mainResponse.getData() != null && mainResponse.getData().size() > 0) {
                            ArrayList<CustomerVendorResult> customerVendorList = new ArrayList<>();
                            customerVendorList = mainResponse.getData();
                            CustomAutoTextViewAdapter customAutoTextViewAdapter = new CustomAutoTextViewAdapter(ApplyManualVisitActivity.this, R.layout.view_custom_autotextview, customerVendorList);
                            txtCustSelectOnline.setThreshold(1);
                            txtCustSelectOnline.setAdapter(customAutoTextViewAdapter);
                        }
                        dismiss();
                    } else if (mainResponse.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    } else {
                        Log.d("Message", mainResponse.getMessage());
                        toast(mainResponse.getMessage());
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
