/*
 * Finds the ListView of VisitCustomerOrderListFragment's layout and stores it in lvOrderList. The
 * lookup is required, so a missing view fails the binding. unbind() clears the field and throws if
 * it is called twice.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.ListView;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VisitCustomerOrderListFragment_ViewBinding implements Unbinder {
  private VisitCustomerOrderListFragment target;

  public VisitCustomerOrderListFragment_ViewBinding(VisitCustomerOrderListFragment target,
      View source) {
    this.target = target;

    target.lvOrderList = Utils.findRequiredViewAsType(source, R.id.lv_order_list, "field 'lvOrderList'", ListView.class);
  }

  @Override
  public void unbind() {
    VisitCustomerOrderListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvOrderList = null;
  }
}
