/*
 * Binds SalesOrderFragment's pager and tab layout by id with ButterKnife's optional lookup, which
 * leaves a field null when its id is absent, and nulls both fields on unbind. Calling unbind a
 * second time throws.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class SalesOrderFragment_ViewBinding implements Unbinder {
  private SalesOrderFragment target;

  public SalesOrderFragment_ViewBinding(SalesOrderFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findOptionalViewAsType(source, R.id.pager_visit, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findOptionalViewAsType(source, R.id.tabs_container, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    SalesOrderFragment target = this.target;
    // Clearing target first makes any repeated unbind fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
  }
}
