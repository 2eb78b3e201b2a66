/*
 * Connects a MultipleCustomerSelectionForBeatPlanAdapter.ViewHolder to the six views of one
 * inflated customer row, and later disconnects it. The constructor stores each view found by ID in
 * the holder field of the same name, and unbind sets every one of them back to null.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MultipleCustomerSelectionForBeatPlanAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MultipleCustomerSelectionForBeatPlanAdapter.ViewHolder target;

  public MultipleCustomerSelectionForBeatPlanAdapter$ViewHolder_ViewBinding(MultipleCustomerSelectionForBeatPlanAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails, naming its field, if the ID is absent from the row or the view has a
    // different type. The beat plan row must therefore provide all six IDs.
    target.checkBoxcustomer = Utils.findRequiredViewAsType(source, R.id.checkBoxcustomer, "field 'checkBoxcustomer'", CheckBox.class);
    target.txtCustomerName = Utils.findRequiredViewAsType(source, R.id.txtCustomerName, "field 'txtCustomerName'", TextView.class);
    target.txtCustomerMobileNo = Utils.findRequiredViewAsType(source, R.id.txtCustomerMobileNo, "field 'txtCustomerMobileNo'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", TextView.class);
    target.ll_next_action = Utils.findRequiredViewAsType(source, R.id.ll_next_action, "field 'll_next_action'", LinearLayout.class);
    target.txtSelectTime = Utils.findRequiredViewAsType(source, R.id.txtSelectTime, "field 'txtSelectTime'", TextView.class);
  }

  @Override
  public void unbind() {
    MultipleCustomerSelectionForBeatPlanAdapter.ViewHolder target = this.target;
    // Nulling the target first means a repeated unbind throws instead of clearing the fields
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
