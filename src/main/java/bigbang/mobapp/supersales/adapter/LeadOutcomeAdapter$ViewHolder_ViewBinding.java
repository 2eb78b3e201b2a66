/*
 * Attaches the four views of a lead outcome row to a LeadOutcomeAdapter.ViewHolder and later
 * detaches them. The constructor looks up each view by its ID inside source and casts it to the
 * field's type. unbind then nulls the holder's fields and this object's own target.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LeadOutcomeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LeadOutcomeAdapter.ViewHolder target;

  public LeadOutcomeAdapter$ViewHolder_ViewBinding(LeadOutcomeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.ivEdit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    target.tvItem = Utils.findRequiredViewAsType(source, R.id.tv_item, "field 'tvItem'", TextView.class);
    target.ivCloseLead = Utils.findRequiredViewAsType(source, R.id.iv_close_lead, "field 'ivCloseLead'", ImageView.class);
  }

  @Override
  public void unbind() {
    LeadOutcomeAdapter.ViewHolder target = this.target;
    // Clearing target first makes a second unbind call fail here, so the fields are released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDelete = null;
    target.ivEdit = null;
    target.tvItem = null;
    target.ivCloseLead = null;
  }
}
