/*
 * Binds DashboardActivity's pager, tabs, date controls, floating action buttons and check-in views
 * to a root view and wires their click handlers. Each lookup is optional: fields for missing ids
 * stay null and get no handler. Ten clickable views, from tv_refresh through tv_checkin, receive
 * debouncing listeners that call refresh, attendance, the add actions or checkInTextClick. Each of
 * them is kept in a private field so unbind can detach it. unbind nulls the target's fields,
 * removes those listeners and throws if called again.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.material.tabs.TabLayout;

public class DashboardActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind; unbind relies on that to detect repeated
     * calls.
     */
    private DashboardActivity target;
    /**
     * One field per view that got a listener; they are set only inside the null checks, so unbind
     * detaches exactly the listeners that were attached.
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

    public DashboardActivity_ViewBinding(DashboardActivity target) {
        // The root defaults to the decor view, which holds the activity's content only once it has
        // been set; binding earlier leaves every field null, since no lookup is required.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The final parameter lets the anonymous listeners below capture the activity and invoke its
     * handlers.
     */
    public DashboardActivity_ViewBinding(final DashboardActivity target, View source) {
        this.target = target;

        View view;
        // These views get no listener, so they are looked up with findOptionalViewAsType, which
        // returns null instead of failing when the id is absent.
        target.viewPager = Utils.findOptionalViewAsType(source, R.id.pager_dashboard, "field 'viewPager'", ViewPager.class);
        target.tabLayout = Utils.findOptionalViewAsType(source, R.id.tabs_container, "field 'tabLayout'", TabLayout.class);
        target.fabMenu = Utils.findOptionalViewAsType(source, R.id.multiple_actions_down, "field 'fabMenu'", FloatingActionsMenu.class);
        target.etDate = Utils.findOptionalViewAsType(source, R.id.et_date, "field 'etDate'", EditText.class);
        target.ibDate = Utils.findOptionalViewAsType(source, R.id.ib_date, "field 'ibDate'", ImageButton.class);
        // findViewById followed by castView keeps the found view in the local so it can also
        // receive a listener; a null view passes through castView as null.
        view = source.findViewById(R.id.tv_refresh);
        target.tvRefresh = Utils.castView(view, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
        if (view != null) {
            view7f090a17 = view;
            // Debouncing means a burst of taps before the listener re-enables produces a single
            // refresh call.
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
        // The fab_proposal id is bound into the fab_activity field, and a click invokes
        // addProposal.
        view = source.findViewById(R.id.fab_proposal);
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
        // Unlike tvRefresh's neighbours among the plain text fields, tv_checkin is both stored and
        // clickable, forwarding to checkInTextClick.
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
        // btn_checkin, checkinRL and imgError are only stored; no click handler is set for them
        // here.
        target.btn_checkin = Utils.findOptionalViewAsType(source, R.id.btn_checkin, "field 'btn_checkin'", Button.class);
        target.checkinRL = Utils.findOptionalViewAsType(source, R.id.checkinRL, "field 'checkinRL'", RelativeLayout.class);
        target.imgError = Utils.findOptionalViewAsType(source, R.id.error, "field 'imgError'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Reading target into a local and nulling the field before any clearing makes a second
        // call fail at the check rather than run on a stale target.
        DashboardActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting each field to null releases the activity's hold on the views; fields that were
        // never found are already null and are simply set again.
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

        // Each stored view has its listener removed, so the view no longer reaches target through
        // the anonymous listener, and the stored reference is dropped; views never found are
        // skipped.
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
        // The check-in text listener is cleared the same way; the button, layout and image had no
        // listener to clear.
        if (view7f090993 != null) {
            view7f090993.setOnClickListener(null);
            view7f090993 = null;
        }
    }
}
