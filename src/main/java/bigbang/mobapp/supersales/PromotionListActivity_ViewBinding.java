/*
 * Connects PromotionListActivity to its layout. It finds the two pull-to-refresh lists and the two
 * tab labels by id and stores them in the activity's fields. It also routes clicks on the labels
 * to viewPromotion and viewEntitlement. unbind reverses all of this, clearing the fields and click
 * listeners so these views are no longer referenced.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.TextView;

import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PromotionListActivity_ViewBinding implements Unbinder {
  private PromotionListActivity target;

  /**
   * Kept only so unbind can remove the click listener from the promotion label; the next field
   * does the same for the entitlement label.
   */
  private View view2131298832;

  private View view2131298757;

  public PromotionListActivity_ViewBinding(PromotionListActivity target) {
    // The one-argument form searches the activity window's whole decor view for the bound ids.
    this(target, target.getWindow().getDecorView());
  }

  public PromotionListActivity_ViewBinding(final PromotionListActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field when the id is absent or the view
    // has another type, so a layout mismatch fails at bind time.
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.list_promotion, "field 'mPullRefreshListView'", PullToRefreshView.class);
    target.mPullRefreshListViewEntitlement = Utils.findRequiredViewAsType(source, R.id.listEntitlement, "field 'mPullRefreshListViewEntitlement'", PullToRefreshView.class);
    view = Utils.findRequiredView(source, R.id.tv_promotion, "field 'tv_promotion' and method 'viewPromotion'");
    target.tv_promotion = Utils.castView(view, R.id.tv_promotion, "field 'tv_promotion'", TextView.class);
    view2131298832 = view;
    // The debouncing listener ignores repeat clicks that arrive before it re-enables itself, so a
    // rapid double tap calls viewPromotion once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewPromotion();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_entitlement, "field 'tv_entitlement' and method 'viewEntitlement'");
    target.tv_entitlement = Utils.castView(view, R.id.tv_entitlement, "field 'tv_entitlement'", TextView.class);
    view2131298757 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewEntitlement();
      }
    });
  }

  @Override
  public void unbind() {
    PromotionListActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullRefreshListView = null;
    target.mPullRefreshListViewEntitlement = null;
    target.tv_promotion = null;
    target.tv_entitlement = null;

    view2131298832.setOnClickListener(null);
    view2131298832 = null;
    view2131298757.setOnClickListener(null);
    view2131298757 = null;
  }
}
