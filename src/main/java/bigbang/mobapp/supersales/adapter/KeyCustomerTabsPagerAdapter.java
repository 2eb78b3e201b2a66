package bigbang.mobapp.supersales.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import bigbang.mobapp.supersales.fragments.GeneralNotesFragment;
import bigbang.mobapp.supersales.fragments.KeyCustomerDetailFragment;
import bigbang.mobapp.supersales.fragments.KeyCustomerMeetingFragment;

/**
 * Pages of KeyCustomerThreadActivity in the order of its tabs: details, general notes, meetings.
 * Each fragment reads the customer from KeyCustomerThreadActivity.customerID.
 */
public class KeyCustomerTabsPagerAdapter extends FragmentStatePagerAdapter {

    public KeyCustomerTabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new KeyCustomerDetailFragment();
            case 1:
                return new GeneralNotesFragment();
            case 2:
                return new KeyCustomerMeetingFragment();
        }
        return null;
    }

    /**
     * Three pages, matching the three tabs the activity adds.
     */
    @Override
    public int getCount() {
        return 3;
    }
}
