/*
 * Assigns VisitProductDriveFragment's RecyclerView from the given root and clears it in unbind; a
 * second unbind throws.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VisitProductDriveFragment_ViewBinding implements Unbinder {
    private VisitProductDriveFragment target;

    public VisitProductDriveFragment_ViewBinding(VisitProductDriveFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.productdrivelist_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        VisitProductDriveFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
