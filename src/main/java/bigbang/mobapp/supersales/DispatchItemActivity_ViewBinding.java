/*
 * Binds DispatchItemActivity's views from a root view to its fields and sends debounced clicks on
 * the save button to onSaveClick; unbind reverses this so the activity stops holding the views.
 * The one-argument constructor uses the window decor view as the root, so it has to run after the
 * layout is set. Each lookup throws if a required id is missing or the view has the wrong type.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DispatchItemActivity_ViewBinding implements Unbinder {
  private DispatchItemActivity target;

  /**
   * Kept apart from the target's btn_save field so unbind can still detach the click listener
   * after that field is nulled.
   */
  private View btnSaveView;

  public DispatchItemActivity_ViewBinding(DispatchItemActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DispatchItemActivity_ViewBinding(final DispatchItemActivity target, View source) {
    this.target = target;

    target.tvSoNum = Utils.findRequiredViewAsType(source, R.id.txt_so_no, "field 'tvSoNum'", TextView.class);
    target.txtSoNoH = Utils.findRequiredViewAsType(source, R.id.txt_so_no_h, "field 'txtSoNoH'", TextView.class);
    target.viewProduct = Utils.findRequiredViewAsType(source, R.id.view_product, "field 'viewProduct'", LinearLayout.class);
    target.lvDispatch = Utils.findRequiredViewAsType(source, R.id.list_of_payment, "field 'lvDispatch'", LinearLayout.class);
    target.txtAddDispatch = Utils.findRequiredViewAsType(source, R.id.txt_add_dispatch, "field 'txtAddDispatch'", TextView.class);
    target.rlHeader = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'rlHeader'", RelativeLayout.class);
    // Looked up as a plain View first so one reference can be cast into btn_save and also stored
    // for listener removal; the description string names both uses in any missing-view error.
    View view = Utils.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'onSaveClick'");
    target.btn_save = Utils.castView(view, R.id.btn_save, "field 'btn_save'", Button.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
    target.txt_dis_detail_h = Utils.findRequiredViewAsType(source, R.id.txt_dis_detail_h, "field 'txt_dis_detail_h'", TextView.class);
  }

  @Override
  public void unbind() {
    DispatchItemActivity target = this.target;
    // A second unbind call fails at once instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSoNum = null;
    target.txtSoNoH = null;
    target.viewProduct = null;
    target.lvDispatch = null;
    target.txtAddDispatch = null;
    target.rlHeader = null;
    target.btn_save = null;
    target.txt_dis_detail_h = null;

    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
