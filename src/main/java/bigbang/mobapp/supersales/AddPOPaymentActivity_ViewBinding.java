/*
 * Wires AddPOPaymentActivity's layout views into the activity's fields and connects the save
 * button to savePayment, using ButterKnife's generated-binding pattern. The constructor looks
 * every view up once and fails at once if one is missing from the layout. unbind undoes the same
 * work and may run only once per binding.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddPOPaymentActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can clear the activity's view fields; set to null by unbind, which is how
   * a second unbind is detected.
   */
  private AddPOPaymentActivity target;

  /**
   * Kept apart from the target's fields because the click listener must be detached from this
   * exact view during unbind.
   */
  private View btnPaymentSave;

  public AddPOPaymentActivity_ViewBinding(AddPOPaymentActivity target) {
    // Binds against the window's decor view, so the activity must have called setContentView
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public AddPOPaymentActivity_ViewBinding(final AddPOPaymentActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has a different type, so a layout change
    // fails at bind time, not on first use.
    target.txtPONo = Utils.findRequiredViewAsType(source, R.id.txt_po_no, "field 'txtPONo'", TextView.class);
    target.txtTotalPayment = Utils.findRequiredViewAsType(source, R.id.txt_total_payment, "field 'txtTotalPayment'", TextView.class);
    target.txtMadePayment = Utils.findRequiredViewAsType(source, R.id.txt_made_payment, "field 'txtMadePayment'", TextView.class);
    target.txtRemainPayment = Utils.findRequiredViewAsType(source, R.id.txt_remain_payment, "field 'txtRemainPayment'", TextView.class);
    target.spinPaymentMode = Utils.findRequiredViewAsType(source, R.id.spin_payment_mode, "field 'spinPaymentMode'", Spinner.class);
    target.eTxtReferNo = Utils.findRequiredViewAsType(source, R.id.etxt_refer_no, "field 'eTxtReferNo'", EditText.class);
    target.eTxtAmount = Utils.findRequiredViewAsType(source, R.id.etxt_amount, "field 'eTxtAmount'", EditText.class);
    target.eTxtPaymentDate = Utils.findRequiredViewAsType(source, R.id.etxt_payment_date, "field 'eTxtPaymentDate'", EditText.class);
    target.imgBtnPaymentDate = Utils.findRequiredViewAsType(source, R.id.imgbtn_payment_calender, "field 'imgBtnPaymentDate'", ImageButton.class);
    View view = Utils.findRequiredView(source, R.id.btn_payment_save, "method 'savePayment'");
    btnPaymentSave = view;
    // Debouncing drops a second click that arrives in the same frame, so a double tap cannot call
    // savePayment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.savePayment();
      }
    });
  }

  @Override
  public void unbind() {
    AddPOPaymentActivity target = this.target;
    // A second unbind throws here instead of clearing fields of an activity that may already be
    // reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtPONo = null;
    target.txtTotalPayment = null;
    target.txtMadePayment = null;
    target.txtRemainPayment = null;
    target.spinPaymentMode = null;
    target.eTxtReferNo = null;
    target.eTxtAmount = null;
    target.eTxtPaymentDate = null;
    target.imgBtnPaymentDate = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    btnPaymentSave.setOnClickListener(null);
    btnPaymentSave = null;
  }
}
