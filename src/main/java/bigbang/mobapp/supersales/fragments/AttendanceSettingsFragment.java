package bigbang.mobapp.supersales.fragments;

import android.app.TimePickerDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.ContextCompat;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.results.CompanyAttendanceData;
import bigbang.mobapp.supersales.results.CompanyAttendanceResponse;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The company's attendance settings, the first tab of AttendanceSettingsActivity: the working
 * days, the office hours, which Saturdays are worked (full or half day) when Saturday is a working
 * day, the tracking hours and 15-minute tracking, and the places attendance may be marked at.
 * They are read with getAttendanceCompanyInfo and saved with updateAttendanceCompanyInfo; a saved
 * answer is also written to the session, as login does, so tracking and attendance follow it at
 * once. Roles above 6 only see the settings.
 */
public class AttendanceSettingsFragment extends BaseFragment {

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.rl_mon)
    RelativeLayout rl_mon;
    @BindView(R.id.rl_tue)
    RelativeLayout rl_tue;
    @BindView(R.id.rl_wed)
    RelativeLayout rl_wed;
    @BindView(R.id.rl_thu)
    RelativeLayout rl_thu;
    @BindView(R.id.rl_fri)
    RelativeLayout rl_fri;
    @BindView(R.id.rl_sat)
    RelativeLayout rl_sat;
    @BindView(R.id.rl_sun)
    RelativeLayout rl_sun;
    @BindView(R.id.tvMon)
    TextView tvMon;
    @BindView(R.id.tvTue)
    TextView tvTue;
    @BindView(R.id.tvWed)
    TextView tvWed;
    @BindView(R.id.tvThu)
    TextView tvThu;
    @BindView(R.id.tvFri)
    TextView tvFri;
    @BindView(R.id.tvSat)
    TextView tvSat;
    @BindView(R.id.tvSun)
    TextView tvSun;
    @BindView(R.id.rl_start_time)
    RelativeLayout rl_start_time;
    @BindView(R.id.rl_end_time)
    RelativeLayout rl_end_time;
    @BindView(R.id.tv_start_time)
    TextView tv_start_time;
    @BindView(R.id.tv_end_time)
    TextView tv_end_time;
    @BindView(R.id.rl_start_time_)
    RelativeLayout rl_start_time_;
    @BindView(R.id.rl_end_time_)
    RelativeLayout rl_end_time_;
    @BindView(R.id.btn_save)
    Button btn_save;
    @BindView(R.id.cbSaturday1)
    CheckBox cbSaturday1;
    @BindView(R.id.switchSaturday1)
    RelativeLayout switchSaturday1;
    @BindView(R.id.txtSat1H)
    TextView txtSat1H;
    @BindView(R.id.txtSat1F)
    TextView txtSat1F;
    @BindView(R.id.cbSaturday2)
    CheckBox cbSaturday2;
    @BindView(R.id.switchSaturday2)
    RelativeLayout switchSaturday2;
    @BindView(R.id.txtSat2H)
    TextView txtSat2H;
    @BindView(R.id.txtSat2F)
    TextView txtSat2F;
    @BindView(R.id.cbSaturday3)
    CheckBox cbSaturday3;
    @BindView(R.id.switchSaturday3)
    RelativeLayout switchSaturday3;
    @BindView(R.id.txtSat3H)
    TextView txtSat3H;
    @BindView(R.id.txtSat3F)
    TextView txtSat3F;
    @BindView(R.id.cbSaturday4)
    CheckBox cbSaturday4;
    @BindView(R.id.switchSaturday4)
    RelativeLayout switchSaturday4;
    @BindView(R.id.txtSat4H)
    TextView txtSat4H;
    @BindView(R.id.txtSat4F)
    TextView txtSat4F;
    @BindView(R.id.cbSaturday5)
    CheckBox cbSaturday5;
    @BindView(R.id.switchSaturday5)
    RelativeLayout switchSaturday5;
    @BindView(R.id.txtSat5H)
    TextView txtSat5H;
    @BindView(R.id.txtSat5F)
    TextView txtSat5F;
    @BindView(R.id.rl_saturdays)
    RelativeLayout rl_saturdays;
    @BindView(R.id.rl_saturday_policy)
    RelativeLayout rl_saturday_policy;
    @BindView(R.id.bt_saturday_policy_enabled)
    Switch bt_saturday_policy_enabled;
    @BindView(R.id.rl_main_container)
    ScrollView rl_main_container;
    @BindView(R.id.rl_bottom)
    RelativeLayout rl_bottom;
    @BindView(R.id.rl_tracking_start_time)
    RelativeLayout rl_tracking_start_time;
    @BindView(R.id.rl_tracking_end_time)
    RelativeLayout rl_tracking_end_time;
    @BindView(R.id.tv_tracking_start_time)
    TextView tv_tracking_start_time;
    @BindView(R.id.tv_tracking_end_time)
    TextView tv_tracking_end_time;
    @BindView(R.id.rl_tracking_start_time_)
    RelativeLayout rl_tracking_start_time_;
    @BindView(R.id.rl_tracking_end_time_)
    RelativeLayout rl_tracking_end_time_;
    @BindView(R.id.rlFifteenMinuteTracking)
    RelativeLayout rlFifteenMinuteTracking;
    @BindView(R.id.bt_fifteen_minute_tracking)
    Switch bt_fifteen_minute_tracking;
    @BindView(R.id.cbOffice)
    CheckBox cbOffice;
    @BindView(R.id.cbHome)
    CheckBox cbHome;
    @BindView(R.id.cbCustomer)
    CheckBox cbCustomer;
    @BindView(R.id.cbVendor)
    CheckBox cbVendor;
    @BindView(R.id.cbTravelLocal)
    CheckBox cbTravelLocal;
    @BindView(R.id.cbTravelUp)
    CheckBox cbTravelUp;
    @BindView(R.id.rl_locationtype)
    RelativeLayout rl_locationtype;
    @BindView(R.id.tv_location_types)
    TextView tv_location_types;

    /**
     * Day names as the settings store them, e.g. "Mon,Tue,Wed,Thu,Fri"; other screens test the
     * string with contains("Mon") and so on.
     */
    private static final String[] DAY_NAMES = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
    private RelativeLayout[] dayViews;
    private TextView[] dayTexts;
    private boolean[] selectedDays = new boolean[7];

    private CheckBox[] saturdayChecks;
    private TextView[] saturdayHalf, saturdayFull;
    /**
     * Per Saturday of the month (1st to 5th): true for a half day, false for a full day.
     */
    private boolean[] saturdayHalfDay = new boolean[5];

    /**
     * The four times as the settings store them, "HH:mm:ss" in local time.
     */
    private String startTime = "09:00:00", endTime = "18:00:00";
    private String trackingStartTime = "08:00:00", trackingEndTime = "21:00:00";

    private SimpleDateFormat storedTime = new SimpleDateFormat("HH:mm:ss", Locale.US);
    private SimpleDateFormat shownTime = new SimpleDateFormat("hh:mm a", Locale.US);

    /**
     * Only roles 6 and below may change the settings.
     */
    private boolean canEdit = true;

    public AttendanceSettingsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attendance_company_settings, container, false);
        ButterKnife.bind(this, view);

        Typeface CF = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.otf");
        setAppFont((ViewGroup) view.getRootView(), CF);

        dayViews = new RelativeLayout[]{rl_mon, rl_tue, rl_wed, rl_thu, rl_fri, rl_sat, rl_sun};
        dayTexts = new TextView[]{tvMon, tvTue, tvWed, tvThu, tvFri, tvSat, tvSun};
        saturdayChecks = new CheckBox[]{cbSaturday1, cbSaturday2, cbSaturday3, cbSaturday4, cbSaturday5};
        saturdayHalf = new TextView[]{txtSat1H, txtSat2H, txtSat3H, txtSat4H, txtSat5H};
        saturdayFull = new TextView[]{txtSat1F, txtSat2F, txtSat3F, txtSat4F, txtSat5F};

        canEdit = session.getRoleID() <= 6;
        init();
        getAttendanceSettings();
        return view;
    }

    private void init() {
        for (int i = 0; i < saturdayChecks.length; i++) {
            final int index = i;
            saturdayHalf[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canEdit && saturdayChecks[index].isChecked()) {
                        saturdayHalfDay[index] = true;
                        showSaturday(index);
                    }
                }
            });
            saturdayFull[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canEdit && saturdayChecks[index].isChecked()) {
                        saturdayHalfDay[index] = false;
                        showSaturday(index);
                    }
                }
            });
            // Only a worked Saturday has a half or full day to choose.
            saturdayChecks[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    showSaturday(index);
                }
            });
        }

        if (!canEdit) {
            rl_bottom.setVisibility(View.GONE);
            bt_saturday_policy_enabled.setEnabled(false);
            bt_fifteen_minute_tracking.setEnabled(false);
            for (CheckBox checkBox : saturdayChecks)
                checkBox.setEnabled(false);
            cbOffice.setEnabled(false);
            cbHome.setEnabled(false);
            cbCustomer.setEnabled(false);
            cbVendor.setEnabled(false);
            cbTravelLocal.setEnabled(false);
            cbTravelUp.setEnabled(false);
        }
        showDays();
        showTimes();
    }

    /**
     * Taps on a day turn it on or off as a working day.
     */
    @OnClick({R.id.rl_mon, R.id.rl_tue, R.id.rl_wed, R.id.rl_thu, R.id.rl_fri, R.id.rl_sat, R.id.rl_sun})
    public void selectDay(View view) {
        if (!canEdit)
            return;
        for (int i = 0; i < dayViews.length; i++) {
            if (dayViews[i] == view) {
                selectedDays[i] = !selectedDays[i];
                break;
            }
        }
        showDays();
    }

    /**
     * Selected days are drawn in the app colour with white text; the Saturday policy is offered
     * only while Saturday is a working day.
     */
    private void showDays() {
        for (int i = 0; i < dayViews.length; i++) {
            dayViews[i].setBackgroundColor(ContextCompat.getColor(getActivity(), selectedDays[i] ? R.color.app_colour : R.color.list_grey));
            dayTexts[i].setTextColor(ContextCompat.getColor(getActivity(), selectedDays[i] ? R.color.white : R.color.black));
        }
        rl_saturday_policy.setVisibility(selectedDays[5] ? View.VISIBLE : View.GONE);
        rl_saturdays.setVisibility(selectedDays[5] && bt_saturday_policy_enabled.isChecked() ? View.VISIBLE : View.GONE);
    }

    private void showSaturday(int index) {
        boolean worked = saturdayChecks[index].isChecked();
        saturdayHalf[index].setBackgroundColor(ContextCompat.getColor(getActivity(), worked && saturdayHalfDay[index] ? R.color.app_colour : R.color.list_grey));
        saturdayFull[index].setBackgroundColor(ContextCompat.getColor(getActivity(), worked && !saturdayHalfDay[index] ? R.color.app_colour : R.color.list_grey));
    }

    /**
     * The Saturday policy switch shows or hides the list of Saturdays.
     */
    @OnClick(R.id.bt_saturday_policy_enabled)
    public void Payroll(View view) {
        showDays();
    }

    @OnClick(R.id.rl_start_time_)
    public void setStartDate(View view) {
        pickTime(startTime, new TimeSetter() {
            @Override
            public void set(String time) {
                startTime = time;
            }
        });
    }

    @OnClick(R.id.rl_end_time_)
    public void setEndDate(View view) {
        pickTime(endTime, new TimeSetter() {
            @Override
            public void set(String time) {
                endTime = time;
            }
        });
    }

    @OnClick(R.id.rl_tracking_start_time_)
    public void setTrackingStartDate(View view) {
        pickTime(trackingStartTime, new TimeSetter() {
            @Override
            public void set(String time) {
                trackingStartTime = time;
            }
        });
    }

    @OnClick(R.id.rl_tracking_end_time_)
    public void setTrackingEndDate(View view) {
        pickTime(trackingEndTime, new TimeSetter() {
            @Override
            public void set(String time) {
                trackingEndTime = time;
            }
        });
    }

    private interface TimeSetter {
        void set(String time);
    }

    /**
     * Opens a time picker on the stored time and stores the picked one as "HH:mm:00".
     */
    private void pickTime(String current, final TimeSetter setter) {
        if (!canEdit)
            return;
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(storedTime.parse(current));
        } catch (Exception e) {
            Log.e("AttendanceSettings", "time " + current);
        }
        new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                setter.set(String.format(Locale.US, "%02d:%02d:00", hourOfDay, minute));
                showTimes();
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false).show();
    }

    private void showTimes() {
        tv_start_time.setText(timeText(startTime));
        tv_end_time.setText(timeText(endTime));
        tv_tracking_start_time.setText(timeText(trackingStartTime));
        tv_tracking_end_time.setText(timeText(trackingEndTime));
    }

    private String timeText(String time) {
        try {
            Date date = storedTime.parse(time);
            return shownTime.format(date);
        } catch (Exception e) {
            return time;
        }
    }

    private void getAttendanceSettings() {
        if (!cd.isConnectingToInternet()) {
            toast(getString(R.string.no_internet));
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        Call<CompanyAttendanceResponse> call = RetrofitClient.getSalesPro(getActivity().getApplicationContext())
                .getAttendanceCompanyInfo(session.getCompanyID(), session.getTokenID(), session.getUserID());
        RetrofitAPICommons.enqueue(call, new Callback<CompanyAttendanceResponse>() {
            @Override
            public void onResponse(Call<CompanyAttendanceResponse> call, Response<CompanyAttendanceResponse> response) {
                try {
                    CompanyAttendanceResponse result = response.body();
                    if (result.getStatus().equalsIgnoreCase("Success")) {
                        if (result.getData() != null && getActivity() != null)
                            setData(result.getData());
                    } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    }
                } catch (Exception e) {
                    Log.d("", "Exception : " + e);
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<CompanyAttendanceResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                longToast("Connection Timeout, Please try again");
            }
        });
    }

    /**
     * Shows the settings of the answer; a missing value keeps what the screen shows.
     */
    private void setData(CompanyAttendanceData data) {
        if (data.getWorkingDays() != null) {
            for (int i = 0; i < DAY_NAMES.length; i++)
                selectedDays[i] = data.getWorkingDays().contains(DAY_NAMES[i]);
        }
        if (data.getStartTime() != null && data.getStartTime().length() > 0)
            startTime = data.getStartTime();
        if (data.getEndTime() != null && data.getEndTime().length() > 0)
            endTime = data.getEndTime();
        if (data.getTrackingStartTime() != null && data.getTrackingStartTime().length() > 0)
            trackingStartTime = data.getTrackingStartTime();
        if (data.getTrakingEndTime() != null && data.getTrakingEndTime().length() > 0)
            trackingEndTime = data.getTrakingEndTime();

        bt_saturday_policy_enabled.setChecked(isTrue(data.getSaturdayPolicy()));
        // The worked Saturdays are stored as "number:F" or "number:H" items, e.g. "1:F,3:H".
        for (int i = 0; i < saturdayChecks.length; i++) {
            saturdayChecks[i].setChecked(false);
            saturdayHalfDay[i] = false;
        }
        if (data.getWorkingSaturday() != null) {
            for (String item : data.getWorkingSaturday().split(",")) {
                String[] parts = item.trim().split(":");
                try {
                    int index = Integer.parseInt(parts[0].trim()) - 1;
                    if (index >= 0 && index < saturdayChecks.length) {
                        saturdayHalfDay[index] = parts.length > 1 && parts[1].trim().equalsIgnoreCase("H");
                        saturdayChecks[index].setChecked(true);
                    }
                } catch (NumberFormatException e) {
                    Log.e("AttendanceSettings", "saturday " + item);
                }
            }
        }
        for (int i = 0; i < saturdayChecks.length; i++)
            showSaturday(i);

        bt_fifteen_minute_tracking.setChecked(isTrue(data.getIsFifteenMinTracking()));
        cbOffice.setChecked(isTrue(data.getOfficeType()));
        cbHome.setChecked(isTrue(data.getHomeType()));
        cbCustomer.setChecked(isTrue(data.getCustomerType()));
        cbVendor.setChecked(isTrue(data.getVendorType()));
        cbTravelLocal.setChecked(isTrue(data.getTravelLocalType()));
        cbTravelUp.setChecked(isTrue(data.getTravelUpCountryType()));

        showDays();
        showTimes();
    }

    private static boolean isTrue(Boolean value) {
        return value != null && value;
    }

    @OnClick(R.id.btn_save)
    public void SaveLeave() {
        if (setValidation())
            updateAttendanceSettings();
    }

    private boolean setValidation() {
        if (!cd.isConnectingToInternet()) {
            toast(getString(R.string.no_internet));
            return false;
        }
        boolean anyDay = false;
        for (boolean day : selectedDays)
            anyDay = anyDay || day;
        if (!anyDay) {
            toast("Please select the working days");
            return false;
        }
        if (startTime.compareTo(endTime) >= 0) {
            toast("Office end time must be after its start time");
            return false;
        }
        if (trackingStartTime.compareTo(trackingEndTime) >= 0) {
            toast("Tracking end time must be after its start time");
            return false;
        }
        if (!cbOffice.isChecked() && !cbHome.isChecked() && !cbCustomer.isChecked() && !cbVendor.isChecked()
                && !cbTravelLocal.isChecked() && !cbTravelUp.isChecked()) {
            toast("Please select at least one location type");
            return false;
        }
        return true;
    }

    /**
     * Sends the settings under the keys the settings come back with.
     */
    private void updateAttendanceSettings() {
        JSONObject json = new JSONObject();
        try {
            ArrayList<String> days = new ArrayList<>();
            for (int i = 0; i < DAY_NAMES.length; i++)
                if (selectedDays[i])
                    days.add(DAY_NAMES[i]);
            ArrayList<String> saturdays = new ArrayList<>();
            boolean saturdayPolicy = selectedDays[5] && bt_saturday_policy_enabled.isChecked();
            if (saturdayPolicy) {
                for (int i = 0; i < saturdayChecks.length; i++)
                    if (saturdayChecks[i].isChecked())
                        saturdays.add((i + 1) + ":" + (saturdayHalfDay[i] ? "H" : "F"));
            }
            json.put("companyID", session.getCompanyID());
            json.put("workingDays", join(days));
            json.put("startTime", startTime);
            json.put("endTime", endTime);
            json.put("saturdayPolicy", saturdayPolicy);
            json.put("workingSaturday", join(saturdays));
            json.put("trackingStartTime", trackingStartTime);
            json.put("trakingEndTime", trackingEndTime);
            json.put("isFifteenMinTracking", bt_fifteen_minute_tracking.isChecked());
            json.put("officeType", cbOffice.isChecked());
            json.put("homeType", cbHome.isChecked());
            json.put("customerType", cbCustomer.isChecked());
            json.put("vendorType", cbVendor.isChecked());
            json.put("travelLocalType", cbTravelLocal.isChecked());
            json.put("travelUpCountryType", cbTravelUp.isChecked());
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        progressBar.setVisibility(View.VISIBLE);
        Call<CompanyAttendanceResponse> call = RetrofitClient.getSalesPro(getActivity().getApplicationContext())
                .updateAttendanceCompanyInfo(json.toString(), session.getUserID(), session.getCompanyID(), session.getTokenID());
        RetrofitAPICommons.enqueue(call, new Callback<CompanyAttendanceResponse>() {
            @Override
            public void onResponse(Call<CompanyAttendanceResponse> call, Response<CompanyAttendanceResponse> response) {
                try {
                    CompanyAttendanceResponse result = response.body();
                    if (result.getStatus().equalsIgnoreCase("Success")) {
                        toast("Attendance settings saved");
                        if (result.getData() != null) {
                            saveToSession(result.getData());
                            if (getActivity() != null)
                                setData(result.getData());
                        }
                    } else if (result.getStatus().equalsIgnoreCase("Error")) {
                        toast("Attendance settings could not be saved");
                    } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    }
                } catch (Exception e) {
                    Log.d("", "Exception : " + e);
                    toast("Attendance settings could not be saved");
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<CompanyAttendanceResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                longToast("Connection Timeout, Please try again");
            }
        });
    }

    /**
     * The same session values login stores from these settings.
     */
    private void saveToSession(CompanyAttendanceData data) {
        session.setCompanyStartTime(data.getStartTime());
        session.setCompanyEndTime(data.getEndTime());
        session.setTrackingStartTime(data.getTrackingStartTime());
        session.setTrackingEndTime(data.getTrakingEndTime());
        session.setIsFifteenMinuteTracking(isTrue(data.getIsFifteenMinTracking()));
        session.setHomeType(data.getHomeType());
        session.setOfficeType(data.getOfficeType());
        session.setCustomerType(data.getCustomerType());
        session.setVendorType(data.getVendorType());
        session.setTravelLocalType(data.getTravelLocalType());
        session.setTravelUpCountryType(data.getTravelUpCountryType());
        session.setWorkingDay(data.getWorkingDays());
    }

    private static String join(ArrayList<String> items) {
        StringBuilder builder = new StringBuilder();
        for (String item : items) {
            if (builder.length() > 0)
                builder.append(",");
            builder.append(item);
        }
        return builder.toString();
    }
}
