/*
 * Lets a user assign beat plans to a sales person over a range of dates. The dates default to
 * today and tomorrow, and the person is chosen in a single-choice dialog, or picked at once when
 * only one candidate exists. fetchAndSetBeatID then adds one checkable row per day of the range to
 * llSelectBeatID. Each row can narrow its plans by territory and opens a searchable dialog, and
 * setBeatIDFromAdapter writes the chosen plan into that row's hidden ID and name views. On submit,
 * setValidation checks the rows, and assignBeatPlan reads them back out of the views and either
 * posts them or stores and queues them offline; executiveID is shared by every listener and
 * carries the chosen person through all of these steps.
 */
package bigbang.mobapp.supersales;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import bigbang.mobapp.supersales.adapter.BeatPlanIDAdapter;
import bigbang.mobapp.supersales.adapter.SpinAdapter;
import bigbang.mobapp.supersales.results.AssignBeatPlanData;
import bigbang.mobapp.supersales.results.AssignBeatPlanResult;
import bigbang.mobapp.supersales.results.GetBeatIDData;
import bigbang.mobapp.supersales.results.LowerUserData;
import bigbang.mobapp.supersales.results.TerritoryData;
import bigbang.mobapp.supersales.results.UpdateUserData;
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
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The session, db and cd fields and the toast, longToast, dismiss, showProgressbar and
 * startActivity helpers used throughout come from BaseActivity, not from this class.
 */
public class AddAssignBeatPlanActivity extends BaseActivity {

    /**
     * Set only in init, when the lower-user lookup or the getVisitUsers fallback returns at least
     * one person; while it is false, tapping the user field opens nothing.
     */
    private boolean isUserLoaded = false;
    /**
     * Checked by setValidation. Set by the spinner listener, by the dialog's OK button and by the
     * single-candidate shortcut; nothing in this class sets it back to false.
     */
    private boolean isExecutiveSelected = false;
    /**
     * User ID of the chosen sales person, with 0 meaning none. Being static, it keeps its value
     * across instances of this activity in the same process, and onCreateDialogSingleChoice uses
     * it to decide which entry starts checked.
     */
    private static Integer executiveID = 0;

    /**
     * dialog holds the beat plan search dialog so that its close area can dismiss it; userDialog
     * holds the most recently built person picker.
     */
    public static Dialog dialog, userDialog;
    /**
     * Trimmed search text from the beat plan dialog, recomputed on every keystroke.
     */
    public static String tmpTextBeatPlan;
    /**
     * Search box of the most recently shown beat plan dialog.
     */
    public EditText eTxtSearch;

    @BindView(R.id.txt_user_select)
    TextView txtUserSelect;
    @BindView(R.id.spin_select_user)
    Spinner spinUser;
    @BindView(R.id.etxt_date)
    EditText eTxtDate;
    @BindView(R.id.etxt_end_date)
    EditText eTxtEndDate;

    /**
     * List that the search dialog shows and that setBeatIDFromAdapter indexes into; each time the
     * dialog opens it is refilled from apiBeatPlanList, filtered by territory.
     */
    ArrayList<GetBeatIDData> beatPlanList;
    ArrayList<GetBeatIDData> allAPIBeatPlanList;
    /**
     * Plans for the current executiveID from the local database, reloaded by fetchAndSetBeatID; it
     * is never filtered itself, so it is the source for every territory filter.
     */
    ArrayList<GetBeatIDData> apiBeatPlanList;

    @BindView(R.id.llSelectBeatID)
    LinearLayout llSelectBeatID;

    /**
     * Pattern dd-MM-yyyy is used both to show dates and as the text that getDates parses back, so
     * the two patterns must stay the same.
     */
    private SimpleDateFormat dateFormatter;
    /**
     * Candidates who may receive a plan; whether its size is exactly one decides if the
     * single-candidate shortcut applies.
     */
    private ArrayList<UpdateUserData> listExecutive;

    /**
     * Adapter currently on the search dialog's list; it is replaced on every keystroke, and
     * setBeatIDFromAdapter compares its item count.
     */
    BeatPlanIDAdapter beatplanIDAdapterDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_assign_beat_plan);
        setActionBarDetail(getString(R.string.assign_beat_plan));

        init();
        // The rows are removed before the picker opens because they were built for the previous
        // person, including territory lists loaded with the old executiveID; choosing OK rebuilds
        // them.
        this.txtUserSelect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isUserLoaded) {
                    if (llSelectBeatID != null && llSelectBeatID.getChildCount() > 0)
                        llSelectBeatID.removeAllViews();

                    if (listExecutive != null) {
                        userDialog = onCreateDialogSingleChoice(listExecutive);
                        userDialog.show();
                    }
                }
            }
        });
        // A spinner choice records the person but, unlike the dialog's OK button, does not rebuild
        // the date rows.
        this.spinUser.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                isExecutiveSelected = true;
                executiveID = ((UpdateUserData) spinUser.getSelectedItem()).getUserID();
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private void init() {
        getWindow().setSoftInputMode(3);

        this.dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        // The start field defaults to today; afterwards its text changes only through
        // myfromDateListener.
        this.eTxtDate.setInputType(0);
        this.eTxtDate.requestFocus();
        Calendar newCalendar = Calendar.getInstance();
        this.eTxtDate.setText(this.dateFormatter.format(newCalendar.getTime()));

        this.eTxtEndDate.setInputType(0);
        this.eTxtEndDate.requestFocus();
        // The end defaults to tomorrow, so the first build covers two days: a start of day N and
        // an end of day N+1 give two rows.
        Calendar newCalendar1 = Calendar.getInstance();
        newCalendar1.add(Calendar.DATE, 1);
        this.eTxtEndDate.setText(this.dateFormatter.format(newCalendar1.getTime()));


        // The session's lower users plus the logged-in user, with their own role, are resolved
        // through the local database, so the current user can also assign a plan to themself.
        ArrayList<LowerUserData> lowerUserList = session.getLowerUser();
        LowerUserData object = new LowerUserData();
        object.setId(session.getUserID());
        object.setRole(session.getRoleID());
        lowerUserList.add(object);
        listExecutive = db.getLowerUsers(lowerUserList);

        if (listExecutive != null && listExecutive.size() > 0) {
            isUserLoaded = true;

            // Role 9 users can't be assigned a beat plan
            for (int i = 0; i < listExecutive.size(); i++) {
                if (listExecutive.get(i).getRoleID() == 9) {
                    listExecutive.remove(i);
                    i--;
                }
            }
        } else {
            // When no lower users are found, visit users are loaded instead.
            ArrayList<LowerUserData> userLists = db.getVisitUsers();
            if (userLists != null && userLists.size() > 0) {
                listExecutive = db.getLowerUsers(userLists);
                if (listExecutive != null && listExecutive.size() > 0)
                    isUserLoaded = true;
            }
        }

        // With exactly one candidate, that candidate is taken as the person: executiveID comes
        // from the list entry, and the rows are built straight away.
        if (listExecutive != null && listExecutive.size() == 1) {
            isExecutiveSelected = true;
            executiveID = listExecutive.get(0).getUserID();
            txtUserSelect.setText((listExecutive.get(0).getFirstName() + " " + listExecutive.get(0).getLastName()).trim());
            fetchAndSetBeatID();
        }

    }

    /**
     * Builds, but does not show, a single-choice list of full names. The entry whose ID matches
     * executiveID starts checked, and position 0 is checked when none matches, for example while
     * executiveID is 0. A plain tap stores nothing; only OK reads the checked position, stores the
     * person, shows the name and builds the rows through fetchAndSetBeatID. Cancel changes no
     * field, although the caller has already removed the rows.
     */
    public Dialog onCreateDialogSingleChoice(final ArrayList<UpdateUserData> listExecutive) {

        CharSequence[] Address = null;
        int checkPointPosition = 0;
        Address = new CharSequence[listExecutive.size()];
        for (int i = 0; i < listExecutive.size(); i++) {
            Address[i] = (listExecutive.get(i).getFirstName() + " " + listExecutive.get(i).getLastName());
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        for (int i = 0; i < listExecutive.size(); i++) {
            // IDs are compared as int values because Integer objects compared with == match by
            // identity, which fails for values outside the small cached range.
            if (executiveID.intValue() == listExecutive.get(i).getUserID().intValue()) {
                checkPointPosition = i;
                break;
            }
        }

        builder.setTitle(getString(R.string.select_user))
                .setSingleChoiceItems(Address, checkPointPosition, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                    }
                })
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int pos) {
                        // The checked position is read from the dialog's ListView when OK is
                        // pressed, since the item listener above keeps nothing.
                        int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();

                        isExecutiveSelected = true;
                        executiveID = listExecutive.get(selectedPosition).getUserID();
                        txtUserSelect.setText((listExecutive.get(selectedPosition).getFirstName() + " " + listExecutive.get(selectedPosition).getLastName()).trim());

                        fetchAndSetBeatID();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        return builder.create();
    }

    /**
     * The request goes out only when validation passes; setValidation shows its own message when
     * it fails.
     */
    @OnClick(R.id.btn_submit)
    public void insertVisit() {
        if (setValidation())
            assignBeatPlan();
    }

    /**
     * The rows are removed first; myfromDateListener rebuilds them, or leaves the list empty, once
     * a date is set. The picker always opens at today, whatever the field shows.
     */
    @OnClick(R.id.image_date)
    public void imageDateClick() {
        if (llSelectBeatID != null && llSelectBeatID.getChildCount() > 0)
            llSelectBeatID.removeAllViews();

        Calendar newCalendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, myfromDateListener,
                newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        // The minimum is now minus ten seconds, so earlier days cannot be picked while today stays
        // selectable.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 10000);
        datePickerDialog.show();
    }

    @OnClick(R.id.image_end_date)
    public void imageEndDateClick() {
        // Same flow as imageDateClick, but the result goes to myEndDateListener; the minimum is
        // today, not the chosen start date.
        if (llSelectBeatID != null && llSelectBeatID.getChildCount() > 0)
            llSelectBeatID.removeAllViews();

        Calendar newCalendar1 = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, myEndDateListener,
                newCalendar1.get(Calendar.YEAR), newCalendar1.get(Calendar.MONTH), newCalendar1.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 10000);
        datePickerDialog.show();
    }


    /**
     * Walks every date row, and for each checked one builds a JSONObject for the request and an
     * AssignBeatPlanData for the local database; unchecked rows add nothing. The progress shown
     * first is dismissed on every exit: the offline return, a server response, a failure or an
     * exception.
     */
    private void assignBeatPlan() {
        try {
            showProgressbar(getString(R.string.assign_beat_plan));
            JSONArray array = new JSONArray();
            JSONObject object = null;

            ArrayList<AssignBeatPlanData> beatPlanAssignList = new ArrayList<>();
            AssignBeatPlanData beatPlanAssignData = null;

            if (llSelectBeatID != null && llSelectBeatID.getChildCount() > 0) {

                for (int i = 0; i < llSelectBeatID.getChildCount(); i++) {
                    // A new object is made for every row, but only checked rows put theirs into
                    // the array.
                    object = new JSONObject();
                    View view = llSelectBeatID.getChildAt(i);

                    TextView txtBeatPlanId = (TextView) view.findViewById(R.id.tv_beat_plan_id);
                    CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox);
                    TextView txtTerritoryId = (TextView) view.findViewById(R.id.tv_territory_id);

                    if (checkbox.isChecked()) {
                        beatPlanAssignData = new AssignBeatPlanData();
                        if (checkbox.getText().toString().trim().length() > 0) {
                            // The checkbox text is the row's dd-MM-yyyy date; a midnight time is
                            // appended before UIUtils.localToUTCBeatPlan converts it, and the same
                            // string goes into both the JSON and the record.
                            String formatDate = UIUtils.localToUTCBeatPlan(checkbox.getText().toString().trim() + " 00:00 AM");
                            object.put("BeatPlanDate", formatDate);
                            beatPlanAssignData.setBeatPlanDate(formatDate);
                        }

                        // The record's ID is 0 and its assignee is a string, while the JSON
                        // carries the numeric executiveID.
                        beatPlanAssignData.setID(0);
                        beatPlanAssignData.setCreatedBy(session.getUserID());
                        beatPlanAssignData.setAssigneeID(executiveID + "");
                        // Empty territory text counts as 0: text "" gives 0 and text "12" gives
                        // 12. Text that is not a number throws and ends up in the catch below.
                        beatPlanAssignData.setTerritoryID(Integer.parseInt(txtTerritoryId.getText().toString().equals("") ? "0" : txtTerritoryId.getText().toString()));
                        beatPlanAssignData.setBeatPlanID(txtBeatPlanId.getText().toString() + "");
                        beatPlanAssignData.setBeatPlanName(db.getBeatPlanName(txtBeatPlanId.getText().toString() + ""));

                        // Creators with a role above 6 get active status 2 when the
                        // assign-approval setting is 1, otherwise 1; roles of 6 and below always
                        // get 1. For example role 7 with approval 1 gives 2, and role 5 gives 1.
                        if (session.getRoleID() > 6) {
                            if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getAssignBeatPlanApproval() == 1)
                                beatPlanAssignData.setIsActive(2);
                            else
                                beatPlanAssignData.setIsActive(1);
                        } else {
                            beatPlanAssignData.setIsActive(1);
                        }

                        object.put("CreatedBy", session.getUserID());
                        object.put("CompanyID", session.getCompanyID());
                        object.put("AssigneeID", executiveID);
                        // Keys go out exactly as written, including the lower-case territoryID,
                        // whose value is sent as a string.
                        object.put("territoryID", txtTerritoryId.getText().toString().equals("") ? "0" : txtTerritoryId.getText().toString());
                        object.put("BeatPlanID", txtBeatPlanId.getText().toString() + "");

                        array.put(object);
                        beatPlanAssignList.add(beatPlanAssignData);
                    }
                }
            }

            // The checked rows are already built at this point, so the offline and online branches
            // send the same data.
            if (!cd.isConnectingToInternet()) {

                // Offline: store locally and queue the request for later sync
                if (beatPlanAssignList.size() > 0) {
                    JSONObject object1 = new JSONObject();
                    // The whole array is nested as a JSON string under assignBeatJson rather than
                    // as a JSON array.
                    object1.put("assignBeatJson", array.toString());
                    object1.put("AssigneeID", executiveID);

                    db.insertBeatPlanAssignList(beatPlanAssignList);
                    db.insertInMaster("", object1.toString(), "BAN0", "POST", 164);
                    toast(getResources().getString(R.string.beat_plan_assign_offline_msg));
                }

                // The screen closes even when no row was checked and nothing was stored.
                dismiss();
                finish();

                return;
            }

            // Online, the array is sent as one string together with the assignee, the creator, the
            // token and the company.
            Call<AssignBeatPlanResult> call = RetrofitClient.getSalesProLongTask(getApplicationContext()).assignBeatPlanRequest(array.toString(), executiveID, session.getUserID(), session.getTokenID(), session.getCompanyID());
            RetrofitAPICommonsLongTask.enqueue(call, new Callback<AssignBeatPlanResult>() {
                @Override
                public void onResponse(Call<AssignBeatPlanResult> call, Response<AssignBeatPlanResult> response) {
                    // Retrofit gives a null body for a non-successful response, and that case is
                    // reported as a connection timeout.
                    AssignBeatPlanResult result = response.body();
                    if (result != null) {
                        // Only Success stores the returned records and closes the screen; Error
                        // only shows the message, Invalid Token logs out, and any other status
                        // just dismisses the progress.
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            toast(result.getMessage());

                            ArrayList<AssignBeatPlanData> beatPlanAssignDatas = result.getData();
                            if (beatPlanAssignDatas != null && beatPlanAssignDatas.size() > 0) {
                                // The server's returned records are stored, not the list built
                                // above.
                                db.insertBeatPlanAssignList(beatPlanAssignDatas);
                            }

                            finish();
                        } else if (result.getStatus().equalsIgnoreCase("Error"))
                            toast(result.getMessage());
                        else if (result.getStatus().equalsIgnoreCase("Invalid Token"))
                            session.logoutUser();
                    } else
                        longToast(getString(R.string.connection_timeout));
                    dismiss();
                }

                @Override
                public void onFailure(Call<AssignBeatPlanResult> call, Throwable t) {
                    dismiss();
                    longToast(getString(R.string.connection_timeout));
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            dismiss();
        }
    }


    /**
     * newDate keeps the current time of day, which dateFormatter drops. With one candidate the
     * rows are rebuilt at once; otherwise executiveID goes back to 0 and the label asks for a
     * person again, so rows appear only after a new pick in the dialog.
     */
    private DatePickerDialog.OnDateSetListener myfromDateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar newDate = Calendar.getInstance();
            newDate.set(year, month, day);
            eTxtDate.setText(dateFormatter.format(newDate.getTime()));

            if (listExecutive != null && listExecutive.size() == 1) {
                isExecutiveSelected = true;
                executiveID = listExecutive.get(0).getUserID();
                txtUserSelect.setText((listExecutive.get(0).getFirstName() + " " + listExecutive.get(0).getLastName()).trim());
                fetchAndSetBeatID();
            } else {
                txtUserSelect.setText("Select Sales Person");
                executiveID = 0;
            }
        }
    };

    /**
     * Same as myfromDateListener, but for the end field, with the same rebuild-or-reset rule.
     */
    private DatePickerDialog.OnDateSetListener myEndDateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar newDate = Calendar.getInstance();
            newDate.set(year, month, day);
            eTxtEndDate.setText(dateFormatter.format(newDate.getTime()));

            if (listExecutive != null && listExecutive.size() == 1) {
                isExecutiveSelected = true;
                executiveID = listExecutive.get(0).getUserID();
                txtUserSelect.setText((listExecutive.get(0).getFirstName() + " " + listExecutive.get(0).getLastName()).trim());
                fetchAndSetBeatID();
            } else {
                txtUserSelect.setText("Select Sales Person");
                executiveID = 0;
            }
        }
    };

    /**
     * Validates the beat plan assignment form
     */
    private boolean setValidation() {

        // Only the start date field is tested for empty text.
        if (eTxtDate.getText().toString().trim().length() == 0) {
            eTxtDate.setError(getString(R.string.enter_beat_plan_date));
            eTxtDate.requestFocus();
            return false;
        }
        else {
            if (!isExecutiveSelected) {
                toast(getString(R.string.select_user));
                return false;
            }

            // At least one row must be checked, and every checked row needs a non-empty hidden
            // beat plan ID from setBeatIDFromAdapter; with no rows at all, flag stays false and
            // the select-one-beat message is shown.
            int childCount = llSelectBeatID.getChildCount();
            boolean flag = false;


            for (int i = 0; i < childCount; i++) {
                View view = llSelectBeatID.getChildAt(i);
                Spinner spinTerritory = (Spinner) view.findViewById(R.id.spin_select_beat_id);
                CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox);
                TextView txtTerritoryId = (TextView) view.findViewById(R.id.tv_territory_id);
                TextView txtBeatPlanId = (TextView) view.findViewById(R.id.tv_beat_plan_id);
                if (checkbox.isChecked())
                    flag = true;

                if (checkbox.isChecked()) {
                    // Only empty text fails this test, so a row counts as complete once its hidden
                    // ID view holds any text.
                    if (txtBeatPlanId.getText() != null && txtBeatPlanId.getText().length() <= 0) {
                        toast(R.string.plz_select_beat_id);
                        spinTerritory.requestFocus();
                        return false;
                    }
                }


            }
            if (!flag) {
                toast(R.string.plz_select_one_beat);
                return false;
            }
        }

        return true;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home target depends on role: 9 opens report, 5 to 7 open dashboard and 8 opens
        // salesplan; any other role does nothing but still consumes the click.
        switch (item.getItemId()) {
            case R.id.action_home:

                if (session.getRoleID() == 9)
                    startActivity("goto", "report", HomeActivity.class);
                else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7)
                    startActivity("goto", "dashboard", HomeActivity.class);
                else if (session.getRoleID() == 8)
                    startActivity("goto", "salesplan", HomeActivity.class);
                return true;

            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Returns every day from the first date to the second, both inclusive, moving a Calendar
     * forward one day at a time. Equal dates give one entry, an end two days after the start gives
     * three, and an end before the start gives an empty list. Both strings must be in dd-MM-yyyy.
     */
    private static List<Date> getDates(String dateString1, String dateString2) {
        ArrayList<Date> dates = new ArrayList<Date>();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

        java.util.Date date1 = null;
        java.util.Date date2 = null;

        try {
            date1 = sdf.parse(dateString1);
            date2 = sdf.parse(dateString2);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);

        while (!cal1.after(cal2)) {
            dates.add(cal1.getTime());
            cal1.add(Calendar.DATE, 1);
        }
        return dates;
    }


    /**
     * Inflates one row for a date, with the date as its checkbox text, and appends it to
     * llSelectBeatID, so count also equals the row's index there. The beat ID click listener keeps
     * count and passes it through showBeatIdDialog to BeatPlanIDAdapter. The hidden territory view
     * starts at "0", which showBeatIdDialog treats as no territory filter.
     */
    private void addBeatPlanDateWiseView(String selectedDate, int count) {
        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.row_select_beat_plan, null);
        final CheckBox checkbox = (CheckBox) rowView.findViewById(R.id.checkbox);

        final TextView txtViewBeatPlanDetail = (TextView) rowView.findViewById(R.id.tv_view_beat_plan_detail);
        final TextView txtIDSelect = (TextView) rowView.findViewById(R.id.tv_beat_plan_id);
        final TextView txtNameSelect = (TextView) rowView.findViewById(R.id.tv_beat_plan_name);

        LinearLayout llTerritory = (LinearLayout) rowView.findViewById(R.id.llTerriotary);
        Spinner spinTerritory = (Spinner) rowView.findViewById(R.id.spin_select_territory);

        final TextView tv_territory_id = (TextView) rowView.findViewById(R.id.tv_territory_id);
        tv_territory_id.setText("0");
        final TextView txtBeatIDSelect = (TextView) rowView.findViewById(R.id.txt_beat_select);

        checkbox.setText(selectedDate);

        ArrayList<TerritoryData> territoryDatas = null;

        // The territory spinner shows only when the territory-mandatory setting is 1 and
        // executiveID has territories; the first entry's code is overwritten with All Territory.
        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getTerritoryMandatoryInBeatPlan() == 1) {

            territoryDatas = db.getTerritoryUserWise(this, executiveID);
            if (territoryDatas != null && territoryDatas.size() > 0) {
                territoryDatas.get(0).setTerritoryCode("All Territory");
                llTerritory.setVisibility(View.VISIBLE);

                SpinAdapter territoryAdapter = new SpinAdapter<TerritoryData>(this, territoryDatas, R.layout.custom_dropdown_text);
                territoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinTerritory.setAdapter(territoryAdapter);

            }
        } else
            llTerritory.setVisibility(View.GONE);

        txtBeatIDSelect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The territory view is read at click time, so the dialog filters by the latest
                // spinner choice; it only ever holds "0" or an ID written by the spinner listener.
                showBeatIdDialog(count, Integer.parseInt(tv_territory_id.getText().toString()));
            }
        });
        spinTerritory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Changing territory clears the row's chosen plan, resetting the label and emptying
            // the hidden ID, so setValidation then asks for a new choice.
            public void onItemSelected(AdapterView<?> adapterView, View v, int position, long id) {
                int terryId = ((TerritoryData) spinTerritory.getSelectedItem()).getID();
                tv_territory_id.setText(terryId + "");
                txtBeatIDSelect.setText(getResources().getString(R.string.select_beat_id));
                txtIDSelect.setText("");
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        txtViewBeatPlanDetail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The detail screen opens only while online and when the hidden ID is not "0"; the
                // ID, the row's date text and the name go as the BeatPlanID, BeatPlanDate and
                // BeatPlanName extras.
                if (cd.isConnectingToInternet()) {
                    if (!txtIDSelect.getText().toString().equalsIgnoreCase("0")) {
                        Intent vbpd = new Intent(AddAssignBeatPlanActivity.this, ViewBeatPlanDetailActivity.class);
                        vbpd.putExtra("BeatPlanID", txtIDSelect.getText().toString());
                        vbpd.putExtra("BeatPlanDate", checkbox.getText().toString());
                        vbpd.putExtra("BeatPlanName", txtNameSelect.getText().toString());
                        startActivity(vbpd);
                    }
                } else {
                    toast("Please check your network connectivity.");
                }
            }
        });

        llSelectBeatID.addView(rowView);
    }

    /**
     * Opens a search dialog for row count that the back button cannot dismiss; the close area
     * dismisses it. First, beatPlanList is refilled from apiBeatPlanList: with a territory ID
     * above 0 only plans in that territory are kept, otherwise all are. For example, plans in
     * territories 3, 3 and 5 filtered with 3 leave two entries. When apiBeatPlanList is empty,
     * beatPlanList keeps its current content.
     */
    public void showBeatIdDialog(int count, int spinner_tarr_id) {

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);

        // Restrict the beat plans to the selected territory, if any
        if (this.apiBeatPlanList != null && this.apiBeatPlanList.size() > 0) {
            if (spinner_tarr_id > 0) {
                ArrayList<GetBeatIDData> tempBeatPlanData = new ArrayList<>();
                for (int i = 0; i < this.apiBeatPlanList.size(); i++) {
                    if (this.apiBeatPlanList.get(i).getTerritoryID() == spinner_tarr_id) {
                        tempBeatPlanData.add(this.apiBeatPlanList.get(i));
                    }
                }

                this.beatPlanList.clear();
                this.beatPlanList.addAll(tempBeatPlanData);
            } else {
                if (this.beatPlanList != null && this.beatPlanList.size() > 0) {
                    this.beatPlanList.clear();
                }
                this.beatPlanList.addAll(this.apiBeatPlanList);
            }
        }

        LinearLayout llsearchdialog = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        this.eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        final ListView listContact = (ListView) dialog.findViewById(R.id.list_contacts);
        TextView tvRrefresh = (TextView) dialog.findViewById(R.id.tv_refresh);

        // The refresh link is hidden in this dialog.
        tvRrefresh.setVisibility(View.GONE);

        // While beatPlanList is null the list gets no adapter and stays empty.
        if (beatPlanList != null) {
            beatplanIDAdapterDialog = new BeatPlanIDAdapter(this, beatPlanList, this, count, 1);
            listContact.setAdapter(this.beatplanIDAdapterDialog);
        }

        eTxtSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int changeCount, int after) {
            }

            // Each keystroke builds a new adapter. Non-empty text keeps names containing it,
            // ignoring case, so nor matches North Zone, and both match branches set the same kind
            // of adapter, so no match shows an empty list. Empty text shows the whole beatPlanList
            // again. Nothing changes when beatPlanList is empty.
            public void onTextChanged(CharSequence s, int start, int before, int changeCount) {
                tmpTextBeatPlan = "" + eTxtSearch.getText().toString().trim();
                ArrayList<GetBeatIDData> tmpList = new ArrayList<>();
                if (beatPlanList != null && beatPlanList.size() > 0) {
                    if (tmpTextBeatPlan.length() > 0) {
                        for (int i = 0; i < beatPlanList.size(); i++) {
                            if (beatPlanList.get(i).getBeatPlanName().toLowerCase().contains(tmpTextBeatPlan.toLowerCase()))
                                tmpList.add(beatPlanList.get(i));
                        }
                        Log.d("tmp beat plan List", "" + tmpList);
                        if (tmpList.size() > 0) {
                            beatplanIDAdapterDialog = new BeatPlanIDAdapter(AddAssignBeatPlanActivity.this, tmpList, AddAssignBeatPlanActivity.this, count, 1);
                            listContact.setAdapter(beatplanIDAdapterDialog);
                        } else {
                            beatplanIDAdapterDialog = new BeatPlanIDAdapter(AddAssignBeatPlanActivity.this, tmpList, AddAssignBeatPlanActivity.this, count, 1);
                            listContact.setAdapter(beatplanIDAdapterDialog);
                        }
                    } else {
                        beatplanIDAdapterDialog = new BeatPlanIDAdapter(AddAssignBeatPlanActivity.this, beatPlanList, AddAssignBeatPlanActivity.this, count, 1);
                        listContact.setAdapter(beatplanIDAdapterDialog);
                    }
                }
            }
        });

        llsearchdialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Fills row x of llSelectBeatID with the plan at position count of the list shown: the label
     * reads ID | name, for example 17 | East, and the hidden ID and name views read by
     * setValidation and assignBeatPlan get the same values. Nothing happens when count equals the
     * current adapter's item count or when there are no rows.
     */
    public void setBeatIDFromAdapter(int count, int x) {
        if (count != beatplanIDAdapterDialog.getCount()) {

            if (llSelectBeatID.getChildCount() > 0) {
                View rowView = llSelectBeatID.getChildAt(x);
                TextView txtBeatIDSelect = (TextView) rowView.findViewById(R.id.txt_beat_select);
                TextView txtIDSelect = (TextView) rowView.findViewById(R.id.tv_beat_plan_id);
                TextView txtNameSelect = (TextView) rowView.findViewById(R.id.tv_beat_plan_name);
                TextView txtViewBeatPlanDetail = (TextView) rowView.findViewById(R.id.tv_view_beat_plan_detail);

                GetBeatIDData beat = (GetBeatIDData) beatplanIDAdapterDialog.getItem(count);
                txtBeatIDSelect.setText(beat.getBeatPlanID() + " | " + beat.getBeatPlanName());
                txtIDSelect.setText(beat.getBeatPlanID() + "");
                txtNameSelect.setText(beat.getBeatPlanName() + "");


                // The detail link is shown again for every choice, then hidden when the chosen
                // plan's ID is "0".
                txtViewBeatPlanDetail.setVisibility(View.VISIBLE);
                if (beat.getBeatPlanID().equalsIgnoreCase("0")) {
                    txtViewBeatPlanDetail.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Reloads the plans for executiveID from the local database, copies them into beatPlanList,
     * then appends one row for each day in the date range. It does not remove existing rows
     * itself; each caller runs it on an empty llSelectBeatID, either at start-up or after a click
     * handler has already removed the rows.
     */
    private void fetchAndSetBeatID() {
        this.apiBeatPlanList = new ArrayList<>();
        this.apiBeatPlanList = db.getBeatPlanMasterListWithSatusId2(executiveID);

        beatPlanList = new ArrayList<>();
        if (this.apiBeatPlanList != null && this.apiBeatPlanList.size() > 0)
            beatPlanList.addAll(this.apiBeatPlanList);

        List<Date> dates = getDates(this.eTxtDate.getText().toString().trim(), this.eTxtEndDate.getText().toString().trim());

        // i becomes each row's count, and it matches the row's index because rows are appended in
        // order to an empty layout.
        int i = 0;
        for (Date date : dates) {
            this.addBeatPlanDateWiseView(this.dateFormatter.format(date.getTime()), i);
            i++;
        }
    }
}
