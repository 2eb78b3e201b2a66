/*
 * Pages between a travel request list and a travel claim list for one month and year, with text
 * tab headers taken from the TabList entries. The month and year given at construction go
 * unchanged into every fragment getItem creates, so each page shows the same period.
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
import bigbang.mobapp.supersales.results.TabList;

import java.util.List;

public class MemberTravelAdapter extends FragmentStatePagerAdapter {

    private final List<TabList> tabs;
    private Context context;
    /**
     * Set once in the constructor and passed to each fragment that getItem creates.
     */
    int month, year;

    public MemberTravelAdapter(Context context, List<TabList> tabList, FragmentManager fm, int month, int year) {
        super(fm);

        this.tabs = tabList;
        this.context = context;
        this.month=month;
        this.year=year;

    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new MemberTravelRequestListFragment(month, year);
            case 1:
                return new MemberTravelClaimListFragment(month, year);
            // Any position past 1 also gets a request list, and getCount follows the tab list
            // size. So with three tabs, positions 0 and 2 both show the request list.
            default:
                return new MemberTravelRequestListFragment(month, year);
        }
    }

    @Override
    public int getCount() {
        return tabs.size();
    }


    /**
     * Builds a new text header with no parent, coloured app_bg. getSelectedTabView builds the same
     * view coloured tab_selected_color.
     */
    public View getTabView(int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
        TextView tv = (TextView) v.findViewById(R.id.tv_layout);
        tv.setText(tabs.get(position).getMenuLocalText());
        tv.setTextColor(ContextCompat.getColor(context, R.color.app_bg));
        return v;
    }

    public View getSelectedTabView(int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
        TextView tv = (TextView) v.findViewById(R.id.tv_layout);
        tv.setText(tabs.get(position).getMenuLocalText());
        tv.setTextColor(ContextCompat.getColor(context, R.color.tab_selected_color));

        return v;
    }

}
