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
import bigbang.mobapp.supersales.fragments.AttendanceMemberFragment;
import bigbang.mobapp.supersales.fragments.AttendanceOwnFragment;
import bigbang.mobapp.supersales.results.TabList;

import java.util.List;

/**
 * Supplies the attendance pager's pages and custom tab views, choosing the pages by roleID. Role 7
 * or 8 gets two pages: own attendance, then member attendance. Every other role gets one page,
 * which is member attendance for roles 5 and 6 and own attendance otherwise. Tab labels come from
 * tabs by position, so tabs needs at least as many entries as getCount returns.
 */
public class AttendanceAdapter extends FragmentStatePagerAdapter {

    private final List<TabList> tabs;
    private Context context;
    private int roleID;

    public AttendanceAdapter(Context context, List<TabList> tabs, FragmentManager fm, int roleID) {
        super(fm);
        this.roleID = roleID;
        this.tabs = tabs;
        this.context = context;

    }

    @Override
    public Fragment getItem(int position) {
        // For example, roleID 7 gives a count of 2, with AttendanceOwnFragment at position 0 and
        // AttendanceMemberFragment at position 1. roleID 5 gives a count of 1, with
        // AttendanceMemberFragment at position 0.
        switch (position) {
            case 0:
                if ((roleID == 5) || (roleID == 6))
                    return new AttendanceMemberFragment();
                else
                    return new AttendanceOwnFragment();

            case 1:
                return new AttendanceMemberFragment();
        }
        return null;
    }

    @Override
    public int getCount() {
        return (roleID == 7 || roleID == 8) ? 2 : 1;
    }

    public View getTabView(int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
        TextView tv = v.findViewById(R.id.tv_layout);
        tv.setText(tabs.get(position).getMenuLocalText());
        tv.setTextColor(ContextCompat.getColor(context, R.color.app_bg));
        return v;
    }


    /**
     * Same as getTabView, except the label uses tab_selected_color instead of app_bg.
     */
    public View getSelectedTabView(int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
        TextView tv = v.findViewById(R.id.tv_layout);
        tv.setText(tabs.get(position).getMenuLocalText());
        tv.setTextColor(ContextCompat.getColor(context, R.color.tab_selected_color));
        return v;
    }
}
