/*
 * Shows one user's product drive figures as two tables built at runtime. Rows whose type is
 * "SubCategory" go into a category table, and rows whose type is "Product" go into a product
 * table; each table then gets a Total row taken from the parent data. The data comes in through
 * the one-argument constructor and is read once in init, which onCreateView calls only after
 * ButterKnife has bound the views that init fills. addCatSubCatView and addProductView each
 * inflate one row layout, copy names and three amounts into it and append it to their container.
 */
package bigbang.mobapp.supersales.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.SOProductDriveData;
import bigbang.mobapp.supersales.results.SOProductDriveProducts;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class ShowSOProductDriveUserFragment extends BaseFragment {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.txtUserName)
    CustomTextView txtUserName;
    @BindView(R.id.llCatSubCatHeading)
    LinearLayout llCatSubCatHeading;
    @BindView(R.id.llCatSubCat)
    LinearLayout llCatSubCat;
    @BindView(R.id.llProductHeading)
    LinearLayout llProductHeading;
    @BindView(R.id.llProduct)
    LinearLayout llProduct;
    /**
     * Set while scanning rows in init; each flag decides whether its table gets a Total row, so a
     * table with no item rows gets no total either.
     */
    boolean isCatAvailable = false;
    boolean isProductAvailable = false;
    /**
     * Stays null when the no-argument constructor is used; init then leaves the user name and both
     * tables empty and only shows the back button.
     */
    SOProductDriveData selectedData;

    public ShowSOProductDriveUserFragment() {
    }

    public ShowSOProductDriveUserFragment(SOProductDriveData selectedData) {
        this.selectedData = selectedData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragemnt_so_product_drive, container, false);
        // Must run before init, since init writes to the bound fields and they are null until
        // binding.
        ButterKnife.bind(this, view);
        hideKeyboard();
        init();
        return view;
    }

    private void init() {

        ivBack.setVisibility(View.VISIBLE);
        if (selectedData != null) {
            txtUserName.setText("" + selectedData.getUserName());
        }

        // Rows with any other type string are skipped, and the match ignores case. Example: two
        // Product rows and one SubCategory row give a product table of three rows (two plus Total)
        // and a category table of two rows (one plus Total).
        if (selectedData != null && selectedData.getSoProductData().size() > 0) {

            for (int i = 0; i < selectedData.getSoProductData().size(); i++) {
                if (selectedData.getSoProductData().get(i).getType().equalsIgnoreCase("Product")) {
                    isProductAvailable = true;
                    // The heading appears once the first matching row is found; setting VISIBLE
                    // again for later rows changes nothing.
                    llProductHeading.setVisibility(View.VISIBLE);
                    addProductView(selectedData.getSoProductData().get(i));
                } else if (selectedData.getSoProductData().get(i).getType().equalsIgnoreCase("SubCategory")) {
                    isCatAvailable = true;
                    llCatSubCatHeading.setVisibility(View.VISIBLE);
                    addCatSubCatView(selectedData.getSoProductData().get(i));
                }
            }

            // Totals are added after the loop so each one is the last child of its container,
            // below every item row.
            if (isCatAvailable) {
                // Only a name and the three amounts are set on a Total row; the category Total
                // puts "Total" in the category column, the product Total in the product column.
                SOProductDriveProducts subCatTotal = new SOProductDriveProducts();
                subCatTotal.setCatName("Total");
                subCatTotal.setWeeklySoAmount(selectedData.getSubCategoryWeekTotal());
                subCatTotal.setcMonthSoAmount(selectedData.getSubCategoryCMonthTotal());
                subCatTotal.setpMonthSoAmount(selectedData.getSubCategoryPMonthTotal());
                addCatSubCatView(subCatTotal);
            }
            if (isProductAvailable) {
                SOProductDriveProducts productTotal = new SOProductDriveProducts();
                productTotal.setProductName("Total");
                productTotal.setWeeklySoAmount(selectedData.getProductWeekTotal());
                productTotal.setcMonthSoAmount(selectedData.getProductCMonthTotal());
                productTotal.setpMonthSoAmount(selectedData.getProductPMonthTotal());
                addProductView(productTotal);
            }

        }
    }

    /**
     * The parameter shadows the fragment field of the same name, so here selectedData is the
     * single row being drawn, not the user's data.
     */
    private void addCatSubCatView(SOProductDriveProducts selectedData) {
        View dynamicView = null;
        // Goes through the host activity, so this must be called while the fragment is attached.
        LayoutInflater inflater = (LayoutInflater) getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's layout attributes are not applied and addView
        // gives the row the container's default layout params.
        dynamicView = inflater.inflate(R.layout.row_so_pd_cat_subcat, null);
        CustomTextView txtCategory = (CustomTextView) dynamicView.findViewById(R.id.txtCategory);
        CustomTextView txtSubCategory = (CustomTextView) dynamicView.findViewById(R.id.txtSubCategory);
        CustomTextView txtWeekly = (CustomTextView) dynamicView.findViewById(R.id.txtWeekly);
        CustomTextView txtCurrMonth = (CustomTextView) dynamicView.findViewById(R.id.txtCurrMonth);
        CustomTextView txtPrevMonth = (CustomTextView) dynamicView.findViewById(R.id.txtPrevMonth);
        // Concatenating with an empty string turns each value into text, so a null name shows as
        // the text null rather than throwing.
        txtCategory.setText("" + selectedData.getCatName());
        txtSubCategory.setText("" + selectedData.getSubCatName());

        // All three amounts go through the same "#0.0" pattern, so every row, Total included, uses
        // one format.
        txtWeekly.setText("" + UIUtils.customDecimalConverter("#0.0", selectedData.getWeeklySoAmount()));
        txtCurrMonth.setText("" + UIUtils.customDecimalConverter("#0.0", selectedData.getcMonthSoAmount()));
        txtPrevMonth.setText("" + UIUtils.customDecimalConverter("#0.0", selectedData.getpMonthSoAmount()));


        llCatSubCat.addView(dynamicView);
    }


    /**
     * Same steps as addCatSubCatView with one name column instead of two, appending to llProduct.
     */
    private void addProductView(SOProductDriveProducts selectedData) {
        View dynamicView = null;
        LayoutInflater inflater = (LayoutInflater) getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dynamicView = inflater.inflate(R.layout.row_so_pd_product, null);
        CustomTextView txtProduct = (CustomTextView) dynamicView.findViewById(R.id.txtProduct);
        CustomTextView txtWeekly = (CustomTextView) dynamicView.findViewById(R.id.txtWeekly);
        CustomTextView txtCurrMonth = (CustomTextView) dynamicView.findViewById(R.id.txtCurrMonth);
        CustomTextView txtPrevMonth = (CustomTextView) dynamicView.findViewById(R.id.txtPrevMonth);
        txtProduct.setText("" + selectedData.getProductName());
        txtWeekly.setText("" + UIUtils.customDecimalConverter("#0.0", selectedData.getWeeklySoAmount()));
        txtCurrMonth.setText("" + UIUtils.customDecimalConverter("#0.0", selectedData.getcMonthSoAmount()));
        txtPrevMonth.setText("" + UIUtils.customDecimalConverter("#0.0", selectedData.getpMonthSoAmount()));


        llProduct.addView(dynamicView);
    }


    @OnClick(R.id.iv_back)
    public void goBack() {
        // Removes only this fragment, without adding the change to the back stack; commit
        // schedules the transaction rather than running it at once.
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
    }
}
