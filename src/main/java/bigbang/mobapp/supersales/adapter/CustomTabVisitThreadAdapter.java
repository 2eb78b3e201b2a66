/*
 * Builds the pages of one visit. Each TabList entry's getMenuID() picks one of many fragments,
 * such as details, collection, stock, pictures, feedback or custom forms. Each fragment is given
 * whichever of the visit ID, PlannedVisitData, customer profile, history flag and previous-visit
 * flag it takes. Menu IDs 100 to 108 map in order to the first nine VisitCustomFormData entries of
 * formList, so the tabs and that list must be built to match. The tabs list sets the page count,
 * order and titles, and tab views use item_visitthread_tab with grey or option_menu_color text.
 */
package bigbang.mobapp.supersales.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.fragments.VisitCollectionFragment;
import bigbang.mobapp.supersales.fragments.VisitCounterShareFragment;
import bigbang.mobapp.supersales.fragments.VisitCustomFormFragment;
import bigbang.mobapp.supersales.fragments.VisitCustomFormMainFragment;
import bigbang.mobapp.supersales.fragments.VisitCustomerOrderListFragment;
import bigbang.mobapp.supersales.fragments.VisitCustomerProfileFragment;
import bigbang.mobapp.supersales.fragments.VisitDetailFragment;
import bigbang.mobapp.supersales.fragments.VisitPictureFragment;
import bigbang.mobapp.supersales.fragments.VisitProductDriveFragment;
import bigbang.mobapp.supersales.fragments.VisitPromotionListFragment;
import bigbang.mobapp.supersales.fragments.VisitShelfSpaceListFragment;
import bigbang.mobapp.supersales.fragments.VisitStatusFragment;
import bigbang.mobapp.supersales.fragments.VisitStoreCheckFragment;
import bigbang.mobapp.supersales.fragments.VisitViewCompanyStockFragment;
import bigbang.mobapp.supersales.fragments.VisitViewFeedbackFragment;
import bigbang.mobapp.supersales.fragments.VisitViewTertiaryFragment;
import bigbang.mobapp.supersales.fragments.VisitViewUpdateStockFragment;
import bigbang.mobapp.supersales.results.CustomerProfile;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.TabList;
import bigbang.mobapp.supersales.results.VisitCustomFormData;

import java.util.ArrayList;
import java.util.List;

public class CustomTabVisitThreadAdapter extends FragmentStatePagerAdapter {

    private final List<TabList> tabs;
    private Context context;
    private int visitID;
    private PlannedVisitData visitData;
    /**
     * Forwarded, together with isPrevVisit, to most fragments; the adapter itself never branches
     * on either flag.
     */
    private boolean isHistory;
    private boolean isPrevVisit;
    /**
     * Indexed in getItem by menu ID minus 100, and read only for tabs with IDs 100 to 108.
     */
    private ArrayList<VisitCustomFormData> formList;
    /**
     * Package-private, unlike the other fields. It is passed only to the customer profile page,
     * menu ID 67.
     */
    CustomerProfile custProfile;

    public CustomTabVisitThreadAdapter(Context context, List<TabList> tabs, FragmentManager fragmentManager, int visitID, PlannedVisitData visitData, CustomerProfile custProfile, boolean isHistory, boolean isPrevVisit, ArrayList<VisitCustomFormData> formList) {
        super(fragmentManager);
        this.visitID = visitID;
        this.tabs = tabs;
        this.context = context;
        this.visitData = visitData;
        this.custProfile = custProfile;
        this.isHistory = isHistory;
this.isPrevVisit = isPrevVisit;
        this.formList = formList;

        Log.e("date", visitID + "");
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on every call because the state pager may destroy off-screen
        // pages and request them again. Unknown menu IDs show the visit detail page, the same page
        // as ID 0.
        int menuID = tabs.get(position).getMenuID();

        // Tab menu IDs as delivered by the server
        switch (menuID) {

            case 0:
                return new VisitDetailFragment(visitID, visitData,isHistory,isPrevVisit);
            case 65:
                return new VisitCollectionFragment(visitID, visitData, isHistory,isPrevVisit);
            case 67:
                return new VisitCustomerProfileFragment(visitID, visitData, custProfile,isHistory,isPrevVisit);
            case 74:
                // Takes only the visit ID and the previous-visit flag, not visitData.
                return new VisitShelfSpaceListFragment(visitID,isPrevVisit);
            case 35:
                return new VisitStatusFragment(visitID, visitData,isHistory,isPrevVisit);
            case 73:
                // This case and the cases for 70, 72 and 37 call visitData.getCustomerID() here.
                // visitData must therefore be non-null whenever one of those tabs is paged in, not
                // only when the adapter is built.
                return new VisitProductDriveFragment(visitData.getCustomerID());
            case 66:
                return new VisitCounterShareFragment(visitID, visitData, isHistory,isPrevVisit);
            case 70:
                return new VisitPromotionListFragment(visitID, visitData.getCustomerID());
            case 38:
                return new VisitPictureFragment(visitID, visitData,isHistory,isPrevVisit);
            case 39:
                return new VisitViewFeedbackFragment(visitData,isHistory,isPrevVisit);
            case 71:
                // Built with no arguments, so it receives nothing from this visit.
                return new VisitViewCompanyStockFragment();
            case 47:
                return new VisitViewTertiaryFragment(visitID,visitData,isHistory,isPrevVisit);
            case 72:
                return new VisitStoreCheckFragment(visitID,visitData.getCustomerID(),isPrevVisit);
            case 40:
                return new VisitViewUpdateStockFragment(visitData,isHistory,isPrevVisit);
            case 37:
                return new VisitCustomerOrderListFragment(visitData.getCustomerID());
//            Custom Tabs
            case 100:
                // Menu ID 100 + n uses formList.get(n). For example, ID 103 reads the fourth form,
                // so formList needs at least four entries or this throws
                // IndexOutOfBoundsException.
                return new VisitCustomFormFragment(visitID, visitData,isHistory, formList.get(0),isPrevVisit);
            case 101:
                return new VisitCustomFormFragment(visitID, visitData,isHistory, formList.get(1),isPrevVisit);
            case 102:
                return new VisitCustomFormFragment(visitID, visitData,isHistory, formList.get(2),isPrevVisit);
            case 103:
                return new VisitCustomFormFragment(visitID, visitData,isHistory, formList.get(3),isPrevVisit);
            case 104:
                return new VisitCustomFormFragment(visitID, visitData,isHistory, formList.get(4),isPrevVisit);
            case 105:
                return new VisitCustomFormFragment(visitID, visitData,isHistory, formList.get(5),isPrevVisit);
            case 106:
                return new VisitCustomFormFragment(visitID, visitData,isHistory, formList.get(6),isPrevVisit);
            case 107:
                return new VisitCustomFormFragment(visitID, visitData,isHistory, formList.get(7),isPrevVisit);
            case 108:
                return new VisitCustomFormFragment(visitID, visitData,isHistory, formList.get(8),isPrevVisit);
            case 76:
                // ID 76 shows a custom-form page that, unlike IDs 100 to 108, does not receive any
                // formList entry.
                return new VisitCustomFormMainFragment(visitID, visitData,isHistory,isPrevVisit);
            default:
                return new VisitDetailFragment(visitID, visitData,isHistory,isPrevVisit);
        }

    }


    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String tabName;
        try {
            // Titles over ten characters are cut to ten: "Collection" (10) stays whole, while
            // "Shelf Space" (11) becomes "Shelf Spac".
            tabName = tabs.get(position).getMenuLocalText().length() > 10 ? tabs.get(position).getMenuLocalText().substring(0, 10) :
                    tabs.get(position).getMenuLocalText();
        } catch (IndexOutOfBoundsException e) {
            Log.e("CustomTabDashboard", "getPageTitle: " + e.getMessage(), e.getCause());
            tabName = tabs.get(position).getMenuLocalText();
        }

        return tabName;
    }

    public View getTabView(int position) {

        // Builds an unattached view with grey text for an unselected tab.
        View v = LayoutInflater.from(context).inflate(R.layout.item_visitthread_tab, null);
        CustomTextView tv = (CustomTextView) v.findViewById(R.id.tabTextView);
        tv.setText(tabs.get(position).getMenuLocalText());
        tv.setTextColor(ContextCompat.getColor(context, R.color.grey));
        return v;
    }

    public View getSelectedTabView(int position) {

        // The selected counterpart of getTabView, with option_menu_color text.
        View v = LayoutInflater.from(context).inflate(R.layout.item_visitthread_tab, null);
        CustomTextView tv = (CustomTextView) v.findViewById(R.id.tabTextView);
        tv.setText(tabs.get(position).getMenuLocalText());
        tv.setTextColor(ContextCompat.getColor(context, R.color.option_menu_color));
        return v;
    }
}
