/*
 * Assigns NotificationFragment's pull-to-refresh list and progress bar from its layout by ID,
 * failing if either view is missing. unbind clears both fields and throws if it is called a second
 * time.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.ProgressBar;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NotificationFragment_ViewBinding implements Unbinder {
  private NotificationFragment target;

  public NotificationFragment_ViewBinding(NotificationFragment target, View source) {
    this.target = target;

    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'", PullToRefreshView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar_notification, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    NotificationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call throw.
    this.target = null;

    target.mPullRefreshListView = null;
    target.progressBar = null;
  }
}
