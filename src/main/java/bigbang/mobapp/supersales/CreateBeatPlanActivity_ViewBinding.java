/*
 * Fills CreateBeatPlanActivity's view fields from a root view and routes clicks on the save button
 * to createBeatPlan. Every view is required except txt_cust_select_multiple, which may stay null
 * when the layout lacks it. unbind nulls all the fields, detaches the save listener and may run
 * only once.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CreateBeatPlanActivity_ViewBinding implements Unbinder {
  private CreateBeatPlanActivity target;

  /**
   * Kept apart from target.btn_save so that unbind can still remove the click listener after the
   * target's fields are nulled.
   */
  private View btnSaveView;

  public CreateBeatPlanActivity_ViewBinding(CreateBeatPlanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreateBeatPlanActivity_ViewBinding(final CreateBeatPlanActivity target, View source) {
    this.target = target;

    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.etxt_beat_plan_id = Utils.findRequiredViewAsType(source, R.id.etxt_beat_plan_id, "field 'etxt_beat_plan_id'", EditText.class);
    target.etxt_beat_plan_name = Utils.findRequiredViewAsType(source, R.id.etxt_beat_plan_name, "field 'etxt_beat_plan_name'", EditText.class);
    target.spinUser = Utils.findRequiredViewAsType(source, R.id.spin_select_user, "field 'spinUser'", Spinner.class);
    target.txtUserSelect = Utils.findRequiredViewAsType(source, R.id.txt_user_select, "field 'txtUserSelect'", TextView.class);
    target.txtAddNewRecord = Utils.findRequiredViewAsType(source, R.id.txtAddNewRecord, "field 'txtAddNewRecord'", CustomTextView.class);
    target.llSelectCustomer = Utils.findRequiredViewAsType(source, R.id.llSelectCustomer, "field 'llSelectCustomer'", LinearLayout.class);
    target.llNewRecord = Utils.findRequiredViewAsType(source, R.id.llNewRecord, "field 'llNewRecord'", LinearLayout.class);
    target.llViewBeatCustomer = Utils.findRequiredViewAsType(source, R.id.llViewBeatCustomer, "field 'llViewBeatCustomer'", LinearLayout.class);
    target.ll_multiple_customer = Utils.findRequiredViewAsType(source, R.id.ll_multiple_customer, "field 'll_multiple_customer'", LinearLayout.class);
    // Optional lookup: a missing view leaves the field null instead of throwing, so code that uses
    // this field must allow for null.
    target.txt_cust_select_multiple = Utils.findOptionalViewAsType(source, R.id.txt_cust_select_multiple, "field 'txt_cust_select_multiple'", CustomTextView.class);
    // The save button is looked up once, then cast to Button for the field and reused to attach
    // the click handler.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'createBeatPlan'");
    target.btn_save = Utils.castView(view, R.id.btn_save, "field 'btn_save'", Button.class);
    btnSaveView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first is handled,
    // so a fast double tap should not call createBeatPlan twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createBeatPlan();
      }
    });
  }

  @Override
  public void unbind() {
    CreateBeatPlanActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.etxt_beat_plan_id = null;
    target.etxt_beat_plan_name = null;
    target.spinUser = null;
    target.txtUserSelect = null;
    target.txtAddNewRecord = null;
    target.llSelectCustomer = null;
    target.llNewRecord = null;
    target.llViewBeatCustomer = null;
    target.ll_multiple_customer = null;
    target.txt_cust_select_multiple = null;
    target.btn_save = null;

    // Detaching the listener stops a later click from calling createBeatPlan after the bindings
    // are cleared.
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
