/*
 * Supplies the store check tab pages and their tab header views from a list of TabList entries.
 * getItem builds a new fragment for a position from that tab's menu ID. Menu ID 1 gives
 * CompetitionStoreCheckFragment, and 0 or any other value gives OwnBrandStoreCheckFragment. Each
 * fragment receives the same StoreCheckData, visit ID and previous-visit flag. getTabView and
 * getSelectedTabView inflate the same layout and differ only in text color.
 */
package bigbang.mobapp.supersales.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.fragments.CompetitionStoreCheckFragment;
import bigbang.mobapp.supersales.fragments.OwnBrandStoreCheckFragment;
import bigbang.mobapp.supersales.results.StoreCheckData;
import bigbang.mobapp.supersales.results.TabList;

import java.util.List;

public class StoreCheckTabAdapter extends FragmentStatePagerAdapter {

    private Context context;
    private List<TabList> tabs;
    private StoreCheckData data;
    private int visitID=0;
    private boolean isPrevVisit=false;

    public StoreCheckTabAdapter(Context context, List<TabList> tabs, FragmentManager fm, StoreCheckData data
    , int visitIDs,boolean isPrevVisits) {
        super(fm);
        this.tabs = tabs;
        this.data = data;
        this.visitID = visitIDs;
        this.context=context;
        this.isPrevVisit=isPrevVisits;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The page type follows the tab's menu ID, not its position, so reordering the tabs list
        // reorders the pages.
        switch (tabs.get(position).getMenuID()) {
            case 0:
                return new OwnBrandStoreCheckFragment(data, visitID,isPrevVisit);
            case 1:
                return new CompetitionStoreCheckFragment(data, visitID,isPrevVisit);
            default:
                return new OwnBrandStoreCheckFragment(data, visitID,isPrevVisit);
        }
    }

    @Override
    public int getCount() {
        // The page count is the live size of tabs, so changing the list also changes the pages the
        // pager expects.
        return tabs.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Titles longer than 10 characters are cut to their first 10. A 14-character label shows
        // its first 10 characters, and a 10-character label is returned whole.
        try {
            return tabs.get(position).getMenuLocalText().length() > 10 ?
                    tabs.get(position).getMenuLocalText().substring(0, 10) :
                    tabs.get(position).getMenuLocalText();
        } catch (IndexOutOfBoundsException e) {
            Log.e("FragmentTabPager", "getPageTitle: " + e.getMessage(), e.getCause());
            return tabs.get(position).getMenuLocalText();
        }
    }

    public View getTabView(int i) {
        // The view is inflated without a parent, and the caller places it as a custom tab view.
        View view = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
        TextView tv = view.findViewById(R.id.tv_layout);
        tv.setText(tabs.get(i).getMenuLocalText());
        tv.setTextColor(ContextCompat.getColor(context,R.color.app_bg));
        return view;
    }

    /**
     * Same as getTabView but colored with tab_selected_color, for the tab that is currently
     * chosen.
     */
    public View getSelectedTabView(int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
        TextView tv = view.findViewById(R.id.tv_layout);
        tv.setText(tabs.get(i).getMenuLocalText());
        tv.setTextColor(ContextCompat.getColor(context, R.color.tab_selected_color));
        return view;
    }

}
