/*
 * Connects ViewPictureLeadActivity's recyclerView field to the view with ID recycler_view, found
 * in a given root view or in the window's decor view, and clears the field again on unbind.
 */
package bigbang.mobapp.supersales;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ViewPictureLeadActivity_ViewBinding implements Unbinder {
  private ViewPictureLeadActivity target;

  @UiThread
  public ViewPictureLeadActivity_ViewBinding(ViewPictureLeadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ViewPictureLeadActivity_ViewBinding(ViewPictureLeadActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ViewPictureLeadActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
