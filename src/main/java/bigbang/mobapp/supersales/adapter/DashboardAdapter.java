/*
 * Chooses which report fragments a pager shows based on visitValue, and passes the same date
 * string to each one. With visitValue 1 the pages are visit, lead and order; with 0 they are lead
 * and order. The constructor logs the date at error level.
 */
package bigbang.mobapp.supersales.adapter;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import bigbang.mobapp.supersales.fragments.LeadReportFragment;
import bigbang.mobapp.supersales.fragments.OrderReportFragment;
import bigbang.mobapp.supersales.fragments.VisitReportFragment;

public class DashboardAdapter extends FragmentStatePagerAdapter {

    private int visitValue;
    private String date;

    public DashboardAdapter(FragmentManager fm, int visitValue, String date) {
        super(fm);
        this.visitValue = visitValue;
        this.date = date;
        Log.e("date", date);
    }

    /**
     * Position 2 is requested only when getCount returns 3. Any position the switch does not cover
     * returns null.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
               if (visitValue == 1)
                   return new VisitReportFragment(date);
               else
                   return new LeadReportFragment(date);
            case 1:
                if (visitValue == 1)
                    return new LeadReportFragment(date);
                else
                    return new OrderReportFragment(date);
            case 2:
                return new OrderReportFragment(date);
        }
        return null;
    }

    /**
     * Only a visitValue of 0 gives two pages; any other value gives three.
     */
    @Override
    public int getCount() {
        return visitValue == 0 ? 2 : 3;
    }
}
