/*
 * Assigns ViewAttendanceSelfie's single image view by ID under the given root, which defaults to
 * the window's decor view, and nulls it again on unbind.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ViewAttendanceSelfie_ViewBinding implements Unbinder {
  private ViewAttendanceSelfie target;

  public ViewAttendanceSelfie_ViewBinding(ViewAttendanceSelfie target) {
    this(target, target.getWindow().getDecorView());
  }

  public ViewAttendanceSelfie_ViewBinding(ViewAttendanceSelfie target, View source) {
    this.target = target;

    target.img_view_picture = Utils.findRequiredViewAsType(source, R.id.img_view_picture, "field 'img_view_picture'", ImageView.class);
  }

  @Override
  public void unbind() {
    ViewAttendanceSelfie target = this.target;
    // A repeated unbind throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_view_picture = null;
  }
}
