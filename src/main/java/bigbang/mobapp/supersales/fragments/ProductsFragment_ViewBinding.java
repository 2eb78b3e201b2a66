/*
 * Connects ProductsFragment's two row containers to their layout views and wires six clickable
 * views to its handlers. The category, subcategory and product texts go to viewCat, viewSC and
 * viewProduct, and the three add icons go to addCat, addSC and addProduct. Each listener is
 * debouncing, so rapid repeat taps are dropped. unbind clears the two fields, detaches all six
 * listeners, and throws IllegalStateException on a second call.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ProductsFragment_ViewBinding implements Unbinder {

    private ProductsFragment target;

    /**
     * One field per clickable view, held only so unbind can remove its listener; these views have
     * no fields in the fragment.
     */
    private View view7f09098c;
    private View view7f0903f8;
    private View view7f090a21;
    private View view7f0903fa;
    private View view7f090a0a;
    private View view7f0903f9;

    public ProductsFragment_ViewBinding(final ProductsFragment target, View source) {

        this.target = target;

        target.rlCategory = Utils.findRequiredViewAsType(source, R.id.rl_category, "field 'rlCategory'", RelativeLayout.class);
        target.rlSC = Utils.findRequiredViewAsType(source, R.id.rl_sc, "field 'rlSC'", RelativeLayout.class);

        // Found only for its click handler. The description names the method, so a missing view
        // reports which handler it was for.
        View view = Utils.findRequiredView(source, R.id.tv_category, "method 'viewCat'");

        view7f09098c = view;

        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {

                target.viewCat();
            }
        });

        // Each remaining view follows the same pattern: look it up, save it, and attach a listener
        // that calls one fragment method.
        view = Utils.findRequiredView(source, R.id.iv_add_category, "method 'addCat'");

        view7f0903f8 = view;

        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {

                target.addCat();
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_sc, "method 'viewSC'");

        view7f090a21 = view;

        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {

                target.viewSC();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_add_sc, "method 'addSC'");

        view7f0903fa = view;

        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {

                target.addSC();
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_product, "method 'viewProduct'");

        view7f090a0a = view;

        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {

                target.viewProduct();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_add_product, "method 'addProduct'");

        view7f0903f9 = view;

        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {

                target.addProduct();
            }
        });
    }

    @Override
    public void unbind() {

        ProductsFragment target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.rlCategory = null;
        target.rlSC = null;

        // Each saved view loses its listener, which held the fragment as target, so the views no
        // longer reach the fragment after unbind.
        view7f09098c.setOnClickListener(null);
        view7f09098c = null;

        view7f0903f8.setOnClickListener(null);
        view7f0903f8 = null;

        view7f090a21.setOnClickListener(null);
        view7f090a21 = null;

        view7f0903fa.setOnClickListener(null);
        view7f0903fa = null;

        view7f090a0a.setOnClickListener(null);
        view7f090a0a = null;

        view7f0903f9.setOnClickListener(null);
        view7f0903f9 = null;
    }
}
