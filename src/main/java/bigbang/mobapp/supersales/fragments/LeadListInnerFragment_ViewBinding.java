/*
 * Connects a LeadListInnerFragment to its layout. The constructor finds the list, the filter and
 * sort icons, the action menu, the history label, seven action buttons and a second parent layout,
 * and sends clicks on the label and on each button to a matching fragment method. Every lookup is
 * optional, so a missing view leaves its field null and gets no listener. Each clicked view is
 * kept in a private field so unbind can detach its listener. unbind may run only once, and after
 * it the fragment's view fields are null.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

public class LeadListInnerFragment_ViewBinding implements Unbinder {
  private LeadListInnerFragment target;

  /**
   * Holds the history label only once a listener is attached to it, so unbind can remove that
   * listener; it stays null when the view is absent. Each View field below does the same for one
   * action button.
   */
  private View historyView;

  private View attendanceView;

  private View visitView;

  private View leadView;

  private View soView;

  private View proposalView;

  private View ccView;

  private View jointVisitView;

  public LeadListInnerFragment_ViewBinding(final LeadListInnerFragment target, View source) {
    this.target = target;

    target.mPullRefreshListView = Utils.findOptionalViewAsType(source, R.id.list_lead, "field 'mPullRefreshListView'", PullToRefreshView.class);
    target.imgFilter = Utils.findOptionalViewAsType(source, R.id.imageView_filter, "field 'imgFilter'", ImageView.class);
    target.imgSort = Utils.findOptionalViewAsType(source, R.id.imageView_sort, "field 'imgSort'", ImageView.class);
    target.fabMenu = Utils.findOptionalViewAsType(source, R.id.multiple_actions_down, "field 'fabMenu'", FloatingActionsMenu.class);
    // Reused for each clickable id in turn: found with findViewById, cast to the field's type and,
    // if present, given a click listener.
    View view;
    view = source.findViewById(R.id.tv_lead_history);
    // Class.cast passes null through, so when the id is absent the field is just null and the if
    // below skips the listener.
    target.tvHistory = Utils.castView(view, R.id.tv_lead_history, "field 'tvHistory'", CustomTextView.class);
    if (view != null) {
      historyView = view;
      // DebouncingOnClickListener ignores further clicks until the current one has been handled,
      // so a quick double tap calls history once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.history();
        }
      });
    }
    view = source.findViewById(R.id.fab_attendance);
    target.fab_attendance = Utils.castView(view, R.id.fab_attendance, "field 'fab_attendance'", FloatingActionButton.class);
    if (view != null) {
      attendanceView = view;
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
      visitView = view;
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
      leadView = view;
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
      soView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.addSO();
        }
      });
    }
    view = source.findViewById(R.id.fab_proposal);
    target.fab_proposal = Utils.castView(view, R.id.fab_proposal, "field 'fab_proposal'", FloatingActionButton.class);
    if (view != null) {
      proposalView = view;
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
      ccView = view;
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
      jointVisitView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.addJointVisit();
        }
      });
    }
    // Not tied to a click, so unbind only clears this field and keeps no View for it.
    target.secondParent = Utils.findOptionalViewAsType(source, R.id.secondParent, "field 'secondParent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LeadListInnerFragment target = this.target;
    // Fails fast on a second call, because this.target is nulled on the line after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to the layout views so they are not held after the view
    // hierarchy is gone.
    target.mPullRefreshListView = null;
    target.imgFilter = null;
    target.imgSort = null;
    target.fabMenu = null;
    target.tvHistory = null;
    target.fab_attendance = null;
    target.fab_visit = null;
    target.fab_lead = null;
    target.fab_so = null;
    target.fab_proposal = null;
    target.fab_cc = null;
    target.fab_joint_visit = null;
    target.secondParent = null;

    // Only views found at bind time got listeners, so the null checks skip any id that was absent
    // from the layout.
    if (historyView != null) {
      historyView.setOnClickListener(null);
      historyView = null;
    }
    if (attendanceView != null) {
      attendanceView.setOnClickListener(null);
      attendanceView = null;
    }
    if (visitView != null) {
      visitView.setOnClickListener(null);
      visitView = null;
    }
    if (leadView != null) {
      leadView.setOnClickListener(null);
      leadView = null;
    }
    if (soView != null) {
      soView.setOnClickListener(null);
      soView = null;
    }
    if (proposalView != null) {
      proposalView.setOnClickListener(null);
      proposalView = null;
    }
    if (ccView != null) {
      ccView.setOnClickListener(null);
      ccView = null;
    }
    if (jointVisitView != null) {
      jointVisitView.setOnClickListener(null);
      jointVisitView = null;
    }
  }
}
