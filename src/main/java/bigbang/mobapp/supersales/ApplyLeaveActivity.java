/*
 * Lets the user apply for leave. It loads the leave types and then the public holidays from the
 * leave service, puts them into two spinners, and sends one applyLeave request built from the
 * chosen type, dates, day mode and reason. The selected leave type ID drives two things:
 * changeLeaveType, which shows or hides the date rows, holiday row, day toggle and comp-off list,
 * and applyLeaveOnline, which picks the dates and mode to send. startCalendar, endCalendar and
 * isFullDay are shared state, written by the pickers and day toggles and read on submit. Each
 * service reply is checked first for "Invalid Token", which logs the user out, and then for
 * "Success".
 */
package bigbang.mobapp.supersales;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import bigbang.mobapp.supersales.adapter.SpinAdapter;
import bigbang.mobapp.supersales.results.CommonResult;
import bigbang.mobapp.supersales.results.CompOffData;
import bigbang.mobapp.supersales.results.CompOffDataResponse;
import bigbang.mobapp.supersales.results.HolidayReasponse;
import bigbang.mobapp.supersales.results.HolidayResult;
import bigbang.mobapp.supersales.results.LeaveTypeReasponse;
import bigbang.mobapp.supersales.results.LeaveTypeResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.Constants;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One screen that owns the form state and every request it sends. The nested Helper, ViewHolder
 * and CompOffAdapter only render the comp-off list that this activity fetches.
 */
public class ApplyLeaveActivity extends BaseActivity {
    /**
     * Filled from the publicHolidays response. Its selected position indexes
     * mHolidayResult.getData(), so the adapter and mHolidayResult must always come from the same
     * response.
     */
    @BindView(R.id.spnPublicHoliday)
    Spinner spnPublicHoliday;

    /**
     * Item positions line up one to one with mLeaveTypeResult.getData(). changeLeaveType and
     * applyLeave both read the type ID through getSelectedItemPosition.
     */
    @BindView(R.id.spnrLeaveType)
    Spinner spinnerLeave;

    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvFromDate)
    TextView tvStartDate;
    @BindView(R.id.tvTillDate)
    TextView tvEndDate;

    @BindView(R.id.tvHalfDay)
    TextView tvHalfDay;
    @BindView(R.id.tvFullDay)
    TextView tvFullDay;
    /**
     * Despite the tv prefix this is the free-text reason field. Its hint switches between the
     * reason string and "Description" depending on the leave type.
     */
    @BindView(R.id.edDescription)
    EditText tvReason;

    @BindView(R.id.tvTillTitle)
    TextView tvEndDateTitle;

    /**
     * dateRow, dateRowTitle, holidayRow and leaveDayRow are only toggled in changeLeaveType, so
     * their visibility always reflects the last selected leave type.
     */
    @BindView(R.id.linearDate)
    LinearLayout dateRow;

    @BindView(R.id.linearBody)
    LinearLayout dateRowTitle;

    @BindView(R.id.linearTitle2)
    LinearLayout holidayRow;

    @BindView(R.id.linearLeaveDay)
    RelativeLayout leaveDayRow;
    @BindView(R.id.tvFromTitle)
    TextView tvFromTitle;
    @BindView(R.id.btn_submit)
    TextView btnSubmit;
    /**
     * Dialog IDs passed to showDialog and matched again in onCreateDialog. The values only need to
     * differ from each other.
     */
    public static final int START_DATE = 106;
    public static final int END_DATE = 105;

    /**
     * calendar is fixed at init time and seeds both date pickers. startCalendar and endCalendar
     * hold the picked dates and are what applyLeaveOnline formats and sends.
     */
    private Calendar calendar, startCalendar, endCalendar;

    /**
     * Stays null until the first leave-types reply has a body. changeLeaveType returns early while
     * it is null.
     */
    private LeaveTypeResult mLeaveTypeResult;
    private HolidayResult mHolidayResult;
    /**
     * Static, so it points at the most recently resumed instance until that instance is
     * destroyed. It is set in init and onResume, then used by RetrofitClient.getLeavePhp and by
     * CompOffAdapter and ViewHolder for the inflater and font assets.
     */
    static Activity context;
    private String TAG = this.getClass().getSimpleName();
    @BindView(R.id.compoffListView)
    ListView compoffListView;
    @BindView(R.id.lblShowHideCompOffList)
    TextView lblShowHideCompOffList;

    /**
     * Last comp-off reply. It is replaced each time the comp-off type is selected.
     */
    private CompOffDataResponse compOffDataResponse;

    /**
     * init must run before the requests, because it sets the static context that getLeavePhp
     * receives. The leave-types call is made first, and the holiday call is only made from inside
     * its success branch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_leave);
        setActionBarDetail(getString(R.string.apply_leave));
        init();

        if (!UIUtils.isOnline(this)) {
            toast("No internet");
            onBackPressed();
            return;
        }
        // This progress dialog is closed by whichever callback ends the chain: a null body, an
        // error status, a failure, or a successful holiday load.
        showProgressbar("Wait...");
        try {
            RetrofitAPICommons.enqueue(RetrofitClient.getLeavePhp(context).leaveTypes(session.getCompanyID() + "", session.getUserID() + "", session.getTokenID() + "", "Application"),
                    new Callback<LeaveTypeResult>() {
                        @Override
                        public void onResponse(Call<LeaveTypeResult> call, Response<LeaveTypeResult> response) {
                            Log.d(TAG, "success:leaveTypes: ");
                            // A null body only closes the progress dialog. The leave spinner stays
                            // empty, and because mLeaveTypeResult is null, changeLeaveType does
                            // nothing.
                            mLeaveTypeResult = response.body();
                            if (mLeaveTypeResult == null) {
                                dismiss();
                            } else if (mLeaveTypeResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                                dismiss();
                                session.logoutUser();
                            } else if (mLeaveTypeResult.getStatus().equalsIgnoreCase("Success")) {
                                List<LeaveTypeReasponse> data = response.body().getData();
                                SpinAdapter dataAdapter = new SpinAdapter<LeaveTypeReasponse>(ApplyLeaveActivity.this, data,
                                        R.layout.custom_dropdown_text);
                                dataAdapter
                                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                                // attaching data adapter to spinner
                                spinnerLeave.setAdapter(dataAdapter);
                                // The holidays request is nested so that it only starts after
                                // leave types succeed. Both spinners are therefore filled in that
                                // order, and the progress dialog stays up across both calls.
                                RetrofitAPICommons.enqueue(RetrofitClient.getLeavePhp(ApplyLeaveActivity.this).publicHolidays(session.getCompanyID() + "", session.getUserID() + "", session.getTokenID(), "Application", "1"),
                                        new Callback<HolidayResult>() {
                                            @Override
                                            public void onResponse(Call<HolidayResult> call, Response<HolidayResult> response) {
                                                Log.d(TAG, "success:publicHolidays: ");
                                                mHolidayResult = response.body();
                                                if (mHolidayResult == null) {
                                                    dismiss();
                                                } else if (mHolidayResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                                                    dismiss();
                                                    session.logoutUser();
                                                } else if (mHolidayResult.getStatus().equalsIgnoreCase("Success")) {
                                                    List<HolidayReasponse> holidayReason = response.body().getData();
                                                    SpinAdapter spinStatus = new SpinAdapter<HolidayReasponse>(ApplyLeaveActivity.this, holidayReason,
                                                            R.layout.custom_dropdown_text);
                                                    spinStatus
                                                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                                    spnPublicHoliday.setAdapter(spinStatus);
                                                    // Closing the dialog here ends the loading phase
                                                    // started in onCreate.
                                                    dismiss();
                                                } else {
                                                    dismiss();
                                                    // The server's error text is shown as-is.
                                                    toast(mHolidayResult.getError());
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<HolidayResult> call, Throwable t) {
                                                dismiss();
                                                Log.e(TAG, "failure: " + t.getMessage(), t.getCause());
                                            }
                                        });
                            } else {
                                dismiss();
                                toast(mLeaveTypeResult.getError());
                            }
                        }

                        @Override
                        public void onFailure(Call<LeaveTypeResult> call, Throwable t) {
                            dismiss();
                            Log.e(TAG, "failure: " + t.getMessage(), t.getCause());
                        }
                    });
        } catch (Exception e) {
            Log.e(TAG, "onCreate: " + e.getMessage(), e.getCause());
            toast("Error while getting leaves");
            onBackPressed();
        }
    }

    /**
     * Takes a leave-spinner position and configures the form for that item's Leave_Type_ID. For
     * example, choosing an item whose ID is "8" shows the date rows, switches to half-day so the
     * end date is hidden and the label reads "DATE", and then requests the comp-off list.
     */
    public void changeLeaveType(int position) {
        if (mLeaveTypeResult == null) {
            return;
        }

        Log.d(TAG, "changeLeaveType: " + mLeaveTypeResult.getData().get(position).getLeave_Type());
        // IDs are compared as strings. An ID not listed here leaves the form exactly as it was.
        switch (mLeaveTypeResult.getData().get(position).getLeave_Type_ID()) {
            case "1":
            case "2":
            case "3":
            case "4":
                dateRowTitle.setVisibility(View.VISIBLE);
                dateRow.setVisibility(View.VISIBLE);


                // Forces full-day mode, which sets isFullDay to "full" and shows the end date
                // again, so a half-day choice from another type does not carry over.
                fullDayClick();

                holidayRow.setVisibility(View.GONE);
                leaveDayRow.setVisibility(View.VISIBLE);
                compoffListView.setVisibility(View.GONE);
                lblShowHideCompOffList.setVisibility(View.GONE);
                changeDescriptionHint(getString(R.string.reason));
                break;

            // The day toggle is hidden but full-day mode is still set. applyLeaveOnline always
            // sends "full" and both dates for these IDs anyway.
            case "10":
            case "9":
                dateRowTitle.setVisibility(View.VISIBLE);
                dateRow.setVisibility(View.VISIBLE);
                fullDayClick();
                holidayRow.setVisibility(View.GONE);
                leaveDayRow.setVisibility(View.GONE);
                compoffListView.setVisibility(View.GONE);
                lblShowHideCompOffList.setVisibility(View.GONE);
                changeDescriptionHint("Description");
                break;
            // halfDayClick is used here to hide the end date and relabel the start as "DATE". The
            // request for this type sends "full" with an empty end date regardless.
            case "8": // Comp off
                dateRowTitle.setVisibility(View.VISIBLE);
                dateRow.setVisibility(View.VISIBLE);
                halfDayClick();
                holidayRow.setVisibility(View.GONE);
                leaveDayRow.setVisibility(View.GONE);
                compoffListView.setVisibility(View.GONE);
                lblShowHideCompOffList.setVisibility(View.GONE);
                updateCompoffData();
                changeDescriptionHint(getString(R.string.reason));
                break;
            // Date rows are hidden because this type takes its date from the holiday spinner.
            // fullDayClick keeps isFullDay at "full", and that value is sent with the request.
            case "7": // Public holiday
                fullDayClick();
                holidayRow.setVisibility(View.VISIBLE);
                leaveDayRow.setVisibility(View.GONE);
                dateRowTitle.setVisibility(View.GONE);
                dateRow.setVisibility(View.GONE);
                compoffListView.setVisibility(View.GONE);
                lblShowHideCompOffList.setVisibility(View.GONE);
                // Re-fetches the holiday list, so the spinner reflects the server each time this
                // type is selected.
                updatePublicHolidayDropDown();
                changeDescriptionHint("Description");
                break;
            default:
                break;
        }
    }

    private void changeDescriptionHint(String hint) {
        tvReason.setHint(hint);
    }

    private void changeFromLabel(String label) {
        tvFromTitle.setText(label);
    }

    /**
     * The label acts as a toggle. The comp-off list starts hidden after each load and is only
     * shown when the user taps it.
     */
    @OnClick(R.id.lblShowHideCompOffList)
    public void showHideList() {
        if (compoffListView.getVisibility() == View.VISIBLE) {
            compoffListView.setVisibility(View.GONE);
        } else {
            compoffListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the user's comp-off entries into compoffListView. Any open progress dialog is closed
     * first, and this request does not open a new one.
     */
    private void updateCompoffData() {
        dismiss();
        try {
            RetrofitAPICommons.enqueue(RetrofitClient.getLeavePhp(context).getUsersCompoff(session.getCompanyID() + "", session.getUserID() + "", session.getTokenID(), "Application"),
                    new Callback<CompOffDataResponse>() {
                        @Override
                        public void onResponse(Call<CompOffDataResponse> call, Response<CompOffDataResponse> response) {
                            Log.d(TAG, "success:updateCompoffData: ");
                            compOffDataResponse = response.body();
                            if (compOffDataResponse == null) {
                                dismiss();
                            } else if (compOffDataResponse.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            } else {
                                dismiss();
                                if (compOffDataResponse.getStatus().equalsIgnoreCase("Success")) {
                                    // An empty list clears the adapter and hides both the list and
                                    // its toggle label, so a stale list from an earlier load
                                    // cannot be shown.
                                    if (compOffDataResponse != null && compOffDataResponse.getData().size() == 0) {
                                        compoffListView.setAdapter(null);
                                        compoffListView.setVisibility(View.GONE);
                                        lblShowHideCompOffList.setVisibility(View.GONE);
                                        toast("You are not eligible");
                                    } else {
                                        // With entries, the list stays collapsed and only the
                                        // toggle label appears. The list is then given a fixed
                                        // height tall enough for every row.
                                        compoffListView.setVisibility(View.GONE);
                                        lblShowHideCompOffList.setVisibility(View.VISIBLE);
                                        CompOffAdapter adapter = new CompOffAdapter(compOffDataResponse.getData());
                                        compoffListView.setAdapter(adapter);
                                        Helper.getListViewSize(compoffListView);
                                    }
                                } else {
                                    compoffListView.setVisibility(View.GONE);
                                    lblShowHideCompOffList.setVisibility(View.GONE);
                                    toast(compOffDataResponse.getError());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<CompOffDataResponse> call, Throwable t) {
                            Log.e(TAG, "failure: " + t.getMessage(), t.getCause());
                            dismiss();
                        }
                    });
        } catch (Exception e) {
            Log.e(TAG, "updateCompoffData: " + e.getMessage(), e.getCause());
            // The error is appended to the app's CSV log through UIUtils.appendLogCsv, together
            // with the current time.
            UIUtils.appendLogCsv(TAG, "applyLeaveOnline()", "ML/PL Leave " + e.getMessage(), UIUtils.getCurrentTime(), getApplicationContext());
        }
    }

    /**
     * Loads the same holiday data as onCreate, but it does not show a progress dialog. It clears
     * the spinner when the list is empty, so applyLeave then takes its empty-date path.
     */
    private void updatePublicHolidayDropDown() {
        dismiss();
        RetrofitAPICommons.enqueue(RetrofitClient.getLeavePhp(context).publicHolidays(session.getCompanyID() + "", session.getUserID() + "", session.getTokenID(), "Application", "1"),
                new Callback<HolidayResult>() {
                    @Override
                    public void onResponse(Call<HolidayResult> call, Response<HolidayResult> response) {
                        Log.d(TAG, "success:publicHolidays: ");
                        mHolidayResult = response.body();
                        if (mHolidayResult == null) {
                            dismiss();
                        } else if (mHolidayResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        } else {
                            dismiss();
                            if (mHolidayResult.getStatus().equalsIgnoreCase("Success")) {
                                // An empty list removes the adapter so no old holiday stays
                                // selectable. The user is told none are available.
                                if (mHolidayResult != null && mHolidayResult.getData().size() == 0) {
                                    spnPublicHoliday.setAdapter(null);
                                    toast("No optional holidays available for you");
                                } else {
                                    List<HolidayReasponse> holidayReason = response.body().getData();
                                    SpinAdapter spinStatus = new SpinAdapter<HolidayReasponse>(ApplyLeaveActivity.this, holidayReason,
                                            R.layout.custom_dropdown_text);
                                    spinStatus
                                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spnPublicHoliday.setAdapter(spinStatus);
                                }
                            } else {
                                toast(mHolidayResult.getError());
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<HolidayResult> call, Throwable t) {
                        Log.e(TAG, "failure: " + t.getMessage(), t.getCause());
                        dismiss();
                    }
                });
    }

    /**
     * Takes a holiday-spinner position and logs that holiday's name. It returns early until
     * holidays have loaded.
     */
    public void changeHolidayType(int position) {
        if (mHolidayResult == null) {
            return;
        }

        Log.d(TAG, "changeHolidayType: " + mHolidayResult.getData().get(position).getName());
        mHolidayResult.getData().get(position).getID();
    }

    /**
     * Runs the form checks in order: leave type, start date, end date, reason, then date order and
     * connectivity. The button is made unclickable at the start, and every rejecting branch makes
     * it clickable again; applyLeaveOnline re-enables it as its first step.
     */
    @OnClick(R.id.btn_submit)
    void applyLeave() {
        btnSubmit.setClickable(false);

        if (spinnerLeave != null && spinnerLeave.getSelectedItem() != null) {
            // init fills both date labels, so these length checks pass unless a label's text has
            // been emptied.
            if (tvStartDate.getText().length() > 0) {
                if (tvEndDate.getText().length() > 0) {
                    // A reason is required except for type IDs "9", "10" and "7". For those types
                    // the field is hinted as an optional description.
                    if (tvReason.getText().length() > 0
                            || mLeaveTypeResult.getData().get(spinnerLeave.getSelectedItemPosition()).getLeave_Type_ID().equals("9")
                            || mLeaveTypeResult.getData().get(spinnerLeave.getSelectedItemPosition()).getLeave_Type_ID().equals("10")
                            || mLeaveTypeResult.getData().get(spinnerLeave.getSelectedItemPosition()).getLeave_Type_ID().equals("7")
                            ) {
                        // Date order is only checked in full-day mode, because half-day sends the
                        // start date alone. For example, a start on the 5th and an end on the 3rd
                        // is rejected in full mode but accepted in half mode. Picking the same day
                        // for both passes, because init creates startCalendar before endCalendar,
                        // so start is never after end.
                        if (startCalendar.after(endCalendar) && isFullDay.equals("full")) {
                            Toast.makeText(getApplicationContext(), "Please enter end date which is greater than or equal to start date", Toast.LENGTH_SHORT).show();
                            btnSubmit.setClickable(true);
                        } else {
                            if (UIUtils.isOnline(this)) {
                                // When holidays exist, the date of the selected holiday is passed
                                // along. applyLeaveOnline only reads that date for type "7", so
                                // for other types it is carried but ignored.
                                if (mHolidayResult != null && mHolidayResult.getData() != null && mHolidayResult.getData().size() > 0) {
                                    try {
                                        applyLeaveOnline(mLeaveTypeResult.getData().get(spinnerLeave.getSelectedItemPosition()).getLeave_Type_ID(), mHolidayResult.getData().get(spnPublicHoliday.getSelectedItemPosition()).getDate());
                                    } catch (Exception e) {
                                        Log.e(TAG, "applyLeave: ", e.getCause());
                                        toast("Something went wrong");
                                    }
                                } else {
                                    try {
                                        applyLeaveOnline(mLeaveTypeResult.getData().get(spinnerLeave.getSelectedItemPosition()).getLeave_Type_ID(), "");
                                    } catch (Exception e) {
                                        Log.e(TAG, "applyLeave: ", e.getCause());
                                        toast("Something went wrong");
                                    }
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                btnSubmit.setClickable(true);
                            }
                        }
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.PleaseEnterReason), Toast.LENGTH_LONG).show();
                        btnSubmit.setClickable(true);
                    }
                } else {
                    Toast.makeText(this, getResources().getString(R.string.PleaseEnterEndDate), Toast.LENGTH_LONG).show();
                    btnSubmit.setClickable(true);
                }
            } else {
                Toast.makeText(this, getResources().getString(R.string.PleaseEnterStartDate), Toast.LENGTH_LONG).show();
                btnSubmit.setClickable(true);
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.PleaseEnterLeave), Toast.LENGTH_LONG).show();
            btnSubmit.setClickable(true);
        }
    }

    /**
     * Formats both calendars as dd-MM-yyyy and sends one applyLeave request whose dates and day
     * mode depend on leaveTypeID. For example, day 7 of month 9 becomes "07-09-" followed by the
     * four-digit year. A status of "Success" shows the server message and closes the screen.
     */
    private void applyLeaveOnline(final String leaveTypeID, String date) {
        btnSubmit.setClickable(true);
        showProgressbar("Wait...");
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        String startDate = sdf.format(startCalendar.getTime());
        String endDate = sdf.format(endCalendar.getTime());

        // The holiday date comes in as yyyy-MM-dd HH:mm:ss and is reformatted to dd-MM-yyyy. A
        // value that cannot be parsed stops the submission before any request is made.
        if ("7".equalsIgnoreCase(leaveTypeID)) {
            SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                date = sdf.format(oldFormat.parse(date));
            } catch (ParseException e) {
                Log.e(TAG, "applyLeaveOnline: " + e.getMessage(), e.getCause());
                dismiss();
                toast("Something went wrong.");
                return;
            }
        }

        // Every branch sends company ID, user ID, token and "Application" first. They differ only
        // in the start date, end date and day mode they pass.
        switch (leaveTypeID) {
            // These IDs always send both picked dates with "full", whatever the toggle state.
            case "10": // ML/PL
            case "9":
                try {
                    RetrofitAPICommons.enqueue(RetrofitClient.getLeavePhp(context).applyLeave(session.getCompanyID() + "",
                            session.getUserID() + "", session.getTokenID(), "Application",
                            startDate,
                            endDate, tvReason.getText().toString(), "full", leaveTypeID),
                            new Callback<CommonResult>() {
                                @Override
                                public void onResponse(Call<CommonResult> call, Response<CommonResult> response) {
                                    Log.d(TAG, "success:applyLeaveOnline: ");
                                    dismiss();
                                    if (response.body() == null) {
                                        toast("Something went wrong.");
                                    } else if (response.body().getStatus().equalsIgnoreCase("Invalid Token")) {
                                        session.logoutUser();
                                    } else {
                                        if (response.body().getStatus().equalsIgnoreCase("Success")) {
                                            toast(response.body().getMessage());
                                            finish();
                                        } else {
                                            toast(response.body().getMessage());
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<CommonResult> call, Throwable t) {
                                    Log.e(TAG, "failure: " + t.getMessage(), t.getCause());
                                    dismiss();
                                }
                            });
                } catch (Exception e) {
                    dismiss();
                    toast("Something went wrong.");
                    UIUtils.appendLogCsv(TAG, "applyLeaveOnline()", "ML/PL Leave " + e.getMessage(), UIUtils.getCurrentTime(), getApplicationContext());
                }

                break;
            // In half-day mode the start date is also sent as the end date. For example, start on
            // the 4th and end on the 9th in "half" mode sends the 4th twice.
            case "1":
            case "2":
            case "3":
            case "4":
                try {
                    RetrofitAPICommons.enqueue(RetrofitClient.getLeavePhp(context).applyLeave(session.getCompanyID() + "",
                            session.getUserID() + "", session.getTokenID(), "Application",
                            startDate,
                            isFullDay.equalsIgnoreCase("full") ? endDate : startDate, tvReason.getText().toString(), isFullDay, leaveTypeID),
                            new Callback<CommonResult>() {
                                @Override
                                public void onResponse(Call<CommonResult> call, Response<CommonResult> response) {
                                    Log.d(TAG, "success:applyLeaveOnline: ");
                                    dismiss();
                                    if (response.body() == null) {
                                        toast("Something went wrong.");
                                    } else if (response.body().getStatus().equalsIgnoreCase("Invalid Token")) {
                                        session.logoutUser();
                                    } else {
                                        if (response.body().getStatus().equalsIgnoreCase("Success")) {
                                            toast(response.body().getMessage());
                                            finish();
                                        } else {
                                            toast(response.body().getMessage());
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<CommonResult> call, Throwable t) {
                                    Log.e(TAG, "failure: " + t.getMessage(), t.getCause());
                                    dismiss();
                                }
                            });
                } catch (Exception e) {
                    dismiss();
                    toast("Something went wrong.");
                    UIUtils.appendLogCsv(TAG, "applyLeaveOnline()", "SL/OL/PL/CL Leave " + e.getMessage(), UIUtils.getCurrentTime(), getApplicationContext());
                }
                break;
            // The holiday's reformatted date is sent as both start and end. This callback checks
            // the status the same way as the other branches.
            case "7": // Public Holiday
                try {
                    RetrofitAPICommons.enqueue(RetrofitClient.getLeavePhp(context).applyLeave(session.getCompanyID() + "",
                            session.getUserID() + "", session.getTokenID(), "Application",
                            date,
                            date, tvReason.getText().toString(), isFullDay, leaveTypeID),
                            new Callback<CommonResult>() {
                                @Override
                                public void onResponse(Call<CommonResult> call, Response<CommonResult> response) {
                                    Log.d(TAG, "success:applyLeaveOnline: ");
                                    dismiss();
                                    if (response.body() == null) {
                                        toast("Something went wrong.");
                                    } else if (response.body().getStatus().equalsIgnoreCase("Invalid Token")) {
                                        session.logoutUser();
                                    } else if (response.body().getStatus().equalsIgnoreCase("Success")) {
                                        toast(response.body().getMessage());
                                        finish();
                                    } else {
                                        toast(response.body().getMessage());
                                    }
                                }

                                @Override
                                public void onFailure(Call<CommonResult> call, Throwable t) {
                                    Log.e(TAG, "failure: " + t.getMessage(), t.getCause());
                                    dismiss();
                                }
                            });
                } catch (Exception e) {
                    dismiss();
                    toast("Something went wrong.");
                    UIUtils.appendLogCsv(TAG, "applyLeaveOnline()", "Public holiday " + e.getMessage(), UIUtils.getCurrentTime(), getApplicationContext());
                }

                break;

            // Only the start date is sent, with an empty end date and "full".
            case "8": // Compoff
                try {
                    RetrofitAPICommons.enqueue(RetrofitClient.getLeavePhp(context).applyLeave(session.getCompanyID() + "",
                            session.getUserID() + "", session.getTokenID(), "Application",
                            startDate,
                            "", tvReason.getText().toString(), "full", leaveTypeID),
                            new Callback<CommonResult>() {
                                @Override
                                public void onResponse(Call<CommonResult> call, Response<CommonResult> response) {
                                    Log.d(TAG, "success:applyLeaveOnline: ");
                                    dismiss();

                                    if (response.body() == null) {
                                        toast("Something went wrong.");
                                    } else if (response.body().getStatus().equalsIgnoreCase("Invalid Token")) {
                                        session.logoutUser();
                                    } else {
                                        if (response.body().getStatus().equalsIgnoreCase("Success")) {
                                            toast(response.body().getMessage());
                                            finish();
                                        } else {
                                            toast(response.body().getMessage());
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<CommonResult> call, Throwable t) {
                                    Log.e(TAG, "failure: " + t.getMessage(), t.getCause());
                                    dismiss();
                                }
                            });
                } catch (Exception e) {
                    dismiss();
                    toast("Something went wrong.");
                    UIUtils.appendLogCsv(TAG, "applyLeaveOnline()", "Compoff Leave " + e.getMessage(), UIUtils.getCurrentTime(), getApplicationContext());
                }

                break;
            default:
                break;
        }
    }

    /**
     * showDialog triggers onCreateDialog with START_DATE. The picked date is then delivered to
     * myfromDateListener.
     */
    @OnClick(R.id.tvFromDate)
    void selectStartDate() {
        showDialog(START_DATE);
    }

    @OnClick(R.id.tvTillDate)
    void selectEndDate() {
        showDialog(END_DATE);
    }

    /**
     * Marks full-day as selected by swapping the two toggles' backgrounds and text colours, shows
     * the end date again and restores the "FROM" label. isFullDay is what applyLeave and
     * applyLeaveOnline read.
     */
    @OnClick(R.id.tvFullDay)
    void fullDayClick() {
        tvFullDay.setBackgroundResource(R.drawable.rectangle_fullday);
        tvHalfDay.setBackgroundResource(R.drawable.rectangle_halfday);
        tvHalfDay.setTextColor(getResources().getColor(R.color.gray));
        tvFullDay.setTextColor(getResources().getColor(R.color.white));
        tvEndDateTitle.setVisibility(View.VISIBLE);
        tvEndDate.setVisibility(View.VISIBLE);
        isFullDay = "full";
        changeFromLabel("FROM");
    }

    /**
     * INVISIBLE rather than GONE keeps the end-date space in the layout, so the row does not shift
     * when toggling.
     */
    @OnClick(R.id.tvHalfDay)
    void halfDayClick() {
        tvHalfDay.setBackgroundResource(R.drawable.rectangle_fullday);
        tvFullDay.setBackgroundResource(R.drawable.rectangle_halfday);
        tvFullDay.setTextColor(getResources().getColor(R.color.gray));
        tvHalfDay.setTextColor(getResources().getColor(R.color.white));
        isFullDay = "half";
        tvEndDateTitle.setVisibility(View.INVISIBLE);
        tvEndDate.setVisibility(View.INVISIBLE);
        changeFromLabel("DATE");
    }

    /**
     * Both pickers open on the date stored in calendar at init, not on the current selection. Ids
     * other than the two date constants return null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == END_DATE)
            return new DatePickerDialog(this, 3, mytoDateListener,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
        if (id == START_DATE)
            return new DatePickerDialog(this, 3, myfromDateListener,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
        return null;
    }

    /**
     * Must run before any request, because it sets the static context. Calendar.MONTH is
     * zero-based, hence month + 1; for example, day 7 of the first month gives "7/1/" plus the
     * year, which UIUtils.dateFormatLocal turns into the label text.
     */
    private void init() {
        context = this;

        calendar = Calendar.getInstance();
        final int month = calendar.get(Calendar.MONTH);
        final int year = calendar.get(Calendar.YEAR);
        final int day = calendar.get(Calendar.DAY_OF_MONTH);

        tvUserName.setText(session.getLoginCredential().getfName() + " " + session.getLoginCredential().getlName());
        tvStartDate.setText("" + UIUtils.dateFormatLocal(day + "/" + (month + 1) + "/" + year));
        tvEndDate.setText("" + UIUtils.dateFormatLocal(day + "/" + (month + 1) + "/" + year));
        // Both selections start at the current moment, so a user who submits without picking sends
        // today as both dates.
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
    }

    /**
     * Sets the end time, then accepts it only if it is not before the start. Otherwise both date
     * labels are reset to the datetimeformat string and the user is asked to pick again.
     */
    TimePickerDialog.OnTimeSetListener myToTimeListener = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            endCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            endCalendar.set(Calendar.MINUTE, minute);
            if (startCalendar.before(endCalendar) || startCalendar.equals(endCalendar)) {
                String date1 = new SimpleDateFormat("yyyy/MM/dd hh:mm").format(endCalendar.getTime());
                tvEndDate.setText(date1);
            }else {
                tvStartDate.setText(getResources().getText(R.string.datetimeformat));
                tvEndDate.setText(getResources().getText(R.string.datetimeformat));
                Toast.makeText(getApplicationContext(),"Reselect Date and Time",Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Sets the start time and updates the label without comparing it to the end.
     */
    TimePickerDialog.OnTimeSetListener myfromTimeListener = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            startCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            startCalendar.set(Calendar.MINUTE, minute);

                String date1 = new SimpleDateFormat("yyyy/MM/dd hh:mm").format(startCalendar.getTime());
                tvStartDate.setText(date1);
        }
    };
    /**
     * Holds either "full" or "half". It is written only by the two toggle handlers and is sent as
     * the day mode for type IDs 1 to 4 and 7.
     */
    private String isFullDay = "full";
    /**
     * Only year, month and day are replaced. The time of day created in init stays, and it takes
     * part in the start/end comparison in applyLeave.
     */
    private DatePickerDialog.OnDateSetListener mytoDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            endCalendar.set(Calendar.YEAR, year);
            endCalendar.set(Calendar.MONTH, monthOfYear);
            endCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            //display the updated date
            String date = new SimpleDateFormat(" d MMM, yyyy").format(endCalendar.getTime());
            tvEndDate.setText(date);
        }
    };
    /**
     * Mirrors the end-date listener for startCalendar and the start label.
     */
    private DatePickerDialog.OnDateSetListener myfromDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            System.out.println();
            startCalendar.set(Calendar.YEAR, year);
            startCalendar.set(Calendar.MONTH, monthOfYear);
            startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            String date = new SimpleDateFormat(" d MMM, yyyy").format(startCalendar.getTime());
            tvStartDate.setText(date);
        }
    };

    /**
     * Only delegates, so back behaves as the default.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        context = this;
    }

    @Override
    protected void onDestroy() {
        if (context == this) {
            context = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home finishes the screen. The action_home item opens HomeActivity with a "goto" extra chosen
     * by role ID. A role ID not listed opens nothing, but the tap still counts as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_home:
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);
                } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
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

    /**
     * Binds the three labels of one comp-off row. It also loads the font from assets and applies
     * it to every view under the row, once for each row created.
     */
    static class ViewHolder {
        @BindView(R.id.lblDate)
        TextView lblDate;
        @BindView(R.id.lblHours)
        TextView lblHours;
        @BindView(R.id.lblStatus)
        TextView lblStatus;

        private ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // rowView is inflated without a parent, so getRootView returns the row itself and the
            // font reaches only that row's views.
            Typeface customFontName = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.otf");
            UIUtils.setAppFont((ViewGroup) view.getRootView(), customFontName);
        }
    }

    /**
     * Sizes a ListView to the full height of all its rows, so every row is shown at its measured
     * height.
     */
    public static class Helper {
        private static void getListViewSize(ListView myListView) {

            ListAdapter myListAdapter = myListView.getAdapter();
            if (myListAdapter == null) {
                //do nothing
                return;
            }
            //measure every row to get the total height
            int totalHeight = 0;

            // Every row is built fresh with a null convertView and measured with unspecified
            // limits. For example, three 40-pixel rows with a 2-pixel divider give 120 + 2 × 2 =
            // 124.
            for (int size = 0; size < myListAdapter.getCount(); size++) {
                View listItem = myListAdapter.getView(size, null, myListView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }


            ViewGroup.LayoutParams params = myListView.getLayoutParams();
            params.height = totalHeight + (myListView.getDividerHeight() * (myListAdapter.getCount() - 1));
            myListView.setLayoutParams(params);
            Log.i("height of listItem:", String.valueOf(totalHeight));
        }
    }

    /**
     * Inner class that renders one CompOffData per row. Each row's item ID is its position.
     */
    class CompOffAdapter extends BaseAdapter {
        List<CompOffData> list;

        public CompOffAdapter(List<CompOffData> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public CompOffData getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View rowView = convertView;

            // Rows are inflated only when nothing is recycled. The ViewHolder is kept in the
            // view's tag and read back for both new and reused rows.
            if (rowView == null) {
                LayoutInflater inflater = context.getLayoutInflater();
                rowView = inflater.inflate(R.layout.listrow_compoff_data, null);
                holder = new ViewHolder(rowView);
                rowView.setTag(holder);
            }
            holder = (ViewHolder) rowView.getTag();
            try {
                // Dates arrive as yyyy-MM-dd and are shown in the Constants.ddMMMyyyy1 format. A
                // date that cannot be parsed shows "NULL" instead of failing the row.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date dt = sdf.parse(getItem(position).getDate());
                holder.lblDate.setText(Constants.ddMMMyyyy1.format(dt));
            } catch (ParseException e) {
                holder.lblDate.setText("NULL");
                Log.e(TAG, "getView: " + e.getMessage(), e.getCause());
            }
            holder.lblHours.setText(getItem(position).getTotalWorkingHours() + " hr");
            // "Already used" takes priority over eligibility. For example, applied 0 with eligible
            // 1 shows "Eligible", while applied 0 with eligible 0 shows "Not eligible".
            if (getItem(position).getAlreadyLeaveApplyed() == 1) {
                holder.lblStatus.setText("Already used");
            } else if (getItem(position).getAlreadyLeaveApplyed() == 0
                    && getItem(position).getEligible() == 1) {
                holder.lblStatus.setText("Eligible");
            } else {
                holder.lblStatus.setText("Not eligible");
            }
            return rowView;
        }
    }
}
