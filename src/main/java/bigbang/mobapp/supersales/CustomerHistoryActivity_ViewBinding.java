/*
 * Connects CustomerHistoryActivity's viewPager and tabLayout fields to views from a layout, and
 * clears them again on unbind.
 */
package bigbang.mobapp.supersales;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class CustomerHistoryActivity_ViewBinding implements Unbinder {
  private CustomerHistoryActivity target;

  public CustomerHistoryActivity_ViewBinding(CustomerHistoryActivity target) {
    // Searches the activity window's whole decor view for the bound ids.
    this(target, target.getWindow().getDecorView());
  }

  public CustomerHistoryActivity_ViewBinding(CustomerHistoryActivity target, View source) {
    this.target = target;

    // Optional lookups leave a field null when its id is absent from the layout instead of
    // throwing; a view of the wrong type fails the cast check.
    target.viewPager = Utils.findOptionalViewAsType(source, R.id.pager_home, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findOptionalViewAsType(source, R.id.tabs_container, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    CustomerHistoryActivity target = this.target;
    // unbind works once; after it, target is null and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
  }
}
