/*
 * Binds the edit-profile screen's views to fields of an EditProfileActivity and routes four clicks
 * to its methods, then undoes all of it on unbind. The constructor looks up each view by id under
 * a root view and assigns it into the activity. For each clickable view it also keeps the view in
 * a field of its own, so unbind can detach the listener later. unbind must run at most once after
 * construction; it clears the activity's view fields and removes the listeners, leaving nothing
 * that refers back to the activity.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EditProfileActivity_ViewBinding implements Unbinder {
  private EditProfileActivity target;

  private View imgPicClickedView;

  private View tempMapClickedView;

  private View perMapClickedView;

  private View saveProfileClickedView;

  /**
   * Uses the window's decor view as the root, so every id is searched across the whole window; the
   * activity must already have its content set, or the required lookups below throw.
   */
  public EditProfileActivity_ViewBinding(EditProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing under source or the view is not of the
    // stated class; the quoted text only names the member in that error message.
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
    // The upload image is both a field and a click target, so the view is fetched once untyped,
    // cast for the field, and kept in imgPicClickedView for unbind.
    view = Utils.findRequiredView(source, R.id.imgview_upload_pic, "field 'imgPic' and method 'viewPic'");
    target.imgPic = Utils.castView(view, R.id.imgview_upload_pic, "field 'imgPic'", ImageView.class);
    imgPicClickedView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap calls viewPic only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewPic();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar_update_user, "field 'progressBar'", ProgressBar.class);
    target.tvEmpCode = Utils.findRequiredViewAsType(source, R.id.txt_emp_code, "field 'tvEmpCode'", TextView.class);
    // The two map buttons and the save button have no field on the activity; only their click
    // handlers are bound, and the views are kept solely so those handlers can be detached later.
    view = Utils.findRequiredView(source, R.id.imgbtn_temp_map, "method 'setTempAddress'");
    tempMapClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTempAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgbtn_per_map, "method 'setPerAddress'");
    perMapClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPerAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save_profile, "method 'saveDetail'");
    saveProfileClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveDetail();
      }
    });
  }

  @Override
  public void unbind() {
    EditProfileActivity target = this.target;
    // A second unbind finds target already null and throws rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields marks the binding as spent even if a later step throws.
    this.target = null;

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
    target.tvEmpCode = null;

    // Listeners are removed through the views stored at bind time, because the activity holds no
    // field for the three buttons; without this the anonymous listeners would keep a reference to
    // the activity.
    imgPicClickedView.setOnClickListener(null);
    imgPicClickedView = null;
    tempMapClickedView.setOnClickListener(null);
    tempMapClickedView = null;
    perMapClickedView.setOnClickListener(null);
    perMapClickedView = null;
    saveProfileClickedView.setOnClickListener(null);
    saveProfileClickedView = null;
  }
}
