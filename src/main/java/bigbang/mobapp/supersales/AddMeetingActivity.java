/*
 * Lets the user record a sales meeting with a customer and either send it to the server or,
 * without a connection, store it locally and queue it for later sync. onCreate fills the form with
 * the current date and time, sets up the two spinners that end in a hint entry, caps the duration
 * fields, and loads the users and the customer's contacts that can be picked. The customer comes
 * from the launching intent, the customer spinner, or the search dialog, whose adapter calls
 * setCustomerFromAdapter. The date/time dialog and the two multi-choice dialogs write into shared
 * fields that the save path reads: h, m, dd, mm, yy, timeSet, min, the selection arrays, listUsers
 * and listContact. Saving runs checkValidation first and then addMeeting, which turns those fields
 * into a meeting JSON object plus arrays of contacts and users.
 */
package bigbang.mobapp.supersales;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.BaseInputConnection;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import bigbang.mobapp.supersales.adapter.CustomerAdapter;
import bigbang.mobapp.supersales.adapter.HintAdapter;
import bigbang.mobapp.supersales.adapter.ProductAdapter;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.Contact;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.CustomerVendorsContacts;
import bigbang.mobapp.supersales.results.Meeting;
import bigbang.mobapp.supersales.results.MeetingResult;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.results.User;
import bigbang.mobapp.supersales.results.UsersList;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddMeetingActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    CustomTextView tvTitle;

    @BindView(R.id.txtDuration)
    TextView txtDuration;

    /**
     * Tappable text that opens the customer search dialog and then shows the chosen customer's
     * name; onCreate makes it visible only when the intent carries no customer.
     */
    @BindView(R.id.txt_cust_select)
    TextView txtCustomerSelect;

    @BindView(R.id.spin_select_cust)
    Spinner spinCustomer;

    @BindView(R.id.spin_meeting_type)
    Spinner spinMeetingType;

    @BindView(R.id.spin_meeting_location)
    Spinner spinMeetingLocation;

    @BindView(R.id.et_meeting_time)
    EditText etTime;

    @BindView(R.id.et_meeting_hours)
    EditText etMeetHours;

    @BindView(R.id.et_meeting_min)
    EditText etMeetMinutes;

    @BindView(R.id.et_meeting_objective)
    EditText etObjective;

    @BindView(R.id.et_meeting_outcome)
    EditText etOutcome;

    @BindView(R.id.et_meeting_location_other)
    EditText etOther;

    /**
     * Shows the full names of the confirmed users, one per line, after the user dialog's OK.
     */
    @BindView(R.id.tv_users)
    TextView tvUser;

    /**
     * Shows the full names of the confirmed contacts, one per line, after the contact dialog's OK.
     */
    @BindView(R.id.tv_contacts)
    TextView tvContacts;

    @BindView(R.id.tv_add_contact)
    TextView tv_add_contact;

    @BindView(R.id.tv_add_users)
    TextView tv_add_users;

    /**
     * h and m are the hour and minute that etTime shows; outside the date/time dialog h is on the
     * 12-hour clock (1 to 12) and is paired with timeSet.
     */
    private int h = 0;
    private int m = 0;
    /**
     * Day, month and year shown in etTime; mm is 1-based (January is 1), while Calendar and
     * DatePicker use 0-based months.
     */
    private int dd = 0;
    private int mm = 0;
    private int yy = 0;

    /**
     * AM or PM marker for h, and the minute as a two-digit string; etTime and the future-time
     * check are both built from these.
     */
    private String timeSet = "AM";
    private String min = "00";

    /**
     * Checked state for each entry of userList, index for index; the multi-choice dialog updates
     * it in place, so earlier picks are still ticked when the dialog opens again.
     */
    protected boolean[] selectedUser;
    private ArrayList<UpdateUserData> userList;
    /**
     * Users confirmed with OK, each holding only a user ID; it is rebuilt on every OK, and
     * checkValidation requires it to be non-empty.
     */
    private ArrayList<UsersList> listUsers = new ArrayList<>();

    /**
     * Checked state for contactList, index for index; it is recreated whenever a different
     * customer is chosen.
     */
    protected boolean[] selectedContact;
    private ArrayList<CustomerVendorsContacts> contactList;
    /**
     * Confirmed contacts, each a new object holding only the contact ID; it may stay empty because
     * contacts are optional.
     */
    private ArrayList<CustomerVendorsContacts> listContact = new ArrayList<>();

    /**
     * Set when a customer comes from the intent, the spinner or the search dialog; checkValidation
     * refuses to save while it is false.
     */
    private boolean isCustSelected = false;
    private HintAdapter customerAdapter;
    /**
     * Customer the meeting is for; it is static, so its value is shared by the class rather than
     * held per instance, and getUsers loads contacts for whatever value it holds.
     */
    public static Integer customerID = 0;

    /**
     * Customer search dialog, replaced on every showCustomerDialog call; it is static, so it is
     * shared by the class.
     */
    public static Dialog dialog;
    public EditText eTxtSearch;
    public static String tmpTextProduct;
    CustomerAdapter customerAdapterDialog;
    /**
     * Full customer list loaded for the search dialog; filtering builds new lists from it and
     * leaves it unchanged.
     */
    ArrayList<CustomerVendorResult> listCust;
    public static String tmpTextCustomer;
    ProductAdapter productAdapter;
    private ArrayList<CustomerVendorResult> customerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_meeting);
        setActionBarDetail(getString(R.string.title_activity_add_meeting));


        // An intent with CustomerID fixes the customer, and the selector and its title keep the
        // visibility the layout gives them; otherwise both are shown so a customer can be picked.
        if (getIntent().hasExtra("CustomerID")) {
            customerID = getIntent().getIntExtra("CustomerID", 0);
            isCustSelected = true;
        } else {
            txtCustomerSelect.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.VISIBLE);
        }


        tv_add_contact.setText(Html.fromHtml("<b>Add Contact</b>"));
        tv_add_users.setText(Html.fromHtml("<b>Add Users</b>"));
        txtDuration.setText(Html.fromHtml("<b>Duration</b>"));

        Calendar c = Calendar.getInstance();

        yy = c.get(Calendar.YEAR);
        // The month is kept 1-based for display, so Calendar's 0-based value gets +1.
        mm = c.get(Calendar.MONTH) + 1;
        dd = c.get(Calendar.DAY_OF_MONTH);

        h = c.get(Calendar.HOUR_OF_DAY);
        m = c.get(Calendar.MINUTE);

        // Converts the 24-hour value to the 12-hour clock: 0 becomes 12 AM, 12 stays 12 PM, 15
        // becomes 3 PM and 9 stays 9 AM.
        if (h > 12) {
            h = h - 12;
            timeSet = "PM";
        } else if (h == 0) {
            h = h + 12;
            timeSet = "AM";
        } else if (h == 12) {
            timeSet = "PM";
        } else {
            timeSet = "AM";
        }

        // Pads the minute to two digits, so 5 shows as "05" and fits the "h:mm a" part that
        // getServerDate parses.
        if (m < 10) {
            min = "0" + m;
        } else {
            min = String.valueOf(m);
        }


        // Built in the "dd/MM/yyyy h:mm a" shape that getServerDate parses back when saving.
        etTime.setText(dd + "/" + mm + "/" + yy + " " + h + ":" + min + " " + timeSet);


        // the last item is the hint shown until a real choice is made
        final ArrayList<String> meetingLocation = new ArrayList<>();
        // Order matters: addMeeting sends the selected position plus one as MeetingTypeID, so
        // Negotiation is sent as 1 and Others as 7.
        meetingLocation.add("Negotiation");
        meetingLocation.add("Demo");
        meetingLocation.add("Courtesy Call");
        meetingLocation.add("Collection");
        meetingLocation.add("Dispute Resolution");
        meetingLocation.add("Service Issues");
        meetingLocation.add("Others");
        meetingLocation.add("Select Meeting type");
        final HintAdapter meetingLocationAdapter = new HintAdapter<>(this, meetingLocation, R.layout.custom_dropdown_text);
        meetingLocationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinMeetingType.setAdapter(meetingLocationAdapter);
        // Starts on the hint entry; checkValidation treats a position equal to getCount() as no
        // type chosen.
        spinMeetingType.setSelection(meetingLocationAdapter.getCount());


        // Positions map to MeetingLocationID 1 to 3 in addMeeting; "Other" at position 2 is the
        // one that needs free text in etOther.
        final ArrayList<String> location = new ArrayList<>();
        location.add("Company Location");
        location.add("Client Location");
        location.add("Other");
        location.add("Select Meeting Location");
        final HintAdapter locationAdapter = new HintAdapter<>(this, location, R.layout.custom_dropdown_text);
        locationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinMeetingLocation.setAdapter(locationAdapter);
        spinMeetingLocation.setSelection(locationAdapter.getCount());



        spinMeetingLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Ignores the hint position; location.size() - 2 is 2, the "Other" entry, which
                // reveals the free-text field, while any other real choice hides it.
                if (position != spinMeetingLocation.getCount()) {

                    if (position == location.size() - 2) {
                        etOther.setVisibility(View.VISIBLE);
                    } else {
                        etOther.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // These connections send a delete key to the duration fields, removing the last typed
        // digit when a value goes out of range.
        final BaseInputConnection textFieldInputHours = new BaseInputConnection(etMeetHours, true);

        final BaseInputConnection textFieldInputMinutes = new BaseInputConnection(etMeetMinutes, true);


        etMeetHours.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Keeps the hours at 23 or below: typing 2 then 5 gives 25, so the 5 is deleted
                // and 2 remains.
                if (etMeetHours.getText().toString().length() > 0 && Integer.parseInt(etMeetHours.getText().toString()) > 23) {
                    textFieldInputHours.sendKeyEvent(new KeyEvent(0, KeyEvent.KEYCODE_DEL));
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etMeetMinutes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same rule for minutes with a limit of 59: typing 6 then 0 gives 60, so the 0 is
                // deleted and 6 remains.
                if (etMeetMinutes.getText().toString().length() > 0 && Integer.parseInt(etMeetMinutes.getText().toString()) > 59) {
                    textFieldInputMinutes.sendKeyEvent(new KeyEvent(0, KeyEvent.KEYCODE_DEL));
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        txtCustomerSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCustomerDialog();
            }
        });


        spinCustomer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only a real entry, not the hint position, marks the customer as chosen; the ID
                // is read from the selected object, not derived from the position.
                if (position != customerAdapter.getCount()) {

                    isCustSelected = true;
                    customerID = ((CustomerVendorResult) spinCustomer.getSelectedItem()).getID();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Runs after customerID is set from the intent, since it loads that customer's contacts.
        getUsers();
    }

    @OnClick(R.id.et_meeting_time)
    public void onEtClick() {
        showDateTimeDialog();
    }


    @OnClick(R.id.btn_meeting_save)
    public void btnSaveClick() {
        // Only a form that passes every check is sent; checkValidation has already shown a toast
        // for the first problem it found.
        if (checkValidation()) {
            addMeeting();
        }
    }

    @OnClick(R.id.tv_add_contact)
    public void addContacts() {
        onContactChoiceDialog();
    }

    @OnClick(R.id.tv_add_users)
    public void addUsers() {
        onUserChoiceDialog();
    }


    /**
     * Checks the fields in a fixed order and stops at the first problem, showing one toast:
     * customer, meeting type, location, the free text when location position 2 is chosen,
     * objective, outcome, then at least one confirmed user. Contacts and duration are not checked,
     * so both may be empty.
     */
    private boolean checkValidation() {

        if (!isCustSelected) {
            toast("Please select the Customer");
            return false;
        }

        if (spinMeetingType.getSelectedItemPosition() == spinMeetingType.getCount()) {
            toast("Select Meeting Type");
            return false;
        } else if (spinMeetingLocation.getSelectedItemPosition() == spinMeetingLocation.getCount()) {
            toast("Select Meeting Location");
            return false;

        } else if (spinMeetingLocation.getSelectedItemPosition() == 2 && getText(etOther).length() == 0) {
            toast("Enter Location");
            return false;

        } else if (getText(etObjective).length() == 0) {
            toast("Enter Objective");
            return false;

        } else if (getText(etOutcome).length() == 0) {
            toast("Enter Outcome");
            return false;
        } else if (listUsers.size() == 0) {
            toast("Select Users");
            return false;

        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action bar's home button closes the screen without saving.
        if (id == android.R.id.home) {
            finish();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }


    /**
     * Lets the user pick the meeting's date and time and writes it into etTime; a time judged to
     * be in the future is refused with a toast, and the dialog stays open.
     */
    private void showDateTimeDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_datetime);
        dialog.setTitle("Select Date/Time");

        final TimePicker timePicker = (TimePicker) dialog.findViewById(R.id.timePicker1);
        // Snapshot of the values etTime currently reflects; the cancel listener puts them back if
        // the user leaves without an accepted OK.
        final int shownH = h;
        final int shownM = m;
        final String shownTimeSet = timeSet;
        final String shownMin = min;
        // while the dialog is open h holds the hour of day (0-23)
        if (timeSet.equalsIgnoreCase("AM")) {
            // Back to the picker's 24-hour clock: 12 AM becomes 0 and 9 AM stays 9, while in the
            // PM branch 12 stays 12 and 3 becomes 15.
            h = h % 12;
        } else {
            h = h % 12 + 12;
        }
        timePicker.setCurrentHour(h);

        timePicker.setCurrentMinute(m);
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {

                // Tracks the live picker values; on OK the minute is taken from here, while the
                // hour is read from the picker again.
                h = hourOfDay;
                m = minute;

            }
        });

        DatePicker datePicker = (DatePicker) dialog.findViewById(R.id.datePicker1);
        // The picker takes a 0-based month, so mm - 1 goes in and monthOfYear + 1 comes out.
        datePicker.init(yy, mm - 1, dd, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                yy = year;
                mm = monthOfYear + 1;
                dd = dayOfMonth;
            }
        });

        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Same 24-to-12-hour mapping and minute padding as in onCreate, so etTime keeps
                // one format.
                h = timePicker.getCurrentHour();
                if (h > 12) {
                    h = h - 12;
                    timeSet = "PM";
                } else if (h == 0) {
                    h = h + 12;
                    timeSet = "AM";
                } else if (h == 12) {
                    timeSet = "PM";
                } else {
                    timeSet = "AM";
                }

                if (m < 10) {
                    min = "0" + m;
                } else {
                    min = String.valueOf(m);
                }

                // UIUtils.compareDateTime gets the chosen moment as day-month-year text with the
                // 12-hour time and its marker; a true result is treated as a future time and
                // leaves the dialog open.
                if (UIUtils.compareDateTime(dd + "-" + mm + "-" + yy + " " + h +
                        ":" + min + " " + timeSet)) {
                    toast("You can't select future date");
                } else {
                    Log.e("AddMeeting", "Compare Time == " + dd + "-" + mm + "-" + yy +
                            " " + h + ":" + min + " " + timeSet);
                    // Only an accepted time reaches etTime, and dismiss (unlike cancel) does not
                    // run the cancel listener, so the new values are kept.
                    etTime.setText(dd + "/" + mm + "/" + yy + " " + h + ":" + min + " " + timeSet);
                    dialog.dismiss();
                }

            }
        });

        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses cancel rather than dismiss so that the cancel listener restores the
                // snapshot.
                dialog.cancel();
            }
        });

        // Leaving without OK puts back the time that etTime shows.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                h = shownH;
                m = shownM;
                timeSet = shownTimeSet;
                min = shownMin;
            }
        });

        dialog.show();

    }


    /**
     * Loads the lists for both multi-choice dialogs from the local database and sizes each
     * checked-state array to its list, so the two stay aligned by index. Users come from
     * db.getRoleUsers with its fixed argument, and contacts follow the current customerID.
     */
    public void getUsers() {
        userList = new ArrayList<>();
        userList = db.getRoleUsers(8);
        selectedUser = new boolean[userList.size()];

        contactList = db.getCustContacts(customerID);
        selectedContact = new boolean[contactList.size()];
    }


    /**
     * Shows every loaded user by full name with the current ticks; only OK turns the ticked
     * entries into listUsers and the text in tvUser.
     */
    public void onUserChoiceDialog() {
        CharSequence[] name = new CharSequence[userList.size()];
        for (int i = 0; i < userList.size(); i++) {
            name[i] = userList.get(i).getFirstName() + " " + userList.get(i).getLastName();
        }
        new AlertDialog.Builder(this)

                .setTitle("Select Sales Person")
                .setMultiChoiceItems(name, selectedUser,
                        new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which,
                                                boolean isChecked) {
                                // Mirrors the tick onto the user object; the OK handler reads
                                // selectedUser, which the dialog updates itself.
                                if (isChecked) {
                                    userList.get(which).setIsCheck(true);
                                } else {
                                    userList.get(which).setIsCheck(false);
                                }
                            }
                        }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Rebuilt from scratch each time, so a user unticked before OK is dropped; Cancel
                // leaves listUsers and tvUser as they were, while the ticks already made stay in
                // selectedUser.
                listUsers.clear();

                String userName = "";
                for (int i = 0; i < userList.size(); i++) {
                    if (selectedUser[i]) {
                        UpdateUserData listmodel = userList.get(i);

                        UsersList usersList = new UsersList();
                        usersList.setUserID(listmodel.getUserID());
                        listUsers.add(usersList);

                        // Each name gets a trailing newline, so two picks give two lines ending in
                        // a newline.
                        userName = userName + listmodel.getFirstName() + " " + listmodel.getLastName() + "\n";

                    }
                }

                tvUser.setText(userName);

            }
        })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }


    /**
     * Same flow as onUserChoiceDialog, applied to the current customer's contacts; the item
     * listener is empty because the dialog updates selectedContact itself.
     */
    public void onContactChoiceDialog() {
        CharSequence[] name = new CharSequence[contactList.size()];
        for (int i = 0; i < contactList.size(); i++) {
            name[i] = contactList.get(i).getFirstName() + " " + contactList.get(i).getLastName();
        }
        new AlertDialog.Builder(this)

                .setTitle("Select Contacts")
                .setMultiChoiceItems(name, selectedContact,
                        new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which,
                                                boolean isChecked) {
                            }
                        }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listContact.clear();

                String userName = "";
                for (int i = 0; i < contactList.size(); i++) {
                    if (selectedContact[i]) {
                        CustomerVendorsContacts listmodel = contactList.get(i);

                        // Only the ID is copied into each new contact object, and addMeeting reads
                        // nothing else from it.
                        CustomerVendorsContacts contacts = new CustomerVendorsContacts();
                        contacts.setID(listmodel.getID());
                        listContact.add(contacts);

                        userName = userName + listmodel.getFirstName() + " " + listmodel.getLastName() + "\n";

                    }
                }

                tvContacts.setText(userName);

            }
        })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }


    /**
     * Collects the form into a meeting JSON object plus JSON arrays of contacts and users, then
     * either stores them locally and queues them for sync when there is no connection, or posts
     * them to the server. Any exception while building them is printed and nothing is saved,
     * without a message to the user.
     */
    private void addMeeting() {

        try {
            JSONObject objMeeting = new JSONObject();




            // Left-pads both duration parts: "5" gives "05", an empty field gives "00" and "12" is
            // kept, so 5 hours and no minutes is sent as "05:00".
            String hours = etMeetHours.getText().toString().length() == 1 ? "0" + etMeetHours.getText().toString() : etMeetHours.getText().toString().length() == 0 ? "00" : etMeetHours.getText().toString();
            String min = etMeetMinutes.getText().toString().length() == 1 ? "0" + etMeetMinutes.getText().toString() : etMeetMinutes.getText().toString().length() == 0 ? "00" : etMeetMinutes.getText().toString();

            String time = hours + ":" + min;


            objMeeting.put("CreatedBy", session.getUserID());
            objMeeting.put("CompanyID", session.getCompanyID());
            objMeeting.put("KeyCustomerID", customerID);
            // Spinner positions are 0-based while the IDs start at 1; validation has already ruled
            // out the hint position.
            objMeeting.put("MeetingTypeID", spinMeetingType.getSelectedItemPosition() + 1);
            // If etTime cannot be parsed, this value is an empty string (see getServerDate).
            objMeeting.put("MeetingTime", getServerDate());
            objMeeting.put("Objective", getText(etObjective));
            objMeeting.put("Outcome", getText(etOutcome));
            objMeeting.put("Duration", time);
            objMeeting.put("MeetingLocationID", spinMeetingLocation.getSelectedItemPosition() + 1);
            // The free-text location is sent only for "Other"; at any other position etOther's
            // text is not sent, even if it was filled in.
            if (spinMeetingLocation.getSelectedItemPosition() == 2) {
                objMeeting.put("MeetingOtherLocation", getText(etOther));
            }

            JSONArray jsonContacts = new JSONArray();
            // Contacts are optional, so an empty array is sent when none were confirmed.
            if (listContact != null && listContact.size() > 0) {
                for (int i = 0; i < listContact.size(); i++) {
                    JSONObject obj = new JSONObject();
                    obj.put("ContactID", listContact.get(i).getID());
                    jsonContacts.put(obj);
                }
            }


            JSONArray jsonUsers = new JSONArray();
            for (int i = 0; i < listUsers.size(); i++) {
                JSONObject obj = new JSONObject();
                obj.put("UserID", listUsers.get(i).getUserID());
                jsonUsers.put(obj);
            }


            // The progress indicator is shown before the branch; the offline store and both server
            // callbacks dismiss it.
            showProgressbar("Add Meeting");

            if (!cd.isConnectingToInternet()) {

                // offline: store the meeting locally and queue the request for later sync
                JSONObject jsonMain=new JSONObject();
                try {
                    // The queued payload holds the three parts as JSON strings, the same three
                    // values the online call passes as arguments.
                    jsonMain.put("addmeetingjson",objMeeting.toString());
                    jsonMain.put("addcontactsjson",jsonContacts.toString());
                    jsonMain.put("addusersjson",jsonUsers.toString());

                    // Gson fills Meeting from the same keys that are sent to the server, and the
                    // contact and user arrays are mapped to Contact and User the same way.
                    Meeting meeting = new Gson().fromJson(objMeeting.toString(), Meeting.class);

                    ArrayList<Contact> contacts = new ArrayList<>();
                    for (int i = 0; i < jsonContacts.length(); i++) {
                        JSONObject obj = jsonContacts.getJSONObject(i);
                        Contact contact = new Contact();
                        contact = new Gson().fromJson(obj.toString(), Contact.class);
                        contacts.add(contact);
                    }
                    meeting.setContacts(contacts);


                    ArrayList<User> users = new ArrayList<>();
                    for (int i = 0; i < jsonUsers.length(); i++) {
                        JSONObject obj = jsonUsers.getJSONObject(i);
                        User user=new User();
                        user = new Gson().fromJson(obj.toString(), User.class);
                        users.add(user);
                    }
                    meeting.setUsers(users);

                    // The meeting is stored locally first, and its returned ID makes the queue key
                    // "KCM" followed by that ID; "POST" and 119 are passed as given.
                    int masterID = db.insertKCMeeting(meeting);

                    db.insertInMaster("", jsonMain.toString(), "KCM" + masterID, "POST", 119);

                    toast("Meeting has been added successfully in offline mode");
                   dismiss();
                   finish();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                // Online, the three JSON strings go as separate arguments together with the user
                // ID and token from the session.
                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).addMeeting(
                        objMeeting.toString(), jsonContacts.toString(), jsonUsers.toString(),
                        session.getUserID(), session.getTokenID()), new Callback<MeetingResult>() {
                    @Override
                    public void onResponse(Call<MeetingResult> call, Response<MeetingResult> response) {

                        // The progress indicator is dismissed before any result check, so no path
                        // through this callback leaves it showing.
                        dismiss();

                        try {
                            MeetingResult result = response.body();

                            // A missing body, as Retrofit returns for an unsuccessful HTTP
                            // response, or a missing status counts as a failure, and nothing is
                            // stored.
                            if (result == null || result.getStatus() == null) {
                                longToast("Unable to add meeting, Please try again");
                                return;
                            }

                            if (result.getMessage() != null && result.getMessage().length() > 0)
                                toast(result.getMessage());


                            // Only a "Success" status with at least one returned meeting stores
                            // the first of them locally and closes the screen; any other status
                            // leaves the form open for another try, and "Invalid Token" logs the
                            // user out.
                            if (result.getStatus().equalsIgnoreCase("Success") &&
                                    result.getData() != null &&
                                    result.getData().size() > 0) {

                                db.insertKCMeeting(result.getData().get(0));

                                Log.e("AddMeeting", "getMeeting size==" + result.getData().size());

                                AddMeetingActivity.this.finish();

                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<MeetingResult> call, Throwable t) {
                        // Network errors and timeouts land here; the form stays filled, so the
                        // user can press save again.
                        t.printStackTrace();
                        dismiss();
                        longToast("Connection Timeout, Please try again");
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Converts etTime from the displayed "dd/MM/yyyy h:mm a" form to "yyyy/MM/dd HH:mm:ss" text,
     * with the intermediate formatting done in UTC; any failure prints the error and returns an
     * empty string.
     */
    private String getServerDate() {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy h:mm a", Locale.US);
        SimpleDateFormat destFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        try {
            Date date = format.parse(getText(etTime));
            destFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date dates = new Date(destFormat.format(date));
            return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(dates);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Opens a search dialog over the locally stored key customers; it is not cancelable, so only
     * its close area dismisses it, and picking a row goes through CustomerAdapter, which is handed
     * this activity.
     */
    public void showCustomerDialog() {

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);

        LinearLayout llClose = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        final ListView listContact = (ListView) dialog.findViewById(R.id.list_contacts);
        final TextView tvRefresh = (TextView) dialog.findViewById(R.id.tv_refresh);
        tvRefresh.setVisibility(View.VISIBLE);
        tvRefresh.setText(Html.fromHtml("<b><u>Refresh</u></b>"));


        // A null result leaves the list without an adapter, and the search watcher then does
        // nothing.
        listCust = db.getKeyCustomers(AddMeetingActivity.this, false);
        if (listCust != null) {
            customerAdapterDialog = new CustomerAdapter(AddMeetingActivity.this, listCust, 16, AddMeetingActivity.this);
            listContact.setAdapter(customerAdapterDialog);
        }


        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tmpTextCustomer = "" + eTxtSearch.getText().toString().trim();

                ArrayList<CustomerVendorResult> tmpList = new ArrayList<>();

                if (listCust != null && listCust.size() > 0) {

                    // Keeps customers whose name contains the query, ignoring case, or whose
                    // mobile number contains it as typed; an empty query puts the full list back.
                    if (tmpTextCustomer.length() > 0) {

                        for (int i = 0; i < listCust.size(); i++) {
                            if (listCust.get(i).getName().toLowerCase().contains(tmpTextCustomer.toLowerCase()) ||
                                    listCust.get(i).getMobileNo().contains(tmpTextCustomer)) {
                                tmpList.add(listCust.get(i));
                            }
                        }

                        Log.d("tmp Contact List", "" + tmpList);

                        if (tmpList.size() > 0) {

                            customerAdapterDialog = new CustomerAdapter(AddMeetingActivity.this, tmpList, 16, AddMeetingActivity.this);
                            listContact.setAdapter(customerAdapterDialog);

                        } else {
                            customerAdapterDialog = new CustomerAdapter(AddMeetingActivity.this, tmpList, 16, AddMeetingActivity.this);
                            listContact.setAdapter(customerAdapterDialog);

                        }

                    } else {

                        customerAdapterDialog = new CustomerAdapter(AddMeetingActivity.this, listCust, 16, AddMeetingActivity.this);
                        listContact.setAdapter(customerAdapterDialog);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        llClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the search first makes the watcher show the old full list again; the
                // list is then reloaded from the database and shown.
                eTxtSearch.setText("");

                listCust = db.getKeyCustomers(AddMeetingActivity.this, false);
                if (listCust != null) {
                    customerAdapterDialog = new CustomerAdapter(AddMeetingActivity.this, listCust, 16, AddMeetingActivity.this);
                    listContact.setAdapter(customerAdapterDialog);
                }

            }
        });

        dialog.show();
    }

    /**
     * posActual is used directly as the customer ID (the dialog's rows pass the picked customer's
     * ID).
     */
    public void setCustomerFromAdapter(int posActual) {
        // The name is looked up in the local database by the ID, not taken from the clicked row.
        txtCustomerSelect.setText(db.getCustomerName(posActual));
        isCustSelected = true;
        customerID = posActual;
        // Changing the customer reloads that customer's contacts and resets their checks.
        // The confirmed contacts are cleared until the contact dialog is confirmed again.
        contactList = db.getCustContacts(customerID);
        selectedContact = new boolean[contactList.size()];
        listContact.clear();
        tvContacts.setText("");

    }
}
