/*
 * Binds UpdatePicActivity's image view and progress bar from the given root, throwing if either is
 * missing or of another type. unbind nulls both fields and throws if it is called a second time.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UpdatePicActivity_ViewBinding implements Unbinder {
  private UpdatePicActivity target;

  /**
   * The decor view is searched, so the content view must be set before this runs.
   */
  public UpdatePicActivity_ViewBinding(UpdatePicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpdatePicActivity_ViewBinding(UpdatePicActivity target, View source) {
    this.target = target;

    target.imgPic = Utils.findRequiredViewAsType(source, R.id.imgview_update_pic, "field 'imgPic'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar_update_user_pic, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    UpdatePicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPic = null;
    target.progressBar = null;
  }
}
