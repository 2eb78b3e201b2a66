/*
 * Binds each view field of a purchase-order row holder to its layout view on construction and
 * clears them all on unbind. The constructor looks up every id inside the given source view and
 * throws if one is missing or has the wrong type. Unbind works only once, because it nulls the
 * stored target first.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PurchaseOrderAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; it is null afterwards, which is what makes a second
   * unbind call throw.
   */
  private PurchaseOrderAdapter.ViewHolder target;

  public PurchaseOrderAdapter$ViewHolder_ViewBinding(PurchaseOrderAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvVendorName = Utils.findRequiredViewAsType(source, R.id.tv_vendor_name, "field 'tvVendorName'", TextView.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tvOrderNo'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.txt_manage_item = Utils.findRequiredViewAsType(source, R.id.txt_manage_item, "field 'txt_manage_item'", TextView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    target.txtProduct = Utils.findRequiredViewAsType(source, R.id.tv_product, "field 'txtProduct'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared before the holder's view fields are nulled
    // through the local.
    PurchaseOrderAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVendorName = null;
    target.tvOrderNo = null;
    target.tvDate = null;
    target.ivDelete = null;
    target.txt_manage_item = null;
    target.ivStatus = null;
    target.txtProduct = null;
  }
}
