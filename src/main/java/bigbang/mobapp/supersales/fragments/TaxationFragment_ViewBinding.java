/*
 * Connects the view fields of TaxationFragment to their views in the inflated layout and
 * disconnects them later. The constructor looks each one up by ID, and unbind clears them so the
 * fragment holds no views afterwards. Each assignment here must match a @BindView field and its ID
 * in TaxationFragment, so adding or renaming one means changing both.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Switch;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TaxationFragment_ViewBinding implements Unbinder{
    /**
     * Null once unbind has run; a second unbind detects a repeat call by this.
     */
    private TaxationFragment target;

    public TaxationFragment_ViewBinding(TaxationFragment target, View view){
        this.target = target;

        // Each lookup is required: a missing ID or a view of another type fails at bind time, with
        // the quoted field name in the message.
        target.btnSave = Utils.findRequiredViewAsType(view, R.id.btn_save_taxation, "field 'btnSave'", Button.class);

        target.tbSGST = Utils.findRequiredViewAsType(view, R.id.tb_manage_sgst, "field 'tbSGST'", Switch.class);
        target.eTxtSGST = Utils.findRequiredViewAsType(view, R.id.et_sgst_tax_value, "field 'eTxtSGST'", EditText.class);
        target.eTxtSGSTSurcharge = Utils.findRequiredViewAsType(view, R.id.et_sgst_surcharge_value, "field 'eTxtSGSTSurcharge'", EditText.class);

        target.tbCGST = Utils.findRequiredViewAsType(view, R.id.tb_manage_cgst, "field 'tbCGST'", Switch.class);
        target.eTxtCGST = Utils.findRequiredViewAsType(view, R.id.et_cgst_tax_value, "field 'eTxtCGST'", EditText.class);
        target.eTxtCGSTSurcharge = Utils.findRequiredViewAsType(view, R.id.et_cgst_surcharge_value, "field 'eTxtCGSTSurcharge'", EditText.class);

        target.tbIGST = Utils.findRequiredViewAsType(view, R.id.tb_manage_igst, "field 'tbIGST'", Switch.class);
        target.eTxtIGST = Utils.findRequiredViewAsType(view, R.id.et_igst_tax_value, "field 'eTxtIGST'", EditText.class);
        target.eTxtIGSTSurcharge = Utils.findRequiredViewAsType(view, R.id.et_igst_surcharge_value, "field 'eTxtIGSTSurcharge'", EditText.class);

        target.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar_taxation, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind(){
        TaxationFragment target = this.target;
        // A second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so this binding no longer holds the fragment.
        this.target = null;

        target.btnSave = null;

        target.tbSGST = null;
        target.eTxtSGST = null;
        target.eTxtSGSTSurcharge = null;

        target.tbCGST = null;
        target.eTxtCGST = null;
        target.eTxtCGSTSurcharge = null;

        target.tbIGST = null;
        target.eTxtIGST = null;
        target.eTxtIGSTSurcharge = null;

        target.progressBar = null;
    }
}
