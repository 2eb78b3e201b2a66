package bigbang.mobapp.supersales.fragments;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;

import bigbang.mobapp.supersales.R;

import butterknife.BindView;

/**
 * Fragment for the permission settings screen. Its views are bound with ButterKnife.
 */
public class PermissionsFragment extends BaseFragment {

    /**
     * Every field here is package-private and non-static because ButterKnife's generated binder
     * assigns these fields directly, and it rejects private or static targets. Each binding is
     * required, so an id missing from the inflated layout makes the bind call fail rather than
     * leaving the field null.
     */
    @BindView(R.id.progressBar_permission)
    ProgressBar progressBar;
    /**
     * The RadioGroup itself is bound as well as its buttons, so the checked id can be read from
     * the group. Buttons bound one by one can also be set directly.
     */
    @BindView(R.id.rgDiscType)
    RadioGroup rgDiscType;
    @BindView(R.id.cbPan)
    CheckBox cbPan;
    @BindView(R.id.cbGst)
    CheckBox cbGst;
    @BindView(R.id.cbAadhar)
    CheckBox cbAadhar;
    @BindView(R.id.cbEstLicense)
    CheckBox cbEstLicense;
    @BindView(R.id.cbLicense)
    CheckBox cbLicense;
    @BindView(R.id.cbVoterId)
    CheckBox cbVoterId;
    @BindView(R.id.cbOther)
    CheckBox cbOther;
    /**
     * Container views such as this one are bound alongside the inputs inside them, so a whole
     * section can be shown or hidden as one unit.
     */
    @BindView(R.id.llKYCSelection)
    LinearLayout llKYCSelection;
    @BindView(R.id.etxt_number_of_kyc)
    EditText etxt_number_of_kyc;
    /**
     * The declared type, not the name prefix, decides what the layout must hold. This "ll" field
     * is typed RelativeLayout, so the view with this id must be a RelativeLayout or a subclass.
     * Otherwise the binder's cast throws at bind time.
     */
    @BindView(R.id.llFrontlineDiscAllowWithApproval)
    RelativeLayout llFrontlineDiscAllowWithApproval;
    @BindView(R.id.etxt_shared_room_pc)
    EditText etxt_shared_room_pc;
    @BindView(R.id.etxt_self_accomodation_pc)
    EditText etxt_self_accomodation_pc;
    /**
     * The field names and the id names differ from here on, for example rBArea for rb_area.
     * Renaming a field does not change which view it gets; only the id in the annotation does.
     */
    @BindView(R.id.rb_area)
    RadioButton rBArea;
    @BindView(R.id.rb_customer)
    RadioButton rBCustomer;
    @BindView(R.id.rb_both)
    RadioButton rBBoth;
    @BindView(R.id.rgMaxDiscApprovalFrom)
    RadioGroup rgMaxDiscApprovalFrom;
    /**
     * The same rule applies here: despite the "ll" prefix, the view with this id must be a
     * RelativeLayout or a subclass.
     */
    @BindView(R.id.llMandatoryCustomerPicture)
    RelativeLayout llMandatoryCustomerPicture;
    /**
     * These toggles are typed android.widget.Switch. A layout that uses another toggle class,
     * which does not extend Switch, fails the cast when the binder runs.
     */
    @BindView(R.id.tbtn_invoice_app_manager)
    Switch tBtnInvoiceManager;
    @BindView(R.id.tbtn_invoice_app_se)
    Switch tBtnInvoiceSalesE;
    @BindView(R.id.tbtn_invoice_allow_se)
    Switch tBtnSECanInvoice;
    @BindView(R.id.tbtn_sales_target_app_manager)
    Switch tBtnSTManager;
    @BindView(R.id.tbtn_price_editable)
    Switch tBtnPriceEditable;
    /**
     * The odd indent here does not matter: the annotation still applies to this field.
     */
    @BindView(R.id.etxt_demo)
            EditText etxt_demo;

    @BindView(R.id.tbtn_proposal_app_manager)
    Switch tBtnProManager;
    @BindView(R.id.tbtn_proposal_app_se)
    Switch tBtnProSalesE;
    @BindView(R.id.tbtn_payment_app_se)
    Switch tBtnPaymentSE;
    @BindView(R.id.tbtn_payment_app_manager)
    Switch tBtnPaymentManager;


    @BindView(R.id.tbtn_so_app_manager)
    Switch tBtnSOManager;
    @BindView(R.id.tbtn_so_app_se)
    Switch tBtnSOSalesE;

    @BindView(R.id.tbtn_allow_edit_order_for_previous_date)
    Switch tbtn_allow_edit_order_for_previous_date;
    @BindView(R.id.tbtn_allow_edit_visit_for_previous_date)
    Switch tbtn_allow_edit_visit_for_previous_date;
    @BindView(R.id.tbtn_so_cancel_app_manager)
    Switch tBtnSOCancel;
    @BindView(R.id.tbtn_po_app_manager)
    Switch tBtnPOManager;
    @BindView(R.id.tbtn_po_cancel_app_manager)
    Switch tBtnPOCancel;

    @BindView(R.id.etxt_warramty_id_first_two_digit)
    EditText etxt_warramty_id_first_two_digit;
    @BindView(R.id.etxt_warramty_id_no_of_digit)
    EditText etxt_warramty_id_no_of_digit;
    @BindView(R.id.rlWarrantyValidation)
    RelativeLayout rlWarrantyValidation;
    @BindView(R.id.rlWaValidation)
    RelativeLayout rlWaValidation;
    @BindView(R.id.tbtn_visit_approval)
    Switch tBtnVisitApproval;
    @BindView(R.id.tbtn_track_sales_force)
    Switch tBtnTrackSales;
    @BindView(R.id.tbtn_track_customer)
    Switch tBtnTrackCust;
    @BindView(R.id.rb_from_branch)
    RadioButton rb_from_branch;
    @BindView(R.id.rb_from_office)
    RadioButton rb_from_office;
    @BindView(R.id.rb_from_both)
    RadioButton rb_from_both;
    @BindView(R.id.rb_two_level_manager)
    RadioButton rb_two_level_manager;
    @BindView(R.id.rb_immediate_manager)
    RadioButton rb_immediate_manager;
    @BindView(R.id.rb_admin)
    RadioButton rb_admin;

    @BindView(R.id.tbtn_lead_customer_profile)
    Switch tBtnCustomerProfile;
    @BindView(R.id.etxt_customer_profile_url)
    EditText etxt_customer_profile_url;
    @BindView(R.id.etxt_customer_mobile_digit)
    EditText etxt_customer_mobile_digit;
    @BindView(R.id.etxt_display_name_corporate)
    EditText etxt_display_name_corporate;
    @BindView(R.id.etxt_display_name_distributor)
    EditText etxt_display_name_distributor;
    @BindView(R.id.etxt_display_name_retailer)
    EditText etxt_display_name_retailer;
    @BindView(R.id.etxt_display_name_influencer)
    EditText etxt_display_name_influencer;
    @BindView(R.id.etxt_display_name_stockiest)
    EditText etxt_display_name_stockiest;
    @BindView(R.id.etxt_display_name_end_user)
    EditText etxt_display_name_end_user;

    @BindView(R.id.tbtn_visit)
    Switch tBtnVisit;
    @BindView(R.id.tbtn_manager_self_assign)
    Switch tBtnMSelfAssign;
    @BindView(R.id.tbtn_se_self_assign)
    Switch tBtnSESelfAssign;
    @BindView(R.id.rb_mapping)
    RadioButton rBMapping;
    @BindView(R.id.rb_generation)
    RadioButton rBGeneration;


    @BindView(R.id.rlMandatoryCustomerSegment)
    RelativeLayout rlMandatoryCustomerSegment;


    /**
     * This field is also declared RelativeLayout under an "ll" name, so the layout view must match
     * that type rather than LinearLayout.
     */
    @BindView(R.id.llMandatoryContact)
    RelativeLayout llMandatoryContact;
    @BindView(R.id.rb_product_subcat)
    RadioButton rBProductSubCat;
    @BindView(R.id.ll_promotion)
    LinearLayout ll_promotion;
    @BindView(R.id.rb_gst)
    RadioButton rBGst;
    @BindView(R.id.rb_vat)
    RadioButton rBVat;
    @BindView(R.id.rb_not_required)
    RadioButton rBNotRequire;
    @BindView(R.id.rb_lead_single_pro)
    RadioButton rBLeadSinglePro;
    @BindView(R.id.rb_lead_multiple_pro)
    RadioButton rBLeadMultiplePro;
    @BindView(R.id.rb_visit_single_pro)
    RadioButton rBVisitSinglePro;
    @BindView(R.id.rb_visit_multiple_pro)
    RadioButton rBVisitMultiplePro;
    @BindView(R.id.rb_invoice_single_pro)
    RadioButton rBInvoiceSinglePro;
    @BindView(R.id.rb_invoice_multiple_pro)
    RadioButton rBInvoiceMultiplePro;
    @BindView(R.id.rb_proposal_single_pro)
    RadioButton rBProposalSinglePro;
    @BindView(R.id.rb_proposal_multiple_pro)
    RadioButton rBProposalMultiplePro;
    @BindView(R.id.rb_so_single_pro)
    RadioButton rBSOSinglePro;
    @BindView(R.id.rb_so_multiple_pro)
    RadioButton rBSOMultiplePro;
    /**
     * Unlike their neighbours, the fields in this block keep the snake_case form of their ids.
     * Both naming styles bind the same way.
     */
    @BindView(R.id.rb_update_stock_single_pro)
    RadioButton rb_update_stock_single_pro;
    @BindView(R.id.rb_update_stock_multiple_pro)
    RadioButton rb_update_stock_multiple_pro;

    @BindView(R.id.rb_not_load_data)
    RadioButton rb_not_load_data;
    @BindView(R.id.rb_load_without_edit)
    RadioButton rb_load_without_edit;
    @BindView(R.id.rb_load_with_edit)
    RadioButton rb_load_with_edit;
    @BindView(R.id.rb_load_data)
    RadioButton rb_load_data;
    @BindView(R.id.tbtn_auto_assign)
    Switch tBtnAutoAssign;
    @BindView(R.id.rb_manual)
    RadioButton rBManual;
    @BindView(R.id.rb_eod)
    RadioButton rBEOD;

    /**
     * There is one spinner per customer class, matching the display-name fields above and the row
     * layouts and allow-type switches below. Adding a class means adding an id and a field in
     * every group.
     */
    @BindView(R.id.spin_updated_by_corporate)
    Spinner spin_updated_by_corporate;
    @BindView(R.id.spin_updated_by_distributor)
    Spinner spin_updated_by_distributor;
    @BindView(R.id.spin_updated_by_retailer)
    Spinner spin_updated_by_retailer;
    @BindView(R.id.spin_updated_by_influencer)
    Spinner spin_updated_by_influencer;
    @BindView(R.id.spin_updated_by_stockiest)
    Spinner spin_updated_by_stockiest;
    @BindView(R.id.spin_updated_by_end_user)
    Spinner spin_updated_by_end_user;

    /**
     * These rows pair with the spinner and the allow-type switch of the same customer class.
     */
    @BindView(R.id.rlCorporate)
    RelativeLayout rlCorporate;
    @BindView(R.id.rlDistributor)
    RelativeLayout rlDistributor;
    @BindView(R.id.rlRetailer)
    RelativeLayout rlRetailer;
    @BindView(R.id.rlInfluencer)
    RelativeLayout rlInfluencer;
    @BindView(R.id.rlStockiest)
    RelativeLayout rlStockiest;
    @BindView(R.id.rlEndUser)
    RelativeLayout rlEndUser;
    @BindView(R.id.rlCustomerClassEditable)
    RelativeLayout rlCustomerClassEditable;
    @BindView(R.id.tbtn_allow_corporate_type)
    Switch tbtn_allow_corporate_type;
    @BindView(R.id.tbtn_allow_distributor_type)
    Switch tbtn_allow_distributor_type;
    @BindView(R.id.tbtn_allow_retailer_type)
    Switch tbtn_allow_retailer_type;
    @BindView(R.id.tbtn_allow_influencer_type)
    Switch tbtn_allow_influencer_type;
    @BindView(R.id.tbtn_allow_stockiest_type)
    Switch tbtn_allow_stockiest_type;
    @BindView(R.id.tbtn_allow_end_customer_type)
    Switch tbtn_allow_end_customer_type;
    @BindView(R.id.ll_valid_attendance)
    LinearLayout ll_valid_attendance;
    @BindView(R.id.etxt_minumum_time_in_minutes_for_each_visit)
    EditText etxt_minumum_time_in_minutes_for_each_visit;
    @BindView(R.id.etxt_minumum_no_of_visit_for_valid_attendance)
    EditText etxt_minumum_no_of_visit_for_valid_attendance;
    @BindView(R.id.tbtn_add_participants_in_activity)
    Switch tbtn_add_participants_in_activity;
    @BindView(R.id.etxt_number_of_days_for_approval_of_deviation)
    EditText etxt_number_of_days_for_approval_of_deviation;
    @BindView(R.id.rg_order_suggestion_calculation)
    RadioGroup rg_order_suggestion_calculation;
    @BindView(R.id.rb_last_orders)
    RadioButton rb_last_orders;
    @BindView(R.id.rb_last_invoices)
    RadioButton rb_last_invoices;
    @BindView(R.id.etxt_month_in_invoice_order_suggest_qty)
    EditText etxt_month_in_invoice_order_suggest_qty;
    @BindView(R.id.etxt_export_customer)
    EditText etxt_export_customer;
    @BindView(R.id.tbtn_so_require_warranty_and_dealer_code)
    Switch tBtnSORequireWarrantyAndDealerCode;
    @BindView(R.id.etxt_proposal_given)
    EditText etxt_proposal_given;
    @BindView(R.id.etxt_negotiation)
    EditText etxt_negotiation;
    @BindView(R.id.etxt_lead_stage5)
    EditText etxt_lead_stage5;
    @BindView(R.id.etxt_lead_stage6)
    EditText etxt_lead_stage6;
    @BindView(R.id.etxt_lead_qualified)
    EditText etxt_lead_qualified;
    @BindView(R.id.tbtn_reassign_lead_manager)
    Switch tBtnManagerReAssign;
    @BindView(R.id.tbtn_visit_manual)
    Switch tBtnVisitManual;
    @BindView(R.id.tbtn_lead_manual)
    Switch tBtnLeadManual;
    @BindView(R.id.tbtn_assign_lead_manager)
    Switch tBtnManagerAssign;
    @BindView(R.id.rb_on_checkout)
    RadioButton rb_on_checkout;
    @BindView(R.id.rb_at_end_of_the_day)
    RadioButton rb_at_end_of_the_day;

    @BindView(R.id.rb_show_none)
    RadioButton rb_show_none;
    @BindView(R.id.rb_show_kpi)
    RadioButton rb_show_kpi;
    @BindView(R.id.rb_show_target)
    RadioButton rb_show_target;

    @BindView(R.id.tbtn_reminder)
    Switch tBtnReminder;
    @BindView(R.id.etxt_additional_reminder)
    EditText etxt_additional_reminder;

    @BindView(R.id.etxt_url_for_customer_history)
    EditText etxt_url_for_customer_history;

    @BindView(R.id.rb_comp_selfie)
    RadioButton rbCompulsorySelfie;
    @BindView(R.id.rb_opt_selfie)
    RadioButton rbOptionalSelfie;
    @BindView(R.id.rb_no_selfie)
    RadioButton rbNoSelfie;
    @BindView(R.id.rb_no_approval)
    RadioButton rbNoApprovalForExpense;
    @BindView(R.id.rb_two_level_upper_manager_approval)
    RadioButton rb2levelUpperManagerApprovalForExpense;
    @BindView(R.id.rb_second_level_manager_and_admin_approval)
    RadioButton rb2ndLevelManagerAndAdminApprovalForExpense;
    @BindView(R.id.rb_admin_approval)
    RadioButton rbAdminApprovalForExpense;
    @BindView(R.id.rb_comp_customer)
    RadioButton rbCompulsoryCustomerInExpense;
    @BindView(R.id.rb_opt_customer)
    RadioButton rbOptionalCustomerInExpense;
    @BindView(R.id.rb_no_customer)
    RadioButton rbNoCustomerInExpense;

    /**
     * The field name repeats the id exactly, without a type prefix. It is still an EditText and
     * must match the layout's view type.
     */
    @BindView(R.id.measure_unit_in_shelf_space)
    EditText measure_unit_in_shelf_space;

    @BindView(R.id.rb_last_visit_stock)
    RadioButton rb_last_visit_stock;

    @BindView(R.id.rb_frontline_sales_disc)
    RadioButton rb_frontline_sales_disc;
    @BindView(R.id.rb_only_distributor)
    RadioButton rBOnlyDistributor;
    @BindView(R.id.rb_only_retailer)
    RadioButton rBOnlyRetailer;
    @BindView(R.id.rb_distributor_or_retailer)
    RadioButton rBDistributorOrRetailer;
    @BindView(R.id.rb_default_disc)
    RadioButton rBDefaultDisc;
    @BindView(R.id.rb_abc_disc)
    RadioButton rBABCDisc;
    @BindView(R.id.rb_no_email)
    RadioButton rBNoEmail;
    @BindView(R.id.rb_on_checkout_report)
    RadioButton rb_on_checkout_report;

    @BindView(R.id.rb_particular_visit_outcome)
    RadioButton rb_particular_visit_outcome;
    @BindView(R.id.rb_only_today_and_future_visit)
    RadioButton rb_only_today_and_future_visit;
    @BindView(R.id.rb_all_open_visit)
    RadioButton rb_all_open_visit;

    @BindView(R.id.rb_particular_visit_outcome_checkout)
    RadioButton rb_particular_visit_outcome_checkout;

    /**
     * The three switches at the end are bound like the rest, so each id must exist in this
     * fragment's layout or binding fails.
     */
    @BindView(R.id.tbtn_allow_creator_to_update_qty)
    Switch tbtn_allow_creator_to_update_qty;
    @BindView(R.id.tbtn_allow_zero_price_in_sales_order)
    Switch tbtn_allow_zero_price_in_sales_order;
    @BindView(R.id.tbtn_ask_close_lead_after_sales_order)
    Switch tbtn_ask_close_lead_after_sales_order;
}
