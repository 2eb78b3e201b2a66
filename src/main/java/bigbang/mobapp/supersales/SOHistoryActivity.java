/*
 * Shows the signed-in user's sales orders in a pull-to-refresh list, fetched from the remote
 * service by SOHistory and re-fetched whenever a filter, sort, date or refresh changes the
 * activity's shared state. The filter and sort popups, the search dialogs, the sales-person
 * chooser and the date picker only write fields (filterType, sortType, customerID, userID,
 * productID, catID, selectedDate); SOHistory then reads those fields to build its JSON request.
 * onCreate must set dateFormatter and date before setDailyDate builds the picker, and it starts
 * the first order fetch and the lower-user fetch. Tapping a row opens SODetailActivity with the
 * order passed as a Serializable extra.
 */
package bigbang.mobapp.supersales;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import bigbang.mobapp.supersales.adapter.CategoryAdapter;
import bigbang.mobapp.supersales.adapter.CustomerAdapter;
import bigbang.mobapp.supersales.adapter.ProductAdapter;
import bigbang.mobapp.supersales.adapter.SOHistoryAdapter;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.Category;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.LowerUserData;
import bigbang.mobapp.supersales.results.LowerUserResult;
import bigbang.mobapp.supersales.results.Product;
import bigbang.mobapp.supersales.results.SOHistoryData;
import bigbang.mobapp.supersales.results.SalesOrder;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommonsLongTask;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.ActionItem;
import bigbang.mobapp.supersales.utils.QuickAction;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so the filter and sort icons share one onClick handler, which
 * picks the action by view id.
 */
public class SOHistoryActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.lv_so_history)
    PullToRefreshView mPullRefreshListView;
    private ListView lvSO;
    private SOHistoryAdapter soAdapter;
    /**
     * Sales people shown in the "By Sales Person" chooser; getLowerUsers resets it to an empty
     * list at the start of each request and fills it only on a "Success" response.
     */
    private ArrayList<UpdateUserData> userList;
    /**
     * Orders currently displayed; each SOHistory response replaces it with a new list, or with an
     * empty list when no data comes back.
     */
    private ArrayList<SalesOrder> soList;
    @BindView(R.id.imageView_filter)
    ImageView imgFilter;
    @BindView(R.id.imageView_sort)
    ImageView imgSort;
    /**
     * Sent as SortType; 0 means no sort chosen, and the sort popup stores its action id here
     * unchanged (1 to 4).
     */
    private int sortType = 0;
    /**
     * Filter ids, sent as FilterType; SOHistory adds one extra request field for each of the
     * values 1 to 5, and none for ID_ALL.
     */
    private static final int ID_ALL = 0;
    private static final int ID_BY_CUSTOMER = 1;
    private static final int ID_USER = 2;
    private static final int ID_PRODUCT = 3;
    private static final int ID_BY_PRODUCT_CATEGORY = 4;
    /**
     * Sort ids live in a separate number space from the filter ids, so ID_BY_CUSTOMER_SORT and
     * ID_BY_CUSTOMER can both be 1 without clashing.
     */
    private static final int ID_BY_CUSTOMER_SORT = 1;
    private static final int ID_ASC_SO = 2;
    private static final int ID_DESC_SO = 3;
    private static final int ID_BY_SO_VALUE = 4;
    /**
     * Used as a filter id (filter by created date), even though it is declared next to the sort
     * ids.
     */
    private static final int ID_BY_CREATED_DATE = 5;
    /**
     * Chooses which of the stored ids SOHistory includes in the request; the ids for the other
     * filters stay in their fields but are not sent.
     */
    private int filterType = 0;
    private Dialog userDialog;
    /**
     * Each id stays 0 until its filter is chosen. Only the one that matches filterType is put into
     * the request.
     */
    private int userID = 0;
    private int customerID = 0;
    private int productID = 0;
    private int catID = 0;

    // search customer , contact
    private ArrayList<CustomerVendorResult> listCust;
    private CustomerAdapter customerAdapter;
    private ProductAdapter productAdapter;
    private CategoryAdapter categoryAdapter;
    /**
     * Holds the search dialog built most recently. Each customer, product or category search
     * replaces it, and each close link dismisses whatever it holds at that moment.
     */
    public static Dialog dialog;
    public EditText eTxtSearch;
    /**
     * Last trimmed search text typed in the customer dialog; the product and category dialogs both
     * write tmpTextProduct.
     */
    public static String tmpTextCustomer;
    public static String tmpTextProduct;
    /**
     * Becomes true only after a "Success" lower-user response; the sales-person filter opens its
     * chooser only when this is set, and otherwise fetches again.
     */
    boolean isUserLoaded = false;
    /**
     * Records whether getLowerUsers opened its own progress bar, so its callbacks dismiss only a
     * bar they created and leave SOHistory's bar alone.
     */
    private boolean isDialogCreated = false;
    private DatePickerDialog datePickerDialog;
    /**
     * Format of selectedDate; SOHistory parses the string back with it before reformatting it for
     * the request.
     */
    private SimpleDateFormat dateFormatter;
    /**
     * Today at local midnight, because it is parsed from a date-only string. It sets the initial
     * day of the date picker.
     */
    private DateTime date;
    /**
     * Chosen day in yyyy/MM/dd. An empty string would make SOHistory skip StartDate and EndDate,
     * and would make setDailyDate start the picker from Calendar instead of date.
     */
    private String selectedDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_so_history);
        setActionBarDetail("SALES HISTORY");

        try {
            // Formatting then parsing through the date-only pattern drops the time of day, so date
            // is midnight today; setDailyDate needs both dateFormatter and date, so it must run
            // after them.
            dateFormatter = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
            Calendar newCalendar = Calendar.getInstance();
            selectedDate = dateFormatter.format(newCalendar.getTime());
            Date dateIs = dateFormatter.parse(selectedDate);
            date = new DateTime(dateIs);
            setDailyDate();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Gives soList a value before any response arrives; the first successful response replaces
        // it.
        soList = new ArrayList<SalesOrder>();

        // Both requests are enqueued together; SOHistory always shows a progress bar, and
        // getLowerUsers checks checkDialog so it does not open a second one.
        SOHistory();
        getLowerUsers();

        // The SOHistory response handler sets its adapter on lvSO, so this field must be set
        // before any response is handled.
        lvSO = mPullRefreshListView.getRefreshableView();

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling down re-runs the request with the current filter and sort; they are not
                // reset.
                reload();
            }
        });

        lvSO.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The item comes from whichever SOHistoryAdapter is attached at the moment, so it
                // reflects the latest filtered list.
                SalesOrder objData = (SalesOrder) parent.getAdapter().getItem(
                        position);
                Bundle bundle = new Bundle();
                // The order travels as a Serializable extra under the key "value".
                bundle.putSerializable("value", objData);

                Intent intent = new Intent(SOHistoryActivity.this,
                        SODetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        imgFilter.setOnClickListener(SOHistoryActivity.this);
        imgSort.setOnClickListener(SOHistoryActivity.this);
    }

    @Override
    public void onClick(View item) {
        // Both icons register this activity as their listener; any other view id is ignored.
        switch (item.getId()) {
            case R.id.imageView_sort:
                makeDialogSort(item);
                break;
            case R.id.imageView_filter:
                makeDialogFilter(item);
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuId = item.getItemId();

        switch (menuId) {
            case R.id.action_home:
                // Routes to HomeActivity with a "goto" extra chosen by role: 9 gives "report", 5
                // to 7 give "dashboard", 8 gives "salesplan"; any other role starts nothing, but
                // the tap is still consumed.
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);
                } else if ((session.getRoleID() == 5)
                        || (session.getRoleID() == 6)
                        || (session.getRoleID() == 7)) {
                    startActivity("goto", "dashboard", HomeActivity.class);
                } else if (session.getRoleID() == 8) {
                    startActivity("goto", "salesplan", HomeActivity.class);
                }
                return (true);

            case android.R.id.home:
                // The Up arrow closes this screen and returns to the one beneath it.
                finish();
                return (true);
            default:
                return (super.onOptionsItemSelected(item));
        }
    }

    /**
     * onRefreshComplete runs right after the request is enqueued, so the pull indicator hides at
     * once while SOHistory's progress bar covers the wait for the response.
     */
    private void reload() {
        SOHistory();
        mPullRefreshListView.onRefreshComplete();
    }

    /**
     * A new QuickAction popup is built on every tap, so no popup state carries over between taps.
     */
    private void makeDialogSort(View v) {

        ActionItem itemSort = new ActionItem(ID_BY_CUSTOMER_SORT,
                "By Customer", null);
        ActionItem itemASCSO = new ActionItem(ID_ASC_SO,
                "ASC Sales Order No", null);
        ActionItem itemDESCSO = new ActionItem(ID_DESC_SO,
                "DESC Sales Order No", null);
        ActionItem itemBySOValue = new ActionItem(ID_BY_SO_VALUE,
                "By Sales Order Created", null);

        itemSort.setSticky(true);

        final QuickAction mQuickAction = new QuickAction(this);

        mQuickAction.addActionItem(itemSort, ID_BY_CUSTOMER_SORT);
        mQuickAction.addActionItem(itemASCSO, ID_ASC_SO);
        mQuickAction.addActionItem(itemDESCSO, ID_DESC_SO);
        mQuickAction.addActionItem(itemBySOValue, ID_BY_SO_VALUE);

        mQuickAction
                .setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                    @Override
                    public void onItemClick(QuickAction source, int pos,
                                            int actionId) {
                        source.getActionItem(pos);
                        // Each branch stores the action id as sortType, so tapping "DESC Sales
                        // Order No" (3) sends SortType 3. The current filterType is kept, so a
                        // sort applies on top of the active filter.
                        if (actionId == ID_BY_CUSTOMER_SORT) {
                            sortType = ID_BY_CUSTOMER_SORT;
                            SOHistory();
                            mQuickAction.dismiss();
                        } else if (actionId == ID_ASC_SO) {
                            sortType = ID_ASC_SO;
                            SOHistory();
                            mQuickAction.dismiss();
                        } else if (actionId == ID_DESC_SO) {
                            sortType = ID_DESC_SO;
                            SOHistory();
                            mQuickAction.dismiss();
                        } else if (actionId == ID_BY_SO_VALUE) {
                            sortType = ID_BY_SO_VALUE;
                            SOHistory();
                            mQuickAction.dismiss();
                        }
                    }
                });

        itemSort.setSticky(true);

        mQuickAction.show(v);
        mQuickAction.setAnimStyle(QuickAction.ANIM_GROW_FROM_CENTER);
    }

    /**
     * A new filter popup is built on every tap. Customer, product and category choices open search
     * dialogs, sales person opens a single-choice list, and created date opens the date picker.
     */
    private void makeDialogFilter(View v) {

        ActionItem itemAll = new ActionItem(ID_ALL, "All", null);
        ActionItem itemCustomer = new ActionItem(ID_BY_CUSTOMER,
                "By Customer", null);
        ActionItem itemUser = new ActionItem(ID_USER, "By Sales Person",
                null);
        ActionItem itemPro = new ActionItem(ID_PRODUCT, "By Product",
                null);
        ActionItem itemProCat = new ActionItem(ID_BY_PRODUCT_CATEGORY,
                "By Product Category",
                null);
        ActionItem itemByDate = new ActionItem(ID_BY_CREATED_DATE,
                "By Created Date", null);

        itemCustomer.setSticky(true);

        final QuickAction mQuickAction = new QuickAction(this);

        mQuickAction.addActionItem(itemCustomer, ID_BY_CUSTOMER);
        mQuickAction.addActionItem(itemUser, ID_USER);
        mQuickAction.addActionItem(itemPro, ID_PRODUCT);
        mQuickAction.addActionItem(itemProCat, ID_BY_PRODUCT_CATEGORY);
        mQuickAction.addActionItem(itemByDate, ID_BY_CREATED_DATE);

        mQuickAction.addActionItem(itemAll, 6);

        mQuickAction
                .setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                    @Override
                    public void onItemClick(QuickAction source, int pos,
                                            int actionId) {
                        source.getActionItem(pos);
                        // "All" clears filterType, sortType and userID and fetches again.
                        // customerID, productID and catID keep their values, but they are not sent
                        // while filterType is 0.
                        if (actionId == ID_ALL) {
                            filterType = ID_ALL;
                            sortType = 0;
                            userID = 0;
                            SOHistory();
                        } else if (actionId == ID_BY_CUSTOMER) {
                            // filterType does not change here; it changes when
                            // getSalesOrderByFilter receives the id chosen in the dialog.
                            showSearchDialog();
                            mQuickAction.dismiss();
                        } else if (actionId == ID_USER) {
                            // If the user list has not loaded yet, a tap only starts another
                            // fetch; the user must tap again once it succeeds to get the chooser.
                            if (isUserLoaded) {
                                if (userList != null) {
                                    userDialog = onCreateDialogSingleChoice(userList);
                                    userDialog.show();
                                }
                            } else {
                                getLowerUsers();
                            }
                            mQuickAction.dismiss();
                        } else if (actionId == ID_PRODUCT) {
                            showSearchDialogProduct();
                            mQuickAction.dismiss();
                        } else if (actionId == ID_BY_PRODUCT_CATEGORY) {
                            showSearchDialogProductCategory();
                            mQuickAction.dismiss();
                        } else if (actionId == ID_BY_CREATED_DATE) {

                            // filterType is set before the picker opens, but the fetch runs only
                            // from onDateSet. If the picker is cancelled, the filter stays on
                            // created date and the next refresh uses the current selectedDate.
                            filterType = ID_BY_CREATED_DATE;
                            datePickerDialog.show();
                            mQuickAction.dismiss();
                        }
                    }
                });

        itemCustomer.setSticky(true);

        mQuickAction.show(v);
        mQuickAction.setAnimStyle(QuickAction.ANIM_GROW_FROM_CENTER);
    }

    /**
     * Stores the picked entity's id, selectedID, according to ID. For example, (3, 42) sets
     * productID to 42, clears userID and fetches with FilterProduct 42. For ID_USER it only sets
     * filterType.
     */
    public void getSalesOrderByFilter(int ID, int selectedID) {
        filterType = ID;
        if (filterType == ID_PRODUCT) {
            this.userID = 0;
            this.productID = selectedID;
        } else if (filterType == ID_BY_CUSTOMER) {
            this.customerID = selectedID;
        } else if (this.filterType == ID_BY_PRODUCT_CATEGORY) {
            catID = selectedID;
        }
        SOHistory();
    }

    // search customer
    public void showSearchDialog() {

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);

        LinearLayout llClose = (LinearLayout) dialog
                .findViewById(R.id.ll_close_search);

        eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        final ListView dialog_ListView = (ListView) dialog
                .findViewById(R.id.list_contacts);

        TextView tvRefresh = (TextView) dialog.findViewById(R.id.tv_refresh);

        tvRefresh.setVisibility(View.VISIBLE);
        tvRefresh.setText(Html
                .fromHtml("<b>" + "<u>" + "Refresh" + "</u>" + "</b>"));

        // If the database returns null, no adapter is set and typing filters nothing, because the
        // watcher needs a non-empty listCust.
        listCust = db.getCustomers(this, false);
        if (listCust != null) {
            customerAdapter = new CustomerAdapter(this,
                    listCust, 8, this);
            dialog_ListView.setAdapter(customerAdapter);
        }

        eTxtSearch.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // A customer matches when the typed text is a case-insensitive substring of the
                // name, or an exact-case substring of the mobile number; for example, "ann"
                // matches "Joanne". Empty text restores the full list, and no matches gives an
                // empty list.
                tmpTextCustomer = "" + eTxtSearch.getText().toString().trim();
                ArrayList<CustomerVendorResult> tmpContactList = new ArrayList<CustomerVendorResult>();
                if (listCust != null && listCust.size() > 0) {

                    if (tmpTextCustomer.length() > 0) {

                        for (int i = 0; i < listCust.size(); i++) {
                            if (listCust.get(i).getName().toLowerCase()
                                    .contains(tmpTextCustomer.toLowerCase())
                                    || listCust.get(i).getMobileNo()
                                    .contains(tmpTextCustomer)) {
                                tmpContactList.add(listCust.get(i));
                            }
                        }
                        Log.d("tmp Contact List", "" + tmpContactList);
                        if (tmpContactList.size() > 0) {
                            customerAdapter = new CustomerAdapter(
                                    SOHistoryActivity.this,
                                    tmpContactList, 8,
                                    SOHistoryActivity.this);
                            dialog_ListView.setAdapter(customerAdapter);
                        } else {
                            customerAdapter = new CustomerAdapter(
                                    SOHistoryActivity.this,
                                    tmpContactList, 8,
                                    SOHistoryActivity.this);
                            dialog_ListView.setAdapter(customerAdapter);
                        }
                    } else {
                        customerAdapter = new CustomerAdapter(
                                SOHistoryActivity.this, listCust,
                                8, SOHistoryActivity.this);
                        dialog_ListView.setAdapter(customerAdapter);
                    }
                }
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
                // Clearing the text fires onTextChanged first, which redisplays the old listCust;
                // the database reload right after then replaces both the list and the adapter.
                eTxtSearch.setText("");
                listCust = db.getCustomers(SOHistoryActivity.this,
                        false);
                if (listCust != null) {
                    customerAdapter = new CustomerAdapter(
                            SOHistoryActivity.this, listCust, 8,
                            SOHistoryActivity.this);
                    dialog_ListView.setAdapter(customerAdapter);
                }
            }
        });
        dialog.show();
    }

    // search Product
    public void showSearchDialogProduct() {

        // The product search works like the customer search but has no refresh link. Its local
        // final list shadows the listCust field, so it does not change the customer list.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);

        LinearLayout llClose = (LinearLayout) dialog
                .findViewById(R.id.ll_close_search);

        eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        final ListView dialog_ListView = (ListView) dialog
                .findViewById(R.id.list_contacts);

        final ArrayList<Product> listCust = db.getProducts(false);
        if (listCust != null) {
            productAdapter = new ProductAdapter(this, listCust,
                    6, this);
            dialog_ListView.setAdapter(productAdapter);
        }

        eTxtSearch.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Products match on a case-insensitive substring of the product name only; empty
                // text shows every product again.
                tmpTextProduct = "" + eTxtSearch.getText().toString().trim();
                ArrayList<Product> tmpContactList = new ArrayList<Product>();
                if (listCust != null && listCust.size() > 0) {

                    if (tmpTextProduct.length() > 0) {

                        for (int i = 0; i < listCust.size(); i++) {
                            if (listCust.get(i).getProductName().toLowerCase()
                                    .contains(tmpTextProduct.toLowerCase())) {
                                tmpContactList.add(listCust.get(i));
                            }
                        }
                        if (tmpContactList.size() > 0) {
                            productAdapter = new ProductAdapter(
                                    SOHistoryActivity.this,
                                    tmpContactList, 6,
                                    SOHistoryActivity.this);
                            dialog_ListView.setAdapter(productAdapter);
                        } else {
                            productAdapter = new ProductAdapter(
                                    SOHistoryActivity.this,
                                    tmpContactList, 6,
                                    SOHistoryActivity.this);
                            dialog_ListView.setAdapter(productAdapter);
                        }
                    } else {
                        productAdapter = new ProductAdapter(
                                SOHistoryActivity.this, listCust,
                                6, SOHistoryActivity.this);
                        dialog_ListView.setAdapter(productAdapter);
                    }
                }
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

    /**
     * Builds the sales-person chooser with "First Last" labels and preselects the entry whose id
     * equals the current userID, or the first entry if none does. A choice is applied only on Ok,
     * because the item-click handler is empty.
     */
    public Dialog onCreateDialogSingleChoice(
            final ArrayList<UpdateUserData> array) {
        CharSequence[] idArray = new CharSequence[array.size()];
        for (int i = 0; i < array.size(); i++) {
            idArray[i] = array.get(i).getFirstName() + " "
                    + array.get(i).getLastName();
        }

        int selected = 0;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                if (userID == array.get(i).getUserID()) {
                    selected = i;
                    break;
                }
            }
        }

        builder.setTitle("Select Sales Person")
                .setSingleChoiceItems(idArray, selected,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        })

                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Reads the position checked in the list when Ok is pressed. Choosing the
                        // user who is already filtered only shows a toast; any other user sets
                        // userID and ID_USER and fetches again.
                        int selPos = ((AlertDialog) dialog).getListView()
                                .getCheckedItemPosition();
                        if (filterType == ID_USER && userID == array.get(selPos).getUserID()) {
                            toast("This filtering is already by "
                                    + array.get(selPos).getFirstName());
                        } else {
                            userID = array.get(selPos).getUserID();
                            filterType = ID_USER;
                            SOHistory();
                        }

                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        return builder.create();
    }

    /**
     * Fetches the users below the signed-in user (the request passes 8 with the session's user,
     * company and token). It does nothing but show a toast when there is no connection.
     */
    private void getLowerUsers() {
        if (cd.isConnectingToInternet()) {
            isDialogCreated = false;
            try {
                // Opens a progress bar only when none is showing already, for example when
                // SOHistory's bar is up during onCreate.
                if (!checkDialog()) {
                    showProgressbar("for lower user.");
                    isDialogCreated = true;
                }

                userList = new ArrayList<UpdateUserData>();

                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).getLowerUser(8,
                        session.getUserID(), session.getCompanyID(),
                        session.getUserID(), session.getTokenID()), new Callback<LowerUserResult>() {

                    @Override
                    public void onResponse(Call<LowerUserResult> call, Response<LowerUserResult> response) {

                        LowerUserResult lur = response.body();
                        if (lur != null && lur.getStatus().equalsIgnoreCase("Success")) {

                            isUserLoaded = true;

                            // Adds an entry with the current user's own id and role, so the
                            // signed-in user can also be chosen as a sales person;
                            // db.getLowerUsers turns the list into UpdateUserData.
                            ArrayList<LowerUserData> list = lur.getData();
                            LowerUserData lud = new LowerUserData();
                            lud.setId(session.getUserID());
                            lud.setRole(session.getRoleID());
                            list.add(lud);
                            userList = db.getLowerUsers(list);

                        } else if (lur != null && lur.getStatus().equalsIgnoreCase(
                                "Invalid Token")) {
                            session.logoutUser();
                        }

                        if (isDialogCreated)
                            dismiss();
                    }

                    @Override
                    public void onFailure(Call<LowerUserResult> call, Throwable t) {

                        longToast("Connection Timeout, Please try again");

                        isUserLoaded = false;

                        if (isDialogCreated)
                            dismiss();
                    }
                });

            } catch (final Exception e) {
                // Catches exceptions thrown while the request is being built or enqueued;
                // exceptions inside the callbacks are not caught here.
                isUserLoaded = false;

                if (isDialogCreated)
                    dismiss();

                Log.e("Lead History", "getting Lower Users, error == " + e);
            }
        } else {
            toast("Please check your network connectivity.");
        }

    }

    /**
     * Always sends CompanyID, CreatedBy, FilterType and SortType, plus one field chosen by
     * filterType. For example, filterType 2 with userID 15 adds FilterUser 15, while filterType 0
     * adds nothing. The orders then replace the list adapter.
     */
    public void SOHistory() {
        try {
            JSONObject jsonInput = new JSONObject();
            jsonInput.put("CompanyID", session.getCompanyID());
            jsonInput.put("CreatedBy", session.getUserID());
            jsonInput.put("FilterType", filterType);
            jsonInput.put("SortType", sortType);

            if (filterType == ID_BY_CUSTOMER) {
                jsonInput.put("CustomerID", customerID);
            } else if (filterType == ID_USER) {
                jsonInput.put("FilterUser", userID);
            } else if (filterType == ID_PRODUCT) {
                jsonInput.put("FilterProduct", productID);
            } else if (filterType == ID_BY_PRODUCT_CATEGORY) {
                jsonInput.put("FilterCategoryID", catID);
            } else if (filterType == ID_BY_CREATED_DATE) {
                // selectedDate is parsed from yyyy/MM/dd and rewritten as dd-MM-yyyy, because that
                // is the input UIUtils converts to UTC start and end bounds for the same day.
                if (selectedDate.length() > 0) {
                    try {
                        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        Date dateIs = dateFormatter.parse(selectedDate);
                        jsonInput.put("StartDate", UIUtils.localToUTCWithGMT(getApplicationContext(), outputFormat.format(dateIs)));
                        jsonInput.put("EndDate", UIUtils.localToUTCWithGMTEndDate(getApplicationContext(), outputFormat.format(dateIs)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Shown on every call, with no checkDialog guard; each response or failure path calls
            // dismiss.
            showProgressbar("SO History");


            RetrofitAPICommonsLongTask.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).getSalesOrderClose(jsonInput.toString(),
                    session.getUserID(), session.getTokenID()), new Callback<SOHistoryData>() {

                @Override
                public void onResponse(Call<SOHistoryData> call, Response<SOHistoryData> response) {

                    try {
                        SOHistoryData shd = response.body();

                        if (shd.getStatus().equalsIgnoreCase("Success")) {

                            // Data that is null or empty still installs an empty adapter, so old
                            // rows disappear, and the server message is shown. An "Error" status,
                            // by contrast, keeps the previous rows on screen.
                            if (shd.getData() != null
                                    && shd.getData().size() > 0) {
                                soList = shd.getData();
                                soAdapter = new SOHistoryAdapter(
                                        SOHistoryActivity.this, soList);
                                lvSO.setAdapter(soAdapter);
                            } else {
                                soList = new ArrayList<SalesOrder>();
                                soAdapter = new SOHistoryAdapter(
                                        SOHistoryActivity.this, soList);
                                lvSO.setAdapter(soAdapter);

                                toast(shd.getMessage());
                            }

                        } else if (shd.getStatus().equalsIgnoreCase("Error")) {
                            toast(shd.getMessage());
                        } else if (shd.getStatus().equalsIgnoreCase(
                                "Invalid Token")) {
                            session.logoutUser();
                        }

                        // Called both here and in the catch, so the progress bar closes even when
                        // a missing body makes the status check throw.
                        dismiss();
                    } catch (final Exception e) {
                        e.printStackTrace();
                        dismiss();
                    }
                }

                @Override
                public void onFailure(Call<SOHistoryData> call, Throwable t) {
                    dismiss();
                    longToast("Connection Timeout, Please try again");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            dismiss();
        }

    }

    // search product category
    public void showSearchDialogProductCategory() {

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);

        LinearLayout llClose = (LinearLayout) dialog
                .findViewById(R.id.ll_close_search);

        eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        final ListView dialog_ListView = (ListView) dialog
                .findViewById(R.id.list_contacts);

        final ArrayList<Category> listCust = db
                .getCategoryAndSubcategory(true);
        if (listCust != null) {
            categoryAdapter = new CategoryAdapter(this, listCust,
                    5, this);
            dialog_ListView.setAdapter(categoryAdapter);
        }

        eTxtSearch.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                tmpTextProduct = "" + eTxtSearch.getText().toString().trim();
                ArrayList<Category> tmpContactList = new ArrayList<Category>();
                if (listCust != null && listCust.size() > 0) {
                    if (tmpTextProduct.length() > 0) {
                        for (int i = 0; i < listCust.size(); i++) {
                            if (listCust.get(i).getProductcategoryname()
                                    .toLowerCase()
                                    .contains(tmpTextProduct.toLowerCase())) {
                                tmpContactList.add(listCust.get(i));
                            }
                        }
                        if (tmpContactList.size() > 0) {
                            categoryAdapter = new CategoryAdapter(
                                    SOHistoryActivity.this,
                                    tmpContactList, 5,
                                    SOHistoryActivity.this);
                            dialog_ListView.setAdapter(categoryAdapter);

                        } else {
                            categoryAdapter = new CategoryAdapter(
                                    SOHistoryActivity.this,
                                    tmpContactList, 5,
                                    SOHistoryActivity.this);
                            dialog_ListView.setAdapter(categoryAdapter);
                        }
                    } else {
                        categoryAdapter = new CategoryAdapter(
                                SOHistoryActivity.this, listCust,
                                5, SOHistoryActivity.this);
                        dialog_ListView.setAdapter(categoryAdapter);
                    }
                }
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

    /**
     * Builds the single date picker that the created-date filter shows. The picker is built once,
     * in onCreate, so its starting day is fixed then and does not follow later changes to
     * selectedDate.
     */
    private void setDailyDate() {
        final Calendar newCalendar = Calendar.getInstance();

        if (selectedDate.length() > 0) {
            // Joda months run from 1 and DatePickerDialog months from 0, hence the minus one;
            // March is 3 in Joda and 2 for the picker.
            datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    // monthOfYear is already 0-based, so it goes straight into Calendar.set; the
                    // time of day left in newDate is dropped when it is formatted as yyyy/MM/dd.
                    newDate.set(year, monthOfYear, dayOfMonth);
                    selectedDate = dateFormatter.format(newDate.getTime());
                    SOHistory();
                }

            }, date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());
        } else {
            // Used when selectedDate is empty; it starts from today, read from Calendar, whose
            // months are already 0-based.
            datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, monthOfYear, dayOfMonth);
                    selectedDate = dateFormatter.format(newDate.getTime());
                    SOHistory();
                }

            }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        }

    }
}
