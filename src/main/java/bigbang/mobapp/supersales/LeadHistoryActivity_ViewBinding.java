/*
 * Butterknife binder for LeadHistoryActivity. It fills the pull-to-refresh list, filter image and
 * sort image fields by view ID, and clears them again on unbind.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.ImageView;

import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LeadHistoryActivity_ViewBinding implements Unbinder {
  private LeadHistoryActivity target;

  public LeadHistoryActivity_ViewBinding(LeadHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LeadHistoryActivity_ViewBinding(LeadHistoryActivity target, View source) {
    this.target = target;

    // The view with this ID must be a PullToRefreshView or a subclass, or the lookup throws.
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.list_lead_history, "field 'mPullRefreshListView'", PullToRefreshView.class);
    target.imgFilter = Utils.findRequiredViewAsType(source, R.id.imageView_filter, "field 'imgFilter'", ImageView.class);
    target.imgSort = Utils.findRequiredViewAsType(source, R.id.imageView_sort, "field 'imgSort'", ImageView.class);
  }

  @Override
  public void unbind() {
    LeadHistoryActivity target = this.target;
    // Unbinding twice throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullRefreshListView = null;
    target.imgFilter = null;
    target.imgSort = null;
  }
}
