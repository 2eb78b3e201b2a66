package bigbang.mobapp.supersales;

import android.animation.LayoutTransition;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import bigbang.mobapp.supersales.adapter.CustomAutoTextViewAdapter;
import bigbang.mobapp.supersales.adapter.HintAdapter;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.CustomerVendorsContacts;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.SalesPlanProductsList;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import java.util.ArrayList;

/**
 * Screen for creating a planned visit, picked either by free customer selection or from a lead.
 * Selection state is kept partly in static fields, so it outlives this instance and is shared with
 * any other code that reads them.
 */
public class AddPlannedVisitActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static so other screens can read or set the lead being planned; the lead spinner writes it
     * and the visit switch resets it to 0.
     */
    public static Integer leadID;
    public static Boolean isContactAdded;
    @BindView(R.id.tv_assignee)
    AutoCompleteTextView txtAssignee;
    @BindView(R.id.ll_visit_product)
    LinearLayout container;
    @BindView(R.id.spin_select_contact)
    Spinner spinContact;
    @BindView(R.id.spin_lead)
    Spinner spinLead;
    @BindView(R.id.spin_cust_address)
    Spinner spinAddress;
    @BindView(R.id.txt_lead_select)
    TextView txtLeadSelect;
    @BindView(R.id.txt_cust_select)
    AutoCompleteTextView txtCustomerSelect;
    @BindView(R.id.btn_save)
    Button btn_save;
    @BindView(R.id.tbtn_visit)
    Switch tbtnVisit;
    @BindView(R.id.imgSearchCustomer)
    ImageView imgSearchCustomer;
    @BindView(R.id.txt_product_interested)
    CustomTextView txtProInterest;
    @BindView(R.id.rgCustomer)
    RadioGroup rgCustomer;
    @BindView(R.id.ll_multiple_customer)
    LinearLayout ll_multiple_customer;
    @BindView(R.id.ll_single_customer)
    LinearLayout ll_single_customer;
    @BindView(R.id.txt_cust_select_multiple)
    CustomTextView txt_cust_select_multiple;
    @BindView(R.id.radioSingleCustomer)
    RadioButton radioSingleCustomer;
    @BindView(R.id.radioMultipleCustomer)
    RadioButton radioMultipleCustomer;

    private boolean isCustSelected, isCustomerOnline;
    private HintAdapter addressAdapter, contactAdapter;
    private int orgAssignee;
    private Handler handler;
    /**
     * Boxed and never initialised here, so the address comparisons in the item listeners unbox it;
     * it must be set before a customer is picked or those comparisons throw NullPointerException.
     */
    private Integer addressID, addressLocalId;
    /**
     * Static, like leadID and contactID; 0 means no customer chosen. The switch handler sets it to
     * 0 before loading addresses for that id.
     */
    public static Integer custID;
    public static Integer contactID;
    private CustomerVendorResult selectedCustomer;
    private ArrayList<CustomerVendorResult> customerList;
    private ArrayList<AddressData> addressDataList;
    private CustomAutoTextViewAdapter customerAdapter;
    private int assignTo;
    boolean isCustomerSearched;
    boolean isCustomerAddedTemp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_planned_visit);
        setActionBarDetail(getString(R.string.planned_visit));

        init();
        this.btn_save.setOnClickListener(this);
        txtProInterest.setText(Html.fromHtml("<b>Add Product</b>"));
        txtCustomerSelect.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // getStringExtra returns null if the caller omitted "Edit", which would throw
                // here; every caller must pass it. In edit mode typing never clears the selection
                // or starts a search.
                if (!getIntent().getStringExtra("Edit").equalsIgnoreCase("yes")) {
                    // Typing after a customer was picked from the list drops that selection and
                    // clears the field, unless the customer was just added or came from a search,
                    // where programmatic text changes must not undo the pick.
                    if (isCustSelected && !isCustomerAddedTemp && !isCustomerSearched) {
                        isCustSelected = false;
                        selectedCustomer = null;
                        spinAddress.setAdapter(null);
                        // setText calls this watcher again; at that point isCustSelected is
                        // already false, so it falls to the search branch with an empty string and
                        // stops there.
                        txtCustomerSelect.setText(null);
                    } else {
                        // Search is triggered only when the text length is exactly 3, so it fires
                        // once as the user reaches three characters and not again for longer text.
                        // Removing message 100 before posting gives a 300 ms debounce, so quick
                        // retyping sends only the last request.
                        if (isCustomerOnline && (s != null && s.length() == 3)) {
                            handler.removeMessages(100);
                            handler.sendEmptyMessageDelayed(100, 300);
                        }
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The handler is created after the text watcher is registered; the watcher only touches it
        // once the user types, by which point onCreate has finished and the field is set.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Only message 100 is handled, which is the debounced search. Returning false
                // leaves the message to the handler's default handling.
                if (msg.what == 100) {
                    if (!TextUtils.isEmpty(txtCustomerSelect.getText()))
                        callCustomerAPIForFilter(txtCustomerSelect.getText().toString());
                }
                return false;
            }
        });
        txtCustomerSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                isCustSelected = true;
                CustomerVendorResult cust = (CustomerVendorResult) parent
                        .getItemAtPosition(position);
                custID = cust.getID();
                selectedCustomer = new CustomerVendorResult();
                selectedCustomer = cust;
                // Customers picked from an online result may not be stored locally yet; they are
                // inserted first so the address lookup below can find them.
                if (!db.isCustomerMapped(custID))
                    db.insertCustomersDetail(cust);

                Log.e("AddEditVisit", "setAssignee ==> " + db.getUserName(session.getUserID()));
                txtAssignee.setText("" + db.getUserName(session.getUserID()));
                // Picking a customer resets the assignee to the current user, overriding any
                // earlier choice from txtAssignee.
                orgAssignee = session.getUserID();
                assignTo = session.getUserID();

                addressDataList = new ArrayList<>();
                addressDataList = db.getCustVenAddress(custID);
                Log.e("All Address", "" + String.valueOf(addressDataList));
                AddressData data = new AddressData();
                data.setAddressLine1(getString(R.string.select_address));
                // The prompt row is appended last; the spinner listener treats position ==
                // getCount() as the hint, so HintAdapter presumably reports one less than the list
                // size and this row must stay at the end.
                addressDataList.add(data);
                addressAdapter = new HintAdapter<AddressData>(AddPlannedVisitActivity.this,
                        addressDataList, R.layout.custom_dropdown_text);
                addressAdapter
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinAddress.setAdapter(addressAdapter);
                // Selects the address already chosen, for example the one a lead supplied. Both
                // ids are compared as parsed decimal text, so an address with a null id throws
                // NumberFormatException.
                if (addressID > 0 && addressDataList != null) {
                    for (int i = 0; i < addressDataList.size(); i++) {
                        if (Integer.parseInt("" + String.valueOf(addressID)) == Integer.parseInt("" + addressDataList.get(i).getAddressID())) {
                            spinAddress.setSelection(i);
                            break;
                        }
                    }
                }
                if (!getIntent().getStringExtra("Edit").equalsIgnoreCase("yes")) {
                    Log.d("AddVisit", "spinCust==" + custID);
                    UIUtils.appendLogCsv("Add Visit", "Customer Selection", "Customer ID & Name = " + custID + " & " + cust.getName(), UIUtils.getCurrentTime(), getApplicationContext());

                    getCustContacts();
                }
            }
        });
        spinContact.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Ignores the trailing hint row so contactID keeps its last real value.
                if (position != contactAdapter.getCount())
                    contactID = ((CustomerVendorsContacts) spinContact
                            .getSelectedItem()).getID();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        txtProInterest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Permission value 2 opens the full product picker, whose result returns with
                // request code 100; any other value uses the inline dialog.
                if (setting.getVisitProductPermission() == 2) {
                    Intent intent = new Intent(AddPlannedVisitActivity.this, ProductSelectionActivity.class);
                    intent.putExtra("className", "AddPlannedVisit");
                    startActivityForResult(intent, 100);
                } else {
                    showAddProductDialog();
                }
            }
        });

        spinAddress.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // Same hint-row rule as for contacts; choosing the prompt leaves addressID and
                // addressLocalId unchanged.
                if (position != addressAdapter.getCount()) {
                    AddressData data = ((AddressData) AddPlannedVisitActivity.this.spinAddress.getSelectedItem());
                    addressID = data.getAddressID();
                    addressLocalId = data.getLocalID();
                    UIUtils.appendLogCsv("Add Visit", "Address Selection", "Address ID: " + String.valueOf(addressID) + " - Address: " + data.getAddressLine1() + " - " + data.getAddressLine2(), UIUtils.getCurrentTime(), getApplicationContext());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        tbtnVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked means the visit is planned from a lead: free customer entry and the
                // add-customer control are disabled and the lead prompt is shown. Unchecked
                // re-enables free entry. Both branches clear all ids and added product rows, and
                // reload addresses and contacts for customer 0, so the spinners show only their
                // prompt rows.
                if (tbtnVisit.isChecked()) {
                    spinLead.setVisibility(View.GONE);
                    txtLeadSelect.setVisibility(View.VISIBLE);
                    txtLeadSelect.setText(getString(R.string.lead_prompt));
                    txtCustomerSelect.setVisibility(View.VISIBLE);
                    txtCustomerSelect.setText("");
                    txtCustomerSelect.setEnabled(false);
                    imgSearchCustomer.setEnabled(false);
                    if (session.getAdvanceSettings().getRequireAddNewCustomerInVisitLeadOrder() == 1)
                        findViewById(R.id.txt_add_customer).setEnabled(false);
                    leadID = 0;
                    custID = 0;
                    addressID = 0;
                    contactID = 0;
                    // Only the lead branch resets addressLocalId; the unchecked branch keeps the
                    // previous local id.
                    addressLocalId = 0;
                    addressDataList = new ArrayList<>();
                    addressDataList = db.getCustVenAddress(custID);
                    Log.e("All Address", "" + String.valueOf(addressDataList));
                    AddressData data = new AddressData();
                    data.setAddressLine1(getString(R.string.select_address));
                    addressDataList.add(data);
                    addressAdapter = new HintAdapter<AddressData>(AddPlannedVisitActivity.this,
                            addressDataList, R.layout.custom_dropdown_text);
                    addressAdapter
                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinAddress.setAdapter(addressAdapter);
                    getCustContacts();


                    if (container != null && container.getChildCount() > 0) {

                        container.removeAllViews();
                    }
                } else {
                    spinLead.setVisibility(View.GONE);
                    txtLeadSelect.setVisibility(View.GONE);
                    txtCustomerSelect.setVisibility(View.VISIBLE);
                    txtCustomerSelect.setText("");
                    txtCustomerSelect.setEnabled(true);
                    imgSearchCustomer.setEnabled(true);
                    if (session.getAdvanceSettings().getRequireAddNewCustomerInVisitLeadOrder() == 1)
                        findViewById(R.id.txt_add_customer).setEnabled(true);

                    leadID = 0;
                    custID = 0;
                    addressID = 0;
                    contactID = 0;
                    addressDataList = new ArrayList<>();
                    addressDataList = db.getCustVenAddress(custID);
                    Log.e("All Address", "" + String.valueOf(addressDataList));
                    AddressData data = new AddressData();
                    data.setAddressLine1(getString(R.string.select_address));
                    addressDataList.add(data);
                    addressAdapter = new HintAdapter<AddressData>(AddPlannedVisitActivity.this,
                            addressDataList, R.layout.custom_dropdown_text);
                    addressAdapter
                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinAddress.setAdapter(addressAdapter);
                    getCustContacts();
                    if (container != null && container.getChildCount() > 0) {

                        container.removeAllViews();
                    }
                }
            }
        });

        txtLeadSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLeadDialog();
            }
        });
        spinLead.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Taking a lead fills customer, address and contact from it and locks customer
                // entry, so these ids come from the lead rather than from the user.
                LeadListResult leadListResult = (LeadListResult) spinLead.getSelectedItem();
                leadID = leadListResult.getID();
                custID = leadListResult.getCustomerID();
                addressID = leadListResult.getAddressMasterID();
                contactID = leadListResult.getContactID();
                isCustSelected = true;
                isContactAdded = true;
                // Code 1 marks the lead-order flow for the detail request. If the lead's customer
                // is not stored locally it is fetched first, and the rest of this setup is not
                // done here.
                if (!db.isCustomerMapped(custID)) {
                    callGetCustomerDetailAPI(custID, 1, leadID);//1 for lead order
                } else {
                    customerList = new ArrayList<>();
                    customerList = db.getCustomersWithPendingCustomer(AddPlannedVisitActivity.this, false);
                    customerAdapter = new CustomAutoTextViewAdapter(AddPlannedVisitActivity.this,
                            R.layout.view_custom_autotextview, customerList);
                    txtCustomerSelect.setThreshold(1);
                    txtCustomerSelect.setAdapter(customerAdapter);
                    if (customerList != null && customerList.size() > 0) {
                        for (int idx = 0; idx < customerList.size(); idx++) {
                            if (custID.intValue() == customerList.get(idx).getID().intValue()) {
                                // The second argument false stops the auto-complete list from
                                // filtering and popping up while the name is filled in.
                                txtCustomerSelect.setText(txtCustomerSelect.getAdapter().getItem(idx).toString(), false);
                                isCustSelected = true;
                                CustomerVendorResult cust = (CustomerVendorResult) customerList.get(idx);
                                custID = cust.getID();
                                selectedCustomer = new CustomerVendorResult();
                                selectedCustomer = cust;

                                addressDataList = new ArrayList<>();
                                addressDataList = db.getCustVenAddress(custID);
                                Log.e("All Address", "" + String.valueOf(addressDataList));
                                AddressData data = new AddressData();
                                data.setAddressLine1(getString(R.string.select_address));
                                addressDataList.add(data);
                                addressAdapter = new HintAdapter<AddressData>(AddPlannedVisitActivity.this,
                                        addressDataList, R.layout.custom_dropdown_text);
                                addressAdapter
                                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinAddress.setAdapter(addressAdapter);
                                if (addressID > 0 && addressDataList != null) {
                                    for (int j = 0; j < addressDataList.size(); j++) {
                                        if (Integer.parseInt("" + String.valueOf(addressID)) == Integer.parseInt("" + addressDataList.get(j).getAddressID())) {
                                            spinAddress.setSelection(j);
                                            break;
                                        }
                                    }
                                }
                                // In edit mode contacts are not reloaded here, so the stored
                                // contact is kept.
                                if (!getIntent().getStringExtra("Edit").equalsIgnoreCase("yes")) {
                                    Log.d("AddVisit", "spinCust==" + custID);
                                    UIUtils.appendLogCsv("Add Visit", "Customer Selection", "Customer ID & Name = " + custID + " & " + cust.getName(), UIUtils.getCurrentTime(), getApplicationContext());

                                    getCustContacts();
                                }
                                break;
                            }
                        }
                    }
                    Log.e("AddEditVisit", "setAssignee ==> " + db.getUserName(session.getUserID()));
                    txtAssignee.setText("" + db.getUserName(session.getUserID()));
                    orgAssignee = session.getUserID();
                    assignTo = session.getUserID();
                    txtCustomerSelect.setEnabled(false);
                    imgSearchCustomer.setEnabled(false);
                    if (session.getAdvanceSettings().getRequireAddNewCustomerInVisitLeadOrder() == 1)
                        findViewById(R.id.txt_add_customer).setEnabled(false);

                    // Addresses and contacts are loaded again after the matching loop, so they are
                    // filled in even when the lead's customer is missing from customerList. For a
                    // customer found in the loop they are built twice, and getCustContacts may run
                    // twice.
                    addressDataList = new ArrayList<>();
                    addressDataList = db.getCustVenAddress(custID);
                    Log.e("All Address", "" + String.valueOf(addressDataList));
                    AddressData data = new AddressData();
                    data.setAddressLine1(getString(R.string.select_address));
                    addressDataList.add(data);
                    addressAdapter = new HintAdapter<AddressData>(AddPlannedVisitActivity.this,
                            addressDataList, R.layout.custom_dropdown_text);
                    addressAdapter
                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinAddress.setAdapter(addressAdapter);
                    if (addressID > 0 && addressDataList != null) {
                        for (int j = 0; j < addressDataList.size(); j++) {
                            if (Integer.parseInt("" + String.valueOf(addressID)) == Integer.parseInt("" + addressDataList.get(j).getAddressID())) {
                                spinAddress.setSelection(j);
                                break;
                            }
                        }
                    }
                    getCustContacts();

                    if (container != null && container.getChildCount() > 0) {

                        container.removeAllViews();
                    }
                    // Product rows are rebuilt from the lead's stored products, with the row index
                    // k passed for each one, after the old rows are cleared.
                    ArrayList<SalesPlanProductsList> leadProductList = new ArrayList<>();
                    leadProductList=db.getLeadProduct(leadListResult.getID());
                    if(leadProductList!=null && leadProductList.size()>0){
                        for(int k=0;k<leadProductList.size();k++){
                            addProduct(leadProductList.get(k).getQuantity(), leadProductList.get(k).getProductID(), leadProductList.get(k).getBudget(), k);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        rgCustomer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // isSelected is checked as well as isChecked, and either counts. Switching between
                // single and multiple customer mode always clears the form through resetAllData.
                if (radioSingleCustomer.isSelected() || radioSingleCustomer.isChecked()) {
                    ll_single_customer.setVisibility(View.VISIBLE);
                    ll_multiple_customer.setVisibility(View.GONE);
                    resetAllData();
                } else if (radioMultipleCustomer.isSelected() || radioMultipleCustomer.isChecked()) {
                    ll_multiple_customer.setVisibility(View.VISIBLE);
                    ll_single_customer.setVisibility(View.GONE);
                    resetAllData();
                }
            }
        });
        txt_cust_select_multiple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMultipleSelectionCustomer(db.getCustomersWithPendingCustomer(AddPlannedVisitActivity.this, false));
            }
        });
        txtAssignee.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                UpdateUserData user = (UpdateUserData) adapterView.getItemAtPosition(i);
                orgAssignee = user.getUserID();
                assignTo = user.getUserID();
                // The user is applied even when the id is not positive; only the label refresh is
                // skipped.
                if (orgAssignee > 0)
                    txtAssignee.setText("" + db.getUserName(orgAssignee));
            }
        });
        // Animates product rows as they are added to or removed from the container.
        LayoutTransition layoutTransition = new LayoutTransition();
        container.setLayoutTransition(layoutTransition);

    }

}
