/*
 * Connects UpdateUserLeaveBalanceActivity's four leave input fields, four balance labels and the
 * update button to the activity. The constructor looks up each required view by id under the
 * source root and assigns it to the matching field. The button gets a debouncing listener that
 * calls updateBalance. unbind reverses this: it clears the fields, removes the listener and
 * refuses to run twice.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UpdateUserLeaveBalanceActivity_ViewBinding implements Unbinder {
  private UpdateUserLeaveBalanceActivity target;

  private View btnUpdateBalanceView;

  public UpdateUserLeaveBalanceActivity_ViewBinding(UpdateUserLeaveBalanceActivity target) {
    // Searches from the window's decor view, so setContentView must have run before this
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  public UpdateUserLeaveBalanceActivity_ViewBinding(final UpdateUserLeaveBalanceActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the id is missing or the view has
    // another type, so the layout must contain all eight views.
    target.edSickLeave = Utils.findRequiredViewAsType(source, R.id.edSickLeave, "field 'edSickLeave'", EditText.class);
    target.edCasualLeave = Utils.findRequiredViewAsType(source, R.id.edCasualLeave, "field 'edCasualLeave'", EditText.class);
    target.edPaidLeave = Utils.findRequiredViewAsType(source, R.id.edPaidLeave, "field 'edPaidLeave'", EditText.class);
    target.edOptionalLeave = Utils.findRequiredViewAsType(source, R.id.edOptionalLeave, "field 'edOptionalLeave'", EditText.class);
    target.tvSickLeave = Utils.findRequiredViewAsType(source, R.id.tvSickLeave, "field 'tvSickLeave'", TextView.class);
    target.tvCasualLeave = Utils.findRequiredViewAsType(source, R.id.tvCasualLeave, "field 'tvCasualLeave'", TextView.class);
    target.tvPaidLeave = Utils.findRequiredViewAsType(source, R.id.tvPaidLeave, "field 'tvPaidLeave'", TextView.class);
    target.tvOptionalLeave = Utils.findRequiredViewAsType(source, R.id.tvOptionalLeave, "field 'tvOptionalLeave'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_updateBalance, "method 'updateBalance'");
    btnUpdateBalanceView = view;
    // Debouncing drops rapid repeated taps, so one burst of clicks starts only one update request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateBalance();
      }
    });
  }

  @Override
  public void unbind() {
    UpdateUserLeaveBalanceActivity target = this.target;
    // Clearing target before releasing the views makes a second unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edSickLeave = null;
    target.edCasualLeave = null;
    target.edPaidLeave = null;
    target.edOptionalLeave = null;
    target.tvSickLeave = null;
    target.tvCasualLeave = null;
    target.tvPaidLeave = null;
    target.tvOptionalLeave = null;

    // The button's listener holds the activity, so removing it here releases that reference.
    btnUpdateBalanceView.setOnClickListener(null);
    btnUpdateBalanceView = null;
  }
}
