/*
 * Shows one user's leave balances in a grid and their leave history in a list, and lets the
 * session user apply for leave or export the history to CSV. A refresh runs as a chain: reload
 * starts getLeaveBalance, whose callback fills the grid through setLeaveBalance, which then calls
 * getLeaveStatus to fill the list. The isLoading flag and the progress bar span the whole chain
 * and are cleared only at its end points. showDialog builds a leave form whose date listeners
 * write into shared Calendar and TextView fields. onResume and onPause register and remove a
 * receiver that reruns the refresh.
 */
package bigbang.mobapp.supersales.fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import bigbang.mobapp.supersales.ApplyLeaveActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.UpdateUserLeaveBalanceActivity;
import bigbang.mobapp.supersales.adapter.LeaveBalanceAdapterGrid;
import bigbang.mobapp.supersales.adapter.LeaveHistoryUserAdapter;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.UserLeaveData;
import bigbang.mobapp.supersales.results.UserLeaveHistoryData;
import bigbang.mobapp.supersales.results.UserLeaveHistoryResponse;
import bigbang.mobapp.supersales.results.UserLeaveResponse;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.DatePickerFragment;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.getbase.floatingactionbutton.AddFloatingActionButton;
import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * When userID is above zero the screen shows another user's data: the add button is hidden and the
 * history adapter gets a different mode value; otherwise every request uses the session user's ID.
 */
public class LeaveOwnFragment2 extends BaseFragment {

    @BindView(R.id.listviewLeave)
    ListView listviewLeave;
    @BindView(R.id.fab_add_leave)
    AddFloatingActionButton fab_add_leave;
    @BindView(R.id.btn_updateBalance)
    Button btnUpdateBalance;
    @BindView(R.id.activeleave_gridview)
    GridView activeLeaveGridView;
    /**
     * Holds the last non-empty history list from getLeaveStatus; createCSVFileForLeave reads it,
     * so an export only has rows after a successful history load.
     */
    ArrayList<UserLeaveHistoryData> listLeaveHistory;

    /**
     * startCalendar and endCalendar are created only in showDialog, so the from and till date
     * listeners need showDialog to have run first.
     */
    Calendar calendar, startCalendar, endCalendar;
    int curMonth;
    int curYear;
    int curDate;
    private FragmentActivity activity;
    /**
     * Set by showDialog to views inside the current dialog; the date listeners write the picked
     * dates into them.
     */
    TextView tvFromDate, tvTillDate;
    @BindView(R.id.tvNoHistory)
    CustomTextView tvNoHisory;
    private LeaveBalanceAdapterGrid adapter;
    /**
     * Zero means the session user; any value above zero is sent in place of the session user's ID
     * on the balance and history calls.
     */
    int userID = 0;

    /**
     * A positive userID makes this fragment a read-only view of that user's leave.
     */
    public LeaveOwnFragment2(int userID) {
        this.userID = userID;
    }

    /**
     * A recreated fragment is built through this constructor, so userID is 0 and requests fall
     * back to the session user.
     */
    public LeaveOwnFragment2() {
        userID = 0;
    }

    /**
     * Set true once getLeaveBalance is enqueued and cleared by each end point of the request
     * chain, so a reload started while one is running does nothing.
     */
    boolean isLoading = false;
    /**
     * Either "full" or "half"; sent to applyLeave as is, and it decides whether the till date is
     * used and whether the date order is checked.
     */
    private String isFullDay = "full";
    private String TAG = getClass().getSimpleName();
    /**
     * Created again on each onResume so that onPause can unregister the instance that is currently
     * registered.
     */
    MyReceiver myReceiver;
    /**
     * Copies the picked date into startCalendar and shows it in tvFromDate; the from-date click
     * handler later parses this text back into startCalendar.
     */
    private DatePickerDialog.OnDateSetListener myFromDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            try {
                startCalendar.set(Calendar.YEAR, year);
                startCalendar.set(Calendar.MONTH, monthOfYear);
                startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // The pattern begins with a space, so the shown text begins with one as well.
                SimpleDateFormat sdf1 = new SimpleDateFormat(" d MMM, yyyy");
                String formattedDate1 = sdf1.format(startCalendar.getTime());
                tvFromDate.setText(formattedDate1);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * date picker listener
     */
    private DatePickerDialog.OnDateSetListener myTillDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            try {
                // Same as the from listener but for endCalendar and tvTillDate; the OK button
                // compares the two calendars when a full-day leave is submitted.
                endCalendar.set(Calendar.YEAR, year);
                endCalendar.set(Calendar.MONTH, monthOfYear);
                endCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                SimpleDateFormat sdf1 = new SimpleDateFormat(" d MMM, yyyy");
                String formattedDate1 = sdf1.format(endCalendar.getTime());
                tvTillDate.setText(formattedDate1);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Reads a "yyyy/MM/dd HH:mm" string as GMT and formats it as "dd/MM/yyyy" in the device's
     * default time zone, so the day can shift: 20:00 GMT read in a zone five and a half hours
     * ahead falls on the next calendar day.
     */
    static String gmtToLocal(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

        SimpleDateFormat outPut = new SimpleDateFormat("dd/MM/yyyy");

        Date sd;
        String outPutdate = "";
        try {
            // Null input or the literal text "null" gives an empty string, and so does a string
            // that fails to parse, through the catch below.
            if (dateString == null || dateString.equals("null")) {
                return outPutdate;
            }
            sd = sdf.parse(dateString);
            return outPutdate = outPut.format(sd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outPutdate;

    }

    /**
     * Month filter from the filter button: it requests only the history for the picked month and
     * year and leaves the balance grid as it is.
     */
    private DatePickerDialog.OnDateSetListener mytoDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            if (UIUtils.isOnline(activity)) {
                try {
                    // DatePicker months start at zero and the API gets months from 1 to 12, so
                    // picking March gives monthOfYear 2 and sends 3; this call skips the isLoading
                    // check in reload.
                    getLeaveStatus(monthOfYear + 1, year);
                } catch (Exception e) {
                    UIUtils.appendLogCsv("", "getLeaveStatus", "API CALL: Month:" + monthOfYear + " Year:" + year, UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                }
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_leave_own2, container, false);
        ButterKnife.bind(this, rootView);
        activity = getActivity();

        listLeaveHistory = new ArrayList<>();

        // Another user's leave is view-only here, so the apply-leave button is hidden.
        if (userID > 0)
            fab_add_leave.setVisibility(View.GONE);

        // Starts the first load; the reload in onResume that follows is skipped while this one is
        // still running, because of isLoading.
        reload();

        return rootView;
    }

    @OnClick(R.id.btn_refresh2)
    public void refresh() {
        reload();
    }

    @OnClick(R.id.fab_filter_leave)
    public void filter() {
        // The chosen date reaches mytoDateListener, which turns it into a month and year filter.
        DatePickerFragment date = new DatePickerFragment(getActivity(), mytoDateListener);
        date.show(getFragmentManager(), "Select Month");
    }

    /**
     * Entry point of the refresh chain; if isConnectingToInternet returns false, only a toast is
     * shown and isLoading stays false, so a later reload can try again.
     */
    private void reload() {
        if (!isLoading) {
            if (cd.isConnectingToInternet()) {
                getLeaveBalance();
                // The flag is set after enqueue returns; the callback runs later, so it cannot
                // clear the flag before this line.
                isLoading = true;
            } else {
                toast(getActivity().getString(R.string.no_internet));
            }
        }
    }

    /**
     * Shows the progress bar for the whole chain; it is dismissed here only on empty, error, token
     * or failure results, and otherwise by the getLeaveStatus callback.
     */
    private void getLeaveBalance() {
        showProgressbar("Get leave data");
        int loginUserId = session.getUserID();
        // The last argument is always the session user's ID, even when another user's balance is
        // requested.
        int userId = userID > 0 ? userID : loginUserId;

        RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getActivity().getApplicationContext())
                .getLeaveBalance(userId, session.getCompanyID(), session.getTokenID(), session.getUserID()), new Callback<UserLeaveResponse>() {
            @Override
            public void onResponse(Call<UserLeaveResponse> call, Response<UserLeaveResponse> response) {

                UserLeaveResponse res = response.body();
                // Status text is compared without regard to case; "Success", "Error" and "Invalid
                // Token" are the three handled outcomes.
                if (res.getStatus().equalsIgnoreCase("Success")) {
                    if (res.getData() != null && res.getData().size() > 0) {
                        setLeaveBalance(res.getData());


                    } else {
                        // An empty balance list ends the chain here, and the history request is
                        // never made.
                        tvNoHisory.setVisibility(View.VISIBLE);
                        dismiss();
                        isLoading = false;
                    }
                } else if (res.getStatus().equalsIgnoreCase("Error")) {

                    toast(res.getMessage());
                    tvNoHisory.setVisibility(View.VISIBLE);
                    dismiss();
                    isLoading = false;
                } else if (res.getStatus().equalsIgnoreCase("Invalid Token")) {
                    // On "Invalid Token" the session user is logged out and the chain ends without
                    // a message.
                    session.logoutUser();
                    dismiss();
                    isLoading = false;
                }


            }

            @Override
            public void onFailure(Call<UserLeaveResponse> call, Throwable t) {
                dismiss();
                longToast("Connection Timeout, Please try again");
                isLoading = false;
            }
        });
    }

    /**
     * Fills the grid and then goes on to the history request; the passed list can be changed by
     * adding a padding entry.
     */
    private void setLeaveBalance(ArrayList<UserLeaveData> userLeaveData) {
        // With an even count the list is used as it is; with an odd count, such as 3 leave types,
        // one empty entry makes it 4 and the adapter gets true as its last argument.
        if (userLeaveData.size() % 2 == 0) {
            adapter = new LeaveBalanceAdapterGrid(getActivity().getApplicationContext(), userLeaveData, false);
        } else {
            // pad the grid with an empty cell so both columns are filled
            UserLeaveData data = new UserLeaveData();
            data.setLeaveBalance(0.0);
            data.setTotalLeaves(0.0);
            data.setLeaveType("");
            userLeaveData.add(data);
            adapter = new LeaveBalanceAdapterGrid(getActivity().getApplicationContext(), userLeaveData, true);
        }
        activeLeaveGridView.setAdapter(adapter);


        // Without a connection the chain stops after the grid, and the progress bar and isLoading
        // are cleared here because getLeaveStatus will not run.
        if (cd.isConnectingToInternet())
            getLeaveStatus();
        else {
            toast(getActivity().getString(R.string.no_internet));
            dismiss();
            isLoading = false;
        }
    }

    private void getLeaveStatus() {
        getLeaveStatus(0, 0);
    }

    /**
     * A month or year of 0 is sent as null, which leaves that filter out; the no-argument overload
     * sends both as 0.
     */
    private void getLeaveStatus(int month, int year) {
        int loginUserId = session.getUserID();
        int userId = userID > 0 ? userID : loginUserId;

        // Uses the same userID fallback as getLeaveBalance, so the history always belongs to the
        // user whose balances are shown.
        RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getActivity().getApplicationContext())
                .getLeaveStatus(userId, month == 0 ? null : month, year == 0 ? null : year, session.getCompanyID(), session.getTokenID(), session.getUserID()), new Callback<UserLeaveHistoryResponse>() {
            @Override
            public void onResponse(Call<UserLeaveHistoryResponse> call, Response<UserLeaveHistoryResponse> response) {

                LeaveHistoryUserAdapter adapter;

                UserLeaveHistoryResponse res = response.body();
                if (res.getStatus().equalsIgnoreCase("Success")) {
                    if (res.getData() != null && res.getData().size() > 0) {
                        tvNoHisory.setVisibility(View.GONE);
                        // Replaces the list that createCSVFileForLeave exports; an empty or error
                        // result leaves the previous list in place.
                        listLeaveHistory = res.getData();
                        // The only difference between the two branches is the mode value passed to
                        // the adapter: 3 for another user, 1 for the session user.
                        if (userID > 0) {
                            adapter = new LeaveHistoryUserAdapter(getActivity(), listLeaveHistory, 3);
                            listviewLeave.setAdapter(adapter);
                        } else {
                            adapter = new LeaveHistoryUserAdapter(getActivity(), listLeaveHistory, 1);
                            listviewLeave.setAdapter(adapter);
                        }


                    } else {
                        // Removing the adapter clears any earlier history rows, so a month with no
                        // leave shows only the empty message.
                        listviewLeave.setAdapter(null);
                        tvNoHisory.setVisibility(View.VISIBLE);
                    }
                } else if (res.getStatus().equalsIgnoreCase("Error")) {

                    toast(res.getMessage());

                } else if (res.getStatus().equalsIgnoreCase("Invalid Token")) {
                    session.logoutUser();
                }
                // End of the refresh chain: every response outcome clears isLoading and the
                // progress bar, even a status that none of the branches matched.
                isLoading = false;
                dismiss();
            }

            @Override
            public void onFailure(Call<UserLeaveHistoryResponse> call, Throwable t) {
                isLoading = false;
                dismiss();
                longToast("Connection Timeout, Please try again");
            }
        });
    }

    /**
     * Passes the fragment's userID, which can be 0, as the "userID" extra to the balance update
     * screen.
     */
    @OnClick(R.id.btn_updateBalance)
    public void UpdateBalance(View v) {
        if (cd.isConnectingToInternet()) {
            Intent intent = new Intent(getActivity(), UpdateUserLeaveBalanceActivity.class);
            intent.putExtra("userID", userID);
            startActivity(intent);
        } else {
            toast("Please check your network connectivity.");
        }
    }

    /**
     * The apply form used here is ApplyLeaveActivity, not the dialog built in showDialog.
     */
    @OnClick(R.id.fab_add_leave)
    public void ApplyLeave() {
        Intent intent = new Intent(getActivity(), ApplyLeaveActivity.class);
        startActivity(intent);
    }

    /**
     * Builds the apply-leave dialog: both dates start at today, full day is selected, and OK
     * checks the fields before it sends applyLeave.
     */
    public void showDialog() {
        isFullDay = "full";

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_leave);
        dialog.setCancelable(false);

        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        final Spinner spinnerLeave = (Spinner) dialog.findViewById(R.id.spnrLeaveType);


        tvFromDate = (TextView) dialog.findViewById(R.id.tvFromDate);
        tvTillDate = (TextView) dialog.findViewById(R.id.tvTillDate);

        final EditText tvReason = (EditText) dialog.findViewById(R.id.edDescription);
        final TextView tvFullDay = (TextView) dialog.findViewById(R.id.tvFullDay);
        final TextView tvHalfDay = (TextView) dialog.findViewById(R.id.tvHalfDay);
        final TextView tvEndDateTitle = (TextView) dialog.findViewById(R.id.tvTillTitle);

        tvTitle.setText("Apply For Leave");

        try {

            // Creates new calendars on each opening, so dates picked in an earlier dialog do not
            // carry over.
            calendar = Calendar.getInstance();
            startCalendar = Calendar.getInstance();
            endCalendar = Calendar.getInstance();
            curMonth = calendar.get(Calendar.MONTH);
            curYear = calendar.get(Calendar.YEAR);
            curDate = calendar.get(Calendar.DATE);


            // Builds today's date as text and parses it back so that it can be shown in the same
            // "d MMM, yyyy" form that the click handlers parse later.
            String dtStart = "" + curDate + "/" + (curMonth + 1) + "/" + curYear;

            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
            SimpleDateFormat sdf1 = new SimpleDateFormat("d MMM, yyyy");
            Date date = format.parse(dtStart);

            String formattedDate1 = sdf1.format(date);


            tvFromDate.setText("" + formattedDate1);
            tvTillDate.setText("" + formattedDate1);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Removes the "Please enter reason" error as soon as the field holds non-blank text.
        tvReason.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (tvReason.getText().toString().trim().length() > 0)
                    tvReason.setError(null);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Parses the shown from-date back into startCalendar so that the picker opens
                    // on it; if parsing fails, startCalendar keeps its value and the picker still
                    // opens.
                    curMonth = startCalendar.get(calendar.MONTH);
                    curYear = startCalendar.get(calendar.YEAR);
                    curDate = startCalendar.get(calendar.DATE);

                    String currentDate = "" + tvFromDate.getText().toString();

                    SimpleDateFormat format = new SimpleDateFormat("d MMM, yyyy");
                    SimpleDateFormat outPut = new SimpleDateFormat("dd/MM/yyyy");
                    Date date = format.parse(currentDate);


                    String outPutdate = outPut.format(date);


                    // After formatting as dd/MM/yyyy, parts[0] is the day, parts[1] is the month
                    // counted from 1 (hence the minus one) and parts[2] is the year.
                    String parts[] = outPutdate.split("/");
                    startCalendar.set(Calendar.YEAR, Integer.parseInt(parts[2]));
                    startCalendar.set(Calendar.MONTH, Integer.parseInt(parts[1]) - 1);
                    startCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(parts[0]));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The DatePickerDialog takes the month counted from zero, which matches what
                // Calendar.MONTH returns.
                DatePickerDialog dialog111 = new DatePickerDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT, myFromDateListener, startCalendar.get(startCalendar.YEAR), startCalendar.get(startCalendar.MONTH), startCalendar.get(startCalendar.DATE));
                dialog111.show();
            }
        });

        tvTillDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    curMonth = endCalendar.get(calendar.MONTH);
                    curYear = endCalendar.get(calendar.YEAR);
                    curDate = endCalendar.get(calendar.DATE);

                    String currentDate = "" + tvTillDate.getText().toString();


                    SimpleDateFormat format = new SimpleDateFormat("d MMM, yyyy");
                    SimpleDateFormat outPut = new SimpleDateFormat("dd/MM/yyyy");
                    Date date = format.parse(currentDate);


                    String outPutdate = outPut.format(date);


                    String parts[] = outPutdate.split("/");
                    endCalendar.set(Calendar.YEAR, Integer.parseInt(parts[2]));
                    endCalendar.set(Calendar.MONTH, Integer.parseInt(parts[1]) - 1);
                    endCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(parts[0]));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                DatePickerDialog dialog1 = new DatePickerDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT, myTillDateListener, endCalendar.get(endCalendar.YEAR), endCalendar.get(endCalendar.MONTH), endCalendar.get(endCalendar.DATE));
                dialog1.show();
            }
        });


        // Full day shows the till-date row again, so the end date is sent and the date order is
        // checked.
        tvFullDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tvFullDay.setBackgroundResource(R.drawable.rectangle_fullday);
                tvHalfDay.setBackgroundResource(R.drawable.rectangle_halfday);
                tvHalfDay.setTextColor(getResources().getColor(R.color.half_black));
                tvFullDay.setTextColor(getResources().getColor(R.color.white));
                tvEndDateTitle.setVisibility(View.VISIBLE);
                tvTillDate.setVisibility(View.VISIBLE);
                isFullDay = "full";

            }
        });

        // Half day hides the till date but keeps its space in the layout; the request then sends
        // the from date as the end date.
        tvHalfDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvHalfDay.setBackgroundResource(R.drawable.rectangle_fullday);
                tvFullDay.setBackgroundResource(R.drawable.rectangle_halfday);
                tvFullDay.setTextColor(getResources().getColor(R.color.half_black));
                tvHalfDay.setTextColor(getResources().getColor(R.color.white));
                isFullDay = "half";
                tvEndDateTitle.setVisibility(View.INVISIBLE);
                tvTillDate.setVisibility(View.INVISIBLE);
            }
        });

        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: leave type, start text, end text, reason, then date
                // order, and only the first failure is reported.
                if (spinnerLeave != null && spinnerLeave.getSelectedItem() != null) {

                    if (tvFromDate.getText().length() > 0) {
                        if (tvTillDate.getText().length() > 0) {
                            if (tvReason.getText().length() > 0) {

                                // The start-after-end check applies only to full-day leave,
                                // because a half-day request reuses the start date as its end.
                                if (startCalendar.after(endCalendar) && isFullDay.equals("full")) {
                                    toast("Please enter end date which is greater than or equal to start date");
                                } else {
                                    if (cd.isConnectingToInternet()) {
                                        showProgressbar("Apply For Leave");
                                        // " 12:00:00" is added to the shown date text before
                                        // UIUtils.locatToGMTNewFormat converts it.
                                        String leaveFrom = UIUtils.locatToGMTNewFormat(tvFromDate.getText() + " 12:00:00");

                                        // For half day the end equals the start, whatever
                                        // tvTillDate shows.
                                        String leaveTill = isFullDay.equals("full") ? UIUtils.locatToGMTNewFormat(tvTillDate.getText() + " 12:00:00") : leaveFrom;

                                        RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getActivity().getApplicationContext())
                                                .applyLeave("" + spinnerLeave.getSelectedItem(), leaveFrom, leaveTill, tvReason.getText().toString(), isFullDay, session.getUserID(), session.getCompanyID(), session.getTokenID()), new Callback<SuccessResult>() {
                                            @Override
                                            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {

                                                SuccessResult res = response.body();
                                                // On success the form is closed and the refresh
                                                // chain runs again so the new request shows up; in
                                                // the other cases the form stays open for another
                                                // try.
                                                if (res.getStatus().equalsIgnoreCase("Success")) {
                                                    toast(res.getMessage());
                                                    dialog.dismiss();
                                                    dismiss();
                                                    reload();
                                                    return;
                                                } else if (res.getStatus().equalsIgnoreCase("Error")) {
                                                    toast(res.getMessage());
                                                } else if (res.getStatus().equalsIgnoreCase("Invalid Token")) {
                                                    session.logoutUser();
                                                }
                                                dismiss();
                                            }

                                            @Override
                                            public void onFailure(Call<SuccessResult> call, Throwable t) {
                                                dismiss();
                                                longToast("Connection Timeout, Please try again");
                                            }
                                        });
                                    } else {
                                        toast(getActivity().getString(R.string.no_internet));
                                    }
                                }

                            } else {
                                tvReason.setError("Please enter reason");
                                tvReason.requestFocus();
                            }
                        } else {
                            toast("Please enter end date");
                        }
                    } else {
                        toast("Please enter start date");
                    }
                } else {
                    toast("Please select leave");
                }
            }
        });
        dialog.show();
    }

    /**
     * The file name uses the current year in the default time zone; a result of 1 means success
     * and 0 means failure.
     */
    @OnClick(R.id.fab_export_leave)
    void createCSV() {
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        int resultCode = createCSVFileForLeave("" + cal.get(Calendar.YEAR));
        if (resultCode == 1) {
            Toast.makeText(getActivity(), "Your file has been created successfully", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getActivity(), "Some error occurred while creating file", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Writes the loaded history to a CSV file in the app's external files folder under SalesPro
     * and returns 1 on success or 0 if any exception was caught.
     */
    public int createCSVFileForLeave(String currentYear) {
        int isFileCreatedSuccessfully = 0;

        // mkdirs creates any missing parent folders.
        File SSDir = new File(getActivity().getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/SalesPro", "");
        if (!SSDir.exists()) {
            SSDir.mkdirs();
        }
        // With no history loaded, only the header is written, to a file named by year alone.
        if (listLeaveHistory.size() > 0) {

            // The file name and the Username column both take the name from the first entry's
            // user, so every row carries that one name.
            File dir = new File(SSDir, "Leave_" + listLeaveHistory.get(0).getUser().getFirstname() + " " + listLeaveHistory.get(0).getUser().getLastname() + "_" + currentYear + ".csv");
            try {
                // FileWriter truncates an existing file, so exporting again for the same user and
                // year overwrites the earlier export.
                dir.createNewFile();
                CSVWriter csvWrite = new CSVWriter(new FileWriter(dir));
                String columnsName = "Username,StartDate,Reason,Leave Type,Leave Status";
                String arrStr[] = columnsName.split(",");
                csvWrite.writeNext(arrStr);
                for (int i = 0; i < listLeaveHistory.size(); i++) {

                    String localTime = gmtToLocal("" + listLeaveHistory.get(i).getDate());
                    // StartDate goes through gmtToLocal, so a missing or unparsable date is
                    // written as an empty cell.
                    arrStr = new String[]{
                            listLeaveHistory.get(0).getUser().getFirstname() + " " + listLeaveHistory.get(0).getUser().getLastname(),
                            localTime,
                            listLeaveHistory.get(i).getReason(),
                            listLeaveHistory.get(i).getType(),
                            listLeaveHistory.get(i).getStatus()};
                    csvWrite.writeNext(arrStr);
                }
                csvWrite.close();
                isFileCreatedSuccessfully = 1;

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Header-only file for an empty history, with the same five columns as the full
            // export.
            File dir = new File(SSDir, "Leave_" + currentYear + ".csv");
            try {
                dir.createNewFile();
                CSVWriter csvWrite = new CSVWriter(new FileWriter(dir));
                String columnsName = "Username,StartDate,Reason,Leave Type,Leave Status";
                String arrStr[] = columnsName.split(",");
                csvWrite.writeNext(arrStr);


                csvWrite.close();
                isFileCreatedSuccessfully = 1;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isFileCreatedSuccessfully;
    }


    /**
     * Runs on every return to the screen, so the data refreshes each time, unless a refresh is
     * already running.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");

        reload();

        try {
            myReceiver = new MyReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // Any broadcast with the action "activity" sent while the fragment is resumed starts
            // reload through MyReceiver.
            intentFilter.addAction("activity");
            getActivity().registerReceiver(myReceiver, intentFilter);
        } catch (Exception e) {
            Log.e(TAG, "onResume: " + e.getMessage(), e.getCause());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Exceptions are swallowed, which covers the case where registration in onResume failed
        // and the receiver is not registered.
        try {
            getActivity().unregisterReceiver(myReceiver);
        } catch (Exception e) {
        }
    }


    /**
     * Inner class, so it reaches the fragment's reload and has the same isLoading guard.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive: ");
            reload();
        }
    }
}
