/*
 * Builds the screen state for adding or editing a proposal: it fills the customer and contact
 * spinners from the local database, lets the user pick a tax type, search customers and, when
 * editing, reassign the proposal to another sales person. The customer spinner drives the contact
 * list, because getContact reads the contacts of the current CustomerID. Static fields carry a
 * newly added customer or contact back into this screen, and getCustomer and getContact consume
 * those flags once. Reassignment runs getUsers, then onCreateDialogSingle, then assignProposal,
 * which sends the request and on success updates the local record and closes the screen.
 */
package bigbang.mobapp.supersales;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import bigbang.mobapp.supersales.adapter.CustomerAdapter;
import bigbang.mobapp.supersales.adapter.HintAdapter;
import bigbang.mobapp.supersales.results.CustomerTaggedToData;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.CustomerVendorsContacts;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;
import java.util.ArrayList;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddProposalActivity extends BaseActivity {

    /**
     * Static, so the search dialog built by showSearchDialog is reachable without an instance;
     * each call replaces it.
     */
    public static Dialog dialog;
    private ProgressDialog pDialog;

    @BindView(R.id.spin_customer)
    Spinner spinCustomer;
    @BindView(R.id.spin_lead)
    Spinner spinLead;
    @BindView(R.id.spin_contact)
    Spinner spinContact;
    @BindView(R.id.tv_no_contact)
    TextView tvNoContact;

    /**
     * VAT_CST holds the tax choice from onCreateDialogSingleChoice, 1 or 2; assignTo is the
     * current assignee, used to preselect the sales person dialog and updated by assignProposal.
     */
    private int ID, seriesPostfix, CustomerID, assignTo, VAT_CST;
    private boolean isPending, isEdit, isFromLead;
    private String seriesPrefix;
    private int leadID;

    /**
     * Static values set by other screens after adding a contact or customer; getContact and
     * getCustomer use them to preselect the new entry and then clear the flags.
     */
    public static Integer contactID = 0;
    private Boolean isGSTEnabled, isContSelected;
    public static int custID = 0;
    public static boolean isContactAdded = false, isCustomerAdded = false;
    private String tmpTextCustomer;
    private HintAdapter hintCustomerAdapter, contactAdapter;
    private EditText eTxtSearch;
    private ArrayList<CustomerVendorResult> listCust;
    private CustomerAdapter customerAdapter;

    private ArrayList<LeadListResult> leadList;
    private ArrayList<CustomerVendorsContacts> contactList;
    private ArrayList<UpdateUserData> userList;
    /**
     * Allocated with one slot per entry of userList each time the assignee list is rebuilt.
     */
    protected boolean[] selectedUser;

    /**
     * Returns a non-cancelable tax type picker whose only button is Ok, so a choice is always
     * stored once it is shown; item 0 starts checked.
     */
    public Dialog onCreateDialogSingleChoice() {
        final CharSequence[] items = { "VAT", "CST" };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Tex type")
                .setCancelable(false)
                .setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                        // Set the action buttons
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The checked row is read from the dialog's list at Ok time; the empty
                        // item listener only lets the radio state change.
                        int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                        // Position 0 (VAT) maps to 1 and any other position (CST) to 2, so picking
                        // "CST" stores VAT_CST = 2.
                        if (selectedPosition == 0) {
                            VAT_CST = 1;
                        } else {
                            // cst
                            VAT_CST = 2;
                        }
                        // When opened from a lead, the lead spinner is moved to the row whose ID
                        // equals leadID and locked, so the proposal stays tied to that lead; with
                        // no match the spinner stays editable.
                        if(isFromLead && leadList != null && leadList.size() > 0) {
                            for (int i = 0; i < leadList.size(); i++) {
                                if (leadID == leadList.get(i).getID()) {
                                    spinLead.setSelection(i);

                                    spinLead.setEnabled(false);
                                    Log.e("Lead Thread", "LeadID in for: " + i);
                                    break;
                                }
                            }
                        }
                    }

                });
        return builder.create();

    }

    /**
     * Loads the selected customer's contacts into the contact spinner
     */
    public void getContact() {
        // A blocking progress dialog is shown around the synchronous database read and dismissed
        // at the end of the method whether the read worked or threw.
        pDialog = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        pDialog.setTitle("SuperSales");
        pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();

        try {
            contactList = new ArrayList<>();
            // Replaces the empty list created just above with the database result for CustomerID,
            // so CustomerID must be set before this is called.
            contactList = db.getCustContacts(CustomerID);
            if (contactList != null && contactList.size() > 0) {
                spinContact.setVisibility(View.VISIBLE);
                tvNoContact.setVisibility(View.GONE);

                // A prompt entry is appended after the real contacts, so real contacts keep
                // indices 0..n-1 and the selection is first set to the adapter's count rather than
                // to a contact.
                CustomerVendorsContacts contacts = new CustomerVendorsContacts();
                contacts.setFirstName(getResources().getString(R.string.contact_prompt));
                contacts.setLastName("");
                contactList.add(contacts);

                contactAdapter = new HintAdapter<CustomerVendorsContacts>(this, contactList, R.layout.custom_dropdown_text);
                contactAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinContact.setAdapter(contactAdapter);
                spinContact.setSelection(contactAdapter.getCount());

                // Consumes the flag once; the loop does not break, so if several contacts share
                // contactID the last matching index is selected.
                if (isContactAdded) {
                    isContactAdded = false;
                    for (int i = 0; i < contactList.size(); i++) {
                        if (contactID == contactList.get(i).getID()) {
                            spinContact.setSelection(i);
                        }
                    }
                }
            } else {
                // With no contacts the spinner still gets a prompt-only adapter, but it is hidden,
                // the "no contact" text is shown and contactID is reset to 0. A null result throws
                // at add and ends in the catch, which clears the same state.
                CustomerVendorsContacts contacts = new CustomerVendorsContacts();
                contacts.setFirstName(getResources().getString(R.string.contact_prompt));
                contacts.setLastName("");
                contactList.add(contacts);

                contactAdapter = new HintAdapter<CustomerVendorsContacts>(this, contactList, R.layout.custom_dropdown_text);
                contactAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinContact.setAdapter(contactAdapter);
                spinContact.setSelection(contactAdapter.getCount());
                Log.d("AddLeadActivity", "Contact not found" + contactList.toString());
                isContSelected = false;
                contactID = 0;
                tvNoContact.setVisibility(View.VISIBLE);
                spinContact.setVisibility(View.GONE);
            }

        } catch (Exception excp) {
            // Any failure leaves no contact selected.
            isContSelected = false;
            contactID = 0;
        }

        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * Same pattern as getContact: blocking progress dialog, synchronous read, prompt entry
     * appended last, and the dialog dismissed at the end.
     */
    public void getCustomer() {
        pDialog = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        pDialog.setTitle("SuperSales");
        pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();

        try {
            ArrayList<CustomerVendorResult> customerArray = db.getCustomers(this, false);
            // An empty customer list leaves the spinner's adapter unchanged.
            if (customerArray.size() > 0) {
                CustomerVendorResult contacts = new CustomerVendorResult();
                contacts.setName(getResources().getString(R.string.customer_prompt));
                customerArray.add(contacts);
                hintCustomerAdapter = new HintAdapter<CustomerVendorResult>(this, customerArray, R.layout.custom_dropdown_text);
                hintCustomerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinCustomer.setAdapter(hintCustomerAdapter);
                spinCustomer.setSelection(hintCustomerAdapter.getCount());

                // Consumes isCustomerAdded once to select the customer with custID; like the
                // contact loop, the last matching index wins.
                if (isCustomerAdded) {
                    isCustomerAdded = false;
                    for (int i = 0; i < customerArray.size(); i++) {
                        if (custID == customerArray.get(i).getID())
                            spinCustomer.setSelection(i);
                    }
                }
            }
        } catch (Exception excp) {
            // On failure the pending added-customer state is dropped, so a later call will not try
            // to select it.
            isCustomerAdded = false;
            custID = 0;
        }

        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_assign, menu);

        // action_close is always removed. action_assign survives only when role ID is not 8, the
        // screen is in edit mode, GST is enabled and the proposal is not pending.
        menu.removeItem(R.id.action_close);
        if (session.getRoleID() == 8 || !isEdit) {
            menu.removeItem(R.id.action_assign);
        }
        if (isEdit && !isGSTEnabled) {
            menu.removeItem(R.id.action_assign);
        }
        if (isEdit && isPending) {
            menu.removeItem(R.id.action_assign);
            menu.removeItem(R.id.action_close);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;

            case R.id.action_assign:
                // Assigning needs a connection and edit mode; when offline the user is told and
                // nothing else happens.
                if (cd.isConnectingToInternet()) {
                    if(isEdit) {
                        getUsers();
                    }
                } else {
                    toast("Please check your network connectivity.");
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * With custom tagging set to 3 the choice is limited to users tagged to this customer (plus
     * the current user), and only for a mapped customer in edit mode; otherwise every user with
     * role ID 8 is offered.
     */
    public void getUsers() {
        if(setting.getCustomTagging() == 3){

            if(isEdit){
                if(db.isCustomerMapped(CustomerID)){
                    ArrayList<CustomerTaggedToData> list = db.getTaggedToUsersFromCustomerID(CustomerID);
                    if(list != null && !list.isEmpty()){
                        ArrayList<UpdateUserData> finalUserList = getFinalListForTaggedToUsers(list);
                        // If the tagged list resolves to no users, nothing is shown and no message
                        // is given.
                        if(finalUserList != null && !finalUserList.isEmpty()){

                            userList = finalUserList;
                            selectedUser = new boolean[userList.size()];

                            onCreateDialogSingle().show();
                        }
                    }
                } else {
                    toast("Customer is not mapped, so you can't change assignee");
                }
            }

        } else {
            userList = db.getRoleUsers(8);
            selectedUser = new boolean[userList.size()];

            onCreateDialogSingle().show();
        }
    }

    /**
     * Precondition: list is non-null, since it is appended to outside the null check. Example:
     * tagged user IDs [5, 7] with current user 9 gives [5, 7, 9], which getUserFromAssignee turns
     * into user records. Returns null when that lookup is empty.
     */
    private ArrayList<UpdateUserData> getFinalListForTaggedToUsers(ArrayList<CustomerTaggedToData> list){

        boolean isExist = false;
        if(list != null && !list.isEmpty()){
            for(int i = 0; i < list.size(); i++){
                // Compares the int values because both sides are boxed and reference equality
                // would not compare the numbers.
                if(list.get(i).getTaggedUserID().intValue() == session.getUserID().intValue()){
                    isExist = true;
                    break;
                }
            }
        }

        // The current user is always offered as an assignee
        if(!isExist){
            CustomerTaggedToData data = new CustomerTaggedToData();
            data.setTaggedUserID(session.getUserID());
            data.setTaggedUserRole(session.getRoleID());

            list.add(data);
        }

        if(list != null && !list.isEmpty()){
            ArrayList<UpdateUserData> salesPersonList = db.getUserFromAssignee(list, true);
            if(salesPersonList != null && !salesPersonList.isEmpty()){
                return salesPersonList;
            } else return null;

        } else {
            return null;
        }
    }

    /**
     * Builds one "first last" label per entry of userList, in the same order, so a checked
     * position indexes userList directly.
     */
    public Dialog onCreateDialogSingle() {
        CharSequence[] salesPersonList = new CharSequence[userList.size()];
        for (int i = 0; i < userList.size(); i++) {
            salesPersonList[i] = userList.get(i).getFirstName() + " " + userList.get(i).getLastName();
        }

        // Preselects the row of the current assignee. Example: assignTo = 9 and userList IDs [5,
        // 7, 9] give onTopIndex = 2. With no match row 0 stays checked.
        int onTopIndex = 0; //Default Selection..
        //If Sales Person list is not Null then find the current assignee's position and select on load
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (userList != null) {
            for (int pos = 0; pos < userList.size(); pos++) {
                if (assignTo == userList.get(pos).getUserID()) {
                    onTopIndex = pos;
                    break;
                }
            }
        }

        builder.setTitle("Select Sales Person")
                .setSingleChoiceItems(salesPersonList, onTopIndex, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                        // Set the action buttons
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Reads the checked row only when Ok is pressed; Cancel and the item
                        // listener leave the assignment unchanged.
                        int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                        int salesPerson = userList.get(selectedPosition).getUserID();

                        assignProposal(salesPerson);
                    }

                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                    }

                });
        return builder.create();
    }

    /**
     * The parameter shadows the field; this.assignTo is set before the request, so it changes even
     * if the server later rejects the call.
     */
    private void assignProposal(final int assignTo) {
        try {
            JSONObject json = new JSONObject();
            // ID, seriesPrefix and seriesPostfix identify the proposal being edited and must
            // already be loaded.
            json.put("ID", ID);
            json.put("CreatedBy", session.getUserID());
            json.put("CompanyID", session.getCompanyID());

            json.put("AssignedTo", assignTo);

            json.put("SeriesPrefix", seriesPrefix);
            json.put("SeriesPostfix", seriesPostfix);

            this.assignTo = assignTo;

            showProgressbar("add assignee");
            // The request is authenticated with the current user ID and token from the session.
            Call<String> call = RetrofitClient.getSalesPro(getApplicationContext()).assignproposal(json.toString(), session.getUserID(), session.getTokenID());
            RetrofitAPICommons.enqueue(call, new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // The progress bar is dismissed first so it closes on every response path,
                    // including parse failures.
                    dismiss();
                    try {
                        JSONObject j = new JSONObject(response.body());
                        toast(j.optString("message"));
                        // Any status containing "Success" updates the local proposal to the new
                        // assignee and closes the screen; the server's message is shown either
                        // way.
                        if (j.getString("status").contains("Success")) {
                            db.assignProposal(ID, AddProposalActivity.this.assignTo, session.getUserID());

                            finish();
                        } else {

                            // An "Invalid Token" status logs the user out; other failures only
                            // show the message.
                            if (j.optString("status").equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        }
                    } catch (Exception e) {
                        // A body that is null or not JSON ends here after the progress bar is
                        // already gone.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // Transport failures dismiss the progress bar and ask the user to retry; no
                    // local data changes.
                    t.printStackTrace();
                    dismiss();
                    longToast("Connection Timeout, Please try again");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to show Search Dialog
     */
    public void showSearchDialog() {

        // The dialog cannot be cancelled by back or outside taps, so it closes only through the
        // close control.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);

        LinearLayout llClose = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        final ListView listContact = (ListView) dialog.findViewById(R.id.list_contacts);
        final TextView txtRefresh  = (TextView) dialog.findViewById(R.id.tv_refresh);
        txtRefresh.setVisibility(View.VISIBLE);
        txtRefresh.setText(Html.fromHtml("<b><u>Refresh</u></b>"));

        // listCust is the full customer list the filter works from, loaded in the same way as in
        // getCustomer, so its order should match the spinner's rows.
        listCust = db.getCustomers(this, false);
        if (listCust != null) {
            customerAdapter = new CustomerAdapter(this, listCust, 12, this);
            listContact.setAdapter(customerAdapter);
        }

        eTxtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The trimmed query is rebuilt from the field on every change, so a query of only
                // spaces counts as empty.
                tmpTextCustomer = eTxtSearch.getText().toString().trim() + "";
                ArrayList<CustomerVendorResult> contacts = new ArrayList<CustomerVendorResult>();
                if (listCust != null && listCust.size() > 0) {
                    if (tmpTextCustomer.length() > 0) {

                        // Match by name (case-insensitive) or mobile number
                        for (int i = 0; i < listCust.size(); i++) {
                            // Name matching ignores case, mobile matching is a plain substring
                            // match. Example: "ra" matches "Ravi" and "Kiran" by name, and "98"
                            // matches any mobile number containing 98.
                            if (listCust.get(i).getName().toLowerCase().contains(tmpTextCustomer.toLowerCase()) || listCust.get(i).getMobileNo().contains(tmpTextCustomer)) {
                                contacts.add(listCust.get(i));
                            }
                        }

                        Log.d("tmp Contact List", "" + contacts);
                        // Both branches set an adapter, so a query with no matches shows an empty
                        // list instead of the previous results.
                        if (contacts.size() > 0) {
                            customerAdapter = new CustomerAdapter(AddProposalActivity.this, contacts, 12, AddProposalActivity.this);
                            listContact.setAdapter(customerAdapter);
                        } else {
                            customerAdapter = new CustomerAdapter(AddProposalActivity.this, contacts, 12, AddProposalActivity.this);
                            listContact.setAdapter(customerAdapter);
                        }

                    } else {
                        // An empty query restores the unfiltered list.
                        customerAdapter = new CustomerAdapter(AddProposalActivity.this, listCust, 12, AddProposalActivity.this);
                        listContact.setAdapter(customerAdapter);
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

        llClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        txtRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires onTextChanged, which briefly shows the old full list
                // before the reload below replaces it.
                eTxtSearch.setText("");

                // Rereads customers from the database so ones added elsewhere appear.
                listCust = db.getCustomers(AddProposalActivity.this, false);
                if (listCust != null) {
                    customerAdapter = new CustomerAdapter(AddProposalActivity.this, listCust, 12, AddProposalActivity.this);
                    listContact.setAdapter(customerAdapter);
                }
            }
        });

        dialog.show();
    }

    /**
     * Stores the chosen customer and moves the spinner to the matching index in listCust; this
     * works only while listCust has the same order as the spinner's list. Unknown IDs or an empty
     * listCust leave the spinner unchanged.
     */
    public void setSelectedCustomer(int customerID){
        CustomerID = customerID;

        if (listCust != null && listCust.size() > 0) {
            for (int i = 0; i < listCust.size(); i++) {
                if (CustomerID == listCust.get(i).getID()) {
                    spinCustomer.setSelection(i);
                    break;
                }
            }
        }
    }
}
