/*
 * Connects POPaymentHistoryActivity's annotated view fields to the views in its layout, and clears
 * them again on unbind.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class POPaymentHistoryActivity_ViewBinding implements Unbinder {
  private POPaymentHistoryActivity target;

  /**
   * Uses the activity window's decor view as the root for the view lookups.
   */
  public POPaymentHistoryActivity_ViewBinding(POPaymentHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every view here is required: findRequiredViewAsType throws if an ID is missing or has another
   * type, and the quoted field name appears in that error.
   */
  public POPaymentHistoryActivity_ViewBinding(POPaymentHistoryActivity target, View source) {
    this.target = target;

    target.txtVendorName = Utils.findRequiredViewAsType(source, R.id.txt_vendor_name, "field 'txtVendorName'", TextView.class);
    target.txtPONo = Utils.findRequiredViewAsType(source, R.id.txt_po_no, "field 'txtPONo'", TextView.class);
    target.txtTotalPayment = Utils.findRequiredViewAsType(source, R.id.txt_total_payment, "field 'txtTotalPayment'", TextView.class);
    target.txtMadePayment = Utils.findRequiredViewAsType(source, R.id.txt_made_payment, "field 'txtMadePayment'", TextView.class);
    target.txtRemainPayment = Utils.findRequiredViewAsType(source, R.id.txt_remain_payment, "field 'txtRemainPayment'", TextView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list_of_payment, "field 'list'", ListView.class);
  }

  @Override
  public void unbind() {
    POPaymentHistoryActivity target = this.target;
    // A second unbind is rejected, because target is cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtVendorName = null;
    target.txtPONo = null;
    target.txtTotalPayment = null;
    target.txtMadePayment = null;
    target.txtRemainPayment = null;
    target.list = null;
  }
}
