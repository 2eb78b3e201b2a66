/*
 * Connects IssueCCToMeFragment's list, progress bar and filter image to views found in an inflated
 * layout, and unbind clears those fields again. Each lookup is optional, so a layout without one
 * of the ids gives a null field rather than an exception, and the fragment must check for it. No
 * listeners are attached.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class IssueCCToMeFragment_ViewBinding implements Unbinder {
  private IssueCCToMeFragment target;

  public IssueCCToMeFragment_ViewBinding(IssueCCToMeFragment target, View source) {
    this.target = target;

    // A missing id gives null here, but a view with this id of the wrong type still fails the
    // cast.
    target.mPullRefreshListView = Utils.findOptionalViewAsType(source, R.id.list_approval, "field 'mPullRefreshListView'", PullToRefreshView.class);
    target.progressBar = Utils.findOptionalViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.imgFilter = Utils.findOptionalViewAsType(source, R.id.imageView_filter, "field 'imgFilter'", ImageView.class);
  }

  @Override
  public void unbind() {
    IssueCCToMeFragment target = this.target;
    // Only the first unbind succeeds; target is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullRefreshListView = null;
    target.progressBar = null;
    target.imgFilter = null;
  }
}
