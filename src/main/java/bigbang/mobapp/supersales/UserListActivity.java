/*
 * Shows users on two pages of a ViewPager that are kept in step with two action-bar navigation
 * tabs, labelled EXISTING and INVITED with optional counts. Picking a tab moves the pager through
 * the tab listener. Swiping the pager selects the matching tab and restyles both labels, so the
 * current one is bold yellow and the other is normal white. The counts and the action bar are
 * static, so other code can change a count and then call setUserCounter or setInvtCounter to
 * refresh the label. The options menu routes home by the session's role, or closes on the up
 * arrow.
 */
package bigbang.mobapp.supersales;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import bigbang.mobapp.supersales.adapter.UserActAdapter;

import butterknife.OnClick;

public class UserListActivity extends BaseActivity {
    private ViewPager Tab;
    private UserActAdapter adapter;
    /**
     * Shared with the static counter setters, so it holds the action bar of the most recently
     * created instance and is null before any onCreate.
     */
    public static ActionBar actionBar;
    /**
     * A count above zero is appended to its label, so countUser 3 gives "EXISTING(3)". Zero or a
     * negative count shows the bare label.
     */
    public static int countUser, countInvt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users);
        Tab = findViewById(R.id.pager_users);
        // Reset on every creation, so the labels start without counts until another caller assigns
        // them and calls a setter.
        countUser = 0;
        countInvt = 0;
        adapter = new UserActAdapter(getSupportFragmentManager());
        actionBar = getSupportActionBar();
        actionBar.setStackedBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.option_menu_color)));

        // Registered before the tabs are added, but it only looks the tabs up when a page is
        // selected, so it relies on tabs 0 and 1 both existing by then.
        Tab.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Selecting the tab also fires onTabSelected, which sets the pager to the position
                // it already shows.
                actionBar.setSelectedNavigationItem(position);
                TextView tv1 = actionBar.getTabAt(0).getCustomView().findViewById(R.id.tv_layout);
                TextView tv2 = actionBar.getTabAt(1).getCustomView().findViewById(R.id.tv_layout);
                // Only positions 0 and 1 are handled, matching the two tabs added below. Both
                // labels are rewritten each time so the counts stay current whichever page is
                // shown.
                switch (position) {
                    case 0:
                        if (countUser > 0) {
                            tv1.setText("EXISTING(" + countUser + ")");
                        } else {
                            tv1.setText("EXISTING");
                        }
                        tv1.setTypeface(null, Typeface.BOLD);
                        tv1.setTextColor(getResources().getColor(R.color.yellow));
                        if (countInvt > 0) {
                            tv2.setText("INVITED(" + countInvt + ")");
                        } else {
                            tv2.setText("INVITED");
                        }
                        tv2.setTypeface(null, Typeface.NORMAL);
                        tv2.setTextColor(getResources().getColor(R.color.white));
                        break;
                    case 1:
                        if (countUser > 0) {
                            tv1.setText("EXISTING(" + countUser + ")");
                        } else {
                            tv1.setText("EXISTING");
                        }
                        tv1.setTypeface(null, Typeface.NORMAL);
                        tv1.setTextColor(getResources().getColor(R.color.white));
                        if (countInvt > 0) {
                            tv2.setText("INVITED(" + countInvt + ")");
                        } else {
                            tv2.setText("INVITED");
                        }
                        tv2.setTypeface(null, Typeface.BOLD);
                        tv2.setTextColor(getResources().getColor(R.color.yellow));
                        break;
                }
            }
        });
        Tab.setAdapter(adapter);
        setActionBarDetail("Users");
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        // Only selection matters: a tab's position is the pager page it shows, and unselect or
        // reselect does nothing.
        ActionBar.TabListener tabListener = new ActionBar.TabListener() {
            @Override
            public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
                Tab.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

            }

            @Override
            public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

            }
        };

        // The order of adding sets the positions: the first tab is index 0 (EXISTING) and the
        // second is index 1 (INVITED). Both use tab_layout, so each label is found by tv_layout
        // inside its own custom view.
        actionBar.addTab(actionBar.newTab()
                .setCustomView(R.layout.tab_layout)
                .setTabListener(tabListener));

        actionBar.addTab(actionBar.newTab()
                .setCustomView(R.layout.tab_layout)
                .setTabListener(tabListener));

        // Both counts are zero at this point, so the labels read without counts. The first tab is
        // made bold because page 0 is shown first.
        TextView tv1 = actionBar.getTabAt(0).getCustomView().findViewById(R.id.tv_layout);
        if (countUser > 0) {
            tv1.setText("EXISTING(" + countUser + ")");
        } else {
            tv1.setText("EXISTING");
        }
        tv1.setTypeface(null, Typeface.BOLD);
        TextView tv2 = actionBar.getTabAt(1).getCustomView().findViewById(R.id.tv_layout);
        if (countInvt > 0) {
            tv2.setText("INVITED(" + countInvt + ")");
        } else {
            tv2.setText("INVITED");
        }
        tv2.setTextColor(getResources().getColor(R.color.white));
    }


    @OnClick(R.id.fab_add_user)
    public void addUser() {
        // The click is wired to the add-user button by UserListActivity_ViewBinding.
        startActivity(AddUserActivity.class);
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
                // The role decides the "goto" extra sent to HomeActivity: 9 gives "report", 5, 6
                // or 7 give "dashboard", and 8 gives "salesplan". Any other role opens nothing,
                // but the item is still reported as handled.
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);
                } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
                    startActivity("goto", "dashboard", HomeActivity.class);
                } else if (session.getRoleID() == 8) {
                    startActivity("goto", "salesplan", HomeActivity.class);
                }
                return true;
            case android.R.id.home:
                // The up arrow simply closes this screen.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Refreshes only the first label's text, not its style. Any exception, for example when
     * actionBar is null or the tab is missing, is logged and swallowed.
     */
    public static void setUserCounter(){
        try {
            TextView tv1 = actionBar.getTabAt(0).getCustomView().findViewById(R.id.tv_layout);
            if (countUser > 0) {
                tv1.setText("EXISTING(" + countUser + ")");
            } else {
                tv1.setText("EXISTING");
            }
        } catch (Exception ex){
            Log.e("UserList Act", "Set User Counter exception==>" + ex);
        }
    }

    /**
     * Same as setUserCounter but for the second tab and countInvt. Failures are only logged.
     */
    public static void setInvtCounter(){
        try {
            TextView tv2 = actionBar.getTabAt(1).getCustomView().findViewById(R.id.tv_layout);
            if (countInvt > 0) {
                tv2.setText("INVITED(" + countInvt + ")");
            } else {
                tv2.setText("INVITED");
            }
        } catch (Exception ex) {
            Log.e("UserList Act", "Set Invt Counter exception==>" + ex);
        }
    }

}
