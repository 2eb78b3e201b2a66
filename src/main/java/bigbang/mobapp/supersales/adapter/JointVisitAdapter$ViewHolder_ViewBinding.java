/*
 * Binds the five views of a joint-visit row to the fields of JointVisitAdapter.ViewHolder and
 * later releases them. The constructor looks up each view by id inside the row's root view and
 * casts it to the field's type. unbind nulls the same five fields and works once per binding.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.ImageView;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class JointVisitAdapter$ViewHolder_ViewBinding implements Unbinder {
  private JointVisitAdapter.ViewHolder target;

  public JointVisitAdapter$ViewHolder_ViewBinding(JointVisitAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is missing from the layout, and the quoted field
    // name is used in that error message.
    target.txtExecutiveName = Utils.findRequiredViewAsType(source, R.id.txt_executive_name, "field 'txtExecutiveName'", CustomTextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_visit_date, "field 'txtDate'", CustomTextView.class);
    target.imgDeleteJointVisit = Utils.findRequiredViewAsType(source, R.id.imgview_delete_visit, "field 'imgDeleteJointVisit'", ImageView.class);
    target.txtStartTime = Utils.findRequiredViewAsType(source, R.id.txt_start_time, "field 'txtStartTime'", CustomTextView.class);
    target.txtEndTime = Utils.findRequiredViewAsType(source, R.id.txt_end_time, "field 'txtEndTime'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    JointVisitAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind reaches the null check above and
    // throws instead of clearing again.
    this.target = null;

    target.txtExecutiveName = null;
    target.txtDate = null;
    target.imgDeleteJointVisit = null;
    target.txtStartTime = null;
    target.txtEndTime = null;
  }
}
