/*
 * Assigns the list, progress bar and filter image of an inflated layout to
 * IssueAssignedToMeFragment, and unbind sets them back to null. All three lookups are optional, so
 * a layout that lacks an id leaves that field null instead of failing, and the fragment has to
 * allow for that. No click listeners are attached here.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class IssueAssignedToMeFragment_ViewBinding implements Unbinder {
  private IssueAssignedToMeFragment target;

  public IssueAssignedToMeFragment_ViewBinding(IssueAssignedToMeFragment target, View source) {
    this.target = target;

    // An optional lookup still casts to the given class, so a view with this id but of another
    // type fails here.
    target.mPullRefreshListView = Utils.findOptionalViewAsType(source, R.id.list_approval, "field 'mPullRefreshListView'", PullToRefreshView.class);
    target.progressBar = Utils.findOptionalViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.imgFilter = Utils.findOptionalViewAsType(source, R.id.imageView_filter, "field 'imgFilter'", ImageView.class);
  }

  @Override
  public void unbind() {
    IssueAssignedToMeFragment target = this.target;
    // The first unbind sets target to null, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullRefreshListView = null;
    target.progressBar = null;
    target.imgFilter = null;
  }
}
