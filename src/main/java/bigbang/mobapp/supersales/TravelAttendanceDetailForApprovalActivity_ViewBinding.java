/*
 * Connects TravelAttendanceDetailForApprovalActivity's view fields and click handlers to its
 * layout, then later disconnects them. The constructor looks up each view under a root view and
 * assigns eight activity fields. It also attaches debounced click listeners that call
 * viewCheckInOutImage, Accept and Reject on the activity. The three clicked views are kept in
 * private fields so unbind can detach their listeners. unbind may run only once per instance; a
 * second call throws.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TravelAttendanceDetailForApprovalActivity_ViewBinding implements Unbinder {
  private TravelAttendanceDetailForApprovalActivity target;

  private View rlViewCheckInOutImgView;

  private View txtAcceptView;

  private View txtRejectView;

  public TravelAttendanceDetailForApprovalActivity_ViewBinding(
      TravelAttendanceDetailForApprovalActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  public TravelAttendanceDetailForApprovalActivity_ViewBinding(
      final TravelAttendanceDetailForApprovalActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field in its message, when the id is missing or
    // has another type, so a layout lacking any of these views fails here. Note that tvType is
    // bound to the view whose id is tvTitle.
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvType'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    // This view is both a field and a click source, so it is found once, cast for the field, and
    // kept for the listener.
    view = Utils.findRequiredView(source, R.id.rlViewCheckInOutImg, "field 'rlViewCheckInOutImg' and method 'viewCheckInOutImage'");
    target.rlViewCheckInOutImg = Utils.castView(view, R.id.rlViewCheckInOutImg, "field 'rlViewCheckInOutImg'", RelativeLayout.class);
    rlViewCheckInOutImgView = view;
    // The debouncing listener collapses rapid repeat taps into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewCheckInOutImage();
      }
    });
    target.imgCheckInOut = Utils.findRequiredViewAsType(source, R.id.imgCheckInOut, "field 'imgCheckInOut'", ImageView.class);
    target.tvTravelType = Utils.findRequiredViewAsType(source, R.id.tvTravelType, "field 'tvTravelType'", TextView.class);
    // Accept and Reject have no activity field; the views are held here only so unbind can remove
    // their listeners.
    view = Utils.findRequiredView(source, R.id.txtAccept, "method 'Accept'");
    txtAcceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Accept(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtReject, "method 'Reject'");
    txtRejectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Reject(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TravelAttendanceDetailForApprovalActivity target = this.target;
    // The null target marks the bindings as already cleared, so a second unbind fails fast instead
    // of touching a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserName = null;
    target.tvType = null;
    target.tvAddress = null;
    target.tvDate = null;
    target.tvTime = null;
    target.rlViewCheckInOutImg = null;
    target.imgCheckInOut = null;
    target.tvTravelType = null;

    // Removing the listeners drops their captured reference to the activity, which would otherwise
    // outlive it through the views.
    rlViewCheckInOutImgView.setOnClickListener(null);
    rlViewCheckInOutImgView = null;
    txtAcceptView.setOnClickListener(null);
    txtAcceptView = null;
    txtRejectView.setOnClickListener(null);
    txtRejectView = null;
  }
}
