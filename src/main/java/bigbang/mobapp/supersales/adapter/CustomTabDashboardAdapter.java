/*
 * Builds the dashboard's paged reports for one date. Each TabList entry's getMenuID() picks a
 * visit, lead or order report fragment, and every fragment gets the date string given to the
 * constructor. The tabs list alone sets the page count, order and titles. Tab views combine a
 * label with an icon from the entry's getMenuLocalIcon(), both tinted grey when unselected and
 * option_menu_color when selected.
 */
package bigbang.mobapp.supersales.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.fragments.LeadReportFragment;
import bigbang.mobapp.supersales.fragments.OrderReportFragment;
import bigbang.mobapp.supersales.fragments.VisitReportFragment;
import bigbang.mobapp.supersales.results.TabList;

import java.util.List;

public class CustomTabDashboardAdapter extends FragmentStatePagerAdapter {

    private final List<TabList> tabs;
    private Context context;
    /**
     * Handed unchanged to every report fragment; the adapter never parses or checks it.
     */
    private String date;

    public CustomTabDashboardAdapter(Context context, List<TabList> tabs, FragmentManager fragmentManager, String date) {
        super(fragmentManager);
        this.date = date;
        this.tabs = tabs;
        this.context = context;
        Log.e("date", date);
    }

    @Override
    public Fragment getItem(int position) {
        // ID 0 gives the visit report, 1 the lead report and 2 the order report, and any other ID
        // falls back to the visit report. A new fragment is returned each time because the pager
        // may rebuild pages whose state it saved.
        int menuID = tabs.get(position).getMenuID();

        switch (menuID) {
            case 0:
                return new VisitReportFragment(date);
            case 1:
                return new LeadReportFragment(date);
            case 2:
                return new OrderReportFragment(date);
            default:
                return new VisitReportFragment(date);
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
            // Names longer than ten characters are cut to ten, e.g. "Visit Report" (12) becomes
            // "Visit Repo". Shorter names are returned unchanged.
            tabName = tabs.get(position).getMenuLocalText().length() > 10 ? tabs.get(position).getMenuLocalText().substring(0, 10) :
                    tabs.get(position).getMenuLocalText();
        } catch (IndexOutOfBoundsException e) {
            Log.e("CustomTabDashboard", "getPageTitle: " + e.getMessage(), e.getCause());
            tabName = tabs.get(position).getMenuLocalText();
        }

        return tabName;
    }

    public View getTabView(int position) {

        // Inflated without a parent, so the caller must attach the returned view.
        View v = LayoutInflater.from(context).inflate(R.layout.item_dashboard_tab, null);
        CustomTextView tv = (CustomTextView) v.findViewById(R.id.tabTextView);
        tv.setText(tabs.get(position).getMenuLocalText());
        tv.setTextColor(ContextCompat.getColor(context, R.color.grey));
        ImageView iv = (ImageView) v.findViewById(R.id.tabImageView);
        iv.setImageResource(tabs.get(position).getMenuLocalIcon());
        // SRC_ATOP paints the color over only the icon's opaque pixels. This lets one drawable
        // show in either tab state.
        iv.setColorFilter(ContextCompat.getColor(context, R.color.grey), PorterDuff.Mode.SRC_ATOP);
        return v;
    }

    public View getSelectedTabView(int position) {

        // Unlike getTabView, this version sets the label visible explicitly. The unselected view
        // keeps whatever visibility the layout gives the label.
        View v = LayoutInflater.from(context).inflate(R.layout.item_dashboard_tab, null);
        CustomTextView tv = (CustomTextView) v.findViewById(R.id.tabTextView);
        tv.setText(tabs.get(position).getMenuLocalText());
        tv.setVisibility(View.VISIBLE);
        tv.setTextColor(ContextCompat.getColor(context, R.color.option_menu_color));
        ImageView iv = (ImageView) v.findViewById(R.id.tabImageView);
        iv.setImageResource(tabs.get(position).getMenuLocalIcon());
        iv.setColorFilter(ContextCompat.getColor(context, R.color.option_menu_color), PorterDuff.Mode.SRC_ATOP);
        return v;
    }
}
