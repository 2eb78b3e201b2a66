/*
 * Binds the three TextView fields and the ImageView of SalesProUserAdapter.ViewHolder to their ids
 * in a user row, then releases them on unbind. Each view id must be in the row layout and of the
 * stated type, or the lookup fails while binding.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SalesProUserAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SalesProUserAdapter.ViewHolder target;

  public SalesProUserAdapter$ViewHolder_ViewBinding(SalesProUserAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txt_user_name, "field 'txtUserName'", TextView.class);
    target.txtUserRole = Utils.findRequiredViewAsType(source, R.id.txt_user_designation, "field 'txtUserRole'", TextView.class);
    target.userPic = Utils.findRequiredViewAsType(source, R.id.imgbtn_user_profile_pic, "field 'userPic'", ImageView.class);
    target.txtMoNo = Utils.findRequiredViewAsType(source, R.id.txt_mo_no, "field 'txtMoNo'", TextView.class);
  }

  @Override
  public void unbind() {
    SalesProUserAdapter.ViewHolder target = this.target;
    // Nulling target before the fields means a repeated unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtUserName = null;
    target.txtUserRole = null;
    target.userPic = null;
    target.txtMoNo = null;
  }
}
