/*
 * Binds AttendanceOwnFragment's fields and handlers to its layout. The constructor looks up each
 * id and assigns typed views to the fragment. It wires three spinners to item-selection handlers
 * that receive only the position, and attaches seven debounced click handlers, two of which have
 * no matching field. Every view with a listener is also stored here so unbind() can detach it.
 * unbind() nulls the fragment's fields, removes the listeners and refuses to run a second time.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AttendanceOwnFragment_ViewBinding implements Unbinder {
  private AttendanceOwnFragment target;

  /**
   * Only views that carry listeners are kept here, since unbind() needs them to remove those
   * listeners; plain fields such as btnCheckIn have no entry.
   */
  private View viewSpnrLocation;
  private View viewSpnrVendorLocation;
  private View viewSpinnerAddress;
  private View viewImgRefreshLocation;
  private View viewBtnManualRequest;
  private View viewTxtRefresh;
  private View viewBtnUpdateWorkLocation;
  private View viewBtnValidAttendance;
  private View viewImgViewMap;
  private View viewBtnAttendanceHistory;

  public AttendanceOwnFragment_ViewBinding(final AttendanceOwnFragment target, View source) {
    this.target = target;

    View view;
    // The view is fetched once so it serves both as the spnrLocationList field, after castView
    // checks it is a Spinner, and as the target of the selection listener.
    view = Utils.findRequiredView(source, R.id.spnrLocation, "field 'spnrLocationList' and method 'onItemSelected'");
    target.spnrLocationList = Utils.castView(view, R.id.spnrLocation, "field 'spnrLocationList'", Spinner.class);
    viewSpnrLocation = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position p2 is passed on; the parent, row view and id are dropped, so
        // onItemSelected must work from the index into its own data.
        target.onItemSelected(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = Utils.findRequiredView(source, R.id.spinner_vendorlocation, "field 'spnrVendorLocation' and method 'onItemSelected1'");
    target.spnrVendorLocation = Utils.castView(view, R.id.spinner_vendorlocation, "field 'spnrVendorLocation'", Spinner.class);
    viewSpnrVendorLocation = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // Same pattern as the location spinner, with positions passed on to onItemSelected1.
        target.onItemSelected1(p2);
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
        // Address spinner positions go to onItemSelected3 in the same position-only way.
        target.onItemSelected3(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // Layouts and text views without handlers use findRequiredViewAsType, which looks up and
    // type-checks in one step and keeps no extra reference.
    target.linearVendorLocation = Utils.findRequiredViewAsType(source, R.id.linear_vendorlocation, "field 'linearVendorLocation'", LinearLayout.class);
    target.linear_AddressList = Utils.findRequiredViewAsType(source, R.id.linear_AddressList, "field 'linear_AddressList'", LinearLayout.class);
    target.LL_refresh_location = Utils.findRequiredViewAsType(source, R.id.LL_refresh_location, "field 'LL_refresh_location'", RelativeLayout.class);
    // Field names differ from ids here: tvDate maps to tvDate1, tvYear to tvDate2, tvTime to
    // tvTime1 and tvAm_Pm to tvTime2, so renaming either side needs care.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate1, "field 'tvDate'", CustomTextView.class);
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tvDate2, "field 'tvYear'", CustomTextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime1, "field 'tvTime'", CustomTextView.class);
    target.tvAm_Pm = Utils.findRequiredViewAsType(source, R.id.tvTime2, "field 'tvAm_Pm'", CustomTextView.class);
    target.tvClientVendorTitle = Utils.findRequiredViewAsType(source, R.id.tvClientVendorTitle, "field 'tvClientVendorTitle'", CustomTextView.class);
    target.txt_loc_accu = Utils.findRequiredViewAsType(source, R.id.txt_loc_accu, "field 'txt_loc_accu'", CustomTextView.class);
    target.txt_sp_select = Utils.findRequiredViewAsType(source, R.id.txt_sp_select, "field 'txt_sp_select'", CustomTextView.class);
    // The refresh icon and the refresh text (txt_refresh_location) call different methods,
    // refreshLoc() and refreshLocation().
    view = Utils.findRequiredView(source, R.id.img_refresh_location, "field 'img_refresh_location' and method 'refreshLoc'");
    target.img_refresh_location = Utils.castView(view, R.id.img_refresh_location, "field 'img_refresh_location'", ImageView.class);
    viewImgRefreshLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshLoc();
      }
    });
    // Buttons with both a field and a handler follow the same find, cast, store and listen
    // sequence; btnManualRequest calls manualAttendance().
    view = Utils.findRequiredView(source, R.id.btnManualRequest, "field 'btnManualRequest' and method 'manualAttendance'");
    target.btnManualRequest = Utils.castView(view, R.id.btnManualRequest, "field 'btnManualRequest'", Button.class);
    viewBtnManualRequest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.manualAttendance();
      }
    });
    // The check-in and check-out buttons are bound as fields only; this class attaches no listener
    // to them.
    target.btnCheckIn = Utils.findRequiredViewAsType(source, R.id.btnCheckIn, "field 'btnCheckIn'", Button.class);
    target.btnCheckOut = Utils.findRequiredViewAsType(source, R.id.btnCheckOut, "field 'btnCheckOut'", Button.class);
    view = Utils.findRequiredView(source, R.id.txt_refresh_location, "field 'txtRefresh' and method 'refreshLocation'");
    target.txtRefresh = Utils.castView(view, R.id.txt_refresh_location, "field 'txtRefresh'", CustomTextView.class);
    viewTxtRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshLocation();
      }
    });
    // btnUpdateWorkLocation and btnValidAttendance below each call their own no-argument method.
    view = Utils.findRequiredView(source, R.id.btnUpdateWorkLocation, "field 'btnUpdateWorkLocation' and method 'updateWorkLocation'");
    target.btnUpdateWorkLocation = Utils.castView(view, R.id.btnUpdateWorkLocation, "field 'btnUpdateWorkLocation'", Button.class);
    viewBtnUpdateWorkLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateWorkLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnValidAttendance, "field 'btnValidAttendance' and method 'validAttendanceClick'");
    target.btnValidAttendance = Utils.castView(view, R.id.btnValidAttendance, "field 'btnValidAttendance'", Button.class);
    viewBtnValidAttendance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.validAttendanceClick();
      }
    });
    target.llButtons = Utils.findRequiredViewAsType(source, R.id.llButtons, "field 'llButtons'", LinearLayout.class);
    // The map icon and the history button have no field, only click handlers that call MapClick()
    // and history().
    view = Utils.findRequiredView(source, R.id.imgViewMap, "method 'MapClick'");
    viewImgViewMap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MapClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAttendanceHistory, "method 'history'");
    viewBtnAttendanceHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.history();
      }
    });
  }

  @Override
  public void unbind() {
    AttendanceOwnFragment target = this.target;
    // Throws if target is already null, so a double unbind fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the view tree, so the views are not
    // used after unbinding.
    target.spnrLocationList = null;
    target.spnrVendorLocation = null;
    target.spinnerAddress = null;
    target.linearVendorLocation = null;
    target.linear_AddressList = null;
    target.LL_refresh_location = null;
    target.tvDate = null;
    target.tvYear = null;
    target.tvTime = null;
    target.tvAm_Pm = null;
    target.tvClientVendorTitle = null;
    target.txt_loc_accu = null;
    target.txt_sp_select = null;
    target.img_refresh_location = null;
    target.btnManualRequest = null;
    target.btnCheckIn = null;
    target.btnCheckOut = null;
    target.txtRefresh = null;
    target.btnUpdateWorkLocation = null;
    target.btnValidAttendance = null;
    target.llButtons = null;

    ((AdapterView<?>) viewSpnrLocation).setOnItemSelectedListener(null);
    viewSpnrLocation = null;
    ((AdapterView<?>) viewSpnrVendorLocation).setOnItemSelectedListener(null);
    viewSpnrVendorLocation = null;
    ((AdapterView<?>) viewSpinnerAddress).setOnItemSelectedListener(null);
    viewSpinnerAddress = null;
    // Click views are cleared with setOnClickListener(null), while the spinners above needed the
    // AdapterView cast because setOnItemSelectedListener is not defined on View.
    viewImgRefreshLocation.setOnClickListener(null);
    viewImgRefreshLocation = null;
    viewBtnManualRequest.setOnClickListener(null);
    viewBtnManualRequest = null;
    viewTxtRefresh.setOnClickListener(null);
    viewTxtRefresh = null;
    viewBtnUpdateWorkLocation.setOnClickListener(null);
    viewBtnUpdateWorkLocation = null;
    viewBtnValidAttendance.setOnClickListener(null);
    viewBtnValidAttendance = null;
    viewImgViewMap.setOnClickListener(null);
    viewImgViewMap = null;
    viewBtnAttendanceHistory.setOnClickListener(null);
    viewBtnAttendanceHistory = null;
  }
}
