/*
 * Binds the yearly view's progress bar, list and back icon from the inflated layout, and sends
 * back-icon clicks to goBack through a debouncing listener. unbind clears these fields and the
 * listener, and throws IllegalStateException on a second call.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TargetYearFragment_ViewBinding implements Unbinder {
    private TargetYearFragment target;

    /**
     * Holds the back icon so that unbind can remove the listener set on it.
     */
    private View backView;

    public TargetYearFragment_ViewBinding(final TargetYearFragment target, View source) {
        this.target = target;

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.list = Utils.findRequiredViewAsType(source, R.id.list_visit_report, "field 'list'", ListView.class);
        // One lookup supplies both the ivBack field and the view that gets the click listener, so
        // the two always refer to the same view.
        View view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'goBack'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goBack();
            }
        });
    }

    @Override
    public void unbind() {
        TargetYearFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before the fields makes any later unbind fail the check above.
        this.target = null;

        target.progressBar = null;
        target.list = null;
        target.ivBack = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
