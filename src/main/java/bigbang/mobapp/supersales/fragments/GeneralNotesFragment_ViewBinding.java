/*
 * Binds GeneralNotesFragment's mainView container to the ll_general_notes view in the inflated
 * layout; unbind clears that field, and a second unbind call throws.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.LinearLayout;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GeneralNotesFragment_ViewBinding implements Unbinder {
  private GeneralNotesFragment target;

  public GeneralNotesFragment_ViewBinding(GeneralNotesFragment target, View source) {
    this.target = target;

    // A required lookup throws at bind time if the layout lacks this container or it is not a
    // LinearLayout.
    target.mainView = Utils.findRequiredViewAsType(source, R.id.ll_general_notes, "field 'mainView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GeneralNotesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field makes a repeated unbind fail fast.
    this.target = null;

    target.mainView = null;
  }
}
