/*
 * Holds a flat set of Integer values, one per named menu entry or action, that Gson reads from
 * JSON and writes back through the @Expose fields. Every field starts at 1. The class declares no
 * constructor, so the implicit no-arg constructor runs those initializers, and a key missing from
 * incoming JSON keeps its 1 while a key that is present overwrites it. The fields fall into prefix
 * groups (main, plus, visitPlus, visit, lead, order), and each field has a plain getter and setter
 * with no checks. Apart from the object's own fields there is no shared state, and the methods
 * need no call order.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

/**
 * The class does not implement Serializable, unlike CustomMenuData and CustomZone in this package,
 * so Java object serialization of an instance, or of a Serializable object that holds one in a
 * non-transient field, throws NotSerializableException. It also keeps Object's equals and
 * hashCode, so two instances with identical values compare by reference only.
 */
public class CustomMenu {

    @Expose
    private Integer mainVisit = 1;
    @Expose
    private Integer mainLead = 1;
    @Expose
    private Integer mainOrder = 1;
    @Expose
    private Integer mainTracking = 1;
    @Expose
    private Integer mainAttendance = 1;
    @Expose
    private Integer mainLeave = 1;
    @Expose
    private Integer mainExpense = 1;
    @Expose
    private Integer mainActivity = 1;
    @Expose
    private Integer mainKnowledgeCenter = 1;
    @Expose
    private Integer mainColdCalling = 1;
    @Expose
    private Integer mainProposal = 1;
    @Expose
    private Integer mainInvoice = 1;
    @Expose
    private Integer mainLocateCustomer = 1;
    @Expose
    private Integer mainSalesTarget = 1;
    @Expose
    private Integer mainDailySalesPlan = 1;
    @Expose
    private Integer mainSalesReport = 1;
    @Expose
    private Integer mainCustomerVendor = 1;

    @Expose
    private Integer mainProducts = 1;
    @Expose
    private Integer mainReports = 1;
    @Expose
    private Integer mainAttendanceSettings = 1;
    @Expose
    private Integer mainMySalesTarget = 1;
    @Expose
    private Integer mainOutcomeManagement = 1;

    /**
     * The plus group has six fields. Their accessors sit at the top of the accessor list rather
     * than next to the main ones, so accessor order in this class does not follow field order.
     */
    @Expose
    private Integer plusAttendance = 1;
    @Expose
    private Integer plusVisit = 1;
    @Expose
    private Integer plusLead = 1;
    @Expose
    private Integer plusSalesOrder = 1;
    @Expose
    private Integer plusProposal = 1;
    @Expose
    private Integer plusColdCall = 1;

    /**
     * The visitPlus group has seven fields with a compound prefix. Under Gson's default naming the
     * JSON key is the field name itself, so renaming a field here changes the key that has to
     * appear in the JSON.
     */
    @Expose
    private Integer visitPlusPlannedVisit = 1;
    @Expose
    private Integer visitPlusColdCallVisit = 1;
    @Expose
    private Integer visitPlusDirectVisitCheckIn = 1;
    @Expose
    private Integer visitPlusCorporateMeeting = 1;
    @Expose
    private Integer visitPlusManualVisit = 1;
    @Expose
    private Integer visitPlusBeatPlan = 1;
    @Expose
    private Integer visitPlusJointVisit = 1;

    /**
     * The visit group runs from visitVisitReport to visitCloseVisit, 17 fields in all. The
     * accessors for visitViewStock sit near the end of the class, apart from the rest of this
     * group.
     */
    @Expose
    private Integer visitVisitReport = 1;
    @Expose
    private Integer visitCreateSalesOrder = 1;
    @Expose
    private Integer visitUpdateOrderStatus = 1;
    @Expose
    private Integer visitAddPicture = 1;
    @Expose
    private Integer visitGiveFeedback = 1;
    @Expose
    private Integer visitUpdateStock = 1;
    @Expose
    private Integer visitAddTertiary = 1;
    @Expose
    private Integer visitEditCustomer = 1;
    @Expose
    private Integer visitCreateCustomer = 1;
    @Expose
    private Integer visitViewCustomerHistory = 1;
    @Expose
    private Integer visitViewFeedback = 1;
    @Expose
    private Integer visitViewPicture = 1;
    @Expose
    private Integer visitViewTertiary = 1;
    @Expose
    private Integer visitViewStock = 1;
    @Expose
    private Integer visitEditVisit = 1;
    @Expose
    private Integer visitReassignVisit = 1;
    @Expose
    private Integer visitCloseVisit = 1;

    /**
     * Several lead names mirror visit names, such as leadViewCustomerHistory and
     * visitViewCustomerHistory, or leadEditCustomer and visitEditCustomer. They are separate
     * fields with separate JSON keys, so setting one never changes the other.
     */
    @Expose
    private Integer leadViewCustomerHistory = 1;
    @Expose
    private Integer leadEditCustomer = 1;
    @Expose
    private Integer leadReassignLead = 1;
    @Expose
    private Integer leadUpdateKeyAccount = 1;
    @Expose
    private Integer leadUpdateLeadStatus = 1;
    @Expose
    private Integer leadEditLead = 1;
    @Expose
    private Integer leadCreateProposal = 1;
    @Expose
    private Integer leadCreateSalesOrder = 1;
    @Expose
    private Integer leadCustomerProfile = 1;

    /**
     * The accessors for the order group are split. orderAssign and orderCreatePurchaseOrder come
     * after the lead accessors, while orderClose and orderViewCustomerHistory come near the end of
     * the class.
     */
    @Expose
    private Integer orderAssign = 1;
    @Expose
    private Integer orderCreatePurchaseOrder = 1;
    @Expose
    private Integer orderClose = 1;
    @Expose
    private Integer orderViewCustomerHistory = 1;
    /**
     * visitCollection and visitCounterShare are declared after the order fields but carry the
     * visit prefix. Their position has no effect on Gson, which matches JSON keys to fields by
     * name, not by declaration order.
     */
    @Expose
    private Integer visitCollection = 1;
    @Expose
    private Integer visitCounterShare = 1;

    /**
     * Each getter returns the stored Integer as it is. A caller that unboxes it, for example by
     * writing getMainMySalesTarget() == 1 against an int literal, throws NullPointerException if
     * the field was set to null.
     */
    public Integer getMainMySalesTarget() {
        return mainMySalesTarget;
    }

    /**
     * Each setter accepts any Integer, including null and values other than 1, with no range
     * check. Gson assigns fields directly by reflection rather than through setters, so parsing
     * JSON never runs these methods.
     */
    public void setMainMySalesTarget(Integer mainMySalesTarget) {
        this.mainMySalesTarget = mainMySalesTarget;
    }

    public Integer getMainOutcomeManagement() {
        return mainOutcomeManagement;
    }

    public void setMainOutcomeManagement(Integer mainOutcomeManagement) {
        this.mainOutcomeManagement = mainOutcomeManagement;
    }

    public Integer getPlusAttendance() {
        return plusAttendance;
    }

    public void setPlusAttendance(Integer plusAttendance) {
        this.plusAttendance = plusAttendance;
    }

    public Integer getPlusVisit() {
        return plusVisit;
    }

    public void setPlusVisit(Integer plusVisit) {
        this.plusVisit = plusVisit;
    }

    public Integer getPlusLead() {
        return plusLead;
    }

    public void setPlusLead(Integer plusLead) {
        this.plusLead = plusLead;
    }

    public Integer getPlusSalesOrder() {
        return plusSalesOrder;
    }

    public void setPlusSalesOrder(Integer plusSalesOrder) {
        this.plusSalesOrder = plusSalesOrder;
    }

    public Integer getPlusProposal() {
        return plusProposal;
    }

    public void setPlusProposal(Integer plusProposal) {
        this.plusProposal = plusProposal;
    }

    public Integer getPlusColdCall() {
        return plusColdCall;
    }

    public void setPlusColdCall(Integer plusColdCall) {
        this.plusColdCall = plusColdCall;
    }

    /**
     * A field set to null is left out of Gson's output under default settings, where
     * serializeNulls is off. Reading that JSON back into a new instance then gives 1, not null,
     * because the missing key leaves the initializer value in place.
     */
    public Integer getVisitPlusPlannedVisit() {
        return visitPlusPlannedVisit;
    }

    public void setVisitPlusPlannedVisit(Integer visitPlusPlannedVisit) {
        this.visitPlusPlannedVisit = visitPlusPlannedVisit;
    }

    public Integer getVisitPlusColdCallVisit() {
        return visitPlusColdCallVisit;
    }

    public void setVisitPlusColdCallVisit(Integer visitPlusColdCallVisit) {
        this.visitPlusColdCallVisit = visitPlusColdCallVisit;
    }

    public Integer getVisitPlusDirectVisitCheckIn() {
        return visitPlusDirectVisitCheckIn;
    }

    public void setVisitPlusDirectVisitCheckIn(Integer visitPlusDirectVisitCheckIn) {
        this.visitPlusDirectVisitCheckIn = visitPlusDirectVisitCheckIn;
    }

    public Integer getVisitPlusCorporateMeeting() {
        return visitPlusCorporateMeeting;
    }

    public void setVisitPlusCorporateMeeting(Integer visitPlusCorporateMeeting) {
        this.visitPlusCorporateMeeting = visitPlusCorporateMeeting;
    }

    public Integer getVisitPlusManualVisit() {
        return visitPlusManualVisit;
    }

    public void setVisitPlusManualVisit(Integer visitPlusManualVisit) {
        this.visitPlusManualVisit = visitPlusManualVisit;
    }

    public Integer getVisitPlusBeatPlan() {
        return visitPlusBeatPlan;
    }

    public void setVisitPlusBeatPlan(Integer visitPlusBeatPlan) {
        this.visitPlusBeatPlan = visitPlusBeatPlan;
    }

    public Integer getVisitPlusJointVisit() {
        return visitPlusJointVisit;
    }

    public void setVisitPlusJointVisit(Integer visitPlusJointVisit) {
        this.visitPlusJointVisit = visitPlusJointVisit;
    }

    /**
     * The visit-group accessors begin here and follow field order until getVisitCloseVisit, except
     * for visitViewStock, whose pair comes later.
     */
    public Integer getVisitVisitReport() {
        return visitVisitReport;
    }

    public void setVisitVisitReport(Integer visitVisitReport) {
        this.visitVisitReport = visitVisitReport;
    }

    public Integer getVisitCreateSalesOrder() {
        return visitCreateSalesOrder;
    }

    public void setVisitCreateSalesOrder(Integer visitCreateSalesOrder) {
        this.visitCreateSalesOrder = visitCreateSalesOrder;
    }

    public Integer getVisitUpdateOrderStatus() {
        return visitUpdateOrderStatus;
    }

    public void setVisitUpdateOrderStatus(Integer visitUpdateOrderStatus) {
        this.visitUpdateOrderStatus = visitUpdateOrderStatus;
    }

    public Integer getVisitAddPicture() {
        return visitAddPicture;
    }

    public void setVisitAddPicture(Integer visitAddPicture) {
        this.visitAddPicture = visitAddPicture;
    }

    public Integer getVisitGiveFeedback() {
        return visitGiveFeedback;
    }

    public void setVisitGiveFeedback(Integer visitGiveFeedback) {
        this.visitGiveFeedback = visitGiveFeedback;
    }

    public Integer getVisitUpdateStock() {
        return visitUpdateStock;
    }

    public void setVisitUpdateStock(Integer visitUpdateStock) {
        this.visitUpdateStock = visitUpdateStock;
    }

    public Integer getVisitAddTertiary() {
        return visitAddTertiary;
    }

    public void setVisitAddTertiary(Integer visitAddTertiary) {
        this.visitAddTertiary = visitAddTertiary;
    }

    public Integer getVisitEditCustomer() {
        return visitEditCustomer;
    }

    public void setVisitEditCustomer(Integer visitEditCustomer) {
        this.visitEditCustomer = visitEditCustomer;
    }

    public Integer getVisitCreateCustomer() {
        return visitCreateCustomer;
    }

    public void setVisitCreateCustomer(Integer visitCreateCustomer) {
        this.visitCreateCustomer = visitCreateCustomer;
    }

    public Integer getVisitViewCustomerHistory() {
        return visitViewCustomerHistory;
    }

    public void setVisitViewCustomerHistory(Integer visitViewCustomerHistory) {
        this.visitViewCustomerHistory = visitViewCustomerHistory;
    }

    public Integer getVisitViewFeedback() {
        return visitViewFeedback;
    }

    public void setVisitViewFeedback(Integer visitViewFeedback) {
        this.visitViewFeedback = visitViewFeedback;
    }

    public Integer getVisitViewPicture() {
        return visitViewPicture;
    }

    public void setVisitViewPicture(Integer visitViewPicture) {
        this.visitViewPicture = visitViewPicture;
    }

    public Integer getVisitViewTertiary() {
        return visitViewTertiary;
    }

    public void setVisitViewTertiary(Integer visitViewTertiary) {
        this.visitViewTertiary = visitViewTertiary;
    }

    public Integer getVisitEditVisit() {
        return visitEditVisit;
    }

    public void setVisitEditVisit(Integer visitEditVisit) {
        this.visitEditVisit = visitEditVisit;
    }

    public Integer getVisitReassignVisit() {
        return visitReassignVisit;
    }

    public void setVisitReassignVisit(Integer visitReassignVisit) {
        this.visitReassignVisit = visitReassignVisit;
    }

    public Integer getVisitCloseVisit() {
        return visitCloseVisit;
    }

    public void setVisitCloseVisit(Integer visitCloseVisit) {
        this.visitCloseVisit = visitCloseVisit;
    }

    /**
     * The lead-group accessors follow field order for all nine lead fields, from
     * leadViewCustomerHistory to leadCustomerProfile.
     */
    public Integer getLeadViewCustomerHistory() {
        return leadViewCustomerHistory;
    }

    public void setLeadViewCustomerHistory(Integer leadViewCustomerHistory) {
        this.leadViewCustomerHistory = leadViewCustomerHistory;
    }

    public Integer getLeadEditCustomer() {
        return leadEditCustomer;
    }

    public void setLeadEditCustomer(Integer leadEditCustomer) {
        this.leadEditCustomer = leadEditCustomer;
    }

    public Integer getLeadReassignLead() {
        return leadReassignLead;
    }

    public void setLeadReassignLead(Integer leadReassignLead) {
        this.leadReassignLead = leadReassignLead;
    }

    public Integer getLeadUpdateKeyAccount() {
        return leadUpdateKeyAccount;
    }

    public void setLeadUpdateKeyAccount(Integer leadUpdateKeyAccount) {
        this.leadUpdateKeyAccount = leadUpdateKeyAccount;
    }

    public Integer getLeadUpdateLeadStatus() {
        return leadUpdateLeadStatus;
    }

    public void setLeadUpdateLeadStatus(Integer leadUpdateLeadStatus) {
        this.leadUpdateLeadStatus = leadUpdateLeadStatus;
    }

    public Integer getLeadEditLead() {
        return leadEditLead;
    }

    public void setLeadEditLead(Integer leadEditLead) {
        this.leadEditLead = leadEditLead;
    }

    public Integer getLeadCreateProposal() {
        return leadCreateProposal;
    }

    public void setLeadCreateProposal(Integer leadCreateProposal) {
        this.leadCreateProposal = leadCreateProposal;
    }

    public Integer getLeadCreateSalesOrder() {
        return leadCreateSalesOrder;
    }

    public void setLeadCreateSalesOrder(Integer leadCreateSalesOrder) {
        this.leadCreateSalesOrder = leadCreateSalesOrder;
    }

    public Integer getLeadCustomerProfile() {
        return leadCustomerProfile;
    }

    public void setLeadCustomerProfile(Integer leadCustomerProfile) {
        this.leadCustomerProfile = leadCustomerProfile;
    }

    /**
     * Only two order accessor pairs appear here. The pairs for orderClose and
     * orderViewCustomerHistory come after the main accessors.
     */
    public Integer getOrderAssign() {
        return orderAssign;
    }

    public void setOrderAssign(Integer orderAssign) {
        this.orderAssign = orderAssign;
    }

    public Integer getOrderCreatePurchaseOrder() {
        return orderCreatePurchaseOrder;
    }

    public void setOrderCreatePurchaseOrder(Integer orderCreatePurchaseOrder) {
        this.orderCreatePurchaseOrder = orderCreatePurchaseOrder;
    }

    /**
     * The main-group accessors start here and run through mainAttendanceSettings.
     * mainMySalesTarget and mainOutcomeManagement are the exceptions, with their pairs at the top
     * of the accessor list.
     */
    public Integer getMainVisit() {
        return mainVisit;
    }

    public void setMainVisit(Integer mainVisit) {
        this.mainVisit = mainVisit;
    }

    public Integer getMainLead() {
        return mainLead;
    }

    public void setMainLead(Integer mainLead) {
        this.mainLead = mainLead;
    }

    public Integer getMainOrder() {
        return mainOrder;
    }

    public void setMainOrder(Integer mainOrder) {
        this.mainOrder = mainOrder;
    }

    public Integer getMainTracking() {
        return mainTracking;
    }

    public void setMainTracking(Integer mainTracking) {
        this.mainTracking = mainTracking;
    }

    public Integer getMainAttendance() {
        return mainAttendance;
    }

    public void setMainAttendance(Integer mainAttendance) {
        this.mainAttendance = mainAttendance;
    }

    public Integer getMainLeave() {
        return mainLeave;
    }

    public void setMainLeave(Integer mainLeave) {
        this.mainLeave = mainLeave;
    }

    public Integer getMainExpense() {
        return mainExpense;
    }

    public void setMainExpense(Integer mainExpense) {
        this.mainExpense = mainExpense;
    }

    public Integer getMainActivity() {
        return mainActivity;
    }

    public void setMainActivity(Integer mainActivity) {
        this.mainActivity = mainActivity;
    }

    public Integer getMainKnowledgeCenter() {
        return mainKnowledgeCenter;
    }

    public void setMainKnowledgeCenter(Integer mainKnowledgeCenter) {
        this.mainKnowledgeCenter = mainKnowledgeCenter;
    }

    public Integer getMainColdCalling() {
        return mainColdCalling;
    }

    public void setMainColdCalling(Integer mainColdCalling) {
        this.mainColdCalling = mainColdCalling;
    }

    public Integer getMainProposal() {
        return mainProposal;
    }

    public void setMainProposal(Integer mainProposal) {
        this.mainProposal = mainProposal;
    }

    public Integer getMainInvoice() {
        return mainInvoice;
    }

    public void setMainInvoice(Integer mainInvoice) {
        this.mainInvoice = mainInvoice;
    }

    public Integer getMainLocateCustomer() {
        return mainLocateCustomer;
    }

    public void setMainLocateCustomer(Integer mainLocateCustomer) {
        this.mainLocateCustomer = mainLocateCustomer;
    }

    public Integer getMainSalesTarget() {
        return mainSalesTarget;
    }

    public void setMainSalesTarget(Integer mainSalesTarget) {
        this.mainSalesTarget = mainSalesTarget;
    }

    public Integer getMainDailySalesPlan() {
        return mainDailySalesPlan;
    }

    public void setMainDailySalesPlan(Integer mainDailySalesPlan) {
        this.mainDailySalesPlan = mainDailySalesPlan;
    }

    public Integer getMainSalesReport() {
        return mainSalesReport;
    }

    public void setMainSalesReport(Integer mainSalesReport) {
        this.mainSalesReport = mainSalesReport;
    }

    public Integer getMainCustomerVendor() {
        return mainCustomerVendor;
    }

    public void setMainCustomerVendor(Integer mainCustomerVendor) {
        this.mainCustomerVendor = mainCustomerVendor;
    }

    /**
     * These accessors serve the second main block, mainProducts, mainReports and
     * mainAttendanceSettings. They behave exactly like the first block's accessors.
     */
    public Integer getMainProducts() {
        return mainProducts;
    }

    public void setMainProducts(Integer mainProducts) {
        this.mainProducts = mainProducts;
    }

    public Integer getMainReports() {
        return mainReports;
    }

    public void setMainReports(Integer mainReports) {
        this.mainReports = mainReports;
    }

    public Integer getMainAttendanceSettings() {
        return mainAttendanceSettings;
    }

    public void setMainAttendanceSettings(Integer mainAttendanceSettings) {
        this.mainAttendanceSettings = mainAttendanceSettings;
    }

    /**
     * Accessors for fields declared elsewhere in the class start here, beginning with
     * visitViewStock from the visit group, followed by the two trailing order fields.
     */
    public Integer getVisitViewStock() {
        return visitViewStock;
    }

    public void setVisitViewStock(Integer visitViewStock) {
        this.visitViewStock = visitViewStock;
    }

    public Integer getOrderClose() {
        return orderClose;
    }

    public void setOrderClose(Integer orderClose) {
        this.orderClose = orderClose;
    }

    public Integer getOrderViewCustomerHistory() {
        return orderViewCustomerHistory;
    }

    public void setOrderViewCustomerHistory(Integer orderViewCustomerHistory) {
        this.orderViewCustomerHistory = orderViewCustomerHistory;
    }

    /**
     * visitCollection and visitCounterShare end the class. Like every other field here, either one
     * can be null only if a setter or an explicit JSON null put it there.
     */
    public Integer getVisitCollection() {
        return visitCollection;
    }

    public void setVisitCollection(Integer visitCollection) {
        this.visitCollection = visitCollection;
    }

    public Integer getVisitCounterShare() {
        return visitCounterShare;
    }

    public void setVisitCounterShare(Integer visitCounterShare) {
        this.visitCounterShare = visitCounterShare;
    }
}
