/*
 * Connects BeatPlanMasterListActivity's list view and add button to the inflated layout when
 * BaseActivity.setContentView calls ButterKnife.bind, and undoes that in unbind. Both views are
 * required, so a layout missing either id fails at bind time instead of leaving a null field.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BeatPlanMasterListActivity_ViewBinding implements Unbinder {
  private BeatPlanMasterListActivity target;

  /**
   * Kept so unbind can remove the click listener it set on the add button.
   */
  private View view7f090323;

  @UiThread
  public BeatPlanMasterListActivity_ViewBinding(BeatPlanMasterListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BeatPlanMasterListActivity_ViewBinding(final BeatPlanMasterListActivity target,
      View source) {
    this.target = target;

    View view;
    target.lvBeatPlanMaster = Utils.findRequiredViewAsType(source, R.id.list_beat_plan_master, "field 'lvBeatPlanMaster'", ListView.class);
    view = Utils.findRequiredView(source, R.id.fab_add_assign_beat_plan, "method 'addBeatPlan'");
    view7f090323 = view;
    // The debouncing listener ignores rapid repeat taps, so one burst of clicks calls addBeatPlan
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addBeatPlan();
      }
    });
  }

  @Override
  public void unbind() {
    BeatPlanMasterListActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvBeatPlanMaster = null;

    view7f090323.setOnClickListener(null);
    view7f090323 = null;
  }
}
