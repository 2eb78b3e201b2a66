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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.results.AdvanceSetting;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

public class PermissionsFragment extends BaseFragment {

    @BindView(R.id.cbPan)
    CheckBox cbPan;
    @BindView(R.id.cbAadhar)
    CheckBox cbAadhar;
    @BindView(R.id.cbLicense)
    CheckBox cbLicense;
    @BindView(R.id.cbGst)
    CheckBox cbGst;
    @BindView(R.id.cbEstLicense)
    CheckBox cbEstLicense;
    @BindView(R.id.cbVoterId)
    CheckBox cbVoterId;
    @BindView(R.id.cbOther)
    CheckBox cbOther;

    // Number of KYC documents currently selected
    int kycCount = 0;
    @BindView(R.id.etxt_additional_reminder)
    EditText etxt_additional_reminder;
    @BindView(R.id.etxt_customer_mobile_digit)
    EditText etxt_customer_mobile_digit;
    @BindView(R.id.etxt_customer_profile_url)
    EditText etxt_customer_profile_url;
    @BindView(R.id.etxt_demo)
    EditText etxt_demo;
    @BindView(R.id.etxt_display_name_corporate)
    EditText etxt_display_name_corporate;
    @BindView(R.id.etxt_display_name_distributor)
    EditText etxt_display_name_distributor;
    @BindView(R.id.etxt_display_name_end_user)
    EditText etxt_display_name_end_user;
    @BindView(R.id.etxt_display_name_influencer)
    EditText etxt_display_name_influencer;
    @BindView(R.id.etxt_display_name_retailer)
    EditText etxt_display_name_retailer;
    @BindView(R.id.etxt_display_name_stockiest)
    EditText etxt_display_name_stockiest;
    @BindView(R.id.etxt_export_customer)
    EditText etxt_export_customer;
    @BindView(R.id.etxt_lead_qualified)
    EditText etxt_lead_qualified;
    @BindView(R.id.etxt_lead_stage5)
    EditText etxt_lead_stage5;
    @BindView(R.id.etxt_lead_stage6)
    EditText etxt_lead_stage6;
    @BindView(R.id.etxt_minumum_no_of_visit_for_valid_attendance)
    EditText etxt_minumum_no_of_visit_for_valid_attendance;
    @BindView(R.id.etxt_minumum_time_in_minutes_for_each_visit)
    EditText etxt_minumum_time_in_minutes_for_each_visit;
    @BindView(R.id.etxt_month_in_invoice_order_suggest_qty)
    EditText etxt_month_in_invoice_order_suggest_qty;
    @BindView(R.id.etxt_negotiation)
    EditText etxt_negotiation;
    @BindView(R.id.etxt_number_of_days_for_approval_of_deviation)
    EditText etxt_number_of_days_for_approval_of_deviation;
    @BindView(R.id.etxt_number_of_kyc)
    EditText etxt_number_of_kyc;
    @BindView(R.id.etxt_proposal_given)
    EditText etxt_proposal_given;
    @BindView(R.id.etxt_self_accomodation_pc)
    EditText etxt_self_accomodation_pc;
    @BindView(R.id.etxt_shared_room_pc)
    EditText etxt_shared_room_pc;
    @BindView(R.id.etxt_url_for_customer_history)
    EditText etxt_url_for_customer_history;
    @BindView(R.id.etxt_warramty_id_first_two_digit)
    EditText etxt_warramty_id_first_two_digit;
    @BindView(R.id.etxt_warramty_id_no_of_digit)
    EditText etxt_warramty_id_no_of_digit;
    @BindView(R.id.llFrontlineDiscAllowWithApproval)
    RelativeLayout llFrontlineDiscAllowWithApproval;
    @BindView(R.id.llKYCSelection)
    LinearLayout llKYCSelection;
    @BindView(R.id.llMandatoryContact)
    RelativeLayout llMandatoryContact;
    @BindView(R.id.llMandatoryCustomerPicture)
    RelativeLayout llMandatoryCustomerPicture;
    @BindView(R.id.ll_promotion)
    LinearLayout ll_promotion;
    @BindView(R.id.ll_valid_attendance)
    LinearLayout ll_valid_attendance;
    @BindView(R.id.measure_unit_in_shelf_space)
    EditText measure_unit_in_shelf_space;
    @BindView(R.id.rb_abc_disc)
    RadioButton rBABCDisc;
    @BindView(R.id.rb_area)
    RadioButton rBArea;
    @BindView(R.id.rb_both)
    RadioButton rBBoth;
    @BindView(R.id.rb_customer)
    RadioButton rBCustomer;
    @BindView(R.id.rb_default_disc)
    RadioButton rBDefaultDisc;
    @BindView(R.id.rb_distributor_or_retailer)
    RadioButton rBDistributorOrRetailer;
    @BindView(R.id.rb_eod)
    RadioButton rBEOD;
    @BindView(R.id.rb_generation)
    RadioButton rBGeneration;
    @BindView(R.id.rb_gst)
    RadioButton rBGst;
    @BindView(R.id.rb_invoice_multiple_pro)
    RadioButton rBInvoiceMultiplePro;


    /**
     * Builds the settings screen: inflates the layout, binds views, applies the font, copies every
     * stored advance setting into its control when settings exist, then wires listeners that show
     * or hide dependent rows as the user toggles. Listeners are attached only after the stored
     * values are applied, so the initial setChecked calls do not fire them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Get the layout resource
        View rootView = inflater.inflate(R.layout.fragment_permissions,
                container, false);

        // Binding must happen before any field is touched; the fields are null until then.
        ButterKnife.bind(this, rootView);

        // The font is loaded from the app assets. Creating it throws if the file is missing, so
        // the asset must ship with the app.
        String fontPath = "fonts/Roboto-Regular.otf";
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), fontPath);
        // Applying font
        ViewGroup root = (ViewGroup) rootView.getRootView();
        setAppFont(root, tf);

        // The customer history URL field stays hidden
        etxt_url_for_customer_history.setVisibility(View.GONE);

        // Everything in this block only runs when settings are stored in the session. Without
        // them, every control keeps its layout default, but the listeners below are still
        // attached.
        if (session.getAdvanceSettings() != null) {
            AdvanceSetting mAdvanceSetting = session.getAdvanceSettings();

            // UIUtils.intToBool turns each stored flag into a toggle state.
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

            // Each of these multi-choice settings is stored as a small integer code matched to one
            // radio button. A code outside the listed values leaves every button in that group at
            // its layout default.
            if (mAdvanceSetting.getCustomTagging() == 1) {
                rBManual.setChecked(true);
            } else if (mAdvanceSetting.getCustomTagging() == 2) {
                rBArea.setChecked(true);
            } else if (mAdvanceSetting.getCustomTagging() == 3) {
                rBMapping.setChecked(true);
            }

            if (mAdvanceSetting.getSalesOrderReportPermission() == 1) {
                rBGeneration.setChecked(true);
            } else if (mAdvanceSetting.getSalesOrderReportPermission() == 2) {
                rBEOD.setChecked(true);
            } else if (mAdvanceSetting.getSalesOrderReportPermission() == 3) {
                rBBoth.setChecked(true);
            } else if (mAdvanceSetting.getSalesOrderReportPermission() == 4) {
                rBNoEmail.setChecked(true);
            }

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

            tBtnSORequireWarrantyAndDealerCode.setChecked(UIUtils.intToBool(mAdvanceSetting.getSORequireWarrantyAndDealerCode()));
            // The warranty rows and the warranty validation toggle depend on this toggle. When it
            // is off, the validation toggle is forced off too, so the check at the later warranty
            // step also sees it off.
            if (tBtnSORequireWarrantyAndDealerCode.isChecked()) {
                rlWarrantyValidation.setVisibility(View.VISIBLE);
                // Both rows are shown here. The validation row may be hidden again further down if
                // warranty validation itself is off.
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
            // Text fields tied to a toggle follow one rule on load: when the toggle is on, the
            // field is shown with the stored text, prefixed with "" so non-string values become
            // text. When it is off, the field is hidden and emptied.
            if (tBtnCustomerProfile.isChecked()) {
                etxt_customer_profile_url.setVisibility(View.VISIBLE);
                // Concatenating with "" turns a null value into the text "null" rather than
                // throwing.
                etxt_customer_profile_url.setText("" + (mAdvanceSetting.getLeadCustomerProfileURL()));
            } else {
                etxt_customer_profile_url.setVisibility(View.GONE);
                etxt_customer_profile_url.setText("");
            }
            tbtn_require_customer_otp_verification.setChecked(UIUtils.intToBool(mAdvanceSetting.getCustomerOTPVerification()));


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
            if (mAdvanceSetting.getAllowSelfieInAttendance() == 1) {
                rbNoSelfie.setChecked(true);
            } else if (mAdvanceSetting.getAllowSelfieInAttendance() == 2) {
                rbOptionalSelfie.setChecked(true);
            } else if (mAdvanceSetting.getAllowSelfieInAttendance() == 3) {
                rbCompulsorySelfie.setChecked(true);
            }

            if (mAdvanceSetting.getVatGst() == 1) {
                rBGst.setChecked(true);
            } else if (mAdvanceSetting.getVatGst() == 2) {
                rBVat.setChecked(true);
            }
            if (mAdvanceSetting.getDiscountType() == 1) {
                rBDefaultDisc.setChecked(true);
            } else if (mAdvanceSetting.getDiscountType() == 2) {
                rBABCDisc.setChecked(true);
            } else if (mAdvanceSetting.getDiscountType() == 3) {
                rb_frontline_sales_disc.setChecked(true);
                // Only the frontline discount type shows the approval row. The other types leave
                // it at its layout default here, and the radio listener below hides it when they
                // are chosen.
                llFrontlineDiscAllowWithApproval.setVisibility(View.VISIBLE);
            }
            if (mAdvanceSetting.getVatCodeFrom() == 1) {
                rBProductSubCat.setChecked(true);
            } else if (mAdvanceSetting.getVatCodeFrom() == 2) {
                rBCustomer.setChecked(true);
            }

            tbtn_promotion_in_sales_order.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequirePromotionInSO()));
            // The promotion section is shown only while promotion in sales order is on, both on
            // load and on click.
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


            // Here a code of 0 is valid and selects "none", unlike most other groups, which start
            // at 1.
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

            if (mAdvanceSetting.getCustomerInExpense() == 1) {
                rbNoCustomerInExpense.setChecked(true);
            } else if (mAdvanceSetting.getCustomerInExpense() == 2) {
                rbOptionalCustomerInExpense.setChecked(true);
            } else if (mAdvanceSetting.getCustomerInExpense() == 3) {
                rbCompulsoryCustomerInExpense.setChecked(true);
            }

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

            if (tbtn_suggest_order_qty.isChecked()) {
                txt_order_suggest_qty_calculation_from.setVisibility(View.VISIBLE);
                rg_order_suggestion_calculation.setVisibility(View.VISIBLE);

            } else {
                txt_order_suggest_qty_calculation_from.setVisibility(View.GONE);
                rg_order_suggestion_calculation.setVisibility(View.GONE);
                etxt_month_in_invoice_order_suggest_qty.setVisibility(View.GONE);

            }
            // A method of 1 means no month count is used, so the month field is hidden and
            // cleared. Methods 2 and 3 show it with the stored month count. This runs after the
            // suggest-order toggle block, so with method 2 or 3 the month field becomes visible
            // even when the toggle above hid the rest of the group.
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
            // The shelf unit is set directly, with no "" conversion, unlike the other text fields.
            measure_unit_in_shelf_space.setText(mAdvanceSetting.getShelfSpaceUnit());

            if (mAdvanceSetting.getAddressSettingsForAttendance() == 1) {

                rb_from_office.setChecked(true);

            } else if (mAdvanceSetting.getAddressSettingsForAttendance() == 2) {

                rb_from_branch.setChecked(true);

            } else if (mAdvanceSetting.getAddressSettingsForAttendance() == 3) {

                rb_from_both.setChecked(true);

            }
            tbtn_max_visit_configuration.setChecked(UIUtils.intToBool(mAdvanceSetting.getMaximumVisitConfiguration()));
            tbtn_is_customer_class_editable.setChecked(UIUtils.intToBool(mAdvanceSetting.getIsCustomerClassEditable()));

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

            tbtn_customer_mobile_validation.setChecked(UIUtils.intToBool(mAdvanceSetting.getCustomerMobileValidation()));

            if (tbtn_customer_mobile_validation.isChecked()) {
                etxt_customer_mobile_digit.setVisibility(View.VISIBLE);
                etxt_customer_mobile_digit.setText("" + (mAdvanceSetting.getCustMobileNoLength()));
            } else {
                etxt_customer_mobile_digit.setVisibility(View.GONE);
                // When mobile validation is off, the digit field is hidden and reset to "10", so
                // the field never keeps a stale length while hidden.
                etxt_customer_mobile_digit.setText("10");
            }

            tbtn_mandatory_customer_contact.setChecked(UIUtils.intToBool(mAdvanceSetting.getMandatoryCustomerContact()));

            tbtn_require_landline_number.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequiLandLineNumInCustomer()));

            tbtn_require_birthdate.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequiBirthDateInCustomer()));
            tbtn_require_anniversarydate.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequiAnniversaryDateInCustomer()));
            tbtn_require_emailid.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequiEmailIDInCustomer()));
            tbtn_require_email_order_to.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequiEmailOrderToInCustomer()));
            tbtn_require_contact.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequiContactInCustomer()));

            if (tbtn_require_contact.isChecked()) {
                llMandatoryContact.setVisibility(View.VISIBLE);
                // This sets the mandatory contact toggle a second time, now only when contact is
                // required. If contact is not required, it is forced off, which overrides the
                // value set a few lines above.
                tbtn_mandatory_customer_contact.setChecked(UIUtils.intToBool(mAdvanceSetting.getMandatoryCustomerContact()));

            } else {
                llMandatoryContact.setVisibility(View.GONE);
                tbtn_mandatory_customer_contact.setChecked(false);
            }

            tbtn_require_pictures.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequiImagesInCustomer()));
            if (tbtn_require_pictures.isChecked()) {
                llMandatoryCustomerPicture.setVisibility(View.VISIBLE);
                // Same pattern as the contact toggle: the mandatory picture toggle is first set
                // earlier, then kept only when pictures are required, and forced off otherwise.
                tbtn_mandatory_customer_picture.setChecked(UIUtils.intToBool(mAdvanceSetting.getMandatoryPictureInCreateCustomer()));

            } else {
                llMandatoryCustomerPicture.setVisibility(View.GONE);
                tbtn_mandatory_customer_picture.setChecked(false);
            }

            tbtn_require_description.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequiDescriInCustomer()));
            tbtn_require_vcard.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequiVCardInCustomer()));

            tbtn_allow_corporate_type.setChecked(UIUtils.intToBool(mAdvanceSetting.getAllowCorporateInCustType()));
            // Each customer type block follows one rule: if the type is allowed, its row is shown
            // with the stored display name and the "updated by" spinner choice. If not, the row is
            // hidden and its fields are left untouched.
            if (tbtn_allow_corporate_type.isChecked()) {
                rlCorporate.setVisibility(View.VISIBLE);
                etxt_display_name_corporate.setText("" + (mAdvanceSetting.getDisplayCorporateInCustType()));
                // The stored value is 1-based while spinner positions are 0-based. A stored 1
                // selects position 0 and a stored 3 selects position 2.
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


            tbtn_require_valid_attendance.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequiredValidAttendance()));
            // The three thresholds are filled only when valid attendance is on. When it is off,
            // they keep the layout text, and the section is hidden.
            if (tbtn_require_valid_attendance.isChecked()) {
                ll_valid_attendance.setVisibility(View.VISIBLE);
                etxt_minumum_no_of_visit_for_valid_attendance.setText("" + (mAdvanceSetting.getMiniNoOfVisitFrValidAtte()));
                etxt_minumum_time_in_minutes_for_each_visit.setText("" + (mAdvanceSetting.getMiniTimeOfVisitFrValid()));
                etxt_number_of_days_for_approval_of_deviation.setText("" + (mAdvanceSetting.getNoOfDayForApprOfDeviInVAtte()));
            } else {
                ll_valid_attendance.setVisibility(View.GONE);
            }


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

            tbtn_customer_kyc.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequireCustomerKYC()));

            cbPan.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequireCustomerPanKYC()));
            cbAadhar.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequireCustomerAadharKYC()));
            cbLicense.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequireCustomerDrivingLicenceKYC()));
            cbGst.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequireCustomerGstKYC()));
            cbEstLicense.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequireCustomerShopEstKYC()));
            cbVoterId.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequireCustomerVoterKYC()));
            cbOther.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequireCustomerOtherKYC()));

            etxt_number_of_kyc.setText("" + (mAdvanceSetting.getNumberOfKYC()));

            // The listeners on the KYC check boxes are attached further down, so setting the boxes
            // above did not change kycCount; the count is rebuilt here from the stored flags
            // instead. For example, PAN, GST and Other stored as 1 give a count of 3. Only a value
            // of exactly 1 counts.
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

            // The KYC selection and count field share visibility with the KYC toggle. The check
            // boxes and count are filled regardless, so hidden boxes still reflect stored flags.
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

            // This reads the warranty validation toggle set in the earlier block, which is forced
            // off when the warranty and dealer code toggle is off. So the digit fields are filled
            // from settings only when both toggles ended up on. Otherwise they are reset to "0".
            if (tbtn_enable_warranty_id_validation.isChecked()) {
                rlWaValidation.setVisibility(View.VISIBLE);
                etxt_warramty_id_first_two_digit.setText("" + (mAdvanceSetting.getWarrentyIDFirstTwoDigit()));
                etxt_warramty_id_no_of_digit.setText("" + (mAdvanceSetting.getWarrantyIDNoOfDigit()));

            } else {
                rlWaValidation.setVisibility(View.GONE);
                etxt_warramty_id_first_two_digit.setText("0");
                etxt_warramty_id_no_of_digit.setText("0");

            }
            tbtn_max_disc_with_manager_approval.setChecked(UIUtils.intToBool(mAdvanceSetting.getMaxDiscountManagerApproval()));

            if (tbtn_max_disc_with_manager_approval.isChecked()) {
                // The approval source radios apply only when max discount needs manager approval.
                // When it is off, the group is hidden and the immediate manager option is
                // selected, so a default choice is always set.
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

            tbtn_splash_screen_upon_visit_checkin.setChecked(UIUtils.intToBool(mAdvanceSetting.getSplashScreenUponVisitCheckin()));

            // The URL is written to the hidden field only when the splash screen option is on;
            // otherwise the field is cleared.
            if (tbtn_splash_screen_upon_visit_checkin.isChecked()) {

                etxt_url_for_customer_history.setText("" + mAdvanceSetting.getApiForCustomerHistory());

            } else {

                etxt_url_for_customer_history.setText("");
            }

            tbtn_enable_town_visit_target.setChecked(UIUtils.intToBool(mAdvanceSetting.getEnableTownVisitTarget()));
            tbtn_require_customer_segment.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequiredSegmentInCustomer()));

            // The mandatory segment row follows the require segment toggle, both on load and on
            // click.
            if (tbtn_require_customer_segment.isChecked()) {
                rlMandatoryCustomerSegment.setVisibility(View.VISIBLE);
            } else {
                rlMandatoryCustomerSegment.setVisibility(View.GONE);
            }

            tbtn_require_customer_class.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequiredClassInCustomer()));

            // The class-editable row follows the require class toggle, both on load and on click.
            if (tbtn_require_customer_class.isChecked()) {
                rlCustomerClassEditable.setVisibility(View.VISIBLE);
            } else {
                rlCustomerClassEditable.setVisibility(View.GONE);
            }

            tbtn_require_beat_plan.setChecked(UIUtils.intToBool(mAdvanceSetting.getRequiredBeatPlanDropDownInCustomer()));

            // Codes run from 0 to 3 for this group, with 0 meaning the button is not shown.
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

            // The percentages are shown as text whatever other toggles are set.
            etxt_self_accomodation_pc.setText("" + (mAdvanceSetting.getPercentageOfSelfAccomodation()));
            etxt_shared_room_pc.setText("" + (mAdvanceSetting.getPercentageOfSharedRoom()));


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


            // This setting uses 0 and 1 rather than 1 and 2.
            if (mAdvanceSetting.getVisitToBeDownloadedUponLogin() == 0) {
                rb_all_open_visit.setChecked(true);
            } else if (mAdvanceSetting.getVisitToBeDownloadedUponLogin() == 1) {
                rb_only_today_and_future_visit.setChecked(true);
            }

            tbtn_close_visit_at_end_of_the_day.setChecked(UIUtils.intToBool(mAdvanceSetting.getCloseVisitAtEndOfDay()));

            tbtn_create_new_visit_upon_next_action.setChecked(UIUtils.intToBool(mAdvanceSetting.getNextActionNewVisitCreation()));

        }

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


        // Unlike the load step above, which touches only the radio group, toggling this also shows
        // or hides the label above the group.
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


        tbtn_customer_kyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This has the same visibility rule as the load step. kycCount is not changed by
                // hiding the selection.
                if (tbtn_customer_kyc.isChecked()) {
                    llKYCSelection.setVisibility(View.VISIBLE);
                    etxt_number_of_kyc.setVisibility(View.VISIBLE);
                } else {
                    llKYCSelection.setVisibility(View.GONE);
                    etxt_number_of_kyc.setVisibility(View.GONE);

                }
            }
        });


        tbtn_export_customer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hiding the export field here keeps its text, while the load step clears it when
                // the toggle is off.
                if (tbtn_export_customer.isChecked()) {
                    etxt_export_customer.setVisibility(View.VISIBLE);
                } else {
                    etxt_export_customer.setVisibility(View.GONE);
                }

            }
        });

        // Toggling a type only shows or hides its row. The name and spinner keep whatever they
        // last held.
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

        tbtn_require_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both branches turn the mandatory contact toggle off, so any change to the
                // require toggle resets it and the user must pick it again.
                if (tbtn_require_contact.isChecked()) {
                    llMandatoryContact.setVisibility(View.VISIBLE);
                    tbtn_mandatory_customer_contact.setChecked(false);

                } else {
                    llMandatoryContact.setVisibility(View.GONE);
                    tbtn_mandatory_customer_contact.setChecked(false);
                }
            }
        });


        tbtn_require_pictures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // As with contacts, any change to the require toggle turns mandatory pictures off.
                if (tbtn_require_pictures.isChecked()) {
                    llMandatoryCustomerPicture.setVisibility(View.VISIBLE);
                    tbtn_mandatory_customer_picture.setChecked(false);

                } else {
                    llMandatoryCustomerPicture.setVisibility(View.GONE);
                    tbtn_mandatory_customer_picture.setChecked(false);
                }

            }
        });


        tbtn_customer_mobile_validation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (tbtn_customer_mobile_validation.isChecked()) {
                    etxt_customer_mobile_digit.setVisibility(View.VISIBLE);
                } else {
                    etxt_customer_mobile_digit.setVisibility(View.GONE);
                    // Resetting to "10" matches the value used when the screen loads with
                    // validation off.
                    etxt_customer_mobile_digit.setText("10");
                }
            }
        });


        tbtn_lead_qualified.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Turning a lead-stage toggle off hides and clears its text. Turning it back on
                // shows an empty field, not the stored text.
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

        tBtnCustomerProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike the load step, hiding the URL field here keeps its text.
                if (tBtnCustomerProfile.isChecked()) {
                    etxt_customer_profile_url.setVisibility(View.VISIBLE);
                } else {
                    etxt_customer_profile_url.setVisibility(View.GONE);
                }
            }
        });

        tBtnSORequireWarrantyAndDealerCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Turning this on shows both warranty rows whatever the validation toggle's state.
                // The validation row follows only the validation toggle's own clicks.
                if (tBtnSORequireWarrantyAndDealerCode.isChecked()) {
                    rlWarrantyValidation.setVisibility(View.VISIBLE);
                    rlWaValidation.setVisibility(View.VISIBLE);
                } else {
                    rlWarrantyValidation.setVisibility(View.GONE);
                    rlWaValidation.setVisibility(View.GONE);
                }
            }
        });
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

        // Turning suggestion off hides the method group and the month field together. Turning it
        // on shows only the group; the month field waits for the radio listener.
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

        // This keeps the month field in line with the chosen method. Last visit stock hides it,
        // while last orders or last invoices show it. Any other checked id leaves the visibility
        // unchanged.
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

        // From here on, each KYC check box keeps kycCount in step with its state: plus one when
        // checked, minus one when unchecked. This relies on the count having been seeded from the
        // stored flags before these listeners were attached, so the count matches the number of
        // checked boxes.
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


        // The frontline approval row is visible only while the frontline discount option is
        // checked.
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

        // This handler reads the toggle state and discards it, so clicking changes nothing else on
        // the screen.
        tbtn_splash_screen_upon_visit_checkin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tbtn_splash_screen_upon_visit_checkin.isChecked();
            }
        });
        return rootView;
    }

}
