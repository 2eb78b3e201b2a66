/*
 * Binds TravelListActivity's fields and click handlers while treating every view as optional.
 * Views whose ids are absent leave their fields null instead of failing. The click listeners for
 * txtSelf, txtUser and ib_month are attached only when those views are found. The views are kept
 * here so unbind can detach their listeners. unbind clears all fields and listeners, and a second
 * call throws.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class TravelListActivity_ViewBinding implements Unbinder {
  private TravelListActivity target;

  private View selfClickView;

  private View userClickView;

  private View monthClickView;

  public TravelListActivity_ViewBinding(TravelListActivity target) {
    // Uses the window's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  public TravelListActivity_ViewBinding(final TravelListActivity target, View source) {
    this.target = target;

    View view;
    target.tvMonth = Utils.findOptionalViewAsType(source, R.id.tv_month, "field 'tvMonth'", CustomTextView.class);
    target.viewPager = Utils.findOptionalViewAsType(source, R.id.pager_expenses, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findOptionalViewAsType(source, R.id.tabs_container, "field 'tabLayout'", TabLayout.class);
    // Looked up directly so the same view can both fill the field and, if present, receive the
    // click listener.
    view = source.findViewById(R.id.txtSelf);
    target.txtSelf = Utils.castView(view, R.id.txtSelf, "field 'txtSelf'", CustomTextView.class);
    if (view != null) {
      selfClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.selfClick();
        }
      });
    }
    view = source.findViewById(R.id.txtUser);
    target.txtUser = Utils.castView(view, R.id.txtUser, "field 'txtUser'", CustomTextView.class);
    if (view != null) {
      userClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.UserClick();
        }
      });
    }
    target.llTeamSelf = Utils.findOptionalViewAsType(source, R.id.llTeamSelf, "field 'llTeamSelf'", LinearLayout.class);
    // ib_month has no activity field; only its click handler, openDatePicker, is wired.
    view = source.findViewById(R.id.ib_month);
    if (view != null) {
      monthClickView = view;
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
    TravelListActivity target = this.target;
    // A null target means the bindings are already cleared, so repeat calls fail instead of acting
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMonth = null;
    target.viewPager = null;
    target.tabLayout = null;
    target.txtSelf = null;
    target.txtUser = null;
    target.llTeamSelf = null;

    // These null checks mirror the constructor: a view that was never found has no listener to
    // remove.
    if (selfClickView != null) {
      selfClickView.setOnClickListener(null);
      selfClickView = null;
    }
    if (userClickView != null) {
      userClickView.setOnClickListener(null);
      userClickView = null;
    }
    if (monthClickView != null) {
      monthClickView.setOnClickListener(null);
      monthClickView = null;
    }
  }
}
