/*
 * Binds the report fragment's progress bar, pull-to-refresh list and back arrow from the given
 * view, and sends back-arrow taps to goBack through a debouncing listener. unbind nulls those
 * fields and removes the listener; a second unbind throws IllegalStateException.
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

public class LeadReportFragment_ViewBinding implements Unbinder {
  private LeadReportFragment target;

  /**
   * Keeps the back-arrow view so unbind can detach its click listener.
   */
  private View view7f0903fb;

  public LeadReportFragment_ViewBinding(final LeadReportFragment target, View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.list_lead_report, "field 'mPullRefreshListView'", PullToRefreshView.class);
    // The back arrow is looked up once and used both for the field and for the click handler.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'goBack'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view7f0903fb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
  }

  @Override
  public void unbind() {
    LeadReportFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.mPullRefreshListView = null;
    target.ivBack = null;

    view7f0903fb.setOnClickListener(null);
    view7f0903fb = null;
  }
}
