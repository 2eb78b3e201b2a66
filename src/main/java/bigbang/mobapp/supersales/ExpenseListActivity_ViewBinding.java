/*
 * Binds ExpenseListActivity's month label, pager and tab strip and wires the month button to
 * openDatePicker, tolerating any of these being absent from the layout; unbind clears them and
 * detaches the listener.
 */
package bigbang.mobapp.supersales;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class ExpenseListActivity_ViewBinding implements Unbinder {
  private ExpenseListActivity target;

  private View ibMonthView;

  public ExpenseListActivity_ViewBinding(ExpenseListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ExpenseListActivity_ViewBinding(final ExpenseListActivity target, View source) {
    this.target = target;

    View view;
    // Optional lookups assign null instead of throwing when the id is absent under source.
    target.tvMonth = Utils.findOptionalViewAsType(source, R.id.tv_month, "field 'tvMonth'", CustomTextView.class);
    target.viewPager = Utils.findOptionalViewAsType(source, R.id.pager_expenses, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findOptionalViewAsType(source, R.id.tabs_container, "field 'tabLayout'", TabLayout.class);
    view = source.findViewById(R.id.ib_month);
    // The listener is attached and ibMonthView is set only when the button exists, which is why
    // unbind checks it for null.
    if (view != null) {
      ibMonthView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.openDatePicker();
        }
      });
    }
  }

  @Override
  public void unbind() {
    ExpenseListActivity target = this.target;
    // Calling unbind a second time throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMonth = null;
    target.viewPager = null;
    target.tabLayout = null;

    if (ibMonthView != null) {
      ibMonthView.setOnClickListener(null);
      ibMonthView = null;
    }
  }
}
