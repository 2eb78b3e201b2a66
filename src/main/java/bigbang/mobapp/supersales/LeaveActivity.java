/*
 * Shows a leave screen whose tabs are a ViewPager of fragments supplied by LeaveAdapter. onCreate
 * inflates a layout into the navigation drawer, binds the tab strip, builds the tab list from the
 * session role, and then connects the adapter, pager and tab strip. A page listener swaps tab
 * custom views so the selected tab uses the adapter's highlighted view. The options menu routes
 * the home action to a role-specific section of HomeActivity.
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

import bigbang.mobapp.supersales.adapter.LeaveAdapter;
import bigbang.mobapp.supersales.results.TabList;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class LeaveActivity extends MainNavigationActivity {

  private LeaveAdapter adapter;
  /**
   * Filled once by addTabs() before the adapter is created; the adapter receives this same list.
   */
  private ArrayList<TabList> visibleTabs = new ArrayList<>();
  @BindView(R.id.tabs_container) TabLayout tabLayout;
  private ViewPager viewPager;
  private ActionBar actionBar;

  /**
   * The order matters: the layout must be in the drawer before binding and lookup, and tabs plus
   * viewPager must exist before setAttendanceUI() uses them.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(R.layout.activity_attendance, null, false);
    // Inserted at index 0 so the content sits beneath the drawer's other children.
    drawer.addView(view, 0);
    setActionBarDetail("Leaves", false);
    // Binding happens after the view is added because tabLayout is looked up under the window's
    // decor view.
    ButterKnife.bind(this);
    addTabs();
    viewPager = findViewById(R.id.pager_expenses);

    setAttendanceUI();
  }

  private void addTabs() {
    // add tabs based on role
    TabList myTab = new TabList();
    TabList teamTab = new TabList();

    if (session.getRoleID()==5 ||  session.getRoleID()==6) {
      myTab.setMenuLocalText(getString(R.string.team));
    } else if (session.getRoleID()==7 || session.getRoleID()==8){
      myTab.setMenuLocalText(getString(R.string.my));
      teamTab.setMenuLocalText(getString(R.string.team));
    } else if(session.getRoleID()==9) {
      myTab.setMenuLocalText(getString(R.string.my));
    }

    visibleTabs.add(myTab);
    // Only roles 7 and 8 give teamTab a label, so only for them does a non-empty text add a second
    // tab.
    if (!teamTab.getMenuLocalText().equalsIgnoreCase("")){
      visibleTabs.add(teamTab);
    }
  }

  private void setAttendanceUI() {
    adapter = new LeaveAdapter(getApplicationContext(), visibleTabs,
        getSupportFragmentManager(), session.getRoleID());
    actionBar =getSupportActionBar();
    ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.option_menu_color));
    actionBar.setStackedBackgroundDrawable(colorDrawable);
    viewPager.setAdapter(adapter);
    tabLayout.setupWithViewPager(viewPager);
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override public void onPageSelected(int position) {
        highLightCurrentTab(position);
      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });

    // Highlights the first tab on entry, since the page listener only fires when the page changes.
    highLightCurrentTab(0);
  }

  /**
   * Resets every tab to its normal custom view, then swaps the chosen position to the selected
   * view; clearing with null first detaches the previous custom view before the new one is set.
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

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_home, menu);
    return super.onCreateOptionsMenu(menu);
  }

  /**
   * The home action opens HomeActivity with a "goto" extra chosen by role: 9 goes to report, 5 to
   * 7 to dashboard, 8 to salesplan; other roles do nothing but still consume the event.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    switch (id) {
      case R.id.action_home:
        if (session.getRoleID() == 9) {
          startActivity("goto", "report", HomeActivity.class);
        } else if (session.getRoleID()==5 ||  session.getRoleID()==6 ||
            session.getRoleID()==7) {
          startActivity("goto", "dashboard", HomeActivity.class);
        } else if (session.getRoleID()==8) {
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
