/*
 * Looks up the check box, text view and switch of a VisitOutcomeSelectionAdapter.ViewHolder by
 * resource id and stores them in its fields; unbind sets them back to null.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Switch;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VisitOutcomeSelectionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VisitOutcomeSelectionAdapter.ViewHolder target;

  public VisitOutcomeSelectionAdapter$ViewHolder_ViewBinding(VisitOutcomeSelectionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw with the quoted field name in
    // its message.
    target.checkBoxVisitStep = Utils.findRequiredViewAsType(source, R.id.checkBoxVisitStep, "field 'checkBoxVisitStep'", CheckBox.class);
    target.txtVisitSteps = Utils.findRequiredViewAsType(source, R.id.txtVisitSteps, "field 'txtVisitSteps'", CustomTextView.class);
    target.tbtnRequiredVisitSteps = Utils.findRequiredViewAsType(source, R.id.tbtn_required_visit_steps, "field 'tbtnRequiredVisitSteps'", Switch.class);
  }

  @Override
  public void unbind() {
    VisitOutcomeSelectionAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBoxVisitStep = null;
    target.txtVisitSteps = null;
    target.tbtnRequiredVisitSteps = null;
  }
}
