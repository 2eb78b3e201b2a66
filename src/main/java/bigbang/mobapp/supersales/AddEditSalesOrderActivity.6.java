/*
 * Part of an activity for editing a sales order: the user picks a customer and products through
 * searchable dialogs, reassigns the order to another user, or closes it. Customer, product and
 * user lists come from the local database handle db. Assigning and closing send a JSON body
 * through the Retrofit client; on success they update the local database, broadcast an "activity"
 * intent and finish the screen. Choosing a customer clears the product rows and gross total, so
 * products are picked after the customer. Both search dialogs share the static dialog field and
 * the eTxtSearch field, so these always point at the most recently opened dialog.
 */
package bigbang.mobapp.supersales;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import bigbang.mobapp.supersales.adapter.CustomerAdapter;
import bigbang.mobapp.supersales.adapter.ProductAdapter;
import bigbang.mobapp.supersales.adapter.SpinAdapter;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.Category;
import bigbang.mobapp.supersales.results.CustomerTaggedToData;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.Product;
import bigbang.mobapp.supersales.results.ProposalProduct;
import bigbang.mobapp.supersales.results.SubCategory;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.SuggestOrderQtyMultipleData;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each CustomerAdapter and ProductAdapter built here receives this activity twice, once as the
 * context and once as a later argument.
 */
public class AddEditSalesOrderActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.spin_customer)
    AutoCompleteTextView spnrCustomer;

    @BindView(R.id.ll_proposal_product)
    LinearLayout llProProduct;

    /**
     * Reassigned by every call to showSearchDialog or showSearchDialogProduct; the close buttons
     * dismiss whatever dialog this field holds when they are clicked.
     */
    public static Dialog dialog;
    private EditText eTxtSearch;
    private ProductAdapter productAdapter;
    private int productID, catID, subCatID;
    private String tmpTextCustomer;
    /**
     * Trimmed product search text, rewritten on every keystroke in the product search dialog.
     */
    public static String tmpTextProduct;
    private CustomerAdapter customerAdapter;
    private ArrayList<CustomerVendorResult> listCust;
    private ArrayList<ProposalProduct> productList;
    private Spinner spinProCat;
    private Spinner spinProSubCat;
    private EditText eTxtProQty;
    private EditText eTxtProDiscount;
    /**
     * isCustomerSearched is true only while setSelectedCustomer writes the customer name into
     * spnrCustomer.
     */
    boolean isCustomerSearched, isCustomerSelected;
    private boolean isProductSelected, isSubCatSelected, isEdit;
    /**
     * ID is the order id sent by both assignSO and closeSO; assignTo is the user preselected in
     * the assignee dialog and is overwritten when a new assignee is sent.
     */
    private int ID, CustomerID, assignTo;
    private TextView txt_prod_select;
    private ArrayList<UpdateUserData> userList;
    private int seriesPostfix;
    private String seriesPrefix;
    /**
     * Reallocated to userList's size each time getUsers loads a user list.
     */
    protected boolean[] selectedUser;
    private CustomerVendorResult selectedCustomer;
    /**
     * When non-empty and the product-drive setting is 1, product search results pass through
     * setProductDriveData.
     */
    private List<Long> productDriveIDs;
    /**
     * When non-empty, product search results pass through setProductSuggestionData before anything
     * else.
     */
    private ArrayList<SuggestOrderQtyMultipleData> multipleProductData;


    public void getUsers() {
        // With custom tagging mode 3, the choice is limited to users tagged to the customer plus
        // the current user, and only when editing; in that mode nothing is shown for a new order.
        if (setting.getCustomTagging() == 3) {
            if (isEdit) {
                // An unmapped customer gets a toast and no dialog, so its assignee cannot be
                // changed here.
                boolean mapped = db.isCustomerMapped(CustomerID);
                if (mapped) {
                    ArrayList<CustomerTaggedToData> taggedToUsersFromCustomerID = db.getTaggedToUsersFromCustomerID(CustomerID);
                    if (taggedToUsersFromCustomerID != null && !taggedToUsersFromCustomerID.isEmpty()) {
                        ArrayList<UpdateUserData> list = getFinalListForTaggedToUsers(taggedToUsersFromCustomerID);
                        // A null or empty result shows nothing, because
                        // getFinalListForTaggedToUsers returns null when the database finds no
                        // matching users.
                        if (list != null && !list.isEmpty()) {
                            userList = list;
                            selectedUser = new boolean[userList.size()];
                            Dialog dialog = onCreateDialogSingle();
                            dialog.show();
                        }
                    }
                } else {
                    toast(getString(R.string.customer_is_not_mapped_cant_change_assignee));
                }
            }

        } else {
            // In every other tagging mode the choice is all users of role 8, with no tie to the
            // customer.
            userList = db.getRoleUsers(8);
            selectedUser = new boolean[userList.size()];
            Dialog dialog = onCreateDialogSingle();
            dialog.show();
        }
    }

    private ArrayList<UpdateUserData> getFinalListForTaggedToUsers(ArrayList<CustomerTaggedToData> list) {
        // The current user is added to the tagged users when missing, so they can always pick
        // themselves. Example: tagged IDs [5, 9] with session user 7 gives [5, 9, 7] before the
        // database lookup.
        boolean isSelfFound = false;

        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                // Comparing intValue() compares numbers; == on two Integer objects would compare
                // references outside the small boxed cache.
                if (list.get(i).getTaggedUserID().intValue() == session.getUserID().intValue()) {
                    isSelfFound = true;
                    break;
                }
            }
        }
        if (!isSelfFound) {
            CustomerTaggedToData mData = new CustomerTaggedToData();
            mData.setTaggedUserID(session.getUserID());
            mData.setTaggedUserRole(session.getRoleID());
            // Adds to the caller's list in place, so the list passed in also gains the current
            // user.
            list.add(mData);
        }
        if (list != null && !list.isEmpty()) {
            // Turns the tagged IDs into full user records; an empty result becomes null.
            ArrayList<UpdateUserData> data = db.getUserFromAssignee(list, true);
            if (data != null && !data.isEmpty()) {
                return data;
            }
        }
        return null;
    }

    public Dialog onCreateDialogSingle() {
        // Defaults to the first row when no user matches assignTo.
        int position = 0;
        CharSequence[] user = new CharSequence[userList.size()];
        for (int i = 0; i < userList.size(); i++) {
            // Row labels are "First Last"; the index of each label matches its entry in userList.
            user[i] = userList.get(i).getFirstName() + " " + userList.get(i).getLastName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (userList != null) {
            for (int i = 0; i < userList.size(); i++) {
                // Preselects the current assignee. Example: assignTo 42 with user IDs [10, 42, 7]
                // gives position 1.
                if (assignTo == userList.get(i).getUserID()) {
                    position = i;
                    break;
                }
            }
        }
        builder.setTitle(getString(R.string.select_user))
                .setSingleChoiceItems(user, position, new DialogInterface.OnClickListener() {
                    // Tapping a row only moves the check; the choice is read when OK is pressed.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ListView lv = ((AlertDialog) dialog).getListView();
                // The checked row from the dialog's list view indexes userList, which holds the
                // same order as the labels.
                int mPosition = lv.getCheckedItemPosition();
                int userID = userList.get(mPosition).getUserID();
                // Only OK starts the network call; Cancel closes the dialog with no change.
                assignSO(userID);
            }
        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        return builder.create();
    }

    private void assignSO(final int userID) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ID", ID);
            jsonObject.put("CreatedBy", session.getUserID());
            jsonObject.put("CompanyID", session.getCompanyID());
            jsonObject.put("AssignedTo", userID);
            jsonObject.put("SeriesPrefix", seriesPrefix);
            jsonObject.put("SeriesPostfix", seriesPostfix);

            // assignTo is set before the request goes out, so later dialogs preselect this user
            // whatever the server answers.
            assignTo = userID;
            showProgressbar(getString(R.string.add_assignee));
            Call<String> call = RetrofitClient.getSalesPro(getApplicationContext()).assignsalesorder(jsonObject.toString(), session.getUserID(), session.getTokenID());
            RetrofitAPICommons.enqueue(call, new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // The progress bar is dismissed first so it closes on every response,
                    // including ones that fail to parse.
                    dismiss();
                    try {
                        JSONObject jsonObject1 = new JSONObject(response.body());
                        toast(jsonObject1.optString("message"));
                        // A status containing "Success" anywhere counts as success; the local
                        // record then mirrors the new assignee.
                        if (jsonObject1.getString("status").contains("Success")) {
                            db.assignSO(ID, assignTo, session.getUserID());
                            // The "activity" broadcast lets registered receivers refresh before
                            // this screen finishes.
                            Intent in = new Intent("activity");
                            sendBroadcast(in);
                            finish();
                        } else if (jsonObject1.optString("status").equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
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

    private void closeSO() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ID", ID);
            jsonObject.put("CreatedBy", session.getUserID());
            jsonObject.put("CompanyID", session.getCompanyID());
            // Closing sends StatusID 7 with the same order identity fields as assignSO.
            jsonObject.put("StatusID", 7);
            jsonObject.put("SeriesPrefix", seriesPrefix);
            jsonObject.put("SeriesPostfix", seriesPostfix);
            showProgressbar("Close SO");
            Call<SuccessResult> call = RetrofitClient.getSalesPro(getApplicationContext()).closeSO(jsonObject.toString(), session.getUserID(), session.getTokenID());
            RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
                @Override
                public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                    SuccessResult successResult = response.body();
                    // Here the status must equal "Success" ignoring case, a stricter match than
                    // the substring test in assignSO.
                    if (successResult.getStatus().equalsIgnoreCase("Success")) {
                        // On success the order is removed from the local database instead of being
                        // updated.
                        db.deleteSO(ID);
                        Intent in = new Intent("activity");
                        sendBroadcast(in);
                        finish();
                    }
                    // The progress bar is dismissed and the server message shown on both success
                    // and other statuses.
                    dismiss();
                    toast(successResult.getMessage());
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

    public void showSearchDialog() {
        dialog = new Dialog(AddEditSalesOrderActivity.this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        // Not cancelable, so Back does not close it; only the close button dismisses it.
        dialog.setCancelable(false);

        LinearLayout llClose = dialog.findViewById(R.id.ll_close_search);
        eTxtSearch = dialog.findViewById(R.id.etxt_searchbar);
        ListView listContact = dialog.findViewById(R.id.list_contacts);
        TextView tvRefresh = dialog.findViewById(R.id.tv_refresh);

        tvRefresh.setVisibility(View.VISIBLE);

        tvRefresh.setText(Html.fromHtml("<b><u>" + getString(R.string.refresh) + "</u></b>"));

        // Fills the listCust field, which setSelectedCustomer searches later, so a picked customer
        // must be in the most recently loaded list.
        listCust = db.getCustomers(this, false);

        if (listCust != null) {
            customerAdapter = new CustomerAdapter(this, listCust, 13, this);
            listContact.setAdapter(customerAdapter);
        }

        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke rebuilds the filtered list from the full listCust, so deleting
                // characters widens the results again.
                tmpTextCustomer = "" + eTxtSearch.getText().toString().trim();

                ArrayList<CustomerVendorResult> tmpListOfList = new ArrayList<>();

                // When no customers are loaded, typing leaves the list as it is.
                if (listCust != null && listCust.size() > 0) {
                    if (tmpTextCustomer.length() > 0) {
                        for (int i = 0; i < listCust.size(); i++) {
                            // Name matching ignores case; the mobile number is a plain substring
                            // match. Example: "ram" matches "Ramesh", and "98" matches any number
                            // containing 98.
                            if (listCust.get(i).getName().toLowerCase().contains(tmpTextCustomer.toLowerCase())
                                    || listCust.get(i).getMobileNo().contains(tmpTextCustomer)) {
                                tmpListOfList.add(listCust.get(i));
                            }
                        }
                        Log.d("tmp Contact List", "" + tmpListOfList);
                        // An empty match list still gets a new adapter, so the list shows no rows
                        // rather than the previous results.
                        if (tmpListOfList.size() > 0) {
                            customerAdapter = new CustomerAdapter(AddEditSalesOrderActivity.this, tmpListOfList, 13, AddEditSalesOrderActivity.this);
                            listContact.setAdapter(customerAdapter);
                        } else {
                            customerAdapter = new CustomerAdapter(AddEditSalesOrderActivity.this, tmpListOfList, 13, AddEditSalesOrderActivity.this);
                            listContact.setAdapter(customerAdapter);
                        }
                    } else {
                        // Clearing the search text brings back the full customer list.
                        customerAdapter = new CustomerAdapter(AddEditSalesOrderActivity.this, listCust, 13, AddEditSalesOrderActivity.this);
                        listContact.setAdapter(customerAdapter);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        llClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with the old list first; the reload below
                // then replaces it with fresh data.
                eTxtSearch.setText("");
                listCust = db.getCustomers(AddEditSalesOrderActivity.this, false);
                if (listCust != null) {
                    customerAdapter = new CustomerAdapter(AddEditSalesOrderActivity.this, listCust, 13, AddEditSalesOrderActivity.this);
                    listContact.setAdapter(customerAdapter);
                }
            }
        });

        dialog.show();
    }

    /* set customer name when selected from the search list*/
    public void setSelectedCustomer(int customerID) {
        // CustomerID takes the new id even when no customer in listCust matches it.
        this.CustomerID = customerID;
        CustomerVendorResult mData;

        if (listCust != null && listCust.size() > 0) {
            for (int i = 0; i < listCust.size(); i++) {
                if (CustomerID == listCust.get(i).getID()) {
                    // setText with false as the second argument does not trigger the dropdown's
                    // filtering; the flag marks this write as coming from a search.
                    isCustomerSearched = true;
                    spnrCustomer.setText(db.getCustomerName(listCust.get(i).getID()), false);
                    isCustomerSearched = false;
                    isCustomerSelected = true;

                    mData = listCust.get(i);
                    this.CustomerID = mData.getID();

                    selectedCustomer = new CustomerVendorResult();
                    selectedCustomer = mData;

                    // Products belong to the previous customer, so rows, the product list and the
                    // gross total are reset on every selection.
                    productList.clear();
                    llProProduct.removeAllViews();
                    updateGrossTotal();

                    break;
                }
            }
        }
    }


    public void showSearchDialogProduct(int categoryID, int subCategoryID) {
        dialog = new Dialog(AddEditSalesOrderActivity.this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);

        LinearLayout llClose = dialog.findViewById(R.id.ll_close_search);
        eTxtSearch = dialog.findViewById(R.id.etxt_searchbar);
        ListView listContact = dialog.findViewById(R.id.list_contacts);

        // A local list that hides the listCust field; this dialog never changes the loaded
        // customers.
        ArrayList<Product> listCust = db.getActiveProducts(categoryID, subCategoryID, false);

        if (listCust != null && listCust.size() > 0) {
            // Suggestion data is applied before product-drive data, so the drive step sees the
            // suggested products.
            if (multipleProductData != null && multipleProductData.size() > 0)
                listCust = setProductSuggestionData(listCust);
        }

        if (listCust != null && listCust.size() > 0) {
            // Product-drive data is used only when the advance settings exist, the drive flag is 1
            // and drive IDs are loaded.
            if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getShowProductDrive() == 1 && productDriveIDs != null && productDriveIDs.size() > 0) {
                listCust = setProductDriveData(listCust);
                productAdapter = new ProductAdapter(this, listCust, 12, this, session.getAdvanceSettings().getViewCompanyStock(), session.getAdvanceSettings().getShowSuggestOrderQty());
            } else {
                productAdapter = new ProductAdapter(this, listCust, 12, this, session.getAdvanceSettings().getViewCompanyStock(), session.getAdvanceSettings().getShowSuggestOrderQty());
            }

            listContact.setAdapter(productAdapter);
        }

        // A final copy the anonymous TextWatcher can capture, since listCust is reassigned above
        // and so is not effectively final.
        final ArrayList<Product> searchList = listCust;

        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                tmpTextProduct = "" + eTxtSearch.getText().toString().trim();

                ArrayList<Product> tmpListOfList = new ArrayList<>();

                if (searchList != null && searchList.size() > 0) {
                    if (tmpTextProduct.length() > 0) {
                        for (int i = 0; i < searchList.size(); i++) {
                            // Products match only on name, ignoring case; unlike the customer
                            // search there is no second field.
                            if (searchList.get(i).getProductName().toLowerCase().contains(tmpTextProduct.toLowerCase())) {
                                tmpListOfList.add(searchList.get(i));
                            }
                        }

                        if (tmpListOfList.size() > 0) {
                            productAdapter = new ProductAdapter(AddEditSalesOrderActivity.this, tmpListOfList, 12, AddEditSalesOrderActivity.this, session.getAdvanceSettings().getViewCompanyStock(), session.getAdvanceSettings().getShowSuggestOrderQty());
                            listContact.setAdapter(productAdapter);
                        } else {
                            productAdapter = new ProductAdapter(AddEditSalesOrderActivity.this, tmpListOfList, 12, AddEditSalesOrderActivity.this, session.getAdvanceSettings().getViewCompanyStock(), session.getAdvanceSettings().getShowSuggestOrderQty());
                            listContact.setAdapter(productAdapter);
                        }
                    } else {
                        // Clearing the search text shows the full, already decorated product list
                        // again.
                        productAdapter = new ProductAdapter(AddEditSalesOrderActivity.this, searchList, 12, AddEditSalesOrderActivity.this, session.getAdvanceSettings().getViewCompanyStock(), session.getAdvanceSettings().getShowSuggestOrderQty());
                        listContact.setAdapter(productAdapter);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        llClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /* set product name when selected from the search list*/
    public void setSelectedProduct(int productID, Product p) {
        this.productID = productID;
        Product product;

        // The picked product's name is shown at once; the qty and discount fields follow the
        // advance settings below.
        txt_prod_select.setText(p.getProductName());
        isProductSelected = true;
        isSubCatSelected = true;
        isProductSelected = true;

        product = p;
        // The id from the Product object replaces the productID argument, so the object is what
        // counts.
        this.productID = product.getProductId();
        catID = product.getProductCatId();
        subCatID = product.getProductSubCatId();
        // With suggested order quantity enabled, the qty field is prefilled with the product's
        // suggestion, replacing what the user typed.
        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getShowSuggestOrderQty() == 1)
            eTxtProQty.setText("" + product.getProductSuggestion());
        // With discount type 2 the discount field is left untouched; otherwise it shows the
        // product's sales discount, with zero written as "0".
        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getDiscountType() != 2) {
            if (product.getSalesDiscount() == 0) {
                eTxtProDiscount.setText("" + 0);
            } else {
                eTxtProDiscount.setText("" + product.getSalesDiscount());
            }
        }

        DatabaseHandler db = this.db;
        ArrayList<Category> categorylist = db.getCategoryAndSubcategory(false);

        // The category spinner gets a new adapter on every product selection, so its selection is
        // reset before the loop below.
        SpinAdapter<Category> catSpinnerAdapter = new SpinAdapter<Category>(AddEditSalesOrderActivity.this, categorylist, R.layout.custom_dropdown_text);
        catSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinProCat.setAdapter(catSpinnerAdapter);

        Category cat = (Category) spinProCat.getSelectedItem();
        SubCategory sub = (SubCategory) spinProSubCat.getSelectedItem();

        // Moves the spinner to the picked product's category. Example: catID 4 found at index 2
        // calls setSelection(2); with no match the spinner stays on its default item.
        for (int i = 0; i < categorylist.size(); i++) {
            if (catID == categorylist.get(i).getProductCategoryId()) {
                spinProCat.setSelection(i);
                break;
            }
        }
    }
}
