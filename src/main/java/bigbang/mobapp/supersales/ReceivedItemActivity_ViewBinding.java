/*
 * Connects ReceivedItemActivity's seven view fields to the views of its layout, and clears them
 * again on unbind. The one-argument constructor searches the activity's window decor view; the
 * two-argument one searches any given root view. Each lookup needs the view to exist with the
 * expected type, or it throws. unbind nulls every field and the target.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ReceivedItemActivity_ViewBinding implements Unbinder {
  private ReceivedItemActivity target;

  public ReceivedItemActivity_ViewBinding(ReceivedItemActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReceivedItemActivity_ViewBinding(ReceivedItemActivity target, View source) {
    this.target = target;

    target.tvPONum = Utils.findRequiredViewAsType(source, R.id.txt_so_no, "field 'tvPONum'", TextView.class);
    target.txt_add_received = Utils.findRequiredViewAsType(source, R.id.txt_add_received, "field 'txt_add_received'", TextView.class);
    target.txt_po_no_h = Utils.findRequiredViewAsType(source, R.id.txt_po_no_h, "field 'txt_po_no_h'", TextView.class);
    target.viewProduct = Utils.findRequiredViewAsType(source, R.id.view_product, "field 'viewProduct'", LinearLayout.class);
    target.lvReceived = Utils.findRequiredViewAsType(source, R.id.list_of_payment, "field 'lvReceived'", ListView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.txt_no_data, "field 'tvNoData'", TextView.class);
    target.rlHeader = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'rlHeader'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ReceivedItemActivity target = this.target;
    // Nulling target first makes a second unbind throw at once instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPONum = null;
    target.txt_add_received = null;
    target.txt_po_no_h = null;
    target.viewProduct = null;
    target.lvReceived = null;
    target.tvNoData = null;
    target.rlHeader = null;
  }
}
