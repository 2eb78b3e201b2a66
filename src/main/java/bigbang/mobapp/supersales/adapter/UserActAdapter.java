package bigbang.mobapp.supersales.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import bigbang.mobapp.supersales.fragments.InvitedUserFragment;
import bigbang.mobapp.supersales.fragments.UserListFragment;

/**
 * Pager of UserListActivity, in the order of its two action-bar tabs: the company's existing users
 * on page 0 and the users it has invited on page 1.
 */
public class UserActAdapter extends FragmentStatePagerAdapter {

    public UserActAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new UserListFragment();
            case 1:
                return new InvitedUserFragment();
        }
        // Unreachable while getCount stays at 2.
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
