/*
 * Generated ButterKnife binding for ColdCallFollowupFragment. The constructor looks up the
 * progress bar and pull-to-refresh list in the inflated view by id, failing if either is missing
 * or of the wrong type, and unbind clears both fields.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.ProgressBar;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ColdCallFollowupFragment_ViewBinding implements Unbinder {
  private ColdCallFollowupFragment target;

  public ColdCallFollowupFragment_ViewBinding(ColdCallFollowupFragment target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.list_coldcall_followup, "field 'mPullRefreshListView'", PullToRefreshView.class);
  }

  @Override
  public void unbind() {
    ColdCallFollowupFragment target = this.target;
    // Clearing target on the first unbind makes any second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.mPullRefreshListView = null;
  }
}
