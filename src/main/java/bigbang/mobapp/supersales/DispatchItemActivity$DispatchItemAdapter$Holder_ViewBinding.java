/*
 * Fills a Holder's four TextView fields from a received-item row view when constructed, and sets
 * them back to null on unbind so the holder no longer refers to those views.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DispatchItemActivity$DispatchItemAdapter$Holder_ViewBinding implements Unbinder {
  private DispatchItemActivity.DispatchItemAdapter.Holder target;

  public DispatchItemActivity$DispatchItemAdapter$Holder_ViewBinding(DispatchItemActivity.DispatchItemAdapter.Holder target,
      View source) {
    this.target = target;

    // Each lookup throws if the ID is missing or the view is not a TextView, naming the quoted
    // field in the message.
    target.tvProduct = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProduct'", TextView.class);
    target.tvQty = Utils.findRequiredViewAsType(source, R.id.tv_qty, "field 'tvQty'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvRemarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'tvRemarks'", TextView.class);
  }

  @Override
  public void unbind() {
    DispatchItemActivity.DispatchItemAdapter.Holder target = this.target;
    // A second unbind throws, since the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProduct = null;
    target.tvQty = null;
    target.tvDate = null;
    target.tvRemarks = null;
  }
}
