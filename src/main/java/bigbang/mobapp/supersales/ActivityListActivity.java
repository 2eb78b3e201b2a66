/*
 * Shows the activity records read from the local database inside the navigation drawer, with
 * pull-to-refresh, a scroll-to-end trigger, a broadcast trigger and an optional add button.
 * onCreate inflates the layout into the drawer, binds the views and calls init, which wires the
 * listeners and does the first load. Every load path (refresh, scroll, broadcast) ends in
 * getActivities. It replaces activityList from the database, sets a new adapter, hides the
 * progress bar and ends the refresh animation. The home menu item opens HomeActivity with a "goto"
 * extra chosen by the session's role id.
 */
package bigbang.mobapp.supersales;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import bigbang.mobapp.supersales.adapter.ActivityListAdapter;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.ActivityData;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import java.util.ArrayList;

public class ActivityListActivity extends MainNavigationActivity {

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    private ArrayList<ActivityData> activityList;

    /**
     * pageNO is set back to 1 on every pull-to-refresh; the scroll listener loads only while
     * totalPage is not 1.
     */
    private int pageNO = 1, totalPage = 1;


    /**
     * While true, the scroll listener does not start a load.
     */
    private boolean loadingMore = false;

    private ListView listActivity;
    private View loadMoreView;

    @BindView(R.id.list_activity)
    PullToRefreshView mPullRefreshListView;

    private ActivityListAdapter activityAdapter = null;


    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and then added at index 0, so the list layout comes before the
        // drawer's existing children.
        View parent = inflater.inflate(R.layout.activity_list_activity, null, false);
        drawer.addView(parent, 0);
        // Binding must follow addView, because the binding looks up progressBar and list_activity
        // in the window's view tree; done earlier, the optional lookups would leave them null and
        // init would fail on mPullRefreshListView.
        ButterKnife.bind(this);
        setActionBarDetail("Activity", false);


        init();
        try {
            // Registered once for the action string "activity", and unregistered in onDestroy.
            registerReceiver(broadcastReceiver,
                    new IntentFilter("activity"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void init() {
        // The inner ListView gets the adapter and the scroll listener; the outer view only
        // supplies the refresh gesture.
        listActivity = mPullRefreshListView.getRefreshableView();
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNO = 1;
                reload(false);
            }
        });

        // The first load runs before the scroll listener is attached.
        reload(true);
        listActivity.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is on screen: for example, firstVisibleItem 12 plus
                // visibleItemCount 8 equals totalItemCount 20. The visibleItemCount > 0 check
                // skips the empty-list callback, where 0 + 0 == 0 would also match.
                if (totalPage != 1 && firstVisibleItem + visibleItemCount == totalItemCount && !loadingMore && visibleItemCount > 0) {
                    getActivities();
                }
            }
        });

    }

    /**
     * Shows the progress bar and starts from a new empty list; getActivities hides the bar again
     * when it finishes.
     */
    private void reload(boolean progress) {
        progressBar.setVisibility(View.VISIBLE);


        activityList = new ArrayList<>();
        getActivities();

    }

    /**
     * Reloads whenever a broadcast with action "activity" arrives while registered. Exceptions are
     * only printed, so a failed reload does not end the activity.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                reload(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, so the call is wrapped.
            unregisterReceiver(broadcastReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @OnClick(R.id.fab_add_activity)
    @Optional
    public void addActivity() {
        startActivity(AddActivityActivity.class);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_home:
                // Role 9 goes to "report", roles 5, 6 and 7 to "dashboard", and role 8 to
                // "salesplan". Any other role starts nothing but still reports the item as
                // handled.
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);
                } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7)
                    startActivity("goto", "dashboard", HomeActivity.class);
                else if (session.getRoleID() == 8)
                    startActivity("goto", "salesplan", HomeActivity.class);
                return true;
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * A null or empty result leaves the previous adapter and rows on screen. The progress bar is
     * still hidden and the refresh still completed. If anything throws first, the stack trace is
     * printed and those two closing calls are skipped.
     */
    private void getActivities() {
        try {

            activityList = db.getActivityList();

            if (activityList != null) {
                if (activityList.size() > 0) {
                    activityAdapter = new ActivityListAdapter(this, activityList);
                    listActivity.setAdapter(activityAdapter);
                }
            }
            progressBar.setVisibility(View.GONE);
            mPullRefreshListView.onRefreshComplete();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
