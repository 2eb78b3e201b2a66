package bigbang.mobapp.supersales.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.OpenableColumns;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import bigbang.mobapp.supersales.AddContactActivity;
import bigbang.mobapp.supersales.LeadStatusActivity;
import bigbang.mobapp.supersales.LeadStatusPictureActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.ProductAdapter;
import bigbang.mobapp.supersales.camera.CustomCameraActivity;
import bigbang.mobapp.supersales.camera2.CameraActivity;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.CommonUploadPicture;
import bigbang.mobapp.supersales.results.CustomerVendorsContacts;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.LeadOutcomeData;
import bigbang.mobapp.supersales.results.LeadStatus;
import bigbang.mobapp.supersales.results.LeadStatusResults;
import bigbang.mobapp.supersales.results.Product;
import bigbang.mobapp.supersales.results.SalesPlanProductsList;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommonsLongTask;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lead status update: records one interaction with the lead's customer (or one of its
 * influencers), its outcome, the lead's new temperature, stages and products, and the next action
 * with its reminder. It is the status tab of the lead thread and the content of
 * LeadStatusActivity. Save sends the update, with up to five pictures and an attachment, and
 * stores the lead's new status list in the local database, where the lead thread reads it.
 *
 * The outcome decides which parts are asked for, as the lead history shows them: outcomes 1, 3 and
 * 4 close the interaction without a next action, 2 postpones the decision to a revised date, 6
 * records the order as lost, and any other outcome asks for the next action and the products.
 */
public class LeadStatusFragment extends BaseFragment {

    @BindView(R.id.iv_call_lus)
    ImageView ivCallLUS;
    @BindView(R.id.iv_meeting_lus)
    ImageView ivMeetingLUS;
    @BindView(R.id.iv_email_lus)
    ImageView ivEmailLUS;
    @BindView(R.id.iv_message_lus)
    ImageView ivMessageLUS;
    @BindView(R.id.btn_lead_hot)
    Button btnLeadHot;
    @BindView(R.id.btn_lead_warm)
    Button btnLeadWarm;
    @BindView(R.id.btn_lead_cold)
    Button btnLeadCold;
    @BindView(R.id.iv_call)
    ImageView ivCall;
    @BindView(R.id.iv_meeting)
    ImageView ivMeeting;
    @BindView(R.id.iv_email)
    ImageView ivEmail;
    @BindView(R.id.iv_message)
    ImageView ivMessage;
    @BindView(R.id.seekBar1)
    SeekBar seekBar;
    @BindView(R.id.etxt_next_action_date)
    EditText eTxtActionDate;
    @BindView(R.id.etxt_next_action_time)
    EditText eTxtActionTime;
    @BindView(R.id.rg_type)
    RadioGroup rgType;
    @BindView(R.id.rb_customer)
    RadioButton rbCustomer;
    @BindView(R.id.rb_influencer)
    RadioButton rbInfluencer;
    @BindView(R.id.rg_influencer)
    RadioGroup rgInfluencerType;
    @BindView(R.id.rb_inf1)
    RadioButton rbInfluencer1;
    @BindView(R.id.rb_infl2)
    RadioButton rbInfluencer2;
    @BindView(R.id.tbtn_lead_qualified)
    Switch tBtnLeadQualified;
    @BindView(R.id.tbtn_trial_done)
    Switch tbtnTrialDone;
    @BindView(R.id.tbtn_negotiation)
    Switch tbtnNegotiation;
    @BindView(R.id.rlLeadQualified)
    RelativeLayout rlLeadQualified;
    @BindView(R.id.rlTrialDone)
    RelativeLayout rlTrialDone;
    @BindView(R.id.rlAskedProposal)
    RelativeLayout rlAskedProposal;
    @BindView(R.id.rlNegotiation)
    RelativeLayout rlNegotiation;
    @BindView(R.id.rlAdditionalReminder)
    LinearLayout llAdditionalReminder;
    @BindView(R.id.txt_lead_qualified)
    CustomTextView txt_lead_qualified;
    @BindView(R.id.txt_trial_done)
    CustomTextView txt_trial_done;
    @BindView(R.id.txt_asked_proposal)
    CustomTextView txt_asked_proposal;
    @BindView(R.id.txt_negotiation)
    CustomTextView txt_negotiation;
    @BindView(R.id.txt_additional_reminder)
    CustomTextView txt_additional_reminder;
    @BindView(R.id.txt_add_picture)
    CustomTextView txt_add_picture;
    @BindView(R.id.txt_chance_of_getting_order)
    CustomTextView txt_chance_of_getting_order;
    @BindView(R.id.rl_progress)
    RelativeLayout rl_progress;
    @BindView(R.id.ll_update_product)
    LinearLayout container;
    @BindView(R.id.ll_need_time)
    LinearLayout llNeedTime;
    @BindView(R.id.ll_order_lost)
    LinearLayout llOrderLost;
    @BindView(R.id.rl_update_reminder_date)
    LinearLayout rlReminderDate;
    @BindView(R.id.rl_update_reminder_time)
    LinearLayout rlReminderTime;
    @BindView(R.id.rl_postpone_decision)
    RelativeLayout rlPostponeDecision;
    @BindView(R.id.btn_lead_update_save)
    Button btnSave;
    @BindView(R.id.etxt_lead_update_date)
    EditText eTxtInteractionDate;
    @BindView(R.id.etxt_lead_update_time)
    EditText eTxtInteractionTime;
    @BindView(R.id.etxt_lead_update_remark)
    EditText eTxtRemarks;
    @BindView(R.id.etxt_update_order_exp_date)
    EditText eTxtOrderExpDate;
    @BindView(R.id.etxt_update_reminder_date)
    EditText eTxtReminderDate;
    @BindView(R.id.etxt_update_reminder_time)
    EditText eTxtReminderTime;
    @BindView(R.id.etxt_postpone_decision_date)
    EditText eTxtRevisedDate;
    @BindView(R.id.etxt_order_lost_to)
    EditText eTxtOrderLost;
    @BindView(R.id.txt_update_product_interested)
    CustomTextView txtUpdateProduct;
    @BindView(R.id.tbtn_update_reminder)
    Switch tBtnReminder;
    @BindView(R.id.tbtn_proposal_submit)
    Switch tBtnProposalSubmitted;
    @BindView(R.id.spin_outcome)
    Spinner spinOutcome;
    @BindView(R.id.spin_interacted_contact)
    Spinner spinContact;
    @BindView(R.id.spin_order_lost)
    Spinner spinOrderLost;
    @BindView(R.id.btn_add_picture1)
    Button btnAddPicture1;
    @BindView(R.id.ll_lead_status)
    LinearLayout llLeadUpdate;
    @BindView(R.id.txtPastInteraction)
    CustomTextView txtPastInteraction;
    @BindView(R.id.tbtn_lead_stage_5)
    Switch tbtn_lead_stage_5;
    @BindView(R.id.tbtn_lead_stage_6)
    Switch tbtn_lead_stage_6;
    @BindView(R.id.rlLeadStage5)
    RelativeLayout rlLeadStage5;
    @BindView(R.id.rlLeadStage6)
    RelativeLayout rlLeadStage6;
    @BindView(R.id.txt_lead_stage_5)
    CustomTextView txt_lead_stage_5;
    @BindView(R.id.txt_lead_stage_6)
    CustomTextView txt_lead_stage_6;
    @BindView(R.id.txt_attachment)
    CustomTextView tvAttachment;
    @BindView(R.id.imgbtn_attach_delete)
    ImageButton ibAttachment;
    @BindView(R.id.rl_attachment)
    RelativeLayout rlAttachment;
    @BindView(R.id.txt_file_name)
    TextView tvFileName;

    /**
     * The product search dialog; ProductAdapter closes it after calling setSelectedProduct.
     */
    public static Dialog dialog;
    /**
     * Set by AddContactActivity (className "UpdateLead") when a contact was added from here, so
     * that onResume reloads the contacts and selects the new one.
     */
    public static Integer custID = 0;
    public static Integer contactID = 0;
    public static Boolean isContactAdded = false;

    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    private static final int MORE_PICTURES_REQUEST_CODE = 101;
    private static final int ATTACHMENT_REQUEST_CODE = 102;

    private int leadID = 0;
    private LeadListResult leadData;
    private int influencerID = 0;
    private int influencerID2 = 0;

    /** 1 call, 2 meeting, 3 email, 4 message, for both the interaction and the next action. */
    private int interactionID = 2;
    private int nextActionID = 2;
    /** 1 hot, 2 warm, 3 cold. */
    private int leadTypeID = 0;

    private ArrayList<LeadOutcomeData> outcomeList = new ArrayList<>();
    private ArrayList<CustomerVendorsContacts> contactList = new ArrayList<>();
    private ArrayList<SalesPlanProductsList> products = new ArrayList<>();

    private String imagePath = "";
    private String imagePath2 = "", imagePath3 = "", imagePath4 = "", imagePath5 = "";
    private String imageTimeStamp = "";
    private Uri fileUri;
    private String attachmentPath = "";

    private SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
    private SimpleDateFormat timeFormatter = new SimpleDateFormat("hh:mm a", Locale.US);

    public LeadStatusFragment() {
    }

    @SuppressLint("ValidFragment")
    public LeadStatusFragment(int leadID, LeadListResult leadData, int custID, int influencerID, int influencerID2) {
        this.leadID = leadID;
        this.leadData = leadData;
        LeadStatusFragment.custID = custID;
        this.influencerID = influencerID;
        this.influencerID2 = influencerID2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lead_status_update, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isContactAdded) {
            isContactAdded = false;
            getContacts();
        }
    }

    private void init() {
        contactID = 0;
        isContactAdded = false;
        rl_progress.setVisibility(View.GONE);

        // Now is the default interaction time, a day from now the default next action.
        Calendar calendar = Calendar.getInstance();
        eTxtInteractionDate.setText(dateFormatter.format(calendar.getTime()));
        eTxtInteractionTime.setText(timeFormatter.format(calendar.getTime()));
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        eTxtActionDate.setText(dateFormatter.format(calendar.getTime()));
        eTxtActionTime.setText(timeFormatter.format(calendar.getTime()));

        for (EditText editText : new EditText[]{eTxtInteractionDate, eTxtInteractionTime, eTxtActionDate, eTxtActionTime,
                eTxtOrderExpDate, eTxtReminderDate, eTxtReminderTime, eTxtRevisedDate}) {
            editText.setInputType(InputType.TYPE_NULL);
            editText.setFocusable(false);
        }
        setDatePicker(eTxtInteractionDate, false);
        setTimePicker(eTxtInteractionTime);
        setDatePicker(eTxtActionDate, true);
        setTimePicker(eTxtActionTime);
        setDatePicker(eTxtOrderExpDate, true);
        setDatePicker(eTxtReminderDate, true);
        setTimePicker(eTxtReminderTime);
        setDatePicker(eTxtRevisedDate, true);

        interactionMeeting();
        nextActionCall();

        if (leadData != null) {
            if (leadData.getLeadTypeID() != null && leadData.getLeadTypeID() == 1) hotLead();
            else if (leadData.getLeadTypeID() != null && leadData.getLeadTypeID() == 3) coldLead();
            else warmLead();
            tBtnLeadQualified.setChecked(value(leadData.getIsLeadQualified()) == 1);
            tbtnTrialDone.setChecked(value(leadData.getIsTrialDone()) == 1);
            tbtnNegotiation.setChecked(value(leadData.getIsNegotiationDone()) == 1);
            tBtnProposalSubmitted.setChecked(value(leadData.getProposalSubmitted()) == 1);
            tbtn_lead_stage_5.setChecked(value(leadData.getLeadStage5()) == 1);
            tbtn_lead_stage_6.setChecked(value(leadData.getLeadStage6()) == 1);
            if (leadData.getOrderExpectedDate() != null && leadData.getOrderExpectedDate().length() > 0) {
                eTxtOrderExpDate.setText(UIUtils.getFormattedDateFromUTC(leadData.getOrderExpectedDate(), getActivity()));
            }
        } else {
            warmLead();
        }

        setStageVisibility();

        // Interaction with an influencer is offered only when the lead has one.
        if (influencerID > 0) {
            rgType.setVisibility(View.VISIBLE);
            rbInfluencer1.setText(db.getCustomerName(influencerID));
            if (influencerID2 > 0) {
                rbInfluencer2.setText(db.getCustomerName(influencerID2));
                rbInfluencer2.setVisibility(View.VISIBLE);
            } else {
                rbInfluencer2.setVisibility(View.GONE);
            }
        } else {
            rgType.setVisibility(View.GONE);
        }
        rgInfluencerType.setVisibility(View.GONE);
        rbCustomer.setChecked(true);
        rbInfluencer1.setChecked(true);
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                boolean withInfluencer = checkedId == R.id.rb_influencer;
                rgInfluencerType.setVisibility(withInfluencer ? View.VISIBLE : View.GONE);
                spinContact.setEnabled(!withInfluencer);
            }
        });

        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                txt_chance_of_getting_order.setText(getString(R.string.chance_of_getting_order, progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        int chance = leadData != null && leadData.getChanceOfGettingOrder() != null ? leadData.getChanceOfGettingOrder() : 50;
        seekBar.setProgress(chance);
        txt_chance_of_getting_order.setText(getString(R.string.chance_of_getting_order, chance));

        tBtnReminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                rlReminderDate.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                rlReminderTime.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        tBtnReminder.setChecked(false);
        rlReminderDate.setVisibility(View.GONE);
        rlReminderTime.setVisibility(View.GONE);

        spinOrderLost.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.order_lost_reason_array)));

        setOutcomes();
        getContacts();

        products = new ArrayList<>();
        if (leadID > 0) {
            for (SalesPlanProductsList product : db.getLeadProduct(leadID)) {
                SalesPlanProductsList copy = new SalesPlanProductsList();
                copy.setLeadID(leadID);
                copy.setProductID(product.getProductID());
                copy.setCategoryID(product.getCategoryID());
                copy.setSubCategoryID(product.getSubCategoryID());
                copy.setQuantity(product.getQuantity());
                copy.setBudget(product.getBudget());
                products.add(copy);
            }
        }
        showProducts();
        txtUpdateProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchDialogProduct();
            }
        });

        rlAttachment.setVisibility(View.GONE);
        showPastInteraction();

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateLeadStatus();
            }
        });
    }

    private int value(Integer value) {
        return value == null ? 0 : value;
    }

    /**
     * Each stage switch shows only when the company's settings turn it on, under the name the
     * settings give it.
     */
    private void setStageVisibility() {
        if (setting == null) return;
        showStage(rlAskedProposal, txt_asked_proposal, setting.getShowProposalSubInLead(), setting.getProposalSubTextInLead());
        showStage(rlLeadQualified, txt_lead_qualified, setting.getShowLeadQualifiedInLead(), setting.getLeadQualifiedTextInLead());
        showStage(rlTrialDone, txt_trial_done, setting.getShowTrialDoneInLead(), setting.getTrialDoneTextInLead());
        showStage(rlNegotiation, txt_negotiation, setting.getShowNegotiationInLead(), setting.getNegotiationTextInLead());
        showStage(rlLeadStage5, txt_lead_stage_5, setting.getLeadStage5(), setting.getLeadStage5Text());
        showStage(rlLeadStage6, txt_lead_stage_6, setting.getLeadStage6(), setting.getLeadStage6Text());
        if (setting.getShowAdditionalReminderInLead() == 1) {
            llAdditionalReminder.setVisibility(View.VISIBLE);
            if (setting.getAdditionalReminderTextInLead() != null && setting.getAdditionalReminderTextInLead().length() > 0) {
                txt_additional_reminder.setText(setting.getAdditionalReminderTextInLead());
            }
        } else {
            llAdditionalReminder.setVisibility(View.GONE);
        }
        int chances = setting.getShowOurChancesInLead() == 1 ? View.VISIBLE : View.GONE;
        seekBar.setVisibility(chances);
        txt_chance_of_getting_order.setVisibility(chances);
    }

    private void showStage(View row, TextView label, int show, String text) {
        row.setVisibility(show == 1 ? View.VISIBLE : View.GONE);
        if (text != null && text.length() > 0) {
            label.setText(text);
        }
    }

    private void showPastInteraction() {
        ArrayList<LeadStatus> statuses = db.getLeadStatus(leadID);
        LeadStatus last = null;
        for (LeadStatus status : statuses) {
            if (last == null || value(status.getID()) > value(last.getID())) {
                last = status;
            }
        }
        if (last == null) {
            txtPastInteraction.setText(getString(R.string.no_past_interaction));
        } else {
            String when = last.getInteractionTime() != null && last.getInteractionTime().length() > 0
                    ? UIUtils.getFormattedDateFromUTCnewUI(last.getInteractionTime(), getActivity()) : "";
            String remarks = last.getRemarks() == null ? "" : last.getRemarks();
            txtPastInteraction.setText(Html.fromHtml("<b>" + getString(R.string.last_interaction) + "</b> "
                    + when + (remarks.length() > 0 ? "<br/>" + remarks : "")));
        }
    }

    // ------------------------------------------------------------------ outcome and contacts

    private void setOutcomes() {
        outcomeList = db.getLeadOutcomes(false, custID);
        ArrayList<Object> items = new ArrayList<>();
        items.add(getString(R.string.select_lead_outcome));
        items.addAll(outcomeList);
        spinOutcome.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, items));
        spinOutcome.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showOutcomeParts(selectedOutcomeID());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        showOutcomeParts(0);
    }

    /** The chosen outcome's index, 0 while none is chosen. */
    private int selectedOutcomeID() {
        int position = spinOutcome.getSelectedItemPosition();
        if (position <= 0) return 0;
        LeadOutcomeData outcome = outcomeList.get(position - 1);
        return outcome.getLeadOutcomeIndexID() != null ? outcome.getLeadOutcomeIndexID() : value(outcome.getID());
    }

    /** Whether the company marks the outcome with this index as closing the lead. */
    private boolean closesLead(int outcomeID) {
        for (LeadOutcomeData outcome : outcomeList) {
            if (value(outcome.getLeadOutcomeIndexID()) == outcomeID) {
                return value(outcome.getLeadOutcomeClose()) == 1;
            }
        }
        return false;
    }

    private boolean needsNextAction(int outcomeID) {
        return outcomeID != 1 && outcomeID != 3 && outcomeID != 4 && outcomeID != 6;
    }

    private boolean needsProducts(int outcomeID) {
        return needsNextAction(outcomeID) && outcomeID != 2
                && (setting == null || setting.getLeadProductPermission() == null || setting.getLeadProductPermission() == 1);
    }

    private void showOutcomeParts(int outcomeID) {
        llNeedTime.setVisibility(needsNextAction(outcomeID) ? View.VISIBLE : View.GONE);
        rlPostponeDecision.setVisibility(outcomeID == 2 ? View.VISIBLE : View.GONE);
        llOrderLost.setVisibility(outcomeID == 6 ? View.VISIBLE : View.GONE);
        int productVisibility = needsProducts(outcomeID) ? View.VISIBLE : View.GONE;
        container.setVisibility(productVisibility);
        txtUpdateProduct.setVisibility(productVisibility);
    }

    private void getContacts() {
        contactList = db.getCustContacts(custID);
        ArrayList<Object> items = new ArrayList<>();
        items.add(getString(R.string.select_contact_hint));
        items.addAll(contactList);
        spinContact.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, items));
        if (leadData != null && contactID == 0) {
            contactID = value(leadData.getContactID());
        }
        for (int i = 0; i < contactList.size(); i++) {
            if (value(contactList.get(i).getID()) == contactID) {
                spinContact.setSelection(i + 1);
                break;
            }
        }
    }

    @OnClick(R.id.txt_add_contact)
    public void addContact() {
        if (!cd.isConnectingToInternet()) {
            toast(getString(R.string.no_internet));
            return;
        }
        if (custID == 0) {
            toast(getString(R.string.plz_select_customer_first));
            return;
        }
        Intent intent = new Intent(getActivity(), AddContactActivity.class);
        intent.putExtra("CustomerID", custID);
        intent.putExtra("className", "UpdateLead");
        startActivity(intent);
    }

    // ------------------------------------------------------------------ interaction, type, next action

    @OnClick(R.id.iv_call_lus)
    public void interactionCall() {
        interactionID = 1;
        setInteractionIcons();
    }

    @OnClick(R.id.iv_meeting_lus)
    public void interactionMeeting() {
        interactionID = 2;
        setInteractionIcons();
    }

    @OnClick(R.id.iv_email_lus)
    public void interactionEmail() {
        interactionID = 3;
        setInteractionIcons();
    }

    @OnClick(R.id.iv_message_lus)
    public void interactionMessage() {
        interactionID = 4;
        setInteractionIcons();
    }

    private void setInteractionIcons() {
        ivCallLUS.setImageResource(interactionID == 1 ? R.drawable.lead_call_a : R.drawable.lead_call_i);
        ivMeetingLUS.setImageResource(interactionID == 2 ? R.drawable.lead_meeting_a : R.drawable.lead_meeting_i);
        ivEmailLUS.setImageResource(interactionID == 3 ? R.drawable.lead_email_a : R.drawable.lead_email_i);
        ivMessageLUS.setImageResource(interactionID == 4 ? R.drawable.lead_message_a : R.drawable.lead_message_i);
    }

    @OnClick(R.id.iv_call)
    public void nextActionCall() {
        nextActionID = 1;
        setNextActionIcons();
    }

    @OnClick(R.id.iv_meeting)
    public void nextActionMeeting() {
        nextActionID = 2;
        setNextActionIcons();
    }

    @OnClick(R.id.iv_email)
    public void nextActionEmail() {
        nextActionID = 3;
        setNextActionIcons();
    }

    @OnClick(R.id.iv_message)
    public void nextActionMessage() {
        nextActionID = 4;
        setNextActionIcons();
    }

    private void setNextActionIcons() {
        ivCall.setImageResource(nextActionID == 1 ? R.drawable.lead_call_a : R.drawable.lead_call_i);
        ivMeeting.setImageResource(nextActionID == 2 ? R.drawable.lead_meeting_a : R.drawable.lead_meeting_i);
        ivEmail.setImageResource(nextActionID == 3 ? R.drawable.lead_email_a : R.drawable.lead_email_i);
        ivMessage.setImageResource(nextActionID == 4 ? R.drawable.lead_message_a : R.drawable.lead_message_i);
    }

    @OnClick(R.id.btn_lead_hot)
    public void hotLead() {
        leadTypeID = 1;
        setLeadTypeButtons();
    }

    @OnClick(R.id.btn_lead_warm)
    public void warmLead() {
        leadTypeID = 2;
        setLeadTypeButtons();
    }

    @OnClick(R.id.btn_lead_cold)
    public void coldLead() {
        leadTypeID = 3;
        setLeadTypeButtons();
    }

    private void setLeadTypeButtons() {
        btnLeadHot.setSelected(leadTypeID == 1);
        btnLeadWarm.setSelected(leadTypeID == 2);
        btnLeadCold.setSelected(leadTypeID == 3);
        btnLeadHot.setTextColor(getResources().getColor(leadTypeID == 1 ? R.color.red : R.color.grey));
        btnLeadWarm.setTextColor(getResources().getColor(leadTypeID == 2 ? R.color.lead_orange : R.color.grey));
        btnLeadCold.setTextColor(getResources().getColor(leadTypeID == 3 ? R.color.blue : R.color.grey));
    }

    // ------------------------------------------------------------------ date and time pickers

    private void setDatePicker(final EditText editText, final boolean futureOnly) {
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog picker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        Calendar picked = Calendar.getInstance();
                        picked.set(year, month, dayOfMonth);
                        editText.setText(dateFormatter.format(picked.getTime()));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                if (futureOnly) {
                    picker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                } else {
                    picker.getDatePicker().setMaxDate(System.currentTimeMillis());
                }
                picker.show();
            }
        });
    }

    private void setTimePicker(final EditText editText) {
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        Calendar picked = Calendar.getInstance();
                        picked.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        picked.set(Calendar.MINUTE, minute);
                        editText.setText(timeFormatter.format(picked.getTime()));
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false).show();
            }
        });
    }

    // ------------------------------------------------------------------ products

    private void showSearchDialogProduct() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);

        final EditText eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        final ListView listView = (ListView) dialog.findViewById(R.id.list_contacts);
        dialog.findViewById(R.id.tv_refresh).setVisibility(View.GONE);
        final ArrayList<Product> listProduct = db.getProducts(false);
        listView.setAdapter(new ProductAdapter(getActivity(), listProduct, 21, this));

        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = eTxtSearch.getText().toString().trim().toLowerCase();
                ArrayList<Product> filtered = new ArrayList<>();
                for (Product product : listProduct) {
                    if (product.getProductName().toLowerCase().contains(text)) {
                        filtered.add(product);
                    }
                }
                listView.setAdapter(new ProductAdapter(getActivity(), filtered, 21, LeadStatusFragment.this));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        dialog.findViewById(R.id.ll_close_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Adds the product picked in the search dialog; picking one already on the list does nothing
     * but say so.
     */
    public void setSelectedProduct(int productID) {
        readProductRows();
        for (SalesPlanProductsList product : products) {
            if (value(product.getProductID()) == productID) {
                toast(getString(R.string.product_already_added));
                return;
            }
        }
        SalesPlanProductsList product = new SalesPlanProductsList();
        product.setLeadID(leadID);
        product.setProductID(productID);
        product.setQuantity(1);
        product.setBudget(db.getProductPrice(productID));
        product.setIsNewProduct(1);
        products.add(product);
        showProducts();
    }

    private void showProducts() {
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < products.size(); i++) {
            final SalesPlanProductsList product = products.get(i);
            View row = inflater.inflate(R.layout.item_lead_edit_product, container, false);
            TextView name = (TextView) row.findViewById(R.id.txt_lead_product_name);
            EditText qty = (EditText) row.findViewById(R.id.etxt_lead_product_qty);
            EditText budget = (EditText) row.findViewById(R.id.etxt_lead_product_budget);
            if (value(product.getProductID()) > 0) {
                name.setText(db.getProductName(product.getProductID()));
            } else if (value(product.getSubCategoryID()) > 0) {
                name.setText(db.getSubcategoryName(product.getSubCategoryID()));
            } else {
                name.setText(db.getCategoryName(value(product.getCategoryID())));
            }
            qty.setText("" + value(product.getQuantity()));
            budget.setText("" + (product.getBudget() == null ? 0.0 : product.getBudget()));
            row.findViewById(R.id.btn_lead_product_remove).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    readProductRows();
                    products.remove(product);
                    showProducts();
                }
            });
            container.addView(row);
        }
    }

    /** Copies the quantities and budgets typed into the rows back to the product list. */
    private void readProductRows() {
        for (int i = 0; i < container.getChildCount() && i < products.size(); i++) {
            View row = container.getChildAt(i);
            String qty = ((EditText) row.findViewById(R.id.etxt_lead_product_qty)).getText().toString().trim();
            String budget = ((EditText) row.findViewById(R.id.etxt_lead_product_budget)).getText().toString().trim();
            try {
                products.get(i).setQuantity(qty.length() > 0 ? Integer.parseInt(qty) : 0);
            } catch (NumberFormatException e) {
                products.get(i).setQuantity(0);
            }
            try {
                products.get(i).setBudget(budget.length() > 0 ? Double.parseDouble(budget) : 0.0);
            } catch (NumberFormatException e) {
                products.get(i).setBudget(0.0);
            }
        }
    }

    // ------------------------------------------------------------------ pictures and attachment

    /**
     * Takes the status picture with the camera; it is sent with the update.
     */
    @OnClick(R.id.txt_add_picture)
    public void addPictureClick() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
            return;
        }
        File file = getOutputMediaFile();
        if (file == null) {
            toast(getString(R.string.something_went_wrong));
            return;
        }
        fileUri = Uri.fromFile(file);
        Intent intent = new Intent(getActivity(), Build.VERSION.SDK_INT >= 21 ? CameraActivity.class : CustomCameraActivity.class);
        intent.putExtra("storage_path", fileUri.getPath());
        startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
    }

    /**
     * Up to four more pictures, taken on LeadStatusPictureActivity, which shows the status picture
     * above them and gives back the paths of all it holds.
     */
    @OnClick(R.id.btn_add_picture1)
    public void addPicture1() {
        Intent intent = new Intent(getActivity(), LeadStatusPictureActivity.class);
        intent.putExtra("className", imagePath);
        intent.putExtra("imagePath2", imagePath2);
        intent.putExtra("imagePath3", imagePath3);
        intent.putExtra("imagePath4", imagePath4);
        intent.putExtra("imagePath5", imagePath5);
        startActivityForResult(intent, MORE_PICTURES_REQUEST_CODE);
    }

    @OnClick(R.id.txt_attachment)
    public void uploadAttachment() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_attachment)), ATTACHMENT_REQUEST_CODE);
    }

    @OnClick(R.id.imgbtn_attach_delete)
    public void deleteAttachment() {
        attachmentPath = "";
        tvFileName.setText("");
        rlAttachment.setVisibility(View.GONE);
    }

    private File getOutputMediaFile() {
        File dir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = getActivity().getFilesDir();
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return new File(dir, "IMG_" + timeStamp + ".jpg");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE && fileUri != null) {
            imagePath = fileUri.getPath();
            imageTimeStamp = UIUtils.currentServerDate();
            txt_add_picture.setText(getString(R.string.picture_added));
        } else if (requestCode == MORE_PICTURES_REQUEST_CODE && data != null) {
            imagePath2 = orEmpty(data.getStringExtra("image1"));
            imagePath3 = orEmpty(data.getStringExtra("image2"));
            imagePath4 = orEmpty(data.getStringExtra("image3"));
            imagePath5 = orEmpty(data.getStringExtra("image4"));
        } else if (requestCode == ATTACHMENT_REQUEST_CODE && data != null && data.getData() != null) {
            copyAttachment(data.getData());
        }
    }

    private String orEmpty(String text) {
        return text == null ? "" : text;
    }

    /**
     * The chosen file is copied next to the app's pictures, so it can be uploaded from a path.
     */
    private void copyAttachment(Uri uri) {
        String name = "attachment";
        Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0) name = cursor.getString(index);
            }
            cursor.close();
        }
        try {
            File dir = getActivity().getExternalFilesDir(null);
            if (dir == null) dir = getActivity().getFilesDir();
            File file = new File(dir, new File(name).getName());
            InputStream in = getActivity().getContentResolver().openInputStream(uri);
            try {
                FileOutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            attachmentPath = file.getPath();
            tvFileName.setText(name);
            rlAttachment.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Log.e("LeadStatus", "attachment: " + e);
            toast(getString(R.string.something_went_wrong));
        }
    }

    // ------------------------------------------------------------------ save

    private boolean setValidation() {
        int outcomeID = selectedOutcomeID();
        if (spinOutcome.getSelectedItemPosition() <= 0) {
            toast(getString(R.string.select_lead_outcome));
            return false;
        }
        if (getText(eTxtInteractionDate).length() == 0) {
            toast(getString(R.string.plz_set_interaction_date));
            return false;
        }
        if (getText(eTxtInteractionTime).length() == 0) {
            toast(getString(R.string.plz_set_interaction_time));
            return false;
        }
        if (needsNextAction(outcomeID)) {
            if (getText(eTxtActionDate).length() == 0) {
                toast(getString(R.string.enter_next_action_date));
                return false;
            }
            if (getText(eTxtActionTime).length() == 0) {
                toast(getString(R.string.enter_next_action_time));
                return false;
            }
            if (!UIUtils.compareDateTime(getText(eTxtActionDate) + " " + getText(eTxtActionTime))) {
                toast(getString(R.string.enter_valid_next_action_date));
                return false;
            }
        }
        if (outcomeID == 2 && getText(eTxtRevisedDate).length() == 0) {
            toast(getString(R.string.plz_enter_revised_date));
            return false;
        }
        if (tBtnReminder.isChecked() && (getText(eTxtReminderDate).length() == 0 || getText(eTxtReminderTime).length() == 0)) {
            toast(getString(R.string.plz_enter_reminder_time));
            return false;
        }
        if (needsProducts(outcomeID)) {
            readProductRows();
            if (products.size() == 0 && setting != null && setting.getProductMandatoryInLead() == 1) {
                toast(getString(R.string.plz_select_product));
                return false;
            }
            for (SalesPlanProductsList product : products) {
                if (value(product.getQuantity()) <= 0) {
                    toast(getString(R.string.enter_product_qty));
                    return false;
                }
            }
        }
        return true;
    }

    private LeadStatus buildStatus() {
        int outcomeID = selectedOutcomeID();
        LeadStatus status = new LeadStatus();
        status.setLeadID(leadID);
        status.setInteractionTypeID(interactionID);
        if (rgType.getVisibility() == View.VISIBLE && rbInfluencer.isChecked()) {
            int influencer = rbInfluencer2.isChecked() && influencerID2 > 0 ? influencerID2 : influencerID;
            status.setInteractionWith(influencer);
            status.setInteractionWithName(db.getCustomerName(influencer));
        } else if (spinContact.getSelectedItemPosition() > 0) {
            CustomerVendorsContacts contact = contactList.get(spinContact.getSelectedItemPosition() - 1);
            status.setInteractionWith(contact.getID());
            status.setInteractionWithName(contact.toString());
        } else {
            status.setInteractionWith(0);
        }
        status.setInteractionTime(UIUtils.localToUTC(getText(eTxtInteractionDate) + " " + getText(eTxtInteractionTime)));
        status.setOutcomeID(outcomeID);
        status.setLeadTypeID(leadTypeID);
        status.setCustomerOrientationID(Math.max(1, leadData != null ? value(leadData.getCustomerOrientationID()) : 0));
        if (needsNextAction(outcomeID)) {
            status.setNextActionID(nextActionID);
            status.setNextActionTime(UIUtils.localToUTC(getText(eTxtActionDate) + " " + getText(eTxtActionTime)));
        } else {
            status.setNextActionID(0);
            status.setNextActionTime("");
        }
        if (outcomeID == 2) {
            status.setOrderExpectedDate(UIUtils.localToUTCReport(getText(eTxtRevisedDate)));
        } else if (getText(eTxtOrderExpDate).length() > 0) {
            status.setOrderExpectedDate(UIUtils.localToUTCReport(getText(eTxtOrderExpDate)));
        } else {
            status.setOrderExpectedDate("");
        }
        if (tBtnReminder.isChecked()) {
            status.setReminder(1);
            status.setReminderTime(UIUtils.localToUTC(getText(eTxtReminderDate) + " " + getText(eTxtReminderTime)));
        } else {
            status.setReminder(0);
            status.setReminderTime("");
        }
        status.setRemarks(UIUtils.convertToUTF(getText(eTxtRemarks)));
        status.setProposalSubmitted(tBtnProposalSubmitted.isChecked() ? 1 : 0);
        if (outcomeID == 6) {
            status.setOrderLostReasonID(spinOrderLost.getSelectedItemPosition() + 1);
            status.setOrderLostTo(getText(eTxtOrderLost));
        } else {
            status.setOrderLostReasonID(0);
            status.setOrderLostTo("");
        }
        status.setIsLeadQualified(tBtnLeadQualified.isChecked() ? 1 : 0);
        status.setIsTrialDone(tbtnTrialDone.isChecked() ? 1 : 0);
        status.setIsNegotiationDone(tbtnNegotiation.isChecked() ? 1 : 0);
        status.setLeadStage5(tbtn_lead_stage_5.isChecked() ? 1 : 0);
        status.setLeadStage6(tbtn_lead_stage_6.isChecked() ? 1 : 0);
        status.setCreatedBy(session.getUserID());
        status.setStatusFrom("Lead");
        if (imagePath.length() > 0) {
            status.setImageLattitude("" + session.getLatitude());
            status.setImageLongitude("" + session.getLongitude());
            status.setImageTimeStamp(imageTimeStamp);
        }
        return status;
    }

    /**
     * Sends the update: the attachment goes up first, then the status with its products and
     * pictures.
     */
    private void updateLeadStatus() {
        if (!setValidation()) return;
        if (!cd.isConnectingToInternet()) {
            toast(getString(R.string.no_internet));
            return;
        }
        btnSave.setEnabled(false);
        rl_progress.setVisibility(View.VISIBLE);
        if (attachmentPath.length() > 0) {
            uploadAttachmentFile();
        } else {
            sendStatus("");
        }
    }

    private void uploadAttachmentFile() {
        File file = new File(attachmentPath);
        MultipartBody.Part body = MultipartBody.Part.createFormData("Image", file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        RetrofitAPICommonsLongTask.enqueue(RetrofitClient.getSalesProLongTask(getActivity().getApplicationContext()).uploadImage(body,
                text("" + session.getCompanyID()), text("" + session.getUserID()), text(session.getTokenID())),
                new Callback<CommonUploadPicture>() {
                    @Override
                    public void onResponse(Call<CommonUploadPicture> call, Response<CommonUploadPicture> response) {
                        CommonUploadPicture result = response.body();
                        if (result != null && result.getStatus().equalsIgnoreCase("Success")) {
                            sendStatus(result.getFilepath());
                        } else if (result != null && result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        } else {
                            saveFailed(result != null ? result.getMessage() : getString(R.string.something_went_wrong));
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonUploadPicture> call, Throwable t) {
                        saveFailed(getString(R.string.something_went_wrong));
                    }
                });
    }

    private RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    private MultipartBody.Part picture(String name, String path) {
        if (path == null || path.length() == 0) return null;
        File file = new File(path);
        if (!file.exists()) return null;
        return MultipartBody.Part.createFormData(name, file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
    }

    private void sendStatus(String uploadedAttachment) {
        final LeadStatus status = buildStatus();
        status.setLeadAttachementPath(uploadedAttachment);
        final boolean withProducts = needsProducts(status.getOutcomeID());
        if (withProducts) {
            readProductRows();
        }
        final ArrayList<SalesPlanProductsList> sentProducts = withProducts ? products : new ArrayList<SalesPlanProductsList>();

        Gson gson = new Gson();
        JsonObject json = gson.toJsonTree(status).getAsJsonObject();
        if (setting != null && setting.getShowOurChancesInLead() == 1) {
            json.addProperty("ChanceOfGettingOrder", seekBar.getProgress());
        }
        String statusJson = json.toString();
        String productJson = gson.toJson(sentProducts);
        Log.d("LeadStatus", "update==" + statusJson + " products==" + productJson);

        MultipartBody.Part image1 = picture("ImagePath", imagePath);
        MultipartBody.Part image2 = picture("ImagePath2", imagePath2);
        MultipartBody.Part image3 = picture("ImagePath3", imagePath3);
        MultipartBody.Part image4 = picture("ImagePath4", imagePath4);
        MultipartBody.Part image5 = picture("ImagePath5", imagePath5);

        Call<LeadStatusResults> call;
        if (image1 != null || image2 != null || image3 != null || image4 != null || image5 != null) {
            call = RetrofitClient.getSalesProLongTask(getActivity().getApplicationContext()).updateLeadWithImage(image1, image2, image3, image4, image5,
                    text(statusJson), text(productJson), text("" + session.getUserID()), text(session.getTokenID()));
        } else {
            call = RetrofitClient.getSalesPro(getActivity().getApplicationContext()).updateLead(text(statusJson), text(productJson),
                    text("" + session.getUserID()), text(session.getTokenID()));
        }
        RetrofitAPICommons.enqueue(call, new Callback<LeadStatusResults>() {
            @Override
            public void onResponse(Call<LeadStatusResults> call, Response<LeadStatusResults> response) {
                LeadStatusResults result = response.body();
                if (result == null) {
                    saveFailed(getString(R.string.something_went_wrong));
                } else if (result.getStatus().equalsIgnoreCase("Success")) {
                    // An outcome that closes the lead removes it from the device and leaves the
                    // lead's screen, as the past interaction rows do for a closed lead.
                    boolean closed = closesLead(status.getOutcomeID());
                    if (closed) {
                        db.deleteLead(leadID);
                        db.deleteLeadStatus(leadID);
                    } else {
                        saveLocally(status, result.getData(), withProducts ? sentProducts : null);
                    }
                    if (isAdded()) {
                        rl_progress.setVisibility(View.GONE);
                        btnSave.setEnabled(true);
                        toast(result.getMessage() != null && result.getMessage().length() > 0
                                ? result.getMessage() : getString(R.string.lead_status_updated));
                        if (closed || getActivity() instanceof LeadStatusActivity) {
                            getActivity().finish();
                        } else {
                            clearForm();
                            for (Fragment page : getFragmentManager().getFragments()) {
                                if (page instanceof LeadPastInteractionFragment) {
                                    getFragmentManager().beginTransaction().detach(page).attach(page).commit();
                                }
                            }
                        }
                    }
                } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                    session.logoutUser();
                } else {
                    saveFailed(result.getMessage());
                }
            }

            @Override
            public void onFailure(Call<LeadStatusResults> call, Throwable t) {
                saveFailed(getString(R.string.connection_timeout));
            }
        });
    }

    private void saveFailed(String message) {
        if (!isAdded()) return;
        rl_progress.setVisibility(View.GONE);
        btnSave.setEnabled(true);
        toast("" + message);
    }

    /**
     * The lead in the local database takes the server's status list and the values of the new
     * status, so the lead thread, the lists and the check-out rule see the update at once.
     */
    private void saveLocally(LeadStatus status, ArrayList<LeadStatus> statuses, ArrayList<SalesPlanProductsList> newProducts) {
        LeadListResult lead = db.getLeadDetail(leadID);
        if (lead == null) return;
        if (statuses != null) {
            lead.setLeadStatusList(statuses);
        }
        lead.setLeadTypeID(status.getLeadTypeID());
        if (value(status.getNextActionID()) > 0) {
            lead.setNextActionID(status.getNextActionID());
            lead.setNextActionTime(status.getNextActionTime());
        }
        if (status.getOrderExpectedDate() != null && status.getOrderExpectedDate().length() > 0) {
            lead.setOrderExpectedDate(status.getOrderExpectedDate());
        }
        lead.setReminder(status.getReminder());
        lead.setReminderTime(status.getReminderTime());
        lead.setProposalSubmitted(status.getProposalSubmitted());
        lead.setIsLeadQualified(status.getIsLeadQualified());
        lead.setIsTrialDone(status.getIsTrialDone());
        lead.setIsNegotiationDone(status.getIsNegotiationDone());
        lead.setLeadStage5(status.getLeadStage5());
        lead.setLeadStage6(status.getLeadStage6());
        if (newProducts != null) {
            lead.setProductsList(new ArrayList<>(newProducts));
        }
        if (setting != null && setting.getShowOurChancesInLead() == 1) {
            lead.setChanceOfGettingOrder(seekBar.getProgress());
        }
        db.insertLeadDetail(lead);
        leadData = lead;
    }

    private void clearForm() {
        eTxtRemarks.setText("");
        eTxtOrderLost.setText("");
        eTxtRevisedDate.setText("");
        spinOutcome.setSelection(0);
        tBtnReminder.setChecked(false);
        imagePath = "";
        imagePath2 = "";
        imagePath3 = "";
        imagePath4 = "";
        imagePath5 = "";
        txt_add_picture.setText(getString(R.string.add_picture));
        deleteAttachment();
        Calendar calendar = Calendar.getInstance();
        eTxtInteractionDate.setText(dateFormatter.format(calendar.getTime()));
        eTxtInteractionTime.setText(timeFormatter.format(calendar.getTime()));
        showPastInteraction();
    }
}
