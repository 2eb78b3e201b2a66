/*
 * Shows invitations in a two-page pager tied to two action-bar tabs, and keeps the pager and the
 * tabs in step both ways. A swipe fires onPageSelected, which selects the matching tab and
 * restyles both tab labels. A tab tap goes through the tab listener, which moves the pager to that
 * tab's index. Because onPageSelected reads tabs 0 and 1, both tabs must exist before any page
 * change reaches it.
 */
package bigbang.mobapp.supersales;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import bigbang.mobapp.supersales.adapter.InviteAdapter;

import butterknife.BindView;

public class InviteActivity extends BaseActivity {
    /**
     * The pager itself, set by InviteActivity_ViewBinding from R.id.pager_invite and set back to
     * null on unbind.
     */
    @BindView(R.id.pager_invite)
    ViewPager Tab;
    /**
     * Kept as a field so the page listener can reach the tabs long after onCreate returns.
     */
    private ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        InviteAdapter adapter = new InviteAdapter(getSupportFragmentManager());

        actionBar = getSupportActionBar();
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.option_menu_color)));

        // Selecting the tab calls back onTabSelected, which sets the pager to the page it is
        // already on, so the two listeners do not bounce back and forth.
        Tab.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                actionBar.setSelectedNavigationItem(position);

                // Both labels are looked up on each change because each tab's custom view holds
                // its own tv_layout text view.
                View tabOrgView = actionBar.getTabAt(0).getCustomView();
                TextView tv_org = (TextView) tabOrgView.findViewById(R.id.tv_layout);

                View tabPerView = actionBar.getTabAt(1).getCustomView();
                TextView tv_person = (TextView) tabPerView.findViewById(R.id.tv_layout);

                // Highlight the label of the selected tab
                switch (position) {
                    // For position 0 the company label turns bold yellow and the sales person
                    // label normal white, and position 1 is the mirror. Any other position leaves
                    // both labels as they were.
                    case 0:
                        tv_org.setText("Company Invites");
                        tv_org.setTypeface(null, Typeface.BOLD);
                        tv_org.setTextColor(getResources().getColor(R.color.yellow));
                        tv_person.setText("Sales Person Invites");
                        tv_person.setTypeface(null, Typeface.NORMAL);
                        tv_person.setTextColor(getResources().getColor(R.color.white));
                        break;
                    case 1:
                        tv_org.setText("Company Invites");
                        tv_org.setTypeface(null, Typeface.NORMAL);
                        tv_org.setTextColor(getResources().getColor(R.color.white));
                        tv_person.setText("Sales Person Invites");
                        tv_person.setTypeface(null, Typeface.BOLD);
                        tv_person.setTextColor(getResources().getColor(R.color.yellow));
                        break;
                }
            }
        });

        // The adapter is attached only after the listener is in place.
        Tab.setAdapter(adapter);
        setActionBarDetail("Invitations");
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        // The single listener serves both tabs and uses the tab's position as the page index.
        ActionBar.TabListener tabListener = new ActionBar.TabListener() {
            @Override
            public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
                // Moving the pager here in turn fires onPageSelected, which restyles the labels
                // for the tapped tab.
                Tab.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
            }

            @Override
            public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
            }
        };
        // Adding order fixes the indexes: tab 0 is company invites and tab 1 is sales person
        // invites, matching the cases in the page listener.
        actionBar.addTab(actionBar.newTab().setCustomView(R.layout.tab_layout).setTabListener(tabListener));
        actionBar.addTab(actionBar.newTab().setCustomView(R.layout.tab_layout).setTabListener(tabListener));
        // Sets the starting labels: company bold, sales person white. The company label's colour
        // is not set here, so it stays at the layout's value until the first page change.
        View orgView = actionBar.getTabAt(0).getCustomView();
        TextView tv = (TextView) orgView.findViewById(R.id.tv_layout);
        tv.setText("Company Invites");
        tv.setTypeface(null, Typeface.BOLD);

        View perView = actionBar.getTabAt(1).getCustomView();
        TextView tv1 = (TextView) perView.findViewById(R.id.tv_layout);
        tv1.setText("Sales Person Invites");
        tv1.setTextColor(getResources().getColor(R.color.white));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        //respond to menu item selection
        switch (id) {

            // The home (up) button closes the activity, and every other item falls through to the
            // base class.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
