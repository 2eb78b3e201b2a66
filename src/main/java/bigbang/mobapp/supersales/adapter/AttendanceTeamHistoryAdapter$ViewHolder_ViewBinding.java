/*
 * Binds the child views of one attendance-team-history row to the fields of
 * AttendanceTeamHistoryAdapter.ViewHolder, and later releases them. The constructor finds each
 * view by resource ID inside the row view and assigns it, cast to its declared class, to the
 * matching holder field. unbind sets every one of those fields, and the stored holder reference,
 * back to null. The constructor must run first, and unbind may run only once, because a second
 * call finds the holder reference already cleared and throws.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AttendanceTeamHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields are filled in. It becomes null in unbind, and that null is how a
     * repeated unbind is detected.
     */
    private AttendanceTeamHistoryAdapter.ViewHolder target;

    /**
     * Every lookup is required: ButterKnife's findRequiredViewAsType throws IllegalStateException,
     * quoting the field string, when the ID is absent from source, and fails if the found view is
     * not of the given class. The row layout must therefore contain all 28 IDs with compatible
     * view types.
     */
    public AttendanceTeamHistoryAdapter$ViewHolder_ViewBinding(AttendanceTeamHistoryAdapter.ViewHolder target, View source) {
        // Kept so that unbind can reach the same holder later.
        this.target = target;

        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", CustomTextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", CustomTextView.class);
        target.tvNewTimeIn = Utils.findRequiredViewAsType(source, R.id.tvNewTimeIn, "field 'tvNewTimeIn'", CustomTextView.class);
        target.tvNewTimeOut = Utils.findRequiredViewAsType(source, R.id.tvNewTimeOut, "field 'tvNewTimeOut'", CustomTextView.class);
        target.tvOldTimeIn = Utils.findRequiredViewAsType(source, R.id.tvOldTimeIn, "field 'tvOldTimeIn'", CustomTextView.class);
        target.tvOldTimeOut = Utils.findRequiredViewAsType(source, R.id.tvOldTimeOut, "field 'tvOldTimeOut'", CustomTextView.class);
        target.tvAttendanceType = Utils.findRequiredViewAsType(source, R.id.tvAttendanceType, "field 'tvAttendanceType'", CustomTextView.class);
        target.linearNewTimes1 = Utils.findRequiredViewAsType(source, R.id.linearNewTimes1, "field 'linearNewTimes1'", LinearLayout.class);
        target.linearNewTimes2 = Utils.findRequiredViewAsType(source, R.id.linearNewTimes2, "field 'linearNewTimes2'", LinearLayout.class);
        target.linearOldTimes1 = Utils.findRequiredViewAsType(source, R.id.linearOldTimes1, "field 'linearOldTimes1'", LinearLayout.class);
        target.linearOldTimes2 = Utils.findRequiredViewAsType(source, R.id.linearOldTimes2, "field 'linearOldTimes2'", LinearLayout.class);
        // The field is bound as an ImageView whatever its name, so the layout view with this ID
        // must be an ImageView or a subclass of it.
        target.relativeUpdate = Utils.findRequiredViewAsType(source, R.id.relativeUpdate, "field 'relativeUpdate'", ImageView.class);
        target.relativeMain = Utils.findRequiredViewAsType(source, R.id.relativeMain, "field 'relativeMain'", RelativeLayout.class);
        target.rlApproveReject = Utils.findRequiredViewAsType(source, R.id.rlApproveReject, "field 'rlApproveReject'", LinearLayout.class);
        target.rlApprove = Utils.findRequiredViewAsType(source, R.id.rlApprove, "field 'rlApprove'", Button.class);
        target.rlReject = Utils.findRequiredViewAsType(source, R.id.rlReject, "field 'rlReject'", Button.class);
        target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tvTotalTime, "field 'tvTotalTime'", CustomTextView.class);
        target.llViewImage1 = Utils.findRequiredViewAsType(source, R.id.llViewImage1, "field 'llViewImage1'", LinearLayout.class);
        target.llViewImage2 = Utils.findRequiredViewAsType(source, R.id.llViewImage2, "field 'llViewImage2'", LinearLayout.class);
        target.tvViewCheckinImg = Utils.findRequiredViewAsType(source, R.id.tvViewCheckinImg, "field 'tvViewCheckinImg'", CustomTextView.class);
        target.tvViewCheckoutImg = Utils.findRequiredViewAsType(source, R.id.tvViewCheckoutImg, "field 'tvViewCheckoutImg'", CustomTextView.class);
        target.tvDay = Utils.findRequiredViewAsType(source, R.id.tvDay, "field 'tvDay'", CustomTextView.class);
        target.rlTotalHour = Utils.findRequiredViewAsType(source, R.id.rlTotalHour, "field 'rlTotalHour'", RelativeLayout.class);
        target.rlMain = Utils.findRequiredViewAsType(source, R.id.rlMain, "field 'rlMain'", RelativeLayout.class);
        target.tvTotalWeeklyHour = Utils.findRequiredViewAsType(source, R.id.tvTotalWeeklyHour, "field 'tvTotalWeeklyHour'", CustomTextView.class);
        // Bound as a RelativeLayout, so the layout view with this ID must be a RelativeLayout or a
        // subclass of it.
        target.ll_totaltime = Utils.findRequiredViewAsType(source, R.id.ll_totaltime, "field 'll_totaltime'", RelativeLayout.class);
        target.txtTotalTimeText = Utils.findRequiredViewAsType(source, R.id.txtTotalTimeText, "field 'txtTotalTimeText'", CustomTextView.class);
        target.imgCalendar = Utils.findRequiredViewAsType(source, R.id.imgCalendar, "field 'imgCalendar'", ImageView.class);
    }

    @Override
    public void unbind() {
        // A local copy lets the field be cleared before the holder's view fields are nulled
        // through this reference.
        AttendanceTeamHistoryAdapter.ViewHolder target = this.target;
        // A second unbind arrives here with target already null and fails instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field means the holder no longer keeps the row's views reachable once it is
        // unbound.
        target.tvUserName = null;
        target.tvDate = null;
        target.tvNewTimeIn = null;
        target.tvNewTimeOut = null;
        target.tvOldTimeIn = null;
        target.tvOldTimeOut = null;
        target.tvAttendanceType = null;
        target.linearNewTimes1 = null;
        target.linearNewTimes2 = null;
        target.linearOldTimes1 = null;
        target.linearOldTimes2 = null;
        target.relativeUpdate = null;
        target.relativeMain = null;
        target.rlApproveReject = null;
        target.rlApprove = null;
        target.rlReject = null;
        target.tvTotalTime = null;
        target.llViewImage1 = null;
        target.llViewImage2 = null;
        target.tvViewCheckinImg = null;
        target.tvViewCheckoutImg = null;
        target.tvDay = null;
        target.rlTotalHour = null;
        target.rlMain = null;
        target.tvTotalWeeklyHour = null;
        target.ll_totaltime = null;
        target.txtTotalTimeText = null;
        target.imgCalendar = null;
    }
}
