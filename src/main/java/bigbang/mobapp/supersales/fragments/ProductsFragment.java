/*
 * Shows the product menu: text entries open the category, subcategory and product lists, and the
 * add icons open the screens to create each. onCreateView inflates the layout and binds the views.
 * It then applies a Roboto font from assets to the whole view tree, and for role 7 it hides the
 * category and subcategory rows.
 */
package bigbang.mobapp.supersales.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import bigbang.mobapp.supersales.AddEditCategoryActivity;
import bigbang.mobapp.supersales.AddEditSubcategoryActivity;
import bigbang.mobapp.supersales.AddProductActivity;
import bigbang.mobapp.supersales.CategoryListActivity;
import bigbang.mobapp.supersales.ProductListActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.SubcategoryListActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class ProductsFragment extends BaseFragment {


    @BindView(R.id.rl_category)
    RelativeLayout rlCategory;

    @BindView(R.id.rl_sc)
    RelativeLayout rlSC;

    public ProductsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_products, container, false);

        ButterKnife.bind(this, rootView);

        // Loaded from the app's assets on each view creation; createFromAsset throws if the file
        // is missing.
        Typeface myfont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.otf");

        // custom font set
        ViewGroup vgRoot = (ViewGroup) rootView.getRootView();

        // The inflated view isn't attached yet, so getRootView returns rootView itself and the
        // font reaches every child of this layout.
        setAppFont(vgRoot, myfont);

        // Role 7 sees no category or subcategory rows; the product entries stay visible.
        if(session.getRoleID()==7){

            rlCategory.setVisibility(View.GONE);
            rlSC.setVisibility(View.GONE);
        }

        return rootView;
    }

    @OnClick(R.id.tv_category)
    public void viewCat() {

        startActivity(CategoryListActivity.class);
    }

    @OnClick(R.id.iv_add_category)
    public void addCat() {

        startActivity(AddEditCategoryActivity.class);
    }

    @OnClick(R.id.tv_sc)
    public void viewSC() {

        startActivity(SubcategoryListActivity.class);
    }

    @OnClick(R.id.iv_add_sc)
    public void addSC() {

        // Opens the subcategory editor with CatID 0 rather than a chosen category.
        Intent in = new Intent(getActivity(), AddEditSubcategoryActivity.class);
        in.putExtra("CatID", 0);
        startActivity(in);
    }

    @OnClick(R.id.tv_product)
    public void viewProduct() {

        startActivity(ProductListActivity.class);
    }

    @OnClick(R.id.iv_add_product)
    public void addProduct() {

        startActivity(AddProductActivity.class);
    }


}
