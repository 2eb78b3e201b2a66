/*
 * Looks up each row view of a LeaveHistoryUserAdapter.ViewHolder by resource id, stores it in the
 * holder's fields, and clears those fields again on unbind.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Keeps the holder it filled so that unbind can clear the same object later.
 */
public class LeaveHistoryUserAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LeaveHistoryUserAdapter.ViewHolder target;

  public LeaveHistoryUserAdapter$ViewHolder_ViewBinding(LeaveHistoryUserAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the row or the view has a different
    // type; the quoted text names the field in that error.
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", CustomTextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", CustomTextView.class);
    target.tvLeaveType = Utils.findRequiredViewAsType(source, R.id.tvLeaveType, "field 'tvLeaveType'", CustomTextView.class);
    // The field name and the resource id differ here and in the next few bindings, so match them
    // by id.
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.imgbtn_user_profile_pic, "field 'imgLogo'", ImageView.class);
    target.relativeWithdraw = Utils.findRequiredViewAsType(source, R.id.relativeWithdraw, "field 'relativeWithdraw'", RelativeLayout.class);
    target.relativeMain = Utils.findRequiredViewAsType(source, R.id.relativeMain, "field 'relativeMain'", RelativeLayout.class);
    target.rlApproveReject = Utils.findRequiredViewAsType(source, R.id.rlApproveReject, "field 'rlApproveReject'", RelativeLayout.class);
    target.relativeApprove = Utils.findRequiredViewAsType(source, R.id.rlApprove, "field 'relativeApprove'", RelativeLayout.class);
    target.relativeReject = Utils.findRequiredViewAsType(source, R.id.rlReject, "field 'relativeReject'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LeaveHistoryUserAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding no longer holds the holder
    // whatever happens next.
    this.target = null;

    target.tvUserName = null;
    target.tvDate = null;
    target.tvLeaveType = null;
    target.imgLogo = null;
    target.relativeWithdraw = null;
    target.relativeMain = null;
    target.rlApproveReject = null;
    target.relativeApprove = null;
    target.relativeReject = null;
  }
}
