/*
 * Binds the views of an attendance detail screen into fields of an AttendanceDetailActivity and
 * attaches click handlers to the check-in and check-out image containers. A constructor looks up
 * each view by id under a root view, assigns it to the activity, and keeps the two clickable views
 * so their listeners can be removed later. unbind reverses this by nulling every field and
 * detaching both listeners, and it may succeed only once per binding.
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

public class AttendanceDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private AttendanceDetailActivity target;

  /**
   * Kept only so unbind can remove the check-in listener.
   */
  private View view7f0906d7;

  private View view7f0906d9;

  /**
   * Convenience form that searches the activity's whole window, so the content view must already
   * be set before this runs.
   */
  public AttendanceDetailActivity_ViewBinding(AttendanceDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AttendanceDetailActivity_ViewBinding(final AttendanceDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view is of another class, so the
    // layout must contain every id bound here.
    target.tvInAddress = Utils.findRequiredViewAsType(source, R.id.tvInAddress, "field 'tvInAddress'", TextView.class);
    target.tvOutAddress = Utils.findRequiredViewAsType(source, R.id.tvOutAddress, "field 'tvOutAddress'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvInTime = Utils.findRequiredViewAsType(source, R.id.tvInTime, "field 'tvInTime'", TextView.class);
    target.tvOutTime = Utils.findRequiredViewAsType(source, R.id.tvOutTime, "field 'tvOutTime'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.imgWhite = Utils.findRequiredViewAsType(source, R.id.imgWhite, "field 'imgWhite'", ImageView.class);
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.imgLogo, "field 'imgLogo'", ImageView.class);
    target.tvContactImg = Utils.findRequiredViewAsType(source, R.id.tvContactImg, "field 'tvContactImg'", TextView.class);
    target.tvInTimeTitle = Utils.findRequiredViewAsType(source, R.id.tvInTimeTitle, "field 'tvInTimeTitle'", TextView.class);
    target.tvOutTimeTitle = Utils.findRequiredViewAsType(source, R.id.tvOutTimeTitle, "field 'tvOutTimeTitle'", TextView.class);
    target.linarBtn = Utils.findRequiredViewAsType(source, R.id.linarBtn, "field 'linarBtn'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.llViewImage = Utils.findRequiredViewAsType(source, R.id.llViewImage, "field 'llViewImage'", LinearLayout.class);
    // Fetched as a plain View, then cast separately, so the uncast reference can be stored and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.rlViewCheckInImg, "field 'rlViewCheckInImg' and method 'viewCheckInImage'");
    target.rlViewCheckInImg = Utils.castView(view, R.id.rlViewCheckInImg, "field 'rlViewCheckInImg'", RelativeLayout.class);
    view7f0906d7 = view;
    // The debouncing listener ignores rapid repeat taps, and the anonymous class captures target,
    // tying the view to the activity until unbind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewCheckInImage();
      }
    });
    target.imgCheckIn = Utils.findRequiredViewAsType(source, R.id.imgCheckIn, "field 'imgCheckIn'", ImageView.class);
    // Same pattern as check-in: the stored view receives a listener that calls viewCheckOutImage.
    view = Utils.findRequiredView(source, R.id.rlViewCheckOutImg, "field 'rlViewCheckOutImg' and method 'viewCheckOutImage'");
    target.rlViewCheckOutImg = Utils.castView(view, R.id.rlViewCheckOutImg, "field 'rlViewCheckOutImg'", RelativeLayout.class);
    view7f0906d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewCheckOutImage();
      }
    });
    target.imgCheckOut = Utils.findRequiredViewAsType(source, R.id.imgCheckOut, "field 'imgCheckOut'", ImageView.class);
    target.tvCheckInType = Utils.findRequiredViewAsType(source, R.id.tvCheckInType, "field 'tvCheckInType'", TextView.class);
    target.tvCheckOutType = Utils.findRequiredViewAsType(source, R.id.tvCheckOutType, "field 'tvCheckOutType'", TextView.class);
  }

  @Override
  public void unbind() {
    AttendanceDetailActivity target = this.target;
    // A second unbind finds target already null and fails here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views; code reading them after
    // unbind sees null.
    target.tvInAddress = null;
    target.tvOutAddress = null;
    target.tvDate = null;
    target.tvInTime = null;
    target.tvOutTime = null;
    target.tvUserName = null;
    target.imgWhite = null;
    target.imgLogo = null;
    target.tvContactImg = null;
    target.tvInTimeTitle = null;
    target.tvOutTimeTitle = null;
    target.linarBtn = null;
    target.tvTitle = null;
    target.llViewImage = null;
    target.rlViewCheckInImg = null;
    target.imgCheckIn = null;
    target.rlViewCheckOutImg = null;
    target.imgCheckOut = null;
    target.tvCheckInType = null;
    target.tvCheckOutType = null;

    // Removing the listeners breaks the view-to-activity link made by the captured target.
    view7f0906d7.setOnClickListener(null);
    view7f0906d7 = null;
    view7f0906d9.setOnClickListener(null);
    view7f0906d9 = null;
  }
}
