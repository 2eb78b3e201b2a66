/*
 * Binds LeadFollowupFragment's progress bar and pull-to-refresh list by id in the constructor and
 * nulls both in unbind. Calling unbind a second time throws IllegalStateException.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.ProgressBar;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LeadFollowupFragment_ViewBinding implements Unbinder {
  private LeadFollowupFragment target;

  public LeadFollowupFragment_ViewBinding(LeadFollowupFragment target, View source) {
    this.target = target;

    // Throws if either id is missing from source or the view found has another type.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.list_lead_followup, "field 'mPullRefreshListView'", PullToRefreshView.class);
  }

  @Override
  public void unbind() {
    LeadFollowupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.mPullRefreshListView = null;
  }
}
