/*
 * Builds a sales order summary table from a server response, broken down by category and
 * sub-category or by category, sub-category and product, in value or quantity, for self or team,
 * optionally for a chosen lower user. Pressing OK clears the table and sends
 * getOrderSummaryForUser; the callback hands each category to addViewForCategory, which branches
 * into addViewForSubCatProduct or into addViewForSubCategory and addViewForProduct depending on
 * isProductWise. The row builders and the callback share running total fields, so the Total and
 * Grand Total rows come out right only if those fields are zeroed before each run. The user picker
 * fetches lower users on first use, reuses them while isUserLoaded is true, and stores the chosen
 * id in userID for the next request.
 */
package bigbang.mobapp.supersales.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import bigbang.mobapp.supersales.HomeActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.LowerUserData;
import bigbang.mobapp.supersales.results.LowerUserResult;
import bigbang.mobapp.supersales.results.SalesOrderSummaryCategoryData;
import bigbang.mobapp.supersales.results.SalesOrderSummaryResult;
import bigbang.mobapp.supersales.results.SalesOrderSummarySubcatOrProductData;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommonsLongTask;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The helpers cd, session, db, showProgressbar, dismiss, toast and longToast used below are
 * inherited through BaseFragment.
 */
public class SalesOrderSummaryFragment extends BaseFragment {


    /**
     * When this switch is checked or selected, the request is made product-wise (isProductWise =
     * 1) and rows are built down to product level.
     */
    @BindView(R.id.tbtn_product)
    Switch tbtn_product;

    /**
     * The listener set in init shows the sales person row only while Team is checked.
     */
    @BindView(R.id.rgSelfOrTeam)
    RadioGroup rgSelfOrTeam;

    @BindView(R.id.rlSalesPerson)
    RelativeLayout rlSalesPerson;

    @BindView(R.id.radioSelf)
    RadioButton radioSelf;

    @BindView(R.id.radioTeam)
    RadioButton radioTeam;

    @BindView(R.id.tv_user)
    TextView tv_user;

    /**
     * radioQty checked sends "Qty" to the server; any other state sends "Value".
     */
    @BindView(R.id.rgValueQty)
    RadioGroup rgValueQty;

    @BindView(R.id.radioQty)
    RadioButton radioQty;

    @BindView(R.id.radioValue)
    RadioButton radioValue;

    @BindView(R.id.btnOk)
    Button btnOk;

    /**
     * Holds every generated row, spacer and total of the current summary; emptied at the start of
     * each OK click.
     */
    @BindView(R.id.llData)
    LinearLayout llData;

    private View rootView;

    /**
     * Shows the full name of the user picked in the dialog.
     */
    @BindView(R.id.tv_username)
    TextView tv_username;

    /**
     * The most recently built user picker, rebuilt each time it is shown.
     */
    private Dialog dialog;
    /**
     * UpdateUserData entries produced by db.getLowerUsers; replaced with an empty list at the
     * start of every fetch, so a failed fetch leaves it empty.
     */
    private ArrayList<UpdateUserData> userList;

    /**
     * Grand totals over all categories. In category mode addViewForCategory adds to them directly;
     * in product mode the callback folds in the totalSC values after each category.
     */
    long totalCMonth = 0;
    long totalPMonth = 0;
    long totalYear = 0;
    /**
     * Per-category sums of the Sub-Total rows in product mode, filled by addViewForSubCategory and
     * zeroed after that category's Total row is drawn.
     */
    long totalSCCMonth = 0;
    long totalSCPMonth = 0;
    long totalSCYear = 0;

    /**
     * 0 or 1, set just before each request and read by the callback and addViewForCategory to
     * choose the row layout path.
     */
    int isProductWise = 0;
    /**
     * Set true only after a successful lower-user fetch; selectUser uses it to skip refetching.
     */
    boolean isUserLoaded = false;
    /**
     * 0 until a user is picked in the dialog; sent with every summary request whatever the
     * Self/Team choice.
     */
    private int userID = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before init runs because init attaches a listener to rgSelfOrTeam and
        // writes to tv_user.
        rootView = inflater.inflate(R.layout.fragment_sales_order_summary, container, false);
        ButterKnife.bind(this, rootView);
        ((HomeActivity) getActivity()).setActionBarDetail(getString(R.string.sales_order), false);
        init();
        return rootView;
    }

    private void init() {
        // Only the Self and Team buttons are checked here, so if neither is checked the sales
        // person row keeps its current visibility.
        rgSelfOrTeam.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (radioSelf.isChecked()) {
                    rlSalesPerson.setVisibility(View.GONE);
                } else if (radioTeam.isChecked()) {
                    rlSalesPerson.setVisibility(View.VISIBLE);
                }
            }
        });
        // Underlined text makes the label look like a tappable link; the tap is handled by
        // selectUser.
        tv_user.setText(Html.fromHtml("<U> Select Sales Person </U>"));
    }

    @OnClick(R.id.btnOk)
    public void OKButtonClick() {
        // Removes the previous result's rows so the new response replaces rather than appends to
        // them.
        if (llData != null && llData.getChildCount() > 0) {
            llData.removeAllViews();
        }

        // Grand totals are reset here so sums from an earlier OK click do not carry into the new
        // Grand Total row.
        totalCMonth = 0;
        totalPMonth = 0;
        totalYear = 0;

        callSalesOrderSummaryData();
    }

    private void callSalesOrderSummaryData() {
        if (cd.isConnectingToInternet()) {
            showProgressbar("");
            // Either state of the switch counts as product-wise, so a switch marked selected but
            // not checked still sends 1.
            if (tbtn_product.isSelected() || tbtn_product.isChecked()) {
                isProductWise = 1;
            } else {
                isProductWise = 0;
            }

            String val = "Value";
            if (radioQty.isChecked()) {
                val = "Qty";
            }

            String forSelfTeam = "Self";
            if (radioTeam.isChecked()) {
                forSelfTeam = "Team";
            }


            // Sends company, user and token from the session plus the three choices and the picked
            // userID; the callback runs later on Retrofit's callback thread.
            RetrofitAPICommonsLongTask.enqueue(RetrofitClient.getSalesProLongTask(getActivity()).getOrderSummaryForUser(session.getCompanyID()
                    , session.getUserID(), session.getTokenID(), isProductWise, val, forSelfTeam,
                    userID
            ), new Callback<SalesOrderSummaryResult>() {
                @Override
                public void onResponse(Call<SalesOrderSummaryResult> call, Response<SalesOrderSummaryResult> response) {

                    // Rows are inflated through getActivity(), so if the fragment is detached by
                    // the time the reply arrives the handler just hides the progress bar and
                    // stops.
                    if (getActivity() == null) {
                        dismiss();
                        return;
                    }

                    final SalesOrderSummaryResult result = response.body();
                    if (result != null) {
                        // The progress bar is dismissed on Success, Error and any other status. It
                        // is also dismissed when the body is null.
                        if (result.getStatus().equalsIgnoreCase("Success")) {

                            dismiss();

                            // A Success reply with no data leaves the table empty and shows
                            // nothing further.
                            if (result.getData() != null && result.getData().size() > 0) {

                                // Category mode: each category adds its own rows and Total row and
                                // adds into totalCMonth, totalPMonth and totalYear. Example:
                                // category A with sub-categories of 5 and 7 gives Total 12,
                                // category B with 3 gives Total 3, so the Grand Total row below
                                // shows 15.
                                if (isProductWise == 0) {

                                    for (int i = 0; i < result.getData().size(); i++) {
                                        addViewForCategory(llData, result.getData().get(i));
                                    }

                                    // Built with a sub-category name so addViewForSubCatProduct
                                    // bolds it; because the name is not exactly "Total", no spacer
                                    // follows it.
                                    SalesOrderSummarySubcatOrProductData subcatOrProductData = new SalesOrderSummarySubcatOrProductData();
                                    subcatOrProductData.setSubCategory("Grand Total");
                                    subcatOrProductData.setcMonthQuantity(totalCMonth);
                                    subcatOrProductData.setpMonthQuantity(totalPMonth);
                                    subcatOrProductData.setLastTwelveMonthQuantity(totalYear);

                                    addViewForSubCatProduct(llData, subcatOrProductData, 3);

                                } else {

                                    // Product mode: each category draws its sub-categories, and
                                    // each sub-category its products and Sub-Total, while totalSC
                                    // values collect the Sub-Totals. Example: sub-category S1 with
                                    // products 2 and 4 (Sub-Total 6) and S2 with product 1
                                    // (Sub-Total 1) give a category Total of 7.
                                    for (int i = 0; i < result.getData().size(); i++) {
                                        addViewForCategory(llData, result.getData().get(i));

                                        SalesOrderSummarySubcatOrProductData subcatOrProductData = new SalesOrderSummarySubcatOrProductData();
                                        subcatOrProductData.setProduct("Total");
                                        subcatOrProductData.setcMonthQuantity(totalSCCMonth);
                                        subcatOrProductData.setpMonthQuantity(totalSCPMonth);
                                        subcatOrProductData.setLastTwelveMonthQuantity(totalSCYear);

                                        addViewForProduct(llData, subcatOrProductData, 3);
                                        // Folds the category Total into the grand totals; with the
                                        // example above, totalCMonth grows by 7.
                                        totalCMonth = totalCMonth + totalSCCMonth;
                                        totalPMonth = totalPMonth + totalSCPMonth;
                                        totalYear = totalYear + totalSCYear;

                                        // Zeroed so the next category's Total counts only its own
                                        // sub-categories.
                                        totalSCCMonth = 0;
                                        totalSCPMonth = 0;
                                        totalSCYear = 0;
                                    }

                                    // A 30 pixel spacer separates the last category from the Grand
                                    // Total row.
                                    View vieww = new View(getActivity());
                                    vieww.setMinimumHeight(30);
                                    llData.addView(vieww);

                                    //set Grand Total
                                    SalesOrderSummarySubcatOrProductData subcatOrProductData = new SalesOrderSummarySubcatOrProductData();
                                    // Named through setProduct, since addViewForProduct reads
                                    // getProduct to decide on bold styling.
                                    subcatOrProductData.setProduct("Grand Total");
                                    subcatOrProductData.setcMonthQuantity(totalCMonth);
                                    subcatOrProductData.setpMonthQuantity(totalPMonth);
                                    subcatOrProductData.setLastTwelveMonthQuantity(totalYear);

                                    addViewForProduct(llData, subcatOrProductData, 3);
                                }
                            }

                        } else if (result.getStatus().equalsIgnoreCase("Error")) {
                            // Error replies show the server message; any other status shows
                            // nothing and only the progress bar is hidden.
                            toast("" + result.getMessage());
                        }

                        dismiss();
                    } else {
                        dismiss();
                    }
                }

                @Override
                public void onFailure(Call<SalesOrderSummaryResult> call, Throwable t) {
                    // Network or parsing failures only hide the progress bar; the table stays
                    // empty because it was cleared before the request.
                    dismiss();
                }
            });
        } else {
            toast("Please check your network connectivity.");
        }

    }

    /**
     * Adds a bold header row for the category, then its children. In category mode it also adds
     * the striped sub-category rows, a Total row and adds that total into the grand totals; in
     * product mode it leaves totals to addViewForSubCategory.
     */
    private void addViewForCategory(LinearLayout linearLayout, SalesOrderSummaryCategoryData data) {

        View rowView;
        LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rowView = vi.inflate(R.layout.raw_sales_order_summary, null);

        CustomTextView txtName = rowView.findViewById(R.id.txtName);
        LinearLayout llValue = rowView.findViewById(R.id.llValue);

        // The shared row layout serves as both header and data row; header rows show only txtName
        // and hide the value columns.
        llValue.setVisibility(View.GONE);
        txtName.setVisibility(View.VISIBLE);

        txtName.setText(Html.fromHtml("<b>" + data.getCategory() + "</b>"));

        linearLayout.addView(rowView);

        if (isProductWise == 0) {
            if (data.getList() != null && data.getList().size() > 0) {

                long cMonth = 0;
                long pMonth = 0;
                long year = 0;

                // Even positions are drawn with style 1 and odd with style 0, giving alternating
                // stripes: indexes 0, 1, 2 come out grey, white, grey.
                for (int i = 0; i < data.getList().size(); i++) {
                    if (i % 2 == 0) {
                        addViewForSubCatProduct(linearLayout, data.getList().get(i), 1);
                    } else {
                        addViewForSubCatProduct(linearLayout, data.getList().get(i), 0);
                    }
                    // Sums of the listed rows only; a category with a null or empty list adds no
                    // Total row and nothing to the grand totals.
                    cMonth = cMonth + data.getList().get(i).getcMonthQuantity();
                    pMonth = pMonth + data.getList().get(i).getpMonthQuantity();
                    year = year + data.getList().get(i).getLastTwelveMonthQuantity();
                }

                // The "Total" name makes the row bold and adds a 50 pixel spacer after it.
                SalesOrderSummarySubcatOrProductData subcatOrProductData = new SalesOrderSummarySubcatOrProductData();
                subcatOrProductData.setSubCategory("Total");
                subcatOrProductData.setcMonthQuantity(cMonth);
                subcatOrProductData.setpMonthQuantity(pMonth);
                subcatOrProductData.setLastTwelveMonthQuantity(year);

                addViewForSubCatProduct(llData, subcatOrProductData, 3);

                // Grand totals are updated here rather than in the callback, which is why
                // OKButtonClick must reset them first.
                totalCMonth = totalCMonth + cMonth;
                totalPMonth = totalPMonth + pMonth;
                totalYear = totalYear + year;
            }
        } else {
            // Each sub-category adds its own header, product rows and Sub-Total, and adds into
            // totalSC values.
            if (data.getList() != null && data.getList().size() > 0) {
                for (int i = 0; i < data.getList().size(); i++) {
                    addViewForSubCategory(llData, data.getList().get(i));
                }
            }

        }
    }


    /**
     * Adds one value row with name, current month, previous month and last twelve month figures,
     * keyed by the sub-category name. isSubCat picks the cell background: 1 grey, 0 white, 3 the
     * total colour; any other value keeps the layout's own background.
     */
    private void addViewForSubCatProduct(LinearLayout linearLayout, SalesOrderSummarySubcatOrProductData data, int isSubCat) {

        View vieww;
        View rowView;
        LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rowView = vi.inflate(R.layout.raw_sales_order_summary, null);

        CustomTextView txtName = rowView.findViewById(R.id.txtName);
        LinearLayout llValue = rowView.findViewById(R.id.llValue);
        CustomTextView txtCategoryName = rowView.findViewById(R.id.txtCategoryName);
        CustomTextView txtCurrentMonth = rowView.findViewById(R.id.txtCurrentMonth);
        CustomTextView txtLastMonth = rowView.findViewById(R.id.txtLastMonth);
        CustomTextView txtYear = rowView.findViewById(R.id.txtYear);

        txtName.setVisibility(View.GONE);
        llValue.setVisibility(View.VISIBLE);

        // getSubCategory() is dereferenced for every row, so rows passed here need a sub-category
        // name; Total and Grand Total rows are rendered bold through Html.
        if (data.getSubCategory().equalsIgnoreCase("Total") || data.getSubCategory().equalsIgnoreCase("Grand Total")) {
            txtCategoryName.setText(Html.fromHtml("<b>" + data.getSubCategory() + "</b>"));
            txtCurrentMonth.setText(Html.fromHtml("<b>" + data.getcMonthQuantity() + "</b>"));
            txtLastMonth.setText(Html.fromHtml("<b>" + data.getpMonthQuantity() + "</b>"));
            txtYear.setText(Html.fromHtml("<b>" + data.getLastTwelveMonthQuantity() + "</b>"));
        } else {
            txtCategoryName.setText(data.getSubCategory() + "");
            txtCurrentMonth.setText(data.getcMonthQuantity() + "");
            txtLastMonth.setText(data.getpMonthQuantity() + "");
            txtYear.setText(data.getLastTwelveMonthQuantity() + "");
        }

        if (isSubCat == 1) {
            txtCategoryName.setBackgroundResource(R.color.list_grey);
            txtCurrentMonth.setBackgroundResource(R.color.list_grey);
            txtLastMonth.setBackgroundResource(R.color.list_grey);
            txtYear.setBackgroundResource(R.color.list_grey);
        } else if (isSubCat == 0) {
            txtCategoryName.setBackgroundResource(R.color.white);
            txtCurrentMonth.setBackgroundResource(R.color.white);
            txtLastMonth.setBackgroundResource(R.color.white);
            txtYear.setBackgroundResource(R.color.white);
        } else if (isSubCat == 3) {
            txtCategoryName.setBackgroundResource(R.color.bg_slave_option);
            txtCurrentMonth.setBackgroundResource(R.color.bg_slave_option);
            txtLastMonth.setBackgroundResource(R.color.bg_slave_option);
            txtYear.setBackgroundResource(R.color.bg_slave_option);
        }

        linearLayout.addView(rowView);

        // Only an exact case-insensitive "Total" adds the 50 pixel gap; Grand Total rows get none.
        if (data.getSubCategory().equalsIgnoreCase("Total")) {
            vieww = new View(getActivity());
            vieww.setMinimumHeight(50);
            linearLayout.addView(vieww);
        }
    }

    /**
     * Adds a bold sub-category header, then striped product rows and a Sub-Total row, and adds
     * that Sub-Total into totalSCCMonth, totalSCPMonth and totalSCYear for the category Total
     * drawn by the callback.
     */
    private void addViewForSubCategory(LinearLayout linearLayout, SalesOrderSummarySubcatOrProductData data) {
        View rowView;
        LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rowView = vi.inflate(R.layout.raw_sales_order_summary, null);

        CustomTextView txtName = rowView.findViewById(R.id.txtName);
        LinearLayout llValue = rowView.findViewById(R.id.llValue);

        llValue.setVisibility(View.GONE);
        txtName.setVisibility(View.VISIBLE);

        txtName.setText(Html.fromHtml("<b>" + data.getSubCategory() + "</b>"));

        linearLayout.addView(rowView);

        if (data.getProductList() != null && data.getProductList().size() > 0) {

            long cMonth = 0;
            long pMonth = 0;
            long year = 0;

            // Same striping as categories: even indexes grey (1), odd white (0).
            for (int i = 0; i < data.getProductList().size(); i++) {
                if (i % 2 == 0) {
                    addViewForProduct(linearLayout, data.getProductList().get(i), 1);
                } else {
                    addViewForProduct(linearLayout, data.getProductList().get(i), 0);
                }
                cMonth = cMonth + data.getProductList().get(i).getcMonthQuantity();
                pMonth = pMonth + data.getProductList().get(i).getpMonthQuantity();
                year = year + data.getProductList().get(i).getLastTwelveMonthQuantity();
            }

            // A sub-category without products draws only its header and adds nothing to the
            // totals.
            SalesOrderSummarySubcatOrProductData subcatOrProductData = new SalesOrderSummarySubcatOrProductData();
            subcatOrProductData.setProduct("Sub-Total");
            subcatOrProductData.setcMonthQuantity(cMonth);
            subcatOrProductData.setpMonthQuantity(pMonth);
            subcatOrProductData.setLastTwelveMonthQuantity(year);

            addViewForProduct(llData, subcatOrProductData, 3);

            // Accumulated rather than assigned, so several sub-categories of one category add up
            // before the callback reads and zeroes them.
            totalSCCMonth = totalSCCMonth + cMonth;
            totalSCPMonth = totalSCPMonth + pMonth;
            totalSCYear = totalSCYear + year;
        }
    }

    /**
     * Same row format as addViewForSubCatProduct but keyed by the product name, used for product
     * rows, Sub-Total, Total and Grand Total in product mode; isSubCat has the same background
     * codes.
     */
    private void addViewForProduct(LinearLayout linearLayout, SalesOrderSummarySubcatOrProductData data, int isSubCat) {
        View vieww;
        View rowView;
        LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rowView = vi.inflate(R.layout.raw_sales_order_summary, null);

        CustomTextView txtName = rowView.findViewById(R.id.txtName);
        LinearLayout llValue = rowView.findViewById(R.id.llValue);
        CustomTextView txtCategoryName = rowView.findViewById(R.id.txtCategoryName);
        CustomTextView txtCurrentMonth = rowView.findViewById(R.id.txtCurrentMonth);
        CustomTextView txtLastMonth = rowView.findViewById(R.id.txtLastMonth);
        CustomTextView txtYear = rowView.findViewById(R.id.txtYear);

        txtName.setVisibility(View.GONE);
        llValue.setVisibility(View.VISIBLE);

        // Sub-Total, Total and Grand Total are bold; getProduct() is dereferenced, so every row
        // passed here needs a product name.
        if (data.getProduct().equalsIgnoreCase("Sub-Total") || data.getProduct().equalsIgnoreCase("Grand Total") || data.getProduct().equalsIgnoreCase("Total")) {
            txtCategoryName.setText(Html.fromHtml("<b>" + data.getProduct() + "</b>"));
            txtCurrentMonth.setText(Html.fromHtml("<b>" + data.getcMonthQuantity() + "</b>"));
            txtLastMonth.setText(Html.fromHtml("<b>" + data.getpMonthQuantity() + "</b>"));
            txtYear.setText(Html.fromHtml("<b>" + data.getLastTwelveMonthQuantity() + "</b>"));
        } else {
            txtCategoryName.setText(data.getProduct() + "");
            txtCurrentMonth.setText(data.getcMonthQuantity() + "");
            txtLastMonth.setText(data.getpMonthQuantity() + "");
            txtYear.setText(data.getLastTwelveMonthQuantity() + "");
        }

        if (isSubCat == 1) {
            txtCategoryName.setBackgroundResource(R.color.list_grey);
            txtCurrentMonth.setBackgroundResource(R.color.list_grey);
            txtLastMonth.setBackgroundResource(R.color.list_grey);
            txtYear.setBackgroundResource(R.color.list_grey);
        } else if (isSubCat == 0) {
            txtCategoryName.setBackgroundResource(R.color.white);
            txtCurrentMonth.setBackgroundResource(R.color.white);
            txtLastMonth.setBackgroundResource(R.color.white);
            txtYear.setBackgroundResource(R.color.white);
        } else if (isSubCat == 3) {
            txtCategoryName.setBackgroundResource(R.color.bg_slave_option);
            txtCurrentMonth.setBackgroundResource(R.color.bg_slave_option);
            txtLastMonth.setBackgroundResource(R.color.bg_slave_option);
            txtYear.setBackgroundResource(R.color.bg_slave_option);
        }

        linearLayout.addView(rowView);

        // Only the per-category Total row is followed by a 50 pixel spacer, separating one
        // category from the next.
        if (data.getProduct().equalsIgnoreCase("Total")) {
            vieww = new View(getActivity());
            vieww.setMinimumHeight(50);
            linearLayout.addView(vieww);
        }
    }

    //======================= user =====================================//
    @Optional
    @OnClick(R.id.tv_user)
    public void selectUser() {
        // With users already loaded the picker opens at once; an empty loaded list opens nothing
        // and does not refetch.
        if (isUserLoaded) {
            if (userList != null && userList.size() > 0) {
                dialog = onCreateDialogSingleChoice(userList);
                dialog.show();
            }
        } else {
            getLowerUsers(true);
        }
    }

    /**
     * Fetches the lower users, caches them in the session, appends the current user, converts the
     * list through db.getLowerUsers, and when isPopup is true opens the picker once a non-empty
     * list exists.
     */
    private void getLowerUsers(boolean isPopup) {
        if (cd.isConnectingToInternet()) {
            try {
                if (isPopup) {
                    showProgressbar("Fetch Users");
                }
                // Cleared before the call so the picker checks below never show a stale list after
                // a failed fetch.
                userList = new ArrayList<>();

                // Passes the session's user id twice along with company and token.
                RetrofitAPICommonsLongTask.enqueue(RetrofitClient.getSalesProLongTask(getActivity()).getLowerUser(9, session.getUserID(),
                        session.getCompanyID(), session.getUserID(), session.getTokenID()), new Callback<LowerUserResult>() {
                    @Override
                    public void onResponse(Call<LowerUserResult> call, Response<LowerUserResult> response) {
                        try {
                            LowerUserResult masterData = response.body();
                            // A null body throws here and is handled by the catch block below.
                            if (masterData.getStatus().equalsIgnoreCase("Success")) {

                                dismiss();

                                try {
                                    // The raw reply is stored as JSON in the session before the
                                    // current user is appended, so the cached copy does not
                                    // include that extra entry.
                                    String jsonUserData = new Gson().toJson(masterData);
                                    session.setLowerUser(jsonUserData);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                isUserLoaded = true;

                                // The current user is appended with only id and role set, so the
                                // picker also offers choosing oneself.
                                ArrayList<LowerUserData> list = masterData.getData();
                                LowerUserData lowerUserData = new LowerUserData();
                                lowerUserData.setId(session.getUserID());
                                lowerUserData.setRole(session.getRoleID());
                                list.add(lowerUserData);
                                // The result of db.getLowerUsers becomes the picker's list; its
                                // entries supply names and user ids to the dialog.
                                userList = db.getLowerUsers(list);

                            } else if (masterData.getStatus().equalsIgnoreCase("Invalid Token")) {

                                // An expired token ends the session; isUserLoaded stays false.
                                session.logoutUser();

                            }

                            dismiss();

                            // Shown only for a user tap, not for a silent load; dismiss follows
                            // show so the progress bar does not cover the dialog.
                            if (isPopup) {
                                if (userList != null && userList.size() > 0) {
                                    dialog = onCreateDialogSingleChoice(userList);
                                    dialog.show();
                                    dismiss();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            dismiss();
                            if (isPopup) {
                                if (userList != null && userList.size() > 0) {
                                    dialog = onCreateDialogSingleChoice(userList);
                                    dialog.show();
                                    dismiss();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<LowerUserResult> call, Throwable t) {
                        // Reset so the next tap retries the fetch instead of opening an empty
                        // picker.
                        isUserLoaded = false;
                        longToast(getString(R.string.connection_timeout));
                        dismiss();
                        if (isPopup) {
                            if (userList != null && userList.size() > 0) {
                                dialog = onCreateDialogSingleChoice(userList);
                                dialog.show();
                                dismiss();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // Covers exceptions thrown while building or enqueuing the request; the flow
                // matches the failure callback.
                isUserLoaded = false;
                Log.e("SalesPlan Act", "getting Lower Users, error == " + e);
                dismiss();
                if (isPopup) {
                    if (userList != null && userList.size() > 0) {
                        dialog = onCreateDialogSingleChoice(userList);
                        dialog.show();
                        dismiss();
                    }
                }
            }
        } else {
            toast("Please check your network connectivity.");
        }
    }

    /**
     * Builds a single-choice list of full names. Choosing OK with a different user stores that
     * user's id in userID and shows the name; picking the current user only shows a toast.
     */
    public Dialog onCreateDialogSingleChoice(final ArrayList<UpdateUserData> array) {
        CharSequence[] userNames = new CharSequence[array.size()];

        for (int i = 0; i < array.size(); i++) {
            userNames[i] = (array.get(i).getFirstName() + " "
                    + array.get(i).getLastName());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Preselect the currently chosen user, if present
        int selectedPosition = 0;
        // Preselects the entry matching userID; with userID 0 or no match the first entry is
        // preselected.
        if (array != null) {
            for(int i=0;i< array.size();i++) {
                if(userID == array.get(i).getUserID()){
                    selectedPosition = i;
                    break;
                }
            }
        }

        builder
                .setTitle(getString(R.string.select_user))
                .setSingleChoiceItems(userNames, selectedPosition, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog always has a preselected item, so the checked position points
                        // at an entry when OK is pressed.
                        int selectedPosition = ((AlertDialog) dialog)
                                .getListView().getCheckedItemPosition();

                        // Leaves userID unchanged and only reports that this user is already
                        // selected.
                        if(userID == array.get(selectedPosition).getUserID()){
                            toast(getString(R.string.already_selected_user));
                        }else{
                            userID = array.get(selectedPosition).getUserID();
                            // Trimming removes the trailing space when a last name is empty, e.g.
                            // "Asha " becomes "Asha".
                            tv_username.setText((array.get(selectedPosition).getFirstName() + " "
                                    + array.get(selectedPosition).getLastName()).trim());
                        }


                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    // Cancel closes the dialog and keeps the previous userID and name.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // Create the alert dialog
        return builder.create();

    }
}
