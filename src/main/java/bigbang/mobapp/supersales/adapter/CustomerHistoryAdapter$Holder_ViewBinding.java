/*
 * Connects CustomerHistoryAdapter.Holder, the holder for proposal and invoice rows, to its five
 * text views and releases them again. ButterKnife.bind in the holder's constructor finds this
 * class by its name and runs the constructor, and unbind is the matching teardown.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CustomerHistoryAdapter$Holder_ViewBinding implements Unbinder {
  private CustomerHistoryAdapter.Holder target;

  public CustomerHistoryAdapter$Holder_ViewBinding(CustomerHistoryAdapter.Holder target,
      View source) {
    this.target = target;

    // Each lookup throws, quoting the field name, if the row has no view with that id or the view
    // is not a TextView.
    target.tvID = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvID'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvProduct = Utils.findRequiredViewAsType(source, R.id.tv_product, "field 'tvProduct'", TextView.class);
    target.tvBudget = Utils.findRequiredViewAsType(source, R.id.tv_budget, "field 'tvBudget'", TextView.class);
    target.tvCreatedBy = Utils.findRequiredViewAsType(source, R.id.txt_created_by, "field 'tvCreatedBy'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomerHistoryAdapter.Holder target = this.target;
    // A second unbind throws, since target is cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvID = null;
    target.tvDate = null;
    target.tvProduct = null;
    target.tvBudget = null;
    target.tvCreatedBy = null;
  }
}
