/*
 * Wires a leave balance grid holder to its two text views, finding each by id in the cell view and
 * failing if one is missing or is not a CustomTextView. unbind clears both fields.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LeaveBalanceAdapterGrid$ViewHolder_ViewBinding implements Unbinder {
  private LeaveBalanceAdapterGrid.ViewHolder target;

  public LeaveBalanceAdapterGrid$ViewHolder_ViewBinding(
      LeaveBalanceAdapterGrid.ViewHolder target, View source) {
    this.target = target;

    target.leaveName = Utils.findRequiredViewAsType(source, R.id.itemLeave_leaveName, "field 'leaveName'", CustomTextView.class);
    target.leaveBalance = Utils.findRequiredViewAsType(source, R.id.itemLeave_leaveBalance, "field 'leaveBalance'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    LeaveBalanceAdapterGrid.ViewHolder target = this.target;
    // A second unbind throws because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leaveName = null;
    target.leaveBalance = null;
  }
}
