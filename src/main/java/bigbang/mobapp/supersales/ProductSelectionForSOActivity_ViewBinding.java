/*
 * Binds ProductSelectionForSOActivity's product list, the category and subcategory spinners and
 * the search bar, and wires the add-product and add-more buttons.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ProductSelectionForSOActivity_ViewBinding implements Unbinder {
  private ProductSelectionForSOActivity target;

  private View viewBtnAddProduct;

  private View viewBtnAddMore;

  public ProductSelectionForSOActivity_ViewBinding(ProductSelectionForSOActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProductSelectionForSOActivity_ViewBinding(final ProductSelectionForSOActivity target, View source) {
    this.target = target;

    View view;
    target.list = Utils.findRequiredViewAsType(source, R.id.list_products, "field 'list'", ListView.class);
    target.spinProCat = Utils.findRequiredViewAsType(source, R.id.spin_prod_cat_type, "field 'spinProCat'", Spinner.class);
    target.spinProSubCat = Utils.findRequiredViewAsType(source, R.id.spin_prod_sub_cat_type, "field 'spinProSubCat'", Spinner.class);
    target.tvOK = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOK'", TextView.class);
    target.ll_close_search = Utils.findRequiredViewAsType(source, R.id.ll_close_search, "field 'll_close_search'", LinearLayout.class);
    target.etxt_searchbar = Utils.findRequiredViewAsType(source, R.id.etxt_searchbar, "field 'etxt_searchbar'", EditText.class);
    target.ll_search_main = Utils.findRequiredViewAsType(source, R.id.ll_search_main, "field 'll_search_main'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_add_product, "method 'addProduct'");
    viewBtnAddProduct = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addProduct();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_more, "method 'addMoreProduct'");
    viewBtnAddMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addMoreProduct();
      }
    });
  }

  @Override
  public void unbind() {
    ProductSelectionForSOActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.spinProCat = null;
    target.spinProSubCat = null;
    target.tvOK = null;
    target.ll_close_search = null;
    target.etxt_searchbar = null;
    target.ll_search_main = null;

    viewBtnAddProduct.setOnClickListener(null);
    viewBtnAddProduct = null;
    viewBtnAddMore.setOnClickListener(null);
    viewBtnAddMore = null;
  }
}
