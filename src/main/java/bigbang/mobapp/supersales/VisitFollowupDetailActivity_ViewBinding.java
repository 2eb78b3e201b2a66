/*
 * Connects the detail activity's view fields to views in a root view and later releases them. The
 * one-argument constructor searches the activity's decor view, so it must run after the content
 * view is set; the two-argument form accepts any root. unbind nulls every field and may run only
 * once.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VisitFollowupDetailActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the fields; setting it to null on unbind marks the binding as spent.
   */
  private VisitFollowupDetailActivity target;

  public VisitFollowupDetailActivity_ViewBinding(VisitFollowupDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VisitFollowupDetailActivity_ViewBinding(VisitFollowupDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the ID is absent or its view is not of the
    // requested type, so a layout change fails at binding time rather than as a later null.
    target.viewProducts = Utils.findRequiredViewAsType(source, R.id.view_products, "field 'viewProducts'", LinearLayout.class);
    target.imgNextAction = Utils.findRequiredViewAsType(source, R.id.img_next_action, "field 'imgNextAction'", ImageView.class);
    target.txtCustomerTitle = Utils.findRequiredViewAsType(source, R.id.txt_customer_h, "field 'txtCustomerTitle'", TextView.class);
    target.txtDescriptionTitle = Utils.findRequiredViewAsType(source, R.id.txt_description_title, "field 'txtDescriptionTitle'", TextView.class);
    target.txtCustContactNo = Utils.findRequiredViewAsType(source, R.id.txt_customer_contact, "field 'txtCustContactNo'", TextView.class);
    target.txtVisitNextActionTitle = Utils.findRequiredViewAsType(source, R.id.txt_visit_next_action_h, "field 'txtVisitNextActionTitle'", TextView.class);
    target.tvCustAddress = Utils.findRequiredViewAsType(source, R.id.txt_customer_address, "field 'tvCustAddress'", TextView.class);
    target.txtNextAction = Utils.findRequiredViewAsType(source, R.id.txt_visit_next_action, "field 'txtNextAction'", TextView.class);
    target.txtDescription = Utils.findRequiredViewAsType(source, R.id.txt_description, "field 'txtDescription'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", TextView.class);
    target.txtContact = Utils.findRequiredViewAsType(source, R.id.txt_contact, "field 'txtContact'", TextView.class);
    target.txtCustomer = Utils.findRequiredViewAsType(source, R.id.txt_customer, "field 'txtCustomer'", TextView.class);
  }

  @Override
  public void unbind() {
    VisitFollowupDetailActivity target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the views be released while the activity object itself may still be
    // referenced.
    target.viewProducts = null;
    target.imgNextAction = null;
    target.txtCustomerTitle = null;
    target.txtDescriptionTitle = null;
    target.txtCustContactNo = null;
    target.txtVisitNextActionTitle = null;
    target.tvCustAddress = null;
    target.txtNextAction = null;
    target.txtDescription = null;
    target.txtDate = null;
    target.txtContact = null;
    target.txtCustomer = null;
  }
}
