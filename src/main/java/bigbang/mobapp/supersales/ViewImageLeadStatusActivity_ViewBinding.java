/*
 * Binds ViewImageLeadStatusActivity's image view and two text views to the views with matching
 * IDs, and clears them again. The one-argument constructor searches the activity's decor view, and
 * unbind nulls the fields; unbind can run only once.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ViewImageLeadStatusActivity_ViewBinding implements Unbinder {
  private ViewImageLeadStatusActivity target;

  public ViewImageLeadStatusActivity_ViewBinding(ViewImageLeadStatusActivity target) {
    // Searches from the window's decor view, so the layout must already be set or the required
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public ViewImageLeadStatusActivity_ViewBinding(ViewImageLeadStatusActivity target, View source) {
    this.target = target;

    // Each lookup is required and cast to the given class; the quoted field name goes into the
    // error if the ID is missing or the type differs.
    target.img_view_picture = Utils.findRequiredViewAsType(source, R.id.img_view_picture, "field 'img_view_picture'", ImageView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.tv_pic_address = Utils.findRequiredViewAsType(source, R.id.tv_pic_address, "field 'tv_pic_address'", TextView.class);
  }

  @Override
  public void unbind() {
    ViewImageLeadStatusActivity target = this.target;
    // target is cleared on the first call, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.img_view_picture = null;
    target.date = null;
    target.tv_pic_address = null;
  }
}
