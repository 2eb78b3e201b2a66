package bigbang.mobapp.supersales;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import bigbang.mobapp.supersales.adapter.StoreCheckTabAdapter;
import bigbang.mobapp.supersales.results.StoreCheckData;
import bigbang.mobapp.supersales.results.StoreCheckResult;
import bigbang.mobapp.supersales.results.TabList;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The store check step of a visit as its own screen, opened from the visit steps and the old visit
 * thread with the "CustomerID" and "VisitID" extras. Like VisitStoreCheckFragment it shows an
 * own-brand tab and a competitor tab, as the advance settings allow, filled from the server's
 * store check data for the visit. The tabs take pictures only with location on, and ask this
 * screen for the location dialog otherwise.
 */
public class StoreCheckActivity extends LocationFetchActivity {

    @BindView(R.id.pager_sales_plan)
    ViewPager viewPager;
    @BindView(R.id.tabs_container)
    TabLayout tabLayout;

    private StoreCheckTabAdapter pagerAdapter;
    private ArrayList<TabList> tabList = new ArrayList<>();
    private int visitID = 0;
    private int customerID = 0;

    @Override
    public void onLocationDialogResponse(String response) {
        // A refused location dialog is shown again, since no store check picture can be taken
        // without a location.
        switch (response) {
            case "RESULT_CANCELED":
                addTotlaTry();
                callLocationDialog();
                break;
            default:
                Log.i("StoreCheckActivity", "location: " + response);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_check);
        setActionBarDetail(getString(R.string.store_check));

        customerID = getIntent().getIntExtra("CustomerID", 0);
        visitID = getIntent().getIntExtra("VisitID", 0);

        init();
    }

    /**
     * The tab list comes from the settings; with neither tab enabled nothing is requested and a
     * message says so.
     */
    private void init() {
        if (session.getAdvanceSettings().getStoreCheckOwnBrand() == 1) {
            TabList tab = new TabList();
            tab.setMenuID(0);
            if (session.getBrandName().length() > 0) {
                tab.setMenuLocalText(session.getBrandName() + "");
            } else {
                tab.setMenuLocalText("Brand");
            }
            tabList.add(tab);
        }
        if (session.getAdvanceSettings().getStoreCheckCompetition() == 1) {
            TabList tab = new TabList();
            tab.setMenuID(1);
            tab.setMenuLocalText("Competitor");
            tabList.add(tab);
        }

        if (tabList.size() > 0) {
            getStoreCheckDataFromServer();
        } else {
            toast(getString(R.string.store_check_not_enabled));
        }
    }

    private void highLightCurrentTab(int position) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(null);
            tab.setCustomView(pagerAdapter.getTabView(i));
        }
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        tab.setCustomView(null);
        tab.setCustomView(pagerAdapter.getSelectedTabView(position));
    }

    private void getStoreCheckDataFromServer() {
        if (!cd.isConnectingToInternet()) {
            toast(getString(R.string.no_internet));
            return;
        }
        showProgressbar("");
        Call<StoreCheckResult> call = RetrofitClient.getSalesPro(getApplicationContext())
                .getStoreCheckData(customerID, visitID, session.getCompanyID(), session.getUserID(), session.getTokenID());

        RetrofitAPICommons.enqueue(call, new Callback<StoreCheckResult>() {
            @Override
            public void onResponse(Call<StoreCheckResult> call, Response<StoreCheckResult> response) {
                dismiss();
                StoreCheckResult jsonResponse = response.body();
                if (jsonResponse == null) {
                    toast(getString(R.string.something_went_wrong));
                    return;
                }
                if (jsonResponse.getStatus().equalsIgnoreCase("Success")) {
                    setTabs(jsonResponse.getData());
                } else if (jsonResponse.getStatus().equalsIgnoreCase("Invalid Token")) {
                    session.logoutUser();
                } else {
                    toast("" + jsonResponse.getMessage());
                }
            }

            @Override
            public void onFailure(Call<StoreCheckResult> call, Throwable t) {
                dismiss();
                toast(getString(R.string.something_went_wrong));
            }
        });
    }

    private void setTabs(StoreCheckData storeCheckData) {
        // A new visit is never a previous day's visit, so the tabs always allow editing here.
        pagerAdapter = new StoreCheckTabAdapter(this, tabList, getSupportFragmentManager(), storeCheckData, visitID, false);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int position) {
                highLightCurrentTab(position);
            }

            public void onPageScrollStateChanged(int arg0) {
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
        });
        if (tabLayout.getTabCount() > 3) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
        View slidingTabStrip = tabLayout.getChildAt(0);
        if (slidingTabStrip instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) slidingTabStrip;
            linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getResources().getColor(R.color.divider));
            drawable.setSize(2, 1);
            linearLayout.setDividerPadding(10);
            linearLayout.setDividerDrawable(drawable);
        }
        highLightCurrentTab(0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
