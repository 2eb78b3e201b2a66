/*
 * Connects CheckInHistoryActivity's progressBar and mPullRefreshListView fields to their views by
 * ID and clears them again on unbind. The one-argument constructor searches the activity's whole
 * decor view. findRequiredViewAsType throws if a view is absent or has another type.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.ProgressBar;

import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CheckInHistoryActivity_ViewBinding implements Unbinder {
  private CheckInHistoryActivity target;

  public CheckInHistoryActivity_ViewBinding(CheckInHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CheckInHistoryActivity_ViewBinding(CheckInHistoryActivity target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.list_check_in_history, "field 'mPullRefreshListView'", PullToRefreshView.class);
  }

  @Override
  public void unbind() {
    CheckInHistoryActivity target = this.target;
    // Unbinding is allowed once; a second call throws because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.mPullRefreshListView = null;
  }
}
