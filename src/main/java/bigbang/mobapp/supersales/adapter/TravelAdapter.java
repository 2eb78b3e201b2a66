/*
 * Supplies the pages of a travel tab pager. getItem picks a request-list or claim-list fragment by
 * position and role and gives each one the stored month and year. getTabView and
 * getSelectedTabView build the tab header for a position from the same tab list, in normal and
 * selected colours. getCount is the size of that tab list, so it also decides which getItem cases
 * are ever reached.
 */
package bigbang.mobapp.supersales.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.fragments.MemberTravelClaimListFragment;
import bigbang.mobapp.supersales.fragments.MemberTravelRequestListFragment;
import bigbang.mobapp.supersales.fragments.UserTravelClaimListFragment;
import bigbang.mobapp.supersales.fragments.UserTravelRequestListFragment;
import bigbang.mobapp.supersales.results.TabList;

import java.util.List;

public class TravelAdapter extends FragmentStatePagerAdapter {
    private Context context;
    /**
     * Gives both the page count and each tab's label text, so the tab and page at the same
     * position stay matched.
     */
    private final List<TabList> tabs;
    private int month, year;
    private int roleID;

    public TravelAdapter(Context context, List<TabList> tabs, FragmentManager fragmentManager, int roleID, int month, int year) {
        super(fragmentManager);
        this.tabs = tabs;
        this.roleID = roleID;
        this.month = month;
        this.year = year;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                // Role 5 gets the Member fragments on the first two pages and every other role
                // gets the User ones. For example, roleID 3 at position 1 gives
                // UserTravelClaimListFragment.
                if (roleID == 5) {
                    return new MemberTravelRequestListFragment(month, year);
                } else {
                    return new UserTravelRequestListFragment(month, year);
                }
            case 1:
                if (roleID == 5) {
                    return new MemberTravelClaimListFragment(month, year);
                } else {
                    return new UserTravelClaimListFragment(month, year);
                }
            case 2:
                // Pages 2 and 3 always show the Member lists, whatever the role.
                return new MemberTravelRequestListFragment(month, year);
            case 3:
                return new MemberTravelClaimListFragment(month, year);
            default:
                // Any position past 3 falls back to the User request list.
                return new UserTravelRequestListFragment(month, year);
        }
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    /**
     * Inflated without a parent, so the caller attaches it. It differs from getSelectedTabView
     * only in the text colour.
     */
    public View getTabView(int position) {
        View tab = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
        TextView tv = (TextView) tab.findViewById(R.id.tv_layout);
        tv.setText(tabs.get(position).getMenuLocalText());
        tv.setTextColor(ContextCompat.getColor(context, R.color.app_bg));
        return tab;
    }

    public View getSelectedTabView(int position) {
        View tab = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
        TextView tv = (TextView) tab.findViewById(R.id.tv_layout);
        tv.setText(tabs.get(position).getMenuLocalText());
        tv.setTextColor(ContextCompat.getColor(context, R.color.tab_selected_color));
        return tab;
    }
}
