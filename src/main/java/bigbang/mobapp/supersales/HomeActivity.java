/*
 * The app's home screen: the drawer of MainNavigationActivity around one section at a time. The
 * section is named by the "goto" extra - "dashboard", "salesplan", "report", "lead", "order" or
 * "visit" - and without one it is chosen by role: 9 the sales report, 8 the daily sales plan,
 * every other role the dashboard. The screens that return home with a "goto" extra land here, and
 * a new intent to a running home switches the section. The static flags and curPosition tell the
 * report tabs whether to go back to the signed-in user when they resume, and dailyReport holds the
 * sales report that the report tabs read.
 */
package bigbang.mobapp.supersales;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import bigbang.mobapp.supersales.fragments.DashboardFragment;
import bigbang.mobapp.supersales.fragments.LeadListFragment;
import bigbang.mobapp.supersales.fragments.SalesOrderFragment;
import bigbang.mobapp.supersales.fragments.SalesPlanFragment;
import bigbang.mobapp.supersales.fragments.SalesReportFragment;
import bigbang.mobapp.supersales.fragments.VisitListFragment;
import bigbang.mobapp.supersales.results.DailyReport;

public class HomeActivity extends MainNavigationActivity {

    /**
     * Written by setHomeFlags: all three are false when the intent carries a "from" extra (the
     * launch from splash or login) and true when it does not. The report tabs clear their own flag
     * once the user drills down to another member.
     */
    public static boolean isHomeVisit;
    public static boolean isHomeLead;
    public static boolean isHomeOrder;
    /**
     * Page shown on the dashboard's report pager: 0 visits, 1 leads, 2 orders.
     */
    public static int curPosition = 0;
    /**
     * The day's sales report of the report section; SalesReportFragment fills it and its
     * DailyReportFragment tabs read it.
     */
    public DailyReport dailyReport;

    /**
     * Name of the section on screen, one of the "goto" values.
     */
    private String section = "";
    /**
     * Back-press counter: 0 means the next back press only shows a hint, 1 means it finishes.
     */
    private int counter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Inflate and add our frame to the drawer
        View contentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_home, null, false);
        drawer.addView(contentView, 0);

        setHomeFlags(getIntent());

        // The dashboard builds its report pager itself, so its page changes are followed here to
        // keep curPosition on the page the user sees.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, Bundle savedInstanceState) {
                if (f instanceof DashboardFragment) {
                    curPosition = 0;
                    ViewPager pager = v.findViewById(R.id.pager_dashboard);
                    if (pager != null) {
                        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                            @Override
                            public void onPageSelected(int position) {
                                curPosition = position;
                            }
                        });
                        // Each reload of the dashboard puts a new adapter on the pager, which
                        // starts again on its first page without a page-selected call.
                        pager.addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {
                            @Override
                            public void onAdapterChanged(@NonNull ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
                                curPosition = viewPager.getCurrentItem();
                            }
                        });
                    }
                }
            }
        }, false);

        if (savedInstanceState == null) {
            showSection(getIntent().getStringExtra("goto"));
        } else {
            section = savedInstanceState.getString("section", "");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        super.onNewIntent(intent);
        setHomeFlags(intent);
        showSection(intent.getStringExtra("goto"));
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("section", section);
    }

    @Override
    protected void onResume() {
        super.onResume();
        counter = 0;
    }

    private void setHomeFlags(Intent intent) {
        if (intent.hasExtra("from")) {
            isHomeVisit = false;
            isHomeLead = false;
            isHomeOrder = false;
        } else {
            isHomeVisit = true;
            isHomeLead = true;
            isHomeOrder = true;
        }
    }

    /**
     * Puts the section named by goTo in the frame; null or an unknown name gives the role's home
     * section. Every fragment of the previous section, the pages its pagers added to this
     * activity's fragment manager included, is removed in the same transaction.
     */
    private void showSection(String goTo) {
        if (goTo == null || !(goTo.equalsIgnoreCase("dashboard") || goTo.equalsIgnoreCase("salesplan")
                || goTo.equalsIgnoreCase("report") || goTo.equalsIgnoreCase("lead")
                || goTo.equalsIgnoreCase("order") || goTo.equalsIgnoreCase("visit"))) {
            if (session.getRoleID() == 9) {
                goTo = "report";
            } else if (session.getRoleID() == 8) {
                goTo = "salesplan";
            } else {
                goTo = "dashboard";
            }
        }

        Fragment fragment;
        if (goTo.equalsIgnoreCase("salesplan")) {
            fragment = new SalesPlanFragment();
        } else if (goTo.equalsIgnoreCase("report")) {
            fragment = new SalesReportFragment();
        } else if (goTo.equalsIgnoreCase("lead")) {
            fragment = new LeadListFragment();
        } else if (goTo.equalsIgnoreCase("order")) {
            fragment = new SalesOrderFragment();
        } else if (goTo.equalsIgnoreCase("visit")) {
            fragment = new VisitListFragment();
        } else {
            fragment = new DashboardFragment();
        }
        section = goTo.toLowerCase();
        dailyReport = null;

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment old : fragmentManager.getFragments()) {
            transaction.remove(old);
        }
        transaction.add(R.id.home_container, fragment, section);
        transaction.commit();

        drawer.closeDrawers();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The sections' option menus offer the lead, order and visit lists, which open here. A
        // visit tap with the visit module off is refused with the dashboard's message.
        switch (item.getItemId()) {
            case R.id.action_leads:
                showSection("lead");
                return true;
            case R.id.action_orders:
                showSection("order");
                return true;
            case R.id.action_visit:
                if (session.getAdvanceSettings() == null || session.getAdvanceSettings().getVisitModule() != 0) {
                    showSection("visit");
                    return true;
                }
                toast(R.string.dont_have_permission_to_see_visit);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first. Otherwise the first press only shows a hint and the
        // second press since the last resume finishes.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawers();
        } else if (counter == 0) {
            counter = 1;
            toast(getString(R.string.back_again_msg));
        } else {
            finish();
        }
    }
}
