/*
 * Connects the sales target screen's fields and action buttons to views found under a root view,
 * and detaches them in unbind. Every lookup is optional, so a missing id leaves the field null
 * instead of failing. Each action button that exists gets a listener that calls the matching
 * method on the activity, and is stored so unbind can clear that listener. unbind nulls the target
 * first and then every field, and detaches only the listeners that were actually attached.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.TextView;

import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

/**
 * Click handling is bound to the field targets, not to MaxHourAttendanceApprovalActivity's
 * required-view scheme, so any of these views may be absent.
 */
public class MySalesTargetActivity_ViewBinding implements Unbinder {
    private MySalesTargetActivity target;

    private View view7f090205;

    private View view7f090206;

    private View view7f090207;

    private View view7f09020b;

    private View view7f09020d;

    private View view7f090204;

    private View view7f090208;

    /**
     * Searches the window's decor view, so the activity must have added its content before this
     * runs. MySalesTargetActivity does this by binding after inflating into the drawer.
     */
    public MySalesTargetActivity_ViewBinding(MySalesTargetActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MySalesTargetActivity_ViewBinding(final MySalesTargetActivity target, View source) {
        this.target = target;

        View view;
        // An optional lookup returns null when the id is absent, but it still fails if a view with
        // that id has the wrong type.
        target.mPullRefreshListView = Utils.findOptionalViewAsType(source, R.id.lv_sales_target, "field 'mPullRefreshListView'", PullToRefreshView.class);
        target.txtAddNewTarget = Utils.findOptionalViewAsType(source, R.id.txt_add_new_target, "field 'txtAddNewTarget'", TextView.class);
        target.fabMenu = Utils.findOptionalViewAsType(source, R.id.multiple_actions_down, "field 'fabMenu'", FloatingActionsMenu.class);
        // Each button is looked up with findViewById and then cast. A missing button leaves its
        // field null and gets no listener.
        view = source.findViewById(R.id.fab_attendance);
        target.fab_attendance = Utils.castView(view, R.id.fab_attendance, "field 'fab_attendance'", FloatingActionButton.class);
        if (view != null) {
            // This view is stored only when found, so unbind can tell from null whether a listener
            // was attached.
            view7f090205 = view;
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
            view7f090207 = view;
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
            view7f090206 = view;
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
            view7f09020b = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.addSO();
                }
            });
        }
        // The fab_proposal view fills the fab_activity field, and its clicks go to addProposal.
        view = source.findViewById(R.id.fab_proposal);
        target.fab_activity = Utils.castView(view, R.id.fab_proposal, "field 'fab_activity'", FloatingActionButton.class);
        if (view != null) {
            view7f090208 = view;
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
            view7f09020d = view;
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
            view7f090204 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.addJointVisit();
                }
            });
        }
    }

    @Override
    public void unbind() {
        MySalesTargetActivity target = this.target;
        // Clearing the stored target first makes a second unbind throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPullRefreshListView = null;
        target.txtAddNewTarget = null;
        target.fabMenu = null;
        target.fab_attendance = null;
        target.fab_visit = null;
        target.fab_lead = null;
        target.fab_so = null;
        target.fab_activity = null;
        target.fab_cc = null;
        target.fab_joint_visit = null;

        // Each stored button is checked for null, because buttons missing at bind time were never
        // stored.
        if (view7f090205 != null) {
            view7f090205.setOnClickListener(null);
            view7f090205 = null;
        }
        if (view7f090207 != null) {
            view7f090207.setOnClickListener(null);
            view7f090207 = null;
        }
        if (view7f090206 != null) {
            view7f090206.setOnClickListener(null);
            view7f090206 = null;
        }
        if (view7f09020b != null) {
            view7f09020b.setOnClickListener(null);
            view7f09020b = null;
        }
        if (view7f090208 != null) {
            view7f090208.setOnClickListener(null);
            view7f090208 = null;
        }
        if (view7f09020d != null) {
            view7f09020d.setOnClickListener(null);
            view7f09020d = null;
        }
        if (view7f090204 != null) {
            view7f090204.setOnClickListener(null);
            view7f090204 = null;
        }
    }
}
