/*
 * Hosts a tabbed master screen inside the navigation drawer: a ViewPager, fed by MasterAdapter
 * over a list of tab icons, is linked to a TabLayout. The tab list is built from the session role
 * before the adapter is created, so roles 5 and 6 see more tabs than the others. Each page change
 * redraws every tab through highLightCurrentTab and sets the action bar title for that position.
 * The tab bar scrolls when there are more than three tabs and is fixed otherwise.
 */
package bigbang.mobapp.supersales;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import bigbang.mobapp.supersales.adapter.MasterAdapter;
import bigbang.mobapp.supersales.results.TabList;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class MastersActivity extends MainNavigationActivity {
    @BindView(R.id.pager_master)
    ViewPager viewPager;
    MasterAdapter masterAdapter;
    @BindView(R.id.tabs_container)
    TabLayout tabLayout;
    /**
     * Filled once by addTabs in onCreate and handed to the adapter; its order sets the page
     * positions that the title switch depends on.
     */
    private ArrayList<TabList> visibleTabs = new ArrayList<>();
    ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, then inserted at index 0 of drawer so it comes before the
        // drawer's existing children.
        View contentView = inflater.inflate(R.layout.activity_masters, null, false);
        drawer.addView(contentView, 0);
        // Binding has to follow addView, because the pager and tab views live in the content just
        // inflated.
        ButterKnife.bind(this);
        // Must run before the adapter is built, since the adapter receives visibleTabs.
        addTabs();
        masterAdapter = new MasterAdapter(getApplicationContext(), visibleTabs, getSupportFragmentManager(), this);
        viewPager.setAdapter(masterAdapter);
        tabLayout.setupWithViewPager(viewPager);
        actionBar = getSupportActionBar();
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.tab_bg)));
        setActionBarDetail("Sales Person Profile");
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The titles follow the full six-tab order; with only three tabs, positions 0 to 2
                // are the only ones that occur.
                highLightCurrentTab(position);
                if (position == 0) {
                    setActionBarDetail("Sales Person Profile");
                } else if (position == 1) {
                    setActionBarDetail("Invitation");
                } else if (position == 2) {
                    setActionBarDetail("Existing Sales Person");
                } else if (position == 3) {
                    setActionBarDetail("Invited Sales Person");
                } else if (position == 4) {
                    setActionBarDetail("Resigned Sales Person");
                } else if (position == 5) {
                    setActionBarDetail("Company Profile");
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Draws the first tab as selected. A Notification extra then moves the pager to page 1
        // and restyles tab 1 as selected instead.
        highLightCurrentTab(0);
        if (getIntent().hasExtra("Notification")) {
            viewPager.setCurrentItem(1);
            highLightCurrentTab(1);
        }
        // Runs at once on the calling thread rather than being posted. With 3 tabs the bar is
        // fixed; with 5 tabs (role 6) or 6 tabs (role 5) it scrolls.
        new Runnable() {
            @Override
            public void run() {
                if (tabLayout.getTabCount() > 3) {
                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                } else {
                    tabLayout.setTabMode(TabLayout.MODE_FIXED);
                }
            }
        }.run();

    }

    /**
     * Tab count by role: everyone gets three, roles 5 and 6 add two more, and role 5 adds a sixth.
     * Each entry sets only an icon.
     */
    private void addTabs() {
        TabList tabList = null;
        tabList = new TabList();

        tabList.setMenuLocalIcon(R.drawable.icon_user_grey);

        visibleTabs.add(tabList);

        tabList = new TabList();

        tabList.setMenuLocalIcon(R.drawable.icon_products_grey);

        visibleTabs.add(tabList);

        tabList = new TabList();

        tabList.setMenuLocalIcon(R.drawable.icon_user_grey);

        visibleTabs.add(tabList);

        if (session.getRoleID() == 5 || session.getRoleID() == 6) {

            tabList = new TabList();

            tabList.setMenuLocalIcon(R.drawable.people_customers_white);

            visibleTabs.add(tabList);

            tabList = new TabList();

            tabList.setMenuLocalIcon(R.drawable.people_vendors_white);

            visibleTabs.add(tabList);

            if (session.getRoleID() == 5) {
                tabList = new TabList();

                tabList.setMenuLocalIcon(R.drawable.icon_company_grey);

                visibleTabs.add(tabList);
            }
        }
    }

    /**
     * First resets every tab to its normal view from the adapter, then swaps the chosen tab for
     * its highlighted view. Setting null before each new view drops the old custom view.
     */
    private void highLightCurrentTab(int position) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(null);
            tab.setCustomView(masterAdapter.getTabView(i));
        }

        TabLayout.Tab tab = tabLayout.getTabAt(position);
        tab.setCustomView(null);
        tab.setCustomView(masterAdapter.getSelectedTabView(position));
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

        // Uses the same role routing as the other screens: 9 to reports, 5 to 7 to the dashboard,
        // 8 to the sales plan, and other roles do nothing. Unlike those screens, the home item is
        // never removed for role 0 here.
        switch (id) {
            case R.id.action_home:
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);
                } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
                    startActivity("goto", "dashboard", HomeActivity.class);
                } else if (session.getRoleID() == 8) {
                    startActivity("goto", "salesplan", HomeActivity.class);
                }
                return true;
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
