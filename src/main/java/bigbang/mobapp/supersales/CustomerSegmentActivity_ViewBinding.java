/*
 * Connects the customer segment screen's progress bar, pull-to-refresh list and add button to the
 * activity's fields and its addCS method. The constructor fills the fields and sends button clicks
 * to addCS through a debouncing listener. unbind sets the fields to null and detaches that
 * listener, and it can run only once per binding.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.ProgressBar;

import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CustomerSegmentActivity_ViewBinding implements Unbinder {
  private CustomerSegmentActivity target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was set on.
   */
  private View fabAddCsView;

  public CustomerSegmentActivity_ViewBinding(CustomerSegmentActivity target) {
    // Searches the window's whole decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CustomerSegmentActivity_ViewBinding(final CustomerSegmentActivity target, View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.list_customer_segment, "field 'mPullRefreshListView'", PullToRefreshView.class);
    view = Utils.findRequiredView(source, R.id.fab_add_cs, "method 'addCS'");
    fabAddCsView = view;
    // The debouncing listener ignores taps that arrive too quickly after the previous one, so
    // rapid repeated taps do not open several dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCS();
      }
    });
  }

  @Override
  public void unbind() {
    CustomerSegmentActivity target = this.target;
    // A second unbind throws here because the first one already cleared the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.mPullRefreshListView = null;

    // Removing the listener drops the anonymous listener's reference to the activity captured in
    // the constructor.
    fabAddCsView.setOnClickListener(null);
    fabAddCsView = null;
  }
}
