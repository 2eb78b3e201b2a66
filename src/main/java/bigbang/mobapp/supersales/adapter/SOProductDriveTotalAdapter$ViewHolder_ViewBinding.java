/*
 * Binds the four CustomTextView fields of SOProductDriveTotalAdapter.ViewHolder to their views in
 * an inflated row, and clears them again on unbind; the constructor fills the fields and unbind
 * nulls them, so each binding can be unbound only once.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SOProductDriveTotalAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SOProductDriveTotalAdapter.ViewHolder target;

  public SOProductDriveTotalAdapter$ViewHolder_ViewBinding(SOProductDriveTotalAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent from source or the view is not a
    // CustomTextView, so the row layout must contain all four ids.
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", CustomTextView.class);
    target.txtWeeklyTotal = Utils.findRequiredViewAsType(source, R.id.txtWeeklyTotal, "field 'txtWeeklyTotal'", CustomTextView.class);
    target.txtCurrMonthTotal = Utils.findRequiredViewAsType(source, R.id.txtCurrMonthTotal, "field 'txtCurrMonthTotal'", CustomTextView.class);
    target.txtPrevMonthTotal = Utils.findRequiredViewAsType(source, R.id.txtPrevMonthTotal, "field 'txtPrevMonthTotal'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    SOProductDriveTotalAdapter.ViewHolder target = this.target;
    // target is cleared before the fields are nulled, so a second unbind throws here instead of
    // repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtUserName = null;
    target.txtWeeklyTotal = null;
    target.txtCurrMonthTotal = null;
    target.txtPrevMonthTotal = null;
  }
}
