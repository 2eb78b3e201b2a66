/*
 * Connects the two password fields and the progress bar of a ResetPasswordForMemberActivity, and
 * sends clicks on the reset button to its ResetPassword method. Every lookup is required, so a
 * missing id fails while the binding is built. The button view is kept in view7f09011e so unbind
 * can detach its listener. unbind may run once and throws on a repeat.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ResetPasswordForMemberActivity_ViewBinding implements Unbinder {
  private ResetPasswordForMemberActivity target;

  private View view7f09011e;

  public ResetPasswordForMemberActivity_ViewBinding(ResetPasswordForMemberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ResetPasswordForMemberActivity_ViewBinding(final ResetPasswordForMemberActivity target,
      View source) {
    this.target = target;

    View view;
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.etConfirmPassword, "field 'etConfirmPassword'", EditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_reset_password, "method 'ResetPassword'");
    view7f09011e = view;
    // The debounced listener passes the clicked view on to ResetPassword and drops a repeat click
    // that arrives before the first is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ResetPassword(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ResetPasswordForMemberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPassword = null;
    target.etConfirmPassword = null;
    target.progressBar = null;

    // The button lookup was required, so this view is never null here and needs no check.
    view7f09011e.setOnClickListener(null);
    view7f09011e = null;
  }
}
