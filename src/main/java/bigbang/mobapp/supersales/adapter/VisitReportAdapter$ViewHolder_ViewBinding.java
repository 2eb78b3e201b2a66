/*
 * Fills the seven view fields of a VisitReportAdapter.ViewHolder from an inflated row and clears
 * them again on unbind. It keeps the holder it bound so that unbind knows which fields to reset.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.LinearLayout;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VisitReportAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VisitReportAdapter.ViewHolder target;

  public VisitReportAdapter$ViewHolder_ViewBinding(VisitReportAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class. If the view
    // is absent or of another type, the quoted field description is what the failure message
    // names.
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", CustomTextView.class);
    target.tvPlannedVisit = Utils.findRequiredViewAsType(source, R.id.tv_planned_visit, "field 'tvPlannedVisit'", CustomTextView.class);
    target.ll_graph = Utils.findRequiredViewAsType(source, R.id.ll_graph, "field 'll_graph'", LinearLayout.class);
    target.tv_done = Utils.findRequiredViewAsType(source, R.id.tv_done, "field 'tv_done'", CustomTextView.class);
    target.tv_missed = Utils.findRequiredViewAsType(source, R.id.tv_missed, "field 'tv_missed'", CustomTextView.class);
    target.tv_updated = Utils.findRequiredViewAsType(source, R.id.tv_updated, "field 'tv_updated'", CustomTextView.class);
    target.tv_pending = Utils.findRequiredViewAsType(source, R.id.tv_pending, "field 'tv_pending'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    VisitReportAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes a second unbind call hit the check above and
    // throw, instead of running again.
    this.target = null;

    target.tvUserName = null;
    target.tvPlannedVisit = null;
    target.ll_graph = null;
    target.tv_done = null;
    target.tv_missed = null;
    target.tv_updated = null;
    target.tv_pending = null;
  }
}
