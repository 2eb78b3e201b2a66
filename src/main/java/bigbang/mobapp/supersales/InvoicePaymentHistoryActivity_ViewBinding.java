/*
 * Connects the view fields of InvoicePaymentHistoryActivity to the views in its layout and later
 * releases them. The constructor looks up each id under the source view and assigns it to the
 * matching field. unbind clears those fields once the screen is finished with them.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class InvoicePaymentHistoryActivity_ViewBinding implements Unbinder {
    private InvoicePaymentHistoryActivity target;

    /**
     * Uses the window's decor view as the root, so the layout must already be set or every lookup
     * fails.
     */
    public InvoicePaymentHistoryActivity_ViewBinding(InvoicePaymentHistoryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public InvoicePaymentHistoryActivity_ViewBinding(InvoicePaymentHistoryActivity target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a wrong view type throws, and the quoted field
        // name appears in that error.
        target.txtCustName = Utils.findRequiredViewAsType(source, R.id.txt_cust_name, "field 'txtCustName'", TextView.class);
        target.txtInvoiceNo = Utils.findRequiredViewAsType(source, R.id.txt_invoice_no, "field 'txtInvoiceNo'", TextView.class);
        target.txtTotalPayment = Utils.findRequiredViewAsType(source, R.id.txt_total_payment, "field 'txtTotalPayment'", TextView.class);
        target.txtMadePayment = Utils.findRequiredViewAsType(source, R.id.txt_made_payment, "field 'txtMadePayment'", TextView.class);
        target.txtRemainPayment = Utils.findRequiredViewAsType(source, R.id.txt_remain_payment, "field 'txtRemainPayment'", TextView.class);
        target.list = Utils.findRequiredViewAsType(source, R.id.list_of_payment, "field 'list'", ListView.class);
        target.getTxtTotalPaymentText = Utils.findRequiredViewAsType(source, R.id.txt_total_payment_h, "field 'getTxtTotalPaymentText'", TextView.class);
        target.txt_add_payment = Utils.findRequiredViewAsType(source, R.id.txt_add_received, "field 'txt_add_payment'", TextView.class);
        target.txtNoCust = Utils.findRequiredViewAsType(source, R.id.txt_no_cust, "field 'txtNoCust'", TextView.class);
        target.llCustomer = Utils.findRequiredViewAsType(source, R.id.ll_customer, "field 'llCustomer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        InvoicePaymentHistoryActivity target = this.target;
        // Clearing target first makes a second unbind call throw instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulling each view reference keeps the activity from holding its views after unbind.
        target.txtCustName = null;
        target.txtInvoiceNo = null;
        target.txtTotalPayment = null;
        target.txtMadePayment = null;
        target.txtRemainPayment = null;
        target.list = null;
        target.getTxtTotalPaymentText = null;
        target.txt_add_payment = null;
        target.txtNoCust = null;
        target.llCustomer = null;
    }
}
