/*
 * Shows a company's holiday list with pull-to-refresh, lets the user add holidays in a dialog, and
 * sends the whole list back to the server. getHolidays fetches the holidays and fills two lists:
 * display rows for CustomAdapter and the static list of HolidayData. showDialog checks a new name
 * and date against that static list, and addHoliday appends to it and switches the list view to
 * HolidayAdapter. saveUpdateHoliday turns the static list into JSON and replaces it with the
 * server's answer. onCreateView must run first, because it sets the static context that rows use
 * for inflating and fonts.
 */
package bigbang.mobapp.supersales.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.HolidayAdapter;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.HolidayData;
import bigbang.mobapp.supersales.results.HolidayReasponse;
import bigbang.mobapp.supersales.results.HolidayResponse;
import bigbang.mobapp.supersales.results.HolidayResult;
import bigbang.mobapp.supersales.results.Holidays;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.ConnectionDetector;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.getbase.floatingactionbutton.AddFloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HolidaySettingsFragment extends BaseFragment {

    @BindView(R.id.txt_msg)
    TextView tvMsg;
    @BindView(R.id.lv_lead_source)
    PullToRefreshView mPullRefreshListView;
    @BindView(R.id.rl_lead_source)
    RelativeLayout rlHolidays;
    @BindView(R.id.fab_add_lead_source)
    AddFloatingActionButton fab_add_lead_source;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.btn_save_update)
    Button btn_save_update;
    /**
     * Set in onCreateView. CustomAdapter rows and ViewHolder read it for the layout inflater and
     * font assets, so rows can only be built after onCreateView has run.
     */
    static Activity context;
    /**
     * Static and shared across instances: the loaded holidays and those added in the dialog
     * collect here, and the duplicate check and the save request both read from it.
     */
    public static ArrayList<HolidayData> list = new ArrayList<>();
    ListView lvHolidays;
    CustomAdapter adapter;
    /**
     * Date field of the most recently opened add dialog. The date picker's listener writes the
     * picked date into whichever dialog set this last.
     */
    TextView tvDate;
    private String TAG = getClass().getSimpleName();
    /**
     * Shared by the dialog's initial date and the date field's click handler. Each of them resets
     * these to today before use.
     */
    Calendar calendar;
    int curDate, curMonth, curYear;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_holiday, container, false);
        // Binding must come before any use of the annotated views below.
        ButterKnife.bind(this, view);
        Typeface mytypeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.otf");
        setAppFont((ViewGroup) view.getRootView(), mytypeFace);
        context = getActivity();
        // Users whose role ID is above 6 get a read-only screen. Save and add are hidden, but
        // refresh still works.
        if (session.getRoleID() > 6) {
            btn_save_update.setVisibility(View.GONE);
            fab_add_lead_source.setVisibility(View.GONE);
        }
        lvHolidays = mPullRefreshListView.getRefreshableView();
        // First load. Pull-to-refresh repeats the same request through reload.
        getHolidays();
        // The reload fetch is asynchronous, so onRefreshComplete runs once the request has
        // finished, not when it is queued.
        mPullRefreshListView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener) () -> reload());
        return view;
    }

    @OnClick(R.id.fab_add_lead_source)
    public void addLeadSource() {
        showDialog();
    }

    @OnClick(R.id.btn_save_update)
    public void saveUpdate(){
        saveUpdateHoliday();
    }

    /**
     * Reruns the same fetch. On success that fetch replaces the shared list, so added holidays
     * that were not yet saved are dropped.
     */
    private void reload() {
        getHolidays();
    }

    /**
     * This Method will load the public holidays
     */
    private void getHolidays() {
        try {
            // Covers the case where the list view reference was not yet taken from the
            // pull-to-refresh wrapper.
            if (lvHolidays == null) {
                lvHolidays = mPullRefreshListView.getRefreshableView();
            }
            // Without a connection, only the refresh indicator is stopped and a toast is shown.
            // The progress bar is not shown in that branch.
            if (cd.isConnectingToInternet()) {
                progressBar.setVisibility(View.VISIBLE);
                // Sends company ID, user ID and token from the session, plus two fixed arguments.
                // The surrounding try covers only building and queuing the request; the callbacks
                // run later, outside it.
                RetrofitAPICommons.enqueue(RetrofitClient.getLeavePhp(getActivity().getApplicationContext())
                        .publicHolidays(session.getCompanyID() + "", session.getUserID() + "",
                                session.getTokenID(), "Application", "0"), new Callback<HolidayResult>() {
                    @Override
                    public void onResponse(Call<HolidayResult> call, Response<HolidayResult> response) {
                        Log.d(TAG, "success:publicHolidays: ");
                        // Stopped first, so the pull indicator ends on every response, including
                        // one with a null body.
                        mPullRefreshListView.onRefreshComplete();
                        HolidayResult res = response.body();
                        // Retrofit gives a null body for an unsuccessful reply. In that case the
                        // progress bar is hidden and the current rows are left as they are.
                        if (res == null) {
                            progressBar.setVisibility(View.GONE);
                            return;
                        }
                        // Status matching ignores case. Invalid Token logs the user out, and any
                        // status other than Success or Invalid Token shows the server's error
                        // text.
                        if (res.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        } else if (res.getStatus().equalsIgnoreCase("Success")) {
                            ArrayList<Holidays> holidaysList = new ArrayList<>();
                            // The loaded holidays start the shared list anew, so the duplicate
                            // check and the save of the whole list take them in.
                            list = new ArrayList<>();

                            // Each server row feeds two lists: a Holidays for display through
                            // CustomAdapter and a HolidayData for the shared list. The ID must be
                            // integer text, or the callback throws.
                            for (HolidayReasponse data : res.getData()) {
                                Holidays gettersetter = new Holidays();
                                gettersetter.BranchID = data.getBranchID();
                                gettersetter.IsMandatory = data.getIsMandatory();
                                gettersetter.IsNationalHoliday = data.getIsNationalHoliday();
                                gettersetter.holidayName = data.getName();
                                gettersetter.BranchName = data.getName();
                                gettersetter.holidayDate = data.getDate();
                                holidaysList.add(gettersetter);
                                HolidayData holiday = new HolidayData();
                                holiday.setHolidayId(Integer.parseInt(data.getID()));
                                holiday.setHolidayName(data.getName());
                                // "2024-03-08 00:00:00" is kept as "2024/03/08", the form of an
                                // added holiday.
                                holiday.setHolidayDate(data.getDate().split(" ")[0].replace("-", "/"));
                                list.add(holiday);
                            }
                            // With no rows the adapter is not replaced, so the list view keeps
                            // what it showed before.
                            if (holidaysList.size() > 0) {
                                setHolidays(holidaysList);

                            }
                            progressBar.setVisibility(View.GONE);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            toast(res.getError());
                        }
                    }

                    @Override
                    public void onFailure(Call<HolidayResult> call, Throwable t) {
                        // On failure only the indicators stop and the error is logged. The user
                        // sees no message.
                        mPullRefreshListView.onRefreshComplete();
                        progressBar.setVisibility(View.GONE);
                        Log.e(TAG, "failure: " + t.getMessage(), t.getCause());
                    }
                });
            } else {
                mPullRefreshListView.onRefreshComplete();
                toast(getActivity().getString(R.string.no_internet));
            }
        } catch (Exception e) {
            e.printStackTrace();
            mPullRefreshListView.onRefreshComplete();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the list view's adapter with a CustomAdapter over the given display rows.
     */
    private void setHolidays(ArrayList<Holidays> leaveList) {
        try {
            adapter = new CustomAdapter(leaveList);
            lvHolidays.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the add-holiday dialog with a name field, a date field that opens a picker, and OK
     * and Cancel buttons. The dialog is not cancelable, so only Cancel or a successful OK closes
     * it.
     */
    public void showDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_holiday);
        dialog.setCancelable(false);

        EditText eTxtMsg = (EditText) dialog.findViewById(R.id.et_item);
        // This local tvMsg is the dialog's title, not the fragment's message field of the same
        // name.
        TextView tvMsg = (TextView) dialog.findViewById(R.id.tv_title);
        tvDate = (TextView) dialog.findViewById(R.id.tvDate);
        tvMsg.setText("Holiday");
        eTxtMsg.setHint("Add Holiday");

        // finding current date
        try {
            calendar = Calendar.getInstance();
            curMonth = calendar.get(Calendar.MONTH);
            curYear = calendar.get(Calendar.YEAR);
            curDate = calendar.get(Calendar.DAY_OF_MONTH);


            // Calendar months are zero-based, hence the +1. Reparsing the d/M/yyyy text with
            // dd/MM/yyyy and formatting it as dd MMMM, yyyy gives a zero-padded day and the full
            // month name. Every other handler here parses that form.
            String dateText = "" + curDate + "/" + (curMonth + 1) + "/" + curYear;
            SimpleDateFormat targetFormat = new SimpleDateFormat("dd/MM/yyyy");
            SimpleDateFormat requiredFormat = new SimpleDateFormat("dd MMMM, yyyy");
            String dateTxt = requiredFormat.format(targetFormat.parse(dateText));
            tvDate.setText("" + dateTxt);
        } catch (Exception e) {
            e.printStackTrace();
        }

        eTxtMsg.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Clears the required-field error as soon as the name has non-blank text.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (eTxtMsg.getText().toString().trim().length() > 0) {
                    eTxtMsg.setError(null);
                }
            }
        });
        tvDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    // Starts from today, so the picker still has a date if the shown text fails to
                    // parse.
                    calendar = Calendar.getInstance();
                    curMonth = calendar.get(Calendar.MONTH);
                    curYear = calendar.get(Calendar.YEAR);
                    curDate = calendar.get(Calendar.DAY_OF_MONTH);


                    // Turns the shown long form back into day, month and year, so the picker opens
                    // on the date already chosen. The month is made zero-based again for Calendar.
                    String dateText = "" + tvDate.getText().toString();
                    SimpleDateFormat targetFormat = new SimpleDateFormat("dd MMMM, yyyy");
                    SimpleDateFormat requiredFormat = new SimpleDateFormat("dd/MM/yyyy");
                    String dateTxt = requiredFormat.format(targetFormat.parse(dateText));
                    String[] dateArry = dateTxt.split("/");
                    calendar.set(Calendar.YEAR, Integer.parseInt(dateArry[2]));
                    calendar.set(Calendar.MONTH, Integer.parseInt(dateArry[1]) - 1);
                    calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateArry[0]));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The picked date goes to mytoDateListener, which rewrites tvDate.
                new DatePickerDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT, mytoDateListener,
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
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
                // A blank or whitespace-only name sets an error on the field instead of adding
                // anything.
                if (eTxtMsg.getText().toString().trim().length() > 0) {
                    hideKeyboard();
                    HolidayData holidayData = new HolidayData();
                    // valDate becomes yyyy/MM/dd 00:00:00, the form compared with the shared list.
                    // Lowercasing does not stop parsing, because SimpleDateFormat matches month
                    // names ignoring case. If parsing fails, valDate keeps the lowercased text and
                    // the next parse throws; that is caught and logged, and the dialog stays open.
                    String valDate = tvDate.getText().toString().trim().toLowerCase();
                    try {
                        SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy/MM/dd");
                        SimpleDateFormat requiredFormat = new SimpleDateFormat("dd MMMM, yyyy");
                        String dateTxt = targetFormat.format(requiredFormat.parse(valDate));
                        valDate = dateTxt + " 00:00:00";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (valDate.length() > 0) {
                        try {
                            boolean isHolidayStatus = true;
                            Calendar cal = Calendar.getInstance();
                            Calendar cal1 = Calendar.getInstance();
                            SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM, yyyy");
                            Date convertedDate = formatter.parse(tvDate.getText().toString().trim().toLowerCase());
                            cal1.setTime(convertedDate);
                            // Only the year is checked. Any date in the current year or later is
                            // accepted, even one earlier in this year, and any earlier year is
                            // rejected with a toast.
                            int earningYear = cal1.get(Calendar.YEAR);

                            int currntYear = cal.get(Calendar.YEAR);

                            if (earningYear >= currntYear) {

                                // Scans every entry without stopping at the first match. Any match
                                // marks the date as taken.
                                if (list != null && list.size() > 0) {
                                    for (int i = 0; i < list.size(); i++) {

                                        // Duplicate check: exact string equality after lowercasing
                                        // and trimming, with or without the time part. A date
                                        // stored in another format, such as with dashes, does not
                                        // count as a match.
                                        if (list.get(i).getHolidayDate().toLowerCase().toString().trim().equals(valDate.trim()) || list.get(i).getHolidayDate().trim().equals(valDate.replace(" 00:00:00", "").trim())) {

                                            isHolidayStatus = false;
                                        }
                                    }
                                }
                                if (isHolidayStatus) {
                                    // Reformats the shown date to yyyy/MM/dd with no time part,
                                    // the same form in which loaded dates are kept in the shared
                                    // list.
                                    String dateTxt1 = "" + tvDate.getText().toString();
                                    SimpleDateFormat requiredFormat1 = new SimpleDateFormat("yyyy/MM/dd");
                                    SimpleDateFormat targetFormat1 = new SimpleDateFormat("dd MMMM, yyyy");
                                    String msg3a = requiredFormat1.format(targetFormat1.parse(dateTxt1));
                                    holidayData.setHolidayDate(msg3a);
                                    // New holidays carry ID 0, while loaded ones carry the
                                    // server's ID. The dialog closes only after a successful add.
                                    holidayData.setHolidayId(0);
                                    holidayData.setHolidayName(eTxtMsg.getText().toString().trim());
                                    addHoliday(holidayData);
                                    dialog.dismiss();
                                } else {
                                    Toast.makeText(getActivity(), "Holiday already exists", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getActivity(), "Please enter valid holiday", Toast.LENGTH_SHORT).show();

                            }
                        } catch (Exception e) {
                            // Parse errors here are only logged. The dialog stays open and shows
                            // no message.
                            Log.e("", "*****ERoor in save and upate: " + e);
                        }
                    }

                } else {
                    eTxtMsg.setError("Please Enter Holiday");
                    eTxtMsg.requestFocus();
                }
            }
        });
        dialog.show();
    }

    /**
     * Writes the picked date into the date field
     */
    private DatePickerDialog.OnDateSetListener mytoDateListener = new DatePickerDialog.OnDateSetListener() {

        // monthOfYear is zero-based, so one is added before building the d/M/yyyy text, which is
        // then reformatted to the dialog's long form.
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            try {

                String dateText = ""+ dayOfMonth+ "/"+ (monthOfYear + 1)+"/"+ year;
                SimpleDateFormat targetFormat = new SimpleDateFormat("dd/MM/yyyy");
                SimpleDateFormat requiredFormat = new SimpleDateFormat("dd MMMM, yyyy");
                String dateTxt = requiredFormat.format(targetFormat.parse(dateText));
                tvDate.setText("" + dateTxt);

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    };

    /**
     * This Method will Send data to adapter
     *
     * @param data HolidayData.
     *
     */
    private void addHoliday(HolidayData data) {

        // The holiday stays only in the shared list until saveUpdateHoliday sends it. The list
        // view switches from CustomAdapter to a HolidayAdapter over the shared list, so loaded and
        // added entries show together.
        if (data != null) {
            list.add(data);
            HolidayAdapter hAdapter = new HolidayAdapter(getActivity(), list);
            lvHolidays.setAdapter(hAdapter);
        }
    }

    /**
     * This Method will save or update holidays
     */
    private void saveUpdateHoliday() {
        try {

            // Checks connectivity with a new detector rather than the cd field used by
            // getHolidays.
            if (new ConnectionDetector(getActivity()).isConnectingToInternet()) {
                showProgressbar("Add Holiday");
                JSONArray jsonArray = new JSONArray();
                // Sends the whole shared list, loaded and added entries alike, each with its date
                // plus a midnight time part and its ID. An entry that fails to serialize is
                // skipped, and the rest are still sent.
                for (int i = 0; i < list.size(); i++) {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("holidayName", list.get(i).getHolidayName());
                        json.put("holidayDate", list.get(i).getHolidayDate() + " " + "00:00:00");
                        json.put("holidayId", list.get(i).getHolidayId());
                        jsonArray.put(json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The JSON array travels as one string argument, together with user ID, company ID
                // and token from the session.
                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getActivity().getApplicationContext())
                        .updateCompanyHolidays(jsonArray.toString(),
                                session.getUserID(), session.getCompanyID(),
                                session.getTokenID()),  new Callback<HolidayResponse>() {
                    @Override
                    public void onResponse(Call<HolidayResponse> call, Response<HolidayResponse> response) {
                        HolidayResponse res = response.body();
                        // A null body only closes the progress dialog.
                        if (res == null) {
                            dismiss();
                            return;
                        }
                        if (res.getStatus().equalsIgnoreCase("Success")) {

                            toast(res.getMessage());

                            // On success the server's data replaces the shared list, so later
                            // duplicate checks and saves use it. With no data, the list view gets
                            // an empty HolidayAdapter and the server's message is shown.
                            bigbang.mobapp.supersales.fragments.HolidaySettingsFragment.list = res.getData();
                            if (list != null && list.size() > 0) {
                                tvMsg.setVisibility(View.GONE);
                                HolidayAdapter hadpt = new HolidayAdapter(getActivity(), list);
                                lvHolidays.setAdapter(hadpt);
                            } else {
                                HolidayAdapter hadpt = new HolidayAdapter(getActivity(), new ArrayList<>());
                                lvHolidays.setAdapter(hadpt);
                                toast("" + res.getMessage());
                            }
                        } else if (res.getStatus().equalsIgnoreCase("Error")) {

                            toast(res.getMessage());

                        } else if (res.getStatus().equalsIgnoreCase("Invalid Token")) {
                            //invalid token
                            session.logoutUser();
                        }

                        // Reached after every status, including Invalid Token or one not listed,
                        // so the progress dialog closes whenever a body arrives.
                        dismiss();

                    }

                    @Override
                    public void onFailure(Call<HolidayResponse> call, Throwable t) {
                        dismiss();
                        // Every failure, not only a timeout, closes the progress dialog and shows
                        // this same message.
                        longToast("Connection Timeout, Please try again");
                    }
                });
            } else {
                toast(getString(R.string.no_internet));
            }
        } catch (Exception e) {
            // Closes the progress dialog if building or queuing the request throws.
            e.printStackTrace();
            dismiss();
        }
    }

    private boolean isRemoved = false;

    @Override
    public void onDestroyView() {

        isRemoved = true;
        super.onDestroyView();
    }

    /**
     * This class will Display the holidays list
     */
    class CustomAdapter extends BaseAdapter {

        /**
         * Display rows from getHolidays. The adapter holds this same list object rather than a
         * copy.
         */
        ArrayList<Holidays> locallist;

        public CustomAdapter(ArrayList<Holidays> locallist) {
            this.locallist = locallist;
        }


        public int getCount() {

            return locallist.size();
        }

        public Object getItem(int pos) {
            return null;
        }

        public long getItemId(int pos) {
            return 0;
        }

        /**
         * Empties the held list, refills it from newlist, then redraws. Passing the held list
         * itself would leave it empty, since clearing comes first.
         */
        public void updateReceiptsList(ArrayList<Holidays> newlist) {
            locallist.clear();
            locallist.addAll(newlist);
            this.notifyDataSetChanged();
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are inflated once and then recycled, with the ViewHolder kept in the view's
            // tag.
            if (convertView == null) {
                LayoutInflater inflator = context.getLayoutInflater();
                convertView = inflator.inflate(R.layout.holidays_list_row, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String leaveName = locallist.get(position).holidayName;
            viewHolder.tv_name.setText(leaveName + "");
            String date = locallist.get(position).holidayDate;
            viewHolder.tvDate1.setText(date + "");
            // All three date fields are blanked first, so if parsing fails they stay empty instead
            // of showing the raw date or a value from a recycled row.
            viewHolder.tvDate1.setText("");
            viewHolder.tvDate2.setText("");
            viewHolder.tvDate3.setText("");
            try {
                // Dates are parsed from the start with yyyy-MM-dd, and DateFormat.parse ignores
                // trailing text such as a time part. The result fills the month abbreviation in
                // capitals, the day and the year into three views.
                SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat dateFmt1 = new SimpleDateFormat("MMM");
                SimpleDateFormat dateFmt2 = new SimpleDateFormat("dd");
                SimpleDateFormat dateFmt3 = new SimpleDateFormat("yyyy");
                String holiDayDate = locallist.get(position).holidayDate;
                viewHolder.tvDate1.setText(dateFmt1.format(dateFmt.parse(holiDayDate)).toUpperCase() + "");
                viewHolder.tvDate2.setText(dateFmt2.format(dateFmt.parse(holiDayDate)) + "");
                viewHolder.tvDate3.setText(dateFmt3.format(dateFmt.parse(holiDayDate)) + "");


            } catch (Exception e) {
                Log.d("", "****** From adapter holidays: " + e);
            }


            // An IsMandatory of "0" shows Optional. Any other value, even an empty one, shows
            // Mandatory.
            String msg = "Mandatory";
            if (locallist.get(position).IsMandatory.equals("0")) {
                msg = "Optional";
            }
            viewHolder.tvMandatory.setText(msg);
            // National takes precedence over branch. A positive IsNationalHoliday shows National;
            // otherwise a BranchID of zero or less shows Default Branch; otherwise the branch name
            // is shown. Both values must be integer text, or parsing throws outside any try.
            msg = "Branch: " + locallist.get(position).BranchName;
            if (Integer.parseInt(locallist.get(position).IsNationalHoliday) > 0) {
                msg = "National";
            } else if (Integer.parseInt(locallist.get(position).BranchID) <= 0) {
                msg = "Default Branch";
            }
            viewHolder.tvBranch.setText(msg);

            return convertView;
        }
    }

    /**
     * Holds the six row views, which ButterKnife fills through the generated binding.
     */
    static class ViewHolder {
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tvDate1)
        TextView tvDate1;
        @BindView(R.id.tvDate2)
        TextView tvDate2;
        @BindView(R.id.tvDate3)
        TextView tvDate3;
        @BindView(R.id.tv_isMandatory)
        TextView tvMandatory;
        @BindView(R.id.tv_branch)
        TextView tvBranch;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // Loads the font from assets for each new row and applies it over the row, which is
            // its own root before it is attached to the list.
            Typeface mytypeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.otf");
            UIUtils.setAppFont((ViewGroup) view.getRootView(), mytypeFace);
        }
    }

}
