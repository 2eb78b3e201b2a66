/*
 * Shows a two-page notifications screen. A ViewPager holds the pages and is mirrored by two
 * action-bar tabs labelled NOTIFICATIONS and APPROVALS. Selecting a tab moves the pager, and a
 * swipe selects the matching tab and restyles both labels so the current one is bold and yellow.
 * Each time the screen resumes it starts SyncService. The home menu item routes by role ID, as in
 * MyTargetDetail, and is hidden for logged-out users and roles below 5.
 */
package bigbang.mobapp.supersales;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import bigbang.mobapp.supersales.adapter.NotificationActivityAdapter;
import bigbang.mobapp.supersales.synchro.SyncService;

import butterknife.BindView;

public class NotificationsActivity extends BaseActivity
{
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Kept as a field because the page-change listener needs the tabs after setAllTabs has
     * returned.
     */
    private ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);
        setActionBarDetail("Notifications");
        setAllTabs();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on first creation, so the service is asked to start again
        // each time the user returns to this screen.
        startService(new Intent(this, SyncService.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_home, menu);

        // The item is hidden when logged out or for role IDs 0 to 4, so only roles 5 and above see
        // it. Role 5, for example, keeps it and is sent to "dashboard".
        if (!session.isLoggedIn() || session.getRoleID() < 5) {
            menu.removeItem(R.id.action_home);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;

            case R.id.action_home:
                // A role of 5 or more that is not 5 to 9, such as 10, still sees the item but
                // opens nothing.
                if (session.getRoleID() == 9)
                    startActivity("goto", "report", HomeActivity.class);
                else if (session.getRoleID() == 5 || session.getRoleID() == 6|| session.getRoleID() == 7)
                    startActivity("goto", "dashboard", HomeActivity.class);
                else if (session.getRoleID() == 8)
                    startActivity("goto", "salesplan", HomeActivity.class);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The tabs and pager stay in step only because the two listeners set here call each other.
     */
    private void setAllTabs() {
        NotificationActivityAdapter adapter = new NotificationActivityAdapter(getSupportFragmentManager());
        actionBar = getSupportActionBar();
        // The colour fills the tab strip beneath the main action bar.
        Drawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.option_menu_color));
        actionBar.setStackedBackgroundDrawable(colorDrawable);
        // The page listener is attached before the adapter and the tabs, so a page change can fire
        // it before any tab exists.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
        {
            public void onPageSelected(int position) {

                // Both label views are fetched on each page change, and each tab's custom view
                // holds its own tv_layout.
                TextView tabOne = (TextView) actionBar.getTabAt(0).getCustomView().findViewById(R.id.tv_layout);
                TextView tabTwo = (TextView) actionBar.getTabAt(1).getCustomView().findViewById(R.id.tv_layout);

                // Only positions 0 and 1 are handled, and any other position leaves the tabs
                // unchanged. Any exception while restyling is logged and then ignored, so the
                // labels can end up partly updated.
                switch (position)
                {
                    case 0:
                        try
                        {
                            // This keeps the tab strip in step after a swipe. Selecting the tab
                            // then calls the tab listener, which moves the pager to the page it is
                            // already on.
                            actionBar.setSelectedNavigationItem(position);

                            tabOne.setText("NOTIFICATIONS");
                            tabOne.setTypeface(null, Typeface.BOLD);
                            tabOne.setTextColor(getResources().getColor(R.color.yellow));

                            tabTwo.setText("APPROVALS");
                            tabTwo.setTypeface(null, Typeface.NORMAL);
                            tabTwo.setTextColor(getResources().getColor(R.color.white));
                        }
                        catch (Exception e)
                        {
                            Log.e("Notification","Activity, Exp == "+e);
                        }
                         break;
                    case 1:
                        try
                        {
                            actionBar.setSelectedNavigationItem(position);

                            tabOne.setText("NOTIFICATIONS");
                            tabOne.setTypeface(null, Typeface.NORMAL);
                            tabOne.setTextColor(getResources().getColor(R.color.white));

                            tabTwo.setText("APPROVALS");
                            tabTwo.setTypeface(null, Typeface.BOLD);
                            tabTwo.setTextColor(getResources().getColor(R.color.yellow));

                        }
                        catch (Exception e)
                        {
                            Log.e("Notification","Activity, Exp == "+e);
                        }
                        break;
                }
            }
        });

        // The adapter is attached before the tabs are added, so setCurrentItem calls from tab
        // selection act on a pager that already has its pages.
        viewPager.setAdapter(adapter);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        // Only selection matters here; unselecting or reselecting a tab does nothing.
        ActionBar.TabListener tabListener = new ActionBar.TabListener() {
            public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) { }

            public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) { }
        };

        // Both tabs inflate the same tab_layout, so they differ only in the text and style set
        // below.
        actionBar.addTab(actionBar.newTab().setCustomView(R.layout.tab_layout).setTabListener(tabListener));
        actionBar.addTab(actionBar.newTab().setCustomView(R.layout.tab_layout).setTabListener(tabListener));

        TextView tv = (TextView) actionBar.getTabAt(0).getCustomView().findViewById(R.id.tv_layout);
        // At first the NOTIFICATIONS label is bold but keeps the layout's default colour. It turns
        // yellow only after onPageSelected runs for position 0.
        tv.setTypeface(null, Typeface.BOLD);
        tv.setText("NOTIFICATIONS");

        TextView tvTwo = (TextView) actionBar.getTabAt(1).getCustomView().findViewById(R.id.tv_layout);
        tvTwo.setText("APPROVALS");
        tvTwo.setTextColor(getResources().getColor(R.color.white));
    }
}
