/*
 * Connects VisitViewUpdateStockFragment to its inflated layout. It finds the stock list and the
 * add button by ID and stores them in the fragment's fields. It routes button clicks to
 * updateStock, and unbind later clears all of these references again.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.AddFloatingActionButton;

public class VisitViewUpdateStockFragment_ViewBinding implements Unbinder {
  private VisitViewUpdateStockFragment target;

  private View view2131297094;

  public VisitViewUpdateStockFragment_ViewBinding(final VisitViewUpdateStockFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails at once if the layout lacks either ID, so a missing view shows up at
    // bind time instead of as a later null.
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.list_view_stock, "field 'mPullRefreshListView'", PullToRefreshView.class);
    view = Utils.findRequiredView(source, R.id.fab_update_stock, "field 'fab_update_stock' and method 'updateStock'");
    target.fab_update_stock = Utils.castView(view, R.id.fab_update_stock, "field 'fab_update_stock'", AddFloatingActionButton.class);
    view2131297094 = view;
    // A debouncing listener ignores rapid repeat taps, so one tap cannot start the update screen
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.updateStock();
      }
    });
  }

  @Override
  public void unbind() {
    VisitViewUpdateStockFragment target = this.target;
    // unbind may run only once; a second call throws instead of clearing fields that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullRefreshListView = null;
    target.fab_update_stock = null;

    view2131297094.setOnClickListener(null);
    view2131297094 = null;
  }
}
