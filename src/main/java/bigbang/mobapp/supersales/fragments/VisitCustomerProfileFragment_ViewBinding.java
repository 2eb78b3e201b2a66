/*
 * Binds the views of a customer-profile form into the fields of a VisitCustomerProfileFragment and
 * later releases them. The constructor looks up each view by id in the given root view and assigns
 * it straight into the fragment's package-visible fields, and unbind() nulls those same fields and
 * the stored target. The two calls must come in that order, and unbind() may run only once,
 * because a second call finds the target already cleared and throws. No click listeners are
 * attached here, so unbinding only has to drop view references.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.customview.CustomTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * The fragment is held only between construction and unbind(), and a null target afterwards marks
 * the binding as spent.
 */
public class VisitCustomerProfileFragment_ViewBinding implements Unbinder {
  private VisitCustomerProfileFragment target;

  /**
   * Every lookup is required: if source lacks the id, or the view found is not of the stated
   * class, the call throws and names the quoted field in its message. This means source must come
   * from a layout that contains every id below.
   */
  public VisitCustomerProfileFragment_ViewBinding(VisitCustomerProfileFragment target, View source) {
    this.target = target;

    target.edtLightingShareVal = Utils.findRequiredViewAsType(source, R.id.addcustomerprofile_edtLightingShareVal, "field 'edtLightingShareVal'", MaterialEditText.class);
    target.edtCompetitorName1 = Utils.findRequiredViewAsType(source, R.id.addcustomerprofile_edtCompetitorName1, "field 'edtCompetitorName1'", EditText.class);
    target.edtCompetitorName2 = Utils.findRequiredViewAsType(source, R.id.addcustomerprofile_edtCompetitorName2, "field 'edtCompetitorName2'", EditText.class);
    // Each switch is paired with a separate row layout field, so the fragment gets both the
    // container and the toggle inside it.
    target.rowTbIsSelling = Utils.findRequiredViewAsType(source, R.id.row_tb_is_selling, "field 'rowTbIsSelling'", RelativeLayout.class);
    target.tbIsSelling = Utils.findRequiredViewAsType(source, R.id.tb_is_selling, "field 'tbIsSelling'", Switch.class);
    target.rowTbIsSellingCompany = Utils.findRequiredViewAsType(source, R.id.row_tb_is_selling_company, "field 'rowTbIsSellingCompany'", RelativeLayout.class);
    target.tbIsSellingCompany = Utils.findRequiredViewAsType(source, R.id.tb_is_selling_company, "field 'tbIsSellingCompany'", Switch.class);
    target.rowTbIsHeInterestedInSelling = Utils.findRequiredViewAsType(source, R.id.row_tb_is_he_interested_in_selling, "field 'rowTbIsHeInterestedInSelling'", RelativeLayout.class);
    target.tbIsHeInterestedInSelling = Utils.findRequiredViewAsType(source, R.id.tb_is_he_interested_in_selling, "field 'tbIsHeInterestedInSelling'", Switch.class);
    target.rowTbIsHeInterestedInSellingCompany = Utils.findRequiredViewAsType(source, R.id.row_tb_is_he_interested_in_selling_company, "field 'rowTbIsHeInterestedInSellingCompany'", RelativeLayout.class);
    target.tbIsHeInterestedInSellingCompany = Utils.findRequiredViewAsType(source, R.id.tb_is_he_interested_in_selling_company, "field 'tbIsHeInterestedInSellingCompany'", Switch.class);
    target.rowTbExpectedOrderDate = Utils.findRequiredViewAsType(source, R.id.row_tb_expected_order_date, "field 'rowTbExpectedOrderDate'", RelativeLayout.class);
    // The field name tbExpectedDate and the id tb_expected_order_date differ; only the id decides
    // which view is bound.
    target.tbExpectedDate = Utils.findRequiredViewAsType(source, R.id.tb_expected_order_date, "field 'tbExpectedDate'", Switch.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.addcustomerprofile_btnSave, "field 'btnSave'", Button.class);
    target.txtIsSelling = Utils.findRequiredViewAsType(source, R.id.txtIsSelling, "field 'txtIsSelling'", CustomTextView.class);
    target.txtIsInterestedInSelling = Utils.findRequiredViewAsType(source, R.id.txtIsInterestedInSelling, "field 'txtIsInterestedInSelling'", CustomTextView.class);
    target.linParentCatSub = Utils.findRequiredViewAsType(source, R.id.addcustomerprofile_linParentCatSub, "field 'linParentCatSub'", LinearLayout.class);
    target.lblCompanyDetails = Utils.findRequiredViewAsType(source, R.id.addcustomerprofile_lblCompanyDetails, "field 'lblCompanyDetails'", CustomTextView.class);
    target.lblTop2Competitor = Utils.findRequiredViewAsType(source, R.id.addcustomerprofile_lblTop2Competitor, "field 'lblTop2Competitor'", CustomTextView.class);
    target.lblCatSubHeader = Utils.findRequiredViewAsType(source, R.id.addcustomerprofile_CatSubHeader, "field 'lblCatSubHeader'", CustomTextView.class);
    target.rowExpectedDate = Utils.findRequiredViewAsType(source, R.id.addcustomerprofile_rowExpectedDate, "field 'rowExpectedDate'", RelativeLayout.class);
    // This view is checked as an ImageButton, so a layout declaring it as a plain ImageView would
    // fail the type check.
    target.imgActionDate = Utils.findRequiredViewAsType(source, R.id.imgbtn_next_action_date, "field 'imgActionDate'", ImageButton.class);
    target.eTxtActionDate = Utils.findRequiredViewAsType(source, R.id.eTxtActionDate, "field 'eTxtActionDate'", EditText.class);
    target.txtSubCatTot = Utils.findRequiredViewAsType(source, R.id.addcustomerprofile_txtSubCatTot, "field 'txtSubCatTot'", CustomTextView.class);
    target.imgViewDisable = Utils.findRequiredViewAsType(source, R.id.imgViewDisable, "field 'imgViewDisable'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copying target to a local lets this.target be cleared before the fields are, so any later
    // call hits the guard below.
    VisitCustomerProfileFragment target = this.target;
    // A second call after a completed unbind() ends here with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each bound field stops the fragment from keeping its old views alive once its
    // hierarchy is gone. These fields then read null until a new binding is made.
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
    target.imgViewDisable = null;
  }
}
