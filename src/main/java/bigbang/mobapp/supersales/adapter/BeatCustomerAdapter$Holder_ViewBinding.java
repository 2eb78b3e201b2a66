/*
 * Binds the five CustomTextView fields of a BeatCustomerAdapter.Holder to views found by ID in a
 * row view when constructed, and sets them back to null in unbind so the holder keeps no
 * references to those views.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BeatCustomerAdapter$Holder_ViewBinding implements Unbinder {
  private BeatCustomerAdapter.Holder target;

  public BeatCustomerAdapter$Holder_ViewBinding(BeatCustomerAdapter.Holder target, View source) {
    this.target = target;

    // Each lookup is required: a missing ID or a view of another type throws, and the quoted field
    // name identifies which binding failed.
    target.tvCustomer = Utils.findRequiredViewAsType(source, R.id.tv_customer, "field 'tvCustomer'", CustomTextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", CustomTextView.class);
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", CustomTextView.class);
    target.tvLocate = Utils.findRequiredViewAsType(source, R.id.tv_locate, "field 'tvLocate'", CustomTextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    BeatCustomerAdapter.Holder target = this.target;
    // The target is cleared before the fields, so a second unbind finds null and throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCustomer = null;
    target.tvAddress = null;
    target.tvEdit = null;
    target.tvLocate = null;
    target.tvDetail = null;
  }
}
