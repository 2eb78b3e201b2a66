/*
 * Hosts the people screen inside the drawer from MainNavigationActivity. It shows a tabbed pager
 * of customers, contacts and, for role IDs below 8, vendors, along with a floating action menu for
 * adding each kind. onCreate builds the tab list, hands it to PeopleTabsPagerAdapter and keeps
 * each tab's custom view matched to the selected page. The session's role ID and customer-approval
 * flag decide which tabs, buttons and menu items show, and onResume applies the button rules again
 * each time the screen returns.
 */
package bigbang.mobapp.supersales;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import bigbang.mobapp.supersales.adapter.PeopleTabsPagerAdapter;
import bigbang.mobapp.supersales.results.TabList;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class PeopleActivity extends MainNavigationActivity {

    @BindView(R.id.fab_customer)
    FloatingActionButton fabCustomer;
    @BindView(R.id.fab_vendor)
    FloatingActionButton fabVendor;
    @BindView(R.id.pager_people)
    ViewPager viewPager;
    @BindView(R.id.tabs_container)
    TabLayout tabLayout;
    private ActionBar actionBar;
    @BindView(R.id.multiple_actions_down)
    FloatingActionsMenu fabMenu;
    @BindView(R.id.secondParent)
    RelativeLayout secondParent;

    private PeopleTabsPagerAdapter peopleTabsPagerAdapter;
    /**
     * Filled once by addTabs before the adapter is created; its order gives the page positions 0,
     * 1 and, when present, 2.
     */
    private ArrayList<TabList> visibleTabs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE);

        // The layout is added as the drawer's first child before ButterKnife.bind, so the bound
        // views can be found inside it.
        View contentView = inflater.inflate(R.layout.activity_people, null, false);
        drawer.addView(contentView, 0);
        ButterKnife.bind(this);
        setActionBarDetail("Customer",false);
        hideKeyboard();

        // Role IDs above 7 lose the vendor button, which matches the Vendors tab rule in addTabs.
        if(session.getRoleID() > 7) {
            findViewById(R.id.fab_vendor).setVisibility(View.GONE);
        }
        // Must run before the adapter is built, because the adapter receives visibleTabs.
        addTabs();
        peopleTabsPagerAdapter = new PeopleTabsPagerAdapter(getApplicationContext(), visibleTabs,getSupportFragmentManager(),this);

        viewPager.setAdapter(peopleTabsPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        actionBar = getSupportActionBar();
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_colour)));

        if (getIntent().hasExtra("Notification")) {
            int select = 1;
            viewPager.setCurrentItem(select);
            highLightCurrentTab(select);
        }

        // Redraws the tab views on every page change, whether it comes from a swipe or a tab tap.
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

        // Marks the current tab as selected to match the pager's starting page.
        highLightCurrentTab(viewPager.getCurrentItem());
        // Dims the content behind the expanded action menu to 10% opacity, and restores full
        // opacity on collapse.
        fabMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                secondParent.setAlpha((float) 0.1);
            }

            @Override
            public void onMenuCollapsed() {
                secondParent.setAlpha((float) 1);
            }
        });

        // Runs at once on this thread: four or more tabs scroll, three or fewer share the width.
        // Since addTabs adds at most three tabs, this gives fixed mode.
        Runnable r = new Runnable() {
            public void run() {

                if (tabLayout.getTabCount() > 3) {
                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                } else {
                    tabLayout.setTabMode(TabLayout.MODE_FIXED);
                }
            }
        };
        r.run();
    }

    /**
     * Role IDs below 8 also get the Vendors tab, so role 8 or above sees only Customers and
     * Contacts; each menu ID equals the tab's list position.
     */
    private void addTabs() {
        TabList customer = new TabList();
        customer.setMenuID(0);
        customer.setMenuLocalText("Customers");
        customer.setMenuLocalIcon(R.drawable.people_customers_white);
        visibleTabs.add(customer);
        TabList contact = new TabList();
        contact.setMenuID(1);
        contact.setMenuLocalText("Contacts");
        contact.setMenuLocalIcon(R.drawable.people_contacts_white);
        visibleTabs.add(contact);
        if(session.getRoleID()<8){
            TabList vendors = new TabList();
            vendors.setMenuID(2);
            vendors.setMenuLocalText("Vendors");
            vendors.setMenuLocalIcon(R.drawable.people_vendors_white);
            visibleTabs.add(vendors);
        }
    }

    /**
     * Resets every tab to its normal view, then gives the tab at position its selected view. Each
     * custom view is set to null before the new one is applied. position must be a valid tab
     * index, because getTabAt returns null otherwise.
     */
    private void highLightCurrentTab(int position) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(null);
            tab.setCustomView(peopleTabsPagerAdapter.getTabView(i));
        }
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        tab.setCustomView(null);
        tab.setCustomView(peopleTabsPagerAdapter.getSelectedTabView(position));
    }

    @Optional
    @OnClick(R.id.fab_vendor)
    public void addVendor() {
        fabMenu.collapseImmediately();
        if(session.getRoleID()>6 && session.getCustomerApproval()==1){
            toast("You are not permitted to add vendor, Please contact Admin for permission");
            fabVendor.setVisibility(View.GONE);
        }else{
            Intent intentCS = new Intent(PeopleActivity.this, CompanySetupActivity.class);
            intentCS.putExtra("Type", "V");
            intentCS.putExtra("className", "Vendors");
            startActivity(intentCS);
        }
    }

    @Optional
    @OnClick(R.id.fab_contact)
    public void addContacts() {
        fabMenu.collapseImmediately();
        Intent contactIntent = new Intent(PeopleActivity.this, AddContactActivity.class);
        contactIntent.putExtra("CustomerID", 0);
        contactIntent.putExtra("className", "Contacts");
        startActivity(contactIntent);
    }

    @Optional
    @OnClick(R.id.fab_customer)
    public void addCustomer() {
        fabMenu.collapseImmediately();
        if(session.getRoleID()>6 && session.getCustomerApproval()==1){
            toast("You are not permitted to add customer, Please contact Admin for permission");
            fabCustomer.setVisibility(View.GONE);
        }else {
            Intent intentCS = new Intent(PeopleActivity.this, CompanySetupActivity.class);
            intentCS.putExtra("Type", "U");
            intentCS.putExtra("className", "Customers");
            startActivity(intentCS);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Role IDs above 6 lose the customer-segment item.
        getMenuInflater().inflate(R.menu.menu_customer, menu);

        if (session.getRoleID() > 6) {
            menu.removeItem(R.id.action_cs);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_cs:
                startActivity(CustomerSegmentActivity.class);
                return true;
            case R.id.action_home:
                // Uses the same role routing as the other screens: 9 gives report, 5 to 7 give
                // dashboard, 8 gives salesplan, and other roles go nowhere.
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);
                } else if(session.getRoleID()==5||session.getRoleID()==6||session.getRoleID()==7){
                    startActivity("goto", "dashboard", HomeActivity.class);
                }else if(session.getRoleID()==8){
                    startActivity("goto", "salesplan", HomeActivity.class);
                }
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Collapsing here also fires onMenuCollapsed, so the dimmed content is restored before the
        // user returns.
        fabMenu.collapseImmediately();
    }

    @Override
    protected void onResume() {
        // Visibility is set again on every resume, since addCustomer or addVendor may have hidden
        // the buttons. The vendor button is made visible only below role 8; otherwise it keeps the
        // state that onCreate gave it.
        super.onResume();
        if(session.getRoleID()>6 && session.getCustomerApproval()==1){
            fabCustomer.setVisibility(View.GONE);
            fabVendor.setVisibility(View.GONE);
        }else {
            fabCustomer.setVisibility(View.VISIBLE);
            if(session.getRoleID()<8) {
                fabVendor.setVisibility(View.VISIBLE);
            }
        }
    }

}
