/*
 * Links UserTravelRequestListFragment's fields to its layout and wires the add button's click to
 * addExpense. The progress bar and list are required lookups. The add button is looked up
 * directly, so the click listener is set only when the button exists. unbind nulls the fields,
 * detaches that listener, and may run only once.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.ProgressBar;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.AddFloatingActionButton;

public class UserTravelRequestListFragment_ViewBinding implements Unbinder {
  private UserTravelRequestListFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View fabAddExpenseView;

  public UserTravelRequestListFragment_ViewBinding(final UserTravelRequestListFragment target,
      View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.lv_user_expense, "field 'mPullRefreshListView'", PullToRefreshView.class);
    // A plain lookup that may return null when the layout has no add button, matching the
    // @Optional binding.
    view = source.findViewById(R.id.fab_add_expense);
    target.afButton = Utils.castView(view, R.id.fab_add_expense, "field 'afButton'", AddFloatingActionButton.class);
    if (view != null) {
      fabAddExpenseView = view;
      // ButterKnife's debouncing listener drops clicks that follow too closely, so a quick double
      // tap opens the form once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.addExpense();
        }
      });
    }
  }

  @Override
  public void unbind() {
    UserTravelRequestListFragment target = this.target;
    // A repeated unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.mPullRefreshListView = null;
    target.afButton = null;

    // Removing the listener stops the view from calling back into the unbound fragment.
    if (fabAddExpenseView != null) {
      fabAddExpenseView.setOnClickListener(null);
      fabAddExpenseView = null;
    }
  }
}
