/*
 * Shows visit lists in a swipeable ViewPager whose pages are mirrored by action-bar navigation
 * tabs, and keeps the two in step in both directions. onCreate finds the pager and calls
 * getVisits. getVisits builds the adapter, installs a page listener that restyles the tab titles,
 * switches the action bar to tab mode and adds three tabs, or four when session.getRoleID() is 7.
 * A swipe moves the selected tab through setSelectedNavigationItem, and a tab tap moves the pager
 * through setCurrentItem. The home menu item opens HomeActivity with a "goto" extra chosen by
 * role.
 */
package bigbang.mobapp.supersales;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import bigbang.mobapp.supersales.adapter.VisitAdapter;

public class VisitListOldActivity extends BaseActivity {

    private VisitAdapter adapter;
    /**
     * Pager holding the visit pages. Its adapter is set only after the page listener is
     * registered, and tab taps drive it by position.
     */
    private ViewPager Tab;
    /**
     * The page listener reads tabs from this action bar by index, so the tabs added in getVisits
     * must exist before any page is selected.
     */
    private ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_list);
        setActionBarDetail(getString(R.string.visit_caps));

        Tab = findViewById(R.id.pager_visit);
        // Must run after Tab is assigned, because getVisits registers the listener and the adapter
        // on it.
        getVisits();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // menu_home supplies the action_home item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            case R.id.action_home:
                // Role 9 opens the report view, roles 5, 6 and 7 open the dashboard, and role 8
                // opens the sales plan. Any other role starts nothing but still returns true, so
                // the tap is consumed.
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);
                } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
                    startActivity("goto", "dashboard", HomeActivity.class);
                } else if (session.getRoleID() == 8) {
                    startActivity("goto", "salesplan", HomeActivity.class);
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void getVisits() {

        // Built with the support fragment manager so the adapter can supply fragment pages to the
        // pager.
        adapter = new VisitAdapter(getSupportFragmentManager(), false, this);

        actionBar = getSupportActionBar();
        // Colors the stacked bar that holds the navigation tabs.
        actionBar.setStackedBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.option_menu_color)));

        // Highlight the title of the selected tab and reset the others
        Tab.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                // Keeps the action-bar tab in step when the user swipes. The tab listener below
                // handles the reverse direction, from tab tap to pager.
                actionBar.setSelectedNavigationItem(position);

                // Tabs 0 to 2 always exist, so these lookups are unguarded. Tab 3 is read only
                // under the role 7 check, which is the same condition under which it was added.
                View tab0 = actionBar.getTabAt(0).getCustomView();
                View tab1 = actionBar.getTabAt(1).getCustomView();
                View tab2 = actionBar.getTabAt(2).getCustomView();

                TextView tv_tab0 = tab0.findViewById(R.id.tv_layout);
                TextView tv_tab1 = tab1.findViewById(R.id.tv_layout);
                TextView tv_tab2 = tab2.findViewById(R.id.tv_layout);

                // Each case makes the title at the selected position bold and yellow and resets
                // the rest to normal and white, and it also re-sets every title's text. For
                // example, swiping to position 1 bolds the cold call title and whitens planned,
                // approval and, for role 7, joint.
                switch (position) {
                    case 0:

                        tv_tab0.setText(getString(R.string.planned));
                        tv_tab0.setTypeface(null, Typeface.BOLD);
                        tv_tab0.setTextColor(getResources().getColor(R.color.yellow));

                        tv_tab1.setText(getString(R.string.cold_call));
                        tv_tab1.setTypeface(null, Typeface.NORMAL);
                        tv_tab1.setTextColor(getResources().getColor(R.color.white));

                        tv_tab2.setText(getString(R.string.approval));
                        tv_tab2.setTypeface(null, Typeface.NORMAL);
                        tv_tab2.setTextColor(getResources().getColor(R.color.white));

                        if (session.getRoleID() == 7) {
                            View tab3 = actionBar.getTabAt(3).getCustomView();
                            TextView tv_tab3 = tab3.findViewById(R.id.tv_layout);
                            tv_tab3.setText(getString(R.string.joint));
                            tv_tab3.setTypeface(null, Typeface.NORMAL);
                            tv_tab3.setTextColor(getResources().getColor(R.color.white));
                        }
                        break;

                    case 1:
                        tv_tab0.setText(getString(R.string.planned));
                        tv_tab0.setTypeface(null, Typeface.NORMAL);
                        tv_tab0.setTextColor(getResources().getColor(R.color.white));

                        tv_tab1.setText(getString(R.string.cold_call));
                        tv_tab1.setTypeface(null, Typeface.BOLD);
                        tv_tab1.setTextColor(getResources().getColor(R.color.yellow));

                        tv_tab2.setText(getString(R.string.approval));
                        tv_tab2.setTypeface(null, Typeface.NORMAL);
                        tv_tab2.setTextColor(getResources().getColor(R.color.white));

                        if (session.getRoleID() == 7) {
                            View tab3 = actionBar.getTabAt(3).getCustomView();
                            TextView tv_tab3 = tab3.findViewById(R.id.tv_layout);
                            tv_tab3.setText(getString(R.string.joint));
                            tv_tab3.setTypeface(null, Typeface.NORMAL);
                            tv_tab3.setTextColor(getResources().getColor(R.color.white));
                        }
                        break;

                    case 2:
                        tv_tab0.setText(getString(R.string.planned));
                        tv_tab0.setTypeface(null, Typeface.NORMAL);
                        tv_tab0.setTextColor(getResources().getColor(R.color.white));

                        tv_tab1.setText(getString(R.string.cold_call));
                        tv_tab1.setTypeface(null, Typeface.NORMAL);
                        tv_tab1.setTextColor(getResources().getColor(R.color.white));

                        tv_tab2.setText(getString(R.string.approval));
                        tv_tab2.setTypeface(null, Typeface.BOLD);
                        tv_tab2.setTextColor(getResources().getColor(R.color.yellow));

                        if (session.getRoleID() == 7) {
                            View tab3 = actionBar.getTabAt(3).getCustomView();
                            TextView tv_tab3 = tab3.findViewById(R.id.tv_layout);
                            tv_tab3.setText(getString(R.string.joint));
                            tv_tab3.setTypeface(null, Typeface.NORMAL);
                            tv_tab3.setTextColor(getResources().getColor(R.color.white));
                        }
                        break;

                    // Position 3 is the joint tab, which exists only for role 7. For other roles
                    // this case resets the three titles and leaves none highlighted.
                    case 3:
                        tv_tab0.setText(getString(R.string.planned));
                        tv_tab0.setTypeface(null, Typeface.NORMAL);
                        tv_tab0.setTextColor(getResources().getColor(R.color.white));

                        tv_tab1.setText(getString(R.string.cold_call));
                        tv_tab1.setTypeface(null, Typeface.NORMAL);
                        tv_tab1.setTextColor(getResources().getColor(R.color.white));

                        tv_tab2.setText(getString(R.string.approval));
                        tv_tab2.setTypeface(null, Typeface.NORMAL);
                        tv_tab2.setTextColor(getResources().getColor(R.color.white));

                        if (session.getRoleID() == 7) {
                            View tab3 = actionBar.getTabAt(3).getCustomView();
                            TextView tv_tab3 = tab3.findViewById(R.id.tv_layout);
                            tv_tab3.setText(getString(R.string.joint));
                            tv_tab3.setTypeface(null, Typeface.BOLD);
                            tv_tab3.setTextColor(getResources().getColor(R.color.yellow));
                        }
                        break;
                }
            }
        });

        // Set after the page listener, so the listener is already registered when the pager starts
        // reporting page changes.
        Tab.setAdapter(adapter);
        // Tab mode must be on before tabs are added. Adding the first tab then makes it the
        // selected one, which fires onTabSelected.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        ActionBar.TabListener actionBarTabListener = new ActionBar.TabListener() {
            @Override
            public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
                // Tab positions equal page positions, so the pager moves to the page of the tapped
                // tab.
                Tab.setCurrentItem(tab.getPosition());

            }

            // Unselect and reselect need no action, because restyling happens in the page listener
            // once the pager moves.
            @Override
            public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

            }

            @Override
            public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

            }
        };

        // All tabs share one listener and one custom layout. Titles are filled in below through
        // each tab's tv_layout text view.
        actionBar.addTab(actionBar.newTab().setCustomView(R.layout.tab_layout).setTabListener(actionBarTabListener));
        actionBar.addTab(actionBar.newTab().setCustomView(R.layout.tab_layout).setTabListener(actionBarTabListener));
        actionBar.addTab(actionBar.newTab().setCustomView(R.layout.tab_layout).setTabListener(actionBarTabListener));

        // Role 7 also gets the joint visits tab
        if (session.getRoleID() == 7) {
            actionBar.addTab(actionBar.newTab().setCustomView(R.layout.tab_layout).setTabListener(actionBarTabListener));
        }

        // Initial styling for page 0: its title is bold and the others are white. Tab 0's color is
        // left as the layout default until onPageSelected first sets it yellow.
        View tab0 = actionBar.getTabAt(0).getCustomView();
        View tab1 = actionBar.getTabAt(1).getCustomView();
        View tab2 = actionBar.getTabAt(2).getCustomView();


        TextView tv_tab0 = tab0.findViewById(R.id.tv_layout);
        tv_tab0.setTypeface(null, Typeface.BOLD);
        tv_tab0.setText(getString(R.string.planned));


        TextView tv_tab1 = tab1.findViewById(R.id.tv_layout);
        tv_tab1.setText(getString(R.string.cold_call));
        tv_tab1.setTextColor(getResources().getColor(R.color.white));


        TextView tv_tab2 = tab2.findViewById(R.id.tv_layout);
        tv_tab2.setText(getString(R.string.approval));
        tv_tab2.setTextColor(getResources().getColor(R.color.white));


        // Uses the same role 7 condition as the tab added above, so getTabAt(3) is reached only
        // when a fourth tab exists.
        if (session.getRoleID() == 7) {
            View tab3 = actionBar.getTabAt(3).getCustomView();

            TextView tv_tab3 = tab3.findViewById(R.id.tv_layout);
            tv_tab3.setText(getString(R.string.joint));
            tv_tab3.setTextColor(getResources().getColor(R.color.white));
        }
    }
}
