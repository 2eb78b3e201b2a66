/*
 * Connects ReportingUsersFragment's three view fields to views looked up by id in the inflated
 * layout, and clears them again on unbind. The ButterKnife required-view lookup throws if an id is
 * missing or has the wrong type, so the layout must contain all three views.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ReportingUsersFragment_ViewBinding implements Unbinder {
  private ReportingUsersFragment target;

  public ReportingUsersFragment_ViewBinding(ReportingUsersFragment target, View source) {
    this.target = target;

    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.lv_users, "field 'mPullRefreshListView'", PullToRefreshView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
  }

  @Override
  public void unbind() {
    ReportingUsersFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the bound views are cleared; lvUsers and listUsers on the fragment keep their values.
    target.mPullRefreshListView = null;
    target.progressBar = null;
    target.etSearch = null;
  }
}
