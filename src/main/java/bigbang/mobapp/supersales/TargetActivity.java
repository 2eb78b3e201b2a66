/*
 * Shows sales targets as a two-tab pager inside the navigation drawer layout, restyling the tab
 * headers so the selected one differs from the rest. onCreate inflates the layout into the drawer,
 * binds the views and fills visibleTabs. It then builds the adapter from that list and links the
 * pager to the tab layout. From then on, every page selection calls highLightCurrentTab. The Home
 * menu item picks a HomeActivity destination from the session role.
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

import bigbang.mobapp.supersales.adapter.TargetAdapter;
import bigbang.mobapp.supersales.results.TabList;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class TargetActivity extends MainNavigationActivity{
    @BindView(R.id.pager_targets)
    ViewPager viewPager;
    TargetAdapter targetAdapter;
    @BindView(R.id.tabs_container)
    TabLayout tabLayout;
    /**
     * The list order gives the tab order: index 0 is "CREATED TARGET" and index 1 is "MY TARGET";
     * it stays empty until addTabs runs.
     */
    private ArrayList<TabList> visibleTabs = new ArrayList<>();
    ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater =
                (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and then inserted as the drawer's first child, so it comes
        // before any children the drawer already holds.
        View view = layoutInflater.inflate(R.layout.activity_target, null, false);
        drawer.addView(view, 0);
        setActionBarDetail("Sales Target",false);
        //link UI elements
        ButterKnife.bind(this);
        // Must run before TargetAdapter is constructed, because the adapter receives visibleTabs
        // and would otherwise be built from an empty list.
        addTabs();
        targetAdapter = new TargetAdapter(getApplicationContext(),visibleTabs,getSupportFragmentManager());
        actionBar = getSupportActionBar();
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.option_menu_color)));
        viewPager.setAdapter(targetAdapter);
        // Creates one tab per adapter page, so tabLayout.getTabCount() matches visibleTabs.size()
        // when highLightCurrentTab walks the tabs.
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
        // ViewPager does not call onPageSelected for the page it starts on, so the first tab is
        // highlighted explicitly here.
        highLightCurrentTab(0);

    }

    private void addTabs() {
        TabList createdTab = new TabList();
        createdTab.setMenuLocalText("CREATED TARGET");
        visibleTabs.add(createdTab);
        TabList myTab = new TabList();
        myTab.setMenuLocalText("MY TARGET");
        visibleTabs.add(myTab);
    }

    /**
     * Every tab first gets the normal view from getTabView, and then the chosen tab is overwritten
     * with getSelectedTabView. For position 1, tabs 0 and 1 both get normal views, then tab 1 is
     * replaced. Setting null first removes the previous custom view.
     */
    private void highLightCurrentTab(int position) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(null);
            tab.setCustomView(targetAdapter.getTabView(i));
        }

        TabLayout.Tab tab = tabLayout.getTabAt(position);
        tab.setCustomView(null);
        tab.setCustomView(targetAdapter.getSelectedTabView(position));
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
                // Role 9 goes to "report", roles 5, 6 and 7 go to "dashboard", and role 8 goes to
                // "salesplan". Any other role starts nothing, but the event is still reported as
                // handled.
                if (session.getRoleID() == 9){
                    startActivity("goto","report", HomeActivity.class);
                } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
                    startActivity("goto","dashboard", HomeActivity.class);
                } else if (session.getRoleID() == 8) {
                    startActivity("goto","salesplan", HomeActivity.class);
                }
                return true;
            // The action bar's up arrow simply closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
