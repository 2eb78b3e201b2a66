/*
 * Pages through one lead's details. Each TabList entry's getMenuID() selects a detail,
 * past-interaction or status fragment, and all of them receive the lead ID and LeadListResult
 * given to the constructor. The constructor also copies the customer ID and two influencer IDs out
 * of that result, and only the status page receives them. The tabs list sets the page count, order
 * and titles. Tab views use the item_visitthread_tab layout with grey or option_menu_color text.
 */
package bigbang.mobapp.supersales.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.fragments.LeadDetailFragment;
import bigbang.mobapp.supersales.fragments.LeadPastInteractionFragment;
import bigbang.mobapp.supersales.fragments.LeadStatusFragment;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.TabList;

import java.util.List;

public class CustomTabLeadThreadAdapter extends FragmentStatePagerAdapter {

    private final List<TabList> tabs;
    private Context context;
    private int leadID;
    /**
     * These three IDs are read from leadData once, in the constructor. They are primitive copies,
     * so later changes to leadData do not reach them.
     */
    private int custID;
    private int influencerID;
    private int influencerID2;
    private LeadListResult leadData;

    public CustomTabLeadThreadAdapter(Context context, List<TabList> tabs, FragmentManager fragmentManager, int leadID, LeadListResult leadData) {
        super(fragmentManager);
        this.leadID = leadID;
        this.tabs = tabs;
        this.context = context;
        this.leadData = leadData;
        // leadData is dereferenced here, so it must not be null. A null leadData makes
        // construction fail before any page is shown.
        custID = leadData.getCustomerID();
        influencerID = leadData.getInfluencerID();
        influencerID2 = leadData.getSecondInfluencerID();
        Log.e("date", leadID + "");
    }

    @Override
    public Fragment getItem(int position) {
        // Only IDs 0, 3 and 56 are recognized; any other ID shows the detail page. Each call
        // returns a new fragment because the state pager may destroy and rebuild pages.
        int menuID = tabs.get(position).getMenuID();

        switch (menuID) {

            case 0:
                return new LeadDetailFragment(leadID, leadData);
            case 3:
                return new LeadPastInteractionFragment(leadID, leadData);
            case 56:
                return new LeadStatusFragment(leadID, leadData, custID, influencerID, influencerID2);
            default:
                return new LeadDetailFragment(leadID, leadData);
        }

    }


    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String tabName;
        try {
            // Titles over ten characters are cut to ten, e.g. "Past Interactions" becomes "Past
            // Inter". Shorter titles are returned whole.
            tabName = tabs.get(position).getMenuLocalText().length() > 10 ? tabs.get(position).getMenuLocalText().substring(0, 10) :
                    tabs.get(position).getMenuLocalText();
        } catch (IndexOutOfBoundsException e) {
            Log.e("CustomTabDashboard", "getPageTitle: " + e.getMessage(), e.getCause());
            tabName = tabs.get(position).getMenuLocalText();
        }

        return tabName;
    }

    public View getTabView(int position) {

        // Builds a view with no parent and grey text for an unselected tab.
        View v = LayoutInflater.from(context).inflate(R.layout.item_visitthread_tab, null);
        CustomTextView tv = (CustomTextView) v.findViewById(R.id.tabTextView);
        tv.setText(tabs.get(position).getMenuLocalText());
        tv.setTextColor(ContextCompat.getColor(context, R.color.grey));
        return v;
    }

    public View getSelectedTabView(int position) {

        // Same as getTabView, but with option_menu_color text.
        View v = LayoutInflater.from(context).inflate(R.layout.item_visitthread_tab, null);
        CustomTextView tv = (CustomTextView) v.findViewById(R.id.tabTextView);
        tv.setText(tabs.get(position).getMenuLocalText());
        tv.setTextColor(ContextCompat.getColor(context, R.color.option_menu_color));
        return v;
    }
}
