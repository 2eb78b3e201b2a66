/*
 * Binds AddActivityActivity's form: activity type, date and time, description, the customer
 * picker and the address fields, and wires the save button, the date and time pickers and the
 * customer search to their handlers.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddActivityActivity_ViewBinding implements Unbinder {
  private AddActivityActivity target;

  private View viewImgSearchCustomer;

  private View viewBtnNewActivity;

  private View viewImgbtnDtPicker;

  private View viewImgbtnTimePicker;

  public AddActivityActivity_ViewBinding(AddActivityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddActivityActivity_ViewBinding(final AddActivityActivity target, View source) {
    this.target = target;

    View view;
    target.spinActivityType = Utils.findRequiredViewAsType(source, R.id.spin_activity_type, "field 'spinActivityType'", Spinner.class);
    target.eTxtActivityDate = Utils.findRequiredViewAsType(source, R.id.etxt_activity_date, "field 'eTxtActivityDate'", EditText.class);
    target.eTxtActivityTime = Utils.findRequiredViewAsType(source, R.id.etxt_activity_time, "field 'eTxtActivityTime'", EditText.class);
    target.eTxtDescription = Utils.findRequiredViewAsType(source, R.id.etxt_description, "field 'eTxtDescription'", EditText.class);
    target.eTxtAddLine1 = Utils.findRequiredViewAsType(source, R.id.etxt_company_add_line1, "field 'eTxtAddLine1'", EditText.class);
    target.eTxtAddLine2 = Utils.findRequiredViewAsType(source, R.id.etxt_company_add_line2, "field 'eTxtAddLine2'", EditText.class);
    target.eTxtCity = Utils.findRequiredViewAsType(source, R.id.etxt_company_add_city, "field 'eTxtCity'", EditText.class);
    target.eTxtState = Utils.findRequiredViewAsType(source, R.id.etxt_company_add_state, "field 'eTxtState'", EditText.class);
    target.eTxtPincode = Utils.findRequiredViewAsType(source, R.id.etxt_company_add_pincode, "field 'eTxtPincode'", EditText.class);
    target.eTxtCountry = Utils.findRequiredViewAsType(source, R.id.etxt_company_add_country, "field 'eTxtCountry'", EditText.class);
    target.txtAddressID = Utils.findRequiredViewAsType(source, R.id.txt_address_id, "field 'txtAddressID'", CustomTextView.class);
    target.eTxtLat = Utils.findRequiredViewAsType(source, R.id.etxt_company_add_lat, "field 'eTxtLat'", EditText.class);
    target.eTxtLong = Utils.findRequiredViewAsType(source, R.id.etxt_company_add_long, "field 'eTxtLong'", EditText.class);
    target.imgCheckIn = Utils.findRequiredViewAsType(source, R.id.imgbtn_per_map, "field 'imgCheckIn'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.imgSearchCustomer, "field 'imgSearchCustomer' and method 'searchCustClick'");
    target.imgSearchCustomer = Utils.castView(view, R.id.imgSearchCustomer, "field 'imgSearchCustomer'", ImageView.class);
    viewImgSearchCustomer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchCustClick();
      }
    });
    target.txtCustomerSelect = Utils.findRequiredViewAsType(source, R.id.txt_cust_select, "field 'txtCustomerSelect'", AutoCompleteTextView.class);
    target.llCustomer = Utils.findRequiredViewAsType(source, R.id.llCustomer, "field 'llCustomer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_new_activity, "method 'insertVisit'");
    viewBtnNewActivity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.insertVisit();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgbtn_dt_picker, "method 'selectDate'");
    viewImgbtnDtPicker = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgbtn_time_picker, "method 'selectTime'");
    viewImgbtnTimePicker = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTime();
      }
    });
  }

  @Override
  public void unbind() {
    AddActivityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinActivityType = null;
    target.eTxtActivityDate = null;
    target.eTxtActivityTime = null;
    target.eTxtDescription = null;
    target.eTxtAddLine1 = null;
    target.eTxtAddLine2 = null;
    target.eTxtCity = null;
    target.eTxtState = null;
    target.eTxtPincode = null;
    target.eTxtCountry = null;
    target.txtAddressID = null;
    target.eTxtLat = null;
    target.eTxtLong = null;
    target.imgCheckIn = null;
    target.imgSearchCustomer = null;
    target.txtCustomerSelect = null;
    target.llCustomer = null;

    viewImgSearchCustomer.setOnClickListener(null);
    viewImgSearchCustomer = null;
    viewBtnNewActivity.setOnClickListener(null);
    viewBtnNewActivity = null;
    viewImgbtnDtPicker.setOnClickListener(null);
    viewImgbtnDtPicker = null;
    viewImgbtnTimePicker.setOnClickListener(null);
    viewImgbtnTimePicker = null;
  }
}
