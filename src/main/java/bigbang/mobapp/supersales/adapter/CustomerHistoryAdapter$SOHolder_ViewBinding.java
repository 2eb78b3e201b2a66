/*
 * Connects CustomerHistoryAdapter.SOHolder to the sales-order row: three header text views, the
 * product container, the totals block with its amount views, and the promotion line. The
 * constructor resolves all thirteen views by id when the holder is built and throws if one is
 * absent. unbind drops the holder reference and nulls each of those fields, so the row's views are
 * no longer held through the holder.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CustomerHistoryAdapter$SOHolder_ViewBinding implements Unbinder {
  private CustomerHistoryAdapter.SOHolder target;

  public CustomerHistoryAdapter$SOHolder_ViewBinding(CustomerHistoryAdapter.SOHolder target,
      View source) {
    this.target = target;

    target.txtUpdatedTime = Utils.findRequiredViewAsType(source, R.id.txt_updated_time, "field 'txtUpdatedTime'", TextView.class);
    target.txtOrderID = Utils.findRequiredViewAsType(source, R.id.txt_order_id, "field 'txtOrderID'", TextView.class);
    target.txtCreatedBy = Utils.findRequiredViewAsType(source, R.id.txt_created_by, "field 'txtCreatedBy'", TextView.class);
    target.llTotal = Utils.findRequiredViewAsType(source, R.id.llTotal, "field 'llTotal'", LinearLayout.class);
    // From here on the amount views are cast to CustomTextView, so each of these ids must name a
    // CustomTextView or a subclass, not a plain TextView.
    target.txtValue = Utils.findRequiredViewAsType(source, R.id.txtValue, "field 'txtValue'", CustomTextView.class);
    target.txtProductAmt = Utils.findRequiredViewAsType(source, R.id.txtProductAmt, "field 'txtProductAmt'", CustomTextView.class);
    target.txtDiscountAmt = Utils.findRequiredViewAsType(source, R.id.txtDiscountAmt, "field 'txtDiscountAmt'", CustomTextView.class);
    target.txtGrossAmt = Utils.findRequiredViewAsType(source, R.id.txtGrossAmt, "field 'txtGrossAmt'", CustomTextView.class);
    target.txtPromotionAmt = Utils.findRequiredViewAsType(source, R.id.txtPromotionAmt, "field 'txtPromotionAmt'", CustomTextView.class);
    target.txtTaxAmt = Utils.findRequiredViewAsType(source, R.id.txtTaxAmt, "field 'txtTaxAmt'", CustomTextView.class);
    target.txtNetAmt = Utils.findRequiredViewAsType(source, R.id.txtNetAmt, "field 'txtNetAmt'", CustomTextView.class);
    // ll_productMain is the container that getView empties and then fills with one row per ordered
    // product.
    target.ll_productMain = Utils.findRequiredViewAsType(source, R.id.ll_productMain, "field 'll_productMain'", LinearLayout.class);
    target.ll_promotionAmt = Utils.findRequiredViewAsType(source, R.id.ll_promotionAmt, "field 'll_promotionAmt'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CustomerHistoryAdapter.SOHolder target = this.target;
    // Clearing target before the fields makes any second unbind throw instead of nulling twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtUpdatedTime = null;
    target.txtOrderID = null;
    target.txtCreatedBy = null;
    target.llTotal = null;
    target.txtValue = null;
    target.txtProductAmt = null;
    target.txtDiscountAmt = null;
    target.txtGrossAmt = null;
    target.txtPromotionAmt = null;
    target.txtTaxAmt = null;
    target.txtNetAmt = null;
    target.ll_productMain = null;
    target.ll_promotionAmt = null;
  }
}
