/*
 * Binds the four text views of a cold-call follow-up row (number, customer, reminder, remark) to a
 * ColdCallFollowupAdapter.ViewHolder by id, and nulls them on unbind. A second unbind throws,
 * because the first one clears the stored target.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ColdCallFollowupAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ColdCallFollowupAdapter.ViewHolder target;

  /**
   * A missing id or a view of the wrong type fails here, with a message naming the field.
   */
  public ColdCallFollowupAdapter$ViewHolder_ViewBinding(ColdCallFollowupAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.txtCCID = Utils.findRequiredViewAsType(source, R.id.txt_cc_id, "field 'txtCCID'", TextView.class);
    target.txtCustomerName = Utils.findRequiredViewAsType(source, R.id.txt_customer_name, "field 'txtCustomerName'", TextView.class);
    target.txtReminder = Utils.findRequiredViewAsType(source, R.id.txt_reminder, "field 'txtReminder'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
  }

  @Override
  public void unbind() {
    ColdCallFollowupAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once the target is cleared, a later unbind call throws instead of nulling fields twice.
    this.target = null;

    target.txtCCID = null;
    target.txtCustomerName = null;
    target.txtReminder = null;
    target.tvRemark = null;
  }
}
