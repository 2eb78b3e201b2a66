/*
 * Hosts a single VisitStatusFragment in frame_container and passes it the lead id, visit data and
 * history flag held by this activity, along with a fixed 1. The fragment is added only on first
 * creation, since after recreation the fragment manager restores it.
 */
package bigbang.mobapp.supersales;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import bigbang.mobapp.supersales.fragments.VisitStatusFragment;
import bigbang.mobapp.supersales.results.PlannedVisitData;

public class VisitStatusFragActivity extends BaseActivity {

    private static int leadid;
    /**
     * Static, so one value is shared by every instance and outlives any single activity. The
     * argument constructor overwrites it.
     */
    private static PlannedVisitData visitData;
    static boolean isHistory;

    public VisitStatusFragActivity() {
    }

    public VisitStatusFragActivity(int leadid, PlannedVisitData visitData, boolean isHistory) {
        VisitStatusFragActivity.leadid = leadid;
        VisitStatusFragActivity.visitData = visitData;
        VisitStatusFragActivity.isHistory = isHistory;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_status);
        setActionBarDetail("Visit Report");
        // Set the visit status fragment
        if (savedInstanceState == null) {
            loadFragment(new VisitStatusFragment(leadid, visitData, isHistory, 1), "VisitStatusFragment");
        }
    }

    private void loadFragment(Fragment fragment, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(R.id.frame_container, fragment, tag);

        // Puts the replace on the back stack, which is why onBackPressed also has to call finish.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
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

    @Override
    public void onBackPressed() {
        // super pops the fragment transaction, which would leave an empty container. finish then
        // closes the activity on the same press.
        super.onBackPressed();
        finish();
    }
}
