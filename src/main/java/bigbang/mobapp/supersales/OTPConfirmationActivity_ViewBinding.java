/*
 * Connects the activity's annotated fields and the cancel handler to views in the given root, and
 * undoes it in unbind. The one-argument constructor uses the window's decor view as that root.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OTPConfirmationActivity_ViewBinding implements Unbinder {
  private OTPConfirmationActivity target;

  /**
   * Kept so that unbind can remove the click listener it added.
   */
  private View btnCancelRequest;

  public OTPConfirmationActivity_ViewBinding(OTPConfirmationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OTPConfirmationActivity_ViewBinding(final OTPConfirmationActivity target, View source) {
    this.target = target;

    View view;
    target.eTxtOTP = Utils.findRequiredViewAsType(source, R.id.etxt_otp, "field 'eTxtOTP'", EditText.class);
    target.btnOTPVerify = Utils.findRequiredViewAsType(source, R.id.btn_otp_verify, "field 'btnOTPVerify'", Button.class);
    target.txtRegenerate = Utils.findRequiredViewAsType(source, R.id.txt_regenerate_otp, "field 'txtRegenerate'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // findRequiredView throws if the layout lacks the id, with the description naming
    // cancelRequest. DebouncingOnClickListener ignores taps that come too quickly after the last
    // one.
    view = Utils.findRequiredView(source, R.id.btn_cancel_request, "method 'cancelRequest'");
    btnCancelRequest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelRequest();
      }
    });
  }

  @Override
  public void unbind() {
    OTPConfirmationActivity target = this.target;
    // Calling unbind a second time fails here, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.eTxtOTP = null;
    target.btnOTPVerify = null;
    target.txtRegenerate = null;
    target.progressBar = null;

    btnCancelRequest.setOnClickListener(null);
    btnCancelRequest = null;
  }
}
