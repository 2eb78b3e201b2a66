/*
 * Binds the six text views of a holiday list row onto a HolidaySettingsFragment.ViewHolder by
 * resource ID, and releases them again on unbind.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HolidaySettingsFragment$ViewHolder_ViewBinding implements Unbinder {
  private HolidaySettingsFragment.ViewHolder target;

  public HolidaySettingsFragment$ViewHolder_ViewBinding(HolidaySettingsFragment.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the ID is not in the row or the view is not a TextView, and the error
    // message names the field.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tvDate1 = Utils.findRequiredViewAsType(source, R.id.tvDate1, "field 'tvDate1'", TextView.class);
    target.tvDate2 = Utils.findRequiredViewAsType(source, R.id.tvDate2, "field 'tvDate2'", TextView.class);
    target.tvDate3 = Utils.findRequiredViewAsType(source, R.id.tvDate3, "field 'tvDate3'", TextView.class);
    target.tvMandatory = Utils.findRequiredViewAsType(source, R.id.tv_isMandatory, "field 'tvMandatory'", TextView.class);
    target.tvBranch = Utils.findRequiredViewAsType(source, R.id.tv_branch, "field 'tvBranch'", TextView.class);
  }

  @Override
  public void unbind() {
    HolidaySettingsFragment.ViewHolder target = this.target;
    // Clearing target first makes a second unbind fail here instead of clearing twice. The six row
    // views are then released from the holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.tvDate1 = null;
    target.tvDate2 = null;
    target.tvDate3 = null;
    target.tvMandatory = null;
    target.tvBranch = null;
  }
}
