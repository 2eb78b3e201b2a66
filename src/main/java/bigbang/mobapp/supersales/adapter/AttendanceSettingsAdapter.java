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
import bigbang.mobapp.supersales.fragments.AttendanceSettingsFragment;
import bigbang.mobapp.supersales.fragments.HolidaySettingsFragment;
import bigbang.mobapp.supersales.fragments.LeaveSettingsFragment;
import bigbang.mobapp.supersales.results.TabList;

import java.util.List;

/**
 * Supplies three settings pages to a pager, for attendance, leave and holidays, and builds their
 * custom tab views. The page count is the size of tabs, but getItem knows only positions 0 to 2
 * and returns null beyond them. The labels in tabs line up with the pages only when they are
 * listed in that order. Each label is the tab's local menu text.
 */
public class AttendanceSettingsAdapter extends FragmentStatePagerAdapter {

    private final List<TabList> tabs;
    private Context context;

    public AttendanceSettingsAdapter(Context context, List<TabList> tabs, FragmentManager fm){
        super(fm);
        this.tabs = tabs;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0: return new AttendanceSettingsFragment();
            case 1: return new LeaveSettingsFragment();
            case 2: return new HolidaySettingsFragment();
        }
        return null;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    /**
     * Builds an unselected tab: the tab_layout label shows the tab's local menu text in the app_bg
     * color.
     */
    public View getTabView(int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
        TextView tv = v.findViewById(R.id.tv_layout);
        tv.setText(tabs.get(position).getMenuLocalText());
        tv.setTextColor(ContextCompat.getColor(context, R.color.app_bg));
        return v;
    }

    /**
     * The selected variant differs only in using tab_selected_color for the label.
     */
    public View getSelectedTabView(int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
        TextView tv = v.findViewById(R.id.tv_layout);
        tv.setText(tabs.get(position).getMenuLocalText());
        tv.setTextColor(ContextCompat.getColor(context, R.color.tab_selected_color));
        return v;
    }
}
