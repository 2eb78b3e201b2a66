/*
 * Connects a DashboardFragment to whatever dashboard views its layout contains. Every lookup is
 * optional, so any view may be missing and its fragment field is then null. Eleven views get
 * debounced click listeners that call a fragment method such as refresh, attendance or addVisit.
 * Each clickable view is also kept in a view… field, which is set only when the view was found.
 * unbind nulls all twenty fragment fields and detaches the listeners that were actually
 * registered; it may run only once.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.material.tabs.TabLayout;

public class DashboardFragment_ViewBinding implements Unbinder {
  private DashboardFragment target;

  /**
   * This field and the ten like it below each hold one clickable view so unbind can remove its
   * listener; each is null when its view was absent from the layout.
   */
  private View view7f090a17;

  private View view7f090333;

  private View view7f090348;

  private View view7f090340;

  private View view7f090344;

  private View view7f090342;

  private View view7f090334;

  private View view7f09033d;

  private View view7f09033e;

  private View view7f090993;

  private View view7f090aa3;

  public DashboardFragment_ViewBinding(final DashboardFragment target, View source) {
    this.target = target;

    View view;
    // findOptionalViewAsType returns null instead of throwing when the id is absent, so fragment
    // code must check these fields before use.
    target.viewPager = Utils.findOptionalViewAsType(source, R.id.pager_dashboard, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findOptionalViewAsType(source, R.id.tabs_container, "field 'tabLayout'", TabLayout.class);
    target.fabMenu = Utils.findOptionalViewAsType(source, R.id.multiple_actions_down, "field 'fabMenu'", FloatingActionsMenu.class);
    target.etDate = Utils.findOptionalViewAsType(source, R.id.et_date, "field 'etDate'", EditText.class);
    target.ibDate = Utils.findOptionalViewAsType(source, R.id.ib_date, "field 'ibDate'", ImageButton.class);
    // source.findViewById may return null; castView passes null through unchanged and throws
    // IllegalStateException only if the view has the wrong type.
    view = source.findViewById(R.id.tv_refresh);
    target.tvRefresh = Utils.castView(view, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
    // The listener is registered and the view stored only when it exists, which is why unbind
    // null-checks each stored view.
    if (view != null) {
      view7f090a17 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.refresh();
        }
      });
    }
    view = source.findViewById(R.id.fab_attendance);
    target.fab_attendance = Utils.castView(view, R.id.fab_attendance, "field 'fab_attendance'", FloatingActionButton.class);
    if (view != null) {
      view7f090333 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Tapping the attendance button calls the fragment's attendance method; the blocks below
          // follow the same pattern for each button.
          target.attendance();
        }
      });
    }
    view = source.findViewById(R.id.fab_visit);
    target.fab_visit = Utils.castView(view, R.id.fab_visit, "field 'fab_visit'", FloatingActionButton.class);
    if (view != null) {
      view7f090348 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.addVisit();
        }
      });
    }
    view = source.findViewById(R.id.fab_lead);
    target.fab_lead = Utils.castView(view, R.id.fab_lead, "field 'fab_lead'", FloatingActionButton.class);
    if (view != null) {
      view7f090340 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.addLead();
        }
      });
    }
    view = source.findViewById(R.id.fab_so);
    target.fab_so = Utils.castView(view, R.id.fab_so, "field 'fab_so'", FloatingActionButton.class);
    if (view != null) {
      view7f090344 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.addSO();
        }
      });
    }
    view = source.findViewById(R.id.fab_proposal);
    // The view with id fab_proposal is stored in the field fab_activity, while its click calls
    // addProposal; code that touches the proposal button must use fab_activity.
    target.fab_activity = Utils.castView(view, R.id.fab_proposal, "field 'fab_activity'", FloatingActionButton.class);
    if (view != null) {
      view7f090342 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.addProposal();
        }
      });
    }
    view = source.findViewById(R.id.fab_cc);
    target.fab_cc = Utils.castView(view, R.id.fab_cc, "field 'fab_cc'", FloatingActionButton.class);
    if (view != null) {
      view7f090334 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.addColdCall();
        }
      });
    }
    view = source.findViewById(R.id.fab_joint_visit);
    target.fab_joint_visit = Utils.castView(view, R.id.fab_joint_visit, "field 'fab_joint_visit'", FloatingActionButton.class);
    if (view != null) {
      view7f09033d = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.addJointVisit();
        }
      });
    }
    view = source.findViewById(R.id.fab_kpi);
    target.fab_kpi = Utils.castView(view, R.id.fab_kpi, "field 'fab_kpi'", FloatingActionButton.class);
    if (view != null) {
      view7f09033e = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.addKPIData();
        }
      });
    }
    // The check-in text is clickable, but btn_checkin below is bound only as a field with no
    // listener.
    view = source.findViewById(R.id.tv_checkin);
    target.tv_checkin = Utils.castView(view, R.id.tv_checkin, "field 'tv_checkin'", TextView.class);
    if (view != null) {
      view7f090993 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.checkInTextClick();
        }
      });
    }
    // These four views are bound with no click handling, so no view field is kept for them.
    target.btn_checkin = Utils.findOptionalViewAsType(source, R.id.btn_checkin, "field 'btn_checkin'", Button.class);
    target.checkinRL = Utils.findOptionalViewAsType(source, R.id.checkinRL, "field 'checkinRL'", RelativeLayout.class);
    target.imgError = Utils.findOptionalViewAsType(source, R.id.error, "field 'imgError'", ImageView.class);
    target.secondParent = Utils.findOptionalViewAsType(source, R.id.secondParent, "field 'secondParent'", RelativeLayout.class);
    // The daily sales plan text is the last clickable view; its click calls
    // txtDailySalesPlanClick.
    view = source.findViewById(R.id.txtDailySalesPlan);
    target.txtDailySalesPlan = Utils.castView(view, R.id.txtDailySalesPlan, "field 'txtDailySalesPlan'", TextView.class);
    if (view != null) {
      view7f090aa3 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.txtDailySalesPlanClick();
        }
      });
    }
  }

  @Override
  public void unbind() {
    DashboardFragment target = this.target;
    // Clearing target before the rest makes a second call throw instead of running the cleanup
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields releases its references to the destroyed views.
    target.viewPager = null;
    target.tabLayout = null;
    target.fabMenu = null;
    target.etDate = null;
    target.ibDate = null;
    target.tvRefresh = null;
    target.fab_attendance = null;
    target.fab_visit = null;
    target.fab_lead = null;
    target.fab_so = null;
    target.fab_activity = null;
    target.fab_cc = null;
    target.fab_joint_visit = null;
    target.fab_kpi = null;
    target.tv_checkin = null;
    target.btn_checkin = null;
    target.checkinRL = null;
    target.imgError = null;
    target.secondParent = null;
    target.txtDailySalesPlan = null;

    // Each listener is removed only if it was set during binding, matching the conditional
    // registration above.
    if (view7f090a17 != null) {
      view7f090a17.setOnClickListener(null);
      view7f090a17 = null;
    }
    if (view7f090333 != null) {
      view7f090333.setOnClickListener(null);
      view7f090333 = null;
    }
    if (view7f090348 != null) {
      view7f090348.setOnClickListener(null);
      view7f090348 = null;
    }
    if (view7f090340 != null) {
      view7f090340.setOnClickListener(null);
      view7f090340 = null;
    }
    if (view7f090344 != null) {
      view7f090344.setOnClickListener(null);
      view7f090344 = null;
    }
    if (view7f090342 != null) {
      view7f090342.setOnClickListener(null);
      view7f090342 = null;
    }
    if (view7f090334 != null) {
      view7f090334.setOnClickListener(null);
      view7f090334 = null;
    }
    if (view7f09033d != null) {
      view7f09033d.setOnClickListener(null);
      view7f09033d = null;
    }
    if (view7f09033e != null) {
      view7f09033e.setOnClickListener(null);
      view7f09033e = null;
    }
    if (view7f090993 != null) {
      view7f090993.setOnClickListener(null);
      view7f090993 = null;
    }
    if (view7f090aa3 != null) {
      view7f090aa3.setOnClickListener(null);
      view7f090aa3 = null;
    }
  }
}
