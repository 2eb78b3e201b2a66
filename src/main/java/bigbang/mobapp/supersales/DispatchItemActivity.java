/*
 * Shows a sales order's products with their ordered and dispatched quantities, lets the user enter
 * a further dispatch quantity and remarks for each product still short, and posts those entries to
 * the server. onCreate draws a first set of rows from the order passed in the intent. Every
 * onResume then asks the server for the order's dispatch records, lists them in lvDispatch,
 * recomputes each product's received quantity and redraws the rows. The save button is shown only
 * by that refresh. Saving reads the editable rows back by child index, which is why disProduct
 * must stay in step with viewProduct's children. A successful save closes the screen.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bigbang.mobapp.supersales.results.ProposalProduct;
import bigbang.mobapp.supersales.results.SODispatch;
import bigbang.mobapp.supersales.results.SODispatchMain;
import bigbang.mobapp.supersales.results.SalesOrder;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DispatchItemActivity extends BaseActivity {

    @BindView(R.id.list_of_payment)
    LinearLayout lvDispatch;
    @BindView(R.id.rl_header)
    RelativeLayout rlHeader;
    @BindView(R.id.view_product)
    LinearLayout viewProduct;
    @BindView(R.id.txt_add_dispatch)
    TextView txtAddDispatch;
    @BindView(R.id.txt_so_no_h)
    TextView txtSoNoH;
    @BindView(R.id.txt_so_no)
    TextView tvSoNum;
    @BindView(R.id.txt_dis_detail_h)
    TextView txt_dis_detail_h;
    @BindView(R.id.btn_save)
    Button btn_save;

    private SalesOrder so;
    // One entry per child of viewProduct, so child indexes can be used to look up the product
    private ArrayList<ProposalProduct> disProduct=new ArrayList<>();
    /**
     * Starts true and is cleared in onCreate when the creator rule applies. While it is false no
     * editable dispatch rows are built, so the save button never appears.
     */
    boolean allowCreatorToUpdateDespatch = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatch_item);
        setActionBarDetail(getString(R.string.title_activity_dispatch_item));
        txtAddDispatch.setText(Html.fromHtml("<u>" + getString(R.string.add_dispatch) + "</u>"));
        btn_save.setVisibility(View.GONE);
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            if (extra.containsKey("value")) {
                // When opened with SOHistory set, the rl_header block is hidden, but the product
                // rows below are still built.
                if (extra.containsKey("SOHistory") && extra.getBoolean("SOHistory")) {
                    rlHeader.setVisibility(View.GONE);
                }
                so = (SalesOrder) extra.getSerializable("value");
                 // Editable rows are withheld only when the setting is 0 and the signed-in user
                 // created this order. Any other setting value, or any other user, keeps them.
                 if(setting.getAllowCreatorToUpdateDespatch().intValue() ==0  && so.getCreatedBy().intValue() == session.getUserID().intValue())
                 allowCreatorToUpdateDespatch=false;


                txtSoNoH.setText(Html.fromHtml("<b>" + getString(R.string.sales_order_no) + "</b>"));

                tvSoNum.setText(Html.fromHtml("<b>" + so.getSeriesPrefix() + so.getSeriesPostfix() + "</b>"));
                List<ProposalProduct> arr = so.getResult();
                // Each product gets a read-only row tagged "aaaa". If its ordered and received
                // quantities differ and creator editing is allowed, an editable row tagged
                // "product" follows it, and both rows push the same product into disProduct. For
                // example, two products where only the second is short give children aaaa, aaaa,
                // product and disProduct entries p1, p2, p2.
                for (int i = 0; i < arr.size(); i++) {
                    ProposalProduct pp = arr.get(i);
                    LayoutInflater inflater = LayoutInflater.from(this);
                    View ver = inflater.inflate(R.layout.row_dispatch_product, null);
                    TextView txtProduct = (TextView) ver.findViewById(R.id.txt_product);
                    TextView txtQty = (TextView) ver.findViewById(R.id.txt_qty);
                    TextView txtDQty = (TextView) ver.findViewById(R.id.txt_dis_qty);
                    txtProduct.setText(db.getProductName(pp.getProductID()) + "");
                    txtQty.setText(pp.getQuantity() + "");
                    txtDQty.setText(pp.getReceivedQuantity() + "");
                    disProduct.add(pp);

                    ver.setTag("aaaa");
                    viewProduct.addView(ver);

                    if (pp.getQuantity().intValue() != pp.getReceivedQuantity().intValue() && allowCreatorToUpdateDespatch) {

                        LayoutInflater inf = LayoutInflater.from(this);
                        View v = inf.inflate(R.layout.row_add_dispatch, null);
                        TextView tv_product_name = (TextView) v.findViewById(R.id.tv_product_name);
                        TextView tv_qty = (TextView) v.findViewById(R.id.tv_qty);
                        EditText et_qty = (EditText) v.findViewById(R.id.et_qty);
                        EditText et_remarks = (EditText) v.findViewById(R.id.et_remarks);
                        et_remarks.setVisibility(View.VISIBLE);
                        tv_product_name.setText(Html.fromHtml("<b>" + db.getProductName(pp.getProductID()) + "</b>"));
                        tv_qty.setText("Dispatch: " + pp.getReceivedQuantity());
                        tv_product_name.setVisibility(View.GONE);
                        tv_qty.setVisibility(View.GONE);
                        // Prefills the remaining quantity and puts the cursor after it. For
                        // example, ordered 10 with 7 received gives 3.
                        et_qty.setText((pp.getQuantity() - pp.getReceivedQuantity()) + "");
                        et_qty.setSelection(et_qty.getText().toString().length());
                         disProduct.add(pp);
                        v.setTag("product");
                        viewProduct.addView(v);
                    }
                }
            }
        }

        txtAddDispatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the add-dispatch screen is refused with the order_dispatched toast when
                // the dispatched-status ID is 3. Otherwise the order is handed over under the same
                // "value" key this screen reads.
                if (so.getProductDispatchedStatusID() != 3) {
                    Intent intent = new Intent(DispatchItemActivity.this, AddDispatchActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("value", so);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    toast(R.string.order_dispatched);
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and every time the user comes back, for instance from
        // AddDispatchActivity, so the dispatch list and quantities are reloaded from the server
        // each time.
        getSalesOrderProductGiven();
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
                break;
            case R.id.action_home:
                // The destination is chosen from the role ID: 9 goes to report, 5, 6 and 7 go to
                // dashboard, and 8 goes to salesplan. Any other role stays on this screen, but the
                // item still counts as handled.
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);
                } else if (session.getRoleID() == 5|| session.getRoleID() == 6 || session.getRoleID() == 7) {
                    startActivity("goto", "dashboard", HomeActivity.class);
                } else if (session.getRoleID() == 8) {
                    startActivity("goto", "salesplan", HomeActivity.class);
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Requests every dispatch record of the order, sending the user ID and token, then rebuilds
     * both the history list and the product rows in the callback. A null body, or a status that is
     * neither Success nor Invalid Token, leaves the screen as it was apart from dismissing the
     * progress.
     */
    private void getSalesOrderProductGiven() {
        try {
            JSONObject json = new JSONObject();
            json.put("SalesOrderID", so.getID());
            json.put("CreatedBy", session.getUserID());
            showProgressbar(getString(R.string.getting_details));
            Call<SODispatchMain> serverRequest;

            serverRequest = RetrofitClient.getSalesPro(getApplicationContext()).getSalesOrderProductGiven(json.toString(), session.getUserID(), session.getTokenID());

            RetrofitAPICommons.enqueue(serverRequest, new Callback<SODispatchMain>() {
                @Override
                public void onResponse(Call<SODispatchMain> call, Response<SODispatchMain> response) {
                    SODispatchMain sodm = response.body();
                    if (sodm != null) {
                        if (sodm.getStatus().equalsIgnoreCase("Success")) {
                            List<SODispatch> arr = sodm.getData();
                            if (arr != null) {
                                if (arr.size() > 0) {
                                    // Old history rows are removed only when the server returned
                                    // at least one record, so an empty result keeps whatever was
                                    // listed before.
                                    if (lvDispatch != null && lvDispatch.getChildCount() > 0)
                                        lvDispatch.removeAllViews();
                                    txt_dis_detail_h.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < arr.size(); i++) {
                                        addDespatchListView(arr.get(i));
                                    }
                                }
                            }

                            // Received quantities are reset to zero and summed afresh from the
                            // records, so repeated refreshes never count the same dispatch twice.
                            // For example, records for product 12 with quantities 3 and 4 give it
                            // a received quantity of 7.
                            List<ProposalProduct> soPP = so.getResult();
                            for (int i = 0; i < soPP.size(); i++) {

                                soPP.get(i).setReceivedQuantity(0);
                            }


                            // Sum the dispatched quantities per product
                            for (int j = 0; arr != null && j < arr.size(); j++) {
                                int iProductID = arr.get(j).getProductID();
                                int iQty = arr.get(j).getQuantity();
                                for (int i = 0; i < soPP.size(); i++) {
                                    if (iProductID == soPP.get(i).getProductID()) {
                                        soPP.get(i).setReceivedQuantity(soPP.get(i).getReceivedQuantity() + iQty);
                                    }
                                }
                           }
                            so.setResult(soPP);

                            // Views and disProduct are cleared together so the rebuild below keeps
                            // one list entry per child row. With an empty order nothing is cleared
                            // and nothing is added.
                            if(soPP.size()>0) {

                                viewProduct.removeAllViews();
                                if (disProduct != null && disProduct.size() > 0)
                                    disProduct.clear();
                            }

                            // Repeats the row building of onCreate on the refreshed quantities. A
                            // product whose received total now equals its ordered quantity loses
                            // its editable row.
                            for (int i = 0; i < soPP.size(); i++) {
                                ProposalProduct pp = soPP.get(i);
                                LayoutInflater inflater = LayoutInflater.from(DispatchItemActivity.this);
                                View ver = inflater.inflate(R.layout.row_dispatch_product, null);
                                TextView txtProduct = (TextView) ver.findViewById(R.id.txt_product);
                                TextView txtQty = (TextView) ver.findViewById(R.id.txt_qty);
                                TextView txtDQty = (TextView) ver.findViewById(R.id.txt_dis_qty);
                                txtProduct.setText(db.getProductName(pp.getProductID()) + "");
                                txtQty.setText(pp.getQuantity() + "");
                                txtDQty.setText(pp.getReceivedQuantity() + "");
                                disProduct.add(pp);

                                ver.setTag("aaaa");
                                viewProduct.addView(ver);
                                if (pp.getQuantity().intValue() != pp.getReceivedQuantity().intValue()&& allowCreatorToUpdateDespatch) {


                                    LayoutInflater inf = LayoutInflater.from(DispatchItemActivity.this);
                                    View v = inf.inflate(R.layout.row_add_dispatch, null);
                                    TextView tv_product_name = (TextView) v.findViewById(R.id.tv_product_name);
                                    TextView tv_qty = (TextView) v.findViewById(R.id.tv_qty);
                                    EditText et_qty = (EditText) v.findViewById(R.id.et_qty);
                                    EditText et_remarks = (EditText) v.findViewById(R.id.et_remarks);
                                    et_remarks.setVisibility(View.VISIBLE);
                                    tv_product_name.setText(Html.fromHtml("<b>" + db.getProductName(pp.getProductID()) + "</b>"));
                                    tv_qty.setText("Despatch: " + pp.getReceivedQuantity());
                                    tv_product_name.setVisibility(View.GONE);
                                    tv_qty.setVisibility(View.GONE);
                                    et_qty.setText((pp.getQuantity() - pp.getReceivedQuantity()) + "");
                                    et_qty.setSelection(et_qty.getText().toString().length());
                                    disProduct.add(pp);

                                    v.setTag("product");
                                    viewProduct.addView(v);
                                    // The save button starts hidden in onCreate and is made
                                    // visible only here, once at least one product still has
                                    // quantity left to dispatch.
                                    btn_save.setVisibility(View.VISIBLE);


                                }
                            }

                        } else {
                            // An Invalid Token status ends the session. The progress is dismissed
                            // below on every response path.
                            if (sodm.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        }
                    }

                    dismiss();
                }

                @Override
                public void onFailure(Call<SODispatchMain> call, Throwable t) {
                    // A network failure only dismisses the progress and shows a timeout message.
                    // The rows drawn before stay as they were.
                    t.printStackTrace();
                    dismiss();
                    longToast(getString(R.string.connection_timeout));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one history row per dispatch record to lvDispatch, showing product name, quantity
     * and formatted creation time. The remarks and reference-number lines are hidden when empty.
     */
    private void addDespatchListView(SODispatch sod) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View ver = inflater.inflate(R.layout.row_received_item, null);

        TextView tvProduct = (TextView) ver.findViewById(R.id.tv_product_name);
        TextView tvQty = (TextView) ver.findViewById(R.id.tv_qty);
        TextView tvDate = (TextView) ver.findViewById(R.id.tv_date);
        TextView tvRemarks = (TextView) ver.findViewById(R.id.tv_remarks);
        TextView tvrefno = (TextView) ver.findViewById(R.id.tv_referenceno);

        tvProduct.setText(Html.fromHtml("<b>" + db.getProductName(sod.getProductID()) + "</b>"));
        tvQty.setText(Html.fromHtml("<b>" + getString(R.string.qty_) + " </b>" + sod.getQuantity()));
        tvDate.setText(UIUtils.getFormattedDateFromUTC(sod.getCreatedTime(), getApplicationContext()));

        if (sod.getRemarks().length() > 0) {
            tvRemarks.setVisibility(View.VISIBLE);
            tvRemarks.setText(Html.fromHtml("<b>" + getString(R.string.remarks_with_semi) + " </b>" + sod.getRemarks()));
        } else {
            tvRemarks.setVisibility(View.GONE);
        }

        // Unlike the remarks, the reference number is checked for null before its length is read.
        if (sod.getRefrenceNo() != null && sod.getRefrenceNo().length() > 0) {
            tvrefno.setVisibility(View.VISIBLE);
            tvrefno.setText(Html.fromHtml("<b>" + getString(R.string.ref_no) + ": </b>" + sod.getRefrenceNo()));
        } else {
            tvrefno.setVisibility(View.GONE);
        }

        lvDispatch.addView(ver);
    }

    @OnClick(R.id.btn_save)
    public void onSaveClick() {

        // Validation runs before any request is built, and nothing is sent when it fails. When the
        // cd check fails, only the network toast is shown.
        if (cd.isConnectingToInternet()) {
            if (checkValidation())
                addDispatchItem();
        } else {
            toast("Please check your network connectivity.");
        }

    }

    /**
     * Walks the child rows and, for each "product" row, compares the entered quantity with the
     * remaining quantity of the product at the same index in disProduct. Empty fields and zero are
     * skipped. The first value above the remainder stops with a toast naming the product, and at
     * least one accepted value is required. For example, with 3 remaining, an entry of 5 fails and
     * an entry of 3 passes.
     */
    private boolean checkValidation() {

        int count = viewProduct.getChildCount();

        boolean flag = false;


        for (int i = 0; i < count; i++) {
            View v = viewProduct.getChildAt(i);
            if (v.getTag().toString().equalsIgnoreCase("product")) {


                EditText et_qty = (EditText) v.findViewById(R.id.et_qty);
                TextView tv_product_name = (TextView) v.findViewById(R.id.tv_product_name);
                if (getText(et_qty).length() > 0) {
                    int qty = Integer.parseInt(getText(et_qty));
                    if (qty!=0) {
                        // The toast reads the name from the hidden tv_product_name view, which
                        // still holds the bold name set when the row was built.
                        if (qty > disProduct.get(i).getQuantity() - disProduct.get(i).getReceivedQuantity()) {
                            toast("Enter valid quantity for " + tv_product_name.getText().toString());
                            return false;
                        } else {
                            flag = true;
                        }
                    }
                }
            }
        }

        if (!flag) {
            toast("Enter quantity for at least one product");
            return false;

        } else
            return true;
    }

    /**
     * Sends one JSON object per "product" row whose quantity is between 1 and the remaining
     * quantity. A header object carries the company, customer, creator, series prefix and postfix,
     * and order ID. Remarks are added only when non-empty and pass through UIUtils.convertToUTF.
     * The item array string passes through UIUtils.removeSlash before it is sent.
     */
    private void addDispatchItem() {

        try {
            JSONArray jsoninside = new JSONArray();
            int count = viewProduct.getChildCount();

            for (int i = 0; i < count; i++) {
                View v = viewProduct.getChildAt(i);
                if (v.getTag().toString().equalsIgnoreCase("product")) {
                    EditText et_qty = (EditText) v.findViewById(R.id.et_qty);
                    EditText et_ref = (EditText) v.findViewById(R.id.et_ref);
                    EditText et_remarks = (EditText) v.findViewById(R.id.et_remarks);
                    if (getText(et_qty).length() != 0) {
                        // The same remaining-quantity limit as checkValidation is applied again,
                        // so a row over the limit is left out instead of being sent.
                        if (Integer.parseInt(getText(et_qty)) <= disProduct.get(i).getQuantity() - disProduct.get(i).getReceivedQuantity()) {
                            if (Integer.parseInt(getText(et_qty)) > 0) {

                                JSONObject json = new JSONObject();
                                json.put("SalesOrderID", so.getID());
                                json.put("ProductID", disProduct.get(i).getProductID());
                                json.put("Quantity", Integer.parseInt(getText(et_qty)));
                                json.put("CreatedBy", session.getUserID());
                                json.put("RefrenceNo", getText(et_ref));
                                if(getText(et_remarks)!=null && getText(et_remarks).length()>0)
                                    json.put("Remarks", UIUtils.convertToUTF(getText(et_remarks)));
                                jsoninside.put(json);
                            }
                        }
                    }

                }
            }
            // When no row qualifies, no request is made, no progress is shown and the screen stays
            // open.
            if (jsoninside.length() > 0) {

                JSONObject jsonChild = new JSONObject();
                jsonChild.put("CompanyID", session.getCompanyID());
                jsonChild.put("CustomerID", so.getCustomerID());
                jsonChild.put("CreatedBy", session.getUserID());
               jsonChild.put("SeriesPrefix", so.getSeriesPrefix());
                jsonChild.put("SeriesPostfix", so.getSeriesPostfix());
                jsonChild.put("ID", so.getID());

                hideKeyboard();
                showProgressbar("add despatch item");

                Call<String> call;

                call = RetrofitClient.getSalesPro(getApplicationContext()).addSalesOrderProductGiven(UIUtils.removeSlash(jsoninside.toString()), jsonChild.toString(), session.getUserID(), session.getTokenID());

                RetrofitAPICommons.enqueue(call, new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        dismiss();
                        try {

                            JSONObject json = new JSONObject(response.body());
                            toast(json.optString("message"));
                            // The reply body is parsed as a JSON string and its message is always
                            // toasted. A status containing "Success" (case-sensitive) closes the
                            // screen, and "Invalid Token" in any letter case logs out.
                            if (json.getString("status").contains("Success")) {

                                finish();
                            } else {
                                if (json.optString("status").equalsIgnoreCase("Invalid Token")) {
                                    session.logoutUser();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        t.printStackTrace();
                        dismiss();
                        longToast("Connection Timeout, Please try again");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Binds a list of dispatch records to row_received_item views, reusing a recycled view
     * together with the Holder kept in its tag. It shows product, quantity, date and remarks but
     * no reference number, and unlike addDespatchListView the quantity label is not bold.
     */
    class DispatchItemAdapter extends ArrayAdapter<SODispatch> {

        private LayoutInflater inflater = LayoutInflater.from(DispatchItemActivity.this);

        public DispatchItemAdapter(List<SODispatch> objects) {
            super(DispatchItemActivity.this, R.layout.row_received_item, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.row_received_item, null);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.tvProduct.setText(Html.fromHtml("<b>" + db.getProductName(getItem(position).getProductID()) + "</b>"));
            holder.tvQty.setText(getString(R.string.qty_) + getItem(position).getQuantity());
            holder.tvDate.setText(UIUtils.getFormattedDateFromUTC(getItem(position).getCreatedTime(), getApplicationContext()));

            if (getItem(position).getRemarks().length() > 0) {
                holder.tvRemarks.setVisibility(View.VISIBLE);
                holder.tvRemarks.setText(Html.fromHtml("<b>" + getString(R.string.remarks_with_semi) + " </b>" + getItem(position).getRemarks()));
            } else {
                holder.tvRemarks.setVisibility(View.GONE);
            }
            return convertView;
        }

        class Holder {
            @BindView(R.id.tv_product_name)
            TextView tvProduct;
            @BindView(R.id.tv_qty)
            TextView tvQty;
            @BindView(R.id.tv_date)
            TextView tvDate;
            @BindView(R.id.tv_remarks)
            TextView tvRemarks;

            /**
             * ButterKnife fills the four fields from the row view passed in, which must contain
             * all four IDs.
             */
            public Holder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
