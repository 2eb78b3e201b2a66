/*
 * Attaches the views of one invoice list row to the fields of an InvoiceAdapter.ViewHolder, and
 * detaches them again. The constructor looks up each view in the source view by its resource ID
 * and stores it in the matching holder field. Utils.findRequiredViewAsType throws if a view is
 * missing or has the wrong type. unbind sets every field back to null and drops the holder
 * reference, so the holder no longer keeps the row's views alive.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class InvoiceAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled in; set to null by unbind, which marks the bindings as cleared.
   */
  private InvoiceAdapter.ViewHolder target;

  public InvoiceAdapter$ViewHolder_ViewBinding(InvoiceAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvCustName = Utils.findRequiredViewAsType(source, R.id.tv_cust_name, "field 'tvCustName'", TextView.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tvOrderNo'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.txt_add_payment = Utils.findRequiredViewAsType(source, R.id.txt_add_payment, "field 'txt_add_payment'", TextView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    target.txtProduct = Utils.findRequiredViewAsType(source, R.id.tv_product, "field 'txtProduct'", TextView.class);
    target.rl_status = Utils.findRequiredViewAsType(source, R.id.rl_status, "field 'rl_status'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    InvoiceAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, so a second call fails instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later call sees the cleared state.
    this.target = null;

    target.tvCustName = null;
    target.tvOrderNo = null;
    target.tvDate = null;
    target.ivDelete = null;
    target.txt_add_payment = null;
    target.ivStatus = null;
    target.txtProduct = null;
    target.rl_status = null;
  }
}
