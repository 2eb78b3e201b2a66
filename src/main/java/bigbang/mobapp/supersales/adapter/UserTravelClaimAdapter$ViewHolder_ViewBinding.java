/*
 * Binds and releases the views of one UserTravelClaimAdapter.ViewHolder row. The constructor looks
 * up each view by id in the inflated row and stores it in the holder's fields. unbind clears those
 * fields and the reference to the holder. Each instance supports one unbind after construction.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UserTravelClaimAdapter$ViewHolder_ViewBinding implements Unbinder {

    /**
     * Set by the constructor and cleared by unbind; null means the bindings have already been
     * released.
     */
    private UserTravelClaimAdapter.ViewHolder target;

    public UserTravelClaimAdapter$ViewHolder_ViewBinding(UserTravelClaimAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view is not of the
        // given class, and the quoted text names the field in that error.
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
        UserTravelClaimAdapter.ViewHolder target = this.target;
        // A second unbind fails loudly instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields, so any later unbind hits the check above
        // even though the holder's fields are cleared next.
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
