/*
 * Supplies the pages of a visit pager as fragments, choosing the page count from the session's
 * role ID and the history flag. Role 7 adds a fourth page, the joint visit list, outside history.
 * For example, role 7 without history shows four pages: planned, unplanned, approval and joint.
 * Any other role in history shows only planned and unplanned.
 */
package bigbang.mobapp.supersales.adapter;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import bigbang.mobapp.supersales.fragments.JointVisitListFragment;
import bigbang.mobapp.supersales.fragments.PlannedVisitFragment;
import bigbang.mobapp.supersales.fragments.UnplannedVisitFragment;
import bigbang.mobapp.supersales.fragments.VisitApprovalFragment;
import bigbang.mobapp.supersales.utils.SessionManager;

public class VisitAdapter extends FragmentStatePagerAdapter {
    private boolean isHistory = false;
    /**
     * Created in the constructor and read on each getCount call, so a role change in the session
     * alters the page count.
     */
    private SessionManager session;

    public VisitAdapter(FragmentManager fm, boolean isHistory, Activity activity) {
        super(fm);
        this.isHistory = isHistory;
        session = new SessionManager(activity);
    }

    @Override
    public Fragment getItem(int i) {
        switch (i) {
            case 0:
                // The history flag is handed to the first three fragments, and the joint visit
                // list takes none.
                return new PlannedVisitFragment(isHistory);
            case 1:
                return new UnplannedVisitFragment(isHistory);
            case 2:
                return new VisitApprovalFragment(isHistory);
            case 3:
                return new JointVisitListFragment();
            default:
                // getCount never exceeds 4, so the pager asks only for positions 0 to 3.
                return null;
        }
    }

    @Override
    public int getCount() {
        // In history mode the last page is left out, so role 7 gets 3 pages and other roles get 2.
        if (session.getRoleID() == 7) {
            if (isHistory) {
                return 3;
            } else {
                return 4;
            }
        } else {
            if (isHistory) {
                return 2;
            } else {
                return 3;
            }
        }
    }
}
