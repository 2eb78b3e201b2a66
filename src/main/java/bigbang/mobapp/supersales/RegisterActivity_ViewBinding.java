/*
 * Binds RegisterActivity's picture and scroll views to fields, and attaches click handlers that
 * call uploadPic, backToLogIn and createUser. All four views are required, so a missing view or a
 * wrong type throws. The handlers are DebouncingOnClickListener instances, which ignore a click
 * that arrives before the previous click's posted re-enable runs, so a fast double tap calls the
 * method once.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * The clicked views are held only so unbind can remove their listeners.
   */
  private View imgPicView;
  private View backView;
  private View registerView;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.imgview_upload_pic, "field 'imgPic' and method 'uploadPic'");
    target.imgPic = Utils.castView(view, R.id.imgview_upload_pic, "field 'imgPic'", ImageView.class);
    imgPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadPic();
      }
    });
    target.scroll_view_register = Utils.findRequiredViewAsType(source, R.id.scroll_view_register, "field 'scroll_view_register'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'backToLogIn'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backToLogIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'createUser'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createUser();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind throw IllegalStateException.
    this.target = null;

    target.imgPic = null;
    target.scroll_view_register = null;

    // Removing the listeners stops these views from calling back into the activity after unbind.
    imgPicView.setOnClickListener(null);
    imgPicView = null;
    backView.setOnClickListener(null);
    backView = null;
    registerView.setOnClickListener(null);
    registerView = null;
  }
}
