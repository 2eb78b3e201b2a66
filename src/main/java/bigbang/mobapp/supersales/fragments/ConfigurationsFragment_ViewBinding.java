/*
 * Wires the configuration screen's views into a ConfigurationsFragment and later detaches them,
 * following the ButterKnife Unbinder contract. The constructor looks up every view by its layout
 * id inside the given root view, checks its type and stores it directly into the fragment's
 * fields. unbind reverses this by nulling the same fields and dropping the fragment reference. It
 * must come after the constructor and may run only once, because a second call throws.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ConfigurationsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is non-null from construction until unbind, and it also tells
   * unbind whether it has already run.
   */
  private ConfigurationsFragment target;

  /**
   * Every lookup searches below source, normally the inflated root of the fragment's layout, so
   * all of these ids must exist in that one layout at once. This class assigns target's fields
   * directly, so those fields cannot be private in ConfigurationsFragment. Renaming one of them,
   * or an id in the layout, means the matching line here must change too.
   */
  public ConfigurationsFragment_ViewBinding(ConfigurationsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException if no view has the id or the view is
    // not of the given class. The quoted field text only names the field in that message. A layout
    // missing this button therefore makes construction fail instead of leaving btnSave null.
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save_configuration, "field 'btnSave'", Button.class);
    // These four toggles are typed as Switch, so the layout views must be Switch or a subclass,
    // otherwise the type check throws.
    target.tBtnMaintainBOM = Utils.findRequiredViewAsType(source, R.id.tbtn_maintain_bom, "field 'tBtnMaintainBOM'", Switch.class);
    target.tBtnManagePO = Utils.findRequiredViewAsType(source, R.id.tbtn_manage_po, "field 'tBtnManagePO'", Switch.class);
    target.tBtnPayment = Utils.findRequiredViewAsType(source, R.id.tbtn_manage_out_payment, "field 'tBtnPayment'", Switch.class);
    target.tBtnBOMDiscount = Utils.findRequiredViewAsType(source, R.id.tbtn_maintain_bom_discount, "field 'tBtnBOMDiscount'", Switch.class);
    target.eTxtBOMDiscount = Utils.findRequiredViewAsType(source, R.id.etxt_bom_discount_value, "field 'eTxtBOMDiscount'", EditText.class);
    target.eTxtGSTINNo = Utils.findRequiredViewAsType(source, R.id.etxt_gst_tin_no, "field 'eTxtGSTINNo'", EditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar_cofig, "field 'progressBar'", ProgressBar.class);
    target.eTxtPANNo = Utils.findRequiredViewAsType(source, R.id.etxt_pan_no, "field 'eTxtPANNo'", EditText.class);
    target.eTxtStartTime = Utils.findRequiredViewAsType(source, R.id.etxt_start_time, "field 'eTxtStartTime'", EditText.class);
    target.eTxtEndTime = Utils.findRequiredViewAsType(source, R.id.etxt_end_time, "field 'eTxtEndTime'", EditText.class);
    target.imgBtnSTime = Utils.findRequiredViewAsType(source, R.id.imgbtn_start_time, "field 'imgBtnSTime'", ImageButton.class);
    target.imgBtnETime = Utils.findRequiredViewAsType(source, R.id.imgbtn_end_time, "field 'imgBtnETime'", ImageButton.class);
    target.eTxtDueDate = Utils.findRequiredViewAsType(source, R.id.etxt_due_date, "field 'eTxtDueDate'", EditText.class);
    // Four radio groups come first, then two radio buttons for each group in the same CC, lead,
    // visit, invoice order. Each button is bound by its own id, separately from its group, so both
    // the group and its buttons must be present.
    target.rgCC = Utils.findRequiredViewAsType(source, R.id.rg_cc, "field 'rgCC'", RadioGroup.class);
    target.rgLead = Utils.findRequiredViewAsType(source, R.id.rg_lead, "field 'rgLead'", RadioGroup.class);
    target.rgVisit = Utils.findRequiredViewAsType(source, R.id.rg_visit, "field 'rgVisit'", RadioGroup.class);
    target.rgInvoice = Utils.findRequiredViewAsType(source, R.id.rg_invoice, "field 'rgInvoice'", RadioGroup.class);
    target.rbCC1 = Utils.findRequiredViewAsType(source, R.id.rb_cc_1, "field 'rbCC1'", RadioButton.class);
    target.rbCC2 = Utils.findRequiredViewAsType(source, R.id.rb_cc_2, "field 'rbCC2'", RadioButton.class);
    target.rbLead1 = Utils.findRequiredViewAsType(source, R.id.rb_lead_1, "field 'rbLead1'", RadioButton.class);
    target.rbLead2 = Utils.findRequiredViewAsType(source, R.id.rb_lead_2, "field 'rbLead2'", RadioButton.class);
    target.rbVisit1 = Utils.findRequiredViewAsType(source, R.id.rb_visit_1, "field 'rbVisit1'", RadioButton.class);
    target.rbVisit2 = Utils.findRequiredViewAsType(source, R.id.rb_visit_2, "field 'rbVisit2'", RadioButton.class);
    target.rbInvoice1 = Utils.findRequiredViewAsType(source, R.id.rb_invoice_1, "field 'rbInvoice1'", RadioButton.class);
    target.rbInvoice2 = Utils.findRequiredViewAsType(source, R.id.rb_invoice_2, "field 'rbInvoice2'", RadioButton.class);
    // Each of the four categories gets three LinearLayouts suffixed 1, 2 and no suffix. Further
    // down, each category also gets three hours-and-minutes EditText pairs with the same suffixes,
    // e.g. llCCReminder1 alongside etCCHours1 and etCCMin1.
    target.llCCReminder1 = Utils.findRequiredViewAsType(source, R.id.ll_cc_reminder1, "field 'llCCReminder1'", LinearLayout.class);
    target.llCCReminder2 = Utils.findRequiredViewAsType(source, R.id.ll_cc_reminder2, "field 'llCCReminder2'", LinearLayout.class);
    target.llCCReminder = Utils.findRequiredViewAsType(source, R.id.ll_cc_reminder, "field 'llCCReminder'", LinearLayout.class);
    target.llLeadReminder1 = Utils.findRequiredViewAsType(source, R.id.ll_lead_reminder1, "field 'llLeadReminder1'", LinearLayout.class);
    target.llLeadReminder2 = Utils.findRequiredViewAsType(source, R.id.ll_lead_reminder2, "field 'llLeadReminder2'", LinearLayout.class);
    target.llLeadReminder = Utils.findRequiredViewAsType(source, R.id.ll_lead_reminder, "field 'llLeadReminder'", LinearLayout.class);
    target.llVisitReminder1 = Utils.findRequiredViewAsType(source, R.id.ll_visit_reminder1, "field 'llVisitReminder1'", LinearLayout.class);
    target.llVisitReminder2 = Utils.findRequiredViewAsType(source, R.id.ll_visit_reminder2, "field 'llVisitReminder2'", LinearLayout.class);
    target.llVisitReminder = Utils.findRequiredViewAsType(source, R.id.ll_visit_reminder, "field 'llVisitReminder'", LinearLayout.class);
    target.llInvoiceReminder1 = Utils.findRequiredViewAsType(source, R.id.ll_invoice_reminder1, "field 'llInvoiceReminder1'", LinearLayout.class);
    target.llInvoiceReminder2 = Utils.findRequiredViewAsType(source, R.id.ll_invoice_reminder2, "field 'llInvoiceReminder2'", LinearLayout.class);
    target.llInvoiceReminder = Utils.findRequiredViewAsType(source, R.id.ll_invoice_reminder, "field 'llInvoiceReminder'", LinearLayout.class);
    // Hours and minutes are separate EditText views, one pair per suffix; this class only binds
    // them and reads no text from them.
    target.etCCHours1 = Utils.findRequiredViewAsType(source, R.id.et_cc_hours1, "field 'etCCHours1'", EditText.class);
    target.etCCMin1 = Utils.findRequiredViewAsType(source, R.id.et_cc_min1, "field 'etCCMin1'", EditText.class);
    target.etCCHours2 = Utils.findRequiredViewAsType(source, R.id.et_cc_hours2, "field 'etCCHours2'", EditText.class);
    target.etCCMin2 = Utils.findRequiredViewAsType(source, R.id.et_cc_min2, "field 'etCCMin2'", EditText.class);
    target.etCCHours = Utils.findRequiredViewAsType(source, R.id.et_cc_hours, "field 'etCCHours'", EditText.class);
    target.etCCMin = Utils.findRequiredViewAsType(source, R.id.et_cc_min, "field 'etCCMin'", EditText.class);
    target.etLeadHours1 = Utils.findRequiredViewAsType(source, R.id.et_lead_hours1, "field 'etLeadHours1'", EditText.class);
    target.etLeadMin1 = Utils.findRequiredViewAsType(source, R.id.et_lead_min1, "field 'etLeadMin1'", EditText.class);
    target.etLeadHours2 = Utils.findRequiredViewAsType(source, R.id.et_lead_hours2, "field 'etLeadHours2'", EditText.class);
    target.etLeadMin2 = Utils.findRequiredViewAsType(source, R.id.et_lead_min2, "field 'etLeadMin2'", EditText.class);
    target.etLeadHours = Utils.findRequiredViewAsType(source, R.id.et_lead_hours, "field 'etLeadHours'", EditText.class);
    target.etLeadMin = Utils.findRequiredViewAsType(source, R.id.et_lead_min, "field 'etLeadMin'", EditText.class);
    target.etVisitHours1 = Utils.findRequiredViewAsType(source, R.id.et_visit_hours1, "field 'etVisitHours1'", EditText.class);
    target.etVisitMin1 = Utils.findRequiredViewAsType(source, R.id.et_visit_min1, "field 'etVisitMin1'", EditText.class);
    target.etVisitHours2 = Utils.findRequiredViewAsType(source, R.id.et_visit_hours2, "field 'etVisitHours2'", EditText.class);
    target.etVisitMin2 = Utils.findRequiredViewAsType(source, R.id.et_visit_min2, "field 'etVisitMin2'", EditText.class);
    target.etVisitHours = Utils.findRequiredViewAsType(source, R.id.et_visit_hours, "field 'etVisitHours'", EditText.class);
    target.etVisitMin = Utils.findRequiredViewAsType(source, R.id.et_visit_min, "field 'etVisitMin'", EditText.class);
    target.etInvoiceHours1 = Utils.findRequiredViewAsType(source, R.id.et_invoice_hours1, "field 'etInvoiceHours1'", EditText.class);
    target.etInvoiceMin1 = Utils.findRequiredViewAsType(source, R.id.et_invoice_min1, "field 'etInvoiceMin1'", EditText.class);
    target.etInvoiceHours2 = Utils.findRequiredViewAsType(source, R.id.et_invoice_hours2, "field 'etInvoiceHours2'", EditText.class);
    target.etInvoiceMin2 = Utils.findRequiredViewAsType(source, R.id.et_invoice_min2, "field 'etInvoiceMin2'", EditText.class);
    target.etInvoiceHours = Utils.findRequiredViewAsType(source, R.id.et_invoice_hours, "field 'etInvoiceHours'", EditText.class);
    target.etInvoiceMin = Utils.findRequiredViewAsType(source, R.id.et_invoice_min, "field 'etInvoiceMin'", EditText.class);
    // The four class fields here and the four rename fields at the end are distinct views with
    // distinct ids, so each set needs its own entries in the layout.
    target.eTxtClassA = Utils.findRequiredViewAsType(source, R.id.etxt_class_a, "field 'eTxtClassA'", EditText.class);
    target.eTxtClassB = Utils.findRequiredViewAsType(source, R.id.etxt_class_b, "field 'eTxtClassB'", EditText.class);
    target.eTxtClassC = Utils.findRequiredViewAsType(source, R.id.etxt_class_c, "field 'eTxtClassC'", EditText.class);
    target.eTxtClassD = Utils.findRequiredViewAsType(source, R.id.etxt_class_d, "field 'eTxtClassD'", EditText.class);
    // Only two buttons of this group are bound, weekly and monthly.
    target.rgVCC = Utils.findRequiredViewAsType(source, R.id.rg_vcc, "field 'rgVCC'", RadioGroup.class);
    target.rbVCCWeekly = Utils.findRequiredViewAsType(source, R.id.rb_vcc_weekly, "field 'rbVCCWeekly'", RadioButton.class);
    target.rbVCCMonthly = Utils.findRequiredViewAsType(source, R.id.rb_vcc_monthly, "field 'rbVCCMonthly'", RadioButton.class);
    target.eTxtMaxOrderQty = Utils.findRequiredViewAsType(source, R.id.etxt_max_order_qty, "field 'eTxtMaxOrderQty'", EditText.class);
    // The field name differs from its id, which has no unit suffix, so search the layout for
    // etxt_per_hour_travel.
    target.eTxtPerHourTravelInKM = Utils.findRequiredViewAsType(source, R.id.etxt_per_hour_travel, "field 'eTxtPerHourTravelInKM'", EditText.class);
    target.etxtRenameClassA = Utils.findRequiredViewAsType(source, R.id.etxt_rename_class_a, "field 'etxtRenameClassA'", EditText.class);
    target.etxtRenameClassB = Utils.findRequiredViewAsType(source, R.id.etxt_rename_class_b, "field 'etxtRenameClassB'", EditText.class);
    target.etxtRenameClassC = Utils.findRequiredViewAsType(source, R.id.etxt_rename_class_c, "field 'etxtRenameClassC'", EditText.class);
    target.etxtRenameClassD = Utils.findRequiredViewAsType(source, R.id.etxt_rename_class_d, "field 'etxtRenameClassD'", EditText.class);
  }

  @Override
  public void unbind() {
    // The reference is copied to a local first so the fields can still be cleared after
    // this.target is set to null.
    ConfigurationsFragment target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once
    // per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference here stops this binding object from keeping the fragment reachable.
    this.target = null;

    // Nulling every field lets the views be garbage-collected while the fragment itself lives on.
    // Any fragment code that touches these fields after unbind will find null.
    target.btnSave = null;
    target.tBtnMaintainBOM = null;
    target.tBtnManagePO = null;
    target.tBtnPayment = null;
    target.tBtnBOMDiscount = null;
    target.eTxtBOMDiscount = null;
    target.eTxtGSTINNo = null;
    target.progressBar = null;
    target.eTxtPANNo = null;
    target.eTxtStartTime = null;
    target.eTxtEndTime = null;
    target.imgBtnSTime = null;
    target.imgBtnETime = null;
    target.eTxtDueDate = null;
    target.rgCC = null;
    target.rgLead = null;
    target.rgVisit = null;
    target.rgInvoice = null;
    target.rbCC1 = null;
    target.rbCC2 = null;
    target.rbLead1 = null;
    target.rbLead2 = null;
    target.rbVisit1 = null;
    target.rbVisit2 = null;
    target.rbInvoice1 = null;
    target.rbInvoice2 = null;
    target.llCCReminder1 = null;
    target.llCCReminder2 = null;
    target.llCCReminder = null;
    target.llLeadReminder1 = null;
    target.llLeadReminder2 = null;
    target.llLeadReminder = null;
    target.llVisitReminder1 = null;
    target.llVisitReminder2 = null;
    target.llVisitReminder = null;
    target.llInvoiceReminder1 = null;
    target.llInvoiceReminder2 = null;
    target.llInvoiceReminder = null;
    target.etCCHours1 = null;
    target.etCCMin1 = null;
    target.etCCHours2 = null;
    target.etCCMin2 = null;
    target.etCCHours = null;
    target.etCCMin = null;
    target.etLeadHours1 = null;
    target.etLeadMin1 = null;
    target.etLeadHours2 = null;
    target.etLeadMin2 = null;
    target.etLeadHours = null;
    target.etLeadMin = null;
    target.etVisitHours1 = null;
    target.etVisitMin1 = null;
    target.etVisitHours2 = null;
    target.etVisitMin2 = null;
    target.etVisitHours = null;
    target.etVisitMin = null;
    target.etInvoiceHours1 = null;
    target.etInvoiceMin1 = null;
    target.etInvoiceHours2 = null;
    target.etInvoiceMin2 = null;
    target.etInvoiceHours = null;
    target.etInvoiceMin = null;
    target.eTxtClassA = null;
    target.eTxtClassB = null;
    target.eTxtClassC = null;
    target.eTxtClassD = null;
    target.rgVCC = null;
    target.rbVCCWeekly = null;
    target.rbVCCMonthly = null;
    target.eTxtMaxOrderQty = null;
    target.eTxtPerHourTravelInKM = null;
    // This list must mirror the constructor's assignments, because a field bound there but left
    // out here keeps its view referenced after unbind.
    target.etxtRenameClassA = null;
    target.etxtRenameClassB = null;
    target.etxtRenameClassC = null;
    target.etxtRenameClassD = null;
  }
}
