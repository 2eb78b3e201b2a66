/*
 * Wires a LeadListFragment to its layout. The constructor finds the pager and the tab strip inside
 * source and stores them on the fragment, and unbind clears those fields again.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class LeadListFragment_ViewBinding implements Unbinder {
  private LeadListFragment target;

  public LeadListFragment_ViewBinding(LeadListFragment target, View source) {
    this.target = target;

    // These are optional lookups, so an id missing from the layout leaves its field null instead
    // of failing.
    target.viewPager = Utils.findOptionalViewAsType(source, R.id.pager_visit, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findOptionalViewAsType(source, R.id.tabs_container, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    LeadListFragment target = this.target;
    // Clearing this.target first makes a second unbind call throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
  }
}
