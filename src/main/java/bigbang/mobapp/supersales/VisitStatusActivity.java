/*
 * Records the outcome of a customer visit: who was met and how, up to five outcomes, an order
 * value or expected order date, an optional next action and a conclusion. It either edits a report
 * passed in the "updateVisitStatusJson" extra or starts a new one for the "visit_detail" visit.
 * init fills the form from those extras, pickers and icon selectors write into fields and
 * EditTexts, and the save button runs setValidation and then a confirmation path that ends in
 * updateVisitStatus. That method builds one JSONObject and either posts it through Retrofit or
 * saves it locally and queues it in the master table. After a successful post it schedules
 * next-action reminders, and offline it can also write a local check-out.
 */
package bigbang.mobapp.supersales;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import bigbang.mobapp.supersales.adapter.HintAdapter;
import bigbang.mobapp.supersales.adapter.VisitOutcomeSelectionAdapter;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CheckInData;
import bigbang.mobapp.supersales.results.CustomerVendorsContacts;
import bigbang.mobapp.supersales.results.EventReminder;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.VisitOutcomeData;
import bigbang.mobapp.supersales.results.VisitStatusData;
import bigbang.mobapp.supersales.results.VisitStatusList;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.AlarmReceiver;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import bigbang.mobapp.supersales.utils.LocationService;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * State is shared through fields: click handlers and dialogs set contactID, interactionID,
 * nextActionID, selectedVOList, latitude and longitude, and updateVisitStatus reads them when
 * saving.
 */
public class VisitStatusActivity extends LocationFetchActivity implements View.OnClickListener {

    /**
     * The chained initializer gives both contactID and custID the value 0. contactID is static, so
     * it outlives this instance, and it holds the spinner choice that updateVisitStatus sends as
     * InteractionWith for visit type 1.
     */
    public static Integer contactID, custID = contactID = 0;
    /**
     * It is public and static, so it can be set from outside this instance. When true, onResume
     * reloads the contacts and getContact selects contactID and then clears the flag.
     */
    public static Boolean isContactAdded = false;
    @BindView(R.id.etxt_next_action_date)
    EditText eTxtActionDate;
    @BindView(R.id.ll_next_action)
    LinearLayout llNextAction;
    @BindView(R.id.tbtn_visit_action)
    Switch tBtnAction;
    @BindView(R.id.etxt_next_action_time)
    EditText eTxtActionTime;
    @BindView(R.id.txt_add_contact)
    TextView tvAddContact;
    @BindView(R.id.iv_call_lus)
    ImageView ivCallLUS;
    @BindView(R.id.iv_meeting_lus)
    ImageView ivMeetingLUS;
    @BindView(R.id.iv_email_lus)
    ImageView ivEmailLUS;
    @BindView(R.id.iv_message_lus)
    ImageView ivMessageLUS;
    @BindView(R.id.iv_call)
    ImageView ivCall;
    @BindView(R.id.iv_meeting)
    ImageView ivMeeting;
    @BindView(R.id.iv_email)
    ImageView ivEmail;
    @BindView(R.id.iv_message)
    ImageView ivMessage;
    @BindView(R.id.etxt_contact)
    EditText etContactName;
    @BindView(R.id.etxt_order_exp_date)
    EditText eTxtOrderExpDate;
    @BindView(R.id.etxt_visit_update_date)
    EditText eTxtInteractionDate;
    @BindView(R.id.etxt_visit_update_time)
    EditText eTxtInteractionTime;
    @BindView(R.id.etxt_visit_update_description)
    EditText etDescription;
    @BindView(R.id.spin_interacted_contact)
    Spinner spinContact;
    @BindView(R.id.imgbtn_order_date)
    ImageButton imgOrderDate;
    @BindView(R.id.et_order_value)
    EditText etOrderValue;
    @BindView(R.id.txtSpinOutcome)
    TextView txtSpinOutcome;
    @BindView(R.id.rl_order_expected_date)
    RelativeLayout rlOrderExpectedDate;
    @BindView(R.id.btn_visit_update_save)
    Button btn_visit_update_save;

    /**
     * This single Timer re-attaches the save button's click listener two seconds after a validated
     * tap.
     */
    Timer timer = new Timer();

    //Radio Button Index ID
    private int interactionID = 2,nextActionID =2, hour,minute,hourOfInteraction,minuteOfInteraction;
    /**
     * actionDate sets the next-action date picker's starting date and the time picker's hour and
     * minute, and orderExpDate does the same for the order date picker. Both must be parsed before
     * the picker dialogs are built in init.
     */
    private DateTime actionDate,orderExpDate,interactionTime;
    private SimpleDateFormat dateFormatter,timeFormatter;
    private DatePickerDialog nextActionDatePickerDialog,interactionDatePickerDialog,orderDatePickerDialog;
    /**
     * A non-null vsData with an ID above 0 puts the screen in edit mode. init then pre-fills every
     * field from it, and updateVisitStatus adds "ID" and "UpdatedBy" to the payload.
     */
    private VisitStatusList vsData;
    private PlannedVisitData visitData;
    private double latitude,longitude;
    private ArrayList<CustomerVendorsContacts> contactList;
    private HintAdapter contactAdapter;
    private LocationService locationService;
    /**
     * isPlanned follows the visit type (1 gives true) and decides whether saving goes through the
     * location and check-out checks. isNew starts true and gates the past-date checks on the next
     * action date.
     */
    private boolean isPlanned , isContSelected=false, isNew = true,isEditReportContactAdded = false;
    /**
     * This is filled from resources in onCreate and shown by doOfflineCheckOut when
     * isAllowCheckOut refuses a check-out.
     */
    private static String CHECKOUT_VALIDATION_MESSAGE="";

    // TimePicker Dialog Id
    static final int ACTION_TIME_DIALOG_ID = 990;
    /**
     * Ids passed to showDialog and matched in onCreateDialog to pick which time picker to build.
     */
    static final int INTERACTION_TIME_DIALOG_ID = 999;

    /**
     * Holds the chosen outcomes in voList order, at most five of them are sent. Index 0 to 4
     * becomes VisitOutcomeID, VisitOutcome2ID up to VisitOutcome5ID in updateVisitStatus.
     */
    ArrayList<VisitOutcomeData> selectedVOList = new ArrayList<>();
    /**
     * All outcomes for the visit's customer, loaded in init. Each entry's checked flag is the
     * selection state read by the outcome dialog's OK handler.
     */
    ArrayList<VisitOutcomeData> voList = new ArrayList<>();

    @Override
    public void onLocationDialogResponse(String s) {
        int i;
        // The result string is mapped to a code, and the test below passes only for 4, which comes
        // from "RESULT_CANCELED", since i == 4 already implies the other inequalities. Every other
        // result, including unknown strings mapped to -1, does nothing.
        switch (s) {
            case "SUCCESS":
                i = 0;
                break;
            case "RESULT_CANCELED":
                i = 4;
                break;
            case "SETTINGS_CHANGE_UNAVAILABLE":
                i = 3;
                break;
            case "RESULT_OK":
                i = 1;
                break;
            case "RESOLUTION_REQUIRED":
                i = 2;
                break;
            default:
                i = -1;
                break;
        }
        // Ask again for location when the user cancelled the location dialog
        if (i != 0 && i != 1 && i != 2 && i != 3 && i == 4) {
            // Records one more attempt and shows the location dialog again, so a cancelled prompt
            // keeps coming back.
            addTotlaTry();
            callLocationDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before init because init looks up and fills views such as
        // tv_contact_title.
        setContentView(R.layout.activity_visit_status);
        hideKeyboard();
        setActionBarDetail(getString(R.string.visit_status));
        // init runs before the listeners below are attached. So in edit mode its
        // tBtnAction.setChecked(true) does not reach the switch listener, and init makes
        // llNextAction visible itself.
        init();

        // This is kept in a static field so doOfflineCheckOut can show it without another resource
        // lookup.
        CHECKOUT_VALIDATION_MESSAGE = getString(R.string.you_are_already_checkedin_other_visit);

        //Setting for Spinner
        spinContact.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // getContact sets the spinner to index contactAdapter.getCount(), where it
                // appended the prompt entry. Skipping that position means the initial prompt
                // selection never overwrites contactID.
                if(position != contactAdapter.getCount()){
                    isContSelected = true;
                    // A real contact pick overwrites the shared static contactID that goes into
                    // the payload as InteractionWith.
                    contactID = ((CustomerVendorsContacts)(spinContact.getSelectedItem())).getID();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        tBtnAction.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This only shows or hides the section. setValidation and updateVisitStatus check
                // tBtnAction.isChecked(), not the visibility.
                if (isChecked){
                    llNextAction.setVisibility(View.VISIBLE);
                }else{
                    llNextAction.setVisibility(View.GONE);
                }
            }
        });

        txtSpinOutcome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the multi-select outcome dialog, which rebuilds selectedVOList from
                // voList's checked flags when OK is tapped.
                showVisitOutcomeDialog();
            }
        });
    }

    //Initialization of the UI

    private void init() {
        //Button Listener
        btn_visit_update_save.setOnClickListener(this);

        // These patterns make texts such as "05-03-2024" and "02:05 PM". The same texts are joined
        // with a space and given to UIUtils.parseLocalDate and UIUtils.localToUTC elsewhere in
        // this class, so changing a pattern changes what those calls receive.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        timeFormatter = new SimpleDateFormat("hh:mm a", Locale.US);

        // With TYPE_NULL the soft keyboard never opens for this field, so it changes only through
        // its date picker. Of all the requestFocus calls in init, the last one, on the interaction
        // time field, is the one that ends up holding focus.
        eTxtOrderExpDate.setInputType(InputType.TYPE_NULL);
        eTxtOrderExpDate.requestFocus();

        eTxtActionDate.setInputType(InputType.TYPE_NULL);
        eTxtActionDate.requestFocus();

        eTxtActionTime.setInputType(InputType.TYPE_NULL);
        eTxtActionTime.requestFocus();

        Calendar nextActionDate = Calendar.getInstance();
        // The default next action date is tomorrow: from today's date this adds one day, with
        // Calendar rolling over month and year ends.
        nextActionDate.add(Calendar.DATE,1);
        String date = dateFormatter.format(nextActionDate.getTime());
        eTxtActionDate.setText(date);

        // The default next action time is this fixed 10:00 AM literal, which is also reused to
        // build orderExpDate below.
        String time = "10:00 AM";
        eTxtActionTime.setText(time);

        Calendar c = Calendar.getInstance();
        // The default expected order date is seven days after today.
        c.add(Calendar.DATE,7);

        String date1 = dateFormatter.format(c.getTime());
        eTxtOrderExpDate.setText(date1);

        // actionDate is parsed from the two default texts, for example "06-03-2024 10:00 AM", so
        // the date and time pickers open on those values.
        actionDate = UIUtils.parseLocalDate(
                eTxtActionDate.getText().toString() + " " + eTxtActionTime.getText().toString());

        // orderExpDate pairs the seven-day default date with the same 10:00 AM literal.
        orderExpDate = UIUtils.parseLocalDate(eTxtOrderExpDate.getText().toString() + " " + time);

        // Both helpers build DatePickerDialogs from actionDate and orderExpDate, so they must run
        // after those two lines. Each dialog keeps the year, month and day it had when it was
        // built.
        setNextActionDate();
        setOrderExpectedDate();

        //eTxtActionTime Listener
        eTxtActionTime.setOnClickListener(this);

        /*
        * Interaction Time & Date
        * */
        interactionTime = new DateTime();
        // The current hour and minute seed the interaction time picker in onCreateDialog.
        hourOfInteraction = interactionTime.getHourOfDay();
        minuteOfInteraction = interactionTime.getMinuteOfHour();

        Calendar jdate = Calendar.getInstance();
        Calendar jTime = Calendar.getInstance();
        String formattedDate = dateFormatter.format(jdate.getTime());
        // Uses the "hh:mm a" pattern, so 14:05 becomes "02:05 PM". The time picker listeners write
        // "2:05 PM" without the leading zero.
        String formattedTime = timeFormatter.format(jTime.getTime());

        eTxtInteractionDate.setInputType(InputType.TYPE_NULL);
        eTxtInteractionDate.requestFocus();
        eTxtInteractionDate.setText(formattedDate);
        setInteractionDate();

        eTxtInteractionTime.setInputType(InputType.TYPE_NULL);
        eTxtInteractionTime.requestFocus();
        eTxtInteractionTime.setText(formattedTime);

        //Reading the visit data passed with the intent
        vsData = (VisitStatusList) getIntent().getSerializableExtra("updateVisitStatusJson");
        visitData = (PlannedVisitData) getIntent().getSerializableExtra("visit_detail");

        voList = db.getVisitOutcomes(visitData.getCustomerID());

        // contactID outlives the screen, so each report starts with no contact until one is picked.
        contactID = 0;
        /*
        * Setting a data for the field
        * */
        if(vsData != null && vsData.getID() > 0){
            // Visit type 1 uses the contact spinner, type 2 uses a free-text name. A type 1 report
            // with no InteractionWith keeps the layout defaults.
            if(visitData.getVisitTypeID() == 1){
                if(vsData.getInteractionWith() > 0){
                    isPlanned = true;
                    etContactName.setVisibility(View.GONE);
                    findViewById(R.id.tv_contact_title).setVisibility(View.VISIBLE);
                    tvAddContact.setVisibility(View.VISIBLE);
                    spinContact.setVisibility(View.VISIBLE);
                    isEditReportContactAdded = true;
                    // contactID is set before getContact so that its isEditReportContactAdded
                    // branch can find and select this contact in the list.
                    contactID = vsData.getInteractionWith();
                    getContact();
                }
            }else if(visitData.getVisitTypeID() == 2){
                isPlanned = false;
                etContactName.setVisibility(View.VISIBLE);
                findViewById(R.id.tv_contact_title).setVisibility(View.GONE);
                tvAddContact.setVisibility(View.GONE);
                spinContact.setVisibility(View.GONE);
                // Concatenating with "" turns the stored name into a string before it is shown.
                etContactName.setText(""+vsData.getInteractionWithName());
            }
            // Interaction type ids 1 to 4 map to call, meeting, email and message. Each helper
            // sets interactionID and highlights its icon.
            if (vsData.getInteractionTypeID() == 1){
               interactionCall();
            }else if (vsData.getInteractionTypeID() == 2){
                interactionMeeting();
            }else if (vsData.getInteractionTypeID() == 3){
                interactionEmail();
            }else if (vsData.getInteractionTypeID() == 4){
                interactionMessage();
            }
            // The stored UTC time is converted to local time for display. An empty string leaves
            // the current-time defaults from above in place.
            if (vsData.getInteractionTime().length() > 0){
                actionDate = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(vsData.getInteractionTime()));
                eTxtInteractionDate.setText(UIUtils.getFormattedDateFromUTC(vsData.getInteractionTime(), getApplicationContext()));
                eTxtInteractionTime.setText(UIUtils.getFormattedTimeFromUTC(vsData.getInteractionTime(),getApplicationContext()));
            }

           // Each voList entry is compared with the five stored outcome slots. Because of the
           // else-if chain, an entry is added at most once even if it matches several slots.
           // Marking it checked makes the outcome dialog open with it pre-ticked, and
           // selectedVOList ends up in voList order, not slot order.
           if (voList!= null && voList.size()>0){
               String voString = "";
               for ( int i=0;i<voList.size();i++){
                   int outcomeId = voList.get(i).getVisitOutcomeIndexID();
                   if (outcomeId == vsData.getVisitOutcomeID()){
                       voList.get(i).setChecked(true);
                       selectedVOList.add(voList.get(i));
                       voString = voString+voList.get(i).getVisitOutcomeValue()+", ";
                   }else  if (outcomeId == vsData.getVisitOutcome2ID()){
                       voList.get(i).setChecked(true);
                       selectedVOList.add(voList.get(i));
                       voString = voString+voList.get(i).getVisitOutcomeValue()+", ";
                   }else  if (outcomeId == vsData.getVisitOutcome3ID()){
                       voList.get(i).setChecked(true);
                       selectedVOList.add(voList.get(i));
                       voString = voString+voList.get(i).getVisitOutcomeValue()+", ";
                   }else  if (outcomeId == vsData.getVisitOutcome4ID()){
                       voList.get(i).setChecked(true);
                       selectedVOList.add(voList.get(i));
                       voString = voString+voList.get(i).getVisitOutcomeValue()+", ";
                   }else  if (outcomeId == vsData.getVisitOutcome5ID()){
                       voList.get(i).setChecked(true);
                       selectedVOList.add(voList.get(i));
                       voString = voString+voList.get(i).getVisitOutcomeValue();
                   }
               }
               // Each value is followed by ", ", and the last two characters are dropped, so "A,
               // B, " is shown as "A, B".
               if (voString!=null && voString.length()>2){
                   txtSpinOutcome.setText(voString.substring(0,voString.length()-2));
               }
            }
            // A stored order value of 0 or less leaves the field empty.
            if (vsData.getOrderValue() > 0){
                etOrderValue.setText(""+vsData.getOrderValue());
            }

            if (vsData.getExpectedDate().length() > 0){
                // " 10:00 AM" is appended to the stored expected date before conversion, matching
                // the fixed time updateVisitStatus adds when it sends ExpectedDate.
                orderExpDate = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(vsData.getExpectedDate()+" 10:00 AM"));
                eTxtOrderExpDate.setText(UIUtils.getFormattedDateFromUTC(vsData.getExpectedDate(), getApplicationContext()));
            }

            // Next Action Value Set
            if (vsData.getNextActionID() > 0){
                tBtnAction.setChecked(true);
                llNextAction.setVisibility(View.VISIBLE);
                // Next action ids 1 to 4 map to call, meeting, email and message, the same order
                // as the interaction ids.
                if (vsData.getNextActionID() == 1){
                    nextActionCall();
                }else if (vsData.getNextActionID() == 2){
                    nextActionMeeting();
                }else if (vsData.getNextActionID() == 3){
                    nextActionEmail();
                }else if (vsData.getNextActionID() == 4){
                    nextActionMessage();
                }
                if (vsData.getNextActionTime().length() > 0){
                    // actionDate is replaced here, but the date picker was already built from the
                    // default value. Only the time picker, which reads actionDate when first
                    // created, picks up this stored time.
                    actionDate = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(vsData.getNextActionTime()));
                    eTxtActionDate.setText(UIUtils.getFormattedDateFromUTC(vsData.getNextActionTime(),getApplicationContext()));
                    eTxtActionTime.setText(UIUtils.getFormattedTimeFromUTC(vsData.getNextActionTime(), getApplicationContext()));
                }
            }

            // Conclusion value Set
            if (vsData.getConclusion() != null && vsData.getConclusion().length() > 0){
                etDescription.setText(""+vsData.getConclusion());
            }
        }else if(visitData != null){
            //Setting the visit number in the header
            setActionBarDetail("VISIT NO. " + visitData.getSeriesPostfix());
            if(visitData.getVisitTypeID() == 1){
                isPlanned = true;
                etContactName.setVisibility(View.GONE);
                findViewById(R.id.tv_contact_title).setVisibility(View.VISIBLE);
                tvAddContact.setVisibility(View.VISIBLE);
                spinContact.setVisibility(View.VISIBLE);
                // For a planned visit the spinner is filled with contacts, and with no edit or
                // added-contact flag the visit's own ContactID is selected.
                getContact();
            }else{
                isPlanned = false;
                etContactName.setVisibility(View.VISIBLE);
                findViewById(R.id.tv_contact_title).setVisibility(View.GONE);
                tvAddContact.setVisibility(View.GONE);
                spinContact.setVisibility(View.GONE);
                // The temp customer's first and last names are joined with a space, and trim
                // removes that space when the last name is empty.
                String contactFullName = ""+ visitData.getTempCustomerObj().getContactFirstName() + " "+ visitData.getTempCustomerObj().getContactLastName();
                etContactName.setText(contactFullName.trim());
            }
        }
    }

    /*
    * Add new Contact if not exist in the contact list
    * */

    @OnClick(R.id.txt_add_contact)
    public void addContact(){
        // Opens AddContactActivity for this visit's customer. The "className" extra "UpdateVisit"
        // goes with it, and onResume reloads contacts when isContactAdded is set.
        Intent intAddCont = new Intent(this, AddContactActivity.class);
        intAddCont.putExtra("CustomerID", visitData.getCustomerID());
        intAddCont.putExtra("className", "UpdateVisit");
        startActivity(intAddCont);
    }

    /*
    *Select/UnSelect various contact type and Next Action type
    * Start
    * */

    @OnClick(R.id.iv_call_lus)
    public void interactionCall(){
        // Each of the four interaction selectors stores its id (1 call, 2 meeting, 3 email, 4
        // message), which is sent as InteractionTypeID. It also swaps the drawables so only the
        // chosen icon uses its "_a" image and the other three use "_i".
        interactionID = 1;
        ivCallLUS.setImageResource(R.drawable.lead_call_a);
        ivMeetingLUS.setImageResource(R.drawable.lead_meeting_i);
        ivEmailLUS.setImageResource(R.drawable.lead_email_i);
        ivMessageLUS.setImageResource(R.drawable.lead_message_i);
    }

    @OnClick(R.id.iv_meeting_lus)
    public void interactionMeeting(){
        interactionID = 2;
        ivCallLUS.setImageResource(R.drawable.lead_call_i);
        ivMeetingLUS.setImageResource(R.drawable.lead_meeting_a);
        ivEmailLUS.setImageResource(R.drawable.lead_email_i);
        ivMessageLUS.setImageResource(R.drawable.lead_message_i);
    }

    @OnClick(R.id.iv_email_lus)
    public void interactionEmail(){
        interactionID = 3;
        ivCallLUS.setImageResource(R.drawable.lead_call_i);
        ivMeetingLUS.setImageResource(R.drawable.lead_meeting_i);
        ivEmailLUS.setImageResource(R.drawable.lead_email_a);
        ivMessageLUS.setImageResource(R.drawable.lead_message_i);
    }

    @OnClick(R.id.iv_message_lus)
    public void interactionMessage(){
        interactionID = 4;
        ivCallLUS.setImageResource(R.drawable.lead_call_i);
        ivMeetingLUS.setImageResource(R.drawable.lead_meeting_i);
        ivEmailLUS.setImageResource(R.drawable.lead_email_i);
        ivMessageLUS.setImageResource(R.drawable.lead_message_a);
    }

    @OnClick(R.id.iv_call)
    public void nextActionCall(){
        // The next-action selectors work the same way: the id 1 to 4 is sent as NextActionID only
        // while tBtnAction is checked, and the chosen icon turns red while the others turn grey.
        nextActionID = 1;
        ivCall.setImageResource(R.drawable.call_red);
        ivMeeting.setImageResource(R.drawable.metting_grey);
        ivEmail.setImageResource(R.drawable.email_grey);
        ivMessage.setImageResource(R.drawable.message_grey);
    }

    @OnClick(R.id.iv_meeting)
    public void nextActionMeeting(){
        nextActionID = 2;
        ivCall.setImageResource(R.drawable.call_grey);
        ivMeeting.setImageResource(R.drawable.metting_red);
        ivEmail.setImageResource(R.drawable.email_grey);
        ivMessage.setImageResource(R.drawable.message_grey);
    }

    @OnClick(R.id.iv_email)
    public void nextActionEmail(){
        nextActionID = 3;
        ivCall.setImageResource(R.drawable.call_grey);
        ivMeeting.setImageResource(R.drawable.metting_grey);
        ivEmail.setImageResource(R.drawable.email_red);
        ivMessage.setImageResource(R.drawable.message_grey);
    }

    @OnClick(R.id.iv_message)
    public void nextActionMessage(){
        nextActionID = 4;
        ivCall.setImageResource(R.drawable.call_grey);
        ivMeeting.setImageResource(R.drawable.metting_grey);
        ivEmail.setImageResource(R.drawable.email_grey);
        ivMessage.setImageResource(R.drawable.message_red);
    }

    /*
    *Select/UnSelect various contact type and Next Action type
    * END
    * */


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's home arrow closes the screen without saving.
        if(id == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // After returning from AddContactActivity, the contact list is rebuilt only when the
        // static flag is set. This keeps the spinner's current choice on ordinary resumes.
        if(isContactAdded){
            getContact();
        }
    }



    @Override
    public void onClick(View view) {
        if(view == eTxtActionDate){
            nextActionDatePickerDialog.show();
        }
        if(view == eTxtActionTime){
            // showDialog is the Activity's managed-dialog API: onCreateDialog builds the picker
            // once per id and later calls show it again, so its hour and minute are fixed when it
            // is first created.
            showDialog(ACTION_TIME_DIALOG_ID);
        }
        if (view == imgOrderDate){
            orderDatePickerDialog.show();
        }
        if(view == btn_visit_update_save){
            // Nothing happens on an invalid form. setValidation has already shown an error or
            // toast.
            if(setValidation()){
                // The listener is removed at once so a second tap during the dialogs or network
                // call cannot start a second save. The timer below puts it back.
                btn_visit_update_save.setOnClickListener(null);
                //Action taken, it's mean next action is taken
                if(tBtnAction.isChecked()){
                    // With a next action chosen, the user confirms the selected outcomes, and Yes
                    // saves with neither force check-out nor close-visit. No only cancels the
                    // dialog.
                    String msg = getString(R.string.selected_outcome_is)+" "+txtSpinOutcome.getText().toString()+getString(R.string.are_you_sure_want_to_set_this_outcome);
                    AlertDialog.Builder builder = new AlertDialog.Builder(VisitStatusActivity.this);
                    builder.setTitle(getString(R.string.app_name));
                    builder.setMessage(msg);
                    builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            updateVisitStatus(false, false);
                        }
                    });
                    builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.create();
                    builder.show();
                }else{
                    // Without a next action, a planned visit first needs a usable location and
                    // then goes through the check-out checks in isCheckedOut. An unplanned visit
                    // goes straight to the dialog below.
                    if(isPlanned){
                        //checking location permission
                        if (UIUtils.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, this))
                            UIUtils.startStopLocationService(getApplicationContext());
                        //check for gps is on or not
                        locationService = new LocationService(this);
                        // When the location cannot be read, the user is sent to the location
                        // dialog and the save stops here.
                        if(!locationService.canGetLocation()){
                            // fetching location
                            addTotlaTry();
                            callLocationDialog();
                            // The listener is re-attached right away because the early return
                            // skips the Timer that would restore it.
                            btn_visit_update_save.setOnClickListener(this);
                            return;
                        }else {
                            try{
                                // The coordinates come from the session, not from the
                                // LocationService just created. They are kept in the fields that
                                // doOfflineCheckOut reads later.
                                latitude = session.getLatitude();
                                longitude = session.getLongitude();
                                Log.d("Visit Thread", "DoCheck-OUT ==> latitude:"+latitude+", longitude: "+longitude);
                                // Zero coordinates, meaning no fix was stored, block the save and
                                // show a toast.
                                if(UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude,longitude)){
                                    isCheckedOut();
                                }else{
                                    toast(getString(R.string.lat_lng_is_zero));
                                }
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                        }
                    }else{
                        // For an unplanned visit, Yes saves with VisitForceCheckOut and No saves
                        // with CloseVisitFlag.
                        AlertDialog.Builder builder = new AlertDialog.Builder(VisitStatusActivity.this);
                        builder.setTitle(getString(R.string.app_name));
                        builder.setMessage(getString(R.string.you_didnt_select_any_next_action));
                        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                updateVisitStatus(true, false);
                            }
                        });
                        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                updateVisitStatus(false, true);
                            }
                        });
                        builder.create();
                        builder.show();
                    }
                }
                // Two seconds (2000 ms) later, on the Timer's thread, the save listener is put
                // back whether or not the dialogs were answered.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        btn_visit_update_save.setOnClickListener(VisitStatusActivity.this);
                    }
                },2000);
            }
        }
    }

    /**
     * Builds the interaction date picker opened at today. A chosen date is written into
     * eTxtInteractionDate in "dd-MM-yyyy" form.
     */
    private void setInteractionDate(){
        Calendar newCalendar = Calendar.getInstance();
        interactionDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                eTxtInteractionDate.setText(dateFormatter.format(newDate.getTime()));
            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    /*
    * Setting Next Action Date, Getting Date from the DatePicker Dialog
    * */
    private void setNextActionDate(){
        // Also registers the date field with the shared onClick handler, which opens the dialog
        // built below.
        eTxtActionDate.setOnClickListener(this);
        Calendar newCalendar = Calendar.getInstance();
        if (eTxtActionDate.getText().toString().length() > 0){
            // Joda months run 1 to 12 and DatePickerDialog months 0 to 11, which is why the
            // argument below subtracts 1: March is 3 in actionDate and 2 for the picker.
            nextActionDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, monthOfYear, dayOfMonth);
                    Log.i("NextAction","inside"+actionDate.toString());
                    // The picked date is formatted as "dd-MM-yyyy" and given to
                    // UIUtils.compareDate. It is accepted only when that returns true, or when
                    // isNew is false. Otherwise the old text stays and a toast is shown.
                    if(UIUtils.compareDate(dateFormatter.format(newDate.getTime()).trim()) || !isNew){
                        eTxtActionDate.setText(dateFormatter.format(newDate.getTime()));
                    }else{
                        toast(getString(R.string.enter_valid_next_action_date));
                    }
                }

            },actionDate.getYear(),actionDate.getMonthOfYear()-1,actionDate.getDayOfMonth());
        }else{
            // When the date text is empty, the picker starts at today's Calendar fields, which are
            // already zero-based months.
            nextActionDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, monthOfYear, dayOfMonth);
                    if(UIUtils.compareDate(dateFormatter.format(newDate.getTime()).trim()) || !isNew){
                        eTxtActionDate.setText(dateFormatter.format(newDate.getTime()));
                    }else{
                        toast(getString(R.string.enter_valid_next_action_date));
                    }
                }

            },newCalendar.get(Calendar.YEAR),newCalendar.get(Calendar.MONTH),newCalendar.get(Calendar.DAY_OF_MONTH));
        }

    }


    // Creating Time Picker for Next Action Time
    protected Dialog onCreateDialog(int id) {
        // ACTION_TIME_DIALOG_ID takes hour and minute from actionDate whenever the time text is
        // non-empty. With empty text it uses the hour and minute fields, which start at 0.
        switch (id) {
            case ACTION_TIME_DIALOG_ID:
                if(eTxtActionTime.getText().toString().length() > 0){
                    hour = actionDate.getHourOfDay();
                    minute = actionDate.getMinuteOfHour();
                }
                return new TimePickerDialog(this,
                        actionTimePickerListener, hour, minute,false);
            case INTERACTION_TIME_DIALOG_ID:
                // The interaction picker starts at the hour and minute captured in init, or at the
                // last values its listener stored.
                return new TimePickerDialog(this,
                        interactionTimePickerListener, hourOfInteraction, minuteOfInteraction,false);
        }
        return null;
    }
    // Creating Time Picker Listener for Next Action Time
    private TimePickerDialog.OnTimeSetListener actionTimePickerListener = new TimePickerDialog.OnTimeSetListener() {

        public void onTimeSet(TimePicker view, int selectedHour,
                              int selectedMinute) {
            // Converts the picker's 24-hour values to "h:mm AM/PM" text: 14:05 gives "2:05 PM",
            // 0:30 gives "12:30 AM", 12:00 gives "12:00 PM" and 9:07 gives "9:07 AM". The hour
            // field is left holding the 12-hour value.
            String timeSet = "";
            hour = selectedHour;
            minute = selectedMinute;

            // set current time into textview
            if (hour > 12) {
                hour = hour - 12;
                timeSet = "PM";
            } else if (hour == 0) {
                hour = hour + 12;
                timeSet = "AM";
            } else if (hour == 12){
                timeSet = "PM";
            }else{
                timeSet = "AM";
            }
            String min = "";
            // Minutes below 10 are zero-padded, so 7 becomes "07". Only the hour is left unpadded.
            if (minute < 10)
                min = "0" + minute ;
            else
                min = String.valueOf(minute);

            // Append in a StringBuilder
            String aTime = new StringBuilder().append(hour).append(':')
                    .append(min ).append(" ").append(timeSet).toString();

            // This text is later joined with the date and sent to UIUtils.localToUTC and
            // compareDateTime, so it must stay in the "h:mm a" shape.
            eTxtActionTime.setText(aTime);
        }
    };

    // Creating Time Picker Listener for Interaction Time
    private TimePickerDialog.OnTimeSetListener interactionTimePickerListener = new TimePickerDialog.OnTimeSetListener() {

        // Same conversion as the next-action listener, for example 18:45 gives "6:45 PM".
        // hourOfInteraction and minuteOfInteraction keep the converted 12-hour values.
        public void onTimeSet(TimePicker view, int selectedHour,
                              int selectedMinute) {
            String timeSet = "";
            hourOfInteraction = selectedHour;
            minuteOfInteraction = selectedMinute;

            if (hourOfInteraction > 12) {
                hourOfInteraction = hourOfInteraction - 12;
                timeSet = "PM";
            } else if (hourOfInteraction == 0) {
                hourOfInteraction = hourOfInteraction + 12;
                timeSet = "AM";
            } else if (hourOfInteraction == 12){
                timeSet = "PM";
            }else{
                timeSet = "AM";
            }
            String min = "";
            if (minuteOfInteraction < 10)
                min = "0" + minuteOfInteraction ;
            else
                min = String.valueOf(minuteOfInteraction);

            // Append in a StringBuilder
            String aTime = new StringBuilder().append(hourOfInteraction).append(':')
                    .append(min ).append(" ").append(timeSet).toString();
            eTxtInteractionTime.setText(aTime);
        }
    };

    /**
     * Reloads the customer's contacts from db on every call and rebuilds the spinner adapter, so
     * it can run repeatedly from init and onResume.
     */
    public void getContact(){
        contactList = db.getCustContacts(visitData.getCustomerID());
        try{
            if(contactList != null && contactList.size() > 0){
                // A prompt entry with the contact_prompt text and no ID is appended last. The
                // spinner starts on index getCount(), which the selection listener ignores.
                CustomerVendorsContacts cont = new CustomerVendorsContacts();
                cont.setFirstName(getResources().getString(R.string.contact_prompt));
                cont.setLastName("");
                contactList.add(cont);
                contactAdapter = new HintAdapter<CustomerVendorsContacts>(this, contactList, R.layout.custom_dropdown_text);
                contactAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinContact.setAdapter(contactAdapter);
                spinContact.setSelection(contactAdapter.getCount());

                // Which contact gets selected depends on the state: an edited report's contact
                // comes first, then a just-added contact, then the visit's default ContactID. If
                // several list entries match, the last match wins.
                if(isEditReportContactAdded) {
                    if (visitData.getVisitTypeID()==1) {
                        for (int i = 0; i < contactList.size(); i++) {
                            // The loop runs over the whole list, including the appended prompt
                            // entry, whose ID is never set here.
                            if (contactID.intValue() == contactList.get(i).getID().intValue()) {
                                Log.i("Contact", "name" + contactID + " ==> " + i);
                                spinContact.setSelection(i);
                            }
                        }
                    }else if(visitData.getVisitTypeID()==2){
                        String contctName = ""+ visitData.getTempCustomerObj().getContactFirstName() + " "+ visitData.getTempCustomerObj().getContactLastName();
                        etContactName.setText(contctName.trim());
                    }
                }
                else if(isContactAdded){
                    // The flag is cleared before selecting, so the next onResume does not reload
                    // the list again.
                    isContactAdded = false;
                    for (int i = 0; i < contactList.size(); i++) {
                        if(contactID.intValue() == contactList.get(i).getID().intValue()){
                            spinContact.setSelection(i);
                        }
                    }
                }else{
                    if(contactList != null && contactList.size() > 0){
                        for (int i = 0; i < contactList.size(); i++) {
                            // For a new planned visit, the visit's own ContactID picks the initial
                            // spinner item.
                            if(visitData.getContactID().intValue() == contactList.get(i).getID().intValue()){
                                Log.i("Contact", "name" + visitData.getContactID() + " ==> " + i);
                                spinContact.setSelection(i);
                            }
                        }
                    }
                }
            }else{
                // With no stored contacts, the spinner holds only the prompt entry, and contactID
                // is reset so no earlier contact is sent.
                contactList = new ArrayList<>();
                CustomerVendorsContacts cont = new CustomerVendorsContacts();
                cont.setFirstName(getResources().getString(R.string.contact_prompt));
                cont.setLastName("");
                contactList.add(cont);
                contactAdapter = new HintAdapter<CustomerVendorsContacts>(this, contactList, R.layout.custom_dropdown_text);
                contactAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinContact.setAdapter(contactAdapter);
                spinContact.setSelection(contactAdapter.getCount());
                Log.d("VisitStatusActivity","Contact not found"+contactList.toString());
                contactID = 0;
            }
        }catch (Exception exp){
            // Any exception while building the list is only logged, leaving the spinner as it was.
            Log.e("VisitStatusActivity","exp=="+exp);
        }
    }

    /*
    * Validation Method
    * */
    private boolean setValidation(){
        // Checks run in order and stop at the first failure: interaction date, interaction time,
        // one to five outcomes, expected order date, then next-action date and time. The expected
        // date is checked only while its row is visible, and the next-action fields only while the
        // switch is on.
        if(eTxtInteractionDate.getText().toString().trim().length() == 0){
            eTxtInteractionDate.setError(getString(R.string.plz_set_interaction_date));
            return false;
        }else if(eTxtInteractionTime.getText().toString().trim().length() == 0){
            eTxtInteractionTime.setError(getString(R.string.plz_set_interaction_time));
            return false;
        }else if(selectedVOList ==null){
            toast(getString(R.string.select_visit_outcome));
            return false;
        }else if(selectedVOList!=null && selectedVOList.size() == 0){
            toast(getString(R.string.select_visit_outcome));
            return false;
        }else if(selectedVOList!=null && selectedVOList.size() > 5){
            toast("You can't select more than 5 visit outcome");
            return false;
        }else if(rlOrderExpectedDate.getVisibility() == View.VISIBLE && !UIUtils.compareDate(eTxtOrderExpDate.getText().toString().trim())){
            toast(getString(R.string.you_cant_enter_past_date));
            return false;
        }else if(tBtnAction.isChecked()){
            if(eTxtActionDate.getText().toString().trim().length() == 0){
                eTxtActionDate.setError(getString(R.string.enter_next_action_date));
                return false;
            }
            else if(eTxtActionTime.getText().toString().trim().length() == 0){
                eTxtActionTime.setError(getString(R.string.enter_next_action_time));
                return false;
            }
            else if(!UIUtils.compareDate(eTxtActionDate.getText().toString().trim()) && isNew){
                toast(getString(R.string.enter_valid_next_action_date));
                return false;
            }
            else if(!UIUtils.compareDateTime(eTxtActionDate.getText().toString().trim()+" "+eTxtActionTime.getText().toString().trim()) && isNew){
                toast(getString(R.string.enter_valid_next_action_time));
                return false;
            }
        }
        return true;
    }

    /**
     * isForceCheckOut adds VisitForceCheckOut=1 and, on the offline path, a local check-out.
     * isCloseVisit adds CloseVisitFlag=1. Callers pass (false,false) for a plain save,
     * (true,false) for force check-out and (false,true) for close.
     */
    public void updateVisitStatus(boolean isForceCheckOut, boolean isCloseVisit){
        try{
            showProgressbar(getString(R.string.update_visit_report));
            //Calling Service of Retrofit
            JSONObject jsonObject = new JSONObject();
            // The JSON keys below are also the field names Gson uses later to turn the same text
            // into VisitStatusList.
            jsonObject.put("VisitID", visitData.getID());
            jsonObject.put("VisitTypeID", visitData.getVisitTypeID());
            jsonObject.put("InteractionTypeID", interactionID);
            // Joins the interaction date and time texts, for example "05-03-2024 2:05 PM", and
            // converts the local time to UTC before sending.
            jsonObject.put("InteractionTime",
                    UIUtils.localToUTC(eTxtInteractionDate.getText().toString().trim()+" "+ eTxtInteractionTime.getText().toString().trim()));
            // A planned visit (type 1) sends the selected contact's ID. Type 2 sends the typed
            // name instead.
            if(visitData.getVisitTypeID() == 1){
                jsonObject.put("InteractionWith", contactID);
            }
            else if(visitData.getVisitTypeID() == 2){
                jsonObject.put("InteractionWithName", etContactName.getText().toString().trim());
            }
            // NextActionID is sent only while the switch is on, and NextActionTime only when both
            // next-action texts are non-empty.
            if(tBtnAction.isChecked()){
                jsonObject.put("NextActionID", nextActionID);
                if((eTxtActionDate.getText().toString().trim().length() > 0) && (eTxtActionTime.getText().toString().trim().length() > 0)){
                    jsonObject.put("NextActionTime",
                            UIUtils.localToUTC(eTxtActionDate.getText().toString().trim()+" "+eTxtActionTime.getText().toString().trim()));
                }
            }
            jsonObject.put("CreatedBy", session.getUserID());
            jsonObject.put("Conclusion", etDescription.getText().toString().trim());

            // Outcomes fill the numbered keys in list order. With three selected, VisitOutcomeID,
            // VisitOutcome2ID and VisitOutcome3ID are sent and the rest are left out. A list of
            // more than five adds none.
            if (selectedVOList != null && selectedVOList.size() > 0){
                if (selectedVOList.size() == 1){
                    jsonObject.put("VisitOutcomeID",selectedVOList.get(0).getVisitOutcomeIndexID());
                }else if (selectedVOList.size() == 2){
                    jsonObject.put("VisitOutcomeID",selectedVOList.get(0).getVisitOutcomeIndexID());
                    jsonObject.put("VisitOutcome2ID",selectedVOList.get(1).getVisitOutcomeIndexID());
                }else if (selectedVOList.size() == 3){
                    jsonObject.put("VisitOutcomeID",selectedVOList.get(0).getVisitOutcomeIndexID());
                    jsonObject.put("VisitOutcome2ID",selectedVOList.get(1).getVisitOutcomeIndexID());
                    jsonObject.put("VisitOutcome3ID",selectedVOList.get(2).getVisitOutcomeIndexID());
                }else if (selectedVOList.size() == 4){
                    jsonObject.put("VisitOutcomeID",selectedVOList.get(0).getVisitOutcomeIndexID());
                    jsonObject.put("VisitOutcome2ID",selectedVOList.get(1).getVisitOutcomeIndexID());
                    jsonObject.put("VisitOutcome3ID",selectedVOList.get(2).getVisitOutcomeIndexID());
                    jsonObject.put("VisitOutcome4ID",selectedVOList.get(3).getVisitOutcomeIndexID());
                }else if (selectedVOList.size() == 5){
                    jsonObject.put("VisitOutcomeID",selectedVOList.get(0).getVisitOutcomeIndexID());
                    jsonObject.put("VisitOutcome2ID",selectedVOList.get(1).getVisitOutcomeIndexID());
                    jsonObject.put("VisitOutcome3ID",selectedVOList.get(2).getVisitOutcomeIndexID());
                    jsonObject.put("VisitOutcome4ID",selectedVOList.get(3).getVisitOutcomeIndexID());
                    jsonObject.put("VisitOutcome5ID", selectedVOList.get(4).getVisitOutcomeIndexID());
                }
            }

            if (rlOrderExpectedDate.getVisibility() == View.VISIBLE){
                // The expected order date is sent at a fixed 10:00 AM local time converted to UTC,
                // the same time init appends when reading it back.
                jsonObject.put("ExpectedDate",UIUtils.localToUTC(eTxtOrderExpDate.getText().toString()+" 10:00 AM"));
            }

            if (etOrderValue.getVisibility() == View.VISIBLE){
                // Empty text, "0." or ".0" becomes the number 0.0. Any other text is sent as the
                // trimmed string, so "1500" goes out as "1500".
                if (!etOrderValue.getText().toString().trim().equalsIgnoreCase("") &&
                        !etOrderValue.getText().toString().trim().equalsIgnoreCase("0.") &&
                        !etOrderValue.getText().toString().trim().equalsIgnoreCase(".0")) {
                    jsonObject.put("OrderValue", etOrderValue.getText().toString().trim());
                }else{
                    jsonObject.put("OrderValue", 0.0);
                }
            }

            if(isForceCheckOut){
                jsonObject.put("VisitForceCheckOut",1);
            }
            if(isCloseVisit){
                jsonObject.put("CloseVisitFlag",1);
            }

            // In edit mode the existing report ID and the current user as UpdatedBy are added.
            if(vsData != null && vsData.getID() > 0){
                jsonObject.put("ID", vsData.getID());
                jsonObject.put("UpdatedBy", session.getUserID());
            }
            Log.d("JSON Object",""+jsonObject);
            // A visit whose series postfix is 0 is always stored locally even with a connection,
            // the same as when there is no internet.
            if(!cd.isConnectingToInternet() || visitData.getSeriesPostfix() == 0){
                JSONObject jsonParam = new JSONObject();
                try{
                    jsonParam.put("updateVisitStatusJson",jsonObject.toString());
                    // Gson rebuilds a VisitStatusList from the payload and links it to the visit's
                    // local ID before it is saved.
                    VisitStatusList vs = new Gson().fromJson(jsonObject.toString(), VisitStatusList.class);
                    vs.setLocalVisitID(visitData.getLocalID());
                    // The returned row id forms the queue key "PVS"+activityID, and the
                    // master-table row carries the wrapped payload, "POST" and 124 for later
                    // sending.
                    int activityID = db.insertVisitUpdate(vs);
                    //inserting into master table of send to server
                    db.insertInMasterForTimeout("",jsonParam.toString(),"PVS"+activityID,"POST",124,activityID, visitData.getLocalID(), "VISIT_STATUS");
                    toast(getString(R.string.visit_status_has_been_updated));

                    //updating flag in planned activity as closed
                    if(!tBtnAction.isChecked() && !isCloseVisit)
                        db.updateVisitStatusClose(visitData.getLocalID());

                    // For an offline force check-out, the check-out is also written locally in
                    // doOfflineCheckOut.
                    if(isForceCheckOut){
                        doOfflineCheckOut();
                    }

                    // The offline path closes the screen as soon as it has queued the report.
                    dismiss();
                    finish();
                }catch (JSONException ex){
                    ex.printStackTrace();
                }
            }else{
                // Online, the payload goes as a JSON string together with the user ID and token.
                // The callback runs later, so the progress dialog stays until it has run.
                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).
                                updateVisitStatus(jsonObject.toString(), session.getUserID(), session.getTokenID()),
                        new Callback<VisitStatusData>() {
                            @Override
                            public void onResponse(Call<VisitStatusData> call, Response<VisitStatusData> response) {
                                try{
                                    // This local vsData hides the field of the same name. Inside
                                    // the callback it means the server response.
                                    VisitStatusData vsData = response.body();
                                    // "Success" stores the server's report locally and schedules
                                    // reminders. "Error" only shows the message. "Invalid Token"
                                    // logs the user out. Every status then dismisses the progress
                                    // dialog.
                                    if(vsData.getStatus().equalsIgnoreCase("Success")){
                                        vsData.getData().setLocalVisitID(visitData.getLocalID());
                                        db.insertVisitUpdate(vsData.getData());
                                        toast(vsData.getMessage());
                                        VisitStatusList vs = vsData.getData();
                                        PlannedVisitData pvd = db.getVisitDetail(vs.getVisitID());

                                        // Reminders are set only when the server returned a next
                                        // action time.
                                        if(vs.getNextActionTime() != null && vs.getNextActionTime().length() > 0) {
                                            // The first reminder is the next action time minus
                                            // VisitReminderFirst minutes. For example, 3:00 PM
                                            // minus 30 gives 2:30 PM.
                                            setting = session.getAdvanceSettings();
                                            Date eventDateTime = UIUtils.parseLocalDate
                                                    (UIUtils.utcToLocalTime(vs.getNextActionTime()))
                                                    .minusMinutes(setting.getVisitReminderFirst())
                                                    .toDate();
                                            Date currentDate = new Date();
                                            // A reminder time already in the past is skipped. It
                                            // is stored and scheduled only when now is before or
                                            // equal to it.
                                            if (currentDate.before(eventDateTime) || currentDate.equals(eventDateTime)) {

                                                EventReminder eventReminder = new EventReminder();
                                                // Event ids are "PVF" plus the visit ID for the
                                                // first reminder and "PVS" plus the visit ID for the
                                                // second.
                                                eventReminder.setEventID("PVF" + pvd.getID());
                                                eventReminder.setEventType("Visit");
                                                eventReminder.setUserID(pvd.getReAssigned());
                                                eventReminder.setEventMsg("Your next action for Customer " + db.getCustomerName(pvd.getCustomerID()) + " " +
                                                        "for Planned Visit No. " + pvd.getSeriesPrefix() + "" + pvd.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(vs.getNextActionTime(), getApplicationContext()));
                                                eventReminder.setEventDateTime(eventDateTime.toString());
                                                Random random = new Random();
                                                // A random non-negative int serves both as the
                                                // stored alarm ID and as the PendingIntent request
                                                // code, so each reminder gets its own broadcast
                                                // instead of replacing another.
                                                int mID = random.nextInt(Integer.MAX_VALUE);
                                                eventReminder.setAlarmID(mID);
                                                db.insertReminder(eventReminder);

                                                Calendar calendar = Calendar.getInstance();
                                                calendar.setTime(eventDateTime);
                                                try {
                                                    Intent alarmIntent = new Intent(VisitStatusActivity.this, AlarmReceiver.class);
                                                    alarmIntent.putExtra("Reminder", eventReminder);
                                                    alarmIntent.setAction("salespro.reminder");

                                                    PendingIntent pendingIntent = PendingIntent.getBroadcast(VisitStatusActivity.this, mID, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
                                                    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                                                    // The alarm fires 10000 ms after the reminder time,
                                                    // so a 2:30 PM reminder goes off at 2:30:10 PM, and
                                                    // RTC_WAKEUP wakes the device.
                                                    alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + 10000, pendingIntent);
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            }

                                            // A second reminder, VisitReminderSecond minutes
                                            // before the action, is added only when the
                                            // VisitReminder setting equals 2. It follows the same
                                            // past-time check and scheduling.
                                            if(setting.getVisitReminder() == 2) {
                                                Date eventDateTimeS = UIUtils.parseLocalDate
                                                        (UIUtils.utcToLocalTime(vs.getNextActionTime()))
                                                        .minusMinutes(setting.getVisitReminderSecond())
                                                        .toDate();
                                                Date currentDateS = new Date();
                                                if (currentDateS.before(eventDateTimeS) || currentDateS.equals(eventDateTimeS)) {

                                                    EventReminder eventReminder = new EventReminder();
                                                    eventReminder.setEventID("PVS" + pvd.getID());
                                                    eventReminder.setEventType("Visit");
                                                    eventReminder.setUserID(pvd.getReAssigned());
                                                    eventReminder.setEventMsg("Your next action for Customer " + db.getCustomerName(pvd.getCustomerID()) + " " +
                                                            "for Planned Visit No. " + pvd.getSeriesPrefix() + "" + pvd.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(vs.getNextActionTime(), getApplicationContext()));
                                                    eventReminder.setEventDateTime(eventDateTimeS.toString());
                                                    Random random = new Random();
                                                    int mID = random.nextInt(Integer.MAX_VALUE);
                                                    eventReminder.setAlarmID(mID);
                                                    db.insertReminder(eventReminder);

                                                    Calendar calendar = Calendar.getInstance();
                                                    calendar.setTime(eventDateTimeS);
                                                    try {
                                                        Intent alarmIntent = new Intent(VisitStatusActivity.this, AlarmReceiver.class);
                                                        alarmIntent.putExtra("Reminder", eventReminder);
                                                        alarmIntent.setAction("salespro.reminder");

                                                        PendingIntent pendingIntent = PendingIntent.getBroadcast(VisitStatusActivity.this, mID, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
                                                        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                                                        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + 10000, pendingIntent);
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                }
                                            }
                                        }
                                        // The screen closes only after a successful save. Error
                                        // responses leave the form open for another try.
                                        finish();
                                    }else if(vsData.getStatus().equalsIgnoreCase("Error")){
                                        toast(vsData.getMessage());
                                    }else if(vsData.getStatus().equalsIgnoreCase("Invalid Token")){
                                        session.logoutUser();
                                    }
                                    dismiss();
                                }catch (Exception ex){
                                    // Any exception in the response handling, including a missing
                                    // body, falls back to storing and queueing the report locally.
                                    ex.printStackTrace();
                                    visitReportFailureEntry(jsonObject);
                                    dismiss();
                                }
                            }

                            @Override
                            public void onFailure(Call<VisitStatusData> call, Throwable t) {
                                // On a network failure the user is warned with a long toast and
                                // the same payload is queued locally.
                                longToast(getString(R.string.connection_timeout));
                                visitReportFailureEntry(jsonObject);
                                dismiss();
                            }
                        });
            }
        }catch(JSONException js){
            js.printStackTrace();
            // A JSON build error only dismisses the progress dialog. The save button comes back
            // through the Timer.
            dismiss();
        }
    }

    /**
     * Runs only for planned visits. It looks up today's check-in and check-out records, compares
     * the current session location with the stored one, and asks whether to check out, save or
     * close.
     */
    public void isCheckedOut(){
        if(isPlanned){
            int pRadius = session.getRadius();
            int plannedVisitID = visitData.getID();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
            Calendar cal = Calendar.getInstance();
            // Today's midnight in "yyyy/MM/dd 00:00:00" form is the day key used by all the db
            // check-in queries.
            String dateStr = dateFormat.format(cal.getTime()) + " 00:00:00";
            // This branch is taken when db.isCheckedOUT returns null and isCheckedOUTOffline is
            // false. It then checks isCheckedOutOfflineMode, and if that is false, goes to the
            // plain force-or-close dialog further down.
            if(db.isCheckedOUT(visitData.getLocalID(), dateStr, session.getUserID()) == null &&
                    !db.isCheckedOUTOffline(plannedVisitID, dateStr, session.getUserID())){
                //when data not found in server, we search data in offline data list
                if(db.isCheckedOutOfflineMode(plannedVisitID, dateStr, session.getUserID())){
                    latitude = session.getLatitude();
                    longitude = session.getLongitude();
                    boolean isOffline = db.isCheckedOUTOffline(plannedVisitID, dateStr, session.getUserID());
                    if(UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude,longitude)){
                        CheckInData cidServer;
                        if(isOffline)
                            cidServer = db.isCheckedOUTOfflineData(visitData.getLocalID(), dateStr, session.getUserID());
                        else
                            cidServer = db.isCheckedOutOfflineModeData(visitData.getLocalID(), dateStr, session.getUserID());

                        // The stored record's latitude and longitude are compared with the session
                        // position. CalculationByDistance returns kilometres, which are turned
                        // into metres before the radius test.
                        double distance = CalculationByDistance(cidServer.getLattitude(),session.getLatitude()+"",
                                cidServer.getLongitude(),session.getLongitude()+"");
                        distance = distance * 1000;
                        String msg;
                        boolean isSameAddress = false;
                        // The radius from the session is compared in metres. For example, a
                        // distance of 111 m passes a radius of 200 but fails a radius of 100.
                        if(distance <= pRadius){
                            msg = getString(R.string.you_have_not_yet_checked_out);
                            isSameAddress = true;
                        }else{
                            msg = getString(R.string.you_are_not_at_visit_location);
                            isSameAddress = false;
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(VisitStatusActivity.this);
                        builder.setTitle(getString(R.string.app_name));
                        builder.setMessage(msg);
                        final boolean finalIsSameAddress = isSameAddress;
                        // Yes inside the radius saves with force check-out. Yes outside the radius
                        // saves without it.
                        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(finalIsSameAddress){
                                    updateVisitStatus(true, false);
                                }else{
                                    updateVisitStatus(false, false);
                                }
                            }
                        });
                        // No closes the visit, whatever the distance.
                        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(finalIsSameAddress){
                                    updateVisitStatus(false, true);
                                }else{
                                    updateVisitStatus(false, true);
                                }
                            }
                        });
                        builder.create();
                        builder.show();
                    }
                }
                else {
                    // With no matching record, the user chooses between force check-out (Yes) and
                    // close visit (No).
                    AlertDialog.Builder builder = new AlertDialog.Builder(VisitStatusActivity.this);
                    builder.setTitle(getString(R.string.app_name));
                    builder.setMessage(getString(R.string.you_didnt_select_any_next_action));
                    builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            updateVisitStatus(true,false);
                        }
                    });
                    builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            updateVisitStatus(false,true);
                        }
                    });
                    builder.create();
                    builder.show();
                }
            }else{  // checked IN
                // This branch runs when a check-in or check-out record exists for today. It uses
                // the same distance test and dialog as the offline-mode branch above.
                latitude = session.getLatitude();
                longitude = session.getLongitude();
                boolean isOffline = db.isCheckedOUTOffline(plannedVisitID, dateStr, session.getUserID());
                if(UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude,longitude)){
                    CheckInData cidServer;
                    if(isOffline)
                        cidServer = db.isCheckedOUTOfflineData(visitData.getLocalID(), dateStr, session.getUserID());
                    else
                        cidServer = db.isCheckedOUT(visitData.getLocalID(), dateStr, session.getUserID());

                    double distance = CalculationByDistance(cidServer.getLattitude(),session.getLatitude()+"",
                            cidServer.getLongitude(),session.getLongitude()+"");
                    distance = distance * 1000;
                    String msg;
                    boolean isSameAddress = false;
                    if(distance <= pRadius){
                        msg = getString(R.string.you_have_not_yet_checked_out);
                        isSameAddress = true;
                    }else{
                        msg = getString(R.string.you_are_not_at_visit_location);
                        isSameAddress = false;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(VisitStatusActivity.this);
                    builder.setTitle(getString(R.string.app_name));
                    builder.setMessage(msg);
                    final boolean finalIsSameAddress = isSameAddress;
                    builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(finalIsSameAddress){
                                updateVisitStatus(true, false);
                            }else{
                                updateVisitStatus(false, false);
                            }
                        }
                    });
                    builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(finalIsSameAddress){
                                updateVisitStatus(false, true);
                            }else{
                                updateVisitStatus(false, true);
                            }
                        }
                    });
                    builder.create();
                    builder.show();
                }
            }
        }
    }

    /**
     * Haversine distance in kilometres on a sphere of radius 6371 km. Callers pass (stored
     * latitude, current latitude, stored longitude, current longitude), which fixes how the four
     * parameters map below.
     */
    public double CalculationByDistance(String vLat, String vLon, String eLat, String elon) {
        double Radius = 6371;// radius of earth in Km
        // With that argument order, vLatD is the stored latitude, eLatD the current latitude,
        // vLonD the stored longitude and eLonD the current longitude. Because dLat and dLon are
        // only used inside squared sines, their signs do not matter.
        double vLatD = Double.parseDouble(vLat);
        double eLatD = Double.parseDouble(vLon);
        double vLonD = Double.parseDouble(eLat);
        double eLonD = Double.parseDouble(elon);
        double dLat = Math.toRadians(eLatD - vLatD);
        double dLon = Math.toRadians(vLonD - eLonD);
        // a = sin²(dLat/2) + cos(lat1)·cos(lat2)·sin²(dLon/2), and c = 2·asin(√a). Two points
        // 0.001° of latitude apart give c ≈ 1.745e-5 and a distance ≈ 0.111 km.
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(vLatD)) * Math.cos(Math.toRadians(eLatD))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double c = 2 * Math.asin(Math.sqrt(a));
        double valueResult = Radius * c;
        // km, kmInDec, meter and meterInDec feed only the log line. The method returns the
        // unrounded kilometre value.
        double km = valueResult/1;
        int kmInDec = Integer.valueOf(UIUtils.customDecimalConverter("####", km));
        double meter=valueResult%1000;
        int meterInDec= Integer.valueOf(UIUtils.customDecimalConverter("####", meter));
        Log.i("Radius Value",""+valueResult+"   KM  "+kmInDec+" Meter   "+meterInDec);
        return valueResult;
    }

    /**
     * Also registers the calendar icon with the shared onClick handler. Like the next-action
     * picker, it opens on orderExpDate's date, moving Joda's 1-based month to the picker's 0-based
     * month.
     */
    private void setOrderExpectedDate(){
        imgOrderDate.setOnClickListener(this);
        Calendar newCalendar = Calendar.getInstance();
        if (eTxtOrderExpDate.getText().toString().length() > 0){
            orderDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, monthOfYear, dayOfMonth);
                    // A picked date is written only if UIUtils.compareDate accepts its
                    // "dd-MM-yyyy" text. Otherwise the old date stays and a toast is shown.
                    if(UIUtils.compareDate(dateFormatter.format(newDate.getTime()))){
                        eTxtOrderExpDate.setText(dateFormatter.format(newDate.getTime()));
                    }else{
                        Toast.makeText(VisitStatusActivity.this,
                                getString(R.string.enter_valid_date),
                                Toast.LENGTH_SHORT).show();
                    }
                }

            },orderExpDate.getYear(),orderExpDate.getMonthOfYear()-1,orderExpDate.getDayOfMonth());
        }else{
            orderDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, monthOfYear, dayOfMonth);
                    if(UIUtils.compareDate(dateFormatter.format(newDate.getTime()))){
                        eTxtOrderExpDate.setText(dateFormatter.format(newDate.getTime()));
                    }else{
                        Toast.makeText(VisitStatusActivity.this,
                                getString(R.string.enter_visit_date),
                                Toast.LENGTH_SHORT).show();
                    }
                }

            },newCalendar.get(Calendar.YEAR),newCalendar.get(Calendar.MONTH),newCalendar.get(Calendar.DAY_OF_MONTH));
        }
    }
    //In case of update visit failed, object will be stored in db
    private void visitReportFailureEntry(JSONObject jsonObject){
        // Used after a network failure or a response-handling exception. It saves the same payload
        // locally and queues it under "PVS"+row id, exactly like the offline path in
        // updateVisitStatus, then closes the screen.
        JSONObject jsonParam = new JSONObject();
        try{
            jsonParam.put("updateVisitStatusJson",jsonObject.toString());
            VisitStatusList vs = new Gson().fromJson(jsonObject.toString(), VisitStatusList.class);
            vs.setLocalVisitID(visitData.getLocalID());
            int activityID = db.insertVisitUpdate(vs);
            //inserting into master table of send to server
            db.insertInMasterForTimeout("", jsonParam.toString(), "PVS" + activityID, "POST", 124, activityID, visitData.getLocalID(), "VISIT_STATUS");
            // The user sees the same "updated" toast as for a successful save, even though the
            // report is only queued.
            toast(getString(R.string.visit_status_has_been_updated));
            dismiss();
            finish();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Writes a check-out locally for an offline force check-out. It reuses the latitude and
     * longitude fields set during the save flow and always sends CheckInCheckOutStatusID 0.
     */
    private void doOfflineCheckOut(){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("VisitID",visitData.getID());
            jsonObject.put("CreatedBy",session.getUserID());
            jsonObject.put("CompanyID",session.getCompanyID());
            jsonObject.put("Lattitude",session.getLatitude());
            jsonObject.put("Longitude",session.getLongitude());
            jsonObject.put("CheckInCheckOutStatusID", 0);

            // Does nothing for unplanned visits. For planned ones it follows the same record
            // lookups as isCheckedOut.
            if (isPlanned) {
                int pRadius = session.getRadius();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                Calendar cal = Calendar.getInstance();
                String dateStr = dateFormat.format(cal.getTime()) + " 00:00:00";

                if (db.isCheckedOUT(visitData.getLocalID(), dateStr, session.getUserID()) == null &&
                        !db.isCheckedOUTOffline(visitData.getID(), dateStr, session.getUserID())) {
                    //when data not found in server, we search data in offline data list
                    if (db.isCheckedOutOfflineMode(visitData.getID(), dateStr, session.getUserID())) {
                        boolean isOffline = db.isCheckedOUTOffline(visitData.getID(), dateStr, session.getUserID());
                        // The fields hold the session coordinates read in onClick or isCheckedOut.
                        // Zero coordinates skip the check-out without a message.
                        if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                            PlannedVisitData pvd = (PlannedVisitData) getIntent().getSerializableExtra("visit_detail");
                            // The distance here is measured to the visit address's stored
                            // coordinates, not to the check-in position. A missing address skips
                            // the check-out.
                            AddressData aData = db.getAddress(pvd.getAddressMasterID());
                            if (aData != null) {
                                CheckInData cidServer;
                                if (isOffline)
                                    cidServer = db.isCheckedOUTOfflineData(visitData.getLocalID(), dateStr, session.getUserID());
                                else
                                    cidServer = db.isCheckedOutOfflineModeData(visitData.getLocalID(), dateStr, session.getUserID());

                                // The check-out is refused with CHECKOUT_VALIDATION_MESSAGE unless
                                // the stored check-in time matches the session's check-in time.
                                boolean isAllow = isAllowCheckOut(cidServer.getCheckInTime());
                                if (isAllow){
                                    double distance = CalculationByDistance(aData.getLattitude(), latitude + "",
                                            aData.getLongitude(), longitude + "");
                                    distance = distance * 1000;
                                    // Outside the radius, nothing is saved. The refusal is only
                                    // appended to the CSV log.
                                    if (distance <= pRadius) {


                                        JSONObject jWrap = new JSONObject();
                                        try {
                                            SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                            SimpleDateFormat timeFormatter = new SimpleDateFormat("hh:mm a", Locale.US);

                                            Calendar checkOutNewDate = Calendar.getInstance();
                                            // Today's date and the current time are formatted as
                                            // "dd-MM-yyyy" and "hh:mm a", joined, converted to UTC
                                            // as CheckOutTime and sent with the day key and the
                                            // record's server ID.
                                            String checkOutDate = dateFormatter.format(checkOutNewDate.getTime());

                                            Calendar checkOutTs = Calendar.getInstance();
                                            String checkOutTime = timeFormatter.format(checkOutTs.getTime());

                                            jsonObject.put("VisitDate", dateStr);
                                            jsonObject.put("CheckOutTime", UIUtils.localToUTC(checkOutDate.trim() + " " + checkOutTime));
                                            jsonObject.put("ID", cidServer.getID());

                                            jWrap.put("visitCheckOut", jsonObject.toString());

                                            //for checking check-in detail
                                            CheckInData cid = new Gson().fromJson(jsonObject.toString(), CheckInData.class);
                                            // The updated check-in keeps the existing record's
                                            // local ID and this visit's local ID, so
                                            // db.updateCheckIN changes that row instead of adding
                                            // one.
                                            cid.setLocalID(cidServer.getLocalID());
                                            cid.setLocalVisitID(visitData.getLocalID());
                                            db.updateCheckIN(cid, 0);
                                            UIUtils.appendLogCsv("Visit Thread", "on CheckOut button", "No Internet: visit Check-OUT has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());
                                        } catch (JSONException ex) {
                                            ex.printStackTrace();
                                        }
                                    }else{
                                        UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline", "You are not at customer location, you can't Check-OUT", UIUtils.getCurrentTime(), getApplicationContext());
                                    }
                                }else{
                                    toast(CHECKOUT_VALIDATION_MESSAGE);
                                    dismiss();
                                }
                            }
                        }
                    } else {
                        // When no offline-mode check-in exists for today, the user is asked to
                        // check in first.
                        toast(getString(R.string.plz_do_checkin_first));
                    }
                }
                // checked IN
                else{
                    // A record already exists for today. It goes through the same time match,
                    // address distance and local update as the branch above.
                    boolean isOffline = db.isCheckedOUTOffline(visitData.getID(), dateStr, session.getUserID());
                    if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                            PlannedVisitData pvd = (PlannedVisitData) getIntent().getSerializableExtra("visit_detail");
                            AddressData aData = db.getAddress(pvd.getAddressMasterID());
                            if (aData != null) {
                                CheckInData cidServer;
                                if (isOffline)
                                    cidServer = db.isCheckedOUTOfflineData(visitData.getLocalID(), dateStr, session.getUserID());
                                else
                                    cidServer = db.isCheckedOUT(visitData.getLocalID(), dateStr, session.getUserID());

                                boolean isAllow = isAllowCheckOut(cidServer.getCheckInTime());
                                if (isAllow){
                                    double distance = CalculationByDistance(aData.getLattitude(), latitude + "",
                                            aData.getLongitude(), longitude + "");
                                    distance = distance * 1000;
                                    if (distance <= pRadius) {
                                        JSONObject jWrap = new JSONObject();
                                        try {
                                            SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                            SimpleDateFormat timeFormatter = new SimpleDateFormat("hh:mm a", Locale.US);

                                            Calendar checkOutNewDate = Calendar.getInstance();
                                            String checkOutDate = dateFormatter.format(checkOutNewDate.getTime());

                                            Calendar checkOutTs = Calendar.getInstance();
                                            String checkOutTime = timeFormatter.format(checkOutTs.getTime());

                                            jsonObject.put("VisitDate", dateStr);
                                            jsonObject.put("CheckOutTime", UIUtils.localToUTC(checkOutDate.trim() + " " + checkOutTime));
                                            jsonObject.put("ID", cidServer.getID());

                                            jWrap.put("visitCheckOut", jsonObject.toString());

                                            //for checking check-in detail
                                            CheckInData cid = new Gson().fromJson(jsonObject.toString(), CheckInData.class);
                                            cid.setLocalID(cidServer.getLocalID());
                                            cid.setLocalVisitID(visitData.getLocalID());
                                            db.updateCheckIN(cid, 0);
                                            UIUtils.appendLogCsv("Visit Thread", "on CheckOut button", "No Internet: visit Check-OUT has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());
                                        } catch (JSONException ex) {
                                            ex.printStackTrace();
                                            dismiss();
                                        }
                                    }else{
                                        UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline", "You are not at customer location, you can't Check-OUT", UIUtils.getCurrentTime(), getApplicationContext());
                                    }
                                }else{
                                    toast(CHECKOUT_VALIDATION_MESSAGE);
                                    dismiss();
                                }
                        }
                    }
                }
            }
        }catch(JSONException js){
            js.printStackTrace();
            dismiss();
        }
    }


    /**
     * Compares the session's stored check-in time with the given one, both parsed as "yyyy/MM/dd
     * HH:mm:ss". Check-out is allowed only when the two Date values are equal, and a parse error
     * always allows it.
     */
    private boolean isAllowCheckOut(String currentCheckOutTime){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        //changing date$time string to the object for comparing check-in date time with current date time
        String mobileCheckinTime = session.getCheckInTimeVisitLeadActivity();
        // An empty or null string leaves its Date at the time it was created at method entry
        // instead of a parsed value.
        Date time1 = new Date(); // current check-in time.
        Date time2 = new Date(); // check-in time from server for current visit.
        boolean isAllowCheckOut = true;
        try {
            if(mobileCheckinTime != null && mobileCheckinTime.length() > 0) {
                time1 = sdf.parse(mobileCheckinTime);
            }
            if(currentCheckOutTime != null && currentCheckOutTime.length() > 0) {
                time2 = sdf.parse(currentCheckOutTime);
            }
            isAllowCheckOut = time1.equals(time2);
        } catch (Exception e) {
            isAllowCheckOut = true;
            e.printStackTrace();
        }
        return isAllowCheckOut;
    }

    /**
     * Builds a new dialog each time it is opened, listing voList through
     * VisitOutcomeSelectionAdapter. The selection is read back from voList's checked flags when OK
     * is tapped.
     */
    private void showVisitOutcomeDialog(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_visit_steps_selection);
        // The dialog cannot be dismissed by back or outside taps, only by Cancel or OK.
        dialog.setCancelable(false);
        ListView lvVState = (ListView) dialog.findViewById(R.id.lvVisitSteps);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tvSelectAll = (TextView) dialog.findViewById(R.id.textView3);
        // The select-all text is hidden, so outcomes are chosen one by one.
        tvSelectAll.setVisibility(View.INVISIBLE);
        tvTitle.setText(getString(R.string.visit_outcome));
        if (voList != null && voList.size() > 0 ){
            // With no outcomes for this customer, the list stays empty and OK changes nothing.
            lvVState.setAdapter(new VisitOutcomeSelectionAdapter(VisitStatusActivity.this, voList, dialog));
        }

        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog. Any checked flags the adapter changed stay in
                // voList.
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK detaches its own listener so a double tap cannot rebuild the selection twice
                // before the dialog closes.
                v.setOnClickListener(null);
                dialog.dismiss();
                if (voList != null && voList.size() > 0 ) {
                    // Both order fields are hidden first and shown again only if a matching
                    // outcome is still checked.
                    etOrderValue.setVisibility(View.GONE);
                    rlOrderExpectedDate.setVisibility(View.GONE);
                    if (selectedVOList!=null && selectedVOList.size()>0)
                        selectedVOList.clear();
                    String vo = "";
                    for (int i=0;i<voList.size();i++) {
                        if (voList.get(i).isChecked()) {
                            selectedVOList.add(voList.get(i));
                            vo = vo + voList.get(i).getVisitOutcomeValue() + ", ";
                            // The outcome text, compared ignoring case, decides the extra input:
                            // "Customer Placed Order" shows the order value field, and "Customer
                            // Promised to Place Order" shows the expected date row.
                            if (voList.get(i).getVisitOutcomeValue().equalsIgnoreCase("Customer Placed Order")) {
                                etOrderValue.setVisibility(View.VISIBLE);
                            } else if (voList.get(i).getVisitOutcomeValue().equalsIgnoreCase("Customer Promised to Place Order")) {
                                rlOrderExpectedDate.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // With more than five checked, a toast is shown, the order fields are hidden
                    // again and the outcome text is left unchanged.
                    if (selectedVOList!=null && selectedVOList.size()>5){
                        toast("You can't select more than 5 visit outcome");
                        etOrderValue.setVisibility(View.GONE);
                        rlOrderExpectedDate.setVisibility(View.GONE);
                    }else {
                        // The trailing ", " is cut off. If nothing was checked, the field goes
                        // back to the select_visit_outcome prompt.
                        if (vo != null && vo.length() > 2) {
                            txtSpinOutcome.setText(vo.substring(0, vo.length() - 2));
                        } else {
                            txtSpinOutcome.setText(getResources().getString(R.string.select_visit_outcome));
                        }
                    }
                }
            }
        });

        dialog.show();
    }


}
