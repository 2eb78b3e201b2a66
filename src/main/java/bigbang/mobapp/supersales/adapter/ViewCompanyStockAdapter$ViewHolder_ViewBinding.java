/*
 * Looks up each of the five stock-row text views in a row view by ID, casts it to CustomTextView
 * and stores it in the matching ViewCompanyStockAdapter.ViewHolder field. It keeps the holder so
 * that unbind can later null those fields. unbind works only once, and a second call throws
 * IllegalStateException.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ViewCompanyStockAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ViewCompanyStockAdapter.ViewHolder target;

  public ViewCompanyStockAdapter$ViewHolder_ViewBinding(ViewCompanyStockAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is absent from the row layout or its view is not a
    // CustomTextView, so the layout must define all five views.
    target.txtCatSubCatName = Utils.findRequiredViewAsType(source, R.id.txt_cat_subcat_name, "field 'txtCatSubCatName'", CustomTextView.class);
    target.txtProductName = Utils.findRequiredViewAsType(source, R.id.txt_product_name, "field 'txtProductName'", CustomTextView.class);
    target.txtAvailableStock = Utils.findRequiredViewAsType(source, R.id.txt_available_stock, "field 'txtAvailableStock'", CustomTextView.class);
    target.txtOnHandStock = Utils.findRequiredViewAsType(source, R.id.txt_onhand_stock, "field 'txtOnHandStock'", CustomTextView.class);
    target.txtShipperStock = Utils.findRequiredViewAsType(source, R.id.txt_shipper_stock, "field 'txtShipperStock'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    ViewCompanyStockAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder reference is dropped before the fields are cleared, so any later unbind reaches
    // the null check above and throws.
    this.target = null;

    target.txtCatSubCatName = null;
    target.txtProductName = null;
    target.txtAvailableStock = null;
    target.txtOnHandStock = null;
    target.txtShipperStock = null;
  }
}
