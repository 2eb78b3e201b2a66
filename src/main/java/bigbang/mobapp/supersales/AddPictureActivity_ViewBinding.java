/*
 * Binds the preview image view into the picture activity and routes clicks on the capture button,
 * debounced, to capturePicture. The button is kept only in this class so unbind can remove its
 * listener; unbind clears the target reference first, so calling it twice throws an
 * IllegalStateException.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddPictureActivity_ViewBinding implements Unbinder {
  private AddPictureActivity target;

  private View capturePictureView;

  public AddPictureActivity_ViewBinding(AddPictureActivity target) {
    // The one-argument form searches from the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AddPictureActivity_ViewBinding(final AddPictureActivity target, View source) {
    this.target = target;

    View view;
    target.imgPreview = Utils.findRequiredViewAsType(source, R.id.img_preview, "field 'imgPreview'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_capture_picture, "method 'capturePicture'");
    capturePictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.capturePicture();
      }
    });
  }

  @Override
  public void unbind() {
    AddPictureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPreview = null;

    // Detaching the listener stops the button from keeping the activity reachable after unbind.
    capturePictureView.setOnClickListener(null);
    capturePictureView = null;
  }
}
