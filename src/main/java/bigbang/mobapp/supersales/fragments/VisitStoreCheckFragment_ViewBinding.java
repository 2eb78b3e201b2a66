/*
 * Links the two views of VisitStoreCheckFragment to its fields when built and clears them again on
 * unbind.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class VisitStoreCheckFragment_ViewBinding implements Unbinder {
  private VisitStoreCheckFragment target;

  @UiThread
  public VisitStoreCheckFragment_ViewBinding(VisitStoreCheckFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when either ID is missing or the view has the wrong type, so a
    // layout without these views fails as soon as it is bound.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager_sales_plan, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs_container, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisitStoreCheckFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
  }
}
