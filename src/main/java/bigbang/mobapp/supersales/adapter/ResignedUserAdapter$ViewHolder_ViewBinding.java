/*
 * Binds the four widgets of a resigned-user row (name, role, mobile number and picture) to the
 * matching fields of the adapter's row holder by resource id, and nulls those fields again on
 * unbind.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ResignedUserAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ResignedUserAdapter.ViewHolder target;

  public ResignedUserAdapter$ViewHolder_ViewBinding(ResignedUserAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing view or a view of another type makes the constructor
    // fail, and the quoted field name appears in that error text.
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txt_user_name, "field 'txtUserName'", TextView.class);
    target.txtUserRole = Utils.findRequiredViewAsType(source, R.id.txt_user_designation, "field 'txtUserRole'", TextView.class);
    target.userPic = Utils.findRequiredViewAsType(source, R.id.imgbtn_user_profile_pic, "field 'userPic'", ImageView.class);
    target.txtMoNo = Utils.findRequiredViewAsType(source, R.id.txt_mo_no, "field 'txtMoNo'", TextView.class);
  }

  @Override
  public void unbind() {
    ResignedUserAdapter.ViewHolder target = this.target;
    // Unbinding works once; because target is cleared next, a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtUserName = null;
    target.txtUserRole = null;
    target.userPic = null;
    target.txtMoNo = null;
  }
}
