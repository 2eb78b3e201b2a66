/*
 * Connects SuperTradeSettingsFragment to its layout. The constructor finds the view for each of
 * the eleven bound fields by id, stores it in that field and sends clicks on the save button to
 * setPermissions; unbind clears those fields and the listener. Each lookup throws if the id is
 * missing or the view has the wrong type, naming the field from the quoted string in the error.
 * onCreateView reads the session settings into these fields only after this binding has run, since
 * they are null before it.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Switch;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SuperTradeSettingsFragment_ViewBinding implements Unbinder {
  private SuperTradeSettingsFragment target;

  /**
   * Holds the save button, the only view given a listener, so unbind can remove it; the button is
   * not a field of the fragment.
   */
  private View view7f090129;

  public SuperTradeSettingsFragment_ViewBinding(final SuperTradeSettingsFragment target,
      View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar_permission, "field 'progressBar'", ProgressBar.class);
    target.tbtn_is_loyalty_enabled = Utils.findRequiredViewAsType(source, R.id.tbtn_is_loyalty_enabled, "field 'tbtn_is_loyalty_enabled'", Switch.class);
    target.tbtn_allow_multiple_distributor = Utils.findRequiredViewAsType(source, R.id.tbtn_allow_multiple_distributor, "field 'tbtn_allow_multiple_distributor'", Switch.class);
    target.tbtn_allow_sales_if_purchase_done = Utils.findRequiredViewAsType(source, R.id.tbtn_allow_sales_if_purchase_done, "field 'tbtn_allow_sales_if_purchase_done'", Switch.class);
    target.rb_barcode_with_serial_no = Utils.findRequiredViewAsType(source, R.id.rb_barcode_with_serial_no, "field 'rb_barcode_with_serial_no'", RadioButton.class);
    target.rb_barcode_without_serial_no = Utils.findRequiredViewAsType(source, R.id.rb_barcode_without_serial_no, "field 'rb_barcode_without_serial_no'", RadioButton.class);
    target.rb_manual_product_selection = Utils.findRequiredViewAsType(source, R.id.rb_manual_product_selection, "field 'rb_manual_product_selection'", RadioButton.class);
    target.etxt_total_char_in_sr_no = Utils.findRequiredViewAsType(source, R.id.etxt_total_char_in_sr_no, "field 'etxt_total_char_in_sr_no'", EditText.class);
    target.etxt_total_chars_in_first_slab = Utils.findRequiredViewAsType(source, R.id.etxt_total_chars_in_first_slab, "field 'etxt_total_chars_in_first_slab'", EditText.class);
    target.rb_sr_no = Utils.findRequiredViewAsType(source, R.id.rb_sr_no, "field 'rb_sr_no'", RadioButton.class);
    target.rb_product_code = Utils.findRequiredViewAsType(source, R.id.rb_product_code, "field 'rb_product_code'", RadioButton.class);
    // Looked up as a plain View because only its click is used, not its type.
    view = Utils.findRequiredView(source, R.id.btn_save_permission, "method 'setPermissions'");
    view7f090129 = view;
    // Clicks arriving before the first is handled are dropped, so one double tap does not send the
    // save request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPermissions();
      }
    });
  }

  @Override
  public void unbind() {
    SuperTradeSettingsFragment target = this.target;
    // Calling unbind twice throws, as the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this every bound field of the fragment is null; using those fields again needs a new
    // binding.
    target.progressBar = null;
    target.tbtn_is_loyalty_enabled = null;
    target.tbtn_allow_multiple_distributor = null;
    target.tbtn_allow_sales_if_purchase_done = null;
    target.rb_barcode_with_serial_no = null;
    target.rb_barcode_without_serial_no = null;
    target.rb_manual_product_selection = null;
    target.etxt_total_char_in_sr_no = null;
    target.etxt_total_chars_in_first_slab = null;
    target.rb_sr_no = null;
    target.rb_product_code = null;

    // Removing the listener drops the reference to the fragment that the anonymous click listener
    // holds.
    view7f090129.setOnClickListener(null);
    view7f090129 = null;
  }
}
