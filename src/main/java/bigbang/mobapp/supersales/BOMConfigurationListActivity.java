/*
 * Lists bill-of-materials entries read from the local database and opens AddEditBOMActivity to
 * edit one or add a new one. The data is reloaded in onResume, so returning from the editor shows
 * the current database state. Tapping an entry that is still offline shows a sync message instead
 * of opening the editor. The add action passes the product IDs already listed as one comma string.
 */
package bigbang.mobapp.supersales;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import bigbang.mobapp.supersales.adapter.BOMAdapter;
import bigbang.mobapp.supersales.results.BOMDetail;

import butterknife.BindView;

import java.io.Serializable;
import java.util.ArrayList;

public class BOMConfigurationListActivity extends BaseActivity {
    @BindView(R.id.lv_bom)
    ListView lvBOM;
    private ArrayList<BOMDetail> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bomconfiguration_list);

        setActionBarDetail(getResources().getString(R.string.title_activity_bomconfiguration_list));

        lvBOM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position,
                                    long id) {
                // position indexes list, and getBOMData replaces list and the adapter together on
                // every resume, so the two stay aligned.
                if (list.get(position).dataIsOffline()) {
                    toast(getResources().getString(R.string.sync_msg));
                } else {
                    Intent mIntent = new Intent(BOMConfigurationListActivity.this, AddEditBOMActivity.class);
                    // The cast to Serializable throws at runtime unless BOMDetail implements it.
                    mIntent.putExtra("product", (Serializable) list.get(position));
                    startActivity(mIntent);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        getBOMData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_edit_product, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.add_new) {
            // Builds a comma-terminated string; for example, product IDs 4 and 7 give "4,7,". With
            // a null or empty list the string stays empty.
            String ids = "";
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    ids += list.get(i).getProductID() + ",";
                }
            }

            Intent mIntent = new Intent(BOMConfigurationListActivity.this, AddEditBOMActivity.class);
            mIntent.putExtra("bids", ids);
            startActivity(mIntent);
            return true;
        } else if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.action_home) {
            // Same role routing as elsewhere: roles other than 9, 5 to 7 and 8 consume the click
            // without navigating.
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

    private void getBOMData() {
        // The new empty list is replaced at once, so list ends up holding whatever getBOMDetails
        // returns.
        list = new ArrayList<>();
        list = db.getBOMDetails();
        // A fresh adapter is set on each reload, which rebuilds the whole list view.
        BOMAdapter bomAdapter = new BOMAdapter(this, list);
        lvBOM.setAdapter(bomAdapter);
    }
}
