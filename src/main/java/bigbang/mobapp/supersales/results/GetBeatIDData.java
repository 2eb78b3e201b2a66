/*
 * Holds one beat plan record parsed from JSON by Gson, with each field bound to the exact key in
 * its @SerializedName annotation and read or written only through its getter and setter. Being
 * Serializable, a whole record can be passed between Android components or written to an object
 * stream. toString renders the record as its plan ID and name, and that is the form shown wherever
 * the object itself is turned into text.
 */
package bigbang.mobapp.supersales.results;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetBeatIDData implements Serializable {

    /**
     * Every Integer here is boxed, so a key missing from the JSON leaves it null rather than 0,
     * and a caller that unboxes it to int will throw NullPointerException in that case.
     */
    @SerializedName("ID")
    @Expose
    private Integer iD;
    /**
     * Kept as a String, unlike the numeric ID above, so whatever identifier text the JSON carries
     * is kept as is and shows verbatim in toString.
     */
    @SerializedName("BeatPlanID")
    @Expose
    private String beatPlanID;
    @SerializedName("BeatPlanName")
    @Expose
    private String beatPlanName;
    @SerializedName("CustomerID")
    @Expose
    private Integer customerID;
    @SerializedName("CompanyID")
    @Expose
    private Integer companyID;

    /**
     * Sits among the field declarations but is an ordinary accessor; member order has no effect on
     * Gson binding or serialization.
     */
    public Integer getTerritoryID() {
        return territoryID;
    }

    public void setTerritoryID(Integer territoryID) {
        this.territoryID = territoryID;
    }

    /**
     * Its JSON key starts lower case, unlike most keys here, and Gson matches names
     * case-sensitively, so a payload sending TerritoryID would leave this null.
     */
    @SerializedName("territoryID")
    @Expose
    private Integer territoryID;
    @SerializedName("UserID")
    @Expose
    private Integer userID;
    @SerializedName("CreatedBy")
    @Expose
    private Integer createdBy;
    /**
     * Starts as an empty string, and Gson builds the object through the implicit no-arg
     * constructor, so the name stays empty rather than null when the key is absent; an explicit
     * JSON null still overwrites it with null.
     */
    @SerializedName("CreatedByName")
    @Expose
    private String createdByName="";
    /**
     * The key begins lower case, so the JSON must use that exact spelling; the same empty default
     * as createdByName applies.
     */
    @SerializedName("assignedByName")
    @Expose
    private String assignedByName ="";
    /**
     * Numeric flag rather than boolean, so callers compare it against the integer values in the
     * JSON; no range is enforced here.
     */
    @SerializedName("IsActive")
    @Expose
    private Integer isActive;
    @SerializedName("StatusID")
    @Expose
    private Integer statusID;
    @SerializedName("LowerUsersBeat")
    @Expose
    private Integer lowerUsersBeat;
    @SerializedName("ApproveRejectBy")
    @Expose
    private Integer approveRejectBy;
    /**
     * Free text that is null whenever the JSON omits it.
     */
    @SerializedName("RejectMessage")
    @Expose
    private String rejectMessage;
    @SerializedName("ApprovedTo")
    @Expose
    private Integer approvedTo;
    @SerializedName("ApprovedBy")
    @Expose
    private Integer approvedBy;
    @SerializedName("SeriesPostfix")
    @Expose
    private Integer seriesPostfix;

    /**
     *
     * @return
     * The iD
     */
    public Integer getID() {
        return iD;
    }

    /**
     *
     * @param iD
     * The ID
     */
    public void setID(Integer iD) {
        this.iD = iD;
    }

    /**
     *
     * @return
     * The beatPlanID
     */
    public String getBeatPlanID() {
        return beatPlanID;
    }

    /**
     *
     * @param beatPlanID
     * The BeatPlanID
     */
    public void setBeatPlanID(String beatPlanID) {
        this.beatPlanID = beatPlanID;
    }

    /**
     *
     * @return
     * The beatPlanName
     */
    public String getBeatPlanName() {
        return beatPlanName;
    }

    /**
     *
     * @param beatPlanName
     * The BeatPlanName
     */
    public void setBeatPlanName(String beatPlanName) {
        this.beatPlanName = beatPlanName;
    }

    /**
     *
     * @return
     * The customerID
     */
    public Integer getCustomerID() {
        return customerID;
    }

    /**
     *
     * @param customerID
     * The CustomerID
     */
    public void setCustomerID(Integer customerID) {
        this.customerID = customerID;
    }

    /**
     *
     * @return
     * The companyID
     */
    public Integer getCompanyID() {
        return companyID;
    }

    /**
     *
     * @param companyID
     * The CompanyID
     */
    public void setCompanyID(Integer companyID) {
        this.companyID = companyID;
    }

    /**
     *
     * @return
     * The userID
     */
    public Integer getUserID() {
        return userID;
    }

    /**
     *
     * @param userID
     * The UserID
     */
    public void setUserID(Integer userID) {
        this.userID = userID;
    }

    /**
     *
     * @return
     * The createdBy
     */
    public Integer getCreatedBy() {
        return createdBy;
    }

    /**
     *
     * @param createdBy
     * The CreatedBy
     */
    public void setCreatedBy(Integer createdBy) {
        this.createdBy = createdBy;
    }


    /**
     * Yields the empty default, not null, unless the JSON supplied an explicit null or a setter
     * stored one.
     */
    public String getCreatedByName() {
        return createdByName;
    }

    public void setCreatedByName(String createdByName) {
        this.createdByName = createdByName;
    }

    /**
     *
     * @return
     * The isActive
     */
    public Integer getIsActive() {
        return isActive;
    }

    /**
     *
     * @param isActive
     * The IsActive
     */
    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }

    /**
     *
     * @return
     * The statusID
     */
    public Integer getStatusID() {
        return statusID;
    }

    /**
     *
     * @param statusID
     * The StatusID
     */
    public void setStatusID(Integer statusID) {
        this.statusID = statusID;
    }

    /**
     *
     * @return
     * The lowerUsersBeat
     */
    public Integer getLowerUsersBeat() {
        return lowerUsersBeat;
    }

    /**
     *
     * @param lowerUsersBeat
     * The LowerUsersBeat
     */
    public void setLowerUsersBeat(Integer lowerUsersBeat) {
        this.lowerUsersBeat = lowerUsersBeat;
    }

    /**
     *
     * @return
     * The approveRejectBy
     */
    public Integer getApproveRejectBy() {
        return approveRejectBy;
    }

    /**
     *
     * @param approveRejectBy
     * The ApproveRejectBy
     */
    public void setApproveRejectBy(Integer approveRejectBy) {
        this.approveRejectBy = approveRejectBy;
    }

    /**
     *
     * @return
     * The rejectMessage
     */
    public String getRejectMessage() {
        return rejectMessage;
    }

    /**
     *
     * @param rejectMessage
     * The RejectMessage
     */
    public void setRejectMessage(String rejectMessage) {
        this.rejectMessage = rejectMessage;
    }

    /**
     *
     * @return
     * The approvedTo
     */
    public Integer getApprovedTo() {
        return approvedTo;
    }

    /**
     *
     * @param approvedTo
     * The ApprovedTo
     */
    public void setApprovedTo(Integer approvedTo) {
        this.approvedTo = approvedTo;
    }

    /**
     *
     * @return
     * The approvedBy
     */
    public Integer getApprovedBy() {
        return approvedBy;
    }

    /**
     *
     * @param approvedBy
     * The ApprovedBy
     */
    public void setApprovedBy(Integer approvedBy) {
        this.approvedBy = approvedBy;
    }

    /**
     *
     * @return
     * The seriesPostfix
     */
    public Integer getSeriesPostfix() {
        return seriesPostfix;
    }

    /**
     *
     * @param seriesPostfix
     * The SeriesPostfix
     */
    public void setSeriesPostfix(Integer seriesPostfix) {
        this.seriesPostfix = seriesPostfix;
    }
    /**
     * Joins plan ID and name with a space, pipe and space, so ID BP7 with name North gives BP7 |
     * North; a missing field prints as the word null through string concatenation, giving null |
     * North.
     */
    @Override
    public String toString() {
        return beatPlanID + " | " + beatPlanName;
    }

    /**
     * Like getCreatedByName, this yields an empty string rather than null unless null was parsed
     * or set explicitly.
     */
    public String getAssignedByName() {
        return assignedByName;
    }

    public void setAssignedByName(String assignedByName) {
        this.assignedByName = assignedByName;
    }
}
