/*
 * Connects UpdateAttendanceDetailActivity to its layout. The constructor looks up each annotated
 * view by id, stores it in the activity's field, and attaches listeners that forward taps to
 * viewCheckInImage, viewCheckOutImage, AcceptApprovals and RejectApprovals. unbind reverses this
 * by clearing the fields and detaching the listeners. It must be built after the layout is set,
 * and unbound at most once.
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

public class UpdateAttendanceDetailActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second unbind is detected.
   */
  private UpdateAttendanceDetailActivity target;

  /**
   * The four view fields keep the clickable views so that unbind can remove their listeners.
   * txtAccept and txtReject have no field in the activity.
   */
  private View view7f0906d7;

  private View view7f0906d9;

  private View view7f090a68;

  private View view7f090b26;

  public UpdateAttendanceDetailActivity_ViewBinding(UpdateAttendanceDetailActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public UpdateAttendanceDetailActivity_ViewBinding(final UpdateAttendanceDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception naming the field if the id is missing from the
    // layout or has the wrong type.
    target.tvNewTimeOut = Utils.findRequiredViewAsType(source, R.id.tvNewTimeOut, "field 'tvNewTimeOut'", TextView.class);
    target.tvNewTimeIn = Utils.findRequiredViewAsType(source, R.id.tvNewTimeIn, "field 'tvNewTimeIn'", TextView.class);
    target.tvOldTimeIn = Utils.findRequiredViewAsType(source, R.id.tvOldTimeIn, "field 'tvOldTimeIn'", TextView.class);
    target.tvOldTimeOut = Utils.findRequiredViewAsType(source, R.id.tvOldTimeOut, "field 'tvOldTimeOut'", TextView.class);
    target.tvNewTimeOutTitle = Utils.findRequiredViewAsType(source, R.id.tvNewTimeOutTitle, "field 'tvNewTimeOutTitle'", TextView.class);
    target.tvOldTimeOutTitle = Utils.findRequiredViewAsType(source, R.id.tvOldTimeOutTitle, "field 'tvOldTimeOutTitle'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvReason'", TextView.class);
    target.imgWhite = Utils.findRequiredViewAsType(source, R.id.imgWhite, "field 'imgWhite'", ImageView.class);
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.imgLogo, "field 'imgLogo'", ImageView.class);
    target.tvContactImg = Utils.findRequiredViewAsType(source, R.id.tvContactImg, "field 'tvContactImg'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.llViewImage = Utils.findRequiredViewAsType(source, R.id.llViewImage, "field 'llViewImage'", LinearLayout.class);
    // rlViewCheckInImg is both a field and a click target, so it is found once, cast for the field
    // and reused for the listener.
    view = Utils.findRequiredView(source, R.id.rlViewCheckInImg, "field 'rlViewCheckInImg' and method 'viewCheckInImage'");
    target.rlViewCheckInImg = Utils.castView(view, R.id.rlViewCheckInImg, "field 'rlViewCheckInImg'", RelativeLayout.class);
    view7f0906d7 = view;
    // The debouncing listener takes a quick double tap once, so a photo open or an approval
    // request is not started twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewCheckInImage();
      }
    });
    target.imgCheckIn = Utils.findRequiredViewAsType(source, R.id.imgCheckIn, "field 'imgCheckIn'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlViewCheckOutImg, "field 'rlViewCheckOutImg' and method 'viewCheckOutImage'");
    target.rlViewCheckOutImg = Utils.castView(view, R.id.rlViewCheckOutImg, "field 'rlViewCheckOutImg'", RelativeLayout.class);
    view7f0906d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewCheckOutImage();
      }
    });
    target.imgCheckOut = Utils.findRequiredViewAsType(source, R.id.imgCheckOut, "field 'imgCheckOut'", ImageView.class);
    // Needed only for its click, so no field is assigned.
    view = Utils.findRequiredView(source, R.id.txtAccept, "method 'AcceptApprovals'");
    view7f090a68 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.AcceptApprovals();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtReject, "method 'RejectApprovals'");
    view7f090b26 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.RejectApprovals();
      }
    });
  }

  @Override
  public void unbind() {
    UpdateAttendanceDetailActivity target = this.target;
    // A second call fails here instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the views after unbind.
    target.tvNewTimeOut = null;
    target.tvNewTimeIn = null;
    target.tvOldTimeIn = null;
    target.tvOldTimeOut = null;
    target.tvNewTimeOutTitle = null;
    target.tvOldTimeOutTitle = null;
    target.tvDate = null;
    target.tvReason = null;
    target.imgWhite = null;
    target.imgLogo = null;
    target.tvContactImg = null;
    target.tvUserName = null;
    target.llViewImage = null;
    target.rlViewCheckInImg = null;
    target.imgCheckIn = null;
    target.rlViewCheckOutImg = null;
    target.imgCheckOut = null;

    // Detaching the listeners stops the views from holding the activity through their click
    // handlers.
    view7f0906d7.setOnClickListener(null);
    view7f0906d7 = null;
    view7f0906d9.setOnClickListener(null);
    view7f0906d9 = null;
    view7f090a68.setOnClickListener(null);
    view7f090a68 = null;
    view7f090b26.setOnClickListener(null);
    view7f090b26 = null;
  }
}
