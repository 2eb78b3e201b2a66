/*
 * Butterknife view binder for LeadFollowupDetailActivity. The constructor looks up each required
 * view by ID in a source view and assigns it to the activity's matching field; unbind nulls those
 * fields and drops the activity reference. findRequiredViewAsType throws, naming the field, when a
 * view is missing or of the wrong type, so it must run after the activity's layout is set.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LeadFollowupDetailActivity_ViewBinding implements Unbinder {
  private LeadFollowupDetailActivity target;

  public LeadFollowupDetailActivity_ViewBinding(LeadFollowupDetailActivity target) {
    // Uses the window's decor view as the search root, which covers the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  public LeadFollowupDetailActivity_ViewBinding(LeadFollowupDetailActivity target, View source) {
    this.target = target;

    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", TextView.class);
    target.txtLeadID = Utils.findRequiredViewAsType(source, R.id.txt_lead_id, "field 'txtLeadID'", TextView.class);
    target.txtCustomer = Utils.findRequiredViewAsType(source, R.id.txt_customer, "field 'txtCustomer'", TextView.class);
    target.txtContact = Utils.findRequiredViewAsType(source, R.id.txt_contact, "field 'txtContact'", TextView.class);
    target.txtLeadSource = Utils.findRequiredViewAsType(source, R.id.txt_lead_source, "field 'txtLeadSource'", TextView.class);
    target.txtCustOrientation = Utils.findRequiredViewAsType(source, R.id.txt_customer_orientation, "field 'txtCustOrientation'", TextView.class);
    target.imgLeadType = Utils.findRequiredViewAsType(source, R.id.imageView_lead_type, "field 'imgLeadType'", ImageView.class);
    // The next-action view is checked as an ImageView here, matching the activity's field type.
    target.imgNextAction = Utils.findRequiredViewAsType(source, R.id.txt_lead_next_action, "field 'imgNextAction'", ImageView.class);
    target.txtActionDate = Utils.findRequiredViewAsType(source, R.id.txt_next_action_time, "field 'txtActionDate'", TextView.class);
    target.txtOrderExpDate = Utils.findRequiredViewAsType(source, R.id.txt_order_exp_date, "field 'txtOrderExpDate'", TextView.class);
    target.viewProducts = Utils.findRequiredViewAsType(source, R.id.view_products, "field 'viewProducts'", LinearLayout.class);
    target.txtContactNo = Utils.findRequiredViewAsType(source, R.id.txt_customer_contact, "field 'txtContactNo'", TextView.class);
  }

  @Override
  public void unbind() {
    LeadFollowupDetailActivity target = this.target;
    // A second unbind call throws instead of passing silently, because the first call already
    // cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binder stops holding the activity.
    this.target = null;

    target.txtDate = null;
    target.txtLeadID = null;
    target.txtCustomer = null;
    target.txtContact = null;
    target.txtLeadSource = null;
    target.txtCustOrientation = null;
    target.imgLeadType = null;
    target.imgNextAction = null;
    target.txtActionDate = null;
    target.txtOrderExpDate = null;
    target.viewProducts = null;
    target.txtContactNo = null;
  }
}
