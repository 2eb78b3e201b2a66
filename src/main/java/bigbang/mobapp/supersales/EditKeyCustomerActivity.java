/*
 * Lets a user fill in or edit a key customer's turnover, employee band, competition and ordering
 * details, together with a list of product targets, and then saves them. onCreate fills the form
 * from a serialized KeyCustomer when one is passed and works out the local customer ID.
 * showAddProductDialog runs three cascading spinners (category, subcategory, product) whose
 * listeners share the catID, subCatID, productID and is*Selected fields, and addProduct turns the
 * chosen product and target into a KCProduct row. The search dialog shows a filtered product list,
 * and setSelectedProduct pushes a chosen ID back into the add-product spinners, so that dialog
 * must have been opened first. onBtnSave validates the form and hands it, with listProduct, to
 * addUpdateKeyCustomer.
 */
package bigbang.mobapp.supersales;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import bigbang.mobapp.supersales.adapter.HintAdapter;
import bigbang.mobapp.supersales.adapter.ProductAdapter;
import bigbang.mobapp.supersales.results.Category;
import bigbang.mobapp.supersales.results.KCProduct;
import bigbang.mobapp.supersales.results.KeyCustomer;
import bigbang.mobapp.supersales.results.KeyCustomerMain;
import bigbang.mobapp.supersales.results.Product;
import bigbang.mobapp.supersales.results.SubCategory;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.DecimalDigitsInputFilter;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Products added through the dialog are collected in listProduct. On save, an
 * object is built from the form details together with that list and is either
 * inserted into the local database or posted to the web server, depending on
 * the network connection.
 */
public class EditKeyCustomerActivity extends BaseActivity {
    /**
     * Last trimmed query typed in the product search dialog. It is static, so every instance of
     * this activity shares it and it outlives the screen.
     */
    public static String tmpTextProduct;
    /**
     * The product search dialog, replaced on each showSearchDialogProduct call and dismissed by
     * its close area. The add-product dialog uses its own local variable of the same name, not
     * this field.
     */
    public static Dialog dialog;

    @BindView(R.id.txt_add_product)
    TextView txtAddProduct;
    @BindView(R.id.et_key_competition)
    EditText etKeyCompetition;
    @BindView(R.id.et_turnover1)
    EditText etTurnover1;
    @BindView(R.id.et_turnover3)
    EditText etTurnover3;
    @BindView(R.id.et_turnover2)
    EditText etTurnover2;
    @BindView(R.id.et_ordering_process)
    EditText etOrderingProcess;
    @BindView(R.id.ll_product)
    LinearLayout llProduct;
    @BindView(R.id.spin_employee)
    Spinner spinEmployee;
    /**
     * Spinners of the most recently opened add-product dialog. Every showAddProductDialog call
     * reassigns them, and addProduct, the OK handler and setSelectedProduct read them later.
     */
    private Spinner spinProCat, spinProSubCat, spinPro;
    /**
     * Flags for the add-product dialog. They are reset to false each time it opens and set by the
     * spinner listeners, and the OK button checks them in the order category, subcategory,
     * product.
     */
    private boolean isCatSelected = false, isSubCatSelected = false, isProductSelected;
    private EditText etTarget, eTxtSearch;
    /**
     * Selection state shared by the cascading listeners. The product listener writes all three
     * from the chosen product, so that the category and subcategory listeners can reselect
     * matching entries after they rebuild their adapters. All three are reset to 0 when the dialog
     * opens.
     */
    private int catID, subCatID, productID;
    /**
     * Sent as CustomerID in the saved JSON. It is 0 when the intent carries neither a CustomerID
     * extra nor a serialized KeyCustomer.
     */
    private int customerID;
    /**
     * Local customer ID passed to db when the key customer details are stored, in both the offline
     * and the online path.
     */
    private int localCustID;
    private RadioGroup rgTarget;
    /**
     * Product targets to save, newest first because every add inserts at index 0. Each entry is
     * paired with one row view in llProduct, and the two are removed together.
     */
    private ArrayList<KCProduct> listProduct;
    ProductAdapter productAdapter;

    /**
     * Adapter of the product spinner. It is replaced whenever the product list is rebuilt, and the
     * product listener reads the chosen item from it by position.
     */
    private HintAdapter hintProductAdapter;

    /**
     * Sets up the form and, when editing, fills it in. localCustID comes from the first source
     * present: the serialized KeyCustomer under "value", then the CustomerID extra looked up
     * through db, then a LocalCustID extra.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_key_customer);
        setActionBarDetail(getString(R.string.title_activity_edit_key_customer));
        listProduct = new ArrayList<>();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // All three turnover fields get the same DecimalDigitsInputFilter settings, and setFilters
        // replaces any filters the layout defined.
        this.etTurnover1.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(10, 2)});
        this.etTurnover2.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(10, 2)});
        this.etTurnover3.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(10, 2)});

        // Eight employee bands followed by a prompt entry. The prompt is the last item, and
        // checkValidation treats selection position getCount() as nothing chosen.
        List<String> list = new ArrayList<>();
        list.add("1 - 5");
        list.add("6 - 10");
        list.add("11 - 25");
        list.add("26 - 50");
        list.add("51 - 100");
        list.add("101 - 500");
        list.add("501 - 1000");
        list.add("> 1000");
        list.add(getString(R.string.select_no_of_employees));
        HintAdapter adapter1 = new HintAdapter(this, list, R.layout.custom_dropdown_text);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinEmployee.setAdapter(adapter1);
        // Selecting position getCount() shows the appended prompt instead of the first band.
        spinEmployee.setSelection(adapter1.getCount());
        txtAddProduct.setText(Html.fromHtml("<b>" + getString(R.string.add_product) + "</b>"));

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        // The CustomerID extra is read first. A serialized KeyCustomer under "value" overrides it
        // below.
        customerID = intent.hasExtra("CustomerID") ?
                intent.getIntExtra("CustomerID", 0) : 0;
        if (bundle != null && bundle.containsKey("value")) {
            KeyCustomer keyCustomer = (KeyCustomer) bundle.getSerializable("value");
            customerID = keyCustomer.getCustomerID();
            localCustID = db.getCustomerLocalID(customerID);
            etTurnover1.setText("" + keyCustomer.getTurnoverLastYr());
            etTurnover2.setText("" + keyCustomer.getTurnover2YrBack());
            etTurnover3.setText("" + keyCustomer.getTurnover3YrBack());
            etKeyCompetition.setText(keyCustomer.getKeyCompetition());
            etOrderingProcess.setText(keyCustomer.getOrderingProcessOfCompany());
            // The stored employee band is 1-based while spinner positions are 0-based. Band 3
            // selects position 2 ("11 - 25"), and addUpdateKeyCustomer sends position + 1 back.
            spinEmployee.setSelection(keyCustomer.getNumberOfEmpID() - 1);
            List<KCProduct> prodList = keyCustomer.getProducts();
            // Each product is inserted at the top of both listProduct and llProduct, so the
            // display reverses the received order: A, B, C shows as C, B, A.
            for (int i = 0; i < prodList.size(); i++) {
                addProduct(prodList.get(i));
            }
        } else if (intent.hasExtra("CustomerID")) {
            // When the screen is opened by ID only, the form starts empty and only the local ID is
            // resolved.
            localCustID = db.getCustomerLocalID(intent.getIntExtra("CustomerID", 0));
        } else if (intent.hasExtra("LocalCustID")) {
            localCustID = intent.getIntExtra("LocalCustID", 0);
        }
    }

    @Override
    protected void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Up navigation closes the form. The home action opens HomeActivity with a "goto" target
     * chosen by role ID: 9 gives report, 5 to 7 give dashboard, 8 gives salesplan. Any other role
     * stays on this screen, yet the item is still reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            case R.id.action_home:
                if (session.getRoleID() == 9)
                    startActivity("goto", "report", HomeActivity.class);
                else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7)
                    startActivity("goto", "dashboard", HomeActivity.class);
                else if (session.getRoleID() == 8)
                    startActivity("goto", "salesplan", HomeActivity.class);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @OnClick(R.id.txt_add_product)
    public void onAddProduct() {
        showAddProductDialog();
    }

    /**
     * Saves only when every check passes; checkValidation shows its own toast on failure.
     */
    @OnClick(R.id.btn_save)
    public void onBtnSave() {
        if (checkValidation())
            addUpdateKeyCustomer();
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one toast shows.
     * Last-year turnover must be non-empty, an employee band other than the prompt must be chosen,
     * and at least one product target must be added. The two older turnover fields are optional.
     */
    private boolean checkValidation() {
        if (getText(etTurnover1).length() == 0) {
            toast(R.string.enter_turnover);
            return false;
        } else if (spinEmployee.getCount() == spinEmployee.getSelectedItemPosition()) {
            toast(getString(R.string.select_no_of_employees));
            return false;
        } else if (listProduct.size() == 0) {
            toast(R.string.enter_product);
            return false;
        } else {
            return true;
        }
    }


    /**
     * Opens the add-product dialog, where each spinner ends with a prompt entry at position
     * getCount(). The user can drill down from category or pick a product straight from the full
     * list. In the second case the product listener moves the category spinner, whose listener
     * rebuilds subcategories and selects subCatID, whose listener in turn rebuilds products and
     * reselects productID. The spinner fields are overwritten here, so the OK handler and
     * addProduct always act on the latest dialog.
     */
    public void showAddProductDialog() {
        // This local dialog shadows the static field, and the OK, Done and close handlers dismiss
        // this one.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.proposal_dialog_new);

        // set to fill parent
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copying the window's current attributes keeps its other settings, so only width and
        // height change.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);

        ImageButton imgbtnSearch = (ImageButton) dialog.findViewById(R.id.ib_search);

        Button btnClose = (Button) dialog.findViewById(R.id.btn_close);
        Button btnOkText = (Button) dialog.findViewById(R.id.btn_ok);

        spinProCat = (Spinner) dialog.findViewById(R.id.spin_prod_cat_type);
        spinProSubCat = (Spinner) dialog.findViewById(R.id.spin_prod_sub_cat_type);
        spinPro = (Spinner) dialog.findViewById(R.id.spin_select_product);

        // Only the target input and its value/quantity radio group are used here; the quantity and
        // incentive inputs are hidden.
        dialog.findViewById(R.id.ll_add_target).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.ll_quantity).setVisibility(View.GONE);
        etTarget = (EditText) dialog.findViewById(R.id.et_target);
        dialog.findViewById(R.id.et_incentive).setVisibility(View.GONE);
        rgTarget = (RadioGroup) dialog.findViewById(R.id.rg_target_type);

        etTarget.setHint(R.string.enter_value);
        // Per-dialog reset, so a selection made in an earlier dialog cannot satisfy this dialog's
        // OK checks.
        isProductSelected = false;
        isCatSelected = false;
        isSubCatSelected = false;
        catID = 0;
        subCatID = 0;
        productID = 0;

        // The prompt Category is appended to the list from db. The product listener uses
        // proCatList to find a category by ID.
        final ArrayList<Category> proCatList = db.getCategoryAndSubcategory(false);
        Category category = new Category();
        category.setProductcategoryname(getString(R.string.select_category));
        proCatList.add(category);
        final HintAdapter proCatAdapter = new HintAdapter(this, proCatList, R.layout.custom_dropdown_text);
        proCatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinProCat.setAdapter(proCatAdapter);
        spinProCat.setSelection(proCatAdapter.getCount());

        imgbtnSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showSearchDialogProduct();
            }
        });

        spinProCat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.white));
                // Positions below getCount() are real categories. Choosing one marks the category
                // as chosen, clears the subcategory flag and rebuilds the subcategory spinner. The
                // category's own list is copied first, so appending the prompt leaves the Category
                // object untouched.
                if (position != (proCatAdapter.getCount())) {
                    int i = 0;
                    Category category = (Category) spinProCat.getSelectedItem();
                    isSubCatSelected = false;
                    isCatSelected = true;
                    catID = category.getProductCategoryId();
                    List<SubCategory> subCategoryList = category.getSubCategory();
                    List<SubCategory> data = new ArrayList<>(subCategoryList);
                    SubCategory subCategory = new SubCategory();
                    subCategory.setProductSubcategoryname(getString(R.string.select_sub_category));
                    data.add(subCategory);
                    HintAdapter proSubCatTypeAdapter = new HintAdapter(EditKeyCustomerActivity.this, data, R.layout.custom_dropdown_text);
                    proSubCatTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinProSubCat.setAdapter(proSubCatTypeAdapter);
                    spinProSubCat.setSelection(proSubCatTypeAdapter.getCount());
                    // subCatID is nonzero only after a product was picked. In that case the
                    // matching subcategory is reselected, skipping the trailing prompt, which
                    // fires the subcategory listener. With no match the prompt stays and
                    // isSubCatSelected stays false.
                    if (subCatID > 0) {
                        for (i = 0; i < data.size() - 1; i++) {
                            if (subCatID == data.get(i).getProductSubCategoryId()) {
                                isSubCatSelected = true;
                                spinProSubCat.setSelection(i);
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinProSubCat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.white));
                // Rebuilds the product list for the chosen subcategory. catID and subCatID here
                // are locals that shadow the fields, so the fields keep the values last written by
                // the product listener.
                if (position != (spinProSubCat.getAdapter().getCount())) {
                    int i = 0;
                    SubCategory subCategory = (SubCategory) spinProSubCat.getSelectedItem();
                    isSubCatSelected = true;
                    int catID = subCategory.getProductCategoryId();
                    int subCatID = subCategory.getProductSubCategoryId();

                    List<Product> proList = db.getProducts(catID, subCatID, false);
                    Product pro = new Product();
                    pro.setProductName(getString(R.string.select_product));
                    proList.add(pro);
                    hintProductAdapter = new HintAdapter(EditKeyCustomerActivity.this, proList, R.layout.custom_dropdown_text);
                    hintProductAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinPro.setAdapter(hintProductAdapter);
                    spinPro.setSelection(hintProductAdapter.getCount());
                    // Reselects the product whose ID equals productID, for example at the end of a
                    // cascade started by a direct product pick. With productID 0 or no match, the
                    // prompt stays.
                    for (i = 0; i < proList.size() - 1; i++) {
                        if (productID == proList.get(i).getProductId()) {
                            spinPro.setSelection(i);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Before any category is chosen, the product spinner lists products fetched with category
        // and subcategory 0, so a product can be picked first.
        List<Product> proList = db.getProducts(0, 0, false);
        Product pro = new Product();
        pro.setProductName(getString(R.string.select_product));
        proList.add(pro);
        hintProductAdapter = new HintAdapter(EditKeyCustomerActivity.this, proList, R.layout.custom_dropdown_text);
        hintProductAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinPro.setAdapter(hintProductAdapter);
        spinPro.setSelection(hintProductAdapter.getCount());
        spinPro.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.white));
                // Picking a real product sets all three IDs from the product itself and marks
                // subcategory and product as chosen. isCatSelected becomes true only through the
                // category listener, which the sync below triggers.
                if (position != (spinPro.getAdapter().getCount())) {
                    int i = 0;

                    // Read from hintProductAdapter by position; it is the adapter currently on
                    // spinPro, because the two are always replaced together.
                    Product product = (Product) hintProductAdapter.getItem(position);
                    isSubCatSelected = true;
                    isProductSelected = true;
                    productID = product.getProductId();
                    catID = product.getProductCatId();
                    subCatID = product.getProductSubCatId();
                    Category category = (Category) spinProCat.getSelectedItem();
                    SubCategory subCategory = (SubCategory) spinProSubCat.getSelectedItem();
                    if (spinProCat.getCount() == 0) {
                        isCatSelected = false;
                    }
                    // When the current category or subcategory does not match the product, the
                    // category with the product's catID is selected, which starts the cascade.
                    // Example: a product in category 4, subcategory 12 is picked while the
                    // category prompt shows. Category 4 is selected, its subcategories load and 12
                    // is selected, then the products of 4/12 load and the product is reselected.
                    // If no category has that ID, nothing moves.
                    if (spinProCat.getCount() <= 0 || catID != category.getProductCategoryId() || subCatID != subCategory.getProductSubCategoryId() || subCategory.getProductSubCategoryId() == 0) {
                        if (spinProCat.getCount() > 0) {
                            for (i = 0; i < proCatList.size(); i++) {
                                if (catID == proCatList.get(i).getProductCategoryId()) {
                                    spinProCat.setSelection(i);
                                    break;
                                }
                            }
                        }
                    }


                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The duplicate check runs before validation. A product whose ID matches one in
        // listProduct (compared via intValue) is refused. The checks run in order: category,
        // subcategory, empty spinner, product, empty target, zero target, duplicate. The first
        // failing check shows a toast and the dialog stays open.
        btnOkText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean productAlreadySelected = false;
                boolean noProduct = false;
                Product product;
                if (listProduct != null) {
                    Log.e("EditKC", "list size=" + listProduct.size());
                    product = (Product) spinPro.getSelectedItem();
                    if (product == null) {
                        noProduct = true;
                    } else {
                        Log.e("EditKeyCustomer", "productID=" + product.getProductId());
                        for (int i = 0; i < listProduct.size(); i++) {
                            Log.e("EditKC", "(for loop)proID=" + listProduct.get(i).getProductID());
                            if (product.getProductId().intValue() == listProduct.get(i).getProductID().intValue()) {
                                productAlreadySelected = true;
                                break;
                            }
                        }
                    }
                }
                if (!isCatSelected) {
                    toast(getString(R.string.plz_select_category));
                } else if (!isSubCatSelected) {
                    toast(getString(R.string.plz_select_sub_category));
                } else if (noProduct) {
                    toast(R.string.there_is_no_product);
                } else if (!isProductSelected) {
                    toast(getString(R.string.plz_select_product));
                } else if (etTarget.getText().toString().length() == 0) {
                    toast(R.string.enter_target);
                } else if (parseTarget() == 0) {
                    toast(R.string.enter_target_greater_than_zero);
                } else if (productAlreadySelected) {
                    toast(R.string.product_already_selected);
                } else {
                    addProduct();
                    dialog.dismiss();
                }

            }
        });

        // The keyboard's Done action repeats the OK checks. It returns true only when the product
        // was added; otherwise it returns false, so the default Done handling still runs.
        etTarget.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    boolean productAlreadySelected = false;
                    Product product;
                    if (listProduct != null) {
                        Log.e("EditKC", "list size=" + listProduct.size());
                        product = (Product) spinPro.getSelectedItem();
                        Log.e("EditKeyCustomer", "productID=" + product.getProductId());
                        for (int i = 0; i < listProduct.size(); i++) {
                            Log.e("EditKC", "(for loop)proID=" + listProduct.get(i).getProductID());
                            if (product.getProductId().intValue() == listProduct.get(i).getProductID().intValue()) {
                                productAlreadySelected = true;
                                break;
                            }
                        }
                    }
                    if (!isCatSelected) {
                        toast(getString(R.string.plz_select_category));
                    } else if (!isSubCatSelected) {
                        toast(getString(R.string.plz_select_sub_category));
                    } else if (!isProductSelected) {
                        toast(getString(R.string.plz_select_product));
                    } else if (etTarget.getText().toString().length() == 0) {
                        toast(getString(R.string.enter_target));
                    } else if (parseTarget() == 0) {
                        toast(getString(R.string.enter_target_greater_than_zero));
                    } else if (productAlreadySelected) {
                        toast(getString(R.string.product_already_selected));
                    } else {
                        addProduct();
                        dialog.dismiss();
                        return true;
                    }
                }
                return false;
            }
        });

        // Closing discards the selection; nothing is added to listProduct.
        btnClose.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * The target typed in the add-product dialog, or 0 when it is not a number (such as ".").
     */
    private double parseTarget() {
        try {
            return Double.parseDouble(etTarget.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Turns the current dialog selection into a KCProduct and a row at the top of llProduct.
     * Consumption type is 2 when the quantity radio button is checked and 1 otherwise, and the
     * value is the target parsed as a double either way. For example, target "25" with quantity
     * checked gives type 2, value 25.0. The prompt position is refused with a toast.
     */
    private void addProduct() {
        LayoutInflater mInflater = (LayoutInflater) getBaseContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; llProduct.addView attaches it further down.
        final View v = mInflater.inflate(R.layout.row_add_target, null);
        Product product = (Product) spinPro.getSelectedItem();

        if (product == null || spinPro.getSelectedItemPosition() == spinPro.getCount()) {
            toast(getString(R.string.plz_select_product));
        } else {
            TextView proName = (TextView) v.findViewById(R.id.txt_row_pro_name);
            TextView proTarget = (TextView) v.findViewById(R.id.tv_target);
            v.findViewById(R.id.tv_incentive).setVisibility(View.GONE);
            TextView proBase = (TextView) v.findViewById(R.id.tv_base);

            final KCProduct pl = new KCProduct();
            pl.setProductID(product.getProductId());
            if (rgTarget.getCheckedRadioButtonId() == R.id.rb_quantity) {
                pl.setConsumptionType(2);
                pl.setValue(Double.parseDouble(getText(etTarget)));
                proBase.setText(R.string.qty_base);
            } else {
                pl.setConsumptionType(1);
                pl.setValue(Double.parseDouble(getText(etTarget)));
                proBase.setText(R.string.value_base);
            }
            // Index 0 keeps listProduct in the same order as the rows, which are also added at
            // index 0.
            listProduct.add(0, pl);
            proName.setText(product.getProductName());
            proTarget.setText(getString(R.string.value_withsemi) + getText(etTarget));
            // Deleting after confirmation removes both the row and this exact KCProduct instance,
            // captured as pl, so the list and the rows stay paired.
            v.findViewById(R.id.imgbtn_delete_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AlertDialog.Builder(EditKeyCustomerActivity.this)
                            .setMessage(getString(R.string.are_you_sure_delete_item))
                            .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    llProduct.removeView(v);
                                    listProduct.remove(pl);
                                }
                            })
                            .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                }
            });
            llProduct.addView(v, 0);
        }
    }

    /**
     * Adds a row for a product already stored on the key customer. Unlike addProduct(), it takes
     * the name from db by product ID instead of from a spinner, and the label from the stored
     * consumption type (2 is quantity, anything else is value). It therefore works before any
     * dialog has been opened.
     */
    private void addProduct(final KCProduct pl) {
        LayoutInflater mInflater = (LayoutInflater) getBaseContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View v = mInflater.inflate(R.layout.row_add_target, null);

        TextView proName = (TextView) v.findViewById(R.id.txt_row_pro_name);
        TextView proTarget = (TextView) v.findViewById(R.id.tv_target);
        v.findViewById(R.id.tv_incentive).setVisibility(View.GONE);
        TextView proBase = (TextView) v.findViewById(R.id.tv_base);

        proTarget.setText(getString(R.string.value_withsemi) + pl.getValue());
        if (pl.getConsumptionType() == 2)
            proBase.setText(getString(R.string.qty_base));
        else
            proBase.setText(getString(R.string.value_base));

        listProduct.add(0, pl);

        // Converts the stored product ID to an int for the db name lookup; any fractional part is
        // dropped.
        Double d = Double.valueOf(pl.getProductID());
        proName.setText(db.getProductName(d.intValue()));
        v.findViewById(R.id.imgbtn_delete_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(EditKeyCustomerActivity.this)
                        .setMessage(getString(R.string.are_you_sure_delete_item))
                        .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                llProduct.removeView(v);
                                listProduct.remove(pl);
                            }
                        })
                        .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
            }
        });
        llProduct.addView(v, 0);
    }

    /**
     * Builds the key customer JSON and one JSON object per product target, then saves offline or
     * online. Empty older turnover fields are left out rather than sent as zero. NumberOfEmp is
     * the spinner position plus one, so "26 - 50" at position 3 is sent as 4. Each product object
     * repeats CustomerID and CompanyID. An exception while building, such as unparseable turnover
     * text, is caught at the end and printed before the progress bar appears, so nothing is saved.
     */
    private void addUpdateKeyCustomer() {
        try {
            JSONObject keyCustomerObject = new JSONObject();
            keyCustomerObject.put("CustomerID", customerID);
            keyCustomerObject.put("TurnoverLastYr", Double.parseDouble(getText(etTurnover1)));
            if (getText(etTurnover2).length() != 0)
                keyCustomerObject.put("Turnover2YrBack", Double.parseDouble(getText(etTurnover2)));
            if (getText(etTurnover3).length() != 0)
                keyCustomerObject.put("Turnover3YrBack", Double.parseDouble(getText(etTurnover3)));
            keyCustomerObject.put("NumberOfEmp", spinEmployee.getSelectedItemPosition() + 1);
            keyCustomerObject.put("KeyCompetition", getText(etKeyCompetition));
            keyCustomerObject.put("OrderingProcessOfCompany", getText(etOrderingProcess));
            keyCustomerObject.put("CompanyID", session.getCompanyID());
            keyCustomerObject.put("CreatedBy", session.getUserID());

            JSONArray addProArray = new JSONArray();
            for (int i = 0; i < listProduct.size(); i++) {
                JSONObject addProObject = new JSONObject();
                KCProduct product = listProduct.get(i);
                addProObject.put("ProductID", product.getProductID());
                addProObject.put("CustomerID", customerID);
                addProObject.put("ConsumptionType", product.getConsumptionType());
                addProObject.put("Value", product.getValue());
                addProObject.put("CompanyID", session.getCompanyID());
                addProArray.put(addProObject);
            }
            // The progress bar appears only after both JSON payloads are built. Every later path
            // dismisses it.
            showProgressbar("Key Customer");
            // Offline: the two JSON strings are wrapped in finalObject for later sending. They are
            // also mapped back through Gson into a KeyCustomer with its product list, so the
            // record can be stored with insertKeyCustomerDetail just as in the online path.
            if (!cd.isConnectingToInternet()) {
                JSONObject finalObject = new JSONObject();
                try {
                    finalObject.put("keycustomerjson", keyCustomerObject.toString());
                    finalObject.put("addproductjson", addProArray.toString());

                    KeyCustomer keyCustomer = new Gson().fromJson(keyCustomerObject.toString(), KeyCustomer.class);
                    ArrayList<KCProduct> addProductList = new ArrayList<>();
                    for (int len = 0; len < addProArray.length(); len++) {
                        JSONObject object = addProArray.getJSONObject(len);
                        KCProduct product = new KCProduct();
                        product = new Gson().fromJson(object.toString(), KCProduct.class);
                        addProductList.add(product);
                    }
                    keyCustomer.setProducts(addProductList);
                    // The id returned by the insert becomes part of the queued entry's key. It is
                    // "KCI" + id when the intent had CustomerID or LocalCustID and "KCU" + id
                    // otherwise, so id 7 gives "KCI7". Both branches show the same toast.
                    int id = db.insertKeyCustomerDetail(keyCustomer, localCustID);
                    if (getIntent().hasExtra("CustomerID") || getIntent().hasExtra("LocalCustID")) {
                        db.insertInMaster("", finalObject.toString(), "KCI" + id,
                                "POST", 112);
                        toast(R.string.key_customer_has_been_updated_succ_in_offline);
                    } else {
                        db.insertInMaster("", finalObject.toString(), "KCU" + id,
                                "POST", 112);
                        toast(R.string.key_customer_has_been_updated_succ_in_offline);
                    }
                    dismiss();
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Online: sends both JSON strings with the user and token IDs. Only a "Success"
                // status with a non-empty data list stores the first returned KeyCustomer locally
                // and closes the screen. "Invalid Token" logs the user out, and any other status
                // shows the server message and keeps the form open. The progress bar is dismissed
                // in every outcome.
                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).addEditKeyCustomer(
                        keyCustomerObject.toString(), addProArray.toString(), session.getUserID(), session.getTokenID()),
                        new Callback<KeyCustomerMain>() {
                            @Override
                            public void onResponse(Call<KeyCustomerMain> call,
                                                   Response<KeyCustomerMain> response) {
                                KeyCustomerMain keyCustomerMain = response.body();
                                if (keyCustomerMain == null) {
                                    dismiss();
                                    return;
                                }
                                if (keyCustomerMain.getStatus().equalsIgnoreCase("Success")
                                        && keyCustomerMain.getData() != null && keyCustomerMain.getData().size() > 0) {
                                    KeyCustomer keyCustomer = keyCustomerMain.getData().get(0);
                                    db.insertKeyCustomerDetail(keyCustomer, localCustID);
                                    dismiss();
                                    toast(keyCustomerMain.getMessage());
                                    finish();
                                } else if (keyCustomerMain.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    toast(keyCustomerMain.getMessage());
                                    session.logoutUser();
                                } else {
                                    toast(keyCustomerMain.getMessage());
                                }
                                dismiss();
                            }

                            @Override
                            public void onFailure(Call<KeyCustomerMain> call, Throwable t) {
                                dismiss();
                                longToast(getString(R.string.connection_timeout));
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a product search dialog that cannot be cancelled, so only the close area dismisses it.
     * The list starts with all products and is refiltered on each keystroke, and each
     * ProductAdapter is also given this activity.
     */
    public void showSearchDialogProduct() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);
        LinearLayout llClose = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        final ListView listContact = (ListView) dialog.findViewById(R.id.list_contacts);

        final ArrayList<Product> listCust = db.getProducts(false);

        if (listCust != null) {
            productAdapter = new ProductAdapter(this, listCust, 14, EditKeyCustomerActivity.this);
            listContact.setAdapter(productAdapter);
        }

        eTxtSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Filtering is a case-insensitive substring match on the trimmed query, so "oil"
                // matches "Olive Oil 1L". An empty query restores the full list, and a query with
                // no match shows an empty list.
                tmpTextProduct = "" + eTxtSearch.getText().toString().trim();
                ArrayList<Product> tempList = new ArrayList<>();
                if (listCust != null) {
                    if (listCust.size() > 0) {
                        if (tmpTextProduct.length() > 0) {
                            for (int i = 0; i < listCust.size(); i++) {
                                if (listCust.get(i).getProductName().toLowerCase().contains(tmpTextProduct.toLowerCase())) {
                                    tempList.add(listCust.get(i));
                                }
                            }
                            if (tempList.size() > 0) {
                                productAdapter = new ProductAdapter(EditKeyCustomerActivity.this, tempList, 14, EditKeyCustomerActivity.this);
                                listContact.setAdapter(productAdapter);
                            } else {
                                productAdapter = new ProductAdapter(EditKeyCustomerActivity.this, tempList, 14, EditKeyCustomerActivity.this);
                                listContact.setAdapter(productAdapter);
                            }
                        } else {
                            productAdapter = new ProductAdapter(EditKeyCustomerActivity.this, listCust, 14, EditKeyCustomerActivity.this);
                            listContact.setAdapter(productAdapter);

                        }
                    }
                }
            }
        });

        llClose.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();

    }

    /**
     * Makes the add-product spinners show the given product. It records productID, resets the
     * category spinner to its prompt, reloads the unfiltered product list and selects the match,
     * which fires the product listener and the category cascade. showAddProductDialog must have
     * run first, because this uses the spinners that dialog creates. If the ID is not found, the
     * product prompt stays.
     */
    public void setSelectedProduct(int productID) {
        this.productID = productID;
        final ArrayList<Category> proCatList = db.getCategoryAndSubcategory(false);
        Category category = new Category();
        category.setProductcategoryname(getString(R.string.select_category));
        proCatList.add(category);
        HintAdapter proCatAdapter = new HintAdapter(EditKeyCustomerActivity.this, proCatList, R.layout.custom_dropdown_text);
        proCatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinProCat.setAdapter(proCatAdapter);
        spinProCat.setSelection(proCatAdapter.getCount());
        List<Product> proList = db.getProducts(0, 0, false);
        Product pro = new Product();
        pro.setProductName(getString(R.string.select_product));
        proList.add(pro);
        hintProductAdapter = new HintAdapter(EditKeyCustomerActivity.this, proList, R.layout.custom_dropdown_text);
        hintProductAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinPro.setAdapter(hintProductAdapter);
        spinPro.setSelection(hintProductAdapter.getCount());
        if (proList != null) {
            if (proList.size() > 0) {
                for (int i = 0; i < proList.size(); i++) {
                    if (this.productID == proList.get(i).getProductId()) {
                        spinPro.setSelection(i);
                        break;
                    }
                }
            }
        }
    }

}
