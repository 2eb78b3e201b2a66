/*
 * Connects twenty-seven views of a SODetailActivity (spinners, text fields, amount labels, a
 * switch and several layouts) and sends clicks on the proposal and lead buttons to selectProposal
 * and selectLead. Every lookup is required, so a layout missing any of these ids fails in the
 * constructor, and the error names the field. Both buttons are stored as activity fields and are
 * also kept in view7f090114 and view7f090104 so unbind can detach their listeners. unbind clears
 * every field and both listeners. It may run once; a second call throws.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SODetailActivity_ViewBinding implements Unbinder {
  private SODetailActivity target;

  private View view7f090114;

  private View view7f090104;

  /**
   * Searches from the decor view, so the content view must be set before binding.
   */
  public SODetailActivity_ViewBinding(SODetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SODetailActivity_ViewBinding(final SODetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup checks both that the view exists and that it has the stated type; the quoted
    // description names the field in the error raised when either check fails.
    target.spinProposal = Utils.findRequiredViewAsType(source, R.id.spin_proposal, "field 'spinProposal'", Spinner.class);
    target.llProProduct = Utils.findRequiredViewAsType(source, R.id.ll_proposal_product, "field 'llProProduct'", LinearLayout.class);
    target.spinLocalTax = Utils.findRequiredViewAsType(source, R.id.spin_pro_local_tax, "field 'spinLocalTax'", Spinner.class);
    target.eTxtDescription = Utils.findRequiredViewAsType(source, R.id.etxt_pro_description, "field 'eTxtDescription'", EditText.class);
    target.eTxtLocalTax = Utils.findRequiredViewAsType(source, R.id.etxt_pro_local_tax, "field 'eTxtLocalTax'", EditText.class);
    target.eTxtProTnc = Utils.findRequiredViewAsType(source, R.id.etxt_pro_tnc, "field 'eTxtProTnc'", EditText.class);
    target.txtGrossAmount = Utils.findRequiredViewAsType(source, R.id.txt_pro_gross_amount, "field 'txtGrossAmount'", TextView.class);
    target.txtNetAmount = Utils.findRequiredViewAsType(source, R.id.txt_pro_net_amount, "field 'txtNetAmount'", TextView.class);
    target.txtLocalTax = Utils.findRequiredViewAsType(source, R.id.txt_pro_local_tax, "field 'txtLocalTax'", TextView.class);
    // Typed as a Switch, so the view at tbtn_sales_order must be a Switch.
    target.tBtnSalesOrder = Utils.findRequiredViewAsType(source, R.id.tbtn_sales_order, "field 'tBtnSalesOrder'", Switch.class);
    target.rlDirectSO = Utils.findRequiredViewAsType(source, R.id.rl_direct_sales, "field 'rlDirectSO'", RelativeLayout.class);
    target.etDeliveryDays = Utils.findRequiredViewAsType(source, R.id.etxt_DeliveryDays, "field 'etDeliveryDays'", EditText.class);
    target.spinLead = Utils.findRequiredViewAsType(source, R.id.spin_lead, "field 'spinLead'", Spinner.class);
    target.tvLeadPro = Utils.findRequiredViewAsType(source, R.id.txt_lead_detail, "field 'tvLeadPro'", TextView.class);
    target.llLT = Utils.findRequiredViewAsType(source, R.id.ll_lt, "field 'llLT'", LinearLayout.class);
    target.llLTAmt = Utils.findRequiredViewAsType(source, R.id.ll_lt_amt, "field 'llLTAmt'", LinearLayout.class);
    // The description names both the field and the method because this one view serves both;
    // findRequiredView checks that the view exists and castView then checks its type.
    view = Utils.findRequiredView(source, R.id.btn_proposal, "field 'btnProposal' and method 'selectProposal'");
    target.btnProposal = Utils.castView(view, R.id.btn_proposal, "field 'btnProposal'", Button.class);
    view7f090114 = view;
    // Debounced, so a repeat tap that arrives before the first is handled does not call
    // selectProposal twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectProposal();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_lead, "field 'btnLead' and method 'selectLead'");
    target.btnLead = Utils.castView(view, R.id.btn_lead, "field 'btnLead'", Button.class);
    view7f090104 = view;
    // Same pattern as the proposal button: a debounced click calls selectLead on the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectLead();
      }
    });
    target.llSelect = Utils.findRequiredViewAsType(source, R.id.ll_select, "field 'llSelect'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tvTitle'", TextView.class);
    target.llOrderFulfilledBy = Utils.findRequiredViewAsType(source, R.id.llOrderFulfilledBy, "field 'llOrderFulfilledBy'", LinearLayout.class);
    // Typed as a TextView, so the view at imgbtn_add_fulfilled_by must be a TextView or a subclass
    // of it.
    target.txtAddFulfilledBy = Utils.findRequiredViewAsType(source, R.id.imgbtn_add_fulfilled_by, "field 'txtAddFulfilledBy'", TextView.class);
    target.spinFulfilledBy = Utils.findRequiredViewAsType(source, R.id.spin_select_fulfilled_by, "field 'spinFulfilledBy'", Spinner.class);
    target.txtFulfilledBySelect = Utils.findRequiredViewAsType(source, R.id.txt_fulfilled_by_select, "field 'txtFulfilledBySelect'", TextView.class);
    target.etWarranty = Utils.findRequiredViewAsType(source, R.id.etxt_pro_warranty, "field 'etWarranty'", EditText.class);
    target.etDealerCode = Utils.findRequiredViewAsType(source, R.id.etxt_pro_dealer_code, "field 'etDealerCode'", EditText.class);
    target.etDealerCity = Utils.findRequiredViewAsType(source, R.id.etxt_pro_dealer_city, "field 'etDealerCity'", EditText.class);
  }

  @Override
  public void unbind() {
    SODetailActivity target = this.target;
    // The first call nulls target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity keeps no views after unbind.
    target.spinProposal = null;
    target.llProProduct = null;
    target.spinLocalTax = null;
    target.eTxtDescription = null;
    target.eTxtLocalTax = null;
    target.eTxtProTnc = null;
    target.txtGrossAmount = null;
    target.txtNetAmount = null;
    target.txtLocalTax = null;
    target.tBtnSalesOrder = null;
    target.rlDirectSO = null;
    target.etDeliveryDays = null;
    target.spinLead = null;
    target.tvLeadPro = null;
    target.llLT = null;
    target.llLTAmt = null;
    target.btnProposal = null;
    target.btnLead = null;
    target.llSelect = null;
    target.tvTitle = null;
    target.llOrderFulfilledBy = null;
    target.txtAddFulfilledBy = null;
    target.spinFulfilledBy = null;
    target.txtFulfilledBySelect = null;
    target.etWarranty = null;
    target.etDealerCode = null;
    target.etDealerCity = null;

    // Both buttons were required at bind time, so no null check is needed; nulling the holders
    // releases the views.
    view7f090114.setOnClickListener(null);
    view7f090114 = null;
    view7f090104.setOnClickListener(null);
    view7f090104 = null;
  }
}
