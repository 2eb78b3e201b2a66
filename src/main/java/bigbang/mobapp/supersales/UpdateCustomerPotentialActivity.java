/*
 * Lets a user view and edit one customer's potential record: five customer-level figures plus up
 * to seven product rows. Each row carries a product id, category id, subcategory id, a pitched
 * flag Y/N and an interest level of 1, 2 or 3. onCreate reads the customer id and, when online,
 * getCustomerPotentialAPI loads saved values; setCustomerPotentialData copies them into the inputs
 * and builds one row per filled slot. New rows come from a dialog whose three linked spinners
 * write the shared catID, subCatID and productID fields, which addViewForProduct copies into
 * hidden text views on the row. On submit, apiCall reads those views back in layout order and
 * flattens them into numbered JSON keys, while count and cartProducts track the rows to cap their
 * number and block duplicates.
 */
package bigbang.mobapp.supersales;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import bigbang.mobapp.supersales.adapter.ProductAdapter;
import bigbang.mobapp.supersales.adapter.SpinAdapter;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.Category;
import bigbang.mobapp.supersales.results.CustomerPotentialData;
import bigbang.mobapp.supersales.results.CustomerPotentialResult;
import bigbang.mobapp.supersales.results.Product;
import bigbang.mobapp.supersales.results.SubCategory;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommonsLongTask;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Relies on members inherited from BaseActivity: db for categories, products and names, cd for the
 * connectivity check, session for ids, token and logout, and toast, showProgressbar and dismiss
 * around each request.
 */
public class UpdateCustomerPotentialActivity extends BaseActivity {
    String TAG = getClass().getName();

    /**
     * The five inputs below hold the customer-level figures; apiCall sends each one only when it
     * is non-empty, and setCustomerPotentialData fills all five from the loaded record.
     */
    @BindView(R.id.etxt_no_of_premium_projects)
    EditText etxt_no_of_premium_projects;
    @BindView(R.id.etxt_no_of_projects)
    EditText etxt_no_of_projects;
    @BindView(R.id.etxt_size_of_team)
    EditText etxt_size_of_team;
    @BindView(R.id.etxt_total_turnover)
    EditText etxt_total_turnover;
    /**
     * Holds the product rows. Every row is inserted at index 0, so children run newest first, and
     * apiCall numbers the product keys by this child order.
     */
    @BindView(R.id.ll_products)
    LinearLayout ll_products;
    @BindView(R.id.etxt_total_segment_turnover)
    EditText etxt_total_segment_turnover;

    /**
     * Backing list of the dialog's category spinner. Each time it is built an empty placeholder is
     * appended, so real categories sit at indexes 0 to size-2 and the last index means nothing
     * chosen.
     */
    private ArrayList<Category> catList;
    /**
     * Subcategories of the chosen category plus a trailing placeholder; it is built only in the
     * category listener, so it is null until a category has been picked once.
     */
    private ArrayList<SubCategory> subCatList;
    /**
     * Each adapter is replaced whenever its list is rebuilt, and the listeners compare positions
     * against getCount() - 1 to recognise the placeholder.
     */
    private SpinAdapter spinnerCatAdapter, spinProductAdapter, spnrSubCatAdapter;
    /**
     * These spinners belong to the add-product dialog and are looked up again every time that
     * dialog opens.
     */
    private Spinner spinProCat, spinProSubCat, spinPro;
    private ArrayList<Product> products;
    /**
     * For catID, subCatID and productID, 0 means none chosen. All three are shared by the dialog
     * listeners, setSelectedProduct, both addViewForProduct methods and the loader, so the last
     * writer decides which row is built next.
     */
    private int catID = 0;
    private int subCatID = 0;
    private int productID = 0;
    private Button btnOK;
    /**
     * isCatSelected is set only by the category listener and gates the dialog's OK button.
     */
    private boolean isProductSelected, isCatSelected = false, isSubCatSelected = false;
    private String catName, productName, subCatName;
    public EditText eTxtSearch;
    /**
     * Trimmed text of the search box, refreshed on every keystroke.
     */
    public static String tmpTextProduct;
    /**
     * Refers to the search dialog only; the add-product dialog keeps its own local variable of the
     * same name.
     */
    public static Dialog dialog;
    ProductAdapter productAdapter;
    Switch tbtn_product_pitched;
    Button btnHot;
    Button btnWarm;
    Button btnCold;

    /**
     * Customer whose potential is loaded and saved; the intent default makes it 0 when the extra
     * is missing.
     */
    int custId = 0;
    /**
     * Kept one above the number of product rows: it starts at 1, rises when a row is added and
     * falls when one is deleted. addProduct allows another row only while count < 8, so at most 7
     * rows; for example with 7 rows count is 8 and the request is refused.
     */
    int count = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The generic title set first stays only when no customer id was passed; a positive id
        // replaces it with the customer's name.
        setContentView(R.layout.activity_update_customer_potential);

        setActionBarDetail("Update Customer Potential");

        custId = getIntent().getIntExtra("CustomerID", 0);
        if (custId > 0) {
            setActionBarDetail(db.getCustomerName(custId));
        }
        // The saved record is fetched only when online; offline the form opens empty and shows the
        // connectivity message.
        if (cd.isConnectingToInternet()) {
            getCustomerPotentialAPI();
        } else {
            toast("Please check your network connectivity.");
        }

    }

    /**
     * Validates before sending. When both project fields are filled, the premium count must not
     * exceed the total. Otherwise at least one of the five inputs must be non-empty. A form with
     * only product rows and all inputs empty is therefore refused.
     */
    @OnClick(R.id.btnSubmit)
    public void buttonClick() {
        if (cd.isConnectingToInternet()) {
            if (etxt_no_of_premium_projects.getText().toString().length() > 0 && etxt_no_of_projects.getText().toString().length() > 0) {
                // Both texts are parsed as ints and compared: premium 3 with total 5 passes and
                // calls apiCall, while premium 5 with total 3 shows the message and sends nothing.
                if (Integer.parseInt(etxt_no_of_premium_projects.getText().toString()) <= Integer.parseInt(etxt_no_of_projects.getText().toString())){
                    apiCall();
                }else {
                    toast("Premium projects are not more than total projects");
                }
            } else {
                // Reached when at most one of the two project fields is filled, so the
                // premium/total comparison cannot be made and any single filled input is enough.
                if (etxt_no_of_projects.getText().toString().length() > 0 || etxt_no_of_premium_projects.getText().toString().length() > 0 || etxt_size_of_team.getText().toString().length() > 0 || etxt_total_turnover.getText().toString().length() > 0 || etxt_total_segment_turnover.getText().toString().length() > 0) {
                    apiCall();
                }else{
                    toast("Add details to update customer potential");
                }
            }
        } else {
            toast("Please check your network connectivity.");
        }
    }

    /**
     * Opens the add dialog only while fewer than 7 rows exist, using the count invariant that
     * count is the row count plus one.
     */
    @OnClick(R.id.tv_add_product)
    public void addProduct() {
        if (count < 8) {
            showAddProductDialogCatSubCat();
        } else {
            toast("You can not add more than 7 product");
        }
    }

    /**
     * Builds the add-product dialog. Category, subcategory and product spinners are wired so that
     * choosing one updates the others through the shared id fields. OK turns the current choice
     * into a row via addViewForProduct. The pitched switch and the Hot/Warm/Cold buttons keep
     * their state in two hidden text views that OK passes on.
     */
    public void showAddProductDialogCatSubCat() {
        // Declared locally so the listeners below dismiss this dialog and not the search dialog
        // held in the static field.
        final Dialog dialog;
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_product_potential);

        // Copies the window's current attributes first, so only width and height change: full
        // screen width and content height.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);

        ImageButton btnSearch = (ImageButton) dialog.findViewById(R.id.ib_search);
        ImageView btnClose = (ImageView) dialog.findViewById(R.id.btn_close);


        btnOK = (Button) dialog.findViewById(R.id.btn_ok);
        spinProCat = (Spinner) dialog.findViewById(R.id.spin_prod_cat_type);
        spinProSubCat = (Spinner) dialog.findViewById(R.id.spin_prod_sub_cat_type);
        spinPro = (Spinner) dialog.findViewById(R.id.spin_select_product);
        tbtn_product_pitched = (Switch) dialog.findViewById(R.id.tbtn_product_pitched);

        btnHot = (Button) dialog.findViewById(R.id.btnHot);
        btnWarm = (Button) dialog.findViewById(R.id.btnWarm);
        btnCold = (Button) dialog.findViewById(R.id.btnCold);

        final CustomTextView txtAllProduct = (CustomTextView) dialog.findViewById(R.id.txtAllProduct);

        final TextView txt_row_product_pitched = (TextView) dialog.findViewById(R.id.txt_row_product_pitched);
        final TextView txt_row_interest_level = (TextView) dialog.findViewById(R.id.txt_row_interest_level);

        // Defaults OK passes on when the user touches neither control: not pitched and interest
        // level 1.
        txt_row_product_pitched.setText("N");
        txt_row_interest_level.setText("1");

        tbtn_product_pitched.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Treats the switch as on when either its checked or its selected state is set,
                // matching how row switches are initialised from saved data.
                if(tbtn_product_pitched.isChecked() || tbtn_product_pitched.isSelected()){
                    txt_row_product_pitched.setText("Y");
                }else{
                    txt_row_product_pitched.setText("N");
                }
            }
        });

        // The three buttons act as one choice: each writes its level, 1 for Hot, 2 for Warm, 3 for
        // Cold, and highlights only itself.
        btnHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txt_row_interest_level.setText("1");
                btnHot.setBackgroundResource(R.drawable.btn_blue);
                btnWarm.setBackgroundResource(R.drawable.btn_grey);
                btnCold.setBackgroundResource(R.drawable.btn_grey);
            }
        });
        btnWarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txt_row_interest_level.setText("2");
                btnHot.setBackgroundResource(R.drawable.btn_grey);
                btnWarm.setBackgroundResource(R.drawable.btn_blue);
                btnCold.setBackgroundResource(R.drawable.btn_grey);
            }
        });
        btnCold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txt_row_interest_level.setText("3");
                btnHot.setBackgroundResource(R.drawable.btn_grey);
                btnWarm.setBackgroundResource(R.drawable.btn_grey);
                btnCold.setBackgroundResource(R.drawable.btn_blue);
            }
        });


        // Clears what an earlier dialog or the loader left in the shared fields; without this, a
        // product id from a previous row could be carried into the next row.
        isProductSelected = false;
        isCatSelected = false;
        isSubCatSelected = false;
        catID = 0;
        subCatID = 0;
        productID = 0;
        // Categories come with their subcategories attached, which the category listener later
        // reads through getSubCategory.
        catList = db.getCategoryAndSubcategory(false);
        // Empty entry used as the initial selection
        Category category = new Category();
        category.setProductcategoryname("");
        catList.add(category);

        spinnerCatAdapter = new SpinAdapter(this, catList, R.layout.custom_dropdown_text);
        spinnerCatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinProCat.setAdapter(spinnerCatAdapter);
        // Starts on the placeholder, for example index 4 when there are four categories, so
        // nothing is chosen and the listener ignores the first selection event.
        spinProCat.setSelection(spinnerCatAdapter.getCount() - 1);

        // Passing 0 and 0 loads the unfiltered product list, so a product can be chosen before any
        // category.
        products = db.getActiveProducts(0, 0, false);
        // Empty entry used as the initial selection
        Product product = new Product();
        product.setProductName("");
        products.add(product);

        spinProductAdapter = new SpinAdapter(this, products, R.layout.custom_dropdown_text);
        spinProductAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinPro.setAdapter(spinProductAdapter);
        spinPro.setSelection(spinProductAdapter.getCount() - 1);

        // The search icon and the all-products label both open the same product search dialog.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchDialogProduct();
            }
        });

        txtAllProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchDialogProduct();
            }
        });

        // Choosing a category records its id and name, then rebuilds the subcategory spinner from
        // that category's own subcategories.
        spinProCat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                try {
                    // The placeholder position is ignored, so selecting it leaves all ids and
                    // flags unchanged.
                    if (position != spinnerCatAdapter.getCount() - 1) {
                        isCatSelected = true;
                        isSubCatSelected = false;
                        Category c = (Category) spinProCat.getSelectedItem();
                        if (catID != c.getProductCategoryId()) {
                            subCatID = 0;
                            productID = 0;
                            isProductSelected = false;
                        }
                        catID = c.getProductCategoryId();
                        catName = c.getProductcategoryname();

                        List<SubCategory> list = c.getSubCategory();
                        // Copying the list means the placeholder appended next never lands in the
                        // category object's own subcategory list.
                        subCatList = new ArrayList(list);
                        // Empty entry used as the initial selection
                        SubCategory category = new SubCategory();
                        category.setProductSubcategoryname("");
                        category.setProductSubCategoryId(0);
                        category.setProductCategoryId(0);
                        subCatList.add(category);


                        spnrSubCatAdapter = new SpinAdapter(UpdateCustomerPotentialActivity.this,
                                subCatList, R.layout.custom_dropdown_text);
                        spnrSubCatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinProSubCat.setAdapter(spnrSubCatAdapter);
                        spinProSubCat.setSelection(spnrSubCatAdapter.getCount() - 1);
                        Log.d("SpinCat", "subCatID==" + subCatID);
                        // When subCatID is already set, for example by a product choice, the
                        // matching real subcategory is reselected. The loop stops before the
                        // placeholder; if the id is not in the new list, the placeholder stays
                        // selected and isSubCatSelected stays false.
                        if (subCatID > 0) {
                            for (int i = 0; i < (subCatList.size() - 1); i++) {
                                if (subCatID == subCatList.get(i).getProductSubCategoryId()) {
                                    isSubCatSelected = true;
                                    spinProSubCat.setSelection(i);
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception is only logged, so a failed rebuild leaves the previous
                    // spinner contents in place.
                    Log.e("AddEditLead", "Exception == " + e);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Choosing a subcategory narrows the product spinner to products of catID and subCatID,
        // then reselects the current productID if that product is in the narrowed list.
        spinProSubCat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                try {
                    if (position != spnrSubCatAdapter.getCount() - 1) {
                        isSubCatSelected = true;
                        Log.d("SpinSubCat", "isSubCat Selected");
                        SubCategory c = (SubCategory) spinProSubCat.getSelectedItem();
                        subCatID = c.getProductSubCategoryId();
                        subCatName = c.getProductSubcategoryname();

                        Log.i("SpinSubCat", catID + "----" + subCatID);
                        // The list is reloaded from db, not filtered from the current adapter, and
                        // receives its own trailing placeholder.
                        products = db.getActiveProducts(catID, subCatID, false);
                        Product product = new Product();
                        product.setProductName("");
                        products.add(product);

                        spinProductAdapter = new SpinAdapter(UpdateCustomerPotentialActivity.this, products, R.layout.custom_dropdown_text);
                        spinProductAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinPro.setAdapter(spinProductAdapter);
                        spinPro.setSelection(spinProductAdapter.getCount() - 1);

                        // Example: productID 12 found at index 3 selects index 3; if it is absent
                        // the placeholder chosen just above stays, so the user has to pick again.
                        int matchedProductID = 0;
                        for (int i = 0; i < (products.size() - 1); i++) {
                            if (productID == products.get(i).getProductId()) {
                                matchedProductID = productID;
                                spinPro.setSelection(i);
                                break;
                            }
                        }
                        productID = matchedProductID;
                    }
                } catch (Exception e) {
                    Log.e("AddEditLead", "Exception == " + e);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Choosing a product takes category and subcategory from the product itself and, when the
        // other spinners disagree, moves them to match.
        spinPro.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, final long l) {
                try {
                    if (position != spinProductAdapter.getCount() - 1) {
                        isProductSelected = true;
                        Product p = (Product) spinPro.getSelectedItem();
                        productID = p.getProductId();
                        productName = p.getProductName();
                        // These overwrite whatever the category and subcategory spinners had set,
                        // so the row built by OK always uses the product's own category and
                        // subcategory.
                        catID = p.getProductCatId();
                        subCatID = p.getProductSubCatId();

                        Log.d("spinPro", catID + "---" + subCatID + "---" + productID);
                        Category cat = (Category) spinProCat.getSelectedItem();
                        SubCategory
                                subCat = (SubCategory) spinProSubCat.getSelectedItem();
                        Log.i("SpinPro", "CatId==" + catID);
                        Log.i("SpinPro", "c.CatId==" + cat.getProductCategoryId());
                        // In case product is selected, the corresponding Cat and Subcat are selected
                        if (catID != cat.getProductCategoryId() || subCatID != subCat.getProductSubCategoryId() || subCat.getProductSubCategoryId() == 0) {
                            for (int i = 0; i < (catList.size() - 1); i++) {
                                if (catID == catList.get(i).getProductCategoryId()) {
                                    Log.d("spinPro", catID + "");
                                    spinProCat.setSelection(i);
                                    break;
                                }
                            }
                            // cat was read before the category was moved, so this branch runs only
                            // when the category already matched and just the subcategory differed.
                            // It then selects the subcategory directly and rebuilds the filtered
                            // product list.
                            if (catID == cat.getProductCategoryId() && subCatID > 0) {
                                for (int j = 0; j < (subCatList.size() - 1); j++) {
                                    if (subCatID == subCatList.get(j).getProductSubCategoryId()) {
                                        isSubCatSelected = true;
                                        spinProSubCat.setSelection(j);
                                        break;
                                    }
                                }

                                products = db.getActiveProducts(catID, subCatID, false);
                                Product product = new Product();
                                product.setProductName("");
                                products.add(product);
                                Log.d("SpinPro", "==>" + products.size());
                                spinProductAdapter = new SpinAdapter(UpdateCustomerPotentialActivity.this, products, R.layout.custom_dropdown_text);
                                spinProductAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinPro.setAdapter(spinProductAdapter);

                                // The rebuilt adapter has no explicit selection until this loop
                                // finds productID among the real entries.
                                for (int i = 0; i < (products.size() - 1); i++) {
                                    if (productID == products.get(i).getProductId()) {
                                        spinPro.setSelection(i);
                                        break;
                                    }
                                }
                            }

                        }
                        Log.d("AddLead", "ProductId==" + productID);
                    }

                } catch (Exception e) {
                    Log.e("AddEditLead", "Exception == " + e);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        // OK requires that the category listener has fired for a real category. That also happens
        // indirectly when a product choice moves the category spinner.
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCatSelected) {
                    Boolean isExist = false;

                    // Validation to check that same product can't add multiple time in
                    // listview.
                    if (cartProducts != null && cartProducts.size() > 0) {

                        // A clash needs a positive productID equal, as text, to a stored
                        // "ProductID". Category-only rows have productID 0 and are never treated
                        // as duplicates. Example: stored "15" and productID 15 shows the message
                        // and closes the dialog without adding a row or changing count.
                        for (int i = 0; i < cartProducts.size(); i++) {
                            if (productID > 0
                                    && !cartProducts.get(i).get("ProductID").equalsIgnoreCase("0")
                                    && cartProducts.get(i).get("ProductID").equalsIgnoreCase(productID + "")) {
                                isExist = true;
                                toast("You can't add one product multiple time.");
                                dialog.dismiss();
                                return;
                            }
                        }
                    }
                    // Raised before the row is built so count stays one above the row count; the
                    // delete handler lowers it again.
                    count++;

                    // The hidden texts carry the dialog's chosen level and pitched flag into the
                    // new row.
                    addViewForProduct(isExist,txt_row_interest_level.getText().toString(),txt_row_product_pitched.getText().toString());
                } else {
                    toast("Please select Product or Category or Sub-Category");
                }
                dialog.dismiss();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Opens a product picker whose list is filtered by case-insensitive substring as the user
     * types. It is not cancelable, so only the close area dismisses it.
     */
    public void showSearchDialogProduct() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);
        LinearLayout ll_close = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        ListView listContact = (ListView) dialog.findViewById(R.id.list_contacts);
        // Loaded once when the dialog opens; every filter pass runs on this captured list, not on
        // db.
        final ArrayList<Product> listCust = db.getProducts(false);
        if (listCust != null) {
            // The adapter receives this activity and the number 22 along with the list; a null
            // list leaves the ListView without an adapter.
            productAdapter = new ProductAdapter(UpdateCustomerPotentialActivity.this, listCust, 22, UpdateCustomerPotentialActivity.this);
            listContact.setAdapter(productAdapter);
        }
        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing " pipe " trims to "pipe" and keeps every product whose
                // lower-cased name contains "pipe". Clearing the box restores the full list, and
                // no match gives an empty list.
                tmpTextProduct = "" + eTxtSearch.getText().toString().trim();
                ArrayList<Product> newList = new ArrayList<>();
                if (listCust != null && listCust.size() > 0) {
                    if (tmpTextProduct.length() > 0) {
                        for (int i = 0; i < listCust.size(); i++) {
                            if (listCust.get(i).getProductName().toLowerCase().contains(tmpTextProduct.toLowerCase())) {
                                newList.add(listCust.get(i));
                            }
                        }
                        if (newList.size() > 0) {
                            productAdapter = new ProductAdapter(UpdateCustomerPotentialActivity.this, newList, 22, UpdateCustomerPotentialActivity.this);
                            listContact.setAdapter(productAdapter);
                        } else {
                            productAdapter = new ProductAdapter(UpdateCustomerPotentialActivity.this, newList, 22, UpdateCustomerPotentialActivity.this);
                            listContact.setAdapter(productAdapter);
                        }
                    } else {
                        productAdapter = new ProductAdapter(UpdateCustomerPotentialActivity.this, listCust, 22, UpdateCustomerPotentialActivity.this);
                        listContact.setAdapter(productAdapter);
                    }
                }
            }
        });

        // Dismissing here is the only way out because the dialog was made non-cancelable.
        ll_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Public entry point that selects a product by id. It rebuilds the category and product
     * spinners from db, then selects the matching product, which fires the product listener and
     * moves category and subcategory to the product's own.
     */
    public void setSelectedProduct(int productId) {
        productID = productId;
        catList = db.getCategoryAndSubcategory(false);
        // Empty entry used as the initial selection
        Category category = new Category();
        category.setProductcategoryname("");
        catList.add(category);

        // Unlike the dialog setup, no explicit selection is made on the category spinner here; the
        // product listener decides which category shows.
        spinnerCatAdapter = new SpinAdapter(this, catList, R.layout.custom_dropdown_text);
        spinnerCatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinProCat.setAdapter(spinnerCatAdapter);

        products = db.getActiveProducts(0, 0, false);
        // Empty entry used as the initial selection
        Product product = new Product();
        product.setProductName("");
        products.add(product);

        spinProductAdapter = new SpinAdapter(this, products, R.layout.custom_dropdown_text);
        spinProductAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinPro.setAdapter(spinProductAdapter);
        if (products != null && products.size() > 0) {
            // This loop scans the whole list including the placeholder; if no id matches, the
            // product spinner keeps its default selection.
            for (int i = 0; i < products.size(); i++) {
                if (productID == products.get(i).getProductId()) {
                    spinPro.setSelection(i);
                    break;
                }
            }
        }
    }

    /**
     * One map per row that has a product, holding its id as text under "ProductID". Rows chosen by
     * category or subcategory alone are never stored, so it serves only the duplicate-product
     * check.
     */
    private ArrayList<HashMap<String, String>> cartProducts = new ArrayList<>();

    /**
     * Builds a row from the shared fields productID, catID, subCatID and the three names as the
     * dialog last left them. The row's hidden text views hold the ids, the pitched flag and the
     * level that apiCall reads back. isExist is accepted but not read here.
     */
    private void addViewForProduct(boolean isExist, String interestLevel, String pitched) {

        // Inflated without a parent; the row only joins the layout at the addView call further
        // down.
        LayoutInflater vi = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addView = vi.inflate(R.layout.row_customer_potential_product, null);

        final TextView txtProductName = (TextView) addView.findViewById(R.id.txt_row_pro_name);
        final TextView txtRowProductId = (TextView) addView.findViewById(R.id.txt_row_pro_id);
        final ImageButton btnDelete = (ImageButton) addView.findViewById(R.id.imgbtn_delete_item);
        final TextView txtCatId = (TextView) addView.findViewById(R.id.txt_row_pro_cat_id);
        final TextView txtSubCatId = (TextView) addView.findViewById(R.id.txt_row_pro_sub_cat_id);

        final TextView txt_row_pro_pitched = (TextView) addView.findViewById(R.id.txt_row_pro_pitched);
        final TextView txt_row_pro_interest_level = (TextView) addView.findViewById(R.id.txt_row_pro_interest_level);
        final Switch tbtn_product_pitched = (Switch) addView.findViewById(R.id.tbtn_product_pitched);

        final Button btnHot = (Button) addView.findViewById(R.id.btnHot);
        final Button btnWarm = (Button) addView.findViewById(R.id.btnWarm);
        final Button btnCold = (Button) addView.findViewById(R.id.btnCold);

        // The hidden texts are the row's real state; the switch and the buttons only mirror them
        // and update them when touched.
        txt_row_pro_pitched.setText(pitched);
        txt_row_pro_interest_level.setText(interestLevel);

        // Sets both checked and selected so the click listener's either-state test agrees with the
        // initial flag.
        if(pitched.equalsIgnoreCase("Y")){
            tbtn_product_pitched.setChecked(true);
            tbtn_product_pitched.setSelected(true);
        }else{
            tbtn_product_pitched.setChecked(false);
            tbtn_product_pitched.setSelected(false);
        }

        tbtn_product_pitched.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(tbtn_product_pitched.isSelected() || tbtn_product_pitched.isChecked()){
                    txt_row_pro_pitched.setText("Y");
                }else{
                    txt_row_pro_pitched.setText("N");
                }
            }
        });

        // Highlights the button for the given level; a level outside 1 to 3 leaves the text as
        // passed and the buttons as inflated.
        if(interestLevel.equalsIgnoreCase("1")){
            txt_row_pro_interest_level.setText("1");
            btnHot.setBackgroundResource(R.drawable.btn_blue);
            btnWarm.setBackgroundResource(R.drawable.btn_grey);
            btnCold.setBackgroundResource(R.drawable.btn_grey);
        }else if(interestLevel.equalsIgnoreCase("2")){
            txt_row_pro_interest_level.setText("2");
            btnHot.setBackgroundResource(R.drawable.btn_grey);
            btnWarm.setBackgroundResource(R.drawable.btn_blue);
            btnCold.setBackgroundResource(R.drawable.btn_grey);
        }else if(interestLevel.equalsIgnoreCase("3")){
            txt_row_pro_interest_level.setText("3");
            btnHot.setBackgroundResource(R.drawable.btn_grey);
            btnWarm.setBackgroundResource(R.drawable.btn_grey);
            btnCold.setBackgroundResource(R.drawable.btn_blue);
        }

        // Same exclusive Hot/Warm/Cold handling as in the dialog, but writing to this row's own
        // level text.
        btnHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txt_row_pro_interest_level.setText("1");
                btnHot.setBackgroundResource(R.drawable.btn_blue);
                btnWarm.setBackgroundResource(R.drawable.btn_grey);
                btnCold.setBackgroundResource(R.drawable.btn_grey);
            }
        });
        btnWarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txt_row_pro_interest_level.setText("2");
                btnHot.setBackgroundResource(R.drawable.btn_grey);
                btnWarm.setBackgroundResource(R.drawable.btn_blue);
                btnCold.setBackgroundResource(R.drawable.btn_grey);
            }
        });
        btnCold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txt_row_pro_interest_level.setText("3");
                btnHot.setBackgroundResource(R.drawable.btn_grey);
                btnWarm.setBackgroundResource(R.drawable.btn_grey);
                btnCold.setBackgroundResource(R.drawable.btn_blue);
            }
        });

        // The label shows the most specific choice: the product name, else "Sub Cat : " with the
        // subcategory name, else "Cat : " with the category name. With all three ids at 0 the
        // label keeps its layout text.
        if (productID > 0) {
            txtProductName.setText(productName);
        } else if (subCatID > 0) {
            txtProductName.setText("Sub Cat : " + subCatName);
        } else if (catID > 0) {
            txtProductName.setText("Cat : " + catName);
        }
        // Ids are stored as text, so an absent level appears as "0" and is sent to the server as
        // "0".
        txtRowProductId.setText("" + productID);
        txtCatId.setText("" + catID);
        txtSubCatId.setText("" + subCatID);

        // Only rows with a real product take part in the duplicate check.
        if (productID > 0) {
            HashMap<String, String> product = new HashMap<>();
            product.put("ProductID", "" + productID);
            cartProducts.add(product);
        }

        // Index 0 puts the newest row at the top, and apiCall therefore numbers it first.
        ll_products.addView(addView, 0);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // After confirmation, removes the first stored entry whose id equals this row's id
                // text, lowers count and detaches the row. Category-only rows carry "0", which is
                // never stored, so they remove nothing from cartProducts.
                new AlertDialog.Builder(UpdateCustomerPotentialActivity.this)
                        .setMessage("Are you sure you want to delete this item.")
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (cartProducts != null) {
                                    for (int i = 0; i < cartProducts.size(); i++) {
                                        if (txtRowProductId.getText().toString().equalsIgnoreCase(cartProducts.get(i).get("ProductID"))) {
                                            cartProducts.remove(i);
                                            break;
                                        }
                                    }
                                }
                                // Keeps count one above the remaining rows, reopening room under
                                // the seven-row limit.
                                count--;
                                ((LinearLayout) addView.getParent()).removeView(addView);
                            }
                        })
                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Builds one JSON object of the customer id, every non-empty input and up to seven product
     * rows, and posts it as a string. Success closes the screen, "Error" shows the server message,
     * and "Invalid Token" logs the user out.
     */
    private void apiCall() {
        try {
            showProgressbar("");
            JSONObject params = new JSONObject();

            // CustomerID is always sent, even when it is 0 because the intent had no extra.
            params.put("CustomerID", custId);
            // Empty inputs are left out entirely, not sent as empty strings: with only total
            // projects "10" filled, the object holds CustomerID and TotalSites "10".
            if (etxt_no_of_projects.getText().toString() != null && etxt_no_of_projects.getText().toString().length() > 0) {
                params.put("TotalSites", etxt_no_of_projects.getText().toString());
            }
            if (etxt_no_of_premium_projects.getText().toString() != null && etxt_no_of_premium_projects.getText().toString().length() > 0) {
                params.put("TotalHighPotentialSites", etxt_no_of_premium_projects.getText().toString());
            }
            if (etxt_size_of_team.getText().toString() != null && etxt_size_of_team.getText().toString().length() > 0) {
                params.put("TeamSize", etxt_size_of_team.getText().toString());
            }
            if (etxt_total_turnover.getText().toString() != null && etxt_total_turnover.getText().toString().length() > 0) {
                params.put("TotalTurnOver", etxt_total_turnover.getText().toString());
            }
            if (etxt_total_segment_turnover.getText().toString() != null && etxt_total_segment_turnover.getText().toString().length() > 0) {
                params.put("SegmentTurnOver", etxt_total_segment_turnover.getText().toString());
            }


            // This local count is the row count and hides the field of the same name inside this
            // method.
            int count = ll_products.getChildCount();
            for (int i = 0; i < count; i++) {
                View v = ll_products.getChildAt(i);

                TextView txt_row_pro_pitched = (TextView) v.findViewById(R.id.txt_row_pro_pitched);
                TextView txt_row_pro_interest_level = (TextView) v.findViewById(R.id.txt_row_pro_interest_level);
                TextView productIdTxt = (TextView) v.findViewById(R.id.txt_row_pro_id);
                TextView catIdTxt = (TextView) v.findViewById(R.id.txt_row_pro_cat_id);
                TextView subCatIdTxt = (TextView) v.findViewById(R.id.txt_row_pro_sub_cat_id);
                try {
                    // The key suffix is the child index plus one. With rows added as A, then B,
                    // then C, the layout order is C, B, A, so C goes out as ProductId1 and A as
                    // ProductId3. Children past the seventh get no keys.
                    if (i == 0) {
                        params.put("ProductId1", "" + productIdTxt.getText());
                        params.put("CategoryId1", "" + catIdTxt.getText());
                        params.put("SubcategoryId1", "" + subCatIdTxt.getText());
                        params.put("Pitched1", "" + txt_row_pro_pitched.getText().toString().trim());
                        params.put("InterestLevel1", "" + txt_row_pro_interest_level.getText().toString().trim());
                    } else if (i == 1) {
                        params.put("ProductId2", "" + productIdTxt.getText());
                        params.put("CategoryId2", "" + catIdTxt.getText());
                        params.put("SubcategoryId2", "" + subCatIdTxt.getText());
                        params.put("Pitched2", "" + txt_row_pro_pitched.getText().toString().trim());
                        params.put("InterestLevel2", "" + txt_row_pro_interest_level.getText().toString().trim());
                    } else if (i == 2) {
                        params.put("ProductId3", "" + productIdTxt.getText());
                        params.put("CategoryId3", "" + catIdTxt.getText());
                        params.put("SubcategoryId3", "" + subCatIdTxt.getText());
                        params.put("Pitched3", "" + txt_row_pro_pitched.getText().toString().trim());
                        params.put("InterestLevel3", "" + txt_row_pro_interest_level.getText().toString().trim());
                    } else if (i == 3) {
                        params.put("ProductId4", "" + productIdTxt.getText());
                        params.put("CategoryId4", "" + catIdTxt.getText());
                        params.put("SubcategoryId4", "" + subCatIdTxt.getText());
                        params.put("Pitched4", "" + txt_row_pro_pitched.getText().toString().trim());
                        params.put("InterestLevel4", "" + txt_row_pro_interest_level.getText().toString().trim());
                    } else if (i == 4) {
                        params.put("ProductId5", "" + productIdTxt.getText());
                        params.put("CategoryId5", "" + catIdTxt.getText());
                        params.put("SubcategoryId5", "" + subCatIdTxt.getText());
                        params.put("Pitched5", "" + txt_row_pro_pitched.getText().toString().trim());
                        params.put("InterestLevel5", "" + txt_row_pro_interest_level.getText().toString().trim());
                    } else if (i == 5) {
                        params.put("ProductId6", "" + productIdTxt.getText());
                        params.put("CategoryId6", "" + catIdTxt.getText());
                        params.put("SubcategoryId6", "" + subCatIdTxt.getText());
                        params.put("Pitched6", "" + txt_row_pro_pitched.getText().toString().trim());
                        params.put("InterestLevel6", "" + txt_row_pro_interest_level.getText().toString().trim());
                    } else if (i == 6) {
                        params.put("ProductId7", "" + productIdTxt.getText());
                        params.put("CategoryId7", "" + catIdTxt.getText());
                        params.put("SubcategoryId7", "" + subCatIdTxt.getText());
                        params.put("Pitched7", "" + txt_row_pro_pitched.getText().toString().trim());
                        params.put("InterestLevel7", "" + txt_row_pro_interest_level.getText().toString().trim());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The token, user id and company id from session go with the JSON string; the progress
            // indicator shown above is dismissed in every callback path.
            Call<SuccessResult> call = RetrofitClient.getCommonServiceLongTask(getApplicationContext()).addCustomerPotential(params.toString(), session.getTokenID(), session.getUserID(), session.getCompanyID());
            RetrofitAPICommonsLongTask.enqueue(call, new Callback<SuccessResult>() {
                @Override
                public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                    try {
                        SuccessResult result = response.body();
                        // Any status other than the three handled ones only dismisses the progress
                        // indicator. An exception while reading the body, for example a missing
                        // body, is caught and also only dismisses.
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            toast(result.getMessage());
                            // finish closes this screen after the message; the dismiss after the
                            // if-chain runs on this path too.
                            dismiss();
                            finish();
                        } else if (result.getStatus().equalsIgnoreCase("Error")) {
                            toast("" + result.getMessage());
                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            logoutUser();
                        }
                        dismiss();
                    } catch (Exception e) {
                        dismiss();
                    }
                }

                @Override
                public void onFailure(Call<SuccessResult> call, Throwable t) {
                    // On a transport failure the user sees the timeout message and the form stays
                    // as it was for another try.
                    toast(getResources().getString(R.string.connection_time_out_so_data));
                    dismiss();
                }
            });
         } catch(Exception e){
                e.printStackTrace();
        }
    }

    /**
     * Fetches the saved potential for custId with company id, user id and token, and fills the
     * form when the record exists. A "Invalid Token" status calls session.logoutUser rather than
     * the inherited logoutUser that apiCall uses.
     */
    private void getCustomerPotentialAPI() {
        try {
            showProgressbar("");
            Call<CustomerPotentialResult> call = RetrofitClient.getCommonServiceLongTask(getApplicationContext()).getCustomerPotential(""+custId, ""+session.getCompanyID(), session.getUserID(), session.getTokenID());
            RetrofitAPICommonsLongTask.enqueue(call, new Callback<CustomerPotentialResult>() {
                @Override
                public void onResponse(Call<CustomerPotentialResult> call, Response<CustomerPotentialResult> response) {
                    CustomerPotentialResult result = response.body();
                    if (result == null) {
                        dismiss();
                        return;
                    }
                    if (result.getStatus().equalsIgnoreCase("Success")) {
                        dismiss();
                        // A positive record ID means a saved potential exists; otherwise the form
                        // stays empty and the user starts fresh.
                        if(result.getData().getID()>0) {
                            setCustomerPotentialData(result.getData());
                        }
                    } else if(result.getStatus().equalsIgnoreCase("Invalid Token")){
                        session.logoutUser();
                    } else if (result.getStatus().equalsIgnoreCase("Error")) {
                        toast(result.getMessage());
                        dismiss();
                    }
                }
                @Override
                public void onFailure(Call<CustomerPotentialResult> call, Throwable t) {
                    t.printStackTrace();
                    dismiss();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes the five figures and turns each filled product slot into a row, then sets count for
     * the add limit. Each figure is prefixed with an empty string so whatever type the getter
     * returns is shown as text.
     */
    private void setCustomerPotentialData(CustomerPotentialData data) {
        etxt_no_of_projects.setText(""+data.getTotalSites());
        etxt_no_of_premium_projects.setText(""+data.getTotalHighPotentialSites());
        etxt_size_of_team.setText(""+data.getTeamSize());
        etxt_total_turnover.setText(""+data.getTotalTurnOver());
        etxt_total_segment_turnover.setText(""+data.getSegmentTurnOver());

        // A slot counts as filled when its interest level is above 0. count becomes the slot
        // number plus one, so it ends one above the highest filled slot. Example: slots 1 and 3
        // filled gives two rows and count 4.
        if(data.getInterestLevel1()>0){
            count = 2;
            // Slots are added in order 1 to 7 and each goes to the top, so the highest slot ends
            // up first. On the next submit, loaded slots 1 and 2 go out as ProductId2 and
            // ProductId1.
            addViewForProduct(data,1);
        }
        if(data.getInterestLevel2()>0){
            count = 3;
            addViewForProduct(data,2);
        }
        if(data.getInterestLevel3()>0){
            count = 4;
            addViewForProduct(data,3);
        }
        if(data.getInterestLevel4()>0){
            count = 5;
            addViewForProduct(data,4);
        }
        if(data.getInterestLevel5()>0){
            count = 6;
            addViewForProduct(data,5);
        }
        if(data.getInterestLevel6()>0){
            count = 7;
            addViewForProduct(data,6);
        }
        if(data.getInterestLevel7()>0){
            count = 8;
            addViewForProduct(data,7);
        }
    }

    /**
     * Builds one row from slot id of the loaded record. As a side effect it overwrites the shared
     * productID, catID, subCatID and name fields, which is why showAddProductDialogCatSubCat
     * resets them before each new choice.
     */
    private void addViewForProduct(CustomerPotentialData data, int id) {

        LayoutInflater vi = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addView = vi.inflate(R.layout.row_customer_potential_product, null);

        final TextView txtProductName = (TextView) addView.findViewById(R.id.txt_row_pro_name);
        final TextView txtRowProductId = (TextView) addView.findViewById(R.id.txt_row_pro_id);
        final ImageButton btnDelete = (ImageButton) addView.findViewById(R.id.imgbtn_delete_item);
        final TextView txtCatId = (TextView) addView.findViewById(R.id.txt_row_pro_cat_id);
        final TextView txtSubCatId = (TextView) addView.findViewById(R.id.txt_row_pro_sub_cat_id);

        final TextView txt_row_pro_pitched = (TextView) addView.findViewById(R.id.txt_row_pro_pitched);
        final TextView txt_row_pro_interest_level = (TextView) addView.findViewById(R.id.txt_row_pro_interest_level);
        final Switch tbtn_product_pitched = (Switch) addView.findViewById(R.id.tbtn_product_pitched);

        final Button btnHot = (Button) addView.findViewById(R.id.btnHot);
        final Button btnWarm = (Button) addView.findViewById(R.id.btnWarm);
        final Button btnCold = (Button) addView.findViewById(R.id.btnCold);

        // Defaults for an id outside 1 to 7; the ids then keep whatever the shared fields already
        // held.
        String pitched = "N";
        int interestLevel = 1;
        if(id == 1){
            pitched = data.getPitched1();
            interestLevel = data.getInterestLevel1();
            productID = data.getProductId1();
            catID = data.getCategoryId1();
            subCatID = data.getSubcategoryId1();
        }else if(id == 2){
            pitched = data.getPitched2();
            interestLevel = data.getInterestLevel2();
            productID = data.getProductId2();
            catID = data.getCategoryId2();
            subCatID = data.getSubcategoryId2();
        }else if(id == 3){
            pitched = data.getPitched3();
            interestLevel = data.getInterestLevel3();
            productID = data.getProductId3();
            catID = data.getCategoryId3();
            subCatID = data.getSubcategoryId3();
        }else if(id == 4){
            pitched = data.getPitched4();
            interestLevel = data.getInterestLevel4();
            productID = data.getProductId4();
            catID = data.getCategoryId4();
            subCatID = data.getSubcategoryId4();
        }else if(id == 5){
            pitched = data.getPitched5();
            interestLevel = data.getInterestLevel5();
            productID = data.getProductId5();
            catID = data.getCategoryId5();
            subCatID = data.getSubcategoryId5();
        }else if(id == 6){
            pitched = data.getPitched6();
            interestLevel = data.getInterestLevel6();
            productID = data.getProductId6();
            catID = data.getCategoryId6();
            subCatID = data.getSubcategoryId6();
        }else if(id == 7){
            pitched = data.getPitched7();
            interestLevel = data.getInterestLevel7();
            productID = data.getProductId7();
            catID = data.getCategoryId7();
            subCatID = data.getSubcategoryId7();
        }

        // The row's hidden texts take the server values as given, so a null pitched value would be
        // shown as text.
        txt_row_pro_pitched.setText(""+pitched);
        txt_row_pro_interest_level.setText(""+interestLevel);

        // Names are looked up locally by id; the label below uses only the one matching the most
        // specific non-zero id.
        productName = db.getProductName(productID);
        catName = db.getCategoryName(catID);
        subCatName = db.getSubcategoryName(subCatID);
        // The switch mirrors the loaded flag in both checked and selected state, as rows built
        // from the dialog do.
        if(pitched.equalsIgnoreCase("Y")){
            tbtn_product_pitched.setChecked(true);
            tbtn_product_pitched.setSelected(true);
        }else{
            tbtn_product_pitched.setChecked(false);
            tbtn_product_pitched.setSelected(false);
        }

        tbtn_product_pitched.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(tbtn_product_pitched.isSelected() || tbtn_product_pitched.isChecked()){
                    txt_row_pro_pitched.setText("Y");
                }else{
                    txt_row_pro_pitched.setText("N");
                }
            }
        });

        // The same three-way highlight as dialog rows, but on the int level; 0 or anything above 3
        // leaves the buttons as inflated.
        if(interestLevel==1){
            txt_row_pro_interest_level.setText("1");
            btnHot.setBackgroundResource(R.drawable.btn_blue);
            btnWarm.setBackgroundResource(R.drawable.btn_grey);
            btnCold.setBackgroundResource(R.drawable.btn_grey);
        }else if(interestLevel==2){
            txt_row_pro_interest_level.setText("2");
            btnHot.setBackgroundResource(R.drawable.btn_grey);
            btnWarm.setBackgroundResource(R.drawable.btn_blue);
            btnCold.setBackgroundResource(R.drawable.btn_grey);
        }else if(interestLevel==3){
            txt_row_pro_interest_level.setText("3");
            btnHot.setBackgroundResource(R.drawable.btn_grey);
            btnWarm.setBackgroundResource(R.drawable.btn_grey);
            btnCold.setBackgroundResource(R.drawable.btn_blue);
        }

        btnHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txt_row_pro_interest_level.setText("1");
                btnHot.setBackgroundResource(R.drawable.btn_blue);
                btnWarm.setBackgroundResource(R.drawable.btn_grey);
                btnCold.setBackgroundResource(R.drawable.btn_grey);
            }
        });
        btnWarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txt_row_pro_interest_level.setText("2");
                btnHot.setBackgroundResource(R.drawable.btn_grey);
                btnWarm.setBackgroundResource(R.drawable.btn_blue);
                btnCold.setBackgroundResource(R.drawable.btn_grey);
            }
        });
        btnCold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txt_row_pro_interest_level.setText("3");
                btnHot.setBackgroundResource(R.drawable.btn_grey);
                btnWarm.setBackgroundResource(R.drawable.btn_grey);
                btnCold.setBackgroundResource(R.drawable.btn_blue);
            }
        });

        // Same label priority as dialog rows: product name, else subcategory, else category.
        if (productID > 0) {
            txtProductName.setText(productName);
        } else if (subCatID > 0) {
            txtProductName.setText("Sub Cat : " + subCatName);
        } else if (catID > 0) {
            txtProductName.setText("Cat : " + catName);
        }
        txtRowProductId.setText("" + productID);
        txtCatId.setText("" + catID);
        txtSubCatId.setText("" + subCatID);

        // Loaded products are registered too, so the dialog refuses to add a product the record
        // already contains.
        if (productID > 0) {
            HashMap<String, String> product = new HashMap<>();
            product.put("ProductID", "" + productID);
            cartProducts.add(product);
        }

        // Delete works exactly as for dialog-built rows and keeps count and cartProducts in step
        // with the layout.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new AlertDialog.Builder(UpdateCustomerPotentialActivity.this)
                        .setMessage("Are you sure you want to delete this item.")
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (cartProducts != null) {
                                    for (int i = 0; i < cartProducts.size(); i++) {
                                        if (txtRowProductId.getText().toString().equalsIgnoreCase(cartProducts.get(i).get("ProductID"))) {
                                            cartProducts.remove(i);
                                            break;
                                        }
                                    }
                                }
                                count--;
                                ((LinearLayout) addView.getParent()).removeView(addView);
                            }
                        })
                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
            }
        });
        // Inserted at the top after its listeners are set, matching the ordering rule apiCall
        // depends on.
        ll_products.addView(addView, 0);
    }

    /**
     * Adds the home-screen menu, whose action_home item is handled below.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The arrow just closes this screen. The home item opens HomeActivity with a "goto" extra
     * picked by role id: 9 gives "report", 5, 6 or 7 give "dashboard", and 8 gives "salesplan".
     * Any other role does nothing, yet the click is still reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        switch (item.getItemId()) {
            case android.R.id.home: // Back Press on Actionbar
                finish();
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
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
