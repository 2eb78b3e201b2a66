/*
 * Connects PlannedVisitFragment's progress bar, pull-to-refresh list, history text, add button,
 * and filter and sort icons to their layout views. Clicks on the history text go to
 * showVisitHistory and clicks on the floating add button go to addPlannedVisit. Each goes through
 * a debouncing listener that drops rapid repeat taps. unbind clears all six fields and both
 * listeners, and it throws IllegalStateException if called again.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.AddFloatingActionButton;

public class PlannedVisitFragment_ViewBinding implements Unbinder {

    private PlannedVisitFragment target;
    /**
     * Only the two views with click listeners are kept here so unbind can detach them; the other
     * four are held only in the fragment's fields.
     */
    private View view7f090a59;
    private View view7f09032d;

    public PlannedVisitFragment_ViewBinding(final PlannedVisitFragment target, View source) {

        this.target = target;

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.lv_plan_visit, "field 'mPullRefreshListView'", PullToRefreshView.class);

        View view = Utils.findRequiredView(source, R.id.tv_visit_history, "field 'tvHistory' and method 'showVisitHistory'");
        target.tvHistory = Utils.castView(view, R.id.tv_visit_history, "field 'tvHistory'", CustomTextView.class);

        view7f090a59 = view;

        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {

                target.showVisitHistory();
            }
        });

        // The local view variable is reused for the second clickable view; the first is already
        // saved in its own field.
        view = Utils.findRequiredView(source, R.id.fab_add_plan_visit, "field 'addVisit' and method 'addPlannedVisit'");
        target.addVisit = Utils.castView(view, R.id.fab_add_plan_visit, "field 'addVisit'", AddFloatingActionButton.class);

        view7f09032d = view;

        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {

                target.addPlannedVisit();
            }
        });

        target.imgFilter = Utils.findRequiredViewAsType(source, R.id.imageView_filter, "field 'imgFilter'", ImageView.class);
        target.imgSort = Utils.findRequiredViewAsType(source, R.id.imageView_sort, "field 'imgSort'", ImageView.class);
    }

    @Override
    public void unbind() {

        PlannedVisitFragment target = this.target;

        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.progressBar = null;
        target.mPullRefreshListView = null;
        target.tvHistory = null;
        target.addVisit = null;
        target.imgFilter = null;
        target.imgSort = null;

        // Listeners are detached through the views saved here, since the fragment's fields were
        // already set to null above.
        view7f090a59.setOnClickListener(null);
        view7f090a59 = null;

        view7f09032d.setOnClickListener(null);
        view7f09032d = null;
    }
}
