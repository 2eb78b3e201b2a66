/*
 * Sets POHistoryActivity's pull-to-refresh list and its filter and sort images from the given root
 * view. All three are required, so a missing id fails during binding, and unbind clears them.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.ImageView;

import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class POHistoryActivity_ViewBinding implements Unbinder {
  private POHistoryActivity target;

  public POHistoryActivity_ViewBinding(POHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public POHistoryActivity_ViewBinding(POHistoryActivity target, View source) {
    this.target = target;

    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.lv_po_history, "field 'mPullRefreshListView'", PullToRefreshView.class);
    target.imgFilter = Utils.findRequiredViewAsType(source, R.id.imageView_filter, "field 'imgFilter'", ImageView.class);
    target.imgSort = Utils.findRequiredViewAsType(source, R.id.imageView_sort, "field 'imgSort'", ImageView.class);
  }

  @Override
  public void unbind() {
    POHistoryActivity target = this.target;
    // A second unbind throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullRefreshListView = null;
    target.imgFilter = null;
    target.imgSort = null;
  }
}
