/*
 * Looks up the pull-to-refresh list and the progress bar by id in the given root view and stores
 * them in the approval fragment's fields, which its load code then uses. unbind nulls those fields
 * and the stored target, so it works once and throws on a second call.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.ProgressBar;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VisitApprovalFragment_ViewBinding implements Unbinder {
  private VisitApprovalFragment target;

  public VisitApprovalFragment_ViewBinding(VisitApprovalFragment target, View source) {
    this.target = target;

    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.list_approval, "field 'mPullRefreshListView'", PullToRefreshView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    VisitApprovalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullRefreshListView = null;
    target.progressBar = null;
  }
}
