/*
 * A pager adapter that builds one follow-up fragment per entry in tabs, passing each the same
 * userID and date. The tab's menu ID decides which fragment type is used. The page count follows
 * the list size, and titles are cut to ten characters. Two helpers inflate custom tab views that
 * differ only in text colour, one for unselected tabs and one for the selected tab.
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

import bigbang.mobapp.supersales.fragments.ColdCallFollowupFragment;
import bigbang.mobapp.supersales.fragments.ColdCallVisitFollowupFragment;
import bigbang.mobapp.supersales.fragments.CollectionFollowupFragment;
import bigbang.mobapp.supersales.fragments.LeadFollowupFragment;
import bigbang.mobapp.supersales.fragments.VisitFollowupFragment;
import bigbang.mobapp.supersales.results.TabList;

import java.util.List;

public class FragmentTabPager extends FragmentStatePagerAdapter {

    /**
     * Positions index directly into this list, so it must stay in the same order as the tabs
     * shown.
     */
    private final List<TabList> tabs;
    private Context context;
    private int userID;
    private String date="";
    private boolean isRefresh;

    public FragmentTabPager(Context context, List<TabList> tabs, FragmentManager fragmentManager,
                            int userID, int listID, String date, boolean isRefresh) {
        super(fragmentManager);
        this.tabs = tabs;
        this.userID = userID;
        this.date = date;
        this.isRefresh = isRefresh;
        this.context = context;
        Log.e("date",this.date);
        Log.e("userID", String.valueOf(this.userID));
    }

    @Override
    public Fragment getItem(int position) {
        // The tab's menu ID selects the follow-up fragment
        switch (tabs.get(position).getMenuID()){
            case 3:
                return new VisitFollowupFragment(userID, date, isRefresh);
            case 4:
                return new LeadFollowupFragment(userID, date);
            case 5:
                return new CollectionFollowupFragment(userID, date);
            case 6:
                return new ColdCallFollowupFragment(userID, date);
            case 22:
                return new ColdCallVisitFollowupFragment(userID, date);
            default:
                return new VisitFollowupFragment(userID, date, isRefresh);
        }
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        try {
            // Titles longer than ten characters are cut. "Collections Due" (15 characters) becomes
            // "Collection", while shorter titles pass through unchanged.
            return tabs.get(position).getMenuLocalText().length() > 10 ? tabs.get(position).getMenuLocalText().substring(0, 10) :
                    tabs.get(position).getMenuLocalText();
        } catch (IndexOutOfBoundsException ex) {
            Log.e("FragmentTabPager", "getPageTitle: " + ex.getMessage(), ex.getCause());
            return tabs.get(position).getMenuLocalText();
        }
    }

    public View getTabView(int position) {
        // The view is inflated without a parent, and the full menu text is shown, unlike
        // getPageTitle.
        View customView = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
        TextView tabTextView = customView.findViewById(R.id.tv_layout);
        tabTextView.setText(tabs.get(position).getMenuLocalText());
        tabTextView.setTextColor(ContextCompat.getColor(context, R.color.app_bg));
        return customView;
    }

    /**
     * Same as getTabView but with tab_selected_color. The caller decides which of the two views to
     * use for each tab state.
     */
    public View getSelectedTabView(int position) {
        View customView = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
        TextView tabTextView = customView.findViewById(R.id.tv_layout);
        tabTextView.setText(tabs.get(position).getMenuLocalText());
        tabTextView.setTextColor(ContextCompat.getColor(context, R.color.tab_selected_color));
        return customView;
    }
}
