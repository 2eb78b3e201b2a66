/*
 * Connects LeaveSettingsFragment's annotated fields to views in the inflated layout, and its
 * SaveLeave method to the save button. The constructor looks up each view by id, checks its type
 * and assigns it straight into the fragment's package-private fields; a missing or wrongly typed
 * view throws, with the quoted field description in the message. unbind clears every field and the
 * click listener so the fragment no longer holds views, and it can run only once per binding.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Switch;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LeaveSettingsFragment_ViewBinding implements Unbinder {
  private LeaveSettingsFragment target;

  /**
   * Keeps the save button so unbind can remove the click listener set on it.
   */
  private View view2131296547;

  public LeaveSettingsFragment_ViewBinding(final LeaveSettingsFragment target, View source) {
    this.target = target;

    View view;
    target.tb_auto_leave = Utils.findRequiredViewAsType(source, R.id.tb_auto_leave, "field 'tb_auto_leave'", Switch.class);
    target.edt_sick_leave = Utils.findRequiredViewAsType(source, R.id.edt_sick_leave, "field 'edt_sick_leave'", EditText.class);
    target.edt_causal_leave = Utils.findRequiredViewAsType(source, R.id.edt_causal_leave, "field 'edt_causal_leave'", EditText.class);
    target.edt_paid_leave = Utils.findRequiredViewAsType(source, R.id.edt_paid_leave, "field 'edt_paid_leave'", EditText.class);
    target.edt_optional_leave = Utils.findRequiredViewAsType(source, R.id.edt_optional_leave, "field 'edt_optional_leave'", EditText.class);
    target.sp_sick_lv = Utils.findRequiredViewAsType(source, R.id.sp_sick_lv, "field 'sp_sick_lv'", Spinner.class);
    target.sp_causal_lv = Utils.findRequiredViewAsType(source, R.id.sp_causal_lv, "field 'sp_causal_lv'", Spinner.class);
    target.sp_paid_lv = Utils.findRequiredViewAsType(source, R.id.sp_paid_lv, "field 'sp_paid_lv'", Spinner.class);
    target.sp_opt_lv = Utils.findRequiredViewAsType(source, R.id.sp_opt_lv, "field 'sp_opt_lv'", Spinner.class);
    target.ll_containter = Utils.findRequiredViewAsType(source, R.id.ll_containter, "field 'll_containter'", LinearLayout.class);
    // Looked up untyped first because the same view serves both the btn_save field and the click
    // handler.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'SaveLeave'");
    target.btn_save = Utils.castView(view, R.id.btn_save, "field 'btn_save'", Button.class);
    view2131296547 = view;
    // The debouncing listener drops a click that follows another too closely, so a double tap does
    // not start SaveLeave twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SaveLeave();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    LeaveSettingsFragment target = this.target;
    // A second call fails here because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tb_auto_leave = null;
    target.edt_sick_leave = null;
    target.edt_causal_leave = null;
    target.edt_paid_leave = null;
    target.edt_optional_leave = null;
    target.sp_sick_lv = null;
    target.sp_causal_lv = null;
    target.sp_paid_lv = null;
    target.sp_opt_lv = null;
    target.ll_containter = null;
    target.btn_save = null;
    target.progressBar = null;

    view2131296547.setOnClickListener(null);
    view2131296547 = null;
  }
}
