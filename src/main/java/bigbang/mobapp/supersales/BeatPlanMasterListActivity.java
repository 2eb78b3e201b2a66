/*
 * Screen that lists beat plan master records from the local database, with a floating button that
 * opens CreateBeatPlanActivity and a home menu item whose destination depends on the user's role.
 * onCreate only sets the layout, which binds the views through BaseActivity, and the title; the
 * list is queried again in every onResume, so records added on the create screen show up on
 * return.
 */
package bigbang.mobapp.supersales;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ListView;

import bigbang.mobapp.supersales.adapter.BeatPlanMasterListAdapter;
import bigbang.mobapp.supersales.results.GetBeatIDData;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;

public class BeatPlanMasterListActivity extends BaseActivity {

    @BindView(R.id.list_beat_plan_master)
    ListView lvBeatPlanMaster;
    private ArrayList<GetBeatIDData> beatPlanMasterList;
    private BeatPlanMasterListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beat_plan_master_list);
        setActionBarDetail(getString(R.string.beat_plan_master_list));
        init();
    }

    private void init() {
        // Keeps the keyboard hidden when the screen opens, since the list has no text input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        beatPlanMasterList = new ArrayList<GetBeatIDData>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getAndSetBeatPlanData();
    }

    /**
     * Replaces the list with a fresh database query each time; a new adapter is created and set
     * only when the query returns at least one row.
     */
    private void getAndSetBeatPlanData() {

        if (beatPlanMasterList != null && beatPlanMasterList.size() > 0) {
            beatPlanMasterList.clear();
        }

        beatPlanMasterList = db.getBeatPlanMasterList();

        if (beatPlanMasterList != null && beatPlanMasterList.size() > 0) {
            adapter = new BeatPlanMasterListAdapter(this, beatPlanMasterList);
            lvBeatPlanMaster.setAdapter(adapter);
        }
    }

    @OnClick(R.id.fab_add_assign_beat_plan)
    public void addBeatPlan() {
        // Goes through BaseActivity.startActivity, so the create screen slides in from the right.
        startActivity(CreateBeatPlanActivity.class);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home picks a section of HomeActivity by role: 9 opens "report", 5 to 7 open "dashboard"
        // and 8 opens "salesplan"; any other role opens nothing, but the item still counts as
        // handled.
        switch (id) {
            case R.id.action_home:
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report",
                            HomeActivity.class);
                } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
                    startActivity("goto", "dashboard",
                            HomeActivity.class);
                } else if (session.getRoleID() == 8) {
                    startActivity("goto", "salesplan",
                            HomeActivity.class);
                }
                return true;

            // The up arrow added by setActionBarDetail arrives as android.R.id.home and closes the
            // screen with the back slide animation.
            case android.R.id.home:
                finish();
                return true;
        }


        return super.onOptionsItemSelected(item);
    }
}
