/*
 * Builds the pages for a view pager for one month and year. Page 0 is a travel-request list
 * fragment and page 1 is a travel-claim list fragment, and both get the same month and year. The
 * page count comes from the tab list, not from the switch in getItem. getTabView and
 * getSelectedTabView inflate the same tab layout with the tab's label and differ only in text
 * colour, so a caller can swap them as the selection changes.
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
import bigbang.mobapp.supersales.fragments.UserTravelClaimListFragment;
import bigbang.mobapp.supersales.fragments.UserTravelRequestListFragment;
import bigbang.mobapp.supersales.results.TabList;

import java.util.List;

public class UserTravelAdapter extends FragmentStatePagerAdapter {

    private final List<TabList> tabs;
    private Context context;
    /**
     * These are passed unchanged to every fragment that getItem creates.
     */
    int month, year;

    public UserTravelAdapter(Context activity, List<TabList> tabList, FragmentManager fm, int month, int year) {
        super(fm);
        this.tabs = tabList;
        this.context = activity;
        this.month = month;
        this.year = year;
    }

    @Override
    public Fragment getItem(int pos) {
        // Any position other than 0 or 1 falls back to the request list, so a tab list with three
        // entries would show the request fragment on page 2.
        switch (pos) {
            case 0:
                return new UserTravelRequestListFragment(month, year);
            case 1:
                return new UserTravelClaimListFragment(month, year);
            default:
                return new UserTravelRequestListFragment(month, year);


        }
    }

    @Override
    public int getCount() {
        // The number of pages follows the list passed to the constructor, so a list with one entry
        // shows only the request page.
        return tabs.size();
    }

    public View getTabView(final int position) {
        // No parent is given, so the view is returned unattached for the caller to place. The
        // position must be within tabs, or List.get throws.
        View v = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
        TextView textView = (TextView) v.findViewById(R.id.tv_layout);
        textView.setText(tabs.get(position).getMenuLocalText());
        textView.setTextColor(ContextCompat.getColor(context, R.color.app_bg));
        return v;
    }

    public View getSelectedTabView(int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
        TextView textView = (TextView) v.findViewById(R.id.tv_layout);
        textView.setText(tabs.get(position).getMenuLocalText());
        // This is identical to getTabView except for the colour resource.
        textView.setTextColor(ContextCompat.getColor(context, R.color.tab_selected_color));
        return v;
    }
}
