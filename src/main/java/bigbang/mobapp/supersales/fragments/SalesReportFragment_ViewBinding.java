/*
 * Wires a SalesReportFragment to its inflated layout: the constructor looks up each view by id
 * under the given root, stores it in the fragment's fields, and attaches click handlers that call
 * the fragment's action methods. Views that received a listener are also remembered here. unbind()
 * reverses all of this: it nulls the fragment's view fields and detaches the listeners. The
 * constructor must run first, and unbind() only once.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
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

public class SalesReportFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled and whose methods the listeners call; set to null by unbind()
   * to mark the bindings as cleared.
   */
  private SalesReportFragment target;

  /**
   * These ten fields each hold the view that got a click listener. One stays null when its id is
   * absent from the layout, so unbind() only detaches listeners that were actually set.
   */
  private View refreshClickView;

  private View attendanceClickView;

  private View visitClickView;

  private View leadClickView;

  private View soClickView;

  private View proposalClickView;

  private View coldCallClickView;

  private View jointVisitClickView;

  private View kpiClickView;

  private View userClickView;

  /**
   * Each lookup searches only under source. Optional lookups leave the fragment field null when
   * the id is missing, rather than failing, so one binder serves layouts that include only some of
   * these views.
   */
  public SalesReportFragment_ViewBinding(final SalesReportFragment target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findOptionalViewAsType(source, R.id.tabs_container, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findOptionalViewAsType(source, R.id.pager_report, "field 'viewPager'", ViewPager.class);
    target.tvUserName = Utils.findOptionalViewAsType(source, R.id.tv_username, "field 'tvUserName'", TextView.class);
    target.fabMenu = Utils.findOptionalViewAsType(source, R.id.multiple_actions_down, "field 'fabMenu'", FloatingActionsMenu.class);
    target.etDate = Utils.findOptionalViewAsType(source, R.id.et_date, "field 'etDate'", EditText.class);
    target.ibDate = Utils.findOptionalViewAsType(source, R.id.ib_date, "field 'ibDate'", ImageButton.class);
    // This shared local is reused for every clickable view. Each block checks it for null before
    // attaching a listener, because findViewById returns null when the id is not in the layout.
    view = source.findViewById(R.id.tv_refresh);
    target.tvRefresh = Utils.castView(view, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
    if (view != null) {
      refreshClickView = view;
      // A debouncing listener drops a second click that arrives before the first is handled, so a
      // quick double tap runs refresh() only once. The anonymous class captures target, which
      // keeps the fragment reachable from the view until unbind() removes it.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.refresh();
        }
      });
    }
    view = source.findViewById(R.id.fab_attendance);
    target.fab_attendance = Utils.castView(view, R.id.fab_attendance, "field 'fab_attendance'", FloatingActionButton.class);
    if (view != null) {
      attendanceClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.attendance();
        }
      });
    }
    view = source.findViewById(R.id.fab_visit);
    target.fab_visit = Utils.castView(view, R.id.fab_visit, "field 'fab_visit'", FloatingActionButton.class);
    if (view != null) {
      visitClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.addVisit();
        }
      });
    }
    view = source.findViewById(R.id.fab_lead);
    target.fab_lead = Utils.castView(view, R.id.fab_lead, "field 'fab_lead'", FloatingActionButton.class);
    if (view != null) {
      leadClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.addLead();
        }
      });
    }
    view = source.findViewById(R.id.fab_so);
    target.fab_so = Utils.castView(view, R.id.fab_so, "field 'fab_so'", FloatingActionButton.class);
    if (view != null) {
      soClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.addSO();
        }
      });
    }
    view = source.findViewById(R.id.fab_proposal);
    // The proposal button's id is stored in the field fab_activity, and its click calls
    // addProposal().
    target.fab_activity = Utils.castView(view, R.id.fab_proposal, "field 'fab_activity'", FloatingActionButton.class);
    if (view != null) {
      proposalClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.addProposal();
        }
      });
    }
    view = source.findViewById(R.id.fab_cc);
    target.fab_cc = Utils.castView(view, R.id.fab_cc, "field 'fab_cc'", FloatingActionButton.class);
    if (view != null) {
      coldCallClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.addColdCall();
        }
      });
    }
    view = source.findViewById(R.id.fab_joint_visit);
    target.fab_joint_visit = Utils.castView(view, R.id.fab_joint_visit, "field 'fab_joint_visit'", FloatingActionButton.class);
    if (view != null) {
      jointVisitClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.addJointVisit();
        }
      });
    }
    view = source.findViewById(R.id.fab_kpi);
    target.fab_kpi = Utils.castView(view, R.id.fab_kpi, "field 'fab_kpi'", FloatingActionButton.class);
    if (view != null) {
      kpiClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.addKPIData();
        }
      });
    }
    // This view is bound after the floating buttons, but the order does not matter, since each
    // lookup is independent.
    target.secondParent = Utils.findOptionalViewAsType(source, R.id.secondParent, "field 'secondParent'", RelativeLayout.class);
    // tv_user only gets a click handler, selectUser(), and no fragment field is assigned. Its
    // listener is still tracked in userClickView so that unbind() can clear it.
    view = source.findViewById(R.id.tv_user);
    if (view != null) {
      userClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.selectUser();
        }
      });
    }
  }

  /**
   * After this runs, the fragment no longer points at any bound view, and no bound view keeps a
   * listener that refers to the fragment.
   */
  @Override
  public void unbind() {
    SalesReportFragment target = this.target;
    // A second call fails here, because the first call set this.target to null. This makes a
    // double unbind visible instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are reset, so the instance counts as unbound even if a
    // later step throws.
    this.target = null;

    // The fragment's view fields are nulled so that the fragment stops holding the old view
    // hierarchy after its views are torn down.
    target.tabLayout = null;
    target.viewPager = null;
    target.tvUserName = null;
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
    target.secondParent = null;

    // Each tracked view has its listener replaced with null, which drops the captured fragment
    // reference. Views that were never found stay null and are skipped.
    if (refreshClickView != null) {
      refreshClickView.setOnClickListener(null);
      refreshClickView = null;
    }
    if (attendanceClickView != null) {
      attendanceClickView.setOnClickListener(null);
      attendanceClickView = null;
    }
    if (visitClickView != null) {
      visitClickView.setOnClickListener(null);
      visitClickView = null;
    }
    if (leadClickView != null) {
      leadClickView.setOnClickListener(null);
      leadClickView = null;
    }
    if (soClickView != null) {
      soClickView.setOnClickListener(null);
      soClickView = null;
    }
    if (proposalClickView != null) {
      proposalClickView.setOnClickListener(null);
      proposalClickView = null;
    }
    if (coldCallClickView != null) {
      coldCallClickView.setOnClickListener(null);
      coldCallClickView = null;
    }
    if (jointVisitClickView != null) {
      jointVisitClickView.setOnClickListener(null);
      jointVisitClickView = null;
    }
    if (kpiClickView != null) {
      kpiClickView.setOnClickListener(null);
      kpiClickView = null;
    }
    // tv_user is released the same way, even though it has no matching fragment field to clear
    // above.
    if (userClickView != null) {
      userClickView.setOnClickListener(null);
      userClickView = null;
    }
  }
}
