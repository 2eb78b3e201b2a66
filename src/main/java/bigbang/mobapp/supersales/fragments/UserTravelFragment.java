/*
 * Hosts two tabs, "Request" and "Claim", in a ViewPager for one month and year. The constructor
 * stores the month and year in the arguments, and onCreateView reads them back. setAllTabs builds
 * the tab list and passes it, with the month and year, to UserTravelAdapter, which supplies the
 * pages and tab views. It then links the TabLayout to the pager, draws dividers between tabs, and
 * redraws the tab headers whenever the page changes. highLightCurrentTab relies on adapter having
 * been set first.
 */
package bigbang.mobapp.supersales.fragments;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.UserTravelAdapter;
import bigbang.mobapp.supersales.results.TabList;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class UserTravelFragment extends BaseFragment {
    @BindView(R.id.pager_management)
    ViewPager viewPager;
    @BindView(R.id.tabs_container)
    TabLayout tabLayout;
    private UserTravelAdapter adapter;
    private ActionBar actionBar;
    /**
     * Tabs are added each time the view is created; an instance that rebuilds its view starts
     * this list anew.
     */
    private ArrayList<TabList> visibleTabs = new ArrayList<>();
    int month, year;

    /**
     * The no-argument constructor is the one Android rebuilds the fragment with after a restore;
     * the month and year then come from the arguments that the other constructor set.
     */
    public UserTravelFragment() {
    }

    public UserTravelFragment(int month, int year) {
        this.month = month;
        this.year = year;
        Bundle bundle = new Bundle();
        bundle.putInt("month", month);
        bundle.putInt("year", year);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        if (getArguments() != null) {
            // getInt without a default returns 0 when the key is missing.
            month = getArguments().getInt("month");
            year = getArguments().getInt("year");
        }
        final View view = inflater.inflate(R.layout.fragment_travel, viewGroup, false);
        ButterKnife.bind(this, view);
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.otf");
        setAppFont((ViewGroup) view.getRootView(), font);
        setAllTabs();
        return view;
    }

    private void setAllTabs() {
        // A view made again builds its tabs anew, so the tabs of the one before go first.
        visibleTabs.clear();
        TabList tabRecentList = new TabList();
        tabRecentList.setMenuID(0);
        tabRecentList.setMenuLocalText("Request");
        visibleTabs.add(tabRecentList);

        TabList tabSavedList = new TabList();
        tabSavedList.setMenuID(1);
        tabSavedList.setMenuLocalText("Claim");
        visibleTabs.add(tabSavedList);
        // Tab IDs 0 and 1 are added in that order, so page 0 is Request and page 1 is Claim. The
        // adapter is given the activity's fragment manager.
        adapter = new UserTravelAdapter(getActivity(), visibleTabs, getActivity().getSupportFragmentManager(),month, year);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // The first child of the TabLayout is checked before the divider styling; if it is not a
        // LinearLayout, the tabs simply show no dividers.
        View vg = tabLayout.getChildAt(0);
        if (vg instanceof LinearLayout) {
            LinearLayout vg1 = (LinearLayout) vg;
            vg1.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getResources().getColor(R.color.divider));
            // The divider is a 1-by-1 drawable in the divider colour, inset 10 pixels at each end.
            drawable.setSize(1, 1);
            vg1.setDividerPadding(10);
            vg1.setDividerDrawable(drawable);
        }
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
        // Marks page 0 at setup, because the listener only reacts to later page changes.
        highLightCurrentTab(0);
    }

    /**
     * First gives every tab its normal view, then gives the tab at position its selected view.
     * Clearing the custom view before each set makes the new view replace the old one. Example:
     * for position 1, tab 0 gets getTabView(0) and tab 1 ends with getSelectedTabView(1).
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
}
