/*
 * Binds ManualAttendanceDetailForApprovalActivity's four text fields to its layout, and routes the
 * accept and reject views to Accept and Reject, passing the clicked view along. unbind clears the
 * fields and listeners, and it may run only once.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ManualAttendanceDetailForApprovalActivity_ViewBinding implements Unbinder {
  private ManualAttendanceDetailForApprovalActivity target;

  private View viewAccept;
  private View viewReject;

  public ManualAttendanceDetailForApprovalActivity_ViewBinding(
      ManualAttendanceDetailForApprovalActivity target) {
    // The decor view is the root, so binding must follow setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public ManualAttendanceDetailForApprovalActivity_ViewBinding(
      final ManualAttendanceDetailForApprovalActivity target, View source) {
    this.target = target;

    // A missing ID or a view of another type makes this throw, with the quoted field name in the
    // message.
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvReason'", TextView.class);
    viewAccept = Utils.findRequiredView(source, R.id.txtAccept, "method 'Accept'");
    // Debouncing drops clicks that follow the one just handled in quick succession, so a double
    // tap sends one approval.
    viewAccept.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Accept(p0);
      }
    });
    viewReject = Utils.findRequiredView(source, R.id.txtReject, "method 'Reject'");
    viewReject.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Reject(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ManualAttendanceDetailForApprovalActivity target = this.target;
    // Calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserName = null;
    target.tvDate = null;
    target.tvType = null;
    target.tvReason = null;

    // Clearing the listeners releases the views' hold on the activity.
    viewAccept.setOnClickListener(null);
    viewAccept = null;
    viewReject.setOnClickListener(null);
    viewReject = null;
  }
}
