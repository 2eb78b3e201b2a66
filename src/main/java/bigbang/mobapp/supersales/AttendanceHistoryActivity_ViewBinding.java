/*
 * Wires the attendance history screen's widgets into the activity's fields by resource ID, hooks
 * the month button to openDatePicker, and undoes both on unbind. The constructor must run after
 * the activity's layout is in place, because every lookup here is required and throws if the view
 * is missing or has another type. The target field also marks whether the binding is still live,
 * so unbind can run only once.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AttendanceHistoryActivity_ViewBinding implements Unbinder {
    private AttendanceHistoryActivity target;

    /**
     * Kept so that unbind can detach the click listener, because no field on the activity holds
     * the month button.
     */
    private View viewIbMonth;

    public AttendanceHistoryActivity_ViewBinding(AttendanceHistoryActivity target) {
        // Searches from the window's decor view, so every view in the activity's content can be
        // reached.
        this(target, target.getWindow().getDecorView());
    }

    public AttendanceHistoryActivity_ViewBinding(final AttendanceHistoryActivity target, View source) {
        this.target = target;

        View view;
        // Each findRequiredViewAsType throws if the ID is absent or the view is not of the given
        // class; the quoted text names the field in that error.
        target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", CustomTextView.class);
        target.tvNoHistory = Utils.findRequiredViewAsType(source, R.id.tvNoHistory, "field 'tvNoHistory'", CustomTextView.class);
        target.mPullRefreshListView = Utils.findRequiredViewAsType(source, R.id.listviewAttendance, "field 'mPullRefreshListView'", PullToRefreshView.class);
        target.tvTotalHours = Utils.findRequiredViewAsType(source, R.id.tvTotalHours, "field 'tvTotalHours'", CustomTextView.class);
        target.flTotalCheckIn = Utils.findRequiredViewAsType(source, R.id.flTotalCheckIn, "field 'flTotalCheckIn'", FrameLayout.class);
        target.rlTotalHours = Utils.findRequiredViewAsType(source, R.id.rlTotalHours, "field 'rlTotalHours'", RelativeLayout.class);
        target.imgApproval = Utils.findRequiredViewAsType(source, R.id.imgApproval, "field 'imgApproval'", ImageView.class);
        target.llOfflineData = Utils.findRequiredViewAsType(source, R.id.llOfflineData, "field 'llOfflineData'", LinearLayout.class);
        target.tvTimeIn = Utils.findRequiredViewAsType(source, R.id.tvTimeIn, "field 'tvTimeIn'", CustomTextView.class);
        target.tvTimeOut = Utils.findRequiredViewAsType(source, R.id.tvTimeOut, "field 'tvTimeOut'", CustomTextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", CustomTextView.class);
        target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", CustomTextView.class);
        // The month button is looked up only for its click handler, so there is no type cast and
        // the error text names the method instead of a field.
        view = Utils.findRequiredView(source, R.id.ib_month, "method 'openDatePicker'");
        viewIbMonth = view;
        // DebouncingOnClickListener filters out repeated clicks that arrive in quick succession,
        // so a fast double tap opens the date picker once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openDatePicker();
            }
        });
    }

    @Override
    public void unbind() {
        // The field is copied to a local and then nulled before clearing, so a second call hits
        // the null check and throws instead of clearing twice.
        AttendanceHistoryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvMonth = null;
        target.tvNoHistory = null;
        target.mPullRefreshListView = null;
        target.tvTotalHours = null;
        target.flTotalCheckIn = null;
        target.rlTotalHours = null;
        target.imgApproval = null;
        target.llOfflineData = null;
        target.tvTimeIn = null;
        target.tvTimeOut = null;
        target.tvDate = null;
        target.txtUserName = null;

        // Removing the listener drops the button's reference to the anonymous class, which holds
        // the activity.
        viewIbMonth.setOnClickListener(null);
        viewIbMonth = null;
    }
}
