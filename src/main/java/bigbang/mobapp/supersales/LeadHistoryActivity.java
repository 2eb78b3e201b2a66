/*
 * Shows the user's lead history in a pull-to-refresh list and lets them narrow it with sort and
 * filter popups. Every choice is stored in activity fields (sortType, filterType and one value per
 * filter kind), and each change calls leadHistory(). leadHistory() builds a JSON query from those
 * fields, posts it and replaces the list adapter with the server's rows. The filters need extra
 * input: sales persons come from a separate lower-user request, products, customers, categories
 * and sub-categories from local search dialogs, and the four stage filters from an Off/On dialog.
 * Those paths all feed getLeadsByFilter() or set the fields themselves before reloading.
 */
package bigbang.mobapp.supersales;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import bigbang.mobapp.supersales.adapter.CategoryAdapter;
import bigbang.mobapp.supersales.adapter.CustomerAdapter;
import bigbang.mobapp.supersales.adapter.LeadHistoryAdapter;
import bigbang.mobapp.supersales.adapter.ProductAdapter;
import bigbang.mobapp.supersales.adapter.SubcategoryAdapter;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.Category;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.LeadHistoryData;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.LowerUserData;
import bigbang.mobapp.supersales.results.LowerUserResult;
import bigbang.mobapp.supersales.results.Product;
import bigbang.mobapp.supersales.results.SubCategory;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.ActionItem;
import bigbang.mobapp.supersales.utils.QuickAction;

import butterknife.BindView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for the filter and sort icons. It is also passed into the
 * search-dialog adapters as their activity argument, which gives them access to the public
 * getLeadsByFilter().
 */
public class LeadHistoryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Injected by the view-binding library, so it is null until binding has run; onCreate reads it
     * right after setContentView.
     */
    @BindView(R.id.list_lead_history)
    PullToRefreshView mPullRefreshListView;

    @BindView(R.id.imageView_filter)
    ImageView imgFilter;

    @BindView(R.id.imageView_sort)
    ImageView imgSort;

    /**
     * Each adapter is rebuilt rather than updated whenever its data changes, so these fields
     * always point at the adapter last attached.
     */
    LeadHistoryAdapter leadListAdapter;
    ProductAdapter productAdapter;
    CustomerAdapter customerAdapter;
    CategoryAdapter categoryAdapter;
    SubcategoryAdapter subCategoryAdapter;
    ListView listLead;
    /**
     * Holds the rows last shown. It is replaced, not cleared, on each successful response,
     * including an empty one.
     */
    private ArrayList<LeadListResult> list;
    private Dialog userDialog;
    private Dialog yesNoDialog;
    /**
     * Sales persons for the "By Sales Person" dialog. It is reset to an empty list at the start of
     * every lower-user request and filled only on a "Success" reply.
     */
    private ArrayList<UpdateUserData> userList;
    /**
     * Sort ids live in their own range, separate from the filter ids below, so ID_HOT_TO_COLD and
     * ID_ONLY_HOT_LEADS both being 1 never collide; 0 in sortType means no sort chosen.
     */
    private static final int ID_HOT_TO_COLD = 1;
    private static final int ID_SORT_BY_VALUE = 2;
    private static final int ID_SORT_BY_CUSTOMER = 3;
    /**
     * Filter ids are sent to the server as FilterType. The ids for product, customer, category,
     * sub-category and the four stage filters also choose which extra key leadHistory() adds.
     */
    private static final int ID_ALL = 0;
    private static final int ID_ONLY_HOT_LEADS = 1;
    private static final int ID_ONLY_HOT_WARM_LEAD = 2;
    private static final int ID_USER = 3;
    private static final int ID_PRODUCT = 4;
    private static final int ID_CUSTOMER = 5;
    private static final int ID_BY_PRODUCT_CATEGORY = 6;
    private static final int ID_BY_PRODUCT_SUB_CATEGORY = 7;
    /**
     * The four stage filters start at 10, leaving 8 and 9 unused as filter ids; those two numbers
     * appear only as insertion slots in makeDialogFilter.
     */
    private static final int ID_PROPOSAL_GIVEN = 10;
    private static final int ID_QUALIFIED = 11;
    private static final int ID_NEGOTIATION = 12;
    private static final int ID_TRIAL_DONE = 13;
    /**
     * Current query state, shared by every dialog callback and read by leadHistory() on each
     * reload; all start at 0, giving an unfiltered, unsorted first load.
     */
    int sortType = 0;
    int filterType = 0;
    /**
     * Per-filter values are kept even after filterType moves on, but leadHistory() sends only the
     * one matching the current filterType. Switching back to "By Customer" after another filter
     * therefore resumes with the old customerID until a new one is picked.
     */
    int userID = 0;
    int productID = 0;
    int customerID = 0;
    int catID = 0;
    int subCatID = 0;
    /**
     * Hold the Off/On choice for the stage filters as 0 (Off) or 1 (On): yesNo10 for proposal
     * given, 11 qualified, 12 negotiation, 13 trial done.
     */
    int yesNo10 = 0;
    int yesNo11 = 0;
    int yesNo12 = 0;
    int yesNo13 = 0;
    /**
     * Static and shared by all four search dialogs: each show replaces it, and every close handler
     * dismisses whatever this field holds at click time.
     */
    public static Dialog dialog;
    public EditText eTxtSearch;
    /**
     * Last trimmed search text; the product, category and sub-category dialogs all write this same
     * static field.
     */
    public static String tmpTextProduct;
    public static String tmpTextCustomer;
    ArrayList<CustomerVendorResult> listCust;
    /**
     * Set true only by a "Success" lower-user reply; the sales-person filter shows its dialog only
     * when this is true.
     */
    boolean isUserLoaded = false;
    /**
     * Records whether the current getLowerUsers call opened the progress bar itself, so its
     * callbacks dismiss only a bar they own.
     */
    boolean isDialogCreated = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_history_list);
        setActionBarDetail("LEAD HISTORY");

        // Starts with an empty list so the field is never null before the first response.
        list = new ArrayList<LeadListResult>();
        // Both requests start before listLead is read from the pull-to-refresh view below. The
        // lead callback writes to listLead, so the assignment must come before that callback runs.
        leadHistory();
        getLowerUsers();

        listLead = mPullRefreshListView.getRefreshableView();

        // A pull re-runs the current query with the same sort and filter state rather than
        // resetting it.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            public void onRefresh() {
                reload();
            }

        });

        imgFilter.setOnClickListener(this);
        imgSort.setOnClickListener(this);
    }

    /**
     * Re-sends the query built from the stored fields. The refresh indicator is ended right away,
     * and the progress bar shown by leadHistory() marks the load instead.
     */
    private void reload() {
        leadHistory();
        // Called straight after the request is queued, not from its callback, so the pull
        // indicator never waits for the response.
        mPullRefreshListView.onRefreshComplete();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The action-bar up arrow simply closes this screen.
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_home:
                // Picks the home section by role ID: 9 goes to "report"; 5, 6 and 7 to
                // "dashboard"; 8 to "salesplan". Any other role starts nothing but still returns
                // true, so the tap is consumed.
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

    @Override
    public void onClick(View v) {
        // Only the two bound icons are registered with this listener in onCreate; other ids fall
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

    /**
     * Entry point for filter choices made outside the filter popup: it stores pos in the field
     * that belongs to key and reloads. For example, picking "On" in the proposal dialog gives key
     * 10 and pos 1, so yesNo10 becomes 1 and the next query carries ProposalSubmitted 1. Keys
     * without a field here (0, 1, 2, 3) only change filterType; userID is not touched.
     */
    public void getLeadsByFilter(int key, int pos) {
        filterType = key;
        if (filterType == ID_PRODUCT) {
            productID = pos;
        } else if (filterType == ID_CUSTOMER) {
            customerID = pos;
        } else if (filterType == ID_BY_PRODUCT_CATEGORY) {
            catID = pos;
        } else if (filterType == ID_BY_PRODUCT_SUB_CATEGORY) {
            subCatID = pos;
        } else if (filterType == ID_PROPOSAL_GIVEN) {
            yesNo10 = pos;
        }else if (filterType == ID_QUALIFIED) {
            yesNo11 = pos;
        }else if (filterType == ID_NEGOTIATION) {
            yesNo12 = pos;
        }else if (filterType == ID_TRIAL_DONE) {
            yesNo13 = pos;
        }

        // Reloads for every key, even one that matched no branch above.
        leadHistory();
    }


    /**
     * Builds a fresh popup on each tap. Every item stores its sortType and reloads while keeping
     * the current filter, so a sort and a filter can apply together.
     */
    private void makeDialogSort(View v) {
        ActionItem hotToCold = new ActionItem(ID_HOT_TO_COLD, "Hot to Cold", null);
        // This item's label says "ID" while its constant is ID_SORT_BY_VALUE; the server receives
        // only the number 2.
        ActionItem sortByValue = new ActionItem(ID_SORT_BY_VALUE, "Sort By ID", null);
        ActionItem sortByCustomer = new ActionItem(ID_SORT_BY_CUSTOMER, "Sort By Customer", null);

        hotToCold.setSticky(true);

        final QuickAction mQuickAction = new QuickAction(this);

        mQuickAction.addActionItem(hotToCold, ID_HOT_TO_COLD);
        mQuickAction.addActionItem(sortByValue, ID_SORT_BY_VALUE);
        mQuickAction.addActionItem(sortByCustomer, ID_SORT_BY_CUSTOMER);

        mQuickAction.setOnActionItemClickListener(
                new QuickAction.OnActionItemClickListener() {

                    public void onItemClick(QuickAction source, int pos, int actionId) {
                        ActionItem actionItem = source.getActionItem(pos);

                        // The branch is chosen by actionId, the id given to the ActionItem, not by
                        // pos.
                        if (actionId == ID_HOT_TO_COLD) {

                            sortType = ID_HOT_TO_COLD;
                            leadHistory();
                            mQuickAction.dismiss();

                        } else if (actionId == ID_SORT_BY_VALUE) {

                            sortType = ID_SORT_BY_VALUE;
                            leadHistory();
                            mQuickAction.dismiss();

                        } else if (actionId == ID_SORT_BY_CUSTOMER) {

                            sortType = ID_SORT_BY_CUSTOMER;
                            leadHistory();
                            mQuickAction.dismiss();

                        }
                    }
                });

        hotToCold.setSticky(true);

        mQuickAction.show(v);
        mQuickAction.setAnimStyle(QuickAction.ANIM_GROW_FROM_CENTER);
    }

    /**
     * Builds the filter popup fresh on each tap. Stage labels come from the session's advance
     * settings when set, with fixed defaults otherwise.
     */
    private void makeDialogFilter(View v) {
        ActionItem onlyHotLeads = new ActionItem(ID_ONLY_HOT_LEADS, "Only Hot Leads", null);
        ActionItem onlyHotWarmLeads = new ActionItem(ID_ONLY_HOT_WARM_LEAD, "Only Hot + Warm Leads", null);
        ActionItem all = new ActionItem(ID_ALL, "All", null);
        ActionItem bySalesPerson = new ActionItem(ID_USER, "By Sales Person", null);
        ActionItem byProduct = new ActionItem(ID_PRODUCT, "By Product", null);
        ActionItem byCustomer = new ActionItem(ID_CUSTOMER, "By Customer", null);
        ActionItem byProductCategory = new ActionItem(ID_BY_PRODUCT_CATEGORY, "By Product Category", null);
        ActionItem byProductSubCategory = new ActionItem(ID_BY_PRODUCT_SUB_CATEGORY, "By Product Sub-Category", null);
        ActionItem byProposalGiven;
        // A null advance-settings object or an empty custom text both fall back to the default
        // label.
        ActionItem byQualified = session.getAdvanceSettings() != null && session.getAdvanceSettings().getLeadQualifiedTextInLead().length() > 0 ? new ActionItem(ID_QUALIFIED, "By " + session.getAdvanceSettings().getLeadQualifiedTextInLead(), null)
                : new ActionItem(ID_QUALIFIED, "By Lead Qualified/Prospect", null);
        ActionItem byTrialDone = session.getAdvanceSettings() != null && session.getAdvanceSettings().getTrialDoneTextInLead().length() > 0 ? new ActionItem(ID_TRIAL_DONE, "By " + session.getAdvanceSettings().getTrialDoneTextInLead(), null)
                : new ActionItem(ID_TRIAL_DONE, "By Demo/Trial Done", null);
        ActionItem byNegotiation;

        // Same label rule as above, written with if/else instead of a ternary.
        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getProposalSubTextInLead().length() > 0) {
            byProposalGiven = new ActionItem(ID_PROPOSAL_GIVEN, "By " + session.getAdvanceSettings().getProposalSubTextInLead(), null);
        } else {
            byProposalGiven = new ActionItem(ID_PROPOSAL_GIVEN, "By Proposal Given", null);
        }

        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getNegotiationTextInLead().length() > 0) {
            byNegotiation = new ActionItem(ID_NEGOTIATION, "By " + session.getAdvanceSettings().getNegotiationTextInLead(), null);
        } else {
            byNegotiation = new ActionItem(ID_NEGOTIATION, "By Negotiation/Finalisation", null);
        }

        onlyHotLeads.setSticky(true);

        // The second argument to addActionItem runs 1 to 12 and does not match the filter ids for
        // the stage items: "qualified" goes in at 8 but carries id 11. The click listener branches
        // on actionId, so only the ids given to the ActionItem constructors matter.
        final QuickAction mQuickAction = new QuickAction(this);

        mQuickAction.addActionItem(onlyHotLeads, 1);
        mQuickAction.addActionItem(onlyHotWarmLeads, 2);
        mQuickAction.addActionItem(bySalesPerson, 3);
        mQuickAction.addActionItem(byProduct, 4);
        mQuickAction.addActionItem(byCustomer, 5);
        mQuickAction.addActionItem(byProductCategory, 6);
        mQuickAction.addActionItem(byProductSubCategory, 7);
        // Each stage filter appears only when its show flag in advance settings equals 1. With no
        // advance settings, none of the four appear.
        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getShowLeadQualifiedInLead() == 1) {
            mQuickAction.addActionItem(byQualified, 8);
        }
        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getShowTrialDoneInLead() == 1) {
            mQuickAction.addActionItem(byTrialDone, 9);
        }
        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getShowProposalSubInLead() == 1) {
            mQuickAction.addActionItem(byProposalGiven, 10);
        }
        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getShowNegotiationInLead() == 1) {
            mQuickAction.addActionItem(byNegotiation, 11);
        }
        // "All" is always added last, so it stays at the bottom whichever stage items were left
        // out.
        mQuickAction.addActionItem(all, 12);

        // Simple filters set filterType and reload here. Filters that need a value open a second
        // dialog, and that dialog's confirm handler performs the reload.
        mQuickAction.setOnActionItemClickListener(
                new QuickAction.OnActionItemClickListener() {

                    public void onItemClick(QuickAction source, int pos, int actionId) {
                        ActionItem actionItem = source.getActionItem(pos);

                        if (actionId == ID_ONLY_HOT_LEADS) {
                            filterType = ID_ONLY_HOT_LEADS;
                            userID = 0;
                            leadHistory();
                            mQuickAction.dismiss();
                        } else if (actionId == ID_ONLY_HOT_WARM_LEAD) {
                            filterType = ID_ONLY_HOT_WARM_LEAD;
                            userID = 0;
                            leadHistory();
                            mQuickAction.dismiss();
                        } else if (actionId == ID_ALL) {
                            filterType = ID_ALL;
                            sortType = 0;
                            userID = 0;
                            leadHistory();
                            mQuickAction.dismiss();
                        } else if (actionId == ID_USER) {
                            if (isUserLoaded) {
                                if (userList != null) {
                                    userDialog = onCreateDialogSingleChoice(userList);
                                    userDialog.show();
                                }
                            } else {
                                // Whether or not this starts a request, the popup below is
                                // dismissed right away.
                                getLowerUsers();
                            }

                            mQuickAction.dismiss();

                        } else if (actionId == ID_PRODUCT) {
                            showSearchDialogProduct();
                            mQuickAction.dismiss();

                        } else if (actionId == ID_CUSTOMER) {
                            showSearchDialog();
                            mQuickAction.dismiss();

                        } else if (actionId == ID_BY_PRODUCT_CATEGORY) {
                            showSearchDialogProductCategory();
                            mQuickAction.dismiss();

                        } else if (actionId == ID_BY_PRODUCT_SUB_CATEGORY) {
                            showSearchDialogProductSubCategory();
                            mQuickAction.dismiss();

                        }else if (actionId == ID_QUALIFIED) {
                            yesNoDialog = onCreateDialogSingleChoiceYesNo(2);
                            yesNoDialog.show();
                            mQuickAction.dismiss();

                        }else if (actionId == ID_TRIAL_DONE) {
                            yesNoDialog = onCreateDialogSingleChoiceYesNo(4);
                            yesNoDialog.show();
                            mQuickAction.dismiss();

                        }else if (actionId == ID_PROPOSAL_GIVEN) {
                            yesNoDialog = onCreateDialogSingleChoiceYesNo(1);
                            yesNoDialog.show();
                            mQuickAction.dismiss();

                        }else if (actionId == ID_NEGOTIATION) {
                            yesNoDialog = onCreateDialogSingleChoiceYesNo(3);
                            yesNoDialog.show();
                            mQuickAction.dismiss();

                        }

                    }
                });

        all.setSticky(true);

        mQuickAction.show(v);
        mQuickAction.setAnimStyle(QuickAction.ANIM_GROW_FROM_CENTER);
    }


    /**
     * Lists sales persons as "first last" and, on OK, makes that person the filter. If the current
     * userID matches nobody, including the initial 0, the first row is preselected by default.
     */
    public Dialog onCreateDialogSingleChoice(final ArrayList<UpdateUserData> array) {
        // Stays 0 when no entry matches, so the first person is checked by default.
        int checkedItem = 0;
        final CharSequence[] items = new CharSequence[array.size()];

        for (int i = 0; i < array.size(); i++) {
            items[i] = array.get(i).getFirstName() + " " + array.get(i).getLastName();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Preselect the user the list is currently filtered by
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                if (userID == array.get(i).getUserID()) {
                    checkedItem = i;
                    break;
                }
            }
        }

        // Set the dialog title
        builder.setTitle("Select Sales Person")
                .setSingleChoiceItems(items, checkedItem,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                // Set the action buttons
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        AlertDialog alertDialog = (AlertDialog) dialog;
                        // Reads the checked row from the dialog's list when OK is pressed, so taps
                        // on rows need no handler of their own.
                        int selectedPosition = alertDialog.getListView().getCheckedItemPosition();

                        // Picking the person already filtered on only shows a toast and skips the
                        // reload; any other pick switches filterType to ID_USER and queries by
                        // that userID.
                        if (filterType == ID_USER && userID == array.get(selectedPosition).getUserID()) {
                            toast("This filtering is already by " + array.get(selectedPosition).getFirstName());
                        } else {
                            filterType = ID_USER;
                            userID = array.get(selectedPosition).getUserID();
                            leadHistory();
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                    }
                });
        return builder.create();
    }

    /**
     * Shows a product search over locally stored products. setCancelable(false) means only the
     * close link can dismiss it, and the adapter receives this activity along with the value 8,
     * passed through unchanged.
     */
    public void showSearchDialogProduct() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);


        LinearLayout llClose = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        ListView listContact = (ListView) dialog.findViewById(R.id.list_contacts);

        // Loaded once per dialog. Filtering works on this snapshot, and if it is null the list
        // stays empty and typing has no effect.
        ArrayList<Product> list = db.getProducts(false);

        if (list != null) {
            productAdapter = new ProductAdapter(this, list, 8, this);
            listContact.setAdapter(productAdapter);
        }

        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Matching uses the trimmed text as a case-insensitive substring of the product
                // name; for example, typing " pen " becomes "pen" and matches "Ballpen Blue".
                tmpTextProduct = "" + eTxtSearch.getText().toString().trim();

                ArrayList<Product> tmp = new ArrayList<Product>();

                // An empty or missing source list skips filtering entirely, leaving the current
                // adapter in place.
                if (list != null && list.size() > 0) {
                    if (tmpTextProduct.length() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getProductName().toLowerCase().contains(tmpTextProduct.toLowerCase())) {
                                tmp.add(list.get(i));
                            }
                        }

                        // Both branches attach the result list, so no matches yields an empty list
                        // rather than leaving old rows showing.
                        if (tmp.size() > 0) {
                            productAdapter = new ProductAdapter(LeadHistoryActivity.this, tmp, 8, LeadHistoryActivity.this);
                            listContact.setAdapter(productAdapter);
                        } else {
                            productAdapter = new ProductAdapter(LeadHistoryActivity.this, tmp, 8, LeadHistoryActivity.this);
                            listContact.setAdapter(productAdapter);
                        }
                    } else {
                        // Clearing the search box restores the full snapshot.
                        productAdapter = new ProductAdapter(LeadHistoryActivity.this, list, 8, LeadHistoryActivity.this);
                        listContact.setAdapter(productAdapter);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Dismisses through the static field, which holds the last search dialog shown.
        llClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Customer search dialog. It also shows a Refresh link that re-reads customers from the local
     * store without closing the dialog; the adapter receives this activity and the value 10,
     * passed through unchanged.
     */
    public void showSearchDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);


        LinearLayout llClose = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        ListView listContact = (ListView) dialog.findViewById(R.id.list_contacts);

        // The shared layout's refresh link is made visible only in this dialog.
        TextView tvRefresh = (TextView) dialog.findViewById(R.id.tv_refresh);
        tvRefresh.setVisibility(View.VISIBLE);
        tvRefresh.setText(Html.fromHtml("<b><u>Refresh</u></b>"));

        // Stored in a field rather than a local so the Refresh handler can replace the list that
        // the text watcher filters.
        listCust = db.getCustomers(this, false);

        if (listCust != null) {
            customerAdapter = new CustomerAdapter(this, listCust, 10, this);
            listContact.setAdapter(customerAdapter);
        }

        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tmpTextCustomer = "" + eTxtSearch.getText().toString().trim();

                ArrayList<CustomerVendorResult> tmp = new ArrayList<>();


                if (listCust != null && listCust.size() > 0) {
                    if (tmpTextCustomer.length() > 0) {
                        for (int i = 0; i < listCust.size(); i++) {
                            // A customer matches on a case-insensitive name substring or a plain
                            // substring of the mobile number; for example, "98" matches any
                            // customer whose number contains 98.
                            if (listCust.get(i).getName().toLowerCase().contains(tmpTextCustomer.toLowerCase())
                                    || listCust.get(i).getMobileNo().contains(tmpTextCustomer)) {
                                tmp.add(listCust.get(i));

                            }
                        }
                        Log.d("tmp Contact List", "" + tmp);
                        if (tmp.size() > 0) {
                            customerAdapter = new CustomerAdapter(LeadHistoryActivity.this, tmp, 10, LeadHistoryActivity.this);
                            listContact.setAdapter(customerAdapter);
                        } else {
                            customerAdapter = new CustomerAdapter(LeadHistoryActivity.this, tmp, 10, LeadHistoryActivity.this);
                            listContact.setAdapter(customerAdapter);
                        }
                    } else {
                        customerAdapter = new CustomerAdapter(LeadHistoryActivity.this, listCust, 10, LeadHistoryActivity.this);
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

        // Clearing the text first fires the watcher, which rebuilds the adapter from the old list.
        // The reload that follows then replaces it with fresh data.
        tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eTxtSearch.setText("");
                // If the reload returns null, listCust becomes null, and the watcher stops
                // filtering until the next successful refresh.
                listCust = db.getCustomers(LeadHistoryActivity.this, false);

                if (listCust != null) {
                    customerAdapter = new CustomerAdapter(LeadHistoryActivity.this, listCust, 10, LeadHistoryActivity.this);
                    listContact.setAdapter(customerAdapter);
                }
            }
        });

        dialog.show();

    }

    /**
     * Fetches the users below the current user for the sales-person filter and adds the current
     * user to that list. A "Success" reply sets isUserLoaded; a failure or thrown exception clears
     * it.
     */
    private void getLowerUsers() {
        if (cd.isConnectingToInternet()) {
            // Reset on every call so a flag left by an earlier request cannot cause an extra
            // dismiss.
            isDialogCreated = false;
            try {
                // When checkDialog() returns true, for example just after leadHistory() has shown
                // its bar, no second bar is shown. isDialogCreated then stays false, and dismissal
                // is left to the other request.
                if (!checkDialog()) {
                    showProgressbar("for lower user.");
                    isDialogCreated = true;
                }

                // Emptied before the request so that a failed load never leaves an older list in
                // place.
                userList = new ArrayList<>();

                // The first argument is the fixed value 9, and the user ID is passed twice, as the
                // code shows.
                Call<LowerUserResult> call = RetrofitClient.getSalesPro(
                        getApplicationContext()).getLowerUser(9,
                        session.getUserID(), session.getCompanyID(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call,new Callback<LowerUserResult>() {
                    @Override
                    public void onResponse(Call<LowerUserResult> call, Response<LowerUserResult> response) {
                        LowerUserResult reportsData = response.body();
                        // Only an exact, case-insensitive "Success" fills userList. Other statuses
                        // leave it empty.
                        if (reportsData.getStatus().equalsIgnoreCase("Success")) {
                            isUserLoaded = true;

                            ArrayList<LowerUserData> list = reportsData.getData();
                            // Adds the logged-in user, with only id and role set, so the user can
                            // also filter on their own leads. db.getLowerUsers then turns the
                            // combined list into the UpdateUserData entries the dialog shows.
                            LowerUserData currentUser = new LowerUserData();
                            currentUser.setId(session.getUserID());
                            currentUser.setRole(session.getRoleID());
                            list.add(currentUser);
                            userList = db.getLowerUsers(list);

                        } else if (reportsData.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        }

                        // Runs after every status, so the bar this call opened always closes.
                        if (isDialogCreated) {
                            dismiss();
                        }
                    }

                    // A network failure leaves userList as the empty list set above.
                    @Override
                    public void onFailure(Call<LowerUserResult> call, Throwable t) {
                        longToast("Connection Timeout, Please try again");

                        isUserLoaded = false;
                        if (isDialogCreated) {
                            dismiss();
                        }
                    }
                });
            } catch (Exception e) {
                // Covers failures thrown while the call is being built or queued; a failure after
                // queuing arrives in onFailure instead.
                isUserLoaded = false;
                if (isDialogCreated) {
                    dismiss();
                }
                Log.e("Lead History", "getting Lower Users, error == " + e);
            }

        } else {
            // Offline, no request is made and isUserLoaded keeps its previous value.
            toast("Please check your network connectivity.");
        }
    }

    /**
     * Sends the current sort and filter state and shows the returned leads. It is the single
     * reload path used by onCreate, pull-to-refresh, the popups and getLeadsByFilter().
     */
    public void leadHistory() {
        try {
            JSONObject niajson = new JSONObject();
            niajson.put("CompanyID", session.getCompanyID());
            niajson.put("CreatedBy", session.getUserID());

            // FilterType and SortType are always sent. At most one extra key follows, chosen by
            // filterType; the hot, warm, all and user cases rely on FilterType alone, apart from
            // FilterUser for ID_USER.
            niajson.put("FilterType", filterType);
            niajson.put("SortType", sortType);

            // For example, with filterType 5 and customerID 42 the body is CompanyID, CreatedBy,
            // FilterType 5, SortType 0 and CustomerID 42.
            if (filterType == ID_USER) {
                niajson.put("FilterUser", userID);
            } else if (filterType == ID_PRODUCT) {
                niajson.put("FilterProduct", productID);
            }else if (filterType == ID_CUSTOMER) {
                niajson.put("CustomerID", customerID);
            }else if (filterType == ID_BY_PRODUCT_CATEGORY) {
                niajson.put("FilterCategoryID", catID);
            }else if (filterType == ID_BY_PRODUCT_SUB_CATEGORY) {
                niajson.put("FilterSubCategoryID", subCatID);
            }else if (filterType == ID_PROPOSAL_GIVEN) {
                niajson.put("ProposalSubmitted", yesNo10);
            }else if (filterType == ID_QUALIFIED) {
                niajson.put("IsLeadQualified", yesNo11);
            }else if (filterType == ID_NEGOTIATION) {
                niajson.put("IsNegotiationDone", yesNo12);
            }else if (filterType == ID_TRIAL_DONE) {
                niajson.put("IsTrialDone", yesNo13);
            }

            // Shown without checking for an existing bar; every response or failure path below
            // calls dismiss().
            showProgressbar("Lead History");

            // Sent through the long-task client, with the JSON text as the first argument.
            Call<LeadHistoryData> call = RetrofitClient.getSalesProLongTask(getApplicationContext()).getCloseLead(niajson.toString(), session.getUserID(), session.getTokenID());
            RetrofitAPICommons.enqueue(call,new Callback<LeadHistoryData>() {
                @Override
                public void onResponse(Call<LeadHistoryData> call, Response<LeadHistoryData> response) {
                    LeadHistoryData reportsData = response.body();
                    if (reportsData == null) {
                        dismiss();
                        return;
                    }
                    // Status comparisons ignore case, so "success" counts as "Success".
                    if (reportsData.getStatus().equalsIgnoreCase("Success")) {
                        if (reportsData.getData() != null && reportsData.getData().size() > 0) {
                            list = reportsData.getData();

                            leadListAdapter = new LeadHistoryAdapter(LeadHistoryActivity.this, list);
                            listLead.setAdapter(leadListAdapter);
                        } else {
                            // An empty result still replaces the adapter, so rows from the
                            // previous filter are cleared before the server's message is shown.
                            list = new ArrayList<LeadListResult>();
                            leadListAdapter = new LeadHistoryAdapter(LeadHistoryActivity.this, list);
                            listLead.setAdapter(leadListAdapter);

                            toast(reportsData.getMessage());
                        }
                    } else if (reportsData.getStatus().equalsIgnoreCase("Error")) {
                        toast(reportsData.getMessage());

                    } else if (reportsData.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    }
                    // Reached for every status, including an unrecognised one.
                    dismiss();
                }

                @Override
                public void onFailure(Call<LeadHistoryData> call, Throwable t) {
                    dismiss();
                    longToast("Connection Timeout, Please try again");
                }
            });
        } catch (JSONException e) {
            // Only thrown by the put calls above; in that case no request is sent, and the
            // progress bar has not yet been opened.
            e.printStackTrace();
            dismiss();
        }
    }


    /**
     * Category search dialog. It works like the product search, but over categories from the local
     * store, matching on category name.
     */
    public void showSearchDialogProductCategory() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);


        LinearLayout llClose = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        ListView listContact = (ListView) dialog.findViewById(R.id.list_contacts);

        // The true argument is passed to the local store unchanged.
        ArrayList<Category> list = db.getCategoryAndSubcategory(true);

        if (list != null) {
            // ID_PRODUCT (4) is passed as the adapter's int argument here and in the sub-category
            // dialog, not a category-specific id.
            categoryAdapter = new CategoryAdapter(this, list, ID_PRODUCT, this);
            listContact.setAdapter(categoryAdapter);
        }

        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Writes the same static field as the product dialog, so the last search text
                // typed in either dialog is what remains.
                tmpTextProduct = "" + eTxtSearch.getText().toString().trim();

                ArrayList<Category> tmp = new ArrayList<Category>();

                if (list != null && list.size() > 0) {
                    if (tmpTextProduct.length() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            // Case-insensitive substring match on the category name; with an empty
                            // query the full list is restored below.
                            if (list.get(i).getProductcategoryname().toLowerCase().contains(tmpTextProduct.toLowerCase())) {
                                tmp.add(list.get(i));
                            }
                        }

                        if (tmp.size() > 0) {
                            categoryAdapter = new CategoryAdapter(LeadHistoryActivity.this, tmp, ID_PRODUCT, LeadHistoryActivity.this);
                            listContact.setAdapter(categoryAdapter);
                        } else {
                            categoryAdapter = new CategoryAdapter(LeadHistoryActivity.this, tmp, ID_PRODUCT, LeadHistoryActivity.this);
                            listContact.setAdapter(categoryAdapter);
                        }
                    } else {
                        categoryAdapter = new CategoryAdapter(LeadHistoryActivity.this, list, ID_PRODUCT, LeadHistoryActivity.this);
                        listContact.setAdapter(categoryAdapter);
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

    /**
     * Shows an Off/On choice and sends the checked index (0 for Off, 1 for On) to
     * getLeadsByFilter() under the filter that matches position. For example, position 3 with "On"
     * checked becomes getLeadsByFilter(12, 1), so yesNo12 is 1.
     */
    public Dialog onCreateDialogSingleChoiceYesNo(final int position) {
        final ArrayList<String> array = new ArrayList<>();

        // Item order defines the value sent: index 0 is Off and index 1 is On.
        array.add("Off");
        array.add("On");

        final CharSequence[] items = new CharSequence[array.size()];

        for (int i = 0; i < array.size(); i++) {
            items[i] = array.get(i);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Always opens with Off checked, whatever value that filter had last time.
        int selectedId = 0;

        // Set the dialog title
        builder.setTitle("Select One")
                .setSingleChoiceItems(items, selectedId,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        })
                // Set the action buttons
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        AlertDialog alertDialog = (AlertDialog) dialog;
                        // Read when OK is pressed; Cancel sends nothing and leaves the filter
                        // state as it was.
                        int selectedPosition = alertDialog.getListView().getCheckedItemPosition();
                        // Maps the dialog's case key to a stage filter id: 1 is proposal given, 2
                        // qualified, 3 negotiation, 4 trial done. Any other key does nothing.
                        switch (position) {
                            case 1:
                                getLeadsByFilter(ID_PROPOSAL_GIVEN,selectedPosition);
                                break;
                            case 2:
                                getLeadsByFilter(ID_QUALIFIED,selectedPosition);
                                break;
                            case 3:
                                getLeadsByFilter(ID_NEGOTIATION,selectedPosition);
                                break;
                            case 4:
                                getLeadsByFilter(ID_TRIAL_DONE,selectedPosition);
                                break;
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                    }
                });
        return builder.create();
    }

    /**
     * Sub-category search dialog, with the same flow as the category search but over all
     * sub-categories and their names.
     */
    public void showSearchDialogProductSubCategory() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);

        LinearLayout llClose = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        ListView listContact = (ListView) dialog.findViewById(R.id.list_contacts);

        // Loaded once per dialog; a null result leaves the list empty, and typing then does
        // nothing.
        ArrayList<SubCategory> list = db.getAllSubCategory(true);

        if (list != null) {
            // The same ID_PRODUCT value is passed as in the category dialog, unchanged.
            subCategoryAdapter = new SubcategoryAdapter(this, list, ID_PRODUCT, this);
            listContact.setAdapter(subCategoryAdapter);
        }

        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Also writes the shared tmpTextProduct field.
                tmpTextProduct = "" + eTxtSearch.getText().toString().trim();

                ArrayList<SubCategory> tmp = new ArrayList<SubCategory>();

                if (list != null && list.size() > 0) {
                    if (tmpTextProduct.length() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            // Matching is a case-insensitive substring test on the sub-category
                            // name, and an empty result shows an empty list.
                            if (list.get(i).getProductSubcategoryname().toLowerCase().contains(tmpTextProduct.toLowerCase())) {
                                tmp.add(list.get(i));
                            }
                        }

                        if (tmp.size() > 0) {
                            subCategoryAdapter = new SubcategoryAdapter(LeadHistoryActivity.this, tmp, ID_PRODUCT, LeadHistoryActivity.this);
                            listContact.setAdapter(subCategoryAdapter);
                        } else {
                            subCategoryAdapter = new SubcategoryAdapter(LeadHistoryActivity.this, tmp, ID_PRODUCT, LeadHistoryActivity.this);
                            listContact.setAdapter(subCategoryAdapter);
                        }
                    } else {
                        subCategoryAdapter = new SubcategoryAdapter(LeadHistoryActivity.this, list, ID_PRODUCT, LeadHistoryActivity.this);
                        listContact.setAdapter(subCategoryAdapter);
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

}
