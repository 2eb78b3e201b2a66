package bigbang.mobapp.supersales;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import bigbang.mobapp.supersales.adapter.CustomAutoTextViewAdapter;
import bigbang.mobapp.supersales.adapter.CustomTextViewAdapterForAssignee;
import bigbang.mobapp.supersales.adapter.CustomerAdapter;
import bigbang.mobapp.supersales.adapter.ProductAdapter;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.CustomerVendorsContacts;
import bigbang.mobapp.supersales.results.LeadDetail;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.LeadSourceData;
import bigbang.mobapp.supersales.results.Product;
import bigbang.mobapp.supersales.results.SalesPlanProductsList;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds a lead, or edits one ("lead_edit" "yes" with its "LeadID"), in four steps: 1 the customer,
 * its address and contact, the influencers, the lead source and the assignee; 2 the lead's
 * temperature, chances, products, expected order date and stages; 3 the next action and its
 * reminder; 4 what is needed to close the order and remarks. Each step is checked before the next
 * opens; "Quick save" saves from the first step with the defaults of the others. The lead is sent
 * to the server and the saved copy it answers with is stored in the local database, from which
 * the lead lists and the lead thread read it; an edit also answers its caller with RESULT_OK.
 *
 * AddContactActivity (className "AddLead") and the customer search dialog (CustomerAdapter, where
 * 6) hand their picks back through the static fields and the set...FromAdapter methods.
 */
public class AddEditLeadActivity extends BaseActivity {

    @BindView(R.id.rl_type)
    LinearLayout rl_type;
    @BindView(R.id.rl_details)
    RelativeLayout rl_details;
    @BindView(R.id.iv_1)
    CustomTextView iv1;
    @BindView(R.id.iv_2)
    CustomTextView iv2;
    @BindView(R.id.iv_3)
    CustomTextView iv3;
    @BindView(R.id.iv_4)
    CustomTextView iv4;
    @BindView(R.id.txt_1)
    CustomTextView txt_1;
    @BindView(R.id.txt_2)
    CustomTextView txt_2;
    @BindView(R.id.txt_3)
    CustomTextView txt_3;
    @BindView(R.id.txt_4)
    CustomTextView txt_4;
    @BindView(R.id.ll_1)
    LinearLayout ll1;
    @BindView(R.id.ll_2)
    LinearLayout ll2;
    @BindView(R.id.ll_3)
    LinearLayout ll3;
    @BindView(R.id.ll_4)
    LinearLayout ll4;
    @BindView(R.id.ll_bottom1)
    LinearLayout llBottom1;
    @BindView(R.id.ll_bottom2)
    LinearLayout llBottom2;
    @BindView(R.id.ll_bottom3)
    LinearLayout llBottom3;
    @BindView(R.id.ll_bottom4)
    LinearLayout llBottom4;
    @BindView(R.id.btn_quick_save1)
    Button btn_quick_save1;
    @BindView(R.id.btn_s_and_n1)
    Button btn_s_and_n1;
    @BindView(R.id.btn_quick_save2)
    Button btn_quick_save2;
    @BindView(R.id.btn_s_and_n2)
    Button btn_s_and_n2;
    @BindView(R.id.btn_quick_save3)
    Button btn_quick_save3;
    @BindView(R.id.btn_s_and_n3)
    Button btn_s_and_n3;
    @BindView(R.id.btn_save3)
    Button btnSave3;
    @BindView(R.id.iv_call)
    ImageView ivCall;
    @BindView(R.id.iv_meeting)
    ImageView ivMeeting;
    @BindView(R.id.iv_email)
    ImageView ivEmail;
    @BindView(R.id.iv_message)
    ImageView ivMessage;
    @BindView(R.id.btn_lead_hot)
    LinearLayout btnLeadHot;
    @BindView(R.id.btn_lead_warm)
    LinearLayout btnLeadWarm;
    @BindView(R.id.btn_lead_cold)
    LinearLayout btnLeadCold;
    @BindView(R.id.seekBar1)
    SeekBar seekBar;
    @BindView(R.id.tbtn_lead_reminder)
    Switch tBtnReminder;
    @BindView(R.id.rl_lead_date)
    LinearLayout rlReminderDate;
    @BindView(R.id.rl_lead_time)
    LinearLayout rlReminderTime;
    @BindView(R.id.spin_cust_address)
    Spinner spinAddress;
    @BindView(R.id.spin_select_contact)
    Spinner spinContact;
    @BindView(R.id.spin_lead_source)
    Spinner spinLeadSource;
    @BindView(R.id.txt_select_user)
    CustomTextView txtSelectUser;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.tv_assignee)
    AutoCompleteTextView txtAssignee;
    @BindView(R.id.ll_lead_product)
    LinearLayout container;
    @BindView(R.id.tbtn_asked_proposal)
    Switch tBtnAskedProposal;
    @BindView(R.id.tbtn_proposal_submit)
    Switch tBtnProposalSubmitted;
    @BindView(R.id.etxt_next_action_date)
    EditText eTxtActionDate;
    @BindView(R.id.etxt_next_action_time)
    EditText eTxtActionTime;
    @BindView(R.id.txt_product_interested)
    CustomTextView txtProInterest;
    @BindView(R.id.etxt_lead_remark)
    EditText eTxtRemarks;
    @BindView(R.id.etxt_lead_response)
    EditText eTxtResponse;
    @BindView(R.id.txt_action_needed_to_close_order)
    CustomTextView txt_action_needed_to_close_order;
    @BindView(R.id.etxt_order_exp_date)
    EditText eTxtOrderExpDate;
    @BindView(R.id.etxt_reminder_date)
    EditText eTxtReminderDate;
    @BindView(R.id.etxt_reminder_time)
    EditText eTxtReminderTime;
    @BindView(R.id.txt_cust_select)
    AutoCompleteTextView txtCustomerSelect;
    @BindView(R.id.tv_no_contact)
    CustomTextView tvNoContact;
    @BindView(R.id.txtEditCustomer)
    CustomTextView txtEditCustomer;
    @BindView(R.id.ll_influencer)
    LinearLayout llInfluencer;
    @BindView(R.id.txt_add_influencer)
    CustomTextView txtAddInfluencer;
    @BindView(R.id.spin_select_influencer)
    Spinner spinInfluencer;
    @BindView(R.id.txt_influencer_select)
    CustomTextView txtInfluencerSelect;
    @BindView(R.id.txtEditInfluencer)
    CustomTextView txtEditInfluencer;
    @BindView(R.id.spin_influencer_address)
    Spinner spinInfluencerAddress;
    @BindView(R.id.llInfluencerOnline)
    LinearLayout llInfluencerOnline;
    @BindView(R.id.llInfluencerOffline)
    LinearLayout llInfluencerOffline;
    @BindView(R.id.txtInfluencerSelectOnline)
    AutoCompleteTextView txtInfluencerSelectOnline;
    @BindView(R.id.tbtn_lead_qualified)
    Switch tBtnLeadQualified;
    @BindView(R.id.tbtn_trial_done)
    Switch tbtnTrialDone;
    @BindView(R.id.tbtn_negotiation)
    Switch tbtnNegotiation;
    @BindView(R.id.tbtn_lead_stage_5)
    Switch tbtn_lead_stage_5;
    @BindView(R.id.tbtn_lead_stage_6)
    Switch tbtn_lead_stage_6;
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
    @BindView(R.id.rlLeadStage5)
    RelativeLayout rlLeadStage5;
    @BindView(R.id.rlLeadStage6)
    RelativeLayout rlLeadStage6;
    @BindView(R.id.txt_lead_qualified)
    CustomTextView txt_lead_qualified;
    @BindView(R.id.txt_trial_done)
    CustomTextView txt_trial_done;
    @BindView(R.id.txt_asked_proposal)
    CustomTextView txt_asked_proposal;
    @BindView(R.id.txt_negotiation)
    CustomTextView txt_negotiation;
    @BindView(R.id.txt_lead_stage_5)
    CustomTextView txt_lead_stage_5;
    @BindView(R.id.txt_lead_stage_6)
    CustomTextView txt_lead_stage_6;
    @BindView(R.id.txt_additional_reminder)
    CustomTextView txt_additional_reminder;
    @BindView(R.id.txt_chance_of_getting_order)
    CustomTextView txt_chance_of_getting_order;
    @BindView(R.id.rl_progress)
    RelativeLayout rl_progress;
    @BindView(R.id.imgSearchCustomer)
    ImageView imgSearchCustomer;
    @BindView(R.id.ll_influencer2)
    LinearLayout llInfluencer2;
    @BindView(R.id.txt_add_influencer2)
    CustomTextView txtAddInfluencer2;
    @BindView(R.id.spin_select_influencer2)
    Spinner spinInfluencer2;
    @BindView(R.id.txt_influencer_select2)
    CustomTextView txtInfluencerSelect2;
    @BindView(R.id.txtEditInfluencer2)
    CustomTextView txtEditInfluencer2;
    @BindView(R.id.spin_influencer_address2)
    Spinner spinInfluencerAddress2;
    @BindView(R.id.llInfluencerOnline2)
    LinearLayout llInfluencerOnline2;
    @BindView(R.id.llInfluencerOffline2)
    LinearLayout llInfluencerOffline2;
    @BindView(R.id.txtInfluencerSelectOnline2)
    AutoCompleteTextView txtInfluencerSelectOnline2;

    /**
     * The customer, influencer and product search dialogs; their adapters close them after
     * handing the pick back.
     */
    public static Dialog dialog;
    public static int custID = 0;
    public static int contactID = 0;
    public static boolean isContactAdded = false;
    public static int influencerID = 0;
    public static int influencerID2 = 0;

    /** Company type of the customers offered as influencers (company_type_array position). */
    private static final int INFLUENCER_COMPANY_TYPE = 6;

    private boolean isEdit = false;
    private int leadID = 0;
    private LeadListResult editLead;
    private int currentStep = 1;

    /** 1 call, 2 meeting, 3 email, 4 message. */
    private int nextActionID = 2;
    /** 1 hot, 2 warm, 3 cold. */
    private int leadTypeID = 2;
    private int assignTo = 0;

    private ArrayList<CustomerVendorResult> customerList = new ArrayList<>();
    private ArrayList<CustomerVendorResult> influencerList = new ArrayList<>();
    private ArrayList<AddressData> addressList = new ArrayList<>();
    private ArrayList<AddressData> influencerAddressList = new ArrayList<>();
    private ArrayList<AddressData> influencerAddressList2 = new ArrayList<>();
    private ArrayList<CustomerVendorsContacts> contactList = new ArrayList<>();
    private ArrayList<LeadSourceData> leadSourceList = new ArrayList<>();
    private ArrayList<UpdateUserData> userList = new ArrayList<>();
    private ArrayList<SalesPlanProductsList> products = new ArrayList<>();
    /** Address and contact to select once the customer's lists are loaded (edit mode). */
    private int wantedAddressID = 0;
    private int wantedInfluencerAddressID = 0;
    private int wantedInfluencerAddressID2 = 0;

    private SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
    private SimpleDateFormat timeFormatter = new SimpleDateFormat("hh:mm a", Locale.US);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_add_edit);

        isEdit = "yes".equalsIgnoreCase(getIntent().getStringExtra("lead_edit"));
        leadID = getIntent().getIntExtra("LeadID", 0);
        setActionBarDetail(getString(isEdit ? R.string.edit_lead : R.string.add_lead));

        init();
        if (isEdit) {
            editLead = db.getLeadDetail(leadID);
            if (editLead != null) {
                fillLead(editLead);
            } else {
                toast(getString(R.string.lead_not_found));
                finish();
                return;
            }
        }
        showStep(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A customer or influencer added on the setup screen shows up in the lists, and a contact
        // added from here is selected.
        loadCustomerLists();
        if (isContactAdded) {
            isContactAdded = false;
            if (custID > 0) {
                getContacts();
            }
        }
    }

    private void init() {
        contactID = 0;
        custID = 0;
        isContactAdded = false;
        influencerID = 0;
        influencerID2 = 0;
        rl_progress.setVisibility(View.GONE);

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        eTxtActionDate.setText(dateFormatter.format(calendar.getTime()));
        eTxtActionTime.setText(timeFormatter.format(calendar.getTime()));
        for (EditText editText : new EditText[]{eTxtActionDate, eTxtActionTime, eTxtOrderExpDate, eTxtReminderDate, eTxtReminderTime}) {
            editText.setInputType(InputType.TYPE_NULL);
            editText.setFocusable(false);
        }
        setDatePicker(eTxtActionDate);
        setTimePicker(eTxtActionTime);
        setDatePicker(eTxtOrderExpDate);
        setDatePicker(eTxtReminderDate);
        setTimePicker(eTxtReminderTime);

        nextActionMeeting();
        warmLead();

        loadCustomerLists();
        txtCustomerSelect.setThreshold(1);
        txtCustomerSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CustomerVendorResult customer = (CustomerVendorResult) parent.getItemAtPosition(position);
                setCustomerFromAdapter(customer.getID());
                custID = customer.getID();
            }
        });

        setInfluencerViews();
        setStageVisibility();

        leadSourceList = db.getLeadSources();
        ArrayList<Object> sources = new ArrayList<>();
        sources.add(getString(R.string.select_lead_source));
        sources.addAll(leadSourceList);
        spinLeadSource.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, sources));

        // The assignee is the user by default; managers may give the lead to someone else.
        assignTo = session.getUserID();
        userList = db.getAllUsers();
        txtAssignee.setAdapter(new CustomTextViewAdapterForAssignee(this, R.layout.view_custom_autotextview, userList));
        txtAssignee.setThreshold(1);
        txtAssignee.setText(db.getUserName(session.getUserID()));
        txtAssignee.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UpdateUserData user = (UpdateUserData) parent.getItemAtPosition(position);
                assignTo = user.getUserID();
                txtAssignee.setText(db.getUserName(assignTo));
            }
        });
        if (session.getRoleID() == 8) {
            txtSelectUser.setVisibility(View.GONE);
            txtAssignee.setVisibility(View.GONE);
        }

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
        seekBar.setProgress(50);
        txt_chance_of_getting_order.setText(getString(R.string.chance_of_getting_order, 50));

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

        txtProInterest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchDialogProduct();
            }
        });
        if (setting != null && setting.getLeadProductPermission() != null && setting.getLeadProductPermission() == 0) {
            txtProInterest.setVisibility(View.GONE);
            container.setVisibility(View.GONE);
        }

        btn_quick_save1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quickSave();
            }
        });

        if (setting != null && setting.getRequireAddNewCustomerInVisitLeadOrder() != null
                && setting.getRequireAddNewCustomerInVisitLeadOrder() == 0) {
            findViewById(R.id.txt_add_customer).setVisibility(View.GONE);
        }
        spinContact.setVisibility(View.GONE);
        tvNoContact.setVisibility(View.VISIBLE);
        txtEditCustomer.setVisibility(View.GONE);
    }

    private int value(Integer value) {
        return value == null ? 0 : value;
    }

    private void loadCustomerLists() {
        customerList = db.getCustomersWithPendingCustomer(this, false);
        txtCustomerSelect.setAdapter(new CustomAutoTextViewAdapter(this, R.layout.view_custom_autotextview, customerList));
        influencerList = db.getCustomersFromType(this, false, INFLUENCER_COMPANY_TYPE);
        setInfluencerSpinner(spinInfluencer, influencerID);
        setInfluencerSpinner(spinInfluencer2, influencerID2);
        txtInfluencerSelectOnline.setAdapter(new CustomAutoTextViewAdapter(this, R.layout.view_custom_autotextview, influencerList));
        txtInfluencerSelectOnline2.setAdapter(new CustomAutoTextViewAdapter(this, R.layout.view_custom_autotextview, influencerList));
    }

    // ------------------------------------------------------------------ steps

    private void showStep(int step) {
        currentStep = step;
        LinearLayout[] pages = {ll1, ll2, ll3, ll4};
        LinearLayout[] bottoms = {llBottom1, llBottom2, llBottom3, llBottom4};
        CustomTextView[] numbers = {iv1, iv2, iv3, iv4};
        CustomTextView[] titles = {txt_1, txt_2, txt_3, txt_4};
        for (int i = 0; i < 4; i++) {
            boolean current = i + 1 == step;
            pages[i].setVisibility(current ? View.VISIBLE : View.GONE);
            bottoms[i].setVisibility(current ? View.VISIBLE : View.GONE);
            int color = getResources().getColor(i + 1 <= step ? R.color.blue : R.color.grey);
            numbers[i].setTextColor(color);
            titles[i].setTextColor(color);
        }
        scrollView.scrollTo(0, 0);
    }

    /** A later step opens only when the steps before it are complete. */
    private void goToStep(int step) {
        for (int i = 1; i < step; i++) {
            if (!validateStep(i)) {
                showStep(i);
                return;
            }
        }
        showStep(step);
    }

    @OnClick(R.id.iv_1)
    public void first() {
        showStep(1);
    }

    @OnClick(R.id.iv_2)
    public void second() {
        goToStep(2);
    }

    @OnClick(R.id.iv_3)
    public void third() {
        goToStep(3);
    }

    @OnClick(R.id.iv_4)
    public void fourth() {
        goToStep(4);
    }

    @OnClick(R.id.txt_1)
    public void firstTxt() {
        first();
    }

    @OnClick(R.id.txt_2)
    public void secondTxt() {
        second();
    }

    @OnClick(R.id.txt_3)
    public void thirdTxt() {
        third();
    }

    @OnClick(R.id.txt_4)
    public void fourthTxt() {
        fourth();
    }

    @OnClick(R.id.btn_s_and_n1)
    public void saveAndNext1() {
        goToStep(2);
    }

    @OnClick(R.id.btn_s_and_n2)
    public void saveAndNext2() {
        goToStep(3);
    }

    @OnClick(R.id.btn_s_and_n3)
    public void saveAndNext3() {
        goToStep(4);
    }

    @OnClick(R.id.btn_quick_save2)
    public void previous2() {
        showStep(1);
    }

    @OnClick(R.id.btn_quick_save3)
    public void previous3() {
        showStep(2);
    }

    @OnClick(R.id.btn_quick_save4)
    public void previous4() {
        showStep(3);
    }

    private boolean validateStep(int step) {
        switch (step) {
            case 1:
                if (custID == 0) {
                    toast(getString(R.string.plz_select_customer_first));
                    return false;
                }
                if (setting != null && setting.getCustomTagging() != null && setting.getCustomTagging() == 3
                        && !db.isCustomerMapped(custID)) {
                    toast(getString(R.string.customer_not_mapped_lead));
                    return false;
                }
                return true;
            case 2:
                readProductRows();
                if (container.getVisibility() == View.VISIBLE && products.size() == 0
                        && setting != null && setting.getProductMandatoryInLead() == 1) {
                    toast(getString(R.string.plz_select_product));
                    return false;
                }
                for (SalesPlanProductsList product : products) {
                    if (value(product.getQuantity()) <= 0) {
                        toast(getString(R.string.enter_product_qty));
                        return false;
                    }
                }
                return true;
            case 3:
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
                if (tBtnReminder.isChecked() && (getText(eTxtReminderDate).length() == 0 || getText(eTxtReminderTime).length() == 0)) {
                    toast(getString(R.string.plz_enter_reminder_time));
                    return false;
                }
                return true;
            default:
                return true;
        }
    }

    /** Saves from the first step; the other steps keep their defaults. */
    private void quickSave() {
        if (validateStep(1) && validateStep(2) && validateStep(3)) {
            sendLead();
        }
    }

    @OnClick(R.id.btn_save3)
    public void saveLead() {
        for (int i = 1; i <= 4; i++) {
            if (!validateStep(i)) {
                showStep(i);
                return;
            }
        }
        sendLead();
    }

    // ------------------------------------------------------------------ customer

    @OnClick(R.id.imgSearchCustomer)
    public void searchCustClick() {
        showCustomerDialog(false, 0);
    }

    @OnClick(R.id.txt_add_customer)
    public void addCustomer() {
        if (session.getRoleID() > 6 && session.getCustomerApproval() == 1) {
            toast(getString(R.string.you_are_not_permitted_add_customer));
        } else {
            Intent intent = new Intent(this, CompanySetupActivity.class);
            intent.putExtra("Type", "U");
            intent.putExtra("className", "AddLead");
            startActivity(intent);
        }
    }

    @OnClick(R.id.txtEditCustomer)
    public void editCustomer() {
        editCustomerRecord(custID);
    }

    private void editCustomerRecord(int customerID) {
        if (customerID == 0) return;
        CustomerVendorResult customer = db.getCustomer(customerID);
        if (customer == null) return;
        if (value(customer.getStatusID()) == 1 || value(customer.getStatusID()) == 4) {
            toast(getString(R.string.customer_pending_cant_edit));
            return;
        }
        Intent intent = new Intent(this, CompanySetupActivity.class);
        intent.putExtra("Type", "U");
        intent.putExtra("className", "AddLead");
        intent.putExtra("Detail", customer);
        startActivity(intent);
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
        Intent intent = new Intent(this, AddContactActivity.class);
        intent.putExtra("CustomerID", custID);
        intent.putExtra("className", "AddLead");
        startActivity(intent);
    }

    /**
     * The customer search dialog, also used for the two influencers.
     */
    private void showCustomerDialog(final boolean isInfluencer, final int whichInfluencer) {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);

        final EditText eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        final ListView listView = (ListView) dialog.findViewById(R.id.list_contacts);
        dialog.findViewById(R.id.tv_refresh).setVisibility(View.GONE);
        final ArrayList<CustomerVendorResult> list = isInfluencer ? influencerList : customerList;
        listView.setAdapter(new CustomerAdapter(this, list, 6, this, isInfluencer, whichInfluencer));

        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = eTxtSearch.getText().toString().trim().toLowerCase();
                ArrayList<CustomerVendorResult> filtered = new ArrayList<>();
                for (CustomerVendorResult customer : list) {
                    if (customer.getName().toLowerCase().contains(text) || customer.getMobileNo().contains(text)) {
                        filtered.add(customer);
                    }
                }
                listView.setAdapter(new CustomerAdapter(AddEditLeadActivity.this, filtered, 6, AddEditLeadActivity.this, isInfluencer, whichInfluencer));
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

    public void setCustomerFromAdapter(int customerID) {
        custID = customerID;
        txtCustomerSelect.setText(db.getCustomerName(customerID));
        txtCustomerSelect.dismissDropDown();
        txtEditCustomer.setVisibility(View.VISIBLE);

        addressList = db.getCustVenAddress(customerID);
        spinAddress.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, addressList));
        for (int i = 0; i < addressList.size(); i++) {
            if (value(addressList.get(i).getAddressMasterID()) == wantedAddressID) {
                spinAddress.setSelection(i);
                break;
            }
        }
        getContacts();

        // Users tagged to the customer are offered first as assignees, as on the visit screens.
        ArrayList<UpdateUserData> tagged = db.getUserFromAssignee(db.getTaggedToUsersFromCustomerID(customerID), true);
        if (tagged != null && tagged.size() > 0) {
            userList = tagged;
            txtAssignee.setAdapter(new CustomTextViewAdapterForAssignee(this, R.layout.view_custom_autotextview, userList));
        }
    }

    private void getContacts() {
        contactList = db.getCustContacts(custID);
        if (contactList == null || contactList.size() == 0) {
            spinContact.setVisibility(View.GONE);
            tvNoContact.setVisibility(View.VISIBLE);
            return;
        }
        spinContact.setVisibility(View.VISIBLE);
        tvNoContact.setVisibility(View.GONE);
        ArrayList<Object> items = new ArrayList<>();
        items.add(getString(R.string.select_contact_hint));
        items.addAll(contactList);
        spinContact.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, items));
        for (int i = 0; i < contactList.size(); i++) {
            if (value(contactList.get(i).getID()) == contactID) {
                spinContact.setSelection(i + 1);
                break;
            }
        }
    }

    // ------------------------------------------------------------------ influencers

    /**
     * The influencer blocks show when the settings allow influencers on leads; with online
     * customers the influencer is typed, otherwise it is picked from a list.
     */
    private void setInfluencerViews() {
        boolean allowed = setting != null && setting.getInfluencerInLead() != null && setting.getInfluencerInLead() == 1;
        llInfluencer.setVisibility(allowed ? View.VISIBLE : View.GONE);
        llInfluencer2.setVisibility(allowed && setting.getAddSecondInfluencerInLead() == 1 ? View.VISIBLE : View.GONE);
        boolean online = session.getCustomerOnline() == 1;
        llInfluencerOnline.setVisibility(online ? View.VISIBLE : View.GONE);
        llInfluencerOffline.setVisibility(online ? View.GONE : View.VISIBLE);
        llInfluencerOnline2.setVisibility(online ? View.VISIBLE : View.GONE);
        llInfluencerOffline2.setVisibility(online ? View.GONE : View.VISIBLE);
        if (setting != null && setting.getDisplayInfluencerInCustType() != null && setting.getDisplayInfluencerInCustType().length() > 0) {
            txtInfluencerSelect.setText(setting.getDisplayInfluencerInCustType());
            txtInfluencerSelect2.setText(setting.getDisplayInfluencerInCustType() + " 2");
        }
        txtEditInfluencer.setVisibility(View.GONE);
        txtEditInfluencer2.setVisibility(View.GONE);

        txtInfluencerSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomerDialog(true, 1);
            }
        });
        txtInfluencerSelect2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomerDialog(true, 2);
            }
        });
        txtInfluencerSelectOnline.setThreshold(1);
        txtInfluencerSelectOnline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CustomerVendorResult influencer = (CustomerVendorResult) parent.getItemAtPosition(position);
                influencerID = influencer.getID();
                setInfluencerFromAdapter(influencer.getID());
            }
        });
        txtInfluencerSelectOnline2.setThreshold(1);
        txtInfluencerSelectOnline2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CustomerVendorResult influencer = (CustomerVendorResult) parent.getItemAtPosition(position);
                influencerID2 = influencer.getID();
                setInfluencerFromAdapter2(influencer.getID());
            }
        });
        AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) return;
                CustomerVendorResult influencer = influencerList.get(position - 1);
                if (parent == spinInfluencer) {
                    if (influencerID != influencer.getID()) {
                        influencerID = influencer.getID();
                        setInfluencerFromAdapter(influencerID);
                    }
                } else if (influencerID2 != influencer.getID()) {
                    influencerID2 = influencer.getID();
                    setInfluencerFromAdapter2(influencerID2);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        spinInfluencer.setOnItemSelectedListener(spinnerListener);
        spinInfluencer2.setOnItemSelectedListener(spinnerListener);
    }

    private void setInfluencerSpinner(Spinner spinner, int selectedID) {
        ArrayList<Object> items = new ArrayList<>();
        items.add(getString(R.string.select_influencer));
        items.addAll(influencerList);
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, items));
        for (int i = 0; i < influencerList.size(); i++) {
            if (value(influencerList.get(i).getID()) == selectedID) {
                spinner.setSelection(i + 1);
                break;
            }
        }
    }

    public void setInfluencerFromAdapter(int id) {
        influencerID = id;
        String name = db.getCustomerName(id);
        txtInfluencerSelect.setText(name);
        txtInfluencerSelectOnline.setText(name);
        txtInfluencerSelectOnline.dismissDropDown();
        txtEditInfluencer.setVisibility(View.VISIBLE);
        influencerAddressList = db.getCustVenAddress(id);
        spinInfluencerAddress.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, influencerAddressList));
        for (int i = 0; i < influencerAddressList.size(); i++) {
            if (value(influencerAddressList.get(i).getAddressMasterID()) == wantedInfluencerAddressID) {
                spinInfluencerAddress.setSelection(i);
                break;
            }
        }
    }

    public void setInfluencerFromAdapter2(int id) {
        influencerID2 = id;
        String name = db.getCustomerName(id);
        txtInfluencerSelect2.setText(name);
        txtInfluencerSelectOnline2.setText(name);
        txtInfluencerSelectOnline2.dismissDropDown();
        txtEditInfluencer2.setVisibility(View.VISIBLE);
        influencerAddressList2 = db.getCustVenAddress(id);
        spinInfluencerAddress2.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, influencerAddressList2));
        for (int i = 0; i < influencerAddressList2.size(); i++) {
            if (value(influencerAddressList2.get(i).getAddressMasterID()) == wantedInfluencerAddressID2) {
                spinInfluencerAddress2.setSelection(i);
                break;
            }
        }
    }

    @OnClick(R.id.txt_add_influencer)
    public void addInfluencer() {
        addCustomer();
    }

    @OnClick(R.id.txtEditInfluencer)
    public void editInfluencer() {
        editCustomerRecord(influencerID);
    }

    @OnClick(R.id.txt_add_influencer2)
    public void addInfluencer2() {
        addCustomer();
    }

    @OnClick(R.id.txtEditInfluencer2)
    public void editInfluencer2() {
        editCustomerRecord(influencerID2);
    }

    // ------------------------------------------------------------------ lead type, stages, next action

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
        btnLeadHot.setBackgroundResource(leadTypeID == 1 ? R.drawable.led_type_red_bg : R.drawable.btn_white_bg);
        btnLeadWarm.setBackgroundResource(leadTypeID == 2 ? R.drawable.led_type_orange_bg : R.drawable.btn_white_bg);
        btnLeadCold.setBackgroundResource(leadTypeID == 3 ? R.drawable.led_type_blue_bg : R.drawable.btn_white_bg);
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

    private void setStageVisibility() {
        if (setting == null) return;
        showStage(rlAskedProposal, txt_asked_proposal, setting.getShowProposalSubInLead(), setting.getProposalSubTextInLead());
        showStage(rlLeadQualified, txt_lead_qualified, setting.getShowLeadQualifiedInLead(), setting.getLeadQualifiedTextInLead());
        showStage(rlTrialDone, txt_trial_done, setting.getShowTrialDoneInLead(), setting.getTrialDoneTextInLead());
        showStage(rlNegotiation, txt_negotiation, setting.getShowNegotiationInLead(), setting.getNegotiationTextInLead());
        showStage(rlLeadStage5, txt_lead_stage_5, setting.getLeadStage5(), setting.getLeadStage5Text());
        showStage(rlLeadStage6, txt_lead_stage_6, setting.getLeadStage6(), setting.getLeadStage6Text());
        showStage(llAdditionalReminder, txt_additional_reminder, setting.getShowAdditionalReminderInLead(), setting.getAdditionalReminderTextInLead());
        int chances = setting.getShowOurChancesInLead() == 1 ? View.VISIBLE : View.GONE;
        seekBar.setVisibility(chances);
        txt_chance_of_getting_order.setVisibility(chances);
        int closeOrder = setting.getShowActionCloseOrderInLead() == 1 ? View.VISIBLE : View.GONE;
        txt_action_needed_to_close_order.setVisibility(closeOrder);
        eTxtResponse.setVisibility(closeOrder);
    }

    private void showStage(View row, TextView label, int show, String text) {
        row.setVisibility(show == 1 ? View.VISIBLE : View.GONE);
        if (text != null && text.length() > 0) {
            label.setText(text);
        }
    }

    private void setDatePicker(final EditText editText) {
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog picker = new DatePickerDialog(AddEditLeadActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        Calendar picked = Calendar.getInstance();
                        picked.set(year, month, dayOfMonth);
                        editText.setText(dateFormatter.format(picked.getTime()));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                picker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                picker.show();
            }
        });
    }

    private void setTimePicker(final EditText editText) {
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                new TimePickerDialog(AddEditLeadActivity.this, new TimePickerDialog.OnTimeSetListener() {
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
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);

        final EditText eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        final ListView listView = (ListView) dialog.findViewById(R.id.list_contacts);
        dialog.findViewById(R.id.tv_refresh).setVisibility(View.GONE);
        final ArrayList<Product> listProduct = db.getProducts(false);
        listView.setAdapter(new ProductAdapter(this, listProduct, 9, this));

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
                listView.setAdapter(new ProductAdapter(AddEditLeadActivity.this, filtered, 9, AddEditLeadActivity.this));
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
        product.setCategoryID(db.getProduct(productID).getProductCatId());
        product.setQuantity(1);
        product.setBudget(db.getProductPrice(productID));
        products.add(product);
        showProducts();
    }

    private void showProducts() {
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (final SalesPlanProductsList product : products) {
            View row = inflater.inflate(R.layout.item_lead_edit_product, container, false);
            TextView name = (TextView) row.findViewById(R.id.txt_lead_product_name);
            if (value(product.getProductID()) > 0) {
                name.setText(db.getProductName(product.getProductID()));
            } else if (value(product.getSubCategoryID()) > 0) {
                name.setText(db.getSubcategoryName(product.getSubCategoryID()));
            } else {
                name.setText(db.getCategoryName(value(product.getCategoryID())));
            }
            ((EditText) row.findViewById(R.id.etxt_lead_product_qty)).setText("" + value(product.getQuantity()));
            ((EditText) row.findViewById(R.id.etxt_lead_product_budget)).setText("" + (product.getBudget() == null ? 0.0 : product.getBudget()));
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

    // ------------------------------------------------------------------ edit mode

    private void fillLead(LeadListResult lead) {
        txtCustomerSelect.setEnabled(false);
        imgSearchCustomer.setEnabled(false);
        wantedAddressID = value(lead.getAddressMasterID());
        contactID = value(lead.getContactID());
        custID = value(lead.getCustomerID());
        setCustomerFromAdapter(custID);

        wantedInfluencerAddressID = value(lead.getInfluencerAddressMasterID());
        if (value(lead.getInfluencerID()) > 0) {
            setInfluencerFromAdapter(lead.getInfluencerID());
            setInfluencerSpinner(spinInfluencer, influencerID);
        }
        wantedInfluencerAddressID2 = value(lead.getSecondInfluencerAddressMasterID());
        if (value(lead.getSecondInfluencerID()) > 0) {
            setInfluencerFromAdapter2(lead.getSecondInfluencerID());
            setInfluencerSpinner(spinInfluencer2, influencerID2);
        }

        for (int i = 0; i < leadSourceList.size(); i++) {
            if (value(leadSourceList.get(i).getLeadSourceIndex()) == value(lead.getLeadSourceID())) {
                spinLeadSource.setSelection(i + 1);
                break;
            }
        }
        assignTo = value(lead.getReAssigned()) > 0 ? lead.getReAssigned() : value(lead.getOriginalAssignee());
        if (assignTo > 0) {
            txtAssignee.setText(db.getUserName(assignTo));
        } else {
            assignTo = session.getUserID();
        }

        leadTypeID = value(lead.getLeadTypeID()) > 0 ? lead.getLeadTypeID() : 2;
        setLeadTypeButtons();
        if (lead.getProductsList() != null) {
            for (SalesPlanProductsList product : lead.getProductsList()) {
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
        if (lead.getOrderExpectedDate() != null && lead.getOrderExpectedDate().length() > 0) {
            eTxtOrderExpDate.setText(UIUtils.getFormattedDateFromUTC(lead.getOrderExpectedDate(), this));
        }
        tBtnAskedProposal.setChecked(value(lead.getAskedForProposal()) == 1);
        tBtnProposalSubmitted.setChecked(value(lead.getProposalSubmitted()) == 1);
        tBtnLeadQualified.setChecked(value(lead.getIsLeadQualified()) == 1);
        tbtnTrialDone.setChecked(value(lead.getIsTrialDone()) == 1);
        tbtnNegotiation.setChecked(value(lead.getIsNegotiationDone()) == 1);
        tbtn_lead_stage_5.setChecked(value(lead.getLeadStage5()) == 1);
        tbtn_lead_stage_6.setChecked(value(lead.getLeadStage6()) == 1);
        if (lead.getChanceOfGettingOrder() != null) {
            seekBar.setProgress(lead.getChanceOfGettingOrder());
        }

        nextActionID = value(lead.getNextActionID()) > 0 ? lead.getNextActionID() : 2;
        setNextActionIcons();
        if (lead.getNextActionTime() != null && lead.getNextActionTime().length() > 0) {
            eTxtActionDate.setText(UIUtils.getFormattedDateFromUTC(lead.getNextActionTime(), this));
            eTxtActionTime.setText(UIUtils.getFormattedTimeFromUTC(lead.getNextActionTime(), this));
        }
        if (value(lead.getReminder()) == 1 && lead.getReminderTime() != null && lead.getReminderTime().length() > 0) {
            tBtnReminder.setChecked(true);
            eTxtReminderDate.setText(UIUtils.getFormattedDateFromUTC(lead.getReminderTime(), this));
            eTxtReminderTime.setText(UIUtils.getFormattedTimeFromUTC(lead.getReminderTime(), this));
        }
        eTxtRemarks.setText(UIUtils.convertFromUTF(lead.getRemarks()));
        eTxtResponse.setText(UIUtils.convertFromUTF(lead.getResponse()));
    }

    // ------------------------------------------------------------------ save

    private LeadListResult buildLead() {
        LeadListResult lead = isEdit && editLead != null ? editLead : new LeadListResult();
        lead.setID(isEdit ? leadID : 0);
        lead.setCompanyID(session.getCompanyID());
        lead.setCustomerID(custID);
        lead.setCustomerName(db.getCustomerName(custID));
        if (spinContact.getVisibility() == View.VISIBLE && spinContact.getSelectedItemPosition() > 0) {
            CustomerVendorsContacts contact = contactList.get(spinContact.getSelectedItemPosition() - 1);
            lead.setContactID(contact.getID());
            lead.setContactName(contact.toString());
        } else {
            lead.setContactID(0);
            lead.setContactName("");
        }
        lead.setAddressMasterID(spinAddress.getSelectedItemPosition() >= 0 && addressList.size() > 0
                ? value(addressList.get(spinAddress.getSelectedItemPosition()).getAddressMasterID()) : 0);
        if (llInfluencer.getVisibility() == View.VISIBLE && influencerID > 0) {
            lead.setInfluencerID(influencerID);
            lead.setInfluencerName(db.getCustomerName(influencerID));
            lead.setInfluencerAddressMasterID(influencerAddressList.size() > 0 && spinInfluencerAddress.getSelectedItemPosition() >= 0
                    ? value(influencerAddressList.get(spinInfluencerAddress.getSelectedItemPosition()).getAddressMasterID()) : 0);
        } else {
            lead.setInfluencerID(0);
            lead.setInfluencerAddressMasterID(0);
        }
        if (llInfluencer2.getVisibility() == View.VISIBLE && influencerID2 > 0) {
            lead.setSecondInfluencerID(influencerID2);
            lead.setSecondInfluencerName(db.getCustomerName(influencerID2));
            lead.setSecondInfluencerAddressMasterID(influencerAddressList2.size() > 0 && spinInfluencerAddress2.getSelectedItemPosition() >= 0
                    ? value(influencerAddressList2.get(spinInfluencerAddress2.getSelectedItemPosition()).getAddressMasterID()) : 0);
        } else {
            lead.setSecondInfluencerID(0);
            lead.setSecondInfluencerAddressMasterID(0);
        }
        lead.setLeadSourceID(spinLeadSource.getSelectedItemPosition() > 0
                ? value(leadSourceList.get(spinLeadSource.getSelectedItemPosition() - 1).getLeadSourceIndex()) : 0);
        if (!isEdit) {
            lead.setOriginalAssignee(assignTo);
        }
        lead.setReAssigned(assignTo);
        lead.setAssignedBy(session.getUserID());

        lead.setLeadTypeID(leadTypeID);
        lead.setOrderExpectedDate(getText(eTxtOrderExpDate).length() > 0 ? UIUtils.localToUTCReport(getText(eTxtOrderExpDate)) : "");
        lead.setAskedForProposal(tBtnAskedProposal.isChecked() ? 1 : 0);
        lead.setProposalSubmitted(tBtnProposalSubmitted.isChecked() ? 1 : 0);
        lead.setIsLeadQualified(tBtnLeadQualified.isChecked() ? 1 : 0);
        lead.setIsTrialDone(tbtnTrialDone.isChecked() ? 1 : 0);
        lead.setIsNegotiationDone(tbtnNegotiation.isChecked() ? 1 : 0);
        lead.setLeadStage5(tbtn_lead_stage_5.isChecked() ? 1 : 0);
        lead.setLeadStage6(tbtn_lead_stage_6.isChecked() ? 1 : 0);

        lead.setNextActionID(nextActionID);
        lead.setNextActionTime(UIUtils.localToUTC(getText(eTxtActionDate) + " " + getText(eTxtActionTime)));
        if (!isEdit) {
            lead.setOriginalNextActionID(nextActionID);
            lead.setOriginalNextActionTime(lead.getNextActionTime());
        }
        if (tBtnReminder.isChecked()) {
            lead.setReminder(1);
            lead.setReminderTime(UIUtils.localToUTC(getText(eTxtReminderDate) + " " + getText(eTxtReminderTime)));
        } else {
            lead.setReminder(0);
            lead.setReminderTime("");
        }
        lead.setRemarks(UIUtils.convertToUTF(getText(eTxtRemarks)));
        lead.setResponse(UIUtils.convertToUTF(getText(eTxtResponse)));

        if (!isEdit) {
            lead.setCreatedBy(session.getUserID());
        }
        lead.setLastModifiedBy(session.getUserID());
        lead.setIsActive(1);
        readProductRows();
        lead.setProductsList(new ArrayList<>(products));
        return lead;
    }

    private void sendLead() {
        if (!cd.isConnectingToInternet()) {
            toast(getString(R.string.no_internet));
            return;
        }
        LeadListResult lead = buildLead();
        Gson gson = new Gson();
        JsonObject json = gson.toJsonTree(lead).getAsJsonObject();
        // The status history and check-ins belong to the lead on the server; they are not sent.
        json.remove("LeadStatusList");
        json.remove("LeadCheckInOutList");
        json.remove("ProductsList");
        if (setting != null && setting.getShowOurChancesInLead() == 1) {
            json.addProperty("ChanceOfGettingOrder", seekBar.getProgress());
        }
        String productJson = gson.toJson(products);
        Log.d("AddEditLead", "lead==" + json + " products==" + productJson);

        rl_progress.setVisibility(View.VISIBLE);
        btnSave3.setEnabled(false);
        btn_quick_save1.setEnabled(false);
        Call<LeadDetail> call = RetrofitClient.getSalesPro(getApplicationContext())
                .addLead(json.toString(), productJson, session.getUserID(), session.getTokenID());
        RetrofitAPICommons.enqueue(call, new Callback<LeadDetail>() {
            @Override
            public void onResponse(Call<LeadDetail> call, Response<LeadDetail> response) {
                rl_progress.setVisibility(View.GONE);
                btnSave3.setEnabled(true);
                btn_quick_save1.setEnabled(true);
                LeadDetail result = response.body();
                if (result == null) {
                    toast(getString(R.string.something_went_wrong));
                } else if (result.getStatus().equalsIgnoreCase("Success")) {
                    if (result.getData() != null) {
                        db.insertLeadDetail(result.getData());
                    }
                    toast(getString(isEdit ? R.string.lead_updated : R.string.lead_added));
                    if (isEdit) {
                        setResult(RESULT_OK);
                    }
                    finish();
                } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                    session.logoutUser();
                } else {
                    toast(getString(R.string.lead_not_saved));
                }
            }

            @Override
            public void onFailure(Call<LeadDetail> call, Throwable t) {
                rl_progress.setVisibility(View.GONE);
                btnSave3.setEnabled(true);
                btn_quick_save1.setEnabled(true);
                longToast(getString(R.string.connection_timeout));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back walks the steps before it leaves the screen.
        if (currentStep > 1) {
            showStep(currentStep - 1);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
