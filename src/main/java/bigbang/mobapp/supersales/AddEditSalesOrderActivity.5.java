/*
 * Drives part of the sales order screen: a dialog that picks a product through linked category,
 * subcategory and product spinners and adds it to the order, and the options menu whose items
 * depend on role, edit state and session menu settings. The three spinner listeners share the
 * selection flags and the catID, subCatID and productID fields, and a choice in one spinner can
 * move the others so they stay consistent. The OK button checks those flags and the quantity
 * before handing off to addProductNew. onResume reloads the customer when the static customer
 * fields are set, and the menu actions open the history, purchase order, assignment or close
 * flows.
 */
package bigbang.mobapp.supersales;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import bigbang.mobapp.supersales.adapter.SpinAdapter;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.Category;
import bigbang.mobapp.supersales.results.CustomMenuMain;
import bigbang.mobapp.supersales.results.MenuList;
import bigbang.mobapp.supersales.results.Product;
import bigbang.mobapp.supersales.results.SubCategory;
import bigbang.mobapp.supersales.utils.DecimalDigitsInputFilter;
import java.util.ArrayList;
import java.util.List;

public class AddEditSalesOrderActivity extends BaseActivity implements OnClickListener {

    /**
     * Static, so the value is shared across instances and can be set before this activity resumes;
     * onResume reloads the customer only when it is positive and isCustomerAdded is true.
     */
    public static int custID;
    public static boolean isCustomerAdded;
    /**
     * Reassigned each time showAddProductDialog runs, so these always refer to the spinners of the
     * most recently opened dialog.
     */
    private Spinner spinProCat, spinProSubCat, spinPro;
    /**
     * isCatSelected, isSubCatSelected and isProductSelected are reset when the dialog opens and
     * set by the spinner listeners, and the OK button checks them in that order; isEdit, isPending
     * and isPrevOrder only decide which menu items remain in onCreateOptionsMenu.
     */
    private boolean isEdit, isProductSelected, isCatSelected, isSubCatSelected, isPending, isPrevOrder;
    private EditText eTxtProQty, eTxtProDiscount;
    private TextView txt_prod_select;
    private CustomMenuMain customMenu;
    /**
     * catID, subCatID and productID remember the current choice while the spinners are rebuilt,
     * with zero meaning none; CustomerID is passed to the history screen and ID to the purchase
     * order screen.
     */
    private int ID, productID, CustomerID, catID, subCatID;
    /**
     * Replaced whenever a subcategory is chosen, so the product listener reads items through this
     * field rather than through a captured adapter.
     */
    private SpinAdapter hintProductAdapter;
    /**
     * Read in onCreateOptionsMenu when editing; a false value removes the purchase order and
     * assign items.
     */
    private Boolean isGSTEnabled;

    /**
     * method to show add to order dialog
     */
    public void showAddProductDialog() {
        // Builds a new dialog on every call, and all view references and selection state below are
        // reset for it.
        final Dialog dialog = new Dialog(AddEditSalesOrderActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_product_dislog_for_so);
        // Copies the current window attributes, then widens the dialog to full screen width while
        // its height follows its content.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);

        LinearLayout ll_discount = (LinearLayout) dialog.findViewById(R.id.ll_discount);
        // The discount row is shown only when advance settings exist and the discount type is
        // anything other than 2; otherwise its visibility is left as the layout sets it.
        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getDiscountType() != 2) {
            ll_discount.setVisibility(View.VISIBLE);
        }
        ImageButton ib_search = (ImageButton) dialog.findViewById(R.id.ib_search);
        ImageView btn_close = (ImageView) dialog.findViewById(R.id.btn_close);
        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
        spinProCat = (Spinner) dialog.findViewById(R.id.spin_prod_cat_type);
        spinProSubCat = (Spinner) dialog.findViewById(R.id.spin_prod_sub_cat_type);
        spinPro = (Spinner) dialog.findViewById(R.id.spin_select_product);
        eTxtProQty = (EditText) dialog.findViewById(R.id.etxt_prod_qty);
        eTxtProDiscount = (EditText) dialog.findViewById(R.id.etxt_prod_discount);
        txt_prod_select = (TextView) dialog.findViewById(R.id.txt_prod_select);
        CustomTextView txt_prod_alll = (CustomTextView) dialog.findViewById(R.id.txtAllProduct);

        final SpinAdapter proCatAdapter;
        eTxtProDiscount.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2, 2)});
        // Clears state left by a previous dialog so stale IDs cannot preselect items in the new
        // one.
        isProductSelected = false;
        isCatSelected = false;
        isSubCatSelected = false;
        catID = 0;
        subCatID = 0;
        productID = 0;

        // A blank category is appended as the last entry and selected as the nothing-chosen hint;
        // every listener treats the last position as no selection.
        final ArrayList<Category> proCatList = db.getCategoryAndSubcategory(false);
        Category c3 = new Category();
        c3.setProductcategoryname("");
        proCatList.add(c3);
        proCatAdapter = new SpinAdapter<Category>(AddEditSalesOrderActivity.this, proCatList, R.layout.custom_dropdown_text);
        proCatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinProCat.setAdapter(proCatAdapter);
        spinProCat.setSelection(proCatAdapter.getCount() - 1);

        // Before any category is chosen, the product spinner lists all active products (category
        // and subcategory 0), again with a blank last entry selected.
        final ArrayList<Product> proList = db.getActiveProducts(0, 0, false);
        Product p = new Product();
        p.setProductName("");
        proList.add(p);
        hintProductAdapter = new SpinAdapter<Product>(this, proList, R.layout.custom_dropdown_text);
        hintProductAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinPro.setAdapter(hintProductAdapter);
        spinPro.setSelection(hintProductAdapter.getCount() - 1);

        // Both the search button and the all-products label search without any category filter.
        ib_search.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                showSearchDialogProduct(0, 0);
            }
        });

        txt_prod_alll.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                showSearchDialogProduct(0, 0);
            }
        });

        // Narrows the search to the chosen category, and also to the subcategory when one is set;
        // for example, catID 5 with no subcategory calls showSearchDialogProduct(5, 0).
        txt_prod_select.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (isCatSelected) {
                    if (isSubCatSelected) {
                        showSearchDialogProduct(catID, subCatID);
                    } else {
                        showSearchDialogProduct(catID, 0);
                    }
                } else {
                    showSearchDialogProduct(0, 0);
                }
            }
        });

        spinProCat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long idd) {

                // Skips the blank hint entry at the last position, so catID and the flags keep
                // their values when nothing is chosen.
                if (position != proCatAdapter.getCount() - 1) {
                    Category category = (Category) spinProCat.getSelectedItem();
                    // Clears the subcategory flag because the subcategory spinner is rebuilt for
                    // the new category; it is set again only if the previous subCatID is found in
                    // the new list.
                    isSubCatSelected = false;
                    isCatSelected = true;
                    catID = category.getProductCategoryId();

                    List<SubCategory> tempList = category.getSubCategory();
                    // Copies the category's list so that appending the blank hint entry leaves the
                    // Category object's own list unchanged.
                    ArrayList<SubCategory> subCat = new ArrayList<SubCategory>(tempList);
                    SubCategory s3 = new SubCategory();
                    s3.setProductSubcategoryname("");
                    s3.setProductSubCategoryId(0);
                    s3.setProductCategoryId(0);
                    subCat.add(s3);

                    SpinAdapter<SubCategory> spinAdapterSC = new SpinAdapter<SubCategory>(AddEditSalesOrderActivity.this, subCat, R.layout.custom_dropdown_text);
                    spinAdapterSC.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinProSubCat.setAdapter(spinAdapterSC);
                    spinProSubCat.setSelection(spinAdapterSC.getCount() - 1);

                    // Restores a subcategory that is already known, for example after a product
                    // was picked from the full list. With subCatID 12, the loop finds the entry
                    // whose ID is 12 and selects it, which in turn fires the subcategory listener.
                    // The loop stops before the last index to skip the blank entry.
                    if (subCatID > 0) {
                        for (int s = 0; s < subCat.size() - 1; s++) {
                            if (subCatID == subCat.get(s).getProductSubCategoryId()) {
                                isSubCatSelected = true;
                                spinProSubCat.setSelection(s);
                                break;
                            }
                        }
                    }

                    // When no matching subcategory was restored, the product label goes back to
                    // its prompt text.
                    if (!isSubCatSelected) {
                        txt_prod_select.setText(getString(R.string.select_product));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinProSubCat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {

                // Again skips the blank last entry.
                if (position != spinProSubCat.getAdapter().getCount() - 1) {
                    SubCategory subCategory = (SubCategory) spinProSubCat.getSelectedItem();
                    isSubCatSelected = true;
                    subCatID = subCategory.getProductSubCategoryId();

                    // Reloads the product spinner with only the active products of this category
                    // and subcategory, replacing hintProductAdapter. It then reselects productID
                    // if it is in the new list, so a product picked earlier stays chosen after the
                    // category chain settles.
                    ArrayList<Product> itemsT = db.getActiveProducts(subCategory.getProductCategoryId(), subCategory.getProductSubCategoryId(), false);
                    Product p2 = new Product();
                    p2.setProductName("");
                    itemsT.add(p2);

                    hintProductAdapter = new SpinAdapter<Product>(AddEditSalesOrderActivity.this, itemsT, R.layout.custom_dropdown_text);
                    hintProductAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinPro.setAdapter(hintProductAdapter);
                    spinPro.setSelection(hintProductAdapter.getCount() - 1);

                    for (int i = 0; i < itemsT.size() - 1; i++) {
                        if (productID == itemsT.get(i).getProductId()) {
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


        spinPro.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Picking a product takes catID and subCatID from the product itself, so a product
                // chosen from the unfiltered list also counts as having a subcategory.
                if (position != spinPro.getAdapter().getCount() - 1) {
                    Product product = (Product) hintProductAdapter.getItem(position);
                    isSubCatSelected = true;
                    isProductSelected = true;
                    productID = product.getProductId();
                    catID = product.getProductCatId();
                    subCatID = product.getProductSubCatId();
                    // Prefills the quantity with the product's suggested value only when the
                    // show-suggested-quantity setting equals 1.
                    if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getShowSuggestOrderQty() == 1) {
                        eTxtProQty.setText("" + product.getProductSuggestion());
                    }
                    // Uses the same rule as the discount row's visibility, so the discount is
                    // prefilled only when that row is shown.
                    if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getDiscountType() != 2) {
                        if (product.getSalesDiscount() == 0) {
                            eTxtProDiscount.setText("0");
                        } else {
                            eTxtProDiscount.setText("" + product.getSalesDiscount());
                        }
                    }
                    Category selectedCat = (Category) spinProCat.getSelectedItem();
                    SubCategory selectedSubCat = (SubCategory) spinProSubCat.getSelectedItem();

                    // sub category spinner has no items until a category was chosen
                    if (selectedSubCat != null && catID == selectedCat.getProductCategoryId() && subCatID == selectedSubCat.getProductSubCategoryId() && selectedSubCat.getProductSubCategoryId() != 0) {

                    } else {
                        // When the spinners do not already show this product's category and
                        // subcategory, the category spinner moves to the product's category. That
                        // starts a chain: the category listener rebuilds the subcategories and
                        // selects subCatID, then the subcategory listener rebuilds the products
                        // and reselects productID. Example: product 40 in category 5, subcategory
                        // 12, picked from all products, selects category 5, then subcategory 12,
                        // then product 40 in the narrowed list.
                        for (int s = 0; s < proCatList.size() - 1; s++) {
                            if (catID == proCatList.get(s).getProductCategoryId()) {
                                spinProCat.setSelection(s);
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btn_ok.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                // The checks run in a fixed order and stop at the first failure, each showing its
                // own message.
                if (!isCatSelected) {
                    toast(getString(R.string.plz_select_category));
                    return;
                }

                if (!isSubCatSelected) {
                    toast(getString(R.string.plz_select_sub_category));
                    return;
                }

                if (!isProductSelected) {
                    toast(getString(R.string.plz_select_product));
                    return;
                }

                if (eTxtProQty.getText().toString().length() == 0) {
                    toast(R.string.enter_product_qty);
                    return;
                }

                // The quantity must parse as an integer from 1 up to the configured maximum.
                if (Integer.parseInt(eTxtProQty.getText().toString()) == 0) {
                    toast(getString(R.string.plz_add_product_qty_greater_than_zero));
                    return;
                }

                if (Integer.parseInt(eTxtProQty.getText().toString()) > setting.getMaxOrderQty()) {
                    // The message shows one more than the limit, so a maximum of 100 reads as less
                    // than 101.
                    toast(getString(R.string.plz_select_product_qty_less_than) + (setting.getMaxOrderQty() + 1));
                    return;
                }

                // An empty discount becomes 0.0 before addProductNew runs, so the discount field
                // is never empty at that point; both branches add the product with the same
                // arguments.
                if (eTxtProDiscount.getText().toString().length() > 0) {
                    addProductNew(false, 0, 0);

                } else {

                    eTxtProDiscount.setText("0.0");
                    addProductNew(false, 0, 0);

                }

                // Reached only after every check passes; a failed check returns earlier and keeps
                // the dialog open.
                dialog.dismiss();
            }
        });

        // Pressing Enter in the quantity field adds the product and closes the dialog directly. It
        // applies the same discount default but none of the selection or quantity checks that the
        // OK button makes.
        eTxtProQty.setOnKeyListener(new OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {

                    if (eTxtProDiscount.getText().toString().length() > 0) {
                        addProductNew(false, 0, 0);
                    } else {
                        eTxtProDiscount.setText("0.0");
                        addProductNew(false, 0, 0);
                    }
                    dialog.dismiss();
                    return true;
                }
                // Other keys are not consumed, so normal typing continues.
                return false;
            }
        });

        btn_close.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Both static values must be set; a custID of 0 or less skips the reload.
        if (isCustomerAdded && custID > 0) {
            getCustomer();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_so, menu);

        // customMenu keeps its previous value when the session has no custom menu settings.
        if (session.getCustomMenuSettings() != null) {
            customMenu = session.getCustomMenuSettings();
        }

        if (customMenu != null) {
            ArrayList<MenuList> menuList = customMenu.getMenuList();

            if (menuList != null && menuList.size() > 0) {

                // Entries 61 to 64 of the session menu list are read for the four order actions.
                // Each entry is used only when its menu value matches the expected key; its local
                // text then becomes the title, and an isVisible of 0 removes the item. The list
                // needs at least 65 entries for these indexes.
                for (int m = 61; m < 65; m++) {
                    if (m == 61) {
                        if (menuList.get(m).getMenuValue().equalsIgnoreCase("orderAssign")) {
                            menu.findItem(R.id.action_assign).setTitle("" + menuList.get(m).getMenuLocalText());
                            if (menuList.get(m).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_assign);
                            }
                        }
                    } else if (m == 62) {
                        if (menuList.get(m).getMenuValue().equalsIgnoreCase("orderCreatePurchaseOrder")) {
                            menu.findItem(R.id.action_po).setTitle("" + menuList.get(m).getMenuLocalText());
                            if (menuList.get(m).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_po);
                            }
                        }
                    } else if (m == 63) {
                        if (menuList.get(m).getMenuValue().equalsIgnoreCase("orderClose")) {
                            menu.findItem(R.id.action_close).setTitle("" + menuList.get(m).getMenuLocalText());
                            if (menuList.get(m).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_close);
                            }
                        }
                    } else if (m == 64) {
                        if (menuList.get(m).getMenuValue().equalsIgnoreCase("orderViewCustomerHistory")) {
                            menu.findItem(R.id.action_view_customer_history).setTitle("" + menuList.get(m).getMenuLocalText());
                            if (menuList.get(m).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_view_customer_history);
                            }
                        }
                    }
                }
            }
        }

        // The role and edit-state rules that follow can overlap and apply regardless of the custom
        // menu settings, so an item removed here stays hidden even if the menu list marks it
        // visible.
        if ((session.getRoleID() == 8 || isEdit == false)) {
            menu.removeItem(R.id.action_assign);
            menu.removeItem(R.id.action_close);
        }

        // The purchase order item needs both edit mode and a role ID of 7 or lower.
        if ((session.getRoleID() > 7 || isEdit == false)) {
            menu.removeItem(R.id.action_po);
        }

        if (isEdit && !isGSTEnabled) {
            menu.removeItem(R.id.action_po);
            menu.removeItem(R.id.action_assign);
        }

        // A pending order in edit mode keeps none of the purchase order, assign or close items.
        if (isEdit && isPending) {
            menu.removeItem(R.id.action_po);
            menu.removeItem(R.id.action_assign);
            menu.removeItem(R.id.action_close);
        }

        // Customer history is offered only when editing an existing order.
        if (isEdit == false) {
            menu.removeItem(R.id.action_view_customer_history);
        }

        // A previous order loses the same three items as a pending one, whether or not it is being
        // edited.
        if (isPrevOrder) {
            menu.removeItem(R.id.action_po);
            menu.removeItem(R.id.action_assign);
            menu.removeItem(R.id.action_close);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_view_customer_history:
                // Network-dependent actions check connectivity first and show a toast when
                // offline; every handled item returns true.
                if (cd.isConnectingToInternet()) {

                    // When custom tagging is 3, history is blocked for customers that the local
                    // database does not report as mapped.
                    if (setting.getCustomTagging() == 3 && !db.isCustomerMapped(CustomerID)) {
                        toast(getString(R.string.customer_not_mapped_so_cannt_view_customer_history));
                        return true;
                    }

                    Intent intentHis = new Intent(AddEditSalesOrderActivity.this, CustomerHistoryActivity.class);
                    intentHis.putExtra("CustomerID", CustomerID);
                    startActivity(intentHis);
                } else {
                    toast("Please check your network connectivity.");
                }
                return true;
            case R.id.action_assign:
                if (cd.isConnectingToInternet()) {
                    // Assigning loads users only in edit mode; outside it the item does nothing.
                    if (isEdit) {
                        getUsers();
                    }
                } else {
                    toast("Please check your network connectivity.");
                }
                return true;
            case R.id.action_po:
                // Opens the purchase order screen with this order's ID; unlike the other actions,
                // this one has no connectivity check.
                Intent purchaseOrderIntent = new Intent(AddEditSalesOrderActivity.this, AddPurchaseOrderActivity.class);
                purchaseOrderIntent.putExtra("ID", ID);
                startActivity(purchaseOrderIntent);
                return true;
            case R.id.action_close:
                if (cd.isConnectingToInternet()) {
                    // Closing asks for confirmation first; closeSO runs only on yes, and no just
                    // dismisses the dialog.
                    if (isEdit) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(AddEditSalesOrderActivity.this);
                        builder.setTitle(getString(R.string.app_name));
                        builder.setMessage(getString(R.string.are_you_sure_want_to_close_sales_order));
                        builder.setPositiveButton(getString(R.string.yes),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        closeSO();
                                    }
                                });
                        builder.setNegativeButton(getString(R.string.no),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.show();
                    }
                } else {
                    toast("Please check your network connectivity.");
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
