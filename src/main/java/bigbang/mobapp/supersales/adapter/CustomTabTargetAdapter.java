/*
 * Presents one TargetAchievementData list across month, quarter and year pages. Each TabList
 * entry's getMenuID() picks the fragment, and all three fragments receive the same list passed to
 * the constructor. The tabs list sets the page count, order and titles. Tab views use the
 * tab_layout layout with app_bg or tab_selected_color text.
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
import bigbang.mobapp.supersales.fragments.TargetMonthFragment;
import bigbang.mobapp.supersales.fragments.TargetQuaterFragment;
import bigbang.mobapp.supersales.fragments.TargetYearFragment;
import bigbang.mobapp.supersales.results.TabList;
import bigbang.mobapp.supersales.results.TargetAchievementData;

import java.util.ArrayList;
import java.util.List;

public class CustomTabTargetAdapter extends FragmentStatePagerAdapter {
    private final List<TabList> tabs;
    /**
     * The same list reference is passed to every fragment; the adapter itself never reads its
     * contents.
     */
    private ArrayList<TargetAchievementData> list;
    private Context context;

    public CustomTabTargetAdapter(Context context, List<TabList> tabs, FragmentManager fragmentManager, ArrayList<TargetAchievementData> list) {
        super(fragmentManager);
        this.list = list;
        this.tabs = tabs;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // ID 0 gives the month page, 1 the quarter page and 2 the year page, and any other ID
        // falls back to the month page. A new fragment is made per call because the pager may
        // rebuild pages it discarded.
        int menuID = tabs.get(position).getMenuID();
        switch (menuID) {
            case 0:
                return new TargetMonthFragment(list);
            case 1:
                return new TargetQuaterFragment(list);
            case 2:
                return new TargetYearFragment(list);
            default:
                return new TargetMonthFragment(list);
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
            // Titles over ten characters are cut to ten, e.g. "Quarterly Target" becomes
            // "Quarterly ", including its trailing space.
            tabName = tabs.get(position).getMenuLocalText().length() > 10 ? tabs.get(position).getMenuLocalText().substring(0, 10) :
                    tabs.get(position).getMenuLocalText();
        } catch (IndexOutOfBoundsException e) {
            Log.e("FragmentTabPager", "getPageTitle: " + e.getMessage(), e.getCause());
            tabName = tabs.get(position).getMenuLocalText();
        }

        return tabName;
    }

    public View getTabView(int position) {
        // Builds an unattached view with app_bg text for an unselected tab.
        View v = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
        TextView tv = (TextView) v.findViewById(R.id.tv_layout);
        tv.setText(tabs.get(position).getMenuLocalText());
        tv.setTextColor(ContextCompat.getColor(context, R.color.app_bg));
        return v;
    }

    public View getSelectedTabView(int position) {
        // The selected counterpart of getTabView, differing only in its tab_selected_color text.
        View v = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
        TextView tv = (TextView) v.findViewById(R.id.tv_layout);
        tv.setText(tabs.get(position).getMenuLocalText());
        tv.setTextColor(ContextCompat.getColor(context, R.color.tab_selected_color));
        return v;
    }
}
