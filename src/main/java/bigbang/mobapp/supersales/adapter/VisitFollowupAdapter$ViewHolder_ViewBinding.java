/*
 * Connects the seven view fields of a VisitFollowupAdapter row holder to the row's child views,
 * and later clears them. The constructor looks up each child by its resource ID and casts it to
 * the field's type; ButterKnife's Utils throws if a required view is missing or has another type.
 * unbind() can run only once per binding.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VisitFollowupAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; it is set to null by unbind(), and that null marks the binding as cleared.
   */
  private VisitFollowupAdapter.ViewHolder target;

  public VisitFollowupAdapter$ViewHolder_ViewBinding(VisitFollowupAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted text names the field in ButterKnife's error message when this view ID is missing
    // from the row layout or is not a TextView.
    target.txtVisitID = Utils.findRequiredViewAsType(source, R.id.txt_visit_id, "field 'txtVisitID'", TextView.class);
    target.txtCustomerName = Utils.findRequiredViewAsType(source, R.id.txt_customer_name, "field 'txtCustomerName'", TextView.class);
    target.txtContactName = Utils.findRequiredViewAsType(source, R.id.txt_contact_name, "field 'txtContactName'", TextView.class);
    target.txtNextAction = Utils.findRequiredViewAsType(source, R.id.txt_next_action, "field 'txtNextAction'", TextView.class);
    // The field is named txtDate, but it is bound to the next-action time view.
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_next_action_time, "field 'txtDate'", TextView.class);
    target.ivNextAction = Utils.findRequiredViewAsType(source, R.id.iv_next_action, "field 'ivNextAction'", ImageView.class);
    target.tvRemarks = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemarks'", TextView.class);
  }

  @Override
  public void unbind() {
    VisitFollowupAdapter.ViewHolder target = this.target;
    // A second unbind() call fails here rather than silently clearing an already-cleared holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtVisitID = null;
    target.txtCustomerName = null;
    target.txtContactName = null;
    target.txtNextAction = null;
    target.txtDate = null;
    target.ivNextAction = null;
    target.tvRemarks = null;
  }
}
