/*
 * Shows target-versus-achievement data, passed in through the intent, as three swipeable tabs
 * named Month, Quarter and Year. onCreate reads the serialized result and keeps its data list only
 * when that list is non-empty. init then builds the tab descriptions, gives them and the data to
 * CustomTabTargetAdapter, and links the TabLayout to the ViewPager. Tab appearance comes from
 * highLightCurrentTabTarget, which runs once for the first tab and again on every page change, and
 * switches each tab between the adapter's plain and selected views.
 */
package bigbang.mobapp.supersales;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import bigbang.mobapp.supersales.adapter.CustomTabTargetAdapter;
import bigbang.mobapp.supersales.results.TabList;
import bigbang.mobapp.supersales.results.TargetAchievementData;
import bigbang.mobapp.supersales.results.TargetAchievementResult;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class TargetAchievementActivity extends BaseActivity {

    @BindView(R.id.pager_target)
    ViewPager targetViewPager;

    @BindView(R.id.tabs_target)
    TabLayout tabs_target;

    CustomTabTargetAdapter targetAdapter;

    /**
     * The list starts empty, so the adapter always gets a non-null list even when the extra is
     * missing or holds no data.
     */
    ArrayList<TargetAchievementData> targetList = new ArrayList<>();
    TargetAchievementResult result = new TargetAchievementResult();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_target);
        setActionBarDetail("Target");
        // This cast may give null when there is no "data" extra, and the check below handles that
        // case.
        result = (TargetAchievementResult) getIntent().getSerializableExtra("data");

        if (result != null && result.getData() != null && result.getData().size() > 0) {
            targetList = result.getData();
        }

        init();
    }

    private void init() {
        ArrayList<TabList> tabList = new ArrayList<>();
        // The menu ids 0, 1 and 2 match the tab positions in the order the tabs are added.
        TabList target = new TabList();
        target.setMenuID(0);
        target.setMenuLocalText("Month");
        tabList.add(target);

        target = new TabList();
        target.setMenuID(1);
        target.setMenuLocalText("Quarter");
        tabList.add(target);

        target = new TabList();
        target.setMenuID(2);
        target.setMenuLocalText("Year");
        tabList.add(target);

        targetAdapter = new CustomTabTargetAdapter(this, tabList, getSupportFragmentManager(), targetList);
        targetViewPager.setAdapter(targetAdapter);

        tabs_target.setupWithViewPager(targetViewPager);
        // In fixed mode all three tabs share the width of the bar and none scrolls.
        tabs_target.setTabMode(TabLayout.MODE_FIXED);
        // The first child of the TabLayout is type-checked, not assumed; when it is a
        // LinearLayout, it gets a divider-coloured drawable of 2 by 1 between tabs with a padding
        // of 10.
        View root = tabs_target.getChildAt(0);

        if (root instanceof LinearLayout) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getResources().getColor(R.color.divider));
            drawable.setSize(2, 1);
            ((LinearLayout) root).setDividerPadding(10);
            ((LinearLayout) root).setDividerDrawable(drawable);
        }

        // The first tab is highlighted by hand, because the page listener fires only on later page
        // changes.
        highLightCurrentTabTarget(0, tabs_target);

        targetViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int arg0) {
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageSelected(int arg0) {
                highLightCurrentTabTarget(arg0, tabs_target);
            }
        });

    }

    /**
     * Every tab first gets the adapter's plain view, and then the tab at position gets the
     * selected view, so exactly one tab looks selected; for example, position 2 leaves tabs 0 and
     * 1 plain. Each custom view is cleared before the new one is set, and position must be a valid
     * tab index.
     */
    private void highLightCurrentTabTarget(int position, TabLayout tabs_target) {
        for (int i = 0; i < tabs_target.getTabCount(); i++) {
            TabLayout.Tab tab = tabs_target.getTabAt(i);
            tab.setCustomView(null);
            tab.setCustomView(targetAdapter.getTabView(i));
        }
        TabLayout.Tab tab = tabs_target.getTabAt(position);
        tab.setCustomView(null);
        tab.setCustomView(targetAdapter.getSelectedTabView(position));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_home:
                if (session.getRoleID() == 9) {
                    startActivity("goto","report", HomeActivity.class);
                } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
                    startActivity("goto","dashboard", HomeActivity.class);
                } else if (session.getRoleID() == 8) {
                    startActivity("goto","salesplan", HomeActivity.class);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
