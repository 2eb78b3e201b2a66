/*
 * Supplies the pages of a customer report pager, one for each entry in visibleTabs. Each page is a
 * new CustomerReportFragment that gets the visit value and date range shared by all pages, plus
 * its own tab ID. The tab list therefore decides both how many pages there are and their order.
 * getTabView and getSelectedTabView build the matching tab labels from each entry's local menu
 * text and differ only in text color.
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
import bigbang.mobapp.supersales.fragments.CustomerReportFragment;
import bigbang.mobapp.supersales.results.TabList;

import java.util.ArrayList;

public class CustomerTabAdapter extends FragmentStatePagerAdapter {
    private int visitValue;
    private String startDate;
    private String endDate;
    private Context context;
    /**
     * The constructor replaces this with the caller's list and keeps it by reference; after that
     * list changes, notifyDataSetChanged is needed before the pager uses the new count.
     */
    private ArrayList<TabList> visibleTabs = new ArrayList<>();

    public CustomerTabAdapter(FragmentManager manager, int visitValue, ArrayList<TabList> visibleTabs, Context context, String startDate, String endDate) {
        super(manager);
        this.visitValue = visitValue;
        this.visibleTabs = visibleTabs;
        this.context = context;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public Fragment getItem(int position) {
        // The visit value and dates go in through the constructor; only the tab's ID is stored in
        // the arguments Bundle.
        CustomerReportFragment customerReportFragment = new CustomerReportFragment(visitValue, startDate, endDate);
        Bundle bundle = new Bundle();
        // The page reads its tab's ID (0 summary ... 5 invoice) from the "Position" key.
        bundle.putInt("Position", visibleTabs.get(position).getID());
        customerReportFragment.setArguments(bundle);
        return customerReportFragment;
    }

    @Override
    public int getCount() {
        return visibleTabs.size();
    }

    public View getTabView(int position) {
        // Each call inflates a fresh view. Because no parent is passed, the layout parameters on
        // the XML root are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
        TextView componentName = (TextView) view.findViewById(R.id.tv_layout);
        componentName.setText(visibleTabs.get(position).getMenuLocalText());
        componentName.setTextColor(ContextCompat.getColor(context, R.color.app_bg));
        return view;
    }

    public View getSelectedTabView(int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
        TextView componentName = (TextView) view.findViewById(R.id.tv_layout);
        componentName.setText(visibleTabs.get(position).getMenuLocalText());
        componentName.setTextColor(ContextCompat.getColor(context, R.color.tab_selected_color));
        return view;
    }
}
