/*
 * Connects a SalesPlanFragment to its layout. The constructor fills the fragment's widget fields
 * from source and attaches debounced click listeners that forward taps on the refresh text, the
 * floating action buttons, the check-in text, the map icon and tv_user to the fragment's handler
 * methods. open_map and txtTodayBeat are required and throw if missing, while other ids are
 * optional and leave fields or listener references null when absent. unbind nulls every bound
 * field, detaches every listener it recorded, and throws if called a second time.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

public class SalesPlanFragment_ViewBinding implements Unbinder {
  /**
   * Fragment receiving the fields and clicks; nulled by unbind so a second call can be detected.
   */
  private SalesPlanFragment target;

  /**
   * Views that got a click listener, kept so unbind can remove it; apart from openMapView they
   * come from optional lookups and may stay null.
   */
  private View tvRefreshView;

  private View fabAttendanceView;

  private View fabVisitView;

  private View fabLeadView;

  private View fabSoView;

  private View fabProposalView;

  private View fabCcView;

  private View fabJointVisitView;

  private View fabKpiView;

  private View tvCheckinView;

  /**
   * Filled by a required lookup, so non-null after the constructor returns.
   */
  private View openMapView;

  private View tvUserView;

  /**
   * Lookups run in statement order under source; a throw from a required lookup leaves the fields
   * assigned before it still set on the fragment.
   */
  public SalesPlanFragment_ViewBinding(final SalesPlanFragment target, View source) {
    this.target = target;

    View view;
    target.fabMenu = Utils.findOptionalViewAsType(source, R.id.multiple_actions_down, "field 'fabMenu'", FloatingActionsMenu.class);
    target.parent = Utils.findOptionalViewAsType(source, R.id.parent, "field 'parent'", RelativeLayout.class);
    // The tv_username id fills tvUserName, but no listener is attached to it.
    target.tvUserName = Utils.findOptionalViewAsType(source, R.id.tv_username, "field 'tvUserName'", TextView.class);
    target.etDate = Utils.findOptionalViewAsType(source, R.id.et_date, "field 'etDate'", EditText.class);
    target.ibDate = Utils.findOptionalViewAsType(source, R.id.ib_date, "field 'ibDate'", ImageButton.class);
    // Optional: when tv_refresh is missing, castView yields null for tvRefresh and the block below
    // is skipped.
    view = source.findViewById(R.id.tv_refresh);
    target.tvRefresh = Utils.castView(view, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
    if (view != null) {
      tvRefreshView = view;
      // Debounced: a second tap before the posted re-enable runs is ignored, so refresh() is not
      // called twice for a double tap.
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
      fabAttendanceView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.attendance();
        }
      });
    }
    view = source.findViewById(R.id.fab_visit);
    target.fab_visit = Utils.castView(view, R.id.fab_visit, "field 'fab_visit'", FloatingActionButton.class);
    if (view != null) {
      fabVisitView = view;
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
      fabLeadView = view;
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
      fabSoView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.addSO();
        }
      });
    }
    view = source.findViewById(R.id.fab_proposal);
    // The field fab_activity comes from the fab_proposal id, and its tap calls addProposal.
    target.fab_activity = Utils.castView(view, R.id.fab_proposal, "field 'fab_activity'", FloatingActionButton.class);
    if (view != null) {
      fabProposalView = view;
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
      fabCcView = view;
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
      fabJointVisitView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.addJointVisit();
        }
      });
    }
    // Same optional pattern as the other action buttons; a tap here calls addKPIData.
    view = source.findViewById(R.id.fab_kpi);
    target.fab_kpi = Utils.castView(view, R.id.fab_kpi, "field 'fab_kpi'", FloatingActionButton.class);
    if (view != null) {
      fabKpiView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.addKPIData();
        }
      });
    }
    target.progressBar = Utils.findOptionalViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.recyclerView = Utils.findOptionalViewAsType(source, R.id.salesplanELV, "field 'recyclerView'", RecyclerView.class);
    // btn_checkin is bound as a field only; check-in taps are wired through tv_checkin below.
    target.btn_checkin = Utils.findOptionalViewAsType(source, R.id.btn_checkin, "field 'btn_checkin'", Button.class);
    view = source.findViewById(R.id.tv_checkin);
    target.tv_checkin = Utils.castView(view, R.id.tv_checkin, "field 'tv_checkin'", TextView.class);
    if (view != null) {
      tvCheckinView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.checkInTextClick();
        }
      });
    }
    target.secondParent = Utils.findOptionalViewAsType(source, R.id.secondParent, "field 'secondParent'", RelativeLayout.class);
    target.imgError = Utils.findOptionalViewAsType(source, R.id.error, "field 'imgError'", ImageView.class);
    // Required lookup: a layout without open_map makes construction throw, naming both the field
    // and OpenMap in the message.
    view = Utils.findRequiredView(source, R.id.open_map, "field 'open_map' and method 'OpenMap'");
    target.open_map = Utils.castView(view, R.id.open_map, "field 'open_map'", ImageView.class);
    openMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OpenMap();
      }
    });
    target.checkinRL = Utils.findOptionalViewAsType(source, R.id.checkinRL, "field 'checkinRL'", RelativeLayout.class);
    // Required but given no listener; a missing or non-CustomTextView view throws.
    target.txtTodayBeat = Utils.findRequiredViewAsType(source, R.id.txtTodayBeat, "field 'txtTodayBeat'", CustomTextView.class);
    // tv_user only receives a listener; no fragment field is filled from it, so unbind has no
    // field to clear for it.
    view = source.findViewById(R.id.tv_user);
    if (view != null) {
      tvUserView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.selectUser();
        }
      });
    }
  }

  @Override
  public void unbind() {
    SalesPlanFragment target = this.target;
    // A second unbind finds target already null and throws before clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field the constructor may have set, including ones that were already null from
    // optional lookups.
    target.fabMenu = null;
    target.parent = null;
    target.tvUserName = null;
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
    target.progressBar = null;
    target.recyclerView = null;
    target.btn_checkin = null;
    target.tv_checkin = null;
    target.secondParent = null;
    target.imgError = null;
    target.open_map = null;
    target.checkinRL = null;
    target.txtTodayBeat = null;

    // Each optional listener view is checked because it stays null when its id was missing from
    // the layout.
    if (tvRefreshView != null) {
      tvRefreshView.setOnClickListener(null);
      tvRefreshView = null;
    }
    if (fabAttendanceView != null) {
      fabAttendanceView.setOnClickListener(null);
      fabAttendanceView = null;
    }
    if (fabVisitView != null) {
      fabVisitView.setOnClickListener(null);
      fabVisitView = null;
    }
    if (fabLeadView != null) {
      fabLeadView.setOnClickListener(null);
      fabLeadView = null;
    }
    if (fabSoView != null) {
      fabSoView.setOnClickListener(null);
      fabSoView = null;
    }
    if (fabProposalView != null) {
      fabProposalView.setOnClickListener(null);
      fabProposalView = null;
    }
    if (fabCcView != null) {
      fabCcView.setOnClickListener(null);
      fabCcView = null;
    }
    if (fabJointVisitView != null) {
      fabJointVisitView.setOnClickListener(null);
      fabJointVisitView = null;
    }
    if (fabKpiView != null) {
      fabKpiView.setOnClickListener(null);
      fabKpiView = null;
    }
    if (tvCheckinView != null) {
      tvCheckinView.setOnClickListener(null);
      tvCheckinView = null;
    }
    // No null check: open_map was required, so openMapView was set whenever construction
    // succeeded.
    openMapView.setOnClickListener(null);
    openMapView = null;
    // tvUserView is the last listener to clear; it is null when the layout had no tv_user.
    if (tvUserView != null) {
      tvUserView.setOnClickListener(null);
      tvUserView = null;
    }
  }
}
