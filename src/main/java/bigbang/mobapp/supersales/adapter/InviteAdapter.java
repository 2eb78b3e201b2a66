package bigbang.mobapp.supersales.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import bigbang.mobapp.supersales.fragments.InvitationsFragment;
import bigbang.mobapp.supersales.fragments.InvitedUserFragment;

/**
 * Pager of InviteActivity, in the order of its two action-bar tabs: the invitations companies
 * sent to this user on page 0 ("Company Invites") and the sales persons the company invited on
 * page 1 ("Sales Person Invites").
 */
public class InviteAdapter extends FragmentStatePagerAdapter {

    public InviteAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new InvitationsFragment();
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
