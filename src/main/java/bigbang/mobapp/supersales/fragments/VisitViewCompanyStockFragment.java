/*
 * Shows the company's stock as a server-fetched list that the user can narrow by product category
 * or sub-category. onCreateView reads an optional product id from the host activity's intent and
 * then loads stock. The filter icon opens a popup: one choice reloads everything, and the other
 * two open a searchable dialog listing categories or sub-categories from the local database. Each
 * dialog's adapter is handed this fragment, and getProductsByFilter takes a chosen type and id,
 * stores them in filterType and filterData, and reloads. Every load sends that filter pair
 * together with the session's company, user and token ids.
 */
package bigbang.mobapp.supersales.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.CategoryAdapter;
import bigbang.mobapp.supersales.adapter.SubcategoryAdapter;
import bigbang.mobapp.supersales.adapter.ViewCompanyStockAdapter;
import bigbang.mobapp.supersales.results.Category;
import bigbang.mobapp.supersales.results.SubCategory;
import bigbang.mobapp.supersales.results.ViewCompanyStockResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.ActionItem;
import bigbang.mobapp.supersales.utils.QuickAction;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VisitViewCompanyStockFragment extends BaseFragment {

    /**
     * Action ids for the filter popup; onItemClick matches on these ids, not on the clicked item's
     * position.
     */
    private static final int ID_ALL = 0;
    private static final int ID_BY_PRODUCT_CATEGORY = 1;
    private static final int ID_BY_PRODUCT_SUB_CATEGORY = 2;

    /**
     * Trimmed text last typed in either search dialog; being static, it is shared by both dialogs
     * and by all instances of this fragment.
     */
    public static String tmpTextProduct;
    @BindView(R.id.lv_product)
    ListView lvProduct;

    @BindView(R.id.imageView_filter)
    ImageView imgFilter;
    @BindView(R.id.layout)
    RelativeLayout layoutFilter;
    /**
     * With filterData, the filter pair sent on every stock request: 0/0 for all stock, 1/id for a
     * ProductID extra, and values set through getProductsByFilter otherwise.
     */
    int filterType = 0;
    int filterData = 0;
    CategoryAdapter categoryAdapter;
    SubcategoryAdapter subCategoryAdapter;
    /**
     * Most recently opened search dialog; each show method overwrites it, and being static it is
     * shared across fragment instances.
     */
    public static Dialog dialog;

    public VisitViewCompanyStockFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.activity_view_company_stock, container, false);
        ButterKnife.bind(this, view);
        // A missing extra yields 0, meaning no preset product; a positive id such as 42 gives the
        // pair 1/42 and hides layoutFilter.
        filterData = getActivity().getIntent().getIntExtra("ProductID",0);
        if(filterData > 0){
            filterType = 1;
            layoutFilter.setVisibility(View.GONE);
        }
        // Without a connection no request is made; only a toast is shown.
        if (cd.isConnectingToInternet()) {
            getCompanyStockData();
        } else {

            toast(getString(R.string.no_internet));

        }
        imgFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeDialogFilter(v);
            }
        });
        return view;
    }

    private void getCompanyStockData() {
        try {
            showProgressbar("");
            // The call is built from the field values at this moment, so any filter change must be
            // stored before this method runs.
            Call<ViewCompanyStockResult> call= RetrofitClient.getSalesPro(getActivity().getApplicationContext()).viewCompanyStock(filterType, filterData,session.getCompanyID(),
                    session.getUserID(), session.getTokenID());
            RetrofitAPICommons.enqueue(call,new Callback<ViewCompanyStockResult>() {
                @Override
                public void onResponse(Call<ViewCompanyStockResult> call, Response<ViewCompanyStockResult> response) {
                    ViewCompanyStockResult result=response.body();
                    // Retrofit gives a null body for non-2xx responses, which skips all status
                    // handling but still reaches the dismiss below.
                    if (result!=null)
                    {
                        if (result.getStatus().equalsIgnoreCase("Success")) {

                            // A missing or empty data list hides the list instead of installing an
                            // empty adapter.
                            if(result.getData() != null && result.getData().size() >0) {

                                lvProduct.setVisibility(View.VISIBLE);
                                ViewCompanyStockAdapter adapter = new ViewCompanyStockAdapter(getActivity(), result.getData());
                                lvProduct.setAdapter(adapter);

                            }else{
                                lvProduct.setVisibility(View.GONE);
                            }

                        }
                        else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {

                            // The server rejected the token, so the session is logged out and the
                            // list is left as it was.
                            session.logoutUser();

                        } else if (result.getStatus().equalsIgnoreCase("Error")) {
                            lvProduct.setVisibility(View.GONE);
                            toast(result.getMessage());
                        }

                    }
                    // Runs for every response, including a null body or a status that matches no
                    // branch, so the progress shown at the start is cleared on every response
                    // path.
                    dismiss();

                }

                @Override
                public void onFailure(Call<ViewCompanyStockResult> call, Throwable t) {
                    t.printStackTrace();
                    dismiss();

                }
            });
        } catch (Exception e) {
            // Covers exceptions thrown while building or enqueuing the call; the progress
            // indicator is still dismissed.
            e.printStackTrace();

            dismiss();
        }
    }

    private void makeDialogFilter(View view) {

        // The popup's display order comes from the addActionItem calls below (category,
        // sub-category, all), not from these ids.
        ActionItem actionITemAll = new ActionItem(ID_ALL, "All", null);
        ActionItem actionITemByPC = new ActionItem(ID_BY_PRODUCT_CATEGORY, "By Product Category", null);
        ActionItem actionITemBySC = new ActionItem(ID_BY_PRODUCT_SUB_CATEGORY, "By Product Sub-Category", null);


        final QuickAction mQuickAction = new QuickAction(getActivity());

        mQuickAction.addActionItem(actionITemByPC);
        mQuickAction.addActionItem(actionITemBySC);
        mQuickAction.addActionItem(actionITemAll);


        //setup the action item click listener
        mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, final int actionId) {

                source.getActionItem(pos);

                if (actionId == ID_ALL) {

                    // Only All reloads right away, with type 0; the other two choices just open a
                    // dialog.
                    filterType = 0;
                    getCompanyStockData();
                    mQuickAction.dismiss();

                } else if (actionId == ID_BY_PRODUCT_CATEGORY) {

                    showSearchDialogProductCategory();
                    mQuickAction.dismiss();

                } else if (actionId == ID_BY_PRODUCT_SUB_CATEGORY) {

                    showSearchDialogProductSubCategory();
                    mQuickAction.dismiss();
                }
            }
        });
        mQuickAction.show(view);
        mQuickAction.setAnimStyle(QuickAction.ANIM_GROW_FROM_CENTER);

    }

    public EditText eTxtSearch;

    public void showSearchDialogProductCategory() {
        // Each call builds a fresh dialog. Because it is not cancelable, back presses do not close
        // it, and only the close layout does.
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);

        LinearLayout llclose = dialog.findViewById(R.id.ll_close_search);
        eTxtSearch = dialog.findViewById(R.id.etxt_searchbar);
        ListView listContact = dialog.findViewById(R.id.list_contacts);

        // Categories come from the local database, not the server. The list is final, so the
        // watcher filters this same snapshot on every keystroke.
        final ArrayList<Category> listCust = db.getCategoryAndSubcategory(true);

        if (listCust != null) {
            // The adapter receives this fragment instance, along with the constant 13.
            categoryAdapter = new CategoryAdapter(getActivity(), listCust, 13, this);
            listContact.setAdapter(categoryAdapter);

        }

        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Matching is a case-insensitive substring test on the trimmed text. For example,
                // typing " bev " becomes "bev" and keeps a category named "Beverages".
                tmpTextProduct = "" + eTxtSearch.getText().toString().trim();


                ArrayList<Category> listFilteredData = new ArrayList<>();

                // If the source list is null or empty, typing leaves the current adapter
                // untouched.
                if (listCust != null && listCust.size() > 0) {

                    if (tmpTextProduct.length() > 0) {
                        for (int i = 0; i < listCust.size(); i++) {
                            if (listCust.get(i).getProductcategoryname().toLowerCase().contains(tmpTextProduct.toLowerCase())) {
                                listFilteredData.add(listCust.get(i));
                            }
                        }
                        // Both branches install the filtered list, so when nothing matches the
                        // dialog shows an empty list.
                        if (listFilteredData.size() > 0) {

                            categoryAdapter = new CategoryAdapter(getActivity(), listFilteredData, 13, VisitViewCompanyStockFragment.this);
                            listContact.setAdapter(categoryAdapter);
                        } else {
                            categoryAdapter = new CategoryAdapter(getActivity(), listFilteredData, 13, VisitViewCompanyStockFragment.this);
                            listContact.setAdapter(categoryAdapter);

                        }

                    }

                    else
                        {
                        // Clearing the box restores the full category list.
                        categoryAdapter = new CategoryAdapter(getActivity(), listCust, 13, VisitViewCompanyStockFragment.this);
                        listContact.setAdapter(categoryAdapter);

                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        llclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses through the static field, which points at this dialog unless another
                // search dialog has been opened since.
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    public void showSearchDialogProductSubCategory() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);

        LinearLayout llclose = dialog.findViewById(R.id.ll_close_search);
        eTxtSearch = dialog.findViewById(R.id.etxt_searchbar);
        ListView listContact = dialog.findViewById(R.id.list_contacts);

        // Sub-categories are loaded for the session's company, with 0 as the first argument.
        // Search then works as in the category dialog but matches on getProductSubcategoryname.
        final ArrayList<SubCategory> listCust = db.getSubcategory(0, session.getCompanyID(), true);

        if (listCust != null) {
            // Same pattern as the category dialog, with 8 passed in place of 13.
            subCategoryAdapter = new SubcategoryAdapter(getActivity(), listCust, 8, this);
            listContact.setAdapter(subCategoryAdapter);

        }

        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Overwrites the same static text field the category dialog uses.
                tmpTextProduct = "" + eTxtSearch.getText().toString().trim();


                ArrayList<SubCategory> listFilteredData = new ArrayList<>();

                if (listCust != null && listCust.size() > 0) {

                    if (tmpTextProduct.length() > 0) {
                        for (int i = 0; i < listCust.size(); i++) {
                            if (listCust.get(i).getProductSubcategoryname().toLowerCase().contains(tmpTextProduct.toLowerCase())) {
                                listFilteredData.add(listCust.get(i));
                            }
                        }
                        if (listFilteredData.size() > 0) {

                            subCategoryAdapter = new SubcategoryAdapter(getActivity(), listFilteredData, 8, VisitViewCompanyStockFragment.this);
                            listContact.setAdapter(subCategoryAdapter);
                        } else {
                            subCategoryAdapter = new SubcategoryAdapter(getActivity(), listFilteredData, 8, VisitViewCompanyStockFragment.this);
                            listContact.setAdapter(subCategoryAdapter);

                        }

                    }

                    else
                        {
                        subCategoryAdapter = new SubcategoryAdapter(getActivity(), listCust, 8, VisitViewCompanyStockFragment.this);
                        listContact.setAdapter(subCategoryAdapter);

                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        llclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    /*Called back from categoryAdapter and subCategoryAdapter when an item is selected*/
    public void getProductsByFilter(int filterType, int filterData) {
        // A positive type is shifted up by one before sending, so 1 becomes 2 and 2 becomes 3, and
        // no such caller value produces type 1, which onCreateView uses for a preset ProductID. A
        // type of 0 or below is sent unchanged, and filterData is reset to 0.
        if (filterType > 0) {
            this.filterType = filterType + 1;
            this.filterData = filterData;
        } else {
            this.filterType = filterType;
            this.filterData = 0;
        }
        getCompanyStockData();
    }
}
