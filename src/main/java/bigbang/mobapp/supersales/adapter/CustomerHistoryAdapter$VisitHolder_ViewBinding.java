/*
 * Connects CustomerHistoryAdapter.VisitHolder to the visit row's description text and its status
 * and check-in containers, resolving all three by id up front; unbind drops the target, nulls
 * them, and throws if called a second time.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CustomerHistoryAdapter$VisitHolder_ViewBinding implements Unbinder {
  private CustomerHistoryAdapter.VisitHolder target;

  public CustomerHistoryAdapter$VisitHolder_ViewBinding(CustomerHistoryAdapter.VisitHolder target,
      View source) {
    this.target = target;

    target.llVisitStatus = Utils.findRequiredViewAsType(source, R.id.ll_visit_status, "field 'llVisitStatus'", LinearLayout.class);
    // txt_description must be a TextView, or the lookup throws with the field name.
    target.txtDescription = Utils.findRequiredViewAsType(source, R.id.txt_description, "field 'txtDescription'", TextView.class);
    target.llVisitCheckInOut = Utils.findRequiredViewAsType(source, R.id.ll_visit_checkinout, "field 'llVisitCheckInOut'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CustomerHistoryAdapter.VisitHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llVisitStatus = null;
    target.txtDescription = null;
    target.llVisitCheckInOut = null;
  }
}
