/*
 * Binds AddEditSubcategoryActivity's fields to the views of its layout, routes save-button clicks
 * to btnSaveClick, and clears all of it again on unbind. Each required lookup fails with the given
 * field description if the id is missing or has another view type. The one-argument constructor
 * uses the window's decor view as the root, so it must run after setContentView.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddEditSubcategoryActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as already cleared.
   */
  private AddEditSubcategoryActivity target;

  /**
   * Kept so unbind can detach the click listener from the save button.
   */
  private View viewBtnSave;

  public AddEditSubcategoryActivity_ViewBinding(AddEditSubcategoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddEditSubcategoryActivity_ViewBinding(final AddEditSubcategoryActivity target,
      View source) {
    this.target = target;

    View view;
    target.spinCategory = Utils.findRequiredViewAsType(source, R.id.spin_category, "field 'spinCategory'", Spinner.class);
    target.etSubcategoty = Utils.findRequiredViewAsType(source, R.id.et_sub_category, "field 'etSubcategoty'", EditText.class);
    target.etSGST = Utils.findRequiredViewAsType(source, R.id.et_cat_sgst, "field 'etSGST'", EditText.class);
    target.etSGSTSurcharge = Utils.findRequiredViewAsType(source, R.id.et_cat_sgst_s, "field 'etSGSTSurcharge'", EditText.class);
    target.etCGST = Utils.findRequiredViewAsType(source, R.id.et_cat_cgst, "field 'etCGST'", EditText.class);
    target.etCGSTSurcharge = Utils.findRequiredViewAsType(source, R.id.et_cat_cgst_s, "field 'etCGSTSurcharge'", EditText.class);
    target.etIGST = Utils.findRequiredViewAsType(source, R.id.et_cat_igst, "field 'etIGST'", EditText.class);
    target.etIGSTSurcharge = Utils.findRequiredViewAsType(source, R.id.et_cat_igst_s, "field 'etIGSTSurcharge'", EditText.class);
    target.llSGST = Utils.findRequiredViewAsType(source, R.id.ll_sgst, "field 'llSGST'", LinearLayout.class);
    target.llCGST = Utils.findRequiredViewAsType(source, R.id.ll_cgst, "field 'llCGST'", LinearLayout.class);
    target.llIGST = Utils.findRequiredViewAsType(source, R.id.ll_igst, "field 'llIGST'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'btnSaveClick'");
    viewBtnSave = view;
    // Debounces the save button so rapid repeated taps do not start several saves at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnSaveClick();
      }
    });
  }

  @Override
  public void unbind() {
    AddEditSubcategoryActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinCategory = null;
    target.etSubcategoty = null;
    target.etSGST = null;
    target.etSGSTSurcharge = null;
    target.etCGST = null;
    target.etCGSTSurcharge = null;
    target.etIGST = null;
    target.etIGSTSurcharge = null;
    target.llSGST = null;
    target.llCGST = null;
    target.llIGST = null;

    // Removing the listener drops the anonymous class that still references target.
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
  }
}
