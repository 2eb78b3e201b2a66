/*
 * Connects the five view fields of a BeatPlanMasterListAdapter row holder to their layout IDs and
 * clears them again. The constructor does all lookups up front; unbind nulls every field and is
 * allowed once per binding.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BeatPlanMasterListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BeatPlanMasterListAdapter.ViewHolder target;

  public BeatPlanMasterListAdapter$ViewHolder_ViewBinding(BeatPlanMasterListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the view is absent or of another type, so a
    // layout mismatch fails at binding time.
    target.txtPrmotionTitle = Utils.findRequiredViewAsType(source, R.id.txt_promotion_name, "field 'txtPrmotionTitle'", TextView.class);
    target.txt_created_by = Utils.findRequiredViewAsType(source, R.id.txt_created_by, "field 'txt_created_by'", TextView.class);
    target.txt_beat_name = Utils.findRequiredViewAsType(source, R.id.txt_beat_name, "field 'txt_beat_name'", TextView.class);
    target.imgStatus = Utils.findRequiredViewAsType(source, R.id.imgStatus, "field 'imgStatus'", ImageView.class);
    target.txt_assigned_to = Utils.findRequiredViewAsType(source, R.id.txt_assigned_to, "field 'txt_assigned_to'", TextView.class);
  }

  @Override
  public void unbind() {
    BeatPlanMasterListAdapter.ViewHolder target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.txtPrmotionTitle = null;
    target.txt_created_by = null;
    target.txt_beat_name = null;
    target.imgStatus = null;
    target.txt_assigned_to = null;
  }
}
