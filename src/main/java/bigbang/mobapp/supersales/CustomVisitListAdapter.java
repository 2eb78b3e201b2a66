/*
 * Feeds a tab pager with visit lists: one page per TabList entry, with the fragment chosen from
 * the entry's menu id and isHistory passed to most of them. Tab headers are built by two inflation
 * helpers that differ only in text colour, which marks the selected tab.
 */
package bigbang.mobapp.supersales;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import bigbang.mobapp.supersales.fragments.JointVisitListFragment;
import bigbang.mobapp.supersales.fragments.PlannedVisitFragment;
import bigbang.mobapp.supersales.fragments.UnplannedVisitFragment;
import bigbang.mobapp.supersales.fragments.VisitApprovalFragment;
import bigbang.mobapp.supersales.results.TabList;

import java.util.List;

public class CustomVisitListAdapter extends FragmentStatePagerAdapter {
    private final List<TabList> tabs;
    private final boolean isHistory;
    private Context context;

    public CustomVisitListAdapter(Context context, List<TabList> tabs, FragmentManager fragmentManager, boolean isHistory) {
        super(fragmentManager);
        this.tabs = tabs;
        this.isHistory = isHistory;
        this.context = context;
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment = null;
        // Menu id 18 gives planned visits, 19 unplanned, 20 approvals and 21 joint visits (which
        // take no isHistory flag). Any other id falls back to planned visits, so an unknown menu
        // never leaves a page empty.
        switch (tabs.get(i).getMenuID()) {
            case 18:
                fragment = new PlannedVisitFragment(isHistory);
                break;
            case 19:
                fragment = new UnplannedVisitFragment(isHistory);
                break;
            case 20:
                fragment = new VisitApprovalFragment(isHistory);
                break;
            case 21:
                fragment = new JointVisitListFragment();
                break;
            default:
                fragment = new PlannedVisitFragment(isHistory);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence cs = "";
        try {
            // Titles longer than 10 characters are cut to their first 10, so "Planned Visits"
            // becomes "Planned Vi"; shorter titles pass through unchanged.
            cs = tabs.get(position).getMenuLocalText().length() > 10 ? tabs.get(position).getMenuLocalText().substring(0, 10) : tabs.get(position).getMenuLocalText();
        } catch (IndexOutOfBoundsException err) {
            Log.e("FragmentTabPager", "getPageTitle: " + err.getMessage(), err.getCause());
            cs = tabs.get(position).getMenuLocalText();
        }
        return cs;
    }

    public View getTabView(int position) {
        // Inflated without a parent; the full, untruncated menu text is shown here in the
        // unselected colour app_bg.
        View tab = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
        TextView tv = (TextView) tab.findViewById(R.id.tv_layout);
        tv.setText(tabs.get(position).getMenuLocalText());
        tv.setTextColor(ContextCompat.getColor(context, R.color.app_bg));
        return tab;
    }

    //This method will dynamically add custom view to the selected tab at the given position
    public View getSelectedTabView(int position) {
        // Same layout as getTabView but coloured tab_selected_color, so selection is marked by
        // colour alone.
        View tab = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
        TextView tv = (TextView) tab.findViewById(R.id.tv_layout);
        tv.setText(tabs.get(position).getMenuLocalText());
        tv.setTextColor(ContextCompat.getColor(context, R.color.tab_selected_color));
        return tab;
    }

}
