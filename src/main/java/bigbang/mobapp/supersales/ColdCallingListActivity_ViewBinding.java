/*
 * Looks up the cold-calling list screen's views under one root view, stores them in fields of the
 * activity, and gives seven floating action buttons click handlers that each call one action
 * method on that activity. All lookups and listener setup happen in the constructor, and unbind is
 * the only way to undo them. Most views are looked up as optional, so a layout without one of the
 * ids leaves that field null instead of failing. Each button that is found is also kept in a
 * private field, so unbind can detach its listener later. unbind works once; a second call throws.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

public class ColdCallingListActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; it is set to null there, which is how a repeat unbind is detected.
   */
  private ColdCallingListActivity target;

  /**
   * Kept only so unbind can clear this button's click listener; stays null when the layout has no
   * such button.
   */
  private View attendanceView;

  private View visitView;

  private View leadView;

  private View soView;

  private View proposalView;

  private View ccView;

  private View jointVisitView;

  public ColdCallingListActivity_ViewBinding(ColdCallingListActivity target) {
    // The default root is the window's decor view, so every id is searched for across the whole
    // window content.
    this(target, target.getWindow().getDecorView());
  }

  public ColdCallingListActivity_ViewBinding(final ColdCallingListActivity target, View source) {
    this.target = target;

    View view;
    // Optional lookup: if the id is absent the field becomes null rather than throwing, so the
    // activity must check these fields before use.
    target.mPullRefreshListView = Utils.findOptionalViewAsType(source, R.id.list_cold_calling, "field 'mPullRefreshListView'", PullToRefreshView.class);
    target.progressBar = Utils.findOptionalViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.fabMenu = Utils.findOptionalViewAsType(source, R.id.multiple_actions_down, "field 'fabMenu'", FloatingActionsMenu.class);
    target.imgFilter = Utils.findOptionalViewAsType(source, R.id.imageView_filter, "field 'imgFilter'", ImageView.class);
    target.imgSort = Utils.findOptionalViewAsType(source, R.id.imageView_sort, "field 'imgSort'", ImageView.class);
    target.etSearch = Utils.findOptionalViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    // A plain findViewById, so view may be null here; the field is assigned either way, but the
    // listener and the saved reference exist only when the button is present.
    view = source.findViewById(R.id.fab_attendance);
    target.fab_attendance = Utils.castView(view, R.id.fab_attendance, "field 'fab_attendance'", FloatingActionButton.class);
    if (view != null) {
      attendanceView = view;
      // The debouncing listener drops a click that arrives before an earlier one has been handled,
      // so a double tap does not start the action twice.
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
    // The proposal button's view is stored in fab_activity, and its click runs addProposal.
    target.fab_activity = Utils.castView(view, R.id.fab_proposal, "field 'fab_activity'", FloatingActionButton.class);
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
    // Looked up after the buttons, with the same optional rule: it is null if the layout has no
    // secondParent.
    target.secondParent = Utils.findOptionalViewAsType(source, R.id.secondParent, "field 'secondParent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ColdCallingListActivity target = this.target;
    // Guards against a second unbind, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a call that fails partway still counts as unbound.
    this.target = null;

    target.mPullRefreshListView = null;
    target.progressBar = null;
    target.fabMenu = null;
    target.imgFilter = null;
    target.imgSort = null;
    target.etSearch = null;
    target.fab_attendance = null;
    target.fab_visit = null;
    target.fab_lead = null;
    target.fab_so = null;
    target.fab_activity = null;
    target.fab_cc = null;
    target.fab_joint_visit = null;
    target.secondParent = null;

    // Removing each listener drops the anonymous class's hold on the activity, so a button that
    // outlives the screen cannot keep it alive or call into it. Null checks skip buttons the
    // layout never had.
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
