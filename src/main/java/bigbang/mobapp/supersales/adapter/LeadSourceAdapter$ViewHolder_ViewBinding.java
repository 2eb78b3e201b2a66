/*
 * Wires a lead source row holder to its views: the constructor finds the delete icon, the edit
 * icon and the item text by id in the row view and stores them on the holder. It fails if any view
 * is missing or of the wrong type, and unbind later clears those same fields.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LeadSourceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LeadSourceAdapter.ViewHolder target;

  public LeadSourceAdapter$ViewHolder_ViewBinding(LeadSourceAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.ivEdit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    target.tvItem = Utils.findRequiredViewAsType(source, R.id.tv_item, "field 'tvItem'", TextView.class);
  }

  @Override
  public void unbind() {
    LeadSourceAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one has already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDelete = null;
    target.ivEdit = null;
    target.tvItem = null;
  }
}
