/*
 * Lets the user create a product, or edit one passed in through the "product" intent bundle, by
 * collecting category, subcategory, prices, discounts, inventory, an optional picture and, for
 * company type 1, vendor and purchase delivery data. onCreate fills the category, subcategory and
 * vendor spinners, each with a hint entry appended last. It also prefills the fields in edit mode
 * and attaches watchers that keep discount entries at or below 100. The save button runs
 * checkValidation and then addProduct, which turns the form into a product JSON and a purchase
 * JSON. When cd.isConnectingToInternet() is false, both are handed to db as a queued POST;
 * otherwise they are sent with Retrofit as plain-text parts, plus the picked image if it is under
 * 2 MiB, and a successful reply goes to db.insertProducts before the screen closes.
 */
package bigbang.mobapp.supersales;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.BaseInputConnection;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import bigbang.mobapp.supersales.adapter.HintAdapter;
import bigbang.mobapp.supersales.results.Category;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.Product;
import bigbang.mobapp.supersales.results.ProductMain;
import bigbang.mobapp.supersales.results.Purchase;
import bigbang.mobapp.supersales.results.SubCategory;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommonsLongTask;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.DecimalDigitsInputFilter;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit.mime.TypedFile;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddProductActivity extends BaseActivity {

    /**
     * Request code for the gallery pick; onActivityResult reads the picked image only when the
     * result comes back with this code.
     */
    private static int RESULT_LOAD_IMAGE = 1;
    @BindView(R.id.spin_prod_cat)
    Spinner spnrProductCategory;
    @BindView(R.id.spin_prod_subcat)
    Spinner spnrProductSubCategory;
    @BindView(R.id.etxt_product_name)
    EditText etProductName;
    @BindView(R.id.etxt_product_spec)
    EditText getEtProductSpeci;
    @BindView(R.id.etxt_product_code)
    EditText etProductCode;
    @BindView(R.id.etxt_prod_opening_inv)
    EditText etOpenningInventry;
    @BindView(R.id.etxt_prod_closing_inv)
    EditText etCurrentInventry;
    @BindView(R.id.etxt_prod_price)
    EditText etPrice;
    @BindView(R.id.etxt_prod_delivary_period)
    EditText etProductDeliveryPeriod;
    @BindView(R.id.etxt_prod_sales_disc)
    EditText etProductSalesDiscount;
    @BindView(R.id.etxt_prod_purchase_disc)
    EditText etProductPurchaseDiscount;
    @BindView(R.id.etxt_prod_frontline_sales_disc)
    EditText etxt_prod_frontline_sales_disc;
    @BindView(R.id.etxt_prod_max_disc)
    EditText etxt_prod_max_disc;
    @BindView(R.id.etxt_prod_vat)
    EditText etVAT;
    @BindView(R.id.etxt_prod_local_tax)
    EditText etLocalTex;
    @BindView(R.id.etxt_prod_service_tax)
    EditText etServiceTex;
    @BindView(R.id.spin_prod_local_tax)
    Spinner spnrLocalTex;
    @BindView(R.id.spin_vendor)
    Spinner spnrVender;
    @BindView(R.id.btn_save_prod)
    Button btnSave;
    @BindView(R.id.imgview_prod_img)
    ImageView imgProdPic;
    @BindView(R.id.ll_tradding)
    LinearLayout llTradding;
    @BindView(R.id.tv_tax)
    TextView tvTax;
    @BindView(R.id.etxt_prod_distributor_price)
    EditText etDistributorPrice;
    @BindView(R.id.etxt_prod_stockiest_price)
    EditText etStockiestPrice;
    @BindView(R.id.et_purchase_delivery)
    EditText etPurchaseDelivery;
    /**
     * Starts true for a new product and becomes false when onCreate finds a "product" bundle.
     * addProduct then adds ProductId and the purchase ID, and the category listener restores the
     * saved subcategory.
     */
    private boolean isAdd = true;
    /**
     * Filesystem path of the picked image, set in onActivityResult. Empty means no new picture, so
     * addProduct sends no image part and the offline entry records an empty path.
     */
    private String imgPath = "";
    /**
     * Both come from the edit bundle and are sent back with the request in edit mode; purID stays
     * 0 unless the bundle carries purchase data.
     */
    private int productID;
    private int purID = 0;
    /**
     * Categories from db with a hint Category appended last, so the real choices occupy positions
     * 0 to size-2.
     */
    private ArrayList<Category> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_product);
        setActionBarDetail(getResources().getString(R.string.title_activity_add_edit_product));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The input filters limit the digits the three discount fields and the price accept; the
        // text watchers below add the 0 to 100 range for the discounts.
        etProductSalesDiscount.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(3, 2)});
        etxt_prod_frontline_sales_disc.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(3, 2)});
        etxt_prod_max_disc.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(3, 2)});
        etPrice.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(7, 2)});
        // The per-product tax fields stay hidden; tax rates are shown read-only in tvTax from the
        // chosen subcategory instead.
        etVAT.setVisibility(View.GONE);
        etServiceTex.setVisibility(View.GONE);
        etLocalTex.setVisibility(View.GONE);
        spnrLocalTex.setVisibility(View.GONE);
        list = db.getCategoryAndSubcategory(false);
        Intent i = getIntent();
        // The hint entry is appended after the real categories and selected with getCount(), and
        // every listener and check below treats the position equal to getCount() as nothing
        // chosen.
        Category cat = new Category();
        cat.setProductcategoryname("Select Category");
        list.add(cat);
        final HintAdapter<Category> spinnerArrayAdapter = new HintAdapter<Category>(AddProductActivity.this,
                list, R.layout.custom_dropdown_text);
        spinnerArrayAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        spnrProductCategory.setAdapter(spinnerArrayAdapter);
        spnrProductCategory.setSelection(spinnerArrayAdapter.getCount());
        spnrProductCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Rebuilds the subcategory spinner for the newly chosen category from a copy of
                // its list, so adding the hint entry leaves the Category's own list untouched. For
                // example, a category with subcategories A and B gives the spinner [A, B, hint].
                if (position != spinnerArrayAdapter.getCount()) {
                    Category ord = (Category) spnrProductCategory.getSelectedItem();
                    List<SubCategory> tmp = ord.getSubCategory();
                    ArrayList<SubCategory> l = new ArrayList<SubCategory>(tmp);
                    SubCategory subCategory = new SubCategory();
                    subCategory.setProductSubcategoryname("Select Sub-Category");
                    l.add(subCategory);
                    HintAdapter subArrayAdapter = new HintAdapter<SubCategory>(AddProductActivity.this, l,
                            R.layout.custom_dropdown_text);
                    subArrayAdapter.setDropDownViewResource(
                            android.R.layout.simple_spinner_dropdown_item);
                    spnrProductSubCategory.setAdapter(subArrayAdapter);
                    // In edit mode the saved subcategory id is read from the intent again, because
                    // this listener replaces the subcategory adapter each time a category
                    // selection is delivered, including the one set during prefill. The loop stops
                    // before the last element so the hint is never matched; an unknown id leaves
                    // the hint selected.
                    if (!isAdd) {
                        Bundle bundle = i.getBundleExtra("product");
                        int subCat = bundle.getInt("ProductSubCatId");
                        int pos = -1;
                        for (int i = 0; i < l.size() - 1; i++) {
                            if (subCat == l.get(i).getProductSubCategoryId()) {
                                pos = i;
                                break;
                            }
                        }
                        if (pos != -1) {
                            spnrProductSubCategory.setSelection(pos);
                        } else {
                            spnrProductSubCategory.setSelection(subArrayAdapter.getCount());
                        }
                    } else {
                        spnrProductSubCategory.setSelection(subArrayAdapter.getCount());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spnrProductSubCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Lists only the nonzero GST rates, one per line: for SGST 9, CGST 9 and IGST 0
                // the label reads "SGST: 9.0" then "CGST: 9.0". When the hint entry is selected,
                // the label keeps its previous text.
                if (position != spnrProductSubCategory.getCount()) {
                    SubCategory subCategory = (SubCategory) spnrProductSubCategory.getSelectedItem();
                    String txt = "";
                    if (subCategory.getSGSTTax() != 0.0) {
                        txt += "SGST: " + subCategory.getSGSTTax() + "\n";
                    }
                    if (subCategory.getCGSTTax() != 0.0) {
                        txt += "CGST: " + subCategory.getCGSTTax() + "\n";
                    }
                    if (subCategory.getIGSTTax() != 0.0) {
                        txt += "IGST: " + subCategory.getIGSTTax() + "\n";
                    }
                    tvTax.setText(txt);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Vendor data is collected only for company type 1. For other types llTradding is not made
        // visible here and spnrVender gets no adapter, which addProduct checks for.
        if (session.getCompanyType() == 1) {
            llTradding.setVisibility(View.VISIBLE);
            // This local list shadows the category field, so the field still holds categories for
            // the edit-mode lookup below.
            ArrayList<CustomerVendorResult> list = db.getVendors();
            CustomerVendorResult customerVendorResult = new CustomerVendorResult();
            customerVendorResult.setName("Select Vendor");
            list.add(customerVendorResult);
            HintAdapter<CustomerVendorResult> vendors = new HintAdapter<CustomerVendorResult>(AddProductActivity.this,
                    list, R.layout.custom_dropdown_text);
            vendors.setDropDownViewResource(
                    android.R.layout.simple_spinner_dropdown_item);
            spnrVender.setAdapter(vendors);
            spnrVender.setSelection(vendors.getCount());
        }
        // A "product" extra switches to edit mode. The numbers are shown through string
        // concatenation of doubles, so a stored 12 appears as "12.0".
        if (i.hasExtra("product")) {
            setActionBarDetail("Edit Product");
            Bundle bundle = i.getBundleExtra("product");
            productID = bundle.getInt("ProductId");
            etProductName.setText(bundle.getString("ProductName"));
            getEtProductSpeci.setText(bundle.getString("Specifications"));
            etProductCode.setText(bundle.getString("ProductCode"));
            etOpenningInventry.setText(bundle.getDouble("OpeningInventory") + "");
            etCurrentInventry.setText(bundle.getDouble("ClosingInventory") + "");
            etPrice.setText(bundle.getDouble("Price") + "");
            etDistributorPrice.setText(bundle.getDouble("DistributorPrice") + "");
            etStockiestPrice.setText(bundle.getDouble("StockiestPrice") + "");
            etProductSalesDiscount.setText(bundle.getDouble("SalesDiscount") + "");
            etxt_prod_frontline_sales_disc.setText(bundle.getDouble("Maxdiscount") + "");
            etxt_prod_max_disc.setText(bundle.getDouble("MaxDiscountManagerApproval") + "");
            etProductDeliveryPeriod.setText(bundle.getDouble("DeliveryPeriod") + "");
            isAdd = false;

            // Spaces in the stored image path are percent-encoded before loading, so "my pic.jpg"
            // becomes "my%20pic.jpg". The loader is initialised here with default settings and
            // shows the upload_pic drawable for an empty URI.
            if (bundle.getString("ProductPath") != null) {
                String path = bundle.getString("ProductPath").replace(" ", "%20");
                Log.e("Path", "Path: " + path);
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.init(ImageLoaderConfiguration.createDefault(this));
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
                        .showImageForEmptyUri(R.drawable.upload_pic).build();
                imageLoader.displayImage(path, imgProdPic, options);
            }
            // If no category id matches, pos stays 0 and the first category is selected. The
            // subcategory the user finally sees is set by the category listener, which reads
            // ProductSubCatId itself.
            int pos = 0;
            int catId = bundle.getInt("ProductCatId");
            for (int j = 0; j < list.size(); j++) {
                if (catId == list.get(j).getProductCategoryId()) {
                    pos = j;
                    break;
                }
            }
            spnrProductCategory.setSelection(pos);
            List<SubCategory> subCategoryList = list.get(pos).getSubCategory();
            int subCatId = bundle.getInt("ProductSubCatId");
            for (int j = 0; j < subCategoryList.size(); j++) {
                if (subCatId == subCategoryList.get(j).getProductSubCategoryId()) {
                    pos = j;
                    break;
                }
            }
            spnrProductSubCategory.setSelection(pos);
            // Purchase data is present only when the bundle has PurchaseDiscount. The purchase
            // delivery period is cast to int for display, so 7.0 shows as "7".
            if (bundle.containsKey("PurchaseDiscount")) {
                etPurchaseDelivery.setText((int) bundle.getDouble("PurchaseDeliveryPeriod") + "");
                etProductPurchaseDiscount.setText(bundle.getDouble("PurchaseDiscount") + "");
                purID = bundle.getInt("ID");
                int vendorId = bundle.getInt("VendorID");
                // Indices from a fresh db.getVendors() call are used as spinner positions. This
                // relies on that call returning vendors in the same order as the one that filled
                // spnrVender, whose hint sits last; when no vendor matches, the hint stays
                // selected.
                ArrayList<CustomerVendorResult> venders = db.getVendors();
                for (int j = 0; j < venders.size(); j++) {
                    if (vendorId == venders.get(j).getID()) {
                        spnrVender.setSelection(j);
                        break;
                    }
                }
            }
        }

        // The three discount watchers share one rule. A lone "." becomes "0." with the caret after
        // it, and a value above 100 sends a DEL key event through a BaseInputConnection bound to
        // the field, removing the character before the cursor. Typing 1 after "10" gives "101",
        // and DEL brings it back to "10". The setText call retriggers onTextChanged, which then
        // sees "0." and does nothing.
        final BaseInputConnection inputSD = new BaseInputConnection(etProductSalesDiscount, true);
        etProductSalesDiscount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etProductSalesDiscount.getText().toString().equalsIgnoreCase(".")) {
                    etProductSalesDiscount.setText("0.");
                    etProductSalesDiscount.setSelection(2);
                } else if (etProductSalesDiscount.getText().toString().length() > 0 && Float.parseFloat(etProductSalesDiscount.getText().toString()) > 100) {
                    inputSD.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same rule as the sales discount watcher, applied to the frontline discount field.
        final BaseInputConnection inputSDF = new BaseInputConnection(etxt_prod_frontline_sales_disc, true);
        etxt_prod_frontline_sales_disc.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etxt_prod_frontline_sales_disc.getText().toString().equalsIgnoreCase(".")) {
                    etxt_prod_frontline_sales_disc.setText("0.");
                    etxt_prod_frontline_sales_disc.setSelection(2);
                } else if (etxt_prod_frontline_sales_disc.getText().toString().length() > 0 && Float.parseFloat(etxt_prod_frontline_sales_disc.getText().toString()) > 100) {
                    inputSDF.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same rule again, applied to the manager-approval maximum discount field.
        final BaseInputConnection inputSDM = new BaseInputConnection(etxt_prod_max_disc, true);
        etxt_prod_max_disc.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etxt_prod_max_disc.getText().toString().equalsIgnoreCase(".")) {
                    etxt_prod_max_disc.setText("0.");
                    etxt_prod_max_disc.setSelection(2);
                } else if (etxt_prod_max_disc.getText().toString().length() > 0 && Float.parseFloat(etxt_prod_max_disc.getText().toString()) > 100) {
                    inputSDM.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Bound by ButterKnife to the save button; nothing is built or sent unless every validation
     * step passes.
     */
    @OnClick(R.id.btn_save_prod)
    public void btnSaveClick() {
        if (checkValidation()) {
            addProduct();
        }
    }


    /**
     * Opens the gallery image picker; the chosen item comes back in onActivityResult under
     * RESULT_LOAD_IMAGE.
     */
    @OnClick(R.id.btn_upload)
    public void btnUploadClick() {
        Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, RESULT_LOAD_IMAGE);
    }

    /**
     * Checks run in order and stop at the first failure, showing a toast and focusing the field
     * where one applies. Only category, subcategory, name and a positive price are required; other
     * fields may stay empty because addProduct sends 0 for them.
     */
    private boolean checkValidation() {
        if (spnrProductCategory.getSelectedItemPosition() == spnrProductCategory.getCount()) {
            toast("Please select category");
            return false;
        } else if (spnrProductCategory.getCount() == 0) {
            toast("Please add category first");
            return false;
        } else if (spnrProductSubCategory.getSelectedItemPosition() == spnrProductSubCategory.getCount()) {
            toast("Please select Sub-Category");
            return false;
        } else if (spnrProductSubCategory.getCount() == 0) {
            toast("Please add Sub-Category first");
            return false;
        } else if (getText(etProductName).length() == 0) {
            toast("Enter Product Name");
            etProductName.requestFocus();
            return false;
        } else if (getText(etPrice).length() == 0) {
            toast("Enter Price");
            etPrice.requestFocus();
            return false;
        } else if (getText(etPrice).equalsIgnoreCase(".") || (getText(etPrice).length() > 0 && Double.parseDouble(getText(etPrice)) == 0)) {
            toast("Please set product price greater than 0");
            etPrice.requestFocus();
            return false;
        }

        else if((getText(etxt_prod_frontline_sales_disc).length() > 0 && (!getText(etxt_prod_frontline_sales_disc).equalsIgnoreCase(".") && Double.parseDouble(getText(etxt_prod_frontline_sales_disc)) > 0))
                && (getText(etxt_prod_max_disc).length() > 0 && (!getText(etxt_prod_max_disc).equalsIgnoreCase(".") && Double.parseDouble(getText(etxt_prod_max_disc)) > 0)))
        {
            // The frontline discount may not exceed the approval maximum, but this is checked only
            // when both parse to values above 0. Frontline 15 against a maximum of 10 is rejected,
            // while 15 with an empty maximum passes.
            if(Double.parseDouble(getText(etxt_prod_frontline_sales_disc)) > Double.parseDouble(getText(etxt_prod_max_disc)))
            {
                toast("Frontline sales discount must be less than Max discount for approval");
                etxt_prod_frontline_sales_disc.requestFocus();
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the file path of the picked image from the MediaStore DATA column and previews it in
     * imgProdPic. A cancelled pick or missing data shows a toast, and any exception while querying
     * or decoding shows a generic message. The image itself is sent only later, when the product
     * is saved.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                try {
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    imgPath = cursor.getString(columnIndex);
                } finally {
                    cursor.close();
                }
                Log.d("img path", imgPath);
                imgProdPic.setImageBitmap(BitmapFactory.decodeFile(imgPath));
            } else {
                Toast.makeText(this, "You haven't picked Image", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Builds the product JSON and the purchase JSON from the form, then either hands them to db
     * for later posting or posts them at once. Both JSONs are built before the connectivity check,
     * so the offline and online paths carry the same data.
     */
    private void addProduct() {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject purchJson = new JSONObject();
            // Only edits carry ProductId and the purchase ID; this is how an update request
            // differs from an add.
            if (!isAdd) {
                jsonObject.put("ProductId", productID);
                purchJson.put("ID", purID);
            }
            jsonObject.put("CompanyID", session.getCompanyID());
            jsonObject.put("User_ID", session.getUserID());
            jsonObject.put("ProductName", UIUtils.convertToUTF(etProductName.getText().toString().trim()));
            jsonObject.put("Specifications", UIUtils.convertToUTF(getEtProductSpeci.getText().toString().trim()));
            jsonObject.put("ProductCode", UIUtils.convertToUTF(etProductCode.getText().toString().trim()));
            jsonObject.put("CreatedBy", session.getUserID());
            Category selectedcategory = (Category) spnrProductCategory.getSelectedItem();
            SubCategory selectedSubCategory = (SubCategory) spnrProductSubCategory.getSelectedItem();
            jsonObject.put("ProductCatId", selectedcategory.getProductCategoryId());
            jsonObject.put("ProductSubCatId", selectedSubCategory.getProductSubCategoryId());
            // A new product's closing inventory is sent equal to the opening inventory entry, so
            // "25" gives 25.0 for both, and an empty entry gives 0 for both. An edit sends the
            // current inventory field instead, when it is filled in.
            if (getText(etOpenningInventry).trim().length() > 0) {
                jsonObject.put("OpeningInventory", Double.parseDouble(getText(etOpenningInventry).trim()));
                jsonObject.put("ClosingInventory", Double.parseDouble(getText(etOpenningInventry).trim()));
            } else {
                jsonObject.put("OpeningInventory", 0);
                jsonObject.put("ClosingInventory", 0);
            }
            if (!isAdd && getText(etCurrentInventry).trim().length() > 0) {
                jsonObject.put("ClosingInventory", Double.parseDouble(getText(etCurrentInventry).trim()));
            }
            // Price is parsed without a guard because checkValidation has already required a
            // positive number.
            jsonObject.put("Price", Double.parseDouble(etPrice.getText().toString().trim()));
            if (etDistributorPrice.getText().toString() != null && etDistributorPrice.getText().toString().length() > 0)
                jsonObject.put("DistributorPrice", Double.parseDouble(etDistributorPrice.getText().toString().trim()));
            if (etStockiestPrice.getText().toString() != null && etStockiestPrice.getText().toString().length() > 0)
                jsonObject.put("StockiestPrice", Double.parseDouble(etStockiestPrice.getText().toString().trim()));

            // Optional numeric fields are sent as 0 when empty rather than left out. The
            // distributor and stockiest prices are the exception: they are included only when
            // typed.
            if (getText(etProductSalesDiscount).trim().length() > 0) {
                jsonObject.put("SalesDiscount", Double.parseDouble(getText(etProductSalesDiscount).trim()));
            } else {
                jsonObject.put("SalesDiscount", 0);
            }
            if (getText(etxt_prod_frontline_sales_disc).trim().length() > 0) {
                jsonObject.put("Maxdiscount", Double.parseDouble(getText(etxt_prod_frontline_sales_disc).trim()));
            } else {
                jsonObject.put("Maxdiscount", 0);
            }
            if (getText(etxt_prod_max_disc).trim().length() > 0) {
                jsonObject.put("MaxDiscountManagerApproval", Double.parseDouble(getText(etxt_prod_max_disc).trim()));
            } else {
                jsonObject.put("MaxDiscountManagerApproval", 0);
            }
            if (getText(etProductPurchaseDiscount).trim().length() > 0) {
                jsonObject.put("PurchaseDiscount", Double.parseDouble(getText(etProductPurchaseDiscount).trim()));
            } else {
                jsonObject.put("PurchaseDiscount", 0);
            }
            if (getText(etProductDeliveryPeriod).length() != 0) {
                jsonObject.put("DeliveryPeriod", Double.parseDouble(etProductDeliveryPeriod.getText().toString().trim()));
            } else {
                jsonObject.put("DeliveryPeriod", 0);
            }

            // Vendor and purchase delivery period go into purchJson only for company type 1, and
            // VendorID is 0 when there is no adapter or no selected item. Unlike the product's
            // DeliveryPeriod, the purchase delivery period is parsed as an int.
            jsonObject.put("CompanyTypeID", session.getCompanyType());
            int vendorID = 0;
            if (session.getCompanyType() == 1) {
                if (spnrVender.getAdapter() != null) {
                    CustomerVendorResult cvr = (CustomerVendorResult) spnrVender.getSelectedItem();
                    if (cvr != null) {
                        purchJson.put("VendorID", cvr.getID());
                        vendorID = cvr.getID();
                    } else {
                        purchJson.put("VendorID", 0);
                    }
                } else {
                    purchJson.put("VendorID", 0);
                }
                if (getText(etPurchaseDelivery).length() != 0) {
                    purchJson.put("DeliveryPeriod", Integer.parseInt(getText(etPurchaseDelivery).trim()));
                } else {
                    purchJson.put("DeliveryPeriod", 0);
                }
            }
            // Product is built by running the JSON through Gson, so the keys above must match what
            // Product deserializes. Category type is not in the JSON and is set afterwards.
            Product product = new Gson().fromJson(jsonObject.toString(), Product.class);
            product.setCategoryType(selectedcategory.getCategoryType());

            // For company type 1 the Product also carries a Purchase with the vendor and delivery
            // period, mirroring purchJson.
            if (session.getCompanyType() == 1) {
                Purchase purchase = new Purchase();
                purchase.setVendorID(vendorID);
                if (getText(etPurchaseDelivery).length() != 0) {
                    purchase.setDeliveryPeriod(Integer.parseInt(getText(etPurchaseDelivery)));
                }
                product.setPurchaseProducts(purchase);
            }

            // When cd.isConnectingToInternet() is false, nothing is sent. The two JSON strings and
            // the image path are wrapped together and passed to db.insertInMaster as a POST entry.
            // The entry is tagged "PRO" plus the id returned by db.insertProduct for a new
            // product, or "PRO0" for an edit. The screen then closes, and the method returns
            // before any network code runs.
            if (!cd.isConnectingToInternet()) {
                JSONObject j = new JSONObject();
                j.put("add_product", jsonObject.toString());
                j.put("add_PurchaseProduct", purchJson.toString());
                j.put("path", imgPath);
                if (isAdd) {
                    product.setCategoryType(selectedcategory.getCategoryType());
                    int prodID = db.insertProduct(product);
                    db.insertInMaster("", j.toString(), "PRO" + prodID, "POST", 103);
                    toast("Product has been added successfully in offline mode");
                } else {
                    product.setCategoryType(selectedcategory.getCategoryType());
                    db.updateProduct(product);
                    db.insertInMaster("", j.toString(), "PRO0", "POST", 103);
                    toast("Product has been updated successfully in offline mode");
                }
                finish();
                return;
            }

            // The image is attached only when its size, counted in whole MiB by integer division,
            // is under 2. For example, 2,000,000 bytes gives 1 and passes, while 2,097,152 bytes
            // gives 2 and is refused with a toast, and then nothing is sent.
            if (imgPath != null && imgPath.length() != 0) {
                TypedFile file = new TypedFile("image/*", new File(imgPath));
                if ((file.length() / 1024 / 1024) < 2) {
                    File file1 = new File(imgPath);
                    RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file1);
                    // The image travels in a multipart part named productImage; the product JSON,
                    // purchase JSON, user id and token go as separate plain-text parts.
                    MultipartBody.Part body = MultipartBody.Part.createFormData("productImage", file1.getName(), requestFile);
                    RequestBody bodyProductDetail = RequestBody.create(MediaType.parse("text/plain"), jsonObject.toString());
                    RequestBody bodyPurProductDetail = RequestBody.create(MediaType.parse("text/plain"), purchJson.toString());
                    RequestBody userId = RequestBody.create(MediaType.parse("text/plain"), session.getUserID().toString());
                    RequestBody tokenId = RequestBody.create(MediaType.parse("text/plain"), session.getTokenID());
                    showProgressbar("uploading product detail.");
                    // On a reply the progress dialog is closed first and any server message is
                    // shown. A Success status sets the first returned product's category type,
                    // passes the results to db.insertProducts and closes the screen. An Invalid
                    // Token status logs the user out. A null body or empty result throws inside
                    // the try and is printed with a toast, leaving the screen open.
                    RetrofitAPICommonsLongTask.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).addProduct(bodyProductDetail, bodyPurProductDetail, body, userId, tokenId), new Callback<ProductMain>() {
                        @Override
                        public void onResponse(Call<ProductMain> call, Response<ProductMain> response) {
                            dismiss();
                            try {
                                ProductMain productMain = response.body();
                                if (productMain.getMessage().length() > 0)
                                    toast(productMain.getMessage());
                                if (productMain.getStatus().equalsIgnoreCase("Success")) {
                                    productMain.getResult().get(0).setCategoryType(selectedcategory.getCategoryType());
                                    db.insertProducts(productMain.getResult());
                                    finish();
                                } else if (productMain.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    session.logoutUser();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                toast("Something went wrong");
                            }
                        }

                        @Override
                        public void onFailure(Call<ProductMain> call, Throwable t) {
                            // A network failure keeps the screen open with the form intact, so the
                            // user can press save again.
                            dismiss();
                            longToast("Connection Timeout, Please try again");
                            t.printStackTrace();
                        }
                    });
                } else {
                    toast(R.string.maximum_file_should_be);
                }
            } else {
                // Without an image, the product JSON goes through UIUtils.removeSlash before
                // sending, which the image path skips, and the addProduct overload without a file
                // part is used.
                RequestBody bodyProductDetail = RequestBody.create(MediaType.parse("text/plain"), UIUtils.removeSlash(jsonObject.toString()));
                RequestBody bodyPurProductDetail = RequestBody.create(MediaType.parse("text/plain"), purchJson.toString());
                RequestBody userId = RequestBody.create(MediaType.parse("text/plain"), session.getUserID().toString());
                RequestBody tokenId = RequestBody.create(MediaType.parse("text/plain"), session.getTokenID());
                showProgressbar("uploading product detail.");
                RetrofitAPICommonsLongTask.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).addProduct(bodyProductDetail, bodyPurProductDetail, userId, tokenId), new Callback<ProductMain>() {
                    @Override
                    public void onResponse(Call<ProductMain> call, Response<ProductMain> response) {
                        // Handles the reply the same way as the image upload: the message is
                        // toasted, Success hands the products to db.insertProducts and closes the
                        // screen, and Invalid Token logs the user out.
                        dismiss();
                        try {
                            ProductMain productMain = response.body();
                            if (productMain.getMessage().length() > 0)
                                toast(productMain.getMessage());
                            if (productMain.getStatus().equalsIgnoreCase("Success")) {
                                productMain.getResult().get(0).setCategoryType(selectedcategory.getCategoryType());
                                db.insertProducts(productMain.getResult());
                                finish();
                            } else if (productMain.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            toast("Something went wrong");
                        }
                    }

                    @Override
                    public void onFailure(Call<ProductMain> call, Throwable t) {
                        dismiss();
                        longToast("Connection Timeout, Please try again");
                        t.printStackTrace();
                    }
                });
            }
        } catch (Exception e) {
            // Any error while building the request is printed and shown as a toast; the screen
            // stays open.
            e.printStackTrace();
            toast("Something went wrong");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar home button closes the screen without saving.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
