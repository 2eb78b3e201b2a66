/*
 * Assigns the list, the empty-message text and the progress bar of an inflated layout to the
 * matching InvitationsFragment fields, and unbind clears them again. Every lookup is required, so
 * a layout missing any of these ids fails in the constructor. No listeners are attached.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class InvitationsFragment_ViewBinding implements Unbinder {
  private InvitationsFragment target;

  public InvitationsFragment_ViewBinding(InvitationsFragment target, View source) {
    this.target = target;

    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.lv_invitations, "field 'mPullRefreshListView'", PullToRefreshView.class);
    target.tvFail = Utils.findRequiredViewAsType(source, R.id.tvFail, "field 'tvFail'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    InvitationsFragment target = this.target;
    // target is nulled right after this check, which is how a repeated unbind call is detected and
    // rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullRefreshListView = null;
    target.tvFail = null;
    target.progressBar = null;
  }
}
