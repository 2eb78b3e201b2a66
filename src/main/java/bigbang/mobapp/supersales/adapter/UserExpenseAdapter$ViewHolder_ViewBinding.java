/*
 * Looks up each view of an expense row by resource ID and type and stores it in the holder's
 * fields, failing at once if one is missing. unbind nulls those fields so the holder no longer
 * keeps the row's views.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UserExpenseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UserExpenseAdapter.ViewHolder target;

  /**
   * Each lookup throws if source has no view with that ID or the view is not the given class. So a
   * layout without txt_withdraw, txt_accept, txt_reject or ll_approval fails here, when the row is
   * first built, instead of later in getView.
   */
  public UserExpenseAdapter$ViewHolder_ViewBinding(UserExpenseAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txt_user_name, "field 'txtUserName'", CustomTextView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    target.txtStartDate = Utils.findRequiredViewAsType(source, R.id.txt_start_date, "field 'txtStartDate'", CustomTextView.class);
    target.txtEndDate = Utils.findRequiredViewAsType(source, R.id.txt_end_date, "field 'txtEndDate'", CustomTextView.class);
    target.txtAmt = Utils.findRequiredViewAsType(source, R.id.txt_amt, "field 'txtAmt'", CustomTextView.class);
    target.txtWithdraw = Utils.findRequiredViewAsType(source, R.id.txt_withdraw, "field 'txtWithdraw'", CustomTextView.class);
    target.txtAccept = Utils.findRequiredViewAsType(source, R.id.txt_accept, "field 'txtAccept'", CustomTextView.class);
    target.txtReject = Utils.findRequiredViewAsType(source, R.id.txt_reject, "field 'txtReject'", CustomTextView.class);
    target.llApproval = Utils.findRequiredViewAsType(source, R.id.ll_approval, "field 'llApproval'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UserExpenseAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtUserName = null;
    target.ivStatus = null;
    target.txtStartDate = null;
    target.txtEndDate = null;
    target.txtAmt = null;
    target.txtWithdraw = null;
    target.txtAccept = null;
    target.txtReject = null;
    target.llApproval = null;
  }
}
