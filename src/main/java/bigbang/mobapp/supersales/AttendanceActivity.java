/*
 * Shows attendance as tabs over a ViewPager inside the navigation drawer. onCreate inflates the
 * layout into the drawer, binds the tab strip, builds two tab entries labelled by session role,
 * hands them to an AttendanceAdapter and links the adapter to the pager and the tabs. Each page
 * change rebuilds every tab's custom view so only the selected tab uses the highlighted view. A
 * declined location dialog is counted and shown again, and the home menu item opens a HomeActivity
 * section chosen by role.
 */
package bigbang.mobapp.supersales;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import bigbang.mobapp.supersales.adapter.AttendanceAdapter;
import bigbang.mobapp.supersales.results.TabList;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class AttendanceActivity extends MainNavigationActivity {

    private ViewPager viewPager;
    private AttendanceAdapter adapter;
    @BindView(R.id.tabs_container)
    TabLayout tabLayout;
    private ActionBar actionBar;
    /**
     * Tab descriptors in pager order, filled once by addTabs and shared with the adapter, so entry
     * i describes tab i.
     */
    private ArrayList<TabList> visibleTabs = new ArrayList<>();

    @Override
    public void onLocationDialogResponse(String status) {

        switch (status) {
            case "SUCCESS":
            case "RESULT_OK":
            case "RESOLUTION_REQUIRED":
            case "SETTINGS_CHANGE_UNAVAILABLE":
                break;
            case "RESULT_CANCELED":
                // User declined the location dialog: count the attempt and ask again
                addTotlaTry();
                callLocationDialog();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_attendance, null, false);
        // Inserted at index 0 so the content comes before the drawer's other children.
        drawer.addView(contentView, 0);
        setActionBarDetail(this.getString(R.string.attendance), false);
        // Binding must follow the inflation above, because tabLayout lives in the inflated
        // content.
        ButterKnife.bind(this);
        viewPager = findViewById(R.id.pager_expenses);
        setAttendanceUI();

    }

    /**
     * addTabs must run before the adapter is built, since the adapter receives visibleTabs.
     */
    private void setAttendanceUI() {
        addTabs();
        adapter = new AttendanceAdapter(getApplicationContext(), visibleTabs, getSupportFragmentManager(), session.getRoleID());
        actionBar = getSupportActionBar();
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.list_item_bg)));
        viewPager.setAdapter(adapter);
        // After this the tab strip holds one tab per adapter page, which highLightCurrentTab
        // relies on when it indexes tabs by page position.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                highLightCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // The listener only reacts to later page changes, so the first tab is highlighted directly
        // here.
        highLightCurrentTab(0);
    }

    /**
     * Always adds two tabs; the role only picks the labels. Roles 7 and 8 get "my" then "team".
     * Roles 5 and 6 label only the first tab, with the team string, and role 9 labels only the
     * first tab with "my". Any other role leaves both labels unset.
     */
    private void addTabs() {
        TabList _myAttendance = new TabList();
        TabList _teamAttendance = new TabList();
        if (session.getRoleID() == 5 || session.getRoleID() == 6) {
            _myAttendance.setMenuLocalText(this.getString(R.string.team));
        } else if (session.getRoleID() == 7 || session.getRoleID() == 8) {
            _myAttendance.setMenuLocalText(this.getString(R.string.my));
            _teamAttendance.setMenuLocalText(this.getString(R.string.team));
        } else if (session.getRoleID() == 9) {
            _myAttendance.setMenuLocalText(this.getString(R.string.my));
        }

        visibleTabs.add(_myAttendance);
        visibleTabs.add(_teamAttendance);
    }

    /**
     * Gives every tab its plain view, then replaces the view at position with the selected one.
     * Setting null first drops the old custom view before a new one is attached. For example,
     * position 1 of two tabs gives tab 0 and tab 1 plain views, then tab 1 the selected view.
     */
    private void highLightCurrentTab(int position) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {

            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(null);
            tab.setCustomView(adapter.getTabView(i));
        }
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        tab.setCustomView(null);
        tab.setCustomView(adapter.getSelectedTabView(position));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // Role 9 goes to "report", roles 5 to 7 to "dashboard" and role 8 to "salesplan"; for
            // any other role nothing opens, but the item still counts as handled.
            case R.id.action_home:
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);
                } else if ((session.getRoleID() == 5) || (session.getRoleID() == 6)
                        || (session.getRoleID() == 7)) {
                    startActivity("goto", "dashboard", HomeActivity.class);
                } else if (session.getRoleID() == 8) {
                    startActivity("goto", "salesplan", HomeActivity.class);
                }
                return true;
            // The Up arrow just closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
