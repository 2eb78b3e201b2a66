package bigbang.mobapp.supersales.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import bigbang.mobapp.supersales.fragments.ApprovalFragment;
import bigbang.mobapp.supersales.fragments.NotificationFragment;

/**
 * Pager of NotificationsActivity, in the order of its two action-bar tabs: the notifications on
 * page 0 and the approvals waiting for this user on page 1.
 */
public class NotificationActivityAdapter extends FragmentStatePagerAdapter {

    public NotificationActivityAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new NotificationFragment();
            case 1:
                return new ApprovalFragment();
        }
        // Unreachable while getCount stays at 2.
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
