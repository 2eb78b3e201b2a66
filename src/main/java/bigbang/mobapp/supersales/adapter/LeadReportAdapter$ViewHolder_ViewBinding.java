/*
 * Connects the lead report row holder to its layout: the constructor finds seven views by id under
 * the given source view and stores them in the holder's fields, and unbind drops those references
 * again. findRequiredViewAsType fails when an id is absent or the view has another type, and the
 * quoted field name is the text used in that failure.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.LinearLayout;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LeadReportAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private LeadReportAdapter.ViewHolder target;

  public LeadReportAdapter$ViewHolder_ViewBinding(LeadReportAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", CustomTextView.class);
    target.tvAssignedLead = Utils.findRequiredViewAsType(source, R.id.tv_assign_lead, "field 'tvAssignedLead'", CustomTextView.class);
    target.tvGeneratedLead = Utils.findRequiredViewAsType(source, R.id.tv_generated_lead, "field 'tvGeneratedLead'", CustomTextView.class);
    target.tvUpdatedLead = Utils.findRequiredViewAsType(source, R.id.tv_updated_lead, "field 'tvUpdatedLead'", CustomTextView.class);
    target.llAssignedLead = Utils.findRequiredViewAsType(source, R.id.ll_assign_lead, "field 'llAssignedLead'", LinearLayout.class);
    target.llGeneratedLead = Utils.findRequiredViewAsType(source, R.id.ll_generated_lead, "field 'llGeneratedLead'", LinearLayout.class);
    target.llUpdatedLead = Utils.findRequiredViewAsType(source, R.id.ll_updated_lead, "field 'llUpdatedLead'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LeadReportAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second call throws at the check above instead of clearing
    // the fields again.
    this.target = null;

    target.tvUserName = null;
    target.tvAssignedLead = null;
    target.tvGeneratedLead = null;
    target.tvUpdatedLead = null;
    target.llAssignedLead = null;
    target.llGeneratedLead = null;
    target.llUpdatedLead = null;
  }
}
