/*
 * Links UserTravelFragment's pager and tab layout to views in its layout, then clears them. Both
 * lookups are optional, so a layout without either view leaves that field null instead of failing.
 * unbind nulls both fields and works only once.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class UserTravelFragment_ViewBinding implements Unbinder {
  private UserTravelFragment target;

  public UserTravelFragment_ViewBinding(UserTravelFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findOptionalViewAsType(source, R.id.pager_management, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findOptionalViewAsType(source, R.id.tabs_container, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    UserTravelFragment target = this.target;
    // target is nulled on the first unbind, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
  }
}
