/*
 * Binds PeopleActivity's fields and click handlers to its layout, and undoes both on unbind. Views
 * are looked up with findViewById or findOptionalViewAsType, so an ID missing from the layout
 * leaves its field null instead of throwing. Click listeners are attached only to buttons that
 * exist, and each one calls addCustomer, addVendor or addContacts.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.material.tabs.TabLayout;

public class PeopleActivity_ViewBinding implements Unbinder {
  private PeopleActivity target;

  /**
   * These three fields hold the views that got a click listener, so that unbind can detach each
   * listener again.
   */
  private View view7f090336;

  private View view7f09033a;

  private View view7f090347;

  public PeopleActivity_ViewBinding(PeopleActivity target) {
    // Uses the activity window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  public PeopleActivity_ViewBinding(final PeopleActivity target, View source) {
    this.target = target;

    View view;
    view = source.findViewById(R.id.fab_customer);
    target.fabCustomer = Utils.castView(view, R.id.fab_customer, "field 'fabCustomer'", FloatingActionButton.class);
    if (view != null) {
      view7f09033a = view;
      // The debouncing listener ignores further clicks until the current one has been handled, so
      // a quick double tap does not start two screens.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.addCustomer();
        }
      });
    }
    view = source.findViewById(R.id.fab_vendor);
    target.fabVendor = Utils.castView(view, R.id.fab_vendor, "field 'fabVendor'", FloatingActionButton.class);
    if (view != null) {
      view7f090347 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.addVendor();
        }
      });
    }
    target.viewPager = Utils.findOptionalViewAsType(source, R.id.pager_people, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findOptionalViewAsType(source, R.id.tabs_container, "field 'tabLayout'", TabLayout.class);
    target.fabMenu = Utils.findOptionalViewAsType(source, R.id.multiple_actions_down, "field 'fabMenu'", FloatingActionsMenu.class);
    target.secondParent = Utils.findOptionalViewAsType(source, R.id.secondParent, "field 'secondParent'", RelativeLayout.class);
    // fab_contact has no field on the activity; it is only wired to addContacts.
    view = source.findViewById(R.id.fab_contact);
    if (view != null) {
      view7f090336 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.addContacts();
        }
      });
    }
  }

  @Override
  public void unbind() {
    PeopleActivity target = this.target;
    // A second unbind is rejected, because target is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fabCustomer = null;
    target.fabVendor = null;
    target.viewPager = null;
    target.tabLayout = null;
    target.fabMenu = null;
    target.secondParent = null;

    // Only views that actually got a listener are reset, so optional views missing from the layout
    // are skipped.
    if (view7f09033a != null) {
      view7f09033a.setOnClickListener(null);
      view7f09033a = null;
    }
    if (view7f090347 != null) {
      view7f090347.setOnClickListener(null);
      view7f090347 = null;
    }
    if (view7f090336 != null) {
      view7f090336.setOnClickListener(null);
      view7f090336 = null;
    }
  }
}
