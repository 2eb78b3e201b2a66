/*
 * Binds the purchase-order list screen's views into a PurchaseOrderListActivity and wires nine
 * clickable views, two text views and seven floating action buttons, each to one handler method on
 * the activity. The constructor resolves every view once, in the order shown, and records each
 * clickable view so unbind() can later detach its listener. Every lookup except secondParent is
 * required, so a layout lacking one fails at bind time rather than leaving a null field. unbind()
 * nulls every bound field and listener and may be called only once.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

public class PurchaseOrderListActivity_ViewBinding implements Unbinder {
    /**
     * target is the activity being bound; it becomes null after unbind(), which is how a second
     * unbind() is detected.
     */
    private PurchaseOrderListActivity target;
    /**
     * Each *ClickView field keeps the view that received a listener so unbind() can remove it; it
     * is the same object also stored in the matching activity field.
     */
    private View historyClickView;
    private View addPoClickView;
    private View attendanceClickView;
    private View visitClickView;
    private View leadClickView;
    private View soClickView;
    private View proposalClickView;
    private View coldCallClickView;
    private View jointVisitClickView;

    /**
     * Roots the lookups at the window's decor view, so this must run after the activity has set
     * its content view.
     */
    public PurchaseOrderListActivity_ViewBinding(PurchaseOrderListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PurchaseOrderListActivity_ViewBinding(final PurchaseOrderListActivity target, View source) {
        this.target = target;

        // Required lookups throw IllegalStateException naming the quoted field when the id is
        // absent or the view has another type; the quoted text only feeds that message.
        target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.lv_purchase_order, "field 'mPullRefreshListView'", PullToRefreshView.class);
        target.imgFilter = Utils.findRequiredViewAsType(source, R.id.imageView_filter, "field 'imgFilter'", ImageView.class);
        target.imgSort = Utils.findRequiredViewAsType(source, R.id.imageView_sort, "field 'imgSort'", ImageView.class);
        target.fabMenu = Utils.findRequiredViewAsType(source, R.id.multiple_actions_down, "field 'fabMenu'", FloatingActionsMenu.class);
        View view;
        // Looks the view up once untyped, so the same reference serves both as the typed field via
        // castView and as the click target; the description names both field and method for the
        // error message.
        view = Utils.findRequiredView(source, R.id.tv_po_history, "field 'tvHistory' and method 'history'");
        target.tvHistory = Utils.castView(view, R.id.tv_po_history, "field 'tvHistory'", TextView.class);
        historyClickView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double
        // tap calls history() once rather than twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.history();
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_add_po, "field 'tvAddPO' and method 'addPurchaseOrder'");
        target.tvAddPO = Utils.castView(view, R.id.tv_add_po, "field 'tvAddPO'", TextView.class);
        addPoClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.addPurchaseOrder();
            }
        });

        view = Utils.findRequiredView(source, R.id.fab_attendance, "field 'fab_attendance' and method 'attendance'");
        target.fab_attendance = Utils.castView(view, R.id.fab_attendance, "field 'fab_attendance'", FloatingActionButton.class);
        attendanceClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.attendance();
            }
        });

        view = Utils.findRequiredView(source, R.id.fab_visit, "field 'fab_visit' and method 'addVisit'");
        target.fab_visit = Utils.castView(view, R.id.fab_visit, "field 'fab_visit'", FloatingActionButton.class);
        visitClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.addVisit();
            }
        });

        view = Utils.findRequiredView(source, R.id.fab_lead, "field 'fab_lead' and method 'addLead'");
        target.fab_lead = Utils.castView(view, R.id.fab_lead, "field 'fab_lead'", FloatingActionButton.class);
        leadClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.addLead();
            }
        });

        view = Utils.findRequiredView(source, R.id.fab_so, "field 'fab_so' and method 'addSO'");
        target.fab_so = Utils.castView(view, R.id.fab_so, "field 'fab_so'", FloatingActionButton.class);
        soClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.addSO();
            }
        });

        // The field fab_activity is bound to R.id.fab_proposal, and its clicks call addProposal().
        view = Utils.findRequiredView(source, R.id.fab_proposal, "field 'fab_activity' and method 'addProposal'");
        target.fab_activity = Utils.castView(view, R.id.fab_proposal, "field 'fab_activity'", FloatingActionButton.class);
        proposalClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.addProposal();
            }
        });

        view = Utils.findRequiredView(source, R.id.fab_cc, "field 'fab_cc' and method 'addColdCall'");
        target.fab_cc = Utils.castView(view, R.id.fab_cc, "field 'fab_cc'", FloatingActionButton.class);
        coldCallClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.addColdCall();
            }
        });

        view = Utils.findRequiredView(source, R.id.fab_joint_visit, "field 'fab_joint_visit' and method 'addJointVisit'");
        target.fab_joint_visit = Utils.castView(view, R.id.fab_joint_visit, "field 'fab_joint_visit'", FloatingActionButton.class);
        jointVisitClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.addJointVisit();
            }
        });

        // This is the only optional lookup in this binding: secondParent is null when the layout
        // has no such view, so code using it must check for null.
        target.secondParent = Utils.findOptionalViewAsType(source, R.id.secondParent, "field 'secondParent'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        PurchaseOrderListActivity target = this.target;
        // A second unbind() fails here instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields lets the activity release its views after teardown.
        target.mPullRefreshListView = null;
        target.imgFilter = null;
        target.imgSort = null;
        target.fabMenu = null;
        target.tvHistory = null;
        target.tvAddPO = null;
        target.fab_attendance = null;
        target.fab_visit = null;
        target.fab_lead = null;
        target.fab_so = null;
        target.fab_activity = null;
        target.fab_cc = null;
        target.fab_joint_visit = null;
        target.secondParent = null;

        // No null checks are needed: the required lookups in the constructor would have thrown
        // before any of these could stay null, so every click view is set whenever target was.
        historyClickView.setOnClickListener(null);
        historyClickView = null;
        addPoClickView.setOnClickListener(null);
        addPoClickView = null;

        // Removing each listener also drops the anonymous class's captured reference to the
        // activity.
        attendanceClickView.setOnClickListener(null);
        attendanceClickView = null;
        visitClickView.setOnClickListener(null);
        visitClickView = null;
        leadClickView.setOnClickListener(null);
        leadClickView = null;
        soClickView.setOnClickListener(null);
        soClickView = null;
        proposalClickView.setOnClickListener(null);
        proposalClickView = null;
        coldCallClickView.setOnClickListener(null);
        coldCallClickView = null;
        jointVisitClickView.setOnClickListener(null);
        jointVisitClickView = null;
    }
}
