/*
 * Connects the four view fields of a BeatPlanListAdapter row holder to their layout IDs and clears
 * them again. The constructor does every lookup at once; unbind nulls the fields and may run only
 * once per binding.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BeatPlanListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BeatPlanListAdapter.ViewHolder target;

  public BeatPlanListAdapter$ViewHolder_ViewBinding(BeatPlanListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the view is missing or has another type, so
    // a layout mismatch shows up when the row is first bound.
    target.txtPrmotionTitle = Utils.findRequiredViewAsType(source, R.id.txt_promotion_name, "field 'txtPrmotionTitle'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'txtDate'", TextView.class);
    target.txt_beat_name = Utils.findRequiredViewAsType(source, R.id.txt_beat_name, "field 'txt_beat_name'", TextView.class);
    target.imgStatus = Utils.findRequiredViewAsType(source, R.id.imgStatus, "field 'imgStatus'", ImageView.class);
  }

  @Override
  public void unbind() {
    BeatPlanListAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtPrmotionTitle = null;
    target.txtDate = null;
    target.txt_beat_name = null;
    target.imgStatus = null;
  }
}
