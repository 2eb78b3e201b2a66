/*
 * Binds each view field of a sales order row holder to the matching view in the row layout, and
 * clears those fields again on unbind. The constructor looks up every id inside the given source
 * view and casts it to the field's type. unbind nulls the same fields, so the two lists must stay
 * in step with the @BindView annotations on the holder.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SalesOrderAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private SalesOrderAdapter.Holder target;

  /**
   * ButterKnife's findRequiredViewAsType throws an IllegalStateException when an id is missing
   * from source or the view has a different class. The quoted field text is used only in that
   * error message.
   */
  public SalesOrderAdapter$Holder_ViewBinding(SalesOrderAdapter.Holder target, View source) {
    this.target = target;

    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.txt_customer_name, "field 'tvCustomerName'", CustomTextView.class);
    target.tvProposalNo = Utils.findRequiredViewAsType(source, R.id.txt_proposal_no, "field 'tvProposalNo'", CustomTextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.txt_proposal_date, "field 'tvDate'", CustomTextView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.img_delete, "field 'ivDelete'", ImageView.class);
    target.tvManageOrder = Utils.findRequiredViewAsType(source, R.id.txt_manage_item, "field 'tvManageOrder'", CustomTextView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.txt_share, "field 'tvShare'", CustomTextView.class);
    target.llTotal = Utils.findRequiredViewAsType(source, R.id.llTotal, "field 'llTotal'", LinearLayout.class);
    target.rlStatus = Utils.findRequiredViewAsType(source, R.id.rl_status, "field 'rlStatus'", RelativeLayout.class);
    target.txtValue = Utils.findRequiredViewAsType(source, R.id.txtValue, "field 'txtValue'", CustomTextView.class);
    target.txtProductAmt = Utils.findRequiredViewAsType(source, R.id.txtProductAmt, "field 'txtProductAmt'", CustomTextView.class);
    target.txtDiscountAmt = Utils.findRequiredViewAsType(source, R.id.txtDiscountAmt, "field 'txtDiscountAmt'", CustomTextView.class);
    target.txtGrossAmt = Utils.findRequiredViewAsType(source, R.id.txtGrossAmt, "field 'txtGrossAmt'", CustomTextView.class);
    target.txtPromotionAmt = Utils.findRequiredViewAsType(source, R.id.txtPromotionAmt, "field 'txtPromotionAmt'", CustomTextView.class);
    target.txtTaxAmt = Utils.findRequiredViewAsType(source, R.id.txtTaxAmt, "field 'txtTaxAmt'", CustomTextView.class);
    target.txtNetAmt = Utils.findRequiredViewAsType(source, R.id.txtNetAmt, "field 'txtNetAmt'", CustomTextView.class);
    target.ll_productMain = Utils.findRequiredViewAsType(source, R.id.ll_productMain, "field 'll_productMain'", LinearLayout.class);
    target.ll_promotionAmt = Utils.findRequiredViewAsType(source, R.id.ll_promotionAmt, "field 'll_promotionAmt'", LinearLayout.class);
    target.checkboxSelection = Utils.findRequiredViewAsType(source, R.id.checkboxSelection, "field 'checkboxSelection'", CheckBox.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and this.target is cleared before the fields are reset, so
    // unbind works only once. A second call finds null and throws.
    SalesOrderAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the holder's references to the row views so they are no longer held through this
    // holder.
    target.tvCustomerName = null;
    target.tvProposalNo = null;
    target.tvDate = null;
    target.ivDelete = null;
    target.tvManageOrder = null;
    target.tvShare = null;
    target.llTotal = null;
    target.rlStatus = null;
    target.txtValue = null;
    target.txtProductAmt = null;
    target.txtDiscountAmt = null;
    target.txtGrossAmt = null;
    target.txtPromotionAmt = null;
    target.txtTaxAmt = null;
    target.txtNetAmt = null;
    target.ll_productMain = null;
    target.ll_promotionAmt = null;
    target.checkboxSelection = null;
  }
}
