/*
 * Shows one purchase order's products with their ordered and received quantities, and lists the
 * receipt records fetched from the server. onCreate reads the order from the launching intent and
 * draws a first set of product rows from the quantities the order carries. onResume then asks the
 * server for the receipt records, rebuilds each product's received total from them and redraws the
 * rows. Every step shares the order object po. Both the Add Received link and the menu item pass
 * po to AddReceivedActivity only while some product is still short. ReceivedItemAdapter turns each
 * receipt record into a list row.
 */
package bigbang.mobapp.supersales;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bigbang.mobapp.supersales.results.POProductReceived;
import bigbang.mobapp.supersales.results.POProductReceivedMain;
import bigbang.mobapp.supersales.results.ProposalProduct;
import bigbang.mobapp.supersales.results.PurchaseOrder;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReceivedItemActivity extends BaseActivity {

    /**
     * The order being shown. It is set only from the "value" extra in onCreate, and onResume later
     * updates it in place with rebuilt received quantities.
     */
    private PurchaseOrder po;
    /**
     * True when the launcher passed POHistory=true. It hides the header and lets an empty receipt
     * list show the no-data text.
     */
    private boolean isPOHistory = false;

    @BindView(R.id.txt_so_no)
    TextView tvPONum;
    @BindView(R.id.txt_add_received)
    TextView txt_add_received;
    @BindView(R.id.txt_po_no_h)
    TextView txt_po_no_h;
    @BindView(R.id.view_product)
    LinearLayout viewProduct;
    @BindView(R.id.list_of_payment)
    ListView lvReceived;

    @BindView(R.id.txt_no_data)
    TextView tvNoData;
    @BindView(R.id.rl_header)
    RelativeLayout rlHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_received_item);
        setActionBarDetail(getString(R.string.title_activity_received_item));
        txt_add_received.setText(Html.fromHtml("<u>Add Received</u>"));

        // Without a "value" extra, nothing is drawn here and po stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("value")) {
            if (bundle.containsKey("POHistory") && bundle.getBoolean("POHistory")) {
                isPOHistory = true;
                rlHeader.setVisibility(View.GONE);
            }
            po = (PurchaseOrder) bundle.getSerializable("value");
            txt_po_no_h.setText(Html.fromHtml("<b>" + "Purchase Order No." + "</b>"));
            // The order number shown is the series prefix and postfix joined with no separator, in
            // bold.
            tvPONum.setText(Html.fromHtml("<b>" + po.getSeriesPrefix() + po.getSeriesPostfix() + "</b>"));
            List<ProposalProduct> products = po.getProductsList();
            for (int j = 0; j < products.size(); j++) {
                ProposalProduct product = products.get(j);
                // Each product gets its own inflated row, appended to viewProduct. onResume uses
                // the same row layout when it clears and redraws these rows.
                View view = LayoutInflater.from(this).inflate(R.layout.row_dispatch_product, null);
                TextView txt_product = (TextView) view.findViewById(R.id.txt_product);
                TextView txt_qty = (TextView) view.findViewById(R.id.txt_qty);
                TextView txt_dis_qty = (TextView) view.findViewById(R.id.txt_dis_qty);
                TextView txt_dis_qty_h = (TextView) view.findViewById(R.id.txt_dis_qty_h);
                txt_dis_qty_h.setText("Received Qty");
                // Company type 1 looks names up with getProductName; every other type uses
                // getPurchaseProductName. The "" + prefix turns a null name into the text "null".
                if (session.getCompanyType() == 1) {
                    txt_product.setText("" + db.getProductName(product.getProductID()));
                } else {
                    txt_product.setText("" + db.getPurchaseProductName(product.getProductID()));
                }
                txt_qty.setText("" + product.getQuantity());
                // This is the received quantity the serialized order carried; onResume replaces it
                // with a total rebuilt from the server's records.
                txt_dis_qty.setText("" + product.getReceivedQuantity());
                viewProduct.addView(view);
            }
        }
        txt_add_received.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The add screen opens if at least one product has ordered quantity above received
                // quantity. For example, ordered 10 and received 7 qualifies, but ordered 10 and
                // received 10 does not; if every product is fully received, the toast shows
                // instead.
                boolean isEnable = false;
                List<ProposalProduct> products = po.getProductsList();
                for (int j = 0; j < products.size(); j++) {
                    ProposalProduct product = products.get(j);
                    if (product.getQuantity() > product.getReceivedQuantity()) {
                        isEnable = true;
                    }
                }
                if (isEnable) {
                    Intent intent = new Intent(ReceivedItemActivity.this, AddReceivedActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole order, with the received quantities current at the time of the
                    // click, goes on as the "value" extra.
                    bundle.putSerializable("value", po);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    toast("Order Received");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs after onCreate and again each time this screen returns, for example after
        // AddReceivedActivity closes, so the records and totals are fetched afresh every time.
        super.onResume();
        showProgressbar("getting received item.");
        try {
            // The request body is a JSON string holding the order ID and company ID; the user ID
            // and token go as separate arguments.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("PurchaseOrderID", po.getID());
            jsonObject.put("CompanyID", session.getCompanyID());

            Call<POProductReceivedMain> call = RetrofitClient.getSalesPro(getApplicationContext()).getPurchaseOrderProductReceive(jsonObject.toString(), session.getUserID(), session.getTokenID());
            RetrofitAPICommons.enqueue(call, new Callback<POProductReceivedMain>() {
                        @Override
                        public void onResponse(Call<POProductReceivedMain> call, Response<POProductReceivedMain> response) {
                            // body() is null on a non-2xx response; the progress bar is then
                            // dismissed and nothing is redrawn.
                            POProductReceivedMain main = response.body();
                            if (main == null) {
                                dismiss();
                                return;
                            }
                            // Only a "Success" status, in any letter case, updates the screen.
                            // "Invalid Token" logs the user out, and any other status just
                            // dismisses the progress bar.
                            if (main.getStatus().equalsIgnoreCase("Success")) {
                                List<POProductReceived> results = main.getData();
                                if (results != null && results.size() > 0) {
                                    tvNoData.setVisibility(View.GONE);
                                    ReceivedItemAdapter adapter = new ReceivedItemAdapter(results);
                                    lvReceived.setAdapter(adapter);

                                    // Totals restart from zero because this callback runs on every
                                    // resume; adding to the previous totals would count the same
                                    // records again each time.
                                    ArrayList<ProposalProduct> products = po.getProductsList();
                                    for (int i = 0; i < products.size(); i++) {
                                        ProposalProduct productO = products.get(i);
                                        productO.setReceivedQuantity(0);
                                    }
                                    // Each record's quantity is added to every product with the
                                    // same ID. For example, records for product 5 with quantities
                                    // 3 and 4 give product 5 a received total of 7. Records whose
                                    // product ID matches no product are skipped.
                                    for (int i = 0; i < results.size(); i++) {
                                        int productId = results.get(i).getProductID();
                                        int dispatchQty = results.get(i).getQuantity();
                                        for (int j = 0; j < products.size(); j++) {
                                            if (productId == products.get(j).getProductID()) {
                                                products.get(j).setReceivedQuantity(products.get(j).getReceivedQuantity() + dispatchQty);
                                            }
                                        }
                                    }
                                    po.setProductsList(products);
                                    if (products.size() > 0) {
                                        // Clears the rows drawn by onCreate or an earlier resume
                                        // before redrawing; with an empty product list the old
                                        // views stay.
                                        viewProduct.removeAllViews();
                                    }
                                    for (int j = 0; j < products.size(); j++) {
                                        ProposalProduct product = products.get(j);
                                        View view = LayoutInflater.from(ReceivedItemActivity.this).inflate(R.layout.row_dispatch_product, null);
                                        TextView txt_product = (TextView) view.findViewById(R.id.txt_product);
                                        TextView txt_qty = (TextView) view.findViewById(R.id.txt_qty);
                                        TextView txt_dis_qty = (TextView) view.findViewById(R.id.txt_dis_qty);
                                        TextView txt_dis_qty_h = (TextView) view.findViewById(R.id.txt_dis_qty_h);
                                        txt_dis_qty_h.setText("Received Qty");
                                        if (session.getCompanyType() == 1) {
                                            txt_product.setText("" + db.getProductName(product.getProductID()));
                                        } else {
                                            txt_product.setText("" + db.getPurchaseProductName(product.getProductID()));
                                        }
                                        txt_qty.setText("" + product.getQuantity());
                                        txt_dis_qty.setText("" + product.getReceivedQuantity());
                                        viewProduct.addView(view);
                                    }
                                } else if (isPOHistory) {
                                    tvNoData.setVisibility(View.VISIBLE);
                                }
                            } else if (main.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                            // Reached for every non-null body, whatever its status.
                            dismiss();
                        }

                        @Override
                        public void onFailure(Call<POProductReceivedMain> call, Throwable t) {
                            // Network and parse failures land here, and the screen keeps what it
                            // showed before.
                            t.printStackTrace();
                            dismiss();
                            longToast("Connection Timeout, Please try again");
                        }
                    }
            );
        } catch (Exception e) {
            // Exceptions thrown while building or enqueuing the request are printed and otherwise
            // ignored.
            e.printStackTrace();
        }
    }

    /**
     * Feeds the receipt records to lvReceived, one row per record, showing the product name, the
     * quantity and the record's creation time.
     */
    class ReceivedItemAdapter extends ArrayAdapter<POProductReceived> {

        private LayoutInflater inflater;

        public ReceivedItemAdapter(List<POProductReceived> payments) {
            super(ReceivedItemActivity.this, R.layout.row_received_item, payments);
            inflater = LayoutInflater.from(ReceivedItemActivity.this);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row view is inflated and given a Holder only once. Recycled views reuse the Holder
            // stored in their tag, so binding runs only for new rows.
            Holder holder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.row_received_item, null);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Same company-type rule as the product rows: type 1 uses getProductName, and every
            // other type uses getPurchaseProductName.
            if (session.getCompanyType() == 1) {
                holder.tvProduct.setText(db.getProductName(getItem(position).getProductID()));
            } else {
                holder.tvProduct.setText(db.getPurchaseProductName(getItem(position).getProductID()));
            }
            holder.tvQty.setText("Qty: " + getItem(position).getQuantity());
            // The record's creation time is read as UTC and formatted for display by UIUtils.
            holder.tvDate.setText(UIUtils.getFormattedDateFromUTC(getItem(position).getCreatedTime(), getApplicationContext()));
            return convertView;
        }

        /**
         * Holds a row's three text views. ButterKnife.bind fills them from the row view through
         * the matching view-binding class.
         */
        class Holder {
            @BindView(R.id.tv_product_name)
            TextView tvProduct;
            @BindView(R.id.tv_qty)
            TextView tvQty;
            @BindView(R.id.tv_date)
            TextView tvDate;

            public Holder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_received_item, menu);
        // The settings item is removed right after the menu is inflated, so it is not among the
        // items shown.
        menu.removeItem(R.id.action_settings);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        if (id == R.id.action_settings) {
            // Same shortfall check as the Add Received link.
            boolean isEnable = false;
            List<ProposalProduct> products = po.getProductsList();
            for (int j = 0; j < products.size(); j++) {
                ProposalProduct product = products.get(j);
                if (product.getQuantity() > product.getReceivedQuantity()) {
                    isEnable = true;
                }
            }
            if (isEnable) {
                Intent intent = new Intent(ReceivedItemActivity.this, AddReceivedActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("value", po);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                toast("Order Received");
            }
        }
        if (id == R.id.action_home) {
            // Roles 7 and 8 open HomeActivity with goto=salesplan. Roles below 7, and role 9, open
            // it with goto=report. Roles 10 and above do nothing, though the item still counts as
            // handled.
            if (session.getRoleID() >= 7 && session.getRoleID() != 9) {
                if (session.getRoleID() == 7 || session.getRoleID() == 8) {
                    startActivity("goto", "salesplan", HomeActivity.class);
                }
            } else {
                startActivity("goto", "report", HomeActivity.class);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
