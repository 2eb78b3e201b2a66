/*
 * The shelf-space records of one visit as a screen of its own, opened from the old visit thread's
 * menu. VisitShelfSpaceListFragment, which the visit thread's tab also shows, does the work.
 */
package bigbang.mobapp.supersales;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import bigbang.mobapp.supersales.fragments.VisitShelfSpaceListFragment;

public class ShelfSpaceListActivity extends BaseActivity {

    private static final String VISIT_ID = "visitID";

    public static Intent newIntent(Context context, int visitID) {
        Intent intent = new Intent(context, ShelfSpaceListActivity.class);
        intent.putExtra(VISIT_ID, visitID);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        setActionBarDetail(getString(R.string.add_shelfspace), true);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(container.getId(), new VisitShelfSpaceListFragment(getIntent().getIntExtra(VISIT_ID, 0), false))
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
