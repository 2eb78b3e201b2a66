/*
 * Binds an AddEditInvoiceActivity's layout to its view fields and click handlers. The constructor
 * fills the activity's fields and attaches debounced listeners to six clickable views. Three of
 * those views are buttons stored on the activity: proposal, lead and sales order. The other three
 * are search, accept and reject, which are bound only for their click methods and have no field.
 * All six clicked views are remembered privately so that unbind can detach their listeners. unbind
 * then nulls every view field it set and can be called only once.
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

public class AddEditInvoiceActivity_ViewBinding implements Unbinder {
    /**
     * The activity being filled; cleared by unbind, and that null is the signal a second unbind
     * call checks for.
     */
    private AddEditInvoiceActivity target;

    /**
     * One of six views held only so unbind can clear their listeners. search, accept and reject
     * are reachable from here alone, since the activity has no field for them.
     */
    private View view7f090373;

    private View view7f0900e5;

    private View view7f09011d;

    private View view7f090131;

    private View view7f090104;

    private View view7f090114;

    public AddEditInvoiceActivity_ViewBinding(AddEditInvoiceActivity target) {
        // Uses the activity's window decor view as the search root, so setContentView must already
        // have run or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public AddEditInvoiceActivity_ViewBinding(final AddEditInvoiceActivity target, View source) {
        this.target = target;

        View view;
        // Every lookup in this constructor is required. A missing id, or a view whose class does
        // not match the field's type, throws IllegalStateException with the quoted field
        // description, so layout and field types must be changed together.
        target.llProProduct = Utils.findRequiredViewAsType(source, R.id.ll_proposal_product, "field 'llProProduct'", LinearLayout.class);
        target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_proposal_save, "field 'btnSave'", Button.class);
        target.spinSalesOrder = Utils.findRequiredViewAsType(source, R.id.spin_salesorder, "field 'spinSalesOrder'", Spinner.class);
        target.spinLocalTax = Utils.findRequiredViewAsType(source, R.id.spin_pro_local_tax, "field 'spinLocalTax'", Spinner.class);
        target.eTxtDescription = Utils.findRequiredViewAsType(source, R.id.etxt_pro_description, "field 'eTxtDescription'", EditText.class);
        target.eTxtServiceTax = Utils.findRequiredViewAsType(source, R.id.etxt_pro_service_tax, "field 'eTxtServiceTax'", EditText.class);
        target.eTxtServiceTaxSur = Utils.findRequiredViewAsType(source, R.id.etxt_pro_service_tax_sur, "field 'eTxtServiceTaxSur'", EditText.class);
        target.eTxtLocalTax = Utils.findRequiredViewAsType(source, R.id.etxt_pro_local_tax, "field 'eTxtLocalTax'", EditText.class);
        target.eTxtProTnc = Utils.findRequiredViewAsType(source, R.id.etxt_pro_tnc, "field 'eTxtProTnc'", EditText.class);
        // The field expects the app's CustomTextView, so the layout must declare that class (or a
        // subclass) for this id, not a plain TextView.
        target.txtAddProduct = Utils.findRequiredViewAsType(source, R.id.txt_proposal_product, "field 'txtAddProduct'", CustomTextView.class);
        target.txtGrossAmount = Utils.findRequiredViewAsType(source, R.id.txt_pro_gross_amount, "field 'txtGrossAmount'", TextView.class);
        target.txtNetAmount = Utils.findRequiredViewAsType(source, R.id.txt_pro_net_amount, "field 'txtNetAmount'", TextView.class);
        target.txtServiceTax = Utils.findRequiredViewAsType(source, R.id.txt_pro_service_tax, "field 'txtServiceTax'", TextView.class);
        target.txtLocalTax = Utils.findRequiredViewAsType(source, R.id.txt_pro_local_tax, "field 'txtLocalTax'", TextView.class);
        target.tvPaymentReceived = Utils.findRequiredViewAsType(source, R.id.txt_payment_received, "field 'tvPaymentReceived'", TextView.class);
        target.tvPaymentLeft = Utils.findRequiredViewAsType(source, R.id.txt_payment_left, "field 'tvPaymentLeft'", TextView.class);
        target.spnrCustomer = Utils.findRequiredViewAsType(source, R.id.spin_customer, "field 'spnrCustomer'", Spinner.class);
        // Typed as Switch, so the view under this id must be a Switch or a subclass; a plain
        // toggle or checkbox would fail the type check.
        target.tBtnInvoice = Utils.findRequiredViewAsType(source, R.id.tbtn_invoice, "field 'tBtnInvoice'", Switch.class);
        target.rlDirectInvoice = Utils.findRequiredViewAsType(source, R.id.rl_direct_invoice, "field 'rlDirectInvoice'", RelativeLayout.class);
        target.spinProposal = Utils.findRequiredViewAsType(source, R.id.spin_proposal, "field 'spinProposal'", Spinner.class);
        target.spinLead = Utils.findRequiredViewAsType(source, R.id.spin_lead, "field 'spinLead'", Spinner.class);
        target.tvEdit = Utils.findRequiredViewAsType(source, R.id.txt_lead_detail, "field 'tvEdit'", CustomTextView.class);
        target.llDirect = Utils.findRequiredViewAsType(source, R.id.ll_direct, "field 'llDirect'", LinearLayout.class);
        target.llServiceTax = Utils.findRequiredViewAsType(source, R.id.ll_service_tax, "field 'llServiceTax'", LinearLayout.class);
        target.llLT = Utils.findRequiredViewAsType(source, R.id.ll_lt, "field 'llLT'", LinearLayout.class);
        target.llLTAmt = Utils.findRequiredViewAsType(source, R.id.ll_lt_amt, "field 'llLTAmt'", LinearLayout.class);
        // This field is bound to the generic id tv_1, so renaming that id in the layout breaks the
        // binding even though the field name does not mention it.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tvTitle'", TextView.class);
        target.llSelect = Utils.findRequiredViewAsType(source, R.id.ll_select, "field 'llSelect'", LinearLayout.class);
        // The view is first fetched untyped so the same instance can both be cast into btnProposal
        // and be saved for listener removal. The description names both uses for error messages.
        view = Utils.findRequiredView(source, R.id.btn_proposal, "field 'btnProposal' and method 'selectProposal'");
        target.btnProposal = Utils.castView(view, R.id.btn_proposal, "field 'btnProposal'", Button.class);
        view7f090114 = view;
        // Debouncing drops further taps until clicks are re-enabled on the main thread, so a quick
        // double tap calls selectProposal once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectProposal();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_lead, "field 'btnLead' and method 'selectLead'");
        target.btnLead = Utils.castView(view, R.id.btn_lead, "field 'btnLead'", Button.class);
        view7f090104 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectLead();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_so, "field 'btnSO' and method 'selectSO'");
        target.btnSO = Utils.castView(view, R.id.btn_so, "field 'btnSO'", Button.class);
        view7f090131 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectSO();
            }
        });
        target.llReceivedPayment = Utils.findRequiredViewAsType(source, R.id.ll_receive_payment, "field 'llReceivedPayment'", LinearLayout.class);
        target.llPendingPayment = Utils.findRequiredViewAsType(source, R.id.ll_pending_payment, "field 'llPendingPayment'", LinearLayout.class);
        target.eTxtInvoiceDueDate = Utils.findRequiredViewAsType(source, R.id.etxt_invoice_due_date, "field 'eTxtInvoiceDueDate'", EditText.class);
        target.llBtns = Utils.findRequiredViewAsType(source, R.id.ll_btns, "field 'llBtns'", LinearLayout.class);
        // For search, accept and reject the description names only a method: the view is required
        // to exist, but it is kept solely in this binding to route clicks.
        view = Utils.findRequiredView(source, R.id.ib_search, "method 'searchCustomer'");
        view7f090373 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.searchCustomer();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_accept, "method 'acceptInvoice'");
        view7f0900e5 = view;
        // acceptInvoice and rejectInvoice are reached only through these listeners here. After
        // unbind the buttons no longer trigger them, even if the views are still on screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.acceptInvoice();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_reject, "method 'rejectInvoice'");
        view7f09011d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rejectInvoice();
            }
        });
    }

    @Override
    public void unbind() {
        AddEditInvoiceActivity target = this.target;
        // target is nulled first, so any repeated unbind fails at this check before touching the
        // activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llProProduct = null;
        target.btnSave = null;
        target.spinSalesOrder = null;
        target.spinLocalTax = null;
        target.eTxtDescription = null;
        target.eTxtServiceTax = null;
        target.eTxtServiceTaxSur = null;
        target.eTxtLocalTax = null;
        target.eTxtProTnc = null;
        target.txtAddProduct = null;
        target.txtGrossAmount = null;
        target.txtNetAmount = null;
        target.txtServiceTax = null;
        target.txtLocalTax = null;
        target.tvPaymentReceived = null;
        target.tvPaymentLeft = null;
        target.spnrCustomer = null;
        target.tBtnInvoice = null;
        target.rlDirectInvoice = null;
        target.spinProposal = null;
        target.spinLead = null;
        target.tvEdit = null;
        target.llDirect = null;
        target.llServiceTax = null;
        target.llLT = null;
        target.llLTAmt = null;
        target.tvTitle = null;
        target.llSelect = null;
        target.btnProposal = null;
        target.btnLead = null;
        target.btnSO = null;
        target.llReceivedPayment = null;
        target.llPendingPayment = null;
        target.eTxtInvoiceDueDate = null;
        target.llBtns = null;

        // Listeners are detached because each one captures the activity. The removal order does
        // not matter, since every pair only clears one listener and then one reference.
        view7f090114.setOnClickListener(null);
        view7f090114 = null;
        view7f090104.setOnClickListener(null);
        view7f090104 = null;
        view7f090131.setOnClickListener(null);
        view7f090131 = null;
        view7f090373.setOnClickListener(null);
        view7f090373 = null;
        view7f0900e5.setOnClickListener(null);
        view7f0900e5 = null;
        view7f09011d.setOnClickListener(null);
        view7f09011d = null;
    }
}
