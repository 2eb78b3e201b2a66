/*
 * Connects CustomerListFragment's view fields and its refresh() handler to views in an inflated
 * layout, and releases them again. The constructor looks up each required view by ID and type and
 * stores it in the target. The refresh view gets a debouncing click listener that calls
 * target.refresh(), and it is kept in view7f090c69 so unbind can remove that listener. unbind
 * clears every field and the target reference.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CustomerListFragment_ViewBinding implements Unbinder {
  private CustomerListFragment target;

  private View view7f090c69;

  public CustomerListFragment_ViewBinding(final CustomerListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the ID is missing from the layout or the view is not the
    // expected type, and the message names the field.
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.list_customers, "field 'mPullRefreshListView'", PullToRefreshView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar_customer, "field 'progressBar'", ProgressBar.class);
    target.tvVendorHeading = Utils.findRequiredViewAsType(source, R.id.txt_vendor_heading, "field 'tvVendorHeading'", TextView.class);
    target.tvCustomerHistory = Utils.findRequiredViewAsType(source, R.id.txt_view_customer_history, "field 'tvCustomerHistory'", TextView.class);
    target.txtLocateCustomer = Utils.findRequiredViewAsType(source, R.id.txt_locate_customer, "field 'txtLocateCustomer'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.ivFilter = Utils.findRequiredViewAsType(source, R.id.imageView_filter, "field 'ivFilter'", ImageView.class);
    // This view serves both a field and a click method, so it is found once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.txt_refresh, "field 'txtRefresh' and method 'refresh'");
    target.txtRefresh = Utils.castView(view, R.id.txt_refresh, "field 'txtRefresh'", TextView.class);
    view7f090c69 = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so refresh cannot
    // start twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refresh();
      }
    });
  }

  @Override
  public void unbind() {
    CustomerListFragment target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullRefreshListView = null;
    target.progressBar = null;
    target.tvVendorHeading = null;
    target.tvCustomerHistory = null;
    target.txtLocateCustomer = null;
    target.etSearch = null;
    target.ivFilter = null;
    target.txtRefresh = null;

    // The listener is removed so the view no longer holds a reference to the fragment.
    view7f090c69.setOnClickListener(null);
    view7f090c69 = null;
  }
}
