/*
 * Binds UpdateAttendanceLocationActivity's location-type spinner, the address and vendor
 * location pickers, wires their selections to onItemSelected, onItemSelected3 and
 * onItemSelected1 (as AttendanceOwnFragment's binding does) and the update button to WorkLocation.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UpdateAttendanceLocationActivity_ViewBinding implements Unbinder {
  private UpdateAttendanceLocationActivity target;

  private View viewSpnrLocation;

  private View viewSpinnerAddress;

  private View viewSpnrVendorLocation;

  private View viewBtnUpdate;

  public UpdateAttendanceLocationActivity_ViewBinding(UpdateAttendanceLocationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpdateAttendanceLocationActivity_ViewBinding(final UpdateAttendanceLocationActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.spnrLocation, "field 'spnrLocationList' and method 'onItemSelected'");
    target.spnrLocationList = Utils.castView(view, R.id.spnrLocation, "field 'spnrLocationList'", Spinner.class);
    viewSpnrLocation = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemSelected(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = Utils.findRequiredView(source, R.id.spinner_addressList, "field 'spinnerAddress' and method 'onItemSelected3'");
    target.spinnerAddress = Utils.castView(view, R.id.spinner_addressList, "field 'spinnerAddress'", Spinner.class);
    viewSpinnerAddress = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemSelected3(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txtAddress, "field 'txtAddress'", CustomTextView.class);
    target.linear_AddressList = Utils.findRequiredViewAsType(source, R.id.linear_AddressList, "field 'linear_AddressList'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.spinner_vendorlocation, "field 'spnrVendorLocation' and method 'onItemSelected1'");
    target.spnrVendorLocation = Utils.castView(view, R.id.spinner_vendorlocation, "field 'spnrVendorLocation'", Spinner.class);
    viewSpnrVendorLocation = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemSelected1(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    target.txt_sp_select = Utils.findRequiredViewAsType(source, R.id.txt_sp_select, "field 'txt_sp_select'", CustomTextView.class);
    target.linearVendorLocation = Utils.findRequiredViewAsType(source, R.id.linear_vendorlocation, "field 'linearVendorLocation'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_update, "method 'WorkLocation'");
    viewBtnUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.WorkLocation();
      }
    });
  }

  @Override
  public void unbind() {
    UpdateAttendanceLocationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spnrLocationList = null;
    target.spinnerAddress = null;
    target.txtAddress = null;
    target.linear_AddressList = null;
    target.spnrVendorLocation = null;
    target.txt_sp_select = null;
    target.linearVendorLocation = null;

    ((AdapterView<?>) viewSpnrLocation).setOnItemSelectedListener(null);
    viewSpnrLocation = null;
    ((AdapterView<?>) viewSpinnerAddress).setOnItemSelectedListener(null);
    viewSpinnerAddress = null;
    ((AdapterView<?>) viewSpnrVendorLocation).setOnItemSelectedListener(null);
    viewSpnrVendorLocation = null;
    viewBtnUpdate.setOnClickListener(null);
    viewBtnUpdate = null;
  }
}
