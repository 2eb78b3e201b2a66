/*
 * Finds the pager in the activity's layout and stores it in InviteActivity.Tab, then clears that
 * field on unbind.
 */
package bigbang.mobapp.supersales;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class InviteActivity_ViewBinding implements Unbinder {
  private InviteActivity target;

  public InviteActivity_ViewBinding(InviteActivity target) {
    // Searches from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public InviteActivity_ViewBinding(InviteActivity target, View source) {
    this.target = target;

    target.Tab = Utils.findRequiredViewAsType(source, R.id.pager_invite, "field 'Tab'", ViewPager.class);
  }

  @Override
  public void unbind() {
    InviteActivity target = this.target;
    // Unbinding works only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.Tab = null;
  }
}
