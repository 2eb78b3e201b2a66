/*
 * Adds or edits a customer ("Type" U) or vendor (V), and sets up the user's own company (C) when
 * an invited user has no company yet. "className" names the calling screen, which gets the new
 * customer back through its static fields (isCustomerAdded, custID ...); "Detail" carries the
 * customer or vendor to edit, and "visit_detail" a visit whose temporary customer prefills the
 * form and is turned into this customer. With "createLead" (from a visit) or an expected order
 * date (from the customer profile) a lead for the new customer follows.
 *
 * The form, its address rows, tagged users, KYC documents and pictures are sent as one multipart
 * post: to addNewCustomerVendor or updateCustomerVendor (LocalAPI) for customers and vendors, to
 * addCompany for a company. A new customer or vendor made offline is stored in db and queued
 * (type 48, "CUSTOMER") for SyncService, which sends the same parts later.
 */
package bigbang.mobapp.supersales;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import bigbang.mobapp.supersales.adapter.BeatPlanIDAdapter;
import bigbang.mobapp.supersales.adapter.CustomerAdapter;
import bigbang.mobapp.supersales.adapter.HintAdapter;
import bigbang.mobapp.supersales.adapter.SpinAdapter;
import bigbang.mobapp.supersales.adapter.TownAdapter;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CCData;
import bigbang.mobapp.supersales.results.CSData;
import bigbang.mobapp.supersales.results.Currency;
import bigbang.mobapp.supersales.results.CurrencyResult;
import bigbang.mobapp.supersales.results.CustomerKYCData;
import bigbang.mobapp.supersales.results.CustomerTaggedToData;
import bigbang.mobapp.supersales.results.CustomerVendorDetail;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.GetBeatIDData;
import bigbang.mobapp.supersales.results.LeadDetail;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.MapResult;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.Product;
import bigbang.mobapp.supersales.results.ProductMain;
import bigbang.mobapp.supersales.results.SalesPlanProductsList;
import bigbang.mobapp.supersales.results.TempCustomerDIO;
import bigbang.mobapp.supersales.results.TerritoryData;
import bigbang.mobapp.supersales.results.TimeZone;
import bigbang.mobapp.supersales.results.TimeZoneResult;
import bigbang.mobapp.supersales.results.TownData;
import bigbang.mobapp.supersales.results.TownResult;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.results.rest.AsyncAPICommons;
import bigbang.mobapp.supersales.results.rest.LocalAPI;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompanySetupActivity extends BaseActivity {

    @BindView(R.id.ll_company_address)
    LinearLayout llAddAddress;
    @BindView(R.id.btn_company_submit)
    Button btnSave;
    @BindView(R.id.imgview_company_logo)
    ImageView imgLogo;
    @BindView(R.id.etxt_company_name)
    EditText eTxtName;
    @BindView(R.id.etxt_company_mobile)
    EditText eTxtMobile;
    @BindView(R.id.etxt_company_landline)
    EditText eTxtLandLine;
    @BindView(R.id.etxt_company_email)
    EditText eTxtEmail;
    @BindView(R.id.spin_company_type)
    Spinner spinCompanyType;
    @BindView(R.id.etxt_company_description)
    EditText eTxtDescription;
    @BindView(R.id.etxt_company_add_line1)
    EditText eTxtAddLine1;
    @BindView(R.id.etxt_company_add_line2)
    EditText eTxtAddLine2;
    @BindView(R.id.etxt_company_add_city)
    EditText eTxtCity;
    @BindView(R.id.etxt_company_add_state)
    EditText eTxtState;
    @BindView(R.id.etxt_company_add_country)
    EditText eTxtCountry;
    @BindView(R.id.etxt_company_add_pincode)
    EditText eTxtPincode;
    @BindView(R.id.etxt_company_add_lat)
    EditText eTxtLat;
    @BindView(R.id.etxt_company_add_long)
    EditText eTxtLong;
    @BindView(R.id.imgbtn_per_map)
    ImageButton imgCheckIn;
    @BindView(R.id.progressBar_company)
    ProgressBar progressBar;
    @BindView(R.id.txt_change_logo)
    CustomTextView txtChangeLogo;
    @BindView(R.id.txt_address_id)
    CustomTextView txtAddressID;
    @BindView(R.id.tbtn_key_customer)
    Switch tBtnKeyCust;
    @BindView(R.id.rl_visit_reminder)
    RelativeLayout rlVisitReminder;
    @BindView(R.id.etxt_visit_reminder)
    EditText etVisitReminder;
    @BindView(R.id.tbtn_visit_reminder)
    Switch tbVisitReminder;
    @BindView(R.id.rl_key_customer)
    RelativeLayout rlKeyCust;
    @BindView(R.id.tv_company_type)
    CustomTextView tvCompanyType;
    @BindView(R.id.tv_tax_title)
    CustomTextView tvTaxTitle;
    @BindView(R.id.rg_tax)
    RadioGroup rgTax;
    @BindView(R.id.rb_vat)
    RadioButton rbVAT;
    @BindView(R.id.rb_cst)
    RadioButton rbCST;
    @BindView(R.id.txt_select_user)
    CustomTextView txtSelectUser;
    @BindView(R.id.tv_assignee)
    CustomTextView txtAssignee;
    @BindView(R.id.rl_device_approval)
    RelativeLayout rlDeviceApproval;
    @BindView(R.id.tbtn_device_approval)
    Switch tBtnDeviceApproval;
    @BindView(R.id.ll_company_type)
    LinearLayout llCompanyType;
    @BindView(R.id.tv_check_radius)
    CustomTextView txtCheckRadius;
    @BindView(R.id.etxt_check_radius)
    EditText eTxtCheckRadius;
    @BindView(R.id.tv_cc_title)
    CustomTextView txtCCTitle;
    @BindView(R.id.tv_cs_title)
    CustomTextView txtCSTitle;
    @BindView(R.id.tv_ct2_title)
    CustomTextView txtCS2Title;
    @BindView(R.id.spin_cust_class)
    Spinner spinCustClass;
    @BindView(R.id.spin_cust_segment)
    Spinner spinCustSegment;
    @BindView(R.id.spin_cust_territery)
    Spinner spinCustTerritery;
    @BindView(R.id.iv_vcard)
    ImageView imgVCard;
    @BindView(R.id.txt_change_vcard)
    CustomTextView txtUploadVCard;
    @BindView(R.id.txt_company_add_address)
    CustomTextView txtAddAddress;
    @BindView(R.id.etxt_gstin_no)
    EditText eTxtGSTINNo;
    @BindView(R.id.txtGSTVATINno)
    CustomTextView txtGSTVATINno;
    @BindView(R.id.etxt_cust_code)
    EditText eTxtCustCode;
    @BindView(R.id.tv_primary_assignee)
    CustomTextView txtPrimaryAssignee;
    @BindView(R.id.spin_customer_type)
    Spinner spinCustomerType;
    @BindView(R.id.ll_customer_type)
    LinearLayout llCustomerType;
    @BindView(R.id.etxt_email_to)
    EditText etxtEmailTo;
    @BindView(R.id.ll_distributor)
    RelativeLayout llDistributor;
    @BindView(R.id.spin_select_distributor)
    Spinner spinDistributor;
    @BindView(R.id.txt_distributor_select)
    CustomTextView txtDistributor;
    @BindView(R.id.ll_distributor_online)
    RelativeLayout llDistributorOnline;
    @BindView(R.id.ll_distributor_offline)
    RelativeLayout llDistributorOffline;
    @BindView(R.id.txtDistributorSelectOnline)
    AutoCompleteTextView txtDistributorSelectOnline;
    @BindView(R.id.etxt_birth_date)
    EditText eTxtBirthDate;
    @BindView(R.id.txtBirthdate)
    CustomTextView txtBirthdate;
    @BindView(R.id.etxt_contact_name)
    EditText eTxtContactName;
    @BindView(R.id.etxt_contact_number)
    EditText eTxtContactNumber;
    @BindView(R.id.rlTown)
    RelativeLayout rlTown;
    @BindView(R.id.etxt_town)
    EditText eTxtTown;
    @BindView(R.id.imgbtn_search_town)
    ImageButton imgBtn_search_town;
    @BindView(R.id.etxt_contact_last_name)
    EditText etxt_contact_last_name;
    @BindView(R.id.tv_ct_timezone)
    CustomTextView tv_ct_timezone;
    @BindView(R.id.rl_timeZone)
    RelativeLayout rl_timeZone;
    @BindView(R.id.spinner_timezone)
    Spinner spinner_timezone;
    @BindView(R.id.txt_timezone_select)
    CustomTextView txt_timezone_select;
    @BindView(R.id.tv_ct_currency)
    CustomTextView tv_ct_currency;
    @BindView(R.id.rl_currency)
    RelativeLayout rl_currency;
    @BindView(R.id.spinner_currency)
    Spinner spinner_currency;
    @BindView(R.id.txt_currency_select)
    CustomTextView txt_currency_select;
    @BindView(R.id.ll_vat_code)
    LinearLayout ll_vat_code;
    @BindView(R.id.spin_vat_code)
    Spinner spinVatCode;
    @BindView(R.id.etxt_company_brand)
    EditText etxt_company_brand;
    @BindView(R.id.txtBrandName)
    CustomTextView txtBrandName;
    @BindView(R.id.txtVisitReminder)
    CustomTextView txtVisitReminder;
    @BindView(R.id.txtCheckStatusText)
    CustomTextView txtCheckStatusText;
    @BindView(R.id.txtCode)
    CustomTextView txtCode;
    @BindView(R.id.txtContactName)
    CustomTextView txtContactName;
    @BindView(R.id.txtContactNumber)
    CustomTextView txtContactNumber;
    @BindView(R.id.txtContactLastName)
    CustomTextView txtContactLastName;
    @BindView(R.id.ll_stockist)
    RelativeLayout llStockist;
    @BindView(R.id.spin_select_stockist)
    Spinner spinStockist;
    @BindView(R.id.txt_stockist_select)
    CustomTextView txtStockist;
    @BindView(R.id.ll_stockist_online)
    RelativeLayout llStockistrOnline;
    @BindView(R.id.ll_stockist_offline)
    RelativeLayout llStockistOffline;
    @BindView(R.id.txtStockistSelectOnline)
    AutoCompleteTextView txtStockistSelectOnline;
    @BindView(R.id.txtEmailTo)
    CustomTextView txtEmailTo;
    @BindView(R.id.txtAnniversarydate)
    CustomTextView txtAnniversarydate;
    @BindView(R.id.etxt_anniversary_date)
    EditText etxt_anniversary_date;
    @BindView(R.id.image1)
    ImageView image1;
    @BindView(R.id.image2)
    ImageView image2;
    @BindView(R.id.image3)
    ImageView image3;
    @BindView(R.id.llImages)
    LinearLayout llImages;
    @BindView(R.id.btn_update_customer_potential)
    Button btn_update_customer_potential;
    @BindView(R.id.txtLandline)
    CustomTextView txtLandline;
    @BindView(R.id.txtEmailID)
    CustomTextView txtEmailID;
    @BindView(R.id.llContact)
    LinearLayout llContact;
    @BindView(R.id.txtDescription)
    CustomTextView txtDescription;
    @BindView(R.id.txtCustomerType)
    CustomTextView txtCustomerType;
    @BindView(R.id.llKyc1)
    LinearLayout llKyc1;
    @BindView(R.id.spin_kyc1)
    Spinner spin_kyc1;
    @BindView(R.id.ivKyc1)
    ImageView ivKyc1;
    @BindView(R.id.etxt_kyc_number1)
    EditText etxt_kyc_number1;
    @BindView(R.id.llKyc2)
    LinearLayout llKyc2;
    @BindView(R.id.spin_kyc2)
    Spinner spin_kyc2;
    @BindView(R.id.ivKyc2)
    ImageView ivKyc2;
    @BindView(R.id.etxt_kyc_number2)
    EditText etxt_kyc_number2;
    @BindView(R.id.llKyc3)
    LinearLayout llKyc3;
    @BindView(R.id.spin_kyc3)
    Spinner spin_kyc3;
    @BindView(R.id.ivKyc3)
    ImageView ivKyc3;
    @BindView(R.id.etxt_kyc_number3)
    EditText etxt_kyc_number3;
    @BindView(R.id.tv_beat_title)
    CustomTextView tv_beat_title;
    @BindView(R.id.ll_beat_plan)
    LinearLayout ll_beat_plan;
    @BindView(R.id.txt_beat_select)
    TextView txt_beat_select;

    /**
     * The distributor and town search dialog, which CustomerAdapter (where 21) and TownAdapter
     * dismiss after calling back.
     */
    public static Dialog dialog;
    /**
     * The beat plan dialog, dismissed by BeatPlanIDAdapter (from 3).
     */
    public static Dialog dialogBeat;
    /**
     * Distributor picked in the search dialog; CustomerAdapter writes it.
     */
    public static int distributorID = 0;

    /**
     * Picture slots: each picked picture is kept as a file path under its slot and sent as the
     * multipart part of the same index in PART_NAMES.
     */
    private static final int SLOT_LOGO = 0, SLOT_VCARD = 1, SLOT_IMAGE1 = 2, SLOT_IMAGE2 = 3, SLOT_IMAGE3 = 4,
            SLOT_KYC1 = 5, SLOT_KYC2 = 6, SLOT_KYC3 = 7;
    private static final String[] PART_NAMES = {"File", "VisitingCard", "CustomerImage", "CustomerImage1", "CustomerImage2",
            "kyc1", "kyc2", "kyc3"};
    private static final int PICK_IMAGE = 300;
    private String[] imagePaths = new String[PART_NAMES.length];

    /**
     * Company types of company_type_array: the position plus one is the CompanyTypeID; 2 is a
     * distributor and 4 a stockist.
     */
    private static final int TYPE_DISTRIBUTOR = 2, TYPE_STOCKIST = 4;

    private String strType = "U";
    private String strClassName = "";
    private boolean isEdit = false;
    private CustomerVendorResult detail;
    private PlannedVisitData visitDetail;
    private boolean createLead = false, isExpectedOrderDate = false;
    private String nextActionDate = "";
    private ProductMain leadProducts;

    private int compTypeID = 1, townID = 0;
    private String townName = "", beatPlanID = "";
    private ArrayList<TownData> townList = new ArrayList<>();
    private ArrayList<GetBeatIDData> beatList = new ArrayList<>();
    private ArrayList<CustomerVendorResult> distributors = new ArrayList<>(), stockists = new ArrayList<>();
    private HintAdapter<CustomerVendorResult> distributorAdapter, stockistAdapter;
    private ArrayList<CSData> segments = new ArrayList<>();
    private HintAdapter<CSData> segmentAdapter;
    private ArrayList<TerritoryData> territories = new ArrayList<>();
    private HintAdapter<TerritoryData> territoryAdapter;
    private ArrayList<CCData> classes = new ArrayList<>();
    private HintAdapter<CCData> classAdapter;
    private ArrayList<UpdateUserData> users = new ArrayList<>();
    private boolean[] selectedUsers;
    private ArrayList<TimeZone> timeZoneList;
    private ArrayList<Currency> currencyList;
    private int timeZoneId = 194;
    private long currencyId = 98;

    /**
     * The map screen fills either the main address or the extra address row last opened.
     */
    private EditText eTxtTempCountry, eTxtTempState, eTxtTempCity, eTxtTempAddLine1, eTxtTempAddLine2, eTxtTempPincode,
            eTxtTempLat, eTxtTempLong;
    /**
     * The JSON of the last build, shared by the online post and the offline queue.
     */
    private JSONObject jsonDetails;
    private JSONArray jsonAddress, jsonTagged;
    private JSONObject jsonKyc;
    private SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_setup);
        hideKeyboard();

        Intent intent = getIntent();
        if (intent.getStringExtra("Type") != null)
            strType = intent.getStringExtra("Type");
        if (intent.getStringExtra("className") != null)
            strClassName = intent.getStringExtra("className");
        if (intent.hasExtra("Detail")) {
            detail = (CustomerVendorResult) intent.getSerializableExtra("Detail");
            isEdit = detail != null;
        }
        if (intent.hasExtra("visit_detail"))
            visitDetail = (PlannedVisitData) intent.getSerializableExtra("visit_detail");
        createLead = intent.getBooleanExtra("createLead", false);
        if (intent.hasExtra("ProductsList"))
            leadProducts = (ProductMain) intent.getSerializableExtra("ProductsList");
        isExpectedOrderDate = intent.getBooleanExtra("isExpectedOrderDate", false);
        if (intent.getStringExtra("NextActionDate") != null)
            nextActionDate = intent.getStringExtra("NextActionDate");
        distributorID = 0;

        if (isCompany()) {
            setActionBarDetail(getString(R.string.cs_title_company));
        } else if (isVendor()) {
            setActionBarDetail(getString(isEdit ? R.string.cs_title_edit_vendor : R.string.cs_title_add_vendor));
        } else {
            setActionBarDetail(getString(isEdit ? R.string.cs_title_edit_customer : R.string.cs_title_add_customer));
        }

        setSpinners();
        setSections();
        setListeners();

        if (isEdit) {
            setDetail(detail);
        } else if (visitDetail != null && visitDetail.getTempCustomerObj() != null) {
            setTempCustomer(visitDetail.getTempCustomerObj());
        }
        if (!isEdit) {
            // A new customer is tagged to the user making it until someone else is picked.
            for (int i = 0; i < users.size(); i++) {
                selectedUsers[i] = users.get(i).getUserID().intValue() == session.getUserID().intValue();
            }
            showTaggedUsers();
        }
        if (isCompany() && cd.isConnectingToInternet()) {
            getAndSetTimeZone();
            getAndSetCurrency();
        }
    }

    private boolean isCompany() {
        return "C".equalsIgnoreCase(strType);
    }

    private boolean isVendor() {
        return "V".equalsIgnoreCase(strType);
    }

    private boolean isCustomer() {
        return !isCompany() && !isVendor();
    }

    private void setSpinners() {
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(this, R.layout.custom_dropdown_text, android.R.id.text1,
                getResources().getStringArray(R.array.company_type_array));
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinCompanyType.setAdapter(typeAdapter);

        classes = UIUtils.getCustomerClasses(this);
        CCData classHint = new CCData();
        classHint.setID(0);
        classHint.setCustomerClassValue(getString(R.string.cs_select_class));
        classes.add(classHint);
        classAdapter = new HintAdapter<CCData>(this, classes, R.layout.custom_dropdown_text);
        classAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinCustClass.setAdapter(classAdapter);
        spinCustClass.setSelection(classAdapter.getCount());

        setSegments();

        // The first territory db gives stands for all of them and is no choice here.
        territories = new ArrayList<>();
        for (TerritoryData territory : db.getTerritory(this)) {
            if (territory.getID() != null && territory.getID() > 0)
                territories.add(territory);
        }
        // With no name a territory shows its code alone, so the hint goes there.
        TerritoryData territoryHint = new TerritoryData();
        territoryHint.setTerritoryCode(getString(R.string.cs_select_territory));
        territories.add(territoryHint);
        territoryAdapter = new HintAdapter<TerritoryData>(this, territories, R.layout.custom_dropdown_text);
        territoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinCustTerritery.setAdapter(territoryAdapter);
        spinCustTerritery.setSelection(territoryAdapter.getCount());

        distributors = db.getCustomersFromType(this, false, TYPE_DISTRIBUTOR);
        if (distributors == null)
            distributors = new ArrayList<>();
        CustomerVendorResult distributorHint = new CustomerVendorResult();
        distributorHint.setName(getString(R.string.cs_select_distributor));
        distributors.add(distributorHint);
        distributorAdapter = new HintAdapter<CustomerVendorResult>(this, distributors, R.layout.custom_dropdown_text);
        distributorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinDistributor.setAdapter(distributorAdapter);
        spinDistributor.setSelection(distributorAdapter.getCount());

        stockists = db.getCustomersFromType(this, false, TYPE_STOCKIST);
        if (stockists == null)
            stockists = new ArrayList<>();
        CustomerVendorResult stockistHint = new CustomerVendorResult();
        stockistHint.setName(getString(R.string.cs_select_stockist));
        stockists.add(stockistHint);
        stockistAdapter = new HintAdapter<CustomerVendorResult>(this, stockists, R.layout.custom_dropdown_text);
        stockistAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinStockist.setAdapter(stockistAdapter);
        spinStockist.setSelection(stockistAdapter.getCount());

        String[] kycTypes = getResources().getStringArray(R.array.cat_kyc_type_array);
        for (Spinner spinner : new Spinner[]{spin_kyc1, spin_kyc2, spin_kyc3}) {
            ArrayAdapter<String> kycAdapter = new ArrayAdapter<>(this, R.layout.custom_dropdown_text, android.R.id.text1, kycTypes);
            kycAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(kycAdapter);
        }

        users = db.getRoleUsers(8);
        if (users == null)
            users = new ArrayList<>();
        // The user making the customer can always be picked, whatever the role.
        boolean isSelfFound = false;
        for (UpdateUserData user : users) {
            if (user.getUserID().intValue() == session.getUserID().intValue())
                isSelfFound = true;
        }
        if (!isSelfFound) {
            UpdateUserData self = new UpdateUserData();
            self.setUserID(session.getUserID());
            self.setRoleID(session.getRoleID());
            self.setFirstName(session.getUserName());
            self.setLastName("");
            users.add(0, self);
        }
        selectedUsers = new boolean[users.size()];
    }

    /**
     * The segments offered follow the company type picked.
     */
    private void setSegments() {
        segments = db.getCSList(compTypeID);
        if (segments == null)
            segments = new ArrayList<>();
        CSData segmentHint = new CSData();
        segmentHint.setCustomerSegmentValue(getString(R.string.cs_select_segment));
        segments.add(segmentHint);
        segmentAdapter = new HintAdapter<CSData>(this, segments, R.layout.custom_dropdown_text);
        segmentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinCustSegment.setAdapter(segmentAdapter);
        spinCustSegment.setSelection(segmentAdapter.getCount());
    }

    /**
     * Shows the parts of the form that belong to the type being set up: company settings for a
     * company, the selling network, visits, KYC and tagging for a customer.
     */
    private void setSections() {
        int customerOnly = isCustomer() ? View.VISIBLE : View.GONE;
        int companyOnly = isCompany() ? View.VISIBLE : View.GONE;
        int notCompany = isCompany() ? View.GONE : View.VISIBLE;

        txtChangeLogo.setVisibility(View.VISIBLE);
        txtBrandName.setVisibility(companyOnly);
        etxt_company_brand.setVisibility(companyOnly);
        txtCheckRadius.setVisibility(companyOnly);
        eTxtCheckRadius.setVisibility(companyOnly);
        rlDeviceApproval.setVisibility(companyOnly);
        tv_ct_timezone.setVisibility(companyOnly);
        rl_timeZone.setVisibility(companyOnly);
        tv_ct_currency.setVisibility(companyOnly);
        rl_currency.setVisibility(companyOnly);

        txtCode.setVisibility(notCompany);
        eTxtCustCode.setVisibility(notCompany);
        txtGSTVATINno.setVisibility(notCompany);
        eTxtGSTINNo.setVisibility(notCompany);
        txtEmailTo.setVisibility(notCompany);
        etxtEmailTo.setVisibility(notCompany);
        llContact.setVisibility(notCompany);
        txtUploadVCard.setVisibility(notCompany);
        imgVCard.setVisibility(notCompany);
        llImages.setVisibility(notCompany);
        tvTaxTitle.setVisibility(notCompany);
        rgTax.setVisibility(notCompany);

        txtCCTitle.setVisibility(customerOnly);
        spinCustClass.setVisibility(customerOnly);
        txtCSTitle.setVisibility(customerOnly);
        spinCustSegment.setVisibility(customerOnly);
        txtCS2Title.setVisibility(customerOnly);
        spinCustTerritery.setVisibility(customerOnly);
        llDistributor.setVisibility(customerOnly);
        llStockist.setVisibility(customerOnly);
        rlKeyCust.setVisibility(customerOnly);
        rlVisitReminder.setVisibility(customerOnly);
        ll_beat_plan.setVisibility(customerOnly);
        txtPrimaryAssignee.setVisibility(customerOnly);
        txtAssignee.setVisibility(customerOnly);
        txtSelectUser.setVisibility(customerOnly);
        txtBirthdate.setVisibility(customerOnly);
        eTxtBirthDate.setVisibility(customerOnly);
        txtAnniversarydate.setVisibility(customerOnly);
        etxt_anniversary_date.setVisibility(customerOnly);
        rlTown.setVisibility(customerOnly);
        llKyc1.setVisibility(customerOnly);
        llKyc2.setVisibility(customerOnly);
        llKyc3.setVisibility(customerOnly);
        // Customer potential is kept per customer on the server, so it needs one that exists.
        btn_update_customer_potential.setVisibility(isCustomer() && isEdit ? View.VISIBLE : View.GONE);

        // The distributor and stockist are picked from db, not searched online; customer type
        // and VAT code have no list on the device.
        llDistributorOnline.setVisibility(View.GONE);
        llDistributorOffline.setVisibility(View.VISIBLE);
        llStockistrOnline.setVisibility(View.GONE);
        llStockistOffline.setVisibility(View.VISIBLE);
        txtStockist.setVisibility(View.GONE);
        llCustomerType.setVisibility(View.GONE);
        ll_vat_code.setVisibility(View.GONE);
        etVisitReminder.setVisibility(View.GONE);
        txtAddressID.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        txt_timezone_select.setVisibility(View.GONE);
        txt_currency_select.setVisibility(View.GONE);
        rbVAT.setChecked(true);
    }

    private void setListeners() {
        spinCompanyType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (compTypeID != position + 1) {
                    compTypeID = position + 1;
                    setSegments();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinDistributor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                distributorID = position == distributorAdapter.getCount() ? 0 : distributors.get(position).getID();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        tbVisitReminder.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
                etVisitReminder.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        txtDistributor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDistributorDialog();
            }
        });
        txt_beat_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBeatPlanDialog();
            }
        });
        eTxtTown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchTown();
            }
        });
        imgCheckIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapResult.setIsPerAddress(true);
                openMap(getText(eTxtLat), getText(eTxtLong));
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setValidation()) {
                    hideKeyboard();
                    saveDetail();
                }
            }
        });

        eTxtName.addTextChangedListener(new ClearErrorWatcher(eTxtName));
        eTxtMobile.addTextChangedListener(new ClearErrorWatcher(eTxtMobile));
        eTxtAddLine1.addTextChangedListener(new ClearErrorWatcher(eTxtAddLine1));
        eTxtCity.addTextChangedListener(new ClearErrorWatcher(eTxtCity));
        eTxtState.addTextChangedListener(new ClearErrorWatcher(eTxtState));
        eTxtCountry.addTextChangedListener(new ClearErrorWatcher(eTxtCountry));
    }

    /**
     * Takes an error mark off a field once the user types into it.
     */
    private class ClearErrorWatcher implements TextWatcher {
        private final EditText editText;

        ClearErrorWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (getText(editText).length() > 0)
                editText.setError(null);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Fills the form from the customer or vendor being edited; its company type is shown but
     * stays as it is.
     */
    private void setDetail(CustomerVendorResult customer) {
        eTxtName.setText(UIUtils.convertFromUTF(customer.getName()));
        eTxtMobile.setText(customer.getMobileNo());
        eTxtLandLine.setText(customer.getLandlineNo());
        eTxtEmail.setText(customer.getEmailID());
        eTxtDescription.setText(UIUtils.convertFromUTF(customer.getDescription()));
        eTxtCustCode.setText(customer.getCustomerCode());
        eTxtGSTINNo.setText(customer.getCustomerGSTNo());
        etxtEmailTo.setText(customer.getEmailTo());
        eTxtContactName.setText(customer.getContactName());
        etxt_contact_last_name.setText(customer.getContactLastName());
        eTxtContactNumber.setText(customer.getContactNo());
        if (customer.getBirthDate() != null && customer.getBirthDate().length() > 0)
            eTxtBirthDate.setText(UIUtils.getFormattedDateFromUTC(customer.getBirthDate(), this));
        if (customer.getAnniversaryDate() != null && customer.getAnniversaryDate().length() > 0)
            etxt_anniversary_date.setText(UIUtils.getFormattedDateFromUTC(customer.getAnniversaryDate(), this));

        if (customer.getCompanyTypeID() != null && customer.getCompanyTypeID() > 0
                && customer.getCompanyTypeID() <= spinCompanyType.getCount()) {
            compTypeID = customer.getCompanyTypeID();
            spinCompanyType.setSelection(compTypeID - 1);
            setSegments();
        }
        llCompanyType.setVisibility(View.GONE);
        tvCompanyType.setVisibility(View.VISIBLE);
        tvCompanyType.setText(Html.fromHtml("<b>" + getString(R.string.cs_company_type) + ": </b>"
                + getResources().getStringArray(R.array.company_type_array)[compTypeID - 1]));

        tBtnKeyCust.setChecked(Boolean.TRUE.equals(customer.getKeyCustomerVendor()));
        if ("CST".equalsIgnoreCase(customer.getTaxType()))
            rbCST.setChecked(true);
        if (customer.getVisitFrequency() != null && customer.getVisitFrequency() > 0) {
            tbVisitReminder.setChecked(true);
            etVisitReminder.setText("" + customer.getVisitFrequency());
        }
        selectByID(spinCustClass, classes, customer.getCustomerClass());
        selectByID(spinCustSegment, segments, customer.getSegmentID());
        selectByID(spinCustTerritery, territories, customer.getTerritoryID());
        selectByID(spinDistributor, distributors, customer.getDistributorID());
        if (customer.getTownID() != null && customer.getTownID() > 0) {
            townID = customer.getTownID();
            townName = customer.getTownName();
            eTxtTown.setText(townName);
        }

        CustomerKYCData kyc = customer.getCustKyc();
        if (kyc != null) {
            selectKyc(spin_kyc1, kyc.getKyc1Type());
            etxt_kyc_number1.setText(kyc.getKyc1Number());
            loadImage(kyc.getKyc1Url(), ivKyc1);
            selectKyc(spin_kyc2, kyc.getKyc2Type());
            etxt_kyc_number2.setText(kyc.getKyc2Number());
            loadImage(kyc.getKyc2Url(), ivKyc2);
            selectKyc(spin_kyc3, kyc.getKyc3Type());
            etxt_kyc_number3.setText(kyc.getKyc3Number());
            loadImage(kyc.getKyc3Url(), ivKyc3);
        }
        loadImage(customer.getLogo(), imgLogo);
        loadImage(customer.getVisitingCard(), imgVCard);
        loadImage(customer.getCustomerImage(), image1);
        loadImage(customer.getCustomerImage1(), image2);
        loadImage(customer.getCustomerImage2(), image3);

        ArrayList<CustomerTaggedToData> tagged = customer.getTaggedToIDList();
        if (tagged == null || tagged.isEmpty())
            tagged = db.getTaggedToUsersFromCustomerID(customer.getID());
        for (int i = 0; i < users.size(); i++) {
            selectedUsers[i] = false;
            if (tagged != null) {
                for (CustomerTaggedToData tag : tagged) {
                    if (tag.getTaggedUserID() != null && tag.getTaggedUserID().intValue() == users.get(i).getUserID().intValue())
                        selectedUsers[i] = true;
                }
            }
        }
        showTaggedUsers();

        ArrayList<AddressData> addresses = customer.getAddressList();
        if (addresses == null || addresses.isEmpty())
            addresses = db.getCustVenAddress(customer.getID());
        if (addresses != null) {
            boolean isMainSet = false;
            for (AddressData address : addresses) {
                if (!isMainSet && ("1".equals(address.getType()) || addresses.size() == 1)) {
                    isMainSet = true;
                    eTxtAddLine1.setText(address.getAddressLine1());
                    eTxtAddLine2.setText(address.getAddressLine2());
                    eTxtCity.setText(address.getCity());
                    eTxtState.setText(address.getState());
                    eTxtCountry.setText(address.getCountry());
                    eTxtPincode.setText(address.getPincode());
                    eTxtLat.setText(address.getLattitude());
                    eTxtLong.setText(address.getLongitude());
                    txtAddressID.setText("" + address.getAddressID());
                } else {
                    addAddressRow(address);
                }
            }
        }
    }

    /**
     * Prefills the form from the visit's temporary customer, the prospect met on a cold call.
     */
    private void setTempCustomer(TempCustomerDIO temp) {
        eTxtName.setText(temp.getCustomerName());
        eTxtMobile.setText(temp.getMobileNo());
        eTxtEmail.setText(temp.getEmailID());
        eTxtContactName.setText(temp.getContactFirstName());
        etxt_contact_last_name.setText(temp.getContactLastName());
        eTxtContactNumber.setText(temp.getContactNo());
        eTxtAddLine1.setText(temp.getAddressLine1());
        eTxtAddLine2.setText(temp.getAddressLine2());
        eTxtCity.setText(temp.getCity());
        eTxtState.setText(temp.getState());
        eTxtCountry.setText(temp.getCountry());
        eTxtPincode.setText(temp.getPincode());
        eTxtLat.setText(temp.getLattitude());
        eTxtLong.setText(temp.getLongitude());
        if (temp.getCompanyTypeID() != null && temp.getCompanyTypeID() > 0 && temp.getCompanyTypeID() <= spinCompanyType.getCount()) {
            compTypeID = temp.getCompanyTypeID();
            spinCompanyType.setSelection(compTypeID - 1);
            setSegments();
        }
    }

    /**
     * Selects the spinner entry whose item has the given ID; a missing ID leaves the hint.
     */
    private <T> void selectByID(Spinner spinner, ArrayList<T> list, Integer id) {
        if (id == null || id == 0)
            return;
        for (int i = 0; i < list.size() - 1; i++) {
            Integer itemID = null;
            T item = list.get(i);
            if (item instanceof CCData)
                itemID = ((CCData) item).getID();
            else if (item instanceof CSData)
                itemID = ((CSData) item).getID();
            else if (item instanceof TerritoryData)
                itemID = ((TerritoryData) item).getID();
            else if (item instanceof CustomerVendorResult)
                itemID = ((CustomerVendorResult) item).getID();
            if (itemID != null && itemID.intValue() == id) {
                spinner.setSelection(i);
                return;
            }
        }
    }

    private void selectKyc(Spinner spinner, String type) {
        String[] kycTypes = getResources().getStringArray(R.array.cat_kyc_type_array);
        for (int i = 1; i < kycTypes.length; i++) {
            if (kycTypes[i].equalsIgnoreCase(type)) {
                spinner.setSelection(i);
                return;
            }
        }
    }

    private void loadImage(String url, ImageView imageView) {
        if (url != null && url.length() > 0)
            Glide.with(this).load(url).placeholder(R.drawable.upload_pic).error(R.drawable.upload_pic).into(imageView);
    }

    private void showTaggedUsers() {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < users.size(); i++) {
            if (selectedUsers[i]) {
                if (names.length() > 0)
                    names.append(", ");
                names.append(users.get(i).toString());
            }
        }
        txtAssignee.setText(names.length() > 0 ? names.toString() : getString(R.string.cs_no_user_tagged));
    }

    @OnClick(R.id.txt_select_user)
    public void selectUser() {
        CharSequence[] names = new CharSequence[users.size()];
        for (int i = 0; i < users.size(); i++) {
            names[i] = users.get(i).toString();
        }
        final boolean[] checked = selectedUsers.clone();
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.cs_select_users))
                .setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        selectedUsers = checked;
                        showTaggedUsers();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    /**
     * The distributors from db, filtered by name as the user types.
     */
    private void showDistributorDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);
        final EditText eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        final ListView listView = (ListView) dialog.findViewById(R.id.list_contacts);
        final ArrayList<CustomerVendorResult> all = new ArrayList<>(distributors.subList(0, distributors.size() - 1));
        listView.setAdapter(new CustomerAdapter(this, all, 21, CompanySetupActivity.this));
        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = getText(eTxtSearch).toLowerCase();
                ArrayList<CustomerVendorResult> filtered = new ArrayList<>();
                for (CustomerVendorResult customer : all) {
                    if (customer.getName().toLowerCase().contains(text))
                        filtered.add(customer);
                }
                listView.setAdapter(new CustomerAdapter(CompanySetupActivity.this, filtered, 21, CompanySetupActivity.this));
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
     * Called by CustomerAdapter when a distributor is picked in the search dialog.
     */
    public void setCustomerFromAdapter(int customerID) {
        distributorID = customerID;
        selectByID(spinDistributor, distributors, customerID);
    }

    /**
     * The beat plans from db; picking one ties the customer to it.
     */
    private void showBeatPlanDialog() {
        beatList = db.getBeatPlanMasterList();
        if (beatList == null || beatList.isEmpty()) {
            toast(getString(R.string.cs_no_beat_plan));
            return;
        }
        dialogBeat = new Dialog(this);
        dialogBeat.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogBeat.setContentView(R.layout.custom_search_dialog);
        dialogBeat.setCancelable(false);
        final EditText eTxtSearch = (EditText) dialogBeat.findViewById(R.id.etxt_searchbar);
        final ListView listView = (ListView) dialogBeat.findViewById(R.id.list_contacts);
        final ArrayList<GetBeatIDData> all = new ArrayList<>(beatList);
        listView.setAdapter(new BeatPlanIDAdapter(this, beatList, CompanySetupActivity.this, 3));
        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = getText(eTxtSearch).toLowerCase();
                beatList = new ArrayList<>();
                for (GetBeatIDData beat : all) {
                    if (beat.toString().toLowerCase().contains(text))
                        beatList.add(beat);
                }
                listView.setAdapter(new BeatPlanIDAdapter(CompanySetupActivity.this, beatList, CompanySetupActivity.this, 3));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        dialogBeat.findViewById(R.id.ll_close_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBeat.dismiss();
            }
        });
        dialogBeat.show();
    }

    /**
     * Called by BeatPlanIDAdapter with the position in the list it shows.
     */
    public void setBeatIDFromAdapter(int position) {
        GetBeatIDData beat = beatList.get(position);
        beatPlanID = beat.getBeatPlanID();
        txt_beat_select.setText(beat.toString());
    }

    /**
     * Towns are searched on the server by the text typed, from the second letter on.
     */
    @OnClick(R.id.imgbtn_search_town)
    public void searchTown() {
        if (!cd.isConnectingToInternet()) {
            toast(getString(R.string.no_internet));
            return;
        }
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);
        final EditText eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        final ListView listView = (ListView) dialog.findViewById(R.id.list_contacts);
        eTxtSearch.setHint(getString(R.string.cs_search_town));
        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                final String filter = getText(eTxtSearch);
                if (filter.length() < 2)
                    return;
                RetrofitAPICommons.enqueue(RetrofitClient.getCommonService(getApplicationContext()).searchTown(filter,
                        session.getCompanyID(), session.getUserID(), session.getTokenID()), new Callback<TownResult>() {
                    @Override
                    public void onResponse(Call<TownResult> call, Response<TownResult> response) {
                        TownResult result = response.body();
                        // A reply to an older text is dropped.
                        if (result == null || !filter.equals(getText(eTxtSearch)))
                            return;
                        if (result.getStatus().equalsIgnoreCase("Success") && result.getData() != null) {
                            townList = result.getData();
                            listView.setAdapter(new TownAdapter(CompanySetupActivity.this, townList, CompanySetupActivity.this));
                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        }
                    }

                    @Override
                    public void onFailure(Call<TownResult> call, Throwable t) {
                        t.printStackTrace();
                    }
                });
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
     * Called by TownAdapter with the position of the town picked.
     */
    public void setTownFromAdapter(int position) {
        TownData town = townList.get(position);
        townID = town.getID();
        townName = town.getName();
        eTxtTown.setText(townName);
    }

    @OnClick(R.id.etxt_birth_date)
    public void BirthDateClick() {
        showDatePicker(eTxtBirthDate);
    }

    @OnClick(R.id.etxt_anniversary_date)
    public void AnniversaryDateClick() {
        showDatePicker(etxt_anniversary_date);
    }

    /**
     * Birth and anniversary dates lie in the past.
     */
    private void showDatePicker(final EditText editText) {
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                picked.set(year, month, dayOfMonth);
                String date = dateFormatter.format(picked.getTime());
                if (UIUtils.compareCurrentDate(date))
                    editText.setText(date);
                else
                    toast(getString(R.string.enter_valid_date));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @OnClick(R.id.txt_change_logo)
    public void setUploadImg() {
        pickImage(SLOT_LOGO);
    }

    @OnClick(R.id.txt_change_vcard)
    public void setChangeVCard() {
        pickImage(SLOT_VCARD);
    }

    @OnClick(R.id.image1)
    public void image1Click() {
        pickImage(SLOT_IMAGE1);
    }

    @OnClick(R.id.image2)
    public void image2Click() {
        pickImage(SLOT_IMAGE2);
    }

    @OnClick(R.id.image3)
    public void image3Click() {
        pickImage(SLOT_IMAGE3);
    }

    @OnClick(R.id.ivKyc1)
    public void imageKyc1Click() {
        pickImage(SLOT_KYC1);
    }

    @OnClick(R.id.ivKyc2)
    public void imageKyc2Click() {
        pickImage(SLOT_KYC2);
    }

    @OnClick(R.id.ivKyc3)
    public void imageKyc3Click() {
        pickImage(SLOT_KYC3);
    }

    /**
     * Opens the gallery; the request code carries the slot the picture is for.
     */
    private void pickImage(int slot) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, PICK_IMAGE + slot);
    }

    @OnClick(R.id.btn_update_customer_potential)
    public void CustomerPotentialClick() {
        Intent intent = new Intent(this, UpdateCustomerPotentialActivity.class);
        intent.putExtra("CustomerID", detail.getID());
        startActivity(intent);
    }

    @OnClick(R.id.txt_company_add_address)
    public void addAddress() {
        addAddressRow(null);
    }

    /**
     * An extra address (billing, shipping or branch) with its own map button; an existing one
     * keeps its ID so the server updates it.
     */
    private void addAddressRow(AddressData address) {
        final View addView = LayoutInflater.from(this).inflate(R.layout.row_address_detail, null);
        ImageButton removeAddress = (ImageButton) addView.findViewById(R.id.imgbtn_remove_address);
        Spinner spinAddressType = (Spinner) addView.findViewById(R.id.spin_row_add_type);
        final EditText rowCountry = (EditText) addView.findViewById(R.id.etxt_row_add_country);
        final EditText rowState = (EditText) addView.findViewById(R.id.etxt_row_add_state);
        final EditText rowCity = (EditText) addView.findViewById(R.id.etxt_row_add_city);
        final EditText rowLine1 = (EditText) addView.findViewById(R.id.etxt_row_add_line1);
        final EditText rowLine2 = (EditText) addView.findViewById(R.id.etxt_row_add_line2);
        final EditText rowPincode = (EditText) addView.findViewById(R.id.etxt_row_add_pincode);
        final EditText rowLat = (EditText) addView.findViewById(R.id.etxt_row_add_lat);
        final EditText rowLong = (EditText) addView.findViewById(R.id.etxt_row_add_long);
        ImageButton rowMap = (ImageButton) addView.findViewById(R.id.imgbtn_temp_map);
        TextView rowID = (TextView) addView.findViewById(R.id.txt_row_add_id);

        ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(this, R.layout.custom_dropdown_text, android.R.id.text1,
                getResources().getStringArray(R.array.cat_address_type_array));
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinAddressType.setAdapter(typeAdapter);
        rowID.setVisibility(View.GONE);

        if (address != null) {
            rowCountry.setText(address.getCountry());
            rowState.setText(address.getState());
            rowCity.setText(address.getCity());
            rowLine1.setText(address.getAddressLine1());
            rowLine2.setText(address.getAddressLine2());
            rowPincode.setText(address.getPincode());
            rowLat.setText(address.getLattitude());
            rowLong.setText(address.getLongitude());
            rowID.setText("" + address.getAddressID());
            try {
                int type = Integer.parseInt(address.getType());
                if (type >= 2 && type - 2 < typeAdapter.getCount())
                    spinAddressType.setSelection(type - 2);
            } catch (NumberFormatException e) {
                Log.e("CompanySetup", "address type: " + address.getType());
            }
        }

        removeAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(CompanySetupActivity.this)
                        .setMessage(getString(R.string.cs_delete_address))
                        .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                llAddAddress.removeView(addView);
                            }
                        })
                        .setNegativeButton(getString(R.string.no), null)
                        .show();
            }
        });
        rowMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eTxtTempCountry = rowCountry;
                eTxtTempState = rowState;
                eTxtTempCity = rowCity;
                eTxtTempAddLine1 = rowLine1;
                eTxtTempAddLine2 = rowLine2;
                eTxtTempPincode = rowPincode;
                eTxtTempLat = rowLat;
                eTxtTempLong = rowLong;
                MapResult.setIsPerAddress(false);
                openMap(getText(rowLat), getText(rowLong));
            }
        });
        llAddAddress.addView(addView);
    }

    private void openMap(String lat, String lang) {
        Intent intent = new Intent(this, MapAddressActivity.class);
        intent.putExtra("lat", lat.length() > 0 ? lat : "none");
        intent.putExtra("lang", lang.length() > 0 ? lang : "none");
        hideKeyboard();
        startActivity(intent);
    }

    /**
     * Coming back from the map, the point picked is turned into an address for the main address
     * or for the row whose map button was used, once: a point the address already holds (the map
     * closed without moving the pin) leaves the fields as they are.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (MapResult.isCheckIn()) {
            MapResult.setIsCheckIn(false);
            final double latitude = MapResult.getLatitude();
            final double longitude = MapResult.getLongitude();
            final boolean isMain = MapResult.isPerAddress();
            EditText heldLat = isMain ? eTxtLat : eTxtTempLat, heldLong = isMain ? eTxtLong : eTxtTempLong;
            if (heldLat != null && holds(heldLat, latitude) && holds(heldLong, longitude))
                return;
            new AsyncTask<Void, Void, Address>() {
                @Override
                protected Address doInBackground(Void... params) {
                    return UIUtils.getAddress("" + latitude, "" + longitude);
                }

                @Override
                protected void onPostExecute(Address address) {
                    String line1 = "", line2 = "", city = "", state = "", country = "", pincode = "";
                    if (address != null) {
                        line1 = address.getAddressLine(0) == null ? "" : address.getAddressLine(0);
                        line2 = address.getMaxAddressLineIndex() > 0 && address.getAddressLine(1) != null ? address.getAddressLine(1) : "";
                        city = address.getLocality() != null ? address.getLocality() : address.getSubAdminArea();
                        state = address.getAdminArea();
                        country = address.getCountryName();
                        pincode = address.getPostalCode();
                        // The lines take the street, the looked-up address before its city; the city and
                        // what follows it have fields of their own.
                        String street = line2.length() > 0 ? line1 + ", " + line2 : line1;
                        if (city != null && street.contains(", " + city + ","))
                            street = street.substring(0, street.indexOf(", " + city + ","));
                        line1 = street.split(", ", 2)[0];
                        line2 = street.contains(", ") ? street.split(", ", 2)[1] : "";
                    }
                    if (isMain) {
                        fillAddress(eTxtAddLine1, eTxtAddLine2, eTxtCity, eTxtState, eTxtCountry, eTxtPincode, line1, line2, city, state, country, pincode);
                        eTxtLat.setText("" + latitude);
                        eTxtLong.setText("" + longitude);
                    } else if (eTxtTempLat != null) {
                        fillAddress(eTxtTempAddLine1, eTxtTempAddLine2, eTxtTempCity, eTxtTempState, eTxtTempCountry, eTxtTempPincode,
                                line1, line2, city, state, country, pincode);
                        eTxtTempLat.setText("" + latitude);
                        eTxtTempLong.setText("" + longitude);
                    }
                }
            }.execute();
        }
    }

    /** Whether the field holds the coordinate as a number ("19.0760" holds 19.076). */
    private boolean holds(EditText editText, double coordinate) {
        try {
            return Double.parseDouble(getText(editText)) == coordinate;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void fillAddress(EditText etLine1, EditText etLine2, EditText etCity, EditText etState, EditText etCountry, EditText etPincode,
                             String line1, String line2, String city, String state, String country, String pincode) {
        etLine1.setText(line1);
        etLine2.setText(line2);
        etCity.setText(city == null ? "" : city);
        etState.setText(state == null ? "" : state);
        etCountry.setText(country == null ? "" : country);
        etPincode.setText(pincode == null ? "" : pincode);
    }

    /**
     * A picked picture is copied into the app's cache, so the file can be sent later even when
     * the gallery's copy is gone, and shown in its slot.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int slot = requestCode - PICK_IMAGE;
        if (slot < 0 || slot >= PART_NAMES.length || resultCode != Activity.RESULT_OK || data == null || data.getData() == null)
            return;
        try {
            Uri uri = data.getData();
            File file = new File(getCacheDir(), "customer_" + PART_NAMES[slot] + "_" + System.currentTimeMillis() + ".jpg");
            InputStream in = getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.close();
            imagePaths[slot] = file.getAbsolutePath();
            ImageView[] views = {imgLogo, imgVCard, image1, image2, image3, ivKyc1, ivKyc2, ivKyc3};
            Glide.with(this).load(file).into(views[slot]);
        } catch (Exception e) {
            e.printStackTrace();
            toast(getString(R.string.something_went_wrong));
        }
    }

    /**
     * Name, a valid mobile and the main address (line 1, city, state, country) are needed; an
     * email and a visit reminder must be valid when given, and a company needs a check-in radius
     * of at least 100 metres. Extra address rows need the same four fields.
     */
    private boolean setValidation() {
        if (getText(eTxtName).length() == 0) {
            eTxtName.setError(getString(R.string.cs_enter_name));
            eTxtName.requestFocus();
            return false;
        }
        if (getText(eTxtMobile).length() == 0) {
            eTxtMobile.setError(getString(R.string.cs_enter_mobile));
            eTxtMobile.requestFocus();
            return false;
        }
        if (getText(eTxtMobile).length() < 6 || !Patterns.PHONE.matcher(getText(eTxtMobile)).matches()) {
            eTxtMobile.setError(getString(R.string.cs_enter_valid_mobile));
            eTxtMobile.requestFocus();
            return false;
        }
        if (getText(eTxtEmail).length() > 0 && !Patterns.EMAIL_ADDRESS.matcher(getText(eTxtEmail)).matches()) {
            eTxtEmail.setError(getString(R.string.enter_valid_email));
            eTxtEmail.requestFocus();
            return false;
        }
        if (etxtEmailTo.getVisibility() == View.VISIBLE && getText(etxtEmailTo).length() > 0
                && !Patterns.EMAIL_ADDRESS.matcher(getText(etxtEmailTo)).matches()) {
            etxtEmailTo.setError(getString(R.string.enter_valid_email));
            etxtEmailTo.requestFocus();
            return false;
        }
        if (isCustomer() && tbVisitReminder.isChecked()) {
            if (getText(etVisitReminder).length() == 0 || Integer.parseInt(getText(etVisitReminder)) == 0) {
                etVisitReminder.setError(getString(R.string.cs_enter_visit_reminder));
                etVisitReminder.requestFocus();
                return false;
            }
        }
        if (isCompany()) {
            if (getText(eTxtCheckRadius).length() == 0 || Integer.parseInt(getText(eTxtCheckRadius)) < 100) {
                eTxtCheckRadius.setError(getString(R.string.cs_enter_check_radius));
                eTxtCheckRadius.requestFocus();
                return false;
            }
        }
        if (!checkAddress(eTxtAddLine1, eTxtCity, eTxtState, eTxtCountry))
            return false;
        for (int i = 0; i < llAddAddress.getChildCount(); i++) {
            View row = llAddAddress.getChildAt(i);
            if (!checkAddress((EditText) row.findViewById(R.id.etxt_row_add_line1), (EditText) row.findViewById(R.id.etxt_row_add_city),
                    (EditText) row.findViewById(R.id.etxt_row_add_state), (EditText) row.findViewById(R.id.etxt_row_add_country)))
                return false;
        }
        if ((isCompany() || isEdit) && !cd.isConnectingToInternet()) {
            toast(getString(R.string.no_internet));
            return false;
        }
        return true;
    }

    private boolean checkAddress(EditText line1, EditText city, EditText state, EditText country) {
        if (getText(line1).length() == 0) {
            line1.setError(getString(R.string.cs_enter_address_line1));
            line1.requestFocus();
            return false;
        }
        if (getText(city).length() == 0) {
            city.setError(getString(R.string.cs_enter_city));
            city.requestFocus();
            return false;
        }
        if (getText(state).length() == 0) {
            state.setError(getString(R.string.cs_enter_state));
            state.requestFocus();
            return false;
        }
        if (getText(country).length() == 0) {
            country.setError(getString(R.string.cs_enter_country));
            country.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Builds the parts from the form: the details, the addresses (type 1 is the main one), the
     * tagged users and the KYC documents.
     */
    private void buildJSON() throws Exception {
        jsonDetails = new JSONObject();
        if (isEdit)
            jsonDetails.put("ID", detail.getID());
        jsonDetails.put("Name", UIUtils.convertToUTF(getText(eTxtName)));
        jsonDetails.put("MobileNo", getText(eTxtMobile));
        jsonDetails.put("LandlineNo", getText(eTxtLandLine));
        jsonDetails.put("EmailID", getText(eTxtEmail));
        if (!isEdit) // an edit keeps the customer's owner
            jsonDetails.put("OwnerID", session.getUserID());
        jsonDetails.put("CompanyTypeID", compTypeID);
        jsonDetails.put("CreatedBy", session.getUserID());
        jsonDetails.put("Type", strType.toUpperCase(Locale.US));
        jsonDetails.put("Description", UIUtils.convertToUTF(getText(eTxtDescription)));
        if (isCompany()) {
            if (timeZoneList != null && spinner_timezone.getSelectedItemPosition() >= 0)
                jsonDetails.put("timeZoneID", "" + timeZoneList.get(spinner_timezone.getSelectedItemPosition()).getId());
            if (currencyList != null && spinner_currency.getSelectedItemPosition() >= 0)
                jsonDetails.put("currencyID", "" + currencyList.get(spinner_currency.getSelectedItemPosition()).getCurrencyID());
            jsonDetails.put("CountryCode", session.getCountryCode());
            jsonDetails.put("disableOtherLogin", tBtnDeviceApproval.isChecked() ? 1 : 0);
            jsonDetails.put("radius_SuperSales", getText(eTxtCheckRadius));
            jsonDetails.put("brandName", UIUtils.convertToUTF(getText(etxt_company_brand)));
        } else {
            jsonDetails.put("CompanyID", session.getCompanyID());
            jsonDetails.put("CustomerCode", getText(eTxtCustCode));
            jsonDetails.put("CustomerGSTNo", getText(eTxtGSTINNo));
            jsonDetails.put("EmailTo", getText(etxtEmailTo));
            jsonDetails.put("ContactName", getText(eTxtContactName));
            jsonDetails.put("ContactLastName", getText(etxt_contact_last_name));
            jsonDetails.put("ContactNo", getText(eTxtContactNumber));
            jsonDetails.put("Tax_Type", rbCST.isChecked() ? "CST" : "VAT");
        }
        if (isCustomer()) {
            jsonDetails.put("Key_Customer", tBtnKeyCust.isChecked());
            jsonDetails.put("VisitFrequency", tbVisitReminder.isChecked() ? Integer.parseInt(getText(etVisitReminder)) : 0);
            jsonDetails.put("CustomerClass", idOf(spinCustClass, classAdapter, classes));
            jsonDetails.put("SegmentID", idOf(spinCustSegment, segmentAdapter, segments));
            jsonDetails.put("territoryID", idOf(spinCustTerritery, territoryAdapter, territories));
            jsonDetails.put("DistributorID", distributorID);
            jsonDetails.put("StockistID", idOf(spinStockist, stockistAdapter, stockists));
            jsonDetails.put("TownID", townID);
            jsonDetails.put("TownName", townName);
            jsonDetails.put("BeatPlanID", beatPlanID);
            jsonDetails.put("BirthDate", getText(eTxtBirthDate).length() > 0 ? UIUtils.localToUTCReport(getText(eTxtBirthDate)) : "");
            jsonDetails.put("AnniversaryDate", getText(etxt_anniversary_date).length() > 0
                    ? UIUtils.localToUTCReport(getText(etxt_anniversary_date)) : "");
            // The visit's temporary customer becomes this customer, and its visit with it.
            if (visitDetail != null) {
                jsonDetails.put("TempCustomerID", visitDetail.getTempCustomerID() == null ? 0 : visitDetail.getTempCustomerID());
                jsonDetails.put("VisitID", visitDetail.getID() == null ? 0 : visitDetail.getID());
            }
        }

        jsonAddress = new JSONArray();
        JSONObject main = new JSONObject();
        main.put("AddressLine1", getText(eTxtAddLine1));
        main.put("AddressLine2", getText(eTxtAddLine2));
        main.put("City", getText(eTxtCity));
        main.put("State", getText(eTxtState));
        main.put("Country", getText(eTxtCountry));
        main.put("Pincode", getText(eTxtPincode));
        main.put("Lattitude", getText(eTxtLat).length() > 0 ? getText(eTxtLat) : "0.0");
        main.put("Longitude", getText(eTxtLong).length() > 0 ? getText(eTxtLong) : "0.0");
        main.put("Type", "1");
        if (isEdit && txtAddressID.getText().toString().length() > 0)
            main.put("AddressID", txtAddressID.getText().toString());
        jsonAddress.put(main);
        for (int i = 0; i < llAddAddress.getChildCount(); i++) {
            View row = llAddAddress.getChildAt(i);
            JSONObject address = new JSONObject();
            address.put("AddressLine1", getText((EditText) row.findViewById(R.id.etxt_row_add_line1)));
            address.put("AddressLine2", getText((EditText) row.findViewById(R.id.etxt_row_add_line2)));
            address.put("City", getText((EditText) row.findViewById(R.id.etxt_row_add_city)));
            address.put("State", getText((EditText) row.findViewById(R.id.etxt_row_add_state)));
            address.put("Country", getText((EditText) row.findViewById(R.id.etxt_row_add_country)));
            address.put("Pincode", getText((EditText) row.findViewById(R.id.etxt_row_add_pincode)));
            String lat = getText((EditText) row.findViewById(R.id.etxt_row_add_lat));
            String lon = getText((EditText) row.findViewById(R.id.etxt_row_add_long));
            address.put("Lattitude", lat.length() > 0 ? lat : "0.0");
            address.put("Longitude", lon.length() > 0 ? lon : "0.0");
            address.put("Type", "" + (((Spinner) row.findViewById(R.id.spin_row_add_type)).getSelectedItemPosition() + 2));
            String addressID = ((TextView) row.findViewById(R.id.txt_row_add_id)).getText().toString();
            address.put("AddressID", addressID.length() > 0 ? addressID : "0");
            jsonAddress.put(address);
        }

        jsonTagged = new JSONArray();
        if (isCustomer()) {
            for (int i = 0; i < users.size(); i++) {
                if (selectedUsers[i]) {
                    JSONObject tag = new JSONObject();
                    tag.put("TaggedUserID", users.get(i).getUserID());
                    tag.put("TaggedUserRoleID", users.get(i).getRoleID() == null ? 0 : users.get(i).getRoleID());
                    jsonTagged.put(tag);
                }
            }
        }

        jsonKyc = new JSONObject();
        if (isCustomer()) {
            jsonKyc.put("customerID", isEdit ? detail.getID() : 0);
            jsonKyc.put("companyID", session.getCompanyID());
            jsonKyc.put("createdBy", session.getUserID());
            jsonKyc.put("Kyc1Type", kycType(spin_kyc1));
            jsonKyc.put("Kyc1Number", getText(etxt_kyc_number1));
            jsonKyc.put("Kyc2Type", kycType(spin_kyc2));
            jsonKyc.put("Kyc2Number", getText(etxt_kyc_number2));
            jsonKyc.put("Kyc3Type", kycType(spin_kyc3));
            jsonKyc.put("Kyc3Number", getText(etxt_kyc_number3));
        }
    }

    /**
     * ID of the chosen spinner entry, 0 while the hint is shown.
     */
    private <T> int idOf(Spinner spinner, HintAdapter<T> adapter, ArrayList<T> list) {
        int position = spinner.getSelectedItemPosition();
        if (position < 0 || position == adapter.getCount())
            return 0;
        T item = list.get(position);
        Integer id = null;
        if (item instanceof CCData)
            id = ((CCData) item).getID();
        else if (item instanceof CSData)
            id = ((CSData) item).getID();
        else if (item instanceof TerritoryData)
            id = ((TerritoryData) item).getID();
        else if (item instanceof CustomerVendorResult)
            id = ((CustomerVendorResult) item).getID();
        return id == null ? 0 : id;
    }

    /**
     * Entry 0 of the KYC list means no document.
     */
    private String kycType(Spinner spinner) {
        return spinner.getSelectedItemPosition() > 0 ? spinner.getSelectedItem().toString() : "";
    }

    private void saveDetail() {
        try {
            buildJSON();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Log.d("CompanySetup", "details==" + jsonDetails + " address==" + jsonAddress);
        if (!isCompany() && !isEdit && !cd.isConnectingToInternet()) {
            saveOffline();
        } else {
            new SaveDetailTask().execute();
        }
    }

    /**
     * Offline, the new customer or vendor is stored in db with server ID 0 and the parts are
     * queued for SyncService as a type 48 "CUSTOMER" row; "CUST" plus the local ID marks it.
     */
    private void saveOffline() {
        try {
            CustomerVendorResult customer = new Gson().fromJson(jsonDetails.toString(), CustomerVendorResult.class);
            // The local copy keeps the text as typed; only what is sent is URL-encoded.
            customer.setName(getText(eTxtName));
            customer.setDescription(getText(eTxtDescription));
            customer.setID(0);
            customer.setStatusID(2);
            ArrayList<AddressData> addresses = new Gson().fromJson(jsonAddress.toString(), new TypeToken<ArrayList<AddressData>>() {
            }.getType());
            customer.setAddressList(addresses);
            ArrayList<CustomerTaggedToData> tagged = new Gson().fromJson(jsonTagged.toString(), new TypeToken<ArrayList<CustomerTaggedToData>>() {
            }.getType());
            customer.setTaggedToIDList(tagged);
            int localID = db.insertCustomersDetail(customer);

            JSONObject master = new JSONObject();
            master.put("CustVendorDetails", jsonDetails.toString());
            master.put("AddressDetails", jsonAddress.toString());
            master.put("TaggedUsersList", jsonTagged.toString());
            master.put("kycDetails", jsonKyc.toString());
            for (int i = 0; i < PART_NAMES.length; i++) {
                if (imagePaths[i] != null)
                    master.put(PART_NAMES[i], imagePaths[i]);
            }
            db.insertInMasterForTimeout("", master.toString(), "CUST" + localID, "POST", 48, localID, 0, "CUSTOMER");
            toast(getString(isVendor() ? R.string.cs_vendor_added_offline : R.string.cs_customer_added_offline));
            afterSave(0, localID, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the parts as one multipart request, in the background, to the address that fits:
     * addCompany, updateCustomerVendor for an edit, addNewCustomerVendor for a new one.
     */
    private class SaveDetailTask extends AsyncAPICommons {
        private String message = "";
        private String status = "";
        private CustomerVendorResult saved;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            btnSave.setEnabled(false);
            showProgressbar(getString(R.string.cs_save));
        }

        @Override
        protected String doInBackground(String... args) {
            HttpClient httpClient = null;
            try {
                String url;
                if (isCompany())
                    url = LocalAPI.ADD_COMPANY_DETAIL;
                else if (isEdit)
                    url = LocalAPI.UPDATE_CUSTOMER_VENDOR_DETAIL;
                else
                    url = LocalAPI.ADD_CUSTOMER_VENDOR_DETAIL;
                httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);
                MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                Charset utf8 = Charset.forName("UTF-8");
                if (isCompany()) {
                    reqEntity.addPart("CompanyDetails", new StringBody(UIUtils.removeSlash(jsonDetails.toString()), utf8));
                } else {
                    reqEntity.addPart("CustVendorDetails", new StringBody(UIUtils.removeSlash(jsonDetails.toString()), utf8));
                    reqEntity.addPart("TaggedUsersList", new StringBody(jsonTagged.toString(), utf8));
                    reqEntity.addPart("kycDetails", new StringBody(UIUtils.removeSlash(jsonKyc.toString()), utf8));
                }
                reqEntity.addPart("AddressDetails", new StringBody(UIUtils.removeSlash(jsonAddress.toString()), utf8));
                reqEntity.addPart("TokenID", new StringBody(session.getTokenID(), utf8));
                reqEntity.addPart("Application", new StringBody("SalesPro", utf8));
                reqEntity.addPart("UserID", new StringBody("" + session.getUserID(), utf8));
                for (int i = 0; i < PART_NAMES.length; i++) {
                    if (imagePaths[i] != null)
                        reqEntity.addPart(PART_NAMES[i], new FileBody(new File(imagePaths[i])));
                }
                httpPost.setEntity(reqEntity);
                HttpResponse response = httpClient.execute(httpPost);
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
                StringBuilder body = new StringBuilder();
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        body.append(line);
                    }
                } finally {
                    reader.close();
                }
                Log.i("CompanySetup", "response==" + body);

                JSONObject result = new JSONObject(body.toString());
                status = result.optString("status");
                message = result.optString("message");
                if (status.equalsIgnoreCase("Success")) {
                    if (!isCompany()) {
                        CustomerVendorDetail detailResult = new Gson().fromJson(body.toString(), CustomerVendorDetail.class);
                        saved = detailResult.getData();
                    }
                }
            } catch (Exception e) {
                Log.e("CompanySetup", "exp==" + e);
            } finally {
                if (httpClient != null)
                    httpClient.getConnectionManager().shutdown();
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            dismiss();
            btnSave.setEnabled(true);
            longToast(getString(R.string.connection_timeout));
        }

        @Override
        protected void onPostExecute(String result) {
            dismiss();
            btnSave.setEnabled(true);
            if (message.length() > 0)
                toast(message);
            if (status.equalsIgnoreCase("Success")) {
                if (isCompany()) {
                    companySaved();
                } else if (saved != null) {
                    int localID = storeSaved(saved);
                    afterSave(saved.getID(), localID, false);
                } else {
                    finish();
                }
            } else if (status.equalsIgnoreCase("Invalid Token")) {
                session.logoutUser();
            } else if (status.length() == 0) {
                longToast(getString(R.string.connection_timeout));
            }
        }
    }

    /**
     * Keeps the server's copy in db, with its addresses and tags pointing to it, and returns the
     * local ID.
     */
    private int storeSaved(CustomerVendorResult saved) {
        if (saved.getAddressList() != null) {
            for (AddressData address : saved.getAddressList()) {
                address.setCustVenID(saved.getID());
            }
        }
        if (saved.getTaggedToIDList() != null) {
            for (CustomerTaggedToData tag : saved.getTaggedToIDList()) {
                tag.setCustomerID(saved.getID());
            }
        }
        if (saved.getType() == null)
            saved.setType(strType.toUpperCase(Locale.US));
        return db.insertCustomersDetail(saved);
    }

    /**
     * The user now owns the new company. Its role, settings and menus come with a login, so the
     * session ends and the login screen opens with the user's credentials filled in.
     */
    private void companySaved() {
        session.logoutUser();
        finish();
    }

    /**
     * Hands the new customer back to the screen that opened this one through its static fields,
     * then makes the lead a visit asked for, or closes. custID 0 with the local ID marks a
     * customer made offline.
     */
    private void afterSave(int customerID, int localID, boolean isOffline) {
        if (!isEdit) {
            if (strClassName.equalsIgnoreCase("AddSO")) {
                AddEditSalesOrderActivity.isCustomerAdded = true;
                AddEditSalesOrderActivity.custID = customerID;
            } else if (strClassName.equalsIgnoreCase("AddVisit")) {
                AddPlannedVisitActivity.isCustomerAdded = true;
                AddPlannedVisitActivity.isCustomerOffline = isOffline;
                AddPlannedVisitActivity.custID = customerID;
                AddPlannedVisitActivity.custLocalID = localID;
            } else if (strClassName.equalsIgnoreCase("AddDirectVisit")) {
                AddDirectVisitActivity.isCustomerAdded = true;
                AddDirectVisitActivity.isCustomerOffline = isOffline;
                AddDirectVisitActivity.custID = customerID;
                AddDirectVisitActivity.custLocalID = localID;
            } else if (strClassName.equalsIgnoreCase("AddProposal")) {
                AddProposalActivity.isCustomerAdded = true;
                AddProposalActivity.custID = customerID;
            } else if (strClassName.equalsIgnoreCase("AddContact")) {
                if (isVendor()) {
                    AddContactActivity.venID = customerID;
                    AddContactActivity.isAddVendor = true;
                } else {
                    AddContactActivity.custId = customerID;
                    AddContactActivity.isAddCustomer = true;
                }
            }
        }
        setResult(RESULT_OK);
        boolean isLeadAsked = createLead || (strClassName.equalsIgnoreCase("AddCustomerProfileActivity") && isExpectedOrderDate);
        if (isLeadAsked && !isOffline && customerID > 0) {
            addLead(customerID);
        } else {
            finish();
        }
    }

    /**
     * A warm lead for the new customer, assigned to the user, with a call on the next-action
     * date (or tomorrow) and, from a visit, the visit's products with their budgets.
     */
    private void addLead(int customerID) {
        try {
            String actionDate = nextActionDate;
            if (actionDate.length() == 0) {
                Calendar tomorrow = Calendar.getInstance();
                tomorrow.add(Calendar.DATE, 1);
                actionDate = dateFormatter.format(tomorrow.getTime());
            }
            LeadListResult lead = new LeadListResult();
            lead.setCustomerID(customerID);
            lead.setCustomerName(getText(eTxtName));
            lead.setCompanyID(session.getCompanyID());
            lead.setContactID(0);
            lead.setLeadSourceID(0);
            lead.setLeadTypeID(2);
            lead.setOriginalAssignee(session.getUserID());
            lead.setReAssigned(session.getUserID());
            lead.setAssignedBy(session.getUserID());
            lead.setOrderExpectedDate(isExpectedOrderDate ? UIUtils.localToUTCReport(actionDate) : "");
            lead.setNextActionID(1);
            lead.setNextActionTime(UIUtils.localToUTC(actionDate + " 10:00 AM"));
            lead.setOriginalNextActionID(1);
            lead.setOriginalNextActionTime(lead.getNextActionTime());
            lead.setReminder(0);
            lead.setReminderTime("");
            lead.setRemarks("");
            lead.setCreatedBy(session.getUserID());
            lead.setLastModifiedBy(session.getUserID());
            lead.setIsActive(1);

            ArrayList<SalesPlanProductsList> products = new ArrayList<>();
            if (leadProducts != null && leadProducts.getResult() != null) {
                for (Product product : leadProducts.getResult()) {
                    SalesPlanProductsList item = new SalesPlanProductsList();
                    item.setProductID(product.getProductId());
                    item.setQuantity(product.getQuantity());
                    // The visit's budget travels in the unit conversion rate.
                    item.setBudget(product.getUnitConversionRate());
                    Product stored = db.getProduct(product.getProductId());
                    if (stored != null) {
                        item.setCategoryID(stored.getProductCatId());
                        item.setSubCategoryID(stored.getProductSubCatId());
                    }
                    products.add(item);
                }
            }
            Gson gson = new Gson();
            JsonObject json = gson.toJsonTree(lead).getAsJsonObject();
            json.remove("LeadStatusList");
            json.remove("LeadCheckInOutList");
            json.remove("ProductsList");
            if (visitDetail != null && visitDetail.getID() != null)
                json.addProperty("VisitID", visitDetail.getID());

            showProgressbar(getString(R.string.cs_creating_lead));
            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).addLead(json.toString(),
                    gson.toJson(products), session.getUserID(), session.getTokenID()), new Callback<LeadDetail>() {
                @Override
                public void onResponse(Call<LeadDetail> call, Response<LeadDetail> response) {
                    dismiss();
                    LeadDetail result = response.body();
                    if (result != null && result.getStatus().equalsIgnoreCase("Success")) {
                        if (result.getData() != null)
                            db.insertLeadDetail(result.getData());
                        toast(getString(R.string.cs_lead_created));
                    } else if (result != null && result.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                        return;
                    } else {
                        toast(getString(R.string.cs_lead_not_created));
                    }
                    finish();
                }

                @Override
                public void onFailure(Call<LeadDetail> call, Throwable t) {
                    dismiss();
                    longToast(getString(R.string.cs_lead_not_created));
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    private void getAndSetTimeZone() {
        RetrofitAPICommons.enqueue(RetrofitClient.getCommonService(getApplicationContext()).getTimeZoneList(session.getUserID(),
                session.getTokenID()), new Callback<TimeZoneResult>() {
            @Override
            public void onResponse(Call<TimeZoneResult> call, Response<TimeZoneResult> response) {
                TimeZoneResult result = response.body();
                if (result != null && result.getStatus().equalsIgnoreCase("Success") && result.getData() != null) {
                    timeZoneList = result.getData();
                    SpinAdapter<TimeZone> adapter = new SpinAdapter<TimeZone>(CompanySetupActivity.this, timeZoneList, R.layout.custom_dropdown_text);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner_timezone.setAdapter(adapter);
                    for (int i = 0; i < timeZoneList.size(); i++) {
                        if (timeZoneList.get(i).getId() == timeZoneId) {
                            spinner_timezone.setSelection(i);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<TimeZoneResult> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    private void getAndSetCurrency() {
        RetrofitAPICommons.enqueue(RetrofitClient.getCommonService(getApplicationContext()).getCurrencyList(session.getUserID(),
                session.getTokenID()), new Callback<CurrencyResult>() {
            @Override
            public void onResponse(Call<CurrencyResult> call, Response<CurrencyResult> response) {
                CurrencyResult result = response.body();
                if (result != null && result.getStatus().equalsIgnoreCase("Success") && result.getData() != null) {
                    currencyList = result.getData();
                    SpinAdapter<Currency> adapter = new SpinAdapter<Currency>(CompanySetupActivity.this, currencyList, R.layout.custom_dropdown_text);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner_currency.setAdapter(adapter);
                    for (int i = 0; i < currencyList.size(); i++) {
                        if (currencyList.get(i).getCurrencyID() == currencyId) {
                            spinner_currency.setSelection(i);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CurrencyResult> call, Throwable t) {
                t.printStackTrace();
            }
        });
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
