/*
 * Connects AttendanceMemberFragment's annotated fields and click methods to views in its inflated
 * layout. The constructor looks up each view by id, assigns it to the fragment and attaches
 * debounced click listeners that call openDatePicker() and openApprovalScreen(). unbind() reverses
 * this and can run only once.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AttendanceMemberFragment_ViewBinding implements Unbinder {
  private AttendanceMemberFragment target;

  private View viewIbMonth;
  private View viewImgApproval;

  public AttendanceMemberFragment_ViewBinding(final AttendanceMemberFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field description if the id is missing or the
    // view has another type, so layout ids and field types must stay in step.
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", CustomTextView.class);
    target.tvNoHistory = Utils.findRequiredViewAsType(source, R.id.tvNoHistory, "field 'tvNoHistory'", CustomTextView.class);
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.listviewAttendance, "field 'mPullRefreshListView'", PullToRefreshView.class);
    target.txtCheckinCount = Utils.findRequiredViewAsType(source, R.id.txtCheckinCount, "field 'txtCheckinCount'", CustomTextView.class);
    target.flTotalCheckIn = Utils.findRequiredViewAsType(source, R.id.flTotalCheckIn, "field 'flTotalCheckIn'", FrameLayout.class);
    target.rlTotalHours = Utils.findRequiredViewAsType(source, R.id.rlTotalHours, "field 'rlTotalHours'", RelativeLayout.class);
    target.txtDay = Utils.findRequiredViewAsType(source, R.id.txtDay, "field 'txtDay'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.ib_month, "method 'openDatePicker'");
    // The clicked views are kept so unbind() can remove their listeners after the fragment's
    // fields are cleared.
    viewIbMonth = view;
    // DebouncingOnClickListener drops a click that comes right after another one, so a quick
    // double tap opens only one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openDatePicker();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgApproval, "method 'openApprovalScreen'");
    viewImgApproval = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openApprovalScreen();
      }
    });
  }

  @Override
  public void unbind() {
    AttendanceMemberFragment target = this.target;
    // A second unbind() throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMonth = null;
    target.tvNoHistory = null;
    target.mPullRefreshListView = null;
    target.txtCheckinCount = null;
    target.flTotalCheckIn = null;
    target.rlTotalHours = null;
    target.txtDay = null;

    viewIbMonth.setOnClickListener(null);
    viewIbMonth = null;
    viewImgApproval.setOnClickListener(null);
    viewImgApproval = null;
  }
}
