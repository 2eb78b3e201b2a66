/*
 * Hosts a single ActivityReportFragment in frame_container of the activity_lead_status layout. The
 * fragment is built from modulePrimaryID and actData, which only the two-argument constructor
 * sets. Android creates activities through the no-argument constructor, so both are static and
 * the system-launched instance sees the values last stored by the caller's instance.
 */
package bigbang.mobapp.supersales;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import bigbang.mobapp.supersales.fragments.ActivityReportFragment;
import bigbang.mobapp.supersales.results.ActivityData;

public class ActivityStatusActivity extends BaseActivity {

    private static int modulePrimaryID;
    /**
     * Static, so shared by every instance of this class.
     */
    private  static  ActivityData actData;

    public ActivityStatusActivity(){}

    public  ActivityStatusActivity(int modulePrimaryID, ActivityData aData){
        ActivityStatusActivity.modulePrimaryID =  modulePrimaryID;
        actData = aData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_status);
        setActionBarDetail("Activity Report");

        // Skipped on recreation, because the fragment manager restores the fragment it already
        // holds.
        if (savedInstanceState == null) {
            loadFragment(new ActivityReportFragment(modulePrimaryID, actData), "ActivityReportFragment");
        }
    }

    private void loadFragment(final Fragment fragment, final String TAG) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, fragment, TAG);
        // The transaction goes on the back stack, so the first back press pops the fragment.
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
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // super pops the fragment, then finish closes the activity, so one back press leaves the
        // screen.
        super.onBackPressed();
        this.finish();
    }
}
