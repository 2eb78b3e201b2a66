/*
 * Binds seven view fields of a POHistoryAdapter row holder by id and nulls them on unbind. Each
 * lookup fails if the id is missing or the view has the wrong type. The field txtProduct is bound
 * to the view with id tv_product. A second unbind throws, because the first one clears target.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class POHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private POHistoryAdapter.ViewHolder target;

  public POHistoryAdapter$ViewHolder_ViewBinding(POHistoryAdapter.ViewHolder target,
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
    POHistoryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once this is null, any further unbind call throws at the check above.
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
