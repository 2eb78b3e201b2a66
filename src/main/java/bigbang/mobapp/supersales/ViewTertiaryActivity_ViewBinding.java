/*
 * Assigns ViewTertiaryActivity's progress bar and pull-to-refresh list from a root view, failing
 * at once if either id is missing or has the wrong type. With no click bindings, unbind only nulls
 * the two fields; calling it again throws.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.ProgressBar;

import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ViewTertiaryActivity_ViewBinding implements Unbinder {
  private ViewTertiaryActivity target;

  public ViewTertiaryActivity_ViewBinding(ViewTertiaryActivity target) {
    // Uses the decor view as the lookup root, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ViewTertiaryActivity_ViewBinding(ViewTertiaryActivity target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.list_view_tertiary, "field 'mPullRefreshListView'", PullToRefreshView.class);
  }

  @Override
  public void unbind() {
    ViewTertiaryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.mPullRefreshListView = null;
  }
}
