/*
 * Models one sales-plan lead as exchanged through Gson: customer and contact, lead source, type
 * and status IDs, proposal and next-action details, reminder, assignment and audit fields, and
 * three nested lists. No field has @SerializedName, so under Gson's default naming every JSON key
 * must match the capitalised field name exactly, for example "CustomerID" or "ProductsList".
 * Scalars without initializers start null and stay null when their key is absent, while ContactID,
 * ContactName, SeriesPrefix, SeriesPostfix, Remarks and the lists have defaults. The list getters
 * hand out the live lists, so callers that edit them change this object directly.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class LeadSalesPlanData implements Serializable {

    /**
     * Every field here is boxed, and any that is still null throws NullPointerException when a
     * caller unboxes it into an int or boolean.
     */
    @Expose
    private Integer ID;

    @Expose
    private Integer CustomerID;

    @Expose
    private String CustomerName;

    /**
     * As a Boolean this has three states: true, false, and null when the JSON omits it, so an if
     * on getKeyCustomer() alone throws for a plan without the key.
     */
    @Expose
    private Boolean KeyCustomer;

    /**
     * ContactID and ContactName start at 0 and an empty string, so a plan with no contact in its
     * JSON still reports non-null values for both.
     */
    @Expose
    private Integer ContactID = 0;

    @Expose
    private String ContactName = "";

    @Expose
    private Integer LeadSourceID;

    @Expose
    private Integer LeadTypeID;

    /**
     * Dates and times in this class are plain Strings, and nothing here parses or checks their
     * format, so whatever text the JSON or a setter gives is passed through unchanged.
     */
    @Expose
    private String OrderExpectedDate;

    @Expose
    private String Response;

    @Expose
    private Integer CustomerOrientationID;

    /**
     * AskedForProposal, Reminder, ProposalSubmitted, ReAssigned and IsActive are Integers rather
     * than Booleans, so their JSON values must be numbers, and Gson fails to read a JSON true or
     * false into them.
     */
    @Expose
    private Integer AskedForProposal;

    @Expose
    private Integer NextActionID;

    @Expose
    private String NextActionTime;
    @Expose
    private String ReminderTime;

    @Expose
    private Integer Reminder;

    @Expose
    private Integer ProposalSubmitted;

    @Expose
    private Integer LeadStatusID;

    @Expose
    private Integer AddressMasterID;

    /**
     * OriginalAssignee, ReAssigned and AssignedBy are independent fields, and nothing in this
     * class keeps them consistent with each other or with CreatedBy.
     */
    @Expose
    private Integer OriginalAssignee;

    @Expose
    private Integer ReAssigned;

    @Expose
    private Integer AssignedBy;

    @Expose
    private Integer CompanyID;

    @Expose
    private Integer CreatedBy;

    @Expose
    private String CreatedByName;
    @Expose
    private String CreatedTime;

    @Expose
    private Integer LastModifiedBy;

    @Expose
    private String LastModifiedTime;

    @Expose
    private Integer IsActive;

    /**
     * Each list field shares its name with its element type. Java keeps the two apart, so
     * ArrayList<KeyCustomerList> in the accessors still names the class, not the field.
     */
    @Expose
    private ArrayList<KeyCustomerList> KeyCustomerList = new ArrayList<>();

    /**
     * The three lists start empty, so a plan whose JSON lacks them can be iterated without a null
     * check, unless a setter later stores null.
     */
    @Expose
    private ArrayList<HotLeadList> HotLeadList = new ArrayList<>();


    @Expose
    private ArrayList<SalesPlanProductsList> ProductsList = new ArrayList<>();


    /**
     * SeriesPrefix and SeriesPostfix are held separately as a String and an Integer, and this
     * class never combines them.
     */
    @Expose
    private String SeriesPrefix = "";

    @Expose
    private Integer SeriesPostfix = 0;

    /**
     * Defaults to an empty string, so getRemarks stays non-null unless the JSON holds an explicit
     * null or setRemarks is given one.
     */
    @Expose
    private String Remarks = "";

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public Integer getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(Integer customerID) {
        CustomerID = customerID;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public Boolean getKeyCustomer() {
        return KeyCustomer;
    }

    public void setKeyCustomer(Boolean keyCustomer) {
        KeyCustomer = keyCustomer;
    }

    public Integer getContactID() {
        return ContactID;
    }

    public void setContactID(Integer contactID) {
        ContactID = contactID;
    }

    public String getContactName() {
        return ContactName;
    }

    public void setContactName(String contactName) {
        ContactName = contactName;
    }

    public Integer getLeadSourceID() {
        return LeadSourceID;
    }

    public void setLeadSourceID(Integer leadSourceID) {
        LeadSourceID = leadSourceID;
    }

    public Integer getLeadTypeID() {
        return LeadTypeID;
    }

    public void setLeadTypeID(Integer leadTypeID) {
        LeadTypeID = leadTypeID;
    }

    public String getOrderExpectedDate() {
        return OrderExpectedDate;
    }

    public void setOrderExpectedDate(String orderExpectedDate) {
        OrderExpectedDate = orderExpectedDate;
    }

    public String getResponse() {
        return Response;
    }

    public void setResponse(String response) {
        Response = response;
    }

    public Integer getCustomerOrientationID() {
        return CustomerOrientationID;
    }

    public void setCustomerOrientationID(Integer customerOrientationID) {
        CustomerOrientationID = customerOrientationID;
    }

    public Integer getAskedForProposal() {
        return AskedForProposal;
    }

    public void setAskedForProposal(Integer askedForProposal) {
        AskedForProposal = askedForProposal;
    }

    public Integer getNextActionID() {
        return NextActionID;
    }

    public void setNextActionID(Integer nextActionID) {
        NextActionID = nextActionID;
    }

    public String getNextActionTime() {
        return NextActionTime;
    }

    public void setNextActionTime(String nextActionTime) {
        NextActionTime = nextActionTime;
    }

    public Integer getReminder() {
        return Reminder;
    }

    public void setReminder(Integer reminder) {
        Reminder = reminder;
    }

    public String getReminderTime() {
        return ReminderTime;
    }

    public void setReminderTime(String reminderTime) {
        ReminderTime = reminderTime;
    }

    public Integer getProposalSubmitted() {
        return ProposalSubmitted;
    }

    public void setProposalSubmitted(Integer proposalSubmitted) {
        ProposalSubmitted = proposalSubmitted;
    }

    public Integer getLeadStatusID() {
        return LeadStatusID;
    }

    public void setLeadStatusID(Integer leadStatusID) {
        LeadStatusID = leadStatusID;
    }

    public Integer getAddressMasterID() {
        return AddressMasterID;
    }

    public void setAddressMasterID(Integer addressMasterID) {
        AddressMasterID = addressMasterID;
    }

    public Integer getOriginalAssignee() {
        return OriginalAssignee;
    }

    public void setOriginalAssignee(Integer originalAssignee) {
        OriginalAssignee = originalAssignee;
    }

    public Integer getReAssigned() {
        return ReAssigned;
    }

    public void setReAssigned(Integer reAssigned) {
        ReAssigned = reAssigned;
    }

    public Integer getAssignedBy() {
        return AssignedBy;
    }

    public void setAssignedBy(Integer assignedBy) {
        AssignedBy = assignedBy;
    }

    public Integer getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(Integer companyID) {
        CompanyID = companyID;
    }

    public Integer getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(Integer createdBy) {
        CreatedBy = createdBy;
    }

    public String getCreatedByName() {
        return CreatedByName;
    }

    public void setCreatedByName(String createdByName) {
        CreatedByName = createdByName;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    public Integer getLastModifiedBy() {
        return LastModifiedBy;
    }

    public void setLastModifiedBy(Integer lastModifiedBy) {
        LastModifiedBy = lastModifiedBy;
    }

    public String getLastModifiedTime() {
        return LastModifiedTime;
    }

    public void setLastModifiedTime(String lastModifiedTime) {
        LastModifiedTime = lastModifiedTime;
    }

    public Integer getIsActive() {
        return IsActive;
    }

    public void setIsActive(Integer isActive) {
        IsActive = isActive;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from it changes what
     * Gson later writes for this object; the other two list getters behave the same way.
     */
    public ArrayList<KeyCustomerList> getKeyCustomerList() {
        return KeyCustomerList;
    }

    /**
     * Replaces the reference outright, so passing null drops the empty-list default and later
     * getKeyCustomerList calls return null.
     */
    public void setKeyCustomerList(ArrayList<KeyCustomerList> keyCustomerList) {
        KeyCustomerList = keyCustomerList;
    }

    public ArrayList<HotLeadList> getHotLeadList() {
        return HotLeadList;
    }

    public void setHotLeadList(ArrayList<HotLeadList> hotLeadList) {
        HotLeadList = hotLeadList;
    }

    public ArrayList<SalesPlanProductsList> getProductsList() {
        return ProductsList;
    }

    public void setProductsList(ArrayList<SalesPlanProductsList> productsList) {
        ProductsList = productsList;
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

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }
}
