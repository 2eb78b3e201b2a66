/*
 * Sets IssueCreatedByMeFragment's list, progress bar and filter image fields from an inflated
 * layout, and unbind nulls them again. None of the ids is required, so any view absent from the
 * layout leaves its field null without an error, and the fragment must allow for that. No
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

public class IssueCreatedByMeFragment_ViewBinding implements Unbinder {
  private IssueCreatedByMeFragment target;

  public IssueCreatedByMeFragment_ViewBinding(IssueCreatedByMeFragment target, View source) {
    this.target = target;

    // Returns null when the id is absent; a view of the wrong class under this id still throws
    // during the cast.
    target.mPullRefreshListView = Utils.findOptionalViewAsType(source, R.id.list_approval, "field 'mPullRefreshListView'", PullToRefreshView.class);
    target.progressBar = Utils.findOptionalViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.imgFilter = Utils.findOptionalViewAsType(source, R.id.imageView_filter, "field 'imgFilter'", ImageView.class);
  }

  @Override
  public void unbind() {
    IssueCreatedByMeFragment target = this.target;
    // Nulling target on the next line makes a repeated unbind throw here instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullRefreshListView = null;
    target.progressBar = null;
    target.imgFilter = null;
  }
}
