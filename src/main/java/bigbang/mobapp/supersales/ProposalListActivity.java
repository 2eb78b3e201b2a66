/*
 * Shows proposals from db in a pull-to-refresh list and lets the user re-sort or filter them
 * through two quick-action popups anchored on the sort and filter icons. Every list query goes
 * through db.getProposalListBySort or db.getProposalListByFilter. The chosen sortType, filterType,
 * filterText and userID are kept in fields, so a later reload, sort or filter call reuses the
 * other settings. onResume calls reload, which rebuilds the sales-person list before querying
 * again. The filter choices open search dialogs for customers, products or categories, or a
 * single-choice sales-person dialog, and the adapters in those search dialogs are handed this
 * activity.
 */
package bigbang.mobapp.supersales;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import bigbang.mobapp.supersales.adapter.CategoryAdapter;
import bigbang.mobapp.supersales.adapter.CustomerAdapter;
import bigbang.mobapp.supersales.adapter.ProductAdapter;
import bigbang.mobapp.supersales.adapter.ProposalListAdapter;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.Category;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.LowerUserData;
import bigbang.mobapp.supersales.results.Product;
import bigbang.mobapp.supersales.results.Proposal;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.utils.ActionItem;
import bigbang.mobapp.supersales.utils.QuickAction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.getbase.floatingactionbutton.AddFloatingActionButton;

import java.util.ArrayList;

/**
 * Registers itself as the click listener for the sort and filter icons, so onClick dispatches on
 * the view id to build the matching popup.
 */
public class ProposalListActivity extends MainNavigationActivity implements View.OnClickListener{

    /**
     * Wrapper view that supplies the real ListView and fires onRefresh when the user pulls down.
     */
    @BindView(R.id.list_proposal)
    PullToRefreshView mPullRefreshListView;

    /**
     * Not bound by ButterKnife; it is taken from mPullRefreshListView in onCreate, so it is null
     * before that point.
     */
    ListView listProposal;

    @BindView(R.id.imageView_sort)
    ImageView imgSort;
    @BindView(R.id.imageView_filter)
    ImageView imgFilter;

    @BindView(R.id.fab_add_proposal)
    AddFloatingActionButton addProposal;

    /**
     * Replaced wholesale on every query rather than edited in place, and a new adapter is built
     * around each new list.
     */
    private ArrayList<Proposal> proList;
    private ProposalListAdapter adapter;
    /**
     * Static and reassigned by each search dialog, so it always holds the most recently opened
     * search dialog.
     */
    public static Dialog dialog;

    private CustomerAdapter customerAdapter;
    private ProductAdapter productAdapter;
    private CategoryAdapter categoryAdapter;

    /**
     * Public and reassigned by each search dialog, so it points at the search box of whichever
     * dialog was built last.
     */
    public EditText eTxtSearch;

    /**
     * Customer rows for the customer search dialog; the product and category dialogs use local
     * lists of the same name instead.
     */
    private ArrayList<CustomerVendorResult> listCust;
    /**
     * Null until reload finds at least one proposal user, and while it is null the sales-person
     * filter choice does nothing.
     */
    private ArrayList<UpdateUserData> userList;

    /**
     * Action ids for the filter popup, compared against actionId in its click listener.
     */
    static final private int ID_BY_CUSTOMER = 1;
    static final private int ID_BY_PRODUCT = 2;
    static final private int ID_ALL = 3;
    static final private int ID_BY_USER = 4;
    static final private int ID_BY_PRODUCT_CATEGORY=5;

    /**
     * Action ids for the sort popup; they reuse the values 1 to 4 of the filter ids, so each set
     * is only meaningful inside its own listener.
     */
    static final private int ID_BY_PROPOSAL_VALUE = 4;
    static final private int ID_DESC_PROPOSAL_NO = 3;
    static final private int ID_ASC_PROPOSAL_NO = 2;
    static final private int ID_BY_CUSTOMER_SORT = 1;

    /**
     * Current sort and filter settings, all starting at 0, and passed to every db query so that
     * sorting keeps the active filter and filtering keeps the active sort.
     */
    private int sortType = 0;
    private int filterType = 0;
    /**
     * Id of the sales person currently filtered on, with 0 meaning none has been picked yet; it
     * also decides which row the sales-person dialog preselects.
     */
    private int userID = 0;
    private int catID=0;
    private String filterText="";

    /**
     * Static copies of the trimmed search text, overwritten on every keystroke; the category
     * dialog also writes into tmpTextProduct.
     */
    public static String tmpTextCustomer;
    public static String tmpTextProduct;

    private Dialog userDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content layout is inflated by hand and added to the drawer at index 0, so it sits
        // beneath whatever the drawer already holds.
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_proposal_list, null, false);
        drawer.addView(contentView, 0);

        // Binding has to follow addView, because the annotated views only exist once the inflated
        // layout is in the activity's hierarchy.
        ButterKnife.bind(this);
        setActionBarDetail("Proposals", false);

        proList = new ArrayList<>();

        imgFilter.setOnClickListener(this);
        imgSort.setOnClickListener(this);

        // The item-click and refresh listeners are attached to the inner ListView and the wrapper,
        // so this lookup has to come first.
        listProposal = mPullRefreshListView.getRefreshableView();
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });

        listProposal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read back through the adapter, so the proposal matches what is
                // currently on screen even after a filter or sort has swapped the list.
                Proposal selectedProposal = (Proposal) parent.getAdapter().getItem(position);
                // An ID of 0 is treated as a proposal that has not been synced yet, and it only
                // triggers a toast instead of opening.
                if (selectedProposal.getID()==0) {
                    toast("Sync this Proposal.");
                }else{

                    // Both branches send the proposal under the key "value"; only status ID 1 also
                    // adds status "pending", which lets AddProposalActivity tell the two apart.
                    if (selectedProposal.getStatusID()==1){
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("value", selectedProposal);
                        bundle.putString("status","pending");
                        Intent intProposal = new Intent(ProposalListActivity.this, AddProposalActivity.class);
                        intProposal.putExtras(bundle);
                        startActivity(intProposal);
                    }else{
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("value", selectedProposal);
                        Intent intProposal = new Intent(ProposalListActivity.this, AddProposalActivity.class);
                        intProposal.putExtras(bundle);
                        startActivity(intProposal);
                    }
                }
            }
        });

    }

    /**
     * Called on every resume and on every pull, so the list always reflects the stored sort and
     * filter settings after returning from AddProposalActivity.
     */
    private void reload() {
        ArrayList<LowerUserData> lower = db.getProposalUsers();
        // When db returns null or an empty list, userList keeps its previous value, which stays
        // null on first launch.
        if(lower != null && lower.size() > 0) {
            userList = db.getLowerUsers(lower);
        }
        getProposal();
        // Ends the pull-to-refresh animation; this is also called on resume, when no pull is in
        // progress.
        mPullRefreshListView.onRefreshComplete();
    }

    @Optional
    @OnClick(R.id.fab_add_proposal)
    public void addProposal() {
        Intent intent = new Intent(this, AddProposalActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        reload();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Always uses the sort query, passing along filterType and filterText, so the current filter
     * survives a reload.
     */
    private void getProposal() {
        proList = db.getProposalListBySort(true, sortType, filterType, filterText);
        adapter = new ProposalListAdapter(this, proList);
        listProposal.setAdapter(adapter);
    }

    /**
     * Saves the filter first so that later sort changes and reloads query with it. Example: the
     * sales-person dialog calls this with type 4 and the userID as text, and "All" calls it with
     * type 3 and an empty string.
     */
    public void getProposalByFilter(int filterType,String filterText) {

        // The stored copy is trimmed as well as lowercased, while the text passed to the query
        // just below is only lowercased.
        this.filterText=filterText.toLowerCase().trim();
        this.filterType=filterType;
        if (filterType != ID_BY_USER) {
            userID = 0;
        }

        proList = db.getProposalListByFilter(true, filterType, filterText.toLowerCase(), sortType);

        // An empty result still replaces the adapter, so the list goes blank as well as showing
        // the toast.
        if (proList.size()==0){
            toast("No data found");
        }
        adapter = new ProposalListAdapter(this, proList);
        listProposal.setAdapter(adapter);
    }

    /**
     * The caller sets the sortType field before calling, so later reloads keep the same order as
     * this query.
     */
    private void getProposalBySort(int sortType) {
        proList = db.getProposalListBySort(true, sortType, filterType, filterText);
        adapter = new ProposalListAdapter(this, proList);
        listProposal.setAdapter(adapter);
    }


    /**
     * Builds a fresh popup each time the sort icon is tapped; the ActionItem ids and the ids given
     * to addActionItem are the ones checked in the listener below.
     */
    private void makeDialogSort(View v) {
        ActionItem customer = new ActionItem(ID_BY_CUSTOMER, "By Customer", null);
        ActionItem ASC_PROPOSAL_NO = new ActionItem(ID_ASC_PROPOSAL_NO, "ASC Proposal No", null);
        ActionItem DESC_PROPOSAL_NO = new ActionItem(ID_DESC_PROPOSAL_NO, "DESC Proposal No", null);
        ActionItem PROPOSAL_VALUE = new ActionItem(ID_BY_PROPOSAL_VALUE, "By Proposal Created", null);


        customer.setSticky(true);

        final QuickAction mQuickAction = new QuickAction(this);

        mQuickAction.addActionItem(customer,ID_BY_CUSTOMER);
        mQuickAction.addActionItem(ASC_PROPOSAL_NO,ID_ASC_PROPOSAL_NO);
        mQuickAction.addActionItem(DESC_PROPOSAL_NO,ID_DESC_PROPOSAL_NO);
        mQuickAction.addActionItem(PROPOSAL_VALUE,ID_BY_PROPOSAL_VALUE);


        mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

            public void onItemClick(QuickAction source, int pos, int actionId) {
                source.getActionItem(pos);

                // ID_BY_CUSTOMER_SORT and ID_BY_CUSTOMER are both 1, so the customer item built
                // with ID_BY_CUSTOMER is caught here. Each branch stores the same number it passes
                // to the query, for example DESC Proposal No sets sortType 3.
                if (actionId == ID_BY_CUSTOMER_SORT) {
                    sortType=ID_BY_CUSTOMER_SORT;
                    getProposalBySort(ID_BY_CUSTOMER_SORT);
                    mQuickAction.dismiss();
                } else if (actionId == ID_ASC_PROPOSAL_NO) {
                    sortType=ID_ASC_PROPOSAL_NO;
                    getProposalBySort(ID_ASC_PROPOSAL_NO);
                    mQuickAction.dismiss();
                } else if (actionId == ID_DESC_PROPOSAL_NO) {
                    sortType=ID_DESC_PROPOSAL_NO;
                    getProposalBySort(ID_DESC_PROPOSAL_NO);
                    mQuickAction.dismiss();
                } else if (actionId == ID_BY_PROPOSAL_VALUE) {
                    sortType=ID_BY_PROPOSAL_VALUE;
                    getProposalBySort(ID_BY_PROPOSAL_VALUE);
                    mQuickAction.dismiss();
                }
            }
        });
        customer.setSticky(true);
        mQuickAction.show(v);
        mQuickAction.setAnimStyle(QuickAction.ANIM_GROW_FROM_CENTER);
    }

    /**
     * Builds a fresh popup each time the filter icon is tapped; the listener dispatches on the
     * ActionItem ids from the ID_ constants.
     */
    private void makeDialogFilter(View v) {
        ActionItem customer = new ActionItem(ID_BY_CUSTOMER, "By Customer", null);
        ActionItem product = new ActionItem(ID_BY_PRODUCT, "By Products", null);
        ActionItem all = new ActionItem(ID_ALL, "All", null);
        ActionItem data = new ActionItem(ID_BY_USER, "By Sales Person", null);
        ActionItem pcategory = new ActionItem(ID_BY_PRODUCT_CATEGORY, "By Product Category", null);
        customer.setSticky(true);

        final QuickAction mQuickAction = new QuickAction(this);

        // Sales Person and Product Category sit under ids 3 and 4, All under id 5
        mQuickAction.addActionItem(customer,1);
        mQuickAction.addActionItem(product,2);
        mQuickAction.addActionItem(data,3);
        mQuickAction.addActionItem(pcategory,4);
        mQuickAction.addActionItem(all,5);

        mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

            public void onItemClick(QuickAction source, int pos, int actionId) {
                source.getActionItem(pos);

                // Customer, product and category choices only open a search dialog here; the query
                // itself is made through getProposalByFilter, which is public.
                if (actionId == ID_BY_CUSTOMER) {
                    showSearchDialog();
                    mQuickAction.dismiss();
                } else if (actionId == ID_BY_PRODUCT) {
                    showSearchDialogProduct();
                    mQuickAction.dismiss();
                } else if (actionId == ID_ALL) {
                    // Clears the text filter by passing type 3 with an empty string; unlike the
                    // other branches, this one does not dismiss the popup.
                    getProposalByFilter(ID_ALL,"");

                } else if (actionId == ID_BY_USER) {
                    // Silently does nothing when reload never found any proposal users, because
                    // userList is still null.
                    if(userList != null) {
                        userDialog = onCreateDialogSingleChoice(userList);
                        userDialog.show();
                    }
                }

                else if (actionId == ID_BY_PRODUCT_CATEGORY) {
                    showSearchDialogProductCategory();
                    mQuickAction.dismiss();

                }
            }
        });
        customer.setSticky(true);
        mQuickAction.show(v);
        mQuickAction.setAnimStyle(QuickAction.ANIM_GROW_FROM_CENTER);
    }

    @Override
    public void onClick(View v) {
        // Only the two icons register this activity as their listener, so any other id falls
        // through with no action.
        switch (v.getId()) {
            case R.id.imageView_filter:
                makeDialogFilter(v);
                break;
            case R.id.imageView_sort:
                makeDialogSort(v);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the menu_home entries, so the action_home item handled below comes from that menu.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_home:
                // The home destination depends on the session role ID: 9 goes to report, 5 to 7 to
                // dashboard, and 8 to salesplan. Any other role still returns true without
                // navigating.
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

    /**
     * Builds a new customer search dialog on every call; it cannot be cancelled with back or an
     * outside tap, so the close row is the only way out besides whatever the adapter does.
     */
    public void showSearchDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);
        LinearLayout ll_close_search = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        ListView listContact = (ListView) dialog.findViewById(R.id.list_contacts);
        TextView tv_refresh = (TextView) dialog.findViewById(R.id.tv_refresh);

        tv_refresh.setVisibility(View.VISIBLE);
        tv_refresh.setText(Html.fromHtml("<b><u>Refresh</u></b>"));

        // The full customer list is loaded once per dialog and kept in the field, so each
        // keystroke filters in memory instead of querying db again.
        listCust = db.getCustomers(this,false);
        if (listCust != null) {
            customerAdapter = new CustomerAdapter(this, listCust, 1,this);
            listContact.setAdapter(customerAdapter);

        }

        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // A row matches when its name contains the typed text ignoring case, or its mobile
                // number contains it exactly. Example: typing "98" keeps any customer whose number
                // contains 98. Empty text puts the full list back.
                tmpTextCustomer =""+eTxtSearch.getText().toString().trim();
                ArrayList<CustomerVendorResult> tmpContactList = new ArrayList<>();
                // When the loaded list is null or empty, typing leaves the adapter unchanged.
                if (listCust != null && listCust.size() > 0) {
                    if (tmpTextCustomer.length() > 0) {
                        for (int i = 0; i < listCust.size(); i++) {
                            if (listCust.get(i).getName().toLowerCase().contains(tmpTextCustomer.toLowerCase()) || listCust.get(i).getMobileNo().contains(tmpTextCustomer)) {
                                tmpContactList.add(listCust.get(i));
                            }
                        }
                        Log.d("tmp Contact List", "" + tmpContactList);
                        if (tmpContactList.size() > 0) {
                            customerAdapter = new CustomerAdapter(ProposalListActivity.this, tmpContactList, 1, ProposalListActivity.this);
                            listContact.setAdapter(customerAdapter);
                        } else {
                            customerAdapter = new CustomerAdapter(ProposalListActivity.this, tmpContactList, 1,ProposalListActivity.this);
                            listContact.setAdapter(customerAdapter);
                        }
                    } else {
                        customerAdapter = new CustomerAdapter(ProposalListActivity.this, listCust, 1,ProposalListActivity.this);
                        listContact.setAdapter(customerAdapter);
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

        // Clearing the text fires onTextChanged at once with the old list; the customers are then
        // read again from db and shown in full.
        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eTxtSearch.setText("");
                listCust = db.getCustomers(ProposalListActivity.this,false);
                if (listCust != null) {
                    customerAdapter = new CustomerAdapter(ProposalListActivity.this, listCust, 1,ProposalListActivity.this);
                    listContact.setAdapter(customerAdapter);

                }
            }
        });

        dialog.show();
    }

    /**
     * Same search dialog layout as the customer one, but over products, with no refresh handler.
     */
    public void showSearchDialogProduct() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);
        LinearLayout ll_close_search = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        ListView list = (ListView) dialog.findViewById(R.id.list_contacts);


        // This local list shadows the customer field and is final so the text watcher can read it;
        // it is loaded once when the dialog opens.
        final ArrayList<Product> listCust = db.getProducts(false);
        if (listCust != null) {
            productAdapter = new ProductAdapter(this, listCust, 1,this);
            list.setAdapter(productAdapter);

        }

        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Matches only on product name, case-insensitively. The result goes into the
                // shared static tmpTextProduct field.
                tmpTextProduct=""+eTxtSearch.getText().toString().trim();
                ArrayList<Product> tmpList = new ArrayList<>();
                if (listCust != null && listCust.size() > 0) {
                    if (tmpTextProduct.length() > 0) {
                        for (int i = 0; i < listCust.size(); i++) {
                            if (listCust.get(i).getProductName().toLowerCase().contains(tmpTextProduct.toLowerCase())) {
                                tmpList.add(listCust.get(i));
                            }
                        }
                        if (tmpList.size() > 0) {
                            productAdapter = new ProductAdapter(ProposalListActivity.this, tmpList, 1,ProposalListActivity.this);
                            list.setAdapter(productAdapter);
                        } else {
                            productAdapter = new ProductAdapter(ProposalListActivity.this, tmpList, 1,ProposalListActivity.this);
                            list.setAdapter(productAdapter);
                        }
                    } else {
                        productAdapter = new ProductAdapter(ProposalListActivity.this, listCust, 1,ProposalListActivity.this);
                        list.setAdapter(productAdapter);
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
     * Builds, but does not show, a single-choice list of sales persons labelled "first last". The
     * selection is read from the dialog's ListView when OK is pressed, which is why the item-click
     * handler is empty.
     */
    public Dialog onCreateDialogSingleChoice(final ArrayList<UpdateUserData> list) {
        // Stays 0 when userID is still 0 or matches nobody, so the first person is preselected.
        // Example: with userID 12 at index 2, row 2 is checked when the dialog opens.
        int position = 0;
        final CharSequence[] li = new CharSequence[list.size()];
        for(int i=0;i<list.size();i++) {
            li[i] = list.get(i).getFirstName() + " " + list.get(i).getLastName();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if(list!=null)  {
            for (int i = 0; i < list.size(); i++) {
                if(userID==list.get(i).getUserID()) {
                    position = i;
                    break;
                }
            }
        }
        // Set the dialog title
        builder.setTitle("Select Sales Person")
                // Preselect the currently filtered sales person
                .setSingleChoiceItems(li, position,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                            }
                        })

                // Set the action buttons
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                AlertDialog alert = (AlertDialog) dialog;
                                ListView lst = alert.getListView();
                                int checkedItemPosition = lst
                                        .getCheckedItemPosition();

                                // Choosing the person already filtered on only toasts. Otherwise
                                // userID is updated before the query, so a later opening of the
                                // dialog preselects that person.
                                if(userID==list.get(checkedItemPosition).getUserID()) {
                                    toast("This filtering is already by "+list.get(checkedItemPosition).getFirstName());
                                } else{
                                    userID = list.get(checkedItemPosition).getUserID();
                                    getProposalByFilter(ID_BY_USER,""+userID);
                                }

                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });

        return builder.create();
    }


    /**
     * Category version of the search dialog: it loads categories with subcategories from db and
     * builds CategoryAdapter with mode 8 instead of 1.
     */
    public void showSearchDialogProductCategory() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);
        LinearLayout ll_close_search = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        ListView list = (ListView) dialog.findViewById(R.id.list_contacts);


        final ArrayList<Category> listCust = db.getCategoryAndSubcategory(true);
        if (listCust != null) {
            categoryAdapter = new CategoryAdapter(this, listCust, 8,this);
            list.setAdapter(categoryAdapter);

        }

        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Matches on the category name, case-insensitively, and writes the text into
                // tmpTextProduct, the same static field the product dialog uses.
                tmpTextProduct=""+eTxtSearch.getText().toString().trim();
                ArrayList<Category> tmpList = new ArrayList<>();
                if (listCust != null && listCust.size() > 0) {
                    if (tmpTextProduct.length() > 0) {
                        for (int i = 0; i < listCust.size(); i++) {
                            if (listCust.get(i).getProductcategoryname().toLowerCase().contains(tmpTextProduct.toLowerCase())) {
                                tmpList.add(listCust.get(i));
                            }
                        }
                        if (tmpList.size() > 0) {
                            categoryAdapter = new CategoryAdapter(ProposalListActivity.this, tmpList, 8,ProposalListActivity.this);
                            list.setAdapter(categoryAdapter);
                        } else {
                            categoryAdapter = new CategoryAdapter(ProposalListActivity.this, tmpList, 8,ProposalListActivity.this);
                            list.setAdapter(categoryAdapter);
                        }
                    } else {
                        categoryAdapter = new CategoryAdapter(ProposalListActivity.this, listCust, 8,ProposalListActivity.this);
                        list.setAdapter(categoryAdapter);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Close is the only dismissal wired here, since setCancelable(false) blocks back and
        // outside taps.
        ll_close_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
