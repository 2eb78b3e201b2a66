/*
 * Binds the four fields of a VendorListAdapter.ViewHolder to views in a row layout, and nulls them
 * on unbind. The constructor must run before unbind, and unbind succeeds only once; a second call
 * throws IllegalStateException because target is already null.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VendorListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which lets a repeated call be detected.
   */
  private VendorListAdapter.ViewHolder target;

  public VendorListAdapter$ViewHolder_ViewBinding(VendorListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The field names differ from the layout ids (txtName maps to txt_cust_name), so the ids
    // decide which view each field gets.
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_cust_name, "field 'txtName'", TextView.class);
    target.txtMoNo = Utils.findRequiredViewAsType(source, R.id.txt_cust_mo_no, "field 'txtMoNo'", TextView.class);
    target.txtEmailID = Utils.findRequiredViewAsType(source, R.id.txt_email_id, "field 'txtEmailID'", TextView.class);
    target.imgMenu = Utils.findRequiredViewAsType(source, R.id.img_menu, "field 'imgMenu'", ImageView.class);
  }

  @Override
  public void unbind() {
    VendorListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
    target.txtMoNo = null;
    target.txtEmailID = null;
    target.imgMenu = null;
  }
}
