/*
 * Hosts the issue list screen inside the navigation drawer: three tabs, each backed by a page from
 * IssueManagementListAdapter, plus a button that opens the issue editor. onCreate inflates the
 * content into the drawer, binds the views and calls init. init builds the tab list, connects the
 * pager to the tab strip and draws the first tab as selected. After that, each page change calls
 * highLightCurrentTab, which rebuilds every tab's custom view so that only the current tab uses
 * the selected style.
 */
package bigbang.mobapp.supersales;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import bigbang.mobapp.supersales.adapter.IssueManagementListAdapter;
import bigbang.mobapp.supersales.results.TabList;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class IssueManagementActivity extends MainNavigationActivity {

    private IssueManagementListAdapter pagerAdapter;
    private String TAG = this.getClass().getSimpleName();
    @BindView(R.id.tabs_container)
    TabLayout tabLayout;
    @BindView(R.id.pager_visit)
    ViewPager viewPager;
    /**
     * Tab order here is page order, and each entry's menu ID (1 to 3) goes to the adapter with it.
     */
    private ArrayList<TabList> visibleTabs = new ArrayList<>();
    private View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, then added at index 0 of the drawer so the drawer's existing
        // children come after it.
        rootView = inflater.inflate(R.layout.activity_issue_management, null, false);
        drawer.addView(rootView, 0);

        // Binding must follow addView, because until then the issue views are not in the
        // activity's window.
        ButterKnife.bind(this);
        setActionBarDetail("Active Issue List", false);
        init();
    }

    private void init() {

        TabList tabList = new TabList();
        tabList.setMenuID(1);
        tabList.setMenuLocalText("Created By Me");
        visibleTabs.add(tabList);

        tabList = new TabList();
        tabList.setMenuID(2);
        tabList.setMenuLocalText("Assigned To Me");
        visibleTabs.add(tabList);

        tabList = new TabList();
        tabList.setMenuID(3);
        tabList.setMenuLocalText("CC To Me");
        visibleTabs.add(tabList);

        // Selection highlighting is driven only by onPageSelected; the scroll callbacks are left
        // empty.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                highLightCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        pagerAdapter = new IssueManagementListAdapter(this, visibleTabs, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // Must come after setAdapter so the tabs are created from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
        // Runs at once on this thread. With the three tabs above, the count is not over 3, so the
        // mode is fixed.
        new Runnable() {
            @Override
            public void run() {
                if (tabLayout.getTabCount() > 3) tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                else tabLayout.setTabMode(TabLayout.MODE_FIXED);
            }
        }.run();

        // The tab strip's first child holds the tabs. When it is a LinearLayout, a divider 2
        // pixels wide in the divider colour is drawn between tabs, with 10 pixels of padding.
        View root = tabLayout.getChildAt(0);
        if (root instanceof LinearLayout) {
            ((LinearLayout) root).setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getResources().getColor(R.color.divider));
            drawable.setSize(2, 1);
            ((LinearLayout) root).setDividerPadding(10);
            ((LinearLayout) root).setDividerDrawable(drawable);
        }
        // onPageSelected does not fire for the initial page, so the first tab is highlighted here.
        highLightCurrentTab(0);
    }

    /**
     * Clears every tab's custom view and sets the adapter's normal view, then swaps the tab at
     * position to the selected view. Clearing first drops the old custom view before the new one
     * is set. position must be a valid tab index, or getTabAt returns null.
     */
    private void highLightCurrentTab(int position) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(null);
            tab.setCustomView(pagerAdapter.getTabView(i));
        }
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        tab.setCustomView(null);
        tab.setCustomView(pagerAdapter.getSelectedTabView(position));
    }

    /**
     * Optional, so the screen still binds when the layout has no such button; the editor is opened
     * with the extra from set to 0.
     */
    @Optional
    @OnClick(R.id.fab_add_issue)
    public void addIssue() {

        Intent intent = new Intent(this, AddEditIssueActivity.class);
        intent.putExtra("from", 0);
        startActivity(intent);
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
                // Same role routing as the other screens: 9 goes to the report page, 5, 6 and 7 to
                // the dashboard, and 8 to the sales plan. Other roles do nothing.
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
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
