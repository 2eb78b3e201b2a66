/*
 * Binds the user name, order count and total amount text views of an OrderReportAdapter row holder
 * by id, and nulls them on unbind. Each lookup fails if the view is missing or is not a TextView.
 * A second unbind throws, because the first call clears target.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OrderReportAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderReportAdapter.ViewHolder target;

  public OrderReportAdapter$ViewHolder_ViewBinding(OrderReportAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvGeneratedOrder = Utils.findRequiredViewAsType(source, R.id.tv_generated_order, "field 'tvGeneratedOrder'", TextView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tvTotalAmount'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderReportAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes any repeated unbind fail at the check above.
    this.target = null;

    target.tvUserName = null;
    target.tvGeneratedOrder = null;
    target.tvTotalAmount = null;
  }
}
