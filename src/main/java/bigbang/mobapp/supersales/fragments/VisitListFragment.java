/*
 * Builds a tabbed visit list. After inflating and binding the layout, init() picks which tabs to
 * show from the session's menu settings, hands them to a CustomVisitListAdapter backing a
 * ViewPager, and links a TabLayout to that pager. A page-change listener calls
 * highLightCurrentTab(), which redraws every tab's custom view and then swaps in the
 * selected-style view for the current position; the first tab is highlighted at start-up. init()
 * relies on the binding in onCreateView having filled viewPager and tabLayout first.
 */
package bigbang.mobapp.supersales.fragments;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import bigbang.mobapp.supersales.CustomVisitListAdapter;
import bigbang.mobapp.supersales.HomeActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.results.TabList;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class VisitListFragment extends BaseFragment {
  private View rootView;
  @BindView(R.id.pager_visit)
  ViewPager viewPager;
  @BindView(R.id.tabs_container)
  TabLayout tabLayout;
  private String TAG = getClass().getSimpleName();
  /**
   * Only visibleTabs is created here; tabs is assigned from the session in init().
   */
  private ArrayList<TabList> tabs, visibleTabs = new ArrayList<>();
  private CustomVisitListAdapter pagerAdapter;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.activity_custom_visit_list, container, false);
    ButterKnife.bind(this, rootView);
    ((HomeActivity) getActivity()).setActionBarDetail(getString(R.string.visit), false);
    init();
    return rootView;
  }

  private void init() {
    tabs = session.getCustomMenuSettings().getTabList();

    if (tabs != null) {
      // The entry at index 18 is added without a visibility check. Entries 18 to 21 are then
      // checked by menu ID, so tabs must hold at least 22 entries.
      visibleTabs.add(tabs.get(18));
      for (int i = 18; i < 22; i++) {
        switch (tabs.get(i).getMenuID()) {
          case 19:
            if (tabs.get(i).getIsVisible() == 1) {
              visibleTabs.add(tabs.get(i));
            }
            break;
          case 20:
            if (tabs.get(i).getIsVisible() == 1) {
              visibleTabs.add(tabs.get(i));
            }
            break;
          // Menu ID 21 needs both the visible flag equal to 1 and a session role ID of 7, while
          // IDs 19 and 20 need only the flag. Any other ID adds nothing.
          case 21:
            if (tabs.get(i).getIsVisible() == 1 &&
              session.getRoleID() == 7) {
              visibleTabs.add(tabs.get(i));
            }
            break;
        }
      }
    }

    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        highLightCurrentTab(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }
    });

    pagerAdapter = new CustomVisitListAdapter(getActivity(), visibleTabs, getActivity().getSupportFragmentManager(), false);

    viewPager.setAdapter(pagerAdapter);
    tabLayout.setupWithViewPager(viewPager);
    // The Runnable is invoked directly with run(), so the mode is set synchronously. For example,
    // 4 tabs give a scrollable strip, and 3 or fewer give a fixed one.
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

    // Dividers are drawn between the children of the TabLayout's first child only when that child
    // is a LinearLayout. They use a 2 by 1 pixel drawable in the divider colour with 10 pixels of
    // padding.
    View firstTab = tabLayout.getChildAt(0);
    if (firstTab instanceof LinearLayout) {
      LinearLayout ll = (LinearLayout) firstTab;
      ll.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
      GradientDrawable drawable = new GradientDrawable();
      drawable.setColor(getResources().getColor(R.color.divider));
      drawable.setSize(2, 1);
      ll.setDividerPadding(10);
      ll.setDividerDrawable(drawable);
    }

    highLightCurrentTab(0);
  }

  /**
   * Every tab first gets the adapter's normal view, which clears the highlight from whichever tab
   * held it before, and then the tab at position gets the selected view. If no tab exists at
   * position, the method returns after the reset, leaving no tab highlighted.
   */
  private void highLightCurrentTab(int position) {
    for (int i = 0; i < tabLayout.getTabCount(); i++) {
      TabLayout.Tab tab = tabLayout.getTabAt(i);
      tab.setCustomView(null);
      tab.setCustomView(pagerAdapter.getTabView(i));
    }
    TabLayout.Tab tab = tabLayout.getTabAt(position);
    if (tab == null) {
      return;
    }
    tab.setCustomView(null);
    tab.setCustomView(pagerAdapter.getSelectedTabView(position));
  }
}
