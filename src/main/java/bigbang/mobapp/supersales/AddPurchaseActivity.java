/*
 * Drives a form for entering a purchase product, or for changing one picked from the local list.
 * onCreate and getPP fill four spinners from the local database, and each list gets a hint entry
 * appended last. The code treats the position equal to the adapter's getCount() as "nothing
 * chosen". Picking an existing product fills the form, sets the category spinner (whose listener
 * rebuilds and preselects the sub-category) and switches isAdd off. Save and update both validate
 * and then call addPurchase. addPurchase builds one JSON object and either stores it locally with
 * a queued master record when offline, or posts it as multipart parts, with the picked image if
 * there is one.
 */
package bigbang.mobapp.supersales;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import bigbang.mobapp.supersales.adapter.HintAdapter;
import bigbang.mobapp.supersales.results.Category;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.Purchase;
import bigbang.mobapp.supersales.results.PurchaseResult;
import bigbang.mobapp.supersales.results.SubCategory;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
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

public class AddPurchaseActivity extends BaseActivity {

    @BindView(R.id.spin_product)
    Spinner spnrProduct;
    @BindView(R.id.spin_vendor)
    Spinner spnrVandor;
    @BindView(R.id.spin_prod_cat)
    Spinner spnrProductCategory;
    @BindView(R.id.spin_prod_subcat)
    Spinner spnrProductSubCategory;

    @BindView(R.id.et_product_name)
    EditText etProductName;
    @BindView(R.id.et_product_specification)
    EditText etSpecification;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.et_purchase_disc)
    EditText etDiscount;
    @BindView(R.id.et_delivery)
    EditText etDelivery;
    @BindView(R.id.et_vat)
    EditText etVAT;

    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.imgview_prod_img)
    ImageView imgProdPic;

    /**
     * Purchase product ID of the product picked in spnrProduct; it is sent as "ID" only while
     * isAdd is false.
     */
    private int productID;
    /**
     * File path of the picked image. When it is null or empty, addPurchase sends no image part;
     * onActivityResult sets it back to null when the file is too large.
     */
    private String imgPath;
    /**
     * Request code shared by both image triggers and matched in onActivityResult.
     */
    private static int RESULT_LOAD_IMAGE = 1;

    /**
     * Sub-category ID of the picked product. The category listener reads it to preselect a
     * sub-category, so getPP must set it before it changes the category spinner.
     */
    private int productSubCatID = 0;
    /**
     * Starts true and stays true until a product is picked. When false, addPurchase adds "ID" and
     * tags offline records "PPU" instead of "PPI".
     */
    private boolean isAdd = true;

    /**
     * Categories with the hint entry last; getPP searches it by index to match the category
     * spinner's positions.
     */
    private ArrayList<Category> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_purchase);

        setActionBarDetail(getResources().getString(R.string.title_activity_add_purchase));

        // Keeps the soft keyboard closed when the screen first appears.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The hint entry goes last, so every real category keeps the same index in this list and
        // in the spinner.
        list = db.getCategoryAndSubcategory(false);
        Category category = new Category();
        category.setProductcategoryname("Select Category");
        list.add(category);
        final HintAdapter spinnerArrayAdapter = new HintAdapter<Category>(this, list, R.layout.custom_dropdown_text);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnrProductCategory.setAdapter(spinnerArrayAdapter);
        // Start on the hint, so checkValidation rejects the form until a real category is chosen.
        spnrProductCategory.setSelection(spinnerArrayAdapter.getCount());
        spnrProductCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Choosing the hint does nothing, so the sub-category spinner keeps whatever
                // adapter it had before.
                if (position != spinnerArrayAdapter.getCount()) {

                    Category category = (Category) spnrProductCategory.getSelectedItem();
                    List<SubCategory> subList = category.getSubCategory();

                    // Copy the list so the hint added below does not change the category's own
                    // sub-category list.
                    ArrayList<SubCategory> list = new ArrayList<>(subList);
                    SubCategory subCategory = new SubCategory();
                    subCategory.setProductSubcategoryname("Select Sub-Category");
                    list.add(subCategory);

                    final HintAdapter adapter = new HintAdapter<SubCategory>(AddPurchaseActivity.this, list, R.layout.custom_dropdown_text);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spnrProductSubCategory.setAdapter(adapter);

                    // When editing, look for the remembered sub-category. The bound size()-1 skips
                    // the hint: with two sub-categories plus the hint, only i=0 and i=1 are
                    // tested.
                    if (!isAdd) {
                        int index = -1;
                        for (int i = 0; i < list.size() - 1; i++) {
                            int cid = list.get(i).getProductSubCategoryId();
                            if (productSubCatID == cid) {
                                index = i;
                                break;
                            }
                        }

                        // If the ID is not found, fall back to the hint, so validation asks the
                        // user to choose one.
                        if (index != -1)
                            spnrProductSubCategory.setSelection(index);
                        else
                            spnrProductSubCategory.setSelection(adapter.getCount());
                    } else
                        spnrProductSubCategory.setSelection(adapter.getCount());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Runs after the category listener is attached, because picking a product sets the
        // category spinner and relies on that listener.
        getPP();
    }

    /**
     * Same path as save. Whether the server gets an add or a change depends on isAdd, not on which
     * button was pressed.
     */
    @OnClick(R.id.btn_update)
    public void btnUpdateClick() {

        if (checkValidation()) {
            addPurchase(true);
        }
    }

    @OnClick(R.id.btn_save)
    public void btnSaveClick() {
        if (checkValidation()) {
            addPurchase(false);
        }
    }

    /**
     * Opens the gallery picker; its result arrives in onActivityResult with RESULT_LOAD_IMAGE.
     */
    @OnClick(R.id.imgview_prod_img)
    public void btnUploadClick() {
        Intent picImageIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        // Start the Intent
        startActivityForResult(picImageIntent, RESULT_LOAD_IMAGE);
    }

    /**
     * Checks run in order and stop at the first failure with a toast. Vendor, specification,
     * discount, delivery and VAT are optional, and price is only checked for being non-empty here.
     */
    private boolean checkValidation() {

        if (spnrProductCategory.getSelectedItemPosition() == spnrProductCategory.getCount()) {
            toast("Select Category.");
            return false;
        } else if (spnrProductSubCategory.getSelectedItemPosition() == spnrProductSubCategory.getCount()) {
            toast("Select Sub-Category.");
            return false;
        } else if (getText(etProductName).isEmpty()) {
            toast("Enter Product Name");
            return false;
        } else if (getText(etPrice).isEmpty()) {
            toast("Enter Price");
            return false;
        }
        return true;
    }

    @OnClick(R.id.btn_propic_upload)
    public void btnUploadClickButton() {
        Intent picImageIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        // Start the Intent
        startActivityForResult(picImageIntent, RESULT_LOAD_IMAGE);
    }

    /**
     * Resolves the picked URI to a file path through the MediaStore DATA column and checks its
     * size. Any exception, such as a null cursor, ends in the generic toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // A cancelled pick or any other request code only shows the "haven't picked" toast.
            if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
                // Get the Image from data
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                try {
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    imgPath = cursor.getString(columnIndex);
                } finally {
                    if (cursor != null)
                        cursor.close();
                }

                Log.d("img path", imgPath);

                File file = new File(imgPath);
                long length = new TypedFile("image/*", file).length(); // length in bytes.

                long SIZE_MB = 1024 /*kb*/ * 1024 /*mb*/;

                // Integer division truncates, so whole megabytes are compared. A 2.9 MB file
                // (3040870 bytes) gives 2 and passes, and a 3 MB file gives 3 and is rejected, so
                // only files under 3 MB get through.
                long round = length / SIZE_MB;

                if (round > 2) {
                    // Clearing the path keeps the rejected file out of the next request; the image
                    // view keeps whatever it showed before.
                    imgPath = null;
                    toast(R.string.maximum_file_should_be);
                    return;
                }

                Bitmap bmp = BitmapFactory
                        .decodeFile(imgPath);

                imgProdPic.setImageBitmap(bmp);
            } else {
                Toast.makeText(this, "You haven't picked Image", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Builds the request JSON from the form and the session, then branches on connectivity. Any
     * parse or JSON failure is caught at the end, so nothing is sent and no message is shown.
     */
    private void addPurchase(boolean isFormOfflinePending) {

        try {

            CustomerVendorResult vendor = (CustomerVendorResult) spnrVandor.getSelectedItem();

            JSONObject jobjAddPurchaceProd = new JSONObject();
            jobjAddPurchaceProd.put("CompanyID", session.getCompanyID());
            jobjAddPurchaceProd.put("UserID", session.getUserID());
            // Three cases: no selected item sends VendorID 0, a real vendor sends its ID, and the
            // hint at position getCount() leaves the VendorID key out entirely.
            if (vendor == null) {
                jobjAddPurchaceProd.put("VendorID", 0);
            } else if (spnrVandor.getCount() != spnrVandor.getSelectedItemPosition()) {
                jobjAddPurchaceProd.put("VendorID", vendor.getID());
            }

            // checkValidation already ruled out the hint entries, so both of these are real items.
            Category selectCat = (Category) spnrProductCategory.getSelectedItem();
            SubCategory selectSubCat = (SubCategory) spnrProductSubCategory.getSelectedItem();

            jobjAddPurchaceProd.put("ProductCatID", selectCat.getProductCategoryId());
            jobjAddPurchaceProd.put("ProductSubCatID", selectSubCat.getProductSubCategoryId());

            jobjAddPurchaceProd.put("Name", UIUtils.convertToUTF(etProductName.getText().toString().trim()));
            jobjAddPurchaceProd.put("Specifications", UIUtils.convertToUTF(etSpecification.getText().toString().trim()));
            jobjAddPurchaceProd.put("Price", Double.parseDouble(getText(etPrice)));

            // An empty discount or delivery is sent as 0. Delivery is parsed as an int, so input
            // like "2.5" throws and is caught below.
            if (getText(etDiscount).isEmpty())
                jobjAddPurchaceProd.put("PurchaseDiscount", 0);
            else
                jobjAddPurchaceProd.put("PurchaseDiscount", Double.parseDouble(getText(etDiscount)));

            if (getText(etDelivery).isEmpty())
                jobjAddPurchaceProd.put("DeliveryPeriod", 0);
            else
                jobjAddPurchaceProd.put("DeliveryPeriod", Integer.parseInt(getText(etDelivery)));

            if (getText(etVAT).isEmpty())
                jobjAddPurchaceProd.put("VAT", 0);
            else
                jobjAddPurchaceProd.put("VAT", Double.parseDouble(getText(etVAT)));

            if (!isAdd)
                jobjAddPurchaceProd.put("ID", productID);

            Log.e("Add PP", "add_purchaseproducts:" + jobjAddPurchaceProd.toString());
            Log.e("Add Image", "productImage:" + imgPath);

            // Offline path: the JSON string and the image path are wrapped together, the product
            // is saved locally, and a master row is queued, tagged "PPI" or "PPU" plus the local
            // row ID, with "POST" and 104. Then the screen closes.
            if (!cd.isConnectingToInternet()) {
                JSONObject params = new JSONObject();
                params.put("add_purchaseproducts", jobjAddPurchaceProd.toString());
                params.put("productImage", imgPath);

                // Gson maps the same JSON keys onto Purchase fields, so the local row matches what
                // would have been posted.
                Purchase product = new Gson().fromJson(jobjAddPurchaceProd.toString(), Purchase.class);
                int ppID = db.insertPurchaseProduct(product);

                if (isAdd) {
                    db.insertInMaster("", params.toString(), "PPI" + ppID, "POST", 104);
                    toast("Purchase Product has been added successfully in offline mode");
                } else {
                    db.insertInMaster("", params.toString(), "PPU" + ppID, "POST", 104);
                    toast("Purchase Product has been updated successfully in offline mode");
                }

                finish();

                return;
            }

            // Both callbacks below dismiss this progress bar before doing anything else.
            showProgressbar("adding purchase product");

            if (imgPath == null || imgPath.length() == 0) {
                // The JSON goes through UIUtils.removeSlash and is sent as a plain-text part next
                // to the user ID and token.
                RequestBody reqInvoiceId = RequestBody.create(MediaType.parse("text/plain"), UIUtils.removeSlash(jobjAddPurchaceProd.toString()));
                RequestBody reqUserId = RequestBody.create(MediaType.parse("text/plain"), session.getUserID().toString());
                RequestBody reqTokenId = RequestBody.create(MediaType.parse("text/plain"), session.getTokenID());

                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).addPurchase(
                        reqInvoiceId,
                        reqUserId,
                        reqTokenId
                ), new Callback<PurchaseResult>() {
                    @Override
                    public void onResponse(Call<PurchaseResult> call, Response<PurchaseResult> response) {
                        dismiss();
                        try {
                            PurchaseResult ppResult = response.body();
                            toast(ppResult.getMessage());
                            if (ppResult.getStatus().equalsIgnoreCase("Success")) {
                                if (ppResult.getData() != null && ppResult.getData().size() > 0) {
                                    db.insertPurchaseProduct(ppResult.getData());
                                    finish();
                                }
                            } else if (ppResult.getStatus().equalsIgnoreCase("Invalid Token"))
                                session.logoutUser();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<PurchaseResult> call, Throwable t) {
                        dismiss();
                        longToast("Connection Timeout, Please try again");
                        t.printStackTrace();
                    }
                });

            } else {
                final TypedFile typedFile = new TypedFile("image/*", new File(imgPath));
                File file = new File(imgPath);
                // The image is sent as the "productImage" form part under its own file name,
                // alongside the same three text parts as the no-image branch.
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);

                MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("productImage", file.getName(), requestBody);
                RequestBody reqInvoiceId = RequestBody.create(MediaType.parse("text/plain"), UIUtils.removeSlash(jobjAddPurchaceProd.toString()));
                RequestBody reqUserId = RequestBody.create(MediaType.parse("text/plain"), session.getUserID().toString());
                RequestBody reqTokenId = RequestBody.create(MediaType.parse("text/plain"), session.getTokenID());

                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).addPurchase(
                        reqInvoiceId,
                        fileToUpload,
                        reqUserId,
                        reqTokenId
                ), new Callback<PurchaseResult>() {
                    @Override
                    public void onResponse(Call<PurchaseResult> call, Response<PurchaseResult> response) {
                        dismiss();
                        try {
                            PurchaseResult ppResult = response.body();
                            toast(ppResult.getMessage());
                            if (ppResult.getStatus().equalsIgnoreCase("Success")) {
                                if (ppResult.getData() != null && ppResult.getData().size() > 0) {
                                    db.insertPurchaseProduct(ppResult.getData());
                                    finish();
                                }
                            } else if (ppResult.getStatus().equalsIgnoreCase("Invalid Token"))
                                session.logoutUser();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<PurchaseResult> call, Throwable t) {
                        dismiss();
                        longToast("Connection Timeout, Please try again");
                        t.printStackTrace();
                    }
                });

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the product and vendor spinners, with the hint appended last in each. The product
     * listener is what switches the form between add and edit.
     */
    private void getPP() {
        ArrayList<Purchase> purchaseProducts = db.getPurchaseProducts(false);

        Purchase purchase = new Purchase();
        purchase.setProductName("Select Purchase Product");
        purchaseProducts.add(purchase);

        final HintAdapter spinnerArrayAdapter = new HintAdapter<Purchase>(this, purchaseProducts, R.layout.custom_dropdown_text);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnrProduct.setAdapter(spinnerArrayAdapter);
        spnrProduct.setSelection(spinnerArrayAdapter.getCount());
        spnrProduct.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // A real product fills the text fields and the IDs first, then moves the category
                // spinner. That in turn rebuilds the sub-category list and preselects
                // productSubCatID.
                if (position != spinnerArrayAdapter.getCount()) {
                    Purchase prod = (Purchase) spnrProduct.getSelectedItem();

                    productID = prod.getPurchaseProductID();

                    etProductName.setText(prod.getProductName());
                    etSpecification.setText(prod.getSpecifications());
                    etPrice.setText(prod.getPrice() + "");
                    etDiscount.setText(prod.getPurchaseDiscount() + "");
                    etDelivery.setText(prod.getDeliveryPeriod() + "");
                    etVAT.setText(prod.getVAT() + "");
                    isAdd = false;

                    int catID = prod.getProductCatID();
                    productSubCatID = prod.getProductSubCatID();

                    // Stays 0 when the product's category is not in the list, so the first
                    // category is shown.
                    int posArr = 0;

                    for (int k = 0; k < list.size(); k++) {
                        int cid = list.get(k).getProductCategoryId();
                        if (catID == cid) {
                            posArr = k;
                            break;
                        }
                    }

                    spnrProductCategory.setSelection(posArr);

                    // Loads the product picture into the image view; an empty URI shows the
                    // upload_pic drawable.
                    ImageLoader imageLoader = ImageLoader.getInstance();
                    imageLoader.init(ImageLoaderConfiguration.createDefault(AddPurchaseActivity.this));

                    DisplayImageOptions options = new DisplayImageOptions.Builder()

                            .cacheInMemory(true).cacheOnDisc(true)
                            .resetViewBeforeLoading(true)
                            .showImageForEmptyUri(R.drawable.upload_pic)
                            .build();

                    imageLoader.displayImage(prod.getProductPicture(), imgProdPic, options);

                    // Reloaded from the same table as the vendor spinner, whose hint sits last, so
                    // index k here is also the spinner position. When nothing matches, the vendor
                    // spinner keeps its current selection.
                    ArrayList<CustomerVendorResult> vendors = db.getVendors();
                    int vendorID = prod.getVendorID();
                    for (int k = 0; k < vendors.size(); k++) {
                        int vid = vendors.get(k).getID();
                        if (vendorID == vid) {
                            spnrVandor.setSelection(k);
                            break;
                        }
                    }

                } else {
                    // Back to add mode with empty text fields; the spinners, the image, productID
                    // and imgPath are left as they were.
                    isAdd = true;
                    etProductName.setText("");
                    etSpecification.setText("");
                    etPrice.setText("");
                    etDiscount.setText("");
                    etDelivery.setText("");
                    etVAT.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayList<CustomerVendorResult> vendors = db.getVendors();

        CustomerVendorResult result = new CustomerVendorResult();
        result.setName("Select Vendor");
        vendors.add(result);

        final HintAdapter adapterVendor = new HintAdapter<CustomerVendorResult>(this, vendors, R.layout.custom_dropdown_text);
        adapterVendor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnrVandor.setAdapter(adapterVendor);
        // Start on the hint; addPurchase then leaves VendorID out unless a vendor is chosen.
        spnrVandor.setSelection(adapterVendor.getCount());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemID = item.getItemId();

        // The action-bar home button closes the screen without saving.
        if (itemID == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
