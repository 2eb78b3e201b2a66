/*
 * Shows the customer list: every onResume asks db for customers, sorts them by name ignoring case
 * and hands them to a new CustomerListAdapter on listCustomer. The options menu sends the user to
 * HomeActivity on a screen chosen by role ID, and it opens CompanySetupActivity for a new customer
 * unless the role ID and customer-approval flag forbid it.
 */
package bigbang.mobapp.supersales;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.ProgressBar;

import bigbang.mobapp.supersales.adapter.CustomerListAdapter;
import bigbang.mobapp.supersales.results.CustomerVendorResult;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CustomersActivity extends BaseActivity {
    @BindView(R.id.list_customers)
    ListView listCustomer;
    @BindView(R.id.progressBar_customer)
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customers);
        setActionBarDetail(getString(R.string.customers));
    }

    @Override
    protected void onResume() {
        // Loading here rather than in onCreate rebuilds the list from db whenever the screen
        // returns to the foreground, for example after CompanySetupActivity finishes.
        super.onResume();
        getCustomers();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_customers, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_home:
                // Role 9 goes to "report", roles 5 to 7 to "dashboard" and role 8 to "salesplan";
                // any other role starts nothing but still returns true, so the click is consumed.
                if (session.getRoleID() == 9)
                    startActivity("goto", "report", HomeActivity.class);
                else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7)
                    startActivity("goto", "dashboard", HomeActivity.class);
                else if (session.getRoleID() == 8)
                    startActivity("goto", "salesplan", HomeActivity.class);
                return true;
            case R.id.add_new_customer:

                // Only roles above 6 with approval 1 are blocked: role 7 with approval 1 sees the
                // toast, while role 6, or role 7 with approval 0, opens the setup screen.
                if (session.getRoleID() > 6 && session.getCustomerApproval() == 1) {
                    toast(getString(R.string.you_are_not_permitted_add_customer));
                } else {
                    Intent i = new Intent(this, CompanySetupActivity.class);
                    i.putExtra("Type", "U");
                    i.putExtra("className", "Customers");
                    startActivity(i);
                }

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void getCustomers() {
        ArrayList<CustomerVendorResult> customerResult = new ArrayList<>();
        // The empty ArrayList is replaced by the list db.getCustomers returns, and the sort below
        // reorders that returned list in place.
        customerResult = db.getCustomers(CustomersActivity.this, true);
        // sort by name, case-insensitive, ascending
        Collections.sort(customerResult, new Comparator<CustomerVendorResult>() {
            @Override
            public int compare(CustomerVendorResult o1, CustomerVendorResult o2) {
                // Both names are lowercased before comparing, so "apple" comes before "Banana"
                // even though plain compareTo would put uppercase first.
                return (o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase()));
            }
        });
        // A new adapter replaces the previous one on each resume, so the list is rebuilt rather
        // than appended to.
        CustomerListAdapter customerListAdapter = new CustomerListAdapter(this, customerResult);
        listCustomer.setAdapter(customerListAdapter);
    }

}
