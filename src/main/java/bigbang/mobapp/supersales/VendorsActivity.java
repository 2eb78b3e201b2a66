/*
 * Shows the locally stored vendors in a list sorted by name without regard to case. Its options
 * menu can go back, jump to a role-specific home screen, or open company setup to add a vendor.
 * The list is rebuilt from the database on every resume, so a vendor added in setup shows once the
 * user returns here.
 */
package bigbang.mobapp.supersales;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.ProgressBar;

import bigbang.mobapp.supersales.adapter.VendorListAdapter;
import bigbang.mobapp.supersales.results.CustomerVendorResult;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class VendorsActivity extends BaseActivity {

    @BindView(R.id.list_vendors)
    ListView listVendor;
    /**
     * Replaced by a new instance each time getVendors reloads the list.
     */
    private VendorListAdapter vendorListAdapter;
    @BindView(R.id.progressBar_vendor)
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendors);
        setActionBarDetail(getString(R.string.vendors));
    }

    @Override
    protected void onResume() {
        // Reloading here rather than in onCreate keeps the list current after another screen
        // closes.
        super.onResume();
        getVendors();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_vendors, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            finish();
            return true;
        }
        // Home opens HomeActivity with a "goto" extra chosen by role: 9 gives report, 5 to 7
        // dashboard, 8 salesplan. Any other role consumes the click without navigating.
        if (i != R.id.action_home) {
            // Adding is refused for roles above 6 when customer approval equals 1. For example,
            // role 7 with approval 1 gets the toast, while role 7 with approval 0 or role 6
            // reaches setup with the "Type" extra "V" and "className" "Vendors".
            if (i != R.id.add_new_vendor) {
                return super.onOptionsItemSelected(item);
            } else if (session.getRoleID() > 6
                    && session.getCustomerApproval() == 1) {
                toast(getString(R.string.you_are_not_permitted_add_vendor));
            }
            else {
                Intent intent = new Intent(this, CompanySetupActivity.class);
                intent.putExtra("Type","V");
                intent.putExtra("className","Vendors");
                startActivity(intent);
            }
            return true;
        } else if (session.getRoleID() == 9) {
            startActivity("goto", "report", HomeActivity.class);
        } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
            startActivity("goto", "dashboard", HomeActivity.class);
        } else if (session.getRoleID() == 8) {
            startActivity("goto", "salesplan", HomeActivity.class);
        }
        return true;
    }

    private void getVendors() {

        ArrayList<CustomerVendorResult> customerVendorResultArrayList = new ArrayList<>();
        customerVendorResultArrayList = db.getVendors();
        // Both names are lowercased before comparing, so "apple" sorts ahead of "Banana" instead
        // of after it as a plain compareTo would place it.
        Collections.sort(customerVendorResultArrayList, new Comparator<CustomerVendorResult>() {
            @Override
            public int compare(CustomerVendorResult customerVendorResult, CustomerVendorResult t1) {
                return customerVendorResult.getName().toLowerCase().compareTo(t1.getName().toLowerCase());
            }
        });
        vendorListAdapter = new VendorListAdapter(VendorsActivity.this,customerVendorResultArrayList);
        listVendor.setAdapter(vendorListAdapter);
    }
}
