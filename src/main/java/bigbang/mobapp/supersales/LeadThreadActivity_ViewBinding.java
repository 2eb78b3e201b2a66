/*
 * Connects LeadThreadActivity to its layout: the tab pager, the check-in panel and button, the
 * location row with its two refresh controls, and the check-in status text. The constructor finds
 * and casts each view under the given root and assigns it to the activity's field. It then gives
 * the check-in button, the refresh text and the refresh icon debouncing click listeners that call
 * checkIButtonClick, refreshLoc and refreshLocation. unbind later nulls the fields and removes
 * those listeners, and it may run only once.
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

public class LeadThreadActivity_ViewBinding implements Unbinder {
  private LeadThreadActivity target;

  private View btn_check_in;
  private View txtRefresh;
  private View ivRefresh;

  public LeadThreadActivity_ViewBinding(LeadThreadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LeadThreadActivity_ViewBinding(final LeadThreadActivity target, View source) {
    this.target = target;

    View view;
    // The pager and tabs are optional lookups, so these fields stay null when the layout lacks
    // them and the activity has to check before using them.
    target.viewPager = Utils.findOptionalViewAsType(source, R.id.pager_dashboard, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findOptionalViewAsType(source, R.id.tabs_container, "field 'tabLayout'", TabLayout.class);
    target.viewCheckin = Utils.findRequiredViewAsType(source, R.id.viewCheckin, "field 'viewCheckin'", RelativeLayout.class);
    // This view is both a field and a click target. It is found once, cast to Button for the
    // activity's field, and kept raw here so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.btn_check_in, "field 'btn_check_in' and method 'checkIButtonClick'");
    target.btn_check_in = Utils.castView(view, R.id.btn_check_in, "field 'btn_check_in'", Button.class);
    btn_check_in = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkIButtonClick();
      }
    });
    target.rlLocation = Utils.findRequiredViewAsType(source, R.id.rl_ref_location, "field 'rlLocation'", RelativeLayout.class);
    // The refresh text and the refresh icon call different methods, refreshLoc and
    // refreshLocation, even though both belong to the location row.
    view = Utils.findRequiredView(source, R.id.txt_ref_loc, "field 'txtRefresh' and method 'refreshLoc'");
    target.txtRefresh = Utils.castView(view, R.id.txt_ref_loc, "field 'txtRefresh'", TextView.class);
    txtRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshLoc();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_loc_refresh, "field 'ivRefresh' and method 'refreshLocation'");
    target.ivRefresh = Utils.castView(view, R.id.iv_loc_refresh, "field 'ivRefresh'", ImageView.class);
    ivRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshLocation();
      }
    });
    target.txtCheckinStatus = Utils.findRequiredViewAsType(source, R.id.txtCheckinStatus, "field 'txtCheckinStatus'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    LeadThreadActivity target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
    target.viewCheckin = null;
    target.btn_check_in = null;
    target.rlLocation = null;
    target.txtRefresh = null;
    target.ivRefresh = null;
    target.txtCheckinStatus = null;

    // The listeners are removed through this class's own view references, because the activity's
    // fields were already nulled above.
    btn_check_in.setOnClickListener(null);
    btn_check_in = null;
    txtRefresh.setOnClickListener(null);
    txtRefresh = null;
    ivRefresh.setOnClickListener(null);
    ivRefresh = null;
  }
}
