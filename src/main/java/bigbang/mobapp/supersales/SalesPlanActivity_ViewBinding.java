/*
 * Binds views in a sales-plan layout to fields of its activity and wires eleven views' clicks to
 * activity methods, using Butter Knife's Unbinder contract. Unlike the history binding, every
 * lookup here is optional: an absent id leaves the field null and skips that listener, so one
 * class can serve layouts that omit some views. Each view that received a listener is also kept in
 * a private field. That lets unbind() detach the listeners after it nulls the activity's fields
 * and drops its own target reference.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

public class SalesPlanActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind(); unbind() uses null here to detect a
     * repeated call.
     */
    private SalesPlanActivity target;

    /**
     * These eleven fields hold only the views that actually got a click listener, and stay null
     * for ids absent from the layout; unbind() uses them to detach exactly those listeners.
     */
    private View refreshTvView;
    private View attendanceFabView;
    private View visitFabView;
    private View leadFabView;
    private View soFabView;
    private View proposalFabView;
    private View coldCallFabView;
    private View jointVisitFabView;
    private View kpiFabView;
    private View userTvView;
    private View openMapView;

    /**
     * Searches the whole window via the decor view, so the activity's content view must already be
     * set or every optional lookup comes back null.
     */
    public SalesPlanActivity_ViewBinding(SalesPlanActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final because each anonymous listener below captures it to forward clicks.
     */
    public SalesPlanActivity_ViewBinding(final SalesPlanActivity target, View source) {
        this.target = target;

        // Reused for every clickable lookup so the same View object both fills the field and
        // receives the listener.
        View view;
        // Optional lookup: a missing id yields null instead of an exception, while a view of the
        // wrong type still fails the cast.
        target.fabMenu = Utils.findOptionalViewAsType(source, R.id.multiple_actions_down, "field 'fabMenu'", FloatingActionsMenu.class);
        target.tvUserName = Utils.findOptionalViewAsType(source, R.id.tv_username, "field 'tvUserName'", TextView.class);
        target.etDate = Utils.findOptionalViewAsType(source, R.id.et_date, "field 'etDate'", EditText.class);
        target.ibDate = Utils.findOptionalViewAsType(source, R.id.ib_date, "field 'ibDate'", ImageButton.class);
        view = source.findViewById(R.id.tv_refresh);
        // castView passes a null view through as null, so the field may be null and the branch
        // below is skipped.
        target.tvRefresh = Utils.castView(view, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
        if (view != null) {
            refreshTvView = view;
            // Butter Knife's debouncing listener ignores further clicks until its re-enable runs
            // on the main thread, so a double tap triggers refresh() once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.refresh();
                }
            });
        }
        // The same pattern repeats for each action button: find it, cast it into its field, then
        // remember it and forward its click.
        view = source.findViewById(R.id.fab_attendance);
        target.fab_attendance = Utils.castView(view, R.id.fab_attendance, "field 'fab_attendance'", FloatingActionButton.class);
        if (view != null) {
            attendanceFabView = view;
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
            visitFabView = view;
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
            leadFabView = view;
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
            soFabView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.addSO();
                }
            });
        }
        view = source.findViewById(R.id.fab_proposal);
        // The view with id fab_proposal is stored in the field fab_activity, and its click calls
        // addProposal().
        target.fab_activity = Utils.castView(view, R.id.fab_proposal, "field 'fab_activity'", FloatingActionButton.class);
        if (view != null) {
            proposalFabView = view;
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
            coldCallFabView = view;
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
            jointVisitFabView = view;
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
            kpiFabView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.addKPIData();
                }
            });
        }
        // These views only populate fields, with no listener, so unbind() clears them without
        // touching any listener field.
        target.progressBar = Utils.findOptionalViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.recyclerView = Utils.findOptionalViewAsType(source, R.id.salesplanELV, "field 'recyclerView'", RecyclerView.class);
        target.btn_checkin = Utils.findOptionalViewAsType(source, R.id.btn_checkin, "field 'btn_checkin'", Button.class);
        target.tv_checkin = Utils.findOptionalViewAsType(source, R.id.tv_checkin, "field 'tv_checkin'", TextView.class);
        target.imgError = Utils.findOptionalViewAsType(source, R.id.error, "field 'imgError'", ImageView.class);
        target.secondParent = Utils.findOptionalViewAsType(source, R.id.secondParent, "field 'secondParent'", RelativeLayout.class);
        target.txtTodayBeat = Utils.findOptionalViewAsType(source, R.id.txtTodayBeat, "field 'txtTodayBeat'", CustomTextView.class);
        // tv_user and open_map get listeners but no activity field, so they are cleared only
        // through userTvView and openMapView in unbind().
        view = source.findViewById(R.id.tv_user);
        if (view != null) {
            userTvView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.selectUser();
                }
            });
        }
        view = source.findViewById(R.id.open_map);
        if (view != null) {
            openMapView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.OpenMap();
                }
            });
        }
    }

    @Override
    public void unbind() {
        // Reads target into a local before clearing the field, so the nulling below still reaches
        // the activity.
        SalesPlanActivity target = this.target;
        // A second unbind() throws, because the first call set the field to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields and listeners are released.
        this.target = null;

        target.fabMenu = null;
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
        target.imgError = null;
        target.secondParent = null;
        target.txtTodayBeat = null;

        // Removing each listener drops the anonymous object that captured target, so a leftover
        // view can no longer call into the activity; the null check skips ids that were missing at
        // bind time.
        if (refreshTvView != null) {
            refreshTvView.setOnClickListener(null);
            refreshTvView = null;
        }
        if (attendanceFabView != null) {
            attendanceFabView.setOnClickListener(null);
            attendanceFabView = null;
        }
        if (visitFabView != null) {
            visitFabView.setOnClickListener(null);
            visitFabView = null;
        }
        if (leadFabView != null) {
            leadFabView.setOnClickListener(null);
            leadFabView = null;
        }
        if (soFabView != null) {
            soFabView.setOnClickListener(null);
            soFabView = null;
        }
        if (proposalFabView != null) {
            proposalFabView.setOnClickListener(null);
            proposalFabView = null;
        }
        if (coldCallFabView != null) {
            coldCallFabView.setOnClickListener(null);
            coldCallFabView = null;
        }
        if (jointVisitFabView != null) {
            jointVisitFabView.setOnClickListener(null);
            jointVisitFabView = null;
        }
        if (kpiFabView != null) {
            kpiFabView.setOnClickListener(null);
            kpiFabView = null;
        }
        if (userTvView != null) {
            userTvView.setOnClickListener(null);
            userTvView = null;
        }
        if (openMapView != null) {
            openMapView.setOnClickListener(null);
            openMapView = null;
        }
    }
}
