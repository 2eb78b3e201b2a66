/*
 * Looks up the six text views of a collection follow-up row by ID, casts each to TextView and
 * stores it in the matching VisitCollectionFollowupAdapter.ViewHolder field. The holder is kept so
 * that unbind can null the fields. A second unbind throws IllegalStateException.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VisitCollectionFollowupAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VisitCollectionFollowupAdapter.ViewHolder target;

  public VisitCollectionFollowupAdapter$ViewHolder_ViewBinding(
      VisitCollectionFollowupAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its ID is missing from the row layout or its view is not a TextView.
    target.txtID = Utils.findRequiredViewAsType(source, R.id.txt_invoice_id, "field 'txtID'", TextView.class);
    // The holder's txtFollowUpDate field receives the view whose ID is txt_customer_name.
    target.txtFollowUpDate = Utils.findRequiredViewAsType(source, R.id.txt_customer_name, "field 'txtFollowUpDate'", TextView.class);
    target.txtTotalPayment = Utils.findRequiredViewAsType(source, R.id.txt_total_payment, "field 'txtTotalPayment'", TextView.class);
    target.txtPaymentReceived = Utils.findRequiredViewAsType(source, R.id.txt_payment_received, "field 'txtPaymentReceived'", TextView.class);
    target.txtPaymentMode = Utils.findRequiredViewAsType(source, R.id.txt_payment_mode, "field 'txtPaymentMode'", TextView.class);
    target.txtPaymentRefno = Utils.findRequiredViewAsType(source, R.id.txt_payment_refno, "field 'txtPaymentRefno'", TextView.class);
  }

  @Override
  public void unbind() {
    VisitCollectionFollowupAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any repeat call fail at the null check above.
    this.target = null;

    target.txtID = null;
    target.txtFollowUpDate = null;
    target.txtTotalPayment = null;
    target.txtPaymentReceived = null;
    target.txtPaymentMode = null;
    target.txtPaymentRefno = null;
  }
}
