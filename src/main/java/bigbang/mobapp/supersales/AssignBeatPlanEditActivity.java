/*
 * Shows and edits the beat plan rows assigned to one user for one month, then saves or deletes
 * them either through the server or, for the signed-in user's own plan while offline, through the
 * local database. init reads the UserID, Month and Year extras and loads the beat choices.
 * fetchAndSetAssignBeat then gets the month's rows from the local database or from the server, and
 * addBeatPlanDateWiseView turns each row into an inflated view appended to llSelectBeatID. Each
 * row's state lives in its own views: the date text, the spinner, and hidden text views for record
 * ID, beat plan ID and territory. Saving walks those child views back into JSON, so the views, not
 * assignBeatPlanList, are what gets sent.
 */
package bigbang.mobapp.supersales;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import bigbang.mobapp.supersales.adapter.SpinAdapter;
import bigbang.mobapp.supersales.results.AssignBeatPlanData;
import bigbang.mobapp.supersales.results.AssignBeatPlanResult;
import bigbang.mobapp.supersales.results.GetBeatIDData;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommonsLongTask;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static java.util.Calendar.DAY_OF_MONTH;
import static java.util.Calendar.MONTH;
import static java.util.Calendar.YEAR;

/**
 * The db, session, cd, toast, showProgressbar and dismiss members used throughout are not declared
 * here and come from BaseActivity.
 */
public class AssignBeatPlanEditActivity extends BaseActivity {

    /**
     * Holds one inflated row per assigned beat plan, in the order the rows were loaded.
     * assignBeatPlan reads its children back in that same order.
     */
    @BindView(R.id.llSelectBeatID)
    LinearLayout llSelectBeatID;

    /**
     * The assignee whose plan is being edited, taken from the UserID extra. It stays 0 when the
     * extra is absent, and comparing it with session.getUserID() decides between the local and the
     * server paths.
     */
    private int userID = 0;
    /**
     * This value is 1-based as received, because init subtracts one before handing it to
     * Calendar.MONTH.
     */
    private int selectedMonth = 0;
    private int selectedYear = 0;
    /**
     * Formats only the short month name, using the default locale, for the read-only month label.
     */
    private SimpleDateFormat sdf1 = new SimpleDateFormat("MMM");
    private ArrayList<AssignBeatPlanData> assignBeatPlanList;
    /**
     * These are the spinner choices shared by every row. They must be loaded before any row is
     * built, because each row copies them into its adapter at build time.
     */
    private ArrayList<GetBeatIDData> beatPlanList;
    private SimpleDateFormat dateFormatter;
    /**
     * This is set to the tapped row's date view just before the picker opens, so the single shared
     * myfromDateListener knows which row to update.
     */
    private TextView selectedDateView;
    @BindView(R.id.btn_save)
    Button btn_save;
    @BindView(R.id.tv_username)
    TextView tvUserName;
    @BindView(R.id.et_date)
    EditText etDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_beat_plan_edit);
        setActionBarDetail(getString(R.string.edit_assign_beat_plant));
        init();
    }

    private void init() {
        // The keyboard stays hidden and etDate takes no typed input, because etDate only shows the
        // chosen month and year.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        etDate.setInputType(InputType.TYPE_NULL);
        etDate.requestFocus();
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        // Missing extras fall back to 0, and a userID of 0 skips the name lookup below.
        userID = getIntent().getIntExtra("UserID", 0);
        selectedMonth = getIntent().getIntExtra("Month", 0);
        selectedYear = getIntent().getIntExtra("Year", 0);

        if (userID > 0)
            tvUserName.setText("" + db.getUserName(userID));


        // Today's calendar is moved to day 1, then the year and month are overwritten to build the
        // label. For example, Month=3 sets MONTH to 2, so sdf1 gives "Mar" and the label becomes
        // "Mar, " followed by the year.
        Calendar calendar = Calendar.getInstance();
        calendar.set(DAY_OF_MONTH, 1);
        calendar.set(YEAR, selectedYear);
        calendar.set(MONTH, selectedMonth - 1);
        String currentMonth = sdf1.format(calendar.getTime());
        etDate.setText(currentMonth + ", " + selectedYear);

        // Both lists start empty so later code never meets null, and getUserBeatPlanData replaces
        // beatPlanList right away.
        assignBeatPlanList = new ArrayList<>();
        beatPlanList = new ArrayList<>();
        getUserBeatPlanData();
    }


    /**
     * Builds one editable row for data and appends it to llSelectBeatID. position is only passed
     * on to the two delete paths.
     */
    private void addBeatPlanDateWiseView(final AssignBeatPlanData data, final int position) {
        LayoutInflater mInflater = (LayoutInflater) getBaseContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The row is inflated with no parent and is attached only by the addView call at the end,
        // after all its listeners are wired.
        View view = mInflater.inflate(R.layout.row_edit_select_beat_plan, null);
        final TextView date = view.findViewById(R.id.date);
        final TextView txtViewBeatPlanDetail = view.findViewById(R.id.tv_view_beat_plan_detail);
        final Spinner spinBeatID = view.findViewById(R.id.spin_select_beat_id);
        final TextView tv_beat_plan_id = view.findViewById(R.id.tv_beat_plan_id);
        final TextView tv_beat_plan_name = view.findViewById(R.id.tv_beat_plan_name);
        TextView tvTerritoryId = view.findViewById(R.id.tv_beat_territory_id);
        ImageView imgDelete = view.findViewById(R.id.imgDelete);
        // The UTC plan date is shown in local form. The delete check, the detail intent and
        // assignBeatPlan all re-read this text, so its format must stay what localToUTCBeatPlan
        // expects.
        date.setText("" + UIUtils.getFormattedDateFromUTC(data.getBeatPlanDate(), AssignBeatPlanEditActivity.this));

        // When UIUtils.compareCurrentDate accepts this row's date, the delete icon is removed, so
        // that row cannot be deleted from this screen.
        if (UIUtils.compareCurrentDate(date.getText().toString())) {
            imgDelete.setVisibility(View.GONE);
        }


        // These hidden views carry the record ID, the chosen beat plan ID and the territory.
        // assignBeatPlan reads them back on save, so changing a row means changing these texts.
        tv_beat_plan_id.setText("" + data.getID());
        tv_beat_plan_name.setText(data.getBeatPlanID());
        tvTerritoryId.setText("" + data.getTerritoryID());
        txtViewBeatPlanDetail.setVisibility(View.VISIBLE);
        // A beat plan ID of "0" hides the detail link, both here and whenever the spinner later
        // selects such an entry.
        if (data.getBeatPlanID().equalsIgnoreCase("0")) {
            txtViewBeatPlanDetail.setVisibility(View.GONE);
        }

        // The spinner gets an adapter only when there are choices. The preselected entry is the
        // first whose beat plan ID matches the row's, ignoring case, and with no match it stays on
        // the first entry.
        if (beatPlanList != null && beatPlanList.size() > 0) {
            SpinAdapter<GetBeatIDData> beatTypeAdapter = new SpinAdapter<GetBeatIDData>(AssignBeatPlanEditActivity.this, beatPlanList, R.layout.custom_dropdown_text);
            beatTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinBeatID.setAdapter(beatTypeAdapter);
            for (int i = 0; i < beatPlanList.size(); i++) {
                if (beatPlanList.get(i).getBeatPlanID().equalsIgnoreCase(data.getBeatPlanID())) {
                    spinBeatID.setSelection(i);
                    break;
                }
            }
        }

        spinBeatID.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Copies the chosen entry's beat plan ID into the hidden tv_beat_plan_name view,
                // which is what save sends. Android can also call this for the initial selection,
                // so the hidden value follows whatever the spinner shows.
                GetBeatIDData beatIDData = (GetBeatIDData) spinBeatID.getSelectedItem();
                tv_beat_plan_name.setText(beatIDData.getBeatPlanID());
                txtViewBeatPlanDetail.setVisibility(View.VISIBLE);
                if (beatIDData.getBeatPlanID().equalsIgnoreCase("0")) {
                    txtViewBeatPlanDetail.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        txtViewBeatPlanDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Details open only when online and when the record ID is not "0". The selected
                // beat plan ID is passed as both BeatPlanID and BeatPlanName, along with the row's
                // displayed date.
                if (cd.isConnectingToInternet()) {
                    if (!tv_beat_plan_id.getText().toString().equalsIgnoreCase("0")) {
                        Intent intent = new Intent(AssignBeatPlanEditActivity.this, ViewBeatPlanDetailActivity.class);
                        intent.putExtra("BeatPlanID", tv_beat_plan_name.getText().toString());
                        intent.putExtra("BeatPlanDate", date.getText().toString());
                        intent.putExtra("BeatPlanName", tv_beat_plan_name.getText().toString());
                        startActivity(intent);
                    }
                } else {
                    toast("Please check your network connectivity.");
                }
            }
        });

        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Online, a confirmed delete goes to the server. Offline, deletion is allowed only
                // when the plan belongs to the signed-in user, and it then goes to the local
                // offline path; for any other user only a connectivity toast is shown.
                if (cd.isConnectingToInternet()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AssignBeatPlanEditActivity.this);
                    builder.setTitle(getResources().getString(R.string.app_name));
                    builder.setMessage("Are you sure you want to delete this Assign beat plan record?");
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteAssignBeatPlan(data, position);
                        }
                    });
                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                } else {
                    if (session.getUserID() == userID) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(AssignBeatPlanEditActivity.this);
                        builder.setTitle(getResources().getString(R.string.app_name));
                        builder.setMessage("Are you sure you want to delete this Assign beat plan record?");
                        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteAssignBeatPlanOffline(data, position);
                            }
                        });
                        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    } else {
                        toast("Please check your network connectivity.");
                    }
                }
            }
        });

        date.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                // Records which row's date view the shared listener should write into, because one
                // listener serves every row.
                selectedDateView = date;
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog fromDatePickerDialog = new DatePickerDialog(
                        AssignBeatPlanEditActivity.this, AlertDialog.THEME_HOLO_LIGHT,
                        myfromDateListener, calendar.get(YEAR), calendar.get(MONTH),
                        calendar.get(DAY_OF_MONTH));

                // The picker opens on today rather than on the row's date. Its minimum is ten
                // seconds before now, so today stays selectable while earlier days are blocked.
                fromDatePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 10000);
                fromDatePickerDialog.show();
            }
        });

        llSelectBeatID.addView(view);
    }

    /**
     * Writes the picked date into the row recorded in selectedDateView, in dd-MM-yyyy form. For
     * example, dayOfMonth 5 with monthOfYear 0 (January) gives "05-01-" followed by the four-digit
     * year.
     */
    DatePickerDialog.OnDateSetListener myfromDateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            Calendar cal = Calendar.getInstance();
            cal.set(year, monthOfYear, dayOfMonth);
            selectedDateView.setText(dateFormatter.format(cal.getTime()));
        }
    };


    /**
     * Sends a one-element JSON array holding the row's TransactionID and ID to the server. On
     * "Success" it removes the local copy by ID and closes the screen; "Error" only shows the
     * message, and "Invalid Token" logs the user out.
     */
    private void deleteAssignBeatPlan(final AssignBeatPlanData data, final int position) {
        showProgressbar("");
        try {
            JSONArray jsonArray = new JSONArray();
            try {
                JSONObject s = new JSONObject();
                s.put("TransactionID", data.getTransactionID());
                s.put("ID", data.getID());

                jsonArray.put(s);
            } catch (JSONException e) {
                e.printStackTrace();
            }


            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext())
                            .deleteBeatPlanRequest(jsonArray.toString(), session.getCompanyID(), session.getUserID(), session.getTokenID())
                    , new Callback<SuccessResult>() {
                        @Override
                        public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                            SuccessResult result = response.body();
                            if (result.getStatus().equalsIgnoreCase("Success")) {
                                toast(result.getMessage());
                                // The local row is removed only after the server reports success,
                                // so a failed request leaves local data untouched.
                                db.deleteAssignBeatPlan("" + data.getID());
                                finish();
                            } else if (result.getStatus().equalsIgnoreCase("Error")) {
                                toast(result.getMessage());
                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                            // Every status branch ends here, so the progress indicator is always
                            // cleared after a response.
                            dismiss();
                        }

                        @Override
                        public void onFailure(Call<SuccessResult> call, Throwable t) {
                            dismiss();
                            toast(getString(R.string.connection_timeout));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }


    /**
     * ButterKnife binds the save button to this method, which hands off to assignBeatPlan.
     */
    @OnClick(R.id.btn_save)
    public void insertVisit() {
        assignBeatPlan();
    }

    /**
     * For each row view, this builds a JSON object for the request and a matching
     * AssignBeatPlanData for local storage, in step. It then either stores them offline for the
     * signed-in user's own plan or posts them. Any exception, such as a non-numeric ID, is caught
     * below, clears the progress indicator and sends nothing.
     */
    private void assignBeatPlan() {
        try {
            showProgressbar(getString(R.string.assign_beat_plan));

            JSONArray jsonArray = new JSONArray();

            ArrayList<AssignBeatPlanData> myAssignBeatPlan = new ArrayList<>();
            if (llSelectBeatID != null && llSelectBeatID.getChildCount() > 0) {

                for (int i = 0; i < llSelectBeatID.getChildCount(); i++) {
                    JSONObject object = new JSONObject();
                    AssignBeatPlanData assignBeatPlanData = new AssignBeatPlanData();
                    View v = llSelectBeatID.getChildAt(i);

                    TextView tvBeatPlanId = v.findViewById(R.id.tv_beat_plan_id);
                    TextView tvBeatPlanName = v.findViewById(R.id.tv_beat_plan_name);
                    TextView tvDate = v.findViewById(R.id.date);
                    TextView tvTerritoryId = v.findViewById(R.id.tv_beat_territory_id);
                    // A blank date leaves BeatPlanDate out of both the JSON and the model.
                    // Otherwise " 00:00 AM" is appended so the converter receives a date with a
                    // time.
                    if (tvDate.getText().toString().trim().length() > 0) {
                        String date = UIUtils.localToUTCBeatPlan(tvDate.getText().toString().trim() + " 00:00 AM");
                        object.put("BeatPlanDate", date);
                        assignBeatPlanData.setBeatPlanDate(date);
                    }
                    object.put("CreatedBy", session.getUserID());
                    object.put("CompanyID", session.getCompanyID());
                    object.put("AssigneeID", userID);
                    // An empty territory text becomes "0", and the same default is applied before
                    // parseInt for the model so that call never sees an empty string.
                    object.put("territoryID", tvTerritoryId.getText().toString().equals("") ? "0" : tvTerritoryId.getText().toString());
                    object.put("ID", "" + tvBeatPlanId.getText().toString());
                    object.put("BeatPlanID", "" + tvBeatPlanName.getText().toString());
                    // The record ID text must be numeric here. A non-numeric value throws
                    // NumberFormatException, which aborts the whole save through the outer catch.
                    assignBeatPlanData.setID(Integer.parseInt("" + tvBeatPlanId.getText().toString()));
                    assignBeatPlanData.setCreatedBy(session.getUserID());
                    assignBeatPlanData.setAssigneeID("" + userID);
                    assignBeatPlanData.setCompanyID(session.getCompanyID());
                    assignBeatPlanData.setTerritoryID(Integer.parseInt(tvTerritoryId.getText().toString().equals("") ? "0" : tvTerritoryId.getText().toString()));

                    assignBeatPlanData.setBeatPlanID("" + tvBeatPlanName.getText().toString());
                    // Decides the active state stored locally. A role ID above 6 with the
                    // AssignBeatPlanApproval setting equal to 1 gives 2, and every other case
                    // gives 1; for example, role 7 with approval 1 gives 2, while role 5 always
                    // gives 1.
                    if (session.getRoleID() > 6) {
                        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getAssignBeatPlanApproval() == 1) {
                            assignBeatPlanData.setIsActive(2);
                        } else {
                            assignBeatPlanData.setIsActive(1);
                        }
                    } else {
                        assignBeatPlanData.setIsActive(1);
                    }

                    myAssignBeatPlan.add(assignBeatPlanData);
                    jsonArray.put(object);
                }
            }

            // Offline with the signed-in user as assignee, the rows go to
            // db.insertBeatPlanAssignList, and the array is wrapped with AssigneeID and passed to
            // db.insertInMaster as a POST entry. The method then returns before any network call.
            // With no rows, the screen simply closes.
            if (!cd.isConnectingToInternet()) {
                if (session.getUserID() == userID) {
                    if (myAssignBeatPlan.size() > 0) {
                        JSONObject jObject = new JSONObject();
                        jObject.put("assignBeatJson", jsonArray.toString());
                        jObject.put("AssigneeID", userID);
                        db.insertBeatPlanAssignList(myAssignBeatPlan);
                        db.insertInMaster("", jObject.toString(), "BAN0", "POST", 164);
                        toast(getResources().getString(R.string.beat_plan_assign_offline_msg));
                    }
                    dismiss();
                    finish();
                    return;
                } else {
                    toast("Please check your network connectivity.");
                    dismiss();
                    return;
                }
            }

            // Uses the long-task client for the bulk assign request. On "Success", whatever rows
            // the server returns are stored locally before the screen closes.
            RetrofitAPICommonsLongTask.enqueue(RetrofitClient.getSalesProLongTask(getApplicationContext())
                            .assignBeatPlanRequest(jsonArray.toString(), userID, session.getUserID(), session.getTokenID(), session.getCompanyID())
                    , new Callback<AssignBeatPlanResult>() {
                        @Override
                        public void onResponse(Call<AssignBeatPlanResult> call, Response<AssignBeatPlanResult> response) {
                            AssignBeatPlanResult result = response.body();
                            if (result.getStatus().equalsIgnoreCase("Success")) {
                                toast(result.getMessage());
                                ArrayList<AssignBeatPlanData> myAssignBeatPlan = result.getData();
                                if (myAssignBeatPlan != null && myAssignBeatPlan.size() > 0) {
                                    db.insertBeatPlanAssignList(myAssignBeatPlan);
                                }
                                finish();
                            } else if (result.getStatus().equalsIgnoreCase("Error")) {
                                toast(result.getMessage());
                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                            dismiss();
                        }

                        @Override
                        public void onFailure(Call<AssignBeatPlanResult> call, Throwable t) {
                            // The progress indicator is cleared on failure too, and the timeout
                            // message is shown as a long toast.
                            dismiss();
                            longToast(getString(R.string.connection_timeout));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * Adds the menu_home items, including the action_home entry handled below.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Up navigation just closes this screen. action_home opens HomeActivity with a "goto" extra
     * chosen by role ID: 9 gives report, 5 to 7 give dashboard, and 8 gives salesplan. Other roles
     * do nothing, but the tap is still consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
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
     * Fills the beat choices from the local database for this assignee first, because
     * fetchAndSetAssignBeat builds rows immediately and each row reads beatPlanList at that
     * moment.
     */
    private void getUserBeatPlanData() {
        beatPlanList = new ArrayList<>();
        beatPlanList = db.getBeatPlanMasterListWithSatusId2(userID);
        fetchAndSetAssignBeat();
    }


    /**
     * For the signed-in user's own plan, the month's rows come from the local database with no
     * network call. For another user they are fetched from the server with status filter "1,2",
     * and offline that case only shows a no-internet toast. The save button is shown only when at
     * least one row was loaded.
     */
    private void fetchAndSetAssignBeat() {
        if (session.getUserID() == userID) {
            assignBeatPlanList = db.getBeatPlanAssignList(userID, selectedMonth, selectedYear, true);
            if (assignBeatPlanList != null && assignBeatPlanList.size() > 0) {
                btn_save.setVisibility(View.VISIBLE);
                for (int j = 0; j < assignBeatPlanList.size(); j++) {
                    addBeatPlanDateWiseView(assignBeatPlanList.get(j), j);
                }
            }
        } else if (cd.isConnectingToInternet()) {
            try {
                showProgressbar("");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("CompanyID", session.getCompanyID());
                jsonObject.put("AssigneeID", userID);
                // The month and year go as separate arguments, while CompanyID and AssigneeID
                // travel inside the JSON body.
                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).getAssigneeBeatPlanDetails(jsonObject.toString(), selectedMonth, selectedYear, "1,2", session.getUserID(), session.getTokenID(), session.getCompanyID())
                        , new Callback<AssignBeatPlanResult>() {
                            @Override
                            public void onResponse(Call<AssignBeatPlanResult> call, Response<AssignBeatPlanResult> response) {
                                AssignBeatPlanResult result = response.body();
                                dismiss();
                                if (result.getStatus().equalsIgnoreCase("Success")) {
                                    if (result.getData() != null && result.getData().size() > 0) {
                                        btn_save.setVisibility(View.VISIBLE);
                                        // The server list replaces assignBeatPlanList before the
                                        // rows are built, so later reads of the list match what is
                                        // displayed.
                                        assignBeatPlanList = result.getData();
                                        for (int j = 0; j < result.getData().size(); j++) {
                                            addBeatPlanDateWiseView(assignBeatPlanList.get(j), j);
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
                                longToast(getString(R.string.connection_timeout));
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                dismiss();
            }
        } else {
            toast(getString(R.string.no_internet));
        }
    }

    /**
     * Offline delete for the signed-in user's own plan. It removes the local row by ID at once,
     * then gives db.insertInMaster the same TransactionID and ID payload the online delete sends,
     * as a POST entry, and closes the screen.
     */
    private void deleteAssignBeatPlanOffline(final AssignBeatPlanData data, final int position) {
        showProgressbar("");
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject s = new JSONObject();
            s.put("TransactionID", data.getTransactionID());
            s.put("ID", data.getID());
            jsonArray.put(s);
            db.deleteAssignBeatPlan("" + data.getID());
            db.insertInMaster("", jsonArray.toString(), "BAD0", "POST", 164);
            toast(getResources().getString(R.string.beat_plan_assign_delete_offline_msg));
            dismiss();
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
