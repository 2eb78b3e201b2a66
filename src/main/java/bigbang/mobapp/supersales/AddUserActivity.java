/*
 * Builds the screen for adding a sales user. It loads users and country codes from db, offers a
 * role spinner, a reporting-person spinner filtered by the chosen role, and a country code picked
 * either from a spinner or from a searchable dialog. It then validates the form and posts it
 * through Retrofit. The role listener rebuilds the reporting-person adapter, and that spinner's
 * listener records managerID. The fields roleID, managerID and countryCodeList are shared between
 * these listeners and createUser, which reads whatever they hold at the moment Save is pressed.
 */
package bigbang.mobapp.supersales;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import bigbang.mobapp.supersales.adapter.HintAdapter;
import bigbang.mobapp.supersales.adapter.SpinAdapter;
import bigbang.mobapp.supersales.results.CountryCode;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddUserActivity extends BaseActivity {

    @BindView(R.id.spin_report_person)
    Spinner spinReportingPerson;

    @BindView(R.id.spin_user_type)
    Spinner spinUserRole;

    @BindView(R.id.etxt_user_firstname)
    EditText eTxtFName;

    @BindView(R.id.btn_save_user)
    Button btnSave;

    @BindView(R.id.progressBar_add_user)
    ProgressBar progressBar;

    @BindView(R.id.etxt_user_emailid)
    EditText eTxtEmail;

    @BindView(R.id.etxt_user_lastname)
    EditText eTxtLName;

    @BindView(R.id.etxt_user_mobile_no)
    EditText eTxtMobileNo;

    @BindView(R.id.etxt_emp_code)
    EditText eTxtEmpCode;

    @BindView(R.id.spinner_country_code)
    Spinner spinner_country_code;

    @BindView(R.id.txt_sp_select)
    TextView txt_sp_select;

    @BindView( R.id.llIsUserRelationshipManager)
    RelativeLayout llIsUserRelationshipManager;

    @BindView(R.id.tbtn_user_relationship_manager)
    Switch tbtn_user_relationship_manager;

    @BindView(R.id.rgBranchOrCompany)
    RadioGroup rgBranchOrCompany;

    @BindView(R.id.rbOnlyForBranch)
    RadioButton rbOnlyForBranch;


    @BindView(R.id.rbWholeCompany)
    RadioButton rbWholeCompany;
    private HintAdapter userAdapter;
    /**
     * Written only by the role and reporting-person listeners and sent as-is by createUser; both
     * stay 0 until a selection event has fired.
     */
    private int roleID, managerID;
    private ArrayList<UpdateUserData> allUsers;
    /**
     * countryCodeList is the full list from db; tmpLisCcountryCode is reused by the search dialog,
     * cleared on every keystroke and refilled with the current matches.
     */
    private ArrayList<CountryCode> countryCodeList,tmpLisCcountryCode=new ArrayList<>();
    /**
     * Holds the country spinner's adapter after onCreate, but showDialog replaces it with the
     * dialog list's adapter; the spinner keeps its own adapter regardless.
     */
    private SpinAdapter adapter;
    private EditText edt_search_di;
    String tmpTextCountryCode;
    private boolean isRespond;
    private String strMsg = "";
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_user);
        setActionBarDetail("Add Sales Person");
        // Keeps the soft keyboard closed when the form opens, even though the first views are text
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Runs before any role is selected, so it filters with roleID still 0.
        getUsers();

        countryCodeList = db.getCountries();
        if (countryCodeList != null && countryCodeList.size() > 0) {
            adapter = new SpinAdapter<CountryCode>(AddUserActivity.this,
                    countryCodeList, R.layout.custom_dropdown_text);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_country_code.setAdapter(adapter);

            // Preselects the first entry whose code equals the session's country code, ignoring
            // case; with no match the spinner stays at position 0.
            for (int i = 0; i < countryCodeList.size(); i++)
                if (countryCodeList.get(i).getCountryCode().equalsIgnoreCase(session.getCountryCode())) {
                    spinner_country_code.setSelection(i);
                    break;
                }
        }


        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                hideKeyboard();
                // Validation runs first, so createUser only ever sees a non-empty, phone-shaped
                // mobile number and an email that is either empty or well formed.
                if (setValidation()) {

                    createUser();

                }

            }
        });

        spinUserRole.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Spinner positions map to role IDs starting at 6
                roleID = position + 6;
                // Builds the manager candidates for the chosen role. Position 0 gives roleID 6 and
                // keeps users with roles below 6. Position 1 gives roleID 7 and keeps roles below
                // 7 plus users whose role is exactly 7, so peers at role 7 are also offered.
                ArrayList<UpdateUserData> tmpUsers = new ArrayList<>();
                if (allUsers != null) {
                    for (int i = 0; i < allUsers.size(); i++) {

                        if (allUsers.get(i).getRoleID() < roleID) {
                            tmpUsers.add(allUsers.get(i));
                        }
                        if (roleID == 7) {
                            if (allUsers.get(i).getRoleID() == 7) {
                                tmpUsers.add(allUsers.get(i));

                            }
                        }
                    }

                    // A prompt entry is appended after the filtered users, so it is always the
                    // last item; its user ID is whatever a fresh UpdateUserData holds.
                    UpdateUserData updateUserDataPrompt = new UpdateUserData();
                    updateUserDataPrompt.setFirstName(getResources().getString(R.string.select_user_prompt));
                    tmpUsers.add(updateUserDataPrompt);
                    userAdapter = new HintAdapter<UpdateUserData>(AddUserActivity.this,
                            tmpUsers, R.layout.custom_dropdown_text);
                    userAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinReportingPerson.setAdapter(userAdapter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinReportingPerson.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Reads the selected object rather than the position, so managerID follows the
                // current adapter's content, including the prompt entry if that is selected.
                UpdateUserData selectedPerson = (UpdateUserData) spinReportingPerson.getSelectedItem();
                managerID = selectedPerson.getUserID();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        txt_sp_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog is offered only when db returned at least one country; otherwise
                // tapping does nothing.
                if (countryCodeList != null && countryCodeList.size() > 0)
                    showDialog(countryCodeList);
            }
        });

        tbtn_user_relationship_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Visibility follows the switch only on click, so the radio group keeps its layout
                // visibility until the switch is first tapped.
                if(tbtn_user_relationship_manager.isChecked()){
                    rgBranchOrCompany.setVisibility(View.VISIBLE);
                }
                else{
                    rgBranchOrCompany.setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks run in a fixed order and stop at the first failure: connectivity, first name, mobile
     * presence, mobile format, then optional email. Only the failing field gets an error.
     */
    private boolean setValidation() {

        if (!cd.isConnectingToInternet()) {

            toast("Please check your internet connection.");
            return false;
        }

        if (eTxtFName.getText().toString().trim().length() == 0) {
            eTxtFName.setError("Enter first name");
            return false;
        }

        if (eTxtMobileNo.getText().toString().trim().length() == 0) {
            eTxtMobileNo.setError("Enter Mobile Number");
            return false;
        }

        // Patterns.PHONE is a loose pattern that accepts digits with separators such as spaces,
        // dashes and parentheses; it does not enforce a per-country length.
        if (!Patterns.PHONE.matcher(eTxtMobileNo.getText().toString().trim()).matches()) {
            eTxtMobileNo.setError("Enter valid mobile no");
            return false;
        }

        // Email is optional: it is checked against Patterns.EMAIL_ADDRESS only when something
        // other than whitespace was typed.
        if (eTxtEmail.getText().toString().trim().length() > 0) {


            if (!Patterns.EMAIL_ADDRESS.matcher(eTxtEmail.getText().toString().trim()).matches()) {

                eTxtEmail.setError("Enter valid email address");
                return false;
            }
        }

        return true;

    }

    /**
     * Loads all users from db into allUsers, which the role listener later filters again, and
     * seeds the reporting-person spinner.
     */
    public void getUsers() {
        try {
         allUsers=db.getAllUsers();

                                ArrayList<UpdateUserData> tmpUsers = new ArrayList<>();
                                if (allUsers != null) {
                                    for (int i = 0; i < allUsers.size(); i++) {

                                        // Because roleID is still 0 here, only users with a
                                        // negative role ID pass, so the initial list is normally
                                        // just the trailing prompt entry.
                                        if (allUsers.get(i).getRoleID() < roleID) {
                                            tmpUsers.add(allUsers.get(i));
                                        }
                                        if (roleID == 7) {
                                            if (allUsers.get(i).getRoleID() == 7) {
                                                tmpUsers.add(allUsers.get(i));

                                            }
                                        }
                                    }

                                    UpdateUserData updateUserDataPrompt = new UpdateUserData();
                                    updateUserDataPrompt.setFirstName(getResources().getString(R.string.select_user_prompt));
                                    tmpUsers.add(updateUserDataPrompt);

                                    userAdapter = new HintAdapter<UpdateUserData>(AddUserActivity.this,
                                            tmpUsers, R.layout.custom_dropdown_text);
                                    userAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spinReportingPerson.setAdapter(userAdapter);
                                }

        } catch (Exception ex) {

            // Failures are only logged; allUsers may stay null, and the role listener then skips
            // rebuilding the reporting-person spinner.
            Log.e("AddUserActivity", "exp==" + ex);
        }
    }

    /**
     * Shows a searchable country list in a dialog and maps the tapped entry back onto
     * spinner_country_code.
     */
    private void showDialog(ArrayList<CountryCode> countryCodeList) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        // Not cancelable, so only the close view or picking an item dismisses the dialog.
        dialog.setCancelable(false);

        LinearLayout ll_close_search = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        edt_search_di = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        ListView list_contacts = (ListView) dialog.findViewById(R.id.list_contacts);
        TextView tv_refresh = (TextView) dialog.findViewById(R.id.tv_refresh);
        tv_refresh.setVisibility(View.GONE);

        if (countryCodeList != null && countryCodeList.size() > 0) {
            adapter = new SpinAdapter<CountryCode>(AddUserActivity.this,
                    countryCodeList, R.layout.custom_dropdown_text);
            list_contacts.setAdapter(adapter);
        }


        ll_close_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        edt_search_di.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Each change filters the full list by a case-insensitive substring match on the
                // nice name or the code; for example, typing "in" keeps any country whose name or
                // code contains "in". Empty input restores the full list.
                tmpTextCountryCode = "" + edt_search_di
                        .getText().toString().trim();
                tmpLisCcountryCode.clear();

                if (countryCodeList != null && countryCodeList.size() > 0) {

                    if (tmpTextCountryCode.length() > 0) {

                        for (int i = 0; i < countryCodeList.size(); i++) {
                            if (countryCodeList
                                    .get(i).getNiceName().toLowerCase().contains(tmpTextCountryCode.toLowerCase()) || countryCodeList
                                    .get(i).getCountryCode().toLowerCase().contains(tmpTextCountryCode.toLowerCase())) {
                                tmpLisCcountryCode
                                        .add(countryCodeList.get(i));
                            }
                        }

                        // A new adapter is built and set on every keystroke, so the list always
                        // shows the freshly filled tmpLisCcountryCode.
                        adapter.notifyDataSetChanged();
                        adapter = new SpinAdapter<CountryCode>(AddUserActivity.this,
                                tmpLisCcountryCode, R.layout.custom_dropdown_text);
                        list_contacts.setAdapter(adapter);

                    } else {
                        adapter.notifyDataSetChanged();
                        adapter = new SpinAdapter<CountryCode>(AddUserActivity.this,
                                countryCodeList, R.layout.custom_dropdown_text);
                        list_contacts.setAdapter(adapter);

                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        list_contacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                dialog.dismiss();
                CountryCode country = new CountryCode();

                // The clicked item comes from the list's current, possibly filtered, adapter, so
                // its position cannot be reused for the spinner.
                country = (CountryCode) parent.getAdapter().getItem(position);

                if (countryCodeList != null && countryCodeList.size() > 0) {
                    for (int i = 0; i < countryCodeList.size(); i++) {
                        // Matching is by ID against the full list to find the spinner position.
                        // The loop does not stop, so with duplicate IDs the last match is
                        // selected.
                        if (countryCodeList.get(i).getID() == country.getID()) {
                            spinner_country_code.setSelection(i);
                        }
                    }
                }
            }
        });

        dialog.show();

    }

    /**
     * Sends the add-user request asynchronously behind a non-cancelable progress dialog. The
     * callback closes the screen on success and stays on it otherwise.
     */
    private void createUser() {

        try {

            pDialog = new ProgressDialog(this,
                    5);
            pDialog.setTitle("SuperSales");
            pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
            pDialog.setIndeterminate(false);

            pDialog.setCancelable(false);
            pDialog.show();
           // The full name is built by trimming each part, then joining them with one space, so a
           // first name "Asha" with an empty last name is sent as "Asha ". The country code is
           // read from countryCodeList at the spinner's selected position. A relationship manager
           // is sent as 1 with 2 for the whole company or 1 for the branch, anyone else as 0, 0.
           Call<SuccessResult> call=RetrofitClient.getCommonService(getApplicationContext()).addUser(
                   "SalesPro",session.getUserID(),eTxtEmail.getText().toString().trim(),
                   eTxtMobileNo.getText().toString().trim(),(eTxtFName.getText().toString().trim()
                   +" "+eTxtLName.getText().toString().trim()),roleID, managerID,
                   eTxtEmpCode.getText().toString().trim(),
                   "" + countryCodeList.get(spinner_country_code.getSelectedItemPosition())
                           .getCountryCode(),
                   tbtn_user_relationship_manager.isChecked() ? 1 : 0,
                   !tbtn_user_relationship_manager.isChecked() ? 0 : (rbWholeCompany.isChecked() ? 2 : 1),
                   session.getCompanyID(),session.getUserID(),session.getTokenID());

            RetrofitAPICommons.enqueue(call,new Callback<SuccessResult>()
            {
                @Override
                public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response)
                {
                    SuccessResult successResult=response.body();
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    if (successResult == null || successResult.getStatus() == null) {
                        toast(getString(R.string.connection_timeout));
                        return;
                    }

                    // Status strings are compared ignoring case. Success shows the server message
                    // and finishes the activity; Error shows it and leaves the form for another
                    // attempt.
                    if (successResult.getStatus().equalsIgnoreCase("Success")) {

                        toast(successResult.getMessage());
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        finish();


                    } else if (successResult.getStatus().equalsIgnoreCase("Error")) {

                        toast(successResult.getMessage());
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                       }

                    else if (successResult.getStatus().equalsIgnoreCase("Invalid Token")) {

                        session.logoutUser();

                    }

                }

                @Override
                public void onFailure(Call<SuccessResult> call, Throwable t) {
                    // Network or conversion failures show the timeout string and dismiss the
                    // dialog, so the user can press Save again.
                    toast(getString(R.string.connection_timeout));
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }

    }
}
