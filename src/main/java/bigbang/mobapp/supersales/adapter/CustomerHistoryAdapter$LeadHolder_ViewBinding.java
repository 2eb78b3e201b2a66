/*
 * Connects CustomerHistoryAdapter.LeadHolder to the lead row's four text views and the two
 * LinearLayout containers that getView refills with status and check-in rows. Every lookup runs
 * once, when the holder is created, and unbind gives the views back by nulling the same six
 * fields.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CustomerHistoryAdapter$LeadHolder_ViewBinding implements Unbinder {
  private CustomerHistoryAdapter.LeadHolder target;

  public CustomerHistoryAdapter$LeadHolder_ViewBinding(CustomerHistoryAdapter.LeadHolder target,
      View source) {
    this.target = target;

    target.txtUpdatedTime = Utils.findRequiredViewAsType(source, R.id.txt_updated_time, "field 'txtUpdatedTime'", TextView.class);
    // The lead ID is read from the view with id txt_order_id, the same id the sales-order holder
    // binds for its order ID.
    target.txtLeadID = Utils.findRequiredViewAsType(source, R.id.txt_order_id, "field 'txtLeadID'", TextView.class);
    target.txtCreatedBy = Utils.findRequiredViewAsType(source, R.id.txt_created_by, "field 'txtCreatedBy'", TextView.class);
    target.txtProduct = Utils.findRequiredViewAsType(source, R.id.tv_product, "field 'txtProduct'", TextView.class);
    target.llLeadStatus = Utils.findRequiredViewAsType(source, R.id.ll_lead_status, "field 'llLeadStatus'", LinearLayout.class);
    target.llLeadCheckInOut = Utils.findRequiredViewAsType(source, R.id.ll_lead_checkinout, "field 'llLeadCheckInOut'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CustomerHistoryAdapter.LeadHolder target = this.target;
    // unbind works once per binding; a repeat call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtUpdatedTime = null;
    target.txtLeadID = null;
    target.txtCreatedBy = null;
    target.txtProduct = null;
    target.llLeadStatus = null;
    target.llLeadCheckInOut = null;
  }
}
