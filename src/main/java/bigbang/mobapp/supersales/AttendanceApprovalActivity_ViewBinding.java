/*
 * Connects an AttendanceApprovalActivity to its layout. The constructor finds the header, month
 * label, empty-history text, pull-to-refresh list, check-in total, approval icon and hours total
 * under the given root and stores them in the activity's fields. It also makes the ib_month button
 * call openDatePicker. Every lookup is required, so a layout missing one of these ids throws
 * during binding. unbind clears the fields and the button's listener, and throws if called twice.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AttendanceApprovalActivity_ViewBinding implements Unbinder {
  private AttendanceApprovalActivity target;

  /**
   * Holds the month button so that unbind can remove its listener; the activity has no field for
   * this button.
   */
  private View view7f0a0214;

  /**
   * Binds against the window's decor view, so setContentView must already have run.
   */
  public AttendanceApprovalActivity_ViewBinding(AttendanceApprovalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AttendanceApprovalActivity_ViewBinding(final AttendanceApprovalActivity target,
      View source) {
    this.target = target;

    View view;
    target.header_own = Utils.findRequiredViewAsType(source, R.id.header_own, "field 'header_own'", RelativeLayout.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", CustomTextView.class);
    target.tvNoHistory = Utils.findRequiredViewAsType(source, R.id.tvNoHistory, "field 'tvNoHistory'", CustomTextView.class);
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.listviewAttendance, "field 'mPullRefreshListView'", PullToRefreshView.class);
    target.flTotalCheckIn = Utils.findRequiredViewAsType(source, R.id.flTotalCheckIn, "field 'flTotalCheckIn'", FrameLayout.class);
    target.imgApproval = Utils.findRequiredViewAsType(source, R.id.imgApproval, "field 'imgApproval'", ImageView.class);
    target.rlTotalHours = Utils.findRequiredViewAsType(source, R.id.rlTotalHours, "field 'rlTotalHours'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ib_month, "method 'openDatePicker'");
    view7f0a0214 = view;
    // The debounced listener makes a fast double tap open only one date picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openDatePicker();
      }
    });
  }

  @Override
  public void unbind() {
    AttendanceApprovalActivity target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_own = null;
    target.tvMonth = null;
    target.tvNoHistory = null;
    target.mPullRefreshListView = null;
    target.flTotalCheckIn = null;
    target.imgApproval = null;
    target.rlTotalHours = null;

    view7f0a0214.setOnClickListener(null);
    view7f0a0214 = null;
  }
}
