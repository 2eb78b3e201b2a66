/*
 * Binds UpdateAttendanceDetailForApprovalActivity's old and new check-in/out times, the request
 * details and the two selfie rows, and wires accept, reject and the selfie rows to their
 * handlers; Accept and Reject receive the clicked view.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UpdateAttendanceDetailForApprovalActivity_ViewBinding implements Unbinder {
  private UpdateAttendanceDetailForApprovalActivity target;

  private View viewRlViewCheckInImg;

  private View viewRlViewCheckOutImg;

  private View viewTvAccept;

  private View viewTvReject;

  public UpdateAttendanceDetailForApprovalActivity_ViewBinding(UpdateAttendanceDetailForApprovalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpdateAttendanceDetailForApprovalActivity_ViewBinding(final UpdateAttendanceDetailForApprovalActivity target, View source) {
    this.target = target;

    View view;
    target.tvOldTimeIn = Utils.findRequiredViewAsType(source, R.id.tvOldTimeIn, "field 'tvOldTimeIn'", TextView.class);
    target.tvNewTimeIn = Utils.findRequiredViewAsType(source, R.id.tvNewTimeIn, "field 'tvNewTimeIn'", TextView.class);
    target.tvOldTimeOut = Utils.findRequiredViewAsType(source, R.id.tvOldTimeOut, "field 'tvOldTimeOut'", TextView.class);
    target.tvNewTimeOut = Utils.findRequiredViewAsType(source, R.id.tvNewTimeOut, "field 'tvNewTimeOut'", TextView.class);
    target.tvOldTimeOutTitle = Utils.findRequiredViewAsType(source, R.id.tvOldTimeOutTitle, "field 'tvOldTimeOutTitle'", TextView.class);
    target.tvNewTimeOutTitle = Utils.findRequiredViewAsType(source, R.id.tvNewTimeOutTitle, "field 'tvNewTimeOutTitle'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvReason'", TextView.class);
    target.llViewImage = Utils.findRequiredViewAsType(source, R.id.llViewImage, "field 'llViewImage'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rlViewCheckInImg, "field 'rlViewCheckInImg' and method 'viewCheckInImage'");
    target.rlViewCheckInImg = Utils.castView(view, R.id.rlViewCheckInImg, "field 'rlViewCheckInImg'", RelativeLayout.class);
    viewRlViewCheckInImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewCheckInImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlViewCheckOutImg, "field 'rlViewCheckOutImg' and method 'viewCheckOutImage'");
    target.rlViewCheckOutImg = Utils.castView(view, R.id.rlViewCheckOutImg, "field 'rlViewCheckOutImg'", RelativeLayout.class);
    viewRlViewCheckOutImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewCheckOutImage();
      }
    });
    target.imgCheckIn = Utils.findRequiredViewAsType(source, R.id.imgCheckIn, "field 'imgCheckIn'", ImageView.class);
    target.imgCheckOut = Utils.findRequiredViewAsType(source, R.id.imgCheckOut, "field 'imgCheckOut'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvAccept, "method 'Accept'");
    viewTvAccept = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Accept(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvReject, "method 'Reject'");
    viewTvReject = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Reject(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UpdateAttendanceDetailForApprovalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOldTimeIn = null;
    target.tvNewTimeIn = null;
    target.tvOldTimeOut = null;
    target.tvNewTimeOut = null;
    target.tvOldTimeOutTitle = null;
    target.tvNewTimeOutTitle = null;
    target.tvUserName = null;
    target.tvDate = null;
    target.tvReason = null;
    target.llViewImage = null;
    target.rlViewCheckInImg = null;
    target.rlViewCheckOutImg = null;
    target.imgCheckIn = null;
    target.imgCheckOut = null;

    viewRlViewCheckInImg.setOnClickListener(null);
    viewRlViewCheckInImg = null;
    viewRlViewCheckOutImg.setOnClickListener(null);
    viewRlViewCheckOutImg = null;
    viewTvAccept.setOnClickListener(null);
    viewTvAccept = null;
    viewTvReject.setOnClickListener(null);
    viewTvReject = null;
  }
}
