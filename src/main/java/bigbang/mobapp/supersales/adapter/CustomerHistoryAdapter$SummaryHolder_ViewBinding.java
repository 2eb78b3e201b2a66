/*
 * Connects CustomerHistoryAdapter.SummaryHolder to the summary layout: the period header and the
 * four containers for the monthly visit/order table, the monthly lead table, and the top category
 * and product tables. The constructor resolves them by id, and unbind nulls the same five fields.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.LinearLayout;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CustomerHistoryAdapter$SummaryHolder_ViewBinding implements Unbinder {
  private CustomerHistoryAdapter.SummaryHolder target;

  public CustomerHistoryAdapter$SummaryHolder_ViewBinding(CustomerHistoryAdapter.SummaryHolder target,
      View source) {
    this.target = target;

    // The period header is cast to CustomTextView; a view of another class under that id makes the
    // lookup throw.
    target.txt_period = Utils.findRequiredViewAsType(source, R.id.txt_period, "field 'txt_period'", CustomTextView.class);
    target.llMonthlyVisitOrder = Utils.findRequiredViewAsType(source, R.id.llMonthlyVisitOrder, "field 'llMonthlyVisitOrder'", LinearLayout.class);
    target.llTopFiveCategory = Utils.findRequiredViewAsType(source, R.id.llTopFiveCategory, "field 'llTopFiveCategory'", LinearLayout.class);
    target.llTopTenProduct = Utils.findRequiredViewAsType(source, R.id.llTopTenProduct, "field 'llTopTenProduct'", LinearLayout.class);
    target.llMonthlyLead = Utils.findRequiredViewAsType(source, R.id.llMonthlyLead, "field 'llMonthlyLead'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CustomerHistoryAdapter.SummaryHolder target = this.target;
    // One unbind per binding; the second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_period = null;
    target.llMonthlyVisitOrder = null;
    target.llTopFiveCategory = null;
    target.llTopTenProduct = null;
    target.llMonthlyLead = null;
  }
}
