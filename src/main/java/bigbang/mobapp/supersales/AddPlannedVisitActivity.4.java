package bigbang.mobapp.supersales;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import bigbang.mobapp.supersales.adapter.CustomAutoTextViewAdapter;
import bigbang.mobapp.supersales.adapter.CustomerAdapter;
import bigbang.mobapp.supersales.adapter.HintAdapter;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.CustomerVendorsContacts;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.joda.time.DateTime;

public class AddPlannedVisitActivity extends BaseActivity implements View.OnClickListener {

    public EditText eTxtSearch;

    @BindView(R.id.txt_cust_select)
    AutoCompleteTextView txtCustomerSelect;
    @BindView(R.id.tv_assignee)
    AutoCompleteTextView txtAssignee;
    @BindView(R.id.etxt_next_action_date)
    EditText eTxtActionDate;
    @BindView(R.id.etxt_next_action_time)
    EditText eTxtActionTime;
    @BindView(R.id.spin_select_contact)
    Spinner spinContact;
    @BindView(R.id.spin_cust_address)
    Spinner spinAddress;
    @BindView(R.id.tv_no_contact)
    TextView tvNoContact;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    public static Integer custID;
    public static Integer custLocalID;
    private Integer addressID, addressLocalId;


    private ArrayList<CustomerVendorResult> customerList;
    private ArrayList<AddressData> addressDataList;
    private ArrayList<CustomerVendorsContacts> contactList;

    boolean isCustomerAddedTemp;

    public static Boolean isCustomerAdded, isContactAdded, isCustomerOffline;

    public static Integer contactID;
    private CustomAutoTextViewAdapter customerAdapter;
    private CustomerAdapter customerAdapterDialog;
    private HintAdapter contactAdapter;
    public static Dialog dialog;
    private ArrayList<CustomerVendorResult> listCust;
    public static String tmpTextCustomer;
    private boolean isCustSelected, isNew;
    private CustomerVendorResult selectedCustomer;

    private DateTime actionDate;
    private HintAdapter addressAdapter;

    private int orgAssignee, assignTo;

    private SimpleDateFormat dateFormatter;
    private DatePickerDialog nextActionDatePickerDialog;

    private TimePickerDialog.OnTimeSetListener actionTimePickerListener;
    private int hour, minute;


    /**
     * Sets up the date picker for the next action date.
     */

    private void setNextActionDate() {
        eTxtActionDate.setOnClickListener(this);
        Calendar newCalendar = Calendar.getInstance();

        // With text in the field the picker opens at actionDate, so actionDate must be set by
        // then; with an empty field it opens at today.
        if (eTxtActionDate.getText().toString().length() > 0) {
            nextActionDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    // Only the date part is set; the time of day from getInstance() stays, but
                    // only the formatted date is used.
                    newDate.set(year, monthOfYear, dayOfMonth);

                    // This dereferences actionDate, so this branch needs a non-null actionDate.
                    Log.i("NextAction", "inside" + actionDate.toString());
                    // For a new visit, a date rejected by UIUtils.compareDate is refused with a
                    // toast. When isNew is false, any date is accepted.
                    if (!UIUtils.compareDate(dateFormatter.format(newDate.getTime()).trim()) && isNew) {
                        toast(getString(R.string.enter_valid_meeting_date));
                    } else {
                        eTxtActionDate.setText(dateFormatter.format(newDate.getTime()));
                    }
                }
            }, actionDate.getYear(), actionDate.getMonthOfYear() - 1, actionDate.getDayOfMonth());

        } else {

            nextActionDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, monthOfYear, dayOfMonth);


                    // This uses the same rule as the prefilled branch: new visits refuse a date
                    // that fails compareDate, and edits accept any date.
                    if (!UIUtils.compareDate(dateFormatter.format(newDate.getTime()).trim()) && isNew) {
                        toast(getString(R.string.enter_valid_meeting_date));
                    } else {
                        eTxtActionDate.setText(dateFormatter.format(newDate.getTime()));
                    }

                }

            }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar
                    .get(Calendar.DAY_OF_MONTH));
        }

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            // Dialog id 990 is the time picker for the next action time.
            case 990:

                // If a time is already shown, the picker starts at actionDate's hour and minute.
                // Otherwise it reuses the last hour and minute fields, which start at 0.
                if (eTxtActionTime.getText().toString().length() > 0) {
                    hour = actionDate.getHourOfDay();
                    minute = actionDate.getMinuteOfHour();
                }


                // The false argument shows a 12-hour clock with AM/PM.
                return new TimePickerDialog(this, actionTimePickerListener, hour, minute, false);
        }

        // Any other dialog id gives no dialog.
        return null;
    }


    /**
     * Loads the customers from the DB and fills the customer, contact, address and assignee fields.
     */
    private void getCustomers() {

        customerList = new ArrayList<>();
        CustomerVendorResult customer;
        // This replaces the empty list created just above.
        customerList = db.getCustomersWithPendingCustomer(this, false);

        // custID 0 with the offline flag means the customer exists only locally. It is fetched by
        // local id and appended to the list. The static custID, isCustomerOffline and custLocalID
        // must be non-null here, since they are unboxed.
        if (custID == 0 && isCustomerOffline) {
            customer = db.getOfflineCustomer(custLocalID);
            customerList.add(customer);
        }


        try {
            if (customerList != null) {
                // The "Edit" extra must be present; a null extra throws and is caught by the outer
                // catch, which skips the rest of the setup.
                if (getIntent().getStringExtra("Edit").equalsIgnoreCase("yes")) {

                    customerAdapter = new CustomAutoTextViewAdapter(this, R.layout.view_custom_autotextview, customerList);
                    txtCustomerSelect.setThreshold(1);
                    txtCustomerSelect.setAdapter(customerAdapter);

                    // This reads custID as it stands on entry; the next lines replace it with the
                    // visit's own customer ID.
                    txtCustomerSelect.setText(db.getCustomerName(custID), false);

                    PlannedVisitData objVisitData = (PlannedVisitData) getIntent().getSerializableExtra("visit_detail");

                    custID = objVisitData.getCustomerID();

                    isCustSelected = true;
                    addressDataList = new ArrayList<>();

                    addressDataList = db.getCustVenAddress(custID);


                    Log.e("All Address", "" + addressDataList);
                    AddressData address = new AddressData();

                    address.setAddressLine1(getString(R.string.select_address));

                    // The "select address" prompt row is appended after the real addresses.
                    addressDataList.add(address);

                    addressAdapter = new HintAdapter<AddressData>(this, addressDataList, R.layout.custom_dropdown_text);
                    addressAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    spinAddress.setAdapter(addressAdapter);

                    addressID = objVisitData.getAddressMasterID();
                    addressLocalId = objVisitData.getAddressLocalID();
                    // The saved address is preselected only when its master ID is positive. Only
                    // the first matching position is used.
                    if (addressID > 0 && addressDataList != null) {
                        for (int i = 0; i < addressDataList.size(); i++) {
                            // Both IDs are compared through their string forms parsed back to int.
                            if (Integer.parseInt("" + addressID) == Integer.parseInt("" + addressDataList.get(i).getAddressID())) {
                                spinAddress.setSelection(i);
                                break;
                            }
                        }
                    }
                    // In edit mode the contacts, assignee and visit details are filled in by
                    // getCustContacts.
                    getCustContacts();
                } else {
                    // The intent's CustomerID replaces custID only when it is positive; otherwise
                    // the static value is kept.
                    if (getIntent().getIntExtra("CustomerID", 0) > 0) {
                        custID = getIntent().getIntExtra("CustomerID", 0);
                    }

                    Log.e("AddVisit", "No Edit CustomerID==" + custID);
                    customerAdapter = new CustomAutoTextViewAdapter(this, R.layout.view_custom_autotextview, customerList);
                    txtCustomerSelect.setThreshold(1);
                    txtCustomerSelect.setAdapter(customerAdapter);

                    CustomerVendorsContacts contacts;
                    contacts = new CustomerVendorsContacts();

                    contactList = new ArrayList<>();

                    // Until a customer is chosen, the contact list holds only the prompt row.
                    contacts.setFirstName(getResources().getString(R.string.contact_prompt));
                    contacts.setLastName("");
                    contactList.add(contacts);


                    contactAdapter = new HintAdapter<CustomerVendorsContacts>(this, contactList, R.layout.custom_dropdown_text);
                    contactAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinContact.setAdapter(contactAdapter);
                    // This selects by the adapter's count, the position used throughout for the
                    // prompt row added last.
                    spinContact.setSelection(contactAdapter.getCount());


                    // isCustomerAdded is consumed here, so it applies once. isCustomerAddedTemp
                    // stays true only if no list entry matches the added customer.
                    if (isCustomerAdded) {
                        isCustomerAddedTemp = true;
                        isCustomerAdded = false;
                        // A customer with no server ID yet is matched by its local id instead.
                        if (custID == 0) {

                            for (int i = 0; i < customerList.size(); i++) {
                                Log.e("AddVisit", "Customer List ID==" + customerList.get(i).getID());

                                if (custLocalID.intValue() == customerList.get(i).getLocalID().intValue()) {
                                    txtCustomerSelect.setText(db.getCustomerNameFromLocalID(custLocalID), false);
                                    isCustSelected = true;
                                    isCustomerAddedTemp = false;
                                    // A just-added customer has no contacts, so the "no contact"
                                    // text replaces the spinner.
                                    tvNoContact.setVisibility(View.VISIBLE);
                                    spinContact.setVisibility(View.GONE);
                                    selectedCustomer = new CustomerVendorResult();
                                    selectedCustomer = customerList.get(i);
                                    Log.e("AddEditVisit", "setAssignee ==> " + db.getUserName(session.getUserID()));
                                    // The assignee defaults to the session user, both as original
                                    // and current assignee.
                                    txtAssignee.setText("" + db.getUserName(session.getUserID()));
                                    orgAssignee = session.getUserID();
                                    assignTo = session.getUserID();
                                    break;
                                }
                            }

                        } else {
                            for (int i = 0; i < customerList.size(); i++) {
                                Log.e("AddVisit", "Customer List ID==" + customerList.get(i).getID());

                                if (custID.intValue() == customerList.get(i).getID().intValue()) {
                                    txtCustomerSelect.setText(db.getCustomerName(custID), false);
                                    isCustSelected = true;
                                    isCustomerAddedTemp = false;
                                    tvNoContact.setVisibility(View.VISIBLE);
                                    spinContact.setVisibility(View.GONE);
                                    selectedCustomer = new CustomerVendorResult();
                                    selectedCustomer = customerList.get(i);

                                    Log.e("AddEditVisit", "setAssignee ==> " + db.getUserName(session.getUserID()));
                                    txtAssignee.setText("" + db.getUserName(session.getUserID()));
                                    orgAssignee = session.getUserID();
                                    assignTo = session.getUserID();
                                    break;
                                }
                            }
                        }

                    }

                    addressDataList = new ArrayList<>();

                    // Server addresses are loaded only for a known server customer.
                    if (custID != 0) {
                        addressDataList = db.getCustVenAddress(custID);
                    }

                    Log.e("All Address", "" + addressDataList);
                    // Addresses of an offline customer come from local storage and replace the
                    // list above.
                    if (custID == 0 && isCustomerOffline == true) {
                        addressDataList = db.getCustomerOfflineAddress(custLocalID);
                    }

                    AddressData address = new AddressData();

                    address.setAddressLine1(getString(R.string.select_address));

                    addressDataList.add(address);

                    addressAdapter = new HintAdapter<AddressData>(this, addressDataList, R.layout.custom_dropdown_text);
                    addressAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    spinAddress.setAdapter(addressAdapter);
                    // addressID must be non-null, since it is unboxed. In this branch it keeps
                    // whatever value the field already holds.
                    if (addressID > 0 && addressDataList != null) {
                        for (int i = 0; i < addressDataList.size(); i++) {
                            if (Integer.parseInt("" + addressID) == Integer.parseInt("" + addressDataList.get(i).getAddressID())) {
                                spinAddress.setSelection(i);
                                break;
                            }
                        }
                    }


                    // Outside edit mode the assignee is always reset to the session user.
                    Log.e("AddEditVisit", "setAssignee ==> " + db.getUserName(session.getUserID()));
                    txtAssignee.setText("" + db.getUserName(session.getUserID()));
                    orgAssignee = session.getUserID();
                    assignTo = session.getUserID();
                }


            }

            // The form is scrolled back to the top once it is filled.
            scrollView.smoothScrollTo(0, 0);
        } catch (Exception ex) {
            // Any failure is only logged, so the fields set before it stay as they are.
            Log.e("AddVisitAct", "exp==" + ex);
        }
    }

    /**
     * Loads the selected customer's contacts from the DB into the contact spinner.
     */
    private void getCustContacts() {
        // The assignee is set before the contacts are loaded.
        setAssignee();
        contactList = db.getCustContacts(custID);
        // A null or empty result takes the else branch, which shows the "no contact" text.
        if (contactList != null && contactList.size() > 0) {

            try {
                Log.d("AddEditVisit", "" + contactList.toString());
                Log.e("AddEditVisit", "contactID==" + contactID);
                spinContact.setVisibility(View.VISIBLE);
                tvNoContact.setVisibility(View.GONE);

                if (contactList != null) {
                    CustomerVendorsContacts contacts;
                    contacts = new CustomerVendorsContacts();
                    contacts.setFirstName(getResources().getString(R.string.contact_prompt));
                    contacts.setLastName("");

                    contactList.add(contacts);

                    contactAdapter = new HintAdapter<CustomerVendorsContacts>(this, contactList, R.layout.custom_dropdown_text);
                    contactAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinContact.setAdapter(contactAdapter);


                    // After a contact is added, the spinner moves to that contact. There is no
                    // break, so the last matching position wins.
                    if (isContactAdded) {
                        for (int i = 0; i < contactList.size(); i++) {
                            if (contactID.intValue() == contactList.get(i).getID().intValue()) {
                                spinContact.setSelection(i);
                            }
                        }
                    } else {
                        // Otherwise the prompt row stays selected.
                        spinContact.setSelection(contactAdapter.getCount());
                    }

                    // In edit mode, a pending contact-added flag is consumed instead of reloading
                    // the visit. Without that flag, setVisitDetail runs to fill the stored visit
                    // values.
                    if (getIntent().getStringExtra("Edit").equalsIgnoreCase("yes")) {
                        if (isContactAdded) {
                            isContactAdded = false;
                        } else {
                            new setVisitDetail().execute();
                        }
                    }
                }


            } catch (Exception ex) {
                Log.e("AddEditVisit", "exp==" + ex);
            }

        } else {
            contactList = new ArrayList<>();
            CustomerVendorsContacts contacts;
            contacts = new CustomerVendorsContacts();
            contacts.setFirstName(getResources().getString(R.string.contact_prompt));
            contacts.setLastName("");

            contactList.add(contacts);

            contactAdapter = new HintAdapter<CustomerVendorsContacts>(this, contactList, R.layout.custom_dropdown_text);
            contactAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinContact.setAdapter(contactAdapter);
            spinContact.setSelection(contactAdapter.getCount());


            Log.d("AddEditVisit", "Contact not found" + contactList.toString());
            // With no contacts, contactID is reset to 0.
            contactID = 0;
            tvNoContact.setVisibility(View.VISIBLE);
            spinContact.setVisibility(View.GONE);
            // This is the same edit-mode rule as above: consume the flag, or load the visit
            // details.
            if (getIntent().getStringExtra("Edit").equalsIgnoreCase("yes")) {
                if (isContactAdded) {
                    isContactAdded = false;
                } else {
                    new setVisitDetail().execute();
                }
            }
        }

    }


    /**
     * This opens a customer search list in a dialog. Its filter works on listCust, which is loaded
     * from the DB each time the dialog opens.
     */
    public void showCustomerDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        // The dialog is not cancelable, so back and outside taps leave it open; the close layout
        // dismisses it.
        dialog.setCancelable(false);

        LinearLayout ll_close_search = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        final ListView list_contacts = (ListView) dialog.findViewById(R.id.list_contacts);
        TextView tv_refresh = (TextView) dialog.findViewById(R.id.tv_refresh);
        tv_refresh.setVisibility(View.VISIBLE);
        tv_refresh.setText(Html.fromHtml("<b><u>" + getString(R.string.refresh) + "</u></b>"));
        listCust = db.getCustomersWithPendingCustomer(this, false);

        if (listCust != null) {
            customerAdapterDialog = new CustomerAdapter(this, listCust, 15, this);
            list_contacts.setAdapter(customerAdapterDialog);
        }

        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // tmpTextCustomer is static, so the last search text outlives this dialog.
                tmpTextCustomer = "" + eTxtSearch.getText().toString().trim();
                CustomerVendorResult tmpCustomerList;
                ArrayList<CustomerVendorResult> lstTmpCustomerVendors = new ArrayList<>();

                // If listCust is null or empty, the adapter is left unchanged whatever is typed.
                if (listCust != null && listCust.size() > 0) {

                    if (tmpTextCustomer.length() > 0) {
                        for (int i = 0; i < listCust.size(); i++) {
                            // A name matches case-insensitively. A mobile number matches as a
                            // plain substring.
                            if (listCust.get(i).getName().toLowerCase().contains(tmpTextCustomer.toLowerCase()) || listCust.get(i).getMobileNo().contains(tmpTextCustomer)) {
                                tmpCustomerList = new CustomerVendorResult();
                                tmpCustomerList = listCust.get(i);
                                lstTmpCustomerVendors.add(tmpCustomerList);
                            }
                        }

                        Log.d("tmp Contact List", "" + lstTmpCustomerVendors);
                        // Both branches set the adapter, so an empty result clears the list.
                        if (lstTmpCustomerVendors.size() > 0) {

                            customerAdapterDialog = new CustomerAdapter(AddPlannedVisitActivity.this, lstTmpCustomerVendors, 15, AddPlannedVisitActivity.this);
                            list_contacts.setAdapter(customerAdapterDialog);

                        } else {
                            customerAdapterDialog = new CustomerAdapter(AddPlannedVisitActivity.this, lstTmpCustomerVendors, 15, AddPlannedVisitActivity.this);
                            list_contacts.setAdapter(customerAdapterDialog);

                        }
                    } else {
                        // Empty search text restores the full customer list.
                        customerAdapterDialog = new CustomerAdapter(AddPlannedVisitActivity.this, listCust, 15, AddPlannedVisitActivity.this);
                        list_contacts.setAdapter(customerAdapterDialog);

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ll_close_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged first, which shows the old listCust. The
                // fresh DB load below then replaces it.
                eTxtSearch.setText("");
                listCust = db.getCustomersWithPendingCustomer(AddPlannedVisitActivity.this, false);

                if (listCust != null) {
                    customerAdapterDialog = new CustomerAdapter(AddPlannedVisitActivity.this, listCust, 15, AddPlannedVisitActivity.this);
                    list_contacts.setAdapter(customerAdapterDialog);
                }
            }
        });

        dialog.show();
    }
}
