/*
 * Shows one user's leave balances by type and their leave history, with a dialog to apply for
 * leave, a CSV export of the history and a button to edit balances. The user is the session's own
 * unless a positive userID arrives through the constructor or arguments. reload starts a balance
 * request whose success chains into a history request, and the isLoading flag spans both so only
 * one such load runs at a time. A broadcast receiver, registered while the fragment is resumed,
 * calls reload whenever an "activity" broadcast arrives.
 */
package bigbang.mobapp.supersales.fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import bigbang.mobapp.supersales.ApplyLeaveActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.UpdateUserLeaveBalanceActivity;
import bigbang.mobapp.supersales.adapter.LeaveHistoryUserAdapter;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.UserLeaveData;
import bigbang.mobapp.supersales.results.UserLeaveHistoryData;
import bigbang.mobapp.supersales.results.UserLeaveHistoryResponse;
import bigbang.mobapp.supersales.results.UserLeaveResponse;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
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
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaveOwnFragment extends BaseFragment {


    /**
     * Shown when the balance call returns no data or an error, or the history call returns an
     * empty list; hidden again once history rows arrive.
     */
    @BindView(R.id.tvNoHistory)
    TextView tvNoHisory;

    @BindView(R.id.listviewLeave)
    ListView listviewLeave;

    @BindView(R.id.tvSickLeave)
    TextView tvSickLeave;

    @BindView(R.id.tvOptionalLeave)
    TextView tvOptionalLeave;

    @BindView(R.id.tvPaidLeave)
    TextView tvPaidLeave;

    @BindView(R.id.tvCasualLeave)
    TextView tvCasualLeave;

    @BindView(R.id.fab_add_leave)
    AddFloatingActionButton fab_add_leave;

    @BindView(R.id.btn_updateBalance)
    Button btnUpdateBalance;

    /**
     * Scratch day, zero-based month and year, overwritten each time the dialog opens and before
     * each date picker opens.
     */
    int curDate;
    int curMonth;
    int curYear;
    /**
     * Created in showDialog; the date listeners, date clicks and OK handler all read startCalendar
     * and endCalendar, so none of them can run before a dialog has been opened.
     */
    Calendar calendar,startCalendar,endCalendar;
    /**
     * Point at the date labels of the most recently opened dialog, because showDialog reassigns
     * them; the two date listeners write into whichever dialog set them last.
     */
    TextView tvFromDate,tvTillDate;
    /**
     * Either "full" or "half", sent unchanged to applyLeave; reset to "full" each time the dialog
     * opens so it matches the dialog's starting layout.
     */
    private String isFullDay = "full";
    /**
     * Zero means the session user's own leave; a positive value makes both calls fetch that user,
     * hides the add button and picks adapter mode 3 for the history list.
     */
    int userID = 0;
    /**
     * A new instance is made on every onResume and unregistered in onPause.
     */
    MyReceiver myReceiver;

    /**
     * Own-leave view, unless arguments set on this instance later supply a userID.
     */
    public LeaveOwnFragment()
    {
        userID = 0;
    }

    /**
     * Opens the view on another user's leave when userID is positive.
     */
    public LeaveOwnFragment(int userID)
    {
        this.userID = userID;
        // Kept in the arguments too, which the framework hands to the fragment it recreates
        // through the empty constructor; onCreateView reads it back.
        Bundle bundle = new Bundle();
        bundle.putInt("userID", userID);
        setArguments(bundle);
    }

    /**
     * Reset to empty in onCreateView and replaced by the server list only when the history call
     * returns rows; createCSVFileForLeave exports whatever it holds at that moment.
     */
    ArrayList<UserLeaveHistoryData> listLeaveHistory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Bundle.getInt returns 0 for a missing key, so arguments without a userID fall back to
        // the own-leave view.
        if (getArguments() != null) {
            userID = getArguments().getInt("userID");
        }

        View view = inflater.inflate(R.layout.fragment_leave_own, container, false);
        ButterKnife.bind(this, view);

        // The Roboto asset is applied to the inflated tree through setAppFont, starting from the
        // root view.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.otf");

        setAppFont((ViewGroup) view.getRootView(), tf);

        // Emptied before reload, so an export made before history arrives writes only the header
        // into a file named after the year alone.
        listLeaveHistory = new ArrayList<>();

        // The balance-update button is visible only for session role IDs 5 and 6 and removed from
        // the layout for all others.
        if(session.getRoleID()== 5||session.getRoleID()== 6)
            btnUpdateBalance.setVisibility(View.VISIBLE);
        else
            btnUpdateBalance.setVisibility(View.GONE);

        // Applying for leave is offered only in the own-leave view.
        if(userID>0)
        {
            fab_add_leave.setVisibility(View.GONE);
        }

        reload();
        return view;
    }
    /**
     * Set once the balance request is started and cleared on every path that ends the load in
     * either request. While it is true, reload does nothing, so a broadcast or the reload after
     * applying is dropped, not queued, until the load finishes.
     */
    boolean isLoading =false;
    /**
     * The single entry point for loading balances and history. Offline it only shows a toast and
     * leaves isLoading false, so a later call can still start a load.
     */
    private void reload() {
        if(!isLoading)
        {
            if (cd.isConnectingToInternet()) {
                getLeaveBalance();
                // Set only on the online branch, so an offline attempt never blocks later reloads.
                isLoading = true;
            } else {
                toast(getActivity().getString(R.string.no_internet));
            }
        }
    }

    /**
     * The progress bar shown here stays up through the chained status call. Only the empty, error
     * and failure paths dismiss it here; on success getLeaveStatus dismisses it, or setLeaveBalance
     * when the connection is gone.
     */
    private void getLeaveBalance() {
        showProgressbar("Get leave data");
        // The account being read is the session user unless userID is positive; the last argument
        // still sends the session's own user ID alongside the company and token.
        int curUserID = session.getUserID();
        if(userID>0)
            curUserID = userID;
        RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getActivity().getApplicationContext()).getLeaveBalance(
                                            curUserID,
                                            session.getCompanyID(), session.getTokenID(), session.getUserID()
                                    ),
                                    new Callback<UserLeaveResponse>() {
            @Override
            public void onResponse(Call<UserLeaveResponse> call,
                                   Response<UserLeaveResponse> response) {
                UserLeaveResponse result = response.body();

                // Status strings are compared without regard to case, so "success" and "SUCCESS"
                // are handled the same way.
                if (result.getStatus().equalsIgnoreCase("Success")) {
                    if (result.getData() != null && result.getData().size() > 0) {
                        // isLoading and the progress bar stay as they are on this path;
                        // setLeaveBalance hands off to getLeaveStatus, which clears them, or
                        // clears them itself when the connection is gone.
                        setLeaveBalance(result.getData());
                    } else {
                        // With no balance rows the history request is not made, and the no-history
                        // label stands in for both.
                        tvNoHisory.setVisibility(View.VISIBLE);
                        dismiss();
                        isLoading = false;
                    }
                } else if (result.getStatus().equalsIgnoreCase("Error")) {
                    toast(result.getMessage());
                    tvNoHisory.setVisibility(View.VISIBLE);
                    dismiss();
                    isLoading = false;
                } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                    // An expired or invalid token logs the session out instead of showing a
                    // message.
                    session.logoutUser();
                    dismiss();
                    isLoading = false;
                }

            }

            @Override
            public void onFailure(Call<UserLeaveResponse> call, Throwable t) {
                // Every kind of failure gets the same timeout message, and the flag is cleared so
                // the user can retry.
                dismiss();
                longToast("Connection Timeout, Please try again");
                isLoading = false;
            }
        });

    }

    /**
     * Matches each entry's leave type against four exact, case-sensitive names and writes
     * "balance/total" into that type's label. Both values are doubles, so a balance of 4 out of 12
     * shows as "4.0/12.0". Entries of any other type are ignored, and a label whose type is
     * missing keeps its previous text.
     */
    private void setLeaveBalance(ArrayList<UserLeaveData> data)
    {
        // Overwritten for each matching entry and used only to build that entry's label text.
        double totalLeaves =0;
            double leaveBalance = 0;
        for (int i = 0 ; i< data.size();i++) {

            // If the list holds two entries of the same type, the later one wins because it
            // overwrites the same label.
            if(data.get(i).getLeaveType().equals("Sick Leave"))
            {
                totalLeaves = data.get(i).getTotalLeaves();
                leaveBalance = data.get(i).getLeaveBalance();
                tvSickLeave.setText(leaveBalance + "/" + totalLeaves);
            }
            else if(data.get(i).getLeaveType().equals("Optional Leave"))
            {
                totalLeaves = data.get(i).getTotalLeaves();
                leaveBalance = data.get(i).getLeaveBalance();
                tvOptionalLeave.setText(leaveBalance+"/"+totalLeaves);
            }
            else if(data.get(i).getLeaveType().equals("Paid Leave"))
            {
                totalLeaves = data.get(i).getTotalLeaves();
                leaveBalance = data.get(i).getLeaveBalance();
                tvPaidLeave.setText(leaveBalance+"/"+totalLeaves);
            }
            else if(data.get(i).getLeaveType().equals("Casual Leave"))
            {
                totalLeaves = data.get(i).getTotalLeaves();
                leaveBalance = data.get(i).getLeaveBalance();
                tvCasualLeave.setText(leaveBalance+"/"+totalLeaves);
            }

        }
        // Without a connection the history call is skipped, and isLoading and the progress bar
        // from getLeaveBalance are reset here, so a later reload runs again.
        if (cd.isConnectingToInternet()) {
            getLeaveStatus();
        } else {
            toast(getActivity().getString(R.string.no_internet));
            dismiss();
            isLoading = false;
        }

    }

    /**
     * Runs only after a successful balance response with data, for the same user as that call.
     * Every status branch and the failure path clear isLoading and dismiss the progress bar opened
     * in getLeaveBalance, which ends the load begun by reload.
     */
    private void getLeaveStatus() {
        int curUserID = session.getUserID();
        if(userID>0)
            curUserID = userID;
        RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getActivity().getApplicationContext()).getLeaveStatus(
                                            curUserID,0,0,
                                            session.getCompanyID(), session.getTokenID(), session.getUserID()
                                        ),
                                    new Callback<UserLeaveHistoryResponse>() {
            @Override
            public void onResponse(Call<UserLeaveHistoryResponse> call,
                                   Response<UserLeaveHistoryResponse> response) {

                UserLeaveHistoryResponse result = response.body();

                if (result.getStatus().equalsIgnoreCase("Success")) {
                    if (result.getData() != null && result.getData().size() > 0) {
                        tvNoHisory.setVisibility(View.GONE);
                        // The field now holds the server's list itself, which the adapter and a
                        // later CSV export both read.
                        listLeaveHistory = result.getData();
                        // Both branches use the same list; only the mode passed to the adapter
                        // differs: 3 for another user's history, 1 for one's own.
                        if(userID>0)
                        {
                            LeaveHistoryUserAdapter adapter = new LeaveHistoryUserAdapter(getActivity(),listLeaveHistory,3);

                            listviewLeave.setAdapter(adapter);
                        }else {
                            LeaveHistoryUserAdapter adapter = new LeaveHistoryUserAdapter(getActivity(), listLeaveHistory, 1);
                            listviewLeave.setAdapter(adapter);
                        }
                    } else {
                        // An empty result shows the label but keeps whatever adapter the list view
                        // already has.
                        tvNoHisory.setVisibility(View.VISIBLE);
                    }
                } else if (result.getStatus().equalsIgnoreCase("Error")) {
                    toast(result.getMessage());
                } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                    session.logoutUser();
                }
                // Cleared after every status, including unknown ones, so the next reload can run.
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
    @OnClick(R.id.btn_updateBalance)
    public  void UpdateBalance(View v){
        if (cd.isConnectingToInternet()) {
            Intent i = new Intent(getActivity(), UpdateUserLeaveBalanceActivity.class);
            i.putExtra("userID",userID);
            startActivity(i);
        } else {
            toast("Please check your network connectivity.");
        }
    }
    @OnClick(R.id.fab_add_leave)
    public void ApplyLeave() {
        startActivity(new Intent(getActivity(), ApplyLeaveActivity.class));
    }
    /**
     * Writes the picked date into startCalendar and shows it in the start label. DatePicker's
     * month is zero-based, as Calendar.MONTH expects, so no adjustment is made. Any exception is
     * only printed.
     */
    private DatePickerDialog.OnDateSetListener myFromDateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            try{
                startCalendar.set(Calendar.YEAR, selectedYear);
                startCalendar.set(Calendar.MONTH, selectedMonth);
                startCalendar.set(Calendar.DAY_OF_MONTH, selectedDay);
                // Formatted with the default locale, so month abbreviations follow the device
                // language.
                String myFormat = " d MMM, yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
                String selectedDate = sdf.format(startCalendar.getTime());
                tvFromDate.setText(selectedDate);

            }catch (Exception ex){
                ex.printStackTrace();
            }


        }
    };
    /**
     * Same steps as the start listener, but for endCalendar and the end label.
     */
    private DatePickerDialog.OnDateSetListener myTillDateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            try{
                endCalendar.set(Calendar.YEAR, selectedYear);
                endCalendar.set(Calendar.MONTH, selectedMonth);
                endCalendar.set(Calendar.DAY_OF_MONTH, selectedDay);
                String myFormat = " d MMM, yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
                String selectedDate = sdf.format(endCalendar.getTime());
                tvTillDate.setText(selectedDate);

            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    };

    /**
     * Builds a title-less dialog that cannot be cancelled by touching outside or pressing back, so
     * the buttons are its only way out. It seeds both date labels with today's date, wires the
     * date pickers, the full or half day toggle and validation, and on OK sends an applyLeave
     * request that reloads this screen on success.
     */
    public void showDialog() {
        isFullDay = "full";
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_leave);
        dialog.setCancelable(false);

        TextView tv = dialog.findViewById(R.id.tv_title);
        final Spinner spinnerLeave = dialog.findViewById(R.id.spnrLeaveType);
        tvFromDate = dialog.findViewById(R.id.tvFromDate);
        tvTillDate = dialog.findViewById(R.id.tvTillDate);
        final EditText edDescription = dialog.findViewById(R.id.edDescription);
        final TextView tvFullDay = dialog.findViewById(R.id.tvFullDay);
        final TextView tvHalfDay = dialog.findViewById(R.id.tvHalfDay);
        final TextView tvEndDateTitle = dialog.findViewById(R.id.tvTillTitle);

        tv.setText("Apply For Leave");

        // Today's date is assembled as day/month/year with the month made one-based, then parsed
        // as dd/MM/yyyy and shown as "d MMM, yyyy". For day 5 and month index 0 the string is
        // "5/1/" plus the year, which displays as "5 Jan, " plus the year.
        try{
            // Fresh calendars on each opening keep dates picked in an earlier dialog from carrying
            // over.
            calendar = Calendar.getInstance();
            startCalendar = Calendar.getInstance();
            endCalendar = Calendar.getInstance();
            curMonth = calendar.get(Calendar.MONTH);
            curYear = calendar.get(Calendar.YEAR);
            curDate = calendar.get(Calendar.DAY_OF_MONTH);
            String curDateTime = curDate + "/" + (curMonth+1) + "/" + curYear;
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            java.util.Date convertedDate = dateFormat.parse(curDateTime);

            SimpleDateFormat format = new SimpleDateFormat("d MMM, yyyy");
            String selectedDate = format.format(convertedDate);
            tvFromDate.setText(""+selectedDate);
            tvTillDate.setText(""+selectedDate);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        // Clears the "Please enter reason" error set by OK as soon as the description holds any
        // non-blank text.
        edDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(edDescription.getText().toString().trim().length()>0)
                {
                    edDescription.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Before the picker opens, startCalendar is reset from the label text so the picker starts
        // on the date shown. The text is parsed as "d MMM, yyyy", reformatted as dd/MM/yyyy, split
        // on "/" and converted to numbers, with 1 taken from the month to make it zero-based. If
        // parsing throws, the picker opens on startCalendar's current value.
        tvFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try{
                    curMonth = startCalendar.get(Calendar.MONTH);
                    curYear = startCalendar.get(Calendar.YEAR);
                    curDate = startCalendar.get(Calendar.DAY_OF_MONTH);
                    String curDateTime = ""+tvFromDate.getText().toString();
                    SimpleDateFormat format = new SimpleDateFormat("d MMM, yyyy");
                    java.util.Date date = format.parse(curDateTime);

                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    String selectedDate = dateFormat.format(date);

                    String[] arr = selectedDate.split("/");
                    startCalendar.set(Calendar.YEAR, Integer.parseInt(arr[2]));
                    startCalendar.set(Calendar.MONTH, (Integer.parseInt(arr[1])-1));
                    startCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(arr[0]));

                }catch (Exception ex){
                    ex.printStackTrace();
                }

                // Uses the Holo light theme and the listener that updates the start label.
                DatePickerDialog dateDialog = new DatePickerDialog(getActivity(),AlertDialog.THEME_HOLO_LIGHT, myFromDateListener, startCalendar.get(Calendar.YEAR),
                        startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH));
                dateDialog.show();
            }
        });
        // Mirrors the start-date click, reading the end label into endCalendar before opening the
        // picker.
        tvTillDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try{
                    curMonth = endCalendar.get(Calendar.MONTH);
                    curYear = endCalendar.get(Calendar.YEAR);
                    curDate = endCalendar.get(Calendar.DAY_OF_MONTH);
                    String curDateTime = ""+tvTillDate.getText().toString();
                    SimpleDateFormat format = new SimpleDateFormat("d MMM, yyyy");
                    java.util.Date date = format.parse(curDateTime);

                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    String selectedDate = dateFormat.format(date);

                    String[] arr = selectedDate.split("/");
                    endCalendar.set(Calendar.YEAR, Integer.parseInt(arr[2]));
                    endCalendar.set(Calendar.MONTH, (Integer.parseInt(arr[1])-1));
                    endCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(arr[0]));

                }catch (Exception ex){
                    ex.printStackTrace();
                }

                DatePickerDialog dateDialog = new DatePickerDialog(getActivity(),AlertDialog.THEME_HOLO_LIGHT, myTillDateListener, endCalendar.get(Calendar.YEAR),
                        endCalendar.get(Calendar.MONTH), endCalendar.get(Calendar.DAY_OF_MONTH));
                dateDialog.show();
            }
        });

        // Full day marks the full-day tab as selected and shows the end date and its title again.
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
        // Half day hides the end date but keeps its space with INVISIBLE, so the layout does not
        // shift; on submit the start date is sent as the end date.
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
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Checks run in order: a selected leave type, start text, end text, then a description.
        // The first one that fails shows its message and stops the submission.
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(spinnerLeave!=null && spinnerLeave.getSelectedItem()!=null)
                {
                    if(tvFromDate.getText().length()>0)
                    {
                        if(tvTillDate.getText().length()>0)
                        {
                            if(edDescription.getText().length()>0)
                            {
                                // Only a full-day request is checked for date order, and since
                                // after() is strict, an end date equal to the start date passes.
                                if(startCalendar.after(endCalendar) && isFullDay.equals("full")){
                                    toast("Please enter end date which is greater than or equal to start date");
                                }else{
                                    if (cd.isConnectingToInternet()) {
                                        showProgressbar("Apply For Leave");
                                        // A noon time is appended to the label text before
                                        // UIUtils.locatToGMTNewFormat converts it; a half-day
                                        // request sends that same value as both dates.
                                        String startDate = UIUtils.locatToGMTNewFormat(tvFromDate.getText() + " 12:00:00");
                                        String tillDate = startDate;
                                        if(isFullDay.equals("full"))
                                            tillDate = UIUtils.locatToGMTNewFormat(tvTillDate.getText() + " 12:00:00");

                                        // The leave type is sent as the spinner item's string
                                        // form; user, company and token come from the session, not
                                        // from userID.
                                        RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getActivity().getApplicationContext()).applyLeave(
                                                "" + (spinnerLeave.getSelectedItem()),
                                                startDate, tillDate,
                                                edDescription.getText().toString(),isFullDay,
                                                session.getUserID(), session.getCompanyID(), session.getTokenID()
                                                ),
                                                new Callback<SuccessResult>() {
                                            @Override
                                            public void onResponse(Call<SuccessResult> call,
                                                                   Response<SuccessResult> response) {
                                                SuccessResult result = response.body();
                                                // On success the dialog closes and reload runs, but
                                                // reload does nothing while a load is still in
                                                // progress.
                                                if (result.getStatus().equalsIgnoreCase("Success")) {
                                                    toast(result.getMessage());
                                                    dialog.dismiss();
                                                    dismiss();
                                                    reload();
                                                } else if (result.getStatus().equalsIgnoreCase("Error")) {
                                                    toast(result.getMessage());
                                                } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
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


                            }
                            else
                            {
                                edDescription.setError("Please enter reason");
                                edDescription.requestFocus();
                            }

                        }
                        else
                        {
                            toast("Please enter end date");
                        }

                    }
                    else
                    {
                        toast("Please enter start date");
                    }

                }
                else
                {
                    toast("Please select leave");
                }


            }
        });

        dialog.show();
    }
    /**
     * Uses only the current year in the default time zone, and only for the file name, then toasts
     * based on the status returned.
     */
    @OnClick(R.id.btnCreateCSV)
    void createCSV(){
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        int curYear = cal.get(Calendar.YEAR);

        int status = createCSVFileForLeave(curYear+"");
        if(status==1)
            Toast.makeText(getActivity(),"Your file has been created successfully",Toast.LENGTH_LONG).show();
        else
            Toast.makeText(getActivity(),"Some error occurred while creating file",Toast.LENGTH_LONG).show();
    }

    /**
     * Writes the loaded history as CSV into a SalesPro folder under the app's external files
     * directory and returns 1 when writing completes or 0 if an exception is caught. With rows,
     * the file is named after the first entry's user and the year; with none, it holds only the
     * header and uses the year alone. Every loaded entry is written whatever its year.
     */
    public int createCSVFileForLeave(String csvYear) {
        File folder = new File(getActivity().getApplicationContext().getExternalFilesDir(null).getAbsolutePath()
                +"/SalesPro");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file;
        int status = 0;
        if(listLeaveHistory.size()>0)
        {
            file = new File(folder, "Leave_"+ listLeaveHistory.get(0).getUser().getFirstname()+" "+listLeaveHistory.get(0).getUser().getLastname()+"_" + csvYear + ".csv");
            try {
                // createNewFile just returns false when the file exists, and FileWriter without
                // append then truncates it, so a second export replaces the first.
                file.createNewFile();
                CSVWriter csvWrite = new CSVWriter(new FileWriter(file));

                String csvFields[] = {"Username","StartDate","Reason","Leave Type","Leave Status"};
                csvWrite.writeNext(csvFields);

                for (int i = 0; i < listLeaveHistory.size(); i++) {

                    // The "" prefix turns a null date into the text "null", which gmtToLocal maps
                    // to an empty cell.
                    String curDate = gmtToLocal(""+listLeaveHistory.get(i).getDate());
                    String curReason = listLeaveHistory.get(i).getReason();
                    // Each row takes its user name from the first entry, not from entry i.
                    String curUserName=listLeaveHistory.get(0).getUser().getFirstname()+" "+listLeaveHistory.get(0).getUser().getLastname();
                    String leaveType = listLeaveHistory.get(i).getType();
                    String leaveStatus=listLeaveHistory.get(i).getStatus();

                    String rowData[] = {curUserName,curDate,curReason,leaveType,leaveStatus};
                    csvWrite.writeNext(rowData);
                }

                // Closing the writer flushes its buffered rows to the file before success is
                // reported.
                csvWrite.close();
                status = 1;
            } catch (Exception sqlEx) {
                sqlEx.printStackTrace();
                status = 0;
            }
        }else {
            file = new File(folder, "Leave_" + csvYear + ".csv");
            try {
                file.createNewFile();
                CSVWriter csvWrite = new CSVWriter(new FileWriter(file));

                String csvFields[] = {"Username","StartDate","Reason","Leave Type","Leave Status"};
                csvWrite.writeNext(csvFields);

                csvWrite.close();
                status = 1;
            } catch (Exception sqlEx) {
                sqlEx.printStackTrace();
                status = 0;
            }
        }

        return status;

    }

    /**
     * Reads "yyyy/MM/dd HH:mm" as GMT and returns just the date in the device's default zone as
     * dd/MM/yyyy. Because the conversion happens before the time is dropped, 23:30 GMT becomes the
     * next day's date on a device at GMT+05:30.
     */
    static String gmtToLocal(String curDate) {
        String dateAsString = "";
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        inputFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");

        try {
            // Null, the text "null" and any unparsable value all yield an empty string.
            if (curDate != null && !curDate.equals("null")) {
                java.util.Date date = inputFormat.parse(curDate);
                dateAsString = outputFormat.format(date);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateAsString;
    }

    /**
     * Registers for the "activity" action on every resume; any exception, such as a detached
     * activity, is swallowed.
     */
    @Override
    public void onResume() {
        super.onResume();
        try{
            myReceiver = new MyReceiver();
            IntentFilter intentFilterr = new IntentFilter();
            intentFilterr.addAction("activity");
            getActivity().registerReceiver(myReceiver, intentFilterr);
        }catch (Exception ex){

        }
    }

    /**
     * unregisterReceiver throws if the receiver is not registered, and that exception is swallowed
     * here.
     */
    @Override
    public void onPause() {
        super.onPause();
        try{
            getActivity().unregisterReceiver(myReceiver);
        }catch (Exception ex){

        }
    }

    /**
     * Ignores the intent's contents; each broadcast is just a trigger for reload, which isLoading
     * may turn into a no-op.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            reload();
        }
    }
}
