/*
 * Carries a flat set of numeric and text settings that is read from and written to JSON through
 * Gson, with each field marked @Expose and paired with a getter and setter that return or store
 * the field directly, with no checks. The fields behave in three ways that matter to callers.
 * Boxed Integer and Double fields declared without an initializer start as null. Boxed fields with
 * an initializer start at that default but can be turned into null by a JSON null or a setter.
 * Primitive int and double fields can never be null. No method reads one field to compute another,
 * so there is no call order to follow and no value kept in step across fields.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

/**
 * No constructor is declared, so Java supplies a public no-arg one that runs the field
 * initializers. When Gson creates an instance it uses that constructor, then overwrites each field
 * whose key appears in the JSON, so absent keys keep their defaults. The class overrides neither
 * equals, hashCode nor toString, so two instances holding identical values are unequal under
 * equals and print as an identity string.
 */
public class AdvanceSetting {

	@Expose
	private Double CGSTSurcharges;
	@Expose
	private Double CGSTTax;
	/**
	 * With Gson's default settings a null field is left out of the serialized JSON rather than
	 * written as null. A fresh object therefore produces no key at all for CSTSurcharges until a
	 * value is set.
	 */
	@Expose
	private Double CSTSurcharges;
	@Expose
	private Double CSTTax;
	@Expose
	private Integer CompanyID;
	@Expose
	private Double ExciseDuty;
	@Expose
	private Double ExciseSurcharges;
	@Expose
	private Integer GenerateBomDetails;
	@Expose
	private Double IGSTSurcharges;
	@Expose
	private Double IGSTTax;
	/**
	 * The four TemplateID fields (Invoice, Proposal, PurchaseOrder, SalesOrder) start as null,
	 * while their Format, Terms and Conditions strings start as "". An unset template ID and an
	 * unset format text therefore have different empty states, and each must be checked by its own
	 * rule.
	 */
	@Expose
	private Integer InvoiceTemplateID;
	@Expose
	private Double LocalTax;
	/**
	 * ManageBom and GenerateBomDetails are both uninitialized Integers. A check such as
	 * getManageBom() == 1 on a fresh object unboxes null and throws before any comparison is made,
	 * while ManageBomDiscount further down starts at 0 and would not throw.
	 */
	@Expose
	private Integer ManageBom;
	@Expose
	private Integer ManagePayment;
	@Expose
	private Integer ManagePurchaseOrder;
	@Expose
	private Integer ManageSalesInventory;
	@Expose
	private Integer ProposalTemplateID;
	@Expose
	private Integer PurchaseOrderTemplateID;
	@Expose
	private Double SGSTSurcharges;
	@Expose
	private Double SGSTTax;
	@Expose
	private Integer SalesOrderTemplateID;
	@Expose
	private Double ServiceSurcharges;
	@Expose
	private Double ServiceTax;
	@Expose
	private Double VATAdditionalTax;
	@Expose
	private Double VATSurcharges;
	@Expose
	private Double VATTax;
	/**
	 * Each field from here to the end of the list has an initializer. For a boxed type like this
	 * Integer, Gson keeps the initializer when the key is absent, but an explicit JSON null
	 * replaces it. So {"ManageVat":null} makes getManageVat() return null, while leaving the key
	 * out keeps 0.
	 */
	@Expose
	private Integer ManageVat = 0;
	@Expose
	private Integer ManageServiceTax = 0;
	@Expose
	private Integer ManageCST = 0;
	@Expose
	private Integer ManageExciseDuty = 0;
	@Expose
	private Integer ManageLocalTax = 0;
	/**
	 * Text fields start as the empty string rather than null, so getVATTaxNumber().isEmpty() works
	 * on a fresh object. It still throws if the JSON carried "VATTaxNumber":null, because Gson
	 * writes that null into the String field.
	 */
	@Expose
	private String VATTaxNumber = "";
	@Expose
	private String ServiceTaxNumber = "";
	/**
	 * The Format, Terms and Conditions strings for proposals, sales orders, purchase orders and
	 * invoices are stored verbatim. This class applies no length limit, trimming or template
	 * lookup, and the matching TemplateID fields stay null even when these strings are filled.
	 */
	@Expose
	private String ProposalFormat = "";
	@Expose
	private String ProposalTerms = "";
	@Expose
	private String ProposalConditions = "";
	@Expose
	private String SalesOrderTerms = "";
	@Expose
	private String SalesOrderFormat = "";
	@Expose
	private String SalesOrderConditions = "";
	@Expose
	private String PurchaseOrderFormat = "";
	@Expose
	private String PurchaseOrderTerms = "";
	@Expose
	private String PurchaseOrderConditions = "";
	@Expose
	private String InvoiceFormat = "";
	@Expose
	private String InvoiceTerms = "";
	@Expose
	private String InvoiceConditions = "";
	/**
	 * The Manager and Admin approval values for proposals, sales orders and invoices are
	 * independent Integers, each defaulting to 0. Setting one has no effect on its counterpart, so
	 * a caller that needs both must read both getters.
	 */
	@Expose
	private Integer ManagerProposalApproval = 0;
	@Expose
	private Integer AdminProposalApproval = 0;
	@Expose
	private Integer ManagerSalesOrderApproval = 0;
	@Expose
	private Integer AdminSalesOrderApproval = 0;
	@Expose
	private Integer ManagerInvoiceApproval = 0;
	@Expose
	private Integer AdminInvoiceApproval = 0;
	/**
	 * LeadsAutoAssign, ManagerLeadsAssign and ManagerLeadsReassign are three separate Integers
	 * defaulting to 0. The class does not prevent any combination of them, including all three
	 * being non-zero at once.
	 */
	@Expose
	private Integer LeadsAutoAssign = 0;
	@Expose
	private Integer ManagerLeadsAssign = 0;
	@Expose
	private Integer ManagerLeadsReassign = 0;
	/**
	 * Unlike CompanyID, this Integer starts at 0 rather than null. A caller cannot tell "never
	 * set" from an explicit 0 by looking for null, unless the JSON itself sent null.
	 */
	@Expose
	private Integer LeadsReceivesID = 0;
	@Expose
	private Integer LocationTrackCustomer = 0;
	@Expose
	private Integer LocationTrackSalesForce = 0;
	@Expose
	private Integer CreatedBy = 0;
	@Expose
	private Integer AreaSetupType = 0;
	/**
	 * ID starts at 0 while CompanyID starts at null, so the two unset states differ. getID() on a
	 * fresh object gives 0, and getCompanyID() gives null.
	 */
	@Expose
	private Integer ID = 0;
	@Expose
	private Integer AreaTypeID = 0;
	@Expose
	private Integer LocalTaxID = 0;
	@Expose
	private Integer ManageBomDiscount = 0;
	/**
	 * The literal 0.00 is the same double as 0.0, so the two decimal places are not kept, and Gson
	 * writes the value back as 0.0. As a boxed Double it also accepts null through
	 * setDiscountValue or a JSON null.
	 */
	@Expose
	private Double DiscountValue = 0.00;
	@Expose
	private String CSTTaxNumber = "";
	@Expose
	private String PANNumber = "";
	@Expose
	private Integer ManagerPurchaseOrderApproval = 0;
	@Expose
	private Integer ManagerSalesOrderCancellation = 0;
	@Expose
	private Integer ManagerPurchaseOrderCancellation = 0;
	@Expose
	private Integer ManagerSalesTargetApproval = 0;
	@Expose
	private Integer SalesExecutivePaymentReceivedApproval = 0;
	@Expose
	private Integer ManagerPaymentReceivedApproval = 0;
	/**
	 * StartTime and EndTime are held as plain strings with empty defaults. Nothing here parses
	 * them, orders them or checks that EndTime comes after StartTime, so any text the JSON sends
	 * is kept as it is.
	 */
	@Expose
	private String StartTime = "";
	@Expose
	private String EndTime = "";
	/**
	 * This group defaults to 1 instead of 0, so getManagerSelfAssignLead() already returns 1 on a
	 * fresh object, before any JSON is applied. A caller testing for 1 sees a match without any
	 * configuration having been loaded.
	 */
	@Expose
	private Integer ManagerSelfAssignLead = 1;
	@Expose
	private Integer SalesExecutiveSelfAssignLead = 1;
	@Expose
	private Integer SalesExecutiveCreateInvoice = 1;
	@Expose
	private Integer VisitModule = 1;
	/**
	 * Defaults to 30. No bound is enforced, so zero or a negative number arriving from JSON or
	 * setInvoiceDueDays is stored unchanged.
	 */
	@Expose
	private Integer InvoiceDueDays = 30;
	@Expose
	private Integer CustomTagging = 1;
	@Expose
	private Integer PriceEditable = 0;
	/**
	 * SalesOrderReportPermission defaults to 1 while PriceEditable just above defaults to 0.
	 * Neighbouring fields do not share a default, so each must be checked against its own
	 * initializer rather than assumed.
	 */
	@Expose
	private Integer SalesOrderReportPermission = 1;
	//Reminders
	@Expose
	private Integer ColdCallReminder = 1;
	/**
	 * The cold-call, lead, invoice and visit groups below share one default pattern: the base
	 * value 1, First 30, Second 0 and Missed 30. The groups are separate fields, so changing
	 * LeadReminderFirst to 15 leaves ColdCallReminderFirst, InvoiceReminderFirst and
	 * VisitReminderFirst at 30.
	 */
	@Expose
	private Integer ColdCallReminderFirst = 30;
	/**
	 * Second defaults to 0 while First and Missed default to 30. A caller reading the three as a
	 * set on a fresh object gets 30, 0 and 30, and the class does not require Second to be
	 * non-zero when First is.
	 */
	@Expose
	private Integer ColdCallReminderSecond = 0;
	@Expose
	private Integer ColdCallReminderMissed = 30;
	@Expose
	private Integer LeadReminder = 1;
	@Expose
	private Integer LeadReminderFirst = 30;
	@Expose
	private Integer LeadReminderSecond = 0;
	@Expose
	private Integer LeadReminderMissed = 30;
	@Expose
	private Integer InvoiceReminder = 1;
	@Expose
	private Integer InvoiceReminderFirst = 30;
	@Expose
	private Integer InvoiceReminderSecond = 0;
	@Expose
	private Integer InvoiceReminderMissed = 30;
	@Expose
	private Integer VisitReminder = 1;
	@Expose
	private Integer VisitReminderFirst = 30;
	@Expose
	private Integer VisitReminderSecond = 0;
	@Expose
	private Integer VisitReminderMissed = 30;
	/**
	 * Defaults to 5 and is stored as an Integer. The class does not relate it to any check-in or
	 * check-out value or test it against a range.
	 */
	@Expose
	private Integer VisitCheckInCheckoutDiff = 5;
	/**
	 * The check-in and check-out approval values for managers and sales executives are separate
	 * Integers, all defaulting to 0. Each has its own JSON key, so enabling one for managers
	 * leaves the sales-executive value untouched.
	 */
	@Expose
	private Integer ManagerApproveCheckInCheckOutUpdate = 0;
	@Expose
	private Integer SalesExecutiveApproveCheckInCheckOutUpdate = 0;
	@Expose
	private Integer ManagerApproveCustomerVendorTravelCheckInCheckOut = 0;
	@Expose
	private Integer SalesExecutiveApproveCustomerVendorTravelCheckInCheckOut = 0;
	@Expose
	private Integer ManagerApproveManualAttendance = 0;
	@Expose
	private Integer SalesExecutiveApproveManualAttendance = 0;
	/**
	 * The apply-manual-attendance values cover managers, sales executives and one field spelled
	 * SalesRepresantative. The tracking fields further down use SalesRepresentative. Under Gson's
	 * default naming each JSON key must match its own field's spelling.
	 */
	@Expose
	private Integer ManagerApplyManualAttendance = 0;
	@Expose
	private Integer SalesExecutiveApplyManualAttendance = 0;
	@Expose
	private Integer SalesRepresantativeApplyManualAttendance = 0;
	@Expose
	private Integer ManagerApproveLeave = 0;
	@Expose
	private Integer SalesExecutiveApproveLeave = 0;
	/**
	 * The A to D visit counts are four separate Integers defaulting to 0. No ordering is enforced
	 * among them, so CustomerDVisits may be set higher than CustomerAVisits and is stored as
	 * given.
	 */
	@Expose
	private Integer CustomerAVisits = 0;
	@Expose
	private Integer CustomerBVisits = 0;
	@Expose
	private Integer CustomerCVisits = 0;
	@Expose
	private Integer CustomerDVisits = 0;
	/**
	 * CustomerVisitsDuration defaults to 1 while the four visit counts above default to 0. On a
	 * fresh object the counts read 0 and the duration reads 1.
	 */
	@Expose
	private Integer CustomerVisitsDuration = 1;
	@Expose
	private Integer VisitCheckInApproval = 1;
	/**
	 * ManageSGST, ManageIGST and ManageCGST default to 1, while their rate fields SGSTTax, IGSTTax
	 * and CGSTTax start as null. A fresh object therefore returns 1 from getManageSGST() but null
	 * from getSGSTTax(), so a caller must not unbox the rate because the flag is 1.
	 */
	@Expose
	private Integer ManageSGST = 1;
	@Expose
	private Integer ManageIGST = 1;
	@Expose
	private Integer ManageCGST = 1;
	/**
	 * GstTaxNumber starts empty, like VATTaxNumber, ServiceTaxNumber and CSTTaxNumber. Each number
	 * has its own field and key, and none is filled from another.
	 */
	@Expose
	private String GstTaxNumber = "";
	@Expose
	private Integer AlarmReminder = 1;
	@Expose
	private Integer VisitManualCheckInApproval = 1;
	/**
	 * The tracking values for managers, sales executives and sales representatives all default to
	 * 1. They are independent Integers, so turning off one role's tracking leaves the others at 1.
	 */
	@Expose
	private Integer ManagerTrackSalesExecutive = 1;
	@Expose
	private Integer ManagerTrackSalesRepresentative = 1;
	@Expose
	private Integer ManagerWorkingHoursTracking = 1;
	@Expose
	private Integer ManagerShowTracking = 1;
	@Expose
	private Integer SalesExecutiveWorkingHoursTracking = 1;
	@Expose
	private Integer SalesExecutiveShowTracking = 1;
	@Expose
	private Integer SalesRepresentativeWorkingHoursTracking = 1;
	@Expose
	private Integer SalesRepresentativeShowTracking = 1;
	@Expose
	private Integer LeadManualCheckInApproval = 1;
	/**
	 * The product-permission values for leads, visits, proposals, sales orders and invoices each
	 * default to 1. VisitUpdateStockProductPermission sits among them here, but its getter and
	 * setter appear near the end of the class; that placement has no effect on behaviour.
	 */
	@Expose
	private Integer LeadProductPermission = 1;
	@Expose
	private Integer VisitProductPermission = 1;
	@Expose
	private Integer VisitUpdateStockProductPermission = 1;
	@Expose
	private Integer ProposalProductPermission = 1;
	@Expose
	private Integer SalesOrderProductPermission = 1;
	@Expose
	private Integer InvoiceProductPermission = 1;
	@Expose
	private Integer SORequireWarrantyAndDealerCode = 1;
	@Expose
	private Integer LeadCustomerProfile = 0;
	/**
	 * LeadCustomerProfileURL is held as text with an empty default. It is not parsed or checked as
	 * a URL here, and LeadCustomerProfile just above is a separate Integer that is not tied to it.
	 */
	@Expose
	private String LeadCustomerProfileURL = "";
	/**
	 * Defaults to 9999. The class does not compare any quantity against it; it only stores and
	 * returns the number, and 0 or a negative value from JSON or setMaxOrderQty is kept.
	 */
	@Expose
	private Integer MaxOrderQty = 9999;
	@Expose
	private Integer DisableOrderFromPlusMenu=0;
	@Expose
	private Integer DisableVisitFromPlusMenu=0;
	@Expose
	private Integer EnableWarrantyIDValidation=0;
	@Expose
	private Integer MandatoryTrialSuccessfulStatusForOrderInLead=0;
	/**
	 * AllowSelfieInAttendance defaults to 1 while the disable and mandatory values around it
	 * default to 0. A fresh object therefore reports 1 here and 0 for its neighbours.
	 */
	@Expose
	private Integer AllowSelfieInAttendance=1;
	/**
	 * An Integer defaulting to 10, so it cannot hold a fractional value. A JSON value such as 7.5
	 * makes Gson throw a JsonSyntaxException instead of truncating it to 7.
	 */
	@Expose
	private Integer PerHourTravelInKM=10;
	@Expose
	private Integer MandatoryPictureInCreateCustomer = 0;
	@Expose
	private Integer MandatoryVisitReport = 0;
	@Expose
	private Integer MandatoryPictureInVisit = 0;
	@Expose
	private Integer MandatoryLeadUpdateStatus = 0;
	@Expose
	private Integer RequireTownInCustomer = 0;
	@Expose
	private Integer InfluencerInLead = 0;
	/**
	 * A numeric selector defaulting to 1. No constants or range describe its allowed values, so
	 * any integer passed to setSalesOrderFulfillmentFrom is stored.
	 */
	@Expose
	private Integer SalesOrderFulfillmentFrom = 1;
	@Expose
	private Integer DisableCheckoutInVisit = 0;
	@Expose
	private Integer VisitMenuOnHomeScreen = 0;
	@Expose
	private Integer PlusMenuInVisitDetail = 0;
	@Expose
	private Integer StockUpdateInOrder = 0;
	@Expose
	private Integer RequireVisitCollection = 0;
	@Expose
	private Integer RequireVisitCounterShare = 0;
	@Expose
	private Integer CustomerProfileInUnplannedVisit = 0;
	/**
	 * The Require... values in this run default to 1, while the Mandatory... and Require... values
	 * just above default to 0. The two kinds are separate fields with separate JSON keys.
	 */
	@Expose
	private Integer RequireAddNewCustomerInVisitLeadOrder = 1;
	@Expose
	private Integer RequireCustCodeInCustomer = 1;
	@Expose
	private Integer RequireDiscountAndTaxAmountInSO = 1;
	@Expose
	private Integer RequireDeliveryDaysAndTnCInSO = 1;
	@Expose
	private Integer RequireKeyCustInCustomer = 1;
	@Expose
	private Integer RequireTaxInCustomer = 1;
	@Expose
	private Integer RequireSOFromVisitBeforeCheckOut = 1;
	@Expose
	private Integer ProductInterestedInUnplannedVisit = 1;
	@Expose
	private Integer RequireCustomerTypeInUnplannedVisit = 1;
	@Expose
	private Integer DirectSalesOrder = 1;
	/**
	 * VatGst, DiscountType and VatCodeFrom hold numeric selectors defaulting to 1. The class
	 * defines no enum or constants for them and stores any integer it receives, including values
	 * no caller handles.
	 */
	@Expose
	private Integer VatGst = 1;
	@Expose
	private Integer DiscountType = 1;
	@Expose
	private Integer VatCodeFrom = 1;

	/**
	 * CustomerOTPVerification is the last boxed Integer in this run. A JSON null can still clear
	 * it, unlike the primitive int fields that follow.
	 */
	@Expose
	private Integer CustomerOTPVerification = 0;

	/**
	 * From here many fields are primitive int. For these, Gson skips a JSON null and keeps the
	 * initializer, so {"MandatoryCustomerSegment":null} leaves 0, and the getter can never return
	 * null.
	 */
	@Expose
	private int MandatoryCustomerSegment = 0;
	@Expose
	private int FOCToggleInSO = 0;
	@Expose
	private int ModeOfPayReferenceRequiredInCollection = 0;
	@Expose
	private int RequirePromotionInSO = 0;
	@Expose
	private int ManageProductPromotionJoin = 0;
	@Expose
	private int OTPConfirmationAtPromotion = 0;
	@Expose
	private int ManagePromotionBudget = 0;
	@Expose
	private int AllowZeroPriceInSO = 0;
	@Expose
	private int SendNotnInSOMaxDiscount = 0;
	@Expose
	private int ShowKPIOnSplashScreen = 0;
	@Expose
	private int BarCodeInProduct = 0;
	@Expose
	private int ViewCompanyStock = 0;
	@Expose
	private int StoreCheckOwnBrand = 0;
	@Expose
	private int StoreCheckCompetition = 0;
	@Expose
	private int TerritoryInCustomer = 0;
	@Expose
	private int CustomerInExpense = 1;
	/**
	 * Defaults to 2, unlike the 0 or 1 of its neighbours. As an int it falls back to 2 both when
	 * the key is absent and when the JSON sends null.
	 */
	@Expose
	private int ExpenseApproval = 2;
	@Expose
	private int CustomerVisitReminder = 0;
	@Expose
	private int VisitStepsRequired = 0;
	/**
	 * SMSInVisitCheckIn is an int defaulting to 0. A JSON value of true or a quoted word makes
	 * Gson throw rather than convert it, because the field accepts numbers only.
	 */
	@Expose
	private int SMSInVisitCheckIn = 0;

	@Expose
	private int FirstCheckInAttendance = 0;
	@Expose
	private int AutoCheckOutAttendance = 0;
	/**
	 * TravelCheckInManagerApproval and TravelCheckInExecutiveApproval default to 1. They are
	 * separate from ManagerApproveCustomerVendorTravelCheckInCheckOut and its sales-executive
	 * counterpart, which are Integers defaulting to 0.
	 */
	@Expose
	private int TravelCheckInManagerApproval = 1;
	@Expose
	private int TravelCheckInExecutiveApproval = 1;
	@Expose
	private int TerritoryMandatoryInBeatPlan = 0;
	/**
	 * CreateBeatPlanApproval defaults to 1 while AssignBeatPlanApproval defaults to 0. A fresh
	 * object therefore reads 1 and 0 for the two beat-plan approval values.
	 */
	@Expose
	private int CreateBeatPlanApproval = 1;
	@Expose
	private int AssignBeatPlanApproval = 0;

	@Expose
	private int IsLoyaltyEnabled = 0;

	/**
	 * These two return to boxed Integer after the int fields above. Unlike their neighbours they
	 * can become null through a JSON null or a setter. Both default to 5, and nothing here
	 * compares the two values.
	 */
	@Expose
	private Integer TotalCharsInSrNo = 5;
	@Expose
	private Integer TotalCharsInFirstSlab = 5;

	@Expose
	private int JoinPromotionInCustomerMandatory = 0;

	/**
	 * An int defaulting to 1. Its getter is named getIsFirstSrNoOrProductCodeInSrNo, keeping the
	 * Is prefix of the field, and the JSON key keeps the same prefix under default naming.
	 */
	@Expose
	private int IsFirstSrNoOrProductCodeInSrNo = 1;

	@Expose
	private int AllowMultipleDistributorInPurchaseSTrade = 0;

	@Expose
	private int AllowSalesOnlyIfPurchaseSTrade = 0;

	/**
	 * ProductSelectionTypeInSTrade defaults to 1, while the two AllowMultipleDistributor and
	 * AllowSalesOnlyIfPurchase values above default to 0. None of the three changes another when
	 * set.
	 */
	@Expose
	private int ProductSelectionTypeInSTrade = 1;

	@Expose
	private int ShowSuggestOrderQty = 0;

	/**
	 * SuggestOrderQtyCalculation and MonthInInvoiceOrderSuggestQty both default to 1 even while
	 * ShowSuggestOrderQty is 0. This class keeps them regardless of that value and does no
	 * quantity calculation itself.
	 */
	@Expose
	private int SuggestOrderQtyCalculation = 1;


	@Expose
	private int MonthInInvoiceOrderSuggestQty = 1;

	@Expose
	private int ShowProductDrive = 0;

	@Expose
	private int ShowShelfSpace = 0;

	/**
	 * ShelfSpaceUnit is a String defaulting to "", paired in name with the int ShowShelfSpace.
	 * Setting ShowShelfSpace to 1 does not fill in the unit.
	 */
	@Expose
	private String ShelfSpaceUnit = "";

	/**
	 * A boxed Integer defaulting to 1 amid primitive ints. Its getter can return null after a JSON
	 * null, while getShowShelfSpace() above cannot.
	 */
	@Expose
	private Integer AddressSettingsForAttendance = 1;

	/**
	 * An int defaulting to 0. No ceiling or floor is applied, so a value of -1 from JSON is stored
	 * and returned unchanged.
	 */
	@Expose
	private int MaximumVisitConfiguration = 0;

	@Expose
	private int IsCustomerClassEditable = 1;

	/**
	 * Each Show...InLead int below is paired with a ...TextInLead string, with defaults 0 and "".
	 * The pair is not tied together: setting ShowProposalSubInLead to 1 leaves
	 * ProposalSubTextInLead empty until it is set separately.
	 */
	@Expose
	private int ShowProposalSubInLead = 0;
	@Expose
	private String ProposalSubTextInLead = "";

	@Expose
	private int ShowLeadQualifiedInLead = 0;
	@Expose
	private String LeadQualifiedTextInLead = "";

	@Expose
	private int ShowTrialDoneInLead = 0;
	@Expose
	private String TrialDoneTextInLead = "";

	@Expose
	private int ShowNegotiationInLead = 0;
	@Expose
	private String NegotiationTextInLead = "";

	@Expose
	private int ShowAdditionalReminderInLead = 0;
	@Expose
	private String AdditionalReminderTextInLead = "";

	/**
	 * ProductMandatoryInLead defaults to 1, unlike the Show...InLead values around it that default
	 * to 0.
	 */
	@Expose
	private int ProductMandatoryInLead = 1;

	@Expose
	private int ShowOurChancesInLead = 0;

	@Expose
	private int ShowActionCloseOrderInLead = 0;

	/**
	 * This int is a separate field from mandatoryDistributorToStockiestMapping further down, which
	 * is an Integer. Each has its own JSON key, and neither value is copied into the other.
	 */
	@Expose
	private int DistributorToStockistMappingInCustomer = 0;


	@Expose
	private int AddSecondInfluencerInLead = 0;

	@Expose
	private int CustomerRequiredInActivity = 0;

	@Expose
	private int AddParticipantInActivity = 0;


	/**
	 * CustomerPotential and IssueManagementEnable are ints defaulting to 0. A JSON null for either
	 * is skipped, so the getters keep returning 0.
	 */
	@Expose
	private int CustomerPotential = 0;

	@Expose
	private int IssueManagementEnable = 0;

	/**
	 * CustomerMobileValidation is not linked to custMobileNoLength below. Changing one leaves the
	 * other at its default of 0 or 10.
	 */
	@Expose
	private int CustomerMobileValidation = 0;

	@Expose
	private int MandatoryCustomerContact = 0;

	/**
	 * Fields from here switch to a lower-case first letter. Under Gson's default naming the JSON
	 * key is the exact field name, so a key written as CustMobileNoLength would not match and the
	 * value would stay 10. Nothing here checks a mobile number against this length.
	 */
	@Expose
	private int custMobileNoLength = 10;

	/**
	 * The four class labels default to the text in their initializers. They are unrelated to the
	 * CustomerAVisits to CustomerDVisits counts, and nothing here pairs a label with a count.
	 */
	@Expose
	private String classA = "Class A";
	@Expose
	private String classB = "Class B";
	@Expose
	private String classC = "Class C";
	@Expose
	private String classD = "Class D";

	/**
	 * The requi...InCustomer values default to 1 and are primitive int, so a JSON null cannot
	 * clear them.
	 */
	@Expose
	private int requiLandLineNumInCustomer = 1;

	@Expose
	private int requiBirthDateInCustomer = 1;
	@Expose
	private int requiAnniversaryDateInCustomer = 1;

	@Expose
	private int requiEmailIDInCustomer = 1;

	@Expose
	private int requiEmailOrderToInCustomer = 1;

	@Expose
	private int requiContactInCustomer = 1;

	@Expose
	private int requiImagesInCustomer = 1;

	@Expose
	private int requiDescriInCustomer = 1;

	@Expose
	private int requiVCardInCustomer = 1;

	/**
	 * Six allow...InCustType values, each an int defaulting to 1. Nothing stops all six from being
	 * set to 0 together, which would leave every one reporting 0.
	 */
	@Expose
	private int allowCorporateInCustType = 1;
	@Expose
	private int allowEndUserInCustType = 1;
	@Expose
	private int allowInfluencerInCustType = 1;
	@Expose
	private int allowRetailerInCustType = 1;
	@Expose
	private int allowDistributorInCustType = 1;
	@Expose
	private int allowStockistInCustType = 1;



	//when attendance to be valid
	@Expose
	private int requiredValidAttendance = 0;
	/**
	 * These three counts default to 0 and are stored independently of requiredValidAttendance. The
	 * class does not require them to be positive when that value is non-zero.
	 */
	@Expose
	private int miniNoOfVisitFrValidAtte = 0;
	@Expose
	private int miniTimeOfVisitFrValid = 0;
	@Expose
	private int noOfDayForApprOfDeviInVAtte = 0;

	//Display name of customer
	@Expose
	private String displayCorporateInCustType = "Corporate";
	/**
	 * Each display...InCustType label defaults to non-empty text, unlike most Strings here that
	 * start empty. A JSON null still replaces it with null, because String is a reference type.
	 */
	@Expose
	private String displayEndUserInCustType = "Retail End Customer";
	@Expose
	private String displayInfluencerInCustType = "Influencer";
	@Expose
	private String displayRetailerInCustType = "Retailer";
	@Expose
	private String displayDistributorInCustType = "Distributor";
	@Expose
	private String displayStockistInCustType = "Stockist";

	//Editable by field user
	@Expose
	private int updatedByCorporateInCustType = 1;
	/**
	 * The updatedBy...InCustType values default to 1 and line up in name with the allow... and
	 * display... groups. Each group is stored separately, with nothing copying values across.
	 */
	@Expose
	private int updatedByEndUserInCustType = 1;
	@Expose
	private int updatedByInfluencerInCustType = 1;
	@Expose
	private int updatedByRetailerInCustType = 1;
	@Expose
	private int updatedByDistributorInCustType = 1;
	@Expose
	private int updatedByStockistInCustType = 1;

	//export customer
	@Expose
	private Integer exportCustomerEnableDisable = 0;
	/**
	 * exportCustomerURL is text with an empty default. It is kept even when
	 * exportCustomerEnableDisable is 0, and no request is made with it here.
	 */
	@Expose
	private String exportCustomerURL = "";


	/**
	 * A boxed Integer defaulting to 0, back among fields that include both int and Integer types.
	 * Its getter can return null after a JSON null.
	 */
	@Expose
	private Integer askBeforeCloseLeadAfterSalesOrderCreate = 0;

	/**
	 * These Requi... fields start with a capital letter and are boxed Integers defaulting to 1.
	 * The requi...InCustomer fields above are lower-case ints, and the JSON key follows each
	 * field's own case.
	 */
	@Expose
	private Integer RequiInteractionTypeInVisitReport = 1;

	@Expose
	private Integer RequiInteractionDateTimeInVisitReport = 1;

	@Expose
	private Integer RequiContactPersonInVisitReport = 1;

	@Expose
	private Integer RequiDirectVisitFromLeadInAddVisit = 1;

	@Expose
	private Integer RequiInteractionTypeInAddVisit = 1;

	@Expose
	private Integer RequiContactPersonInAddVisit = 1;

	@Expose
	private Integer RequiProductInAddVisit = 1;

	@Expose
	private Integer RequiStoreCheckJustificationInVisit = 1;

	@Expose
	private Integer RequiStoreCheckConditionInVisit = 1;

	@Expose
	private Integer RequiStoreCheckJustificationInVisitInCompetitor = 1;

	/**
	 * mandatoryDistributorRetailerMapping and mandatoryDistributorToStockiestMapping are Integers
	 * defaulting to 0. Each is independent of the int DistributorToStockistMappingInCustomer.
	 */
	@Expose
	private Integer mandatoryDistributorRetailerMapping = 0;

	@Expose
	private Integer mandatoryDistributorToStockiestMapping = 0;

	/**
	 * An Integer defaulting to 1, with the Is kept in the field and getter names, so the JSON key
	 * also starts with is.
	 */
	@Expose
	private Integer isExecutiveCanDownloadCustReport = 1;

	@Expose
	private Integer allowCreatorToUpdateDespatch = 0;

	/**
	 * The KYC values are eight separate Integers defaulting to 0, plus numberOfKYC. Setting
	 * requireCustomerKYC to 1 does not change any of the per-document values.
	 */
	@Expose
	private Integer requireCustomerKYC = 0;

	@Expose
	private Integer requireCustomerPanKYC = 0;
	@Expose
	private Integer requireCustomerAadharKYC = 0;
	@Expose
	private Integer requireCustomerDrivingLicenceKYC = 0;
	@Expose
	private Integer requireCustomerGstKYC = 0;
	@Expose
	private Integer requireCustomerShopEstKYC = 0;
	@Expose
	private Integer requireCustomerVoterKYC = 0;
	@Expose
	private Integer requireCustomerOtherKYC = 0;
	/**
	 * numberOfKYC is not computed from the require... values. Setting requireCustomerPanKYC and
	 * requireCustomerGstKYC to 1 still leaves numberOfKYC at 0 until it is set itself.
	 */
	@Expose
	private Integer numberOfKYC = 0;

	/**
	 * The auto-sharing and SMS report values are Integers defaulting to 0. Each is set and read on
	 * its own, so sharing to a retailer does not imply sharing to a distributor or manager.
	 */
	@Expose
	private Integer autoSharingOrderToRetailer = 0;
	@Expose
	private Integer autoSharingOrderToDistributor = 0;
	@Expose
	private Integer autoSharingOrderToManager = 0;
	@Expose
	private Integer smsDailyReportToManager = 0;
	@Expose
	private Integer smsDailyReportToManagersManager = 0;

	/**
	 * autoSharingOrderToCreator is declared apart from the other auto-sharing values, but it
	 * behaves the same: an Integer defaulting to 0.
	 */
	@Expose
	private Integer autoSharingOrderToCreator = 0;


	/**
	 * Stored as an Integer defaulting to 70, next to warrantyIDNoOfDigit at 7. The two names are
	 * spelled differently, so each JSON key must match its own field. The class only holds these
	 * numbers and validates no ID against them.
	 */
	@Expose
	private Integer warrentyIDFirstTwoDigit = 70;
	@Expose
	private Integer warrantyIDNoOfDigit = 7;

	/**
	 * immediateManagerApproval defaults to 1 while MaxDiscountManagerApproval below defaults to 0.
	 * Neither value affects the other.
	 */
	@Expose
	private Integer immediateManagerApproval = 1;

	/**
	 * A capitalized boxed Integer among lower-case fields. Its setter assigns without this.
	 * because the parameter begins with a lower-case m.
	 */
	@Expose
	private Integer MaxDiscountManagerApproval = 0;

	/**
	 * leadStage5 and leadStage6 are int and String pairs, like the Show...InLead pairs, defaulting
	 * to 0 and "". Setting the int does not supply the text.
	 */
	@Expose
	private int leadStage5 	= 0;
	@Expose
	private String leadStage5Text ="";
	@Expose
	private int leadStage6 	= 0;
	@Expose
	private String leadStage6Text ="";

	@Expose
	private int splashScreenUponVisitCheckin = 0;

	/**
	 * Held as text with an empty default. This class makes no request with it and does not check
	 * its form.
	 */
	@Expose
	private String apiForCustomerHistory = "";

	@Expose
	private int enableTownVisitTarget = 0;

	/**
	 * requiredSegmentInCustomer (default 1) and MandatoryCustomerSegment (default 0) are distinct
	 * fields with distinct keys. A fresh object therefore returns 1 from one getter and 0 from the
	 * other.
	 */
	@Expose
	private int requiredClassInCustomer = 1;
	@Expose
	private int requiredSegmentInCustomer = 1;

	@Expose
	private int requiredBeatPlanDropDownInCustomer = 0;
	@Expose
	private int isDisplayLoadCustomFormDataButton = 0;
	/**
	 * sendSMSToCustUponCreationPlannedVisit and visitCloseOtpRequireOrNot are ints defaulting to
	 * 0. A JSON null leaves them at 0.
	 */
	@Expose
	private int sendSMSToCustUponCreationPlannedVisit = 0;
	@Expose
	private int visitCloseOtpRequireOrNot = 0;

	/**
	 * contactBecomeCustomerInColdCall defaults to 0 and displayNextMeetingTimeInColdCall to 1.
	 * They are stored independently of the ColdCallReminder values above.
	 */
	@Expose
	private int contactBecomeCustomerInColdCall = 0;
	@Expose
	private int displayNextMeetingTimeInColdCall = 1;
	/**
	 * The two allowEdit...ForPreviousDate ints default to 0. No date is held with them, so the
	 * class records only the number.
	 */
	@Expose
	private int allowEditVisitDataForPreviousDate = 0;
	@Expose
	private int allowEditOrderForPreviousDate = 0;

	/**
	 * A primitive double initialized with the int literal 0, which widens to 0.0. A JSON null is
	 * skipped and leaves 0.0. No range is applied, so 150 or -5 is stored as given, and nothing
	 * checks the two percentages against each other.
	 */
	@Expose
	private double percentageOfSelfAccomodation = 0;
	@Expose
	private double percentageOfSharedRoom = 0;

	@Expose
	private int nextActionNewVisitCreation = 1;
	@Expose
	private int closeVisitAtEndOfDay = 1;
	/**
	 * Defaults to 3, while closeVisitAtEndOfDay defaults to 1. The class keeps no list of allowed
	 * values, so any int from JSON or setCloseVisitUpon is stored.
	 */
	@Expose
	private int closeVisitUpon = 3;

	/**
	 * visitToBeDownloadedUponLogin is the last field and defaults to 1. As a primitive int it
	 * cannot be cleared by a JSON null.
	 */
	@Expose
	private int visitToBeDownloadedUponLogin = 1;

	/**
	 * Each getter here returns its field directly. Integer, Double and String are immutable, so
	 * returning the field exposes nothing a caller could change; a value changes only through its
	 * setter or through Gson.
	 */
	public Integer getRequireTownInCustomer() {
		return RequireTownInCustomer;
	}

	public void setRequireTownInCustomer(Integer requireTownInCustomer) {
		// No this. prefix is needed because the field starts with a capital R and the parameter
		// with a lower-case r, so the names do not shadow each other.
		RequireTownInCustomer = requireTownInCustomer;
	}

	/**
	 * Returns 9999 on a fresh object, or null if the JSON sent "MaxOrderQty":null, since the field
	 * is a boxed Integer.
	 */
	public Integer getMaxOrderQty() {
		return MaxOrderQty;
	}

	/**
	 * Stores the argument with no check. null, 0 and negative values are all accepted and returned
	 * later as given.
	 */
	public void setMaxOrderQty(Integer maxOrderQty) {
		MaxOrderQty = maxOrderQty;
	}

	/**
	 * Returns null until setCompanyID is called or the JSON carries a non-null CompanyID. Callers
	 * must handle null before unboxing.
	 */
	public Integer getCompanyID() {
		return CompanyID;
	}

	public void setCompanyID(Integer companyID) {
		CompanyID = companyID;
	}

	public Integer getManageSalesInventory() {
		return ManageSalesInventory;
	}

	public void setManageSalesInventory(Integer manageSalesInventory) {
		ManageSalesInventory = manageSalesInventory;
	}

	/**
	 * Returns null on a fresh object, so code comparing the result with == 1 throws
	 * NullPointerException on unboxing.
	 */
	public Integer getManageBom() {
		return ManageBom;
	}

	public void setManageBom(Integer manageBom) {
		ManageBom = manageBom;
	}

	public Integer getGenerateBomDetails() {
		return GenerateBomDetails;
	}

	public void setGenerateBomDetails(Integer generateBomDetails) {
		GenerateBomDetails = generateBomDetails;
	}

	public Integer getManagePurchaseOrder() {
		return ManagePurchaseOrder;
	}

	public void setManagePurchaseOrder(Integer managePurchaseOrder) {
		ManagePurchaseOrder = managePurchaseOrder;
	}

	public Integer getManagePayment() {
		return ManagePayment;
	}

	public void setManagePayment(Integer managePayment) {
		ManagePayment = managePayment;
	}

	/**
	 * Returns 0 on a fresh object, unlike getVATTax() which returns null, even though both concern
	 * VAT.
	 */
	public Integer getManageVat() {
		return ManageVat;
	}

	public void setManageVat(Integer manageVat) {
		ManageVat = manageVat;
	}

	/**
	 * Returns a boxed Double that is null until set. The value is returned exactly as stored, with
	 * no rounding or scaling.
	 */
	public Double getVATTax() {
		return VATTax;
	}

	public void setVATTax(Double vATTax) {
		VATTax = vATTax;
	}

	public Double getVATSurcharges() {
		return VATSurcharges;
	}

	public void setVATSurcharges(Double vATSurcharges) {
		VATSurcharges = vATSurcharges;
	}

	public Integer getManageServiceTax() {
		return ManageServiceTax;
	}

	public void setManageServiceTax(Integer manageServiceTax) {
		ManageServiceTax = manageServiceTax;
	}

	public Double getServiceTax() {
		return ServiceTax;
	}

	public void setServiceTax(Double serviceTax) {
		ServiceTax = serviceTax;
	}

	public Double getServiceSurcharges() {
		return ServiceSurcharges;
	}

	public void setServiceSurcharges(Double serviceSurcharges) {
		ServiceSurcharges = serviceSurcharges;
	}

	public Integer getManageCST() {
		return ManageCST;
	}

	public void setManageCST(Integer manageCST) {
		ManageCST = manageCST;
	}

	public Double getCSTTax() {
		return CSTTax;
	}

	public void setCSTTax(Double cSTTax) {
		CSTTax = cSTTax;
	}

	public Double getCSTSurcharges() {
		return CSTSurcharges;
	}

	public void setCSTSurcharges(Double cSTSurcharges) {
		CSTSurcharges = cSTSurcharges;
	}

	public Integer getManageExciseDuty() {
		return ManageExciseDuty;
	}

	public void setManageExciseDuty(Integer manageExciseDuty) {
		ManageExciseDuty = manageExciseDuty;
	}

	public Double getExciseDuty() {
		return ExciseDuty;
	}

	public void setExciseDuty(Double exciseDuty) {
		ExciseDuty = exciseDuty;
	}

	public Double getExciseSurcharges() {
		return ExciseSurcharges;
	}

	public void setExciseSurcharges(Double exciseSurcharges) {
		ExciseSurcharges = exciseSurcharges;
	}

	public Integer getManageLocalTax() {
		return ManageLocalTax;
	}

	public void setManageLocalTax(Integer manageLocalTax) {
		ManageLocalTax = manageLocalTax;
	}

	public Double getLocalTax() {
		return LocalTax;
	}

	public void setLocalTax(Double localTax) {
		LocalTax = localTax;
	}

	public String getVATTaxNumber() {
		return VATTaxNumber;
	}

	public void setVATTaxNumber(String vATTaxNumber) {
		VATTaxNumber = vATTaxNumber;
	}

	public String getServiceTaxNumber() {
		return ServiceTaxNumber;
	}

	public void setServiceTaxNumber(String serviceTaxNumber) {
		ServiceTaxNumber = serviceTaxNumber;
	}

	/**
	 * Returns null until set, while getProposalFormat() returns "" in the same state.
	 */
	public Integer getProposalTemplateID() {
		return ProposalTemplateID;
	}

	public void setProposalTemplateID(Integer proposalTemplateID) {
		ProposalTemplateID = proposalTemplateID;
	}

	public String getProposalFormat() {
		return ProposalFormat;
	}

	public void setProposalFormat(String proposalFormat) {
		ProposalFormat = proposalFormat;
	}

	public String getProposalTerms() {
		return ProposalTerms;
	}

	public void setProposalTerms(String proposalTerms) {
		ProposalTerms = proposalTerms;
	}

	public String getProposalConditions() {
		return ProposalConditions;
	}

	public void setProposalConditions(String proposalConditions) {
		ProposalConditions = proposalConditions;
	}

	public Integer getSalesOrderTemplateID() {
		return SalesOrderTemplateID;
	}

	public void setSalesOrderTemplateID(Integer salesOrderTemplateID) {
		SalesOrderTemplateID = salesOrderTemplateID;
	}

	public String getSalesOrderFormat() {
		return SalesOrderFormat;
	}

	public void setSalesOrderFormat(String salesOrderFormat) {
		SalesOrderFormat = salesOrderFormat;
	}

	public String getSalesOrderTerms() {
		return SalesOrderTerms;
	}

	public void setSalesOrderTerms(String salesOrderTerms) {
		SalesOrderTerms = salesOrderTerms;
	}

	public String getSalesOrderConditions() {
		return SalesOrderConditions;
	}

	public void setSalesOrderConditions(String salesOrderConditions) {
		SalesOrderConditions = salesOrderConditions;
	}

	public Integer getPurchaseOrderTemplateID() {
		return PurchaseOrderTemplateID;
	}

	public void setPurchaseOrderTemplateID(Integer purchaseOrderTemplateID) {
		PurchaseOrderTemplateID = purchaseOrderTemplateID;
	}

	public String getPurchaseOrderFormat() {
		return PurchaseOrderFormat;
	}

	public void setPurchaseOrderFormat(String purchaseOrderFormat) {
		PurchaseOrderFormat = purchaseOrderFormat;
	}

	public String getPurchaseOrderTerms() {
		return PurchaseOrderTerms;
	}

	public void setPurchaseOrderTerms(String purchaseOrderTerms) {
		PurchaseOrderTerms = purchaseOrderTerms;
	}

	public String getPurchaseOrderConditions() {
		return PurchaseOrderConditions;
	}

	public void setPurchaseOrderConditions(String purchaseOrderConditions) {
		PurchaseOrderConditions = purchaseOrderConditions;
	}

	public Integer getInvoiceTemplateID() {
		return InvoiceTemplateID;
	}

	public void setInvoiceTemplateID(Integer invoiceTemplateID) {
		InvoiceTemplateID = invoiceTemplateID;
	}

	public String getInvoiceFormat() {
		return InvoiceFormat;
	}

	public void setInvoiceFormat(String invoiceFormat) {
		InvoiceFormat = invoiceFormat;
	}

	public String getInvoiceTerms() {
		return InvoiceTerms;
	}

	public void setInvoiceTerms(String invoiceTerms) {
		InvoiceTerms = invoiceTerms;
	}

	public String getInvoiceConditions() {
		return InvoiceConditions;
	}

	public void setInvoiceConditions(String invoiceConditions) {
		InvoiceConditions = invoiceConditions;
	}

	public Integer getManagerProposalApproval() {
		return ManagerProposalApproval;
	}

	public void setManagerProposalApproval(Integer managerProposalApproval) {
		ManagerProposalApproval = managerProposalApproval;
	}

	public Integer getAdminProposalApproval() {
		return AdminProposalApproval;
	}

	public void setAdminProposalApproval(Integer adminProposalApproval) {
		AdminProposalApproval = adminProposalApproval;
	}

	public Integer getManagerSalesOrderApproval() {
		return ManagerSalesOrderApproval;
	}

	public void setManagerSalesOrderApproval(Integer managerSalesOrderApproval) {
		ManagerSalesOrderApproval = managerSalesOrderApproval;
	}

	public Integer getAdminSalesOrderApproval() {
		return AdminSalesOrderApproval;
	}

	public void setAdminSalesOrderApproval(Integer adminSalesOrderApproval) {
		AdminSalesOrderApproval = adminSalesOrderApproval;
	}

	public Integer getManagerInvoiceApproval() {
		return ManagerInvoiceApproval;
	}

	public void setManagerInvoiceApproval(Integer managerInvoiceApproval) {
		ManagerInvoiceApproval = managerInvoiceApproval;
	}

	public Integer getAdminInvoiceApproval() {
		return AdminInvoiceApproval;
	}

	public void setAdminInvoiceApproval(Integer adminInvoiceApproval) {
		AdminInvoiceApproval = adminInvoiceApproval;
	}

	public Integer getLeadsAutoAssign() {
		return LeadsAutoAssign;
	}

	public void setLeadsAutoAssign(Integer leadsAutoAssign) {
		LeadsAutoAssign = leadsAutoAssign;
	}

	public Integer getManagerLeadsAssign() {
		return ManagerLeadsAssign;
	}

	public void setManagerLeadsAssign(Integer managerLeadsAssign) {
		ManagerLeadsAssign = managerLeadsAssign;
	}

	public Integer getManagerLeadsReassign() {
		return ManagerLeadsReassign;
	}

	public void setManagerLeadsReassign(Integer managerLeadsReassign) {
		ManagerLeadsReassign = managerLeadsReassign;
	}

	/**
	 * Returns 0 on a fresh object rather than null, so zero cannot mean "unset" here.
	 */
	public Integer getLeadsReceivesID() {
		return LeadsReceivesID;
	}

	public void setLeadsReceivesID(Integer leadsReceivesID) {
		LeadsReceivesID = leadsReceivesID;
	}

	public Integer getLocationTrackCustomer() {
		return LocationTrackCustomer;
	}

	public void setLocationTrackCustomer(Integer locationTrackCustomer) {
		LocationTrackCustomer = locationTrackCustomer;
	}

	public Integer getLocationTrackSalesForce() {
		return LocationTrackSalesForce;
	}

	public void setLocationTrackSalesForce(Integer locationTrackSalesForce) {
		LocationTrackSalesForce = locationTrackSalesForce;
	}

	public Integer getCreatedBy() {
		return CreatedBy;
	}

	public void setCreatedBy(Integer createdBy) {
		CreatedBy = createdBy;
	}

	/**
	 * Returns 0 on a fresh object. After "ID":null in JSON it returns null, because the field is
	 * boxed.
	 */
	public Integer getID() {
		return ID;
	}

	public void setID(Integer iD) {
		ID = iD;
	}

	public Integer getAreaTypeID() {
		return AreaTypeID;
	}

	public void setAreaTypeID(Integer areaTypeID) {
		AreaTypeID = areaTypeID;
	}

	public Integer getLocalTaxID() {
		return LocalTaxID;
	}

	public void setLocalTaxID(Integer localTaxID) {
		LocalTaxID = localTaxID;
	}

	public Integer getManageBomDiscount() {
		return ManageBomDiscount;
	}

	public void setManageBomDiscount(Integer manageBomDiscount) {
		ManageBomDiscount = manageBomDiscount;
	}

	/**
	 * Returns 0.0 on a fresh object. The returned Double may be null if a setter or JSON cleared
	 * it.
	 */
	public Double getDiscountValue() {
		return DiscountValue;
	}

	public void setDiscountValue(Double discountValue) {
		DiscountValue = discountValue;
	}

	public Double getVATAdditionalTax() {
		return VATAdditionalTax;
	}

	public void setVATAdditionalTax(Double vATAdditionalTax) {
		VATAdditionalTax = vATAdditionalTax;
	}

	public String getCSTTaxNumber() {
		return CSTTaxNumber;
	}

	public void setCSTTaxNumber(String cSTTaxNumber) {
		CSTTaxNumber = cSTTaxNumber;
	}

	public String getPANNumber() {
		return PANNumber;
	}

	public void setPANNumber(String pANNumber) {
		PANNumber = pANNumber;
	}

	public Integer getManagerPurchaseOrderApproval() {
		return ManagerPurchaseOrderApproval;
	}

	public void setManagerPurchaseOrderApproval(Integer managerPurchaseOrderApproval) {
		ManagerPurchaseOrderApproval = managerPurchaseOrderApproval;
	}

	public Integer getManagerSalesOrderCancellation() {
		return ManagerSalesOrderCancellation;
	}

	public void setManagerSalesOrderCancellation(Integer managerSalesOrderCancellation) {
		ManagerSalesOrderCancellation = managerSalesOrderCancellation;
	}

	public Integer getManagerPurchaseOrderCancellation() {
		return ManagerPurchaseOrderCancellation;
	}

	public void setManagerPurchaseOrderCancellation(Integer managerPurchaseOrderCancellation) {
		ManagerPurchaseOrderCancellation = managerPurchaseOrderCancellation;
	}

	public Integer getManagerSalesTargetApproval() {
		return ManagerSalesTargetApproval;
	}

	public void setManagerSalesTargetApproval(Integer managerSalesTargetApproval) {
		ManagerSalesTargetApproval = managerSalesTargetApproval;
	}

	public Integer getSalesExecutivePaymentReceivedApproval() {
		return SalesExecutivePaymentReceivedApproval;
	}

	public void setSalesExecutivePaymentReceivedApproval(Integer salesExecutivePaymentReceivedApproval) {
		SalesExecutivePaymentReceivedApproval = salesExecutivePaymentReceivedApproval;
	}

	public Integer getManagerPaymentReceivedApproval() {
		return ManagerPaymentReceivedApproval;
	}

	public void setManagerPaymentReceivedApproval(Integer managerPaymentReceivedApproval) {
		ManagerPaymentReceivedApproval = managerPaymentReceivedApproval;
	}

	/**
	 * Returns the stored text with no parsing, "" by default.
	 */
	public String getStartTime() {
		return StartTime;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public Integer getAreaSetupType() {
		return AreaSetupType;
	}

	public void setAreaSetupType(Integer areaSetupType) {
		AreaSetupType = areaSetupType;
	}

	public Integer getManagerSelfAssignLead() {
		return ManagerSelfAssignLead;
	}

	public void setManagerSelfAssignLead(Integer managerSelfAssignLead) {
		ManagerSelfAssignLead = managerSelfAssignLead;
	}

	public Integer getSalesExecutiveSelfAssignLead() {
		return SalesExecutiveSelfAssignLead;
	}

	public void setSalesExecutiveSelfAssignLead(Integer salesExecutiveSelfAssignLead) {
		SalesExecutiveSelfAssignLead = salesExecutiveSelfAssignLead;
	}

	public Integer getSalesExecutiveCreateInvoice() {
		return SalesExecutiveCreateInvoice;
	}

	public void setSalesExecutiveCreateInvoice(Integer salesExecutiveCreateInvoice) {
		SalesExecutiveCreateInvoice = salesExecutiveCreateInvoice;
	}

	public Integer getVisitModule() {
		return VisitModule;
	}

	public void setVisitModule(Integer visitModule) {
		VisitModule = visitModule;
	}

	/**
	 * Returns 30 by default. Any integer, including negative values, is returned as stored.
	 */
	public Integer getInvoiceDueDays() {
		return InvoiceDueDays;
	}

	public void setInvoiceDueDays(Integer invoiceDueDays) {
		InvoiceDueDays = invoiceDueDays;
	}

	public Integer getCustomTagging() {
		return CustomTagging;
	}

	public void setCustomTagging(Integer customTagging) {
		CustomTagging = customTagging;
	}

	public Integer getPriceEditable() {
		return PriceEditable;
	}

	public void setPriceEditable(Integer priceEditable) {
		PriceEditable = priceEditable;
	}

	public Integer getSalesOrderReportPermission() {
		return SalesOrderReportPermission;
	}

	public void setSalesOrderReportPermission(Integer salesOrderReportPermission) {
		SalesOrderReportPermission = salesOrderReportPermission;
	}

	public Integer getColdCallReminder() {
		return ColdCallReminder;
	}

	public void setColdCallReminder(Integer coldCallReminder) {
		ColdCallReminder = coldCallReminder;
	}

	/**
	 * Returns 30 by default, independent of the First values of the lead, invoice and visit
	 * groups.
	 */
	public Integer getColdCallReminderFirst() {
		return ColdCallReminderFirst;
	}

	public void setColdCallReminderFirst(Integer coldCallReminderFirst) {
		ColdCallReminderFirst = coldCallReminderFirst;
	}

	public Integer getColdCallReminderSecond() {
		return ColdCallReminderSecond;
	}

	public void setColdCallReminderSecond(Integer coldCallReminderSecond) {
		ColdCallReminderSecond = coldCallReminderSecond;
	}

	public Integer getColdCallReminderMissed() {
		return ColdCallReminderMissed;
	}

	public void setColdCallReminderMissed(Integer coldCallReminderMissed) {
		ColdCallReminderMissed = coldCallReminderMissed;
	}

	public Integer getLeadReminder() {
		return LeadReminder;
	}

	public void setLeadReminder(Integer leadReminder) {
		LeadReminder = leadReminder;
	}

	public Integer getLeadReminderFirst() {
		return LeadReminderFirst;
	}

	public void setLeadReminderFirst(Integer leadReminderFirst) {
		LeadReminderFirst = leadReminderFirst;
	}

	public Integer getLeadReminderSecond() {
		return LeadReminderSecond;
	}

	public void setLeadReminderSecond(Integer leadReminderSecond) {
		LeadReminderSecond = leadReminderSecond;
	}

	public Integer getLeadReminderMissed() {
		return LeadReminderMissed;
	}

	public void setLeadReminderMissed(Integer leadReminderMissed) {
		LeadReminderMissed = leadReminderMissed;
	}

	public Integer getInvoiceReminder() {
		return InvoiceReminder;
	}

	public void setInvoiceReminder(Integer invoiceReminder) {
		InvoiceReminder = invoiceReminder;
	}

	public Integer getInvoiceReminderFirst() {
		return InvoiceReminderFirst;
	}

	public void setInvoiceReminderFirst(Integer invoiceReminderFirst) {
		InvoiceReminderFirst = invoiceReminderFirst;
	}

	public Integer getInvoiceReminderSecond() {
		return InvoiceReminderSecond;
	}

	public void setInvoiceReminderSecond(Integer invoiceReminderSecond) {
		InvoiceReminderSecond = invoiceReminderSecond;
	}

	public Integer getInvoiceReminderMissed() {
		return InvoiceReminderMissed;
	}

	public void setInvoiceReminderMissed(Integer invoiceReminderMissed) {
		InvoiceReminderMissed = invoiceReminderMissed;
	}

	public Integer getVisitReminder() {
		return VisitReminder;
	}

	public void setVisitReminder(Integer visitReminder) {
		VisitReminder = visitReminder;
	}

	public Integer getVisitReminderFirst() {
		return VisitReminderFirst;
	}

	public void setVisitReminderFirst(Integer visitReminderFirst) {
		VisitReminderFirst = visitReminderFirst;
	}

	public Integer getVisitReminderSecond() {
		return VisitReminderSecond;
	}

	public void setVisitReminderSecond(Integer visitReminderSecond) {
		VisitReminderSecond = visitReminderSecond;
	}

	public Integer getVisitReminderMissed() {
		return VisitReminderMissed;
	}

	public void setVisitReminderMissed(Integer visitReminderMissed) {
		VisitReminderMissed = visitReminderMissed;
	}

	/**
	 * Returns 5 by default, or null after a JSON null, since the field is an Integer.
	 */
	public Integer getVisitCheckInCheckoutDiff() {
		return VisitCheckInCheckoutDiff;
	}

	public void setVisitCheckInCheckoutDiff(Integer visitCheckInCheckoutDiff) {
		VisitCheckInCheckoutDiff = visitCheckInCheckoutDiff;
	}

	public Integer getCustomerAVisits() {
		return CustomerAVisits;
	}

	public void setCustomerAVisits(Integer customerAVisits) {
		CustomerAVisits = customerAVisits;
	}

	public Integer getCustomerBVisits() {
		return CustomerBVisits;
	}

	public void setCustomerBVisits(Integer customerBVisits) {
		CustomerBVisits = customerBVisits;
	}

	public Integer getCustomerCVisits() {
		return CustomerCVisits;
	}

	public void setCustomerCVisits(Integer customerCVisits) {
		CustomerCVisits = customerCVisits;
	}

	public Integer getCustomerDVisits() {
		return CustomerDVisits;
	}

	public void setCustomerDVisits(Integer customerDVisits) {
		CustomerDVisits = customerDVisits;
	}

	public Integer getCustomerVisitsDuration() {
		return CustomerVisitsDuration;
	}

	public void setCustomerVisitsDuration(Integer customerVisitsDuration) {
		CustomerVisitsDuration = customerVisitsDuration;
	}

	public Integer getVisitCheckInApproval() {
		return VisitCheckInApproval;
	}

	public void setVisitCheckInApproval(Integer visitCheckInApproval) {
		VisitCheckInApproval = visitCheckInApproval;
	}

	/**
	 * Returns 1 by default even when getSGSTTax() still returns null.
	 */
	public Integer getManageSGST() {
		return ManageSGST;
	}

	public void setManageSGST(Integer manageSGST) {
		ManageSGST = manageSGST;
	}

	/**
	 * Returns null on a fresh object. Callers should check for null before arithmetic on the rate.
	 */
	public Double getSGSTTax() {
		return SGSTTax;
	}

	public void setSGSTTax(Double sGSTTax) {
		SGSTTax = sGSTTax;
	}

	public Double getSGSTSurcharges() {
		return SGSTSurcharges;
	}

	public void setSGSTSurcharges(Double sGSTSurcharges) {
		SGSTSurcharges = sGSTSurcharges;
	}

	public Integer getManageIGST() {
		return ManageIGST;
	}

	public void setManageIGST(Integer manageIGST) {
		ManageIGST = manageIGST;
	}

	public Double getIGSTTax() {
		return IGSTTax;
	}

	public void setIGSTTax(Double iGSTTax) {
		IGSTTax = iGSTTax;
	}

	public Double getIGSTSurcharges() {
		return IGSTSurcharges;
	}

	public void setIGSTSurcharges(Double iGSTSurcharges) {
		IGSTSurcharges = iGSTSurcharges;
	}

	public Integer getManageCGST() {
		return ManageCGST;
	}

	public void setManageCGST(Integer manageCGST) {
		ManageCGST = manageCGST;
	}

	public Double getCGSTTax() {
		return CGSTTax;
	}

	public void setCGSTTax(Double cGSTTax) {
		CGSTTax = cGSTTax;
	}

	public Double getCGSTSurcharges() {
		return CGSTSurcharges;
	}

	public void setCGSTSurcharges(Double cGSTSurcharges) {
		CGSTSurcharges = cGSTSurcharges;
	}

	public String getGstTaxNumber() {
		return GstTaxNumber;
	}

	public void setGstTaxNumber(String gstTaxNumber) {
		GstTaxNumber = gstTaxNumber;
	}

	public Integer getManagerApproveCheckInCheckOutUpdate() {
		return ManagerApproveCheckInCheckOutUpdate;
	}

	public void setManagerApproveCheckInCheckOutUpdate(Integer managerApproveCheckInCheckOutUpdate) {
		ManagerApproveCheckInCheckOutUpdate = managerApproveCheckInCheckOutUpdate;
	}

	public Integer getSalesExecutiveApproveCheckInCheckOutUpdate() {
		return SalesExecutiveApproveCheckInCheckOutUpdate;
	}

	public void setSalesExecutiveApproveCheckInCheckOutUpdate(Integer salesExecutiveApproveCheckInCheckOutUpdate) {
		SalesExecutiveApproveCheckInCheckOutUpdate = salesExecutiveApproveCheckInCheckOutUpdate;
	}

	public Integer getManagerApproveCustomerVendorTravelCheckInCheckOut() {
		return ManagerApproveCustomerVendorTravelCheckInCheckOut;
	}

	public void setManagerApproveCustomerVendorTravelCheckInCheckOut(Integer managerApproveCustomerVendorTravelCheckInCheckOut) {
		ManagerApproveCustomerVendorTravelCheckInCheckOut = managerApproveCustomerVendorTravelCheckInCheckOut;
	}

	public Integer getSalesExecutiveApproveCustomerVendorTravelCheckInCheckOut() {
		return SalesExecutiveApproveCustomerVendorTravelCheckInCheckOut;
	}

	public void setSalesExecutiveApproveCustomerVendorTravelCheckInCheckOut(Integer salesExecutiveApproveCustomerVendorTravelCheckInCheckOut) {
		SalesExecutiveApproveCustomerVendorTravelCheckInCheckOut = salesExecutiveApproveCustomerVendorTravelCheckInCheckOut;
	}

	public Integer getManagerApproveManualAttendance() {
		return ManagerApproveManualAttendance;
	}

	public void setManagerApproveManualAttendance(Integer managerApproveManualAttendance) {
		ManagerApproveManualAttendance = managerApproveManualAttendance;
	}

	public Integer getSalesExecutiveApproveManualAttendance() {
		return SalesExecutiveApproveManualAttendance;
	}

	public void setSalesExecutiveApproveManualAttendance(Integer salesExecutiveApproveManualAttendance) {
		SalesExecutiveApproveManualAttendance = salesExecutiveApproveManualAttendance;
	}

	public Integer getManagerApplyManualAttendance() {
		return ManagerApplyManualAttendance;
	}

	public void setManagerApplyManualAttendance(Integer managerApplyManualAttendance) {
		ManagerApplyManualAttendance = managerApplyManualAttendance;
	}

	public Integer getSalesExecutiveApplyManualAttendance() {
		return SalesExecutiveApplyManualAttendance;
	}

	public void setSalesExecutiveApplyManualAttendance(Integer salesExecutiveApplyManualAttendance) {
		SalesExecutiveApplyManualAttendance = salesExecutiveApplyManualAttendance;
	}

	/**
	 * Keeps the SalesRepresantative spelling of its field. Renaming either the field or the
	 * accessor changes the name that callers and JSON must use.
	 */
	public Integer getSalesRepresantativeApplyManualAttendance() {
		return SalesRepresantativeApplyManualAttendance;
	}

	public void setSalesRepresantativeApplyManualAttendance(Integer salesRepresantativeApplyManualAttendance) {
		SalesRepresantativeApplyManualAttendance = salesRepresantativeApplyManualAttendance;
	}

	public Integer getManagerApproveLeave() {
		return ManagerApproveLeave;
	}

	public void setManagerApproveLeave(Integer managerApproveLeave) {
		ManagerApproveLeave = managerApproveLeave;
	}

	public Integer getSalesExecutiveApproveLeave() {
		return SalesExecutiveApproveLeave;
	}

	public void setSalesExecutiveApproveLeave(Integer salesExecutiveApproveLeave) {
		SalesExecutiveApproveLeave = salesExecutiveApproveLeave;
	}

	public Integer getAlarmReminder() {
		return AlarmReminder;
	}

	public void setAlarmReminder(Integer alarmReminder) {
		AlarmReminder = alarmReminder;
	}

	public Integer getVisitManualCheckInApproval() {
		return VisitManualCheckInApproval;
	}

	public void setVisitManualCheckInApproval(Integer visitManualCheckInApproval) {
		VisitManualCheckInApproval = visitManualCheckInApproval;
	}

	public Integer getManagerTrackSalesExecutive() {
		return ManagerTrackSalesExecutive;
	}

	public void setManagerTrackSalesExecutive(Integer managerTrackSalesExecutive) {
		ManagerTrackSalesExecutive = managerTrackSalesExecutive;
	}

	public Integer getManagerTrackSalesRepresentative() {
		return ManagerTrackSalesRepresentative;
	}

	public void setManagerTrackSalesRepresentative(Integer managerTrackSalesRepresentative) {
		ManagerTrackSalesRepresentative = managerTrackSalesRepresentative;
	}

	public Integer getManagerWorkingHoursTracking() {
		return ManagerWorkingHoursTracking;
	}

	public void setManagerWorkingHoursTracking(Integer managerWorkingHoursTracking) {
		ManagerWorkingHoursTracking = managerWorkingHoursTracking;
	}

	public Integer getManagerShowTracking() {
		return ManagerShowTracking;
	}

	public void setManagerShowTracking(Integer managerShowTracking) {
		ManagerShowTracking = managerShowTracking;
	}

	public Integer getSalesExecutiveWorkingHoursTracking() {
		return SalesExecutiveWorkingHoursTracking;
	}

	public void setSalesExecutiveWorkingHoursTracking(Integer salesExecutiveWorkingHoursTracking) {
		SalesExecutiveWorkingHoursTracking = salesExecutiveWorkingHoursTracking;
	}

	public Integer getSalesExecutiveShowTracking() {
		return SalesExecutiveShowTracking;
	}

	public void setSalesExecutiveShowTracking(Integer salesExecutiveShowTracking) {
		SalesExecutiveShowTracking = salesExecutiveShowTracking;
	}

	public Integer getSalesRepresentativeWorkingHoursTracking() {
		return SalesRepresentativeWorkingHoursTracking;
	}

	public void setSalesRepresentativeWorkingHoursTracking(Integer salesRepresentativeWorkingHoursTracking) {
		SalesRepresentativeWorkingHoursTracking = salesRepresentativeWorkingHoursTracking;
	}

	public Integer getSalesRepresentativeShowTracking() {
		return SalesRepresentativeShowTracking;
	}

	public void setSalesRepresentativeShowTracking(Integer salesRepresentativeShowTracking) {
		SalesRepresentativeShowTracking = salesRepresentativeShowTracking;
	}

	public Integer getLeadManualCheckInApproval() {
		return LeadManualCheckInApproval;
	}

	public void setLeadManualCheckInApproval(Integer leadManualCheckInApproval) {
		LeadManualCheckInApproval = leadManualCheckInApproval;
	}

	public Integer getLeadProductPermission() {
		return LeadProductPermission;
	}

	public void setLeadProductPermission(Integer leadProductPermission) {
		LeadProductPermission = leadProductPermission;
	}

	public Integer getVisitProductPermission() {
		return VisitProductPermission;
	}

	public void setVisitProductPermission(Integer visitProductPermission) {
		VisitProductPermission = visitProductPermission;
	}

	public Integer getProposalProductPermission() {
		return ProposalProductPermission;
	}

	public void setProposalProductPermission(Integer proposalProductPermission) {
		ProposalProductPermission = proposalProductPermission;
	}

	public Integer getSalesOrderProductPermission() {
		return SalesOrderProductPermission;
	}

	public void setSalesOrderProductPermission(Integer salesOrderProductPermission) {
		SalesOrderProductPermission = salesOrderProductPermission;
	}

	public Integer getInvoiceProductPermission() {
		return InvoiceProductPermission;
	}

	public void setInvoiceProductPermission(Integer invoiceProductPermission) {
		InvoiceProductPermission = invoiceProductPermission;
	}

	public Integer getSORequireWarrantyAndDealerCode() {
		return SORequireWarrantyAndDealerCode;
	}

	public void setSORequireWarrantyAndDealerCode(Integer sORequireWarrantyAndDealerCode) {
		SORequireWarrantyAndDealerCode = sORequireWarrantyAndDealerCode;
	}

	public Integer getLeadCustomerProfile() {
		return LeadCustomerProfile;
	}

	public void setLeadCustomerProfile(Integer leadCustomerProfile) {
		LeadCustomerProfile = leadCustomerProfile;
	}

	public String getLeadCustomerProfileURL() {
		return LeadCustomerProfileURL;
	}

	public void setLeadCustomerProfileURL(String leadCustomerProfileURL) {
		LeadCustomerProfileURL = leadCustomerProfileURL;
	}

	public Integer getDisableOrderFromPlusMenu() {
		return DisableOrderFromPlusMenu;
	}

	public void setDisableOrderFromPlusMenu(Integer disableOrderFromPlusMenu) {
		DisableOrderFromPlusMenu = disableOrderFromPlusMenu;
	}

	public Integer getDisableVisitFromPlusMenu() {
		return DisableVisitFromPlusMenu;
	}

	public void setDisableVisitFromPlusMenu(Integer disableVisitFromPlusMenu) {
		DisableVisitFromPlusMenu = disableVisitFromPlusMenu;
	}

	public Integer getEnableWarrantyIDValidation() {
		return EnableWarrantyIDValidation;
	}

	public void setEnableWarrantyIDValidation(Integer enableWarrantyIDValidation) {
		EnableWarrantyIDValidation = enableWarrantyIDValidation;
	}

	public Integer getMandatoryTrialSuccessfulStatusForOrderInLead() {
		return MandatoryTrialSuccessfulStatusForOrderInLead;
	}

	public void setMandatoryTrialSuccessfulStatusForOrderInLead(Integer mandatoryTrialSuccessfulStatusForOrderInLead) {
		MandatoryTrialSuccessfulStatusForOrderInLead = mandatoryTrialSuccessfulStatusForOrderInLead;
	}

	public Integer getAllowSelfieInAttendance() {
		return AllowSelfieInAttendance;
	}

	public void setAllowSelfieInAttendance(Integer allowSelfieInAttendance) {
		AllowSelfieInAttendance = allowSelfieInAttendance;
	}

	/**
	 * Returns 10 by default. Only whole numbers can be stored, since the field is an Integer.
	 */
	public Integer getPerHourTravelInKM() {
		return PerHourTravelInKM;
	}

	public void setPerHourTravelInKM(Integer perHourTravelInKM) {
		PerHourTravelInKM = perHourTravelInKM;
	}

	public Integer getMandatoryPictureInCreateCustomer() {
		return MandatoryPictureInCreateCustomer;
	}

	public void setMandatoryPictureInCreateCustomer(Integer mandatoryPictureInCreateCustomer) {
		MandatoryPictureInCreateCustomer = mandatoryPictureInCreateCustomer;
	}

	public Integer getMandatoryVisitReport() {
		return MandatoryVisitReport;
	}

	public void setMandatoryVisitReport(Integer mandatoryVisitReport) {
		MandatoryVisitReport = mandatoryVisitReport;
	}

	public Integer getMandatoryPictureInVisit() {
		return MandatoryPictureInVisit;
	}

	public void setMandatoryPictureInVisit(Integer mandatoryPictureInVisit) {
		MandatoryPictureInVisit = mandatoryPictureInVisit;
	}

	public Integer getMandatoryLeadUpdateStatus() {
		return MandatoryLeadUpdateStatus;
	}

	public void setMandatoryLeadUpdateStatus(Integer mandatoryLeadUpdateStatus) {
		MandatoryLeadUpdateStatus = mandatoryLeadUpdateStatus;
	}

	public Integer getInfluencerInLead() {
		return InfluencerInLead;
	}

	public void setInfluencerInLead(Integer influencerInLead) {
		InfluencerInLead = influencerInLead;
	}

	public Integer getSalesOrderFulfillmentFrom() {
		return SalesOrderFulfillmentFrom;
	}

	public void setSalesOrderFulfillmentFrom(Integer salesOrderFulfillmentFrom) {
		SalesOrderFulfillmentFrom = salesOrderFulfillmentFrom;
	}

	public Integer getDisableCheckoutInVisit() {
		return DisableCheckoutInVisit;
	}

	public void setDisableCheckoutInVisit(Integer disableCheckoutInVisit) {
		DisableCheckoutInVisit = disableCheckoutInVisit;
	}


	public Integer getVisitMenuOnHomeScreen() {
		return VisitMenuOnHomeScreen;
	}

	public void setVisitMenuOnHomeScreen(Integer visitMenuOnHomeScreen) {
		VisitMenuOnHomeScreen = visitMenuOnHomeScreen;
	}

	public Integer getPlusMenuInVisitDetail() {
		return PlusMenuInVisitDetail;
	}

	public void setPlusMenuInVisitDetail(Integer plusMenuInVisitDetail) {
		PlusMenuInVisitDetail = plusMenuInVisitDetail;
	}

	public Integer getStockUpdateInOrder() {
		return StockUpdateInOrder;
	}

	public void setStockUpdateInOrder(Integer stockUpdateInOrder) {
		StockUpdateInOrder = stockUpdateInOrder;
	}

	public Integer getRequireVisitCollection() {
		return RequireVisitCollection;
	}

	public void setRequireVisitCollection(Integer requireVisitCollection) {
		RequireVisitCollection = requireVisitCollection;
	}

	public Integer getRequireVisitCounterShare() {
		return RequireVisitCounterShare;
	}

	public void setRequireVisitCounterShare(Integer requireVisitCounterShare) {
		RequireVisitCounterShare = requireVisitCounterShare;
	}

	public Integer getCustomerProfileInUnplannedVisit() {
		return CustomerProfileInUnplannedVisit;
	}

	public void setCustomerProfileInUnplannedVisit(Integer customerProfileInUnplannedVisit) {
		CustomerProfileInUnplannedVisit = customerProfileInUnplannedVisit;
	}

	public Integer getProductInterestedInUnplannedVisit() {
		return ProductInterestedInUnplannedVisit;
	}

	public void setProductInterestedInUnplannedVisit(Integer productInterestedInUnplannedVisit) {
		ProductInterestedInUnplannedVisit = productInterestedInUnplannedVisit;
	}

	/**
	 * Returns 1 by default. The class gives no meaning to the number; it only hands back what was
	 * stored.
	 */
	public Integer getVatGst() {
		return VatGst;
	}

	public void setVatGst(Integer vatGst) {
		VatGst = vatGst;
	}

	public Integer getDiscountType() {
		return DiscountType;
	}

	public void setDiscountType(Integer discountType) {
		DiscountType = discountType;
	}

	public Integer getVatCodeFrom() {
		return VatCodeFrom;
	}

	public void setVatCodeFrom(Integer vatCodeFrom) {
		VatCodeFrom = vatCodeFrom;
	}

	public Integer getRequireAddNewCustomerInVisitLeadOrder() {
		return RequireAddNewCustomerInVisitLeadOrder;
	}

	public void setRequireAddNewCustomerInVisitLeadOrder(Integer requireAddNewCustomerInVisitLeadOrder) {
		RequireAddNewCustomerInVisitLeadOrder = requireAddNewCustomerInVisitLeadOrder;
	}

	public Integer getRequireCustCodeInCustomer() {
		return RequireCustCodeInCustomer;
	}

	public void setRequireCustCodeInCustomer(Integer requireCustCodeInCustomer) {
		RequireCustCodeInCustomer = requireCustCodeInCustomer;
	}

	public Integer getRequireDiscountAndTaxAmountInSO() {
		return RequireDiscountAndTaxAmountInSO;
	}

	public void setRequireDiscountAndTaxAmountInSO(Integer requireDiscountAndTaxAmountInSO) {
		RequireDiscountAndTaxAmountInSO = requireDiscountAndTaxAmountInSO;
	}

	public Integer getRequireDeliveryDaysAndTnCInSO() {
		return RequireDeliveryDaysAndTnCInSO;
	}

	public void setRequireDeliveryDaysAndTnCInSO(Integer requireDeliveryDaysAndTnCInSO) {
		RequireDeliveryDaysAndTnCInSO = requireDeliveryDaysAndTnCInSO;
	}

	public Integer getRequireKeyCustInCustomer() {
		return RequireKeyCustInCustomer;
	}

	public void setRequireKeyCustInCustomer(Integer requireKeyCustInCustomer) {
		RequireKeyCustInCustomer = requireKeyCustInCustomer;
	}

	public Integer getRequireTaxInCustomer() {
		return RequireTaxInCustomer;
	}

	public void setRequireTaxInCustomer(Integer requireTaxInCustomer) {
		RequireTaxInCustomer = requireTaxInCustomer;
	}

	public Integer getRequireSOFromVisitBeforeCheckOut() {
		return RequireSOFromVisitBeforeCheckOut;
	}

	public void setRequireSOFromVisitBeforeCheckOut(Integer requireSOFromVisitBeforeCheckOut) {
		RequireSOFromVisitBeforeCheckOut = requireSOFromVisitBeforeCheckOut;
	}

	public Integer getRequireCustomerTypeInUnplannedVisit() {
		return RequireCustomerTypeInUnplannedVisit;
	}

	public void setRequireCustomerTypeInUnplannedVisit(Integer requireCustomerTypeInUnplannedVisit) {
		RequireCustomerTypeInUnplannedVisit = requireCustomerTypeInUnplannedVisit;
	}

	public Integer getDirectSalesOrder() {
		return DirectSalesOrder;
	}

	public void setDirectSalesOrder(Integer directSalesOrder) {
		DirectSalesOrder = directSalesOrder;
	}

	/**
	 * Returns a boxed Integer that is 0 by default but may be null. The int-typed getters that
	 * follow cannot return null.
	 */
	public Integer getCustomerOTPVerification() {
		return CustomerOTPVerification;
	}

	public void setCustomerOTPVerification(Integer customerOTPVerification) {
		CustomerOTPVerification = customerOTPVerification;
	}

	/**
	 * Returns a primitive int, so the caller never receives null. A fresh object gives 0.
	 */
	public int getMandatoryCustomerSegment() {
		return MandatoryCustomerSegment;
	}

	/**
	 * Takes an int, so passing a null Integer throws NullPointerException at the call site during
	 * unboxing, before this method runs.
	 */
	public void setMandatoryCustomerSegment(int mandatoryCustomerSegment) {
		MandatoryCustomerSegment = mandatoryCustomerSegment;
	}

	public int getFOCToggleInSO() {
		return FOCToggleInSO;
	}

	public void setFOCToggleInSO(int fOCToggleInSO) {
		FOCToggleInSO = fOCToggleInSO;
	}

	public int getModeOfPayReferenceRequiredInCollection() {
		return ModeOfPayReferenceRequiredInCollection;
	}

	public void setModeOfPayReferenceRequiredInCollection(int modeOfPayReferenceRequiredInCollection) {
		ModeOfPayReferenceRequiredInCollection = modeOfPayReferenceRequiredInCollection;
	}

	public int getRequirePromotionInSO() {
		return RequirePromotionInSO;
	}

	public void setRequirePromotionInSO(int requirePromotionInSO) {
		RequirePromotionInSO = requirePromotionInSO;
	}

	public int getManageProductPromotionJoin() {
		return ManageProductPromotionJoin;
	}

	public void setManageProductPromotionJoin(int manageProductPromotionJoin) {
		ManageProductPromotionJoin = manageProductPromotionJoin;
	}

	public int getOTPConfirmationAtPromotion() {
		return OTPConfirmationAtPromotion;
	}

	public void setOTPConfirmationAtPromotion(int oTPConfirmationAtPromotion) {
		OTPConfirmationAtPromotion = oTPConfirmationAtPromotion;
	}

	public int getManagePromotionBudget() {
		return ManagePromotionBudget;
	}

	public void setManagePromotionBudget(int managePromotionBudget) {
		ManagePromotionBudget = managePromotionBudget;
	}

	public int getAllowZeroPriceInSO() {
		return AllowZeroPriceInSO;
	}

	public void setAllowZeroPriceInSO(int allowZeroPriceInSO) {
		AllowZeroPriceInSO = allowZeroPriceInSO;
	}

	public int getSendNotnInSOMaxDiscount() {
		return SendNotnInSOMaxDiscount;
	}

	public void setSendNotnInSOMaxDiscount(int sendNotnInSOMaxDiscount) {
		SendNotnInSOMaxDiscount = sendNotnInSOMaxDiscount;
	}

	public int getShowKPIOnSplashScreen() {
		return ShowKPIOnSplashScreen;
	}

	public void setShowKPIOnSplashScreen(int showKPIOnSplashScreen) {
		ShowKPIOnSplashScreen = showKPIOnSplashScreen;
	}

	public int getBarCodeInProduct() {
		return BarCodeInProduct;
	}

	public void setBarCodeInProduct(int barCodeInProduct) {
		BarCodeInProduct = barCodeInProduct;
	}

	public int getViewCompanyStock() {
		return ViewCompanyStock;
	}

	public void setViewCompanyStock(int viewCompanyStock) {
		ViewCompanyStock = viewCompanyStock;
	}

	public int getStoreCheckOwnBrand() {
		return StoreCheckOwnBrand;
	}

	public void setStoreCheckOwnBrand(int storeCheckOwnBrand) {
		StoreCheckOwnBrand = storeCheckOwnBrand;
	}

	public int getStoreCheckCompetition() {
		return StoreCheckCompetition;
	}

	public void setStoreCheckCompetition(int storeCheckCompetition) {
		StoreCheckCompetition = storeCheckCompetition;
	}

	public int getTerritoryInCustomer() {
		return TerritoryInCustomer;
	}

	public void setTerritoryInCustomer(int territoryInCustomer) {
		TerritoryInCustomer = territoryInCustomer;
	}

	public int getCustomerInExpense() {
		return CustomerInExpense;
	}

	public void setCustomerInExpense(int customerInExpense) {
		CustomerInExpense = customerInExpense;
	}

	/**
	 * Returns 2 by default, the one non-zero, non-one default among the expense values.
	 */
	public int getExpenseApproval() {
		return ExpenseApproval;
	}

	public void setExpenseApproval(int expenseApproval) {
		ExpenseApproval = expenseApproval;
	}

	public int getCustomerVisitReminder() {
		return CustomerVisitReminder;
	}

	public void setCustomerVisitReminder(int customerVisitReminder) {
		CustomerVisitReminder = customerVisitReminder;
	}

	public int getVisitStepsRequired() {
		return VisitStepsRequired;
	}

	public void setVisitStepsRequired(int visitStepsRequired) {
		VisitStepsRequired = visitStepsRequired;
	}

	public int getSMSInVisitCheckIn() {
		return SMSInVisitCheckIn;
	}

	public void setSMSInVisitCheckIn(int sMSInVisitCheckIn) {
		SMSInVisitCheckIn = sMSInVisitCheckIn;
	}

	public int getFirstCheckInAttendance() {
		return FirstCheckInAttendance;
	}

	public void setFirstCheckInAttendance(int firstCheckInAttendance) {
		FirstCheckInAttendance = firstCheckInAttendance;
	}

	public int getAutoCheckOutAttendance() {
		return AutoCheckOutAttendance;
	}

	public void setAutoCheckOutAttendance(int autoCheckOutAttendance) {
		AutoCheckOutAttendance = autoCheckOutAttendance;
	}

	public int getTravelCheckInManagerApproval() {
		return TravelCheckInManagerApproval;
	}

	public void setTravelCheckInManagerApproval(int travelCheckInManagerApproval) {
		TravelCheckInManagerApproval = travelCheckInManagerApproval;
	}

	public int getTravelCheckInExecutiveApproval() {
		return TravelCheckInExecutiveApproval;
	}

	public void setTravelCheckInExecutiveApproval(int travelCheckInExecutiveApproval) {
		TravelCheckInExecutiveApproval = travelCheckInExecutiveApproval;
	}

	public int getTerritoryMandatoryInBeatPlan() {
		return TerritoryMandatoryInBeatPlan;
	}

	public void setTerritoryMandatoryInBeatPlan(int territoryMandatoryInBeatPlan) {
		TerritoryMandatoryInBeatPlan = territoryMandatoryInBeatPlan;
	}

	public int getCreateBeatPlanApproval() {
		return CreateBeatPlanApproval;
	}

	public void setCreateBeatPlanApproval(int createBeatPlanApproval) {
		CreateBeatPlanApproval = createBeatPlanApproval;
	}

	public int getAssignBeatPlanApproval() {
		return AssignBeatPlanApproval;
	}

	public void setAssignBeatPlanApproval(int assignBeatPlanApproval) {
		AssignBeatPlanApproval = assignBeatPlanApproval;
	}

	public int getIsLoyaltyEnabled() {
		return IsLoyaltyEnabled;
	}

	public void setIsLoyaltyEnabled(int isLoyaltyEnabled) {
		IsLoyaltyEnabled = isLoyaltyEnabled;
	}

	public int getJoinPromotionInCustomerMandatory() {
		return JoinPromotionInCustomerMandatory;
	}

	public void setJoinPromotionInCustomerMandatory(int joinPromotionInCustomerMandatory) {
		JoinPromotionInCustomerMandatory = joinPromotionInCustomerMandatory;
	}

	/**
	 * Returns a boxed Integer defaulting to 5, which may be null after a JSON null, unlike the int
	 * getters around it.
	 */
	public Integer getTotalCharsInSrNo() {
		return TotalCharsInSrNo;
	}

	public void setTotalCharsInSrNo(Integer totalCharsInSrNo) {
		TotalCharsInSrNo = totalCharsInSrNo;
	}

	public Integer getTotalCharsInFirstSlab() {
		return TotalCharsInFirstSlab;
	}

	public void setTotalCharsInFirstSlab(Integer totalCharsInFirstSlab) {
		TotalCharsInFirstSlab = totalCharsInFirstSlab;
	}

	public int getIsFirstSrNoOrProductCodeInSrNo() {
		return IsFirstSrNoOrProductCodeInSrNo;
	}

	public void setIsFirstSrNoOrProductCodeInSrNo(int isFirstSrNoOrProductCodeInSrNo) {
		IsFirstSrNoOrProductCodeInSrNo = isFirstSrNoOrProductCodeInSrNo;
	}

	public int getAllowMultipleDistributorInPurchaseSTrade() {
		return AllowMultipleDistributorInPurchaseSTrade;
	}

	public void setAllowMultipleDistributorInPurchaseSTrade(int allowMultipleDistributorInPurchaseSTrade) {
		AllowMultipleDistributorInPurchaseSTrade = allowMultipleDistributorInPurchaseSTrade;
	}

	public int getAllowSalesOnlyIfPurchaseSTrade() {
		return AllowSalesOnlyIfPurchaseSTrade;
	}

	public void setAllowSalesOnlyIfPurchaseSTrade(int allowSalesOnlyIfPurchaseSTrade) {
		AllowSalesOnlyIfPurchaseSTrade = allowSalesOnlyIfPurchaseSTrade;
	}

	public int getProductSelectionTypeInSTrade() {
		return ProductSelectionTypeInSTrade;
	}

	public void setProductSelectionTypeInSTrade(int productSelectionTypeInSTrade) {
		ProductSelectionTypeInSTrade = productSelectionTypeInSTrade;
	}

	public int getShowSuggestOrderQty() {
		return ShowSuggestOrderQty;
	}

	public void setShowSuggestOrderQty(int showSuggestOrderQty) {
		ShowSuggestOrderQty = showSuggestOrderQty;
	}

	public int getSuggestOrderQtyCalculation() {
		return SuggestOrderQtyCalculation;
	}

	public void setSuggestOrderQtyCalculation(int suggestOrderQtyCalculation) {
		SuggestOrderQtyCalculation = suggestOrderQtyCalculation;
	}

	public int getMonthInInvoiceOrderSuggestQty() {
		return MonthInInvoiceOrderSuggestQty;
	}

	public void setMonthInInvoiceOrderSuggestQty(int monthInInvoiceOrderSuggestQty) {
		MonthInInvoiceOrderSuggestQty = monthInInvoiceOrderSuggestQty;
	}

	public int getShowProductDrive() {
		return ShowProductDrive;
	}

	public void setShowProductDrive(int showProductDrive) {
		ShowProductDrive = showProductDrive;
	}

	public int getShowShelfSpace() {
		return ShowShelfSpace;
	}

	public void setShowShelfSpace(int showShelfSpace) {
		ShowShelfSpace = showShelfSpace;
	}

	/**
	 * This getter and setShelfSpaceUnit are separated by the AddressSettingsForAttendance pair.
	 * Method order has no effect on behaviour.
	 */
	public String getShelfSpaceUnit() {
		return ShelfSpaceUnit;
	}

	/**
	 * Returns an Integer defaulting to 1, which may be null after a JSON null or
	 * setAddressSettingsForAttendance(null).
	 */
	public Integer getAddressSettingsForAttendance() {
		return AddressSettingsForAttendance;
	}

	public void setAddressSettingsForAttendance(Integer addressSettingsForAttendance) {
		AddressSettingsForAttendance = addressSettingsForAttendance;
	}

	/**
	 * Stores any String, including null or "", with no trimming.
	 */
	public void setShelfSpaceUnit(String shelfSpaceUnit) {
		ShelfSpaceUnit = shelfSpaceUnit;
	}

	public int getMaximumVisitConfiguration() {
		return MaximumVisitConfiguration;
	}

	public void setMaximumVisitConfiguration(int maximumVisitConfiguration) {
		MaximumVisitConfiguration = maximumVisitConfiguration;
	}

	public int getIsCustomerClassEditable() {
		return IsCustomerClassEditable;
	}

	public void setIsCustomerClassEditable(int isCustomerClassEditable) {
		IsCustomerClassEditable = isCustomerClassEditable;
	}

	public int getShowProposalSubInLead() {
		return ShowProposalSubInLead;
	}

	public void setShowProposalSubInLead(int showProposalSubInLead) {
		ShowProposalSubInLead = showProposalSubInLead;
	}

	public String getProposalSubTextInLead() {
		return ProposalSubTextInLead;
	}

	public void setProposalSubTextInLead(String proposalSubTextInLead) {
		ProposalSubTextInLead = proposalSubTextInLead;
	}

	public int getShowLeadQualifiedInLead() {
		return ShowLeadQualifiedInLead;
	}

	public void setShowLeadQualifiedInLead(int showLeadQualifiedInLead) {
		ShowLeadQualifiedInLead = showLeadQualifiedInLead;
	}

	public String getLeadQualifiedTextInLead() {
		return LeadQualifiedTextInLead;
	}

	public void setLeadQualifiedTextInLead(String leadQualifiedTextInLead) {
		LeadQualifiedTextInLead = leadQualifiedTextInLead;
	}

	public int getShowTrialDoneInLead() {
		return ShowTrialDoneInLead;
	}

	public void setShowTrialDoneInLead(int showTrialDoneInLead) {
		ShowTrialDoneInLead = showTrialDoneInLead;
	}

	public String getTrialDoneTextInLead() {
		return TrialDoneTextInLead;
	}

	public void setTrialDoneTextInLead(String trialDoneTextInLead) {
		TrialDoneTextInLead = trialDoneTextInLead;
	}

	public int getShowNegotiationInLead() {
		return ShowNegotiationInLead;
	}

	public void setShowNegotiationInLead(int showNegotiationInLead) {
		ShowNegotiationInLead = showNegotiationInLead;
	}

	public String getNegotiationTextInLead() {
		return NegotiationTextInLead;
	}

	public void setNegotiationTextInLead(String negotiationTextInLead) {
		NegotiationTextInLead = negotiationTextInLead;
	}

	public int getShowAdditionalReminderInLead() {
		return ShowAdditionalReminderInLead;
	}

	public void setShowAdditionalReminderInLead(int showAdditionalReminderInLead) {
		ShowAdditionalReminderInLead = showAdditionalReminderInLead;
	}

	public String getAdditionalReminderTextInLead() {
		return AdditionalReminderTextInLead;
	}

	public void setAdditionalReminderTextInLead(String additionalReminderTextInLead) {
		AdditionalReminderTextInLead = additionalReminderTextInLead;
	}

	public int getProductMandatoryInLead() {
		return ProductMandatoryInLead;
	}

	public void setProductMandatoryInLead(int productMandatoryInLead) {
		ProductMandatoryInLead = productMandatoryInLead;
	}

	public int getShowOurChancesInLead() {
		return ShowOurChancesInLead;
	}

	public void setShowOurChancesInLead(int showOurChancesInLead) {
		ShowOurChancesInLead = showOurChancesInLead;
	}

	public int getShowActionCloseOrderInLead() {
		return ShowActionCloseOrderInLead;
	}

	public void setShowActionCloseOrderInLead(int showActionCloseOrderInLead) {
		ShowActionCloseOrderInLead = showActionCloseOrderInLead;
	}

	public int getDistributorToStockistMappingInCustomer() {
		return DistributorToStockistMappingInCustomer;
	}

	public void setDistributorToStockistMappingInCustomer(int distributorToStockistMappingInCustomer) {
		DistributorToStockistMappingInCustomer = distributorToStockistMappingInCustomer;
	}

	public int getAddSecondInfluencerInLead() {
		return AddSecondInfluencerInLead;
	}

	public void setAddSecondInfluencerInLead(int addSecondInfluencerInLead) {
		AddSecondInfluencerInLead = addSecondInfluencerInLead;
	}

	public int getCustomerRequiredInActivity() {
		return CustomerRequiredInActivity;
	}

	public void setCustomerRequiredInActivity(int customerRequiredInActivity) {
		CustomerRequiredInActivity = customerRequiredInActivity;
	}

	public int getAddParticipantInActivity() {
		return AddParticipantInActivity;
	}

	public void setAddParticipantInActivity(int addParticipantInActivity) {
		AddParticipantInActivity = addParticipantInActivity;
	}

	public int getCustomerPotential() {
		return CustomerPotential;
	}

	public void setCustomerPotential(int customerPotential) {
		CustomerPotential = customerPotential;
	}

	public int getIssueManagementEnable() {
		return IssueManagementEnable;
	}

	public void setIssueManagementEnable(int issueManagementEnable) {
		IssueManagementEnable = issueManagementEnable;
	}

	public int getCustomerMobileValidation() {
		return CustomerMobileValidation;
	}

	public void setCustomerMobileValidation(int customerMobileValidation) {
		CustomerMobileValidation = customerMobileValidation;
	}

	public int getMandatoryCustomerContact() {
		return MandatoryCustomerContact;
	}

	public void setMandatoryCustomerContact(int mandatoryCustomerContact) {
		MandatoryCustomerContact = mandatoryCustomerContact;
	}

	/**
	 * Returns 10 by default. The value is only stored here; no phone number is checked against it
	 * in this class.
	 */
	public int getCustMobileNoLength() {
		return custMobileNoLength;
	}

	public void setCustMobileNoLength(int custMobileNoLength) {
		// The this. prefix is required because the parameter has the same name as the field.
		// Without it the parameter would be assigned to itself and the field would stay at 10.
		this.custMobileNoLength = custMobileNoLength;
	}


	/**
	 * Returns "Class A" by default, or whatever label was last set, including null.
	 */
	public String getClassA() {
		return classA;
	}

	public void setClassA(String classA) {
		this.classA = classA;
	}

	public String getClassB() {
		return classB;
	}

	public void setClassB(String classB) {
		this.classB = classB;
	}

	public String getClassC() {
		return classC;
	}

	public void setClassC(String classC) {
		this.classC = classC;
	}

	public String getClassD() {
		return classD;
	}

	public void setClassD(String classD) {
		this.classD = classD;
	}

	/**
	 * Returns a primitive int defaulting to 1, which is never null.
	 */
	public int getRequiLandLineNumInCustomer() {
		return requiLandLineNumInCustomer;
	}

	public void setRequiLandLineNumInCustomer(int requiLandLineNumInCustomer) {
		this.requiLandLineNumInCustomer = requiLandLineNumInCustomer;
	}

	public int getRequiBirthDateInCustomer() {
		return requiBirthDateInCustomer;
	}

	public void setRequiBirthDateInCustomer(int requiBirthDateInCustomer) {
		this.requiBirthDateInCustomer = requiBirthDateInCustomer;
	}

	public int getRequiAnniversaryDateInCustomer() {
		return requiAnniversaryDateInCustomer;
	}

	public void setRequiAnniversaryDateInCustomer(int requiAnniversaryDateInCustomer) {
		this.requiAnniversaryDateInCustomer = requiAnniversaryDateInCustomer;
	}

	public int getRequiEmailIDInCustomer() {
		return requiEmailIDInCustomer;
	}

	public void setRequiEmailIDInCustomer(int requiEmailIDInCustomer) {
		this.requiEmailIDInCustomer = requiEmailIDInCustomer;
	}

	public int getRequiEmailOrderToInCustomer() {
		return requiEmailOrderToInCustomer;
	}

	public void setRequiEmailOrderToInCustomer(int requiEmailOrderToInCustomer) {
		this.requiEmailOrderToInCustomer = requiEmailOrderToInCustomer;
	}

	public int getRequiContactInCustomer() {
		return requiContactInCustomer;
	}

	public void setRequiContactInCustomer(int requiContactInCustomer) {
		this.requiContactInCustomer = requiContactInCustomer;
	}

	public int getRequiImagesInCustomer() {
		return requiImagesInCustomer;
	}

	public void setRequiImagesInCustomer(int requiImagesInCustomer) {
		this.requiImagesInCustomer = requiImagesInCustomer;
	}

	public int getRequiDescriInCustomer() {
		return requiDescriInCustomer;
	}

	public void setRequiDescriInCustomer(int requiDescriInCustomer) {
		this.requiDescriInCustomer = requiDescriInCustomer;
	}

	public int getRequiVCardInCustomer() {
		return requiVCardInCustomer;
	}

	public void setRequiVCardInCustomer(int requiVCardInCustomer) {
		this.requiVCardInCustomer = requiVCardInCustomer;
	}

	/*Start of customer type*/
	public int getAllowCorporateInCustType() {
		return allowCorporateInCustType;
	}

	public void setAllowCorporateInCustType(int allowCorporateInCustType) {
		this.allowCorporateInCustType = allowCorporateInCustType;
	}

	public int getAllowEndUserInCustType() {
		return allowEndUserInCustType;
	}

	public void setAllowEndUserInCustType(int allowEndUserInCustType) {
		this.allowEndUserInCustType = allowEndUserInCustType;
	}

	public int getAllowInfluencerInCustType() {
		return allowInfluencerInCustType;
	}

	public void setAllowInfluencerInCustType(int allowInfluencerInCustType) {
		this.allowInfluencerInCustType = allowInfluencerInCustType;
	}

	public int getAllowRetailerInCustType() {
		return allowRetailerInCustType;
	}

	public void setAllowRetailerInCustType(int allowRetailerInCustType) {
		this.allowRetailerInCustType = allowRetailerInCustType;
	}

	public int getAllowDistributorInCustType() {
		return allowDistributorInCustType;
	}

	public void setAllowDistributorInCustType(int allowDistributorInCustType) {
		this.allowDistributorInCustType = allowDistributorInCustType;
	}

	public int getAllowStockistInCustType() {
		return allowStockistInCustType;
	}

	public void setAllowStockistInCustType(int allowStockistInCustType) {
		this.allowStockistInCustType = allowStockistInCustType;
	}
	/*End of customer type*/
	public int getRequiredValidAttendance() {
		return requiredValidAttendance;
	}

	public void setRequiredValidAttendance(int requiredValidAttendance) {
		this.requiredValidAttendance = requiredValidAttendance;
	}

	public int getMiniNoOfVisitFrValidAtte() {
		return miniNoOfVisitFrValidAtte;
	}

	public void setMiniNoOfVisitFrValidAtte(int miniNoOfVisitFrValidAtte) {
		this.miniNoOfVisitFrValidAtte = miniNoOfVisitFrValidAtte;
	}

	public int getMiniTimeOfVisitFrValid() {
		return miniTimeOfVisitFrValid;
	}

	public void setMiniTimeOfVisitFrValid(int miniTimeOfVisitFrValid) {
		this.miniTimeOfVisitFrValid = miniTimeOfVisitFrValid;
	}

	public int getNoOfDayForApprOfDeviInVAtte() {
		return noOfDayForApprOfDeviInVAtte;
	}

	public void setNoOfDayForApprOfDeviInVAtte(int noOfDayForApprOfDeviInVAtte) {
		this.noOfDayForApprOfDeviInVAtte = noOfDayForApprOfDeviInVAtte;
	}

	/**
	 * Returns "Corporate" by default. The label is independent of allowCorporateInCustType, so it
	 * is still returned when that value is 0.
	 */
	public String getDisplayCorporateInCustType() {
		return displayCorporateInCustType;
	}

	public void setDisplayCorporateInCustType(String displayCorporateInCustType) {
		this.displayCorporateInCustType = displayCorporateInCustType;
	}

	public String getDisplayEndUserInCustType() {
		return displayEndUserInCustType;
	}

	public void setDisplayEndUserInCustType(String displayEndUserInCustType) {
		this.displayEndUserInCustType = displayEndUserInCustType;
	}

	public String getDisplayInfluencerInCustType() {
		return displayInfluencerInCustType;
	}

	public void setDisplayInfluencerInCustType(String displayInfluencerInCustType) {
		this.displayInfluencerInCustType = displayInfluencerInCustType;
	}

	public String getDisplayRetailerInCustType() {
		return displayRetailerInCustType;
	}

	public void setDisplayRetailerInCustType(String displayRetailerInCustType) {
		this.displayRetailerInCustType = displayRetailerInCustType;
	}

	public String getDisplayDistributorInCustType() {
		return displayDistributorInCustType;
	}

	public void setDisplayDistributorInCustType(String displayDistributorInCustType) {
		this.displayDistributorInCustType = displayDistributorInCustType;
	}

	public String getDisplayStockistInCustType() {
		return displayStockistInCustType;
	}

	public void setDisplayStockistInCustType(String displayStockistInCustType) {
		this.displayStockistInCustType = displayStockistInCustType;
	}

	public int getUpdatedByCorporateInCustType() {
		return updatedByCorporateInCustType;
	}

	public void setUpdatedByCorporateInCustType(int updatedByCorporateInCustType) {
		this.updatedByCorporateInCustType = updatedByCorporateInCustType;
	}

	public int getUpdatedByEndUserInCustType() {
		return updatedByEndUserInCustType;
	}

	public void setUpdatedByEndUserInCustType(int updatedByEndUserInCustType) {
		this.updatedByEndUserInCustType = updatedByEndUserInCustType;
	}

	public int getUpdatedByInfluencerInCustType() {
		return updatedByInfluencerInCustType;
	}

	public void setUpdatedByInfluencerInCustType(int updatedByInfluencerInCustType) {
		this.updatedByInfluencerInCustType = updatedByInfluencerInCustType;
	}

	public int getUpdatedByRetailerInCustType() {
		return updatedByRetailerInCustType;
	}

	public void setUpdatedByRetailerInCustType(int updatedByRetailerInCustType) {
		this.updatedByRetailerInCustType = updatedByRetailerInCustType;
	}

	public int getUpdatedByDistributorInCustType() {
		return updatedByDistributorInCustType;
	}

	public void setUpdatedByDistributorInCustType(int updatedByDistributorInCustType) {
		this.updatedByDistributorInCustType = updatedByDistributorInCustType;
	}

	public int getUpdatedByStockistInCustType() {
		return updatedByStockistInCustType;
	}

	public void setUpdatedByStockistInCustType(int updatedByStockistInCustType) {
		this.updatedByStockistInCustType = updatedByStockistInCustType;
	}

	/**
	 * Returns an Integer defaulting to 0, which may be null after a JSON null.
	 */
	public Integer getExportCustomerEnableDisable() {
		return exportCustomerEnableDisable;
	}

	public void setExportCustomerEnableDisable(Integer exportCustomerEnableDisable) {
		this.exportCustomerEnableDisable = exportCustomerEnableDisable;
	}

	public String getExportCustomerURL() {
		return exportCustomerURL;
	}

	public void setExportCustomerURL(String exportCustomerURL) {
		this.exportCustomerURL = exportCustomerURL;
	}

	public Integer getAskBeforeCloseLeadAfterSalesOrderCreate() {
		return askBeforeCloseLeadAfterSalesOrderCreate;
	}

	public void setAskBeforeCloseLeadAfterSalesOrderCreate(Integer askBeforeCloseLeadAfterSalesOrderCreate) {
		this.askBeforeCloseLeadAfterSalesOrderCreate = askBeforeCloseLeadAfterSalesOrderCreate;
	}


	/**
	 * These Requi... setters assign without this. because the field starts with a capital R and
	 * the parameter with a lower-case r.
	 */
	public Integer getRequiInteractionTypeInVisitReport() {
		return RequiInteractionTypeInVisitReport;
	}
	public void setRequiInteractionTypeInVisitReport(Integer requiInteractionTypeInVisitReport) {
		RequiInteractionTypeInVisitReport = requiInteractionTypeInVisitReport;
	}

	public Integer getRequiInteractionDateTimeInVisitReport() {
		return RequiInteractionDateTimeInVisitReport;
	}
	public void setRequiInteractionDateTimeInVisitReport(Integer requiInteractionDateTimeInVisitReport) {
		RequiInteractionDateTimeInVisitReport = requiInteractionDateTimeInVisitReport;
	}

	public Integer getRequiContactPersonInVisitReport() {
		return RequiContactPersonInVisitReport;
	}
	public void setRequiContactPersonInVisitReport(Integer requiContactPersonInVisitReport) {
		RequiContactPersonInVisitReport = requiContactPersonInVisitReport;
	}

	public Integer getRequiDirectVisitFromLeadInAddVisit() {
		return RequiDirectVisitFromLeadInAddVisit;
	}
	public void setRequiDirectVisitFromLeadInAddVisit(Integer requiDirectVisitFromLeadInAddVisit) {
		RequiDirectVisitFromLeadInAddVisit = requiDirectVisitFromLeadInAddVisit;
	}

	public Integer getRequiInteractionTypeInAddVisit() {
		return RequiInteractionTypeInAddVisit;
	}
	public void setRequiInteractionTypeInAddVisit(Integer requiInteractionTypeInAddVisit) {
		RequiInteractionTypeInAddVisit = requiInteractionTypeInAddVisit;
	}

	public Integer getRequiContactPersonInAddVisit() {
		return RequiContactPersonInAddVisit;
	}
	public void setRequiContactPersonInAddVisit(Integer requiContactPersonInAddVisit) {
		RequiContactPersonInAddVisit = requiContactPersonInAddVisit;
	}

	public Integer getRequiProductInAddVisit() {
		return RequiProductInAddVisit;
	}
	public void setRequiProductInAddVisit(Integer requiProductInAddVisit) {
		RequiProductInAddVisit = requiProductInAddVisit;
	}

	public Integer getRequiStoreCheckJustificationInVisit() {
		return RequiStoreCheckJustificationInVisit;
	}
	public void setRequiStoreCheckJustificationInVisit(Integer requiStoreCheckJustificationInVisit) {
		RequiStoreCheckJustificationInVisit = requiStoreCheckJustificationInVisit;
	}

	public Integer getRequiStoreCheckConditionInVisit() {
		return RequiStoreCheckConditionInVisit;
	}
	public void setRequiStoreCheckConditionInVisit(Integer requiStoreCheckConditionInVisit) {
		RequiStoreCheckConditionInVisit = requiStoreCheckConditionInVisit;
	}

	public Integer getRequiStoreCheckJustificationInVisitInCompetitor() {
		return RequiStoreCheckJustificationInVisitInCompetitor;
	}
	public void setRequiStoreCheckJustificationInVisitInCompetitor(Integer requiStoreCheckJustificationInVisitInCompetitor) {
		RequiStoreCheckJustificationInVisitInCompetitor = requiStoreCheckJustificationInVisitInCompetitor;
	}

	/**
	 * Returns an Integer defaulting to 0, separate from the int returned by
	 * getDistributorToStockistMappingInCustomer().
	 */
	public Integer getMandatoryDistributorRetailerMapping() {
		return mandatoryDistributorRetailerMapping;
	}

	public void setMandatoryDistributorRetailerMapping(Integer mandatoryDistributorRetailerMapping) {
		this.mandatoryDistributorRetailerMapping = mandatoryDistributorRetailerMapping;
	}

	public Integer getMandatoryDistributorToStockiestMapping() {
		return mandatoryDistributorToStockiestMapping;
	}

	public void setMandatoryDistributorToStockiestMapping(Integer mandatoryDistributorToStockiestMapping) {
		this.mandatoryDistributorToStockiestMapping = mandatoryDistributorToStockiestMapping;
	}

	public Integer getIsExecutiveCanDownloadCustReport() {
		return isExecutiveCanDownloadCustReport;
	}

	public void setIsExecutiveCanDownloadCustReport(Integer isExecutiveCanDownloadCustReport) {
		this.isExecutiveCanDownloadCustReport = isExecutiveCanDownloadCustReport;
	}

	public Integer getAllowCreatorToUpdateDespatch() {
		return allowCreatorToUpdateDespatch;
	}

	public void setAllowCreatorToUpdateDespatch(Integer allowCreatorToUpdateDespatch) {
		this.allowCreatorToUpdateDespatch = allowCreatorToUpdateDespatch;
	}

	/**
	 * The accessors for VisitUpdateStockProductPermission sit here, away from the other
	 * product-permission accessors. They read and write the same field declared with that group.
	 */
	public Integer getVisitUpdateStockProductPermission() {
		return VisitUpdateStockProductPermission;
	}

	public void setVisitUpdateStockProductPermission(Integer visitUpdateStockProductPermission) {
		VisitUpdateStockProductPermission = visitUpdateStockProductPermission;
	}

	public Integer getRequireCustomerKYC() {
		return requireCustomerKYC;
	}

	public void setRequireCustomerKYC(Integer requireCustomerKYC) {
		this.requireCustomerKYC = requireCustomerKYC;
	}

	public Integer getRequireCustomerPanKYC() {
		return requireCustomerPanKYC;
	}

	public void setRequireCustomerPanKYC(Integer requireCustomerPanKYC) {
		this.requireCustomerPanKYC = requireCustomerPanKYC;
	}

	public Integer getRequireCustomerAadharKYC() {
		return requireCustomerAadharKYC;
	}

	public void setRequireCustomerAadharKYC(Integer requireCustomerAadharKYC) {
		this.requireCustomerAadharKYC = requireCustomerAadharKYC;
	}

	public Integer getRequireCustomerDrivingLicenceKYC() {
		return requireCustomerDrivingLicenceKYC;
	}

	public void setRequireCustomerDrivingLicenceKYC(Integer requireCustomerDrivingLicenceKYC) {
		this.requireCustomerDrivingLicenceKYC = requireCustomerDrivingLicenceKYC;
	}

	public Integer getRequireCustomerGstKYC() {
		return requireCustomerGstKYC;
	}

	public void setRequireCustomerGstKYC(Integer requireCustomerGstKYC) {
		this.requireCustomerGstKYC = requireCustomerGstKYC;
	}

	public Integer getRequireCustomerShopEstKYC() {
		return requireCustomerShopEstKYC;
	}

	public void setRequireCustomerShopEstKYC(Integer requireCustomerShopEstKYC) {
		this.requireCustomerShopEstKYC = requireCustomerShopEstKYC;
	}

	public Integer getRequireCustomerVoterKYC() {
		return requireCustomerVoterKYC;
	}

	public void setRequireCustomerVoterKYC(Integer requireCustomerVoterKYC) {
		this.requireCustomerVoterKYC = requireCustomerVoterKYC;
	}

	public Integer getRequireCustomerOtherKYC() {
		return requireCustomerOtherKYC;
	}

	public void setRequireCustomerOtherKYC(Integer requireCustomerOtherKYC) {
		this.requireCustomerOtherKYC = requireCustomerOtherKYC;
	}

	/**
	 * Returns the stored numberOfKYC as is, default 0. It is not derived from the require...KYC
	 * values.
	 */
	public Integer getNumberOfKYC() {
		return numberOfKYC;
	}

	public void setNumberOfKYC(Integer numberOfKYC) {
		this.numberOfKYC = numberOfKYC;
	}

	public Integer getAutoSharingOrderToRetailer() {
		return autoSharingOrderToRetailer;
	}

	public void setAutoSharingOrderToRetailer(Integer autoSharingOrderToRetailer) {
		this.autoSharingOrderToRetailer = autoSharingOrderToRetailer;
	}

	public Integer getAutoSharingOrderToDistributor() {
		return autoSharingOrderToDistributor;
	}

	public void setAutoSharingOrderToDistributor(Integer autoSharingOrderToDistributor) {
		this.autoSharingOrderToDistributor = autoSharingOrderToDistributor;
	}

	public Integer getAutoSharingOrderToManager() {
		return autoSharingOrderToManager;
	}

	public void setAutoSharingOrderToManager(Integer autoSharingOrderToManager) {
		this.autoSharingOrderToManager = autoSharingOrderToManager;
	}

	public Integer getSmsDailyReportToManager() {
		return smsDailyReportToManager;
	}

	public void setSmsDailyReportToManager(Integer smsDailyReportToManager) {
		this.smsDailyReportToManager = smsDailyReportToManager;
	}

	public Integer getSmsDailyReportToManagersManager() {
		return smsDailyReportToManagersManager;
	}

	public void setSmsDailyReportToManagersManager(Integer smsDailyReportToManagersManager) {
		this.smsDailyReportToManagersManager = smsDailyReportToManagersManager;
	}

	public Integer getAutoSharingOrderToCreator() {
		return autoSharingOrderToCreator;
	}

	public void setAutoSharingOrderToCreator(Integer autoSharingOrderToCreator) {
		this.autoSharingOrderToCreator = autoSharingOrderToCreator;
	}

	/**
	 * Returns 70 by default. The getter keeps the warrenty spelling of its field, while the next
	 * accessor pair uses warranty.
	 */
	public Integer getWarrentyIDFirstTwoDigit() {
		return warrentyIDFirstTwoDigit;
	}

	public void setWarrentyIDFirstTwoDigit(Integer warrentyIDFirstTwoDigit) {
		this.warrentyIDFirstTwoDigit = warrentyIDFirstTwoDigit;
	}

	public Integer getWarrantyIDNoOfDigit() {
		return warrantyIDNoOfDigit;
	}

	public void setWarrantyIDNoOfDigit(Integer warrantyIDNoOfDigit) {
		this.warrantyIDNoOfDigit = warrantyIDNoOfDigit;
	}

	public Integer getImmediateManagerApproval() {
		return immediateManagerApproval;
	}

	public void setImmediateManagerApproval(Integer immediateManagerApproval) {
		this.immediateManagerApproval = immediateManagerApproval;
	}

	/**
	 * Returns a boxed Integer defaulting to 0, separate from getImmediateManagerApproval(), which
	 * defaults to 1.
	 */
	public Integer getMaxDiscountManagerApproval() {
		return MaxDiscountManagerApproval;
	}

	public void setMaxDiscountManagerApproval(Integer maxDiscountManagerApproval) {
		MaxDiscountManagerApproval = maxDiscountManagerApproval;
	}

	/**
	 * Returns an int defaulting to 0, never null, while getLeadStage5Text() may return null after
	 * a JSON null.
	 */
	public int getLeadStage5() {
		return leadStage5;
	}

	public void setLeadStage5(int leadStage5) {
		this.leadStage5 = leadStage5;
	}

	public String getLeadStage5Text() {
		return leadStage5Text;
	}

	public void setLeadStage5Text(String leadStage5Text) {
		this.leadStage5Text = leadStage5Text;
	}

	public int getLeadStage6() {
		return leadStage6;
	}

	public void setLeadStage6(int leadStage6) {
		this.leadStage6 = leadStage6;
	}

	public String getLeadStage6Text() {
		return leadStage6Text;
	}

	public void setLeadStage6Text(String leadStage6Text) {
		this.leadStage6Text = leadStage6Text;
	}

	/**
	 * The setter is declared before its getter here. The order is immaterial, and both act on
	 * splashScreenUponVisitCheckin, default 0.
	 */
	public void setSplashScreenUponVisitCheckin(int splashScreenUponVisitCheckin) {
		this.splashScreenUponVisitCheckin = splashScreenUponVisitCheckin;
	}

	public int getSplashScreenUponVisitCheckin() {
		return splashScreenUponVisitCheckin;
	}

	/**
	 * Returns the stored text, "" by default. No request or format check happens here.
	 */
	public String getApiForCustomerHistory() {
		return apiForCustomerHistory;
	}

	public void setApiForCustomerHistory(String apiForCustomerHistory) {
		this.apiForCustomerHistory = apiForCustomerHistory;
	}

	public int getEnableTownVisitTarget() {
		return enableTownVisitTarget;
	}

	public void setEnableTownVisitTarget(int enableTownVisitTarget) {
		this.enableTownVisitTarget = enableTownVisitTarget;
	}

	public int getRequiredClassInCustomer() {
		return requiredClassInCustomer;
	}

	public void setRequiredClassInCustomer(int requiredClassInCustomer) {
		this.requiredClassInCustomer = requiredClassInCustomer;
	}

	public int getRequiredSegmentInCustomer() {
		return requiredSegmentInCustomer;
	}

	public void setRequiredSegmentInCustomer(int requiredSegmentInCustomer) {
		this.requiredSegmentInCustomer = requiredSegmentInCustomer;
	}

	public int getRequiredBeatPlanDropDownInCustomer() {
		return requiredBeatPlanDropDownInCustomer;
	}

	public void setRequiredBeatPlanDropDownInCustomer(int requiredBeatPlanDropDownInCustomer) {
		this.requiredBeatPlanDropDownInCustomer = requiredBeatPlanDropDownInCustomer;
	}

	public int getIsDisplayLoadCustomFormDataButton() {
		return isDisplayLoadCustomFormDataButton;
	}

	public void setIsDisplayLoadCustomFormDataButton(int isDisplayLoadCustomFormDataButton) {
		this.isDisplayLoadCustomFormDataButton = isDisplayLoadCustomFormDataButton;
	}

	public int getSendSMSToCustUponCreationPlannedVisit() {
		return sendSMSToCustUponCreationPlannedVisit;
	}

	public void setSendSMSToCustUponCreationPlannedVisit(int sendSMSToCustUponCreationPlannedVisit) {
		this.sendSMSToCustUponCreationPlannedVisit = sendSMSToCustUponCreationPlannedVisit;
	}

	public int getVisitCloseOtpRequireOrNot() {
		return visitCloseOtpRequireOrNot;
	}

	public void setVisitCloseOtpRequireOrNot(int visitCloseOtpRequireOrNot) {
		this.visitCloseOtpRequireOrNot = visitCloseOtpRequireOrNot;
	}

	public int getContactBecomeCustomerInColdCall() {
		return contactBecomeCustomerInColdCall;
	}

	public void setContactBecomeCustomerInColdCall(int contactBecomeCustomerInColdCall) {
		this.contactBecomeCustomerInColdCall = contactBecomeCustomerInColdCall;
	}

	public int getDisplayNextMeetingTimeInColdCall() {
		return displayNextMeetingTimeInColdCall;
	}

	public void setDisplayNextMeetingTimeInColdCall(int displayNextMeetingTimeInColdCall) {
		this.displayNextMeetingTimeInColdCall = displayNextMeetingTimeInColdCall;
	}

	public int getAllowEditVisitDataForPreviousDate() {
		return allowEditVisitDataForPreviousDate;
	}

	public void setAllowEditVisitDataForPreviousDate(int allowEditVisitDataForPreviousDate) {
		this.allowEditVisitDataForPreviousDate = allowEditVisitDataForPreviousDate;
	}

	public int getAllowEditOrderForPreviousDate() {
		return allowEditOrderForPreviousDate;
	}

	public void setAllowEditOrderForPreviousDate(int allowEditOrderForPreviousDate) {
		this.allowEditOrderForPreviousDate = allowEditOrderForPreviousDate;
	}

	/**
	 * Returns a primitive double, 0.0 by default, never null and never range-checked.
	 */
	public double getPercentageOfSelfAccomodation() {
		return percentageOfSelfAccomodation;
	}

	public void setPercentageOfSelfAccomodation(double percentageOfSelfAccomodation) {
		this.percentageOfSelfAccomodation = percentageOfSelfAccomodation;
	}

	public double getPercentageOfSharedRoom() {
		return percentageOfSharedRoom;
	}

	public void setPercentageOfSharedRoom(double percentageOfSharedRoom) {
		this.percentageOfSharedRoom = percentageOfSharedRoom;
	}

	public int getNextActionNewVisitCreation() {
		return nextActionNewVisitCreation;
	}

	public void setNextActionNewVisitCreation(int nextActionNewVisitCreation) {
		this.nextActionNewVisitCreation = nextActionNewVisitCreation;
	}

	public int getCloseVisitAtEndOfDay() {
		return closeVisitAtEndOfDay;
	}

	public void setCloseVisitAtEndOfDay(int closeVisitAtEndOfDay) {
		this.closeVisitAtEndOfDay = closeVisitAtEndOfDay;
	}

	/**
	 * Returns 3 by default, or any other int last stored by setCloseVisitUpon or JSON.
	 */
	public int getCloseVisitUpon() {
		return closeVisitUpon;
	}

	public void setCloseVisitUpon(int closeVisitUpon) {
		this.closeVisitUpon = closeVisitUpon;
	}

	public int getVisitToBeDownloadedUponLogin() {
		return visitToBeDownloadedUponLogin;
	}

	/**
	 * The last setter, storing any int. Like every int setter here, it cannot store null.
	 */
	public void setVisitToBeDownloadedUponLogin(int visitToBeDownloadedUponLogin) {
		this.visitToBeDownloadedUponLogin = visitToBeDownloadedUponLogin;
	}
}
