/*
 * Connects the views of one travel-request row to the fields of
 * UserTravelRequestAdapter.ViewHolder and later lets them go. The constructor finds each view by
 * its layout ID inside the inflated row and stores it on the holder. unbind() clears the same
 * fields and forgets the holder, so each binding can be undone exactly once.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UserTravelRequestAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind() sets it to null, which is how a second unbind is detected.
   */
  private UserTravelRequestAdapter.ViewHolder target;

  public UserTravelRequestAdapter$ViewHolder_ViewBinding(UserTravelRequestAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails if the row has no view with that ID or the view is not of the given class;
    // the quoted text names the field in that error.
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txt_user_name, "field 'txtUserName'", CustomTextView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    target.txtStartDate = Utils.findRequiredViewAsType(source, R.id.txt_start_date, "field 'txtStartDate'", CustomTextView.class);
    target.txtEndDate = Utils.findRequiredViewAsType(source, R.id.txt_end_date, "field 'txtEndDate'", CustomTextView.class);
    target.txtAmt = Utils.findRequiredViewAsType(source, R.id.txt_amt, "field 'txtAmt'", CustomTextView.class);
    target.txtWithdraw = Utils.findRequiredViewAsType(source, R.id.txt_withdraw, "field 'txtWithdraw'", CustomTextView.class);
    target.txtAccept = Utils.findRequiredViewAsType(source, R.id.txt_accept, "field 'txtAccept'", CustomTextView.class);
    target.txtReject = Utils.findRequiredViewAsType(source, R.id.txt_reject, "field 'txtReject'", CustomTextView.class);
    target.llApproval = Utils.findRequiredViewAsType(source, R.id.ll_approval, "field 'llApproval'", LinearLayout.class);
    target.txt_start_city = Utils.findRequiredViewAsType(source, R.id.txt_start_city, "field 'txt_start_city'", CustomTextView.class);
    target.txt_end_city = Utils.findRequiredViewAsType(source, R.id.txt_end_city, "field 'txt_end_city'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    UserTravelRequestAdapter.ViewHolder target = this.target;
    // A repeated call finds the holder already cleared and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference keeps the holder from pinning the row's views after unbinding.
    target.txtUserName = null;
    target.ivStatus = null;
    target.txtStartDate = null;
    target.txtEndDate = null;
    target.txtAmt = null;
    target.txtWithdraw = null;
    target.txtAccept = null;
    target.txtReject = null;
    target.llApproval = null;
    target.txt_start_city = null;
    target.txt_end_city = null;
  }
}
