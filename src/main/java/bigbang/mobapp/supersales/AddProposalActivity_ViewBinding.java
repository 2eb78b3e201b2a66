/*
 * Connects AddProposalActivity's proposal screen to its layout by looking up each required view,
 * casting it and storing it in the activity. It also installs debounced click handlers for save,
 * customer search, adding a customer or contact, and accepting or rejecting the proposal. Only the
 * save button gets both a field and a handler; the other five clickable views are held just in
 * this object's private fields. unbind nulls the activity's fields, then detaches all six
 * listeners, and may be called only once.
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

import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddProposalActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the views; null after unbind, which marks the bindings as cleared.
   */
  private AddProposalActivity target;

  /**
   * Save button, also assigned to target.btnSave. This copy lets unbind remove its listener after
   * that field is nulled.
   */
  private View view7f090115;

  /**
   * This and the next four fields hold views that have click handlers but no activity field:
   * search, add customer, add contact, accept and reject, in that order.
   */
  private View view7f090373;

  private View view7f0903b1;

  private View view7f0903b0;

  private View view7f0900e5;

  private View view7f09011d;

  public AddProposalActivity_ViewBinding(AddProposalActivity target) {
    // Uses the window's decor view as the lookup root, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in order and the first missing or mistyped view throws, leaving any fields
   * assigned before it already set on the activity.
   */
  public AddProposalActivity_ViewBinding(final AddProposalActivity target, View source) {
    this.target = target;

    View view;
    target.llProProduct = Utils.findRequiredViewAsType(source, R.id.ll_proposal_product, "field 'llProProduct'", LinearLayout.class);
    target.spinLead = Utils.findRequiredViewAsType(source, R.id.spin_lead, "field 'spinLead'", Spinner.class);
    target.spinLocalTax = Utils.findRequiredViewAsType(source, R.id.spin_pro_local_tax, "field 'spinLocalTax'", Spinner.class);
    target.eTxtDescription = Utils.findRequiredViewAsType(source, R.id.etxt_pro_description, "field 'eTxtDescription'", EditText.class);
    target.eTxtServiceTax = Utils.findRequiredViewAsType(source, R.id.etxt_pro_service_tax, "field 'eTxtServiceTax'", EditText.class);
    target.eTxtServiceTaxSur = Utils.findRequiredViewAsType(source, R.id.etxt_pro_service_tax_sur, "field 'eTxtServiceTaxSur'", EditText.class);
    target.eTxtLocalTax = Utils.findRequiredViewAsType(source, R.id.etxt_pro_local_tax, "field 'eTxtLocalTax'", EditText.class);
    // castView checks the type, so the element at this id must be a CustomTextView or a subclass
    // of it.
    target.txtAddProduct = Utils.findRequiredViewAsType(source, R.id.txt_proposal_product, "field 'txtAddProduct'", CustomTextView.class);
    target.txtGrossAmount = Utils.findRequiredViewAsType(source, R.id.txt_pro_gross_amount, "field 'txtGrossAmount'", TextView.class);
    target.txtNetAmount = Utils.findRequiredViewAsType(source, R.id.txt_pro_net_amount, "field 'txtNetAmount'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tvTitle'", TextView.class);
    target.txtServiceTax = Utils.findRequiredViewAsType(source, R.id.txt_pro_service_tax, "field 'txtServiceTax'", TextView.class);
    target.txtLocalTax = Utils.findRequiredViewAsType(source, R.id.txt_pro_local_tax, "field 'txtLocalTax'", TextView.class);
    target.llDirect = Utils.findRequiredViewAsType(source, R.id.ll_direct, "field 'llDirect'", LinearLayout.class);
    target.spinCustomer = Utils.findRequiredViewAsType(source, R.id.spin_customer, "field 'spinCustomer'", Spinner.class);
    target.spinContact = Utils.findRequiredViewAsType(source, R.id.spin_contact, "field 'spinContact'", Spinner.class);
    target.etOrderExpectedDate = Utils.findRequiredViewAsType(source, R.id.etxt_order_exp_date, "field 'etOrderExpectedDate'", EditText.class);
    target.etResponse = Utils.findRequiredViewAsType(source, R.id.etxt_response, "field 'etResponse'", EditText.class);
    target.tvLeadDetail = Utils.findRequiredViewAsType(source, R.id.txt_lead_detail, "field 'tvLeadDetail'", CustomTextView.class);
    target.llLT = Utils.findRequiredViewAsType(source, R.id.ll_lt, "field 'llLT'", LinearLayout.class);
    target.llLTAmt = Utils.findRequiredViewAsType(source, R.id.ll_lt_amt, "field 'llLTAmt'", LinearLayout.class);
    target.rl_direct_proposal = Utils.findRequiredViewAsType(source, R.id.rl_direct_proposal, "field 'rl_direct_proposal'", RelativeLayout.class);
    // Cast to Switch, so a different toggle widget at this id would fail binding.
    target.tbtnDirectProposal = Utils.findRequiredViewAsType(source, R.id.tbtn_direct_proposal, "field 'tbtnDirectProposal'", Switch.class);
    target.tvNoContact = Utils.findRequiredViewAsType(source, R.id.tv_no_contact, "field 'tvNoContact'", TextView.class);
    // One lookup feeds both the btnSave field and the btnSaveClick handler.
    view = Utils.findRequiredView(source, R.id.btn_proposal_save, "field 'btnSave' and method 'btnSaveClick'");
    target.btnSave = Utils.castView(view, R.id.btn_proposal_save, "field 'btnSave'", Button.class);
    view7f090115 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnSaveClick();
      }
    });
    target.llBtns = Utils.findRequiredViewAsType(source, R.id.ll_btns, "field 'llBtns'", LinearLayout.class);
    // Method-only binding: the view is found but never cast, so any View type at this id is
    // accepted.
    view = Utils.findRequiredView(source, R.id.ib_search, "method 'searchCustomer'");
    view7f090373 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.searchCustomer();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgbtn_add_customer, "method 'addCustomer'");
    view7f0903b1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addCustomer();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgbtn_add_contact, "method 'addContact'");
    view7f0903b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addContact();
      }
    });
    // The debounce flag is shared by all debouncing listeners, so accept and reject tapped within
    // the same instant deliver only the first tap.
    view = Utils.findRequiredView(source, R.id.btn_accept, "method 'acceptProposal'");
    view7f0900e5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.acceptProposal();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reject, "method 'rejectProposal'");
    view7f09011d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rejectProposal();
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing this.target before the field work makes a repeated call fail fast at the null
    // check.
    AddProposalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these lets the layout be released once the activity no longer needs it.
    target.llProProduct = null;
    target.spinLead = null;
    target.spinLocalTax = null;
    target.eTxtDescription = null;
    target.eTxtServiceTax = null;
    target.eTxtServiceTaxSur = null;
    target.eTxtLocalTax = null;
    target.txtAddProduct = null;
    target.txtGrossAmount = null;
    target.txtNetAmount = null;
    target.tvTitle = null;
    target.txtServiceTax = null;
    target.txtLocalTax = null;
    target.llDirect = null;
    target.spinCustomer = null;
    target.spinContact = null;
    target.etOrderExpectedDate = null;
    target.etResponse = null;
    target.tvLeadDetail = null;
    target.llLT = null;
    target.llLTAmt = null;
    target.rl_direct_proposal = null;
    target.tbtnDirectProposal = null;
    target.tvNoContact = null;
    // The save button's listener is still attached at this point; it is removed below through
    // view7f090115.
    target.btnSave = null;
    target.llBtns = null;

    // Each listener captures target, so it is detached before its reference is dropped to stop the
    // views keeping the activity reachable.
    view7f090115.setOnClickListener(null);
    view7f090115 = null;
    view7f090373.setOnClickListener(null);
    view7f090373 = null;
    view7f0903b1.setOnClickListener(null);
    view7f0903b1 = null;
    view7f0903b0.setOnClickListener(null);
    view7f0903b0 = null;
    view7f0900e5.setOnClickListener(null);
    view7f0900e5 = null;
    view7f09011d.setOnClickListener(null);
    view7f09011d = null;
  }
}
