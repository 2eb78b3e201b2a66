/*
 * Shows the contacts for one customer, taken from the local database, in a pull-to-refresh list
 * sorted by first name. A search box filters the list by contact name, customer name or mobile
 * number as the user types. getContacts loads and sorts allContacts, clears the search and sets
 * the adapter; it runs on create and again on each pull. The options menu opens the add-contact
 * screen, or goes home to a section chosen by the user's role.
 */
package bigbang.mobapp.supersales;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import bigbang.mobapp.supersales.adapter.ContactListAdapter;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.CustomerVendorsContacts;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ContactsActivity extends BaseActivity {

    @BindView(R.id.list_contacts)
    PullToRefreshView mPullRefreshListView;

    @BindView(R.id.progressBar_contacts)
    ProgressBar progressBar;

    @BindView(R.id.txt_vendor_heading)
    TextView txtHeading;

    @BindView(R.id.et_search)
    EditText etSearch;

    /**
     * Inner list of the pull-to-refresh view, taken from it in onCreate; every adapter in this
     * class is set on this list, not on the wrapper.
     */
    ListView listContacts;
    private ContactListAdapter contactListAdapter;

    /**
     * Full, sorted result of the last database load; the search only copies matches out of it and
     * never changes it, so clearing the query restores the whole list.
     */
    private ArrayList<CustomerVendorsContacts> allContacts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);

        listContacts = mPullRefreshListView.getRefreshableView();

        hideKeyboard();
        setActionBarDetail("Contacts");
        txtHeading.setVisibility(View.GONE);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Trimmed, so a query of only spaces counts as empty and shows every contact.
                String query = "" + etSearch.getText().toString().trim();

                ArrayList<CustomerVendorsContacts> allSearchContacts = new ArrayList<>();

                // Match the query against contact name, vendor name and mobile number
                if (allContacts != null && allContacts.size() > 0){
                    if (query.length() > 0){
                        // Case-insensitive substring match over every contact on each text change;
                        // e.g. the query "ram" keeps "Ramesh Kumar", and also any contact whose
                        // customer name or mobile contains "ram".
                        for (int j = 0; j < allContacts.size(); j++) {
                            String fullName = allContacts.get(j).getFirstName() + " " + allContacts.get(j).getLastName();
                            // One database lookup per contact per text change, since the customer
                            // name comes from db by CustomerID rather than from the contact.
                            String vendorName = db.getCustomerName(allContacts.get(j).getCustomerID());
                            if (fullName.toLowerCase().contains(query.toLowerCase())
                                    || vendorName.toLowerCase().contains(query.toLowerCase())
                                    || allContacts.get(j).getMobile().toLowerCase().contains(query.toLowerCase())){
                                allSearchContacts.add(allContacts.get(j));
                            }
                        }
                        if (allSearchContacts.size() > 0) {
                            contactListAdapter = new ContactListAdapter(ContactsActivity.this, allSearchContacts);
                            listContacts.setAdapter(contactListAdapter);
                        }else {
                            // With no match, an empty adapter is still set so the results of the
                            // previous query disappear.
                            ArrayList<CustomerVendorsContacts> allContactsEmpty = new ArrayList<>();
                            contactListAdapter = new ContactListAdapter(ContactsActivity.this, allContactsEmpty);
                            listContacts.setAdapter(contactListAdapter);
                        }
                    }else {
                        // Empty query falls back to the full list.
                        contactListAdapter = new ContactListAdapter(ContactsActivity.this, allContacts);
                        listContacts.setAdapter(contactListAdapter);
                    }
                }



            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The first load passes false because no pull-to-refresh is in progress that needs ending.
        getContacts(false);

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passes true so getContacts ends the refresh animation once the data is reloaded.
                getContacts(true);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_contacts, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.add_new_contact:
                Intent iAddContact = new Intent(ContactsActivity.this, AddContactActivity.class);
                // CustomerID 0 and className "Contacts" go to AddContactActivity, which reads them
                // from the intent extras.
                iAddContact.putExtra("CustomerID", 0);
                iAddContact.putExtra("className", "Contacts");
                startActivity(iAddContact);
                return true;
            case R.id.action_home:
                // Open the home screen section that matches the user's role
                if(session.getRoleID() == 9){
                    startActivity("goto", "report", HomeActivity.class);
                }else if(session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7){
                    startActivity("goto", "dashboard", HomeActivity.class);
                }else if(session.getRoleID() == 8){
                    startActivity("goto", "salesplan", HomeActivity.class);
                }
                // Roles other than 5 to 9 get no navigation, but the item is still reported as
                // handled.
                return true;
            case android.R.id.home:
                // The toolbar up arrow just closes this screen.
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloads contacts for the CustomerID extra (0 when absent), sorts them by first name ignoring
     * case, resets the search and rebinds the list; boolValue says whether a pull-to-refresh
     * started the call and must be ended.
     */
    private void getContacts(boolean boolValue) {
        int CustID = getIntent().getIntExtra("CustomerID", 0);

        allContacts = db.getCustContacts(CustID);
        Collections.sort(allContacts, new Comparator<CustomerVendorsContacts>() {
            @Override
            public int compare(CustomerVendorsContacts stringWithTag, CustomerVendorsContacts t1) {
                return stringWithTag.getFirstName().toLowerCase().compareTo(t1.getFirstName().toLowerCase());
            }
        });

        // Clears the search after the reload so the list is not shown filtered against the old
        // data.
        etSearch.setText("");

        // An empty result still replaces the previous adapter, so removed contacts disappear.
        if(allContacts!=null) {
            contactListAdapter = new ContactListAdapter(ContactsActivity.this, allContacts);
            listContacts.setAdapter(contactListAdapter);
        }

        if (boolValue) mPullRefreshListView.onRefreshComplete();
    }

}
