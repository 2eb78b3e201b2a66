/*
 * Connects the three labels of ApplyLeaveActivity.ViewHolder to the row views with matching ids,
 * and clears them again on unbind. A missing or wrongly typed view is reported when
 * findRequiredViewAsType looks it up.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ApplyLeaveActivity$ViewHolder_ViewBinding implements Unbinder {
  private ApplyLeaveActivity.ViewHolder target;

  public ApplyLeaveActivity$ViewHolder_ViewBinding(ApplyLeaveActivity.ViewHolder target,
      View source) {
    this.target = target;

    target.lblDate = Utils.findRequiredViewAsType(source, R.id.lblDate, "field 'lblDate'", TextView.class);
    target.lblHours = Utils.findRequiredViewAsType(source, R.id.lblHours, "field 'lblHours'", TextView.class);
    target.lblStatus = Utils.findRequiredViewAsType(source, R.id.lblStatus, "field 'lblStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    ApplyLeaveActivity.ViewHolder target = this.target;
    // Unbinding works once only. The target is nulled on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lblDate = null;
    target.lblHours = null;
    target.lblStatus = null;
  }
}
