/*
 * Carries one sales lead as a Gson-mapped, serializable bean. It holds the customer and contact,
 * source, type, stage flags and status, next action and reminder, assignment and audit fields, and
 * up to two influencers. It also holds visit check-in and check-out data, plus nested customer
 * details, product lines, status history and check-in records. The constructor gives nearly every
 * field a non-null default: 0 for IDs and flags, empty strings for text and empty lists, with
 * LeadTypeID at 1. The only fields it leaves unset are CustomerDetails and ChanceOfGettingOrder.
 * toString builds the lead's text form, using SeriesPostfix as its number when the lead has a
 * positive ID.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class LeadListResult implements Serializable {

    @Expose
    private Integer localID, ID, CustomerID;
    @Expose
    private String CustomerName;
    @Expose
    private Boolean KeyCustomer;

    @Expose
    private Integer ContactID,
            LeadSourceID,
            LeadTypeID;

    /**
     * Dates and times such as OrderExpectedDate are plain strings with no parsing or format check
     * here. Whatever format the server or caller uses passes through unchanged, and the
     * constructor default is the empty string.
     */
    @Expose
    private String OrderExpectedDate,
            Response;

    /**
     * AskedForProposal is held as an Integer defaulting to 0, like ProposalSubmitted, ReAssigned,
     * Reminder and the Is… fields. KeyCustomer is the only Boolean field in the class.
     */
    @Expose
    private Integer CustomerOrientationID,
            AskedForProposal,
            NextActionID;

    @Expose
    private String NextActionTime;

    /**
     * Reminder is a separate Integer from ReminderTime, and setting one does not touch the other.
     */
    @Expose
    private Integer Reminder;

    @Expose
    private String ReminderTime,
            Remarks;

    @Expose
    private Integer ProposalSubmitted,
            LeadStatusID,
            AddressMasterID,
            OriginalAssignee,
            ReAssigned,
            AssignedBy,
            CompanyID,
            CreatedBy,
            LastModifiedBy,
            IsActive;
    /**
     * Serializing a lead writes every element of this list and of the other lists, so their
     * element types must also be serializable.
     */
    @Expose
    private ArrayList<SalesPlanProductsList> ProductsList;

    @Expose
    private String CreatedTime;

    @Expose
    @SerializedName("CustomerDetails")
    private CustomerVendorResult CustomerDetails;

    @Expose
    @SerializedName("LeadStatusList")
    private ArrayList<LeadStatus> LeadStatusList;

    @Expose
    @SerializedName("LeadCheckInOutList")
    private ArrayList<CheckInLeadData> LeadCheckInOutList;

    /**
     * SeriesPrefix and SeriesPostfix are separate values, and toString uses only SeriesPostfix.
     */
    @Expose
    private String SeriesPrefix;
    @Expose
    private Integer SeriesPostfix;
    /**
     * OriginalNextActionID and OriginalNextActionTime are fields separate from NextActionID and
     * NextActionTime. No method here copies one pair into the other, so callers must keep them in
     * step.
     */
    @Expose
    private Integer OriginalNextActionID;
    @Expose
    private String OriginalNextActionTime;
    @Expose
    private String ContactName;
    /**
     * The name starts with a lower-case letter, so its JSON key is createdByName, unlike
     * KeyCustomer's CreatedByName. The secondInfluencer fields below follow the same lower-case
     * pattern.
     */
    @Expose
    private String createdByName;
    /**
     * InfluencerID and secondInfluencerID each pair with their own address master ID and name. The
     * constructor sets both IDs to 0 and both names to empty.
     */
    @Expose
    private Integer InfluencerID,
            InfluencerAddressMasterID;
    @Expose
    private String InfluencerName;

    @Expose
    private Integer IsLeadQualified,
            IsTrialDone,
            IsNegotiationDone;
    @Expose
    private Integer LeadStage5;
    @Expose
    private Integer LeadStage6;
    /** The chance of getting the order, 0 to 100, that the lead form's slider sets; null when never set. */
    @Expose
    private Integer ChanceOfGettingOrder;
    @Expose
    private String CheckInTime,
            CheckOutTime;

    /**
     * The manual check-in and check-out flags and status IDs are stored separately from
     * CheckInTime and CheckOutTime. All of them default to 0 or empty.
     */
    @Expose
    private Integer VisitManualCheckIn,
            VisitManualCheckOut,
            ManualCheckInStatusID,
            ManualCheckOutStatusID;

    @Expose
    private Integer secondInfluencerID,
            secondInfluencerAddressMasterID;

    @Expose
    private String secondInfluencerName;


    /**
     * Gson calls this no-argument constructor before filling the fields, so any key missing from a
     * response keeps the default set here rather than becoming null.
     */
    public LeadListResult() {
        localID = 0;
        ID = 0;
        CustomerID = 0;
        CustomerName = "";
        KeyCustomer = false;
        ContactID = 0;
        LeadSourceID = 0;
        LeadTypeID = 1; //Default
        OrderExpectedDate = "";
        Response = "";
        CustomerOrientationID = 0;
        AskedForProposal = 0;
        NextActionID = 0;
        NextActionTime = "";
        Reminder = 0;
        ReminderTime = "";
        Remarks = "";
        ProposalSubmitted = 0;
        LeadStatusID = 0;
        AddressMasterID = 0;
        OriginalAssignee = 0;
        ReAssigned = 0;
        AssignedBy = 0;
        CompanyID = 0;
        CreatedBy = 0;
        LastModifiedBy = 0;
        IsActive = 0;
        // Empty lists rather than null let callers iterate over or add to ProductsList,
        // LeadStatusList and LeadCheckInOutList straight away.
        ProductsList = new ArrayList<SalesPlanProductsList>();
        CreatedTime = "";
        LeadStatusList = new ArrayList<>();
        LeadCheckInOutList = new ArrayList<>();
        SeriesPrefix = "";
        SeriesPostfix = 0;
        OriginalNextActionID = 0;
        OriginalNextActionTime = "";
        ContactName = "";
        createdByName = "";
        InfluencerID = 0;
        InfluencerAddressMasterID = 0;
        InfluencerName = "";

        IsLeadQualified = 0;
        IsTrialDone = 0;
        IsNegotiationDone = 0;
        LeadStage5 = 0;
        LeadStage6 = 0;
        CheckInTime = "";
        CheckOutTime = "";
        VisitManualCheckIn = 0;
        VisitManualCheckOut = 0;
        ManualCheckInStatusID = 0;
        ManualCheckOutStatusID = 0;

        secondInfluencerID = 0;
        secondInfluencerAddressMasterID = 0;
        secondInfluencerName = "";
    }

    /**
     * localID defaults to 0 and is independent of ID, and the class never derives one from the
     * other.
     */
    public Integer getLocalID() {
        return localID;
    }

    public void setLocalID(Integer localID) {
        this.localID = localID;
    }

    public Integer getID() {
        return ID;
    }

    public void setID(Integer iD) {
        this.ID = iD;
    }

    public Integer getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(Integer customerID) {
        this.CustomerID = customerID;
    }

    public Boolean getKeyCustomer() {
        return KeyCustomer;
    }

    public void setKeyCustomer(Boolean keyCustomer) {
        this.KeyCustomer = keyCustomer;
    }

    public Integer getContactID() {
        return ContactID;
    }

    public void setContactID(Integer contactID) {
        this.ContactID = contactID;
    }

    public Integer getLeadSourceID() {
        return LeadSourceID;
    }

    public void setLeadSourceID(Integer leadSourceID) {
        this.LeadSourceID = leadSourceID;
    }

    public Integer getLeadTypeID() {
        return LeadTypeID;
    }

    public void setLeadTypeID(Integer leadTypeID) {
        this.LeadTypeID = leadTypeID;
    }

    public String getOrderExpectedDate() {
        return OrderExpectedDate;
    }

    public void setOrderExpectedDate(String orderExpectedDate) {
        this.OrderExpectedDate = orderExpectedDate;
    }

    public String getResponse() {
        return Response;
    }

    public void setResponse(String response) {
        this.Response = response;
    }

    public Integer getCustomerOrientationID() {
        return CustomerOrientationID;
    }

    public void setCustomerOrientationID(Integer customerOrientationID) {
        this.CustomerOrientationID = customerOrientationID;
    }

    public Integer getAskedForProposal() {
        return AskedForProposal;
    }

    public void setAskedForProposal(Integer askedForProposal) {
        this.AskedForProposal = askedForProposal;
    }

    public Integer getNextActionID() {
        return NextActionID;
    }

    public void setNextActionID(Integer nextActionID) {
        this.NextActionID = nextActionID;
    }

    public String getNextActionTime() {
        return NextActionTime;
    }

    public void setNextActionTime(String nextActionTime) {
        this.NextActionTime = nextActionTime;
    }

    public Integer getReminder() {
        return Reminder;
    }

    public void setReminder(Integer reminder) {
        this.Reminder = reminder;
    }

    public String getReminderTime() {
        return ReminderTime;
    }

    public void setReminderTime(String reminderTime) {
        this.ReminderTime = reminderTime;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        this.Remarks = remarks;
    }

    public Integer getProposalSubmitted() {
        return ProposalSubmitted;
    }

    public void setProposalSubmitted(Integer proposalSubmitted) {
        this.ProposalSubmitted = proposalSubmitted;
    }

    public Integer getLeadStatusID() {
        return LeadStatusID;
    }

    public void setLeadStatusID(Integer leadStatusID) {
        this.LeadStatusID = leadStatusID;
    }

    public Integer getAddressMasterID() {
        return AddressMasterID;
    }

    public void setAddressMasterID(Integer addressMasterID) {
        this.AddressMasterID = addressMasterID;
    }

    public Integer getOriginalAssignee() {
        return OriginalAssignee;
    }

    public void setOriginalAssignee(Integer originalAssignee) {
        this.OriginalAssignee = originalAssignee;
    }

    public Integer getReAssigned() {
        return ReAssigned;
    }

    /**
     * ReAssigned, OriginalAssignee and AssignedBy are stored independently, so changing one does
     * not update the others.
     */
    public void setReAssigned(Integer reAssigned) {
        this.ReAssigned = reAssigned;
    }

    public Integer getAssignedBy() {
        return AssignedBy;
    }

    public void setAssignedBy(Integer assignedBy) {
        this.AssignedBy = assignedBy;
    }

    public Integer getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(Integer companyID) {
        this.CompanyID = companyID;
    }

    public Integer getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(Integer createdBy) {
        this.CreatedBy = createdBy;
    }

    public Integer getLastModifiedBy() {
        return LastModifiedBy;
    }

    public void setLastModifiedBy(Integer lastModifiedBy) {
        this.LastModifiedBy = lastModifiedBy;
    }

    public Integer getIsActive() {
        return IsActive;
    }

    public void setIsActive(Integer isActive) {
        this.IsActive = isActive;
    }

    /**
     * Returns the stored list, not a copy, so adding products through it changes this lead and
     * what it serializes.
     */
    public ArrayList<SalesPlanProductsList> getProductsList() {
        return ProductsList;
    }

    public void setProductsList(ArrayList<SalesPlanProductsList> productsList) {
        this.ProductsList = productsList;
    }

    public String getContactName() {
        return ContactName;
    }

    public void setContactName(String contactName) {
        this.ContactName = contactName;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        this.CustomerName = customerName;
    }

    public String getCreatedByName() {
        return createdByName;
    }

    public void setCreatedByName(String createdByName) {
        this.createdByName = createdByName;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedTime(String createdTime) {
        this.CreatedTime = createdTime;
    }

    public ArrayList<CheckInLeadData> getLeadCheckInOutList() {
        return LeadCheckInOutList;
    }

    /**
     * These setters store the list reference as given. Passing null makes the matching getter
     * return null, which undoes the constructor's empty-list default.
     */
    public void setLeadCheckInOutList(ArrayList<CheckInLeadData> leadCheckInOutList) {
        LeadCheckInOutList = leadCheckInOutList;
    }

    public ArrayList<LeadStatus> getLeadStatusList() {
        return LeadStatusList;
    }

    public void setLeadStatusList(ArrayList<LeadStatus> leadStatusList) {
        LeadStatusList = leadStatusList;
    }

    public String getSeriesPrefix() {
        return SeriesPrefix;
    }

    public void setSeriesPrefix(String seriesPrefix) {
        SeriesPrefix = seriesPrefix;
    }

    public Integer getSeriesPostfix() {
        return SeriesPostfix;
    }

    public void setSeriesPostfix(Integer seriesPostfix) {
        SeriesPostfix = seriesPostfix;
    }

    public Integer getOriginalNextActionID() {
        return OriginalNextActionID;
    }

    public void setOriginalNextActionID(Integer originalNextActionID) {
        OriginalNextActionID = originalNextActionID;
    }

    public String getOriginalNextActionTime() {
        return OriginalNextActionTime;
    }

    public void setOriginalNextActionTime(String originalNextActionTime) {
        OriginalNextActionTime = originalNextActionTime;
    }

    /**
     * Example: ID 12, SeriesPostfix 7 and CustomerName Acme give "ID: 7, Acme". An ID that is 0,
     * negative or null gives just the name.
     */
    @Override
    public String toString() {
        // The null check comes first so that a lead whose ID was set to null falls through to the
        // name branch. Otherwise unboxing ID for the comparison would throw. A null SeriesPostfix
        // prints as the text null.
        if (ID != null && ID > 0) {
            return "ID: " + SeriesPostfix + ", " + CustomerName;
        } else {
            // For a newly constructed lead this returns the empty string, since CustomerName
            // defaults to it. A null CustomerName returns null.
            return CustomerName;
        }
    }

    /**
     * Null until set or deserialized from the CustomerDetails key, because the constructor gives
     * it no default, so check it before use.
     */
    public CustomerVendorResult getCustomerDetails() {
        return CustomerDetails;
    }

    public void setCustomerDetails(CustomerVendorResult customerDetails) {
        CustomerDetails = customerDetails;
    }

    public Integer getInfluencerID() {
        return InfluencerID;
    }

    public void setInfluencerID(Integer influencerID) {
        InfluencerID = influencerID;
    }

    public Integer getInfluencerAddressMasterID() {
        return InfluencerAddressMasterID;
    }

    public void setInfluencerAddressMasterID(Integer influencerAddressMasterID) {
        InfluencerAddressMasterID = influencerAddressMasterID;
    }

    public Integer getIsLeadQualified() {
        return IsLeadQualified;
    }

    public void setIsLeadQualified(Integer isLeadQualified) {
        IsLeadQualified = isLeadQualified;
    }

    public Integer getIsTrialDone() {
        return IsTrialDone;
    }

    public void setIsTrialDone(Integer isTrialDone) {
        IsTrialDone = isTrialDone;
    }

    public Integer getIsNegotiationDone() {
        return IsNegotiationDone;
    }

    public void setIsNegotiationDone(Integer isNegotiationDone) {
        IsNegotiationDone = isNegotiationDone;
    }

    public String getCheckInTime() {
        return CheckInTime;
    }

    public void setCheckInTime(String checkInTime) {
        CheckInTime = checkInTime;
    }

    public String getCheckOutTime() {
        return CheckOutTime;
    }

    public void setCheckOutTime(String checkOutTime) {
        CheckOutTime = checkOutTime;
    }

    public Integer getVisitManualCheckIn() {
        return VisitManualCheckIn;
    }

    public void setVisitManualCheckIn(Integer visitManualCheckIn) {
        VisitManualCheckIn = visitManualCheckIn;
    }

    public Integer getVisitManualCheckOut() {
        return VisitManualCheckOut;
    }

    public void setVisitManualCheckOut(Integer visitManualCheckOut) {
        VisitManualCheckOut = visitManualCheckOut;
    }

    public Integer getManualCheckInStatusID() {
        return ManualCheckInStatusID;
    }

    public void setManualCheckInStatusID(Integer manualCheckInStatusID) {
        ManualCheckInStatusID = manualCheckInStatusID;
    }

    public Integer getManualCheckOutStatusID() {
        return ManualCheckOutStatusID;
    }

    public void setManualCheckOutStatusID(Integer manualCheckOutStatusID) {
        ManualCheckOutStatusID = manualCheckOutStatusID;
    }

    public Integer getSecondInfluencerID() {
        return secondInfluencerID;
    }

    public void setSecondInfluencerID(Integer secondInfluencerID) {
        this.secondInfluencerID = secondInfluencerID;
    }

    public Integer getSecondInfluencerAddressMasterID() {
        return secondInfluencerAddressMasterID;
    }

    public void setSecondInfluencerAddressMasterID(Integer secondInfluencerAddressMasterID) {
        this.secondInfluencerAddressMasterID = secondInfluencerAddressMasterID;
    }

    public String getInfluencerName() {
        return InfluencerName;
    }

    public void setInfluencerName(String influencerName) {
        InfluencerName = influencerName;
    }

    public String getSecondInfluencerName() {
        return secondInfluencerName;
    }

    public void setSecondInfluencerName(String secondInfluencerName) {
        this.secondInfluencerName = secondInfluencerName;
    }

    /**
     * LeadStage5 and LeadStage6 sit after IsLeadQualified, IsTrialDone and IsNegotiationDone and,
     * like them, default to 0.
     */
    public Integer getLeadStage5() {
        return LeadStage5;
    }

    public void setLeadStage5(Integer leadStage5) {
        LeadStage5 = leadStage5;
    }

    public Integer getLeadStage6() {
        return LeadStage6;
    }

    public void setLeadStage6(Integer leadStage6) {
        LeadStage6 = leadStage6;
    }

    /**
     * Unlike the stage fields beside it, this Integer can be null even on a new object, so unbox
     * it only after a null check.
     */
    public Integer getChanceOfGettingOrder() {
        return ChanceOfGettingOrder;
    }

    public void setChanceOfGettingOrder(Integer chanceOfGettingOrder) {
        ChanceOfGettingOrder = chanceOfGettingOrder;
    }


}
