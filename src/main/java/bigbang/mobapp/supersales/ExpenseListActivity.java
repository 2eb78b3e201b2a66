/*
 * Shows one month's expenses as tabbed pages inside the navigation drawer screen, with a picker to
 * switch month. onCreate starts on the current month and calls getExpenses. Choosing a date
 * updates startCalendar, curMonth and curYear, relabels tvMonth and calls getExpenses again.
 * getExpenses builds a fresh ExpenseAdapter for the role and month and attaches it to the pager
 * and tab strip, and highLightCurrentTab swaps tab views so only the selected page looks selected.
 */
package bigbang.mobapp.supersales;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import bigbang.mobapp.supersales.adapter.ExpenseAdapter;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ExpenseListActivity extends MainNavigationActivity {

    @BindView(R.id.pager_expenses)
    ViewPager viewPager;

    @BindView(R.id.tabs_container)
    TabLayout tabLayout;
    @BindView(R.id.tv_month)
    CustomTextView tvMonth;
    /**
     * Formats only the short month name in the default locale; the year is appended separately
     * when labelling tvMonth.
     */
    SimpleDateFormat sdf1 = new SimpleDateFormat("MMM");
    Calendar startCalendar, calendar;
    /**
     * curMonth is 1-based (January is 1) while Calendar.MONTH is 0-based, so every conversion
     * between them adds or subtracts one.
     */
    int curMonth, curYear;
    private ActionBar actionBar;
    private ExpenseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_expense_list, null, false);
        // The content goes in at index 0 of drawer, ahead of its existing children, and must be
        // attached before ButterKnife.bind so the bound ids can be found.
        drawer.addView(contentView, 0);

        ButterKnife.bind(this);
        setActionBarDetail("Expense", false);

        startCalendar = Calendar.getInstance();
        calendar = Calendar.getInstance();
        // Example: in March Calendar.MONTH is 2, so curMonth becomes 3 and startCalendar gets
        // MONTH 2 back.
        curMonth = calendar.get(Calendar.MONTH) + 1;
        curYear = calendar.get(Calendar.YEAR);
        startCalendar.set(Calendar.YEAR, curYear);
        startCalendar.set(Calendar.MONTH, curMonth - 1);
        String monthName = sdf1.format(startCalendar.getTime());
        tvMonth.setText(monthName + ", " + curYear);
        getExpenses();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_home:
                // The Home target depends on role ID: 9, then 5 to 7, then 8 each pass a different
                // goto value; any other role consumes the tap without navigating.
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);
                } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
                    startActivity("goto", "dashboard", HomeActivity.class);
                } else if (session.getRoleID() == 8) {
                    startActivity("goto", "salesplan", HomeActivity.class);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }


    // Month/year picker: the day field is hidden where the platform exposes it
    @OnClick(R.id.ib_month)
    @Optional
    void openDatePicker() {
        try {

            DatePickerDialog datePickerDialog = new DatePickerDialog(ExpenseListActivity.this, AlertDialog.THEME_HOLO_LIGHT, myfromDateListener,
                    startCalendar.get(Calendar.YEAR),
                    startCalendar.get(Calendar.MONTH),
                    startCalendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.getDatePicker().findViewById(Resources.getSystem().getIdentifier("day", "id", "android")).setVisibility(android.view.View.GONE);

            // Capping at the current time keeps the user from choosing a month after the current
            // one.
            datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
            datePickerDialog.setTitle("");
            datePickerDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            DatePickerDialog datePickerDialog = new DatePickerDialog(ExpenseListActivity.this, AlertDialog.THEME_HOLO_LIGHT, myfromDateListener,
                    startCalendar.get(Calendar.YEAR),
                    startCalendar.get(Calendar.MONTH),
                    startCalendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
            datePickerDialog.setTitle("");
            datePickerDialog.show();
        }

    }

    /**
     * The picker reports a 0-based month and the day is ignored; picking March gives month 2,
     * stored in startCalendar as is and in curMonth as 3, and then the pages are rebuilt for that
     * month.
     */
    private DatePickerDialog.OnDateSetListener myfromDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker arg0,
                              int year, int month, int day) {

            startCalendar.set(Calendar.DAY_OF_MONTH, 1);
            startCalendar.set(Calendar.YEAR, year);
            startCalendar.set(Calendar.MONTH, month);
            curMonth = month + 1;
            curYear = year;

            String monthName = sdf1.format(startCalendar.getTime());
            tvMonth.setText(monthName + ", " + year);

            getExpenses();

        }
    };

    private void getExpenses() {

        // A new adapter is created on every call, so pages and tabs always reflect the current
        // curMonth, curYear and role rather than an earlier month.
        adapter = new ExpenseAdapter(getApplicationContext(), getSupportFragmentManager(), session.getRoleID(), curMonth, curYear);
        actionBar = getSupportActionBar();
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.option_menu_color)));

        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                highLightCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // After setAdapter and setupWithViewPager rebuild the tabs, the first tab is drawn as the
        // selected one.
        highLightCurrentTab(0);
    }

    /**
     * Every tab first gets its normal view, then the tab at position is overwritten with the
     * selected view; position must be a valid tab index, or getTabAt returns null and this throws.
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
