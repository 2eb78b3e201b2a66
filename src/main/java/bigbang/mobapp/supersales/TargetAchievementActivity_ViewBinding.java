/*
 * Links the activity's ViewPager and TabLayout fields to views found by id under a root view, and
 * sets them back to null on unbind. A lookup whose id is absent leaves its field null instead of
 * failing.
 */
package bigbang.mobapp.supersales;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class TargetAchievementActivity_ViewBinding implements Unbinder {
  private TargetAchievementActivity target;

  @UiThread
  public TargetAchievementActivity_ViewBinding(TargetAchievementActivity target) {
    // The decor view is used as the root, so this constructor must run after the content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TargetAchievementActivity_ViewBinding(TargetAchievementActivity target, View source) {
    this.target = target;

    target.targetViewPager = Utils.findOptionalViewAsType(source, R.id.pager_target, "field 'targetViewPager'", ViewPager.class);
    target.tabs_target = Utils.findOptionalViewAsType(source, R.id.tabs_target, "field 'tabs_target'", TabLayout.class);
  }

  @Override
  public void unbind() {
    TargetAchievementActivity target = this.target;
    // The target is cleared first, so a second unbind call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.targetViewPager = null;
    target.tabs_target = null;
  }
}
