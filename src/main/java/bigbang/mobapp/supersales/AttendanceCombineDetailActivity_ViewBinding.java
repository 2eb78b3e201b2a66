/*
 * Connects AttendanceCombineDetailActivity's view fields and click handlers to a laid-out view
 * tree, in the ButterKnife style. The constructor looks up each id in the source view, casts it,
 * stores it in the target's package-visible field, and attaches debounced click listeners that
 * forward to the target's handler methods. unbind() reverses all of it. It must be called at most
 * once, and afterwards the target's bound fields are null.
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

public class AttendanceCombineDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); null here means the bindings were already
   * released.
   */
  private AttendanceCombineDetailActivity target;

  /**
   * Kept only so unbind() can detach the click listeners set on these four views.
   */
  private View rlViewCheckInImgView;
  private View rlViewCheckOutImgView;
  private View txtAcceptView;
  private View txtRejectView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or every required lookup fails.
   */
  public AttendanceCombineDetailActivity_ViewBinding(AttendanceCombineDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequired call throws IllegalStateException naming the quoted field or method when the
   * id is absent or the view has the wrong type, so a layout missing any of these ids fails here
   * rather than later.
   */
  public AttendanceCombineDetailActivity_ViewBinding(final AttendanceCombineDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvInAddress = Utils.findRequiredViewAsType(source, R.id.tvInAddress, "field 'tvInAddress'", TextView.class);
    target.tvOutAddress = Utils.findRequiredViewAsType(source, R.id.tvOutAddress, "field 'tvOutAddress'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvInTime = Utils.findRequiredViewAsType(source, R.id.tvInTime, "field 'tvInTime'", TextView.class);
    target.tvOutTime = Utils.findRequiredViewAsType(source, R.id.tvOutTime, "field 'tvOutTime'", TextView.class);
    // The tvType field is filled from R.id.tvTitle, so renaming either side means changing this
    // line too.
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvType'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.imgWhite = Utils.findRequiredViewAsType(source, R.id.imgWhite, "field 'imgWhite'", ImageView.class);
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.imgLogo, "field 'imgLogo'", ImageView.class);
    target.tvContactImg = Utils.findRequiredViewAsType(source, R.id.tvContactImg, "field 'tvContactImg'", TextView.class);
    target.tvInTimeTitle = Utils.findRequiredViewAsType(source, R.id.tvInTimeTitle, "field 'tvInTimeTitle'", TextView.class);
    target.tvOutTimeTitle = Utils.findRequiredViewAsType(source, R.id.tvOutTimeTitle, "field 'tvOutTimeTitle'", TextView.class);
    target.llViewImage = Utils.findRequiredViewAsType(source, R.id.llViewImage, "field 'llViewImage'", LinearLayout.class);
    // This view is both a field and a click target, so it is fetched untyped first, then cast for
    // the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.rlViewCheckInImg, "field 'rlViewCheckInImg' and method 'viewCheckInImage'");
    target.rlViewCheckInImg = Utils.castView(view, R.id.rlViewCheckInImg, "field 'rlViewCheckInImg'", RelativeLayout.class);
    rlViewCheckInImgView = view;
    // DebouncingOnClickListener drops extra clicks that arrive before the main thread's next pass,
    // so a quick double tap calls viewCheckInImage only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewCheckInImage();
      }
    });
    target.imgCheckIn = Utils.findRequiredViewAsType(source, R.id.imgCheckIn, "field 'imgCheckIn'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlViewCheckOutImg, "field 'rlViewCheckOutImg' and method 'viewCheckOutImage'");
    target.rlViewCheckOutImg = Utils.castView(view, R.id.rlViewCheckOutImg, "field 'rlViewCheckOutImg'", RelativeLayout.class);
    rlViewCheckOutImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewCheckOutImage();
      }
    });
    target.imgCheckOut = Utils.findRequiredViewAsType(source, R.id.imgCheckOut, "field 'imgCheckOut'", ImageView.class);
    target.tvCheckInType = Utils.findRequiredViewAsType(source, R.id.tvCheckInType, "field 'tvCheckInType'", TextView.class);
    target.tvCheckOutType = Utils.findRequiredViewAsType(source, R.id.tvCheckOutType, "field 'tvCheckOutType'", TextView.class);
    // Accept and reject are only click targets; no field on the target receives these views.
    view = Utils.findRequiredView(source, R.id.txtAccept, "method 'AcceptApprovals'");
    txtAcceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.AcceptApprovals();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtReject, "method 'RejectApprovals'");
    txtRejectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.RejectApprovals();
      }
    });
  }

  @Override
  public void unbind() {
    AttendanceCombineDetailActivity target = this.target;
    // A second unbind() throws here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding drops its own reference to the activity.
    this.target = null;

    target.tvInAddress = null;
    target.tvOutAddress = null;
    target.tvDate = null;
    target.tvInTime = null;
    target.tvOutTime = null;
    target.tvType = null;
    target.tvUserName = null;
    target.imgWhite = null;
    target.imgLogo = null;
    target.tvContactImg = null;
    target.tvInTimeTitle = null;
    target.tvOutTimeTitle = null;
    target.llViewImage = null;
    target.rlViewCheckInImg = null;
    target.imgCheckIn = null;
    target.rlViewCheckOutImg = null;
    target.imgCheckOut = null;
    target.tvCheckInType = null;
    target.tvCheckOutType = null;

    // Listeners are removed so these views no longer hold the anonymous listeners, each of which
    // references the target.
    rlViewCheckInImgView.setOnClickListener(null);
    rlViewCheckInImgView = null;
    rlViewCheckOutImgView.setOnClickListener(null);
    rlViewCheckOutImgView = null;
    txtAcceptView.setOnClickListener(null);
    txtAcceptView = null;
    txtRejectView.setOnClickListener(null);
    txtRejectView = null;
  }
}
