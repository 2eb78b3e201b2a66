/*
 * Connects UpdateStockActivity's views to its fields and click handlers. The constructor finds
 * each required view under the source root and stores it on the target. It also keeps the two
 * clickable views so that unbind can remove their listeners and drop every reference again.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.LinearLayout;

import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UpdateStockActivity_ViewBinding implements Unbinder {
  private UpdateStockActivity target;

  private View txtAddProductView;
  private View btnUpdateStockView;

  public UpdateStockActivity_ViewBinding(UpdateStockActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public UpdateStockActivity_ViewBinding(final UpdateStockActivity target, View source) {
    this.target = target;

    View view;
    target.container = Utils.findRequiredViewAsType(source, R.id.ll_stock_product, "field 'container'", LinearLayout.class);
    target.tvVisitNo = Utils.findRequiredViewAsType(source, R.id.tv_visit_no, "field 'tvVisitNo'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.txt_add_product, "method 'addStockProduct'");
    txtAddProductView = view;
    // The debouncing listener collapses rapid repeated taps, so addStockProduct is not run twice
    // by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addStockProduct();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_update_stock, "method 'updateStockProducts'");
    btnUpdateStockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateStockProducts();
      }
    });
  }

  @Override
  public void unbind() {
    UpdateStockActivity target = this.target;
    // target is cleared first, so a second unbind call fails here instead of touching views that
    // were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.tvVisitNo = null;

    txtAddProductView.setOnClickListener(null);
    txtAddProductView = null;
    btnUpdateStockView.setOnClickListener(null);
    btnUpdateStockView = null;
  }
}
