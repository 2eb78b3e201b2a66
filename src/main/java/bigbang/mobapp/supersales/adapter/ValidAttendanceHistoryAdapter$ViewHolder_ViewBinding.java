/*
 * Binds each field of a ValidAttendanceHistoryAdapter.ViewHolder to its view in a row layout, and
 * later releases those references. The constructor looks up all seven views by id under source and
 * assigns them to target. unbind clears target and then nulls the same seven fields. unbind must
 * come after construction and can succeed only once, because a second call finds target null and
 * throws IllegalStateException.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ValidAttendanceHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; unbind sets this to null, which is how a repeated unbind is detected.
   */
  private ValidAttendanceHistoryAdapter.ViewHolder target;

  public ValidAttendanceHistoryAdapter$ViewHolder_ViewBinding(
      ValidAttendanceHistoryAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing under source or the view is not the given
    // class; the quoted field name goes into that error.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", CustomTextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tvDay, "field 'tvDay'", CustomTextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", CustomTextView.class);
    target.btnMarkPresent = Utils.findRequiredViewAsType(source, R.id.btnMarkPresent, "field 'btnMarkPresent'", Button.class);
    target.tvTotalVisit = Utils.findRequiredViewAsType(source, R.id.tvTotalVisit, "field 'tvTotalVisit'", CustomTextView.class);
    target.tvValidVisit = Utils.findRequiredViewAsType(source, R.id.tvValidVisit, "field 'tvValidVisit'", CustomTextView.class);
    target.imgViewReport = Utils.findRequiredViewAsType(source, R.id.imgViewReport, "field 'imgViewReport'", ImageView.class);
  }

  @Override
  public void unbind() {
    ValidAttendanceHistoryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind call throws instead of running
    // again.
    this.target = null;

    target.tvDate = null;
    target.tvDay = null;
    target.tvStatus = null;
    target.btnMarkPresent = null;
    target.tvTotalVisit = null;
    target.tvValidVisit = null;
    target.imgViewReport = null;
  }
}
