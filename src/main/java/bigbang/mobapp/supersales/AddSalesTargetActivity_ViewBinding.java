/*
 * Binds AddSalesTargetActivity's target form: value or quantity base, date or period range,
 * target, incentive, recurrence, user and products, and wires the base buttons, the product and
 * user pickers and the save button to their handlers.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddSalesTargetActivity_ViewBinding implements Unbinder {
  private AddSalesTargetActivity target;

  private View viewBtnValueBase;

  private View viewBtnQtyBase;

  private View viewTvProduct;

  private View viewTvSelectUser;

  private View viewBtnTargetSave;

  public AddSalesTargetActivity_ViewBinding(AddSalesTargetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddSalesTargetActivity_ViewBinding(final AddSalesTargetActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_value_base, "field 'btnValueBase' and method 'valueBase'");
    target.btnValueBase = Utils.castView(view, R.id.btn_value_base, "field 'btnValueBase'", Button.class);
    viewBtnValueBase = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.valueBase();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_qty_base, "field 'btnQtyBase' and method 'qtyBase'");
    target.btnQtyBase = Utils.castView(view, R.id.btn_qty_base, "field 'btnQtyBase'", Button.class);
    viewBtnQtyBase = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qtyBase();
      }
    });
    target.rgWise = Utils.findRequiredViewAsType(source, R.id.rg_wise, "field 'rgWise'", RadioGroup.class);
    target.ibFrom = Utils.findRequiredViewAsType(source, R.id.imgbtn_from, "field 'ibFrom'", ImageButton.class);
    target.etFrom = Utils.findRequiredViewAsType(source, R.id.et_from, "field 'etFrom'", EditText.class);
    target.ibTo = Utils.findRequiredViewAsType(source, R.id.imgbtn_to, "field 'ibTo'", ImageButton.class);
    target.etTo = Utils.findRequiredViewAsType(source, R.id.et_to, "field 'etTo'", EditText.class);
    target.etTarget = Utils.findRequiredViewAsType(source, R.id.et_target, "field 'etTarget'", EditText.class);
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
    target.tbRecurring = Utils.findRequiredViewAsType(source, R.id.tb_recurring, "field 'tbRecurring'", Switch.class);
    target.llProduct = Utils.findRequiredViewAsType(source, R.id.ll_product, "field 'llProduct'", LinearLayout.class);
    target.etIncentive = Utils.findRequiredViewAsType(source, R.id.et_incentive, "field 'etIncentive'", EditText.class);
    target.spnrPeriod = Utils.findRequiredViewAsType(source, R.id.spnr_period, "field 'spnrPeriod'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.tv_product, "field 'txtAddSubCat' and method 'openProduct'");
    target.txtAddSubCat = Utils.castView(view, R.id.tv_product, "field 'txtAddSubCat'", TextView.class);
    viewTvProduct = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openProduct();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_user, "field 'txtSelectUser' and method 'showUser'");
    target.txtSelectUser = Utils.castView(view, R.id.tv_select_user, "field 'txtSelectUser'", TextView.class);
    viewTvSelectUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_target_save, "method 'btnTargetSave'");
    viewBtnTargetSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnTargetSave();
      }
    });
  }

  @Override
  public void unbind() {
    AddSalesTargetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnValueBase = null;
    target.btnQtyBase = null;
    target.rgWise = null;
    target.ibFrom = null;
    target.etFrom = null;
    target.ibTo = null;
    target.etTo = null;
    target.etTarget = null;
    target.tvUser = null;
    target.tbRecurring = null;
    target.llProduct = null;
    target.etIncentive = null;
    target.spnrPeriod = null;
    target.txtAddSubCat = null;
    target.txtSelectUser = null;

    viewBtnValueBase.setOnClickListener(null);
    viewBtnValueBase = null;
    viewBtnQtyBase.setOnClickListener(null);
    viewBtnQtyBase = null;
    viewTvProduct.setOnClickListener(null);
    viewTvProduct = null;
    viewTvSelectUser.setOnClickListener(null);
    viewTvSelectUser = null;
    viewBtnTargetSave.setOnClickListener(null);
    viewBtnTargetSave = null;
  }
}
