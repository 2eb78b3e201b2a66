/*
 * Connects LeaveMemberFragment to its layout: the constructor fills the three view fields by id
 * and routes clicks on the month button to openDatePicker. Each lookup fails at once if the view
 * is missing or has the wrong type. unbind clears the fields and the listener again and may run
 * only once per binding.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LeaveMemberFragment_ViewBinding implements Unbinder {
  private LeaveMemberFragment target;

  /**
   * Keeps the month button so unbind can remove its click listener.
   */
  private View view2131297136;

  public LeaveMemberFragment_ViewBinding(final LeaveMemberFragment target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the exception thrown when the id is missing or the view
    // is the wrong type.
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", CustomTextView.class);
    target.tvNoHistory = Utils.findRequiredViewAsType(source, R.id.tvNoHistory, "field 'tvNoHistory'", CustomTextView.class);
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.listviewLeave, "field 'mPullRefreshListView'", PullToRefreshView.class);
    view = Utils.findRequiredView(source, R.id.ib_month, "method 'openDatePicker'");
    view2131297136 = view;
    // DebouncingOnClickListener drops clicks that follow too closely, so a quick double tap opens
    // one date picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openDatePicker();
      }
    });
  }

  @Override
  public void unbind() {
    LeaveMemberFragment target = this.target;
    // target doubles as the already-unbound marker; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMonth = null;
    target.tvNoHistory = null;
    target.mPullRefreshListView = null;

    view2131297136.setOnClickListener(null);
    view2131297136 = null;
  }
}
