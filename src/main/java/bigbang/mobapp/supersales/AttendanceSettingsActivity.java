/*
 * Shows a three-page pager inside the navigation drawer and keeps the tab strip's look matched to
 * the selected page. onCreate inflates the layout into the drawer, binds views, sets the title and
 * then calls setAllTabs. setAllTabs builds the tab list, hands it to the adapter, links TabLayout
 * to ViewPager and registers a page listener. On each page change, highLightCurrentTab swaps every
 * tab's custom view for the adapter's plain or selected view. The home menu item sends the user to
 * HomeActivity with a destination chosen by the session's role ID.
 */
package bigbang.mobapp.supersales;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import bigbang.mobapp.supersales.adapter.AttendanceSettingsAdapter;
import bigbang.mobapp.supersales.results.TabList;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class AttendanceSettingsActivity extends MainNavigationActivity {

    @BindView(R.id.pager_management)
    ViewPager viewPager;
    @BindView(R.id.tabs_container)
    TabLayout tabLayout;
    private ActionBar actionBar;
    private AttendanceSettingsAdapter adapter;
    private ArrayList<TabList> visibleTabs = new ArrayList<TabList>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and added at index 0, so it is placed before the drawer's
        // existing children.
        View view = inflater.inflate(R.layout.activity_attendance_settings, null, false);
        drawer.addView(view, 0);

        // Binding has to follow addView, since the views are looked up in the activity's window
        // and do not exist there until the layout is attached.
        ButterKnife.bind(this);

        setActionBarDetail("Attendance Settings", false);

        setAllTabs();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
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
            // Role 9, roles 5 to 7, and role 8 each pick a different "goto" extra; any other role
            // returns true without navigating.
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

        actionBar = getSupportActionBar();

        ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.option_menu_color));
        actionBar.setStackedBackgroundDrawable(colorDrawable);

        // Each TabList carries an ID from 0 to 2 and a label; this list is what the adapter is
        // built from.
        TabList tab;
        tab = new TabList();
        tab.setMenuID(0);
        tab.setMenuLocalText("Attendance");
        visibleTabs.add(tab);
        tab = new TabList();
        tab.setMenuID(1);
        tab.setMenuLocalText("Leaves");
        visibleTabs.add(tab);

        tab = new TabList();
        tab.setMenuID(2);
        tab.setMenuLocalText("Holidays");
        visibleTabs.add(tab);


        adapter = new AttendanceSettingsAdapter(getApplicationContext(), visibleTabs, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // setupWithViewPager creates the tabs from the adapter's pages, so the tab count used in
        // highLightCurrentTab follows the adapter.
        tabLayout.setupWithViewPager(viewPager);

        // draw a thin divider between the tabs
        View vg = tabLayout.getChildAt(0);
        // The tab strip is the TabLayout's first child; if that child is not a LinearLayout, the
        // divider step is skipped.
        if (vg instanceof LinearLayout) {
            LinearLayout tabs = (LinearLayout) vg;
            tabs.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getResources().getColor(R.color.divider));
            // A 1×1 drawable gives a one-pixel divider, and the padding of 10 insets it from the
            // top and bottom.
            drawable.setSize(1, 1);
            tabs.setDividerPadding(10);
            tabs.setDividerDrawable(drawable);
        }


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Only page selection changes the tab views; the scroll callbacks are left empty.
                highLightCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // ViewPager does not call onPageSelected for the initial page, so the first tab is
        // highlighted by hand.
        highLightCurrentTab(0);
    }

    //set selected item in tab view

    private void highLightCurrentTab(int position) {
        // Every tab is first reset to the plain view, and then the tab at position gets the
        // selected view. For example, position 2 gives tabs 0, 1 and 2 getTabView, then replaces
        // tab 2 with getSelectedTabView(2). setCustomView(null) clears the old view before the new
        // one is set.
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
