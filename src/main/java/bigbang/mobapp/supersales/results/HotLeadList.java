/*
 * Holds one hot lead as a data record whose @Expose fields Gson maps to and from JSON, with plain
 * getters and setters for each field. Three helpers, getProduct, getProductName and
 * getProductBudget, turn ProductsList into HTML-tagged display strings. Each looks up product
 * names through the DatabaseHandler singleton from the given Context. Budgets are formatted
 * through UIUtils.customDecimalConverter with the pattern "#0.00". Because the class implements
 * Serializable, Java serialization of a whole record only succeeds if the element types of its
 * three lists are serializable too.
 */
package bigbang.mobapp.supersales.results;

import android.content.Context;

import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.utils.UIUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class HotLeadList implements Serializable {

    /**
     * Identifiers and flags are boxed types with no initializer, so they stay null until set;
     * unboxing a getter's result into an int or boolean while it is null throws
     * NullPointerException.
     */
    @Expose
    private Integer ID;
    @Expose
    private Integer CustomerID;
    @Expose
    private String CustomerName;
    @Expose
    private Boolean KeyCustomer;
    /**
     * ContactID and ContactName start as 0 and "" rather than null, so a lead that never gets a
     * contact reads as 0 and an empty name unless something assigns them.
     */
    @Expose
    private Integer ContactID=0;
    @Expose
    private String ContactName="";
    @Expose
    private Integer LeadSourceID;
    @Expose
    private Integer LeadTypeID;
    @Expose
    private String OrderExpectedDate;
    @Expose
    private Integer CustomerOrientationID;
    @Expose
    private Integer AskedForProposal;
    @Expose
    private Integer NextActionID;
    @Expose
    private String NextActionTime="";
    @Expose
    private Integer Reminder;
    @Expose
    private String ReminderTime;
    @Expose
    private Integer ProposalSubmitted;
    @Expose
    private Integer LeadStatusID;
    @Expose
    private Integer AddressMasterID;
    @Expose
    private Integer OriginalAssignee;
    @Expose
    private Integer ReAssigned;
    @Expose
    private Integer AssignedBy;
    @Expose
    private Integer CompanyID;
    @Expose
    private String Response;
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
    private String LastModifiedByName;
    @Expose
    private String OriginalAssigneeName;
    @Expose
    private String AssignedByName;

    @Expose
    private Integer IsActive;
    /**
     * Starts as an empty list, so the product helpers loop zero times by default; if
     * setProductsList is given null, those helpers throw on size().
     */
    @Expose
    private ArrayList<SalesPlanProductsList> ProductsList=new ArrayList<>();

    /**
     * Like ProductsList, starts empty rather than null, so callers can iterate it without a null
     * check unless a setter replaces it.
     */
    @Expose
    private ArrayList<LeadStatus> LeadStatusList=new ArrayList<>();
    /**
     * SeriesPrefix, SeriesPostfix and Remarks default to "", 0 and "" so a fresh record never
     * returns null for them.
     */
    @Expose
    private String SeriesPrefix="";
    @Expose
    private Integer SeriesPostfix=0;
    @Expose
    private String Remarks="";
    /**
     * The serialized name is the same as the field name, so the JSON key "LeadCheckInOutList" maps
     * straight onto this list.
     */
    @SerializedName("LeadCheckInOutList")
    @Expose
    private ArrayList<CheckInLeadData> LeadCheckInOutList=new ArrayList<>();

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
     * Returns the live list, not a copy, so adding or removing items here changes what the product
     * helpers produce on their next call.
     */
    public ArrayList<SalesPlanProductsList> getProductsList() {
        return ProductsList;
    }

    /**
     * Stores the caller's list reference itself; later changes the caller makes to that list show
     * up in this record.
     */
    public void setProductsList(ArrayList<SalesPlanProductsList> productsList) {
        ProductsList = productsList;
    }

    public String getResponse() {
        return Response;
    }

    public void setResponse(String response) {
        Response = response;
    }

    public String getLastModifiedByName() {
        return LastModifiedByName;
    }

    public void setLastModifiedByName(String lastModifiedByName) {
        LastModifiedByName = lastModifiedByName;
    }

    public String getOriginalAssigneeName() {
        return OriginalAssigneeName;
    }

    public void setOriginalAssigneeName(String originalAssigneeName) {
        OriginalAssigneeName = originalAssigneeName;
    }

    public String getAssignedByName() {
        return AssignedByName;
    }

    public void setAssignedByName(String assignedByName) {
        AssignedByName = assignedByName;
    }

    /**
     * Builds one line per product: the name from the database, then the quantity and the formatted
     * budget, each after a bold label. Lines are joined with "<br> ". For products A with quantity
     * 2 and B with quantity 5, the result is "A,   <b>Quantity:</b> 2,   <b>Budget:</b> …<br> B,
     * <b>Quantity:</b> 5,   <b>Budget:</b> …". An empty ProductsList gives "".
     */
    public String getProduct(Context context) {
        String productStringList="";
        DecimalFormat df = new DecimalFormat("#0.00");
        // One handler is fetched per call, but getProductName does one lookup per product, so the
        // cost grows with the list size.
        DatabaseHandler handler=DatabaseHandler.getInstance(context);
        for (int i = 0; i < ProductsList.size(); i++) {
            String productname= handler.getProductName(ProductsList.get(i).getProductID());
            // The first entry gets no separator, so the string never starts with a line break.
            // Every later entry is prefixed with "<br> ", which includes a trailing space.
            if(i==0){
                productStringList +=productname+",   <b>Quantity:</b> "+ProductsList.get(i).getQuantity()
                        +",   <b>Budget:</b> "+ UIUtils.customDecimalConverter("#0.00",ProductsList.get(i).getBudget());
            }else{
                productStringList +="<br> "+productname+",   <b>Quantity:</b> "+ProductsList.get(i).getQuantity()
                        +",   <b>Budget:</b> "+UIUtils.customDecimalConverter("#0.00",ProductsList.get(i).getBudget());
            }
        }

        return productStringList;
    }
    /**
     * Produces "name | quantity" per product, joined by "<br>" with no trailing space, and wraps
     * the whole string in one bold tag. Products X with quantity 3 and Y with quantity 1 give
     * "<b>X | 3<br>Y | 1</b>".
     */
    public String getProductName(Context context) {
        String productStringList="";
        DatabaseHandler handler=DatabaseHandler.getInstance(context);
        for (int i = 0; i < ProductsList.size(); i++) {
            String productname= handler.getProductName(ProductsList.get(i).getProductID());
            if(i==0){
                productStringList +=productname+" | "+ProductsList.get(i).getQuantity();
            }else{
                productStringList +="<br>"+productname+" | "+ProductsList.get(i).getQuantity();
            }
        }
        // The bold tags are added outside the loop, so an empty ProductsList still returns
        // "<b></b>" rather than "".
        return "<b>"+productStringList+"</b>";
    }
    /**
     * Lists only the formatted budgets, one per line, joined by "<br>" and wrapped in bold. It
     * walks ProductsList in the same index order as getProductName, so the nth line of each string
     * refers to the same product.
     */
    public String getProductBudget(Context context) {
        String productStringList="";
        DecimalFormat df = new DecimalFormat("#0.00");
        DatabaseHandler handler=DatabaseHandler.getInstance(context);
        for (int i = 0; i < ProductsList.size(); i++) {
            String productname= handler.getProductName(ProductsList.get(i).getProductID());
            if(i==0){
                // Budgets go through UIUtils.customDecimalConverter with "#0.00" here and in
                // getProduct, so both helpers show a budget in the same form.
                productStringList +=UIUtils.customDecimalConverter("#0.00",ProductsList.get(i).getBudget());
            }else{
                productStringList +="<br>"+UIUtils.customDecimalConverter("#0.00",ProductsList.get(i).getBudget());
            }
        }
        // As in getProductName, the bold wrapper is applied once around all lines, and an empty
        // list yields "<b></b>".
        return "<b>"+productStringList+"</b>";
    }

    /**
     * Returns the stored list itself; edits through it change this record's status history
     * directly.
     */
    public ArrayList<LeadStatus> getLeadStatusList() {
        return LeadStatusList;
    }

    /**
     * Keeps the passed reference without copying; passing null replaces the empty default with
     * null.
     */
    public void setLeadStatusList(ArrayList<LeadStatus> leadStatusList) {
        LeadStatusList = leadStatusList;
    }

    public String getSeriesPrefix() {
        return SeriesPrefix;
    }

    public void setSeriesPrefix(String seriesPrefix) {
        SeriesPrefix = seriesPrefix;
    }

    /**
     * Defaults to 0 when no value has been assigned, so a caller that unboxes it gets 0 rather
     * than a NullPointerException.
     */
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

    /**
     * Returns the live check-in/out list, which starts empty, so callers can iterate it without a
     * null check unless a setter stored null.
     */
    public ArrayList<CheckInLeadData> getLeadCheckInOutList() {
        return LeadCheckInOutList;
    }

    /**
     * Stores the given list reference as is, so the record and the caller share one list after
     * this call.
     */
    public void setLeadCheckInOutList(ArrayList<CheckInLeadData> leadCheckInOutList) {
        LeadCheckInOutList = leadCheckInOutList;
    }
}
