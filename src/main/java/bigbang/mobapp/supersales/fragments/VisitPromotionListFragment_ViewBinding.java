/*
 * Connects the fragment's annotated fields and click handlers to the inflated view. The
 * constructor looks up each required view by id and casts it to the declared type, storing it on
 * the fragment. The two tab labels also get debounced click listeners that call viewPromotion and
 * viewEntitlement. unbind sets the fragment's fields to null and detaches the listeners. It can
 * run only once, because target is cleared on the first call and a second call throws
 * IllegalStateException.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VisitPromotionListFragment_ViewBinding implements Unbinder {
  private VisitPromotionListFragment target;

  private View tvPromotionView;
  private View tvEntitlementView;

  public VisitPromotionListFragment_ViewBinding(final VisitPromotionListFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the layout or has a different view
    // type. The quoted text names the field in that failure message.
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.list_promotion, "field 'mPullRefreshListView'", PullToRefreshView.class);
    target.mPullRefreshListViewEntitlement = Utils.findRequiredViewAsType(source, R.id.listEntitlement, "field 'mPullRefreshListViewEntitlement'", PullToRefreshView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_promotion, "field 'tv_promotion' and method 'viewPromotion'");
    target.tv_promotion = Utils.castView(view, R.id.tv_promotion, "field 'tv_promotion'", CustomTextView.class);
    // The raw views are kept so unbind can remove their listeners after the fragment's fields have
    // been set to null.
    tvPromotionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewPromotion();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_entitlement, "field 'tv_entitlement' and method 'viewEntitlement'");
    target.tv_entitlement = Utils.castView(view, R.id.tv_entitlement, "field 'tv_entitlement'", CustomTextView.class);
    tvEntitlementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewEntitlement();
      }
    });
  }

  @Override
  public void unbind() {
    VisitPromotionListFragment target = this.target;
    // A null target means unbind already ran, so calling it again counts as a usage error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullRefreshListView = null;
    target.mPullRefreshListViewEntitlement = null;
    target.tv_promotion = null;
    target.tv_entitlement = null;

    tvPromotionView.setOnClickListener(null);
    tvPromotionView = null;
    tvEntitlementView.setOnClickListener(null);
    tvEntitlementView = null;
  }
}
