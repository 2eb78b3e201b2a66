/*
 * Binds each view field of a TargetMonthAdpater row holder to its child view in an inflated row,
 * and clears those fields again on unbind. The constructor looks up each id in the source view and
 * casts the result to the field's declared type. unbind nulls the same nine fields and drops its
 * reference to the holder, so it can run only once.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.LinearLayout;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TargetMonthAdpater$ViewHolder_ViewBinding implements Unbinder {
  private TargetMonthAdpater.ViewHolder target;

  public TargetMonthAdpater$ViewHolder_ViewBinding(TargetMonthAdpater.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is of another
    // type, and the quoted field name is used in that error message.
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
    TargetMonthAdpater.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
