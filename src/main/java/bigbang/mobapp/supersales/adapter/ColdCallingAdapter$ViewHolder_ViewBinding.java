/*
 * Binds a cold-calling row's four CustomTextViews, its delete and next-action buttons, and its
 * container layout to a ColdCallingAdapter.ViewHolder by id. unbind nulls all seven fields and
 * clears the target, so calling it twice throws.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ColdCallingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ColdCallingAdapter.ViewHolder target;

  /**
   * Each lookup fails with an error naming the field if the id is missing or the view is not of
   * the expected type.
   */
  public ColdCallingAdapter$ViewHolder_ViewBinding(ColdCallingAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.txtCustomerName = Utils.findRequiredViewAsType(source, R.id.txt_customer_name, "field 'txtCustomerName'", CustomTextView.class);
    target.txtProCat = Utils.findRequiredViewAsType(source, R.id.txt_product_cat, "field 'txtProCat'", CustomTextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", CustomTextView.class);
    target.txtCCNo = Utils.findRequiredViewAsType(source, R.id.txt_cc_no, "field 'txtCCNo'", CustomTextView.class);
    target.imgBtnDelete = Utils.findRequiredViewAsType(source, R.id.imgbtn_coldcalling_delete, "field 'imgBtnDelete'", ImageButton.class);
    target.imgNextAction = Utils.findRequiredViewAsType(source, R.id.imgbtn_coldcalling_nextaction, "field 'imgNextAction'", ImageButton.class);
    // rlCC is the row container whose background getView swaps to mark offline-only cold calls.
    target.rlCC = Utils.findRequiredViewAsType(source, R.id.rl_cc, "field 'rlCC'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ColdCallingAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With the target gone, a repeated unbind throws instead of nulling the fields again.
    this.target = null;

    target.txtCustomerName = null;
    target.txtProCat = null;
    target.txtDate = null;
    target.txtCCNo = null;
    target.imgBtnDelete = null;
    target.imgNextAction = null;
    target.rlCC = null;
  }
}
