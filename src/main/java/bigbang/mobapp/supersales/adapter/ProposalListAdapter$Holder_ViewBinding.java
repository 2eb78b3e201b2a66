/*
 * Fills the eight view fields of a proposal list row holder from the row layout by resource id,
 * and nulls them again when the binding is released.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ProposalListAdapter$Holder_ViewBinding implements Unbinder {
  private ProposalListAdapter.Holder target;

  public ProposalListAdapter$Holder_ViewBinding(ProposalListAdapter.Holder target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another class throws, and the message
    // names the field that failed.
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.txt_customer_name, "field 'tvCustomerName'", TextView.class);
    target.tvProposalNo = Utils.findRequiredViewAsType(source, R.id.txt_proposal_no, "field 'tvProposalNo'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.txt_proposal_date, "field 'tvDate'", TextView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.img_delete, "field 'ivDelete'", ImageView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    target.txtProduct = Utils.findRequiredViewAsType(source, R.id.tv_product, "field 'txtProduct'", TextView.class);
    target.llShare = Utils.findRequiredViewAsType(source, R.id.llShare, "field 'llShare'", LinearLayout.class);
    target.rl_status = Utils.findRequiredViewAsType(source, R.id.rl_status, "field 'rl_status'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ProposalListAdapter.Holder target = this.target;
    // The binding can be released only once; target is cleared first, so a repeated call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.tvCustomerName = null;
    target.tvProposalNo = null;
    target.tvDate = null;
    target.ivDelete = null;
    target.ivStatus = null;
    target.txtProduct = null;
    target.llShare = null;
    target.rl_status = null;
  }
}
