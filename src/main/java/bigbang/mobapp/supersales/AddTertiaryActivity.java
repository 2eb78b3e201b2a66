/*
 * Collects product quantities and a date range for one planned visit, then posts them to the
 * server as a tertiary entry. The visit arrives as a serialized intent extra. The two date fields
 * are filled only through picker dialogs. Each product row is added through a dialog whose
 * category, subcategory and product spinners steer one another, or through a searchable product
 * list, with setSelectedProduct setting those spinners from a product ID. The container's rows and
 * the cartProducts ID list are kept in step, productTypeID holds all rows to one category type,
 * and saving runs setValidation before addTertiary turns the rows into JSON and sends it with
 * Retrofit.
 */
package bigbang.mobapp.supersales;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import bigbang.mobapp.supersales.adapter.ProductAdapter;
import bigbang.mobapp.supersales.adapter.SpinAdapter;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.Category;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.Product;
import bigbang.mobapp.supersales.results.SubCategory;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for the two date image buttons; the add and save buttons are wired by
 * ButterKnife annotations instead.
 */
public class AddTertiaryActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_visit_no)
    TextView tvVisitNo;

    @BindView(R.id.etxt_start_date)
    EditText etStartDate;

    @BindView(R.id.etxt_end_date)
    EditText etEndDate;

    @BindView(R.id.imgbtn_start_date)
    ImageButton imgStartDate;

    @BindView(R.id.imgbtn_end_date)
    ImageButton imgEndDate;

    /**
     * Holds one inflated row per chosen product, and new rows go in at index 0 so the newest is on
     * top. Both validation and saving walk its children, so these rows, not cartProducts, decide
     * what is sent.
     */
    @BindView(R.id.ll_tertiary_product)
    LinearLayout container;

    /**
     * Both pickers are built once, during init. Showing one again reuses the same dialog, so it
     * opens on whatever date was last picked in it.
     */
    private DatePickerDialog sdPickerDialog, edPickerDialog;
    private SimpleDateFormat dateFormatter;
    /**
     * Joda values used only to seed the pickers' first date. They are not updated when the user
     * picks a new date.
     */
    private DateTime startDate, endDate;

    /**
     * These point at the views of the most recent product dialog. They are reassigned each time
     * showAddProductDialog runs, and setSelectedProduct works on whichever set is current.
     */
    private Spinner spinProCat, spinProSubCat, spinPro;
    private EditText eTxtProQty;
    private Button btnOK;
    private EditText eTxtSearch;
    /**
     * Public and static, so the last trimmed search text stays readable outside this instance and
     * outlives it.
     */
    public static String tmpTextProduct;

    /**
     * In every one of these lists the last element is a blank-named sentinel. Selecting it means
     * nothing is chosen, so every listener ignores position count minus one.
     */
    private ArrayList<Category> catList;
    private ArrayList<SubCategory> subCatList;
    private ArrayList<Product> products;
    private SpinAdapter spnrSubCatAdapter, spinnerArrayAdapter, spinProductAdapter;
    private ProductAdapter productAdapter;

    private String productName;
    /**
     * catID, subCatID and productID track the current choice in the dialog. tmpProductTypeID is
     * the category type of the last real category picked. productTypeID is the type locked in by
     * the first row of the cart, where 0 means not yet locked.
     */
    private int catID, tmpProductTypeID = 0, subCatID, productID, productTypeID = 0;
    /**
     * Reset to false every time the product dialog opens. The OK button reads them to pick which
     * selection message to show.
     */
    private boolean isCatSelected = false, isSubCatSelected = false, isProductSelected;

    private PlannedVisitData visitData;
    /**
     * One map per row, each with the single key "ProductID" as a decimal string. It is used to
     * refuse duplicates and to tell whether the cart is empty. Deleting a row removes its entry
     * here too.
     */
    private ArrayList<HashMap<String, String>> cartProducts = new ArrayList<>();

    /**
     * Static holder for the search dialog only. The product dialog uses a local variable of the
     * same name, which shadows this field inside its listeners.
     */
    public static Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before init, because init reads the bound views at once.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tertiary);

        setActionBarDetail(getString(R.string.add_tertiary));
        init();
    }

    @Override
    protected void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    @OnClick(R.id.imgbtn_add)
    public void addTertiaryProduct() {
        showAddProductDialog();
    }

    @OnClick(R.id.btnSave)
    public void saveTertiary() {
        if (setValidation()) {
            hideKeyboard();
            addTertiary();
        }
    }

    @Override
    public void onClick(View view) {
        // Two separate checks rather than else-if, but a view can match only one of the buttons.
        if (view == imgStartDate) {
            sdPickerDialog.show();
        }
        if (view == imgEndDate) {
            edPickerDialog.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home action picks a HomeActivity target from the session role ID: 9 passes "report",
        // 5, 6 and 7 pass "dashboard", and 8 passes "salesplan", each with the "goto" key. Any
        // other role starts nothing but still returns true, so the menu event counts as handled.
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
            // The action-bar up arrow just closes this screen and does not save anything.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void init() {

        // Expects a PlannedVisitData under "visit_detail"; its series postfix is shown as the
        // visit number, and its ID is sent on save.
        visitData = (PlannedVisitData) getIntent().getSerializableExtra("visit_detail");
        tvVisitNo.setText(getString(R.string.visit_no) + ": " + visitData.getSeriesPostfix());
        // The same dd-MM-yyyy pattern is used for the field text, for the picker callbacks and for
        // what UIUtils receives, so all of them must agree on it.
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        // TYPE_NULL blocks keyboard typing, so the text can change only through the pickers.
        etEndDate.setInputType(InputType.TYPE_NULL);
        etEndDate.requestFocus();
        etStartDate.setInputType(InputType.TYPE_NULL);
        etStartDate.requestFocus();

        Calendar newCal = Calendar.getInstance();
        Calendar newCal1 = Calendar.getInstance();
        // Defaults the range to yesterday as the start and today as the end. Calendar.add rolls
        // across month and year ends, so on the first of a month the start becomes the last day of
        // the month before.
        newCal.add(Calendar.DATE, -1);

        String tmpStartDate = dateFormatter.format(newCal.getTime());
        String tmpEndDate = dateFormatter.format(newCal1.getTime());

        etStartDate.setText(tmpStartDate);
        etEndDate.setText(tmpEndDate);

        // Both DateTime values are parsed from the end-date text, which is today, with times just
        // after midnight and just before midnight. Only their year, month and day are used later,
        // as the pickers' opening dates.
        startDate = UIUtils.parseLocalDate(etEndDate.getText().toString() + " 12:01 AM");
        endDate = UIUtils.parseLocalDate(etEndDate.getText().toString() + " 11:59 PM");

        // Must run after the fields and the DateTime values are set, because each builder checks
        // the field text and reads the DateTime to pick the picker's first date.
        setStartDate();
        setEndDate();

    }

    private void setStartDate() {

        imgStartDate.setOnClickListener(AddTertiaryActivity.this);
        Calendar newCalendar = Calendar.getInstance();
        // init always fills the field before this runs, so from there the branch seeded by
        // startDate is the one taken. The other branch opens on the current date.
        if (etStartDate.getText().toString().length() > 0) {

            sdPickerDialog = new DatePickerDialog(AddTertiaryActivity.this, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    // Calendar.set keeps the current time of day, but only the date part survives
                    // formatting. The field changes only when UIUtils.compareCurrentDate returns
                    // true for the formatted date; otherwise a toast is shown and the old text
                    // stays.
                    newDate.set(year, monthOfYear, dayOfMonth);
                    if (UIUtils.compareCurrentDate(dateFormatter.format(newDate.getTime()))) {
                        etStartDate.setText(dateFormatter.format(newDate.getTime()));
                    } else {
                        toast(R.string.enter_valid_start_date);
                    }
                }
            }, startDate.getYear(), startDate.getMonthOfYear() - 1, startDate.getDayOfMonth());

        } else {

            sdPickerDialog = new DatePickerDialog(AddTertiaryActivity.this, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, monthOfYear, dayOfMonth);
                    if (UIUtils.compareCurrentDate(dateFormatter.format(newDate.getTime()))) {
                        etStartDate.setText(dateFormatter.format(newDate.getTime()));
                    } else {
                        toast(R.string.enter_valid_start_date);
                    }
                }
            }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        }
    }

    private void setEndDate() {

        imgEndDate.setOnClickListener(this);
        Calendar newCalendar = Calendar.getInstance();
        // Same structure as the start picker, but seeded from endDate and writing to the end
        // field, with its own error message.
        if (etEndDate.getText().toString().length() > 0) {

            edPickerDialog = new DatePickerDialog(AddTertiaryActivity.this, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, monthOfYear, dayOfMonth);
                    if (UIUtils.compareCurrentDate(dateFormatter.format(newDate.getTime()))) {
                        etEndDate.setText(dateFormatter.format(newDate.getTime()));
                    } else {
                        toast(R.string.enter_valid_end_date);
                    }
                }
            }, endDate.getYear(), endDate.getMonthOfYear() - 1, endDate.getDayOfMonth());

        } else {

            edPickerDialog = new DatePickerDialog(AddTertiaryActivity.this, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, monthOfYear, dayOfMonth);
                    if (UIUtils.compareCurrentDate(dateFormatter.format(newDate.getTime()))) {
                        etEndDate.setText(dateFormatter.format(newDate.getTime()));
                    } else {
                        toast(R.string.enter_valid_end_date);
                    }
                }
            }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: network, then date
     * order through UIUtils.compareDates on the two field texts, then at least one product row,
     * then each row's quantity. It returns true only when every check passes.
     */
    private boolean setValidation() {

        if (!cd.isConnectingToInternet()) {
            toast(getResources().getString(R.string.no_internet));
            return false;
        }

        if (!UIUtils.compareDates(etStartDate.getText().toString(), etEndDate.getText().toString())) {
            toast(R.string.you_cannt_select_start_date_after_end_date);
            return false;
        }

        int count = container.getChildCount();

        // An empty container means no product has been added, which is a failure before any row is
        // read.
        if (count == 0) {
            Toast.makeText(this, R.string.plz_select_the_product, Toast.LENGTH_SHORT).show();
            return false;
        } else for (int i = 0; i < count; i++) {

            View v = container.getChildAt(i);

            TextView txtProName = (TextView) v.findViewById(R.id.txt_row_pro_name);
            TextView txtProID = (TextView) v.findViewById(R.id.txt_row_pro_id);
            EditText etxtRowPQty = (EditText) v.findViewById(R.id.etxt_row_prod_qty);

            // Rows are checked from the top, so the newest row is checked first, and the message
            // names the product of the first failing row.
            if (etxtRowPQty.getText().toString().length() == 0) {
                toast(getString(R.string.plz_add_qty_to) + txtProName.getText());
                return false;
            }

            // A quantity that parses to zero is refused, so "0" and "00" both fail here.
            if (Integer.parseInt(etxtRowPQty.getText().toString()) == 0) {
                toast(getString(R.string.plz_add_product_qty_greater_than_zero) + txtProName.getText());
                return false;
            }
        }

        return true;
    }

    /**
     * Builds a fresh dialog on each call and resets every selection flag and ID, so nothing from a
     * previous add carries over. Its spinners, the OK button and the quantity field are stored in
     * fields that the listeners and setSelectedProduct share.
     */
    public void showAddProductDialog() {

        // This local shadows the static dialog field, so every dismiss inside this method closes
        // the product dialog and not the search dialog.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.product_dialog_new);
        // Copies the window's current attributes before widening them, so only the width and
        // height change.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);

        ImageButton imbtnSearch = (ImageButton) dialog.findViewById(R.id.ib_search);
        ImageView imgvClose = (ImageView) dialog.findViewById(R.id.btn_close);
        btnOK = (Button) dialog.findViewById(R.id.btn_ok);
        spinProCat = (Spinner) dialog.findViewById(R.id.spin_prod_cat_type);
        spinProSubCat = (Spinner) dialog.findViewById(R.id.spin_prod_sub_cat_type);
        spinPro = (Spinner) dialog.findViewById(R.id.spin_select_product);
        eTxtProQty = (EditText) dialog.findViewById(R.id.etxt_prod_qty);
        LinearLayout ll_budget = (LinearLayout) dialog.findViewById(R.id.ll_budget);
        CustomTextView txtAllProduct = (CustomTextView) dialog.findViewById(R.id.txtAllProduct);

        // The budget block in this shared layout is hidden because this screen sends only
        // quantities.
        ll_budget.setVisibility(View.GONE);

        isProductSelected = false;
        isCatSelected = false;
        isSubCatSelected = false;
        catID = 0;
        subCatID = 0;
        productID = 0;

        // Loads every category with its subcategories, then appends the blank sentinel and selects
        // it, so the spinner starts with nothing chosen.
        catList = db.getCategoryAndSubcategory(false);
        Category category = new Category();
        category.setProductcategoryname("");
        catList.add(category);

        spinnerArrayAdapter = new SpinAdapter<Category>(AddTertiaryActivity.this, catList, R.layout.custom_dropdown_text);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinProCat.setAdapter(spinnerArrayAdapter);
        spinProCat.setSelection(spinnerArrayAdapter.getCount() - 1);

        // Passing 0 and 0 loads the unfiltered product list, so a product can be picked before any
        // category.
        products = db.getActiveProducts(0, 0, false);

        Product pro = new Product();
        pro.setProductName("");
        products.add(pro);

        spinProductAdapter = new SpinAdapter<Product>(AddTertiaryActivity.this, products, R.layout.custom_dropdown_text);
        spinProductAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinPro.setAdapter(spinProductAdapter);
        spinPro.setSelection(spinProductAdapter.getCount() - 1);

        //*************Press OK on Done***********//
        eTxtProQty.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing Done on the keyboard acts like tapping OK. It returns false so the
                // event is not consumed and the keyboard keeps its default Done handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    btnOK.performClick();
                }
                return false;
            }
        });

        // Both the search icon and the "all products" label open the same search dialog on top of
        // this one.
        imbtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSearchDialogProduct();
            }
        });

        txtAllProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSearchDialogProduct();
            }
        });

        spinProCat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                try {
                    // A real category sets the cart type candidate and rebuilds the subcategory
                    // spinner from a copy of its list, with a sentinel whose IDs are 0. It does
                    // not reload the product list.
                    if (arg2 != spinnerArrayAdapter.getCount() - 1) {

                        isCatSelected = true;
                        isSubCatSelected = false;

                        Category c = (Category) spinProCat.getSelectedItem();
                        catID = c.getProductCategoryId();
                        tmpProductTypeID = c.getCategoryType();

                        Log.d("SpinCat", "CatType==" + tmpProductTypeID);

                        List<SubCategory> scl = c.getSubCategory();
                        // Copied so that appending the sentinel does not change the Category's own
                        // subcategory list.
                        subCatList = new ArrayList<SubCategory>(scl);

                        Log.d("SpinCat", "count==" + subCatList.size());

                        SubCategory subCategory = new SubCategory();
                        subCategory.setProductSubcategoryname("");
                        subCategory.setProductSubCategoryId(0);
                        subCategory.setProductCategoryId(0);
                        subCatList.add(subCategory);

                        spnrSubCatAdapter = new SpinAdapter<SubCategory>(
                                AddTertiaryActivity.this, subCatList, R.layout.custom_dropdown_text);
                        spnrSubCatAdapter
                                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinProSubCat.setAdapter(spnrSubCatAdapter);
                        spinProSubCat.setSelection(spnrSubCatAdapter.getCount() - 1);

                        Log.d("SpinCat", "subCatID==" + subCatID);
                        // A subCatID already set, for example by picking a product first, is
                        // selected again in the new list. The loop stops one short of the end so
                        // it never matches the sentinel.
                        if (subCatID > 0) {

                            for (int i = 0; i < subCatList.size() - 1; i++) {
                                if (subCatID == subCatList.get(i).getProductSubCategoryId()) {
                                    isSubCatSelected = true;
                                    spinProSubCat.setSelection(i);
                                    break;
                                }
                            }
                        }

                    }

                } catch (Exception ex) {
                    Log.e("AddEditLead", "Exception == " + ex);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        spinProSubCat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                try {
                    // A real subcategory reloads the products filtered by catID and subCatID and
                    // appends a new sentinel. It then selects the earlier productID if it is in
                    // the new list, else it leaves the sentinel selected.
                    if (arg2 != spnrSubCatAdapter.getCount() - 1) {

                        isSubCatSelected = true;

                        Log.d("SpinSubCat", "isSubCat Selected");

                        SubCategory sc = (SubCategory) spinProSubCat.getSelectedItem();
                        subCatID = sc.getProductSubCategoryId();
                        Log.i("SpinSubCat", catID + "----" + subCatID);

                        products = db
                                .getActiveProducts(catID, subCatID, false);

                        Product pro = new Product();

                        pro.setProductName("");
                        products.add(pro);

                        spinProductAdapter = new SpinAdapter<Product>(
                                AddTertiaryActivity.this, products, R.layout.custom_dropdown_text);
                        spinProductAdapter
                                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinPro.setAdapter(spinProductAdapter);
                        spinPro.setSelection(spinProductAdapter.getCount() - 1);

                        for (int i = 0; i < products.size() - 1; i++) {
                            if (productID == products.get(i).getProductId()) {
                                spinPro.setSelection(i);
                                break;
                            }
                        }
                    }

                } catch (Exception ex) {
                    Log.e("AddEditLead", "Exception == " + ex);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        spinPro.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                try {

                    // Picking a product also takes its category and subcategory IDs. If the
                    // spinners show a different category or subcategory, or no real subcategory,
                    // they are moved to match.
                    if (arg2 != spinProductAdapter.getCount() - 1) {
                        isProductSelected = true;
                        Product product = (Product) spinPro.getSelectedItem();
                        productID = product.getProductId();
                        productName = product.getProductName();

                        catID = product.getProductCatId();
                        subCatID = product.getProductSubCatId();

                        Log.d("spinPro", catID + "---" + subCatID + "---" + productID);

                        // These are read before any setSelection call below, so c is the category
                        // shown before this product was picked.
                        Category c = (Category) spinProCat.getSelectedItem();
                        SubCategory sc = (SubCategory) spinProSubCat.getSelectedItem();

                        Log.i("SpinPro", "CatId==" + catID);
                        Log.i("SpinPro", "c.CatId==" + c.getProductCategoryId());

                        // Example: with category A shown, picking a product of category B,
                        // subcategory 7 moves the category spinner to B. Since B differs from c,
                        // the block below is skipped, and B's listener rebuilds the subcategories
                        // and selects 7, whose listener reloads the products and selects this
                        // product again.
                        if (catID != c.getProductCategoryId() || subCatID != sc.getProductSubCategoryId() || sc.getProductSubCategoryId() == 0){
                            for (int i = 0; i < catList.size() - 1; i++) {

                                if (catID == catList.get(i).getProductCategoryId()) {
                                    Log.d("spinPro", "" + catID);
                                    spinProCat.setSelection(i);
                                    break;
                                }
                            }

                            // Reached when the category already matches. The subcategory is set
                            // here directly, and the product list is reloaded and the product
                            // selected again without waiting for the other listeners.
                            if (catID == c.getProductCategoryId()) {

                                if (subCatID > 0) {

                                    for (int i = 0; i < subCatList.size() - 1; i++) {
                                        if (subCatID == subCatList.get(i).getProductSubCategoryId()) {
                                            isSubCatSelected = true;
                                            spinProSubCat.setSelection(i);
                                            break;
                                        }
                                    }

                                    products = db.getActiveProducts(catID, subCatID, false);

                                    Product pro = new Product();
                                    pro.setProductName("");
                                    products.add(pro);
                                    Log.d("SpinPro", "==>" + products.size());

                                    spinProductAdapter = new SpinAdapter<Product>(
                                            AddTertiaryActivity.this, products, R.layout.custom_dropdown_text);
                                    spinProductAdapter
                                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spinPro.setAdapter(spinProductAdapter);

                                    for (int i = 0; i < products.size() - 1; i++) {
                                        if (productID == products.get(i).getProductId()) {
                                            spinPro.setSelection(i);
                                            break;
                                        }
                                    }

                                }
                            }
                        }

                        Log.d("AddLead", "ProductId==" + productID);
                    } else {
                        isProductSelected = false;
                        productID = 0;
                    }

                } catch (Exception ex) {
                    Log.e("AddEditLead", "Exception == " + ex);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is inflated on each tap, but it goes into the container only when every
                // check below passes; otherwise it is dropped.
                LayoutInflater vi = (LayoutInflater) getBaseContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                final View addView = vi.inflate(R.layout.row_new_product, null);

                TextView tv_p_name = (TextView) addView.findViewById(R.id.txt_row_pro_name);
                final TextView txtRowProductId = (TextView) addView.findViewById(R.id.txt_row_pro_id);
                EditText etxt_o_qty = (EditText) addView.findViewById(R.id.etxt_row_prod_qty);
                EditText etxt_row_type = (EditText) addView.findViewById(R.id.etxt_row_prod_budget);
                ImageButton imgbtn_delete_item = (ImageButton) addView.findViewById(R.id.imgbtn_delete_item);
                TextView txtBudget = (TextView) addView.findViewById(R.id.txtBudget);

                // Hides the row's budget parts, matching the hidden budget block in the dialog.
                txtBudget.setVisibility(View.GONE);
                etxt_row_type.setVisibility(View.GONE);

                imgbtn_delete_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(AddTertiaryActivity.this)
                                .setMessage(getString(R.string.are_you_sure_delete_item))
                                .setPositiveButton(getString(R.string.yes),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                // Removes the first cartProducts entry whose ID
                                                // matches the row's text, then the row itself, so
                                                // both stay in step. productTypeID is not cleared
                                                // here; it is cleared on the next add that finds the
                                                // cart empty.
                                                if (cartProducts != null) {
                                                    for (int i = 0; i < cartProducts.size(); i++) {
                                                        if (txtRowProductId.getText().toString().equalsIgnoreCase(cartProducts.get(i).get("ProductID"))) {
                                                            cartProducts.remove(i);
                                                            break;
                                                        }
                                                    }
                                                }
                                                ((LinearLayout) addView.getParent()).removeView(addView);
                                            }
                                        })
                                .setNegativeButton(getString(R.string.no),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                // do nothing
                                            }
                                        }).show();
                    }
                });

                if (isProductSelected) {
                    if (eTxtProQty.getText().toString().trim().length() > 0) {

                        Boolean isProvacyItem = false;

                        // A product ID already in the cart is refused with a toast and the dialog
                        // closes. An empty cart also clears the type lock, so after all rows are
                        // deleted any category type may start again.
                        if (cartProducts != null && cartProducts.size() > 0) {
                            for (int i = 0; i < cartProducts.size(); i++) {

                                Log.d("AddLead", "1ProID==" + productID);
                                Log.d("AddLead", "2ProID==" + cartProducts.get(i).get("ProductID"));
                                if (cartProducts.get(i).get("ProductID").equalsIgnoreCase(productID + "")) {

                                    isProvacyItem = true;
                                    toast(R.string.you_cannt_add_one_product_multiple_time);
                                    dialog.dismiss();
                                    break;
                                }
                            }
                        } else {
                            productTypeID = 0;
                        }

                        // The first row locks productTypeID to the type of the last category
                        // picked. Later rows are accepted only when their type matches. Example:
                        // the first row comes from a type 1 category, so productTypeID becomes 1;
                        // a product picked under a type 2 category then only shows the "products
                        // or service" toast.
                        if (productTypeID == 0 && !isProvacyItem) {

                            etxt_o_qty.setText(eTxtProQty.getText().toString());
                            tv_p_name.setText(productName);
                            txtRowProductId.setText(productID + "");
                            productTypeID = tmpProductTypeID;

                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("ProductID", productID + "");
                            cartProducts.add(map);

                            // Index 0 puts the new row at the top, so the container runs from
                            // newest to oldest.
                            container.addView(addView, 0);
                            dialog.dismiss();

                        } else if (productTypeID == tmpProductTypeID && !isProvacyItem) {

                            etxt_o_qty.setText(eTxtProQty.getText().toString());
                            tv_p_name.setText(productName);

                            txtRowProductId.setText(productID + "");

                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("ProductID", productID + "");
                            cartProducts.add(map);

                            container.addView(addView, 0);
                            dialog.dismiss();

                        } else if (!isProvacyItem) {
                            toast(R.string.plz_select_either_products_or_service);
                        }

                    } else if (eTxtProQty.getText().toString().trim().length() == 0) {
                        eTxtProQty.setError(getString(R.string.enter_qty));
                        eTxtProQty.requestFocus();
                    }
                } else {
                    // Reports the first missing level of the choice: category, then subcategory.
                    if (!isCatSelected) {
                        toast(R.string.plz_select_product_cat);
                    } else if (!isSubCatSelected) {
                        toast(R.string.plz_select_product_sub_cat);
                    } else if (!isProductSelected) {
                        toast(R.string.plz_select_product);
                    }

                }
            }
        });

        imgvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Stores the dialog in the static field. It cannot be cancelled with back or an outside tap,
     * only closed through the close area.
     */
    public void showSearchDialogProduct() {

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);

        LinearLayout ll_close_search;
        ListView list_contacts;

        ll_close_search = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        list_contacts = (ListView) dialog.findViewById(R.id.list_contacts);

        final ArrayList<Product> listCust;
        // The full product list is fetched once per dialog, and each change in the search text
        // filters this same list.
        listCust = db.getProducts(false);

        if (listCust != null) {
            // The adapter also receives the activity itself, alongside the mode value 17.
            productAdapter = new ProductAdapter(this, listCust, 17,
                    AddTertiaryActivity.this);
            list_contacts.setAdapter(productAdapter);
        }

        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The trimmed text is also stored in the static field, so it is readable after
                // this listener returns.
                tmpTextProduct = eTxtSearch.getText().toString().trim() + "";

                final ArrayList<Product> ListMearged = new ArrayList<>();

                // A non-empty query keeps the products whose names contain it, ignoring case, so
                // "pen" matches "Open Pen". No matches shows an empty list, and an empty query
                // restores the full list. When the fetched list is null or empty, typing changes
                // nothing.
                if (listCust != null && listCust.size() > 0) {
                    if (tmpTextProduct.length() > 0) {
                        for (int i = 0; i < listCust.size(); i++) {
                            if ((listCust.get(i).getProductName().toLowerCase().contains(tmpTextProduct.toLowerCase()))) {
                                ListMearged.add(listCust.get(i));
                            }
                        }
                        if (ListMearged.size() > 0) {
                            productAdapter = new ProductAdapter(AddTertiaryActivity.this, ListMearged, 17,
                                    AddTertiaryActivity.this);
                            list_contacts.setAdapter(productAdapter);
                        } else {
                            productAdapter = new ProductAdapter(AddTertiaryActivity.this, ListMearged, 17,
                                    AddTertiaryActivity.this);
                            list_contacts.setAdapter(productAdapter);
                        }
                    } else {
                        productAdapter = new ProductAdapter(AddTertiaryActivity.this, listCust, 17,
                                AddTertiaryActivity.this);
                        list_contacts.setAdapter(productAdapter);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ll_close_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Sets the product dialog's spinners from a product ID. It rebuilds the category and product
     * spinners with sentinels that carry ID 0, then selects the matching product. That selection
     * drives the product listener, which moves the category and subcategory to match. It needs
     * showAddProductDialog to have run first, because it uses the spinner fields set there.
     */
    public void setSelectedProduct(int pid) {
        productID = pid;

        catList = db.getCategoryAndSubcategory(false);
        Category category = new Category();
        category.setProductcategoryname("");
        category.setProductCategoryId(0);
        catList.add(category);

        spinnerArrayAdapter = new SpinAdapter<Category>(AddTertiaryActivity.this, catList, R.layout.custom_dropdown_text);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinProCat.setAdapter(spinnerArrayAdapter);

        products = db.getActiveProducts(0, 0, false);

        Product pro = new Product();
        pro.setProductName("");
        pro.setProductId(0);
        products.add(pro);

        spinProductAdapter = new SpinAdapter<Product>(AddTertiaryActivity.this, products, R.layout.custom_dropdown_text);
        spinProductAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinPro.setAdapter(spinProductAdapter);

        // The list always holds at least the sentinel here, so the search loop below always runs.
        if (products == null || products.size() <= 0)
            return;

        // Unlike the other loops, this one includes the sentinel, so a pid of 0 selects the blank
        // entry.
        for (int i = 0; i < products.size(); i++) {
            if (productID == products.get(i).getProductId()) {
                spinPro.setSelection(i);
                break;
            }
        }
    }

    /**
     * Sends one request with two JSON strings. One is an array of {ProductID, Quantity} built from
     * the rows in container order, newest first; the other is a header with the UTC-converted
     * dates, the visit ID and the creating user. The user ID and token from the session are sent
     * alongside.
     */
    public void addTertiary() {

        try {

            int length = container.getChildCount();

            JSONArray jarrTertiary = new JSONArray();

            for (int i = 0; i < length; i++) {

                JSONObject jsonParam = new JSONObject();

                View v = container.getChildAt(i);

                TextView txtProID = (TextView) v.findViewById(R.id.txt_row_pro_id);
                EditText etxtRowPQty = (EditText) v.findViewById(R.id.etxt_row_prod_qty);

                try {
                    // Both values come from the row's text, so ProductID is sent as a string.
                    // Quantity is a trimmed string, or the number 0 when the field is blank.
                    jsonParam.put("ProductID", txtProID.getText() + "");

                    if (etxtRowPQty.getText().toString().trim().length() == 0) {
                        jsonParam.put("Quantity", 0);
                    } else {
                        jsonParam.put("Quantity", etxtRowPQty.getText().toString().trim());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                jarrTertiary.put(jsonParam);
            }

            JSONObject jsonParam = new JSONObject();
            try {

                // The dd-MM-yyyy field texts go through UIUtils.localToUTCReport before they are
                // sent.
                String sDate = UIUtils.localToUTCReport(etStartDate.getText().toString());
                String eDate = UIUtils.localToUTCReport(etEndDate.getText().toString());
                jsonParam.put("StartDate", sDate);
                jsonParam.put("EndDate", eDate);
                jsonParam.put("VisitID", visitData.getID());
                jsonParam.put("CreatedBy", session.getUserID());

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The progress indicator is shown before the call is queued; each path through the
            // callbacks and the outer catch dismisses it.
            showProgressbar(getString(R.string.add_tertiary));

            retrofit2.Call<SuccessResult> call = RetrofitClient.getSalesPro(getApplicationContext())
                    .addVisitTertiary(jsonParam.toString(), jarrTertiary.toString(), session.getUserID(), session.getTokenID());

            RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
                @Override
                public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {

                    SuccessResult result = response.body();
                    if (result == null) {
                        dismiss();
                        longToast(getString(R.string.connection_timeout));
                        return;
                    }
                    // The status string is compared ignoring case. "Success" shows the server
                    // message and closes the screen. "Error" shows the message and stays open.
                    // "Invalid Token" logs the user out. Any other status changes nothing apart
                    // from hiding the progress indicator.
                    if (result.getStatus().equalsIgnoreCase("Success")) {
                        toast(result.getMessage());
                        finish();
                    } else if (result.getStatus().equalsIgnoreCase("Error")) {
                        toast(result.getMessage());
                    } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    }
                    dismiss();
                }

                @Override
                public void onFailure(Call<SuccessResult> call, Throwable t) {
                    // A transport failure is always reported as a timeout, whatever the Throwable
                    // was.
                    dismiss();
                    longToast(getString(R.string.connection_timeout));

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }
}
