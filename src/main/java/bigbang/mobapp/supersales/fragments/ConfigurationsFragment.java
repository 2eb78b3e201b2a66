/*
 * Shows a settings screen, fills it from the settings stored in session, checks the edited values
 * and posts them to the server as one JSON string. onCreateView binds the views, registers the
 * listeners and then copies the stored AdvanceSetting into switches, text fields and radio
 * buttons. The save button runs setValidation and calls updateConfigurations only when it returns
 * true. Four reminder groups (cold call, lead, visit, invoice) follow one pattern: a first
 * reminder, an optional second one shown when the second radio button is picked, and a missed
 * reminder, each entered as hours and minutes. Office start and end times come from
 * TimePickerDialog in onClick, which keeps 24-hour values in fields while the text boxes show a
 * 12-hour form, and a successful save replaces the settings held in session with the ones the
 * server returns.
 */
package bigbang.mobapp.supersales.fragments;

import android.app.TimePickerDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TimePicker;
import android.widget.Toast;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.results.AdvanceSetting;
import bigbang.mobapp.supersales.results.AdvanceSettingMain;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener so onClick can tell the two time-picker buttons apart by
 * reference; every other view gets an anonymous listener inside onCreateView.
 */
public class ConfigurationsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * These views are injected by ButterKnife.bind in onCreateView, so each one stays null until
     * that call has run.
     */
    @BindView(R.id.tbtn_maintain_bom)
    Switch tBtnMaintainBOM;

    @BindView(R.id.tbtn_manage_po)
    Switch tBtnManagePO;

    @BindView(R.id.tbtn_manage_out_payment)
    Switch tBtnPayment;

    @BindView(R.id.tbtn_maintain_bom_discount)
    Switch tBtnBOMDiscount;

    /**
     * Visible only while the BOM discount switch is on; that switch's listener toggles it between
     * VISIBLE and GONE.
     */
    @BindView(R.id.etxt_bom_discount_value)
    EditText eTxtBOMDiscount;

    @BindView(R.id.etxt_gst_tin_no)
    EditText eTxtGSTINNo;

    @BindView(R.id.etxt_pan_no)
    EditText eTxtPANNo;

    /**
     * Holds a count of invoice due days rather than a date: it is loaded from getInvoiceDueDays,
     * saved as InvoiceDueDays, and setValidation accepts only 1 through 365.
     */
    @BindView(R.id.etxt_due_date)
    EditText eTxtDueDate;

    @BindView(R.id.etxt_max_order_qty)
    EditText eTxtMaxOrderQty;

    @BindView(R.id.etxt_per_hour_travel)
    EditText eTxtPerHourTravelInKM;

    @BindView(R.id.progressBar_cofig)
    ProgressBar progressBar;

    /**
     * Shows the office start time in 12-hour form such as 9:05 AM; this text is what setValidation
     * compares and what updateConfigurations converts to UTC.
     */
    @BindView(R.id.etxt_start_time)
    EditText eTxtStartTime;

    @BindView(R.id.etxt_end_time)
    EditText eTxtEndTime;

    /**
     * Opens the end-time picker through onClick.
     */
    @BindView(R.id.imgbtn_end_time)
    ImageButton imgBtnETime;

    /**
     * Opens the start-time picker through onClick.
     */
    @BindView(R.id.imgbtn_start_time)
    ImageButton imgBtnSTime;

    /**
     * rbCC1 selects one cold-call reminder and rbCC2 selects two; llCCReminder2 holds the second
     * reminder's hours and minutes and is hidden unless two are chosen. The unnumbered etCCHours
     * and etCCMin pair holds the missed reminder.
     */
    @BindView(R.id.ll_cc_reminder)
    LinearLayout llCCReminder;
    @BindView(R.id.rg_cc)
    RadioGroup rgCC;
    @BindView(R.id.rb_cc_1)
    RadioButton rbCC1;
    @BindView(R.id.rb_cc_2)
    RadioButton rbCC2;
    @BindView(R.id.ll_cc_reminder1)
    LinearLayout llCCReminder1;
    @BindView(R.id.et_cc_hours1)
    EditText etCCHours1;
    @BindView(R.id.et_cc_min1)
    EditText etCCMin1;
    @BindView(R.id.ll_cc_reminder2)
    LinearLayout llCCReminder2;
    @BindView(R.id.et_cc_hours2)
    EditText etCCHours2;
    @BindView(R.id.et_cc_min2)
    EditText etCCMin2;
    @BindView(R.id.et_cc_hours)
    EditText etCCHours;
    @BindView(R.id.et_cc_min)
    EditText etCCMin;

    /**
     * Lead reminder controls, laid out like the cold-call group: one or two reminders, the second
     * row in llLeadReminder2, and the unnumbered pair for the missed reminder.
     */
    @BindView(R.id.ll_lead_reminder)
    LinearLayout llLeadReminder;
    @BindView(R.id.rg_lead)
    RadioGroup rgLead;
    @BindView(R.id.rb_lead_1)
    RadioButton rbLead1;
    @BindView(R.id.rb_lead_2)
    RadioButton rbLead2;
    @BindView(R.id.ll_lead_reminder1)
    LinearLayout llLeadReminder1;
    @BindView(R.id.et_lead_hours1)
    EditText etLeadHours1;
    @BindView(R.id.et_lead_min1)
    EditText etLeadMin1;
    @BindView(R.id.ll_lead_reminder2)
    LinearLayout llLeadReminder2;
    @BindView(R.id.et_lead_hours2)
    EditText etLeadHours2;
    @BindView(R.id.et_lead_min2)
    EditText etLeadMin2;
    @BindView(R.id.et_lead_hours)
    EditText etLeadHours;
    @BindView(R.id.et_lead_min)
    EditText etLeadMin;

    /**
     * Visit reminder controls with the same layout; llVisitReminder2 is shown only when rbVisit2
     * is picked.
     */
    @BindView(R.id.ll_visit_reminder)
    LinearLayout llVisitReminder;
    @BindView(R.id.rg_visit)
    RadioGroup rgVisit;
    @BindView(R.id.rb_visit_1)
    RadioButton rbVisit1;
    @BindView(R.id.rb_visit_2)
    RadioButton rbVisit2;
    @BindView(R.id.ll_visit_reminder1)
    LinearLayout llVisitReminder1;
    @BindView(R.id.et_visit_hours1)
    EditText etVisitHours1;
    @BindView(R.id.et_visit_min1)
    EditText etVisitMin1;
    @BindView(R.id.ll_visit_reminder2)
    LinearLayout llVisitReminder2;
    @BindView(R.id.et_visit_hours2)
    EditText etVisitHours2;
    @BindView(R.id.et_visit_min2)
    EditText etVisitMin2;
    @BindView(R.id.et_visit_hours)
    EditText etVisitHours;
    @BindView(R.id.et_visit_min)
    EditText etVisitMin;

    /**
     * Invoice reminder controls with the same layout; llInvoiceReminder2 is shown only when
     * rbInvoice2 is picked.
     */
    @BindView(R.id.ll_invoice_reminder)
    LinearLayout llInvoiceReminder;
    @BindView(R.id.rg_invoice)
    RadioGroup rgInvoice;
    @BindView(R.id.rb_invoice_1)
    RadioButton rbInvoice1;
    @BindView(R.id.rb_invoice_2)
    RadioButton rbInvoice2;
    @BindView(R.id.ll_invoice_reminder1)
    LinearLayout llInvoiceReminder1;
    @BindView(R.id.et_invoice_hours1)
    EditText etInvoiceHours1;
    @BindView(R.id.et_invoice_min1)
    EditText etInvoiceMin1;
    @BindView(R.id.ll_invoice_reminder2)
    LinearLayout llInvoiceReminder2;
    @BindView(R.id.et_invoice_hours2)
    EditText etInvoiceHours2;
    @BindView(R.id.et_invoice_min2)
    EditText etInvoiceMin2;
    @BindView(R.id.et_invoice_hours)
    EditText etInvoiceHours;
    @BindView(R.id.et_invoice_min)
    EditText etInvoiceMin;

    /**
     * Weekly is stored and sent as 1, monthly as 2; the class A to D count fields below are saved
     * as CustomerAVisits to CustomerDVisits.
     */
    @BindView(R.id.rg_vcc)
    RadioGroup rgVCC;
    @BindView(R.id.rb_vcc_weekly)
    RadioButton rbVCCWeekly;
    @BindView(R.id.rb_vcc_monthly)
    RadioButton rbVCCMonthly;
    @BindView(R.id.etxt_class_a)
    EditText eTxtClassA;
    @BindView(R.id.etxt_class_b)
    EditText eTxtClassB;
    @BindView(R.id.etxt_class_c)
    EditText eTxtClassC;
    @BindView(R.id.etxt_class_d)
    EditText eTxtClassD;

    @BindView(R.id.btn_save_configuration)
    Button btnSave;


    /**
     * Display names for classes A to D, saved as classA to classD; setValidation requires each to
     * be non-empty.
     */
    @BindView(R.id.etxt_rename_class_b)
    EditText etxtRenameClassB;
    @BindView(R.id.etxt_rename_class_c)
    EditText etxtRenameClassC;
    @BindView(R.id.etxt_rename_class_d)
    EditText etxtRenameClassD;
    @BindView(R.id.etxt_rename_class_a)
    EditText etxtRenameClassA;

    /**
     * 24-hour values of the loaded or last picked office times; they set the time each
     * TimePickerDialog opens on, and stay 0, which is midnight, when no time is stored or picked.
     */
    private int startHour, startMinute;
    private int endHour, endMinute;
    /**
     * Local times parsed from the stored start and end; they are used only while loading to pull
     * out the hour and minute.
     */
    private DateTime startDate, endDate;

    /**
     * Inflates the layout, wires every listener and only then loads stored values; the order
     * matters because setChecked on the switches and radio buttons fires the listeners registered
     * here, so the discount field and second-reminder rows end up matching the loaded state.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Inflate the Layout for this fragment
        View view = inflater.inflate(R.layout.fragment_configuration, container, false);

        // Must run before any field below is touched, since the bound views are null until
        // ButterKnife injects them.
        ButterKnife.bind(this, view);
        // Loads the Roboto typeface from the app's assets and passes it with the root view to
        // setAppFont.
        Typeface tFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.otf");
        setAppFont((ViewGroup) view.getRootView(), tFace);

        // Sets the hosting activity's window, not just this fragment, to keep the soft keyboard
        // hidden when it opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // TYPE_NULL stops the keyboard from editing the time fields, so their text comes only from
        // loading or from the pickers, which keeps it in the h:mm AM/PM form that saving converts.
        eTxtStartTime.setInputType(InputType.TYPE_NULL);
        eTxtStartTime.requestFocus();

        // Requesting focus here after the start field leaves focus on the end field.
        eTxtEndTime.setInputType(InputType.TYPE_NULL);
        eTxtEndTime.requestFocus();

        // Both buttons go to this fragment's onClick, which compares v against each button to pick
        // the dialog.
        imgBtnETime.setOnClickListener(this);
        imgBtnSTime.setOnClickListener(this);

        tBtnMaintainBOM.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

        // Toggles the discount field with the switch; the setChecked call during loading also runs
        // this, so a stored off state hides the field on entry.
        tBtnBOMDiscount.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    eTxtBOMDiscount.setVisibility(View.VISIBLE);
                else
                    eTxtBOMDiscount.setVisibility(View.GONE);
            }
        });

        // Nothing is sent unless every check in setValidation passes; the first failing check
        // shows its message and stops the save.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setValidation())
                    updateConfigurations();
            }
        });

        // Picking one reminder hides the second reminder's row and picking two shows it; any other
        // id leaves visibility unchanged, and setChecked during loading fires this as well.
        rgCC.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_cc_1:
                        llCCReminder2.setVisibility(View.GONE);
                        break;
                    case R.id.rb_cc_2:
                        llCCReminder2.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        // Same show and hide rule for the lead group's second reminder row.
        rgLead.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_lead_1:
                        llLeadReminder2.setVisibility(View.GONE);
                        break;
                    case R.id.rb_lead_2:
                        llLeadReminder2.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        // Same show and hide rule for the visit group's second reminder row.
        rgVisit.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_visit_1:
                        llVisitReminder2.setVisibility(View.GONE);
                        break;
                    case R.id.rb_visit_2:
                        llVisitReminder2.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        // Same show and hide rule for the invoice group's second reminder row.
        rgInvoice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_invoice_1:
                        llInvoiceReminder2.setVisibility(View.GONE);
                        break;
                    case R.id.rb_invoice_2:
                        llInvoiceReminder2.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        // Loading runs only when session holds settings; otherwise every field keeps what the
        // layout gives it, and the time fields stay empty until both times are picked, so saving
        // fails until then.
        if (session.getAdvanceSettings() != null) {
            AdvanceSetting setting = session.getAdvanceSettings();

            // UIUtils.intToBool turns each stored int flag into a switch state;
            // updateConfigurations maps the states back to 1 for on and 0 for off.
            tBtnMaintainBOM.setChecked(UIUtils.intToBool(setting.getManageBom()));
            tBtnManagePO.setChecked(UIUtils.intToBool(setting.getManagePurchaseOrder()));
            tBtnPayment.setChecked(UIUtils.intToBool(setting.getManagePayment()));
            tBtnBOMDiscount.setChecked(UIUtils.intToBool(setting.getManageBomDiscount()));

            // Appending "" turns each value into text, so a null value appears as the word "null".
            // A missing GSTIN or PAN number is shown as an empty field instead.
            eTxtBOMDiscount.setText(setting.getDiscountValue() + "");
            eTxtGSTINNo.setText(setting.getGstTaxNumber() != null ? setting.getGstTaxNumber() + "" : "");
            eTxtPANNo.setText(setting.getPANNumber() != null ? setting.getPANNumber() + "" : "");
            // Numeric settings are shown as text, and the same fields are sent back as trimmed
            // strings rather than numbers.
            eTxtDueDate.setText(setting.getInvoiceDueDays() + "");
            eTxtMaxOrderQty.setText(setting.getMaxOrderQty() + "");
            eTxtPerHourTravelInKM.setText(setting.getPerHourTravelInKM() + "");
            // A null or empty stored start time leaves the field blank and startHour and
            // startMinute untouched.
            if (setting.getStartTime() != null && setting.getStartTime().length() > 0) {
                // The stored time gets a fixed date in front and zero seconds behind, forming a
                // full date-time string that UIUtils converts from UTC to local time; the hour and
                // minute taken from the result set where the start picker opens.
                startDate = UIUtils.parseLocalDate(UIUtils.utcToLocalTime("1990/01/01 " + setting.getStartTime() + ":00"));
                startHour = startDate.getHourOfDay();
                startMinute = startDate.getMinuteOfHour();
                // The shown text comes from a separate formatting call on the same UTC string, so
                // the picker values and the text are derived independently from the stored time.
                eTxtStartTime.setText(UIUtils.getFormattedTimeFromUTC("1990/01/01 " + setting.getStartTime() + ":00", getActivity()));
            }
            // The end time is loaded the same way, filling endHour, endMinute and the end field.
            if (setting.getEndTime() != null && setting.getEndTime().length() > 0) {
                endDate = UIUtils.parseLocalDate(UIUtils.utcToLocalTime("1990/01/01 " + setting.getEndTime() + ":00"));
                endHour = endDate.getHourOfDay();
                endMinute = endDate.getMinuteOfHour();
                eTxtEndTime.setText(UIUtils.getFormattedTimeFromUTC("1990/01/01 " + setting.getEndTime() + ":00", getActivity()));
            }

            // Stored 1 means one reminder and 2 means two; the explicit visibility call sets the
            // same state the group listener does. Any other stored value leaves the radio buttons
            // and the second row as the layout has them.
            if (setting.getColdCallReminder() == 1) {
                rbCC1.setChecked(true);
                rbCC2.setChecked(false);
                llCCReminder2.setVisibility(View.GONE);
            } else if (setting.getColdCallReminder() == 2) {
                rbCC1.setChecked(false);
                rbCC2.setChecked(true);
                llCCReminder2.setVisibility(View.VISIBLE);
            }
            // Each stored reminder is split into an hours field and a minutes field by
            // UIUtils.getHours and getMinutes; saving joins each pair again with
            // UIUtils.convertToMinutes.
            etCCHours1.setText(UIUtils.getHours(setting.getColdCallReminderFirst()) + "");
            etCCMin1.setText(UIUtils.getMinutes(setting.getColdCallReminderFirst()) + "");
            etCCHours2.setText(UIUtils.getHours(setting.getColdCallReminderSecond()) + "");
            etCCMin2.setText(UIUtils.getMinutes(setting.getColdCallReminderSecond()) + "");
            etCCHours.setText(UIUtils.getHours(setting.getColdCallReminderMissed()) + "");
            etCCMin.setText(UIUtils.getMinutes(setting.getColdCallReminderMissed()) + "");

            // Lead reminder count, handled like the cold-call count: 1 checks rbLead1 and hides
            // the second row, 2 checks rbLead2 and shows it.
            if (setting.getLeadReminder() == 1) {
                rbLead1.setChecked(true);
                rbLead2.setChecked(false);
                llLeadReminder2.setVisibility(View.GONE);
            } else if (setting.getLeadReminder() == 2) {
                rbLead1.setChecked(false);
                rbLead2.setChecked(true);
                llLeadReminder2.setVisibility(View.VISIBLE);
            }
            // Lead first, second and missed reminders are split into their hours and minutes
            // fields the same way.
            etLeadHours1.setText(UIUtils.getHours(setting.getLeadReminderFirst()) + "");
            etLeadMin1.setText(UIUtils.getMinutes(setting.getLeadReminderFirst()) + "");
            etLeadHours2.setText(UIUtils.getHours(setting.getLeadReminderSecond()) + "");
            etLeadMin2.setText(UIUtils.getMinutes(setting.getLeadReminderSecond()) + "");
            etLeadHours.setText(UIUtils.getHours(setting.getLeadReminderMissed()) + "");
            etLeadMin.setText(UIUtils.getMinutes(setting.getLeadReminderMissed()) + "");

            // Visit reminder count: 1 checks rbVisit1 and hides the second row, 2 checks rbVisit2
            // and shows it.
            if (setting.getVisitReminder() == 1) {
                rbVisit1.setChecked(true);
                rbVisit2.setChecked(false);
                llVisitReminder2.setVisibility(View.GONE);
            } else if (setting.getVisitReminder() == 2) {
                rbVisit1.setChecked(false);
                rbVisit2.setChecked(true);
                llVisitReminder2.setVisibility(View.VISIBLE);
            }
            // Visit first, second and missed reminders are split into hours and minutes fields.
            etVisitHours1.setText(UIUtils.getHours(setting.getVisitReminderFirst()) + "");
            etVisitMin1.setText(UIUtils.getMinutes(setting.getVisitReminderFirst()) + "");
            etVisitHours2.setText(UIUtils.getHours(setting.getVisitReminderSecond()) + "");
            etVisitMin2.setText(UIUtils.getMinutes(setting.getVisitReminderSecond()) + "");
            etVisitHours.setText(UIUtils.getHours(setting.getVisitReminderMissed()) + "");
            etVisitMin.setText(UIUtils.getMinutes(setting.getVisitReminderMissed()) + "");

            // Invoice reminder count: 1 checks rbInvoice1 and hides the second row, 2 checks
            // rbInvoice2 and shows it.
            if (setting.getInvoiceReminder() == 1) {
                rbInvoice1.setChecked(true);
                rbInvoice2.setChecked(false);
                llInvoiceReminder2.setVisibility(View.GONE);
            } else if (setting.getInvoiceReminder() == 2) {
                rbInvoice1.setChecked(false);
                rbInvoice2.setChecked(true);
                llInvoiceReminder2.setVisibility(View.VISIBLE);
            }
            // Invoice first, second and missed reminders are split into hours and minutes fields.
            etInvoiceHours1.setText(UIUtils.getHours(setting.getInvoiceReminderFirst()) + "");
            etInvoiceMin1.setText(UIUtils.getMinutes(setting.getInvoiceReminderFirst()) + "");
            etInvoiceHours2.setText(UIUtils.getHours(setting.getInvoiceReminderSecond()) + "");
            etInvoiceMin2.setText(UIUtils.getMinutes(setting.getInvoiceReminderSecond()) + "");
            etInvoiceHours.setText(UIUtils.getHours(setting.getInvoiceReminderMissed()) + "");
            etInvoiceMin.setText(UIUtils.getMinutes(setting.getInvoiceReminderMissed()) + "");

            // 1 checks weekly and 2 monthly; any other value leaves both as the layout has them,
            // and then saving leaves CustomerVisitsDuration out if neither ends up checked.
            if (setting.getCustomerVisitsDuration() == 1) {
                rbVCCWeekly.setChecked(true);
                rbVCCMonthly.setChecked(false);
            } else if (setting.getCustomerVisitsDuration() == 2) {
                rbVCCWeekly.setChecked(false);
                rbVCCMonthly.setChecked(true);
            }
            // Visit counts are shown as text; updateConfigurations sends any field left empty as
            // 0.
            eTxtClassA.setText(setting.getCustomerAVisits() + "");
            eTxtClassB.setText(setting.getCustomerBVisits() + "");
            eTxtClassC.setText(setting.getCustomerCVisits() + "");
            eTxtClassD.setText(setting.getCustomerDVisits() + "");


            // These names fill the fields that setValidation requires to be non-empty before a
            // save.
            etxtRenameClassA.setText(setting.getClassA() + "");
            etxtRenameClassB.setText(setting.getClassB() + "");
            etxtRenameClassC.setText(setting.getClassC() + "");
            etxtRenameClassD.setText(setting.getClassD() + "");

        }
        return view;
    }

    /**
     * Checks the form in a fixed order and returns false at the first problem, after marking it
     * and moving focus there; true means every check passed. Empty fields are marked with setError
     * on the field itself, while range problems are shown as a toast.
     */
    private Boolean setValidation() {//validation of EditText FIELD
        // Read from session only to decide below whether a GSTIN is required.
        AdvanceSetting setting = session.getAdvanceSettings();

        // Runs before any field check, so when isConnectingToInternet returns false the user sees
        // only the network message.
        if (!cd.isConnectingToInternet()) {
            Toast.makeText(getActivity(), "Please check your network connectivity.", Toast.LENGTH_SHORT).show();
            return false;
        }

        // The discount value is required only while the BOM and discount switches are both on.
        if (tBtnMaintainBOM.isChecked() && tBtnBOMDiscount.isChecked()) {
            if (eTxtBOMDiscount.getText().toString().trim().length() == 0) {
                eTxtBOMDiscount.setError("Enter BOM Discount");
                eTxtBOMDiscount.requestFocus();
                return false;
            }
        }

        // A GSTIN is required only when any of SGST, CGST or IGST is enabled in the stored
        // settings; with none stored it is not required.
        if (setting != null && (UIUtils.intToBool(setting.getManageSGST()) || UIUtils.intToBool(setting.getManageCGST()) || UIUtils.intToBool(setting.getManageIGST()))) {
            if (eTxtGSTINNo.getText().toString().trim().length() == 0) {
                eTxtGSTINNo.setError("Enter GSTIN Number");
                eTxtGSTINNo.requestFocus();
                return false;
            }
        }

        // Due days must be 1 through 365: an empty field, 0 and 366 each stop here, while 30
        // passes.
        if (eTxtDueDate.getText().toString().trim().length() == 0) {
            eTxtDueDate.setError("Enter Due Days.");
            eTxtDueDate.requestFocus();
            return false;
        } else if (Integer.parseInt(eTxtDueDate.getText().toString().trim()) == 0) {
            eTxtDueDate.setError("You Can't Enter Zero");
            eTxtDueDate.requestFocus();
            return false;
        } else if (Integer.parseInt(eTxtDueDate.getText().toString().trim()) > 365) {
            eTxtDueDate.setError("You Can't Enter More Than 365");
            eTxtDueDate.requestFocus();
            return false;
        }


        // Class names are not trimmed here, so only a field with no characters at all fails this
        // check.
        if (etxtRenameClassA.getText().toString().length() == 0) {
            etxtRenameClassA.setError("Enter name of Class A");
            etxtRenameClassA.requestFocus();
            return false;
        }
        if (etxtRenameClassB.getText().toString().length() == 0) {
            etxtRenameClassB.setError("Enter name of Class B");
            etxtRenameClassB.requestFocus();
            return false;
        }
        if (etxtRenameClassC.getText().toString().length() == 0) {
            etxtRenameClassC.setError("Enter name of Class C");
            etxtRenameClassC.requestFocus();
            return false;
        }
        if (etxtRenameClassD.getText().toString().length() == 0) {
            etxtRenameClassD.setError("Enter name of Class D");
            etxtRenameClassD.requestFocus();
            return false;
        }

        // Each reminder passes three kinds of check in turn: both fields non-empty, not 0 hours
        // with 0 minutes, and a total of at most 8 hours with minutes at most 59.
        if (etCCHours1.getText().toString().trim().length() == 0) {
            etCCHours1.setError("Enter Hours in first Reminder of Cold Call");
            etCCHours1.requestFocus();
            return false;
        }
        if (etCCMin1.getText().toString().trim().length() == 0) {
            etCCMin1.setError("Enter Minutes in first Reminder of Cold Call");
            etCCMin1.requestFocus();
            return false;
        }
        // Blocks a zero-length reminder: 0 h 0 min fails, while 0 h 15 min passes.
        if (Integer.parseInt(etCCHours1.getText().toString().trim()) == 0 && Integer.parseInt(etCCMin1.getText().toString().trim()) == 0) {
            toast("You can't enter 0 minutes in first Reminder of Cold Call");
            etCCHours1.requestFocus();
            return false;
        }
        // Caps the first reminder at 8:00. With 0 minutes up to 8 hours is allowed; with 1 to 59
        // minutes hours must be at most 7, so 8 h 0 min and 7 h 59 min pass but 8 h 30 min fails.
        // Minutes above 59 fail in the last branch whatever the hours.
        if (Integer.parseInt(etCCMin1.getText().toString().trim()) == 0) {
            if (Integer.parseInt(etCCHours1.getText().toString().trim()) > 8) {
                toast("You can't enter more than 8 hours in first Reminder of Cold Call");
                etCCHours1.requestFocus();
                return false;
            }
        } else if (Integer.parseInt(etCCMin1.getText().toString().trim()) > 0 && Integer.parseInt(etCCMin1.getText().toString().trim()) < 60) {
            if (Integer.parseInt(etCCHours1.getText().toString().trim()) > 7) {
                toast("You can't enter more than 8 hours in first Reminder of Cold Call");
                etCCHours1.requestFocus();
                return false;
            }
        } else if (Integer.parseInt(etCCMin1.getText().toString().trim()) > 59) {
            toast("You can't enter more than 59 minutes in first Reminder of Cold Call");
            etCCMin1.requestFocus();
            return false;
        }
        // The second reminder is checked only when two reminders are chosen; with one, its fields
        // are ignored both here and on save.
        if (rbCC2.isChecked()) {
            if (etCCHours2.getText().toString().trim().length() == 0) {
                etCCHours2.setError("Enter Hours in second Reminder of Cold Call");
                etCCHours2.requestFocus();
                return false;
            }
            if (etCCMin2.getText().toString().trim().length() == 0) {
                etCCMin2.setError("Enter Minutes in second Reminder of Cold Call");
                etCCMin2.requestFocus();
                return false;
            }
            if (Integer.parseInt(etCCHours2.getText().toString().trim()) == 0 && Integer.parseInt(etCCMin2.getText().toString().trim()) == 0) {
                toast("You can't enter 0 minutes in second Reminder of Cold Call");
                etCCHours2.requestFocus();
                return false;
            }
            // Both reminders are joined into minutes and must differ, so 1 h 0 min against 1 h 0
            // min fails. This runs before the range check on the second reminder, so the second's
            // minutes have not yet been capped at 59.
            if (UIUtils.convertToMinutes(etCCHours1.getText().toString(), etCCMin1.getText().toString()) == UIUtils.convertToMinutes(etCCHours2.getText().toString(), etCCMin2.getText().toString())) {
                toast("You can't enter same time in both Reminder of Cold Call");
                etCCHours2.requestFocus();
                return false;
            }
            // Same 8-hour cap as the first reminder: 8 h 0 min passes, 8 h 1 min fails, 0 h 75 min
            // fails on minutes.
            if (Integer.parseInt(etCCMin2.getText().toString().trim()) == 0) {
                if (Integer.parseInt(etCCHours2.getText().toString().trim()) > 8) {
                    toast("You can't enter more than 8 hours in second Reminder of Cold Call");
                    etCCHours2.requestFocus();
                    return false;
                }
            } else if (Integer.parseInt(etCCMin2.getText().toString().trim()) > 0 && Integer.parseInt(etCCMin2.getText().toString().trim()) < 60) {
                if (Integer.parseInt(etCCHours2.getText().toString().trim()) > 7) {
                    toast("You can't enter more than 8 hours in second Reminder of Cold Call");
                    etCCHours2.requestFocus();
                    return false;
                }
            } else if (Integer.parseInt(etCCMin2.getText().toString().trim()) > 59) {
                toast("You can't enter more than 59 minutes in second Reminder of Cold Call");
                etCCMin2.requestFocus();
                return false;
            }
        }
        // The missed reminder is always required and follows the same rules as the first reminder.
        if (etCCHours.getText().toString().trim().length() == 0) {
            etCCHours.setError("Enter Hours in missed Reminder of Cold Call");
            etCCHours.requestFocus();
            return false;
        }
        if (etCCMin.getText().toString().trim().length() == 0) {
            etCCMin.setError("Enter Minutes in missed Reminder of Cold Call");
            etCCMin.requestFocus();
            return false;
        }
        // 0 h 0 min is refused for the missed reminder too, with focus on its hours field.
        if (Integer.parseInt(etCCHours.getText().toString().trim()) == 0 && Integer.parseInt(etCCMin.getText().toString().trim()) == 0) {
            toast("You can't enter 0 minutes in missed Reminder of Cold Call");
            etCCHours.requestFocus();
            return false;
        }
        // Caps the missed reminder at 8:00 in the same way: 7 h 30 min passes, 8 h 30 min fails.
        if (Integer.parseInt(etCCMin.getText().toString().trim()) == 0) {
            if (Integer.parseInt(etCCHours.getText().toString().trim()) > 8) {
                toast("You can't enter more than 8 hours in missed Reminder of Cold Call");
                etCCHours.requestFocus();
                return false;
            }
        } else if (Integer.parseInt(etCCMin.getText().toString().trim()) > 0 && Integer.parseInt(etCCMin.getText().toString().trim()) < 60) {
            if (Integer.parseInt(etCCHours.getText().toString().trim()) > 7) {
                toast("You can't enter more than 8 hours in missed Reminder of Cold Call");
                etCCHours.requestFocus();
                return false;
            }
        } else if (Integer.parseInt(etCCMin.getText().toString().trim()) > 59) {
            toast("You can't enter more than 59 minutes in missed Reminder of Cold Call");
            etCCMin.requestFocus();
            return false;
        }

        // Lead reminders repeat the cold-call rules with their own fields and messages: the first
        // reminder, the second only when rbLead2 is checked, then the missed reminder.
        if (etLeadHours1.getText().toString().trim().length() == 0) {
            etLeadHours1.setError("Enter Hours in first Reminder of Lead");
            etLeadHours1.requestFocus();
            return false;
        }
        if (etLeadMin1.getText().toString().trim().length() == 0) {
            etLeadMin1.setError("Enter Minutes in first Reminder of Lead");
            etLeadMin1.requestFocus();
            return false;
        }
        // A lead reminder of 0 h 0 min is refused.
        if (Integer.parseInt(etLeadHours1.getText().toString().trim()) == 0 && Integer.parseInt(etLeadMin1.getText().toString().trim()) == 0) {
            toast("You can't enter 0 minutes in first Reminder of Lead");
            etLeadHours1.requestFocus();
            return false;
        }
        // Caps the first lead reminder at 8:00; with any minutes from 1 to 59 the hours must be at
        // most 7.
        if (Integer.parseInt(etLeadMin1.getText().toString().trim()) == 0) {
            if (Integer.parseInt(etLeadHours1.getText().toString().trim()) > 8) {
                toast("You can't enter more than 8 hours in first Reminder of Lead");
                etLeadHours1.requestFocus();
                return false;
            }
        } else if (Integer.parseInt(etLeadMin1.getText().toString().trim()) > 0 && Integer.parseInt(etLeadMin1.getText().toString().trim()) < 60) {
            if (Integer.parseInt(etLeadHours1.getText().toString().trim()) > 7) {
                toast("You can't enter more than 8 hours in first Reminder of Lead");
                etLeadHours1.requestFocus();
                return false;
            }
        } else if (Integer.parseInt(etLeadMin1.getText().toString().trim()) > 59) {
            toast("You can't enter more than 59 minutes in first Reminder of Lead");
            etLeadMin1.requestFocus();
            return false;
        }
        // The second lead reminder is checked only while rbLead2 is checked.
        if (rbLead2.isChecked()) {
            if (etLeadHours2.getText().toString().trim().length() == 0) {
                etLeadHours2.setError("Enter Hours in second Reminder of Lead");
                etLeadHours2.requestFocus();
                return false;
            }
            if (etLeadMin2.getText().toString().trim().length() == 0) {
                etLeadMin2.setError("Enter Minutes in second Reminder of Lead");
                etLeadMin2.requestFocus();
                return false;
            }
            if (Integer.parseInt(etLeadHours2.getText().toString().trim()) == 0 && Integer.parseInt(etLeadMin2.getText().toString().trim()) == 0) {
                toast("You can't enter 0 minutes in second Reminder of Lead");
                etLeadHours2.requestFocus();
                return false;
            }
            // The two lead reminders must differ once joined into minutes.
            if (UIUtils.convertToMinutes(etLeadHours1.getText().toString(), etLeadMin1.getText().toString()) == UIUtils.convertToMinutes(etLeadHours2.getText().toString(), etLeadMin2.getText().toString())) {
                toast("You can't enter same time in both Reminder of Lead");
                etLeadHours2.requestFocus();
                return false;
            }
            // Caps the second lead reminder at 8:00, as for the first.
            if (Integer.parseInt(etLeadMin2.getText().toString().trim()) == 0) {
                if (Integer.parseInt(etLeadHours2.getText().toString().trim()) > 8) {
                    toast("You can't enter more than 8 hours in second Reminder of Lead");
                    etLeadHours2.requestFocus();
                    return false;
                }
            } else if (Integer.parseInt(etLeadMin2.getText().toString().trim()) > 0 && Integer.parseInt(etLeadMin2.getText().toString().trim()) < 60) {
                if (Integer.parseInt(etLeadHours2.getText().toString().trim()) > 7) {
                    toast("You can't enter more than 8 hours in second Reminder of Lead");
                    etLeadHours2.requestFocus();
                    return false;
                }
            } else if (Integer.parseInt(etLeadMin2.getText().toString().trim()) > 59) {
                toast("You can't enter more than 59 minutes in second Reminder of Lead");
                etLeadMin2.requestFocus();
                return false;
            }
        }
        // The missed lead reminder is always required, with the same zero and 8-hour rules.
        if (etLeadHours.getText().toString().trim().length() == 0) {
            etLeadHours.setError("Enter Hours in missed Reminder of Lead");
            etLeadHours.requestFocus();
            return false;
        }
        if (etLeadMin.getText().toString().trim().length() == 0) {
            etLeadMin.setError("Enter Minutes in missed Reminder of Lead");
            etLeadMin.requestFocus();
            return false;
        }
        if (Integer.parseInt(etLeadHours.getText().toString().trim()) == 0 && Integer.parseInt(etLeadMin.getText().toString().trim()) == 0) {
            toast("You can't enter 0 minutes in missed Reminder of Lead");
            etLeadHours.requestFocus();
            return false;
        }
        // Caps the missed lead reminder at 8:00: 8 h 0 min passes, 8 h 15 min fails.
        if (Integer.parseInt(etLeadMin.getText().toString().trim()) == 0) {
            if (Integer.parseInt(etLeadHours.getText().toString().trim()) > 8) {
                toast("You can't enter more than 8 hours in missed Reminder of Lead");
                etLeadHours.requestFocus();
                return false;
            }
        } else if (Integer.parseInt(etLeadMin.getText().toString().trim()) > 0 && Integer.parseInt(etLeadMin.getText().toString().trim()) < 60) {
            if (Integer.parseInt(etLeadHours.getText().toString().trim()) > 7) {
                toast("You can't enter more than 8 hours in missed Reminder of Lead");
                etLeadHours.requestFocus();
                return false;
            }
        } else if (Integer.parseInt(etLeadMin.getText().toString().trim()) > 59) {
            toast("You can't enter more than 59 minutes in missed Reminder of Lead");
            etLeadMin.requestFocus();
            return false;
        }

        // Visit reminders repeat the same rules: first reminder, second only when rbVisit2 is
        // checked, then the missed reminder.
        if (etVisitHours1.getText().toString().trim().length() == 0) {
            etVisitHours1.setError("Enter Hours in first Reminder of Visit");
            etVisitHours1.requestFocus();
            return false;
        }
        if (etVisitMin1.getText().toString().trim().length() == 0) {
            etVisitMin1.setError("Enter Minutes in first Reminder of Visit");
            etVisitMin1.requestFocus();
            return false;
        }
        // A visit reminder of 0 h 0 min is refused.
        if (Integer.parseInt(etVisitHours1.getText().toString().trim()) == 0 && Integer.parseInt(etVisitMin1.getText().toString().trim()) == 0) {
            toast("You can't enter 0 minutes in first Reminder of Visit");
            etVisitHours1.requestFocus();
            return false;
        }
        // Caps the first visit reminder at 8:00 and its minutes at 59.
        if (Integer.parseInt(etVisitMin1.getText().toString().trim()) == 0) {
            if (Integer.parseInt(etVisitHours1.getText().toString().trim()) > 8) {
                toast("You can't enter more than 8 hours in first Reminder of Visit");
                etVisitHours1.requestFocus();
                return false;
            }
        } else if (Integer.parseInt(etVisitMin1.getText().toString().trim()) > 0 && Integer.parseInt(etVisitMin1.getText().toString().trim()) < 60) {
            if (Integer.parseInt(etVisitHours1.getText().toString().trim()) > 7) {
                toast("You can't enter more than 8 hours in first Reminder of Visit");
                etVisitHours1.requestFocus();
                return false;
            }
        } else if (Integer.parseInt(etVisitMin1.getText().toString().trim()) > 59) {
            toast("You can't enter more than 59 minutes in first Reminder of Visit");
            etVisitMin1.requestFocus();
            return false;
        }
        // The second visit reminder is checked only while rbVisit2 is checked.
        if (rbVisit2.isChecked()) {
            if (etVisitHours2.getText().toString().trim().length() == 0) {
                etVisitHours2.setError("Enter Hours in second Reminder of Visit");
                etVisitHours2.requestFocus();
                return false;
            }
            if (etVisitMin2.getText().toString().trim().length() == 0) {
                etVisitMin2.setError("Enter Minutes in second Reminder of Visit");
                etVisitMin2.requestFocus();
                return false;
            }
            if (Integer.parseInt(etVisitHours2.getText().toString().trim()) == 0 && Integer.parseInt(etVisitMin2.getText().toString().trim()) == 0) {
                toast("You can't enter 0 minutes in second Reminder of Visit");
                etVisitHours2.requestFocus();
                return false;
            }
            // The two visit reminders must differ once joined into minutes.
            if (UIUtils.convertToMinutes(etVisitHours1.getText().toString(), etVisitMin1.getText().toString()) == UIUtils.convertToMinutes(etVisitHours2.getText().toString(), etVisitMin2.getText().toString())) {
                toast("You can't enter same time in both Reminder of Visit");
                etVisitHours2.requestFocus();
                return false;
            }
            // Caps the second visit reminder at 8:00 and its minutes at 59.
            if (Integer.parseInt(etVisitMin2.getText().toString().trim()) == 0) {
                if (Integer.parseInt(etVisitHours2.getText().toString().trim()) > 8) {
                    toast("You can't enter more than 8 hours in second Reminder of Visit");
                    etVisitHours2.requestFocus();
                    return false;
                }
            } else if (Integer.parseInt(etVisitMin2.getText().toString().trim()) > 0 && Integer.parseInt(etVisitMin2.getText().toString().trim()) < 60) {
                if (Integer.parseInt(etVisitHours2.getText().toString().trim()) > 7) {
                    toast("You can't enter more than 8 hours in second Reminder of Visit");
                    etVisitHours2.requestFocus();
                    return false;
                }
            } else if (Integer.parseInt(etVisitMin2.getText().toString().trim()) > 59) {
                toast("You can't enter more than 59 minutes in second Reminder of Visit");
                etVisitMin2.requestFocus();
                return false;
            }
        }
        // The missed visit reminder is always required, with the same zero and 8-hour rules.
        if (etVisitHours.getText().toString().trim().length() == 0) {
            etVisitHours.setError("Enter Hours in missed Reminder of Visit");
            etVisitHours.requestFocus();
            return false;
        }
        if (etVisitMin.getText().toString().trim().length() == 0) {
            etVisitMin.setError("Enter Minutes in missed Reminder of Visit");
            etVisitMin.requestFocus();
            return false;
        }
        if (Integer.parseInt(etVisitHours.getText().toString().trim()) == 0 && Integer.parseInt(etVisitMin.getText().toString().trim()) == 0) {
            toast("You can't enter 0 minutes in missed Reminder of Visit");
            etVisitHours.requestFocus();
            return false;
        }
        // Caps the missed visit reminder at 8:00 and its minutes at 59.
        if (Integer.parseInt(etVisitMin.getText().toString().trim()) == 0) {
            if (Integer.parseInt(etVisitHours.getText().toString().trim()) > 8) {
                toast("You can't enter more than 8 hours in missed Reminder of Visit");
                etVisitHours.requestFocus();
                return false;
            }
        } else if (Integer.parseInt(etVisitMin.getText().toString().trim()) > 0 && Integer.parseInt(etVisitMin.getText().toString().trim()) < 60) {
            if (Integer.parseInt(etVisitHours.getText().toString().trim()) > 7) {
                toast("You can't enter more than 8 hours in missed Reminder of Visit");
                etVisitHours.requestFocus();
                return false;
            }
        } else if (Integer.parseInt(etVisitMin.getText().toString().trim()) > 59) {
            toast("You can't enter more than 59 minutes in missed Reminder of Visit");
            etVisitMin.requestFocus();
            return false;
        }

        // Invoice reminders repeat the same rules: first reminder, second only when rbInvoice2 is
        // checked, then the missed reminder.
        if (etInvoiceHours1.getText().toString().trim().length() == 0) {
            etInvoiceHours1.setError("Enter Hours in first Reminder of Invoice");
            etInvoiceHours1.requestFocus();
            return false;
        }
        if (etInvoiceMin1.getText().toString().trim().length() == 0) {
            etInvoiceMin1.setError("Enter Minutes in first Reminder of Invoice");
            etInvoiceMin1.requestFocus();
            return false;
        }
        // An invoice reminder of 0 h 0 min is refused.
        if (Integer.parseInt(etInvoiceHours1.getText().toString().trim()) == 0 && Integer.parseInt(etInvoiceMin1.getText().toString().trim()) == 0) {
            toast("You can't enter 0 minutes in first Reminder of Invoice");
            etInvoiceHours1.requestFocus();
            return false;
        }
        // Caps the first invoice reminder at 8:00 and its minutes at 59.
        if (Integer.parseInt(etInvoiceMin1.getText().toString().trim()) == 0) {
            if (Integer.parseInt(etInvoiceHours1.getText().toString().trim()) > 8) {
                toast("You can't enter more than 8 hours in first Reminder of Invoice");
                etInvoiceHours1.requestFocus();
                return false;
            }
        } else if (Integer.parseInt(etInvoiceMin1.getText().toString().trim()) > 0 && Integer.parseInt(etInvoiceMin1.getText().toString().trim()) < 60) {
            if (Integer.parseInt(etInvoiceHours1.getText().toString().trim()) > 7) {
                toast("You can't enter more than 8 hours in first Reminder of Invoice");
                etInvoiceHours1.requestFocus();
                return false;
            }
        } else if (Integer.parseInt(etInvoiceMin1.getText().toString().trim()) > 59) {
            toast("You can't enter more than 59 minutes in first Reminder of Invoice");
            etInvoiceMin1.requestFocus();
            return false;
        }
        // The second invoice reminder is checked only while rbInvoice2 is checked.
        if (rbInvoice2.isChecked()) {
            if (etInvoiceHours2.getText().toString().trim().length() == 0) {
                etInvoiceHours2.setError("Enter Hours in second Reminder of Invoice");
                etInvoiceHours2.requestFocus();
                return false;
            }
            if (etInvoiceMin2.getText().toString().trim().length() == 0) {
                etInvoiceMin2.setError("Enter Minutes in second Reminder of Invoice");
                etInvoiceMin2.requestFocus();
                return false;
            }
            if (Integer.parseInt(etInvoiceHours2.getText().toString().trim()) == 0 && Integer.parseInt(etInvoiceMin2.getText().toString().trim()) == 0) {
                toast("You can't enter 0 minutes in second Reminder of Invoice");
                etInvoiceHours2.requestFocus();
                return false;
            }
            // The two invoice reminders must differ once joined into minutes.
            if (UIUtils.convertToMinutes(etInvoiceHours1.getText().toString(), etInvoiceMin1.getText().toString()) == UIUtils.convertToMinutes(etInvoiceHours2.getText().toString(), etInvoiceMin2.getText().toString())) {
                toast("You can't enter same time in both Reminder of Invoice");
                etInvoiceHours2.requestFocus();
                return false;
            }
            // Caps the second invoice reminder at 8:00 and its minutes at 59.
            if (Integer.parseInt(etInvoiceMin2.getText().toString().trim()) == 0) {
                if (Integer.parseInt(etInvoiceHours2.getText().toString().trim()) > 8) {
                    toast("You can't enter more than 8 hours in second Reminder of Invoice");
                    etInvoiceHours2.requestFocus();
                    return false;
                }
            } else if (Integer.parseInt(etInvoiceMin2.getText().toString().trim()) > 0 && Integer.parseInt(etInvoiceMin2.getText().toString().trim()) < 60) {
                if (Integer.parseInt(etInvoiceHours2.getText().toString().trim()) > 7) {
                    toast("You can't enter more than 8 hours in second Reminder of Invoice");
                    etInvoiceHours2.requestFocus();
                    return false;
                }
            } else if (Integer.parseInt(etInvoiceMin2.getText().toString().trim()) > 59) {
                toast("You can't enter more than 59 minutes in second Reminder of Invoice");
                etInvoiceMin2.requestFocus();
                return false;
            }
        }
        // The missed invoice reminder is always required, with the same zero and 8-hour rules.
        if (etInvoiceHours.getText().toString().trim().length() == 0) {
            etInvoiceHours.setError("Enter Hours in missed Reminder of Invoice");
            etInvoiceHours.requestFocus();
            return false;
        }
        if (etInvoiceMin.getText().toString().trim().length() == 0) {
            etInvoiceMin.setError("Enter Minutes in missed Reminder of Invoice");
            etInvoiceMin.requestFocus();
            return false;
        }
        if (Integer.parseInt(etInvoiceHours.getText().toString().trim()) == 0 && Integer.parseInt(etInvoiceMin.getText().toString().trim()) == 0) {
            toast("You can't enter 0 minutes in missed Reminder of Invoice");
            etInvoiceHours.requestFocus();
            return false;
        }
        // Caps the missed invoice reminder at 8:00 and its minutes at 59.
        if (Integer.parseInt(etInvoiceMin.getText().toString().trim()) == 0) {
            if (Integer.parseInt(etInvoiceHours.getText().toString().trim()) > 8) {
                toast("You can't enter more than 8 hours in missed Reminder of Invoice");
                etInvoiceHours.requestFocus();
                return false;
            }
        } else if (Integer.parseInt(etInvoiceMin.getText().toString().trim()) > 0 && Integer.parseInt(etInvoiceMin.getText().toString().trim()) < 60) {
            if (Integer.parseInt(etInvoiceHours.getText().toString().trim()) > 7) {
                toast("You can't enter more than 8 hours in missed Reminder of Invoice");
                etInvoiceHours.requestFocus();
                return false;
            }
        } else if (Integer.parseInt(etInvoiceMin.getText().toString().trim()) > 59) {
            toast("You can't enter more than 59 minutes in missed Reminder of Invoice");
            etInvoiceMin.requestFocus();
            return false;
        }

        // Both office times must be set and UIUtils.compareTime must accept the pair; the strings
        // compared are the 12-hour display texts set on load or by the pickers.
        if (eTxtStartTime.getText().toString().length() == 0) {
            toast("Please Enter Office Start Time");
            eTxtStartTime.requestFocus();
            return false;
        } else if (eTxtEndTime.getText().toString().length() == 0) {
            toast("Please Enter Office End Time");
            eTxtEndTime.requestFocus();
            return false;
        } else if (!UIUtils.compareTime(eTxtStartTime.getText().toString().trim(), eTxtEndTime.getText().toString().trim())) {
            toast("Make sure your Office Start Time is before End Time.");
            return false;
        }

        // Reached only when every check above has passed.
        return true;
    }

    /**
     * Builds the request JSON from the current form, posts it with the session's user ID and
     * token, and on a Success reply stores the returned settings in session. The save button calls
     * setValidation first; this method parses the visit counts and reminder fields as it finds
     * them.
     */
    public void updateConfigurations() {
        JSONObject jsonObject = new JSONObject();

        // Refreshes setting from session; the tax-number and check-in lines below read it and
        // treat null as no stored settings.
        setting = session.getAdvanceSettings();

        try {

            // Company and creator both come from session; CreatedBy is the current user ID.
            jsonObject.put("CompanyID", session.getCompanyID());
            jsonObject.put("CreatedBy", session.getUserID());

            // Switch states go out as 1 for on and 0 for off.
            jsonObject.put("ManageBom", tBtnMaintainBOM.isChecked() == true ? 1 : 0);
            jsonObject.put("ManagePurchaseOrder", tBtnManagePO.isChecked() == true ? 1 : 0);
            jsonObject.put("ManagePayment", tBtnPayment.isChecked() == true ? 1 : 0);

            // Tax numbers that are not on this screen are copied from the stored settings, or
            // left out (put drops a null value) when none are stored, so saving does not clear them.
            jsonObject.put("VATTaxNumber", setting != null ? setting.getVATTaxNumber() : null);
            jsonObject.put("ServiceTaxNumber", setting != null ? setting.getServiceTaxNumber() : null);

            jsonObject.put("ManageBomDiscount", tBtnBOMDiscount.isChecked() == true ? 1 : 0);
            // Sent as the trimmed text even while the discount switch is off, so whatever the
            // hidden field holds still reaches the server.
            jsonObject.put("DiscountValue", eTxtBOMDiscount.getText().toString().trim());

            jsonObject.put("CSTTaxNumber", setting != null ? setting.getCSTTaxNumber() : null);
            // PAN and GSTIN go out trimmed and may be empty strings.
            jsonObject.put("PANNumber", eTxtPANNo.getText().toString().trim());

            jsonObject.put("InvoiceDueDays", eTxtDueDate.getText().toString().trim());
            // No field on this screen edits this value; it is copied from the stored settings.
            jsonObject.put("VisitCheckInCheckoutDiff", setting != null ? setting.getVisitCheckInCheckoutDiff() : null);

            jsonObject.put("GstTaxNumber", eTxtGSTINNo.getText().toString().trim());
            // Max order quantity and travel per hour are sent as trimmed strings, not parsed
            // numbers.
            jsonObject.put("MaxOrderQty", eTxtMaxOrderQty.getText().toString().trim());
            jsonObject.put("PerHourTravelInKM", eTxtPerHourTravelInKM.getText().toString().trim());
            // The 12-hour display text gets a fixed date in front and is converted from local time
            // to UTC by UIUtils, the reverse of the conversion done when loading.
            jsonObject.put("StartTime", UIUtils.localToUTCTime("01-01-1990 " + eTxtStartTime.getText().toString().trim()));
            jsonObject.put("EndTime", UIUtils.localToUTCTime("01-01-1990 " + eTxtEndTime.getText().toString().trim()));

            // With one reminder chosen, the second value is sent as convertToMinutes of 0 hours
            // and 0 minutes whatever the hidden fields hold; if neither radio button is checked,
            // neither ColdCallReminder nor ColdCallReminderSecond is put.
            if (rbCC1.isChecked()) {
                jsonObject.put("ColdCallReminder", 1);
                jsonObject.put("ColdCallReminderSecond", UIUtils.convertToMinutes("0", "0"));
            } else if (rbCC2.isChecked()) {
                jsonObject.put("ColdCallReminder", 2);
                jsonObject.put("ColdCallReminderSecond", UIUtils.convertToMinutes(etCCHours2.getText().toString().trim(), etCCMin2.getText().toString().trim()));
            }
            // First and missed reminders are always sent, each joined from its hours and minutes
            // fields.
            jsonObject.put("ColdCallReminderFirst", UIUtils.convertToMinutes(etCCHours1.getText().toString().trim(), etCCMin1.getText().toString().trim()));
            jsonObject.put("ColdCallReminderMissed", UIUtils.convertToMinutes(etCCHours.getText().toString().trim(), etCCMin.getText().toString().trim()));

            // Lead reminder count and second reminder, sent with the same rule as the cold-call
            // pair.
            if (rbLead1.isChecked()) {
                jsonObject.put("LeadReminder", 1);
                jsonObject.put("LeadReminderSecond", UIUtils.convertToMinutes("0", "0"));
            } else if (rbLead2.isChecked()) {
                jsonObject.put("LeadReminder", 2);
                jsonObject.put("LeadReminderSecond", UIUtils.convertToMinutes(etLeadHours2.getText().toString().trim(), etLeadMin2.getText().toString().trim()));
            }
            jsonObject.put("LeadReminderFirst", UIUtils.convertToMinutes(etLeadHours1.getText().toString().trim(), etLeadMin1.getText().toString().trim()));
            jsonObject.put("LeadReminderMissed", UIUtils.convertToMinutes(etLeadHours.getText().toString().trim(), etLeadMin.getText().toString().trim()));

            // Visit reminder count and second reminder, sent with the same rule.
            if (rbVisit1.isChecked()) {
                jsonObject.put("VisitReminder", 1);
                jsonObject.put("VisitReminderSecond", UIUtils.convertToMinutes("0", "0"));
            } else if (rbVisit2.isChecked()) {
                jsonObject.put("VisitReminder", 2);
                jsonObject.put("VisitReminderSecond", UIUtils.convertToMinutes(etVisitHours2.getText().toString().trim(), etVisitMin2.getText().toString().trim()));
            }
            jsonObject.put("VisitReminderFirst", UIUtils.convertToMinutes(etVisitHours1.getText().toString().trim(), etVisitMin1.getText().toString().trim()));
            jsonObject.put("VisitReminderMissed", UIUtils.convertToMinutes(etVisitHours.getText().toString().trim(), etVisitMin.getText().toString().trim()));

            // Invoice reminder count and second reminder, sent with the same rule.
            if (rbInvoice1.isChecked()) {
                jsonObject.put("InvoiceReminder", 1);
                jsonObject.put("InvoiceReminderSecond", UIUtils.convertToMinutes("0", "0"));
            } else if (rbInvoice2.isChecked()) {
                jsonObject.put("InvoiceReminder", 2);
                jsonObject.put("InvoiceReminderSecond", UIUtils.convertToMinutes(etInvoiceHours2.getText().toString().trim(), etInvoiceMin2.getText().toString().trim()));
            }
            jsonObject.put("InvoiceReminderFirst", UIUtils.convertToMinutes(etInvoiceHours1.getText().toString().trim(), etInvoiceMin1.getText().toString().trim()));
            jsonObject.put("InvoiceReminderMissed", UIUtils.convertToMinutes(etInvoiceHours.getText().toString().trim(), etInvoiceMin.getText().toString().trim()));
            // If neither option is checked, CustomerVisitsDuration is left out of the request.
            if (rbVCCWeekly.isChecked()) {
                jsonObject.put("CustomerVisitsDuration", 1);
            } else if (rbVCCMonthly.isChecked()) {
                jsonObject.put("CustomerVisitsDuration", 2);
            }

            // An empty count is sent as 0; any other text is parsed as an int.
            if (eTxtClassA.getText().toString().trim().length() == 0) {
                jsonObject.put("CustomerAVisits", 0);
            } else {
                jsonObject.put("CustomerAVisits", Integer.parseInt(eTxtClassA.getText().toString().trim()));
            }
            if (eTxtClassB.getText().toString().trim().length() == 0) {
                jsonObject.put("CustomerBVisits", 0);
            } else {
                jsonObject.put("CustomerBVisits", Integer.parseInt(eTxtClassB.getText().toString().trim()));
            }
            if (eTxtClassC.getText().toString().trim().length() == 0) {
                jsonObject.put("CustomerCVisits", 0);
            } else {
                jsonObject.put("CustomerCVisits", Integer.parseInt(eTxtClassC.getText().toString().trim()));
            }
            if (eTxtClassD.getText().toString().trim().length() == 0) {
                jsonObject.put("CustomerDVisits", 0);
            } else {
                jsonObject.put("CustomerDVisits", Integer.parseInt(eTxtClassD.getText().toString().trim()));
            }


            // Class names are sent untrimmed, exactly as typed.
            jsonObject.put("classA", etxtRenameClassA.getText().toString());
            jsonObject.put("classB", etxtRenameClassB.getText().toString());
            jsonObject.put("classC", etxtRenameClassC.getText().toString());
            jsonObject.put("classD", etxtRenameClassD.getText().toString());

        } catch (JSONException e) {
            // A JSONException is only logged; the request below still goes out with whatever keys
            // were put before it.
            e.printStackTrace();
        }
        // The progress bar stays visible until one of the two callbacks hides it.
        progressBar.setVisibility(View.VISIBLE);
        // The JSON travels as a string together with the session's user ID and token.
        Call<AdvanceSettingMain> postCall = RetrofitClient.getSalesPro(getActivity().getApplicationContext()).updateConfigurations(
                jsonObject.toString(),
                session.getUserID(),
                session.getTokenID());

        RetrofitAPICommons.enqueue(postCall, new Callback<AdvanceSettingMain>() {
            @Override
            public void onResponse(Call<AdvanceSettingMain> call, Response<AdvanceSettingMain> response) {
                progressBar.setVisibility(View.GONE);

                // This local setting is the reply body and hides the setting field inside the
                // callback. A null body, which Retrofit gives for an unsuccessful HTTP response,
                // ends the callback with no message.
                AdvanceSettingMain setting = response.body();
                if (setting != null) {
                    // Status is compared ignoring case: Success stores getData in session so the
                    // next load shows the saved values, Invalid Token logs the user out, and any
                    // other status only shows the server's message.
                    if (setting.getStatus().equalsIgnoreCase("Success")) {
                        Toast.makeText(getActivity(), setting.getMessage(), Toast.LENGTH_SHORT).show();
                        session.setAdvanceSettings(setting.getData());
                    } else if (setting.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    } else {
                        Toast.makeText(getActivity(), setting.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<AdvanceSettingMain> call, Throwable t) {
                // A network failure hides the progress bar, logs the error and shows a long toast;
                // the form keeps its values so the user can save again.
                progressBar.setVisibility(View.GONE);
                t.printStackTrace();
                longToast("Connection Timeout, Please try again");
            }
        });
    }

    /**
     * Opens a time picker for whichever button was tapped; it starts at the stored 24-hour values,
     * and false asks TimePickerDialog for its 12-hour mode.
     */
    @Override
    public void onClick(View v) {
        if (v == imgBtnSTime) {
            TimePickerDialog timeDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minutes) {
                    // The 24-hour value is kept before the conversion below changes hourOfDay, so
                    // the next dialog opens on this time.
                    startHour = hourOfDay;
                    startMinute = minutes;

                    // Convert the 24-hour value to a 12-hour display value
                    String time = "AM";
                    // For a 24-hour h, 13 to 23 become 1 to 11 PM, 0 becomes 12 AM, 12 stays 12 PM
                    // and 1 to 11 stay AM; for example 14:05 gives 2:05 PM and 0:30 gives 12:30
                    // AM.
                    if (hourOfDay > 12) {
                        hourOfDay = hourOfDay - 12;
                        time = "PM";
                    } else if (hourOfDay == 0) {
                        hourOfDay = hourOfDay + 12;
                    } else if (hourOfDay == 12) {
                        time = "PM";
                    }

                    // Minutes below 10 get a leading zero and hours do not, so 9 and 5 give 9:05
                    // AM.
                    String sTime = "" + hourOfDay + ":"
                            + (startMinute < 10 ? "0" + startMinute : String
                            .valueOf(startMinute)) + " " + time;


                    eTxtStartTime.setText(sTime);
                }
            }, startHour, startMinute, false);

            timeDialog.show();
        }
        // The end time follows the same steps, writing endHour, endMinute and the end field.
        if (v == imgBtnETime) {
            TimePickerDialog endTimeDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minutes) {
                    // Kept in 24-hour form before hourOfDay is changed for display.
                    endHour = hourOfDay;
                    endMinute = minutes;

                    // Convert the 24-hour value to a 12-hour display value
                    String time = "AM";
                    // Same 12-hour mapping as the start time: 23:45 gives 11:45 PM, 12:00 gives
                    // 12:00 PM.
                    if (hourOfDay > 12) {
                        hourOfDay = hourOfDay - 12;
                        time = "PM";
                    } else if (hourOfDay == 0) {
                        hourOfDay = hourOfDay + 12;
                    } else if (hourOfDay == 12) {
                        time = "PM";
                    }

                    // Same zero-padding of minutes: 17 and 0 give 5:00 PM.
                    String eTime = "" + hourOfDay + ":"
                            + (endMinute < 10 ? "0" + endMinute : String
                            .valueOf(endMinute)) + " " + time;


                    eTxtEndTime.setText(eTime);
                }
            }, endHour, endMinute, false);

            endTimeDialog.show();
        }
    }

}
