/*
 * Connects AddPictureLeadActivity's preview image field and its capture button to the layout. The
 * constructor looks the views up and sets a click listener that calls capturePicture. unbind
 * detaches the listener and clears the references so the activity can be released.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddPictureLeadActivity_ViewBinding implements Unbinder {
  private AddPictureLeadActivity target;

  /**
   * Holds the capture button so unbind can remove its listener.
   */
  private View view2131296494;

  @UiThread
  public AddPictureLeadActivity_ViewBinding(AddPictureLeadActivity target) {
    // With no view given, lookups run against the window's decor view, so setContentView must
    // already have been called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddPictureLeadActivity_ViewBinding(final AddPictureLeadActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup: if the layout lacks img_preview, binding fails at once.
    target.imgPreview = Utils.findRequiredViewAsType(source, R.id.img_preview, "field 'imgPreview'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_capture_picture, "method 'capturePicture'");
    view2131296494 = view;
    // The debouncing listener drops a tap that comes too soon after another, so one burst of taps
    // triggers only one capture.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.capturePicture();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddPictureLeadActivity target = this.target;
    // Binding is single-use: after the first unbind the target is null, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPreview = null;

    view2131296494.setOnClickListener(null);
    view2131296494 = null;
  }
}
