/*
 * Finds the lead source screen's views in the given root, stores them in the fragment's fields,
 * and routes clicks on the add button to the fragment's addLeadSource method. The constructor
 * binds everything at once. unbind must then run exactly once to drop those references and the
 * listener; a second call throws.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LeadSourceFragment_ViewBinding implements Unbinder {
  private LeadSourceFragment target;

  /**
   * Kept only so that unbind can detach the click listener from the add button.
   */
  private View viewAddLeadSource;

  public LeadSourceFragment_ViewBinding(final LeadSourceFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or holds the wrong widget type, and the
    // quoted text names the field in the error.
    target.rlLeadSource = Utils.findRequiredViewAsType(source, R.id.rl_lead_source, "field 'rlLeadSource'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.txt_msg, "field 'tvMsg'", TextView.class);
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.lv_lead_source, "field 'mPullRefreshListView'", PullToRefreshView.class);
    view = Utils.findRequiredView(source, R.id.fab_add_lead_source, "method 'addLeadSource'");
    viewAddLeadSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.addLeadSource();
      }
    });
  }

  @Override
  public void unbind() {
    LeadSourceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlLeadSource = null;
    target.progressBar = null;
    target.tvMsg = null;
    target.mPullRefreshListView = null;

    // Removing the listener drops the anonymous class that captures the fragment.
    viewAddLeadSource.setOnClickListener(null);
    viewAddLeadSource = null;
  }
}
