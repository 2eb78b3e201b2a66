/*
 * Connects the mobile-number field and reset button of a ResetPasswordActivity and clears them on
 * unbind. Both lookups are required, so a layout without either id fails when the binding is built
 * instead of leaving a null field. unbind may run once; a second call throws.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
  private ResetPasswordActivity target;

  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
    // Searches from the decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target, View source) {
    this.target = target;

    target.eTxtMobile = Utils.findRequiredViewAsType(source, R.id.etxt_reset_mobile, "field 'eTxtMobile'", EditText.class);
    target.btnResetPassword = Utils.findRequiredViewAsType(source, R.id.btn_reset_password, "field 'btnResetPassword'", Button.class);
  }

  @Override
  public void unbind() {
    ResetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.eTxtMobile = null;
    target.btnResetPassword = null;
  }
}
