/*
 * Binds the four text fields of a ViewBeatPlanAdapter.ViewHolder to views in a beat-plan row, and
 * nulls them on unbind. unbind must follow the constructor and succeeds only once; a second call
 * throws IllegalStateException.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ViewBeatPlanAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is what makes a second call throw.
   */
  private ViewBeatPlanAdapter.ViewHolder target;

  public ViewBeatPlanAdapter$ViewHolder_ViewBinding(ViewBeatPlanAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each call fails if its id is missing from source or its view is not a TextView.
    target.txtCustomerName = Utils.findRequiredViewAsType(source, R.id.txt_customer_name, "field 'txtCustomerName'", TextView.class);
    target.txtMobileNo = Utils.findRequiredViewAsType(source, R.id.txt_mobile_no, "field 'txtMobileNo'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txt_address, "field 'txtAddress'", TextView.class);
  }

  @Override
  public void unbind() {
    ViewBeatPlanAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCustomerName = null;
    target.txtMobileNo = null;
    target.txtTime = null;
    target.txtAddress = null;
  }
}
