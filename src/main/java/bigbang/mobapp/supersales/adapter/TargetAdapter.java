/*
 * Pager adapter for a two-page sales target screen: SalesTargetFragment first and
 * MySalesTargetFragment second. The page count is the size of the tab list. The same tab list
 * supplies the text for custom tab header views, which come in an unselected and a selected
 * colour.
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
import bigbang.mobapp.supersales.fragments.MySalesTargetFragment;
import bigbang.mobapp.supersales.fragments.SalesTargetFragment;
import bigbang.mobapp.supersales.results.TabList;

import java.util.List;

public class TargetAdapter extends FragmentStatePagerAdapter {

    private final List<TabList> tabs;
    private Context context;

    public TargetAdapter(Context context, List<TabList> tabs, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.tabs = tabs;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Only positions 0 and 1 map to fragments; a tab list with more than two entries makes
        // getItem return null for the extra pages.
        switch (position) {
            case 0:
                return new SalesTargetFragment();
            case 1:
                return new MySalesTargetFragment();
        }
        return null;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    /**
     * Header for an unselected tab, coloured with app_bg.
     */
    public View getTabView(int position) {
        View tab = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
        TextView tvTitle = (TextView) tab.findViewById(R.id.tv_layout);

        tvTitle.setText(tabs.get(position).getMenuLocalText());
        tvTitle.setTextColor(ContextCompat.getColor(context, R.color.app_bg));

        return tab;
    }

    /**
     * Same layout and text as getTabView, differing only in the tab_selected_color text colour.
     */
    public View getSelectedTabView(int position) {
        View tab = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
        TextView tvTitle = (TextView) tab.findViewById(R.id.tv_layout);

        tvTitle.setText(tabs.get(position).getMenuLocalText());
        tvTitle.setTextColor(ContextCompat.getColor(context, R.color.tab_selected_color));

        return tab;
    }
}
