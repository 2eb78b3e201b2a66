/*
 * Assigns ViewAchievementActivity's seven bound views by ID under a root view: the value and date
 * texts, their bold headers and the container that receives user rows. unbind sets them back to
 * null. The one-argument constructor roots the lookup at the activity window's decor view, so the
 * content view must already be set when it runs.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ViewAchievementActivity_ViewBinding implements Unbinder {
  private ViewAchievementActivity target;

  public ViewAchievementActivity_ViewBinding(ViewAchievementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ViewAchievementActivity_ViewBinding(ViewAchievementActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an ID is missing or its view has another type, and the
    // field description names the culprit in that message.
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", TextView.class);
    target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'tvStartDate'", TextView.class);
    target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'tvEndDate'", TextView.class);
    target.llUser = Utils.findRequiredViewAsType(source, R.id.ll_user, "field 'llUser'", LinearLayout.class);
    target.tv_value_h = Utils.findRequiredViewAsType(source, R.id.tv_value_h, "field 'tv_value_h'", TextView.class);
    target.tv_start_date_h = Utils.findRequiredViewAsType(source, R.id.tv_start_date_h, "field 'tv_start_date_h'", TextView.class);
    target.tv_end_date_h = Utils.findRequiredViewAsType(source, R.id.tv_end_date_h, "field 'tv_end_date_h'", TextView.class);
  }

  @Override
  public void unbind() {
    ViewAchievementActivity target = this.target;
    // Calling unbind a second time throws, because the first call nulled target before clearing
    // the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvValue = null;
    target.tvStartDate = null;
    target.tvEndDate = null;
    target.llUser = null;
    target.tv_value_h = null;
    target.tv_start_date_h = null;
    target.tv_end_date_h = null;
  }
}
