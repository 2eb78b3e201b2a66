/*
 * Shows one month of beat plans for a chosen user, both as a list and as events on an event
 * calendar. On creation it sets the current month and the logged-in user, then calls
 * getBeatPlanMasterAndStoreInLocal; when that succeeds it stores the master rows through db and
 * calls getAssigneeBeatPlanDetails. That method is the central loader. For the logged-in user it
 * reads db.getBeatPlanAssignList when UIUtils.compareCurrentDate returns false, and otherwise it
 * asks the server; either way the result replaces beatPlanList, setInCalendar draws it, and a new
 * BeatPlanListAdapter is bound. The month picker, the user picker, pull-to-refresh and onResume
 * all lead back to that reload, and they share userID, selectedMonth/selectedYear, beatPlanList
 * and eventList.
 */
package bigbang.mobapp.supersales;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import bigbang.mobapp.supersales.adapter.BeatPlanListAdapter;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.AssignBeatPlanData;
import bigbang.mobapp.supersales.results.AssignBeatPlanResult;
import bigbang.mobapp.supersales.results.GetBeatIDData;
import bigbang.mobapp.supersales.results.GetBeatIDResult;
import bigbang.mobapp.supersales.results.LowerUserData;
import bigbang.mobapp.supersales.results.LowerUserResult;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.skyhope.eventcalenderlibrary.CalenderEvent;
import com.skyhope.eventcalenderlibrary.model.Event;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AssignBeatPlanActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.et_date)
    EditText etDate;
    @BindView(R.id.ib_date)
    ImageButton ibDate;
    @BindView(R.id.tv_username)
    TextView tvUserName;
    @BindView(R.id.tv_list_view)
    TextView tv_list_view;
    @BindView(R.id.tv_calendar_view)
    TextView tv_calendar_view;
    CalenderEvent calenderEvent;
    @BindView(R.id.list_assign_beat_plan)
    PullToRefreshView mPullRefreshListView;
    /**
     * This is the inner ListView of the pull-to-refresh wrapper. It is only assigned in onCreate
     * after init() returns, so nothing inside init() may touch it synchronously; the network
     * callbacks started there run later.
     */
    ListView lvAssignBeatPlan;

    private BeatPlanListAdapter adapter;
    /**
     * Formats only the abbreviated month name in the default locale, e.g. the third month becomes
     * "Mar". etDate then shows it as "Mar, " followed by the year.
     */
    private SimpleDateFormat sdf1 = new SimpleDateFormat("MMM");
    /**
     * Holds the picked month for the DatePickerDialog. Calendar.MONTH is 0-based while
     * selectedMonth is 1-based, so selectedMonth 3 is stored here as MONTH 2. The day of month
     * starts at today's value.
     */
    private Calendar calendarMonthYear;
    /**
     * Filled by getLowerUsers. isUserLoaded becomes true only after a Success response, so
     * selectUser keeps fetching again until one arrives.
     */
    private ArrayList<UpdateUserData> userList;
    private ArrayList<AssignBeatPlanData> beatPlanList;
    private boolean isUserLoaded = false;
    /**
     * selectedMonth is 1 to 12 and selectedYear is the full year. Both are passed unchanged to the
     * server and to db.getBeatPlanAssignList.
     */
    private int selectedMonth = 0, selectedYear = 0;
    private Dialog dialog;
    /**
     * Identifies whose plans are shown and starts as the logged-in user. Comparing it with
     * session.getUserID() chooses the read path in getAssigneeBeatPlanDetails, decides whether
     * onResume reloads, and decides whether editing needs connectivity.
     */
    private int userID = 0;
    private int roleID = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_assign_beat_plan);
        setActionBarDetail(getString(R.string.assign_beat_plan_list));

        calenderEvent = (CalenderEvent) findViewById(R.id.customCalendar);
        init();

        beatPlanList = new ArrayList<>();
        // Must come after setContentView and init(). Every later setAdapter call goes to this
        // inner list, not to the wrapper.
        lvAssignBeatPlan = mPullRefreshListView.getRefreshableView();

        // Set a listener to be invoked when the list should be refreshed.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reload the beat plans for the selected user and month.
                getAssigneeBeatPlanDetails();
                // getAssigneeBeatPlanDetails only enqueues the server call on its remote path, so
                // the pull indicator is released at once. The wait for data is covered by the
                // progress bar shown by showProgressbar.
                mPullRefreshListView.onRefreshComplete();
            }
        });
    }

    private void init() {
        // Keeps the soft keyboard hidden on entry even though etDate takes focus below.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        beatPlanList = new ArrayList<>();
        // With TYPE_NULL, tapping the field opens no keyboard, so the month can only change
        // through ibDate and its picker.
        etDate.setInputType(InputType.TYPE_NULL);
        etDate.requestFocus();

        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so 1 is added; the third month gives 3 here.
        selectedMonth = cal.get(Calendar.MONTH) + 1;
        selectedYear = cal.get(Calendar.YEAR);
        String month_name = sdf1.format(cal.getTime());
        etDate.setText(month_name + ", " + selectedYear);

        // Mirrors selectedMonth/selectedYear in a Calendar; subtracting 1 turns the 1-based month
        // back into Calendar's 0-based month.
        calendarMonthYear = Calendar.getInstance();
        calendarMonthYear.set(Calendar.YEAR, selectedYear);
        calendarMonthYear.set(Calendar.MONTH, selectedMonth - 1);

        ibDate.setOnClickListener(this);

        // The screen first shows the logged-in user. roleID is replaced when another user is
        // picked.
        userID = session.getUserID();
        roleID = session.getRoleID();
        // trim() drops the joining space when the first or last name is empty.
        tvUserName.setText((session.getLoginCredential().getfName() + " " + session.getLoginCredential().getlName()).trim());


        // No list is drawn here. Because onResume runs after onCreate, the logged-in user's list
        // comes from db first, and a successful master fetch then reloads through
        // getAssigneeBeatPlanDetails.
        if (cd.isConnectingToInternet())
            getBeatPlanMasterAndStoreInLocal();
        else
            toast("Please check your network connectivity.");
    }

    @OnClick(R.id.tv_list_view)
    public void viewInList() {
        // Both views show the same beatPlanList; switching only changes visibility and which tab
        // label is highlighted blue.
        tv_list_view.setTextColor(getResources().getColor(R.color.font_blue));
        tv_calendar_view.setTextColor(getResources().getColor(R.color.white));
        lvAssignBeatPlan.setVisibility(View.VISIBLE);
        mPullRefreshListView.setVisibility(View.VISIBLE);
        calenderEvent.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_calendar_view)
    public void viewInCalendar() {
        // Hides the list and its wrapper so only the calendar is visible; no data is reloaded.
        tv_calendar_view.setTextColor(getResources().getColor(R.color.font_blue));
        tv_list_view.setTextColor(getResources().getColor(R.color.white));
        lvAssignBeatPlan.setVisibility(View.GONE);
        mPullRefreshListView.setVisibility(View.GONE);
        calenderEvent.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.add)
    public void addAssignBeatPlan() {
        // Opens the add screen. When that screen closes, onResume reloads the list if the
        // logged-in user is selected.
        startActivity(AddAssignBeatPlanActivity.class);
    }

    @OnClick(R.id.ll_select_user)
    public void selectUser() {
        // The first tap fetches users and opens the dialog from the callback. Later taps reuse the
        // cached userList, and an empty list shows nothing.
        if (isUserLoaded) {
            if (userList != null && userList.size() > 0) {
                dialog = onCreateDialogSingleChoice(userList);
                dialog.show();
            }
        } else
            getLowerUsers(true);
    }

    // Select User List
    public Dialog onCreateDialogSingleChoice(final ArrayList<UpdateUserData> userList) {
        // The labels are "first last" in userList order, so a checked position indexes userList
        // directly.
        CharSequence[] users = new CharSequence[userList.size()];
        int selected = 0;

        for (int ia = 0; ia < userList.size(); ia++) {
            users[ia] = userList.get(ia).getFirstName() + " " + userList.get(ia).getLastName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Pre-checks the entry matching the current userID. If no entry matches, selected stays 0
        // and the first user is checked.
        for (int ia = 0; ia < userList.size(); ia++) {
            if (userID == userList.get(ia).getUserID()) {
                selected = ia;
                break;
            }
        }

        builder.setTitle(getString(R.string.select_user))
                .setSingleChoiceItems(users, selected, new DialogInterface.OnClickListener() {
                    // Clicking an item only moves the check mark; the choice is read when OK is
                    // pressed.
                    public void onClick(DialogInterface dialog, int which) {
                        // user checked an item
                    }
                })
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the checked row from the dialog's own ListView; its positions
                        // match the users array built above.
                        int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                        // Picking the user already shown only shows a toast and does not reload.
                        if (userID == userList.get(selectedPosition).getUserID()) {
                            toast(getString(R.string.already_selected_user));
                        } else {
                            userID = userList.get(selectedPosition).getUserID();
                            roleID = userList.get(selectedPosition).getRoleID();
                            Log.e("DailyReport", "RoleID==" + roleID);
                            tvUserName.setText((userList.get(selectedPosition).getFirstName() + " " + userList.get(selectedPosition).getLastName()).trim());
                            // After switching to a user other than the logged-in one, this reload
                            // always takes the server path.
                            getAssigneeBeatPlanDetails();

                        }
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                    }
                });
        return builder.create();
    }

    @Override
    public void onClick(View v) {
        // Only ibDate is registered with this listener, in init().
        if (v == ibDate) {


            // Opens the picker on the stored month and year. The holo theme gives spinner-style
            // pickers, which is what makes a separate "day" view available to hide below.
            final DatePickerDialog datePickerDialog = new DatePickerDialog(this, (android.app.AlertDialog.THEME_HOLO_LIGHT), monthYearListener, calendarMonthYear.get(Calendar.YEAR), calendarMonthYear
                    .get(Calendar.MONTH), calendarMonthYear.get(Calendar.DAY_OF_MONTH));

            // Hide the day spinner so only month and year can be picked
            try {
                DatePicker datePicker = datePickerDialog.getDatePicker();

                // Looks up the platform's internal "day" view by name. If the lookup fails,
                // setVisibility throws, the catch logs it, and the dialog still opens with the day
                // visible.
                View datePickerFiledInstance = datePicker.findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
                datePickerFiledInstance.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // An empty title stops the dialog from showing a full date that includes the hidden
            // day.
            datePickerDialog.setTitle("");
            datePickerDialog.show();
        }
    }


    private DatePickerDialog.OnDateSetListener monthYearListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // The picked day is ignored; only year and 0-based month are kept, and selectedMonth
            // is stored 1-based.
            calendarMonthYear.set(Calendar.YEAR, year);
            calendarMonthYear.set(Calendar.DAY_OF_MONTH, 1);
            calendarMonthYear.set(Calendar.MONTH, monthOfYear);

            selectedMonth = monthOfYear + 1;
            selectedYear = year;

            // Formats from calendarMonthYear so the label matches the stored month, e.g. picking
            // month index 4 shows "May, " and the year.
            String month_name = sdf1.format(calendarMonthYear.getTime());


            etDate.setText(month_name + ", " + year);


            // Reloads on every pick, even when the same month is chosen again.
            getAssigneeBeatPlanDetails();
        }
    };


    private void getAssigneeBeatPlanDetails() {
        // The local read is used only for the logged-in user and only when
        // UIUtils.compareCurrentDate returns false for a string such as "3 " followed by the year,
        // checked against the pattern "MM yyyy". All other cases need the server.
        if (userID == session.getUserID() && UIUtils.compareCurrentDate((selectedMonth + " " + selectedYear), "MM yyyy") == false) {

            // Removes the Event objects currently on the calendar before new ones are added;
            // setInCalendar clears eventList only afterwards.
            if (eventList != null && eventList.size() > 0) {
                for (int i = 0; i < eventList.size(); i++)
                    calenderEvent.removeEvent(eventList.get(i));
            }

            if (beatPlanList != null && beatPlanList.size() > 0) {
                // The old list is cleared before the reference is replaced, which also empties the
                // data of the adapter bound to it.
                beatPlanList.clear();
            }

            beatPlanList = db.getBeatPlanAssignList(userID, selectedMonth, selectedYear, false);
            setInCalendar();
            // A new adapter is created for each load instead of notifying the old one, because
            // beatPlanList now points to a different list object.
            adapter = new BeatPlanListAdapter(AssignBeatPlanActivity.this, beatPlanList);
            lvAssignBeatPlan.setAdapter(adapter);
        } else {

            if (cd.isConnectingToInternet()) {
                try {
                    showProgressbar("");

                    JSONObject jsonObject = new JSONObject();

                    // The JSON body carries only CompanyID and AssigneeID. Month, year, the "1,2"
                    // argument, caller ID, token and company go as separate parameters.
                    jsonObject.put("CompanyID", session.getCompanyID());
                    jsonObject.put("AssigneeID", userID);

                    RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).getAssigneeBeatPlanDetails(jsonObject.toString(), selectedMonth, selectedYear, "1,2", session.getUserID(), session.getTokenID(), session.getCompanyID()), new Callback<AssignBeatPlanResult>() {

                        @Override
                        public void onResponse(Call<AssignBeatPlanResult> call, Response<AssignBeatPlanResult> response) {
                            AssignBeatPlanResult result = response.body();

                            // Statuses are compared ignoring case. Any status other than the three
                            // handled values only dismisses the progress bar.
                            if (result.getStatus().equalsIgnoreCase("Success")) {
                                // Calendar events are swapped only when Data has rows. With empty
                                // Data the list is cleared and the adapter detached, but
                                // setInCalendar is not called.
                                if (result.getData() != null && result.getData().size() > 0) {
                                    if (eventList != null && eventList.size() > 0) {
                                        for (int i = 0; i < eventList.size(); i++)
                                            calenderEvent.removeEvent(eventList.get(i));
                                    }

                                    if (beatPlanList != null && beatPlanList.size() > 0) {
                                        beatPlanList.clear();
                                    }
                                    beatPlanList = result.getData();
                                    setInCalendar();
                                    adapter = new BeatPlanListAdapter(AssignBeatPlanActivity.this, beatPlanList);
                                    lvAssignBeatPlan.setAdapter(adapter);
                                } else {
                                    if (beatPlanList != null && beatPlanList.size() > 0) {
                                        beatPlanList.clear();
                                    }
                                    if (eventList != null && eventList.size() > 0) {
                                        for (int i = 0; i < eventList.size(); i++)
                                            calenderEvent.removeEvent(eventList.get(i));
                                    }
                                    lvAssignBeatPlan.setAdapter(null);
                                }
                            } else if (result.getStatus().equalsIgnoreCase("Error")) {
                                toast(result.getMessage());
                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                // A token rejection ends the session instead of showing the
                                // message.
                                session.logoutUser();
                            }
                            // Dismisses the progress bar after every handled or unhandled status.
                            dismiss();
                        }

                        @Override
                        public void onFailure(Call<AssignBeatPlanResult> call, Throwable t) {
                            // On transport failure the current list and calendar are left as they
                            // were.
                            dismiss();
                            longToast(getString(R.string.connection_timeout));
                        }
                    });
                } catch (Exception e) {
                    // Catches exceptions from JSONObject.put or from building the request, and
                    // closes the progress bar opened above.
                    e.printStackTrace();
                    dismiss();

                }

            } else
                toast(getString(R.string.no_internet));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_assign_beat_plan, menu);
        // For role 9 the create and repeat items are removed, leaving edit and navigation.
        if (session.getRoleID() == 9) {
            menu.removeItem(R.id.action_create_beat_plan);
            menu.removeItem(R.id.action_repeate_beat_plan);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_edit:
                // Own plans open the editor directly. Another user's plans need
                // cd.isConnectingToInternet() to be true first. Both paths pass the same UserID,
                // Month and Year extras.
                int LoginUserId = session.getUserID();
                if (userID == LoginUserId) {
                    Intent intent = new Intent(this, AssignBeatPlanEditActivity.class);
                    intent.putExtra("UserID", userID);
                    intent.putExtra("Month", selectedMonth);
                    intent.putExtra("Year", selectedYear);
                    startActivity(intent);
                } else {
                    if ((cd.isConnectingToInternet())) {
                        Intent intent = new Intent(this, AssignBeatPlanEditActivity.class);
                        intent.putExtra("UserID", userID);
                        intent.putExtra("Month", selectedMonth);
                        intent.putExtra("Year", selectedYear);
                        startActivity(intent);
                    } else
                        toast("Please check your network connectivity.");
                }
                return true;
            case R.id.action_create_beat_plan:
                startActivity(BeatPlanMasterListActivity.class);
                return true;
            case R.id.action_repeate_beat_plan:
                startActivity(RepeatBeatPlanActivity.class);
                return true;
            case R.id.action_home:
                // Events are taken off the calendar before leaving. Roles 9, 5 to 7 and 8 each
                // pass a different "goto" value to HomeActivity; any other role stays on this
                // screen, and the item is still reported as handled.
                if (eventList != null && eventList.size() > 0) {
                    for (int i = 0; i < eventList.size(); i++)
                        calenderEvent.removeEvent(eventList.get(i));
                }
                if (session.getRoleID() == 9)
                    startActivity("goto", "report", HomeActivity.class);
                else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7)
                    startActivity("goto", "dashboard", HomeActivity.class);
                else if (session.getRoleID() == 8)
                    startActivity("goto", "salesplan", HomeActivity.class);
                return true;
            case android.R.id.home:
                // The up arrow clears calendar events the same way and then closes this screen.
                if (eventList != null && eventList.size() > 0) {
                    for (int i = 0; i < eventList.size(); i++)
                        calenderEvent.removeEvent(eventList.get(i));
                }
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // Get Lower User List
    private void getLowerUsers(final boolean isPopup) {
        // Without connectivity only a toast appears and isUserLoaded keeps its value.
        if (cd.isConnectingToInternet()) {
            try {
                if (isPopup)
                    showProgressbar("Fetch Users");

                // userList is reset before the request, so a failed fetch leaves it empty and no
                // dialog appears.
                userList = new ArrayList<>();

                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).getLowerUser(9, session.getUserID(), session.getCompanyID(), session.getUserID(), session.getTokenID()), new Callback<LowerUserResult>() {
                    @Override
                    public void onResponse(Call<LowerUserResult> call, Response<LowerUserResult> response) {
                        try {
                            LowerUserResult result = response.body();
                            if (result.getStatus().equalsIgnoreCase("Success")) {
                                try {
                                    // The whole response is stored in session as JSON; a
                                    // serialization error is only logged and loading continues.
                                    Gson gson = new Gson();
                                    String json = gson.toJson(result);
                                    session.setLowerUser(json);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                isUserLoaded = true;
                                ArrayList<LowerUserData> arrayList = result.getData();

                                // Adds the logged-in user as an extra entry with only ID and role
                                // set, so the picker can switch back. db.getLowerUsers turns this
                                // list into the UpdateUserData list whose names the dialog shows.
                                LowerUserData lowerUserData = new LowerUserData();
                                lowerUserData.setId(session.getUserID());
                                lowerUserData.setRole(session.getRoleID());
                                arrayList.add(lowerUserData);

                                userList = db.getLowerUsers(arrayList);
                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }

                            // The dialog opens only for a tap-driven load with a non-empty list,
                            // and a tap-driven load always dismisses the progress bar.
                            if (isPopup) {
                                if (userList != null && userList.size() > 0) {
                                    dialog = onCreateDialogSingleChoice(userList);
                                    dialog.show();
                                    dismiss();
                                } else {
                                    dismiss();
                                }
                            }

                        } catch (Exception e) {
                            // Parsing or status errors fall back to the same dialog step, using
                            // whatever userList holds at that point.
                            e.printStackTrace();
                            if (isPopup) {
                                if (userList != null && userList.size() > 0) {
                                    dialog = onCreateDialogSingleChoice(userList);
                                    dialog.show();
                                    dismiss();
                                } else {
                                    dismiss();
                                }
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<LowerUserResult> call, Throwable t) {
                        // isUserLoaded is reset so the next tap on the user selector tries the
                        // fetch again.
                        isUserLoaded = false;
                        longToast(getString(R.string.connection_timeout));
                        if (isPopup) {
                            if (userList != null && userList.size() > 0) {
                                dialog = onCreateDialogSingleChoice(userList);
                                dialog.show();
                                dismiss();
                            } else {
                                dismiss();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // Handles exceptions thrown while building or enqueuing the call; the callbacks
                // above do not run in that case.
                isUserLoaded = false;
                Log.e("SalesPlan Act", "getting Lower Users, error == " + e);
                if (isPopup) {
                    if (userList != null && userList.size() > 0) {
                        dialog = onCreateDialogSingleChoice(userList);
                        dialog.show();
                        dismiss();
                    } else {
                        dismiss();
                    }
                }
            }
        } else
            toast("Please check your network connectivity.");
    }

    /**
     * Tracks the exact Event instances added to calenderEvent, because removal is done per
     * instance before each redraw and on pause.
     */
    ArrayList<Event> eventList = new ArrayList<>();


    private void setInCalendar() {
        // An empty beatPlanList leaves the calendar untouched, including its current month and
        // events.
        if (beatPlanList != null && beatPlanList.size() > 0) {
            if (eventList != null && eventList.size() > 0) {
                eventList.clear();
            }
            Event singleevent;

            // initCalender takes a 0-based month, so selectedMonth 3 is passed as 2.
            calenderEvent.initCalender(selectedYear, (selectedMonth - 1));


            for (int i = 0; i < beatPlanList.size(); i++) {
                // Defaults to now; if getBeatPlanDate does not match "yyyy/MM/dd HH:mm:ss", that
                // plan is drawn on the current day.
                Date date = new Date();
                try {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    date = dateFormat.parse(beatPlanList.get(i).getBeatPlanDate());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // StatusID 1 always gives black. Otherwise IsActive 2 gives yellow, and IsActive 1
                // or any other value gives dark green. For example, StatusID 1 with IsActive 2 is
                // still black.
                int color = getResources().getColor(R.color.green_dark);
                if (beatPlanList.get(i).getStatusID() == 1) {
                    color = Color.BLACK;
                } else if (beatPlanList.get(i).getIsActive() == 1) {
                    color = getResources().getColor(R.color.green_dark);
                } else if (beatPlanList.get(i).getIsActive() == 2) {
                    color = Color.YELLOW;
                }
                // The Event is given the parsed time in milliseconds, the plan name and the chosen
                // color.
                singleevent = new Event(date.getTime(), beatPlanList.get(i).getBeatPlanName(), color);

                eventList.add(singleevent);

                calenderEvent.addEvent(singleevent);
            }

            // Switch months back and forth so the calendar redraws the new events
            calenderEvent.gotoNextMonth();
            calenderEvent.gotoPreviousMonth();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Events are removed while eventList is kept; the next setInCalendar clears it before
        // adding again.
        if (eventList != null && eventList.size() > 0) {
            for (int i = 0; i < eventList.size(); i++)
                calenderEvent.removeEvent(eventList.get(i));
        }
    }


    private void getBeatPlanMasterAndStoreInLocal() {
        if (cd.isConnectingToInternet()) {
            try {
                showProgressbar(getString(R.string.get_beat_id));

                JSONObject jsonObject = new JSONObject();

                jsonObject.put("CompanyID", session.getCompanyID());
                jsonObject.put("UserID", session.getUserID());
                // The request fixes territoryID at 0 and LowerUsersBeat at 1 for the logged-in
                // user.
                jsonObject.put("territoryID", 0);
                jsonObject.put("LowerUsersBeat", 1);

                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).getUploadBeatPlanDetails(jsonObject.toString(), session.getUserID(), session.getTokenID(), session.getCompanyID()), new Callback<GetBeatIDResult>() {

                    @Override
                    public void onResponse(Call<GetBeatIDResult> call, Response<GetBeatIDResult> response) {
                        GetBeatIDResult result = response.body();

                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            ArrayList<GetBeatIDData> allBeatList = new ArrayList<>();

                            if (result.getData() != null && result.getData().size() > 0) {

                                // Stored rows are deleted only when the response has data, so an
                                // empty Success keeps the earlier rows.
                                db.deleteBeatPlanMaster();
                                allBeatList = result.getData();
                                db.insertBeatPlanMasterList(allBeatList);

                                // The progress bar is dismissed before chaining, so
                                // getAssigneeBeatPlanDetails can open its own.
                                dismiss();
                                getAssigneeBeatPlanDetails();
                            } else {
                                toast(result.getMessage());
                                dismiss();
                            }
                        } else if (result.getStatus().equalsIgnoreCase("Error")) {
                            toast(result.getMessage());
                            dismiss();
                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            dismiss();
                            session.logoutUser();
                        }

                        // This last dismiss also covers statuses that match none of the branches
                        // above.
                        dismiss();
                    }

                    @Override
                    public void onFailure(Call<GetBeatIDResult> call, Throwable t) {
                        dismiss();
                        longToast(getString(R.string.connection_timeout));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                dismiss();

            }

        } else
            toast(getString(R.string.no_internet));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the logged-in user is reloaded, always through db.getBeatPlanAssignList without the
        // date check used in getAssigneeBeatPlanDetails. For any other selected user, the list and
        // calendar keep the state they had before the pause.
        if (userID == session.getUserID()) {
            if (eventList != null && eventList.size() > 0) {
                for (int i = 0; i < eventList.size(); i++)
                    calenderEvent.removeEvent(eventList.get(i));
            }

            if (beatPlanList != null && beatPlanList.size() > 0) {
                beatPlanList.clear();
            }

            beatPlanList = db.getBeatPlanAssignList(userID, selectedMonth, selectedYear, false);
            setInCalendar();
            adapter = new BeatPlanListAdapter(AssignBeatPlanActivity.this, beatPlanList);
            lvAssignBeatPlan.setAdapter(adapter);
        }
    }
}
