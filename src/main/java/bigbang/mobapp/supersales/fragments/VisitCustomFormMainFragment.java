/*
 * Shows a visit's custom forms as tabs in a ViewPager, one tab per form stored locally for the
 * visit's customer. When online, init() first downloads the visit's filled-in form values into the
 * local database. If db.isDisplayExists() is true, it then downloads the customer's display
 * values, and only after that does it call setTabs(). Offline, setTabs() builds the tabs at once
 * from whatever the database already holds. A failed or unexpected reply skips only that download
 * and moves on, while an "Invalid Token" status logs the user out instead of building tabs.
 */
package bigbang.mobapp.supersales.fragments;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.CustomFormTabAdapter;
import bigbang.mobapp.supersales.results.CustomFormDisplayData;
import bigbang.mobapp.supersales.results.CustomFormDisplayResult;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.TabList;
import bigbang.mobapp.supersales.results.VisitCustomFormData;
import bigbang.mobapp.supersales.results.VisitCustomFormPost;
import bigbang.mobapp.supersales.results.VisitCustomFormPostFilledValueResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VisitCustomFormMainFragment extends BaseFragment {

    @BindView(R.id.pager)
    ViewPager viewPager;

    @BindView(R.id.tabs_container)
    TabLayout tabLayout;

    /**
     * The four-argument constructor also puts these into the arguments, which the framework keeps
     * when it recreates the fragment through the no-arg constructor; onCreateView reads them back
     * before setTabs() needs visitData.
     */
    int visitID = 0;
    PlannedVisitData visitData;
    boolean isHistory = false;
    boolean isPrevVisit = false;
    /**
     * Created in setTabs(); highLightCurrentTab() reads it, so it must be set before any tab is
     * highlighted.
     */
    CustomFormTabAdapter adapter;
    private ArrayList<TabList> visibleTabs = new ArrayList<>();

    /**
     * Used by the framework when it recreates the fragment; the fields are then filled from the
     * arguments in onCreateView.
     */
    public VisitCustomFormMainFragment() {}

    public VisitCustomFormMainFragment(int visitID,PlannedVisitData visitData,boolean isHistory,boolean isPrevVisit){
        this.visitID = visitID;
        this.visitData = visitData;
        this.isHistory = isHistory;
        this.isPrevVisit = isPrevVisit;
        Bundle bundle = new Bundle();
        bundle.putInt("ID", visitID);
        bundle.putSerializable("visit_detail", visitData);
        bundle.putBoolean("History", isHistory);
        bundle.putBoolean("isPrevVisit", isPrevVisit);
        setArguments(bundle);
        Log.e("visitID",visitID+"");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            visitID = getArguments().getInt("ID");
            visitData = (PlannedVisitData) getArguments().getSerializable("visit_detail");
            isHistory = getArguments().getBoolean("History");
            isPrevVisit = getArguments().getBoolean("isPrevVisit");
        }
        View view = inflater.inflate(R.layout.fragment_visit_custom_form_main,container,false);

        // Fills viewPager and tabLayout, which setTabs() and highLightCurrentTab() work on.
        ButterKnife.bind(this,view);
        Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.otf");
        setAppFont((ViewGroup) view.getRootView(), type);
        hideKeyboard();

        // Runs after binding, so the views exist when tabs are built, whether that happens now or
        // later from a network callback.
        init();

        return view;
    }

    /**
     * Picks the start of the flow: a network refresh that ends in setTabs(), or setTabs() straight
     * from local data when there is no connection. An exception is only printed and leaves the
     * screen without tabs.
     */
    private void init(){
        try{
            if (cd.isConnectingToInternet()) {
                callGetCustomFormPostDataApi();
            }else {
                setTabs();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setTabs(){
        // A reply that comes after the user left the screen has no activity to build tabs in.
        if (!isAdded()) return;
        // Forms come from the local database for the visit's customer; with a null or empty result
        // nothing is built and the pager keeps no adapter.
        ArrayList<VisitCustomFormData> customFormDataList = db.getCustomForms(visitData.getCustomerID());
        if (customFormDataList != null && customFormDataList.size() > 0){
            // A view made again builds its tabs anew, so the tabs of the one before go first.
            visibleTabs.clear();
            for (int j = 0;j<customFormDataList.size();j++){
                TabList tab = new TabList();
                // The menu ID is just the position, so three forms get IDs 0, 1 and 2; a null form
                // name becomes the text "null" through the concatenation.
                tab.setMenuID(j);
                tab.setMenuLocalText(customFormDataList.get(j).getFormName()+"");
                visibleTabs.add(tab);
            }

            // Each page change redraws the tab views, so only the newly selected tab shows the
            // selected look.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    highLightCurrentTab(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // The adapter gets the form list and the visit settings for its pages, and it uses the
            // activity's fragment manager rather than this fragment's child manager.
            adapter = new CustomFormTabAdapter(getActivity(),visibleTabs,getActivity().getSupportFragmentManager(),visitID,visitData,isHistory,customFormDataList,isPrevVisit);
            viewPager.setAdapter(adapter);
            // Keeps one page on each side of the current one alive, so neighbouring forms are not
            // rebuilt on every swipe.
            viewPager.setOffscreenPageLimit(1);
            // Makes the tabs from the adapter's pages and keeps tab taps and swipes in step.
            tabLayout.setupWithViewPager(viewPager);

            // The Runnable runs at once on this thread, not posted, so the mode is set before the
            // dividers and the highlight below. For example, 4 tabs scroll and 3 tabs stay fixed.
            new Runnable() {
                @Override
                public void run() {
                    if (tabLayout.getTabCount() > 3) {
                        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                    }else{
                        tabLayout.setTabMode(TabLayout.MODE_FIXED);
                    }
                }
            }.run();

            // The TabLayout's first child holds the tab views. When it is a LinearLayout, a 1×1
            // drawable in the divider colour goes between tabs, padded by 10 px at each end.
            View root = tabLayout.getChildAt(0);
            if (root instanceof LinearLayout) {
                ((LinearLayout) root).setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(getResources().getColor(R.color.divider));
                drawable.setSize(1, 1);
                ((LinearLayout) root).setDividerPadding(10);
                ((LinearLayout) root).setDividerDrawable(drawable);
            }

            // The first tab starts highlighted, matching the pager's first page.
            highLightCurrentTab(0);
        }
    }

    /**
     * Gives every tab the adapter's normal view, then swaps the tab at position for the selected
     * view, clearing each custom view before setting the new one. position must be a valid tab
     * index, since getTabAt returns null otherwise.
     */
    private void highLightCurrentTab(int position){
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(null);
            tab.setCustomView(adapter.getTabView(i));
        }
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        tab.setCustomView(null);
        tab.setCustomView(adapter.getSelectedTabView(position));
    }

    /**
     * Downloads the filled-in form values of this visit, looked up by visitData.getID(), and
     * stores each non-empty value list in the database. Every outcome except "Invalid Token" then
     * closes the progress bar and continues the same way: to the display download if
     * db.isDisplayExists() is true, or else straight to setTabs().
     */
    private void callGetCustomFormPostDataApi() {
        try {
            showProgressbar("");

            Call<VisitCustomFormPostFilledValueResult> call = RetrofitClient.getSalesPro(getActivity().getApplicationContext())
                    .getCustomFormFilledValues(visitData.getID(),session.getUserID() ,session.getTokenID(), session.getCompanyID());

            RetrofitAPICommons.enqueue(call, new Callback<VisitCustomFormPostFilledValueResult>() {

                @Override
                public void onResponse(Call<VisitCustomFormPostFilledValueResult> call, Response<VisitCustomFormPostFilledValueResult> response) {

                    VisitCustomFormPostFilledValueResult result = response.body();

                    // Status text is compared ignoring case; a null body falls through to the last
                    // branch.
                    if (result != null && result.getStatus().equalsIgnoreCase("Success")) {
                        if (result.getData() != null && result.getData().size() > 0){
                            for (int i = 0;i<result.getData().size();i++){
                                VisitCustomFormPost visitCustomFormPost = result.getData().get(i);
                                if (visitCustomFormPost != null && visitCustomFormPost.getCustomFormFilledValues() != null
                                 && visitCustomFormPost.getCustomFormFilledValues().size() > 0){
                                    db.insertCustomFormPostData(visitCustomFormPost.getCustomFormFilledValues());
                                }
                            }
                        }

                        dismiss();
                        if (db.isDisplayExists()){
                            callDisplayCustomFormDataApi();
                        }else{
                            setTabs();
                        }

                    } else if (result != null && result.getStatus().equalsIgnoreCase("Invalid Token")) {
                        // An expired session ends here: the user is logged out and no tabs are
                        // built.
                        session.logoutUser();

                    } else {
                        dismiss();
                        if (db.isDisplayExists()){
                            callDisplayCustomFormDataApi();
                        }else{
                            setTabs();
                        }
                    }
                }

                // A network failure still leads to tabs, built from earlier local data.
                @Override
                public void onFailure(Call<VisitCustomFormPostFilledValueResult> call, Throwable t) {
                    dismiss();
                    if (db.isDisplayExists()){
                        callDisplayCustomFormDataApi();
                    }else{
                        setTabs();
                    }
                }
            });
        } catch (Exception e) {
            // Reached if building or sending the request throws at once; the flow then carries on
            // as after a failed request.
            e.printStackTrace();
            dismiss();
            if (db.isDisplayExists()){
                callDisplayCustomFormDataApi();
            }else{
                setTabs();
            }
        }
    }

    /**
     * Downloads the display values for the visit's customer, looked up by
     * visitData.getCustomerID(), and stores each non-empty list in the database. Every outcome
     * except "Invalid Token" ends in setTabs() and then closes the progress bar, so the forms show
     * even when this download fails.
     */
    private void callDisplayCustomFormDataApi() {
        try {
            showProgressbar("");
            Call<CustomFormDisplayResult> call = RetrofitClient.getSalesPro(getActivity().getApplicationContext())
                    .getCustomFormDisplayValues(visitData.getCustomerID(),session.getUserID() ,session.getTokenID(), session.getCompanyID());

            RetrofitAPICommons.enqueue(call, new Callback<CustomFormDisplayResult>() {

                @Override
                public void onResponse(Call<CustomFormDisplayResult> call, Response<CustomFormDisplayResult> response) {

                    CustomFormDisplayResult result = response.body();

                    if (result != null && result.getStatus().equalsIgnoreCase("Success")) {
                        if (result.getData() != null && result.getData().size() > 0){
                            for (int i = 0;i<result.getData().size();i++){
                                CustomFormDisplayData customFormDisplayData = result.getData().get(i);
                                if (customFormDisplayData != null && customFormDisplayData.getCustomFormDisplayValues() != null
                                 && customFormDisplayData.getCustomFormDisplayValues().size() > 0){
                                    db.insertCustomFormDisplayData(customFormDisplayData.getCustomFormDisplayValues());
                                }
                            }
                        }
                        // Tabs are built only after all inserts have run.
                        setTabs();
                        dismiss();
                    } else if (result != null && result.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();

                    } else {
                        setTabs();
                        dismiss();
                    }
                }

                @Override
                public void onFailure(Call<CustomFormDisplayResult> call, Throwable t) {
                    setTabs();
                    dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            setTabs();
            dismiss();
        }
    }
}
