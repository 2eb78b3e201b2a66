/*
 * Connects DailyReportActivity's view fields and click handlers to a root view, by default the
 * window's decor view. Every lookup is optional, so a layout missing an id leaves that field null
 * and registers no handler. Each clickable view that is found gets a debouncing listener
 * forwarding to a target method (refresh, attendance, the add actions, selectUser) and is also
 * kept in a private field. unbind reverses both steps: it nulls the target's fields, then detaches
 * each stored view's listener, and a second call throws.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.material.tabs.TabLayout;

public class DailyReportActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; its null value marks the bindings as cleared.
     */
    private DailyReportActivity target;
    /**
     * These fields remember each view that received a click listener, because those are the views
     * unbind must detach; they stay null for views the layout lacks.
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
    private View view7f090a4f;

    public DailyReportActivity_ViewBinding(DailyReportActivity target) {
        // This overload uses the activity's decor view as root, so it must run after the content
        // view is set, otherwise the lookups find nothing and the fields stay null.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final because each anonymous listener below captures it to call back into the
     * activity.
     */
    public DailyReportActivity_ViewBinding(final DailyReportActivity target, View source) {
        this.target = target;

        // Reused for each clickable view so the same found instance is both cast into its field
        // and given the listener.
        View view;
        // These views get no listener; findOptionalViewAsType leaves the field null when the id is
        // absent.
        target.tabLayout = Utils.findOptionalViewAsType(source, R.id.tabs_container, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findOptionalViewAsType(source, R.id.pager_report, "field 'viewPager'", ViewPager.class);
        target.tvUserName = Utils.findOptionalViewAsType(source, R.id.tv_username, "field 'tvUserName'", TextView.class);
        target.fabMenu = Utils.findOptionalViewAsType(source, R.id.multiple_actions_down, "field 'fabMenu'", FloatingActionsMenu.class);
        target.etDate = Utils.findOptionalViewAsType(source, R.id.et_date, "field 'etDate'", EditText.class);
        target.ibDate = Utils.findOptionalViewAsType(source, R.id.ib_date, "field 'ibDate'", ImageButton.class);
        // castView receives the raw findViewById result, so a missing tv_refresh yields null in
        // tvRefresh and the null check below skips the listener.
        view = source.findViewById(R.id.tv_refresh);
        target.tvRefresh = Utils.castView(view, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
        if (view != null) {
            view7f090a17 = view;
            // The debouncing listener drops repeat clicks that arrive before it re-enables, so a
            // quick double tap calls refresh once.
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
        // The view found by the fab_proposal id is stored in fab_activity, and its click calls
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
        // tv_user gets only a click handler calling selectUser; no field of the target is assigned
        // for it.
        view = source.findViewById(R.id.tv_user);
        if (view != null) {
            view7f090a4f = view;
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
        // Copying to a local and clearing this.target first means a repeated unbind hits the null
        // check and throws instead of clearing twice.
        DailyReportActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields lets the activity drop its references to the views after unbinding.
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

        // Removing each listener breaks the link from the view back to target held by the
        // anonymous listener; the null checks skip views never found during binding.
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
        if (view7f090a4f != null) {
            view7f090a4f.setOnClickListener(null);
            view7f090a4f = null;
        }
    }
}
