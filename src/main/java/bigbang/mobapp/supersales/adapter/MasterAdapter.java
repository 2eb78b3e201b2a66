/*
 * Supplies the fragments and tab header views for a paged screen whose tabs come from a list of
 * TabList entries. The pager asks getCount, which is the list size, and then getItem for each
 * position it needs. For some positions the fragment chosen depends on the role ID that
 * SessionManager returns at that moment. getTabView and getSelectedTabView build the header icon
 * from the same list and differ only in the tint they apply.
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
import bigbang.mobapp.supersales.fragments.CompanyProfileFragment;
import bigbang.mobapp.supersales.fragments.InvitationsFragment;
import bigbang.mobapp.supersales.fragments.InvitedUserFragment;
import bigbang.mobapp.supersales.fragments.ReportingUsersFragment;
import bigbang.mobapp.supersales.fragments.ResignedUserFragment;
import bigbang.mobapp.supersales.fragments.UserListFragment;
import bigbang.mobapp.supersales.fragments.UserProfileFragment;
import bigbang.mobapp.supersales.results.TabList;
import bigbang.mobapp.supersales.utils.SessionManager;

import java.util.List;

public class MasterAdapter extends FragmentStatePagerAdapter {

    /**
     * Sets both the tab count and the icons, so the order of its entries must match the positions
     * that getItem handles.
     */
    private final List<TabList> tabs;
    private Context context;

    private SessionManager session;


    /**
     * The session is built from the activity once, and only its role ID is read later, on each
     * getItem call.
     */
    public MasterAdapter(Context context, List<TabList> tabList, FragmentManager fm, Activity activity) {
        super(fm);
        session = new SessionManager(activity);

        this.tabs = tabList;
        this.context = context;

    }

    /**
     * A FragmentStatePagerAdapter may drop fragments that are off screen and call this again, so
     * each call returns a new instance instead of reusing one.
     */
    @Override
    public Fragment getItem(int position) {

        try {

            switch (position) {

                case 0:

                    return new UserProfileFragment();

                case 1:

                    return new InvitationsFragment();

                // Role IDs 5 and 6 both get the user list, and any other role ID gets the
                // reporting users list.
                case 2:
                    if(session.getRoleID()==5) {
                        return new UserListFragment();
                    } else if(session.getRoleID()==6){
                        return new UserListFragment();
                    } else {
                        return new ReportingUsersFragment();
                    }

                case 3:
                    if(session.getRoleID()==5) {
                        return new InvitedUserFragment();
                    } else if(session.getRoleID()==6){
                        return new InvitedUserFragment();
                    }

                case 4:
                    if(session.getRoleID()==5) {
                        return new ResignedUserFragment();
                    } else if(session.getRoleID()==6){
                        return new ResignedUserFragment();
                    }
                case 5:
                    if(session.getRoleID()==5) {
                        return new CompanyProfileFragment();
                    } else if(session.getRoleID()==6){
                    }
                default:
                    return null;
            }
        } catch (Exception e) {
        }

        return null;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }


    /**
     * Inflates a new header with no parent on each call, so the result can go into any tab. The
     * icon is tinted with app_bg by multiplying its colours.
     */
    public View getTabView(int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.tab_layout_image, null);
        ImageView tv = (ImageView) v.findViewById(R.id.tv_layout);
        tv.setImageResource(tabs.get(position).getMenuLocalIcon());
        tv.setColorFilter(ContextCompat.getColor(context, R.color.app_bg), PorterDuff.Mode.MULTIPLY);
        return v;
    }

    /**
     * Same as getTabView but tinted with tab_selected_color. Position must lie within the tab
     * list, or get throws.
     */
    public View getSelectedTabView(int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.tab_layout_image, null);
        ImageView tv = (ImageView) v.findViewById(R.id.tv_layout);
        tv.setImageResource(tabs.get(position).getMenuLocalIcon());
        tv.setColorFilter(ContextCompat.getColor(context, R.color.tab_selected_color), PorterDuff.Mode.MULTIPLY);

        return v;
    }

}
