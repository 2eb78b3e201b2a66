/*
 * Links UserTravelClaimListFragment's fields to views in its inflated layout and clears them
 * again. The constructor finds the progress bar and the list as required views, so a missing view
 * fails there. The add button is optional, and the field stays null when the layout lacks it.
 * unbind nulls all three fields and may run only once per binding.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.ProgressBar;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.AddFloatingActionButton;

public class UserTravelClaimListFragment_ViewBinding implements Unbinder {
  private UserTravelClaimListFragment target;

  public UserTravelClaimListFragment_ViewBinding(UserTravelClaimListFragment target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.lv_user_expense, "field 'mPullRefreshListView'", PullToRefreshView.class);
    target.afButton = Utils.findOptionalViewAsType(source, R.id.fab_add_expense, "field 'afButton'", AddFloatingActionButton.class);
  }

  @Override
  public void unbind() {
    UserTravelClaimListFragment target = this.target;
    // A second unbind finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.mPullRefreshListView = null;
    target.afButton = null;
  }
}
