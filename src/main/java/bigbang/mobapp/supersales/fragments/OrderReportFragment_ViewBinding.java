/*
 * Connects OrderReportFragment's progress bar, pull-to-refresh list and back arrow to their views
 * in the inflated layout, and sends back-arrow clicks to goBack through a debouncing listener.
 * unbind reverses this once: it clears the fields and detaches the listener, and a second call
 * throws IllegalStateException.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OrderReportFragment_ViewBinding implements Unbinder {

    private OrderReportFragment target;

    /**
     * The back arrow view is kept so unbind can remove its click listener.
     */
    private View view7f0903fb;

    public OrderReportFragment_ViewBinding(final OrderReportFragment target, View source) {

        this.target = target;

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.list_order_report, "field 'mPullRefreshListView'", PullToRefreshView.class);

        // Looked up once and used both as the ivBack field and as the click target;
        // findRequiredView fails with the quoted description if the layout lacks the view.
        View view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'goBack'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);

        view7f0903fb = view;

        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {

                target.goBack();
            }
        });
    }

    @Override
    public void unbind() {

        OrderReportFragment target = this.target;

        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.progressBar = null;
        target.mPullRefreshListView = null;
        target.ivBack = null;

        view7f0903fb.setOnClickListener(null);

        view7f0903fb = null;
    }
}
