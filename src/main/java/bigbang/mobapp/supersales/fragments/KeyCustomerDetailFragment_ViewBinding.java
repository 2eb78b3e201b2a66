/*
 * Connects KeyCustomerDetailFragment's fourteen view fields to their layout views and routes taps
 * on tv_product_h to checkProducts. unbind undoes both, and it may run only once.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class KeyCustomerDetailFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null on unbind, which is how a repeated unbind is detected.
   */
  private KeyCustomerDetailFragment target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View tvProductsView;

  public KeyCustomerDetailFragment_ViewBinding(final KeyCustomerDetailFragment target, View source) {
    this.target = target;

    target.tvCustomer = Utils.findRequiredViewAsType(source, R.id.tv_customer, "field 'tvCustomer'", TextView.class);
    target.tvTurnover1 = Utils.findRequiredViewAsType(source, R.id.tv_turnover1, "field 'tvTurnover1'", TextView.class);
    target.tvTurnover2 = Utils.findRequiredViewAsType(source, R.id.tv_turnover2, "field 'tvTurnover2'", TextView.class);
    target.tvTurnover3 = Utils.findRequiredViewAsType(source, R.id.tv_turnover3, "field 'tvTurnover3'", TextView.class);
    target.tvCompetition = Utils.findRequiredViewAsType(source, R.id.tv_competition, "field 'tvCompetition'", TextView.class);
    target.tvOrderingProcess = Utils.findRequiredViewAsType(source, R.id.tv_ordering_process, "field 'tvOrderingProcess'", TextView.class);
    target.listProduct = Utils.findRequiredViewAsType(source, R.id.lst_product, "field 'listProduct'", ListView.class);
    target.tv_turnover1_h = Utils.findRequiredViewAsType(source, R.id.tv_turnover1_h, "field 'tv_turnover1_h'", TextView.class);
    target.tv_turnover2_h = Utils.findRequiredViewAsType(source, R.id.tv_turnover2_h, "field 'tv_turnover2_h'", TextView.class);
    target.tv_turnover3_h = Utils.findRequiredViewAsType(source, R.id.tv_turnover3_h, "field 'tv_turnover3_h'", TextView.class);
    target.tv_competition_h = Utils.findRequiredViewAsType(source, R.id.tv_competition_h, "field 'tv_competition_h'", TextView.class);
    target.tv_ordering_process_h = Utils.findRequiredViewAsType(source, R.id.tv_ordering_process_h, "field 'tv_ordering_process_h'", TextView.class);
    target.llDetail = Utils.findRequiredViewAsType(source, R.id.ll_details, "field 'llDetail'", LinearLayout.class);
    // tv_product_h is looked up once and serves both the tvProducts field and the click handler.
    // The message names both, so a missing view is reported against each of them.
    View view = Utils.findRequiredView(source, R.id.tv_product_h, "field 'tvProducts' and method 'checkProducts'");
    // Checks that the view found is a TextView before assigning it.
    target.tvProducts = Utils.castView(view, R.id.tv_product_h, "field 'tvProducts'", TextView.class);
    tvProductsView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a quick double tap does not switch the panels twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkProducts();
      }
    });
  }

  @Override
  public void unbind() {
    KeyCustomerDetailFragment target = this.target;
    // Calling unbind again after the fields are cleared is reported as an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCustomer = null;
    target.tvTurnover1 = null;
    target.tvTurnover2 = null;
    target.tvTurnover3 = null;
    target.tvCompetition = null;
    target.tvOrderingProcess = null;
    target.listProduct = null;
    target.tv_turnover1_h = null;
    target.tv_turnover2_h = null;
    target.tv_turnover3_h = null;
    target.tv_competition_h = null;
    target.tv_ordering_process_h = null;
    target.llDetail = null;
    target.tvProducts = null;

    // Removing the listener stops the view from calling into the fragment after unbind.
    tvProductsView.setOnClickListener(null);
    tvProductsView = null;
  }
}
