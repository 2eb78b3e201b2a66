/*
 * The drawer's product screen for managers (roles 5 and 6) of a manufacturing company: two tabs,
 * the category, subcategory and product menu of ProductsFragment and the bill-of-materials list of
 * BOMFragment, inside the navigation drawer.
 */
package bigbang.mobapp.supersales;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import bigbang.mobapp.supersales.fragments.BOMFragment;
import bigbang.mobapp.supersales.fragments.ProductsFragment;

import com.google.android.material.tabs.TabLayout;

public class ProductsManActivity extends MainNavigationActivity {

    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_products_man, null, false);
        drawer.addView(contentView, 0);
        setActionBarDetail(getString(R.string.products));

        viewPager = (ViewPager) findViewById(R.id.pager_products);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs_products);

        // Page 0 is the product menu and page 1 the BOM list; the titles follow the same order.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0)
                    return new ProductsFragment();
                return new BOMFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                if (position == 0)
                    return getString(R.string.products);
                return getString(R.string.title_activity_bomconfiguration_list);
            }
        });
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0)
                    setActionBarDetail(getString(R.string.products));
                else
                    setActionBarDetail(getString(R.string.title_activity_bomconfiguration_list));
            }
        });
    }
}
