/*
 * Connects an AttendanceSettingsFragment to the views of an already inflated layout. The
 * constructor looks up each view by id under the given root, casts it and stores it in a field of
 * the fragment. For thirteen of those views it also attaches a click listener that forwards to a
 * fragment method, and it keeps those views in this object's own fields so the listeners can be
 * removed later. unbind() undoes all of it by clearing the fragment's fields and the listeners,
 * and it may run only once per binding. The fragment must not use the bound fields after unbind.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Implements Butter Knife's Unbinder. Its only state is the target fragment and the views that
 * carry listeners.
 */
public class AttendanceSettingsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind() sets it to null, and that null is how a second unbind is
   * detected.
   */
  private AttendanceSettingsFragment target;

  /**
   * Each of these fields holds one view that got a click listener in the constructor, so unbind()
   * can remove that listener. Views bound without a listener are not kept here.
   */
  private View view7f090705;

  private View view7f090727;

  private View view7f09072f;

  private View view7f09071c;

  private View view7f0906f3;

  private View view7f090711;

  private View view7f09071b;

  private View view7f090717;

  private View view7f0906f2;

  private View view7f090123;

  private View view7f0900d4;

  private View view7f090724;

  private View view7f090722;

  /**
   * Must run after the layout is inflated, since every lookup is made against source. target is
   * final so the anonymous listeners can capture it.
   */
  public AttendanceSettingsFragment_ViewBinding(final AttendanceSettingsFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field if the id is missing under
    // source or the view has another type. A layout change that drops or retypes a view therefore
    // breaks binding at once rather than later.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // Clickable rows use two steps. The untyped view is fetched first so the same reference can be
    // cast into the field and also carry the listener. The description names both the field and
    // the method for the error message.
    view = Utils.findRequiredView(source, R.id.rl_mon, "field 'rl_mon' and method 'selectDay'");
    target.rl_mon = Utils.castView(view, R.id.rl_mon, "field 'rl_mon'", RelativeLayout.class);
    // Kept for unbind(). The fragment's rl_mon field cannot serve, because unbind() clears the
    // fragment's fields before it removes listeners.
    view7f090705 = view;
        // The debouncing listener ignores further clicks on debounced views until the current
        // click has been handled and a posted re-enable step has run. A quick double tap therefore
        // reaches selectDay once. The tapped view is passed on.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.selectDay(p0);
          }
        });
    // Same pattern as the Monday row. All seven day rows forward to the same selectDay, so any
    // difference between days has to come from the view passed in.
    view = Utils.findRequiredView(source, R.id.rl_tue, "field 'rl_tue' and method 'selectDay'");
    target.rl_tue = Utils.castView(view, R.id.rl_tue, "field 'rl_tue'", RelativeLayout.class);
    view7f090727 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.selectDay(p0);
          }
        });
    view = Utils.findRequiredView(source, R.id.rl_wed, "field 'rl_wed' and method 'selectDay'");
    target.rl_wed = Utils.castView(view, R.id.rl_wed, "field 'rl_wed'", RelativeLayout.class);
    view7f09072f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.selectDay(p0);
          }
        });
    view = Utils.findRequiredView(source, R.id.rl_thu, "field 'rl_thu' and method 'selectDay'");
    target.rl_thu = Utils.castView(view, R.id.rl_thu, "field 'rl_thu'", RelativeLayout.class);
    view7f09071c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.selectDay(p0);
          }
        });
    view = Utils.findRequiredView(source, R.id.rl_fri, "field 'rl_fri' and method 'selectDay'");
    target.rl_fri = Utils.castView(view, R.id.rl_fri, "field 'rl_fri'", RelativeLayout.class);
    view7f0906f3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.selectDay(p0);
          }
        });
    view = Utils.findRequiredView(source, R.id.rl_sat, "field 'rl_sat' and method 'selectDay'");
    target.rl_sat = Utils.castView(view, R.id.rl_sat, "field 'rl_sat'", RelativeLayout.class);
    view7f090711 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.selectDay(p0);
          }
        });
    view = Utils.findRequiredView(source, R.id.rl_sun, "field 'rl_sun' and method 'selectDay'");
    target.rl_sun = Utils.castView(view, R.id.rl_sun, "field 'rl_sun'", RelativeLayout.class);
    view7f09071b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.selectDay(p0);
          }
        });
    // The day labels have no listeners, so they are not kept here and only their fragment fields
    // are cleared on unbind.
    target.tvMon = Utils.findRequiredViewAsType(source, R.id.tvMon, "field 'tvMon'", TextView.class);
    target.tvTue = Utils.findRequiredViewAsType(source, R.id.tvTue, "field 'tvTue'", TextView.class);
    target.tvWed = Utils.findRequiredViewAsType(source, R.id.tvWed, "field 'tvWed'", TextView.class);
    target.tvThu = Utils.findRequiredViewAsType(source, R.id.tvThu, "field 'tvThu'", TextView.class);
    target.tvFri = Utils.findRequiredViewAsType(source, R.id.tvFri, "field 'tvFri'", TextView.class);
    target.tvSat = Utils.findRequiredViewAsType(source, R.id.tvSat, "field 'tvSat'", TextView.class);
    target.tvSun = Utils.findRequiredViewAsType(source, R.id.tvSun, "field 'tvSun'", TextView.class);
    // These two rows and their text views are plain bindings. The clickable rows are the separate
    // ids ending in an underscore further down.
    target.rl_start_time = Utils.findRequiredViewAsType(source, R.id.rl_start_time, "field 'rl_start_time'", RelativeLayout.class);
    target.rl_end_time = Utils.findRequiredViewAsType(source, R.id.rl_end_time, "field 'rl_end_time'", RelativeLayout.class);
    target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_start_time'", TextView.class);
    target.tv_end_time = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
    // Tapping this row calls setStartDate with the tapped view. The next row does the same with
    // setEndDate.
    view = Utils.findRequiredView(source, R.id.rl_start_time_, "field 'rl_start_time_' and method 'setStartDate'");
    target.rl_start_time_ = Utils.castView(view, R.id.rl_start_time_, "field 'rl_start_time_'", RelativeLayout.class);
    view7f090717 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.setStartDate(p0);
          }
        });
    view = Utils.findRequiredView(source, R.id.rl_end_time_, "field 'rl_end_time_' and method 'setEndDate'");
    target.rl_end_time_ = Utils.castView(view, R.id.rl_end_time_, "field 'rl_end_time_'", RelativeLayout.class);
    view7f0906f2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.setEndDate(p0);
          }
        });
    // SaveLeave takes no argument, so this listener discards the clicked view.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'SaveLeave'");
    target.btn_save = Utils.castView(view, R.id.btn_save, "field 'btn_save'", Button.class);
    view7f090123 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.SaveLeave();
          }
        });
    // Five groups numbered 1 to 5 are bound here, each with a checkbox, a switchSaturdayN
    // container and two text views, and none of them gets a listener. switchSaturdayN is cast to
    // RelativeLayout, so the view under that id must be a RelativeLayout or binding throws.
    target.cbSaturday1 = Utils.findRequiredViewAsType(source, R.id.cbSaturday1, "field 'cbSaturday1'", CheckBox.class);
    target.switchSaturday1 = Utils.findRequiredViewAsType(source, R.id.switchSaturday1, "field 'switchSaturday1'", RelativeLayout.class);
    target.txtSat1H = Utils.findRequiredViewAsType(source, R.id.txtSat1H, "field 'txtSat1H'", TextView.class);
    target.txtSat1F = Utils.findRequiredViewAsType(source, R.id.txtSat1F, "field 'txtSat1F'", TextView.class);
    target.cbSaturday2 = Utils.findRequiredViewAsType(source, R.id.cbSaturday2, "field 'cbSaturday2'", CheckBox.class);
    target.switchSaturday2 = Utils.findRequiredViewAsType(source, R.id.switchSaturday2, "field 'switchSaturday2'", RelativeLayout.class);
    target.txtSat2H = Utils.findRequiredViewAsType(source, R.id.txtSat2H, "field 'txtSat2H'", TextView.class);
    target.txtSat2F = Utils.findRequiredViewAsType(source, R.id.txtSat2F, "field 'txtSat2F'", TextView.class);
    target.cbSaturday3 = Utils.findRequiredViewAsType(source, R.id.cbSaturday3, "field 'cbSaturday3'", CheckBox.class);
    target.switchSaturday3 = Utils.findRequiredViewAsType(source, R.id.switchSaturday3, "field 'switchSaturday3'", RelativeLayout.class);
    target.txtSat3H = Utils.findRequiredViewAsType(source, R.id.txtSat3H, "field 'txtSat3H'", TextView.class);
    target.txtSat3F = Utils.findRequiredViewAsType(source, R.id.txtSat3F, "field 'txtSat3F'", TextView.class);
    target.cbSaturday4 = Utils.findRequiredViewAsType(source, R.id.cbSaturday4, "field 'cbSaturday4'", CheckBox.class);
    target.switchSaturday4 = Utils.findRequiredViewAsType(source, R.id.switchSaturday4, "field 'switchSaturday4'", RelativeLayout.class);
    target.txtSat4H = Utils.findRequiredViewAsType(source, R.id.txtSat4H, "field 'txtSat4H'", TextView.class);
    target.txtSat4F = Utils.findRequiredViewAsType(source, R.id.txtSat4F, "field 'txtSat4F'", TextView.class);
    target.cbSaturday5 = Utils.findRequiredViewAsType(source, R.id.cbSaturday5, "field 'cbSaturday5'", CheckBox.class);
    target.switchSaturday5 = Utils.findRequiredViewAsType(source, R.id.switchSaturday5, "field 'switchSaturday5'", RelativeLayout.class);
    target.txtSat5H = Utils.findRequiredViewAsType(source, R.id.txtSat5H, "field 'txtSat5H'", TextView.class);
    target.txtSat5F = Utils.findRequiredViewAsType(source, R.id.txtSat5F, "field 'txtSat5F'", TextView.class);
    target.rl_saturdays = Utils.findRequiredViewAsType(source, R.id.rl_saturdays, "field 'rl_saturdays'", RelativeLayout.class);
    target.rl_saturday_policy = Utils.findRequiredViewAsType(source, R.id.rl_saturday_policy, "field 'rl_saturday_policy'", RelativeLayout.class);
    // Payroll runs on a click of this Switch, not on a checked-change. Code that calls setChecked
    // on the Switch does not reach Payroll.
    view = Utils.findRequiredView(source, R.id.bt_saturday_policy_enabled, "field 'bt_saturday_policy_enabled' and method 'Payroll'");
    target.bt_saturday_policy_enabled = Utils.castView(view, R.id.bt_saturday_policy_enabled, "field 'bt_saturday_policy_enabled'", Switch.class);
    view7f0900d4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.Payroll(p0);
          }
        });
    // The cast here is checked against ScrollView, so the layout view under this id must be one.
    target.rl_main_container = Utils.findRequiredViewAsType(source, R.id.rl_main_container, "field 'rl_main_container'", ScrollView.class);
    target.rl_bottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rl_bottom'", RelativeLayout.class);
    target.rl_tracking_start_time = Utils.findRequiredViewAsType(source, R.id.rl_tracking_start_time, "field 'rl_tracking_start_time'", RelativeLayout.class);
    target.rl_tracking_end_time = Utils.findRequiredViewAsType(source, R.id.rl_tracking_end_time, "field 'rl_tracking_end_time'", RelativeLayout.class);
    target.tv_tracking_start_time = Utils.findRequiredViewAsType(source, R.id.tv_tracking_start_time, "field 'tv_tracking_start_time'", TextView.class);
    target.tv_tracking_end_time = Utils.findRequiredViewAsType(source, R.id.tv_tracking_end_time, "field 'tv_tracking_end_time'", TextView.class);
    // The tracking start and end rows follow the same two-step pattern as the work-time rows and
    // forward to setTrackingStartDate and setTrackingEndDate.
    view = Utils.findRequiredView(source, R.id.rl_tracking_start_time_, "field 'rl_tracking_start_time_' and method 'setTrackingStartDate'");
    target.rl_tracking_start_time_ = Utils.castView(view, R.id.rl_tracking_start_time_, "field 'rl_tracking_start_time_'", RelativeLayout.class);
    view7f090724 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.setTrackingStartDate(p0);
          }
        });
    view = Utils.findRequiredView(source, R.id.rl_tracking_end_time_, "field 'rl_tracking_end_time_' and method 'setTrackingEndDate'");
    target.rl_tracking_end_time_ = Utils.castView(view, R.id.rl_tracking_end_time_, "field 'rl_tracking_end_time_'", RelativeLayout.class);
    view7f090722 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.setTrackingEndDate(p0);
          }
        });
    // The remaining views, including the fifteen-minute switch and the six checkboxes, get no
    // listeners here. Any reaction to their state must be wired by the fragment itself.
    target.rlFifteenMinuteTracking = Utils.findRequiredViewAsType(source, R.id.rlFifteenMinuteTracking, "field 'rlFifteenMinuteTracking'", RelativeLayout.class);
    target.bt_fifteen_minute_tracking = Utils.findRequiredViewAsType(source, R.id.bt_fifteen_minute_tracking, "field 'bt_fifteen_minute_tracking'", Switch.class);
    target.cbOffice = Utils.findRequiredViewAsType(source, R.id.cbOffice, "field 'cbOffice'", CheckBox.class);
    target.cbHome = Utils.findRequiredViewAsType(source, R.id.cbHome, "field 'cbHome'", CheckBox.class);
    target.cbCustomer = Utils.findRequiredViewAsType(source, R.id.cbCustomer, "field 'cbCustomer'", CheckBox.class);
    target.cbVendor = Utils.findRequiredViewAsType(source, R.id.cbVendor, "field 'cbVendor'", CheckBox.class);
    target.cbTravelLocal = Utils.findRequiredViewAsType(source, R.id.cbTravelLocal, "field 'cbTravelLocal'", CheckBox.class);
    target.cbTravelUp = Utils.findRequiredViewAsType(source, R.id.cbTravelUp, "field 'cbTravelUp'", CheckBox.class);
    target.rl_locationtype = Utils.findRequiredViewAsType(source, R.id.rl_locationtype, "field 'rl_locationtype'", RelativeLayout.class);
    target.tv_location_types = Utils.findRequiredViewAsType(source, R.id.tv_location_types, "field 'tv_location_types'", TextView.class);
  }

  /**
   * After this returns, every bound field of the fragment is null, so any later access to those
   * fields throws NullPointerException.
   */
  @Override
  public void unbind() {
    AttendanceSettingsFragment target = this.target;
    // A second call finds target already null and throws. Each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Drops this object's reference to the fragment before its fields are cleared.
    this.target = null;

    // Every field set in the constructor is cleared, including the views that had no listener.
    target.progressBar = null;
    target.rl_mon = null;
    target.rl_tue = null;
    target.rl_wed = null;
    target.rl_thu = null;
    target.rl_fri = null;
    target.rl_sat = null;
    target.rl_sun = null;
    target.tvMon = null;
    target.tvTue = null;
    target.tvWed = null;
    target.tvThu = null;
    target.tvFri = null;
    target.tvSat = null;
    target.tvSun = null;
    target.rl_start_time = null;
    target.rl_end_time = null;
    target.tv_start_time = null;
    target.tv_end_time = null;
    target.rl_start_time_ = null;
    target.rl_end_time_ = null;
    target.btn_save = null;
    target.cbSaturday1 = null;
    target.switchSaturday1 = null;
    target.txtSat1H = null;
    target.txtSat1F = null;
    target.cbSaturday2 = null;
    target.switchSaturday2 = null;
    target.txtSat2H = null;
    target.txtSat2F = null;
    target.cbSaturday3 = null;
    target.switchSaturday3 = null;
    target.txtSat3H = null;
    target.txtSat3F = null;
    target.cbSaturday4 = null;
    target.switchSaturday4 = null;
    target.txtSat4H = null;
    target.txtSat4F = null;
    target.cbSaturday5 = null;
    target.switchSaturday5 = null;
    target.txtSat5H = null;
    target.txtSat5F = null;
    target.rl_saturdays = null;
    target.rl_saturday_policy = null;
    target.bt_saturday_policy_enabled = null;
    target.rl_main_container = null;
    target.rl_bottom = null;
    target.rl_tracking_start_time = null;
    target.rl_tracking_end_time = null;
    target.tv_tracking_start_time = null;
    target.tv_tracking_end_time = null;
    target.rl_tracking_start_time_ = null;
    target.rl_tracking_end_time_ = null;
    target.rlFifteenMinuteTracking = null;
    target.bt_fifteen_minute_tracking = null;
    target.cbOffice = null;
    target.cbHome = null;
    target.cbCustomer = null;
    target.cbVendor = null;
    target.cbTravelLocal = null;
    target.cbTravelUp = null;
    target.rl_locationtype = null;
    target.tv_location_types = null;

    // Listeners are removed from the kept views because each anonymous listener captures the
    // fragment. Then the references to the views are dropped.
    view7f090705.setOnClickListener(null);
    view7f090705 = null;
    view7f090727.setOnClickListener(null);
    view7f090727 = null;
    view7f09072f.setOnClickListener(null);
    view7f09072f = null;
    view7f09071c.setOnClickListener(null);
    view7f09071c = null;
    view7f0906f3.setOnClickListener(null);
    view7f0906f3 = null;
    view7f090711.setOnClickListener(null);
    view7f090711 = null;
    view7f09071b.setOnClickListener(null);
    view7f09071b = null;
    view7f090717.setOnClickListener(null);
    view7f090717 = null;
    view7f0906f2.setOnClickListener(null);
    view7f0906f2 = null;
    view7f090123.setOnClickListener(null);
    view7f090123 = null;
    view7f0900d4.setOnClickListener(null);
    view7f0900d4 = null;
    view7f090724.setOnClickListener(null);
    view7f090724 = null;
    view7f090722.setOnClickListener(null);
    view7f090722 = null;
  }
}
