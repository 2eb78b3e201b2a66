/*
 * Looks up the four row views of a VisitOutcomeAdapter.ViewHolder by resource id and stores them
 * in its fields; unbind later sets those fields back to null.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VisitOutcomeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VisitOutcomeAdapter.ViewHolder target;

  public VisitOutcomeAdapter$ViewHolder_ViewBinding(VisitOutcomeAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent from the row or the
    // view has another type.
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.ivEdit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    target.tvItem = Utils.findRequiredViewAsType(source, R.id.tv_item, "field 'tvItem'", TextView.class);
    target.ivCloseLead = Utils.findRequiredViewAsType(source, R.id.iv_close_lead, "field 'ivCloseLead'", ImageView.class);
  }

  @Override
  public void unbind() {
    VisitOutcomeAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDelete = null;
    target.ivEdit = null;
    target.tvItem = null;
    target.ivCloseLead = null;
  }
}
