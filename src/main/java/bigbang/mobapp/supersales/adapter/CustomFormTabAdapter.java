/*
 * Builds one visit custom-form fragment per tab in a pager, handing each fragment the same visit
 * ID, visit data, history flag and previous-visit flag. The form a tab shows is picked from
 * formList by the tab's menu ID, not by its position. Tab titles are cut to ten characters, and
 * two helpers inflate a custom tab view whose text colour marks it as selected or not.
 */
package bigbang.mobapp.supersales.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.fragments.VisitCustomFormFragment;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.TabList;
import bigbang.mobapp.supersales.results.VisitCustomFormData;

import java.util.ArrayList;
import java.util.List;

public class CustomFormTabAdapter extends FragmentStatePagerAdapter {

    /**
     * Order and count of pages; every page lookup indexes this list by position.
     */
    private final List<TabList> tabs;
    private Context context;
    private int visitID;
    private PlannedVisitData visitData;
    /**
     * Both flags are set by the constructor; the false initializer is always replaced.
     */
    private boolean isHistory, isPrevVisit = false;
    /**
     * Indexed by menu ID, so it needs an entry for every menu ID used by a tab.
     */
    ArrayList<VisitCustomFormData> formList;

    public CustomFormTabAdapter(Context context, List<TabList> tabList,
                                FragmentManager supportFragmentManager, int visitID,
                                PlannedVisitData visitData, boolean isHistory, ArrayList<VisitCustomFormData> formList, boolean isPrevVisit) {
        super(supportFragmentManager);
        this.visitID = visitID;
        this.tabs = tabList;
        this.context = context;
        this.visitData = visitData;
        this.isHistory = isHistory;
        this.formList = formList;
        this.isPrevVisit = isPrevVisit;
        // Logs the visit ID under the tag "date".
        Log.e("date", visitID + "");
    }

    @Override
    public Fragment getItem(int position) {
        // The tab's menu ID selects which form of the list is shown
        switch (tabs.get(position).getMenuID()) {
            case 0:
                // Example: a tab at position 0 with menu ID 2 gets formList.get(2); a menu ID not
                // below formList's size throws IndexOutOfBoundsException.
                return new VisitCustomFormFragment(visitID, visitData, isHistory, formList.get(0), isPrevVisit);
            case 1:
                return new VisitCustomFormFragment(visitID, visitData, isHistory, formList.get(1), isPrevVisit);
            case 2:
                return new VisitCustomFormFragment(visitID, visitData, isHistory, formList.get(2), isPrevVisit);
            case 3:
                return new VisitCustomFormFragment(visitID, visitData, isHistory, formList.get(3), isPrevVisit);
            case 4:
                return new VisitCustomFormFragment(visitID, visitData, isHistory, formList.get(4), isPrevVisit);
            case 5:
                return new VisitCustomFormFragment(visitID, visitData, isHistory, formList.get(5), isPrevVisit);
            case 6:
                return new VisitCustomFormFragment(visitID, visitData, isHistory, formList.get(6), isPrevVisit);
            default:
                // Menu IDs above 6 follow the same rule as the cases above.
                return new VisitCustomFormFragment(visitID, visitData, isHistory, formList.get(tabs.get(position).getMenuID()), isPrevVisit);
        }


    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Delegates unchanged to the state pager adapter, which reuses a saved fragment state if
        // one exists.
        return super.instantiateItem(container, position);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        try {
            // Titles over ten characters are cut, e.g. "Inspection Form" becomes "Inspection";
            // shorter titles pass through.
            return tabs.get(position).getMenuLocalText().length() > 10 ? tabs.get(position).getMenuLocalText().substring(0, 10) :
                    tabs.get(position).getMenuLocalText();

        } catch (IndexOutOfBoundsException e) {
            Log.e("CustomTabDashboard", "getPageTitle: " + e.getMessage(), e.getCause());
            return tabs.get(position).getMenuLocalText();
        }

    }

    /**
     * Inflated without a parent on every call; the app_bg colour marks an unselected tab.
     */
    public View getTabView(int position) {
        View tab = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
        TextView tv = tab.findViewById(R.id.tv_layout);
        tv.setText(tabs.get(position).getMenuLocalText());
        tv.setTextColor(ContextCompat.getColor(context, R.color.app_bg));
        return tab;
    }

    /**
     * Same layout as getTabView, with tab_selected_color for the current tab.
     */
    public View getSelectedTabView(int position) {
        View tab = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
        TextView tv = tab.findViewById(R.id.tv_layout);
        tv.setText(tabs.get(position).getMenuLocalText());
        tv.setTextColor(ContextCompat.getColor(context, R.color.tab_selected_color));
        return tab;
    }
}
