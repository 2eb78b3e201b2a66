/*
 * Connects ResignedUserFragment's five view fields to views looked up by id in the inflated
 * layout, and clears them on unbind. The ButterKnife required-view lookup throws when an id is
 * missing or has the wrong type, so the layout shared with the reporting list must also contain
 * the heading and tvFail views.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ResignedUserFragment_ViewBinding implements Unbinder {
  private ResignedUserFragment target;

  public ResignedUserFragment_ViewBinding(ResignedUserFragment target, View source) {
    this.target = target;

    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.lv_users, "field 'mPullRefreshListView'", PullToRefreshView.class);
    target.progressDialog = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressDialog'", ProgressBar.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.txtHeading = Utils.findRequiredViewAsType(source, R.id.txt_user_heading, "field 'txtHeading'", TextView.class);
    // tvFail is required here even though ReportingUsersFragment never binds it.
    target.tvFail = Utils.findRequiredViewAsType(source, R.id.tvFail, "field 'tvFail'", TextView.class);
  }

  @Override
  public void unbind() {
    ResignedUserFragment target = this.target;
    // Clearing target before the fields makes a second unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullRefreshListView = null;
    target.progressDialog = null;
    target.etSearch = null;
    target.txtHeading = null;
    // lvUsers is left untouched, because it was taken from the wrapper rather than bound.
    target.tvFail = null;
  }
}
