/*
 * Builds the report screen: the user picks a report type, fills in only the filters that type
 * needs (dates, a month and year, sort order, documents or a sales person) and an email address,
 * then asks the server to make the report and mail it. Picking a type in spinReport stores its id
 * in reportType, and that one value then drives which views show, which checks setValidation runs
 * and which generate method createReport calls. The document picker first loads categories, then
 * documents for the chosen category. The sales person picker uses userList, which comes from the
 * local db and is refreshed through getLowerUsers. The generate methods do not wait for the
 * server; a shared Timer closes the progress bar and shows a confirmation after delayTime.
 */
package bigbang.mobapp.supersales;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import bigbang.mobapp.supersales.adapter.SpinAdapter;
import bigbang.mobapp.supersales.results.CustomerTypeData;
import bigbang.mobapp.supersales.results.DocCategory;
import bigbang.mobapp.supersales.results.DocData;
import bigbang.mobapp.supersales.results.DocResponse;
import bigbang.mobapp.supersales.results.DocResult;
import bigbang.mobapp.supersales.results.DocumentPOJO;
import bigbang.mobapp.supersales.results.LowerUserData;
import bigbang.mobapp.supersales.results.LowerUserResult;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own click listener, but only for the three picker buttons that init,
 * setStartDate and setEndDate register; onClick tells them apart by reference.
 */
public class ReportActivity extends MainNavigationActivity implements View.OnClickListener {

    @BindView(R.id.spin_report)
    Spinner spinReport;
    @BindView(R.id.etxt_email)
    EditText etEmail;
    @BindView(R.id.tv_sort_title)
    CardView cvSort;
    @BindView(R.id.rb_date)
    RadioButton rbDate;
    @BindView(R.id.rb_user)
    RadioButton rbUser;
    @BindView(R.id.rg_sort)
    RadioGroup rgSort;
    @BindView(R.id.tv_doc_type)
    TextView tvDocType;
    @BindView(R.id.spin_doc_cat)
    Spinner spinDocCat;
    @BindView(R.id.tv_doc)
    TextView tvDoc;
    @BindView(R.id.tv_select_doc)
    TextView tvSelectDoc;
    @BindView(R.id.tv_user)
    TextView tvUser;
    @BindView(R.id.tv_select_user)
    TextView tvSelectUser;
    @BindView(R.id.et_start_date)
    EditText etStartDate;
    @BindView(R.id.ib_start_date)
    ImageButton ibStartDate;
    @BindView(R.id.rl_start_date)
    RelativeLayout rlStartDate;
    @BindView(R.id.et_end_date)
    EditText etEndDate;
    @BindView(R.id.ib_end_date)
    ImageButton ibEndDate;
    @BindView(R.id.rl_end_date)
    RelativeLayout rlEndDate;
    @BindView(R.id.et_month_year)
    EditText etMonthYear;
    @BindView(R.id.ib_month_year)
    ImageButton ibMonthYear;
    @BindView(R.id.rl_month_year)
    CardView cvMonthYear;

    /**
     * Documents for the selected category, filled by getDocumentsList; it is reset to an empty
     * list before each fetch so the picker never shows the previous category's documents.
     */
    private ArrayList<DocResult> docList;
    /**
     * Tick state for the document multi-choice dialog, one slot per docList entry. It starts empty
     * in init and is resized whenever a new docList arrives, and the OK handler reads it to see
     * which documents are chosen.
     */
    protected boolean[] selectedUser;
    /**
     * Adapter for the category spinner; it is replaced on every successful category load.
     */
    private SpinAdapter docCatAdapter;
    /**
     * Parsed from the start date field in init and used only to seed the start date picker when it
     * is built; later picks update the text field, not this value.
     */
    private DateTime startDate;
    private DateTime endDate;
    /**
     * Shared day-month-year format that every date text field is written in; it is also the form
     * the UIUtils date helpers receive.
     */
    private SimpleDateFormat dateFormatter;

    /**
     * The ButterKnife field bindings stay null until bind runs, so init and every listener set up
     * here must come after it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated by hand and added to the parent's drawer at index 0, so the
        // screen sits under the navigation panel instead of replacing it with setContentView.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View contentView = inflater.inflate(R.layout.activity_report, null, false);
        drawer.addView(contentView, 0);
        // Binding has to follow addView, because ButterKnife finds each @BindView target through
        // the activity's view hierarchy.
        ButterKnife.bind(this);

        setActionBarDetail("Report", false);

        // init fills the report spinner, and setting its adapter fires the first onItemSelected,
        // which is why the listener below is registered right after.
        init();

        // Live check while typing: a bad address only pulls focus back to the field, while a valid
        // or empty one clears any error mark left by setValidation.
        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trim first, so stray spaces around the address do not make the pattern check
                // fail.
                if (etEmail.getText().toString().trim().length() > 0) {
                    if (!android.util.Patterns.EMAIL_ADDRESS.matcher(etEmail.getText().toString().trim()).matches()) {
                        etEmail.requestFocus();
                    } else {
                        etEmail.setError(null);
                    }
                } else {
                    etEmail.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Sets which filter views are visible for the chosen report. Each branch hides or shows
        // the sort, document, date and sales person groups, and the block after the chain then has
        // the final word on the date rows and the month-year card.
        spinReport.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {

                // The spinner holds the CustomerTypeData items built in setReportSpinner, so the
                // item id is the report code used everywhere else, for example "Sales Order" gives
                // reportType 3.
                CustomerTypeData type = (CustomerTypeData) spinReport.getSelectedItem();
                reportType = type.getId();

                // Document Quiz (11) clears any earlier document choice and starts the category
                // and document fetch chain, so a fresh selection is always needed before
                // submitting.
                if (reportType == 11) {

                    cvSort.setVisibility(View.GONE);
                    rgSort.setVisibility(View.GONE);

                    tvDocType.setVisibility(View.VISIBLE);
                    spinDocCat.setVisibility(View.VISIBLE);
                    tvDoc.setVisibility(View.VISIBLE);
                    tvSelectDoc.setVisibility(View.VISIBLE);

                    rlStartDate.setVisibility(View.VISIBLE);
                    rlEndDate.setVisibility(View.VISIBLE);

                    tvUser.setVisibility(View.GONE);
                    tvSelectUser.setVisibility(View.GONE);

                    isDocAvailable = false;
                    tvDoc.setText("");
                    getCategoryList();
                } else if (reportType == 12) { //Customer/Vendor
                    rlStartDate.setVisibility(View.GONE);
                    rlEndDate.setVisibility(View.GONE);

                    cvSort.setVisibility(View.GONE);
                    rgSort.setVisibility(View.GONE);

                    tvDocType.setVisibility(View.GONE);
                    spinDocCat.setVisibility(View.GONE);
                    tvDoc.setVisibility(View.GONE);
                    tvSelectDoc.setVisibility(View.GONE);

                    tvUser.setVisibility(View.GONE);
                    tvSelectUser.setVisibility(View.GONE);
                } else if (reportType == 13) { //Feedback
                    rlStartDate.setVisibility(View.VISIBLE);
                    rlEndDate.setVisibility(View.VISIBLE);

                    cvSort.setVisibility(View.VISIBLE);
                    rgSort.setVisibility(View.VISIBLE);

                    tvDocType.setVisibility(View.GONE);
                    spinDocCat.setVisibility(View.GONE);
                    tvDoc.setVisibility(View.GONE);
                    tvSelectDoc.setVisibility(View.GONE);

                    tvUser.setVisibility(View.GONE);
                    tvSelectUser.setVisibility(View.GONE);
                } else if (reportType == 14 || reportType == 15 || reportType == 16) {
                    cvSort.setVisibility(View.GONE);
                    rgSort.setVisibility(View.GONE);

                    tvDocType.setVisibility(View.GONE);
                    spinDocCat.setVisibility(View.GONE);
                    tvDoc.setVisibility(View.GONE);
                    tvSelectDoc.setVisibility(View.GONE);

                    rlStartDate.setVisibility(View.VISIBLE);
                    rlEndDate.setVisibility(View.VISIBLE);

                    tvUser.setVisibility(View.GONE);
                    tvSelectUser.setVisibility(View.GONE);
                } else if (reportType == 18) {
                    cvSort.setVisibility(View.GONE);
                    rgSort.setVisibility(View.GONE);

                    tvDocType.setVisibility(View.GONE);
                    spinDocCat.setVisibility(View.GONE);
                    tvDoc.setVisibility(View.GONE);
                    tvSelectDoc.setVisibility(View.GONE);

                    rlStartDate.setVisibility(View.VISIBLE);
                    rlEndDate.setVisibility(View.VISIBLE);

                    tvUser.setVisibility(View.VISIBLE);
                    tvSelectUser.setVisibility(View.VISIBLE);
                } else {
                    cvSort.setVisibility(View.VISIBLE);
                    rgSort.setVisibility(View.VISIBLE);

                    tvDocType.setVisibility(View.GONE);
                    spinDocCat.setVisibility(View.GONE);
                    tvDoc.setVisibility(View.GONE);
                    tvSelectDoc.setVisibility(View.GONE);

                    rlStartDate.setVisibility(View.VISIBLE);
                    rlEndDate.setVisibility(View.VISIBLE);

                    tvUser.setVisibility(View.GONE);
                    tvSelectUser.setVisibility(View.GONE);
                }

                // Runs after the chain for every type. For 15 it hides the date rows and shows the
                // month-year card; for any other code it hides the card and shows both date rows,
                // except for 12, which sends no dates and keeps them hidden.
                if (reportType == 15) {
                    rlStartDate.setVisibility(View.GONE);
                    rlEndDate.setVisibility(View.GONE);
                    cvMonthYear.setVisibility(View.VISIBLE);
                } else {
                    rlStartDate.setVisibility(reportType == 12 ? View.GONE : View.VISIBLE);
                    rlEndDate.setVisibility(reportType == 12 ? View.GONE : View.VISIBLE);
                    cvMonthYear.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // A new category makes the current document choice stale, so the label and the flag are
        // cleared before the documents of that category are fetched.
        spinDocCat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                tvDoc.setText("");
                isDocAvailable = false;
                getDocumentsList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The document dialog indexes docList and selectedUser together, so it only opens once a
        // non-empty list has arrived.
        tvSelectDoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (docList != null && docList.size() > 0) {
                    onCreateDialogSingleChoice();
                } else {
                    toast("No Document Found");
                }
            }
        });

    }

    /**
     * Sets the defaults before any selection: date fields at yesterday and today, the month-year
     * card at the current month, the email from the session and the cached user list, and finally
     * the report spinner.
     */
    private void init() {
        tvSelectDoc.setText(Html.fromHtml("<u>Select Document</u>"));

        // Locale.US keeps the digits and separators fixed no matter what the device language is,
        // so UIUtils always parses the same form.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        // TYPE_NULL stops the soft keyboard from typing into the date fields, so they only change
        // through the picker dialogs; each requestFocus overrides the one before.
        etEndDate.setInputType(InputType.TYPE_NULL);
        etEndDate.requestFocus();

        etStartDate.setInputType(InputType.TYPE_NULL);
        etStartDate.requestFocus();

        // Calendar.add carries across month and year ends, so on the 1st of a month the start date
        // becomes the last day of the month before.
        Calendar yesterday = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);

        String start_date = dateFormatter.format(yesterday.getTime());
        String end_date = dateFormatter.format(today.getTime());

        etStartDate.setText(start_date);
        etEndDate.setText(end_date);

        // The month-year field is also read-only and is filled by monthYearListener.
        etMonthYear.setInputType(InputType.TYPE_NULL);
        etMonthYear.requestFocus();

        Calendar currentCalendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added to keep curMonth in the 1 to 12 range the
        // Leave filter sends; in March MONTH is 2 and curMonth becomes 3.
        curMonth = currentCalendar.get(Calendar.MONTH) + 1;
        curYear = currentCalendar.get(Calendar.YEAR);
        String month = sdf1.format(currentCalendar.getTime());
        etMonthYear.setText(month + ", " + curYear);

        // Both dates are parsed back from the text just written so the pickers built next open on
        // those same days.
        startDate = UIUtils.parseLocalDateReport(etStartDate.getText().toString());
        endDate = UIUtils.parseLocalDateReport(etEndDate.getText().toString());

        // The month-year dialog reads this calendar in onClick, so it must be set here before
        // ibMonthYear can be tapped; the day keeps today's value.
        calendarMonthYear = Calendar.getInstance();
        calendarMonthYear.set(Calendar.YEAR, curYear);
        calendarMonthYear.set(Calendar.MONTH, curMonth - 1);

        // Each picker dialog is built once here and reused on every button press.
        setStartDate();
        setEndDate();

        ibMonthYear.setOnClickListener(this);

        etEmail.setText(session.getEmailID());
        // An empty array until a document list arrives, so nothing indexes it beforehand.
        selectedUser = new boolean[0];

        // The signed-in user is added to the cached subordinate list before the db lookup, so they
        // can pick themselves as the sales person.
        ArrayList<LowerUserData> lowerUser = session.getLowerUser();
        LowerUserData userData = new LowerUserData();
        userData.setId(session.getUserID());
        userData.setRole(session.getRoleID());
        lowerUser.add(userData);

        // A non-empty local result marks users as loaded, so selectUser can open the dialog at
        // once without a network call.
        userList = db.getLowerUsers(lowerUser);
        if (userList != null && userList.size() > 0) {
            isUserLoaded = true;
        }

        setReportSpinner();
    }

    /**
     * Each entry's id is the report code that the rest of the class switches on, and position
     * matches id. The adapter keeps list order, so the spinner order follows these add calls.
     */
    private void setReportSpinner() {
        // With the distributor designation only Sales Order (id 3) is added, so the spinner has
        // one item and reportType is always 3.
        if (!session.isDistributorDesignation()) {
            CustomerTypeData customerTypeData = new CustomerTypeData();
            customerTypeData.setId(0);
            customerTypeData.setName("Cold Call");
            customerTypeData.setPosition(0);
            reportList.add(customerTypeData);

            customerTypeData = new CustomerTypeData();
            customerTypeData.setId(1);
            customerTypeData.setName("Lead");
            customerTypeData.setPosition(1);
            reportList.add(customerTypeData);

            customerTypeData = new CustomerTypeData();
            customerTypeData.setId(2);
            customerTypeData.setName("Proposal");
            customerTypeData.setPosition(2);
            reportList.add(customerTypeData);
        }

        // Sales Order is the only entry added for every user.
        CustomerTypeData customerTypeData = new CustomerTypeData();
        customerTypeData.setId(3);
        customerTypeData.setName("Sales Order");
        customerTypeData.setPosition(3);
        reportList.add(customerTypeData);

        if (!session.isDistributorDesignation()) {
            customerTypeData = new CustomerTypeData();
            customerTypeData.setId(4);
            customerTypeData.setName("Purchase Order");
            customerTypeData.setPosition(4);
            reportList.add(customerTypeData);

            customerTypeData = new CustomerTypeData();
            customerTypeData.setId(5);
            customerTypeData.setName("Invoice");
            customerTypeData.setPosition(5);
            reportList.add(customerTypeData);

            customerTypeData = new CustomerTypeData();
            customerTypeData.setId(6);
            customerTypeData.setName("Sales Report");
            customerTypeData.setPosition(6);
            reportList.add(customerTypeData);

            customerTypeData = new CustomerTypeData();
            customerTypeData.setId(7);
            customerTypeData.setName("Expense");
            customerTypeData.setPosition(7);
            reportList.add(customerTypeData);

            customerTypeData = new CustomerTypeData();
            customerTypeData.setId(8);
            customerTypeData.setName("Visit");
            customerTypeData.setPosition(8);
            reportList.add(customerTypeData);

            customerTypeData = new CustomerTypeData();
            customerTypeData.setId(9);
            customerTypeData.setName("Visit Stock");
            customerTypeData.setPosition(9);
            reportList.add(customerTypeData);

            customerTypeData = new CustomerTypeData();
            customerTypeData.setId(10);
            customerTypeData.setName("Visit Tertiary");
            customerTypeData.setPosition(10);
            reportList.add(customerTypeData);

            customerTypeData = new CustomerTypeData();
            customerTypeData.setId(11);
            customerTypeData.setName("Document Quiz Report");
            customerTypeData.setPosition(11);
            reportList.add(customerTypeData);

            // For role 8, Customer Report (12) appears only when the advance settings exist and
            // their executive download flag equals 1; every other non-distributor role always gets
            // it.
            if (session.getRoleID() == 8) {
                if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getIsExecutiveCanDownloadCustReport() == 1) {
                    customerTypeData = new CustomerTypeData();
                    customerTypeData.setId(12);
                    customerTypeData.setName("Customer Report");
                    customerTypeData.setPosition(12);
                    reportList.add(customerTypeData);
                }
            } else {
                customerTypeData = new CustomerTypeData();
                customerTypeData.setId(12);
                customerTypeData.setName("Customer Report");
                customerTypeData.setPosition(12);
                reportList.add(customerTypeData);
            }

            customerTypeData = new CustomerTypeData();
            customerTypeData.setId(13);
            customerTypeData.setName("Feedback");
            customerTypeData.setPosition(13);
            reportList.add(customerTypeData);

            customerTypeData = new CustomerTypeData();
            customerTypeData.setId(14);
            customerTypeData.setName("Attendance Report");
            customerTypeData.setPosition(14);
            reportList.add(customerTypeData);

            customerTypeData = new CustomerTypeData();
            customerTypeData.setId(15);
            customerTypeData.setName("Leave Report");
            customerTypeData.setPosition(15);
            reportList.add(customerTypeData);

            customerTypeData = new CustomerTypeData();
            customerTypeData.setId(16);
            customerTypeData.setName("Attendance Log Report");
            customerTypeData.setPosition(16);
            reportList.add(customerTypeData);

            customerTypeData = new CustomerTypeData();
            customerTypeData.setId(17);
            customerTypeData.setName("Tracking Report");
            customerTypeData.setPosition(17);
            reportList.add(customerTypeData);

            customerTypeData = new CustomerTypeData();
            customerTypeData.setId(18);
            customerTypeData.setName("Daily Movement Report");
            customerTypeData.setPosition(18);
            reportList.add(customerTypeData);

            customerTypeData = new CustomerTypeData();
            customerTypeData.setId(19);
            customerTypeData.setName("Activity Report");
            customerTypeData.setPosition(19);
            reportList.add(customerTypeData);
        }

        // Setting the adapter selects the first item, which runs the spinner listener and sets
        // reportType and the visible views.
        SpinAdapter reportAdapter = new SpinAdapter<>(this, reportList, R.layout.custom_dropdown_text);
        reportAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinReport.setAdapter(reportAdapter);

    }

    /**
     * Submit runs validation first and sends nothing if any check fails. Expense, Document Quiz,
     * Customer and Feedback have their own endpoints; every other code goes through
     * generateReport.
     */
    @Optional
    @OnClick(R.id.btn_submit)
    public void createReport() {
        if (setValidation()) {
            hideKeyboard();
            if (reportType == 7) { //Expense Report
                generateExpenseReport();
            } else if (reportType == 11) { //Document Quiz Report
                generateDocQuizReport();
            } else if (reportType == 12) { //Customer/Vendor Report
                generateCustomerVendorReport();
            } else if (reportType == 13) { //Feedback
                generateFeedbackReport();
            } else {
                generateReport();
            }
        }
    }

    /**
     * Holds the sales person dialog most recently built by selectUser or getLowerUsers.
     */
    private Dialog dialog;

    /**
     * Opens the sales person picker. When the users are not loaded yet it only starts the fetch,
     * passing false, so no dialog appears and a second tap is needed once the list is in.
     */
    @Optional
    @OnClick(R.id.tv_select_user)
    public void selectUser() {
        if (isUserLoaded) {
            if (userList != null && userList.size() > 0) {
                dialog = onCreateDialogSingleChoice(userList);
                dialog.show();
            }
        } else {
            getLowerUsers(false);
        }
    }

    /**
     * Builds the start date picker. It opens on startDate when the field has text and on today
     * otherwise; since init always fills the field first, the first branch is the one taken.
     */
    private void setStartDate() {
        ibStartDate.setOnClickListener(this);
        Calendar today = Calendar.getInstance();
        if (etStartDate.getText().toString().length() > 0) {
            // DatePickerDialog months count from 0, hence the minus 1 on the Joda month below, and
            // the plus 0 use of the Calendar month in the else branch.
            sdPickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, monthOfYear, dayOfMonth);

                    // The picked day is written only when UIUtils.compareCurrentDate accepts it in
                    // the shared format; otherwise the field keeps its old value and a toast
                    // explains why.
                    if (UIUtils.compareCurrentDate(dateFormatter.format(newDate.getTime()))) {
                        etStartDate.setText(dateFormatter.format(newDate.getTime()));
                    } else {
                        toast("Enter valid start date");
                    }
                }
            }, startDate.getYear(), startDate.getMonthOfYear() - 1, startDate.getDayOfMonth());
        } else {
            sdPickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, monthOfYear, dayOfMonth);

                    if (UIUtils.compareCurrentDate(dateFormatter.format(newDate.getTime()))) {
                        etStartDate.setText(dateFormatter.format(newDate.getTime()));
                    } else {
                        toast("Enter valid start date");
                    }
                }
            }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        }
    }

    /**
     * Same as setStartDate for the end date, except that any picked day is written to the field
     * with no check.
     */
    private void setEndDate() {
        ibEndDate.setOnClickListener(this);
        Calendar today = Calendar.getInstance();
        // Seeds from endDate parsed in init; the empty-field branch falls back to today.
        if (etEndDate.getText().toString().length() > 0) {
            edPickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, monthOfYear, dayOfMonth);
                    etEndDate.setText(dateFormatter.format(newDate.getTime()));
                }
            }, endDate.getYear(), endDate.getMonthOfYear() - 1, endDate.getDayOfMonth());
        } else {
            edPickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, monthOfYear, dayOfMonth);
                    etEndDate.setText(dateFormatter.format(newDate.getTime()));
                }
            }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        }
    }

    /**
     * Built once in setEndDate and setStartDate and shown from onClick, so neither can be null
     * once init has run.
     */
    private DatePickerDialog edPickerDialog;
    private DatePickerDialog sdPickerDialog;
    /**
     * Id of the selected report item, set by the spinner listener; every branch in validation and
     * generation keys on this value.
     */
    int reportType = 0;
    /**
     * Milliseconds from sending a request to closing the progress bar and showing the confirmation
     * toast.
     */
    private long delayTime = 2000;
    /**
     * One Timer is shared by all generate methods; each submit schedules its own task on it.
     */
    private Timer timer = new Timer();
    /**
     * Chosen sales person; 0 means nobody picked yet, which setValidation rejects for type 18.
     * generateReport sends it as the UserID filter for every date-range report.
     */
    private int userID = 0;
    /**
     * Set when userList holds users from the db or a successful fetch, and cleared when a fetch
     * fails.
     */
    boolean isUserLoaded = false;

    /**
     * Items for the report spinner, filled once by setReportSpinner.
     */
    ArrayList<CustomerTypeData> reportList = new ArrayList<>();

    /**
     * The date buttons reuse their prebuilt dialogs, while the month-year button builds a new
     * dialog each time so it opens on the month stored in calendarMonthYear.
     */
    @Override
    public void onClick(View view) {
        if (view == ibStartDate) {
            sdPickerDialog.show();
        } else if (view == ibEndDate) {
            edPickerDialog.show();
        } else if (view == ibMonthYear) {
            // The Holo theme gives the spinner-style picker whose day column can be hidden below;
            // the date calendar style has no such column.
            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    AlertDialog.THEME_HOLO_LIGHT,
                    monthYearListener,
                    calendarMonthYear.get(Calendar.YEAR),
                    calendarMonthYear.get(Calendar.MONTH),
                    calendarMonthYear.get(Calendar.DAY_OF_MONTH));

            // The system "day" id finds the day spinner inside the picker, and hiding it leaves
            // only month and year to choose.
            datePickerDialog.getDatePicker().findViewById(Resources.getSystem().getIdentifier("day", "id", "android")).setVisibility(View.GONE);
            // Capping at the current time means future months cannot be chosen.
            datePickerDialog.getDatePicker().setMaxDate(new java.util.Date().getTime());
            datePickerDialog.setTitle("");
            datePickerDialog.show();
        }
    }

    /**
     * Holds the last chosen month and year so the month-year dialog reopens on it.
     */
    Calendar calendarMonthYear;
    /**
     * Month (1 to 12) and year sent as the Leave report filter, set in init and updated by
     * monthYearListener.
     */
    int curMonth = 0, curYear = 0;
    /**
     * Formats a month as its short name in the default locale, such as "Mar", for the month-year
     * field text.
     */
    SimpleDateFormat sdf1 = new SimpleDateFormat("MMM");
    /**
     * Saves the picked month and year in three places: calendarMonthYear for the next dialog,
     * curMonth and curYear for the request, and the field text for display.
     */
    private DatePickerDialog.OnDateSetListener monthYearListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datepicker, int selectedYear, int selectedMonth, int selectedDay) {

            calendarMonthYear.set(Calendar.YEAR, selectedYear);
            calendarMonthYear.set(Calendar.MONTH, selectedMonth);

            // The picker month counts from 0, so picking March gives selectedMonth 2 and curMonth
            // 3.
            curMonth = selectedMonth + 1;
            curYear = selectedYear;
            String month = sdf1.format(calendarMonthYear.getTime());
            etMonthYear.setText(month + ", " + selectedYear);
        }
    };

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The home item opens HomeActivity on a different tab by role: 9 goes to "report", 5, 6 and 7
     * to "dashboard", and 8 to "salesplan". Any other role does nothing but still consumes the
     * click.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_home:
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);
                } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
                    startActivity("goto", "dashboard", HomeActivity.class);
                } else if (session.getRoleID() == 8) {
                    startActivity("goto", "salesplan", HomeActivity.class);
                }
                return true;

            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Checks run in a fixed order and the first failure shows its message and returns false, so
     * the user sees one problem at a time. The range limits use whatever count
     * UIUtils.daysBetween2Dates gives for the two field texts.
     */
    private boolean setValidation() {
        // Without a connection nothing else is checked, because no request could be sent.
        if (!cd.isConnectingToInternet()) {
            toast(getResources().getString(R.string.no_internet));
            return false;
        }

        String start_date = etStartDate.getText().toString();
        String end_date = etEndDate.getText().toString();

        // Start date after end date blocks every type except Customer Report (12), which sends no
        // dates.
        if (!UIUtils.compareDates(start_date, end_date)) {
            if (reportType != 12) {
                toast("You can't select Start date after End date");
                return false;
            }
        }

        // Daily report (6) is limited to a 7-day span; Daily Movement (18) and Document Quiz (11)
        // below allow 30 days.
        if (reportType == 6) { //Daily Report
            if (UIUtils.daysBetween2Dates(start_date, end_date) > 7) {
                longToast("You can generate only one week daily report at a time");
                return false;
            }
        }

        if (reportType == 18) { //Daily Movement Report
            if (UIUtils.daysBetween2Dates(start_date, end_date) > 30) {
                longToast("You can generate only 30 days Daily Movement Report at a time");
                return false;
            }
        }

        if (reportType == 18) { //Daily Movement Report
            if (UIUtils.checkForToday(start_date, end_date)) {
                longToast("You can not generate today date Daily Movement Report");
                return false;
            }
        }

        if (reportType == 11) { //Document Quiz Report
            if (UIUtils.daysBetween2Dates(start_date, end_date) > 30) {
                longToast("You can generate 30 days document quiz report at a time");
                return false;
            }

            if (!isDocAvailable) {
                longToast("Please select document");
                return false;
            }
        }

        if (reportType == 18) { //Daily Movement Report
            if (userID == 0) {
                longToast("Please select sales person");
                return false;
            }
        }

        // An empty raw field is reported before the pattern check, with a different message.
        if (etEmail.getText().toString().length() == 0) {
            etEmail.setError("Enter email address");
            etEmail.requestFocus();
            return false;
        }

        // The trimmed text must match the platform email pattern; the error mark stays until the
        // watcher in onCreate clears it.
        if (etEmail.getText().toString().trim().length() > 0) {
            if (!android.util.Patterns.EMAIL_ADDRESS.matcher(etEmail.getText().toString().trim()).matches()) {
                etEmail.setError("Enter valid email address");
                etEmail.requestFocus();
                return false;
            }
        }

        // The Tracking (17) span check comes after the email checks, so an email problem is
        // reported first.
        if (reportType == 17) {  //Tracking Report
            if (UIUtils.daysBetween2Dates(start_date, end_date) > 7) {
                longToast("You can generate only one week tracking report at a time");
                return false;
            }
        }

        return true;
    }

    /**
     * True once the OK button of the document dialog was pressed; reset whenever the category or
     * the report type changes, and required for type 11.
     */
    private boolean isDocAvailable = false;

    /**
     * Builds two JSON strings, the report details and a filter, sends them to the generic Excel
     * endpoint, and after delayTime closes the progress bar and shows a per-type toast whatever
     * the server answers, since both callbacks are empty.
     */
    public void generateReport() {
        JSONObject jsonReport = new JSONObject();
        try {
            jsonReport.put("CompanyID", session.getCompanyID());
            jsonReport.put("CreatedBy", session.getUserID());

            // The server id is normally reportType + 1, so Sales Order 3 goes out as 4. Activity
            // (19) and Daily Movement (18) use the fixed values 25 and 28 instead.
            if (reportType == 19) {
                jsonReport.put("ReportTypeID", 25);
            } else if (reportType == 18) {
                jsonReport.put("ReportTypeID", 28);
            } else {
                jsonReport.put("ReportTypeID", reportType + 1);
            }

            jsonReport.put("EmailID", etEmail.getText().toString());

            // If neither radio button is checked, SortType is left out of the JSON entirely.
            if (rbDate.isChecked()) {
                jsonReport.put("SortType", 1);
            } else if (rbUser.isChecked()) {
                jsonReport.put("SortType", 2);
            }

            Log.e("ReportActivity", "Report Type==" + reportType);

            JSONObject jsonFilter = new JSONObject();
            // Leave (15) filters by month and year; every other type sends the two dates converted
            // by UIUtils.localToUTCReport plus userID, which stays 0 unless a sales person was
            // chosen.
            if (reportType == 15) { //Leave Report
                jsonFilter.put("Month", curMonth);
                jsonFilter.put("Year", curYear);
            } else {
                String startDate = UIUtils.localToUTCReport(etStartDate.getText().toString());
                String endDate = UIUtils.localToUTCReport(etEndDate.getText().toString());

                jsonFilter.put("StartDate", startDate);
                jsonFilter.put("EndDate", endDate);

                jsonFilter.put("UserID", userID);
            }

            showProgressbar("Creating Report");

            // Both JSON objects go as strings, together with the session user id and token.
            Call<SuccessResult> resultCall = RetrofitClient.getSalesPro(getApplicationContext()).generateExcelReport(jsonReport.toString(), jsonFilter.toString(), session.getUserID(), session.getTokenID());
            RetrofitAPICommons.enqueue(resultCall, new Callback<SuccessResult>() {
                @Override
                public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {

                }

                @Override
                public void onFailure(Call<SuccessResult> call, Throwable t) {

                }
            });

            // TimerTask runs on the timer's background thread, so the dialog and toast work is
            // posted back to the UI thread with runOnUiThread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                            if (reportType == 0) {
                                toast("ColdCall report will be sent to your email address");
                            } else if (reportType == 1) {
                                toast("Lead report will be sent to your email address");
                            } else if (reportType == 2) {
                                toast("Proposal report will be sent to your email address");
                            } else if (reportType == 3) {
                                toast("Sales Order report will be sent to your email address");
                            } else if (reportType == 4) {
                                toast("Purchase Order report will be sent to your email address");
                            } else if (reportType == 5) {
                                toast("Invoice report will be sent to your email address");
                            } else if (reportType == 6) {
                                toast("Daily report will be sent to your email address");
                            } else if (reportType == 8) {
                                toast("Visit report will be sent to your email address");
                            } else if (reportType == 9) {
                                toast("Visit Stock report will be sent to your email address");
                            } else if (reportType == 10) {
                                toast("Visit Tertiary report will be sent to your email address");
                            } else if (reportType == 14) {
                                toast("Attendance report will be sent to your email address");
                            } else if (reportType == 15) {
                                toast("Leave report will be sent to your email address");
                            } else if (reportType == 16) {
                                toast("Attendance Log report will be sent to your email address");
                            } else if (reportType == 17) {
                                toast("Tracking report will be sent to your email address");
                            } else if (reportType == 18) {
                                toast("Daily Movement report will be sent to your email address");
                            } else if (reportType == 19) {
                                toast("Activity report will be sent to your email address");
                            }
                        }
                    });
                }
            }, delayTime);
        } catch (JSONException e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * Sends the expense report request with plain parameters instead of JSON, then, like the other
     * generators, confirms by timer without looking at the response.
     */
    public void generateExpenseReport() {

        try {
            // Defaults to date order (1) when neither radio button is checked.
            int sortType = 1;
            if (rbDate.isChecked()) {
                sortType = 1;
            } else if (rbUser.isChecked()) {
                sortType = 2;
            }

            String start_date = UIUtils.localToUTCReport(etStartDate.getText().toString());
            String end_date = UIUtils.localToUTCReport(etEndDate.getText().toString());

            showProgressbar("Creating Expense Report");

            // The dates go through UIUtils.localToUTCReport just as in generateReport.
            Call<SuccessResult> resultCall = RetrofitClient.getCommonService(getApplicationContext()).generateExpenseReportForDates(
                    session.getCompanyID(), "SalesPro", session.getUserID(), etEmail.getText().toString(), start_date, end_date, sortType, session.getTokenID());
            RetrofitAPICommons.enqueue(resultCall, new Callback<SuccessResult>() {
                @Override
                public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {

                }

                @Override
                public void onFailure(Call<SuccessResult> call, Throwable t) {

                }
            });

            // After delayTime the progress bar closes and the toast shows, even if the request
            // failed.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                            toast("Expense report will be sent to your email address");
                        }
                    });
                }
            }, delayTime);

        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * Loads document categories and puts them in spinDocCat, always led by a "Latest" entry, then
     * fetches the documents for the selected category. Without a connection it does nothing and
     * the spinner keeps its old items.
     */
    private void getCategoryList() {
        if (cd.isConnectingToInternet()) {
            showProgressbar("Fetching Document Category...");

            Call<DocCategory> categoryCall = RetrofitClient.getCommonService(getApplicationContext()).getCategoryList(session.getCompanyID(), "SalesPro", session.getUserID(), session.getTokenID());
            RetrofitAPICommons.enqueue(categoryCall, new Callback<DocCategory>() {
                @Override
                public void onResponse(Call<DocCategory> call, Response<DocCategory> response) {

                    try {
                        DocCategory categoryResult = response.body();
                        if (categoryResult != null) {
                            if (categoryResult.getStatus().equalsIgnoreCase("Success")) {

                                // The built-in "Latest" entry has CategoryID 0 and is always
                                // first, so the spinner has an item, and getDocumentsList a
                                // category, even when the server returns none.
                                DocData docData = new DocData();
                                docData.setCategoryID(0);
                                docData.setCompanyID(session.getCompanyID());
                                docData.setCategoryName("Latest");

                                ArrayList<DocData> docDataList = new ArrayList<>();
                                docDataList.add(docData);

                                // Both branches install the adapter and fetch documents; they
                                // differ only in whether server categories were added after
                                // "Latest".
                                if (categoryResult.getData() != null && categoryResult.getData().size() > 0) {

                                    for (int i = 0; i < categoryResult.getData().size(); i++) {
                                        docDataList.add(categoryResult.getData().get(i));
                                    }

                                    docCatAdapter = new SpinAdapter<>(ReportActivity.this, docDataList, R.layout.custom_dropdown_text);
                                    docCatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spinDocCat.setAdapter(docCatAdapter);
                                    getDocumentsList();
                                } else {
                                    docCatAdapter = new SpinAdapter<>(ReportActivity.this, docDataList, R.layout.custom_dropdown_text);
                                    docCatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spinDocCat.setAdapter(docCatAdapter);
                                    getDocumentsList();
                                }
                            } else if (categoryResult.getStatus().equalsIgnoreCase("Error")) {
                                toast(categoryResult.getMessage());
                            } else if (categoryResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        }
                        // Runs for every non-null or null body, so the progress bar closes on any
                        // status, including ones not matched above.
                        dismiss();
                    } catch (Exception e) {
                        dismiss();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<DocCategory> call, Throwable t) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Fetches the documents of the selected category into docList and resizes selectedUser to
     * match. The flag and list are cleared before the call, so a failed or empty fetch leaves no
     * document to pick.
     */
    private void getDocumentsList() {
        if (cd.isConnectingToInternet()) {
            // No adapter or no selection yet means there is no category id, so no request is sent.
            DocData docData = (DocData) spinDocCat.getSelectedItem();
            if (docData == null) {
                return;
            }
            // Any earlier document choice belongs to the old category, so it is dropped before the
            // call.
            isDocAvailable = false;
            docList = new ArrayList<>();

            dismiss();
            showProgressbar("Fetching Documents...");

            Call<DocResponse> resultCall = RetrofitClient.getCommonService(getApplicationContext()).getAllDocumentList(
                    docData.getCategoryID(), session.getUserID(), session.getCompanyID(), "SalesPro", session.getTokenID());
            RetrofitAPICommons.enqueue(resultCall, new Callback<DocResponse>() {
                @Override
                public void onResponse(Call<DocResponse> call, Response<DocResponse> response) {

                    try {
                        DocResponse documentResult = response.body();
                        if (documentResult != null) {
                            if (documentResult.getStatus().equalsIgnoreCase("Success")) {
                                docList = documentResult.getData();
                                if (docList != null && docList.size() > 0) {
                                    // A new array with every slot false, so no document starts
                                    // ticked and its length matches docList for the dialog.
                                    selectedUser = new boolean[docList.size()];
                                } else {
                                    // An empty result shows the server message and keeps docList
                                    // non-null but empty, which makes tvSelectDoc show "No
                                    // Document Found".
                                    toast(documentResult.getMessage());
                                    docList = new ArrayList<>();
                                }
                            } else if (documentResult.getStatus().equalsIgnoreCase("Error")) {
                                toast(documentResult.getMessage());
                            } else if (documentResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        }
                        dismiss();
                    } catch (Exception e) {
                        dismiss();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<DocResponse> call, Throwable t) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Shows every document title in a multi-choice dialog ticked from selectedUser. The dialog
     * writes each tick back into that array, and OK turns the ticked rows into selectedDocList and
     * a label listing their titles.
     */
    public void onCreateDialogSingleChoice() {

        // Titles are taken in docList order, so row i of the dialog matches both docList index i
        // and selectedUser index i.
        CharSequence[] cs = new CharSequence[docList.size()];
        if (docList != null && docList.size() > 0) {
            for (int i = 0; i < docList.size(); i++) {
                cs[i] = docList.get(i).getTitle();
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // setMultiChoiceItems keeps selectedUser updated as rows are ticked, which is what the OK
        // handler reads.
        builder.setTitle("Select Document")
                .setMultiChoiceItems(cs, selectedUser, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which, boolean b) {
                        if (b) {
                            // Mirrors the tick onto the DocResult itself as well.
                            docList.get(which).setIsCheck(true);
                        } else {
                            docList.get(which).setIsCheck(false);
                        }
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    // The selection is rebuilt from scratch on each OK, so unticked documents drop
                    // out. Cancel leaves selectedDocList as it was, though ticks made in the
                    // dialog stay in selectedUser.
                    public void onClick(DialogInterface dialog, int whichButton) {
                        isDocAvailable = true;
                        selectedDocList.clear();
                        String selected = "";
                        // Copies only the ID, title and quiz flag of each ticked document into a
                        // DocumentPOJO, the shape sent by generateDocQuizReport.
                        for (int i = 0; i < docList.size(); i++) {
                            if (selectedUser[i]) {
                                DocResult docResult = docList.get(i);

                                DocumentPOJO documentData = new DocumentPOJO();
                                documentData.setDocumentID(docResult.getDocumentID());
                                documentData.setTitle(docResult.getTitle());
                                documentData.setIsQuizAvailable(docResult.getIsQuizAvailable());
                                selectedDocList.add(documentData);

                                selected += docResult.getTitle() + "\n";
                            }
                        }

                        // Titles are listed one per line, and trim removes the trailing newline
                        // after the last one.
                        tvDoc.setText(selected.toString().trim());
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).show();
    }

    /**
     * Documents confirmed in the document dialog; serialized into the quiz report request.
     */
    private ArrayList<DocumentPOJO> selectedDocList = new ArrayList<>();

    /**
     * Sends the chosen documents and date range to the quiz report endpoint, then confirms by
     * timer like the other generators.
     */
    public void generateDocQuizReport() {
        try {
            JSONObject jsonReport = new JSONObject();
            jsonReport.put("companyID", session.getCompanyID());
            jsonReport.put("Email", etEmail.getText().toString());

            // Gson turns the list into a JSON string, which is then parsed into a JSONArray so it
            // nests as a real array, not a quoted string, under documentDetails.
            Gson gson = new Gson();
            String jsonCustomers = gson.toJson(selectedDocList);
            JSONArray jarray = new JSONArray(jsonCustomers);
            jsonReport.put("documentDetails", jarray);

            // Dates are passed as separate parameters, not inside jsonReport.
            String start_date = UIUtils.localToUTCReport(etStartDate.getText().toString());
            String end_date = UIUtils.localToUTCReport(etEndDate.getText().toString());

            dismiss();

            showProgressbar("Generating Quiz Report");

            // Empty callbacks: the result of the call never reaches the user; only the timed toast
            // does.
            Call<SuccessResult> resultCall = RetrofitClient.getCommonService(getApplicationContext()).generateQuizReport(
                    jsonReport.toString(), start_date, end_date, "SalesPro", session.getUserID(), session.getTokenID());
            RetrofitAPICommons.enqueue(resultCall, new Callback<SuccessResult>() {
                @Override
                public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {

                }

                @Override
                public void onFailure(Call<SuccessResult> call, Throwable t) {

                }
            });

            // The task closes the progress bar opened above and runs on the UI thread for the same
            // reason as in generateReport.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                            toast("Document Quiz report will be sent to your email address");
                        }
                    });
                }
            }, delayTime);

        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * Customer Report sends no dates or sort order, only the user, company and email, which is why
     * setValidation lets type 12 skip the date order check.
     */
    public void generateCustomerVendorReport() {
        try {
            dismiss();

            showProgressbar("Customer/Vendor Report");

            // Request parameters come straight from the session and the email field.
            Call<SuccessResult> resultCall = RetrofitClient.getCommonService(getApplicationContext()).generateCustomerVendorReport(
                    session.getUserID(), "SalesPro", etEmail.getText().toString(), session.getCompanyID(), session.getTokenID());
            RetrofitAPICommons.enqueue(resultCall, new Callback<SuccessResult>() {
                @Override
                public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {

                }

                @Override
                public void onFailure(Call<SuccessResult> call, Throwable t) {

                }
            });

            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                            toast("Customer report will be sent to your email address");
                        }
                    });
                }
            }, delayTime);

        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * Feedback sends the date range and sort order as plain parameters, with the same fallback to
     * date order (1) as the expense report.
     */
    public void generateFeedbackReport() {

        try {
            int sortType = 1;
            if (rbDate.isChecked()) {
                sortType = 1;
            } else if (rbUser.isChecked()) {
                sortType = 2;
            }

            String start_date = UIUtils.localToUTCReport(etStartDate.getText().toString());
            String end_date = UIUtils.localToUTCReport(etEndDate.getText().toString());

            dismiss();

            showProgressbar("Feedback Report");

            Call<SuccessResult> resultCall = RetrofitClient.getCommonService(getApplicationContext()).generateFeedbackReport(
                    session.getUserID(), "SalesPro", etEmail.getText().toString(), session.getCompanyID(), start_date, end_date, sortType, session.getTokenID());
            RetrofitAPICommons.enqueue(resultCall, new Callback<SuccessResult>() {
                @Override
                public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {

                }

                @Override
                public void onFailure(Call<SuccessResult> call, Throwable t) {

                }
            });

            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                            toast("Feedback report will be sent to your email address");
                        }
                    });
                }
            }, delayTime);

        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }


    /**
     * Reformats a "dd-MM-yyyy hh:mm a" string as "yyyy/MM/dd HH:mm:ss", so 02:30 PM becomes
     * 14:30:00. Any parse failure is printed and gives an empty string.
     */
    private String convertDateFormat(String date) {

        // hh with a marks 12-hour input; HH in the output is the 24-hour form.
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
        SimpleDateFormat outPutFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);

        try {
            java.util.Date utilDate = inputFormat.parse(date);
            // The formatted text is parsed again by the legacy Date(String) constructor, which
            // reads the yyyy/MM/dd HH:mm:ss form, and is then formatted once more.
            java.util.Date utilDate1 = new Date(outPutFormat.format(utilDate));
            return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(utilDate1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Sales people offered in the picker: filled from the db in init and replaced by
     * getLowerUsers.
     */
    private ArrayList<UpdateUserData> userList;

    /**
     * Fetches subordinate users from the server, saves the raw result in the session, and rebuilds
     * userList from the db with the signed-in user added. With isPopup true it also shows a
     * progress bar and opens the picker when done; on failure it opens the picker only if userList
     * still has entries.
     */
    private void getLowerUsers(final boolean isPopup) {
        if (cd.isConnectingToInternet()) {

            try {
                if (isPopup) {
                    showProgressbar("Fetch Users");
                }

                // The list is cleared before the call, so when the fetch fails the popup check
                // below finds it empty and shows no dialog.
                userList = new ArrayList<>();

                // Both the requesting user and the target user are the signed-in user; the
                // constant 8 is passed through as is.
                Call<LowerUserResult> lowerUserResultCall = RetrofitClient.getSalesPro(getApplicationContext()).getLowerUser(8, session.getUserID(), session.getCompanyID(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(lowerUserResultCall, new Callback<LowerUserResult>() {
                    @Override
                    public void onResponse(Call<LowerUserResult> call, Response<LowerUserResult> response) {

                        LowerUserResult lowerUserResult = response.body();
                        // Only a Success status updates the cache and list; Invalid Token logs
                        // out, and any other status leaves userList empty.
                        if (lowerUserResult != null && lowerUserResult.getStatus().equalsIgnoreCase("Success")) {

                            try {
                                Gson gson = new Gson();
                                String userInfoJson = gson.toJson(lowerUserResult);
                                // The whole result is saved as JSON in the session, which init
                                // reads back through session.getLowerUser on the next visit.
                                session.setLowerUser(userInfoJson);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            isUserLoaded = true;

                            // As in init, the signed-in user is added to the server list before
                            // the db lookup.
                            ArrayList<LowerUserData> lowerUserData = lowerUserResult.getData();
                            LowerUserData userData = new LowerUserData();
                            userData.setId(session.getUserID());
                            userData.setRole(session.getRoleID());

                            lowerUserData.add(userData);
                            userList = db.getLowerUsers(lowerUserData);

                        } else if (lowerUserResult != null && lowerUserResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        }

                        dismiss();
                        // dismiss runs first, so the progress bar is gone before the picker opens.
                        if (isPopup) {
                            if (userList != null && userList.size() > 0) {
                                dialog = onCreateDialogSingleChoice(userList);
                                dialog.show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<LowerUserResult> call, Throwable t) {

                        // A network failure marks the users as not loaded, so the next tap on the
                        // sales person label tries the fetch again.
                        longToast("Connection Timeout, Please try again");
                        isUserLoaded = false;
                        dismiss();
                        if (isPopup) {
                            if (userList != null && userList.size() > 0) {
                                dialog = onCreateDialogSingleChoice(userList);
                                dialog.show();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // Errors thrown while building or sending the call are handled the same way as a
                // network failure, minus the toast.
                isUserLoaded = false;
                Log.e("Report Act", "getting Lower Users, error == " + e);
                dismiss();
                if (isPopup) {
                    if (userList != null && userList.size() > 0) {
                        dialog = onCreateDialogSingleChoice(userList);
                        dialog.show();
                    }
                }
            }
        } else {
            toast("Please check your network connectivity.");
        }
    }

    /**
     * Builds, but does not show, a single-choice dialog of user full names with the current userID
     * preselected. On OK it reads the checked row, and changes userID and the label only when a
     * different person was picked.
     */
    public Dialog onCreateDialogSingleChoice(final ArrayList<UpdateUserData> array) {

        CharSequence[] cs = new CharSequence[array.size()];
        for (int i = 0; i < array.size(); i++) {
            cs[i] = array.get(i).getFirstName() + " " + array.get(i).getLastName();
        }

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        // Falls back to the first row when userID matches nobody, for example while it is still 0.
        int userIndex = 0;

        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                if (userID == array.get(i).getUserID()) {
                    userIndex = i;
                    break;
                }
            }
        }

        // The row click handler is empty because the choice is only read when OK is pressed.
        builder.setTitle("Select Sales Person")
                .setSingleChoiceItems(cs, userIndex, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        androidx.appcompat.app.AlertDialog alert = (androidx.appcompat.app.AlertDialog) dialog;
                        // The checked row comes from the dialog's own list view at OK time, so it
                        // reflects the last row tapped.
                        int position = alert.getListView().getCheckedItemPosition();
                        // Picking the person already chosen changes nothing and only shows a
                        // toast; any other pick updates userID, which generateReport and the type
                        // 18 check use.
                        if (userID == array.get(position).getUserID()) {
                            toast("This is already selected sales person");
                        } else {
                            userID = array.get(position).getUserID();
                            String name = array.get(position).getFirstName() + " " + array.get(position).getLastName();
                            tvUser.setText("Sales Person: " + name.trim());
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
        return builder.create();
    }

}
