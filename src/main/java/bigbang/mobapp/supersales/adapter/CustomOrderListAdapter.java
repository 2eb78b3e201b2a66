/*
 * Supplies a ViewPager with one page per TabList entry, choosing each page's fragment from the
 * entry's getID() value and building tab labels and custom tab views from its getMenuLocalText().
 * The tabs list alone sets the page count and order. getCount, getItem, getPageTitle and both
 * tab-view methods must therefore be given positions inside that list.
 */
package bigbang.mobapp.supersales.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.fragments.SalesOrderListFragment;
import bigbang.mobapp.supersales.fragments.SalesOrderSummaryFragment;
import bigbang.mobapp.supersales.results.TabList;

import java.util.List;

public class CustomOrderListAdapter extends FragmentStatePagerAdapter {
    /**
     * Held by reference, not copied, and read on every call. Its size must not change without
     * notifying the adapter.
     */
    private final List<TabList> tabs;
    /**
     * Used only to inflate the tab views and resolve their colors.
     */
    private Context context;

    public CustomOrderListAdapter(Context context, List<TabList> tabs, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.tabs = tabs;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Switches on getID(). ID 1 gives the summary page, while 0 and any other ID give the
        // order list page. A new fragment is returned on each call because the state pager may
        // destroy off-screen pages and ask for them again.
        int menuID = tabs.get(position).getID();
        switch (menuID) {
            case 0:
                return new SalesOrderListFragment();
            case 1:
                return new SalesOrderSummaryFragment();
            default:
                return new SalesOrderListFragment();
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
            // Labels over ten characters keep their first ten, e.g. "Performance" (11) becomes
            // "Performanc". Labels of ten or fewer pass through unchanged.
            tabName = tabs.get(position).getMenuLocalText().length() > 10 ? tabs.get(position).getMenuLocalText().substring(0, 10) :
                    tabs.get(position).getMenuLocalText();
        } catch (IndexOutOfBoundsException e) {
            Log.e("FragmentTabPager", "getPageTitle: " + e.getMessage(), e.getCause());
            tabName = tabs.get(position).getMenuLocalText();
        }

        return tabName;
    }

    public View getTabView(int position) {
        // Inflated with no parent, so the caller must attach the returned view. The text is
        // colored app_bg for an unselected tab.
        View v = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
        TextView tv = (TextView) v.findViewById(R.id.tv_layout);
        tv.setText(tabs.get(position).getMenuLocalText());
        tv.setTextColor(ContextCompat.getColor(context,R.color.app_bg));
        return v;
    }

    public View getSelectedTabView(int position) {
        // Uses the same layout and text as getTabView and differs only in the tab_selected_color
        // text.
        View v = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
        TextView tv = (TextView) v.findViewById(R.id.tv_layout);
        tv.setText(tabs.get(position).getMenuLocalText());
        tv.setTextColor(ContextCompat.getColor(context,R.color.tab_selected_color));
        return v;
    }
}
