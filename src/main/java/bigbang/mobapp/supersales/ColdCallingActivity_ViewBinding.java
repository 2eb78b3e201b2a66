/*
 * Binds ColdCallingActivity's spinInteType field to the interaction-type spinner by ID and clears
 * it on unbind. A missing or non-Spinner view makes the constructor throw.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ColdCallingActivity_ViewBinding implements Unbinder {
  private ColdCallingActivity target;

  public ColdCallingActivity_ViewBinding(ColdCallingActivity target) {
    // The lookup searches the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ColdCallingActivity_ViewBinding(ColdCallingActivity target, View source) {
    this.target = target;

    target.spinInteType = Utils.findRequiredViewAsType(source, R.id.spin_cold_call_interaction_type, "field 'spinInteType'", Spinner.class);
  }

  @Override
  public void unbind() {
    ColdCallingActivity target = this.target;
    // Unbinding is allowed once; the second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinInteType = null;
  }
}
