/*
 * Binds the six view fields of a PlannedVisitAdapter row holder to views looked up by id in an
 * inflated row, and clears them again on unbind. The constructor finds each required view, casts
 * it to the field's type and stores the holder as the target. Calling unbind nulls both the target
 * and every field, so unbind may run only once per binding.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.ImageView;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PlannedVisitAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PlannedVisitAdapter.ViewHolder target;

  public PlannedVisitAdapter$ViewHolder_ViewBinding(PlannedVisitAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent from source or the view is of another type;
    // the quoted string names the field in that error.
    target.txtCompanyName = Utils.findRequiredViewAsType(source, R.id.txt_visit_comp_name, "field 'txtCompanyName'", CustomTextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_visit_date, "field 'txtDate'", CustomTextView.class);
    target.imgVisitStatus = Utils.findRequiredViewAsType(source, R.id.imgview_visit_status, "field 'imgVisitStatus'", ImageView.class);
    target.txtVisitNextDate = Utils.findRequiredViewAsType(source, R.id.txt_visit_next_date, "field 'txtVisitNextDate'", CustomTextView.class);
    target.txtAssignee = Utils.findRequiredViewAsType(source, R.id.txt_assignee, "field 'txtAssignee'", CustomTextView.class);
    target.txtInOut = Utils.findRequiredViewAsType(source, R.id.txt_in_out, "field 'txtInOut'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    PlannedVisitAdapter.ViewHolder target = this.target;
    // The first unbind nulls target, so a second call lands here and throws instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCompanyName = null;
    target.txtDate = null;
    target.imgVisitStatus = null;
    target.txtVisitNextDate = null;
    target.txtAssignee = null;
    target.txtInOut = null;
  }
}
