/*
 * Binds AddTertiaryActivity's visit number, the date range with its picker buttons and the
 * container of product rows, and wires the add-product button and the save button.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddTertiaryActivity_ViewBinding implements Unbinder {
  private AddTertiaryActivity target;

  private View viewImgbtnAdd;

  private View viewBtnSave;

  public AddTertiaryActivity_ViewBinding(AddTertiaryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddTertiaryActivity_ViewBinding(final AddTertiaryActivity target, View source) {
    this.target = target;

    View view;
    target.tvVisitNo = Utils.findRequiredViewAsType(source, R.id.tv_visit_no, "field 'tvVisitNo'", TextView.class);
    target.etStartDate = Utils.findRequiredViewAsType(source, R.id.etxt_start_date, "field 'etStartDate'", EditText.class);
    target.etEndDate = Utils.findRequiredViewAsType(source, R.id.etxt_end_date, "field 'etEndDate'", EditText.class);
    target.imgStartDate = Utils.findRequiredViewAsType(source, R.id.imgbtn_start_date, "field 'imgStartDate'", ImageButton.class);
    target.imgEndDate = Utils.findRequiredViewAsType(source, R.id.imgbtn_end_date, "field 'imgEndDate'", ImageButton.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.ll_tertiary_product, "field 'container'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.imgbtn_add, "method 'addTertiaryProduct'");
    viewImgbtnAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addTertiaryProduct();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSave, "method 'saveTertiary'");
    viewBtnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveTertiary();
      }
    });
  }

  @Override
  public void unbind() {
    AddTertiaryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVisitNo = null;
    target.etStartDate = null;
    target.etEndDate = null;
    target.imgStartDate = null;
    target.imgEndDate = null;
    target.container = null;

    viewImgbtnAdd.setOnClickListener(null);
    viewImgbtnAdd = null;
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
  }
}
