/*
 * Binds UpdateCustomerPotentialActivity's potential fields and the product rows container, and
 * wires the submit button and the add-product label.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UpdateCustomerPotentialActivity_ViewBinding implements Unbinder {
  private UpdateCustomerPotentialActivity target;

  private View viewBtnSubmit;

  private View viewTvAddProduct;

  public UpdateCustomerPotentialActivity_ViewBinding(UpdateCustomerPotentialActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpdateCustomerPotentialActivity_ViewBinding(final UpdateCustomerPotentialActivity target, View source) {
    this.target = target;

    View view;
    target.etxt_no_of_premium_projects = Utils.findRequiredViewAsType(source, R.id.etxt_no_of_premium_projects, "field 'etxt_no_of_premium_projects'", EditText.class);
    target.etxt_no_of_projects = Utils.findRequiredViewAsType(source, R.id.etxt_no_of_projects, "field 'etxt_no_of_projects'", EditText.class);
    target.etxt_size_of_team = Utils.findRequiredViewAsType(source, R.id.etxt_size_of_team, "field 'etxt_size_of_team'", EditText.class);
    target.etxt_total_turnover = Utils.findRequiredViewAsType(source, R.id.etxt_total_turnover, "field 'etxt_total_turnover'", EditText.class);
    target.ll_products = Utils.findRequiredViewAsType(source, R.id.ll_products, "field 'll_products'", LinearLayout.class);
    target.etxt_total_segment_turnover = Utils.findRequiredViewAsType(source, R.id.etxt_total_segment_turnover, "field 'etxt_total_segment_turnover'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'buttonClick'");
    viewBtnSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_product, "method 'addProduct'");
    viewTvAddProduct = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addProduct();
      }
    });
  }

  @Override
  public void unbind() {
    UpdateCustomerPotentialActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etxt_no_of_premium_projects = null;
    target.etxt_no_of_projects = null;
    target.etxt_size_of_team = null;
    target.etxt_total_turnover = null;
    target.ll_products = null;
    target.etxt_total_segment_turnover = null;

    viewBtnSubmit.setOnClickListener(null);
    viewBtnSubmit = null;
    viewTvAddProduct.setOnClickListener(null);
    viewTvAddProduct = null;
  }
}
