/*
 * Feeds a ViewPager the pages for one activity record. Each TabList entry's getMenuID() selects a
 * detail or report fragment, and both are built from the leadID and ActivityData passed to the
 * constructor. The tabs list sets the page count, order and titles. The two tab-view methods build
 * unselected and selected custom tab views from the item_visitthread_tab layout.
 */
package bigbang.mobapp.supersales.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.fragments.ActivityDetailFragment;
import bigbang.mobapp.supersales.fragments.ActivityReportFragment;
import bigbang.mobapp.supersales.results.ActivityData;
import bigbang.mobapp.supersales.results.TabList;

import java.util.List;

public class CustomTabActivityThreadAdapter extends FragmentStatePagerAdapter {

    private final List<TabList> tabs;
    private Context context;
    /**
     * Passed unchanged into every fragment getItem creates; apart from the constructor's log line
     * the adapter never reads it.
     */
    private int leadID;
    /**
     * Shared by reference with each fragment created, so all pages receive the same ActivityData
     * object.
     */
    private ActivityData leadData;

    public CustomTabActivityThreadAdapter(Context context, List<TabList> tabs, FragmentManager fragmentManager, int leadID, ActivityData leadData) {
        super(fragmentManager);
        this.leadID = leadID;
        this.tabs = tabs;
        this.context = context;
        this.leadData = leadData;

        Log.e("date", leadID + "");
    }

    @Override
    public Fragment getItem(int position) {
        // Menu ID 1 gives the report page, while 0 and every other ID give the detail page. A
        // fresh fragment is built on each call because the state pager may discard a page and
        // later recreate it.
        int menuID = tabs.get(position).getMenuID();

        switch (menuID) {
            case 0:
                return new ActivityDetailFragment(leadID, leadData);
            case 1:
                return new ActivityReportFragment(leadID, leadData);
            default:
                return new ActivityDetailFragment(leadID, leadData);
        }

    }


    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String tabName;
        try {
            // Titles over ten characters keep only the first ten, e.g. "Activities" (10) stays
            // whole while "Activity Log" (12) becomes "Activity L".
            tabName = tabs.get(position).getMenuLocalText().length() > 10 ? tabs.get(position).getMenuLocalText().substring(0, 10) :
                    tabs.get(position).getMenuLocalText();
        } catch (IndexOutOfBoundsException e) {
            Log.e("CustomTabDashboard", "getPageTitle: " + e.getMessage(), e.getCause());
            tabName = tabs.get(position).getMenuLocalText();
        }

        return tabName;
    }

    public View getTabView(int position) {

        // Builds the unselected look: grey text in a view that has no parent, which the caller
        // must attach.
        View v = LayoutInflater.from(context).inflate(R.layout.item_visitthread_tab, null);
        CustomTextView tv = (CustomTextView) v.findViewById(R.id.tabTextView);
        tv.setText(tabs.get(position).getMenuLocalText());
        tv.setTextColor(ContextCompat.getColor(context, R.color.grey));
        return v;
    }

    public View getSelectedTabView(int position) {

        // Differs from getTabView only in its option_menu_color text.
        View v = LayoutInflater.from(context).inflate(R.layout.item_visitthread_tab, null);
        CustomTextView tv = (CustomTextView) v.findViewById(R.id.tabTextView);
        tv.setText(tabs.get(position).getMenuLocalText());
        tv.setTextColor(ContextCompat.getColor(context, R.color.option_menu_color));
        return v;
    }
}
