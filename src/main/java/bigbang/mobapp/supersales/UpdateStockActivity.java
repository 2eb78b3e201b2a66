/*
 * Records the customer's stock of products during a visit. Products are added one at a time from
 * a searchable product list; each becomes a row with a quantity field. Saving posts one stock
 * entry per row through updateVisitStock, dated today, for the visit passed as "visit_detail" by
 * ViewStockActivity and the visit steps. The list screens refetch on resume, so the new stock
 * shows when the user returns.
 */
package bigbang.mobapp.supersales;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import bigbang.mobapp.supersales.adapter.ProductAdapter;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.Product;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateStockActivity extends BaseActivity {

    @BindView(R.id.ll_stock_product)
    LinearLayout container;
    @BindView(R.id.tv_visit_no)
    CustomTextView tvVisitNo;

    /**
     * The product search dialog; ProductAdapter dismisses it after calling setSelectedProduct.
     */
    public static Dialog dialog;
    private PlannedVisitData visitData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_stock);
        setActionBarDetail(getString(R.string.cat_update_stock));
        hideKeyboard();

        visitData = (PlannedVisitData) getIntent().getSerializableExtra("visit_detail");
        tvVisitNo.setText(getString(R.string.visit_no) + ": " + (visitData.getSeriesPrefix() == null ? "" : visitData.getSeriesPrefix())
                + visitData.getSeriesPostfix()
                + "  " + db.getCustomerName(visitData.getCustomerID()));
    }

    @OnClick(R.id.txt_add_product)
    public void addStockProduct() {
        showSearchDialogProduct();
    }

    @OnClick(R.id.btn_update_stock)
    public void updateStockProducts() {
        if (setValidation()) {
            hideKeyboard();
            updateStock();
        }
    }

    /**
     * A list of the active products filtered by name as the user types; tapping one goes to
     * setSelectedProduct through ProductAdapter (where 18).
     */
    private void showSearchDialogProduct() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);

        LinearLayout llClose = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        final EditText eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        final ListView listProducts = (ListView) dialog.findViewById(R.id.list_contacts);

        final ArrayList<Product> products = db.getProducts(false);
        listProducts.setAdapter(new ProductAdapter(this, products, 18, UpdateStockActivity.this));

        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = getText(eTxtSearch).toLowerCase();
                ArrayList<Product> filtered = new ArrayList<>();
                for (int i = 0; i < products.size(); i++) {
                    if (products.get(i).getProductName().toLowerCase().contains(text)) {
                        filtered.add(products.get(i));
                    }
                }
                listProducts.setAdapter(new ProductAdapter(UpdateStockActivity.this, filtered, 18, UpdateStockActivity.this));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        llClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Adds a row for the picked product at the top of the list, unless it already has one.
     */
    public void setSelectedProduct(int productID) {
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView txtID = (TextView) container.getChildAt(i).findViewById(R.id.txt_row_pro_id);
            if (txtID.getText().toString().equals("" + productID)) {
                toast(R.string.you_cannt_add_one_product_multiple_time);
                return;
            }
        }

        final View addView = LayoutInflater.from(this).inflate(R.layout.row_new_product, null);
        TextView txtName = (TextView) addView.findViewById(R.id.txt_row_pro_name);
        TextView txtID = (TextView) addView.findViewById(R.id.txt_row_pro_id);
        EditText etxtQty = (EditText) addView.findViewById(R.id.etxt_row_prod_qty);
        ImageButton imgDelete = (ImageButton) addView.findViewById(R.id.imgbtn_delete_item);
        // Stock has only a quantity, so the row's budget parts stay hidden and the ID is only
        // kept for saving.
        addView.findViewById(R.id.etxt_row_prod_budget).setVisibility(View.GONE);
        addView.findViewById(R.id.txtBudget).setVisibility(View.GONE);
        txtID.setVisibility(View.GONE);

        txtName.setText(db.getProductName(productID));
        txtID.setText("" + productID);
        etxtQty.setHint(getString(R.string.cat_stock_quantity));

        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(UpdateStockActivity.this)
                        .setMessage(getString(R.string.are_you_sure_delete_item))
                        .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                container.removeView(addView);
                            }
                        })
                        .setNegativeButton(getString(R.string.no), null)
                        .show();
            }
        });
        container.addView(addView, 0);
    }

    /**
     * Needs a connection, at least one row, and a quantity on every row; 0 is a valid stock.
     */
    private boolean setValidation() {
        if (!cd.isConnectingToInternet()) {
            toast(getString(R.string.no_internet));
            return false;
        }
        if (container.getChildCount() == 0) {
            toast(R.string.plz_select_the_product);
            return false;
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            View row = container.getChildAt(i);
            TextView txtName = (TextView) row.findViewById(R.id.txt_row_pro_name);
            EditText etxtQty = (EditText) row.findViewById(R.id.etxt_row_prod_qty);
            if (getText(etxtQty).length() == 0) {
                toast(getString(R.string.plz_add_qty_to) + txtName.getText());
                etxtQty.requestFocus();
                return false;
            }
        }
        return true;
    }

    /**
     * One entry per row with the visit, the creating user, the stock date (today at 10:00 AM
     * local, sent in UTC like the order picker does) and the product's quantity. The screen
     * closes on a Success status.
     */
    private void updateStock() {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            String stockDate = UIUtils.localToUTC(sdf.format(Calendar.getInstance().getTime()) + " 10:00 AM");

            JSONArray stocks = new JSONArray();
            for (int i = 0; i < container.getChildCount(); i++) {
                View row = container.getChildAt(i);
                TextView txtID = (TextView) row.findViewById(R.id.txt_row_pro_id);
                EditText etxtQty = (EditText) row.findViewById(R.id.etxt_row_prod_qty);
                JSONObject objStock = new JSONObject();
                objStock.put("VisitID", visitData.getID());
                objStock.put("CreatedBy", session.getUserID());
                objStock.put("StockDate", stockDate);
                objStock.put("ProductID", txtID.getText().toString());
                objStock.put("Quantity", Integer.parseInt(getText(etxtQty)));
                stocks.put(objStock);
            }

            showProgressbar(getString(R.string.cat_update_stock));
            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).updateVisitStock(stocks.toString(), null,
                    session.getUserID(), session.getTokenID()), new Callback<SuccessResult>() {
                @Override
                public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                    dismiss();
                    SuccessResult result = response.body();
                    if (result == null)
                        return;
                    if (result.getStatus().equalsIgnoreCase("Success")) {
                        toast(result.getMessage());
                        finish();
                    } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    } else {
                        toast(result.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<SuccessResult> call, Throwable t) {
                    dismiss();
                    longToast(getString(R.string.connection_timeout));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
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
