/*
 * Binds the four text views of a collection follow-up row holder by looking each one up by
 * resource ID in the row view, and clears them on unbind. The constructor fills the holder's
 * fields; unbind nulls them and drops the holder reference, so a second unbind call throws.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CollectionFollowupAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; set to null by unbind, which marks the bindings as cleared.
   */
  private CollectionFollowupAdapter.ViewHolder target;

  public CollectionFollowupAdapter$ViewHolder_ViewBinding(CollectionFollowupAdapter.ViewHolder target, View source) {
    this.target = target;

    // The lookup throws, naming the field in its message, when the row layout lacks the ID or the
    // view found is not a TextView.
    target.txtID = Utils.findRequiredViewAsType(source, R.id.txt_invoice_id, "field 'txtID'", TextView.class);
    target.txtCustomerName = Utils.findRequiredViewAsType(source, R.id.txt_customer_name, "field 'txtCustomerName'", TextView.class);
    target.txtTotalPayment = Utils.findRequiredViewAsType(source, R.id.txt_total_payment, "field 'txtTotalPayment'", TextView.class);
    target.txtPaymentReceived = Utils.findRequiredViewAsType(source, R.id.txt_payment_received, "field 'txtPaymentReceived'", TextView.class);
  }

  @Override
  public void unbind() {
    CollectionFollowupAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling the fields makes any later unbind call fail fast.
    this.target = null;

    target.txtID = null;
    target.txtCustomerName = null;
    target.txtTotalPayment = null;
    target.txtPaymentReceived = null;
  }
}
