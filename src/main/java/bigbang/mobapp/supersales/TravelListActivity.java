/*
 * Shows month-scoped travel request and claim lists in a tabbed pager inside the navigation
 * drawer, with the tabs chosen by the session's role. onCreate inflates the layout into the
 * drawer, binds views, sets the shown month to the current one, and calls getExpenses. getExpenses
 * rebuilds the tab list, a TravelAdapter for curMonth and curYear, and the pager and tab wiring.
 * Picking a month in the date picker updates startCalendar, curMonth, curYear and the label, then
 * calls getExpenses again. The Self and User labels jump the pager and are recoloured as it
 * scrolls.
 */
package bigbang.mobapp.supersales;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import bigbang.mobapp.supersales.adapter.TravelAdapter;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.TabList;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class TravelListActivity extends MainNavigationActivity {

    @BindView(R.id.tabs_container)
    TabLayout tabLayout;
    @BindView(R.id.pager_expenses)
    ViewPager viewPager;
    /**
     * The "MMM" pattern yields the abbreviated month name, shown in the label as "<month>,
     * <year>".
     */
    SimpleDateFormat sdf1 = new SimpleDateFormat("MMM");
    @BindView(R.id.tv_month)
    CustomTextView tvMonth;
    Calendar startCalendar, calendar;
    /**
     * curMonth is 1-based (1 to 12), unlike Calendar.MONTH; both values go to TravelAdapter.
     */
    int curMonth, curYear;
    @BindView(R.id.txtSelf)
    CustomTextView txtSelf;
    @BindView(R.id.txtUser)
    CustomTextView txtUser;
    @BindView(R.id.llTeamSelf)
    LinearLayout llTeamSelf;
    private ActionBar actionBar;
    /**
     * Cleared and refilled on every getExpenses call, so picking a new month does not duplicate
     * tabs.
     */
    private ArrayList<TabList> visibleTabs = new ArrayList<>();
    private TravelAdapter adapter;
    /**
     * Ignores the picked day. The 0-based monthOfYear goes into startCalendar, and monthOfYear + 1
     * goes into curMonth; for example, picking the first month gives monthOfYear 0 and curMonth 1.
     * The tabs are then rebuilt for the new month.
     */
    private DatePickerDialog.OnDateSetListener myfromDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            startCalendar.set(Calendar.DAY_OF_MONTH, 1);
            startCalendar.set(Calendar.YEAR, year);
            startCalendar.set(Calendar.MONTH, monthOfYear);
            curMonth = monthOfYear + 1;
            curYear = year;
            final String strMonth = sdf1.format(startCalendar.getTime());
            tvMonth.setText(strMonth + ", " + year);
            getExpenses();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and added at index 0 of the drawer, so it becomes the drawer's
        // first child.
        View contentView = inflater.inflate(R.layout.activity_travel_list, null, false);
        drawer.addView(contentView, 0);
        // Binding must follow addView, since the lookups search the activity window, where the
        // content only appears once added.
        ButterKnife.bind(this);
        setActionBarDetail("Travel", false);
        startCalendar = Calendar.getInstance();
        calendar = Calendar.getInstance();
        // Converts the 0-based Calendar.MONTH to the 1-based curMonth; the next lines subtract 1
        // again when setting startCalendar.
        curMonth = calendar.get(Calendar.MONTH) + 1;
        curYear = calendar.get(Calendar.YEAR);
        startCalendar.set(Calendar.YEAR, curYear);
        startCalendar.set(Calendar.MONTH, curMonth - 1);
        final String strMonth = sdf1.format(startCalendar.getTime());
        tvMonth.setText(strMonth + ", " + curYear);
        getExpenses();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_home:
                // Roles route the home action to different HomeActivity targets: 9 to report, 5, 6
                // and 7 to dashboard, 8 to salesplan. Any other role consumes the event without
                // navigating.
                if (session.getRoleID() == 9)
                    startActivity("goto", "report", HomeActivity.class);
                else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7)
                    startActivity("goto", "dashboard", HomeActivity.class);
                else if (session.getRoleID() == 8)
                    startActivity("goto", "salesplan", HomeActivity.class);

                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Optional
    @OnClick(R.id.ib_month)
    void openDatePicker() {
        try {
            // Opens at startCalendar's month and year, so the picker shows the month currently
            // displayed.
            DatePickerDialog from_dialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, myfromDateListener, startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH));
            // Hide the day spinner so only month and year can be picked
            View dpView = from_dialog.getDatePicker().findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
            // If the day spinner is not found, this call throws; the catch then shows the same
            // picker with the day still visible.
            dpView.setVisibility(View.GONE);
            from_dialog.setTitle("");
            from_dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
            DatePickerDialog from_dialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, myfromDateListener, startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH));
            from_dialog.setTitle("");
            from_dialog.show();
        }

    }

    @Optional
    @OnClick(R.id.txtSelf)
    void selfClick() {
        // For roles 6 and 7 the tab list holds four tabs, so page 0 is the own Request tab and
        // page 2 the team Request tab.
        viewPager.setCurrentItem(0);
    }

    @Optional
    @OnClick(R.id.txtUser)
    void UserClick() {
        viewPager.setCurrentItem(session.getRoleID() == 5 ? 0 : 2);
    }

    /**
     * Builds the tabs by role. Role 5 gets only the team Request and Claim tabs (menu IDs 2 and
     * 3). Roles 6 and 7 get all four. Every other role gets the own Request and Claim tabs (0 and
     * 1). For example, role 6 passes the first two checks and ends with IDs 0, 1, 2, 3.
     */
    private void getExpenses() {
        if (visibleTabs != null && visibleTabs.size() > 0)
            visibleTabs.clear();
        if (session.getRoleID() != 5) {
            TabList tab1 = new TabList();
            tab1.setMenuID(0);
            tab1.setMenuLocalText("Request");
            visibleTabs.add(tab1);
            TabList tab2 = new TabList();
            tab2.setMenuID(1);
            tab2.setMenuLocalText("Claim");
            visibleTabs.add(tab2);
        }
        if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
            llTeamSelf.setVisibility(View.VISIBLE);
            TabList tab3 = new TabList();
            tab3.setMenuID(2);
            tab3.setMenuLocalText("Request");
            visibleTabs.add(tab3);
            TabList tab4 = new TabList();
            tab4.setMenuID(3);
            tab4.setMenuLocalText("Claim");
            visibleTabs.add(tab4);
        }
        // Role 5 has only team tabs, so the Self label is hidden and User is coloured as selected.
        if (session.getRoleID() == 5) {
            llTeamSelf.setVisibility(View.VISIBLE);
            txtSelf.setVisibility(View.GONE);
            txtUser.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.tab_selected_color));
        }

        // A new adapter is built on each call so the fragments use the current curMonth and
        // curYear.
        adapter = new TravelAdapter(getApplicationContext(), visibleTabs, getSupportFragmentManager(), session.getRoleID(), curMonth, curYear);

        actionBar = getSupportActionBar();
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.option_menu_color)));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Positions 0 and 1 colour Self as active and positions 2 and 3 colour User,
                // matching the four-tab order.
                if (position == 0) {
                    txtSelf.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.tab_selected_color));
                    txtUser.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.app_bg));
                } else if (position == 1) {
                    txtSelf.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.tab_selected_color));
                    txtUser.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.app_bg));
                } else if (position == 2) {
                    txtSelf.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.app_bg));
                    txtUser.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.tab_selected_color));
                } else if (position == 3) {
                    txtSelf.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.app_bg));
                    txtUser.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.tab_selected_color));
                }
            }

            @Override
            public void onPageSelected(int position) {
                highLightCurrentTab(position);


            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // setupWithViewPager creates the tabs from the adapter, so highLightCurrentTab(0) must
        // come after it or the tabs would not exist yet.
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        highLightCurrentTab(0);
    }

    /**
     * Resets every tab to the adapter's normal view, then replaces the chosen position with its
     * selected view. setCustomView(null) first detaches any earlier custom view. Runs after each
     * rebuild and on every page selection.
     */
    private void highLightCurrentTab(int position) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(null);
            tab.setCustomView(adapter.getTabView(i));
        }
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        tab.setCustomView(null);
        tab.setCustomView(adapter.getSelectedTabView(position));
    }
}
