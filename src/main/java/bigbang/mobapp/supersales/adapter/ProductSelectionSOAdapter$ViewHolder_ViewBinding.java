/*
 * Binds each field of the product selection row holder to its view in the inflated row, and later
 * clears those fields. The constructor looks up eleven views by id in the source view, each one
 * required and typed, and keeps the holder so that unbind can null every field once.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ProductSelectionSOAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private ProductSelectionSOAdapter.ViewHolder target;

  public ProductSelectionSOAdapter$ViewHolder_ViewBinding(ProductSelectionSOAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is absent from source or the view
    // is not of the requested class. A layout missing any of these ids therefore cannot be bound.
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
    target.txtAddStock = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'txtAddStock'", TextView.class);
    target.txtRemoveStock = Utils.findRequiredViewAsType(source, R.id.tv_remove, "field 'txtRemoveStock'", TextView.class);
    target.txtTotalStock = Utils.findRequiredViewAsType(source, R.id.tv_qty, "field 'txtTotalStock'", TextView.class);
    target.txtAddOrder = Utils.findRequiredViewAsType(source, R.id.tv_add_order, "field 'txtAddOrder'", TextView.class);
    target.txtRemoveOrder = Utils.findRequiredViewAsType(source, R.id.tv_remove_order, "field 'txtRemoveOrder'", TextView.class);
    target.txtTotalOrder = Utils.findRequiredViewAsType(source, R.id.tv_qty_order, "field 'txtTotalOrder'", TextView.class);
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    target.txtProdPrice = Utils.findRequiredViewAsType(source, R.id.txtProdPrice, "field 'txtProdPrice'", TextView.class);
    target.txtAvailableStock = Utils.findRequiredViewAsType(source, R.id.txtAvailableStock, "field 'txtAvailableStock'", TextView.class);
    target.txtSuggestedOrder = Utils.findRequiredViewAsType(source, R.id.txtSuggestedOrder, "field 'txtSuggestedOrder'", TextView.class);
  }

  @Override
  public void unbind() {
    ProductSelectionSOAdapter.ViewHolder target = this.target;
    // A second call throws instead of doing nothing, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProductName = null;
    target.txtAddStock = null;
    target.txtRemoveStock = null;
    target.txtTotalStock = null;
    target.txtAddOrder = null;
    target.txtRemoveOrder = null;
    target.txtTotalOrder = null;
    target.ll_main = null;
    target.txtProdPrice = null;
    target.txtAvailableStock = null;
    target.txtSuggestedOrder = null;
  }
}
