/*
 * Connects VisitListFragment's pager and tab strip to views in its root view and clears them again
 * in unbind(), which throws if called twice.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class VisitListFragment_ViewBinding implements Unbinder {
  private VisitListFragment target;

  public VisitListFragment_ViewBinding(VisitListFragment target, View source) {
    this.target = target;

    // These lookups are optional: a missing id leaves the field null instead of throwing. A view
    // of the wrong class still fails the cast.
    target.viewPager = Utils.findOptionalViewAsType(source, R.id.pager_visit, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findOptionalViewAsType(source, R.id.tabs_container, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    VisitListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
  }
}
