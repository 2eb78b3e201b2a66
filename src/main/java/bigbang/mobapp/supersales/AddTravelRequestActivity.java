/*
 * Shows a travel request screen that either creates a new outstation travel request or displays an
 * existing one, to its requester or to an approver. init picks the mode from the intent's id and
 * expense extras. It then locks or reveals controls by request status and session role, and fills
 * the city and travel mode spinners from the local database. A header leg plus any rows added to
 * llExpense are checked by setValidation and sent together as one JSON array by
 * addTravelRequestAPICall. Approvers accept or reject through confirmation dialogs, requesters
 * withdraw pending requests from the menu, and an asynchronous grade lookup narrows the offered
 * travel modes.
 */
package bigbang.mobapp.supersales;

import android.animation.LayoutTransition;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import bigbang.mobapp.supersales.adapter.SpinAdapter;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.CityTravelData;
import bigbang.mobapp.supersales.results.GradeLevelData;
import bigbang.mobapp.supersales.results.GradeLevelResult;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.TravelModeData;
import bigbang.mobapp.supersales.results.TravelRequestData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddTravelRequestActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rl_travel_mode)
    RelativeLayout rl_travel_mode;
    @BindView(R.id.txt_travel_mode)
    CustomTextView txt_travel_mode;
    @BindView(R.id.rl_travel_mode_txt)
    RelativeLayout rl_travel_mode_txt;
    @BindView(R.id.txt_expense)
    TextView tvExpense;
    @BindView(R.id.tv_exp_id)
    TextView tvExpID;
    @BindView(R.id.etxt_requested_cmt)
    EditText etReqCmt;
    @BindView(R.id.etxt_approved_cmt)
    EditText etAppCmt;
    @BindView(R.id.spin_travel_mode)
    Spinner spin_travel_mode;
    @BindView(R.id.spin_from_city)
    Spinner spin_from_city;
    @BindView(R.id.etxt_from_city)
    EditText etxt_from_city;

    @BindView(R.id.spin_to_city)
    Spinner spin_to_city;
    @BindView(R.id.etxt_to_city)
    EditText etxt_to_city;
    @BindView(R.id.et_start_date)
    EditText etStartDate;
    @BindView(R.id.et_end_date)
    EditText etEndDate;
    /**
     * Container for extra travel legs; addTravelRequestView inserts rows here, and both
     * setValidation and addTravelRequestAPICall walk its children by view ID.
     */
    @BindView(R.id.ll_expense)
    LinearLayout llExpense;
    /**
     * Accept/reject block; it is shown only in approver mode or to roles 5 and 6 on intermediate
     * accept statuses.
     */
    @BindView(R.id.ll_approval)
    LinearLayout llApproval;
    @BindView(R.id.ib_start_date)
    ImageButton ibStartDate;
    @BindView(R.id.ib_end_date)
    ImageButton ibEndDate;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.btn_add_claim)
    Button btn_add_claim;

    /**
     * Request read from the "expense" extra; it stays null for a new request, and every branch
     * with forWhat above 1 assumes it is set.
     */
    TravelRequestData travelReqData;

    /**
     * Travel modes shared by the header spinner, rows added later and the grade callback, which
     * may replace it with a grade-filtered list.
     */
    ArrayList<TravelModeData> modeList;

    // 1: new request, 2: viewing an existing request, 3: approver view
    private int forWhat = 1;
    /**
     * Single dd-MM-yyyy formatter used by every picker to write date text, so all date fields
     * share one text format for validation and UTC conversion.
     */
    private SimpleDateFormat dateFormatter;
    /**
     * Header picker dialogs are built once by setStartDate and setEndDate, and onClick only shows
     * them.
     */
    private DatePickerDialog sdPickerDialog, edPickerDialog;
    /**
     * Only the year, month and day of these are used, as the initial position of the header
     * pickers.
     */
    private DateTime startDate, endDate;

    /**
     * Filled only by a successful grade response whose grade level ID is positive; it stays null
     * until then.
     */
    GradeLevelData userGradeLevelData;



    /**
     * The layout must be set before init because init reads the bound views and changes their
     * state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_travel_request);
        setActionBarDetail("Travel request");
        hideKeyboard();

        init();

    }

    /**
     * Order matters here: date fields and pickers are prepared first, the grade request is
     * started, then mode, status locks, spinners, stored values and listeners are applied in turn.
     */
    private void init() {
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        // TYPE_NULL stops the keyboard from editing the date text, so the dates change only
        // through the picker dialogs.
        etEndDate.setInputType(InputType.TYPE_NULL);
        etEndDate.requestFocus();
        etStartDate.setInputType(InputType.TYPE_NULL);
        // Focus is requested twice; the second call wins, so focus ends on the start date field.
        etStartDate.requestFocus();

        Calendar newSdate = Calendar.getInstance();
        Calendar newEdate = Calendar.getInstance();

        String sdate = dateFormatter.format(newSdate.getTime());
        String edate = dateFormatter.format(newEdate.getTime());

        etStartDate.setText(sdate);
        etEndDate.setText(edate);
        // Today's date gets a fixed time before parsing; only the calendar fields are used later,
        // so the start picker and end picker both open on today.
        startDate = UIUtils.parseLocalDate(etStartDate.getText().toString() + " 12:01 AM");
        endDate = UIUtils.parseLocalDate(etEndDate.getText().toString() + " 11:59 PM");
        // These must run after startDate and endDate are set, because they read them to seed the
        // dialogs.
        setStartDate();
        setEndDate();

        // Started early so its response can refine the travel modes; the rest of init does not
        // wait for it.
        getUserGradeLevelData();

        Intent intent = getIntent();
        // Without an "id" extra the screen stays in new-request mode and travelReqData stays null.
        if (intent.hasExtra("id")) {

            travelReqData = (TravelRequestData) intent.getSerializableExtra("expense");
            // An id of 1 (also the default if the value is missing) opens the requester's
            // read-only view as mode 2; any other id opens approver mode 3.
            if (intent.getIntExtra("id", 1) == 1) {
                forWhat = 2;
                ibStartDate.setEnabled(false);
                ibEndDate.setEnabled(false);
                spin_from_city.setEnabled(false);
                spin_to_city.setEnabled(false);
                spin_travel_mode.setEnabled(false);
                etStartDate.setEnabled(false);
                etEndDate.setEnabled(false);
                etReqCmt.setEnabled(false);
                tvExpense.setEnabled(false);
                etxt_from_city.setEnabled(false);
                etxt_to_city.setEnabled(false);
                // The approver comment is locked only in mode 2; the mode 3 branch leaves it
                // enabled so an approver can type a comment.
                etAppCmt.setEnabled(false);
                btnSave.setVisibility(View.GONE);

            } else {
                forWhat = 3;
                etAppCmt.setVisibility(View.VISIBLE);
                llApproval.setVisibility(View.VISIBLE);
                btnSave.setVisibility(View.GONE);
                ibStartDate.setEnabled(false);
                ibEndDate.setEnabled(false);

                spin_from_city.setEnabled(false);
                spin_to_city.setEnabled(false);
                spin_travel_mode.setEnabled(false);
                etStartDate.setEnabled(false);
                etEndDate.setEnabled(false);
                etReqCmt.setEnabled(false);
                tvExpense.setEnabled(false);
                etxt_from_city.setEnabled(false);
                etxt_to_city.setEnabled(false);
            }

            setTravelRequestDetails();

        }
        // Status rules refine the mode locks; a Pending request keeps the state chosen above, so
        // an approver can still act on it.
        if (forWhat > 1) {
            if (!travelReqData.getStatus().equalsIgnoreCase("Pending")) {
                // A withdrawn request cannot be approved, so the approval block and the remaining
                // editors are hidden or disabled.
                if (travelReqData.getStatus().equalsIgnoreCase("Withdraw")) {
                    llApproval.setVisibility(View.GONE);
                    btnSave.setVisibility(View.GONE);
                    ibStartDate.setEnabled(false);
                    ibEndDate.setEnabled(false);
                    spin_to_city.setEnabled(false);
                    spin_from_city.setEnabled(false);

                    spin_travel_mode.setEnabled(false);
                    etxt_from_city.setEnabled(false);
                    etxt_to_city.setEnabled(false);
                    tvExpense.setEnabled(false);
                    etAppCmt.setEnabled(false);
                } else if (travelReqData.getStatus().equalsIgnoreCase("Accept") || travelReqData.getStatus().equalsIgnoreCase("Reject")) {
                    etAppCmt.setVisibility(View.VISIBLE);
                    llApproval.setVisibility(View.GONE);
                    btnSave.setVisibility(View.GONE);
                    // The claim button appears only for an accepted request viewed by the same
                    // user who raised it; it starts AddTravelClaimActivity through claimRequest.
                    if (travelReqData.getStatus().equalsIgnoreCase("Accept") && session.getUserID() == travelReqData.getUserID()) {
                        btn_add_claim.setVisibility(View.VISIBLE);
                    }
                    ibStartDate.setEnabled(false);
                    ibEndDate.setEnabled(false);
                    spin_to_city.setEnabled(false);
                    spin_from_city.setEnabled(false);

                    spin_travel_mode.setEnabled(false);
                    etxt_from_city.setEnabled(false);
                    etxt_to_city.setEnabled(false);
                    tvExpense.setEnabled(false);
                    etAppCmt.setEnabled(false);
                } else if (travelReqData.getStatus().equalsIgnoreCase("Level1Accept") || travelReqData.getStatus().equalsIgnoreCase("Level2Accept")) {
                    etAppCmt.setVisibility(View.VISIBLE);
                    if ((session.getRoleID() == 5) || (session.getRoleID() == 6)) {
                        llApproval.setVisibility(View.VISIBLE);
                    } else {
                        llApproval.setVisibility(View.GONE);
                        etAppCmt.setEnabled(false);
                    }
                    btnSave.setVisibility(View.GONE);
                    ibStartDate.setEnabled(false);
                    ibEndDate.setEnabled(false);
                    spin_to_city.setEnabled(false);
                    spin_from_city.setEnabled(false);

                    spin_travel_mode.setEnabled(false);
                    etxt_from_city.setEnabled(false);
                    etxt_to_city.setEnabled(false);
                    tvExpense.setEnabled(false);
                }
            }
            etAppCmt.setText("" + travelReqData.getApproverComment());
            etReqCmt.setText("" + travelReqData.getRequesterComment());
        }

        // Until the grade response has set userGradeLevelData, the full mode list from
        // db.getTravelMode is used; a positive grade level ID instead restricts it to that grade's
        // outstation modes.
        modeList = new ArrayList<>();
        if (userGradeLevelData != null && userGradeLevelData.getGradelevelID() > 0) {
            modeList = db.getTravelModeFromIDs(userGradeLevelData.getOutStationTravelMode());
        }else{
            modeList = db.getTravelMode();
        }
        if (modeList != null && modeList.size() > 0) {
            SpinAdapter adapter = new SpinAdapter(this, modeList,
                    R.layout.custom_dropdown_text);
            // Drop down layout style - list view with radio button
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_travel_mode.setAdapter(adapter);
            // For an existing request with a stored mode, the spinner row is hidden and the mode
            // name from the database is shown as plain text.
            if (forWhat > 1 && travelReqData != null && travelReqData.getModeOfTravel() > 0) {
                rl_travel_mode.setVisibility(View.GONE);
                rl_travel_mode_txt.setVisibility(View.VISIBLE);
                txt_travel_mode.setText(db.getTravelModeName(travelReqData.getModeOfTravel()));
            }

        }
        // From and to spinners each get their own adapter over the same city list.
        ArrayList<CityTravelData> cityList = db.getTravelCity();
        if (cityList != null && cityList.size() > 0) {
            SpinAdapter adapter = new SpinAdapter(this, cityList,
                    R.layout.custom_dropdown_text);
            // Drop down layout style - list view with radio button
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_from_city.setAdapter(adapter);

            SpinAdapter adapter2 = new SpinAdapter(this, cityList,
                    R.layout.custom_dropdown_text);
            // Drop down layout style - list view with radio button
            adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_to_city.setAdapter(adapter2);

            // A stored city ID of 0 means a typed city: the last spinner entry is selected and the
            // stored name is shown in the text field; a positive ID is searched linearly, and with
            // no match the spinner keeps its default entry.
            if (forWhat > 1 && travelReqData != null && travelReqData.getTravelFromCityID() >= 0) {
                if (travelReqData.getTravelFromCityID() == 0) {
                    spin_from_city.setSelection(cityList.size() - 1);
                    etxt_from_city.setVisibility(View.VISIBLE);
                    etxt_from_city.setText(travelReqData.getTravelFromCityName());
                } else if (travelReqData.getTravelFromCityID() > 0) {
                    for (int i = 0; i < cityList.size(); i++) {
                        if (cityList.get(i).getID() == travelReqData.getTravelFromCityID()) {
                            spin_from_city.setSelection(i);
                            break;
                        }
                    }
                }
            }

            if (forWhat > 1 && travelReqData != null && travelReqData.getTravelToCityID() >= 0) {
                if (travelReqData.getTravelToCityID() == 0) {
                    spin_to_city.setSelection(cityList.size() - 1);
                    etxt_to_city.setVisibility(View.VISIBLE);
                    etxt_to_city.setText(travelReqData.getTravelToCityName());
                } else if (travelReqData.getTravelToCityID() > 0) {
                    for (int i = 0; i < cityList.size(); i++) {
                        if (cityList.get(i).getID() == travelReqData.getTravelToCityID()) {
                            spin_to_city.setSelection(i);
                            break;
                        }
                    }
                }
            }
        }
        // Existing requests show their stored UTC dates converted for display; the header pickers
        // were seeded from today, but they are disabled in these modes.
        if (forWhat != 1) {
            etStartDate.setText(UIUtils.getDateFromUTC(travelReqData.getStartDate()));
            etEndDate.setText(UIUtils.getDateFromUTC(travelReqData.getEndDate()));
        }

        // Picking the city whose ID is 0 reveals the free-text city field; any other city hides it
        // again.
        spin_from_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if (((CityTravelData) spin_from_city.getSelectedItem()).getID() == 0) {
                    etxt_from_city.setVisibility(View.VISIBLE);
                } else {
                    etxt_from_city.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        spin_to_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if (((CityTravelData) spin_to_city.getSelectedItem()).getID() == 0) {
                    etxt_to_city.setVisibility(View.VISIBLE);
                } else {
                    etxt_to_city.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        // Animates the insertion of leg rows into llExpense.
        LayoutTransition layoutTransition = new LayoutTransition();
        llExpense.setLayoutTransition(layoutTransition);
    }

    /**
     * Handles only the header date buttons; the dialogs exist because setStartDate and setEndDate
     * ran in init.
     */
    @Override
    public void onClick(View v) {
        if (v == ibStartDate)
            sdPickerDialog.show();
        else if (v == ibEndDate)
            edPickerDialog.show();
    }

    /**
     * Each tap inserts a new blank leg row at the top of llExpense.
     */
    @OnClick(R.id.tv_exp_id)
    public void addExpenseDetail() {
        addTravelRequestView(null);
    }

    /**
     * Nothing is sent unless every check in setValidation passes.
     */
    @OnClick(R.id.btn_save)
    public void saveExpense() {
        if (setValidation()) {
            addTravelRequestAPICall();
        }
    }

    /**
     * Returns false at the first failing check, after a toast or field error and focus on the
     * offending control; the order is connectivity, header leg, then each row from top to bottom.
     */
    private boolean setValidation() {
        if (!cd.isConnectingToInternet()) {
            toast(getResources().getString(R.string.no_internet));
            return false;
        }

        // A false result from UIUtils.compareDates on the two dd-MM-yyyy texts is reported as a
        // start date after the end date.
        if (!(UIUtils.compareDates(etStartDate.getText().toString(), etEndDate.getText().toString()))) {
            toast("You can't select Start date after End date");
            return false;
        } else if (spin_from_city.getSelectedItemPosition() == 0) {
            toast("Please select travel from City");
            spin_from_city.requestFocus();
            return false;
        } else if (spin_from_city.getSelectedItemPosition() == spin_from_city.getCount() - 1 && etxt_from_city.getText().toString().length() == 0) {
            etxt_from_city.setError("Please enter from city name");
            etxt_from_city.requestFocus();
            return false;
        } else if (spin_to_city.getSelectedItemPosition() == 0) {
            toast("Please select travel to City");
            spin_to_city.requestFocus();
            return false;
        } else if (spin_to_city.getSelectedItemPosition() == spin_to_city.getCount() - 1 && etxt_to_city.getText().toString().length() == 0) {
            etxt_to_city.setError("Please enter to city name");
            etxt_to_city.requestFocus();
            return false;
        } else if (spin_travel_mode.getCount() == 0) {
            toast("Please select mode of travel");
            spin_travel_mode.requestFocus();
            return false;
        }

        // Each row repeats the header checks; the local views shadow the header fields of the same
        // names and are found by ID inside that row.
        int childCount = llExpense.getChildCount();
        for (int c = 0; c < childCount; c++) {
            View selectedView = llExpense.getChildAt(c);
            Spinner spin_travel_mode = (Spinner) selectedView.findViewById(R.id.spin_travel_mode);
            Spinner spin_from_city = (Spinner) selectedView.findViewById(R.id.spin_from_city);
            Spinner spin_to_city = (Spinner) selectedView.findViewById(R.id.spin_to_city);
            EditText etxt_from_city = (EditText) selectedView.findViewById(R.id.etxt_from_city);
            EditText etxt_to_city = (EditText) selectedView.findViewById(R.id.etxt_to_city);
            EditText et_start_date = (EditText) selectedView.findViewById(R.id.et_start_date);
            EditText et_end_date = (EditText) selectedView.findViewById(R.id.et_end_date);
            if (!(UIUtils.compareDates(et_start_date.getText().toString(), et_end_date.getText().toString()))) {
                toast("You can't select Start date after End date");
                return false;
            }
            if (spin_from_city.getSelectedItemPosition() == 0) {
                toast("Please select travel from City");
                spin_from_city.requestFocus();
                return false;
            }
            else if (spin_from_city.getSelectedItemPosition() == spin_from_city.getCount() - 1 && etxt_from_city.getText().toString().length() == 0) {
                etxt_from_city.setError("Please enter from city name");
                etxt_from_city.requestFocus();
                return false;
            }
            if (spin_to_city.getSelectedItemPosition() == 0) {
                toast("Please select travel to City");
                spin_to_city.requestFocus();
                return false;
            }
            else if (spin_to_city.getSelectedItemPosition() == spin_to_city.getCount() - 1 && etxt_to_city.getText().toString().length() == 0) {
                etxt_to_city.setError("Please enter to city name");
                etxt_to_city.requestFocus();
                return false;
            }
            if (spin_travel_mode.getCount() == 0) {
                toast("Please select mode of travel");
                spin_travel_mode.requestFocus();
                return false;
            }
        }
        return true;
    }

    /**
     * Builds one JSON object per leg, the header first and then each row in child order. Because
     * rows are inserted at index 0, adding row A and then row B gives the array header, B, A.
     */
    private void addTravelRequestAPICall() {
        try {
            JSONArray requestArray = new JSONArray();
            JSONObject jobj = new JSONObject();

            jobj.put("companyID", session.getCompanyID());
            jobj.put("userID", session.getUserID());
            jobj.put("modeOfTravel", ((TravelModeData) spin_travel_mode.getSelectedItem()).getID());
            jobj.put("travelFromCityID", ((CityTravelData) spin_from_city.getSelectedItem()).getID());
            jobj.put("travelToCityID", ((CityTravelData) spin_to_city.getSelectedItem()).getID());
            // Typed city names are sent even when a listed city is picked, so a field hidden
            // earlier can still send the text it holds.
            jobj.put("travelFromCityName", etxt_from_city.getText().toString());
            jobj.put("travelToCityName", etxt_to_city.getText().toString());
            jobj.put("requesterComment", etReqCmt.getText().toString());
            // Dates go out as UTC text made by UIUtils.localToUTCReport from the displayed
            // dd-MM-yyyy values.
            String startDate = UIUtils.localToUTCReport(etStartDate.getText().toString());
            String endDate = UIUtils.localToUTCReport(etEndDate.getText().toString());
            jobj.put("startDate", startDate);
            jobj.put("endDate", endDate);
            requestArray.put(jobj);
            if (llExpense != null && llExpense.getChildCount() > 0) {
                for (int i = 0; i < llExpense.getChildCount(); i++) {
                    View row_view = llExpense.getChildAt(i);
                    Spinner spin_travel_mode = (Spinner) row_view.findViewById(R.id.spin_travel_mode);
                    Spinner spin_from_city = (Spinner) row_view.findViewById(R.id.spin_from_city);
                    Spinner spin_to_city = (Spinner) row_view.findViewById(R.id.spin_to_city);
                    EditText etxt_from_city = (EditText) row_view.findViewById(R.id.etxt_from_city);
                    EditText etxt_to_city = (EditText) row_view.findViewById(R.id.etxt_to_city);
                    EditText et_start_date = (EditText) row_view.findViewById(R.id.et_start_date);
                    EditText et_end_date = (EditText) row_view.findViewById(R.id.et_end_date);

                    jobj = new JSONObject();
                    jobj.put("companyID", session.getCompanyID());
                    jobj.put("userID", session.getUserID());
                    jobj.put("modeOfTravel", ((TravelModeData) spin_travel_mode.getSelectedItem()).getID());
                    jobj.put("travelFromCityID", ((CityTravelData) spin_from_city.getSelectedItem()).getID());
                    jobj.put("travelToCityID", ((CityTravelData) spin_to_city.getSelectedItem()).getID());
                    jobj.put("travelFromCityName", etxt_from_city.getText().toString());
                    jobj.put("travelToCityName", etxt_to_city.getText().toString());
                    String start_date = UIUtils.localToUTCReport(et_start_date.getText().toString());
                    String end_date = UIUtils.localToUTCReport(et_end_date.getText().toString());
                    jobj.put("startDate", start_date);
                    jobj.put("endDate", end_date);
                    requestArray.put(jobj);
                }
            }
            showProgressbar("Request Expense");
            // The whole array is sent as one string together with the company's expense approval
            // setting and the session's company, user and token.
            RetrofitAPICommons.enqueue(
                    RetrofitClient.getCommonService(getApplicationContext()).submitOutStationTravelRequest("SalesPro", requestArray.toString(), session.getAdvanceSettings().getExpenseApproval(), session.getCompanyID(), session.getUserID(), session.getTokenID()),
                    new Callback<SuccessResult>() {
                        @Override
                        public void onResponse(Call<SuccessResult> call, Response<SuccessResult> responseObject) {
                            SuccessResult result = responseObject.body();
                            if (result == null) {
                                dismiss();
                                return;
                            }
                            // Success closes the screen; Error only shows the message and keeps
                            // the form for correction; Invalid Token logs the user out.
                            if (result.getStatus().equalsIgnoreCase("Success")) {
                                toast(result.getMessage());
                                finish();
                            } else if (result.getStatus().equalsIgnoreCase("Error")) {
                                toast(result.getMessage());
                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                            dismiss();
                        }

                        // A network failure keeps the form open so the user can retry.
                        @Override
                        public void onFailure(Call<SuccessResult> call, Throwable t) {
                            dismiss();
                            longToast("Connection Timeout, Please try again");

                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * Builds one leg row. Both dates default to today, or to the given request's dates when
     * present, and the city and mode spinners are filled like the header. The row is inserted at
     * the top of llExpense.
     */
    private void addTravelRequestView(final TravelRequestData travelRequestData) {
        LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View addView = layoutInflater.inflate(R.layout.row_travel_request, null);
        final Spinner spin_travel_mode = (Spinner) addView.findViewById(R.id.spin_travel_mode);
        final Spinner spin_from_city = (Spinner) addView.findViewById(R.id.spin_from_city);
        final Spinner spin_to_city = (Spinner) addView.findViewById(R.id.spin_to_city);
        final EditText etxt_from_city = (EditText) addView.findViewById(R.id.etxt_from_city);
        final EditText etxt_to_city = (EditText) addView.findViewById(R.id.etxt_to_city);
        final EditText et_start_date = (EditText) addView.findViewById(R.id.et_start_date);
        final EditText et_end_date = (EditText) addView.findViewById(R.id.et_end_date);
        final ImageButton ib_start_date = (ImageButton) addView.findViewById(R.id.ib_start_date);
        final ImageButton ib_end_date = (ImageButton) addView.findViewById(R.id.ib_end_date);

        Calendar newSdate = Calendar.getInstance();
        final String sdate = dateFormatter.format(newSdate.getTime());

        et_start_date.setInputType(InputType.TYPE_NULL);
        et_start_date.requestFocus();
        et_start_date.setText(sdate);
        // A fixed time is appended before parsing; only the year, month and day of the result seed
        // the picker.
        DateTime start_date = UIUtils.parseLocalDate(et_start_date.getText().toString() + " 06:00 AM");
        if(travelRequestData!=null && travelRequestData.getStartDate()!=null && travelRequestData.getStartDate().length()>0) {
            et_start_date.setText(UIUtils.getDateFromUTC(travelRequestData.getStartDate()));
            start_date = UIUtils.parseLocalDate(et_start_date.getText().toString() + " 06:00 AM");
        }
        // Copied into a final variable so the click listener can capture it; later picks change
        // only the text, so the dialog always reopens on this captured date.
        final DateTime finalStartDate = start_date;
        ib_start_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new dialog is built on every click; picking a date rewrites only this row's
                // start field.
                DatePickerDialog sdPickerDialog = new DatePickerDialog(AddTravelRequestActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                Calendar newDate = Calendar.getInstance();
                                newDate.set(year, monthOfYear, dayOfMonth);
                                et_start_date.setText(dateFormatter.format(newDate
                                        .getTime()));
                            }

                        }, finalStartDate.getYear(), finalStartDate.getMonthOfYear() - 1, finalStartDate.getDayOfMonth());

                sdPickerDialog.show();
            }

        });

        // The end date also starts from today's Calendar captured above for the start date.
        String edate = dateFormatter.format(newSdate.getTime());
        et_end_date.setInputType(InputType.TYPE_NULL);
        et_end_date.requestFocus();
        et_end_date.setText(edate);
        DateTime end_date = UIUtils.parseLocalDate(et_end_date.getText().toString() + " 06:00 AM");
        if(travelRequestData!=null && travelRequestData.getEndDate()!=null && travelRequestData.getEndDate().length()>0) {
            et_end_date.setText(UIUtils.getDateFromUTC(travelRequestData.getEndDate()));
            end_date = UIUtils.parseLocalDate(et_end_date.getText().toString() + " 06:00 AM");
        }
        final DateTime finalEndDate = end_date;
        ib_end_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DatePickerDialog edPickerDialog = new DatePickerDialog(AddTravelRequestActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                Calendar newDate = Calendar.getInstance();
                                newDate.set(year, monthOfYear, dayOfMonth);
                                et_end_date.setText(dateFormatter.format(newDate
                                        .getTime()));
                            }

                        }, finalEndDate.getYear(), finalEndDate.getMonthOfYear() - 1, finalEndDate.getDayOfMonth());

                edPickerDialog.show();
            }

        });

        ArrayList<CityTravelData> cityList = db.getTravelCity();
        if (cityList != null && cityList.size() > 0) {
            SpinAdapter adapter = new SpinAdapter(this, cityList, R.layout.custom_dropdown_text);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_from_city.setAdapter(adapter);

            SpinAdapter adapter2 = new SpinAdapter(this, cityList, R.layout.custom_dropdown_text);
            adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_to_city.setAdapter(adapter2);

        }

        // Same free-text rule as the header: a city with ID 0 shows this row's text field.
        spin_from_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if (((CityTravelData) spin_from_city.getSelectedItem()).getID() == 0) {
                    etxt_from_city.setVisibility(View.VISIBLE);
                } else {
                    etxt_from_city.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        spin_to_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if (((CityTravelData) spin_to_city.getSelectedItem()).getID() == 0) {
                    etxt_to_city.setVisibility(View.VISIBLE);
                } else {
                    etxt_to_city.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        // Uses modeList as it is at insertion time, so a row added before the grade response keeps
        // the unfiltered list.
        if (modeList != null && modeList.size() > 0) {
            SpinAdapter adapter = new SpinAdapter(this, modeList, R.layout.custom_dropdown_text);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin_travel_mode.setAdapter(adapter);
        }

        // Index 0 puts the newest row first, which decides its order in the submitted array.
        llExpense.addView(addView,0);
        llExpense.requestFocus();
    }

    /**
     * Registers the header date button and builds its dialog; with text present it opens on
     * startDate, otherwise on today from Calendar, whose month is already 0-based and needs no
     * shift.
     */
    private void setStartDate() {
        ibStartDate.setOnClickListener(this);
        Calendar newStartDate = Calendar.getInstance();
        if (etStartDate.getText().toString().length() > 0) {
            sdPickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, monthOfYear, dayOfMonth);
                    etStartDate.setText(dateFormatter.format(newDate.getTime()));
                }
            }, startDate.getYear(), startDate.getMonthOfYear() - 1, startDate.getDayOfMonth());
        } else {
            sdPickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, monthOfYear, dayOfMonth);
                    etStartDate.setText(dateFormatter.format(newDate.getTime()));
                }

            }, newStartDate.get(Calendar.YEAR), newStartDate.get(Calendar.MONTH),
                    newStartDate.get(Calendar.DAY_OF_MONTH));
        }
    }

    /**
     * Mirror of setStartDate for the end date button, dialog and field.
     */
    private void setEndDate() {
        ibEndDate.setOnClickListener(this);
        Calendar newEndDate = Calendar.getInstance();
        if (etEndDate.getText().toString().length() > 0) {
            edPickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, monthOfYear, dayOfMonth);
                    etEndDate.setText(dateFormatter.format(newDate.getTime()));
                }
            }, endDate.getYear(), endDate.getMonthOfYear() - 1, endDate.getDayOfMonth());
        } else {
            edPickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, monthOfYear, dayOfMonth);
                    etEndDate.setText(dateFormatter.format(newDate.getTime()));
                }

            }, newEndDate.get(Calendar.YEAR), newEndDate.get(Calendar.MONTH),
                    newEndDate.get(Calendar.DAY_OF_MONTH));
        }
    }

    private void setTravelRequestDetails() {

    }

    /**
     * The withdraw item stays only when the requester view (id 1) shows a Pending request; a new
     * request, approver mode or any other status removes it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_expense, menu);

        try {
            if (getIntent().hasExtra("id")) {
                TravelRequestData trd = (TravelRequestData) getIntent().getSerializableExtra("expense");
                if (getIntent().getIntExtra("id", 1) != 1 || !trd.getStatus().equalsIgnoreCase("Pending"))
                    menu.removeItem(R.id.action_withdraw);
            } else {
                menu.removeItem(R.id.action_withdraw);
            }
        } catch (Exception ex) {
            menu.removeItem(R.id.action_withdraw);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                break;
            // Withdraw asks for confirmation only while the request is Pending; other statuses
            // just report the current status.
            case R.id.action_withdraw:
                if (travelReqData != null) {
                    if (travelReqData.getStatus().equalsIgnoreCase("Pending")) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                        // Setting Dialog Title
                        alertDialog.setTitle(getString(R.string.app_name));

                        // Setting Dialog Message
                        alertDialog.setMessage("Are you sure you want to withdraw this travel request?");

                        // Setting Positive "Yes" Button
                        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                withdrawExpenseRequest(travelReqData.getID());
                            }
                        });

                        // Setting Negative "NO" Button
                        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        // Showing Alert Message
                        alertDialog.show();
                    } else {
                        toast("Your expense request is already " + travelReqData.getStatus());
                    }
                }
                break;
            // Goes to a HomeActivity tab chosen by role: 9 opens report, 5, 6 or 7 open dashboard,
            // 8 opens salesplan; other roles do nothing but the item still counts as handled.
            case R.id.action_home:
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);
                } else if ((session.getRoleID() == 5) || (session.getRoleID() == 6) || (session.getRoleID() == 7)) {
                    startActivity("goto", "dashboard", HomeActivity.class);
                } else if (session.getRoleID() == 8) {
                    startActivity("goto", "salesplan", HomeActivity.class);
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @OnClick(R.id.btn_add_claim)
    public void claimRequest() {
        // Hands the current request to the claim screen under the same "expense" key this screen
        // reads.
        Intent in = new Intent(this, AddTravelClaimActivity.class);
        in.putExtra("expense", travelReqData);
        startActivity(in);
    }

    /**
     * Connectivity is checked first, then the status must be Pending, Level1Accept or Level2Accept
     * before the accept confirmation opens.
     */
    @OnClick(R.id.btn_accept)
    public void acceptRequest() {
        if (setApprovalValidation(true) && (travelReqData != null && travelReqData.getStatus().equalsIgnoreCase("Pending") || travelReqData.getStatus().equalsIgnoreCase("Level1Accept") || travelReqData.getStatus().equalsIgnoreCase("Level2Accept"))) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            // Setting Dialog Title
            alertDialog.setTitle(getString(R.string.app_name));

            // Setting Dialog Message
            alertDialog.setMessage("Are you sure you want to accept this travel request?");

            // Setting Positive "Yes" Button
            alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Only the YES answer sends the approval; NO closes the dialog without a
                    // request.
                    expenseRequestApproval(travelReqData, true);
                }
            });

            // Setting Negative "NO" Button
            alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            // Showing Alert Message
            alertDialog.show();
        }
    }

    /**
     * Same checks as acceptRequest; the confirmed call passes false to mark a rejection.
     */
    @OnClick(R.id.btn_reject)
    public void rejectRequest() {
        if (setApprovalValidation(false) && (travelReqData != null && travelReqData.getStatus().equalsIgnoreCase("Pending") || travelReqData.getStatus().equalsIgnoreCase("Level1Accept") || travelReqData.getStatus().equalsIgnoreCase("Level2Accept"))) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            // Setting Dialog Title
            alertDialog.setTitle(getString(R.string.app_name));

            // Setting Dialog Message
            alertDialog.setMessage("Are you sure you want to reject this travel request?");

            // Setting Positive "Yes" Button
            alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    expenseRequestApproval(travelReqData, false);
                }
            });

            // Setting Negative "NO" Button
            alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            // Showing Alert Message
            alertDialog.show();
        }
    }

    /**
     * Sends the decision: the JSON holds the request ID when present, the session company and
     * user, and the approver comment, while the transaction ID and isAccept go as separate call
     * arguments.
     */
    private void expenseRequestApproval(final TravelRequestData travelRequestData, final boolean isAccept) {
        try {
            JSONObject jobj = new JSONObject();
            if (travelRequestData != null)
                jobj.put("ID", travelRequestData.getID());
            jobj.put("companyID", session.getCompanyID());
            jobj.put("userID", session.getUserID());
            jobj.put("approverComments", etAppCmt.getText().toString());

            showProgressbar("Expense Request Approval");
            // The transaction ID is read from the travelReqData field, not from the
            // travelRequestData parameter.
            RetrofitAPICommons.enqueue(
                    RetrofitClient.getCommonService(getApplicationContext()).approveRejectTravelRequest("SalesPro", jobj.toString(), session.getAdvanceSettings().getExpenseApproval(), travelReqData.getTransactionID(), isAccept, session.getCompanyID(), session.getUserID(), session.getTokenID()),
                    new Callback<SuccessResult>() {
                        @Override
                        public void onResponse(Call<SuccessResult> call, Response<SuccessResult> responseObject) {
                            SuccessResult result = responseObject.body();
                            // The progress indicator is cleared before the result is read, so it
                            // closes whatever the status.
                            dismiss();
                            try {
                                toast(result.getMessage());
                                // Success closes the screen; Invalid Token logs out; any other
                                // status only shows the server message.
                                if (result.getStatus().equalsIgnoreCase("Success"))
                                    finish();
                                else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    session.logoutUser();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                dismiss();
                                longToast("Something went wrong, Please try again");
                            }
                        }

                        @Override
                        public void onFailure(Call<SuccessResult> call, Throwable t) {
                            t.printStackTrace();
                            dismiss();
                            longToast("Connection Timeout, Please try again");
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Withdraws the request by its ID; on Success the screen closes, and an invalid token logs the
     * user out.
     */
    private void withdrawExpenseRequest(Long travelRequestID) {
        try {
            showProgressbar("Withdraw Expense Request");
            RetrofitAPICommons.enqueue(
                    RetrofitClient.getCommonService(getApplicationContext()).withdrawTravelRequest(travelRequestID,"SalesPro",session.getCompanyID(),session.getUserID(),session.getTokenID()),
                    new Callback<SuccessResult>() {
                        @Override
                        public void onResponse(Call<SuccessResult> call, Response<SuccessResult> responseObject) {
                            // Progress is cleared before reading the result, matching
                            // expenseRequestApproval.
                            SuccessResult result = responseObject.body();
                            dismiss();
                            try {
                                toast(result.getMessage());
                                if (result.getStatus().equalsIgnoreCase("Success"))
                                    finish();
                                else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    session.logoutUser();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                dismiss();
                                longToast("Something went wrong, Please try again");
                            }
                        }

                        @Override
                        public void onFailure(Call<SuccessResult> call, Throwable t) {
                            t.printStackTrace();
                            dismiss();
                            longToast("Connection Timeout, Please try again");
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only connectivity is checked here; accept and reject pass through the same test.
     */
    private boolean setApprovalValidation(final boolean isAccept) {
        if (!cd.isConnectingToInternet()) {
            toast(getResources().getString(R.string.no_internet));
            return false;
        }
        return true;
    }

    /**
     * Fetches the user's grade level. On a successful response with a positive grade level ID it
     * stores the data, rebuilds modeList from that grade's outstation modes, replaces the header
     * mode adapter and, for an existing request, selects its stored mode. Without connectivity it
     * only shows a toast and leaves the modes from init.
     */
    public void getUserGradeLevelData() {
        if (cd.isConnectingToInternet()) {
            try {
                showProgressbar("get grade");
                RetrofitAPICommons.enqueue(
                        RetrofitClient.getCommonService(getApplicationContext()).getGradelevelDetail(session.getUserGradeID(),session.getCompanyID(), session.getUserID(), session.getTokenID()),
                        new Callback<GradeLevelResult>() {
                            @Override
                            public void onResponse(Call<GradeLevelResult> call, Response<GradeLevelResult> responseObject) {
                                GradeLevelResult result = responseObject.body();
                                if (result == null) {
                                    dismiss();
                                    return;
                                }
                                // A failed status other than Invalid Token leaves modeList and the
                                // spinner as init set them.
                                if (result.getStatus().equalsIgnoreCase("Success")) {
                                    if (result.getData()!=null && result.getData().getGradelevelID()>0) {
                                        userGradeLevelData = result.getData();
                                        if (userGradeLevelData != null && userGradeLevelData.getGradelevelID() > 0) {
                                            modeList = db.getTravelModeFromIDs(userGradeLevelData.getOutStationTravelMode());
                                        } else {
                                            modeList = db.getTravelMode();
                                        }
                                        if (modeList != null && modeList.size() > 0) {
                                            SpinAdapter adapter = new SpinAdapter(AddTravelRequestActivity.this, modeList,
                                                    R.layout.custom_dropdown_text);
                                            // Drop down layout style - list view with radio button
                                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                            // A new adapter resets the selection, so an existing
                                            // request's stored mode is matched again below by ID.
                                            spin_travel_mode.setAdapter(adapter);
                                            if (forWhat > 1 && travelReqData != null && travelReqData.getModeOfTravel() > 0) {
                                                for (int i=0; i<modeList.size();i++){
                                                    if (modeList.get(i).getID() == travelReqData.getModeOfTravel()){
                                                        spin_travel_mode.setSelection(i);
                                                        break;
                                                    }
                                                }
                                            }

                                        }
                                    }
                                } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    session.logoutUser();
                                }
                                // Cleared on every response path, including a response that
                                // changes nothing.
                                dismiss();
                            }

                            @Override
                            public void onFailure(Call<GradeLevelResult> call, Throwable t) {
                                dismiss();
                                longToast("Connection Timeout, Please try again");
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                dismiss();
            }
        } else {
            // Without connectivity no progress indicator is shown, so nothing needs dismissing.
            toast(getString(R.string.no_internet));
        }
    }

}
