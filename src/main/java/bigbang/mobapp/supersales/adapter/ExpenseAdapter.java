/*
 * Supplies the expense pager's pages and tab views, choosing both from roleID. Roles 6 and 7 get
 * two pages, UserExpenseFragment titled Self and MemberExpenseFragment titled Team. Role 5 gets
 * only a MemberExpenseFragment titled Team, and every other role gets only a UserExpenseFragment
 * titled Self. Every page receives the same month and year.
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
import bigbang.mobapp.supersales.fragments.MemberExpenseFragment;
import bigbang.mobapp.supersales.fragments.UserExpenseFragment;

public class ExpenseAdapter extends FragmentStatePagerAdapter {

    private int roleID;
    private int month;
    private int year;
    private Context context;

    public ExpenseAdapter(Context context, FragmentManager fm, int roleID, int month, int year) {
        super(fm);
        this.roleID = roleID;
        this.month = month;
        this.year = year;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // Role 5 gets the member page first. Only roles 6 and 7 reach case 1, because
                // getCount is 2 only for them.
                if (roleID == 5)
                    return new MemberExpenseFragment(month, year);
                else
                    return new UserExpenseFragment(month, year);
            case 1:
                return new MemberExpenseFragment(month, year);
        }
        // Reached only for positions at or beyond getCount, which the pager does not request.
        return null;
    }

    @Override
    public int getCount() {
        // For example, roleID 6 gives two tabs, Self and Team; roleID 5 gives one, Team; roleID 3
        // gives one, Self.
        return roleID == 6 || roleID == 7 ? 2 : 1;
    }

    public View getTabView(int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
        TextView tv = (TextView) v.findViewById(R.id.tv_layout);
        String title = roleID == 5 ? "Team" : "Self";
        tv.setText(position == 0 ? title : "Team");
        tv.setTextColor(ContextCompat.getColor(context, R.color.app_bg));
        return v;
    }

    /**
     * Same as getTabView except that it uses the selected text colour.
     */
    public View getSelectedTabView(int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
        TextView tv = (TextView) v.findViewById(R.id.tv_layout);
        String title = roleID == 5 ? "Team" : "Self";
        tv.setText(position == 0 ? title : "Team");
        tv.setTextColor(ContextCompat.getColor(context, R.color.tab_selected_color));
        return v;
    }
}
