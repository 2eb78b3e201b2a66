/*
 * Connects a LeadPastInteractionFragment to its layout by storing the lead status container in
 * llLeadUpdate. unbind clears that field and throws if it is called twice.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.LinearLayout;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LeadPastInteractionFragment_ViewBinding implements Unbinder {
  private LeadPastInteractionFragment target;

  public LeadPastInteractionFragment_ViewBinding(LeadPastInteractionFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks this id, so the field is non-null after binding.
    target.llLeadUpdate = Utils.findRequiredViewAsType(source, R.id.ll_lead_status, "field 'llLeadUpdate'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LeadPastInteractionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llLeadUpdate = null;
  }
}
