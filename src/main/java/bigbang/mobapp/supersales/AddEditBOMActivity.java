/*
 * Screen for creating or editing a bill of materials (BOM): one sold product is paired with a list
 * of purchase products and their quantities. onResume fills the product and purchase-product
 * spinners from the local database. Each purchase product chosen adds an editable row to
 * llContainer and is taken out of the purchase spinner until that row is deleted. When the intent
 * carries a "product" extra, the rows are rebuilt from that BOMDetail. Saving checks the form,
 * then either stores the rows locally and queues them when offline, or posts them through
 * Retrofit. Deleting a whole BOM goes through the DeleteBOM AsyncTask and only exists in edit
 * mode.
 */
package bigbang.mobapp.supersales;

import android.animation.LayoutTransition;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import bigbang.mobapp.supersales.adapter.HintAdapter;
import bigbang.mobapp.supersales.results.BOMData;
import bigbang.mobapp.supersales.results.BOMDetail;
import bigbang.mobapp.supersales.results.BOMResult;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.Product;
import bigbang.mobapp.supersales.results.Purchase;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.ServiceHandler;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddEditBOMActivity extends BaseActivity {

    @BindView(R.id.spin_product)
    Spinner spinProduct;

    @BindView(R.id.spin_purchase_product)
    Spinner spinPurchaseProduct;

    @BindView(R.id.ll_container)
    LinearLayout llContainer;

    @BindView(R.id.btn_save)
    Button btnSave;

    @BindView(R.id.btn_delete)
    Button btnDelete;
    /**
     * Number of purchase rows currently in llContainer, used as the insert index for the next row.
     * It is raised on every add and lowered on every row delete, and reset to 0 only when an
     * existing BOM is rebuilt.
     */
    private int position = 0;
    /**
     * Id of the chosen product, sent with every saved row and with the delete request. It stays 0
     * until a real product is picked or an edit BOM supplies one, and checkValidation treats 0 as
     * "nothing selected".
     */
    private int productID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edit_bom);

       setActionBarDetail(getResources().getString(R.string.title_activity_add_edit_bom));

        // The delete button is only made visible later in onResume, when an existing BOM is being
        // edited.
        btnDelete.setVisibility(View.GONE);

        // Animates purchase rows as they are added to or removed from the container.
        LayoutTransition transition = new LayoutTransition();
        llContainer.setLayoutTransition(transition);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Both lists are reloaded on every resume, so purchase products created in
        // AddPurchaseActivity appear when the user comes back.
        final ArrayList<Product> listProduct = db.getProducts(false);
        final ArrayList<Purchase> listPurchase = db.getPurchaseProducts(false);
        final Intent intent = getIntent();
        String bids = "";
        // "bids" is one string of product ids that already have a BOM. Any product whose id text
        // occurs anywhere in it is dropped from the choices.
        if (intent.hasExtra("bids")) {
            bids = intent.getStringExtra("bids");
            for (int i = 0; i < listProduct.size(); i++) {
                if (bids.contains(listProduct.get(i).getProductId() + "")) {
                    listProduct.remove(i);
                    // Stepping the index back after remove(i) keeps the element that shifted into
                    // slot i from being skipped.
                    i--;
                }
            }
        }

        // This fires only when the caller passed bids and every product was filtered out. Without
        // bids an empty list still gets the hint entry below.
        if (listProduct.size() == 0 && !bids.equalsIgnoreCase("")) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(getString(R.string.app_name));
            alertDialog.setMessage("You have already created BOM for all products.");
            alertDialog.setCancelable(false);
            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onBackPressed();
                    dialog.dismiss();
                }
            });
            alertDialog.show();
            // Returning here also skips the keyboard-hiding call at the end of the method.
            return;
        } else {
            // A placeholder product is appended as the last entry to act as the spinner's hint.
            // Real products keep indexes 0 to size-2.
            Product noProduct = new Product();
            noProduct.setProductName("Select Product");
            listProduct.add(noProduct);
            final HintAdapter<Product> adapterProduct = new HintAdapter<>(this, listProduct, R.layout.custom_dropdown_text);
            adapterProduct.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spinProduct.setAdapter(adapterProduct);
            // Selecting index getCount() puts the spinner on the hint position. The listener below
            // ignores that index, so productID is not overwritten by the placeholder.
            spinProduct.setSelection(adapterProduct.getCount());
            spinProduct.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, final int i, long l) {
                    // Only a real product updates productID. The hint index leaves the previous
                    // value in place.
                    if (i != adapterProduct.getCount()) {
                        Product product = (Product) spinProduct.getSelectedItem();
                        productID = product.getProductId();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // Same hint pattern as the product spinner: the placeholder sits at the end of
            // listPurchase, and every later add or reinsert keeps it last.
            Purchase selectPurchase = new Purchase();
            selectPurchase.setProductName("Select Purchase Product");
            listPurchase.add(selectPurchase);

            final HintAdapter<Purchase> adapterPurchase = new HintAdapter<>(this, listPurchase, R.layout.custom_dropdown_text);
            adapterPurchase.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinPurchaseProduct.setAdapter(adapterPurchase);
            spinPurchaseProduct.setSelection(adapterPurchase.getCount());
            spinPurchaseProduct.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Picking a real purchase product builds a row for it at once. The spinner is
                    // then reset to the hint, so the next pick fires this again.
                    if (i != adapterPurchase.getCount()) {
                        final Purchase selectedProduct = (Purchase) spinPurchaseProduct.getSelectedItem();
                        final LayoutInflater mInflater = LayoutInflater.from(AddEditBOMActivity.this);
                        // Each row holds the product name, a quantity field, a vendor spinner and
                        // a delete icon, and is created fresh per selection.
                        final View row = mInflater.inflate(R.layout.row_purchase, null);
                        TextView tvName = row.findViewById(R.id.tv_pp_name);
                        tvName.setText(Html.fromHtml("<b>" + selectedProduct.getProductName() + "</b>"));
                        final EditText etQty = row.findViewById(R.id.et_quantity);
                        // The purchase product id is stored on the quantity field's tag.
                        // addEditBOM later casts this tag to int to fill PurchaseProductID.
                        etQty.setTag(selectedProduct.getPurchaseProductID());
                        ImageView ivDelete = row.findViewById(R.id.iv_delete);
                        ivDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(AddEditBOMActivity.this);
                                alertDialog.setTitle(getString(R.string.app_name));
                                alertDialog.setMessage("Are you sure you want to delete this product?");
                                alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Removing the row and lowering position keep the insert
                                        // index equal to the number of rows left.
                                        llContainer.removeView(row);
                                        position--;
                                        // The product goes back in just before the hint so it can
                                        // be chosen again. Example: with 3 real items plus the
                                        // hint (size 4), it is inserted at index 3, ahead of the
                                        // hint.
                                        listPurchase.add(listPurchase.size() - 1, selectedProduct);
                                        HintAdapter<Purchase> adapter = new HintAdapter<>(AddEditBOMActivity.this, listPurchase, R.layout.custom_dropdown_text);
                                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        spinPurchaseProduct.setAdapter(adapter);
                                        spinPurchaseProduct.setSelection(adapter.getCount());
                                        dialog.dismiss();
                                    }
                                });
                                alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                                alertDialog.show();
                            }
                        });

                        Spinner spinVendor = row.findViewById(R.id.spin_vendor);

                        // Each row gets its own vendor list from the database with a "Select
                        // Vendor" hint appended last.
                        ArrayList<CustomerVendorResult> listVendor = db.getVendors();
                        CustomerVendorResult noVendor = new CustomerVendorResult();
                        noVendor.setName("Select Vendor");
                        listVendor.add(noVendor);

                        HintAdapter<CustomerVendorResult> adapter = new HintAdapter<>(AddEditBOMActivity.this, listVendor, R.layout.custom_dropdown_text);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinVendor.setAdapter(adapter);
                        // New rows start on the vendor hint position.
                        spinVendor.setSelection(adapter.getCount());


                        // Rows are inserted at index position, which with consistent counting is
                        // the end of the container.
                        llContainer.addView(row, position);
                        position++;

                        // The chosen product leaves the list so it cannot be added twice. A new
                        // adapter is set and put back on the hint.
                        listPurchase.remove(selectedProduct);
                        HintAdapter<Purchase> adapter1 = new HintAdapter<>(AddEditBOMActivity.this, listPurchase, R.layout.custom_dropdown_text);
                        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinPurchaseProduct.setAdapter(adapter1);
                        spinPurchaseProduct.setSelection(adapter1.getCount());
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            // Edit mode: the caller passed a serializable BOMDetail describing an existing BOM.
            if (intent.hasExtra("product")) {
                // onResume can run again, for example after returning from AddPurchaseActivity.
                // Clearing the rows and the counter first keeps the saved rows from being added
                // twice.
                llContainer.removeAllViews();
                position = 0;
                BOMDetail bomDetail = (BOMDetail) getIntent().getSerializableExtra("product");
                ArrayList<BOMData> listBomData = new ArrayList<>();
                listBomData = bomDetail.getData();
                int size = listBomData.size();
                // productID comes straight from the BOM, so saving works even though the product
                // spinner's listener is never needed here.
                productID = bomDetail.getProductID();

                // The loop stops before size()-1 to skip the hint entry. A match selects the
                // product, locks the spinner so the BOM's product cannot change, and shows the
                // delete button.
                for (int i = 0; i < listProduct.size() - 1; i++) {
                    if (productID == listProduct.get(i).getProductId()) {
                        spinProduct.setSelection(i);
                        spinProduct.setEnabled(false);
                        btnDelete.setVisibility(View.VISIBLE);
                        break;
                    }
                }

                // One row is built per saved BOM line, mirroring the row built by the purchase
                // spinner listener.
                for (int i = 0; i < size; i++) {

                    LayoutInflater mInflater = LayoutInflater.from(this);
                    final View row = mInflater.inflate(R.layout.row_purchase, null);

                    Purchase selectedProduct = null;
                    // Finds the Purchase object for this line, again excluding the trailing hint.
                    // Ids are compared with intValue() so boxed values compare by number, not by
                    // reference.
                    for (int j = 0; j < listPurchase.size() - 1; j++) {
                        if (listBomData.get(i).getPurchaseProductID().intValue() == listPurchase.get(j).getPurchaseProductID().intValue()) {
                            selectedProduct = listPurchase.get(j);
                            break;
                        }
                    }

                    TextView tvName = row.findViewById(R.id.tv_pp_name);

                    // The row title comes from a database lookup by id, not from the matched
                    // Purchase object.
                    tvName.setText(Html.fromHtml("<b>" + db.getPurchaseProductName(listBomData.get(i).getPurchaseProductID())+"</b>"));

                    final EditText etQty = row.findViewById(R.id.et_quantity);
                    // Tag and quantity are filled from the saved line, so an untouched row saves
                    // the same values back.
                    etQty.setTag(listBomData.get(i).getPurchaseProductID());
                    etQty.setText(String.valueOf(listBomData.get(i).getQuantity()));

                    // Copied into an effectively final local so the delete dialog's inner class
                    // can reinsert it.
                    final Purchase product = selectedProduct;

                    ImageView ivDelete = row.findViewById(R.id.iv_delete);
                    ivDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(AddEditBOMActivity.this);
                            alertDialog.setTitle(getString(R.string.app_name));
                            alertDialog.setMessage("Are you sure you want to delete this product?");
                            alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    llContainer.removeView(row);
                                    position--;
                                    // Same reinsert-before-hint step as rows created from the
                                    // spinner.
                                    listPurchase.add(listPurchase.size() - 1, product);
                                    HintAdapter<Purchase> adapter = new HintAdapter<>(AddEditBOMActivity.this, listPurchase, R.layout.custom_dropdown_text);
                                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spinPurchaseProduct.setAdapter(adapter);
                                    spinPurchaseProduct.setSelection(adapter.getCount());
                                    dialog.dismiss();
                                }
                            });
                            alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                            alertDialog.show();
                        }
                    });

                    Spinner spinVendor = row.findViewById(R.id.spin_vendor);

                    ArrayList<CustomerVendorResult> listVendor = db.getVendors();
                    CustomerVendorResult noVendor = new CustomerVendorResult();
                    noVendor.setName("Select Vendor");
                    listVendor.add(noVendor);

                    HintAdapter<CustomerVendorResult> adapter = new HintAdapter<>(this, listVendor, R.layout.custom_dropdown_text);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinVendor.setAdapter(adapter);
                    // Unlike newly added rows, rebuilt rows start on the first vendor in the list
                    // rather than on the hint.
                    spinVendor.setSelection(0);

                    llContainer.addView(row, position);
                    position++;

                    // Takes the purchase products already in the BOM out of the spinner, then
                    // resets it to the hint.
                    listPurchase.remove(selectedProduct);
                    HintAdapter<Purchase> adapter1 = new HintAdapter<>(this, listPurchase, R.layout.custom_dropdown_text);
                    adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinPurchaseProduct.setAdapter(adapter1);
                    spinPurchaseProduct.setSelection(adapter1.getCount());

                }
            }
        }
        // this hides the soft input keyboard on beginning of activity
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @OnClick(R.id.tv_add_purchase)
    public void addPurchase(View view) {
        // After AddPurchaseActivity closes, onResume runs again and the new purchase product can
        // be picked.
        startActivity(AddPurchaseActivity.class);
    }

    @OnClick(R.id.btn_save)
    public void btnSaveClick(Button b) {
        // Nothing is sent unless a product is chosen and every row has a quantity.
        if (checkValidation()) {
            addEditBOM();
        }
    }

    @OnClick(R.id.btn_delete)
    public void btnDeleteClick() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(AddEditBOMActivity.this);
        alertDialog.setTitle(getString(R.string.app_name));
        alertDialog.setMessage("Are you sure you want to delete this BOM?");
        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The server delete runs off the main thread. The local copy is removed only after
                // the server reports success.
                new DeleteBOM().execute();
                dialog.dismiss();


            }
        });
        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Deletes the BOM of productID on the server. onPreExecute and onPostExecute show and hide a
     * blocking progress dialog around the network call.
     */
    private class DeleteBOM extends AsyncTask<Void, Void, Void> {
        private JSONObject main;
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(AddEditBOMActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            pDialog.setTitle("SuperSales");
            pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Any failure here, in the call or in the JSON parse, is only printed, and main stays
            // null.
            try {
                JSONObject json = new JSONObject();
                json.put("CompanyID", session.getCompanyID());
                json.put("ProductID", productID);
                json.put("CreatedBy", session.getUserID());

                Log.e("AddProductActivity", "JSON==> " + json.toString());
                List<NameValuePair> param = new ArrayList<NameValuePair>();
                // The payload is sent as one form parameter holding the JSON text, alongside the
                // user id and session token.
                param.add(new BasicNameValuePair("delete_bomconfig", json.toString()));
                param.add(new BasicNameValuePair("UserID", session.getUserID() + ""));
                param.add(new BasicNameValuePair("TokenID", session.getTokenID()));
                ServiceHandler jsonParser = new ServiceHandler();
                // ServiceHandler performs the request with its GET mode and returns the raw
                // response body as a string.
                String response = jsonParser.makeServiceCall("https://api.example:8080/salesproprod/delbomconfig", ServiceHandler.GET, param);
                Log.d("CategoryListAdapter", "Response ==> " + response);

                main = new JSONObject(response);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (pDialog != null) {
                if (pDialog.isShowing())
                    pDialog.dismiss();
            }
            // When main is null nothing is shown to the user apart from the dialog closing.
            if (main != null) {
                try {

                    toast(main.getString("message"));
                    // Success removes the local BOM rows and closes the screen. An "Invalid Token"
                    // status logs the session out instead.
                    if (main.getString("status").equalsIgnoreCase("Success")) {
                        db.deleteBOM(productID);
                        finish();
                    } else if (main.optString("status").equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private boolean checkValidation() {
        // 0 is the field's starting value and is only replaced by a real selection or an edited
        // BOM's id.
        if (productID == 0) {
            toast("Please select Product");
            return false;
        }

        // Each child of the container is one purchase row, so the child count is the number of BOM
        // lines.
        final int count = llContainer.getChildCount();
        if (count == 0) {
            toast("Please add Purchase product");
            return false;
        }

        for (int i = 0; i < count; i++) {
            // The cast expects every row layout's root to be a RelativeLayout.
            RelativeLayout row = (RelativeLayout) llContainer.getChildAt(i);
            EditText etQty = row.findViewById(R.id.et_quantity);
            // Only emptiness is checked here. A non-numeric quantity is caught later by
            // Integer.parseInt in addEditBOM.
            if (getText(etQty).isEmpty()) {
                toast("Please add Purchase product quantity");
                return false;
            }
        }

        return true;
    }

    private void addEditBOM() {

        // This dialog is captured by the Retrofit callbacks below and dismissed there, or in the
        // offline branch.
        final ProgressDialog pDialog = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        pDialog.setTitle("SuperSales");
        pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
        try {
            JSONArray mainArray = new JSONArray();
            JSONObject json;
            final int count = llContainer.getChildCount();
            // Builds one JSON object per row with the same ProductID, the row's PurchaseProductID
            // and Quantity, and the session's company and user.
            for (int i = 0; i < count; i++) {
                RelativeLayout row = (RelativeLayout) llContainer.getChildAt(i);
                EditText etQty = row.findViewById(R.id.et_quantity);
                Spinner spinVendor = row.findViewById(R.id.spin_vendor);
                CustomerVendorResult vendor = (CustomerVendorResult) spinVendor.getSelectedItem();
                json = new JSONObject();
                Log.e("AddEditBOM", "PPID==" + etQty.getTag());
                json.put("ProductID", productID);
                // Reads back the purchase product id stored on the tag when the row was built.
                json.put("PurchaseProductID", (int) etQty.getTag());
                // The quantity is trimmed before parsing. A value parseInt rejects throws into the
                // outer catch, and no request is made.
                json.put("Quantity", Integer.parseInt(etQty.getText().toString().trim()));
                json.put("CompanyID", session.getCompanyID());
                json.put("CreatedBy", session.getUserID());
                mainArray.put(json);
            }

            // The offline path saves everything locally and finishes without contacting the
            // server.
            if (!cd.isConnectingToInternet()) {
                JSONObject object = new JSONObject();
                try {
                    // The whole row array is wrapped as text under "addbomconfig" to form the
                    // stored request body.
                    object.put("addbomconfig", mainArray.toString());
                    ArrayList<BOMData> listAddItemData = new ArrayList<>();
                    if (mainArray.length() > 0) {
                        for (int i = 0; i < mainArray.length(); i++) {
                            //use the Gson to parse JSon data
                            BOMData itemData = new Gson().fromJson(mainArray.get(i).toString(), BOMData.class);
                            // Each saved row is marked with IsActive 0 before being written to the
                            // local BOM table.
                            itemData.setIsActive(0);
                            listAddItemData.add(itemData);
                        }
                    }
                    //save data into local Db before hit Api to server
                    db.insertBOM(listAddItemData);
                    // The record key tells edit from create: "BMU" plus the id when editing, "BMI"
                    // plus the id when adding. Example: productID 12 gives "BMU12" or "BMI12".
                    if (getIntent().hasExtra("product")) {
                        db.insertInMaster("", object.toString(), "BMU" + productID, "POST", 105);
                    } else {
                        db.insertInMaster("", object.toString(), "BMI" + productID, "POST", 105);
                    }

                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    // The screen closes right after the local save, so the user does not wait for
                    // the network.
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Returns even when building the stored object threw, so the online call below is
                // never reached from the offline branch.
                return;
            }

            // Online, the same row array is posted as text with the user id and token, and the
            // reply is handled asynchronously.
            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext())
                            .addBOM(mainArray.toString(), session.getUserID(), session.getTokenID()),
                    new Callback<BOMResult>() {
                        @Override
                        public void onResponse(Call<BOMResult> call, Response<BOMResult> response) {
                            if (pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                            BOMResult bomResult = response.body();
                            // The status text decides the outcome: "Success" saves and closes,
                            // "Invalid Token" logs out, and anything else only shows the server
                            // message.
                            if (bomResult.getStatus().equalsIgnoreCase("Success")) {
                                toast(bomResult.getMessage());
                                if (bomResult.getData() != null && bomResult.getData().size() > 0) {
                                    // The server's rows replace the local rows for this product,
                                    // deleting first so no stale lines remain. An empty reply
                                    // leaves the local table as it was.
                                    db.deleteBOM(productID);
                                    db.insertBOM(bomResult.getData());
                                }
                                finish();

                            } else if (bomResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                                // On an invalid token the user is logged out and the dialog has
                                // already been dismissed.
                                session.logoutUser();
                            } else {
                                toast(bomResult.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call<BOMResult> call, Throwable t) {
                            // A failed or timed-out call keeps the screen open, so the user can
                            // save again with the same rows.
                            longToast("Connection Timeout, Please try again");
                            if (pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up button simply closes the screen, like the back button.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
