/*
 * Fills and clears the eight text fields of TertiaryAdapter.ViewHolder for one row view. The
 * constructor finds each child view by ID and casts it to CustomTextView, and unbind sets every
 * field back to null. ButterKnife.bind in the holder's constructor creates this object when a row
 * is first inflated.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TertiaryAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind runs; null afterwards means the bindings are already
   * cleared.
   */
  private TertiaryAdapter.ViewHolder target;

  public TertiaryAdapter$ViewHolder_ViewBinding(TertiaryAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the row has no view with this ID or the view is not a
    // CustomTextView. The quoted field name appears in that error message.
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_created_date, "field 'txtDate'", CustomTextView.class);
    target.txtStartDate = Utils.findRequiredViewAsType(source, R.id.txt_start_date, "field 'txtStartDate'", CustomTextView.class);
    target.txtEndDate = Utils.findRequiredViewAsType(source, R.id.txt_end_date, "field 'txtEndDate'", CustomTextView.class);
    target.txtProduct = Utils.findRequiredViewAsType(source, R.id.txt_product, "field 'txtProduct'", CustomTextView.class);
    target.txtQuantity = Utils.findRequiredViewAsType(source, R.id.txt_quantity, "field 'txtQuantity'", CustomTextView.class);
    target.txtCreatedBy = Utils.findRequiredViewAsType(source, R.id.txt_created_by, "field 'txtCreatedBy'", CustomTextView.class);
    target.txtProductTitle = Utils.findRequiredViewAsType(source, R.id.txt_product_title, "field 'txtProductTitle'", CustomTextView.class);
    target.txtQuantityTitle = Utils.findRequiredViewAsType(source, R.id.txt_quantity_title, "field 'txtQuantityTitle'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    TertiaryAdapter.ViewHolder target = this.target;
    // A second unbind call fails here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDate = null;
    target.txtStartDate = null;
    target.txtEndDate = null;
    target.txtProduct = null;
    target.txtQuantity = null;
    target.txtCreatedBy = null;
    target.txtProductTitle = null;
    target.txtQuantityTitle = null;
  }
}
