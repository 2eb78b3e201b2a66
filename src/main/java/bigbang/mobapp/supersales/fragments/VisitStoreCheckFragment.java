/*
 * Shows the store check screen for one visit: an own-brand tab, a competitor tab, or both, chosen
 * by two session settings and filled with data fetched from the server for that customer and
 * visit. onCreateView restores the visit ID, customer ID and previous-visit flag from the
 * arguments, binds the views and calls init. init builds tabList and starts the request only when
 * that list has at least one tab. On a successful reply the callback builds StoreCheckTabAdapter
 * from tabList and the returned data, links the ViewPager to the TabLayout and styles the tabs,
 * and highLightCurrentTab keeps the selected tab's custom view in step with the page.
 */
package bigbang.mobapp.supersales.fragments;

import android.annotation.SuppressLint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.StoreCheckTabAdapter;
import bigbang.mobapp.supersales.results.StoreCheckData;
import bigbang.mobapp.supersales.results.StoreCheckResult;
import bigbang.mobapp.supersales.results.TabList;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VisitStoreCheckFragment extends BaseFragment {

    private String TAG = this.getClass().getSimpleName();
    @BindView(R.id.pager_sales_plan)
    ViewPager viewPager;
    @BindView(R.id.tabs_container)
    TabLayout tabLayout;
    private StoreCheckTabAdapter pagerAdapter;
    /**
     * Filled by init, own brand first and competitor second, and handed to the adapter only once
     * the server replies.
     */
    private ArrayList<TabList> tabList = new ArrayList<>();
    int visitID = 0;
    int customerId = 0;
    boolean isPrevVisit = false;
    public VisitStoreCheckFragment() {
    }

    /**
     * The arguments are also put in a Bundle, which the system keeps when it recreates the
     * fragment through the no-argument constructor; onCreateView reads them back.
     */
    @SuppressLint("ValidFragment")
    public VisitStoreCheckFragment(int visitID, int customerId, boolean isPrevVisit) {
        this.visitID = visitID;
        this.customerId = customerId;
        this.isPrevVisit = isPrevVisit;
        Bundle bundle = new Bundle();
        bundle.putInt("ID", visitID);
        bundle.putInt("CustomerID", customerId);
        bundle.putBoolean("isPrevVisit", isPrevVisit);
        setArguments(bundle);
        Log.e("visitID", visitID + "");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without arguments the three fields keep their defaults of 0, 0 and false, and the
        // request is sent with those values.
        if (getArguments() != null) {
            visitID = getArguments().getInt("ID");
            customerId = getArguments().getInt("CustomerID");
            isPrevVisit = getArguments().getBoolean("isPrevVisit");
        }
        View view = inflater.inflate(
                R.layout.activity_store_check, container, false);
        // Binding must come before init, because the server callback later uses viewPager and
        // tabLayout.
        ButterKnife.bind(this, view);

        init();

        return view;
    }

    private void init() {
        // A setting value of exactly 1 turns the tab on and any other value leaves it out. The
        // own-brand tab gets menu ID 0 and is labelled with the session's brand name, or with
        // "Brand" when that name is empty.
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
        // The competitor tab gets menu ID 1 and is added after the brand tab, so with both
        // settings on the list is brand then competitor.
        if (session.getAdvanceSettings().getStoreCheckCompetition() == 1) {
            TabList tab = new TabList();
            tab.setMenuID(1);
            tab.setMenuLocalText("Competitor");
            tabList.add(tab);
        }

        // With neither setting on, no request is made and the pager is never given an adapter.
        if (tabList != null && tabList.size() > 0) {
            getStoreCheckDataFromServer();
        }
    }

    /**
     * Every tab first gets its ordinary custom view from the adapter, then the tab at position
     * gets the selected view instead. For example, with two tabs and position 1, tab 0 shows
     * getTabView(0) and tab 1 shows getSelectedTabView(1). pagerAdapter must already exist, so
     * this is only called after the reply has built it.
     */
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

    /**
     * Runs only when cd reports a connection; offline, no progress indicator is shown and the tabs
     * are never built. Any exception thrown while building or queuing the call is logged and the
     * progress indicator is dismissed.
     */
    private void getStoreCheckDataFromServer() {
        try {
            if (cd.isConnectingToInternet()) {
                showProgressbar("");
                // The request carries the customer ID, the visit ID, and the session's company ID,
                // user ID and token.
                Call<StoreCheckResult> call = RetrofitClient
                        .getSalesPro(getActivity().getApplicationContext()).getStoreCheckData(customerId, visitID,
                                session.getCompanyID(), session.getUserID(),

                                session.getTokenID());

                RetrofitAPICommons.enqueue(call, new Callback<StoreCheckResult>() {
                    @Override
                    public void onResponse(Call<StoreCheckResult> call, Response<StoreCheckResult> response) {
                        final StoreCheckResult jsonResponse = response.body();
                        // A fragment the user has left by then has no child fragments or resources
                        // to build pages with, so its reply only closes the progress bar.
                        if (jsonResponse != null && isAdded()) {
                            // Status is compared ignoring case. A status other than Success or
                            // Error builds nothing and shows nothing.
                            if (jsonResponse.getStatus().equalsIgnoreCase("Success")) {
                                StoreCheckData storeCheckData = jsonResponse.getData();
                                // The adapter is created here rather than in init because it needs
                                // the fetched StoreCheckData; it also receives visitID and
                                // isPrevVisit.
                                pagerAdapter = new StoreCheckTabAdapter(getContext(), tabList, getChildFragmentManager(), storeCheckData, visitID,isPrevVisit);
                                viewPager.setAdapter(pagerAdapter);
                                // Keeps one page on each side of the current page alive.
                                viewPager.setOffscreenPageLimit(1);
                                // setupWithViewPager creates the tabs from the adapter, so the tab
                                // count and titles come from the adapter rather than straight from
                                // tabList.
                                tabLayout.setupWithViewPager(viewPager);
                                // Only onPageSelected acts; it re-highlights the tabs on each page
                                // change.
                                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    public void onPageSelected(int position) {
                                        highLightCurrentTab(position);
                                    }

                                    public void onPageScrollStateChanged(int arg0) {
                                    }

                                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                                    }
                                });
                                // Runs at once on the current thread, not posted. More than three
                                // tabs scroll and up to three share the width; for example, 4 tabs
                                // give MODE_SCROLLABLE and 2 give MODE_FIXED.
                                new Runnable() {
                                    public void run() {
                                        if (tabLayout.getTabCount() > 3) {
                                            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                                        } else {
                                            tabLayout.setTabMode(TabLayout.MODE_FIXED);
                                        }
                                    }
                                }.run();
                                // The TabLayout's first child holds the tab views. When it is a
                                // LinearLayout, a 2 by 1 pixel drawable in the divider colour is
                                // drawn between tabs, padded by 10 pixels.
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
                                // The listener was added after the adapter, so onPageSelected does
                                // not fire for the first page; it is highlighted here instead.
                                highLightCurrentTab(0);
                            } else if (jsonResponse.getStatus().equalsIgnoreCase("Error")) {
                                // Joining with an empty string turns a null message into the text
                                // "null".
                                toast("" + jsonResponse.getMessage());
                            }
                        }
                        // Runs on every reply, including a null body or a fragment that is no
                        // longer added.
                        dismiss();
                    }

                    @Override
                    public void onFailure(Call<StoreCheckResult> call, Throwable t) {
                        // A failed call only clears the progress indicator and shows no message.
                        dismiss();
                    }


                });

            }
        } catch (Exception e) {
            Log.e("DashBoard", "checkKPI==> " + e);
            dismiss();
        }
    }

}
