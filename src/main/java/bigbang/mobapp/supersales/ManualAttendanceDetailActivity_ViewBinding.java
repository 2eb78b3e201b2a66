/*
 * Binds ManualAttendanceDetailActivity's annotated fields and click handlers to views in its
 * layout. The constructors look up each view once and attach debounced listeners to the accept and
 * reject views. unbind reverses this and may run only once.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ManualAttendanceDetailActivity_ViewBinding implements Unbinder {
  private ManualAttendanceDetailActivity target;

  private View viewAccept;
  private View viewReject;

  public ManualAttendanceDetailActivity_ViewBinding(
      ManualAttendanceDetailActivity target) {
    // Uses the window's decor view as the root, so the views must already be in place from
    // setContentView or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public ManualAttendanceDetailActivity_ViewBinding(
      final ManualAttendanceDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing from the layout or the view has another type, and
    // the quoted string names the field in that error.
    target.tvAttendanceType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvAttendanceType'", TextView.class);
    target.tvApprovalReason = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvApprovalReason'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.imgWhite = Utils.findRequiredViewAsType(source, R.id.imgWhite, "field 'imgWhite'", ImageView.class);
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.imgLogo, "field 'imgLogo'", ImageView.class);
    target.tvContactImg = Utils.findRequiredViewAsType(source, R.id.tvContactImg, "field 'tvContactImg'", TextView.class);
    viewAccept = Utils.findRequiredView(source, R.id.txtAccept, "method 'AcceptApprovals'");
    // The debouncing listener ignores clicks that follow the one just handled in quick succession,
    // so a rapid double tap runs AcceptApprovals once.
    viewAccept.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.AcceptApprovals();
      }
    });
    viewReject = Utils.findRequiredView(source, R.id.txtReject, "method 'RejectApprovals'");
    viewReject.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.RejectApprovals();
      }
    });
  }

  @Override
  public void unbind() {
    ManualAttendanceDetailActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAttendanceType = null;
    target.tvApprovalReason = null;
    target.tvUserName = null;
    target.tvDate = null;
    target.imgWhite = null;
    target.imgLogo = null;
    target.tvContactImg = null;

    // Removing the listeners drops the views' references back to the activity.
    viewAccept.setOnClickListener(null);
    viewAccept = null;
    viewReject.setOnClickListener(null);
    viewReject = null;
  }
}
