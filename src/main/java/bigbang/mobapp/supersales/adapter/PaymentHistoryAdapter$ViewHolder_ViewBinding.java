/*
 * Ties the four TextViews of a payment-history row to the fields of
 * PaymentHistoryAdapter.ViewHolder and releases them on request. The constructor sets each field
 * from the row view, and unbind nulls them and refuses a repeated call.
 */
package bigbang.mobapp.supersales.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the views of the row layout to the fields of ViewHolder.
 */
public class PaymentHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Null after unbind; the null check in unbind relies on this.
     */
    private PaymentHistoryAdapter.ViewHolder target;

    @UiThread
    public PaymentHistoryAdapter$ViewHolder_ViewBinding(PaymentHistoryAdapter.ViewHolder target, View source) {
        this.target = target;

        // A lookup throws with the quoted field name when the id is absent or the view is not a
        // TextView, so a layout change that drops an id fails here at bind time.
        target.txtPaymentMode = Utils.findRequiredViewAsType(source, R.id.txt_payment_mode, "field 'txtPaymentMode'", TextView.class);
        target.txtReferNo = Utils.findRequiredViewAsType(source, R.id.txt_refer_no, "field 'txtReferNo'", TextView.class);
        target.txtPaymentAmt = Utils.findRequiredViewAsType(source, R.id.txt_payment_amt, "field 'txtPaymentAmt'", TextView.class);
        target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_payment_date, "field 'txtDate'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PaymentHistoryAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtPaymentMode = null;
        target.txtReferNo = null;
        target.txtPaymentAmt = null;
        target.txtDate = null;
    }
}
