/*
 * Binds the three row views of a saved-location ViewHolder from a row view, and releases them
 * again. The constructor finds each view by id and casts it into the holder's fields. unbind
 * clears those fields and the stored target, so it can run only once.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SavedLocationadapter$ViewHolder_ViewBinding implements Unbinder {
  private SavedLocationadapter.ViewHolder target;

  public SavedLocationadapter$ViewHolder_ViewBinding(SavedLocationadapter.ViewHolder target,
      View source) {
    this.target = target;

    target.relativeDelete = Utils.findRequiredViewAsType(source, R.id.rlDelete, "field 'relativeDelete'", RelativeLayout.class);
    target.tvClientName = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvClientName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.desc, "field 'tvAddress'", TextView.class);
  }

  @Override
  public void unbind() {
    SavedLocationadapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relativeDelete = null;
    target.tvClientName = null;
    target.tvAddress = null;
  }
}
