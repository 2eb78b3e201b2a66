/*
 * Collects a customer profile during a visit through a chain of yes/no switches and sends it to
 * the server as JSON, either creating a new profile or updating one passed in the intent. onCreate
 * reads the intent extras, lets init load the categories and date formats, and builds the form
 * through showCustomerProfileForm, which inflates one row per sub-category via generateRow. Only
 * after that does it attach the switch listeners that show and hide sections as answers change.
 * The rows' switches and price fields keep total_cat_value current through updateSubCatOfftakeTot,
 * and the save handler reads that field along with the switches. Saving first drops answer sets
 * that need nothing sent, then runs isValid and enqueues an add or update call; a successful add
 * goes on to CompanySetupActivity.
 */
package bigbang.mobapp.supersales;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import bigbang.mobapp.supersales.database.DatabaseHandler;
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

public class AddCustomerProfileActivity extends BaseActivity {

    /**
     * The four answer switches form a chain. tbIsSelling maps to sellingCompanySegmentProduct and
     * is followed by tbIsSellingCompany (sellingCompanyProduct). When the customer is not selling,
     * tbIsHeInterestedInSelling and then tbIsHeInterestedInSellingCompany are asked instead. Each
     * switch sits in a row layout whose visibility the listeners in onCreate control.
     */
    @BindView(R.id.tb_is_he_interested_in_selling)
    Switch tbIsHeInterestedInSelling;
    /**
     * True only when the intent carries a profile whose ID is above zero. It selects the update
     * endpoint over the add endpoint, adds "ID" to the request and picks the save button label.
     */
    private boolean isUpdatedScreen = false;
    @BindView(R.id.tb_is_selling)
    Switch tbIsSelling;
    @BindView(R.id.tb_is_selling_company)
    Switch tbIsSellingCompany;
    @BindView(R.id.tb_is_he_interested_in_selling_company)
    Switch tbIsHeInterestedInSellingCompany;
    /**
     * When checked, an expected order date is required by isValid and sent as orderExpectedDate.
     * When unchecked, that key is left out of the request.
     */
    @BindView(R.id.tb_expected_order_date)
    Switch tbExpectedDate;
    @BindView(R.id.row_tb_is_selling)
    RelativeLayout rowTbIsSelling;
    @BindView(R.id.row_tb_is_selling_company)
    RelativeLayout rowTbIsSellingCompany;
    @BindView(R.id.row_tb_is_he_interested_in_selling)
    RelativeLayout rowTbIsHeInterestedInSelling;
    @BindView(R.id.row_tb_is_he_interested_in_selling_company)
    RelativeLayout rowTbIsHeInterestedInSellingCompany;
    /**
     * Holds the expected-date switch itself, while rowExpectedDate holds the date field and picker
     * button that the switch reveals.
     */
    @BindView(R.id.row_tb_expected_order_date)
    RelativeLayout rowTbExpectedOrderDate;
    @BindView(R.id.addcustomerprofile_edtLightingShareVal)
    MaterialEditText edtLightingShareVal;
    @BindView(R.id.addcustomerprofile_edtCompetitorName1)
    EditText edtCompetitorName1;
    @BindView(R.id.addcustomerprofile_edtCompetitorName2)
    EditText edtCompetitorName2;
    @BindView(R.id.addcustomerprofile_CatSubHeader)
    TextView lblCatSubHeader;
    @BindView(R.id.addcustomerprofile_lblCompanyDetails)
    TextView lblCompanyDetails;
    @BindView(R.id.addcustomerprofile_lblTop2Competitor)
    TextView lblTop2Competitor;
    /**
     * Shows the running sum of checked sub-category prices, rewritten by updateSubCatOfftakeTot.
     */
    @BindView(R.id.addcustomerprofile_txtSubCatTot)
    TextView txtSubCatTot;
    /**
     * Container of sub-category rows. Validation, saving and the total all walk its children by
     * index and look up tb_sub_interested, et_price and tv_pro_sub_cat_id in each one, so every
     * child must come from the row layout that generateRow inflates.
     */
    @BindView(R.id.addcustomerprofile_linParentCatSub)
    LinearLayout linParentCatSub;
    @BindView(R.id.addcustomerprofile_btnSave)
    Button btnSave;
    @BindView(R.id.txtIsSelling)
    TextView txtIsSelling;
    @BindView(R.id.txtIsInterestedInSelling)
    TextView txtIsInterestedInSelling;
    @BindView(R.id.imgbtn_next_action_date)
    ImageButton imgActionDate;
    @BindView(R.id.eTxtActionDate)
    EditText eTxtActionDate;
    @BindView(R.id.addcustomerprofile_rowExpectedDate)
    RelativeLayout rowExpectedDate;


    private String TAG = this.getClass().getSimpleName();
    private Context mContext;
    /**
     * Taken from the serialized tempCustomer when one is present, otherwise from the
     * "tempCustomerID" int extra, and 0 when neither is given.
     */
    private int tempCustomerId;
    private long visitId;
    /**
     * Categories with their sub-categories loaded from the local database in init. Each
     * sub-category becomes one row in linParentCatSub.
     */
    private ArrayList<Category> listCat;
    /**
     * dateFormatter renders and reads the day-month-year text in eTxtActionDate. serverDateFormat
     * parses the stored order date of an existing profile.
     */
    private SimpleDateFormat dateFormatter, serverDateFormat;
    private Calendar nowCalendar;
    private DatePickerDialog nextActionDatePickerDialog;
    private TempCustomerDIO tempCustomer;

    /**
     * Sum of prices on checked sub-category rows. It is written only by updateSubCatOfftakeTot and
     * sent as companyProductValue when both selling switches are on.
     */
    double total_cat_value = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_customer_profile);
        setActionBarDetail(getString(R.string.customer_profile));
        // Must run before the form is built and before the date picker is created, because it
        // loads listCat and creates the date formats and nowCalendar that both rely on.
        init();
        // Read as an int extra with default 0 and widened into the long field.
        visitId = getIntent().getIntExtra("VisitID", 0);

        // When this extra is missing, tempCustomer stays null, and that null is later wrapped into
        // PlannedVisitData after a successful add.
        tempCustomer = (TempCustomerDIO) getIntent().getSerializableExtra("tempCustomer");
        if (tempCustomer != null)
            tempCustomerId = tempCustomer.getTempCustomerID();
        else
            tempCustomerId = getIntent().getIntExtra("tempCustomerID", 0);
        // Both question labels end with the brand name kept in the session.
        txtIsSelling.setText("" + getString(R.string.is_selling_philips) + " " + session.getBrandName() + " ?");
        txtIsInterestedInSelling.setText("" + getString(R.string.is_interested_in_selling_philips) + " " + session.getBrandName() + " ?");


        final CustomerProfile customerProfile = (CustomerProfile) getIntent().getSerializableExtra("customerProfile");
        // A profile with ID 0 or below is treated as new, so the add endpoint is used.
        if (customerProfile != null && customerProfile.getID() > 0) {
            isUpdatedScreen = true;
            showCustomerProfileForm(customerProfile);
        } else {
            // New-profile path. Every switch starts off and the detail sections are hidden,
            // leaving only the first questions visible. The listeners are not attached yet, so
            // these setChecked calls trigger no cascades.
            tbIsSelling.setChecked(false);
            rowTbIsHeInterestedInSelling.setVisibility(View.VISIBLE);
            tbIsHeInterestedInSelling.setChecked(false);
            edtLightingShareVal.setVisibility(View.GONE);
            lblCompanyDetails.setVisibility(View.GONE);
            lblTop2Competitor.setVisibility(View.GONE);
            edtCompetitorName1.setVisibility(View.GONE);
            edtCompetitorName2.setVisibility(View.GONE);
            lblCatSubHeader.setVisibility(View.GONE);
            linParentCatSub.setVisibility(View.GONE);
            txtSubCatTot.setVisibility(View.GONE);
            rowTbExpectedOrderDate.setVisibility(View.GONE);

            // Builds the sub-category rows with price "0" and not interested.
            showCustomerProfileForm();
        }

        // The dialog field is read when the button is clicked, so it can be assigned after this
        // listener is set.
        imgActionDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextActionDatePickerDialog.show();
            }
        });

        // The chosen day is formatted as dd-MM-yyyy into eTxtActionDate. That text is what isValid
        // checks and what is converted and sent as the expected order date.
        nextActionDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                eTxtActionDate.setText(dateFormatter.format(newDate.getTime()));
            }
        }, nowCalendar.get(Calendar.YEAR), nowCalendar.get(Calendar.MONTH),
                nowCalendar.get(Calendar.DAY_OF_MONTH));
        // The minimum date sits ten seconds before now, so past days cannot be picked.
        nextActionDatePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 10000);

        // Runs the early exits, validation, JSON building and the network call, in that order.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Nothing is sent when the customer neither sells nor is interested in the
                // segment. The screen just thanks the user and closes.
                if (!tbIsSelling.isChecked() && !tbIsHeInterestedInSelling.isChecked()) {
                    toast(R.string.thank_you);
                    finish();
                    return;
                }
                // Not selling but interested in the segment still sends nothing unless the
                // customer is also interested in the company product.
                if (!tbIsSelling.isChecked() && tbIsHeInterestedInSelling.isChecked()) {
                    if (!tbIsHeInterestedInSellingCompany.isChecked()) {
                        toast(R.string.thank_you);
                        finish();
                        return;
                    }
                }
                // Selling the segment without the company product sends nothing unless the
                // customer is interested in the company product. Past these three exits, at least
                // one path leading to detail data is on.
                if (tbIsSelling.isChecked() && !tbIsSellingCompany.isChecked()) {
                    if (!tbIsHeInterestedInSellingCompany.isChecked()) {
                        toast(R.string.thank_you);
                        finish();
                        return;
                    }
                }

                // isValid may also rewrite blank prices on checked rows to "0" before they are
                // read below.
                if (isValid()) {
                    JSONObject json = new JSONObject();
                    try {
                        boolean isHeInterestedInSelling = tbIsHeInterestedInSelling.isChecked();
                        boolean isHeInterestedInSellingCompany = tbIsHeInterestedInSellingCompany.isChecked();
                        boolean isSelling = tbIsSelling.isChecked();
                        boolean isSellingCompany = tbIsSellingCompany.isChecked();

                        json = new JSONObject();

                        // Only an update carries the profile ID. The add request leaves it out.
                        if (isUpdatedScreen)
                            json.put("ID", customerProfile.getID());

                        json.put("createdBy", session.getUserID());
                        json.put("visitID", visitId);
                        json.put("tempCustomerID", tempCustomerId);
                        // Each switch state is sent as the string "1" or "0", not as a JSON
                        // boolean.
                        json.put("sellingCompanySegmentProduct", (tbIsSelling.isChecked() ? "1" : "0"));
                        json.put("sellingCompanyProduct", (tbIsSellingCompany.isChecked() ? "1" : "0"));
                        json.put("interestedinCompanySegmentProduct", (tbIsHeInterestedInSelling.isChecked() ? "1" : "0"));
                        json.put("interestedinCompanyProduct", (tbIsHeInterestedInSellingCompany.isChecked() ? "1" : "0"));

                        // Value fields depend on the answers. Selling both the segment and the
                        // company product sends the typed segment value, the competitors and the
                        // row total, so checked rows priced 1200 and 300 give "1500.0".
                        if (tbIsSelling.isChecked() && tbIsSellingCompany.isChecked()) {
                            json.put("companySegmentProductValue", getText(edtLightingShareVal));
                            json.put("companyProductValue", "" + total_cat_value);
                            json.put("competitor1", getText(edtCompetitorName1));
                            json.put("competitor2", getText(edtCompetitorName2));
                        } else if (tbIsSelling.isChecked() && !tbIsSellingCompany.isChecked()) {
                            if (tbIsHeInterestedInSellingCompany.isChecked()) {
                                json.put("companySegmentProductValue", getText(edtLightingShareVal));
                                json.put("companyProductValue", "0.0");
                                json.put("competitor1", getText(edtCompetitorName1));
                                json.put("competitor2", getText(edtCompetitorName2));
                            } else {
                                json.put("companySegmentProductValue", "0.0");
                                json.put("companyProductValue", "0.0");
                                json.put("competitor1", "");
                                json.put("competitor2", "");
                            }
                        } else {
                            json.put("companySegmentProductValue", "0.0");
                            json.put("companyProductValue", "0.0");
                            json.put("competitor1", "");
                            json.put("competitor2", "");
                        }

                        if (tbExpectedDate.isChecked()) {
                            // The dd-MM-yyyy text from the field is passed through
                            // UIUtils.localToUTCReport before it is sent.
                            json.put("orderExpectedDate", UIUtils.localToUTCReport(getText(eTxtActionDate)));
                        }

                        // Lists only checked rows. Each entry carries the sub-category ID, the
                        // price text and categoryInterested "1".
                        JSONArray jsonAr = new JSONArray();
                        for (int i = 0; i < linParentCatSub.getChildCount(); i++) {
                            View v1 = linParentCatSub.getChildAt(i);

                            Switch sw = (Switch) v1.findViewById(R.id.tb_sub_interested);
                            if (sw.isChecked()) {
                                EditText et = v1.findViewById(R.id.et_price);
                                TextView tv_pro_sub_cat_id = v1.findViewById(R.id.tv_pro_sub_cat_id);
                                Log.d(TAG, String.format("Checked || SubCat: %s || Price: %s", tv_pro_sub_cat_id.getText().toString(), et.getText().toString()));
                                // A row whose hidden ID text is empty is skipped even when
                                // checked.
                                if (!tv_pro_sub_cat_id.getText().toString().equalsIgnoreCase("")) {
                                    JSONObject jsonAro = new JSONObject();
                                    jsonAro.put("subCategoryID", tv_pro_sub_cat_id.getText().toString());
                                    jsonAro.put("categoryExpectedValue", et.getText().toString());
                                    jsonAro.put("categoryInterested", "" + 1);
                                    jsonAr.put(jsonAro);
                                }
                            } else {
                                // Unchecked rows are only logged and never reach the request.
                                EditText et = v1.findViewById(R.id.et_price);
                                TextView tv_pro_sub_cat_id = v1.findViewById(R.id.tv_pro_sub_cat_id);
                                Log.d(TAG, String.format("Unchecked || SubCat: %s || Price: %s", tv_pro_sub_cat_id.getText().toString(), et.getText().toString()));
                            }
                        }
                        json.put("subCategoryShareList", jsonAr);
                    } catch (JSONException e) {
                        Log.e(TAG, "onClick: " + e.getMessage(), e.getCause());
                    }
                    Log.d(TAG, "onClick: " + json.toString());

                    // Every callback path below calls dismiss, so the progress dialog closes on
                    // success, error, an empty body or a failure.
                    showProgressbar(getString(R.string.connecting_to_server));
                    if (isUpdatedScreen) {
                        // The update call sends the session token, user ID and company ID next to
                        // the JSON string.
                        RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(mContext).updateCustomerProfile(session.getTokenID(), session.getUserID(), session.getCompanyID(), json.toString()),
                                new Callback<CustomerProfileResult>() {
                                    @Override
                                    public void onResponse(Call<CustomerProfileResult> call, Response<CustomerProfileResult> response) {
                                        Log.d(TAG, "onResponse: ");
                                        CustomerProfileResult r = response.body();
                                        // An empty body, as for a non-2xx response, is reported as
                                        // a connection timeout and the screen stays open.
                                        if (r == null) {
                                            toast(getString(R.string.connection_timeout));
                                            dismiss();
                                            return;
                                        }
                                        // Statuses are compared without regard to case. Any other
                                        // status only closes the progress dialog.
                                        if (r.getStatus().equalsIgnoreCase("Success")) {
                                            toast(r.getMessage());
                                            // The activity finishes here, but dismiss still runs
                                            // after the if-chain.
                                            finish();
                                        } else if (r.getStatus().equalsIgnoreCase("Error")) {
                                            longToast(r.getMessage());
                                        } else if (r.getStatus().equalsIgnoreCase("Invalid Token")) {
                                            // An invalid token ends the session through
                                            // session.logoutUser.
                                            session.logoutUser();
                                        }
                                        dismiss();
                                    }

                                    @Override
                                    public void onFailure(Call<CustomerProfileResult> call, Throwable t) {
                                        Log.e(TAG, "onFailure: " + t.getMessage(), t.getCause());
                                        // The dialog is dismissed before the toast, and the screen
                                        // stays open so the user can retry.
                                        dismiss();
                                        longToast(getString(R.string.connection_timeout));
                                    }
                                });
                    } else {
                        RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(mContext).addCustomerProfile(session.getTokenID(), session.getUserID(), session.getCompanyID(), json.toString()),
                                new Callback<CustomerProfileResult>() {
                                    @Override
                                    public void onResponse(Call<CustomerProfileResult> call, Response<CustomerProfileResult> response) {
                                        Log.d(TAG, "onResponse: ");
                                        CustomerProfileResult r = response.body();
                                        if (r == null) {
                                            toast(getString(R.string.connection_timeout));
                                            dismiss();
                                            return;
                                        }
                                        if (r.getStatus().equalsIgnoreCase("Success")) {
                                            toast(r.getMessage());

                                            // The next screen receives the temp customer wrapped
                                            // in a PlannedVisitData, along with the "U" type and
                                            // this class name as extras.
                                            PlannedVisitData obj = new PlannedVisitData();
                                            obj.setTempCustomerObj(tempCustomer);
                                            Intent i = new Intent(AddCustomerProfileActivity.this, CompanySetupActivity.class);
                                            i.putExtra("Type", "U");
                                            i.putExtra("className", "AddCustomerProfileActivity");
                                            i.putExtra("visit_detail", obj);
                                            // The date text is passed even when the expected-date
                                            // switch is off. The isExpectedOrderDate flag tells
                                            // the next screen whether to use it.
                                            i.putExtra("NextActionDate", getText(eTxtActionDate));
                                            // The flag is true only when the switch is on and the
                                            // field is not blank. The field is prefilled with
                                            // today's date in init, so it is blank only if
                                            // cleared.
                                            if (tbExpectedDate.isChecked() && !getText(eTxtActionDate).equalsIgnoreCase("")) {
                                                i.putExtra("isExpectedOrderDate", true);
                                            } else {
                                                i.putExtra("isExpectedOrderDate", false);
                                            }

                                            startActivity(i);
                                            finish();
                                        } else if (r.getStatus().equalsIgnoreCase("Error")) {
                                            longToast(r.getMessage());
                                        } else if (r.getStatus().equalsIgnoreCase("Invalid Token")) {
                                            session.logoutUser();
                                        }
                                        dismiss();
                                    }

                                    @Override
                                    public void onFailure(Call<CustomerProfileResult> call, Throwable t) {
                                        Log.e(TAG, "onFailure: " + t.getMessage(), t.getCause());
                                        dismiss();
                                        longToast(getString(R.string.connection_timeout));
                                    }
                                });
                    }


                }
            }
        });


        // Toggling the segment-selling answer cascades into the company-product switch, whose own
        // listener does most of the showing and hiding.
        tbIsSelling.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Log.d(TAG, "onCheckedChanged: " + b);
                if (b) {
                    // Checking the company switch fires its listener, which reveals the detail
                    // fields, competitors and sub-category rows.
                    tbIsSellingCompany.setChecked(true);
                } else {
                    // Unchecking fires the company switch's off branch, which shows the company
                    // row and the interested-in-company row. The lines after it must run
                    // afterwards so their hide and show settings win.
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
        // Controls the layout after the company-product answer. On shows the full detail section;
        // off swaps in the interested-in-company question.
        tbIsSellingCompany.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    rowTbIsSellingCompany.setVisibility(View.VISIBLE);
                    rowTbIsHeInterestedInSelling.setVisibility(View.GONE);
                    rowTbIsHeInterestedInSellingCompany.setVisibility(View.GONE);
                    // A new profile's save button reads as creating a customer, and an edit reads
                    // as submit.
                    if (!isUpdatedScreen)
                        btnSave.setText(R.string.create_new_customer);
                    else
                        btnSave.setText(R.string.submit);


                    if (tbIsSelling.isChecked()) {
                        edtLightingShareVal.setVisibility(View.VISIBLE);
                        lblCompanyDetails.setVisibility(View.VISIBLE);
                        lblTop2Competitor.setVisibility(View.VISIBLE);
                        edtCompetitorName1.setVisibility(View.VISIBLE);
                        edtCompetitorName2.setVisibility(View.VISIBLE);
                        lblCatSubHeader.setVisibility(View.VISIBLE);
                        linParentCatSub.setVisibility(View.VISIBLE);
                        txtSubCatTot.setVisibility(View.VISIBLE);
                        rowTbExpectedOrderDate.setVisibility(View.VISIBLE);
                        // The date row reappears only if the expected-date switch was left on.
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

                    // Every row's prefix label changes to "selling in" so the rows read as current
                    // sales.
                    for (int i = 0; i < linParentCatSub.getChildCount(); i++) {
                        View v = linParentCatSub.getChildAt(i);
                        TextView tv_pro_sub_cat_prefix = v.findViewById(R.id.tv_pro_sub_cat_prefix);
                        tv_pro_sub_cat_prefix.setText(getString(R.string.selling_in));
                    }
                } else {
                    // Off branch. The interested-in-company question replaces the
                    // interested-in-segment one. Its setChecked(false) may fire that switch's off
                    // branch, which hides the same sections these lines hide.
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

                    // Rows switch back to the "interested in" prefix.
                    for (int i = 0; i < linParentCatSub.getChildCount(); i++) {
                        View v = linParentCatSub.getChildAt(i);
                        TextView tv_pro_sub_cat_prefix = v.findViewById(R.id.tv_pro_sub_cat_prefix);
                        tv_pro_sub_cat_prefix.setText(getString(R.string.interested_in));
                    }
                }
            }
        });
        // When the customer is not selling, this answer gates whether the interested-in-company
        // question is asked. That question is always reset to unchecked when it appears or
        // disappears.
        tbIsHeInterestedInSelling.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b) {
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

        // Shows the sub-category rows and the expected-date row once interest in the company
        // product is given. The segment value and competitor fields appear only when the customer
        // also sells the segment, matching what isValid requires.
        tbIsHeInterestedInSellingCompany.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    lblCatSubHeader.setVisibility(View.VISIBLE);
                    linParentCatSub.setVisibility(View.VISIBLE);
                    txtSubCatTot.setVisibility(View.VISIBLE);
                    rowTbExpectedOrderDate.setVisibility(View.VISIBLE);
                    if (tbExpectedDate.isChecked()) {
                        rowExpectedDate.setVisibility(View.VISIBLE);
                    } else {
                        rowExpectedDate.setVisibility(View.GONE);
                    }

                    if (!isUpdatedScreen)
                        btnSave.setText(R.string.create_new_customer);
                    else
                        btnSave.setText(R.string.submit);

                    if (tbIsSelling.isChecked()) {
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

        // Shows or hides only the date row. The date text itself is kept.
        tbExpectedDate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    rowExpectedDate.setVisibility(View.VISIBLE);
                } else {
                    rowExpectedDate.setVisibility(View.GONE);
                }

            }
        });

    }

    /**
     * Checks the same answer cases the save handler uses to decide which fields are sent. It shows
     * a long toast and returns false on the first blank required field, and also fills blank
     * prices on checked rows with "0".
     */
    private boolean isValid() {

        // The segment value and both competitor names are required whenever they will be sent,
        // which is when the customer sells both, or sells the segment and is interested in the
        // company product.
        if (tbIsSelling.isChecked() && tbIsSellingCompany.isChecked()) {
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
        } else if (tbIsSelling.isChecked() && !tbIsSellingCompany.isChecked()) {
            if (tbIsHeInterestedInSellingCompany.isChecked()) {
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
        }


        // Rows that are unchecked are not looked at.
        for (int i = 0; i < linParentCatSub.getChildCount(); i++) {
            View v = linParentCatSub.getChildAt(i);
            Switch sw = v.findViewById(R.id.tb_sub_interested);
            if (sw.isChecked()) {
                EditText et = v.findViewById(R.id.et_price);
                TextView tv_pro_sub_cat_id = v.findViewById(R.id.tv_pro_sub_cat_id);
                try {
                    // Setting "0" fires the row's text watcher, which recomputes the total. A
                    // parse failure shows a toast and validation returns false.
                    if (getText(et).equalsIgnoreCase(""))
                        et.setText("0");
                    double pr = Double.parseDouble(getText(et));
                } catch (Exception ex) {
                    toast("Error while setting zero to blank sub-cat boxes");
                    Log.e(TAG, "isValid: " + ex.getMessage(), ex.getCause());
                    return false;
                }
            }
        }

        // The date is required only while the expected-date switch is on.
        if (tbExpectedDate.isChecked()) {
            if (getText(eTxtActionDate).equalsIgnoreCase("")) {
                longToast(getString(R.string.select_expected_order_date));
                return false;
            }
        }

        return true;
    }

    /**
     * Fills the form from a saved profile, or sets up a blank form when given null. It always
     * appends one row per sub-category, so calling it twice would duplicate the rows. It runs
     * before the switch listeners are attached, so every visibility here is set explicitly, not
     * through cascades.
     */
    private void showCustomerProfileForm(CustomerProfile custProfile) {
        if (custProfile != null) {
            // A stored value of 1 checks the switch. Any other number leaves it unchecked.
            tbIsSelling.setChecked((custProfile.getSellingCompanySegmentProduct() == 1) ? true : false);
            tbIsSellingCompany.setChecked((custProfile.getSellingCompanyProduct() == 1) ? true : false);
            tbIsHeInterestedInSelling.setChecked((custProfile.getInterestedinCompanySegmentProduct() == 1) ? true : false);
            tbIsHeInterestedInSellingCompany.setChecked((custProfile.getInterestedinCompanyProduct() == 1) ? true : false);

            if (tbIsSelling.isChecked()) {
                rowTbIsSelling.setVisibility(View.VISIBLE);
            }
            if (tbIsSellingCompany.isChecked()) {
                rowTbIsSellingCompany.setVisibility(View.VISIBLE);
            }
            if (tbIsHeInterestedInSelling.isChecked()) {
                rowTbIsHeInterestedInSelling.setVisibility(View.VISIBLE);
            }
            if (tbIsHeInterestedInSellingCompany.isChecked()) {
                rowTbIsHeInterestedInSellingCompany.setVisibility(View.VISIBLE);
            }

            // The first question's row is always shown for a saved profile.
            rowTbIsSelling.setVisibility(View.VISIBLE);
            // Selling the segment without the company product keeps the company-product row
            // visible when interest in the company product was recorded.
            if (tbIsSelling.isChecked() && !tbIsSellingCompany.isChecked()) {
                if (tbIsHeInterestedInSellingCompany.isChecked()) {
                    rowTbIsSellingCompany.setVisibility(View.VISIBLE);
                }
            }
            if (!tbIsSelling.isChecked()) {
                if (tbIsHeInterestedInSelling.isChecked()) {
                    if (tbIsHeInterestedInSellingCompany.isChecked()) {
                        rowTbIsHeInterestedInSelling.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // The detail fields are filled from the profile only in the two cases where they were
        // sent: selling both, or selling the segment and interested in the company product.
        if (tbIsSelling.isChecked()) {
            if (tbIsSellingCompany.isChecked()) {
                lblCompanyDetails.setVisibility(View.VISIBLE);
                lblTop2Competitor.setVisibility(View.VISIBLE);
                edtLightingShareVal.setVisibility(View.VISIBLE);
                edtCompetitorName1.setVisibility(View.VISIBLE);
                edtCompetitorName2.setVisibility(View.VISIBLE);
                // This total text is replaced by updateSubCatOfftakeTot once all rows are built.
                txtSubCatTot.setText(getString(R.string.subcategory_total) + "   " + custProfile.getCompanyProductValue());
                // The stored segment value is formatted with the "#0" pattern before it is shown.
                edtLightingShareVal.setText("" + UIUtils.customDecimalConverter("#0", custProfile.getCompanySegmentProductValue()));
                edtCompetitorName1.setText(custProfile.getCompetitor1());
                edtCompetitorName2.setText(custProfile.getCompetitor2());
            } else {
                if (tbIsHeInterestedInSellingCompany.isChecked()) {
                    lblCompanyDetails.setVisibility(View.VISIBLE);
                    lblTop2Competitor.setVisibility(View.VISIBLE);
                    edtLightingShareVal.setVisibility(View.VISIBLE);
                    edtCompetitorName1.setVisibility(View.VISIBLE);
                    edtCompetitorName2.setVisibility(View.VISIBLE);
                    edtLightingShareVal.setText("" + UIUtils.customDecimalConverter("#0", custProfile.getCompanySegmentProductValue()));
                    edtCompetitorName1.setText(custProfile.getCompetitor1());
                    edtCompetitorName2.setText(custProfile.getCompetitor2());
                } else {
                    lblCompanyDetails.setVisibility(View.GONE);
                    lblTop2Competitor.setVisibility(View.GONE);
                    edtLightingShareVal.setVisibility(View.GONE);
                    edtCompetitorName1.setVisibility(View.GONE);
                    edtCompetitorName2.setVisibility(View.GONE);
                }
            }
        } else {
            lblCompanyDetails.setVisibility(View.GONE);
            lblTop2Competitor.setVisibility(View.GONE);
            edtLightingShareVal.setVisibility(View.GONE);
            edtCompetitorName1.setVisibility(View.GONE);
            edtCompetitorName2.setVisibility(View.GONE);
        }

        // The sub-category section is hidden in exactly the cases where the save handler exits
        // without sending, and shown otherwise.
        if (custProfile != null) {
            if (!tbIsSelling.isChecked() && !tbIsHeInterestedInSelling.isChecked()) {
                lblCatSubHeader.setVisibility(View.GONE);
                linParentCatSub.setVisibility(View.GONE);
                txtSubCatTot.setVisibility(View.GONE);
            } else if (!tbIsSelling.isChecked() && tbIsHeInterestedInSelling.isChecked()) {
                if (!tbIsHeInterestedInSellingCompany.isChecked()) {
                    lblCatSubHeader.setVisibility(View.GONE);
                    linParentCatSub.setVisibility(View.GONE);
                    txtSubCatTot.setVisibility(View.GONE);
                } else {
                    lblCatSubHeader.setVisibility(View.VISIBLE);
                    linParentCatSub.setVisibility(View.VISIBLE);
                    txtSubCatTot.setVisibility(View.VISIBLE);
                }
            } else if (tbIsSelling.isChecked() && !tbIsSellingCompany.isChecked()) {
                if (!tbIsHeInterestedInSellingCompany.isChecked()) {
                    lblCatSubHeader.setVisibility(View.GONE);
                    linParentCatSub.setVisibility(View.GONE);
                    txtSubCatTot.setVisibility(View.GONE);

                } else {
                    lblCatSubHeader.setVisibility(View.VISIBLE);
                    linParentCatSub.setVisibility(View.VISIBLE);
                    txtSubCatTot.setVisibility(View.VISIBLE);
                }
            } else {
                lblCatSubHeader.setVisibility(View.VISIBLE);
                linParentCatSub.setVisibility(View.VISIBLE);
                txtSubCatTot.setVisibility(View.VISIBLE);
            }
        } else {
            lblCatSubHeader.setVisibility(View.GONE);
            linParentCatSub.setVisibility(View.GONE);
            txtSubCatTot.setVisibility(View.GONE);
        }

        for (Category cat : listCat) {
            // one row per sub-category; the category name is shown only on the first row
            View v = null;
            boolean isCatShown = true;


            // Each sub-category gets price "0" and not interested unless the profile has a
            // matching entry.
            for (SubCategory subCat : cat.getSubCategory()) {
                String value = "0";
                boolean isInterested = false;
                if (custProfile != null) {
                    for (CustomerProfileSubCategory custProfSubCat : custProfile.getCustomerProfileSubCategoryList()) {
                        // The scan does not stop at a match, so if the profile lists the same
                        // sub-category twice, the last entry wins. A stored value of 250.0 becomes
                        // the text "250.0".
                        if (custProfSubCat.getSubCategoryID() == subCat.getProductSubCategoryId().intValue()) {
                            value = "" + custProfSubCat.getCategoryExpectedValue();
                            isInterested = (custProfSubCat.getCategoryInterested() == 1) ? true : false;
                        }
                    }
                }

                // Each row is attached right away, and later sub-categories of the same category
                // hide the category label.
                v = generateRow(subCat, cat.getProductcategoryname(), value, isCatShown, isInterested);
                addViewIntoCatSubForm(v);
                isCatShown = false;

            }
        }
        // Recomputed once all rows are attached. A row checked inside generateRow fires its
        // recompute before that row has been added to the container.
        updateSubCatOfftakeTot();

        if (custProfile != null) {
            // With no stored date, the date row shows only if the customer sells or is interested
            // in the segment, and the switch is cleared.
            if (custProfile.getOrderExpectedDate().equalsIgnoreCase("")) {
                if (tbIsSelling.isChecked() || tbIsHeInterestedInSelling.isChecked()) {
                    rowTbExpectedOrderDate.setVisibility(View.VISIBLE);
                } else {
                    rowTbExpectedOrderDate.setVisibility(View.GONE);
                    rowTbIsHeInterestedInSelling.setVisibility(View.VISIBLE);

                }
                tbExpectedDate.setChecked(false);
            } else {
                // The switch has no listener yet, so the date row is made visible here directly.
                rowTbExpectedOrderDate.setVisibility(View.VISIBLE);
                rowExpectedDate.setVisibility(View.VISIBLE);
                tbExpectedDate.setChecked(true);

                try {
                    // The stored order date is parsed with the server pattern and shown as
                    // dd-MM-yyyy, the same format the picker writes.
                    SimpleDateFormat print = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                    eTxtActionDate.setText("" + print.format(serverDateFormat.parse(custProfile.getOrderExpectedDate())));
                } catch (ParseException e) {
                    Log.e(TAG, "fillFormWithObject: " + e.getMessage(), e.getCause());
                }
            }
        } else {
            // A new profile starts with the expected-date controls hidden and the switch off.
            rowTbExpectedOrderDate.setVisibility(View.GONE);
            rowExpectedDate.setVisibility(View.GONE);
            tbExpectedDate.setChecked(false);
        }
    }

    private void showCustomerProfileForm() {
        showCustomerProfileForm(null);
    }

    /**
     * Inflates one sub-category row showing the category label (first row only), sub-category
     * name, hidden ID, interest switch and price field. Its switch and text listeners recompute
     * the total, which is why the total stays current as the user edits.
     */
    private View generateRow(SubCategory subCat, String pro_cat_name, String value, boolean isCatShown, boolean isInterested) {
        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent. The caller attaches it to linParentCatSub.
        View v = inflater.inflate(R.layout.item_customer_profile_cat_sub_row, null);


        TextView tv_pro_cat = v.findViewById(R.id.tv_pro_cat);
        TextView tv_pro_sub_cat = v.findViewById(R.id.tv_pro_sub_cat);
        TextView tv_pro_sub_cat_id = v.findViewById(R.id.tv_pro_sub_cat_id);
        MaterialEditText et_price = v.findViewById(R.id.et_price);
        Switch tb_sub_interested = v.findViewById(R.id.tb_sub_interested);

        // The listener is set before the initial state below, so setChecked(true) shows the price
        // field and recomputes the total. If the switch is already in the requested state, no
        // callback fires and the price field keeps its layout visibility.
        tb_sub_interested.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    et_price.setVisibility(View.VISIBLE);
                    updateSubCatOfftakeTot();
                } else {
                    et_price.setVisibility(View.GONE);
                    updateSubCatOfftakeTot();
                }

            }
        });

        if (isCatShown) {
            tv_pro_cat.setVisibility(View.VISIBLE);
            tv_pro_cat.setText(pro_cat_name);
        } else {
            tv_pro_cat.setVisibility(View.GONE);
        }
        // The numeric ID is kept as text in a hidden view, and the save handler reads it back from
        // there.
        tv_pro_sub_cat_id.setText("" + subCat.getProductSubCategoryId());
        tv_pro_sub_cat.setText(subCat.getProductSubcategoryname());

        try {
            JSONObject comapnyJson = new JSONObject(session.getCompanyDetail());
            // The price hint gets the currency code from the company detail JSON, so a "Price"
            // hint with code USD reads "Price (USD)". Unreadable JSON leaves the hint unchanged.
            et_price.setHint(et_price.getHint().toString() + " (" + comapnyJson.getString("currCode") + ")");
            et_price.setFloatingLabelText(et_price.getHint().toString());
        } catch (JSONException jex) {
            et_price.setHint(et_price.getHint().toString());
            et_price.setFloatingLabelText(et_price.getHint().toString());
        }

        // The value is set before the text watcher is attached, so filling the row does not
        // trigger a recompute.
        et_price.setText(value);
        tb_sub_interested.setChecked(isInterested);
        et_price.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                updateSubCatOfftakeTot();
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
        });
        return v;
    }

    /**
     * Rows must be added through here so every traversal of linParentCatSub finds them.
     */
    private void addViewIntoCatSubForm(View v) {
        linParentCatSub.addView(v);
    }

    /**
     * Loads the category list and date formats, prefills the expected date with today, and labels
     * the segment value field with the company's currency code. onCreate calls it before the form
     * is built.
     */
    private void init() {
        mContext = getApplicationContext();
        db = DatabaseHandler.getInstance(this);
        // Categories come from the local database, not the server, so the rows reflect what was
        // stored locally.
        listCat = db.getCategoryAndSubcategory(false);
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        serverDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        nowCalendar = Calendar.getInstance();
        // The expected-date field starts as today's date in dd-MM-yyyy.
        eTxtActionDate.setText(dateFormatter.format(nowCalendar.getTime()));

        try {
            JSONObject comapnyJson = new JSONObject(session.getCompanyDetail());
            // Hint and floating label both read as the segment value label followed by the
            // currency code in parentheses. When the company JSON cannot be read, this is only
            // logged.
            edtLightingShareVal.setHint(getString(R.string.company_segment_value) + " (" + comapnyJson.getString("currCode") + ")");
            edtLightingShareVal.setFloatingLabelText(getString(R.string.company_segment_value) + " (" + comapnyJson.getString("currCode") + ")");
        } catch (JSONException jex) {
            Log.e(TAG, "init: " + jex.getMessage(), jex.getCause());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The home item opens HomeActivity with a "goto" extra chosen from the session role ID. The
     * back arrow just closes this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_home:
                // Role 9 goes to "report", roles 5 to 7 go to "dashboard" and role 8 goes to
                // "salesplan".
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);
                } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
                    startActivity("goto", "dashboard", HomeActivity.class);
                } else if (session.getRoleID() == 8) {
                    startActivity("goto", "salesplan", HomeActivity.class);
                }
                // The item counts as handled even when no role matches, in which case nothing
                // opens.
                return true;

            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    /**
     * Resets total_cat_value and adds up the price of every checked row, treating a blank price as
     * 0. Checked rows of 100 and blank plus an unchecked row of 50 give 100.00. A price that
     * cannot be parsed shows a toast and is skipped.
     */
    private void updateSubCatOfftakeTot() {
        total_cat_value = 0.0;
        for (int i = 0; i < linParentCatSub.getChildCount(); i++) {
            View v = linParentCatSub.getChildAt(i);

            Switch sw = (Switch) v.findViewById(R.id.tb_sub_interested);
            if (sw.isChecked()) {
                EditText et = v.findViewById(R.id.et_price);
                TextView tv_pro_sub_cat_id = v.findViewById(R.id.tv_pro_sub_cat_id);
                try {
                    total_cat_value += Double.parseDouble(getText(et).equalsIgnoreCase("") ? "0" : getText(et));
                } catch (Exception ex) {
                    toast("Error while setting zero to blank sub-cat boxes");
                    Log.e(TAG, "isValid: " + ex.getMessage(), ex.getCause());
                }
            }
        }
        // The total is shown with two decimals using the "#0.00" pattern.
        txtSubCatTot.setText(getString(R.string.subcategory_total) + "   " + UIUtils.customDecimalConverter("#0.00", total_cat_value));
    }
}
