/*
 * Serves the pages of a settings pager, building a new fragment for each page position:
 * attendance, leave, holiday, lead source, lead outcome and visit outcome, in that order. The page
 * count is 6 when visit settings are enabled and 5 otherwise, so the visit outcome page exists
 * only in the first case. Tab views are inflated from tab_layout and labelled from visibleTabs at
 * the same position. The normal and selected variants differ only in text color.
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
import bigbang.mobapp.supersales.fragments.AttendanceSettingsFragment;
import bigbang.mobapp.supersales.fragments.HolidaySettingsFragment;
import bigbang.mobapp.supersales.fragments.LeadOutcomeFragment;
import bigbang.mobapp.supersales.fragments.LeadSourceFragment;
import bigbang.mobapp.supersales.fragments.LeaveSettingsFragment;
import bigbang.mobapp.supersales.fragments.VisitOutcomeFragment;
import bigbang.mobapp.supersales.results.TabList;

import java.util.ArrayList;

public class OutcomeManagementAdapter extends FragmentStatePagerAdapter {

	private boolean isVisit = false;
	/**
	 * The tab labels are read by position, so this list needs at least as many entries as getCount
	 * returns.
	 */
	private ArrayList<TabList> visibleTabs = new ArrayList<TabList>();
	private Context context;

	public OutcomeManagementAdapter(FragmentManager fm, boolean isVisit,ArrayList<TabList> visibleTabs, Context context) {
		super(fm);
		this.isVisit = isVisit;
		this.visibleTabs = visibleTabs;
		this.context = context;
	}

	@Override
	public Fragment getItem(int position)
	{
		// Any position outside 0 to 5 returns null.
		Fragment fragment = null;

		switch (position) {

		// attendance settings
		case 0:
			fragment = new AttendanceSettingsFragment();
			break;

		// leave settings
		case 1:
			fragment = new LeaveSettingsFragment();
			break;

		// holiday settings
		case 2:
			fragment = new HolidaySettingsFragment();
			break;

		// Lead Source Fragment
		case 3:
			fragment = new LeadSourceFragment();
			break;

		// Outcome Fragment
		case 4:
			fragment = new LeadOutcomeFragment();
			break;

			// Visit Outcome Fragment
		case 5:
			fragment = new VisitOutcomeFragment();
			break;

		}
		return fragment;
	}

	@Override
	public int getCount()
	{
		// Position 5 is reachable only when this is true.
		if(isVisit){
			return 6;
		}
		else{
			return 5;
		}
	}

	public View getTabView(int position) {
		// Each call inflates a new, parentless view; the label color is app_bg for tabs that are
		// not selected.
		View v = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);

		TextView tv = v.findViewById(R.id.tv_layout);
		tv.setText(visibleTabs.get(position).getMenuLocalText());
		tv.setTextColor(ContextCompat.getColor(context,R.color.app_bg));
		return v;
	}

	public View getSelectedTabView(int position) {
		// Same as getTabView but colored tab_selected_color for the current tab.
		View v = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
		TextView tv = v.findViewById(R.id.tv_layout);
		tv.setText(visibleTabs.get(position).getMenuLocalText());
		tv.setTextColor(ContextCompat.getColor(context,R.color.tab_selected_color));
		return v;
	}
}
