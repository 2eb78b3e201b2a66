/*
 * Presents visit history as two pages, planned and cold call, in a ViewPager kept in step with two
 * action bar tabs. onCreate sets the layout, finds the pager and calls getVisits, which builds the
 * page adapter and registers a page listener. That listener moves the tab selection and restyles
 * both tab labels. getVisits then adds the two tabs, whose listener moves the pager. The two
 * listeners feed each other, so a swipe or a tab tap leaves both controls on the same position;
 * the options menu closes the screen or routes home by role ID.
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

public class VisitHistoryListActivity extends BaseActivity {

    private ActionBar actionBar;
    /**
     * Pager holding the two pages; tab selection drives it through setCurrentItem.
     */
    private ViewPager Tab;
    private VisitAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_history_list);

        setActionBarDetail(getString(R.string.visit_history));

        Tab = (ViewPager) findViewById(R.id.pager_visit);
        getVisits();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }
        else if (id == R.id.action_home) {
            if (session.getRoleID() == 9)
                startActivity("goto", "report", HomeActivity.class);
            else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7)
                startActivity("goto", "dashboard", HomeActivity.class);
            else if(session.getRoleID() == 8)
                startActivity("goto", "salesplan", HomeActivity.class);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void getVisits(){
        // The adapter supplies the pages; its flag and this activity are passed straight through.
        adapter = new VisitAdapter(getSupportFragmentManager(),true,this);
        actionBar = getSupportActionBar();
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.option_menu_color)));

        Tab.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Selecting the tab calls onTabSelected, which sets the pager to the item it
                // already shows; since nothing changes, no further page event follows and the loop
                // ends.
                actionBar.setSelectedNavigationItem(position);
                // Both tabs must already exist, because the listener reads the tv_layout text
                // views inside the custom views of tabs 0 and 1.
                View layoutTab1=actionBar.getTabAt(0).getCustomView();
                TextView tv1=(TextView)layoutTab1.findViewById(R.id.tv_layout);

                View layoutTab2 = actionBar.getTabAt(1).getCustomView();
                TextView tv2=(TextView)layoutTab2.findViewById(R.id.tv_layout);

                // The selected page's label turns bold and yellow and the others turn normal and
                // white; the approval tab, when present, is styled after the switch.
                switch (position) {
                    case 0:
                        tv1.setText(getString(R.string.planned));
                        tv1.setTypeface(null, Typeface.BOLD);
                        tv1.setTextColor(getResources().getColor(R.color.yellow));
                        tv2.setText(getString(R.string.cold_call));
                        tv2.setTypeface(null, Typeface.NORMAL);
                        tv2.setTextColor(getResources().getColor(R.color.white));
                        break;
                    case 1:
                        tv1.setText(getString(R.string.planned));
                        tv1.setTypeface(null, Typeface.NORMAL);
                        tv1.setTextColor(getResources().getColor(R.color.white));
                        tv2.setText(getString(R.string.cold_call));
                        tv2.setTypeface(null, Typeface.BOLD);
                        tv2.setTextColor(getResources().getColor(R.color.yellow));
                        break;
                    case 2:
                        tv1.setTypeface(null, Typeface.NORMAL);
                        tv1.setTextColor(getResources().getColor(R.color.white));
                        tv2.setTypeface(null, Typeface.NORMAL);
                        tv2.setTextColor(getResources().getColor(R.color.white));
                        break;
                }
                if (actionBar.getTabCount() > 2) {
                    TextView tv3 = (TextView) actionBar.getTabAt(2).getCustomView().findViewById(R.id.tv_layout);
                    tv3.setTypeface(null, position == 2 ? Typeface.BOLD : Typeface.NORMAL);
                    tv3.setTextColor(getResources().getColor(position == 2 ? R.color.yellow : R.color.white));
                }
            }
        });
        Tab.setAdapter(adapter);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        ActionBar.TabListener tabListener=new ActionBar.TabListener() {
            @Override
            public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
                Tab.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

            }

            @Override
            public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

            }
        };

        // Both tabs use tab_layout as their custom view and share one listener; a tab's position
        // is what maps it to a pager page, so the order of these adds must match the adapter's
        // pages.
        actionBar.addTab(actionBar.newTab().setCustomView(R.layout.tab_layout).setTabListener(tabListener));
        actionBar.addTab(actionBar.newTab().setCustomView(R.layout.tab_layout).setTabListener(tabListener));
        // Role 7's history has a third page, approval; its tab keeps onPageSelected in range.
        if (adapter.getCount() > 2) {
            actionBar.addTab(actionBar.newTab().setCustomView(R.layout.tab_layout).setTabListener(tabListener));
            ((TextView) actionBar.getTabAt(2).getCustomView().findViewById(R.id.tv_layout)).setText(getString(R.string.approval));
        }

        // The labels are set directly here because onPageSelected styles the tabs only after a
        // page change; the first tab starts bold and the second starts white.
        View selectedTab1=actionBar.getTabAt(0).getCustomView();
        TextView mTextView1 = (TextView) selectedTab1.findViewById(R.id.tv_layout);
        mTextView1.setTypeface(null, Typeface.BOLD);
        mTextView1.setText(getString(R.string.planned));

        View selectedTab2=actionBar.getTabAt((1)).getCustomView();
        TextView mTextView2 = (TextView) selectedTab2.findViewById(R.id.tv_layout);
        mTextView2.setText(getString(R.string.cold_call));
        mTextView2.setTextColor(getResources().getColor(R.color.white));
    }
}
