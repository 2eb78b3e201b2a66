/*
 * Binds ActivityThreadActivity's tabs and pager, the check-in button with its status and the
 * location-refresh row. The check-in click handler is optional; the button field is required, so
 * the button must be in the layout.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class ActivityThreadActivity_ViewBinding implements Unbinder {
  private ActivityThreadActivity target;

  private View viewBtnCheckIn;

  public ActivityThreadActivity_ViewBinding(ActivityThreadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityThreadActivity_ViewBinding(final ActivityThreadActivity target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs_container, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager_dashboard, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.btn_check_in, "field 'btn_check_in' and method 'doCheckIN'");
    target.btn_check_in = Utils.castView(view, R.id.btn_check_in, "field 'btn_check_in'", Button.class);
    viewBtnCheckIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doCheckIN();
      }
    });
    target.viewCheckin = Utils.findRequiredViewAsType(source, R.id.viewCheckin, "field 'viewCheckin'", RelativeLayout.class);
    target.txtCheckinStatus = Utils.findRequiredViewAsType(source, R.id.txtCheckinStatus, "field 'txtCheckinStatus'", CustomTextView.class);
    target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_loc_refresh, "field 'ivRefresh'", ImageView.class);
    target.txtRefresh = Utils.findRequiredViewAsType(source, R.id.txt_ref_loc, "field 'txtRefresh'", TextView.class);
    target.rlLocation = Utils.findRequiredViewAsType(source, R.id.rl_ref_location, "field 'rlLocation'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ActivityThreadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.btn_check_in = null;
    target.viewCheckin = null;
    target.txtCheckinStatus = null;
    target.ivRefresh = null;
    target.txtRefresh = null;
    target.rlLocation = null;

    viewBtnCheckIn.setOnClickListener(null);
    viewBtnCheckIn = null;
  }
}
