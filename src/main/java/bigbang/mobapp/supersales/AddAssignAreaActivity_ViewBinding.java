/*
 * Binds AddAssignAreaActivity's city spinner and area labels, and wires the area picker label and
 * the save button to their handlers.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddAssignAreaActivity_ViewBinding implements Unbinder {
  private AddAssignAreaActivity target;

  private View viewTvSelect;

  private View viewBtnSave;

  public AddAssignAreaActivity_ViewBinding(AddAssignAreaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddAssignAreaActivity_ViewBinding(final AddAssignAreaActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSelectedPincode = Utils.findRequiredViewAsType(source, R.id.tv_selected_area, "field 'tvSelectedPincode'", TextView.class);
    target.tvAreaDetail = Utils.findRequiredViewAsType(source, R.id.tv_area_detail, "field 'tvAreaDetail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_select, "field 'txtSA' and method 'tvSelectClick'");
    target.txtSA = Utils.castView(view, R.id.tv_select, "field 'txtSA'", TextView.class);
    viewTvSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvSelectClick();
      }
    });
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUserName'", TextView.class);
    target.spCity = Utils.findRequiredViewAsType(source, R.id.sp_city, "field 'spCity'", Spinner.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.spinLayout = Utils.findRequiredViewAsType(source, R.id.spin_layout, "field 'spinLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'btnSaveClick'");
    viewBtnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnSaveClick();
      }
    });
  }

  @Override
  public void unbind() {
    AddAssignAreaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvSelectedPincode = null;
    target.tvAreaDetail = null;
    target.txtSA = null;
    target.tvUserName = null;
    target.spCity = null;
    target.tvArea = null;
    target.spinLayout = null;

    viewTvSelect.setOnClickListener(null);
    viewTvSelect = null;
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
  }
}
