/*
 * Fills each view field of a LeadListAdapter.ViewHolder by looking up its id in the row view
 * passed as source, and clears those fields again on unbind. The constructor does all the lookups,
 * and unbind can succeed only once, because it drops its own target and throws
 * IllegalStateException on any later call.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LeadListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LeadListAdapter.ViewHolder target;

  /**
   * findRequiredViewAsType stops with an exception naming the field when an id is absent from
   * source or its view has a different class, so the row layout has to contain all eight ids with
   * these widget types.
   */
  public LeadListAdapter$ViewHolder_ViewBinding(LeadListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.txtCompanyName = Utils.findRequiredViewAsType(source, R.id.txt_lead_comp_name, "field 'txtCompanyName'", CustomTextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_lead_date, "field 'txtDate'", CustomTextView.class);
    target.imgLeadStatus = Utils.findRequiredViewAsType(source, R.id.imgview_lead_status, "field 'imgLeadStatus'", ImageView.class);
    target.txtLeadNextDate = Utils.findRequiredViewAsType(source, R.id.txt_lead_next_date, "field 'txtLeadNextDate'", CustomTextView.class);
    target.imgLeadType = Utils.findRequiredViewAsType(source, R.id.imageView_lead_type, "field 'imgLeadType'", RelativeLayout.class);
    target.txtProduct = Utils.findRequiredViewAsType(source, R.id.tv_product, "field 'txtProduct'", LinearLayout.class);
    target.txt_lead_number = Utils.findRequiredViewAsType(source, R.id.txt_lead_number, "field 'txt_lead_number'", CustomTextView.class);
    target.ll_productMain = Utils.findRequiredViewAsType(source, R.id.ll_productMain, "field 'll_productMain'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LeadListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so a second unbind meets the null check
    // above rather than clearing an already cleared holder.
    this.target = null;

    target.txtCompanyName = null;
    target.txtDate = null;
    target.imgLeadStatus = null;
    target.txtLeadNextDate = null;
    target.imgLeadType = null;
    target.txtProduct = null;
    target.txt_lead_number = null;
    target.ll_productMain = null;
  }
}
