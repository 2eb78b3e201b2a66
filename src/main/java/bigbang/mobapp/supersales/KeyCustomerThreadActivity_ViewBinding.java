/*
 * Finds the ViewPager with ID pager_people, searching the activity's decor view by default, stores
 * it in the activity's pager field, and clears that field on unbind.
 */
package bigbang.mobapp.supersales;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class KeyCustomerThreadActivity_ViewBinding implements Unbinder {
  private KeyCustomerThreadActivity target;

  public KeyCustomerThreadActivity_ViewBinding(KeyCustomerThreadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public KeyCustomerThreadActivity_ViewBinding(KeyCustomerThreadActivity target, View source) {
    this.target = target;

    // Required lookup: throws if the view is missing or is not a ViewPager.
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager_people, "field 'pager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    KeyCustomerThreadActivity target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
  }
}
