/*
 * Supplies the pages and tab headers of a people screen: page 0 is the customer list, page 1 the
 * contacts list and page 2 the vendor list. The page count depends on the role read through
 * SessionManager, so the vendor page is reachable only when getCount returns 3. Tab header views
 * show the icon of the matching TabList entry, tinted one colour for normal tabs and another for
 * the selected tab.
 */
package bigbang.mobapp.supersales.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.fragments.ContactsListFragment;
import bigbang.mobapp.supersales.fragments.CustomerListFragment;
import bigbang.mobapp.supersales.fragments.VendorListFragment;
import bigbang.mobapp.supersales.results.TabList;
import bigbang.mobapp.supersales.utils.SessionManager;

import java.util.List;

public class PeopleTabsPagerAdapter extends FragmentStatePagerAdapter {
    private Context context;
    private SessionManager session;

    /**
     * Indexed by tab position in both tab view methods, so it needs an entry for every position
     * that asks for a tab view.
     */
    private final List<TabList> tabs;

    public PeopleTabsPagerAdapter(Context context, List<TabList> tabs, FragmentManager supportFragmentManager, Activity activity) {
        super(supportFragmentManager);
        session = new SessionManager(activity);
        this.tabs = tabs;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call; FragmentStatePagerAdapter saves and restores the
        // state of pages it removes.
        switch (position) {
            case 0:
                return new CustomerListFragment();
            case 1:
                return new ContactsListFragment();
            case 2:
                return new VendorListFragment();
        }
        return null;
    }


    @Override
    public int getCount() {
        // roles below 8 also see the vendor tab
        if (session.getRoleID() < 8) {
            // Role 5 gives 3 pages, while role 8 or above gives 2, so position 2 is then never
            // requested from getItem.
            return 3;
        } else {
            return 2;
        }
    }

    public View getTabView(int position) {
        // Inflated with no parent, so the caller decides where the header view is attached.
        View view = LayoutInflater.from(context).inflate(R.layout.tab_layout_image, null);
        ImageView imgLayout = view.findViewById(R.id.tv_layout);
        imgLayout.setImageResource(tabs.get(position).getMenuLocalIcon());
        // MULTIPLY tints the icon with app_bg. getSelectedTabView differs only in using
        // tab_selected_color.
        imgLayout.setColorFilter(ContextCompat.getColor(context, R.color.app_bg), PorterDuff.Mode.MULTIPLY);
        return view;
    }

    public View getSelectedTabView(int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_layout_image, null);
        ImageView imgLayout = view.findViewById(R.id.tv_layout);
        imgLayout.setImageResource(tabs.get(position).getMenuLocalIcon());
        imgLayout.setColorFilter(ContextCompat.getColor(context, R.color.tab_selected_color), PorterDuff.Mode.MULTIPLY);
        return view;
    }
}
