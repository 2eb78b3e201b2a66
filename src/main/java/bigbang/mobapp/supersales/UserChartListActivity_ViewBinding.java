/*
 * Attaches the pull-to-refresh list, progress bar and search field of a UserChartListActivity to
 * its fields, and clears them in unbind. Each lookup throws at construction if the id is missing
 * or has another type. lvUsers is not bound here; the activity takes it from the refresh view
 * instead.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UserChartListActivity_ViewBinding implements Unbinder {
  private UserChartListActivity target;

  public UserChartListActivity_ViewBinding(UserChartListActivity target) {
    // The activity's content view must be set before this runs, since the lookups search the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public UserChartListActivity_ViewBinding(UserChartListActivity target, View source) {
    this.target = target;

    target.mPullRefreshListView =
        Utils.findRequiredViewAsType(source, R.id.lv_users, "field 'mPullRefreshListView'",
            PullToRefreshView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
  }

  @Override
  public void unbind() {
    UserChartListActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullRefreshListView = null;
    target.progressBar = null;
    target.etSearch = null;
  }
}
