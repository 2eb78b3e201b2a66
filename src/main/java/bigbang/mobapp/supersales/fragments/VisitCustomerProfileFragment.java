/*
 * Drives the form that records a visited customer's profile for one planned visit and sends it to
 * the server. Four switches decide which fields are shown: selling the company segment, selling
 * the company product, interested in the segment, and interested in the company product. One row
 * per product subcategory is built from the local category list, and a running total of the
 * checked rows' prices is kept in total_cat_value. On save, the form is checked, turned into a
 * JSON string and posted to an add or an update endpoint, then the next activity is opened.
 * onCreateView must bind the views before init runs, and init fills the form before it attaches
 * the switch listeners, so filling the form never sets off the listeners' show and hide cascade.
 */
package bigbang.mobapp.supersales.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import bigbang.mobapp.supersales.CompanySetupActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.VisitThreadActivity;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.Category;
import bigbang.mobapp.supersales.results.CustomerProfile;
import bigbang.mobapp.supersales.results.CustomerProfileResult;
import bigbang.mobapp.supersales.results.CustomerProfileSubCategory;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.SubCategory;
import bigbang.mobapp.supersales.results.TempCustomerDIO;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rengwuxian.materialedittext.MaterialEditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uses members inherited from BaseFragment: db, session, toast, longToast, getText,
 * showProgressbar, dismiss, hideKeyboard and setAppFont.
 */
public class VisitCustomerProfileFragment extends BaseFragment {

    /**
     * Set to true only in init, when a profile with a positive ID was passed in. It then picks the
     * update endpoint over the add endpoint, adds "ID" to the JSON and keeps the button label as
     * submit.
     */
    private boolean isUpdatedScreen = false;
    private String TAG = this.getClass().getSimpleName();
    /**
     * Loaded once in init. showCustomerProfileForm walks it to build one row per subcategory in
     * linParentCatSub.
     */
    private ArrayList<Category> listCat;
    /**
     * Sum of the prices of the checked subcategory rows. updateSubCatOfftakeTot rebuilds it from
     * zero each time it runs. Save sends it as companyProductValue only when both selling switches
     * are on.
     */
    double total_cat_value = 0;
    /**
     * Comes from constructor 2, or from its arguments in a fragment the framework recreated, and
     * stays 0 when constructor 1 alone is used. It is sent as visitID and passed back to
     * VisitThreadActivity after an update.
     */
    int visitID = 0;
    /**
     * A null value, or an ID of 0 or less, makes init show an empty new-profile form.
     */
    CustomerProfile customerProfile = null;
    /**
     * isHistory hides the save button. isPrevVisit also hides it and shows the imgViewDisable
     * overlay.
     */
    boolean isHistory = false, isPrevVisit = false;
    /**
     * Taken once in init. It supplies the default date text and the picker's starting date.
     */
    private Calendar nowCalendar;
    /**
     * Created in init after the image button's listener is set. The listener reads this field only
     * when clicked, so it sees the finished dialog.
     */
    private DatePickerDialog nextActionDatePickerDialog;
    /**
     * Display and input format of eTxtActionDate: two-digit day, two-digit month and four-digit
     * year joined by hyphens. Locale.US keeps the digits fixed whatever the device locale is.
     */
    private SimpleDateFormat dateFormatter;
    /**
     * Used only to parse the orderExpectedDate string of an existing profile before it is
     * reformatted with dd-MM-yyyy.
     */
    private SimpleDateFormat serverDateFormat;

    @BindView(R.id.addcustomerprofile_lblCompanyDetails)
    CustomTextView lblCompanyDetails;
    @BindView(R.id.addcustomerprofile_lblTop2Competitor)
    CustomTextView lblTop2Competitor;
    @BindView(R.id.addcustomerprofile_CatSubHeader)
    CustomTextView lblCatSubHeader;
    @BindView(R.id.addcustomerprofile_linParentCatSub)
    LinearLayout linParentCatSub;
    /**
     * Segment value input. init adds the currency code from the company detail JSON to its hint
     * and floating label.
     */
    @BindView(R.id.addcustomerprofile_edtLightingShareVal)
    MaterialEditText edtLightingShareVal;
    @BindView(R.id.addcustomerprofile_edtCompetitorName1)
    EditText edtCompetitorName1;
    @BindView(R.id.addcustomerprofile_edtCompetitorName2)
    EditText edtCompetitorName2;
    /**
     * Shows the subcategory total as written by updateSubCatOfftakeTot, or the stored value when
     * an existing profile is loaded.
     */
    @BindView(R.id.addcustomerprofile_txtSubCatTot)
    CustomTextView txtSubCatTot;
    /**
     * Its label switches between create_new_customer and submit, depending on isUpdatedScreen and
     * the switch state.
     */
    @BindView(R.id.addcustomerprofile_btnSave)
    Button btnSave;

    /**
     * The four switch questions and their rows follow. A row's visibility is set separately from
     * its switch's checked state, so a hidden switch can still be read as checked or unchecked.
     */
    @BindView(R.id.txtIsSelling)
    CustomTextView txtIsSelling;
    @BindView(R.id.tb_is_selling)
    Switch tbIsSelling;
    @BindView(R.id.row_tb_is_selling)
    RelativeLayout rowTbIsSelling;
    @BindView(R.id.row_tb_is_selling_company)
    RelativeLayout rowTbIsSellingCompany;
    @BindView(R.id.tb_is_selling_company)
    Switch tbIsSellingCompany;

    @BindView(R.id.row_tb_is_he_interested_in_selling)
    RelativeLayout rowTbIsHeInterestedInSelling;
    @BindView(R.id.txtIsInterestedInSelling)
    CustomTextView txtIsInterestedInSelling;
    @BindView(R.id.tb_is_he_interested_in_selling)
    Switch tbIsHeInterestedInSelling;

    @BindView(R.id.row_tb_is_he_interested_in_selling_company)
    RelativeLayout rowTbIsHeInterestedInSellingCompany;
    @BindView(R.id.tb_is_he_interested_in_selling_company)
    Switch tbIsHeInterestedInSellingCompany;

    /**
     * Controls whether rowExpectedDate is shown and whether orderExpectedDate is put into the save
     * JSON.
     */
    @BindView(R.id.tb_expected_order_date)
    Switch tbExpectedDate;
    @BindView(R.id.row_tb_expected_order_date)
    RelativeLayout rowTbExpectedOrderDate;
    @BindView(R.id.addcustomerprofile_rowExpectedDate)
    RelativeLayout rowExpectedDate;

    /**
     * Holds the expected order date as dd-MM-yyyy text. It starts at today and is changed by the
     * date picker.
     */
    @BindView(R.id.eTxtActionDate)
    EditText eTxtActionDate;

    @BindView(R.id.imgbtn_next_action_date)
    ImageButton imgActionDate;
    /**
     * Made visible only for a previous visit, together with hiding the save button.
     */
    @BindView(R.id.imgViewDisable)
    ImageView imgViewDisable;
    /**
     * The temporary customer taken from visitData in init. After a successful add it is wrapped in
     * a new PlannedVisitData and passed to CompanySetupActivity.
     */
    private TempCustomerDIO tempCustomer;
    /**
     * Copied from tempCustomer in init and sent as tempCustomerID.
     */
    private int tempCustomerId;
    /**
     * init dereferences it with no null check, so it is set through constructor 2, which also puts
     * it into the arguments that onCreateView reads back when the framework recreates the fragment.
     */
    PlannedVisitData visitData;

    // constructor 1
    public VisitCustomerProfileFragment() {
        // constructor 1
    }

    // constructor 2
    public VisitCustomerProfileFragment(int visitID, PlannedVisitData visitData, CustomerProfile customerProfile, boolean isHistory, boolean isPrevVisit) {
        // Keeps the launch arguments as instance fields and in the arguments, which the framework
        // keeps when it recreates the fragment through constructor 1.
        this.visitID = visitID;
        this.visitData = visitData;
        this.customerProfile = customerProfile;
        this.isHistory = isHistory;
        this.isPrevVisit = isPrevVisit;
        Bundle bundle = new Bundle();
        bundle.putInt("ID", visitID);
        bundle.putSerializable("visit_detail", visitData);
        bundle.putSerializable("customer_profile", customerProfile);
        bundle.putBoolean("History", isHistory);
        bundle.putBoolean("isPrevVisit", isPrevVisit);
        setArguments(bundle);
        Log.e("visitID", ""+visitID);}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            visitID = getArguments().getInt("ID");
            visitData = (PlannedVisitData) getArguments().getSerializable("visit_detail");
            customerProfile = (CustomerProfile) getArguments().getSerializable("customer_profile");
            isHistory = getArguments().getBoolean("History");
            isPrevVisit = getArguments().getBoolean("isPrevVisit");
        }
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.activity_add_customer_profile, container,false);
        ButterKnife.bind(this,view);
        // Loads the font from assets on every view creation and applies it to the whole inflated
        // tree through setAppFont.
        Typeface font =Typeface. createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.otf");
        setAppFont((ViewGroup) view.getRootView(), font);
        hideKeyboard();
        // Called last, after binding and font setup, because it reads and configures the bound
        // views.
        init();
        return view;
    }

    /**
     * Fills the form for a new or existing profile, sets up the date picker, and then attaches the
     * save and switch listeners. Because the listeners are attached only after the form is filled,
     * the setChecked calls made while filling it change no other rows.
     */
    private void init() {
        // A history view can still be edited but has no save button. A previous visit is also
        // covered by the imgViewDisable overlay.
        if (isHistory) {
            btnSave.setVisibility(View.GONE);
        }
        if (isPrevVisit) {
            btnSave.setVisibility(View.GONE);
            imgViewDisable.setVisibility(View.VISIBLE);
        }
        // tempCustomer is the object returned by getTempCustomerObj(). Only the ID comes from a
        // separate source, visitData.getTempCustomerID(). The other setters take their values back
        // from getTempCustomerObj().
        tempCustomer = visitData.getTempCustomerObj();
        tempCustomer.setTempCustomerID(visitData.getTempCustomerID());
        tempCustomer.setCustomerName(visitData.getTempCustomerObj().getCustomerName());
        tempCustomer.setMobileNo(visitData.getTempCustomerObj().getMobileNo());
        tempCustomer.setAddressLine1(visitData.getTempCustomerObj().getAddressLine1());
        tempCustomer.setAddressLine2(visitData.getTempCustomerObj().getAddressLine2());
        tempCustomer.setCity(visitData.getTempCustomerObj().getCity());
        tempCustomer.setState(visitData.getTempCustomerObj().getState());
        tempCustomer.setPincode(visitData.getTempCustomerObj().getPincode());
        tempCustomer.setCountry(visitData.getTempCustomerObj().getCountry());
        tempCustomer.setLattitude(visitData.getTempCustomerObj().getLattitude());
        tempCustomer.setLongitude(visitData.getTempCustomerObj().getLongitude());
        tempCustomer.setCompanyTypeID(visitData.getTempCustomerObj().getCompanyTypeID());
        tempCustomer.setContactFirstName(visitData.getTempCustomerObj().getContactFirstName());
        tempCustomer.setContactLastName(visitData.getTempCustomerObj().getContactLastName());
        tempCustomer.setContactNo(visitData.getTempCustomerObj().getContactNo());
        tempCustomerId = tempCustomer.getTempCustomerID();
        // Get entire category+subcategory list
        listCat = db.getCategoryAndSubcategory(false);

        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        serverDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);

        // Set today's date when activity is launched
        nowCalendar = Calendar.getInstance();
        // Today's date is the default. An existing profile with a stored expected date overwrites
        // it later in showCustomerProfileForm.
        eTxtActionDate.setText(dateFormatter.format(nowCalendar.getTime()));
        try {
            // The company detail is a JSON string that must contain "currCode". If the key is
            // missing or the JSON cannot be parsed, the exception is logged and the hint keeps its
            // value from the layout.
            JSONObject jsonCompanyDetails = new JSONObject(session.getCompanyDetail());
            edtLightingShareVal.setHint(getString(R.string.company_segment_value) + " (" + jsonCompanyDetails.getString("currCode") + ")");
            edtLightingShareVal.setFloatingLabelText(getString(R.string.company_segment_value) + " (" + jsonCompanyDetails.getString("currCode") + ")");
        } catch (JSONException e) {
            Log.e(TAG, "init: " + e.getMessage(), e.getCause());
        }
        // Both question labels end with the session's brand name followed by " ?".
        txtIsSelling.setText(getString(R.string.is_selling_philips) + " " + session.getBrandName() + " ?");
        txtIsInterestedInSelling.setText(getString(R.string.is_interested_in_selling_philips) + " " + session.getBrandName() +" ?");

        // An existing profile with a positive ID fills the form and switches save to update mode.
        // Anything else gives the empty form below.
        if (customerProfile != null && customerProfile.getID() > 0) {
            // Lets fill the form with profile object details
            isUpdatedScreen = true;
            showCustomerProfileForm(customerProfile);
        } else {
            // Lets show an empty form (for new profile)
            tbIsSelling.setChecked(false);
            rowTbIsHeInterestedInSelling.setVisibility(View.VISIBLE);
            tbIsHeInterestedInSelling.setChecked(false);

            // Segment value and competitor inputs stay hidden until a selling or
            // interested-in-company switch shows them.
            edtLightingShareVal.setVisibility(View.GONE);
            lblCompanyDetails.setVisibility(View.GONE);
            lblTop2Competitor.setVisibility(View.GONE);
            edtCompetitorName1.setVisibility(View.GONE);
            edtCompetitorName2.setVisibility(View.GONE);

            // The subcategory section is hidden until the interested-in-company switch or the
            // selling company switch is turned on.
            lblCatSubHeader.setVisibility(View.GONE);
            linParentCatSub.setVisibility(View.GONE);
            txtSubCatTot.setVisibility(View.GONE);
            // Optional fields
            rowTbExpectedOrderDate.setVisibility(View.GONE);

            // Builds the subcategory rows with price "0" and every row unchecked.
            showCustomerProfileForm();
        }

        imgActionDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the dialog assigned below. It exists by the time any click can happen.
                nextActionDatePickerDialog.show();
            }
        });

        nextActionDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Only year, month and day are set on the new calendar. The time of day from
                // getInstance does not appear in the dd-MM-yyyy text.
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                eTxtActionDate.setText(dateFormatter.format(newDate.getTime()));
            }

        }, nowCalendar.get(Calendar.YEAR), nowCalendar.get(Calendar.MONTH), nowCalendar.get(Calendar.DAY_OF_MONTH));
        // Sets the earliest date the picker allows to 10000 ms before now, so days before today
        // cannot be picked.
        nextActionDatePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis()-10000);

        // Save button click listener
        btnSave.setOnClickListener(new View.OnClickListener() {
            // Save first ends the activity with a thank-you toast for the three answer
            // combinations that need no profile. Otherwise it validates and posts the JSON.
            @Override
            public void onClick(final View view) {
                // Validate form
                if (!tbIsSelling.isChecked() && !tbIsHeInterestedInSelling.isChecked()) {
                    // Neither selling nor interested in the segment: nothing is sent.
                    toast(R.string.thank_you);
                    getActivity().finish();
                    return;
                } else if (!tbIsSelling.isChecked() && tbIsHeInterestedInSelling.isChecked() && !tbIsHeInterestedInSellingCompany.isChecked()) {
                    // Interested in the segment but not in the company product: nothing is sent.
                    toast(R.string.thank_you);
                    getActivity().finish();
                    return;
                } else if (tbIsSelling.isChecked() && !tbIsSellingCompany.isChecked() && !tbIsHeInterestedInSellingCompany.isChecked()) {
                    // Selling the segment but neither selling nor interested in the company
                    // product: nothing is sent.
                    toast(R.string.thank_you);
                    getActivity().finish();
                    return;
                } else {
                    // isValid also writes "0" into blank price fields of checked rows. This
                    // happens before the JSON is built, so those rows are sent with "0" and not
                    // with an empty string.
                    if (isValid()) {
                        JSONObject json = new JSONObject();
                        try {
                            final boolean isInterestedInCompanySegment = tbIsHeInterestedInSelling.isChecked();
                            final boolean isInterestedInCompany = tbIsHeInterestedInSellingCompany.isChecked();
                            final boolean isSellingCompanySegment = tbIsSelling.isChecked();
                            final boolean isSellingCompany = tbIsSellingCompany.isChecked();
                            json = new JSONObject();

                            if (isUpdatedScreen) {
                                // An ID is included only in update mode. It tells the server which
                                // profile to change.
                                json.put("ID", customerProfile.getID());
                            }
                            json.put("createdBy", session.getUserID());
                            json.put("visitID", visitID);
                            json.put("tempCustomerID", tempCustomerId);
                            // The server receives each switch as the string "1" or "0", not as a
                            // JSON boolean.
                            json.put("sellingCompanySegmentProduct", tbIsSelling.isChecked()? "1" : "0");
                            json.put("sellingCompanyProduct", tbIsSellingCompany.isChecked()? "1" : "0");
                            json.put("interestedinCompanySegmentProduct", tbIsHeInterestedInSelling.isChecked()? "1" : "0");
                            json.put("interestedinCompanyProduct", tbIsHeInterestedInSellingCompany.isChecked()? "1" : "0");

                            // This branch chain matches the one in isValid, so every value written
                            // here has already been checked as non-empty.
                            if (tbIsSelling.isChecked() && tbIsSellingCompany.isChecked()) {
                                // selling company segment + selling company product
                                json.put("companySegmentProductValue", getText(edtLightingShareVal));
                                // Takes the total last computed by updateSubCatOfftakeTot, turned
                                // into text by string concatenation. For example, 350.5 becomes
                                // "350.5".
                                json.put("companyProductValue", total_cat_value+"");
                                json.put("competitor1", getText(edtCompetitorName1));
                                json.put("competitor2", getText(edtCompetitorName2));
                            } else if (tbIsSelling.isChecked() && !tbIsSellingCompany.isChecked() && tbIsHeInterestedInSellingCompany.isChecked()) {
                                // selling company segment product + interested in company product
                                json.put("companySegmentProductValue", getText(edtLightingShareVal));
                                // Selling the segment while only interested in the company
                                // product: no product value is sent, and "0.0" is sent in its
                                // place.
                                json.put("companyProductValue", "0.0");
                                json.put("competitor1", getText(edtCompetitorName1));
                                json.put("competitor2", getText(edtCompetitorName2));
                            } else {
                                // interested in company segment product
                                // interested in company product
                                json.put("companySegmentProductValue", "0.0");
                                // After the early returns, only the case "not selling, interested
                                // in both the segment and the company product" reaches here.
                                // Values are sent as "0.0" and competitor names as empty strings.
                                json.put("companyProductValue", "0.0");
                                json.put("competitor1", "");
                                json.put("competitor2", "");
                            }

                            if (tbExpectedDate.isChecked()) {
                                // The dd-MM-yyyy text is converted by UIUtils.localToUTCReport.
                                // The key is left out entirely when the switch is off.
                                json.put("orderExpectedDate", UIUtils.localToUTCReport(getText(eTxtActionDate)));
                            }

                            // Collects the checked subcategory rows. Each row keeps its
                            // subcategory ID as text in tv_pro_sub_cat_id, written there by
                            // generateRow.
                            JSONArray array = new JSONArray();
                            for (int i = 0; i < linParentCatSub.getChildCount(); i++) {
                                View child = linParentCatSub.getChildAt(i);
                                Switch tbInterested = (Switch) child.findViewById(R.id.tb_sub_interested);
                                if (tbInterested.isChecked()) {
                                    EditText etPrice = (EditText) child.findViewById(R.id.et_price);
                                    CustomTextView subCatId = (CustomTextView) child.findViewById(R.id.tv_pro_sub_cat_id);
                                    Log.d(TAG, String.format("Checked || SubCat: %s || Price: %s", subCatId.getText().toString(), etPrice.getText().toString()));
                                    // A row with an empty ID text is skipped, even when its switch
                                    // is checked.
                                    if (!subCatId.getText().toString().equalsIgnoreCase("")) {
                                        JSONObject object = new JSONObject();
                                        object.put("subCategoryID", subCatId.getText().toString());
                                        // The price is sent as the raw field text.
                                        // categoryInterested is always "1" because only checked
                                        // rows are added.
                                        object.put("categoryExpectedValue", etPrice.getText().toString());
                                        object.put("categoryInterested", "1");
                                        array.put(object);
                                    }
                                } else {
                                    // Unchecked rows are only logged and never added to
                                    // subCategoryShareList.
                                    EditText etPrice = (EditText) child.findViewById(R.id.et_price);
                                    CustomTextView subCatId = (CustomTextView) child.findViewById(R.id.tv_pro_sub_cat_id);
                                    Log.d(TAG, String.format("Unchecked || SubCat: %s || Price: %s", subCatId.getText().toString(), etPrice.getText().toString()));
                                }
                            }
                            json.put("subCategoryShareList", array);
                        } catch (JSONException e) {
                            // If a put fails, the exception is logged and the request below still
                            // goes out with whatever keys were added before the failure.
                            Log.e(TAG, "onClick: " + e.getMessage(), e.getCause());
                        }
                        Log.d(TAG, "onClick: " + json.toString());

                        // Every path of both callbacks calls dismiss, which closes this progress
                        // indicator.
                        showProgressbar(getString(R.string.connecting_to_server));

                        if (isUpdatedScreen) {
                            // Update call with the session token, user ID and company ID, and the
                            // form sent as one JSON string.
                            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getActivity().getApplicationContext()).updateCustomerProfile(session.getTokenID(), session.getUserID(), session.getCompanyID(), json.toString()), new Callback<CustomerProfileResult>() {
                                @Override
                                public void onResponse(Call<CustomerProfileResult> call, Response<CustomerProfileResult> response) {
                                    Log.d(TAG, "onResponse: ");
                                    CustomerProfileResult result = response.body();
                                    // Retrofit gives a null body for a response it cannot convert
                                    // or one that did not succeed. That case is reported as a
                                    // connection timeout.
                                    if (result == null) {
                                        toast(getString(R.string.connection_timeout));
                                        dismiss();
                                        return;
                                    }
                                    // Status strings are compared ignoring case. An unknown status
                                    // only closes the progress indicator.
                                    if (result.getStatus().equalsIgnoreCase("Success")) {

                                        toast(result.getMessage());
                                        // The current activity is finished, and
                                        // VisitThreadActivity is reopened in edit mode for the
                                        // same visit data and ID.
                                        getActivity().finish();

                                        Intent intent = new Intent (getActivity(), VisitThreadActivity.class);
                                        //Update
                                        intent.putExtra("Edit", "yes");
                                        intent.putExtra("History", false);
                                        intent.putExtra("visit_detail", visitData);
                                        intent.putExtra("ID", visitID);
                                        getActivity().startActivity(intent);

                                    } else if (result.getStatus().equalsIgnoreCase("Error")) {
                                        longToast(result.getMessage());
                                    } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                        // An "Invalid Token" status ends the session through
                                        // session.logoutUser.
                                        session.logoutUser();
                                    }
                                    dismiss();
                                }

                                @Override
                                public void onFailure(Call<CustomerProfileResult> call, Throwable throwable) {
                                    // A network or conversion failure logs the error, closes the
                                    // progress indicator and shows a timeout message.
                                    Log.e(TAG, "onFailure: " + throwable.getMessage(), throwable.getCause());
                                    dismiss();
                                    longToast(getString(R.string.connection_timeout));
                                }
                            });
                        } else {
                            // Add call with the same headers as the update call. It is used when
                            // no existing profile was loaded.
                            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getActivity().getApplicationContext()).addCustomerProfile(session.getTokenID(), session.getUserID(), session.getCompanyID(), json.toString()), new Callback<CustomerProfileResult>() {
                                @Override
                                public void onResponse(Call<CustomerProfileResult> call, Response<CustomerProfileResult> response) {
                                    Log.d(TAG, "onResponse: ");
                                    CustomerProfileResult result = response.body();
                                    if (result == null) {
                                        toast(getString(R.string.connection_timeout));
                                        dismiss();
                                        return;
                                    }
                                    if (result.getStatus().equalsIgnoreCase("Success")) {

                                        toast(result.getMessage());
                                        // A new visit object carries only the temporary customer
                                        // into CompanySetupActivity.
                                        PlannedVisitData visitDetail = new PlannedVisitData();
                                        visitDetail.setTempCustomerObj(tempCustomer);

                                        Intent intent = new Intent(getActivity(), CompanySetupActivity.class);

                                        // CompanySetupActivity receives a fixed type "U", a fixed
                                        // class name string and the date text as NextActionDate.
                                        intent.putExtra("Type", "U");
                                        intent.putExtra("className", "AddCustomerProfileActivity");
                                        intent.putExtra("visit_detail", visitDetail);
                                        intent.putExtra("NextActionDate",getText(eTxtActionDate));
                                        // isExpectedOrderDate is true only when the switch is on
                                        // and the date text is not empty.
                                        if(tbExpectedDate.isChecked() && !getText(eTxtActionDate).equalsIgnoreCase("")){
                                            intent.putExtra("isExpectedOrderDate",true);
                                        }
                                        else{
                                            intent.putExtra("isExpectedOrderDate",false);
                                        }

                                        startActivity(intent);
                                        getActivity().finish();

                                    } else if (result.getStatus().equalsIgnoreCase("Error")) {
                                        longToast(result.getMessage());
                                    } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                        session.logoutUser();
                                    }
                                    dismiss();
                                }

                                @Override
                                public void onFailure(Call<CustomerProfileResult> call, Throwable throwable) {
                                    Log.e(TAG, "onFailure: " + throwable.getMessage(), throwable.getCause());
                                    dismiss();
                                    longToast(getString(R.string.connection_timeout));
                                }
                            });
                        }
                    }
                }
            }
        });
        // Add is selling listener
        tbIsSelling.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Turning the segment switch on also checks the selling company switch, which fires
            // that switch's listener. Turning it off resets every later answer and goes back to
            // the single interest question.
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                Log.d(TAG, "onCheckedChanged: " + isChecked);
                if (isChecked) {
                    //Auto default tb_is_selling_company is enable
                    tbIsSellingCompany.setChecked(true);
                } else {
                    // The setChecked(false) calls below also fire the matching listeners when they
                    // change a switch's state.
                    tbIsSellingCompany.setChecked(false);
                    rowTbIsSellingCompany.setVisibility(View.GONE);
                    rowTbIsHeInterestedInSelling.setVisibility(View.VISIBLE);
                    tbIsHeInterestedInSelling.setChecked(false);
                    rowTbIsHeInterestedInSellingCompany.setVisibility(View.GONE);
                    tbIsHeInterestedInSellingCompany.setChecked(false);
                    rowExpectedDate.setVisibility(View.GONE);
                }
            }
        });
        // Add is selling company listener
        tbIsSellingCompany.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Company-product selling listener. When on, it shows the value and competitor inputs
            // as far as the segment switch allows. When off, it switches to the
            // interested-in-company-product question.
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    rowTbIsSellingCompany.setVisibility(View.VISIBLE);
                    rowTbIsHeInterestedInSelling.setVisibility(View.GONE);
                    rowTbIsHeInterestedInSellingCompany.setVisibility(View.GONE);
                    // In add mode the button reads create_new_customer, because a successful add
                    // goes on to CompanySetupActivity.
                    if(!isUpdatedScreen)
                        btnSave.setText(R.string.create_new_customer);
                    else
                        btnSave.setText(R.string.submit);
                    // Segment value and competitor inputs are shown only when the segment switch
                    // is also on.
                    if (tbIsSelling.isChecked()) {
                        // Show selling company lighting share value
                        edtLightingShareVal.setVisibility(View.VISIBLE);
                        lblCompanyDetails.setVisibility(View.VISIBLE);
                        lblTop2Competitor.setVisibility(View.VISIBLE);
                        edtCompetitorName1.setVisibility(View.VISIBLE);
                        edtCompetitorName2.setVisibility(View.VISIBLE);
                        //Expected visible
                        lblCatSubHeader.setVisibility(View.VISIBLE);
                        linParentCatSub.setVisibility(View.VISIBLE);
                        txtSubCatTot.setVisibility(View.VISIBLE);
                        rowTbExpectedOrderDate.setVisibility(View.VISIBLE);
                        if (tbExpectedDate.isChecked()) {
                            rowExpectedDate.setVisibility(View.VISIBLE);
                        } else {
                            rowExpectedDate.setVisibility(View.GONE);
                        }
                    } else {
                        edtLightingShareVal.setVisibility(View.GONE);
                        lblCompanyDetails.setVisibility(View.GONE);
                        lblTop2Competitor.setVisibility(View.GONE);
                        edtCompetitorName1.setVisibility(View.GONE);
                        edtCompetitorName2.setVisibility(View.GONE);
                    }

                    // Every subcategory row gets the "selling in" prefix. The other branch sets
                    // "interested in".
                    for(int i = 0; i < linParentCatSub.getChildCount(); i++) {
                        View child = linParentCatSub.getChildAt(i);
                        CustomTextView txtSubCatPrefix = (CustomTextView) child.findViewById(R.id.tv_pro_sub_cat_prefix);
                        txtSubCatPrefix.setText(getString(R.string.selling_in));
                    }
                } else {
                    // Turning selling off keeps its row visible and shows the
                    // interested-in-company question. The setChecked(false) on this same switch
                    // does not change its state, so it does not fire this listener again.
                    btnSave.setText(getString(R.string.submit));
                    rowTbIsSellingCompany.setVisibility(View.VISIBLE);
                    tbIsSellingCompany.setChecked(false);
                    rowTbIsHeInterestedInSelling.setVisibility(View.GONE);
                    tbIsHeInterestedInSelling.setChecked(false);
                    rowTbIsHeInterestedInSellingCompany.setVisibility(View.VISIBLE);
                    tbIsHeInterestedInSellingCompany.setChecked(false);
                    edtLightingShareVal.setVisibility(View.GONE);
                    lblCompanyDetails.setVisibility(View.GONE);
                    lblTop2Competitor.setVisibility(View.GONE);

                    edtCompetitorName1.setVisibility(View.GONE);
                    edtCompetitorName2.setVisibility(View.GONE);
                    lblCatSubHeader.setVisibility(View.GONE);
                    linParentCatSub.setVisibility(View.GONE);
                    txtSubCatTot.setVisibility(View.GONE);
                    rowTbExpectedOrderDate.setVisibility(View.GONE);
                    rowExpectedDate.setVisibility(View.GONE);
                    for(int i = 0; i < linParentCatSub.getChildCount(); i++) {
                        View child = linParentCatSub.getChildAt(i);
                        CustomTextView txtSubCatPrefix = (CustomTextView) child.findViewById(R.id.tv_pro_sub_cat_prefix);
                        txtSubCatPrefix.setText(getString(R.string.interested_in));
                    }
                }
            }
        });
        // Add interested listener
        tbIsHeInterestedInSelling.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Segment-interest listener. Checking it shows the company-interest question
            // unchecked. Unchecking it hides that question and the whole subcategory section.
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    rowTbIsHeInterestedInSellingCompany.setVisibility(View.VISIBLE);
                    tbIsHeInterestedInSellingCompany.setChecked(false);
                } else {
                    rowTbIsHeInterestedInSellingCompany.setVisibility(View.GONE);
                    tbIsHeInterestedInSellingCompany.setChecked(false);
                    lblCatSubHeader.setVisibility(View.GONE);
                    linParentCatSub.setVisibility(View.GONE);
                    txtSubCatTot.setVisibility(View.GONE);
                    rowTbExpectedOrderDate.setVisibility(View.GONE);
                }
            }
        });
        // Add is interested in company listener
        tbIsHeInterestedInSellingCompany.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Company-interest listener. It shows the subcategory section and the expected-date
            // question, and shows the segment value and competitor inputs only if the segment
            // switch is on.
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    lblCatSubHeader.setVisibility(View.VISIBLE);
                    linParentCatSub.setVisibility(View.VISIBLE);
                    txtSubCatTot.setVisibility(View.VISIBLE);
                    rowTbExpectedOrderDate.setVisibility(View.VISIBLE);
                    if (tbExpectedDate.isChecked()) {
                        rowExpectedDate.setVisibility(View.VISIBLE);
                    } else {
                        rowExpectedDate.setVisibility(View.GONE);
                    }

                    if(!isUpdatedScreen)
                        btnSave.setText(R.string.create_new_customer);
                    else
                        btnSave.setText(R.string.submit);

                    if (tbIsSelling.isChecked()) {
                        // Show selling company lighting share value
                        edtLightingShareVal.setVisibility(View.VISIBLE);
                        lblCompanyDetails.setVisibility(View.VISIBLE);
                        lblTop2Competitor.setVisibility(View.VISIBLE);
                        edtCompetitorName1.setVisibility(View.VISIBLE);
                        edtCompetitorName2.setVisibility(View.VISIBLE);
                    } else {
                        edtLightingShareVal.setVisibility(View.GONE);
                        lblCompanyDetails.setVisibility(View.GONE);
                        lblTop2Competitor.setVisibility(View.GONE);
                        edtCompetitorName1.setVisibility(View.GONE);
                        edtCompetitorName2.setVisibility(View.GONE);
                    }
                } else {
                    // Turning it off hides every dependent input and sets the label back to
                    // submit.
                    edtLightingShareVal.setVisibility(View.GONE);
                    lblCatSubHeader.setVisibility(View.GONE);
                    linParentCatSub.setVisibility(View.GONE);
                    txtSubCatTot.setVisibility(View.GONE);
                    rowTbExpectedOrderDate.setVisibility(View.GONE);
                    rowExpectedDate.setVisibility(View.GONE);
                    lblCompanyDetails.setVisibility(View.GONE);
                    lblTop2Competitor.setVisibility(View.GONE);
                    edtCompetitorName1.setVisibility(View.GONE);
                    edtCompetitorName2.setVisibility(View.GONE);
                    btnSave.setText(R.string.submit);
                }
            }
        });

        // Add expected date listener
        tbExpectedDate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Only shows or hides the date row. The date text is kept, so it is still sent if the
            // switch is turned on again.
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    rowExpectedDate.setVisibility(View.VISIBLE);
                } else {
                    rowExpectedDate.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Returns false with a long toast for the first rule that fails: a missing segment value, a
     * missing first or second competitor name, or a missing expected date when that switch is on.
     * It also writes "0" into blank price fields of checked rows.
     */
    private boolean isValid() {
        // Both selling cases need the segment value and both competitor names, because those
        // fields are sent as entered.
        if (tbIsSelling.isChecked() && tbIsSellingCompany.isChecked()) {
            // selling company segment + selling company product
            if (getText(edtLightingShareVal).equalsIgnoreCase("")) {
                longToast(getString(R.string.plz_add_lighting_share_val));
                return false;
            }
            if (getText(edtCompetitorName1).equalsIgnoreCase("")) {
                longToast(getString(R.string.plz_add_competitor_name));
                return false;
            }

            if (getText(edtCompetitorName2).equalsIgnoreCase("")) {
                longToast(getString(R.string.plz_add_competitor_name));
                return false;
            }
        } else if (tbIsSelling.isChecked() && !tbIsSellingCompany.isChecked() && tbIsHeInterestedInSellingCompany.isChecked()) {
            // selling company segment product + interested in company product
            if (getText(edtLightingShareVal).equalsIgnoreCase("")) {
                longToast(getString(R.string.plz_add_lighting_share_val));
                return false;
            }
            if (getText(edtCompetitorName1).equalsIgnoreCase("")) {
                longToast(getString(R.string.plz_add_competitor_name));
                return false;
            }
            if (getText(edtCompetitorName2).equalsIgnoreCase("")) {
                longToast(getString(R.string.plz_add_competitor_name));
                return false;
            }
        }

        for (int i = 0; i < linParentCatSub.getChildCount(); i++) {
            View child = linParentCatSub.getChildAt(i);
            Switch tbInterested = (Switch) child.findViewById(R.id.tb_sub_interested);
            if (tbInterested.isChecked()) {
                EditText etPrice = (EditText) child.findViewById(R.id.et_price);
                CustomTextView subCatId = (CustomTextView) child.findViewById(R.id.tv_pro_sub_cat_id);
                try {

                    // Writing "0" fires the row's TextWatcher, so updateSubCatOfftakeTot runs
                    // again before the JSON is built.
                    if(getText(etPrice).equalsIgnoreCase(""))
                        etPrice.setText("0");

                    // A price that cannot be parsed shows a toast and a log entry, and makes
                    // this method return false.
                    double amt = Double.parseDouble(getText(etPrice));
                }catch(Exception e){
                    toast("Error while setting zero to blank sub-cat boxes");
                    Log.e(TAG, "isValid: " + e.getMessage(), e.getCause());
                    return false;
                }
            }
        }

        // The expected date is checked only as text. Its format is not validated here.
        if(tbExpectedDate.isChecked() && getText(eTxtActionDate).equalsIgnoreCase("")){
            longToast(getString(R.string.select_expected_order_date));
            return false;
        }
        return true;
    }

    /**
     * Fills the form from a stored profile, or lays out a new form when object is null. It then
     * builds every subcategory row and the total, and sets up the expected-date question.
     */
    private void showCustomerProfileForm(CustomerProfile object) {
        if(object!=null) {
            // Only a stored value of 1 checks a switch; any other number leaves it unchecked. The
            // listeners are not attached yet, so no row visibility changes as a side effect.
            tbIsSelling.setChecked((object.getSellingCompanySegmentProduct() == 1 ? true : false));
            tbIsSellingCompany.setChecked((object.getSellingCompanyProduct() == 1 ? true : false));
            tbIsHeInterestedInSelling.setChecked((object.getInterestedinCompanySegmentProduct() == 1 ? true : false));
            tbIsHeInterestedInSellingCompany.setChecked((object.getInterestedinCompanyProduct() == 1 ? true : false));

            // Show rows
            if (tbIsSelling.isChecked())rowTbIsSelling.setVisibility(View.VISIBLE);
            if (tbIsSellingCompany.isChecked()) rowTbIsSellingCompany.setVisibility(View.VISIBLE);
            if (tbIsHeInterestedInSelling.isChecked()) rowTbIsHeInterestedInSelling.setVisibility(View.VISIBLE);
            if (tbIsHeInterestedInSellingCompany.isChecked()) rowTbIsHeInterestedInSellingCompany.setVisibility(View.VISIBLE);

            // The segment selling question is always shown for a stored profile. The two later
            // checks show the rows needed for the mixed answer combinations.
            rowTbIsSelling.setVisibility(View.VISIBLE);
            if (tbIsSelling.isChecked() && !tbIsSellingCompany.isChecked() && tbIsHeInterestedInSellingCompany.isChecked())
                rowTbIsSellingCompany.setVisibility(View.VISIBLE);
            if (!tbIsSelling.isChecked() && tbIsHeInterestedInSelling.isChecked() && tbIsHeInterestedInSellingCompany.isChecked())
                rowTbIsHeInterestedInSelling.setVisibility(View.VISIBLE);
        }
        // With a null object, init has already unchecked tbIsSelling, so only the last branch can
        // run and object is never dereferenced here.
        if (tbIsSelling.isChecked() && tbIsSellingCompany.isChecked()) {
            // selling company segment + selling company product
            lblCompanyDetails.setVisibility(View.VISIBLE);
            lblTop2Competitor.setVisibility(View.VISIBLE);
            edtLightingShareVal.setVisibility(View.VISIBLE);
            edtCompetitorName1.setVisibility(View.VISIBLE);
            edtCompetitorName2.setVisibility(View.VISIBLE);
            // The stored total is shown as it is, and the segment value is reformatted with the
            // "#0" pattern through UIUtils.customDecimalConverter.
            txtSubCatTot.setText(getString(R.string.subcategory_total) + "   " + object.getCompanyProductValue());
            edtLightingShareVal.setText(UIUtils.customDecimalConverter("#0", object.getCompanySegmentProductValue()) + "");
            edtCompetitorName1.setText(object.getCompetitor1());
            edtCompetitorName2.setText(object.getCompetitor2());
        } else if (tbIsSelling.isChecked() && !tbIsSellingCompany.isChecked() && tbIsHeInterestedInSellingCompany.isChecked()) {
            // selling company segment product + interested in company product
            lblCompanyDetails.setVisibility(View.VISIBLE);
            lblTop2Competitor.setVisibility(View.VISIBLE);
            edtLightingShareVal.setVisibility(View.VISIBLE);
            edtCompetitorName1.setVisibility(View.VISIBLE);
            edtCompetitorName2.setVisibility(View.VISIBLE);
            edtLightingShareVal.setText(UIUtils.customDecimalConverter("#0", object.getCompanySegmentProductValue()) + "");
            edtCompetitorName1.setText(object.getCompetitor1());
            edtCompetitorName2.setText(object.getCompetitor2());
        } else {
            lblCompanyDetails.setVisibility(View.GONE);
            lblTop2Competitor.setVisibility(View.GONE);
            // interested in company segment product
            // interested in company product
            edtLightingShareVal.setVisibility(View.GONE);
            edtCompetitorName1.setVisibility(View.GONE);
            edtCompetitorName2.setVisibility(View.GONE);
        }
        // Hides the subcategory section for the same three answer combinations that make save
        // finish without sending anything, and shows it otherwise.
        if(object!=null) {
            if(!tbIsSelling.isChecked() && !tbIsHeInterestedInSelling.isChecked()) {
                lblCatSubHeader.setVisibility(View.GONE);
                linParentCatSub.setVisibility(View.GONE);
                txtSubCatTot.setVisibility(View.GONE);
            }
            else if(!tbIsSelling.isChecked() && tbIsHeInterestedInSelling.isChecked() && !tbIsHeInterestedInSellingCompany.isChecked()) {
                lblCatSubHeader.setVisibility(View.GONE);
                linParentCatSub.setVisibility(View.GONE);
                txtSubCatTot.setVisibility(View.GONE);
            }
            else if(tbIsSelling.isChecked() && !tbIsSellingCompany.isChecked() && !tbIsHeInterestedInSellingCompany.isChecked()) {
                lblCatSubHeader.setVisibility(View.GONE);
                linParentCatSub.setVisibility(View.GONE);
                txtSubCatTot.setVisibility(View.GONE);
            }
            else{
                lblCatSubHeader.setVisibility(View.VISIBLE);
                linParentCatSub.setVisibility(View.VISIBLE);
                txtSubCatTot.setVisibility(View.VISIBLE);
            }
        }
        else{
            lblCatSubHeader.setVisibility(View.GONE);
            linParentCatSub.setVisibility(View.GONE);
            txtSubCatTot.setVisibility(View.GONE);
        }

        // Every category adds rows to linParentCatSub. Only the first row of each category shows
        // the category name.
        for (Category cat : listCat) {
            // first row shows category along with subcategory list
            boolean isFirstRow = true;
            for (SubCategory subcat : cat.getSubCategory()) {
                String price = "0";
                boolean interested = false;
                if (object != null) {
                    // Matches a stored entry by subcategory ID. If several entries share an ID,
                    // the last one wins. With no match, the price stays "0" and the row stays
                    // unchecked.
                    for (CustomerProfileSubCategory sub : object.getCustomerProfileSubCategoryList()) {
                        if (sub.getSubCategoryID() == subcat.getProductSubCategoryId().intValue()) {
                            price = sub.getCategoryExpectedValue() + "";
                            interested = (sub.getCategoryInterested() == 1 ? true : false);
                        }
                    }
                }
                addViewIntoCatSubForm(generateRow(subcat, cat.getProductcategoryname(), price, isFirstRow, interested));
                isFirstRow = false;
            }
        }
        // Computes the total once after all rows exist, because generateRow sets each price before
        // its TextWatcher is attached.
        updateSubCatOfftakeTot();

        if (object != null) {
            // An empty stored date leaves the switch off. The expected-date question is hidden
            // only when neither segment switch is on.
            if (object.getOrderExpectedDate().equalsIgnoreCase("")) {
                // Not mandatory fields in Customer profile
                if (!tbIsSelling.isChecked() && !tbIsHeInterestedInSelling.isChecked()){
                    //Both cases false then hide else show
                    rowTbExpectedOrderDate.setVisibility(View.GONE);
                    rowTbIsHeInterestedInSelling.setVisibility(View.VISIBLE);
                }
                else {
                    rowTbExpectedOrderDate.setVisibility(View.VISIBLE);
                }
                tbExpectedDate.setChecked(false);
            } else {
                rowTbExpectedOrderDate.setVisibility(View.VISIBLE);
                rowExpectedDate.setVisibility(View.VISIBLE);
                tbExpectedDate.setChecked(true);
                try {
                    SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                    // Converts the server format to dd-MM-yyyy for display. On a ParseException
                    // the error is logged and today's default date stays.
                    eTxtActionDate.setText(""+format.format(serverDateFormat.parse(object.getOrderExpectedDate())));
                } catch (ParseException e) {
                    Log.e(TAG, "fillFormWithObject: " + e.getMessage(), e.getCause());
                }
            }
        } else {
            // Not mandatory fields in Customer profile
            rowTbExpectedOrderDate.setVisibility(View.GONE);
            // A new form hides the expected-date question. It appears once a switch that needs it
            // is turned on.
            rowExpectedDate.setVisibility(View.GONE);
            tbExpectedDate.setChecked(false);
        }
    }

    private void showCustomerProfileForm() {
        // Empty-form overload used by init for new profiles.
        showCustomerProfileForm(null);
    }

    /**
     * Builds one subcategory row. The category name is shown when showHideCat is true, and the row
     * starts with the given price and checked state. Its switch and price field both recompute the
     * total.
     */
    private View generateRow(SubCategory subcat, String cat, String price, boolean showHideCat, boolean isInterested) {


        LayoutInflater inflater = (LayoutInflater) getActivity().getBaseContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent. The caller adds it to linParentCatSub, which the save,
        // validation and total loops then search by child view IDs.
        View customProfileCatSubRowView = inflater.inflate(R.layout.item_customer_profile_cat_sub_row, null);

        CustomTextView customTextViewCategory = (CustomTextView) customProfileCatSubRowView.findViewById(R.id.tv_pro_cat);
        CustomTextView customTextViewSubCategory = (CustomTextView) customProfileCatSubRowView.findViewById(R.id.tv_pro_sub_cat);
        CustomTextView customTextViewSubCategoryId = (CustomTextView) customProfileCatSubRowView.findViewById(R.id.tv_pro_sub_cat_id);
        final MaterialEditText materialEditTextPrice = (MaterialEditText) customProfileCatSubRowView.findViewById(R.id.et_price);
        Switch customSwitchSubCatSelected = (Switch) customProfileCatSubRowView.findViewById(R.id.tb_sub_interested);
        // Attached before setChecked(isInterested) below, so the first state change already sets
        // the price field's visibility and recomputes the total. If the state does not change, the
        // listener does not fire.
        customSwitchSubCatSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    materialEditTextPrice.setVisibility(View.VISIBLE);
                    updateSubCatOfftakeTot();
                } else {
                    materialEditTextPrice.setVisibility(View.GONE);
                    updateSubCatOfftakeTot();
                }
            }
        });

        if (showHideCat) {
            customTextViewCategory.setVisibility(View.VISIBLE);
            customTextViewCategory.setText(cat);
        } else {
            customTextViewCategory.setVisibility(View.GONE);
        }
        // The subcategory ID is kept as visible text, and save reads it back from this view.
        customTextViewSubCategoryId.setText("" + subcat.getProductSubCategoryId());
        customTextViewSubCategory.setText(subcat.getProductSubcategoryname());
        try {
            JSONObject jsonCompanyDetails = new JSONObject(session.getCompanyDetail());
            // Adds the currency code to the hint from the layout. If the company detail JSON fails
            // to parse, the hint is set back to itself, which leaves it unchanged.
            materialEditTextPrice.setHint(materialEditTextPrice.getHint().toString() + " (" + jsonCompanyDetails.getString("currCode") + ")");
            materialEditTextPrice.setFloatingLabelText(materialEditTextPrice.getHint().toString());
        } catch (JSONException e) {
            materialEditTextPrice.setHint(materialEditTextPrice.getHint().toString());
            materialEditTextPrice.setFloatingLabelText(materialEditTextPrice.getHint().toString());
        }
        // Set before the TextWatcher is added, so loading a stored price does not set off a
        // recompute.
        materialEditTextPrice.setText(price);
        customSwitchSubCatSelected.setChecked(isInterested);
        materialEditTextPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit recomputes the whole total from all rows, not just the change in this
                // field.
                updateSubCatOfftakeTot();
            }
        });
        return customProfileCatSubRowView;
    }

    private void addViewIntoCatSubForm(View view) {
        // Add the text view to the parent layout
        linParentCatSub.addView(view);
    }

    /**
     * Sums the price of every checked row, counting blank text as 0. For example, checked rows
     * with 100 and 250.5 and an unchecked row with 40 give 350.5. The result is shown through
     * UIUtils.customDecimalConverter with pattern "#0.00".
     */
    private void updateSubCatOfftakeTot() {
        total_cat_value = 0;
        for (int i = 0; i < linParentCatSub.getChildCount(); i++) {
            View child = linParentCatSub.getChildAt(i);
            Switch tbInterested = (Switch) child.findViewById(R.id.tb_sub_interested);
            if (tbInterested.isChecked()) {
                EditText etPrice = (EditText) child.findViewById(R.id.et_price);
                CustomTextView subCatId = (CustomTextView) child.findViewById(R.id.tv_pro_sub_cat_id);
                try{
                    // Text that cannot be parsed is caught. That row adds nothing, and a toast is
                    // shown on every recompute until the text is fixed.
                    double amt = Double.parseDouble((getText(etPrice).equalsIgnoreCase("") ? "0" : getText(etPrice)));
                    total_cat_value += amt;
                }
                catch(Exception e){
                    toast("Error while setting zero to blank sub-cat boxes");
                    Log.e(TAG, "isValid: " + e.getMessage(), e.getCause());
                }
            }
        }
        txtSubCatTot.setText(getString(R.string.subcategory_total) + "   " + UIUtils.customDecimalConverter("#0.00", total_cat_value));
    }
}
