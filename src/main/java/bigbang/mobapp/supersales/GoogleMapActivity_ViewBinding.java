/*
 * Binds GoogleMapActivity's btnUA and progressBar to their layout views by ID, using the window's
 * decor view when no source view is given. unbind nulls both fields and the stored target, and a
 * second unbind throws IllegalStateException.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GoogleMapActivity_ViewBinding implements Unbinder {
  private GoogleMapActivity target;

  public GoogleMapActivity_ViewBinding(GoogleMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GoogleMapActivity_ViewBinding(GoogleMapActivity target, View source) {
    this.target = target;

    target.btnUA = Utils.findRequiredViewAsType(source, R.id.btn_update_address, "field 'btnUA'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar_company, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    GoogleMapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnUA = null;
    target.progressBar = null;
  }
}
