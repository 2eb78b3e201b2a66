/*
 * Binds the tab strip of LeaveActivity by resource id and clears it on unbind; unbind() throws if
 * it runs twice.
 */
package bigbang.mobapp.supersales;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class LeaveActivity_ViewBinding implements Unbinder {
  private LeaveActivity target;

  public LeaveActivity_ViewBinding(LeaveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LeaveActivity_ViewBinding(LeaveActivity target, View source) {
    this.target = target;

    // Optional lookup leaves the field null instead of throwing when the id is absent under
    // source.
    target.tabLayout = Utils.findOptionalViewAsType(source, R.id.tabs_container, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    LeaveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
  }
}
