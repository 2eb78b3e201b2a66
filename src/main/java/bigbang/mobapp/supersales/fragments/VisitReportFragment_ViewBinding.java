/*
 * Attaches VisitReportFragment's progress bar, pull-to-refresh list and back icon from the
 * inflated layout, and routes back-icon clicks to goBack. The constructor does every lookup at
 * once and throws on the first missing or mistyped id. unbind undoes the work and may run only
 * once.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VisitReportFragment_ViewBinding implements Unbinder {
  private VisitReportFragment target;

  private View viewIvBack;

  public VisitReportFragment_ViewBinding(final VisitReportFragment target, View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.list_visit_report, "field 'mPullRefreshListView'", PullToRefreshView.class);
    // The back icon is looked up once, stored in the fragment field, and given the click listener.
    // Its view is also kept in viewIvBack so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'goBack'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
  }

  @Override
  public void unbind() {
    VisitReportFragment target = this.target;
    // A second unbind throws here, because target is set to null right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.mPullRefreshListView = null;
    target.ivBack = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
