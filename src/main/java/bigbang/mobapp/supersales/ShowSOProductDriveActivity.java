/*
 * Builds the sales-hierarchy "product drive" table from the SOProductDriveResult passed as the
 * "data" intent extra. itemClick(userID) rebuilds the list with that user as the root: the root
 * row comes first, then its expandable subordinates with totals that include their lower-hierarchy
 * users, then its non-expandable subordinates. Tapping an expandable row drills down by calling
 * itemClick again. Tapping another row opens a detail fragment, and the back icon climbs to the
 * root's manager. Every rebuild re-reads the intent data and first resets all totals, so the rows'
 * computed totals and colour codes are rewritten each time.
 */
package bigbang.mobapp.supersales;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import bigbang.mobapp.supersales.adapter.SOProductDriveTotalAdapter;
import bigbang.mobapp.supersales.fragments.ShowSOProductDriveUserFragment;
import bigbang.mobapp.supersales.interfaces.SOProductDriveClickListener;
import bigbang.mobapp.supersales.results.SOProductDriveData;
import bigbang.mobapp.supersales.results.SOProductDriveResult;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;

public class ShowSOProductDriveActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.list_visit_report)
    ListView list;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    ArrayList<SOProductDriveData> productDriveList = new ArrayList<>();
    SOProductDriveResult result = new SOProductDriveResult();

    /**
     * The user ID currently used as the root of the table; it starts as the session user.
     */
    int createdBy = 0;

    /**
     * Rows in display order, shared with the adapter's click callback and with goBack(), which
     * reads its first row.
     */
    private ArrayList<SOProductDriveData> levelList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_so_product_drive);
        setActionBarDetail("Product Drive");
        init();
    }

    private void init() {

        itemClick(session.getUserID());
    }

    public void itemClick(int createdBy) {

        // Beyond its row-building work, this method sets the back icon: it is hidden only at the
        // session user's own level.
        this.createdBy = createdBy;

        if (this.createdBy == session.getUserID()) {
            ivBack.setVisibility(View.GONE);
        } else {
            ivBack.setVisibility(View.VISIBLE);
        }
        levelList = new ArrayList<>();
        productDriveList = new ArrayList<>();
        result = (SOProductDriveResult) getIntent().getSerializableExtra("data");
        productDriveList = result.getData();

        double monthTotal = 0.0;
        double cumWeeklyTotal = 0.0;
        double cumMonthlyTotal = 0.0;

        ArrayList<SOProductDriveData> thirdLevelExpandable = new ArrayList<>();
        ArrayList<SOProductDriveData> thirdLevelNonExpandable = new ArrayList<>();
        ArrayList<SOProductDriveData> fourthLevelExpandable = new ArrayList<>();
        ArrayList<SOProductDriveData> fourthLevelNonExpandable = new ArrayList<>();

        if (productDriveList != null && productDriveList.size() > 0) {
            for (int j = 0; j < productDriveList.size(); j++) {
                // Every row's three totals are reset before any sums, so rows that are never
                // summed below keep 0.0.
                productDriveList.get(j).setWeeklyTotal(0.0);
                productDriveList.get(j).setcMonthTotal(0.0);
                productDriveList.get(j).setpMonthTotal(0.0);
                // Colour code 1 is the root row, whose totals are its product and subcategory
                // totals added together. Code 2 is a direct report with a non-empty
                // lower-hierarchy string (expandable), and code 3 is one with an empty string.
                if (createdBy == productDriveList.get(j).getUserID()) {
                    productDriveList.get(j).setColorCode(1);
                    productDriveList.get(j).setWeeklyTotal(productDriveList.get(j).getProductWeekTotal() + productDriveList.get(j).getSubCategoryWeekTotal());
                    productDriveList.get(j).setcMonthTotal(productDriveList.get(j).getProductCMonthTotal() + productDriveList.get(j).getSubCategoryCMonthTotal());
                    productDriveList.get(j).setpMonthTotal(productDriveList.get(j).getProductPMonthTotal() + productDriveList.get(j).getSubCategoryPMonthTotal());
                    levelList.add(productDriveList.get(j));
                } else if (createdBy == productDriveList.get(j).getManagerID() && productDriveList.get(j).getLowerHierarchyUsers().trim().length() > 0) {
                    productDriveList.get(j).setColorCode(2);
                    thirdLevelExpandable.add(productDriveList.get(j));
                } else if (createdBy == productDriveList.get(j).getManagerID() && productDriveList.get(j).getLowerHierarchyUsers().trim().length() == 0) {
                    productDriveList.get(j).setColorCode(3);
                    thirdLevelNonExpandable.add(productDriveList.get(j));
                }
            }

            // For a role 5 root, the reports of its role 6 subordinates are pulled up a level. The
            // loop bound re-reads the size, so rows appended here are visited too and are expanded
            // again if they have role 6.
            if (db.getUserRole(createdBy) == 5 && thirdLevelExpandable.size() > 0) {
                for (int k = 0; k < thirdLevelExpandable.size(); k++) {
                    if (thirdLevelExpandable.get(k).getRoleID() == 6) {
                        for (int l = 0; l < productDriveList.size(); l++) {
                            if (thirdLevelExpandable.get(k).getUserID().intValue() == productDriveList.get(l).getManagerID().intValue()) {
                                if (productDriveList.get(l).getLowerHierarchyUsers().trim().length() > 0) {
                                    productDriveList.get(l).setColorCode(2);
                                    thirdLevelExpandable.add(productDriveList.get(l));
                                } else if (productDriveList.get(l).getLowerHierarchyUsers().trim().length() == 0) {
                                    productDriveList.get(l).setColorCode(3);
                                    thirdLevelNonExpandable.add(productDriveList.get(l));
                                }
                            }
                        }
                    }
                }
            }

            if (thirdLevelExpandable.size() > 0) {
                for (int m = 0; m < thirdLevelExpandable.size(); m++) {
                    // Only rows with a role ID above 6 are displayed; role 6 rows serve just to
                    // find their reports.
                    if (thirdLevelExpandable.get(m).getRoleID() > 6) {
                        fourthLevelExpandable.add(thirdLevelExpandable.get(m));
                    }
                }
            }

            if (thirdLevelNonExpandable.size() > 0) {
                for (int m = 0; m < thirdLevelNonExpandable.size(); m++) {
                    if (thirdLevelNonExpandable.get(m).getRoleID() > 6) {
                        fourthLevelNonExpandable.add(thirdLevelNonExpandable.get(m));
                    }
                }
            }

            // Adds the totals of the lower hierarchy users to each expandable user
            for (int n = 0; n < fourthLevelExpandable.size(); n++) {
                // The lower-hierarchy string is a comma-separated list of user IDs; empty tokens,
                // such as the one left by a trailing comma, are skipped in the check below.
                String str = fourthLevelExpandable.get(n).getLowerHierarchyUsers();
                String[] strArray = str.split(",");
                // monthTotal sums week totals, cumWeeklyTotal sums current-month totals and
                // cumMonthlyTotal sums previous-month totals. They start from the row's own
                // figures.
                monthTotal = fourthLevelExpandable.get(n).getProductWeekTotal() + fourthLevelExpandable.get(n).getSubCategoryWeekTotal();
                cumWeeklyTotal = fourthLevelExpandable.get(n).getProductCMonthTotal() + fourthLevelExpandable.get(n).getSubCategoryCMonthTotal();
                cumMonthlyTotal = fourthLevelExpandable.get(n).getProductPMonthTotal() + fourthLevelExpandable.get(n).getSubCategoryPMonthTotal();
                if (strArray != null && strArray.length > 0) {
                    for (int o = 0; o < strArray.length; o++) {
                        for (int p = 0; p < productDriveList.size(); p++) {
                            // Only the first row matching each listed ID is added, because of the
                            // break. Example: own week totals 10 + 5, with users "12,15" whose
                            // week totals are 3 + 2 and 4 + 0, gives a weekly total of 24.
                            if (strArray[o].length() > 0 && Integer.parseInt(strArray[o]) == productDriveList.get(p).getUserID()) {
                                monthTotal = monthTotal + productDriveList.get(p).getProductWeekTotal() + productDriveList.get(p).getSubCategoryWeekTotal();
                                cumWeeklyTotal = cumWeeklyTotal + productDriveList.get(p).getProductCMonthTotal() + productDriveList.get(p).getSubCategoryCMonthTotal();
                                cumMonthlyTotal = cumMonthlyTotal + productDriveList.get(p).getProductPMonthTotal() + productDriveList.get(p).getSubCategoryPMonthTotal();
                                break;
                            }
                        }
                    }
                }
                fourthLevelExpandable.get(n).setWeeklyTotal(monthTotal);
                fourthLevelExpandable.get(n).setcMonthTotal(cumWeeklyTotal);
                fourthLevelExpandable.get(n).setpMonthTotal(cumMonthlyTotal);
                levelList.add(fourthLevelExpandable.get(n));
            }

            for (int q = 0; q < fourthLevelNonExpandable.size(); q++) {
                levelList.add(fourthLevelNonExpandable.get(q));
            }

        }
        // With no rows, the adapter is not replaced and the list keeps showing the previous level.
        if (levelList != null && levelList.size() > 0) {
            SOProductDriveTotalAdapter productDriveAdapter = new SOProductDriveTotalAdapter(ShowSOProductDriveActivity.this, levelList, this, new SOProductDriveClickListener() {
                @Override
                public void onUserClick(int position) {
                    // Rows coded 1 or 3 with a positive user ID open the detail fragment; rows
                    // coded 2 rebuild the table with that user as the root.
                    if (levelList.get(position).getColorCode() == 1 || levelList.get(position).getColorCode() == 3) {
                        if (levelList.get(position).getUserID() > 0) {
                            loadFragment(new ShowSOProductDriveUserFragment(levelList.get(position)), "ShowSOProductDriveUserFragment");
                        }
                    } else if (levelList.get(position).getColorCode() == 2) {
                        itemClick(levelList.get(position).getUserID());
                    }
                }
            });
            list.setAdapter(productDriveAdapter);
        }
    }

    public void loadFragment(Fragment fragment, String tag) {
        // load fragment
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_container, fragment, tag);
        // Putting the transaction on the back stack lets the back key remove the fragment and
        // return to the table.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @OnClick(R.id.iv_back)

    public void goBack() {
        // The first row is the root row when the root user has an entry in the data, so its
        // manager ID is the parent level.
        if (levelList != null && levelList.size() > 0) {
            createdBy = levelList.get(0).getManagerID();
            // Role 6 levels are merged into their role 5 manager's view, so the back icon jumps
            // straight to the session user instead.
            if (db.getUserRole(createdBy) == 6) {
                itemClick(session.getUserID());
            } else {
                itemClick(createdBy);
            }
        } else {
            ivBack.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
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
                // The role ID picks which "goto" value HomeActivity gets; any other role consumes
                // the click and does nothing.
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);
                } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
                    startActivity("goto", "dashboard", HomeActivity.class);
                } else if (session.getRoleID() == 8) {
                    startActivity("goto", "salesplan", HomeActivity.class);
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
