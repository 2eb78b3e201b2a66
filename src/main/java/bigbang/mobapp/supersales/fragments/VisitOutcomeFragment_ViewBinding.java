/*
 * Connects VisitOutcomeFragment's four view fields and its add button to views found under the
 * given root, and reverses both in unbind. The click on the button is routed to the fragment's
 * no-argument addVisitOutcome, which opens the dialog.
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

public class VisitOutcomeFragment_ViewBinding implements Unbinder {
    private VisitOutcomeFragment target;

    private View view2131297074;

    /**
     * Each required lookup throws if its view is missing or of the wrong type, so a layout change
     * shows up when binding.
     */
    public VisitOutcomeFragment_ViewBinding(final VisitOutcomeFragment target, View source) {
        this.target = target;

        View view;
        target.rlVisitOutcome = Utils.findRequiredViewAsType(source, R.id.rl_visit_outcome, "field 'rlVisitOutcome'", RelativeLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.tvMsg = Utils.findRequiredViewAsType(source, R.id.txt_msg, "field 'tvMsg'", TextView.class);
        target.mPullRefreshListView = Utils.findRequiredViewAsType(source,R.id.lv_visit_outcome, "field 'mPullRefreshListView'", PullToRefreshView.class);

        // The button is kept in a field so unbind can remove its click listener.
        view = Utils.findRequiredView(source, R.id.fab_add_visit_outcome, "method 'addVisitOutcome'");
        view2131297074 = view;
        // The debouncing listener drops clicks that come in quick succession, so one fast double
        // tap opens only one dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addVisitOutcome();
            }
        });
    }

    @Override
    public void unbind() {
        VisitOutcomeFragment target = this.target;
        // A second unbind throws, because the target reference is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlVisitOutcome = null;
        target.progressBar = null;
        target.tvMsg = null;
        target.mPullRefreshListView=null;

        view2131297074.setOnClickListener(null);
        view2131297074 = null;
    }
}
