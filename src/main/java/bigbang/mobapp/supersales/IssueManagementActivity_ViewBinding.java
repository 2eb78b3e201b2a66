/*
 * Connects the pager, tab strip and add-issue button of IssueManagementActivity to their views.
 * All three are optional: a lookup that finds nothing leaves its field null. The click handler is
 * attached only when the button exists.
 */
package bigbang.mobapp.supersales;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class IssueManagementActivity_ViewBinding implements Unbinder {
  private IssueManagementActivity target;

  private View view7f090327;

  public IssueManagementActivity_ViewBinding(IssueManagementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public IssueManagementActivity_ViewBinding(final IssueManagementActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findOptionalViewAsType(source, R.id.pager_visit, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findOptionalViewAsType(source, R.id.tabs_container, "field 'tabLayout'", TabLayout.class);
    view = source.findViewById(R.id.fab_add_issue);
    if (view != null) {
      view7f090327 = view;
      // The debouncing listener ignores a click that arrives right after another, so a quick
      // double tap opens the editor only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.addIssue();
        }
      });
    }
  }

  @Override
  public void unbind() {
    IssueManagementActivity target = this.target;
    // Clearing target first makes a second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;

    // Removes the listener so the button stops calling into the activity after unbind.
    if (view7f090327 != null) {
      view7f090327.setOnClickListener(null);
      view7f090327 = null;
    }
  }
}
