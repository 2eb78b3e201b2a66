/*
 * Binds AddCustomerProfileActivity's view fields to views in a layout and later releases them. The
 * constructor looks up each view by resource id under a root view and assigns it, typed, to the
 * matching field on the activity. unbind nulls those same fields and drops its reference to the
 * activity. It must be called after construction and only once, since a second call finds no
 * target and throws. No click listeners are attached, so unbinding only has to clear fields.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rengwuxian.materialedittext.MaterialEditText;

public class AddCustomerProfileActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets this to null, which is how a repeated unbind is
   * detected.
   */
  private AddCustomerProfileActivity target;

  public AddCustomerProfileActivity_ViewBinding(AddCustomerProfileActivity target) {
    // Uses the window's decor view as root, so every id is searched in the whole activity window;
    // the content view must already hold these views, or the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: if an id is missing under source, or the view is not of the given
   * class, ButterKnife throws an exception that carries the quoted description, so each string
   * should name the field it fills.
   */
  public AddCustomerProfileActivity_ViewBinding(AddCustomerProfileActivity target, View source) {
    this.target = target;

    target.edtLightingShareVal = Utils.findRequiredViewAsType(source, R.id.addcustomerprofile_edtLightingShareVal, "field 'edtLightingShareVal'", MaterialEditText.class);
    target.edtCompetitorName1 = Utils.findRequiredViewAsType(source, R.id.addcustomerprofile_edtCompetitorName1, "field 'edtCompetitorName1'", EditText.class);
    target.edtCompetitorName2 = Utils.findRequiredViewAsType(source, R.id.addcustomerprofile_edtCompetitorName2, "field 'edtCompetitorName2'", EditText.class);

    target.rowTbIsSelling = Utils.findRequiredViewAsType(source, R.id.row_tb_is_selling, "field 'rowTbIsSelling'", RelativeLayout.class);
    target.tbIsSelling = Utils.findRequiredViewAsType(source, R.id.tb_is_selling, "field 'tbIsSelling'", Switch.class);
    target.rowTbIsSellingCompany = Utils.findRequiredViewAsType(source, R.id.row_tb_is_selling_company, "field 'rowTbIsSellingCompany'", RelativeLayout.class);
    target.tbIsSellingCompany = Utils.findRequiredViewAsType(source, R.id.tb_is_selling_company, "field 'tbIsSellingCompany'", Switch.class);
    target.rowTbIsHeInterestedInSelling = Utils.findRequiredViewAsType(source, R.id.row_tb_is_he_interested_in_selling, "field 'rowTbIsHeInterestedInSelling'", RelativeLayout.class);
    target.tbIsHeInterestedInSelling = Utils.findRequiredViewAsType(source, R.id.tb_is_he_interested_in_selling, "field 'tbIsHeInterestedInSelling'", Switch.class);
    target.rowTbIsHeInterestedInSellingCompany = Utils.findRequiredViewAsType(source, R.id.row_tb_is_he_interested_in_selling_company, "field 'rowTbIsHeInterestedInSellingCompany'", RelativeLayout.class);
    target.tbIsHeInterestedInSellingCompany = Utils.findRequiredViewAsType(source, R.id.tb_is_he_interested_in_selling_company, "field 'tbIsHeInterestedInSellingCompany'", Switch.class);
    target.rowTbExpectedOrderDate = Utils.findRequiredViewAsType(source, R.id.row_tb_expected_order_date, "field 'rowTbExpectedOrderDate'", RelativeLayout.class);
    // The field name tbExpectedDate differs from its id tb_expected_order_date; this line is the
    // only place the two are paired.
    target.tbExpectedDate = Utils.findRequiredViewAsType(source, R.id.tb_expected_order_date, "field 'tbExpectedDate'", Switch.class);

    target.btnSave = Utils.findRequiredViewAsType(source, R.id.addcustomerprofile_btnSave, "field 'btnSave'", Button.class);

    target.txtIsSelling = Utils.findRequiredViewAsType(source, R.id.txtIsSelling,"field 'txtIsSelling'", TextView.class);
    target.txtIsInterestedInSelling = Utils.findRequiredViewAsType(source, R.id.txtIsInterestedInSelling,"field 'txtIsInterestedInSelling'", TextView.class);

    target.linParentCatSub = Utils.findRequiredViewAsType(source, R.id.addcustomerprofile_linParentCatSub, "field 'linParentCatSub'", LinearLayout.class);
    target.lblCompanyDetails = Utils.findRequiredViewAsType(source, R.id.addcustomerprofile_lblCompanyDetails, "field 'lblCompanyDetails'", TextView.class);
    target.lblTop2Competitor = Utils.findRequiredViewAsType(source, R.id.addcustomerprofile_lblTop2Competitor, "field 'lblTop2Competitor'", TextView.class);
    target.lblCatSubHeader = Utils.findRequiredViewAsType(source, R.id.addcustomerprofile_CatSubHeader, "field 'lblCatSubHeader'", TextView.class);

    target.rowExpectedDate = Utils.findRequiredViewAsType(source, R.id.addcustomerprofile_rowExpectedDate, "field 'rowExpectedDate'", RelativeLayout.class);
    // The field imgActionDate is filled from the id imgbtn_next_action_date, so renaming either
    // side needs this line updated.
    target.imgActionDate = Utils.findRequiredViewAsType(source, R.id.imgbtn_next_action_date, "field 'imgActionDate'", ImageButton.class);
    target.eTxtActionDate = Utils.findRequiredViewAsType(source, R.id.eTxtActionDate, "field 'eTxtActionDate'", EditText.class);

    target.txtSubCatTot = Utils.findRequiredViewAsType(source, R.id.addcustomerprofile_txtSubCatTot, "field 'txtSubCatTot'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies the target to a local before clearing the field, so the nulling below still reaches
    // the activity while any later unbind sees null and throws.
    AddCustomerProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is set back to null here; a field added there must
    // also be cleared here, or the activity keeps holding that view after unbinding.
    target.edtLightingShareVal = null;
    target.edtCompetitorName1 = null;
    target.edtCompetitorName2 = null;

    target.rowTbIsSelling = null;
    target.tbIsSelling = null;
    target.rowTbIsSellingCompany = null;
    target.tbIsSellingCompany = null;
    target.rowTbIsHeInterestedInSelling = null;
    target.tbIsHeInterestedInSelling = null;
    target.rowTbIsHeInterestedInSellingCompany = null;
    target.tbIsHeInterestedInSellingCompany = null;
    target.rowTbExpectedOrderDate = null;
    target.tbExpectedDate = null;

    target.btnSave = null;

    target.txtIsSelling = null;
    target.txtIsInterestedInSelling = null;

    target.linParentCatSub = null;
    target.lblCompanyDetails = null;
    target.lblTop2Competitor = null;
    target.lblCatSubHeader = null;

    target.rowExpectedDate = null;
    target.imgActionDate = null;
    target.eTxtActionDate = null;

    target.txtSubCatTot = null;

  }
}
