/*
 * Binds the eight view fields of an invitation row holder to views found by id under a source
 * view, and releases them again. The constructor looks up and casts every view into the holder at
 * once. It keeps the holder so that unbind can null the same fields later. Unbind may run only
 * once: a second call finds the stored holder already cleared and throws.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class InvitationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InvitationAdapter.ViewHolder target;

  public InvitationAdapter$ViewHolder_ViewBinding(InvitationAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the stated class,
    // naming the quoted field in the error.
    target.companyLogo = Utils.findRequiredViewAsType(source, R.id.imgview_company_logo, "field 'companyLogo'", ImageView.class);
    target.txtCompany = Utils.findRequiredViewAsType(source, R.id.txt_company, "field 'txtCompany'", TextView.class);
    target.txtMobileNo = Utils.findRequiredViewAsType(source, R.id.txt_mobile_no, "field 'txtMobileNo'", TextView.class);
    target.txtRole = Utils.findRequiredViewAsType(source, R.id.txt_role, "field 'txtRole'", TextView.class);
    target.imgBtnAccept = Utils.findRequiredViewAsType(source, R.id.imgbtn_accept, "field 'imgBtnAccept'", ImageButton.class);
    target.imgBtnReject = Utils.findRequiredViewAsType(source, R.id.imgbtn_reject, "field 'imgBtnReject'", ImageButton.class);
    target.txtStatus = Utils.findRequiredViewAsType(source, R.id.txt_status, "field 'txtStatus'", TextView.class);
    target.rlInvite = Utils.findRequiredViewAsType(source, R.id.rl_invite, "field 'rlInvite'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    InvitationAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored holder before the fields makes any later unbind fail at the check above
    // instead of touching the holder again.
    this.target = null;

    target.companyLogo = null;
    target.txtCompany = null;
    target.txtMobileNo = null;
    target.txtRole = null;
    target.imgBtnAccept = null;
    target.imgBtnReject = null;
    target.txtStatus = null;
    target.rlInvite = null;
  }
}
