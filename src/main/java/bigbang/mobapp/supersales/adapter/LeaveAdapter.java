/*
 * Supplies the leave screen's tabs: getCount follows the tab list, getItem builds a fresh fragment
 * for each page, and the two tab-view methods inflate a tab label in the normal or the selected
 * color.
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
import bigbang.mobapp.supersales.fragments.LeaveMemberFragment;
import bigbang.mobapp.supersales.fragments.LeaveOwnFragment2;
import bigbang.mobapp.supersales.results.TabList;

import java.util.List;

public class LeaveAdapter extends FragmentStatePagerAdapter {
    private final List<TabList> tabs;
    private Context context;
    /**
     * Decides in getItem which fragment the first page shows.
     */
    private int roleID;

    public LeaveAdapter(Context context, List<TabList> tabs, FragmentManager fragmentManager, int roleID) {
        super(fragmentManager);
        this.roleID = roleID;
        this.tabs = tabs;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // For roleID 5 or 6 the first page shows LeaveMemberFragment, otherwise
                // LeaveOwnFragment2. The second page is always LeaveMemberFragment.
                if (roleID == 5 || roleID == 6) {
                    return new LeaveMemberFragment();
                } else {
                    return new LeaveOwnFragment2();
                }
            case 1:
                return new LeaveMemberFragment();
        }
        // Any position other than 0 or 1 yields null.
        return null;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    /**
     * Inflates a standalone label for the tab at position, showing its localized menu text in the
     * normal tab color.
     */
    public View getTabView(int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
        TextView tv = v.findViewById(R.id.tv_layout);
        tv.setText(tabs.get(position).getMenuLocalText());
        tv.setTextColor(ContextCompat.getColor(context, R.color.app_bg));
        return v;
    }

    /**
     * Same label as getTabView, differing only in text color.
     */
    public View getSelectedTabView(int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
        TextView tv = v.findViewById(R.id.tv_layout);
        tv.setText(tabs.get(position).getMenuLocalText());
        tv.setTextColor(ContextCompat.getColor(context, R.color.tab_selected_color));
        return v;
    }
}
