/*
 * Shows the status screen for one lead. It reads the lead ID and a serialized lead record from the
 * launching intent, takes the customer ID and both influencer IDs from that record, and passes all
 * of them to a LeadStatusFragment placed in the frame container. The fragment is added only on a
 * fresh start, because after recreation the fragment manager restores the existing one.
 */
package bigbang.mobapp.supersales;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import bigbang.mobapp.supersales.fragments.LeadStatusFragment;
import bigbang.mobapp.supersales.results.LeadListResult;

public class LeadStatusActivity extends BaseActivity {

    private LeadListResult visitReport;
    private int leadid;
    private int custid;
    private int influencerid;
    private int influencerid2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_status);
        setActionBarDetail("Lead Status");

        leadid = getIntent().getIntExtra("ID",0);
        // The "lead_detail" extra must be present, since the next three lines call getters on it
        // without a check.
        visitReport = (LeadListResult) getIntent().getSerializableExtra("lead_detail");
        custid = visitReport.getCustomerID();
        influencerid = visitReport.getInfluencerID();
        influencerid2 = visitReport.getSecondInfluencerID();


        if (savedInstanceState == null) {
            loadFragment(new LeadStatusFragment(leadid,visitReport,custid,influencerid,influencerid2), "LeadStatusFragment");
        }
    }

    private void loadFragment(Fragment fragment, String tag) {

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, fragment, tag);
        // onBackPressed calls finish() after the default handling, so popping this back stack
        // entry closes the screen instead of leaving an empty container.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();// save the changes

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

       // Up navigation closes the activity directly; every other item goes to the base class.
       switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
