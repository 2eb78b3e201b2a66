/*
 * Builds a tabbed settings screen: five fixed tabs, plus "Visit Outcome" unless the session's
 * advance settings turn the visit module off. The tab list and module flag go to
 * OutcomeManagementAdapter, which supplies the pages and the tab views. A page-change listener
 * keeps curPosition in step and redraws the tab views so only the current tab looks selected.
 */
package bigbang.mobapp.supersales;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import bigbang.mobapp.supersales.adapter.OutcomeManagementAdapter;
import bigbang.mobapp.supersales.results.TabList;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class OutcomeManagementActivity extends BaseActivity {

    @BindView(R.id.tabs_container)
    TabLayout tabLayout;

    @BindView(R.id.pager_management)
    ViewPager viewPager;

    private OutcomeManagementAdapter adapter;
    /**
     * Tab IDs match list positions (0–5), and the adapter receives this same list.
     */
    private ArrayList<TabList> visibleTabs = new ArrayList<TabList>();
    /**
     * Starts at 0, so the screen always opens on Attendance.
     */
    private int curPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outcome_management);

        setActionBarDetail("    Advanced Settings");
        setAllTabs();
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
        } else if (id == R.id.action_home) {
            if (session.getRoleID() == 9) {
                startActivity("goto", "report", HomeActivity.class);
            } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
                startActivity("goto", "dashboard", HomeActivity.class);
            } else if (session.getRoleID() == 8) {
                startActivity("goto", "salesplan", HomeActivity.class);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setAllTabs() {

        boolean isVisitsModule = true;

        // A missing settings object keeps the module on; only an explicit 0 hides it. For example,
        // getVisitModule() == 0 gives five tabs with IDs 0–4.
        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getVisitModule() == 0) {
            isVisitsModule = false;
        }

        TabList tab1 = new TabList();
        tab1.setID(0);
        tab1.setMenuLocalText("Attendance");
        visibleTabs.add(tab1);

        TabList tab2 = new TabList();
        tab2.setID(1);
        tab2.setMenuLocalText("Leaves");
        visibleTabs.add(tab2);

        TabList tab3 = new TabList();
        tab3.setID(2);
        tab3.setMenuLocalText("Holidays");
        visibleTabs.add(tab3);

        TabList tab4 = new TabList();
        tab4.setID(3);
        tab4.setMenuLocalText("Lead Source");
        visibleTabs.add(tab4);

        TabList tab5 = new TabList();
        tab5.setID(4);
        tab5.setMenuLocalText("Lead Outcome");
        visibleTabs.add(tab5);

        if (isVisitsModule) {
            TabList tab6 = new TabList();
            tab6.setID(5);
            tab6.setMenuLocalText("Visit Outcome");
            visibleTabs.add(tab6);
        }

        // The module flag is passed as well as the list, so the adapter learns whether the sixth
        // page exists.
        adapter = new OutcomeManagementAdapter(getSupportFragmentManager(), isVisitsModule, visibleTabs, OutcomeManagementActivity.this);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // The first highlight is applied here by hand, because the listener below is only added
        // afterwards and would not fire for the starting page.
        viewPager.setCurrentItem(curPosition);
        highLightCurrentTab(curPosition);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                curPosition = position;
                highLightCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void highLightCurrentTab(int position) {
        // Every tab first gets the plain view, including the one selected before. Only the tab at
        // position is then switched to the selected view, so exactly one tab shows as highlighted.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(null);
            tab.setCustomView(adapter.getTabView(i));
        }
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        tab.setCustomView(null);
        tab.setCustomView(adapter.getSelectedTabView(position));
    }
}
