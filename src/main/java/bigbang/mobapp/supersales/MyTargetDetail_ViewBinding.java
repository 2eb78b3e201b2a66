/*
 * Connects MyTargetDetail's sixteen TextView fields to the views with matching IDs and clears them
 * again later. The constructor looks up every view under a root view and assigns it to the
 * activity's field. unbind drops the activity reference and nulls those fields, and it may be
 * called only once.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyTargetDetail_ViewBinding implements Unbinder {
  private MyTargetDetail target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this is called.
   */
  public MyTargetDetail_ViewBinding(MyTargetDetail target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup requires that the view exists and is a TextView. The quoted field name goes into
   * the error message when a lookup fails, so a missing or mistyped ID stops binding at that
   * field.
   */
  public MyTargetDetail_ViewBinding(MyTargetDetail target, View source) {
    this.target = target;

    target.tvTimePeriod = Utils.findRequiredViewAsType(source, R.id.txt_time_period, "field 'tvTimePeriod'", TextView.class);
    target.tvRecurring = Utils.findRequiredViewAsType(source, R.id.txt_recurring, "field 'tvRecurring'", TextView.class);
    target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.txt_start_date, "field 'tvStartDate'", TextView.class);
    target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.txt_end_date, "field 'tvEndDate'", TextView.class);
    target.tvTargetType = Utils.findRequiredViewAsType(source, R.id.txt_target_type, "field 'tvTargetType'", TextView.class);
    target.tvTarget = Utils.findRequiredViewAsType(source, R.id.txt_target, "field 'tvTarget'", TextView.class);
    target.tvIncentive = Utils.findRequiredViewAsType(source, R.id.txt_incentive, "field 'tvIncentive'", TextView.class);
    target.tvProducts = Utils.findRequiredViewAsType(source, R.id.txt_products, "field 'tvProducts'", TextView.class);
    target.txt_time_period_h = Utils.findRequiredViewAsType(source, R.id.txt_time_period_h, "field 'txt_time_period_h'", TextView.class);
    target.txt_recurring_h = Utils.findRequiredViewAsType(source, R.id.txt_recurring_h, "field 'txt_recurring_h'", TextView.class);
    target.txt_start_date_h = Utils.findRequiredViewAsType(source, R.id.txt_start_date_h, "field 'txt_start_date_h'", TextView.class);
    target.txt_end_date_h = Utils.findRequiredViewAsType(source, R.id.txt_end_date_h, "field 'txt_end_date_h'", TextView.class);
    target.txt_target_type_h = Utils.findRequiredViewAsType(source, R.id.txt_target_type_h, "field 'txt_target_type_h'", TextView.class);
    target.txt_target_h = Utils.findRequiredViewAsType(source, R.id.txt_target_h, "field 'txt_target_h'", TextView.class);
    target.txt_incentive_h = Utils.findRequiredViewAsType(source, R.id.txt_incentive_h, "field 'txt_incentive_h'", TextView.class);
    target.txt_products_h = Utils.findRequiredViewAsType(source, R.id.txt_products_h, "field 'txt_products_h'", TextView.class);
  }

  @Override
  public void unbind() {
    // Clearing this.target before nulling the fields is what makes a second unbind throw instead
    // of quietly running again.
    MyTargetDetail target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the activity's references to the views, so none of them can be
    // used after unbind.
    target.tvTimePeriod = null;
    target.tvRecurring = null;
    target.tvStartDate = null;
    target.tvEndDate = null;
    target.tvTargetType = null;
    target.tvTarget = null;
    target.tvIncentive = null;
    target.tvProducts = null;
    target.txt_time_period_h = null;
    target.txt_recurring_h = null;
    target.txt_start_date_h = null;
    target.txt_end_date_h = null;
    target.txt_target_type_h = null;
    target.txt_target_h = null;
    target.txt_incentive_h = null;
    target.txt_products_h = null;
  }
}
