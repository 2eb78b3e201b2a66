/*
 * Connects AddUserActivity's annotated view fields to their views in the layout, and clears them
 * again on unbind. The constructor resolves each ID through Butter Knife's Utils from a source
 * view, and unbind nulls the same fields. The two methods must stay in step with the @BindView
 * fields of the activity.
 */
package bigbang.mobapp.supersales;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AddUserActivity_ViewBinding implements Unbinder {
  private AddUserActivity target;

  /**
   * Uses the window's decor view as the root, so setContentView must already have run before this
   * is constructed.
   */
  public AddUserActivity_ViewBinding(AddUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required: findRequiredViewAsType throws if the ID is absent from the source
   * view or the view is not of the given class. The quoted field name appears in that error
   * message.
   */
  public AddUserActivity_ViewBinding(AddUserActivity target, View source) {
    this.target = target;

    target.eTxtFName = Utils.findRequiredViewAsType(source, R.id.etxt_user_firstname, "field 'eTxtFName'", EditText.class);
    target.eTxtLName = Utils.findRequiredViewAsType(source, R.id.etxt_user_lastname, "field 'eTxtLName'", EditText.class);
    target.eTxtMobileNo = Utils.findRequiredViewAsType(source, R.id.etxt_user_mobile_no, "field 'eTxtMobileNo'", EditText.class);
    target.eTxtEmail = Utils.findRequiredViewAsType(source, R.id.etxt_user_emailid, "field 'eTxtEmail'", EditText.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save_user, "field 'btnSave'", Button.class);
    target.spinUserRole = Utils.findRequiredViewAsType(source, R.id.spin_user_type, "field 'spinUserRole'", Spinner.class);
    target.spinReportingPerson = Utils.findRequiredViewAsType(source, R.id.spin_report_person, "field 'spinReportingPerson'", Spinner.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar_add_user, "field 'progressBar'", ProgressBar.class);
    target.eTxtEmpCode = Utils.findRequiredViewAsType(source, R.id.etxt_emp_code, "field 'eTxtEmpCode'", EditText.class);
    target.spinner_country_code = Utils.findRequiredViewAsType(source, R.id.spinner_country_code, "field 'spinner_country_code'", Spinner.class);
    target.txt_sp_select = Utils.findRequiredViewAsType(source, R.id.txt_sp_select, "field 'txt_sp_select'", TextView.class);
    target.llIsUserRelationshipManager = Utils.findRequiredViewAsType(source, R.id.llIsUserRelationshipManager, "field 'llIsUserRelationshipManager'", RelativeLayout.class);
    target.tbtn_user_relationship_manager = Utils.findRequiredViewAsType(source, R.id.tbtn_user_relationship_manager, "field 'tbtn_user_relationship_manager'", Switch.class);
    target.rgBranchOrCompany = Utils.findRequiredViewAsType(source, R.id.rgBranchOrCompany, "field 'rgBranchOrCompany'", RadioGroup.class);
    target.rbOnlyForBranch = Utils.findRequiredViewAsType(source, R.id.rbOnlyForBranch, "field 'rbOnlyForBranch'", RadioButton.class);
    target.rbWholeCompany = Utils.findRequiredViewAsType(source, R.id.rbWholeCompany, "field 'rbWholeCompany'", RadioButton.class);
  }

  @Override
  public void unbind() {
    AddUserActivity target = this.target;
    // target is cleared before the fields are nulled, so a second unbind call throws instead of
    // silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views after unbinding; code that
    // touches these fields afterwards gets null.
    target.eTxtFName = null;
    target.eTxtLName = null;
    target.eTxtMobileNo = null;
    target.eTxtEmail = null;
    target.btnSave = null;
    target.spinUserRole = null;
    target.spinReportingPerson = null;
    target.progressBar = null;
    target.eTxtEmpCode = null;
    target.spinner_country_code = null;
    target.txt_sp_select = null;
    target.llIsUserRelationshipManager = null;
    target.tbtn_user_relationship_manager = null;
    target.rgBranchOrCompany = null;
    target.rbOnlyForBranch = null;
    target.rbWholeCompany = null;
  }
}
