/*
 * Records an unplanned customer visit. The form gathers customer or contact details, pre-fills the
 * address by reverse-geocoding the session's coordinates, and lets the user attach products
 * through an in-page dialog or ProductSelectionActivity. addVisit sends the visit, the product
 * rows and the customer as three JSON strings in one request. On success it either opens
 * AddCustomerProfileActivity or, for a new visit, runs a check-in chain: doCheckIn, finalCheckIn,
 * then visitCheckInApproval, updateCheckIn followed by verifyAddressLatLong, or deleteCheck. When
 * the "Edit" extra equals the yes string, setVisitDetail fills the form from the serialized
 * PlannedVisitData instead, and isNew turns false. Shared state ties the flow together:
 * cartProducts mirrors the product rows in container, latitude and longitude feed validation, the
 * payload and check-in, and productTypeID keeps every cart product within one category type.
 */
package bigbang.mobapp.supersales;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import bigbang.mobapp.supersales.adapter.CustomTextViewAdapterForAssignee;
import bigbang.mobapp.supersales.adapter.ProductAdapter;
import bigbang.mobapp.supersales.adapter.SpinAdapter;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.Category;
import bigbang.mobapp.supersales.results.CheckInDIO;
import bigbang.mobapp.supersales.results.LowerUserData;
import bigbang.mobapp.supersales.results.LowerUserResult;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.Product;
import bigbang.mobapp.supersales.results.ProductMain;
import bigbang.mobapp.supersales.results.SubCategory;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.TempCustomerDIO;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.results.VisitData;
import bigbang.mobapp.supersales.results.VisitProductDIO;
import bigbang.mobapp.supersales.results.rest.AsyncAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.ConnectionDetector;
import bigbang.mobapp.supersales.utils.DecimalDigitsInputFilter;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import bigbang.mobapp.supersales.utils.LocationService;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Members such as session, setting, db, cd, toast, showProgressbar, dismiss, addTotlaTry and
 * callLocationDialog are not declared here, so they are inherited. The class is its own click
 * listener so that the next-action date and time fields open pickers instead of taking typed
 * input.
 */
public class AddUnplannedVisitActivity extends LocationFetchActivity implements View.OnClickListener {

    @BindView(R.id.btn_save) TextView btn_save;
    @BindView(R.id.txt_next_action) TextView txt_next_action;
    @BindView(R.id.txt_product_heading) TextView txt_product_heading;

    /**
     * Holds one inflated row_new_product view per chosen product. addVisit reads every child to
     * build the products JSON, so each row added or removed here changes what is sent. Rows the
     * user adds go in at index 0, so the newest appears first.
     */
    @BindView(R.id.ll_visit_product) LinearLayout container;

    @BindView(R.id.txt_product_interested) TextView txtProInterest;
    @BindView(R.id.iv_call) ImageView ivCall;
    @BindView(R.id.iv_meeting) ImageView ivMeeting;
    @BindView(R.id.iv_email) ImageView ivEmail;
    @BindView(R.id.iv_message) ImageView ivMessage;

    /**
     * Next-action date and time. init sets their input type to TYPE_NULL, so they only change
     * through the picker dialogs that onClick opens.
     */
    @BindView(R.id.etxt_next_action_date) EditText eTxtActionDate;
    @BindView(R.id.etxt_next_action_time) EditText eTxtActionTime;
    @BindView(R.id.etxt_description) EditText eTxtDescription;

    @BindView(R.id.etxt_cust_name) EditText etCustName;
    @BindView(R.id.etxt_cust_mobile) EditText etCustMobile;

    @BindView(R.id.etxt_cont_first_name) EditText etContFName;
    @BindView(R.id.etxt_cont_last_name) EditText etContLName;
    @BindView(R.id.etxt_cont_mobile) EditText etContMobile;
    @BindView(R.id.etxt_cont_email) EditText etContEmail;

    @BindView(R.id.etxt_cust_add_line1) EditText eTxtAddLine1;
    @BindView(R.id.etxt_cust_add_line2) EditText eTxtAddLine2;
    @BindView(R.id.etxt_cust_city) EditText eTxtCity;
    @BindView(R.id.etxt_cust_state) EditText eTxtState;
    @BindView(R.id.etxt_cust_country) EditText eTxtCountry;
    @BindView(R.id.etxt_cust_pincode) EditText eTxtPincode;

    /**
     * Company type spinner. Its listener stores position plus one in compTypeID, and edit mode
     * maps back with the stored ID minus one.
     */
    @BindView(R.id.spin_company_type) Spinner spinCompanyType;
    @BindView(R.id.parent_spin_company_type) LinearLayout parentSpinCompanyType;

    @BindView(R.id.txtAssigneeHeading) CustomTextView txtAssigneeHeading;
    /**
     * Assignee picker. Suggestions come from assigneeAdapter once one character is typed, and a
     * pick sets orgAssignee and assignTo.
     */
    @BindView(R.id.tv_assignee) AutoCompleteTextView txtAssignee;
    @BindView(R.id.ll_next_action) LinearLayout ll_next_action;
    @BindView(R.id.ll_next_action_input) LinearLayout ll_next_action_input;

    @BindView(R.id.ll_next_action_heading) LinearLayout ll_next_action_heading;

    /**
     * Show the visit coordinates, either after geocoding in new mode or from the stored temp
     * customer in edit mode.
     */
    @BindView(R.id.tv_lat) TextView tvLat;
    @BindView(R.id.tv_long) TextView tvLong;

    /**
     * Created by setNextActionDate and shown by onClick. It starts at actionDate when the date
     * field has text, otherwise at today.
     */
    private DatePickerDialog nextActionDatePickerDialog;
    /**
     * Pattern dd-MM-yyyy. The date field text, UIUtils.compareDate and the local-to-UTC conversion
     * in addVisit all use this shape.
     */
    private SimpleDateFormat dateFormatter;
    private CustomTextViewAdapterForAssignee assigneeAdapter;

    @BindView(R.id.scrollView) ScrollView scrollView;
    /**
     * A value of 0 means no assignee was chosen, and addVisit then sends the session user as
     * OriginalAssignee. Both values are set together by every picker path and by edit loading.
     */
    private int orgAssignee = 0, assignTo = 0;
    private ArrayList<UpdateUserData> userList;
    /**
     * isGeoCoder is written by the background geocoding task and read in its onPostExecute to
     * choose how address lines are split. isDialogCreated lets getLowerUsers dismiss only the
     * progress dialog it opened itself.
     */
    boolean isUserLoaded = false, isDialogCreated = false, isGeoCoder = false;
    /**
     * Visit coordinates. A new visit copies them from session, and editing parses them from the
     * stored temp customer. setValidation rejects a zero in either, and they go into the customer
     * JSON and the check-in request.
     */
    private double latitude, longitude;
    /**
     * Joda date-time of the next action. It is parsed from the date and time fields in new mode or
     * converted from the stored UTC time in edit mode, and it seeds the date picker and the time
     * dialog.
     */
    private DateTime actionDate;

    private ProductAdapter productAdapter;
    /**
     * nextActionID is 1 to 4, matching the four selector methods, and defaults to 2 because init
     * calls nextActionMeeting. seriesPostfix is taken from the edited visit and sent back
     * unchanged.
     */
    private int compTypeID = 0, nextActionID = 2, seriesPostfix = 0;

    /**
     * One map per product row with a single "ProductID" key holding the ID as a string. It is used
     * to refuse duplicates and is pruned when a row's delete is confirmed.
     */
    private ArrayList<HashMap<String, String>> cartProducts = new ArrayList<HashMap<String, String>>();
    private Button btnOK;
    private ArrayList<Category> catList;
    private ArrayList<Product> products;
    private int catID;
    private int productID;
    private String productName;
    private ArrayList<SubCategory> subCatList;
    /**
     * productTypeID is the category type that the cart is locked to after its first product, and 0
     * while the cart is empty. tmpProductTypeID is the type of the currently chosen category, or
     * of the product from the selection screen.
     */
    private int subCatID = 0, tmpProductTypeID = 0, productTypeID = 0;
    private SpinAdapter<SubCategory> spnrSubCatAdapter;
    private SpinAdapter<Category> spinnerArrayAdapter;
    private SpinAdapter<Product> spinProductAdapter;
    /**
     * These views belong to the product dialog and are reassigned each time showAddProductDialog
     * opens it. setSelectedProduct writes to them, so it needs that dialog to exist.
     */
    private Spinner spinProCat, spinProSubCat, spinPro;
    private EditText eTxtProQty, eTxtProBudget;
    private LocationService locationService;
    /**
     * The product search dialog created by showSearchDialogProduct and replaced on each call.
     */
    public static Dialog dialog;
    public EditText eTxtSearch;
    /**
     * Dialog id passed to showDialog for the next-action time picker and matched in
     * onCreateDialog.
     */
    final static int ACTION_TIME_DIALOG_ID = 990;
    private int hour, minute;
    /**
     * Trimmed text of the product search box, refreshed on every keystroke before filtering.
     */
    public static String tmpTextProduct;
    /**
     * False when editing. An existing visit may keep a next-action date or time that is already
     * past, so the future-date checks are skipped.
     */
    private boolean isNew = true;
    /**
     * Selection state of the product dialog. All three are reset each time the dialog opens, and
     * the OK handler uses them to choose which prompt to show.
     */
    private boolean isProductSelected, isCatSelected = false, isSubCatSelected = false;
    @Override
    public void onLocationDialogResponse(String response) {
        switch (response) {
            case "SUCCESS":
                break;
            case "RESULT_OK":
                break;
            case "RESULT_CANCELED":
                addTotlaTry();
                callLocationDialog();
                break;
            case "RESOLUTION_REQUIRED":
                break;
            case "SETTINGS_CHANGE_UNAVAILABLE":
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Title, keyboard hiding and the location service run before init, so init can read
        // session coordinates and settings.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_unplanned_visit);
        setActionBarDetail(getString(R.string.cold_call_visit));
        hideKeyboard();

        // The background location service starts only if fine-location permission is already
        // granted; nothing here requests it.
        if (UIUtils.checkPermission(android.Manifest.permission.ACCESS_FINE_LOCATION, this)) {
            startService(new Intent(this, LocationService.class));
        }

        // When the customer-profile setting is off, a saved new visit goes straight to check-in
        // (see addVisit), so the button is labelled as check-in.
        if (session.getAdvanceSettings().getCustomerProfileInUnplannedVisit() == 0)
            btn_save.setText(getResources().getString(R.string.check_in));

        // init runs before the listeners below are attached, so the text it fills during setup
        // does not pass through these watchers.
        init();
        txtProInterest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A permission value of 2 opens the multi-product selection screen, whose result
                // arrives in onActivityResult. Any other value uses the single-product dialog.
                if (setting.getVisitProductPermission() == 2) {
                    Intent i = new Intent(AddUnplannedVisitActivity.this, ProductSelectionActivity.class);
                    i.putExtra("className", "AddUnplannedVisit");
                    startActivityForResult(i, PRODUCT_SELECTION_CODE);
                } else
                    showAddProductDialog();
            }
        });

        // The watchers below clear errors that setValidation placed on a field, once the user
        // types something acceptable.
        etCustName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etCustName.getText().toString().length() > 0)
                    etCustName.setError(null);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // An input connection bound to the mobile field, used to inject a delete key event into
        // it.
        final BaseInputConnection tfInputMobileNo = new BaseInputConnection(etCustMobile, true);
        etCustMobile.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A mobile number may not start with 0, so a leading 0 is deleted again
                if (etCustMobile.getText().toString().length() == 1 && etCustMobile.getText().toString().equalsIgnoreCase("0"))
                    tfInputMobileNo.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                else
                if ((etCustMobile.getText().toString().length() >= 6) && android.util.Patterns.PHONE.matcher(etCustMobile.getText().toString().trim()).matches()) {
                    // The error clears only when the number has at least six characters and
                    // matches the platform PHONE pattern, the same test setValidation applies.
                    etCustMobile.setError(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        spinCompanyType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                // Position 0 becomes company type 1, so compTypeID stays 0 only until the spinner
                // reports a selection.
                compTypeID = pos + 1;
                Log.e("SpinCompany Type", "" + compTypeID);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        etContFName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etContFName.getText().toString().length() > 0)
                    etContFName.setError(null);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        // Any edit clears the contact mobile error; the length and pattern are checked again on
        // save.
        etContMobile.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                    etContMobile.setError(null);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        etContEmail.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The email is checked live: empty clears the error, and a non-matching address
                // shows an error and keeps focus on the field. Email is not checked again in
                // setValidation.
                if (etContEmail.getText().toString().trim().length() > 0) {
                    if (!android.util.Patterns.EMAIL_ADDRESS.matcher(etContEmail.getText().toString().trim()).matches()) {
                        etContEmail.setError(getString(R.string.enter_valid_email));
                        etContEmail.requestFocus();
                    } else {
                        etContEmail.setError(null);
                    }
                } else {
                    etContEmail.setError(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        eTxtAddLine1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (eTxtAddLine1.getText().toString().length() > 0)
                    eTxtAddLine1.setError(null);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        eTxtPincode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (eTxtPincode.getText().toString().length() > 0)
                    eTxtPincode.setError(null);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Selecting a suggestion replaces the typed text with the name stored in the local
        // database for that user ID.
        txtAssignee.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UpdateUserData model = (UpdateUserData) parent.getItemAtPosition(position);
                orgAssignee = model.getUserID();
                assignTo = model.getUserID();
                if (orgAssignee > 0)
                    txtAssignee.setText("" + db.getUserName(orgAssignee));
            }
        });

        // Animates product rows as they are added to or removed from container.
        LayoutTransition layoutTransition = new LayoutTransition();
        container.setLayoutTransition(layoutTransition);

        // Scrolls to the top half a second after creation, once layout and the focus requests made
        // in init have settled.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, 0);
            }
        }, 500);

    }

    /**
     * The four next-action selectors each set nextActionID and highlight only their own icon, so
     * exactly one option appears selected.
     */
    @OnClick(R.id.ll_next_action_call)
    public void nextActionCall() {
        nextActionID = 1;
        ivCall.setImageResource(R.drawable.ic_call_one);
        ivMeeting.setImageResource(R.drawable.ic_meeting_un);
        ivEmail.setImageResource(R.drawable.ic_email_un);
        ivMessage.setImageResource(R.drawable.ic_message_un);
    }

    @OnClick(R.id.ll_next_action_meeting)
    public void nextActionMeeting() {
        nextActionID = 2;
        ivCall.setImageResource(R.drawable.ic_call_un);
        ivMeeting.setImageResource(R.drawable.ic_meeting_one);
        ivEmail.setImageResource(R.drawable.ic_email_un);
        ivMessage.setImageResource(R.drawable.ic_message_un);
    }

    @OnClick(R.id.ll_next_action_email)
    public void nextActionEmail() {
        nextActionID = 3;
        ivCall.setImageResource(R.drawable.ic_call_un);
        ivMeeting.setImageResource(R.drawable.ic_meeting_un);
        ivEmail.setImageResource(R.drawable.ic_email_one);
        ivMessage.setImageResource(R.drawable.ic_message_un);
    }

    @OnClick(R.id.ll_next_action_message)
    public void nextActionMessage() {
        nextActionID = 4;
        ivCall.setImageResource(R.drawable.ic_call_un);
        ivMeeting.setImageResource(R.drawable.ic_meeting_un);
        ivEmail.setImageResource(R.drawable.ic_email_un);
        ivMessage.setImageResource(R.drawable.ic_message_one);
    }

    /**
     * In edit mode, or when location cannot be fetched, this prompts the location dialog and keeps
     * the coordinates already held. Otherwise it refreshes them from session. The "Edit" extra
     * must be present, because equalsIgnoreCase is called on it directly.
     */
    @OnClick(R.id.btn_save)
    public void insertVisit() {

        locationService = new LocationService(this);
        if (getIntent().getStringExtra("Edit").equalsIgnoreCase(getString(R.string.yes)) || !locationService.canGetLocation()) {
            addTotlaTry();
            callLocationDialog();
        } else {
            latitude = session.getLatitude();
            longitude = session.getLongitude();
        }
        // Validation runs even after the location prompt. With zero coordinates it stops with a
        // toast, so the user has to save again once location is available.
        if (setValidation())
            addVisit();
    }

    /**
     * Sets up the form once: defaults, assignee list, edit loading or new-visit defaults with
     * geocoding, and visibility driven by settings.
     */
    private void init() {

        // This title replaces the one set in onCreate and is replaced again with the visit number
        // in edit mode.
        setActionBarDetail("Add Visit");
        nextActionMeeting();

        // These address parts come only from geocoding or stored data, so they are locked against
        // typing.
        eTxtAddLine2.setEnabled(false);
        eTxtCity.setEnabled(false);
        eTxtState.setEnabled(false);
        eTxtCountry.setEnabled(false);

        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        // TYPE_NULL suppresses the soft keyboard, so a tap reaches onClick, which shows the
        // picker.
        eTxtActionDate.setInputType(InputType.TYPE_NULL);
        eTxtActionDate.requestFocus();

        eTxtActionTime.setInputType(InputType.TYPE_NULL);
        eTxtActionTime.requestFocus();
        eTxtActionTime.setOnClickListener(this);

        // Product interest is hidden when the advance setting is 0. The products JSON is then
        // built from an empty container.
        if (session.getAdvanceSettings().getProductInterestedInUnplannedVisit() == 0) {
            txtProInterest.setVisibility(View.GONE);
            txt_product_heading.setVisibility(View.GONE);
        }

        // The assignee list is the session's lower users plus the current user, resolved to full
        // records by the local database. If that yields nothing, the users stored for visits are
        // used instead.
        ArrayList<LowerUserData> lowerUser = session.getLowerUser();
        LowerUserData lowerData = new LowerUserData();
        lowerData.setId(session.getUserID());
        lowerData.setRole(session.getRoleID());
        lowerUser.add(lowerData);
        userList = db.getLowerUsers(lowerUser);
        if (userList != null && userList.size() > 0)
            isUserLoaded = true;
        else {
            lowerUser = db.getVisitUsers();
            if (lowerUser != null && lowerUser.size() > 0) {
                userList = db.getLowerUsers(lowerUser);
            }
        }

        if (userList != null) {
            assigneeAdapter = new CustomTextViewAdapterForAssignee(this, R.layout.view_custom_autotextview, userList);
            // A threshold of 1 shows suggestions after the first typed character.
            txtAssignee.setThreshold(1);
            txtAssignee.setAdapter(assigneeAdapter);
        }

        // Edit mode marks the visit as existing, relabels the button and loads the stored visit
        // through setVisitDetail.
        if (getIntent().getStringExtra("Edit").equalsIgnoreCase(getString(R.string.yes))) {
            setActionBarDetail("Edit Visit");
            isNew = false;
            btn_save.setText(getResources().getString(R.string.submit));
            new setVisitDetail().execute();
        } else {
            dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.US);
            Calendar calendar = Calendar.getInstance();
            // Defaults the next action to three minutes from now, so it lies in the future when
            // checked on save. Calendar rolls over boundaries: 11:58 PM gives 12:01 AM on the next
            // day's date.
            calendar.add(Calendar.MINUTE, 3);
            String date = dateFormatter.format(calendar.getTime());
            String strTime = format.format(calendar.getTime());
            eTxtActionDate.setText(date);
            eTxtActionTime.setText(strTime);
            // The date and time are joined as "dd-MM-yyyy hh:mm a" before parsing;
            // setNextActionDate and onCreateDialog need actionDate to be non-null.
            actionDate = UIUtils.parseLocalDate(eTxtActionDate.getText().toString() + " " + eTxtActionTime.getText().toString());
            Log.d("ActionDate", actionDate + "");
            setNextActionDate();

            // Without location this prompts the dialog and returns early, so the setting-based
            // visibility changes below are not applied on that path.
            locationService = new LocationService(this);
            if (locationService.canGetLocation()) {
                try {
                    latitude = session.getLatitude();
                    longitude = session.getLongitude();
                    if (cd.isConnectingToInternet()) {
                        isGeoCoder = false;
                        // Reverse geocoding runs off the UI thread. The result is written into the
                        // address fields in onPostExecute, which runs on the UI thread.
                        new AsyncTask<Void, Void, Address>() {
                            @Override
                            protected Address doInBackground(Void... params) {
                                try {
                                    // The platform Geocoder is asked for one match. If there is no
                                    // match or it throws, UIUtils.getAddress is tried with the
                                    // coordinates as strings, and isGeoCoder stays false.
                                    Geocoder geoCoder = new Geocoder(AddUnplannedVisitActivity.this, Locale.getDefault());
                                    List<Address> matches = geoCoder.getFromLocation(latitude, longitude, 1);
                                    if (matches != null && matches.size() > 0) {
                                        isGeoCoder = true;
                                        return matches.get(0);
                                    } else {
                                        return UIUtils.getAddress("" + latitude, "" + longitude);
                                    }
                                } catch (Exception e) {
                                    Log.e("AddUnplannedVisit", "exp==" + e);
                                    UIUtils.appendLog("Add UnplannedVisit activity ===================== Error in Geocoder");
                                    return UIUtils.getAddress("" + latitude, "" + longitude);
                                }
                            }

                            @Override
                            protected void onPostExecute(Address bestMatch) {
                                super.onPostExecute(bestMatch);
                                if (bestMatch != null) {
                                    try {
                                        String add = "", add1 = "";
                                        if (isGeoCoder) {
                                            if (bestMatch.getAddressLine(1) != null && bestMatch.getAddressLine(1).toString().length() > 0) {
                                                add = bestMatch.getAddressLine(0);
                                                add1 = bestMatch.getAddressLine(1);
                                            } else {
                                                String[] strAddress = bestMatch.getAddressLine(0).split("\\,");
                                                if (strAddress != null && strAddress.length > 3) {
                                                    int len = strAddress.length - 2;
                                                    for (int i = 0; i < len; i++) {
                                                        if (len == 2) {
                                                            add = strAddress[0];
                                                            add1 = strAddress[1];
                                                        } else {
                                                            add = strAddress[0] + ", " + strAddress[1];
                                                            if (i > 1) {
                                                                if (i == 2) {
                                                                    add1 = strAddress[i];
                                                                } else {
                                                                    add1 = add1 + ", " + strAddress[i];
                                                                }
                                                            }
                                                        }
                                                    }
                                                } else if (strAddress != null && (strAddress.length == 2 || strAddress.length == 3)) {
                                                    // Two or three pieces fill one line each from the
                                                    // first two. One piece leaves both lines empty.
                                                    add = strAddress[0];
                                                    add1 = strAddress[1];
                                                } else {
                                                    add = "";
                                                    add1 = "";
                                                }
                                            }
                                        } else {
                                            // A fallback address is read as two lines with no
                                            // splitting.
                                            add = bestMatch.getAddressLine(0);
                                            add1 = bestMatch.getAddressLine(1);
                                        }

                                        String state = bestMatch.getAdminArea();
                                        String area = bestMatch.getSubAdminArea();
                                        String country = bestMatch.getCountryName();
                                        String pinCode = bestMatch.getPostalCode();

                                        // All spaces are removed from country and state, so a
                                        // two-word state name is stored as one word. Null values
                                        // become empty text.
                                        if (country != null)
                                            country = country.replace(" ", "");
                                        else
                                            country = "";
                                        if (state != null)
                                            state = state.replace(" ", "");
                                        else
                                            state = "";
                                        // City falls back to the locality when no sub-admin area
                                        // is given.
                                        if (area == null)
                                            area = bestMatch.getLocality();

                                        eTxtAddLine1.setText(add);
                                        eTxtAddLine2.setText(add1);
                                        eTxtCity.setText(area);
                                        eTxtState.setText(state);
                                        eTxtCountry.setText(country);
                                        eTxtPincode.setText(pinCode);
                                        // Coordinates are shown with a bold label through HTML.
                                        tvLat.setText(Html.fromHtml("<b>" + getString(R.string.latitude) + ": </b>" + latitude));
                                        tvLong.setText(Html.fromHtml("<b>" + getString(R.string.longitude) + ": </b>" + longitude));
                                    } catch (Exception e) {
                                        Log.e("Add Unplanned", "exp==" + e);
                                    }
                                }
                            }
                        }.execute();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                addTotlaTry();
                callLocationDialog();
                return;
            }
        }

        session.getRoleID();
        // Customer type is shown only when the setting requires it. compTypeID is sent either way.
        if (setting.getRequireCustomerTypeInUnplannedVisit() == 1) {
            parentSpinCompanyType.setVisibility(View.VISIBLE);
        } else {
            parentSpinCompanyType.setVisibility(View.GONE);
        }

        // The four next-action views are shown or hidden together. The date and time checks in
        // setValidation follow the same setting.
        if (setting.getDisplayNextMeetingTimeInColdCall() == 1) {
            txt_next_action.setVisibility(View.VISIBLE);
            ll_next_action.setVisibility(View.VISIBLE);
            ll_next_action_heading.setVisibility(View.VISIBLE);
            ll_next_action_input.setVisibility(View.VISIBLE);
        } else {
            txt_next_action.setVisibility(View.GONE);
            ll_next_action.setVisibility(View.GONE);
            ll_next_action_heading.setVisibility(View.GONE);
            ll_next_action_input.setVisibility(View.GONE);
        }

        // When the contact becomes the customer, the customer name and mobile are hidden.
        // Validation and the customer JSON then take the name from the contact's first and last
        // names and the mobile from the contact mobile.
        if (setting.getContactBecomeCustomerInColdCall() == 1) {
            etCustName.setVisibility(View.GONE);
            etCustMobile.setVisibility(View.GONE);
        } else {
            etCustName.setVisibility(View.VISIBLE);
            etCustMobile.setVisibility(View.VISIBLE);
        }

        // Users with role ID 8 do not see the assignee fields, so their visits go out with
        // themselves as OriginalAssignee.
        if (session.getRoleID() == 8) {
            txtAssigneeHeading.setVisibility(View.GONE);
            txtAssignee.setVisibility(View.GONE);
        }


    }


    /**
     * Builds a single-choice user dialog titled select_user. Items read "First Last". The
     * preselected row is the one whose ID equals assignTo, or row 0 when none matches.
     */
    public Dialog onCreateDialogSingleChoice(final ArrayList<UpdateUserData> array) {

        //Initialize the Alert Dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        int index = 0;
        final CharSequence[] items = new CharSequence[array.size()];

        for (int i = 0; i < array.size(); i++) {
            items[i] = array.get(i).getFirstName() + " " + array.get(i).getLastName();
        }

        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                if (assignTo == array.get(i).getUserID()) {
                    index = i;
                    break;
                }
            }
        }

        // This listener does nothing. It serves both row taps, which only move the check mark, and
        // the cancel button, which closes the dialog without changes.
        final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        };
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ListView list = ((AlertDialog) dialog).getListView();
                int selectedPosition = list.getCheckedItemPosition();
                // OK reads the checked row from the dialog's list and sets both assignee fields,
                // then shows that user's stored name.
                orgAssignee = array.get(selectedPosition).getUserID();
                assignTo = array.get(selectedPosition).getUserID();
                if (orgAssignee > 0)
                    txtAssignee.setText(" " + db.getUserName(orgAssignee));
            }
        };
        builder.setTitle(getString(R.string.select_user))
                .setSingleChoiceItems(items, index, onClickListener)
                .setPositiveButton(getString(R.string.ok), listener)
                .setNegativeButton(getString(R.string.cancel), onClickListener);
        return builder.create();
    }

    /**
     * Also registers the date field's click listener. The picker opens at actionDate when the
     * field has text, otherwise at today.
     */
    private void setNextActionDate() {
        eTxtActionDate.setOnClickListener(this);
        Calendar cal = Calendar.getInstance();
        if (eTxtActionDate.getText().toString().length() > 0) {
            nextActionDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, monthOfYear, dayOfMonth);
                    Log.i("NextAction", "inside" + actionDate.toString());
                    String strDate = dateFormatter.format(newDate.getTime()).trim();
                    // A chosen date is accepted if UIUtils.compareDate accepts it or the visit is
                    // being edited; otherwise a toast asks for a valid meeting date and the field
                    // keeps its old text.
                    if (UIUtils.compareDate(strDate) || !isNew)
                        eTxtActionDate.setText(dateFormatter.format(newDate.getTime()));
                    else
                        toast(getString(R.string.enter_valid_meeting_date));
                }
            }, actionDate.getYear(), actionDate.getMonthOfYear() - 1, actionDate.getDayOfMonth());
        } else {
            // Joda months run 1 to 12 and DatePickerDialog months 0 to 11, so the month is reduced
            // by one: November from actionDate opens as month 10. With an empty date field,
            // today's date seeds this second picker.
            nextActionDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, monthOfYear, dayOfMonth);
                    String strDate = dateFormatter.format(newDate.getTime()).trim();
                    if (UIUtils.compareDate(strDate) || !isNew)
                        eTxtActionDate.setText(dateFormatter.format(newDate.getTime()));
                    else
                        toast(getString(R.string.enter_valid_meeting_date));
                }
            }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        }
    }


    /**
     * Converts the picker's 24-hour time to 12-hour text. 0:05 becomes "12:05 AM", 12:30 stays
     * "12:30 PM", and 15:07 becomes "3:07 PM". Minutes are zero-padded but hours are not, so 9:05
     * gives "9:05 AM".
     */
    private TimePickerDialog.OnTimeSetListener actionTimePickerListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
            hour = selectedHour;
            minute = selectedMinute;
            String strOfTime;
            if (hour > 12) {
                hour = hour - 12;
                strOfTime = "PM";
            } else if (hour == 0) {
                hour = hour + 12;
                strOfTime = "AM";
            } else if (hour == 12) {
                strOfTime = "PM";
            } else {
                strOfTime = "AM";
            }
            String min = minute < 10 ? "0" + minute : String.valueOf(minute);
            String avTime = hour + ":" + min + " " + strOfTime;
            eTxtActionTime.setText(avTime);
        }
    };

    /**
     * Rebuilds the dialog's category and product spinners and selects the product with ID pID. It
     * writes into spinProCat and spinPro, so the product dialog must be open when this is called.
     */
    public void setSelectedProduct(int pID) {
        productID = pID;
        catList = new ArrayList<Category>();
        catList = db.getCategoryAndSubcategory(false);
        Category firstObject = new Category();
        firstObject.setProductcategoryname("");
        // A blank entry is appended after the real items. Across the dialog, the last spinner
        // position means nothing is chosen.
        catList.add(firstObject);
        spinnerArrayAdapter = new SpinAdapter<Category>(AddUnplannedVisitActivity.this, catList, R.layout.custom_dropdown_text);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinProCat.setAdapter(spinnerArrayAdapter);

        products = new ArrayList<Product>();
        products = db.getActiveProducts(0, 0, false);
        Product pro = new Product();
        pro.setProductName("");
        products.add(pro);
        spinProductAdapter = new SpinAdapter<Product>(AddUnplannedVisitActivity.this, products, R.layout.custom_dropdown_text);
        spinProductAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinPro.setAdapter(spinProductAdapter);

        // The loop stops at the first product whose ID equals pID. If none matches, the adapter's
        // default selection is left.
        if (products != null && products.size() > 0) {
            for (int i = 0; i < products.size(); i++) {
                if (productID == products.get(i).getProductId()) {
                    spinPro.setSelection(i);
                    break;
                }
            }
        }
    }

    /**
     * Request code for ProductSelectionActivity, checked in onActivityResult.
     */
    private static final int PRODUCT_SELECTION_CODE = 100;

    /**
     * Opens the single-product dialog stretched to full width. Category, sub-category and product
     * spinners drive each other through their listeners, and OK adds one row to container.
     */
    public void showAddProductDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.product_dialog_new);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);

        ImageButton ibSearch = (ImageButton) dialog.findViewById(R.id.ib_search);
        ImageView ivCancel = (ImageView) dialog.findViewById(R.id.btn_close);
        btnOK = (Button) dialog.findViewById(R.id.btn_ok);

        spinProCat = (Spinner) dialog.findViewById(R.id.spin_prod_cat_type);
        spinProSubCat = (Spinner) dialog.findViewById(R.id.spin_prod_sub_cat_type);
        spinPro = (Spinner) dialog.findViewById(R.id.spin_select_product);
        eTxtProQty = (EditText) dialog.findViewById(R.id.etxt_prod_qty);
        eTxtProBudget = (EditText) dialog.findViewById(R.id.etxt_prod_budget);
        CustomTextView txtAllProduct = (CustomTextView) dialog.findViewById(R.id.txtAllProduct);

        // Limits the budget input through DecimalDigitsInputFilter with the arguments shown.
        eTxtProBudget.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(7, 2)});
        // Selection state and IDs are reset so an earlier opening cannot leave a product
        // preselected.
        isProductSelected = false;
        isCatSelected = false;
        isSubCatSelected = false;
        catID = 0;
        subCatID = 0;
        productID = 0;
        // Every spinner here ends with a blank placeholder and starts on it. Each listener ignores
        // the last position, so nothing counts as selected until the user picks.
        catList = db.getCategoryAndSubcategory(false);
        Category firstObject = new Category();
        firstObject.setProductcategoryname("");
        catList.add(firstObject);
        spinnerArrayAdapter = new SpinAdapter<Category>(AddUnplannedVisitActivity.this, catList, R.layout.custom_dropdown_text);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinProCat.setAdapter(spinnerArrayAdapter);
        spinProCat.setSelection(spinnerArrayAdapter.getCount() - 1);

        products = new ArrayList<Product>();
        products = db.getActiveProducts(0, 0, false);
        Product pro = new Product();
        pro.setProductName("");
        products.add(pro);
        spinProductAdapter = new SpinAdapter<Product>(AddUnplannedVisitActivity.this, products, R.layout.custom_dropdown_text);
        spinProductAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinPro.setAdapter(spinProductAdapter);
        spinPro.setSelection(spinProductAdapter.getCount() - 1);

        // Pressing Done on the budget keyboard acts as tapping OK. Returning false lets the
        // default editor handling continue.
        eTxtProBudget.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    btnOK.performClick();
                }
                return false;
            }
        });

        // Both the search icon and the all-products text open the name search dialog.
        ibSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchDialogProduct();
            }
        });

        txtAllProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchDialogProduct();
            }
        });

        spinProCat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Picking a real category records its ID and type, marks the sub-category as
                    // unchosen and rebuilds the sub-category spinner for that category.
                    if (position != spinnerArrayAdapter.getCount() - 1) {
                        isCatSelected = true;
                        isSubCatSelected = false;
                        Category c = (Category) spinProCat.getSelectedItem();
                        catID = c.getProductCategoryId();
                        tmpProductTypeID = c.getCategoryType();
                        Log.d("SpinCat", "CatType==" + tmpProductTypeID);
                        List<SubCategory> subCat = c.getSubCategory();
                        // The sub-categories are copied into a new list, so adding the placeholder
                        // does not change the Category's own list.
                        subCatList = new ArrayList<SubCategory>(subCat);
                        Log.d("SpinCat", "count==" + subCatList.size());

                        // The placeholder sub-category has ID 0. The product listener's check for
                        // a non-zero ID depends on this.
                        SubCategory firstObject = new SubCategory();
                        firstObject.setProductSubcategoryname("");
                        firstObject.setProductSubCategoryId(0);
                        firstObject.setProductCategoryId(0);

                        subCatList.add(firstObject);
                        spnrSubCatAdapter = new SpinAdapter<SubCategory>(AddUnplannedVisitActivity.this, subCatList, R.layout.custom_dropdown_text);
                        spnrSubCatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinProSubCat.setAdapter(spnrSubCatAdapter);
                        spinProSubCat.setSelection(spnrSubCatAdapter.getCount() - 1);

                        Log.d("SpinCat", "subCatID==" + subCatID);
                        // A remembered subCatID, set when a product was picked first, is
                        // reselected here. The loop stops before the placeholder.
                        if (subCatID > 0) {
                            for (int i = 0; i < subCatList.size() - 1; i++) {
                                if (subCatID == subCatList.get(i).getProductSubCategoryId()){
                                    isSubCatSelected = true;
                                    spinProSubCat.setSelection(i);
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    Log.e("AddEditVisit", "Exception == " + ex);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinProSubCat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Picking a real sub-category loads only active products of that category and
                    // sub-category, with the placeholder last, and reselects the current product
                    // if it is in the filtered list.
                    if (position != spnrSubCatAdapter.getCount() - 1) {
                        isSubCatSelected = true;
                        Log.d("SpinSubCat", "isSubCat Selected");
                        SubCategory sc = (SubCategory) spinProSubCat.getSelectedItem();
                        subCatID = sc.getProductSubCategoryId();
                        Log.i("SpinSubCat", catID + "----" + subCatID);
                        products = db.getActiveProducts(catID, subCatID, false);
                        Product pro = new Product();
                        pro.setProductName("");
                        products.add(pro);
                        spinProductAdapter = new SpinAdapter<Product>(AddUnplannedVisitActivity.this, products, R.layout.custom_dropdown_text);
                        spinProductAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinPro.setAdapter(spinProductAdapter);
                        spinPro.setSelection(spinProductAdapter.getCount() - 1);
                        for (int i = 0; i < products.size() - 1; i++) {
                            if (productID == products.get(i).getProductId()) {
                                spinPro.setSelection(i);
                                break;
                            }
                        }
                    }
                } catch (Exception ex) {
                    Log.e("AddEditVisit", "Exception == " + ex);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinPro.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Picking a real product records its name and ID and takes its own category
                    // and sub-category, so the spinners above can be moved to match.
                    if (position != spinProductAdapter.getCount() - 1) {
                        isProductSelected = true;
                        Product pro = (Product) spinPro.getSelectedItem();
                        productID = pro.getProductId();
                        productName = pro.getProductName();

                        catID = pro.getProductCatId();
                        subCatID = pro.getProductSubCatId();
                        Log.d("spinPro", catID + "---" + subCatID + "---" + productID);
                        Category c = (Category) spinProCat.getSelectedItem();
                        SubCategory sc = (SubCategory) spinProSubCat.getSelectedItem();
                        Log.i("SpinPro", "CatId==" + catID);
                        Log.i("SpinPro", "c.CatId==" + c.getProductCategoryId());
                        // Nothing is realigned when the category and a non-zero sub-category
                        // already match the product. Otherwise the category spinner moves to the
                        // product's category, and its listener then rebuilds and reselects the
                        // sub-category from subCatID.
                        if (!(catID == c.getProductCategoryId() && subCatID == sc.getProductSubCategoryId() && sc.getProductSubCategoryId() != 0)) {
                            for (int i = 0; i < catList.size() - 1; i++) {
                                if (catID == catList.get(i).getProductCategoryId()) {
                                    Log.d("spinPro", catID + "");
                                    spinProCat.setSelection(i);
                                    break;
                                }
                            }
                            // If the category already matched, the sub-category is selected
                            // directly and the product list is refiltered to that pair, and the
                            // same product is selected again.
                            if (catID == c.getProductCategoryId() && subCatID > 0) {
                                for (int i = 0; i < subCatList.size() - 1; i++) {
                                    if (subCatID == subCatList.get(i).getProductSubCategoryId()){
                                        isSubCatSelected = true;
                                        spinProSubCat.setSelection(i);
                                        break;
                                    }
                                }
                                products = db.getActiveProducts(catID, subCatID, false);
                                Product pro1 = new Product();
                                pro1.setProductName("");
                                products.add(pro1);
                                Log.d("SpinPro", "==>" + products.size());
                                spinProductAdapter = new SpinAdapter<Product>(AddUnplannedVisitActivity.this, products, R.layout.custom_dropdown_text);
                                spinProductAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinPro.setAdapter(spinProductAdapter);
                                spinPro.setAdapter(spinProductAdapter);
                                for (int i = 0; i < products.size() - 1; i++) {
                                    if (productID == products.get(i).getProductId()) {
                                        spinPro.setSelection(i);
                                        break;
                                    }
                                }
                            }
                        }
                        Log.d("AddVisit", "ProductId==" + productID);
                    }
                } catch (Exception ex) {
                    Log.e("AddEditVisit", "Exception == " + ex);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // OK turns the chosen product into a row. The row's delete button asks for confirmation,
        // then removes the first matching ID from cartProducts and removes the row from container.
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final View addView = ((LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.row_new_product, null);
                TextView textOut = (TextView) addView.findViewById(R.id.txt_row_pro_name);
                final TextView txtProductId = (TextView) addView.findViewById(R.id.txt_row_pro_id);
                final EditText etxtQty = (EditText) addView.findViewById(R.id.etxt_row_prod_qty);
                final EditText etxtBudget = (EditText) addView.findViewById(R.id.etxt_row_prod_budget);
                final ImageButton imgBtnDeleteItem = (ImageButton) addView.findViewById(R.id.imgbtn_delete_item);
                imgBtnDeleteItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new android.app.AlertDialog.Builder(AddUnplannedVisitActivity.this).setMessage(getString(R.string.are_you_sure_delete_item))
                                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        if (cartProducts != null) {
                                            for (int i = 0; i < cartProducts.size(); i++) {
                                                if (txtProductId.getText().toString().equalsIgnoreCase(cartProducts.get(i).get("ProductID"))) {
                                                    cartProducts.remove(i);
                                                    break;
                                                }
                                            }
                                        }
                                        ((LinearLayout) addView.getParent()).removeView(addView);
                                    }
                                }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).show();
                    }
                });

                // A product already in cartProducts is refused with a toast and the dialog closes.
                // An empty cart resets the type lock to 0.
                if (isProductSelected) {
                    boolean isProductExist = false;
                    if (cartProducts != null && cartProducts.size() > 0) {
                        for (int i = 0; i < cartProducts.size(); i++) {
                            Log.d("AddVisit", "1ProID==" + productID);
                            Log.d("AddVisit", "2ProID==" + cartProducts.get(i).get("ProductID"));
                            if (cartProducts.get(i).get("ProductID").equalsIgnoreCase("" + productID)) {
                                isProductExist = true;
                                toast(getString(R.string.you_cannt_add_one_product_multiple));
                                dialog.dismiss();
                                break;
                            }
                        }
                    } else
                        productTypeID = 0;
                    // The first product sets the cart's type lock to the current category type,
                    // records its ID in cartProducts and inserts its row at the top. Blank
                    // quantity or budget becomes "0".
                    if (productTypeID == 0 && !isProductExist) {
                        if (eTxtProBudget.getText().toString().trim().length() == 0)
                            eTxtProBudget.setText("0");
                        if (eTxtProQty.getText().toString().trim().length() == 0)
                            eTxtProQty.setText("0");
                        etxtQty.setText(eTxtProQty.getText().toString());
                        etxtBudget.setText(eTxtProBudget.getText().toString());
                        textOut.setText(productName);
                        txtProductId.setText("" + productID);
                        productTypeID = tmpProductTypeID;
                        HashMap<String, String> pro = new HashMap<String, String>();
                        pro.put("ProductID", "" + productID);
                        cartProducts.add(pro);
                        container.addView(addView, 0);
                        dialog.dismiss();
                    } else if ((productTypeID == tmpProductTypeID) && !isProductExist) {
                        // A later product with the same category type gets a row too. A product of
                        // another type is refused below: with a cart locked to type 1, a product
                        // from a type 2 category only produces the product-or-service toast.
                        if (eTxtProBudget.getText().toString().trim().length() == 0)
                            eTxtProBudget.setText("0");
                        if (eTxtProQty.getText().toString().trim().length() == 0)
                            eTxtProQty.setText("0");
                        etxtQty.setText(eTxtProQty.getText().toString());
                        etxtBudget.setText(eTxtProBudget.getText().toString());
                        textOut.setText(productName);
                        txtProductId.setText("" + productID);
                        HashMap<String, String> pro = new HashMap<String, String>();
                        pro.put("ProductID", "" + productID);
                        cartProducts.add(pro);
                        container.addView(addView, 0);
                        dialog.dismiss();
                    } else if (!isProductExist) {
                        toast(getString(R.string.plz_select_either_product_or_service));
                    }
                } else {
                    // Without a chosen product, the prompt names the first missing level in order:
                    // category, then sub-category, then product.
                    if (!isCatSelected){
                        toast("Please select Product Category");
                    }else if (!isSubCatSelected){
                        toast("Please select Sub-Category");
                    }else if (!isProductSelected){
                        toast("Please select Product");
                    }
                }
            }
        });

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens a search dialog over every product from db.getProducts(false). It cannot be dismissed
     * by back or an outside touch, only by its close view.
     */
    public void showSearchDialogProduct() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);

        LinearLayout llcloseSearch = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        ListView listContact = (ListView) dialog.findViewById(R.id.list_contacts);
        final ArrayList<Product> listCust = db.getProducts(false);
        if (listCust != null) {
            productAdapter = new ProductAdapter(this, listCust, 16, this);
            listContact.setAdapter(productAdapter);
        }
        eTxtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Each keystroke filters by a case-insensitive substring of the product name:
                // "pen" matches "Ballpen". The adapter is rebuilt for the result, which may be
                // empty.
                tmpTextProduct = "" + eTxtSearch.getText().toString().trim();
                ArrayList<Product> tempList = new ArrayList<>();
                if (listCust != null && listCust.size() > 0) {
                    if (tmpTextProduct.length() > 0) {
                        for (int k = 0; k < listCust.size(); k++) {
                            if (listCust.get(k).getProductName().toLowerCase().contains(tmpTextProduct.toLowerCase()))
                                tempList.add(listCust.get(k));
                        }
                        if (tempList.size() > 0) {
                            productAdapter = new ProductAdapter(AddUnplannedVisitActivity.this, tempList, 16, AddUnplannedVisitActivity.this);
                            listContact.setAdapter(productAdapter);
                        } else {
                            productAdapter = new ProductAdapter(AddUnplannedVisitActivity.this, tempList, 16, AddUnplannedVisitActivity.this);
                            listContact.setAdapter(productAdapter);
                        }
                    } else {
                        // Clearing the search text shows the full list again.
                        productAdapter = new ProductAdapter(AddUnplannedVisitActivity.this, listCust, 16, AddUnplannedVisitActivity.this);
                        listContact.setAdapter(productAdapter);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        llcloseSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Checks run in order and stop at the first failure, which shows a toast or sets an error and
     * focus on that field. Connectivity comes first, so nothing is validated offline.
     */
    private boolean setValidation() {
        if (!cd.isConnectingToInternet()) {
            toast(getResources().getString(R.string.no_internet));
            return false;
        }

        // The required identity fields follow the contact-becomes-customer setting, mirroring the
        // visibility set in init and the customer JSON built in addVisit.
        if (setting.getContactBecomeCustomerInColdCall() == 1) {
            if (etContFName.getText().toString().trim().length() == 0) {
                etContFName.setError(getString(R.string.PleaseEnterContactFName));
                etContFName.requestFocus();
                return false;
            }
            if (etContLName.getText().toString().trim().length() == 0) {
                etContLName.setError(getString(R.string.PleaseEnterContactLName));
                etContLName.requestFocus();
                return false;
            }
            if (etContMobile.getText().toString().trim().length() == 0) {
                etContMobile.setError(getString(R.string.PleaseEnterMobileNo));
                etContMobile.requestFocus();
                return false;
            }
            // A mobile number must have at least six characters and match the platform PHONE
            // pattern.
            if ((etContMobile.getText().toString().length() < 6) || !android.util.Patterns.PHONE.matcher(etContMobile.getText().toString().trim()).matches()){
                etContMobile.setError(getString(R.string.PleaseEnterMobile));
                etContMobile.requestFocus();
                return false;
            }
        } else {
            if (etCustName.getText().toString().trim().length() == 0) {
                etCustName.setError(getString(R.string.PleaseEnterCustomerName));
                etCustName.requestFocus();
                return false;
            }
            if (etCustMobile.getText().toString().trim().length() == 0) {
                etCustMobile.setError(getString(R.string.PleaseEnterMobileNo));
                etCustMobile.requestFocus();
                return false;
            }
            if ((etCustMobile.getText().toString().length() < 6) || !android.util.Patterns.PHONE.matcher(etCustMobile.getText().toString().trim()).matches()){
                etCustMobile.setError(getString(R.string.PleaseEnterMobile));
                etCustMobile.requestFocus();
                return false;
            }
        }

        if (eTxtAddLine1.getText().toString().trim().length() == 0) {
            eTxtAddLine1.setError(getString(R.string.enter_address_line_1));
            eTxtAddLine1.requestFocus();
            return false;
        }

        if (eTxtPincode.getText().toString().trim().length() == 0) {
            eTxtPincode.setError(getString(R.string.enter_pincode));
            eTxtPincode.requestFocus();
            return false;
        }

        // Zero in either coordinate means location was never obtained, so the visit cannot be
        // saved.
        if (latitude == 0 || longitude == 0) {
            toast(getString(R.string.cannt_get_location));
            return false;
        } else {
            if (setting.getDisplayNextMeetingTimeInColdCall() == 1) {
                if (eTxtActionDate.getText().toString().trim().length() == 0) {
                    eTxtActionDate.setError(getString(R.string.enter_meeting_date));
                    return false;
                }
                if (eTxtActionTime.getText().toString().trim().length() == 0) {
                    eTxtActionTime.setError(getString(R.string.enter_meeting_time));
                    return false;
                }
                // Past dates and times are refused only for new visits. The checks run on the same
                // "dd-MM-yyyy" and "hh:mm a" strings that addVisit converts to UTC.
                if (!UIUtils.compareDate(eTxtActionDate.getText().toString().trim()) && isNew) {
                    toast(getString(R.string.enter_valid_meeting_date));
                    return false;
                }
                if (!UIUtils.compareDateTime(eTxtActionDate.getText().toString().trim() + " " + eTxtActionTime.getText().toString().trim()) && isNew) {
                    toast(getString(R.string.enter_valid_meeting_time));
                    return false;
                }
            }
        }

        return true;
    }


    /**
     * Serves showDialog for the time picker. Because showDialog creates a dialog once per id and
     * then reuses it, these starting values apply to the first opening. The false argument gives a
     * 12-hour picker.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case ACTION_TIME_DIALOG_ID:
                // With a time already shown, the picker starts at actionDate's hour and minute.
                // Otherwise it uses the hour and minute fields, which hold the last picked values
                // or 0.
                if (eTxtActionTime.getText().toString().length() > 0) {
                    hour = actionDate.getHourOfDay();
                    minute = actionDate.getMinuteOfHour();
                }
                return new TimePickerDialog(this, actionTimePickerListener, hour, minute, false);
        }
        return null;
    }




    /**
     * Loads lower users from the server. On success it appends the current user and resolves the
     * list through the local database, as init does.
     */
    private void getLowerUsers() {
        if (cd.isConnectingToInternet()) {
            isDialogCreated = false;
            try {
                // A progress dialog opens only if none is already showing. isDialogCreated records
                // that, so only this call's dialog is dismissed.
                if (!checkDialog()) {
                    showProgressbar(getString(R.string.for_lower_user));
                    isDialogCreated = true;
                }
                userList = new ArrayList<>();
                Call<LowerUserResult> call = RetrofitClient.getSalesPro(getApplicationContext()).getLowerUser(8, session.getUserID(), session.getCompanyID(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<LowerUserResult>() {
                    @Override
                    public void onResponse(Call<LowerUserResult> call, Response<LowerUserResult> response) {
                        LowerUserResult result = response.body();
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            isUserLoaded = true;
                            ArrayList<LowerUserData> lowerUser = result.getData();
                            LowerUserData lowerData = new LowerUserData();
                            lowerData.setId(session.getUserID());
                            lowerData.setRole(session.getRoleID());
                            lowerUser.add(lowerData);
                            userList = db.getLowerUsers(lowerUser);
                        } else {
                            // An "Invalid Token" status logs the user out. Other non-success
                            // statuses leave userList empty.
                            if (result.getStatus().equalsIgnoreCase("Invalid Token"))
                                session.logoutUser();
                        }
                        if (isDialogCreated)
                            dismiss();
                    }

                    @Override
                    public void onFailure
                            (Call<LowerUserResult> call, Throwable t) {
                        isUserLoaded = false;
                        if (isDialogCreated)
                            dismiss();
                        longToast(getString(R.string.connection_timeout));
                    }
                });
            } catch (Exception e) {
                isUserLoaded = false;
                if (isDialogCreated)
                    dismiss();
                Log.e("addVisit", "getting Lower Users, error == " + e);
            }
        } else
            toast("Please check your network connectivity.");
    }

    /**
     * Builds and sends the visit, its products and the customer as JSON strings. A successful
     * reply then goes to the profile screen, to check-in, or ends the activity.
     */
    public void addVisit() {
        try {
            int count = container.getChildCount();
            JSONArray products = new JSONArray();
            // One object per product row, read directly from the row views, so quantities and
            // budgets edited in a row after adding it are sent.
            for (int i = 0; i < count; i++) {
                JSONObject obj = new JSONObject();
                final View addView = container.getChildAt(i);
                TextView txtProductId = (TextView) addView.findViewById(R.id.txt_row_pro_id);
                EditText etxtQty = (EditText) addView.findViewById(R.id.etxt_row_prod_qty);
                EditText etxtBudget = (EditText) addView.findViewById(R.id.etxt_row_prod_budget);
                // The nested try keeps a JSON error on one field from dropping the whole row; the
                // object still goes into the array.
                try {
                    if (getIntent().getStringExtra("Edit").equalsIgnoreCase(getString(R.string.yes))) {
                        PlannedVisitData visit = (PlannedVisitData) getIntent().getSerializableExtra("visit_detail");
                        obj.put("VisitID", visit.getID());
                    }

                    obj.put("ProductID", "" + txtProductId.getText());
                    // Blank quantity is sent as the number 0 and blank budget as the text "0";
                    // other values go as trimmed text.
                    if (etxtQty.getText().toString().trim().length() == 0)
                        obj.put("Quantity", 0);
                    else
                        obj.put("Quantity", etxtQty.getText().toString().trim());
                    if (etxtBudget.getText().toString().trim().length() == 0)
                        obj.put("Budget", "0");
                    else
                        obj.put("Budget", etxtBudget.getText().toString().trim());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                products.put(obj);
            }

            JSONObject jsonVisit = new JSONObject();
            try {
                jsonVisit.put("VisitTypeID", 2);
                jsonVisit.put("CompanyID", session.getCompanyID());
                jsonVisit.put("NextActionID", nextActionID);
                jsonVisit.put("CreatedBy", session.getUserID());
                if (eTxtDescription.getText().toString().trim().length() > 0)
                    jsonVisit.put("Conclusion", eTxtDescription.getText().toString().trim());
                if (eTxtActionDate.getText().toString().trim().length() > 0 && eTxtActionTime.getText().toString().trim().length() > 0) {
                    // The local date and time text is converted to UTC before sending, and is
                    // included only when both fields have text.
                    jsonVisit.put("NextActionTime", UIUtils.localToUTC(eTxtActionDate.getText().toString().trim() + " " + eTxtActionTime.getText().toString().trim()));
                }
                if (orgAssignee == 0)
                    jsonVisit.put("OriginalAssignee", session.getUserID());
                else
                    jsonVisit.put("OriginalAssignee", orgAssignee);

                jsonVisit.put("CompanyID", session.getCompanyID());
                jsonVisit.put("SeriesPrefix", "");
                // Editing adds the existing visit's ID, its series postfix and temp customer ID,
                // so the server updates that visit instead of creating another.
                if (getIntent().getStringExtra("Edit").equalsIgnoreCase(getString(R.string.yes))) {
                    PlannedVisitData visit = (PlannedVisitData) getIntent().getSerializableExtra("visit_detail");
                    jsonVisit.put("ID", visit.getID());
                    jsonVisit.put("SeriesPostfix", seriesPostfix);
                    jsonVisit.put("TempCustomerID", visit.getTempCustomerID());
                }
                Log.d("JSON Object", "" + jsonVisit);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JSONObject jsonCustomer = new JSONObject();
            try {
                // With the contact-becomes-customer setting, the customer name is the contact's
                // first and last names joined by one space, and the mobile is the contact mobile.
                if (setting.getContactBecomeCustomerInColdCall() == 1) {
                    jsonCustomer.put("CustomerName", "" + etContFName.getText().toString().trim() + " " + etContLName.getText().toString().trim());
                    jsonCustomer.put("MobileNo", "" + etContMobile.getText().toString().trim());
                } else {
                    jsonCustomer.put("CustomerName", "" + etCustName.getText().toString().trim());
                    jsonCustomer.put("MobileNo", "" + etCustMobile.getText().toString().trim());
                }
                jsonCustomer.put("CompanyTypeID", compTypeID);
                jsonCustomer.put("ContactFirstName", "" + etContFName.getText().toString().trim());
                jsonCustomer.put("ContactLastName", "" + etContLName.getText().toString().trim());
                jsonCustomer.put("ContactNo", "" + etContMobile.getText().toString().trim());
                jsonCustomer.put("EmailID", "" + etContEmail.getText().toString().trim());
                jsonCustomer.put("AddressLine1", "" + eTxtAddLine1.getText().toString().trim());
                jsonCustomer.put("AddressLine2", "" + eTxtAddLine2.getText().toString().trim());
                jsonCustomer.put("City", "" + eTxtCity.getText().toString().trim());
                jsonCustomer.put("Country", "" + eTxtCountry.getText().toString().trim());
                jsonCustomer.put("State", "" + eTxtState.getText().toString().trim());
                jsonCustomer.put("Pincode", "" + eTxtPincode.getText().toString().trim());
                jsonCustomer.put("Lattitude", latitude);
                jsonCustomer.put("Longitude", longitude);
                Log.d("JSON Object", "Customer JSON==> " + jsonCustomer);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            showProgressbar("Add Cold Call Visit");
            // Uses the long-task client because one request carries the visit, products and
            // customer together.
            Call<VisitData> call = RetrofitClient.getSalesProLongTask(getApplicationContext()).addEditVisit(jsonVisit.toString(), products.toString(), jsonCustomer.toString(), session.getUserID(), session.getTokenID());
            RetrofitAPICommons.enqueue(call, new Callback<VisitData>() {
                @Override
                public void onResponse(Call<VisitData> call, Response<VisitData> response) {
                    VisitData data = response.body();
                    if (data.getStatus().equalsIgnoreCase("Success")) {
                        toast(data.getMessage());
                        // With the customer-profile setting on, a temp customer is built from the
                        // reply and the form's values and passed to AddCustomerProfileActivity,
                        // and this activity finishes.
                        if (session.getAdvanceSettings().getCustomerProfileInUnplannedVisit() == 1) {
                            Intent intent = new Intent(getApplicationContext(), AddCustomerProfileActivity.class);
                            intent.putExtra("VisitID", data.getData().getID());
                            TempCustomerDIO tmpCustomer = data.getData().getTempCustomerObj();
                            tmpCustomer.setTempCustomerID(data.getData().getTempCustomerID());
                            if (setting.getContactBecomeCustomerInColdCall() == 1) {
                                tmpCustomer.setCustomerName("" + getText(etContFName) + " " + getText(etContLName));
                                tmpCustomer.setMobileNo("" + getText(etContMobile));
                            } else {
                                tmpCustomer.setCustomerName("" + getText(etCustName));
                                tmpCustomer.setMobileNo("" + getText(etCustMobile));
                            }
                            tmpCustomer.setAddressLine1("" + getText(eTxtAddLine1));
                            tmpCustomer.setAddressLine2("" + getText(eTxtAddLine2));
                            tmpCustomer.setCity("" + getText(eTxtCity));
                            tmpCustomer.setState("" + getText(eTxtState));
                            tmpCustomer.setPincode("" + getText(eTxtPincode));
                            tmpCustomer.setCountry("" + getText(eTxtCountry));

                            tmpCustomer.setLattitude("" + latitude);
                            tmpCustomer.setLongitude("" + longitude);
                            tmpCustomer.setCompanyTypeID(compTypeID);
                            tmpCustomer.setContactFirstName("" + getText(etContFName));
                            tmpCustomer.setContactLastName("" + getText(etContLName));
                            tmpCustomer.setContactNo("" + getText(etContMobile));

                            intent.putExtra("tempCustomer", tmpCustomer);
                            startActivity(intent);
                            finish();

                        } else {

                            // Without that setting, a new visit goes straight to check-in with the
                            // saved visit data, and an edited one just finishes.
                            dismiss();
                            if (isNew) {
                                doCheckIn(data.getData());
                            } else {
                                finish();
                            }
                        }
                    } else {
                        // An "Error" status shows the server message and "Invalid Token" logs out;
                        // the form stays open for another try.
                        if (data.getStatus().equalsIgnoreCase("Error"))
                            toast(data.getMessage());
                        else if (data.getStatus().equalsIgnoreCase("Invalid Token"))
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v) {
        // Routes taps on the date and time fields to their pickers.
        if (v == eTxtActionDate)
            nextActionDatePickerDialog.show();
        if (v == eTxtActionTime)
            showDialog(ACTION_TIME_DIALOG_ID);
    }

    @Override
    protected void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
        // Stops the LocationService instance most recently created by this activity.
        if (locationService != null)
            locationService.stopSelf();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The selection screen returns a ProductMain under "RESULT". Each product in it goes
        // through addMultipleProduct, so the duplicate and type rules still apply one by one.
        if (requestCode == PRODUCT_SELECTION_CODE) {
            try {
                if (resultCode == Activity.RESULT_OK) {
                    ProductMain productMain = new ProductMain();
                    productMain = (ProductMain) data.getSerializableExtra("RESULT");
                    if (productMain != null) {
                        ArrayList<Product> product = productMain.getResult();
                        if (product != null && product.size() > 0) {
                            for (int i = 0; i < product.size(); i++) {
                                addMultipleProduct(product.get(i));
                            }
                        }
                    }
                } else if (resultCode == Activity.RESULT_CANCELED)
                    Toast.makeText(getApplicationContext(), getString(R.string.user_cancelled_add_product), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_add_product), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                // Any exception while reading the result, such as missing data, shows a generic
                // error toast.
                Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Adds one row for a product from the selection screen, using the same duplicate and type-lock
     * rules as the dialog's OK button.
     */
    private void addMultipleProduct(final Product product) {
        final View addView = ((LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.row_new_product, null);
        TextView textOut = (TextView) addView.findViewById(R.id.txt_row_pro_name);
        final TextView txtProductId = (TextView) addView.findViewById(R.id.txt_row_pro_id);
        final EditText etxtQty = (EditText) addView.findViewById(R.id.etxt_row_prod_qty);
        final EditText etxtBudget = (EditText) addView.findViewById(R.id.etxt_row_prod_budget);
        final ImageButton imgBtnDeleteItem = (ImageButton) addView.findViewById(R.id.imgbtn_delete_item);
        imgBtnDeleteItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new android.app.AlertDialog.Builder(AddUnplannedVisitActivity.this).setMessage(getString(R.string.are_you_sure_delete_item))
                        .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                if (cartProducts != null) {
                                    for (int i = 0; i < cartProducts.size(); i++) {
                                        if (product.getProductId().toString().equalsIgnoreCase(cartProducts.get(i).get("ProductID"))) {
                                            cartProducts.remove(i);
                                            break;
                                        }
                                    }
                                }
                                ((LinearLayout) addView.getParent()).removeView(addView);
                            }
                        }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
            }
        });

        // Products with zero quantity are skipped with no message. A returned pair with quantities
        // 2 and 0 adds one row.
        if (product.getQuantity() > 0) {
            // The product's own category type is used here, because no category spinner was
            // involved.
            tmpProductTypeID = product.getCategoryType();
            boolean isProductExist = false;
            if (cartProducts != null && cartProducts.size() > 0) {
                for (int i = 0; i < cartProducts.size(); i++) {
                    Log.d("AddLead", "1ProID==" + productID);
                    Log.d("AddLead", "2ProID==" + cartProducts.get(i).get("ProductID"));
                    if (cartProducts.get(i).get("ProductID").equalsIgnoreCase("" + product.getProductId())) {
                        isProductExist = true;
                        toast(getString(R.string.you_cannt_add_one_product_multiple));
                        break;
                    }
                }
            } else
                productTypeID = 0;
            // The first product locks the cart type, records its ID and fills the row with the
            // returned quantity and price.
            if (productTypeID == 0 && !isProductExist) {
                etxtQty.setText("" + product.getQuantity());
                etxtBudget.setText("" + product.getPrice());
                textOut.setText(product.getProductName());
                txtProductId.setText("" + product.getProductId());
                productTypeID = tmpProductTypeID;
                HashMap<String, String> pro = new HashMap<String, String>();
                pro.put("ProductID", "" + product.getProductId());
                cartProducts.add(pro);
                container.addView(addView, 0);
            } else if ((productTypeID == tmpProductTypeID) && !isProductExist) {
                etxtQty.setText("" + product.getQuantity());
                etxtBudget.setText("" + product.getPrice());
                textOut.setText(product.getProductName());
                txtProductId.setText("" + product.getProductId());
                HashMap<String, String> pro = new HashMap<String, String>();
                pro.put("ProductID", "" + product.getProductId());
                cartProducts.add(pro);
                container.addView(addView, 0);
            } else if (!isProductExist) {
                toast(getString(R.string.plz_select_either_product_or_service));
            }
        }
    }

    /**
     * Checks the preconditions for checking in to the saved visit, then calls finalCheckIn with
     * the coordinates as strings.
     */
    private void doCheckIn(PlannedVisitData vData) {
        // For role IDs above 6, when the first-check-in-attendance setting is 1, an attendance
        // record for today must exist in the local database; otherwise the user is sent to
        // attendance and check-in stops.
        if (session.getRoleID() > 6 && session.getAdvanceSettings() != null && session.getAdvanceSettings().getFirstCheckInAttendance() == 1) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.SECOND, 00);
            Date date = calendar.getTime();
            // The attendance lookup key is today's date as "yyyy/MM/dd" followed by " 00:00:00".
            String dateString = df.format(date) + " 00:00:00";
            if (!db.checkAttendancePresent(dateString)) {
                showAlertDialogForAttendanceCheckIn();
                return;
            }
        }
        // Check-in is refused while the session marks the location as mocked.
        if (session.getIsMockLocation()) {
            makeAlertDialogForMessage(getString(R.string.you_cannt_checkin_with_mock_location));
        } else {
            locationService = new LocationService(AddUnplannedVisitActivity.this);
            cd = new ConnectionDetector(AddUnplannedVisitActivity.this);
            if (locationService.canGetLocation()) {
                try {
                    Log.d("Direct Visit", "DoCheck-IN ==> latitude:" + latitude + ", longitude: " + longitude);
                    UIUtils.appendLogCsv("AddUnPlannedVisitActivity", "Checkin button click", "Visit ID & Number = " + vData.getID()+ " & " + vData.getSeriesPostfix() + " Location : " + latitude + " & " + longitude, UIUtils.getCurrentTime(), getApplicationContext());
                    if (cd.isConnectingToInternet()) {
                        // Both coordinates must pass
                        // UIUtils.isLatitudeAndLongitudeGreaterThanZero, otherwise a toast is
                        // shown and nothing is sent.
                        if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude))
                            finalCheckIn(vData, "" + latitude, "" + longitude);
                        else
                            toast(getString(R.string.lat_lng_is_zero));
                    } else {
                        toast("Please check your network connectivity.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                addTotlaTry();
                callLocationDialog();
            }
        }
    }

    /**
     * Posts the check-in for the visit. The reply decides between finishing, asking to send
     * check-in approval, or asking to update the customer location.
     */
    private void finalCheckIn(final PlannedVisitData vData, final String strLat, final String strLong) {
        try {
            showProgressbar("");
            final JSONObject jObj = new JSONObject();
            jObj.put("VisitID", vData.getID());
            jObj.put("CreatedBy", session.getUserID());
            jObj.put("CompanyID", session.getCompanyID());
            jObj.put("Lattitude", strLat);
            jObj.put("Longitude", strLong);
            jObj.put("CheckInCheckOutStatusID", 0);
            jObj.put("StatusID", 1);

            Call<CheckInDIO> call = RetrofitClient.getSalesPro(getApplicationContext()).visitCheckIn(jObj.toString(), session.getUserID(), session.getTokenID());
            RetrofitAPICommons.enqueue(call, new Callback<CheckInDIO>() {
                @Override
                public void onResponse(Call<CheckInDIO> call, final Response<CheckInDIO> response) {
                    try {
                        final CheckInDIO result = response.body();
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            // A success reply without data ends the handling here with no message.
                            if (result.getData() == null) {
                                return;
                            }
                            // A non-zero status in the reply is treated as already handled by the
                            // server: its message is shown and the activity finishes.
                            if (result.getData().getCheckInCheckOutStatusID() != 0) {
                                toast(result.getMessage());
                                dismiss();
                                finish();
                                return;
                            }


                            try {
                            // For role IDs above 6, the user chooses whether to send the check-in
                            // for approval using the coordinates echoed back by the server.
                            // Declining deletes the check-in just created.
                            if (session.getRoleID() > 6) {
                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(AddUnplannedVisitActivity.this);
                                builder.setTitle(getString(R.string.app_name));
                                builder.setCancelable(false);
                                builder.setMessage(getString(R.string.send_approval_for_checkin));
                                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dismiss();
                                        double latitude = Double.parseDouble(result.getData().getLattitude());
                                        double longitude = Double.parseDouble(result.getData().getLongitude());
                                        visitCheckInApproval(result.getData().getID(), result.getData().getVisitID(), latitude, longitude);
                                    }
                                });
                                builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dismiss();
                                        deleteCheck(result.getData().getID());
                                        dialog.cancel();
                                    }
                                });

                                builder.create();
                                builder.show();
                                dismiss();
                            } else {
                                // For other roles, the user chooses whether to update the
                                // customer's location through updateCheckIn. Declining deletes the
                                // check-in just created.
                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(AddUnplannedVisitActivity.this);
                                builder.setTitle(getString(R.string.app_name));
                                builder.setCancelable(false);
                                builder.setMessage(getString(R.string.update_customer_location));
                                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dismiss();
                                        updateCheckIn(result.getData().getVisitID(), result.getData().getID(), result.getData().getLattitude(), result.getData().getLongitude(), vData.getTempCustomerObj().getTempCustomerID(), vData.getAddressMasterID());
                                    }
                                });
                                builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dismiss();
                                        deleteCheck(result.getData().getID());
                                        dialog.cancel();
                                    }
                                });

                                builder.create();
                                builder.show();
                            }
                            } catch (Exception ex){
                                ex.printStackTrace();
                            }
                        } else {
                            if (result.getStatus().equalsIgnoreCase("Error")) {
                                toast(result.getMessage());
                                dismiss();
                                finish();
                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token"))
                                session.logoutUser();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        UIUtils.appendLogCsv("SyncService", "send Data 126> visitCheckIn: API catt inner catch() of try", "", UIUtils.getCurrentTime(), getApplicationContext());
                    }
                }

                @Override
                public void onFailure(Call<CheckInDIO> call, Throwable t) {
                    UIUtils.appendLogCsv("SyncService", "send Data 126> visitCheckIn: API Failure Method", "", UIUtils.getCurrentTime(), getApplicationContext());
                    dismiss();
                    longToast(getString(R.string.connection_timeout));
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A plain message with an OK button. It cannot be dismissed by back or an outside touch.
     */
    private void makeAlertDialogForMessage(String msg) {
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(this).create();
        alertDialog.setTitle("");
        alertDialog.setMessage(msg);
        alertDialog.setCancelable(false);
        alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Explains that attendance check-in must come first. OK opens AttendanceActivity and cancel
     * just closes the dialog; the visit stays saved either way.
     */
    private void showAlertDialogForAttendanceCheckIn() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.first_attendance_checkin_for_visit));
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                startActivity(AttendanceActivity.class);
            }
        });

        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        android.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Sends the check-in approval request. Every outcome, including no network and exceptions,
     * ends with the progress closed and the activity finished.
     */
    private void visitCheckInApproval(final int iD, final int visitID, final double latitude, final double longitude) {
        try {
            if (cd.isConnectingToInternet()) {
                JSONObject jObj = new JSONObject();
                jObj.put("VisitID", visitID);
                jObj.put("ID", iD);
                jObj.put("CreatedBy", session.getUserID());
                jObj.put("CompanyID", session.getCompanyID());
                jObj.put("Lattitude", latitude);
                jObj.put("Longitude", longitude);

                showProgressbar(getString(R.string.send_checkin_approval));
                Call<SuccessResult> call = RetrofitClient.getSalesPro(getApplicationContext()).visitCheckInSendApproval(jObj.toString(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
                    @Override
                    public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                        SuccessResult result = response.body();
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            UIUtils.appendLogCsv("Visit Thread", "Check-IN Approval", "Successfully Check-IN approval", UIUtils.getCurrentTime(), getApplicationContext());
                            toast(result.getMessage());
                        } else {
                            if (result.getStatus().equalsIgnoreCase("Error")) {
                                toast(result.getMessage());
                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token"))
                                session.logoutUser();
                        }
                        dismiss();
                        finish();
                    }

                    @Override
                    public void onFailure(Call<SuccessResult> call, Throwable t) {
                        dismiss();
                        finish();
                        longToast(getString(R.string.connection_timeout));
                    }
                });
            } else {
                toast(getResources().getString(R.string.no_internet));
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
            finish();
        }
    }

    /**
     * Deletes the check-in with the given ID. Success is only logged, and every outcome finishes
     * the activity.
     */
    private void deleteCheck(int iD) {
        try {
            if (cd.isConnectingToInternet()) {
                JSONObject jObj = new JSONObject();
                jObj.put("ID", iD);

                showProgressbar(getString(R.string.delete_checkin));
                Call<SuccessResult> call = RetrofitClient.getSalesPro(getApplicationContext()).deleteCheckIn(jObj.toString(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
                    @Override
                    public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                        SuccessResult result = response.body();
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            UIUtils.appendLogCsv("Visit Thread", "Delete Check", "Successfully Delete Check-IN", UIUtils.getCurrentTime(), getApplicationContext());
                        } else {
                            if (result.getStatus().equalsIgnoreCase("Error")) {

                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token"))
                                session.logoutUser();
                        }
                        dismiss();
                        finish();
                    }

                    @Override
                    public void onFailure(Call<SuccessResult> call, Throwable t) {
                        dismiss();
                        finish();
                        longToast(getString(R.string.connection_timeout));
                    }
                });
            } else {
                toast(getResources().getString(R.string.no_internet));
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
            finish();
        }
    }


    /**
     * Marks the check-in with the status values shown, then on success verifies the address
     * coordinates. On failure or a non-success status the activity stays open.
     */
    private void updateCheckIn(int visitID, int iD, String strLat, String strLong, int tID, int aID) {
        try {
            if (cd.isConnectingToInternet()) {
                JSONObject jObj = new JSONObject();
                jObj.put("VisitID", visitID);
                jObj.put("ID", iD);
                jObj.put("CheckInCheckOutStatusID", 1);
                jObj.put("StatusID", 2);
                jObj.put("CompanyID", session.getCompanyID());
                jObj.put("CreatedBy", session.getUserID());

                showProgressbar(getString(R.string.send_checkin_update));
                Call<CheckInDIO> call = RetrofitClient.getSalesPro(getApplicationContext()).updateCheckIn(jObj.toString(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<CheckInDIO>() {
                    @Override
                    public void onResponse(Call<CheckInDIO> call, Response<CheckInDIO> response) {
                        CheckInDIO result = response.body();
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            toast(result.getMessage());
                            dismiss();
                            // The coordinates passed on come from the check-in reply, together
                            // with the temp customer ID and address master ID of the saved visit.
                            verifyAddressLatLong(strLat, strLong, tID, aID);
                            UIUtils.appendLogCsv("Visit Thread", "Update Check-IN", "Successfully Update Check-IN", UIUtils.getCurrentTime(), getApplicationContext());
                        } else {
                            if (result.getStatus().equalsIgnoreCase("Error")) {
                                toast(result.getMessage());
                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token"))
                                session.logoutUser();

                        }
                        dismiss();
                    }

                    @Override
                    public void onFailure(Call<CheckInDIO> call, Throwable t) {
                        dismiss();
                        longToast(getString(R.string.connection_timeout));
                    }
                });
            } else {
                toast(getResources().getString(R.string.no_internet));
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * Sends the temp customer ID, address ID and coordinates to the common service to verify the
     * stored address position.
     */
    private void verifyAddressLatLong(String strLat, String strLong, int tID, int aID) {
        try {
            if (cd.isConnectingToInternet()) {
                showProgressbar(getString(R.string.update_latlng));
                Call<SuccessResult> call = RetrofitClient.getCommonService(getApplicationContext()).verifyAddressLatLong(tID, aID, strLat, strLong, session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
                    @Override
                    public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                        SuccessResult result = response.body();
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            toast(result.getMessage());
                            UIUtils.appendLogCsv("Visit Thread", "Verify Address", "Successfully Address Verified.", UIUtils.getCurrentTime(), getApplicationContext());
                        } else {
                            if (result.getStatus().equalsIgnoreCase("Error")) {
                                toast(result.getMessage());
                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token"))
                                session.logoutUser();
                        }
                        dismiss();
                        finish();
                    }

                    @Override
                    public void onFailure(Call<SuccessResult> call, Throwable t) {
                        dismiss();
                        finish();
                        longToast(getString(R.string.connection_timeout));
                    }
                });
            } else {
                toast(getResources().getString(R.string.no_internet));
                dismiss();
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
            finish();
        }
    }

    /**
     * Progress dialog owned by setVisitDetail, dismissed in its onPostExecute.
     */
    private ProgressDialog pDialog;

    /**
     * Loads the visit being edited into the form. Only the progress dialog handling runs outside
     * the UI thread; all form work is posted back to it.
     */
    public class setVisitDetail extends AsyncAPICommons {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog cannot be cancelled, which keeps the form blocked while it
            // shows.
            pDialog = new ProgressDialog(AddUnplannedVisitActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            pDialog.setTitle("SuperSales");
            pDialog.setMessage(Html.fromHtml("<b>" + getString(R.string.connecting_to_server) + "</b>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The form is filled inside runOnUiThread because views may only be changed on the UI
            // thread. doInBackground returns once this work is posted.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Data comes from the "visit_detail" extra; with no extra the form stays
                    // empty. Any exception during filling is logged, and filling stops at that
                    // point.
                    PlannedVisitData visit = (PlannedVisitData) getIntent().getSerializableExtra("visit_detail");
                    if (visit != null) {
                        try {
                            setActionBarDetail("" + getString(R.string.visit_no) + visit.getSeriesPostfix());
                            seriesPostfix = visit.getSeriesPostfix();
                            Log.d("EditVisit", "response==" + visit);
                            etCustName.setText(UIUtils.convertFromUTF(visit.getTempCustomerObj().getCustomerName()));
                            etCustMobile.setText(visit.getTempCustomerObj().getMobileNo());

                            etContFName.setText(UIUtils.convertFromUTF(visit.getTempCustomerObj().getContactFirstName()));
                            etContLName.setText(UIUtils.convertFromUTF(visit.getTempCustomerObj().getContactLastName()));
                            etContMobile.setText(visit.getTempCustomerObj().getContactNo());
                            etContEmail.setText(visit.getTempCustomerObj().getEmailID());
                            eTxtAddLine1.setText(UIUtils.convertFromUTF(visit.getTempCustomerObj().getAddressLine1()));
                            eTxtAddLine2.setText(UIUtils.convertFromUTF(visit.getTempCustomerObj().getAddressLine2()));
                            eTxtCity.setText(UIUtils.convertFromUTF(visit.getTempCustomerObj().getCity()));
                            eTxtState.setText(UIUtils.convertFromUTF(visit.getTempCustomerObj().getState()));
                            eTxtPincode.setText(visit.getTempCustomerObj().getPincode());
                            eTxtCountry.setText(UIUtils.convertFromUTF(visit.getTempCustomerObj().getCountry()));
                            tvLat.setText(Html.fromHtml("<b>" + getString(R.string.latitude) + " </b>" + visit.getTempCustomerObj().getLattitude()));
                            tvLong.setText(Html.fromHtml("<b>" + getString(R.string.longitude) + ": </b>" + visit.getTempCustomerObj().getLongitude()));

                            // Company type ID N selects spinner position N minus 1, the reverse of
                            // the listener's position plus one; an ID of 0 leaves the spinner
                            // alone.
                            if (visit.getTempCustomerObj().getCompanyTypeID() > 0)
                                spinCompanyType.setSelection(visit.getTempCustomerObj().getCompanyTypeID() - 1);

                            assignTo = visit.getReAssigned();
                            orgAssignee = visit.getReAssigned();

                            // The stored coordinates become the visit coordinates, and insertVisit
                            // keeps them in edit mode.
                            latitude = Double.parseDouble(visit.getTempCustomerObj().getLattitude());
                            longitude = Double.parseDouble(visit.getTempCustomerObj().getLongitude());

                            if (assignTo > 0)
                                txtAssignee.setText(" " + db.getUserName(assignTo));
                            eTxtDescription.setText(visit.getConclusion());

                            // Restores the next-action icon for stored IDs 1 to 4; other values
                            // keep the default meeting choice from init.
                            if (visit.getNextActionID() == 1) nextActionCall();
                            else if (visit.getNextActionID() == 2) nextActionMeeting();
                            else if (visit.getNextActionID() == 3) nextActionEmail();
                            else if (visit.getNextActionID() == 4) nextActionMessage();

                            // The stored next-action time is UTC. It is converted to local time
                            // for actionDate and formatted separately for the date and time
                            // fields.
                            if (visit.getNextActionTime().length() > 0) {
                                actionDate = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(visit.getNextActionTime()));
                                eTxtActionDate.setText(UIUtils.getFormattedDateFromUTC(visit.getNextActionTime(), getApplicationContext()));
                                eTxtActionTime.setText(UIUtils.getFormattedTimeFromUTC(visit.getNextActionTime(), getApplicationContext()));
                            }

                            // Each stored product gets a row inserted at its own index, so rows
                            // keep the server order. Its ID is recorded in cartProducts so the
                            // same product cannot be added again.
                            ArrayList<VisitProductDIO> products = visit.getProductsList();
                            if (products != null && products.size() > 0) {
                                for (int i = 0; i < products.size(); i++) {
                                    final View addView = ((LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                            .inflate(R.layout.row_new_product, null);
                                    TextView textOut = (TextView) addView.findViewById(R.id.txt_row_pro_name);
                                    TextView txtProductId = (TextView) addView.findViewById(R.id.txt_row_pro_id);
                                    EditText etxtQty = (EditText) addView.findViewById(R.id.etxt_row_prod_qty);
                                    EditText etxtBudget = (EditText) addView.findViewById(R.id.etxt_row_prod_budget);
                                    ImageButton imgBtnDeleteItem = (ImageButton) addView.findViewById(R.id.imgbtn_delete_item);
                                    final VisitProductDIO product = products.get(i);
                                    String productName = db.getProductName(product.getProductID());


                                    etxtQty.setText("" + product.getQuantity());
                                    etxtBudget.setText("" + product.getBudget());
                                    textOut.setText(productName);
                                    txtProductId.setText("" + product.getProductID());
                                    imgBtnDeleteItem.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            new android.app.AlertDialog.Builder(AddUnplannedVisitActivity.this).setMessage(getString(R.string.are_you_sure_delete_item))
                                                    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            try {
                                                                // Deleting a loaded row removes its first matching
                                                                // ID from cartProducts and the row from container;
                                                                // errors while pruning the list are ignored so the
                                                                // row is still removed.
                                                                if (cartProducts != null) {
                                                                    for (int i = 0; i < cartProducts.size(); i++) {
                                                                        if (product.getProductID().toString().equalsIgnoreCase(cartProducts.get(i).get("ProductID"))) {
                                                                            cartProducts.remove(i);
                                                                            break;
                                                                        }
                                                                    }
                                                                }
                                                            } catch (Exception ex) { }
                                                            ((LinearLayout) addView.getParent()).removeView(addView);
                                                        }
                                                    }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                        }
                                                    }).show();
                                        }
                                    });

                                    if (productTypeID == 0)
                                        productTypeID = db.getProductCategoryType(product.getProductID());
                                    HashMap<String, String> pro = new HashMap<String, String>();
                                    pro.put("ProductID", "" + product.getProductID());
                                    cartProducts.add(pro);
                                    container.addView(addView, i);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("EditVisit", "exp==" + e);
                        }
                        // Built after the fields are filled, so the date picker opens at the
                        // loaded date.
                        setNextActionDate();
                    }
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(String r) {
            // Closes the progress dialog once the task completes, if it is still showing.
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
        }
    }


}
