/*
 * Binds the views of UpdateAddressActivity to its annotated fields and clears them again through
 * the Unbinder contract. Each lookup fails when its view is absent or of another type. unbind
 * nulls every field so the activity no longer references its views.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UpdateAddressActivity_ViewBinding implements Unbinder {
  private UpdateAddressActivity target;

  public UpdateAddressActivity_ViewBinding(UpdateAddressActivity target) {
    // Uses the window's decor view as the search root, so it works only after the content view has
    // been set.
    this(target, target.getWindow().getDecorView());
  }

  public UpdateAddressActivity_ViewBinding(UpdateAddressActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view ID is absent or not of the stated class, and the
    // quoted field name appears in that error.
    target.btnUpdate = Utils.findRequiredViewAsType(source, R.id.btn_update, "field 'btnUpdate'", Button.class);
    target.eTxtAddLine1 = Utils.findRequiredViewAsType(source, R.id.etxt_company_add_line1, "field 'eTxtAddLine1'", EditText.class);
    target.eTxtAddLine2 = Utils.findRequiredViewAsType(source, R.id.etxt_company_add_line2, "field 'eTxtAddLine2'", EditText.class);
    target.eTxtCity = Utils.findRequiredViewAsType(source, R.id.etxt_company_add_city, "field 'eTxtCity'", EditText.class);
    target.eTxtState = Utils.findRequiredViewAsType(source, R.id.etxt_company_add_state, "field 'eTxtState'", EditText.class);
    target.eTxtCountry = Utils.findRequiredViewAsType(source, R.id.etxt_company_add_country, "field 'eTxtCountry'", EditText.class);
    target.eTxtPincode = Utils.findRequiredViewAsType(source, R.id.etxt_company_add_pincode, "field 'eTxtPincode'", EditText.class);
    target.eTxtLat = Utils.findRequiredViewAsType(source, R.id.etxt_company_add_lat, "field 'eTxtLat'", EditText.class);
    target.eTxtLong = Utils.findRequiredViewAsType(source, R.id.etxt_company_add_long, "field 'eTxtLong'", EditText.class);
    target.imgCheckIn = Utils.findRequiredViewAsType(source, R.id.imgbtn_per_map, "field 'imgCheckIn'", ImageButton.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar_company, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    UpdateAddressActivity target = this.target;
    // A second unbind call throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as used before the fields are nulled.
    this.target = null;

    target.btnUpdate = null;
    target.eTxtAddLine1 = null;
    target.eTxtAddLine2 = null;
    target.eTxtCity = null;
    target.eTxtState = null;
    target.eTxtCountry = null;
    target.eTxtPincode = null;
    target.eTxtLat = null;
    target.eTxtLong = null;
    target.imgCheckIn = null;
    target.progressBar = null;
  }
}
