/*
 * Shows the lead screen as a ViewPager with two pages, List and Summary, under a TabLayout.
 * onCreateView inflates the layout, binds the views, sets the HomeActivity title and calls init.
 * init builds the tab list, attaches CustomLeadAdapter, links the tabs to the pager, styles them
 * and highlights page 0. A page-change listener keeps the highlighted tab in step with swipes by
 * swapping in custom tab views from the adapter.
 */
package bigbang.mobapp.supersales.fragments;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import bigbang.mobapp.supersales.HomeActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.CustomLeadAdapter;
import bigbang.mobapp.supersales.results.TabList;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */

public class LeadListFragment extends BaseFragment {
    /**
     * The pager widget, which handles animation and allows swiping horizontally.
     */
    @BindView(R.id.pager_visit)
    ViewPager viewPager;
    @BindView(R.id.tabs_container)
    TabLayout tabLayout;
    private CustomLeadAdapter pagerAdapter;
    private String TAG = getClass().getSimpleName();
    private View rootView;
    /**
     * The order of entries here is the page order handed to CustomLeadAdapter.
     */
    private ArrayList<TabList> visibleTabs = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_custom_visit_list, container, false);
        // The host must be a HomeActivity, since the next line casts to it and would throw
        // ClassCastException otherwise.
        ButterKnife.bind(this, rootView);
        ((HomeActivity) getActivity()).setActionBarDetail(getString(R.string.lead), false);
        init();
        return rootView;
    }

    private void init() {

        TabList tab = new TabList();
        tab.setID(0);
        tab.setMenuLocalText("List");
        visibleTabs.add(tab);


        TabList tab1 = new TabList();
        tab1.setID(1);
        tab1.setMenuLocalText("Summary");
        visibleTabs.add(tab1);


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


        // Uses the activity's fragment manager, so the page fragments belong to the activity
        // rather than to this fragment.
        pagerAdapter = new CustomLeadAdapter(getActivity(), visibleTabs, getActivity().getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Give the TabLayout the ViewPager
        tabLayout.setupWithViewPager(viewPager);
        // With the two tabs added above, getTabCount() is 2, so the tabs use MODE_FIXED; more than
        // three tabs would make them scrollable. The runnable runs at once on this thread.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                if (tabLayout.getTabCount() > 3) {
                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                } else {
                    tabLayout.setTabMode(TabLayout.MODE_FIXED);
                }
            }
        };
        runnable.run();

        // The first child of TabLayout holds the tab views. When it is a LinearLayout, a 2x1 pixel
        // divider in the divider colour is drawn between tabs, padded by 10 pixels.
        View root = tabLayout.getChildAt(0);
        if (root instanceof LinearLayout) {
            ((LinearLayout) root).setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getResources().getColor(R.color.divider));
            drawable.setSize(2, 1);
            ((LinearLayout) root).setDividerPadding(10);
            ((LinearLayout) root).setDividerDrawable(drawable);
        }
        // The listener reacts only to page changes, so the first page is highlighted here by hand.
        highLightCurrentTab(0);


    }

    /**
     * Resets every tab to its normal custom view from the adapter, then replaces the tab at
     * position with the selected view. For example, position 1 leaves tab 0 normal and tab 1
     * selected. position must be below the tab count, since getTabAt returns null otherwise.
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
}
