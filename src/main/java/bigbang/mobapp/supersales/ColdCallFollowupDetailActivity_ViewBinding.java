/*
 * Binds the eleven view fields of ColdCallFollowupDetailActivity to IDs in its layout and sets
 * them back to null on unbind. The one-argument constructor uses the activity's decor view as the
 * search root. The two-argument form lets any other root view be searched.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ColdCallFollowupDetailActivity_ViewBinding implements Unbinder {
  /**
   * Kept only until unbind; null marks the bindings as already cleared.
   */
  private ColdCallFollowupDetailActivity target;

  public ColdCallFollowupDetailActivity_ViewBinding(ColdCallFollowupDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ColdCallFollowupDetailActivity_ViewBinding(ColdCallFollowupDetailActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the ID is absent or the view has another type, and the message names
    // the field that failed.
    target.imgInteraction = Utils.findRequiredViewAsType(source, R.id.img_interaction, "field 'imgInteraction'", ImageView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", TextView.class);
    // Title fields are bound to the "_h" IDs, for example txt_customer_h to txtCustomerTitle and
    // txt_reminder_h to txtReminderTitle.
    target.txtCustomerTitle = Utils.findRequiredViewAsType(source, R.id.txt_customer_h, "field 'txtCustomerTitle'", TextView.class);
    target.txtCustomer = Utils.findRequiredViewAsType(source, R.id.txt_customer, "field 'txtCustomer'", TextView.class);
    target.txtProCatTitle = Utils.findRequiredViewAsType(source, R.id.txt_pro_cat_title, "field 'txtProCatTitle'", TextView.class);
    target.txtProCat = Utils.findRequiredViewAsType(source, R.id.txt_pro_cat, "field 'txtProCat'", TextView.class);
    target.txtReminderTitle = Utils.findRequiredViewAsType(source, R.id.txt_reminder_h, "field 'txtReminderTitle'", TextView.class);
    target.txtReminder = Utils.findRequiredViewAsType(source, R.id.txt_reminder, "field 'txtReminder'", TextView.class);
    target.txtRemarkTitle = Utils.findRequiredViewAsType(source, R.id.txt_remark_title, "field 'txtRemarkTitle'", TextView.class);
    target.txtRemark = Utils.findRequiredViewAsType(source, R.id.txt_remark, "field 'txtRemark'", TextView.class);
    target.txt_customer_mobile = Utils.findRequiredViewAsType(source, R.id.txt_customer_mobile, "field 'txt_customer_mobile'", TextView.class);
  }

  @Override
  public void unbind() {
    ColdCallFollowupDetailActivity target = this.target;
    // A second unbind throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any activity code that touches these fields will hit a NullPointerException.
    target.imgInteraction = null;
    target.txtDate = null;
    target.txtCustomerTitle = null;
    target.txtCustomer = null;
    target.txtProCatTitle = null;
    target.txtProCat = null;
    target.txtReminderTitle = null;
    target.txtReminder = null;
    target.txtRemarkTitle = null;
    target.txtRemark = null;
    target.txt_customer_mobile = null;
  }
}
