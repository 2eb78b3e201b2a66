/*
 * Binds a UserDetailActivity's views and click handlers. The constructor stores seventeen views in
 * activity fields and attaches click listeners to five buttons, three of which are also stored as
 * TextView fields. Each listener is a DebouncingOnClickListener that forwards the click to a
 * method of the activity. Every method except assignArea receives the clicked view. This object
 * also keeps the five clickable views so unbind can detach their listeners after clearing the
 * activity's fields. unbind works only once.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UserDetailActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind and acts as the guard against a second unbind.
   */
  private UserDetailActivity target;

  /**
   * These five fields hold the clickable views. The update-role and leave-balance buttons have no
   * activity field, so these are the only references unbind can use to remove their listeners.
   */
  private View view2131231058;
  private View view2131230785;
  private View view2131230774;
  private View view2131230788;
  private View view2131230786;

  public UserDetailActivity_ViewBinding(UserDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous listeners capture it and call it directly, not through
   * this.target.
   */
  public UserDetailActivity_ViewBinding(final UserDetailActivity target, View source) {
    this.target = target;

    View view;
    target.imgProfileSmall = Utils.findRequiredViewAsType(source, R.id.imgview_user_pic, "field 'imgProfileSmall'", ImageView.class);
    target.tvProfileName = Utils.findRequiredViewAsType(source, R.id.tv_profile_name, "field 'tvProfileName'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
    target.tvPermAddress = Utils.findRequiredViewAsType(source, R.id.tv_perm_address, "field 'tvPermAddress'", TextView.class);
    target.spinnerRole = Utils.findRequiredViewAsType(source, R.id.spin_role_user, "field 'spinnerRole'", Spinner.class);
    target.spinnerManager = Utils.findRequiredViewAsType(source, R.id.spin_role_manager, "field 'spinnerManager'", Spinner.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // The button is looked up untyped and then cast separately, because it serves both as a field
    // and as a click source. The message names both uses, so a failure points at either one.
    view = Utils.findRequiredView(source, R.id.btn_reset_password, "field 'txtResetPassword' and method 'ResetPassword'");
    target.txtResetPassword = Utils.castView(view, R.id.btn_reset_password, "field 'txtResetPassword'", TextView.class);
    view2131231058 = view;
    // The debouncing listener drops quick repeat clicks, so a double tap runs ResetPassword only
    // once.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.ResetPassword(p0);
          }
        });
    view = Utils.findRequiredView(source, R.id.btn_delete_user, "field 'txtDeleteUser' and method 'DeleteUser'");
    target.txtDeleteUser = Utils.castView(view, R.id.btn_delete_user, "field 'txtDeleteUser'", TextView.class);
    view2131230785 = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.DeleteUser(p0);
          }
        });
    // assignArea takes no argument, so the clicked view is not passed on.
    view = Utils.findRequiredView(source, R.id.btn_assign_area, "field 'txtAssignArea' and method 'assignArea'");
    target.txtAssignArea = Utils.castView(view, R.id.btn_assign_area, "field 'txtAssignArea'", TextView.class);
    view2131230774 = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.assignArea();
          }
        });
    // Binding then continues with plain fields. A missing id here still throws after earlier
    // buttons already have listeners, leaving this object half set up.
    target.txtEmpCode = Utils.findRequiredViewAsType(source, R.id.tv_emp_code, "field 'txtEmpCode'", TextView.class);
    target.llIsUserRelationshipManager = Utils.findRequiredViewAsType(source, R.id.llIsUserRelationshipManager, "field 'llIsUserRelationshipManager'", RelativeLayout.class);
    target.tbtn_user_relationship_manager = Utils.findRequiredViewAsType(source, R.id.tbtn_user_relationship_manager, "field 'tbtn_user_relationship_manager'", Switch.class);
    target.rgBranchOrCompany = Utils.findRequiredViewAsType(source, R.id.rgBranchOrCompany, "field 'rgBranchOrCompany'", RadioGroup.class);
    target.rbOnlyForBranch = Utils.findRequiredViewAsType(source, R.id.rbOnlyForBranch, "field 'rbOnlyForBranch'", RadioButton.class);
    target.rbWholeCompany = Utils.findRequiredViewAsType(source, R.id.rbWholeCompany, "field 'rbWholeCompany'", RadioButton.class);
    // This view is bound only as a click source; the activity holds no field for it.
    view = Utils.findRequiredView(source, R.id.btn_update_role_n_manager, "method 'UpdateRole'");
    view2131230788 = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.UpdateRole(p0);
          }
        });
    view = Utils.findRequiredView(source, R.id.btn_update_leave_balance, "method 'updateUserLeaveBalance'");
    view2131230786 = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.updateUserLeaveBalance(p0);
          }
        });
  }

  @Override
  public void unbind() {
    UserDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgProfileSmall = null;
    target.tvProfileName = null;
    target.tvMobile = null;
    target.tvEmail = null;
    target.tvPermAddress = null;
    target.spinnerRole = null;
    target.spinnerManager = null;
    target.progressBar = null;
    target.txtResetPassword = null;
    target.txtDeleteUser = null;
    target.txtAssignArea = null;
    target.txtEmpCode = null;
    target.llIsUserRelationshipManager = null;
    target.tbtn_user_relationship_manager = null;
    target.rgBranchOrCompany = null;
    target.rbOnlyForBranch = null;
    target.rbWholeCompany = null;

    // Clearing the listeners stops the views from holding the anonymous listeners, each of which
    // still references the activity.
    view2131231058.setOnClickListener(null);
    view2131231058 = null;
    view2131230785.setOnClickListener(null);
    view2131230785 = null;
    view2131230774.setOnClickListener(null);
    view2131230774 = null;
    view2131230788.setOnClickListener(null);
    view2131230788 = null;
    view2131230786.setOnClickListener(null);
    view2131230786 = null;
  }
}
