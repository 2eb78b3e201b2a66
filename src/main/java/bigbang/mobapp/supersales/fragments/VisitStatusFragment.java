package bigbang.mobapp.supersales.fragments;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TimePicker;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.HintAdapter;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.CustomerVendorsContacts;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.VisitOutcomeData;
import bigbang.mobapp.supersales.results.VisitStatusList;
import bigbang.mobapp.supersales.utils.LocationService;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;

import org.joda.time.DateTime;

public class VisitStatusFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.imgViewDisable)
    ImageView imgViewDisable;
    @BindView(R.id.ll_next_action)
    LinearLayout llNextAction;
    @BindView(R.id.etxt_visit_update_description)
    EditText etDescription;
    @BindView(R.id.tbtn_visit_action)
    Switch tBtnAction;
    @BindView(R.id.etxt_next_action_date)
    EditText eTxtActionDate;
    @BindView(R.id.etxt_next_action_time)
    EditText eTxtActionTime;
    @BindView(R.id.imgbtn_order_date)
    ImageButton imgOrderDate;
    @BindView(R.id.iv_call_lus)
    ImageView ivCallLUS;
    @BindView(R.id.iv_message_lus)
    ImageView ivMessageLUS;
    @BindView(R.id.iv_email_lus)
    ImageView ivEmailLUS;
    @BindView(R.id.iv_meeting_lus)
    ImageView ivMeetingLUS;
    @BindView(R.id.iv_call)
    ImageView ivCall;
    @BindView(R.id.iv_message)
    ImageView ivMessage;
    @BindView(R.id.iv_email)
    ImageView ivEmail;
    @BindView(R.id.iv_meeting)
    ImageView ivMeeting;
    @BindView(R.id.txtInteractionType)
    CustomTextView txtInteractionType;
    @BindView(R.id.etxt_visit_update_date)
    EditText eTxtInteractionDate;
    @BindView(R.id.etxt_visit_update_time)
    EditText eTxtInteractionTime;
    @BindView(R.id.txtSpinOutcome)
    CustomTextView txtSpinOutcome;
    @BindView(R.id.et_order_value)
    EditText etOrderValue;
    @BindView(R.id.etxt_order_exp_date)
    EditText eTxtOrderExpDate;
    @BindView(R.id.txt_add_picture)
    CustomTextView txt_add_picture;
    @BindView(R.id.txt_add_contact)
    CustomTextView tvAddContact;
    @BindView(R.id.etxt_contact)
    EditText etContactName;
    @BindView(R.id.spin_interacted_contact)
    Spinner spinContact;
    @BindView(R.id.tv_contact_title)
    CustomTextView tv_contact_title;
    @BindView(R.id.btn_visit_update_save)
    Button btn_visit_update_save;
    @BindView(R.id.llContact)
    LinearLayout llContact;
    @BindView(R.id.llInteractionDateHeading)
    LinearLayout llInteractionDateHeading;
    @BindView(R.id.llInteractionDate)
    LinearLayout llInteractionDate;
    @BindView(R.id.llInteractionType)
    LinearLayout llInteractionType;
    @BindView(R.id.rl_order_expected_date)
    RelativeLayout rlOrderExpectedDate;
    @BindView(R.id.txtShowPrevious)
    CustomTextView txtShowPrevious;
    @BindView(R.id.txtShowOther1)
    CustomTextView txtShowOther1;
    @BindView(R.id.txtShowOther2)
    CustomTextView txtShowOther2;
    @BindView(R.id.viewContact)
    View viewContact;
    static final int ACTION_TIME_DIALOG_ID = 990;
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static Boolean isContactAdded = false;
    private Uri fileUri;
    private SimpleDateFormat dateFormatter;
    private SimpleDateFormat timeFormatter;
    private LocationService locationService;
    private double latitude;
    private double longitude;
    private DatePickerDialog nextActionDatePickerDialog;
    Timer timer = new Timer();
    String otp = "";
    private DateTime actionDate;
    private DateTime orderExpDate;
    private DateTime interactionTime;
    private int hour;
    private int minute;
    public static Integer custID = 0;
    private static String CHECKOUT_VALIDATION_MESSAGE = "";
    private int interactionID = 2;
    private int nextActionID = 2;
    private boolean isContSelected = false;
    private boolean isNew = true;
    private DatePickerDialog interactionDatePickerDialog;
    private DatePickerDialog orderDatePickerDialog;
    private VisitStatusList vsData;
    private boolean isEditReportContactAdded = false;
    private HintAdapter contactAdapter;
    ArrayList<VisitOutcomeData> selectedVOList = new ArrayList<>();
    ArrayList<VisitOutcomeData> voList = new ArrayList<>();
    public static Integer contactID = 0;
    private ArrayList<CustomerVendorsContacts> contactList;
    int visitID = 0;
    boolean isHistory = false;
    int count = 0;
    int from = 0;
    boolean isPrevVisit = false;
    private boolean isPlanned;
    private VisitStatusList vsData1;
    private VisitStatusList vsData2;
    private VisitStatusList vsDataPrev;
    static final int INTERACTION_TIME_DIALOG_ID = 999;
    private int hourOfInteraction;
    private int minuteOfInteraction;
    String strNextActionTime = "";
    private PlannedVisitData visitData;

    // Shows the picked next action time in 12-hour format
    private TimePickerDialog.OnTimeSetListener actionTimePickerListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
            // The 24-hour pick is turned into 12-hour text here, so hour ends up holding the
            // 12-hour value, not the picked one. Examples: 0 becomes "12:mm AM", 12 becomes "12:mm
            // PM" and 13 becomes "1:mm PM".
            hour = selectedHour;
            minute = selectedMinute;
            String timeSet = "AM";
            if (hour > 12) {
                hour -= 12;
                timeSet = "PM";
            } else if (hour == 0) {
                hour += 12;
            } else if (hour == 12) {
                timeSet = "PM";
            }
            // Minutes under 10 get a leading zero, so 5 is shown as "05" and 9:05 reads as "9:05
            // AM", not "9:5 AM".
            String minutes = minute < 10 ? "0" + minute : String.valueOf(minute);
            String time = hour + ":" + minutes + " " + timeSet;
            eTxtActionTime.setText(time);
        }
    };

    // Shows the picked interaction time in 12-hour format
    private TimePickerDialog.OnTimeSetListener interactionTimePickerListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
            // This uses the same 12-hour conversion as the next action listener. hourOfInteraction
            // is overwritten with the 12-hour value, so 15:30 is shown as "3:30 PM" and leaves
            // hourOfInteraction at 3.
            hourOfInteraction = selectedHour;
            minuteOfInteraction = selectedMinute;
            String timeSet = "AM";
            if (hourOfInteraction > 12) {
                hourOfInteraction -= 12;
                timeSet = "PM";
            } else if (hourOfInteraction == 0) {
                hourOfInteraction += 12;
            } else if (hourOfInteraction == 12) {
                timeSet = "PM";
            }
            String minutes = minuteOfInteraction < 10 ? "0" + minuteOfInteraction : String.valueOf(minuteOfInteraction);
            String time = hourOfInteraction + ":" + minutes + " " + timeSet;
            eTxtInteractionTime.setText(time);
        }
    };

    public VisitStatusFragment() {
    }

    /**
     * These fields are only stored here. init() reads visitData and isHistory when the view is
     * built, so they must be set before onCreateView runs.
     */
    public VisitStatusFragment(int visitID, PlannedVisitData visitData, boolean isHistory, int from) {
        this.visitID = visitID;
        this.visitData = visitData;
        this.isHistory = isHistory;
        this.from = from;
        Log.e("visitID", "" + visitID);
    }

    /**
     * This differs from the other constructor only in setting isPrevVisit instead of from.
     * isPrevVisit hides the save button in init().
     */
    public VisitStatusFragment(int visitID, PlannedVisitData visitData, boolean isHistory, boolean isPrevVisit) {
        this.visitID = visitID;
        this.visitData = visitData;
        this.isHistory = isHistory;
        this.isPrevVisit = isPrevVisit;
        Log.e("visitID", "" + visitID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_visit_status, container, false);
        ButterKnife.bind(this, rootView);
        hideKeyboard();
        // init() runs after ButterKnife.bind because it uses the bound views. It also needs
        // visitData to be set, since it calls visitData.getCustomerID() straight away.
        init();
        CHECKOUT_VALIDATION_MESSAGE = getActivity().getString(R.string.you_are_already_checkedin_other_visit);
        spinContact.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                // A pick at the position equal to the adapter count is ignored, so contactID and
                // isContSelected keep their previous values. Any other pick records the chosen
                // contact's ID in the static contactID.
                if (pos != contactAdapter.getCount()) {
                    isContSelected = true;
                    contactID = ((CustomerVendorsContacts) spinContact.getSelectedItem()).getID();
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        tBtnAction.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The next action section is shown only while the switch is on. Setting it checked
                // in init() also runs this listener.
                if (isChecked) {
                    llNextAction.setVisibility(View.VISIBLE);
                } else {
                    llNextAction.setVisibility(View.GONE);
                }
            }
        });

        txtSpinOutcome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showVisitOutcomeDialog();
            }
        });
        return rootView;
    }


    private void init() {
        btn_visit_update_save.setOnClickListener(this);
        txt_add_picture.setText(Html.fromHtml("<b><u>" + getResources().getString(R.string.add_picture) + "</u></b>"));
        // Loading the outcome list for the customer comes first because the saved report is
        // matched against voList further down.
        voList = db.getVisitOutcomes(visitData.getCustomerID());
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        timeFormatter = new SimpleDateFormat("hh:mm a", Locale.US);
        // TYPE_NULL stops the soft keyboard from opening on these date and time fields, so their
        // values come only from the pickers.
        eTxtOrderExpDate.setInputType(InputType.TYPE_NULL);
        eTxtOrderExpDate.requestFocus();
        eTxtActionDate.setInputType(InputType.TYPE_NULL);
        eTxtActionDate.requestFocus();
        eTxtActionTime.setInputType(InputType.TYPE_NULL);
        eTxtActionTime.requestFocus();
        // The default next action is tomorrow at 10:00 AM. For example, a report opened on the
        // 14th shows the 15th at 10:00 AM.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH,1);
        String selDobStr = dateFormatter.format(calendar.getTime());
        eTxtActionDate.setText(selDobStr);
        eTxtActionTime.setText("10:00 AM");
        // The default expected order date is seven days ahead, also at 10:00 AM.
        Calendar expCal = Calendar.getInstance();
        expCal.add(Calendar.DATE, 7);
        String selDobStrExpCal = dateFormatter.format(expCal.getTime());
        eTxtOrderExpDate.setText(selDobStrExpCal);
        // actionDate and orderExpDate are parsed from the field text just set, so the date and
        // time text must be filled before these lines. A saved report overwrites both further
        // down.
        actionDate = UIUtils.parseLocalDate(eTxtActionDate.getText().toString() + " " + eTxtActionTime.getText().toString());
        orderExpDate = UIUtils.parseLocalDate(eTxtOrderExpDate.getText().toString() + " " + "10:00 AM");
        setNextActionDate();
        setOrderExpectedDate();
        eTxtActionTime.setOnClickListener(this);
        // The interaction time defaults to the current moment, both in the field and in
        // hourOfInteraction and minuteOfInteraction.
        interactionTime = new DateTime();
        hourOfInteraction = interactionTime.getHourOfDay();
        minuteOfInteraction = interactionTime.getMinuteOfHour();
        Calendar c = Calendar.getInstance();
        selDobStr = dateFormatter.format(c.getTime());
        String timeStr = timeFormatter.format(c.getTime());
        eTxtInteractionDate.setInputType(InputType.TYPE_NULL);
        eTxtInteractionDate.requestFocus();
        eTxtInteractionDate.setText(selDobStr);
        setInteractionDate();
        eTxtInteractionTime.setInputType(InputType.TYPE_NULL);
        eTxtInteractionTime.requestFocus();
        eTxtInteractionTime.setText(timeStr);

        eTxtInteractionTime.setOnClickListener(this);


        // In history mode the report is read-only: no save button, and no adding contacts.
        if (isHistory) {
            btn_visit_update_save.setVisibility(View.GONE);
            tvAddContact.setEnabled(false);
        }

        if(isPrevVisit){
            btn_visit_update_save.setVisibility(View.GONE);
        }

        // Each report section is shown only when its setting equals 1. When setting is null, the
        // layout's own visibility is left as it is.
        if (setting != null) {
            if (setting.getRequiInteractionTypeInVisitReport() == 1) {
                llInteractionType.setVisibility(View.VISIBLE);
                txtInteractionType.setVisibility(View.VISIBLE);
            } else {
                llInteractionType.setVisibility(View.GONE);
                txtInteractionType.setVisibility(View.GONE);
            }

            if (setting.getRequiInteractionDateTimeInVisitReport() == 1) {
                llInteractionDateHeading.setVisibility(View.VISIBLE);
                llInteractionDate.setVisibility(View.VISIBLE);
            } else {
                llInteractionDateHeading.setVisibility(View.GONE);
                llInteractionDate.setVisibility(View.GONE);
            }

            if (setting.getRequiContactPersonInVisitReport() == 1) {
                llContact.setVisibility(View.VISIBLE);
            } else {
                llContact.setVisibility(View.GONE);

            }
        }

        ArrayList<VisitStatusList> visitStatusLists = null;

        // For visit type 1, a copy stored locally takes priority over the list carried by
        // visitData.
        if(visitData!=null) {
            if(visitData.getVisitTypeID()==1) {

                if(db.checkVisitThereFromLocal(visitData.getLocalID())){
                    visitStatusLists = db.getVisitStatus(visitData.getLocalID());
                } else {
                    visitStatusLists = visitData.getVisitStatusList();
                }
            } else {
                visitStatusLists = visitData.getVisitStatusList();
            }
        }


        // The current user's report is edited here; reports of other users get a "Show ... Report" link
        if(visitStatusLists!=null && visitStatusLists.size()>0)
        {
            int firstCreatedBy = visitStatusLists.get(0).getCreatedBy();
            int userID = session.getUserID();
            if(visitStatusLists.size()==1 && firstCreatedBy==userID)
            {
                vsData = visitStatusLists.get(0);
            } else {
                for(int i=0;i<visitStatusLists.size();i++)
                {
                    if(visitStatusLists.get(i).getCreatedBy().intValue()==userID)
                    {
                        vsData = visitStatusLists.get(i);
                    } else {

                        if(txtShowOther1.getVisibility()==View.GONE)
                        {
                            txtShowOther1.setVisibility(View.VISIBLE);
                            txtShowOther1.setText("Show " + db.getUserName(visitStatusLists.get(i).getCreatedBy())+" Report");
                            vsData1 = visitStatusLists.get(i);
                        } else {
                            txtShowOther2.setVisibility(View.VISIBLE);
                            txtShowOther2.setText("Show " + db.getUserName(visitStatusLists.get(i).getCreatedBy())+" Report");
                            vsData2 = visitStatusLists.get(i);
                        }
                    }
                }
            }
        } else {
            vsData = null;
        }


        if (this.vsData != null) {
            // Saving is offered only for a report with a non-zero ID, on a visit whose status is
            // not 2, outside history mode.
            if(this.vsData.getID()==0 || visitData.getVisitStatusID()==2 || isHistory)
            {
                btn_visit_update_save.setVisibility(View.GONE);
            } else {
                btn_visit_update_save.setVisibility(View.VISIBLE);
            }


            // Type 1 visits choose the contact from the spinner, and that happens only when the
            // report has an interaction contact above 0. Type 2 visits use the free-text name
            // saved in the report.
            if(visitData.getVisitTypeID()==1)
            {
                isPlanned = true;
                if(vsData.getInteractionWith()>0) {
                    etContactName.setVisibility(View.GONE);
                    tv_contact_title.setVisibility(View.VISIBLE);
                    tvAddContact.setVisibility(View.VISIBLE);
                    spinContact.setVisibility(View.VISIBLE);
                    viewContact.setVisibility(View.VISIBLE);
                    isEditReportContactAdded = true;
                    contactID = this.vsData.getInteractionWith();
                    getContact();
                }
            } else if(visitData.getVisitTypeID()==2) {
                isPlanned = false;
                etContactName.setVisibility(View.VISIBLE);
                tv_contact_title.setVisibility(View.GONE);
                tvAddContact.setVisibility(View.GONE);
                spinContact.setVisibility(View.GONE);
                viewContact.setVisibility(View.GONE);
                etContactName.setText(""+vsData.getInteractionWithName());
            }



            // Interaction type IDs map as follows: 1 call, 2 meeting, 3 email, 4 message. Any
            // other value leaves the interaction type unset.
            if (this.vsData.getInteractionTypeID() == 1)
                interactionCall();
            else if (this.vsData.getInteractionTypeID() == 2)
                interactionMeeting();
            else if (this.vsData.getInteractionTypeID() == 3)
                interactionEmail();
            else if (this.vsData.getInteractionTypeID() == 4)
                interactionMessage();

            // An empty interaction time keeps the default of the current time.
            if(vsData.getInteractionTime().length()>0){
                actionDate = UIUtils.parseLocalDate(
                        UIUtils.utcToLocalTime(this.vsData.getInteractionTime()));
                eTxtInteractionDate.setText(UIUtils.getFormattedDateFromUTC
                        (vsData.getInteractionTime(), getActivity().getApplicationContext()));
                eTxtInteractionTime.setText(UIUtils.getFormattedTimeFromUTC
                        (vsData.getInteractionTime(), getActivity().getApplicationContext()));
            }

            // Check the outcomes saved in the report and list them, comma separated
            if(voList!=null && voList.size()>0)
            {
                String outcome = "";
                // Each known outcome is checked against the report's five outcome slots. The
                // else-if chain adds an outcome at most once, even when it matches more than one
                // slot.
                for(int i=0;i<voList.size();i++)
                {
                    int v1 = voList.get(i).getVisitOutcomeIndexID();
                    int v2 = vsData.getVisitOutcomeID();
                    int v3 = vsData.getVisitOutcome2ID();
                    int v4 = vsData.getVisitOutcome3ID();
                    int v5 = vsData.getVisitOutcome4ID();
                    int v6 = vsData.getVisitOutcome5ID();

                    if(v1==v2){
                        voList.get(i).setChecked(true);
                        selectedVOList.add(voList.get(i));
                        outcome += voList.get(i).getVisitOutcomeValue()+", ";
                    } else if(v1==v3){
                        voList.get(i).setChecked(true);
                        selectedVOList.add(voList.get(i));
                        outcome += voList.get(i).getVisitOutcomeValue()+", ";
                    } else if(v1==v4){
                        voList.get(i).setChecked(true);
                        selectedVOList.add(voList.get(i));
                        outcome += voList.get(i).getVisitOutcomeValue()+", ";
                    } else if(v1==v5){
                        voList.get(i).setChecked(true);
                        selectedVOList.add(voList.get(i));
                        outcome += voList.get(i).getVisitOutcomeValue()+", ";
                    } else if(v1==v6){
                        voList.get(i).setChecked(true);
                        selectedVOList.add(voList.get(i));
                        outcome += voList.get(i).getVisitOutcomeValue()+", ";
                    }
                }

                // This removes the trailing ", " from the joined text, so "A, B, " becomes "A, B".
                // When nothing matched, the outcome text is left untouched.
                if(outcome!=null && outcome.length()>2 ) {
                    outcome = outcome.substring(0, outcome.length()-2);
                    txtSpinOutcome.setText(outcome);
                }
            }


            // An order value of 0 or less keeps the field at its layout default.
            if (this.vsData.getOrderValue() > 0) {
                etOrderValue.setText(this.vsData.getOrderValue() + "");
                etOrderValue.setVisibility(View.VISIBLE);
            }

            if (this.vsData.getExpectedDate().length() > 0) {

                // The expected date has 10:00 AM appended before parsing, the same time used for
                // the default date above.
                orderExpDate = UIUtils.parseLocalDate(
                        UIUtils.utcToLocalTime(this.vsData.getExpectedDate()+" 10:00 AM"));
                eTxtOrderExpDate.setText(UIUtils.getFormattedDateFromUTC
                        (vsData.getExpectedDate(), getActivity().getApplicationContext()));
                rlOrderExpectedDate.setVisibility(View.VISIBLE);
            }

            // A next action ID above 0 turns the switch on. IDs 1 to 4 map to call, meeting, email
            // and message, in the same way as interaction types.
            if (this.vsData.getNextActionID() > 0) {
                tBtnAction.setChecked(true);
                llNextAction.setVisibility(View.VISIBLE);

                if (this.vsData.getNextActionID() == 1)
                    nextActionCall();
                else if (this.vsData.getNextActionID() == 2)
                    nextActionMeeting();
                else if (this.vsData.getNextActionID() == 3)
                    nextActionEmail();
                else if (this.vsData.getNextActionID() == 4)
                    nextActionMessage();

                // The saved next action time replaces the default of tomorrow at 10:00 AM only
                // when it is not empty.
                if (this.vsData.getNextActionTime().length() > 0) {
                     actionDate = UIUtils.parseLocalDate(
                            UIUtils.utcToLocalTime(this.vsData.getNextActionTime()));
                     eTxtActionDate.setText(UIUtils.getFormattedDateFromUTC
                             (vsData.getNextActionTime(), getActivity().getApplicationContext()));
                     eTxtActionTime.setText(UIUtils.getFormattedTimeFromUTC
                             (vsData.getNextActionTime(), getActivity().getApplicationContext()));
                }
            }

            if (this.vsData.getConclusion() != null && this.vsData.getConclusion().length() > 0) {
                etDescription.setText(this.vsData.getConclusion() + "");
            }
        } else if(visitData!=null){

            // With no saved report, type 1 visits load contacts for the spinner. Every other type
            // pre-fills the contact name from the customer's first and last name, trimmed so that
            // a missing part leaves no stray space.
            if (visitData.getVisitTypeID() == 1) {
                isPlanned = true;
                etContactName.setVisibility(View.GONE);
                tv_contact_title.setVisibility(View.VISIBLE);
                tvAddContact.setVisibility(View.VISIBLE);
                spinContact.setVisibility(View.VISIBLE);
                viewContact.setVisibility(View.VISIBLE);
                getContact();
            } else {
                isPlanned = false;
                etContactName.setVisibility(View.VISIBLE);
                tv_contact_title.setVisibility(View.GONE);
                tvAddContact.setVisibility(View.GONE);
                spinContact.setVisibility(View.GONE);
                viewContact.setVisibility(View.GONE);
                String name = visitData.getTempCustomerObj().getContactFirstName() + " " + visitData.getTempCustomerObj().getContactLastName();
                etContactName.setText(name.trim());
            }
        }
    }

}
