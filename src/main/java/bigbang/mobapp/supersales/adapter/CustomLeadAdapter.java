/*
 * Supplies the pages of the leads screen to a pager, one fragment per tab, choosing between a lead
 * list and a lead summary by the tab's ID. Pages are created anew by the state pager adapter as
 * needed. Titles are cut to ten characters, and two helpers inflate custom tab views in the
 * unselected or selected text colour.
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
import bigbang.mobapp.supersales.fragments.LeadListInnerFragment;
import bigbang.mobapp.supersales.fragments.LeadSummaryFragment;
import bigbang.mobapp.supersales.results.TabList;

import java.util.List;

public class CustomLeadAdapter extends FragmentStatePagerAdapter {
    private Context context;


    /**
     * Page order and count; each page lookup indexes this by position.
     */
    private final List<TabList> tabs;

    public CustomLeadAdapter(Context context, List<TabList> tabList, FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
        this.tabs = tabList;
        this.context = context;
    }


    @Override
    public Fragment getItem(int position) {
        // Tab ID 1 shows the summary, every other tab the lead list
        int posID = tabs.get(position).getID();
        switch (posID) {
            case 0: {
                return new LeadListInnerFragment();
            }
            case 1: {
                return new LeadSummaryFragment();
            }
            default:
                return new LeadListInnerFragment();
        }
    }

    @Override
    public int getCount() {
        // One page per tab entry.
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        try {
            // Cuts long titles, e.g. a 14-character title keeps its first ten characters.
            return tabs.get(position).getMenuLocalText().length() > 10 ? tabs.get(position).getMenuLocalText().substring(0, 10) :
                    tabs.get(position).getMenuLocalText();
        } catch (IndexOutOfBoundsException e) {
            Log.e("FragmentTabPager", "getPageTitle: " + e.getMessage(), e.getCause());
            return tabs.get(position).getMenuLocalText();
        }

    }

    /**
     * Inflated without a parent each call; app_bg marks an unselected tab.
     */
    public View getTabView(int position) {
        View tab = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
        TextView tv = tab.findViewById(R.id.tv_layout);
        tv.setText(tabs.get(position).getMenuLocalText());
        tv.setTextColor(ContextCompat.getColor(context, R.color.app_bg));
        return tab;
    }

    /**
     * Same layout with tab_selected_color, for the tab currently shown.
     */
    public View getSelectedTabView(int position) {
        View tab = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
        TextView tv = tab.findViewById(R.id.tv_layout);
        tv.setText(tabs.get(position).getMenuLocalText());
        tv.setTextColor(ContextCompat.getColor(context, R.color.tab_selected_color));
        return tab;
    }
}
