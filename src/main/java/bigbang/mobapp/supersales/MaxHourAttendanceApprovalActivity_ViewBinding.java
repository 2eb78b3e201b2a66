/*
 * Wires the approval screen's six text fields and its accept and reject buttons to views found
 * under a root view, and releases them again in unbind. The constructor fills the activity's
 * fields and attaches click listeners that call the activity's Accept and Reject methods. It keeps
 * the two button views so unbind can detach their listeners. unbind clears the stored target
 * first, so it can run only once per binding.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MaxHourAttendanceApprovalActivity_ViewBinding implements Unbinder {
    private MaxHourAttendanceApprovalActivity target;

    private View view7f090134;

    private View view7f090166;

    /**
     * Uses the window's decor view as the search root, so the activity's content must already be
     * set when this runs.
     */
    public MaxHourAttendanceApprovalActivity_ViewBinding(MaxHourAttendanceApprovalActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MaxHourAttendanceApprovalActivity_ViewBinding(final MaxHourAttendanceApprovalActivity target,
                                                         View source) {
        this.target = target;

        View view;
        // A required lookup fails at once if the id is missing or the view is not a TextView, so
        // every field is non-null after construction.
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
        target.tvTotalWorkingHour = Utils.findRequiredViewAsType(source, R.id.tvTotalWorkingHour, "field 'tvTotalWorkingHour'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
        target.tvCheckIn = Utils.findRequiredViewAsType(source, R.id.tvCheckIn, "field 'tvCheckIn'", TextView.class);
        target.tvCheckOut = Utils.findRequiredViewAsType(source, R.id.tvCheckOut, "field 'tvCheckOut'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvAccept, "method 'Accept'");
        // Kept so unbind can remove this listener later.
        view7f090134 = view;
        // The debouncing listener drops a second tap that arrives before the first click has been
        // handled, so Accept is not run twice by a quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Accept(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvReject, "method 'Reject'");
        view7f090166 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Reject(v);
            }
        });
    }

    @Override
    public void unbind() {
        MaxHourAttendanceApprovalActivity target = this.target;
        // A second unbind finds the target already nulled and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvUserName = null;
        target.tvAddress = null;
        target.tvTotalWorkingHour = null;
        target.tvDate = null;
        target.tvCheckIn = null;
        target.tvCheckOut = null;

        // No null check is needed here because both views came from required lookups in the
        // constructor.
        view7f090134.setOnClickListener(null);
        view7f090134 = null;
        view7f090166.setOnClickListener(null);
        view7f090166 = null;
    }
}
