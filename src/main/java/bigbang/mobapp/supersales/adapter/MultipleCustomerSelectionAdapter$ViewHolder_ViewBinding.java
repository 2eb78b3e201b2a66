/*
 * Connects a MultipleCustomerSelectionAdapter.ViewHolder to the views of one inflated customer
 * row, and later disconnects it. The constructor looks up each of the six row views by ID and
 * stores it in the holder's matching field, and unbind sets those fields back to null.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MultipleCustomerSelectionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MultipleCustomerSelectionAdapter.ViewHolder target;

  public MultipleCustomerSelectionAdapter$ViewHolder_ViewBinding(MultipleCustomerSelectionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if a view with that ID is missing or has a different type, and
    // names the field in its message. The row layout must therefore contain all six IDs with these
    // view types.
    target.checkBoxcustomer = Utils.findRequiredViewAsType(source, R.id.checkBoxcustomer, "field 'checkBoxcustomer'", CheckBox.class);
    target.txtCustomerName = Utils.findRequiredViewAsType(source, R.id.txtCustomerName, "field 'txtCustomerName'", TextView.class);
    target.txtCustomerMobileNo = Utils.findRequiredViewAsType(source, R.id.txtCustomerMobileNo, "field 'txtCustomerMobileNo'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", TextView.class);
    target.ll_next_action = Utils.findRequiredViewAsType(source, R.id.ll_next_action, "field 'll_next_action'", LinearLayout.class);
    target.txtSelectTime = Utils.findRequiredViewAsType(source, R.id.txtSelectTime, "field 'txtSelectTime'", TextView.class);
  }

  @Override
  public void unbind() {
    MultipleCustomerSelectionAdapter.ViewHolder target = this.target;
    // The target is cleared before the fields, so a second unbind call throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBoxcustomer = null;
    target.txtCustomerName = null;
    target.txtCustomerMobileNo = null;
    target.txtTime = null;
    target.ll_next_action = null;
    target.txtSelectTime = null;
  }
}
