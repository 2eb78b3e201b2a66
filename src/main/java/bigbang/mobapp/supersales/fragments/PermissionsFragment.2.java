package bigbang.mobapp.supersales.fragments;

import android.widget.Switch;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;

import butterknife.BindView;

/**
 * Fragment that holds one Switch per permission or requirement setting, plus two TextViews. Every
 * view field is filled by ButterKnife from the layout id in its annotation, so none of them can be
 * used until binding has run for the inflated view. Until then each field is null.
 */
public class PermissionsFragment extends BaseFragment {
	

	/**
	 * ButterKnife cannot inject private or static fields, so these stay package-visible instance
	 * fields. Every id here must exist in the layout this fragment binds against. A required
	 * binding whose view is absent fails when bind runs, not at compile time.
	 */
	@BindView(R.id.tbtn_mandatory_trial_successfull_status_to_create_order) Switch tbtn_mandatory_trial_successfull_status_to_create_order;
	@BindView(R.id.tbtn_manage_promotion_budget) Switch tbtn_manage_promotion_budget;
	@BindView(R.id.tbtn_send_sms_creating_plan_visit) Switch tbtn_send_sms_creating_plan_visit;
	@BindView(R.id.tbtn_visit_menu_on_home_screen) Switch tbtn_visit_menu_on_home_screen;
	@BindView(R.id.tbtn_max_visit_configuration) Switch tbtn_max_visit_configuration;
	@BindView(R.id.tbtn_required_visit_steps) Switch tbtn_required_visit_steps;
	@BindView(R.id.tbtn_require_so_from_visit_before_checkout) Switch tbtn_require_so_from_visit_before_checkout;
	@BindView(R.id.tbtn_view_company_stock) Switch tbtn_view_company_stock;
	@BindView(R.id.tbtn_require_vcard) Switch tbtn_require_vcard;
	@BindView(R.id.tbtn_require_contact_person_in_plan_visit) Switch tbtn_require_contact_person_in_plan_visit;
	@BindView(R.id.tbtn_require_contact_person_in_visit_report) Switch tbtn_require_contact_person_in_visit_report;
	@BindView(R.id.tbtn_sms_in_visit) Switch tbtn_sms_in_visit;
	@BindView(R.id.tbtn_enable_se_tracking) Switch tbtn_enable_se_tracking;
	@BindView(R.id.tbtn_enable_sr_tracking) Switch tbtn_enable_sr_tracking;
	@BindView(R.id.tbtn_show_se_tracking) Switch tbtn_show_se_tracking;
	@BindView(R.id.tbtn_show_sr_tracking) Switch tbtn_show_sr_tracking;
	@BindView(R.id.tbtn_enable_town_visit_target) Switch tbtn_enable_town_visit_target;
	/**
	 * The id uses an upper-case "ID" and the field uses "id". Renaming either one does not affect
	 * the other, but the annotation must keep matching the layout id exactly as it is spelled
	 * there.
	 */
	@BindView(R.id.tbtn_enable_warranty_ID_validation) Switch tbtn_enable_warranty_id_validation;
	@BindView(R.id.tbtn_distributor_to_stockist_mapped) Switch tbtn_distributor_to_stockist_mapped;
	/**
	 * This id and field spell "stockiest", while the id on the previous line spells "stockist".
	 * The two are separate resources, so keep each spelling as it is.
	 */
	@BindView(R.id.tbtn_mandatory_distributor_stockiest_mapping) Switch tbtn_mandatory_distributor_stockiest_mapping;
	@BindView(R.id.tbtn_export_customer) Switch tbtn_export_customer;
	@BindView(R.id.tbtn_exec_can_download_cust_report) Switch tbtn_exec_can_download_cust_report;
	@BindView(R.id.tbtn_customer_kyc) Switch tbtn_customer_kyc;
	@BindView(R.id.tbtn_require_email_order_to) Switch tbtn_require_email_order_to;
	@BindView(R.id.tbtn_manage_product_promotion_join) Switch tbtn_manage_product_promotion_join;
	@BindView(R.id.tbtn_join_promotion_mandatory_in_apply_promotion) Switch tbtn_join_promotion_mandatory_in_apply_promotion;
	@BindView(R.id.tbtn_require_interaction_type_in_plan_visit) Switch tbtn_require_interaction_type_in_plan_visit;
	@BindView(R.id.tbtn_require_product_in_plan_visit) Switch tbtn_require_product_in_plan_visit;
	@BindView(R.id.tbtn_require_interaction_type_in_visit_report) Switch tbtn_require_interaction_type_in_visit_report;
	@BindView(R.id.tbtn_require_interaction_date_in_visit_report) Switch tbtn_require_interaction_date_in_visit_report;
	@BindView(R.id.tbtn_require_description) Switch tbtn_require_description;
	@BindView(R.id.tbtn_sms_daily_report_to_manager) Switch tbtn_sms_daily_report_to_manager;
	@BindView(R.id.tbtn_sms_daily_report_to_manager_s_manager) Switch tbtn_sms_daily_report_to_manager_s_manager;
	@BindView(R.id.tbtn_create_beat_plan_approval) Switch tbtn_create_beat_plan_approval;
	@BindView(R.id.tbtn_assign_beat_plan_approval) Switch tbtn_assign_beat_plan_approval;
	@BindView(R.id.tbtn_lead_demo) Switch tbtn_lead_demo;
	@BindView(R.id.tbtn_lead_chance_of_getting_order) Switch tbtn_lead_chance_of_getting_order;
	@BindView(R.id.tbtn_mandatory_lead_status_update) Switch tbtn_mandatory_lead_status_update;
	@BindView(R.id.tbtn_lead_product_mandatory) Switch tbtn_lead_product_mandatory;
	@BindView(R.id.tbtn_influencer_in_lead) Switch tbtn_influencer_in_lead;
	@BindView(R.id.tbtn_second_influencer_in_lead) Switch tbtn_second_influencer_in_lead;
	@BindView(R.id.tbtn_lead_additional_reminder) Switch tbtn_lead_additional_reminder;
	@BindView(R.id.tbtn_auto_checkout_attendance) Switch tbtn_auto_checkout_attendance;
	@BindView(R.id.tbtn_close_visit_at_end_of_the_day) Switch tbtn_close_visit_at_end_of_the_day;
	@BindView(R.id.tbtn_enable_manager_tracking) Switch tbtn_enable_manager_tracking;
	@BindView(R.id.tbtn_show_manager_tracking) Switch tbtn_show_manager_tracking;
	@BindView(R.id.tbtn_manager_manual_attendance) Switch tbtn_manager_manual_attendance;
	@BindView(R.id.tbtn_manager_update_checkin_out) Switch tbtn_manager_update_checkin_out;
	@BindView(R.id.tbtn_manager_approve_leave) Switch tbtn_manager_approve_leave;
	@BindView(R.id.tbtn_manager_attendance_checkin_out) Switch tbtn_manager_attendance_checkin_out;
	@BindView(R.id.tbtn_manager_apply_manual_attendance) Switch tbtn_manager_apply_manual_attendance;
	@BindView(R.id.tbtn_se_manual_attendance) Switch tbtn_se_manual_attendance;
	@BindView(R.id.tbtn_se_update_checkin_out) Switch tbtn_se_update_checkin_out;
	@BindView(R.id.tbtn_se_approve_leave) Switch tbtn_se_approve_leave;
	@BindView(R.id.tbtn_se_attendance_checkin_out) Switch tbtn_se_attendance_checkin_out;
	@BindView(R.id.tbtn_se_apply_manual_attendance) Switch tbtn_se_apply_manual_attendance;
	@BindView(R.id.tbtn_sr_apply_manual_attendance) Switch tbtn_sr_apply_manual_attendance;
	@BindView(R.id.tbtn_require_valid_attendance) Switch tbtn_require_valid_attendance;
	@BindView(R.id.tbtn_first_checkin_attendance) Switch tbtn_first_checkin_attendance;
	@BindView(R.id.tbtn_travel_checkin_se_approval) Switch tbtn_travel_checkin_se_approval;
	@BindView(R.id.tbtn_travel_checkin_manager_approval) Switch tbtn_travel_checkin_manager_approval;
	@BindView(R.id.tbtn_mandatory_customer_picture) Switch tbtn_mandatory_customer_picture;
	@BindView(R.id.tbtn_mandatory_customer_contact) Switch tbtn_mandatory_customer_contact;
	@BindView(R.id.tbtn_mandatory_retailer_distributor_mapping) Switch tbtn_mandatory_retailer_distributor_mapping;
	@BindView(R.id.tbtn_disable_checkout_in_visit) Switch tbtn_disable_checkout_in_visit;
	@BindView(R.id.tbtn_autosharing_order_to_creator) Switch tbtn_autosharing_order_to_creator;
	/**
	 * The resource id is spelled "diable" and the field is spelled "disable". Only the annotation
	 * must match the layout, so correcting the field name alone is harmless. Changing the id also
	 * requires changing the layout.
	 */
	@BindView(R.id.tbtn_diable_order_from_plus_menu) Switch tbtn_disable_order_from_plus_menu;
	/**
	 * Same rule as the line above: the id keeps the "diable" spelling used in the layout, and the
	 * field name is independent of it.
	 */
	@BindView(R.id.tbtn_diable_visit_from_plus_menu) Switch tbtn_disable_visit_from_plus_menu;
	@BindView(R.id.tbtn_counter_share_in_visit) Switch tbtn_counter_share_in_visit;
	@BindView(R.id.tbtn_plus_menu_in_visit_detail) Switch tbtn_plus_menu_in_visit_detail;
	@BindView(R.id.tbtn_collection_in_visit) Switch tbtn_collection_in_visit;
	/**
	 * "retailor" here is part of the resource id. It must stay identical to the layout id even
	 * though other names in this class spell "retailer".
	 */
	@BindView(R.id.tbtn_so_share_with_retailor) Switch tbtn_so_share_with_retailor;
	@BindView(R.id.tbtn_so_share_with_distributor) Switch tbtn_so_share_with_distributor;
	@BindView(R.id.tbtn_customer_mobile_validation) Switch tbtn_customer_mobile_validation;
	@BindView(R.id.tbtn_mandatory_customer_segment) Switch tbtn_mandatory_customer_segment;
	@BindView(R.id.tbtn_contact_become_customer_in_unplanned_visit) Switch tbtn_contact_become_customer_in_unplanned_visit;
	@BindView(R.id.tbtn_customer_profile_in_unplanned_visit) Switch tbtn_customer_profile_in_unplanned_visit;
	@BindView(R.id.tbtn_product_interested_in_unplanned_visit) Switch tbtn_product_interested_in_unplanned_visit;
	@BindView(R.id.tbtn_require_customer_type_in_unplanned_visit) Switch tbtn_require_customer_type_in_unplanned_visit;
	@BindView(R.id.tbtn_require_next_action_in_unplanned_visit) Switch tbtn_require_next_action_in_unplanned_visit;
	@BindView(R.id.tbtn_is_customer_class_editable) Switch tbtn_is_customer_class_editable;
	@BindView(R.id.tbtn_issue_management) Switch tbtn_issue_management;
	@BindView(R.id.tbtn_direct_sales_order) Switch tbtn_direct_sales_order;
	@BindView(R.id.tbtn_suggest_order_qty) Switch tbtn_suggest_order_qty;
	/**
	 * This is a TextView, not a Switch, so it shows text and has no checked state. It sits beside
	 * the suggest-quantity switch above. Code that loops over these fields treating them all as
	 * Switch would hit a ClassCastException here.
	 */
	@BindView(R.id.txt_order_suggest_qty_calculation_from) TextView txt_order_suggest_qty_calculation_from;
	@BindView(R.id.tbtn_manager_track_se) Switch tbtn_manager_track_se;
	@BindView(R.id.tbtn_manager_track_sr) Switch tbtn_manager_track_sr;
	@BindView(R.id.tbtn_send_notification_in_max_disc) Switch tbtn_send_notification_in_max_disc;
	/**
	 * This is a TextView, not a Switch, and is paired in the list with the max-discount
	 * notification switch. The same casting rule applies as for the other TextView field.
	 */
	@BindView(R.id.txtAllowMaxDiscApprovalFrom) TextView txtAllowMaxDiscApprovalFrom;
	@BindView(R.id.tbtn_require_customer_class) Switch tbtn_require_customer_class;
	@BindView(R.id.tbtn_mandatory_visit_report) Switch tbtn_mandatory_visit_report;
	/**
	 * "teriatory" is spelled this way in the id. Two lines below and again a few lines later,
	 * "territory" is spelled normally, so these names point to different resources and must not be
	 * merged.
	 */
	@BindView(R.id.tbtn_teriatory_mandatory_in_beat_plan) Switch tbtn_teriatory_mandatory_in_beat_plan;
	@BindView(R.id.tbtn_splash_screen_upon_visit_checkin) Switch tbtn_splash_screen_upon_visit_checkin;
	@BindView(R.id.tbtn_max_disc_with_manager_approval) Switch tbtn_max_disc_with_manager_approval;
	@BindView(R.id.tbtn_require_town_in_customer) Switch tbtn_require_town_in_customer;
	@BindView(R.id.tbtn_require_territory_in_customer) Switch tbtn_require_territory_in_customer;
	@BindView(R.id.tbtn_require_custcode_in_customer) Switch tbtn_require_custcode_in_customer;
	@BindView(R.id.tbtn_require_key_cust_in_customer) Switch tbtn_require_key_cust_in_customer;
	@BindView(R.id.tbtn_require_tax_in_customer) Switch tbtn_require_tax_in_customer;
	/**
	 * This one id covers two requirements, count and tax amount, so both share one on/off state.
	 */
	@BindView(R.id.tbtn_required_is_count_and_tax_amount_in_so) Switch tbtn_required_is_count_and_tax_amount_in_so;
	@BindView(R.id.tbtn_show_shelf_space) Switch tbtn_show_shelf_space;
	@BindView(R.id.tbtn_show_product_drive) Switch tbtn_show_product_drive;
	@BindView(R.id.tbtn_create_new_visit_upon_next_action) Switch tbtn_create_new_visit_upon_next_action;
	@BindView(R.id.tbtn_customer_frequency_reminder) Switch tbtn_customer_frequency_reminder;
	@BindView(R.id.tbtn_require_customer_segment) Switch tbtn_require_customer_segment;
	@BindView(R.id.tbtn_visit_report_close_with_otp) Switch tbtn_visit_report_close_with_otp;
	@BindView(R.id.tbtn_require_payment_mode_refno_in_collection) Switch tbtn_require_payment_mode_refno_in_collection;
	/**
	 * "tncin" is part of the resource id as written and must match the layout unchanged.
	 */
	@BindView(R.id.tbtn_require_delivery_days_and_tncin_so) Switch tbtn_require_delivery_days_and_tncin_so;
	@BindView(R.id.tbtn_require_condition_in_store_check) Switch tbtn_require_condition_in_store_check;
	@BindView(R.id.tbtn_require_birthdate) Switch tbtn_require_birthdate;
	@BindView(R.id.tbtn_require_anniversarydate) Switch tbtn_require_anniversarydate;
	@BindView(R.id.tbtn_require_contact) Switch tbtn_require_contact;
	@BindView(R.id.tbtn_require_emailid) Switch tbtn_require_emailid;
	@BindView(R.id.tbtn_require_landline_number) Switch tbtn_require_landline_number;
	@BindView(R.id.tbtn_foc_sales_order) Switch tbtn_foc_sales_order;
	@BindView(R.id.tbtn_proposal_given) Switch tbtn_proposal_given;
	@BindView(R.id.tbtn_negotiation) Switch tbtn_negotiation;
	/**
	 * These stages are identified only by number in the id. Their meaning comes from the layout,
	 * not from this class.
	 */
	@BindView(R.id.tbtn_lead_stage5) Switch tbtn_lead_stage5;
	@BindView(R.id.tbtn_lead_stage6) Switch tbtn_lead_stage6;
	@BindView(R.id.tbtn_lead_qualified) Switch tbtn_lead_qualified;
	@BindView(R.id.tbtn_store_check_own_brand) Switch tbtn_store_check_own_brand;
	@BindView(R.id.tbtn_store_check_competition) Switch tbtn_store_check_competition;
	@BindView(R.id.tbtn_lead_action_needed_to_close_order) Switch tbtn_lead_action_needed_to_close_order;
	@BindView(R.id.tbtn_stock_update_in_order) Switch tbtn_stock_update_in_order;
	@BindView(R.id.tbtn_promotion_in_sales_order) Switch tbtn_promotion_in_sales_order;
	@BindView(R.id.tbtn_mandatory_picture_in_visit) Switch tbtn_mandatory_picture_in_visit;
	@BindView(R.id.tbtn_require_pictures) Switch tbtn_require_pictures;
	@BindView(R.id.tbtn_sms_confirmation_at_promotion) Switch tbtn_sms_confirmation_at_promotion;
	@BindView(R.id.tbtn_customer_potential) Switch tbtn_customer_potential;
	@BindView(R.id.tbtn_require_beat_plan) Switch tbtn_require_beat_plan;
	@BindView(R.id.tbtn_require_direct_visit_from_lead_in_plan_visit) Switch tbtn_require_direct_visit_from_lead_in_plan_visit;
	@BindView(R.id.tbtn_require_add_new_customer_in_visit_lead_order) Switch tbtn_require_add_new_customer_in_visit_lead_order;
	@BindView(R.id.tbtn_barcode_in_product) Switch tbtn_barcode_in_product;
	@BindView(R.id.tbtn_customer_require_in_activity) Switch tbtn_customer_require_in_activity;
	@BindView(R.id.tbtn_require_justification_in_store_check) Switch tbtn_require_justification_in_store_check;
	@BindView(R.id.tbtn_require_justification_in_store_check_competition) Switch tbtn_require_justification_in_store_check_competition;
	@BindView(R.id.tbtn_require_customer_otp_verification) Switch tbtn_require_customer_otp_verification;
	@BindView(R.id.tbtn_so_share_with_manager) Switch tbtn_so_share_with_manager;


	/**
	 * Plain instance counter that starts at 0 for each new fragment instance. It is not restored
	 * across recreation unless state saving handles it.
	 */
	int kycCount=0;
}
