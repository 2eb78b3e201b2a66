/*
 * Shows a customer's history report for a date range, fetched from the server and laid out as
 * tabs. When the intent carries a positive CustomerID, showDialogWithoutCustomer asks only for
 * dates. Otherwise showDialog asks for a customer from a spinner. That spinner is filled lazily by
 * getCustomers, which appends a hint entry and calls showDialog again. Confirming either dialog
 * checks the range and calls callGetCustomerHistory, which posts the query through Retrofit; a
 * successful response is stored and setTabs builds the ViewPager. The tags on tvFrom and tvTo
 * carry the chosen dates into both the request and the tab adapter, and visitValue links the
 * request to the tab set.
 */
package bigbang.mobapp.supersales;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import bigbang.mobapp.supersales.adapter.CustomerAdapter;
import bigbang.mobapp.supersales.adapter.CustomerTabAdapter;
import bigbang.mobapp.supersales.adapter.HintAdapter;
import bigbang.mobapp.supersales.results.CustomerHistory;
import bigbang.mobapp.supersales.results.CustomerHistoryMain;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.TabList;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomerHistoryActivity extends BaseActivity {

    @BindView(R.id.pager_home) ViewPager viewPager;
    @BindView(R.id.tabs_container) TabLayout tabLayout;
    private CustomerTabAdapter customerTabAdapter;
    /**
     * The label text is a localized prefix plus the date, while the tag holds only the dd-MM-yyyy
     * string; parsing, the request and the tab adapter all read the tag.
     */
    TextView tvFrom, tvTo;
    /**
     * Holds the most recent search dialog; onDestroy dismisses it if showing and then clears the
     * field.
     */
    public static Dialog dialog;
    /**
     * The customer/date dialog, rebuilt from scratch each time showDialog or
     * showDialogWithoutCustomer builds one.
     */
    private Dialog mainDialog;
    private Spinner spinCustomer;

    private SimpleDateFormat dateFormatter;
    /**
     * Spinner data: customers from the local database plus one trailing hint entry added by
     * getCustomers; null until the first load, which is what makes showDialog fetch.
     */
    private ArrayList<CustomerVendorResult> customerList;
    public CustomerHistory customerHistory;

    private EditText eTxtSearch;
    /**
     * Unfiltered list for the search dialog, reloaded from the database on open and on refresh;
     * unlike customerList it has no hint entry.
     */
    private ArrayList<CustomerVendorResult> listCust;
    private String tmpTextCustomer;
    private CustomerAdapter customerAdapter;

    /**
     * customerID comes from the intent or from setSelectedCustomer; visitValue is 0 or 1, set per
     * request and read by setTabs to decide whether a visit tab exists.
     */
    private int customerID = 0, visitValue = 0;

    private ArrayList<TabList> visibleTabs = new ArrayList<>();

    /**
     * Index of the last selected page, kept across setTabs runs so a new report reopens on the
     * same tab index.
     */
    private int curPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_history);
        setActionBarDetail(getString(R.string.title_activity_customer_history));

        // Every tag and label date goes through this one pattern, so the values written by the
        // pickers always parse back in the OK handlers.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        // Without extras customerID stays 0, which chooses the spinner dialog below.
        if (getIntent().getExtras() != null) customerID = getIntent().getExtras().getInt("CustomerID");
        if (customerID > 0) {
            // Title becomes the customer name looked up in the local database.
            setActionBarDetail("" + db.getCustomerName(customerID));
            showDialogWithoutCustomer();
        } else {
            showDialog();
        }
    }

    @Override
    protected void onDestroy() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_customer_history, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.action_cc) {
            // Reopens the customer picker, even when the screen was opened for a fixed customer.
            showDialog();
            return true;
        } else if (id == R.id.action_home) {
            // Home routing depends on role: 9 goes to report, 5 to 7 to dashboard, 8 to salesplan;
            // any other role gets no navigation but the event is still consumed.
            if (session.getRoleID() == 9) {
                startActivity("goto","report", HomeActivity.class);
            } else if ((session.getRoleID() == 5) || (session.getRoleID() == 6) || (session.getRoleID() == 7)) {
                startActivity("goto","dashboard", HomeActivity.class);
            } else if ((session.getRoleID() == 8)) {
                startActivity("goto","salesplan", HomeActivity.class);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void showDialog() {
        // On the first call customerList is null, so control goes to getCustomers, which reenters
        // here once the list is filled; if the database has no customers, no dialog appears.
        if (customerList != null && customerList.size() > 0) {
            mainDialog = new Dialog(this);
            mainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mainDialog.setContentView(R.layout.dialog_customer_history);
            mainDialog.setCancelable(false);

            spinCustomer = mainDialog.findViewById(R.id.sp_customer);
            TextView tvCustName = mainDialog.findViewById(R.id.tv_cust_name);
            tvFrom = mainDialog.findViewById(R.id.tv_start_date);
            tvTo = mainDialog.findViewById(R.id.tv_end_date);

            ImageButton ibSearch = mainDialog.findViewById(R.id.ib_search);

            // The name label is only for the fixed-customer variant; here the spinner chooses.
            tvCustName.setVisibility(View.GONE);

            HintAdapter<CustomerVendorResult> dataAdapter = new HintAdapter<CustomerVendorResult>(this, customerList, R.layout.custom_dropdown_text);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinCustomer.setAdapter(dataAdapter);
            // Starts on the hint entry so no real customer is preselected; the OK handler rejects
            // that position.
            spinCustomer.setSelection(dataAdapter.getCount());

            // Default range ends today; the start date is three months back.
            final Calendar toCalendar = Calendar.getInstance();
            tvTo.setText(getString(R.string.end_date) + " : " + dateFormatter.format(toCalendar.getTime()));
            tvTo.setTag(dateFormatter.format(toCalendar.getTime()));
            final Calendar fromCalendar = Calendar.getInstance();
            // Month arithmetic relies on lenient Calendar: in February (index 1) the month becomes
            // -2, which rolls back to November of the previous year; a day of 31 in a target month
            // of 30 days rolls to the 1st of the next month.
            fromCalendar.set(Calendar.MONTH, fromCalendar.get(Calendar.MONTH) - 3);
            tvFrom.setText(getString(R.string.start_date) + " : " + dateFormatter.format(fromCalendar.getTime()));
            tvFrom.setTag(dateFormatter.format(fromCalendar.getTime()));

            // Picking a date updates only the label and tag; the request is not sent until OK.
            final DatePickerDialog fromDatePickerDialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            Calendar newDate = Calendar.getInstance();
                            // set keeps the current time of day, but only the date part is
                            // formatted, so that has no effect on the tag.
                            newDate.set(year, monthOfYear, dayOfMonth);
                            tvFrom.setText(getString(R.string.start_date) + " : " + dateFormatter.format(newDate.getTime()));
                            tvFrom.setTag(dateFormatter.format(newDate.getTime()));
                        }
                    }, fromCalendar.get(Calendar.YEAR), fromCalendar.get(Calendar.MONTH), fromCalendar.get(Calendar.DAY_OF_MONTH));
            // Future dates cannot be chosen for either end of the range.
            fromDatePickerDialog.getDatePicker().setMaxDate(new Date().getTime());

            final DatePickerDialog toDatePickerDialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            Calendar newDate = Calendar.getInstance();
                            newDate.set(year, monthOfYear, dayOfMonth);
                            tvTo.setText(getString(R.string.end_date) + " : " + dateFormatter.format(newDate.getTime()));
                            tvTo.setTag(dateFormatter.format(newDate.getTime()));
                        }
                    }, toCalendar.get(Calendar.YEAR), toCalendar.get(Calendar.MONTH), toCalendar.get(Calendar.DAY_OF_MONTH));
            toDatePickerDialog.getDatePicker().setMaxDate(new Date().getTime());

            // Recolors the spinner's displayed item view each time a selection is made.
            spinCustomer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    ((TextView) parentView.getChildAt(0)).setTextColor(getResources().getColor(R.color.txt_black_color));
                }

                public void onNothingSelected(AdapterView<?> parentView) { }
            });

            // The search dialog offers a filterable list as another way to choose the customer.
            ibSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSearchDialog();
                }
            });

            tvFrom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fromDatePickerDialog.show();
                }
            });
            tvTo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toDatePickerDialog.show();
                }
            });

            mainDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainDialog.dismiss();
                }
            });
            mainDialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The hint entry sits at the position equal to the adapter count
                    if (spinCustomer.getCount() == spinCustomer.getSelectedItemPosition()) {
                        toast(getString(R.string.select_customer));
                        return;
                    }

                    // Dates are parsed from the tags, not the labels, because the labels carry
                    // prefix text.
                    try {
                        Date startDate = dateFormatter.parse(tvFrom.getTag() + "");
                        Date endDate = dateFormatter.parse(tvTo.getTag() + "");

                        // A start equal to the end passes; only an end before the start is
                        // rejected.
                        boolean valid = !endDate.before(startDate);

                        if (!valid) {
                            toast(R.string.select_valid_date);
                            return;
                        }
                    } catch (Exception exp) {
                        exp.printStackTrace();
                        toast(R.string.select_valid_date);
                        return;
                    }

                    // Because the hint position was rejected above, this is a real customer entry.
                    CustomerVendorResult customer = (CustomerVendorResult) spinCustomer.getSelectedItem();
                    // The title is updated right away, before the response arrives.
                    callGetCustomerHistory(customer.getID(), tvFrom.getTag() + "", tvTo.getTag() + "");
                    setActionBarDetail("" + db.getCustomerName(customer.getID()));

                    mainDialog.dismiss();
                }
            });

            mainDialog.show();
        } else {
            getCustomers();
        }
    }

    private void callGetCustomerHistory(int customerID, String fromDate, String toDate) {
        try {
            // When offline, the alert's OK button closes the whole activity rather than returning
            // to the dialog.
            if (cd.isConnectingToInternet()){

                // Stays 0 for null settings or any VisitModule other than 1; only module 1 turns
                // on the visit tab.
                visitValue = 0;
                setting = session.getAdvanceSettings();
                if (setting != null && setting.getVisitModule() == 0) {
                    visitValue = 0;
                } else if (setting != null && setting.getVisitModule() == 1) {
                    visitValue = 1;
                }

                // Identity fields and the date range travel as two separate JSON strings. The
                // dates are converted from the local dd-MM-yyyy tags to UTC, and the end date uses
                // its own helper.
                JSONObject jsonCustomer = new JSONObject();
                JSONObject jsonDates = new JSONObject();
                jsonCustomer.put("CompanyID", session.getCompanyID());
                jsonCustomer.put("CreatedBy", session.getUserID());
                jsonCustomer.put("CustomerID", customerID);
                jsonDates.put("StartDate", UIUtils.localToUTCWithGMT(getApplicationContext(), fromDate));
                jsonDates.put("EndDate", UIUtils.localToUTCWithGMTEndDate(getApplicationContext(), toDate));

                // Every callback path below calls dismiss() to close this progress indicator.
                showProgressbar(getString(R.string.getting_customer_history));
                Call<CustomerHistoryMain> call = RetrofitClient.getSalesPro(getApplicationContext()).getCustomerHistoryReport(jsonCustomer.toString(), jsonDates.toString(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<CustomerHistoryMain>() {
                    @Override
                    public void onResponse(Call<CustomerHistoryMain> call, Response<CustomerHistoryMain> response) {
                        // A non-2xx or empty response leaves the body null; the progress
                        // indicator is then dismissed and nothing else is done.
                        CustomerHistoryMain cusHistory = response.body();
                        if (cusHistory == null) {
                            dismiss();
                            return;
                        }
                        // The server message is shown whatever the status; the status check is
                        // case-insensitive.
                        toast(cusHistory.getMessage());
                        if (cusHistory.getStatus().equalsIgnoreCase("Success")) {
                            // Tabs are rebuilt only on success, so they always reflect the latest
                            // successful query.
                            customerHistory = cusHistory.getData();
                            setTabs();
                        } else if (cusHistory.getStatus().equalsIgnoreCase("Invalid Token")) {
                            // An expired token ends the session instead of showing data.
                            session.logoutUser();
                        }
                        dismiss();
                    }

                    @Override
                    public void onFailure(Call<CustomerHistoryMain> call, Throwable t) {
                        t.printStackTrace();
                        dismiss();
                        longToast(getString(R.string.connection_timeout));
                    }
                });
            } else {
                new AlertDialog.Builder(CustomerHistoryActivity.this)
                        .setTitle(getString(R.string.no_internet_title))
                        .setMessage(getString(R.string.no_internet))
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .show();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    public void getCustomers() {
        customerList = new ArrayList<>();
        customerList = db.getCustomers(CustomerHistoryActivity.this, false);
        try {
            if (customerList != null && customerList.size() > 0) {
                // The hint entry is a bare result with only a name, appended last so its position
                // equals the adapter count used in the OK check.
                CustomerVendorResult temp = new CustomerVendorResult();
                temp.setName(getString(R.string.select_customer));
                customerList.add(temp);
                // Reenters showDialog, which now takes its main branch because the list is
                // non-empty.
                showDialog();
            }
        } catch (Exception exp) {
            Log.e("CustomersAct", "exp==" + exp);
        }
    }

    public void showSearchDialog() {
        // A new dialog is created on each call and replaces the one stored in the static field.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);

        LinearLayout llCross = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        ListView listContactSearch = (ListView) dialog.findViewById(R.id.list_contacts);
        TextView tvRefresh = (TextView) dialog.findViewById(R.id.tv_refresh);

        tvRefresh.setVisibility(View.VISIBLE);
        tvRefresh.setText(Html.fromHtml("<b><u>" + getString(R.string.refresh) + "</u></b>"));

        // Loaded separately from customerList, so search results never include the hint entry.
        listCust = db.getCustomers(CustomerHistoryActivity.this, false);
        if (listCust != null) {
            customerAdapter = new CustomerAdapter(this, listCust, 11, CustomerHistoryActivity.this);
            listContactSearch.setAdapter(customerAdapter);
        }

        eTxtSearch.addTextChangedListener(new TextWatcher() {
            // Filtering happens on every keystroke over the full list: a case-insensitive name
            // match or a case-sensitive substring of the mobile number. For example, "ram" matches
            // a name containing "Ram", and "98" matches any mobile number containing 98.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tmpTextCustomer = eTxtSearch.getText().toString().trim() + "";

                ArrayList<CustomerVendorResult> tmpListOfCustomers = new ArrayList<>();

                // With a null or empty source list, typing leaves the current adapter untouched.
                if (listCust != null && listCust.size() > 0) {
                    if (tmpTextCustomer.length() > 0) {
                        for (int i = 0; i < listCust.size(); i++) {
                            if (listCust.get(i).getName().toLowerCase().contains(tmpTextCustomer.toLowerCase()) ||
                                    listCust.get(i).getMobileNo().contains(tmpTextCustomer)) {
                                tmpListOfCustomers.add(listCust.get(i));
                            }
                        }

                        Log.d("tmp Contact List", tmpListOfCustomers + "");

                        if (tmpListOfCustomers.size() > 0) {
                            customerAdapter = new CustomerAdapter(CustomerHistoryActivity.this, tmpListOfCustomers, 11, CustomerHistoryActivity.this);
                            listContactSearch.setAdapter(customerAdapter);
                        } else {
                            customerAdapter = new CustomerAdapter(CustomerHistoryActivity.this, tmpListOfCustomers, 11, CustomerHistoryActivity.this);
                            listContactSearch.setAdapter(customerAdapter);
                        }
                    } else {
                        customerAdapter = new CustomerAdapter(CustomerHistoryActivity.this, listCust, 11, CustomerHistoryActivity.this);
                        listContactSearch.setAdapter(customerAdapter);
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        llCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires the watcher, which restores the old list; the fresh
                // database load below then replaces it.
                eTxtSearch.setText("");
                listCust = db.getCustomers(CustomerHistoryActivity.this, false);
                if (listCust != null) {
                    customerAdapter = new CustomerAdapter(CustomerHistoryActivity.this, listCust, 11, CustomerHistoryActivity.this);
                    listContactSearch.setAdapter(customerAdapter);
                }
            }
        });

        dialog.show();
    }

    /**
     * Stores the ID even if it is not in customerList; the spinner moves only when a match is
     * found and the main dialog is showing.
     */
    public void setSelectedCustomer(int customerID) {
        this.customerID = customerID;

        if (customerList != null && customerList.size() > 0) {
            for (int i = 0; i < customerList.size(); i++) {
                if (this.customerID == customerList.get(i).getID()) {
                    if (mainDialog.isShowing()) spinCustomer.setSelection(i);
                    // Stops at the first match, so a duplicate ID selects its earliest entry.
                    break;
                }
            }
        }
    }

    /**
     * Variant for a preset customer: the spinner and search are hidden and the name is shown
     * instead, while the date handling is the same as in showDialog.
     */
    private void showDialogWithoutCustomer() {
        if (customerID > 0) {
            mainDialog = new Dialog(this);
            mainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mainDialog.setContentView(R.layout.dialog_customer_history);
            mainDialog.setCancelable(false);

            spinCustomer = mainDialog.findViewById(R.id.sp_customer);
            TextView tvCustName = mainDialog.findViewById(R.id.tv_cust_name);
            tvFrom = mainDialog.findViewById(R.id.tv_start_date);
            tvTo = mainDialog.findViewById(R.id.tv_end_date);

            ImageButton ibSearch = mainDialog.findViewById(R.id.ib_search);

            spinCustomer.setVisibility(View.GONE);
            ibSearch.setVisibility(View.GONE);

            tvCustName.setVisibility(View.VISIBLE);
            tvCustName.setText("" + Html.fromHtml("<b>" + db.getCustomerName(customerID) + "</b>"));

            final Calendar toCalendar = Calendar.getInstance();
            tvTo.setText(getString(R.string.end_date) + " : " + dateFormatter.format(toCalendar.getTime()));
            tvTo.setTag(dateFormatter.format(toCalendar.getTime()));
            final Calendar fromCalendar = Calendar.getInstance();
            fromCalendar.set(Calendar.MONTH, fromCalendar.get(Calendar.MONTH) - 3);
            tvFrom.setText(getString(R.string.start_date) + " : " + dateFormatter.format(fromCalendar.getTime()));
            tvFrom.setTag(dateFormatter.format(fromCalendar.getTime()));

            final DatePickerDialog fromDatePickerDialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            Calendar newDate = Calendar.getInstance();
                            newDate.set(year, monthOfYear, dayOfMonth);
                            tvFrom.setText(getString(R.string.start_date) + " : " + dateFormatter.format(newDate.getTime()));
                            tvFrom.setTag(dateFormatter.format(newDate.getTime()));
                        }
                    }, fromCalendar.get(Calendar.YEAR), fromCalendar.get(Calendar.MONTH), fromCalendar.get(Calendar.DAY_OF_MONTH));
            fromDatePickerDialog.getDatePicker().setMaxDate(new Date().getTime());

            final DatePickerDialog toDatePickerDialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            Calendar newDate = Calendar.getInstance();
                            newDate.set(year, monthOfYear, dayOfMonth);
                            tvTo.setText(getString(R.string.end_date) + " : " + dateFormatter.format(newDate.getTime()));
                            tvTo.setTag(dateFormatter.format(newDate.getTime()));
                        }
                    }, toCalendar.get(Calendar.YEAR), toCalendar.get(Calendar.MONTH), toCalendar.get(Calendar.DAY_OF_MONTH));
            toDatePickerDialog.getDatePicker().setMaxDate(new Date().getTime());

            tvFrom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fromDatePickerDialog.show();
                }
            });
            tvTo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toDatePickerDialog.show();
                }
            });

            mainDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainDialog.dismiss();
                }
            });
            mainDialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // customerID is positive on entry here, but setSelectedCustomer can reset it,
                    // so zero is still rejected.
                    if (customerID == 0) {
                        toast(getString(R.string.select_customer));
                        return;
                    }

                    try {
                        Date startDate = dateFormatter.parse(tvFrom.getTag() + "");
                        Date endDate = dateFormatter.parse(tvTo.getTag() + "");

                        boolean valid = !endDate.before(startDate);
                        if (!valid) {
                            toast(getString(R.string.select_valid_date));
                            return;
                        }
                    } catch (Exception exp) {
                        exp.printStackTrace();
                        toast(getString(R.string.select_valid_date));
                        return;
                    }

                    // The title is not changed here because onCreate already set it to this
                    // customer.
                    callGetCustomerHistory(customerID, tvFrom.getTag() + "", tvTo.getTag() + "");
                    mainDialog.dismiss();
                }
            });

            mainDialog.show();
        }
    }

    private void setTabs() {
        // The tab list is cleared and rebuilt on every successful response, so visibility follows
        // the current visitValue.
        if (visibleTabs != null && visibleTabs.size() > 0) visibleTabs.clear();

        // Summary is always first with ID 0, and the visit tab (ID 1) is added only when
        // visitValue is nonzero. With visitValue 0 the IDs are 0, 2, 3, 4, 5, so past index 0 a
        // tab's index no longer equals its ID.
        TabList tabList = new TabList();
        tabList.setID(0);
        tabList.setMenuLocalText(getString(R.string.summary));
        visibleTabs.add(tabList);

        if (visitValue != 0) {
            tabList = new TabList();
            tabList.setID(1);
            tabList.setMenuLocalText(getString(R.string.visit));
            visibleTabs.add(tabList);
        }

        tabList = new TabList();
        tabList.setID(2);
        tabList.setMenuLocalText(getString(R.string.sales_order));
        visibleTabs.add(tabList);

        tabList = new TabList();
        tabList.setID(3);
        tabList.setMenuLocalText(getString(R.string.lead));
        visibleTabs.add(tabList);

        tabList = new TabList();
        tabList.setID(4);
        tabList.setMenuLocalText(getString(R.string.proposal));
        visibleTabs.add(tabList);

        tabList = new TabList();
        tabList.setID(5);
        tabList.setMenuLocalText(getString(R.string.invoices));
        visibleTabs.add(tabList);

        // The TabLayout's first child is the strip that holds the tabs; 1px dividers are drawn
        // between them with 10px padding.
        View root = tabLayout.getChildAt(0);
        if (root instanceof LinearLayout) {
            ((LinearLayout) root).setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getResources().getColor(R.color.divider));
            drawable.setSize(1, 1);
            ((LinearLayout) root).setDividerPadding(10);
            ((LinearLayout) root).setDividerDrawable(drawable);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) { }

            @Override
            public void onPageSelected(int pos) {
                // Records the page and redraws all tab headers so only the current one uses the
                // selected view.
                curPosition = pos;
                highLightCurrentTab(curPosition);
            }

            @Override
            public void onPageScrollStateChanged(int i) { }
        });

        // The adapter gets the dates held in the tags when the response arrives, along with
        // visitValue and the visible tab list.
        customerTabAdapter = new CustomerTabAdapter(getSupportFragmentManager(), visitValue, visibleTabs, CustomerHistoryActivity.this, tvFrom.getTag() + "", tvTo.getTag() + "");
        viewPager.setAdapter(customerTabAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Restores the last index. If the visit tab disappears, the same index points at a
        // different tab; an index past the end (5 with only five tabs) is clamped by ViewPager to
        // 4.
        viewPager.setCurrentItem(curPosition);

        // Called directly because onPageSelected does not fire when the current item does not
        // change.
        highLightCurrentTab(curPosition);
    }

    private void highLightCurrentTab(int position) {
        // Each tab gets its normal view from the adapter, then the selected tab's view is swapped
        // for the highlighted one. Clearing with null first detaches the old custom view before
        // the new one is set.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(null);
            tab.setCustomView(customerTabAdapter.getTabView(i));
        }

        TabLayout.Tab tab = tabLayout.getTabAt(position);
        tab.setCustomView(null);
        tab.setCustomView(customerTabAdapter.getSelectedTabView(position));
    }

}
