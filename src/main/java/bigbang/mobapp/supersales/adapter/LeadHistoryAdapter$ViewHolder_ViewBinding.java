/*
 * Connects each view field of a LeadHistoryAdapter.ViewHolder to its child view in a row, and
 * later clears those fields. The constructor looks up all eight ids in the source view. unbind
 * nulls the same eight fields and can run only once for each binding.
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

/**
 * Holds the bound holder until unbind, and uses it both to fill the fields and to detect a second
 * unbind.
 */
public class LeadHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LeadHistoryAdapter.ViewHolder target;

  public LeadHistoryAdapter$ViewHolder_ViewBinding(LeadHistoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is missing or the view has another class. The
    // quoted field name appears in that error message.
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
    LeadHistoryAdapter.ViewHolder target = this.target;
    // A repeated unbind finds target already null and throws, so each binding may be unbound at
    // most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first makes any later unbind take the exception path above.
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
