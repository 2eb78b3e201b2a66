/*
 * Records goods received against a purchase order, the purchase side of AddDispatchActivity.
 * ReceivedItemActivity passes the order under "value" with its received quantities worked out;
 * one row is built for each product still short, prefilled with the quantity left. Saving posts
 * the entered quantities and the order header through addPurchaseOrderProducts; the received
 * list refetches when the user returns.
 */
package bigbang.mobapp.supersales;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import bigbang.mobapp.supersales.results.ProposalProduct;
import bigbang.mobapp.supersales.results.PurchaseOrder;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddReceivedActivity extends BaseActivity {

    private PurchaseOrder po;
    /**
     * Products in the same order as the rows in llProduct; index i of both is the same product.
     */
    private ArrayList<ProposalProduct> recProduct = new ArrayList<>();
    private LinearLayout llProduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_received);
        setActionBarDetail(getString(R.string.cat_add_received));
        hideKeyboard();

        llProduct = (LinearLayout) findViewById(R.id.ll_received_product);
        TextView tvPONum = (TextView) findViewById(R.id.txt_received_po_no);
        TextView tvVendor = (TextView) findViewById(R.id.txt_received_vendor);
        ((Button) findViewById(R.id.btn_save_received)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cd.isConnectingToInternet()) {
                    if (checkValidation())
                        addReceivedItem();
                } else {
                    toast(getString(R.string.no_internet));
                }
            }
        });

        Bundle extra = getIntent().getExtras();
        if (extra != null && extra.containsKey("value")) {
            po = (PurchaseOrder) extra.getSerializable("value");
            tvPONum.setText(Html.fromHtml("<b>" + getString(R.string.cat_purchase_order_no) + "</b> "
                    + po.getSeriesPrefix() + po.getSeriesPostfix()));
            tvVendor.setText(Html.fromHtml("<b>" + db.getVendorName(po.getVendorID()) + "</b>"));
            LayoutInflater inflater = LayoutInflater.from(this);
            List<ProposalProduct> products = po.getProductsList();
            for (int i = 0; i < products.size(); i++) {
                ProposalProduct product = products.get(i);
                // Only products still short get a row; ordered 10 and received 10 gives none.
                if (product.getQuantity().intValue() > product.getReceivedQuantity().intValue()) {
                    View view = inflater.inflate(R.layout.row_add_dispatch, null);
                    TextView txtName = (TextView) view.findViewById(R.id.tv_product_name);
                    TextView txtQty = (TextView) view.findViewById(R.id.tv_qty);
                    final EditText etQty = (EditText) view.findViewById(R.id.et_qty);
                    EditText etRemarks = (EditText) view.findViewById(R.id.et_remarks);
                    EditText etRef = (EditText) view.findViewById(R.id.et_ref);
                    etRemarks.setHint(getString(R.string.cat_remarks));
                    etRef.setHint(getString(R.string.cat_reference_no));
                    etQty.setHint(getString(R.string.cat_received_qty));
                    // Company type 1 keeps its purchases in the sales product table, the others
                    // in the purchase product table, as on the received list.
                    String name = session.getCompanyType() == 1 ? db.getProductName(product.getProductID())
                            : db.getPurchaseProductName(product.getProductID());
                    txtName.setText(Html.fromHtml("<b>" + name + "</b>"));
                    txtQty.setText(getString(R.string.cat_ordered_received_label, product.getQuantity(), product.getReceivedQuantity()));
                    etQty.setText("" + (product.getQuantity() - product.getReceivedQuantity()));
                    etQty.setSelection(etQty.getText().length());
                    // A lone 0 is taken back at once, as on the dispatch screen.
                    final BaseInputConnection inputQty = new BaseInputConnection(etQty, true);
                    etQty.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            if (etQty.getText().toString().equals("0")) {
                                toast(getString(R.string.cat_cant_add_zero_qty));
                                inputQty.sendKeyEvent(new KeyEvent(0, KeyEvent.KEYCODE_DEL));
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });
                    recProduct.add(product);
                    llProduct.addView(view);
                }
            }
        }
    }

    /**
     * Empty rows are skipped; a quantity above what is still short fails the whole save, and at
     * least one row must have a quantity.
     */
    private boolean checkValidation() {
        boolean flag = false;
        for (int i = 0; i < llProduct.getChildCount(); i++) {
            View view = llProduct.getChildAt(i);
            EditText etQty = (EditText) view.findViewById(R.id.et_qty);
            TextView txtName = (TextView) view.findViewById(R.id.tv_product_name);
            if (getText(etQty).length() > 0) {
                int qty = Integer.parseInt(getText(etQty));
                if (qty == 0)
                    continue;
                if (qty > recProduct.get(i).getQuantity() - recProduct.get(i).getReceivedQuantity()) {
                    toast(getString(R.string.cat_enter_valid_qty_for) + txtName.getText().toString());
                    return false;
                }
                flag = true;
            }
        }
        if (!flag) {
            toast(getString(R.string.cat_enter_qty_for_one_product));
            return false;
        }
        return true;
    }

    /**
     * One JSON object per row with a quantity, and a header with the order, vendor and series.
     * The screen closes when the status contains "Success".
     */
    private void addReceivedItem() {
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < llProduct.getChildCount(); i++) {
                View view = llProduct.getChildAt(i);
                EditText etQty = (EditText) view.findViewById(R.id.et_qty);
                EditText etRef = (EditText) view.findViewById(R.id.et_ref);
                EditText etRemarks = (EditText) view.findViewById(R.id.et_remarks);
                if (getText(etQty).length() > 0 && Integer.parseInt(getText(etQty)) > 0) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("PurchaseOrderID", po.getID());
                    jsonObject.put("ProductID", recProduct.get(i).getProductID());
                    jsonObject.put("Quantity", Integer.parseInt(getText(etQty)));
                    jsonObject.put("CreatedBy", session.getUserID());
                    jsonObject.put("RefrenceNo", getText(etRef));
                    jsonObject.put("Remarks", UIUtils.convertToUTF(getText(etRemarks)));
                    jsonArray.put(jsonObject);
                }
            }
            JSONObject jobj = new JSONObject();
            jobj.put("ID", po.getID());
            jobj.put("CompanyID", session.getCompanyID());
            jobj.put("VendorID", po.getVendorID());
            jobj.put("CreatedBy", session.getUserID());
            jobj.put("SeriesPrefix", po.getSeriesPrefix());
            jobj.put("SeriesPostfix", po.getSeriesPostfix());

            hideKeyboard();
            showProgressbar(getString(R.string.cat_add_received));
            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).addPurchaseOrderProducts(
                    UIUtils.removeSlash(jsonArray.toString()), jobj.toString(), session.getUserID(), session.getTokenID()),
                    new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            dismiss();
                            try {
                                JSONObject result = new JSONObject(response.body());
                                toast(result.optString("message"));
                                if (result.optString("status").contains("Success")) {
                                    finish();
                                } else if (result.optString("status").equalsIgnoreCase("Invalid Token")) {
                                    session.logoutUser();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            t.printStackTrace();
                            dismiss();
                            longToast(getString(R.string.connection_timeout));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
