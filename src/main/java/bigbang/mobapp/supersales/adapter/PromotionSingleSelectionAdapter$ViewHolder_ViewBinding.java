/*
 * Binds each row view of the single-selection promotion list to its ViewHolder fields by looking
 * them up by resource id, and clears those fields again on unbind.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PromotionSingleSelectionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PromotionSingleSelectionAdapter.ViewHolder target;

  public PromotionSingleSelectionAdapter$ViewHolder_ViewBinding(
      PromotionSingleSelectionAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the row layout or the view is of
    // another class, so the layout must contain all four views with these types.
    target.txtName = Utils.findRequiredViewAsType(source, R.id.name, "field 'txtName'", TextView.class);
    target.radioSelection = Utils.findRequiredViewAsType(source, R.id.check, "field 'radioSelection'", RadioButton.class);
    target.balance_budget = Utils.findRequiredViewAsType(source, R.id.balance_budget, "field 'balance_budget'", TextView.class);
    target.deducted_budget = Utils.findRequiredViewAsType(source, R.id.deducted_budget, "field 'deducted_budget'", TextView.class);
  }

  @Override
  public void unbind() {
    PromotionSingleSelectionAdapter.ViewHolder target = this.target;
    // unbind may be called only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
    target.radioSelection = null;
    target.balance_budget = null;
    target.deducted_budget = null;
  }
}
