/*
 * Connects the fragment's three bound view fields to the views with matching ids in the inflated
 * layout, and clears them on unbind. ButterKnife.bind in onCreateView creates this object.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VisitViewCompanyStockFragment_ViewBinding implements Unbinder {
    private VisitViewCompanyStockFragment target;

    public VisitViewCompanyStockFragment_ViewBinding(VisitViewCompanyStockFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted field name appears in that error.
        target.lvProduct = Utils.findRequiredViewAsType(source, R.id.lv_product, "field 'lvProduct'", ListView.class);
        target.imgFilter = Utils.findRequiredViewAsType(source, R.id.imageView_filter, "field 'imgFilter'", ImageView.class);
        target.layoutFilter = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layoutFilter'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        VisitViewCompanyStockFragment target = this.target;
        // A second unbind throws, because the first unbind sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvProduct = null;
        target.imgFilter = null;
        target.layoutFilter = null;
    }
}
