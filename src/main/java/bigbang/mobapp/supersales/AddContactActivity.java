/*
 * Shows a form for creating or editing a contact that belongs to either a customer or a vendor,
 * validates it, and saves it to the server or, with no connection, to the local database. The
 * launching Intent's className extra sets the mode: ContactsAdapter or Notification means edit,
 * anything else means add, and some callers lock the customer spinner. onResume fills the customer
 * and vendor spinners from the local database through getCustomers and getVendors, each list
 * ending in a prompt entry, and the spinner listeners record the chosen ID in the static custId
 * and venID. Saving runs setValidation, then addContact or updateContact, which on success store
 * the contact locally, write the new IDs into static fields of the calling screen, and finish.
 */
package bigbang.mobapp.supersales;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.BaseInputConnection;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import bigbang.mobapp.supersales.adapter.HintAdapter;
import bigbang.mobapp.supersales.fragments.LeadStatusFragment;
import bigbang.mobapp.supersales.fragments.VisitStatusFragment;
import bigbang.mobapp.supersales.results.AddContactResult;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.CustomerVendorsContacts;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.SessionManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * session, cd, db, toast, longToast and getText are not declared here, so they come from
 * BaseActivity; the methods below use them alongside the locally created sessionManager.
 */
public class AddContactActivity extends BaseActivity {

    @BindView(R.id.btn_customer)
    Button btnCustomer;
    @BindView(R.id.btn_vendor)
    Button btnVendor;
    @BindView(R.id.txt_add_customer)
    TextView tvAddCust;
    @BindView(R.id.txt_add_vendor)
    TextView tvAddVen;
    @BindView(R.id.ll_selector)
    LinearLayout llSelector;
    @BindView(R.id.ll_customer)
    LinearLayout llCustomer;
    @BindView(R.id.ll_vendor)
    LinearLayout llVendor;
    @BindView(R.id.spin_select_customer)
    Spinner spinCust;
    @BindView(R.id.spin_select_favourable)
    Spinner spinFav;
    @BindView(R.id.spin_select_vendor)
    Spinner spinVendor;
    @BindView(R.id.etxt_contact_designation)
    EditText eTxtDesignation;
    @BindView(R.id.etxt_contact_desc)
    EditText eTxtDesc;
    @BindView(R.id.etxt_contact_mobile_no)
    EditText eTxtMobileNo;
    @BindView(R.id.etxt_contact_firstname)
    EditText eTxtFirstName;
    @BindView(R.id.etxt_contact_lastname)
    EditText eTxtLastName;
    @BindView(R.id.etxt_contact_emailid)
    EditText eTxtEmail;
    @BindView(R.id.etxt_contact_keyrole)
    EditText eTxtKeyRole;
    @BindView(R.id.btn_save_contact)
    Button btnSave;
    @BindView(R.id.progressBar_add_contact)
    ProgressBar progressBar;

    /**
     * The launching Intent is kept so addContact can read the className extra again when the
     * network callback returns.
     */
    private Intent intent;
    private SessionManager sessionManager;
    /**
     * Both adapters are rebuilt on every load, and their getCount() gives the prompt position that
     * the spinner listeners ignore.
     */
    private HintAdapter customerAdapter, vendorAdapter;
    /**
     * isCustomer and isVendor always hold opposite values, because setCustomer and setVendor flip
     * both together. They decide which ID goes into CustomerID and which type, U or V, is stored.
     */
    private boolean isContactEdit = false, isCustomer = true, isVendor = false;
    /**
     * favId follows the favourable spinner as its position plus one, so the default 1 matches the
     * first entry. contactID stays 0 unless an existing contact is being edited.
     */
    private Integer favId = 1, contactID = 0;
    /**
     * The spinner listeners set these when a real entry is chosen, and each list reload resets its
     * flag to false; setValidation requires the flag for the side now shown.
     */
    private Boolean isCustSelected = false, isVendorSelected = false;
    /**
     * These are static, so they outlive this instance and are shared with any code using the
     * class. onCreate overwrites custId from the Intent and resets venID to 0, which only the edit
     * path then sets.
     */
    public static Integer custId = 0, venID = 0;
    /**
     * True means the matching spinner must be loaded or reloaded. onCreate sets both, getCustomers
     * and getVendors clear their own flag, and onResume reloads any list whose flag is true again.
     */
    public static Boolean isAddCustomer, isAddVendor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact);
        setActionBarDetail("Add Contact");
        sessionManager = new SessionManager(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        isAddCustomer = true;
        isAddVendor = true;

        intent = getIntent();
        custId = intent.getIntExtra("CustomerID", 0);
        venID = 0;
        // The customer/vendor selector is shown only when className is Contacts and the role ID is
        // neither 8 nor 9. Every launch must carry a className extra, because it is dereferenced
        // here without a check.
        if (!intent.getStringExtra("className").equals("Contacts") || sessionManager.getRoleID() == 9 || sessionManager.getRoleID() == 8) {
            llSelector.setVisibility(View.GONE);
        }

        // Edit mode: the contact arrives as a serialized CustomerVendorsContacts, and its Type
        // picks the side, U for customer and V for vendor. In both cases the owner ID comes from
        // the CustomerID extra.
        if (intent.getStringExtra("className").equalsIgnoreCase("ContactsAdapter") ||
                intent.getStringExtra("className").equalsIgnoreCase("Notification")) {
            tvAddCust.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);//clear add customer icon
            setActionBarDetail("Edit Contact");
            isContactEdit = true;
            CustomerVendorsContacts contactDetail = (CustomerVendorsContacts) getIntent().getSerializableExtra("ContactDetail");
            if (contactDetail.getType().equalsIgnoreCase("U")) {
                custId = intent.getIntExtra("CustomerID", 0);
                // This switches the form to the customer side; the customer list itself loads in
                // onResume, since isAddCustomer is still true.
                setCustomer();
                llCustomer.setEnabled(false);
                spinCust.setEnabled(false);
                tvAddCust.setEnabled(false);
                llVendor.setVisibility(View.GONE);
                llCustomer.setVisibility(View.VISIBLE);
            } else if (contactDetail.getType().equalsIgnoreCase("V")) {
                venID = intent.getIntExtra("CustomerID", 0);
                // setVendor loads the vendor list at once because isAddVendor was set true above,
                // so venID must be assigned first for the spinner to preselect it.
                setVendor();
                llVendor.setEnabled(false);
                spinVendor.setEnabled(false);
                tvAddVen.setEnabled(false);
                llVendor.setVisibility(View.VISIBLE);
                llCustomer.setVisibility(View.GONE);
            } else {
                finish();
            }
            contactID = contactDetail.getID();
            eTxtFirstName.setText(contactDetail.getFirstName());
            eTxtLastName.setText(contactDetail.getLastName());
            eTxtMobileNo.setText(contactDetail.getMobile());
            eTxtEmail.setText(contactDetail.getEmailID());
            eTxtDesignation.setText(contactDetail.getDesignation());
            eTxtKeyRole.setText(contactDetail.getKeyRole());
            eTxtDesc.setText(contactDetail.getDescription());
            // Favourable IDs start at 1 and spinner positions at 0, so an ID of 3 selects position
            // 2; the listener maps it back as position plus one.
            spinFav.setSelection(contactDetail.getFavourableID() - 1);
        } else if (intent.getStringExtra("className").equalsIgnoreCase("AddLead")) {
            if (custId > 0) {
                spinCust.setEnabled(false);
            }
            if (session.getAdvanceSettings().getRequireAddNewCustomerInVisitLeadOrder() == 0) {
                tvAddCust.setVisibility(View.GONE);
            }
        } else if (intent.getStringExtra("className").equalsIgnoreCase("AddProposal")) {
            // From AddProposal only the lock applies, and the add-customer link stays visible.
            if (custId > 0) {
                spinCust.setEnabled(false);
            }
        } else if (intent.getStringExtra("className").equalsIgnoreCase("UpdateLead")) {
            if (custId > 0) {
                spinCust.setEnabled(false);
            }
            if (session.getAdvanceSettings().getRequireAddNewCustomerInVisitLeadOrder() == 0) {
                tvAddCust.setVisibility(View.GONE);
            }
        } else if (intent.getStringExtra("className").equalsIgnoreCase("AddVisit")) {
            if (custId > 0) {
                spinCust.setEnabled(false);
            }
            if (session.getAdvanceSettings().getRequireAddNewCustomerInVisitLeadOrder() == 0) {
                tvAddCust.setVisibility(View.GONE);
            }
        } else if (intent.getStringExtra("className").equalsIgnoreCase("UpdateVisit")) {
            if (custId > 0) {
                spinCust.setEnabled(false);
            }
            if (session.getAdvanceSettings().getRequireAddNewCustomerInVisitLeadOrder() == 0) {
                tvAddCust.setVisibility(View.GONE);
            }
        }

        spinCust.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The prompt entry sits at the adapter's getCount() position, which getCustomers
                // selects first, so landing on it leaves isCustSelected and custId unchanged.
                if (position != customerAdapter.getCount()) {
                    isCustSelected = true;
                    custId = ((CustomerVendorResult) spinCust.getSelectedItem()).getID();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinVendor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The vendor spinner follows the same prompt rule as the customer spinner, using
                // the vendor adapter's count.
                if (position != vendorAdapter.getCount()) {
                    isVendorSelected = true;
                    venID = ((CustomerVendorResult) spinVendor.getSelectedItem()).getID();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinFav.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 gives favId 1, position 1 gives 2, and so on.
                favId = position + 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        new BaseInputConnection(eTxtMobileNo, true);

        eTxtMobileNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears a stale error on the number; the full check runs again on save.
                eTxtMobileNo.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        eTxtFirstName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The first-name error is cleared only once some text exists.
                if (eTxtFirstName.getText().toString().length() > 0) {
                    eTxtFirstName.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        eTxtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // While the user types, a non-empty address that fails EMAIL_ADDRESS shows the
                // error and keeps focus. Empty or valid input clears it, since email is optional.
                if (eTxtEmail.getText().toString().trim().length() > 0) {
                    if (!android.util.Patterns.EMAIL_ADDRESS.matcher(eTxtEmail.getText().toString().trim()).matches()) {
                        eTxtEmail.setError("Enter valid email address");
                        eTxtEmail.requestFocus();
                    } else {
                        eTxtEmail.setError(null);
                    }
                } else {
                    eTxtEmail.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick(R.id.btn_customer)
    public void setCustomer() {
        isCustomer = true;
        isVendor = false;
        llVendor.setVisibility(View.GONE);
        llCustomer.setVisibility(View.VISIBLE);
        btnCustomer.setBackgroundResource(R.drawable.btn_blue);
        btnVendor.setBackgroundResource(R.drawable.btn_light_grey);
        btnCustomer.setTextColor(getResources().getColor(R.color.txt_white_color));
        btnVendor.setTextColor(getResources().getColor(R.color.blue_font));
    }

    @OnClick(R.id.btn_vendor)
    public void setVendor() {
        isCustomer = false;
        isVendor = true;
        llVendor.setVisibility(View.VISIBLE);
        llCustomer.setVisibility(View.GONE);
        if (isAddVendor) {
            getVendors();
        }
        btnCustomer.setBackgroundResource(R.drawable.btn_light_grey);
        btnVendor.setBackgroundResource(R.drawable.btn_blue);
        btnCustomer.setTextColor(getResources().getColor(R.color.blue_font));
        btnVendor.setTextColor(getResources().getColor(R.color.txt_white_color));
    }

    @OnClick(R.id.btn_save_contact)
    public void saveContact() {
        boolean flag = setValidation();
        if (flag) {
            Log.e("onSubmit", "isEdit == " + isContactEdit);
            if (isContactEdit) {
                updateContact();
            } else {
                addContact();
            }
        }
    }

    @OnClick({R.id.txt_add_customer, R.id.txt_add_vendor})
    public void addNewCustomerVendor(View view) {
        if (session.getRoleID() > 6 && session.getCustomerApproval() == 1) {
            toast("You are not permitted to add customer/vendor, Please contact Admin for permission");
        } else {
            Intent intent = new Intent(AddContactActivity.this, CompanySetupActivity.class);
            intent.putExtra("Type", isCustomer ? "U" : "V");
            intent.putExtra("className", "AddContact");
            startActivity(intent);
        }
    }

    private boolean setValidation() {
        // The checks run in order and stop at the first failure, which shows as a toast or as a
        // field error with focus. flag never changes, so reaching the end means the form is valid.
        boolean flag = true;

        // Only the side currently shown needs a selection; the other side's flag is ignored.
        if (!isCustSelected && isCustomer) {
            toast("Select Customer");
            return false;
        }

        if (!isVendorSelected && isVendor) {
            toast("Select Vendor");
            return false;
        }

        if (getText(eTxtFirstName).isEmpty()) {
            eTxtFirstName.setError("Enter first name");
            eTxtFirstName.requestFocus();
            return false;
        }

        if (getText(eTxtMobileNo).isEmpty()) {
            eTxtMobileNo.setError("Enter Contact Number");
            eTxtMobileNo.requestFocus();
            return false;
        }

        // The number must match Patterns.PHONE and be at least 6 characters after trimming, so
        // 12345 fails on length alone.
        if (!Patterns.PHONE.matcher(getText(eTxtMobileNo)).matches()
                || eTxtMobileNo.getText().toString().trim().length() < 6) {
            eTxtMobileNo.setError("Enter valid Contact Number");
            eTxtMobileNo.requestFocus();
            return false;
        }

        // reject a number made only of zeros
        String zero6Digit = "";
        // This builds a run of zeros as long as the trimmed number. Input 000000 equals its run
        // and is refused, while 000001 passes.
        for (int i = 0; i < eTxtMobileNo.getText().toString().trim().length(); i++) {
            zero6Digit = zero6Digit + "0";
        }
        if (eTxtMobileNo.getText().toString().trim().equalsIgnoreCase(zero6Digit)) {
            toast("Enter valid Contact Number");
            return false;
        }

        // Email is optional and is checked only when present.
        if (!getText(eTxtEmail).isEmpty()) {
            if (!android.util.Patterns.EMAIL_ADDRESS.matcher(getText(eTxtEmail)).matches()) {
                eTxtEmail.setError("Enter valid email address");
                eTxtEmail.requestFocus();
                return false;
            }
        }

        return flag;
    }

    /**
     * Builds the contact JSON from the form. On the vendor side CustomerID holds venID, and the
     * owner type travels separately as U or V.
     */
    public void addContact() {
        JSONObject jsonObjectContact = new JSONObject();
        Log.e("CustomerId", "" + custId);
        Log.e("VendorId", "" + venID);
        Log.e("IsCustomer Selected", "" + isCustomer);
        try {
            jsonObjectContact.put("CompanyID", sessionManager.getCompanyID());
            jsonObjectContact.put("CreatedBy", sessionManager.getUserID());
            if (isCustomer) {
                jsonObjectContact.put("CustomerID", custId);
            } else {
                jsonObjectContact.put("CustomerID", venID);
            }
            jsonObjectContact.put("FirstName", eTxtFirstName.getText().toString().trim());
            jsonObjectContact.put("LastName", eTxtLastName.getText().toString().trim());
            jsonObjectContact.put("Mobile", eTxtMobileNo.getText().toString().trim());
            jsonObjectContact.put("EmailID", eTxtEmail.getText().toString().trim());
            jsonObjectContact.put("Designation", eTxtDesignation.getText().toString().trim());
            jsonObjectContact.put("KeyRole", eTxtKeyRole.getText().toString().trim());
            jsonObjectContact.put("Description", eTxtDesc.getText().toString().trim());
            jsonObjectContact.put("FavourableID", favId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Offline, Gson turns the same JSON into a contact that is saved locally. The wrapped
        // request with ContactDetails and Type is recorded through insertInMaster under the key
        // CAD plus the local row ID, and the activity finishes without any network call.
        if (!cd.isConnectingToInternet()) {
            JSONObject finalObj = new JSONObject();
            try {
                finalObj.put("ContactDetails", jsonObjectContact.toString());
                finalObj.put("Type", isCustomer ? "U" : "V");
                Gson gson = new Gson();
                CustomerVendorsContacts contacts = gson.fromJson(jsonObjectContact.toString(), CustomerVendorsContacts.class);
                int m_Id = db.insertContactDetail(contacts, isCustomer ? "U" : "V");
                db.insertInMaster("", finalObj.toString(), "CAD" + m_Id, "POST", 50);
                toast("Contact has been added successfully in offline mode");
                // No server ID exists offline, so the caller gets contactID 0 together with the
                // customer ID.
                if (intent.getStringExtra("className").equals("AddLead")) {
                    AddEditLeadActivity.contactID = 0;
                    AddEditLeadActivity.custID = contacts.getCustomerID();
                    AddEditLeadActivity.isContactAdded = true;
                } else if (intent.getStringExtra("className").equals("AddProposal")) {
                    AddProposalActivity.contactID = 0;
                    AddProposalActivity.custID = contacts.getCustomerID();
                    AddProposalActivity.isContactAdded = true;
                } else if (intent.getStringExtra("className").equals("UpdateLead")) {
                    LeadStatusFragment.custID = contacts.getCustomerID();
                    LeadStatusFragment.contactID = 0;
                    LeadStatusFragment.isContactAdded = true;
                } else if (intent.getStringExtra("className").equals("AddVisit")) {
                    AddPlannedVisitActivity.contactID = 0;
                    AddPlannedVisitActivity.custID = contacts.getCustomerID();
                    AddPlannedVisitActivity.isContactAdded = true;
                } else if (intent.getStringExtra("className").equals("UpdateVisit")) {
                    VisitStatusFragment.custID = contacts.getCustomerID();
                    VisitStatusFragment.contactID = 0;
                    VisitStatusFragment.isContactAdded = true;
                }
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }

        Log.d("AddContact", "Json==" + jsonObjectContact.toString());
        // The progress bar shows and Save is disabled until a callback runs, so a second tap
        // cannot send the contact twice. Both onResponse and onFailure restore them.
        progressBar.setVisibility(View.VISIBLE);
        btnSave.setEnabled(false);

        Call<AddContactResult> call = RetrofitClient.getCommonService(getApplicationContext())
                .addContact(jsonObjectContact.toString(), session.getTokenID(), session.getUserID());

        RetrofitAPICommons.enqueue(call, new Callback<AddContactResult>() {
            @Override
            public void onResponse(Call<AddContactResult> call, Response<AddContactResult> response) {
                // A null body, as Retrofit returns for an HTTP error status, skips all status
                // handling and only restores the progress bar and button.
                AddContactResult result = response.body();
                if (result != null) {
                    if (result.getStatus().equalsIgnoreCase("Success")) {
                        CustomerVendorsContacts contactDetail = result.getCustomerVendorsContacts();
                        ArrayList<CustomerVendorsContacts> customerVendorsContacts = new ArrayList<>();
                        customerVendorsContacts.add(contactDetail);
                        // The server's copy of the contact is stored in the local database under
                        // the same U or V type used for the request.
                        db.insertContacts(customerVendorsContacts, isCustomer ? "U" : "V");
                        // The new contact and its customer go back to the screen named by
                        // className through that screen's static fields, with isContactAdded set
                        // true.
                        if (intent.getStringExtra("className").equals("AddLead")) {
                            Log.e("AddContact", "contactID==" + contactDetail.getID());
                            Log.e("AddContact", "custID==" + contactDetail.getCustomerID());

                            AddEditLeadActivity.contactID = contactDetail.getID();
                            AddEditLeadActivity.custID = contactDetail.getCustomerID();
                            AddEditLeadActivity.isContactAdded = true;
                        } else if (intent.getStringExtra("className").equals("AddProposal")) {
                            AddProposalActivity.contactID = contactDetail.getID();
                            AddProposalActivity.custID = contactDetail.getCustomerID();
                            AddProposalActivity.isContactAdded = true;
                        } else if (intent.getStringExtra("className").equals("UpdateLead")) {
                            Log.d("AddContact", "UpdateLead==> custID==" + contactDetail.getCustomerID());
                            LeadStatusFragment.custID = contactDetail.getCustomerID();
                            LeadStatusFragment.contactID = contactDetail.getID();
                            LeadStatusFragment.isContactAdded = true;
                        } else if (intent.getStringExtra("className").equals("AddVisit")) {
                            Log.e("AddContact", "contactID==" + contactDetail.getID());
                            Log.e("AddContact", "custID==" + contactDetail.getCustomerID());
                            AddPlannedVisitActivity.contactID = contactDetail.getID();
                            AddPlannedVisitActivity.custID = contactDetail.getCustomerID();
                            AddPlannedVisitActivity.isContactAdded = true;
                        } else if (intent.getStringExtra("className").equals("UpdateVisit")) {
                            Log.d("AddContact", "UpdateVisit==> custID==" + contactDetail.getCustomerID());
                            VisitStatusFragment.custID = contactDetail.getCustomerID();
                            VisitStatusFragment.contactID = contactDetail.getID();
                            VisitStatusFragment.isContactAdded = true;
                        }
                        toast(result.getMessage());
                        finish();
                    } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    } else {
                        toast(result.getMessage());
                    }
                }
                progressBar.setVisibility(View.GONE);
                btnSave.setEnabled(true);
            }

            @Override
            public void onFailure(Call<AddContactResult> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // Every failure, whatever its cause, shows the same timeout message and re-enables
                // Save so the user can retry.
                longToast("Connection Timeout, Please try again");
                btnSave.setEnabled(true);
                t.printStackTrace();
            }
        });
    }

    /**
     * Sends the same JSON as addContact plus ID, so the server updates the existing contact
     * identified by contactID.
     */
    public void updateContact() {
        JSONObject jsonObjectContact = new JSONObject();
        try {
            jsonObjectContact.put("ID", contactID);
            jsonObjectContact.put("CompanyID", sessionManager.getCompanyID());
            jsonObjectContact.put("CreatedBy", sessionManager.getUserID());
            if (isCustomer) {
                jsonObjectContact.put("CustomerID", custId);
            } else {
                jsonObjectContact.put("CustomerID", venID);
            }
            jsonObjectContact.put("FirstName", eTxtFirstName.getText().toString().trim());
            jsonObjectContact.put("LastName", eTxtLastName.getText().toString().trim());
            jsonObjectContact.put("Mobile", eTxtMobileNo.getText().toString().trim());
            jsonObjectContact.put("EmailID", eTxtEmail.getText().toString().trim());
            jsonObjectContact.put("Designation", eTxtDesignation.getText().toString().trim());
            jsonObjectContact.put("KeyRole", eTxtKeyRole.getText().toString().trim());
            jsonObjectContact.put("Description", eTxtDesc.getText().toString().trim());
            jsonObjectContact.put("FavourableID", favId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Offline edits follow the add path, but insertInMaster records them under CED plus the
        // local row ID, and no caller's static fields are touched.
        if (!cd.isConnectingToInternet()) {
            JSONObject finalObj = new JSONObject();
            try {
                finalObj.put("ContactDetails", jsonObjectContact.toString());
                finalObj.put("Type", isCustomer ? "U" : "V");
                Gson gson = new Gson();
                CustomerVendorsContacts contacts = gson.fromJson(jsonObjectContact.toString(), CustomerVendorsContacts.class);
                int m_Id = db.insertContactDetail(contacts, isCustomer ? "U" : "V");
                db.insertInMaster("", finalObj.toString(), "CED" + m_Id, "POST", 50);
                toast("Contact has been updated successfully in offline mode");
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }

        Log.d("AddContact", "Json==" + jsonObjectContact.toString());
        progressBar.setVisibility(View.VISIBLE);
        btnSave.setEnabled(false);

        Call<AddContactResult> call = RetrofitClient.getCommonService(getApplicationContext())
                .editContact(jsonObjectContact.toString(), session.getTokenID(), session.getUserID());
        RetrofitAPICommons.enqueue(call, new Callback<AddContactResult>() {
            @Override
            public void onResponse(Call<AddContactResult> call, Response<AddContactResult> response) {
                AddContactResult result = response.body();
                if (result != null) {
                    if (result.getStatus().equalsIgnoreCase("Success")) {
                        CustomerVendorsContacts contactDetail = result.getCustomerVendorsContacts();
                        ArrayList<CustomerVendorsContacts> customerVendorsContacts = new ArrayList<>();
                        customerVendorsContacts.add(contactDetail);
                        // A successful edit stores the returned contact in the local database,
                        // then closes the screen.
                        db.insertContacts(customerVendorsContacts, isCustomer ? "U" : "V");
                        toast(result.getMessage());
                        finish();
                    } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    } else {
                        toast(result.getMessage());
                    }
                }
                progressBar.setVisibility(View.GONE);
                btnSave.setEnabled(true);
            }

            @Override
            public void onFailure(Call<AddContactResult> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                longToast("Connection Timeout, Please try again");
                btnSave.setEnabled(true);
                t.printStackTrace();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("AddContactActivity", "onResume Customer == " + isAddCustomer);
        Log.e("AddContactActivity", "onResume Vendor == " + isAddVendor);
        if (isAddCustomer && isCustomer) {
            Log.i("AddContactActivity", "custID==" + custId);
            getCustomers();
        }
        if (isAddVendor && isVendor) {
            Log.i("AddContactActivity", "venID==" + venID);
            getVendors();
        }
    }

    private void getCustomers() {
        ArrayList<CustomerVendorResult> custs;
        // Edit mode lists customers through getCustomersOfContacts and add mode through
        // getCustomers. A null result leaves the spinner as it was.
        if (isContactEdit) {
            custs = db.getCustomersOfContacts(this, false);
        } else
            custs = db.getCustomers(this, false);

        if (custs != null) {

            try {
                // The flag is cleared before the new adapter is set, so a choice from the previous
                // list does not count until the listener fires again.
                isCustSelected = false;

                // prompt entry shown as the spinner hint
                CustomerVendorResult cus = new CustomerVendorResult();
                cus.setName(getResources().getString(R.string.customer_prompt));
                custs.add(cus);

                customerAdapter = new HintAdapter<CustomerVendorResult>(this, custs, R.layout.custom_dropdown_text);
                customerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinCust.setAdapter(customerAdapter);
                // The spinner starts on the prompt. If custId matches an entry, that entry is
                // selected instead, and the listener then marks the customer as chosen.
                spinCust.setSelection(customerAdapter.getCount());

                if (custId > 0) {
                    for (int x = 0; x < custs.size(); x++) {
                        if (custId.intValue() == (custs.get(x).getID().intValue())) {
                            spinCust.setSelection(x);
                            break;
                        }
                    }
                }
                // The flag is cleared only after the list was set without error, so a failure
                // leaves the reload pending for the next onResume.
                isAddCustomer = false;

            } catch (Exception exp) {
                // Any exception while building the list is logged, and the spinner keeps its
                // previous state.
                Log.e("AddContactActivity", "exp==" + exp);
            }
        }
    }

    private void getVendors() {
        // Vendors come from the local database the same way in add and edit mode.
        ArrayList<CustomerVendorResult> vendors = db.getVendors();
        if (vendors != null) {
            try {
                isVendorSelected = false;

                // prompt entry shown as the spinner hint
                CustomerVendorResult vend = new CustomerVendorResult();
                vend.setName(getResources().getString(R.string.vendor_prompt));
                vendors.add(vend);

                vendorAdapter = new HintAdapter<CustomerVendorResult>(this, vendors, R.layout.custom_dropdown_text);
                vendorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinVendor.setAdapter(vendorAdapter);
                spinVendor.setSelection(vendorAdapter.getCount());

                // Preselects the vendor whose ID equals venID, such as the owner of a contact
                // being edited.
                if (venID > 0) {
                    for (int x = 0; x < vendors.size(); x++) {
                        if (venID.intValue() == (vendors.get(x).getID().intValue())) {
                            spinVendor.setSelection(x);
                            break;
                        }
                    }
                }
                isAddVendor = false;

            } catch (Exception exp) {
                Log.e("VendorAct", "exp==" + exp);
            }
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
}
