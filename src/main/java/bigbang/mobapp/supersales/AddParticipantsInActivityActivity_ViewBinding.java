/*
 * Binds the participant screen's views into fields of the activity and sends two button clicks to
 * its handlers, then undoes this on unbind. The constructor looks up each required view by id
 * under the source view, casting to the field's type, and attaches debounced click listeners that
 * call searchCustClick and addParticipant. Views that carry a listener are also kept in fields
 * here, so unbind can detach the listeners after it has cleared the target's fields.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddParticipantsInActivityActivity_ViewBinding implements Unbinder {
  private AddParticipantsInActivityActivity target;

  private View imgSearchCustomerView;

  private View addParticipantView;

  public AddParticipantsInActivityActivity_ViewBinding(AddParticipantsInActivityActivity target) {
    // The one-argument form searches from the activity window's decor view, so the layout must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public AddParticipantsInActivityActivity_ViewBinding(final AddParticipantsInActivityActivity target,
      View source) {
    this.target = target;

    View view;
    target.rgCustomer = Utils.findRequiredViewAsType(source, R.id.rgCustomer, "field 'rgCustomer'", RadioGroup.class);
    target.radioExisting = Utils.findRequiredViewAsType(source, R.id.radioExisting, "field 'radioExisting'", RadioButton.class);
    target.radioNew = Utils.findRequiredViewAsType(source, R.id.radioNew, "field 'radioNew'", RadioButton.class);
    target.llExisting = Utils.findRequiredViewAsType(source, R.id.llExisting, "field 'llExisting'", RelativeLayout.class);
    target.txtCustomerSelect = Utils.findRequiredViewAsType(source, R.id.txt_cust_select, "field 'txtCustomerSelect'", AutoCompleteTextView.class);
    // The view is fetched untyped first because it serves both as the ImageView field and as the
    // click source kept for unbind.
    view = Utils.findRequiredView(source, R.id.imgSearchCustomer, "field 'imgSearchCustomer' and method 'searchCustClick'");
    target.imgSearchCustomer = Utils.castView(view, R.id.imgSearchCustomer, "field 'imgSearchCustomer'", ImageView.class);
    imgSearchCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchCustClick();
      }
    });
    target.etxt_customer_name = Utils.findRequiredViewAsType(source, R.id.etxt_customer_name, "field 'etxt_customer_name'", EditText.class);
    target.etxt_customer_mobile_no = Utils.findRequiredViewAsType(source, R.id.etxt_customer_mobile_no, "field 'etxt_customer_mobile_no'", EditText.class);
    // This button gets only a click handler and no field in the target, so addParticipantView is
    // the only reference kept to it.
    view = Utils.findRequiredView(source, R.id.btn_add_participant, "method 'addParticipant'");
    addParticipantView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addParticipant();
      }
    });
  }

  @Override
  public void unbind() {
    AddParticipantsInActivityActivity target = this.target;
    // Copying target to a local and nulling the field before anything else makes a second unbind
    // throw instead of clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgCustomer = null;
    target.radioExisting = null;
    target.radioNew = null;
    target.llExisting = null;
    target.txtCustomerSelect = null;
    target.imgSearchCustomer = null;
    target.etxt_customer_name = null;
    target.etxt_customer_mobile_no = null;

    // Removing the listeners stops the views from holding on to the activity through the anonymous
    // click handlers.
    imgSearchCustomerView.setOnClickListener(null);
    imgSearchCustomerView = null;
    addParticipantView.setOnClickListener(null);
    addParticipantView = null;
  }
}
