/*
 * Binds UserProfileFragment's form fields and action views by ID, and sends taps on ten views to
 * the fragment's handler methods. The constructor looks up each view as required and casts it
 * where the fragment keeps a field. It wraps each handler call in a DebouncingOnClickListener and
 * keeps each clicked view in a private field so unbind can detach its listener. unbind may run
 * only once: it nulls every bound fragment field, removes all ten listeners and drops its own
 * references.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UserProfileFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null afterwards marks the bindings as cleared.
   */
  private UserProfileFragment target;

  /**
   * These ten View references exist only so unbind can remove the click listeners. Four of them
   * (the two map buttons, save and send file) have no matching field in the fragment.
   */
  private View imgPicView;

  private View changePassView;

  private View yourManagersView;

  private View logoutView;

  private View changeMobileView;

  private View resignView;

  private View tempMapView;

  private View perMapView;

  private View saveProfileView;

  private View sendFileView;

  public UserProfileFragment_ViewBinding(final UserProfileFragment target, View source) {
    this.target = target;

    // Reused for each view that gets a click handler, so it can first be stored and then given its
    // listener.
    View view;
    target.eTxtFirstName = Utils.findRequiredViewAsType(source, R.id.etxt_firstname, "field 'eTxtFirstName'", EditText.class);
    target.eTxtLastName = Utils.findRequiredViewAsType(source, R.id.etxt_lastname, "field 'eTxtLastName'", EditText.class);
    target.eTxtEmail = Utils.findRequiredViewAsType(source, R.id.etxt_emailid, "field 'eTxtEmail'", EditText.class);
    target.eTxtMobile = Utils.findRequiredViewAsType(source, R.id.etxt_mobile_no2, "field 'eTxtMobile'", EditText.class);
    target.eTxtPerAddLine1 = Utils.findRequiredViewAsType(source, R.id.etxt_per_address_line1, "field 'eTxtPerAddLine1'", EditText.class);
    target.eTxtPerAddLine2 = Utils.findRequiredViewAsType(source, R.id.etxt_per_address_line2, "field 'eTxtPerAddLine2'", EditText.class);
    target.eTxtPerCity = Utils.findRequiredViewAsType(source, R.id.etxt_per_address_city, "field 'eTxtPerCity'", EditText.class);
    target.eTxtPerState = Utils.findRequiredViewAsType(source, R.id.etxt_per_address_state, "field 'eTxtPerState'", EditText.class);
    target.eTxtPerPinCode = Utils.findRequiredViewAsType(source, R.id.etxt_per_address_pincode, "field 'eTxtPerPinCode'", EditText.class);
    target.eTxtPerCountry = Utils.findRequiredViewAsType(source, R.id.etxt_per_address_country, "field 'eTxtPerCountry'", EditText.class);
    target.eTxtPerLat = Utils.findRequiredViewAsType(source, R.id.etxt_per_address_lat, "field 'eTxtPerLat'", EditText.class);
    target.eTxtPerLong = Utils.findRequiredViewAsType(source, R.id.etxt_per_address_long, "field 'eTxtPerLong'", EditText.class);
    target.eTxtTempAddLine1 = Utils.findRequiredViewAsType(source, R.id.etxt_temp_address_line1, "field 'eTxtTempAddLine1'", EditText.class);
    target.eTxtTempAddLine2 = Utils.findRequiredViewAsType(source, R.id.etxt_temp_address_line2, "field 'eTxtTempAddLine2'", EditText.class);
    target.eTxtTempCity = Utils.findRequiredViewAsType(source, R.id.etxt_temp_address_city, "field 'eTxtTempCity'", EditText.class);
    target.eTxtTempState = Utils.findRequiredViewAsType(source, R.id.etxt_temp_address_state, "field 'eTxtTempState'", EditText.class);
    target.eTxtTempPinCode = Utils.findRequiredViewAsType(source, R.id.etxt_temp_address_pincode, "field 'eTxtTempPinCode'", EditText.class);
    target.eTxtTempCountry = Utils.findRequiredViewAsType(source, R.id.etxt_temp_address_country, "field 'eTxtTempCountry'", EditText.class);
    target.eTxtTempLat = Utils.findRequiredViewAsType(source, R.id.etxt_temp_address_lat, "field 'eTxtTempLat'", EditText.class);
    target.eTxtTempLong = Utils.findRequiredViewAsType(source, R.id.etxt_temp_address_long, "field 'eTxtTempLong'", EditText.class);
    target.llTempAddress = Utils.findRequiredViewAsType(source, R.id.ll_temp_address, "field 'llTempAddress'", LinearLayout.class);
    // The view is found once, then cast into the field. The description names both the field and
    // the method, so an error for this ID mentions both uses.
    view = Utils.findRequiredView(source, R.id.imgview_upload_pic, "field 'imgPic' and method 'viewPic'");
    target.imgPic = Utils.castView(view, R.id.imgview_upload_pic, "field 'imgPic'", ImageView.class);
    imgPicView = view;
    // ButterKnife's DebouncingOnClickListener suppresses a rapid second tap. A double tap
    // therefore calls viewPic only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewPic();
      }
    });
    // The progress bar comes from the ID progressBar_update_user, not the plain progressBar ID
    // used by the user list.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar_update_user, "field 'progressBar'", ProgressBar.class);
    target.tvRole = Utils.findRequiredViewAsType(source, R.id.tv_role, "field 'tvRole'", TextView.class);
    // The change-password text is bound as a field and also calls cPassword on tap.
    view = Utils.findRequiredView(source, R.id.tv_change_password, "field 'tvChangePass' and method 'cPassword'");
    target.tvChangePass = Utils.castView(view, R.id.tv_change_password, "field 'tvChangePass'", TextView.class);
    changePassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cPassword();
      }
    });
    // Same pattern: the view is stored as tvYourManagers, and a tap calls yourManagers.
    view = Utils.findRequiredView(source, R.id.tv_your_managers, "field 'tvYourManagers' and method 'yourManagers'");
    target.tvYourManagers = Utils.castView(view, R.id.tv_your_managers, "field 'tvYourManagers'", TextView.class);
    yourManagersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.yourManagers();
      }
    });
    // A tap on the logout text calls logoutFromApp.
    view = Utils.findRequiredView(source, R.id.tv_logout, "field 'tvLogout' and method 'logoutFromApp'");
    target.tvLogout = Utils.castView(view, R.id.tv_logout, "field 'tvLogout'", TextView.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logoutFromApp();
      }
    });
    // A tap on the change-mobile text calls changeMobile.
    view = Utils.findRequiredView(source, R.id.tv_change_mobile, "field 'tvChangeMobile' and method 'changeMobile'");
    target.tvChangeMobile = Utils.castView(view, R.id.tv_change_mobile, "field 'tvChangeMobile'", TextView.class);
    changeMobileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeMobile();
      }
    });
    // A tap on the resign text calls resign.
    view = Utils.findRequiredView(source, R.id.tv_resign, "field 'tvResign' and method 'resign'");
    target.tvResign = Utils.castView(view, R.id.tv_resign, "field 'tvResign'", TextView.class);
    resignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resign();
      }
    });
    target.tvEmpCode = Utils.findRequiredViewAsType(source, R.id.txt_emp_code, "field 'tvEmpCode'", TextView.class);
    // From here on, four views are bound only for clicks and not into fragment fields: the
    // temporary and permanent map buttons, the save button and the send-file text.
    view = Utils.findRequiredView(source, R.id.imgbtn_temp_map, "method 'setTempAddress'");
    tempMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTempAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgbtn_per_map, "method 'setPerAddress'");
    perMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPerAddress();
      }
    });
    // The save button calls saveDetail. This is also debounced, so a quick double tap triggers one
    // save.
    view = Utils.findRequiredView(source, R.id.btn_save_profile, "method 'saveDetail'");
    saveProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_file, "method 'sendFile'");
    sendFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendFile();
      }
    });
  }

  @Override
  public void unbind() {
    UserProfileFragment target = this.target;
    // The same once-only rule as the constructor's pairing: a second unbind throws before touching
    // anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field leaves the fragment holding no views once unbind returns.
    target.eTxtFirstName = null;
    target.eTxtLastName = null;
    target.eTxtEmail = null;
    target.eTxtMobile = null;
    target.eTxtPerAddLine1 = null;
    target.eTxtPerAddLine2 = null;
    target.eTxtPerCity = null;
    target.eTxtPerState = null;
    target.eTxtPerPinCode = null;
    target.eTxtPerCountry = null;
    target.eTxtPerLat = null;
    target.eTxtPerLong = null;
    target.eTxtTempAddLine1 = null;
    target.eTxtTempAddLine2 = null;
    target.eTxtTempCity = null;
    target.eTxtTempState = null;
    target.eTxtTempPinCode = null;
    target.eTxtTempCountry = null;
    target.eTxtTempLat = null;
    target.eTxtTempLong = null;
    target.llTempAddress = null;
    target.imgPic = null;
    target.progressBar = null;
    target.tvRole = null;
    target.tvChangePass = null;
    target.tvYourManagers = null;
    target.tvLogout = null;
    target.tvChangeMobile = null;
    target.tvResign = null;
    target.tvEmpCode = null;

    // Listeners are removed before each reference is dropped. Otherwise the views would keep
    // calling into the fragment, and afterwards there would be no way to reach them.
    imgPicView.setOnClickListener(null);
    imgPicView = null;
    changePassView.setOnClickListener(null);
    changePassView = null;
    yourManagersView.setOnClickListener(null);
    yourManagersView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    changeMobileView.setOnClickListener(null);
    changeMobileView = null;
    resignView.setOnClickListener(null);
    resignView = null;
    tempMapView.setOnClickListener(null);
    tempMapView = null;
    perMapView.setOnClickListener(null);
    perMapView = null;
    saveProfileView.setOnClickListener(null);
    saveProfileView = null;
    sendFileView.setOnClickListener(null);
    sendFileView = null;
  }
}
