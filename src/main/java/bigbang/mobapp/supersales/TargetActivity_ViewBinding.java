/*
 * Connects TargetActivity's viewPager and tabLayout fields to the views with matching ids under a
 * root view, and clears them again on unbind. The one-argument constructor uses the window's decor
 * view as that root, so the layout must already be attached. Optional lookup leaves a field null
 * when its view is absent instead of throwing.
 */
package bigbang.mobapp.supersales;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class TargetActivity_ViewBinding implements Unbinder {
  private TargetActivity target;

  @UiThread
  public TargetActivity_ViewBinding(TargetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TargetActivity_ViewBinding(TargetActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findOptionalViewAsType(source,
        R.id.pager_targets, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findOptionalViewAsType(source,
        R.id.tabs_container, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TargetActivity target = this.target;
    // target is cleared before the fields, so a second unbind call always hits this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
  }
}
