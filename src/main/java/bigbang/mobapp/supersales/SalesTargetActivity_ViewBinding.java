/*
 * Connects SalesTargetActivity's views and click handlers in the ButterKnife style. The
 * constructor looks up each required view in the source view, stores it in the activity's field
 * and, for clickable views, attaches a DebouncingOnClickListener that calls the matching handler.
 * Clickable views are also kept in this object's own fields so unbind can detach their listeners.
 * unbind clears both sets of references and may run only once.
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

public class SalesTargetActivity_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind. unbind uses its null state to detect a second
     * call.
     */
    private SalesTargetActivity target;

    /**
     * Each field holds one clickable view so unbind can remove its listener; there is one field
     * for each of the eight click bindings below.
     */
    private View view7f090b99;
    private View view7f090333;
    private View view7f090348;
    private View view7f090340;
    private View view7f090344;
    private View view7f090342;
    private View view7f090334;
    private View view7f09033d;

    public SalesTargetActivity_ViewBinding(SalesTargetActivity target) {
        // Binding against the window's decor view lets every view in the content layout be found,
        // so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    public SalesTargetActivity_ViewBinding(final SalesTargetActivity target, View source) {
        this.target = target;

        // The findRequired lookups throw IllegalStateException when the ID is not in the source,
        // naming the field in the message.
        target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.lv_sales_target, "field 'mPullRefreshListView'", PullToRefreshView.class);
        // One lookup serves both the field and the click handler, as the description string says.
        View view = Utils.findRequiredView(source, R.id.txt_add_new_target, "field 'txtAddNewTarget' and method 'addNewTarget'");
        target.txtAddNewTarget = Utils.castView(view, R.id.txt_add_new_target, "field 'txtAddNewTarget'", TextView.class);
        view7f090b99 = view;
        // Debouncing ignores a repeat click that arrives before the previous one has been handled,
        // so a double tap does not open two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addNewTarget();
            }
        });
        target.fabMenu = Utils.findRequiredViewAsType(source, R.id.multiple_actions_down, "field 'fabMenu'", FloatingActionsMenu.class);
        view = Utils.findRequiredView(source, R.id.fab_attendance, "field 'fab_attendance' and method 'attendance'");
        target.fab_attendance = Utils.castView(view, R.id.fab_attendance, "field 'fab_attendance'", FloatingActionButton.class);
        view7f090333 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.attendance();
            }
        });
        view = Utils.findRequiredView(source, R.id.fab_visit, "field 'fab_visit' and method 'addVisit'");
        target.fab_visit = Utils.castView(view, R.id.fab_visit, "field 'fab_visit'", FloatingActionButton.class);
        view7f090348 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addVisit();
            }
        });
        view = Utils.findRequiredView(source, R.id.fab_lead, "field 'fab_lead' and method 'addLead'");
        target.fab_lead = Utils.castView(view, R.id.fab_lead, "field 'fab_lead'", FloatingActionButton.class);
        view7f090340 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addLead();
            }
        });
        view = Utils.findRequiredView(source, R.id.fab_so, "field 'fab_so' and method 'addSO'");
        target.fab_so = Utils.castView(view, R.id.fab_so, "field 'fab_so'", FloatingActionButton.class);
        view7f090344 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addSO();
            }
        });
        // The fab_proposal view feeds the fab_activity field and the addProposal handler.
        view = Utils.findRequiredView(source, R.id.fab_proposal, "field 'fab_activity' and method 'addProposal'");
        target.fab_activity = Utils.castView(view, R.id.fab_proposal, "field 'fab_activity'", FloatingActionButton.class);
        view7f090342 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addProposal();
            }
        });
        view = Utils.findRequiredView(source, R.id.fab_cc, "field 'fab_cc' and method 'addColdCall'");
        target.fab_cc = Utils.castView(view, R.id.fab_cc, "field 'fab_cc'", FloatingActionButton.class);
        view7f090334 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addColdCall();
            }
        });
        view = Utils.findRequiredView(source, R.id.fab_joint_visit, "field 'fab_joint_visit' and method 'addJointVisit'");
        target.fab_joint_visit = Utils.castView(view, R.id.fab_joint_visit, "field 'fab_joint_visit'", FloatingActionButton.class);
        view7f09033d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addJointVisit();
            }
        });
    }

    @Override
    public void unbind() {
        SalesTargetActivity target = this.target;
        if (target == null) {
            // A second unbind fails fast instead of touching views that were already cleared.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the activity's fields means it no longer holds the bound views.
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

        // Each listener is removed before its view reference is dropped, because the listener
        // holds the activity.
        view7f090b99.setOnClickListener(null);
        view7f090b99 = null;
        view7f090333.setOnClickListener(null);
        view7f090333 = null;
        view7f090348.setOnClickListener(null);
        view7f090348 = null;
        view7f090340.setOnClickListener(null);
        view7f090340 = null;
        view7f090344.setOnClickListener(null);
        view7f090344 = null;
        view7f090342.setOnClickListener(null);
        view7f090342 = null;
        view7f090334.setOnClickListener(null);
        view7f090334 = null;
        view7f09033d.setOnClickListener(null);
        view7f09033d = null;
    }
}
