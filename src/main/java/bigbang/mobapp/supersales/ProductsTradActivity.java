/*
 * The drawer's product screen for trading companies (and for every role of a manufacturing
 * company except 5 and 6): the menu of category, subcategory and product screens that
 * ProductsFragment offers, inside the navigation drawer.
 */
package bigbang.mobapp.supersales;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import bigbang.mobapp.supersales.fragments.ProductsFragment;

public class ProductsTradActivity extends MainNavigationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inserted at index 0 of the drawer, under the toolbar, as the other drawer screens do.
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_products_trad, null, false);
        drawer.addView(contentView, 0);
        setActionBarDetail(getString(R.string.products));

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_products_container, new ProductsFragment())
                    .commit();
        }
    }
}
