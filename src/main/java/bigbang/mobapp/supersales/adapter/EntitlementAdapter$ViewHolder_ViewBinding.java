/*
 * Generated ButterKnife binding that looks up the row's three text views in the inflated row by id
 * and stores them in the ViewHolder's fields. unbind clears those fields and drops the target.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EntitlementAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EntitlementAdapter.ViewHolder target;

  public EntitlementAdapter$ViewHolder_ViewBinding(EntitlementAdapter.ViewHolder target, View source) {
    this.target = target;

    target.txtPrmotionTitle = Utils.findRequiredViewAsType(source, R.id.txt_promotion_name, "field 'txtPrmotionTitle'", CustomTextView.class);
    target.txtType = Utils.findRequiredViewAsType(source, R.id.txt_promotion_type, "field 'txtType'", CustomTextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'txtDate'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    EntitlementAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtPrmotionTitle = null;
    target.txtType = null;
    target.txtDate = null;
  }
}
