/*
 * Connects the approval screen's view fields to their layout views by id and routes taps on the
 * photo row, Accept and Reject to the matching activity methods. Each lookup fails with the named
 * field or method when its id is missing from the layout. Taps go through a debouncing listener
 * that drops rapid repeats. unbind() clears the fields and listeners so views are released, and
 * may be called only once.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CustomerVendorAttendanceDetailForApprovalActivity_ViewBinding implements Unbinder {
  private CustomerVendorAttendanceDetailForApprovalActivity target;

  private View rlViewCheckInOutImgView;

  private View txtAcceptView;

  private View txtRejectView;

  public CustomerVendorAttendanceDetailForApprovalActivity_ViewBinding(
      CustomerVendorAttendanceDetailForApprovalActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole content set by
    // setContentView; that means it must run after the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  public CustomerVendorAttendanceDetailForApprovalActivity_ViewBinding(
      final CustomerVendorAttendanceDetailForApprovalActivity target, View source) {
    this.target = target;

    View view;
    target.tvClientName = Utils.findRequiredViewAsType(source, R.id.tvClientName, "field 'tvClientName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvAddress'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.toggleBtn = Utils.findRequiredViewAsType(source, R.id.toggleBtn, "field 'toggleBtn'", Switch.class);
    // One lookup serves both the field and the click method, and the view is kept so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.rlViewCheckInOutImg, "field 'rlViewCheckInOutImg' and method 'viewCheckInOutImage'");
    target.rlViewCheckInOutImg = Utils.castView(view, R.id.rlViewCheckInOutImg, "field 'rlViewCheckInOutImg'", RelativeLayout.class);
    rlViewCheckInOutImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewCheckInOutImage();
      }
    });
    target.imgCheckInOut = Utils.findRequiredViewAsType(source, R.id.imgCheckInOut, "field 'imgCheckInOut'", ImageView.class);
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
    CustomerVendorAttendanceDetailForApprovalActivity target = this.target;
    // A second call fails, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvClientName = null;
    target.tvAddress = null;
    target.tvDate = null;
    target.tvType = null;
    target.tvUserName = null;
    target.tvTime = null;
    target.toggleBtn = null;
    target.rlViewCheckInOutImg = null;
    target.imgCheckInOut = null;

    // Listeners are removed as well, so the views no longer hold references back to the activity.
    rlViewCheckInOutImgView.setOnClickListener(null);
    rlViewCheckInOutImgView = null;
    txtAcceptView.setOnClickListener(null);
    txtAcceptView = null;
    txtRejectView.setOnClickListener(null);
    txtRejectView = null;
  }
}
