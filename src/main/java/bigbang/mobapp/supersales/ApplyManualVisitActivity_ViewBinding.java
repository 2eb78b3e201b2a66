/*
 * Binds ApplyManualVisitActivity's visit form: customer and address spinners, date and
 * check-in/check-out text fields with their image buttons, and an online customer search box. All
 * lookups are required and throw if an ID is missing. Only the save button gets a listener, which
 * calls insertVisit. unbind nulls the fields and detaches that one listener.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ApplyManualVisitActivity_ViewBinding implements Unbinder {
  private ApplyManualVisitActivity target;

  /**
   * The only view kept for cleanup, because btn_save is the only view given a listener.
   */
  private View viewBtnSave;

  @UiThread
  public ApplyManualVisitActivity_ViewBinding(ApplyManualVisitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyManualVisitActivity_ViewBinding(final ApplyManualVisitActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds the view and checks its type, so a wrong widget type in
    // the layout fails here rather than at first use.
    target.spinCustomer = Utils.findRequiredViewAsType(source, R.id.spin_select_cust, "field 'spinCustomer'", Spinner.class);
    target.txtCustomerSelect = Utils.findRequiredViewAsType(source, R.id.txt_cust_select, "field 'txtCustomerSelect'", TextView.class);
    target.spinAddress = Utils.findRequiredViewAsType(source, R.id.spin_cust_address, "field 'spinAddress'", Spinner.class);
    target.etxt_visit_date = Utils.findRequiredViewAsType(source, R.id.etxt_visit_date, "field 'etxt_visit_date'", EditText.class);
    // The image buttons are bound as fields only; any click handling for them has to be set up by
    // the activity itself.
    target.imgbtn_visit_date = Utils.findRequiredViewAsType(source, R.id.imgbtn_visit_date, "field 'imgbtn_visit_date'", ImageButton.class);
    target.etxt_checkin_time = Utils.findRequiredViewAsType(source, R.id.etxt_checkin_time, "field 'etxt_checkin_time'", EditText.class);
    target.imgbtn_checkin_time = Utils.findRequiredViewAsType(source, R.id.imgbtn_checkin_time, "field 'imgbtn_checkin_time'", ImageButton.class);
    target.etxt_checkout_time = Utils.findRequiredViewAsType(source, R.id.etxt_checkout_time, "field 'etxt_checkout_time'", EditText.class);
    target.imgbtn_checkout_time = Utils.findRequiredViewAsType(source, R.id.imgbtn_checkout_time, "field 'imgbtn_checkout_time'", ImageButton.class);
    target.ll_customer_online = Utils.findRequiredViewAsType(source, R.id.ll_customer_online, "field 'll_customer_online'", LinearLayout.class);
    // txtCustSelectOnline is an AutoCompleteTextView held inside ll_customer_online, which is
    // bound on the line above.
    target.txtCustSelectOnline = Utils.findRequiredViewAsType(source, R.id.txtCustSelectOnline, "field 'txtCustSelectOnline'", AutoCompleteTextView.class);
    // This is a method-only binding: no field is assigned, and the view is kept just so unbind can
    // remove the listener.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'insertVisit'");
    viewBtnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.insertVisit();
      }
    });
  }

  /**
   * A second call throws IllegalStateException, because target was set to null by the first call.
   */
  @Override
  public void unbind() {
    ApplyManualVisitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinCustomer = null;
    target.txtCustomerSelect = null;
    target.spinAddress = null;
    target.etxt_visit_date = null;
    target.imgbtn_visit_date = null;
    target.etxt_checkin_time = null;
    target.imgbtn_checkin_time = null;
    target.etxt_checkout_time = null;
    target.imgbtn_checkout_time = null;
    target.ll_customer_online = null;
    target.txtCustSelectOnline = null;

    // Removing the listener releases the anonymous class, which holds a reference to target.
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
  }
}
