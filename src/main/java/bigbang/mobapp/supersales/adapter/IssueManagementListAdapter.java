/*
 * Feeds a view pager with one page per tab entry and supplies the tab title views. getItem picks
 * the fragment class by the tab's menu ID, and getCount follows the size of the tab list.
 * getPageTitle cuts titles to ten characters. getTabView and getSelectedTabView inflate the same
 * tab layout with the full title, differing only in text colour, for the normal and the selected
 * state.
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
import bigbang.mobapp.supersales.fragments.IssueAssignedToMeFragment;
import bigbang.mobapp.supersales.fragments.IssueCCToMeFragment;
import bigbang.mobapp.supersales.fragments.IssueCreatedByMeFragment;
import bigbang.mobapp.supersales.results.TabList;

import java.util.List;

public class IssueManagementListAdapter extends FragmentStatePagerAdapter {

    /**
     * The list held here is the one passed in; the page count and titles follow it.
     */
    private final List<TabList> tabs;

    private Context context;

    public IssueManagementListAdapter(Context context, List<TabList> tabList, FragmentManager fm) {
        super(fm);

        this.tabs = tabList;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position)
    {
        // Menu ID 1 gives the created-by-me page, 2 the assigned-to-me page and 3 the CC-to-me
        // page. Any other ID falls back to the created-by-me page.
        switch (tabs.get(position).getMenuID())
        {
            case 1:
                return new IssueCreatedByMeFragment();
            case 2:
                return new IssueAssignedToMeFragment();
            case 3:
                return new IssueCCToMeFragment();
            default:
                return new IssueCreatedByMeFragment();
        }
    }

    @Override
    public int getCount() {
        return tabs.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence pageTitle = null;
        try {
            // Titles longer than ten characters are cut: "Assigned To Me" becomes "Assigned T".
            // Shorter titles are returned unchanged.
            pageTitle = (tabs.get(position).getMenuLocalText().length() > 10)
                    ? tabs.get(position).getMenuLocalText().substring(0, 10)
                    : tabs.get(position).getMenuLocalText();
        } catch (IndexOutOfBoundsException ex) {
            Log.e("FragmentTabPager", "getPageTitle: " + ex.getMessage(), ex.getCause());
            pageTitle = tabs.get(position).getMenuLocalText();
        }

        return pageTitle;
    }

    /**
     * Builds the tab view for the unselected state, with the full title in the app background
     * colour. The layout is inflated without a parent.
     */
    public View getTabView(int position) {

        View tab = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
        TextView tv = (TextView) tab.findViewById(R.id.tv_layout);
        tv.setText(tabs.get(position).getMenuLocalText());
        tv.setTextColor(ContextCompat.getColor(context, R.color.app_bg));
        return tab;
    }

    //    this function passes a view for selected tab
    public View getSelectedTabView(int position) {

        // Same layout as getTabView, with the full title in the selected-tab colour.
        View tab = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
        TextView tv = (TextView) tab.findViewById(R.id.tv_layout);
        tv.setText(tabs.get(position).getMenuLocalText());
        tv.setTextColor(ContextCompat.getColor(context, R.color.tab_selected_color));
        return tab;
    }
}
