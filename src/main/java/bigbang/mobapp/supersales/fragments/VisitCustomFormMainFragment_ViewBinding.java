/*
 * Finds the ViewPager and TabLayout of VisitCustomFormMainFragment's layout and stores them in its
 * fields. Both lookups are optional, so a missing view leaves its field null. unbind() clears both
 * fields and throws if it is called a second time.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class VisitCustomFormMainFragment_ViewBinding implements Unbinder {
  private VisitCustomFormMainFragment target;

  public VisitCustomFormMainFragment_ViewBinding(VisitCustomFormMainFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findOptionalViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findOptionalViewAsType(source, R.id.tabs_container, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    VisitCustomFormMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
  }
}
