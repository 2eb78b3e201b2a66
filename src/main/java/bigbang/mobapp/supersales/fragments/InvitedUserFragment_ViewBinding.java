/*
 * Binds the list and the progress bar of an inflated layout to InvitedUserFragment, and sends
 * clicks on the add-user button to addUser. The fragment has no field for that button, so the
 * binding keeps the view itself in order to detach the listener. unbind clears the fields and the
 * listener, and it may run only once.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.ProgressBar;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class InvitedUserFragment_ViewBinding implements Unbinder {
  private InvitedUserFragment target;

  /**
   * The only reference to the add-user button, kept so unbind can remove the click listener.
   */
  private View fabAddUserView;

  public InvitedUserFragment_ViewBinding(final InvitedUserFragment target, View source) {
    this.target = target;

    View view;
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.lv_invited_users, "field 'mPullRefreshListView'", PullToRefreshView.class);
    target.progressDialog = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressDialog'", ProgressBar.class);
    // The description names only the method, because no fragment field receives this view; a
    // missing id still fails here.
    view = Utils.findRequiredView(source, R.id.fab_add_user, "method 'addUser'");
    fabAddUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addUser();
      }
    });
  }

  @Override
  public void unbind() {
    InvitedUserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullRefreshListView = null;
    target.progressDialog = null;

    // Removing the listener drops the captured reference to the fragment, so the button no longer
    // holds it.
    fabAddUserView.setOnClickListener(null);
    fabAddUserView = null;
  }
}
