/*
 * Edits a company's advanced settings. onCreateView copies the AdvanceSetting held in session onto
 * the bound switches, radio buttons, checkboxes, spinners and text fields. It then attaches
 * listeners that show or hide dependent inputs and keep kycCount in step with the KYC checkboxes.
 * The save button runs setPermissions, which returns early when cd.isConnectingToInternet() is
 * false, runs isValidate, and only then calls savePermissions. savePermissions turns each control
 * into a JSON key (1 or 0 for switches, small integer codes for radio choices, raw text for
 * fields) and posts it through the long-task Retrofit client. A Success reply replaces the session
 * copy and is written back onto the same controls, and a move of custom tagging into or out of
 * code 3 first calls companyLogout; no view field may be touched before ButterKnife.bind has run.
 */
package bigbang.mobapp.supersales.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import bigbang.mobapp.supersales.results.AdvanceSetting;
import bigbang.mobapp.supersales.results.AdvanceSettingMain;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommonsLongTask;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment for the permission settings screen. Its views are bound with ButterKnife.
 *
 * Fragment that holds one Switch per permission or requirement setting, plus two TextViews. Every
 * view field is filled by ButterKnife from the layout id in its annotation, so none of them can be
 * used until binding has run for the inflated view. Until then each field is null.
 *
 * Company permission settings. Collects the permission toggles and fields
 * from the screen into a JSON payload, sends it to the server, and then
 * applies the saved settings back to the same controls. Also includes a
 * helper that signs out all users of the company.
 */
public class PermissionsFragment extends BaseFragment {

    /**
     * Made visible just before the save request is enqueued and hidden again in both onResponse
     * and onFailure; companyLogout uses showProgressbar and dismiss instead of this bar.
     */
    @BindView(R.id.progressBar_permission)
    ProgressBar progressBar;
    /**
     * Its listener, attached at the end of onCreateView, shows the frontline approval row only for
     * rb_frontline_sales_disc. savePermissions reads the three discount buttons themselves, not
     * this group.
     */
    @BindView(R.id.rgDiscType)
    RadioGroup rgDiscType;
    /**
     * Round-trips as requireCustomerPanKYC. Like the other six KYC checkboxes, its change listener
     * moves kycCount up or down by one, and isValidate compares that count with the requested
     * number of KYC types.
     */
    @BindView(R.id.cbPan)
    CheckBox cbPan;
    /**
     * Saved as requireCustomerGstKYC and counted in kycCount like the other KYC boxes.
     */
    @BindView(R.id.cbGst)
    CheckBox cbGst;
    /**
     * Saved as requireCustomerAadharKYC and counted in kycCount.
     */
    @BindView(R.id.cbAadhar)
    CheckBox cbAadhar;
    /**
     * Saved as requireCustomerShopEstKYC and counted in kycCount.
     */
    @BindView(R.id.cbEstLicense)
    CheckBox cbEstLicense;
    /**
     * Saved as requireCustomerDrivingLicenceKYC and counted in kycCount.
     */
    @BindView(R.id.cbLicense)
    CheckBox cbLicense;
    /**
     * Saved as requireCustomerVoterKYC and counted in kycCount.
     */
    @BindView(R.id.cbVoterId)
    CheckBox cbVoterId;
    /**
     * Saved as requireCustomerOtherKYC and counted in kycCount.
     */
    @BindView(R.id.cbOther)
    CheckBox cbOther;
    /**
     * Shown and hidden together with etxt_number_of_kyc whenever tbtn_customer_kyc changes. Hiding
     * it leaves the KYC boxes ticked, and their flags are still sent.
     */
    @BindView(R.id.llKYCSelection)
    LinearLayout llKYCSelection;
    /**
     * Number of KYC types a customer has to supply. isValidate accepts 1 to 3 while KYC is on, and
     * savePermissions sends the raw text as numberOfKYC, or "0" when KYC is off.
     */
    @BindView(R.id.etxt_number_of_kyc)
    EditText etxt_number_of_kyc;
    /**
     * Only discount type 3 makes this row visible during loading. The rgDiscType listener hides it
     * again when either of the other two types is picked.
     */
    @BindView(R.id.llFrontlineDiscAllowWithApproval)
    RelativeLayout llFrontlineDiscAllowWithApproval;
    /**
     * Filled from getPercentageOfSharedRoom on load and sent back unvalidated as the text value
     * percentageOfSharedRoom.
     */
    @BindView(R.id.etxt_shared_room_pc)
    EditText etxt_shared_room_pc;
    /**
     * Sent unvalidated as percentageOfSelfAccomodation, keeping that key's spelling.
     */
    @BindView(R.id.etxt_self_accomodation_pc)
    EditText etxt_self_accomodation_pc;
    /**
     * Custom tagging code 2; the other tagging codes are 1 for rBManual and 3 for rBMapping.
     */
    @BindView(R.id.rb_area)
    RadioButton rBArea;
    /**
     * VatCodeFrom code 2; code 1 is rBProductSubCat.
     */
    @BindView(R.id.rb_customer)
    RadioButton rBCustomer;
    /**
     * SalesOrderReportPermission code 3, between rBEOD (2) and rBNoEmail (4).
     */
    @BindView(R.id.rb_both)
    RadioButton rBBoth;
    /**
     * Shown while max-discount approval is on. Its choices map immediateManagerApproval 1 to
     * rb_immediate_manager, 2 to rb_two_level_manager and 3 to rb_admin.
     */
    @BindView(R.id.rgMaxDiscApprovalFrom)
    RadioGroup rgMaxDiscApprovalFrom;
    /**
     * Visible only while tbtn_require_pictures is checked.
     */
    @BindView(R.id.llMandatoryCustomerPicture)
    RelativeLayout llMandatoryCustomerPicture;
    /**
     * Loaded from and saved to AdminInvoiceApproval.
     */
    @BindView(R.id.tbtn_invoice_app_manager)
    Switch tBtnInvoiceManager;
    /**
     * Round-trips through ManagerInvoiceApproval.
     */
    @BindView(R.id.tbtn_invoice_app_se)
    Switch tBtnInvoiceSalesE;
    /**
     * Round-trips through SalesExecutiveCreateInvoice.
     */
    @BindView(R.id.tbtn_invoice_allow_se)
    Switch tBtnSECanInvoice;
    /**
     * Round-trips through ManagerSalesTargetApproval.
     */
    @BindView(R.id.tbtn_sales_target_app_manager)
    Switch tBtnSTManager;
    /**
     * Round-trips through PriceEditable.
     */
    @BindView(R.id.tbtn_price_editable)
    Switch tBtnPriceEditable;
    /**
     * Label for the trial-done lead stage, tied to tbtn_lead_demo. It is saved as
     * TrialDoneTextInLead, and an empty string is sent instead when the switch is off.
     */
    @BindView(R.id.etxt_demo)
            EditText etxt_demo;

    /**
     * Loaded from and saved to AdminProposalApproval.
     */
    @BindView(R.id.tbtn_proposal_app_manager)
    Switch tBtnProManager;
    /**
     * Round-trips through ManagerProposalApproval.
     */
    @BindView(R.id.tbtn_proposal_app_se)
    Switch tBtnProSalesE;
    /**
     * Round-trips through SalesExecutivePaymentReceivedApproval.
     */
    @BindView(R.id.tbtn_payment_app_se)
    Switch tBtnPaymentSE;
    /**
     * Round-trips through ManagerPaymentReceivedApproval.
     */
    @BindView(R.id.tbtn_payment_app_manager)
    Switch tBtnPaymentManager;


    /**
     * Round-trips through AdminSalesOrderApproval.
     */
    @BindView(R.id.tbtn_so_app_manager)
    Switch tBtnSOManager;
    /**
     * Round-trips through ManagerSalesOrderApproval.
     */
    @BindView(R.id.tbtn_so_app_se)
    Switch tBtnSOSalesE;

    /**
     * Round-trips through allowEditOrderForPreviousDate.
     */
    @BindView(R.id.tbtn_allow_edit_order_for_previous_date)
    Switch tbtn_allow_edit_order_for_previous_date;
    /**
     * Round-trips through allowEditVisitDataForPreviousDate.
     */
    @BindView(R.id.tbtn_allow_edit_visit_for_previous_date)
    Switch tbtn_allow_edit_visit_for_previous_date;
    /**
     * Round-trips through ManagerSalesOrderCancellation.
     */
    @BindView(R.id.tbtn_so_cancel_app_manager)
    Switch tBtnSOCancel;
    /**
     * Round-trips through ManagerPurchaseOrderApproval.
     */
    @BindView(R.id.tbtn_po_app_manager)
    Switch tBtnPOManager;
    /**
     * Round-trips through ManagerPurchaseOrderCancellation.
     */
    @BindView(R.id.tbtn_po_cancel_app_manager)
    Switch tBtnPOCancel;

    /**
     * Sent as warrentyIDFirstTwoDigit only while tbtn_enable_warranty_id_validation is checked.
     * Otherwise both warranty digit fields go out as "0" and are reset to "0" on load.
     */
    @BindView(R.id.etxt_warramty_id_first_two_digit)
    EditText etxt_warramty_id_first_two_digit;
    /**
     * Sent as warrantyIDNoOfDigit under the same rule as the first-two-digit field.
     */
    @BindView(R.id.etxt_warramty_id_no_of_digit)
    EditText etxt_warramty_id_no_of_digit;
    /**
     * Visible exactly while tBtnSORequireWarrantyAndDealerCode is checked, both on load and on
     * taps.
     */
    @BindView(R.id.rlWarrantyValidation)
    RelativeLayout rlWarrantyValidation;
    /**
     * Can be shown by taps on either warranty switch. On load its final state comes from the
     * validation switch, because that block runs after the SO warranty block.
     */
    @BindView(R.id.rlWaValidation)
    RelativeLayout rlWaValidation;
    /**
     * Round-trips through VisitCheckInApproval.
     */
    @BindView(R.id.tbtn_visit_approval)
    Switch tBtnVisitApproval;
    /**
     * Round-trips through LocationTrackSalesForce.
     */
    @BindView(R.id.tbtn_track_sales_force)
    Switch tBtnTrackSales;
    /**
     * Round-trips through LocationTrackCustomer.
     */
    @BindView(R.id.tbtn_track_customer)
    Switch tBtnTrackCust;
    /**
     * AddressSettingsForAttendance code 2; office is 1 and both is 3, so the codes do not follow
     * the field order.
     */
    @BindView(R.id.rb_from_branch)
    RadioButton rb_from_branch;
    /**
     * AddressSettingsForAttendance code 1.
     */
    @BindView(R.id.rb_from_office)
    RadioButton rb_from_office;
    /**
     * AddressSettingsForAttendance code 3.
     */
    @BindView(R.id.rb_from_both)
    RadioButton rb_from_both;
    /**
     * immediateManagerApproval code 2.
     */
    @BindView(R.id.rb_two_level_manager)
    RadioButton rb_two_level_manager;
    /**
     * immediateManagerApproval code 1. It is forced checked whenever the loaded settings have
     * max-discount approval off, so the next save then sends 1.
     */
    @BindView(R.id.rb_immediate_manager)
    RadioButton rb_immediate_manager;
    /**
     * immediateManagerApproval code 3.
     */
    @BindView(R.id.rb_admin)
    RadioButton rb_admin;

    @BindView(R.id.tbtn_lead_customer_profile)
    Switch tBtnCustomerProfile;
    /**
     * Sent as LeadCustomerProfileURL only while tBtnCustomerProfile is checked. Hiding the field
     * by tapping the switch keeps its text, but an empty string is sent instead.
     */
    @BindView(R.id.etxt_customer_profile_url)
    EditText etxt_customer_profile_url;
    /**
     * Customer mobile number length, sent as custMobileNoLength text while validation is on. With
     * validation off, the field is reset to "10" and the number 10 is sent.
     */
    @BindView(R.id.etxt_customer_mobile_digit)
    EditText etxt_customer_mobile_digit;
    /**
     * Label for the corporate customer type, sent only while that type is allowed; otherwise the
     * R.string.corporate resource text is sent in its place.
     */
    @BindView(R.id.etxt_display_name_corporate)
    EditText etxt_display_name_corporate;
    /**
     * Distributor label; R.string.distributor is sent instead when the type is not allowed.
     */
    @BindView(R.id.etxt_display_name_distributor)
    EditText etxt_display_name_distributor;
    /**
     * Retailer label; R.string.retailer is sent instead when the type is not allowed.
     */
    @BindView(R.id.etxt_display_name_retailer)
    EditText etxt_display_name_retailer;
    /**
     * Influencer label; R.string.influencer is sent instead when the type is not allowed.
     */
    @BindView(R.id.etxt_display_name_influencer)
    EditText etxt_display_name_influencer;
    /**
     * Saved under displayStockistInCustType; R.string.stockist is sent instead when the type is
     * not allowed.
     */
    @BindView(R.id.etxt_display_name_stockiest)
    EditText etxt_display_name_stockiest;
    /**
     * End-user label; R.string.end_user is sent instead when the type is not allowed.
     */
    @BindView(R.id.etxt_display_name_end_user)
    EditText etxt_display_name_end_user;

    /**
     * Loaded from getVisitModule. savePermissions never reads it and always sends VisitModule as
     * 1.
     */
    @BindView(R.id.tbtn_visit)
    Switch tBtnVisit;
    /**
     * Round-trips through ManagerSelfAssignLead.
     */
    @BindView(R.id.tbtn_manager_self_assign)
    Switch tBtnMSelfAssign;
    /**
     * Round-trips through SalesExecutiveSelfAssignLead.
     */
    @BindView(R.id.tbtn_se_self_assign)
    Switch tBtnSESelfAssign;
    /**
     * Custom tagging code 3. A save that moves tagging into or out of this code makes the success
     * handler call companyLogout.
     */
    @BindView(R.id.rb_mapping)
    RadioButton rBMapping;
    /**
     * SalesOrderReportPermission code 1.
     */
    @BindView(R.id.rb_generation)
    RadioButton rBGeneration;


    /**
     * Visible only while tbtn_require_customer_segment is checked; tbtn_mandatory_customer_segment
     * is saved whatever this row's visibility.
     */
    @BindView(R.id.rlMandatoryCustomerSegment)
    RelativeLayout rlMandatoryCustomerSegment;


    /**
     * Visible only while tbtn_require_contact is checked; load and taps on that switch also
     * uncheck tbtn_mandatory_customer_contact when needed.
     */
    @BindView(R.id.llMandatoryContact)
    RelativeLayout llMandatoryContact;
    /**
     * VatCodeFrom code 1.
     */
    @BindView(R.id.rb_product_subcat)
    RadioButton rBProductSubCat;
    /**
     * Shown while tbtn_promotion_in_sales_order is checked; the three promotion sub-switches are
     * sent as 0 whenever promotions are off.
     */
    @BindView(R.id.ll_promotion)
    LinearLayout ll_promotion;
    /**
     * VatGst code 1.
     */
    @BindView(R.id.rb_gst)
    RadioButton rBGst;
    /**
     * VatGst code 2.
     */
    @BindView(R.id.rb_vat)
    RadioButton rBVat;
    /**
     * SalesOrderFulfillmentFrom code 1, not part of the VAT/GST choice.
     */
    @BindView(R.id.rb_not_required)
    RadioButton rBNotRequire;
    /**
     * LeadProductPermission code 1; every single/multiple pair below uses 1 for single and 2 for
     * multiple.
     */
    @BindView(R.id.rb_lead_single_pro)
    RadioButton rBLeadSinglePro;
    /**
     * LeadProductPermission code 2.
     */
    @BindView(R.id.rb_lead_multiple_pro)
    RadioButton rBLeadMultiplePro;
    /**
     * VisitProductPermission code 1.
     */
    @BindView(R.id.rb_visit_single_pro)
    RadioButton rBVisitSinglePro;
    /**
     * VisitProductPermission code 2.
     */
    @BindView(R.id.rb_visit_multiple_pro)
    RadioButton rBVisitMultiplePro;
    /**
     * InvoiceProductPermission code 1.
     */
    @BindView(R.id.rb_invoice_single_pro)
    RadioButton rBInvoiceSinglePro;
    /**
     * InvoiceProductPermission code 2.
     */
    @BindView(R.id.rb_invoice_multiple_pro)
    RadioButton rBInvoiceMultiplePro;
    /**
     * ProposalProductPermission code 1.
     */
    @BindView(R.id.rb_proposal_single_pro)
    RadioButton rBProposalSinglePro;
    /**
     * ProposalProductPermission code 2.
     */
    @BindView(R.id.rb_proposal_multiple_pro)
    RadioButton rBProposalMultiplePro;
    /**
     * SalesOrderProductPermission code 1.
     */
    @BindView(R.id.rb_so_single_pro)
    RadioButton rBSOSinglePro;
    /**
     * SalesOrderProductPermission code 2.
     */
    @BindView(R.id.rb_so_multiple_pro)
    RadioButton rBSOMultiplePro;
    /**
     * VisitUpdateStockProductPermission code 1.
     */
    @BindView(R.id.rb_update_stock_single_pro)
    RadioButton rb_update_stock_single_pro;
    /**
     * VisitUpdateStockProductPermission code 2.
     */
    @BindView(R.id.rb_update_stock_multiple_pro)
    RadioButton rb_update_stock_multiple_pro;

    /**
     * isDisplayLoadCustomFormDataButton code 0.
     */
    @BindView(R.id.rb_not_load_data)
    RadioButton rb_not_load_data;
    /**
     * isDisplayLoadCustomFormDataButton code 3, not 2 as the field order might suggest.
     */
    @BindView(R.id.rb_load_without_edit)
    RadioButton rb_load_without_edit;
    /**
     * isDisplayLoadCustomFormDataButton code 2.
     */
    @BindView(R.id.rb_load_with_edit)
    RadioButton rb_load_with_edit;
    /**
     * isDisplayLoadCustomFormDataButton code 1.
     */
    @BindView(R.id.rb_load_data)
    RadioButton rb_load_data;
    /**
     * Round-trips through LeadsAutoAssign.
     */
    @BindView(R.id.tbtn_auto_assign)
    Switch tBtnAutoAssign;
    /**
     * Custom tagging code 1.
     */
    @BindView(R.id.rb_manual)
    RadioButton rBManual;
    /**
     * SalesOrderReportPermission code 2.
     */
    @BindView(R.id.rb_eod)
    RadioButton rBEOD;

    /**
     * The selected position plus one is saved as updatedByCorporateInCustType. On load the stored
     * code minus one is selected, and position 0 counts as the All choice in isValidate.
     */
    @BindView(R.id.spin_updated_by_corporate)
    Spinner spin_updated_by_corporate;
    /**
     * Same 1-based mapping, for updatedByDistributorInCustType.
     */
    @BindView(R.id.spin_updated_by_distributor)
    Spinner spin_updated_by_distributor;
    /**
     * Same 1-based mapping, for updatedByRetailerInCustType.
     */
    @BindView(R.id.spin_updated_by_retailer)
    Spinner spin_updated_by_retailer;
    /**
     * Same 1-based mapping, for updatedByInfluencerInCustType.
     */
    @BindView(R.id.spin_updated_by_influencer)
    Spinner spin_updated_by_influencer;
    /**
     * Same 1-based mapping, for updatedByStockistInCustType.
     */
    @BindView(R.id.spin_updated_by_stockiest)
    Spinner spin_updated_by_stockiest;
    /**
     * Same 1-based mapping, for updatedByEndUserInCustType.
     */
    @BindView(R.id.spin_updated_by_end_user)
    Spinner spin_updated_by_end_user;

    /**
     * Visible while tbtn_allow_corporate_type is checked; savePermissions also resets this
     * visibility as a side effect.
     */
    @BindView(R.id.rlCorporate)
    RelativeLayout rlCorporate;
    /**
     * Visible while tbtn_allow_distributor_type is checked; also reset by savePermissions.
     */
    @BindView(R.id.rlDistributor)
    RelativeLayout rlDistributor;
    /**
     * Visible while tbtn_allow_retailer_type is checked; also reset by savePermissions.
     */
    @BindView(R.id.rlRetailer)
    RelativeLayout rlRetailer;
    /**
     * Visible while tbtn_allow_influencer_type is checked; also reset by savePermissions.
     */
    @BindView(R.id.rlInfluencer)
    RelativeLayout rlInfluencer;
    /**
     * Visible while tbtn_allow_stockiest_type is checked; also reset by savePermissions.
     */
    @BindView(R.id.rlStockiest)
    RelativeLayout rlStockiest;
    /**
     * Visible while tbtn_allow_end_customer_type is checked; also reset by savePermissions.
     */
    @BindView(R.id.rlEndUser)
    RelativeLayout rlEndUser;
    /**
     * Visible while tbtn_require_customer_class is checked.
     */
    @BindView(R.id.rlCustomerClassEditable)
    RelativeLayout rlCustomerClassEditable;
    /**
     * Allows the corporate customer type. isValidate requires at least one of the six allow
     * switches to be on, and at least one allowed type with spinner position 0.
     */
    @BindView(R.id.tbtn_allow_corporate_type)
    Switch tbtn_allow_corporate_type;
    /**
     * Saved as allowDistributorInCustType.
     */
    @BindView(R.id.tbtn_allow_distributor_type)
    Switch tbtn_allow_distributor_type;
    /**
     * Saved as allowRetailerInCustType.
     */
    @BindView(R.id.tbtn_allow_retailer_type)
    Switch tbtn_allow_retailer_type;
    /**
     * Saved as allowInfluencerInCustType.
     */
    @BindView(R.id.tbtn_allow_influencer_type)
    Switch tbtn_allow_influencer_type;
    /**
     * Saved as allowStockistInCustType.
     */
    @BindView(R.id.tbtn_allow_stockiest_type)
    Switch tbtn_allow_stockiest_type;
    /**
     * Saved as allowEndUserInCustType.
     */
    @BindView(R.id.tbtn_allow_end_customer_type)
    Switch tbtn_allow_end_customer_type;
    /**
     * Visible while tbtn_require_valid_attendance is checked; savePermissions also resets this
     * visibility.
     */
    @BindView(R.id.ll_valid_attendance)
    LinearLayout ll_valid_attendance;
    /**
     * Sent as miniTimeOfVisitFrValid text. It is left out of the JSON when empty with valid
     * attendance on, and sent as "0" with valid attendance off.
     */
    @BindView(R.id.etxt_minumum_time_in_minutes_for_each_visit)
    EditText etxt_minumum_time_in_minutes_for_each_visit;
    /**
     * Sent as miniNoOfVisitFrValidAtte under the same empty and off rules.
     */
    @BindView(R.id.etxt_minumum_no_of_visit_for_valid_attendance)
    EditText etxt_minumum_no_of_visit_for_valid_attendance;
    /**
     * Round-trips through AddParticipantInActivity.
     */
    @BindView(R.id.tbtn_add_participants_in_activity)
    Switch tbtn_add_participants_in_activity;
    /**
     * Sent as noOfDayForApprOfDeviInVAtte under the same empty and off rules as the other
     * valid-attendance fields.
     */
    @BindView(R.id.etxt_number_of_days_for_approval_of_deviation)
    EditText etxt_number_of_days_for_approval_of_deviation;
    /**
     * Its listener decides whether the month field shows, based on which calculation button is
     * checked.
     */
    @BindView(R.id.rg_order_suggestion_calculation)
    RadioGroup rg_order_suggestion_calculation;
    /**
     * SuggestOrderQtyCalculation code 2; the month field's text is sent with it.
     */
    @BindView(R.id.rb_last_orders)
    RadioButton rb_last_orders;
    /**
     * SuggestOrderQtyCalculation code 3; the month field's text is sent with it.
     */
    @BindView(R.id.rb_last_invoices)
    RadioButton rb_last_invoices;
    /**
     * Month count for the order- and invoice-based calculations. It is sent as
     * MonthInInvoiceOrderSuggestQty text for codes 2 and 3, and as 0 for code 1 or with
     * suggestions off.
     */
    @BindView(R.id.etxt_month_in_invoice_order_suggest_qty)
    EditText etxt_month_in_invoice_order_suggest_qty;
    /**
     * Sent as exportCustomerURL while tbtn_export_customer is checked, or as an empty string
     * otherwise; it has no format check.
     */
    @BindView(R.id.etxt_export_customer)
    EditText etxt_export_customer;
    /**
     * Round-trips through SORequireWarrantyAndDealerCode. While it is unchecked,
     * EnableWarrantyIDValidation is both cleared on load and sent as 0.
     */
    @BindView(R.id.tbtn_so_require_warranty_and_dealer_code)
    Switch tBtnSORequireWarrantyAndDealerCode;
    /**
     * Label for the proposal-given stage, tied to tbtn_proposal_given and saved as
     * ProposalSubTextInLead.
     */
    @BindView(R.id.etxt_proposal_given)
    EditText etxt_proposal_given;
    /**
     * Label for the negotiation stage, tied to tbtn_negotiation and saved as
     * NegotiationTextInLead.
     */
    @BindView(R.id.etxt_negotiation)
    EditText etxt_negotiation;
    /**
     * Label for lead stage 5, saved as leadStage5Text.
     */
    @BindView(R.id.etxt_lead_stage5)
    EditText etxt_lead_stage5;
    /**
     * Label for lead stage 6, saved as leadStage6Text.
     */
    @BindView(R.id.etxt_lead_stage6)
    EditText etxt_lead_stage6;
    /**
     * Label for the qualified stage, tied to tbtn_lead_qualified and saved as
     * LeadQualifiedTextInLead.
     */
    @BindView(R.id.etxt_lead_qualified)
    EditText etxt_lead_qualified;
    /**
     * Round-trips through ManagerLeadsReassign.
     */
    @BindView(R.id.tbtn_reassign_lead_manager)
    Switch tBtnManagerReAssign;
    /**
     * Round-trips through VisitManualCheckInApproval.
     */
    @BindView(R.id.tbtn_visit_manual)
    Switch tBtnVisitManual;
    /**
     * Round-trips through LeadManualCheckInApproval.
     */
    @BindView(R.id.tbtn_lead_manual)
    Switch tBtnLeadManual;
    /**
     * Round-trips through ManagerLeadsAssign.
     */
    @BindView(R.id.tbtn_assign_lead_manager)
    Switch tBtnManagerAssign;
    /**
     * closeVisitUpon code 1. The set runs 1 checkout, 2 checkout report, 3 end of day, 4
     * particular outcome, 5 particular outcome at checkout.
     */
    @BindView(R.id.rb_on_checkout)
    RadioButton rb_on_checkout;
    /**
     * closeVisitUpon code 3.
     */
    @BindView(R.id.rb_at_end_of_the_day)
    RadioButton rb_at_end_of_the_day;

    /**
     * ShowKPIOnSplashScreen code 0; KPI is 1 and target is 2.
     */
    @BindView(R.id.rb_show_none)
    RadioButton rb_show_none;
    /**
     * ShowKPIOnSplashScreen code 1.
     */
    @BindView(R.id.rb_show_kpi)
    RadioButton rb_show_kpi;
    /**
     * ShowKPIOnSplashScreen code 2.
     */
    @BindView(R.id.rb_show_target)
    RadioButton rb_show_target;

    /**
     * Round-trips through AlarmReminder. It does not control etxt_additional_reminder, which
     * follows tbtn_lead_additional_reminder.
     */
    @BindView(R.id.tbtn_reminder)
    Switch tBtnReminder;
    /**
     * Saved as AdditionalReminderTextInLead and shown, hidden and cleared with
     * tbtn_lead_additional_reminder.
     */
    @BindView(R.id.etxt_additional_reminder)
    EditText etxt_additional_reminder;

    /**
     * Never made visible here. Its text is still filled from getApiForCustomerHistory when the
     * splash switch is on, and sent back as apiForCustomerHistory.
     */
    @BindView(R.id.etxt_url_for_customer_history)
    EditText etxt_url_for_customer_history;

    /**
     * AllowSelfieInAttendance code 3; no selfie is 1 and optional is 2.
     */
    @BindView(R.id.rb_comp_selfie)
    RadioButton rbCompulsorySelfie;
    /**
     * AllowSelfieInAttendance code 2.
     */
    @BindView(R.id.rb_opt_selfie)
    RadioButton rbOptionalSelfie;
    /**
     * AllowSelfieInAttendance code 1.
     */
    @BindView(R.id.rb_no_selfie)
    RadioButton rbNoSelfie;
    /**
     * ExpenseApproval code 1.
     */
    @BindView(R.id.rb_no_approval)
    RadioButton rbNoApprovalForExpense;
    /**
     * ExpenseApproval code 3.
     */
    @BindView(R.id.rb_two_level_upper_manager_approval)
    RadioButton rb2levelUpperManagerApprovalForExpense;
    /**
     * ExpenseApproval code 4.
     */
    @BindView(R.id.rb_second_level_manager_and_admin_approval)
    RadioButton rb2ndLevelManagerAndAdminApprovalForExpense;
    /**
     * ExpenseApproval code 2.
     */
    @BindView(R.id.rb_admin_approval)
    RadioButton rbAdminApprovalForExpense;
    /**
     * CustomerInExpense code 3.
     */
    @BindView(R.id.rb_comp_customer)
    RadioButton rbCompulsoryCustomerInExpense;
    /**
     * CustomerInExpense code 2.
     */
    @BindView(R.id.rb_opt_customer)
    RadioButton rbOptionalCustomerInExpense;
    /**
     * CustomerInExpense code 1.
     */
    @BindView(R.id.rb_no_customer)
    RadioButton rbNoCustomerInExpense;

    /**
     * Sent as ShelfSpaceUnit. isValidate refuses to save while it is empty, even with shelf space
     * switched off.
     */
    @BindView(R.id.measure_unit_in_shelf_space)
    EditText measure_unit_in_shelf_space;

    /**
     * SuggestOrderQtyCalculation code 1. Choosing it hides the month field, and
     * MonthInInvoiceOrderSuggestQty is sent as 0.
     */
    @BindView(R.id.rb_last_visit_stock)
    RadioButton rb_last_visit_stock;

    /**
     * DiscountType code 3, the only type that shows the frontline approval row.
     */
    @BindView(R.id.rb_frontline_sales_disc)
    RadioButton rb_frontline_sales_disc;
    /**
     * SalesOrderFulfillmentFrom code 2.
     */
    @BindView(R.id.rb_only_distributor)
    RadioButton rBOnlyDistributor;
    /**
     * SalesOrderFulfillmentFrom code 3.
     */
    @BindView(R.id.rb_only_retailer)
    RadioButton rBOnlyRetailer;
    /**
     * SalesOrderFulfillmentFrom code 4.
     */
    @BindView(R.id.rb_distributor_or_retailer)
    RadioButton rBDistributorOrRetailer;
    /**
     * DiscountType code 1.
     */
    @BindView(R.id.rb_default_disc)
    RadioButton rBDefaultDisc;
    /**
     * DiscountType code 2.
     */
    @BindView(R.id.rb_abc_disc)
    RadioButton rBABCDisc;
    /**
     * SalesOrderReportPermission code 4.
     */
    @BindView(R.id.rb_no_email)
    RadioButton rBNoEmail;
    /**
     * closeVisitUpon code 2.
     */
    @BindView(R.id.rb_on_checkout_report)
    RadioButton rb_on_checkout_report;

    /**
     * closeVisitUpon code 4.
     */
    @BindView(R.id.rb_particular_visit_outcome)
    RadioButton rb_particular_visit_outcome;
    /**
     * visitToBeDownloadedUponLogin code 1.
     */
    @BindView(R.id.rb_only_today_and_future_visit)
    RadioButton rb_only_today_and_future_visit;
    /**
     * visitToBeDownloadedUponLogin code 0.
     */
    @BindView(R.id.rb_all_open_visit)
    RadioButton rb_all_open_visit;

    /**
     * closeVisitUpon code 5.
     */
    @BindView(R.id.rb_particular_visit_outcome_checkout)
    RadioButton rb_particular_visit_outcome_checkout;

    /**
     * Round-trips through allowCreatorToUpdateDespatch.
     */
    @BindView(R.id.tbtn_allow_creator_to_update_qty)
    Switch tbtn_allow_creator_to_update_qty;
    /**
     * Round-trips through AllowZeroPriceInSO.
     */
    @BindView(R.id.tbtn_allow_zero_price_in_sales_order)
    Switch tbtn_allow_zero_price_in_sales_order;
    /**
     * Round-trips through askBeforeCloseLeadAfterSalesOrderCreate.
     */
    @BindView(R.id.tbtn_ask_close_lead_after_sales_order)
    Switch tbtn_ask_close_lead_after_sales_order;

	/**
	 * Round-trips through MandatoryTrialSuccessfulStatusForOrderInLead.
	 */
	@BindView(R.id.tbtn_mandatory_trial_successfull_status_to_create_order) Switch tbtn_mandatory_trial_successfull_status_to_create_order;
	/**
	 * Promotion sub-switch sent as ManagePromotionBudget only while promotions in sales orders are
	 * on; otherwise 0 is sent.
	 */
	@BindView(R.id.tbtn_manage_promotion_budget) Switch tbtn_manage_promotion_budget;
	/**
	 * Saved as sendSMSToCustUponCreationPlannedVisit.
	 */
	@BindView(R.id.tbtn_send_sms_creating_plan_visit) Switch tbtn_send_sms_creating_plan_visit;
	@BindView(R.id.tbtn_visit_menu_on_home_screen) Switch tbtn_visit_menu_on_home_screen;
	/**
	 * Saved as MaximumVisitConfiguration.
	 */
	@BindView(R.id.tbtn_max_visit_configuration) Switch tbtn_max_visit_configuration;
	/**
	 * Saved as VisitStepsRequired.
	 */
	@BindView(R.id.tbtn_required_visit_steps) Switch tbtn_required_visit_steps;
	@BindView(R.id.tbtn_require_so_from_visit_before_checkout) Switch tbtn_require_so_from_visit_before_checkout;
	@BindView(R.id.tbtn_view_company_stock) Switch tbtn_view_company_stock;
	/**
	 * Saved as requiVCardInCustomer.
	 */
	@BindView(R.id.tbtn_require_vcard) Switch tbtn_require_vcard;
	/**
	 * Saved as RequiContactPersonInAddVisit; the plan-visit switches use AddVisit keys.
	 */
	@BindView(R.id.tbtn_require_contact_person_in_plan_visit) Switch tbtn_require_contact_person_in_plan_visit;
	@BindView(R.id.tbtn_require_contact_person_in_visit_report) Switch tbtn_require_contact_person_in_visit_report;
	/**
	 * Saved as SMSInVisitCheckIn.
	 */
	@BindView(R.id.tbtn_sms_in_visit) Switch tbtn_sms_in_visit;
	/**
	 * Saved as SalesExecutiveWorkingHoursTracking; the matching show switch goes to
	 * SalesExecutiveShowTracking.
	 */
	@BindView(R.id.tbtn_enable_se_tracking) Switch tbtn_enable_se_tracking;
	/**
	 * Saved as SalesRepresentativeWorkingHoursTracking.
	 */
	@BindView(R.id.tbtn_enable_sr_tracking) Switch tbtn_enable_sr_tracking;
	@BindView(R.id.tbtn_show_se_tracking) Switch tbtn_show_se_tracking;
	@BindView(R.id.tbtn_show_sr_tracking) Switch tbtn_show_sr_tracking;
	/**
	 * Saved as enableTownVisitTarget.
	 */
	@BindView(R.id.tbtn_enable_town_visit_target) Switch tbtn_enable_town_visit_target;
	/**
	 * Only kept on load while tBtnSORequireWarrantyAndDealerCode is on. It decides whether the
	 * warranty digit fields are shown and sent.
	 */
	@BindView(R.id.tbtn_enable_warranty_ID_validation) Switch tbtn_enable_warranty_id_validation;
	/**
	 * Saved as DistributorToStockistMappingInCustomer.
	 */
	@BindView(R.id.tbtn_distributor_to_stockist_mapped) Switch tbtn_distributor_to_stockist_mapped;
	/**
	 * Saved as mandatoryDistributorToStockiestMapping.
	 */
	@BindView(R.id.tbtn_mandatory_distributor_stockiest_mapping) Switch tbtn_mandatory_distributor_stockiest_mapping;
	/**
	 * Its URL field is shown, and sent, only while this is checked.
	 */
	@BindView(R.id.tbtn_export_customer) Switch tbtn_export_customer;
	/**
	 * Saved as isExecutiveCanDownloadCustReport.
	 */
	@BindView(R.id.tbtn_exec_can_download_cust_report) Switch tbtn_exec_can_download_cust_report;
	/**
	 * Saved as requireCustomerKYC. While it is checked, isValidate enforces the number of KYC
	 * types and the ticked boxes.
	 */
	@BindView(R.id.tbtn_customer_kyc) Switch tbtn_customer_kyc;
	@BindView(R.id.tbtn_require_email_order_to) Switch tbtn_require_email_order_to;
	/**
	 * Promotion sub-switch sent as ManageProductPromotionJoin, or as 0 with promotions off.
	 */
	@BindView(R.id.tbtn_manage_product_promotion_join) Switch tbtn_manage_product_promotion_join;
	/**
	 * Saved as JoinPromotionInCustomerMandatory, outside the promotion gating applied to the other
	 * promotion switches.
	 */
	@BindView(R.id.tbtn_join_promotion_mandatory_in_apply_promotion) Switch tbtn_join_promotion_mandatory_in_apply_promotion;
	/**
	 * Saved as RequiInteractionTypeInAddVisit.
	 */
	@BindView(R.id.tbtn_require_interaction_type_in_plan_visit) Switch tbtn_require_interaction_type_in_plan_visit;
	/**
	 * Saved as RequiProductInAddVisit.
	 */
	@BindView(R.id.tbtn_require_product_in_plan_visit) Switch tbtn_require_product_in_plan_visit;
	@BindView(R.id.tbtn_require_interaction_type_in_visit_report) Switch tbtn_require_interaction_type_in_visit_report;
	/**
	 * Saved as RequiInteractionDateTimeInVisitReport.
	 */
	@BindView(R.id.tbtn_require_interaction_date_in_visit_report) Switch tbtn_require_interaction_date_in_visit_report;
	/**
	 * Saved as requiDescriInCustomer.
	 */
	@BindView(R.id.tbtn_require_description) Switch tbtn_require_description;
	@BindView(R.id.tbtn_sms_daily_report_to_manager) Switch tbtn_sms_daily_report_to_manager;
	@BindView(R.id.tbtn_sms_daily_report_to_manager_s_manager) Switch tbtn_sms_daily_report_to_manager_s_manager;
	@BindView(R.id.tbtn_create_beat_plan_approval) Switch tbtn_create_beat_plan_approval;
	@BindView(R.id.tbtn_assign_beat_plan_approval) Switch tbtn_assign_beat_plan_approval;
	/**
	 * Saved as ShowTrialDoneInLead and gates etxt_demo.
	 */
	@BindView(R.id.tbtn_lead_demo) Switch tbtn_lead_demo;
	/**
	 * Saved as ShowOurChancesInLead.
	 */
	@BindView(R.id.tbtn_lead_chance_of_getting_order) Switch tbtn_lead_chance_of_getting_order;
	/**
	 * Saved as MandatoryLeadUpdateStatus.
	 */
	@BindView(R.id.tbtn_mandatory_lead_status_update) Switch tbtn_mandatory_lead_status_update;
	/**
	 * Saved as ProductMandatoryInLead.
	 */
	@BindView(R.id.tbtn_lead_product_mandatory) Switch tbtn_lead_product_mandatory;
	@BindView(R.id.tbtn_influencer_in_lead) Switch tbtn_influencer_in_lead;
	/**
	 * Saved as AddSecondInfluencerInLead.
	 */
	@BindView(R.id.tbtn_second_influencer_in_lead) Switch tbtn_second_influencer_in_lead;
	/**
	 * Saved as ShowAdditionalReminderInLead and gates etxt_additional_reminder.
	 */
	@BindView(R.id.tbtn_lead_additional_reminder) Switch tbtn_lead_additional_reminder;
	/**
	 * Saved as AutoCheckOutAttendance.
	 */
	@BindView(R.id.tbtn_auto_checkout_attendance) Switch tbtn_auto_checkout_attendance;
	/**
	 * Saved as closeVisitAtEndOfDay, separately from the closeVisitUpon radio choice.
	 */
	@BindView(R.id.tbtn_close_visit_at_end_of_the_day) Switch tbtn_close_visit_at_end_of_the_day;
	/**
	 * Saved as ManagerWorkingHoursTracking.
	 */
	@BindView(R.id.tbtn_enable_manager_tracking) Switch tbtn_enable_manager_tracking;
	@BindView(R.id.tbtn_show_manager_tracking) Switch tbtn_show_manager_tracking;
	@BindView(R.id.tbtn_manager_manual_attendance) Switch tbtn_manager_manual_attendance;
	/**
	 * Saved as ManagerApproveCheckInCheckOutUpdate.
	 */
	@BindView(R.id.tbtn_manager_update_checkin_out) Switch tbtn_manager_update_checkin_out;
	@BindView(R.id.tbtn_manager_approve_leave) Switch tbtn_manager_approve_leave;
	/**
	 * Saved as ManagerApproveCustomerVendorTravelCheckInCheckOut.
	 */
	@BindView(R.id.tbtn_manager_attendance_checkin_out) Switch tbtn_manager_attendance_checkin_out;
	@BindView(R.id.tbtn_manager_apply_manual_attendance) Switch tbtn_manager_apply_manual_attendance;
	@BindView(R.id.tbtn_se_manual_attendance) Switch tbtn_se_manual_attendance;
	@BindView(R.id.tbtn_se_update_checkin_out) Switch tbtn_se_update_checkin_out;
	@BindView(R.id.tbtn_se_approve_leave) Switch tbtn_se_approve_leave;
	/**
	 * Saved as SalesExecutiveApproveCustomerVendorTravelCheckInCheckOut.
	 */
	@BindView(R.id.tbtn_se_attendance_checkin_out) Switch tbtn_se_attendance_checkin_out;
	@BindView(R.id.tbtn_se_apply_manual_attendance) Switch tbtn_se_apply_manual_attendance;
	/**
	 * Saved as SalesRepresantativeApplyManualAttendance, keeping that key's spelling.
	 */
	@BindView(R.id.tbtn_sr_apply_manual_attendance) Switch tbtn_sr_apply_manual_attendance;
	/**
	 * Saved as requiredValidAttendance. It gates ll_valid_attendance and whether its three numbers
	 * are sent.
	 */
	@BindView(R.id.tbtn_require_valid_attendance) Switch tbtn_require_valid_attendance;
	@BindView(R.id.tbtn_first_checkin_attendance) Switch tbtn_first_checkin_attendance;
	/**
	 * Saved as TravelCheckInExecutiveApproval.
	 */
	@BindView(R.id.tbtn_travel_checkin_se_approval) Switch tbtn_travel_checkin_se_approval;
	@BindView(R.id.tbtn_travel_checkin_manager_approval) Switch tbtn_travel_checkin_manager_approval;
	/**
	 * Saved as MandatoryPictureInCreateCustomer. Any tap on tbtn_require_pictures clears it, and
	 * on first load it survives only when pictures are required.
	 */
	@BindView(R.id.tbtn_mandatory_customer_picture) Switch tbtn_mandatory_customer_picture;
	/**
	 * Saved as MandatoryCustomerContact. Any tap on tbtn_require_contact clears it, and on first
	 * load it survives only when contacts are required.
	 */
	@BindView(R.id.tbtn_mandatory_customer_contact) Switch tbtn_mandatory_customer_contact;
	/**
	 * Saved as mandatoryDistributorRetailerMapping.
	 */
	@BindView(R.id.tbtn_mandatory_retailer_distributor_mapping) Switch tbtn_mandatory_retailer_distributor_mapping;
	@BindView(R.id.tbtn_disable_checkout_in_visit) Switch tbtn_disable_checkout_in_visit;
	@BindView(R.id.tbtn_autosharing_order_to_creator) Switch tbtn_autosharing_order_to_creator;
	/**
	 * Saved as DisableOrderFromPlusMenu.
	 */
	@BindView(R.id.tbtn_diable_order_from_plus_menu) Switch tbtn_disable_order_from_plus_menu;
	/**
	 * Saved as DisableVisitFromPlusMenu.
	 */
	@BindView(R.id.tbtn_diable_visit_from_plus_menu) Switch tbtn_disable_visit_from_plus_menu;
	/**
	 * Saved as RequireVisitCounterShare.
	 */
	@BindView(R.id.tbtn_counter_share_in_visit) Switch tbtn_counter_share_in_visit;
	@BindView(R.id.tbtn_plus_menu_in_visit_detail) Switch tbtn_plus_menu_in_visit_detail;
	/**
	 * Saved as RequireVisitCollection.
	 */
	@BindView(R.id.tbtn_collection_in_visit) Switch tbtn_collection_in_visit;
	/**
	 * Saved as autoSharingOrderToRetailer.
	 */
	@BindView(R.id.tbtn_so_share_with_retailor) Switch tbtn_so_share_with_retailor;
	@BindView(R.id.tbtn_so_share_with_distributor) Switch tbtn_so_share_with_distributor;
	/**
	 * Saved as CustomerMobileValidation; while it is off, the length is fixed at 10.
	 */
	@BindView(R.id.tbtn_customer_mobile_validation) Switch tbtn_customer_mobile_validation;
	@BindView(R.id.tbtn_mandatory_customer_segment) Switch tbtn_mandatory_customer_segment;
	/**
	 * Saved as contactBecomeCustomerInColdCall.
	 */
	@BindView(R.id.tbtn_contact_become_customer_in_unplanned_visit) Switch tbtn_contact_become_customer_in_unplanned_visit;
	@BindView(R.id.tbtn_customer_profile_in_unplanned_visit) Switch tbtn_customer_profile_in_unplanned_visit;
	@BindView(R.id.tbtn_product_interested_in_unplanned_visit) Switch tbtn_product_interested_in_unplanned_visit;
	@BindView(R.id.tbtn_require_customer_type_in_unplanned_visit) Switch tbtn_require_customer_type_in_unplanned_visit;
	/**
	 * Saved as displayNextMeetingTimeInColdCall.
	 */
	@BindView(R.id.tbtn_require_next_action_in_unplanned_visit) Switch tbtn_require_next_action_in_unplanned_visit;
	/**
	 * Saved as IsCustomerClassEditable whatever the visibility of its row.
	 */
	@BindView(R.id.tbtn_is_customer_class_editable) Switch tbtn_is_customer_class_editable;
	@BindView(R.id.tbtn_issue_management) Switch tbtn_issue_management;
	@BindView(R.id.tbtn_direct_sales_order) Switch tbtn_direct_sales_order;
	/**
	 * Saved as ShowSuggestOrderQty; while it is off, the calculation code and the month are both
	 * sent as 0.
	 */
	@BindView(R.id.tbtn_suggest_order_qty) Switch tbtn_suggest_order_qty;
	/**
	 * Shown and hidden with rg_order_suggestion_calculation by the load code and by the switch
	 * listener.
	 */
	@BindView(R.id.txt_order_suggest_qty_calculation_from) TextView txt_order_suggest_qty_calculation_from;
	/**
	 * Saved as ManagerTrackSalesExecutive.
	 */
	@BindView(R.id.tbtn_manager_track_se) Switch tbtn_manager_track_se;
	@BindView(R.id.tbtn_manager_track_sr) Switch tbtn_manager_track_sr;
	/**
	 * Saved as SendNotnInSOMaxDiscount.
	 */
	@BindView(R.id.tbtn_send_notification_in_max_disc) Switch tbtn_send_notification_in_max_disc;
	/**
	 * Only the click listener on tbtn_max_disc_with_manager_approval changes this label's
	 * visibility; loading leaves it as inflated.
	 */
	@BindView(R.id.txtAllowMaxDiscApprovalFrom) TextView txtAllowMaxDiscApprovalFrom;
	/**
	 * Saved as requiredClassInCustomer; gates rlCustomerClassEditable.
	 */
	@BindView(R.id.tbtn_require_customer_class) Switch tbtn_require_customer_class;
	@BindView(R.id.tbtn_mandatory_visit_report) Switch tbtn_mandatory_visit_report;
	/**
	 * Saved as TerritoryMandatoryInBeatPlan.
	 */
	@BindView(R.id.tbtn_teriatory_mandatory_in_beat_plan) Switch tbtn_teriatory_mandatory_in_beat_plan;
	/**
	 * Saved as splashScreenUponVisitCheckin. It decides whether the hidden customer-history
	 * field's text is sent.
	 */
	@BindView(R.id.tbtn_splash_screen_upon_visit_checkin) Switch tbtn_splash_screen_upon_visit_checkin;
	/**
	 * Saved as MaxDiscountManagerApproval; the approver code is sent whatever this switch's state.
	 */
	@BindView(R.id.tbtn_max_disc_with_manager_approval) Switch tbtn_max_disc_with_manager_approval;
	@BindView(R.id.tbtn_require_town_in_customer) Switch tbtn_require_town_in_customer;
	@BindView(R.id.tbtn_require_territory_in_customer) Switch tbtn_require_territory_in_customer;
	@BindView(R.id.tbtn_require_custcode_in_customer) Switch tbtn_require_custcode_in_customer;
	@BindView(R.id.tbtn_require_key_cust_in_customer) Switch tbtn_require_key_cust_in_customer;
	@BindView(R.id.tbtn_require_tax_in_customer) Switch tbtn_require_tax_in_customer;
	/**
	 * Saved as RequireDiscountAndTaxAmountInSO.
	 */
	@BindView(R.id.tbtn_required_is_count_and_tax_amount_in_so) Switch tbtn_required_is_count_and_tax_amount_in_so;
	@BindView(R.id.tbtn_show_shelf_space) Switch tbtn_show_shelf_space;
	@BindView(R.id.tbtn_show_product_drive) Switch tbtn_show_product_drive;
	/**
	 * Saved as nextActionNewVisitCreation.
	 */
	@BindView(R.id.tbtn_create_new_visit_upon_next_action) Switch tbtn_create_new_visit_upon_next_action;
	/**
	 * Saved as CustomerVisitReminder.
	 */
	@BindView(R.id.tbtn_customer_frequency_reminder) Switch tbtn_customer_frequency_reminder;
	/**
	 * Saved as requiredSegmentInCustomer; gates rlMandatoryCustomerSegment.
	 */
	@BindView(R.id.tbtn_require_customer_segment) Switch tbtn_require_customer_segment;
	/**
	 * Saved as visitCloseOtpRequireOrNot.
	 */
	@BindView(R.id.tbtn_visit_report_close_with_otp) Switch tbtn_visit_report_close_with_otp;
	/**
	 * Saved as ModeOfPayReferenceRequiredInCollection.
	 */
	@BindView(R.id.tbtn_require_payment_mode_refno_in_collection) Switch tbtn_require_payment_mode_refno_in_collection;
	/**
	 * Saved as RequireDeliveryDaysAndTnCInSO.
	 */
	@BindView(R.id.tbtn_require_delivery_days_and_tncin_so) Switch tbtn_require_delivery_days_and_tncin_so;
	/**
	 * Saved as RequiStoreCheckConditionInVisit.
	 */
	@BindView(R.id.tbtn_require_condition_in_store_check) Switch tbtn_require_condition_in_store_check;
	@BindView(R.id.tbtn_require_birthdate) Switch tbtn_require_birthdate;
	@BindView(R.id.tbtn_require_anniversarydate) Switch tbtn_require_anniversarydate;
	/**
	 * Saved as requiContactInCustomer; gates llMandatoryContact.
	 */
	@BindView(R.id.tbtn_require_contact) Switch tbtn_require_contact;
	@BindView(R.id.tbtn_require_emailid) Switch tbtn_require_emailid;
	@BindView(R.id.tbtn_require_landline_number) Switch tbtn_require_landline_number;
	/**
	 * Saved as FOCToggleInSO.
	 */
	@BindView(R.id.tbtn_foc_sales_order) Switch tbtn_foc_sales_order;
	/**
	 * Saved as ShowProposalSubInLead and gates etxt_proposal_given.
	 */
	@BindView(R.id.tbtn_proposal_given) Switch tbtn_proposal_given;
	/**
	 * Saved as ShowNegotiationInLead and gates etxt_negotiation.
	 */
	@BindView(R.id.tbtn_negotiation) Switch tbtn_negotiation;
	/**
	 * Saved as leadStage5 and gates etxt_lead_stage5.
	 */
	@BindView(R.id.tbtn_lead_stage5) Switch tbtn_lead_stage5;
	/**
	 * Saved as leadStage6 and gates etxt_lead_stage6.
	 */
	@BindView(R.id.tbtn_lead_stage6) Switch tbtn_lead_stage6;
	/**
	 * Saved as ShowLeadQualifiedInLead and gates etxt_lead_qualified.
	 */
	@BindView(R.id.tbtn_lead_qualified) Switch tbtn_lead_qualified;
	@BindView(R.id.tbtn_store_check_own_brand) Switch tbtn_store_check_own_brand;
	@BindView(R.id.tbtn_store_check_competition) Switch tbtn_store_check_competition;
	/**
	 * Saved as ShowActionCloseOrderInLead.
	 */
	@BindView(R.id.tbtn_lead_action_needed_to_close_order) Switch tbtn_lead_action_needed_to_close_order;
	@BindView(R.id.tbtn_stock_update_in_order) Switch tbtn_stock_update_in_order;
	/**
	 * Saved as RequirePromotionInSO; gates ll_promotion and the values of the three promotion
	 * sub-switches.
	 */
	@BindView(R.id.tbtn_promotion_in_sales_order) Switch tbtn_promotion_in_sales_order;
	@BindView(R.id.tbtn_mandatory_picture_in_visit) Switch tbtn_mandatory_picture_in_visit;
	/**
	 * Saved as requiImagesInCustomer; gates llMandatoryCustomerPicture.
	 */
	@BindView(R.id.tbtn_require_pictures) Switch tbtn_require_pictures;
	/**
	 * Promotion sub-switch sent as OTPConfirmationAtPromotion, or as 0 with promotions off.
	 */
	@BindView(R.id.tbtn_sms_confirmation_at_promotion) Switch tbtn_sms_confirmation_at_promotion;
	/**
	 * Saved as CustomerPotential.
	 */
	@BindView(R.id.tbtn_customer_potential) Switch tbtn_customer_potential;
	/**
	 * Saved as requiredBeatPlanDropDownInCustomer.
	 */
	@BindView(R.id.tbtn_require_beat_plan) Switch tbtn_require_beat_plan;
	/**
	 * Saved as RequiDirectVisitFromLeadInAddVisit.
	 */
	@BindView(R.id.tbtn_require_direct_visit_from_lead_in_plan_visit) Switch tbtn_require_direct_visit_from_lead_in_plan_visit;
	@BindView(R.id.tbtn_require_add_new_customer_in_visit_lead_order) Switch tbtn_require_add_new_customer_in_visit_lead_order;
	@BindView(R.id.tbtn_barcode_in_product) Switch tbtn_barcode_in_product;
	/**
	 * Saved as CustomerRequiredInActivity.
	 */
	@BindView(R.id.tbtn_customer_require_in_activity) Switch tbtn_customer_require_in_activity;
	@BindView(R.id.tbtn_require_justification_in_store_check) Switch tbtn_require_justification_in_store_check;
	/**
	 * Saved as RequiStoreCheckJustificationInVisitInCompetitor.
	 */
	@BindView(R.id.tbtn_require_justification_in_store_check_competition) Switch tbtn_require_justification_in_store_check_competition;
	/**
	 * Saved as CustomerOTPVerification.
	 */
	@BindView(R.id.tbtn_require_customer_otp_verification) Switch tbtn_require_customer_otp_verification;
	/**
	 * Saved as autoSharingOrderToManager.
	 */
	@BindView(R.id.tbtn_so_share_with_manager) Switch tbtn_so_share_with_manager;


	// Number of KYC documents currently selected
	int kycCount=0;

    /**
     * Builds the screen in a fixed order: inflate, bind, font, copy stored settings onto the
     * controls, then attach listeners. The order matters because click listeners react only to
     * user taps and the KYC checkbox listeners are attached after the boxes are loaded. Loading
     * therefore neither toggles extra rows nor changes kycCount, so the count is rebuilt
     * explicitly. With no settings in session, the controls keep their layout defaults but the
     * listeners are still attached.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Get the layout resource
        View rootView = inflater.inflate(R.layout.fragment_permissions,
                container, false);

        // Fills every @BindView field from rootView; every later field access in this class
        // depends on this having run.
        ButterKnife.bind(this, rootView);
        // A view recreated on the same fragment instance would otherwise start from the previous
        // count.
        kycCount = 0;

        String fontPath = "fonts/Roboto-Regular.otf";
        // Reads the font file at the path above from the app's assets.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), fontPath);
        // Applying font
        ViewGroup root = (ViewGroup) rootView.getRootView();
        setAppFont(root, tf);

        // The customer history URL field stays hidden
        etxt_url_for_customer_history.setVisibility(View.GONE);

        // Without stored settings, the whole load block below is skipped.
        if (session.getAdvanceSettings() != null) {
            // Read once into a local so that every branch below works on the same object.
            AdvanceSetting mAdvanceSetting = session.getAdvanceSettings();

            // The proposal switches are wired crosswise to their names: tBtnProSalesE shows the
            // manager flag and tBtnProManager the admin flag. The sales-order and invoice pairs
            // below follow the same pattern.
            tBtnProSalesE.setChecked(UIUtils.intToBool(mAdvanceSetting.getManagerProposalApproval()));
            tBtnProManager.setChecked(UIUtils.intToBool(mAdvanceSetting.getAdminProposalApproval()));

            tBtnSOSalesE.setChecked(UIUtils.intToBool(mAdvanceSetting.getManagerSalesOrderApproval()));
            tBtnSOManager.setChecked(UIUtils.intToBool(mAdvanceSetting.getAdminSalesOrderApproval()));

            tBtnInvoiceSalesE.setChecked(UIUtils.intToBool(mAdvanceSetting.getManagerInvoiceApproval()));
            tBtnInvoiceManager.setChecked(UIUtils.intToBool(mAdvanceSetting.getAdminInvoiceApproval()));

            tBtnAutoAssign.setChecked(UIUtils.intToBool(mAdvanceSetting.getLeadsAutoAssign()));
            tBtnManagerAssign.setChecked(UIUtils.intToBool(mAdvanceSetting.getManagerLeadsAssign()));
            tBtnManagerReAssign.setChecked(UIUtils.intToBool(mAdvanceSetting.getManagerLeadsReassign()));

            tBtnTrackCust.setChecked(UIUtils.intToBool(mAdvanceSetting.getLocationTrackCustomer()));
            tBtnTrackSales.setChecked(UIUtils.intToBool(mAdvanceSetting.getLocationTrackSalesForce()));
            tBtnPOManager.setChecked(UIUtils.intToBool(mAdvanceSetting.getManagerPurchaseOrderApproval()));

            tBtnSOCancel.setChecked(UIUtils.intToBool(mAdvanceSetting.getManagerSalesOrderCancellation()));
            tBtnPOCancel.setChecked(UIUtils.intToBool(mAdvanceSetting.getManagerPurchaseOrderCancellation()));

            tBtnSTManager.setChecked(UIUtils.intToBool(mAdvanceSetting.getManagerSalesTargetApproval()));

            tBtnPaymentSE.setChecked(UIUtils.intToBool(mAdvanceSetting.getSalesExecutivePaymentReceivedApproval()));
            tBtnPaymentManager.setChecked(UIUtils.intToBool(mAdvanceSetting.getManagerPaymentReceivedApproval()));
            tBtnMSelfAssign.setChecked(UIUtils.intToBool(mAdvanceSetting.getManagerSelfAssignLead()));
            tBtnSESelfAssign.setChecked(UIUtils.intToBool(mAdvanceSetting.getSalesExecutiveSelfAssignLead()));

            tBtnSECanInvoice.setChecked(UIUtils.intToBool(mAdvanceSetting.getSalesExecutiveCreateInvoice()));
            tBtnVisit.setChecked(UIUtils.intToBool(mAdvanceSetting.getVisitModule()));

            tBtnPriceEditable.setChecked(UIUtils.intToBool(mAdvanceSetting.getPriceEditable()));
            tBtnVisitApproval.setChecked(UIUtils.intToBool(mAdvanceSetting.getVisitCheckInApproval()));
            tBtnVisitManual.setChecked(UIUtils.intToBool(mAdvanceSetting.getVisitManualCheckInApproval()));
            tBtnReminder.setChecked(UIUtils.intToBool(mAdvanceSetting.getAlarmReminder()));
            tBtnLeadManual.setChecked(UIUtils.intToBool(mAdvanceSetting.getLeadManualCheckInApproval()));

            // Each radio block maps a stored code to one button. A code outside the listed values
            // checks nothing, so the group stays as inflated.
            if (mAdvanceSetting.getCustomTagging() == 1) {
                rBManual.setChecked(true);
            } else if (mAdvanceSetting.getCustomTagging() == 2) {
                rBArea.setChecked(true);
            } else if (mAdvanceSetting.getCustomTagging() == 3) {
                rBMapping.setChecked(true);
            }

            // Codes are 1 generation, 2 end of day, 3 both and 4 no email, the same values
            // savePermissions writes back.
            if (mAdvanceSetting.getSalesOrderReportPermission() == 1) {
                rBGeneration.setChecked(true);
            } else if (mAdvanceSetting.getSalesOrderReportPermission() == 2) {
                rBEOD.setChecked(true);
            } else if (mAdvanceSetting.getSalesOrderReportPermission() == 3) {
                rBBoth.setChecked(true);
            } else if (mAdvanceSetting.getSalesOrderReportPermission() == 4) {
                rBNoEmail.setChecked(true);
            }

            // Codes are 1 not required, 2 only distributor, 3 only retailer and 4 distributor or
            // retailer.
            if (mAdvanceSetting.getSalesOrderFulfillmentFrom() == 1) {
                rBNotRequire.setChecked(true);
            } else if (mAdvanceSetting.getSalesOrderFulfillmentFrom() == 2) {
                rBOnlyDistributor.setChecked(true);
            } else if (mAdvanceSetting.getSalesOrderFulfillmentFrom() == 3) {
                rBOnlyRetailer.setChecked(true);
            } else if (mAdvanceSetting.getSalesOrderFulfillmentFrom() == 4) {
                rBDistributorOrRetailer.setChecked(true);
            }

            tbtn_manager_update_checkin_out.setChecked(UIUtils.intToBool(mAdvanceSetting.getManagerApproveCheckInCheckOutUpdate()));
            tbtn_se_update_checkin_out.setChecked(UIUtils.intToBool(mAdvanceSetting.getSalesExecutiveApproveCheckInCheckOutUpdate()));
            tbtn_manager_attendance_checkin_out.setChecked(UIUtils.intToBool(mAdvanceSetting.getManagerApproveCustomerVendorTravelCheckInCheckOut()));
            tbtn_se_attendance_checkin_out.setChecked(UIUtils.intToBool(mAdvanceSetting.getSalesExecutiveApproveCustomerVendorTravelCheckInCheckOut()));
            tbtn_manager_manual_attendance.setChecked(UIUtils.intToBool(mAdvanceSetting.getManagerApproveManualAttendance()));
            tbtn_se_manual_attendance.setChecked(UIUtils.intToBool(mAdvanceSetting.getSalesExecutiveApproveManualAttendance()));
            tbtn_manager_apply_manual_attendance.setChecked(UIUtils.intToBool(mAdvanceSetting.getManagerApplyManualAttendance()));
            tbtn_se_apply_manual_attendance.setChecked(UIUtils.intToBool(mAdvanceSetting.getSalesExecutiveApplyManualAttendance()));
            tbtn_sr_apply_manual_attendance.setChecked(UIUtils.intToBool(mAdvanceSetting.getSalesRepresantativeApplyManualAttendance()));
            tbtn_manager_approve_leave.setChecked(UIUtils.intToBool(mAdvanceSetting.getManagerApproveLeave()));
            tbtn_se_approve_leave.setChecked(UIUtils.intToBool(mAdvanceSetting.getSalesExecutiveApproveLeave()));

            tbtn_manager_track_se.setChecked(UIUtils.intToBool(mAdvanceSetting.getManagerTrackSalesExecutive()));
            tbtn_manager_track_sr.setChecked(UIUtils.intToBool(mAdvanceSetting.getManagerTrackSalesRepresentative()));

            tbtn_enable_manager_tracking.setChecked(UIUtils.intToBool(mAdvanceSetting.getManagerWorkingHoursTracking()));
            tbtn_show_manager_tracking.setChecked(UIUtils.intToBool(mAdvanceSetting.getManagerShowTracking()));
            tbtn_enable_se_tracking.setChecked(UIUtils.intToBool(mAdvanceSetting.getSalesExecutiveWorkingHoursTracking()));
            tbtn_show_se_tracking.setChecked(UIUtils.intToBool(mAdvanceSetting.getSalesExecutiveShowTracking()));
            tbtn_enable_sr_tracking.setChecked(UIUtils.intToBool(mAdvanceSetting.getSalesRepresentativeWorkingHoursTracking()));
            tbtn_show_sr_tracking.setChecked(UIUtils.intToBool(mAdvanceSetting.getSalesRepresentativeShowTracking()));

            // The validation switch depends on this one, so it is loaded inside the branch. With
            // the SO switch off, the validation switch is forced off whatever the stored value.
            tBtnSORequireWarrantyAndDealerCode.setChecked(UIUtils.intToBool(mAdvanceSetting.getSORequireWarrantyAndDealerCode()));
            if (tBtnSORequireWarrantyAndDealerCode.isChecked()) {
                // Both warranty blocks are shown here; the later warranty block in this method
                // hides rlWaValidation again when validation is off.
                rlWarrantyValidation.setVisibility(View.VISIBLE);
                rlWaValidation.setVisibility(View.VISIBLE);

                tbtn_enable_warranty_id_validation.setChecked(UIUtils.intToBool(mAdvanceSetting.getEnableWarrantyIDValidation()));

            } else {
                rlWarrantyValidation.setVisibility(View.GONE);
                rlWaValidation.setVisibility(View.GONE);

                tbtn_enable_warranty_id_validation.setChecked(false);
            }
            tbtn_disable_order_from_plus_menu.setChecked(UIUtils.intToBool(mAdvanceSetting.getDisableOrderFromPlusMenu()));
            tbtn_disable_visit_from_plus_menu.setChecked(UIUtils.intToBool(mAdvanceSetting.getDisableVisitFromPlusMenu()));


            tbtn_mandatory_trial_successfull_status_to_create_order.setChecked(UIUtils.intToBool(mAdvanceSetting.getMandatoryTrialSuccessfulStatusForOrderInLead()));
            tbtn_mandatory_customer_picture.setChecked(UIUtils.intToBool(mAdvanceSetting.getMandatoryPictureInCreateCustomer()));
            tbtn_mandatory_visit_report.setChecked(UIUtils.intToBool(mAdvanceSetting.getMandatoryVisitReport()));
            tbtn_mandatory_picture_in_visit.setChecked(UIUtils.intToBool(mAdvanceSetting.getMandatoryPictureInVisit()));
            tbtn_mandatory_lead_status_update.setChecked(UIUtils.intToBool(mAdvanceSetting.getMandatoryLeadUpdateStatus()));
            tbtn_influencer_in_lead.setChecked(UIUtils.intToBool(mAdvanceSetting.getInfluencerInLead()));
            tbtn_require_town_in_customer.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequireTownInCustomer()));
            tbtn_disable_checkout_in_visit.setChecked(UIUtils.intToBool(mAdvanceSetting.getDisableCheckoutInVisit()));
            tbtn_visit_menu_on_home_screen.setChecked(UIUtils.intToBool(mAdvanceSetting.getVisitMenuOnHomeScreen()));
            tbtn_plus_menu_in_visit_detail.setChecked(UIUtils.intToBool(mAdvanceSetting.getPlusMenuInVisitDetail()));
            tbtn_stock_update_in_order.setChecked(UIUtils.intToBool(mAdvanceSetting.getStockUpdateInOrder()));
            tbtn_collection_in_visit.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequireVisitCollection()));
            tbtn_counter_share_in_visit.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequireVisitCounterShare()));
            tbtn_customer_profile_in_unplanned_visit.setChecked(UIUtils.intToBool(mAdvanceSetting.getCustomerProfileInUnplannedVisit()));
            tbtn_product_interested_in_unplanned_visit.setChecked(UIUtils.intToBool(mAdvanceSetting.getProductInterestedInUnplannedVisit()));
            tbtn_require_add_new_customer_in_visit_lead_order.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequireAddNewCustomerInVisitLeadOrder()));
            tbtn_require_custcode_in_customer.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequireCustCodeInCustomer()));
            tbtn_required_is_count_and_tax_amount_in_so.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequireDiscountAndTaxAmountInSO()));

            tbtn_require_delivery_days_and_tncin_so.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequireDeliveryDaysAndTnCInSO()));
            tbtn_require_key_cust_in_customer.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequireKeyCustInCustomer()));
            tbtn_require_tax_in_customer.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequireTaxInCustomer()));
            tbtn_require_so_from_visit_before_checkout.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequireSOFromVisitBeforeCheckOut()));
            tbtn_direct_sales_order.setChecked(UIUtils.intToBool(mAdvanceSetting.getDirectSalesOrder()));
            tbtn_require_customer_type_in_unplanned_visit.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequireCustomerTypeInUnplannedVisit()));
            tbtn_foc_sales_order.setChecked(UIUtils.intToBool(mAdvanceSetting.getFOCToggleInSO()));

            tbtn_require_payment_mode_refno_in_collection.setChecked(UIUtils.intToBool(mAdvanceSetting.getModeOfPayReferenceRequiredInCollection()));

            tbtn_mandatory_customer_segment.setChecked(UIUtils.intToBool(mAdvanceSetting.getMandatoryCustomerSegment()));
            tBtnCustomerProfile.setChecked(UIUtils.intToBool(mAdvanceSetting.getLeadCustomerProfile()));
            // The URL field is filled and shown only with the profile switch on; otherwise it is
            // hidden and cleared.
            if (tBtnCustomerProfile.isChecked()) {
                etxt_customer_profile_url.setVisibility(View.VISIBLE);
                // Concatenating with an empty string turns the stored value into text whatever its
                // type.
                etxt_customer_profile_url.setText("" + (mAdvanceSetting.getLeadCustomerProfileURL()));
            } else {
                etxt_customer_profile_url.setVisibility(View.GONE);
                etxt_customer_profile_url.setText("");
            }
            tbtn_require_customer_otp_verification.setChecked(UIUtils.intToBool(mAdvanceSetting.getCustomerOTPVerification()));


            // Product permission codes are 1 single and 2 multiple for lead, visit, stock update,
            // proposal, sales order and invoice alike.
            if (mAdvanceSetting.getLeadProductPermission() == 1) {
                rBLeadSinglePro.setChecked(true);
            } else if (mAdvanceSetting.getLeadProductPermission() == 2) {
                rBLeadMultiplePro.setChecked(true);
            }

            if (mAdvanceSetting.getVisitProductPermission() == 1) {
                rBVisitSinglePro.setChecked(true);
            } else if (mAdvanceSetting.getVisitProductPermission() == 2) {
                rBVisitMultiplePro.setChecked(true);
            }

            if (mAdvanceSetting.getVisitUpdateStockProductPermission() == 1) {
                rb_update_stock_single_pro.setChecked(true);
            } else if (mAdvanceSetting.getVisitUpdateStockProductPermission() == 2) {
                rb_update_stock_multiple_pro.setChecked(true);
            }
            if (mAdvanceSetting.getProposalProductPermission() == 1) {
                rBProposalSinglePro.setChecked(true);
            } else if (mAdvanceSetting.getProposalProductPermission() == 2) {
                rBProposalMultiplePro.setChecked(true);
            }

            if (mAdvanceSetting.getSalesOrderProductPermission() == 1) {
                rBSOSinglePro.setChecked(true);
            } else if (mAdvanceSetting.getSalesOrderProductPermission() == 2) {
                rBSOMultiplePro.setChecked(true);
            }

            if (mAdvanceSetting.getInvoiceProductPermission() == 1) {
                rBInvoiceSinglePro.setChecked(true);
            } else if (mAdvanceSetting.getInvoiceProductPermission() == 2) {
                rBInvoiceMultiplePro.setChecked(true);
            }
            // Selfie codes run 1 none, 2 optional, 3 compulsory, the reverse of the field
            // declaration order.
            if (mAdvanceSetting.getAllowSelfieInAttendance() == 1) {
                rbNoSelfie.setChecked(true);
            } else if (mAdvanceSetting.getAllowSelfieInAttendance() == 2) {
                rbOptionalSelfie.setChecked(true);
            } else if (mAdvanceSetting.getAllowSelfieInAttendance() == 3) {
                rbCompulsorySelfie.setChecked(true);
            }

            // VatGst codes are 1 GST and 2 VAT.
            if (mAdvanceSetting.getVatGst() == 1) {
                rBGst.setChecked(true);
            } else if (mAdvanceSetting.getVatGst() == 2) {
                rBVat.setChecked(true);
            }
            // Only code 3 touches the frontline row's visibility; codes 1 and 2 leave it as
            // inflated.
            if (mAdvanceSetting.getDiscountType() == 1) {
                rBDefaultDisc.setChecked(true);
            } else if (mAdvanceSetting.getDiscountType() == 2) {
                rBABCDisc.setChecked(true);
            } else if (mAdvanceSetting.getDiscountType() == 3) {
                rb_frontline_sales_disc.setChecked(true);
                llFrontlineDiscAllowWithApproval.setVisibility(View.VISIBLE);
            }
            // VatCodeFrom codes are 1 product sub-category and 2 customer.
            if (mAdvanceSetting.getVatCodeFrom() == 1) {
                rBProductSubCat.setChecked(true);
            } else if (mAdvanceSetting.getVatCodeFrom() == 2) {
                rBCustomer.setChecked(true);
            }

            // The promotion container follows the switch, while the three sub-switches are loaded
            // whatever its state.
            tbtn_promotion_in_sales_order.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequirePromotionInSO()));
            if (tbtn_promotion_in_sales_order.isChecked()) {
                ll_promotion.setVisibility(View.VISIBLE);
            } else {
                ll_promotion.setVisibility(View.GONE);
            }

            tbtn_manage_product_promotion_join.setChecked(UIUtils.intToBool(mAdvanceSetting.getManageProductPromotionJoin()));
            tbtn_sms_confirmation_at_promotion.setChecked(UIUtils.intToBool(mAdvanceSetting.getOTPConfirmationAtPromotion()));
            tbtn_manage_promotion_budget.setChecked(UIUtils.intToBool(mAdvanceSetting.getManagePromotionBudget()));
            tbtn_allow_zero_price_in_sales_order.setChecked(UIUtils.intToBool(mAdvanceSetting.getAllowZeroPriceInSO()));
            tbtn_send_notification_in_max_disc.setChecked(UIUtils.intToBool(mAdvanceSetting.getSendNotnInSOMaxDiscount()));


            // Code 0 means none here, unlike most radio codes in this class, which start at 1.
            if (mAdvanceSetting.getShowKPIOnSplashScreen() == 1) {
                rb_show_kpi.setChecked(true);
            } else if (mAdvanceSetting.getShowKPIOnSplashScreen() == 2) {
                rb_show_target.setChecked(true);
            } else if (mAdvanceSetting.getShowKPIOnSplashScreen() == 0) {
                rb_show_none.setChecked(true);
            }

            tbtn_barcode_in_product.setChecked(UIUtils.intToBool(mAdvanceSetting.getBarCodeInProduct()));
            tbtn_view_company_stock.setChecked(UIUtils.intToBool(mAdvanceSetting.getViewCompanyStock()));
            tbtn_store_check_own_brand.setChecked(UIUtils.intToBool(mAdvanceSetting.getStoreCheckOwnBrand()));
            tbtn_store_check_competition.setChecked(UIUtils.intToBool(mAdvanceSetting.getStoreCheckCompetition()));
            tbtn_require_territory_in_customer.setChecked(UIUtils.intToBool(mAdvanceSetting.getTerritoryInCustomer()));

            // Customer-in-expense codes are 1 none, 2 optional and 3 compulsory.
            if (mAdvanceSetting.getCustomerInExpense() == 1) {
                rbNoCustomerInExpense.setChecked(true);
            } else if (mAdvanceSetting.getCustomerInExpense() == 2) {
                rbOptionalCustomerInExpense.setChecked(true);
            } else if (mAdvanceSetting.getCustomerInExpense() == 3) {
                rbCompulsoryCustomerInExpense.setChecked(true);
            }

            // Expense approval codes do not follow field order: 1 none, 2 admin, 3 two-level upper
            // manager, 4 second-level manager and admin.
            if (mAdvanceSetting.getExpenseApproval() == 1) {
                rbNoApprovalForExpense.setChecked(true);
            } else if (mAdvanceSetting.getExpenseApproval() == 2) {
                rbAdminApprovalForExpense.setChecked(true);
            } else if (mAdvanceSetting.getExpenseApproval() == 3) {
                rb2levelUpperManagerApprovalForExpense.setChecked(true);
            } else if (mAdvanceSetting.getExpenseApproval() == 4) {
                rb2ndLevelManagerAndAdminApprovalForExpense.setChecked(true);
            }
            tbtn_customer_frequency_reminder.setChecked(UIUtils.intToBool(mAdvanceSetting.getCustomerVisitReminder()));
            tbtn_required_visit_steps.setChecked(UIUtils.intToBool(mAdvanceSetting.getVisitStepsRequired()));
            tbtn_sms_in_visit.setChecked(UIUtils.intToBool(mAdvanceSetting.getSMSInVisitCheckIn()));
            tbtn_first_checkin_attendance.setChecked(UIUtils.intToBool(mAdvanceSetting.getFirstCheckInAttendance()));
            tbtn_auto_checkout_attendance.setChecked(UIUtils.intToBool(mAdvanceSetting.getAutoCheckOutAttendance()));

            tbtn_travel_checkin_manager_approval.setChecked(UIUtils.intToBool(mAdvanceSetting.getTravelCheckInManagerApproval()));
            tbtn_travel_checkin_se_approval.setChecked(UIUtils.intToBool(mAdvanceSetting.getTravelCheckInExecutiveApproval()));

            tbtn_teriatory_mandatory_in_beat_plan.setChecked(UIUtils.intToBool(mAdvanceSetting.getTerritoryMandatoryInBeatPlan()));
            tbtn_create_beat_plan_approval.setChecked(UIUtils.intToBool(mAdvanceSetting.getCreateBeatPlanApproval()));
            tbtn_assign_beat_plan_approval.setChecked(UIUtils.intToBool(mAdvanceSetting.getAssignBeatPlanApproval()));

            tbtn_join_promotion_mandatory_in_apply_promotion.setChecked(UIUtils.intToBool(mAdvanceSetting.getJoinPromotionInCustomerMandatory()));

            tbtn_suggest_order_qty.setChecked(UIUtils.intToBool(mAdvanceSetting.getShowSuggestOrderQty()));

            // The label and radio group follow the switch. The month field is only hidden here,
            // and the calculation block below can show it again.
            if (tbtn_suggest_order_qty.isChecked()) {
                txt_order_suggest_qty_calculation_from.setVisibility(View.VISIBLE);
                rg_order_suggestion_calculation.setVisibility(View.VISIBLE);

            } else {
                txt_order_suggest_qty_calculation_from.setVisibility(View.GONE);
                rg_order_suggestion_calculation.setVisibility(View.GONE);
                etxt_month_in_invoice_order_suggest_qty.setVisibility(View.GONE);

            }
            // Month field visibility and text come from the stored calculation code. For example,
            // code 2 with 3 months checks rb_last_orders and shows "3", while code 1 hides and
            // clears the field.
            if (mAdvanceSetting.getSuggestOrderQtyCalculation() == 1) {

                rb_last_visit_stock.setChecked(true);
                etxt_month_in_invoice_order_suggest_qty.setVisibility(View.GONE);
                etxt_month_in_invoice_order_suggest_qty.setText("");

            } else if (mAdvanceSetting.getSuggestOrderQtyCalculation() == 2) {

                rb_last_orders.setChecked(true);
                etxt_month_in_invoice_order_suggest_qty.setVisibility(View.VISIBLE);
                etxt_month_in_invoice_order_suggest_qty.setText("" + (mAdvanceSetting.getMonthInInvoiceOrderSuggestQty()));

            } else if (mAdvanceSetting.getSuggestOrderQtyCalculation() == 3) {

                rb_last_invoices.setChecked(true);
                etxt_month_in_invoice_order_suggest_qty.setVisibility(View.VISIBLE);
                etxt_month_in_invoice_order_suggest_qty.setText("" + (mAdvanceSetting.getMonthInInvoiceOrderSuggestQty()));

            }
            tbtn_show_product_drive.setChecked(UIUtils.intToBool(mAdvanceSetting.getShowProductDrive()));
            tbtn_show_shelf_space.setChecked(UIUtils.intToBool(mAdvanceSetting.getShowShelfSpace()));
            measure_unit_in_shelf_space.setText(mAdvanceSetting.getShelfSpaceUnit());

            // Address codes are 1 office, 2 branch and 3 both.
            if (mAdvanceSetting.getAddressSettingsForAttendance() == 1) {

                rb_from_office.setChecked(true);

            } else if (mAdvanceSetting.getAddressSettingsForAttendance() == 2) {

                rb_from_branch.setChecked(true);

            } else if (mAdvanceSetting.getAddressSettingsForAttendance() == 3) {

                rb_from_both.setChecked(true);

            }
            tbtn_max_visit_configuration.setChecked(UIUtils.intToBool(mAdvanceSetting.getMaximumVisitConfiguration()));
            tbtn_is_customer_class_editable.setChecked(UIUtils.intToBool(mAdvanceSetting.getIsCustomerClassEditable()));

            // Each lead-stage switch below fills and shows its label field when on, and hides and
            // clears it when off.
            tbtn_lead_qualified.setChecked(UIUtils.intToBool(mAdvanceSetting.getShowLeadQualifiedInLead()));
            if (tbtn_lead_qualified.isChecked()) {
                etxt_lead_qualified.setVisibility(View.VISIBLE);
                etxt_lead_qualified.setText("" + (mAdvanceSetting.getLeadQualifiedTextInLead()));
            } else {
                etxt_lead_qualified.setVisibility(View.GONE);
                etxt_lead_qualified.setText("");
            }
            tbtn_lead_demo.setChecked(UIUtils.intToBool(mAdvanceSetting.getShowTrialDoneInLead()));


            if (tbtn_lead_demo.isChecked()) {
                etxt_demo.setVisibility(View.VISIBLE);
                etxt_demo.setText("" + (mAdvanceSetting.getTrialDoneTextInLead()));
            } else {
                etxt_demo.setVisibility(View.GONE);
                etxt_demo.setText("");
            }
            tbtn_proposal_given.setChecked(UIUtils.intToBool(mAdvanceSetting.getShowProposalSubInLead()));

            if (tbtn_proposal_given.isChecked()) {
                etxt_proposal_given.setVisibility(View.VISIBLE);
                etxt_proposal_given.setText("" + (mAdvanceSetting.getProposalSubTextInLead()));
            } else {
                etxt_proposal_given.setVisibility(View.GONE);
                etxt_proposal_given.setText("");
            }

            tbtn_negotiation.setChecked(UIUtils.intToBool(mAdvanceSetting.getShowNegotiationInLead()));
            if (tbtn_negotiation.isChecked()) {
                etxt_negotiation.setVisibility(View.VISIBLE);
                etxt_negotiation.setText("" + (mAdvanceSetting.getNegotiationTextInLead()));
            } else {
                etxt_negotiation.setVisibility(View.GONE);
                etxt_negotiation.setText("");
            }

            tbtn_lead_additional_reminder.setChecked(UIUtils.intToBool(mAdvanceSetting.getShowAdditionalReminderInLead()));
            if (tbtn_lead_additional_reminder.isChecked()) {
                etxt_additional_reminder.setVisibility(View.VISIBLE);
                etxt_additional_reminder.setText("" + (mAdvanceSetting.getAdditionalReminderTextInLead()));
            } else {
                etxt_additional_reminder.setVisibility(View.GONE);
                etxt_additional_reminder.setText("");
            }

            tbtn_lead_product_mandatory.setChecked(UIUtils.intToBool(mAdvanceSetting.getProductMandatoryInLead()));
            tbtn_lead_chance_of_getting_order.setChecked(UIUtils.intToBool(mAdvanceSetting.getShowOurChancesInLead()));
            tbtn_lead_action_needed_to_close_order.setChecked(UIUtils.intToBool(mAdvanceSetting.getShowActionCloseOrderInLead()));

            tbtn_second_influencer_in_lead.setChecked(UIUtils.intToBool(mAdvanceSetting.getAddSecondInfluencerInLead()));

            tbtn_customer_require_in_activity.setChecked(UIUtils.intToBool(mAdvanceSetting.getCustomerRequiredInActivity()));
            tbtn_distributor_to_stockist_mapped.setChecked(UIUtils.intToBool(mAdvanceSetting.getDistributorToStockistMappingInCustomer()));
            tbtn_add_participants_in_activity.setChecked(UIUtils.intToBool(mAdvanceSetting.getAddParticipantInActivity()));

            tbtn_customer_potential.setChecked(UIUtils.intToBool(mAdvanceSetting.getCustomerPotential()));
            tbtn_issue_management.setChecked(UIUtils.intToBool(mAdvanceSetting.getIssueManagementEnable()));

            // With validation off, the length field is hidden and set to "10", matching the 10
            // savePermissions sends in that case.
            tbtn_customer_mobile_validation.setChecked(UIUtils.intToBool(mAdvanceSetting.getCustomerMobileValidation()));

            if (tbtn_customer_mobile_validation.isChecked()) {
                etxt_customer_mobile_digit.setVisibility(View.VISIBLE);
                etxt_customer_mobile_digit.setText("" + (mAdvanceSetting.getCustMobileNoLength()));
            } else {
                etxt_customer_mobile_digit.setVisibility(View.GONE);
                etxt_customer_mobile_digit.setText("10");
            }

            // Loaded here once, then reloaded or cleared by the require-contact block just below,
            // which has the final word.
            tbtn_mandatory_customer_contact.setChecked(UIUtils.intToBool(mAdvanceSetting.getMandatoryCustomerContact()));

            tbtn_require_landline_number.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequiLandLineNumInCustomer()));

            tbtn_require_birthdate.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequiBirthDateInCustomer()));
            tbtn_require_anniversarydate.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequiAnniversaryDateInCustomer()));
            tbtn_require_emailid.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequiEmailIDInCustomer()));
            tbtn_require_email_order_to.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequiEmailOrderToInCustomer()));
            tbtn_require_contact.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequiContactInCustomer()));

            // Mandatory contact survives loading only when contacts are required; otherwise it is
            // unchecked.
            if (tbtn_require_contact.isChecked()) {
                llMandatoryContact.setVisibility(View.VISIBLE);
                tbtn_mandatory_customer_contact.setChecked(UIUtils.intToBool(mAdvanceSetting.getMandatoryCustomerContact()));

            } else {
                llMandatoryContact.setVisibility(View.GONE);
                tbtn_mandatory_customer_contact.setChecked(false);
            }

            // Same gating for the mandatory customer picture, which was already set once earlier
            // in this method.
            tbtn_require_pictures.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequiImagesInCustomer()));
            if (tbtn_require_pictures.isChecked()) {
                llMandatoryCustomerPicture.setVisibility(View.VISIBLE);
                tbtn_mandatory_customer_picture.setChecked(UIUtils.intToBool(mAdvanceSetting.getMandatoryPictureInCreateCustomer()));

            } else {
                llMandatoryCustomerPicture.setVisibility(View.GONE);
                tbtn_mandatory_customer_picture.setChecked(false);
            }

            tbtn_require_description.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequiDescriInCustomer()));
            tbtn_require_vcard.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequiVCardInCustomer()));

            // Each customer type repeats one pattern. When allowed, its row is shown, its label
            // filled and spinner position stored code minus one selected. When not allowed, only
            // the row is hidden, and label and spinner keep their inflated values.
            tbtn_allow_corporate_type.setChecked(UIUtils.intToBool(mAdvanceSetting.getAllowCorporateInCustType()));
            if (tbtn_allow_corporate_type.isChecked()) {
                rlCorporate.setVisibility(View.VISIBLE);
                etxt_display_name_corporate.setText("" + (mAdvanceSetting.getDisplayCorporateInCustType()));
                // The stored code is 1-based and the spinner 0-based: code 1 selects position 0,
                // the All choice isValidate looks for, and code 3 selects position 2.
                spin_updated_by_corporate.setSelection(mAdvanceSetting.getUpdatedByCorporateInCustType() - 1);
            } else {
                rlCorporate.setVisibility(View.GONE);
            }

            tbtn_allow_end_customer_type.setChecked(UIUtils.intToBool(mAdvanceSetting.getAllowEndUserInCustType()));
            if (tbtn_allow_end_customer_type.isChecked()) {
                rlEndUser.setVisibility(View.VISIBLE);
                etxt_display_name_end_user.setText("" + (mAdvanceSetting.getDisplayEndUserInCustType()));
                spin_updated_by_end_user.setSelection(mAdvanceSetting.getUpdatedByEndUserInCustType() - 1);
            } else {
                rlEndUser.setVisibility(View.GONE);
            }

            tbtn_allow_influencer_type.setChecked(UIUtils.intToBool(mAdvanceSetting.getAllowInfluencerInCustType()));
            if (tbtn_allow_influencer_type.isChecked()) {
                rlInfluencer.setVisibility(View.VISIBLE);
                etxt_display_name_influencer.setText("" + (mAdvanceSetting.getDisplayInfluencerInCustType()));
                spin_updated_by_influencer.setSelection(mAdvanceSetting.getUpdatedByInfluencerInCustType() - 1);
            } else {
                rlInfluencer.setVisibility(View.GONE);
            }

            tbtn_allow_retailer_type.setChecked(UIUtils.intToBool(mAdvanceSetting.getAllowRetailerInCustType()));
            if (tbtn_allow_retailer_type.isChecked()) {
                rlRetailer.setVisibility(View.VISIBLE);
                etxt_display_name_retailer.setText("" + (mAdvanceSetting.getDisplayRetailerInCustType()));
                spin_updated_by_retailer.setSelection(mAdvanceSetting.getUpdatedByRetailerInCustType() - 1);
            } else {
                rlRetailer.setVisibility(View.GONE);
            }

            tbtn_allow_distributor_type.setChecked(UIUtils.intToBool(mAdvanceSetting.getAllowDistributorInCustType()));
            if (tbtn_allow_distributor_type.isChecked()) {
                rlDistributor.setVisibility(View.VISIBLE);
                etxt_display_name_distributor.setText("" + (mAdvanceSetting.getDisplayDistributorInCustType()));
                spin_updated_by_distributor.setSelection(mAdvanceSetting.getUpdatedByDistributorInCustType() - 1);
            } else {
                rlDistributor.setVisibility(View.GONE);
            }

            tbtn_allow_stockiest_type.setChecked(UIUtils.intToBool(mAdvanceSetting.getAllowStockistInCustType()));
            if (tbtn_allow_stockiest_type.isChecked()) {
                rlStockiest.setVisibility(View.VISIBLE);
                etxt_display_name_stockiest.setText("" + (mAdvanceSetting.getDisplayStockistInCustType()));
                spin_updated_by_stockiest.setSelection(mAdvanceSetting.getUpdatedByStockistInCustType() - 1);
            } else {
                rlStockiest.setVisibility(View.GONE);
            }


            // The three valid-attendance numbers are filled only when the switch is on; otherwise
            // only the container is hidden.
            tbtn_require_valid_attendance.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequiredValidAttendance()));
            if (tbtn_require_valid_attendance.isChecked()) {
                ll_valid_attendance.setVisibility(View.VISIBLE);
                etxt_minumum_no_of_visit_for_valid_attendance.setText("" + (mAdvanceSetting.getMiniNoOfVisitFrValidAtte()));
                etxt_minumum_time_in_minutes_for_each_visit.setText("" + (mAdvanceSetting.getMiniTimeOfVisitFrValid()));
                etxt_number_of_days_for_approval_of_deviation.setText("" + (mAdvanceSetting.getNoOfDayForApprOfDeviInVAtte()));
            } else {
                ll_valid_attendance.setVisibility(View.GONE);
            }


            // The export URL is shown and filled while export is on, and hidden and cleared
            // otherwise.
            tbtn_export_customer.setChecked(UIUtils.intToBool(mAdvanceSetting.getExportCustomerEnableDisable()));
            if (tbtn_export_customer.isChecked()) {
                etxt_export_customer.setVisibility(View.VISIBLE);
                etxt_export_customer.setText("" + (mAdvanceSetting.getExportCustomerURL()));
            } else {
                etxt_export_customer.setVisibility(View.GONE);
                etxt_export_customer.setText("");
            }
            tbtn_ask_close_lead_after_sales_order.setChecked(UIUtils.intToBool(mAdvanceSetting.getAskBeforeCloseLeadAfterSalesOrderCreate()));

            tbtn_require_interaction_type_in_visit_report.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequiInteractionTypeInVisitReport()));
            tbtn_require_interaction_date_in_visit_report.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequiInteractionDateTimeInVisitReport()));
            tbtn_require_contact_person_in_visit_report.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequiContactPersonInVisitReport()));
            tbtn_require_direct_visit_from_lead_in_plan_visit.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequiDirectVisitFromLeadInAddVisit()));

            tbtn_require_interaction_type_in_plan_visit.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequiInteractionTypeInAddVisit()));
            tbtn_require_contact_person_in_plan_visit.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequiContactPersonInAddVisit()));
            tbtn_require_product_in_plan_visit.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequiProductInAddVisit()));


            tbtn_require_justification_in_store_check.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequiStoreCheckJustificationInVisit()));
            tbtn_require_condition_in_store_check.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequiStoreCheckConditionInVisit()));

            tbtn_require_justification_in_store_check_competition.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequiStoreCheckJustificationInVisitInCompetitor()));
            tbtn_mandatory_retailer_distributor_mapping.setChecked(UIUtils.intToBool(mAdvanceSetting.getMandatoryDistributorRetailerMapping()));
            tbtn_mandatory_distributor_stockiest_mapping.setChecked(UIUtils.intToBool(mAdvanceSetting.getMandatoryDistributorToStockiestMapping()));

            tbtn_exec_can_download_cust_report.setChecked(UIUtils.intToBool(mAdvanceSetting.getIsExecutiveCanDownloadCustReport()));
            tbtn_allow_creator_to_update_qty.setChecked(UIUtils.intToBool(mAdvanceSetting.getAllowCreatorToUpdateDespatch()));

            // The checkboxes are set before their change listeners exist, so these calls leave
            // kycCount alone.
            tbtn_customer_kyc.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequireCustomerKYC()));

            cbPan.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequireCustomerPanKYC()));
            cbAadhar.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequireCustomerAadharKYC()));
            cbLicense.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequireCustomerDrivingLicenceKYC()));
            cbGst.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequireCustomerGstKYC()));
            cbEstLicense.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequireCustomerShopEstKYC()));
            cbVoterId.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequireCustomerVoterKYC()));
            cbOther.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequireCustomerOtherKYC()));

            // Filled even when KYC is off, though the field is hidden just below in that case.
            etxt_number_of_kyc.setText("" + (mAdvanceSetting.getNumberOfKYC()));

            // kycCount is rebuilt from the stored flags that equal 1. For example, PAN and GST
            // stored as 1 give kycCount 2, so with numberOfKYC 3 isValidate asks for one more
            // type.
            if (mAdvanceSetting.getRequireCustomerPanKYC() == 1) {
                ++kycCount;
            }
            if (mAdvanceSetting.getRequireCustomerAadharKYC() == 1) {
                ++kycCount;
            }
            if (mAdvanceSetting.getRequireCustomerDrivingLicenceKYC() == 1) {
                ++kycCount;
            }
            if (mAdvanceSetting.getRequireCustomerGstKYC() == 1) {
                ++kycCount;
            }
            if (mAdvanceSetting.getRequireCustomerShopEstKYC() == 1) {
                ++kycCount;
            }
            if (mAdvanceSetting.getRequireCustomerVoterKYC() == 1) {
                ++kycCount;
            }
            if (mAdvanceSetting.getRequireCustomerOtherKYC() == 1) {
                ++kycCount;
            }

            // Row and count field visibility follow the KYC switch; the checkboxes keep their
            // state either way.
            if (tbtn_customer_kyc.isChecked()) {
                llKYCSelection.setVisibility(View.VISIBLE);
                etxt_number_of_kyc.setVisibility(View.VISIBLE);
            } else {
                llKYCSelection.setVisibility(View.GONE);
                etxt_number_of_kyc.setVisibility(View.GONE);
            }

            tbtn_so_share_with_retailor.setChecked(UIUtils.intToBool(mAdvanceSetting.getAutoSharingOrderToRetailer()));
            tbtn_so_share_with_distributor.setChecked(UIUtils.intToBool(mAdvanceSetting.getAutoSharingOrderToDistributor()));
            tbtn_so_share_with_manager.setChecked(UIUtils.intToBool(mAdvanceSetting.getAutoSharingOrderToManager()));

            tbtn_sms_daily_report_to_manager.setChecked(UIUtils.intToBool(mAdvanceSetting.getSmsDailyReportToManager()));
            tbtn_sms_daily_report_to_manager_s_manager.setChecked(UIUtils.intToBool(mAdvanceSetting.getSmsDailyReportToManagersManager()));
            tbtn_autosharing_order_to_creator.setChecked(UIUtils.intToBool(mAdvanceSetting.getAutoSharingOrderToCreator()));

            // Runs after the SO warranty block, so rlWaValidation ends up visible only with the
            // validation switch on. When validation is off, both digit fields are set to "0".
            if (tbtn_enable_warranty_id_validation.isChecked()) {
                rlWaValidation.setVisibility(View.VISIBLE);
                etxt_warramty_id_first_two_digit.setText("" + (mAdvanceSetting.getWarrentyIDFirstTwoDigit()));
                etxt_warramty_id_no_of_digit.setText("" + (mAdvanceSetting.getWarrantyIDNoOfDigit()));

            } else {
                rlWaValidation.setVisibility(View.GONE);
                etxt_warramty_id_first_two_digit.setText("0");
                etxt_warramty_id_no_of_digit.setText("0");

            }
            // The approver group is shown when max-discount approval is on. Its choice is set from
            // the stored code: 1 immediate manager, 2 two levels, 3 admin.
            tbtn_max_disc_with_manager_approval.setChecked(UIUtils.intToBool(mAdvanceSetting.getMaxDiscountManagerApproval()));

            if (tbtn_max_disc_with_manager_approval.isChecked()) {
                rgMaxDiscApprovalFrom.setVisibility(View.VISIBLE);

                if (mAdvanceSetting.getImmediateManagerApproval() == 1) {
                    rb_immediate_manager.setChecked(true);
                } else if (mAdvanceSetting.getImmediateManagerApproval() == 2) {
                    rb_two_level_manager.setChecked(true);
                } else if (mAdvanceSetting.getImmediateManagerApproval() == 3) {
                    rb_admin.setChecked(true);
                }

            } else {
                rgMaxDiscApprovalFrom.setVisibility(View.GONE);
                // With approval off, rb_immediate_manager is checked, so the next save sends
                // immediateManagerApproval as 1.
                rb_immediate_manager.setChecked(true);

            }


            tbtn_lead_stage5.setChecked(UIUtils.intToBool(mAdvanceSetting.getLeadStage5()));

            if (tbtn_lead_stage5.isChecked()) {
                etxt_lead_stage5.setVisibility(View.VISIBLE);
                etxt_lead_stage5.setText("" + mAdvanceSetting.getLeadStage5Text());
            } else {
                etxt_lead_stage5.setVisibility(View.GONE);
                etxt_lead_stage5.setText("");
            }


            tbtn_lead_stage6.setChecked(UIUtils.intToBool(mAdvanceSetting.getLeadStage6()));

            if (tbtn_lead_stage6.isChecked()) {
                etxt_lead_stage6.setVisibility(View.VISIBLE);
                etxt_lead_stage6.setText("" + mAdvanceSetting.getLeadStage6Text());
            } else {
                etxt_lead_stage6.setVisibility(View.GONE);
                etxt_lead_stage6.setText("");
            }

            // Only the text is set here; the field stays hidden from the start of this method.
            tbtn_splash_screen_upon_visit_checkin.setChecked(UIUtils.intToBool(mAdvanceSetting.getSplashScreenUponVisitCheckin()));

            if (tbtn_splash_screen_upon_visit_checkin.isChecked()) {

                etxt_url_for_customer_history.setText("" + mAdvanceSetting.getApiForCustomerHistory());

            } else {

                etxt_url_for_customer_history.setText("");
            }

            tbtn_enable_town_visit_target.setChecked(UIUtils.intToBool(mAdvanceSetting.getEnableTownVisitTarget()));
            tbtn_require_customer_segment.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequiredSegmentInCustomer()));

            // The segment and class rows follow their switches on load, and the click listeners
            // below keep them in step afterwards.
            if (tbtn_require_customer_segment.isChecked()) {
                rlMandatoryCustomerSegment.setVisibility(View.VISIBLE);
            } else {
                rlMandatoryCustomerSegment.setVisibility(View.GONE);
            }

            tbtn_require_customer_class.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequiredClassInCustomer()));

            if (tbtn_require_customer_class.isChecked()) {
                rlCustomerClassEditable.setVisibility(View.VISIBLE);
            } else {
                rlCustomerClassEditable.setVisibility(View.GONE);
            }

            tbtn_require_beat_plan.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequiredBeatPlanDropDownInCustomer()));

            // Custom form data button codes are 0 not load, 1 load, 2 load with edit and 3 load
            // without edit.
            if (mAdvanceSetting.getIsDisplayLoadCustomFormDataButton() == 0) {
                rb_not_load_data.setChecked(true);
            } else if (mAdvanceSetting.getIsDisplayLoadCustomFormDataButton() == 1) {
                rb_load_data.setChecked(true);
            } else if (mAdvanceSetting.getIsDisplayLoadCustomFormDataButton() == 2) {
                rb_load_with_edit.setChecked(true);
            } else if (mAdvanceSetting.getIsDisplayLoadCustomFormDataButton() == 3) {
                rb_load_without_edit.setChecked(true);
            }

            tbtn_send_sms_creating_plan_visit.setChecked(UIUtils.intToBool(mAdvanceSetting.getSendSMSToCustUponCreationPlannedVisit()));
            tbtn_visit_report_close_with_otp.setChecked(UIUtils.intToBool(mAdvanceSetting.getVisitCloseOtpRequireOrNot()));
            tbtn_contact_become_customer_in_unplanned_visit.setChecked(UIUtils.intToBool(mAdvanceSetting.getContactBecomeCustomerInColdCall()));
            tbtn_require_next_action_in_unplanned_visit.setChecked(UIUtils.intToBool(mAdvanceSetting.getDisplayNextMeetingTimeInColdCall()));


            tbtn_allow_edit_visit_for_previous_date.setChecked(UIUtils.intToBool(mAdvanceSetting.getAllowEditVisitDataForPreviousDate()));
            tbtn_allow_edit_order_for_previous_date.setChecked(UIUtils.intToBool(mAdvanceSetting.getAllowEditOrderForPreviousDate()));

            // The percentages are shown as text and sent back as text without checks.
            etxt_self_accomodation_pc.setText("" + (mAdvanceSetting.getPercentageOfSelfAccomodation()));
            etxt_shared_room_pc.setText("" + (mAdvanceSetting.getPercentageOfSharedRoom()));


            // Close-visit codes 1 to 5 map to checkout, checkout report, end of day, particular
            // outcome and particular outcome at checkout.
            if (mAdvanceSetting.getCloseVisitUpon() == 1) {
                rb_on_checkout.setChecked(true);
            } else if (mAdvanceSetting.getCloseVisitUpon() == 2) {
                rb_on_checkout_report.setChecked(true);
            } else if (mAdvanceSetting.getCloseVisitUpon() == 3) {
                rb_at_end_of_the_day.setChecked(true);
            } else if (mAdvanceSetting.getCloseVisitUpon() == 4) {
                rb_particular_visit_outcome.setChecked(true);
            } else if (mAdvanceSetting.getCloseVisitUpon() == 5) {
                rb_particular_visit_outcome_checkout.setChecked(true);
            }


            // Download codes are 0 all open visits and 1 only today and future.
            if (mAdvanceSetting.getVisitToBeDownloadedUponLogin() == 0) {
                rb_all_open_visit.setChecked(true);
            } else if (mAdvanceSetting.getVisitToBeDownloadedUponLogin() == 1) {
                rb_only_today_and_future_visit.setChecked(true);
            }

            tbtn_close_visit_at_end_of_the_day.setChecked(UIUtils.intToBool(mAdvanceSetting.getCloseVisitAtEndOfDay()));

            tbtn_create_new_visit_upon_next_action.setChecked(UIUtils.intToBool(mAdvanceSetting.getNextActionNewVisitCreation()));

        }

        // The click listeners from here on fire only for user taps; programmatic setChecked calls,
        // during loading or after saving, do not reach them. Each one repeats a visibility rule
        // the load code also applies.
        tbtn_require_customer_segment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (tbtn_require_customer_segment.isChecked()) {
                    rlMandatoryCustomerSegment.setVisibility(View.VISIBLE);
                } else {
                    rlMandatoryCustomerSegment.setVisibility(View.GONE);
                }

            }
        });

        // The class-editable row follows the require-class switch.
        tbtn_require_customer_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (tbtn_require_customer_class.isChecked()) {
                    rlCustomerClassEditable.setVisibility(View.VISIBLE);
                } else {
                    rlCustomerClassEditable.setVisibility(View.GONE);
                }

            }
        });


        // Unlike the load code, this listener also toggles the label txtAllowMaxDiscApprovalFrom;
        // the chosen approver is kept while hidden.
        tbtn_max_disc_with_manager_approval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (tbtn_max_disc_with_manager_approval.isChecked()) {
                    txtAllowMaxDiscApprovalFrom.setVisibility(View.VISIBLE);
                    rgMaxDiscApprovalFrom.setVisibility(View.VISIBLE);
                } else {
                    txtAllowMaxDiscApprovalFrom.setVisibility(View.GONE);
                    rgMaxDiscApprovalFrom.setVisibility(View.GONE);
                }

            }
        });


        // Hiding the KYC row neither unticks the boxes nor changes kycCount, and their flags are
        // still sent.
        tbtn_customer_kyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (tbtn_customer_kyc.isChecked()) {
                    llKYCSelection.setVisibility(View.VISIBLE);
                    etxt_number_of_kyc.setVisibility(View.VISIBLE);
                } else {
                    llKYCSelection.setVisibility(View.GONE);
                    etxt_number_of_kyc.setVisibility(View.GONE);

                }
            }
        });


        // Hiding keeps the typed URL, but savePermissions sends an empty URL while export is off.
        tbtn_export_customer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (tbtn_export_customer.isChecked()) {
                    etxt_export_customer.setVisibility(View.VISIBLE);
                } else {
                    etxt_export_customer.setVisibility(View.GONE);
                }

            }
        });

        // The six customer-type listeners only toggle rows. A hidden type's label and spinner keep
        // their values, and savePermissions substitutes the string resource and code 1 for
        // disallowed types.
        tbtn_allow_corporate_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (tbtn_allow_corporate_type.isChecked()) {
                    rlCorporate.setVisibility(View.VISIBLE);

                } else {
                    rlCorporate.setVisibility(View.GONE);
                }
            }
        });

        tbtn_allow_end_customer_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tbtn_allow_end_customer_type.isChecked()) {
                    rlEndUser.setVisibility(View.VISIBLE);

                } else {
                    rlEndUser.setVisibility(View.GONE);
                }
            }
        });
        tbtn_allow_influencer_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (tbtn_allow_influencer_type.isChecked()) {
                    rlInfluencer.setVisibility(View.VISIBLE);

                } else {
                    rlInfluencer.setVisibility(View.GONE);
                }

            }
        });
        tbtn_allow_retailer_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tbtn_allow_retailer_type.isChecked()) {
                    rlRetailer.setVisibility(View.VISIBLE);

                } else {
                    rlRetailer.setVisibility(View.GONE);
                }
            }
        });
        tbtn_allow_distributor_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tbtn_allow_distributor_type.isChecked()) {
                    rlDistributor.setVisibility(View.VISIBLE);

                } else {
                    rlDistributor.setVisibility(View.GONE);
                }
            }
        });
        tbtn_allow_stockiest_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tbtn_allow_stockiest_type.isChecked()) {
                    rlStockiest.setVisibility(View.VISIBLE);

                } else {
                    rlStockiest.setVisibility(View.GONE);
                }
            }
        });
        // Hiding the row keeps the three numbers, but savePermissions sends "0" for each while the
        // switch is off.
        tbtn_require_valid_attendance.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (tbtn_require_valid_attendance.isChecked()) {
                    ll_valid_attendance.setVisibility(View.VISIBLE);
                } else {
                    ll_valid_attendance.setVisibility(View.GONE);
                }
            }
        });

        // Both branches uncheck mandatory contact, so every tap on the parent switch starts the
        // child from off.
        tbtn_require_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (tbtn_require_contact.isChecked()) {
                    llMandatoryContact.setVisibility(View.VISIBLE);
                    tbtn_mandatory_customer_contact.setChecked(false);

                } else {
                    llMandatoryContact.setVisibility(View.GONE);
                    tbtn_mandatory_customer_contact.setChecked(false);
                }
            }
        });


        // Both branches uncheck mandatory picture, so every tap on the parent switch resets it.
        tbtn_require_pictures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (tbtn_require_pictures.isChecked()) {
                    llMandatoryCustomerPicture.setVisibility(View.VISIBLE);
                    tbtn_mandatory_customer_picture.setChecked(false);

                } else {
                    llMandatoryCustomerPicture.setVisibility(View.GONE);
                    tbtn_mandatory_customer_picture.setChecked(false);
                }

            }
        });


        // Turning validation off resets the length to "10"; turning it on keeps whatever text the
        // field holds.
        tbtn_customer_mobile_validation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (tbtn_customer_mobile_validation.isChecked()) {
                    etxt_customer_mobile_digit.setVisibility(View.VISIBLE);
                } else {
                    etxt_customer_mobile_digit.setVisibility(View.GONE);
                    etxt_customer_mobile_digit.setText("10");
                }
            }
        });


        // The lead-stage listeners clear the label when the stage is switched off, so switching it
        // back on shows an empty field.
        tbtn_lead_qualified.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (tbtn_lead_qualified.isChecked()) {
                    etxt_lead_qualified.setVisibility(View.VISIBLE);
                } else {
                    etxt_lead_qualified.setVisibility(View.GONE);
                    etxt_lead_qualified.setText("");
                }

            }
        });

        tbtn_lead_demo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (tbtn_lead_demo.isChecked()) {
                    etxt_demo.setVisibility(View.VISIBLE);
                } else {
                    etxt_demo.setVisibility(View.GONE);
                    etxt_demo.setText("");
                }

            }
        });

        tbtn_proposal_given.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (tbtn_proposal_given.isChecked()) {
                    etxt_proposal_given.setVisibility(View.VISIBLE);
                } else {
                    etxt_proposal_given.setVisibility(View.GONE);
                    etxt_proposal_given.setText("");
                }

            }
        });

        tbtn_negotiation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (tbtn_negotiation.isChecked()) {
                    etxt_negotiation.setVisibility(View.VISIBLE);
                } else {
                    etxt_negotiation.setVisibility(View.GONE);
                    etxt_negotiation.setText("");
                }

            }
        });
        tbtn_lead_additional_reminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (tbtn_lead_additional_reminder.isChecked()) {
                    etxt_additional_reminder.setVisibility(View.VISIBLE);
                } else {
                    etxt_additional_reminder.setVisibility(View.GONE);
                    etxt_additional_reminder.setText("");
                }

            }
        });

        // Hiding keeps the URL text, and isValidate checks it only while the switch is on.
        tBtnCustomerProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (tBtnCustomerProfile.isChecked()) {
                    etxt_customer_profile_url.setVisibility(View.VISIBLE);
                } else {
                    etxt_customer_profile_url.setVisibility(View.GONE);
                }
            }
        });

        // Turning this on shows both warranty blocks whatever the validation switch says. Turning
        // it off hides both but leaves the validation switch as it was, and savePermissions then
        // sends EnableWarrantyIDValidation as 0.
        tBtnSORequireWarrantyAndDealerCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (tBtnSORequireWarrantyAndDealerCode.isChecked()) {
                    rlWarrantyValidation.setVisibility(View.VISIBLE);
                    rlWaValidation.setVisibility(View.VISIBLE);
                } else {
                    rlWarrantyValidation.setVisibility(View.GONE);
                    rlWaValidation.setVisibility(View.GONE);
                }
            }
        });
        // Shows or hides only the digit fields; their text is kept.
        tbtn_enable_warranty_id_validation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (tbtn_enable_warranty_id_validation.isChecked()) {
                    rlWaValidation.setVisibility(View.VISIBLE);
                } else {
                    rlWaValidation.setVisibility(View.GONE);
                }
            }
        });

        // The promotion container follows taps on its switch; the sub-switches keep their state
        // while hidden.
        tbtn_promotion_in_sales_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (tbtn_promotion_in_sales_order.isChecked()) {
                    ll_promotion.setVisibility(View.VISIBLE);
                } else {
                    ll_promotion.setVisibility(View.GONE);
                }
            }
        });

        // Switching on shows the label and group but not the month field, which the group's
        // listener controls. Switching off hides all three.
        tbtn_suggest_order_qty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (tbtn_suggest_order_qty.isChecked()) {
                    txt_order_suggest_qty_calculation_from.setVisibility(View.VISIBLE);
                    rg_order_suggestion_calculation.setVisibility(View.VISIBLE);
                } else {
                    txt_order_suggest_qty_calculation_from.setVisibility(View.GONE);
                    rg_order_suggestion_calculation.setVisibility(View.GONE);
                    etxt_month_in_invoice_order_suggest_qty.setVisibility(View.GONE);
                }

            }
        });

        // Reads the buttons instead of checkedId. RadioGroup also calls this when a child is
        // checked in code, so the reload after a save runs it too. For example, choosing
        // rb_last_invoices shows the month field, and choosing rb_last_visit_stock hides it
        // without clearing its text.
        rg_order_suggestion_calculation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (rb_last_visit_stock.isChecked()) {

                    etxt_month_in_invoice_order_suggest_qty.setVisibility(View.GONE);

                } else if (rb_last_orders.isChecked()) {

                    etxt_month_in_invoice_order_suggest_qty.setVisibility(View.VISIBLE);

                } else if (rb_last_invoices.isChecked()) {

                    etxt_month_in_invoice_order_suggest_qty.setVisibility(View.VISIBLE);

                }
            }
        });

        // Each KYC listener adds one when its box is ticked and removes one when it is unticked.
        // CompoundButton calls it only on a real state change, so setChecked with the current
        // value is ignored. For example, PAN and GST ticked give 2, and unticking PAN then gives
        // 1.
        cbPan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ++kycCount;
                } else {
                    --kycCount;
                }
            }
        });
        // Same counting for the Aadhar box.
        cbAadhar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ++kycCount;
                } else {
                    --kycCount;
                }
            }
        });
        // Same counting for the driving licence box.
        cbLicense.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ++kycCount;
                } else {
                    --kycCount;
                }

            }
        });
        // Same counting for the GST box.
        cbGst.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ++kycCount;
                } else {
                    --kycCount;
                }
            }
        });
        // Same counting for the shop establishment box.
        cbEstLicense.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ++kycCount;
                } else {
                    --kycCount;
                }
            }
        });
        // Same counting for the voter box.
        cbVoterId.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ++kycCount;
                } else {
                    --kycCount;
                }
            }
        });

        // Same counting for the other-KYC box.
        cbOther.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ++kycCount;
                } else {
                    --kycCount;
                }
            }
        });


        // Uses checkedId, so only a pick of rb_frontline_sales_disc shows the frontline row and
        // either other type hides it.
        rgDiscType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_default_disc) {
                    llFrontlineDiscAllowWithApproval.setVisibility(View.GONE);
                } else if (checkedId == R.id.rb_abc_disc) {
                    llFrontlineDiscAllowWithApproval.setVisibility(View.GONE);
                } else if (checkedId == R.id.rb_frontline_sales_disc) {
                    llFrontlineDiscAllowWithApproval.setVisibility(View.VISIBLE);
                }
            }
        });

        // Clears the stage-5 label when switched off, like the other lead-stage listeners.
        tbtn_lead_stage5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (tbtn_lead_stage5.isChecked()) {
                    etxt_lead_stage5.setVisibility(View.VISIBLE);
                } else {
                    etxt_lead_stage5.setVisibility(View.GONE);
                    etxt_lead_stage5.setText("");
                }

            }
        });

        // Clears the stage-6 label when switched off.
        tbtn_lead_stage6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (tbtn_lead_stage6.isChecked()) {
                    etxt_lead_stage6.setVisibility(View.VISIBLE);
                } else {
                    etxt_lead_stage6.setVisibility(View.GONE);
                    etxt_lead_stage6.setText("");
                }

            }
        });

        tbtn_splash_screen_upon_visit_checkin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tbtn_splash_screen_upon_visit_checkin.isChecked();
            }
        });
        // This is the view ButterKnife bound to, so the fields stay valid while it lives.
        return rootView;
    }

    /**
     * Save-button handler bound by ButterKnife. It returns with a toast when
     * cd.isConnectingToInternet() is false. Otherwise it sends only when isValidate passes, so
     * this path never reaches savePermissions with failing input.
     */
    @OnClick(R.id.btn_save_permission)
    public void setPermissions() {
        if (!cd.isConnectingToInternet()) {
            toast("Please check your network connectivity.");
            return;
        }
        if (isValidate()) {
            savePermissions();
        }
    }

    /**
     * With the customer-profile switch on, the URL prefix is tested first; every other rule below
     * is then checked as well.
     */
    private boolean isValidate() {
        if(tBtnCustomerProfile.isChecked()){
            if(!etxt_customer_profile_url.getText().toString().startsWith("http://") && !etxt_customer_profile_url.getText().toString().startsWith("https://")){
                etxt_customer_profile_url.setError("URL must be starts with http:// or https://");
                etxt_customer_profile_url.requestFocus();
                return false;
            }
        }
            // equalsIgnoreCase against the empty string is a plain emptiness test, so a unit of
            // only spaces passes. The check applies even with shelf space turned off.
            if(measure_unit_in_shelf_space.getText().toString().equalsIgnoreCase("")){
                toast("Please set measure unit for shelf space in visit menu.");
                return false;
            }
            // Checked before the All rule, so with no type allowed the user sees this message
            // rather than the All one.
            if(!tbtn_allow_corporate_type.isChecked() && !tbtn_allow_end_customer_type.isChecked() && !tbtn_allow_influencer_type.isChecked() && !tbtn_allow_distributor_type.isChecked() && !tbtn_allow_retailer_type.isChecked() && !tbtn_allow_stockiest_type.isChecked()){
                toast("Allow at least one customer type");
                return false;
            }

            // At least one allowed customer type must have "All" (position 0) selected
            boolean isAllAllowed=false;
            // Disallowed types never count, whatever their spinner shows. For example, with only
            // retailer allowed and its spinner at position 2 the test fails, and moving that
            // spinner to 0 makes it pass.
            if((tbtn_allow_corporate_type.isChecked() && spin_updated_by_corporate.getSelectedItemPosition()==0) ||
                    (tbtn_allow_end_customer_type.isChecked() && spin_updated_by_end_user.getSelectedItemPosition()==0) ||
                    (tbtn_allow_influencer_type.isChecked() && spin_updated_by_influencer.getSelectedItemPosition()==0) ||
                    (tbtn_allow_distributor_type.isChecked() && spin_updated_by_distributor.getSelectedItemPosition()==0) ||
                    (tbtn_allow_retailer_type.isChecked() && spin_updated_by_retailer.getSelectedItemPosition()==0)||
                    (tbtn_allow_stockiest_type.isChecked() && spin_updated_by_stockiest.getSelectedItemPosition()==0)){
                isAllAllowed=true;
            }

            if(!isAllAllowed){
                toast("There should be All selection in at least one type of customer");
                return false;
            }

            // The KYC checks run only with the KYC switch on; otherwise neither the count field
            // nor the boxes are looked at.
            if(tbtn_customer_kyc.isChecked()){
                // Empty text stops the save with both a toast and a field error.
                if(etxt_number_of_kyc.getText().toString()==null || etxt_number_of_kyc.getText().toString().length()<=0){
                    toast("Enter number of kyc");
                    etxt_number_of_kyc.setError("Enter number of kyc");
                    etxt_number_of_kyc.requestFocus();
                    return false;
                }

                // The field is non-empty at this point; non-numeric or out-of-int-range text is
                // treated as 0 so it fails the range check below.
                int kycNos;
                try {
                    kycNos = Integer.parseInt(etxt_number_of_kyc.getText().toString());
                } catch (NumberFormatException e) {
                    kycNos = 0;
                }
                // Only 1, 2 or 3 are accepted: "0", "4" and "abc" (parsed as 0) all fail with the
                // same message.
                if(kycNos<=0 || kycNos>3){
                    toast("Max number of Kyc is 3 and minimum is 1");
                    etxt_number_of_kyc.setError("Max number of Kyc is 3 and minimum is 1");
                    etxt_number_of_kyc.requestFocus();
                    return false;
                }
                // kycCount must be positive and at least kycNos. For example, numberOfKYC 2 with
                // only PAN ticked gives kycCount 1 and the toast asking for at least 2 types.
                if(kycCount<=0){
                    toast("Select at least one type of KYC");
                    return false;
                }else{
                    if(kycCount<kycNos){
                        toast("Select atleast "+kycNos+" types of KYC");
                        return false;
                    }
                }
            }
        // Reached when every applicable check has passed.
        return true;
    }

    /**
     * Serializes the controls into one JSON object and posts it, with no validation of its own;
     * setPermissions runs isValidate first. Switches become 1 or 0, radio groups become small
     * codes, and text fields go in as strings. Several keys are forced to fixed values when their
     * controlling switch is off. On a Success reply the returned AdvanceSetting replaces the
     * session copy and is written back onto the controls.
     */
    public void savePermissions() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Company and user come from session; the user id and token are passed to the request
            // separately as well.
            jsonObject.put("CompanyID", session.getCompanyID());
            jsonObject.put("CreatedBy", session.getUserID());
            jsonObject.put("ManagerProposalApproval", tBtnProSalesE.isChecked() ? 1 : 0);
            jsonObject.put("AdminProposalApproval", tBtnProManager.isChecked() ? 1 : 0);
            jsonObject.put("ManagerSalesOrderApproval", tBtnSOSalesE.isChecked() ? 1 : 0);
            jsonObject.put("AdminSalesOrderApproval", tBtnSOManager.isChecked() ? 1 : 0);
            jsonObject.put("ManagerInvoiceApproval", tBtnInvoiceSalesE.isChecked() ? 1 : 0);
            jsonObject.put("AdminInvoiceApproval", tBtnInvoiceManager.isChecked() ? 1 : 0);
            jsonObject.put("LeadsAutoAssign", tBtnAutoAssign.isChecked() ? 1 : 0);
            jsonObject.put("ManagerLeadsAssign", tBtnManagerAssign.isChecked() ? 1 : 0);
            jsonObject.put("ManagerLeadsReassign", tBtnManagerReAssign.isChecked() ? 1 : 0);
            jsonObject.put("LocationTrackCustomer", tBtnTrackCust.isChecked() ? 1 : 0);
            jsonObject.put("LocationTrackSalesForce", tBtnTrackSales.isChecked() ? 1 : 0);
            jsonObject.put("ManagerPurchaseOrderApproval", tBtnPOManager.isChecked() ? 1 : 0);
            jsonObject.put("ManagerSalesOrderCancellation", tBtnSOCancel.isChecked() ? 1 : 0);
            jsonObject.put("ManagerPurchaseOrderCancellation", tBtnPOCancel.isChecked() ? 1 : 0);
            jsonObject.put("ManagerSalesTargetApproval", tBtnSTManager.isChecked() ? 1 : 0);
            jsonObject.put("SalesExecutivePaymentReceivedApproval", tBtnPaymentSE.isChecked() ? 1 : 0);
            jsonObject.put("ManagerPaymentReceivedApproval", tBtnPaymentManager.isChecked() ? 1 : 0);
            jsonObject.put("ManagerSelfAssignLead", tBtnMSelfAssign.isChecked() ? 1 : 0);
            jsonObject.put("SalesExecutiveSelfAssignLead", tBtnSESelfAssign.isChecked() ? 1 : 0);
            jsonObject.put("SalesExecutiveCreateInvoice", tBtnSECanInvoice.isChecked() ? 1 : 0);
            // Fixed at 1; tBtnVisit is loaded on screen but not read here.
            jsonObject.put("VisitModule", 1);
            jsonObject.put("PriceEditable", tBtnPriceEditable.isChecked() ? 1 : 0);

            jsonObject.put("VisitCheckInApproval", tBtnVisitApproval.isChecked() ? 1 : 0);
            jsonObject.put("AlarmReminder", tBtnReminder.isChecked() ? 1 : 0);
            jsonObject.put("VisitManualCheckInApproval", tBtnVisitManual.isChecked() ? 1 : 0);
            jsonObject.put("LeadManualCheckInApproval", tBtnLeadManual.isChecked() ? 1 : 0);

            // In each radio chain below, the first checked button wins, and if none is checked the
            // key is left out of the JSON entirely.
            if (rBManual.isChecked())
                jsonObject.put("CustomTagging", 1);
            else if (rBArea.isChecked())
                jsonObject.put("CustomTagging", 2);
            else if (rBMapping.isChecked())
                jsonObject.put("CustomTagging", 3);

            if (rBGeneration.isChecked())
                jsonObject.put("SalesOrderReportPermission", 1);
            else if (rBEOD.isChecked())
                jsonObject.put("SalesOrderReportPermission", 2);
            else if (rBBoth.isChecked())
                jsonObject.put("SalesOrderReportPermission", 3);
            else if (rBNoEmail.isChecked())
                jsonObject.put("SalesOrderReportPermission", 4);

            if (rBNotRequire.isChecked())
                jsonObject.put("SalesOrderFulfillmentFrom", 1);
            else if (rBOnlyDistributor.isChecked())
                jsonObject.put("SalesOrderFulfillmentFrom", 2);
            else if (rBOnlyRetailer.isChecked())
                jsonObject.put("SalesOrderFulfillmentFrom", 3);
            else if (rBDistributorOrRetailer.isChecked())
                jsonObject.put("SalesOrderFulfillmentFrom", 4);

            jsonObject.put("ManagerApproveCheckInCheckOutUpdate", tbtn_manager_update_checkin_out.isChecked() ? 1:0);
            jsonObject.put("SalesExecutiveApproveCheckInCheckOutUpdate", tbtn_se_update_checkin_out.isChecked() ? 1:0);
            jsonObject.put("ManagerApproveCustomerVendorTravelCheckInCheckOut", tbtn_manager_attendance_checkin_out.isChecked() ? 1:0);
            jsonObject.put("SalesExecutiveApproveCustomerVendorTravelCheckInCheckOut", tbtn_se_attendance_checkin_out.isChecked() ? 1:0);
            jsonObject.put("ManagerApproveManualAttendance", tbtn_manager_manual_attendance.isChecked() ? 1:0);
            jsonObject.put("SalesExecutiveApproveManualAttendance", tbtn_se_manual_attendance.isChecked() ? 1:0);
            jsonObject.put("ManagerApplyManualAttendance", tbtn_manager_apply_manual_attendance.isChecked() ? 1:0);
            jsonObject.put("SalesExecutiveApplyManualAttendance", tbtn_se_apply_manual_attendance.isChecked() ? 1:0);
            jsonObject.put("SalesRepresantativeApplyManualAttendance", tbtn_sr_apply_manual_attendance.isChecked() ? 1:0);
            jsonObject.put("ManagerApproveLeave", tbtn_manager_approve_leave.isChecked() ? 1:0);
            jsonObject.put("SalesExecutiveApproveLeave", tbtn_se_approve_leave.isChecked() ? 1:0);
            jsonObject.put("ManagerTrackSalesExecutive", tbtn_manager_track_se.isChecked() ? 1:0);
            jsonObject.put("ManagerTrackSalesRepresentative", tbtn_manager_track_sr.isChecked() ? 1:0);
            jsonObject.put("ManagerWorkingHoursTracking", tbtn_enable_manager_tracking.isChecked() ? 1:0);
            jsonObject.put("ManagerShowTracking", tbtn_show_manager_tracking.isChecked() ? 1:0);
            jsonObject.put("SalesExecutiveWorkingHoursTracking", tbtn_enable_se_tracking.isChecked() ? 1:0);
            jsonObject.put("SalesExecutiveShowTracking", tbtn_show_se_tracking.isChecked() ? 1:0);
            jsonObject.put("SalesRepresentativeWorkingHoursTracking", tbtn_enable_sr_tracking.isChecked() ? 1:0);
            jsonObject.put("SalesRepresentativeShowTracking", tbtn_show_sr_tracking.isChecked() ? 1:0);
            jsonObject.put("SORequireWarrantyAndDealerCode", tBtnSORequireWarrantyAndDealerCode.isChecked() ? 1:0);
            // EnableWarrantyIDValidation is 0 whenever the SO warranty switch is off, whatever the
            // validation switch shows.
            if(tBtnSORequireWarrantyAndDealerCode.isChecked())
                jsonObject.put("EnableWarrantyIDValidation", tbtn_enable_warranty_id_validation.isChecked() ? 1:0);
            else
                jsonObject.put("EnableWarrantyIDValidation", 0);
            jsonObject.put("DisableVisitFromPlusMenu",tbtn_disable_visit_from_plus_menu.isChecked() ? 1:0);
            jsonObject.put("DisableOrderFromPlusMenu",tbtn_disable_order_from_plus_menu.isChecked() ? 1:0);
            jsonObject.put("MandatoryTrialSuccessfulStatusForOrderInLead",tbtn_mandatory_trial_successfull_status_to_create_order.isChecked() ? 1:0);
            jsonObject.put("MandatoryPictureInCreateCustomer",tbtn_mandatory_customer_picture.isChecked() ? 1:0);
            jsonObject.put("MandatoryVisitReport",tbtn_mandatory_visit_report.isChecked() ? 1:0);
            jsonObject.put("MandatoryPictureInVisit",tbtn_mandatory_picture_in_visit.isChecked() ? 1:0);
            jsonObject.put("MandatoryLeadUpdateStatus",tbtn_mandatory_lead_status_update.isChecked() ? 1:0);
            jsonObject.put("InfluencerInLead",tbtn_influencer_in_lead.isChecked() ? 1:0);
            jsonObject.put("RequireTownInCustomer",tbtn_require_town_in_customer.isChecked() ? 1:0);
            jsonObject.put("CustomerOTPVerification",tbtn_require_customer_otp_verification.isChecked() ? 1:0);
            jsonObject.put("DisableCheckoutInVisit",tbtn_disable_checkout_in_visit.isChecked() ? 1:0);
            jsonObject.put("VisitMenuOnHomeScreen",tbtn_visit_menu_on_home_screen.isChecked() ? 1:0);
            jsonObject.put("PlusMenuInVisitDetail",tbtn_plus_menu_in_visit_detail.isChecked() ? 1:0);
            jsonObject.put("StockUpdateInOrder",tbtn_stock_update_in_order.isChecked() ? 1:0);
            jsonObject.put("RequireVisitCollection",tbtn_collection_in_visit.isChecked() ? 1:0);
            jsonObject.put("RequireVisitCounterShare",tbtn_counter_share_in_visit.isChecked() ? 1:0);
            jsonObject.put("CustomerProfileInUnplannedVisit",tbtn_customer_profile_in_unplanned_visit.isChecked() ? 1:0);
            jsonObject.put("ProductInterestedInUnplannedVisit",tbtn_product_interested_in_unplanned_visit.isChecked() ? 1:0);
            jsonObject.put("RequireAddNewCustomerInVisitLeadOrder",tbtn_require_add_new_customer_in_visit_lead_order.isChecked() ? 1:0);
            jsonObject.put("RequireCustCodeInCustomer",tbtn_require_custcode_in_customer.isChecked() ? 1:0);
            jsonObject.put("RequireDiscountAndTaxAmountInSO",tbtn_required_is_count_and_tax_amount_in_so.isChecked() ? 1:0);
            jsonObject.put("RequireDeliveryDaysAndTnCInSO",tbtn_require_delivery_days_and_tncin_so.isChecked() ? 1:0);

            jsonObject.put("RequireKeyCustInCustomer",tbtn_require_key_cust_in_customer.isChecked() ? 1:0);
            jsonObject.put("RequireTaxInCustomer",tbtn_require_tax_in_customer.isChecked() ? 1:0);
            jsonObject.put("RequireSOFromVisitBeforeCheckOut",tbtn_require_so_from_visit_before_checkout.isChecked() ? 1:0);
            jsonObject.put("RequireCustomerTypeInUnplannedVisit",tbtn_require_customer_type_in_unplanned_visit.isChecked() ? 1:0);

            jsonObject.put("DirectSalesOrder",tbtn_direct_sales_order.isChecked() ? 1:0);
            jsonObject.put("FOCToggleInSO",tbtn_foc_sales_order.isChecked() ? 1:0);
            jsonObject.put("MandatoryCustomerSegment",tbtn_mandatory_customer_segment.isChecked() ? 1:0);
            jsonObject.put("ModeOfPayReferenceRequiredInCollection",tbtn_require_payment_mode_refno_in_collection.isChecked() ? 1:0);
            jsonObject.put("LeadCustomerProfile",tBtnCustomerProfile.isChecked() ? 1:0);
            // The URL is sent only with the profile switch on, the case in which isValidate has
            // already checked its prefix.
            if(tBtnCustomerProfile.isChecked())
                jsonObject.put("LeadCustomerProfileURL",etxt_customer_profile_url.getText().toString());
            else
                jsonObject.put("LeadCustomerProfileURL","");
            // Product permission codes are 1 single and 2 multiple, as on load.
            if (rBLeadSinglePro.isChecked())
                jsonObject.put("LeadProductPermission", 1);
            else if (rBLeadMultiplePro.isChecked())
                jsonObject.put("LeadProductPermission", 2);

            if (rBVisitSinglePro.isChecked())
                jsonObject.put("VisitProductPermission", 1);
            else if (rBVisitMultiplePro.isChecked())
                jsonObject.put("VisitProductPermission", 2);

            if (rb_update_stock_single_pro.isChecked())
                jsonObject.put("VisitUpdateStockProductPermission", 1);
            else if (rb_update_stock_multiple_pro.isChecked())
                jsonObject.put("VisitUpdateStockProductPermission", 2);

            if (rBProposalSinglePro.isChecked())
                jsonObject.put("ProposalProductPermission", 1);
            else if (rBProposalMultiplePro.isChecked())
                jsonObject.put("ProposalProductPermission", 2);

            if (rBSOSinglePro.isChecked())
                jsonObject.put("SalesOrderProductPermission", 1);
            else if (rBSOMultiplePro.isChecked())
                jsonObject.put("SalesOrderProductPermission", 2);

            if (rBInvoiceSinglePro.isChecked())
                jsonObject.put("InvoiceProductPermission", 1);
            else if (rBInvoiceMultiplePro.isChecked())
                jsonObject.put("InvoiceProductPermission", 2);

            // Selfie codes are 1 none, 2 optional and 3 compulsory.
            if (rbNoSelfie.isChecked())
                jsonObject.put("AllowSelfieInAttendance", 1);
            else if (rbOptionalSelfie.isChecked())
                jsonObject.put("AllowSelfieInAttendance", 2);
            else if (rbCompulsorySelfie.isChecked())
                jsonObject.put("AllowSelfieInAttendance", 3);

            if (rBGst.isChecked())
                jsonObject.put("VatGst", 1);
            else if (rBVat.isChecked())
                jsonObject.put("VatGst", 2);

            // Discount codes are 1 default, 2 ABC and 3 frontline.
            if (rBDefaultDisc.isChecked())
                jsonObject.put("DiscountType", 1);
            else if (rBABCDisc.isChecked())
                jsonObject.put("DiscountType", 2);
            else if (rb_frontline_sales_disc.isChecked())
                jsonObject.put("DiscountType", 3);

            if (rBProductSubCat.isChecked())
                jsonObject.put("VatCodeFrom", 1);
            else if (rBCustomer.isChecked())
                jsonObject.put("VatCodeFrom", 2);

            jsonObject.put("RequirePromotionInSO", tbtn_promotion_in_sales_order.isChecked()?1:0);
            // The three promotion sub-switches are sent as they stand only while promotions in
            // sales orders are on; otherwise all three are 0.
            if(tbtn_promotion_in_sales_order.isChecked()){
                jsonObject.put("ManageProductPromotionJoin", tbtn_manage_product_promotion_join.isChecked()?1:0);
                jsonObject.put("OTPConfirmationAtPromotion", tbtn_sms_confirmation_at_promotion.isChecked()?1:0);
                jsonObject.put("ManagePromotionBudget", tbtn_manage_promotion_budget.isChecked()?1:0);
            } else {
                jsonObject.put("ManageProductPromotionJoin", 0);
                jsonObject.put("OTPConfirmationAtPromotion", 0);
                jsonObject.put("ManagePromotionBudget", 0);
            }
            jsonObject.put("AllowZeroPriceInSO", tbtn_allow_zero_price_in_sales_order.isChecked()?1:0);
            jsonObject.put("SendNotnInSOMaxDiscount", tbtn_send_notification_in_max_disc.isChecked()?1:0);

            // KPI codes are 1 KPI, 2 target and 0 none.
            if (rb_show_kpi.isChecked())
                jsonObject.put("ShowKPIOnSplashScreen", 1);
            else if (rb_show_target.isChecked())
                jsonObject.put("ShowKPIOnSplashScreen", 2);
            else if (rb_show_none.isChecked())
                jsonObject.put("ShowKPIOnSplashScreen", 0);

            jsonObject.put("BarCodeInProduct", tbtn_barcode_in_product.isChecked()?1:0);
            jsonObject.put("ViewCompanyStock", tbtn_view_company_stock.isChecked()?1:0);
            jsonObject.put("StoreCheckOwnBrand", tbtn_store_check_own_brand.isChecked()?1:0);
            jsonObject.put("StoreCheckCompetition", tbtn_store_check_competition.isChecked()?1:0);
            jsonObject.put("TerritoryInCustomer", tbtn_require_territory_in_customer.isChecked()?1:0);

            if (rbNoCustomerInExpense.isChecked())
                jsonObject.put("CustomerInExpense", 1);
            else if (rbOptionalCustomerInExpense.isChecked())
                jsonObject.put("CustomerInExpense", 2);
            else if (rbCompulsoryCustomerInExpense.isChecked())
                jsonObject.put("CustomerInExpense", 3);

            // Expense approval codes are 1 none, 2 admin, 3 two-level upper manager and 4
            // second-level manager and admin.
            if (rbNoApprovalForExpense.isChecked())
                jsonObject.put("ExpenseApproval", 1);
            else if (rbAdminApprovalForExpense.isChecked())
                jsonObject.put("ExpenseApproval", 2);
            else if (rb2levelUpperManagerApprovalForExpense.isChecked())
                jsonObject.put("ExpenseApproval", 3);
            else if (rb2ndLevelManagerAndAdminApprovalForExpense.isChecked())
                jsonObject.put("ExpenseApproval", 4);

            jsonObject.put("CustomerVisitReminder",tbtn_customer_frequency_reminder.isChecked()?1:0);
            jsonObject.put("VisitStepsRequired",tbtn_required_visit_steps.isChecked()?1:0);
            jsonObject.put("SMSInVisitCheckIn",tbtn_sms_in_visit.isChecked()?1:0);
            jsonObject.put("FirstCheckInAttendance",tbtn_first_checkin_attendance.isChecked()?1:0);
            jsonObject.put("AutoCheckOutAttendance",tbtn_auto_checkout_attendance.isChecked()?1:0);

            jsonObject.put("TravelCheckInManagerApproval", tbtn_travel_checkin_manager_approval.isChecked()?1:0);
            jsonObject.put("TravelCheckInExecutiveApproval", tbtn_travel_checkin_se_approval.isChecked()?1:0);
            jsonObject.put("TerritoryMandatoryInBeatPlan", tbtn_teriatory_mandatory_in_beat_plan.isChecked()?1:0);
            jsonObject.put("CreateBeatPlanApproval",tbtn_create_beat_plan_approval.isChecked() ? 1:0);
            jsonObject.put("AssignBeatPlanApproval",tbtn_assign_beat_plan_approval.isChecked() ? 1:0);
            jsonObject.put("JoinPromotionInCustomerMandatory",tbtn_join_promotion_mandatory_in_apply_promotion.isChecked() ? 1:0);

            jsonObject.put("ShowSuggestOrderQty", tbtn_suggest_order_qty.isChecked()?1:0);
            // For example, with the switch on, rb_last_orders checked and "6" in the field, code 2
            // and "6" are sent. With the switch off, 0 and 0 are sent whatever the radio shows.
            if(tbtn_suggest_order_qty.isChecked()) {
                if (rb_last_visit_stock.isChecked()) {
                    jsonObject.put("SuggestOrderQtyCalculation", 1);
                    jsonObject.put("MonthInInvoiceOrderSuggestQty", 0);
                } else if (rb_last_orders.isChecked()) {
                    jsonObject.put("SuggestOrderQtyCalculation", 2);
                    // The month goes in as the field's text, so this branch puts a JSON string
                    // where the code-1 and off branches put the number 0.
                    jsonObject.put("MonthInInvoiceOrderSuggestQty",etxt_month_in_invoice_order_suggest_qty.getText().toString());
                } else if (rb_last_invoices.isChecked()) {
                    jsonObject.put("SuggestOrderQtyCalculation", 3);
                    jsonObject.put("MonthInInvoiceOrderSuggestQty",etxt_month_in_invoice_order_suggest_qty.getText().toString());
                }
            } else {
                jsonObject.put("SuggestOrderQtyCalculation", 0);
                jsonObject.put("MonthInInvoiceOrderSuggestQty", 0);
            }
            jsonObject.put("ShowProductDrive", tbtn_show_product_drive.isChecked()?1:0);
            jsonObject.put("ShowShelfSpace", tbtn_show_shelf_space.isChecked()?1:0);
            // isValidate has already refused an empty unit before this runs.
            jsonObject.put("ShelfSpaceUnit", measure_unit_in_shelf_space.getText().toString());

            // Address codes are 1 office, 2 branch and 3 both.
            if (rb_from_office.isChecked())
                jsonObject.put("AddressSettingsForAttendance", 1);
            else if (rb_from_branch.isChecked())
                jsonObject.put("AddressSettingsForAttendance", 2);
            else if (rb_from_both.isChecked())
                jsonObject.put("AddressSettingsForAttendance", 3);

            jsonObject.put("MaximumVisitConfiguration", tbtn_max_visit_configuration.isChecked()?1:0);
            jsonObject.put("IsCustomerClassEditable", tbtn_is_customer_class_editable.isChecked()?1:0);
            jsonObject.put("ShowLeadQualifiedInLead", tbtn_lead_qualified.isChecked()?1:0);
            // Each lead-stage label is sent only with its switch on; otherwise an empty string
            // replaces it.
            if(tbtn_lead_qualified.isChecked())
                jsonObject.put("LeadQualifiedTextInLead", etxt_lead_qualified.getText().toString());
            else
                jsonObject.put("LeadQualifiedTextInLead", "");

            jsonObject.put("ShowProposalSubInLead", tbtn_proposal_given.isChecked()?1:0);
            if(tbtn_proposal_given.isChecked())
                jsonObject.put("ProposalSubTextInLead", etxt_proposal_given.getText().toString());
            else
                jsonObject.put("ProposalSubTextInLead", "");

            jsonObject.put("ShowTrialDoneInLead", tbtn_lead_demo.isChecked()?1:0);
            if(tbtn_lead_demo.isChecked())
                jsonObject.put("TrialDoneTextInLead", etxt_demo.getText().toString());
            else
                jsonObject.put("TrialDoneTextInLead", "");

            jsonObject.put("ShowNegotiationInLead", tbtn_negotiation.isChecked()?1:0);
            if(tbtn_negotiation.isChecked())
                jsonObject.put("NegotiationTextInLead", etxt_negotiation.getText().toString());
            else
                jsonObject.put("NegotiationTextInLead", "");
            jsonObject.put("ShowAdditionalReminderInLead", tbtn_lead_additional_reminder.isChecked()?1:0);
            if(tbtn_lead_additional_reminder.isChecked())
                jsonObject.put("AdditionalReminderTextInLead", etxt_additional_reminder.getText().toString());
            else
                jsonObject.put("AdditionalReminderTextInLead", "");
            jsonObject.put("ProductMandatoryInLead", tbtn_lead_product_mandatory.isChecked()?1:0);

            jsonObject.put("ShowOurChancesInLead", tbtn_lead_chance_of_getting_order.isChecked()?1:0);
            jsonObject.put("ShowActionCloseOrderInLead", tbtn_lead_action_needed_to_close_order.isChecked()?1:0);

            jsonObject.put("AddSecondInfluencerInLead", tbtn_second_influencer_in_lead.isChecked()?1:0);

            jsonObject.put("CustomerRequiredInActivity", tbtn_customer_require_in_activity.isChecked()?1:0);

            jsonObject.put("DistributorToStockistMappingInCustomer", tbtn_distributor_to_stockist_mapped.isChecked()?1:0);

            jsonObject.put("AddParticipantInActivity", tbtn_add_participants_in_activity.isChecked()?1:0);
            jsonObject.put("CustomerPotential", tbtn_customer_potential.isChecked()?1:0);
            jsonObject.put("IssueManagementEnable", tbtn_issue_management.isChecked()?1:0);
            jsonObject.put("CustomerMobileValidation", tbtn_customer_mobile_validation.isChecked()?1:0);
            // With validation on, the field's text goes in as a string; with it off, the number
            // 10.
            if(tbtn_customer_mobile_validation.isChecked())
                jsonObject.put("custMobileNoLength", etxt_customer_mobile_digit.getText().toString());
            else
                jsonObject.put("custMobileNoLength", 10);
            jsonObject.put("MandatoryCustomerContact", tbtn_mandatory_customer_contact.isChecked()?1:0);

            jsonObject.put("requiLandLineNumInCustomer", tbtn_require_landline_number.isChecked()?1:0);
            jsonObject.put("requiBirthDateInCustomer", tbtn_require_birthdate.isChecked()?1:0);
            jsonObject.put("requiAnniversaryDateInCustomer", tbtn_require_anniversarydate.isChecked()?1:0);
            jsonObject.put("requiEmailIDInCustomer", tbtn_require_emailid.isChecked()?1:0);
            jsonObject.put("requiEmailOrderToInCustomer", tbtn_require_email_order_to.isChecked()?1:0);
            jsonObject.put("requiContactInCustomer", tbtn_require_contact.isChecked()?1:0);
            jsonObject.put("requiImagesInCustomer", tbtn_require_pictures.isChecked()?1:0);
            jsonObject.put("requiDescriInCustomer", tbtn_require_description.isChecked()?1:0);
            jsonObject.put("requiVCardInCustomer", tbtn_require_vcard.isChecked()?1:0);
            jsonObject.put("allowCorporateInCustType", tbtn_allow_corporate_type.isChecked()?1:0);
            // Besides building JSON, each customer-type block resets its row's visibility. An
            // allowed type sends the typed label and spinner position + 1, so position 0 becomes
            // 1. A disallowed type sends its string resource and code 1.
            if(tbtn_allow_corporate_type.isChecked()) {
                rlCorporate.setVisibility(View.VISIBLE);
                jsonObject.put("displayCorporateInCustType", etxt_display_name_corporate.getText().toString());
                jsonObject.put("updatedByCorporateInCustType", spin_updated_by_corporate.getSelectedItemPosition()+1);
            } else {
                rlCorporate.setVisibility(View.GONE);
                jsonObject.put("displayCorporateInCustType", getResources().getString(R.string.corporate));
                jsonObject.put("updatedByCorporateInCustType", 1);
            }
            jsonObject.put("allowEndUserInCustType", tbtn_allow_end_customer_type.isChecked()?1:0);
            if(tbtn_allow_end_customer_type.isChecked()) {
                rlEndUser.setVisibility(View.VISIBLE);
                jsonObject.put("displayEndUserInCustType", etxt_display_name_end_user.getText().toString());
                jsonObject.put("updatedByEndUserInCustType", spin_updated_by_end_user.getSelectedItemPosition()+1);
            } else {
                rlEndUser.setVisibility(View.GONE);
                jsonObject.put("displayEndUserInCustType", getResources().getString(R.string.end_user));
                jsonObject.put("updatedByEndUserInCustType", 1);
            }
            jsonObject.put("allowInfluencerInCustType", tbtn_allow_influencer_type.isChecked()?1:0);
            if(tbtn_allow_influencer_type.isChecked()) {
                rlInfluencer.setVisibility(View.VISIBLE);
                jsonObject.put("displayInfluencerInCustType", etxt_display_name_influencer.getText().toString());
                jsonObject.put("updatedByInfluencerInCustType", spin_updated_by_influencer.getSelectedItemPosition()+1);
            } else {
                rlInfluencer.setVisibility(View.GONE);
                jsonObject.put("displayInfluencerInCustType", getResources().getString(R.string.influencer));
                jsonObject.put("updatedByInfluencerInCustType", 1);
            }
            jsonObject.put("allowRetailerInCustType", tbtn_allow_retailer_type.isChecked()?1:0);
            if(tbtn_allow_retailer_type.isChecked()) {
                rlRetailer.setVisibility(View.VISIBLE);
                jsonObject.put("displayRetailerInCustType", etxt_display_name_retailer.getText().toString());
                jsonObject.put("updatedByRetailerInCustType", spin_updated_by_retailer.getSelectedItemPosition()+1);
            } else {
                rlRetailer.setVisibility(View.GONE);
                jsonObject.put("displayRetailerInCustType", getResources().getString(R.string.retailer));
                jsonObject.put("updatedByRetailerInCustType", 1);
            }
            jsonObject.put("allowDistributorInCustType", tbtn_allow_distributor_type.isChecked()?1:0);
            if(tbtn_allow_distributor_type.isChecked()) {
                rlDistributor.setVisibility(View.VISIBLE);
                jsonObject.put("displayDistributorInCustType", etxt_display_name_distributor.getText().toString());
                jsonObject.put("updatedByDistributorInCustType", spin_updated_by_distributor.getSelectedItemPosition()+1);
            } else {
                rlDistributor.setVisibility(View.GONE);
                jsonObject.put("displayDistributorInCustType", getResources().getString(R.string.distributor));
                jsonObject.put("updatedByDistributorInCustType", 1);
            }
            jsonObject.put("allowStockistInCustType", tbtn_allow_stockiest_type.isChecked()?1:0);
            if(tbtn_allow_stockiest_type.isChecked()) {
                rlStockiest.setVisibility(View.VISIBLE);
                jsonObject.put("displayStockistInCustType", etxt_display_name_stockiest.getText().toString());
                jsonObject.put("updatedByStockistInCustType", spin_updated_by_stockiest.getSelectedItemPosition()+1);
            } else {
                rlStockiest.setVisibility(View.GONE);
                jsonObject.put("displayStockistInCustType", getResources().getString(R.string.stockist));
                jsonObject.put("updatedByStockistInCustType", 1);
            }
            jsonObject.put("requiredValidAttendance", tbtn_require_valid_attendance.isChecked()?1:0);
            // With valid attendance on, each empty field is left out of the JSON; with it off, all
            // three are sent as "0".
            if(tbtn_require_valid_attendance.isChecked()) {
                ll_valid_attendance.setVisibility(View.VISIBLE);
                if(etxt_minumum_no_of_visit_for_valid_attendance.getText().toString() != null &&
                        etxt_minumum_no_of_visit_for_valid_attendance.getText().toString().length() > 0)
                    jsonObject.put("miniNoOfVisitFrValidAtte", etxt_minumum_no_of_visit_for_valid_attendance.getText().toString());
                if(etxt_minumum_time_in_minutes_for_each_visit.getText().toString() != null &&
                        etxt_minumum_time_in_minutes_for_each_visit.getText().toString().length() > 0)
                    jsonObject.put("miniTimeOfVisitFrValid", etxt_minumum_time_in_minutes_for_each_visit.getText().toString());
                if(etxt_number_of_days_for_approval_of_deviation.getText().toString() != null &&
                        etxt_number_of_days_for_approval_of_deviation.getText().toString().length() > 0)
                    jsonObject.put("noOfDayForApprOfDeviInVAtte", etxt_number_of_days_for_approval_of_deviation.getText().toString());
            } else {
                ll_valid_attendance.setVisibility(View.GONE);
                jsonObject.put("miniNoOfVisitFrValidAtte", "0");
                jsonObject.put("miniTimeOfVisitFrValid", "0");
                jsonObject.put("noOfDayForApprOfDeviInVAtte", "0");
            }

            jsonObject.put("exportCustomerEnableDisable", tbtn_export_customer.isChecked()?1:0);
            if(tbtn_export_customer.isChecked()) {
                jsonObject.put("exportCustomerURL", etxt_export_customer.getText().toString());
            } else {
                jsonObject.put("exportCustomerURL", "");
            }
            jsonObject.put("askBeforeCloseLeadAfterSalesOrderCreate", tbtn_ask_close_lead_after_sales_order.isChecked()?1:0);
            jsonObject.put("RequiInteractionTypeInVisitReport", tbtn_require_interaction_type_in_visit_report.isChecked()?1:0);
            jsonObject.put("RequiInteractionDateTimeInVisitReport", tbtn_require_interaction_date_in_visit_report.isChecked()?1:0);
            jsonObject.put("RequiContactPersonInVisitReport", tbtn_require_contact_person_in_visit_report.isChecked()?1:0);
            jsonObject.put("RequiDirectVisitFromLeadInAddVisit", tbtn_require_direct_visit_from_lead_in_plan_visit.isChecked()?1:0);
            jsonObject.put("RequiInteractionTypeInAddVisit", tbtn_require_interaction_type_in_plan_visit.isChecked()?1:0);
            jsonObject.put("RequiContactPersonInAddVisit", tbtn_require_contact_person_in_plan_visit.isChecked()?1:0);
            jsonObject.put("RequiProductInAddVisit", tbtn_require_product_in_plan_visit.isChecked()?1:0);
            jsonObject.put("RequiStoreCheckJustificationInVisit",tbtn_require_justification_in_store_check.isChecked()?1:0);
            jsonObject.put("RequiStoreCheckConditionInVisit",tbtn_require_condition_in_store_check.isChecked()?1:0);
            jsonObject.put("RequiStoreCheckJustificationInVisitInCompetitor",tbtn_require_justification_in_store_check_competition.isChecked()?1:0);
            jsonObject.put("mandatoryDistributorToStockiestMapping",tbtn_mandatory_distributor_stockiest_mapping.isChecked()?1:0);
            jsonObject.put("mandatoryDistributorRetailerMapping",tbtn_mandatory_retailer_distributor_mapping.isChecked()?1:0);
            jsonObject.put("isExecutiveCanDownloadCustReport",tbtn_exec_can_download_cust_report.isChecked()?1:0);
            jsonObject.put("allowCreatorToUpdateDespatch",tbtn_allow_creator_to_update_qty.isChecked()?1:0);

            // The KYC switch and all seven box flags are sent whatever their visibility.
            jsonObject.put("requireCustomerKYC",tbtn_customer_kyc.isChecked()?1:0);
            jsonObject.put("requireCustomerPanKYC",cbPan.isChecked()?1:0);
            jsonObject.put("requireCustomerAadharKYC",cbAadhar.isChecked()?1:0);
            jsonObject.put("requireCustomerDrivingLicenceKYC",cbLicense.isChecked()?1:0);
            jsonObject.put("requireCustomerGstKYC",cbGst.isChecked()?1:0);
            jsonObject.put("requireCustomerShopEstKYC",cbEstLicense.isChecked()?1:0);
            jsonObject.put("requireCustomerVoterKYC",cbVoterId.isChecked()?1:0);
            jsonObject.put("requireCustomerOtherKYC",cbOther.isChecked()?1:0);
            // The count goes in as text when KYC is on and as "0" otherwise.
            if(tbtn_customer_kyc.isChecked())
                jsonObject.put("numberOfKYC",""+etxt_number_of_kyc.getText().toString());
            else
                jsonObject.put("numberOfKYC","0");

            jsonObject.put("autoSharingOrderToRetailer",tbtn_so_share_with_retailor.isChecked()?1:0);
            jsonObject.put("autoSharingOrderToDistributor",tbtn_so_share_with_distributor.isChecked()?1:0);
            jsonObject.put("autoSharingOrderToManager", tbtn_so_share_with_manager.isChecked()?1:0);
            jsonObject.put("smsDailyReportToManager", tbtn_sms_daily_report_to_manager.isChecked()?1:0);
            jsonObject.put("smsDailyReportToManagersManager", tbtn_sms_daily_report_to_manager_s_manager.isChecked()?1:0);

            jsonObject.put("autoSharingOrderToCreator", tbtn_autosharing_order_to_creator.isChecked()?1:0);

            // Depends only on the validation switch; when it is unchecked, both digit values are
            // "0".
            if(tbtn_enable_warranty_id_validation.isChecked()) {
                jsonObject.put("warrentyIDFirstTwoDigit", "" + etxt_warramty_id_first_two_digit.getText().toString());
                jsonObject.put("warrantyIDNoOfDigit", "" + etxt_warramty_id_no_of_digit.getText().toString());
            } else {
                jsonObject.put("warrentyIDFirstTwoDigit", "0");
                jsonObject.put("warrantyIDNoOfDigit", "0");
            }

            jsonObject.put("MaxDiscountManagerApproval", tbtn_max_disc_with_manager_approval.isChecked()?1:0);
            // The approver code is sent whatever the approval switch says. When approval was off
            // at load, rb_immediate_manager was checked, giving 1.
            if(rb_immediate_manager.isChecked())
                jsonObject.put("immediateManagerApproval", 1);
            else if(rb_two_level_manager.isChecked())
                jsonObject.put("immediateManagerApproval", 2);
            else if(rb_admin.isChecked())
                jsonObject.put("immediateManagerApproval", 3);

            // Stage texts follow their switches: typed text when on, empty string when off.
            jsonObject.put("leadStage5", tbtn_lead_stage5.isChecked()?1:0);
            if(tbtn_lead_stage5.isChecked())
                jsonObject.put("leadStage5Text",etxt_lead_stage5.getText().toString());
            else
                jsonObject.put("leadStage5Text","");
            jsonObject.put("leadStage6", tbtn_lead_stage6.isChecked()?1:0);
            if(tbtn_lead_stage6.isChecked())
                jsonObject.put("leadStage6Text",etxt_lead_stage6.getText().toString());
            else
                jsonObject.put("leadStage6Text","");

            jsonObject.put("splashScreenUponVisitCheckin", tbtn_splash_screen_upon_visit_checkin.isChecked()?1:0);

            // Sends the hidden field's text, which onCreateView or the success handler filled from
            // the stored settings.
            if(tbtn_splash_screen_upon_visit_checkin.isChecked())
                jsonObject.put("apiForCustomerHistory", etxt_url_for_customer_history.getText().toString());
            else
                jsonObject.put("apiForCustomerHistory", "");


            jsonObject.put("enableTownVisitTarget",tbtn_enable_town_visit_target.isChecked()? 1:0);
            jsonObject.put("requiredClassInCustomer",tbtn_require_customer_class.isChecked()?1:0);
            jsonObject.put("requiredSegmentInCustomer",tbtn_require_customer_segment.isChecked()?1:0);
            jsonObject.put("requiredBeatPlanDropDownInCustomer",tbtn_require_beat_plan.isChecked()?1:0);
            // Custom form button codes 0 to 3, as on load.
            if(rb_not_load_data.isChecked())
                jsonObject.put("isDisplayLoadCustomFormDataButton",0);
            else if(rb_load_data.isChecked())
                jsonObject.put("isDisplayLoadCustomFormDataButton",1);
            else if(rb_load_with_edit.isChecked())
                jsonObject.put("isDisplayLoadCustomFormDataButton",2);
            else if(rb_load_without_edit.isChecked())
                jsonObject.put("isDisplayLoadCustomFormDataButton",3);

            jsonObject.put("sendSMSToCustUponCreationPlannedVisit",tbtn_send_sms_creating_plan_visit.isChecked()?1:0);
            jsonObject.put("visitCloseOtpRequireOrNot",tbtn_visit_report_close_with_otp.isChecked()?1:0);
            jsonObject.put("contactBecomeCustomerInColdCall",tbtn_contact_become_customer_in_unplanned_visit.isChecked()?1:0);
            jsonObject.put("displayNextMeetingTimeInColdCall",tbtn_require_next_action_in_unplanned_visit.isChecked()?1:0);
            jsonObject.put("allowEditVisitDataForPreviousDate",tbtn_allow_edit_visit_for_previous_date.isChecked()?1:0);
            jsonObject.put("allowEditOrderForPreviousDate",tbtn_allow_edit_order_for_previous_date.isChecked()?1:0);
            // Both percentages are sent as the raw field text.
            jsonObject.put("percentageOfSelfAccomodation",etxt_self_accomodation_pc.getText().toString());
            jsonObject.put("percentageOfSharedRoom",etxt_shared_room_pc.getText().toString());
            // closeVisitUpon codes 1 to 5, as on load.
            if(rb_on_checkout.isChecked())
                jsonObject.put("closeVisitUpon",1);
            else if(rb_on_checkout_report.isChecked())
                jsonObject.put("closeVisitUpon",2);
            else if(rb_at_end_of_the_day.isChecked())
                jsonObject.put("closeVisitUpon",3);
            else if(rb_particular_visit_outcome.isChecked())
                jsonObject.put("closeVisitUpon",4);
            else if(rb_particular_visit_outcome_checkout.isChecked())
                jsonObject.put("closeVisitUpon",5);

            jsonObject.put("nextActionNewVisitCreation",tbtn_create_new_visit_upon_next_action.isChecked()?1:0);
            jsonObject.put("closeVisitAtEndOfDay",tbtn_close_visit_at_end_of_the_day.isChecked()?1:0);

            // Codes are 0 all open visits and 1 only today and future.
            if (rb_all_open_visit.isChecked())
                jsonObject.put("visitToBeDownloadedUponLogin", 0);
            else if (rb_only_today_and_future_visit.isChecked())
                jsonObject.put("visitToBeDownloadedUponLogin", 1);
        } catch (JSONException e) {
            // The request code sits outside the try, so after a failed put the object as built so
            // far is still sent.
            e.printStackTrace();
        }
        progressBar.setVisibility(View.VISIBLE);
        // Uses the long-task Retrofit client. The JSON goes as a string, with the user id and
        // token as separate arguments.
        RetrofitAPICommonsLongTask.enqueue(RetrofitClient.getSalesProLongTask(getActivity()
                .getApplicationContext()).savePermissions(jsonObject.toString(), session.getUserID(),
                session.getTokenID()), new Callback<AdvanceSettingMain>() {
            @Override
            public void onResponse(Call<AdvanceSettingMain> call, Response<AdvanceSettingMain> response) {
                // Hidden before the body is examined, so the bar is gone on every reply path.
                progressBar.setVisibility(View.GONE);
                // A null body leaves the screen as it is, with no message.
                AdvanceSettingMain advanceSettingMain = response.body();
                if (advanceSettingMain != null) {
                    // Statuses are compared without regard to case: Success applies the settings,
                    // Invalid Token signs the user out, and any other status shows its message as
                    // a toast.
                    if (advanceSettingMain.getStatus().equalsIgnoreCase("Success")) {
                        toast(advanceSettingMain.getMessage());
                        // Switching custom tagging to or from mapping (3) signs out all company users
                        if(session.getAdvanceSettings() != null && session.getAdvanceSettings().getCustomTagging()== 3 && (advanceSettingMain.getData().getCustomTagging()!= 3)) {
                            // Reached when the old code was 3 and the new one is not, for example
                            // stored 3 and returned 1. Stored 1 and returned 2 reaches neither
                            // call.
                            companyLogout();
                        } else if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getCustomTagging()!= 3 && (advanceSettingMain.getData().getCustomTagging()== 3)) {
                            // Reached when the old code was not 3 and the new one is, for example
                            // stored 2 and returned 3.
                            companyLogout();
                        }
                        // Stored only after the tagging comparison above, which needs the previous
                        // value. companyLogout's request runs asynchronously, so the new settings
                        // are already in session before its reply arrives.
                        session.setAdvanceSettings(advanceSettingMain.getData());
                        // Reapplies the returned settings using the load mappings. These
                        // setChecked calls do not fire the click listeners, but they do fire the
                        // KYC checkbox listeners and the order-suggestion group listener attached
                        // in onCreateView.
                        if(session.getAdvanceSettings()!=null) {
                            tBtnProSalesE.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getManagerProposalApproval()));
                            tBtnProManager.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getAdminProposalApproval()));
                            tBtnSOSalesE.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getManagerSalesOrderApproval()));
                            tBtnSOManager.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getAdminSalesOrderApproval()));
                            tBtnInvoiceSalesE.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getManagerInvoiceApproval()));
                            tBtnInvoiceManager.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getAdminInvoiceApproval()));
                            tBtnAutoAssign.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getLeadsAutoAssign()));
                            tBtnManagerAssign.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getManagerLeadsAssign()));
                            tBtnManagerReAssign.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getManagerLeadsReassign()));
                            tBtnTrackCust.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getLocationTrackCustomer()));
                            tBtnTrackSales.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getLocationTrackSalesForce()));
                            tBtnPOManager.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getManagerPurchaseOrderApproval()));
                            tBtnSOCancel.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getManagerSalesOrderCancellation()));
                            tBtnPOCancel.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getManagerPurchaseOrderCancellation()));
                            tBtnSTManager.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getManagerSalesTargetApproval()));
                            tBtnPaymentSE.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getSalesExecutivePaymentReceivedApproval()));
                            tBtnPaymentManager.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getManagerPaymentReceivedApproval()));
                            tBtnMSelfAssign.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getManagerSelfAssignLead()));
                            tBtnSESelfAssign.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getSalesExecutiveSelfAssignLead()));
                            tBtnSECanInvoice.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getSalesExecutiveCreateInvoice()));
                            tBtnVisit.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getVisitModule()));
                            tBtnPriceEditable.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getPriceEditable()));

                            tBtnVisitApproval.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getVisitCheckInApproval()));
                            tBtnReminder.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getAlarmReminder()));
                            tBtnVisitManual.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getVisitManualCheckInApproval()));
                            tBtnLeadManual.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getLeadManualCheckInApproval()));

                            // Tagging codes are 1 manual, 2 area and 3 mapping, as on load.
                            if (session.getAdvanceSettings().getCustomTagging() == 1)
                                rBManual.setChecked(true);
                            else if (session.getAdvanceSettings().getCustomTagging() == 2)
                                rBArea.setChecked(true);
                            else if (session.getAdvanceSettings().getCustomTagging() == 3)
                                rBMapping.setChecked(true);

                            if (session.getAdvanceSettings().getSalesOrderReportPermission() == 1)
                                rBGeneration.setChecked(true);
                            else if (session.getAdvanceSettings().getSalesOrderReportPermission() == 2)
                                rBEOD.setChecked(true);
                            else if (session.getAdvanceSettings().getSalesOrderReportPermission() == 3)
                                rBBoth.setChecked(true);
                            else if (session.getAdvanceSettings().getSalesOrderReportPermission() == 4)
                                rBNoEmail.setChecked(true);

                            if (session.getAdvanceSettings().getSalesOrderFulfillmentFrom() == 1)
                                rBNotRequire.setChecked(true);
                            else if (session.getAdvanceSettings().getSalesOrderFulfillmentFrom() == 2)
                                rBOnlyDistributor.setChecked(true);
                            else if (session.getAdvanceSettings().getSalesOrderFulfillmentFrom() == 3)
                                rBOnlyRetailer.setChecked(true);
                            else if (session.getAdvanceSettings().getSalesOrderFulfillmentFrom() == 4)
                                rBDistributorOrRetailer.setChecked(true);

                            tbtn_manager_update_checkin_out.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getManagerApproveCheckInCheckOutUpdate()));
                            tbtn_se_update_checkin_out.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getSalesExecutiveApproveCheckInCheckOutUpdate()));
                            tbtn_manager_attendance_checkin_out.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getManagerApproveCustomerVendorTravelCheckInCheckOut()));
                            tbtn_se_attendance_checkin_out.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getSalesExecutiveApproveCustomerVendorTravelCheckInCheckOut()));
                            tbtn_manager_manual_attendance.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getManagerApproveManualAttendance()));
                            tbtn_se_manual_attendance.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getSalesExecutiveApproveManualAttendance()));
                            tbtn_manager_apply_manual_attendance.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getManagerApplyManualAttendance()));
                            tbtn_se_apply_manual_attendance.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getSalesExecutiveApplyManualAttendance()));
                            tbtn_sr_apply_manual_attendance.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getSalesRepresantativeApplyManualAttendance()));
                            tbtn_manager_approve_leave.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getManagerApproveLeave()));
                            tbtn_se_approve_leave.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getSalesExecutiveApproveLeave()));
                            tbtn_manager_track_se.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getManagerTrackSalesExecutive()));
                            tbtn_manager_track_sr.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getManagerTrackSalesRepresentative()));

                            tbtn_enable_manager_tracking.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getManagerWorkingHoursTracking()));
                            tbtn_show_manager_tracking.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getManagerShowTracking()));
                            tbtn_enable_se_tracking.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getSalesExecutiveWorkingHoursTracking()));
                            tbtn_show_se_tracking.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getSalesExecutiveShowTracking()));
                            tbtn_enable_sr_tracking.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getSalesRepresentativeWorkingHoursTracking()));
                            tbtn_show_sr_tracking.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getSalesRepresentativeShowTracking()));

                            // Same warranty gating as on load: validation is forced off while the
                            // SO warranty switch is off.
                            tBtnSORequireWarrantyAndDealerCode.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getSORequireWarrantyAndDealerCode()));
                            if(tBtnSORequireWarrantyAndDealerCode.isChecked()) {
                                rlWarrantyValidation.setVisibility(View.VISIBLE);
                                rlWaValidation.setVisibility(View.VISIBLE);
                                tbtn_enable_warranty_id_validation.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getEnableWarrantyIDValidation()));
                            } else {
                                rlWarrantyValidation.setVisibility(View.GONE);
                                rlWaValidation.setVisibility(View.GONE);
                                tbtn_enable_warranty_id_validation.setChecked(false);
                            }

                            tbtn_disable_order_from_plus_menu.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getDisableOrderFromPlusMenu()));
                            tbtn_disable_visit_from_plus_menu.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getDisableVisitFromPlusMenu()));
                            tbtn_mandatory_trial_successfull_status_to_create_order.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getMandatoryTrialSuccessfulStatusForOrderInLead()));
                            tbtn_mandatory_customer_picture.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getMandatoryPictureInCreateCustomer()));
                            tbtn_mandatory_visit_report.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getMandatoryVisitReport()));
                            tbtn_mandatory_picture_in_visit.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getMandatoryPictureInVisit()));
                            tbtn_mandatory_lead_status_update.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getMandatoryLeadUpdateStatus()));
                            tbtn_influencer_in_lead.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getInfluencerInLead()));
                            tbtn_require_town_in_customer.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getRequireTownInCustomer()));
                            tbtn_require_customer_otp_verification.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getCustomerOTPVerification()));
                            tbtn_disable_checkout_in_visit.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getDisableCheckoutInVisit()));
                            tbtn_visit_menu_on_home_screen.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getVisitMenuOnHomeScreen()));
                            tbtn_plus_menu_in_visit_detail.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getPlusMenuInVisitDetail()));
                            tbtn_stock_update_in_order.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getStockUpdateInOrder()));
                            tbtn_collection_in_visit.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getRequireVisitCollection()));
                            tbtn_counter_share_in_visit.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getRequireVisitCounterShare()));
                            tbtn_customer_profile_in_unplanned_visit.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getCustomerProfileInUnplannedVisit()));
                            tbtn_product_interested_in_unplanned_visit.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getProductInterestedInUnplannedVisit()));
                            tbtn_require_add_new_customer_in_visit_lead_order.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getRequireAddNewCustomerInVisitLeadOrder()));
                            tbtn_require_custcode_in_customer.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getRequireCustCodeInCustomer()));
                            tbtn_required_is_count_and_tax_amount_in_so.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getRequireDiscountAndTaxAmountInSO()));

                            tbtn_require_delivery_days_and_tncin_so.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getRequireDeliveryDaysAndTnCInSO()));

                            tbtn_require_key_cust_in_customer.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getRequireKeyCustInCustomer()));
                            tbtn_require_tax_in_customer.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getRequireTaxInCustomer()));
                            tbtn_require_so_from_visit_before_checkout.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getRequireSOFromVisitBeforeCheckOut()));
                            tbtn_direct_sales_order.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getDirectSalesOrder()));
                            tbtn_require_customer_type_in_unplanned_visit.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getRequireCustomerTypeInUnplannedVisit()));
                            tbtn_foc_sales_order.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getFOCToggleInSO()));
                            tbtn_mandatory_customer_segment.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getMandatoryCustomerSegment()));
                            tbtn_require_payment_mode_refno_in_collection.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getModeOfPayReferenceRequiredInCollection()));
                            tBtnCustomerProfile.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getLeadCustomerProfile()));
                            if(tBtnCustomerProfile.isChecked()){
                                etxt_customer_profile_url.setVisibility(View.VISIBLE);
                                etxt_customer_profile_url.setText(""+session.getAdvanceSettings().getLeadCustomerProfileURL());
                            } else {
                                etxt_customer_profile_url.setVisibility(View.GONE);
                                etxt_customer_profile_url.setText("");
                            }
                            if (session.getAdvanceSettings().getLeadProductPermission() == 1)
                                rBLeadSinglePro.setChecked(true);
                            else if (session.getAdvanceSettings().getLeadProductPermission() == 2)
                                rBLeadMultiplePro.setChecked(true);

                            if (session.getAdvanceSettings().getVisitProductPermission() == 1)
                                rBVisitSinglePro.setChecked(true);
                            else if (session.getAdvanceSettings().getVisitProductPermission() == 2)
                                rBVisitMultiplePro.setChecked(true);

                            if (session.getAdvanceSettings().getVisitUpdateStockProductPermission() == 1)
                                rb_update_stock_single_pro.setChecked(true);
                            else if (session.getAdvanceSettings().getVisitUpdateStockProductPermission() == 2)
                                rb_update_stock_multiple_pro.setChecked(true);

                            if (session.getAdvanceSettings().getProposalProductPermission() == 1)
                                rBProposalSinglePro.setChecked(true);
                            else if (session.getAdvanceSettings().getProposalProductPermission() == 2)
                                rBProposalMultiplePro.setChecked(true);

                            if (session.getAdvanceSettings().getSalesOrderProductPermission() == 1)
                                rBSOSinglePro.setChecked(true);
                            else if (session.getAdvanceSettings().getSalesOrderProductPermission() == 2)
                                rBSOMultiplePro.setChecked(true);

                            if (session.getAdvanceSettings().getInvoiceProductPermission() == 1)
                                rBInvoiceSinglePro.setChecked(true);
                            else if (session.getAdvanceSettings().getInvoiceProductPermission() == 2)
                                rBInvoiceMultiplePro.setChecked(true);

                            if (session.getAdvanceSettings().getAllowSelfieInAttendance() == 1)
                                rbNoSelfie.setChecked(true);
                            else if (session.getAdvanceSettings().getAllowSelfieInAttendance() == 2)
                                rbOptionalSelfie.setChecked(true);
                            else if (session.getAdvanceSettings().getAllowSelfieInAttendance() == 3)
                                rbCompulsorySelfie.setChecked(true);

                            if (session.getAdvanceSettings().getVatGst() == 1)
                                rBGst.setChecked(true);
                            else if (session.getAdvanceSettings().getVatGst() == 2)
                                rBVat.setChecked(true);

                            // Only code 3 shows the frontline row, as on load.
                            if (session.getAdvanceSettings().getDiscountType() == 1)
                                rBDefaultDisc.setChecked(true);
                            else if (session.getAdvanceSettings().getDiscountType() == 2)
                                rBABCDisc.setChecked(true);
                            else if (session.getAdvanceSettings().getDiscountType() == 3){
                                rb_frontline_sales_disc.setChecked(true);
                                llFrontlineDiscAllowWithApproval.setVisibility(View.VISIBLE);
                            }

                            if (session.getAdvanceSettings().getVatCodeFrom() == 1)
                                rBProductSubCat.setChecked(true);
                            else if (session.getAdvanceSettings().getVatCodeFrom() == 2)
                                rBCustomer.setChecked(true);

                            tbtn_promotion_in_sales_order.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getRequirePromotionInSO()));
                            if(tbtn_promotion_in_sales_order.isChecked()){
                                ll_promotion.setVisibility(View.VISIBLE);
                            } else {
                                ll_promotion.setVisibility(View.GONE);
                            }
                            tbtn_manage_product_promotion_join.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getManageProductPromotionJoin()));
                            tbtn_sms_confirmation_at_promotion.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getOTPConfirmationAtPromotion()));
                            tbtn_manage_promotion_budget.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getManagePromotionBudget()));

                            tbtn_allow_zero_price_in_sales_order.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getAllowZeroPriceInSO()));
                            tbtn_send_notification_in_max_disc.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getSendNotnInSOMaxDiscount()));

                            if (session.getAdvanceSettings().getShowKPIOnSplashScreen() == 1)
                                rb_show_kpi.setChecked(true);
                            else if (session.getAdvanceSettings().getShowKPIOnSplashScreen() == 2)
                                rb_show_target.setChecked(true);
                            else if (session.getAdvanceSettings().getShowKPIOnSplashScreen() == 0)
                                rb_show_none.setChecked(true);

                            tbtn_barcode_in_product.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getBarCodeInProduct()));
                            tbtn_view_company_stock.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getViewCompanyStock()));

                            tbtn_store_check_own_brand.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getStoreCheckOwnBrand()));
                            tbtn_store_check_competition.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getStoreCheckCompetition()));
                            tbtn_require_territory_in_customer.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getTerritoryInCustomer()));
                            if (session.getAdvanceSettings().getCustomerInExpense() == 1)
                                rbNoCustomerInExpense.setChecked(true);
                            else if (session.getAdvanceSettings().getCustomerInExpense() == 2)
                                rbOptionalCustomerInExpense.setChecked(true);
                            else if (session.getAdvanceSettings().getCustomerInExpense() == 3)
                                rbCompulsoryCustomerInExpense.setChecked(true);

                            if (session.getAdvanceSettings().getExpenseApproval() == 1)
                                rbNoApprovalForExpense.setChecked(true);
                            else if (session.getAdvanceSettings().getExpenseApproval() == 2)
                                rbAdminApprovalForExpense.setChecked(true);
                            else if (session.getAdvanceSettings().getExpenseApproval() == 3)
                                rb2levelUpperManagerApprovalForExpense.setChecked(true);
                            else if (session.getAdvanceSettings().getExpenseApproval() == 4)
                                rb2ndLevelManagerAndAdminApprovalForExpense.setChecked(true);

                            tbtn_customer_frequency_reminder.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getCustomerVisitReminder()));

                            tbtn_required_visit_steps.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getVisitStepsRequired()));
                            tbtn_sms_in_visit.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getSMSInVisitCheckIn()));
                            tbtn_first_checkin_attendance.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getFirstCheckInAttendance()));
                            tbtn_auto_checkout_attendance.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getAutoCheckOutAttendance()));

                            tbtn_travel_checkin_manager_approval.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getTravelCheckInManagerApproval()));
                            tbtn_travel_checkin_se_approval.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getTravelCheckInExecutiveApproval()));
                            tbtn_teriatory_mandatory_in_beat_plan.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getTerritoryMandatoryInBeatPlan()));
                            tbtn_create_beat_plan_approval.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getCreateBeatPlanApproval()));
                            tbtn_assign_beat_plan_approval.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getAssignBeatPlanApproval()));
                            tbtn_join_promotion_mandatory_in_apply_promotion.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getJoinPromotionInCustomerMandatory()));
                            tbtn_suggest_order_qty.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getShowSuggestOrderQty()));
                            if(tbtn_suggest_order_qty.isChecked()){
                                rg_order_suggestion_calculation.setVisibility(View.VISIBLE);
                                etxt_month_in_invoice_order_suggest_qty.setVisibility(View.VISIBLE);
                            } else{
                                rg_order_suggestion_calculation.setVisibility(View.GONE);
                                etxt_month_in_invoice_order_suggest_qty.setVisibility(View.GONE);
                            }
                            // The month field's text is refreshed for codes 2 and 3 and left
                            // untouched for code 1.
                            if (session.getAdvanceSettings().getSuggestOrderQtyCalculation() == 1) {
                                rb_last_visit_stock.setChecked(true);
                                etxt_month_in_invoice_order_suggest_qty.setVisibility(View.GONE);
                            } else if (session.getAdvanceSettings().getSuggestOrderQtyCalculation() == 2) {
                                rb_last_orders.setChecked(true);
                                etxt_month_in_invoice_order_suggest_qty.setVisibility(View.VISIBLE);
                                etxt_month_in_invoice_order_suggest_qty.setText(""+session.getAdvanceSettings().getMonthInInvoiceOrderSuggestQty());
                            } else if (session.getAdvanceSettings().getSuggestOrderQtyCalculation() == 3) {
                                rb_last_invoices.setChecked(true);
                                etxt_month_in_invoice_order_suggest_qty.setVisibility(View.VISIBLE);
                                etxt_month_in_invoice_order_suggest_qty.setText(""+session.getAdvanceSettings().getMonthInInvoiceOrderSuggestQty());
                            }
                            tbtn_show_product_drive.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getShowProductDrive()));
                            tbtn_show_shelf_space.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getShowShelfSpace()));
                            measure_unit_in_shelf_space.setText(""+session.getAdvanceSettings().getShelfSpaceUnit());
                            if (session.getAdvanceSettings().getAddressSettingsForAttendance() == 1)
                                rb_from_office.setChecked(true);
                            else if (session.getAdvanceSettings().getAddressSettingsForAttendance() == 2)
                                rb_from_branch.setChecked(true);
                            else if (session.getAdvanceSettings().getAddressSettingsForAttendance() == 3)
                                rb_from_both.setChecked(true);
                            tbtn_max_visit_configuration.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getMaximumVisitConfiguration()));
                            tbtn_is_customer_class_editable.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getIsCustomerClassEditable()));
                            tbtn_lead_qualified.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getShowLeadQualifiedInLead()));
                            if(tbtn_lead_qualified.isChecked()){
                                etxt_lead_qualified.setVisibility(View.VISIBLE);
                                etxt_lead_qualified.setText(""+session.getAdvanceSettings().getLeadQualifiedTextInLead());
                            } else {
                                etxt_lead_qualified.setVisibility(View.GONE);
                                etxt_lead_qualified.setText("");
                            }
                            tbtn_lead_demo.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getShowTrialDoneInLead()));
                            if(tbtn_lead_demo.isChecked()){
                                etxt_demo.setVisibility(View.VISIBLE);
                                etxt_demo.setText(""+session.getAdvanceSettings().getTrialDoneTextInLead());
                            } else {
                                etxt_demo.setVisibility(View.GONE);
                                etxt_demo.setText("");
                            }
                            tbtn_proposal_given.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getShowProposalSubInLead()));
                            if(tbtn_proposal_given.isChecked()){
                                etxt_proposal_given.setVisibility(View.VISIBLE);
                                etxt_proposal_given.setText(""+session.getAdvanceSettings().getProposalSubTextInLead());
                            } else {
                                etxt_proposal_given.setVisibility(View.GONE);
                                etxt_proposal_given.setText("");
                            }
                            tbtn_negotiation.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getShowNegotiationInLead()));
                            if(tbtn_negotiation.isChecked()){
                                etxt_negotiation.setVisibility(View.VISIBLE);
                                etxt_negotiation.setText(""+session.getAdvanceSettings().getNegotiationTextInLead());
                            } else {
                                etxt_negotiation.setVisibility(View.GONE);
                                etxt_negotiation.setText("");
                            }
                            tbtn_lead_additional_reminder.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getShowAdditionalReminderInLead()));
                            if(tbtn_lead_additional_reminder.isChecked()){
                                etxt_additional_reminder.setVisibility(View.VISIBLE);
                                etxt_additional_reminder.setText(""+session.getAdvanceSettings().getAdditionalReminderTextInLead());
                            } else {
                                etxt_additional_reminder.setVisibility(View.GONE);
                                etxt_additional_reminder.setText("");
                            }
                            tbtn_lead_product_mandatory.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getProductMandatoryInLead()));
                            tbtn_lead_chance_of_getting_order.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getShowOurChancesInLead()));
                            tbtn_lead_action_needed_to_close_order.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getShowActionCloseOrderInLead()));

                            tbtn_second_influencer_in_lead.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getAddSecondInfluencerInLead()));
                            tbtn_customer_require_in_activity.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getCustomerRequiredInActivity()));
                            tbtn_distributor_to_stockist_mapped.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getDistributorToStockistMappingInCustomer()));
                            tbtn_add_participants_in_activity.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getAddParticipantInActivity()));
                            tbtn_customer_potential.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getCustomerPotential()));
                            tbtn_issue_management.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getIssueManagementEnable()));
                            tbtn_customer_mobile_validation.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getCustomerMobileValidation()));
                            if(tbtn_customer_mobile_validation.isChecked()){
                                etxt_customer_mobile_digit.setVisibility(View.VISIBLE);
                                etxt_customer_mobile_digit.setText(""+session.getAdvanceSettings().getCustMobileNoLength());
                            } else {
                                etxt_customer_mobile_digit.setVisibility(View.GONE);
                                etxt_customer_mobile_digit.setText("10");
                            }
                            tbtn_mandatory_customer_contact.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getMandatoryCustomerContact()));

                            tbtn_require_landline_number.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getRequiLandLineNumInCustomer()));
                            tbtn_require_birthdate.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getRequiBirthDateInCustomer()));
                            tbtn_require_anniversarydate.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getRequiAnniversaryDateInCustomer()));
                            tbtn_require_emailid.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getRequiEmailIDInCustomer()));
                            tbtn_require_email_order_to.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getRequiEmailOrderToInCustomer()));
                            tbtn_require_contact.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getRequiContactInCustomer()));
                            tbtn_require_pictures.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getRequiImagesInCustomer()));
                            tbtn_require_description.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getRequiDescriInCustomer()));
                            tbtn_require_vcard.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getRequiVCardInCustomer()));
                            // Customer types select spinner position stored code minus one, as on
                            // load; code 1 gives position 0.
                            tbtn_allow_corporate_type.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getAllowCorporateInCustType()));
                            if(tbtn_allow_corporate_type.isChecked()) {
                                rlCorporate.setVisibility(View.VISIBLE);
                                etxt_display_name_corporate.setText(""+session.getAdvanceSettings().getDisplayCorporateInCustType());
                                spin_updated_by_corporate.setSelection(session.getAdvanceSettings().getUpdatedByCorporateInCustType()-1);
                            } else
                                rlCorporate.setVisibility(View.GONE);
                            tbtn_allow_end_customer_type.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getAllowEndUserInCustType()));
                            if(tbtn_allow_end_customer_type.isChecked()){
                                rlEndUser.setVisibility(View.VISIBLE);
                                etxt_display_name_end_user.setText(""+session.getAdvanceSettings().getDisplayEndUserInCustType());
                                spin_updated_by_end_user.setSelection(session.getAdvanceSettings().getUpdatedByEndUserInCustType()-1);
                            } else
                                rlEndUser.setVisibility(View.GONE);
                            tbtn_allow_influencer_type.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getAllowInfluencerInCustType()));
                            if(tbtn_allow_influencer_type.isChecked()){
                                rlInfluencer.setVisibility(View.VISIBLE);
                                etxt_display_name_influencer.setText(""+session.getAdvanceSettings().getDisplayInfluencerInCustType());
                                spin_updated_by_influencer.setSelection(session.getAdvanceSettings().getUpdatedByInfluencerInCustType()-1);
                            } else
                                rlInfluencer.setVisibility(View.GONE);
                            tbtn_allow_retailer_type.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getAllowRetailerInCustType()));
                            if(tbtn_allow_retailer_type.isChecked()){
                                rlRetailer.setVisibility(View.VISIBLE);
                                etxt_display_name_retailer.setText(""+session.getAdvanceSettings().getDisplayRetailerInCustType());
                                spin_updated_by_retailer.setSelection(session.getAdvanceSettings().getUpdatedByRetailerInCustType()-1);
                            } else
                                rlRetailer.setVisibility(View.GONE);
                            tbtn_allow_distributor_type.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getAllowDistributorInCustType()));
                            if(tbtn_allow_distributor_type.isChecked()){
                                rlDistributor.setVisibility(View.VISIBLE);
                                etxt_display_name_distributor.setText(""+session.getAdvanceSettings().getDisplayDistributorInCustType());
                                spin_updated_by_distributor.setSelection(session.getAdvanceSettings().getUpdatedByDistributorInCustType()-1);
                            } else
                                rlDistributor.setVisibility(View.GONE);
                            tbtn_allow_stockiest_type.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getAllowStockistInCustType()));
                            if(tbtn_allow_stockiest_type.isChecked()){
                                rlStockiest.setVisibility(View.VISIBLE);
                                etxt_display_name_stockiest.setText(""+session.getAdvanceSettings().getDisplayStockistInCustType());
                                spin_updated_by_stockiest.setSelection(session.getAdvanceSettings().getUpdatedByStockistInCustType()-1);
                            } else
                                rlStockiest.setVisibility(View.GONE);

                            tbtn_require_valid_attendance.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getRequiredValidAttendance()));
                            if(tbtn_require_valid_attendance.isChecked()) {
                                ll_valid_attendance.setVisibility(View.VISIBLE);
                                etxt_minumum_no_of_visit_for_valid_attendance.setText(""+session.getAdvanceSettings().getMiniNoOfVisitFrValidAtte());
                                etxt_minumum_time_in_minutes_for_each_visit.setText(""+session.getAdvanceSettings().getMiniTimeOfVisitFrValid());
                                etxt_number_of_days_for_approval_of_deviation.setText(""+session.getAdvanceSettings().getNoOfDayForApprOfDeviInVAtte());
                            } else
                                ll_valid_attendance.setVisibility(View.GONE);
                            tbtn_export_customer.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getExportCustomerEnableDisable()));
                            if(tbtn_export_customer.isChecked()) {
                                etxt_export_customer.setVisibility(View.VISIBLE);
                                etxt_export_customer.setText(""+session.getAdvanceSettings().getExportCustomerURL());
                            } else {
                                etxt_export_customer.setVisibility(View.GONE);
                                etxt_export_customer.setText("");
                            }
                            tbtn_ask_close_lead_after_sales_order.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getAskBeforeCloseLeadAfterSalesOrderCreate()));
                            tbtn_require_interaction_type_in_visit_report.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getRequiInteractionTypeInVisitReport()));
                            tbtn_require_interaction_date_in_visit_report.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getRequiInteractionDateTimeInVisitReport()));
                            tbtn_require_contact_person_in_visit_report.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getRequiContactPersonInVisitReport()));
                            tbtn_require_direct_visit_from_lead_in_plan_visit.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getRequiDirectVisitFromLeadInAddVisit()));
                            tbtn_require_interaction_type_in_plan_visit.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getRequiInteractionTypeInAddVisit()));
                            tbtn_require_contact_person_in_plan_visit.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getRequiContactPersonInAddVisit()));
                            tbtn_require_product_in_plan_visit.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getRequiProductInAddVisit()));

                            tbtn_require_justification_in_store_check.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getRequiStoreCheckJustificationInVisit()));
                            tbtn_require_condition_in_store_check.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getRequiStoreCheckConditionInVisit()));
                            tbtn_require_justification_in_store_check_competition.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getRequiStoreCheckJustificationInVisitInCompetitor()));
                            tbtn_mandatory_retailer_distributor_mapping.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getMandatoryDistributorRetailerMapping()));
                            tbtn_mandatory_distributor_stockiest_mapping.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getMandatoryDistributorToStockiestMapping()));
                            tbtn_exec_can_download_cust_report.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getIsExecutiveCanDownloadCustReport()));
                            tbtn_allow_creator_to_update_qty.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getAllowCreatorToUpdateDespatch()));
                            tbtn_customer_kyc.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getRequireCustomerKYC()));
                            // The change listeners are attached now, so each box whose state
                            // differs from the returned flag moves kycCount by one, and the count
                            // is not rebuilt. For example, PAN ticked and returned as 0 takes one
                            // off kycCount.
                            cbPan.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getRequireCustomerPanKYC()));
                            cbAadhar.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getRequireCustomerAadharKYC()));
                            cbLicense.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getRequireCustomerDrivingLicenceKYC()));
                            cbGst.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getRequireCustomerGstKYC()));
                            cbEstLicense.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getRequireCustomerShopEstKYC()));
                            cbVoterId.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getRequireCustomerVoterKYC()));
                            cbOther.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getRequireCustomerOtherKYC()));
                            etxt_number_of_kyc.setText(""+session.getAdvanceSettings().getNumberOfKYC());
                            if(tbtn_customer_kyc.isChecked())
                            {
                                llKYCSelection.setVisibility(View.VISIBLE);
                                etxt_number_of_kyc.setVisibility(View.VISIBLE);
                            } else {
                                llKYCSelection.setVisibility(View.GONE);
                                etxt_number_of_kyc.setVisibility(View.GONE);
                            }
                            tbtn_so_share_with_retailor.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getAutoSharingOrderToRetailer()));
                            tbtn_so_share_with_distributor.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getAutoSharingOrderToDistributor()));
                            tbtn_so_share_with_manager.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getAutoSharingOrderToManager()));
                            tbtn_sms_daily_report_to_manager.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getSmsDailyReportToManager()));
                            tbtn_sms_daily_report_to_manager_s_manager.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getSmsDailyReportToManagersManager()));
                            tbtn_autosharing_order_to_creator.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getAutoSharingOrderToCreator()));
                            // The digit fields are filled only when the validation switch,
                            // reloaded just above, is on; otherwise they are hidden and set to
                            // "0".
                            if(tbtn_enable_warranty_id_validation.isChecked()){
                                rlWaValidation.setVisibility(View.VISIBLE);
                                etxt_warramty_id_first_two_digit.setText(""+session.getAdvanceSettings().getWarrentyIDFirstTwoDigit());
                                etxt_warramty_id_no_of_digit.setText(""+session.getAdvanceSettings().getWarrantyIDNoOfDigit());
                            } else {
                                rlWaValidation.setVisibility(View.GONE);
                                etxt_warramty_id_first_two_digit.setText("0");
                                etxt_warramty_id_no_of_digit.setText("0");
                            }
                            tbtn_max_disc_with_manager_approval.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getMaxDiscountManagerApproval()));
                            if(tbtn_max_disc_with_manager_approval.isChecked()){
                                rgMaxDiscApprovalFrom.setVisibility(View.VISIBLE);
                                // Approver codes are 1 immediate manager, 2 two levels and 3
                                // admin, applied only while max-discount approval is on.
                                if(session.getAdvanceSettings().getImmediateManagerApproval()==1)
                                    rb_immediate_manager.setChecked(true);
                                else if(session.getAdvanceSettings().getImmediateManagerApproval()==2)
                                    rb_two_level_manager.setChecked(true);
                                else if(session.getAdvanceSettings().getImmediateManagerApproval()==3)
                                    rb_admin.setChecked(true);
                            } else {
                                rgMaxDiscApprovalFrom.setVisibility(View.GONE);
                                rb_immediate_manager.setChecked(true);
                            }
                            tbtn_lead_stage5.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getLeadStage5()));
                            if(tbtn_lead_stage5.isChecked()){
                                etxt_lead_stage5.setVisibility(View.VISIBLE);
                                etxt_lead_stage5.setText(""+session.getAdvanceSettings().getLeadStage5Text());
                            } else {
                                etxt_lead_stage5.setVisibility(View.GONE);
                                etxt_lead_stage5.setText("");
                            }
                            tbtn_lead_stage6.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getLeadStage6()));
                            if(tbtn_lead_stage6.isChecked()){
                                etxt_lead_stage6.setVisibility(View.VISIBLE);
                                etxt_lead_stage6.setText(""+session.getAdvanceSettings().getLeadStage6Text());
                            } else {
                                etxt_lead_stage6.setVisibility(View.GONE);
                                etxt_lead_stage6.setText("");
                            }
                            tbtn_splash_screen_upon_visit_checkin.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getSplashScreenUponVisitCheckin()));
                            if(tbtn_splash_screen_upon_visit_checkin.isChecked())
                                etxt_url_for_customer_history.setText(""+session.getAdvanceSettings().getApiForCustomerHistory());
                            else
                                etxt_url_for_customer_history.setText("");

                            tbtn_enable_town_visit_target.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getEnableTownVisitTarget()));
                            tbtn_require_customer_segment.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getRequiredSegmentInCustomer()));
                            if(tbtn_require_customer_segment.isChecked())
                                rlMandatoryCustomerSegment.setVisibility(View.VISIBLE);
                            else
                                rlMandatoryCustomerSegment.setVisibility(View.GONE);
                            tbtn_require_customer_class.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getRequiredClassInCustomer()));
                            if(tbtn_require_customer_class.isChecked())
                                rlCustomerClassEditable.setVisibility(View.VISIBLE);
                            else
                                rlCustomerClassEditable.setVisibility(View.GONE);
                            tbtn_require_beat_plan.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getRequiredBeatPlanDropDownInCustomer()));
                            // Custom form button codes 0 to 3, as on load.
                            if(session.getAdvanceSettings().getIsDisplayLoadCustomFormDataButton()==0)
                                rb_not_load_data.setChecked(true);
                            else if(session.getAdvanceSettings().getIsDisplayLoadCustomFormDataButton()==1)
                                rb_load_data.setChecked(true);
                            else if(session.getAdvanceSettings().getIsDisplayLoadCustomFormDataButton()==2)
                                rb_load_with_edit.setChecked(true);
                            else if(session.getAdvanceSettings().getIsDisplayLoadCustomFormDataButton()==3)
                                rb_load_without_edit.setChecked(true);

                            tbtn_send_sms_creating_plan_visit.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getSendSMSToCustUponCreationPlannedVisit()));
                            tbtn_visit_report_close_with_otp.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getVisitCloseOtpRequireOrNot()));
                            tbtn_contact_become_customer_in_unplanned_visit.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getContactBecomeCustomerInColdCall()));
                            tbtn_require_next_action_in_unplanned_visit.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getDisplayNextMeetingTimeInColdCall()));

                            tbtn_allow_edit_visit_for_previous_date.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getAllowEditVisitDataForPreviousDate()));
                            tbtn_allow_edit_order_for_previous_date.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getAllowEditOrderForPreviousDate()));
                            etxt_self_accomodation_pc.setText(""+session.getAdvanceSettings().getPercentageOfSelfAccomodation());
                            etxt_shared_room_pc.setText(""+session.getAdvanceSettings().getPercentageOfSharedRoom());
                            if(session.getAdvanceSettings().getCloseVisitUpon()==1)
                                rb_on_checkout.setChecked(true);
                            else if(session.getAdvanceSettings().getCloseVisitUpon()==2)
                                rb_on_checkout_report.setChecked(true);
                            else if(session.getAdvanceSettings().getCloseVisitUpon()==3)
                                rb_at_end_of_the_day.setChecked(true);
                            else if(session.getAdvanceSettings().getCloseVisitUpon()==4)
                                rb_particular_visit_outcome.setChecked(true);
                            else if(session.getAdvanceSettings().getCloseVisitUpon()==5)
                                rb_particular_visit_outcome_checkout.setChecked(true);

                            if (session.getAdvanceSettings().getVisitToBeDownloadedUponLogin() == 0)
                                rb_all_open_visit.setChecked(true);
                            else if (session.getAdvanceSettings().getVisitToBeDownloadedUponLogin() == 1)
                                rb_only_today_and_future_visit.setChecked(true);
                            tbtn_close_visit_at_end_of_the_day.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getCloseVisitAtEndOfDay()));
                            tbtn_create_new_visit_upon_next_action.setChecked(UIUtils.intToBool(session.getAdvanceSettings().getNextActionNewVisitCreation()));
                        }
                    } else if (advanceSettingMain.getStatus().equalsIgnoreCase("Invalid Token"))
                        session.logoutUser();
                    else toast(advanceSettingMain.getMessage());
                }
            }

            // Network or conversion failures land here: the bar is hidden and a long toast asks
            // the user to retry, while the screen keeps the edited values.
            @Override
            public void onFailure(Call<AdvanceSettingMain> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                t.printStackTrace();
                longToast("Connection Timeout, Please try again");
            }
        });
    }
    /**
     * Calls logoutCompanyUsers with the company id, user id and token. It runs from the save
     * success handler when custom tagging moves into or out of code 3. When
     * cd.isConnectingToInternet() is false, it signs only the local session out and shows a toast.
     * Otherwise it shows a progress dialog, enqueues the call on the common Retrofit client, and
     * dismisses the dialog on every callback path.
     */
    private void companyLogout(){
        if (cd.isConnectingToInternet()) {
            try {
                // Opened before enqueueing and closed in onResponse, onFailure or the catch below.
                showProgressbar("Please Wait...");
                RetrofitAPICommons.enqueue(RetrofitClient.getCommonService(getActivity()
                        .getApplicationContext()).logoutCompanyUsers(session.getCompanyID(), session.getUserID(),
                        session.getTokenID()), new Callback<SuccessResult>() {
                    @Override
                    public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                        SuccessResult successResult = response.body();
                        if (successResult != null) {
                            // Success shows the message and signs the local session out; Error
                            // only shows the message; Invalid Token signs out silently. Any other
                            // status does nothing beyond closing the dialog.
                            if (successResult.getStatus().equalsIgnoreCase("Success")) {
                                toast(successResult.getMessage());
                                session.logoutUser();
                            } else if (successResult.getStatus().equalsIgnoreCase("Error")) {
                                toast(successResult.getMessage());
                            } else if (successResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        }
                        // Dismissed after the status handling, including when the body is null.
                        dismiss();
                    }

                    @Override
                    public void onFailure(Call<SuccessResult> call, Throwable t) {
                        // On a failed call, the dialog closes and a long toast asks the user to
                        // retry; the local session stays signed in.
                        dismiss();
                        longToast("Connection Timeout, Please try again");
                    }
                });
            } catch (Exception e) {
               // If building or enqueuing the call throws, the dialog opened above is closed and
               // nothing else happens.
               dismiss();
            }
        } else {
            // Offline, the local session is signed out at once without contacting the server.
            session.logoutUser();
            toast("Please check your network connectivity.");
        }
    }
}
