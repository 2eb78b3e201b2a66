/*
 * Finds the stock screen's progress bar and pull-to-refresh list under a root view, assigns them
 * to ViewStockActivity, and sends clicks on the update-stock button to updateStock. unbind clears
 * the fields and the listener, and throws if called twice.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.ProgressBar;

import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ViewStockActivity_ViewBinding implements Unbinder {
  private ViewStockActivity target;

  /**
   * The activity has no field for this button, so this reference exists only so unbind can remove
   * its listener.
   */
  private View fabUpdateStockView;

  public ViewStockActivity_ViewBinding(ViewStockActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ViewStockActivity_ViewBinding(final ViewStockActivity target, View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.list_view_stock, "field 'mPullRefreshListView'", PullToRefreshView.class);
    // If the id is missing, the error message names updateStock as the binding that needed it.
    view = Utils.findRequiredView(source, R.id.fab_update_stock, "method 'updateStock'");
    fabUpdateStockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateStock();
      }
    });
  }

  @Override
  public void unbind() {
    ViewStockActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.mPullRefreshListView = null;

    // Removing the listener drops the reference it captured to the activity.
    fabUpdateStockView.setOnClickListener(null);
    fabUpdateStockView = null;
  }
}
