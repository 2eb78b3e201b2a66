/*
 * Supplies a FragmentStatePagerAdapter with one DailyReportFragment per entry of a TabList list,
 * and builds the tab header views for those entries. The page count, page order and labels all
 * come from visibleTabs. Each page's fragment receives the shared roleID, visitValue and
 * SalesReportFragment, plus the menu id of its own tab.
 */
package bigbang.mobapp.supersales.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.fragments.DailyReportFragment;
import bigbang.mobapp.supersales.fragments.SalesReportFragment;
import bigbang.mobapp.supersales.results.TabList;

import java.util.ArrayList;

public class DailyReportTabAdapter extends FragmentStatePagerAdapter {
    private int roleID, visitValue;
    /**
     * The constructor replaces the initial empty list with the caller's list. Its order sets the
     * page order, and a null list would make getCount throw.
     */
    private ArrayList<TabList> visibleTabs = new ArrayList<>();
    private Context context;
    private SalesReportFragment salesReportFragment;

    public DailyReportTabAdapter(Context context, FragmentManager fm, int roleID, int visitValue, ArrayList<TabList> visibleTabs, SalesReportFragment salesReportFragment) {
        super(fm);
        this.roleID = roleID;
        this.visitValue = visitValue;
        this.visibleTabs = visibleTabs;
        this.context = context;
        this.salesReportFragment = salesReportFragment;
    }

    /**
     * Builds a fresh fragment on each call. The "Position" argument holds the tab's menu id, not
     * the pager index: with tabs whose menu ids are 5 and 9, page 1 gets Position 9.
     */
    @Override
    public Fragment getItem(int position) {
        DailyReportFragment dailyReportFragment;
        dailyReportFragment = new DailyReportFragment(roleID, visitValue, salesReportFragment);
        Bundle bundle = new Bundle();
        bundle.putInt("Position", visibleTabs.get(position).getMenuID());
        dailyReportFragment.setArguments(bundle);
        return dailyReportFragment;
    }

    @Override
    public int getCount() {
        return visibleTabs.size();
    }

    /**
     * Builds the header for an unselected tab. It uses the same layout and label as
     * getSelectedTabView and differs only in its app_bg text color.
     */
    public View getTabView(int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
        TextView textView = view.findViewById(R.id.tv_layout);
        textView.setText(visibleTabs.get(position).getMenuLocalText());
        textView.setTextColor(ContextCompat.getColor(context, R.color.app_bg));
        return view;
    }

    /**
     * Builds the selected-state header, which differs from getTabView only in its
     * tab_selected_color text color.
     */
    public View getSelectedTabView(int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
        TextView textView = view.findViewById(R.id.tv_layout);
        textView.setText(visibleTabs.get(position).getMenuLocalText());
        textView.setTextColor(ContextCompat.getColor(context, R.color.tab_selected_color));

        return view;
    }
}
