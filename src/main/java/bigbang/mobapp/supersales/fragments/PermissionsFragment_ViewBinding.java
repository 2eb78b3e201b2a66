/*
 * Connects the layout of a permissions settings screen to a PermissionsFragment. The constructor
 * looks up each switch, radio button, check box, text field, spinner, radio group and container by
 * resource id under the given root view and stores it straight into the matching fragment field.
 * It then wires the save button so that a click calls setPermissions on the fragment. unbind
 * clears the stored fragment reference, sets every bound field back to null and detaches the save
 * listener. The two methods share the target and btnSavePermission fields, so the object must be
 * built once after the layout exists and unbound at most once.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Implements ButterKnife's Unbinder, so whoever creates the binding can keep it and later call
 * unbind to release the views. One instance serves exactly one fragment and one view tree, and it
 * cannot be used again after unbind has run.
 */
public class PermissionsFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment whose fields receive the views. The constructor sets it and unbind sets it
   * to null, and that null doubles as the marker that tells a second unbind call the bindings are
   * already gone.
   */
  private PermissionsFragment target;

  /**
   * Kept beyond the constructor only so unbind can remove the click listener placed on the save
   * button. The other views get no listeners here, so they need no such handle in this class.
   */
  private View btnSavePermission;

  /**
   * Every lookup searches the subtree under source, so source must be the root of the inflated
   * permissions layout. The fragment fields are written directly from this class, so they cannot
   * be private. The lookups run in one pass, and the first required id that cannot be found ends
   * construction with an exception. That leaves every later field unassigned and the save button
   * without a listener.
   */
  public PermissionsFragment_ViewBinding(final PermissionsFragment target, View source) {
    // Saved only for unbind, which reads it back to find the fields it must clear. The lookups
    // below write through the final parameter instead, which the click listener also captures.
    this.target = target;

    // Used only for the save button, which needs both a lookup and a listener. Every other view is
    // assigned straight into its field without passing through this variable.
    View view;
    // Utils.findRequiredViewAsType finds the view by id and casts it to the given class. If the id
    // is absent, or the view has another type, it throws an IllegalStateException whose message
    // includes the quoted description. A broken layout is therefore reported by field name, here
    // tBtnProSalesE, rather than by a bare number.
    target.tBtnProSalesE = Utils.findRequiredViewAsType(source, R.id.tbtn_proposal_app_se, "field 'tBtnProSalesE'", Switch.class);
    target.tBtnProManager = Utils.findRequiredViewAsType(source, R.id.tbtn_proposal_app_manager, "field 'tBtnProManager'", Switch.class);
    target.tBtnSOSalesE = Utils.findRequiredViewAsType(source, R.id.tbtn_so_app_se, "field 'tBtnSOSalesE'", Switch.class);
    target.tBtnSOManager = Utils.findRequiredViewAsType(source, R.id.tbtn_so_app_manager, "field 'tBtnSOManager'", Switch.class);
    target.tBtnInvoiceSalesE = Utils.findRequiredViewAsType(source, R.id.tbtn_invoice_app_se, "field 'tBtnInvoiceSalesE'", Switch.class);
    target.tBtnInvoiceManager = Utils.findRequiredViewAsType(source, R.id.tbtn_invoice_app_manager, "field 'tBtnInvoiceManager'", Switch.class);
    // The three switches starting here are cast to Switch like the others. If the layout's widget
    // at one of these ids is replaced by a type that is neither a Switch nor a subclass of it, the
    // cast fails when the binding is built, not later inside the fragment.
    target.tBtnAutoAssign = Utils.findRequiredViewAsType(source, R.id.tbtn_auto_assign, "field 'tBtnAutoAssign'", Switch.class);
    target.tBtnManagerAssign = Utils.findRequiredViewAsType(source, R.id.tbtn_assign_lead_manager, "field 'tBtnManagerAssign'", Switch.class);
    target.tBtnManagerReAssign = Utils.findRequiredViewAsType(source, R.id.tbtn_reassign_lead_manager, "field 'tBtnManagerReAssign'", Switch.class);
    target.tBtnTrackCust = Utils.findRequiredViewAsType(source, R.id.tbtn_track_customer, "field 'tBtnTrackCust'", Switch.class);
    target.tBtnTrackSales = Utils.findRequiredViewAsType(source, R.id.tbtn_track_sales_force, "field 'tBtnTrackSales'", Switch.class);
    // The progress bar is the one display-only view among the early bindings. It is cast to
    // ProgressBar, so the layout must declare that type or a subclass at progressBar_permission.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar_permission, "field 'progressBar'", ProgressBar.class);
    // Field names and ids do not pair one to one here: tBtnSOCancel reads
    // R.id.tbtn_so_cancel_app_manager and tBtnSTManager reads R.id.tbtn_sales_target_app_manager.
    // A search by field name alone will not find the matching layout entry.
    target.tBtnSOCancel = Utils.findRequiredViewAsType(source, R.id.tbtn_so_cancel_app_manager, "field 'tBtnSOCancel'", Switch.class);
    target.tBtnPOCancel = Utils.findRequiredViewAsType(source, R.id.tbtn_po_cancel_app_manager, "field 'tBtnPOCancel'", Switch.class);
    target.tBtnPOManager = Utils.findRequiredViewAsType(source, R.id.tbtn_po_app_manager, "field 'tBtnPOManager'", Switch.class);
    target.tBtnSTManager = Utils.findRequiredViewAsType(source, R.id.tbtn_sales_target_app_manager, "field 'tBtnSTManager'", Switch.class);
    target.tBtnPaymentSE = Utils.findRequiredViewAsType(source, R.id.tbtn_payment_app_se, "field 'tBtnPaymentSE'", Switch.class);
    target.tBtnPaymentManager = Utils.findRequiredViewAsType(source, R.id.tbtn_payment_app_manager, "field 'tBtnPaymentManager'", Switch.class);
    // tBtnMSelfAssign and tBtnSESelfAssign read ids that use manager_self_assign and
    // se_self_assign. The statement itself is the only place where field and id are tied together.
    target.tBtnMSelfAssign = Utils.findRequiredViewAsType(source, R.id.tbtn_manager_self_assign, "field 'tBtnMSelfAssign'", Switch.class);
    target.tBtnSESelfAssign = Utils.findRequiredViewAsType(source, R.id.tbtn_se_self_assign, "field 'tBtnSESelfAssign'", Switch.class);
    target.tBtnSECanInvoice = Utils.findRequiredViewAsType(source, R.id.tbtn_invoice_allow_se, "field 'tBtnSECanInvoice'", Switch.class);
    target.tBtnVisit = Utils.findRequiredViewAsType(source, R.id.tbtn_visit, "field 'tBtnVisit'", Switch.class);
    // The first radio buttons are bound as separate buttons, not through a group. Deciding which
    // one is checked is left to the fragment, which holds every RadioButton field but, for most of
    // the sets, no RadioGroup field.
    target.rBManual = Utils.findRequiredViewAsType(source, R.id.rb_manual, "field 'rBManual'", RadioButton.class);
    target.rBArea = Utils.findRequiredViewAsType(source, R.id.rb_area, "field 'rBArea'", RadioButton.class);
    target.rBMapping = Utils.findRequiredViewAsType(source, R.id.rb_mapping, "field 'rBMapping'", RadioButton.class);
    // A switch sits between two radio sets, so the binding order does not follow any grouping.
    // Reordering these statements has no effect, except that a missing id stops every lookup that
    // comes after it.
    target.tBtnPriceEditable = Utils.findRequiredViewAsType(source, R.id.tbtn_price_editable, "field 'tBtnPriceEditable'", Switch.class);
    // rBGeneration, rBEOD, rBBoth and rBNoEmail become four independent fields. Nothing in this
    // class keeps them mutually exclusive; any such rule must come from the layout or the
    // fragment.
    target.rBGeneration = Utils.findRequiredViewAsType(source, R.id.rb_generation, "field 'rBGeneration'", RadioButton.class);
    target.rBEOD = Utils.findRequiredViewAsType(source, R.id.rb_eod, "field 'rBEOD'", RadioButton.class);
    target.rBBoth = Utils.findRequiredViewAsType(source, R.id.rb_both, "field 'rBBoth'", RadioButton.class);
    target.rBNoEmail = Utils.findRequiredViewAsType(source, R.id.rb_no_email, "field 'rBNoEmail'", RadioButton.class);
    target.tBtnVisitApproval = Utils.findRequiredViewAsType(source, R.id.tbtn_visit_approval, "field 'tBtnVisitApproval'", Switch.class);
    target.tBtnReminder = Utils.findRequiredViewAsType(source, R.id.tbtn_reminder, "field 'tBtnReminder'", Switch.class);
    target.tBtnVisitManual = Utils.findRequiredViewAsType(source, R.id.tbtn_visit_manual, "field 'tBtnVisitManual'", Switch.class);
    // From here on, many fields use snake_case names that match their ids exactly. For example,
    // tbtn_manager_update_checkin_out reads R.id.tbtn_manager_update_checkin_out. The places where
    // field and id differ are pointed out at their own bindings.
    target.tbtn_manager_update_checkin_out = Utils.findRequiredViewAsType(source, R.id.tbtn_manager_update_checkin_out, "field 'tbtn_manager_update_checkin_out'", Switch.class);
    target.tbtn_se_update_checkin_out = Utils.findRequiredViewAsType(source, R.id.tbtn_se_update_checkin_out, "field 'tbtn_se_update_checkin_out'", Switch.class);
    target.tbtn_manager_attendance_checkin_out = Utils.findRequiredViewAsType(source, R.id.tbtn_manager_attendance_checkin_out, "field 'tbtn_manager_attendance_checkin_out'", Switch.class);
    target.tbtn_se_attendance_checkin_out = Utils.findRequiredViewAsType(source, R.id.tbtn_se_attendance_checkin_out, "field 'tbtn_se_attendance_checkin_out'", Switch.class);
    // The manual-attendance switches come in manager_, se_ and, for the apply variant, sr_ forms.
    // Each is a separate required lookup, so removing any one of them from the layout makes the
    // whole binding fail.
    target.tbtn_manager_manual_attendance = Utils.findRequiredViewAsType(source, R.id.tbtn_manager_manual_attendance, "field 'tbtn_manager_manual_attendance'", Switch.class);
    target.tbtn_se_manual_attendance = Utils.findRequiredViewAsType(source, R.id.tbtn_se_manual_attendance, "field 'tbtn_se_manual_attendance'", Switch.class);
    target.tbtn_manager_apply_manual_attendance = Utils.findRequiredViewAsType(source, R.id.tbtn_manager_apply_manual_attendance, "field 'tbtn_manager_apply_manual_attendance'", Switch.class);
    target.tbtn_se_apply_manual_attendance = Utils.findRequiredViewAsType(source, R.id.tbtn_se_apply_manual_attendance, "field 'tbtn_se_apply_manual_attendance'", Switch.class);
    target.tbtn_sr_apply_manual_attendance = Utils.findRequiredViewAsType(source, R.id.tbtn_sr_apply_manual_attendance, "field 'tbtn_sr_apply_manual_attendance'", Switch.class);
    target.tbtn_manager_approve_leave = Utils.findRequiredViewAsType(source, R.id.tbtn_manager_approve_leave, "field 'tbtn_manager_approve_leave'", Switch.class);
    target.tbtn_se_approve_leave = Utils.findRequiredViewAsType(source, R.id.tbtn_se_approve_leave, "field 'tbtn_se_approve_leave'", Switch.class);
    // The tracking switches come in enable_ and show_ pairs for each prefix. Both halves of a pair
    // are required, so a layout that keeps one and drops the other cannot be bound.
    target.tbtn_manager_track_se = Utils.findRequiredViewAsType(source, R.id.tbtn_manager_track_se, "field 'tbtn_manager_track_se'", Switch.class);
    target.tbtn_manager_track_sr = Utils.findRequiredViewAsType(source, R.id.tbtn_manager_track_sr, "field 'tbtn_manager_track_sr'", Switch.class);
    target.tbtn_enable_manager_tracking = Utils.findRequiredViewAsType(source, R.id.tbtn_enable_manager_tracking, "field 'tbtn_enable_manager_tracking'", Switch.class);
    target.tbtn_show_manager_tracking = Utils.findRequiredViewAsType(source, R.id.tbtn_show_manager_tracking, "field 'tbtn_show_manager_tracking'", Switch.class);
    target.tbtn_enable_se_tracking = Utils.findRequiredViewAsType(source, R.id.tbtn_enable_se_tracking, "field 'tbtn_enable_se_tracking'", Switch.class);
    target.tbtn_show_se_tracking = Utils.findRequiredViewAsType(source, R.id.tbtn_show_se_tracking, "field 'tbtn_show_se_tracking'", Switch.class);
    target.tbtn_enable_sr_tracking = Utils.findRequiredViewAsType(source, R.id.tbtn_enable_sr_tracking, "field 'tbtn_enable_sr_tracking'", Switch.class);
    target.tbtn_show_sr_tracking = Utils.findRequiredViewAsType(source, R.id.tbtn_show_sr_tracking, "field 'tbtn_show_sr_tracking'", Switch.class);
    target.tBtnLeadManual = Utils.findRequiredViewAsType(source, R.id.tbtn_lead_manual, "field 'tBtnLeadManual'", Switch.class);
    // rBNotRequire reads R.id.rb_not_required, which is another place where the field name and the
    // id differ by a suffix.
    target.rBNotRequire = Utils.findRequiredViewAsType(source, R.id.rb_not_required, "field 'rBNotRequire'", RadioButton.class);
    target.rBOnlyDistributor = Utils.findRequiredViewAsType(source, R.id.rb_only_distributor, "field 'rBOnlyDistributor'", RadioButton.class);
    target.rBOnlyRetailer = Utils.findRequiredViewAsType(source, R.id.rb_only_retailer, "field 'rBOnlyRetailer'", RadioButton.class);
    target.rBDistributorOrRetailer = Utils.findRequiredViewAsType(source, R.id.rb_distributor_or_retailer, "field 'rBDistributorOrRetailer'", RadioButton.class);
    // Single and multiple product radio buttons are bound as pairs for lead, visit, proposal, SO
    // and invoice. Each button is its own required field, so dropping either button of a pair from
    // the layout stops the binding.
    target.rBLeadSinglePro = Utils.findRequiredViewAsType(source, R.id.rb_lead_single_pro, "field 'rBLeadSinglePro'", RadioButton.class);
    target.rBLeadMultiplePro = Utils.findRequiredViewAsType(source, R.id.rb_lead_multiple_pro, "field 'rBLeadMultiplePro'", RadioButton.class);
    target.rBVisitSinglePro = Utils.findRequiredViewAsType(source, R.id.rb_visit_single_pro, "field 'rBVisitSinglePro'", RadioButton.class);
    target.rBVisitMultiplePro = Utils.findRequiredViewAsType(source, R.id.rb_visit_multiple_pro, "field 'rBVisitMultiplePro'", RadioButton.class);
    target.rBProposalSinglePro = Utils.findRequiredViewAsType(source, R.id.rb_proposal_single_pro, "field 'rBProposalSinglePro'", RadioButton.class);
    target.rBProposalMultiplePro = Utils.findRequiredViewAsType(source, R.id.rb_proposal_multiple_pro, "field 'rBProposalMultiplePro'", RadioButton.class);
    target.rBSOSinglePro = Utils.findRequiredViewAsType(source, R.id.rb_so_single_pro, "field 'rBSOSinglePro'", RadioButton.class);
    target.rBSOMultiplePro = Utils.findRequiredViewAsType(source, R.id.rb_so_multiple_pro, "field 'rBSOMultiplePro'", RadioButton.class);
    target.rBInvoiceSinglePro = Utils.findRequiredViewAsType(source, R.id.rb_invoice_single_pro, "field 'rBInvoiceSinglePro'", RadioButton.class);
    target.rBInvoiceMultiplePro = Utils.findRequiredViewAsType(source, R.id.rb_invoice_multiple_pro, "field 'rBInvoiceMultiplePro'", RadioButton.class);
    // The next two switches have ids that differ from their field names.
    // tBtnSORequireWarrantyAndDealerCode reads tbtn_so_require_warranty_and_dealer_code, and
    // tBtnCustomerProfile reads tbtn_lead_customer_profile.
    target.tBtnSORequireWarrantyAndDealerCode = Utils.findRequiredViewAsType(source, R.id.tbtn_so_require_warranty_and_dealer_code, "field 'tBtnSORequireWarrantyAndDealerCode'", Switch.class);
    target.tBtnCustomerProfile = Utils.findRequiredViewAsType(source, R.id.tbtn_lead_customer_profile, "field 'tBtnCustomerProfile'", Switch.class);
    // This is the first EditText bound. The binding hands over only the widget; any text it shows
    // or the user types is read and written by the fragment, not here.
    target.etxt_customer_profile_url = Utils.findRequiredViewAsType(source, R.id.etxt_customer_profile_url, "field 'etxt_customer_profile_url'", EditText.class);
    // tbtn_disable_order_from_plus_menu is bound to R.id.tbtn_diable_order_from_plus_menu, and the
    // next field follows the same pattern. The lookup must use the id exactly as the layout
    // declares it, so renaming either side means editing this statement too.
    target.tbtn_disable_order_from_plus_menu = Utils.findRequiredViewAsType(source, R.id.tbtn_diable_order_from_plus_menu, "field 'tbtn_disable_order_from_plus_menu'", Switch.class);
    target.tbtn_disable_visit_from_plus_menu = Utils.findRequiredViewAsType(source, R.id.tbtn_diable_visit_from_plus_menu, "field 'tbtn_disable_visit_from_plus_menu'", Switch.class);
    // The id spells ID in capitals while the field uses lowercase id. Generated R.id names keep
    // the case of the layout's declaration, so the capitals are needed for the lookup to compile.
    target.tbtn_enable_warranty_id_validation = Utils.findRequiredViewAsType(source, R.id.tbtn_enable_warranty_ID_validation, "field 'tbtn_enable_warranty_id_validation'", Switch.class);
    // This is a container, bound by the layout class it must be. Each container cast here is
    // RelativeLayout or LinearLayout, and that cast, not the field's prefix, decides what the
    // layout must contain.
    target.rlWarrantyValidation = Utils.findRequiredViewAsType(source, R.id.rlWarrantyValidation, "field 'rlWarrantyValidation'", RelativeLayout.class);
    target.tbtn_mandatory_trial_successfull_status_to_create_order = Utils.findRequiredViewAsType(source, R.id.tbtn_mandatory_trial_successfull_status_to_create_order, "field 'tbtn_mandatory_trial_successfull_status_to_create_order'", Switch.class);
    // The selfie trio rb_no_selfie, rb_opt_selfie and rb_comp_selfie is stored under names
    // starting with rb rather than rB. The mixed prefixes are only naming and change nothing about
    // how the views are bound.
    target.rbNoSelfie = Utils.findRequiredViewAsType(source, R.id.rb_no_selfie, "field 'rbNoSelfie'", RadioButton.class);
    target.rbOptionalSelfie = Utils.findRequiredViewAsType(source, R.id.rb_opt_selfie, "field 'rbOptionalSelfie'", RadioButton.class);
    target.rbCompulsorySelfie = Utils.findRequiredViewAsType(source, R.id.rb_comp_selfie, "field 'rbCompulsorySelfie'", RadioButton.class);
    // A long run of mandatory and require switches follows. Each one is an independent required
    // lookup, and their order matches neither any grouping nor the unbind list beyond both being
    // in the same sequence.
    target.tbtn_mandatory_customer_picture = Utils.findRequiredViewAsType(source, R.id.tbtn_mandatory_customer_picture, "field 'tbtn_mandatory_customer_picture'", Switch.class);
    target.tbtn_mandatory_visit_report = Utils.findRequiredViewAsType(source, R.id.tbtn_mandatory_visit_report, "field 'tbtn_mandatory_visit_report'", Switch.class);
    target.tbtn_mandatory_picture_in_visit = Utils.findRequiredViewAsType(source, R.id.tbtn_mandatory_picture_in_visit, "field 'tbtn_mandatory_picture_in_visit'", Switch.class);
    target.tbtn_mandatory_lead_status_update = Utils.findRequiredViewAsType(source, R.id.tbtn_mandatory_lead_status_update, "field 'tbtn_mandatory_lead_status_update'", Switch.class);
    target.tbtn_influencer_in_lead = Utils.findRequiredViewAsType(source, R.id.tbtn_influencer_in_lead, "field 'tbtn_influencer_in_lead'", Switch.class);
    target.tbtn_require_town_in_customer = Utils.findRequiredViewAsType(source, R.id.tbtn_require_town_in_customer, "field 'tbtn_require_town_in_customer'", Switch.class);
    target.tbtn_disable_checkout_in_visit = Utils.findRequiredViewAsType(source, R.id.tbtn_disable_checkout_in_visit, "field 'tbtn_disable_checkout_in_visit'", Switch.class);
    target.tbtn_visit_menu_on_home_screen = Utils.findRequiredViewAsType(source, R.id.tbtn_visit_menu_on_home_screen, "field 'tbtn_visit_menu_on_home_screen'", Switch.class);
    target.tbtn_plus_menu_in_visit_detail = Utils.findRequiredViewAsType(source, R.id.tbtn_plus_menu_in_visit_detail, "field 'tbtn_plus_menu_in_visit_detail'", Switch.class);
    target.tbtn_stock_update_in_order = Utils.findRequiredViewAsType(source, R.id.tbtn_stock_update_in_order, "field 'tbtn_stock_update_in_order'", Switch.class);
    target.tbtn_collection_in_visit = Utils.findRequiredViewAsType(source, R.id.tbtn_collection_in_visit, "field 'tbtn_collection_in_visit'", Switch.class);
    target.tbtn_counter_share_in_visit = Utils.findRequiredViewAsType(source, R.id.tbtn_counter_share_in_visit, "field 'tbtn_counter_share_in_visit'", Switch.class);
    target.tbtn_customer_profile_in_unplanned_visit = Utils.findRequiredViewAsType(source, R.id.tbtn_customer_profile_in_unplanned_visit, "field 'tbtn_customer_profile_in_unplanned_visit'", Switch.class);
    target.tbtn_product_interested_in_unplanned_visit = Utils.findRequiredViewAsType(source, R.id.tbtn_product_interested_in_unplanned_visit, "field 'tbtn_product_interested_in_unplanned_visit'", Switch.class);
    // rBGst and rBVat are a two-button set bound without their group. Which of them is checked
    // must be read from each button separately.
    target.rBGst = Utils.findRequiredViewAsType(source, R.id.rb_gst, "field 'rBGst'", RadioButton.class);
    target.rBVat = Utils.findRequiredViewAsType(source, R.id.rb_vat, "field 'rBVat'", RadioButton.class);
    // The discount radio set rBDefaultDisc, rBABCDisc and rb_frontline_sales_disc is followed by
    // its group, rgDiscType. The fragment can therefore read each button and also make group-level
    // calls on the container.
    target.rBDefaultDisc = Utils.findRequiredViewAsType(source, R.id.rb_default_disc, "field 'rBDefaultDisc'", RadioButton.class);
    target.rBABCDisc = Utils.findRequiredViewAsType(source, R.id.rb_abc_disc, "field 'rBABCDisc'", RadioButton.class);
    target.rb_frontline_sales_disc = Utils.findRequiredViewAsType(source, R.id.rb_frontline_sales_disc, "field 'rb_frontline_sales_disc'", RadioButton.class);
    // Binding both a RadioGroup and the buttons inside it is possible because each lookup is
    // independent. One view can be held by several fields, and a lookup does not detach anything
    // from the tree.
    target.rgDiscType = Utils.findRequiredViewAsType(source, R.id.rgDiscType, "field 'rgDiscType'", RadioGroup.class);
    // rBProductSubCat and rBCustomer read rb_product_subcat and rb_customer; the casing in field
    // names again differs from the ids.
    target.rBProductSubCat = Utils.findRequiredViewAsType(source, R.id.rb_product_subcat, "field 'rBProductSubCat'", RadioButton.class);
    target.rBCustomer = Utils.findRequiredViewAsType(source, R.id.rb_customer, "field 'rBCustomer'", RadioButton.class);
    target.tbtn_require_add_new_customer_in_visit_lead_order = Utils.findRequiredViewAsType(source, R.id.tbtn_require_add_new_customer_in_visit_lead_order, "field 'tbtn_require_add_new_customer_in_visit_lead_order'", Switch.class);
    target.tbtn_require_custcode_in_customer = Utils.findRequiredViewAsType(source, R.id.tbtn_require_custcode_in_customer, "field 'tbtn_require_custcode_in_customer'", Switch.class);
    target.tbtn_required_is_count_and_tax_amount_in_so = Utils.findRequiredViewAsType(source, R.id.tbtn_required_is_count_and_tax_amount_in_so, "field 'tbtn_required_is_count_and_tax_amount_in_so'", Switch.class);
    target.tbtn_require_delivery_days_and_tncin_so = Utils.findRequiredViewAsType(source, R.id.tbtn_require_delivery_days_and_tncin_so, "field 'tbtn_require_delivery_days_and_tncin_so'", Switch.class);
    target.tbtn_require_key_cust_in_customer = Utils.findRequiredViewAsType(source, R.id.tbtn_require_key_cust_in_customer, "field 'tbtn_require_key_cust_in_customer'", Switch.class);
    target.tbtn_require_tax_in_customer = Utils.findRequiredViewAsType(source, R.id.tbtn_require_tax_in_customer, "field 'tbtn_require_tax_in_customer'", Switch.class);
    target.tbtn_require_so_from_visit_before_checkout = Utils.findRequiredViewAsType(source, R.id.tbtn_require_so_from_visit_before_checkout, "field 'tbtn_require_so_from_visit_before_checkout'", Switch.class);
    target.tbtn_require_customer_type_in_unplanned_visit = Utils.findRequiredViewAsType(source, R.id.tbtn_require_customer_type_in_unplanned_visit, "field 'tbtn_require_customer_type_in_unplanned_visit'", Switch.class);
    target.tbtn_direct_sales_order = Utils.findRequiredViewAsType(source, R.id.tbtn_direct_sales_order, "field 'tbtn_direct_sales_order'", Switch.class);
    target.tbtn_require_customer_otp_verification = Utils.findRequiredViewAsType(source, R.id.tbtn_require_customer_otp_verification, "field 'tbtn_require_customer_otp_verification'", Switch.class);
    target.tbtn_foc_sales_order = Utils.findRequiredViewAsType(source, R.id.tbtn_foc_sales_order, "field 'tbtn_foc_sales_order'", Switch.class);
    target.tbtn_require_payment_mode_refno_in_collection = Utils.findRequiredViewAsType(source, R.id.tbtn_require_payment_mode_refno_in_collection, "field 'tbtn_require_payment_mode_refno_in_collection'", Switch.class);
    target.tbtn_mandatory_customer_segment = Utils.findRequiredViewAsType(source, R.id.tbtn_mandatory_customer_segment, "field 'tbtn_mandatory_customer_segment'", Switch.class);
    target.tbtn_promotion_in_sales_order = Utils.findRequiredViewAsType(source, R.id.tbtn_promotion_in_sales_order, "field 'tbtn_promotion_in_sales_order'", Switch.class);
    // ll_promotion is cast to LinearLayout and sits among the promotion switches. If the layout
    // uses another container type at that id, the cast fails when the binding is built.
    target.ll_promotion = Utils.findRequiredViewAsType(source, R.id.ll_promotion, "field 'll_promotion'", LinearLayout.class);
    target.tbtn_manage_product_promotion_join = Utils.findRequiredViewAsType(source, R.id.tbtn_manage_product_promotion_join, "field 'tbtn_manage_product_promotion_join'", Switch.class);
    target.tbtn_sms_confirmation_at_promotion = Utils.findRequiredViewAsType(source, R.id.tbtn_sms_confirmation_at_promotion, "field 'tbtn_sms_confirmation_at_promotion'", Switch.class);
    target.tbtn_manage_promotion_budget = Utils.findRequiredViewAsType(source, R.id.tbtn_manage_promotion_budget, "field 'tbtn_manage_promotion_budget'", Switch.class);
    // These switches are only handed to the fragment. Reading isChecked or setting initial states
    // happens outside this class, so a switch here carries no value until the fragment sets one.
    target.tbtn_allow_zero_price_in_sales_order = Utils.findRequiredViewAsType(source, R.id.tbtn_allow_zero_price_in_sales_order, "field 'tbtn_allow_zero_price_in_sales_order'", Switch.class);
    target.tbtn_send_notification_in_max_disc = Utils.findRequiredViewAsType(source, R.id.tbtn_send_notification_in_max_disc, "field 'tbtn_send_notification_in_max_disc'", Switch.class);
    target.tbtn_barcode_in_product = Utils.findRequiredViewAsType(source, R.id.tbtn_barcode_in_product, "field 'tbtn_barcode_in_product'", Switch.class);
    target.tbtn_view_company_stock = Utils.findRequiredViewAsType(source, R.id.tbtn_view_company_stock, "field 'tbtn_view_company_stock'", Switch.class);
    target.tbtn_store_check_own_brand = Utils.findRequiredViewAsType(source, R.id.tbtn_store_check_own_brand, "field 'tbtn_store_check_own_brand'", Switch.class);
    target.tbtn_store_check_competition = Utils.findRequiredViewAsType(source, R.id.tbtn_store_check_competition, "field 'tbtn_store_check_competition'", Switch.class);
    target.tbtn_require_territory_in_customer = Utils.findRequiredViewAsType(source, R.id.tbtn_require_territory_in_customer, "field 'tbtn_require_territory_in_customer'", Switch.class);
    // The expense-customer trio reads ids without the InExpense suffix. rbNoCustomerInExpense
    // reads rb_no_customer, rbOptionalCustomerInExpense reads rb_opt_customer, and
    // rbCompulsoryCustomerInExpense reads rb_comp_customer.
    target.rbNoCustomerInExpense = Utils.findRequiredViewAsType(source, R.id.rb_no_customer, "field 'rbNoCustomerInExpense'", RadioButton.class);
    target.rbOptionalCustomerInExpense = Utils.findRequiredViewAsType(source, R.id.rb_opt_customer, "field 'rbOptionalCustomerInExpense'", RadioButton.class);
    target.rbCompulsoryCustomerInExpense = Utils.findRequiredViewAsType(source, R.id.rb_comp_customer, "field 'rbCompulsoryCustomerInExpense'", RadioButton.class);
    // rbNoApprovalForExpense and rbAdminApprovalForExpense read rb_no_approval and
    // rb_admin_approval. The ForExpense part of the field names does not appear in the ids.
    target.rbNoApprovalForExpense = Utils.findRequiredViewAsType(source, R.id.rb_no_approval, "field 'rbNoApprovalForExpense'", RadioButton.class);
    target.rbAdminApprovalForExpense = Utils.findRequiredViewAsType(source, R.id.rb_admin_approval, "field 'rbAdminApprovalForExpense'", RadioButton.class);
    // Field names use digits where ids use words. rb2levelUpperManagerApprovalForExpense reads
    // rb_two_level_upper_manager_approval, and rb2ndLevelManagerAndAdminApprovalForExpense reads
    // rb_second_level_manager_and_admin_approval.
    target.rb2levelUpperManagerApprovalForExpense = Utils.findRequiredViewAsType(source, R.id.rb_two_level_upper_manager_approval, "field 'rb2levelUpperManagerApprovalForExpense'", RadioButton.class);
    target.rb2ndLevelManagerAndAdminApprovalForExpense = Utils.findRequiredViewAsType(source, R.id.rb_second_level_manager_and_admin_approval, "field 'rb2ndLevelManagerAndAdminApprovalForExpense'", RadioButton.class);
    target.tbtn_required_visit_steps = Utils.findRequiredViewAsType(source, R.id.tbtn_required_visit_steps, "field 'tbtn_required_visit_steps'", Switch.class);
    target.tbtn_customer_frequency_reminder = Utils.findRequiredViewAsType(source, R.id.tbtn_customer_frequency_reminder, "field 'tbtn_customer_frequency_reminder'", Switch.class);
    target.tbtn_sms_in_visit = Utils.findRequiredViewAsType(source, R.id.tbtn_sms_in_visit, "field 'tbtn_sms_in_visit'", Switch.class);
    // The attendance and travel check-in switches follow the same required pattern. A missing id
    // here also prevents the save button from being wired, because the listener is attached only
    // after every lookup.
    target.tbtn_first_checkin_attendance = Utils.findRequiredViewAsType(source, R.id.tbtn_first_checkin_attendance, "field 'tbtn_first_checkin_attendance'", Switch.class);
    target.tbtn_auto_checkout_attendance = Utils.findRequiredViewAsType(source, R.id.tbtn_auto_checkout_attendance, "field 'tbtn_auto_checkout_attendance'", Switch.class);
    target.tbtn_travel_checkin_manager_approval = Utils.findRequiredViewAsType(source, R.id.tbtn_travel_checkin_manager_approval, "field 'tbtn_travel_checkin_manager_approval'", Switch.class);
    target.tbtn_travel_checkin_se_approval = Utils.findRequiredViewAsType(source, R.id.tbtn_travel_checkin_se_approval, "field 'tbtn_travel_checkin_se_approval'", Switch.class);
    // tbtn_teriatory_mandatory_in_beat_plan keeps the same spelling in field and id, so both must
    // change together if either is renamed.
    target.tbtn_teriatory_mandatory_in_beat_plan = Utils.findRequiredViewAsType(source, R.id.tbtn_teriatory_mandatory_in_beat_plan, "field 'tbtn_teriatory_mandatory_in_beat_plan'", Switch.class);
    target.tbtn_create_beat_plan_approval = Utils.findRequiredViewAsType(source, R.id.tbtn_create_beat_plan_approval, "field 'tbtn_create_beat_plan_approval'", Switch.class);
    target.tbtn_assign_beat_plan_approval = Utils.findRequiredViewAsType(source, R.id.tbtn_assign_beat_plan_approval, "field 'tbtn_assign_beat_plan_approval'", Switch.class);
    target.tbtn_join_promotion_mandatory_in_apply_promotion = Utils.findRequiredViewAsType(source, R.id.tbtn_join_promotion_mandatory_in_apply_promotion, "field 'tbtn_join_promotion_mandatory_in_apply_promotion'", Switch.class);
    target.tbtn_suggest_order_qty = Utils.findRequiredViewAsType(source, R.id.tbtn_suggest_order_qty, "field 'tbtn_suggest_order_qty'", Switch.class);
    // txt_order_suggest_qty_calculation_from is bound as a plain TextView, followed by the second
    // RadioGroup, rg_order_suggestion_calculation, and its three buttons. This gives the fragment
    // a label, a group and each choice as separate handles.
    target.txt_order_suggest_qty_calculation_from = Utils.findRequiredViewAsType(source, R.id.txt_order_suggest_qty_calculation_from, "field 'txt_order_suggest_qty_calculation_from'", TextView.class);
    target.rg_order_suggestion_calculation = Utils.findRequiredViewAsType(source, R.id.rg_order_suggestion_calculation, "field 'rg_order_suggestion_calculation'", RadioGroup.class);
    target.rb_last_visit_stock = Utils.findRequiredViewAsType(source, R.id.rb_last_visit_stock, "field 'rb_last_visit_stock'", RadioButton.class);
    target.rb_last_orders = Utils.findRequiredViewAsType(source, R.id.rb_last_orders, "field 'rb_last_orders'", RadioButton.class);
    target.rb_last_invoices = Utils.findRequiredViewAsType(source, R.id.rb_last_invoices, "field 'rb_last_invoices'", RadioButton.class);
    // etxt_month_in_invoice_order_suggest_qty is an EditText. This class sets no input type or
    // text on it, so any numeric limits are up to the layout or the fragment.
    target.etxt_month_in_invoice_order_suggest_qty = Utils.findRequiredViewAsType(source, R.id.etxt_month_in_invoice_order_suggest_qty, "field 'etxt_month_in_invoice_order_suggest_qty'", EditText.class);
    target.tbtn_show_product_drive = Utils.findRequiredViewAsType(source, R.id.tbtn_show_product_drive, "field 'tbtn_show_product_drive'", Switch.class);
    target.tbtn_show_shelf_space = Utils.findRequiredViewAsType(source, R.id.tbtn_show_shelf_space, "field 'tbtn_show_shelf_space'", Switch.class);
    // measure_unit_in_shelf_space is cast to EditText although its name lacks the etxt prefix. The
    // cast class alone fixes its type.
    target.measure_unit_in_shelf_space = Utils.findRequiredViewAsType(source, R.id.measure_unit_in_shelf_space, "field 'measure_unit_in_shelf_space'", EditText.class);
    // rb_from_office, rb_from_branch and rb_from_both are three separate buttons with no
    // RadioGroup field bound for them.
    target.rb_from_office = Utils.findRequiredViewAsType(source, R.id.rb_from_office, "field 'rb_from_office'", RadioButton.class);
    target.rb_from_branch = Utils.findRequiredViewAsType(source, R.id.rb_from_branch, "field 'rb_from_branch'", RadioButton.class);
    target.rb_from_both = Utils.findRequiredViewAsType(source, R.id.rb_from_both, "field 'rb_from_both'", RadioButton.class);
    target.tbtn_max_visit_configuration = Utils.findRequiredViewAsType(source, R.id.tbtn_max_visit_configuration, "field 'tbtn_max_visit_configuration'", Switch.class);
    target.tbtn_is_customer_class_editable = Utils.findRequiredViewAsType(source, R.id.tbtn_is_customer_class_editable, "field 'tbtn_is_customer_class_editable'", Switch.class);
    // Lead stage settings are bound as pairs of a switch and an EditText: qualified, demo,
    // proposal given, negotiation and additional reminder. Stages five and six follow the same
    // pattern further down.
    target.tbtn_lead_qualified = Utils.findRequiredViewAsType(source, R.id.tbtn_lead_qualified, "field 'tbtn_lead_qualified'", Switch.class);
    target.etxt_lead_qualified = Utils.findRequiredViewAsType(source, R.id.etxt_lead_qualified, "field 'etxt_lead_qualified'", EditText.class);
    target.tbtn_lead_demo = Utils.findRequiredViewAsType(source, R.id.tbtn_lead_demo, "field 'tbtn_lead_demo'", Switch.class);
    target.etxt_demo = Utils.findRequiredViewAsType(source, R.id.etxt_demo, "field 'etxt_demo'", EditText.class);
    target.tbtn_proposal_given = Utils.findRequiredViewAsType(source, R.id.tbtn_proposal_given, "field 'tbtn_proposal_given'", Switch.class);
    target.etxt_proposal_given = Utils.findRequiredViewAsType(source, R.id.etxt_proposal_given, "field 'etxt_proposal_given'", EditText.class);
    target.tbtn_negotiation = Utils.findRequiredViewAsType(source, R.id.tbtn_negotiation, "field 'tbtn_negotiation'", Switch.class);
    target.etxt_negotiation = Utils.findRequiredViewAsType(source, R.id.etxt_negotiation, "field 'etxt_negotiation'", EditText.class);
    target.tbtn_lead_additional_reminder = Utils.findRequiredViewAsType(source, R.id.tbtn_lead_additional_reminder, "field 'tbtn_lead_additional_reminder'", Switch.class);
    target.etxt_additional_reminder = Utils.findRequiredViewAsType(source, R.id.etxt_additional_reminder, "field 'etxt_additional_reminder'", EditText.class);
    // These three lead switches have no matching EditText, unlike the stage pairs just above them.
    target.tbtn_lead_product_mandatory = Utils.findRequiredViewAsType(source, R.id.tbtn_lead_product_mandatory, "field 'tbtn_lead_product_mandatory'", Switch.class);
    target.tbtn_lead_chance_of_getting_order = Utils.findRequiredViewAsType(source, R.id.tbtn_lead_chance_of_getting_order, "field 'tbtn_lead_chance_of_getting_order'", Switch.class);
    target.tbtn_lead_action_needed_to_close_order = Utils.findRequiredViewAsType(source, R.id.tbtn_lead_action_needed_to_close_order, "field 'tbtn_lead_action_needed_to_close_order'", Switch.class);
    target.tbtn_second_influencer_in_lead = Utils.findRequiredViewAsType(source, R.id.tbtn_second_influencer_in_lead, "field 'tbtn_second_influencer_in_lead'", Switch.class);
    target.tbtn_customer_require_in_activity = Utils.findRequiredViewAsType(source, R.id.tbtn_customer_require_in_activity, "field 'tbtn_customer_require_in_activity'", Switch.class);
    target.tbtn_distributor_to_stockist_mapped = Utils.findRequiredViewAsType(source, R.id.tbtn_distributor_to_stockist_mapped, "field 'tbtn_distributor_to_stockist_mapped'", Switch.class);
    // rb_show_kpi, rb_show_target and rb_show_none are bound individually. Which one is checked is
    // read per button by the fragment.
    target.rb_show_kpi = Utils.findRequiredViewAsType(source, R.id.rb_show_kpi, "field 'rb_show_kpi'", RadioButton.class);
    target.rb_show_target = Utils.findRequiredViewAsType(source, R.id.rb_show_target, "field 'rb_show_target'", RadioButton.class);
    target.rb_show_none = Utils.findRequiredViewAsType(source, R.id.rb_show_none, "field 'rb_show_none'", RadioButton.class);
    target.tbtn_add_participants_in_activity = Utils.findRequiredViewAsType(source, R.id.tbtn_add_participants_in_activity, "field 'tbtn_add_participants_in_activity'", Switch.class);
    target.tbtn_customer_potential = Utils.findRequiredViewAsType(source, R.id.tbtn_customer_potential, "field 'tbtn_customer_potential'", Switch.class);
    target.tbtn_issue_management = Utils.findRequiredViewAsType(source, R.id.tbtn_issue_management, "field 'tbtn_issue_management'", Switch.class);
    // A switch is paired with an EditText, etxt_customer_mobile_digit. Both are required, so a
    // layout offering only one of them cannot be bound.
    target.tbtn_customer_mobile_validation = Utils.findRequiredViewAsType(source, R.id.tbtn_customer_mobile_validation, "field 'tbtn_customer_mobile_validation'", Switch.class);
    target.etxt_customer_mobile_digit = Utils.findRequiredViewAsType(source, R.id.etxt_customer_mobile_digit, "field 'etxt_customer_mobile_digit'", EditText.class);
    // llMandatoryContact is cast to RelativeLayout despite its ll prefix. If the layout declares a
    // LinearLayout at that id, this lookup throws with the field name in its message.
    target.llMandatoryContact = Utils.findRequiredViewAsType(source, R.id.llMandatoryContact, "field 'llMandatoryContact'", RelativeLayout.class);
    target.tbtn_mandatory_customer_contact = Utils.findRequiredViewAsType(source, R.id.tbtn_mandatory_customer_contact, "field 'tbtn_mandatory_customer_contact'", Switch.class);
    // The customer-field require switches from here to tbtn_require_vcard are all separate
    // required lookups of type Switch.
    target.tbtn_require_landline_number = Utils.findRequiredViewAsType(source, R.id.tbtn_require_landline_number, "field 'tbtn_require_landline_number'", Switch.class);
    target.tbtn_require_birthdate = Utils.findRequiredViewAsType(source, R.id.tbtn_require_birthdate, "field 'tbtn_require_birthdate'", Switch.class);
    target.tbtn_require_anniversarydate = Utils.findRequiredViewAsType(source, R.id.tbtn_require_anniversarydate, "field 'tbtn_require_anniversarydate'", Switch.class);
    target.tbtn_require_emailid = Utils.findRequiredViewAsType(source, R.id.tbtn_require_emailid, "field 'tbtn_require_emailid'", Switch.class);
    target.tbtn_require_email_order_to = Utils.findRequiredViewAsType(source, R.id.tbtn_require_email_order_to, "field 'tbtn_require_email_order_to'", Switch.class);
    target.tbtn_require_contact = Utils.findRequiredViewAsType(source, R.id.tbtn_require_contact, "field 'tbtn_require_contact'", Switch.class);
    target.tbtn_require_pictures = Utils.findRequiredViewAsType(source, R.id.tbtn_require_pictures, "field 'tbtn_require_pictures'", Switch.class);
    // llMandatoryCustomerPicture follows the same rule as llMandatoryContact: it is cast to
    // RelativeLayout, whatever its prefix says.
    target.llMandatoryCustomerPicture = Utils.findRequiredViewAsType(source, R.id.llMandatoryCustomerPicture, "field 'llMandatoryCustomerPicture'", RelativeLayout.class);
    target.tbtn_require_description = Utils.findRequiredViewAsType(source, R.id.tbtn_require_description, "field 'tbtn_require_description'", Switch.class);
    target.tbtn_require_vcard = Utils.findRequiredViewAsType(source, R.id.tbtn_require_vcard, "field 'tbtn_require_vcard'", Switch.class);
    // Six allow-type switches: corporate, end customer, influencer, retailer, distributor and
    // stockiest. They line up in order with the six container, name and spinner triples bound
    // further down.
    target.tbtn_allow_corporate_type = Utils.findRequiredViewAsType(source, R.id.tbtn_allow_corporate_type, "field 'tbtn_allow_corporate_type'", Switch.class);
    target.tbtn_allow_end_customer_type = Utils.findRequiredViewAsType(source, R.id.tbtn_allow_end_customer_type, "field 'tbtn_allow_end_customer_type'", Switch.class);
    target.tbtn_allow_influencer_type = Utils.findRequiredViewAsType(source, R.id.tbtn_allow_influencer_type, "field 'tbtn_allow_influencer_type'", Switch.class);
    target.tbtn_allow_retailer_type = Utils.findRequiredViewAsType(source, R.id.tbtn_allow_retailer_type, "field 'tbtn_allow_retailer_type'", Switch.class);
    target.tbtn_allow_distributor_type = Utils.findRequiredViewAsType(source, R.id.tbtn_allow_distributor_type, "field 'tbtn_allow_distributor_type'", Switch.class);
    target.tbtn_allow_stockiest_type = Utils.findRequiredViewAsType(source, R.id.tbtn_allow_stockiest_type, "field 'tbtn_allow_stockiest_type'", Switch.class);
    // The valid-attendance switch is followed by its LinearLayout container, ll_valid_attendance,
    // and three EditTexts for the minimum visits, minutes per visit and deviation days, as their
    // names read.
    target.tbtn_require_valid_attendance = Utils.findRequiredViewAsType(source, R.id.tbtn_require_valid_attendance, "field 'tbtn_require_valid_attendance'", Switch.class);
    target.ll_valid_attendance = Utils.findRequiredViewAsType(source, R.id.ll_valid_attendance, "field 'll_valid_attendance'", LinearLayout.class);
    target.etxt_minumum_no_of_visit_for_valid_attendance = Utils.findRequiredViewAsType(source, R.id.etxt_minumum_no_of_visit_for_valid_attendance, "field 'etxt_minumum_no_of_visit_for_valid_attendance'", EditText.class);
    target.etxt_minumum_time_in_minutes_for_each_visit = Utils.findRequiredViewAsType(source, R.id.etxt_minumum_time_in_minutes_for_each_visit, "field 'etxt_minumum_time_in_minutes_for_each_visit'", EditText.class);
    target.etxt_number_of_days_for_approval_of_deviation = Utils.findRequiredViewAsType(source, R.id.etxt_number_of_days_for_approval_of_deviation, "field 'etxt_number_of_days_for_approval_of_deviation'", EditText.class);
    // Each customer type gets a triple: a RelativeLayout container, a display-name EditText and a
    // Spinner. All six triples must exist in the layout, because every part is a required lookup.
    target.rlCorporate = Utils.findRequiredViewAsType(source, R.id.rlCorporate, "field 'rlCorporate'", RelativeLayout.class);
    target.etxt_display_name_corporate = Utils.findRequiredViewAsType(source, R.id.etxt_display_name_corporate, "field 'etxt_display_name_corporate'", EditText.class);
    // The Spinner is bound bare. This class gives it no adapter or selection listener, so it shows
    // nothing until the fragment supplies an adapter.
    target.spin_updated_by_corporate = Utils.findRequiredViewAsType(source, R.id.spin_updated_by_corporate, "field 'spin_updated_by_corporate'", Spinner.class);
    target.rlEndUser = Utils.findRequiredViewAsType(source, R.id.rlEndUser, "field 'rlEndUser'", RelativeLayout.class);
    target.etxt_display_name_end_user = Utils.findRequiredViewAsType(source, R.id.etxt_display_name_end_user, "field 'etxt_display_name_end_user'", EditText.class);
    target.spin_updated_by_end_user = Utils.findRequiredViewAsType(source, R.id.spin_updated_by_end_user, "field 'spin_updated_by_end_user'", Spinner.class);
    target.rlInfluencer = Utils.findRequiredViewAsType(source, R.id.rlInfluencer, "field 'rlInfluencer'", RelativeLayout.class);
    target.etxt_display_name_influencer = Utils.findRequiredViewAsType(source, R.id.etxt_display_name_influencer, "field 'etxt_display_name_influencer'", EditText.class);
    target.spin_updated_by_influencer = Utils.findRequiredViewAsType(source, R.id.spin_updated_by_influencer, "field 'spin_updated_by_influencer'", Spinner.class);
    target.rlRetailer = Utils.findRequiredViewAsType(source, R.id.rlRetailer, "field 'rlRetailer'", RelativeLayout.class);
    target.etxt_display_name_retailer = Utils.findRequiredViewAsType(source, R.id.etxt_display_name_retailer, "field 'etxt_display_name_retailer'", EditText.class);
    target.spin_updated_by_retailer = Utils.findRequiredViewAsType(source, R.id.spin_updated_by_retailer, "field 'spin_updated_by_retailer'", Spinner.class);
    target.rlDistributor = Utils.findRequiredViewAsType(source, R.id.rlDistributor, "field 'rlDistributor'", RelativeLayout.class);
    target.etxt_display_name_distributor = Utils.findRequiredViewAsType(source, R.id.etxt_display_name_distributor, "field 'etxt_display_name_distributor'", EditText.class);
    target.spin_updated_by_distributor = Utils.findRequiredViewAsType(source, R.id.spin_updated_by_distributor, "field 'spin_updated_by_distributor'", Spinner.class);
    target.rlStockiest = Utils.findRequiredViewAsType(source, R.id.rlStockiest, "field 'rlStockiest'", RelativeLayout.class);
    target.etxt_display_name_stockiest = Utils.findRequiredViewAsType(source, R.id.etxt_display_name_stockiest, "field 'etxt_display_name_stockiest'", EditText.class);
    target.spin_updated_by_stockiest = Utils.findRequiredViewAsType(source, R.id.spin_updated_by_stockiest, "field 'spin_updated_by_stockiest'", Spinner.class);
    // The export switch is paired with an EditText in the same way as the mobile-validation pair
    // above.
    target.tbtn_export_customer = Utils.findRequiredViewAsType(source, R.id.tbtn_export_customer, "field 'tbtn_export_customer'", Switch.class);
    target.etxt_export_customer = Utils.findRequiredViewAsType(source, R.id.etxt_export_customer, "field 'etxt_export_customer'", EditText.class);
    // Visit-report and plan-visit require switches follow. Each field name matches its id exactly,
    // so a rename of either must be carried into this statement.
    target.tbtn_ask_close_lead_after_sales_order = Utils.findRequiredViewAsType(source, R.id.tbtn_ask_close_lead_after_sales_order, "field 'tbtn_ask_close_lead_after_sales_order'", Switch.class);
    target.tbtn_require_interaction_type_in_visit_report = Utils.findRequiredViewAsType(source, R.id.tbtn_require_interaction_type_in_visit_report, "field 'tbtn_require_interaction_type_in_visit_report'", Switch.class);
    target.tbtn_require_interaction_date_in_visit_report = Utils.findRequiredViewAsType(source, R.id.tbtn_require_interaction_date_in_visit_report, "field 'tbtn_require_interaction_date_in_visit_report'", Switch.class);
    target.tbtn_require_contact_person_in_visit_report = Utils.findRequiredViewAsType(source, R.id.tbtn_require_contact_person_in_visit_report, "field 'tbtn_require_contact_person_in_visit_report'", Switch.class);
    target.tbtn_require_direct_visit_from_lead_in_plan_visit = Utils.findRequiredViewAsType(source, R.id.tbtn_require_direct_visit_from_lead_in_plan_visit, "field 'tbtn_require_direct_visit_from_lead_in_plan_visit'", Switch.class);
    target.tbtn_require_interaction_type_in_plan_visit = Utils.findRequiredViewAsType(source, R.id.tbtn_require_interaction_type_in_plan_visit, "field 'tbtn_require_interaction_type_in_plan_visit'", Switch.class);
    target.tbtn_require_contact_person_in_plan_visit = Utils.findRequiredViewAsType(source, R.id.tbtn_require_contact_person_in_plan_visit, "field 'tbtn_require_contact_person_in_plan_visit'", Switch.class);
    target.tbtn_require_product_in_plan_visit = Utils.findRequiredViewAsType(source, R.id.tbtn_require_product_in_plan_visit, "field 'tbtn_require_product_in_plan_visit'", Switch.class);
    // The store-check justification and condition switches, including the competition variant, are
    // plain required switches.
    target.tbtn_require_justification_in_store_check = Utils.findRequiredViewAsType(source, R.id.tbtn_require_justification_in_store_check, "field 'tbtn_require_justification_in_store_check'", Switch.class);
    target.tbtn_require_condition_in_store_check = Utils.findRequiredViewAsType(source, R.id.tbtn_require_condition_in_store_check, "field 'tbtn_require_condition_in_store_check'", Switch.class);
    target.tbtn_require_justification_in_store_check_competition = Utils.findRequiredViewAsType(source, R.id.tbtn_require_justification_in_store_check_competition, "field 'tbtn_require_justification_in_store_check_competition'", Switch.class);
    // tbtn_mandatory_distributor_stockiest_mapping keeps the stockiest spelling used throughout
    // these fields and ids.
    target.tbtn_mandatory_retailer_distributor_mapping = Utils.findRequiredViewAsType(source, R.id.tbtn_mandatory_retailer_distributor_mapping, "field 'tbtn_mandatory_retailer_distributor_mapping'", Switch.class);
    target.tbtn_mandatory_distributor_stockiest_mapping = Utils.findRequiredViewAsType(source, R.id.tbtn_mandatory_distributor_stockiest_mapping, "field 'tbtn_mandatory_distributor_stockiest_mapping'", Switch.class);
    target.tbtn_exec_can_download_cust_report = Utils.findRequiredViewAsType(source, R.id.tbtn_exec_can_download_cust_report, "field 'tbtn_exec_can_download_cust_report'", Switch.class);
    target.tbtn_allow_creator_to_update_qty = Utils.findRequiredViewAsType(source, R.id.tbtn_allow_creator_to_update_qty, "field 'tbtn_allow_creator_to_update_qty'", Switch.class);
    // Two radio buttons for single or multiple product stock update, with no group bound for them.
    target.rb_update_stock_single_pro = Utils.findRequiredViewAsType(source, R.id.rb_update_stock_single_pro, "field 'rb_update_stock_single_pro'", RadioButton.class);
    target.rb_update_stock_multiple_pro = Utils.findRequiredViewAsType(source, R.id.rb_update_stock_multiple_pro, "field 'rb_update_stock_multiple_pro'", RadioButton.class);
    // The KYC switch is followed by its LinearLayout container, llKYCSelection, and then the
    // individual document check boxes.
    target.tbtn_customer_kyc = Utils.findRequiredViewAsType(source, R.id.tbtn_customer_kyc, "field 'tbtn_customer_kyc'", Switch.class);
    target.llKYCSelection = Utils.findRequiredViewAsType(source, R.id.llKYCSelection, "field 'llKYCSelection'", LinearLayout.class);
    // The CheckBox fields allow more than one choice at a time. Each is an independent required
    // field, and this class keeps no list of them, so the fragment has to read each one
    // separately.
    target.cbPan = Utils.findRequiredViewAsType(source, R.id.cbPan, "field 'cbPan'", CheckBox.class);
    target.cbAadhar = Utils.findRequiredViewAsType(source, R.id.cbAadhar, "field 'cbAadhar'", CheckBox.class);
    target.cbLicense = Utils.findRequiredViewAsType(source, R.id.cbLicense, "field 'cbLicense'", CheckBox.class);
    target.cbGst = Utils.findRequiredViewAsType(source, R.id.cbGst, "field 'cbGst'", CheckBox.class);
    target.cbEstLicense = Utils.findRequiredViewAsType(source, R.id.cbEstLicense, "field 'cbEstLicense'", CheckBox.class);
    target.cbVoterId = Utils.findRequiredViewAsType(source, R.id.cbVoterId, "field 'cbVoterId'", CheckBox.class);
    target.cbOther = Utils.findRequiredViewAsType(source, R.id.cbOther, "field 'cbOther'", CheckBox.class);
    // etxt_number_of_kyc closes the KYC block. It is the only text input in that block.
    target.etxt_number_of_kyc = Utils.findRequiredViewAsType(source, R.id.etxt_number_of_kyc, "field 'etxt_number_of_kyc'", EditText.class);
    // tbtn_so_share_with_retailor keeps the retailor spelling used in its id, so both must change
    // together if either is renamed.
    target.tbtn_so_share_with_retailor = Utils.findRequiredViewAsType(source, R.id.tbtn_so_share_with_retailor, "field 'tbtn_so_share_with_retailor'", Switch.class);
    target.tbtn_so_share_with_distributor = Utils.findRequiredViewAsType(source, R.id.tbtn_so_share_with_distributor, "field 'tbtn_so_share_with_distributor'", Switch.class);
    target.tbtn_so_share_with_manager = Utils.findRequiredViewAsType(source, R.id.tbtn_so_share_with_manager, "field 'tbtn_so_share_with_manager'", Switch.class);
    target.tbtn_sms_daily_report_to_manager = Utils.findRequiredViewAsType(source, R.id.tbtn_sms_daily_report_to_manager, "field 'tbtn_sms_daily_report_to_manager'", Switch.class);
    target.tbtn_sms_daily_report_to_manager_s_manager = Utils.findRequiredViewAsType(source, R.id.tbtn_sms_daily_report_to_manager_s_manager, "field 'tbtn_sms_daily_report_to_manager_s_manager'", Switch.class);
    target.tbtn_autosharing_order_to_creator = Utils.findRequiredViewAsType(source, R.id.tbtn_autosharing_order_to_creator, "field 'tbtn_autosharing_order_to_creator'", Switch.class);
    // rlWaValidation is a second required RelativeLayout with a warranty-like name, besides
    // rlWarrantyValidation. Each is looked up by its own id, so both must be present in the
    // layout.
    target.rlWaValidation = Utils.findRequiredViewAsType(source, R.id.rlWaValidation, "field 'rlWaValidation'", RelativeLayout.class);
    // This is an optional lookup. Utils.findOptionalViewAsType returns null instead of throwing
    // when the id is missing under source, so a layout without
    // R.id.etxt_warramty_id_first_two_digit leaves this field null while binding continues. A view
    // that is present but not an EditText still fails the cast.
    target.etxt_warramty_id_first_two_digit = Utils.findOptionalViewAsType(source, R.id.etxt_warramty_id_first_two_digit, "field 'etxt_warramty_id_first_two_digit'", EditText.class);
    // The same optional rule applies here. For example, if both warranty-digit ids are absent,
    // both fields are null and every later required lookup still runs, so the fragment must check
    // these two for null before use.
    target.etxt_warramty_id_no_of_digit = Utils.findOptionalViewAsType(source, R.id.etxt_warramty_id_no_of_digit, "field 'etxt_warramty_id_no_of_digit'", EditText.class);
    // llFrontlineDiscAllowWithApproval is also cast to RelativeLayout despite the ll prefix.
    target.llFrontlineDiscAllowWithApproval = Utils.findRequiredViewAsType(source, R.id.llFrontlineDiscAllowWithApproval, "field 'llFrontlineDiscAllowWithApproval'", RelativeLayout.class);
    target.txtAllowMaxDiscApprovalFrom = Utils.findRequiredViewAsType(source, R.id.txtAllowMaxDiscApprovalFrom, "field 'txtAllowMaxDiscApprovalFrom'", TextView.class);
    // rgMaxDiscApprovalFrom is the third RadioGroup bound. It comes with its label,
    // txtAllowMaxDiscApprovalFrom, and three buttons: immediate manager, two-level manager and
    // admin.
    target.rgMaxDiscApprovalFrom = Utils.findRequiredViewAsType(source, R.id.rgMaxDiscApprovalFrom, "field 'rgMaxDiscApprovalFrom'", RadioGroup.class);
    target.rb_immediate_manager = Utils.findRequiredViewAsType(source, R.id.rb_immediate_manager, "field 'rb_immediate_manager'", RadioButton.class);
    target.rb_two_level_manager = Utils.findRequiredViewAsType(source, R.id.rb_two_level_manager, "field 'rb_two_level_manager'", RadioButton.class);
    target.rb_admin = Utils.findRequiredViewAsType(source, R.id.rb_admin, "field 'rb_admin'", RadioButton.class);
    target.tbtn_max_disc_with_manager_approval = Utils.findRequiredViewAsType(source, R.id.tbtn_max_disc_with_manager_approval, "field 'tbtn_max_disc_with_manager_approval'", Switch.class);
    // Stage five and stage six follow the switch-plus-EditText pattern of the earlier lead stages.
    target.tbtn_lead_stage5 = Utils.findRequiredViewAsType(source, R.id.tbtn_lead_stage5, "field 'tbtn_lead_stage5'", Switch.class);
    target.etxt_lead_stage5 = Utils.findRequiredViewAsType(source, R.id.etxt_lead_stage5, "field 'etxt_lead_stage5'", EditText.class);
    target.tbtn_lead_stage6 = Utils.findRequiredViewAsType(source, R.id.tbtn_lead_stage6, "field 'tbtn_lead_stage6'", Switch.class);
    target.etxt_lead_stage6 = Utils.findRequiredViewAsType(source, R.id.etxt_lead_stage6, "field 'etxt_lead_stage6'", EditText.class);
    // The splash-screen switch is followed by etxt_url_for_customer_history. This class applies no
    // URL check to that text field; it only binds it.
    target.tbtn_splash_screen_upon_visit_checkin = Utils.findRequiredViewAsType(source, R.id.tbtn_splash_screen_upon_visit_checkin, "field 'tbtn_splash_screen_upon_visit_checkin'", Switch.class);
    target.etxt_url_for_customer_history = Utils.findRequiredViewAsType(source, R.id.etxt_url_for_customer_history, "field 'etxt_url_for_customer_history'", EditText.class);
    target.tbtn_enable_town_visit_target = Utils.findRequiredViewAsType(source, R.id.tbtn_enable_town_visit_target, "field 'tbtn_enable_town_visit_target'", Switch.class);
    // Two container and switch pairs. rlMandatoryCustomerSegment holds
    // tbtn_require_customer_segment by name, and rlCustomerClassEditable holds
    // tbtn_require_customer_class. Both containers are cast to RelativeLayout.
    target.rlMandatoryCustomerSegment = Utils.findRequiredViewAsType(source, R.id.rlMandatoryCustomerSegment, "field 'rlMandatoryCustomerSegment'", RelativeLayout.class);
    target.tbtn_require_customer_segment = Utils.findRequiredViewAsType(source, R.id.tbtn_require_customer_segment, "field 'tbtn_require_customer_segment'", Switch.class);
    target.rlCustomerClassEditable = Utils.findRequiredViewAsType(source, R.id.rlCustomerClassEditable, "field 'rlCustomerClassEditable'", RelativeLayout.class);
    target.tbtn_require_customer_class = Utils.findRequiredViewAsType(source, R.id.tbtn_require_customer_class, "field 'tbtn_require_customer_class'", Switch.class);
    // The beat-plan switch is followed by four data-loading radio buttons, all bound individually
    // with no group field.
    target.tbtn_require_beat_plan = Utils.findRequiredViewAsType(source, R.id.tbtn_require_beat_plan, "field 'tbtn_require_beat_plan'", Switch.class);
    target.rb_not_load_data = Utils.findRequiredViewAsType(source, R.id.rb_not_load_data, "field 'rb_not_load_data'", RadioButton.class);
    target.rb_load_data = Utils.findRequiredViewAsType(source, R.id.rb_load_data, "field 'rb_load_data'", RadioButton.class);
    target.rb_load_with_edit = Utils.findRequiredViewAsType(source, R.id.rb_load_with_edit, "field 'rb_load_with_edit'", RadioButton.class);
    target.rb_load_without_edit = Utils.findRequiredViewAsType(source, R.id.rb_load_without_edit, "field 'rb_load_without_edit'", RadioButton.class);
    // Plan-visit SMS and OTP switches, plus two unplanned-visit switches, each a required Switch
    // lookup.
    target.tbtn_send_sms_creating_plan_visit = Utils.findRequiredViewAsType(source, R.id.tbtn_send_sms_creating_plan_visit, "field 'tbtn_send_sms_creating_plan_visit'", Switch.class);
    target.tbtn_visit_report_close_with_otp = Utils.findRequiredViewAsType(source, R.id.tbtn_visit_report_close_with_otp, "field 'tbtn_visit_report_close_with_otp'", Switch.class);
    target.tbtn_contact_become_customer_in_unplanned_visit = Utils.findRequiredViewAsType(source, R.id.tbtn_contact_become_customer_in_unplanned_visit, "field 'tbtn_contact_become_customer_in_unplanned_visit'", Switch.class);
    target.tbtn_require_next_action_in_unplanned_visit = Utils.findRequiredViewAsType(source, R.id.tbtn_require_next_action_in_unplanned_visit, "field 'tbtn_require_next_action_in_unplanned_visit'", Switch.class);
    // The two previous-date edit switches, for visits and orders, are separate fields with
    // parallel ids.
    target.tbtn_allow_edit_visit_for_previous_date = Utils.findRequiredViewAsType(source, R.id.tbtn_allow_edit_visit_for_previous_date, "field 'tbtn_allow_edit_visit_for_previous_date'", Switch.class);
    target.tbtn_allow_edit_order_for_previous_date = Utils.findRequiredViewAsType(source, R.id.tbtn_allow_edit_order_for_previous_date, "field 'tbtn_allow_edit_order_for_previous_date'", Switch.class);
    // etxt_self_accomodation_pc and etxt_shared_room_pc are plain EditTexts. This class applies no
    // range or format to them.
    target.etxt_self_accomodation_pc = Utils.findRequiredViewAsType(source, R.id.etxt_self_accomodation_pc, "field 'etxt_self_accomodation_pc'", EditText.class);
    target.etxt_shared_room_pc = Utils.findRequiredViewAsType(source, R.id.etxt_shared_room_pc, "field 'etxt_shared_room_pc'", EditText.class);
    // The two visit-closing switches are followed by the last radio buttons in the layout.
    target.tbtn_close_visit_at_end_of_the_day = Utils.findRequiredViewAsType(source, R.id.tbtn_close_visit_at_end_of_the_day, "field 'tbtn_close_visit_at_end_of_the_day'", Switch.class);
    target.tbtn_create_new_visit_upon_next_action = Utils.findRequiredViewAsType(source, R.id.tbtn_create_new_visit_upon_next_action, "field 'tbtn_create_new_visit_upon_next_action'", Switch.class);
    // The five close-timing buttons, from rb_on_checkout to rb_particular_visit_outcome_checkout,
    // are bound with no group field. Keeping their choice exclusive depends on the layout.
    target.rb_on_checkout = Utils.findRequiredViewAsType(source, R.id.rb_on_checkout, "field 'rb_on_checkout'", RadioButton.class);
    target.rb_on_checkout_report = Utils.findRequiredViewAsType(source, R.id.rb_on_checkout_report, "field 'rb_on_checkout_report'", RadioButton.class);
    target.rb_at_end_of_the_day = Utils.findRequiredViewAsType(source, R.id.rb_at_end_of_the_day, "field 'rb_at_end_of_the_day'", RadioButton.class);
    target.rb_particular_visit_outcome = Utils.findRequiredViewAsType(source, R.id.rb_particular_visit_outcome, "field 'rb_particular_visit_outcome'", RadioButton.class);
    target.rb_particular_visit_outcome_checkout = Utils.findRequiredViewAsType(source, R.id.rb_particular_visit_outcome_checkout, "field 'rb_particular_visit_outcome_checkout'", RadioButton.class);
    // rb_all_open_visit and rb_only_today_and_future_visit are the last field lookups. Only the
    // save button remains after them.
    target.rb_all_open_visit = Utils.findRequiredViewAsType(source, R.id.rb_all_open_visit, "field 'rb_all_open_visit'", RadioButton.class);
    target.rb_only_today_and_future_visit = Utils.findRequiredViewAsType(source, R.id.rb_only_today_and_future_visit, "field 'rb_only_today_and_future_visit'", RadioButton.class);
    // findRequiredView returns a plain View without a cast, which is enough because only
    // setOnClickListener is needed. If the button is missing, the message names method
    // 'setPermissions', the action that would have been wired.
    view = Utils.findRequiredView(source, R.id.btn_save_permission, "method 'setPermissions'");
    // Stored so unbind can reach the button later; the local variable goes out of scope when the
    // constructor ends.
    btnSavePermission = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run a re-enable
    // task that it posts on the first accepted click. A rapid double tap therefore calls
    // setPermissions only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The call goes through the constructor's final parameter, not this.target, so the
        // listener keeps the fragment reachable and would still call it after unbind cleared the
        // field. That is why unbind must remove the listener. The clicked view is ignored because
        // setPermissions takes no argument.
        target.setPermissions();
      }
    });
  }

  /**
   * Releases everything the constructor set up. Afterward the fragment's bound fields are all
   * null, so any code that touches them after this call fails with a null dereference.
   */
  @Override
  public void unbind() {
    // Copied to a local variable so the instance field can be cleared first while the field
    // assignments below still have a fragment to write to.
    PermissionsFragment target = this.target;
    // This guards against a second call. For example, the first unbind sets this.target to null
    // and clears the fields; a second unbind then reads null here and throws before touching
    // anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding is marked as used up even if a later step were to
    // fail.
    this.target = null;

    // Nulling each field drops the fragment's references to views of the old layout. This list
    // must stay in step with the constructor: a field bound there but left out here would keep its
    // view reachable from the fragment.
    target.tBtnProSalesE = null;
    target.tBtnProManager = null;
    target.tBtnSOSalesE = null;
    target.tBtnSOManager = null;
    target.tBtnInvoiceSalesE = null;
    target.tBtnInvoiceManager = null;
    target.tBtnAutoAssign = null;
    target.tBtnManagerAssign = null;
    target.tBtnManagerReAssign = null;
    target.tBtnTrackCust = null;
    target.tBtnTrackSales = null;
    // The progress bar is cleared with the rest. Fragment code that shows or hides it after unbind
    // would find null.
    target.progressBar = null;
    target.tBtnSOCancel = null;
    target.tBtnPOCancel = null;
    target.tBtnPOManager = null;
    target.tBtnSTManager = null;
    target.tBtnPaymentSE = null;
    target.tBtnPaymentManager = null;
    target.tBtnMSelfAssign = null;
    target.tBtnSESelfAssign = null;
    target.tBtnSECanInvoice = null;
    target.tBtnVisit = null;
    target.rBManual = null;
    target.rBArea = null;
    target.rBMapping = null;
    target.tBtnPriceEditable = null;
    target.rBGeneration = null;
    target.rBEOD = null;
    target.rBBoth = null;
    target.rBNoEmail = null;
    target.tBtnVisitApproval = null;
    target.tBtnReminder = null;
    target.tBtnVisitManual = null;
    // The snake_case fields are cleared in the same order they were bound. The order has no
    // effect, since each assignment is independent.
    target.tbtn_manager_update_checkin_out = null;
    target.tbtn_se_update_checkin_out = null;
    target.tbtn_manager_attendance_checkin_out = null;
    target.tbtn_se_attendance_checkin_out = null;
    target.tbtn_manager_manual_attendance = null;
    target.tbtn_se_manual_attendance = null;
    target.tbtn_manager_apply_manual_attendance = null;
    target.tbtn_se_apply_manual_attendance = null;
    target.tbtn_sr_apply_manual_attendance = null;
    target.tbtn_manager_approve_leave = null;
    target.tbtn_se_approve_leave = null;
    target.tbtn_manager_track_se = null;
    target.tbtn_manager_track_sr = null;
    target.tbtn_enable_manager_tracking = null;
    target.tbtn_show_manager_tracking = null;
    target.tbtn_enable_se_tracking = null;
    target.tbtn_show_se_tracking = null;
    target.tbtn_enable_sr_tracking = null;
    target.tbtn_show_sr_tracking = null;
    target.tBtnLeadManual = null;
    target.rBNotRequire = null;
    target.rBOnlyDistributor = null;
    target.rBOnlyRetailer = null;
    target.rBDistributorOrRetailer = null;
    target.rBLeadSinglePro = null;
    target.rBLeadMultiplePro = null;
    target.rBVisitSinglePro = null;
    target.rBVisitMultiplePro = null;
    target.rBProposalSinglePro = null;
    target.rBProposalMultiplePro = null;
    target.rBSOSinglePro = null;
    target.rBSOMultiplePro = null;
    target.rBInvoiceSinglePro = null;
    target.rBInvoiceMultiplePro = null;
    target.tBtnSORequireWarrantyAndDealerCode = null;
    target.tBtnCustomerProfile = null;
    // EditText fields are cleared without reading them, so any typed text that the fragment has
    // not already read is lost at unbind.
    target.etxt_customer_profile_url = null;
    target.tbtn_disable_order_from_plus_menu = null;
    target.tbtn_disable_visit_from_plus_menu = null;
    target.tbtn_enable_warranty_id_validation = null;
    target.rlWarrantyValidation = null;
    target.tbtn_mandatory_trial_successfull_status_to_create_order = null;
    target.rbNoSelfie = null;
    target.rbOptionalSelfie = null;
    target.rbCompulsorySelfie = null;
    target.tbtn_mandatory_customer_picture = null;
    target.tbtn_mandatory_visit_report = null;
    target.tbtn_mandatory_picture_in_visit = null;
    target.tbtn_mandatory_lead_status_update = null;
    target.tbtn_influencer_in_lead = null;
    target.tbtn_require_town_in_customer = null;
    target.tbtn_disable_checkout_in_visit = null;
    target.tbtn_visit_menu_on_home_screen = null;
    target.tbtn_plus_menu_in_visit_detail = null;
    target.tbtn_stock_update_in_order = null;
    target.tbtn_collection_in_visit = null;
    target.tbtn_counter_share_in_visit = null;
    target.tbtn_customer_profile_in_unplanned_visit = null;
    target.tbtn_product_interested_in_unplanned_visit = null;
    target.rBGst = null;
    target.rBVat = null;
    target.rBDefaultDisc = null;
    target.rBABCDisc = null;
    target.rb_frontline_sales_disc = null;
    // rgDiscType is cleared alongside its buttons. Releasing the group and its children are
    // independent steps, so neither depends on the other.
    target.rgDiscType = null;
    target.rBProductSubCat = null;
    target.rBCustomer = null;
    target.tbtn_require_add_new_customer_in_visit_lead_order = null;
    target.tbtn_require_custcode_in_customer = null;
    target.tbtn_required_is_count_and_tax_amount_in_so = null;
    target.tbtn_require_delivery_days_and_tncin_so = null;
    target.tbtn_require_key_cust_in_customer = null;
    target.tbtn_require_tax_in_customer = null;
    target.tbtn_require_so_from_visit_before_checkout = null;
    target.tbtn_require_customer_type_in_unplanned_visit = null;
    target.tbtn_direct_sales_order = null;
    target.tbtn_require_customer_otp_verification = null;
    target.tbtn_foc_sales_order = null;
    target.tbtn_require_payment_mode_refno_in_collection = null;
    target.tbtn_mandatory_customer_segment = null;
    target.tbtn_promotion_in_sales_order = null;
    // Container fields such as ll_promotion are released here too. The views themselves are not
    // removed from any parent; only the fragment's references are cleared.
    target.ll_promotion = null;
    target.tbtn_manage_product_promotion_join = null;
    target.tbtn_sms_confirmation_at_promotion = null;
    target.tbtn_manage_promotion_budget = null;
    target.tbtn_allow_zero_price_in_sales_order = null;
    target.tbtn_send_notification_in_max_disc = null;
    target.tbtn_barcode_in_product = null;
    target.tbtn_view_company_stock = null;
    target.tbtn_store_check_own_brand = null;
    target.tbtn_store_check_competition = null;
    target.tbtn_require_territory_in_customer = null;
    target.rbNoCustomerInExpense = null;
    target.rbOptionalCustomerInExpense = null;
    target.rbCompulsoryCustomerInExpense = null;
    target.rbNoApprovalForExpense = null;
    target.rbAdminApprovalForExpense = null;
    target.rb2levelUpperManagerApprovalForExpense = null;
    target.rb2ndLevelManagerAndAdminApprovalForExpense = null;
    target.tbtn_required_visit_steps = null;
    target.tbtn_customer_frequency_reminder = null;
    target.tbtn_sms_in_visit = null;
    target.tbtn_first_checkin_attendance = null;
    target.tbtn_auto_checkout_attendance = null;
    target.tbtn_travel_checkin_manager_approval = null;
    target.tbtn_travel_checkin_se_approval = null;
    target.tbtn_teriatory_mandatory_in_beat_plan = null;
    target.tbtn_create_beat_plan_approval = null;
    target.tbtn_assign_beat_plan_approval = null;
    target.tbtn_join_promotion_mandatory_in_apply_promotion = null;
    target.tbtn_suggest_order_qty = null;
    target.txt_order_suggest_qty_calculation_from = null;
    target.rg_order_suggestion_calculation = null;
    target.rb_last_visit_stock = null;
    target.rb_last_orders = null;
    target.rb_last_invoices = null;
    target.etxt_month_in_invoice_order_suggest_qty = null;
    target.tbtn_show_product_drive = null;
    target.tbtn_show_shelf_space = null;
    target.measure_unit_in_shelf_space = null;
    target.rb_from_office = null;
    target.rb_from_branch = null;
    target.rb_from_both = null;
    target.tbtn_max_visit_configuration = null;
    target.tbtn_is_customer_class_editable = null;
    target.tbtn_lead_qualified = null;
    target.etxt_lead_qualified = null;
    target.tbtn_lead_demo = null;
    target.etxt_demo = null;
    target.tbtn_proposal_given = null;
    target.etxt_proposal_given = null;
    target.tbtn_negotiation = null;
    target.etxt_negotiation = null;
    target.tbtn_lead_additional_reminder = null;
    target.etxt_additional_reminder = null;
    target.tbtn_lead_product_mandatory = null;
    target.tbtn_lead_chance_of_getting_order = null;
    target.tbtn_lead_action_needed_to_close_order = null;
    target.tbtn_second_influencer_in_lead = null;
    target.tbtn_customer_require_in_activity = null;
    target.tbtn_distributor_to_stockist_mapped = null;
    target.rb_show_kpi = null;
    target.rb_show_target = null;
    target.rb_show_none = null;
    target.tbtn_add_participants_in_activity = null;
    target.tbtn_customer_potential = null;
    target.tbtn_issue_management = null;
    target.tbtn_customer_mobile_validation = null;
    target.etxt_customer_mobile_digit = null;
    target.llMandatoryContact = null;
    target.tbtn_mandatory_customer_contact = null;
    target.tbtn_require_landline_number = null;
    target.tbtn_require_birthdate = null;
    target.tbtn_require_anniversarydate = null;
    target.tbtn_require_emailid = null;
    target.tbtn_require_email_order_to = null;
    target.tbtn_require_contact = null;
    target.tbtn_require_pictures = null;
    target.llMandatoryCustomerPicture = null;
    target.tbtn_require_description = null;
    target.tbtn_require_vcard = null;
    target.tbtn_allow_corporate_type = null;
    target.tbtn_allow_end_customer_type = null;
    target.tbtn_allow_influencer_type = null;
    target.tbtn_allow_retailer_type = null;
    target.tbtn_allow_distributor_type = null;
    target.tbtn_allow_stockiest_type = null;
    target.tbtn_require_valid_attendance = null;
    target.ll_valid_attendance = null;
    target.etxt_minumum_no_of_visit_for_valid_attendance = null;
    target.etxt_minumum_time_in_minutes_for_each_visit = null;
    target.etxt_number_of_days_for_approval_of_deviation = null;
    target.rlCorporate = null;
    target.etxt_display_name_corporate = null;
    // The Spinner fields are cleared without touching their adapters. Whatever adapter the
    // fragment attached stays on the view object.
    target.spin_updated_by_corporate = null;
    target.rlEndUser = null;
    target.etxt_display_name_end_user = null;
    target.spin_updated_by_end_user = null;
    target.rlInfluencer = null;
    target.etxt_display_name_influencer = null;
    target.spin_updated_by_influencer = null;
    target.rlRetailer = null;
    target.etxt_display_name_retailer = null;
    target.spin_updated_by_retailer = null;
    target.rlDistributor = null;
    target.etxt_display_name_distributor = null;
    target.spin_updated_by_distributor = null;
    target.rlStockiest = null;
    target.etxt_display_name_stockiest = null;
    target.spin_updated_by_stockiest = null;
    target.tbtn_export_customer = null;
    target.etxt_export_customer = null;
    target.tbtn_ask_close_lead_after_sales_order = null;
    target.tbtn_require_interaction_type_in_visit_report = null;
    target.tbtn_require_interaction_date_in_visit_report = null;
    target.tbtn_require_contact_person_in_visit_report = null;
    target.tbtn_require_direct_visit_from_lead_in_plan_visit = null;
    target.tbtn_require_interaction_type_in_plan_visit = null;
    target.tbtn_require_contact_person_in_plan_visit = null;
    target.tbtn_require_product_in_plan_visit = null;
    target.tbtn_require_justification_in_store_check = null;
    target.tbtn_require_condition_in_store_check = null;
    target.tbtn_require_justification_in_store_check_competition = null;
    target.tbtn_mandatory_retailer_distributor_mapping = null;
    target.tbtn_mandatory_distributor_stockiest_mapping = null;
    target.tbtn_exec_can_download_cust_report = null;
    target.tbtn_allow_creator_to_update_qty = null;
    target.rb_update_stock_single_pro = null;
    target.rb_update_stock_multiple_pro = null;
    target.tbtn_customer_kyc = null;
    target.llKYCSelection = null;
    // The check boxes are cleared one by one, mirroring their individual lookups in the
    // constructor.
    target.cbPan = null;
    target.cbAadhar = null;
    target.cbLicense = null;
    target.cbGst = null;
    target.cbEstLicense = null;
    target.cbVoterId = null;
    target.cbOther = null;
    target.etxt_number_of_kyc = null;
    target.tbtn_so_share_with_retailor = null;
    target.tbtn_so_share_with_distributor = null;
    target.tbtn_so_share_with_manager = null;
    target.tbtn_sms_daily_report_to_manager = null;
    target.tbtn_sms_daily_report_to_manager_s_manager = null;
    target.tbtn_autosharing_order_to_creator = null;
    target.rlWaValidation = null;
    // The optional warranty-digit fields are set to null like the required ones. This is harmless
    // even when the lookup had already left them null.
    target.etxt_warramty_id_first_two_digit = null;
    target.etxt_warramty_id_no_of_digit = null;
    target.llFrontlineDiscAllowWithApproval = null;
    target.txtAllowMaxDiscApprovalFrom = null;
    target.rgMaxDiscApprovalFrom = null;
    target.rb_immediate_manager = null;
    target.rb_two_level_manager = null;
    target.rb_admin = null;
    target.tbtn_max_disc_with_manager_approval = null;
    target.tbtn_lead_stage5 = null;
    target.etxt_lead_stage5 = null;
    target.tbtn_lead_stage6 = null;
    target.etxt_lead_stage6 = null;
    target.tbtn_splash_screen_upon_visit_checkin = null;
    target.etxt_url_for_customer_history = null;
    target.tbtn_enable_town_visit_target = null;
    target.rlMandatoryCustomerSegment = null;
    target.tbtn_require_customer_segment = null;
    target.rlCustomerClassEditable = null;
    target.tbtn_require_customer_class = null;
    target.tbtn_require_beat_plan = null;
    target.rb_not_load_data = null;
    target.rb_load_data = null;
    target.rb_load_with_edit = null;
    target.rb_load_without_edit = null;
    target.tbtn_send_sms_creating_plan_visit = null;
    target.tbtn_visit_report_close_with_otp = null;
    target.tbtn_contact_become_customer_in_unplanned_visit = null;
    target.tbtn_require_next_action_in_unplanned_visit = null;
    target.tbtn_allow_edit_visit_for_previous_date = null;
    target.tbtn_allow_edit_order_for_previous_date = null;
    target.etxt_self_accomodation_pc = null;
    target.etxt_shared_room_pc = null;
    target.tbtn_close_visit_at_end_of_the_day = null;
    target.tbtn_create_new_visit_upon_next_action = null;
    target.rb_on_checkout = null;
    target.rb_on_checkout_report = null;
    target.rb_at_end_of_the_day = null;
    target.rb_particular_visit_outcome = null;
    target.rb_particular_visit_outcome_checkout = null;
    target.rb_all_open_visit = null;
    // This is the last field reset. After it, none of the fragment fields this binding wrote still
    // points at a view.
    target.rb_only_today_and_future_visit = null;

    // Detaches the debouncing listener. Without this, the button would still hold the listener,
    // and through it the fragment that was captured at construction.
    btnSavePermission.setOnClickListener(null);
    // Released last. No null check is needed because the earlier target check only passes on a
    // live binding, and the constructor always sets this field before returning.
    btnSavePermission = null;
  }
}
