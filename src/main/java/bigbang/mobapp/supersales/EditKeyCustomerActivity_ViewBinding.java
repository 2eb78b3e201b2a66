/*
 * Connects EditKeyCustomerActivity's turnover, competition and ordering-process inputs, its
 * employee spinner and its product container to their views. Debounced clicks on the add-product
 * text go to onAddProduct and clicks on the save button go to onBtnSave. The constructor without a
 * root binds from the window decor view, so it has to run after the layout is inflated. unbind
 * nulls the fields and detaches both listeners, after which this binding cannot be used again.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EditKeyCustomerActivity_ViewBinding implements Unbinder {
  private EditKeyCustomerActivity target;

  private View txtAddProductView;
  /**
   * The save button has no field on the activity, so this reference is the only handle kept for
   * clearing its listener.
   */
  private View btnSaveView;

  public EditKeyCustomerActivity_ViewBinding(EditKeyCustomerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditKeyCustomerActivity_ViewBinding(final EditKeyCustomerActivity target, View source) {
    this.target = target;

    target.etTurnover1 = Utils.findRequiredViewAsType(source, R.id.et_turnover1, "field 'etTurnover1'", EditText.class);
    target.etTurnover2 = Utils.findRequiredViewAsType(source, R.id.et_turnover2, "field 'etTurnover2'", EditText.class);
    target.etTurnover3 = Utils.findRequiredViewAsType(source, R.id.et_turnover3, "field 'etTurnover3'", EditText.class);
    target.spinEmployee = Utils.findRequiredViewAsType(source, R.id.spin_employee, "field 'spinEmployee'", Spinner.class);
    target.etKeyCompetition = Utils.findRequiredViewAsType(source, R.id.et_key_competition, "field 'etKeyCompetition'", EditText.class);
    target.etOrderingProcess = Utils.findRequiredViewAsType(source, R.id.et_ordering_process, "field 'etOrderingProcess'", EditText.class);
    target.llProduct = Utils.findRequiredViewAsType(source, R.id.ll_product, "field 'llProduct'", LinearLayout.class);
    View view = Utils.findRequiredView(source, R.id.txt_add_product, "field 'txtAddProduct' and method 'onAddProduct'");
    target.txtAddProduct = Utils.castView(view, R.id.txt_add_product, "field 'txtAddProduct'", TextView.class);
    txtAddProductView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddProduct();
      }
    });
    // Reuses the view variable; btn_save only has to exist, not have a particular type, because it
    // is never cast.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onBtnSave'");
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSave();
      }
    });
  }

  @Override
  public void unbind() {
    EditKeyCustomerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTurnover1 = null;
    target.etTurnover2 = null;
    target.etTurnover3 = null;
    target.spinEmployee = null;
    target.etKeyCompetition = null;
    target.etOrderingProcess = null;
    target.llProduct = null;
    target.txtAddProduct = null;

    // Listeners are removed through the stored views and not through the target's fields, which
    // are already null at this point.
    txtAddProductView.setOnClickListener(null);
    txtAddProductView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
