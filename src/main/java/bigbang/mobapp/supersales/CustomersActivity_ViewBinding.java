/*
 * Fills CustomersActivity's listCustomer and progressBar from a root view, by default the window's
 * decor view, and unbind nulls them again. Both lookups are required, so the layout must hold both
 * ids when binding runs.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CustomersActivity_ViewBinding implements Unbinder {
    private CustomersActivity target;

    public CustomersActivity_ViewBinding(CustomersActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CustomersActivity_ViewBinding(CustomersActivity target, View source) {
        this.target = target;

        target.listCustomer = Utils.findRequiredViewAsType(source, R.id.list_customers, "field 'listCustomer'", bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView.class).getRefreshableView();
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar_customer, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        CustomersActivity target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listCustomer = null;
        target.progressBar = null;
    }
}
