/*
 * Binds an AddEditIssueActivity's views and click handlers where any of the ids may be absent from
 * the layout. Every field lookup is optional, so a missing id leaves that field null instead of
 * throwing. Save, update-status and close-issue are looked up directly, and they get a debounced
 * listener only when found. unbind clears the fields and detaches only the listeners that were
 * actually attached; it may run once.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddEditIssueActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled; unbind sets it to null, which makes any later unbind call throw.
   */
  private AddEditIssueActivity target;

  /**
   * Stays null when its button is absent from the layout, which is why unbind checks each of these
   * three view fields before touching it.
   */
  private View view7f090123;

  private View view7f09013c;

  private View view7f0900f6;

  public AddEditIssueActivity_ViewBinding(AddEditIssueActivity target) {
    // Searches the decor view, so the activity's content must already be set. If it is not,
    // nothing throws here: every field simply stays null.
    this(target, target.getWindow().getDecorView());
  }

  public AddEditIssueActivity_ViewBinding(final AddEditIssueActivity target, View source) {
    this.target = target;

    View view;
    // Optional lookups return null for an id that is missing from this layout. The activity must
    // therefore null-check any of these fields before use, unlike bindings that use required
    // lookups.
    target.etxtTitle = Utils.findOptionalViewAsType(source, R.id.etxtTitle, "field 'etxtTitle'", EditText.class);
    target.spinIssueType = Utils.findOptionalViewAsType(source, R.id.spin_issue_type, "field 'spinIssueType'", Spinner.class);
    target.spinSubIssueType = Utils.findOptionalViewAsType(source, R.id.spin_sub_issue_type, "field 'spinSubIssueType'", Spinner.class);
    target.txtAssignee = Utils.findOptionalViewAsType(source, R.id.txtAssignee, "field 'txtAssignee'", CustomTextView.class);
    target.txtCC = Utils.findOptionalViewAsType(source, R.id.txtCC, "field 'txtCC'", CustomTextView.class);
    target.etxtDuration = Utils.findOptionalViewAsType(source, R.id.etxtDuration, "field 'etxtDuration'", EditText.class);
    target.rgContactType = Utils.findOptionalViewAsType(source, R.id.rgContactType, "field 'rgContactType'", RadioGroup.class);
    target.radioCustomer = Utils.findOptionalViewAsType(source, R.id.radioCustomer, "field 'radioCustomer'", RadioButton.class);
    target.radioVendor = Utils.findOptionalViewAsType(source, R.id.radioVendor, "field 'radioVendor'", RadioButton.class);
    target.llCustomer = Utils.findOptionalViewAsType(source, R.id.llCustomer, "field 'llCustomer'", LinearLayout.class);
    target.txtSelectCustomer = Utils.findOptionalViewAsType(source, R.id.txtSelectCustomer, "field 'txtSelectCustomer'", CustomTextView.class);
    target.llVendor = Utils.findOptionalViewAsType(source, R.id.llVendor, "field 'llVendor'", LinearLayout.class);
    target.txtSelectVendor = Utils.findOptionalViewAsType(source, R.id.txtSelectVendor, "field 'txtSelectVendor'", CustomTextView.class);
    target.spinPriority = Utils.findOptionalViewAsType(source, R.id.spinPriority, "field 'spinPriority'", Spinner.class);
    target.txtAttachment = Utils.findOptionalViewAsType(source, R.id.txt_attachment, "field 'txtAttachment'", CustomTextView.class);
    target.rl_row_attachment = Utils.findOptionalViewAsType(source, R.id.rl_row_attachment, "field 'rl_row_attachment'", RelativeLayout.class);
    target.ibDeleteAttachment = Utils.findOptionalViewAsType(source, R.id.ibDeleteAttachment, "field 'ibDeleteAttachment'", ImageButton.class);
    target.llProduct = Utils.findOptionalViewAsType(source, R.id.llProduct, "field 'llProduct'", LinearLayout.class);
    target.txtProductInterested = Utils.findOptionalViewAsType(source, R.id.txtProductInterested, "field 'txtProductInterested'", CustomTextView.class);
    target.etxtSerialNumber = Utils.findOptionalViewAsType(source, R.id.etxtSerialNumber, "field 'etxtSerialNumber'", EditText.class);
    target.llStatusLog = Utils.findOptionalViewAsType(source, R.id.llStatusLog, "field 'llStatusLog'", LinearLayout.class);
    // The save button is found with a plain findViewById so a missing id yields null instead of an
    // exception.
    view = source.findViewById(R.id.btn_save);
    // The field is assigned before the null check, so btn_save is set either way, while the
    // listener below is attached only when the view exists.
    target.btn_save = Utils.castView(view, R.id.btn_save, "field 'btn_save'", Button.class);
    if (view != null) {
      view7f090123 = view;
      // Debouncing drops taps until clicks are re-enabled on the main thread, so a quick double
      // tap calls addIssue once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.addIssue();
        }
      });
    }
    target.etxtDescription = Utils.findOptionalViewAsType(source, R.id.etxtDescription, "field 'etxtDescription'", EditText.class);
    target.llOperation = Utils.findOptionalViewAsType(source, R.id.llOperation, "field 'llOperation'", LinearLayout.class);
    target.txtStatusLog = Utils.findOptionalViewAsType(source, R.id.txtStatusLog, "field 'txtStatusLog'", CustomTextView.class);
    target.ll_customer_offline = Utils.findOptionalViewAsType(source, R.id.ll_customer_offline, "field 'll_customer_offline'", LinearLayout.class);
    target.ll_customer_online = Utils.findOptionalViewAsType(source, R.id.ll_customer_online, "field 'll_customer_online'", LinearLayout.class);
    target.txtCustSelectOnline = Utils.findOptionalViewAsType(source, R.id.txtCustSelectOnline, "field 'txtCustSelectOnline'", AutoCompleteTextView.class);
    // Neither the update-status nor the close-issue button has a field on the activity: each is
    // found only to route clicks, and only when the id exists.
    view = source.findViewById(R.id.btn_update_status);
    if (view != null) {
      view7f09013c = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.updateIssueStatus();
        }
      });
    }
    view = source.findViewById(R.id.btn_close_issue);
    if (view != null) {
      view7f0900f6 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.closeIssue();
        }
      });
    }
  }

  @Override
  public void unbind() {
    AddEditIssueActivity target = this.target;
    // Rejects a second unbind; target is cleared first so the check trips on any repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etxtTitle = null;
    target.spinIssueType = null;
    target.spinSubIssueType = null;
    target.txtAssignee = null;
    target.txtCC = null;
    target.etxtDuration = null;
    target.rgContactType = null;
    target.radioCustomer = null;
    target.radioVendor = null;
    target.llCustomer = null;
    target.txtSelectCustomer = null;
    target.llVendor = null;
    target.txtSelectVendor = null;
    target.spinPriority = null;
    target.txtAttachment = null;
    target.rl_row_attachment = null;
    target.ibDeleteAttachment = null;
    target.llProduct = null;
    target.txtProductInterested = null;
    target.etxtSerialNumber = null;
    target.llStatusLog = null;
    target.btn_save = null;
    target.etxtDescription = null;
    target.llOperation = null;
    target.txtStatusLog = null;
    target.ll_customer_offline = null;
    target.ll_customer_online = null;
    target.txtCustSelectOnline = null;

    // Only views that were found had listeners attached, so each one is checked before its
    // listener is removed. An unconditional call would throw for a layout without that button.
    if (view7f090123 != null) {
      view7f090123.setOnClickListener(null);
      view7f090123 = null;
    }
    if (view7f09013c != null) {
      view7f09013c.setOnClickListener(null);
      view7f09013c = null;
    }
    if (view7f0900f6 != null) {
      view7f0900f6.setOnClickListener(null);
      view7f0900f6 = null;
    }
  }
}
