/*
 * Sets PODetailActivity's layout, spinner, text and amount fields from the views in the given
 * root, and sets them back to null in unbind. Every lookup is required, so the layout must contain
 * all twelve ids. The one-argument constructor takes the window's decor view as the root.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PODetailActivity_ViewBinding implements Unbinder {
  private PODetailActivity target;

  public PODetailActivity_ViewBinding(PODetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PODetailActivity_ViewBinding(PODetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is absent or has the wrong type, and its message
    // uses the quoted field description. So a layout change that drops or retypes one of these
    // views fails at once, during binding.
    target.llLT = Utils.findRequiredViewAsType(source, R.id.ll_lt, "field 'llLT'", LinearLayout.class);
    target.llLTAmt = Utils.findRequiredViewAsType(source, R.id.ll_lt_amt, "field 'llLTAmt'", LinearLayout.class);
    // The field tvTitle is bound to the view with id tv_1.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tvTitle'", TextView.class);
    target.llProProduct = Utils.findRequiredViewAsType(source, R.id.ll_proposal_product, "field 'llProProduct'", LinearLayout.class);
    target.tvSoDetail = Utils.findRequiredViewAsType(source, R.id.tv_so_detail, "field 'tvSoDetail'", TextView.class);
    // The local tax is bound three times: as a Spinner, an EditText and a TextView. Each has its
    // own id.
    target.spinLocalTax = Utils.findRequiredViewAsType(source, R.id.spin_pro_local_tax, "field 'spinLocalTax'", Spinner.class);
    target.eTxtLocalTax = Utils.findRequiredViewAsType(source, R.id.etxt_pro_local_tax, "field 'eTxtLocalTax'", EditText.class);
    target.eTxtDescription = Utils.findRequiredViewAsType(source, R.id.etxt_pro_description, "field 'eTxtDescription'", EditText.class);
    target.eTxtProTnc = Utils.findRequiredViewAsType(source, R.id.etxt_pro_tnc, "field 'eTxtProTnc'", EditText.class);
    target.txtGrossAmount = Utils.findRequiredViewAsType(source, R.id.txt_pro_gross_amount, "field 'txtGrossAmount'", TextView.class);
    target.txtNetAmount = Utils.findRequiredViewAsType(source, R.id.txt_pro_net_amount, "field 'txtNetAmount'", TextView.class);
    target.txtLocalTax = Utils.findRequiredViewAsType(source, R.id.txt_pro_local_tax, "field 'txtLocalTax'", TextView.class);
  }

  @Override
  public void unbind() {
    PODetailActivity target = this.target;
    // Binding is single-use: after the first unbind, target is null and any further call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llLT = null;
    target.llLTAmt = null;
    target.tvTitle = null;
    target.llProProduct = null;
    target.tvSoDetail = null;
    target.spinLocalTax = null;
    target.eTxtLocalTax = null;
    target.eTxtDescription = null;
    target.eTxtProTnc = null;
    target.txtGrossAmount = null;
    target.txtNetAmount = null;
    target.txtLocalTax = null;
  }
}
