/*
 * Shows a settings screen with seven fixed tabs inside the navigation drawer that the parent
 * activity provides. onCreate inflates the layout into the drawer, binds the views, builds the tab
 * list, gives it to a SettingTabsPagerAdapter and links the TabLayout to the ViewPager. Each time
 * a page is selected, every tab's custom view is rebuilt so that only the current tab shows the
 * adapter's selected view. The options menu opens outcome management, picks a home screen from the
 * session role, or closes the screen.
 */
package bigbang.mobapp.supersales;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import bigbang.mobapp.supersales.adapter.SettingTabsPagerAdapter;
import bigbang.mobapp.supersales.results.TabList;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class AdvancedSettingsActivity extends MainNavigationActivity {


    @BindView(R.id.pager_setting)
    ViewPager viewPager;

    @BindView(R.id.tabs_container)
    TabLayout tabLayout;
    /**
     * Read from getSupportActionBar() in onCreate and used right away to set the stacked
     * background colour.
     */
    private ActionBar actionBar;

    SettingTabsPagerAdapter settingTabAdapter;
    /**
     * Starts empty and is filled once by addTabs before the adapter is built, so the adapter sees
     * all seven entries.
     */
    private ArrayList<TabList> visibleTabs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        LayoutInflater inflater = (LayoutInflater)
                this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        View contentView = inflater.inflate(R.layout.activity_advanced_settings, null, false);
        // Index 0 makes the settings content the drawer's first child. This has to happen before
        // ButterKnife.bind, because the bindings look up views under the window's decor view and
        // would otherwise find no pager or tabs.
        drawer.addView(contentView, 0);

        // The binding uses optional lookups, so a view missing from the inflated layout leaves its
        // field null instead of throwing here.
        ButterKnife.bind(this);

        setActionBarDetail("Settings", false);

        // addTabs must run before the adapter is created, because the adapter receives visibleTabs
        // as it stands at that moment.
        addTabs();
        settingTabAdapter = new SettingTabsPagerAdapter(getApplicationContext(), visibleTabs, getSupportFragmentManager());
        viewPager.setAdapter(settingTabAdapter);
        // setupWithViewPager creates the tabs from the adapter, so highLightCurrentTab can only
        // run after this line, since it reads getTabCount() and getTabAt().
        tabLayout.setupWithViewPager(viewPager);

        actionBar = getSupportActionBar();

        actionBar.setStackedBackgroundDrawable(new ColorDrawable(getResources()
                .getColor(R.color.app_colour)));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // The new position comes from the pager, so it is always a valid tab index.
                highLightCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The initial page does not raise onPageSelected, so tab 0 gets its selected view by hand
        // here.
        highLightCurrentTab(0);

    }

    /**
     * Each menu ID equals the tab's position in the list: 0 through 6 in insertion order. Some
     * icons are reused, for example icon_configure_grey for IDs 1 and 5.
     */
    private void addTabs() {
        TabList leadSource = new TabList();
        leadSource.setMenuID(0);
        leadSource.setMenuLocalIcon(R.drawable.icon_permission_grey);
        this.visibleTabs.add(leadSource);

        TabList meetingPurpose = new TabList();
        meetingPurpose.setMenuID(1);
        meetingPurpose.setMenuLocalIcon(R.drawable.icon_configure_grey);
        this.visibleTabs.add(meetingPurpose);

        TabList meetingOutcome = new TabList();
        meetingOutcome.setMenuID(2);
        meetingOutcome.setMenuLocalIcon(R.drawable.icon_tax_grey);
        this.visibleTabs.add(meetingOutcome);

        TabList leadStatus = new TabList();
        leadStatus.setMenuID(3);
        leadStatus.setMenuLocalIcon(R.drawable.icon_location_grey);
        this.visibleTabs.add(leadStatus);

        TabList taxInformation = new TabList();
        taxInformation.setMenuID(4);
        taxInformation.setMenuLocalIcon(R.drawable.icon_template_grey);
        this.visibleTabs.add(taxInformation);

        TabList customField = new TabList();
        customField.setMenuID(5);
        customField.setMenuLocalIcon(R.drawable.icon_configure_grey);
        this.visibleTabs.add(customField);

        TabList roleAccess = new TabList();
        roleAccess.setMenuID(6);
        roleAccess.setMenuLocalIcon(R.drawable.icon_permission_grey);
        this.visibleTabs.add(roleAccess);

    }

    /**
     * Resets every tab to the adapter's normal view, then overwrites the tab at position with the
     * selected view. Clearing with setCustomView(null) before each set removes the previous custom
     * view. Example: selecting position 2 rebuilds tabs 0–6 as normal views, then replaces tab 2
     * with the selected view.
     */
    private void highLightCurrentTab(int position) {

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(null);
            tab.setCustomView(settingTabAdapter.getTabView(i));

        }
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        tab.setCustomView(null);
        tab.setCustomView(settingTabAdapter.getSelectedTabView(position));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_advance_setting:
                startActivity(OutcomeManagementActivity.class);
                return true;
            case R.id.action_home:
                // Role 9 goes to "report", roles 5, 6 and 7 go to "dashboard", and role 8 goes to
                // "salesplan". Any other role starts nothing, yet the item still counts as
                // handled.
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);
                } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
                    startActivity("goto", "dashboard", HomeActivity.class);
                } else if (session.getRoleID() == 8) {
                    startActivity("goto", "salesplan", HomeActivity.class);
                }
                return true;
            // The toolbar up arrow simply finishes this activity.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }

    }
}
