/*
 * Connects JointVisitListFragment's two view fields to the views with ids list_approval and
 * progressBar in the inflated layout, and clears them again on unbind.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.ProgressBar;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class JointVisitListFragment_ViewBinding implements Unbinder {
  private JointVisitListFragment target;

  public JointVisitListFragment_ViewBinding(JointVisitListFragment target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is missing from the layout or the view has another type.
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.list_approval, "field 'mPullRefreshListView'", PullToRefreshView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    JointVisitListFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullRefreshListView = null;
    target.progressBar = null;
  }
}
