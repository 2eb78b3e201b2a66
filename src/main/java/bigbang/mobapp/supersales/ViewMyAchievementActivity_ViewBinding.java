/*
 * Connects ViewMyAchievementActivity's seven view fields to views found by ID under a given root
 * view, and clears them again on unbind. The single-argument constructor uses the activity
 * window's decor view as that root.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ViewMyAchievementActivity_ViewBinding implements Unbinder {
    private ViewMyAchievementActivity target;

    public ViewMyAchievementActivity_ViewBinding(ViewMyAchievementActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ViewMyAchievementActivity_ViewBinding(ViewMyAchievementActivity target, View source) {
        this.target = target;

        // Each lookup is required and typed, so a missing ID or a view of the wrong class fails
        // here instead of leaving the field null.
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
        ViewMyAchievementActivity target = this.target;
        // The target reference is cleared before the fields, so a second unbind throws instead of
        // running twice.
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
