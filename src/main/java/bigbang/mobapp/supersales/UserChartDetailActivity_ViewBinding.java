/*
 * Connects a UserChartDetailActivity to its layout: the constructor looks up eight views by id and
 * stores each one in a field of the activity, and unbind sets those fields back to null.
 * Utils.findRequiredViewAsType throws when an id is missing or the view has a different type, and
 * the quoted field name appears in the error. Removing or retyping any of these ids in the layout
 * therefore makes binding fail at construction time.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UserChartDetailActivity_ViewBinding implements Unbinder {
  private UserChartDetailActivity target;

  /**
   * The decor view covers the whole window, so the activity's content view must already be set
   * before this runs.
   */
  public UserChartDetailActivity_ViewBinding(UserChartDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserChartDetailActivity_ViewBinding(UserChartDetailActivity target, View source) {
    this.target = target;

    target.imgProfileSmall = Utils.findRequiredViewAsType(source, R.id.imgview_user_pic, "field 'imgProfileSmall'", ImageView.class);
    target.tvProfileName = Utils.findRequiredViewAsType(source, R.id.tv_profile_name, "field 'tvProfileName'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
    target.tvPermAddress = Utils.findRequiredViewAsType(source, R.id.tv_perm_address, "field 'tvPermAddress'", TextView.class);
    target.tvUserRole = Utils.findRequiredViewAsType(source, R.id.tv_user_role, "field 'tvUserRole'", TextView.class);
    target.tvCurManager = Utils.findRequiredViewAsType(source, R.id.tv_cur_manager, "field 'tvCurManager'", TextView.class);
    target.txtEmpCode = Utils.findRequiredViewAsType(source, R.id.tv_emp_code, "field 'txtEmpCode'", TextView.class);
  }

  @Override
  public void unbind() {
    UserChartDetailActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws here instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgProfileSmall = null;
    target.tvProfileName = null;
    target.tvMobile = null;
    target.tvEmail = null;
    target.tvPermAddress = null;
    target.tvUserRole = null;
    target.tvCurManager = null;
    target.txtEmpCode = null;
  }
}
