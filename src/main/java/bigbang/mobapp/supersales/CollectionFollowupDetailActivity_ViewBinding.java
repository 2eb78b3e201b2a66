/*
 * Finds the fourteen views the collection follow-up detail screen fills and stores them in the
 * activity's fields, then clears them again in unbind. Every lookup is required, so a missing id
 * or a view of the wrong type fails at binding time. That failure comes before setDetails tries to
 * use the view. unbind may run only once.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CollectionFollowupDetailActivity_ViewBinding implements Unbinder {
  private CollectionFollowupDetailActivity target;

  public CollectionFollowupDetailActivity_ViewBinding(CollectionFollowupDetailActivity target) {
    // The default root is the window's decor view, so the ids are searched across the whole window
    // content.
    this(target, target.getWindow().getDecorView());
  }

  public CollectionFollowupDetailActivity_ViewBinding(CollectionFollowupDetailActivity target,
      View source) {
    this.target = target;

    // A required lookup throws, naming the field, when the id is absent or the view has a
    // different type; the activity can then use these fields without null checks.
    target.txtCustName = Utils.findRequiredViewAsType(source, R.id.txt_cust_name, "field 'txtCustName'", TextView.class);
    target.txtInvoiceNo = Utils.findRequiredViewAsType(source, R.id.txt_invoice_no, "field 'txtInvoiceNo'", TextView.class);
    target.txtTotalPayment = Utils.findRequiredViewAsType(source, R.id.txt_total_payment, "field 'txtTotalPayment'", TextView.class);
    target.txtMadePayment = Utils.findRequiredViewAsType(source, R.id.txt_made_payment, "field 'txtMadePayment'", TextView.class);
    target.txtRemainPayment = Utils.findRequiredViewAsType(source, R.id.txt_remain_payment, "field 'txtRemainPayment'", TextView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list_of_payment, "field 'list'", ListView.class);
    target.txtMobile = Utils.findRequiredViewAsType(source, R.id.txt_mobile, "field 'txtMobile'", TextView.class);
    target.txtLandLineNo = Utils.findRequiredViewAsType(source, R.id.txt_landline_no, "field 'txtLandLineNo'", TextView.class);
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txt_email, "field 'txtEmail'", TextView.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txt_address, "field 'txtAddress'", TextView.class);
    target.linear_mobile = Utils.findRequiredViewAsType(source, R.id.linear_mobile, "field 'linear_mobile'", LinearLayout.class);
    target.linear_landline = Utils.findRequiredViewAsType(source, R.id.linear_landline, "field 'linear_landline'", LinearLayout.class);
    target.linear_email = Utils.findRequiredViewAsType(source, R.id.linear_email, "field 'linear_email'", LinearLayout.class);
    target.linear_address = Utils.findRequiredViewAsType(source, R.id.linear_address, "field 'linear_address'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CollectionFollowupDetailActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views once bindings are cleared.
    target.txtCustName = null;
    target.txtInvoiceNo = null;
    target.txtTotalPayment = null;
    target.txtMadePayment = null;
    target.txtRemainPayment = null;
    target.list = null;
    target.txtMobile = null;
    target.txtLandLineNo = null;
    target.txtEmail = null;
    target.txtAddress = null;
    target.linear_mobile = null;
    target.linear_landline = null;
    target.linear_email = null;
    target.linear_address = null;
  }
}
