/*
 * Looks up the nine views of a row for TargetYearAdpater.ViewHolder and clears them again on
 * unbind. ButterKnife.bind in the holder's constructor reaches this class by the holder's binary
 * name with the _ViewBinding suffix. After one unbind, any further call throws.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.LinearLayout;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TargetYearAdpater$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind. The null check in unbind relies on this to reject repeated calls.
   */
  private TargetYearAdpater.ViewHolder target;

  public TargetYearAdpater$ViewHolder_ViewBinding(TargetYearAdpater.ViewHolder target, View source) {
    this.target = target;

    // Every view is required: a missing id or a view of another type throws, and the quoted
    // description names the field in the message.
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", CustomTextView.class);
    target.ll_prev_graph = Utils.findRequiredViewAsType(source, R.id.ll_prev_graph, "field 'll_prev_graph'", LinearLayout.class);
    target.tv_prev_achieved = Utils.findRequiredViewAsType(source, R.id.tv_prev_achieved, "field 'tv_prev_achieved'", CustomTextView.class);
    target.tv_prev_shortfall = Utils.findRequiredViewAsType(source, R.id.tv_prev_shortfall, "field 'tv_prev_shortfall'", CustomTextView.class);
    target.ll_current_graph = Utils.findRequiredViewAsType(source, R.id.ll_current_graph, "field 'll_current_graph'", LinearLayout.class);
    target.tv_curr_achieved = Utils.findRequiredViewAsType(source, R.id.tv_curr_achieved, "field 'tv_curr_achieved'", CustomTextView.class);
    target.tv_curr_shortfall = Utils.findRequiredViewAsType(source, R.id.tv_curr_shortfall, "field 'tv_curr_shortfall'", CustomTextView.class);
    target.txtCurrentMonth = Utils.findRequiredViewAsType(source, R.id.txtCurrentMonth, "field 'txtCurrentMonth'", CustomTextView.class);
    target.txtPrevMonth = Utils.findRequiredViewAsType(source, R.id.txtPrevMonth, "field 'txtPrevMonth'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    TargetYearAdpater.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so a second unbind sees null and throws instead of clearing
    // the fields again.
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.tvUserName = null;
    target.ll_prev_graph = null;
    target.tv_prev_achieved = null;
    target.tv_prev_shortfall = null;
    target.ll_current_graph = null;
    target.tv_curr_achieved = null;
    target.tv_curr_shortfall = null;
    target.txtCurrentMonth = null;
    target.txtPrevMonth = null;
  }
}
