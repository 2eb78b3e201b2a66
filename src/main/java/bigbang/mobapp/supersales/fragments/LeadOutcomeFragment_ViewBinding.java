/*
 * Connects a LeadOutcomeFragment to its layout. The constructor requires the container, progress
 * bar, message text and pull-to-refresh list, and sends clicks on the add button to
 * addLeadOutcome. unbind may be called only once; it nulls those fields and detaches the click
 * listener.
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

public class LeadOutcomeFragment_ViewBinding implements Unbinder {
  private LeadOutcomeFragment target;

  private View addLeadOutcomeView;

  public LeadOutcomeFragment_ViewBinding(final LeadOutcomeFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if an id is missing from the layout, so the fragment can use these
    // fields without null checks while bound.
    target.rlLeadOutcome = Utils.findRequiredViewAsType(source, R.id.rl_lead_outcome, "field 'rlLeadOutcome'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.txt_msg, "field 'tvMsg'", TextView.class);
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.lv_lead_outcome, "field 'mPullRefreshListView'", PullToRefreshView.class);
    // Kept in a field so unbind can remove this listener later.
    view = Utils.findRequiredView(source, R.id.fab_add_lead_outcome, "method 'addLeadOutcome'");
    addLeadOutcomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addLeadOutcome();
      }
    });
  }

  @Override
  public void unbind() {
    LeadOutcomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlLeadOutcome = null;
    target.progressBar = null;
    target.tvMsg = null;
    target.mPullRefreshListView = null;

    // Needs no null check, because the required lookup ensured this view existed at bind time.
    addLeadOutcomeView.setOnClickListener(null);
    addLeadOutcomeView = null;
  }
}
