/*
 * Connects TemplateSetupFragment to its inflated layout for ButterKnife. The constructor looks up
 * each annotated view by ID, stores it in the fragment's matching field and wires the save button
 * to saveTemplates. unbind reverses this by nulling every field and detaching the click listener,
 * and it may run only once per binding.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TemplateSetupFragment_ViewBinding implements Unbinder
{
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private TemplateSetupFragment target;

  /**
   * view2131296557 holds the save button so unbind can remove the listener that captures the
   * fragment.
   */
  private View view2131296557;

  public TemplateSetupFragment_ViewBinding(final TemplateSetupFragment target, View source)
  {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the ID is missing from the layout or the view is not of
    // the given class; the quoted text names the field in that error.
    target.spinProposal = Utils.findRequiredViewAsType(source, R.id.spin_proposal_template, "field 'spinProposal'", Spinner.class);
    target.spinSO = Utils.findRequiredViewAsType(source, R.id.spin_sales_order_template, "field 'spinSO'", Spinner.class);
    target.spinPO = Utils.findRequiredViewAsType(source, R.id.spin_purchase_order_template, "field 'spinPO'", Spinner.class);
    target.spinInvoice = Utils.findRequiredViewAsType(source, R.id.spin_invoice_template, "field 'spinInvoice'", Spinner.class);
    target.eTxtProposalFormat = Utils.findRequiredViewAsType(source, R.id.etxt_proposal_format, "field 'eTxtProposalFormat'", EditText.class);
    target.eTxtProposalTerms = Utils.findRequiredViewAsType(source, R.id.etxt_proposal_terms, "field 'eTxtProposalTerms'", EditText.class);
    target.eTxtProposalConditions = Utils.findRequiredViewAsType(source, R.id.etxt_proposal_conditions, "field 'eTxtProposalConditions'", EditText.class);
    target.eTxtSOFormat = Utils.findRequiredViewAsType(source, R.id.etxt_sales_order_format, "field 'eTxtSOFormat'", EditText.class);
    target.eTxtSOTerms = Utils.findRequiredViewAsType(source, R.id.etxt_sales_order_terms, "field 'eTxtSOTerms'", EditText.class);
    target.eTxtSOConditions = Utils.findRequiredViewAsType(source, R.id.etxt_sales_order_conditions, "field 'eTxtSOConditions'", EditText.class);
    target.eTxtPOFormat = Utils.findRequiredViewAsType(source, R.id.etxt_purchase_order_format, "field 'eTxtPOFormat'", EditText.class);
    target.eTxtPOTerms = Utils.findRequiredViewAsType(source, R.id.etxt_purchase_order_terms, "field 'eTxtPOTerms'", EditText.class);
    target.eTxtPOConditions = Utils.findRequiredViewAsType(source, R.id.etxt_purchase_order_conditions, "field 'eTxtPOConditions'", EditText.class);
    target.eTxtInvoiceFormat = Utils.findRequiredViewAsType(source, R.id.etxt_invoice_format, "field 'eTxtInvoiceFormat'", EditText.class);
    target.eTxtInvoiceTerms = Utils.findRequiredViewAsType(source, R.id.etxt_invoice_terms, "field 'eTxtInvoiceTerms'", EditText.class);
    target.eTxtInvoiceConditions = Utils.findRequiredViewAsType(source, R.id.etxt_invoice_conditions, "field 'eTxtInvoiceConditions'", EditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar_template, "field 'progressBar'", ProgressBar.class);
    // The fragment declares only an @OnClick method for the save button, so the view is looked up
    // just to attach the listener and is kept in view2131296557 rather than in a fragment field.
    view = Utils.findRequiredView(source, R.id.btn_save_template_setup, "method 'saveTemplates'");
    view2131296557 = view;
    // DebouncingOnClickListener drops a second click delivered in quick succession, so a double
    // tap does not start two save requests.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.saveTemplates();
      }
    });
  }

  @Override
  public void unbind()
  {
    // Copying to a local before clearing this.target lets the fragment's fields still be nulled
    // after the binding has released it.
    TemplateSetupFragment target = this.target;
    // A second unbind fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinProposal = null;
    target.spinSO = null;
    target.spinPO = null;
    target.spinInvoice = null;
    target.eTxtProposalFormat = null;
    target.eTxtProposalTerms = null;
    target.eTxtProposalConditions = null;
    target.eTxtSOFormat = null;
    target.eTxtSOTerms = null;
    target.eTxtSOConditions = null;
    target.eTxtPOFormat = null;
    target.eTxtPOTerms = null;
    target.eTxtPOConditions = null;
    target.eTxtInvoiceFormat = null;
    target.eTxtInvoiceTerms = null;
    target.eTxtInvoiceConditions = null;
    target.progressBar = null;

    // Removing the listener breaks the reference from the button back to the fragment.
    view2131296557.setOnClickListener(null);
    view2131296557 = null;
  }
}
