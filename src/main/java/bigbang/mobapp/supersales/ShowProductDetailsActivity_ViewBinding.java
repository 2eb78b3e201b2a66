/*
 * Wires the layout's views into ShowProductDetailsActivity's @BindView fields and connects the
 * company stock text to viewCompanyStock(). The one-argument constructor searches the window's
 * decor view. The second constructor looks up each required view by ID and casts it to the field's
 * type. unbind() reverses this by clearing every field and the click listener, and it can run only
 * once.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShowProductDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind() so that a second call can tell the bindings are gone.
   */
  private ShowProductDetailsActivity target;

  /**
   * Kept only so that unbind() can remove the click listener it installed.
   */
  private View viewStock;

  public ShowProductDetailsActivity_ViewBinding(ShowProductDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShowProductDetailsActivity_ViewBinding(final ShowProductDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_prod_name, "field 'tvProductName'", TextView.class);
    target.tvProductCat = Utils.findRequiredViewAsType(source, R.id.tv_prod_cat, "field 'tvProductCat'", TextView.class);
    target.tvProductSubCat = Utils.findRequiredViewAsType(source, R.id.tv_prod_subcat, "field 'tvProductSubCat'", TextView.class);
    target.imgProductImage = Utils.findRequiredViewAsType(source, R.id.imgview_prod_img, "field 'imgProductImage'", ImageView.class);
    target.tvProductSpecification = Utils.findRequiredViewAsType(source, R.id.tv_product_spec, "field 'tvProductSpecification'", TextView.class);
    target.tvProductPrice = Utils.findRequiredViewAsType(source, R.id.tv_product_price, "field 'tvProductPrice'", TextView.class);
    target.imgview_prod_img2 = Utils.findRequiredViewAsType(source, R.id.imgview_prod_img2, "field 'imgview_prod_img2'", ImageView.class);
    // One lookup serves both the field and the click handler; the description string names both
    // for the error if the view is missing.
    view = Utils.findRequiredView(source, R.id.txt_view_company_stock, "field 'txtViewCompanyStock' and method 'viewCompanyStock'");
    target.txtViewCompanyStock = Utils.castView(view, R.id.txt_view_company_stock, "field 'txtViewCompanyStock'", TextView.class);
    viewStock = view;
    // The debouncing listener drops rapid repeat taps, so one burst of taps opens at most one
    // stock screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewCompanyStock();
      }
    });
  }

  @Override
  public void unbind() {
    ShowProductDetailsActivity target = this.target;
    // A second unbind() throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProductName = null;
    target.tvProductCat = null;
    target.tvProductSubCat = null;
    target.imgProductImage = null;
    target.tvProductSpecification = null;
    target.tvProductPrice = null;
    target.imgview_prod_img2 = null;
    target.txtViewCompanyStock = null;

    viewStock.setOnClickListener(null);
    viewStock = null;
  }
}
