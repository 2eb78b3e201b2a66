/*
 * Supplies the settings screen's tab pages and their icon views. getItem maps positions 0 to 6 to
 * fixed fragment types, while getCount follows the size of the tabs list. The two tab-view methods
 * inflate the same icon layout with the icon from that list, tinted with either the normal or the
 * selected colour.
 */
package bigbang.mobapp.supersales.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.fragments.ConfigurationsFragment;
import bigbang.mobapp.supersales.fragments.CustomAreaSetupFragment;
import bigbang.mobapp.supersales.fragments.CustomerApprovalFragment;
import bigbang.mobapp.supersales.fragments.PermissionsFragment;
import bigbang.mobapp.supersales.fragments.SuperTradeSettingsFragment;
import bigbang.mobapp.supersales.fragments.TaxationFragment;
import bigbang.mobapp.supersales.fragments.TemplateSetupFragment;
import bigbang.mobapp.supersales.results.TabList;

import java.util.List;

public class SettingTabsPagerAdapter extends FragmentStatePagerAdapter {

    private final List<TabList> tabs;
    private Context context;
    public SettingTabsPagerAdapter(Context context, List<TabList> tabs, FragmentManager manager) {
        super(manager);
        this.tabs = tabs;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {

        // The position alone decides the fragment, whatever the tabs entry holds, and positions
        // from 7 up return null.
        switch (position) {
            case 0:
                return new PermissionsFragment();
            case 1:
                return new ConfigurationsFragment();
            case 2:
                return new TaxationFragment();

            case 3:
                return new CustomAreaSetupFragment();

            case 4:
                return new TemplateSetupFragment();

            case 5:
                return new CustomerApprovalFragment();

            case 6:
                return  new SuperTradeSettingsFragment();

            default:
                return null;
        }

    }

    @Override
    public int getCount() {
        // The page count comes from the tabs list, while the pages themselves come from the switch
        // in getItem.
        return tabs.size();

    }

    public View getTabView(int position) {


        // Inflate a custom tab layout image
        View v = LayoutInflater.from(context).inflate(R.layout.tab_layout_image, null);

        final ImageView icon = v.findViewById(R.id.tv_layout);
        // The icon is taken from the TabList entry at this position, so the position must be
        // within the list.
        icon.setImageResource(tabs.get(position).getMenuLocalIcon());
        //change icon color
        icon.setColorFilter(ContextCompat.getColor(context, R.color.app_bg), PorterDuff.Mode.MULTIPLY);
        return v;
    }

    /**
     * Uses the same layout as getTabView and differs only in the tab_selected_color tint.
     */
    public View getSelectedTabView(int position) {

        View v = LayoutInflater.from(context).inflate(R.layout.tab_layout_image, null);

        final ImageView icon = v.findViewById(R.id.tv_layout);
        icon.setImageResource(tabs.get(position).getMenuLocalIcon());
        icon.setColorFilter(ContextCompat.getColor(context, R.color.tab_selected_color), PorterDuff.Mode.MULTIPLY);
        return v;
    }
}
