/*
 * Binds the three text fields of the promotion row holder to views in the row by id, and clears
 * them again. Each lookup is required and typed as CustomTextView, so binding throws if an id is
 * missing or belongs to another view class. unbind nulls the fields and throws on a second call.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PromotionListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which marks the bindings as cleared.
   */
  private PromotionListAdapter.ViewHolder target;

  public PromotionListAdapter$ViewHolder_ViewBinding(PromotionListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.txtPrmotionTitle = Utils.findRequiredViewAsType(source, R.id.txt_promotion_name, "field 'txtPrmotionTitle'", CustomTextView.class);
    target.txtType = Utils.findRequiredViewAsType(source, R.id.txt_promotion_type, "field 'txtType'", CustomTextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'txtDate'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    PromotionListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtPrmotionTitle = null;
    target.txtType = null;
    target.txtDate = null;
  }
}
