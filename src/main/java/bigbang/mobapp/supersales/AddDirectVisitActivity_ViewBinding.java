/*
 * Binds AddDirectVisitActivity's view fields and two click handlers, then undoes both on unbind.
 * The constructor fills six fields by id and attaches debounced listeners that call
 * searchCustClick and addCustomer on the activity. It keeps the two clicked views in its own
 * fields, so unbind can detach their listeners after the activity's fields are cleared.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddDirectVisitActivity_ViewBinding implements Unbinder {
  private AddDirectVisitActivity target;

  /**
   * Kept only so unbind can remove the listener; the activity's own imgSearchCustomer field is
   * nulled separately.
   */
  private View imgSearchCustomerView;

  /**
   * The add-customer view has no field on the activity, so this reference is the only handle for
   * removing its listener.
   */
  private View addCustomerView;

  public AddDirectVisitActivity_ViewBinding(AddDirectVisitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous listeners below capture it.
   */
  public AddDirectVisitActivity_ViewBinding(final AddDirectVisitActivity target, View source) {
    this.target = target;

    View view;
    target.txtCustomerSelect = Utils.findRequiredViewAsType(source, R.id.txt_cust_select, "field 'txtCustomerSelect'", AutoCompleteTextView.class);
    target.spinAddress = Utils.findRequiredViewAsType(source, R.id.spin_cust_address, "field 'spinAddress'", Spinner.class);
    // One lookup serves both the field and the click method, so its description names both;
    // castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.imgSearchCustomer, "field 'imgSearchCustomer' and method 'searchCustClick'");
    target.imgSearchCustomer = Utils.castView(view, R.id.imgSearchCustomer, "field 'imgSearchCustomer'", ImageView.class);
    imgSearchCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchCustClick();
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.txtNearMe = Utils.findRequiredViewAsType(source, R.id.txt_cust_select_near_me, "field 'txtNearMe'", TextView.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", Button.class);
    view = Utils.findRequiredView(source, R.id.txt_add_customer, "method 'addCustomer'");
    addCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCustomer();
      }
    });
  }

  @Override
  public void unbind() {
    AddDirectVisitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCustomerSelect = null;
    target.spinAddress = null;
    target.imgSearchCustomer = null;
    target.scrollView = null;
    target.txtNearMe = null;
    target.btn_save = null;

    // Listeners are removed so the views no longer call into the released activity.
    imgSearchCustomerView.setOnClickListener(null);
    imgSearchCustomerView = null;
    addCustomerView.setOnClickListener(null);
    addCustomerView = null;
  }
}
