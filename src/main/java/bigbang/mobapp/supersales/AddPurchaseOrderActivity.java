/*
 * Creates or edits a purchase order to a vendor, the purchase side of AddEditSalesOrderActivity.
 * Started with no extras it makes a new order; with "ID" (from a sales order's menu) it makes one
 * against that sales order and, for a company whose purchases are its sales products (type 1),
 * starts from that order's products; with "value" it shows an existing PurchaseOrder, which
 * "status" = "pending" turns into an approve-or-reject view. Product rows hold quantity, price and
 * discount and keep the net amount up to date. Saving posts the order and its product rows through
 * addPO and stores the order the server returns in db. An existing order's menu opens its received
 * items and payments, assigns it to a sales person or closes it.
 */
package bigbang.mobapp.supersales;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import bigbang.mobapp.supersales.adapter.HintAdapter;
import bigbang.mobapp.supersales.adapter.SpinAdapter;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.Product;
import bigbang.mobapp.supersales.results.ProposalProduct;
import bigbang.mobapp.supersales.results.PurchaseOrder;
import bigbang.mobapp.supersales.results.SalesOrder;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddPurchaseOrderActivity extends BaseActivity {

    private Spinner spinVendor;
    private LinearLayout llProducts, llApproval;
    private TextView txtNetAmount;
    private EditText etxtDeliveryDays, etxtTnc, etxtDescription;
    private Button btnSave;

    /**
     * The vendors with a blank hint entry last; the hint position means no vendor chosen.
     */
    private ArrayList<CustomerVendorResult> vendors;
    private HintAdapter<CustomerVendorResult> vendorAdapter;
    /**
     * The order shown when "value" was passed; null for a new order.
     */
    private PurchaseOrder po;
    private boolean isEdit = false, isPending = false;
    /**
     * Sales order this purchase is made against, 0 when none.
     */
    private int salesOrderID = 0;
    private double netAmount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_purchase_order);
        setActionBarDetail(getString(R.string.add_purchase_order));
        hideKeyboard();

        spinVendor = (Spinner) findViewById(R.id.spin_po_vendor);
        llProducts = (LinearLayout) findViewById(R.id.ll_po_products);
        llApproval = (LinearLayout) findViewById(R.id.ll_po_approval);
        txtNetAmount = (TextView) findViewById(R.id.txt_po_net_amount);
        etxtDeliveryDays = (EditText) findViewById(R.id.etxt_po_delivery_days);
        etxtTnc = (EditText) findViewById(R.id.etxt_po_tnc);
        etxtDescription = (EditText) findViewById(R.id.etxt_po_description);
        btnSave = (Button) findViewById(R.id.btn_po_save);
        TextView txtPONumber = (TextView) findViewById(R.id.txt_po_number);
        TextView txtAgainstSO = (TextView) findViewById(R.id.txt_po_against_so);
        final TextView txtAddProduct = (TextView) findViewById(R.id.txt_po_add_product);

        vendors = db.getVendors();
        if (vendors == null)
            vendors = new ArrayList<>();
        CustomerVendorResult hint = new CustomerVendorResult();
        hint.setName(getString(R.string.cat_select_vendor));
        vendors.add(hint);
        vendorAdapter = new HintAdapter<CustomerVendorResult>(this, vendors, R.layout.custom_dropdown_text);
        vendorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinVendor.setAdapter(vendorAdapter);
        spinVendor.setSelection(vendorAdapter.getCount());

        if (setting != null && setting.getPurchaseOrderTerms() != null)
            etxtTnc.setText(setting.getPurchaseOrderTerms());

        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("value")) {
            po = (PurchaseOrder) extras.getSerializable("value");
            isEdit = true;
            isPending = "pending".equalsIgnoreCase(extras.getString("status"));
            setActionBarDetail(getString(R.string.cat_purchase_order));
            txtPONumber.setVisibility(View.VISIBLE);
            txtPONumber.setText(Html.fromHtml("<b>" + getString(R.string.cat_purchase_order_no) + "</b> "
                    + po.getSeriesPrefix() + po.getSeriesPostfix()));
            salesOrderID = po.getSalesOrderID() == null ? 0 : po.getSalesOrderID();
            if (salesOrderID > 0 && po.getSOSeriesPrefix() != null) {
                txtAgainstSO.setVisibility(View.VISIBLE);
                txtAgainstSO.setText(Html.fromHtml("<b>" + getString(R.string.cat_against_sales_order) + "</b> "
                        + po.getSOSeriesPrefix() + po.getSOSeriesPostfix()));
            }
            selectVendor(po.getVendorID() == null ? 0 : po.getVendorID());
            etxtDeliveryDays.setText(po.getDeliveryDays() == null ? "" : "" + po.getDeliveryDays());
            etxtTnc.setText(po.getTNC() == null ? "" : po.getTNC());
            etxtDescription.setText(po.getDescription() == null ? "" : UIUtils.convertFromUTF(po.getDescription()));
            if (po.getProductsList() != null) {
                for (ProposalProduct product : po.getProductsList()) {
                    addProductRow(product.getProductID(), product.getQuantity(), product.getPrice(),
                            product.getDiscount() == null ? 0 : product.getDiscount());
                }
            }
            // A pending order waits for the approver's decision, so it is shown but not edited.
            if (isPending) {
                // Only someone other than the one who raised it decides on a pending order.
                Integer raisedBy = po.getAssignedBy() != null ? po.getAssignedBy() : po.getCreatedBy();
                if (raisedBy == null || raisedBy.intValue() != session.getUserID().intValue())
                    llApproval.setVisibility(View.VISIBLE);
                btnSave.setVisibility(View.GONE);
                txtAddProduct.setVisibility(View.GONE);
                setRowsEnabled(false);
            }
        } else if (getIntent().hasExtra("ID")) {
            salesOrderID = getIntent().getIntExtra("ID", 0);
            SalesOrder so = db.getSalesOrder(salesOrderID);
            if (so != null) {
                txtAgainstSO.setVisibility(View.VISIBLE);
                txtAgainstSO.setText(Html.fromHtml("<b>" + getString(R.string.cat_against_sales_order) + "</b> "
                        + so.getSeriesPrefix() + so.getSeriesPostfix()));
                if (session.getCompanyType() == 1 && so.getResult() != null) {
                    for (ProposalProduct product : so.getResult()) {
                        Product stored = db.getProduct(product.getProductID());
                        addProductRow(product.getProductID(), product.getQuantity(),
                                stored == null ? product.getPrice() : stored.getPrice(), 0);
                    }
                }
            }
        }
        updateNetAmount();

        txtAddProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchDialogProduct();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setValidation()) {
                    hideKeyboard();
                    addPurchaseOrder();
                }
            }
        });
        findViewById(R.id.btn_po_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(AddPurchaseOrderActivity.this)
                        .setMessage(getString(R.string.cat_are_you_sure_accept_po))
                        .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                acceptRejectPO(2, "");
                            }
                        })
                        .setNegativeButton(getString(R.string.no), null)
                        .show();
            }
        });
        findViewById(R.id.btn_po_reject).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRejectDialog();
            }
        });
    }

    private void selectVendor(int vendorID) {
        for (int i = 0; i < vendors.size() - 1; i++) {
            if (vendors.get(i).getID() != null && vendors.get(i).getID() == vendorID) {
                spinVendor.setSelection(i);
                return;
            }
        }
    }

    /**
     * The products a purchase can hold: the sales products for company type 1, the purchase
     * products otherwise.
     */
    private ArrayList<Product> getPurchasableProducts() {
        ArrayList<Product> products = session.getCompanyType() == 1 ? db.getProducts(false) : db.getPurProducts();
        return products == null ? new ArrayList<Product>() : products;
    }

    private String getProductName(int productID) {
        return session.getCompanyType() == 1 ? db.getProductName(productID) : db.getPurchaseProductName(productID);
    }

    /**
     * A list of the purchasable products filtered by name as the user types; tapping one adds its
     * row at its stored price.
     */
    private void showSearchDialogProduct() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        final EditText eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        final ListView listProducts = (ListView) dialog.findViewById(R.id.list_contacts);
        final ArrayList<Product> products = getPurchasableProducts();
        final ArrayList<Product> shown = new ArrayList<>(products);
        listProducts.setAdapter(new SpinAdapter<Product>(this, shown, R.layout.custom_dropdown_text));

        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = getText(eTxtSearch).toLowerCase();
                shown.clear();
                for (Product product : products) {
                    if (product.getProductName().toLowerCase().contains(text))
                        shown.add(product);
                }
                listProducts.setAdapter(new SpinAdapter<Product>(AddPurchaseOrderActivity.this, shown, R.layout.custom_dropdown_text));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        listProducts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Product product = shown.get(position);
                if (isProductAdded(product.getProductId())) {
                    toast(R.string.you_cannt_add_one_product_multiple_time);
                } else {
                    addProductRow(product.getProductId(), 1, product.getPrice(), 0);
                    updateNetAmount();
                }
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ll_close_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private boolean isProductAdded(int productID) {
        for (int i = 0; i < llProducts.getChildCount(); i++) {
            TextView txtID = (TextView) llProducts.getChildAt(i).findViewById(R.id.txt_order_row_id);
            if (txtID.getText().toString().equals("" + productID))
                return true;
        }
        return false;
    }

    /**
     * One product row; any change to its quantity, price or discount recomputes its amount and the
     * order's net amount.
     */
    private void addProductRow(int productID, Integer quantity, Double price, double discount) {
        final View row = LayoutInflater.from(this).inflate(R.layout.row_order_product, llProducts, false);
        TextView txtName = (TextView) row.findViewById(R.id.txt_order_row_name);
        TextView txtID = (TextView) row.findViewById(R.id.txt_order_row_id);
        EditText etxtQty = (EditText) row.findViewById(R.id.etxt_order_row_qty);
        EditText etxtPrice = (EditText) row.findViewById(R.id.etxt_order_row_price);
        EditText etxtDiscount = (EditText) row.findViewById(R.id.etxt_order_row_discount);
        ImageButton imgDelete = (ImageButton) row.findViewById(R.id.imgbtn_order_row_delete);

        txtName.setText(Html.fromHtml("<b>" + getProductName(productID) + "</b>"));
        txtID.setText("" + productID);
        etxtQty.setText(quantity == null ? "" : "" + quantity);
        etxtPrice.setText(UIUtils.customDecimalConverter("#0.00", price == null ? 0 : price));
        etxtDiscount.setText(UIUtils.customDecimalConverter("#0.00", discount));

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateNetAmount();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        etxtQty.addTextChangedListener(watcher);
        etxtPrice.addTextChangedListener(watcher);
        etxtDiscount.addTextChangedListener(watcher);

        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(AddPurchaseOrderActivity.this)
                        .setMessage(getString(R.string.are_you_sure_delete_item))
                        .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                llProducts.removeView(row);
                                updateNetAmount();
                            }
                        })
                        .setNegativeButton(getString(R.string.no), null)
                        .show();
            }
        });
        llProducts.addView(row);
    }

    private void setRowsEnabled(boolean enabled) {
        for (int i = 0; i < llProducts.getChildCount(); i++) {
            View row = llProducts.getChildAt(i);
            row.findViewById(R.id.etxt_order_row_qty).setEnabled(enabled);
            row.findViewById(R.id.etxt_order_row_price).setEnabled(enabled);
            row.findViewById(R.id.etxt_order_row_discount).setEnabled(enabled);
            row.findViewById(R.id.imgbtn_order_row_delete).setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
        spinVendor.setEnabled(enabled);
        etxtDeliveryDays.setEnabled(enabled);
        etxtTnc.setEnabled(enabled);
        etxtDescription.setEnabled(enabled);
    }

    private double parse(EditText editText) {
        try {
            return Double.parseDouble(getText(editText));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Amount of a row: quantity times price less the discount percentage, e.g. 10 x 50.00 with 10
     * percent off gives 450.00.
     */
    private double getRowAmount(View row) {
        double qty = parse((EditText) row.findViewById(R.id.etxt_order_row_qty));
        double price = parse((EditText) row.findViewById(R.id.etxt_order_row_price));
        double discount = parse((EditText) row.findViewById(R.id.etxt_order_row_discount));
        return qty * price * (100 - discount) / 100;
    }

    private void updateNetAmount() {
        netAmount = 0;
        for (int i = 0; i < llProducts.getChildCount(); i++) {
            View row = llProducts.getChildAt(i);
            double amount = getRowAmount(row);
            ((TextView) row.findViewById(R.id.txt_order_row_amount)).setText(
                    getString(R.string.cat_amount_label, UIUtils.customDecimalConverter("#0.00", amount)));
            netAmount += amount;
        }
        txtNetAmount.setText(Html.fromHtml("<b>" + getString(R.string.cat_net_amount_label,
                UIUtils.customDecimalConverter("#0.00", netAmount)) + "</b>"));
    }

    /**
     * Online only; a vendor, at least one product, and on every row a quantity and price above 0
     * and a discount below 100.
     */
    private boolean setValidation() {
        if (!cd.isConnectingToInternet()) {
            toast(getString(R.string.no_internet));
            return false;
        }
        if (spinVendor.getSelectedItemPosition() == vendorAdapter.getCount()) {
            toast(getString(R.string.cat_select_vendor));
            return false;
        }
        if (llProducts.getChildCount() == 0) {
            toast(R.string.plz_select_the_product);
            return false;
        }
        for (int i = 0; i < llProducts.getChildCount(); i++) {
            View row = llProducts.getChildAt(i);
            String name = ((TextView) row.findViewById(R.id.txt_order_row_name)).getText().toString();
            EditText etxtQty = (EditText) row.findViewById(R.id.etxt_order_row_qty);
            EditText etxtPrice = (EditText) row.findViewById(R.id.etxt_order_row_price);
            EditText etxtDiscount = (EditText) row.findViewById(R.id.etxt_order_row_discount);
            if (parse(etxtQty) <= 0) {
                toast(getString(R.string.plz_add_product_qty_greater_than_zero) + name);
                etxtQty.requestFocus();
                return false;
            }
            if (parse(etxtPrice) <= 0) {
                toast(getString(R.string.plz_add_product_price_greater_than_zero) + name);
                etxtPrice.requestFocus();
                return false;
            }
            if (parse(etxtDiscount) >= 100) {
                toast(getString(R.string.cat_enter_valid_discount) + name);
                etxtDiscount.requestFocus();
                return false;
            }
        }
        return true;
    }

    /**
     * The header JSON holds the vendor, amounts, terms and series; an edit also sends ID and
     * SeriesPostfix. Each product row goes as ProductID, Quantity, Price, Discount (percent) and
     * ProductAmount. The server's reply carries the saved order under "data", which replaces the
     * stored copy.
     */
    private void addPurchaseOrder() {
        try {
            CustomerVendorResult vendor = (CustomerVendorResult) spinVendor.getSelectedItem();
            JSONObject obj = new JSONObject();
            obj.put("CreatedBy", session.getUserID());
            obj.put("CompanyID", session.getCompanyID());
            obj.put("VendorID", vendor.getID());
            obj.put("VendorName", vendor.getName());
            if (salesOrderID > 0)
                obj.put("SalesOrderID", salesOrderID);
            obj.put("AssignedTo", session.getUserID());
            obj.put("StatusID", 1);
            obj.put("GrossTax", netAmount);
            obj.put("LocalTaxValue", 0);
            obj.put("Surcharges", 0);
            obj.put("NetAmount", netAmount);
            if (getText(etxtDeliveryDays).length() > 0)
                obj.put("DeliveryDays", Integer.parseInt(getText(etxtDeliveryDays)));
            obj.put("TNC", getText(etxtTnc));
            obj.put("Description", UIUtils.convertToUTF(getText(etxtDescription)));
            obj.put("SeriesPrefix", setting == null || setting.getPurchaseOrderFormat() == null ? "" : setting.getPurchaseOrderFormat());
            if (isEdit) {
                obj.put("ID", po.getID());
                obj.put("SeriesPrefix", po.getSeriesPrefix());
                obj.put("SeriesPostfix", po.getSeriesPostfix());
                obj.put("EditStatusID", 1);
            } else {
                obj.put("EditStatusID", 0);
            }

            JSONArray arr = new JSONArray();
            for (int i = 0; i < llProducts.getChildCount(); i++) {
                View row = llProducts.getChildAt(i);
                JSONObject product = new JSONObject();
                product.put("ProductID", Integer.parseInt(((TextView) row.findViewById(R.id.txt_order_row_id)).getText().toString()));
                product.put("Quantity", (int) parse((EditText) row.findViewById(R.id.etxt_order_row_qty)));
                product.put("Price", parse((EditText) row.findViewById(R.id.etxt_order_row_price)));
                product.put("Discount", parse((EditText) row.findViewById(R.id.etxt_order_row_discount)));
                product.put("ProductAmount", getRowAmount(row));
                product.put("VendorID", vendor.getID());
                arr.put(product);
            }

            showProgressbar(getString(R.string.cat_save_purchase_order));
            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).addPO(obj.toString(),
                    arr.toString(), session.getUserID(), session.getTokenID()), new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    dismiss();
                    try {
                        JSONObject result = new JSONObject(response.body());
                        toast(result.optString("message"));
                        if (result.optString("status").contains("Success")) {
                            JSONObject data = result.optJSONObject("data");
                            if (data != null) {
                                ArrayList<PurchaseOrder> orders = new ArrayList<>();
                                orders.add(new Gson().fromJson(data.toString(), PurchaseOrder.class));
                                db.insertPO(orders);
                            }
                            finish();
                        } else if (result.optString("status").equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        longToast(getString(R.string.connection_timeout));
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

    /**
     * Asks for an optional reason and, after a confirmation, rejects the order with status 3.
     */
    private void showRejectDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_reject_msg);
        dialog.setCancelable(false);
        final EditText eTxtMsg = (EditText) dialog.findViewById(R.id.et_reason);
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                hideKeyboard();
                new AlertDialog.Builder(AddPurchaseOrderActivity.this)
                        .setMessage(getString(R.string.cat_are_you_sure_reject_po))
                        .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                acceptRejectPO(3, getText(eTxtMsg));
                            }
                        })
                        .setNegativeButton(getString(R.string.no), null)
                        .show();
            }
        });
        dialog.show();
    }

    /**
     * Status 2 approves and 3 rejects. The current user is the approver and the one who asked,
     * the order's assigner or, when it was never assigned, its creator, is told. The screen closes on Success.
     */
    private void acceptRejectPO(int status, String message) {
        if (!cd.isConnectingToInternet()) {
            toast(getString(R.string.no_internet));
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("ID", po.getID());
            params.put("CreatedBy", session.getUserID());
            params.put("CompanyID", session.getCompanyID());
            params.put("StatusID", status);
            params.put("ApprovedBy", session.getUserID());
            params.put("ApprovedTo", po.getAssignedBy() != null ? po.getAssignedBy() : po.getCreatedBy());
            params.put("SeriesPrefix", po.getSeriesPrefix());
            params.put("SeriesPostfix", po.getSeriesPostfix());
            params.put("RejectMessage", message);
            showProgressbar("");
            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).approveRejectPurchaseOrder(params.toString(),
                    session.getTokenID(), session.getUserID()), new Callback<SuccessResult>() {
                @Override
                public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                    dismiss();
                    SuccessResult result = response.body();
                    if (result == null)
                        return;
                    toast(result.getMessage());
                    if (result.getStatus().equalsIgnoreCase("Success")) {
                        sendBroadcast(new Intent("activity"));
                        finish();
                    } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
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

    /**
     * The sales persons (role 8) to hand the order to; OK assigns the checked one.
     */
    private void showAssignDialog() {
        final ArrayList<UpdateUserData> users = db.getRoleUsers(8);
        if (users == null || users.size() == 0) {
            toast(getString(R.string.cat_no_user_to_assign));
            return;
        }
        CharSequence[] names = new CharSequence[users.size()];
        int checked = 0;
        for (int i = 0; i < users.size(); i++) {
            names[i] = users.get(i).toString();
            if (po.getAssignedTo() != null && users.get(i).getUserID().intValue() == po.getAssignedTo())
                checked = i;
        }
        final int[] selected = {checked};
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.select_user))
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selected[0] = which;
                    }
                })
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        assignPO(users.get(selected[0]).getUserID());
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    private void assignPO(final int userID) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ID", po.getID());
            jsonObject.put("CreatedBy", session.getUserID());
            jsonObject.put("CompanyID", session.getCompanyID());
            jsonObject.put("AssignedTo", userID);
            jsonObject.put("SeriesPrefix", po.getSeriesPrefix());
            jsonObject.put("SeriesPostfix", po.getSeriesPostfix());
            showProgressbar(getString(R.string.add_assignee));
            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).assignPO(jsonObject.toString(),
                    session.getUserID(), session.getTokenID()), new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    dismiss();
                    try {
                        JSONObject result = new JSONObject(response.body());
                        toast(result.optString("message"));
                        if (result.optString("status").contains("Success")) {
                            // The stored order takes the new assignee so the list shows it.
                            po.setAssignedTo(userID);
                            po.setAssignedBy(session.getUserID());
                            ArrayList<PurchaseOrder> orders = new ArrayList<>();
                            orders.add(po);
                            db.insertPO(orders);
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
                    dismiss();
                    longToast(getString(R.string.connection_timeout));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the order with status 7; the closed order leaves the local list.
     */
    private void closePO() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ID", po.getID());
            jsonObject.put("CreatedBy", session.getUserID());
            jsonObject.put("CompanyID", session.getCompanyID());
            jsonObject.put("StatusID", 7);
            jsonObject.put("SeriesPrefix", po.getSeriesPrefix());
            jsonObject.put("SeriesPostfix", po.getSeriesPostfix());
            showProgressbar(getString(R.string.cat_close_order));
            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).closePO(jsonObject.toString(),
                    session.getUserID(), session.getTokenID()), new Callback<SuccessResult>() {
                @Override
                public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                    dismiss();
                    SuccessResult result = response.body();
                    if (result == null)
                        return;
                    toast(result.getMessage());
                    if (result.getStatus().equalsIgnoreCase("Success")) {
                        db.deletePO(po.getID());
                        finish();
                    } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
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

    /**
     * The order actions exist only for an order already on the server; a pending order can only
     * be approved or rejected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_purchase_order, menu);
        if (!isEdit || isPending) {
            menu.removeItem(R.id.action_po_received);
            menu.removeItem(R.id.action_po_payment);
            menu.removeItem(R.id.action_po_assign);
            menu.removeItem(R.id.action_po_close);
        } else if (session.getRoleID() != 5 && session.getRoleID() != 6) {
            menu.removeItem(R.id.action_po_assign);
            menu.removeItem(R.id.action_po_close);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_po_received:
                Intent received = new Intent(this, ReceivedItemActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("value", po);
                received.putExtras(bundle);
                startActivity(received);
                return true;
            case R.id.action_po_payment:
                if (cd.isConnectingToInternet()) {
                    Intent payment = new Intent(this, POPaymentHistoryActivity.class);
                    payment.putExtra("ID", po.getID());
                    startActivity(payment);
                } else {
                    toast(getString(R.string.no_internet));
                }
                return true;
            case R.id.action_po_assign:
                if (cd.isConnectingToInternet())
                    showAssignDialog();
                else
                    toast(getString(R.string.no_internet));
                return true;
            case R.id.action_po_close:
                if (cd.isConnectingToInternet()) {
                    new AlertDialog.Builder(this)
                            .setTitle(getString(R.string.app_name))
                            .setMessage(getString(R.string.cat_are_you_sure_close_po))
                            .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    closePO();
                                }
                            })
                            .setNegativeButton(getString(R.string.no), null)
                            .show();
                } else {
                    toast(getString(R.string.no_internet));
                }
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
