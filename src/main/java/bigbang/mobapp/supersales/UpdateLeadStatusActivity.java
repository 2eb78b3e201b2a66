package bigbang.mobapp.supersales;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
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

import bigbang.mobapp.supersales.adapter.ProductAdapter;
import bigbang.mobapp.supersales.camera.CustomCameraActivity;
import bigbang.mobapp.supersales.camera2.CameraActivity;
import bigbang.mobapp.supersales.fragments.LeadStatusFragment;
import bigbang.mobapp.supersales.results.CustomerVendorsContacts;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.LeadOutcomeData;
import bigbang.mobapp.supersales.results.LeadStatus;
import bigbang.mobapp.supersales.results.LeadStatusResults;
import bigbang.mobapp.supersales.results.Product;
import bigbang.mobapp.supersales.results.SalesPlanProductsList;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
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
 * Lead status update of the old lead thread, opened with "LeadID", "CustomerID", "InfluencerID"
 * and, when the lead has one, its last status as "lead_detail". The user records the interaction
 * (with the customer's contact or the influencer), its outcome, the lead's temperature, stages and
 * products, the next action and a picture; Save sends it and stores the lead's new status list in
 * the local database before the screen closes.
 */
public class UpdateLeadStatusActivity extends BaseActivity {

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
    @BindView(R.id.imgbtn_next_action_date)
    ImageButton imgActionDate;
    @BindView(R.id.rg_type)
    RadioGroup rgType;
    @BindView(R.id.rb_customer)
    RadioButton rbCustomer;
    @BindView(R.id.rb_influencer)
    RadioButton rbInfluencer;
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
    TextView txt_lead_qualified;
    @BindView(R.id.txt_trial_done)
    TextView txt_trial_done;
    @BindView(R.id.txt_asked_proposal)
    TextView txt_asked_proposal;
    @BindView(R.id.txt_negotiation)
    TextView txt_negotiation;
    @BindView(R.id.txt_additional_reminder)
    TextView txt_additional_reminder;
    @BindView(R.id.txt_add_picture)
    TextView txt_add_picture;
    @BindView(R.id.txt_chance_of_getting_order)
    TextView txt_chance_of_getting_order;
    @BindView(R.id.rl_progress)
    RelativeLayout rl_progress;

    /**
     * The product search dialog; ProductAdapter closes it after calling setSelectedProduct.
     */
    public static Dialog dialog;

    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;

    private Spinner spinContact, spinOutcome;
    private EditText eTxtRemarks, eTxtReminderDate, eTxtReminderTime;
    private Switch tBtnProposalSubmitted, tBtnReminder;
    private LinearLayout llProducts;
    private Button btnSave;

    private int leadID = 0;
    private int custID = 0;
    private int influencerID = 0;
    private LeadListResult leadData;
    private LeadStatus lastStatus;

    /** 1 call, 2 meeting, 3 email, 4 message. */
    private int interactionID = 2;
    private int nextActionID = 1;
    /** 1 hot, 2 warm, 3 cold. */
    private int leadTypeID = 2;

    private ArrayList<CustomerVendorsContacts> contactList = new ArrayList<>();
    private ArrayList<LeadOutcomeData> outcomeList = new ArrayList<>();
    private ArrayList<SalesPlanProductsList> products = new ArrayList<>();
    private Uri fileUri;
    private String imagePath = "";
    private String imageTimeStamp = "";

    private SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
    private SimpleDateFormat timeFormatter = new SimpleDateFormat("hh:mm a", Locale.US);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_status_update);
        setActionBarDetail(getString(R.string.update_lead_status));

        leadID = getIntent().getIntExtra("LeadID", 0);
        custID = getIntent().getIntExtra("CustomerID", 0);
        influencerID = getIntent().getIntExtra("InfluencerID", 0);
        lastStatus = (LeadStatus) getIntent().getSerializableExtra("lead_detail");
        leadData = db.getLeadDetail(leadID);

        spinContact = (Spinner) findViewById(R.id.spin_interacted_contact);
        spinOutcome = (Spinner) findViewById(R.id.spin_outcome);
        eTxtRemarks = (EditText) findViewById(R.id.etxt_lead_update_remark);
        eTxtReminderDate = (EditText) findViewById(R.id.etxt_update_reminder_date);
        eTxtReminderTime = (EditText) findViewById(R.id.etxt_update_reminder_time);
        tBtnProposalSubmitted = (Switch) findViewById(R.id.tbtn_proposal_submit);
        tBtnReminder = (Switch) findViewById(R.id.tbtn_update_reminder);
        llProducts = (LinearLayout) findViewById(R.id.ll_update_product);
        btnSave = (Button) findViewById(R.id.btn_lead_update_save);

        init();
    }

    private void init() {
        rl_progress.setVisibility(View.GONE);

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        eTxtActionDate.setText(dateFormatter.format(calendar.getTime()));
        eTxtActionTime.setText(timeFormatter.format(calendar.getTime()));
        for (EditText editText : new EditText[]{eTxtActionDate, eTxtActionTime, eTxtReminderDate, eTxtReminderTime}) {
            editText.setInputType(InputType.TYPE_NULL);
            editText.setFocusable(false);
        }
        View.OnClickListener actionDateClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(eTxtActionDate);
            }
        };
        eTxtActionDate.setOnClickListener(actionDateClick);
        imgActionDate.setOnClickListener(actionDateClick);
        eTxtActionTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickTime(eTxtActionTime);
            }
        });
        eTxtReminderDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(eTxtReminderDate);
            }
        });
        eTxtReminderTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickTime(eTxtReminderTime);
            }
        });

        // The last status, or else the lead itself, gives the starting values.
        if (lastStatus != null) {
            leadTypeID = value(lastStatus.getLeadTypeID()) > 0 ? lastStatus.getLeadTypeID() : 2;
            nextActionID = value(lastStatus.getNextActionID()) > 0 ? lastStatus.getNextActionID() : 1;
            tBtnLeadQualified.setChecked(value(lastStatus.getIsLeadQualified()) == 1);
            tbtnTrialDone.setChecked(value(lastStatus.getIsTrialDone()) == 1);
            tbtnNegotiation.setChecked(value(lastStatus.getIsNegotiationDone()) == 1);
            tBtnProposalSubmitted.setChecked(value(lastStatus.getProposalSubmitted()) == 1);
        } else if (leadData != null) {
            leadTypeID = value(leadData.getLeadTypeID()) > 0 ? leadData.getLeadTypeID() : 2;
            nextActionID = value(leadData.getNextActionID()) > 0 ? leadData.getNextActionID() : 1;
            tBtnLeadQualified.setChecked(value(leadData.getIsLeadQualified()) == 1);
            tbtnTrialDone.setChecked(value(leadData.getIsTrialDone()) == 1);
            tbtnNegotiation.setChecked(value(leadData.getIsNegotiationDone()) == 1);
            tBtnProposalSubmitted.setChecked(value(leadData.getProposalSubmitted()) == 1);
        }
        setLeadTypeButtons();
        setInteractionIcons();
        setNextActionIcons();

        if (setting != null) {
            showStage(rlAskedProposal, txt_asked_proposal, setting.getShowProposalSubInLead(), setting.getProposalSubTextInLead());
            showStage(rlLeadQualified, txt_lead_qualified, setting.getShowLeadQualifiedInLead(), setting.getLeadQualifiedTextInLead());
            showStage(rlTrialDone, txt_trial_done, setting.getShowTrialDoneInLead(), setting.getTrialDoneTextInLead());
            showStage(rlNegotiation, txt_negotiation, setting.getShowNegotiationInLead(), setting.getNegotiationTextInLead());
            showStage(llAdditionalReminder, txt_additional_reminder, setting.getShowAdditionalReminderInLead(), setting.getAdditionalReminderTextInLead());
            int chances = setting.getShowOurChancesInLead() == 1 ? View.VISIBLE : View.GONE;
            seekBar.setVisibility(chances);
            txt_chance_of_getting_order.setVisibility(chances);
        }
        tBtnReminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                eTxtReminderDate.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                eTxtReminderTime.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        tBtnReminder.setChecked(false);
        eTxtReminderDate.setVisibility(View.GONE);
        eTxtReminderTime.setVisibility(View.GONE);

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

        if (influencerID > 0) {
            rgType.setVisibility(View.VISIBLE);
            rbInfluencer.setText(db.getCustomerName(influencerID));
        } else {
            rgType.setVisibility(View.GONE);
        }
        rbCustomer.setChecked(true);

        outcomeList = db.getLeadOutcomes(false, custID);
        ArrayList<Object> outcomes = new ArrayList<>();
        outcomes.add(getString(R.string.select_lead_outcome));
        outcomes.addAll(outcomeList);
        spinOutcome.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, outcomes));

        getContacts();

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
        showProducts();
        findViewById(R.id.txt_update_product_interested).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchDialogProduct();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateLeadStatus();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A contact added from here comes back through the same static fields as the status tab.
        if (LeadStatusFragment.isContactAdded) {
            LeadStatusFragment.isContactAdded = false;
            getContacts();
        }
    }

    private int value(Integer value) {
        return value == null ? 0 : value;
    }

    private void showStage(View row, TextView label, int show, String text) {
        row.setVisibility(show == 1 ? View.VISIBLE : View.GONE);
        if (text != null && text.length() > 0) {
            label.setText(text);
        }
    }

    private void getContacts() {
        contactList = db.getCustContacts(custID);
        ArrayList<Object> items = new ArrayList<>();
        items.add(getString(R.string.select_contact_hint));
        items.addAll(contactList);
        spinContact.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, items));
        int selected = LeadStatusFragment.contactID;
        if (selected == 0 && lastStatus != null) {
            selected = value(lastStatus.getInteractionWith());
        }
        for (int i = 0; i < contactList.size(); i++) {
            if (value(contactList.get(i).getID()) == selected) {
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
        LeadStatusFragment.contactID = 0;
        Intent intent = new Intent(this, AddContactActivity.class);
        intent.putExtra("CustomerID", custID);
        intent.putExtra("className", "UpdateLead");
        startActivity(intent);
    }

    // ------------------------------------------------------------------ choices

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
        btnLeadHot.setTextColor(getResources().getColor(leadTypeID == 1 ? R.color.red : R.color.grey));
        btnLeadWarm.setTextColor(getResources().getColor(leadTypeID == 2 ? R.color.lead_orange : R.color.grey));
        btnLeadCold.setTextColor(getResources().getColor(leadTypeID == 3 ? R.color.blue : R.color.grey));
    }

    private void pickDate(final EditText editText) {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog picker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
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

    private void pickTime(final EditText editText) {
        Calendar calendar = Calendar.getInstance();
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                Calendar picked = Calendar.getInstance();
                picked.set(Calendar.HOUR_OF_DAY, hourOfDay);
                picked.set(Calendar.MINUTE, minute);
                editText.setText(timeFormatter.format(picked.getTime()));
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false).show();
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
        listView.setAdapter(new ProductAdapter(this, listProduct, 10, this));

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
                listView.setAdapter(new ProductAdapter(UpdateLeadStatusActivity.this, filtered, 10, UpdateLeadStatusActivity.this));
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
        product.setQuantity(1);
        product.setBudget(db.getProductPrice(productID));
        product.setIsNewProduct(1);
        products.add(product);
        showProducts();
    }

    private void showProducts() {
        llProducts.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (final SalesPlanProductsList product : products) {
            View row = inflater.inflate(R.layout.item_lead_edit_product, llProducts, false);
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
            llProducts.addView(row);
        }
    }

    private void readProductRows() {
        for (int i = 0; i < llProducts.getChildCount() && i < products.size(); i++) {
            View row = llProducts.getChildAt(i);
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

    // ------------------------------------------------------------------ picture

    @OnClick(R.id.txt_add_picture)
    public void addPictureClick() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
            return;
        }
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = getFilesDir();
        if (!dir.exists() && !dir.mkdirs()) {
            toast(getString(R.string.something_went_wrong));
            return;
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        fileUri = Uri.fromFile(new File(dir, "IMG_" + timeStamp + ".jpg"));
        Intent intent = new Intent(this, Build.VERSION.SDK_INT >= 21 ? CameraActivity.class : CustomCameraActivity.class);
        intent.putExtra("storage_path", fileUri.getPath());
        startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            addPictureClick();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE && resultCode == RESULT_OK && fileUri != null) {
            imagePath = fileUri.getPath();
            imageTimeStamp = UIUtils.currentServerDate();
            txt_add_picture.setText(getString(R.string.picture_added));
        }
    }

    // ------------------------------------------------------------------ save

    private boolean setValidation() {
        if (spinOutcome.getSelectedItemPosition() <= 0) {
            toast(getString(R.string.select_lead_outcome));
            return false;
        }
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
        readProductRows();
        for (SalesPlanProductsList product : products) {
            if (value(product.getQuantity()) <= 0) {
                toast(getString(R.string.enter_product_qty));
                return false;
            }
        }
        return true;
    }

    private RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    private void updateLeadStatus() {
        if (!setValidation()) return;
        if (!cd.isConnectingToInternet()) {
            toast(getString(R.string.no_internet));
            return;
        }

        final LeadStatus status = new LeadStatus();
        status.setLeadID(leadID);
        status.setInteractionTypeID(interactionID);
        if (rgType.getVisibility() == View.VISIBLE && rbInfluencer.isChecked()) {
            status.setInteractionWith(influencerID);
            status.setInteractionWithName(db.getCustomerName(influencerID));
        } else if (spinContact.getSelectedItemPosition() > 0) {
            CustomerVendorsContacts contact = contactList.get(spinContact.getSelectedItemPosition() - 1);
            status.setInteractionWith(contact.getID());
            status.setInteractionWithName(contact.toString());
        } else {
            status.setInteractionWith(0);
        }
        status.setInteractionTime(UIUtils.currentServerDate());
        LeadOutcomeData outcome = outcomeList.get(spinOutcome.getSelectedItemPosition() - 1);
        status.setOutcomeID(outcome.getLeadOutcomeIndexID() != null ? outcome.getLeadOutcomeIndexID() : value(outcome.getID()));
        status.setLeadTypeID(leadTypeID);
        status.setCustomerOrientationID(leadData != null ? value(leadData.getCustomerOrientationID()) : 0);
        status.setOrderExpectedDate(leadData != null && leadData.getOrderExpectedDate() != null ? leadData.getOrderExpectedDate() : "");
        status.setNextActionID(nextActionID);
        status.setNextActionTime(UIUtils.localToUTC(getText(eTxtActionDate) + " " + getText(eTxtActionTime)));
        if (tBtnReminder.isChecked()) {
            status.setReminder(1);
            status.setReminderTime(UIUtils.localToUTC(getText(eTxtReminderDate) + " " + getText(eTxtReminderTime)));
        } else {
            status.setReminder(0);
            status.setReminderTime("");
        }
        status.setRemarks(UIUtils.convertToUTF(getText(eTxtRemarks)));
        status.setProposalSubmitted(tBtnProposalSubmitted.isChecked() ? 1 : 0);
        status.setIsLeadQualified(tBtnLeadQualified.isChecked() ? 1 : 0);
        status.setIsTrialDone(tbtnTrialDone.isChecked() ? 1 : 0);
        status.setIsNegotiationDone(tbtnNegotiation.isChecked() ? 1 : 0);
        status.setCreatedBy(session.getUserID());
        status.setStatusFrom("Lead");
        if (imagePath.length() > 0) {
            status.setImageLattitude("" + session.getLatitude());
            status.setImageLongitude("" + session.getLongitude());
            status.setImageTimeStamp(imageTimeStamp);
        }

        Gson gson = new Gson();
        JsonObject json = gson.toJsonTree(status).getAsJsonObject();
        if (setting != null && setting.getShowOurChancesInLead() == 1) {
            json.addProperty("ChanceOfGettingOrder", seekBar.getProgress());
        }
        String productJson = gson.toJson(products);
        Log.d("UpdateLeadStatus", "update==" + json + " products==" + productJson);

        rl_progress.setVisibility(View.VISIBLE);
        btnSave.setEnabled(false);
        Call<LeadStatusResults> call;
        if (imagePath.length() > 0) {
            File file = new File(imagePath);
            MultipartBody.Part image = MultipartBody.Part.createFormData("ImagePath", file.getName(),
                    RequestBody.create(MediaType.parse("image/*"), file));
            call = RetrofitClient.getSalesProLongTask(getApplicationContext()).updateLeadWithImage(image, null, null, null, null,
                    text(json.toString()), text(productJson), text("" + session.getUserID()), text(session.getTokenID()));
        } else {
            call = RetrofitClient.getSalesPro(getApplicationContext()).updateLead(text(json.toString()), text(productJson),
                    text("" + session.getUserID()), text(session.getTokenID()));
        }
        RetrofitAPICommons.enqueue(call, new Callback<LeadStatusResults>() {
            @Override
            public void onResponse(Call<LeadStatusResults> call, Response<LeadStatusResults> response) {
                rl_progress.setVisibility(View.GONE);
                btnSave.setEnabled(true);
                LeadStatusResults result = response.body();
                if (result == null) {
                    toast(getString(R.string.something_went_wrong));
                } else if (result.getStatus().equalsIgnoreCase("Success")) {
                    saveLocally(status, result.getData());
                    toast(result.getMessage() != null && result.getMessage().length() > 0
                            ? result.getMessage() : getString(R.string.lead_status_updated));
                    finish();
                } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                    session.logoutUser();
                } else {
                    toast("" + result.getMessage());
                }
            }

            @Override
            public void onFailure(Call<LeadStatusResults> call, Throwable t) {
                rl_progress.setVisibility(View.GONE);
                btnSave.setEnabled(true);
                longToast(getString(R.string.connection_timeout));
            }
        });
    }

    private void saveLocally(LeadStatus status, ArrayList<LeadStatus> statuses) {
        LeadListResult lead = db.getLeadDetail(leadID);
        if (lead == null) return;
        if (statuses != null) {
            lead.setLeadStatusList(statuses);
        }
        lead.setLeadTypeID(status.getLeadTypeID());
        lead.setNextActionID(status.getNextActionID());
        lead.setNextActionTime(status.getNextActionTime());
        lead.setReminder(status.getReminder());
        lead.setReminderTime(status.getReminderTime());
        lead.setProposalSubmitted(status.getProposalSubmitted());
        lead.setIsLeadQualified(status.getIsLeadQualified());
        lead.setIsTrialDone(status.getIsTrialDone());
        lead.setIsNegotiationDone(status.getIsNegotiationDone());
        lead.setProductsList(new ArrayList<>(products));
        if (setting != null && setting.getShowOurChancesInLead() == 1) {
            lead.setChanceOfGettingOrder(seekBar.getProgress());
        }
        db.insertLeadDetail(lead);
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
