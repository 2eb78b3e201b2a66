/*
 * Wires the three views of one visit-step row to the fields of a VisitStepsAdapter.ViewHolder, and
 * later clears them. The constructor looks up each view by its ID in the source view, and
 * ButterKnife throws if a view is missing or has the wrong type. Unbind drops the holder and nulls
 * its fields, and it throws if it is called a second time.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Switch;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VisitStepsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VisitStepsAdapter.ViewHolder target;

  public VisitStepsAdapter$ViewHolder_ViewBinding(VisitStepsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.checkBoxVisitStep = Utils.findRequiredViewAsType(source, R.id.checkBoxVisitStep, "field 'checkBoxVisitStep'", CheckBox.class);
    target.txtVisitSteps = Utils.findRequiredViewAsType(source, R.id.txtVisitSteps, "field 'txtVisitSteps'", CustomTextView.class);
    target.tbtnRequiredVisitSteps = Utils.findRequiredViewAsType(source, R.id.tbtn_required_visit_steps, "field 'tbtnRequiredVisitSteps'", Switch.class);
  }

  @Override
  public void unbind() {
    VisitStepsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBoxVisitStep = null;
    target.txtVisitSteps = null;
    target.tbtnRequiredVisitSteps = null;
  }
}
