/*
 * Binds AddContactActivity's widgets to its fields and wires five clickable views to its handler
 * methods, and unbind undoes both. The constructor looks up each widget under a source view by
 * resource id and throws if any is missing or of the wrong type. It keeps the five clicked views
 * in its own fields so that unbind can detach their listeners later. Clicks go through
 * DebouncingOnClickListener, which drops rapid repeat clicks. Call unbind at most once after
 * construction, because a second call throws.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddContactActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields get filled. unbind sets this to null, and that null marks the
   * bindings as cleared.
   */
  private AddContactActivity target;

  /**
   * Kept so unbind can remove the listener on the add-customer text view; the next four fields do
   * the same for the other clickable views.
   */
  private View view2131296478;

  private View view2131296487;

  private View view2131296300;

  private View view2131296301;

  private View view2131296299;

  public AddContactActivity_ViewBinding(AddContactActivity target) {
    // Uses the window's decor view as the lookup root, so each id may sit anywhere in the
    // activity's view hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public AddContactActivity_ViewBinding(final AddContactActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not found or the view is not of the given class.
    // The quoted text names the field in that error.
    target.spinCust = Utils.findRequiredViewAsType(source, R.id.spin_select_customer, "field 'spinCust'", Spinner.class);
    target.spinVendor = Utils.findRequiredViewAsType(source, R.id.spin_select_vendor, "field 'spinVendor'", Spinner.class);
    target.spinFav = Utils.findRequiredViewAsType(source, R.id.spin_select_favourable, "field 'spinFav'", Spinner.class);
    target.eTxtFirstName = Utils.findRequiredViewAsType(source, R.id.etxt_contact_firstname, "field 'eTxtFirstName'", EditText.class);
    target.eTxtLastName = Utils.findRequiredViewAsType(source, R.id.etxt_contact_lastname, "field 'eTxtLastName'", EditText.class);
    target.eTxtMobileNo = Utils.findRequiredViewAsType(source, R.id.etxt_contact_mobile_no, "field 'eTxtMobileNo'", EditText.class);
    target.eTxtDesignation = Utils.findRequiredViewAsType(source, R.id.etxt_contact_designation, "field 'eTxtDesignation'", EditText.class);
    target.eTxtKeyRole = Utils.findRequiredViewAsType(source, R.id.etxt_contact_keyrole, "field 'eTxtKeyRole'", EditText.class);
    target.eTxtDesc = Utils.findRequiredViewAsType(source, R.id.etxt_contact_desc, "field 'eTxtDesc'", EditText.class);
    target.eTxtEmail = Utils.findRequiredViewAsType(source, R.id.etxt_contact_emailid, "field 'eTxtEmail'", EditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar_add_contact, "field 'progressBar'", ProgressBar.class);
    // Uses findRequiredView and then castView because this one view both fills a field and gets a
    // listener, and the description names both for errors.
    view = Utils.findRequiredView(source, R.id.txt_add_customer, "field 'tvAddCust' and method 'addNewCustomerVendor'");
    target.tvAddCust = Utils.castView(view, R.id.txt_add_customer, "field 'tvAddCust'", TextView.class);
    view2131296478 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The add-customer and add-vendor views share this handler, and each passes the clicked
        // view as its argument.
        target.addNewCustomerVendor(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_add_vendor, "field 'tvAddVen' and method 'addNewCustomerVendor'");
    target.tvAddVen = Utils.castView(view, R.id.txt_add_vendor, "field 'tvAddVen'", TextView.class);
    view2131296487 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addNewCustomerVendor(p0);
      }
    });
    target.llCustomer = Utils.findRequiredViewAsType(source, R.id.ll_customer, "field 'llCustomer'", LinearLayout.class);
    target.llVendor = Utils.findRequiredViewAsType(source, R.id.ll_vendor, "field 'llVendor'", LinearLayout.class);
    target.llSelector = Utils.findRequiredViewAsType(source, R.id.ll_selector, "field 'llSelector'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_customer, "field 'btnCustomer' and method 'setCustomer'");
    target.btnCustomer = Utils.castView(view, R.id.btn_customer, "field 'btnCustomer'", Button.class);
    view2131296300 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // setCustomer and setVendor take no argument, so each of these buttons has its own
        // handler.
        target.setCustomer();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_vendor, "field 'btnVendor' and method 'setVendor'");
    target.btnVendor = Utils.castView(view, R.id.btn_vendor, "field 'btnVendor'", Button.class);
    view2131296301 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setVendor();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save_contact, "field 'btnSave' and method 'saveContact'");
    target.btnSave = Utils.castView(view, R.id.btn_save_contact, "field 'btnSave'", Button.class);
    view2131296299 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only the save button triggers saveContact.
        target.saveContact();
      }
    });
  }

  @Override
  public void unbind() {
    AddContactActivity target = this.target;
    // A second unbind throws here, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each widget field drops the activity's references to its views.
    target.spinCust = null;
    target.spinVendor = null;
    target.spinFav = null;
    target.eTxtFirstName = null;
    target.eTxtLastName = null;
    target.eTxtMobileNo = null;
    target.eTxtDesignation = null;
    target.eTxtKeyRole = null;
    target.eTxtDesc = null;
    target.eTxtEmail = null;
    target.progressBar = null;
    target.tvAddCust = null;
    target.tvAddVen = null;
    target.llCustomer = null;
    target.llVendor = null;
    target.llSelector = null;
    target.btnCustomer = null;
    target.btnVendor = null;
    target.btnSave = null;

    // Each listener is removed before its stored view is dropped, so the view no longer holds an
    // anonymous listener that refers to the activity.
    view2131296478.setOnClickListener(null);
    view2131296478 = null;
    view2131296487.setOnClickListener(null);
    view2131296487 = null;
    view2131296300.setOnClickListener(null);
    view2131296300 = null;
    view2131296301.setOnClickListener(null);
    view2131296301 = null;
    view2131296299.setOnClickListener(null);
    view2131296299 = null;
  }
}
