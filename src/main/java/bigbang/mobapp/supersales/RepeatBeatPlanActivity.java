/*
 * Copies an assignee's existing beat plans from a source period onto new dates. Choosing an
 * assignee sets executiveID and calls callAssigneeBeatPlanAPI. The assignee can come from the
 * single-choice dialog or the spinner, or is chosen automatically when only one candidate exists.
 * That call fetches plans for the source month or source date range and re-dates them from the
 * target month or target date, keeping their spacing and stepping off non-working days. It renders
 * one checkable row per plan in llBeatPlan, changing any period input clears those rows, and
 * saving validates the rows and posts the checked ones through callRepeatBeatPlanAPI.
 */
package bigbang.mobapp.supersales;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import bigbang.mobapp.supersales.adapter.BeatPlanIDAdapter;
import bigbang.mobapp.supersales.results.AssignBeatPlanData;
import bigbang.mobapp.supersales.results.AssignBeatPlanResult;
import bigbang.mobapp.supersales.results.GetBeatIDData;
import bigbang.mobapp.supersales.results.LowerUserData;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommonsLongTask;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives clicks from the five calendar image buttons through onClick, while the other views use
 * their own listeners. session, db, cd, toast and the progress helpers are inherited from
 * BaseActivity.
 */
public class RepeatBeatPlanActivity extends BaseActivity implements View.OnClickListener {

    /**
     * True only when the first db.getLowerUsers lookup in init returns a non-empty list. The
     * user-picker dialog opens only while this is true, so the visit-user fallback in init leaves
     * the picker closed.
     */
    private boolean isUserLoaded = false;
    /**
     * Candidate assignees shown in the selection dialog. In the primary path of init, entries with
     * role ID 9 are removed before use.
     */
    private ArrayList<UpdateUserData> listExecutive;
    /**
     * Becomes true once an assignee is chosen by any route. setValidation refuses to save while it
     * is false.
     */
    private boolean isExecutiveSelected = false;
    @BindView(R.id.spin_select_user)
    Spinner spinUser;
    @BindView(R.id.txt_user_select)
    TextView txtUserSelect;
    /**
     * Assignee whose plans are fetched and reassigned; starts at 0. Because it is static it
     * outlives a single activity instance, so a reopened screen preselects the last assignee in
     * the dialog until a new one is chosen.
     */
    private static Integer executiveID = 0;
    /**
     * The beat search dialog most recently built by showBeatIdDialog; every call replaces it with
     * a new instance.
     */
    public static Dialog dialog;
    public EditText eTxtSearch;
    /**
     * Points at the row date field whose picker was opened last, so the shared myfromDateListener
     * knows which row to update.
     */
    EditText nextActionDate;
    /**
     * Trimmed search text from the beat dialog, refreshed on every keystroke.
     */
    public static String tmpTextBeatPlan;
    BeatPlanIDAdapter beatplanIDAdapterDialog;
    public static Dialog userDialog;
    ArrayList<GetBeatIDData> beatPlanList;
    private ArrayList<GetBeatIDData> shownBeatPlanList;
    /**
     * Parsed once in init from the default field texts and used only to seed the picker dialogs.
     * The date listeners update the text fields but not these values, so a reopened picker starts
     * from the init value.
     */
    private DateTime fromStartDate, fromEndDate, toStartDate, fromMonth, toMonth;
    /**
     * dd-MM-yyyy for single dates and MM-yyyy for months; Locale.US keeps the digits and
     * separators stable for the string splitting and parsing done later.
     */
    private SimpleDateFormat dateFormatter, monthFormatter;
    @BindView(R.id.btn_save)
    Button btn_save;
    @BindView(R.id.rgBeatFron)
    RadioGroup rgBeatFron;
    @BindView(R.id.llFromMonth)
    LinearLayout llFromMonth;
    @BindView(R.id.llFromDate)
    LinearLayout llFromDate;
    @BindView(R.id.radioMonth)
    RadioButton radioMonth;
    @BindView(R.id.radioDate)
    RadioButton radioDate;
    @BindView(R.id.etxt_from_month)
    EditText etxt_from_month;
    @BindView(R.id.etxt_to_month)
    EditText etxt_to_month;
    @BindView(R.id.etxt_from_start_date)
    EditText etxt_from_start_date;
    @BindView(R.id.etxt_from_end_date)
    EditText etxt_from_end_date;
    @BindView(R.id.etxt_to_start_date)
    EditText etxt_to_start_date;
    @BindView(R.id.imgbtn_from_month)
    ImageButton imgbtn_from_month;
    @BindView(R.id.imgbtn_to_month)
    ImageButton imgbtn_to_month;
    @BindView(R.id.imgbtn_from_start_date)
    ImageButton imgbtn_from_start_date;
    @BindView(R.id.imgbtn_from_end_date)
    ImageButton imgbtn_from_end_date;
    @BindView(R.id.imgbtn_to_start_date)
    ImageButton imgbtn_to_start_date;
    @BindView(R.id.llBeatPlan)
    LinearLayout llBeatPlan;

    /**
     * Sets up the layout, fills the default dates and assignee list, then attaches the listeners
     * that switch period mode and pick an assignee.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repeat_beat_plan);
        setActionBarDetail(getString(R.string.repeat_beat_plan));
        // init reads the bound views and can already fetch plans when there is only one candidate,
        // so it must run after setContentView.
        init();

        rgBeatFron.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Existing rows were computed from the other mode's dates, so they are dropped
                // before the inputs are swapped.
                if (llBeatPlan != null && llBeatPlan.getChildCount() > 0) {
                    llBeatPlan.removeAllViews();
                }
                // Month mode shows only the month inputs and date mode only the date inputs. The
                // checked state or the selected state of the radio button counts.
                if (radioMonth.isChecked() || radioMonth.isSelected()) {
                    llFromMonth.setVisibility(View.VISIBLE);
                    llFromDate.setVisibility(View.GONE);
                } else if (radioDate.isChecked() || radioDate.isSelected()) {
                    llFromDate.setVisibility(View.VISIBLE);
                    llFromMonth.setVisibility(View.GONE);
                }
            }
        });

        txtUserSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only after init loaded candidates; otherwise taps are ignored.
                if (isUserLoaded) {
                    if (listExecutive != null) {
                        userDialog = onCreateDialogSingleChoice(listExecutive);
                        userDialog.show();
                    }
                }
            }
        });

        // Selecting a spinner entry commits that user as assignee and immediately reloads the plan
        // rows for them.
        spinUser.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                isExecutiveSelected = true;
                // The spinner items must be UpdateUserData instances, since the selected item is
                // cast directly.
                executiveID = ((UpdateUserData) spinUser.getSelectedItem()).getUserID();
                callAssigneeBeatPlanAPI();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Prepares the candidate list, hides the keyboard, fills default dates and months, and
     * auto-selects the assignee when only one candidate remains.
     */
    private void init() {
        // Every date field is picker-driven, so the soft keyboard is kept hidden when the screen
        // opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ArrayList<LowerUserData> listLowerUser;
        // The current user is appended to the lower-user list as an owner entry with the session's
        // own ID and role, so the user can also pick themselves.
        listLowerUser = session.getLowerUser();
        LowerUserData owner = new LowerUserData();
        owner.setId(session.getUserID());
        owner.setRole(session.getRoleID());
        listLowerUser.add(owner);
        listExecutive = db.getLowerUsers(listLowerUser);
        if (listExecutive != null && listExecutive.size() > 0) {
            isUserLoaded = true;
            // Removes every candidate with role ID 9. The j-- step re-checks the index after a
            // removal, because the next element shifts into it. For [A(9), B(9), C(5)], index 0
            // removes A, then B, and C remains at index 0.
            for (int j = 0; j < listExecutive.size(); j++) {
                if (listExecutive.get(j).getRoleID() == 9) {
                    listExecutive.remove(j);
                    j--;
                }
            }
        } else {
            // When the primary lookup finds nothing, the visit users are tried instead.
            // isUserLoaded stays false on this path.
            ArrayList<LowerUserData> listTmp;
            listTmp = db.getVisitUsers();
            if (listTmp != null && listTmp.size() > 0) {
                listExecutive = db.getLowerUsers(listTmp);
            }
        }
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        // TYPE_NULL stops typing into the field, so its text only ever comes from the picker
        // listeners or from init.
        etxt_from_start_date.setInputType(InputType.TYPE_NULL);
        etxt_from_start_date.requestFocus();
        imgbtn_from_start_date.setOnClickListener(this);
        etxt_from_end_date.setInputType(InputType.TYPE_NULL);
        etxt_from_end_date.requestFocus();
        imgbtn_from_end_date.setOnClickListener(this);
        Calendar newCalendar = Calendar.getInstance();
        // The source range defaults to today through tomorrow. Both texts are then parsed with a
        // midnight suffix to seed the pickers.
        String currentDate = dateFormatter.format(newCalendar.getTime());
        etxt_from_start_date.setText(currentDate);
        fromStartDate = UIUtils.parseLocalDate(etxt_from_start_date.getText().toString() + " 00:00 AM");
        newCalendar.add(Calendar.DATE, 1);
        String endDate = dateFormatter.format(newCalendar.getTime());
        etxt_from_end_date.setText(endDate);
        fromEndDate = UIUtils.parseLocalDate(etxt_from_end_date.getText().toString() + " 00:00 AM");
        etxt_to_start_date.setInputType(InputType.TYPE_NULL);
        etxt_to_start_date.requestFocus();
        imgbtn_to_start_date.setOnClickListener(this);
        // The target start date defaults to today, the earliest day its picker allows.
        etxt_to_start_date.setText(currentDate);
        toStartDate = UIUtils.parseLocalDate(etxt_to_start_date.getText().toString() + " 00:00 AM");

        /*Month work*/
        monthFormatter = new SimpleDateFormat("MM-yyyy", Locale.US);
        etxt_from_month.setInputType(InputType.TYPE_NULL);
        etxt_from_month.requestFocus();
        imgbtn_from_month.setOnClickListener(this);
        etxt_to_month.setInputType(InputType.TYPE_NULL);
        etxt_to_month.requestFocus();
        imgbtn_to_month.setOnClickListener(this);
        // newCalendar already stands on tomorrow, so this yields the month of tomorrow minus one
        // month. On the last day of a month that is the current month; on any other day it is the
        // previous month.
        newCalendar.add(Calendar.MONTH, -1);
        String currentMonth = monthFormatter.format(newCalendar.getTime());
        // Source and target months start out identical; the to-month picker later refuses months
        // before the current date.
        etxt_from_month.setText(currentMonth);
        fromMonth = UIUtils.parseLocalMonthYear(etxt_from_month.getText().toString() + " 00:00 AM");
        etxt_to_month.setText(currentMonth);
        toMonth = UIUtils.parseLocalMonthYear(etxt_to_month.getText().toString() + " 00:00 AM");

        // With exactly one candidate there is nothing to choose. That candidate becomes the
        // assignee under their listed name, and plans load at once.
        if (listExecutive != null && listExecutive.size() == 1) {
            isExecutiveSelected = true;
            executiveID = listExecutive.get(0).getUserID();
            txtUserSelect.setText((listExecutive.get(0).getFirstName() + " " + listExecutive.get(0).getLastName()).trim());
            callAssigneeBeatPlanAPI();
        }
    }

    /**
     * Builds a single-choice list of candidate names and preselects the entry whose user ID equals
     * executiveID. If no entry matches, including the initial ID 0, the first entry is
     * preselected.
     */
    public Dialog onCreateDialogSingleChoice(final ArrayList<UpdateUserData> array) {
        int selected = 0;
        CharSequence[] item = new CharSequence[array.size()];
        for (int i = 0; i < array.size(); i++) {
            item[i] = array.get(i).getFirstName() + " " + array.get(i).getLastName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        for (int i = 0; i < array.size(); i++) {
            // Compares the int values of both IDs, so matching does not depend on Integer object
            // identity.
            if (executiveID.intValue() == array.get(i).getUserID().intValue()) {
                selected = i;
                break;
            }
        }
        builder.setTitle(getString(R.string.select_user));
        builder.setSingleChoiceItems(item,
                selected,
                new DialogInterface.OnClickListener() {
                    // Tapping an item only moves the radio mark; nothing is committed until OK is
                    // pressed.
                    @Override
                    public void onClick(DialogInterface dialog, int indexSelected) {

                    }
                })
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    // Reads the checked position from the dialog's list, stores that user as
                    // assignee, shows their name and reloads the plan rows for them.
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        AlertDialog alert = (AlertDialog) dialog;
                        int position = alert.getListView().getCheckedItemPosition();
                        isExecutiveSelected = true;
                        executiveID = array.get(position).getUserID();
                        txtUserSelect.setText((array.get(position).getFirstName() + " " + array.get(position).getLastName()).trim());
                        callAssigneeBeatPlanAPI();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    // Cancel leaves the previous assignee and rows untouched.
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        return builder.create();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Uses the shared home menu, whose home action is handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * The up arrow closes the screen. The home action opens HomeActivity with a "goto" extra
     * chosen by session role ID: 9 gives report, 5, 6 or 7 give dashboard, and 8 gives salesplan.
     * Any other role consumes the tap without navigating.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            this.finish();
            return true;
        } else if (itemId == R.id.action_home) {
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
     * Each button first clears the plan rows, because they were computed from the old period. The
     * rows are not reloaded here; a new fetch happens only when an assignee is chosen again.
     */
    @Override
    public void onClick(View v) {
        if (v == imgbtn_from_start_date) {
            if (llBeatPlan != null && llBeatPlan.getChildCount() > 0) {
                llBeatPlan.removeAllViews();
            }
            Calendar newCalendar = Calendar.getInstance();
            if (etxt_from_start_date.getText().toString().length() > 0) {
                // Joda months run 1 to 12 while DatePickerDialog months run 0 to 11, hence the
                // minus one when seeding from the stored DateTime.
                DatePickerDialog fromDatePickerDialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, startfromDateListener, fromStartDate.getYear(), fromStartDate.getMonthOfYear() - 1, fromStartDate.getDayOfMonth());
                fromDatePickerDialog.show();
            } else {
                // When the field is empty the picker opens on today instead.
                DatePickerDialog fromDatePickerDialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, startfromDateListener, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                fromDatePickerDialog.show();
            }
        }
        if (v == imgbtn_from_end_date) {
            if (llBeatPlan != null && llBeatPlan.getChildCount() > 0) {
                llBeatPlan.removeAllViews();
            }
            Calendar newCalendar = Calendar.getInstance();
            if (etxt_from_end_date.getText().toString().length() > 0) {
                DatePickerDialog fromDatePickerDialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, endfromDateListener, fromEndDate.getYear(), fromEndDate.getMonthOfYear() - 1, fromEndDate.getDayOfMonth());
                fromDatePickerDialog.show();
            } else {
                DatePickerDialog fromDatePickerDialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, endfromDateListener, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                fromDatePickerDialog.show();
            }
        }

        // The target start date picker refuses days before today through setMinDate.
        if (v == imgbtn_to_start_date) {
            if (llBeatPlan != null && llBeatPlan.getChildCount() > 0) {
                llBeatPlan.removeAllViews();
            }
            Calendar newCalendar = Calendar.getInstance();
            if (etxt_to_start_date.getText().toString().length() > 0) {
                DatePickerDialog toDatePickerDialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, startToDateListener, toStartDate.getYear(), toStartDate.getMonthOfYear() - 1, toStartDate.getDayOfMonth());
                toDatePickerDialog.getDatePicker().setMinDate(new Date().getTime());
                toDatePickerDialog.show();
            } else {
                DatePickerDialog toDatePickerDialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, startToDateListener, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                toDatePickerDialog.getDatePicker().setMinDate(new Date().getTime());
                toDatePickerDialog.show();
            }
        }
        // Month pickers reuse DatePickerDialog; any day picked is ignored by the month listener,
        // which formats only month and year.
        if (v == imgbtn_from_month) {
            if (llBeatPlan != null && llBeatPlan.getChildCount() > 0) {
                llBeatPlan.removeAllViews();
            }
            Calendar newCalendar = Calendar.getInstance();
            if (etxt_from_month.getText().toString().length() > 0) {
                DatePickerDialog fromMonthDialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, fromMonthListener, fromMonth.getYear(), fromMonth.getMonthOfYear() - 1, fromMonth.getDayOfMonth());
                // Hide the day column so only month and year can be picked
                try {
                    // The system "day" id may not exist in the picker layout. getIdentifier then
                    // returns 0, findViewById returns null and setVisibility throws, which the
                    // catch absorbs so the dialog still shows with a day column.
                    fromMonthDialog.getDatePicker().findViewById(Resources.getSystem().getIdentifier("day", "id", "android")).setVisibility(View.GONE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                fromMonthDialog.show();
            } else {
                DatePickerDialog fromMonthDialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, fromMonthListener, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                try {
                    fromMonthDialog.getDatePicker().findViewById(Resources.getSystem().getIdentifier("day", "id", "android")).setVisibility(View.GONE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                fromMonthDialog.show();
            }
        }
        // The target month picker also refuses dates before now, so earlier months cannot be
        // chosen as a target.
        if (v == imgbtn_to_month) {
            if (llBeatPlan != null && llBeatPlan.getChildCount() > 0) {
                llBeatPlan.removeAllViews();
            }
            if (etxt_to_month.getText().toString().length() > 0) {
                DatePickerDialog toMonthDialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, toMonthListener, toMonth.getYear(), toMonth.getMonthOfYear() - 1, toMonth.getDayOfMonth());
                try {
                    toMonthDialog.getDatePicker().findViewById(Resources.getSystem().getIdentifier("day", "id", "android")).setVisibility(View.GONE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                toMonthDialog.getDatePicker().setMinDate(new Date().getTime());
                toMonthDialog.show();
            } else {
                Calendar newCalendar = Calendar.getInstance();
                DatePickerDialog toMonthDialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, toMonthListener, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                try {
                    toMonthDialog.getDatePicker().findViewById(Resources.getSystem().getIdentifier("day", "id", "android")).setVisibility(View.GONE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                toMonthDialog.getDatePicker().setMinDate(new Date().getTime());
                toMonthDialog.show();
            }
        }
    }

    /**
     * Fetches the assignee's plans for the source period, computes a new date for each plan and
     * rebuilds the rows. It shows a progress indicator, which every response and failure path
     * dismisses.
     */
    private void callAssigneeBeatPlanAPI() {
        if (cd.isConnectingToInternet()) {
            try {
                showProgressbar("Get Assignee Beat Plan Data");
                // The from-month text has the form MM-yyyy and is split at the first dash, so 03
                // followed by a four-digit year gives month 03 and that year. When the text is
                // empty, both stay at "0".
                String monthYear = etxt_from_month.getText().toString();
                String month = "0";
                String year = "0";
                if (monthYear.length() > 0) {
                    month = monthYear.substring(0, monthYear.indexOf("-"));
                    year = monthYear.substring(monthYear.indexOf("-") + 1, monthYear.length());
                }
                // The JSON body names only the company and assignee; the period travels as
                // separate call arguments.
                JSONObject json = new JSONObject();
                json.put("CompanyID", session.getCompanyID());
                json.put("AssigneeID", executiveID);
                // Month mode sends the month and year with null dates, while date mode sends null
                // month and year with the UTC range.
                if (radioMonth.isChecked() || radioMonth.isSelected()) {
                    RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).getAssigneeBeatPlanDetails(json.toString(), month, year, null, null, 1, session.getUserID(), session.getTokenID(), session.getCompanyID()), new Callback<AssignBeatPlanResult>() {
                        @Override
                        public void onResponse(Call<AssignBeatPlanResult> call, Response<AssignBeatPlanResult> response) {
                            AssignBeatPlanResult result = response.body();
                            if (result == null) {
                                dismiss();
                                return;
                            }
                            if (result.getStatus().equalsIgnoreCase("Success")) {
                                if (result.getData() != null && result.getData().size() > 0) {
                                    // Old rows are removed before adding new ones, so repeated
                                    // fetches never duplicate rows.
                                    if (llBeatPlan != null && llBeatPlan.getChildCount() > 0) {
                                        llBeatPlan.removeAllViews();
                                    }
                                    // Both values become the first day of their month in
                                    // dd-MM-yyyy: nextActionDate for the target month and nUserId
                                    // for the source month. nextActionDate then advances as each
                                    // plan is processed.
                                    String nextActionDate = "01" + "-" + etxt_to_month.getText().toString();
                                    String nUserId = "01" + "-" + etxt_from_month.getText().toString();
                                    for (int i = 0; i < result.getData().size(); i++) {
                                        llBeatPlan.setVisibility(View.VISIBLE);
                                        String fromDate = "";
                                        // Splitting and rejoining the first three dash parts gives
                                        // fromDate the same dd-MM-yyyy text as nUserId.
                                        if (nUserId != null && nUserId.length() > 0) {
                                            String[] tDate = nUserId.split("-");
                                            fromDate = tDate[0] + "-" + tDate[1] + "-" + tDate[2];
                                        }
                                        // The first plan keeps its offset from the start of the
                                        // source period. If daysBetween2Dates returns 5, the new
                                        // date is the target start plus 4 days. No working-day
                                        // adjustment is applied to this first row.
                                        if (i == 0) {
                                            long totalDays = UIUtils.daysBetween2Dates(fromDate, UIUtils.getDateFromUTC(result.getData().get(0).getBeatPlanDate()));
                                            Calendar c = Calendar.getInstance();
                                            try {
                                                c.setTime(dateFormatter.parse(nextActionDate));
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            c.add(Calendar.DATE, (int) totalDays - 1);  // number of days to add
                                            nextActionDate = dateFormatter.format(c.getTime());
                                        } else {
                                            // Each later plan keeps its gap from the previous
                                            // source plan. The gap minus one is added to the
                                            // previous new date, so every row builds on the one
                                            // before, including any earlier working-day shifts.
                                            long totalDays = UIUtils.daysBetween2Dates(UIUtils.getDateFromUTC(result.getData().get(i - 1).getBeatPlanDate()), UIUtils.getDateFromUTC(result.getData().get(i).getBeatPlanDate()));
                                            Calendar c = Calendar.getInstance();
                                            try {
                                                c.setTime(dateFormatter.parse(nextActionDate));
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            c.add(Calendar.DATE, (int) totalDays - 1);  // number of days to add
                                            // The working-day setting is checked by three-letter
                                            // day names, for example a setting containing Mon
                                            // through Fri.
                                            String weekDay = session.getWorkingDay();
                                            // Move off non-working days
                                            if (!weekDay.contains("Mon")) {
                                                if (c.get(Calendar.DAY_OF_WEEK) == 2) {
                                                    c.add(Calendar.DATE, 1);
                                                }
                                            }
                                            if (!weekDay.contains("Tue")) {
                                                if (c.get(Calendar.DAY_OF_WEEK) == 3) {
                                                    c.add(Calendar.DATE, 1);
                                                }
                                            }
                                            if (!weekDay.contains("Wed")) {
                                                if (c.get(Calendar.DAY_OF_WEEK) == 4) {
                                                    c.add(Calendar.DATE, 1);
                                                }
                                            }
                                            if (!weekDay.contains("Thu")) {
                                                if (c.get(Calendar.DAY_OF_WEEK) == 5) {
                                                    c.add(Calendar.DATE, 1);
                                                }
                                            }
                                            if (!weekDay.contains("Fri")) {
                                                if (c.get(Calendar.DAY_OF_WEEK) == 6) {
                                                    c.add(Calendar.DATE, 1);
                                                }
                                            }
                                            // An off Saturday moves to Sunday when Sunday is a
                                            // working day, otherwise straight to Monday.
                                            if (!weekDay.contains("Sat")) {
                                                if (c.get(Calendar.DAY_OF_WEEK) == 7) {
                                                    if (weekDay.contains("Sun")) {
                                                        c.add(Calendar.DATE, 1);
                                                    } else {
                                                        c.add(Calendar.DATE, 2);
                                                    }
                                                }
                                            }
                                            if (!weekDay.contains("Sun")) {
                                                if (c.get(Calendar.DAY_OF_WEEK) == 1) {
                                                    c.add(Calendar.DATE, 1);
                                                }
                                            }
                                            nextActionDate = dateFormatter.format(c.getTime());
                                        }
                                        // The computed date is stored on the plan object, because
                                        // addViewForBeatPlan reads it from there to fill and seed
                                        // the row's date field.
                                        result.getData().get(i).setNextActionDate(nextActionDate);
                                        addViewForBeatPlan(result.getData().get(i), i);
                                    }
                                }
                            } else if (result.getStatus().equalsIgnoreCase("Error")) {
                                toast(result.getMessage());
                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                            dismiss();
                        }

                        @Override
                        public void onFailure(Call<AssignBeatPlanResult> call, Throwable t) {
                            dismiss();
                            longToast("Connection Timeout, Please try again");
                        }
                    });
                } else {
                    // In date mode the source range is converted from local dd-MM-yyyy text to UTC
                    // strings, using a separate helper for the end date. An empty field is sent as
                    // an empty string.
                    String fromDate = "", toDate = "";
                    if (etxt_from_start_date.getText().toString() != null && etxt_from_start_date.getText().toString().length() > 0) {
                        fromDate = UIUtils.localToUTCWithGMT(getApplicationContext(), getText(etxt_from_start_date));
                    }
                    if (etxt_from_end_date.getText().toString() != null && etxt_from_end_date.getText().toString().length() > 0) {
                        toDate = UIUtils.localToUTCWithGMTEndDate(getApplicationContext(), getText(etxt_from_end_date));
                    }
                    RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).getAssigneeBeatPlanDetails(json.toString(), null, null, fromDate, toDate, 1, session.getUserID(), session.getTokenID(), session.getCompanyID()), new Callback<AssignBeatPlanResult>() {
                        @Override
                        public void onResponse(Call<AssignBeatPlanResult> call, Response<AssignBeatPlanResult> response) {
                            AssignBeatPlanResult result = response.body();
                            if (result == null) {
                                dismiss();
                                return;
                            }
                            if (result.getStatus().equalsIgnoreCase("Success")) {
                                if (result.getData() != null && result.getData().size() > 0) {
                                    if (llBeatPlan != null && llBeatPlan.getChildCount() > 0) {
                                        llBeatPlan.removeAllViews();
                                    }
                                    // Date mode uses the chosen target start date and source start
                                    // date directly instead of first-of-month values; the rest
                                    // follows the month-mode rules.
                                    String nextActionDate = etxt_to_start_date.getText().toString();
                                    String nUserId = etxt_from_start_date.getText().toString();
                                    for (int i = 0; i < result.getData().size(); i++) {
                                        llBeatPlan.setVisibility(View.VISIBLE);
                                        String fromDate = "";
                                        if (nUserId != null && nUserId.length() > 0) {
                                            String[] tDate = nUserId.split("-");
                                            fromDate = tDate[0] + "-" + tDate[1] + "-" + tDate[2];
                                        }
                                        if (i == 0) {
                                            long totalDays = UIUtils.daysBetween2Dates(fromDate, UIUtils.getDateFromUTC(result.getData().get(0).getBeatPlanDate()));
                                            Calendar c = Calendar.getInstance();
                                            try {
                                                c.setTime(dateFormatter.parse(nextActionDate));
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            c.add(Calendar.DATE, (int) totalDays - 1);  // number of days to add
                                            nextActionDate = dateFormatter.format(c.getTime());
                                        } else {
                                            long totalDays = UIUtils.daysBetween2Dates(UIUtils.getDateFromUTC(result.getData().get(i - 1).getBeatPlanDate()), UIUtils.getDateFromUTC(result.getData().get(i).getBeatPlanDate()));
                                            Calendar c = Calendar.getInstance();
                                            try {
                                                c.setTime(dateFormatter.parse(nextActionDate));
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            c.add(Calendar.DATE, (int) totalDays - 1);  // number of days to add
                                            // The same working-day shifting as month mode is
                                            // applied here to every plan after the first.
                                            String weekDay = session.getWorkingDay();
                                            weekDay.split(",");
                                            // Move off non-working days
                                            if (!weekDay.contains("Mon")) {
                                                if (c.get(Calendar.DAY_OF_WEEK) == 2) {
                                                    c.add(Calendar.DATE, 1);
                                                }
                                            }
                                            if (!weekDay.contains("Tue")) {
                                                if (c.get(Calendar.DAY_OF_WEEK) == 3) {
                                                    c.add(Calendar.DATE, 1);
                                                }
                                            }
                                            if (!weekDay.contains("Wed")) {
                                                if (c.get(Calendar.DAY_OF_WEEK) == 4) {
                                                    c.add(Calendar.DATE, 1);
                                                }
                                            }
                                            if (!weekDay.contains("Thu")) {
                                                if (c.get(Calendar.DAY_OF_WEEK) == 5) {
                                                    c.add(Calendar.DATE, 1);
                                                }
                                            }
                                            if (!weekDay.contains("Fri")) {
                                                if (c.get(Calendar.DAY_OF_WEEK) == 6) {
                                                    c.add(Calendar.DATE, 1);
                                                }
                                            }
                                            if (!weekDay.contains("Sat")) {
                                                if (c.get(Calendar.DAY_OF_WEEK) == 7) {
                                                    if (weekDay.contains("Sun")) {
                                                        c.add(Calendar.DATE, 1);
                                                    } else {
                                                        c.add(Calendar.DATE, 2);
                                                    }
                                                }
                                            }
                                            if (!weekDay.contains("Sun")) {
                                                if (c.get(Calendar.DAY_OF_WEEK) == 1) {
                                                    c.add(Calendar.DATE, 1);
                                                }
                                            }
                                            nextActionDate = dateFormatter.format(c.getTime());
                                        }
                                        result.getData().get(i).setNextActionDate(nextActionDate);
                                        addViewForBeatPlan(result.getData().get(i), i);
                                    }
                                }
                            } else if (result.getStatus().equalsIgnoreCase("Error")) {
                                toast(result.getMessage());
                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                            dismiss();
                        }

                        @Override
                        public void onFailure(Call<AssignBeatPlanResult> call, Throwable t) {
                            dismiss();
                            longToast("Connection Timeout, Please try again");
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                dismiss();
            }
        } else {
            // Without connectivity no request is made and the existing rows stay.
            toast(getString(R.string.no_internet));
        }
    }

    /**
     * Writes the picked source start date as dd-MM-yyyy text. Only the text changes, not
     * fromStartDate.
     */
    private DatePickerDialog.OnDateSetListener startfromDateListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            Calendar newDate = Calendar.getInstance();
            newDate.set(year, monthOfYear, dayOfMonth);
            etxt_from_start_date.setText(dateFormatter.format(newDate.getTime()));
        }

    };

    /**
     * Writes the picked source end date as dd-MM-yyyy text.
     */
    private DatePickerDialog.OnDateSetListener endfromDateListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            Calendar newDate = Calendar.getInstance();
            newDate.set(year, monthOfYear, dayOfMonth);
            etxt_from_end_date.setText(dateFormatter.format(newDate.getTime()));
        }

    };

    /**
     * Writes the picked target start date, which becomes the base for the next date-mode fetch.
     */
    private DatePickerDialog.OnDateSetListener startToDateListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            Calendar newDate = Calendar.getInstance();
            newDate.set(year, monthOfYear, dayOfMonth);
            etxt_to_start_date.setText(dateFormatter.format(newDate.getTime()));
        }

    };

    /**
     * Keeps only month and year from the pick, so the first-of-month value built during the fetch
     * does not depend on the day chosen.
     */
    private DatePickerDialog.OnDateSetListener fromMonthListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            Calendar newDate = Calendar.getInstance();
            newDate.set(year, monthOfYear, dayOfMonth);
            etxt_from_month.setText(monthFormatter.format(newDate.getTime()));
        }

    };

    /**
     * Writes the target month as MM-yyyy text, from which the month-mode fetch builds its
     * first-of-month start.
     */
    private DatePickerDialog.OnDateSetListener toMonthListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            Calendar newDate = Calendar.getInstance();
            newDate.set(year, monthOfYear, dayOfMonth);
            etxt_to_month.setText(monthFormatter.format(newDate.getTime()));
        }

    };

    /**
     * Builds one plan row showing the beat ID and name and the computed next action date. count is
     * the row's index in llBeatPlan and is handed to the beat dialog so a later selection updates
     * this row.
     */
    private void addViewForBeatPlan(final AssignBeatPlanData mBeatPlanData, final int count) {
        View view = LayoutInflater.from(this).inflate(R.layout.raw_repeat_beat_plam, null, false);
        CheckBox checkbox = view.findViewById(R.id.checkbox);
        TextView tvBeatID = view.findViewById(R.id.tv_beat_plan_id);
        TextView tvBeatName = view.findViewById(R.id.tv_beat_plan_name);
        TextView txtBeatSelect = view.findViewById(R.id.txt_beat_select);
        final EditText etxt_next_action_date = view.findViewById(R.id.etxt_next_action_date);
        // The row's date text is parsed once to seed its picker. Later picks change only the text,
        // so the picker reopens at this original date.
        final DateTime startDate = UIUtils.parseDateForBeatPlan(mBeatPlanData.getNextActionDate());
        String mDate = mBeatPlanData.getNextActionDate();
        etxt_next_action_date.setInputType(InputType.TYPE_NULL);
        etxt_next_action_date.requestFocus();
        // A View keeps only one click listener, so the anonymous listener set below replaces this
        // one and the activity's onClick never sees this field.
        etxt_next_action_date.setOnClickListener(this);
        etxt_next_action_date.setText(mDate);

        // txtBeatSelect shows "ID | name" for display. tvBeatID and tvBeatName hold the raw values
        // that validation and save read back.
        txtBeatSelect.setText(mBeatPlanData.getBeatPlanID() + " | " + mBeatPlanData.getBeatPlanName());
        tvBeatID.setText("" + mBeatPlanData.getBeatPlanID());
        tvBeatName.setText("" + mBeatPlanData.getBeatPlanName());

        txtBeatSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBeatIdDialog(count);
            }
        });

        etxt_next_action_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's field is stored in the shared nextActionDate before the picker opens,
                // so the shared listener writes the pick into this row.
                nextActionDate = etxt_next_action_date;
                DatePickerDialog startDatePickerDialog = new DatePickerDialog(RepeatBeatPlanActivity.this, DatePickerDialog.THEME_HOLO_LIGHT, myfromDateListener, startDate.getYear(), startDate.getMonthOfYear() - 1, startDate.getDayOfMonth());
                // The lower bound sits just under the current time, so past days cannot be picked
                // while today still can.
                startDatePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 10000);
                startDatePickerDialog.show();
            }
        });

        // Rows are appended in result order, so a child's index equals the count it was built
        // with.
        llBeatPlan.addView(view);

    }

    /**
     * Updates whichever row date field was opened last, as recorded in nextActionDate.
     */
    private DatePickerDialog.OnDateSetListener myfromDateListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            Calendar newDate = Calendar.getInstance();
            newDate.set(year, monthOfYear, dayOfMonth);
            nextActionDate.setText(dateFormatter.format(newDate.getTime()));
        }

    };

    /**
     * Opens a non-cancelable search dialog listing the assignee's beat plans from the local
     * database, for the row at positionView. Only the close control dismisses it here, and each
     * call builds a new dialog and adapter.
     */
    public void showBeatIdDialog(final int positionView) {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);
        LinearLayout llCancel = dialog.findViewById(R.id.ll_close_search);

        eTxtSearch = dialog.findViewById(R.id.etxt_searchbar);
        ListView listContact = dialog.findViewById(R.id.list_contacts);
        TextView tvRefresh = dialog.findViewById(R.id.tv_refresh);
        tvRefresh.setVisibility(View.GONE);
        // The list is loaded for the current executiveID, so the dialog reflects whichever
        // assignee was selected last.
        beatPlanList = db.getBeatPlanMasterListWithSatusId2(executiveID);
        shownBeatPlanList = beatPlanList;
        if (beatPlanList != null) {
            beatplanIDAdapterDialog = new BeatPlanIDAdapter(this, beatPlanList, RepeatBeatPlanActivity.this, positionView, 2);
            listContact.setAdapter(beatplanIDAdapterDialog);
        }
        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters by a case-insensitive substring match on beat plan name and rebuilds the
                // adapter each time. An empty query restores the full list, and nothing changes
                // when the full list is empty.
                tmpTextBeatPlan = "" + eTxtSearch.getText().toString().trim();
                ArrayList<GetBeatIDData> tmpContacts = new ArrayList<>();
                if (beatPlanList != null && beatPlanList.size() > 0) {
                    if (tmpTextBeatPlan.length() > 0) {
                        for (int i = 0; beatPlanList.size() > i; i++) {
                            if (beatPlanList.get(i).getBeatPlanName().toLowerCase().contains(tmpTextBeatPlan.toLowerCase())) {
                                tmpContacts.add(beatPlanList.get(i));
                            }
                        }
                        Log.d("tmp beat plan List", "" + tmpContacts);
                        shownBeatPlanList = tmpContacts;
                        if (tmpContacts.size() > 0) {
                            beatplanIDAdapterDialog = new BeatPlanIDAdapter(RepeatBeatPlanActivity.this, tmpContacts, RepeatBeatPlanActivity.this, positionView, 2);
                            listContact.setAdapter(beatplanIDAdapterDialog);
                        } else {
                            beatplanIDAdapterDialog = new BeatPlanIDAdapter(RepeatBeatPlanActivity.this, tmpContacts, RepeatBeatPlanActivity.this, positionView, 2);
                            listContact.setAdapter(beatplanIDAdapterDialog);
                        }
                    } else {
                        shownBeatPlanList = beatPlanList;
                        beatplanIDAdapterDialog = new BeatPlanIDAdapter(RepeatBeatPlanActivity.this, beatPlanList, RepeatBeatPlanActivity.this, positionView, 2);
                        listContact.setAdapter(beatplanIDAdapterDialog);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Copies the beat at position in beatPlanList into the row at index count. A position equal to
     * the adapter's item count does nothing, and nothing happens when no rows exist.
     */
    public void setBeatIDFromAdapter(int position, int count) {
        if (position == beatplanIDAdapterDialog.getCount()) {
        } else {
            /*Show the chosen beat plan in its row*/
            if (llBeatPlan.getChildCount() > 0) {
                View itemView = llBeatPlan.getChildAt(count);
                TextView txtBeatSelect = itemView.findViewById(R.id.txt_beat_select);
                TextView tvBeatID = itemView.findViewById(R.id.tv_beat_plan_id);
                TextView tvBeatName = itemView.findViewById(R.id.tv_beat_plan_name);
                // The same three views that addViewForBeatPlan filled are rewritten, so the save
                // step picks up the new beat ID.
                txtBeatSelect.setText(shownBeatPlanList.get(position).getBeatPlanID() + " | " + shownBeatPlanList.get(position).getBeatPlanName());
                tvBeatID.setText("" + shownBeatPlanList.get(position).getBeatPlanID());
                tvBeatName.setText("" + shownBeatPlanList.get(position).getBeatPlanName());
            }
        }
    }

    /**
     * Bound to the save button through ButterKnife; the network check runs only after validation
     * passes.
     */
    @OnClick(R.id.btn_save)
    public void repeatBeatPlan() {
        if (setValidation()) {
            if (cd.isConnectingToInternet()) {
                callRepeatBeatPlanAPI();
            } else {
                toast("Please check your network connectivity.");
            }
        }
    }

    /**
     * Requires a chosen assignee and at least one checked row, and every checked row must carry a
     * non-empty beat ID. It stops at the first checked row without one and focuses that row's beat
     * selector.
     */
    private boolean setValidation() {
        if (!isExecutiveSelected) {
            toast(getString(R.string.select_user));
            return false;
        }
        int checkedCount = 0;
        int count = llBeatPlan.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = llBeatPlan.getChildAt(i);
            Spinner spinBeatID = itemView.findViewById(R.id.spin_select_beat_id);
            CheckBox checkbox = itemView.findViewById(R.id.checkbox);
            TextView tvBeatID = itemView.findViewById(R.id.tv_beat_plan_id);
            if (checkbox.isChecked()) {
                // Used as a flag rather than a count; any value above 0 means some row is checked.
                checkedCount = 1;
            }
            if (checkbox.isChecked() && tvBeatID.getText() != null && tvBeatID.getText().length() <= 0) {
                toast(R.string.plz_select_beat_id);
                spinBeatID.requestFocus();
                return false;
            }
        }
        if (checkedCount == 0) {
            toast(R.string.plz_select_one_beat);
            return false;
        }
        return true;
    }

    /**
     * Builds one JSON object per checked row, with that row's UTC plan date, creator, company,
     * assignee, a territory of "0" and the beat ID as a string. It then posts the whole array
     * through the long-task client.
     */
    private void callRepeatBeatPlanAPI() {
        try {
            showProgressbar("");
            JSONArray jsonArray = new JSONArray();
            if (llBeatPlan != null && llBeatPlan.getChildCount() > 0) {
                for (int i = 0; i < llBeatPlan.getChildCount(); i++) {
                    View itemView = llBeatPlan.getChildAt(i);
                    TextView tvBeatID = itemView.findViewById(R.id.tv_beat_plan_id);
                    CheckBox checkbox = itemView.findViewById(R.id.checkbox);
                    EditText etxt_next_action_date = itemView.findViewById(R.id.etxt_next_action_date);
                    if (checkbox.isChecked()) {
                        JSONObject beatIdObj = new JSONObject();
                        // BeatPlanDate is added only when the row has a date; a row whose date
                        // text is empty is sent without that key.
                        if (etxt_next_action_date.getText().toString().trim().length() > 0) {
                            beatIdObj.put("BeatPlanDate", UIUtils.localToUTCBeatPlan(etxt_next_action_date.getText().toString().trim() + " 00:00 AM"));
                        }
                        beatIdObj.put("CreatedBy", session.getUserID());
                        beatIdObj.put("CompanyID", session.getCompanyID());
                        beatIdObj.put("AssigneeID", executiveID);
                        beatIdObj.put("territoryID", "0");
                        beatIdObj.put("BeatPlanID", "" + tvBeatID.getText().toString());
                        jsonArray.put(beatIdObj);
                    }
                }
            }
            // The assignee ID and session credentials go as separate arguments beside the JSON
            // array of rows.
            RetrofitAPICommonsLongTask.enqueue(RetrofitClient.getSalesProLongTask(this).assignBeatPlanRequest(jsonArray.toString(),
                    executiveID, session.getUserID(), session.getTokenID(), session.getCompanyID()), new Callback<AssignBeatPlanResult>() {
                @Override
                public void onResponse(Call<AssignBeatPlanResult> call, Response<AssignBeatPlanResult> response) {
                    // On success the returned assignments are stored locally before the screen
                    // closes. Other statuses only show the server message and leave the screen
                    // open for another attempt.
                    dismiss();
                    AssignBeatPlanResult result = response.body();
                    if (result != null) {
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            toast(result.getMessage());
                            ArrayList<AssignBeatPlanData> listAssignBeatPlan = result.getData();
                            if (listAssignBeatPlan != null && listAssignBeatPlan.size() > 0) {
                                db.insertBeatPlanAssignList(listAssignBeatPlan);
                            }
                            finish();
                        } else {
                            toast(result.getMessage());
                        }
                    } else {
                        toast(response.message());
                    }
                }

                // A transport failure only closes the progress indicator, with no message and the
                // rows left in place.
                @Override
                public void onFailure(Call<AssignBeatPlanResult> call, Throwable t) {
                    dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
