/*
 * Binds the pager_master and tabs_container views of a MastersActivity into its viewPager and
 * tabLayout fields, by default searching the window's decor view. The lookup is optional, so a
 * missing view leaves its field null instead of failing. unbind clears both fields and may be
 * called only once.
 */
package bigbang.mobapp.supersales;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class MastersActivity_ViewBinding implements Unbinder {
  private MastersActivity target;

  @UiThread
  public MastersActivity_ViewBinding(MastersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MastersActivity_ViewBinding(MastersActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findOptionalViewAsType(source, R.id.pager_master, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findOptionalViewAsType(source, R.id.tabs_container, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MastersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
  }
}
