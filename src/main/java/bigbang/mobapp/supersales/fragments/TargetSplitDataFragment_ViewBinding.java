/*
 * Binds the split view's list, back icon and user name text from the inflated layout, and sends
 * back-icon clicks to goBack through a debouncing listener. unbind clears these fields and the
 * listener, and throws if called a second time.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TargetSplitDataFragment_ViewBinding implements Unbinder {
    private TargetSplitDataFragment target;

    /**
     * Kept so that unbind can detach the click listener it set.
     */
    private View backView;

    public TargetSplitDataFragment_ViewBinding(final TargetSplitDataFragment target, View source) {
        this.target = target;

        target.list = Utils.findRequiredViewAsType(source, R.id.list_visit_report, "field 'list'", ListView.class);
        // The view is looked up once and serves both as the ivBack field and as the view that
        // receives the click listener.
        View view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'goBack'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goBack();
            }
        });
        target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", CustomTextView.class);
    }

    @Override
    public void unbind() {
        TargetSplitDataFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so a repeated unbind fails the null check above.
        this.target = null;

        target.list = null;
        target.ivBack = null;
        target.txtUserName = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
