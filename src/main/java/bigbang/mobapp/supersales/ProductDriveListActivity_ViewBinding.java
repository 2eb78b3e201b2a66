/*
 * Connects ProductDriveListActivity's RecyclerView field to the view with the
 * productdrivelist_recyclerView ID and clears it again on unbind. The binder holds the activity
 * until unbind() runs, and it can be unbound only once.
 */
package bigbang.mobapp.supersales;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ProductDriveListActivity_ViewBinding implements Unbinder {
    private ProductDriveListActivity target;

    public ProductDriveListActivity_ViewBinding(ProductDriveListActivity target) {
        // With no explicit root, the lookup searches the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public ProductDriveListActivity_ViewBinding(ProductDriveListActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.productdrivelist_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ProductDriveListActivity target = this.target;
        // A second unbind() throws, because target has already been nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
