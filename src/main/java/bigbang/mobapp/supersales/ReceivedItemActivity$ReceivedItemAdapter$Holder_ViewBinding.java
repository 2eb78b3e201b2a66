/*
 * Fills the three text views of a received-item row Holder from that row's view, and clears them
 * on unbind. Each view must be present and must be a TextView, or the lookup throws. unbind can
 * run only once: it nulls target first, so a second call throws IllegalStateException.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ReceivedItemActivity$ReceivedItemAdapter$Holder_ViewBinding implements Unbinder {
  private ReceivedItemActivity.ReceivedItemAdapter.Holder target;

  public ReceivedItemActivity$ReceivedItemAdapter$Holder_ViewBinding(
      ReceivedItemActivity.ReceivedItemAdapter.Holder target, View source) {
    this.target = target;

    target.tvProduct = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProduct'", TextView.class);
    target.tvQty = Utils.findRequiredViewAsType(source, R.id.tv_qty, "field 'tvQty'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
  }

  @Override
  public void unbind() {
    ReceivedItemActivity.ReceivedItemAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProduct = null;
    target.tvQty = null;
    target.tvDate = null;
  }
}
