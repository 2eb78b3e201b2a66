/*
 * Binds the four text views of a check-in history row to the matching fields of a
 * CheckInHistoryAdapter.ViewHolder by id, and clears them again on unbind. A second unbind throws,
 * because the first one drops the stored target.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CheckInHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CheckInHistoryAdapter.ViewHolder target;

  /**
   * Each lookup fails with an error naming the field if the id is missing from source or the view
   * has another type.
   */
  public CheckInHistoryAdapter$ViewHolder_ViewBinding(CheckInHistoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvCheckIn = Utils.findRequiredViewAsType(source, R.id.tv_check_in_time, "field 'tvCheckIn'", TextView.class);
    target.tvCheckOut = Utils.findRequiredViewAsType(source, R.id.tv_check_out_time, "field 'tvCheckOut'", TextView.class);
  }

  @Override
  public void unbind() {
    CheckInHistoryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target before nulling the fields is what makes a repeated unbind hit the
    // exception above.
    this.target = null;

    target.tvUserName = null;
    target.tvDate = null;
    target.tvCheckIn = null;
    target.tvCheckOut = null;
  }
}
