/*
 * Connects the nine view fields of TargetSplitDataAdpater.ViewHolder to the views inside one
 * inflated row, and later releases them. ButterKnife.bind in the holder's constructor finds this
 * class by the holder's binary name plus the _ViewBinding suffix, then calls this constructor.
 * unbind may then be called at most once.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.LinearLayout;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TargetSplitDataAdpater$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private TargetSplitDataAdpater.ViewHolder target;

  public TargetSplitDataAdpater$ViewHolder_ViewBinding(TargetSplitDataAdpater.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup searches source by id and casts the view to the given type. If the id is absent
    // or the type differs, it throws, and the quoted text names the field in the message.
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
    TargetSplitDataAdpater.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields makes any later unbind call fail at the check
    // above.
    this.target = null;

    // Nulling every field lets the row's views be released even while the holder itself is still
    // referenced.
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
