/*
 * Binds LoginActivity's login form, progress row and local-server row, and wires the login,
 * register and forgot-password views to their handlers.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View viewBtnLogin;

  private View viewBtnGotoRegister;

  private View viewTxtForgotPassword;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.rlLogIn = Utils.findRequiredViewAsType(source, R.id.rl_login, "field 'rlLogIn'", RelativeLayout.class);
    target.llLogIn = Utils.findRequiredViewAsType(source, R.id.ll_login, "field 'llLogIn'", LinearLayout.class);
    target.llProgressBar = Utils.findRequiredViewAsType(source, R.id.ll_progressbar, "field 'llProgressBar'", LinearLayout.class);
    target.rlLocal = Utils.findRequiredViewAsType(source, R.id.rl_local, "field 'rlLocal'", RelativeLayout.class);
    target.eTxtMobile = Utils.findRequiredViewAsType(source, R.id.etxt_username, "field 'eTxtMobile'", EditText.class);
    target.eTxtPassword = Utils.findRequiredViewAsType(source, R.id.etxt_password, "field 'eTxtPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'login'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    viewBtnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_goto_register, "field 'btnRegister' and method 'register'");
    target.btnRegister = Utils.castView(view, R.id.btn_goto_register, "field 'btnRegister'", Button.class);
    viewBtnGotoRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_forgot_password, "field 'txtForgotPassword' and method 'forgetPassword'");
    target.txtForgotPassword = Utils.castView(view, R.id.txt_forgot_password, "field 'txtForgotPassword'", CustomTextView.class);
    viewTxtForgotPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetPassword();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlLogIn = null;
    target.llLogIn = null;
    target.llProgressBar = null;
    target.rlLocal = null;
    target.eTxtMobile = null;
    target.eTxtPassword = null;
    target.btnLogin = null;
    target.btnRegister = null;
    target.txtForgotPassword = null;

    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewBtnGotoRegister.setOnClickListener(null);
    viewBtnGotoRegister = null;
    viewTxtForgotPassword.setOnClickListener(null);
    viewTxtForgotPassword = null;
  }
}
