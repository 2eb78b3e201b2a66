/*
 * Binds a follow-up list screen's progress bar, pull-to-refresh list, map opener and refresh icon
 * into a VisitFollowupFragment. Taps on the last two are routed to OpenMap() and
 * RefreshToGetJointVisits(). Each clickable view is kept in a private field so that unbind() can
 * remove its listener after nulling the fragment's fields. unbind() throws if it is called a
 * second time.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VisitFollowupFragment_ViewBinding implements Unbinder {
  private VisitFollowupFragment target;

  private View openMapClickView;

  private View refreshClickView;

  public VisitFollowupFragment_ViewBinding(final VisitFollowupFragment target, View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.list_visit_followup, "field 'mPullRefreshListView'", PullToRefreshView.class);
    // The frame layout is both the open_map field and the click target. A tap calls OpenMap()
    // through the debouncing listener, which ignores repeat taps until a re-enable task posted to
    // the view has run.
    view = Utils.findRequiredView(source, R.id.open_map, "field 'open_map' and method 'OpenMap'");
    target.open_map = Utils.castView(view, R.id.open_map, "field 'open_map'", FrameLayout.class);
    openMapClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OpenMap();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_refresh, "field 'ivRefreshForJointVisit' and method 'RefreshToGetJointVisits'");
    target.ivRefreshForJointVisit = Utils.castView(view, R.id.iv_refresh, "field 'ivRefreshForJointVisit'", ImageView.class);
    refreshClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.RefreshToGetJointVisits();
      }
    });
  }

  @Override
  public void unbind() {
    VisitFollowupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.mPullRefreshListView = null;
    target.open_map = null;
    target.ivRefreshForJointVisit = null;

    // Removing the listeners drops the anonymous listeners' captured fragment reference before the
    // stored views are cleared.
    openMapClickView.setOnClickListener(null);
    openMapClickView = null;
    refreshClickView.setOnClickListener(null);
    refreshClickView = null;
  }
}
