/*
 * Binds the activity's lv_order_list view into its lvOrderList field and sets that field back to
 * null on unbind. A second call to unbind throws IllegalStateException because the stored target
 * is already null.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CustomerOrderListActivity_ViewBinding implements Unbinder {
  private CustomerOrderListActivity target;

  public CustomerOrderListActivity_ViewBinding(CustomerOrderListActivity target) {
    // Searches the window's whole decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public CustomerOrderListActivity_ViewBinding(CustomerOrderListActivity target, View source) {
    this.target = target;

    target.lvOrderList = Utils.findRequiredViewAsType(source, R.id.lv_order_list, "field 'lvOrderList'", ListView.class);
  }

  @Override
  public void unbind() {
    CustomerOrderListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvOrderList = null;
  }
}
