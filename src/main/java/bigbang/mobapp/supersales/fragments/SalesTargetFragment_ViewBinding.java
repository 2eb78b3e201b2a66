/*
 * Connects SalesTargetFragment to its inflated layout. The constructor finds each view by ID,
 * stores it in the fragment's matching field and attaches click listeners that call the fragment's
 * handler methods. It runs inside ButterKnife.bind, so those fragment fields are null before that
 * call. Each clickable view is also kept in a field of this class so that unbind can detach its
 * listener, and unbind clears everything the constructor set and may run only once per binding.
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

public class SalesTargetFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and null marks a binding that has been used up.
     */
    private SalesTargetFragment target;

    /**
     * These views are held only so unbind can remove their click listeners.
     */
    private View view7f090b99;
    private View view7f090348;
    private View view7f090333;
    private View view7f090340;
    private View view7f090344;
    private View view7f090342;
    private View view7f090334;
    private View view7f09033d;

    public SalesTargetFragment_ViewBinding(final SalesTargetFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException when the layout lacks the ID or the
        // view has another type, and the quoted text names the field in that message.
        target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.lv_sales_target, "field 'mPullRefreshListView'", PullToRefreshView.class);
        // One lookup serves both the field and the click handler, which is why the message names
        // both.
        view = Utils.findRequiredView(source, R.id.txt_add_new_target, "field 'txtAddNewTarget' and method 'addNewTarget'");
        target.txtAddNewTarget = Utils.castView(view, R.id.txt_add_new_target, "field 'txtAddNewTarget'", TextView.class);
        view7f090b99 = view;
        // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap runs
        // addNewTarget once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addNewTarget();
            }
        });
        target.fabMenu = Utils.findRequiredViewAsType(source, R.id.multiple_actions_down, "field 'fabMenu'", FloatingActionsMenu.class);
        view = Utils.findRequiredView(source, R.id.fab_visit, "field 'fab_visit' and method 'addVisit'");
        target.fab_visit = Utils.castView(view, R.id.fab_visit, "field 'fab_visit'", FloatingActionButton.class);
        view7f090348 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addVisit();
            }
        });
        view = Utils.findRequiredView(source, R.id.fab_attendance, "field 'fab_attendance' and method 'attendance'");
        target.fab_attendance = Utils.castView(view, R.id.fab_attendance, "field 'fab_attendance'", FloatingActionButton.class);
        view7f090333 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.attendance();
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
        view = Utils.findRequiredView(source, R.id.fab_proposal, "field 'fab_proposal' and method 'addProposal'");
        target.fab_proposal = Utils.castView(view, R.id.fab_proposal, "field 'fab_proposal'", FloatingActionButton.class);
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
        // secondParent is the only optional lookup here, and a layout without that ID leaves the
        // field null instead of throwing.
        target.secondParent = Utils.findOptionalViewAsType(source, R.id.secondParent, "field 'secondParent'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        SalesTargetFragment target = this.target;
        // A second call to unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The fields are nulled so the fragment no longer holds views of the released layout.
        this.target = null;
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
        // Removing each listener drops that view's reference back to the fragment.
        view7f090b99.setOnClickListener(null);
        view7f090b99 = null;
        view7f090348.setOnClickListener(null);
        view7f090348 = null;
        view7f090333.setOnClickListener(null);
        view7f090333 = null;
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
