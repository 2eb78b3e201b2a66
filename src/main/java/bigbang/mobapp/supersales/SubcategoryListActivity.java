/*
 * Lists product subcategories from db: those of one category when the caller passes
 * "categoryID" (with "categoryName" for the heading), otherwise all of them. The rows come from
 * SubcategoryAdapter, which also deletes a subcategory. The menu adds a new subcategory under the
 * shown category; only roles 5 and 6 may add.
 */
package bigbang.mobapp.supersales;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import bigbang.mobapp.supersales.adapter.SubcategoryAdapter;
import bigbang.mobapp.supersales.results.SubCategory;

import java.util.ArrayList;

public class SubcategoryListActivity extends BaseActivity {

    private ListView lvSubcategory;
    private TextView tvNoSubcategory;
    /**
     * 0 when the screen lists the subcategories of every category.
     */
    private int categoryID = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subcategory_list);
        setActionBarDetail(getString(R.string.cat_sub_categories));

        lvSubcategory = (ListView) findViewById(R.id.lv_subcategory_list);
        tvNoSubcategory = (TextView) findViewById(R.id.tv_no_subcategory);
        TextView tvSubcategoryOf = (TextView) findViewById(R.id.tv_subcategory_of);

        categoryID = getIntent().getIntExtra("categoryID", 0);
        if (categoryID > 0 && getIntent().hasExtra("categoryName")) {
            tvSubcategoryOf.setText(Html.fromHtml("<b>" + getString(R.string.product_category) + ": </b>"
                    + getIntent().getStringExtra("categoryName")));
        } else {
            tvSubcategoryOf.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads on every resume so a subcategory added on the next screen shows on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ArrayList<SubCategory> list;
        if (categoryID > 0) {
            list = db.getSubcategory(categoryID, session.getCompanyID(), true);
        } else {
            list = db.getAllSubCategory(true);
        }
        if (list == null)
            list = new ArrayList<>();
        lvSubcategory.setAdapter(new SubcategoryAdapter(this, list));
        tvNoSubcategory.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_category_list, menu);
        menu.removeItem(R.id.action_subcategory);
        if (session.getRoleID() != 5 && session.getRoleID() != 6) {
            menu.removeItem(R.id.add_new);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.add_new:
                // The new subcategory starts under the shown category; 0 leaves the choice open.
                Intent intent = new Intent(this, AddEditSubcategoryActivity.class);
                intent.putExtra("CatID", categoryID);
                startActivity(intent);
                return true;
            case R.id.action_category:
                startActivity(CategoryListActivity.class);
                return true;
            case R.id.action_home:
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);
                } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
                    startActivity("goto", "dashboard", HomeActivity.class);
                } else if (session.getRoleID() == 8) {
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
}
