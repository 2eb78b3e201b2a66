/*
 * Holds one issue record as Gson maps it to and from JSON, with each field bound to a JSON key by
 * its @SerializedName annotation. The no-argument constructor fills every field with 0, an empty
 * string or an empty container. Gson uses that constructor, so those defaults stay in place for
 * keys the JSON leaves out. The nested product, sub-type and status objects are instances of
 * sibling result classes that all implement Serializable, so the whole object graph can go through
 * Java serialization.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable works for the whole graph only because IssueProductData, IssueSubTypeData,
 * IssueStatusData and IssueTypeUserData also implement it. A nested type added without it would
 * make serialization of an IssueData fail at runtime.
 */
public class IssueData implements Serializable
{
    @Expose
    @SerializedName("ID")
    private Integer ID;
    @Expose
    @SerializedName("IssueTypeID")
    private Integer IssueTypeID;
    @Expose
    @SerializedName("IssueSubTypeID")
    private Integer IssueSubTypeID;
    @Expose
    @SerializedName("CustomerID")
    private Integer CustomerID;
    @Expose
    @SerializedName("customerName")
    private String customerName;
    @Expose
    @SerializedName("IssueNo")
    private String IssueNo;
    @Expose
    @SerializedName("Title")
    private String Title;
    /**
     * The time fields are raw strings. Nothing in this class parses or validates them, and an
     * absent key leaves an empty string rather than null.
     */
    @Expose
    @SerializedName("CompletedTime")
    private String CompletedTime;
    @Expose
    @SerializedName("Description")
    private String Description;
    @Expose
    @SerializedName("Priority")
    private String Priority;
    @Expose
    @SerializedName("IssueWorkingHours")
    private Integer IssueWorkingHours;

    @Expose
    @SerializedName("CreatedTime")
    private String CreatedTime;
    @Expose
    @SerializedName("LastModifiedTime")
    private String LastModifiedTime;
    /**
     * The key is "createdByName" with a lower-case c, whereas IssueStatusData reads
     * "CreatedByName". Gson matches keys case-sensitively, so copying an annotation between the
     * two classes must keep each spelling.
     */
    @Expose
    @SerializedName("createdByName")
    private String createdByName;
    @Expose
    @SerializedName("Status")
    private Integer Status;
    @Expose
    @SerializedName("ApprovedBy")
    private Integer ApprovedBy;
    @Expose
    @SerializedName("ClosedBy")
    private Integer ClosedBy;
    @Expose
    @SerializedName("CreatedBy")
    private Integer CreatedBy;
    @Expose
    @SerializedName("LastModifiedBy")
    private Integer LastModifiedBy;
    @Expose
    @SerializedName("Type")
    private Integer Type;
    @Expose
    @SerializedName("Active")
    private Integer Active;
    @Expose
    @SerializedName("BranchID")
    private Integer BranchID;
    @Expose
    @SerializedName("assignedTo")
    private Integer assignedTo;
    @Expose
    @SerializedName("CustomerType")
    private Integer CustomerType;
    @Expose
    @SerializedName("modifiedByName")
    private String modifiedByName;
    @Expose
    @SerializedName("AssignedToName")
    private String AssignedToName;
    @Expose
    @SerializedName("SerialNo")
    private String SerialNo;
    /**
     * Because the constructor creates a default IssueProductData, getIssueProduct() returns an
     * object even when the JSON has no product block. It returns null only after an explicit JSON
     * null or setIssueProduct(null).
     */
    @Expose
    @SerializedName("issueProduct")
    private IssueProductData issueProduct;
    /**
     * This list uses the same element type and the same JSON key as the list in IssueTypeData, so
     * sub-type objects from either source can be handled the same way.
     */
    @Expose
    @SerializedName("IssueSubTypeList")
    private ArrayList<IssueSubTypeData>  IssueSubTypeList;
    @Expose
    @SerializedName("Path")
    private String  Path;
    /**
     * This is an issue's list of status entries. It defaults to empty, so looping over it without
     * a null check works unless a JSON null or a setter call has replaced it.
     */
    @Expose
    @SerializedName("IssueStatusList")
    private ArrayList<IssueStatusData>  IssueStatusList;


    /**
     * Integer getters return 0 rather than null for keys the JSON leaves out, which avoids a
     * NullPointerException when callers unbox the values. An explicit null in the JSON still
     * overwrites the default, so unboxing is only safe when the source never sends null.
     */
    public IssueData()
    {
        this.ID = 0;
        this.IssueTypeID = 0;
        this.IssueSubTypeID = 0;
        this.CustomerID = 0;
        this.customerName = "";
        this.IssueNo = "";
        this.Title = "";
        this.CompletedTime = "";
        this.Description = "";
        this.Priority = "";
        this.IssueWorkingHours = 0;
        this.CreatedTime = "";
        this.LastModifiedTime = "";
        this.createdByName = "";
        this.Status = 0;
        this.ApprovedBy = 0;
        this.ClosedBy = 0;
        this.CreatedBy = 0;
        this.LastModifiedBy = 0;
        this.Type = 0;
        this.Active = 0;
        this.BranchID = 0;
        this.assignedTo = 0;
        this.CustomerType = 0;
        this.modifiedByName = "";
        this.AssignedToName = "";
        this.SerialNo = "";
        // Each instance builds its own default product, so two IssueData objects never share one
        // nested object through their defaults.
        this.issueProduct = new IssueProductData();
        // Each instance gets a separate empty list. Adding to one issue's list never changes
        // another issue's list.
        this.IssueSubTypeList = new ArrayList<>();
        this.Path = "";
        this.IssueStatusList = new ArrayList<>();
    }

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public Integer getIssueTypeID() {
        return IssueTypeID;
    }

    public void setIssueTypeID(Integer issueTypeID) {
        IssueTypeID = issueTypeID;
    }

    public Integer getIssueSubTypeID() {
        return IssueSubTypeID;
    }

    public void setIssueSubTypeID(Integer issueSubTypeID) {
        IssueSubTypeID = issueSubTypeID;
    }

    public Integer getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(Integer customerID) {
        CustomerID = customerID;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getIssueNo() {
        return IssueNo;
    }

    public void setIssueNo(String issueNo) {
        IssueNo = issueNo;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getCompletedTime() {
        return CompletedTime;
    }

    public void setCompletedTime(String completedTime) {
        CompletedTime = completedTime;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getPriority() {
        return Priority;
    }

    public void setPriority(String priority) {
        Priority = priority;
    }

    public Integer getIssueWorkingHours() {
        return IssueWorkingHours;
    }

    public void setIssueWorkingHours(Integer issueWorkingHours) {
        IssueWorkingHours = issueWorkingHours;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    public String getLastModifiedTime() {
        return LastModifiedTime;
    }

    public void setLastModifiedTime(String lastModifiedTime) {
        LastModifiedTime = lastModifiedTime;
    }

    public String getCreatedByName() {
        return createdByName;
    }

    public void setCreatedByName(String createdByName) {
        this.createdByName = createdByName;
    }

    public Integer getStatus() {
        return Status;
    }

    public void setStatus(Integer status) {
        Status = status;
    }

    public Integer getApprovedBy() {
        return ApprovedBy;
    }

    public void setApprovedBy(Integer approvedBy) {
        ApprovedBy = approvedBy;
    }

    public Integer getClosedBy() {
        return ClosedBy;
    }

    public void setClosedBy(Integer closedBy) {
        ClosedBy = closedBy;
    }

    public Integer getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(Integer createdBy) {
        CreatedBy = createdBy;
    }

    public Integer getLastModifiedBy() {
        return LastModifiedBy;
    }

    public void setLastModifiedBy(Integer lastModifiedBy) {
        LastModifiedBy = lastModifiedBy;
    }

    public Integer getType() {
        return Type;
    }

    public void setType(Integer type) {
        Type = type;
    }

    public Integer getActive() {
        return Active;
    }

    public void setActive(Integer active) {
        Active = active;
    }

    public Integer getBranchID() {
        return BranchID;
    }

    public void setBranchID(Integer branchID) {
        BranchID = branchID;
    }

    public Integer getAssignedTo() {
        return assignedTo;
    }

    public void setAssignedTo(Integer assignedTo) {
        this.assignedTo = assignedTo;
    }

    public Integer getCustomerType() {
        return CustomerType;
    }

    public void setCustomerType(Integer customerType) {
        CustomerType = customerType;
    }

    public String getModifiedByName() {
        return modifiedByName;
    }

    public void setModifiedByName(String modifiedByName) {
        this.modifiedByName = modifiedByName;
    }

    public String getAssignedToName() {
        return AssignedToName;
    }

    public void setAssignedToName(String assignedToName) {
        AssignedToName = assignedToName;
    }

    public String getSerialNo() {
        return SerialNo;
    }

    public void setSerialNo(String serialNo) {
        SerialNo = serialNo;
    }

    /**
     * Returns the stored reference, so changes made to the returned product show up in this issue.
     */
    public IssueProductData getIssueProduct() {
        return issueProduct;
    }

    /**
     * Stores the caller's object as is, so the caller and this issue share it afterwards.
     */
    public void setIssueProduct(IssueProductData issueProduct) {
        this.issueProduct = issueProduct;
    }

    /**
     * Returns the live list rather than a copy. Adding or removing entries through it changes this
     * issue's data directly.
     */
    public ArrayList<IssueSubTypeData> getIssueSubTypeList() {
        return IssueSubTypeList;
    }

    /**
     * Stores the given list reference without copying it, and accepts null, in which case later
     * reads return null instead of an empty list.
     */
    public void setIssueSubTypeList(ArrayList<IssueSubTypeData> issueSubTypeList) {
        IssueSubTypeList = issueSubTypeList;
    }

    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        Path = path;
    }

    /**
     * Returns the live status list, so callers that reorder or filter it in place change what this
     * issue holds.
     */
    public ArrayList<IssueStatusData> getIssueStatusList() {
        return IssueStatusList;
    }

    public void setIssueStatusList(ArrayList<IssueStatusData> issueStatusList) {
        IssueStatusList = issueStatusList;
    }
}
