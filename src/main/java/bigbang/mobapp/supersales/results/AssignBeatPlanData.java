/*
 * Holds one beat-plan assignment as fields whose JSON keys are fixed by @SerializedName, plus a
 * nextActionDate kept only on the object. Apart from StatusID and nextActionDate, no field has an
 * initializer, so each reads null until a setter or Gson fills it. The accessors store and return
 * values unchanged.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AssignBeatPlanData implements Serializable {

    @Expose
    @SerializedName("ID")
    private Integer ID;

    /**
     * beatPlanID is held as a String while ID is an Integer, so code comparing the two must
     * convert one side.
     */
    @Expose
    @SerializedName("BeatPlanID")
    private String beatPlanID;

    /**
     * The keys territoryID and assigneeName start in lower case, unlike the other keys. Gson
     * matches keys by exact spelling, so JSON using TerritoryID or AssigneeName would leave these
     * fields null.
     */
    @Expose
    @SerializedName("territoryID")
    private Integer territoryID;

    @Expose
    @SerializedName("BeatPlanDate")
    private String BeatPlanDate;

    @Expose
    @SerializedName("BeatPlanName")
    private String BeatPlanName;

    /**
     * CustomerID and AssigneeID are stored as Strings, not as Integers like CompanyID and
     * CreatedBy.
     */
    @Expose
    @SerializedName("CustomerID")
    private String CustomerID;

    @Expose
    @SerializedName("CompanyID")
    private Integer CompanyID;

    @Expose
    @SerializedName("AssigneeID")
    private String AssigneeID;

    @Expose
    @SerializedName("assigneeName")
    private String assigneeName;

    @Expose
    @SerializedName("CreatedBy")
    private Integer CreatedBy;

    @Expose
    @SerializedName("CreatedByName")
    private String CreatedByName;

    @Expose
    @SerializedName("ModifiedTime")
    private String ModifiedTime;

    @Expose
    @SerializedName("TransactionID")
    private String TransactionID;

    /**
     * IsActive is an Integer rather than a Boolean, and with no initializer it reads null when the
     * JSON lacks the key.
     */
    @Expose
    @SerializedName("IsActive")
    private Integer IsActive;

    /**
     * Starts at 0, so unlike the other exposed fields it reads null only if a setter or a JSON
     * null sets it.
     */
    @Expose
    @SerializedName("StatusID")
    private Integer StatusID=0;

    private String nextActionDate = "";

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public String getBeatPlanID() {
        return beatPlanID;
    }

    public void setBeatPlanID(String beatPlanID) {
        this.beatPlanID = beatPlanID;
    }

    public Integer getTerritoryID() {
        return territoryID;
    }

    public void setTerritoryID(Integer territoryID) {
        this.territoryID = territoryID;
    }

    public String getBeatPlanDate() {
        return BeatPlanDate;
    }

    public void setBeatPlanDate(String beatPlanDate) {
        BeatPlanDate = beatPlanDate;
    }

    public String getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(String customerID) {
        CustomerID = customerID;
    }

    public Integer getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(Integer companyID) {
        CompanyID = companyID;
    }

    public String getAssigneeID() {
        return AssigneeID;
    }

    public void setAssigneeID(String assigneeID) {
        AssigneeID = assigneeID;
    }

    public String getAssigneeName() {
        return assigneeName;
    }

    public void setAssigneeName(String assigneeName) {
        this.assigneeName = assigneeName;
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

    public String getModifiedTime() {
        return ModifiedTime;
    }

    public void setModifiedTime(String modifiedTime) {
        ModifiedTime = modifiedTime;
    }

    public String getTransactionID() {
        return TransactionID;
    }

    public void setTransactionID(String transactionID) {
        TransactionID = transactionID;
    }

    public Integer getIsActive() {
        return IsActive;
    }

    public void setIsActive(Integer isActive) {
        IsActive = isActive;
    }

    public Integer getStatusID() {
        return StatusID;
    }

    public void setStatusID(Integer statusID) {
        StatusID = statusID;
    }

    public String getBeatPlanName() {
        return BeatPlanName;
    }

    public void setBeatPlanName(String beatPlanName) {
        BeatPlanName = beatPlanName;
    }

    public String getNextActionDate() {
        return nextActionDate;
    }

    public void setNextActionDate(String nextActionDate) {
        this.nextActionDate = nextActionDate;
    }
}
