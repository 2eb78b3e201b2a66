/*
 * Binds ActivityListActivity's views. It looks up the progress bar and the pull-to-refresh list as
 * optional views, which stay null when absent. When an add button exists, its debounced click
 * calls addActivity. unbind nulls those references and removes the listener, and it can run only
 * once per binding.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActivityListActivity_ViewBinding implements Unbinder {
  private ActivityListActivity target;

  private View fabAddActivityView;

  @UiThread
  public ActivityListActivity_ViewBinding(ActivityListActivity target) {
    // Searches the window's decor view, so the activity's content must already be in the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityListActivity_ViewBinding(final ActivityListActivity target, View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findOptionalViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mPullRefreshListView = Utils.findOptionalViewAsType(source, R.id.list_activity, "field 'mPullRefreshListView'", PullToRefreshView.class);
    view = source.findViewById(R.id.fab_add_activity);
    if (view != null) {
      fabAddActivityView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.addActivity();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityListActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.mPullRefreshListView = null;

    // The button is optional, so its listener is removed only if it was found.
    if (fabAddActivityView != null) {
      fabAddActivityView.setOnClickListener(null);
      fabAddActivityView = null;
    }
  }
}
