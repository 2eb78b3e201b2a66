/*
 * Connects MySalesTargetFragment's annotated fields and click handlers to the views of its
 * inflated layout, and later disconnects them. The constructor looks up each view by ID, casts it
 * and stores it in the fragment. For the seven shortcut buttons it also installs a debounced click
 * listener that calls the matching fragment method. It keeps those button views in its own fields
 * so that unbind can remove their listeners after clearing the fragment's references, and unbind
 * can be called only once.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

public class MySalesTargetFragment_ViewBinding implements Unbinder {
  private MySalesTargetFragment target;

  /**
   * Held only so that unbind can detach the click listeners, because the fragment's own fields are
   * nulled before that step.
   */
  private View fabVisitView;
  private View fabAttendanceView;
  private View fabLeadView;
  private View fabSoView;
  private View fabProposalView;
  private View fabCcView;
  private View fabJointVisitView;

  public MySalesTargetFragment_ViewBinding(final MySalesTargetFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, naming the field, if the layout lacks the view or the view has
    // another type.
    target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.lv_sales_target, "field 'mPullRefreshListView'", PullToRefreshView.class);
    target.txtAddNewTarget = Utils.findRequiredViewAsType(source, R.id.txt_add_new_target, "field 'txtAddNewTarget'", TextView.class);
    target.fabMenu = Utils.findRequiredViewAsType(source, R.id.multiple_actions_down, "field 'fabMenu'", FloatingActionsMenu.class);
    // Each shortcut button is looked up once, stored both in the fragment and here, and given a
    // DebouncingOnClickListener, which ignores clicks that follow too closely on a handled one.
    view = Utils.findRequiredView(source, R.id.fab_visit, "field 'fab_visit' and method 'addVisit'");
    target.fab_visit = Utils.castView(view, R.id.fab_visit, "field 'fab_visit'", FloatingActionButton.class);
    fabVisitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addVisit();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_attendance, "field 'fab_attendance' and method 'attendance'");
    target.fab_attendance = Utils.castView(view, R.id.fab_attendance, "field 'fab_attendance'", FloatingActionButton.class);
    fabAttendanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.attendance();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_lead, "field 'fab_lead' and method 'addLead'");
    target.fab_lead = Utils.castView(view, R.id.fab_lead, "field 'fab_lead'", FloatingActionButton.class);
    fabLeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addLead();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_so, "field 'fab_so' and method 'addSO'");
    target.fab_so = Utils.castView(view, R.id.fab_so, "field 'fab_so'", FloatingActionButton.class);
    fabSoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addSO();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_proposal, "field 'fab_proposal' and method 'addProposal'");
    target.fab_proposal = Utils.castView(view, R.id.fab_proposal, "field 'fab_proposal'", FloatingActionButton.class);
    fabProposalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addProposal();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_cc, "field 'fab_cc' and method 'addColdCall'");
    target.fab_cc = Utils.castView(view, R.id.fab_cc, "field 'fab_cc'", FloatingActionButton.class);
    fabCcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addColdCall();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_joint_visit, "field 'fab_joint_visit' and method 'addJointVisit'");
    target.fab_joint_visit = Utils.castView(view, R.id.fab_joint_visit, "field 'fab_joint_visit'", FloatingActionButton.class);
    fabJointVisitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addJointVisit();
      }
    });
    // secondParent is looked up as optional, so the fragment field is null when the layout has no
    // such view.
    target.secondParent = Utils.findOptionalViewAsType(source, R.id.secondParent, "field 'secondParent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MySalesTargetFragment target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the old view tree be released while the fragment
    // instance lives on.
    target.mPullRefreshListView = null;
    target.txtAddNewTarget = null;
    target.fabMenu = null;
    target.fab_visit = null;
    target.fab_attendance = null;
    target.fab_lead = null;
    target.fab_so = null;
    target.fab_proposal = null;
    target.fab_cc = null;
    target.fab_joint_visit = null;
    target.secondParent = null;

    // Clearing each listener drops the reference that the anonymous listener holds from the button
    // back to the fragment.
    fabVisitView.setOnClickListener(null);
    fabVisitView = null;
    fabAttendanceView.setOnClickListener(null);
    fabAttendanceView = null;
    fabLeadView.setOnClickListener(null);
    fabLeadView = null;
    fabSoView.setOnClickListener(null);
    fabSoView = null;
    fabProposalView.setOnClickListener(null);
    fabProposalView = null;
    fabCcView.setOnClickListener(null);
    fabCcView = null;
    fabJointVisitView.setOnClickListener(null);
    fabJointVisitView = null;
  }
}
