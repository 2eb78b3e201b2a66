package bigbang.mobapp.supersales.fragments;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import bigbang.mobapp.supersales.AddContactActivity;
import bigbang.mobapp.supersales.AddCustomerProfileActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.VisitThreadActivity;
import bigbang.mobapp.supersales.adapter.HintAdapter;
import bigbang.mobapp.supersales.adapter.VisitOutcomeSelectionAdapter;
import bigbang.mobapp.supersales.camera.CustomCameraActivity;
import bigbang.mobapp.supersales.camera2.CameraActivity;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.AdvanceSetting;
import bigbang.mobapp.supersales.results.CheckInData;
import bigbang.mobapp.supersales.results.CustomerVendorsContacts;
import bigbang.mobapp.supersales.results.EventReminder;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.TempCustomerDIO;
import bigbang.mobapp.supersales.results.UploadPictureResult;
import bigbang.mobapp.supersales.results.VisitCloseOTPResult;
import bigbang.mobapp.supersales.results.VisitData;
import bigbang.mobapp.supersales.results.VisitOutcomeData;
import bigbang.mobapp.supersales.results.VisitStatusData;
import bigbang.mobapp.supersales.results.VisitStatusList;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommonsLongTask;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.AlarmReceiver;
import bigbang.mobapp.supersales.utils.LocationService;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import com.google.gson.Gson;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.mime.TypedFile;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reports the outcome of a planned visit: picks the contact met, dates and times, visit outcomes
 * and an optional next action.
 *
 * Screen logic for closing a visit. It decides whether the user may check out, based on today's
 * check-in records and the distance from the visit location.
 *
 * Handles the visit-status decision flow: it reads the close-visit setting, shows
 * confirmation dialogs, checks the user's check-in/check-out state and location,
 * and then updates the visit accordingly.
 */
public class VisitStatusFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.imgViewDisable)
    ImageView imgViewDisable;
    /**
     * Panel with the next-action icons, date and time. The switch listener and the restoring of a
     * saved next action make it visible, and the form reset in setVisitData hides it again.
     */
    @BindView(R.id.ll_next_action)
    LinearLayout llNextAction;
    /**
     * Its trimmed text is sent as Conclusion. A saved report's conclusion refills it, and the form
     * reset empties it.
     */
    @BindView(R.id.etxt_visit_update_description)
    EditText etDescription;
    /**
     * When checked, updateVisitStatus sends NextActionID and a next-action time, setValidation
     * requires the next-action date and time, and a follow-up visit may be created after a
     * successful save. When unchecked, none of the next-action fields are sent.
     */
    @BindView(R.id.tbtn_visit_action)
    Switch tBtnAction;
    /**
     * Read-only text in dd-MM-yyyy form (init sets its input type to none). Only
     * nextActionDatePickerDialog changes it, and it is joined with the time field before
     * conversion to UTC.
     */
    @BindView(R.id.etxt_next_action_date)
    EditText eTxtActionDate;
    /**
     * Holds the next-action time as h:mm AM/PM text, written by actionTimePickerListener or set to
     * the default 10:00 AM.
     */
    @BindView(R.id.etxt_next_action_time)
    EditText eTxtActionTime;
    /**
     * Tapping this button, not the date field, opens orderDatePickerDialog. setOrderExpectedDate
     * registers the click.
     */
    @BindView(R.id.imgbtn_order_date)
    ImageButton imgOrderDate;
    /**
     * The four LUS icons (call, message, email, meeting) show the interaction type. Each
     * interaction method gives exactly one of them its highlighted drawable and the other three
     * the plain one.
     */
    @BindView(R.id.iv_call_lus)
    ImageView ivCallLUS;
    @BindView(R.id.iv_message_lus)
    ImageView ivMessageLUS;
    @BindView(R.id.iv_email_lus)
    ImageView ivEmailLUS;
    @BindView(R.id.iv_meeting_lus)
    ImageView ivMeetingLUS;
    /**
     * The four icons without LUS show the next-action type. The nextAction methods switch them in
     * the same one-of-four way.
     */
    @BindView(R.id.iv_call)
    ImageView ivCall;
    @BindView(R.id.iv_message)
    ImageView ivMessage;
    @BindView(R.id.iv_email)
    ImageView ivEmail;
    @BindView(R.id.iv_meeting)
    ImageView ivMeeting;
    /**
     * Shown together with llInteractionType, and only when the advance setting asks for the
     * interaction type in visit reports.
     */
    @BindView(R.id.txtInteractionType)
    CustomTextView txtInteractionType;
    @BindView(R.id.etxt_visit_update_date)
    EditText eTxtInteractionDate;
    @BindView(R.id.etxt_visit_update_time)
    EditText eTxtInteractionTime;
    /**
     * Tapping it opens the outcome dialog. Its text is the comma-joined list of chosen outcomes,
     * and visitStatusCode quotes that text in its confirmation messages.
     */
    @BindView(R.id.txtSpinOutcome)
    CustomTextView txtSpinOutcome;
    /**
     * Visible while an outcome named Customer Placed Order is chosen, or when init restores a
     * saved report with a positive order value. updateVisitStatus sends OrderValue only while this
     * field is visible.
     */
    @BindView(R.id.et_order_value)
    EditText etOrderValue;
    /**
     * Order expected date in dd-MM-yyyy form. It is sent with a fixed 10:00 AM time, and only
     * while rlOrderExpectedDate is visible.
     */
    @BindView(R.id.etxt_order_exp_date)
    EditText eTxtOrderExpDate;
    @BindView(R.id.txt_add_picture)
    CustomTextView txt_add_picture;
    @BindView(R.id.txt_add_contact)
    CustomTextView tvAddContact;
    @BindView(R.id.etxt_contact)
    EditText etContactName;
    /**
     * Contact spinner for planned visits. getContact appends a prompt entry at the end of the
     * list, and selecting the position equal to the adapter count shows that prompt.
     */
    @BindView(R.id.spin_interacted_contact)
    Spinner spinContact;
    @BindView(R.id.tv_contact_title)
    CustomTextView tv_contact_title;
    /**
     * During a save its click listener is removed, so repeated taps do nothing. The timer puts the
     * listener back two seconds later, and visitStatusCode puts it back at once when no location
     * can be had.
     */
    @BindView(R.id.btn_visit_update_save)
    Button btn_visit_update_save;
    /**
     * Contact row, shown only when the advance setting asks for a contact person.
     */
    @BindView(R.id.llContact)
    LinearLayout llContact;
    @BindView(R.id.llInteractionDateHeading)
    LinearLayout llInteractionDateHeading;
    @BindView(R.id.llInteractionDate)
    LinearLayout llInteractionDate;
    @BindView(R.id.llInteractionType)
    LinearLayout llInteractionType;
    /**
     * This row's visibility decides two things: whether setValidation checks the expected date,
     * and whether the request carries ExpectedDate.
     */
    @BindView(R.id.rl_order_expected_date)
    RelativeLayout rlOrderExpectedDate;
    /**
     * Back link shown while another user's report fills the form; showPrevious restores the user's
     * own report.
     */
    @BindView(R.id.txtShowPrevious)
    CustomTextView txtShowPrevious;
    /**
     * Links to other users' reports, each labelled with the author's name from the local database.
     * The first other report goes to link 1 and any later ones to link 2.
     */
    @BindView(R.id.txtShowOther1)
    CustomTextView txtShowOther1;
    @BindView(R.id.txtShowOther2)
    CustomTextView txtShowOther2;
    /**
     * Divider shown and hidden together with the contact spinner.
     */
    @BindView(R.id.viewContact)
    View viewContact;
    /**
     * Dialog ID handled by onCreateDialog. Any value distinct from INTERACTION_TIME_DIALOG_ID
     * works, because the two IDs are only compared with each other there.
     */
    static final int ACTION_TIME_DIALOG_ID = 990;
    /**
     * Serves as both the startActivityForResult request code for the camera and the permission
     * request code, so onActivityResult and onRequestPermissionsResult both test this one value.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    /**
     * The only media type for which getOutputMediaFile returns a file.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    /**
     * Public static, so the flag outlives this instance and other classes can set it. onResume and
     * getContact read it, and getContact clears it after selecting the contact in contactID.
     */
    public static Boolean isContactAdded = false;
    /**
     * The location where captureImage asks the camera to store the picture. onActivityResult
     * uploads that path, and onSaveInstanceState writes the URI to the state bundle.
     */
    private Uri fileUri;
    /**
     * Pattern dd-MM-yyyy in Locale.US. init creates it before any date picker is built, because
     * every picker callback formats with it.
     */
    private SimpleDateFormat dateFormatter;
    /**
     * Pattern hh:mm a in Locale.US, used for the default interaction time. Locale.US keeps the
     * AM/PM marker in the same English form as the text the time listeners write.
     */
    private SimpleDateFormat timeFormatter;
    private LocationService locationService;
    /**
     * Copied from the session before location checks and uploads. doOfflineCheckOut reads these
     * fields rather than the session, so it sees whatever an earlier step copied in, or 0.0 if no
     * step did.
     */
    private double latitude;
    private double longitude;
    private DatePickerDialog nextActionDatePickerDialog;
    /**
     * Schedules the task that re-attaches the save button's listener 2000 ms after a save starts.
     */
    Timer timer = new Timer();
    /**
     * OTP returned by the server in showDialogForVisitCloseOTP and compared with the user's entry
     * in showOTPDialog. A resend replaces it.
     */
    String otp = "";
    /**
     * Seeds the next-action date picker and the next-action time dialog. It is set from the
     * default text, from a saved interaction time, or from a saved next-action time, and Joda
     * months run 1 to 12, so the pickers receive the month minus one.
     */
    private DateTime actionDate;
    /**
     * Seeds the order expected date picker. It is built from the date text plus a fixed 10:00 AM.
     */
    private DateTime orderExpDate;
    /**
     * Only its hour and minute of day are read, in init and in the form reset.
     */
    private DateTime interactionTime;
    /**
     * Seed and result of the next-action time dialog. After a pick it holds the 12-hour value
     * shown in the text, not the 24-hour one.
     */
    private int hour;
    private int minute;
    public static Integer custID = 0;
    /**
     * Filled in onCreateView from a string resource. doOfflineCheckOut shows it when
     * isAllowCheckOut refuses a check-out.
     */
    private static String CHECKOUT_VALIDATION_MESSAGE = "";
    /**
     * Interaction type sent as InteractionTypeID. The interaction methods set 1 for call, 2 for
     * meeting, 3 for email and 4 for message, and the value stays 2 until one of them runs.
     */
    private int interactionID = 2;
    /**
     * Next-action type, using the same 1 to 4 codes. It is sent as NextActionID and passed on to
     * an unplanned follow-up visit.
     */
    private int nextActionID = 2;
    private boolean isContSelected = false;
    /**
     * While true, the date picker and setValidation turn down next-action dates and times that
     * UIUtils.compareDate or compareDateTime reject. The branches that accept any date apply only
     * when it is false.
     */
    private boolean isNew = true;
    private DatePickerDialog interactionDatePickerDialog;
    private DatePickerDialog orderDatePickerDialog;
    /**
     * The report currently in the form. When its ID is positive, updateVisitStatus sends that ID
     * with UpdatedBy.
     */
    private VisitStatusList vsData;
    /**
     * Set when a saved report names a contact, so that getContact selects that contact instead of
     * the visit's default one.
     */
    private boolean isEditReportContactAdded = false;
    /**
     * Created in getContact. Its count is the position of the prompt entry.
     */
    private HintAdapter contactAdapter;
    /**
     * Chosen outcomes, in voList order. That order decides which outcome goes into VisitOutcomeID
     * through VisitOutcome5ID, and setValidation allows one to five of them.
     */
    ArrayList<VisitOutcomeData> selectedVOList = new ArrayList<>();
    /**
     * All outcomes for the visit's customer, loaded from the local database. Their checked flags
     * are the selection that the outcome dialog edits and that the close-visit and OTP rules read.
     */
    ArrayList<VisitOutcomeData> voList = new ArrayList<>();
    /**
     * Public static contact ID, sent as InteractionWith for planned visits. It is set from the
     * spinner, from a saved report, or after a contact is added.
     */
    public static Integer contactID = 0;
    private ArrayList<CustomerVendorsContacts> contactList;
    /**
     * Read from the arguments and passed back as the ID extra whenever VisitThreadActivity is
     * reopened.
     */
    int visitID = 0;
    boolean isHistory = false;
    /**
     * Which other-report link is open: 1 or 2, or 0 while the user's own report is shown.
     */
    int count = 0;
    /**
     * finishProcess reopens VisitThreadActivity only when this is 0. The isPrevVisit constructor
     * leaves it at 0.
     */
    int from = 0;
    boolean isPrevVisit = false;
    /**
     * True for visit type 1. It selects the check-in/check-out dialogs and the OTP gate on save.
     */
    private boolean isPlanned;
    /**
     * Reports by other users behind the two show links; vsDataPrev below holds the report set
     * aside while one of them is shown.
     */
    private VisitStatusList vsData1;
    private VisitStatusList vsData2;
    private VisitStatusList vsDataPrev;
    static final int INTERACTION_TIME_DIALOG_ID = 999;
    /**
     * Seed of the interaction time dialog. init stores the 24-hour clock values, and the listener
     * later stores the 12-hour value it displays.
     */
    private int hourOfInteraction;
    private int minuteOfInteraction;
    /**
     * UTC next-action time taken from the form. It becomes the follow-up visit's NextActionTime
     * and is checked by date after a successful save.
     */
    String strNextActionTime = "";
    /**
     * The visit being reported on. Nearly every method dereferences it, so the screen needs it in
     * the arguments.
     */
    private PlannedVisitData visitData;

    // Shows the picked next action time in 12-hour format
    private TimePickerDialog.OnTimeSetListener actionTimePickerListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
            // Converts the 24-hour pick to 12-hour text: hour 0 becomes 12 AM, hour 12 stays 12
            // PM, and hours 13 to 23 lose 12 and get PM. For example, 15 and 5 give hour 3 and
            // minutes "05", so the field reads 3:05 PM. actionDate is not changed here.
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
            String minutes = minute < 10 ? "0" + minute : String.valueOf(minute);
            String time = hour + ":" + minutes + " " + timeSet;
            eTxtActionTime.setText(time);
        }
    };

    // Shows the picked interaction time in 12-hour format
    private TimePickerDialog.OnTimeSetListener interactionTimePickerListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
            // Same conversion as the next-action listener, applied to the interaction time; 0 and
            // 30 give 12:30 AM. updateVisitStatus later joins this text with the date field and
            // passes both through UIUtils.localToUTC.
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

    /**
     * Used when the framework recreates the fragment. In that case the fields come only from the
     * arguments read in onCreateView.
     */
    public VisitStatusFragment() {
    }

    /**
     * These fields are also put into the arguments, which the framework keeps when it recreates
     * the fragment through the no-argument constructor. init() reads visitData and isHistory when
     * the view is built, so onCreateView reads them back before it.
     */
    public VisitStatusFragment(int visitID, PlannedVisitData visitData, boolean isHistory, int from) {
        this.visitID = visitID;
        this.visitData = visitData;
        this.isHistory = isHistory;
        this.from = from;
        // Must follow the assignments, because it copies these fields into the bundle.
        keepInArguments();
        Log.e("visitID", "" + visitID);
    }

    /**
     * Variant for a previous visit. isPrevVisit hides the save button in init, and from keeps its
     * default of 0.
     */
    public VisitStatusFragment(int visitID, PlannedVisitData visitData, boolean isHistory, boolean isPrevVisit) {
        this.visitID = visitID;
        this.visitData = visitData;
        this.isHistory = isHistory;
        this.isPrevVisit = isPrevVisit;
        keepInArguments();
        Log.e("visitID", "" + visitID);
    }

    /** Puts the fields that onCreateView reads back into the arguments, which the framework keeps. */
    private void keepInArguments() {
        Bundle bundle = new Bundle();
        bundle.putInt("ID", visitID);
        // visitData travels as a Serializable and is cast back to PlannedVisitData in
        // onCreateView.
        bundle.putSerializable("visit_detail", visitData);
        bundle.putBoolean("History", isHistory);
        bundle.putInt("from", from);
        bundle.putBoolean("isPrevVisit", isPrevVisit);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Restores the fields before init runs. init dereferences visitData at once to read the
        // customer ID, so a recreated fragment needs these values first.
        if (getArguments() != null) {
            visitID = getArguments().getInt("ID");
            visitData = (PlannedVisitData) getArguments().getSerializable("visit_detail");
            isHistory = getArguments().getBoolean("History");
            from = getArguments().getInt("from");
            isPrevVisit = getArguments().getBoolean("isPrevVisit");
        }
        View rootView = inflater.inflate(R.layout.activity_visit_status, container, false);
        // Binding must come before init and before the listeners below, because all of them use
        // the bound views.
        ButterKnife.bind(this, rootView);
        hideKeyboard();
        init();
        // Read here while the fragment is attached. doOfflineCheckOut may show the message later,
        // from inside a dialog or network callback.
        CHECKOUT_VALIDATION_MESSAGE = getActivity().getString(R.string.you_are_already_checkedin_other_visit);
        spinContact.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                // Skips the prompt entry, which getContact places at position getCount(). When the
                // prompt is selected, contactID keeps its last real value.
                if (pos != contactAdapter.getCount()) {
                    isContSelected = true;
                    contactID = ((CustomerVendorsContacts) spinContact.getSelectedItem()).getID();
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Only toggles the panel. Whether a next action is sent is decided later from isChecked.
        tBtnAction.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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


    /**
     * Sets every field to a default and hides the rows the advance settings turn off. It then
     * picks the stored report that belongs to the user and overwrites the defaults from that
     * report; with no such report, it sets up the contact field for the visit type.
     */
    private void init() {
        btn_visit_update_save.setOnClickListener(this);
        txt_add_picture.setText(Html.fromHtml("<b><u>" + getResources().getString(R.string.add_picture) + "</u></b>"));
        // Outcomes are loaded first, because matching a saved report's outcome IDs further down
        // needs this list.
        voList = db.getVisitOutcomes(visitData.getCustomerID());
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        timeFormatter = new SimpleDateFormat("hh:mm a", Locale.US);
        // Input type none keeps the soft keyboard away. These fields change only through the
        // pickers and dialogs.
        eTxtOrderExpDate.setInputType(InputType.TYPE_NULL);
        eTxtOrderExpDate.requestFocus();
        eTxtActionDate.setInputType(InputType.TYPE_NULL);
        eTxtActionDate.requestFocus();
        eTxtActionTime.setInputType(InputType.TYPE_NULL);
        eTxtActionTime.requestFocus();
        Calendar calendar = Calendar.getInstance();
        // The default next action is one day ahead at 10:00 AM.
        calendar.add(Calendar.DAY_OF_MONTH,1);
        String selDobStr = dateFormatter.format(calendar.getTime());
        eTxtActionDate.setText(selDobStr);
        eTxtActionTime.setText("10:00 AM");
        Calendar expCal = Calendar.getInstance();
        // The default order expected date is seven days ahead.
        expCal.add(Calendar.DATE, 7);
        String selDobStrExpCal = dateFormatter.format(expCal.getTime());
        eTxtOrderExpDate.setText(selDobStrExpCal);
        // Parsed from the text just written, so that setNextActionDate and setOrderExpectedDate,
        // called next, can seed their pickers. Both methods dereference these values when the
        // fields have text.
        actionDate = UIUtils.parseLocalDate(eTxtActionDate.getText().toString() + " " + eTxtActionTime.getText().toString());
        orderExpDate = UIUtils.parseLocalDate(eTxtOrderExpDate.getText().toString() + " " + "10:00 AM");
        setNextActionDate();
        setOrderExpectedDate();
        eTxtActionTime.setOnClickListener(this);
        // Current time; its 24-hour hour and minute seed the interaction time dialog.
        interactionTime = new DateTime();
        hourOfInteraction = interactionTime.getHourOfDay();
        minuteOfInteraction = interactionTime.getMinuteOfHour();
        Calendar c = Calendar.getInstance();
        selDobStr = dateFormatter.format(c.getTime());
        // The interaction date and time default to the current moment.
        String timeStr = timeFormatter.format(c.getTime());
        eTxtInteractionDate.setInputType(InputType.TYPE_NULL);
        eTxtInteractionDate.requestFocus();
        eTxtInteractionDate.setText(selDobStr);
        setInteractionDate();
        eTxtInteractionTime.setInputType(InputType.TYPE_NULL);
        eTxtInteractionTime.requestFocus();
        eTxtInteractionTime.setText(timeStr);

        eTxtInteractionTime.setOnClickListener(this);


        // History mode is read-only: the save button is hidden and adding contacts is disabled.
        if (isHistory) {
            btn_visit_update_save.setVisibility(View.GONE);
            tvAddContact.setEnabled(false);
        }

        // A previous visit also hides save, although the report check further down can set the
        // button's visibility again.
        if(isPrevVisit){
            btn_visit_update_save.setVisibility(View.GONE);
        }

        // setting comes from the base class. Each row shows only when its flag equals 1, and with
        // no settings the visibility from the layout stays.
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

        // Chooses the source of stored reports. Planned visits read the local database when it
        // holds the visit under its local ID, and otherwise the list carried in visitData; every
        // other visit type uses visitData's list.
        ArrayList<VisitStatusList> visitStatusLists = null;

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
            // A single report by the user is used directly. Otherwise the loop places the user's
            // report in vsData and spreads the others over the two links. For example, reports by
            // the user, user B and user C give vsData, then vsData1 for B and vsData2 for C. A
            // single report by another user goes to link 1 and leaves vsData null, so the form
            // keeps its defaults.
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

                        // The first other report takes link 1. Any further ones all take link 2,
                        // so with three or more other reports the last one ends up behind that
                        // link.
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
            // No stored reports: the form keeps the defaults set above.
            vsData = null;
        }


        if (this.vsData != null) {
            // Save is hidden when the report has no server ID, when the visit's status ID is 2, or
            // in history mode; in every other case it is shown.
            if(this.vsData.getID()==0 || visitData.getVisitStatusID()==2 || isHistory)
            {
                btn_visit_update_save.setVisibility(View.GONE);
            } else {
                btn_visit_update_save.setVisibility(View.VISIBLE);
            }


            // Planned visits show the contact spinner only when the report names a contact.
            // contactID is set before getContact, so that contact gets selected.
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
                // Unplanned visits use a free-text contact name taken from the report.
                isPlanned = false;
                etContactName.setVisibility(View.VISIBLE);
                tv_contact_title.setVisibility(View.GONE);
                tvAddContact.setVisibility(View.GONE);
                spinContact.setVisibility(View.GONE);
                viewContact.setVisibility(View.GONE);
                etContactName.setText(""+vsData.getInteractionWithName());
            }



            // Restores the interaction icons from the saved type. A type outside 1 to 4 leaves
            // interactionID at its default of 2.
            if (this.vsData.getInteractionTypeID() == 1)
                interactionCall();
            else if (this.vsData.getInteractionTypeID() == 2)
                interactionMeeting();
            else if (this.vsData.getInteractionTypeID() == 3)
                interactionEmail();
            else if (this.vsData.getInteractionTypeID() == 4)
                interactionMessage();

            // Converts the stored UTC interaction time for display. actionDate is also set from
            // it, so the next-action picker opens on this date unless a saved next-action time
            // further down replaces it.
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
                for(int i=0;i<voList.size();i++)
                {
                    // Matches each outcome against the report's five outcome slots. For example,
                    // slots 7, 3, 0, 0, 0 and outcomes with index IDs 3, 5 and 7 check outcomes 3
                    // and 7, and the text lists them in voList order, so outcome 3's value comes
                    // first.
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

                // Drops the trailing comma and space: "A, B, " becomes "A, B". With no match, the
                // prompt text from the layout stays.
                if(outcome!=null && outcome.length()>2 ) {
                    outcome = outcome.substring(0, outcome.length()-2);
                    txtSpinOutcome.setText(outcome);
                }
            }


            // The order value is shown only for a positive saved value, and doing so makes
            // updateVisitStatus send it again.
            if (this.vsData.getOrderValue() > 0) {
                etOrderValue.setText(this.vsData.getOrderValue() + "");
                etOrderValue.setVisibility(View.VISIBLE);
            }

            // The stored date gets the same fixed 10:00 AM that updateVisitStatus appends before
            // sending, so the conversion back uses the time of day the save used.
            if (this.vsData.getExpectedDate().length() > 0) {

                orderExpDate = UIUtils.parseLocalDate(
                        UIUtils.utcToLocalTime(this.vsData.getExpectedDate()+" 10:00 AM"));
                eTxtOrderExpDate.setText(UIUtils.getFormattedDateFromUTC
                        (vsData.getExpectedDate(), getActivity().getApplicationContext()));
                // Showing the row also switches on the expected-date check in setValidation.
                rlOrderExpectedDate.setVisibility(View.VISIBLE);
            }

            // A saved next action turns the switch on and restores its type, date and time.
            // actionDate is overwritten here, so the pickers open on the saved next action.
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

                if (this.vsData.getNextActionTime().length() > 0) {
                     actionDate = UIUtils.parseLocalDate(
                            UIUtils.utcToLocalTime(this.vsData.getNextActionTime()));
                     eTxtActionDate.setText(UIUtils.getFormattedDateFromUTC
                             (vsData.getNextActionTime(), getActivity().getApplicationContext()));
                     eTxtActionTime.setText(UIUtils.getFormattedTimeFromUTC
                             (vsData.getNextActionTime(), getActivity().getApplicationContext()));
                }
            }

            // The conclusion is copied only when it is non-empty; otherwise the description stays
            // blank.
            if (this.vsData.getConclusion() != null && this.vsData.getConclusion().length() > 0) {
                etDescription.setText(this.vsData.getConclusion() + "");
            }
        } else if(visitData!=null){

            // No report of the user's own. Planned visits load the customer's contacts and select
            // the visit's contact. Unplanned visits show the temporary customer's contact name,
            // trimmed so that an empty last name leaves no trailing space.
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

        /**
         * Shows link 1's report. The form is refilled first; then the user's report is set aside
         * in vsDataPrev and vsData points at the shown one. updateVisitStatus reads vsData, so a
         * save made while this view is open sends the shown report's ID.
         */
        @OnClick(R.id.txtShowOther1)
        public void showOther1() {
            setVisitData(vsData1);
            txtShowOther1.setVisibility(View.GONE);
            txtShowPrevious.setVisibility(View.VISIBLE);
            vsDataPrev = vsData;
            vsData = vsData1;
            count = 1;
        }

        /**
         * Same as showOther1, for link 2. count 2 tells showPrevious which link to show again.
         */
        @OnClick(R.id.txtShowOther2)
        public void showOther2() {
            setVisitData(vsData2);
            txtShowOther2.setVisibility(View.GONE);
            txtShowPrevious.setVisibility(View.VISIBLE);
            vsDataPrev = vsData;
            vsData = vsData2;
            count = 2;
        }

        /**
         * Refills the form from the report that was set aside and puts it back in vsData. It then
         * shows again the link that was opened and resets count to 0.
         */
        @OnClick(R.id.txtShowPrevious)
        public void showPrevious() {

            setVisitData(vsDataPrev);

            txtShowPrevious.setVisibility(View.GONE);
            vsData = vsDataPrev;
            if (count == 1)
                txtShowOther1.setVisibility(View.VISIBLE);
            else if (count == 2)
                txtShowOther2.setVisibility(View.VISIBLE);

            count = 0;

        }

        /**
         * Refills the form from a report with a positive ID, in the same way init does. For null
         * or an unsaved report it resets every field to init's defaults instead.
         */
        private void setVisitData(VisitStatusList vsData) {
            if (vsData != null && vsData.getID() > 0) {
                if (visitData.getVisitTypeID() == 1) {
                    isPlanned = true;
                    if (vsData.getInteractionWith() > 0) {
                        etContactName.setVisibility(View.GONE);
                        tv_contact_title.setVisibility(View.VISIBLE);
                        tvAddContact.setVisibility(View.VISIBLE);
                        spinContact.setVisibility(View.VISIBLE);
                        viewContact.setVisibility(View.VISIBLE);
                        isEditReportContactAdded = true;
                        // contactID is set before getContact, so the selection loop there picks
                        // this report's contact.
                        contactID = vsData.getInteractionWith();
                        getContact();
                    }
                } else if (visitData.getVisitTypeID() == 2) {
                    isPlanned = false;
                    etContactName.setVisibility(View.VISIBLE);
                    tv_contact_title.setVisibility(View.GONE);
                    tvAddContact.setVisibility(View.GONE);
                    spinContact.setVisibility(View.GONE);
                    viewContact.setVisibility(View.GONE);
                    etContactName.setText("" + vsData.getInteractionWithName());

                }

                // Restores the interaction icons. An unknown type leaves the icons and
                // interactionID as they were.
                if (vsData.getInteractionTypeID() == 1) {
                    interactionCall();
                } else if (vsData.getInteractionTypeID() == 2) {
                    interactionMeeting();
                } else if (vsData.getInteractionTypeID() == 3) {
                    interactionEmail();
                } else if (vsData.getInteractionTypeID() == 4) {
                    interactionMessage();
                }
                // As in init, actionDate follows the interaction time here and may be replaced by
                // the next-action time below.
                if (vsData.getInteractionTime().length() > 0) {
                    actionDate = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(vsData.getInteractionTime()));
                    eTxtInteractionDate.setText(UIUtils.getFormattedDateFromUTC(vsData.getInteractionTime(),
                            getActivity().getApplicationContext()));
                    eTxtInteractionTime.setText(UIUtils.getFormattedTimeFromUTC(vsData.getInteractionTime(),
                            getActivity().getApplicationContext()));
                }

                // Matches outcome IDs against the five slots, as init does, and builds the
                // comma-joined outcome text.
                if (voList != null && voList.size() > 0) {
                    String selectionValue = "";
                    for (int index = 0; index < voList.size(); index++) {

                        int voByIndex = voList.get(index).getVisitOutcomeIndexID();
                        int indexOne = vsData.getVisitOutcomeID();
                        int indexTwo = vsData.getVisitOutcome2ID();
                        int indexThree = vsData.getVisitOutcome3ID();
                        int indexFour = vsData.getVisitOutcome4ID();
                        int indexFive = vsData.getVisitOutcome5ID();

                        if (voByIndex == indexOne) {
                            voList.get(index).setChecked(true);
                            selectedVOList.add(voList.get(index));
                            selectionValue = selectionValue
                                    + voList.get(index).getVisitOutcomeValue()
                                    + ", ";
                        } else if (voByIndex == indexTwo) {
                            voList.get(index).setChecked(true);
                            selectedVOList.add(voList.get(index));
                            selectionValue = selectionValue
                                    + voList.get(index).getVisitOutcomeValue()
                                    + ", ";
                        } else if (voByIndex == indexThree) {
                            voList.get(index).setChecked(true);
                            selectedVOList.add(voList.get(index));
                            selectionValue = selectionValue
                                    + voList.get(index).getVisitOutcomeValue()
                                    + ", ";
                        } else if (voByIndex == indexFour) {
                            voList.get(index).setChecked(true);
                            selectedVOList.add(voList.get(index));
                            selectionValue = selectionValue
                                    + voList.get(index).getVisitOutcomeValue()
                                    + ", ";
                        } else if (voByIndex == indexFive) {
                            voList.get(index).setChecked(true);
                            selectedVOList.add(voList.get(index));
                            selectionValue = selectionValue
                                    + voList.get(index).getVisitOutcomeValue()
                                    + ", ";
                        }

                    }
                    if (selectionValue != null && selectionValue.length() > 2) {
                        selectionValue = selectionValue.substring(0, selectionValue.length() - 2);
                        txtSpinOutcome.setText(selectionValue);
                    }
                }

                // Unlike init, these steps fill in the order value and the expected date but do
                // not change the visibility of their rows.
                if (vsData.getOrderValue() > 0) {
                    etOrderValue.setText(vsData.getOrderValue() + "");
                }
                if (vsData.getExpectedDate().length() > 0) {
                    orderExpDate = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(vsData.getExpectedDate() + " 10:00 AM"));
                    eTxtOrderExpDate.setText(UIUtils.
                            getFormattedDateFromUTC(vsData.getExpectedDate(),
                                    getActivity().getApplicationContext()));
                }

                // A saved next action turns the switch on, restores its icon, and moves actionDate
                // to that time.
                if (vsData.getNextActionID() > 0) {
                    tBtnAction.setChecked(true);
                    llNextAction.setVisibility(View.VISIBLE);
                    if (vsData.getNextActionID() == 1) {
                        nextActionCall();
                    } else if (vsData.getNextActionID() == 2) {
                        nextActionMeeting();
                    } else if (vsData.getNextActionID() == 3) {
                        nextActionEmail();
                    } else if (vsData.getNextActionID() == 4) {
                        nextActionMessage();
                    }
                    if (vsData.getNextActionTime().length() > 0) {
                        actionDate = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(vsData.getNextActionTime()));
                        eTxtActionDate.setText(UIUtils.getFormattedDateFromUTC(vsData.getNextActionTime(),
                                getActivity().getApplicationContext()));
                        eTxtActionTime.setText(UIUtils.getFormattedTimeFromUTC(vsData.getNextActionTime(),
                                getActivity().getApplicationContext()));
                    }
                }
                if (vsData.getConclusion() != null && vsData.getConclusion().length() > 0) {
                    etDescription.setText("" + vsData.getConclusion());
                }

            } else {

                // Reset path: next action one day ahead at 10:00 AM and order date seven days
                // ahead, the same defaults init uses.
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DAY_OF_MONTH, 1);
                String dateTime = dateFormatter.format(cal.getTime());
                eTxtActionDate.setText(dateTime);
                eTxtActionTime.setText("10:00 AM");

                Calendar calOrderDate = Calendar.getInstance();
                calOrderDate.add(Calendar.DAY_OF_MONTH, 7);
                String orderDate = dateFormatter.format(calOrderDate.getTime());
                eTxtOrderExpDate.setText(orderDate);

                // Parsed again so that the rebuilt pickers open on the new defaults.
                actionDate = UIUtils.parseLocalDate(eTxtActionDate.getText().toString() + " " + eTxtActionTime.getText().toString());
                orderExpDate = UIUtils.parseLocalDate(eTxtOrderExpDate.getText().toString() + " " + "10:00 AM");

                setNextActionDate();
                setOrderExpectedDate();

                eTxtActionTime.setOnClickListener(this);

                // The interaction dialog seed is reset to the current hour and minute.
                interactionTime = new DateTime();

                hourOfInteraction = interactionTime.getHourOfDay();
                minuteOfInteraction = interactionTime.getMinuteOfHour();

                Calendar c = Calendar.getInstance();
                String interactionDateTime = dateFormatter.format(c
                        .getTime());
                String interactionTimeTime = timeFormatter.format(c
                        .getTime());
                eTxtInteractionDate.setText(interactionDateTime);
                setInteractionDate();
                eTxtInteractionTime.setText(interactionTimeTime);
                eTxtInteractionTime.setOnClickListener(this);
                // Moves the spinner to the prompt entry when contacts are loaded.
                if (spinContact != null && spinContact.getCount() > 0)
                    if (contactAdapter != null && contactAdapter.getCount() > 0) {
                        spinContact.setSelection(contactAdapter.getCount());
                    }
                // Meeting becomes the default type for both the interaction and the next action,
                // matching the initial value 2 of interactionID and nextActionID.
                interactionMeeting();
                nextActionMeeting();
                llNextAction.setVisibility(View.GONE);
                tBtnAction.setChecked(false);
                etDescription.setText("");
                etOrderValue.setText("");
                txtSpinOutcome.setText(getContext().getResources().getString(R.string.select_visit_outcome));
                // A fresh list plus cleared flags: the outcome dialog opens with nothing checked,
                // and validation requires a new choice.
                selectedVOList = new ArrayList<>();
                if (voList != null && voList.size() > 0) {
                    for (int index = 0; index < voList.size(); index++) {
                        voList.get(index).setChecked(false);
                    }
                }
            }
        }

        /**
         * A customer ID of 0 blocks adding a contact, and the toast asks for the customer to be
         * synced first. Otherwise AddContactActivity opens for the customer with className
         * UpdateVisit, and onResume reloads the contacts when isContactAdded is set.
         */
        @OnClick(R.id.txt_add_contact)
        public void addContact() {
            if (visitData.getCustomerID() == 0) {
                toast("First sync customer after that you can add contact");
            } else {
                Intent intent = new Intent(getActivity(), AddContactActivity.class);
                intent.putExtra("CustomerID", visitData.getCustomerID());
                intent.putExtra("className", "UpdateVisit");
                getActivity().startActivity(intent);
            }
        }

        /**
         * Marks the interaction as a call (1) and highlights only the call icon. init and
         * setVisitData also call it to restore a saved type.
         */
        @OnClick(2131297277)
        public void interactionCall() {
            interactionID = 1;
            ivCallLUS.setImageResource(R.drawable.ic_call_one);
            ivMeetingLUS.setImageResource(R.drawable.ic_meeting_un);
            ivEmailLUS.setImageResource(R.drawable.ic_email_un);
            ivMessageLUS.setImageResource(R.drawable.ic_message_un);
        }

        /**
         * Marks the interaction as a meeting (2). The form reset uses this as its default.
         */
        @OnClick(2131297292)
        public void interactionMeeting() {
            interactionID = 2;
            ivCallLUS.setImageResource(R.drawable.ic_call_un);
            ivMeetingLUS.setImageResource(R.drawable.ic_meeting_one);
            ivEmailLUS.setImageResource(R.drawable.ic_email_un);
            ivMessageLUS.setImageResource(R.drawable.ic_message_un);
        }

        /**
         * Marks the interaction as email (3) and highlights only the email icon.
         */
        @OnClick(2131297283)
        public void interactionEmail() {
            interactionID = 3;
            ivCallLUS.setImageResource(R.drawable.ic_call_un);
            ivMeetingLUS.setImageResource(R.drawable.ic_meeting_un);
            ivEmailLUS.setImageResource(R.drawable.ic_email_one);
            ivMessageLUS.setImageResource(R.drawable.ic_message_un);
        }

        /**
         * Marks the interaction as a message (4) and highlights only the message icon.
         */
        @OnClick(2131297294)
        public void interactionMessage() {
            interactionID = 4;
            ivCallLUS.setImageResource(R.drawable.ic_call_un);
            ivMeetingLUS.setImageResource(R.drawable.ic_meeting_un);
            ivEmailLUS.setImageResource(R.drawable.ic_email_un);
            ivMessageLUS.setImageResource(R.drawable.ic_message_one);
        }

        /**
         * The next action becomes a call (1). Only the next-action icons change; the interaction
         * icons stay as they are.
         */
        @OnClick(2131297276)
        public void nextActionCall() {
            nextActionID = 1;
            ivCall.setImageResource(R.drawable.ic_call_one);
            ivMeeting.setImageResource(R.drawable.ic_meeting_un);
            ivEmail.setImageResource(R.drawable.ic_email_un);
            ivMessage.setImageResource(R.drawable.ic_message_un);
        }

        /**
         * The next action becomes a meeting (2), the default value and the one the form reset
         * restores.
         */
        @OnClick(2131297291)
        public void nextActionMeeting() {
            nextActionID = 2;
            ivCall.setImageResource(R.drawable.ic_call_un);
            ivMeeting.setImageResource(R.drawable.ic_meeting_one);
            ivEmail.setImageResource(R.drawable.ic_email_un);
            ivMessage.setImageResource(R.drawable.ic_message_un);
        }

        /**
         * The next action becomes email (3).
         */
        @OnClick(2131297282)
        public void nextActionEmail() {
            nextActionID = 3;
            ivCall.setImageResource(R.drawable.ic_call_un);
            ivMeeting.setImageResource(R.drawable.ic_meeting_un);
            ivEmail.setImageResource(R.drawable.ic_email_one);
            ivMessage.setImageResource(R.drawable.ic_message_un);
        }

        /**
         * The next action becomes a message (4).
         */
        @OnClick(2131297293)
        public void nextActionMessage() {
            nextActionID = 4;
            ivCall.setImageResource(R.drawable.ic_call_un);
            ivMeeting.setImageResource(R.drawable.ic_meeting_un);
            ivEmail.setImageResource(R.drawable.ic_email_un);
            ivMessage.setImageResource(R.drawable.ic_message_one);
        }

        /**
         * Routes clicks by comparing the view with each bound field. The date picker dialogs
         * already exist at this point, because the method that registers each field's click also
         * builds its dialog.
         */
        @Override
        public void onClick(View view) {


            if (view == eTxtInteractionDate) {
                interactionDatePickerDialog.show();
            }

            // onCreateDialog builds a new time dialog on every tap, seeded from the stored hour
            // and minute.
            if (view == eTxtInteractionTime) {
                onCreateDialog(INTERACTION_TIME_DIALOG_ID).show();
            }


            if (view == eTxtActionDate) {
                nextActionDatePickerDialog.show();
            }

            if (view == eTxtActionTime) {
                onCreateDialog(ACTION_TIME_DIALOG_ID).show();
            }

            if (view == imgOrderDate) {
                orderDatePickerDialog.show();
            }

            // Save path: validate first, then detach the listener so that repeated taps are
            // ignored while the dialogs and requests run.
            if (view == btn_visit_update_save) {

                if (setValidation()) {
                    // disable the save button briefly to avoid double submits
                    btn_visit_update_save.setOnClickListener(null);
                    // call api for save current data of visit Report
                    if (isPlanned && session.getAdvanceSettings() != null) {
                        // An OTP is asked for only when the visit is planned, the OTP setting is
                        // 1, and at least one checked outcome is flagged to close by OTP. A
                        // matching OTP in showOTPDialog then calls visitStatusCode; in every other
                        // case visitStatusCode runs directly.
                        int visitCloseOtpRequireOrNot = session.getAdvanceSettings().getVisitCloseOtpRequireOrNot();
                        if (visitCloseOtpRequireOrNot == 1) {
                            boolean isProceed = true;
                            if (voList != null && voList.size() > 0) {
                                for (int index = 0; index < voList.size(); index++) {
                                    if (voList.get(index).isChecked() && voList.get(index).getVisitOutcomeCloseByOtp() == 1) {
                                        showDialogForVisitCloseOTP();
                                        isProceed = false;
                                        break;
                                    }
                                }
                            }
                            if (isProceed) {
                                visitStatusCode();
                            }
                        } else {
                            visitStatusCode();
                        }
                    } else {
                        visitStatusCode();
                    }
                    // Puts the listener back after 2000 ms, whichever path was taken, the OTP path
                    // included.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            btn_visit_update_save.setOnClickListener(VisitStatusFragment.this);
                        }
                    }, 2000);
                }
            }

        }

        /**
         * Registers the date field's click and builds its picker, seeded with today. Any picked
         * date is accepted and written as dd-MM-yyyy.
         */
        private void setInteractionDate() {

            eTxtInteractionDate.setOnClickListener(this);
            Calendar newCalendar = Calendar.getInstance();
            interactionDatePickerDialog = new DatePickerDialog(getActivity(),
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear,
                                              int dayOfMonth) {

                            Calendar newDate = Calendar.getInstance();
                            // DatePickerDialog months are 0-based, as Calendar expects, so they
                            // pass straight through.
                            newDate.set(year, monthOfYear, dayOfMonth);
                            eTxtInteractionDate.setText(dateFormatter.format(newDate.getTime()));

                        }

                    }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH),
                    newCalendar.get(Calendar.DAY_OF_MONTH));


        }

        /**
         * Builds the next-action date picker. With text in the field it opens on actionDate; Joda
         * months run 1 to 12, so month 3 becomes picker month 2. With an empty field it opens on
         * today.
         */
        private void setNextActionDate() {

            eTxtActionDate.setOnClickListener(this);
            Calendar newCalendar = Calendar.getInstance();
            if (eTxtActionDate.getText().toString().length() > 0) {
                nextActionDatePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int yyyy, int monthOfYear,
                                                  int dayOfMonth) {
                                Calendar newDate = Calendar.getInstance();
                                newDate.set(yyyy, monthOfYear, dayOfMonth);
                                Log.i("NextAction", "inside" + actionDate.toString());
                                // A picked date is kept when UIUtils.compareDate accepts it or
                                // when isNew is false. Otherwise the field keeps its value and a
                                // toast asks for a valid date.
                                if (UIUtils.compareDate(dateFormatter.format(newDate.getTime()).trim())) {
                                    eTxtActionDate.setText(dateFormatter.format(newDate.getTime()));
                                } else if (!isNew) {
                                    eTxtActionDate.setText(dateFormatter.format(newDate.getTime()));
                                } else {
                                    toast(getString(R.string.enter_valid_next_action_date));
                                }
                            }
                        }, actionDate.getYear(), actionDate.getMonthOfYear() - 1, actionDate.getDayOfMonth()
                );


            } else {

                // The fallback picker opens on today and applies the same acceptance rule.
                nextActionDatePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int yyyy, int monthOfYear,
                                                  int dayOfMonth) {
                                Calendar newDate = Calendar.getInstance();
                                newDate.set(yyyy, monthOfYear, dayOfMonth);
                                if (UIUtils.compareDate(dateFormatter.format(newDate.getTime()).trim())) {
                                    eTxtActionDate.setText(dateFormatter.format(newDate.getTime()));
                                } else if (!isNew) {
                                    eTxtActionDate.setText(dateFormatter.format(newDate.getTime()));
                                } else {
                                    toast(getString(R.string.enter_valid_next_action_date));
                                }
                            }

                        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH),
                        newCalendar.get(Calendar.DAY_OF_MONTH));

            }

        }

        /**
         * Builds a fresh TimePickerDialog for the given ID; the false argument asks for 12-hour
         * display. IDs other than the two constants return null, and onClick passes only those
         * two.
         */
        protected Dialog onCreateDialog(int id) {

            switch (id) {
                case ACTION_TIME_DIALOG_ID:
                    // With text already in the field, hour and minute are reloaded from actionDate
                    // before the dialog is built.
                    if (eTxtActionTime.getText().toString().length() > 0) {
                        hour = actionDate.getHourOfDay();
                        minute = actionDate.getMinuteOfHour();
                    }
                    return new TimePickerDialog(getActivity(),
                            actionTimePickerListener, hour, minute, false);
                case INTERACTION_TIME_DIALOG_ID:
                    return new TimePickerDialog(getActivity(),
                            interactionTimePickerListener, hourOfInteraction, minuteOfInteraction, false);

            }
            return null;
        }

    /**
     * Loads the customer's contacts and appends a prompt entry at the end. It then picks a
     * selection: a saved report's contact, else a just-added contact, else the visit's own
     * contact. Any exception is logged, and the spinner keeps whatever state it had reached.
     */
    public void getContact() {
        contactList = db.getCustContacts(visitData.getCustomerID());
        try {
            if (contactList != null && contactList.size() > 0) {

                // The prompt is added last, and HintAdapter receives the whole list. Selecting
                // position getCount() shows the prompt, as the spinner listener in onCreateView
                // expects.
                CustomerVendorsContacts contactObj = new CustomerVendorsContacts();
                contactObj.setFirstName(getResources().getString(R.string.contact_prompt));
                contactObj.setLastName("");
                contactList.add(contactObj);
                contactAdapter = new HintAdapter<>(getActivity(), contactList,
                        R.layout.custom_dropdown_text);
                contactAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinContact.setAdapter(contactAdapter);
                spinContact.setSelection(contactAdapter.getCount());

                if (isEditReportContactAdded) {
                    if (visitData.getVisitTypeID() == 1) {
                        // Selects by ID. If several entries share the ID, the last one wins; with
                        // no match the prompt stays selected.
                        for (int k = 0; k < contactList.size(); k++) {
                            if (contactID.intValue() == contactList.get(k).getID().intValue()) {
                                Log.i("Contact", "name" + contactID + " ==> " + k);
                                spinContact.setSelection(k);
                            }
                        }
                    } else if (visitData.getVisitTypeID() == 2) {
                        String contactNmae = visitData.getTempCustomerObj().getContactFirstName()
                                + " " + visitData.getTempCustomerObj().getContactLastName();
                        etContactName.setText(contactNmae.trim());
                    }
                } else {
                    // A contact was added in AddContactActivity. The flag is cleared before
                    // selecting, so the next onResume does not reload the contacts again.
                    if (isContactAdded) {
                        isContactAdded = false;

                        for (int k = 0; k < contactList.size(); k++) {
                            if (contactID.intValue() == contactList.get(k).getID().intValue()) {
                                spinContact.setSelection(k);
                            }
                        }
                    } else {
                        if (contactList != null && contactList.size() > 0) {
                            for (int k = 0; k < contactList.size(); k++) {
                                // Default selection is the visit's own contact. getContactID() is
                                // unboxed, so a null ID would throw and end in the catch below.
                                if (visitData.getContactID().intValue() == contactList.get(k).getID().intValue()) {
                                    Log.i("Contact", "name" + visitData.getContactID() + " ==> " + k);
                                    spinContact.setSelection(k);
                                }
                            }
                        }
                    }
                }
            } else {
                // No contacts found: the list holds only the prompt, and contactID is reset to 0
                // so that no earlier ID is sent as InteractionWith.
                contactList = new ArrayList<>();
                CustomerVendorsContacts contactObj = new CustomerVendorsContacts();
                contactObj.setFirstName(getResources().getString(R.string.contact_prompt));
                contactObj.setLastName("");
                contactList.add(contactObj);
                contactAdapter = new HintAdapter<>(getActivity(), contactList,
                        R.layout.custom_dropdown_text);
                contactAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinContact.setAdapter(contactAdapter);
                spinContact.setSelection(contactAdapter.getCount());
                Log.d("VisitStatusActivity", "Contact not found" + contactList.toString());
                contactID = 0;
            }
        } catch (Exception e) {
            Log.e("VisitStatusActivity", "exp==" + e);
        }
    }

    // ============== validation ==============
    private boolean setValidation() {
        if (eTxtInteractionDate.getText().toString().trim().length() == 0) {
            eTxtInteractionDate.setError(getString(R.string.plz_set_interaction_date));
            return false;
        } else if (eTxtInteractionTime.getText().toString().trim().length() == 0) {
            eTxtInteractionTime.setError(getString(R.string.plz_set_interaction_time));
            return false;
        } else if (selectedVOList == null) {
            toast(getString(R.string.select_visit_outcome));
            return false;
        } else if (selectedVOList != null && selectedVOList.size() == 0) {
            toast(getString(R.string.select_visit_outcome));
            return false;
        } else if (selectedVOList != null && selectedVOList.size() > 5) {
            // selectedVOList can hold more than five entries after the outcome dialog, which
            // returns early in that case without trimming the list; this check blocks the save.
            toast("You can't select more than 5 visit outcome");
            return false;
        } else {
            if (rlOrderExpectedDate.getVisibility() == View.VISIBLE) {
                if (!UIUtils.compareDate(eTxtOrderExpDate.getText().toString().trim())) {
                    toast(getString(R.string.you_cant_enter_past_date));
                    return false;
                }
            }
            if (tBtnAction.isChecked()) {
                if (eTxtActionDate.getText().toString().trim().length() == 0) {
                    eTxtActionDate.setError(getString(R.string.enter_next_action_date));
                    return false;
                } else if (eTxtActionTime.getText().toString().trim().length() == 0) {
                    eTxtActionTime.setError(getString(R.string.enter_next_action_time));
                    return false;
                } else if (!UIUtils.compareDate(eTxtActionDate.getText().toString().trim()) && isNew) {
                    toast(getString(R.string.enter_valid_next_action_date));
                    return false;
                } else if (!UIUtils.compareDateTime(eTxtActionDate.getText().toString().trim() + " " + eTxtActionTime.getText().toString().trim()) && isNew) {
                    toast(getString(R.string.enter_valid_next_action_time));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Builds the report JSON from the form, then sends it or queues it. isForcecheckout adds
     * VisitForceCheckOut, affects CloseVisitFlag under settings 2 and 5, and on the local path
     * triggers doOfflineCheckOut. isCloseVisitflag decides whether finishProcess reopens the visit
     * thread and, on the local path, whether the local visit is closed.
     */
    public void updateVisitStatus(boolean isForcecheckout, boolean isCloseVisitflag) {
        try {
            showProgressbar(getString(R.string.update_visit_report));
            if (visitData != null)
                UIUtils.appendLogCsv("Visit Status Activity", "updateVisitStatus",
                        "Visit Data ID:" + visitData.getID() + "   Loacal Id : " + visitData.getLocalID() + " isForcecheckout " + isForcecheckout + " isCloseVisitflag " + isCloseVisitflag
                        , UIUtils.getCurrentTime(), getActivity().getApplicationContext());

            final JSONObject jsonParameters = new JSONObject();
            jsonParameters.put("VisitID", visitData.getID());
            jsonParameters.put("VisitTypeID", visitData.getVisitTypeID());
            jsonParameters.put("InteractionTypeID", interactionID);
            // The date and time text (dd-MM-yyyy plus h:mm AM/PM) are joined and converted to UTC
            // by UIUtils.localToUTC.
            jsonParameters.put("InteractionTime", UIUtils.localToUTC(eTxtInteractionDate.getText().toString().trim() + " " + eTxtInteractionTime.getText().toString().trim()));

            // Planned visits send the contact ID and unplanned ones the typed name; any other
            // visit type sends neither.
            if (visitData.getVisitTypeID () == 1)
                jsonParameters.put("InteractionWith", contactID);
            else if (visitData.getVisitTypeID () == 2)
                jsonParameters.put("InteractionWithName", etContactName.getText().toString().trim());

            if (tBtnAction.isChecked()) {

                jsonParameters.put("NextActionID", nextActionID);
                if (eTxtActionDate.getText().toString().trim().length() > 0 && eTxtActionTime.getText().toString().trim().length() > 0) {
                    // With NextActionNewVisitCreation set to 1, this report's NextActionTime is
                    // the moment of saving, while strNextActionTime below still receives the
                    // chosen time for the follow-up visit created after success.
                    if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getNextActionNewVisitCreation() == 1) {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy",Locale.US);
                        SimpleDateFormat hourFormat = new SimpleDateFormat("hh:mm a",Locale.US);
                        java.util.Calendar calendar = java.util.Calendar.getInstance();
                        jsonParameters.put("NextActionTime", UIUtils.localToUTC(dateFormat.format(calendar.getTime()) + " " + hourFormat.format(calendar.getTime())));
                    } else {
                        jsonParameters.put("NextActionTime", UIUtils.localToUTC(eTxtActionDate.getText().toString().trim() + " " + eTxtActionTime.getText().toString().trim()));
                        strNextActionTime = UIUtils.localToUTC(eTxtActionDate.getText().toString().trim() + " " + eTxtActionTime.getText().toString().trim());
                    }

                    // Set after both branches, so whenever both fields have text it holds the
                    // chosen next-action time in UTC.
                    strNextActionTime = UIUtils.localToUTC(eTxtActionDate.getText().toString().trim() + " " + eTxtActionTime.getText().toString().trim());
                }
            }

            // CreatedBy is the session user on every save, including edits.
            jsonParameters.put("CreatedBy", session.getUserID());
            jsonParameters.put("Conclusion", etDescription.getText().toString().trim());

            // Outcomes map by list position. For example, three chosen outcomes fill
            // VisitOutcomeID, VisitOutcome2ID and VisitOutcome3ID and leave the other two keys
            // out. setValidation stops more than five before a save begins.
            if (selectedVOList != null && selectedVOList.size() > 0) {
                if (selectedVOList.size() == 1) {
                    jsonParameters.put("VisitOutcomeID", selectedVOList.get(0).getVisitOutcomeIndexID());
                } else if (selectedVOList.size() == 2) {
                    jsonParameters.put("VisitOutcomeID", selectedVOList.get(0).getVisitOutcomeIndexID());
                    jsonParameters.put("VisitOutcome2ID", selectedVOList.get(1).getVisitOutcomeIndexID());
                } else if (selectedVOList.size() == 3) {
                    jsonParameters.put("VisitOutcomeID", selectedVOList.get(0).getVisitOutcomeIndexID());
                    jsonParameters.put("VisitOutcome2ID", selectedVOList.get(1).getVisitOutcomeIndexID());
                    jsonParameters.put("VisitOutcome3ID", selectedVOList.get(2).getVisitOutcomeIndexID());
                } else if (selectedVOList.size() == 4) {
                    jsonParameters.put("VisitOutcomeID", selectedVOList.get(0).getVisitOutcomeIndexID());
                    jsonParameters.put("VisitOutcome2ID", selectedVOList.get(1).getVisitOutcomeIndexID());
                    jsonParameters.put("VisitOutcome3ID", selectedVOList.get(2).getVisitOutcomeIndexID());
                    jsonParameters.put("VisitOutcome4ID", selectedVOList.get(3).getVisitOutcomeIndexID());
                } else if (selectedVOList.size() == 5) {
                    jsonParameters.put("VisitOutcomeID", selectedVOList.get(0).getVisitOutcomeIndexID());
                    jsonParameters.put("VisitOutcome2ID", selectedVOList.get(1).getVisitOutcomeIndexID());
                    jsonParameters.put("VisitOutcome3ID", selectedVOList.get(2).getVisitOutcomeIndexID());
                    jsonParameters.put("VisitOutcome4ID", selectedVOList.get(3).getVisitOutcomeIndexID());
                    jsonParameters.put("VisitOutcome5ID", selectedVOList.get(4).getVisitOutcomeIndexID());
                }
            }

            // The expected date is sent only while its row is visible, with a fixed 10:00 AM added
            // before the UTC conversion.
            if (rlOrderExpectedDate.getVisibility() == View.VISIBLE) {
                jsonParameters.put("ExpectedDate", UIUtils.localToUTC(eTxtOrderExpDate.getText().toString() + " " + "10:00 AM"));
            }

            if (etOrderValue.getVisibility() == View.VISIBLE) {
                // Empty text, "0." and ".0" become the number 0.0; any other text is sent as a
                // string, for example "250.5".
                if (etOrderValue.getText().toString().trim().equalsIgnoreCase("")
                        || etOrderValue.getText().toString().trim().equalsIgnoreCase("0.")
                        || etOrderValue.getText().toString().trim().equalsIgnoreCase(".0"))
                    jsonParameters.put("OrderValue", 0d);
                else
                    jsonParameters.put("OrderValue", etOrderValue.getText().toString().trim());
            }

            if (isForcecheckout) {
                jsonParameters.put("VisitForceCheckOut", 1);
            }

            // CloseVisitFlag by setting. Settings 1 and 3 send 1. Setting 2 sends 0 for a forced
            // check-out and 1 otherwise. Setting 4 sends 0 when a checked outcome has VisitClose
            // 1, and 1 otherwise. Setting 5 sends 0 only when such an outcome is checked and the
            // check-out is forced; for example, a VisitClose outcome without a forced check-out
            // gives 1. With no settings, or with another value, the key is left out.
            if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getCloseVisitUpon() == 1) {
                jsonParameters.put("CloseVisitFlag", 1);
            } else if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getCloseVisitUpon() == 2) {
                if (isForcecheckout) {
                    jsonParameters.put("CloseVisitFlag", 0);
                } else
                    jsonParameters.put("CloseVisitFlag", 1);
            } else if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getCloseVisitUpon() == 3) {
                jsonParameters.put("CloseVisitFlag", 1);
            } else if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getCloseVisitUpon() == 4) {
                boolean isCloseVisitFlag = false;
                if (voList != null && voList.size() > 0) {
                    for (int i = 0; i < voList.size(); i++) {
                        if (voList.get(i).isChecked() && voList.get(i).getVisitClose() == 1) {
                            jsonParameters.put("CloseVisitFlag", 0);
                            isCloseVisitFlag = true;
                            break;
                        }
                    }
                }

                if (!isCloseVisitFlag) {
                    jsonParameters.put("CloseVisitFlag", 1);
                }
            } else if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getCloseVisitUpon() == 5) {
                boolean isCloseVisitFlag = false;
                if (voList != null && voList.size() > 0) {
                    for (int i = 0; i < voList.size(); i++) {
                        if (voList.get(i).isChecked() && voList.get(i).getVisitClose() == 1 && isForcecheckout) {
                            jsonParameters.put("CloseVisitFlag", 0);
                            isCloseVisitFlag = true;
                            break;
                        }
                    }
                }

                if (!isCloseVisitFlag) {
                    jsonParameters.put("CloseVisitFlag", 1);
                }
            }

            // ID and UpdatedBy are sent only when vsData holds a saved report, so a first report
            // goes without them.
            if (vsData != null && vsData.getID() > 0) {
                jsonParameters.put("ID", vsData.getID());
                jsonParameters.put("UpdatedBy", session.getUserID());
            }


            Log.d("JSON Object", "" + jsonParameters);

            // Offline or visit not yet synced: store locally and queue the request for later upload
            if (!cd.isConnectingToInternet() || visitData.getSeriesPostfix() == 0) {
                // This local path also runs online when the visit is unsynced, that is, when its
                // SeriesPostfix is 0. The request is wrapped under updateVisitStatusJson for the
                // queue.
                JSONObject jsonobject = new JSONObject();
                try {
                    jsonobject.put("updateVisitStatusJson",jsonParameters.toString());
                    Gson gson = new Gson();
                    // Gson maps the request keys onto VisitStatusList, so the local row mirrors
                    // what will be sent; LocalVisitID ties the row to the visit's local record.
                    VisitStatusList visitStatusList = gson.fromJson(jsonParameters.toString(),VisitStatusList.class);
                    visitStatusList.setLocalVisitID(visitData.getLocalID());
                    int visitUpdateId = db.insertVisitUpdate(visitStatusList);
                    UIUtils.appendLogCsv("Visit Status Activity", "updateVisitStatus",
                            "before DB insert parameter " + jsonParameters.toString(), UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                    // The queue entry is keyed PVS plus the new row ID and holds the wrapped JSON
                    // for a later POST, together with the visit's local ID.
                    db.insertInMasterForTimeout ("",jsonobject.toString(),"PVS" + visitUpdateId,"POST",124,visitUpdateId, visitData.getLocalID(), "VISIT_STATUS");
                    toast(getString(R.string.visit_status_has_been_updated));
                    // With no next action and no close flag, db.updateVisitStatusClose is called
                    // for the visit's local ID.
                    if (!tBtnAction.isChecked() && !isCloseVisitflag) {
                        db.updateVisitStatusClose(visitData.getLocalID());
                    }
                    // A forced check-out is written to the local check-in record by
                    // doOfflineCheckOut.
                    if (isForcecheckout) {
                        doOfflineCheckOut();
                    }
                    // Unlike finishProcess, this path reopens VisitThreadActivity whatever from
                    // and isCloseVisitflag hold.
                    dismiss();
                    getActivity().finish();
                    Intent i = new Intent(getActivity(), VisitThreadActivity.class);
                    i.putExtra("Edit", "yes");
                    i.putExtra("History", false);
                    i.putExtra("visit_detail", visitData);
                    i.putExtra("ID", visitID);
                    getActivity().startActivity(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                UIUtils.appendLogCsv("Visit Status Activity", "updateVisitStatus",
                        "JSON parameter " + jsonParameters.toString(), UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                // Online path: the JSON is sent as a string together with the user ID and token.
                Call<VisitStatusData> call = RetrofitClient.getSalesPro(getActivity().getApplicationContext()).updateVisitStatus(jsonParameters.toString(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<VisitStatusData>() {
                    @Override
                    public void onResponse(Call<VisitStatusData> call, Response<VisitStatusData> response) {
                        try {
                            // A null body or missing data throws here and lands in the catch,
                            // which queues the request through visitReportFailureEntry in the same
                            // way as the local path.
                            VisitStatusData object = response.body();
                            if (object.getStatus().equalsIgnoreCase("Success")) {
                                // The saved report returned by the server is stored locally under
                                // the visit's local ID.
                                object.getData().setLocalVisitID(visitData.getLocalID());
                                db.insertVisitUpdate(object.getData());
                                toast(object.getMessage());
                                VisitStatusList vsl = object.getData();

                                if (vsl.getNextActionTime() != null && vsl.getNextActionTime().length() > 0) {
                                    setting = session.getAdvanceSettings();
                                    // The first reminder falls at the next-action time minus
                                    // VisitReminderFirst minutes and is set only if that moment is
                                    // not already past. For example, a 10:00 next action with 30
                                    // minutes gives 9:30, and the alarm fires at 9:30:10 because
                                    // 10 seconds are added.
                                    Date vistReminder = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(vsl.getNextActionTime()))
                                            .minusMinutes(setting.getVisitReminderFirst()).toDate();
                                    Date dtInto = new Date();
                                    if (dtInto.before(vistReminder) || dtInto.equals(vistReminder)) {
                                        final EventReminder reminder = new EventReminder();
                                        // Event IDs are PVF plus the server visit ID for the first
                                        // reminder, and PVS for the second.
                                        reminder.setEventID ("PVF" + visitData.getID());

                                        reminder.setEventType("Visit");
                                        // The reminder belongs to the visit's ReAssigned user.
                                        reminder.setUserID(visitData.getReAssigned());
                                        reminder.setEventMsg("Your next action for Customer " + db.getCustomerName(visitData.getCustomerID()) + " for Planned Visit No. " + visitData.getSeriesPrefix() + visitData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(vsl.getNextActionTime(), getActivity().getApplicationContext()));
                                        reminder.setEventDateTime(vistReminder.toString());


                                        Random rn = new Random();
                                        // A random non-negative request code keeps each alarm's
                                        // PendingIntent distinct, so a second alarm does not
                                        // replace the first; the same ID is stored with the
                                        // reminder.
                                        int ID = rn.nextInt(Integer.MAX_VALUE);
                                        reminder.setAlarmID(ID);
                                        db.insertReminder(reminder);

                                        Calendar calendar = Calendar.getInstance();
                                        calendar.setTime(vistReminder);

                                        try {
                                            Intent intent = new Intent(getActivity(), AlarmReceiver.class);
                                            intent.putExtra("Reminder", reminder);
                                            intent.setAction("salespro.reminder");
                                            // Android 12 and later require a mutability flag on
                                            // PendingIntents. With RTC_WAKEUP the alarm fires at
                                            // wall-clock time and wakes the device.
                                            PendingIntent alarmIntent = PendingIntent.getBroadcast(getActivity(), ID, intent, PendingIntent.FLAG_IMMUTABLE);
                                            AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService (Context.ALARM_SERVICE);
                                            alarmManager.set(AlarmManager.RTC_WAKEUP, (calendar.getTimeInMillis () +
                                                    (10 * 1000)), alarmIntent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // A second reminder is added only when VisitReminder equals 2,
                                    // offset by VisitReminderSecond minutes.
                                    if (setting.getVisitReminder() == 2) {
                                        Date vistReminder1 = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(vsl.getNextActionTime()))
                                                .minusMinutes(setting.getVisitReminderSecond()).toDate();
                                        Date dtInto1 = new Date();
                                        if (dtInto1.before(vistReminder1) || dtInto1.equals(vistReminder1)) {
                                            final EventReminder reminder = new EventReminder();
                                            reminder.setEventID ("PVS" + visitData.getID());

                                            reminder.setEventType("Visit");
                                            reminder.setUserID(visitData.getReAssigned());
                                            reminder.setEventMsg("Your next action for Customer " + db.getCustomerName(visitData.getCustomerID()) + " for Planned Visit No. " + visitData.getSeriesPrefix() + visitData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(vsl.getNextActionTime(), getActivity().getApplicationContext()));
                                            reminder.setEventDateTime(vistReminder1.toString());


                                            Random rn = new Random();
                                            int ID = rn.nextInt(Integer.MAX_VALUE);
                                            reminder.setAlarmID(ID);
                                            db.insertReminder(reminder);

                                            Calendar calendar = Calendar.getInstance();
                                            calendar.setTime(vistReminder1);

                                            try {
                                                Intent intent = new Intent(getActivity(), AlarmReceiver.class);
                                                intent.putExtra("Reminder", reminder);
                                                intent.setAction("salespro.reminder");
                                                PendingIntent alarmIntent = PendingIntent.getBroadcast(getActivity(), ID, intent, PendingIntent.FLAG_IMMUTABLE);
                                                AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService (Context.ALARM_SERVICE);
                                                alarmManager.set(AlarmManager.RTC_WAKEUP, (calendar.getTimeInMillis () +
                                                        (10 * 1000)), alarmIntent);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    }
                                }

                                // A follow-up visit is created only when the next action is on,
                                // its time was recorded, UIUtils.compareDate accepts its date, and
                                // NextActionNewVisitCreation is 1; type 1 then creates a planned
                                // visit and type 2 an unplanned one. When one of the checks fails,
                                // finishProcess ends the screen.
                                if (tBtnAction.isChecked()) {
                                    if (strNextActionTime != null && strNextActionTime.length() > 0) {
                                        if (UIUtils.compareDate(UIUtils.getFormattedDateFromUTC(strNextActionTime, getActivity()))) {
                                            if (session.getAdvanceSettings().getNextActionNewVisitCreation() == 1) {
                                                if (visitData.getVisitTypeID() == 1) {
                                                    callAddPlannedVisitAPI(object.getData(), isCloseVisitflag);
                                                } else if (visitData.getVisitTypeID() == 2) {
                                                    callAddUnPlannedVisitAPI(object.getData(), isCloseVisitflag);
                                                }
                                            } else {
                                                finishProcess(isCloseVisitflag);
                                            }
                                        } else {
                                            finishProcess(isCloseVisitflag);
                                        }
                                    } else {
                                        finishProcess(isCloseVisitflag);
                                    }
                                } else {
                                    finishProcess(isCloseVisitflag);
                                }


                            } else if (object.getStatus().equalsIgnoreCase("Error")) {
                                toast(object.getMessage());
                            } else if (object.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                            dismiss();

                        } catch (Exception e) {
                            e.printStackTrace();
                            visitReportFailureEntry(jsonParameters);
                            dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<VisitStatusData> call, Throwable t) {
                        // A failed call is queued locally, as an offline save is, and the visit
                        // thread is reopened.
                        longToast(getString(R.string.connection_timeout));
                        visitReportFailureEntry(jsonParameters);
                        dismiss();
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * Acts only for planned visits. It looks for today's check-in record from the start of the
     * day, measures the distance from that record's point to the current position, and asks
     * whether to check out; the answer sets updateVisitStatus's flags. In the first two branches,
     * coordinates not above zero mean that no dialog appears and nothing is saved.
     */
    public void isCheckedOut() {
        double distance = 0.0;
        if (isPlanned) {
            UIUtils.appendLogCsv("Visit Status Activity", "isCheckedOut()", "Visit Data ID:" + visitData.getID() + " call this method", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
            int rad = session.getRadius();
            String message;
            int visitIDs = visitData.getID();
            final boolean[] isCheckedIn = {false};
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
            String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
            // Start of the day as yyyy/MM/dd 00:00:00, the form the database queries take here and
            // in doOfflineCheckOut.
            String Date = currentDateandTime + " 00:00:00";
            // First branch: a check-in found by isCheckedOUT, or an offline check-out found by
            // isCheckedOUTOffline. When the offline one exists, its record is used.
            if (db.isCheckedOUT(visitData.getLocalID(), Date, session.getUserID()) != null || db.isCheckedOUTOffline(visitIDs, Date, session.getUserID())) {
                boolean isOfflineCheckOut;
                UIUtils.appendLogCsv("Visit Status Activity", "isCheckedOut()", "Visit Data ID:" + visitData.getID() + " db.isCheckedOUT() false", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                isCheckedIn[0] = true;
                latitude = session.getLatitude();
                longitude = session.getLongitude();
                isOfflineCheckOut = db.isCheckedOUTOffline(visitIDs, Date, session.getUserID());
                if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                    CheckInData checkONOffline;
                    if (isOfflineCheckOut) {
                        checkONOffline = db.isCheckedOUTOfflineData(visitData.getLocalID(), Date, session.getUserID());
                    } else {
                        checkONOffline = db.isCheckedOUT(visitData.getLocalID(), Date, session.getUserID());
                    }
                    // The arguments go latitude, latitude, longitude, longitude. The result in km
                    // times 1000 gives meters, which are compared with the session radius; for
                    // example, 0.25 km is 250 m, outside a 200 m radius.
                    distance = CalculationByDistance(checkONOffline.getLattitude(), session.getLatitude() + "", checkONOffline.getLongitude(), session.getLongitude() + "");
                    distance = distance * 1000;
                    if (distance <= rad) {
                        message = getString(R.string.you_have_not_yet_checked_out);
                        isCheckedIn[0] = true;
                    } else {
                        message = getString(R.string.you_are_not_at_visit_location);
                        isCheckedIn[0] = false;
                    }
                    UIUtils.appendLogCsv("Visit Status Activity", "isCheckedOut()", "Visit Data ID:" + visitData.getID() + " db.isCheckedOUT() false " + message, UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                    AlertDialog.Builder alertDialogBuilder = null;
                    alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setTitle(getString(R.string.app_name));
                    alertDialogBuilder.setMessage(message);
                    // The outcome is copied into a final variable so the dialog listeners can read
                    // it.
                    boolean finalIsCheckedIn = isCheckedIn[0];
                    alertDialogBuilder.setPositiveButton(getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    UIUtils.appendLogCsv("Visit Status Activity", "isCheckedOut()", "Visit Data ID:" + visitData.getID() + " db.isCheckedOUT() false  YES ", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                    // Yes within range forces the check-out; Yes out of range
                                    // saves without one. No saves with the close flag and no
                                    // check-out, in both cases.
                                    if (finalIsCheckedIn) {
                                        updateVisitStatus(true, false);
                                    } else {
                                        updateVisitStatus(false, false);
                                    }
                                }
                            });

                    alertDialogBuilder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            UIUtils.appendLogCsv("Visit Status Activity", "isCheckedOut()", "Visit Data ID:" + visitData.getID() + " db.isCheckedOUT() false  NO ", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                            if (finalIsCheckedIn) {
                                updateVisitStatus(false, true);
                            } else {
                                updateVisitStatus(false, true);
                            }
                        }
                    });

                    alertDialogBuilder.create();
                    alertDialogBuilder.show();
                }
            } else {
                UIUtils.appendLogCsv("Visit Status Activity", "isCheckedOut()", "Visit Data ID:" + visitData.getID() + " db.isCheckedOUT() true", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                // Second branch: a check-in made while offline, read from the offline-mode records
                // and handled like the first branch.
                boolean isOfflineCheckIn = db.isCheckedOutOfflineMode(visitIDs, Date, session.getUserID());
                if (isOfflineCheckIn) {
                    UIUtils.appendLogCsv("Visit Status Activity", "isCheckedOut()", "Visit Data ID:" + visitData.getID() + " db.isCheckedOutOfflineMode() true", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                    latitude = session.getLatitude();
                    longitude = session.getLongitude();
                    boolean isOfflineCheckOut = db.isCheckedOUTOffline(visitIDs, Date, session.getUserID());
                    if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                        CheckInData checkONOffline;
                        if (isOfflineCheckOut) {
                            checkONOffline = db.isCheckedOUTOfflineData(visitData.getLocalID(), Date, session.getUserID());
                        } else {
                            checkONOffline = db.isCheckedOutOfflineModeData(visitData.getLocalID(), Date, session.getUserID());
                        }
                        distance = CalculationByDistance(checkONOffline.getLattitude(), session.getLatitude() + "", checkONOffline.getLongitude(), session.getLongitude() + "");
                        distance = distance * 1000;
                        if (distance <= rad) {
                            message = getString(R.string.you_have_not_yet_checked_out);
                            isCheckedIn[0] = true;
                        } else {
                            message = getString(R.string.you_are_not_at_visit_location);
                            isCheckedIn[0] = false;
                        }
                        UIUtils.appendLogCsv("Visit Status Activity", "isCheckedOut()", "Visit Data ID:" + visitData.getID() + " db.isCheckedOutOfflineMode() true" + message, UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                        AlertDialog.Builder alertDialogBuilder = null;
                        alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setTitle(getString(R.string.app_name));
                        alertDialogBuilder.setMessage(message);
                        boolean finalIsCheckedIn1 = isCheckedIn[0];
                        alertDialogBuilder.setPositiveButton(getString(R.string.yes),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        UIUtils.appendLogCsv("Visit Status Activity", "isCheckedOut()", "Visit Data ID:" + visitData.getID() + " db.isCheckedOutOfflineMode() true YES", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                        if (finalIsCheckedIn1) {
                                            updateVisitStatus(true, false);
                                        } else {
                                            updateVisitStatus(false, false);
                                        }
                                    }
                                });

                        alertDialogBuilder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                UIUtils.appendLogCsv("Visit Status Activity", "isCheckedOut()", "Visit Data ID:" + visitData.getID() + " db.isCheckedOutOfflineMode() true NO", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                if (finalIsCheckedIn1) {
                                    updateVisitStatus(false, true);
                                } else {
                                    updateVisitStatus(false, true);
                                }
                            }
                        });

                        alertDialogBuilder.create();
                        alertDialogBuilder.show();
                    }
                } else {
                    // No check-in found today. The question is asked without any distance check;
                    // Yes forces a check-out, and No saves with the close flag.
                    UIUtils.appendLogCsv("Visit Status Activity", "isCheckedOut()", "Visit Data ID:" + visitData.getID() + " db.isCheckedOutOfflineMode() false", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setTitle(getString(R.string.app_name));
                    alertDialogBuilder.setMessage(getString(R.string.you_didnt_select_any_next_action));
                    alertDialogBuilder.setPositiveButton(getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    UIUtils.appendLogCsv("Visit Status Activity", "isCheckedOut()", "Visit Data ID:" + visitData.getID() + " db.isCheckedOutOfflineMode() false with YES", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                    updateVisitStatus(true, false);
                                }
                            });

                    alertDialogBuilder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            UIUtils.appendLogCsv("Visit Status Activity", "isCheckedOut()", "Visit Data ID:" + visitData.getID() + " db.isCheckedOutOfflineMode() false with NO", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                            updateVisitStatus(false, true);
                        }
                    });

                    alertDialogBuilder.create();
                    alertDialogBuilder.show();
                }
            }
        }
    }
    /**
     * Haversine great-circle distance in kilometres on a sphere of radius 6371 km. With a =
     * sin²(dLat/2) + cos lat1·cos lat2·sin²(dLon/2) and c = 2·asin(√a), the result is 6371·c. For
     * example, points 0.001 degrees of latitude apart give c ≈ 1.745e-5, which is about 0.111 km.
     * Double.parseDouble throws NumberFormatException for non-numeric text.
     */
    public double CalculationByDistance(String LatStart, String LatEnd, String LongStart, String LongEnd) {


        double lat1 = Double.parseDouble(LatStart);
        double lat2 = Double.parseDouble(LatEnd);
        double lon1 = Double.parseDouble(LongStart);
        double lon2 = Double.parseDouble(LongEnd);

        int Radius = 6371;// radius of earth in Km
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double c = 2 * Math.asin(Math.sqrt(a));
        double valueResult = Radius * c;
        double km = valueResult / 1;


        // Logging only; the value returned is Radius times c, as computed above.
        Log.i("Radius Value", "" + valueResult + "   KM  " + Integer.valueOf(UIUtils.customDecimalConverter("####", km)).intValue() + " Meter   " + Integer.valueOf(UIUtils.customDecimalConverter("####", valueResult % 1000)).intValue());

        return Radius * c;
    }
    /**
     * Registers the calendar button and builds the order-date picker. It is seeded from
     * orderExpDate (Joda month minus one) when the field has text, and from today otherwise. A
     * pick is kept only if UIUtils.compareDate accepts it, with no isNew exception here.
     */
    private void setOrderExpectedDate() {
        imgOrderDate.setOnClickListener(this);
        Calendar newCalendar = Calendar.getInstance();
        if (eTxtOrderExpDate.getText().toString().length() > 0) {
            orderDatePickerDialog = (new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, monthOfYear, dayOfMonth);
                    String check = dateFormatter.format(newDate.getTime());
                    if (UIUtils.compareDate(check)) {
                        eTxtOrderExpDate.setText(dateFormatter.format(newDate.getTime()));
                    } else
                        Toast.makeText(getActivity(), getString(R.string.enter_valid_date), Toast.LENGTH_SHORT).show();
                }
            }, orderExpDate.getYear(), orderExpDate.getMonthOfYear() - 1, orderExpDate.getDayOfMonth()));

        } else {
            orderDatePickerDialog = (new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, monthOfYear, dayOfMonth);
                    String check = dateFormatter.format(newDate.getTime());
                    if (UIUtils.compareDate(check)) {
                        eTxtOrderExpDate.setText(dateFormatter.format(newDate.getTime()));
                    } else
                        Toast.makeText(getActivity(), getString(R.string.enter_visit_date), Toast.LENGTH_SHORT).show();

                }
            }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar
                    .get(Calendar.DAY_OF_MONTH)));
        }
    }
    /**
     * Queues a report that failed online, as the local path of updateVisitStatus does, then closes
     * the screen and reopens VisitThreadActivity. Unlike that path, it neither closes the local
     * visit nor records a check-out.
     */
    private void visitReportFailureEntry(JSONObject json) {
        JSONObject localJsonObj = new JSONObject();
        try {
            localJsonObj.put("updateVisitStatusJson", json.toString());
            Gson gson = new Gson();
            VisitStatusList visitStatusList = gson.fromJson(json.toString(), VisitStatusList.class);
            visitStatusList.setLocalVisitID(visitData.getLocalID());
            int updateTempCall = db.insertVisitUpdate(visitStatusList);
            db.insertInMasterForTimeout("", localJsonObj.toString(), "PVS" + updateTempCall, "POST", 124, updateTempCall, visitData.getLocalID(), "VISIT_STATUS");
            toast(getString(R.string.visit_status_has_been_updated));
            dismiss();
            getActivity().finish();
            Intent intent = new Intent(getActivity(), VisitThreadActivity.class);
            intent.putExtra("Edit", "yes");
            intent.putExtra("History", false);
            intent.putExtra("visit_detail", visitData);
            intent.putExtra("ID", visitID);
            getActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //offline checkout
    private void doOfflineCheckOut() {
        try {
            final int radius;
            String Date;
            final JSONObject visitCheckOut = new JSONObject();
            visitCheckOut.put("VisitID", visitData.getID());
            visitCheckOut.put("CreatedBy", session.getUserID());
            visitCheckOut.put("CompanyID", session.getCompanyID());
            visitCheckOut.put("Lattitude", session.getLatitude());
            visitCheckOut.put("Longitude", session.getLongitude());
            visitCheckOut.put("CheckInCheckOutStatusID", 0);
            if (isPlanned) {
                radius = session.getRadius();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
                Date = currentDateandTime + " 00:00:00";
                // The exact negation of the first test in isCheckedOut: no check-in through
                // isCheckedOUT and no offline check-out. In this branch only an offline-mode
                // check-in can be checked out.
                if (db.isCheckedOUT(visitData.getLocalID(), Date, session.getUserID()) == null && !db.isCheckedOUTOffline(visitData.getID(), Date, session.getUserID())) {
                    boolean isOfflineCheckOut;
                    boolean isOfflineCheckIn = db.isCheckedOutOfflineMode(visitData.getID(), Date, session.getUserID());
                    if (isOfflineCheckIn) {
                        isOfflineCheckOut = db.isCheckedOUTOffline(visitData.getID(), Date, session.getUserID());
                        if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                            AddressData addressData = db.getAddress(visitData.getAddressMasterID());
                            if (addressData != null) {
                                CheckInData checkONOffline;
                                if (isOfflineCheckOut) {
                                    checkONOffline = db.isCheckedOUTOfflineData(visitData.getLocalID(), Date, session.getUserID());
                                } else {
                                    checkONOffline = db.isCheckedOutOfflineModeData(visitData.getLocalID(), Date, session.getUserID());
                                }
                                if (isAllowCheckOut(checkONOffline.getCheckInTime())) {
                                    // The distance here is measured from the stored visit address,
                                    // not from the check-in point that isCheckedOut uses.
                                    double distance = CalculationByDistance(addressData.getLattitude(), latitude + "", addressData.getLongitude(), longitude + "");
                                    distance = distance * 1000;
                                    if (distance <= radius) {
                                        final JSONObject localJsonObj1 = new JSONObject();
                                        try {
                                            SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                            SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a", Locale.US);
                                            Calendar cal = Calendar.getInstance();
                                            String date1 = sdf1.format(cal.getTime());
                                            String date2 = sdf2.format(cal.getTime());
                                            // VisitDate is the start-of-day string; CheckOutTime
                                            // is the current time converted to UTC.
                                            visitCheckOut.put("VisitDate", Date);
                                            visitCheckOut.put("CheckOutTime", UIUtils.localToUTC(date1 + " " + date2));
                                            visitCheckOut.put("ID", checkONOffline.getID());
                                            localJsonObj1.put("visitCheckOut", visitCheckOut.toString());
                                            Gson gson = new Gson();
                                            // Gson turns the check-out JSON into CheckInData, and
                                            // the record's local IDs are added so that
                                            // updateCheckIN can address that row.
                                            CheckInData checkOut = gson.fromJson(visitCheckOut.toString(), CheckInData.class);
                                            checkOut.setLocalID(checkONOffline.getLocalID());
                                            checkOut.setLocalVisitID(visitData.getLocalID());
                                            db.updateCheckIN(checkOut, 0);
                                            UIUtils.appendLogCsv("Visit Thread", "on CheckOut button", "No Internet: visit Check-OUT has been saved in Offline", UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline", "You are not at customer location, you can't Check-OUT", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                    }
                                } else {
                                    toast(CHECKOUT_VALIDATION_MESSAGE);
                                    dismiss();
                                }
                            }
                        }
                    } else {  //offlineCheckIn = False
                        // No check-in at all today, so nothing is written.
                        toast(getString(R.string.plz_do_checkin_first));
                    }
                } else {
                    // Checked in online, or already checked out offline. The record comes from the
                    // same source as in isCheckedOut's first branch.
                    boolean isOfflineCheckOut = db.isCheckedOUTOffline(visitData.getID(), Date, session.getUserID());
                    if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                        AddressData addressData = db.getAddress(visitData.getAddressMasterID());
                        if (addressData != null) {
                            CheckInData checkONOffline;
                            if (isOfflineCheckOut) {
                                checkONOffline = db.isCheckedOUTOfflineData(visitData.getLocalID(), Date, session.getUserID());
                            } else {
                                checkONOffline = db.isCheckedOUT(visitData.getLocalID(), Date, session.getUserID());
                            }
                            if (isAllowCheckOut(checkONOffline.getCheckInTime())) {
                                double distance = CalculationByDistance(addressData.getLattitude(), latitude + "", addressData.getLongitude(), longitude + "");
                                distance = distance * 1000;
                                if (distance <= radius) {
                                    final JSONObject localJsonObj1 = new JSONObject();
                                    try {
                                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                        SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a", Locale.US);
                                        Calendar cal = Calendar.getInstance();
                                        String date1 = sdf1.format(cal.getTime());
                                        String date2 = sdf2.format(cal.getTime());
                                        visitCheckOut.put("VisitDate", Date);
                                        visitCheckOut.put("CheckOutTime", UIUtils.localToUTC(date1 + " " + date2));
                                        visitCheckOut.put("ID", checkONOffline.getID());
                                        localJsonObj1.put("visitCheckOut", visitCheckOut.toString());
                                        Gson gson = new Gson();
                                        CheckInData checkOut = gson.fromJson(visitCheckOut.toString(), CheckInData.class);
                                        checkOut.setLocalID(checkONOffline.getLocalID());
                                        checkOut.setLocalVisitID(visitData.getLocalID());
                                        db.updateCheckIN(checkOut, 0);
                                        UIUtils.appendLogCsv("Visit Thread", "on CheckOut button", "No Internet: visit Check-OUT has been saved in Offline", UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        dismiss();
                                    }
                                } else {
                                    UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline", "You are not at customer location, you can't Check-OUT", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                }
                            } else {
                                toast(CHECKOUT_VALIDATION_MESSAGE);
                                dismiss();
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * Returns true when the session's stored check-in time and the passed time, both in yyyy/MM/dd
     * HH:mm:ss, are the same instant to the second. A null or empty side stays as the Date created
     * at the start of the call, and a parse error returns true.
     */
    private boolean isAllowCheckOut(String checkOutTime) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        String checkInTime = session.getCheckInTimeVisitLeadActivity();
        Date date1 = new Date();
        Date date2 = new Date();
        boolean isSameTime;
        try {
            date1 = checkInTime != null && checkInTime.length() > 0 ? simpleDateFormat.parse(checkInTime) : date1;
            date2 = checkOutTime != null && checkOutTime.length() > 0 ? simpleDateFormat.parse(checkOutTime) : date2;
            isSameTime = date1.equals(date2);
        } catch (Exception e) {
            e.printStackTrace();
            isSameTime = true;
        }
        return isSameTime;
    }

    /**
     * Shows a non-cancelable dialog listing voList. OK reads the checked flags of voList's
     * objects, the same list handed to VisitOutcomeSelectionAdapter, and rebuilds selectedVOList
     * and the outcome text. Cancel only closes the dialog, so flags changed there remain on
     * voList.
     */
    private void showVisitOutcomeDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_visit_steps_selection);
        dialog.setCancelable(false);

        ListView lvVisitSteps = (ListView) dialog.findViewById(R.id.lvVisitSteps);

        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);

        TextView tv_select = (TextView) dialog.findViewById(R.id.textView3);
        tv_select.setVisibility(View.INVISIBLE);


        tv_title.setText(getString(R.string.visit_outcome));

        if ((voList != null) && (voList.size() > 0)) {
            lvVisitSteps.setAdapter(new VisitOutcomeSelectionAdapter(getActivity(),
                    voList, dialog));
        }

        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the listener so that a second tap before the dialog closes does nothing.
                v.setOnClickListener(null);

                dialog.dismiss();

                if ((voList != null) && (voList.size() > 0)) {
                    // The order value and expected date rows are hidden first; only the matching
                    // outcome names, compared without regard to case, show them again.
                    etOrderValue.setVisibility(View.GONE);
                    rlOrderExpectedDate.setVisibility(View.GONE);
                    if ((selectedVOList != null) && (selectedVOList.size() > 0)) {
                        selectedVOList.clear();
                    }

                    String str = "";
                    for (int i = 0; i < voList.size(); i++) {
                        if (voList.get(i).isChecked()) {
                            selectedVOList.add(voList.get(i));

                            str += voList.get(i).getVisitOutcomeValue() + ", ";
                            if (voList.get(i).getVisitOutcomeValue().equalsIgnoreCase("Customer Placed Order")) {
                                etOrderValue.setVisibility(View.VISIBLE);

                            } else if (voList.get(i).getVisitOutcomeValue().equalsIgnoreCase("Customer Promised to Place Order")) {
                                rlOrderExpectedDate.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    // More than five chosen: both rows are hidden again and the old text stays.
                    // selectedVOList keeps every chosen entry, and setValidation refuses the save.
                    if (selectedVOList != null && selectedVOList.size() > 5) {
                        toast("You can't select more than 5 visit outcome");
                        etOrderValue.setVisibility(View.GONE);
                        rlOrderExpectedDate.setVisibility(View.GONE);
                        return;
                    }

                    // For example, A and B checked give "A, B", and nothing checked gives the
                    // prompt text.
                    if (str != null && str.length() > 2) {
                        txtSpinOutcome.setText(str.substring(0, str.length() - 2));
                    } else {
                        txtSpinOutcome.setText(getResources().getString(R.string.select_visit_outcome));
                    }

                }
            }
        });

        dialog.show();
    }

    /**
     * Refreshes the contacts after AddContactActivity when a contact was added, so the new contact
     * is listed and selected.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isContactAdded) {
            getContact();
        }
    }

    /**
     * Open camera for click an picture,
     */
    @OnClick(R.id.imgCamera)
    public void addPictureClick() {
        // Without camera hardware, only a toast is shown.
        if (!isDeviceSupportCamera()) {
            Toast.makeText(getActivity().getApplicationContext(),
                    "Sorry! Your device doesn't support camera",
                    Toast.LENGTH_LONG).show();
        } else {
            // Capture continues only when LocationService reports that a location can be had, and
            // the coordinates come from the session. Without camera permission, a request is made
            // under the capture code, and capture waits for the grant.
            locationService = new LocationService(getActivity());
            if (locationService.canGetLocation()) {
                latitude = session.getLatitude();
                longitude = session.getLongitude();

                int hasWriteContactsPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
                if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
                } else {
                    captureImage();
                }

            }
        }
    }

    /**
     * Creates the storage folder if needed and returns IMG_ plus a timestamp to the second in the
     * device locale plus .jpg. It returns null when the folder cannot be created or the type is
     * not MEDIA_TYPE_IMAGE, and two captures within the same second get the same name.
     */
    private File getOutputMediaFile(int type) {
        File mediaStorageDir = getAbsoluteFile("SuperSales");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("SuperSales", "Oops! Failed create "
                        + "SuperSales" + " directory");
                return null;
            }
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        } else {
            return null;
        }
        return mediaFile;
    }

    /**
     * Uses the app-specific pictures directory on external storage when it is mounted, and the
     * internal files directory otherwise; the given folder name is appended.
     */
    private File getAbsoluteFile(String path) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return new File(getActivity().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(), path);
        } else {
            return new File(getActivity().getApplicationContext().getFilesDir().getAbsolutePath(), path);
        }
    }

    /**
     * Checking device has camera hardware or not
     */
    private boolean isDeviceSupportCamera() {
        if (getActivity().getApplicationContext().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Launches the in-app camera activity to capture an image
     */
    private void captureImage() {
        // Both branches pass the same storage_path. API 21 and later use CameraActivity and older
        // versions CustomCameraActivity; the result arrives in onActivityResult under the capture
        // code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent cameraActivity = new Intent(getActivity(), CameraActivity.class);
            fileUri = Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_IMAGE));
            cameraActivity.putExtra("storage_path",fileUri.getPath());
            startActivityForResult(cameraActivity, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
        } else {
            Intent cameraActivity = new Intent(getActivity(), CustomCameraActivity.class);
            fileUri = Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_IMAGE));
            cameraActivity.putExtra("storage_path",fileUri.getPath());
            startActivityForResult(cameraActivity, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
        }

    }

    /**
     * Here we store the file url as it will be null after returning from camera
     * app
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("file_uri", fileUri);
    }

    /**
     * Receiving activity result method will be called after closing the camera
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            // Only RESULT_OK uploads. The path is the one fixed before launch, because the camera
            // activity was given it as storage_path.
            if (resultCode == getActivity().RESULT_OK) {

                Log.e("AddPicture", "fileuri: " + fileUri.getPath());

                // successfully captured the image, upload it
                uploadCapturedImage(fileUri.getPath());

            } else if (resultCode == getActivity().RESULT_CANCELED) {

                // user cancelled Image capture
                Toast.makeText(getActivity().getApplicationContext(),
                        "Sales Person cancelled image capture",
                        Toast.LENGTH_SHORT).show();

            } else {
                // failed to capture image
                Toast.makeText(getActivity().getApplicationContext(),
                        "Sorry! Failed to capture image",
                        Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Returns a content URI through FileProvider. The authority string must match a provider
     * declared in the app manifest.
     */
    public Uri getOutputMediaFileUri(int type) {

        return FileProvider.getUriForFile(getActivity(), "bigbang.mobapp.supersales.provider",
                getOutputMediaFile(type));
    }


    /**
     * The path is passed straight to uploadFile and returned unchanged.
     */
    public String uploadCapturedImage(String selectedImagePath) {

        uploadFile(selectedImagePath);
        Log.e("AddPicture", "CompressImage path==> " + selectedImagePath);

        return selectedImagePath;
    }

    /**
     * A path in the Images subfolder, named by the current milliseconds; the folder is created
     * when it is missing.
     */
    public String getFilename() {
        File file = getAbsoluteFile("SuperSales/Images");
        if (!file.exists())
            file.mkdirs();


        return file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * The factor is not limited to powers of two. It starts from the smaller rounded ratio of real
     * to requested size, then grows until the decoded pixel count is at most twice the requested
     * area. For example, 4000×3000 for 800×600 gives ratios 5 and 5, and 12,000,000 / 25 = 480,000
     * is under the 960,000 cap, so the result is 5.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth)
            inSampleSize = Math.min(Math.round((float) height / (float) reqHeight), Math.round((float) width / (float) reqWidth));

        float totalPixels = width * height;
        float totalReqPixelsCap = reqWidth * reqHeight * 2;

        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap)
            inSampleSize++;

        return inSampleSize;
    }

    /**
     * Checks the file size, then either stores the picture for later upload when offline, or sends
     * it as multipart with visit, location, user, company and token parts. A failed call stores
     * the picture the same way the offline path does.
     */
    private void uploadFile(final String imgPath) {

        try {

            Long imageSizeInBytes = new TypedFile("", new File(imgPath)).length();
            // Long division truncates both steps. For example, 3,100,000 bytes give 3027 KB and
            // then 2 MB, which passes the limit check below.
            Long imageSizeInKB = imageSizeInBytes / 1024;
            Long imageSizeInMB = imageSizeInKB / 1024;

            Log.e("AddPicture", "image size in kb = " + imageSizeInKB);

            UIUtils.appendLogCsv("AddPictureActivity", "uploadFile()", "Before Image size check:" + imageSizeInMB, UIUtils.getCurrentTime(), getActivity().getApplicationContext());

            if (imageSizeInMB > 2) {
                toast(R.string.maximum_file_should_be);
                return;
            }

            latitude = session.getLatitude();
            longitude = session.getLongitude();

            // Offline: a local picture row is inserted, an uploadVisitImage request keyed PAP plus
            // that row ID is queued, and the visit's picture status is set to 1.
            if (!cd.isConnectingToInternet()) {

                // Seconds are set to zero and the time is formatted as dd-MM-yyyy hh:mm a before
                // the UTC conversion for the queued request.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.SECOND, 0);
                String convertedDateTime = simpleDateFormat.format(calendar.getTime());

                JSONObject mainobj = new JSONObject();

                mainobj.put("Lattitude", latitude);
                mainobj.put("Longitude", longitude);
                mainobj.put("VisitID", visitData.getID());
                mainobj.put("FilePath", imgPath);
                mainobj.put("date", UIUtils.localToUTC(convertedDateTime));

                int lastInsertID = db.insertVisitPicture(latitude, longitude, visitData.getID(), visitData.getLocalID(), imgPath, convertedDateTime);
                db.insertInMasterForTimeout("uploadVisitImage", mainobj.toString(), "PAP" + lastInsertID, "POST", 124, lastInsertID, visitData.getLocalID(), "TABLE_VISIT_PICTURE");
                db.updateVisitPictureStatus(1, visitData.getID());
                toast("Image stored successfully in offline mode");
                loadPictureFragment();

                return;
            }

            File file = new File(imgPath);

            RequestBody fileName = RequestBody.create(MediaType.parse("image/*"), file);
            MultipartBody.Part upload = MultipartBody.Part.createFormData("visitImage", file.getName(), fileName);

            RequestBody visitID = RequestBody.create(MediaType.parse("text/plain"), visitData.getID().toString());
            RequestBody Latitude = RequestBody.create(MediaType.parse("text/plain"), "" + latitude);
            RequestBody Longitude = RequestBody.create(MediaType.parse("text/plain"), "" + longitude);
            RequestBody userID = RequestBody.create(MediaType.parse("text/plain"), session.getUserID().toString());
            RequestBody companyID = RequestBody.create(MediaType.parse("text/plain"), session.getCompanyID().toString());
            RequestBody salesPersonID = RequestBody.create(MediaType.parse("text/plain"), session.getUserID().toString());
            RequestBody tokenID = RequestBody.create(MediaType.parse("text/plain"), session.getTokenID());

            showProgressbar("Upload Image");
            RetrofitAPICommonsLongTask.enqueue(RetrofitClient.getSalesProLongTask(getActivity().getApplicationContext()).uploadVisitImage(upload, visitID, Latitude, Longitude, null, userID, companyID, salesPersonID, tokenID), new Callback<UploadPictureResult>() {
                @Override
                public void onResponse(Call<UploadPictureResult> call, Response<UploadPictureResult> response) {
                    UploadPictureResult result = response.body();

                    // Success marks the picture status and shows the server's message. Error keeps
                    // the screen with a toast, and Invalid Token logs out; dismiss runs after all
                    // three.
                    if (result.getStatus().equalsIgnoreCase("Success")) {

                        db.updateVisitPictureStatus(1, visitData.getID());
                        // show the message and move to PictureFragment

                        toast(result.getMessage());
                        loadPictureFragment();

                        if (cd.isConnectingToInternet()) {
                            dismiss();
                        }
                    } else if (result.getStatus().equalsIgnoreCase("Error")) {
                        // show database error message and keep fragment as it is.
                        toast(result.getMessage());
                    } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                        // logout and redirect to login page
                        session.logoutUser();
                    }
                    dismiss();
                }

                @Override
                public void onFailure(Call<UploadPictureResult> call, Throwable t) {
                    // The progress bar closes first; the picture is then stored and queued exactly
                    // as in the offline case.
                    dismiss();

                    // store the picture for a later upload
                    try {

                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.SECOND, 0);
                        String convertedDateTime = simpleDateFormat.format(calendar.getTime());

                        JSONObject mainobj = new JSONObject();

                        mainobj.put("Lattitude", latitude);
                        mainobj.put("Longitude", longitude);
                        mainobj.put("VisitID", visitData.getID());
                        mainobj.put("FilePath", imgPath);
                        mainobj.put("date", UIUtils.localToUTC(convertedDateTime));

                        int lastInsertID = db.insertVisitPicture(latitude, longitude, visitData.getID(), visitData.getLocalID(), imgPath, convertedDateTime);
                        db.insertInMasterForTimeout("uploadVisitImage", mainobj.toString(), "PAP" + lastInsertID, "POST", 124, lastInsertID, visitData.getLocalID(), "TABLE_VISIT_PICTURE");
                        db.updateVisitPictureStatus(1, visitData.getID());
                        toast("Image stored successfully in offline mode");
                        loadPictureFragment();

                    } catch (Exception e1) {
                        e1.printStackTrace();
                        longToast("Connection Timeout, Please try again");
                    }

                }
            });

        } catch (Exception e) {
            Log.e("AddPicture", "upload image ==> " + e.toString());
        }
    }

    /**
     * a callback for the request permission result
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case CAMERA_CAPTURE_IMAGE_REQUEST_CODE: {
                if (grantResults.length > 0) {
                    Log.i("Camera", "G : " + grantResults[0]);
                }
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    captureImage();
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                    toast("You have to give permission to Camera");
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * Chooses the confirmation flow by CloseVisitUpon. Settings 1 and 3 confirm the outcome and
     * save with the close flag. Setting 2 runs the location and check-out flow for planned visits,
     * or asks about the next action for unplanned ones. Settings 4 and 5 confirm the outcome
     * unless a checked outcome closes the visit; in that case they ask about check-out based on
     * the day's check-in state. With no settings or another value, nothing is shown.
     */
    private void visitStatusCode() {
        if (session.getAdvanceSettings() != null
                && session.getAdvanceSettings().getCloseVisitUpon() == 1) {
            String mandatory_text = getString(R.string.selected_outcome_is)
                    + " "
                    + txtSpinOutcome.getText().toString()
                    + getString(R.string.are_you_sure_want_to_set_this_outcome);
            AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
            builder1.setTitle(getString(R.string.app_name));
            builder1.setMessage(mandatory_text);
            builder1.setPositiveButton(getString(R.string.yes),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            UIUtils.appendLogCsv(
                                    "Visit Status Activity",
                                    "OnClick",
                                    "Visit Data ID:"
                                            + visitData.getID()
                                            + " "
                                            + "Next action selected With YES",
                                    UIUtils.getCurrentTime(), getActivity()
                                            .getApplicationContext());
                            // Yes saves with the close flag and no forced check-out; No only
                            // closes the dialog.
                            updateVisitStatus(false, true);
                        }
                    });
            builder1.setNegativeButton(getString(R.string.no),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            UIUtils.appendLogCsv(
                                    "Visit Status Activity",
                                    "OnClick",
                                    "Visit Data ID:"
                                            + visitData.getID()
                                            + " "
                                            + "Next action selected with NO",
                                    UIUtils.getCurrentTime(), getActivity()
                                            .getApplicationContext());
                            dialog.cancel();
                        }
                    });
            builder1.create();
            builder1.show();
        } else if (session.getAdvanceSettings() != null
                && session.getAdvanceSettings().getCloseVisitUpon() == 2) {
            if (isPlanned) {
                UIUtils.appendLogCsv("Visit Status Activity", "OnClick",
                        "Visit Data ID:" + visitData.getID() + " "
                                + "Next action not selected and Planned visit",
                        UIUtils.getCurrentTime(), getActivity()
                                .getApplicationContext());
                // With fine location granted, UIUtils.startStopLocationService is called on the
                // application context before the position is read.
                if (UIUtils.checkPermission(
                        Manifest.permission.ACCESS_FINE_LOCATION, getActivity())) {
                    UIUtils.startStopLocationService(getActivity()
                            .getApplicationContext());
                }
                locationService = new LocationService(getActivity());
                // The session's lat/long is only used when a location can be obtained
                if (!locationService.canGetLocation()) {
                    // Location unavailable: the save button is re-armed at once and nothing is
                    // sent.
                    btn_visit_update_save.setOnClickListener(this);
                } else {
                    try {
                        latitude = session.getLatitude();
                        longitude = session.getLongitude();
                        Log.d("Visit Thread", "DoCheck-OUT ==> " + "latitude:"
                                + latitude + ", longitude: " + longitude);
                        // Coordinates above zero lead to isCheckedOut; otherwise a toast is shown
                        // and nothing is saved.
                        if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(
                                latitude, longitude)) {
                            UIUtils.appendLogCsv(
                                    "Visit Status Activity",
                                    "OnClick",
                                    "Visit Data ID:"
                                            + visitData.getID()
                                            + " "
                                            + "Next action not selected and Planned visit"
                                            + " "
                                            + "lat long is greater than 0 and call isCheckedOut() method",
                                    UIUtils.getCurrentTime(), getActivity()
                                            .getApplicationContext());
                            isCheckedOut();
                        } else {
                            UIUtils.appendLogCsv(
                                    "Visit Status Activity",
                                    "OnClick",
                                    "Visit Data ID:"
                                            + visitData.getID()
                                            + " "
                                            + "Next action not selected and Planned visit"
                                            + " " + "lat long is 0",
                                    UIUtils.getCurrentTime(), getActivity()
                                            .getApplicationContext());
                            toast(getString(R.string.lat_lng_is_zero));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                UIUtils.appendLogCsv("Visit Status Activity", "OnClick",
                        "Visit Data ID:" + visitData.getID() + " "
                                + "Next action not selected for UnPlanned Visit",
                        UIUtils.getCurrentTime(), getActivity()
                                .getApplicationContext());
                // Unplanned visit: Yes saves with a forced check-out, and No saves with the close
                // flag.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                builder1.setTitle(getString(R.string.app_name));
                builder1.setMessage(
                        getString(R.string.you_didnt_select_any_next_action));
                builder1.setPositiveButton(getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                UIUtils.appendLogCsv(
                                        "Visit Status Activity",
                                        "OnClick",
                                        "Visit Data ID:"
                                                + visitData.getID()
                                                + " "
                                                + "Next action not selected for UnPlanned Visit with YES",
                                        UIUtils.getCurrentTime(), getActivity()
                                                .getApplicationContext());
                                updateVisitStatus(true, false);
                            }
                        });
                builder1.setNegativeButton(getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                UIUtils.appendLogCsv(
                                        "Visit Status Activity",
                                        "OnClick",
                                        "Visit Data ID:"
                                                + visitData.getID()
                                                + " "
                                                + "Next action not selected for UnPlanned Visit with NO",
                                        UIUtils.getCurrentTime(), getActivity()
                                                .getApplicationContext());
                                updateVisitStatus(false, true);
                            }
                        });
                builder1.create();
                builder1.show();
            }
        } else if (session.getAdvanceSettings() != null
                && session.getAdvanceSettings().getCloseVisitUpon() == 3) {
            String mandatory_text = getString(R.string.selected_outcome_is)
                    + " "
                    + txtSpinOutcome.getText().toString()
                    + getString(R.string.are_you_sure_want_to_set_this_outcome);
            AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
            builder1.setTitle(getString(R.string.app_name));
            builder1.setMessage(mandatory_text);
            builder1.setPositiveButton(getString(R.string.yes),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            UIUtils.appendLogCsv(
                                    "Visit Status Activity",
                                    "OnClick",
                                    "Visit Data ID:"
                                            + visitData.getID()
                                            + " "
                                            + "Next action selected With YES",
                                    UIUtils.getCurrentTime(), getActivity()
                                            .getApplicationContext());
                            updateVisitStatus(false, true);
                        }
                    });
            builder1.setNegativeButton(getString(R.string.no),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            UIUtils.appendLogCsv(
                                    "Visit Status Activity",
                                    "OnClick",
                                    "Visit Data ID:"
                                            + visitData.getID()
                                            + " "
                                            + "Next action selected with NO",
                                    UIUtils.getCurrentTime(), getActivity()
                                            .getApplicationContext());
                            dialog.cancel();
                        }
                    });
            builder1.create();
            builder1.show();
        } else if (session.getAdvanceSettings() != null
                && session.getAdvanceSettings().getCloseVisitUpon() == 4) {
            // Setting 4 looks for any checked outcome with VisitClose equal to 1.
            boolean visitOutcomeClose = false;
            if (voList != null && voList.size() > 0) {
                for (int i = 0; i < voList.size(); i++) {
                    if (voList.get(i).isChecked() && voList.get(i).getVisitClose() == 1) {
                        visitOutcomeClose = true;
                        break;
                    }
                }
            }
            // No closing outcome: the same confirmation as settings 1 and 3.
            if (!visitOutcomeClose) {
                String mandatory_text = getString(R.string.selected_outcome_is)
                        + " " + txtSpinOutcome.getText().toString() + getString(R.string.are_you_sure_want_to_set_this_outcome);
                AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                builder1.setTitle(getString(R.string.app_name));
                builder1.setMessage(mandatory_text);
                builder1.setPositiveButton(getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                UIUtils.appendLogCsv(
                                        "Visit Status Activity",
                                        "OnClick",
                                        "Visit Data ID:"
                                                + visitData.getID()
                                                + " "
                                                + "Next action selected With YES",
                                        UIUtils.getCurrentTime(), getActivity()
                                                .getApplicationContext());
                                updateVisitStatus(false, true);
                            }
                        });
                builder1.setNegativeButton(getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                UIUtils.appendLogCsv(
                                        "Visit Status Activity",
                                        "OnClick",
                                        "Visit Data ID:"
                                                + visitData.getID()
                                                + " "
                                                + "Next action selected with NO",
                                        UIUtils.getCurrentTime(), getActivity()
                                                .getApplicationContext());
                                dialog.cancel();
                            }
                        });
                builder1.create();
                builder1.show();
            } else {
                //Check whether visit is check in/out
                String mandatory_text = "";
                boolean isLocationOk = true;
                // isCheckedIn is 1 when today's record exists, 2 when the visit has check-ins but
                // none was found for today, and 0 when it has none at all.
                int isCheckedIn = 0;

                if (isPlanned) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                    String curDate = simpleDateFormat.format(Calendar.getInstance().getTime());
                    String dateStart = curDate + " 00:00:00";

                    CheckInData inData = db.isCheckedOUT(visitData.getLocalID(), dateStart, session.getUserID());
                    if (inData != null) {
                        isCheckedIn = 1;
                    } else {
                        ArrayList<CheckInData> checkInList = db.getVisitCheckINs(
                                visitData.getLocalID());
                        if (checkInList != null && checkInList.size() > 0) {
                            isCheckedIn = 2;
                        } else {
                            isCheckedIn = 0;
                        }

                        // Without today's record, the reference point is the visit address from
                        // the local database, or the current position when there is no address,
                        // which gives a distance of 0.
                        AddressData addressData = db.getAddressFromLocalCustVenID(
                                visitData.getLocalID());
                        inData = new CheckInData();
                        if (addressData != null) {
                            inData.setLattitude(addressData.getLattitude());
                            inData.setLongitude(addressData.getLongitude());

                        } else {
                            inData.setLattitude("" + session.getLatitude());
                            inData.setLongitude("" + session.getLongitude());
                        }
                    }

                    // Distance in meters; it matters only when isCheckedIn is 1.
                    double distanceInMeter = CalculationByDistance(inData.getLattitude(), "" + session.getLatitude(), inData.getLongitude(),
                            "" + session.getLongitude()) * 1000;

                    if (isCheckedIn == 0) {
                        mandatory_text = getString(R.string.you_have_not_yet_checked_in_out);
                    } else if (isCheckedIn == 2) {
                        mandatory_text = getString(R.string.you_have_not_yet_checked_in);
                    } else if (isCheckedIn == 1) {
                        if (distanceInMeter <= session.getRadius()) {
                            mandatory_text = getString(R.string.you_have_not_yet_checked_out);
                        } else {
                            isLocationOk = false;
                            mandatory_text = getString(R.string.you_are_not_at_visit_location);
                        }
                    }

                } else {
                    // Unplanned visits skip the checks and are treated as checked in at the right
                    // place.
                    mandatory_text = getString(R.string.you_have_not_yet_checked_out);
                    isCheckedIn = 1;
                }

                final boolean finalIsSameLocation = isLocationOk;
                final int finalIsCheckedIn = isCheckedIn;
                AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                builder1.setTitle(getString(R.string.app_name));
                builder1.setMessage(mandatory_text);
                builder1.setPositiveButton(getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                UIUtils.appendLogCsv(
                                        "Visit Status Activity",
                                        "OnClick",
                                        "Visit Data ID:"
                                                + visitData.getID()
                                                + " "
                                                + "Next action selected With YES",
                                        UIUtils.getCurrentTime(), getActivity()
                                                .getApplicationContext());
                                // Yes: not checked in saves with the close flag only; at the
                                // location it forces the check-out; away from it, it saves without
                                // one. No: not checked in cancels, and otherwise it saves with the
                                // close flag.
                                if (finalIsCheckedIn == 0) {
                                    updateVisitStatus(false, true);
                                } else if (finalIsSameLocation) {
                                    updateVisitStatus(true, true);
                                } else {
                                    updateVisitStatus(false, true);
                                }
                            }
                        });
                builder1.setNegativeButton(getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                UIUtils.appendLogCsv(
                                        "Visit Status Activity",
                                        "OnClick",
                                        "Visit Data ID:"
                                                + visitData.getID()
                                                + " "
                                                + "Next action selected with NO",
                                        UIUtils.getCurrentTime(), getActivity()
                                                .getApplicationContext());
                                if (finalIsCheckedIn == 0) {
                                    dialog.cancel();
                                } else {
                                    updateVisitStatus(false, true);
                                }
                            }
                        });
                builder1.create();
                builder1.show();
            }
        } else if (session.getAdvanceSettings() != null
                && session.getAdvanceSettings().getCloseVisitUpon() == 5) {
            // Setting 5 repeats setting 4. In its check-in branch, the close flag is true only for
            // the forced check-out at the location.
            boolean visitOutcomeClose = false;
            if (voList != null && voList.size() > 0) {
                for (int i = 0; i < voList.size(); i++) {
                    if (voList.get(i).isChecked() && voList.get(i).getVisitClose() == 1) {
                        visitOutcomeClose = true;
                        break;
                    }
                }
            }
            if (!visitOutcomeClose) {
                String mandatory_text = getString(R.string.selected_outcome_is)
                        + " " + txtSpinOutcome.getText().toString() + getString(R.string.are_you_sure_want_to_set_this_outcome);
                AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                builder1.setTitle(getString(R.string.app_name));
                builder1.setMessage(mandatory_text);
                builder1.setPositiveButton(getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                UIUtils.appendLogCsv(
                                        "Visit Status Activity",
                                        "OnClick",
                                        "Visit Data ID:"
                                                + visitData.getID()
                                                + " "
                                                + "Next action selected With YES",
                                        UIUtils.getCurrentTime(), getActivity()
                                                .getApplicationContext());
                                updateVisitStatus(false, true);
                            }
                        });
                builder1.setNegativeButton(getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                UIUtils.appendLogCsv(
                                        "Visit Status Activity",
                                        "OnClick",
                                        "Visit Data ID:"
                                                + visitData.getID()
                                                + " "
                                                + "Next action selected with NO",
                                        UIUtils.getCurrentTime(), getActivity()
                                                .getApplicationContext());
                                dialog.cancel();
                            }
                        });
                builder1.create();
                builder1.show();
            } else {
                //Check whether visit is check in/out
                String mandatory_text = "";
                boolean isLocationOk = true;
                int isCheckedIn = 0;

                if (isPlanned) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                    String curDate = simpleDateFormat.format(Calendar.getInstance().getTime());
                    String dateStart = curDate + " 00:00:00";

                    CheckInData inData = db.isCheckedOUT(visitData.getLocalID(), dateStart, session.getUserID());
                    if (inData != null) {
                        isCheckedIn = 1;
                    } else {
                        ArrayList<CheckInData> checkInList = db.getVisitCheckINs(
                                visitData.getLocalID());
                        if (checkInList != null && checkInList.size() > 0) {
                            isCheckedIn = 2;
                        } else {
                            isCheckedIn = 0;
                        }

                        AddressData addressData = db.getAddressFromLocalCustVenID(
                                visitData.getLocalID());
                        inData = new CheckInData();
                        if (addressData != null) {
                            inData.setLattitude(addressData.getLattitude());
                            inData.setLongitude(addressData.getLongitude());

                        } else {
                            inData.setLattitude("" + session.getLatitude());
                            inData.setLongitude("" + session.getLongitude());
                        }
                    }

                    double distanceInMeter = CalculationByDistance(inData.getLattitude(), "" + session.getLatitude(), inData.getLongitude(),
                            "" + session.getLongitude()) * 1000;

                    if (isCheckedIn == 0) {
                        mandatory_text = getString(R.string.you_have_not_yet_checked_in_out);
                    } else if (isCheckedIn == 2) {
                        mandatory_text = getString(R.string.you_have_not_yet_checked_in);
                    } else if (isCheckedIn == 1) {
                        if (distanceInMeter <= session.getRadius()) {
                            mandatory_text = getString(R.string.you_have_not_yet_checked_out);
                        } else {
                            isLocationOk = false;
                            mandatory_text = getString(R.string.you_are_not_at_visit_location);
                        }
                    }

                } else {
                    mandatory_text = getString(R.string.you_have_not_yet_checked_out);
                    isCheckedIn = 1;
                }

                final boolean finalIsSameLocation = isLocationOk;
                final int finalIsCheckedIn = isCheckedIn;
                AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                builder1.setTitle(getString(R.string.app_name));
                builder1.setMessage(mandatory_text);
                builder1.setPositiveButton(getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                UIUtils.appendLogCsv(
                                        "Visit Status Activity",
                                        "OnClick",
                                        "Visit Data ID:"
                                                + visitData.getID()
                                                + " "
                                                + "Next action selected With YES",
                                        UIUtils.getCurrentTime(), getActivity()
                                                .getApplicationContext());
                                // Passing false for the close flag means finishProcess will not
                                // reopen the visit thread afterwards.
                                if (finalIsCheckedIn == 0) {
                                    updateVisitStatus(false, false);
                                } else if (finalIsSameLocation) {
                                    updateVisitStatus(true, true);
                                } else {
                                    updateVisitStatus(false, false);
                                }
                            }
                        });
                builder1.setNegativeButton(getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                UIUtils.appendLogCsv(
                                        "Visit Status Activity",
                                        "OnClick",
                                        "Visit Data ID:"
                                                + visitData.getID()
                                                + " "
                                                + "Next action selected with NO",
                                        UIUtils.getCurrentTime(), getActivity()
                                                .getApplicationContext());
                                if (finalIsCheckedIn == 0) {
                                    dialog.cancel();
                                } else {
                                    updateVisitStatus(false, false);
                                }
                            }
                        });
                builder1.create();
                builder1.show();
            }
        }
    }

    /**
     * Alternative flow keyed on the next-action switch. With the switch on, the outcome is
     * confirmed and saved with neither flag. With it off, planned visits go through the location
     * steps and isCheckedOut, and unplanned ones get the next-action question.
     */
    private void visitStatusCode1() {
        if (tBtnAction.isChecked()) {
            UIUtils.appendLogCsv("Visit Status Activity", "OnClick",
                    "Visit Data ID:" + visitData.getID() + " Next action selected",
                    UIUtils.getCurrentTime(), getActivity().getApplicationContext());
            String outcome = getString(R.string.selected_outcome_is) + " " +
                    txtSpinOutcome.getText().toString() + getString(R.string.are_you_sure_want_to_set_this_outcome);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setTitle(getString(R.string.app_name));
            alertDialogBuilder
                    .setMessage(outcome)
                    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            UIUtils.appendLogCsv("Visit Status Activity", "OnClick",
                                    "Visit Data ID:" + visitData.getID() + " Next action selected With YES",
                                    UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                            updateVisitStatus(false, false);
                        }
                    })

                    .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            UIUtils.appendLogCsv("Visit Status Activity", "OnClick",
                                    "Visit Data ID:" + visitData.getID() + " Next action selected with NO",
                                    UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                            dialog.cancel();
                        }
                    });
            alertDialogBuilder.create();
            alertDialogBuilder.show();
        } else {
            UIUtils.appendLogCsv("Visit Status Activity", "OnClick",
                    "Visit Data ID:" + visitData.getID() + " Next action not selected",
                    UIUtils.getCurrentTime(), getActivity().getApplicationContext());
            if (isPlanned) {
                UIUtils.appendLogCsv("Visit Status Activity", "OnClick",
                        "Visit Data ID:" + visitData.getID() + " Next action not selected and Planned visit",
                        UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                if (UIUtils.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, getActivity())) {
                    UIUtils.startStopLocationService(getActivity().getApplicationContext());
                }
                locationService = new LocationService(getActivity());
                boolean isLocationEnabled = locationService.canGetLocation();
                if (!isLocationEnabled) {
                    btn_visit_update_save.setOnClickListener(this);
                    // Location unavailable: re-arms the save button and stops.
                    return;
                }
                try {
                    latitude = session.getLatitude();
                    longitude = session.getLongitude();

                    Log.d("Visit Thread", "DoCheck-OUT ==> latitude:" + latitude + ", longitude: " + longitude);
                    if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {

                        UIUtils.appendLogCsv("Visit Status Activity", "OnClick",
                                "Visit Data ID:" + visitData.getID() + " Next action not selected and Planned visit lat long is greater than 0 and call isCheckedOut() method",
                                UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                        isCheckedOut();
                    } else {
                        UIUtils.appendLogCsv("Visit Status Activity", "OnClick",
                                "Visit Data ID:" + visitData.getID() + " Next action not selected and Planned visit lat long is 0",
                                UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                        toast(getString(R.string.lat_lng_is_zero));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                UIUtils.appendLogCsv("Visit Status Activity", "OnClick",
                        "Visit Data ID:" + visitData.getID() + " Next action not selected for UnPlanned Visit",
                        UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setTitle(getString(R.string.app_name));
                alertDialogBuilder
                        .setMessage(getString(R.string.you_didnt_select_any_next_action))
                        .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                UIUtils.appendLogCsv("Visit Status Activity", "OnClick",
                                        "Visit Data ID:" + visitData.getID() + " Next action not selected for UnPlanned Visit with YES",
                                        UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                                updateVisitStatus(true, false);
                            }
                        })
                        .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id) {
                                UIUtils.appendLogCsv("Visit Status Activity", "OnClick",
                                        "Visit Data ID:" + visitData.getID() + " Next action not selected for UnPlanned Visit with NO",
                                        UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                                updateVisitStatus(false, true);
                            }
                        });
                alertDialogBuilder.create();
                alertDialogBuilder.show();
            }

        }


    }

    /**
     * Fetches the close OTP for the customer, visit, company and user. Success stores it and opens
     * showOTPDialog, Invalid Token logs out, and any other status only closes the progress bar.
     */
    private void showDialogForVisitCloseOTP() {
        try {
            showProgressbar(getString(R.string.getting_customer_history));
            Call<VisitCloseOTPResult> call = RetrofitClient.getSalesPro(getActivity().getApplicationContext()).
                    getVisitReportOtpByVisitAndUserID(visitData.getCustomerID(), visitData.getID(),
                            session.getCompanyID(), session.getUserID(), session.getTokenID());

            // Getting response from server
            RetrofitAPICommons.enqueue(call, new Callback<VisitCloseOTPResult>() {
                @Override
                public void onResponse(Call<VisitCloseOTPResult> chatCall, Response<VisitCloseOTPResult> response) {

                    VisitCloseOTPResult result = response.body();
                    if (result.getStatus().equalsIgnoreCase("Success")) {
                        // Replaces any earlier OTP, so after a resend only the newest one matches.
                        otp = result.getData();
                        showOTPDialog();
                    } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    }
                    dismiss();
                }

                @Override
                public void onFailure(Call<VisitCloseOTPResult> chatCall, Throwable t) {
                    t.printStackTrace();
                    dismiss();
                    longToast(getString(R.string.connection_timeout));
                }
            });
        } catch (Exception ex) {
            dismiss();
            ex.printStackTrace();
        }
    }

    /**
     * OTP entry dialog. Empty input gets a field error. A trimmed match, ignoring case, runs
     * visitStatusCode and closes the dialog; a mismatch, or no stored OTP, shows a toast and keeps
     * it open. Resend closes it and fetches a new OTP, which opens a new dialog.
     */
    private void showOTPDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_item);
        dialog.setCancelable(false);

        final EditText eTxtMsg = (EditText) dialog.findViewById(R.id.et_item);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tvResendOTP = (TextView) dialog.findViewById(R.id.tv_resend_otp);
        tvResendOTP.setVisibility(View.VISIBLE);
        tvResendOTP.setText(Html.fromHtml("<u>Resend OTP</u>"));
        tvTitle.setText(getResources().getString(R.string.verify_otp));
        eTxtMsg.setHint(getResources().getString(R.string.enter_otp));

        eTxtMsg.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears the error as soon as anything is typed.
                if (eTxtMsg.getText().toString().trim().length() > 0)
                    eTxtMsg.setError(null);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvResendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showDialogForVisitCloseOTP();
            }
        });

        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (eTxtMsg.getText().toString().trim().length() > 0) {
                    hideKeyboard();
                    if (otp != null && otp.length() > 0) {
                        if (otp.equalsIgnoreCase(eTxtMsg.getText().toString().trim())) {
                            visitStatusCode();

                            dialog.dismiss();
                        } else {
                            toast("OTP not matched");
                        }
                    } else {
                        toast("OTP not matched");
                    }
                } else {
                    eTxtMsg.setError(getResources().getString(R.string.validate_otp));
                    eTxtMsg.requestFocus();
                }
            }
        });
        dialog.show();
    }

    /**
     * Builds a planned follow-up visit for the same customer and address, with NextActionID 2 and
     * the chosen next-action time, assigned to the current user. Online with a synced customer, it
     * goes to addPlannedVisit; otherwise it is stored as a local visit and queued.
     */
    private void callAddPlannedVisitAPI(final VisitStatusList mSelectedNextAction, final boolean isCloseVisit) {
        try {
            showProgressbar(getString(R.string.add_planned_visit));
            JSONObject visitJson = new JSONObject();
            JSONArray visitProductJson = new JSONArray();

            try {
                visitJson.put("VisitTypeID", 1);
                visitJson.put("CompanyID", session.getCompanyID());
                visitJson.put("CustomerID", visitData.getCustomerID());
                visitJson.put("CustomerName", visitData.getCustomerName());
                visitJson.put("customerLocalID", visitData.getCustomerLocalID());

                // The follow-up's next action is a meeting (2), whatever type was picked in the
                // form.
                visitJson.put("NextActionID", 2);

                visitJson.put("OriginalNextActionID", 2);
                visitJson.put("AddressMasterID", visitData.getAddressMasterID());
                visitJson.put("addressLocalID", visitData.getAddressLocalID());
                visitJson.put("CreatedBy", session.getUserID());
                visitJson.put("NextActionTime", strNextActionTime);
                visitJson.put("OriginalNextActionTime", strNextActionTime);

                visitJson.put("OriginalAssignee", session.getUserID());

                visitJson.put("SeriesPrefix", "");
                Log.d("JSON Object", "" + visitJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }


            // Online state comes from UIUtils.isOnline here, and a customer ID of 0 also sends the
            // visit down the local path.
            if (UIUtils.isOnline(getActivity()) && visitData.getCustomerID() != 0) {
                addPlannedVisit(visitJson.toString(), visitProductJson.toString(), isCloseVisit);

            } else {
                // Offline or unsynced customer: store the visit locally and queue it for upload
                JSONObject addUpdateVisitJson = new JSONObject();
                try {
                    // ReAssigned is added only to the queued JSON and the local row.
                    visitJson.put("ReAssigned", visitData.getReAssigned());
                    addUpdateVisitJson.put("addUpdateVisitJson", visitJson.toString());
                    addUpdateVisitJson.put("addUpdateVisitProductJson", visitProductJson.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                // Gson builds the local visit from the same keys, and CreatedTime is then set to
                // the current time in UTC.
                PlannedVisitData offlineData = new Gson().fromJson(visitJson.toString(), PlannedVisitData.class);

                try {
                    SimpleDateFormat sdfWatch = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);
                    Calendar c = Calendar.getInstance();
                    String saveTime = sdfWatch.format(c.getTime()) + " " + sdf.format(c.getTime());
                    Log.e("AddPlannedVisit", "Created Time: " + UIUtils.localToUTC(saveTime));
                    offlineData.setCreatedTime(UIUtils.localToUTC(saveTime));
                } catch (Exception ex) {
                    Log.e("AddPlannedVisit", "Exception ==> " + ex);
                }

                int localId = db.insertVisit(offlineData);
                offlineData.setLocalID(localId);

                Log.e("VisitStatusFragment", "Insert in Master, localID ==" + localId);
                Log.e("VisitStatusFragment", "localID=" + visitData.getCustomerLocalID());


                // For an unsynced customer the queue entry carries the customer's local ID;
                // otherwise it carries 0.
                if (visitData.getCustomerID() == 0) {
                    Log.e("VisitStatusFragment", "localID=" + db.getCustomerLocalID(visitData.getCustomerID()));
                    db.insertInMasterForTimeout("", addUpdateVisitJson.toString(), "PVA" + localId, "POST", 124, localId, visitData.getCustomerLocalID(), "VISIT");
                } else {
                    db.insertInMasterForTimeout("", addUpdateVisitJson.toString(), "PVA" + localId, "POST", 124, localId, 0, "VISIT");
                }

                // UIUtils.setAlarmForFailEntry is called once the visit is queued.
                UIUtils.setAlarmForFailEntry(getActivity());
                longToast(getString(R.string.connection_not_found_so_data));

                toast(getString(R.string.visit_has_been_added));
                UIUtils.appendLogCsv("VisitStatusFragment", "on Save button", "Visit saved offline",
                        UIUtils.getCurrentTime(), getActivity());
                dismiss();
                finishProcess(isCloseVisit);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            dismiss();
        }
    }

    /**
     * Posts the visit with its product list. Success stores the returned visit locally, sets up to
     * three reminders and finishes. A null body or a failed call stores and queues the visit, as
     * callAddPlannedVisitAPI does offline.
     */
    private void addPlannedVisit(final String addJSON, String productJSON, final boolean isCloseVisit) {
        try {
            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getActivity()).addEditVisit(addJSON, productJSON, null,
                    session.getUserID(), session.getTokenID()), new Callback<VisitData>() {
                @Override
                public void onResponse(Call<VisitData> call, Response<VisitData> response) {
                    VisitData resource = response.body();
                    if (resource != null) {
                        if (resource.getStatus().equalsIgnoreCase("Success")) {

                            // Products stored under the server ID are deleted before the visit is
                            // inserted.
                            db.deleteVisitProduct(resource.getData().getID());
                            int insertVisitID = db.insertVisit(resource.getData());

                            toast(resource.getMessage());
                            dismiss();
                            closeVisit(1);
                            // This local visitData shadows the field for the rest of the block, so
                            // the fragment's visit has to be reached as
                            // VisitStatusFragment.this.visitData.
                            PlannedVisitData visitData = resource.getData();
                            visitData.setLocalID(insertVisitID);
                            if (resource.getData().getNextActionTime() != null && resource.getData()
                                    .getNextActionTime().length() > 0) {
                                setting = session.getAdvanceSettings();
                                // The reminder offsets here come from InvoiceReminderFirst and
                                // InvoiceReminderSecond, while the second reminder is gated by
                                // VisitReminder, as in updateVisitStatus.
                                Date alarm = UIUtils.parseLocalDate(UIUtils
                                        .utcToLocalTime(resource.getData().getNextActionTime()))
                                        .minusMinutes(setting.getInvoiceReminderFirst())
                                        .toDate();
                                Date currentDate = new Date();
                                if (currentDate.before(alarm) || currentDate.equals(alarm)) {
                                    EventReminder eventReminder = new EventReminder();
                                    eventReminder.setEventID("PVF" + visitData.getID());
                                    eventReminder.setEventType("Visit");
                                    eventReminder.setUserID(visitData.getReAssigned());
                                    eventReminder.setEventMsg("Your next action for Customer " + db.getCustomerName(visitData.getCustomerID()) + " for Planned Visit No. " + visitData.getSeriesPrefix() + visitData.getSeriesPostfix()
                                            + " is at " + UIUtils.getFormattedTimeFromUTC(resource.getData().getNextActionTime(), getActivity()));
                                    eventReminder.setEventDateTime(alarm.toString());
                                    Random random = new Random();
                                    int alarmID = random.nextInt(Integer.MAX_VALUE);
                                    eventReminder.setAlarmID(alarmID);
                                    db.insertReminder(eventReminder);
                                    Calendar cal = Calendar.getInstance();
                                    cal.setTime(alarm);
                                    try {
                                        Intent intent = new Intent(getActivity(), AlarmReceiver.class);
                                        intent.putExtra("Reminder", eventReminder);
                                        intent.setAction("salespro.reminder");
                                        PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(),
                                                alarmID, intent, PendingIntent.FLAG_IMMUTABLE);
                                        AlarmManager manager = (AlarmManager) getActivity()
                                                .getSystemService(Context.ALARM_SERVICE);
                                        manager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis() + 10000, pendingIntent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (setting.getVisitReminder() == 2) {
                                    Date alarm1 = UIUtils.parseLocalDate(UIUtils
                                            .utcToLocalTime(resource.getData().getNextActionTime()))
                                            .minusMinutes(setting.getInvoiceReminderSecond())
                                            .toDate();
                                    Date currentDate1 = new Date();
                                    if (currentDate1.before(alarm1) || currentDate1.equals(alarm1)) {
                                        EventReminder eventReminder = new EventReminder();
                                        eventReminder.setEventID("PVS" + visitData.getID());
                                        eventReminder.setEventType("Visit");
                                        eventReminder.setUserID(visitData.getReAssigned());
                                        eventReminder.setEventMsg("Your next action for Customer " + db.getCustomerName(visitData.getCustomerID()) + " for Planned Visit No. " + visitData.getSeriesPrefix() + visitData.getSeriesPostfix()
                                                + " is at " + UIUtils.getFormattedTimeFromUTC(resource.getData().getNextActionTime(), getActivity()));
                                        eventReminder.setEventDateTime(alarm1.toString());
                                        Random random = new Random();
                                        int alarmID = random.nextInt(Integer.MAX_VALUE);
                                        eventReminder.setAlarmID(alarmID);
                                        db.insertReminder(eventReminder);
                                        Calendar cal = Calendar.getInstance();
                                        cal.setTime(alarm1);
                                        try {
                                            Intent intent = new Intent(getActivity(), AlarmReceiver.class);
                                            intent.putExtra("Reminder", eventReminder);
                                            intent.setAction("salespro.reminder");
                                            PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(),
                                                    alarmID, intent, PendingIntent.FLAG_IMMUTABLE);
                                            AlarmManager manager = (AlarmManager) getActivity()
                                                    .getSystemService(Context.ALARM_SERVICE);
                                            manager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis() + 10000, pendingIntent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // Missed-action reminder, set VisitReminderMissed minutes after
                                // the next-action time with ID PVM plus the visit ID. For example,
                                // 15:00 with 15 minutes gives 15:15, and the alarm fires at
                                // 15:15:10.
                                Date missedDate = UIUtils.parseLocalDate(UIUtils
                                        .utcToLocalTime(resource.getData().getNextActionTime()))
                                        .plusMinutes(setting.getVisitReminderMissed())
                                        .toDate();
                                Date currentDate2 = new Date();
                                if (currentDate2.before(missedDate) || currentDate2.equals(missedDate)) {
                                    EventReminder eventReminder = new EventReminder();
                                    eventReminder.setEventID("PVM" + visitData.getID());
                                    eventReminder.setEventType("Visit");
                                    eventReminder.setUserID(visitData.getReAssigned());
                                    eventReminder.setEventMsg("Your next action for Customer " + db.getCustomerName(visitData.getCustomerID()) + " for Planned Visit No. " + visitData.getSeriesPrefix() + visitData.getSeriesPostfix()
                                            + " is missed");
                                    eventReminder.setEventDateTime(missedDate.toString());
                                    Random random = new Random();
                                    int alarmID = random.nextInt(Integer.MAX_VALUE);
                                    eventReminder.setAlarmID(alarmID);
                                    db.insertReminder(eventReminder);
                                    Calendar cal = Calendar.getInstance();
                                    cal.setTime(missedDate);
                                    try {
                                        Intent intent = new Intent(getActivity(), AlarmReceiver.class);
                                        intent.putExtra("Reminder", eventReminder);
                                        intent.setAction("salespro.reminder");
                                        PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(),
                                                alarmID, intent, PendingIntent.FLAG_IMMUTABLE);
                                        AlarmManager manager = (AlarmManager) getActivity()
                                                .getSystemService(Context.ALARM_SERVICE);
                                        manager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis() + 10000, pendingIntent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            finishProcess(isCloseVisit);
                        } else if (resource.getStatus().equalsIgnoreCase("Error")) {
                            toast(resource.getMessage());
                            dismiss();
                        } else if (resource.getStatus().equalsIgnoreCase("Invalid Token")) {
                            dismiss();
                            session.logoutUser();
                        }
                    } else {
                        // No response body: keep the visit locally and queue it for a later retry
                        UIUtils.appendLogCsv("VisitStatusFragment", "on Save button", "API Failed or Time Out / Server down",
                                UIUtils.getCurrentTime(), getActivity());
                        JSONObject object = new JSONObject();
                        try {
                            JSONObject jsonObject = new JSONObject(addJSON);
                            // The null-body path takes ReAssigned from the current visit, while
                            // onFailure below uses the session user instead.
                            jsonObject.put("ReAssigned", visitData.getReAssigned());
                            object.put("addUpdateVisitJson", jsonObject.toString());
                            object.put("addUpdateVisitProductJson", productJSON.toString());
                            Gson gson = new Gson();
                            PlannedVisitData visitData = gson.fromJson(jsonObject.toString(), PlannedVisitData.class);
                            try {
                                SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                SimpleDateFormat timeFormatter = new SimpleDateFormat("hh:mm a", Locale.US);
                                Calendar cal = Calendar.getInstance();
                                String strCurrent = dateFormatter.format(cal.getTime()) + " " +
                                        timeFormatter.format(cal.getTime());
                                visitData.setCreatedTime(UIUtils.localToUTC(strCurrent));

                            } catch (Exception e) {
                                Log.e("AddPlannedVisit", "Exception ==> " + e);
                            }
                            int localID = db.insertVisit(visitData);
                            visitData.setLocalID(localID);
                            Log.e("Add Visit", "Insert in Master, localID ==" + localID);
                            if (VisitStatusFragment.this.visitData.getCustomerID() == 0) {
                                Log.e("AddPlanVisit", "localID=" + VisitStatusFragment.this.visitData.getCustomerLocalID());
                                db.insertInMasterForTimeout("", object.toString(), "PVA" + localID, "POST",
                                        124, localID, VisitStatusFragment.this.visitData.getCustomerLocalID(), "VISIT");
                            } else {
                                db.insertInMasterForTimeout("", object.toString(), "PVA" + localID, "POST",
                                        124, localID, 0, "VISIT");
                            }
                            UIUtils.appendLogCsv("Add Visit", "on Save button", "API Failed or Time Out and Visit saved offline",
                                    UIUtils.getCurrentTime(), getActivity());
                            longToast(getString(R.string.connection_time_out_so_data));
                            toast(getString(R.string.visit_has_been_added));
                            UIUtils.setAlarmForFailEntry(getActivity());
                            dismiss();
                            finishProcess(isCloseVisit);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        dismiss();
                    }
                }

                @Override
                public void onFailure(Call<VisitData> call, Throwable t) {
                    UIUtils.appendLogCsv("AddDirectVisit", "on Save button", "API Failed or Time Out",
                            UIUtils.getCurrentTime(), getActivity());
                    JSONObject object = new JSONObject();
                    try {
                        JSONObject jsonObject = new JSONObject(addJSON);
                        jsonObject.put("ReAssigned", session.getUserID());
                        object.put("addUpdateVisitJson", jsonObject.toString());
                        object.put("addUpdateVisitProductJson", productJSON.toString());
                        Gson gson = new Gson();
                        PlannedVisitData visitData = gson.fromJson(jsonObject.toString(), PlannedVisitData.class);
                        try {
                            SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                            SimpleDateFormat timeFormatter = new SimpleDateFormat("hh:mm a", Locale.US);
                            Calendar cal = Calendar.getInstance();
                            String strCurrent = dateFormatter.format(cal.getTime()) + " " +
                                    timeFormatter.format(cal.getTime());
                            visitData.setCreatedTime(UIUtils.localToUTC(strCurrent));

                        } catch (Exception e) {
                            Log.e("AddPlannedVisit", "Exception ==> " + e);
                        }
                        int localID = db.insertVisit(visitData);
                        visitData.setLocalID(localID);
                        Log.e("Add Visit", "Insert in Master, localID ==" + localID);
                        if (VisitStatusFragment.this.visitData.getCustomerID() == 0) {
                            Log.e("AddPlanVisit", "localID=" + VisitStatusFragment.this.visitData.getCustomerLocalID());
                            db.insertInMasterForTimeout("", object.toString(), "PVA" + localID, "POST",
                                    124, localID, VisitStatusFragment.this.visitData.getCustomerLocalID(), "VISIT");
                        } else {
                            db.insertInMasterForTimeout("", object.toString(), "PVA" + localID, "POST",
                                    124, localID, 0, "VISIT");
                        }
                        UIUtils.appendLogCsv("VisitstatusFragment", "on Save button", "API Failed or Time Out and Visit saved offline",
                                UIUtils.getCurrentTime(), getActivity());
                        longToast(getString(R.string.connection_time_out_so_data));
                        toast(getString(R.string.visit_has_been_added));
                        UIUtils.setAlarmForFailEntry(getActivity());
                        dismiss();
                        finishProcess(isCloseVisit);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadPictureFragment() {

    }

    /**
     * Creates an unplanned follow-up visit with the form's next-action type and time, sending the
     * temporary customer's details as a separate JSON. There is no local queue here: a null body
     * or a failure shows a timeout toast. On success it may open AddCustomerProfileActivity and
     * then ends the screen.
     */
    private void callAddUnPlannedVisitAPI(VisitStatusList visitStatus, final boolean isCloseVisit) {
        try {
            JSONArray product = new JSONArray();
            JSONObject planVisit = new JSONObject();
            try {
                planVisit.put("VisitTypeID", 2); //Unplanned
                planVisit.put("CompanyID", session.getCompanyID());
                planVisit.put("NextActionID", nextActionID);
                planVisit.put("CreatedBy", session.getUserID());
                // The conclusion comes from the stored visit, not from the form's description.
                if (visitData.getConclusion() != null && visitData.getConclusion().length() > 0) {
                    planVisit.put("Conclusion", visitData.getConclusion());
                }
                planVisit.put("NextActionTime", strNextActionTime);
                planVisit.put("OriginalNextActionTime", strNextActionTime);
                planVisit.put("OriginalAssignee", visitData.getReAssigned());
                planVisit.put("CompanyID", session.getCompanyID());
                planVisit.put("SeriesPrefix", "");
                // Keeps the current visit's series postfix and temporary customer ID.
                planVisit.put("SeriesPostfix", visitData.getSeriesPostfix());
                planVisit.put("TempCustomerID", visitData.getTempCustomerID());
                Log.d("JSON Object", "" + planVisit);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JSONObject customer = new JSONObject();
            try {
                customer.put("CustomerName", visitData.getTempCustomerObj().getCustomerName());
                customer.put("MobileNo", visitData.getTempCustomerObj().getMobileNo());
                customer.put("CompanyTypeID", visitData.getTempCustomerObj().getCompanyTypeID());
                customer.put("ContactFirstName", visitData.getTempCustomerObj().getContactFirstName());
                customer.put("ContactLastName", visitData.getTempCustomerObj().getContactLastName());
                customer.put("ContactNo", visitData.getTempCustomerObj().getContactNo());
                customer.put("EmailID", visitData.getTempCustomerObj().getEmailID());
                customer.put("AddressLine1", visitData.getTempCustomerObj().getAddressLine1());
                customer.put("AddressLine2", visitData.getTempCustomerObj().getAddressLine2());
                customer.put("City", visitData.getTempCustomerObj().getCity());
                customer.put("Country", visitData.getTempCustomerObj().getCountry());
                customer.put("State", visitData.getTempCustomerObj().getState());
                customer.put("Pincode", visitData.getTempCustomerObj().getPincode());
                customer.put("Lattitude", visitData.getTempCustomerObj().getLattitude());
                customer.put("Longitude", visitData.getTempCustomerObj().getLongitude());
                Log.d("JSON Object", "Customer JSON==> " + customer);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            showProgressbar("Add Cold Call Visit");
            RetrofitAPICommons.enqueue(RetrofitClient.getSalesProLongTask(getActivity()).addEditVisit(planVisit.toString(),
                    product.toString(), customer.toString(), session.getUserID(), session.getTokenID()),
                    new Callback<VisitData>() {
                        @Override
                        public void onResponse(Call<VisitData> call, Response<VisitData> response) {
                            VisitData resource = response.body();
                            if (resource == null) {
                                dismiss();
                                longToast(getString(R.string.connection_timeout));
                                return;
                            }
                            if (resource.getStatus().equalsIgnoreCase("Success")) {
                                toast(resource.getMessage());
                                dismiss();

                                closeVisit(2);

                                // With CustomerProfileInUnplannedVisit set to 1, the returned
                                // temporary customer gets the returned ID plus the current visit's
                                // contact and address values before it is passed on.
                                if (session.getAdvanceSettings().getCustomerProfileInUnplannedVisit() == 1) {
                                    Intent intent = new Intent(getActivity(), AddCustomerProfileActivity.class);
                                    intent.putExtra("VisitID", resource.getData().getID());
                                    TempCustomerDIO tempCustomerDIO = resource.getData().getTempCustomerObj();
                                    tempCustomerDIO.setTempCustomerID(resource.getData().getTempCustomerID());
                                    tempCustomerDIO.setCustomerName(visitData.getTempCustomerObj().getCustomerName());
                                    tempCustomerDIO.setMobileNo(visitData.getTempCustomerObj().getMobileNo());
                                    tempCustomerDIO.setAddressLine1(visitData.getTempCustomerObj().getAddressLine1());
                                    tempCustomerDIO.setAddressLine2(visitData.getTempCustomerObj().getAddressLine2());
                                    tempCustomerDIO.setCity(visitData.getTempCustomerObj().getCity());
                                    tempCustomerDIO.setState(visitData.getTempCustomerObj().getState());
                                    tempCustomerDIO.setPincode(visitData.getTempCustomerObj().getPincode());
                                    tempCustomerDIO.setCountry(visitData.getTempCustomerObj().getCountry());
                                    tempCustomerDIO.setLattitude(visitData.getTempCustomerObj().getLattitude());
                                    tempCustomerDIO.setLongitude(visitData.getTempCustomerObj().getLongitude());
                                    tempCustomerDIO.setCompanyTypeID(visitData.getTempCustomerObj().getCompanyTypeID());
                                    tempCustomerDIO.setContactFirstName(visitData.getTempCustomerObj().getContactFirstName());
                                    tempCustomerDIO.setContactLastName(visitData.getTempCustomerObj().getContactLastName());
                                    tempCustomerDIO.setContactNo(visitData.getTempCustomerObj().getContactNo());
                                    intent.putExtra("tempCustomer", tempCustomerDIO);
                                    startActivity(intent);
                                    finishProcess(isCloseVisit);
                                } else {
                                    dismiss();
                                    finishProcess(isCloseVisit);
                                }
                                finishProcess(isCloseVisit);
                            } else if (resource.getStatus().equalsIgnoreCase("Error")) {
                                toast(resource.getMessage());
                            } else if (resource.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                            dismiss();
                        }

                        @Override
                        public void onFailure(Call<VisitData> call, Throwable t) {
                            dismiss();
                            longToast(getString(R.string.connection_timeout));
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * Pops the back stack and finishes the activity. VisitThreadActivity is reopened only when
     * from is 0 and the visit was closed, so other callers simply return to the previous screen.
     */
    private void finishProcess(boolean isClosed) {
        getActivity().getSupportFragmentManager().popBackStack();
        getActivity().finish();
        if (from == 0 && isClosed) {
            Intent intent = new Intent(getActivity(), VisitThreadActivity.class);
            intent.putExtra("Edit", "yes");
            intent.putExtra("History", false);
            intent.putExtra("visit_detail", visitData);
            intent.putExtra("ID", visitID);
            getActivity().startActivity(intent);
        }
    }

    private void closeVisit(int visitType) {

    }
}
