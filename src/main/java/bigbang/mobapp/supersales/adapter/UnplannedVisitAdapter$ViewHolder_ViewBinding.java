/*
 * Fills and clears the seven view fields of UnplannedVisitAdapter.ViewHolder for one row view. The
 * constructor finds each child by ID and casts it, as ImageView for the status icon and
 * CustomTextView for the texts. unbind nulls every field. ButterKnife.bind in the holder's
 * constructor creates this object.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.ImageView;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UnplannedVisitAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind runs; null afterwards means the bindings are cleared.
   */
  private UnplannedVisitAdapter.ViewHolder target;

  public UnplannedVisitAdapter$ViewHolder_ViewBinding(UnplannedVisitAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its ID is missing from the row or the view has the wrong type. The
    // quoted field name is used in that error.
    target.txtCompanyName = Utils.findRequiredViewAsType(source, R.id.txt_visit_comp_name, "field 'txtCompanyName'", CustomTextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_visit_date, "field 'txtDate'", CustomTextView.class);
    target.imgVisitStatus = Utils.findRequiredViewAsType(source, R.id.imgview_visit_status, "field 'imgVisitStatus'", ImageView.class);
    target.txtVisitNextDate = Utils.findRequiredViewAsType(source, R.id.txt_visit_next_date, "field 'txtVisitNextDate'", CustomTextView.class);
    target.txtAssignee = Utils.findRequiredViewAsType(source, R.id.txt_assignee, "field 'txtAssignee'", CustomTextView.class);
    target.txtCreatedBy = Utils.findRequiredViewAsType(source, R.id.txt_created_by, "field 'txtCreatedBy'", CustomTextView.class);
    target.txtVisitNo = Utils.findRequiredViewAsType(source, R.id.txt_visit_id, "field 'txtVisitNo'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    UnplannedVisitAdapter.ViewHolder target = this.target;
    // A repeated unbind call fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCompanyName = null;
    target.txtDate = null;
    target.imgVisitStatus = null;
    target.txtVisitNextDate = null;
    target.txtAssignee = null;
    target.txtCreatedBy = null;
    target.txtVisitNo = null;
  }
}
