/*
 * Connects the four view fields of CustomerListAdapter.ViewHolder to their views in a customer
 * row, and releases them on unbind.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CustomerListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CustomerListAdapter.ViewHolder target;

  public CustomerListAdapter$ViewHolder_ViewBinding(CustomerListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the row has no view with that id or the view is of another type, and
    // names the field in the message.
    target.txtCustomerName = Utils.findRequiredViewAsType(source, R.id.txt_cust_name, "field 'txtCustomerName'", TextView.class);
    target.txtMoNo = Utils.findRequiredViewAsType(source, R.id.txt_cust_mo_no, "field 'txtMoNo'", TextView.class);
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txt_email_id, "field 'txtEmail'", TextView.class);
    target.imgMenu = Utils.findRequiredViewAsType(source, R.id.img_menu, "field 'imgMenu'", ImageView.class);
  }

  @Override
  public void unbind() {
    CustomerListAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCustomerName = null;
    target.txtMoNo = null;
    target.txtEmail = null;
    target.imgMenu = null;
  }
}
