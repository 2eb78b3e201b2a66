/*
 * Shows the sales order screen as two pager tabs, List and Summary, whose tab views come from
 * CustomOrderListAdapter. onCreateView inflates and binds the layout, sets the HomeActivity action
 * bar title and calls init. init builds the tab list, wires the pager to the TabLayout, sets the
 * tab mode and dividers, then highlights tab 0. Each page change reapplies the tab views through
 * highLightCurrentTab, so exactly one tab shows the selected look.
 */
package bigbang.mobapp.supersales.fragments;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import bigbang.mobapp.supersales.HomeActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.CustomOrderListAdapter;
import bigbang.mobapp.supersales.results.TabList;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class SalesOrderFragment extends BaseFragment {

    private String TAG = this.getClass().getSimpleName();

    private View rootView;

    /**
     * Both bindings are optional and may be null, but init dereferences them, so the layout must
     * contain both views.
     */
    @Nullable
    @BindView(R.id.pager_visit)
    ViewPager viewPager;
    @Nullable
    @BindView(R.id.tabs_container)
    TabLayout tabLayout;
    private CustomOrderListAdapter pagerAdapter;
    /**
     * Tabs are kept in pager order, and each tab's ID equals its index.
     */
    private ArrayList<TabList> visibleTabs = new ArrayList<TabList>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_custom_visit_list, container, false);
        ButterKnife.bind(this, rootView);

        ((HomeActivity) getActivity()).setActionBarDetail(getString(R.string.sales_order), false);

        // Must run after binding, because it uses viewPager and tabLayout right away.
        init();

        return rootView;
    }

    private void init() {
        visibleTabs.clear();
        TabList tabList = new TabList();
        tabList.setID(0);
        tabList.setMenuLocalText("List");
        visibleTabs.add(tabList);

        tabList = new TabList();
        tabList.setID(1);
        tabList.setMenuLocalText("Summary");
        visibleTabs.add(tabList);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                highLightCurrentTab(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int pos) {
            }

            @Override
            public void onPageScrollStateChanged(int pos) {
            }
        });

        pagerAdapter = new CustomOrderListAdapter(getActivity(), visibleTabs, getActivity().getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // This creates one tab per pager page, so it must follow setAdapter and come before custom
        // tab views are applied.
        tabLayout.setupWithViewPager(viewPager);

        Runnable adjustTabRunnable = new Runnable() {
            @Override
            public void run() {

                // More than three tabs scroll; with the two tabs here the mode is fixed and the
                // tabs share the width.
                if (tabLayout.getTabCount() > 3) {
                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                } else {
                    tabLayout.setTabMode(TabLayout.MODE_FIXED);
                }
            }

        };
        // Runs at once on the calling thread rather than being posted.
        adjustTabRunnable.run();

        // The guard skips the divider setup if the TabLayout's first child is not a LinearLayout.
        View root = tabLayout.getChildAt(0);
        if (root instanceof LinearLayout) {
            ((LinearLayout) root).setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getResources().getColor(R.color.divider));
            // The divider is 2 by 1 pixels, with 10 pixels of divider padding.
            drawable.setSize(2, 1);
            ((LinearLayout) root).setDividerPadding(10);
            ((LinearLayout) root).setDividerDrawable(drawable);
        }

        // The first page is highlighted by hand, because no page-selected event announces the
        // initial page.
        highLightCurrentTab(0);
    }

    private void highLightCurrentTab(int position) {

        // Every tab is reset to its unselected view first, so the previous selection loses its
        // highlight.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabBarItem = tabLayout.getTabAt(i);
            // The old custom view is cleared before the new one is set.
            tabBarItem.setCustomView(null);
            tabBarItem.setCustomView(pagerAdapter.getTabView(i));
        }

        TabLayout.Tab tab = tabLayout.getTabAt(position);
        tab.setCustomView(null);
        // Only the chosen position gets the selected view, which overrides its reset.
        tab.setCustomView(pagerAdapter.getSelectedTabView(position));
    }
}
