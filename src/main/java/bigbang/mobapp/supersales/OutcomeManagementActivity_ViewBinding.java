/*
 * Sets the activity's ViewPager and TabLayout fields from the given root view, and clears them
 * again in unbind.
 */
package bigbang.mobapp.supersales;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class OutcomeManagementActivity_ViewBinding implements Unbinder {
  private OutcomeManagementActivity target;

  public OutcomeManagementActivity_ViewBinding(OutcomeManagementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OutcomeManagementActivity_ViewBinding(OutcomeManagementActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager_management, "field 'viewPager'", ViewPager.class);
    // Unlike the pager, the tabs view is looked up as optional, so a layout without tabs_container
    // leaves tabLayout null instead of throwing.
    target.tabLayout = Utils.findOptionalViewAsType(source, R.id.tabs_container, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    OutcomeManagementActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
  }
}
