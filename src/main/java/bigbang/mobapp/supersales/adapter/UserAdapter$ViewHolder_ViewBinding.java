/*
 * Looks up the four views of a user row by resource ID and type, stores them in the holder's
 * fields, and clears them again on unbind.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UserAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UserAdapter.ViewHolder target;

  public UserAdapter$ViewHolder_ViewBinding(UserAdapter.ViewHolder target, View source) {
    this.target = target;

    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txt_user_name, "field 'txtUserName'", TextView.class);
    target.txtUserRole = Utils.findRequiredViewAsType(source, R.id.txt_user_designation, "field 'txtUserRole'", TextView.class);
    target.userPic = Utils.findRequiredViewAsType(source, R.id.imgbtn_user_profile_pic, "field 'userPic'", ImageView.class);
    target.txtMoNo = Utils.findRequiredViewAsType(source, R.id.txt_mo_no, "field 'txtMoNo'", TextView.class);
  }

  @Override
  public void unbind() {
    UserAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first call already set target to null; clearing it
    // before the fields makes each binding single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtUserName = null;
    target.txtUserRole = null;
    target.userPic = null;
    target.txtMoNo = null;
  }
}
