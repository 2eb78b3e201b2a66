/*
 * Builds and submits a beat plan: a plan ID and name, an assigned user, and customers that each
 * carry a start time. In create mode, customers come from a filterable multi-select dialog that
 * fills multiCustomerList, and from rows the user adds to llNewRecord. With an "id" extra, the
 * plan's customers are fetched into llViewBeatCustomer, and the screen is read-only unless
 * "isEdit" is true. Saving runs setValidation, then callCreateBeatPlanAPI posts one JSON object
 * per customer, stores the first returned record locally and closes. executiveID, territoryID and
 * the selection flags are shared by every dialog and row.
 */
package bigbang.mobapp.supersales;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import bigbang.mobapp.supersales.adapter.CustomAutoTextViewAdapter;
import bigbang.mobapp.supersales.adapter.CustomerAdapter;
import bigbang.mobapp.supersales.adapter.MultipleCustomerSelectionForBeatPlanAdapter;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CustomerVendorMain;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.GetBeatIDData;
import bigbang.mobapp.supersales.results.GetBeatIDResult;
import bigbang.mobapp.supersales.results.LowerUserData;
import bigbang.mobapp.supersales.results.MapCustomerResponse;
import bigbang.mobapp.supersales.results.TerritoryData;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.results.ViewBeatPlanData;
import bigbang.mobapp.supersales.results.ViewBeatPlanResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommonsLongTask;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.ActionItem;
import bigbang.mobapp.supersales.utils.QuickAction;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity behind the create, view and edit beat plan screen. session, db, cd, toast, dismiss and
 * the progress helpers are used here without being declared in this class. Edit mode is chosen
 * once in init from the launching intent and is not re-evaluated afterwards.
 */
public class CreateBeatPlanActivity extends BaseActivity {

    @BindView(R.id.spin_select_user)
    Spinner spinUser;
    @BindView(R.id.txt_user_select)
    TextView txtUserSelect;
    @BindView(R.id.llSelectCustomer)
    LinearLayout llSelectCustomer;
    @BindView(R.id.llViewBeatCustomer)
    LinearLayout llViewBeatCustomer;
    @BindView(R.id.txtAddNewRecord)
    CustomTextView txtAddNewRecord;
    @BindView(R.id.llNewRecord)
    LinearLayout llNewRecord;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.ll_multiple_customer)
    LinearLayout ll_multiple_customer;
    @BindView(R.id.btn_save)
    Button btn_save;


    @BindView(R.id.etxt_beat_plan_id)
    EditText etxt_beat_plan_id;

    @BindView(R.id.etxt_beat_plan_name)
    EditText etxt_beat_plan_name;

    @BindView(R.id.txt_cust_select_multiple)
    CustomTextView txt_cust_select_multiple;
    /**
     * Beat plan passed in the "beatPlan" extra and assigned only in edit/view mode.
     * getBeatPlanDetail reads its plan ID, so that call must come after this is set.
     */
    GetBeatIDData beatIDData;

    /**
     * Customer ID of the last suggestion picked in any added row, or the raw list position stored
     * by setCustomerFromAdapter. It is static, so the value outlives this activity instance and is
     * shared with any other instance.
     */
    public static Integer custID = 0;
    /**
     * User the plan is assigned to, 0 until a pick or an auto-selection. It filters every local
     * customer query on this screen and is sent as UserID in each JSON object. Because it is
     * static, a value left by an earlier instance stays in place until init or a pick overwrites
     * it.
     */
    private static Integer executiveID = 0;
    /**
     * Static handles to the open dialogs. multiDialog must point at the live multi-select dialog,
     * because every filter path dismisses it before opening a replacement.
     */
    public static Dialog dialog, userDialog, multiDialog;
    /**
     * Last trimmed search text typed into whichever customer search dialog is filtering.
     */
    public static String tmpTextCustomer;
    /**
     * Search box of the most recently opened customer dialog. Both dialog builders overwrite it,
     * and their watchers read this field when they run rather than a local copy, so they read
     * whichever box was assigned last.
     */
    public EditText eTxtSearch;
    private SimpleDateFormat dateFormatter, timeFormatter;
    /**
     * Users the plan can be assigned to, loaded in init. When they come from the lower-user
     * lookup, entries with role ID 9 are removed.
     */
    private ArrayList<UpdateUserData> listExecutive;
    /**
     * True only when the lower-user lookup returned entries. It gates the user picker opened from
     * txtUserSelect.
     */
    private boolean isUserLoaded = false;
    /**
     * Set by any user pick, by auto-selection of a single user, or by edit mode. setValidation
     * refuses to save while it is false.
     */
    private boolean isExecutiveSelected = false;
    /**
     * customerList feeds the autocomplete adapters of the added rows, filled either locally or by
     * callCustomerAPIForFilter. listCust is the full, unfiltered list behind the single-search
     * dialog.
     */
    private ArrayList<CustomerVendorResult> customerList, listCust;
    private CustomAutoTextViewAdapter customerAdapter;
    private MultipleCustomerSelectionForBeatPlanAdapter multipleCustomerSelectionAdapter;
    private CustomerAdapter customerAdapterDialog;
    /**
     * Customers that were checked when OK was last pressed in the multi-select dialog. It is
     * rebuilt from scratch on each OK and is sent only in create mode.
     */
    ArrayList<CustomerVendorResult> multiCustomerList = new ArrayList<>();
    /**
     * Shared by every added row. It is set when a suggestion is picked, and the next text change
     * in any row clears that row's text and resets this flag.
     */
    private boolean isCustSelected = false;
    public Dialog territoryDialog;
    /**
     * ID of the territory the multi-select list is filtered by. It is 0 when the list is
     * unfiltered or filtered by All, city or pincode, and it is sent as territoryID in create-mode
     * multi-select objects.
     */
    private int territoryID = 0;
    /**
     * Guard read by the row text watcher. setCustomerFromAdapter sets it and then clears it, so it
     * is false whenever the watcher runs.
     */
    boolean isCustomerSearched=false;
    /**
     * Debounce handler for online customer lookups. Each call to addViewForCustomerRecord assigns
     * a new one.
     */
    private Handler handler;
    /**
     * Message code and 300 ms delay for the debounce. A lookup fires only if no newer trigger
     * replaces it within the delay.
     */
    private static final int TRIGGER_AUTO_COMPLETE = 100;
    private static final long AUTO_COMPLETE_DELAY = 300L;
    /**
     * Action IDs for the filter menu built in makeDialogFilter. They are compared against actionId
     * in its click listener.
     */
    private static final int ID_ALL = 1;
    private static final int ID_CITY = 2;
    private static final int ID_PINCODE = 3;
    private static final int ID_TERITORRY = 4;
    /**
     * Customer record from the latest row pick. It is cleared when the picked text is edited.
     */
    private CustomerVendorResult selectedCustomer=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_beat_plan);

        // The create title is set here and is replaced by the edit title inside init when the
        // intent carries "id".
        setActionBarDetail(getString(R.string.create_beat_plan));
        init();

        txtUserSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only after init loaded users through the lower-user lookup. The
                // entry matching executiveID is preselected.
                if (isUserLoaded && listExecutive != null) {
                    userDialog = onCreateDialogSingleChoice(listExecutive);
                    userDialog.show();
                }
            }
        });

        // Any spinner selection casts the item to UpdateUserData, records its user ID as the
        // executive and reveals the customer selection area.
        spinUser.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                isExecutiveSelected = true;
                executiveID = ((UpdateUserData) spinUser.getSelectedItem()).getUserID();
                llSelectCustomer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Each tap appends one more customer row. The rows accumulate in llNewRecord, and all of
        // them are read and validated at save time.
        txtAddNewRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llNewRecord.setVisibility(View.VISIBLE);
                addViewForCustomerRecord();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dialog = null;
        userDialog = null;
        multiDialog = null;
    }

    private void init() {
        // Keeps the soft keyboard hidden when the screen first opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Chooses how added rows find customers. Online mode sends a server search once three
        // characters are typed; offline mode binds the local customer list.
        if (session != null && session.getCustomerOnline() == 1)
            isCustomerOnline = true;
        else
            isCustomerOnline = false;

        Intent intent = getIntent();
        // Edit/view mode prefills the fields from the passed plan, locks the plan ID and user,
        // hides multi-select and loads existing customers from the server. Without "isEdit" true,
        // the save button is hidden and the name is locked as well, giving a read-only view.
        if (intent.hasExtra("id")) {
            setActionBarDetail(getString(R.string.edit_beat_plan));
            beatIDData = (GetBeatIDData) intent.getSerializableExtra("beatPlan");
            isEdit = intent.getBooleanExtra("isEdit", false);

            // A null or empty value leaves the field blank, so setValidation will flag it if the
            // user tries to save.
            if (beatIDData.getBeatPlanID() != null && beatIDData.getBeatPlanID().length() > 0) {
                etxt_beat_plan_id.setText("" + beatIDData.getBeatPlanID());
            }

            if (beatIDData.getBeatPlanName() != null && beatIDData.getBeatPlanName().length() > 0) {
                etxt_beat_plan_name.setText("" + beatIDData.getBeatPlanName());
            }
            // The user comes from the plan rather than from a pick, so the validation flag and
            // executiveID are set directly here.
            isExecutiveSelected = true;
            txtUserSelect.setText("" + beatIDData.getAssignedByName());
            executiveID = beatIDData.getUserID();
            ll_multiple_customer.setVisibility(View.GONE);
            llSelectCustomer.setVisibility(View.VISIBLE);
            getBeatPlanDetail();
            etxt_beat_plan_id.setEnabled(false);
            txtUserSelect.setEnabled(false);
            if (isEdit) {
                btn_save.setVisibility(View.VISIBLE);
            } else {
                btn_save.setVisibility(View.GONE);
                etxt_beat_plan_name.setEnabled(false);
            }

        }

        // Candidates are the session's lower users with the current user appended, so the current
        // user can also be assigned. They are resolved through db.getLowerUsers.
        ArrayList<LowerUserData> arr = session.getLowerUser();

        LowerUserData lowerUserData = new LowerUserData();
        lowerUserData.setId(session.getUserID());
        lowerUserData.setRole(session.getRoleID());
        arr.add(lowerUserData);
        listExecutive = db.getLowerUsers(arr);
        if (listExecutive != null && listExecutive.size() > 0) {
            isUserLoaded = true;
            // Removes every user whose role ID is 9. The i-- step re-checks the slot that the next
            // element shifts into. Example: roles [9, 9, 5]. At i=0 the first entry is removed and
            // i becomes -1, then 0 again. The second 9, now at index 0, is removed, and 5 remains.
            for (int i = 0; i < listExecutive.size(); i++) {
                if (listExecutive.get(i).getRoleID().intValue() == 9) {
                    listExecutive.remove(i);
                    i--;
                }
            }
        } else {
            // Fallback when the lower-user lookup finds nothing. Candidates come from
            // db.getVisitUsers, and isUserLoaded stays false on this path.
            ArrayList<LowerUserData> arr1 = db.getVisitUsers();
            if (arr1 != null && arr1.size() > 0)
                listExecutive = db.getLowerUsers(arr1);
        }

        // With exactly one candidate, the plan is assigned automatically and customer selection is
        // shown. The ID comes from that remaining candidate, and the label is built from its
        // first and last names.
        if (listExecutive != null && listExecutive.size() == 1) {
            isExecutiveSelected = true;
            executiveID = listExecutive.get(0).getUserID();
            txtUserSelect.setText((listExecutive.get(0).getFirstName() + " " + listExecutive.get(0).getLastName()).trim());
            llSelectCustomer.setVisibility(View.VISIBLE);
        }

        // executiveID is read at tap time, so the dialog lists the customers of whichever user is
        // assigned at that moment.
        txt_cust_select_multiple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMultipleSelectionCustomer(db.getCustomersWithPendingCustomer(CreateBeatPlanActivity.this, false, executiveID.intValue()));
            }
        });

    }

    public Dialog onCreateDialogSingleChoice(final ArrayList<UpdateUserData> array) {

        // Each label is the first and last name joined by a space, in the same order as array, so
        // a checked position indexes straight back into array.
        final CharSequence[] items = new CharSequence[array.size()];

        for (int m = 0; m < array.size(); m++) {
            items[m] = array.get(m).getFirstName() + " " + array.get(m).getLastName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Preselects the entry whose user ID equals executiveID. If none matches, for example
        // while executiveID is still 0, the first entry is preselected.
        int index = 0;

        for (int i = 0; i < array.size(); i++) {
            if (executiveID.intValue() == array.get(i).getUserID().intValue()) {
                index = i;
                break;
            }
        }

        builder.setTitle(getString(R.string.select_user))
                .setSingleChoiceItems(items, index,
                        new DialogInterface.OnClickListener() {
                            // Taps only move the radio selection. The choice is read when OK is
                            // pressed.
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int item) {

                            }
                        })
                .setPositiveButton(getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int buttonId) {
                                // The checked position is read from the dialog's list, so the user
                                // is committed only on OK. Cancel leaves executiveID and the label
                                // unchanged.
                                int position = ((AlertDialog) dialog).getListView()
                                        .getCheckedItemPosition();
                                isExecutiveSelected = true;
                                executiveID = array.get(position).getUserID();
                                // trim removes the trailing space when the last name is empty; for
                                // example, "A" plus "" becomes "A".
                                txtUserSelect.setText((array.get(position).getFirstName() + " " + array.get(position).getLastName()).trim());
                                llSelectCustomer.setVisibility(View.VISIBLE);
                            }
                        })
                .setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                            }
                        });
        return builder.create();

    }

    // Click action of the save button
    @OnClick(R.id.btn_save)
    public void createBeatPlan() {
        // Validation runs first, so no progress indicator or request starts for incomplete input.
        // When offline, a toast is shown and nothing is sent.
        if (setValidation()) {
            if (cd.isConnectingToInternet()) {
                callCreateBeatPlanAPI();
            } else
                toast("Please check your network connectivity.");
        }
    }

    /**
     * Checks run in order and stop at the first failure, focusing or toasting the offending input:
     * plan ID, plan name, assigned user, then at least one customer.
     */
    private boolean setValidation() {
        if (etxt_beat_plan_id.getText().toString().trim().length() == 0) {
            etxt_beat_plan_id.setError(getString(R.string.enter_beat_plan_id));
            etxt_beat_plan_id.requestFocus();
            return false;
        }

        if (etxt_beat_plan_name.getText().toString().trim().length() == 0) {
            etxt_beat_plan_name.setError(getString(R.string.enter_beat_plan_name));
            etxt_beat_plan_name.requestFocus();
            return false;
        }

        if (!isExecutiveSelected) {
            toast(getString(R.string.select_user));
            return false;
        }
        // Edit mode needs at least one row in llNewRecord or llViewBeatCustomer. Deleting every
        // loaded row without adding a new one fails here.
        if (isEdit) {
            if (llNewRecord == null || !(llNewRecord.getChildCount() > 0)) {
                if (llViewBeatCustomer == null || !(llViewBeatCustomer.getChildCount() > 0)) {
                    toast(getString(R.string.select_customer));
                    return false;
                }
            }
        } else {
            // Create mode needs either checked customers from the multi-select dialog or at least
            // one added row. A row with an empty or unpicked customer passes this check and is
            // rejected later, in callCreateBeatPlanAPI.
            if (multiCustomerList == null || !(multiCustomerList.size() > 0)) {
                if (llNewRecord == null || !(llNewRecord.getChildCount() > 0)) {
                    toast(getString(R.string.select_customer));
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The up arrow closes the screen without saving.
            case android.R.id.home:
                finish();
                return true;
            // Opens HomeActivity with a "goto" extra chosen by role ID. For any other role ID
            // nothing starts, but the event is still reported as handled.
            case R.id.action_home:
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);
                } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
                    startActivity("goto", "dashboard", HomeActivity.class);
                } else if (session.getRoleID() == 8) {
                    startActivity("goto", "salesplan", HomeActivity.class);
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Receives the picked customer's ID from the dialog adapter. Any ID above 0 marks a customer
     * as selected and stores the ID in custID. Both flags end in the state
     * the row watcher treats as a completed pick.
     */
    public void setCustomerFromAdapter(int position) {
        if (position > 0) {
            isCustomerSearched=true;

            isCustomerSearched=false;
            isCustSelected = true;
            custID = position;
        }

    }

    /**
     * Reloads executiveID's customers from the local database and wraps them in a fresh
     * autocomplete adapter. A null list keeps the previous adapter, and exceptions are only
     * logged.
     */
    private void getCustomers() {
        customerList = new ArrayList<>();
        customerList = db.getCustomersWithPendingCustomer(this, false, executiveID.intValue());
        try {

            if (customerList != null) {
                Log.e("AddVisit", "No Edit CustomerID==" + custID);
                customerAdapter = new CustomAutoTextViewAdapter
                        (this, R.layout.view_custom_autotextview, customerList);
            }
        } catch (Exception e) {
            Log.e("AddVisitAct", "exp==" + e);
        }
    }

    /* Custom dialog to show the customer list */
    public void showCustomerDialog() {
        // The dialog is not cancelable, so only the close control removes it.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);

        LinearLayout ll_close_search = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        final ListView listContact = (ListView) dialog.findViewById(R.id.list_contacts);
        TextView tvRefresh = (TextView) dialog.findViewById(R.id.tv_refresh);
        tvRefresh.setVisibility(View.VISIBLE);
        tvRefresh.setText(Html.fromHtml("<b><u>" + getString(R.string.refresh) + "</u></b>"));

        // The list is limited to executiveID's customers. The refresh link below reloads through
        // the overload that takes no executive argument.
        listCust = db.getCustomersWithPendingCustomer(this, false, executiveID.intValue());
        if (listCust != null) {
            customerAdapterDialog = new CustomerAdapter(this, listCust, 33, this);
            listContact.setAdapter(customerAdapterDialog);
        }

        // Filters on each keystroke. A customer matches when its name contains the text ignoring
        // case, or else when its mobile number contains the text as typed. Example: "ra" keeps
        // "Library" and "Bravo". Empty text restores the full list, and nothing changes when
        // listCust is null or empty.
        eTxtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                tmpTextCustomer = "" + eTxtSearch.getText().toString().trim();
                ArrayList<CustomerVendorResult> arr = new ArrayList<CustomerVendorResult>();
                if (listCust != null && listCust.size() > 0) {
                    if (tmpTextCustomer.length() > 0) {
                        for (int i1 = 0; i1 < listCust.size(); i1++) {
                            if (listCust.get(i1).getName().toLowerCase().contains(tmpTextCustomer.toLowerCase()))
                                arr.add(listCust.get(i1));
                            else if (listCust.get(i1).getMobileNo().contains(tmpTextCustomer))
                                arr.add(listCust.get(i1));
                        }

                        Log.d("tmp Contact List", "" + arr);
                        // An empty match list still gets its own adapter, so the list shows no
                        // rows instead of the previous results.
                        if (arr.size() > 0) {
                            customerAdapterDialog = new CustomerAdapter(CreateBeatPlanActivity.this, arr, 33, CreateBeatPlanActivity.this);
                            listContact.setAdapter(customerAdapterDialog);
                        } else if (arr.size() <= 0) {
                            customerAdapterDialog = new CustomerAdapter(CreateBeatPlanActivity.this, arr, 33, CreateBeatPlanActivity.this);
                            listContact.setAdapter(customerAdapterDialog);
                        }
                    } else {
                        customerAdapterDialog = new CustomerAdapter(CreateBeatPlanActivity.this, listCust, 33, CreateBeatPlanActivity.this);
                        listContact.setAdapter(customerAdapterDialog);
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        ll_close_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Clearing the search first fires the watcher, which restores the current list. Then the
        // database is queried again and the adapter is replaced.
        tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eTxtSearch.setText("");
                listCust = db.getCustomersWithPendingCustomer(CreateBeatPlanActivity.this, false);
                if (listCust != null) {
                    customerAdapterDialog = new CustomerAdapter(CreateBeatPlanActivity.this, listCust, 33, CreateBeatPlanActivity.this);
                    listContact.setAdapter(customerAdapterDialog);
                }
            }
        });
        dialog.show();
    }

    /**
     * Every filter path dismisses the current multiDialog and calls this again with a new list.
     * custListSelect is therefore the list the OK button reads for that dialog instance.
     */
    public void showMultipleSelectionCustomer(final ArrayList<CustomerVendorResult> custListSelect) {
        multiDialog = new Dialog(this);
        multiDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        multiDialog.setContentView(R.layout.dialog_multiple_cust_selection);
        multiDialog.setCancelable(false);

        LinearLayout ll_close_search = (LinearLayout) multiDialog.findViewById(R.id.ll_close_search);
        // Overwrites the shared search field, which the watcher below reads.
        eTxtSearch = (EditText) multiDialog.findViewById(R.id.etxt_searchbar);

        final ListView listContact = (ListView) multiDialog.findViewById(R.id.list_contacts);
        ImageView imageView_filter = (ImageView) multiDialog.findViewById(R.id.imageView_filter);


        Button btnCancel = (Button) multiDialog.findViewById(R.id.btn_cancel);
        Button btnok = (Button) multiDialog.findViewById(R.id.btn_ok);

        if (custListSelect != null) {
            multipleCustomerSelectionAdapter = new MultipleCustomerSelectionForBeatPlanAdapter(CreateBeatPlanActivity.this, custListSelect);
            listContact.setAdapter(multipleCustomerSelectionAdapter);
        }

        // Uses the same name-or-mobile matching as the single-search dialog. The filtered adapters
        // wrap the same customer objects that custListSelect holds.
        eTxtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                tmpTextCustomer = "" + eTxtSearch.getText().toString().trim();
                ArrayList<CustomerVendorResult> arr = new ArrayList<CustomerVendorResult>();
                if (custListSelect != null && custListSelect.size() > 0) {
                    if (tmpTextCustomer.length() > 0) {
                        for (int i1 = 0; i1 < custListSelect.size(); i1++) {
                            if (custListSelect.get(i1).getName().toLowerCase().contains(tmpTextCustomer.toLowerCase()))
                                arr.add(custListSelect.get(i1));
                            else if (custListSelect.get(i1).getMobileNo().contains(tmpTextCustomer))
                                arr.add(custListSelect.get(i1));
                        }

                        Log.d("tmp Contact List", "" + arr);
                        if (arr.size() > 0) {
                            multipleCustomerSelectionAdapter = new MultipleCustomerSelectionForBeatPlanAdapter(CreateBeatPlanActivity.this, arr);
                            listContact.setAdapter(multipleCustomerSelectionAdapter);
                        } else if (arr.size() <= 0) {
                            multipleCustomerSelectionAdapter = new MultipleCustomerSelectionForBeatPlanAdapter(CreateBeatPlanActivity.this, arr);
                            listContact.setAdapter(multipleCustomerSelectionAdapter);
                        }
                    } else {
                        multipleCustomerSelectionAdapter = new MultipleCustomerSelectionForBeatPlanAdapter(CreateBeatPlanActivity.this, custListSelect);
                        listContact.setAdapter(multipleCustomerSelectionAdapter);
                    }

                }

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // This control does not close the dialog. It clears the search and binds the full list
        // again.
        ll_close_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eTxtSearch.setText("");
                if (custListSelect != null) {
                    multipleCustomerSelectionAdapter = new MultipleCustomerSelectionForBeatPlanAdapter(CreateBeatPlanActivity.this, custListSelect);
                    listContact.setAdapter(multipleCustomerSelectionAdapter);
                }
            }
        });

        // Opens the filter menu anchored to the filter icon.
        imageView_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeDialogFilter(v);
            }
        });


        // Rebuilds multiCustomerList from all of custListSelect, not from the filtered subset,
        // keeping every entry whose isChecked is true. The label joins names with ", " and
        // substring(1) drops the leading comma. Example: picks "A" and "B" build ", A, B", which
        // becomes " A, B". With no picks, the placeholder text returns.
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<CustomerVendorResult> pickedList = new ArrayList<>();
                String tmp = "";
                for (int i = 0; i < custListSelect.size(); i++) {

                    if (custListSelect.get(i).isChecked()) {
                        pickedList.add(custListSelect.get(i));
                        tmp = tmp + ", " + custListSelect.get(i).getName();
                    }

                }
                // More than 20 picks shows a toast and keeps the dialog open. The label and
                // multiCustomerList are not updated.
                if (pickedList.size() > 20) {
                    toast("You can't select more than 20 customers");
                } else {
                    if (multiCustomerList != null && multiCustomerList.size() > 0)
                        multiCustomerList.clear();
                    multiCustomerList.addAll(pickedList);
                    if (tmp.length() > 0)
                        txt_cust_select_multiple.setText("" + tmp.substring(1, tmp.length()));
                    else
                        txt_cust_select_multiple.setText(getResources().getString(R.string.select_customers));
                    multiDialog.dismiss();
                }
            }
        });

        // Cancel closes without rebuilding multiCustomerList, so the picks from the previous OK
        // stay in force.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiDialog.dismiss();
            }
        });

        multiDialog.show();
    }


    // Filter menu for the multiple customer selection
    private void makeDialogFilter(View imgView) {
        // The menu offers All, City, Pincode and Territory. The second argument to addActionItem
        // repeats each ID.
        final ActionItem byCity = new ActionItem(ID_CITY, "By City", null);
        final ActionItem byPincode = new ActionItem(ID_PINCODE, "By Pincode", null);
        final ActionItem byTerritory = new ActionItem(ID_TERITORRY, "By Territory", null);
        ActionItem all = new ActionItem(ID_ALL, "All", null);


        final QuickAction mQuickAction = new QuickAction(this);
        mQuickAction.addActionItem(all, ID_ALL);
        mQuickAction.addActionItem(byCity, ID_CITY);
        mQuickAction.addActionItem(byPincode, ID_PINCODE);
        mQuickAction.addActionItem(byTerritory, ID_TERITORRY);


        mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            public void onItemClick(QuickAction source, int pos, int actionId) {
                source.getActionItem(pos);
                // All clears the territory filter and reopens the dialog with every customer of
                // executiveID.
                if (actionId == ID_ALL) {
                    territoryID = 0;
                    multiDialog.dismiss();
                    showMultipleSelectionCustomer(db.getCustomersWithPendingCustomer(CreateBeatPlanActivity.this, false, executiveID.intValue()));
                    mQuickAction.dismiss();

                } else if (actionId == ID_TERITORRY) {
                    territoryFilter();
                    mQuickAction.dismiss();
                } else if (actionId == ID_CITY) {
                    // City and pincode reset territoryID to 0 before asking for text, so
                    // create-mode objects built afterwards carry territoryID 0.
                    territoryID = 0;
                    enterCityDialog();
                    mQuickAction.dismiss();

                } else if (actionId == ID_PINCODE) {
                    territoryID = 0;
                    enterPincodeDialog();
                    mQuickAction.dismiss();

                }
            }
        });
        mQuickAction.show(imgView);
        mQuickAction.setAnimStyle(QuickAction.ANIM_GROW_FROM_CENTER);
    }

    private void territoryFilter() {
        // The first territory's name is overwritten with "All" before display. An empty or null
        // list only shows a toast.
        ArrayList<TerritoryData> listTerritory = db.getTerritory(this);
        if (listTerritory != null && listTerritory.size() > 0) {
            listTerritory.get(0).setTerritoryName("All");
            territoryDialog = onCreateDialogSingleChoiceTerritory(listTerritory);
            territoryDialog.show();
        } else
            toast("There is no territory.");
    }

    public Dialog onCreateDialogSingleChoiceTerritory(final ArrayList<TerritoryData> array) {
        // Labels are the territory names, in the same order as array, so the checked position
        // indexes array directly.
        final CharSequence[] items = new CharSequence[array.size()];
        //fill array with data
        for (int i = 0; i < array.size(); i++)
            items[i] = array.get(i).getTerritoryName();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Preselects the entry whose ID equals territoryID, or the first entry when none matches.
        int index = 0;
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                if (territoryID == array.get(i).getID().intValue()) {
                    index = i;
                    break;
                }
            }
        }
        builder.setTitle("Select Territory")
                .setSingleChoiceItems(items, index,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int item) {
                            }
                        })
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int buttonId) {
                                // Choosing the territory already in force only shows a toast and
                                // keeps the current list. Any other choice replaces the dialog
                                // with customers of that territory for executiveID. Example: after
                                // a city filter territoryID is 0, so picking an entry with ID 0
                                // shows the toast.
                                int position = ((AlertDialog) dialog).getListView()
                                        .getCheckedItemPosition();

                                if (territoryID == array.get(position).getID().intValue()) {
                                    toast("This filtering is already by " + array.get(position).getTerritoryName());

                                } else {
                                    multiDialog.dismiss();
                                    territoryID = array.get(position).getID();
                                    showMultipleSelectionCustomer(db.getCustomersByTerritory(false, territoryID, executiveID));
                                }

                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                            }
                        });
        return builder.create();

    }


    /**
     * Text prompt built on the dialog_add_item layout. The watcher clears the error as soon as the
     * text is no longer blank.
     */
    private void enterCityDialog() {
        final Dialog cityDialog = new Dialog(this);
        cityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cityDialog.setContentView(R.layout.dialog_add_item);
        cityDialog.setCancelable(false);
        final EditText eTxtMsg = (EditText) cityDialog.findViewById(R.id.et_item);
        TextView tv_title = (TextView) cityDialog.findViewById(R.id.tv_title);
        tv_title.setText("City");
        eTxtMsg.setHint("Enter City");
        eTxtMsg.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (eTxtMsg.getText().toString().trim().length() > 0) {
                    eTxtMsg.setError(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        cityDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cityDialog.dismiss();
            }
        });
        cityDialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Non-blank text replaces the multi-select dialog with customers in that city for
                // executiveID. cityDialog closes in both branches.
                if (eTxtMsg.getText().toString().trim().length() > 0) {
                    hideKeyboard();
                    multiDialog.dismiss();
                    showMultipleSelectionCustomer(db.getCustomersByCity(false, eTxtMsg.getText().toString().trim(), executiveID));

                } else {
                    eTxtMsg.setError("Please enter city");
                    eTxtMsg.requestFocus();
                }
                cityDialog.dismiss();
            }
        });
        cityDialog.show();
    }

    /**
     * Same flow as the city prompt, but it queries by pincode.
     */
    private void enterPincodeDialog() {
        final Dialog pincodeDialog = new Dialog(this);
        pincodeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pincodeDialog.setContentView(R.layout.dialog_add_item);
        pincodeDialog.setCancelable(false);
        final EditText eTxtMsg = (EditText) pincodeDialog.findViewById(R.id.et_item);
        TextView tv_title = (TextView) pincodeDialog.findViewById(R.id.tv_title);
        tv_title.setText("Pincode");
        eTxtMsg.setHint("Enter Pincode");
        eTxtMsg.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (eTxtMsg.getText().toString().trim().length() > 0) {
                    eTxtMsg.setError(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        pincodeDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pincodeDialog.dismiss();
            }
        });
        pincodeDialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (eTxtMsg.getText().toString().trim().length() > 0) {
                    hideKeyboard();
                    multiDialog.dismiss();
                    showMultipleSelectionCustomer(db.getCustomersByPincode(false, eTxtMsg.getText().toString().trim(), executiveID));

                } else {
                    eTxtMsg.setError("Please enter pincode");
                    eTxtMsg.requestFocus();
                }
                pincodeDialog.dismiss();
            }
        });
        pincodeDialog.show();
    }

    /**
     * Server search for the typed key, triggered by the row debounce when customers are online. It
     * sends the company ID, the constants "1" and "SalesPro", the key, the user ID and the token.
     */
    private void callCustomerAPIForFilter(String key,final AutoCompleteTextView txtCustomer) {
        showProgressbar("");
        Call<MapCustomerResponse> call = RetrofitClient.getCommonServiceLongTask(getApplicationContext())
                .getTaggedCustomersDetailsForApp(session.getCompanyID() + "", "1" , "SalesPro", key, session.getUserID(), session.getTokenID());

        RetrofitAPICommonsLongTask.enqueue(call, new Callback<MapCustomerResponse>() {
            @Override
            public void onResponse(Call<MapCustomerResponse> call, Response<MapCustomerResponse> response) {
                MapCustomerResponse result = response.body();
                // Success with data replaces customerList and binds a new adapter to the row that
                // triggered the search. Threshold 1 shows suggestions from the first character.
                // Success with no data keeps the previous adapter.
                if (result != null) {
                    CustomerVendorMain mainData = result.getMap();
                    if (mainData.getStatus().equalsIgnoreCase("Success")) {

                        if (mainData.getData() != null && mainData.getData().size() > 0) {
                            customerList = new ArrayList<>();
                            customerList = mainData.getData();
                            customerAdapter = new CustomAutoTextViewAdapter
                                    (CreateBeatPlanActivity.this, R.layout.view_custom_autotextview, customerList);
                            txtCustomer.setThreshold(1);
                            txtCustomer.setAdapter(customerAdapter);
                        }
                        dismiss();
                    } else if (mainData.getStatus().equalsIgnoreCase("Invalid Token")) {
                        dismiss();
                        session.logoutUser();
                    } else {
                        Log.d("Message", mainData.getMessage());
                        toast(mainData.getMessage());
                        dismiss();
                    }
                } else {
                    dismiss();
                }
            }

            // A failure only removes the progress indicator.
            @Override
            public void onFailure(Call<MapCustomerResponse> call, Throwable t) {
                t.printStackTrace();
                dismiss();

            }
        });
    }

    private void callCreateBeatPlanAPI() {
        try {
            // The progress indicator starts before any row is read, so every early return below
            // calls dismiss first.
            showProgressbar("");
            JSONArray array = new JSONArray();
            // Edit mode sends the added rows and then the loaded rows still on screen. Deleted
            // rows are simply absent, because the array is built only from the views currently
            // shown.
            if (isEdit) {
                if (llNewRecord != null && llNewRecord.getChildCount() > 0) {
                    for (int i = 0; i < llNewRecord.getChildCount(); i++) {
                        View view = llNewRecord.getChildAt(i);
                        final EditText etxt_next_action_time = (EditText) view.findViewById(R.id.etxt_next_action_time);
                        AutoCompleteTextView txt_cust_select = (AutoCompleteTextView) view.findViewById(R.id.txt_cust_select);
                        TextView txtID = (TextView) view.findViewById(R.id.txtID);

                        // An added row with empty customer text aborts the whole save and shows an
                        // error on that row. No request is sent for any row.
                        if (txt_cust_select.getText().toString() != null && txt_cust_select.getText().toString().length() == 0) {
                            txt_cust_select.setError("Please select proper customer");
                            txt_cust_select.requestFocus();
                            dismiss();
                            return;
                        } else if (txtID.getText().toString().equalsIgnoreCase("0")) {
                            if (txt_cust_select.getText().toString() != null && txt_cust_select.getText().toString().length() > 0) {
                                txt_cust_select.setError("Please select proper customer");
                                txt_cust_select.requestFocus();
                                dismiss();
                                return;
                            } else if (array.length() <= 0) {
                                dismiss();
                                return;
                            }

                        }
                        // One object is built per customer: CustomerID from txtID, StartTime
                        // converted by UIUtils only when the time text is not empty, plus plan
                        // name, plan ID, executiveID and company ID.
                        JSONObject obj = new JSONObject();
                        obj.put("CustomerID", txtID.getText().toString());
                        if (etxt_next_action_time.getText().toString() != null && etxt_next_action_time.getText().toString().length() > 0) {
                            String tmpTime = UIUtils.getTimeFormatForCreateBeatPlan(etxt_next_action_time.getText().toString());
                            obj.put("StartTime", tmpTime);
                        }
                        obj.put("BeatPlanName", etxt_beat_plan_name.getText().toString());
                        obj.put("BeatPlanID", etxt_beat_plan_id.getText().toString());
                        obj.put("UserID", executiveID);
                        obj.put("CompanyID", session.getCompanyID());

                        array.put(obj);
                    }

                }
                // Loaded rows are not validated. CustomerID comes from txtID, which was filled
                // from server data, and the time comes from the row's txtTime view, held here in
                // the variable txtCustName.
                if (llViewBeatCustomer != null && llViewBeatCustomer.getChildCount() > 0) {
                    for (int i = 0; i < llViewBeatCustomer.getChildCount(); i++) {
                        View view = llViewBeatCustomer.getChildAt(i);
                        TextView txtCustName = (TextView) view.findViewById(R.id.txtTime);
                        TextView txtID = (TextView) view.findViewById(R.id.txtID);

                        JSONObject obj = new JSONObject();
                        obj.put("CustomerID", txtID.getText().toString());
                        if (txtCustName.getText().toString() != null && txtCustName.getText().toString().length() > 0) {
                            String tmpTime = UIUtils.getTimeFormatForCreateBeatPlan(txtCustName.getText().toString());
                            obj.put("StartTime", tmpTime);
                        }
                        obj.put("BeatPlanName", etxt_beat_plan_name.getText().toString());
                        obj.put("BeatPlanID", etxt_beat_plan_id.getText().toString());
                        obj.put("UserID", executiveID);
                        obj.put("CompanyID", session.getCompanyID());

                        array.put(obj);
                    }

                }
            } else {
                // In create mode the checked customers come first. Each uses getNextActionTime as
                // its start time when set and carries the current territoryID. Example: two
                // checked customers and one added row give a three-object array.
                if (multiCustomerList != null && multiCustomerList.size() > 0) {
                    for (int i = 0; i < multiCustomerList.size(); i++) {
                        JSONObject obj = new JSONObject();
                        obj.put("CustomerID", multiCustomerList.get(i).getID());
                        if (multiCustomerList.get(i).getNextActionTime() != null && multiCustomerList.get(i).getNextActionTime().length() > 0) {
                            String tmpTime = UIUtils.getTimeFormatForCreateBeatPlan(multiCustomerList.get(i).getNextActionTime());
                            obj.put("StartTime", tmpTime);
                        }
                        obj.put("BeatPlanName", etxt_beat_plan_name.getText().toString());
                        obj.put("BeatPlanID", etxt_beat_plan_id.getText().toString());
                        obj.put("UserID", executiveID);
                        obj.put("CompanyID", session.getCompanyID());
                        obj.put("territoryID", territoryID);

                        array.put(obj);
                    }

                }
                // Added rows are validated exactly as in edit mode. Their objects carry no
                // territoryID.
                if (llNewRecord != null && llNewRecord.getChildCount() > 0) {
                    for (int i = 0; i < llNewRecord.getChildCount(); i++) {
                        View view = llNewRecord.getChildAt(i);
                        final EditText etxt_next_action_time = (EditText) view.findViewById(R.id.etxt_next_action_time);
                        AutoCompleteTextView txt_cust_select = (AutoCompleteTextView) view.findViewById(R.id.txt_cust_select);
                        TextView txtID = (TextView) view.findViewById(R.id.txtID);

                        if (txt_cust_select.getText().toString() != null && txt_cust_select.getText().toString().length() == 0) {
                            txt_cust_select.setError("Please select proper customer");
                            txt_cust_select.requestFocus();
                            dismiss();
                            return;
                        } else if (txtID.getText().toString().equalsIgnoreCase("0")) {
                            if (txt_cust_select.getText().toString() != null && txt_cust_select.getText().toString().length() > 0) {
                                txt_cust_select.setError("Please select proper customer");
                                txt_cust_select.requestFocus();
                                dismiss();
                                return;
                            } else if (array.length() <= 0) {
                                dismiss();
                                return;
                            }

                        }
                        JSONObject obj = new JSONObject();
                        obj.put("CustomerID", txtID.getText().toString());
                        if (etxt_next_action_time.getText().toString() != null && etxt_next_action_time.getText().toString().length() > 0) {
                            String tmpTime = UIUtils.getTimeFormatForCreateBeatPlan(etxt_next_action_time.getText().toString());
                            obj.put("StartTime", tmpTime);
                        }
                        obj.put("BeatPlanName", etxt_beat_plan_name.getText().toString());
                        obj.put("BeatPlanID", etxt_beat_plan_id.getText().toString());
                        obj.put("UserID", executiveID);
                        obj.put("CompanyID", session.getCompanyID());

                        array.put(obj);
                    }
                }
            }

            // The whole array is sent as one string together with the session user, token and
            // company. The same endpoint serves both create and edit.
            Call<GetBeatIDResult> call = RetrofitClient.getSalesProLongTask(this)
                    .addEditBeatPlan(array.toString(), session.getUserID(), session.getTokenID(), session.getCompanyID());
            RetrofitAPICommonsLongTask.enqueue(call, new Callback<GetBeatIDResult>() {
                @Override
                public void onResponse(Call<GetBeatIDResult> call, Response<GetBeatIDResult> response) {
                    // The progress indicator is removed before the result is examined.
                    dismiss();
                    GetBeatIDResult result = response.body();
                    if (result != null) {
                        // On success, the first returned record is completed with the user, names
                        // and plan ID shown on screen plus the session user name. It is stored
                        // through db.insertBeatPlanMaster and the screen closes. Other statuses
                        // show the message and keep the screen open for another try.
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            ArrayList<GetBeatIDData> data = result.getData();
                          if( data !=null && data.size()>0){
                              GetBeatIDData getBeatIDData=data.get(0);
                              getBeatIDData.setAssignedByName(txtUserSelect.getText().toString());
                              getBeatIDData.setCreatedByName(session.getUserName());
                              getBeatIDData.setBeatPlanID(etxt_beat_plan_id.getText().toString());
                              getBeatIDData.setBeatPlanName(etxt_beat_plan_name.getText().toString());
                              db.insertBeatPlanMaster(getBeatIDData);
                          }
                            toast(result.getMessage());
                            finish();
                        } else {
                            toast(result.getMessage());
                        }

                    } else {
                        toast("Please try again");
                    }
                }

                // A failure removes the progress indicator without any message.
                @Override
                public void onFailure(Call<GetBeatIDResult> call, Throwable t) {
                    dismiss();
                }
            });
        } catch (Exception e) {
            // Errors while building the JSON are only printed.
            e.printStackTrace();
        }

    }

    private void addViewForCustomerRecord() {
        // Each call creates an independent row whose views are captured by the listeners below.
        // The selection flags, however, are activity fields shared by all rows; each row's field
        // keeps its own debounce handler in its tag.
        final View view = LayoutInflater.from(this).inflate(R.layout.raw_add_new_record_create_beat_plan, null);
        final AutoCompleteTextView txt_cust_select = (AutoCompleteTextView) view.findViewById(R.id.txt_cust_select);
        ImageView imgSearchCustomer = (ImageView) view.findViewById(R.id.imgSearchCustomer);
        final EditText etxt_next_action_time = (EditText) view.findViewById(R.id.etxt_next_action_time);
        final TextView txtID = (TextView) view.findViewById(R.id.txtID);

        // TYPE_NULL keeps the keyboard from opening, so the time can only be set through the
        // picker.
        etxt_next_action_time.setInputType(InputType.TYPE_NULL);
        etxt_next_action_time.requestFocus();

        timeFormatter = new SimpleDateFormat("hh:mm a", Locale.US);


        // The default time sets HOUR to 10 and AM_PM to AM on the current day. Formatted with
        // "hh:mm a" in Locale.US, it reads "10:00 AM".
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR, 10);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.AM_PM, Calendar.AM);

        etxt_next_action_time.setText(timeFormatter.format(calendar.getTime()));

        // Offline mode binds the local customer list for executiveID with threshold 1. Online mode
        // gets its adapter later, from callCustomerAPIForFilter.
        if (!isCustomerOnline) {
            customerList = new ArrayList<>();
            customerList = db.getCustomersWithPendingCustomer(this, false, executiveID.intValue());
            customerAdapter = new CustomAutoTextViewAdapter
                    (this, R.layout.view_custom_autotextview, customerList);
            txt_cust_select.setThreshold(1);
            txt_cust_select.setAdapter(customerAdapter);
        }

        etxt_next_action_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens at 10:00 in 12-hour mode, whatever the field currently
                // holds.
                new TimePickerDialog(CreateBeatPlanActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minuteofHour) {
                        // Converts the picker's 24-hour value to 12-hour text. 13 to 23 become 1
                        // to 11 PM, 0 becomes 12 AM, 12 stays 12 PM, and 1 to 11 stay AM. Minutes
                        // are zero-padded but hours are not, so 9:05 gives "9:05 AM" while the
                        // default reads "10:00 AM".
                        String am_pm = "AM";
                        if (hourOfDay > 12) {
                            hourOfDay -= 12;
                            am_pm = "PM";
                        } else if (hourOfDay == 0) {
                            hourOfDay += 12;
                        } else if (hourOfDay == 12) {
                            am_pm = "PM";
                        } else {
                            am_pm = "AM";
                        }
                        String hour = String.valueOf(hourOfDay);
                        String min = minuteofHour < 10 ? "0" + minuteofHour : String.valueOf(minuteofHour);
                        etxt_next_action_time.setText(hour + ":" + min + " " + am_pm);
                    }
                }, 10, 0, false).show();
            }
        });

        txt_cust_select.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // After a pick, the next change to the text empties the field and drops the pick
                // and selectedCustomer, forcing a fresh choice from the list. txtID keeps the
                // earlier ID, but the emptied text is rejected at save.
                if(isCustSelected && !isCustomerSearched){
                    isCustSelected = false;
                    selectedCustomer=null;
                    txt_cust_select.setText(null);
                }
                else if (isCustomerOnline) {
                    // The online lookup fires only when the text is exactly three characters long.
                    // Pending triggers are removed first, so only the last one within 300 ms runs.
                    // Example: typing "abc" queries once, and a fourth character does not query
                    // again.
                    if (s != null && s.length() == 3) {
                        Handler rowHandler = (Handler) txt_cust_select.getTag(R.id.txt_cust_select);
                        rowHandler.removeMessages(TRIGGER_AUTO_COMPLETE);
                        rowHandler.sendEmptyMessageDelayed(TRIGGER_AUTO_COMPLETE,
                                AUTO_COMPLETE_DELAY);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The callback captures this row's field. It skips the query if the text was emptied
        // during the delay.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == TRIGGER_AUTO_COMPLETE) {
                    if (!TextUtils.isEmpty(txt_cust_select.getText())) {
                        callCustomerAPIForFilter(txt_cust_select.getText().toString(), txt_cust_select);
                    }
                }
                return false;
            }
        });
        txt_cust_select.setTag(R.id.txt_cust_select, handler);


        // A pick stores the customer ID in txtID, which the save reads. When db.isCustomerMapped
        // reports the customer as missing, the record is saved locally, so server results become
        // available offline.
        txt_cust_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int pos, long id) {
                isCustSelected = true;
                CustomerVendorResult custData = (CustomerVendorResult) parent.getItemAtPosition(pos);
                custID = custData.getID();
                txtID.setText("" + custID);
                selectedCustomer=new CustomerVendorResult();
                selectedCustomer=custData;
                if (!db.isCustomerMapped(custID))
                    db.insertCustomersDetail(custData);
            }
        });

        // Opens the single-search customer dialog from this row's search icon.
        imgSearchCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomerDialog();
            }
        });

        // Appends the row and scrolls to the bottom so the new row is visible.
        llNewRecord.addView(view);
        scrollView.fullScroll(View.FOCUS_DOWN);
    }

    private void getBeatPlanDetail() {
        // When offline, only a toast is shown and no existing customers load.
        if (cd.isConnectingToInternet()) {
            try {
                showProgressbar("Get Beat Plan Data");
                // The request body holds the company ID, the plan ID from beatIDData and the
                // session user ID; executiveID is not sent.
                JSONObject object = new JSONObject();
                object.put("CompanyID", session.getCompanyID());
                object.put("BeatPlanID", beatIDData.getBeatPlanID());
                object.put("UserID", session.getUserID());
                Call<ViewBeatPlanResult> call = RetrofitClient.getSalesPro(getApplicationContext()).
                        getBeatPlanDetails(object.toString(), null, session.getUserID(), session.getTokenID(), session.getCompanyID());
                RetrofitAPICommons.enqueue(call, new Callback<ViewBeatPlanResult>() {
                    @Override
                    public void onResponse(Call<ViewBeatPlanResult> call, Response<ViewBeatPlanResult> response) {
                        ViewBeatPlanResult orderResult = response.body();
                        if (orderResult == null) {
                            dismiss();
                            return;
                        }
                        // On success, any earlier rows are cleared before one row is added per
                        // returned customer, so a repeated load does not duplicate them. "Error"
                        // shows a toast, an invalid token logs out, and the indicator is removed
                        // in every case.
                        if (orderResult.getStatus().equalsIgnoreCase("Success")) {
                            if (orderResult.getData() != null && orderResult.getData().size() > 0) {
                                llViewBeatCustomer.setVisibility(View.VISIBLE);
                                if (llViewBeatCustomer != null && llViewBeatCustomer.getChildCount() > 0)
                                    llViewBeatCustomer.removeAllViews();
                                for (int i = 0; i < orderResult.getData().size(); i++) {
                                    addViewForBeatPlanCustomer(orderResult.getData().get(i));
                                }
                            }
                        } else if (orderResult.getStatus().equalsIgnoreCase("Error")) {
                            toast(orderResult.getMessage());
                        } else if (orderResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        }
                        dismiss();
                    }

                    // A failure removes the indicator and asks the user to try again.
                    @Override
                    public void onFailure(Call<ViewBeatPlanResult> call, Throwable t) {
                        dismiss();
                        longToast("Connection Timeout, Please try again");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                dismiss();
            }
        } else
            toast(getString(R.string.no_internet));
    }

    private void addViewForBeatPlanCustomer(ViewBeatPlanData customerData) {
        // Reuses the multi-select row layout. The checked, disabled box marks the customer as
        // already in the plan.
        final View v = LayoutInflater.from(this).inflate(R.layout.row_multiple_customer_selection, null);
        TextView txtCustomerName = (TextView) v.findViewById(R.id.txtCustomerName);
        CheckBox checkBoxcustomer = (CheckBox) v.findViewById(R.id.checkBoxcustomer);
        TextView txtCustomerMobileNo = (TextView) v.findViewById(R.id.txtCustomerMobileNo);
        TextView txtTime = (TextView) v.findViewById(R.id.txtTime);
        ImageView imgDelete = (ImageView) v.findViewById(R.id.imgDelete);
        TextView txtID = (TextView) v.findViewById(R.id.txtID);

        // The delete icon is offered only in edit mode.
        if (isEdit) {
            imgDelete.setVisibility(View.VISIBLE);
        }
        checkBoxcustomer.setChecked(true);
        checkBoxcustomer.setEnabled(false);
        // txtID and txtTime hold the values that callCreateBeatPlanAPI later reads back from this
        // row.
        txtID.setText("" + customerData.getCustomerID());
        if (customerData.getCustomer() != null) {
            txtCustomerName.setText("" + customerData.getCustomer().getName());
            if(customerData.getCustomer().getAddressList() != null && customerData.getCustomer().getAddressList().size() > 0){
                AddressData address=customerData.getCustomer().getAddressList().get(0);
                if(address !=null && address.getAddressLine1() != null && address.getAddressLine1().length() > 0){

                    String addLine = "";
                    if (address.getAddressLine1() != null && !address.getAddressLine1().equals(""))
                        addLine = address.getAddressLine1();

                    if (address.getAddressLine2() != null && !address.getAddressLine2().equals(""))
                        addLine = addLine + ", " + address.getAddressLine2();

                    if (address.getState() != null && !address.getState().equals(""))
                        addLine = addLine + ", " + address.getState();

                    if (address.getCity() != null && !address.getCity().equals(""))
                        addLine = addLine + ", " + address.getCity();

                    if (address.getCountry() != null && !address.getCountry().equals(""))
                        addLine = addLine + ", " + address.getCountry();

                    //add address
                    txtCustomerMobileNo.setText("" + (addLine.contains(",")==true?addLine:""));
                }

                }
        }

        // The start time is formatted by UIUtils.getTimeFormatBeatPlan. The save converts this
        // text again with getTimeFormatForCreateBeatPlan.
        txtTime.setText("" + UIUtils.getTimeFormatBeatPlan(customerData.getStartTime()));

        // Deletion asks for confirmation and only removes the row from the screen. The change
        // reaches the server on the next save, because that request is built from the rows still
        // present.
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new android.app.AlertDialog.Builder(CreateBeatPlanActivity.this)
                        .setMessage("Are you sure you want to delete this item.")
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                LinearLayout layout = (LinearLayout) v.getParent();
                                layout.removeView(v);
                            }
                        })
                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
            }
        });

        // Rows are appended in response order, and the save reads them in the same order.
        llViewBeatCustomer.addView(v);
    }
    /**
     * Set in init from the session's customer-online value. It decides between server lookup and
     * the local list for added rows.
     */
    boolean isCustomerOnline=false;
    /**
     * Read from the "isEdit" extra only when the intent carries "id". It controls save visibility,
     * the row delete icons and which customer sources the save uses.
     */
    boolean isEdit=false;

}
