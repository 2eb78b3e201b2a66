/*
 * Fills the row holder's view fields by looking up each view by resource ID in the inflated row,
 * and clears them again on unbind. The holder reference stays set from construction until the
 * first unbind call.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LeadFollowupAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LeadFollowupAdapter.ViewHolder target;

  /**
   * Each lookup throws, naming the field, when the ID is absent from the row or the view has
   * another type. The row layout must therefore contain all seven IDs with matching widget
   * classes.
   */
  public LeadFollowupAdapter$ViewHolder_ViewBinding(LeadFollowupAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.txtLeadID = Utils.findRequiredViewAsType(source, R.id.txt_lead_id, "field 'txtLeadID'", TextView.class);
    target.txtCustomerName = Utils.findRequiredViewAsType(source, R.id.txt_customer_name, "field 'txtCustomerName'", TextView.class);
    target.txtContactName = Utils.findRequiredViewAsType(source, R.id.txt_contact_name, "field 'txtContactName'", TextView.class);
    target.txtNextAction = Utils.findRequiredViewAsType(source, R.id.txt_next_action, "field 'txtNextAction'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_next_action_time, "field 'txtDate'", TextView.class);
    target.ivNextAction = Utils.findRequiredViewAsType(source, R.id.iv_next_action, "field 'ivNextAction'", ImageView.class);
    target.tvRemarks = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemarks'", TextView.class);
  }

  @Override
  public void unbind() {
    LeadFollowupAdapter.ViewHolder target = this.target;
    // Clearing target before the fields makes unbind one-shot. A second call finds null and throws
    // instead of clearing an already released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtLeadID = null;
    target.txtCustomerName = null;
    target.txtContactName = null;
    target.txtNextAction = null;
    target.txtDate = null;
    target.ivNextAction = null;
    target.tvRemarks = null;
  }
}
