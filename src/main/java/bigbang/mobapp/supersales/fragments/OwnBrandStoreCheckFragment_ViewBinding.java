/*
 * Connects OwnBrandStoreCheckFragment's activity container, submit button and image to views in
 * its layout, and sends debounced submit clicks to buttonClick. unbind clears the three fields and
 * the listener, and it throws IllegalStateException if called a second time.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OwnBrandStoreCheckFragment_ViewBinding implements Unbinder {

    private OwnBrandStoreCheckFragment target;
    /**
     * The submit button view is held so unbind can detach its listener.
     */
    private View view7f090133;

    public OwnBrandStoreCheckFragment_ViewBinding(final OwnBrandStoreCheckFragment target, View source) {

        this.target = target;

        target.ll_activity = Utils.findRequiredViewAsType(source, R.id.ll_activity, "field 'll_activity'", LinearLayout.class);

        View view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'buttonClick'");
        target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", Button.class);

        view7f090133 = view;

        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {

                target.buttonClick();
            }
        });

        target.imgViewDisable = Utils.findRequiredViewAsType(source, R.id.imgViewDisable, "field 'imgViewDisable'", ImageView.class);
    }

    @Override
    public void unbind() {
        OwnBrandStoreCheckFragment target = this.target;

        // A null target means unbind already ran.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Cleared before the fields, so any later call hits the guard above.
        this.target = null;

        target.ll_activity = null;
        target.btn_submit = null;
        target.imgViewDisable = null;

        view7f090133.setOnClickListener(null);
        view7f090133 = null;
    }
}
